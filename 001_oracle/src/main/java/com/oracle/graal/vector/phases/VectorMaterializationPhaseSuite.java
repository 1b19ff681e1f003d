/*
 * Runs vector materialization and then simplification in the mid tier, and links the suite to the
 * VECTOR_MATERIALIZATION stage flag. It may run only after guard lowering and FSA.
 */
package com.oracle.graal.vector.phases;

import java.util.Optional;

import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.GraphState.StageFlag;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.tiers.MidTierContext;

public class VectorMaterializationPhaseSuite extends PhaseSuite<MidTierContext> {

    public VectorMaterializationPhaseSuite(CanonicalizerPhase canonicalizer) {
        appendPhase(new VectorMaterializationPhase(canonicalizer));
        appendPhase(new VectorSimplificationPhase(canonicalizer));
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Applicable only after both GUARD_LOWERING and FSA have run, plus any condition the base
        // suite adds.
        return NotApplicable.ifAny(super.notApplicableTo(graphState),
                        NotApplicable.unlessRunAfter(this, StageFlag.GUARD_LOWERING, graphState),
                        NotApplicable.unlessRunAfter(this, StageFlag.FSA, graphState));
    }

    @Override
    public boolean mustApply(GraphState graphState) {
        // A pending VECTOR_MATERIALIZATION requirement forces this suite to run.
        return graphState.requiresFutureStage(StageFlag.VECTOR_MATERIALIZATION) || super.mustApply(graphState);
    }

    @Override
    public void updateGraphState(GraphState graphState) {
        // Marks materialization as done and clears its requirement, so mustApply no longer forces
        // a run on account of it.
        super.updateGraphState(graphState);
        graphState.setAfterStage(StageFlag.VECTOR_MATERIALIZATION);
        graphState.removeRequirementToStage(StageFlag.VECTOR_MATERIALIZATION);
    }
}
