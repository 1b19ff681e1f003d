/*
 * Takes over loadVector calls while a graph is built and puts a LoadVectorNode, made from the
 * kind, array, index and memory arguments, in their place. execute checks these cases in order. A
 * disabled plugin returns false, and a constant kind builds the node at once. Otherwise, if the
 * builder defers, it leaves a replacement node that later runs the same steps through
 * PluginReplacementNode_LoadVectorNode_loadVector__0.FUNCTION. Failing both, it returns false.
 */
package com.oracle.graal.vector.nodes.producer;

import java.lang.reflect.Type;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.nodeinfo.StructuralInput;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

// @formatter:off
final class Plugin_LoadVectorNode_loadVector__0 extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Looked up once in the constructor, then used in execute to turn the constant kind into a
     * JavaKind.
     */
    private final SnippetReflectionProvider snippetReflection;

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        if (args[0].isConstant()) {
            JavaKind kind = (JavaKind) snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            ValueNode array = args[1];
            ValueNode index = args[2];
            ValueNode memory = args[3];
            LoadVectorNode node = new LoadVectorNode(kind,array,index,memory);
            b.addPush(JavaKind.Object, node);
            return true;
        } else if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, args, PluginReplacementNode_LoadVectorNode_loadVector__0.FUNCTION);
            return true;
        } else {
            assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
            return false;
        }
    }

    Plugin_LoadVectorNode_loadVector__0(GeneratedPluginInjectionProvider injection) {
        // The parameter types give the call's shape: a JavaKind, a boolean array, an int index and
        // a memory input.
        super("loadVector", new Type[] {JavaKind.class, boolean[].class, int.class, StructuralInput.Memory.class});
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }
}
// @formatter:on
