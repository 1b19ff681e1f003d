/*
 * Intrinsifies calls to getAlignCount(Consumer, VectorConsumerIterator, int). When the graph
 * builder allows this plugin, the three call arguments are wired into a new AlignCountNode, which
 * replaces the call and supplies its int result.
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

final class AlignCountPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {

        // Returning false declines the intrinsic, so the graph builder handles the call without
        // building an AlignCountNode.
        if (!b.isPluginEnabled(this)) {
            return false;
        }

        // Arguments arrive in declared parameter order, so args[2] is the int lane count.
        ValueNode consumer = args[0];
        ValueNode iterator = args[1];
        ValueNode lanes = args[2];

        AlignCountNode alignCount = new AlignCountNode(consumer, iterator, lanes);

        // addPush puts the node into the graph and leaves it on the operand stack as the call's
        // int result, and returning true marks the call as handled.
        b.addPush(JavaKind.Int, alignCount);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    /**
     * The name and parameter types have to match the intrinsic's declaration exactly, or the
     * plugin is never bound to the call.
     */
    AlignCountPlugin() {
        super("getAlignCount", new Type[]{PartialVectorConsumerNode.Consumer.class, VectorConsumerIterator.class, int.class});
    }
}
