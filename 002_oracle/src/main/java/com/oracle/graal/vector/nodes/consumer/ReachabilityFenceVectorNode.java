/*
 * Represents a reachability fence over several vector values while a vectorized loop is being
 * built, and turns back into a scalar ReachabilityFenceNode once scalar operands are known.
 * lowerWith passes each consumer through the lowering context against the shared length. If every
 * result is a VectorFillNode, the fill inputs feed one scalar fence, which is placed after the
 * vector loop that uses this node (or after this node), and this node is removed. Otherwise create
 * builds the scalar fence from operands that a caller supplies. The iterator factories pair a
 * word-sized jump value with one element iterator per consumer, and every iterator shares a single
 * anchor. lower widens the length to the target word size.
 */
package com.oracle.graal.vector.nodes.consumer;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.VectorOpFactory;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.lowered.iterator.FixedVectorConsumerIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;
import com.oracle.graal.vector.nodes.LoweringContext;
import com.oracle.graal.vector.nodes.producer.VectorFillNode;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.nodes.java.ReachabilityFenceNode;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.vm.ci.code.TargetDescription;

@NodeInfo(//
        allowedUsageTypes = {InputType.Association}, //
        cycles = NodeCycles.CYCLES_IGNORED, cyclesRationale = "No code is generated for this node.", //
        size = NodeSize.SIZE_IGNORED, sizeRationale = "No code is generated for this node.")
public class ReachabilityFenceVectorNode extends FixedWithNextNode implements VectorConsumer, VectorOpFactory {
    public static final NodeClass<ReachabilityFenceVectorNode> TYPE = NodeClass.create(ReachabilityFenceVectorNode.class);

    // Element count shared by every consumer; lower replaces it with an unsigned conversion to
    // word width.
    @Input ValueNode length;
    // Vector values whose reachability is fenced; lowerWith may overwrite entries in place with
    // their lowered forms, and getInputs exposes this live list.
    @Input NodeInputList<ValueNode> consumers;
    // Association to the loop marker; it is null until setGuard is called.
    @OptionalInput(InputType.Association) AssociationMarkerNode loopMarker;
    // Anchor handed to the element iterators; it is a plain field, not a graph input, so it adds
    // no edge.
    private AnchoringNode anchor;

    private double weight;

    public ReachabilityFenceVectorNode(ValueNode length, ValueNode[] consumers) {
        super(TYPE, StampFactory.forVoid());
        this.length = length;
        this.consumers = new NodeInputList<>(this, consumers);
        // Weight stays -1 until setWeight assigns a value.
        weight = -1;
    }

    @Override
    public ValueNode getLength() {
        return length;
    }

    @Override
    public int getLaneCount(VectorArchitecture arch) {
        // Starts from the widest lane count and shrinks it to the narrowest element type among the
        // consumers. For example, a maximum of 16 with consumers allowing 8 and 4 lanes gives 4.
        // Each consumer's stamp must be a VectorStamp or the cast fails.
        int lc = arch.getMaxLaneCount();
        for (ValueNode consumer : consumers) {
            lc = Math.min(lc, arch.getLaneCountFor(((VectorStamp) consumer.stamp(NodeView.DEFAULT)).getElementStamp()));
        }
        return lc;
    }

    @Override
    public void lowerWith(LoweringContext ctx) {
        // Stays true only if every lowered consumer is a VectorFillNode; with no consumers it
        // stays true and the fence gets no inputs.
        boolean all = true;
        for (int i = 0; i < consumers.size(); i++) {
            VectorValueNode consumer = (VectorValueNode) consumers.get(i);
            VectorValueNode lowered = ctx.transform(consumer, length);
            // Writes back only when the transform produced a different node, so unchanged inputs
            // keep their edges.
            if (lowered != consumer) {
                consumers.set(i, lowered.asNode());
            }
            all &= lowered instanceof VectorFillNode;
        }
        if (all) {
            ValueNode[] inputs = new ValueNode[consumers.size()];
            for (int i = 0; i < consumers.size(); i++) {
                inputs[i] = ((VectorFillNode) consumers.get(i)).getInput();
            }
            // Each fill's scalar input becomes one operand of the fence, in consumer order.
            ReachabilityFenceNode fence = graph().add(ReachabilityFenceNode.create(inputs));
            // When findUsage returns a vector loop, the fence goes after that loop and this node
            // leaves the loop's consumer list. Per removeConsumer, the loop itself is removed if
            // this was its last consumer.
            VectorLoopNode dloop = findUsage();
            if (dloop != null) {
                graph().addAfterFixed(dloop, fence);
                dloop.removeConsumer(this);
            } else {
                graph().addAfterFixed(this, fence);
            }
            // This node is unlinked only after the fence is already in the control flow.
            graph().removeFixed(this);
        }
    }

    @Override
    public List<? extends ValueNode> getInputs() {
        return consumers;
    }

    public ArrayList<VectorValueNode> getConsumerList() {
        ArrayList<VectorValueNode> consumerVNs = new ArrayList<>();
        for (ValueNode vn : consumers) {
            consumerVNs.add((VectorValueNode) vn);
        }
        return consumerVNs;
    }

    @Override
    public ValueNode create(VectorArchitecture vectorArchitecture, ValueNode... input) {
        // Nodes created inside this scope take this node's source position.
        try (DebugCloseable ignored = withNodeSourcePosition()) {
            ReachabilityFenceNode node = graph().add(ReachabilityFenceNode.create(input));
            // The scalar fence takes this node's place in control flow and is returned as the
            // replacement.
            graph().replaceFixedWithFixed(this, node);
            return node;
        }
    }

    @Override
    public VectorConsumerIterator createIterator(TargetDescription target) {
        try (DebugCloseable ignored = withNodeSourcePosition()) {
            // Outside a phi context the jump offset is the constant 0 of the target word kind.
            ConstantNode jump = ConstantNode.forIntegerKind(target.wordJavaKind, 0, graph());
            AnchoringNode anchor = getOrCreateAnchor();
            // The element iterators get the same anchor as the one obtained just above.
            ArrayList<VectorConsumerIterator> consumers = FixedVectorConsumerIterator.createElementIterators(getConsumerList(), anchor, target);
            return new FixedVectorConsumerIterator(jump, consumers);
        }
    }

    @Override
    public VectorConsumerIterator createIteratorForPhi(int i, int l, PhiNode dominator, TargetDescription target) {
        try (DebugCloseable ignored = withNodeSourcePosition()) {
            AbstractMergeNode merge = dominator.merge();
            // Inside a phi context the jump is a word-kind phi on the dominator's merge;
            // addOrUnique reuses an equal existing node.
            ValueNode jump = graph().addOrUnique(new ValuePhiNode(StampFactory.forKind(target.wordJavaKind), merge));
            AnchoringNode anchor = getOrCreateAnchor();
            ArrayList<VectorConsumerIterator> consumers = FixedVectorConsumerIterator.createElementIteratorsForPhi(getConsumerList(), merge, anchor, target);
            return new FixedVectorConsumerIterator(jump, consumers);
        }
    }

    @Override
    public void lower(LowTierContext context) {
        // Word size in bits: an 8-byte word gives a 64-bit unsigned stamp, and the length is
        // converted unsigned to that width.
        IntegerStamp convertStamp = StampFactory.forUnsignedInteger(context.getTarget().wordSize * Byte.SIZE);
        setLength(IntegerConvertNode.convertUnsigned(length, convertStamp, graph(), NodeView.DEFAULT));
    }

    private void setLength(ValueNode length) {
        // updateUsages moves this node's usage from the old length node to the new one before the
        // field changes.
        updateUsages(this.length, length);
        this.length = length;
    }

    @Override
    public boolean isVectorizable() {
        return true;
    }

    @Override
    public AssociationMarkerNode getGuard() {
        return loopMarker;
    }

    @Override
    public void setGuard(AssociationMarkerNode marker) {
        // The usage edge is moved to the new marker; this setter allows repeated calls.
        updateUsages(this.loopMarker, marker);
        this.loopMarker = marker;
    }

    @Override
    public void setAnchor(AnchoringNode anchor) {
        this.anchor = anchor;
    }

    @Override
    public AnchoringNode getAnchor() {
        return anchor;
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
