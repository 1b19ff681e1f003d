/*
 * Finishes a deferred copyRawMemory call. When both leading arguments have become constants, it
 * adds RawMemoryCopyIntrinsicNode, reading the disjoint flag by the same nonzero-is-true rule as
 * RawMemoryCopyIntrinsicPlugin.
 */
package com.oracle.graal.enterprise.arraycopy;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

final class RawMemoryCopyReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * Shared instance with no state, handed to replacePlugin by RawMemoryCopyIntrinsicPlugin.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new RawMemoryCopyReplacement();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injections, Stamp returnStamp, NodeInputList<ValueNode> args) {
        // Returns false while either the element kind or the disjoint flag is still not constant;
        // unlike the plugin, nothing is deferred again from here.
        if (args.get(0).isConstant()) {
            JavaKind elementKind = injections.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert elementKind != null;
            if (args.get(1).isConstant()) {
                boolean isDisjoint = args.get(1).asJavaConstant().asInt() != 0;
                ValueNode src = args.get(2);
                ValueNode dst = args.get(3);
                ValueNode len = args.get(4);
                b.add(new RawMemoryCopyIntrinsicNode(elementKind, isDisjoint, src, dst, len));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
