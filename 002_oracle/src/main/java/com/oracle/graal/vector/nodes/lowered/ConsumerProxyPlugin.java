/*
 * Intrinsifies VectorConsumerProxyNode.consumer(ConsumerParameter) by wrapping its single argument
 * in a VectorConsumerProxyNode. The proxy is pushed as the call's Object result, so a value passed
 * as a ConsumerParameter comes back typed as a PartialVectorConsumerNode.Consumer.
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

final class ConsumerProxyPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {

        if (!b.isPluginEnabled(this)) {
            return false;
        }

        // The intrinsic takes exactly one argument, the value to be wrapped.
        ValueNode value = args[0];

        // The proxy copies the value's stamp, so it carries the same type information as the value
        // it wraps.
        VectorConsumerProxyNode proxy = new VectorConsumerProxyNode(value);

        b.addPush(JavaKind.Object, proxy);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    ConsumerProxyPlugin() {
        // The single-element type array matches the one-parameter signature of consumer.
        super("consumer", new Type[]{VectorConsumerProxyNode.ConsumerParameter.class});
    }
}
