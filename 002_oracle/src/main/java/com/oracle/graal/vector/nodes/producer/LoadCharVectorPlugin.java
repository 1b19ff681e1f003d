/*
 * Handles the char[] overload of the loadVector node intrinsic while the graph is built. When the
 * element kind argument is a constant, execute turns it into a JavaKind through snippet reflection
 * and pushes an ArrayReadNode over the array, index and memory input. Otherwise it hands the call
 * to a deferred replacement, or declines it.
 */
package com.oracle.graal.vector.nodes.producer;

import java.lang.annotation.Annotation;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodeinfo.StructuralInput;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class LoadCharVectorPlugin extends GeneratedNodeIntrinsicInvocationPlugin {
    /**
     * Turns the constant first argument into a JavaKind; it is fetched once from the injection
     * provider in the constructor.
     */
    private final SnippetReflectionProvider snippets;

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode[] args) {
        // Returning false means the plugin did not handle the call.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        if (args[0].isConstant()) {
            JavaKind elementType = snippets.asObject(JavaKind.class, args[0].asJavaConstant());
            assert elementType != null;
            ValueNode array = args[1];
            ValueNode index = args[2];
            ValueNode value = args[3];
            ArrayReadNode arrayRead = new ArrayReadNode(elementType, array, index, value);
            b.addPush(JavaKind.Object, arrayRead);
            return true;
        } else if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, args, LoadCharVectorReplacement.INSTANCE);
            return true;
        } else {
            assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
            return false;
        }
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    LoadCharVectorPlugin(GeneratedPluginInjectionProvider injection) {
        // Parameter types in order: element kind, char array, index, memory input. args[0] to
        // args[3] in execute follow this order.
        super("loadVector", JavaKind.class, char[].class, int.class, StructuralInput.Memory.class);
        this.snippets = (SnippetReflectionProvider) injection.getInjectedArgument(SnippetReflectionProvider.class);
    }
}
