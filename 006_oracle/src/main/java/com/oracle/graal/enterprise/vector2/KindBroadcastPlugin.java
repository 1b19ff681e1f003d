/*
 * Intrinsifies a four-argument call into a LoadVectorNode while the graph is built. Only the first
 * argument, the element kind, must be constant; the other three are passed through as graph
 * values. A non-constant kind defers the call to LoadVectorReplacement4's function. If deferral is
 * not possible, false leaves the call unhandled.
 */
package com.oracle.graal.enterprise.vector2;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

/**
 * Generated graph builder plugin for {@link LoadVectorNode}.
 */
final class KindBroadcastPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    KindBroadcastPlugin(GeneratedPluginInjectionProvider injection) {
        snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    /**
     * The constructor sets this field from the injection provider; it unwraps the constant kind
     * argument into a JavaKind.
     */
    private final SnippetReflectionProvider snippetReflection;

    @Override
    public boolean execute(final GraphBuilderContext b, final ResolvedJavaMethod targetMethod, final InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        if (args[0].isConstant()) {
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            ValueNode value = args[1];
            // The lane count is passed as a node and need not be constant, unlike in the broadcast
            // plugin, so there is no second deferral check.
            ValueNode lanes = args[2];
            ValueNode successNode = new LoadVectorNode(kind, value, lanes, args[3]);
            b.addPush(JavaKind.Object, successNode);
            return true;
        }
        // non-constant 'kind' parameter must be reduced ...
        if (b.shouldDeferPlugin(this)) {
            // Defers while the kind is not constant, so the replacement can retry after the
            // argument has been reduced.
            b.replacePlugin(this, targetMethod, args, LoadVectorReplacement4.FUNCTION);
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
