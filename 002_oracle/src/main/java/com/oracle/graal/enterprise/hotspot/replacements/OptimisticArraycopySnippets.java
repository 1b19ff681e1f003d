/*
 * Array copy snippets whose mid-tier pre-lowering factory builds, on each call, a new phase suite.
 * The suite holds only an optimistic aliasing analysis phase, which wraps a fresh canonicalizer.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import com.oracle.graal.guards.optimistic.memory.OptimisticAliasingAnalysisPhase;

import java.util.function.Supplier;

import jdk.graal.compiler.hotspot.replacements.arraycopy.HotSpotArraycopySnippets;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;

public class OptimisticArraycopySnippets extends HotSpotArraycopySnippets {
    protected Supplier<PhaseSuite<CoreProviders>> midTierPreLoweringPhaseFactory() {
        return (() -> {
            PhaseSuite<CoreProviders> phaseSuite = new PhaseSuite<>();
            phaseSuite.appendPhase(new OptimisticAliasingAnalysisPhase(CanonicalizerPhase.create()));
            return phaseSuite;
        });
    }
}
