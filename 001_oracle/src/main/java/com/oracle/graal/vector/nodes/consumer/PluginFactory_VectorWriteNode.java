/*
 * Registers the single invocation plugin for VectorWriteNode's initializingWrite method. Unlike
 * the MaterializeVectorNode plugins, this one is built without the injection provider.
 */
package com.oracle.graal.vector.nodes.consumer;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class PluginFactory_VectorWriteNode implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(VectorWriteNode.class, new Plugin_VectorWriteNode_initializingWrite());
    }
}
