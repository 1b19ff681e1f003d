/*
 * Binds ConsumerProxyPlugin to VectorConsumerProxyNode, the class that declares the consumer
 * intrinsic.
 */
package com.oracle.graal.vector.nodes.lowered;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class VectorConsumerProxyPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        plugins.register(VectorConsumerProxyNode.class, new ConsumerProxyPlugin());
    }
}
