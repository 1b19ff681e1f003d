/*
 * Drives path profiling through three factory hooks of PathProfileBase. A graph builder decides at
 * each merge which inbound arcs to cut or poison. An instrumenter allocates counters for the graph
 * and splices a counter increment at each drop site. A regenerator rebuilds the block sequence of
 * every numbered path. The PathPolicy option selects the behaviour and is read again in each step,
 * from either the graph's or the context's options. Counters live in a shared PathCounters keyed
 * by graph id, and regenerated sequences go into a shared map, also keyed by graph id.
 */
package com.oracle.graal.enterprise.pathprofile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Pair;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodeinfo.Verbosity;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.calc.IntegerLessThanNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.options.EnumOptionKey;
import org.graalvm.compiler.options.OptionKey;

import com.oracle.graal.enterprise.x.CompilationContext;
import com.oracle.graal.enterprise.x.MergeInbound;
import com.oracle.graal.enterprise.x.PathArc;
import com.oracle.graal.enterprise.x.PathCounters;

@SuppressWarnings("ClassCanBeStatic")
public class PathProfilePhase extends PathProfileBase {
    /**
     * Shared counter storage, allocated per graph id and incremented by path id.
     */
    protected final PathCounters<Long> counters;
    /**
     * Regenerated path data, keyed by graph id. An entry is created only when absent.
     */
    protected final ConcurrentHashMap<Long, PathProfileData> graphData;

    public static class PathProfileOptions {
        /**
         * Default None has instrumented false, so profiling is off unless this option is set.
         */
        public static final EnumOptionKey<PathPolicy> PathProfilePolicy = new EnumOptionKey<PathPolicy>(PathPolicy.None);
        /**
         * With 0.1, a block is globally infrequent below one tenth of the graph's highest relative
         * frequency.
         */
        public static final OptionKey<Double> PathProfileGlobalLowFrequencyRatio = new OptionKey<>(0.1);
        /**
         * With 10.0, an inbound counts as locally infrequent when the merge runs more than ten
         * times as often as it does.
         */
        public static final OptionKey<Double> PathProfileLocalLowFrequencyRatio = new OptionKey<>(10.0);
        /**
         * The remaining path count at a merge above which even frequent inbound arcs keep being
         * cut.
         */
        public static final OptionKey<Long> PathProfileFrequentThreshold = new OptionKey<>((long) 500);
        public static final OptionKey<Integer> PathProfileMaxTotalCounters = new OptionKey<>(4000000);
    }

    /**
     * The flags work as follows. instrumented marks a policy that profiles at all. frequencyAware
     * makes BlockProfiler compute the graph's highest frequency. frequencyCut enables per-merge
     * arc selection. poison marks arcs as poisoned and reserves one extra counter, instead of
     * cutting. For the agnostic policies the highest frequency stays 0, so the global check passes
     * every block with a frequency of 0 or more, and only the local ratio and the path threshold
     * can cut.
     */
    public enum PathPolicy {
        // Disable the path profile algorithm.
        None(false, false, false, false),
        // Cut infrequent bounds while preserving frequency.
        FrequencyCut(true, true, true, false),
        // Poison infrequent bounds while preserving frequency.
        FrequencyPoison(true, true, true, true),
        // Cut infrequent bounds executed within frequent code.
        FrequencyAgnosticCut(true, false, true, false),
        // Poison infrequent bounds executed within frequent code.
        FrequencyAgnosticPoison(true, false, true, true),
        // Use the full graph.
        Full(true, false, false, false),
        // Validation of the path-count algorithm.
        PathCountValidation(true, false, false, false);

        /**
         * Uses Enum.valueOf, so the match is case-sensitive and an unknown name throws
         * IllegalArgumentException.
         */
        public static PathPolicy fromName(String name) {
            return Enum.valueOf(PathPolicy.class, name);
        }

        PathPolicy(boolean instrumented, boolean frequencyAware, boolean frequencyCut, boolean poison) {
            this.instrumented = instrumented;
            this.frequencyAware = frequencyAware;
            this.frequencyCut = frequencyCut;
            this.poison = poison;
        }

        private boolean instrumented;
        private boolean frequencyAware;
        private boolean frequencyCut;
        private boolean poison;

        public boolean isInstrumented() {
            return instrumented;
        }

        public boolean isFrequencyAware() {
            return frequencyAware;
        }

        public boolean isFrequencyCut() {
            return frequencyCut;
        }

        public boolean isPoison() {
            return poison;
        }
    }

    public PathProfilePhase(final PathCounters<Long> counters, final ConcurrentHashMap<Long, PathProfileData> graphData) {
        this.counters = counters;
        this.graphData = graphData;
    }

    /**
     * Splices a counter increment just before the end node of each drop site's block, after
     * allocating this graph's counters.
     */
    protected class EdgeInstrumenter extends PathInstrumenter {
        @Override
        protected void instrument(final CompilationContext context) {
            final StructuredGraph graph = context.getCfg().graph;
            final long pathCount = context.getPathNumbering().getPathCount();
            // Counters must be allocated before any increment refers to them.
            recordPathCount(graph, pathCount);
            final Iterable<MergeInbound> dropSites = context.getInstrumentation().getDropSites();
            Pair<FixedWithNextNode, FixedWithNextNode> entryAndExit;
            for (final MergeInbound dropSite : dropSites) {
                assert dropSite.getBlock() != null : "The dropSite does not have a corresponding block in the CFG.";
                entryAndExit = insertAdjustment(graph, dropSite.getPathIdNode(), pathCount);
                // Placing the increment before the block's end node means it runs each time
                // control leaves that block.
                final FixedNode dropSiteNode = dropSite.getBlock().getEndNode();
                final Node dropSitePredecessor = dropSiteNode.predecessor();
                // The predecessor is first pointed at the increment's entry, and then the
                // increment's exit is linked on to the original end node. This keeps the end node
                // attached exactly once.
                dropSitePredecessor.replaceFirstSuccessor(dropSiteNode, entryAndExit.getLeft());
                entryAndExit.getRight().setNext(dropSiteNode);
            }
        }

        @SuppressWarnings("Unchecked")
        private void recordPathCount(final StructuredGraph graph, final long pathCount) {
            final PathPolicy pathPolicy = PathProfileOptions.PathProfilePolicy.getValue(graph.getOptions());
            // Poisoning adds one slot at index pathCount for redirected ids: 5 paths give 6
            // counters, numbered 0 to 5. toIntExact throws ArithmeticException if the count does
            // not fit in an int.
            final int pathCountForGraph = pathPolicy.isPoison() ? Math.toIntExact(pathCount + 1) : Math.toIntExact(pathCount);
            counters.allocateCounters(graph.graphId(), pathCountForGraph);
        }

        private Pair<FixedWithNextNode, FixedWithNextNode> insertAdjustment(final StructuredGraph graph, final ValueNode id, final long pathCount) {
            final PathPolicy pathPolicy = PathProfileOptions.PathProfilePolicy.getValue(graph.getOptions());
            ValueNode pidId = id;
            // Under poison, a negative path id is mapped to pathCount and non-negative ids pass
            // through unchanged. For example, with pathCount 5, an id of -3 becomes 5 while an id
            // of 2 stays 2.
            if (pathPolicy.isPoison()) {
                final ValueNode constZeroNode = (ValueNode) graph.addOrUniqueWithInputs(ConstantNode.forLong(0));
                IntegerLessThanNode lessThanCondition = new IntegerLessThanNode(id, constZeroNode);
                lessThanCondition = (IntegerLessThanNode) graph.addOrUniqueWithInputs(lessThanCondition);
                final ValueNode constPathCountNode = (ValueNode) graph.addOrUniqueWithInputs(ConstantNode.forLong(pathCount));
                pidId = (ValueNode) graph.addOrUniqueWithInputs(ConditionalNode.create(lessThanCondition, constPathCountNode, id, NodeView.DEFAULT));
            }
            // Returns the first and last fixed nodes of the inserted increment, which the caller
            // splices into control flow.
            return counters.insertIncrement(graph, graph.graphId(), pidId);
        }
    }

    /**
     * Regenerates every numbered path, turns each into block labels, and stores it under
     * consecutive indices from 0 in this graph's data. A path is flagged when its second element
     * begins a counted loop.
     */
    protected class LoopProfiler extends PathRegenerator {
        @SuppressWarnings("checkstyle:JavadocVariable")
        @Override
        public void prepareRegeneration(final CompilationContext context, final CoreProviders providers) {
            final StructuredGraph graph = context.getCfg().graph;
            final LoopsData loopsData = providers.getLoopsDataProvider().getLoopsData(graph);
            // detectCounted must run on each loop first, because countedLoops returns only loops
            // already detected as counted.
            loopsData.loops().forEach(LoopEx::detectCounted);
            final List<LoopEx> loops = loopsData.countedLoops();
            final long pathCount = context.getPathNumbering().getPathCount();
            final long graphId = graph.graphId();
            // The entry is created only if none exists for this graph id. Otherwise the existing
            // entry is reused, and its keys from 0 upward are overwritten.
            final PathProfileData data = graphData.computeIfAbsent(graphId, new Function<Long, PathProfileData>() {
                @Override
                public PathProfileData apply(final Long aLong) {
                    return PathProfileData.createEmpty(pathCount, graph.method().getName(), graph.compilationId().toString());
                }
            });
            final EconomicSet<LoopBeginNode> loopBegins = collectLoopBegins(loops);
            // A fresh regenerator is taken from the factory to produce the paths.
            final Iterable<List<MergeInbound>> paths = createPathRegenerator().regeneratePaths(context);
            long pathIndex = 0;
            for (final List<MergeInbound> blocks : paths) {
                final List<BlockLabel> blocksLabels = toBlockLabels(blocks);
                boolean isLoopHead = false;
                // Requiring three or more elements ensures index 1 is not the last element. Only
                // that element is checked for a loop begin.
                if (blocks.size() >= 3) {
                    final AbstractBeginNode begin = blocks.get(1).getBlock().getBeginNode();
                    if (begin instanceof LoopBeginNode) {
                        // A loop begin that was not detected as counted leaves the flag false.
                        isLoopHead = loopBegins.contains((LoopBeginNode) begin);
                    }
                }
                // The loop-head result is stored as the sequence's frequent flag.
                data.getCounts().put(pathIndex++, PathSequence.of(blocksLabels, isLoopHead));
            }
        }
    }

    /**
     * onGraphReady computes maxFrequency for the graph, and isFrequent reads it during
     * onMergeNode, so onGraphReady must run for a graph before its merges are visited.
     */
    protected class BlockProfiler extends PathGraphBuilder {
        private double maxFrequency;

        @Override
        protected void onGraphReady(final ControlFlowGraph cfg) {
            // Reset for each graph. It stays 0 when the policy is not frequency aware.
            maxFrequency = 0;
            final PathPolicy pathPolicy = PathProfileOptions.PathProfilePolicy.getValue(cfg.graph.getOptions());
            if (pathPolicy.isFrequencyAware()) {
                for (final Block block : cfg.reversePostOrder()) {
                    if (block.getRelativeFrequency() > maxFrequency) {
                        maxFrequency = block.getRelativeFrequency();
                    }
                }
            }
        }

        @Override
        protected void onMergeNode(final MergeInbound mergeNode) {
            final CompilationContext context = mergeNode.getContext();
            final PathPolicy pathPolicy = PathProfileOptions.PathProfilePolicy.getValue(context.getOptions());
            // None, Full and PathCountValidation leave every merge untouched here.
            if (!pathPolicy.isFrequencyCut()) {
                return;
            }
            final long frequentThreshold = PathProfileOptions.PathProfileFrequentThreshold.getValue(context.getOptions());
            final double maxLocalRatio = PathProfileOptions.PathProfileLocalLowFrequencyRatio.getValue(context.getOptions());
            final double maxRatio = PathProfileOptions.PathProfileGlobalLowFrequencyRatio.getValue(context.getOptions());
            final List<PathArc> toBeCutArcs = new ArrayList<>();
            final List<PathArc> toBeOrderedArcs = mergeNode.getInboundArcs().snapshot();
            // Sorting by predecessor frequency in ascending order means the least frequent arcs
            // are examined, and cut, first.
            toBeOrderedArcs.sort(new Comparator<PathArc>() {
                @Override
                public int compare(final PathArc first, final PathArc second) {
                    return Double.compare(first.getSource().getBlock().getRelativeFrequency(),
                                    second.getSource().getBlock().getRelativeFrequency());
                }
            });
            // Starts at all paths into the merge, and each cut subtracts the predecessor's paths.
            // For example, with threshold 500 and frequent arcs carrying 200, 300 and 300 paths
            // into a merge of 800: 800 > 500 cuts the first arc (600 left), 600 > 500 cuts the
            // second (300 left), and the third arc is kept.
            long residualFrequent = mergeNode.getPathCount();
            final double mergeFrequency = mergeNode.getBlock().getRelativeFrequency();
            for (final PathArc arc : toBeOrderedArcs) {
                final MergeInbound pred = arc.getSource();
                final boolean frequent = isFrequent(pred.getBlock().getRelativeFrequency(), maxRatio);
                boolean cutArc = false;
                // Checks run in order: globally infrequent, then locally infrequent, then too many
                // remaining paths.
                if (!frequent) {
                    cutArc = true;
                } else if (relativeFrequencyRatio(mergeNode, pred) > maxLocalRatio) {
                    cutArc = true;
                } else if (residualFrequent > frequentThreshold) {

                    /*
                     * Note: it should never be the case that the merge itself is not frequent. If it
                     * did, then neither of the incoming arcs are frequent, and we should save all
                     * incoming paths.
                     */
                    assert isFrequent(mergeFrequency, maxRatio) : "If the merge's "
                                    + "inbound is frequent, then so is the merge.";
                    cutArc = true;
                }
                if (cutArc) {
                    toBeCutArcs.add(arc);
                    residualFrequent -= pred.getPathCount();
                }
            }
            // The list may be empty when every arc was kept.
            applyPolicy(pathPolicy, toBeCutArcs, context, mergeNode);
        }

        /**
         * Poison only marks the arcs. Cut also flags the merge in the path numbering, even when
         * the list is empty, and flags each arc in the instrumentation.
         */
        protected void applyPolicy(final PathPolicy pathPolicy, final List<PathArc> arcs, final CompilationContext context, final MergeInbound mergeNode) {
            if (pathPolicy.isPoison()) {
                applyPoison(arcs);
            } else {
                applyCut(arcs, context, mergeNode);
            }
        }

        private void applyCut(final List<PathArc> arcs, final CompilationContext context, final MergeInbound mergeNode) {
            context.getPathNumbering().setCut(mergeNode, true);
            for (final PathArc arc : arcs) {
                arc.setCut(context.getInstrumentation(), true);
            }
        }

        private void applyPoison(final List<PathArc> arcs) {
            for (final PathArc arc : arcs) {
                arc.setPoisoned(true);
            }
        }

        private boolean isFrequent(final double nodeFreq, final double maxRatio) {
            // When maxFrequency is 0, any frequency of 0 or more is frequent.
            return nodeFreq >= maxRatio * maxFrequency;
        }

        /**
         * For example, a merge at 4.0 with an inbound at 0.2 gives 20, which exceeds the default
         * 10, so that arc is cut.
         */
        private double relativeFrequencyRatio(final MergeInbound merge, final MergeInbound inbound) {
            final double mergeFreq = merge.getBlock().getRelativeFrequency();
            final double inboundFreq = inbound.getBlock().getRelativeFrequency();
            if (inboundFreq == 0.0) {
                return Double.MAX_VALUE;
            } else {
                return mergeFreq / inboundFreq;
            }
        }
    }

    @Override
    protected PathInstrumenter createPathInstrumenter() {
        return new EdgeInstrumenter();
    }

    @Override
    protected PathRegenerator createPathRegenerator() {
        return new LoopProfiler();
    }

    /**
     * CutPathProfiler overrides this to use its threshold-only builder.
     */
    @Override
    protected PathGraphBuilder createPathGraphBuilder() {
        return new BlockProfiler();
    }

    /**
     * Entry and exit elements are skipped, and each remaining block is labelled by its id text.
     */
    private static List<BlockLabel> toBlockLabels(final List<MergeInbound> blocks) {
        final List<BlockLabel> blockLabels = new ArrayList<>();
        for (final MergeInbound b : blocks) {
            if (!b.isEntry() && !b.isExit()) {
                blockLabels.add(BlockLabel.of(b.getBlock().toString(Verbosity.Id)));
            }
        }
        return blockLabels;
    }

    private static EconomicSet<LoopBeginNode> collectLoopBegins(final Collection<LoopEx> loops) {
        final EconomicSet<LoopBeginNode> loopBegins = EconomicSet.create();
        for (LoopEx l : loops) {
            loopBegins.add(l.loopBegin());
        }
        return loopBegins;
    }
}
