/*
 * Adds the AMD64 variant of the enterprise HotSpot lowering provider. Its constructor and
 * initialize both pass their arguments unchanged to HotSpotEnterpriseLoweringProvider, so it keeps
 * no state and adds no behaviour of its own.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.enterprise.hotspot.HotSpotEnterpriseLoweringProvider;

import jdk.graal.compiler.debug.DebugDumpHandlersFactory;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.vector.architecture.VectorArchitecture;

public class AMD64HotSpotEnterpriseLoweringProvider extends HotSpotEnterpriseLoweringProvider {
    /**
     * The basic lowering provider, vector architecture and runtime go to the superclass as given.
     */
    public AMD64HotSpotEnterpriseLoweringProvider(DefaultHotSpotLoweringProvider basicLoweringProvider, VectorArchitecture vectorArchitecture, HotSpotGraalRuntimeProvider runtime) {
        super(basicLoweringProvider, vectorArchitecture, runtime);
    }

    @Override
    public void initialize(OptionValues options, Iterable<DebugDumpHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig vmConfig) {
        // Initialization is done entirely by the superclass, with the same options, dump handler
        // factories, providers and VM config.
        super.initialize(options, factories, providers, vmConfig);
    }
}
