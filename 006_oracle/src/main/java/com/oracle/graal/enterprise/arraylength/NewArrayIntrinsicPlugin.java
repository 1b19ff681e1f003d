/*
 * Handles a node-intrinsic call whose first argument names an element kind. When that kind is a
 * constant, the call becomes an ArrayAllocationNode2, stamped with an Object stamp and pushed as
 * the result. When it is not a constant, the plugin either asks the context to defer the call or
 * reports the call as unhandled. Only args[0] is read.
 */
package com.oracle.graal.enterprise.arraylength;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class NewArrayIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    private final SnippetReflectionProvider snippetReflection;
    private final Stamp stamp;

    @Override
    public boolean execute(GraphBuilderContext context, ResolvedJavaMethod method, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!context.isPluginEnabled(this)) {
            return false;
        }
        Stamp injectedStamp = stamp;
        // The kind must be known at build time, because the allocation node fixes its element kind
        // at construction.
        if (args[0].isConstant()) {
            // The constant is turned back into a JavaKind through snippet reflection. For example,
            // a constant JavaKind.Int gives a node that allocates int arrays.
            JavaKind kind = (JavaKind) snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            com.oracle.graal.enterprise.arraylength.ArrayAllocationNode2 node = new com.oracle.graal.enterprise.arraylength.ArrayAllocationNode2(injectedStamp, kind);
            context.addPush(JavaKind.Object, node);
            return true;
        } else if (context.shouldDeferPlugin(this)) {
            context.replacePlugin(this, method, args, PrimitiveAllocatorReplacement.FUNCTION);
            return true;
        } else {
            // The call is left unhandled. The assert requires that the context could have deferred
            // this plugin, and its message shows the context class and the non-constant argument.
            assert context.canDeferPlugin(this) : context.getClass().toString() + " " + args[0];
            return false;
        }
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }


    NewArrayIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        // Needed only to read the constant kind argument in execute.
        snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
        stamp = injection.getInjectedStamp(Object.class, false);
    }
}
