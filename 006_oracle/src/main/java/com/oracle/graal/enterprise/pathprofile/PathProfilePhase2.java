/*
 * Numbers the paths through a compiled method's control-flow graph and adds IR values that compute
 * a path number as control runs. run builds a path graph from the CFG, gives each node a path
 * count and each outgoing arc an offset, optionally prepares path regeneration, adds sum nodes to
 * the StructuredGraph, and then calls the instrumentation step. Each step is an inner class made
 * by a protected factory method, and several methods are empty hooks, so a subclass can replace
 * any step. The order is fixed: offsets must exist before sums are built, and regeneration is
 * prepared after allocation but before sum nodes are added.
 */
package com.oracle.graal.enterprise.pathprofile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.core.common.cfg.BlockMap;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.iterators.NodeIterable;
import org.graalvm.compiler.nodes.AbstractEndNode;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ProxyNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.BasePhase;

import com.oracle.graal.enterprise.x.CompilationContext;
import com.oracle.graal.enterprise.x.MergeInbound;
import com.oracle.graal.enterprise.x.PathArc;

public abstract class PathProfilePhase2 extends BasePhase<CoreProviders> {

    public static class PathProfileOptions {
        public static final OptionKey<String> PathProfileDumpFile = new OptionKey<>(null);
        public static final OptionKey<Boolean> PathProfileRegenerate = new OptionKey<>(false);
    }

    /**
     * Path-sum value used when the only incoming arc, or a phi input's arc, is a dummy arc; it is
     * the minimum long, which a real sum built from zero and non-negative offsets cannot reach.
     */
    protected static final Long noPathValue = Long.MIN_VALUE;

    /**
     * Every debug.dump call in run uses this level.
     */
    protected static final int dumpLevel = 3;

    /**
     * Builds the path graph for one StructuredGraph; pathGraph and nodeMap are replaced on each
     * buildGraph call, so an instance serves one graph at a time.
     */
    protected class PathGraphBuilder {
        private CompilationContext pathGraph;

        /** Maps each block to its path-graph node. */
        private BlockMap<MergeInbound> nodeMap;

        public CompilationContext buildGraph(StructuredGraph graph) {
            ControlFlowGraph cfg = ControlFlowGraph.compute(graph, true, false, false, false);
            // The hook runs before the path graph exists, so a subclass sees only the CFG here.
            onGraphReady(cfg);
            this.pathGraph = new CompilationContext(cfg, graph.getOptions(), graph.getDebug());
            this.nodeMap = new BlockMap<>(cfg);

            // Connect the start node of the path graph to the start block.
            MergeInbound startInfo = getOrCreateNode(cfg.getStartBlock());
            // The boolean argument is false for arcs that follow CFG edges and true for the extra
            // arcs from the start to loop headers and from loop ends to the exit.
            pathGraph.getStart().connectTo(startInfo, false);

            // The start must hold its count of one before any other node sums incoming paths from
            // it.
            computeIncomingPaths(pathGraph.getStart());

            // In reverse postorder each block's forward predecessors are visited first, so their
            // incoming-path counts are final when a successor sums them.
            for (Block originalBlock : cfg.reversePostOrder()) {
                MergeInbound info = lookupNode(originalBlock);
                if (info.isMethodExit()) {
                    info.connectTo(pathGraph.getExit(), false);
                }

                if (info.isMerge()) {
                    computeIncomingPaths(info);
                    onMergeNode(info);
                }

                if (info.isLoopHeader()) {
                    pathGraph.getStart().connectTo(info, true);
                }

                if (info.isLoopEnd()) {
                    info.connectTo(pathGraph.getExit(), true);
                }

                // Now process every CFG edge around current block.
                for (Block successor : originalBlock.getSuccessors()) {
                    MergeInbound otherInfo = lookupNode(successor);
                    // A successor whose node already exists and is a loop header gets no arc here,
                    // because its entry comes from the start arc added when the header itself was
                    // visited.
                    if (otherInfo != null && otherInfo.isLoopHeader()) {
                        // Loop headers are already connected from the start node.
                    } else if (otherInfo != null && otherInfo.isMerge()) {
                        info.connectTo(otherInfo, false);
                    } else {
                        // A non-merge block has a single predecessor, so finding its node already
                        // created would mean a second incoming edge; the build aborts instead.
                        GraalError.guarantee(otherInfo == null, "Non-merge already observed: %s", otherInfo);
                        // The successor was not yet observed. So we will treat it as a non-merge.
                        info.connectTo(getOrCreateNode(successor), false);
                    }
                }

                // Recomputed after the loop-header arc from the start may have been added in this
                // iteration, so that arc's path is counted.
                computeIncomingPaths(info);
            }

            // The exit is summed last, after every method exit and loop end has been connected to
            // it.
            computeIncomingPaths(pathGraph.getExit());

            return pathGraph;
        }

        protected void onMergeNode(MergeInbound info) {
            // Hook for subclasses.
        }

        protected void onGraphReady(ControlFlowGraph cfg) {
            // Hook for subclasses.
        }

        private MergeInbound lookupNode(Block originalBlock) {
            return (MergeInbound) nodeMap.get(originalBlock);
        }

        private MergeInbound getOrCreateNode(Block originalBlock) {
            MergeInbound info = (MergeInbound) nodeMap.get(originalBlock);
            if (info == null) {
                info = pathGraph.addNode(new MergeInbound(originalBlock));
                nodeMap.put(originalBlock, info);
            }
            return info;
        }

        /**
         * Adds up the source counts of the non-dummy incoming arcs. For example, a merge reached
         * by real arcs from nodes with 1 and 2 paths gets 3, and a dummy arc adds nothing.
         */
        private void computeIncomingPaths(MergeInbound info) {
            if (info.isStart()) {
                // Exactly one path reaches the start node.
                pathGraph.getStart().setIncomingPaths(1L);
            } else {
                long numRealPaths = 0L;
                for (PathArc arc : info.incomingArcs()) {
                    if (!arc.isDummy()) {
                        numRealPaths += arc.getSource().getIncomingPaths();
                    }
                }
                info.setIncomingPaths(numRealPaths);
            }
        }
    }

    protected class ValueAllocator {
        /** Assigns the number of paths to each node and an offset to each outgoing arc. */
        public void assignValues(CompilationContext context) {
            // Each arc target must already have its path count when its source is processed,
            // because the source reads getNumPaths from the target.
            for (MergeInbound info : context.getAllocationOrder()) {
                if (info.getOutgoingArcCount() == 0) {
                    // a node without outgoing arcs ends exactly one path
                    info.setNumPaths(1L);
                } else {
                    info.setNumPaths(0L);
                    // Offsets are handed out in arc order. With arcs to A (2 paths), a dummy arc,
                    // and B (3 paths), the offsets are 0, 2 and 2, and the node's count becomes 5;
                    // a dummy arc takes the current offset but adds no paths.
                    for (PathArc arc : info.outgoingArcs()) {
                        long currentOffset = info.getNumPaths();

                        arc.setOffset(currentOffset);

                        if (!arc.isDummy()) {
                            info.setNumPaths(currentOffset + arc.getTarget().getNumPaths());
                        }
                    }
                }
            }
        }
    }

    protected class SumGenerator {
        /**
         * Works in two passes over the definition order, so every node's path sum exists before
         * any phi input refers to it.
         */
        public void generateSums(CompilationContext context) {
            StructuredGraph graph = context.getCFG().graph;
            List<MergeInbound> definitionOrder = context.getDefinitionOrder();

            // 1. Create the path sum value of each node.
            for (MergeInbound curNode : definitionOrder) {
                if (curNode.isStart()) {
                    // Every path number starts at zero at the start node and grows by arc offsets
                    // along the way.
                    curNode.setPathSum(graph.addOrUniqueWithInputs(ConstantNode.forLong(0L)));
                } else if (curNode.isBottom()) {
                    // no sum associated with the path through a bottom node
                    assert hasZeroOffsets(curNode) : "Bottom node arcs must have zero offset " + curNode;
                } else if (curNode.getIncomingArcCount() == 1) {
                    // Exactly one incoming path arc, set variable accordingly
                    ValueNode val;
                    PathArc inArc = curNode.incomingArcs().first();
                    if (inArc.isDummy()) {
                        val = graph.addOrUniqueWithInputs(ConstantNode.forLong(noPathValue));
                    } else {
                        ValueNode sourceValue = inArc.getSource().getPathSum();
                        // A single real incoming arc gives the source's sum plus the arc offset;
                        // with a source sum s and offset 2 the node's sum is s + 2.
                        val = graph.addOrUniqueWithInputs(AddNode.create(sourceValue, graph.addOrUniqueWithInputs(ConstantNode.forLong(inArc.getOffset())), NodeView.DEFAULT));
                    }
                    // At a loop exit the value is wrapped in a proxy for that exit, unless a
                    // subclass turns proxies off.
                    if (useProxyNodes() && curNode.isLoopExit()) {
                        val = ProxyNode.forValue(val, curNode.getLoopExit());
                    }
                    curNode.setPathSum(val);

                } else if (curNode.getIncomingArcCount() > 1) {
                    // Multiple incoming arcs: create a phi node, its inputs are added below
                    AbstractMergeNode fixedEnd = curNode.getMergeNode();
                    // The phi is typed as long and tied to the block's merge node; its inputs stay
                    // empty until the second pass.
                    ValuePhiNode phi = graph.addWithoutUnique(new ValuePhiNode(StampFactory.forKind(JavaKind.Long), fixedEnd));
                    curNode.setPathSum(phi);

                } else {
                    // A node with no incoming arcs that is neither the start nor a bottom node
                    // cannot get a sum.
                    GraalError.shouldNotReachHere("Unexpected case: " + curNode);
                }
            }

            for (MergeInbound curNode : definitionOrder) {
                // Uses the same conditions as the first pass, so exactly the nodes given a phi
                // there are filled here.
                if (curNode.isBottom() || curNode.getIncomingArcCount() <= 1) {
                    // no phi node associated with the curNode
                    continue;
                }
                // 2. Fill in the phi inputs, one per merge end.
                GraalError.guarantee(curNode.isLoopOrMerge(), "Only loop or merge can have multiple predecessors.");
                ValuePhiNode phi = (ValuePhiNode) curNode.getPathSum();
                EconomicMap<AbstractEndNode, PathArc> curOffsetStore = curNode.getArcsByEnd();
                AbstractEndNode[] predecessorArcs = curNode.getMergeEnds();
                // Inputs are added in the order of the merge's ends, so the phi's k-th value
                // belongs to the k-th end.
                for (AbstractEndNode endNode : predecessorArcs) {
                    PathArc curInArc = curOffsetStore.get(endNode);
                    // Ends with no arc of their own share the node's first fallback arc.
                    if (curInArc == null) {
                        // No arc is registered for this end, use the first fallback arc.
                        curInArc = curNode.getFallbackArcs().first();
                    }
                    // Set values
                    ValueNode phiVarVal;
                    if (curInArc.isDummy()) {
                        phiVarVal = graph.addOrUniqueWithInputs(ConstantNode.forLong(noPathValue));
                    } else {
                        ValueNode sourceValue = curInArc.getSource().getPathSum();
                        phiVarVal = graph.addOrUniqueWithInputs(AddNode.create(sourceValue, ConstantNode.forLong(curInArc.getOffset()), NodeView.DEFAULT));
                    }
                    phi.values().add(phiVarVal);
                }
            }

            MergeInbound exitNode = context.getExit();
            // Runs the hook once for each exit predecessor, after all sums and phi inputs are in
            // place.
            for (MergeInbound predecessor : exitNode.getPredecessors()) {
                visitNode(predecessor);
            }
        }

        protected void visitNode(MergeInbound predecessor) {
            // Hook for subclasses.
        }

        protected boolean useProxyNodes() {
            return true;
        }

        /**
         * Used only in the assertion for bottom nodes, since their sum is never built.
         */
        private boolean hasZeroOffsets(MergeInbound curNode) {
            for (PathArc arc : curNode.incomingArcs()) {
                if (arc.getOffset() != 0L) {
                    return false;
                }
            }
            return true;
        }
    }

    protected class PathInstrumenter {
        protected void instrument(CompilationContext context) {
            // Hook for subclasses.
        }
    }

    /**
     * Turns path numbers back into lists of path-graph nodes using the offsets set by
     * ValueAllocator.
     */
    protected class PathRegenerator {

        public void prepareRegeneration(CompilationContext context, @SuppressWarnings("unused") CoreProviders providers) {
            // Hook for subclasses.
        }

        /** @return for each path number, the list of nodes on that path */
        public Iterable<List<MergeInbound>> regeneratePaths(CompilationContext context) {
            List<List<MergeInbound>> paths = new LinkedList<>();
            // Path numbers run from 0 to the start node's path count minus one, so a count of 5
            // yields five lists.
            long totalPaths = context.getStart().getNumPaths();
            for (long pathIndex = 0L; pathIndex < totalPaths; pathIndex++) {
                paths.add(regeneratePath(context, pathIndex));
            }
            return Collections.unmodifiableList(paths);
        }

        /** @return a list of MergeInbound Nodes constituting the path represented by number pathIndex
         **/
        private List<MergeInbound> regeneratePath(CompilationContext context, long pathIndex) {
            // The walk from the start repeatedly takes the arc with the largest offset not above
            // the remaining number, subtracts that offset, and stops at a node with no usable arc.
            long path = pathIndex;
            MergeInbound currentNode = context.getStart();
            List<MergeInbound> currentList = new ArrayList<>();
            while (currentNode != null) {
                currentList.add(currentNode);
                PathArc curArc = findNextArc(currentNode.outgoingArcs(), path);
                if (curArc == null) {
                    // No further arc, the path ends here.
                    currentNode = null;
                } else {
                    assert curArc.getSource() == currentNode;
                    // subtract the offset from the path id and move to the next node.
                    currentNode = curArc.getTarget();
                    path = path - curArc.getOffset();
                    assert path >= 0L;
                }
            }
            return currentList;
        }

        /** Find the arc to follow for a given path number.
         *
         * @param pathArcs the PathArcs from this node
         * @param curPathNumber the path number that defines the offset to be matched.
         *
         * @return the correct PathArc, or null if none can be found (indicating that the end of the
         *         path is reached.) */
        private PathArc findNextArc(NodeIterable<PathArc> pathArcs, long curPathNumber) {
            // Picking the smallest non-negative difference picks the largest offset not above the
            // number. With number 3 and arcs at offsets 0 and 2, the differences are 3 and 1, so
            // the offset-2 arc is taken and 1 remains.
            long best = Long.MAX_VALUE;
            PathArc bestArc = null;
            for (PathArc curArc : pathArcs) {
                // Dummy arcs and arcs into nodes with zero paths carry no path numbers, so they
                // are never followed.
                if (!curArc.isDummy() && curArc.getTarget().getNumPaths() != 0) {
                    long difference = curPathNumber - curArc.getOffset();
                    assert bestArc == null || difference != best : "Finding the next arc should not be ambiguous.";
                    if (difference >= 0 && difference < best) {
                        best = difference;
                        bestArc = curArc;
                    }
                }
            }
            return bestArc;
        }
    }

    /**
     * Each step is created through a factory so that a subclass can return its own variant of that
     * step.
     */
    protected PathGraphBuilder createPathGraphBuilder() {
        return new PathGraphBuilder();
    }

    protected ValueAllocator createValueAllocator() {
        return new ValueAllocator();
    }

    protected SumGenerator createSumGenerator() {
        return new SumGenerator();
    }

    protected PathInstrumenter createPathInstrumenter() {
        return new PathInstrumenter();
    }

    protected PathRegenerator createPathRegenerator() {
        return new PathRegenerator();
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders providers) {
        OptionValues options = graph.getOptions();
        DebugContext debug = graph.getDebug();

        PathGraphBuilder pathGraphBuilder = createPathGraphBuilder();
        CompilationContext context = pathGraphBuilder.buildGraph(graph);

        debug.dump(dumpLevel, context, "Path Profiling: After Building");

        ValueAllocator valueAllocator = createValueAllocator();
        valueAllocator.assignValues(context);

        debug.dump(dumpLevel, context, "Path Profiling: After Value Allocation");

        // Regeneration is prepared only when the option is set: after value allocation so offsets
        // exist, and before the sum nodes change the IR.
        if (PathProfileOptions.PathProfileRegenerate.getValue(options)) {
            // before adding sum nodes but after value allocation
            createPathRegenerator().prepareRegeneration(context, providers);
        }

        SumGenerator sumGenerator = createSumGenerator();
        sumGenerator.generateSums(context);

        debug.dump(dumpLevel, context, "Path Profiling: After Sum Generation");
        // This dump shows the IR itself, not the path graph, after the sum nodes were added.
        debug.dump(dumpLevel, graph, "Path Profiling: IR with Sum Values");

        PathInstrumenter pathInstrumenter = createPathInstrumenter();
        pathInstrumenter.instrument(context);

        debug.dump(dumpLevel, graph, "Path Profiling: IR with path-profile instrumentation");

    }
}
