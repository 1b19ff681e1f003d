/*
 * Registers one compile-time invocation plugin for each of the nine fill overloads on
 * VectorBroadcastNode: one per primitive type plus Object. The graph builder passes its plugin
 * table to registerPlugins, and from then on a fill call with a matching parameter type is offered
 * to the plugin bound to that type.
 */
package com.oracle.graal.enterprise.vector2;

import java.lang.reflect.Type;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class FillPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider existingPlugins) {
        // Each Type array must equal the overload's parameter list exactly, because the table is
        // keyed by class, name and parameter types; boolean.class and Boolean.class are different
        // keys.
        plugins.register(new FillPluginBoolean(), VectorBroadcastNode.class, "fill", new Type[]{boolean.class});
        plugins.register(new FillPluginByte(), VectorBroadcastNode.class, "fill", new Type[]{byte.class});
        plugins.register(new FillPluginShort(), VectorBroadcastNode.class, "fill", new Type[]{short.class});
        plugins.register(new FillPluginChar(), VectorBroadcastNode.class, "fill", new Type[]{char.class});
        plugins.register(new FillPluginInt(), VectorBroadcastNode.class, "fill", new Type[]{int.class});
        plugins.register(new FillPluginLong(), VectorBroadcastNode.class, "fill", new Type[]{long.class});
        plugins.register(new FillPluginFloat(), VectorBroadcastNode.class, "fill", new Type[]{float.class});
        plugins.register(new FillPluginDouble(), VectorBroadcastNode.class, "fill", new Type[]{double.class});
        plugins.register(new FillPluginObject(), VectorBroadcastNode.class, "fill", new Type[]{Object.class});
    }

}
