/*
 * Stands for a safepoint inside a vectorized loop whose frame state refers to vector values, and
 * builds a scalar SafepointNode once scalar values are supplied. create copies the state before,
 * passes the copy with the given inputs, the consumers and the stored positions to
 * VectorStateHolder.updateFrameState, and swaps in a new SafepointNode that carries that state.
 * The iterator factories pair a word-sized jump value with deoptimization-aware element iterators,
 * and these iterators share one anchor. lowerWith does nothing, so the consumers stay as built,
 * and lower widens the length to the target word size.
 */
package com.oracle.graal.vector.nodes.consumer;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.VectorOpFactory;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.lowered.iterator.DeoptVectorConsumerIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;
import com.oracle.graal.vector.nodes.LoweringContext;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeInputList;
import jdk.graal.compiler.graph.Position;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.DeoptimizingFixedWithNextNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.SafepointNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.graal.compiler.util.CollectionsUtil;
import jdk.vm.ci.code.TargetDescription;

@NodeInfo(//
        allowedUsageTypes = {InputType.Association}, //
        cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", //
        size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public class SafepointVectorNode extends DeoptimizingFixedWithNextNode implements VectorConsumer, VectorOpFactory {
    public static final NodeClass<SafepointVectorNode> TYPE = NodeClass.create(SafepointVectorNode.class);

    // Element count shared by the consumers; lower swaps it for a word-width unsigned conversion.
    @Input ValueNode length;
    @Input NodeInputList<ValueNode> consumers;
    // Association to the loop marker; setGuard allows it to be assigned only once.
    @OptionalInput(InputType.Association) AssociationMarkerNode loopMarker;
    private AnchoringNode anchor;
    // Positions given at construction and passed unchanged to VectorStateHolder when the scalar
    // safepoint is built; the list is held by reference, not copied.
    private final ArrayList<Position> positions;

    // Weight stays -1 until setWeight assigns a value.
    private double weight;

    public SafepointVectorNode(ValueNode length, FrameState state, ArrayList<Position> positions, ArrayList<VectorValueNode> consumers) {
        // The frame state becomes stateBefore, which create later copies instead of editing.
        super(TYPE, StampFactory.forVoid(), state);
        this.length = length;
        this.positions = positions;
        // Each consumer is stored through asNode so that the input list records an edge to it.
        this.consumers = new NodeInputList<>(this, CollectionsUtil.mapToArray(consumers, VectorValueNode::asNode, ValueNode[]::new));
        weight = -1;
    }

    @Override
    public ValueNode getLength() {
        return length;
    }

    @Override
    public int getLaneCount(VectorArchitecture arch) {
        // Starts at the architecture maximum and shrinks by each consumer's element type.
        int lc = arch.getMaxLaneCount();
        for (ValueNode consumer : consumers) {
            lc = Math.min(lc, arch.getLaneCountFor(((VectorStamp) consumer.stamp(NodeView.DEFAULT)).getElementStamp()));
        }
        return lc;
    }

    // Performs no per-consumer transform, so the consumers keep their original vector form.
    @Override
    public void lowerWith(LoweringContext ctx) {
    }

    @Override
    public List<? extends ValueNode> getInputs() {
        // Returns a new list, so callers can change it without touching this node's input edges.
        ArrayList<ValueNode> inputList = new ArrayList<>();
        inputList.addAll(consumers);
        return inputList;
    }

    public ArrayList<VectorValueNode> getConsumerList() {
        // Casts each input back to VectorValueNode; any other input kind would throw
        // ClassCastException.
        ArrayList<VectorValueNode> consumerVNs = new ArrayList<>();
        for (ValueNode vn : consumers) {
            consumerVNs.add((VectorValueNode) vn);
        }
        return consumerVNs;
    }

    // Returns the stored list itself, so changes made by a caller reach this node.
    public ArrayList<Position> getPositions() {
        return positions;
    }

    @Override
    public AssociationMarkerNode getGuard() {
        return loopMarker;
    }

    @Override
    public void setGuard(AssociationMarkerNode marker) {
        // A second call fails the guarantee, even when it passes the same marker again.
        GraalError.guarantee(loopMarker == null, "vectorLoopMarker may only be set once");
        updateUsages(this.loopMarker, marker);
        this.loopMarker = marker;
    }

    @Override
    public boolean canDeoptimize() {
        // Always true, in line with the frame state this node carries.
        return true;
    }

    @Override
    public ValueNode create(VectorArchitecture vectorArchitecture, ValueNode... input) {
        try (DebugCloseable ignored = withNodeSourcePosition()) {
            // The state is copied with its inputs so that edits do not change the original
            // stateBefore.
            FrameState fs = (FrameState) stateBefore.copyWithInputs(true);
            // Writes the scalar inputs into the copied state, using the consumers and positions
            // recorded at construction.
            VectorStateHolder.updateFrameState(fs, input, 0, consumers, positions);
            SafepointNode safepointNode = graph().add(new SafepointNode());
            safepointNode.setStateBefore(fs);
            // The new safepoint takes this node's place in control flow and is returned as the
            // replacement.
            graph().replaceFixedWithFixed(this, safepointNode);
            return safepointNode;
        }
    }

    @Override
    public VectorConsumerIterator createIterator(TargetDescription target) {
        try (DebugCloseable ignored = withNodeSourcePosition()) {
            // In the non-phi case the jump offset is a word-kind constant 0.
            ConstantNode jump = ConstantNode.forIntegerKind(target.wordJavaKind, 0, graph());
            AnchoringNode anchor = getOrCreateAnchor();
            // Builds deoptimization-aware element iterators from the consumers, and all of them
            // use the anchor obtained above.
            ArrayList<VectorConsumerIterator> consumers = DeoptVectorConsumerIterator.createElementIterators(getConsumerList(), anchor, target);
            return new DeoptVectorConsumerIterator(jump, consumers);
        }
    }

    @Override
    public VectorConsumerIterator createIteratorForPhi(int i, int l, PhiNode dominator, TargetDescription target) {
        try (DebugCloseable ignored = withNodeSourcePosition()) {
            AbstractMergeNode merge = dominator.merge();
            // In the phi case the jump is a word-kind phi on the dominator's merge, and
            // addOrUnique reuses an equal existing node.
            ValueNode jump = graph().addOrUnique(new ValuePhiNode(StampFactory.forKind(target.wordJavaKind), merge));
            AnchoringNode anchor = getOrCreateAnchor();
            ArrayList<VectorConsumerIterator> consumers = DeoptVectorConsumerIterator.createElementIteratorsForPhi(getConsumerList(), merge, anchor, target);
            return new DeoptVectorConsumerIterator(jump, consumers);
        }
    }

    @Override
    public void lower(LowTierContext context) {
        // IntegerStamp.create with the word size in bits, for example 64 for an 8-byte word, gives
        // the target of the unsigned length conversion.
        IntegerStamp convertStamp = IntegerStamp.create(context.getTarget().wordSize * Byte.SIZE);
        setLength(IntegerConvertNode.convertUnsigned(length, convertStamp, graph(), NodeView.DEFAULT));
    }

    private void setLength(ValueNode length) {
        // Moves this node's usage from the old length node to the new one before the field
        // changes.
        updateUsages(this.length, length);
        this.length = length;
    }

    @Override
    public boolean isVectorizable() {
        return true;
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
