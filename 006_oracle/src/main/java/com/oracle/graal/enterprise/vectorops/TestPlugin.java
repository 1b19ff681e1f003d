/*
 * An invocation plugin that, when enabled, hands both vector arguments to VectorTestNodes.emitTest
 * and returns its result. No argument has to be constant, so this plugin never defers.
 */
package com.oracle.graal.enterprise.vectorops;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class TestPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext context, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (context.isPluginEnabled(this)) {
            // emitTest as shown always returns true, so an enabled plugin always reports the call
            // as handled.
            return VectorTestNodes.emitTest(context, args[0], args[1]);
        }
        return false;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
