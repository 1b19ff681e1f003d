/*
 * Models a Vector API call that blends two vectors lane by lane under a mask. create and canonical
 * resolve the vector type from the shape, vector-class and length arguments, and canonical
 * replaces the node when the stamp or type improves. isSupported requires that resolution and
 * full-length blend support from the architecture. lower turns the three mapped inputs into a SIMD
 * select through the static select helper, which VectorBinaryOpNode.lower also calls for masked
 * arithmetic.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.simd.VectorSelectNode;
import com.oracle.graal.vector.nodes.simd.VectorCastNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.List;

import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeMap;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.CoreProviders;

import org.graalvm.collections.EconomicMap;

/**
 * Vector API node for blending two vectors under a mask.
 */
@NodeInfo
public class VectorBlendNode extends VectorNode implements Canonicalizable {

    public static final NodeClass<VectorBlendNode> TYPE = NodeClass.create(VectorBlendNode.class);

    /**
     * Resolved vector stamp, and the node's output stamp; it stays null until resolveVectorType
     * succeeds.
     */
    private final VectorStamp vectorType;

    /**
     * Positions of the call arguments; argument 1 is not read. These indices fill the
     * resolveVectorType parameter slots that the other nodes fill with vector class, length and
     * element.
     */
    private static final int SHAPE_ARG = 0;
    private static final int VECTOR_ARG = 2;
    private static final int LENGTH_ARG = 3;
    private static final int FALSE_ARG = 4;
    private static final int TRUE_ARG = 5;
    private static final int MASK_ARG = 6;

    protected VectorBlendNode(MacroParams params, VectorStamp vectorType, FrameState stateAfter) {
        super(TYPE, params);
        this.vectorType = vectorType;
        this.stateAfter = stateAfter;
    }

    public static VectorBlendNode create(MacroParams params, CoreProviders providers) {
        VectorStamp vectorType = resolveVectorType(null, params.arguments, SHAPE_ARG, VECTOR_ARG, LENGTH_ARG, providers);
        return new VectorBlendNode(params, vectorType, null);
    }

    public ValueNode getFalseInput() {
        // Unlike the other nodes, these getters read the arguments list directly rather than going
        // through getArgument.
        return arguments.get(FALSE_ARG);
    }

    public ValueNode getTrueInput() {
        return arguments.get(TRUE_ARG);
    }

    public ValueNode getMaskInput() {
        return arguments.get(MASK_ARG);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        return List.of(getFalseInput(), getTrueInput(), getMaskInput());
    }

    @Override
    public Stamp outputStamp() {
        return vectorType;
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> stamps) {
        // An inexact stamp or an unresolved type means canonicalization has not finished, so the
        // node cannot be lowered yet.
        if (!((ObjectStamp) stamp).isExactType() || vectorType == null) {
            // unprocessed node
            return false;
        }
        // Blending must cover the whole vector length. For example, 16 lanes with blend support
        // for 8 yields false.
        return arch.getSupportedVectorBlendLength(vectorType.getElementStamp(0), vectorType.getVectorLength()) == vectorType.getVectorLength();
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        ObjectStamp stamp = (ObjectStamp) this.stamp;

        if (stamp.isExactType() && vectorType != null) {
            /* This node was previously canonicalised. */
            return this;
        }

        // The stamp is improved from the shape argument here, rather than from a vector-class
        // argument as in the other nodes.
        ObjectStamp newStamp = improveStamp(tool, SHAPE_ARG);
        VectorStamp newVectorType = resolveVectorType(vectorType, toArgumentArray(), SHAPE_ARG, VECTOR_ARG, LENGTH_ARG, tool);

        // Identity comparison: any new stamp or type object leads to a replacement node that keeps
        // the frame state.
        if (newStamp == stamp && newVectorType == vectorType) {
            return this;
        } else {
            return new VectorBlendNode(copyParamsWithImprovedStamp(newStamp), newVectorType, stateAfter());
        }
    }

    @Override
    public ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> mapping) {
        ValueNode falseInput = mapping.get(getFalseInput());
        ValueNode trueInput = mapping.get(getTrueInput());

        // Lanes with the mask clear take the false input, and lanes with it set take the true
        // input.
        return select(mapping.get(getMaskInput()), falseInput, trueInput);
    }

    public static ValueNode select(ValueNode maskInput, ValueNode falseInput, ValueNode trueInput) {
        // When the lowered mask is a VectorCastNode, its input is used directly. Only this single
        // outer cast is removed.
        if (maskInput instanceof VectorCastNode castNode) {
            maskInput = castNode.getValue();
        }
        // VectorSelectNode.create takes the false value, then the true value, then the mask, which
        // differs from the parameter order of this helper.
        return VectorSelectNode.create(falseInput, trueInput, maskInput);
    }
}
