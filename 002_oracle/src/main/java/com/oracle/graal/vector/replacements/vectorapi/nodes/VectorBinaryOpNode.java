/*
 * Models a Vector API lane-wise binary arithmetic call as a macro node. The vector shape and the
 * operation are resolved from constant call arguments. create resolves both once, and canonical
 * retries the resolution as the arguments become more precise, replacing the node whenever
 * anything improved. isSupported accepts only a node with an exact stamp and a known type and
 * operation, and only if the architecture handles the full length. lower then builds the SIMD
 * arithmetic on the two lowered operands, adds a blend when a mask is present, and casts bitmask
 * logic results back to logic vectors. The intended order is canonical until resolved, then
 * isSupported, then lower.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.LogicStamp;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorCastNode;
import com.oracle.graal.vector.nodes.simd.VectorMaskConverter;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.List;

import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.ArithmeticOpTable.BinaryOp;
import jdk.graal.compiler.core.common.type.ArithmeticStamp;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;

import org.graalvm.collections.EconomicMap;

/**
 * Vector API node for binary arithmetic operations
 */
@NodeInfo(nameTemplate = "VectorAPIBinaryOp {p#op/s}")
public class VectorBinaryOpNode extends VectorNode implements Canonicalizable {

    public static final NodeClass<VectorBinaryOpNode> TYPE = NodeClass.create(VectorBinaryOpNode.class);

    /**
     * Resolved vector stamp, or null while the vector class, length and element arguments cannot
     * yet be resolved; it is also the node's output stamp.
     */
    private final VectorStamp vectorType;
    /**
     * Resolved arithmetic operation taken from the op-id argument, or null while unresolved. It
     * drives both the architecture support query and the node built in lower.
     */
    private final ArithmeticOpTable.BinaryOp<?> operation;

    /**
     * Positions of the intrinsic call's arguments; argument 2 is not read by this node.
     */
    private static final int OP_ARG = 0;
    private static final int VECTOR_ARG = 1;
    private static final int LENGTH_ARG = 3;
    private static final int ELEMENT_ARG = 4;
    private static final int FIRST_INPUT_ARG = 5;
    private static final int SECOND_INPUT_ARG = 6;
    private static final int MASK_ARG = 7;

    protected VectorBinaryOpNode(MacroParams params, VectorStamp vectorType, BinaryOp<?> op) {
        this(params, vectorType, op, null);
    }

    protected VectorBinaryOpNode(MacroParams params, VectorStamp vectorType, BinaryOp<?> op, FrameState stateAfter) {
        super(TYPE, params);
        this.vectorType = vectorType;
        this.operation = op;
        this.stateAfter = stateAfter;
    }

    /**
     * The operation is resolved against the type just computed, which may itself still be null at
     * this point.
     */
    public static VectorBinaryOpNode create(MacroParams params, CoreProviders providers) {
        VectorStamp vectorType = resolveVectorType(null, params.arguments, VECTOR_ARG, LENGTH_ARG, ELEMENT_ARG, providers);
        BinaryOp<?> op = resolveBinaryOp(null, params.arguments, OP_ARG, vectorType, providers);
        return new VectorBinaryOpNode(params, vectorType, op);
    }

    private ValueNode getFirstInput() {
        return getArgument(FIRST_INPUT_ARG);
    }

    private ValueNode getSecondInput() {
        return getArgument(SECOND_INPUT_ARG);
    }

    private ValueNode getMaskInput() {
        return getArgument(MASK_ARG);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        // The mask is listed with the operands so that lower can look up its lowered node in the
        // mapping.
        return List.of(getFirstInput(), getSecondInput(), getMaskInput());
    }

    public VectorStamp getVectorType() {
        return vectorType;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        ObjectStamp stamp = (ObjectStamp) this.stamp;

        // A node with an exact stamp and both fields resolved has nothing left to learn, so
        // resolution is skipped.
        if (stamp.isExactType() && vectorType != null && operation != null) {
            /* This node was previously canonicalised. */
            return this;
        }

        ValueNode[] nodes = toArgumentArray();
        ObjectStamp newStamp = improveStamp(tool, VECTOR_ARG);
        VectorStamp newVectorType = resolveVectorType(vectorType, nodes, VECTOR_ARG, LENGTH_ARG, ELEMENT_ARG, tool);
        BinaryOp<?> newOp = resolveBinaryOp(operation, nodes, OP_ARG, newVectorType, tool);

        // A null newOp counts as unchanged, so an operation that is still unresolved never forces
        // a new node by itself. Stamps and types are compared by identity, so any different object
        // produces a replacement.
        if (newStamp == stamp && newVectorType == vectorType && (newOp == null || newOp.equals(operation))) {
            return this;
        } else {
            // The replacement carries over the current frame state so that deoptimization
            // information is kept.
            return new VectorBinaryOpNode(copyParamsWithImprovedStamp(newStamp), newVectorType, newOp, stateAfter());
        }
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> stamps) {
        if (!((ObjectStamp) this.stamp).isExactType() || vectorType == null || operation == null) {
            /* The node has not been canonicalised. */
            return false;
        }

        /* First handle Div and Rem specially */
        Stamp elementStamp = vectorType.getElementStamp(0);
        // For arithmetic element stamps, Div and Rem are refused before the architecture is asked,
        // so they never reach lower through this node.
        if (elementStamp instanceof ArithmeticStamp) {
            ArithmeticOpTable ops = ((ArithmeticStamp) elementStamp).getOps();
            if (operation.equals(ops.getDiv()) || operation.equals(ops.getRem())) {
                return false;
            }
        }
        // A non-null mask makes lower emit a blend, so blending must cover every lane. For
        // example, 8 lanes with blend support for only 4 returns false.
        if (!getMaskInput().isNullConstant() && arch.getSupportedVectorBlendLength(elementStamp, vectorType.getVectorLength()) != vectorType.getVectorLength()) {
            // if all lanes are enabled, it's ok to proceed, otherwise only if we support blends
            return false;
        }

        // The substituted integer stamp ranges from -1 to 0, which are the all-ones and all-zero
        // lane values of a bitmask.
        if (VectorStamp.isLogicVector(vectorType) && arch.logicVectorsAreBitmasks()) {
            /*
             * logic vectors are represented as bitmasks, so check support for the integer
             * operation of the same width
             */
            elementStamp = IntegerStamp.create(PrimitiveStamp.getBits(((LogicStamp) elementStamp).getBaseStamp()), -1L, 0L);
        }

        // A supported length shorter than the vector's length, such as 4 of 8, means the node is
        // not supported.
        return arch.getSupportedVectorArithmeticLength(elementStamp, vectorType.getVectorLength(), operation) == vectorType.getVectorLength();
    }

    @Override
    public ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> mapping) {
        ValueNode firstInput = mapping.get(getFirstInput());
        ValueNode secondInput = mapping.get(getSecondInput());

        // Mixed inputs would pair a bitmask with a non-bitmask operand, so the guarantee fails
        // fast instead.
        if (arch.logicVectorsAreBitmasks()) {
            GraalError.guarantee(VectorStamp.isLogicVector(firstInput.stamp(NodeView.DEFAULT)) == VectorStamp.isLogicVector(secondInput.stamp(NodeView.DEFAULT)),
                            "can't mix arithmetic on logic/bitmask stamps");
            if (VectorStamp.isLogicVector(firstInput.stamp(NodeView.DEFAULT))) {
                // logic stamps need to be converted to bitmask representation
                firstInput = VectorMaskConverter.toBitmask(firstInput, arch);
                secondInput = VectorMaskConverter.toBitmask(secondInput, arch);
            }
        }

        ValueNode result;
        // This tests the possibly converted stamp, so bitmask-converted inputs take the integer
        // arithmetic path below.
        if (VectorStamp.isLogicVector(firstInput.stamp(NodeView.DEFAULT))) {
            // Only And, Or and Xor are defined on logic vectors; any other resolved operation is a
            // hard error.
            if (VectorStamp.LOGIC_OPS.getAnd().equals(operation)) {
                result = BinaryArithmeticNode.and(firstInput, secondInput);
            } else if (VectorStamp.LOGIC_OPS.getOr().equals(operation)) {
                result = BinaryArithmeticNode.or(firstInput, secondInput);
            } else if (VectorStamp.LOGIC_OPS.getXor().equals(operation)) {
                result = BinaryArithmeticNode.xor(firstInput, secondInput);
            } else {
                throw GraalError.shouldNotReachHere("unexpected operation for binary op mask arithmetic");
            }
        } else {
            // The lowered operand's stamp chooses between the integer and float constructors for
            // the same resolved operation.
            if (firstInput.stamp(NodeView.DEFAULT).isIntegerStamp()) {
                result = BinaryArithmeticNode.binaryIntegerOp(firstInput, secondInput, NodeView.DEFAULT, operation);
            } else {
                result = BinaryArithmeticNode.binaryFloatOp(firstInput, secondInput, NodeView.DEFAULT, operation);
            }
        }

        if (!getMaskInput().isNullConstant()) {
            // select takes the mask, then the false value, then the true value. Unset lanes
            // therefore keep firstInput and set lanes take the computed result, which gives masked
            // lane-wise semantics.
            result = VectorBlendNode.select(mapping.get(getMaskInput()), firstInput, result);
        }

        // In bitmask mode the result is still an integer-width bitmask, so it is cast back to a
        // logic vector over the element's base stamp.
        if (VectorStamp.isLogicVector(vectorType) && arch.logicVectorsAreBitmasks()) {
            // op logic - bitmask -> logic
            result = VectorCastNode.create(result, (PrimitiveStamp) ((LogicStamp) vectorType.getElementStamp(0)).getBaseStamp());
        }

        return result;
    }

    @Override
    public Stamp outputStamp() {
        // Null until the vector type has been resolved.
        return getVectorType();
    }
}
