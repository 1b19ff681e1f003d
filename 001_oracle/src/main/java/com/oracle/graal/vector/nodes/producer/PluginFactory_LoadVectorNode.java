/*
 * Registers the loadVector invocation plugins for LoadVectorNode in an InvocationPlugins table.
 * Unlike the concat and fill factories, it hands the injection provider to each plugin. A plugin
 * needs a SnippetReflectionProvider to turn a constant kind argument into a JavaKind.
 */
package com.oracle.graal.vector.nodes.producer;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// @formatter:off
@SuppressWarnings("hiding")
public class PluginFactory_LoadVectorNode implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // Plugin 0's constructor looks up SnippetReflectionProvider from the provider at once, so
        // that service must be available when registerPlugins is called.
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__0(injection));
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__1(injection));
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__2(injection));
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__3(injection));
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__4(injection));
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__5(injection));
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__6(injection));
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__7(injection));
        plugins.register(LoadVectorNode.class, new Plugin_LoadVectorNode_loadVector__8(injection));
    }
}
// @formatter:on
