/*
 * Supplies the compiler phase suites for aarch64 enterprise compilations. Construction passes
 * straight to EnterpriseSuitesProvider, and the only change is the dead-code-elimination hook,
 * which here yields an AArch64VectorLoweringPhase. AArch64EnterpriseBackendFactory builds it with
 * use-based address lowering.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.vector.phases.aarch64.AArch64VectorLoweringPhase;

import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.LowTierContext;
import org.graalvm.compiler.phases.tiers.SuitesCreator;

import com.oracle.graal.enterprise.hotspot.EnterpriseSuitesProvider;

/**
 * Suites provider that installs the aarch64 vector lowering phase.
 */
public class AArch64VectorSuites extends EnterpriseSuitesProvider {

    public AArch64VectorSuites(SuitesCreator suitesCreator, GraphBuilderConfiguration.Plugins plugins, GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, BasePhase<CoreProviders> addressLoweringPhase,
                    Replacements replacements) {
        super(suitesCreator, plugins, config, runtime, addressLoweringPhase, replacements);
    }

    /**
     * @return the aarch64 vector lowering phase
     */
    @Override
    public BasePhase<? super LowTierContext> createDeadCodeEliminationPhase() {
        // A new phase object is returned on every call, so no phase instance is shared between
        // suites built from this provider.
        return new AArch64VectorLoweringPhase();
    }
}
