package com.oracle.graal.compiler.enterprise.phases;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Optional;

import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.graph.Position;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.spi.CoreProvidersDelegate;
import jdk.graal.compiler.nodes.virtual.EscapeObjectState;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.schedule.SchedulePhase;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.MapCursor;

/**
 * This phase walks the graph and looks at all live values at every frame state and records the
 * results in debug counters, optionally logging a histogram per node type.
 */
public class FrameStateLivenessStatisticsPhase extends BasePhase<CoreProvidersDelegate> {
    public static final class Options {
        public static final OptionKey<Boolean> FrameStateLivenessStatistics = new OptionKey<>(false);
        public static final OptionKey<Boolean> DumpDetailedNodeTypeStats = new OptionKey<>(false);
    }

    public static final CounterKey HeldLiveCount = DebugContext.counter("FrameStateValuesHeldLive");
    public static final CounterKey TotalLiveCount = DebugContext.counter("FrameStateValuesTotalLive");
    public static final CounterKey LoopHeldLiveCount = DebugContext.counter("FrameStateLoopValuesHeldLive");

    /**
     * The first decrement of a node starts from its full usage count. The node is queued only when
     * the count lands exactly on zero. Example: a node with 3 usages, 2 of them from frame states,
     * goes 3, 2, 1 and stays out of the queue.
     */
    private static void decrementUsageCount(Node n, EconomicMap<Node, Integer> remainingUsageCounts, Deque<Node> unusedNodes) {
        //@formatter:off
        int newCount = (remainingUsageCounts.containsKey(n) ? remainingUsageCounts.get(n) : n.getUsageCount()) - 1;
        //@formatter:on
        remainingUsageCounts.put(n, newCount);
        if (newCount == 0) {
            unusedNodes.add(n);
        }
    }

    /**
     * Each non-null frame-state value or virtual object counts once toward TotalLiveCount, when it
     * first enters the map. Every reference from a frame state then removes one usage.
     */
    private static void findFrameStateInputs(StructuredGraph graph, EconomicMap<Node, Integer> remainingUsageCounts, Deque<Node> unusedNodes) {

        for (FrameState frameState : graph.getNodes(FrameState.TYPE)) {
            for (ValueNode v : frameState.values()) {
                if (v != null) {
                    // This value is live at the frame state.
                    if (!remainingUsageCounts.containsKey(v)) {
                        TotalLiveCount.increment(graph.getDebug());
                    }

                    // We need to ignore this usage.
                    decrementUsageCount(v, remainingUsageCounts, unusedNodes);
                }
            }
            if (frameState.virtualObjectMappings() != null) {
                for (EscapeObjectState escapeObjectState : frameState.virtualObjectMappings()) {
                    if (!remainingUsageCounts.containsKey(escapeObjectState.object())) {
                        TotalLiveCount.increment(graph.getDebug());
                    }
                    decrementUsageCount(escapeObjectState.object(), remainingUsageCounts, unusedNodes);
                }
            }
        }
    }

    /**
     * For each phi that still has uses outside frame states, this flood-fills its usages. If no
     * fixed node is reached, the phi is treated as used only from frame states. Floating users
     * whose count is already zero or below are not expanded. The phi itself is not revisited, so
     * loop cycles end.
     */
    private static void findRedundantPhis(StructuredGraph graph, EconomicMap<Node, Integer> remainingUsageCounts, Deque<Node> unusedNodes) {

        MapCursor<Node, Integer> itr = remainingUsageCounts.getEntries();
        while (itr.advance()) {
            if (itr.getKey() instanceof PhiNode && itr.getValue() > 0) {
                // Need to find if this phi really is exclusively a frame state input.
                PhiNode phi = (PhiNode) itr.getKey();

                // We will use flood fill to look at all the usages.
                NodeFlood checked = new NodeFlood(graph);
                Deque<Node> worklist = new ArrayDeque<>();
                worklist.add(phi);
                checked.add(phi);
                boolean frameStateOnly = true;

                // The walk stops at the first fixed usage found.
                while (!worklist.isEmpty() && frameStateOnly) {
                    Node toCheck = worklist.pop();

                    // Check that all usages of this are frame states or that they have
                    // already been checked.
                    for (Node use : toCheck.usages()) {
                        if (use instanceof FrameState) {
                            // Nothing to do.
                            continue;
                        }

                        if (use instanceof FixedNode) {
                            // This is a fixed wrt to schedule so it can't be exclusively a
                            // frame state input.
                            frameStateOnly = false;
                            break;
                        }

                        // A floating user that is not yet proven dead is walked further.
                        if (!(use == phi || checked.isMarked(use) || (remainingUsageCounts.containsKey(use) && remainingUsageCounts.get(use) <= 0))) {
                            worklist.add(use);
                            checked.add(use);
                        }
                    }
                }

                if (frameStateOnly) {
                    // All usages of the phi are only in FrameStates.
                    // Set the usage count to be zero so usages of the phi will make
                    // everything considered only reachable from a frame state.
                    remainingUsageCounts.put(phi, 0);
                    // Queued so that computeTransitivelyUnused can release the phi's own inputs.
                    unusedNodes.add(phi);
                }
            }
        }

    }

    /**
     * Drains the queue. Each dead node releases one usage from each of its Value and Condition
     * inputs; other input types do not propagate. Inputs whose count reaches zero are queued in
     * turn.
     */
    private static void computeTransitivelyUnused(StructuredGraph graph, EconomicMap<Node, Integer> remainingUsageCounts, Deque<Node> unusedNodes) {
        while (!unusedNodes.isEmpty()) {
            Node unused = unusedNodes.pop();

            // Now check what this is used by.
            for (Position pos : unused.inputPositions()) {
                if (pos.getInputType() == InputType.Value || pos.getInputType() == InputType.Condition) {
                    // This input is used by a node that only leads transitively to a frame
                    // state.
                    Node input = pos.get(unused);
                    // An input first reached here is counted as live as well.
                    if (!remainingUsageCounts.containsKey(input)) {
                        TotalLiveCount.increment(graph.getDebug());
                    }

                    // Queues the input once its count reaches zero.
                    decrementUsageCount(input, remainingUsageCounts, unusedNodes);
                }
            }
        }
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Always applicable. run() does nothing unless a counter or the dump option is enabled.
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProvidersDelegate context) {
        DebugContext debug = graph.getDebug();
        if (HeldLiveCount.isEnabled(debug) || TotalLiveCount.isEnabled(debug) || LoopHeldLiveCount.isEnabled(debug) || Options.DumpDetailedNodeTypeStats.getValue(graph.getOptions())) {
            // Initial schedule so we can use block information.
            SchedulePhase.runWithoutContextOptimizations(graph, SchedulePhase.SchedulingStrategy.LATEST_OUT_OF_LOOPS);
            NodeMap<HIRBlock> nodeToBlock = graph.getLastSchedule().getNodeToBlockMap();

            // Firstly walk the framestates to find the set of used values which are recompute-able
            // from a framestate.
            // Also keep track of the remaining uses of values which aren't just frame state uses.
            // This map is mostly like an exclusive set since, if it is decremented to zero, we know
            // the value is only used from a frame state and can be recomputed from there.
            EconomicMap<Node, Integer> remainingUsageCounts = EconomicMap.create();
            Deque<Node> unusedNodes = new ArrayDeque<>();
            // Order matters. Frame-state uses are removed first, so the phi check sees only the
            // remaining non-frame-state uses. The transitive walk then drains the queue that both
            // steps filled.
            findFrameStateInputs(graph, remainingUsageCounts, unusedNodes);
            findRedundantPhis(graph, remainingUsageCounts, unusedNodes);

            // unusedNodes should currently contain all values which are not used by anything which
            // isn't also a frame state.
            // Walk all of the inputs of these transitive values and mark them as unreachable as
            // well.
            // This should capture all of the values which are only used by nodes which only lead to
            // frame state uses.
            // We need decrement the remaining usage counts and then if they hit zero they are also
            // marked as unused, and so on.
            computeTransitivelyUnused(graph, remainingUsageCounts, unusedNodes);

            // Every value still in the map with a count of zero is now proven to only be reachable
            // by frame states.
            // Walk entries and add it to either HeldLiveCount and/or LoopHeldLiveCount
            if (HeldLiveCount.isEnabled(debug) || LoopHeldLiveCount.isEnabled(debug)) {
                MapCursor<Node, Integer> itr = remainingUsageCounts.getEntries();
                while (itr.advance()) {
                    // Only entries exactly at zero are counted as held live.
                    if (itr.getValue() == 0) {
                        HeldLiveCount.increment(debug);

                        // Nodes with no block in the schedule are never counted as held inside a
                        // loop.
                        if (nodeToBlock.get(itr.getKey()) != null && nodeToBlock.get(itr.getKey()).getLoopDepth() > 0) {
                            LoopHeldLiveCount.increment(debug);
                        }
                    }
                }
            }

            if (Options.DumpDetailedNodeTypeStats.getValue(graph.getOptions())) {
                // Histogram of node classes whose count is zero.
                EconomicMap<NodeClass<?>, Integer> typeCounts = EconomicMap.create();
                MapCursor<Node, Integer> itr = remainingUsageCounts.getEntries();
                while (itr.advance()) {
                    if (itr.getValue() == 0) {
                        NodeClass<?> nc = itr.getKey().getNodeClass();
                        if (!typeCounts.containsKey(nc)) {
                            typeCounts.put(nc, 1);
                        } else {
                            typeCounts.put(nc, typeCounts.get(nc) + 1);
                        }
                    }
                }

                MapCursor<NodeClass<?>, Integer> itr2 = typeCounts.getEntries();
                while (itr2.advance()) {
                    debug.log("  %s = %d", itr2.getKey().shortName(), itr2.getValue());
                }
            }
        }
    }
}
