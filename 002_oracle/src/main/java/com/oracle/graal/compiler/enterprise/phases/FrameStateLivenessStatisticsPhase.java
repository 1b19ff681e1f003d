/*
 * Counts values in a compiled graph that stay alive only because deoptimization frame states refer
 * to them, and reports the counts through debug counters and, optionally, a histogram by node
 * class. computeStatistics runs three passes that share one map and one work queue. The map holds,
 * for each node, how many of its usages are not yet proven dead. Seeding subtracts frame-state
 * references, phi marking finds phis whose non-frame-state usages never reach a fixed node, and
 * propagation subtracts the usages coming from dead nodes. The passes must run in this order,
 * because each one reads the counts left by the one before.
 */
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

public class FrameStateLivenessStatisticsPhase extends BasePhase<CoreProvidersDelegate> {
    public static final class FrameStateOptions {
        public static final OptionKey<Boolean> collectStatistics = new OptionKey<>(false);

        /**
         * When set, the statistics are computed even with every counter disabled, and the number
         * of held-live nodes in each node class is logged.
         */
        public static final OptionKey<Boolean> logNodeClassHistogram = new OptionKey<>(false);
    }

    /**
     * Counts the nodes whose remaining usage count fell to zero, meaning they are used only by
     * frame states or by other such nodes.
     */
    public static final CounterKey valuesHeldLive = DebugContext.counter("FrameStateValuesHeldLive");
    /**
     * Incremented only the first time a node enters the map, so it counts distinct nodes reached,
     * not references to them.
     */
    public static final CounterKey valuesTotalLive = DebugContext.counter("FrameStateValuesTotalLive");
    /**
     * Counts the subset of held-live nodes whose scheduled block has a loop depth above zero.
     */
    public static final CounterKey loopValuesHeldLive = DebugContext.counter("FrameStateLoopValuesHeldLive");

    /**
     * The count starts at the node's full usage count the first time the node is seen, and a node
     * is queued only at the step that reaches exactly zero. For example, a node with 3 usages that
     * is referenced by two frame states goes 3 to 2 to 1 and is never queued.
     */
    private static void decrementUsage(Node n, EconomicMap<Node, Integer> map, Deque<Node> queue) {
        int usage = (map.containsKey(n) ? map.get(n) : n.getUsageCount());
        usage--;
        map.put(n, usage);
        if (usage == 0) {
            queue.add(n);
        }
    }

    /**
     * Frame-state references are treated as dead usages, so each non-null value and each virtual
     * object's object removes one usage from the node it points to.
     */
    private static void seedFromFrameStates(StructuredGraph graph, EconomicMap<Node, Integer> deadUsages, Deque<Node> queue) {
        for (FrameState fs : graph.getNodes(FrameState.TYPE)) {
            for (ValueNode n : fs.values()) {
                if (n != null) {
                    if (!deadUsages.containsKey(n)) {
                        valuesTotalLive.increment(graph.getDebug());
                    }
                    decrementUsage(n, deadUsages, queue);
                }
            }

            // The virtual object mappings can be null, so they are read only after the check.
            if (fs.virtualObjectMappings() != null) {
                for (EscapeObjectState mo : fs.virtualObjectMappings()) {
                    if (!deadUsages.containsKey(mo.object())) {
                        valuesTotalLive.increment(graph.getDebug());
                    }
                    decrementUsage(mo.object(), deadUsages, queue);
                }
            }
        }
    }

    private static void markFloatingPhis(StructuredGraph graph, EconomicMap<Node, Integer> deadUsages, Deque<Node> queue) {
        MapCursor<Node, Integer> cursor = deadUsages.getEntries();
        while (cursor.advance()) {
            // Only phis that kept usages after seeding are examined, and they must already be in
            // the map, so only phis that some frame state refers to.
            if (cursor.getKey() instanceof PhiNode && cursor.getValue() > 0) {
                // we have a potential Phi that is a leaf of the usage graph and only used by
                // FrameStates
                // explore the usage graph around it and see if it is floating or not
                PhiNode phi = (PhiNode) cursor.getKey();
                boolean isFloating = true;
                NodeFlood flood = new NodeFlood(graph);
                Deque<Node> workQueue = new ArrayDeque<>();
                workQueue.add(phi);
                flood.add(phi);

                // The walk stops as soon as one fixed usage shows that the phi feeds real
                // computation.
                while (!workQueue.isEmpty() && isFloating) {
                    Node node = workQueue.pop();
                    for (Node usage : node.usages()) {
                        if (usage instanceof FrameState) {
                            continue;
                        }
                        if (usage instanceof FixedNode) {
                            isFloating = false;
                            break;
                        }

                        // The starting phi and nodes already flooded are skipped, so cycles
                        // through loop phis end. Usages already proven dead (count zero or below)
                        // are not followed. For example, an add that only feeds back into the phi
                        // leaves the phi floating.
                        if (usage != phi && !flood.isMarked(usage) && (!deadUsages.containsKey(usage) || deadUsages.get(usage) > 0)) {
                            workQueue.add(usage);
                            flood.add(usage);
                        }
                    }
                }
                if (isFloating) {
                    // Forcing the count to zero makes propagation treat the phi as dead and
                    // discount its inputs.
                    deadUsages.put(phi, 0);
                    queue.add(phi);
                }
            }
        }
    }

    /**
     * Each dead node removes one usage from each of its Value and Condition inputs, so deadness
     * flows backward along data edges until no more counts reach zero. Inputs of other types are
     * not discounted.
     */
    private static void propagateLiveness(StructuredGraph graph, EconomicMap<Node, Integer> deadUsages, Deque<Node> queue) {
        while (!queue.isEmpty()) {
            Node node = queue.pop();

            for (Position pos : node.inputPositions()) {
                if (pos.getInputType() == InputType.Value || pos.getInputType() == InputType.Condition) {
                    Node input = pos.get(node);
                    if (!deadUsages.containsKey(input)) {
                        valuesTotalLive.increment(graph.getDebug());
                    }
                    decrementUsage(input, deadUsages, queue);
                }
            }
        }
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return ALWAYS_APPLICABLE;
    }

    protected void computeStatistics(StructuredGraph graph, CoreProvidersDelegate context) {
        DebugContext debug = graph.getDebug();
        // All the work, including scheduling, is skipped unless at least one counter or the
        // histogram option is on.
        if (!valuesHeldLive.isEnabled(debug) && !valuesTotalLive.isEnabled(debug) && !loopValuesHeldLive.isEnabled(debug) && !FrameStateOptions.logNodeClassHistogram.getValue(graph.getOptions())) {
            return;
        }
        // The schedule exists only to give each node a block for the loop-depth check.
        // Latest-out-of-loops placement keeps nodes out of loops where possible.
        SchedulePhase.runWithoutContextOptimizations(graph, SchedulePhase.SchedulingStrategy.LATEST_OUT_OF_LOOPS);
        NodeMap<HIRBlock> nodeToBlock = graph.getLastSchedule().getNodeToBlockMap();

        // the Map matches nodes to the number of usages not yet found to be dead
        EconomicMap<Node, Integer> deadUsages = EconomicMap.create();
        ArrayDeque<Node> queue = new ArrayDeque<>();

        // leaves of the usage graph are nodes only used by FrameStates
        seedFromFrameStates(graph, deadUsages, queue);

        // search for floating phis that eventually only go to FrameState and add to the queue
        markFloatingPhis(graph, deadUsages, queue);

        // recurse through the queue, discounting usages by nodes that aren't live, thus finding
        // more leaves, and adding those to the queue
        propagateLiveness(graph, deadUsages, queue);

        // now, we have a set of leaves of the usage graph (anything with no usages left is only
        // used by frameStates or floating phis)
        // for each such leaf, increment the count
        if (valuesHeldLive.isEnabled(debug) || loopValuesHeldLive.isEnabled(debug)) {
            MapCursor<Node, Integer> cursor = deadUsages.getEntries();
            while (cursor.advance()) {
                // Example: node n has 2 usages, a frame state and an add used only by a frame
                // state. Seeding sets n to 1 and the add to 0. Propagation discounts n to 0, so
                // both nodes count as held live.
                if (cursor.getValue() == 0) {
                    valuesHeldLive.increment(debug);
                    // A node with no block in the schedule is counted as held live but never as a
                    // loop value.
                    if (nodeToBlock.get(cursor.getKey()) != null && nodeToBlock.get(cursor.getKey()).getLoopDepth() > 0) {
                        loopValuesHeldLive.increment(debug);
                    }
                }
            }
        }

        if (FrameStateOptions.logNodeClassHistogram.getValue(graph.getOptions())) {
            // log a histogram of the nodeclasses
            EconomicMap<NodeClass, Integer> classOccurred = EconomicMap.create();
            MapCursor<Node, Integer> cursor = deadUsages.getEntries();
            while (cursor.advance()) {
                // The histogram counts the same zero-count nodes as valuesHeldLive, grouped by
                // node class.
                if (cursor.getValue() == 0) {
                    NodeClass key = cursor.getKey().getNodeClass();
                    if (!classOccurred.containsKey(key)) {
                        classOccurred.put(key, 1);
                    } else {
                        classOccurred.put(key, classOccurred.get(key) + 1);
                    }
                }
            }
            MapCursor<NodeClass, Integer> classCursor = classOccurred.getEntries();
            while (classCursor.advance()) {
                debug.log("  %s = %d", classCursor.getKey().shortName(), classCursor.getValue());
            }
        }
    }

    @Override
    protected void run(StructuredGraph graph, CoreProvidersDelegate context) {
        computeStatistics(graph, context);
    }
}
