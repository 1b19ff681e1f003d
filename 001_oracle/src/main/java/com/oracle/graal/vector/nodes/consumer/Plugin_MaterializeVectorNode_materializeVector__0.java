/*
 * Intrinsifies the materializeVector overload taking (Object, BooleanVector, int). When the plugin
 * is enabled, it replaces the call with a MaterializeVectorNode whose stamp is that of a boolean
 * array.
 */
package com.oracle.graal.vector.nodes.consumer;

import com.oracle.graal.vector.nodes.type.Vector;

import java.lang.reflect.Type;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class Plugin_MaterializeVectorNode_materializeVector__0 extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Computed once in the constructor from the injection provider, then reused on every
     * execution.
     */
    private final Stamp stamp;

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // A disabled plugin returns false, so the builder handles the invocation without this
        // node.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        Stamp nodeStamp = this.stamp;
        // Arguments map by position to the declared parameters (Object, BooleanVector, int).
        ValueNode nodeArg1 = args[0];
        ValueNode nodeArg2 = args[1];
        ValueNode nodeArg3 = args[2];
        MaterializeVectorNode node = new MaterializeVectorNode(nodeStamp, nodeArg1, nodeArg2, nodeArg3);
        // The node is pushed as an Object because its value is an array reference.
        b.addPush(JavaKind.Object, node);
        return true;
    }

    Plugin_MaterializeVectorNode_materializeVector__0(GeneratedPluginInjectionProvider injection) {
        // The name and parameter types must match the target method exactly for this plugin to be
        // chosen over the other overloads.
        super("materializeVector", new Type[]{Object.class, Vector.BooleanVector.class, int.class});
        // The boolean[] stamp means the materialized result is treated as a boolean array.
        this.stamp = injection.getInjectedStamp(boolean[].class);
    }
}
