/*
 * Turns a call into an ArrayReadNode when its first argument is a constant kind; the three
 * arguments after it supply the array, index and mask. The result is pushed as an object value.
 * INSTANCE is a single stateless object that every caller shares.
 */
package com.oracle.graal.vector.nodes.producer;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.vm.ci.meta.JavaKind;

final class VectorReplacementJ implements PluginReplacementNode.ReplacementFunction {
    static PluginReplacementNode.ReplacementFunction INSTANCE = new VectorReplacementJ();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp returnStamp, NodeInputList<ValueNode> args) {
        if (args.get(0).isConstant()) {
            // The SnippetReflectionProvider is fetched from the injection provider only after the
            // constant check passes, so a non-constant call never asks for it.
            SnippetReflectionProvider snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert kind != null;
            ValueNode array = args.get(1);
            ValueNode index = args.get(2);
            ValueNode mask = args.get(3);
            ArrayReadNode res = new ArrayReadNode(kind, array, index, mask);
            b.addPush(JavaKind.Object, res);
            return true;
        }
        return false;
    }
}
