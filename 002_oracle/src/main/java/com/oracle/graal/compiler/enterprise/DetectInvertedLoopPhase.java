/*
 * Marks inverted loops once final canonicalization has run. It runs counted-loop detection over
 * the graph's loop data and sets the inverted flag on the loop node of each counted loop whose
 * counted info reports inversion. Graphs without loops are skipped.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;

public final class DetectInvertedLoopPhase extends BasePhase<LowTierContext> {

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FINAL_CANONICALIZATION, graphState);
    }

    @Override
    protected void run(StructuredGraph graph, LowTierContext context) {
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
        // Fills in the counted-loop information that countedLoops() and counted() read, so it must
        // come first.
        loopsData.detectCountedLoops();
        for (Loop loop : (List<Loop>) loopsData.countedLoops()) {
            if (loop.counted().isInverted()) {
                loop.loop().setInverted(true);
            }
        }
    }

    @Override
    public boolean shouldApply(StructuredGraph graph) {
        return graph.hasLoops();
    }
}
