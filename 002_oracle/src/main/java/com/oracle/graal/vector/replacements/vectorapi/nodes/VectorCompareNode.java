/*
 * Models a Vector API lane-wise comparison that yields a mask vector. The condition comes from an
 * int-constant op id through VectorApiOps.conditionForId, and the constructor canonicalizes it
 * into a canonical condition with mirror and negate flags. The mask type is a vector of logic
 * stamps with the same element and length. canonical resolves type and condition as the arguments
 * become constant, isSupported asks the architecture about the canonical condition, and lower
 * builds a SIMD compare, swapping operands or negating as the canonical form requires.
 */
package com.oracle.graal.vector.replacements.vectorapi.nodes;

import com.oracle.graal.vector.architecture.LogicStamp;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.VectorLogicNode;
import com.oracle.graal.vector.nodes.op.VectorLogicNegationNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.replacements.vectorapi.VectorApiOps;

import java.util.List;

import jdk.graal.compiler.core.common.calc.Condition;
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
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;

/**
 * Vector API node for vector comparisons
 */
@NodeInfo(nameTemplate = "VectorAPICompare {p#condition/s}")
public class VectorCompareNode extends VectorNode implements Canonicalizable {

    public static final NodeClass<VectorCompareNode> TYPE = NodeClass.create(VectorCompareNode.class);

    /**
     * Resolved vector stamp of the compared operands, or null while unresolved.
     */
    private final VectorStamp vectorType;
    /**
     * Output mask stamp derived from vectorType in the constructor, so it is null exactly when
     * vectorType is null.
     */
    private final VectorStamp maskType;
    private final Condition condition;
    /**
     * Canonical form of condition, holding the canonical condition and whether to mirror or
     * negate; null whenever condition is null.
     */
    private final Condition.CanonicalizedCondition canonicalCondition;

    private static final int OP_ARG = 0;
    private static final int VECTOR_ARG = 1;
    private static final int LENGTH_ARG = 3;
    private static final int ELEMENT_ARG = 4;
    private static final int FIRST_INPUT_ARG = 5;
    private static final int SECOND_INPUT_ARG = 6;

    protected VectorCompareNode(MacroParams params, VectorStamp vectorType, Condition condition, FrameState stateAfter) {
        super(TYPE, params);
        this.vectorType = vectorType;
        this.maskType = maskTypeOf(vectorType);
        this.condition = condition;
        this.canonicalCondition = condition != null ? condition.canonicalize() : null;
        this.stateAfter = stateAfter;
    }

    public static VectorCompareNode create(MacroParams params, CoreProviders providers) {
        VectorStamp vectorType = resolveVectorType(null, params.arguments, VECTOR_ARG, LENGTH_ARG, ELEMENT_ARG, providers);
        Condition condition = resolveCondition(null, params.arguments);
        return new VectorCompareNode(params, vectorType, condition, null);
    }

    /**
     * Return the condition for the compare if there is one, otherwise null.
     */
    private static Condition resolveCondition(Condition currentCond, ValueNode[] args) {
        // A condition that is already resolved is kept, so only the first successful lookup
        // counts.
        if (currentCond != null) {
            return currentCond;
        }
        ValueNode op = args[OP_ARG];
        // Only an Int-kind constant op id is looked up. Anything else returns null, and canonical
        // tries again later.
        if (op.isJavaConstant() && op.asJavaConstant().getJavaKind() == JavaKind.Int) {
            return VectorApiOps.conditionForId(op.asJavaConstant().asInt());
        }
        return null;
    }

    private static VectorStamp maskTypeOf(VectorStamp vectorType) {
        if (vectorType == null) {
            return null;
        }
        // Each lane becomes a LogicStamp over the lane-0 element stamp, with the length unchanged.
        // For example, 8 int lanes give a mask of 8 logic-over-int lanes.
        return VectorStamp.create(new LogicStamp(vectorType.getElementStamp(0)), vectorType.getVectorLength());
    }

    private ValueNode getFirstInput() {
        return getArgument(FIRST_INPUT_ARG);
    }

    private ValueNode getSecondInput() {
        return getArgument(SECOND_INPUT_ARG);
    }

    @Override
    public Iterable<ValueNode> inputNodes() {
        // Both compared operands must be mapped for lower.
        return List.of(getFirstInput(), getSecondInput());
    }

    public VectorStamp getMaskType() {
        return maskType;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        ObjectStamp stamp = (ObjectStamp) this.stamp;

        // A node with an exact stamp and a known type and condition is final, so no resolution is
        // redone.
        if (stamp.isExactType() && vectorType != null && condition != null) {
            /* This node was previously canonicalised. */
            return this;
        }

        ValueNode[] nodes = toArgumentArray();
        ObjectStamp newStamp = improveStamp(tool, VECTOR_ARG);
        VectorStamp newVectorType = resolveVectorType(vectorType, nodes, VECTOR_ARG, LENGTH_ARG, ELEMENT_ARG, tool);
        Condition newCondition = resolveCondition(condition, nodes);

        // Identity comparison: a new stamp, type or condition object produces a replacement that
        // recomputes the mask type and canonical condition in its constructor.
        if (newStamp == stamp && newVectorType == vectorType && newCondition == condition) {
            return this;
        } else {
            return new VectorCompareNode(copyParamsWithImprovedStamp(newStamp), newVectorType, newCondition, stateAfter());
        }
    }

    @Override
    public boolean isSupported(VectorArchitecture arch, EconomicMap<ValueNode, Stamp> stamps) {
        if (!((ObjectStamp) this.stamp).isExactType() || vectorType == null) {
            /* The node has not been canonicalised. */
            return false;
        }

        Stamp elementType = vectorType.getElementStamp(0);
        int vectorLength = vectorType.getVectorLength();

        // Without a resolved condition there is nothing to ask the architecture about.
        if (canonicalCondition == null) {
            return false;
        }

        // The architecture is queried with the canonical condition, since that is the comparison
        // lower actually emits.
        return arch.getSupportedVectorComparisonLength(elementType, canonicalCondition.getCanonicalCondition(), vectorLength) == vectorLength;
    }

    @Override
    public ValueNode lower(VectorArchitecture arch, NodeMap<ValueNode> mapping) {
        ValueNode firstInput = mapping.get(getFirstInput());
        ValueNode secondInput = mapping.get(getSecondInput());

        // When the canonical condition only matches with the inputs reversed, the operands are
        // swapped before the compare is built.
        if (canonicalCondition.mustMirror()) {
            ValueNode tmp = secondInput;
            secondInput = firstInput;
            firstInput = tmp;
        }

        VectorLogicNode result = com.oracle.graal.vector.nodes.op.VectorCompareNode.create(canonicalCondition.getCanonicalCondition(), firstInput, secondInput, false);

        // If the canonical condition is the inverse of the requested one, the compare result is
        // wrapped in a logical negation over the element's logic stamp.
        if (canonicalCondition.mustNegate()) {
            result = new VectorLogicNegationNode(result, new LogicStamp(vectorType.getElementStamp(0)));
        }

        return result;
    }

    @Override
    public Stamp outputStamp() {
        // The output is the logic mask type, not the operand vector type.
        return getMaskType();
    }
}
