package com.oracle.graal.compiler.enterprise.ml.phases;

import com.oracle.graal.compiler.enterprise.ml.features.GraphMLFeatures;
import com.oracle.graal.compiler.enterprise.ml.features.provider.GraphMLFeaturesConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodes.ControlSplitNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.MergeNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.BasePhase;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Equivalence;

/**
 * Base phase used to extract machine learning features at a node level in the Graal compiler. If
 * the phase is running, then it is supposed to be mapped with a {@link GraphMLFeaturesConsumer}.
 * 
 * The features can be categorized in several ways.
 * 
 * They have a feature for the loop depth (either of the first block of a path,
 * {@link ExtractGraphMLFeaturesBasePhase#getLoopDepth}, or the maximum along the path,
 * {@link ExtractGraphMLFeaturesBasePhase#getMaxLoopDepth}), or they are used to reason about the
 * invocations ({@link ExtractGraphMLFeaturesBasePhase#getInvokes}).
 * 
 * Then there are features that consider the code size encoded via the histograms
 * ({@link ExtractGraphMLFeaturesBasePhase#getHistogramFeatures}) or static estimations.
 */
public abstract class ExtractGraphMLFeaturesBasePhase<K, V extends GraphMLFeatures> extends BasePhase<CoreProviders> {

    /**
     * Consumer of the key-value tuples recorded by this phase.
     */
    protected final GraphMLFeaturesConsumer<K, V> consumer;
    // Value of Cycles expensive vs Cheap

    /**
     * Minimum number of cycles to consider a node expensive.
     */
    public static final int EXPENSIVE_CPU_CYCLES_LIMIT = 64;

    /**
     * This function extracts the information related to the code size of a path in terms of number
     * of instances of each {@link Node} class.
     * 
     * @return the histogram of the {@link Class} instances for a list of control flow
     *         {@link HIRBlock}s.
     */
    public static EconomicMap<Class<?>, Integer> getHistogramFeatures(Iterable<HIRBlock> path, StructuredGraph.ScheduleResult schedule, boolean onlyFloating) {
        // Histogram.
        EconomicMap<Class<?>, Integer> histogram = EconomicMap.create(Equivalence.DEFAULT);

        // Fill the histogram considering the scheduled nodes, or the block's nodes without a schedule.
        for (HIRBlock block : path) {
            Iterable<? extends Node> nodes;
            // Without a schedule the onlyFloating flag is ignored and the block's own node list is
            // counted.
            if (schedule != null) {
                nodes = schedule.nodesFor(block);
                if (onlyFloating) {
                    // The filtered nodes are collected into a new list, so the schedule's node
                    // list is left unchanged.
                    nodes = StreamSupport.stream(nodes.spliterator(), false)//
                                    .filter(node -> node instanceof FloatingNode)//
                                    .collect(Collectors.toList());

                }
            } else {
                nodes = block.getNodes();
            }
            for (Node node : nodes) {
                updateHistogram(node, histogram);
            }
        }
        return histogram;
    }

    /**
     * Build a new histogram with the statistic for an {@link Iterable} of {@link Node}s.
     */
    public static EconomicMap<Class<?>, Integer> getHistogramFeatures(Iterable<Node> nodes) {
        // Histogram.
        EconomicMap<Class<?>, Integer> histogram = EconomicMap.create(Equivalence.DEFAULT);

        // Fill the histogram with the nodes passed as argument.
        for (Node node : nodes) {
            updateHistogram(node, histogram);
        }
        return histogram;
    }

    /**
     * Update the histogram {@code histogram} with the statistic for an {@link Iterable} of
     * {@link Node}s.
     */
    public static void updateHistogramFeatures(Iterable<? extends Node> nodes, EconomicMap<Class<?>, Integer> histogram) {
        for (Node node : nodes) {
            updateHistogram(node, histogram);
        }
    }

    /**
     * Update the histogram {@code histogram} with the statistic for an instance of {@link Node}.
     * 
     * @param node input node corresponding to the key of the entry to consider in the histogram.
     * @param histogram histogram to be updated, mapping node classes to the number of occurrences.
     */
    @SuppressWarnings("unchecked")
    public static void updateHistogram(Node node, EconomicMap<Class<?>, Integer> histogram) {
        // Key of the Node to update in the histogram.
        Class<? extends Node> currentClass = node.getClass();

        // Update the histogram.
        int previous = histogram.get(currentClass, 0);
        // A class not yet in the map counts from 0, so its first occurrence stores 1. Keys are the
        // exact runtime classes, so each subclass gets its own entry and is never added to its
        // superclass.
        histogram.put(currentClass, previous + 1);
    }

    /**
     * @return the length of the control flow path specified by {@code path}.
     */
    public static int getNrBlocks(Iterable<HIRBlock> path) {
        // This walks the whole path once. The long count is cast to int, so a count above
        // Integer.MAX_VALUE would not come back intact.
        return (int) StreamSupport.stream(path.spliterator(), false).count();
    }

    /**
     * Sums and counts for one path, block or node set. A node with 0 or 1 cycles adds to cpuCheap.
     * A node with a high cycle estimate adds to cpuExpensive, so no node adds to both.
     */
    public record StaticEstimationsFeaturesRecord(int assemblySize, int cpuCycles, int cpuCheap, int cpuExpensive) {
    }

    /**
     * Compute more sophisticated features for a path.
     * 
     * @return a record with assemblyCodeSize, CPU cycles, number of cheap operations (based on
     *         {@link Node#estimatedNodeCycles()}) and number expensive operations (based on
     *         {@link Node#estimatedNodeCycles()}).
     */
    public static StaticEstimationsFeaturesRecord getStaticEstimationsFeatures(List<HIRBlock> path, StructuredGraph.ScheduleResult schedule) {
        // The schedule must be non-null here, unlike in getHistogramFeatures. Every scheduled node
        // counts, whatever its kind.
        int assemblySize = 0;
        int cpuCycles = 0;
        int cpuCheap = 0;
        int cpuExpensive = 0;
        for (HIRBlock block : path) {
            for (Node node : schedule.nodesFor(block)) {
                assemblySize += node.estimatedNodeSize().value;
                cpuCycles += node.estimatedNodeCycles().value;
                if (isCheap(node)) {
                    cpuCheap += 1;
                }
                // Expensive here means exactly one of these five cycle constants, not the
                // EXPENSIVE_CPU_CYCLES_LIMIT test used by isExpensive.
                if (node.estimatedNodeCycles() == NodeCycles.CYCLES_1024 || node.estimatedNodeCycles() == NodeCycles.CYCLES_512 || node.estimatedNodeCycles() == NodeCycles.CYCLES_256 ||
                                node.estimatedNodeCycles() == NodeCycles.CYCLES_128 || node.estimatedNodeCycles() == NodeCycles.CYCLES_64) {
                    cpuExpensive += 1;
                }
            }
        }
        return new StaticEstimationsFeaturesRecord(assemblySize, cpuCycles, cpuCheap, cpuExpensive);
    }

    /**
     * Only FixedNode and FloatingNode instances contribute; any other node is skipped. An empty
     * iterable gives a record of four zeros.
     */
    public static StaticEstimationsFeaturesRecord getStaticEstimationsFeatures(Iterable<Node> nodes) {
        int assemblySize = 0;
        int cpuCycles = 0;
        int cpuCheap = 0;
        int cpuExpensive = 0;
        for (Node node : nodes) {
            // Example: three counted nodes estimated at 1, 2 and 64 cycles give cpuCycles 67,
            // cpuCheap 1 and cpuExpensive 1.
            if (node instanceof FixedNode || node instanceof FloatingNode) {
                assemblySize += node.estimatedNodeSize().value;
                cpuCycles += node.estimatedNodeCycles().value;
                if (isCheap(node)) {
                    cpuCheap += 1;
                }
                if (isExpensive(node)) {
                    cpuExpensive += 1;
                }
            }
        }
        return new StaticEstimationsFeaturesRecord(assemblySize, cpuCycles, cpuCheap, cpuExpensive);
    }

    /**
     * Uses the node-set overload, so its type filter and threshold test apply instead of the list
     * overload's rules.
     */
    public static StaticEstimationsFeaturesRecord getStaticEstimationsFeatures(HIRBlock block, StructuredGraph.ScheduleResult schedule) {
        return getStaticEstimationsFeatures(schedule.nodesFor(block));
    }

    /**
     * Cheap means an estimate of exactly 0 or 1 cycles. Nodes with 2 to 63 cycles count as neither
     * cheap nor expensive.
     */
    private static boolean isCheap(Node node) {
        return node.estimatedNodeCycles() == NodeCycles.CYCLES_0 || node.estimatedNodeCycles() == NodeCycles.CYCLES_1;
    }

    /**
     * Inclusive threshold: a node estimated at 64 cycles already counts as expensive.
     */
    private static boolean isExpensive(Node node) {
        return node.estimatedNodeCycles().value >= EXPENSIVE_CPU_CYCLES_LIMIT;
    }

    /**
     * @return the loop depth of the first block of the control flow path, or 0 if the path is
     *         empty.
     */
    public static int getLoopDepth(Iterable<HIRBlock> path) {
        // Only the first block is read; the rest of the path is not iterated.
        Iterator<HIRBlock> iter = path.iterator();
        if (iter.hasNext()) {
            return iter.next().getLoopDepth();
        }
        return 0;
    }

    /**
     * @return the maximum loop depth of the scheduled control flow path.
     */
    public static int getMaxLoopDepth(Iterable<HIRBlock> path) {
        // Starting at 0 means an empty path, or one outside any loop, yields 0.
        int maxLoopDepth = 0;
        for (HIRBlock block : path) {
            if (block.getLoopDepth() > maxLoopDepth) {
                maxLoopDepth = block.getLoopDepth();
            }
        }
        return maxLoopDepth;
    }

    /**
     * Returns the target {@link ResolvedJavaMethod}s of the {@link Invoke} nodes contained in the
     * {@code schedule} of path {@code path}.
     */
    public static List<ResolvedJavaMethod> getInvokes(Iterable<HIRBlock> path, StructuredGraph.ScheduleResult schedule) {
        // Duplicates are kept: a method called twice on the path appears twice, in block order and
        // then schedule order.
        List<ResolvedJavaMethod> invokes = new ArrayList<>();
        for (HIRBlock block : path) {
            for (Node node : schedule.nodesFor(block)) {
                if (node instanceof Invoke) {
                    // Record the target method of the invoke.
                    invokes.add(((Invoke) node).callTarget().targetMethod());
                }
            }
        }
        return invokes;
    }

    /**
     * Get the depth in terms of control flow splits for a HIRBlock.
     */
    public static int getControlSplitDepth(HIRBlock block) {
        // Walks the dominator chain up to the root. One is counted for each dominator that ends in
        // a control split, except on steps taken from a block that begins with a merge.
        int depth = 0;
        HIRBlock curr = block;
        while (curr.getDominator() != null) {
            // After a merge, control has rejoined, so the split that dominates the merge does not
            // add depth. Example: a block nested in two ifs has depth 2, but the block after their
            // merge does not count the inner if.
            if (curr.getBeginNode() instanceof MergeNode) {
                curr = curr.getDominator();
                continue;
            }
            if (curr.getDominator().getEndNode() instanceof ControlSplitNode) {
                depth++;
            }
            curr = curr.getDominator();
        }
        return depth;
    }

    /**
     * Builds an extract machine learning features phase which maps to a pre-existing consumer.
     * 
     * @param consumer graph ml features consumer that is called after extracting each tuple.
     */
    public ExtractGraphMLFeaturesBasePhase(GraphMLFeaturesConsumer<K, V> consumer) {
        // Stored as given; each extracted tuple is passed to this consumer.
        this.consumer = consumer;
    }

    /**
     * @return the consumer of this {@link ExtractGraphMLFeaturesBasePhase} instance.
     */
    public GraphMLFeaturesConsumer<K, V> getConsumer() {
        return consumer;
    }
}
