/*
 * Replaces a call to the node intrinsic codepointIndexToByteIndex with a
 * StringCodepointIndexToByteIndexNode while the graph is built. The constructor registers the
 * six-parameter signature and takes the snippet reflection provider from the injection provider.
 * execute needs both the encoding and the CPU feature set arguments to be constants, and turns
 * them into objects through that provider. If either is not constant, the call goes to a deferred
 * replacement when the builder asks for that; otherwise execute returns false.
 */
package com.oracle.graal.nodes.enterprise;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.EnumSet;

import com.oracle.graal.nodes.enterprise.StringCodepointIndexToByteIndexNode.InputEncoding;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class CodepointIndexToByteIndexPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Turns constant arguments into the InputEncoding and EnumSet objects the node constructor
     * needs.
     */
    private final SnippetReflectionProvider snippetReflection;

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // A disabled plugin returns false without adding anything to the graph.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        ValueNode array = args[0];
        ValueNode fromIndex = args[1];
        ValueNode exclusiveEndIndex = args[2];
        ValueNode targetIndex = args[3];
        // The encoding is checked first and the feature set second, so the node is built only when
        // both are constants.
        if (args[4].isConstant()) {
            InputEncoding encoding = snippetReflection.asObject(InputEncoding.class, args[4].asJavaConstant());
            assert encoding != null;
            if (args[5].isConstant()) {
                EnumSet runtimeCheckedCPUFeatures = snippetReflection.asObject(EnumSet.class, args[5].asJavaConstant());
                assert runtimeCheckedCPUFeatures != null;
                StringCodepointIndexToByteIndexNode stringCodepointIndexToByteIndexNode = new StringCodepointIndexToByteIndexNode(array, fromIndex, exclusiveEndIndex, targetIndex, encoding,
                                runtimeCheckedCPUFeatures);
                // The node's int result is pushed in place of the call's return value, and
                // returning true marks the invocation as handled.
                b.addPush(JavaKind.Int, stringCodepointIndexToByteIndexNode);
                return true;
            } else if (b.shouldDeferPlugin(this)) {
                // Hands the same arguments to CodepointIndexEnumReplacement.replacement for later
                // handling.
                b.replacePlugin(this, targetMethod, args, CodepointIndexEnumReplacement.replacement);
                return true;
            } else {
                // With assertions on, reaching this point requires a builder that can defer; the
                // message names the builder class and the non-constant argument.
                assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[5];
            }
        } else if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, args, CodepointIndexEnumReplacement.replacement);
            return true;
        } else {
            assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[4];
        }
        return false;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    CodepointIndexToByteIndexPlugin(GeneratedPluginInjectionProvider injection) {
        // The types line up with args[0] to args[5]: the array object, a long from-index, the int
        // end and target indices, the encoding and the feature set.
        super("codepointIndexToByteIndex", new Type[]{Object.class, long.class, int.class, int.class, InputEncoding.class, EnumSet.class});
        snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }
}
