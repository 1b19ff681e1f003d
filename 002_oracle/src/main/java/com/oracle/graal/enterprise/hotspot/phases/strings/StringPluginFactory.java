/*
 * Registers this package's invocation plugins on IntArrayInliner, building each one from the given
 * injection provider.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class StringPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // All three plugins share the IntArrayInliner class; each is identified by its method name
        // and parameter types, as BytesIntrinsicPlugin's constructor shows for bytes(byte[]).
        plugins.register(IntArrayInliner.class, new BytesIntrinsicPlugin(injection));
        plugins.register(IntArrayInliner.class, new IntArrayIntrinsicPlugin(injection));
        plugins.register(IntArrayInliner.class, new LoadByteIntrinsicPlugin(injection));
    }
}
