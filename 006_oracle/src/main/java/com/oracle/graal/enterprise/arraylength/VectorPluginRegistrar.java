/*
 * Registers invocation plugins for intrinsic methods keyed on ArrayWriteNode. Nine
 * materializeVector overloads share the parameters object, vector and int and differ only in the
 * vector class, so each element type resolves to its own plugin instance. Two further plugins
 * handle objectAllocator and primitiveAllocator. Every plugin receives the same injection
 * provider, from which the shown plugins take their result stamps.
 */
package com.oracle.graal.enterprise.arraylength;

import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class VectorPluginRegistrar implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // The pairing matters: the boolean plugin builds a boolean[]-stamped node for
        // BooleanVector, and the byte plugin builds a byte[] one for ByteVector.
        plugins.register(new BooleanArrayMaterializePlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.BooleanVector.class, int.class);
        plugins.register(new ByteArrayMaterializePlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.ByteVector.class, int.class);
        plugins.register(new ShortArrayIntrinsicPlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.ShortVector.class, int.class);
        plugins.register(new CharArrayIntrinsicPlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.CharVector.class, int.class);
        plugins.register(new IntArrayIntrinsicPlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.IntVector.class, int.class);
        plugins.register(new LongArrayIntrinsicPlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.LongVector.class, int.class);
        plugins.register(new FloatArrayIntrinsicPlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.FloatVector.class, int.class);
        plugins.register(new DoubleArrayIntrinsicPlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.DoubleVector.class, int.class);
        plugins.register(new ObjectArrayIntrinsicPlugin(injection), ArrayWriteNode.class, "materializeVector", Object.class, Vector.ObjectVector.class, int.class);
        plugins.register(new SingleNodeIntrinsicPlugin(injection), ArrayWriteNode.class, "objectAllocator", Class.class);
        // Keyed by a JavaKind argument, unlike objectAllocator, which takes a Class.
        plugins.register(new NewArrayIntrinsicPlugin(injection), ArrayWriteNode.class, "primitiveAllocator", JavaKind.class);
    }

}
