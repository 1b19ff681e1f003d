/*
 * Joins a lower and an upper vector input under two integer inputs, delta and shift. Once delta's
 * upper bound is at most zero only upper remains, and once shift's is at most zero only lower
 * remains. shift splits a scalar offset between the two parts and rebuilds a new node over the
 * shifted parts. transform rewrites lower relative to delta and upper relative to shift. The
 * concat methods are node intrinsics, one per vector element kind.
 */
package com.oracle.graal.enterprise.compare;

import com.oracle.graal.vector.nodes.type.Vector;

import java.util.Arrays;
import java.util.List;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;

import com.oracle.graal.enterprise.nodes.ShiftableVectorNode;
import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer;

/**
 * This node concatenates two vectors.
 */
@NodeInfo
public final class VectorSelectNode extends VectorNode implements ShiftableVectorNode, VectorTransformer, ValueListProvider, Canonicalizable {
    public static final NodeClass<VectorSelectNode> TYPE = NodeClass.create(VectorSelectNode.class);
    @Node.Input ValueNode lower;
    @Node.Input ValueNode delta;
    @Node.Input ValueNode upper;
    @Node.Input ValueNode shift;

    public VectorSelectNode(ValueNode lower, ValueNode delta, ValueNode upper, ValueNode shift) {
        // The stamp is the meet of the lower and upper stamps, and inferStamp recomputes it the
        // same way after either input changes.
        super(TYPE, lower.stamp(NodeView.DEFAULT).meet(upper.stamp(NodeView.DEFAULT)));
        this.lower = lower;
        this.delta = delta;
        this.upper = upper;
        this.shift = shift;
    }

    public VectorSelectNode(VectorNodeInterface lower, ValueNode delta, VectorNodeInterface upper, ValueNode shift) {
        this((ValueNode) lower, delta, (ValueNode) upper, shift);
    }

    public VectorNodeInterface getLower() {
        return (VectorNodeInterface) lower;
    }

    public ValueNode getDelta() {
        return delta;
    }

    public VectorNodeInterface getUpper() {
        return (VectorNodeInterface) upper;
    }

    public ValueNode getShift() {
        return shift;
    }

    private void setLower(VectorNodeInterface value) {
        // The old node must still be in the field when updateUsages runs, so the assignment has to
        // come second.
        updateUsages(lower, value.asNode());
        lower = value.asNode();
    }

    private void setUpper(VectorNodeInterface value) {
        updateUsages(upper, value.asNode());
        upper = value.asNode();
    }

    @Override
    public List<ValueNode> getValueInputs() {
        // delta and shift are left out, so only the two vector parts count as value inputs.
        return Arrays.asList(lower, upper);
    }

    @Override
    public VectorNodeInterface shift(ValueNode value, GuardingNode guard, ConstantReflectionProvider constantReflection) {
        // condition is an unsigned delta below value (BT) test. min is then the smaller of delta
        // and value, which is taken from lower, and max is whatever exceeds delta, which is taken
        // from upper. Example: with delta 3 and value 5, min is 3, newDelta is 0, max is 2 and
        // newShift is shift minus 2. With value 2, min is 2, newDelta is 1 and max is 0.
        ConstantNode zero = ConstantNode.forIntegerStamp(value.stamp(NodeView.DEFAULT), 0, graph());
        LogicNode condition = CompareNode.createCompareNode(graph(), CanonicalCondition.BT, delta, value, constantReflection, NodeView.DEFAULT);
        ValueNode min = graph().unique(new ConditionalNode(condition, delta, value));
        ValueNode newDelta = BinaryArithmeticNode.sub(graph(), delta, min, NodeView.DEFAULT);
        VectorNodeInterface newLower = com.oracle.graal.enterprise.nodes.VectorNode.shift(getLower(), min, guard, constantReflection);
        ValueNode max = graph().unique(new ConditionalNode(condition, BinaryArithmeticNode.sub(graph(), value, delta, NodeView.DEFAULT), zero));
        ValueNode newShift = BinaryArithmeticNode.sub(graph(), shift, max, NodeView.DEFAULT);
        VectorNodeInterface newUpper = com.oracle.graal.enterprise.nodes.VectorNode.shift(getUpper(), max, guard, constantReflection);
        return graph().unique(new VectorSelectNode(newLower, newDelta, newUpper, newShift));
    }

    @Override
    public VectorNodeInterface transform(VectorTransformer.TransformContext context) {
        VectorNodeInterface value = context.transform(getLower(), getDelta());
        // When delta is the node the context is tracking, the transformed lower replaces the whole
        // select, and upper is neither transformed nor kept.
        if (getDelta() == context.getValueNode()) {
            return value;
        }
        setLower(value);
        setUpper(context.transform(getUpper(), getShift()));
        return this;
    }

    private static boolean isNonPositive(ValueNode value) {
        // The cast requires an integer stamp. The test uses only the stamp's upper bound, so an
        // input whose range still allows a positive value is never treated as non-positive.
        return ((IntegerStamp) value.stamp(NodeView.DEFAULT)).upperBound() <= 0;
    }

    public ValueNode simplify(CanonicalizerTool tool) {
        // delta is tested first. If both delta and shift are non-positive, the result is upper.
        if (isNonPositive(delta)) {
            return upper;
        } else if (isNonPositive(shift)) {
            return lower;
        } else {
            return this;
        }
    }

    @Override
    public boolean inferStamp() {
        return updateStamp(lower.stamp(NodeView.DEFAULT).meet(upper.stamp(NodeView.DEFAULT)));
    }


    /**
     * Each overload takes four arguments in the same order as the four-input constructor: lower,
     * then an int, then upper, then another int.
     */
    @Node.NodeIntrinsic
    public static native Vector.BooleanVector concat(Vector.BooleanVector lower, int shift, Vector.BooleanVector upper, int vectorLength);

    @Node.NodeIntrinsic
    public static native Vector.ByteVector concat(Vector.ByteVector lower, int shift, Vector.ByteVector upper, int vectorLength);

    @Node.NodeIntrinsic
    public static native Vector.ShortVector concat(Vector.ShortVector lower, int shift, Vector.ShortVector upper, int vectorLength);

    @Node.NodeIntrinsic
    public static native Vector.CharVector concat(Vector.CharVector lower, int shift, Vector.CharVector upper, int vectorLength);

    @Node.NodeIntrinsic
    public static native Vector.IntVector concat(Vector.IntVector lower, int shift, Vector.IntVector upper, int vectorLength);

    @Node.NodeIntrinsic
    public static native Vector.LongVector concat(Vector.LongVector lower, int shift, Vector.LongVector upper, int vectorLength);

    @Node.NodeIntrinsic
    public static native Vector.FloatVector concat(Vector.FloatVector lower, int shift, Vector.FloatVector upper, int vectorLength);

    @Node.NodeIntrinsic
    public static native Vector.DoubleVector concat(Vector.DoubleVector lower, int shift, Vector.DoubleVector upper, int vectorLength);

    @Node.NodeIntrinsic
    public static native Vector.ObjectVector concat(Vector.ObjectVector lower, int shift, Vector.ObjectVector upper, int vectorLength);

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // Canonicalization is exactly simplify, so this node never folds constants itself.
        return simplify(tool);
    }
}
