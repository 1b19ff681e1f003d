/*
 * Intrinsifies toBitMask by wrapping its single vector argument in a BitMaskNode. The result is
 * pushed as a long. Unless the plugin is disabled, every call succeeds.
 */
package com.oracle.graal.enterprise.lanes;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class ToBitMaskPlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    @Override
    public boolean execute(final GraphBuilderContext b, final ResolvedJavaMethod targetMethod, final InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        ValueNode arg = args[0];
        ValueNode successNode = new BitMaskNode(arg);
        // Pushed as a long, matching the long result of the intrinsic method.
        b.addPush(JavaKind.Long, successNode);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
