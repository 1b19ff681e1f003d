/*
 * Invocation plugin for NodeIntrinsic calls whose first argument is an int array. When that
 * argument is a constant, the array is read back through snippet reflection and handed to
 * CounterAddressNode.intrinsify. Otherwise, or when intrinsification fails, the call is deferred
 * by replacing the plugin with IntArrayConstantReplacement.FUNCTION if the context allows
 * deferral.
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

final class NodeIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    private final SnippetReflectionProvider snippetReflection;

    @Override
    public boolean execute(GraphBuilderContext context, ResolvedJavaMethod method, InvocationPlugin.Receiver receiver, ValueNode[] nodes) {
        if (!context.isPluginEnabled(this)) {
            // plugin is disabled, do not do anything.
            return false;
        }

        // In the constant case a failed intrinsify falls back to deferral, and a context that can
        // do neither is treated as an internal error.
        if (nodes[0].isConstant()) {
            int[] value = (int[]) snippetReflection.asObject(int[].class, nodes[0].asJavaConstant());
            assert value != null;
            if (CounterAddressNode.intrinsify(context, value)) {
                return true;
            } else if (context.canDeferPlugin(this)) {
                context.replacePlugin(this, method, nodes, IntArrayConstantReplacement.FUNCTION);
                return true;
            } else {
                throw GraalError.shouldNotReachHere("Can't inline plugin " + context.getClass().toString());
            }
        } else if (context.shouldDeferPlugin(this)) {
            // the argument is not constant yet, so defer to a later replacement
            context.replacePlugin(this, method, nodes, IntArrayConstantReplacement.FUNCTION);
            return true;
        } else {
            // Returning false reports the call as not handled by this plugin, and the assertion
            // requires that such a context could still have deferred it.
            assert context.canDeferPlugin(this) : context.getClass().toString() + " " + nodes[0];
            return false;
        }
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    /**
     * The snippet reflection provider is injected once here and used to turn the constant argument
     * into an int array.
     */
    NodeIntrinsicPlugin(GeneratedPluginInjectionProvider injections) {
        snippetReflection = injections.getInjectedArgument(SnippetReflectionProvider.class);
    }
}
