/*
 * Replaces calls to BroadcastNode.broadcast while the graph is being built. Both the kind argument
 * and the lane-count argument must be constants before addBroadcast can run. If either is not yet
 * constant, the call is deferred to BroadcastReplacement, which repeats the same checks later.
 * Returning false leaves the call unhandled.
 */
package com.oracle.graal.enterprise.lanes;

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

/**
 * Generated graph builder plugin for {@link BroadcastNode}.
 */
final class BroadcastPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * The constructor sets this field from the injection provider; it turns the constant kind
     * argument into a JavaKind object.
     */
    BroadcastPlugin(GeneratedPluginInjectionProvider injection) {
        snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    private final SnippetReflectionProvider snippetReflection;

    @Override
    public boolean execute(final GraphBuilderContext b, final ResolvedJavaMethod targetMethod, final InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // A disabled plugin declines the call so that normal invocation handling proceeds.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        if (args[0].isConstant()) {
            // The first argument is a constant object reference, and this unwraps it into the
            // JavaKind that sets the narrowing width.
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            ValueNode value = args[1];
            if (args[2].isConstant()) {
                // The lane count is read as a plain int only once it is known to be constant.
                int lanes = args[2].asJavaConstant().asInt();
                if (BroadcastNode.addBroadcast(b, kind, value, lanes)) {
                    return true;
                }
                // could not be processed here, attempt a later inline
                if (b.canDeferPlugin(this)) {
                    b.replacePlugin(this, targetMethod, args, BroadcastReplacement.FUNCTION);
                    return true;
                }
                throw GraalError.shouldNotReachHere("Can't inline plugin " + b.getClass().toString());
            }
            // non-constant 'len' parameter must be reduced ...
            if (b.shouldDeferPlugin(this)) {
                // A lane count that is still non-constant is handed to the deferred replacement,
                // which retries after later reductions may have made it constant.
                b.replacePlugin(this, targetMethod, args, BroadcastReplacement.FUNCTION);
                return true;
            }
            assert b.canDeferPlugin(this) : b.getClass().toString() + " " + (args[2]);
            // The builder cannot defer here, so false reports the call as not intrinsified.
            return false;
        }
        // non-constant 'kind' parameter must be reduced ...
        if (b.shouldDeferPlugin(this)) {
            // Same deferral as for the lane count, used here because the kind argument is not yet
            // constant.
            b.replacePlugin(this, targetMethod, args, BroadcastReplacement.FUNCTION);
            return true;
        }
        assert b.canDeferPlugin(this) : b.getClass().toString() + " " + (args[0]);
        return false;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
