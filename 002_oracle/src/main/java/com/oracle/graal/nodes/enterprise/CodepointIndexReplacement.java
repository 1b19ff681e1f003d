/*
 * Completes a deferred codepointIndexToByteIndex call registered by CodepointIndexIntrinsicPlugin.
 * It reads the same five positional arguments and builds a StringCodepointIndexToByteIndexNode,
 * pushed as an int, only once the encoding argument is a constant. The encoding value is recovered
 * through the injected SnippetReflectionProvider.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.vm.ci.meta.JavaKind;

final class CodepointIndexReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * Single shared instance, which CodepointIndexIntrinsicPlugin passes to replacePlugin.
     */
    static PluginReplacementNode.ReplacementFunction replacement = new CodepointIndexReplacement();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp stamp, NodeInputList<ValueNode> args) {
        ValueNode str = args.get(0);
        ValueNode codeRange = args.get(1);
        ValueNode fromIndex = args.get(2);
        ValueNode codepointIndex = args.get(3);
        if (args.get(4).isConstant()) {
            StringCodepointIndexToByteIndexNode.InputEncoding inputEncoding = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(
                    StringCodepointIndexToByteIndexNode.InputEncoding.class, args.get(4).asJavaConstant());
            assert inputEncoding != null;
            StringCodepointIndexToByteIndexNode index = new StringCodepointIndexToByteIndexNode(str, codeRange, fromIndex, codepointIndex, inputEncoding);
            b.addPush(JavaKind.Int, index);
            return true;
        }
        // An encoding that is still not constant leaves the graph unchanged and reports false.
        return false;
    }
}
