/*
 * Graph-builder plugin for the node intrinsic "loadByte" with arguments object, offset, JavaKind
 * and LocationIdentity. When both the kind and the location are compile-time constants, it turns
 * them into real objects through snippet reflection and pushes a RawLoadNode built from all four
 * arguments. When either is not constant, it defers by putting RawLoadReplacement in its place if
 * the context asks for that. Otherwise it returns false, and an assertion checks that deferral
 * would have been possible.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import java.lang.annotation.Annotation;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.RawLoadNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.word.LocationIdentity;

final class LoadByteIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    private final SnippetReflectionProvider snippetReflection;

    LoadByteIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        super("loadByte", Object.class, long.class, JavaKind.class, LocationIdentity.class);
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    @Override
    public boolean execute(GraphBuilderContext context, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // A disabled plugin returns false, so the call is not handled here.
        if (!context.isPluginEnabled(this)) {
            return false;
        }
        ValueNode object = args[0];
        ValueNode offset = args[1];

        ValueNode kindNode = args[2];
        // RawLoadNode needs a concrete JavaKind and LocationIdentity, so both must be constants
        // before a load can be built.
        if (kindNode.isConstant()) {
            JavaKind kind = snippetReflection.asObject(JavaKind.class, kindNode.asJavaConstant());
            assert kind != null;
            ValueNode locationNode = args[3];
            if (locationNode.isConstant()) {
                LocationIdentity location = snippetReflection.asObject(LocationIdentity.class, locationNode.asJavaConstant());
                assert location != null;
                RawLoadNode load = new RawLoadNode(object, offset, kind, location);
                // The loaded value is always pushed as an Int, whatever the constant kind is, so
                // the stack slot matches an int-returning intrinsic.
                context.addPush(JavaKind.Int, load);
                return true;
            } else if (context.shouldDeferPlugin(this)) {
                context.replacePlugin(this, targetMethod, args, RawLoadReplacement.instance);
                return true;
            } else {
                assert context.canDeferPlugin(this) : context.getClass().toString() + " " + locationNode;
                return false;
            }
        } else if (context.shouldDeferPlugin(this)) {
            context.replacePlugin(this, targetMethod, args, RawLoadReplacement.instance);
            return true;
        } else {
            // The assertion requires that deferral was possible here, so false is only returned
            // where the context chose not to defer.
            assert context.canDeferPlugin(this) : context.getClass().toString() + " " + kindNode;
            return false;
        }
    }
}
