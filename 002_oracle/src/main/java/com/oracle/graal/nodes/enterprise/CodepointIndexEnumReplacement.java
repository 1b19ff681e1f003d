/*
 * Replaces a deferred codepoint-index call with a StringCodepointIndexToByteIndexNode that also
 * carries a method set. It succeeds only when both the encoding argument and the method-set
 * argument are compile-time constants. Both are turned back into objects through the injected
 * SnippetReflectionProvider, and the new node is pushed as an int.
 */
package com.oracle.graal.nodes.enterprise;

import java.util.EnumSet;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.vm.ci.meta.JavaKind;

final class CodepointIndexEnumReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * One stateless shared instance serves every replacement.
     */
    static PluginReplacementNode.ReplacementFunction replacement = new CodepointIndexEnumReplacement();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp stamp, NodeInputList<ValueNode> args) {
        // Arguments are positional: string, code range, starting index, codepoint index, encoding,
        // method set.
        ValueNode str = args.get(0);
        ValueNode codeRange = args.get(1);
        ValueNode fromIndex = args.get(2);
        ValueNode codepointIndex = args.get(3);
        if (args.get(4).isConstant()) {
            StringCodepointIndexToByteIndexNode.InputEncoding inputEncoding = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(
                    StringCodepointIndexToByteIndexNode.InputEncoding.class, args.get(4).asJavaConstant());
            assert inputEncoding != null;
            // The method set is examined only after the encoding proved constant; if either is not
            // constant, nothing is pushed and false is returned.
            if (args.get(5).isConstant()) {
                EnumSet<?> methods = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(EnumSet.class, args.get(5).asJavaConstant());
                assert methods != null;
                // Uses the six-argument constructor that takes the method set, unlike
                // CodepointIndexReplacement.
                StringCodepointIndexToByteIndexNode index = new StringCodepointIndexToByteIndexNode(str, codeRange, fromIndex, codepointIndex, inputEncoding, methods);
                b.addPush(JavaKind.Int, index);
                return true;
            }
        }
        return false;
    }
}
