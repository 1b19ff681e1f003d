/*
 * Intrinsifies the two-argument overload finish(Consumer, VectorConsumerIterator). When enabled,
 * it builds a FinishConsumerNode from the consumer and iterator arguments and pushes it as the
 * call's Object result.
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

final class FinishBinaryPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {

        if (!b.isPluginEnabled(this)) {
            return false;
        }

        ValueNode consumer = args[0];
        ValueNode iterator = args[1];

        // Uses the two-input FinishConsumerNode constructor; the overload with an extra long step
        // is handled by FinishTernaryPlugin.
        FinishConsumerNode finish = new FinishConsumerNode(consumer, iterator);

        b.addPush(JavaKind.Object, finish);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    FinishBinaryPlugin() {
        // FinishTernaryPlugin also uses the name finish, so only this two-entry parameter list
        // tells the two overloads apart.
        super("finish", new Type[]{PartialVectorConsumerNode.Consumer.class, VectorConsumerIterator.class});
    }
}
