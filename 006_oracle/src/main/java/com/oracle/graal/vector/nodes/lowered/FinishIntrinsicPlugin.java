/*
 * Replaces each call to FinishNode.finish met during graph building with a FinishNode built from
 * the call's consumer and iterator argument nodes. The node is pushed as the call's object result.
 */
package com.oracle.graal.vector.nodes.lowered;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class FinishIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin
{
    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args)
    {
        // Returning false leaves the call unhandled by this plugin while the context has it
        // disabled.
        if (!b.isPluginEnabled(this))
        {
            return false;
        }
        ValueNode p0 = args[0];
        ValueNode p1 = args[1];
        // Unlike the other plugins here there is no step length: args[0] is the consumer and
        // args[1] is the iterator.
        FinishNode node = new FinishNode(p0, p1);
        b.addPush(JavaKind.Object, node);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource()
    {
        return Node.NodeIntrinsic.class;
    }

}
