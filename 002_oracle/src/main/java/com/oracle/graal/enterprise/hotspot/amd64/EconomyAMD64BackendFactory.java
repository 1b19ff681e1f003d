/*
 * Registers an AMD64 HotSpot backend factory named economy-enterprise. It swaps in the enterprise
 * backend and the enterprise foreign-calls provider and leaves lowering and suites to the standard
 * AMD64 factory. EnterpriseAMD64BackendFactory extends this class, so both factories share this
 * backend and these foreign calls.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotBackend;
import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotBackendFactory;
import jdk.graal.compiler.hotspot.meta.HotSpotHostForeignCallsProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.hotspot.word.HotSpotWordTypes;
import jdk.vm.ci.hotspot.HotSpotCodeCacheProvider;
import jdk.vm.ci.hotspot.HotSpotJVMCIRuntime;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.Value;

/**
 * Enterprise specific economy amd64 backend factory.
 *
 * Provides the enterprise backend and foreign calls.
 */
public class EconomyAMD64BackendFactory extends AMD64HotSpotBackendFactory {
    @Override
    public String getName() {
        return "economy-enterprise";
    }

    /**
     * The enterprise backend always builds one of its vector LIR generators, so even this economy
     * configuration emits code through them.
     */
    @Override
    protected AMD64HotSpotBackend createBackend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        return new EnterpriseAMD64Backend(config, runtime, providers);
    }

    /**
     * The arguments are forwarded unchanged. The returned provider links the code-point index stub
     * during initialization, before the default AMD64 stubs are linked.
     */
    @Override
    protected HotSpotHostForeignCallsProvider createForeignCalls(HotSpotJVMCIRuntime jvmciRuntime, HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, HotSpotCodeCacheProvider codeCache,
                    HotSpotWordTypes wordTypes, Value[] nativeABICallerSaveRegisters) {
        return new EnterpriseAMD64ForeignCalls(jvmciRuntime, runtime, metaAccess,
                        codeCache, wordTypes, nativeABICallerSaveRegisters);
    }
}
