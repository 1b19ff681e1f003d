/*
 * Registers the fill invocation plugins for FillVectorNode in an InvocationPlugins table, so that
 * these plugins can take over calls to its fill methods while graphs are built. The factory keeps
 * no state, and it registers each plugin under FillVectorNode.class.
 */
package com.oracle.graal.vector.nodes.producer;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// @formatter:off
@SuppressWarnings("hiding")
public class PluginFactory_FillVectorNode implements GeneratedPluginFactory {
    /**
     * The injection provider is ignored here because each fill plugin is built with no arguments.
     */
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__0());
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__1());
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__2());
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__3());
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__4());
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__5());
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__6());
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__7());
        plugins.register(FillVectorNode.class, new Plugin_FillVectorNode_fill__8());
    }
}
// @formatter:on
