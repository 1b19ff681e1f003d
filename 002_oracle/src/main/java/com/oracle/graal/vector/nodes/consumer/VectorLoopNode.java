package com.oracle.graal.vector.nodes.consumer;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.lowered.iterator.ListVectorConsumerIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;
import com.oracle.graal.vector.nodes.LoweringContext;
import com.oracle.graal.vector.nodes.op.VectorConcatNode;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.graal.compiler.util.CollectionsUtil;
import jdk.vm.ci.code.TargetDescription;

/**
 * Groups the vector consumers of one vectorized loop that share a common length.
 */
@NodeInfo(//
        allowedUsageTypes = {InputType.Association, InputType.Value}, //
        cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", //
        size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public class VectorLoopNode extends FixedWithNextNode implements VectorConsumer {
    /**
     * Node class boilerplate.
     */
    public static final NodeClass<VectorLoopNode> TYPE = NodeClass.create(VectorLoopNode.class);

    /**
     * The common length of all consumers.
     */
    @Input private ValueNode length;

    /**
     * All vector consumers residing inside this vector loop.
     */
    @Input(InputType.Association) private NodeInputList<ValueNode> consumers;

    /**
     * Whether all consumers are ready.
     */
    private boolean allReady;
    /**
     * The weight of this node.
     */
    private double weight;
    /**
     * Should the usages of this node be replaced when it is removed?
     */
    private boolean replaceUsages;

    /**
     * Node boilerplate.
     *
     * @param length the common vector length
     * @param consumers all consumers
     * @param stamp of this node
     * @param replaceUsages should the loop replace the usages
     */
    public VectorLoopNode(ValueNode length, List<? extends VectorConsumer> consumers, Stamp stamp, boolean replaceUsages) {
        super(TYPE, stamp);
        this.length = length;
        // An empty consumer list is rejected up front because the weight below is read from the
        // first consumer.
        assert !consumers.isEmpty() : consumers + " " + length;
        this.consumers = new NodeInputList<>(this, consumers.toArray(ValueNode.EMPTY_ARRAY));
        // Readiness is computed over the consumer list, so this call must come after the list is
        // assigned.
        updateReady();
        // The loop takes the weight of its first consumer only; the other consumers do not affect
        // it.
        this.weight = consumers.get(0).getWeight();
        this.replaceUsages = replaceUsages;
    }

    @Override
    public AssociationMarkerNode getGuard() {
        // A loop carries no marker of its own; only its consumers hold markers, which verifyNode
        // checks.
        throw GraalError.shouldNotReachHere("vector loops should never need markers");
    }

    @Override
    public void setGuard(AssociationMarkerNode marker) {
        GraalError.shouldNotReachHere("vector loops should never need markers");
    }

    @Override
    public List<? extends ValueNode> getInputs() {
        ArrayList<ValueNode> inputList = new ArrayList<>();
        for (ValueNode consumer : consumers) {
            // Every consumer must be a VectorSplittableNode. Inputs of all consumers are joined in
            // consumer order, and duplicates are kept.
            inputList.addAll(((VectorSplittableNode) consumer).getInputs());
        }
        return inputList;
    }

    @Override
    public ValueNode getLength() {
        for (ValueNode node : consumers) {
            // Agreement on the length is only checked when assertions are enabled; otherwise the
            // stored length is returned as is.
            assert length.dataFlowEquals(((VectorSplittableNode) node).getLength()) : "inconsistent lengths within a vector loop";
        }
        return length;
    }

    /**
     * Replaces the length of this node.
     *
     * @param length new length
     */
    private void setLength(ValueNode length) {
        // The usage is moved from the old length to the new one before the field changes, so the
        // edge stays consistent.
        updateUsages(this.length, length);
        this.length = length;
    }

    @Override
    public int getLaneCount(VectorArchitecture arch) {
        assert !consumers.isEmpty() : consumers;
        // Starting at Integer.MAX_VALUE yields the smallest lane count any consumer supports. For
        // example, consumers at 8 and 4 lanes give 4.
        int lc = Integer.MAX_VALUE;
        for (ValueNode consumer : consumers) {
            lc = Integer.min(lc, ((VectorSplittableNode) consumer).getLaneCount(arch));
        }
        return lc;
    }

    @Override
    public void lowerWith(LoweringContext ctx) {
    }

    @Override
    public VectorConsumerIterator createIterator(TargetDescription target) {
        ArrayList<VectorConsumerIterator> iteratorList = new ArrayList<>(consumers.size());
        // All consumers share one anchor, and each receives it before its iterator is built.
        AnchoringNode anchor = getOrCreateAnchor();
        for (ValueNode consumer : consumers) {
            ((VectorConsumer) consumer).setAnchor(anchor);
            iteratorList.add(((VectorConsumer) consumer).createIterator(target));
        }
        return new ListVectorConsumerIterator(iteratorList);
    }

    @Override
    public VectorConsumerIterator createIteratorForPhi(int i, int length, PhiNode phi, TargetDescription target) {
        ArrayList<VectorConsumerIterator> iteratorList = new ArrayList<>(consumers.size());
        AnchoringNode anchor = getOrCreateAnchor();
        for (ValueNode consumer : consumers) {
            ((VectorConsumer) consumer).setAnchor(anchor);
            iteratorList.add(((VectorConsumer) consumer).createIteratorForPhi(i, length, phi, target));
        }
        return new ListVectorConsumerIterator(iteratorList);
    }

    @Override
    public void lower(LowTierContext context) {
        // The length is widened unsigned to a word-sized integer (64 bits when wordSize is 8)
        // before the consumers lower, so they see the converted value.
        IntegerStamp convertStamp = StampFactory.forUnsignedInteger(context.getTarget().wordSize * Byte.SIZE);
        setLength(IntegerConvertNode.convertUnsigned(length, convertStamp, graph(), NodeView.DEFAULT));
        // Iterates a snapshot because lowering a consumer may change this list.
        for (ValueNode node : consumers.snapshot()) {
            ((VectorConsumer) node).lower(context);
        }
    }

    @Override
    public boolean isVectorizable() {
        return false;
    }

    /**
     * Remove a consumer from this vector loop. If no consumers remain, also remove the loop
     * itself.
     *
     * @param consumer node to be removed
     * @return whether the consumer was part of this loop
     */
    public boolean removeConsumer(ValueNode consumer) {
        boolean removed = consumers.remove(consumer.asNode());
        if (removed && consumers.isEmpty()) {
            if (shouldReplaceUsages()) {
                // With no consumer left, value usages get a zero of this node's stamp and
                // association usages are cleared before the node is unlinked.
                replaceAtUsages(ConstantNode.forIntegerStamp(stamp(NodeView.DEFAULT), 0, graph()), InputType.Value);
                replaceAtUsages(null, InputType.Association);
            }
            graph().removeFixed(this);
        }
        return removed;
    }

    /**
     * Getter.
     *
     * @return copy of all consumers
     */
    public List<ValueNode> getConsumers() {
        return consumers.snapshot();
    }

    /**
     * Status Info.
     *
     * @return whether all consumers are ready
     */
    public boolean isAllReady() {
        return allReady;
    }

    /**
     * Update the status info.
     */
    public void updateReady() {
        // Consumers that are not ArithmeticChainContext count as ready, and an empty list counts
        // as all ready.
        allReady = CollectionsUtil.allMatch(consumers, n -> !(n instanceof ArithmeticChainContext) || ((ArithmeticChainContext) n).isReady());
    }

    @Override
    public void setAnchor(AnchoringNode anchor) {
        GraalError.shouldNotReachHere("vector loops cannot be nested");
    }

    @Override
    public AnchoringNode getAnchor() {
        // Loops are never nested, so a loop has no anchor.
        return null;
    }

    /**
     * Remove all leading consumers up to and including the last producer whose operation is a
     * {@link VectorConcatNode}. If no consumers remain, also remove the loop itself.
     */
    public void trimBeforeMarker() {
        ValueNode marker = null;
        for (ValueNode consumer : consumers) {
            // The marker keeps being overwritten, so the last matching producer in list order is
            // chosen.
            if (consumer instanceof VectorProducerNode && ((VectorProducerNode) consumer).getOperation() instanceof VectorConcatNode) {
                marker = consumer;
            }
        }
        if (marker != null) {
            ValueNode consumer = null;
            // Removes from the front up to and including the marker. The marker is in the list, so
            // the loop ends.
            do {
                consumer = consumers.first();
                consumers.remove(consumer);
            } while (consumer != marker);
            if (consumers.isEmpty()) {
                if (shouldReplaceUsages()) {
                    // Unlike removeConsumer, value usages here receive the length rather than
                    // zero.
                    replaceAtUsages(getLength(), InputType.Value);
                    replaceAtUsages(null, InputType.Association);
                }
                graph().removeFixed(this);
            }
        }
    }

    /**
     * Check if all consumers agree on being lowerable.
     */
    @Override
    public boolean isLowerable() {
        return CollectionsUtil.allMatch(consumers, n -> ((VectorSplittableNode) n).isLowerable());
    }

    /**
     * Check if this loop needs no usage replacement and has no state consumers; otherwise, do not
     * simplify.
     */
    public boolean isSimplifiable() {
        // A loop with any state-holding or safepoint consumer, or one whose usages must be
        // replaced, is never simplifiable.
        return !shouldReplaceUsages() && !CollectionsUtil.anyMatch(consumers, n -> (n instanceof VectorStateHolder) || (n instanceof SafepointVectorNode));
    }

    @Override
    public void afterLowering(LowTierContext ctx) {
        for (ValueNode node : consumers) {
            ((VectorConsumer) node).afterLowering(ctx);
        }
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public boolean verifyNode() {
        AssociationMarkerNode marker = null;
        for (ValueNode consumer : consumers) {
            // Only VectorConsumer entries are checked, and all of them must share one non-null
            // marker.
            if (consumer instanceof VectorConsumer) {
                AssociationMarkerNode consumerMarker = ((VectorConsumer) consumer).getGuard();
                assertTrue(consumerMarker != null, "consumer %s in loop %s must have a vector loop marker", consumer, this);

                if (marker == null) {
                    marker = consumerMarker;
                } else {
                    assertTrue(marker == consumerMarker, "consumer %s in loop %s should have marker %s but has %s", consumer, this, marker, consumerMarker);
                }
            }
        }
        return super.verifyNode();
    }

    /**
     * @return should usages of this node be replaced when the loop is removed
     */
    public boolean shouldReplaceUsages() {
        return replaceUsages;
    }
}
