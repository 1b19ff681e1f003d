/*
 * Bundles four vector phases into one low-tier suite that runs them in the order they were
 * appended. It uses the VECTOR_LOWERING flag in GraphState to decide when it runs. It is forced
 * when a later stage requires it, refused once already applied or before low-tier lowering has
 * run, and marked done after it runs.
 */
package com.oracle.graal.vector.phases;

import java.util.Optional;

import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;

public class VectorLoweringPhaseSuite extends PhaseSuite<LowTierContext> {

    /**
     * appendPhase is an overridable instance method called from the constructor, so this escapes
     * before construction finishes.
     */
    @SuppressWarnings("this-escape")
    public VectorLoweringPhaseSuite(CanonicalizerPhase canonicalizer) {
        // Every phase gets the same canonicalizer instance.
        appendPhase(new VectorLoweringPhase(canonicalizer));
        appendPhase(new VectorConsumerPhase(canonicalizer));
        appendPhase(new VectorSimplificationPhase(canonicalizer));
        appendPhase(new SimdifyVectorPhase(canonicalizer));
    }

    @Override
    public boolean mustApply(GraphState graphState) {
        // A pending requirement for VECTOR_LOWERING forces the suite to run even when the
        // inherited check alone would not.
        return graphState.requiresFutureStage(GraphState.StageFlag.VECTOR_LOWERING) || super.mustApply(graphState);
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The suite is skipped if any one of the three checks reports a reason.
        return NotApplicable.ifAny(
            super.notApplicableTo(graphState),
            NotApplicable.ifApplied(this, GraphState.StageFlag.VECTOR_LOWERING, graphState),
            NotApplicable.unlessRunAfter(this, GraphState.StageFlag.LOW_TIER_LOWERING, graphState));
    }

    @Override
    public void updateGraphState(GraphState graphState) {
        super.updateGraphState(graphState);
        // Recording the stage makes ifApplied refuse a second run. Removing the requirement stops
        // mustApply from forcing one.
        graphState.setAfterStage(GraphState.StageFlag.VECTOR_LOWERING);
        graphState.removeRequirementToStage(GraphState.StageFlag.VECTOR_LOWERING);
    }
}
