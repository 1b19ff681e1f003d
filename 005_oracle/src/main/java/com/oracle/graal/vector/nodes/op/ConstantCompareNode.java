/*
 * Compares every lane of a vector input against one constant, with IsNullNode as the scalar form
 * of the comparison. In LIR the node is emitted through a vector arithmetic emitter against the
 * constant broadcast to the vector length. The scalar stamp given to the constructor is kept so
 * that both copyWithInputs variants rebuild the node with the same stamp computation. asLogic,
 * asLogic(i) and asProducerLogic turn the comparison back into scalar IsNullNode checks on the
 * whole input, on one lane, or on a producer's scalar value. canonical collapses the node to a
 * LogicProducerNode when the input is a VectorProducerNode.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.lir.VectorArithmetic;
import com.oracle.graal.vector.nodes.VectorConditionNode;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.VectorNodeFactoryBase;
import com.oracle.graal.vector.nodes.VectorNodeMarker;
import com.oracle.graal.vector.nodes.VectorValueNodeBase;
import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLoweredNode;
import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLoweringUtil;
import com.oracle.graal.vector.nodes.producer.LogicProducerNode;
import com.oracle.graal.vector.nodes.producer.VectorProducerNode;
import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.simd.VectorElementNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.Collections;
import java.util.List;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.IsNullNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.spi.Canonicalizable;
import org.graalvm.compiler.nodes.spi.CanonicalizerTool;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * Lane-wise null check of a vector input against a constant.
 */
@NodeInfo(allowedUsageTypes = InputType.Condition, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.",
        size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public class ConstantCompareNode extends VectorValueNodeBase implements com.oracle.graal.vector.lir.VectorLIRLowerable, VectorNodeMarker, VectorConditionNode, ReconstructableNode, Canonicalizable {
    public static final NodeClass<ConstantCompareNode> TYPE = NodeClass.create(ConstantCompareNode.class);

    @Node.Input ValueNode input;
    private final JavaConstant constant;
    /**
     * Holds the stamp passed in, not this node's own stamp, so that copies can feed it to
     * computeStamp again.
     */
    private final Stamp scalarStamp;

    public ConstantCompareNode(ValueNode input, JavaConstant constant, Stamp stamp) {
        super(TYPE, computeStamp(input, stamp));
        this.input = input;
        this.constant = constant;
        this.scalarStamp = stamp;
    }

    @Override
    public List<? extends ValueNode> getInputs() {
        return Collections.singletonList(input);
    }

    @Override
    public VectorNode accept(VectorNodeFactoryBase.VectorNodeVisitor vv) {
        // The visitor may return the input itself or a replacement. Only a replacement causes
        // usages to be rewired and the field to be reassigned. The cast requires the input to be a
        // VectorNode.
        final VectorNode newX = vv.visit((VectorNode) input);
        if (newX != input) {
            updateUsages(input, newX.asNode());
            input = newX.asNode();
        }
        return this;
    }

    @Override
    public void generateLIR(NodeLIRBuilderTool g, VectorArithmetic gen) {
        LIRGeneratorTool tool = g.getLIRGeneratorTool();
        // The constant takes the LIR kind of the input's stamp, so both emit operands agree. It is
        // broadcast to this node's VectorStamp length, so a length of 4 gives four copies of the
        // constant.
        LIRKind resultKind = tool.getLIRKind(input.stamp(NodeView.DEFAULT));
        final VectorConstant vc = VectorConstant.broadcast((Constant) constant, ((VectorStamp) stamp).getVectorLength());
        g.setResult(this, gen.emit(g.operand(input), tool.emitConstant(resultKind, vc)));
    }

    @Override
    public ReconstructableNode copyWithInputs(ValueNode... inputs) {
        assert inputs.length == 1;
        // unique may hand back an equal node that is already in the graph instead of the new one.
        return graph().unique(new ConstantCompareNode(inputs[0], constant, scalarStamp));
    }

    @Override
    public IteratorLoweredNode lower(AnchoringNode anchor, TargetDescription td) {
        return IteratorLoweringUtil.lower(this, anchor, td);
    }

    @Override
    public IteratorLoweredNode lower(AbstractMergeNode abstractOutput, AnchoringNode anchor, TargetDescription target) {
        return IteratorLoweringUtil.lower(this, abstractOutput, anchor, target);
    }

    @Override
    public ValueNode copyWithInputs(VectorArchitecture architecture, ValueNode... newInputs) {
        assert newInputs.length == 1;
        return (ValueNode) graph().unique(new ConstantCompareNode(newInputs[0], constant, scalarStamp));
    }

    @Override
    public LogicNode asLogic() {
        return isNull(input);
    }

    @Override
    public LogicNode asLogic(int i) {
        // Lane i is pulled out as a one-element VectorElementNode, so asLogic(2) checks the third
        // lane. addOrUnique reuses an equal element node if one exists.
        final ValueNode element = (ValueNode) graph().addOrUnique(new VectorElementNode(input, i, 1));
        return isNull(element);
    }

    private LogicNode isNull(ValueNode value) {
        return (LogicNode) graph().unique(IsNullNode.create(value, constant));
    }

    @Override
    public LogicNode asProducerLogic() {
        // Returns null when the input is not a producer, so callers must handle a null result.
        if (input instanceof VectorProducerNode) {
            return isNull(((VectorProducerNode) input).getScalarValue());
        }
        return null;
    }

    @Override
    public int getCount(VectorArchitecture architecture, int availableLength) {
        // The lane count is computed as for an equality comparison, matching the EQ test against
        // the constant.
        return VectorComparison.getCount(stamp, CanonicalCondition.EQ, architecture, availableLength);
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        if (input instanceof VectorProducerNode) {
            // A producer input is checked once on its scalar value, and the result is wrapped as a
            // LogicProducerNode that replaces this node.
            final LogicNode logic = IsNullNode.create(((VectorProducerNode) input).getScalarValue(), constant);
            return new LogicProducerNode(logic);
        }
        return this;
    }
}
