/*
 * Provides the lowering that AMD64EnterpriseBackendFactory installs for amd64. It passes the
 * default lowerer, vector architecture, runtime and registers to
 * HotSpotEnterpriseLoweringProvider. Its initialize forwards all four arguments unchanged to the
 * parent, so in its shown code it behaves as the parent class does.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import org.graalvm.compiler.debug.DebugHandlersFactory;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.hotspot.meta.HotSpotRegistersProvider;
import org.graalvm.compiler.options.OptionValues;

import com.oracle.graal.enterprise.hotspot.HotSpotEnterpriseLoweringProvider;
import com.oracle.graal.vector.architecture.VectorArchitecture;

public class AMD64EnterpriseLowerer extends HotSpotEnterpriseLoweringProvider {

    public AMD64EnterpriseLowerer(DefaultHotSpotLoweringProvider lowererDelegate, VectorArchitecture vectorArchitecture, HotSpotGraalRuntimeProvider runtime, HotSpotRegistersProvider registers) {
        super(lowererDelegate, vectorArchitecture, runtime, registers);
    }

    @Override
    public void initialize(OptionValues values, Iterable<DebugHandlersFactory> factories, HotSpotProviders providers, GraalHotSpotVMConfig config) {
        super.initialize(values, factories, providers, config);
    }
}
