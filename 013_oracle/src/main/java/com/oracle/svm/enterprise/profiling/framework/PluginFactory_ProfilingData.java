/*
 * Registers one plugin, for the singleton method of ProfilingData, passing the injection provider
 * into its constructor.
 */
package com.oracle.svm.enterprise.profiling.framework;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// Checkstyle: stop
@SuppressWarnings("unused")
public class PluginFactory_ProfilingData implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        plugins.register(ProfilingData.class, new Plugin_ProfilingData_singleton(injection));
    }
}
// Checkstyle: resume
