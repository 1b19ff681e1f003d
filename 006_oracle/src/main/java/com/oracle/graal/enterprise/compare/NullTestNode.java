/*
 * Vector node that compares each lane of its single vector input for equality with a fixed
 * constant, producing an integer mask value per lane. transform, withInputs and combine rebuild or
 * rewire it over new inputs, keeping the constant, kind and original value stamp. emitVector emits
 * a lane-wise EQ compare against a broadcast of the constant. updateLength resizes the result
 * lanes to the element width of the original value stamp and resets kind to match that width.
 */
package com.oracle.graal.enterprise.compare;

import java.util.Collections;
import java.util.List;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.IsNullNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

import com.oracle.graal.enterprise.lanes.SimdConstant;
import com.oracle.graal.enterprise.lanes.VectorStamp;
import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.vectorlir.VectorLirGenerator;
import com.oracle.graal.enterprise.nodes.ValueCombiner;
import com.oracle.graal.enterprise.nodes.VectorIntegerNode;
import com.oracle.graal.enterprise.nodes.VectorLowering;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.enterprise.vector2.VectorBroadcastNode;
import com.oracle.graal.vector.nodes.lowered.iterator.ConsumerListIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIterator;

/**
 * A VectorNode that turns values in an incoming vector into null / non-null answers.
 */
@NodeInfo(//
        allowedUsageTypes = {InputType.Condition}, //
        cycles = NodeCycles.CYCLES_UNKNOWN, //
        cyclesRationale = "We cannot argue about vector nodes statically.", //
        size = NodeSize.SIZE_UNKNOWN, //
        sizeRationale = "We cannot argue about vector nodes statically.")
public class NullTestNode extends VectorIntegerNode implements VectorLirGenerator, VectorLowering, ValueCombiner, MutablePhi, Canonicalizable {
    public static final NodeClass<NullTestNode> TYPE = NodeClass.create(NullTestNode.class);
    // The vector being tested; transform replaces it in place.
    @Input ValueNode value;
    // Value each lane is compared with; it is broadcast to all lanes on emission and reused for
    // the scalar IsNullNode.
    private final JavaConstant constant;
    // Not final, because updateLength rewrites it to Int or Long once the lane width is known;
    // copies made by withInputs and combine pass on its current value.
    private JavaKind kind;
    // Stamp of the scalar value that the vector lanes represent; updateLength derives the lane
    // width from its element size.
    private final Stamp valueStamp;

    /**
     * Create node by giving it the vector input, a constant which is compared against, the
     * corresponding kind and the original stamp of the value the incoming vector represents.
     */
    public NullTestNode(ValueNode value, JavaConstant constant, JavaKind kind, Stamp valueStamp) {
        super(TYPE, stampForKind(value, kind));
        this.value = value;
        this.constant = constant;
        this.kind = kind;
        this.valueStamp = valueStamp;
    }

    @Override
    public List<? extends ValueNode> getValueInputs() {
        return Collections.singletonList(value);
    }

    @Override
    public VectorNodeInterface transform(VectorTransformer.TransformContext ctx) {
        // The input is transformed first. Usages and the input field are switched only when a
        // different node comes back, and this node itself is always returned.
        VectorNodeInterface vectorValue = ctx.transform((VectorNodeInterface) value);
        if (vectorValue != value) {
            updateUsages(value, vectorValue.asNode());
            value = vectorValue.asNode();
        }
        return this;
    }

    @Override
    public void emitVector(NodeLIRBuilderTool gen, VectorArithmeticTool arit) {
        LIRGeneratorTool tool = gen.getLIRGeneratorTool();
        LIRKind lkind = tool.getLIRKind(value.stamp(NodeView.DEFAULT));
        // The constant is broadcast across as many lanes as this node's vector stamp has, then
        // compared lane-wise with EQ against the input's operand.
        SimdConstant cons = SimdConstant.broadcast(constant, ((VectorStamp) stamp).getLength());
        gen.setResult(this, arit.emitCompare(CanonicalCondition.EQ, gen.operand(value), tool.emitConstant(lkind, cons), false));
    }

    @Override
    public MutablePhi withInputs(ValueNode... inputs) {
        assert inputs.length == 1;
        // Builds a new unique node over the one replacement input, with the same constant, kind
        // and value stamp; more than one input is caught only by the assertion.
        return graph().unique(new NullTestNode(inputs[0], constant, kind, valueStamp));
    }

    @Override
    public LoweredVectorIterator lower(AnchoringNode anchor, TargetDescription target) {
        return ConsumerListIterator.create(this, anchor, target);
    }

    @Override
    public LoweredVectorIterator lower(AbstractMergeNode merge, AnchoringNode anchor, TargetDescription target) {
        return ConsumerListIterator.create(this, merge, anchor, target);
    }

    @Override
    public ValueNode combine(ValueNode... inputs) {
        assert inputs.length == 1;
        return graph().unique(new NullTestNode(inputs[0], constant, kind, valueStamp));
    }

    @Override
    public LogicNode getCondition() {
        // Scalar form of the test: an IsNullNode on the current input with the stored constant.
        return createIsNull(value);
    }

    private LogicNode createIsNull(ValueNode value) {
        return (LogicNode) graph().unique(IsNullNode.create(value, constant));
    }

    @Override
    public LogicNode getPredicate() {
        // A scalar predicate exists only when the input is a broadcast, where all lanes share one
        // value and the IsNullNode is built on that scalar; otherwise the result is null.
        if (value instanceof VectorBroadcastNode) {
            return createIsNull(((VectorBroadcastNode) value).getValue());
        }
        return null;
    }

    @Override
    public int estimateCost(VectorLengthProvider vlp, int elements) {
        // Reusing Equality-nodes...
        return VectorCompareNode.estimateCost(stamp, CanonicalCondition.EQ, vlp, elements);
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // A broadcast of a constant folds to a broadcast of 1 when that constant is null, and to a
        // broadcast of 0 for any other constant, both built at this node's element stamp.
        // Non-constant input is left as it is.
        if (value instanceof VectorBroadcastNode) {
            VectorBroadcastNode vbn = (VectorBroadcastNode) value;
            if (vbn.getValue().isNullConstant()) {
                ConstantNode trueConst = ConstantNode.forIntegerStamp(getElementStamp(), 1L);
                return new VectorBroadcastNode(trueConst);
            } else if (vbn.getValue().isConstant()) {
                ConstantNode falseConst = ConstantNode.forIntegerStamp(getElementStamp(), 0L);
                return new VectorBroadcastNode(falseConst);
            }
        }
        return this;
    }

    @Override
    public void updateLength(VectorLengthProvider vlp) {
        // The lane width in bits is the element size in bytes of the original value times 8; for
        // example, 8 bytes gives 64.
        int length = vlp.getElementSize(valueStamp) * 8;
        // The stamp is replaced only when the current width differs, and then by a full-range
        // integer lane stamp of that width.
        if (getElementStamp().getBits() != length) {
            assert stamp(NodeView.DEFAULT) instanceof com.oracle.graal.vector.nodes.type.VectorStamp;
            setStamp(new com.oracle.graal.vector.nodes.type.VectorStamp(IntegerStamp.create(length, CodeUtil.minValue(length), CodeUtil.maxValue(length))));
        }
        // The kind follows the width. Only 32 and 64 are accepted, and any other width raises an
        // error.
        switch (length) {
            case 32:
                kind = JavaKind.Int;
                break;
            case 64:
                kind = JavaKind.Long;
                break;
            default:
                GraalError.shouldNotReachHere("expected pointer size of 32 or 64 bits, got: " + length);
        }
    }

}
