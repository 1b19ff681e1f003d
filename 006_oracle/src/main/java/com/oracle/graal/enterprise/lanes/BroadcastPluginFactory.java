/*
 * Registers the broadcast plugin for the three-argument BroadcastNode.broadcast signature
 * (JavaKind, int, int). The injection provider is passed on so the plugin can read its reflection
 * provider.
 */
package com.oracle.graal.enterprise.lanes;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

/**
 * Generated factory for creating graph builder plugins for methods annotated by
 * {@link Node.NodeIntrinsic}.
 */
public class BroadcastPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(new BroadcastPlugin(injection), BroadcastNode.class, "broadcast", JavaKind.class, int.class, int.class);
    }
}
