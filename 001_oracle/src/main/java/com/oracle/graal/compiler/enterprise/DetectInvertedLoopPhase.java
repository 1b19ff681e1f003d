/*
 * After final canonicalization, recomputes the counted loops of a graph and marks the control-flow
 * loop of each inverted counted loop as inverted. Graphs without loops are skipped.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Optional;

import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;

/**
 * Detect loops that are inverted following their counted encodings
 */
public final class DetectInvertedLoopPhase extends BasePhase<LowTierContext> {

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Reported as not applicable until the graph state shows final canonicalization has run.
        return NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FINAL_CANONICALIZATION, graphState);
    }

    @Override
    protected void run(StructuredGraph graph, LowTierContext context) {
        LoopsData ld = context.getLoopsDataProvider().getLoopsData(graph);
        // Counted loop detection has to run first so countedLoops has entries to return.
        ld.detectCountedLoops();
        for (Loop lex : ld.countedLoops()) {
            if (lex.counted().isInverted()) {
                lex.getCFGLoop().setInverted(true);
            }
        }
    }

    @Override
    public boolean shouldApply(StructuredGraph graph) {
        return graph.hasLoops();
    }
}
