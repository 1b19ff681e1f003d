/*
 * Registers the hasNext plugin under HasNextNode, the class that declares the hasNext intrinsic.
 */
package com.oracle.graal.vector.nodes.lowered;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class HasNextPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        plugins.register(HasNextNode.class, new HasNextPlugin());
    }
}
