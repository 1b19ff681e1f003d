/*
 * Walks every loop that counted-loop detection did not mark as counted and looks for a
 * FixedGuardNode in one of two places: the first body node after the loop begin, or the last body
 * node before the back edge when the loop has exactly one loop end. If EnterpriseLoop reports that
 * the guard's condition could act as a counted-loop condition at that position, the guard is
 * lowered to an if and a debug counter is bumped. At most one guard per loop is expanded, because
 * the loop-start case skips the back-edge search. The phase only needs loops, and it refuses to
 * run once guards are at the frame-states-at-deopts stage.
 */
package com.oracle.graal.compiler.enterprise.phases;

import com.oracle.graal.loops.enterprise.EnterpriseLoop;

import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.debug.Assertions;
import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.FixedGuardNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.LoopEndNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.PostRunCanonicalizationPhase;

/**
 * Phase that converts guards into ifs of the loop counter if they could be used for the control
 * condition of the loop.
 */
public class CountedLoopEarlyGuardExpansionPhase extends PostRunCanonicalizationPhase<CoreProviders> {

    /**
     * Incremented once for each guard lowered to an if, in the debug context of the graph being
     * processed.
     */
    public static final CounterKey ExpandedGuards = DebugContext.counter("CountedLoopEarlyGuardExpansion_ExpandedGuards");

    public CountedLoopEarlyGuardExpansionPhase(CanonicalizerPhase canonicalizer) {
        super(canonicalizer);
    }

    @Override
    public Optional<BasePhase.NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase is not applicable if the canonicalizer passed to the constructor is not
        // applicable to this graph state, or if frame states already sit at deopts.
        return BasePhase.NotApplicable.ifAny(canonicalizer.notApplicableTo(graphState),
                        BasePhase.NotApplicable.when(graphState.getGuardsStage().areFrameStatesAtDeopts(), "This phase must run before FSA to pass the GraphOrder.assertSchedulableGraph assertion"));
    }

    /**
     * Only checks for loops; run repeats the same test, so calling run directly on a loop-free
     * graph is also harmless.
     */
    public boolean shouldApply(StructuredGraph graph) {
        return graph.hasLoops();
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        if (!graph.hasLoops()) {
            return;
        }
        // Loop data comes from the context's provider, and counted-loop detection on it must run
        // before nonCountedLoops is read, otherwise every loop would still look non-counted.
        LoopsData ld = context.getLoopsDataProvider().getLoopsData(graph);

        ld.detectCountedLoops();
        for (Loop loop : ld.nonCountedLoops()) {
            // Guards against visiting a loop that detection already proved counted; only such
            // loops can gain from turning a guard into a counted-loop exit.
            assert !loop.isCounted() : Assertions.errorMessage("Must not be counted originally", loop);
            FixedNode bodyNode = loop.loopBegin().next();

            /* Find first body node. */
            while (EnterpriseLoop.canSkipBodyNode(bodyNode, false)) {
                bodyNode = ((FixedWithNextNode) bodyNode).next();
            }
            if (bodyNode instanceof FixedGuardNode fg) {

                // Lowering and then continuing means the back-edge guard of the same loop is not
                // examined in this run.
                if (potentialCountedCondition(fg, loop, EnterpriseLoop.IfPosition.LoopStart)) {
                    fg.lowerToIf();
                    ExpandedGuards.increment(graph.getDebug());
                    continue;
                }
            }

            List<LoopEndNode> len = loop.loopBegin().loopEnds().snapshot();
            // With several loop ends there is no single path into the back edge, so the end-side
            // search is only done for exactly one end.
            if (len.size() == 1) {
                /* Find body node leading to the backedge. */
                bodyNode = (FixedNode) len.getFirst().predecessor();
                // Same skipping rule as at the loop start, but walking backwards through
                // predecessors from the loop end.
                while (EnterpriseLoop.canSkipBodyNode(bodyNode, false)) {
                    bodyNode = (FixedNode) bodyNode.predecessor();
                }
                if (bodyNode instanceof FixedGuardNode fg) {
                    if (potentialCountedCondition(fg, loop, EnterpriseLoop.IfPosition.LoopEnd)) {
                        fg.lowerToIf();
                        ExpandedGuards.increment(graph.getDebug());
                    }
                }
            }

        }

    }

    private static boolean potentialCountedCondition(FixedGuardNode fg, Loop loop, EnterpriseLoop.IfPosition ifPosition) {
        // Only whether counted-loop condition data could be built matters; the returned data
        // itself is discarded.
        EnterpriseLoop.CountedLoopConditionData c = EnterpriseLoop.detectCountedLoopIfFromCondition(loop, fg.condition(), false, ifPosition, true, null);
        return c != null;
    }
}
