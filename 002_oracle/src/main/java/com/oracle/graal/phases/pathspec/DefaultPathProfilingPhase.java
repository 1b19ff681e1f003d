/*
 * Supplies the three hooks of a path profiling phase. An instrumentor reserves table slots per
 * graph and adds a counter at the end of each drop site's block. A regenerator rebuilds every path
 * of a graph as a list of block ids and stores them by path id. A graph path builder, at each
 * merge, cuts or marks inbound entries that are rare, far less frequent than the merge, or leave
 * the merge too large. The Strategy option, read from each graph's options, decides whether
 * frequencies are used, whether merges are cut, and whether poisoning adds a slot for negative
 * path ids. The path table and method path map are shared across graphs and keyed by graph id.
 */
package com.oracle.graal.phases.pathspec;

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
import jdk.graal.compiler.options.OptionKey;

import org.graalvm.collections.EconomicSet;

import com.oracle.graal.phases.pathspec.collection.CounterCollection;
import com.oracle.graal.phases.pathspec.collection.DropSite;
import com.oracle.graal.phases.pathspec.collection.DropSiteEntry;
import com.oracle.graal.phases.pathspec.collection.PathGraph;

public class DefaultPathProfilingPhase extends PathProfilingPhase {

    public static class Options {
        public static final EnumOptionKey<Strategy> strategy = new EnumOptionKey<>(Strategy.None);
        /**
         * Fraction of the graph's highest block frequency below which an inbound block counts as
         * rare.
         */
        public static final OptionKey<Double> frequencyThreshold = new OptionKey<>(0.1);
        /**
         * Upper bound on the merge's frequency divided by an inbound block's frequency.
         */
        public static final OptionKey<Double> maxCutRatio = new OptionKey<>(10.0);
        /**
         * Merge weight above which further inbound entries are cut.
         */
        public static final OptionKey<Long> maxFrequentPaths = new OptionKey<>(500L);
        public static final OptionKey<Integer> maxPaths = new OptionKey<>(4_000_000);
    }

    /**
     * Flags are given in constructor order: profiling, frequency based, cutting, poisoning.
     */
    public enum Strategy {
        None(false /* profiling */, false /* frequencyBased */, false /* cutting */, false /* poisoning */),
        FrequencyCut(true, true, true, false),
        FrequencyPoison(true, true, true, true),
        FrequencyAgnosticCut(true, false, true, false),
        FrequencyAgnosticPoison(true, false, true, true),
        Full(true, false, false, false),
        PathCountValidation(true, false, false, false),
        ;

        /**
         * Uses Enum.valueOf, so the name must match a constant exactly, case included; any other
         * string throws IllegalArgumentException.
         */
        public static Strategy parse(String s) {
            return Strategy.valueOf(Strategy.class, s);
        }

        Strategy(boolean profiling, boolean frequencyBased, boolean cutting, boolean poisoning) {
            this.profiling = profiling;
            this.frequencyBased = frequencyBased;
            this.cutting = cutting;
            this.poisoning = poisoning;
        }
        private boolean profiling;

        private boolean frequencyBased;
        private boolean cutting;
        private boolean poisoning;

        public boolean isProfiling() {
            return profiling;
        }

        public boolean isFrequencyBased() {
            return frequencyBased;
        }

        public boolean isCutting() {
            return cutting;
        }

        public boolean isPoisoning() {
            return poisoning;
        }
    }

    /**
     * Receives a slot count per graph id and one counter per drop site.
     */
    protected final CounterCollection<Long> pathTable;

    /**
     * Per graph id, maps each path id to its block sequence; computeIfAbsent below means the first
     * info created for a graph id is kept.
     */
    protected final ConcurrentHashMap<Long, MethodPathInfo> methodPaths;

    public DefaultPathProfilingPhase(CounterCollection<Long> pathTable, ConcurrentHashMap<Long, MethodPathInfo> methodPaths) {
        this.pathTable = pathTable;
        this.methodPaths = methodPaths;
    }

    @Override
    protected Instrumentor createInstrumentor() {
        return new PathIdAssigner();
    }

    @Override
    protected PathRegenerator createPathRegenerator() {
        return new LoopPathCollector();
    }

    @Override
    protected GraphPathBuilder createGraphPathBuilder() {
        return new FrequencyCutter();
    }

    protected class PathIdAssigner extends Instrumentor {

        @Override
        protected void instrument(PathGraph pathGraph) {
            StructuredGraph graph = pathGraph.getContext().graph;

            long pathCount = pathGraph.getPathInfo().getPathCount();
            // The slot count is recorded once per graph, and then each drop site adds a counter
            // whose value is its path id.
            recordPathCount(graph, pathCount);

            for (DropSite dropSite : pathGraph.getCounters().getDropSites()) {

                assert dropSite.getBlock() != null : "The dropSite does not have a corresponding block in the CFG.";
                // The counter is attached at the block's end node.
                FixedNode endNode = dropSite.getBlock().getEndNode();
                addDropSiteCounter(endNode, dropSite.getPathId(), pathCount);
            }
        }

        private void recordPathCount(StructuredGraph graph, long count) {
            // Math.toIntExact throws ArithmeticException when the count does not fit in an int.
            // For example, 12 paths give 13 slots under poisoning: slots 0 to 11 for the paths and
            // slot 12 for the poisoned path.
            if (DefaultPathProfilingPhase.Options.strategy.getValue(graph.getOptions()).isPoisoning()) {
                // Count one extra slot for the poisoned path.
                int numberOfCounters = Math.toIntExact(count + 1);
                pathTable.recordCount(graph.graphId(), numberOfCounters);
            } else {
                int pathCount = Math.toIntExact(count);
                pathTable.recordCount(graph.graphId(), pathCount);
            }
        }

        private void addDropSiteCounter(FixedNode endNode, ValueNode pathId, long numberOfPaths) {
            StructuredGraph graph = endNode.graph();

            ValueNode addedValue;
            if (DefaultPathProfilingPhase.Options.strategy.getValue(graph.getOptions()).isPoisoning()) {
                // A negative path id is redirected to the extra slot at numberOfPaths.
                ValueNode zero = (ValueNode) graph.addOrUniqueWithInputs(ConstantNode.forLong(0));
                // When pathId is below zero, the conditional selects numberOfPaths. With 12 paths,
                // id -3 counts into slot 12, while id 5 stays in slot 5.
                IntegerLessThanNode underZeroCondition = graph.addOrUniqueWithInputs(new IntegerLessThanNode(pathId, zero));
                ValueNode poisonedEnd = (ValueNode) graph.addOrUniqueWithInputs(ConstantNode.forLong(numberOfPaths));
                addedValue = (ValueNode) graph.addOrUniqueWithInputs(ConditionalNode.create(
                        underZeroCondition,
                        poisonedEnd,
                        pathId,
                        NodeView.DEFAULT
                ));
            } else {
                addedValue = pathId;
            }
            // graph.unique returns an existing equal constant if the graph already has one.
            ConstantNode zeroPathId = (ConstantNode) graph.unique(ConstantNode.forLong(0));

            pathTable.addCounter(endNode, graph.graphId(), addedValue, zeroPathId, false);
        }
    }

    protected class LoopPathCollector extends PathRegenerator {

        @Override
        public void regenerate(PathGraph pathGraph, CoreProviders context) {
            StructuredGraph graph = pathGraph.getContext().graph;

            LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
            // countedLoops only reports loops that detection has marked, so detectCounted must run
            // on every loop first.
            loopsData.loops().forEach(Loop::detectCounted);
            List<Loop> countedLoops = loopsData.countedLoops();

            long pathCount = pathGraph.getPathInfo().getPathCount();

            // If the graph id already has an entry, that entry is reused and the paths below are
            // put into its existing map.
            MethodPathInfo methodInfo = methodPaths.computeIfAbsent(graph.graphId(), new Function<>() {
                @Override
                public MethodPathInfo apply(Long methodHash) {
                    return MethodPathInfo.createWithEmptyMap(
                        pathCount,
                        graph.method().getName(),
                        graph.compilationId().toString());
                }
            });

            EconomicSet<LoopBeginNode> loopBegins = loopBegins(countedLoops);
            // Path ids come from this iteration order, starting at 0, so a path's id is its
            // position in the enumeration.
            Iterable<List<DropSite>> pathGenerator = createPathRegenerator().getAllPaths(pathGraph);

            long pathId = 0;
            for (List<DropSite> path : pathGenerator) {

                List<NamedItem> pathSpecs = toPathSpecs(path);
                boolean loopHeaderPath = false;
                // A path whose second block begins a counted loop is a loop header path.
                if (path.size() >= 3) {
                    AbstractBeginNode immediateBlockBegin = path.get(1).getBlock().getBeginNode();
                    if (immediateBlockBegin instanceof LoopBeginNode) {
                        LoopBeginNode immediateSuccessor = (LoopBeginNode) immediateBlockBegin;
                        loopHeaderPath = loopBegins.contains(immediateSuccessor);
                    }
                }
                // Ids restart at 0 on each call, so regenerating the same graph overwrites entries
                // with the same ids.
                methodInfo.getEdges().put(pathId, PathSequence.create(pathSpecs, loopHeaderPath));
                pathId++;
            }
        }
    }

    /**
     * Keeps each remaining drop site's block name at Id verbosity, in path order. A path made of a
     * root, two blocks and a loop exit yields two names.
     */
    private static List<NamedItem> toPathSpecs(List<DropSite> list) {
        List<NamedItem> namedList = new ArrayList<>();
        for (DropSite dropSite : list) {

            if (dropSite.isRoot()) continue;

            // Loop exits are left out of the path.
            if (dropSite.isLoopExit()) continue;

            namedList.add(NamedItem.of(dropSite.getBlock().toString(Verbosity.Id)));
        }
        return namedList;
    }

    /**
     * Used only for membership tests on a path's second block.
     */
    private static EconomicSet<LoopBeginNode> loopBegins(Collection<Loop> loops) {
        EconomicSet<LoopBeginNode> loopBegins = EconomicSet.create();
        for (Loop loop : loops) {
            loopBegins.add(loop.loopBegin());
        }
        return loopBegins;
    }

    protected class FrequencyCutter extends GraphPathBuilder {

        /**
         * Reset by prepareGraph, which must run before onMergeBlock for each graph. It stays 0
         * when the strategy is not frequency based, so isFrequent passes for any non-negative
         * frequency, because f >= threshold * 0.
         */
        private double maxFrequency;

        @Override
        protected void prepareGraph(ControlFlowGraph controlFlowGraph) {
            maxFrequency = 0.0;
            if (DefaultPathProfilingPhase.Options.strategy.getValue(controlFlowGraph.graph.getOptions()).isFrequencyBased()) {
                // Reverse post order visits each block, so this finds the graph's highest relative
                // frequency.
                for (HIRBlock block : controlFlowGraph.reversePostOrder()) {
                    if (block.getRelativeFrequency() > maxFrequency) {
                        maxFrequency = block.getRelativeFrequency();
                    }
                }
            }
        }

        @Override
        protected void onMergeBlock(DropSite mergeDropSite) {
            PathGraph pathGraph = mergeDropSite.getPathGraph();
            Strategy strategy = DefaultPathProfilingPhase.Options.strategy.getValue(pathGraph.getOptions());

            // Pass through all counters, with no caps on growth.
            if (!strategy.isCutting()) return;

            // A limit on the merge's weight.
            final long maxLinearSize = DefaultPathProfilingPhase.Options.maxFrequentPaths.getValue(pathGraph.getOptions());
            // A limit on the relative difference in frequency between an inbound edge and the merge.
            final double inboundMaxRatio = DefaultPathProfilingPhase.Options.maxCutRatio.getValue(pathGraph.getOptions());
            // A minimum fraction of the most frequent node that is compared with all others.
            final double frequencyThreshold = DefaultPathProfilingPhase.Options.frequencyThreshold.getValue(pathGraph.getOptions());

            List<DropSiteEntry> cuts = new ArrayList<>();

            // The snapshot is sorted ascending, so the least frequent inbound entries are tested
            // and cut first.
            List<DropSiteEntry> order = mergeDropSite.getEntries().snapshot();
            order.sort(new Comparator<>() {
                @Override
                public int compare(DropSiteEntry e1, DropSiteEntry e2) {
                    return Double.compare(e1.getDropSite().getBlock().getRelativeFrequency(), e2.getDropSite().getBlock().getRelativeFrequency());
                }
            });

            // Starts from the merge's full weight and subtracts each cut entry's weight, so the
            // size test stops cutting once enough has been removed. For example, with weight 700,
            // a limit of 500, and frequent entries of weight 150, 100 and 300: 700 > 500 cuts the
            // first and leaves 550, 550 > 500 cuts the second and leaves 450, and the third is
            // kept.
            long currentLinearSize = mergeDropSite.getWeight();
            double thisBlockFrequency = mergeDropSite.getBlock().getRelativeFrequency();

            for (DropSiteEntry entry : order) {

                DropSite dropSite = entry.getDropSite();
                double dropSiteFrequency = dropSite.getBlock().getRelativeFrequency();

                boolean cutConditions = false;

                if (!isFrequent(dropSiteFrequency, frequencyThreshold)) {
                    cutConditions = true;
                } else if (frequencyRatio(mergeDropSite, dropSite) > inboundMaxRatio) {
                    cutConditions = true;
                } else if (currentLinearSize > maxLinearSize) {
                    assert isFrequent(thisBlockFrequency, frequencyThreshold) : "If the merge's inbound is frequent, then so is the merge.";
                    cutConditions = true;
                }

                if (cutConditions) {
                    cuts.add(entry);
                    currentLinearSize -= dropSite.getWeight();
                }
            }

            // This runs even when no entry was cut. Without poisoning, the merge drop site is then
            // left unmarked.
            applyCut(strategy, cuts, pathGraph, mergeDropSite);
        }

        /**
         * Protected so the frequency agnostic subclass can reuse it with its own entry list.
         */
        protected void applyCut(Strategy strategy, List<DropSiteEntry> entries, PathGraph pathGraph, DropSite mergeDropSite) {
            // Poisoning marks the entries; otherwise the merge is cut.
            if (strategy.isPoisoning()) {
                markFrequentPaths(entries);
            } else {
                commitPaths(entries, pathGraph, mergeDropSite);
            }
        }

        private void commitPaths(List<DropSiteEntry> entries, PathGraph pathGraph, DropSite cutDropSite) {
            // With nothing to cut, the merge drop site is left unmarked.
            if (entries.isEmpty()) {
                return;
            }
            // The merge drop site is marked first, and then each cut entry is applied to the path
            // graph's counters.
            pathGraph.getPathInfo().markDropSite(cutDropSite, true);
            for (DropSiteEntry entry : entries) {
                entry.applyTo(pathGraph.getCounters(), true);
            }
        }

        /**
         * Flags each given entry through markFrequent(true); the merge drop site itself is not
         * marked.
         */
        private void markFrequentPaths(List<DropSiteEntry> entries) {
            for (DropSiteEntry entry : entries) {
                entry.markFrequent(true);
            }
        }

        private boolean isFrequent(double frequency, double threshold) {
            // For example, with a threshold of 0.1 and a maximum of 2.0, a block needs a frequency
            // of at least 0.2.
            return frequency >= threshold * maxFrequency;
        }

        private double frequencyRatio(DropSite to, DropSite from) {
            double toFrequency = to.getBlock().getRelativeFrequency();
            double fromFrequency = from.getBlock().getRelativeFrequency();
            // A zero inbound frequency avoids division by zero and returns the largest ratio,
            // which exceeds any finite maxCutRatio below Double.MAX_VALUE.
            if (fromFrequency == 0.0) {
                return Double.MAX_VALUE;
            } else {
                return toFrequency / fromFrequency;
            }
        }
    }
}
