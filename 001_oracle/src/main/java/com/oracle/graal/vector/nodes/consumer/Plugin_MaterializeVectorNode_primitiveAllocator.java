/*
 * Intrinsifies primitiveAllocator(JavaKind) into a PrimitiveVectorAllocator, which needs the kind
 * as a compile-time value. The constructor takes the injected Object stamp and a
 * SnippetReflectionProvider, and execute uses the provider to turn a constant argument back into a
 * JavaKind. A non-constant argument is either deferred to a generated replacement function or
 * refused, depending on what the builder allows.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.lang.reflect.Type;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class Plugin_MaterializeVectorNode_primitiveAllocator extends GeneratedNodeIntrinsicInvocationPlugin {
    private final Stamp stamp;
    private final SnippetReflectionProvider snippetReflection;

    Plugin_MaterializeVectorNode_primitiveAllocator(GeneratedPluginInjectionProvider injection) {
        super("primitiveAllocator", new Type[]{JavaKind.class});
        this.stamp = injection.getInjectedStamp(Object.class);
        this.snippetReflection = (SnippetReflectionProvider) injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        Stamp nodeStamp = this.stamp;
        // Only a constant argument can be unwrapped. For example, a call that passes JavaKind.Int
        // directly yields an allocator for int arrays.
        if (args[0].isConstant()) {
            JavaKind arrayKind = (JavaKind) this.snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert arrayKind != null;
            PrimitiveVectorAllocator overrideNode = new PrimitiveVectorAllocator(nodeStamp, arrayKind);
            b.addPush(JavaKind.Object, overrideNode);
            return true;
        } else if (b.shouldDeferPlugin(this)) {
            // The call is swapped for the replacement function so the intrinsic can be applied
            // later, and deferring still counts as handled, so true is returned.
            b.replacePlugin(this, targetMethod, args, PluginReplacementNode_MaterializeVectorNode_primitiveAllocator.FUNCTION);
            return true;
        } else {
            assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
            // Returning false leaves the call unintrinsified.
            return false;
        }
    }
}
