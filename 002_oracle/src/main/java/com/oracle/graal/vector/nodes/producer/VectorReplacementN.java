/*
 * Rewrites a call into an ArrayReadNode once its leading kind argument is known as a constant,
 * with array, index and mask read from the next three inputs. The node is pushed as an object
 * value. INSTANCE is the shared, stateless object that callers use.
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

final class VectorReplacementN implements PluginReplacementNode.ReplacementFunction {
    static PluginReplacementNode.ReplacementFunction INSTANCE = new VectorReplacementN();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp returnStamp, NodeInputList<ValueNode> args) {
        if (args.get(0).isConstant()) {
            SnippetReflectionProvider snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert kind != null;
            ValueNode array = args.get(1);
            ValueNode index = args.get(2);
            ValueNode mask = args.get(3);
            // The kind is fixed when the node is built; array, index and mask stay graph values
            // that are resolved later.
            ArrayReadNode res = new ArrayReadNode(kind, array, index, mask);
            b.addPush(JavaKind.Object, res);
            return true;
        }
        return false;
    }
}
