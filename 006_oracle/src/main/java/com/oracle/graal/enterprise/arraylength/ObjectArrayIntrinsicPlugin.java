package com.oracle.graal.enterprise.arraylength;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

/**
 * Replaces a node-intrinsic call with an ArrayWriteNode over its three arguments. The node is
 * stamped with an Object-array stamp, which the injection provider supplies once at construction.
 * The node is pushed as the call's object-kind result.
 */
final class ObjectArrayIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    private final Stamp stamp;

    @Override
    public boolean execute(GraphBuilderContext context, ResolvedJavaMethod method, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // False is returned when the context has the plugin disabled, and no node is created in
        // that case.
        if (!context.isPluginEnabled(this)) {
            return false;
        }
        Stamp injectedStamp = stamp;
        // The arguments are used in call order. Unlike the primitive-array plugins, this one uses
        // a stamp for a reference array.
        com.oracle.graal.enterprise.arraylength.ArrayWriteNode node = new com.oracle.graal.enterprise.arraylength.ArrayWriteNode(injectedStamp, args[0], args[1], args[2]);
        context.addPush(JavaKind.Object, node);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }


    ObjectArrayIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        // Resolved once here for Object[] and reused for all calls.
        stamp = injection.getInjectedStamp(Object[].class, false);
    }
}
