/*
 * Registers the iterator plugin under IteratorNode, the class that declares that intrinsic.
 */
package com.oracle.graal.vector.nodes.lowered;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class IteratorPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        plugins.register(IteratorNode.class, new IteratorPlugin());
    }
}
