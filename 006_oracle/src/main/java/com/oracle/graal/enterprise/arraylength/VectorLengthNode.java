/*
 * A fixed, deoptimizing graph node that links a length value to a list of vector items it consumes
 * and carries a frame state for them. Before combination it can build iterators over its items,
 * either with a zero word-sized bound or, at a merge, with a new value phi as bound; both ways
 * share one anchoring node. When lengths are combined, it copies its frame state, writes the
 * combined values into the copy and is replaced in the graph by a safepoint holding that state.
 * Lowering widens the length to the target word size.
 */
package com.oracle.graal.enterprise.arraylength;

import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorNodeListIterator;

import java.util.ArrayList;
import java.util.List;

import jdk.vm.ci.code.TargetDescription;

import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.graph.Position;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.DeoptimizingFixedWithNextNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.SafepointNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.IntegerConvertNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.extended.ValueAnchorNode;
import org.graalvm.compiler.phases.tiers.LowTierContext;
import org.graalvm.util.CollectionsUtil;

import com.oracle.graal.enterprise.nodes.ValueCombiner;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

@NodeInfo(//
        allowedUsageTypes = InputType.Association,//
        cycles = NodeCycles.CYCLES_UNKNOWN,//
        cyclesRationale = "We cannot argue about vector nodes statically.",//
        size = NodeSize.SIZE_UNKNOWN,//
        sizeRationale = "We cannot argue about vector nodes statically.")
public class VectorLengthNode extends DeoptimizingFixedWithNextNode implements ValueCombiner, VectorConsumer {
    public static final NodeClass<VectorLengthNode> TYPE = NodeClass.create(VectorLengthNode.class);
    @Input ValueNode length;
    @Input NodeInputList<ValueNode> items;

    /**
     * Set through setAnchor; while null, getAnchor falls back to the next node or inserts a fresh
     * ValueAnchorNode.
     */
    private AnchoringNode anchor;

    /**
     * Passed with items to VectorGuardNode.updateFrameState during combine; kept as given, not
     * copied.
     */
    private final ArrayList<Position> positions;

    /**
     * getWeight returns -1 until setWeight is called.
     */
    private double ratio;

    public VectorLengthNode(ValueNode length, FrameState stateBefore, ArrayList<Position> positions,
            ArrayList<VectorNodeInterface> items) {
        super(TYPE, StampFactory.forVoid(), stateBefore);
        this.length = length;
        this.positions = positions;
        // Each item is converted with asNode so the list becomes real graph input edges of this
        // node.
        this.items = new NodeInputList<>(this, CollectionsUtil.mapToArray(items, VectorNodeInterface::asNode, ValueNode[]::new));
        this.ratio = -1;
    }

    @Override
    public ValueNode getLength() {
        return length;
    }

    @Override
    public int evaluate(VectorLengthProvider provider) {
        // Ignores this node's own length input and reports only the provider's maximum vector
        // length.
        return provider.getMaxVectorLength();
    }

    @Override
    public void transform(VectorTransformer.TransformContext tranConstructor) {
        // noop
    }

    @Override
    public List<? extends ValueNode> getValueInputs() {
        List<ValueNode> consumedNodes = new ArrayList<>();
        // A fresh list holding only the items; the length input is not part of it.
        consumedNodes.addAll(items);
        return consumedNodes;
    }

    public ArrayList<VectorNodeInterface> getItems() {
        List<VectorNodeInterface> myItems = new ArrayList<>();
        for (ValueNode i : items) {
            // The cast relies on every input having been added as a VectorNodeInterface in the
            // constructor.
            myItems.add((VectorNodeInterface) i);
        }
        return (ArrayList<VectorNodeInterface>) myItems;
    }

    public ArrayList<Position> getPositions() {
        return this.positions;
    }

    @Override
    public boolean canDeoptimize() {
        return true;
    }

    @Override
    public ValueNode combine(ValueNode... values) {
        try (DebugCloseable position = withNodeSourcePosition()) {
            // Update frame state for safepoint now that vector lengths are combined.
            FrameState newState = (FrameState) this.stateBefore.copyWithInputs(true);
            VectorGuardNode.updateFrameState(newState, values, 0, items, positions);

            // Replace the vector length node with just the safepoint.
            SafepointNode safepoint = graph().add(new SafepointNode());
            safepoint.setStateBefore(newState);
            // Moves control flow and usages to the safepoint and deletes this node, so the state
            // must already be built from stateBefore above.
            graph().replaceFixedWithFixed(this, safepoint);
            return safepoint;
        }
    }

    @Override
    public VectorConsumerIterator createIterator(TargetDescription targetDescription) {
        try (DebugCloseable position = withNodeSourcePosition()) {
            // The straight-line iterator starts from a constant zero of the target's word kind.
            ValueNode bound = ConstantNode.forIntegerKind(targetDescription.wordJavaKind, 0, graph());
            AnchoringNode anchor = getAnchor();
            ArrayList vectorizedNodes = VectorNodeListIterator.createVectorNodes(getItems(), anchor,
                                                        targetDescription);
            return new VectorNodeListIterator(bound, vectorizedNodes);
        }
    }

    @Override
    public VectorConsumerIterator createPhiIterator(int vectorLength,
                                                    int n,
                                                    PhiNode phi,
                                                    TargetDescription targetDescription) {
        try (DebugCloseable position = withNodeSourcePosition()) {
            AbstractMergeNode merge = phi.merge();
            // addOrUnique may hand back an existing equal phi at the same merge instead of a new
            // one.
            PhiNode bound = graph().addOrUnique(new ValuePhiNode(StampFactory.forKind(targetDescription.wordJavaKind), merge));
            AnchoringNode anchor = getAnchor();
            ArrayList vectorizedNodes = VectorNodeListIterator.createVectorPhiNodes(getItems(), merge,
                                                        anchor,
                                                        targetDescription);
            return new VectorNodeListIterator(bound, vectorizedNodes);
        }
    }

    @Override
    public void lower(LowTierContext lowTierContext) {
        // Bit width is wordSize bytes times 8, for example an 8-byte word gives a 64-bit integer
        // stamp.
        IntegerStamp stamp = StampFactory.forInteger(lowTierContext.getTarget().wordSize * Byte.SIZE);
        // Unsigned conversion zero-extends the length, so a non-negative int keeps its value when
        // widened.
        setLength(IntegerConvertNode.convertUnsigned(length, stamp, graph(), NodeView.DEFAULT));
    }

    private void setLength(ValueNode newLength) {
        // Usages are moved before the field changes so the old length is unregistered and the new
        // one registered as this node's input.
        updateUsages(length, newLength);
        length = newLength;
    }

    @Override
    public boolean isLoweringPending() {
        return true;
    }

    @Override
    public void setAnchor(AnchoringNode anchor) {
        this.anchor = anchor;
    }

    /**
     * Lookup order: an explicitly set anchor, then an AnchoringNode directly after this node, else
     * a new one.
     */
    private AnchoringNode getAnchor() {
        if (anchor != null) {
            return anchor;
        }
        if (next() instanceof AnchoringNode) {
            return (AnchoringNode) next();
        }
        ValueAnchorNode anchor = graph().add(new ValueAnchorNode(null));
        // Placing the new anchor right after this node means a later call finds it through next()
        // instead of adding another.
        graph().addAfterFixed(this, anchor);
        return anchor;
    }

    @Override
    public double getWeight() {
        return ratio;
    }

    /**
     * The stored value is returned unchanged by getWeight and has no effect inside this class.
     */
    @Override
    public void setWeight(double ratio) {
        this.ratio = ratio;
    }
}
