/*
 * Intrinsifies objectAllocator(Class). The constructor matches that one-parameter signature and
 * takes the injected stamp for Object. execute turns each call into a DynamicObjectVectorAllocator
 * built from that stamp and the node for the class argument.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.lang.reflect.Type;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class Plugin_MaterializeVectorNode_objectAllocator extends GeneratedNodeIntrinsicInvocationPlugin {
    private final Stamp stamp;

    Plugin_MaterializeVectorNode_objectAllocator(GeneratedPluginInjectionProvider injection) {
        super("objectAllocator", new Type[]{Class.class});
        this.stamp = injection.getInjectedStamp(Object.class);
    }

    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // A disabled plugin returns false, so the call is left in place.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        Stamp nodeStamp = this.stamp;
        ValueNode type = args[0];
        // The class argument is passed as a node and is not required to be constant, unlike in the
        // primitiveAllocator plugin.
        DynamicObjectVectorAllocator overrideNode = new DynamicObjectVectorAllocator(nodeStamp, type);
        // The allocator node becomes the call's Object result on the builder's stack.
        b.addPush(JavaKind.Object, overrideNode);
        return true;
    }
}
