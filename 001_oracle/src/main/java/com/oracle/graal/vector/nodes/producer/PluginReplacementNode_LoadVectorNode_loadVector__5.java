/*
 * Runs a deferred loadVector intrinsic. From the builder, the injection provider and the four call
 * arguments, it pushes a new LoadVectorNode when the kind argument is a constant and returns false
 * otherwise. It fetches SnippetReflectionProvider from the injection provider on every call
 * instead of keeping it in a field.
 */
package com.oracle.graal.vector.nodes.producer;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;
import jdk.vm.ci.meta.JavaKind;

// @formatter:off
@ExcludeFromJacocoGeneratedReport("deferred plugin support that is only called in libgraal")
final class PluginReplacementNode_LoadVectorNode_loadVector__5 implements PluginReplacementNode.ReplacementFunction {
    static PluginReplacementNode.ReplacementFunction FUNCTION = new PluginReplacementNode_LoadVectorNode_loadVector__5();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, ValueNode[] args) {
        // Nothing is built unless the kind is a constant, since the kind must become a JavaKind
        // object now.
        if (args[0].isConstant()) {
            JavaKind kind = (JavaKind) injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            ValueNode array = args[1];
            ValueNode index = args[2];
            ValueNode memory = args[3];
            LoadVectorNode node = new LoadVectorNode(kind,array,index,memory);
            // The node is pushed as an Object value in place of the call's result.
            b.addPush(JavaKind.Object, node);
            return true;
        } else {
            return false;
        }
    }
}
// @formatter:on
