/*
 * Registers nine invocation plugins with ArrayReadNode as the class whose methods they intrinsify.
 * Each plugin is built with the same injection provider so that it can fetch injected arguments
 * later.
 */
package com.oracle.graal.vector.nodes.producer;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class VectorPluginFactory implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // All nine registrations use the same declaring class, ArrayReadNode, and the same
        // provider. Which method each plugin matches comes from the plugin object itself, not from
        // this call.
        plugins.register(ArrayReadNode.class, new VectorOpPluginX(injection));
        plugins.register(ArrayReadNode.class, new VectorOpPluginY(injection));
        plugins.register(ArrayReadNode.class, new VectorOpPluginZ(injection));
        plugins.register(ArrayReadNode.class, new LoadCharVectorPlugin(injection));
        plugins.register(ArrayReadNode.class, new LoadIntVectorPlugin(injection));
        plugins.register(ArrayReadNode.class, new LoadLongVectorPlugin(injection));
        plugins.register(ArrayReadNode.class, new LoadFloatVectorPlugin(injection));
        plugins.register(ArrayReadNode.class, new LoadDoubleVectorPlugin(injection));
        plugins.register(ArrayReadNode.class, new LoadObjectVectorPlugin(injection));
    }
}
