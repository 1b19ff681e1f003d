/*
 * Binds ConsumePlugin to PartialVectorConsumerNode, the class that declares the consume intrinsic.
 */
package com.oracle.graal.vector.nodes.lowered;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class PartialVectorConsumerPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        plugins.register(PartialVectorConsumerNode.class, new ConsumePlugin());
    }

}
