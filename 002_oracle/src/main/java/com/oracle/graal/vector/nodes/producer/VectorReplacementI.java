/*
 * Replaces a call with an ArrayReadNode when the first argument is a constant JavaKind, taking
 * array, index and mask from the arguments that follow it. The replacement reports success with
 * true, and false when the kind is not constant. INSTANCE is stateless and shared.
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

final class VectorReplacementI implements PluginReplacementNode.ReplacementFunction {
    static PluginReplacementNode.ReplacementFunction INSTANCE = new VectorReplacementI();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp returnStamp, NodeInputList<ValueNode> args) {
        if (args.get(0).isConstant()) {
            SnippetReflectionProvider snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert kind != null;
            // The input list must hold at least four entries in the order kind, array, index,
            // mask; the last three go into the node unchanged.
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
