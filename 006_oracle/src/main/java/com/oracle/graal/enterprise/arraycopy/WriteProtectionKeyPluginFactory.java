/*
 * Registers the plugin that handles WriteProtectionKeyNode.writeProtectionKeyRegister calls during
 * graph building.
 */
package com.oracle.graal.enterprise.arraycopy;

import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.word.WordBase;

public class WriteProtectionKeyPluginFactory implements GeneratedPluginFactory {
    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injections) {
        // The single WordBase argument class must match the method's parameter for the plugin to
        // bind.
        plugins.register(new WriteProtectionKeyPlugin(), WriteProtectionKeyNode.class, "writeProtectionKeyRegister", WordBase.class);
    }
}
