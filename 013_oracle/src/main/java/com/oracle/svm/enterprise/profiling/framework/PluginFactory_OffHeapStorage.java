/*
 * Registers six plugins under OffHeapStorage, one per method the plugin names, each built with the
 * injection provider. It also registers one plugin for read on the nested ReadIsolateThread, which
 * takes no constructor arguments.
 */
package com.oracle.svm.enterprise.profiling.framework;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// Checkstyle: stop
@SuppressWarnings("unused")
public class PluginFactory_OffHeapStorage implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // Every one of these six plugins is registered under the same OffHeapStorage class, one
        // call per plugin.
        plugins.register(OffHeapStorage.class, new Plugin_OffHeapStorage_getAllocationFailedErrorMessage(injection));
        plugins.register(OffHeapStorage.class, new Plugin_OffHeapStorage_getNonStripedProfilingCountersMemorySize(injection));
        plugins.register(OffHeapStorage.class, new Plugin_OffHeapStorage_getStripedProfilingCountersMemorySize(injection));
        plugins.register(OffHeapStorage.class, new Plugin_OffHeapStorage_pointerToProfilingMemoryBase(injection));
        plugins.register(OffHeapStorage.class, new Plugin_OffHeapStorage_profilingMemoryBaseNode(injection));
        plugins.register(OffHeapStorage.class, new Plugin_OffHeapStorage_singleton(injection));
        plugins.register(OffHeapStorage.ReadIsolateThread.class, new Plugin_ReadIsolateThread_read());
    }
}
// Checkstyle: resume
