/*
 * Registers both finish overloads under FinishConsumerNode; the two plugins share the name finish
 * and are told apart by their parameter lists.
 */
package com.oracle.graal.vector.nodes.lowered;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class VectorFinishPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injectionProvider) {
        plugins.register(FinishConsumerNode.class, new FinishBinaryPlugin());
        // The second registration adds the three-argument overload with the long step alongside
        // the first one.
        plugins.register(FinishConsumerNode.class, new FinishTernaryPlugin());
    }

}
