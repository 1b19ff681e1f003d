/*
 * Deferred replacement for a call whose first argument is an int[]: when the argument is constant
 * it is turned back into the array and handed to IntArrayInliner.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;

/**
 * This replacement inlines the intrinsic if its argument is a constant.
 */
final class IntArrayReplacement implements PluginReplacementNode.ReplacementFunction {
    /**
     * One shared instance, since the function keeps no state between calls.
     */
    static PluginReplacementNode.ReplacementFunction instance = new IntArrayReplacement();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp stamp, NodeInputList<ValueNode> args) {
        if (args.get(0).isConstant()) {
            // The injected snippet reflection provider maps the constant to its int[] contents;
            // the assertion expects a non-null array.
            int[] receiver = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(int[].class, args.get(0).asJavaConstant());
            assert receiver != null;
            if (IntArrayInliner.inline(b, receiver)) {
                return true;
            }
        }
        // False when the argument is not constant or IntArrayInliner.inline returned false.
        return false;
    }
}
