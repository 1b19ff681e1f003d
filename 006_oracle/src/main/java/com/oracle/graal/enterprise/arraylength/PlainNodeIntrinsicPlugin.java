/*
 * Turns a node-intrinsic call into a BoundedAccessNode built from the call's three arguments. The
 * node is added to the graph without being pushed, so the call leaves no value on the builder's
 * stack. No stamp is injected, so the plugin holds no state.
 */
package com.oracle.graal.enterprise.arraylength;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class PlainNodeIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext context, ResolvedJavaMethod method, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!context.isPluginEnabled(this)) {
            return false;
        }

        // The node takes the arguments in call order and gets no injected stamp.
        BoundedAccessNode node = new BoundedAccessNode(args[0], args[1], args[2]);
        // add rather than addPush, because this intrinsic produces no result value.
        context.add(node);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
