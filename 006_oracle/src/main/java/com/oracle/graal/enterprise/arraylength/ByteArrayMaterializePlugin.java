/*
 * Turns a node-intrinsic call taking an array, a byte vector and an int index into an
 * ArrayWriteNode whose stamp is that of byte[], and pushes the node as an object value. It differs
 * from the boolean plugin only in the injected stamp.
 */
package com.oracle.graal.enterprise.arraylength;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class ByteArrayMaterializePlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Resolved from the injection provider once, in the constructor, and reused for every call.
     */
    private final Stamp byteArrayStamp;

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (!b.isPluginEnabled(this)) {
            return false;
        }
        Stamp stamp = byteArrayStamp;
        ValueNode array = args[0];
        ValueNode vector = args[1];
        ValueNode index = args[2];
        // Argument order follows the registered signature: array, vector, then index.
        ArrayWriteNode node = new ArrayWriteNode(stamp, array, vector, index);
        b.addPush(JavaKind.Object, node);
        return true;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    ByteArrayMaterializePlugin(GeneratedPluginInjectionProvider injection) {
        byteArrayStamp = injection.getInjectedStamp(byte[].class, false);
    }

}
