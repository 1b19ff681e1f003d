/*
 * Specializes the shared enterprise suites provider for RISC-V 64: the constructor hands every
 * argument to the superclass unchanged, and the class supplies its own low-tier cleanup phase as
 * an anonymous BasePhase over LowTierContext.
 */
package com.oracle.graal.enterprise.hotspot.riscv64;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.graal.compiler.phases.tiers.SuitesCreator;

public class EnterpriseSuitesProvider extends com.oracle.graal.enterprise.hotspot.EnterpriseSuitesProvider {
    public EnterpriseSuitesProvider(SuitesCreator suitesCreator, GraphBuilderConfiguration.Plugins plugins, GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider hotspotGraalRuntime,
                                    BasePhase<CoreProviders> addressLowering, Replacements replacements) {
        // All arguments, including the address lowering phase chosen by the backend factory, go to
        // the superclass unmodified; this class keeps no state of its own.
        super(suitesCreator, plugins, config, hotspotGraalRuntime, addressLowering, replacements);
    }

    @Override
    public BasePhase<? super LowTierContext> createLowTierCleanupPhase() {
        // A new phase object is created on each call, so separate callers never share a phase
        // instance.
        return new BasePhase<LowTierContext>() {
            @Override
            protected void run(StructuredGraph graph, LowTierContext context) {
                throw GraalError.unimplementedOverride();
            }
        };
    }
}
