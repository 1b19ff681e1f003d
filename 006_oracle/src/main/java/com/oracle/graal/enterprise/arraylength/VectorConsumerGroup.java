/*
 * Fixed graph node that stands in for several vector consumers and answers each query by combining
 * their answers. Value inputs are concatenated, lengths take the minimum, and stability, pending
 * lowering and purity fold over the list. Iterator creation hands every consumer one shared anchor
 * that sits right after the group, then wraps their iterators in a ConsumerGroupIterator.
 * Consumers are held as Association inputs, so removing one also has to drop the group from that
 * consumer's usages. The list must not start empty, since the length and the initial weight read
 * its first entry.
 */
package com.oracle.graal.enterprise.arraylength;

import com.oracle.graal.enterprise.nodes.VectorTransformer;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.enterprise.compare.VectorSelectNode;
import com.oracle.graal.vector.nodes.lowered.iterator.ConsumerGroupIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jdk.vm.ci.code.TargetDescription;

import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.extended.ValueAnchorNode;
import org.graalvm.compiler.phases.tiers.LowTierContext;
import org.graalvm.util.CollectionsUtil;

/**
 * Groups several vector consumers into one node.
 */
@NodeInfo(allowedUsageTypes = {InputType.Association}, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public class VectorConsumerGroup extends FixedWithNextNode implements VectorConsumer {
    public static final NodeClass<VectorConsumerGroup> TYPE = NodeClass.create(VectorConsumerGroup.class);
    // Each consumer is an Association input and is cast back to ArrayLengthAccess or
    // VectorConsumer where it is used.
    @Input(InputType.Association)
    private NodeInputList<ValueNode> consumers;
    // Assigned only by updateFlags, so it goes stale if the consumers change without a call to it.
    private boolean safe;
        // Starts as the first consumer's weight; after that it changes only through setWeight.
        private double weight;

    public VectorConsumerGroup(List<? extends VectorConsumer> consumers) {
        this(TYPE, consumers);
    }

    public VectorConsumerGroup(VectorConsumer... consumers) {
        this(TYPE, Arrays.asList(consumers));
    }

    public VectorConsumerGroup(NodeClass<? extends VectorConsumerGroup> type, List<? extends VectorConsumer> consumers) {
        super(type, StampFactory.forVoid());
        assert !consumers.isEmpty();
        this.consumers = new NodeInputList<>(this, consumers);
        // Must follow the assignment of consumers, since the flag is derived from them.
        updateFlags();
        weight = consumers.get(0).getWeight();
    }

    @Override
    public List<? extends ValueNode> getValueInputs() {
        ArrayList<ValueNode> vectors = new ArrayList<>();
        for (ValueNode consumer : consumers) {
            vectors.addAll(((ArrayLengthAccess) consumer).getValueInputs());
        }
        return vectors;
    }

    // Since the group has multiple consumers, the length is the smallest among them
    @Override
    public ValueNode getLength() {
        // Consumers are compared by node identity, so a repeated length node adds no select. For
        // lengths a, b, a the result is first (a < b ? a : b), then a second select against a,
        // because the first select is a different node from a.
        ValueNode length = ((ArrayLengthAccess) consumers.first()).getLength();
        for (ValueNode consumer : consumers) {
            ValueNode consumerLength = ((ArrayLengthAccess) consumer).getLength();
            if (consumerLength != length)
            {
                LogicNode selectionCondition = CompareNode.createCompareNode(graph(), CanonicalCondition.LT, length, consumerLength, null, NodeView.DEFAULT);
                length = graph().maybeAddOrUnique(ConditionalNode.create(selectionCondition, length, consumerLength, NodeView.DEFAULT));
            }
        }
        return length;
    }

    @Override
    public int evaluate(VectorLengthProvider lengthProvider) {
        assert !consumers.isEmpty();
        // Starts at Integer.MAX_VALUE so the first consumer always replaces it; for consumer
        // lengths 8 and 4 the result is 4.
        int minLength = Integer.MAX_VALUE;
        for (ValueNode consumer : consumers) {
            minLength = Integer.min(minLength, ((ArrayLengthAccess) consumer).evaluate(lengthProvider));
        }
        return minLength;
    }

    @Override
    public void transform(VectorTransformer.TransformContext context) {
        // Nothing to transform for a group.
    }

    @Override
    public VectorConsumerIterator createIterator(TargetDescription target) {
        List<VectorConsumerIterator> iterators = new ArrayList<>(consumers.size());
        // Fetched once so every consumer is anchored to the same node; this call may insert that
        // node into the graph.
        AnchoringNode anchor = getAnchor();
        for (ValueNode consumer : consumers) {
            ((VectorConsumer)consumer).setAnchor(anchor);
            iterators.add(((VectorConsumer)consumer).createIterator(target));
        }

        return new ConsumerGroupIterator(iterators);
    }

    @Override
    public VectorConsumerIterator createPhiIterator(int iterations, int stride, PhiNode phi, TargetDescription target) {
        List<VectorConsumerIterator> iterators = new ArrayList<>(consumers.size());
        AnchoringNode anchor = getAnchor();
        for (ValueNode consumer : consumers) {
            ((VectorConsumer)consumer).setAnchor(anchor);
            iterators.add(((VectorConsumer)consumer).createPhiIterator(iterations, stride, phi, target));
        }
        return new ConsumerGroupIterator(iterators);
    }

    @Override
    public void lower(LowTierContext context) {
        // Iterates a snapshot copy, so a consumer that changes the input list while lowering does
        // not disturb the loop.
        for (ValueNode consumer : consumers.snapshot()) {
            ((VectorConsumer)consumer).lower(context);
        }
    }

    @Override
    public boolean isLoweringPending() {
        for (ValueNode consumer : consumers) {
            if (((VectorConsumer) consumer).isLoweringPending())
                return true;
        }
        return false;
    }

    public boolean removeConsumer(VectorConsumer consumer) {
        // Drop this group from the consumer's usages before removing the input
        consumer.asNode().removeUsage(this);
        return consumers.remove(consumer.asNode());
    }

    public boolean removeUsage(Node node) {
        // Any node dropped as a usage of the group is also taken out of its consumer list.
        consumers.remove(node);
        return super.removeUsage(node);
    }

    public List<ValueNode> getConsumers() {
        return consumers.snapshot();
    }

    public boolean isSafe() {
        return safe;
    }

    public void updateFlags() {
        // True when every consumer is either not a VectorHashNode or a vectorizable one.
        safe = CollectionsUtil.allMatch(consumers, consumer -> !(consumer instanceof VectorHashNode) || ((VectorHashNode)consumer).isVectorizable());
    }

    private AnchoringNode getAnchor() {
        // Reusing an existing anchor after the group keeps repeated calls from stacking new
        // anchors. An inserted anchor becomes next() and is reused by later calls.
        if (next() instanceof AnchoringNode) {
            return (AnchoringNode)next();
        } else {
            ValueAnchorNode anchor = graph().add(new ValueAnchorNode(null));
            graph().addAfterFixed(this, anchor);
            return anchor;
        }
    }

    @Override
    public void setAnchor(AnchoringNode value) {
        // Groups must not be nested; reaching this raises an error.
        GraalError.shouldNotReachHere("consumer groups cannot be nested");
    }

    /**
     * Removes all consumers up to and including the last one that accesses a vector select. The group itself is
     * removed if at most one consumer remains.
     */
    public void removeLeadingConsumers() {
        // Take consumers A, S1, B, S2, C, where each S is a BoundedAccessNode writing a
        // VectorSelectNode. mask ends as S2, and the loop drops A, S1, B and S2. Only C is left,
        // so the group itself is removed.
        ValueNode mask = null;
        for (ValueNode consumer : consumers) {
            if (consumer instanceof BoundedAccessNode && ((BoundedAccessNode) consumer).getArray() instanceof VectorSelectNode) {
                mask = consumer;
            }
        }
        // With no such consumer the group is left untouched.
        if (mask != null) {
            ValueNode node = null;
            do {
                node = consumers.first();
                removeUsage(node);
            } while (node != mask);
            if (consumers.size() <= 1) {
                graph().removeFixed(this);
            }
        }
    }

    @Override
    public boolean isStable() {
        return CollectionsUtil.allMatch(consumers, consumer -> ((ArrayLengthAccess)consumer).isStable());
    }

    public boolean isPure() {
        // A group with any VectorGuardNode or VectorLengthNode consumer is not pure.
        return !CollectionsUtil.anyMatch(consumers, consumer -> consumer instanceof VectorGuardNode || consumer instanceof VectorLengthNode);
    }

    @Override
    public void prepareLowering(LowTierContext context) {
        // Forwards the step to every consumer in list order.
        for (ValueNode consumer: consumers) {
            ((VectorConsumer)consumer).prepareLowering(context);
        }
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double value) {
        weight = value;
    }
}
