/*
 * Maps a concat call on (ByteVector, int, ByteVector, int) to a VectorConcatNode while the graph
 * is being built. The constructor registers that name and signature. When a call matches, execute
 * passes the two vectors and two ints in call order into the node and pushes it as the object-kind
 * value that replaces the call.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.type.Vector;

import java.lang.annotation.Annotation;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class ByteConcatPlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    public boolean execute(GraphBuilderContext builder, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // When the builder reports this plugin as disabled, returning false keeps the call as a
        // normal invocation.
        if (!builder.isPluginEnabled(this)) {
            return false;
        }
        ValueNode arg1 = args[0];
        ValueNode arg2 = args[1];
        ValueNode arg3 = args[2];
        ValueNode arg4 = args[3];

        VectorConcatNode concat = new VectorConcatNode(arg1, arg2, arg3, arg4);
        builder.addPush(JavaKind.Object, concat);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    ByteConcatPlugin() {
        // The parameter types at positions 0 to 3 line up with args[0] to args[3] in execute.
        super("concat", Vector.ByteVector.class,int.class, Vector.ByteVector.class,int.class);
    }
}
