/*
 * Drops the frame state of a counted loop's header when the loop has one loop end and its body can
 * neither deoptimize nor cause side effects. The walk goes from the header to the loop end, jumps
 * over the limit test into the body and follows only FixedWithNextNode successors; any other node
 * stops the walk and keeps the state. On every run, even for a graph without loops, the graph's
 * frame state verification is then weakened to skip loops.
 */
package com.oracle.graal.enterprise.narrowing;

import org.graalvm.compiler.nodes.DeoptimizingNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.LoopEndNode;
import org.graalvm.compiler.nodes.StateSplit;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.util.GraphUtil;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.MidTierContext;

public class LoopFrameStateRemovalPhase extends BasePhase<MidTierContext> {
    protected void removeLoopFrameStates(StructuredGraph graph, MidTierContext context) {
        if (graph.hasLoops()) {
            LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
            // Every loop is checked, and detectCounted decides whether it qualifies.
            for (LoopEx loop : loopsData.loops()) {
                if (loop.detectCounted()) {
                    clearLoopStateAfter(loop);
                }
            }
        }

        // Loop headers may have lost their frame states, so loops are exempt from verification
        graph.weakenFrameStateVerification(StructuredGraph.FrameStateVerification.ALL_EXCEPT_LOOPS);
    }

    private static void clearLoopStateAfter(LoopEx loop) {
        FrameState stateAfter = loop.loopBegin().stateAfter();
        // Loops with several loop ends, or headers without a frame state, are left alone.
        if (loop.loopBegin().loopEnds().count() <= 1 && stateAfter != null) {
            FixedNode node = loop.loopBegin().next();
            while (!(node instanceof LoopEndNode)) {
                // The controlling exit test is passed by continuing in the loop body.
                if (node == loop.counted().getLimitTest()) {
                    node = loop.counted().getBody().next();
                    continue;
                }
                // A node that may deoptimize could need the header's state, so the state is kept.
                if (node instanceof DeoptimizingNode) {
                    return;
                }
                // Side-effecting state splits also keep the state.
                if (node instanceof StateSplit && ((StateSplit) node).hasSideEffect()) {
                    return;
                }
                if (node instanceof FixedWithNextNode) {
                    node = ((FixedWithNextNode) node).next();
                    continue;
                }
                // Any other fixed node, such as a control split, ends the walk with the state
                // kept.
                return;
            }

            // The body neither deoptimizes nor has side effects, so the loop header needs no
            // frame state
            loop.loopBegin().setStateAfter(null);
            // The frame state is deleted only if nothing else still uses it.
            GraphUtil.tryKillUnused(stateAfter);
        }
    }

    @Override
    protected void run(StructuredGraph graph, MidTierContext context) {
        removeLoopFrameStates(graph, context);
    }
}
