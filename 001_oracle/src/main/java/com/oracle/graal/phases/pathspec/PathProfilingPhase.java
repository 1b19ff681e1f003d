package com.oracle.graal.phases.pathspec;

import com.oracle.graal.phases.pathspec.collection.AcyclicArc;
import com.oracle.graal.phases.pathspec.collection.AcyclicGraph;
import com.oracle.graal.phases.pathspec.collection.AcyclicNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.core.common.cfg.BlockMap;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.iterators.NodeIterable;
import jdk.graal.compiler.nodes.AbstractEndNode;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ProxyNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;

/**
 * Optimal path-profiling for a control-flow graph, based on the Ball-Larus algorithm (with
 * extensions). When a path does not coalesce at a merge point, this implementation can either
 * <em>keep splitting paths</em> or <em>stop keeping track of paths</em>.
 */
public abstract class PathProfilingPhase extends BasePhase<CoreProviders> {

    public static class Options {
        // @formatter:off
        @Option(help = "Dump information for path profile (null or file name). If set to null, then dumping is disabled.", stability = OptionStability.EXPERIMENTAL) //
        public static final OptionKey<String> PathProfileDumpFile = new OptionKey<>(null);

        @Option(help = "Controls whether the path-regeneration algorithm is executed.", stability = OptionStability.EXPERIMENTAL) //
        public static final OptionKey<Boolean> PathProfileRegenerate = new OptionKey<>(false);
        // @formatter:on
    }

    // Placeholder value used when a path should be "poisoned." Selected to be a negative value
    // that is unlikely to be used as a sum. Must be smaller than MINIMUM_PATH_SIZE
    protected static final Long POISON_VALUE = Long.MIN_VALUE;

    // Minimum path size.
    // A path of one block (the function itself) does not provide any useful information
    // A path of two blocks is necessarily a fallthrough one-branch path
    // A path of three or more blocks has useful information
    protected static final int MINIMUM_PATH_SIZE = 3;

    /**
     * Construct an instance of {@link AcyclicGraph} from a CFG.
     */
    protected class AcyclicGraphBuilder {

        private AcyclicGraph acyclic;
        private BlockMap<AcyclicNode> block2acyclic;

        /**
         * Build a new instance of {@link AcyclicGraph} for {@code graph}.
         *
         * @param graph graph for which an acyclic variant is constructed.
         */
        public AcyclicGraph build(StructuredGraph graph) {
            // Blocks must be connected because the walk below reads each block's successors.
            ControlFlowGraph cfg = ControlFlowGraph.newBuilder(graph).connectBlocks(true).computeFrequency(true).build();
            beforeBuild(cfg);

            acyclic = new AcyclicGraph(cfg, graph.getOptions(), graph.getDebug());
            block2acyclic = new BlockMap<>(cfg);

            HIRBlock startBlock = cfg.getStartBlock();
            // The start block's node is created before the walk, so it already exists when reverse
            // post-order reaches it. The top's count is fixed at 1.
            AcyclicNode startingNode = ensureAcyclicNode(startBlock);
            acyclic.top().createArcTo(startingNode, false);
            updatePathFromTopCount(acyclic.top());
            // Using the reverse post-order ensures that nodes are added to the topological order.
            for (HIRBlock block : cfg.reversePostOrder()) {
                AcyclicNode node = acyclicNode(block);

                /*
                 * If the node has no successors it is a sink of control and must act as a
                 * "drop site" as the looped form of CFGs guarantees that every node on a path from
                 * the start must encounter either a returning node or an infinitely looping node.
                 * This case will catch both.
                 */
                if (node.isControlSink()) {
                    node.createArcTo(acyclic.bottom(), false);
                }
                // All forward predecessors of a merge come earlier in reverse post-order, so its
                // inbound arcs are complete here. The count is settled before the processMerge
                // hook sees the node.
                if (node.isMerge()) {
                    updatePathFromTopCount(node);
                    processMerge(node);
                }
                if (node.isLoop()) {
                    /*
                     * A loop header also starts paths, reached through a poisoned arc from the
                     * top.
                     */
                    acyclic.top().createArcTo(node, true);
                }

                if (node.isLoopEnd()) {
                    /*
                     * Loop-ends end the current path through a poisoned arc to the bottom.
                     */
                    node.createArcTo(acyclic.bottom(), true);
                }

                // An arc is added only if the successor has no node yet or is a non-loop merge. A
                // loop header gets an arc only from the block that first reaches it. Later edges
                // to it, such as back edges, are skipped; loop-ends instead reach bottom through a
                // poisoned arc.
                for (int i = 0; i < block.getSuccessorCount(); i++) {
                    HIRBlock successorBlock = block.getSuccessorAt(i);
                    AcyclicNode successor = acyclicNode(successorBlock);
                    if (successor == null || !successor.isLoop()) {
                        if (successor != null && successor.isMerge()) {
                            // If successor is a merge, it is not processed yet:
                            // its (left) predecessor is added to the topological order.
                            node.createArcTo(successor, false);
                        } else {
                            // A non-merge block has a single predecessor, so finding it already
                            // allocated means the walk order is broken.
                            GraalError.guarantee(successor == null, "Non-merge already observed: %s", successor);
                            // successor is not a merge so it is possible to allocate it now.
                            successor = ensureAcyclicNode(successorBlock);
                            node.createArcTo(successor, false);
                        }
                    }
                }
                // Recomputed after this node's arcs are settled. For a merge this repeats the
                // earlier result.
                updatePathFromTopCount(node);
            }
            // Bottom is done last, after every drop site has its arc to it.
            updatePathFromTopCount(acyclic.bottom());
            return acyclic;
        }

        /**
         * Hook for specializations to perform some action when processing {@code merge}.
         */
        @SuppressWarnings("unused")
        protected void processMerge(AcyclicNode merge) {
            return;
        }

        /**
         * Hook for specializations to perform some action prior to the process of constructing an
         * {@link AcyclicGraph}.
         */
        @SuppressWarnings("unused")
        protected void beforeBuild(ControlFlowGraph cfg) {
            return;
        }

        private AcyclicNode acyclicNode(HIRBlock block) {
            return block2acyclic.get(block);
        }

        private AcyclicNode ensureAcyclicNode(HIRBlock block) {
            AcyclicNode node = block2acyclic.get(block);
            if (node == null) {
                node = acyclic.addAcyclic(new AcyclicNode(block));
                block2acyclic.put(block, node);
            }
            return node;
        }

        /**
         * Counts paths from top that cross no poisoned arc: the sum of the counts of non-poisoned
         * arc sources. Example: a merge fed by two nodes with counts 1 and 2 gets 3. A loop
         * header's poisoned arc from top adds nothing.
         */
        private void updatePathFromTopCount(AcyclicNode node) {
            if (node.isTop()) {
                acyclic.top().setPathFromTopCount(1);
                return;
            }
            long pathFromTopCount = 0;
            for (AcyclicArc arc : node.inboundArcs()) {
                if (!arc.isPoisoned()) {
                    pathFromTopCount += arc.source().pathFromTopCount();
                }
            }
            node.setPathFromTopCount(pathFromTopCount);
        }
    }

    /**
     * Offsets in Ball-Larus path profiling are determined from a postorder walk over nodes in the
     * {@link AcyclicGraph}. This class encapsulates offset allocation for outgoing arcs of
     * {@link AcyclicNode}s in the {@link AcyclicGraph}.
     */
    protected class OffsetAllocator {

        /**
         * Set values for all arcs in {@code acyclic}. Values on arcs are computed from a postorder
         * walk of the graph, so the successors of a node are processed before the node.
         *
         * @param acyclic acyclic graph for which all arc values are computed.
         */
        public void allocate(AcyclicGraph acyclic) {
            // Postorder makes every arc target finished before its source. A node with no outbound
            // arcs, such as bottom, counts as one path.
            for (AcyclicNode node : acyclic.postorder()) {
                if (node.outboundCount() == 0) {
                    node.setNumPaths(1);
                } else {
                    node.setNumPaths(0);
                    // Offsets depend on arc order. Example: arcs to A (2 paths), a poisoned arc,
                    // then B (3 paths) get offsets 0, 2, 2, and the node gets 5 paths.
                    for (AcyclicArc arc : node.outboundArcs()) {
                        // Re-read on every arc because the previous iteration updated the count.
                        final long numPaths = node.numPaths();
                        /*
                         * Poisoned arcs get an offset but do not add to the number of paths of
                         * their source.
                         */
                        arc.setPathOffset(numPaths);
                        if (!arc.isPoisoned()) {
                            node.setNumPaths(numPaths + arc.target().numPaths());
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates, for each node of the {@link AcyclicGraph}, a value in the graph that holds the path
     * sum accumulated up to that node.
     */
    protected class PathSumGenerator {

        /**
         * For each {@link AcyclicNode} in the {@link AcyclicGraph} create a node representing the
         * path sum for that node. The sum nodes are created first; the inputs of the phis at
         * loops and merges are filled in by a second pass over the same order.
         *
         * @param acyclic acyclic graph for which all arc values are computed.
         */
        public void generate(AcyclicGraph acyclic) {
            StructuredGraph graph = acyclic.cfg().graph;
            List<AcyclicNode> topological = acyclic.topological();
            // Sums are created in topological order, so a single-inbound node always finds its
            // source's sum already set. Loop-header phis draw on loop ends that come later, so phi
            // inputs wait for the second pass.
            for (AcyclicNode node : topological) {
                if (node.isTop()) {
                    // Starting at zero and adding each non-poisoned arc offset makes the sum at a
                    // drop site the path identifier, in the range 0 to top.numPaths() - 1.
                    ConstantNode zero = graph.addOrUniqueWithInputs(ConstantNode.forLong(0));
                    node.setSum(zero);
                } else if (node.isBottom()) {
                    // Bottom gets no sum. The value reaching a drop site must already be final, so
                    // arcs into bottom are expected to carry offset 0.
                    assert inboundArcsHaveZeroOffset(node) : "Bottom node arcs must have zero offset " + node;
                } else if (node.inboundCount() == 1) {
                    AcyclicArc inboundArc = node.inboundArcs().first();
                    ValueNode sum;
                    // A node reached only through a poisoned arc restarts from POISON_VALUE
                    // instead of continuing a sum.
                    if (inboundArc.isPoisoned()) {
                        sum = graph.addOrUniqueWithInputs(ConstantNode.forLong(PathProfilingPhase.POISON_VALUE));
                    } else {
                        ValueNode oldSum = inboundArc.source().sum();
                        ConstantNode offset = graph.addOrUniqueWithInputs(ConstantNode.forLong(inboundArc.pathOffset()));
                        sum = graph.addOrUniqueWithInputs(AddNode.create(oldSum, offset, NodeView.DEFAULT));
                    }
                    // At a loop exit, the sum is wrapped in a proxy for that exit so the value
                    // leaves the loop through it. Subclasses can turn this off with
                    // useLoopProxies().
                    if (useLoopProxies() && node.isLoopExit()) {
                        sum = ProxyNode.forValue(sum, node.loopExit());
                    }
                    node.setSum(sum);
                } else if (node.inboundCount() > 1) {
                    AbstractMergeNode merge = node.loopOrMerge();
                    // Phis are added without uniquing so each merge gets its own long-typed phi,
                    // whose inputs are filled in later.
                    ValuePhiNode phi = graph.addWithoutUnique(new ValuePhiNode(StampFactory.forKind(JavaKind.Long), merge));
                    node.setSum(phi);
                } else {
                    GraalError.shouldNotReachHere("Unexpected case: " + node);
                }
            }
            // we have all the nodes, now fill in the phi inputs:
            for (AcyclicNode node : topological) {
                if (!node.isBottom() && node.inboundCount() > 1) {
                    GraalError.guarantee(node.isLoopOrMerge(), "Only loop or merge can have multiple predecessors.");
                    ValuePhiNode phi = (ValuePhiNode) node.sum();
                    // since all nodes that need sums do have phis, we can deduce that we must use a
                    // phi as our sum for this node:
                    EconomicMap<AbstractEndNode, AcyclicArc> inboundNonCut = node.inboundNonCutArcs();
                    // Phi inputs are appended in the order of the node's inbound ends, one per
                    // end. An end without a non-cut arc takes the first cut arc instead.
                    for (AbstractEndNode end : node.inboundEnds()) {
                        AcyclicArc inboundArc = inboundNonCut.get(end);
                        if (inboundArc == null) {
                            inboundArc = node.inboundCutArcs().first();
                        }
                        ValueNode sum;
                        if (inboundArc.isPoisoned()) {
                            sum = graph.addOrUniqueWithInputs(ConstantNode.forLong(PathProfilingPhase.POISON_VALUE));
                        } else {
                            ValueNode oldSum = inboundArc.source().sum();
                            ConstantNode offset = ConstantNode.forLong(inboundArc.pathOffset());
                            sum = graph.addOrUniqueWithInputs(AddNode.create(oldSum, offset, NodeView.DEFAULT));
                        }
                        phi.values().add(sum);
                    }
                }
            }

            // Runs only after every sum exists, so each drop site can read the final path value.
            for (AcyclicNode inbound : acyclic.bottom().inbound()) {
                instrumentDropSite(inbound);
            }
        }

        /**
         * Instrument the drop site {@code dropSite} in the graph.
         */
        @SuppressWarnings("unused")
        protected void instrumentDropSite(AcyclicNode dropSite) {
            return;
        }

        /**
         * Whether proxies should be generated for the path sums at loop exits.
         */
        protected boolean useLoopProxies() {
            // Defaults to true; subclasses override it to skip proxies at loop exits.
            return true;
        }

        private boolean inboundArcsHaveZeroOffset(AcyclicNode node) {
            for (AcyclicArc inboundArc : node.inboundArcs()) {
                if (inboundArc.pathOffset() != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Hook {@link PathProfilingPhase} implementations for outputting additional debug information
     */
    protected class PathDumper {
        /**
         * Hook for dumping path information.
         */
        @SuppressWarnings("unused")
        public void populateDump(AcyclicGraph acyclic, CoreProviders providers) {
            return;
        }

        /**
         * Regenerate all paths in the {@link AcyclicGraph}.
         *
         * @param acyclic acyclic graph whose paths are regenerated.
         */
        public Iterable<List<AcyclicNode>> regeneratePath(AcyclicGraph acyclic) {
            // Decodes every identifier from 0 to top.numPaths() - 1 in turn, so time and memory
            // grow with the number of paths.
            List<List<AcyclicNode>> paths = new LinkedList<>();
            long numberOfPaths = acyclic.top().numPaths();
            List<AcyclicNode> path;
            for (long i = 0; i < numberOfPaths; i++) {
                path = findPath(acyclic, i);
                paths.add(path);
            }
            return Collections.unmodifiableList(paths);
        }

        /**
         * Find the path that corresponds to a specific path identifier.
         *
         * @param acyclic acyclic graph on which a path should be found.
         * @param value value for which the corresponding path should be found.
         */
        private List<AcyclicNode> findPath(AcyclicGraph acyclic, long value) {
            // Walks from top and takes, at each node, the arc with the largest offset not above
            // the remaining value, then subtracts that offset. Example: offsets 0 and 2 with value
            // 3 picks the offset-2 arc, leaving 1. The walk stops at a node with no usable arc.
            long currentValue = value;
            AcyclicNode current = acyclic.top();
            List<AcyclicNode> path = new ArrayList<>();
            while (current != null) {
                path.add(current);
                AcyclicArc nextArc = getNextAcyclicArc(current.outboundArcs(), currentValue);
                if (nextArc == null) {
                    current = null;
                } else {
                    AcyclicNode source = nextArc.source();
                    assert source == current : source;
                    current = nextArc.target();
                    currentValue -= nextArc.pathOffset();
                    assert currentValue >= 0 : currentValue;
                }
            }
            return path;
        }

        private AcyclicArc getNextAcyclicArc(NodeIterable<AcyclicArc> candidates, long currentValue) {
            long bestDifference = Long.MAX_VALUE;
            AcyclicArc nextArc = null;
            for (AcyclicArc arc : candidates) {
                // Poisoned arcs and arcs to targets with no paths are skipped. A zero-path
                // target's arc shares its offset with the next arc, which would make the choice
                // ambiguous.
                if (!arc.isPoisoned() && arc.target().numPaths() != 0) {
                    long difference = currentValue - arc.pathOffset();
                    assert nextArc == null || difference != bestDifference : "Finding the next arc should not be ambiguous.";
                    if (difference >= 0 && difference < bestDifference) {
                        bestDifference = difference;
                        nextArc = arc;
                    }
                }
            }
            return nextArc;
        }
    }

    /**
     * Hook for {@link PathProfilingPhase} implementations to add their instrumentation.
     */
    protected class PathInstrumenter {
        protected void instrument(@SuppressWarnings("unused") AcyclicGraph acyclic) {
            return;
        }
    }

    /**
     * Hook for allowing specializations of the graph builder.
     */
    protected AcyclicGraphBuilder createAcyclicGraphBuilder() {
        return new AcyclicGraphBuilder();
    }

    /**
     * Hook for allowing specializations of the offset allocator.
     */
    protected OffsetAllocator createOffsetAllocator() {
        return new OffsetAllocator();
    }

    /**
     * Hook for allowing specializations of the path sum generator.
     */
    protected PathSumGenerator createPathSumGenerator() {
        return new PathSumGenerator();
    }

    /**
     * Hook for allowing specializations of the path instrumenter.
     */
    protected PathInstrumenter createPathInstrumenter() {
        return new PathInstrumenter();
    }

    /**
     * Hook for allowing specializations of the path dumper.
     */
    protected PathDumper createPathDumper() {
        return new PathDumper();
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase places no requirement on the graph state.
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        OptionValues options = graph.getOptions();
        DebugContext debug = graph.getDebug();

        AcyclicGraphBuilder builder = createAcyclicGraphBuilder();
        // The order is fixed: offsets need the finished acyclic graph, sums need offsets, and
        // instrumentation needs sums.
        AcyclicGraph acyclic = builder.build(graph);
        debug.dump(DebugContext.VERBOSE_LEVEL, acyclic, "Path Profiling: After Building");

        OffsetAllocator valueAllocator = createOffsetAllocator();
        valueAllocator.allocate(acyclic);
        debug.dump(DebugContext.VERBOSE_LEVEL, acyclic, "Path Profiling: After Value Allocation");

        // The dump hook runs after offsets are allocated and before sums are generated, and only
        // when PathProfileRegenerate is enabled.
        if (Options.PathProfileRegenerate.getValue(options)) {
            PathDumper pathDumper = createPathDumper();
            pathDumper.populateDump(acyclic, context);
        }

        PathSumGenerator sumGenerator = createPathSumGenerator();
        sumGenerator.generate(acyclic);
        debug.dump(DebugContext.VERBOSE_LEVEL, acyclic, "Path Profiling: After Sum Generation");
        debug.dump(DebugContext.VERBOSE_LEVEL, graph, "Path Profiling: IR with Sum Values");

        PathInstrumenter instrumenter = createPathInstrumenter();
        instrumenter.instrument(acyclic);
        debug.dump(DebugContext.VERBOSE_LEVEL, graph, "Path Profiling: IR with path-profile instrumentation");
    }
}
