/*
 * Models a Vector API lane-wise shift of a vector by a scalar int count. The shift operation is
 * resolved from the op-id argument through VectorApiOps.shiftOpForId, and only when the vector
 * type is integer. canonical repeats the type and shift resolution as the arguments sharpen, and
 * rebuilds the node when something changed. isSupported accepts only resolved, unmasked shifts
 * that the architecture supports at full length. lower emits a single ShiftNode that shifts the
 * lowered vector by the count argument.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.replacements.vectorapi.VectorApiOps;

import java.util.Collections;

import jdk.graal.compiler.core.common.type.ArithmeticOpTable.ShiftOp;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.ShiftNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;

import org.graalvm.collections.EconomicMap;

/**
 * Vector API node for lane-wise shifts of a vector by a scalar int count
 */
@NodeInfo(nameTemplate = "VectorAPIBroadcastInt {p#op/s}")
public class VectorBroadcastIntNode extends VectorNode implements Canonicalizable {

    public static final NodeClass<VectorBroadcastIntNode> TYPE = NodeClass.create(VectorBroadcastIntNode.class);

    /**
     * Resolved vector stamp, also returned as the output stamp; null until resolvable.
     */
    private final VectorStamp vectorType;
    /**
     * Resolved shift operation; it stays null for non-integer vectors or an unresolved op id,
     * which keeps isSupported false.
     */
    private final ShiftOp<?> shiftOp;

    /**
     * Positions of the call arguments; argument 2 is not read.
     */
    private static final int OP_ARG = 0;
    private static final int VECTOR_ARG = 1;
    private static final int LENGTH_ARG = 3;
    private static final int ELEMENT_ARG = 4;
    private static final int VALUE_ARG = 5;
    private static final int SHIFT_ARG = 6;
    private static final int MASK_ARG = 7;

    protected VectorBroadcastIntNode(MacroParams params, VectorStamp vectorType, ShiftOp<?> op) {
        this(params, vectorType, op, null);
    }

    protected VectorBroadcastIntNode(MacroParams params, VectorStamp vectorType, ShiftOp<?> op, FrameState stateAfter) {
        super(TYPE, params);
        this.vectorType = vectorType;
        this.shiftOp = op;
        this.stateAfter = stateAfter;
    }

    public static VectorBroadcastIntNode create(MacroParams params, CoreProviders providers) {
        VectorStamp vectorType = resolveVectorType(null, params.arguments, VECTOR_ARG, LENGTH_ARG, ELEMENT_ARG, providers);
        ShiftOp<?> op = resolveShiftOp(null, params.arguments, vectorType);

        return new VectorBroadcastIntNode(params, vectorType, op);
    }

    /**
     * An operation that is already known is returned unchanged, so resolution happens at most once
     * per node lineage.
     */
    private static ShiftOp<?> resolveShiftOp(ShiftOp<?> shiftOp, ValueNode[] args, VectorStamp vectorType) {
        if (shiftOp != null) {
            return shiftOp;
        }

        int id = intConstant(args, OP_ARG, vectorType);
        // -1 from intConstant is treated as an op id that is not available yet, so null is
        // returned and a later canonical can retry.
        if (id == -1) {
            return null;
        }
        // Float or double vectors get no shift operation, so those nodes are never supported.
        if (vectorType.isIntegerStamp()) {
            return VectorApiOps.shiftOpForId(id);
        } else {
            // only integer shifts are handled
            return null;
        }
    }

    private ValueNode getValueInput() {
        return getArgument(VALUE_ARG);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        // Only the shifted vector is a mapped input; the count argument is passed straight to the
        // shift in lower.
        return Collections.singletonList(getValueInput());
    }

    public VectorStamp getVectorType() {
        return vectorType;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        ObjectStamp stamp = (ObjectStamp) this.stamp;

        if (stamp.isExactType() && vectorType != null && shiftOp != null) {
            /* This node was previously canonicalised. */
        }

        ValueNode[] nodes = toArgumentArray();
        // The stamp is improved from the vector-class argument.
        ObjectStamp newStamp = improveStamp(tool, VECTOR_ARG);
        VectorStamp newVectorType = resolveVectorType(vectorType, nodes, VECTOR_ARG, LENGTH_ARG, ELEMENT_ARG, tool);
        ShiftOp<?> newShiftOp = resolveShiftOp(shiftOp, nodes, newVectorType);

        // A null newShiftOp counts as unchanged, and the other fields are compared by identity, so
        // only real new information creates a replacement node.
        if (newStamp == stamp && newVectorType == vectorType && (newShiftOp == null || newShiftOp.equals(shiftOp))) {
            return this;
        } else {
            // The replacement keeps the frame state of this node.
            return new VectorBroadcastIntNode(copyParamsWithImprovedStamp(newStamp), newVectorType, newShiftOp, stateAfter());
        }
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> stamps) {
        if (!((ObjectStamp) stamp).isExactType() || vectorType == null || shiftOp == null) {
            /* The node has not been canonicalised. */
            return false;
        }

        // A non-null mask argument makes the node unsupported, because lower has no blend path for
        // shifts.
        if (!getArgument(MASK_ARG).isNullConstant()) {
            // masked shifts are not supported
            return false;
        }

        // Support is queried for the exact shift operation at the lane-0 element stamp and must
        // cover the full length.
        return arch.getSupportedVectorArithmeticLength(vectorType.getElementStamp(0), vectorType.getVectorLength(), shiftOp) == vectorType.getVectorLength();
    }

    /**
     * Every lane is shifted by the same count, so one shift node over the whole vector expresses
     * the operation.
     */
    @Override
    public ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> mapping) {
        // since this is a lane-wise shift we can simply do a scalar shift
        return ShiftNode.shiftOp(mapping.get(getValueInput()), getArgument(SHIFT_ARG), NodeView.DEFAULT, shiftOp);
    }

    @Override
    public Stamp outputStamp() {
        // Null until the vector type has been resolved.
        return getVectorType();
    }
}
