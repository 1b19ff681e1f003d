/*
 * A compiler phase that removes optimistic guards from the graph. It runs while the
 * OPTIMISTIC_GUARDS stage is still required. It first folds every GuardFoldable node, then deletes
 * fixed optimistic guards that no longer have users, and lowers each remaining one to an if.
 * Folding comes first because it drops guard users, which leaves more fixed guards unused.
 * Afterwards it clears the stage requirement.
 */
package com.oracle.graal.guards.optimistic.memory;

import java.util.Iterator;
import java.util.Optional;

import com.oracle.graal.guards.optimistic.GuardFoldable;
import com.oracle.graal.guards.optimistic.OptimisticFixedGuardNode;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.phases.Phase;

/**
 * Folds all {@link GuardFoldable} nodes of the graph, then removes unused
 * {@link OptimisticFixedGuardNode}s and lowers the remaining ones to ifs.
 */
public class OptimisticGuardsPhase extends Phase {
    @Override
    public boolean mustApply(GraphState graphState) {
        // Forced to run while a later OPTIMISTIC_GUARDS stage is still pending, even if the
        // default check would skip it.
        return graphState.requiresFutureStage(GraphState.StageFlag.OPTIMISTIC_GUARDS) || super.mustApply(graphState);
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase never reports itself as not applicable.
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph) {
        Iterator<Node> it = graph.getNodes().iterator();
        while (it.hasNext()) {
            Node node = it.next();
            if (node instanceof GuardFoldable foldable) {
                foldable.foldGuard();
            }
        }
        Iterator<OptimisticFixedGuardNode> guardsIterator = graph.getNodes(OptimisticFixedGuardNode.TYPE).iterator();
        while (guardsIterator.hasNext()) {
            OptimisticFixedGuardNode guard = guardsIterator.next();

            // Fixed guards that nothing depends on after folding are removed from the control flow
            // instead of being lowered.
            if (guard.usages().isEmpty()) {
                graph.removeFixed(guard);
                continue;
            }

            // Each remaining guard still has users, so it is kept as an explicit if.
            guard.lowerToIf();
        }
    }

    @Override
    public void updateGraphState(GraphState graphState) {
        super.updateGraphState(graphState);
        // Clears the requirement so mustApply no longer forces this phase.
        graphState.removeRequirementToStage(GraphState.StageFlag.OPTIMISTIC_GUARDS);
    }
}
