/*
 * Models a hash-style accumulation over vector consumers as one fixed node. The node carries a
 * seed, a length, consumer inputs, auxiliary inputs and its own StructuredGraph describing a
 * single accumulation step, where an AccumulatorNode stands for the running value. evaluate
 * transforms the consumers and turns values outside the step graph into parameters. It then either
 * folds the node away, replaces it with a conditional constant, or calls
 * InductionExpressionNode.tryCanonicalize and splits it into chained child nodes, one per
 * VectorSelectNode branch. isVectorizable tests the step graph for a single reduction chain.
 * prepareLowering, the two iterator factories and combine rely on that test to pick a strided or
 * array iterator, or to unroll the step for a constant length.
 */
package com.oracle.graal.enterprise.arraylength;

import com.oracle.graal.enterprise.anchoring.InliningUtil2;
import com.oracle.graal.enterprise.anchoring.NodeSubgraph;
import com.oracle.graal.enterprise.compare.ConvertNodeFactory;
import com.oracle.graal.enterprise.compare.InductionExpressionNode;
import com.oracle.graal.enterprise.compare.VectorPhiNode;
import com.oracle.graal.enterprise.compare.VectorSelectNode;
import com.oracle.graal.enterprise.lanes.SliceNode;
import com.oracle.graal.enterprise.nodes.ValueCombiner;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer.TransformContext;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.vector.nodes.lowered.IteratorNode;
import com.oracle.graal.vector.nodes.lowered.PartialVectorConsumerNode;
import com.oracle.graal.vector.nodes.lowered.VectorConsumerProxyNode;
import com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.StridedVectorIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorArrayIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.collections.UnmodifiableEconomicMap;
import org.graalvm.compiler.core.common.NumUtil;
import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.ArithmeticOpTable;
import org.graalvm.compiler.core.common.type.PrimitiveStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeBitMap;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.graph.iterators.FilteredNodeIterable;
import org.graalvm.compiler.graph.iterators.NodeIterable;
import org.graalvm.compiler.graph.iterators.NodePredicate;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ArithmeticOperation;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ParameterNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.ReturnNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.BinaryNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.calc.ConvertNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.calc.IntegerConvertNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.extended.ValueAnchorNode;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.phases.tiers.LowTierContext;

/**
 * VectorHashNode helps with auto-vectorization of simple hash codes.
 */
@NodeInfo(allowedUsageTypes = {InputType.Association}, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public final class VectorHashNode extends FixedWithNextNode implements ValueCombiner, VectorConsumer, NodeSubgraph {

    // The VectorizeHashes flag defaults to true, and evaluate reads it from the graph options
    // before attempting canonicalization.
    public static class Options {
        public static final OptionKey<Boolean> VectorizeHashes = new OptionKey<>(true);
    }

    /**
     * Placeholder for the accumulated value inside the hash subgraph.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
    public static final class AccumulatorNode extends FloatingNode {
        public static final NodeClass<AccumulatorNode> TYPE = NodeClass.create(AccumulatorNode.class);

        /**
         * The stamp is supplied by the creator. When the step graph's result is an
         * AccumulatorNode, each step leaves the value unchanged, so evaluate replaces the whole
         * hash with its seed.
         */
        public AccumulatorNode(Stamp stamp) {
            super(TYPE, stamp);
        }
    }

    /**
     * Reduction operation that may appear in the hash subgraph.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
    public abstract static class VectorReductionNode extends BinaryNode {
        /**
         * isReductionChain accepts one of these only if no BinaryArithmeticNode came before it,
         * and it rejects any arithmetic that follows it. isStable reports false whenever a
         * vectorizable step graph contains one, and duplicateBody copies these nodes when
         * unrolling.
         */
        public static final NodeClass<VectorReductionNode> TYPE = NodeClass.create(VectorReductionNode.class);

        public abstract ValueNode reduce(int a, int b);

        public abstract VectorNodeInterface createVectorNode(VectorHashNode node);

        public VectorReductionNode(NodeClass<? extends VectorReductionNode> nc, Stamp stamp, ValueNode x, ValueNode y) {
            super(nc, stamp, x, y);
        }
    }

    public static final NodeClass<VectorHashNode> TYPE = NodeClass.create(VectorHashNode.class);
    // This is the per-step graph owned by this node. afterClone and splitByConditions give every
    // clone or child its own copy, so edits made during evaluation never reach another node's
    // step.
    protected StructuredGraph structuredGraph;
    // The seed is the initial accumulated value, and the node's own stamp is derived from it.
    // prepareLowering may swap it for a conditional value.
    @Node.Input ValueNode seed;
    // This stays null until prepareLowering moves the original seed here; an assert limits that to
    // a single time.
    @Node.OptionalInput ValueNode adjustedSeed;
    // The number of elements to accumulate. lower widens it to a word-sized unsigned integer, and
    // combine requires it to be a constant.
    @Node.Input ValueNode length;
    // Each entry is cast to VectorNodeInterface by getConsumer. evaluate writes transformed
    // versions back in place.
    @Node.Input NodeInputList<ValueNode> consumers; // VectorNodeInterface
    // Returned as the extra arguments and passed unchanged to every child created by
    // splitByConditions.
    @Node.Input NodeInputList<ValueNode> auxInputs;
    private AnchoringNode anchor;
    // Holds -1 until setWeight is called.
    private double weight;

    // @formatter:off
    public VectorHashNode(StructuredGraph structuredGraph,
            ValueNode seed,
            ValueNode length,
            List<? extends ValueNode> consumerList,
            List<? extends ValueNode> auxInputList) {
        // Taking the seed's stamp unrestricted keeps the result type of the accumulated value
        // while dropping any range facts that hold only for the seed.
        super(TYPE, seed.stamp(NodeView.DEFAULT).unrestricted());
        this.structuredGraph = structuredGraph;
        this.seed = seed;
        this.adjustedSeed = null;
        this.length = length;
        this.consumers = new NodeInputList<>(this, consumerList);
        this.auxInputs = new NodeInputList<>(this, auxInputList);
        this.weight = -1;
    }
    // @formatter:on

    @Override
    public StructuredGraph getGraph() {
        return structuredGraph;
    }

    private void setLength(ValueNode length) {
        // Usage lists are updated before the field changes, so the old input loses this node as a
        // user and the new one gains it. setSeed and setAdjustedSeed follow the same order.
        updateUsages(this.length, length);
        this.length = length;
    }

    @Override
    public ValueNode getLength() {
        return length;
    }

    @Override
    public List<ValueNode> getValueInputs() {
        return consumers;
    }

    @Override
    public List<ValueNode> getExtraArguments() {
        return auxInputs;
    }

    public ValueNode getSeed() {
        return seed;
    }

    public ValueNode getAdjustedSeed() {
        return adjustedSeed;
    }

    public VectorNodeInterface getConsumer(int index) {
        return (VectorNodeInterface) consumers.get(index);
    }

    @Override
    public int getVectorLength(VectorLengthProvider provider) {
        // Vector length comes from the seed's stamp, not from the length input.
        return provider.getVectorLength(seed.stamp(NodeView.DEFAULT));
    }

    @Override
    public boolean isLoweringPending() {
        return false;
    }

    @Override
    public void lower(LowTierContext context) {
        // Lowering expects no VectorSelectNode consumer to remain; if one does, it is reported as
        // an internal error.
        if (consumers.filter(VectorSelectNode.class).isNotEmpty()) {
            throw GraalError.shouldNotReachHere();
        }
        // The length is zero-extended to the target word width. For example, with an 8-byte word
        // it becomes a 64-bit unsigned value, so a 32-bit length keeps its magnitude.
        setLength(IntegerConvertNode.convertUnsigned(length, StampFactory.forUnsignedInteger(8 * context.getTarget().wordSize), graph(), NodeView.DEFAULT));
    }

    @Override
    public void evaluate(TransformContext context) {
        // A hash that nothing reads is removed without any further work.
        if (usages().isEmpty()) {
            graph().removeFixed(this);
            return;
        }
        // Every consumer is transformed against the current length. Only results that differ are
        // written back, which avoids needless input rewiring.
        for (int i = 0; i < consumers.count(); i++) {
            VectorNodeInterface original = (VectorNodeInterface) consumers.get(i);
            VectorNodeInterface evaluated = context.transform(original, length);
            if (original != evaluated) {
                consumers.set(i, evaluated.asNode());
            }
        }
        InliningUtil2.refineParameters(this, false);
        materializeBoundary(context);
        context.initialize(structuredGraph);
        // The group may be null. It is looked up only after the step graph has been refined and
        // its boundary materialized.
        VectorConsumerGroup group = findConsumerGroup();
        // Two trivial cases need no loop. Either the step returns the accumulator unchanged, or
        // the length is the constant 0. In both, the hash equals the seed; a length of 0 means no
        // step runs at all.
        if (InliningUtil2.getResult(this) instanceof AccumulatorNode || (length.asJavaConstant() != null && length.asJavaConstant().asLong() == 0L)) {
            if (group != null) {
                group.removeUsage(this);
                // Once this hash stops using the group, a group left with at most one consumer is
                // removed as well.
                if (group.getConsumers().size() <= 1) {
                    graph().removeFixed(group);
                }
            }
            this.replaceAtUsages(seed);
            graph().removeFixed(this);

        } else if (InliningUtil2.getResult(this).isConstant()) {
            try (DebugCloseable position = asNode().withNodeSourcePosition()) {
                ConstantNode replacement = ConstantNode.forPrimitive(InliningUtil2.getResult(this).asJavaConstant(), graph());
                LogicNode condition = CompareNode.createCompareNode(graph(), CanonicalCondition.EQ, length, ConstantNode.forIntegerStamp(length.stamp(NodeView.DEFAULT), 0L, graph()),
                                context.getConstantReflection(), NodeView.DEFAULT);
                // The condition tests length == 0. The seed is the true arm and the constant is
                // the false arm.
                ValueNode replace = graph().unique(new ConditionalNode(condition, seed, replacement));
                if (group != null) {
                    group.removeUsage(this);
                }
                graph().replaceFixed(this, replace);
            }
        } else {
            InliningUtil2.removeUnusedParameters(this);

            // Canonicalization is tried only when the option is on and no VectorSelectNode
            // consumer exists. The group's flags are refreshed only when tryCanonicalize reports
            // success.
            if (Options.VectorizeHashes.getValue(graph().getOptions()) && consumers.filter(VectorSelectNode.class).isEmpty() && InductionExpressionNode.tryCanonicalize(this)) {
                if (hasConsumerGroup()) {
                    findConsumerGroup().updateFlags();
                }
            }

            try (DebugCloseable position = asNode().withNodeSourcePosition()) {
                // This call does nothing unless some consumer is a VectorSelectNode.
                splitByConditions(context);
            }
        }
    }

    private void setSeed(ValueNode seed) {
        updateUsages(this.seed, seed);
        this.seed = seed;
    }

    private void setAdjustedSeed(ValueNode adjustedSeed) {
        updateUsages(this.adjustedSeed, adjustedSeed);
        this.adjustedSeed = adjustedSeed;
    }

    // Replaces each input on the boundary of the subgraph reachable from the accumulator with a
    // parameter that is computed by a separate conversion node.
    private void materializeBoundary(TransformContext context) {
        // contained collects nodes reached from the accumulator. boundary collects inputs of
        // contained nodes that lie outside that region.
        NodeBitMap contained = new NodeBitMap(structuredGraph);
        NodeBitMap boundary = new NodeBitMap(structuredGraph);
        Queue<Node> queue = new ArrayDeque<>();
        // With no AccumulatorNode in the step graph, the queue stays empty and no boundary input
        // gets replaced.
        AccumulatorNode marker = structuredGraph.getNodes().filter(AccumulatorNode.class).first();

        // iterate all nodes starting from the accumulator and collect the inputs on the boundary
        if (marker != null) {
            queue.add(marker);
        }
        while (!queue.isEmpty()) {
            Node node = queue.remove();
            if (contained.contains(node)) {
                continue;
            }
            contained.mark(node);
            // A node first marked as a boundary input but later reached as part of the region is
            // unmarked, so the final boundary holds only outside nodes.
            boundary.clear(node);
            for (Node usage : node.usages()) {
                queue.add(usage);
            }
            for (Node input : node.inputs()) {
                // An outside input's other users are queued too. Nodes that share an input with
                // the region therefore join it.
                if (!contained.contains(input)) {
                    // The condition of a ConditionalNode is never marked as a boundary value,
                    // though its other users are still queued.
                    if (!(node instanceof ConditionalNode) || ((ConditionalNode) node).condition() != input) {
                        boundary.mark(input);
                    }
                    for (Node invHotspot : input.usages()) {
                        if (invHotspot != node && !contained.contains(invHotspot)) {
                            queue.add(invHotspot);
                        }
                    }
                }
            }
        }

        for (Node node : boundary) {
            ValueNode in = (ValueNode) node;
            if (in instanceof ConvertNode) {
                ConvertNode convertNode = (ConvertNode) in;
                // A widening conversion is replaced by its narrower input. For example, an 8-bit
                // value widened to 32 bits materializes the 8-bit value.
                if (PrimitiveStamp.getBits(convertNode.getValue().stamp(NodeView.DEFAULT)) < PrimitiveStamp.getBits(convertNode.asNode().stamp(NodeView.DEFAULT))) {
                    in = convertNode.getValue();
                }
            }

            VectorStamp stamp = new VectorStamp(in.stamp(NodeView.DEFAULT));
            // Each boundary value gets its own factory, whose graph returns a copy of the value.
            // The transformed factory is then bound to a parameter of this node.
            ConvertNodeFactory factory = graph().addWithoutUnique(new ConvertNodeFactory(stamp, InliningUtil2.createEmptyGraph(graph())));
            Node copy = InliningUtil2.copyNodeTo(this, in, factory);
            ReturnNode returnNode = factory.getGraph().add(new ReturnNode((ValueNode) copy));
            factory.getGraph().addAfterFixed(factory.getGraph().start(), returnNode);
            ParameterNode parameter = InliningUtil2.getArgumentParameter(this, context.transformFactory(factory));
            // Users are redirected only when the parameter is a different node from the value
            // itself.
            if (parameter != in) {
                in.replaceAtUsages(parameter);
            }
        }
    }

    @Override
    public void setAnchor(AnchoringNode anchor) {
        this.anchor = anchor;
    }

    private AnchoringNode getAnchor() {
        // The anchor is chosen in order: an explicitly set anchor first, then an anchoring
        // successor, and otherwise a new ValueAnchorNode inserted directly after this node.
        if (anchor != null) {
            return anchor;
        } else if (next() instanceof AnchoringNode) {
            return (AnchoringNode) next();
        } else {
            ValueAnchorNode ret = graph().add(new ValueAnchorNode(null));
            graph().addAfterFixed(this, ret);
            return ret;
        }
    }

    /**
     * Checks whether the hash subgraph is a single reduction chain from the accumulator to the
     * return.
     */
    public boolean isVectorizable() {
        return isReductionChain(InliningUtil2.getMarkerNode(this));
    }

    private boolean isReductionChain(AccumulatorNode marker) {
        // Starts from the accumulator's single non-conditional user and follows single-user links
        // to the end. The chain is vectorizable only when the last node is a ReturnNode. For
        // example, accumulator → add → add → return passes, while accumulator → add → mul → return
        // fails because the operation differs.
        if (!hasSingleUser(marker)) {
            return false;
        }
        Node hotspot = soleUsage(marker);
        ArithmeticOpTable.BinaryOp<?> arithmeticOp = null;
        boolean reduced = false;
        boolean start = true;
        // @formatter:off
        while (hotspot.hasExactlyOneUsage()) {
            if (hotspot instanceof BinaryArithmeticNode) {
                BinaryArithmeticNode<?> arith = (BinaryArithmeticNode<?>) hotspot;
                if (reduced) {
                    return false;
                }
                // Every arithmetic step must use one operation that is both associative and
                // commutative, so partial results can be combined in any order.
                if (!arith.getArithmeticOp().isAssociative()
                        || !arith.getArithmeticOp().isCommutative()
                        || (arithmeticOp != null && !arithmeticOp.equals(arith.getArithmeticOp()))) {
                    return false;
                }
                arithmeticOp = arith.getArithmeticOp();
            } else if (!((start || isSeedNode(hotspot)) && isInverseConversion()) && !(hotspot instanceof ConditionalNode)) {
                if (!(hotspot instanceof VectorReductionNode)) {
                    return false;
                } else if (arithmeticOp != null) {
                    return false;
                }
                reduced = true;
            }
            hotspot = hotspot.usages().first();
            start = false;
        }
        // @formatter:on
        return hotspot instanceof ReturnNode;
    }

    private static boolean hasSingleUser(Node node) {
        return soleUsage(node) != null;
    }

    private static Node soleUsage(Node node) {
        // ConditionalNode users are ignored. The result is null when zero or several other users
        // remain.
        FilteredNodeIterable usages = node.usages().filter(n -> !(n instanceof ConditionalNode));
        if (usages.count() == 1) {
            return usages.first();
        }
        return null;
    }

    private boolean isLoopSafe() {
        // Without a consumer group there is nothing to check, so the loop counts as safe.
        if (!hasConsumerGroup()) {
            return true;
        }
        return findConsumerGroup().isSafe();
    }

    private boolean canUseIterator() {
        // The strided iterator is chosen only when both the chain shape and the group's loop
        // safety hold.
        return isVectorizable() && isLoopSafe();
    }

    private boolean isSeedNode(Node node) {
        return node == InliningUtil2.getResult(this);
    }

    /*
     * Checks if the first use of the accumulator and the result are integer conversions whose
     * input and result widths invert each other.
     */
    public boolean isInverseConversion() {
        AccumulatorNode marker = InliningUtil2.getMarkerNode(this);
        // This requires the accumulator to have exactly one non-conditional user.
        assert hasSingleUser(marker);
        Node hotspot = soleUsage(marker);
        ValueNode result = InliningUtil2.getResult(this);
        if (hotspot instanceof IntegerConvertNode && result instanceof IntegerConvertNode) {
            IntegerConvertNode<?> ic1 = (IntegerConvertNode<?>) hotspot;
            IntegerConvertNode<?> ic2 = (IntegerConvertNode<?>) result;
            // For example, a first use narrowing 32 to 8 bits paired with a result widening 8 to
            // 32 bits returns true.
            return ic1.getInputBits() == ic2.getResultBits() && ic1.getResultBits() == ic2.getInputBits();
        }
        return false;
    }

    @Override
    public void prepareLowering(LowTierContext context) {
        // The seed is rewritten only for vectorizable chains whose result is an
        // InductionExpressionNode.
        if (!isVectorizable()) {
            return;
        }
        if (!(InliningUtil2.getResult(this) instanceof InductionExpressionNode)) {
            return;
        }
        int stepLength = 0;
        VectorConsumerProxyNode proxy;
        if (hasConsumerGroup()) {
            // A VectorConsumerProxyNode must be reachable, from the group's usages when a group
            // exists, or else from this node's usages. The largest step among its partial
            // consumers is used.
            proxy = (VectorConsumerProxyNode) findConsumerGroup().usages().filter(VectorConsumerProxyNode.class).first();
        } else {
            proxy = usages().filter(VectorConsumerProxyNode.class).first();
        }
        for (Node usage : proxy.usages()) {
            if (usage instanceof PartialVectorConsumerNode) {
                stepLength = Math.max(stepLength, ((PartialVectorConsumerNode) usage).getStepLength());
            }
        }
        // With a step above 1, the seed becomes (length == 0 ? seed : 0) and the original seed
        // moves to adjustedSeed. For example, with step 4 and length 10 the new seed is 0.
        if (stepLength > 1) {
            ConstantNode zero = ConstantNode.forIntegerStamp(getLength().stamp(NodeView.DEFAULT), 0L);
            LogicNode cond = CompareNode.createCompareNode(CanonicalCondition.EQ, getLength(), zero, context.getConstantReflection(), NodeView.DEFAULT);
            ConstantNode alt = ConstantNode.forIntegerStamp(stamp(NodeView.DEFAULT), 0L);
            ValueNode newSeed = graph().addOrUniqueWithInputs(ConditionalNode.create(cond, getSeed(), alt, NodeView.DEFAULT));
            assert adjustedSeed == null : "can only override the initial value once";
            setAdjustedSeed(seed);
            setSeed(newSeed);
        }
    }

    @Override
    public VectorConsumerIterator createIterator(TargetDescription target) {
        // Iteration starts at word-sized index zero with the seed as the running value. Iterators
        // are built one per consumer, in input order.
        ConstantNode zero = ConstantNode.forIntegerKind(target.wordJavaKind, 0L, graph());
        AnchoringNode anchor = getAnchor();
        LoweredVectorIterator[] iterators = new LoweredVectorIterator[consumers.size()];
        for (int ii = 0; ii < iterators.length; ii++) {
            iterators[ii] = IteratorNode.create(getConsumer(ii), anchor, target);
        }
        if (canUseIterator()) {
            // A stride of 1 is used with no multi-step carry.
            return new StridedVectorIterator(zero, seed, iterators, 1, null);
        } else {
            return new VectorArrayIterator(zero, seed, iterators);
        }
    }

    @Override
    public VectorConsumerIterator createPhiIterator(int minStep, int maxStep, PhiNode optional, TargetDescription target) {
        AbstractMergeNode loop = optional.merge();
        // The bound and carry phis both hang on the merge of the given phi. The carry uses the
        // seed's unrestricted stamp, matching this node's own stamp.
        ValueNode bound = graph().addOrUnique(new ValuePhiNode(StampFactory.forKind(target.wordJavaKind), loop));
        Stamp carryStamp = seed.stamp(NodeView.DEFAULT).unrestricted();
        ValueNode carry = graph().addWithoutUnique(new ValuePhiNode(carryStamp, loop));
        AnchoringNode anchor = getAnchor();
        LoweredVectorIterator[] iterators = new LoweredVectorIterator[consumers.size()];
        for (int ii = 0; ii < iterators.length; ii++) {
            iterators[ii] = IteratorNode.createForLoop(loop, getConsumer(ii), anchor, target);
        }
        if (canUseIterator()) {
            VectorPhiNode multiStepIndexCarry = null;
            assert minStep >= 0 && minStep <= maxStep : "stepLength = [" + minStep + "," + maxStep + "]";
            // A vector carry is created only for a fixed step above 1. With min = max = 4 one is
            // created; with min 2 and max 4 none is, and the stride is still 4.
            if (minStep > 1 && minStep == maxStep) {
                multiStepIndexCarry = graph().addWithoutUnique(new VectorPhiNode(new VectorStamp(carryStamp), loop));
            }
            return new StridedVectorIterator(bound, carry, iterators, maxStep, multiStepIndexCarry);
        } else {
            return new VectorArrayIterator(bound, carry, iterators);
        }
    }

    @Override
    public ValueNode combine(ValueNode... accumulated) {
        Node vector = seed;
        // combine needs a constant length that fits in 31 unsigned bits.
        assert NumUtil.isUnsignedNbit(31, length.asJavaConstant().asLong());
        int counter = length.asJavaConstant().asInt();
        ValueNode[] subVectors = new ValueNode[accumulated.length];
        // A length of 1 copies the step once, with the accumulated vectors as parameters.
        // Otherwise lane i of each vector is sliced out and the copies are chained. For length 3,
        // copy 0 starts from the seed and copies 1 and 2 each start from the previous copy's
        // result. A length of 0 runs no copies and leaves the seed.
        if (counter == 1) {
            vector = duplicateBody(vector, accumulated);
        } else {
            for (int i = 0; i < counter; i++) {
                for (int j = 0; j < subVectors.length; j++) {
                    subVectors[j] = graph().unique(new SliceNode(accumulated[j], i, 1));
                }
                vector = duplicateBody(vector, subVectors);
            }
        }

        graph().replaceFixed(this, vector);
        return (ValueNode) vector;
    }

    private Node duplicateBody(Node accumulationVector, ValueNode[] subVectors) {
        // Only arithmetic, constant, conditional, logic and reduction nodes are copied from the
        // step graph into this graph.
        NodeIterable<Node> unit = structuredGraph.getNodes().filter(new NodePredicate() {
            @Override
            public boolean apply(Node n) {
                return n instanceof ArithmeticOperation ||
                               n instanceof ConstantNode ||
                               n instanceof ConditionalNode ||
                               n instanceof LogicNode ||
                               n instanceof VectorReductionNode;
            }
        });
        UnmodifiableEconomicMap<Node, Node> dupes = graph().addDuplicates(unit, structuredGraph, unit.count(), new Graph.DuplicationReplacement() {
            @Override
            public Node replacement(Node n) {
                // Parameter j maps to subVectors[j], and the accumulator maps to the running
                // vector. Every other node maps to itself.
                if (n instanceof ParameterNode) {
                    return subVectors[((ParameterNode) n).index()];
                } else if (n instanceof AccumulatorNode) {
                    return accumulationVector;
                }
                return n;
            }
        });
        // The returned node is the copy of the step graph's result.
        return dupes.get(InliningUtil2.getResult(this));
    }

    @Override
    protected void afterClone(Node other) {
        VectorHashNode hash = (VectorHashNode) other;
        // The clone receives a private copy of the step graph so it can be changed without
        // affecting the original.
        structuredGraph = (StructuredGraph) hash.structuredGraph.copy(getDebug());
        super.afterClone(hash);
    }

    /**
     * Perform branch-separation and replace this node with branch-versions concatenated via
     * seed-inputs.
     */
    private void splitByConditions(TransformContext context) {
        BranchSplitter.BranchStates branchStates = new BranchSplitter.BranchStates();
        for (VectorSelectNode node : consumers.filter(VectorSelectNode.class)) {
            branchStates.addNode(node);
        }
        ArrayList allBranches = branchStates.branches;
        // Without VectorSelectNode consumers there are no branches, and the node is left
        // unchanged.
        if (allBranches.isEmpty()) {
            return;
        }

        final List<ValueNode> vectorInputs = consumers.snapshot();
        ArrayList<VectorHashNode> children = new ArrayList<>();
        ConstantReflectionProvider constantReflection = context.getConstantReflection();
        ValueNode completedLengthBound = length, tailSeed = seed;
        // Each branch becomes a child hash. Its bound comes from BranchSplitter.mergeValues over
        // the length not yet covered, and its seed is the previous child's result. The uncovered
        // length then shrinks by that bound. For example, with length n the first child starts
        // from the seed with bound b1, and the second starts from the first child's result with n
        // - b1 remaining.
        for (ArrayList branch : (ArrayList<ArrayList>) allBranches) {
            List replacedInputs = BranchSplitter.substituteInputs(vectorInputs, branch);
            ValueNode splitBound = BranchSplitter.mergeValues(graph(), constantReflection, branch, completedLengthBound);
            VectorHashNode vectorSection = graph().add(
                            new VectorHashNode((StructuredGraph) structuredGraph.copy(getDebug()), tailSeed, splitBound, replacedInputs, auxInputs));
            graph().addBeforeFixed(this, vectorSection);
            children.add(vectorSection);
            BranchSplitter.rebaseBranches(graph(), constantReflection, vectorInputs, branch, splitBound);
            completedLengthBound = BinaryArithmeticNode.sub(graph(), completedLengthBound, splitBound, NodeView.DEFAULT);
            tailSeed = vectorSection;
        }
        assert tailSeed != seed && tailSeed instanceof VectorHashNode;
        // The last child's result takes this node's place.
        graph().replaceFixed(this, tailSeed);
        // Children are evaluated only after this node has been replaced, and each one may split
        // again.
        children.forEach(n -> n.evaluate(context));
    }

    @Override
    public boolean isStable() {
        // Only a vectorizable step graph containing a ConditionalNode or a VectorReductionNode
        // counts as unstable.
        if (isVectorizable()) {
            for (Node node : structuredGraph.getNodes()) {
                if (node instanceof ConditionalNode || node instanceof VectorReductionNode) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public void setWeight(double weight) {
        this.weight = weight;
    }
}
