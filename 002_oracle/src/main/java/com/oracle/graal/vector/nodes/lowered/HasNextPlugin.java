/*
 * Intrinsifies hasNext(Consumer, VectorConsumerIterator, int). When enabled, the consumer,
 * iterator and lane count feed a new HasNextNode.HasNextCheckNode, which replaces the call and is
 * pushed as an int-kind result.
 */
package com.oracle.graal.vector.nodes.lowered;

import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class HasNextPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {

        if (!b.isPluginEnabled(this)) {
            return false;
        }

        ValueNode consumer = args[0];
        ValueNode iterator = args[1];
        ValueNode lanes = args[2];

        // The node built here is the nested HasNextCheckNode, not HasNextNode itself, even though
        // the plugin is registered under HasNextNode.
        HasNextNode.HasNextCheckNode check = new HasNextNode.HasNextCheckNode(consumer, iterator, lanes);

        // The check node is pushed with JavaKind.Int, so later bytecodes consume it as an int-kind
        // stack value.
        b.addPush(JavaKind.Int, check);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    HasNextPlugin() {
        super("hasNext", new Type[]{PartialVectorConsumerNode.Consumer.class, VectorConsumerIterator.class, int.class});
    }
}
