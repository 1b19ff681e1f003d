/*
 * Registers nine fill plugins with the invocation plugins, all under VectorFillNode. There is one
 * plugin for each Java primitive type and one for Object, so a fill call with any element type is
 * handled by its own plugin.
 */
package com.oracle.graal.vector.nodes.producer;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class VectorGeneratedPlugins implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        // Every registration names VectorFillNode as the owner, so each plugin has to be told
        // apart by the method it binds.
        plugins.register(VectorFillNode.class, new FillBooleanPlugin());
        plugins.register(VectorFillNode.class, new FillBytePlugin());
        plugins.register(VectorFillNode.class, new FillShortPlugin());
        plugins.register(VectorFillNode.class, new FillCharPlugin());
        plugins.register(VectorFillNode.class, new FillIntPlugin());
        plugins.register(VectorFillNode.class, new FillLongPlugin());
        plugins.register(VectorFillNode.class, new FillFloatPlugin());
        plugins.register(VectorFillNode.class, new FillDoublePlugin());
        plugins.register(VectorFillNode.class, new FillObjectPlugin());
    }
}
