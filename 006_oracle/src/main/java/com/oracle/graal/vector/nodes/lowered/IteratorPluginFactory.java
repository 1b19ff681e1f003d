/*
 * Registers IteratorIntrinsicPlugin for the static IteratorNode.iterator, which takes one
 * consumer.
 */
package com.oracle.graal.vector.nodes.lowered;

import java.lang.reflect.Type;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class IteratorPluginFactory implements GeneratedPluginFactory
{

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection)
    {
        // The signature is a single Consumer parameter, so only that overload is intercepted.
        plugins.register(new IteratorIntrinsicPlugin(), IteratorNode.class, "iterator",
            new Type[]{PartialVectorConsumerNode.Consumer.class});
    }
}
