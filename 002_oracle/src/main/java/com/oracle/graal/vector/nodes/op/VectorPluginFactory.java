/*
 * Supplies the concat invocation plugins to the compiler's plugin registry. registerPlugins
 * creates one plugin for each vector element type, nine in all, and registers each under
 * VectorConcatNode so that matching concat calls become VectorConcatNode graph nodes.
 */
package com.oracle.graal.vector.nodes.op;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class VectorPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins invocationPlugins, GeneratedPluginInjectionProvider injection) {
        // All nine register calls use the same owner class, and the plugins differ only in the
        // vector parameter types of their concat signatures, so a given call matches the plugin
        // whose vector type it uses.
        invocationPlugins.register(VectorConcatNode.class, new BooleanConcatPlugin());
        invocationPlugins.register(VectorConcatNode.class, new ByteConcatPlugin());
        invocationPlugins.register(VectorConcatNode.class, new ShortConcatPlugin());
        invocationPlugins.register(VectorConcatNode.class, new CharConcatPlugin());
        invocationPlugins.register(VectorConcatNode.class, new IntConcatPlugin());
        invocationPlugins.register(VectorConcatNode.class, new LongConcatPlugin());
        invocationPlugins.register(VectorConcatNode.class, new FloatConcatPlugin());
        invocationPlugins.register(VectorConcatNode.class, new DoubleConcatPlugin());
        invocationPlugins.register(VectorConcatNode.class, new ObjectConcatPlugin());

    }
}
