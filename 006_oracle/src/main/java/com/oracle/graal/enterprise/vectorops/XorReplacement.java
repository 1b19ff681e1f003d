/*
 * The deferred form of the xor intrinsic expansion, called through PluginReplacementNode with the
 * recorded arguments. When the kind and the lane mask are both constant, it decodes the kind and
 * lets VectorXorIntrinsics.addXor emit the operation. Otherwise it reports failure.
 */
package com.oracle.graal.enterprise.vectorops;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodes.PluginReplacementNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;

final class XorReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * A single shared instance with no state, usable for every deferred xor call site.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new XorReplacement();

    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp result, NodeInputList<ValueNode> args) {
        boolean r;
        if (args.get(0).isConstant()) {
            // Snippet reflection is fetched from the injection provider to decode the constant
            // kind.
            JavaKind kind = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert kind != null;
            if (args.get(1).isConstant()) {
                // The lane mask is read as an int constant; args 2 and 3 are the operands, passed
                // as graph values.
                r = VectorXorIntrinsics.addXor(b, kind, args.get(1).asJavaConstant().asInt(), args.get(2), args.get(3));
            } else {
                // The lane mask is still not constant, so nothing is emitted and false is
                // returned.
                r = false;
            }
        } else {
            r = false;
        }

        return r;
    }
}
