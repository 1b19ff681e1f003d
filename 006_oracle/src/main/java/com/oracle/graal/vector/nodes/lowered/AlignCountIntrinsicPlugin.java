/*
 * Replaces each call to AlignCountNode.getAlignCount met during graph building with a new
 * AlignCountNode built from the call's three argument nodes. The node is pushed as the call's int
 * result. Arguments go to the constructor in call order: consumer, iterator, then step length.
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

final class AlignCountIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin
{
    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args)
    {
        // Returning false leaves the call unhandled by this plugin while the builder context has
        // the plugin disabled.
        if (!b.isPluginEnabled(this))
        {
            return false;
        }
        ValueNode p0 = args[0];
        ValueNode p1 = args[1];
        ValueNode p2 = args[2];
        AlignCountNode node = new AlignCountNode(p0, p1, p2);
        // addPush both adds the node to the graph and places it on the operand stack as an
        // int-kind value.
        b.addPush(JavaKind.Int, node);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource()
    {
        return Node.NodeIntrinsic.class;
    }

}
