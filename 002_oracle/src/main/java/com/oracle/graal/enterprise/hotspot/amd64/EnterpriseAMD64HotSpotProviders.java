/*
 * Provides the AMD64 enterprise lowering provider. It passes a default lowerer, a vector
 * architecture and the runtime to EnterpriseHotSpotLoweringProvider, and its initialize override
 * only delegates to the superclass with the same arguments.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.enterprise.hotspot.EnterpriseHotSpotLoweringProvider;
import com.oracle.graal.vector.architecture.VectorArchitecture;

import jdk.graal.compiler.debug.DebugHandlersFactory;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.options.OptionValues;

/**
 * Architecture-specific enterprise lowering provider for amd64.
 */
public class EnterpriseAMD64HotSpotProviders extends EnterpriseHotSpotLoweringProvider {
    public EnterpriseAMD64HotSpotProviders(DefaultHotSpotLoweringProvider lowerer, VectorArchitecture vectorArchitecture, HotSpotGraalRuntimeProvider runtime) {
        super(lowerer, vectorArchitecture, runtime);
    }

    /**
     * Delegates with identical arguments, so initialization behaves exactly as in
     * EnterpriseHotSpotLoweringProvider.
     */
    @Override
    public void initialize(OptionValues options, Iterable<DebugHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig config) {
        super.initialize(options, factories, providers, config);
    }
}
