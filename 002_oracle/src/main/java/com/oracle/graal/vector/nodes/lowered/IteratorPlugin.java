/*
 * Intrinsifies iterator(Consumer). When enabled, it wraps the consumer argument in a new
 * IteratorNode and pushes that node as the call's Object result.
 */
package com.oracle.graal.vector.nodes.lowered;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class IteratorPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {

        if (!b.isPluginEnabled(this)) {
            return false;
        }

        ValueNode consumer = args[0];
        // The consumer is the only input the IteratorNode receives from the call.
        IteratorNode iterator = new IteratorNode(consumer);

        b.addPush(JavaKind.Object, iterator);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    IteratorPlugin() {
        // A one-element parameter list, so this plugin only matches the single-argument iterator
        // intrinsic.
        super("iterator", new Type[]{PartialVectorConsumerNode.Consumer.class});
    }
}
