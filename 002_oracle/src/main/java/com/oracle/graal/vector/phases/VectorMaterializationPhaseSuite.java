/*
 * Groups vector materialization and simplification into a mid-tier suite driven by the
 * VECTOR_MATERIALIZATION flag. It may run only after both guard lowering and FSA. A pending
 * requirement forces it to run, and running it clears that requirement.
 */
package com.oracle.graal.vector.phases;

import java.util.Optional;

import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.tiers.MidTierContext;

public class VectorMaterializationPhaseSuite extends PhaseSuite<MidTierContext> {
    public VectorMaterializationPhaseSuite(CanonicalizerPhase canonicalizer) {
        // Materialization runs first, so simplification sees the nodes it produced.
        appendPhase(new VectorMaterializationPhase(canonicalizer));
        appendPhase(new VectorSimplificationPhase(canonicalizer));
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState)
    {
        // Each unlessRunAfter check reports a reason until its stage is recorded, so both stages
        // must come before this suite.
        return NotApplicable.ifAny(
            super.notApplicableTo(graphState),
            NotApplicable.unlessRunAfter(this, GraphState.StageFlag.GUARD_LOWERING, graphState),
            NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FSA, graphState));
    }

    @Override
    public boolean mustApply(GraphState graphState) {
        // Requiring VECTOR_MATERIALIZATION in a future stage is enough to force the suite to run.
        return graphState.requiresFutureStage(GraphState.StageFlag.VECTOR_MATERIALIZATION) || super.mustApply(graphState);
    }

    @Override
    public void updateGraphState(GraphState graphState) {
        super.updateGraphState(graphState);
        graphState.setAfterStage(GraphState.StageFlag.VECTOR_MATERIALIZATION);
        // Clearing the requirement after marking the stage means mustApply falls back to the
        // inherited answer alone.
        graphState.removeRequirementToStage(GraphState.StageFlag.VECTOR_MATERIALIZATION);
    }
}
