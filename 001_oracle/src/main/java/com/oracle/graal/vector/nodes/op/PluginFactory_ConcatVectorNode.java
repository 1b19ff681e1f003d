/*
 * Registers the concat invocation plugins for ConcatVectorNode in an InvocationPlugins table, so
 * that these plugins can take over calls to its concat methods while graphs are built. The factory
 * keeps no state. registerPlugins is its only entry point, and it registers each plugin under
 * ConcatVectorNode.class.
 */
package com.oracle.graal.vector.nodes.op;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// @formatter:off
@SuppressWarnings("hiding")
public class PluginFactory_ConcatVectorNode implements GeneratedPluginFactory {
    /**
     * The injection provider goes unused because none of these plugin constructors takes it, which
     * differs from the LoadVectorNode factory.
     */
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__0());
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__1());
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__2());
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__3());
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__4());
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__5());
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__6());
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__7());
        plugins.register(ConcatVectorNode.class, new Plugin_ConcatVectorNode_concat__8());
    }
}
// @formatter:on
