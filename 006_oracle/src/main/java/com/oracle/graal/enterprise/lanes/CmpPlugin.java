/*
 * Intrinsifies the two-argument cmp call while the graph is built. It wraps both vector arguments
 * unchanged in a CmpNode and pushes it as an object. Unless the plugin is disabled, every call
 * succeeds.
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

final class CmpPlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    @Override
    public boolean execute(final GraphBuilderContext b, final ResolvedJavaMethod targetMethod, final InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        ValueNode lhs = args[0];
        ValueNode rhs = args[1];
        // Neither argument needs to be constant, so no deferral path exists.
        ValueNode successNode = new CmpNode(lhs, rhs);
        b.addPush(JavaKind.Object, successNode);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
