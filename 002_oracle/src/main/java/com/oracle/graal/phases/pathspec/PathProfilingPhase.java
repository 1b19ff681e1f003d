/*
 * Runs path profiling over a graph as a fixed pipeline of replaceable stages. GraphPathBuilder
 * turns the control-flow graph into a PathGraph of sites and arcs with path counts, and
 * ValueAllocator numbers arcs so each start-to-end path gets a distinct id. PathRegenerator can
 * optionally map those ids back to site lists, SumGenerator adds IR nodes holding each site's
 * running path id, and Instrumentor is a hook that follows. The stages share only the PathGraph,
 * and each reads results of the one before it, so run must keep this order; subclasses swap stages
 * through the create methods.
 */
package com.oracle.graal.phases.pathspec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import com.oracle.graal.phases.pathspec.collection.PathArc;
import com.oracle.graal.phases.pathspec.collection.PathGraph;
import com.oracle.graal.phases.pathspec.collection.PathSite;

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
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;

/**
 * Generic phase that implements the path profiling algorithm.
 */
public abstract class PathProfilingPhase extends BasePhase<CoreProviders> {

    /**
     * Value given to invalid arcs in place of a path-id sum, in both passes of SumGenerator.
     */
    protected static final Long longMinValue = Long.MIN_VALUE;
    /**
     * Dump level used for every debug snapshot taken in run.
     */
    protected static final int debugLevel = 3;

    /**
     * Each create method is a factory that a subclass can override to supply its own stage; run
     * calls each at most once per invocation.
     */
    protected GraphPathBuilder createGraphPathBuilder() {
        return new GraphPathBuilder();
    }

    protected ValueAllocator createValueAllocator() {
        return new ValueAllocator();
    }

    protected SumGenerator createSumGenerator() {
        return new SumGenerator();
    }

    protected Instrumentor createInstrumentor() {
        return new Instrumentor();
    }

    protected PathRegenerator createPathRegenerator() {
        return new PathRegenerator();
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase accepts any graph state.
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders providers) {
        OptionValues options = graph.getOptions();
        DebugContext debug = graph.getDebug();
        PathGraph path = createGraphPathBuilder().buildPathGraph(graph);

        debug.dump(debugLevel, path, "Path Profiling: After Building");

        createValueAllocator().allocateValues(path);
        debug.dump(debugLevel, path, "Path Profiling: After Value Allocation");

        // Regeneration reads the offsets just allocated and runs before any sum nodes are added,
        // and only when the regenerate option is set.
        if (PathProfilingOptions.regenerate.getValue(options)) {
            createPathRegenerator().regenerate(path, providers);
        }

        // Sum generation needs the allocated offsets, and instrumentation needs the sum values, so
        // these steps cannot be reordered.
        createSumGenerator().generateSums(path);
        debug.dump(debugLevel, path, "Path Profiling: After Sum Generation");

        debug.dump(debugLevel, graph, "Path Profiling: IR with Sum Values");

        createInstrumentor().instrument(path);
        debug.dump(debugLevel, graph, "Path Profiling: IR with path-profile instrumentation");
    }

    public static class PathProfilingOptions {
        public static final OptionKey<Boolean> regenerate = new OptionKey<>(false);

        public static final OptionKey<String> dumpFile = new OptionKey<String>(null);
    }

    /**
     * Builds the path graph from the control-flow graph and connects its sites to the special
     * nodes {@link PathGraph#getStart()} and {@link PathGraph#getEnd()}.
     */
    protected class GraphPathBuilder {
        private PathGraph pathGraph;
        private BlockMap<PathSite> blockPaths;

        public PathGraph buildPathGraph(StructuredGraph graph) {
            // Blocks are connected and frequencies computed, so successor lists and block
            // frequencies are ready for the prepareGraph hook and the path graph.
            ControlFlowGraph cfg = ControlFlowGraph.newBuilder(graph).connectBlocks(true).computeFrequency(true).build();
            prepareGraph(cfg);

            pathGraph = new PathGraph(cfg, graph.getOptions(), graph.getDebug());
            blockPaths = new BlockMap<>(cfg);
            // The start block's site is created first and hung from the special start node, whose
            // path count is then set.
            PathSite startSite = getOrCreatePath(cfg.getStartBlock());
            pathGraph.getStart().connectTo(startSite,  false);
            computeOffset(pathGraph.getStart());

            // Reverse postorder visits a block after its forward predecessors, and the site was
            // already created either as the start site or by a predecessor connecting to it; the
            // loop relies on that site existing.
            for (HIRBlock block : cfg.reversePostOrder()) {
                PathSite site = getBlockPath(block);
                if (site.needsEndLink()) {
                    site.connectTo(pathGraph.getEnd(), false);
                }

                if (site.isMergeSite()) {
                    // A merge site's path count is summed from its inbound arcs before
                    // onMergeBlock runs, and summed again at the end of this iteration.
                    computeOffset(site);
                    onMergeBlock(site);
                }

                if (site.isLoopEntry()) {
                    // Loop entries get an extra arc from the start node, and loop exits one to the
                    // end node, both created with the flag set to true.
                    pathGraph.getStart().connectTo(site, true);
                }

                if (site.isLoopExit()) {
                    site.connectTo(pathGraph.getEnd(), true);
                }

                for (int i = 0; i < block.getSuccessorCount(); i++) {
                    HIRBlock successor = block.getSuccessorAt(i);
                    PathSite targetSite = getBlockPath(successor);

                    // No arc into a loop entry is made here. A merge may be the target of several
                    // blocks and reuses its site, but any other block must not have a site yet, or
                    // the guarantee fails.
                    if (targetSite == null || !targetSite.isLoopEntry()) {
                        if (targetSite != null && targetSite.isMergeSite()) {
                            site.connectTo(targetSite, false);
                        } else {
                            GraalError.guarantee(targetSite == null, "Non-merge already observed: %s", targetSite);
                            site.connectTo(getOrCreatePath(successor), false);
                        }
                    }
                }

                computeOffset(site);
            }

            computeOffset(pathGraph.getEnd());
            return pathGraph;
        }

        /**
         * Method can be overridden to allow attaching extra information to the merge node.
         */
        protected void onMergeBlock(PathSite site) {
        }

        /**
         * Hook for preprocessing the control-flow graph before the path graph is built.
         *
         * @param cfg The control-flow graph.
         */
        protected void prepareGraph(ControlFlowGraph cfg) {

        }

        private PathSite getBlockPath(HIRBlock block) {
            return blockPaths.get(block);
        }
        /**
         * Creates at most one site per block and registers it in both the path graph and the block
         * map.
         */
        private PathSite getOrCreatePath(HIRBlock block) {
            PathSite site = blockPaths.get(block);
            if (site == null) {
                site = pathGraph.addSite(new PathSite(block));
                blockPaths.put(block, site);
            }

            return site;
        }

        /**
         * Sets the site's path count to the sum of the source path counts over valid inbound arcs:
         * valid sources with counts 2 and 3 give 5, and an invalid arc adds nothing. For an exit
         * site it sets the start node's count to 1 instead and leaves the site unchanged.
         */
        private void computeOffset(PathSite site) {
            if (site.isExit()) {
                pathGraph.getStart().setPathCount(1);
                return;
            }

            long offset = 0;
            for (PathArc outbound : site.getInboundArcs()) {
                if (!outbound.isInvalid()) {
                    offset += outbound.getSource().getPathCount();
                }
            }

            site.setPathCount(offset);
        }
    }

    protected class ValueAllocator {
        /**
         * Computes the offset of every site and of its outgoing arcs.
         */
        public void allocateValues(PathGraph path) {
            // Each target's offset is read as already final, so getAllSites must yield targets
            // before the sites that point to them.
            for (PathSite site : path.getAllSites()) {
                if (site.getOutgoingCount() == 0) {
                    // A site without outgoing arcs counts as one path.
                    site.setOffset(1);
                    continue;
                }

                site.setOffset(0);
                // Arcs are numbered consecutively: each arc takes the running total, and a valid
                // arc then adds its target's offset. With valid targets of offsets 2 and 3, the
                // arcs get 0 and 2 and the site ends at 5; an invalid arc still gets the running
                // total but adds nothing.
                for (PathArc outgoing : site.getOutgoingArcs()) {
                    long siteOffset = site.getOffset();
                    outgoing.setOffset(siteOffset);

                    if (!outgoing.isInvalid()) {
                        siteOffset += outgoing.getTarget().getOffset();
                        site.setOffset(siteOffset);
                    }
                }
            }
        }
    }

    protected class SumGenerator {

        public void generateSums(PathGraph path) {
            // The first pass gives every non-bottom site a value node and creates input-less long
            // phis at sites with several inbound arcs. The second pass fills those phis once all
            // source values exist. A single-inbound site reads its source's value, so the list
            // must put that source first.
            StructuredGraph graph = path.getControlFlowGraph().graph;
            List<PathSite> sites = path.getSiteList();
            for (PathSite site : sites) {
                if (site.isExit()) {
                    // Exit sites start the running path id at 0.
                    site.setValue(graph.addOrUniqueWithInputs(ConstantNode.forLong(0L)));
                    continue;
                }

                if (site.isBottom()) {
                    assert hasZeroOffsets(site) : "Bottom node arcs must have zero offset " + site;
                    continue;
                }

                // With one inbound arc the value is the source value plus the arc offset; a source
                // value v and an offset of 3 give v + 3. An invalid arc yields Long.MIN_VALUE
                // instead.
                if (site.getInboundCount() == 1) {
                    PathArc outgoingArc = site.getInboundArcs().first();
                    ValueNode newValue;
                    if (outgoingArc.isInvalid()) {
                        newValue = graph.addOrUniqueWithInputs(ConstantNode.forLong(longMinValue));
                    } else {
                        newValue = graph.addOrUniqueWithInputs(AddNode.create(
                                outgoingArc.getSource().getValue(),
                                graph.addOrUniqueWithInputs(ConstantNode.forLong(outgoingArc.getOffset())),
                                NodeView.DEFAULT
                        ));
                    }

                    // The value is wrapped in a proxy at the site's proxy point, unless a subclass
                    // turns this off through isProxyEnabled.
                    if (isProxyEnabled() && site.needsProxy()) {
                        newValue = ProxyNode.forValue(newValue, site.getProxyPoint());
                    }

                    site.setValue(newValue);
                } else if (site.getInboundCount() > 1) {
                    // Must be a merge-node
                    AbstractMergeNode mergeNode = site.getMergeNode();

                    // The phi is added without unique-ing and starts empty; the second pass
                    // supplies one input per merge end.
                    site.setValue(graph.addWithoutUnique(new ValuePhiNode(StampFactory.forKind(JavaKind.Long), mergeNode)));
                } else {
                    GraalError.shouldNotReachHere("Unexpected case: " + site);
                }
            }

            for (PathSite site : sites) {
                if (site.isBottom() || site.getInboundCount() <= 1) {
                    continue;
                }

                GraalError.guarantee(site.isLoopOrMerge(), "Only loop or merge can have multiple predecessors.");
                ValuePhiNode valuePhiNode = (ValuePhiNode) site.getValue();
                EconomicMap<AbstractEndNode, PathArc> controlNodes = site.getArcByEnd();
                AbstractEndNode[] mergeEnds = site.getMergeEnds();
                // Inputs are added in the merge's end order, which phi inputs must follow, and
                // each end's arc is looked up in the site's end-to-arc map.
                for (AbstractEndNode end : mergeEnds) {

                    PathArc incoming = controlNodes.get(end);
                    if (incoming == null) {
                        // Ends without a recorded arc fall back to the first inbound arc.
                        incoming = site.getInboundArcsIterable().first();
                    }

                    ValueNode arcValue;

                    if (incoming.isInvalid()) {
                        arcValue = graph.addOrUniqueWithInputs(ConstantNode.forLong(longMinValue));
                    } else {
                        arcValue = graph.addOrUniqueWithInputs(AddNode.create(
                                incoming.getSource().getValue(),
                                ConstantNode.forLong(incoming.getOffset()),
                                NodeView.DEFAULT
                        ));
                    }

                    // Each end adds exactly one input, so the phi ends with as many inputs as the
                    // merge has ends.
                    valuePhiNode.values().add(arcValue);
                }
            }

            // After all values exist, the hook sees each site that has an arc into the end node.
            for (PathSite exitSite : path.getEnd().getInboundSites()) {
                onPathNode(exitSite);
            }
        }

        /**
         * Can be used to attach custom handling to each node whose outgoing edge ends in
         * {@link PathGraph#getEnd()}.
         * @param exit The exit node
         */
        protected void onPathNode(PathSite exit) {

        }

        /**
         * Specifies whether or not values should be proxied at sites that need a proxy.
         *
         * @return True if such values should be proxied, false otherwise.
         */
        protected boolean isProxyEnabled() {
            return true;
        }

        /**
         * Used only by the assertion on bottom sites; it returns true when every inbound arc's
         * offset is 0, including when there are no arcs.
         */
        private boolean hasZeroOffsets(PathSite node) {
            for (PathArc outbound : node.getInboundArcs()) {
                if (outbound.getOffset() != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    protected class PathRegenerator {

        /**
         * Empty by default; getAllPaths below is there for an overriding version to use.
         */
        public void regenerate(PathGraph path, CoreProviders providers) {

        }

        public Iterable<List<PathSite>> getAllPaths(PathGraph path) {
            List<List<PathSite>> paths = new LinkedList<>();
            // The start node's offset is taken as the number of path ids, so ids run from 0 to
            // that count minus one, and each is walked separately.
            long numGraphPaths = path.getStart().getOffset();

            for (long pathId = 0; pathId < numGraphPaths; pathId++) {
                List<PathSite> onPath = walkPath(path, pathId);
                paths.add(onPath);
            }

            return Collections.unmodifiableList(paths);
        }

        /**
         * Follows one id from the start node. At each site it appends the site, takes the matching
         * arc, subtracts that arc's offset and moves to the arc's target, stopping when no arc
         * fits, such as at a site with no outgoing arcs.
         */
        private List<PathSite> walkPath(PathGraph path, long pathId) {
            long offset = pathId;
            PathSite node = path.getStart();
            List<PathSite> onPath = new ArrayList<>();
            while (node != null) {
                onPath.add(node);
                PathArc outgoing = findNextArc(node.getOutgoingArcs(), offset);
                if (outgoing == null) {
                    // No further arc, so the walk terminates.
                    node = null;
                } else {
                    PathSite source = outgoing.getSource();
                    assert source == node : source;
                    node = outgoing.getTarget();
                    offset -= outgoing.getOffset();
                    assert offset >= 0 : offset;
                }
            }

            return onPath;
        }

        private PathArc findNextArc(NodeIterable<PathArc> outgoingArcs, long offset) {
            // Picks the arc whose offset is closest to, but not above, the remaining offset.
            long bestOffset = Long.MAX_VALUE;
            PathArc bestArc = null;
            for (PathArc outgoing : outgoingArcs) {
                if (outgoing.isInvalid() || outgoing.getTarget().getOffset() == 0) {
                    // Skip arcs with zero-range.
                    continue;
                }
                long localOffset = offset - outgoing.getOffset();
                // With a remaining offset of 3 and eligible arcs at offsets 0 and 2, the
                // differences are 3 and 1, so the arc at 2 wins and 1 remains. The assertion
                // requires eligible arcs at one site to have distinct offsets.
                assert bestArc == null || localOffset != bestOffset : "Finding the next arc should not be ambiguous.";
                if (localOffset >= 0 && localOffset < bestOffset) {
                    bestOffset = localOffset;
                    bestArc = outgoing;
                }
            }
            // Null when no arc is eligible or every eligible arc's offset is above the remaining
            // offset.
            return bestArc;
        }
    }

    protected class Instrumentor {

        /**
         * Empty by default, so unless it is overridden the phase adds sum nodes but no
         * instrumentation.
         */
        protected void instrument(PathGraph path) {

        }
    }
}
