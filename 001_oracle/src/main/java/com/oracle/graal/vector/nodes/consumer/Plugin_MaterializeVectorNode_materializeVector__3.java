/*
 * Registers a graph-builder plugin for the materializeVector call with parameters (Object,
 * Vector.CharVector, int). The constructor records that signature and the injected stamp for
 * char[]. execute turns each matching call into a MaterializeVectorNode that uses that stamp and
 * takes the three argument nodes in the same order as the call.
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

final class Plugin_MaterializeVectorNode_materializeVector__3 extends GeneratedNodeIntrinsicInvocationPlugin {
    private final Stamp stamp;

    Plugin_MaterializeVectorNode_materializeVector__3(GeneratedPluginInjectionProvider injection) {
        super("materializeVector", new Type[]{Object.class, Vector.CharVector.class, int.class});
        this.stamp = injection.getInjectedStamp(char[].class);
    }

    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // If the builder has this plugin disabled, false is returned and no node is created.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        Stamp nodeStamp = this.stamp;
        ValueNode arg0 = args[0];
        ValueNode arg1 = args[1];
        ValueNode arg2 = args[2];
        // The argument order must match the node constructor: the Object operand, then the char
        // vector, then the int.
        MaterializeVectorNode overrideNode = new MaterializeVectorNode(nodeStamp, arg0, arg1, arg2);
        // Pushing as Object kind makes the node the value the caller receives in place of the
        // call.
        b.addPush(JavaKind.Object, overrideNode);
        return true;
    }
}
