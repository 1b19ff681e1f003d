/*
 * Groups four vector phases that run in a fixed order in the low tier, all sharing one
 * canonicalizer. It ties the group to the VECTOR_LOWERING stage flag: the suite must run while
 * that stage is still required, cannot run twice, and cannot run before low-tier lowering.
 */
package com.oracle.graal.vector.phases;

import java.util.Optional;

import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.GraphState.StageFlag;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;

public class VectorLoweringPhaseSuite extends PhaseSuite<LowTierContext> {

    public VectorLoweringPhaseSuite(CanonicalizerPhase canonicalizer) {
        appendPhase(new VectorLoweringPhase(canonicalizer));
        appendPhase(new VectorConsumerPhase(canonicalizer));
        appendPhase(new VectorSimplificationPhase(canonicalizer));
        appendPhase(new SimdifyVectorPhase(canonicalizer));
    }

    @Override
    public boolean mustApply(GraphState graphState) {
        // Required whenever a later VECTOR_LOWERING stage is still pending, even if the base suite
        // would not require it.
        return graphState.requiresFutureStage(StageFlag.VECTOR_LOWERING) || super.mustApply(graphState);
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Not applicable if any one holds: the base suite objects, VECTOR_LOWERING has already
        // been applied, or LOW_TIER_LOWERING has not run yet.
        return NotApplicable.ifAny(
                        super.notApplicableTo(graphState),
                        NotApplicable.ifApplied(this, StageFlag.VECTOR_LOWERING, graphState),
                        NotApplicable.unlessRunAfter(this, StageFlag.LOW_TIER_LOWERING, graphState));

    }

    @Override
    public void updateGraphState(GraphState graphState) {
        super.updateGraphState(graphState);
        graphState.setAfterStage(StageFlag.VECTOR_LOWERING);
        graphState.removeRequirementToStage(StageFlag.VECTOR_LOWERING);
    }
}
