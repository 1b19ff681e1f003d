/*
 * Builds an ArrayReadNode from four call arguments, a kind, then array, index and mask, but only
 * when the kind is a constant. Otherwise it declines and leaves the graph untouched. The static
 * INSTANCE is the one shared object, and it keeps no fields.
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

final class VectorReplacementH implements PluginReplacementNode.ReplacementFunction {
    static PluginReplacementNode.ReplacementFunction INSTANCE = new VectorReplacementH();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp returnStamp, NodeInputList<ValueNode> args) {
        if (args.get(0).isConstant()) {
            SnippetReflectionProvider snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert kind != null;
            ValueNode array = args.get(1);
            ValueNode index = args.get(2);
            ValueNode mask = args.get(3);
            ArrayReadNode res = new ArrayReadNode(kind, array, index, mask);
            // The node is pushed with kind Object, so the call's value on the frame stack is the
            // new read node as a reference.
            b.addPush(JavaKind.Object, res);
            return true;
        }
        return false;
    }
}
