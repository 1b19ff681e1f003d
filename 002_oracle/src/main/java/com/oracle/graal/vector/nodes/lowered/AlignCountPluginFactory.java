/*
 * Registers the getAlignCount plugin under AlignCountNode, the class that declares that intrinsic,
 * so the graph builder finds the plugin when it parses such a call.
 */
package com.oracle.graal.vector.nodes.lowered;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class AlignCountPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        plugins.register(AlignCountNode.class, new AlignCountPlugin());
    }
}
