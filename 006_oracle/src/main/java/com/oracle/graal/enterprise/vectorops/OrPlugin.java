/*
 * Expands calls to VectorOrNodes.or while a graph is built. The element kind and the lane mask
 * must be compile-time constants. When both are constant, the kind is decoded from its constant
 * through snippet reflection, and VectorOrNodes.emitOr pushes the vector OR node. If either is not
 * yet constant, the plugin either defers, registering OrReplacement.FUNCTION through replacePlugin
 * so the same arguments are retried later, or declines by returning false.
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

final class OrPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Obtained once from the injection provider and used to turn the constant JavaKind argument
     * back into its enum object.
     */
    private final SnippetReflectionProvider snippetReflection;

    OrPlugin(GeneratedPluginInjectionProvider injection) {
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (b.isPluginEnabled(this)) {
            boolean r;
            if (args[0].isConstant()) {
                JavaKind kind = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
                assert kind != null;
                if (args[1].isConstant()) {
                    // args[2] and args[3] are the two vector operands; they go through as graph
                    // values and need not be constant.
                    r = VectorOrNodes.emitOr(b, kind, args[1].asJavaConstant().asInt(), args[2], args[3]);
                    // With every constant known, a failed emit can only be deferred. A builder
                    // that cannot defer is treated as an internal error rather than returning
                    // false.
                    if (!r) {
                        if (b.canDeferPlugin(this)) {
                            b.replacePlugin(this, targetMethod, args, OrReplacement.FUNCTION);
                            r = true;
                        } else {
                            throw GraalError.shouldNotReachHere("Can't inline plugin " + b.getClass().toString());
                        }
                    }
                } else {
                    // The lane mask is not constant yet. Defer if the builder asks to; otherwise
                    // decline, and the assertion checks that deferral would still be possible.
                    if (b.shouldDeferPlugin(this)) {
                        b.replacePlugin(this, targetMethod, args, OrReplacement.FUNCTION);
                        r = true;
                    } else {
                        assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[1];
                        r = false;
                    }
                }
            } else {
                // The same deferral rule applies when the element kind itself is not constant.
                if (b.shouldDeferPlugin(this)) {
                    b.replacePlugin(this, targetMethod, args, OrReplacement.FUNCTION);
                    r = true;
                } else {
                    assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
                    r = false;
                }
            }
            return r;
        }

        return false;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
