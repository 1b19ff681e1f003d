/*
 * Graph-builder plugin for the node intrinsic primitiveAllocator, whose one argument is a
 * JavaKind. When that argument is a compile-time constant, snippet reflection turns it back into a
 * JavaKind object and a PrimitiveArrayAllocationNode for that kind is pushed. Otherwise, when the
 * builder asks for deferral, the call is handed to a replacement plugin. Both the stamp and the
 * reflection provider are injected once at construction.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class PrimitiveAllocationPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    private final Stamp objectStamp;
    private final SnippetReflectionProvider snippetReflection;

    PrimitiveAllocationPlugin(GeneratedPluginInjectionProvider injection) {
        super("primitiveAllocator", new Type[]{JavaKind.class});
        this.objectStamp = injection.getInjectedStamp(Object.class, false);
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    @Override
    public boolean execute(GraphBuilderContext b,
                    ResolvedJavaMethod targetMethod,
                    InvocationPlugin.Receiver receiver,
                    ValueNode[] args) {

        if (!b.isPluginEnabled(this)) {
            return false;
        }

        // Only a constant node can be read back as a JavaKind, and the node's element kind must be
        // fixed when it is built.
        if (args[0].isConstant()) {
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            b.addPush(JavaKind.Object, new PrimitiveArrayAllocationNode(objectStamp, kind));
            return true;
        }
        // the element kind is not yet constant, so try again later
        if (b.shouldDeferPlugin(this)) {
            // The same method and arguments are re-registered under
            // ConsumerPluginReplacements.primitiveAllocatorReplacement, and returning true tells
            // the builder the call is handled for now.
            b.replacePlugin(this, targetMethod, args, ConsumerPluginReplacements.primitiveAllocatorReplacement);
            return true;
        }
        // Reached only when the kind is not constant and the builder declined deferral. Returning
        // false leaves the call unhandled, and the assertion message names the builder class and
        // the argument.
        assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
        return false;
    }

    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
