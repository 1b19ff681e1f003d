/*
 * Provides the function that the byte array plugin installs when it defers a call. The graph
 * builder runs it again later with that call's arguments, and it succeeds only when the first
 * argument has become a constant byte array that ArrayIntrinsics.tryBytesIntrinsic accepts.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

/**
 * Deferred replacement for the byte array intrinsic: once the argument is a constant, the
 * intrinsic is tried on the contents of that constant array.
 */
final class ByteArrayConstantReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * One shared, stateless instance, so ByteArrayIntrinsicPlugin can pass the same object to each
     * replacePlugin call.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new ByteArrayConstantReplacement();

    @Override
    public boolean replace(GraphBuilderContext manager, GeneratedPluginInjectionProvider injection, Stamp stamp, NodeInputList<ValueNode> arguments) {
        // A non-constant argument falls through to false, so the deferred call is not replaced on
        // this attempt.
        if (arguments.get(0).isConstant()) {
            SnippetReflectionProvider snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
            // Snippet reflection turns the constant argument into the byte array object it refers
            // to.
            byte[] bytes = (byte[]) snippetReflection.asObject(byte[].class, arguments.get(0).asJavaConstant());
            assert bytes != null;
            if (ArrayIntrinsics.tryBytesIntrinsic(manager, bytes)) {
                return true;
            }
        }
        // Returning false also covers a constant array that tryBytesIntrinsic rejects.
        return false;
    }
}
