/*
 * Represents a vector made of two vector parts, each paired with a node giving how many of its
 * elements count. The stamp is the meet of the two parts' stamps, set in the constructor and
 * refreshed by inferStamp. shift splits a shift amount between the parts, and lower lowers each
 * part against its own length through the LoweringContext. Canonicalization keeps only one part
 * when the other's length cannot be positive. The native concat methods are node intrinsics that
 * create this node from Java code, one for each vector element kind.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.ShiftableVectorNode;
import com.oracle.graal.vector.nodes.VectorLowerable;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.type.Vector;

import java.util.Arrays;
import java.util.List;

import jdk.graal.compiler.core.common.calc.CanonicalCondition;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.calc.ConditionalNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.vm.ci.meta.ConstantReflectionProvider;

@NodeInfo
public final class VectorConcatNode extends VectorNode implements ShiftableVectorNode, VectorLowerable, VectorNodeInputs, Canonicalizable {

    public static final NodeClass<VectorConcatNode> TYPE = NodeClass.create(VectorConcatNode.class);
    /**
     * Each part has a length input that gives how many of its elements belong to the result.
     */
    @Input ValueNode first;
    @Input ValueNode firstLength;

    @Input ValueNode second;
    @Input ValueNode secondLength;

    /**
     * The meet makes the stamp cover values of either part.
     */
    public VectorConcatNode(ValueNode first, ValueNode firstLength, ValueNode second, ValueNode secondLength) {
        super(TYPE, first.stamp(NodeView.DEFAULT).meet(second.stamp(NodeView.DEFAULT)));
        this.first = first;
        this.firstLength = firstLength;
        this.second = second;
        this.secondLength = secondLength;
    }

    public VectorConcatNode(VectorValueNode first, ValueNode firstLength, VectorValueNode second, ValueNode secondLength) {
        this((ValueNode) first, firstLength, (ValueNode) second, secondLength);
    }

    public VectorValueNode getFirst() {
        return (VectorValueNode) this.first;
    }

    public ValueNode getFirstLength() {
        return firstLength;
    }

    public VectorValueNode getSecond() {
        return (VectorValueNode) this.second;
    }

    public ValueNode getSecondLength() {
        return secondLength;
    }

    /**
     * Usages move before the field is overwritten, which keeps the graph's usage lists consistent.
     */
    private void updateFirst(VectorValueNode newFirst) {
        updateUsages(first, newFirst.asNode());
        this.first = newFirst.asNode();
    }

    private void updateSecond(VectorValueNode newSecond) {
        updateUsages(second, newSecond.asNode());
        this.second = newSecond.asNode();
    }

    /**
     * Only the two vector parts are listed; the length inputs are left out. Arrays.asList returns
     * a fixed-size list.
     */
    @Override
    public List<ValueNode> getInputs() {
        return Arrays.asList(first, second);
    }

    @Override
    public VectorValueNode shift(ValueNode byValue, GuardingNode guard, ConstantReflectionProvider constants) {
        // The first part is shifted by at most its length; the rest of the shift goes to the second part.
        ConstantNode zero = ConstantNode.forIntegerStamp(byValue.stamp(NodeView.DEFAULT), 0, graph());
        // BT is the unsigned below condition, so selectFirst holds when firstLength < byValue, and
        // shiftFirst becomes the smaller of the two. With firstLength 4 and byValue 6: shiftFirst
        // 4, new first length 0, secondBy 2. With byValue 3: shiftFirst 3, new first length 1,
        // secondBy 0.
        LogicNode selectFirst = CompareNode.createCompareNode(graph(), CanonicalCondition.BT, firstLength, byValue, constants, NodeView.DEFAULT);
        ValueNode shiftFirst = graph().unique(new ConditionalNode(selectFirst, firstLength, byValue));
        ValueNode firstLengthNew = BinaryArithmeticNode.sub(graph(), firstLength, shiftFirst, NodeView.DEFAULT);

        VectorValueNode shiftedFirst = VectorNode.shiftVector(getFirst(), shiftFirst, constants);

        // This difference is used only when selectFirst holds, so it is positive wherever it is
        // chosen.
        ValueNode firstByShifted = BinaryArithmeticNode.sub(graph(), byValue, firstLength, NodeView.DEFAULT);
        ValueNode secondBy = graph().unique(new ConditionalNode(selectFirst, firstByShifted, zero));

        ValueNode secondLengthNew = BinaryArithmeticNode.sub(graph(), secondLength, secondBy, NodeView.DEFAULT);
        VectorValueNode shiftedSecond = VectorNode.shiftVector(getSecond(), secondBy, constants);

        // unique may return an equal concat already in the graph rather than a new node.
        return (VectorValueNode) graph().unique(new VectorConcatNode(shiftedFirst, firstLengthNew, shiftedSecond, secondLengthNew));
    }

    /**
     * When firstLength is the context's default value, the lowered first part alone is returned
     * and the second part is never lowered. Otherwise both parts are replaced, even when lowering
     * returned the same nodes, and this node is kept.
     */
    @Override
    public VectorValueNode lower(LoweringContext ctx) {
        VectorValueNode newFirst = ctx.lowerInputWithLength(getFirst(), firstLength);
        if (firstLength == ctx.getDefaultValue()) {
            return newFirst;
        }
        updateFirst(newFirst);
        updateSecond(ctx.lowerInputWithLength(getSecond(), secondLength));
        return this;
    }

    /**
     * An upper bound of at most 0 means the length can never be positive. The length must have an
     * IntegerStamp or the cast throws.
     */
    private static boolean isNonPositive(ValueNode length) {
        return ((IntegerStamp) length.stamp(NodeView.DEFAULT)).upperBound() <= 0;
    }

    /**
     * firstLength is tested first, so when both lengths are non-positive the second part is
     * returned.
     */
    public ValueNode simplify(CanonicalizerTool tool) {
        if (isNonPositive(firstLength)) {
            return second;
        } else if (isNonPositive(secondLength)) {
            return first;
        }
        return this;
    }

    /**
     * Returns whether the stamp changed; it is recomputed as the meet of the parts' current
     * stamps.
     */
    @Override
    public boolean inferStamp() {
        return updateStamp(first.stamp(NodeView.DEFAULT).meet(second.stamp(NodeView.DEFAULT)));
    }

    /**
     * Each intrinsic passes its four arguments to the constructor in the same order, first part,
     * its length, second part, its length.
     */
    @NodeIntrinsic
    public static native Vector.BooleanVector concat(Vector.BooleanVector first, int firstLength, Vector.BooleanVector second, int secondLength);

    @NodeIntrinsic
    public static native Vector.ByteVector concat(Vector.ByteVector first, int firstLength, Vector.ByteVector second, int secondLength);

    @NodeIntrinsic
    public static native Vector.ShortVector concat(Vector.ShortVector first, int firstLength, Vector.ShortVector second, int secondLength);

    @NodeIntrinsic
    public static native Vector.CharVector concat(Vector.CharVector first, int firstLength, Vector.CharVector second, int secondLength);

    @NodeIntrinsic
    public static native Vector.IntVector concat(Vector.IntVector first, int firstLength, Vector.IntVector second, int secondLength);

    @NodeIntrinsic
    public static native Vector.LongVector concat(Vector.LongVector first, int firstLength, Vector.LongVector second, int secondLength);

    @NodeIntrinsic
    public static native Vector.FloatVector concat(Vector.FloatVector first, int firstLength, Vector.FloatVector second, int secondLength);

    @NodeIntrinsic
    public static native Vector.DoubleVector concat(Vector.DoubleVector first, int firstLength, Vector.DoubleVector second, int secondLength);

    @NodeIntrinsic
    public static native Vector.ObjectVector concat(Vector.ObjectVector first, int firstLength, Vector.ObjectVector second, int secondLength);

    /**
     * The tool argument is passed on to simplify, which does not read it.
     */
    @Override
    public Node canonical(CanonicalizerTool tool) {
        return simplify(tool);
    }
}
