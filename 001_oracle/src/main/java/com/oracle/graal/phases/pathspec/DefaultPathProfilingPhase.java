package com.oracle.graal.phases.pathspec;

import com.oracle.graal.phases.pathspec.collection.AcyclicArc;
import com.oracle.graal.phases.pathspec.collection.AcyclicGraph;
import com.oracle.graal.phases.pathspec.collection.AcyclicNode;
import com.oracle.graal.phases.pathspec.collection.CpuLocalCounterArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import jdk.graal.compiler.nodeinfo.Verbosity;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.ConditionalNode;
import jdk.graal.compiler.nodes.calc.IntegerLessThanNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.EnumOptionKey;
import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;
import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;

/**
 * This phase has all the logic to create instrumentation nodes, dump information, and perform graph
 * cutting.
 */
@ExcludeFromJacocoGeneratedReport("GR-40786")
public class DefaultPathProfilingPhase extends PathProfilingPhase {

    public static class Options {
        /**
         * The mode in which the phase is executed.
         */
        @Option(help = "Enable or disable the path-profiling algorithm. If it enables it, " +
                        "it also allows to select which mode to execute.")//
        public static final EnumOptionKey<PathProfilingPolicy> PathProfilePolicy = new EnumOptionKey<>(PathProfilingPolicy.None);

        /**
         * With the default 0.1 and a maximum block frequency of 50, any block below 5 is
         * infrequent.
         */
        @Option(help = "If some block's relative frequency drops below this number times the maximum relative frequency in the graph, then the block is considered infrequent.")//
        public static final OptionKey<Double> PathProfileGlobalLowFrequencyRatio = new OptionKey<>(0.1);

        /**
         * With the default 10, a merge at frequency 100 makes an inbound at 5 cold, since the
         * ratio is 20.
         */
        @Option(help = "If the ratio of the merge's frequency with its inbound's frequency is greater than this threshold, then the inbound is considered infrequent.")//
        public static final OptionKey<Double> PathProfileLocalLowFrequencyRatio = new OptionKey<>(10.0);

        @Option(help = "Maximum acceptable number of paths coming from the inbound of a merge if both of them are frequent.")//
        public static final OptionKey<Long> PathProfileFrequentThreshold = new OptionKey<>(500L);

        @Option(help = "Maximum number of counters to use in path profiling for all instrumented methods.")//
        public static final OptionKey<Integer> PathProfileMaxTotalCounters = new OptionKey<>(4_000_000);
    }

    /**
     * Flags in order: enabled, frequencyBased, processMerges, poison. Full and PathCountValidation
     * never cut or poison. Cut variants redirect cold arcs to the bottom. Poison variants mark
     * them and keep an extra error counter.
     */
    public enum PathProfilingPolicy {
        None(false, false, false, false),
        FrequencyCut(true, true, true, false),
        FrequencyPoison(true, true, true, true),
        FrequencyAgnosticCut(true, false, true, false),
        FrequencyAgnosticPoison(true, false, true, true),
        Full(true, false, false, false),
        PathCountValidation(true, false, false, false);

        private boolean enabled;
        private boolean frequencyBased;
        private boolean processMerges;
        private boolean poison;

        PathProfilingPolicy(final boolean enabled, final boolean frequencyBased, final boolean processMerges, final boolean poison) {
            this.enabled = enabled;
            this.frequencyBased = frequencyBased;
            this.processMerges = processMerges;
            this.poison = poison;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isFrequencyBased() {
            return frequencyBased;
        }

        public boolean processMerges() {
            return processMerges;
        }

        public boolean poison() {
            return poison;
        }
    }

    /**
     * Set of counters (one per path of each instrumented graph) initialized and used during
     * execution.
     */
    protected final CpuLocalCounterArray<Long> counters;

    /**
     * Set of statistics for all the methods that have been compiled so far.
     */
    protected final ConcurrentHashMap<Long, GraphInformation> compilationInformation;

    public DefaultPathProfilingPhase(final CpuLocalCounterArray<Long> counters, final ConcurrentHashMap<Long, GraphInformation> compilationInformation) {
        this.counters = counters;
        this.compilationInformation = compilationInformation;
    }

    protected class DefaultPathInstrumenter extends PathInstrumenter {

        @Override
        protected void instrument(AcyclicGraph acyclic) {

            final StructuredGraph graph = acyclic.cfg().graph;
            final long numberOfPaths = acyclic.top().numPaths();

            // Counters are allocated before any increment is emitted, so every index used below
            // has a slot.
            allocateCounters(graph, numberOfPaths);

            // Usually there is just one drop-site, which is the bottom. If poisoning or cutting
            // is applied, however, it might be that we have many drop-sites.
            for (final AcyclicNode dropSite : acyclic.bottom().inbound()) {
                assert dropSite.block() != null : "The dropSite does not have a corresponding block in the CFG.";
                final FixedNode endNode = dropSite.block().getEndNode();
                // dropSite.sum() is the path id built up along the path, and it selects the
                // counter slot.
                createCounterIncrement(endNode, dropSite.sum(), numberOfPaths);
            }
        }

        private void allocateCounters(StructuredGraph graph, long numberOfPaths) {
            final PathProfilingPolicy policy = Options.PathProfilePolicy.getValue(graph.getOptions());
            final int numberOfCountersToAllocate;
            if (policy.poison()) {
                // toIntExact throws ArithmeticException if the count does not fit in an int.
                // Example: 12 paths with poisoning give 13 counters, where 0..11 are path slots
                // and 12 is the error slot.
                numberOfCountersToAllocate = Math.toIntExact(numberOfPaths + 1); // Account for an
                                                                                 // "error" region.
            } else {
                numberOfCountersToAllocate = Math.toIntExact(numberOfPaths);
            }
            counters.allocateCounters(graph.graphId(), numberOfCountersToAllocate);
        }

        private void createCounterIncrement(final FixedNode node, final ValueNode dropSiteSum, final long numberOfPaths) {
            final StructuredGraph graph = node.graph();
            final PathProfilingPolicy policy = Options.PathProfilePolicy.getValue(graph.getOptions());
            final ValueNode counterIndex;

            if (policy.poison()) {
                // To allow poisoning, we reserve an additional `errorRegionIndex` element in the
                // array of counters. This error region index is on the right after the last
                // counter. Using a conditional expression in the index, we can make it so that if
                // the current execution is poisoned, then we just increment the error region
                // count; otherwise, it behaves as before.

                // Test if the dropSiteSum (i.e. the `rId`) is less than 0.
                final ValueNode zero = graph.addOrUniqueWithInputs(ConstantNode.forLong(0));
                // Poisoned paths reach the drop site with a negative sum, and this test detects
                // them.
                final IntegerLessThanNode condition = graph.addOrUniqueWithInputs(new IntegerLessThanNode(dropSiteSum, zero));

                // If `rId` is less than zero, then return the last "error" counter index;
                // otherwise, return the path-specific index.
                final ValueNode lastIndex = graph.addOrUniqueWithInputs(ConstantNode.forLong(numberOfPaths));
                // Example: with 12 paths, a sum of -3 maps to index 12 and a sum of 7 stays 7.
                counterIndex = graph.addOrUniqueWithInputs(ConditionalNode.create(condition, lastIndex, dropSiteSum, NodeView.DEFAULT));
            } else {
                counterIndex = dropSiteSum;
            }

            final ConstantNode zero = graph.unique(ConstantNode.forLong(0));
            counters.createIncrementCounter(node, graph.graphId(), counterIndex, zero, false);
        }
    }

    protected class DefaultPathDumper extends PathDumper {

        @Override
        public void populateDump(final AcyclicGraph acyclic, final CoreProviders providers) {
            final StructuredGraph graph = acyclic.cfg().graph;
            final LoopsData loopsData = providers.getLoopsDataProvider().getLoopsData(graph);
            // detectCounted must run on every loop first, or countedLoops() reports none.
            loopsData.loops().forEach(Loop::detectCounted);
            final Collection<Loop> countedLoops = loopsData.countedLoops();
            final long numberOfPaths = acyclic.top().numPaths();
            final long graphId = graph.graphId();
            // The first dump for a graph id creates its entry. Later dumps reuse it, so the stored
            // path count and names come from the first.
            final GraphInformation graphInformation = compilationInformation.computeIfAbsent(graphId, new Function<Long, GraphInformation>() {
                @Override
                public GraphInformation apply(final Long aLong) {
                    return GraphInformation.create(numberOfPaths, graph.method().getName(), graph.compilationId().toString());
                }
            });

            // Retrieve all nodes that correspond to counted-loops.
            final EconomicSet<LoopBeginNode> countedLoopBeginNodes = extractLoopBeginNodes(countedLoops);

            final Iterable<List<AcyclicNode>> paths = createPathDumper().regeneratePath(acyclic);

            // Path ids are positions in the order regeneratePath yields paths, starting at 0. put
            // replaces any entry already stored under the same id.
            long pathId = 0;
            for (final List<AcyclicNode> path : paths) {
                final List<BlockInformation> blocks = getBlocks(path);

                boolean isCountedLoop = false;
                // Index 0 is the top. At least three nodes guarantee that index 1 is a real block,
                // and it is checked for starting a counted loop.
                if (path.size() >= MINIMUM_PATH_SIZE) {
                    final AcyclicNode node = path.get(1);
                    final AbstractBeginNode beginNode = node.block().getBeginNode();
                    if (beginNode instanceof LoopBeginNode) {
                        isCountedLoop = countedLoopBeginNodes.contains((LoopBeginNode) beginNode);
                    }
                }

                final EconomicMap<Long, PathInformation> pathInformation = graphInformation.getPathInformation();
                pathInformation.put(pathId, PathInformation.create(blocks, isCountedLoop));
                pathId++;
            }
        }
    }

    protected class DefaultAcyclicGraphBuilder extends AcyclicGraphBuilder {

        private double maxFrequency;

        @Override
        protected void beforeBuild(final ControlFlowGraph cfg) {
            // Reset on each build. For policies that are not frequency based it stays 0, so
            // isFrequent is then true for any non-negative frequency.
            maxFrequency = 0.0;

            final PathProfilingPolicy pathProfilingPolicy = DefaultPathProfilingPhase.Options.PathProfilePolicy.getValue(cfg.graph.getOptions());
            if (pathProfilingPolicy.isFrequencyBased()) {
                for (final HIRBlock block : cfg.reversePostOrder()) {
                    if (block.getRelativeFrequency() > maxFrequency) {
                        maxFrequency = block.getRelativeFrequency();
                    }
                }
            }
        }

        @Override
        protected void processMerge(final AcyclicNode merge) {
            final AcyclicGraph acyclic = merge.graph();

            final PathProfilingPolicy pathProfilingPolicy = Options.PathProfilePolicy.getValue(acyclic.getOptions());
            if (!pathProfilingPolicy.processMerges()) {
                return;
            }

            final long highThreshold = Options.PathProfileFrequentThreshold.getValue(acyclic.getOptions());
            final double localLowFrequencyRatio = Options.PathProfileLocalLowFrequencyRatio.getValue(acyclic.getOptions());
            final double globalLowFrequencyRatio = Options.PathProfileGlobalLowFrequencyRatio.getValue(acyclic.getOptions());

            final List<AcyclicArc> coldArcs = new ArrayList<>();
            // Sorted by ascending source frequency, so the path-count limit cuts the coldest arcs
            // before the hotter ones.
            final List<AcyclicArc> inboundArcs = merge.inboundArcs().snapshot();
            inboundArcs.sort(new Comparator<AcyclicArc>() {
                @Override
                public int compare(final AcyclicArc o1, final AcyclicArc o2) {
                    return Double.compare(o1.source().block().getRelativeFrequency(), o2.source().block().getRelativeFrequency());
                }
            });

            // Each cold arc removes its inbound's paths from this running count. Example with
            // threshold 500: a merge with 800 paths and frequent arcs of 200, 300 and 300 paths
            // cuts the first two (800 to 600 to 300) and keeps the third.
            long pathFromTopCount = merge.pathFromTopCount();
            final double mergeFrequency = merge.block().getRelativeFrequency();
            for (final AcyclicArc arc : inboundArcs) {
                final AcyclicNode inbound = arc.source();
                final double inboundFrequency = inbound.block().getRelativeFrequency();

                boolean inboundIsFrequent = isFrequent(inboundFrequency, globalLowFrequencyRatio);

                // Cut/poison if the inbound is infrequent or if the path ratio (between the merge
                // and inbound frequencies) exceeds a certain threshold.
                boolean isCold = false;
                // Checks in order: globally infrequent, then locally rare relative to the merge,
                // then over the path-count limit.
                if (!inboundIsFrequent) {
                    isCold = true;
                } else if (frequencyRatio(merge, inbound) > localLowFrequencyRatio) {
                    isCold = true;
                } else if (pathFromTopCount > highThreshold) {
                    // In this case, we must treat the edges as cold even though they are frequent
                    // in order to reduce the number of paths. For this, the merge's frequency
                    // needs to be frequent.
                    assert isFrequent(mergeFrequency, globalLowFrequencyRatio) : "If the merge's inbound is frequent, then so is the merge.";
                    isCold = true;
                }
                if (isCold) {
                    coldArcs.add(arc);
                    pathFromTopCount -= inbound.pathFromTopCount();
                }
            }

            // Reached even with an empty list, which overriding handlers must accept.
            handleColdArcs(pathProfilingPolicy, coldArcs, acyclic, merge);
        }

        /*
         * Overriding policies must accept an empty arcs list, since the frequency-based policy
         * calls this even when it found no cold arcs.
         */
        protected void handleColdArcs(final PathProfilingPolicy mode, final List<AcyclicArc> coldArcs, final AcyclicGraph acyclic, final AcyclicNode merge) {
            // Builder and instrumenter read the same policy, so poisoned arcs always have the
            // error counter allocated for them.
            if (mode.poison()) {
                poisonArcs(coldArcs);
            } else {
                cutArcs(coldArcs, acyclic, merge);
            }
        }

        /**
         * Cull the paths up to the merge by redirecting the cold arcs to the bottom. This will
         * diminish the path count.
         */
        private void cutArcs(final List<AcyclicArc> arcs, final AcyclicGraph acyclic, final AcyclicNode merge) {
            if (arcs.isEmpty()) {
                return;
            }
            // First, connect the graph _up to_ the merge.
            acyclic.top().createArcTo(merge, true);

            // Then, we divert all the cold arcs and join them at the bottom.
            for (final AcyclicArc arc : arcs) {
                // Paths that entered the merge through this arc now end at the bottom. Paths past
                // the merge start from the top-to-merge arc made above.
                arc.updateTarget(acyclic.bottom(), true);
            }
        }

        /**
         * Instead of culling the paths up to the merge, it lets all paths go through, marking the
         * ones that are poisoned (by setting a negative sign) and allowing all the others to be
         * properly dumped as well. This will maintain a high path count.
         */
        private void poisonArcs(final List<AcyclicArc> arcs) {
            // Targets are kept, so the path count does not drop. Paths through these arcs are
            // counted in the error slot instead.
            for (final AcyclicArc arc : arcs) {
                arc.setPoisoned(true);
            }
        }

        private boolean isFrequent(final double frequency, final double maxFrequencyRatio) {
            // Example: ratio 0.1 and maxFrequency 50 make 5 the cutoff, and a frequency of exactly
            // 5 counts as frequent.
            return frequency >= maxFrequencyRatio * maxFrequency;
        }

        private double frequencyRatio(final AcyclicNode merge, final AcyclicNode inbound) {
            final double mergeFrequency = merge.block().getRelativeFrequency();
            final double inboundFrequency = inbound.block().getRelativeFrequency();
            // The MAX_VALUE result exceeds any finite local ratio, so a never-executed inbound is
            // always cold.
            if (inboundFrequency == 0) {
                // Avoid a division by zero.
                return Double.MAX_VALUE;
            }
            return mergeFrequency / inboundFrequency;
        }
    }

    @Override
    protected PathInstrumenter createPathInstrumenter() {
        return new DefaultPathInstrumenter();
    }

    @Override
    protected PathDumper createPathDumper() {
        return new DefaultPathDumper();
    }

    @Override
    protected AcyclicGraphBuilder createAcyclicGraphBuilder() {
        return new DefaultAcyclicGraphBuilder();
    }

    private static List<BlockInformation> getBlocks(final List<AcyclicNode> path) {
        final List<BlockInformation> blocks = new ArrayList<>();
        for (final AcyclicNode node : path) {
            // Top and bottom are skipped because they are not blocks of the method.
            if (!node.isTop() && !node.isBottom()) {
                final String blockName = node.block().toString(Verbosity.Id);
                blocks.add(BlockInformation.create(blockName));
            }
        }
        return blocks;
    }

    /**
     * Extracts a set of {@link LoopBeginNode}s from the list of {@link Loop}s passed.
     */
    private static EconomicSet<LoopBeginNode> extractLoopBeginNodes(final Collection<Loop> loops) {
        final EconomicSet<LoopBeginNode> beginNodes = EconomicSet.create();
        for (final Loop loop : loops) {
            beginNodes.add(loop.loopBegin());
        }
        return beginNodes;
    }
}
