/*
 * Turns a call to the node-intrinsic method named concat, which takes two object vectors each
 * followed by an int, into a VectorConcatNode. The constructor fixes the matched name and
 * parameter types, and execute reads the four arguments in that same order.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.type.Vector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class ConcatIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    ConcatIntrinsicPlugin() {
        super("concat", new Type[]{Vector.ObjectVector.class, int.class, Vector.ObjectVector.class, int.class});
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // When the builder has this plugin disabled, returning false leaves the call to be handled
        // as an ordinary invocation.
        if (!b.isPluginEnabled(this)) {
            return false;
        }

        final ValueNode x = args[0];
        final ValueNode start = args[1];
        final ValueNode y = args[2];
        final ValueNode end = args[3];

        VectorConcatNode concat = new VectorConcatNode(x, start, y, end);
        // The node is pushed as an Object-kind value so it stands as the call's result, and
        // returning true marks the invocation as replaced.
        b.addPush(JavaKind.Object, concat);

        return true;
    }
}
