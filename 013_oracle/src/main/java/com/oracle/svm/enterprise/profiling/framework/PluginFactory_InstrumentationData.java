/*
 * Registers invocation plugins for InstrumentationData and its nested types Storage,
 * LogicCompareAndSwapInt, SideEffectFreeCas64Bit and the three SideEffectFreeWrite sizes. Only the
 * two singleton plugins receive the injection provider.
 */
package com.oracle.svm.enterprise.profiling.framework;

import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginFactory;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;

// Checkstyle: stop
@SuppressWarnings("unused")
public class PluginFactory_InstrumentationData implements GeneratedPluginFactory {

    @Override
    public void registerPlugins(InvocationPlugins plugins, GeneratedPluginInjectionProvider injection) {
        // Each register call binds one plugin to the class that declares the method it handles, so
        // every nested type is registered under its own class.
        plugins.register(InstrumentationData.class, new Plugin_InstrumentationData_singleton(injection));
        plugins.register(InstrumentationData.LogicCompareAndSwapInt.class, new Plugin_LogicCompareAndSwapInt_casInt());
        plugins.register(InstrumentationData.SideEffectFreeCas64Bit.class, new Plugin_SideEffectFreeCas64Bit_casLong());
        plugins.register(InstrumentationData.SideEffectFreeWrite16Bit.class, new Plugin_SideEffectFreeWrite16Bit_write());
        plugins.register(InstrumentationData.SideEffectFreeWrite32Bit.class, new Plugin_SideEffectFreeWrite32Bit_write());
        plugins.register(InstrumentationData.SideEffectFreeWrite64Bit.class, new Plugin_SideEffectFreeWrite64Bit_write());
        plugins.register(InstrumentationData.Storage.class, new Plugin_Storage_singleton(injection));
    }
}
// Checkstyle: resume
