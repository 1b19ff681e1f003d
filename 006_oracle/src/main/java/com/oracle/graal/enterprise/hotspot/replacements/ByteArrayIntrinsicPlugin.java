/*
 * Intrinsifies calls to ArrayIntrinsics.bytes(byte[]) while the graph is being built. When the
 * argument is a constant, the plugin tries tryBytesIntrinsic on its contents at once. If that
 * fails, or the argument is not yet constant and the builder asks for deferral, it hands the call
 * to replacePlugin with ByteArrayConstantReplacement.FUNCTION, which repeats the attempt later.
 * The snippet reflection provider is looked up once in the constructor and reused for each call.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class ByteArrayIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Converts constant JavaConstant arguments into byte arrays; it is set once from the injection
     * provider.
     */
    private final SnippetReflectionProvider snippetReflection;

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    ByteArrayIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // A disabled plugin returns false and leaves the invocation to the builder's normal
        // handling.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        if (args[0].isConstant()) {
            byte[] bytes = snippetReflection.asObject(byte[].class, args[0].asJavaConstant());
            assert bytes != null;
            if (ArrayIntrinsics.tryBytesIntrinsic(b, bytes)) {
                return true;
            }
            // A constant that cannot be intrinsified now is deferred for a retry. If the builder
            // cannot defer, there is no valid way forward, so the plugin fails hard instead of
            // returning false.
            if (b.canDeferPlugin(this)) {
                b.replacePlugin(this, targetMethod, args, ByteArrayConstantReplacement.FUNCTION);
                return true;
            }
            throw GraalError.shouldNotReachHere("Can't inline plugin " + b.getClass().toString());
        }

        /*
         * If the builder asks to defer this plugin, replace it so that it is retried later.
         */
        if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, args, ByteArrayConstantReplacement.FUNCTION);
            return true;
        }

        // A non-constant call that is not deferred now must come from a builder that could still
        // defer. Otherwise the assertion fails, showing the builder class and the argument.
        assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
        return false;
    }
}
