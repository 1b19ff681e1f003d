/*
 * Registers the two ArrayIntrinsics invocation plugins: bytes(byte[]) is handled by
 * ByteArrayIntrinsicPlugin and ints(int[]) by NodeIntrinsicPlugin. Both are built from the same
 * injection provider, which supplies injected arguments such as snippet reflection.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class BytesIntsPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(new ByteArrayIntrinsicPlugin(injection), ArrayIntrinsics.class, "bytes", byte[].class);
        plugins.register(new NodeIntrinsicPlugin(injection), ArrayIntrinsics.class, "ints", int[].class);
    }
}
