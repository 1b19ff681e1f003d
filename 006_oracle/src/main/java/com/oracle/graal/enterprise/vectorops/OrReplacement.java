/*
 * The deferred form of OrPlugin, called later through PluginReplacementNode with the recorded
 * arguments. It emits the vector OR only when both the kind and the lane mask have become
 * constants, and otherwise reports failure.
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

final class OrReplacement implements PluginReplacementNode.ReplacementFunction {

    /**
     * A single shared instance passed to replacePlugin. The class has no fields, so one object
     * serves every deferred call site.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new OrReplacement();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, Stamp result, NodeInputList<ValueNode> args) {
        boolean r;
        if (args.get(0).isConstant()) {
            // Snippet reflection is fetched from the injection provider on each call, because this
            // function keeps no state of its own.
            JavaKind kind = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args.get(0).asJavaConstant());
            assert kind != null;
            if (args.get(1).isConstant()) {
                r = VectorOrNodes.emitOr(b, kind, args.get(1).asJavaConstant().asInt(), args.get(2), args.get(3));
            } else {
                // Returning false means nothing was emitted, because an argument is still not
                // constant.
                r = false;
            }
        } else {
            r = false;
        }
        return r;
    }
}
