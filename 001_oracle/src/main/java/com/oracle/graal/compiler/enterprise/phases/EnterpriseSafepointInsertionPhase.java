/*
 * Runs the base loop safepoint insertion and then, when UseLoopExitSafepoints and
 * GenLoopSafepoints are both enabled and the graph has loops, places a new SafepointNode directly
 * after each qualifying loop exit. Loops are skipped in substitution graphs or when
 * canExitsSafepoint() is false. Exits are skipped when their state after is absent or points at an
 * exception-handling or placeholder bytecode index.
 */
package com.oracle.graal.compiler.enterprise.phases;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.SafepointNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.common.LoopSafepointInsertionPhase;
import jdk.graal.compiler.phases.tiers.MidTierContext;
import jdk.vm.ci.code.BytecodeFrame;

public class EnterpriseSafepointInsertionPhase extends LoopSafepointInsertionPhase {

    public static class Options {
        /**
         * Defaults to true, so exit safepoints are added unless this option is turned off.
         */
        public static final OptionKey<Boolean> UseLoopExitSafepoints = new OptionKey<>(true);
    }

    /**
     * Extends {@link LoopSafepointInsertionPhase#run} to insert additional {@link SafepointNode}s
     * at loop exits. This change can be disabled with the {@code UseLoopExitSafepoints} option.
     */
    @Override
    protected void run(StructuredGraph graph, MidTierContext context) {
        // The base phase always runs first, so the early returns below only suppress the extra
        // exit safepoints.
        super.run(graph, context);
        if (!Options.UseLoopExitSafepoints.getValue(graph.getOptions())) {
            return;
        }
        if (!graph.hasLoops()) {
            return;
        }
        if (GraalOptions.GenLoopSafepoints.getValue(graph.getOptions())) {
            // Both node lists are snapshotted so the walk is not disturbed while new safepoint
            // nodes are added to the graph.
            for (LoopBeginNode loopBeginNode : graph.getNodes(LoopBeginNode.TYPE).snapshot()) {
                if (graph.isSubstitution() || !loopBeginNode.canExitsSafepoint()) {
                    continue;
                }
                for (LoopExitNode lex : loopBeginNode.loopExits().snapshot()) {
                    FrameState stateAfter = lex.stateAfter();
                    if (stateAfter == null || stateAfter.isExceptionHandlingBCI() || BytecodeFrame.isPlaceholderBci(stateAfter.bci)) {
                        continue;
                    }
                    try (DebugCloseable s = lex.withNodeSourcePosition()) {
                        SafepointNode safepointNode = graph.add(new SafepointNode());
                        graph.addAfterFixed(lex, safepointNode);
                        // Links the new safepoint to the loop exit it follows.
                        safepointNode.setLoopLink(lex);
                    }
                }
            }
        }
    }
}
