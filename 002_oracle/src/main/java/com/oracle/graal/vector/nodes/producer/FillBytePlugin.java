/*
 * Replaces a call to the node-intrinsic method fill(byte) with a VectorFillNode built from its
 * single byte argument, pushed onto the builder's stack as an object value.
 */
package com.oracle.graal.vector.nodes.producer;

import java.lang.annotation.Annotation;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class FillBytePlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode[] args) {
        // When the context reports this plugin as disabled, execute returns false before building
        // any node, so the graph is left unchanged.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        ValueNode scalar = args[0];
        VectorFillNode x = new VectorFillNode(scalar);
        b.addPush(JavaKind.Object, x);
        return true;
    }

    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    FillBytePlugin() { super("fill", byte.class); }
}
