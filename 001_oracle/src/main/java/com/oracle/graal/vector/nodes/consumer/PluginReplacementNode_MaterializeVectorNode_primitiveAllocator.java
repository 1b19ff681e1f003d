/*
 * Replaces a deferred primitiveAllocator call with a PrimitiveVectorAllocator node, but only when
 * the element-kind argument is a compile-time constant. Otherwise it returns false and leaves the
 * call in place. The shared FUNCTION instance is the stateless entry point.
 */
package com.oracle.graal.vector.nodes.consumer;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;
import jdk.vm.ci.meta.JavaKind;

@ExcludeFromJacocoGeneratedReport("deferred plugin support that is only called in libgraal")
final class PluginReplacementNode_MaterializeVectorNode_primitiveAllocator implements PluginReplacementNode.ReplacementFunction {
    static PluginReplacementNode.ReplacementFunction FUNCTION = new PluginReplacementNode_MaterializeVectorNode_primitiveAllocator();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, ValueNode[] args) {
        // The Object stamp is looked up before the constant check, so it is fetched even when the
        // replacement fails.
        Stamp stamp = injection.getInjectedStamp(Object.class);
        // A JavaKind can be recovered only from a constant. A value computed at run time cannot
        // pick the allocator's primitive kind.
        if (args[0].isConstant()) {
            // Snippet reflection turns the Java constant back into the JavaKind enum value it
            // holds.
            JavaKind nodeArg1 = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args[0].asJavaConstant());
            assert nodeArg1 != null;
            PrimitiveVectorAllocator node = new PrimitiveVectorAllocator(stamp, nodeArg1);
            // Pushes the allocator as an Object-kind value, which becomes the result of the
            // replaced call.
            b.addPush(JavaKind.Object, node);
            return true;
        }
        return false;
    }
}
