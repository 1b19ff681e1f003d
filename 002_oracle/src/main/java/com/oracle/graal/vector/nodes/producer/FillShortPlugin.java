/*
 * Replaces a call to the node-intrinsic method fill(short) with a VectorFillNode built from its
 * short argument, pushed onto the builder's stack as an object value.
 */
package com.oracle.graal.vector.nodes.producer;

import java.lang.annotation.Annotation;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class FillShortPlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        ValueNode scalar = args[0];
        VectorFillNode x = new VectorFillNode(scalar);
        b.addPush(JavaKind.Object, x);
        return true;
    }

    /**
     * The source reported for this plugin is the NodeIntrinsic annotation type, the same as for
     * the other fill plugins.
     */
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    FillShortPlugin() { super("fill", short.class); }
}
