/*
 * Lowers a reduction over one input vector into a tree of lane-wise operations followed by scalar
 * ones, and returns the result as a long. The vector type and the binary operator are resolved
 * from the call arguments, first in create and then in canonical until both are known. isSupported
 * accepts only resolved, unmasked reductions. lower halves the vector while the architecture
 * supports the operator at half width, combines the remaining lanes one by one, then zero-extends
 * the scalar's bit pattern to 64 bits.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorExtractNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.List;

import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.IntegerConvertNode;
import jdk.graal.compiler.nodes.calc.ReinterpretNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;

@NodeInfo(nameTemplate = "VectorAPIReductionCoerced {p#op/s}")
/**
 * Vector API reduction whose result is coerced to a {@code long}.
 */
public class VectorReductionCoercedNode extends VectorVoidNode implements Canonicalizable {
    public static final NodeClass<VectorReductionCoercedNode> TYPE = NodeClass.create(VectorReductionCoercedNode.class);

    /**
     * Both stay null until they can be resolved; canonical rebuilds the node as they become known.
     */
    private final VectorStamp vectorStamp;
    private final ArithmeticOpTable.BinaryOp<?> reductionOp;

    /**
     * Argument positions. The start and end entries take part in type resolution with the vector
     * entry, and the mask entry is only checked for null.
     */
    private static final int OP_INDEX = 0;
    private static final int VECTOR_INDEX = 1;
    private static final int START_INDEX = 3;
    private static final int END_INDEX = 4;
    private static final int INPUT_INDEX = 5;
    private static final int MASK_INDEX = 6;

    protected VectorReductionCoercedNode(MacroNode.MacroParams params, VectorStamp vectorStamp,
                    ArithmeticOpTable.BinaryOp<?> reduction, FrameState stateAfter) {
        super(TYPE, params);
        this.vectorStamp = vectorStamp;
        this.reductionOp = reduction;
        this.stateAfter = stateAfter;
    }

    public static VectorReductionCoercedNode create(MacroNode.MacroParams params, CoreProviders providers) {
        VectorStamp vectorStamp = resolveVectorType(null, params.arguments, VECTOR_INDEX, START_INDEX, END_INDEX, providers);
        var op = resolveBinaryOp(null, params.arguments, OP_INDEX, vectorStamp, providers);
        return new VectorReductionCoercedNode(params, vectorStamp, op, null);
    }

    public ValueNode getInputVector() {
        return getArgument(INPUT_INDEX);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        // Only the input vector must be lowered before this node, and lower looks it up in
        // nodeMap.
        return List.of(getInputVector());
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        if (vectorStamp != null && reductionOp != null) {
            return this;
        }
        ValueNode[] nodes = toArgumentArray();
        VectorStamp newVectorStamp = resolveVectorType(vectorStamp, nodes, VECTOR_INDEX, START_INDEX, END_INDEX, tool);
        var newOp = resolveBinaryOp(reductionOp, nodes, OP_INDEX, newVectorStamp, tool);
        // A null result keeps the old operator. The node is rebuilt only when the vector type
        // changed or a different non-null operator was found.
        if (newVectorStamp != vectorStamp || !(newOp == null || newOp.equals(reductionOp))) {
            return new VectorReductionCoercedNode(copyParams(), newVectorStamp, newOp, stateAfter());
        }
        return this;
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> nodeStampMap) {
        if (vectorStamp == null || reductionOp == null) {
            return false;
        }
        ValueNode mask = getArgument(MASK_INDEX);
        // Masked reductions are not handled; only a null constant mask is accepted.
        if (!mask.isNullConstant()) {
            return false;
        }
        return true;
    }

    @Override
    public ValueNode lower(VectorArchitecture architecture, NodeMap<ValueNode> nodeMap) {
        ValueNode vectorValue = nodeMap.get(getInputVector());
        // Element type and lane count come from the lowered input's stamp; this local shadows the
        // field of the same name.
        VectorStamp vectorStamp = (VectorStamp) vectorValue.stamp(NodeView.DEFAULT);
        Stamp stamp = vectorStamp.getComponent(0);
        boolean isInteger = stamp.isIntegerStamp();
        int elementCount = vectorStamp.getLength();
        // The halving loop splits the vector evenly at each step, which a power-of-two length
        // guarantees.
        GraalError.guarantee(CodeUtil.isPowerOf2(elementCount), "expected power of 2 vector length: %s", vectorStamp);

        var vector = vectorValue;
        // Example: 8 lanes on a target that supports the operator at 4 and 2 lanes but not 1 fold
        // from 8 to 4 to 2 lanes, and the scalar loop then combines the last two.
        while (architecture.getSupportedVectorArithmeticLength(stamp, elementCount / 2, reductionOp) == elementCount / 2) {
            VectorExtractNode left = new VectorExtractNode(vector, 0, elementCount / 2);
            VectorExtractNode right = new VectorExtractNode(vector, elementCount / 2, elementCount / 2);
            vector = isInteger
                            ? BinaryArithmeticNode.binaryIntegerOp(left, right, NodeView.DEFAULT, reductionOp)
                            : BinaryArithmeticNode.binaryFloatOp(left, right, NodeView.DEFAULT, reductionOp);
            // Gives the new half-width node its stamp before the next pass extracts from it.
            vector.inferStamp();
            elementCount /= 2;
        }

        ValueNode result = vector;
        if (elementCount > 1) {
            // Use plain scalar operation to combine the remaining values
            result = new VectorExtractNode(vector, 0, 1);
            for (int i = 1; i < elementCount; i++) {
                VectorExtractNode element = new VectorExtractNode(vector, i, 1);
                result = isInteger
                                ? BinaryArithmeticNode.binaryIntegerOp(result, element, NodeView.DEFAULT, reductionOp)
                                : BinaryArithmeticNode.binaryFloatOp(result, element, NodeView.DEFAULT, reductionOp);
            }
        }

        if (!isInteger) {
            // Reinterpret the float result as an unsigned integer of the same width.
            result = ReinterpretNode.create(StampFactory.forUnsignedInteger(PrimitiveStamp.getBits(stamp)), result, NodeView.DEFAULT);
        }
        // The result must be zero-extended.
        return IntegerConvertNode.convert(result, StampFactory.forKind(JavaKind.Long), true, NodeView.DEFAULT);
    }
}
