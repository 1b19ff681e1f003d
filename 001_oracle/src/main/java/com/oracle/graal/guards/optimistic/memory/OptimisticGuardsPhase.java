/*
 * Takes optimistic guarding back out of a graph. Every OptimisticGuardedNode is reverted, then
 * each OptimisticFixedGuardNode is either deleted, if nothing uses it, or lowered to an if. The
 * canonicalizer passed to the constructor runs after that. Updating the graph state clears the
 * OPTIMISTIC_GUARDS requirement, so the phase is forced only while that stage is still pending.
 */
package com.oracle.graal.guards.optimistic.memory;

import com.oracle.graal.guards.optimistic.OptimisticFixedGuardNode;
import com.oracle.graal.guards.optimistic.OptimisticGuardedNode;

import java.util.Optional;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.PostRunCanonicalizationPhase;

public class OptimisticGuardsPhase extends PostRunCanonicalizationPhase<CoreProviders> {

    public OptimisticGuardsPhase(CanonicalizerPhase canonicalizer) {
        super(canonicalizer);
    }

    @Override
    public boolean mustApply(GraphState graphState) {
        // The phase must run while the graph still requires the OPTIMISTIC_GUARDS stage, or when
        // the superclass demands it.
        return graphState.requiresFutureStage(GraphState.StageFlag.OPTIMISTIC_GUARDS) || super.mustApply(graphState);
    }

    @Override
    public Optional<BasePhase.NotApplicable> notApplicableTo(GraphState graphState) {
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        // The reverts come first, so the guard loop below sees only the usages that remain after
        // every guarded node has been reverted.
        for (Node guarded : graph.getNodes()) {
            if (guarded instanceof OptimisticGuardedNode) {
                OptimisticGuardedNode optimisticGuardedNode = (OptimisticGuardedNode) guarded;
                optimisticGuardedNode.revert();
            }
        }

        // Delete checked guards without usages, lower the remaining ones.
        for (OptimisticFixedGuardNode guard : graph.getNodes(OptimisticFixedGuardNode.TYPE)) {
            // An unused guard is unlinked from fixed control flow, while a guard that still has
            // usages is turned into an explicit if.
            if (guard.usages().isEmpty()) {
                graph.removeFixed(guard);
            } else {
                guard.lowerToIf();
            }
        }
    }

    @Override
    public void updateGraphState(GraphState graphState) {
        // Dropping the requirement stops mustApply from forcing this phase again on the same
        // graph.
        super.updateGraphState(graphState);
        graphState.removeRequirementToStage(GraphState.StageFlag.OPTIMISTIC_GUARDS);
    }
}
