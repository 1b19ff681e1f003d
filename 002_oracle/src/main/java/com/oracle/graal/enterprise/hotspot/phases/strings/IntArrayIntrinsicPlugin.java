/*
 * Graph-builder plugin for the node intrinsic "ints" taking an int[]. When the array argument is a
 * constant, it reads the array through snippet reflection and asks IntArrayInliner to emit it
 * inline. When the argument is not constant, or inlining does not succeed, it defers by putting
 * IntArrayReplacement in its place, but only where the builder context allows that.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import java.lang.annotation.Annotation;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class IntArrayIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    private final SnippetReflectionProvider snippetReflection;

    IntArrayIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        super("ints", int[].class);
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    @Override
    public boolean execute(GraphBuilderContext context, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // A disabled plugin returns false, so the call is not handled here.
        if (!context.isPluginEnabled(this)) {
            return false;
        }

        ValueNode valueNode = args[0];
        if (valueNode.isConstant()) {
            int[] value = snippetReflection.asObject(int[].class, valueNode.asJavaConstant());
            assert value != null;
            // A successful inline has already built the replacement in context, so the call counts
            // as handled.
            if (IntArrayInliner.inline(context, value)) {
                return true;
            }
            // A constant that cannot be inlined has one fallback, deferral; a context that cannot
            // defer is a hard error.
            if (context.canDeferPlugin(this)) {
                context.replacePlugin(this, targetMethod, args, IntArrayReplacement.instance);
                return true;
            }
            throw GraalError.shouldNotReachHere("Can't inline plugin " + context.getClass().toString());
        } else {
            // A non-constant array cannot be inlined now. A context that asks for deferral gets
            // IntArrayReplacement registered for these arguments.
            if (context.shouldDeferPlugin(this)) {
                context.replacePlugin(this, targetMethod, args, IntArrayReplacement.instance);
                return true;
            }
            // The assertion demands that this context could have deferred, so false is only
            // returned where deferral was possible but not requested.
            assert context.canDeferPlugin(this) : context.getClass().toString() + " " + valueNode;
            return false;
        }
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
