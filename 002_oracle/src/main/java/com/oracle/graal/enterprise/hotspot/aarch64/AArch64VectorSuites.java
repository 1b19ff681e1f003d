/*
 * Supplies the AArch64 compilation suites: construction goes unchanged to
 * EnterpriseSuitesProvider, and the one override replaces the low-tier cleanup phase with the
 * AArch64 vector lowering phase. The address lowering phase and the suites creator handed in by
 * the factory are used as given, so the factory decides how addresses are lowered and which base
 * suites are built.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.enterprise.hotspot.EnterpriseSuitesProvider;
import com.oracle.graal.vector.phases.aarch64.AArch64VectorLoweringPhase;

import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.graal.compiler.phases.tiers.SuitesCreator;

/**
 * Suites provider that uses the aarch64 specific vector lowering phase.
 */
public class AArch64VectorSuites extends EnterpriseSuitesProvider {

    public AArch64VectorSuites(SuitesCreator suitesCreator, GraphBuilderConfiguration.Plugins plugins, GraalHotSpotVMConfig gHotSpotVmConfig, HotSpotGraalRuntimeProvider provider, BasePhase<CoreProviders> addressLowering,
                    Replacements replacements) {
        super(suitesCreator, plugins, gHotSpotVmConfig, provider, addressLowering, replacements);
    }

    /**
     * Each call builds a new phase instance, so separate callers never share one phase object. The
     * vector lowering runs in the slot the superclass reserves for low-tier cleanup.
     */
    @Override
    public BasePhase<? super LowTierContext> createLowTierCleanupPhase() {
        return new AArch64VectorLoweringPhase();
    }
}
