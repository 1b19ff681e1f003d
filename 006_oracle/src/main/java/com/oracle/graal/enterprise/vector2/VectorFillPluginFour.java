/*
 * Invocation plugin for a node intrinsic that, during graph building, replaces the call with a
 * LoadVectorNode built from four arguments. The first argument must be a constant, which is
 * converted to a JavaKind through the injected SnippetReflectionProvider. The array, offset and
 * length arguments pass through unchanged. When the first argument is not constant, the plugin
 * defers to VectorFillFunctionFour.FUNCTION if the builder allows deferral, and otherwise declines
 * the call.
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

final class VectorFillPluginFour extends GeneratedNodeIntrinsicInvocationPlugin {
	
    private final SnippetReflectionProvider snippetReflection;
    
    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod,
                           InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // Returning false when the builder has disabled this plugin leaves the call as an ordinary
        // invoke.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        if (args[0].isConstant()) {
            final JavaKind endianness = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert endianness != null;
            
            final ValueNode array = args[1];
            final ValueNode offset = args[2];
            final ValueNode length = args[3];
            final LoadVectorNode loadVector = new LoadVectorNode(endianness, array, offset, length);
            
            // The node is pushed as the call's Object result, and true reports that the invocation
            // has been replaced.
            b.addPush(JavaKind.Object, loadVector);
            return true;
        }
        if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, args, VectorFillFunctionFour.FUNCTION);
            return true;
        }
        // Only a non-constant first argument that cannot be deferred reaches this point. The
        // assertion message shows the builder class and that argument.
        assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
        return false;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    VectorFillPluginFour(GeneratedPluginInjectionProvider generatedPluginInjectionProvider) {
        // The reflection provider is fetched once at construction and reused by every execute
        // call.
        snippetReflection = generatedPluginInjectionProvider.getInjectedArgument(SnippetReflectionProvider.class);
    }
}
