/*
 * Wraps a vector compare node under a stamp given at construction, which passes through
 * retypeStamp first, so the wrapper can stand in for the compare under a different vector type.
 * Canonicalization passes the wrapped input to canonical as forValue, and canonicalizeValue
 * replaces the placeholder with that input, or with a retyped view of it when the stamps disagree.
 * Most compare and vector operations throw unimplementedOverride. Only getInput, getValue,
 * getInputs, lower and canonical do real work, so the node has to be canonicalized away before
 * anything asks it for lanes or conditions.
 */
package com.oracle.graal.vector.nodes.op;

import java.util.List;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.VectorCompareNode;
import com.oracle.graal.vector.nodes.VectorLowerable;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.ReinterpretNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;

/**
 * A placeholder that wraps another vector compare node with a given stamp. It canonicalizes back to
 * the wrapped node (or a retyped view of it) and disappears before code generation.
 */
@NodeInfo(allowedUsageTypes = InputType.Condition, cycles = NodeCycles.CYCLES_0, size = NodeSize.SIZE_0, cyclesRationale = "This placeholder node will disappear before code generation.", //
                sizeRationale = "This placeholder node will disappear before code generation.")
public class PlaceholderNode extends VectorCompareNode implements Canonicalizable.Unary<ValueNode> {
    /**
     * Node-class descriptor required by the graph framework, passed to the superclass constructor.
     */
    public static final NodeClass<PlaceholderNode> TYPE = NodeClass.create(PlaceholderNode.class);

    /**
     * The single wrapped compare, declared as a Condition edge to match the allowed usage type in
     * NodeInfo.
     */
    @Node.Input(InputType.Condition) VectorCompareNode input;

    public PlaceholderNode(VectorCompareNode input, Stamp stamp) {
        // The stored stamp comes from retypeStamp applied to the input and the requested stamp,
        // not from the requested stamp alone.
        super(TYPE, retypeStamp(input, stamp));
        this.input = input;
    }

    public VectorCompareNode getInput() {
        return input;
    }

    @Override
    public List<? extends ValueNode> getInputs() {
        // List.of rejects null, so this call throws if input is null.
        return List.of(input);
    }

    @Override
    public LogicNode isTrueCondition() {
        // Like the other overrides that throw here, this fails if the placeholder is still in the
        // graph when lanes or conditions are needed.
        throw GraalError.unimplementedOverride();
    }

    @Override
    public LogicNode compareLane(int lane) {
        throw GraalError.unimplementedOverride();
    }

    @Override
    public VectorValueNode lower(VectorLowerable.LoweringContext valueBuilder) {
        // Vector lowering keeps the placeholder as it is and leaves its removal to
        // canonicalization.
        return this;
    }

    /**
     * This method returns the wrapped input directly when its stamp already fits, a retyped view
     * when it does not, and forValue itself (or a retyped view of it) when it is not a placeholder.
     */
    public ValueNode canonicalizeValue(CanonicalizerTool tool, ValueNode forValue) {
        ValueNode original = forValue;
        // The stamp of forValue itself, taken before unwrapping, is what both branches below
        // compare against or retype to.
        Stamp originalStamp = original.stamp(NodeView.DEFAULT);

        // This strips a chain of reinterprets for as long as each one has a vector stamp. It stops
        // at the first reinterpret with a non-vector stamp and keeps that reinterpret as the
        // unwrapped value.
        while (original instanceof ReinterpretNode) {
            ReinterpretNode reinterpretNode = (ReinterpretNode) original;
            if (VectorStamp.isVectorStamp(reinterpretNode.stamp(NodeView.DEFAULT))) {
                // Look through vector reinterpretations
                original = reinterpretNode.getValue();
            } else {
                break;
            }
        }

        Stamp originalFinalStamp = original.stamp(NodeView.DEFAULT);
        if (forValue instanceof PlaceholderNode placeholderNode) {
            // When forValue is a nested placeholder whose unwrapped stamp fits its own stamp, the
            // inner wrapper is dropped by returning what it wraps.
            if (originalFinalStamp.isCompatible(originalStamp)) {
                return placeholderNode.getInput();
            }
            // This cast needs forValue's stamp to be a VectorStamp, or it throws
            // ClassCastException.
            return VectorStamp.retype((VectorStamp) originalStamp, placeholderNode.getInput(), NodeView.DEFAULT);
        }
        Stamp ownStamp = stamp(NodeView.DEFAULT);
        // For any other value, forValue is used directly when its stamp already fits this node's
        // stamp.
        if (originalStamp.isCompatible(ownStamp)) {
            return forValue;
        }
        // Otherwise forValue is retyped to this node's stamp, which must be a VectorStamp for the
        // cast to succeed.
        return VectorStamp.retype((VectorStamp) ownStamp, forValue, NodeView.DEFAULT);
    }

    @Override
    public int lanesFor(VectorArchitecture info, int nativeBytes) {
        throw GraalError.unimplementedOverride();
    }

    @Override
    public LogicNode isAllZero() {
        throw GraalError.unimplementedOverride();
    }

    @Override
    public VectorNaryOp withOperands(ValueNode... vals) {
        throw GraalError.unimplementedOverride();
    }

    @Override
    public ValueNode getValue() {
        return getInput();
    }

    @Override
    public Node canonical(CanonicalizerTool tool, ValueNode forValue) {
        // Through Canonicalizable.Unary, forValue is the current form of getValue(), which is the
        // wrapped input.
        return canonicalizeValue(tool, forValue);
    }

}
