/*
 * Mid-tier loop phase that reuses the inherited safepoint optimizer but replaces its decision on
 * whether a loop runs briefly enough to drop its safepoint. run may schedule the graph first and
 * passes that schedule to the optimizer, which uses it to weigh each loop node by how often its
 * block runs relative to the loop entry. A loop counts as brief only if it has no foreign call
 * that is not a guaranteed safepoint, is in the iteration range tied to the strip-mining inner
 * trip count, and keeps its weighted cycle estimate within a fixed limit. The
 * AssumeIntLoopsAreShort option skips these checks and uses the inherited answer.
 */
package com.oracle.graal.compiler.enterprise.phases;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.loop.phases.LoopSafepointEliminationPhase;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.extended.ForeignCallNode;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.phases.schedule.SchedulePhase;
import jdk.graal.compiler.phases.tiers.MidTierContext;

public class EnterpriseSafepointEliminationPhase extends LoopSafepointEliminationPhase {

    public static class Options {
        // @formatter:off
        @Option(help = "Assume all int loops, no matter how complex, finish quickly and are" +
                        "thus short running.", type = OptionType.Debug)
        public static final OptionKey<Boolean> AssumeIntLoopsAreShort = new OptionKey<>(false);
        // @formatter:on
    }

    @Override
    protected final void run(StructuredGraph graph, MidTierContext context) {
        // A schedule is computed only when RemoveLoopSafepoints is on. Otherwise sched stays null,
        // and the optimizer reports loops in the iteration range as not brief.
        final boolean needsSchedule = LoopSafepointEliminationPhase.Options.RemoveLoopSafepoints.getValue(graph.getOptions());
        StructuredGraph.ScheduleResult sched = null;
        if (needsSchedule) {
            // Runs with the EARLIEST strategy before getLastSchedule is read, so the node-to-block
            // map used by loopIsLightweight comes from this call.
            SchedulePhase.runWithoutContextOptimizations(graph, SchedulePhase.SchedulingStrategy.EARLIEST);
            sched = graph.getLastSchedule();
        }
        // simulateOnly is false here, so a loop in the iteration range still has to pass the
        // schedule-based cost check.
        new EnterpriseSafepointOptimizer(graph, context, sched, false).optimizeSafepoints().apply();
    }

    public static class EnterpriseSafepointOptimizer extends SafepointOptimizer {
        private final StructuredGraph.ScheduleResult sched;
        /**
         * When true, loopIsInBriefRange accepts a loop in the iteration range without consulting
         * the schedule or computing its cost.
         */
        private final boolean simulateOnly;

        public EnterpriseSafepointOptimizer(StructuredGraph graph, MidTierContext context, StructuredGraph.ScheduleResult sched, boolean simulateOnly) {
            super(graph, context);
            this.sched = sched;
            this.simulateOnly = simulateOnly;
        }

        @Override
        public boolean loopIsInBriefRange(Loop loop) {
            if (Options.AssumeIntLoopsAreShort.getValue(loop.loopBegin().getOptions())) {
                return super.loopIsInBriefRange(loop);
            }
            if (loopContainsNonSafepointingForeignCall(loop)) {
                return false;
            }
            // The strip-mining inner-loop trip count, read from the loop's options, serves as the
            // iteration limit for this check.
            final int innerLoopDefaultTrips = CountedStripMiningPhase.Options.CountedStripMiningInnerLoopTrips.getValue(loop.loopBegin().getOptions());
            if (loopIsInIterationRange(loop, innerLoopDefaultTrips)) {
                if (simulateOnly) {
                    return true;
                }
                // With no schedule there are no block frequencies to weigh nodes by, so the loop
                // is reported as not brief.
                if (sched == null) {
                    return false;
                }
                if (loopIsLightweight(loop, sched)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Sums, over each node of loop.whole() that has a block in the schedule, the node's estimated
     * cycles times its block frequency divided by the frequency of the block holding the loop's
     * forward end. For example, a 2-cycle node in a block of frequency 50, with an entry frequency
     * of 0.5, adds 2 * 100 = 200. Nodes missing from the node-to-block map add nothing.
     */
    public static boolean loopIsLightweight(Loop loop, StructuredGraph.ScheduleResult sched) {
        double loopEntryFrequency = sched.blockFor(loop.loopBegin().forwardEnd()).getRelativeFrequency();
        double cost = 0;
        for (Node n : loop.whole().nodes()) {
            HIRBlock block = sched.getNodeToBlockMap().get(n);
            if (block != null) {
                double loopLocalFrequency = block.getRelativeFrequency() / loopEntryFrequency;
                cost += n.estimatedNodeCycles().value * loopLocalFrequency;
            }
        }
        // The limit works out to 4 * 10^9 / 1000 = 4,000,000 estimated cycles. A cost exactly
        // equal to it still counts as lightweight.
        return cost <= MAX_NON_SAFEPOINT_LOOP_TIME;
    }

    // upper bound on the estimated cycles a loop may run without a safepoint
    private static final double MAX_NON_SAFEPOINT_LOOP_TIME = 4 * Math.pow(10d, 9) / 1000;

    /**
     * Scans loop.inside(), unlike the loop.whole() walk in loopIsLightweight, and returns on the
     * first foreign call that is not a guaranteed safepoint.
     */
    private static boolean loopContainsNonSafepointingForeignCall(Loop loop) {
        for (Node n : loop.inside().nodes()) {
            if (n instanceof ForeignCallNode fc && !fc.isGuaranteedSafepoint()) {
                return true;
            }
        }
        return false;
    }
}
