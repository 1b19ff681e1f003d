/*
 * Converts a vector value into an AMD64 mask-register value. emitVectorLIR picks the mask kind
 * from the lane count of the node's VectorStamp and passes the input operand to the vector
 * arithmetic tool's emitVectorToMask. Canonicalization never replaces the node.
 */
package com.oracle.graal.vector.nodes.amd64;

import com.oracle.graal.vector.lir.VectorArithmeticTool;
import com.oracle.graal.vector.lir.VectorLIRLowerable;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import jdk.graal.compiler.core.common.LIRKind;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.UnaryNode;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.meta.Value;

@NodeInfo(cycles = NodeCycles.CYCLES_2, size = NodeSize.SIZE_1)
public class VectorToMaskNode extends UnaryNode implements VectorLIRLowerable {
    public final static NodeClass<VectorToMaskNode> TYPE = NodeClass.create(VectorToMaskNode.class);

    /**
     * The given stamp must be a VectorStamp, because emitVectorLIR casts it to read the lane
     * count.
     */
    public VectorToMaskNode(ValueNode n, Stamp stamp) {
        super(TYPE, stamp, n);
    }

    /**
     * Always returns this node, so canonical leaves the node in place.
     */
    public Node simplify(CanonicalizerTool tool, ValueNode forValue) {
        return this;
    }

    @Override
    public void emitVectorLIR(NodeLIRBuilderTool generator, VectorArithmeticTool tool) {
        final LIRKind resultKind;
        // Each lane count maps to the smallest mask kind with at least one bit per lane: 1, 2, 4
        // and 8 lanes use MASK8, 16 lanes use MASK16, 32 use MASK32 and 64 use MASK64. For
        // example, 4 lanes give MASK8. Any other count throws a GraalError.
        switch (((VectorStamp) stamp(NodeView.DEFAULT)).getLength()) {
            case 1: case 2: case 4: case 8: {
                resultKind = LIRKind.value(AMD64Kind.MASK8);
                break;
            }
            case 16: {
                resultKind = LIRKind.value(AMD64Kind.MASK16);
                break;
            }
            case 32: {
                resultKind = LIRKind.value(AMD64Kind.MASK32);
                break;
            }
            case 64: {
                resultKind = LIRKind.value(AMD64Kind.MASK64);
                break;
            }
            default: throw GraalError.shouldNotReachHere("invalid vector length");
        }
        Value in = generator.operand(getValue());
        Value mask = tool.emitVectorToMask(resultKind, in);
        generator.setResult(this, mask);
    }

    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode forValue) {
        return simplify(tool, forValue);
    }
}
