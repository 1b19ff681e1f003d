/*
 * Registers ConsumerProxyIntrinsicPlugin for the static VectorConsumerProxyNode.consumer, keyed by
 * its single ConsumerParameter argument.
 */
package com.oracle.graal.vector.nodes.lowered;

import java.lang.reflect.Type;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class ConsumerProxyPluginFactory implements GeneratedPluginFactory
{

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection)
    {
        // The one-element Type array must match consumer's parameter list, or calls to it will not
        // match this plugin.
        plugins.register(new ConsumerProxyIntrinsicPlugin(), VectorConsumerProxyNode.class, "consumer",
            new Type[]{VectorConsumerProxyNode.ConsumerParameter.class});
    }
}
