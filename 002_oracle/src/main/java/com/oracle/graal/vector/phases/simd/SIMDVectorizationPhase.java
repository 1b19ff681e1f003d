/*
 * Runs a SIMD vectorization pass over a scheduled compiler graph, one control-flow block at a
 * time. For each block that passes a pattern-class filter, a fresh SimdGraph of components and
 * groups is built and refined in a fixed order: pack memory accesses, match components, group
 * stores, optionally group reductions and loop phis, group bottom-up, then resolve, promote, purge
 * and prune. vectorizeInstructions checks that every remaining group is lowerable and, only then,
 * SIMDRewriter lowers each group to a vector node and rewires the scalar roots to it or to lane
 * extracts. The shared SimdContext carries the architecture, the schedule and the node-to-block
 * map, which is extended for every node the rewrite creates.
 */
package com.oracle.graal.vector.phases.simd;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.VectorLoweringProvider;
import com.oracle.graal.vector.architecture.simd.MatchLowering;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.nodes.VectorCompareNode;
import com.oracle.graal.vector.nodes.simd.VectorExtractNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.nodes.simd.pattern.PhiPattern;
import com.oracle.graal.vector.phases.simd.dfg.Component;
import com.oracle.graal.vector.phases.simd.dfg.ComponentGroup;
import com.oracle.graal.vector.phases.simd.dfg.GroupNode;
import com.oracle.graal.vector.phases.simd.dfg.LaneExpandNode;
import com.oracle.graal.vector.phases.simd.dfg.LoadGroup;
import com.oracle.graal.vector.phases.simd.dfg.MergedWriteGroup;
import com.oracle.graal.vector.phases.simd.dfg.NodeComponent;
import com.oracle.graal.vector.phases.simd.dfg.PartialGroup;
import com.oracle.graal.vector.phases.simd.dfg.Reduce;
import com.oracle.graal.vector.phases.simd.dfg.ReinterpretGroup;
import com.oracle.graal.vector.phases.simd.dfg.ShuffleGroup;
import com.oracle.graal.vector.phases.simd.dfg.SimdComponent;
import com.oracle.graal.vector.phases.simd.dfg.SimdGraph;
import com.oracle.graal.vector.phases.simd.dfg.SourceGroup;
import com.oracle.graal.vector.phases.simd.dfg.UnmatchedGroup;
import com.oracle.graal.vector.phases.simd.dfg.WrapperNode;
import com.oracle.graal.virtual.enterprise.MultiWriteNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.VoidStamp;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.DebugDumpScope;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.debug.TimerKey;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeBitMap;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.graph.NodeWorkList;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.memory.AbstractWriteNode;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.PostRunCanonicalizationPhase;
import jdk.graal.compiler.phases.schedule.SchedulePhase;
import jdk.graal.compiler.phases.tiers.MidTierContext;
import jdk.graal.compiler.phases.util.GraphOrder;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.MapCursor;

/**
 * Mid-tier phase; notApplicableTo refuses it until the FSA stage has run, and the superclass runs
 * the given canonicalizer afterwards.
 */
public class SIMDVectorizationPhase extends PostRunCanonicalizationPhase<MidTierContext> {
    /**
     * Options read from graph.getOptions(): vectorWidth sizes the memory packer and store grouper,
     * forceAllBlocks disables the per-block filter, enableSingleReductions turns on
     * findSingleReductions, and checkGroupUsages gates hasExclusiveUsages.
     */
    public static class SIMDOptions {
        public static final OptionKey<Boolean> enableOptionF = new OptionKey<>(false);
        public static final OptionKey<Boolean> enableSingleReductions = new OptionKey<>(false);
        public static final OptionKey<Boolean> forceAllBlocks = new OptionKey<>(false);
        public static final OptionKey<Integer> vectorWidth = new OptionKey<>(4);
        public static final OptionKey<Boolean> enableOptionJ = new OptionKey<>(false);
        public static final OptionKey<Boolean> enableOptionK = new OptionKey<>(false);
        /**
         * Defaults to true; when false, every load group passes hasExclusiveUsages.
         */
        public static final OptionKey<Boolean> checkGroupUsages = new OptionKey<>(true);
    }

    /**
     * One timer per pipeline step in vectorizeBlocks, each started around exactly that step.
     */
    private static final TimerKey loadGroupTime = DebugContext.timer("SIMDVectorization.LoadGroupTime");
    private static final TimerKey matchComponentTime = DebugContext.timer("SIMDVectorization.MatchComponentTime");
    private static final TimerKey storeGroupTime = DebugContext.timer("SIMDVectorization.StoreGroupTime");
    private static final TimerKey singleReductionTime = DebugContext.timer("SIMDVectorization.SingleReductionTime");
    private static final TimerKey groupReductionTime = DebugContext.timer("SIMDVectorization.GroupReductionTime");
    private static final TimerKey groupLoopPhiTime = DebugContext.timer("SIMDVectorization.GroupLoopPhiTime");
    private static final TimerKey groupBottomUpTime = DebugContext.timer("SIMDVectorization.GroupBottomUpTime");
    private static final TimerKey resolveCSETime = DebugContext.timer("SIMDVectorization.ResolveCSETime");
    private static final TimerKey promotePermutationsTime = DebugContext.timer("SIMDVectorization.PromotePermutationsToLoadGroupsTime");
    private static final TimerKey purgeUnmatchedTime = DebugContext.timer("SIMDVectorization.PurgeUnmatchedTime");
    private static final TimerKey removeUnusedComponentTime = DebugContext.timer("SIMDVectorization.RemoveUnusedComponentTime");
    private static final TimerKey vectorizeInstructionTime = DebugContext.timer("SIMDVectorization.VectorizeInstructionTime");

    public SIMDVectorizationPhase(CanonicalizerPhase phase) {
        super(phase);
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return NotApplicable.ifAny(
                super.notApplicableTo(graphState),
                NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FSA, graphState));
    }

    /**
     * The lowerer must be a VectorLoweringProvider, or the cast throws; a null vector description
     * means the target has no vector support and the graph is left untouched.
     */
    public void vectorize(StructuredGraph graph, MidTierContext context) {
        VectorArchitecture arch = ((VectorLoweringProvider) context.getLowerer()).getVectorInfo();
        if (arch == null) {
            return;
        }

        // A fresh schedule is required because SimdContext takes its control-flow graph and
        // node-to-block mapping from graph.getLastSchedule(); postdominators are computed once
        // here, before any block is processed.
        new SchedulePhase(SchedulePhase.SchedulingStrategy.LATEST_OUT_OF_LOOPS).apply(graph, context, false);
        SimdContext simdContext = new SimdContext(arch, graph.getLastSchedule().getCFG(), graph.getLastSchedule(), context);
        simdContext.cfg.computePostdominators();

        vectorizeBlocks(graph, simdContext);
        // After all rewriting, asserts that the graph still has no cycles.
        assert GraphOrder.assertNonCyclicGraph(graph);
    }

    private void vectorizeBlocks(StructuredGraph graph, SimdContext context) {
        DebugContext debug = graph.getDebug();
        ControlFlowGraph cfg = context.cfg;

        // All four helpers are created once and reused for every block, which is why dfgBuilder's
        // flags are reset per block below.
        MemoryAccessPacker packer = new MemoryAccessPacker(context, SIMDOptions.vectorWidth.getValue(graph.getOptions()));
        SIMDDfgBuilder dfgBuilder = new SIMDDfgBuilder(context);
        StoreGrouper storeGrouper = new StoreGrouper(context, SIMDOptions.vectorWidth.getValue(graph.getOptions()));
        VectorGrouper grouper = new VectorGrouper(context);

        // Collects every node class that any architecture pattern can match; used only by the
        // block filter.
        EconomicSet<NodeClass<?>> potentiallyMatchedNodesClasses = EconomicSet.create();
        Pattern[] patterns = context.architecture.getPatterns();
        for (Pattern pattern : patterns) {
            for (NodeClass<?> nodeClass : pattern.getNodeClasses()) {
                potentiallyMatchedNodesClasses.add(nodeClass);
            }
        }

        for (HIRBlock block : cfg.getBlocks()) {

            // Blocks the context reports as vector loop blocks are never processed.
            if (context.isVectorLoopBlock(block)) {
                continue;
            }

            // Unless forced, a block is processed only if some matchable node class occurs at
            // least twice in it, since grouping needs at least two like nodes. Example: a block
            // with one node each of three matchable classes is skipped; a second node of any of
            // those classes sets rejected and the block is processed.
            if (!SIMDOptions.forceAllBlocks.getValue(graph.getOptions())) {
                EconomicSet<NodeClass<?>> blockClasses = EconomicSet.create(patterns.length);
                boolean rejected = false;

                for (Node node : context.nodesOf(block)) {
                    NodeClass<?> nodeClass = node.getNodeClass();
                    if (!potentiallyMatchedNodesClasses.contains(nodeClass)) {
                        continue;
                    }

                    if (blockClasses.contains(nodeClass)) {
                        rejected = true;
                        break;
                    }
                    blockClasses.add(nodeClass);
                }

                if (!rejected) {
                    continue;
                }
            }

            // The flags record whether matching found SIMD and phi components; they must be
            // cleared because the builder outlives the block.
            dfgBuilder.resetFlags();
            // Each block gets its own DFG, discarded once the block is done.
            SimdGraph dfg = new SimdGraph(graph);
            // Any throwable from the steps is passed to debug.handle, and whatever it returns is
            // rethrown.
            try (DebugContext.Scope scope = debug.scope("SIMDVectorization", new DebugDumpScope("SIMD DFG"), dfg)) {

                try (DebugCloseable a = loadGroupTime.start(debug)) {
                    packer.analyze(dfg, block);
                }
                debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After findLoadGroups on block %d", block.getId());

                try (DebugCloseable a = matchComponentTime.start(debug)) {
                    dfgBuilder.buildBlock(dfg, block);
                }
                debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After matchComponents on block %d", block.getId());

                try (DebugCloseable a = storeGroupTime.start(debug)) {
                    storeGrouper.collectStores(dfg, block);
                }
                debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After findStoreGroups on block %d", block.getId());

                if (SIMDOptions.enableSingleReductions.getValue(graph.getOptions())) {
                    try (DebugCloseable a = singleReductionTime.start(debug)) {
                        findSingleReductions(dfg);
                    }
                    debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After findSingleReduceNodes on block %d", block.getId());
                }

                // Reduction and loop-phi grouping run only when the builder reported the matching
                // component kinds for this block.
                if (dfgBuilder.isSimdMatched()) {
                    try (DebugCloseable a = groupReductionTime.start(debug)) {
                        groupReductions(dfg, context.architecture);
                    }
                    debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After groupReductions on block %d", block.getId());
                }

                if (dfgBuilder.isPhiMatched()) {
                    try (DebugCloseable a = groupLoopPhiTime.start(debug)) {
                        groupLoopPhis(dfg, context.architecture);
                    }
                    debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After groupLoopPhis on block %d", block.getId());
                }

                // Bottom-up grouping runs after the seed groups above have been added, so it sees
                // loads, stores, reductions and phi groups.
                try (DebugCloseable a = groupBottomUpTime.start(debug)) {
                    grouper.groupBottomUp(dfg);
                }
                debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After groupBottomUp on block %d", block.getId());

                try (DebugCloseable a = resolveCSETime.start(debug)) {
                    resolveCSENodes(dfg);
                }
                debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After resolveCSENodes on block %d", block.getId());

                try (DebugCloseable a = promotePermutationsTime.start(debug)) {
                    promotePermutationsToLoadGroups(context, dfg, packer);
                }
                debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After promotePermutationsToLoadGroups on block %d", block.getId());

                // purgeUnmatched deletes groups and their dependants first, so
                // removeUnusedComponents can then remove components left without usages.
                try (DebugCloseable a = purgeUnmatchedTime.start(debug)) {
                    purgeUnmatched(dfg);
                }
                debug.dump(DebugContext.VERBOSE_LEVEL, dfg, "After purgeUnmatched on block %d", block.getId());

                try (DebugCloseable a = removeUnusedComponentTime.start(debug)) {
                    removeUnusedComponents(dfg);
                }
                graph.getDebug().dump(DebugContext.VERBOSE_LEVEL, dfg, "After removeUnusedComponents on block %d", block.getId());

                // Either every group of the block is rewritten or, if one is unsupported, the
                // method returns with the graph unchanged.
                try (DebugCloseable a = vectorizeInstructionTime.start(debug)) {
                    vectorizeInstructions(graph, context, dfg, context.architecture, block);
                }

            } catch (Throwable e) {
                throw debug.handle(e);
            }
        }
    }

    /**
     * Peels off a single WrapperNode layer; the cast fails if the element is neither a WrapperNode
     * around a Component nor a Component.
     */
    private static Component getComponent(List<SimdComponent> components, int index) {
        SimdComponent component = components.get(index);
        if (component instanceof WrapperNode) {
            component = ((WrapperNode) component).getInput();
        }
        return (Component) component;
    }

    /**
     * Replaces a shuffle whose sources are all LoadGroups with a single LoadGroup when its
     * components are contiguous loads. Example: 4-byte elements at offsets 16, 20, 24, 28 on one
     * base qualify; offsets 16 and 24 do not.
     */
    private static void promotePermutationsToLoadGroups(SimdContext context, SimdGraph dfg, MemoryAccessPacker packer) {
        nextShuffle: for (ShuffleGroup shuffleGroup : dfg.getNodes().filter(ShuffleGroup.class)) {
            for (Node source : shuffleGroup.getSources()) {
                if (!(source instanceof LoadGroup)) {
                    continue nextShuffle;
                }
            }

            // The element size taken from component 0's stamp is the required stride between
            // neighbouring offsets.
            List<SimdComponent> components = shuffleGroup.getComponents();
            Node base = getComponent(components, 0).getNode();
            Stamp stamp = ((ValueNode) base).stamp(NodeView.DEFAULT);
            int elementBytes = context.getArchitecture().sizeOf(stamp);

            // loadBlocks gathers the blocks of all loads and is handed to packer.addCandidate.
            EconomicSet<HIRBlock> loadBlocks = EconomicSet.create();
            loadBlocks.add(context.getBlockOf(base));

            // Only the usages of component 0's node are considered when checking dominance.
            EconomicSet<HIRBlock> useBlocks = EconomicSet.create();
            for (Node usage : base.usages()) {
                useBlocks.add(context.getBlockOf(usage));
            }

            // Each adjacent pair must share a base, be exactly one element apart and have
            // compatible descriptors, or the shuffle is left as is.
            for (int i = 1; i < components.size(); i++) {
                SimdLoad a = (SimdLoad) getComponent(components, i - 1).getPattern();
                SimdLoad b = (SimdLoad) getComponent(components, i).getPattern();

                if (a.getBase() != b.getBase()) {
                    continue nextShuffle;
                }

                if (a.getDescriptor().getOffset() + elementBytes != b.getDescriptor().getOffset()) {
                    continue nextShuffle;
                }

                if (!a.getDescriptor().isCompatibleWith(b.getDescriptor())) {
                    continue nextShuffle;
                }

                // The block of load i must dominate every use block: its depth must not exceed the
                // use block's, and walking up by the depth difference must reach it. Example: use
                // block at depth 5, load block at depth 3, so getDominator(2) of the use block
                // must be the load block.
                HIRBlock block = context.getBlockOf(getComponent(components, i).getNode());
                for (HIRBlock dominator : useBlocks) {
                    if (block.getDominatorDepth() > dominator.getDominatorDepth()) {
                        continue nextShuffle;
                    }

                    if (dominator.getDominator(dominator.getDominatorDepth() - block.getDominatorDepth()) != block) {
                        continue nextShuffle;
                    }
                }

                loadBlocks.add(block);
            }

            // If the architecture cannot place all components in one group, the shuffle is kept.
            if (context.getArchitecture().fitCount(stamp, components.size()) != components.size()) {
                /* Cannot fill a single group with those elements. */
                continue;
            }

            // The new group keeps the shuffle's component order, and replaceAndDelete moves the
            // shuffle's usages onto it.
            LoadGroup loadGroup = dfg.add(packer.addCandidate(loadBlocks));
            for (int i = 0; i < components.size(); i++) {
                loadGroup.getComponents().add(getComponent(components, i));
            }

            shuffleGroup.replaceAndDelete(loadGroup);
        }
    }

    /**
     * Tests the node itself and then each parent in turn; returns null for a non-Component node or
     * when nothing on the chain matches.
     */
    private static Component findMatchingComponent(Node node, Predicate<Component> predicate) {
        if (!(node instanceof Component)) {
            return null;
        }
        for (Component c = (Component) node; c != null; c = c.getParent()) {
            if (predicate.test(c)) {
                return c;
            }
        }
        return null;
    }

    /**
     * First pass finds root components whose parent chain has a MatchLowering type, keeping only
     * roots whose unwrapped node has no usage of the same type. Second pass floods inputs of that
     * type from each root to collect the reduction tree; a tree of more than one accepted
     * component becomes a Reduce whose operand is an UnmatchedGroup of the tree's remaining
     * inputs.
     */
    private static void groupReductions(SimdGraph dfg, VectorArchitecture architecture) {
        // A set, so a root reached from several components is handled once.
        EconomicSet<Component> foundReductions = EconomicSet.create();
        nextComponent: for (SimdComponent component : dfg.getComponentMap().getValues()) {
            if (!(component instanceof Component)) {
                continue;
            }
            Component cur = (Component) component;
            Component unwrapped = findMatchingComponent(cur.unwrapChain(), c -> c.getType() instanceof MatchLowering);
            if (unwrapped == null) {
                continue;
            }

            Pattern type = unwrapped.getType();
            for (Node usage : unwrapped.unwrapChain().usages()) {
                if (usage instanceof Component && ((Component) usage).getType() == type) {
                    continue nextComponent;
                }
            }

            foundReductions.add(unwrapped);
        }

        for (Component cur : foundReductions) {
            Pattern type = cur.getType();
            ArrayList<Component> foundComponents = new ArrayList<>();
            // NodeFlood visits each node once even when several tree members share an input.
            NodeFlood flood = new NodeFlood(dfg);
            flood.add(cur);
            for (Node node : flood) {
                Component component = (Component) node;
                foundComponents.add(component);

                for (Node input : component.inputs()) {
                    Component other = findMatchingComponent(input, c -> c.getType() == type);
                    if (other != null) {
                        flood.add(other);
                    }
                }
            }

            // A lone component is not treated as a reduction.
            if (foundComponents.size() > 1) {

                List<Node> nodes = new LinkedList<>();
                for (Component component : foundComponents) {
                    nodes.add(component.getNode());
                }
                if (((MatchLowering) type).accepts(architecture, nodes)) {
                    UnmatchedGroup unmatchedGroup = dfg.add(new UnmatchedGroup());
                    for (Component component : foundComponents) {
                        for (Node input : component.inputs()) {
                            if (!(input instanceof SimdComponent)) {
                                continue;
                            }
                            // Inputs not of the tree's type are its leaves. Example: for
                            // (a+b)+(c+d) with three same-type components, a, b, c and d, when
                            // SimdComponents, form the operand group.
                            if (findMatchingComponent(input, c -> c.getType() == type) == null) {
                                unmatchedGroup.addComponent((SimdComponent) input);
                            }
                        }
                    }

                    dfg.add(new Reduce((MatchLowering) type, foundComponents)).addOperand(unmatchedGroup);
                }
            }
        }
    }

    /**
     * Walks usages transitively from each given component, not entering ComponentGroup users;
     * returns false as soon as it reaches a PhiPattern component other than the walk's starting
     * one, which includes other members of the list. The bitmap is shared across walks, so nodes
     * reached earlier are not walked again, though the phi test still applies to them.
     */
    private static boolean isClosedGroup(SimdGraph dfg, ArrayList<Component> givenComponents) {
        NodeBitMap markedComponents = new NodeBitMap(dfg);
        for (Component component : givenComponents) {
            Deque<SimdComponent> toVisit = new LinkedList<>();
            toVisit.push(component);
            markedComponents.mark(component);
            while (!toVisit.isEmpty()) {
                SimdComponent cur = toVisit.pop();
                for (Node otherNode : cur.usages()) {
                    if (otherNode instanceof ComponentGroup<?>) {
                        continue;
                    }
                    if (!markedComponents.isMarked(otherNode)) {
                        toVisit.push((SimdComponent) otherNode);
                        markedComponents.mark(otherNode);
                    }
                    if (otherNode != component && otherNode instanceof Component && ((Component) otherNode).getType() instanceof PhiPattern) {
                        return false; // we reached another phi node that is not part of the group
                    }
                }
            }
        }
        return true;
    }

    /**
     * Buckets PhiPattern components by their phi's merge and by pattern type; each bucket of two
     * or more that passes isClosedGroup is split into UnmatchedGroups of at most lanes components.
     */
    private static void groupLoopPhis(SimdGraph dfg, VectorArchitecture architecture) {
        EconomicMap<AbstractMergeNode, EconomicMap<Pattern, ArrayList<Component>>> toGroup = EconomicMap.create();

        for (SimdComponent component : dfg.getComponentMap().getValues()) {
            if (!(component instanceof Component)) {
                continue;
            }
            Component cur = (Component) component;
            if (!(cur.getType() instanceof PhiPattern)) {
                continue;
            }

            // Assumes every PhiPattern component's node is a ValuePhiNode.
            AbstractMergeNode block = (((ValuePhiNode) cur.getNode()).merge());

            if (!toGroup.containsKey(block)) {
                toGroup.put(block, EconomicMap.create());
            }

            if (!toGroup.get(block).containsKey(cur.getType())) {
                toGroup.get(block).put(cur.getType(), new ArrayList<>());
            }

            toGroup.get(block).get(cur.getType()).add(cur);
        }

        MapCursor<AbstractMergeNode, EconomicMap<Pattern, ArrayList<Component>>> cursor = toGroup.getEntries();
        while (cursor.advance()) {
            MapCursor<Pattern, ArrayList<Component>> entries = cursor.getValue().getEntries();
            while (entries.advance()) {
                if (entries.getValue().size() > 1) {
                    if (!isClosedGroup(dfg, entries.getValue())) {
                        continue;
                    }
                    List<Component> components = entries.getValue();
                    // we found a group of phis
                    // And we create unmatched groups of up to lanes components
                    int lanes = architecture.lanesOf(((ValuePhiNode) entries.getValue().get(0).getNodes().get(0)).stamp(NodeView.DEFAULT));
                    if (lanes > 1) {
                        for (int i = 0; i < components.size(); i += lanes) {
                            UnmatchedGroup currentPack = dfg.add(new UnmatchedGroup());
                            for (int j = 0; j < lanes; j++) {
                                if (j + i < components.size()) {
                                    currentPack.addComponent(components.get(j + i));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each component with no usages in the DFG and a size smaller than its node count gets its own
     * single-element UnmatchedGroup.
     */
    private static void findSingleReductions(SimdGraph dfg) {
        for (Component component : dfg.getNodes().filter(Component.class)) {
            if (component.usages().isEmpty() && component.getSize() < component.getNodes().size()) {
                dfg.add(new UnmatchedGroup(Collections.singletonList(component)));
            }
        }
    }

    /**
     * When a SourceGroup has the same components as its PartialGroup result, its users are
     * redirected to the partial group's input group, and the partial group is deleted once nothing
     * uses it.
     */
    private static void resolveCSENodes(SimdGraph dfg) {
        for (SourceGroup group : dfg.getNodes().filter(SourceGroup.class)) {
            PartialGroup partialGroup = group.getResult();
            if (group.getComponents().equals(partialGroup.getComponents())) {
                group.replaceAndDelete(partialGroup.getInputGroup());
                if (partialGroup.hasNoUsages()) {
                    partialGroup.safeDelete();
                }
            }
        }
    }

    /**
     * Seeds a worklist with every UnmatchedGroup and NodeComponent plus unused ReinterpretGroups
     * and LoadGroups, then propagates: each node is marked deleted, its usages are queued, and
     * inputs are queued once none of their usages is alive. Physical deletion waits for the second
     * loop so liveness checks during propagation still see intact edges.
     */
    private static void purgeUnmatched(SimdGraph dfg) {
        NodeWorkList workList = dfg.createNodeWorkList();
        workList.addAll(dfg.getNodes().filter(UnmatchedGroup.class));
        workList.addAll(dfg.getNodes().filter(NodeComponent.class));
        for (Node node : dfg.getNodes().filter(ReinterpretGroup.class)) {
            if (!node.hasUsages() && node.isAlive()) {
                workList.add(node);
            }
        }
        for (LoadGroup group : dfg.getNodes().filter(LoadGroup.class)) {
            if (!group.hasUsages()) {
                workList.add(group);
            }
        }

        for (Node node : workList) {
            node.markDeleted();
            if (node.hasUsages()) {
                /*
                 * Could have more usages which previously only referenced dead nodes. We need to
                 * check every usage whether it is still referencing something dead.
                 */
                workList.addAll(node.usages());
            }
            for (Node input : node.inputs()) {
                if (input.isAlive()) {
                    boolean hasNoAliveUsages = true;
                    for (Node usage : input.usages()) {
                        if (usage.isAlive()) {
                            hasNoAliveUsages = false;
                            break;
                        }
                    }
                    if (hasNoAliveUsages) {
                        workList.add(input);
                    }
                }
            }
        }

        for (Node node : workList) {
            node.safeDelete();
        }
    }

    /**
     * Deletes usage-free SimdComponents; the listener queues any node whose usage count drops to
     * zero during a deletion, so removal cascades through chains in the same worklist.
     */
    private static void removeUnusedComponents(SimdGraph dfg) {
        NodeWorkList unused = dfg.createNodeWorkList();
        unused.addAll(dfg.getNodes().filter(SimdComponent.class).filter(n -> n.usages().isEmpty()));
        try (Graph.NodeEventScope ignore = dfg.trackNodeEvents(new Graph.NodeEventListener() {
            @Override
            public void usagesDroppedToZero(Node node) {
                unused.add(node);
            }
        })) {
            for (Node candidate : unused) {
                candidate.safeDelete();
            }
        }
    }

    /**
     * First pass only validates: LoadGroups must have exclusive usages, MergedWriteGroup,
     * GroupNode, ReinterpretGroup, LaneExpandNode and Reduce are accepted, ShuffleGroups must pass
     * the width checks below, and any other group or failed check returns before the graph is
     * changed.
     */
    private void vectorizeInstructions(StructuredGraph graph, SimdContext context, SimdGraph dfg, VectorArchitecture architecture, HIRBlock block) {
        for (ComponentGroup<?> group : dfg.getNodes().filter(ComponentGroup.class)) {

            if (group instanceof LoadGroup) {
                if (!hasExclusiveUsages(graph, dfg, (LoadGroup) group)) {
                    return;
                }
            }

            if (!(group instanceof LoadGroup ||
                            group instanceof MergedWriteGroup ||
                            group instanceof GroupNode ||
                            group instanceof ReinterpretGroup ||
                            group instanceof LaneExpandNode ||
                            group instanceof Reduce ||
                            group instanceof ReinterpretGroup)) {

                if (group instanceof ShuffleGroup) {
                    ShuffleGroup shuffleGroup = (ShuffleGroup) group;
                    List<ComponentGroup<?>> sources = ((ShuffleGroup) group).getSources();
                    // The lane stamp is taken from the first component of the first source.
                    Stamp stamp = context.stampOf((SimdComponent) sources.get(0).getComponents().get(0));

                    // A single-source shuffle is accepted only when that many lanes fit exactly.
                    if (shuffleGroup.getSources().size() == 1) {
                        int subgroupLength = shuffleGroup.getSources().get(0).getComponents().size();
                        if (architecture.maxLanes(stamp, subgroupLength) == subgroupLength) {
                            // shuffle & extract
                            continue;

                        } else {
                            // not supported fully yet -> exit
                            return;
                        }
                    }

                    // totalBytes is the maximum of context.totalBits over the sources and stays -1
                    // only when there are no sources.
                    int totalBytes = -1;
                    int maxSubgroupLen = 0;
                    int totalLen = 0;
                    for (ComponentGroup<?> source : sources) {
                        totalBytes = Math.max(totalBytes, context.totalBits(source));
                        maxSubgroupLen = Math.max(maxSubgroupLen, source.getComponents().size());
                        totalLen += source.getComponents().size();
                    }
                    // A shuffle as long as its longest source is accepted when the architecture
                    // supports exactly that many lanes.
                    if (maxSubgroupLen == group.getComponents().size()) {
                        if (architecture.supportedLanes(stamp, maxSubgroupLen) == maxSubgroupLen) {
                            // full match
                            continue;
                        }
                    }

                    int subgroupLen = sources.get(0).getComponents().size();
                    if (totalBytes == -1 || !architecture.supportsWidth(totalBytes)) {
                        // not supported yet -> exit
                        return;
                    }

                    // Otherwise at most two sources are allowed, all of the same length and
                    // totalBits, with totalBytes times subgroupLen at most maxBytes. Example: two
                    // 4-element sources give totalLen 8, which maxLanes(stamp, 8) must reach.
                    if (sources.size() > 2) {
                        // not supported yet -> exit
                        return;
                    }

                    for (ComponentGroup<?> source : sources) {
                        if (subgroupLen != source.getComponents().size() || totalBytes != context.totalBits(source)) {
                            // not supported yet -> exit
                            return;
                        }
                    }

                    if (totalBytes * subgroupLen > architecture.maxBytes()) {
                        // catch shuffles that would need a total length longer than the vector
                        // register length
                        return;
                    }

                    if (architecture.maxLanes(stamp, totalLen) < totalLen) {
                        // catch shuffles that would need a total length longer than the vector
                        // register length
                        return;
                    }

                    continue;
                }

                return;
            }
        }

        // The mark lets the end of the method find every node created by the rewrite.
        Graph.Mark startMark = graph.getMark();
        SIMDRewriter rewriter = new SIMDRewriter(graph, context, dfg);

        // getOrCreateVector memoizes, so groups already lowered as inputs of another group's
        // lowering are not lowered again.
        for (ComponentGroup<?> group : dfg.getNodes().filter(ComponentGroup.class)) {
            graph.getOptimizationLog().report(getClass(), "SIMDVectorization", group);
            rewriter.getOrCreateVector(group);
        }
        // Must follow the loop above, since it relies on every MergedWriteGroup having registered
        // its MultiWriteNodes.
        rewriter.rewriteMemoryGroups();

        // Walks groups in reverse creation order; lane-expand, reinterpret, single-element load
        // and shuffle groups keep their scalar roots untouched.
        for (ComponentGroup<?> group : rewriter) {
            if (group instanceof LaneExpandNode || group instanceof ReinterpretGroup) {
                continue;
            }

            if (group instanceof LoadGroup && group.getComponents().size() == 1) {
                continue;
            }

            if (group instanceof ShuffleGroup) {
                continue;
            }

            ValueNode rootCandidate = rewriter.getOrCreateVector(group);

            // position is the lane index and also advances for non-Component entries so later
            // lanes stay aligned.
            int position = 0;
            for (SimdComponent n : group.getComponents()) {
                if (!(n instanceof Component)) {
                    position++;
                    continue;
                }

                Component component = (Component) n;
                Node componentRoot = component.getNode();
                // Order matters: Guard usages go to the vector first, then Value usages get a
                // one-lane extract at position, Memory usages the vector, and Condition usages of
                // void-stamped logic roots the compared lane. A non-vector result may only stand
                // for lane 0 or a write, and takes all usages.
                if (componentRoot.isAlive() && componentRoot.usages().isNotEmpty()) {
                    if (!component.getType().isVectorizable()) {
                        // no replacement necessary
                    } else {
                        if (rootCandidate.stamp(NodeView.DEFAULT) instanceof VectorStamp) {
                            componentRoot.replaceAtUsages(rootCandidate, InputType.Guard);

                            if (componentRoot.usages().isNotEmpty()) {
                                int length = ((VectorStamp) rootCandidate.stamp(NodeView.DEFAULT)).getLength();
                                assert position < length : position + ">=" + length + " for " + componentRoot;
                                // graph.unique may return an existing equal extract instead of
                                // adding a new one.
                                componentRoot.replaceAtUsages(graph.unique(new VectorExtractNode(rootCandidate, position, 1)), InputType.Value);
                                componentRoot.replaceAtUsages(rootCandidate, InputType.Memory);
                                if (componentRoot instanceof ValueNode && ((ValueNode) componentRoot).stamp(NodeView.DEFAULT) instanceof VoidStamp) {
                                    // a void-stamped logic root takes the compared lane of the vector comparison
                                    GraalError.guarantee(componentRoot instanceof LogicNode && rootCandidate instanceof VectorCompareNode,
                                                    "found void stamped ValueNode that is not a LogicNode - this is not supported by SIMDVectorization: %s, vector %s", componentRoot, rootCandidate);
                                    componentRoot.replaceAtUsages(((VectorCompareNode) rootCandidate).compareLane(position), InputType.Condition);
                                }
                            }
                        } else {
                            assert (position == 0 || componentRoot instanceof AbstractWriteNode) : position + " root=" + componentRoot;
                            componentRoot.replaceAtUsages(rootCandidate);
                        }
                        // Every usage kind must have been covered, or this assertion fails.
                        assert componentRoot.usages().isEmpty() : componentRoot + " must not have usages but usages are " + componentRoot.usages().snapshot();
                    }
                }

                // Vectorized fixed roots are unlinked from control flow; nodes of the component
                // that are left without usages are then deleted.
                if (componentRoot.isAlive() && component.getType().isVectorizable() && componentRoot instanceof FixedWithNextNode) {
                    graph.removeFixed((FixedWithNextNode) componentRoot);
                }

                for (Node cur : component.getNodes()) {
                    if (cur.isAlive() && cur.usages().isEmpty()) {
                        cur.safeDelete();
                    }
                }
                position++;
            }

            graph.getDebug().dump(5, graph, "after cleanup of %s", group);
        }

        // New nodes without a block are assigned the current block so later lookups through
        // context.getBlockOf find one.
        for (Node node : graph.getNewNodes(startMark)) {
            if (context.getBlockOf(node) == null) {
                context.setBlockOf(node, block);
            }
        }
    }

    /*
     * Rejects the group if its loads have at least as many usages outside the DFG as there are
     * components, or at least as many outside usages as inside usages.
     */
    private static boolean hasExclusiveUsages(StructuredGraph graph, SimdGraph dfg, LoadGroup group) {
        // With the option off the group is always accepted.
        if (!SIMDOptions.checkGroupUsages.getValue(graph.getOptions())) {
            return true;
        }

        // A usage counts as internal when it is a key of the DFG's component map. Example: 4
        // components with 3 external and 5 internal usages are accepted; 2 external against 2
        // internal is rejected.
        int internalUsages = 0;
        int externalUsages = 0;
        for (Component component : group.getComponents()) {
            for (Node usage : component.getNode().usages()) {
                if (dfg.getComponentMap().containsKey(usage)) {
                    internalUsages++;
                } else {
                    externalUsages++;
                }
            }
        }

        if (externalUsages >= group.getComponents().size()) {
            return false;
        }

        if (externalUsages >= internalUsages) {
            return false;
        }

        return true;
    }

    @Override
    public void run(StructuredGraph graph, MidTierContext context) {
        vectorize(graph, context);
    }

    /**
     * Memoizes one vector node per group in a NodeMap, records the order in which groups finish
     * lowering, and collects the MultiWriteNodes covered by MergedWriteGroups. It is passed to
     * group.lower as the Function, so a lowering can request other groups' vectors through apply.
     */
    private class SIMDRewriter implements Iterable<ComponentGroup<?>>, Function<ComponentGroup<?>, ValueNode> {
        private final StructuredGraph graph;
        private final SimdContext dfgContext;
        private final NodeMap<ValueNode> vectorNodes;
        private final ArrayList<ComponentGroup<?>> createdGroups;
        private final EconomicMap<MultiWriteNode, EconomicSet<MergedWriteGroup>> memoryGroups;

        SIMDRewriter(StructuredGraph graph, SimdContext dfgContext, SimdGraph dfg) {
            this.graph = graph;
            this.dfgContext = dfgContext;
            this.vectorNodes = dfg.createNodeMap();
            this.createdGroups = new ArrayList<>();
            this.memoryGroups = EconomicMap.create();
        }

        public ValueNode getOrCreateVector(ComponentGroup<?> group) {
            ValueNode vectorNode = vectorNodes.get(group);
            if (vectorNode == null) {
                // Each MultiWriteNode inside a MergedWriteGroup is recorded before lowering so
                // rewriteMemoryGroups can later strip the merged slots.
                if (group instanceof MergedWriteGroup) {
                    for (SimdComponent component : group.getComponents()) {
                        Node node = ((Component) component).getNode();
                        if (node instanceof MultiWriteNode) {
                            if (!memoryGroups.containsKey((MultiWriteNode) node)) {
                                memoryGroups.put((MultiWriteNode) node, EconomicSet.create());
                            }
                            memoryGroups.get((MultiWriteNode) node).add((MergedWriteGroup) group);
                        }
                    }
                }

                // lower also gets vectorNodes::set, letting it record vector nodes for further
                // groups; groups requested through apply during lower finish first and so are
                // appended to createdGroups before this one.
                vectorNode = group.lower(dfgContext, graph, this, vectorNodes::set);
                vectorNodes.set(group, vectorNode);
                createdGroups.add(group);
                graph.getDebug().dump(5, vectorNode.graph(), "after creating SIMD %s for group %s", vectorNode, group);
                graph.getDebug().log(2, "created SIMD %s for group %s", vectorNode, group);
            }
            return vectorNode;
        }

        // assuming all groups were fully added
        public void rewriteMemoryGroups() {
            MapCursor<MultiWriteNode, EconomicSet<MergedWriteGroup>> cur = memoryGroups.getEntries();
            while (cur.advance()) {
                MultiWriteNode node = cur.getKey();
                long[] offsetsClone = Arrays.copyOf(node.getOffsets(), node.getOffsets().length);
                int removed = 0;
                for (MergedWriteGroup mergedWriteGroup : cur.getValue()) {
                    int offsetIndex = -1;
                    // find corresponding offset
                    for (int i = 0; i < offsetsClone.length; i++) {
                        if (offsetsClone[i] == mergedWriteGroup.getOffset()) {
                            offsetIndex = i;
                            break;
                        }
                    }

                    // A group whose offset is not among the node's offsets leaves the node's slots
                    // unchanged.
                    if (offsetIndex < 0) {
                        // just ignore
                        continue;
                    }

                    for (int i = 0; i < mergedWriteGroup.getComponents().size(); i++) {
                        // Consecutive slots from the found index are cleared, one per component;
                        // -1 marks a cleared slot.
                        offsetsClone[offsetIndex + i] = -1;
                    }
                    removed += mergedWriteGroup.getComponents().size();
                }

                long[] offsets = new long[offsetsClone.length - removed];
                ArrayList<ValueNode> values = new ArrayList<>();
                int offsetIndex = 0;
                for (int i = 0; i < offsetsClone.length; i++) {
                    if (offsetsClone[i] != -1) {
                        offsets[offsetIndex++] = offsetsClone[i];
                        values.add(node.getValues().get(i));
                    }
                }

                // The replacement is inserted before the old write, takes its usages and the old
                // node's block; when no value is left, the old write is simply removed.
                if (values.size() != 0) {
                    ValueNode[] valuesArray = new ValueNode[values.size()];
                    values.toArray(valuesArray);
                    MultiWriteNode newNode = new MultiWriteNode(node.getAddress(), node.getLocationIdentity(), valuesArray, offsets, node.getGuard(), node.getBarrierType(),
                                    node.getUsedAsNullCheck(), node.isInitialization(), node.stateAfter());
                    newNode = graph.add(newNode);
                    dfgContext.setBlockOf(newNode, dfgContext.getBlockOf(node));
                    graph.addBeforeFixed(node, newNode);
                    node.replaceAtUsages(newNode);
                }
                graph.removeFixed(node);
            }
        }

        @Override
        public Iterator<ComponentGroup<?>> iterator() {
            return new Iterator<>() {
                private final ListIterator<ComponentGroup<?>> cursor = createdGroups.listIterator(createdGroups.size());

                @Override
                public boolean hasNext() {
                    return cursor.hasPrevious();
                }

                @Override
                public ComponentGroup<?> next() {
                    return previousElement();
                }

                public ComponentGroup<?> previousElement() {
                    return cursor.previous();
                }
            };
        }

        @Override
        public ValueNode apply(ComponentGroup<?> componentGroup) {
            return getOrCreateVector(componentGroup);
        }
    }

}
