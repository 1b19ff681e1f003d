/*
 * Models a lane-by-lane null test over a vector of values as a vector compare node whose result is
 * a condition. It can be lowered three ways. A lowering context can swap its single input. LIR
 * emission compares the input with the null constant copied into every lane. Iterator lowering
 * hands off to the shared condition support. Scalar forms come from isNullOf, which builds a
 * deduplicated IsNullNode for the whole input or for one extracted lane. A fill input lets
 * canonicalization and isAllZero shrink the test to one scalar check.
 */
package com.oracle.graal.vector.nodes.op;

import java.util.Collections;
import java.util.List;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.lir.VectorArithmeticTool;
import com.oracle.graal.vector.lir.VectorLIRLowerable;
import com.oracle.graal.vector.nodes.VectorCompareNode;
import com.oracle.graal.vector.nodes.VectorIteratorLowering;
import com.oracle.graal.vector.nodes.VectorLowerable;
import com.oracle.graal.vector.nodes.VectorOpFactory;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLoweringResult;
import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLoweringSupport;
import com.oracle.graal.vector.nodes.producer.VectorFillNode;
import com.oracle.graal.vector.nodes.producer.VectorLogicFillNode;
import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.simd.VectorExtractNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import jdk.graal.compiler.core.common.LIRKind;
import jdk.graal.compiler.core.common.calc.CanonicalCondition;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.LogicNegationNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.IsNullNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;

@NodeInfo(allowedUsageTypes = InputType.Condition, cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN,
          cyclesRationale = "We cannot argue about vector nodes statically.", sizeRationale = "We cannot argue about vector nodes statically.")
public class VectorIsNullNode extends VectorCompareNode implements VectorLIRLowerable, VectorIteratorLowering, VectorOpFactory, VectorNaryOp, Canonicalizable {
    public static final NodeClass<VectorIsNullNode> TYPE = NodeClass.create(VectorIsNullNode.class);

    @Input ValueNode input;
    /**
     * The value that counts as null; it is passed to every IsNullNode built here and copied into
     * all lanes when emitting LIR.
     */
    private final JavaConstant constant;
    /**
     * Kept so that copies made by withOperands and create get the same result stamp computation as
     * this node.
     */
    private final Stamp valueStamp;

    public VectorIsNullNode(ValueNode input, JavaConstant constant, Stamp valueStamp) {
        // The result stamp depends only on the input and valueStamp, so it is fixed before the
        // fields are set.
        super(TYPE, resultStamp(input, valueStamp));
        this.input = input;
        this.constant = constant;
        this.valueStamp = valueStamp;
    }

    @Override
    public List<? extends ValueNode> getInputs() {
        return Collections.singletonList(input);
    }

    @Override
    public VectorValueNode lower(VectorLowerable.LoweringContext context) {
        // If the context returns a different node, usages of the old input are redirected and the
        // input edge is replaced. This node itself is returned and stays in the graph.
        VectorValueNode value = context.transform((VectorValueNode) input);
        if (value != input) {
            updateUsages(input, value.asNode());
            input = value.asNode();
        }
        return this;
    }

    @Override
    public void emitVectorLIR(NodeLIRBuilderTool generator, VectorArithmeticTool gen) {
        LIRGeneratorTool tool = generator.getLIRGeneratorTool();
        // The LIR kind comes from the input's stamp, so the constant operand matches the kind of
        // the compared operand.
        LIRKind lirKind = tool.getLIRKind(input.stamp(NodeView.DEFAULT));
        // The constant is copied into as many lanes as this node's vector stamp has, so every lane
        // is compared with the same null value.
        VectorConstant vectorConstant = VectorConstant.broadcast((Constant) constant, ((VectorStamp) stamp).getLength());
        generator.setResult(this, gen.emitVectorBinary(generator.operand(input), tool.emitConstant(lirKind, vectorConstant)));
    }

    @Override
    public VectorNaryOp withOperands(ValueNode... inputs) {
        assert inputs.length == 1 : inputs;
        // Keeps constant and valueStamp. graph().unique may return an existing equal node instead
        // of the new one.
        return (VectorNaryOp) graph().unique(new VectorIsNullNode(inputs[0], constant, valueStamp));
    }

    @Override
    public IteratorLoweringResult lower(AnchoringNode dominator, TargetDescription target) {
        return IteratorLoweringSupport.lowerCondition(this, dominator, target);
    }

    @Override
    public IteratorLoweringResult lower(AbstractMergeNode loopBegin, AnchoringNode dominator, TargetDescription target) {
        return IteratorLoweringSupport.lowerCondition(this, loopBegin, dominator, target);
    }

    @Override
    public ValueNode create(VectorArchitecture arch, ValueNode... inputs) {
        assert inputs.length == 1 : inputs;
        return (ValueNode) graph().unique(new VectorIsNullNode(inputs[0], constant, valueStamp));
    }

    @Override
    public LogicNode isTrueCondition() {
        return isNullOf(input);
    }

    @Override
    public LogicNode compareLane(int lane) {
        // Extracts one element at the given lane and null-checks it. For example, lane 2 yields
        // IsNull(extract(input, 2, 1)).
        return isNullOf((ValueNode) graph().addOrUnique(new VectorExtractNode(input, lane, 1)));
    }

    private LogicNode isNullOf(ValueNode value) {
        // Deduplication means repeated calls with the same value share one condition node.
        return (LogicNode) graph().unique(IsNullNode.create(value, constant));
    }

    @Override
    public LogicNode isAllZero() {
        // A fill repeats one value in all lanes. The condition is therefore the negation of a
        // single scalar null check of that value. Any other input gives null, meaning no simpler
        // form is known.
        if (input instanceof VectorFillNode) {
            return (LogicNode) graph().unique(LogicNegationNode.create(isNullOf(((VectorFillNode) input).getInput())));
        } else {
            return null;
        }
    }

    @Override
    public int lanesFor(VectorArchitecture arch, int maxMaskWidth) {
        // The lane count is priced as an equality compare, the same as a comparison against the
        // null constant.
        return VectorCompareOps.costOf(stamp, CanonicalCondition.EQ, arch, maxMaskWidth);
    }

    public Node canonical(CanonicalizerTool tool) {
        // A null check of a filled vector reduces to one scalar check spread over all lanes.
        if (input instanceof VectorFillNode) {
            return new VectorLogicFillNode(IsNullNode.create(((VectorFillNode) input).getInput(), constant));
        }
        return this;
    }
}
