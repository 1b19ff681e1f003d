/*
 * Invocation plugin that decides, during graph building, whether a call to VectorXorIntrinsics.xor
 * is expanded on the spot. The first two arguments, kind and flags, must both be constants for
 * expansion; the last two are the operands. If either of the first two is not constant, the call
 * is either deferred to XorReplacement.FUNCTION or left unhandled, depending on the builder.
 */
package com.oracle.graal.enterprise.vectorops;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class XorIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Converts the constant first argument back into its JavaKind object.
     */
    private final SnippetReflectionProvider snippetReflection;

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod method, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        if (args[0].isConstant()) {
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            if (args[1].isConstant()) {
                if (VectorXorIntrinsics.addXor(b, kind, args[1].asJavaConstant().asInt(), args[2], args[3])) {
                    return true;
                } else if (b.canDeferPlugin(this)) {
                    b.replacePlugin(this, method, args, XorReplacement.FUNCTION);
                    return true;
                } else {
                    throw GraalError.shouldNotReachHere("Can't inline plugin " + b.getClass().toString());
                }
            } else {
                // With non-constant flags the builder may defer the plugin and replay it later
                // through XorReplacement.FUNCTION. If the builder declines, returning false
                // reports the invocation as not handled.
                if (b.shouldDeferPlugin(this)) {
                    b.replacePlugin(this, method, args, XorReplacement.FUNCTION);
                    return true;
                } else {
                    assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[1];
                    return false;
                }
            }
        } else {
            if (b.shouldDeferPlugin(this)) {
                b.replacePlugin(this, method, args, XorReplacement.FUNCTION);
                return true;
            } else {
                assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
                return false;
            }
        }
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    XorIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        // The provider is fetched once from the injection source and kept for the plugin's
        // lifetime.
        this.snippetReflection = (SnippetReflectionProvider) injection.getInjectedArgument(SnippetReflectionProvider.class);
    }
}
