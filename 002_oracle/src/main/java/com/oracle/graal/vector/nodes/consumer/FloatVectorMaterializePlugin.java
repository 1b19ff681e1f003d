/*
 * Graph-builder plugin for the node intrinsic materializeVector taking (Object, FloatVector, int).
 * When the plugin is enabled, it replaces the call with a MaterializedVectorNode built from the
 * three call arguments in order plus a float[] stamp, and pushes that node as an object result.
 * The stamp is fetched once from the injection provider at construction and reused for every call.
 */
package com.oracle.graal.vector.nodes.consumer;

import com.oracle.graal.vector.nodes.type.Vector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class FloatVectorMaterializePlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Injected once in the constructor and shared by every node this plugin creates.
     */
    private final Stamp floatStamp;

    FloatVectorMaterializePlugin(GeneratedPluginInjectionProvider injection) {
        super("materializeVector", new Type[]{Object.class, Vector.FloatVector.class, int.class});
        this.floatStamp = injection.getInjectedStamp(float[].class, false);
    }

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        // Returning false leaves the invocation unhandled by this plugin, and no node is added.
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        b.addPush(JavaKind.Object, new MaterializedVectorNode(floatStamp, args[0], args[1], args[2]));
        return true;
    }

    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
