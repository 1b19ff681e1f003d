/*
 * Registers nine invocation plugins under VectorIntrinsicNode, passing each one the injection
 * provider that the caller supplies.
 */
package com.oracle.graal.vector.nodes.producer;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class VectorIntrinsicPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // All nine plugins share one provider instance, so every injected argument they look up
        // comes from the same source.
        plugins.register(VectorIntrinsicNode.class, new ArrayFillPlugin(injection));
        plugins.register(VectorIntrinsicNode.class, new ArrayCopyPlugin(injection));
        plugins.register(VectorIntrinsicNode.class, new ArrayCompactPlugin(injection));
        plugins.register(VectorIntrinsicNode.class, new ArrayReversePlugin(injection));
        plugins.register(VectorIntrinsicNode.class, new ArrayIndexPlugin(injection));
        plugins.register(VectorIntrinsicNode.class, new ArraySumPlugin(injection));
        plugins.register(VectorIntrinsicNode.class, new ArrayMaskPlugin(injection));
        plugins.register(VectorIntrinsicNode.class, new ArrayScalePlugin(injection));
        plugins.register(VectorIntrinsicNode.class, new ArrayNegatePlugin(injection));
    }
}
