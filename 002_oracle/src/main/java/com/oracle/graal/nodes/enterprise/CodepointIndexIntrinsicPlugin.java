/*
 * Intrinsifies calls to codepointIndexToByteIndex, taking Object, long, int, int and an
 * InputEncoding, into a StringCodepointIndexToByteIndexNode. When the encoding argument is a
 * constant, the node is built at once. Otherwise the plugin asks the builder whether to defer and,
 * if so, registers CodepointIndexReplacement, which repeats the constant check later.
 */
package com.oracle.graal.nodes.enterprise;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class CodepointIndexIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Fetched once from the injection provider at construction; it turns the constant encoding
     * back into an enum value.
     */
    private final SnippetReflectionProvider snippetReflection;

    CodepointIndexIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        super("codepointIndexToByteIndex", new Type[] {Object.class, long.class, int.class, int.class, StringCodepointIndexToByteIndexNode.InputEncoding.class});
        snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // A disabled plugin returns false without touching the graph.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        ValueNode str = args[0];
        ValueNode codeRange = args[1];
        ValueNode fromIndex = args[2];
        ValueNode codepointIndex = args[3];
        // Only a constant encoding can be read at compile time; the resulting node is pushed as
        // the call's int result.
        if (args[4].isConstant()) {
            StringCodepointIndexToByteIndexNode.InputEncoding inputEncoding = snippetReflection.asObject(
                    StringCodepointIndexToByteIndexNode.InputEncoding.class, args[4].asJavaConstant());
            assert inputEncoding != null;
            StringCodepointIndexToByteIndexNode index = new StringCodepointIndexToByteIndexNode(str, codeRange, fromIndex, codepointIndex, inputEncoding);
            b.addPush(JavaKind.Int, index);
            return true;
        }
        // Deferring keeps the call for now, and true is returned because the registered
        // replacement now owns it.
        if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, args, CodepointIndexReplacement.replacement);
            return true;
        }
        // Reached when the plugin could neither act nor defer; the assertion checks that the
        // builder supports deferral and, on failure, prints the builder's class and the encoding
        // argument.
        assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[4];
        return false;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        // Reports the plugin as generated from a node intrinsic.
        return Node.NodeIntrinsic.class;
    }
}
