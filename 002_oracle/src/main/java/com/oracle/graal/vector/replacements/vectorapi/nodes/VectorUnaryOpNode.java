/*
 * Turns a Vector API unary intrinsic call into a graph node and later into a plain SIMD unary
 * arithmetic node. create works out the vector shape and the unary operation from the call
 * arguments, and either may stay null while the arguments are not yet constant. canonical retries
 * that work as stamps and constants improve, and builds a replacement node when anything changes.
 * isSupported lets lowering go ahead only for an exact stamp, a resolved shape and operation, an
 * unmasked call and full-width architecture support. lower then applies the operation to the
 * already-lowered operand.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.replacements.vectorapi.VectorApiOps;

import java.util.Collections;

import jdk.graal.compiler.core.common.type.ArithmeticOpTable.UnaryOp;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.UnaryArithmeticNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.replacements.nodes.MacroNode.MacroParams;

import org.graalvm.collections.EconomicMap;

@NodeInfo(nameTemplate = "VectorAPIUnaryOp {p#op/s}")
public class VectorUnaryOpNode extends VectorNode implements Canonicalizable {

    public static final NodeClass<VectorUnaryOpNode> TYPE = NodeClass.create(VectorUnaryOpNode.class);
    /**
     * Resolved vector shape of the operation; it also serves as the output stamp, and isSupported
     * rejects the node while it is null.
     */
    private final VectorStamp vector;
    private final UnaryOp<?> unaryOp;

    protected VectorUnaryOpNode(MacroParams macroParams, VectorStamp vector, UnaryOp<?> unaryOp) {
        this(macroParams, vector, unaryOp, null);
    }

    protected VectorUnaryOpNode(MacroParams macroParams, VectorStamp vector, UnaryOp<?> unaryOp, FrameState stateAfter) {
        super(TYPE, macroParams);
        this.vector = vector;
        this.unaryOp = unaryOp;
        this.stateAfter = stateAfter;
    }

    public static VectorUnaryOpNode create(MacroParams macroParams, CoreProviders coreProviders) {
        VectorStamp vector = resolveVectorType(null, macroParams.arguments, ARG_VEC, ARG_SPEC, ARG_VSUF, coreProviders);
        UnaryOp<?> unaryOp = resolveUnaryOp(null, macroParams.arguments, vector);
        return new VectorUnaryOpNode(macroParams, vector, unaryOp);
    }

    /**
     * A non-null operation is returned unchanged, so canonical keeps the first result. Otherwise
     * the operation id constant is looked up in the integer or the float table, chosen by the
     * element kind of the vector stamp.
     */
    private static UnaryOp<?> resolveUnaryOp(UnaryOp<?> unaryOp, ValueNode[] arguments, VectorStamp vector) {
        if (unaryOp != null) {
            return unaryOp;
        }
        int opr = intConstant(arguments, ARG_OPR, vector);
        if (opr == -1) {
            // the operation id is not known yet
            return null;
        }
        if (vector.isIntegerStamp()) {
            return VectorApiOps.lookupIntegerUnaryOp(opr);
        }
        return VectorApiOps.lookupFloatUnaryOp(opr);
    }

    /**
     * Positions of the intrinsic's arguments: operation id, vector class, species, suffix, operand
     * and mask; position 2 is not read here.
     */
    private static final int ARG_VEC = 1;
    private static final int ARG_SPEC = 3;
    private static final int ARG_VSUF = 4;
    private static final int ARG_OPR = 0;
    private static final int ARG_A = 5;
    private static final int ARG_MASK = 6;

    private ValueNode getOperandArgument() {
        return getArgument(ARG_A);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        // Only operand A is a data input for lowering; the other arguments are used only while
        // resolving the shape and operation.
        return Collections.singletonList(getOperandArgument());
    }

    public VectorStamp getVector() {
        return vector;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        ObjectStamp originalStamp = (ObjectStamp) stamp;
        // Once everything is resolved, no later pass can improve the node, so canonicalization
        // stops here.
        if (originalStamp.isExactType() && vector != null && unaryOp != null) {
            return this;
        }
        ValueNode[] args = toArgumentArray();
        ObjectStamp newStamp = improveStamp(tool, ARG_VEC);

        VectorStamp newVector = resolveVectorType(vector, args, ARG_VEC, ARG_SPEC, ARG_VSUF, tool);

        UnaryOp<?> newUnaryOp = resolveUnaryOp(unaryOp, args, newVector);

        // A new node is built only when the stamp, shape or operation changed. A null result never
        // replaces a known operation, and the frame state is carried over to the replacement.
        if ((newStamp != originalStamp || newVector != vector) || ((newUnaryOp != null && !newUnaryOp.equals(unaryOp)))) {
            return new VectorUnaryOpNode(copyParamsWithImprovedStamp(newStamp), newVector, newUnaryOp, stateAfter());
        } else {
            return this;
        }
    }

    @Override
    public boolean isSupported(VectorArchitecture vectorArch, EconomicMap<ValueNode, Stamp> forValues) {
        ObjectStamp vectorStamp = (ObjectStamp) stamp;
        if (!vectorStamp.isExactType() || vector == null || unaryOp == null) {
            return false;
        }
        // A masked call would need per-lane selection, which lower does not produce.
        if (!getArgument(ARG_MASK).isNullConstant()) {
            // only unmasked operations are supported
            return false;
        }

        VectorStamp vecStamp = vector;
        // The architecture may support fewer lanes than requested; for an 8-lane vector, a result
        // of 4 makes this false.
        return vectorArch.getSupportedVectorArithmeticLength(vecStamp.getComponent(0), vecStamp.getVectorLength(), unaryOp) == vecStamp.getVectorLength();
    }

    @Override
    public ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> newNodes) {
        ValueNode valueNode = newNodes.get(getOperandArgument());
        // The integer or float form is chosen from the stamp of the lowered operand, not from the
        // Vector API stamp.
        if (valueNode.stamp(NodeView.DEFAULT).isIntegerStamp()) {
            return UnaryArithmeticNode.unaryIntegerOp(valueNode, NodeView.DEFAULT, unaryOp);
        }
        return UnaryArithmeticNode.unaryFloatOp(valueNode, NodeView.DEFAULT, unaryOp);
    }

    @Override
    public Stamp outputStamp() {
        return getVector();
    }
}
