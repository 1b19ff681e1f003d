/*
 * Registers nine invocation plugins under VectorProducerNode.
 */
package com.oracle.graal.vector.nodes.producer;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class VectorProducerPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // These plugins are built without arguments, so the injection provider passed in is not
        // used here.
        plugins.register(VectorProducerNode.class, new VectorBinaryPlugin());
        plugins.register(VectorProducerNode.class, new VectorMulPlugin());
        plugins.register(VectorProducerNode.class, new VectorDivPlugin());
        plugins.register(VectorProducerNode.class, new VectorMinPlugin());
        plugins.register(VectorProducerNode.class, new VectorMaxPlugin());
        plugins.register(VectorProducerNode.class, new VectorAndPlugin());
        plugins.register(VectorProducerNode.class, new VectorOrPlugin());
        plugins.register(VectorProducerNode.class, new VectorXorPlugin());
        plugins.register(VectorProducerNode.class, new VectorShiftPlugin());
    }
}
