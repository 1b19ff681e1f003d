/*
 * Turns copyRawMemory calls into RawMemoryCopyIntrinsicNode while a graph is being built. The
 * element kind and the disjoint flag must be constants at that point. If either is not, the plugin
 * defers to RawMemoryCopyReplacement, which retries the same check later, or it declines the call.
 */
package com.oracle.graal.enterprise.arraycopy;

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

final class RawMemoryCopyIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Converts the constant first argument back into the JavaKind object it wraps.
     */
    private final SnippetReflectionProvider snippetReflection;

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // When this plugin is disabled it returns false and does not handle the call.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        if (args[0].isConstant()) {
            JavaKind elementKind = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert elementKind != null;
            if (args[1].isConstant()) {
                // Any nonzero int constant counts as true, so 1 gives a disjoint copy and 0 a
                // non-disjoint one.
                boolean isDisjoint = args[1].asJavaConstant().asInt() != 0;
                ValueNode src = args[2];
                ValueNode dst = args[3];
                ValueNode len = args[4];
                b.add(new RawMemoryCopyIntrinsicNode(elementKind, isDisjoint, src, dst, len));
                return true;
            } else if (b.shouldDeferPlugin(this)) {
                b.replacePlugin(this, targetMethod, args, RawMemoryCopyReplacement.FUNCTION);
                return true;
            } else {
                // Reached when the argument is not constant and deferral was not chosen; the
                // assertion requires that the context could have deferred, and the plugin
                // declines.
                assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[1];
                return false;
            }
        } else if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, args, RawMemoryCopyReplacement.FUNCTION);
            return true;
        } else {
            assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
            return false;
        }
    }

    /**
     * Marks this plugin as generated for a node intrinsic.
     */
    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    /**
     * The snippet reflection provider is taken once from the injections and reused for every call.
     */
    RawMemoryCopyIntrinsicPlugin(GeneratedPluginInjectionProvider injections) {
        this.snippetReflection = injections.getInjectedArgument(SnippetReflectionProvider.class);
    }

}
