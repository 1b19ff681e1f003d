/*
 * Registers one invocation plugin, the copyOf plugin built with the given injection provider,
 * under UncheckedCopyOfNode.class so graph building can replace that call with a node.
 */
package com.oracle.graal.vector.replacements;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// @formatter:off
@SuppressWarnings("rawtypes")
public class PluginFactory_UncheckedCopyOfNode implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(UncheckedCopyOfNode.class, new Plugin_UncheckedCopyOfNode_copyOf(injection));
    }
}
