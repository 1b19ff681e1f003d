/*
 * Replacement function that turns a primitive-allocator call into an ArrayAllocationNode2 when its
 * kind argument is a compile-time constant. The stamp comes from the injection provider for
 * Object, and the kind is recovered from the constant through snippet reflection.
 */
package com.oracle.graal.enterprise.arraylength;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

final class PrimitiveAllocatorReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * Single shared instance; the class keeps no state.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new PrimitiveAllocatorReplacement();

    @Override
    public boolean replace(GraphBuilderContext context, GeneratedPluginInjectionProvider injection, Stamp stamp, NodeInputList<ValueNode> arguments) {
        Stamp argumentStamp = injection.getInjectedStamp(Object.class, false);
        if (arguments.get(0).isConstant()) {
            JavaKind kind = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, arguments.get(0).asJavaConstant());
            assert kind != null;
            ArrayAllocationNode2 allocation = new ArrayAllocationNode2(argumentStamp, kind);
            context.addPush(JavaKind.Object, allocation);
            return true;
        } else {
            // A non-constant kind cannot pick an allocation, so returning false leaves the call
            // unreplaced.
            return false;
        }
    }
}
