/*
 * Finds groups of isomorphic scalar operations in each basic block and replaces them with SIMD
 * vector nodes in the compiled graph. The graph is scheduled once, and a shared ScheduleContext
 * gives every detector and the builder the same CFG, node-to-block map and vector length provider.
 * For each block, a fresh PatternGraph passes through a fixed sequence: load grouping, tree
 * matching, store combining, marking of unmatched components, bottom-up grouping, CSE resolution,
 * purging and pruning. Replacement is all-or-nothing per block: a check pass over the composite
 * nodes returns before any change when one cannot be vectorized. VectorNodeBuilder then lowers
 * each composite once and reroutes the scalar usages to the vectors. It also rebuilds multi-writes
 * so they keep only the values that no store group covers.
 */
package com.oracle.graal.enterprise.cse;

import com.oracle.graal.enterprise.lanes.SliceNode;
import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.enterprise.merge.MultiWriteNode;
import com.oracle.graal.enterprise.pattern.CompositeNode;
import com.oracle.graal.enterprise.pattern.Pattern;
import com.oracle.graal.enterprise.pattern.PatternAlternative;
import com.oracle.graal.enterprise.pattern.PatternComponent;
import com.oracle.graal.enterprise.pattern.PatternGraph;
import com.oracle.graal.enterprise.pattern.PatternGroup;
import com.oracle.graal.enterprise.pattern.PatternPermutation;
import com.oracle.graal.enterprise.pattern.PatternWrapper;
import com.oracle.graal.enterprise.pattern.ReadMerge;
import com.oracle.graal.enterprise.pattern.SimdExtractNode;
import com.oracle.graal.enterprise.pattern.SimdMatchRootNode;
import com.oracle.graal.enterprise.pattern.SimdSingleGroup;
import com.oracle.graal.enterprise.pattern.SimdStoreNode;
import com.oracle.graal.enterprise.pattern.SimdUnmatchedNode;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.enterprise.stamps.VectorLoweringProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Function;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.MapCursor;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.debug.DebugDumpScope;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeMap;
import org.graalvm.compiler.graph.NodeWorkList;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.memory.AbstractWriteNode;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.schedule.SchedulePhase;
import org.graalvm.compiler.phases.tiers.MidTierContext;

/**
 * SIMD vectorization phase.
 *
 * Each block of the schedule is copied into a pattern graph in which groups of loads, matching
 * expression trees and groups of stores are detected. Unmatched and unused patterns are removed
 * and, if all remaining groups can be vectorized, the grouped nodes of the original graph are
 * replaced by SIMD vector nodes.
 */
public class SIMDVectorizationPhase extends BasePhase<MidTierContext> {

    /**
     * Vectorizes the graph if the lowerer provides a vector length provider.
     *
     * @param graph the input graph to vectorize
     */
    @SuppressWarnings("try")
    public void vectorize(StructuredGraph graph, MidTierContext context) {
        // A lowerer that is not a VectorLoweringProvider fails this cast. A null length provider
        // means the target offers no vector support, and the graph is left unchanged.
        VectorLengthProvider lowerer = ((VectorLoweringProvider) context.getLowerer()).getVectorLengthProvider();
        if (lowerer != null) {
            // The schedule is stored in the graph, so getLastSchedule on the next line returns
            // this LATEST_OUT_OF_LOOPS schedule.
            new SchedulePhase(SchedulePhase.SchedulingStrategy.LATEST_OUT_OF_LOOPS).apply(graph, false);
            ScheduleContext scheduleContext = new ScheduleContext(lowerer, graph.getLastSchedule().getCFG(), graph.getLastSchedule());
            vectorizeBlocks(graph, scheduleContext);
        }
    }

    /**
     * The stages must run in this order because each reads what the earlier ones added to the
     * pattern graph. For example, purgeUnmatched removes the SimdUnmatchedNode nodes that
     * findSingleReduceNodes creates.
     */
    private void vectorizeBlocks(StructuredGraph graph, ScheduleContext scheduleContext) {
        DebugContext debug = graph.getDebug();
        ControlFlowGraph cfg = scheduleContext.cfg;
        // create the detectors once per phase run
        LoadVectorizer loadVectorizer = new LoadVectorizer(scheduleContext,
                        VectorizationOptions.SIMDVectorizationWindowSize.getValue(graph.getOptions()));
        TreeMatcher treeMatcher = new TreeMatcher(scheduleContext);
        // WriteCombiner and LoadVectorizer share the same window size option, which defaults to 4.
        WriteCombiner writeCombiner = new WriteCombiner(scheduleContext, VectorizationOptions.SIMDVectorizationWindowSize.getValue(graph.getOptions()));
        // These four detectors are built once and reused for every block, while each block gets
        // its own PatternGraph.
        GroupBottomUpClosure buildVectorUp = new GroupBottomUpClosure(scheduleContext);
        // run vectorize on all blocks
        for (Block b : cfg.getBlocks()) {
            PatternGraph graphCopy = new PatternGraph(graph);
            // debug.handle returns the exception to rethrow, so a failure in any stage aborts the
            // whole phase rather than just skipping the block.
            try (DebugContext.Scope s = debug.scope("SIMDVectorization", new DebugDumpScope("SIMD DFG"), graphCopy)) {
                loadVectorizer.vectorize(graphCopy, b);
                debug.dump(DebugContext.DETAILED_LEVEL, graphCopy, "After findLoadGroups on block %d", b.getId());
                treeMatcher.matchBlock(graphCopy, b);
                debug.dump(DebugContext.DETAILED_LEVEL, graphCopy, "After matchComponents on block %d", b.getId());
                writeCombiner.combineBlocks(graphCopy, b);
                debug.dump(DebugContext.DETAILED_LEVEL, graphCopy, "After findStoreGroups on block %d", b.getId());
                findSingleReduceNodes(graphCopy);
                debug.dump(DebugContext.DETAILED_LEVEL, graphCopy, "After findSingleReduceNodes on block %d", b.getId());
                buildVectorUp.run(graphCopy);
                debug.dump(DebugContext.DETAILED_LEVEL, graphCopy, "After groupBottomUp on block %d", b.getId());
                resolveCSENodes(graphCopy);
                debug.dump(DebugContext.DETAILED_LEVEL, graphCopy, "After resolveCSENodes on block %d", b.getId());
                purgeUnmatched(graphCopy);
                debug.dump(DebugContext.DETAILED_LEVEL, graphCopy, "After purgeUnmatched on block %d", b.getId());
                removeUnusedComponents(graphCopy);
                debug.dump(DebugContext.DETAILED_LEVEL, graphCopy, "After removeUnusedComponents on block %d", b.getId());
                // The original graph is changed right after this block's pattern graph is pruned,
                // before the next block is processed.
                replaceWithVectorNodes(graph, scheduleContext, graphCopy, scheduleContext.lowerer);
            } catch (Throwable t) {
                throw debug.handle(t);
            }
        }
    }

    /**
     * Marks root components, those with no usages, whose weight is below their node count. For
     * example, a 3-node component of weight 2 is wrapped in a SimdUnmatchedNode, while weight 3 is
     * left alone.
     */
    private static void findSingleReduceNodes(PatternGraph graphCopy) {
        for (PatternComponent pc : graphCopy.getNodes().filter(PatternComponent.class)) {
            if (pc.usages().isEmpty() && pc.getWeight() < pc.getNodes().size()) {
                // The marker becomes a usage of the component, which lets purgeUnmatched later
                // remove the component together with the marker.
                graphCopy.add(new SimdUnmatchedNode(Collections.singletonList(pc)));
            }
        }
    }

    /**
     * Replaces alternatives whose inputs equal those of their guard by the guard's source and
     * deletes the guard once it is unused.
     */
    private static void resolveCSENodes(PatternGraph graph) {
        // List equality compares the inputs element by element and in order, so the same inputs in
        // a different order do not count as a match.
        for (PatternAlternative sc : graph.getNodes().filter(PatternAlternative.class)) {
            SimdMatchRootNode guard = sc.getGuard();
            if (sc.getInputs().equals(guard.getInputs())) {
                sc.replaceAndDelete(guard.getSource());
                // The guard stays while other usages still refer to it.
                if (guard.hasNoUsages()) {
                    guard.safeDelete();
                }
            }
        }
    }

    /**
     * Removes all unmatched nodes and single groups together with their transitive usages from the
     * graph.
     *
     * @param graph in/out pattern graph to be processed
     */
    private static void purgeUnmatched(PatternGraph graph) {
        NodeWorkList worklist = graph.createNodeWorkList();
        worklist.addAll(graph.getNodes().filter(SimdUnmatchedNode.class));
        worklist.addAll(graph.getNodes().filter(SimdSingleGroup.class));
        // Each queued node is marked deleted and its usages are queued too. This way, every node
        // that reaches an unmatched node or single group through a chain of usages is removed
        // along with it.
        for (Node node : worklist) {
            node.markDeleted();
            if (node.hasUsages()) {
                worklist.addAll(node.usages());
            }
        }
        for (Node node : worklist) {
            node.safeDelete();
        }
    }

    /**
     * Deletes patterns that have no usages, and cascades through their inputs. The listener queues
     * any node whose usage count drops to zero during a deletion, for example an input pattern
     * whose only user was just deleted.
     */
    private static void removeUnusedComponents(PatternGraph patternGraph) {
        NodeWorkList worklist = patternGraph.createNodeWorkList();
        worklist.addAll(patternGraph.getNodes().filter(Pattern.class).filter((node) -> node.usages().isEmpty()));
        // The listener is active only inside this try block, so later deletions elsewhere do not
        // feed the worklist.
        try (Graph.NodeEventScope ignored = patternGraph.trackNodeEvents(new Graph.NodeEventListener() {
            @Override
            public void usagesDroppedToZero(Node node) {
                worklist.add(node);
            }
        })) {
            for (Node n : worklist) {
                n.safeDelete();
            }
        }
    }

    /**
     * Returns the element size of the component node's stamp. The value -1 marks a pattern that is
     * not a component, or a node that is not a ValueNode.
     */
    private static int getNodeWidth(VectorLengthProvider lowerer, Pattern in) {
        if (!(in instanceof PatternComponent)) {
            return -1;
        }
        Node node = ((PatternComponent) in).getNode();
        if (!(node instanceof ValueNode)) {
            return -1;
        }
        return lowerer.getElementSize(((ValueNode) node).stamp(NodeView.DEFAULT));
    }

    /**
     * Sums the element widths of all inputs, so two inputs of width 8 give 16. Any -1 input gives
     * -1, and an empty input list gives 0.
     */
    private static int getGroupWidth(VectorLengthProvider lowerer, CompositeNode<? extends Pattern> p) {
        int result = 0;
        for (int i = 0; i < p.getInputs().size(); i++) {
            int width = getNodeWidth(lowerer, p.getInputs().get(i));
            if (width == -1) {
                return -1;
            }
            result += width;
        }
        return result;
    }

    /**
     * First checks every composite, then lowers them all, merges multi-write addresses, and
     * finally rewires and cleans up the scalar nodes in reverse creation order.
     */
    private void replaceWithVectorNodes(StructuredGraph graph, ScheduleContext scheduleContext, PatternGraph pg, VectorLengthProvider lowerer) {
        // nothing is replaced unless every composite node can be vectorized
        for (CompositeNode<?> c : pg.getNodes().filter(CompositeNode.class)) {
            // Read merges, stores, pattern groups and extracts are accepted without any width
            // check.
            if (c instanceof ReadMerge || c instanceof SimdStoreNode || c instanceof PatternGroup || c instanceof SimdExtractNode) {
                continue;
            }
            // Any other kind of composite, or any permutation on a target without predication,
            // stops replacement for the whole block.
            if (!(c instanceof PatternPermutation) || !lowerer.supportsPredication()) {
                return;
            }
            PatternPermutation permutation = (PatternPermutation) c;
            if (permutation.getChildren().size() == 1) {
                continue;
            }
            List<CompositeNode<? extends Pattern>> perms = permutation.getChildren();
            // The first child is the reference: every child must match its input count and group
            // width.
            int inputs = perms.get(0).getInputs().size();
            int groupWidth = getGroupWidth(lowerer, perms.get(0));
            if (groupWidth == -1 || !lowerer.supportsStride(groupWidth)) {
                return;
            }
            for (CompositeNode<? extends Pattern> p : perms) {
                if (inputs != p.getInputs().size() || groupWidth != getGroupWidth(lowerer, p)) {
                    return;
                }
            }
            // For example, two children of two inputs of width 8 give a group width of 16 and a
            // product of 32, which must not exceed the maximum vector length.
            if (groupWidth * perms.size() > lowerer.getMaxVectorLength()) {
                return;
            }
        }
        // createVectorNode memoizes its results, so lowering a composite that asks for another one
        // through the builder does not create that other one twice.
        VectorNodeBuilder replace = new VectorNodeBuilder(graph, scheduleContext, pg);
        for (CompositeNode<?> t : pg.getNodes().filter(CompositeNode.class)) {
            replace.createVectorNode(t);
        }
        // This must follow the lowering loop, because store groups are recorded per multi-write
        // only as SimdStoreNodes are lowered.
        replace.mergeAddresses();
        // Creation order puts inputs before their users, so this reverse walk visits users first.
        // Here createVectorNode only returns the node stored earlier.
        for (CompositeNode<?> t : replace) {
            ValueNode vector = replace.createVectorNode(t);
            int i = 0;
            for (Pattern in : t.getInputs()) {
                if (in instanceof PatternComponent) {
                    PatternComponent pc = (PatternComponent) in;
                    Node node = pc.getNode();
                    if (node.isAlive() && node.usages().isNotEmpty()) {
                        // For a vector result, usages of input type Guard move to the whole
                        // vector. Any remaining value usages read lane i through a one-lane
                        // SliceNode, so the input at position 2 gets SliceNode(vector, 2, 1).
                        if (vector.stamp(NodeView.DEFAULT) instanceof VectorStamp) {
                            node.replaceAtUsages(vector, InputType.Guard);
                            if (node.usages().isNotEmpty()) {
                                assert i < ((VectorStamp) vector.stamp(NodeView.DEFAULT)).getLaneCount();
                                // graph.unique reuses an equal SliceNode that already exists
                                // instead of adding a duplicate.
                                ValueNode slice = graph.unique(new SliceNode(vector, i, 1));
                                node.replaceAtUsages(slice, InputType.Value);
                            }
                        } else {
                            // A scalar result can stand in only for the first input, or for
                            // writes.
                            assert i == 0 || node instanceof AbstractWriteNode;
                            node.replaceAtUsages(vector);
                        }
                        assert node.usages().isEmpty();
                    }
                    // A fixed node is unlinked from the control flow even when it had no usages
                    // left to reroute.
                    if (node.isAlive() && node instanceof FixedWithNextNode) {
                        graph.removeFixed((FixedWithNextNode) node);
                    }
                    // delete the component's nodes that are no longer used
                    for (Node child : pc.getNodes()) {
                        // Nodes of the component that are still used elsewhere are kept.
                        if (child.isAlive() && child.usages().isEmpty()) {
                            child.safeDelete();
                        }
                    }
                }
                // i advances for non-component inputs as well, so a lane index always equals the
                // input's position.
                i++;
            }
            graph.getDebug().dump(DebugContext.VERY_DETAILED_LEVEL, graph, "after cleanup of %s", t);
        }
    }

    @Override
    public void run(StructuredGraph graph, MidTierContext context) {
        vectorize(graph, context);
    }

    /**
     * VectorizeSIMD defaults to off. The window size defaults to 4 and is passed to LoadVectorizer
     * and WriteCombiner.
     */
    public static class VectorizationOptions {
        // @formatter:off
        public static final OptionKey<Boolean> VectorizeSIMD   = new OptionKey<>(false);
        public static final OptionKey<Integer> SIMDVectorizationWindowSize   = new OptionKey<>(4);
        // @formatter:on
    }

    /**
     * Lowers composites to vector nodes on the original graph, one node per composite, and records
     * their creation order. It is passed to CompositeNode.lower as a Function, so lowering can
     * request the vectors of nested composites.
     */
    private class VectorNodeBuilder implements Iterable<CompositeNode<?>>, Function<CompositeNode<?>, ValueNode> {

        private final StructuredGraph graph;
        private final ScheduleContext scheduleContext;
        /**
         * Maps each composite to its lowered node; null means it has not been created yet.
         */
        private final NodeMap<ValueNode> nodeMap;
        private final ArrayList<CompositeNode<?>> createdNodes;

        // store groups by the multi-write node they write through
        private final EconomicMap<MultiWriteNode, EconomicSet<SimdStoreNode>> groupsByDescriptor;

        VectorNodeBuilder(StructuredGraph graph, ScheduleContext scheduleContext, PatternGraph pg) {
            this.graph = graph;
            this.scheduleContext = scheduleContext;
            this.nodeMap = pg.createNodeMap();
            this.createdNodes = new ArrayList<>();
            this.groupsByDescriptor = EconomicMap.create();
        }

        /**
         * A store group is registered with its multi-writes before lowering, and only on the first
         * request, so each group is recorded once. Every store input must be a PatternComponent,
         * otherwise the cast fails.
         */
        public ValueNode createVectorNode(CompositeNode<?> node) {
            ValueNode result = nodeMap.get(node);
            if (result == null) {
                if (node instanceof SimdStoreNode) {
                    // Remember the store groups of each multi-write node so that its remaining
                    // values can be merged later.
                    for (Pattern p : node.getInputs()) {
                        Node n = ((PatternComponent) p).getNode();
                        if (n instanceof MultiWriteNode) {
                            if (!groupsByDescriptor.containsKey((MultiWriteNode) n)) {
                                groupsByDescriptor.put((MultiWriteNode) n, EconomicSet.create());
                            }
                            groupsByDescriptor.get((MultiWriteNode) n).add((SimdStoreNode) node);
                        }
                    }
                }
                // lower may call back through apply, and nested composites finish first. That is
                // why createdNodes lists inputs before their users.
                result = node.lower(scheduleContext, graph, this);
                nodeMap.set(node, result);
                createdNodes.add(node);
                graph.getDebug().dump(DebugContext.VERY_DETAILED_LEVEL, result.graph(), "after creating SIMD %s", result);
            }
            return result;
        }

        /**
         * For each multi-write node, writes back only the values that no store group covers.
         * Offsets [0,8,16,24] with the first two values grouped become [-1,-1,16,24], and the new
         * write keeps two values at offsets [16,24].
         */
        public void mergeAddresses() {
            MapCursor<MultiWriteNode, EconomicSet<SimdStoreNode>> e = groupsByDescriptor.getEntries();
            while (e.advance()) {
                MultiWriteNode baseWrite = e.getKey();
                // Works on a copy so the original write's offsets stay intact until it is removed.
                long[] offsets = Arrays.copyOf(baseWrite.getOffsets(), baseWrite.getOffsets().length);
                // first clear all offsets whose values are written by a store group
                for (SimdStoreNode node : e.getValue()) {
                    for (Pattern p : node.getInputs()) {
                        for (Pattern c : ((PatternComponent) p).getOperands()) {
                            // Unwraps wrapper chains down to the component whose node is one of
                            // the multi-write's values.
                            while (c instanceof PatternWrapper) {
                                c = (Pattern) ((PatternWrapper) c).getChild();
                            }
                            offsets[baseWrite.getValues().indexOf(((PatternComponent) c).getNode())] = -1;
                        }
                    }
                }
                // now squeeze out all holes in the list
                long[] compressed = new long[offsets.length];
                List<ValueNode> values = new ArrayList<>();
                // j counts the kept entries, so the kept offsets and values stay aligned and in
                // their original order.
                for (int i = 0, j = 0; i < offsets.length; i++) {
                    if (offsets[i] != -1) {
                        compressed[j++] = offsets[i];
                        values.add(baseWrite.getValues().get(i));
                    }
                }
                // When store groups cover every value, no new write is made and only the removal
                // below takes place.
                if (values.size() != 0) {

                    ValueNode[] vals = new ValueNode[values.size()];
                    values.toArray(vals);

                    // Trims the zero-filled tail left by the holes that were squeezed out.
                    long[] concrete = Arrays.copyOf(compressed, values.size());

                    MultiWriteNode newWrite = graph.add(new MultiWriteNode(baseWrite.getAddress(),
                                    baseWrite.getLocationIdentity(),
                                    vals,
                                    concrete,
                                    baseWrite.getGuard(),
                                    baseWrite.getBarrierType(),
                                    baseWrite.getNullCheck(),
                                    baseWrite.isInitialization(),
                                    baseWrite.stateAfter()));

                    // record the block, as the new node is not part of the cfg
                    scheduleContext.recordBlock(newWrite, scheduleContext.blockFor(baseWrite));

                    // insert before the original write
                    graph.addBeforeFixed(baseWrite, newWrite);

                    // Usages move to the new write before the original is removed below.
                    baseWrite.replaceAtUsages(newWrite);
                }
                // the original write is no longer needed
                graph.removeFixed(baseWrite);
            }
        }

        @Override
        public Iterator<CompositeNode<?>> iterator() {
            return new Iterator<CompositeNode<?>>() {

                // Starts past the last element so that it can walk createdNodes backwards.
                private final ListIterator<CompositeNode<?>> reverseIterator = createdNodes.listIterator(createdNodes.size());

                public CompositeNode<?> previousNode() {
                    return reverseIterator.previous();
                }

                @Override
                public boolean hasNext() {
                    return reverseIterator.hasPrevious();
                }

                @Override
                public CompositeNode<?> next() {
                    return previousNode();
                }
            };
        }

        @Override
        public ValueNode apply(CompositeNode<?> t) {
            return createVectorNode(t);
        }
    }

}
