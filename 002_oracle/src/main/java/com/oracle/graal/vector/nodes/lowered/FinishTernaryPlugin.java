/*
 * Intrinsifies the three-argument overload finish(Consumer, VectorConsumerIterator, long). When
 * enabled, it builds a FinishConsumerNode from the consumer, the iterator and a step value, and
 * pushes that node as the call's Object result.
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

final class FinishTernaryPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {

        if (!b.isPluginEnabled(this)) {
            return false;
        }

        ValueNode consumer = args[0];
        ValueNode iterator = args[1];
        // The step is the third argument and is declared as long, so it must not be confused with
        // the int lane counts that the other plugins take.
        ValueNode step = args[2];

        // Calls the three-input constructor; without the step this would match the two-argument
        // overload instead.
        FinishConsumerNode finish = new FinishConsumerNode(consumer, iterator, step);

        b.addPush(JavaKind.Object, finish);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    FinishTernaryPlugin() {
        // The long third parameter is the only difference from FinishBinaryPlugin's registration
        // under the same name.
        super("finish", new Type[]{PartialVectorConsumerNode.Consumer.class, VectorConsumerIterator.class, long.class});
    }

}
