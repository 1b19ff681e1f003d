/*
 * Graph-builder plugin for the node intrinsic objectAllocator, which takes one Class argument.
 * When the plugin is enabled, it replaces the call with an ObjectArrayNode built from that
 * argument and an Object stamp, and pushes the node as an object result.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class ObjectAllocationPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Looked up once in the constructor and shared by every node this plugin creates.
     */
    private final Stamp objectStamp;

    ObjectAllocationPlugin(GeneratedPluginInjectionProvider injection) {
        super("objectAllocator", new Type[]{Class.class});
        this.objectStamp = injection.getInjectedStamp(Object.class, false);
    }

    @Override
    public boolean execute(GraphBuilderContext b,
                    ResolvedJavaMethod targetMethod,
                    InvocationPlugin.Receiver receiver,
                    ValueNode[] args) {
        // Returning false leaves the invocation unhandled by this plugin, and no node is added.
        if (!b.isPluginEnabled(this)) {
            return false;
        }

        // The Class argument is passed through as a graph node whether or not it is constant, so
        // unlike the primitive allocator this plugin never defers.
        b.addPush(JavaKind.Object, new ObjectArrayNode(objectStamp, args[0]));
        return true;
    }

    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
