/*
 * Plugin for a node intrinsic named copyOf whose parameters are JavaKind, Object, int, int, int
 * and Object. execute builds a CopyOfNode and pushes it as an Object result, but only when the
 * first argument, the element kind, is a constant. A non-constant kind is deferred through
 * CopyOfReplacement.function when the builder asks for deferral; otherwise the plugin declines the
 * call.
 */
package com.oracle.graal.vector.replacements;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class CopyOfIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Injected at construction; turns the constant first argument into a JavaKind object.
     */
    private final SnippetReflectionProvider snippetReflection;

	public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] argsIn) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        MetaAccessProvider metaAccess = b.getMetaAccess();
        if (argsIn[0].isConstant()) {
            JavaKind kind = snippetReflection.asObject(JavaKind.class, argsIn[0].asJavaConstant());
            assert kind != null;
            // Arguments 1 to 5 map in order to the node's source, source position, array type,
            // length and gc inputs.
            ValueNode source = argsIn[1];
            ValueNode sourcePosition = argsIn[2];
            ValueNode arrayType = argsIn[3];
            ValueNode length = argsIn[4];
            ValueNode gc = argsIn[5];
            CopyOfNode n = new CopyOfNode(metaAccess, kind, 
                         source, sourcePosition, arrayType, length, gc);
            b.addPush(JavaKind.Object, n);
            return true;
        } else if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, argsIn, CopyOfReplacement.function);
            return true;
        } else {
            // The assertion requires that a non-constant kind reaches this branch only on a
            // builder that could never defer the plugin.
            assert b.canDeferPlugin(this) : b.getClass().toString() + " " + argsIn[0];
            return false;
        }
    }

    @Override
    public Class<? extends Annotation> getSource() {
        // Reports NodeIntrinsic as the annotation this generated plugin stands for.
        return Node.NodeIntrinsic.class;
    }

    CopyOfIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        super("copyOf", 
              new Type[]{JavaKind.class, Object.class, 
              int.class, int.class, int.class, Object.class});
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }
}
