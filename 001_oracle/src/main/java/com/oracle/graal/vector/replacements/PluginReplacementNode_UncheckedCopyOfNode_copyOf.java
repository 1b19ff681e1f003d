/*
 * Deferred replacement that turns a copyOf call into an UncheckedCopyOfNode, but only when the
 * element kind argument is a compile-time constant.
 */
package com.oracle.graal.vector.replacements;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

// @formatter:off
@ExcludeFromJacocoGeneratedReport("deferred plugin support that is only called in libgraal")
final class PluginReplacementNode_UncheckedCopyOfNode_copyOf implements PluginReplacementNode.ReplacementFunction {

    /**
     * One stateless instance is enough, since replace keeps nothing between calls.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new PluginReplacementNode_UncheckedCopyOfNode_copyOf();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, ValueNode[] args) {
        MetaAccessProvider metaAccess = b.getMetaAccess();
        // A non-constant kind returns false and leaves the call unreplaced, because the node needs
        // the kind when it is built.
        if (args[0].isConstant()) {
            // The constant is turned back into a JavaKind object through the injected snippet
            // reflection provider.
            JavaKind kind = injection.getInjectedArgument(SnippetReflectionProvider.class).asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            ValueNode original = args[1];
            ValueNode newLength = args[2];
            ValueNode newType = args[3];
            ValueNode position = args[4];
            ValueNode count = args[5];
            // Arguments one to five go to the node in call order: source array, new length, new
            // type, start position and element count.
            UncheckedCopyOfNode node = new UncheckedCopyOfNode(metaAccess, kind, original, newLength, newType, position, count);
            // The node is pushed as an Object result, and returning true tells the builder the
            // call was handled.
            b.addPush(JavaKind.Object, node);
            return true;
        }

        return false;
    }

}
