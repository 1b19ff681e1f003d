/*
 * Builds the standard amd64 HotSpot backend factory with the enterprise backend and foreign calls
 * substituted, and reports it as "economy-enterprise". AMD64EnterpriseBackendFactory extends it
 * without overriding those two choices, so they hold there as well.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import jdk.vm.ci.hotspot.HotSpotCodeCacheProvider;
import jdk.vm.ci.hotspot.HotSpotJVMCIRuntime;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotBackend;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotBackendFactory;
import org.graalvm.compiler.hotspot.meta.HotSpotHostForeignCallsProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.hotspot.word.HotSpotWordTypes;

public class EconomyAMD64BackendFactory extends AMD64HotSpotBackendFactory {

    public String getName() {
        return "economy-enterprise";
    }

    @Override
    protected AMD64HotSpotBackend createBackend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        // Being in the same package lets this factory call the protected constructor of the
        // package-private AMD64EnterpriseBackend.
        return new AMD64EnterpriseBackend(config, runtime, providers);
    }

    protected HotSpotHostForeignCallsProvider createForeignCalls(HotSpotJVMCIRuntime jvmciRuntime, HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, HotSpotCodeCacheProvider codeCache,
                    HotSpotWordTypes wordTypes, Value[] nativeABICallerSaveRegisters) {
        // All six arguments pass through unchanged to AMD64EnterpriseForeignCalls.
        return new AMD64EnterpriseForeignCalls(jvmciRuntime, runtime, metaAccess, codeCache, wordTypes, nativeABICallerSaveRegisters);
    }

}
