/*
 * Turns a loadVector intrinsic call on a char[] into a LoadVectorNode built from its four
 * arguments. The element kind must be a graph constant for the node to be made immediately. A call
 * with a variable kind is handed back to the builder for deferral, keyed to the char[] replacement
 * function.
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

final class Plugin_LoadVectorNode_loadVector__3 extends GeneratedNodeIntrinsicInvocationPlugin {

    private final SnippetReflectionProvider snippetReflection;

    /**
     * Creates a plugin for the {@code LoadVectorNode.loadVector} node intrinsic.
     *
     * @param injection the object providing injected argument
     */
    Plugin_LoadVectorNode_loadVector__3(GeneratedPluginInjectionProvider injection) {
        // The char[] entry in this type list picks out the overload; the other three entries match
        // the rest of the loadVector family.
        super("loadVector", new Type[]{JavaKind.class, char[].class, int.class, StructuralInput.Memory.class});
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        // For example, a call whose first argument is a constant JavaKind folds here at once,
        // while one whose kind comes from a parameter goes to the deferral check below.
        if (args[0].isConstant()) {
            JavaKind kind = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
            assert kind != null;
            ValueNode array = args[1];
            ValueNode offset = args[2];
            ValueNode memory = args[3];

            LoadVectorNode node = new LoadVectorNode(kind, array, offset, memory);
            b.addPush(JavaKind.Object, node);
            return true;
        }
        if (b.shouldDeferPlugin(this)) {
            // Deferral records the call with the same target and arguments, to be expanded later
            // by the char[] replacement's FUNCTION; true marks it handled for now.
            b.replacePlugin(this, targetMethod, args, PluginReplacementNode_LoadVectorNode_loadVector__3.FUNCTION);
            return true;
        }
        assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
        return false;
    }
}
