/*
 * Registers, under the ProcIdNode class, the invocation plugin object for the getProcID intrinsic,
 * so the graph builder can handle calls to that native method.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// CheckStyle: stop header check
// CheckStyle: stop line length check
public class PluginFactory_ProcIdNode implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(ProcIdNode.class, new Plugin_ProcIdNode_getProcID());
    }
}
