/*
 * Registers both invocation plugins for StringCodepointIndexToByteIndexNode in the given plugin
 * table, giving each the same injection provider; both are keyed to that one class.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

public class StringIndexPluginFactory implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(StringCodepointIndexToByteIndexNode.class, new CodepointIndexIntrinsicPlugin(injection));
        plugins.register(StringCodepointIndexToByteIndexNode.class, new CodepointIndexToByteIndexPlugin(injection));
    }
}
