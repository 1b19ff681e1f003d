/*
 * Registers, under the TimeStampNode class, the invocation plugin object for the readCPUTimeStamp
 * intrinsic, so the graph builder can handle calls to that native method.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// CheckStyle: stop header check
// CheckStyle: stop line length check
public class PluginFactory_TimeStampNode implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(TimeStampNode.class, new Plugin_TimeStampNode_readCPUTimeStamp());
    }
}
