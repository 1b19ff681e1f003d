/*
 * Defines a graph node that turns a vector value into a long bit mask. Canonicalization folds a
 * constant input into a constant through its bit-mask form; otherwise vector LIR generation emits
 * the bit-mask operation on the input's operand. toBitMask is the intrinsic entry point for byte
 * vectors.
 */
package com.oracle.graal.enterprise.lanes;

import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.vectorlir.VectorLirGenerator;
import com.oracle.graal.vector.nodes.type.Vector;

import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.UnaryNode;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * Converts a vector into a {@code long} bit mask. Constant inputs are folded into a constant.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public final class BitMaskNode extends UnaryNode implements VectorLirGenerator {

    /**
     * Node class descriptor the graph framework requires for every node type; it is passed to the
     * superclass constructor.
     */
    public static final NodeClass<BitMaskNode> TYPE = NodeClass.create(BitMaskNode.class);

    public BitMaskNode(ValueNode value) {
        super(TYPE, StampFactory.forKind(JavaKind.Long), value);
    }

    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode forValue) {
        return canonicalize(tool, forValue);
    }

    public Node canonicalize(CanonicalizerTool tool, ValueNode forValue) {
        if (forValue.isConstant()) {
            // A constant input is expected to be a SimdConstant; any other constant kind would
            // fail this cast.
            SimdConstant c = (SimdConstant) forValue.asConstant();
            Constant bitmask = c.asBitMask();
            // The stamp is the long stamp fixed in the constructor, so the folded constant gets
            // the same type as the node it replaces.
            return ConstantNode.forConstant(stamp, bitmask, tool.getMetaAccess());
        }
        return this;
    }

    @Override
    public void emitVector(NodeLIRBuilderTool nodeValueMap, VectorArithmeticTool tool) {
        Value leaf = nodeValueMap.operand(getValue());
        // The result LIR kind comes from the node's own long stamp, not from the vector input.
        LIRKind resultKind = nodeValueMap.getLIRGeneratorTool().getLIRKind(stamp(NodeView.DEFAULT));
        nodeValueMap.setResult(this, tool.emitBitMask(resultKind, leaf));
    }

    /**
     * Lets callers write a static call that the compiler replaces with this node.
     */
    @NodeIntrinsic
    public static native long toBitMask(Vector.ByteVector v);
}
