/*
 * Registers the invocation plugins that turn MaterializeVectorNode method calls into graph nodes.
 * It adds nine plugins for the materializeVector overloads, numbered 0 to 8, and two for the
 * allocator factories, eleven in all. Every plugin is keyed on MaterializeVectorNode and receives
 * the injection provider when it is built.
 */
package com.oracle.graal.vector.nodes.consumer;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class PluginFactory_MaterializeVectorNode implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // Each overload plugin reads what it needs from the injection provider at construction;
        // plugin 0, for example, takes its boolean[] result stamp from it.
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__0(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__1(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__2(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__3(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__4(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__5(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__6(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__7(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_materializeVector__8(injection));
        // The two allocator plugins come last. Registration order has no effect on which plugin
        // matches a call, since matching is by method name and parameter types.
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_objectAllocator(injection));
        plugins.register(MaterializeVectorNode.class, new Plugin_MaterializeVectorNode_primitiveAllocator(injection));
    }
}
