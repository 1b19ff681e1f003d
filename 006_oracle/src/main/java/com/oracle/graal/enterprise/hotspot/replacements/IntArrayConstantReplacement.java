package com.oracle.graal.enterprise.hotspot.replacements;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

/**
 * Deferred replacement for the int array intrinsic. Once the argument is a constant, the counter
 * address is intrinsified from the contents of that constant array, as the plugin does.
 */
final class IntArrayConstantReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * A single stateless instance, shared by every deferred use.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new IntArrayConstantReplacement();

    @Override
    public boolean replace(GraphBuilderContext manager, GeneratedPluginInjectionProvider injection, Stamp stamp, NodeInputList<ValueNode> arguments) {
        // A non-constant argument leaves the call in place and returns false.
        if (arguments.get(0).isConstant()) {
            SnippetReflectionProvider snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
            int[] ints = (int[]) snippetReflection.asObject(int[].class, arguments.get(0).asJavaConstant());
            assert ints != null;
            if (CounterAddressNode.intrinsify(manager, ints)) {
                return true;
            }
        }
        return false;
    }
}
