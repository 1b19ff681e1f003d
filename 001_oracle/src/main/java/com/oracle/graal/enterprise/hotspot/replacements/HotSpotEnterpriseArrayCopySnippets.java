/*
 * Extends the HotSpot array-copy snippets by giving them a mid-tier pre-lowering phase suite that
 * runs the optimistic aliasing analysis, with a canonicalizer handed to that phase.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.guards.optimistic.memory.OptimisticAliasingAnalysisPhase;

import java.util.function.Supplier;

import jdk.graal.compiler.hotspot.replacements.arraycopy.HotSpotArraycopySnippets;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;

public class HotSpotEnterpriseArrayCopySnippets extends HotSpotArraycopySnippets {

    @Override
    protected Supplier<PhaseSuite<CoreProviders>> midTierPreLoweringPhaseFactory() {
        // Each call of the supplier builds a new suite holding one phase, so separate compilations
        // do not share phase objects.
        return () -> {
            final var result = new PhaseSuite<CoreProviders>();
            result.appendPhase(new OptimisticAliasingAnalysisPhase(CanonicalizerPhase.create()));
            return result;
        };
    }

}
