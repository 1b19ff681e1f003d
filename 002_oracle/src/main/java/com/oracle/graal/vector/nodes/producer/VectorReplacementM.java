/*
 * When the first call argument is a constant kind, builds an ArrayReadNode over the array, index
 * and mask arguments and pushes it as the call's object result. Otherwise it returns false and
 * adds nothing. The one INSTANCE is stateless and shared.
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

final class VectorReplacementM implements PluginReplacementNode.ReplacementFunction {
    static PluginReplacementNode.ReplacementFunction INSTANCE = new VectorReplacementM();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp returnStamp, NodeInputList<ValueNode> args) {
        // For example, a constant holding JavaKind.Long passes this check and gives a node of kind
        // Long, while a kind computed at run time fails it and makes replace return false.
        if (args.get(0).isConstant()) {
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
