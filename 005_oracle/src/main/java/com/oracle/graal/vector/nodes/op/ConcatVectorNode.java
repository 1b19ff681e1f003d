/*
 * Joins two vector values into one graph node: the first pivot elements come from lowInput and the
 * following extra elements from highInput. Vector rewriting drives it through accept, which lets a
 * visitor process each part with its own length, and resize, which splits a new vector length
 * across the two parts and builds a new node. Canonicalization drops the concatenation when the
 * stamp of pivot or extra proves that side empty, and the stamp is the meet of the two vector
 * inputs' stamps.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.AbstractVectorNode;
import com.oracle.graal.vector.nodes.VectorNodeFactoryBase;
import com.oracle.graal.vector.nodes.VectorNodeFactoryBase.VectorNodeVisitor;
import com.oracle.graal.vector.nodes.VectorOpNode;
import com.oracle.graal.vector.nodes.Vectorizable;
import com.oracle.graal.vector.nodes.type.Vector;

import java.util.Arrays;
import java.util.List;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.extended.GuardingNode;
import org.graalvm.compiler.nodes.spi.Canonicalizable;
import org.graalvm.compiler.nodes.spi.CanonicalizerTool;

/**
 * Concatenates two vectors.
 */
@NodeInfo
public final class ConcatVectorNode extends AbstractVectorNode implements Vectorizable, VectorNodeFactoryBase, ValueInputsNode, Canonicalizable {

    public static final NodeClass<ConcatVectorNode> TYPE = NodeClass.create(ConcatVectorNode.class);

    /**
     * Vector supplying the leading pivot elements.
     */
    @Input
    ValueNode lowInput;

    @Input
    ValueNode pivot;

    @Input
    ValueNode highInput;

    /**
     * Number of elements taken from highInput.
     */
    @Input
    ValueNode extraInput;

    public ConcatVectorNode(ValueNode xValue, ValueNode pivotValue, ValueNode yValue, ValueNode extraValue) {
        // The node's stamp is the meet of both vector stamps, so the two parts must have
        // compatible stamps.
        super(TYPE, xValue.stamp(NodeView.DEFAULT).meet(yValue.stamp(NodeView.DEFAULT)));

        lowInput = xValue;
        pivot = pivotValue;
        highInput = yValue;
        extraInput = extraValue;
    }

    public ConcatVectorNode(VectorOpNode x, ValueNode pivotValue, VectorOpNode y, ValueNode extraValue) {
        this((ValueNode) x, pivotValue, (ValueNode) y, extraValue);
    }

    public VectorOpNode getLowInput() {
        return (VectorOpNode) lowInput;
    }

    public ValueNode getPivot() {
        return pivot;
    }

    public VectorOpNode getHighInput() {
        return (VectorOpNode) highInput;
    }

    public ValueNode getExtraInput() {
        return extraInput;
    }

    private void updateLowInput(VectorOpNode x) {
        this.updateUsages(this.lowInput, x.asNode());
        this.lowInput = x.asNode();
    }

    private void updateHighInput(VectorOpNode y) {
        this.updateUsages(this.highInput, y.asNode());
        this.highInput = y.asNode();
    }

    /**
     * Only the two vector operands are listed; pivot and extra are counts, not vector data.
     */
    @Override
    public List<ValueNode> getInputs() {
        return Arrays.asList(this.lowInput, this.highInput);
    }

    /**
     * Splits newVL between the parts with an unsigned below test. Example with pivot 3, extra 5
     * and newVL 4: 3 is below 4, so the low part is resized to 3, the new pivot is 3-3=0, the high
     * part is resized to 4-3=1 and the new extra is 5-1=4. With pivot 6 and newVL 4: the low part
     * is resized to 4, the new pivot is 2, the high part is resized to 0 and extra stays
     * unchanged.
     */
    @Override
    public VectorOpNode resize(ValueNode newVL, GuardingNode necessaryHoistingGuard, ConstantReflectionProvider constantReflection) {
        final ValueNode zero = ConstantNode.forIntegerStamp(newVL.stamp(NodeView.DEFAULT), 0, this.graph());
        final LogicNode lessThanVL = CompareNode.createCompareNode(graph(), CanonicalCondition.BT, this.pivot, newVL, constantReflection, NodeView.DEFAULT);
        final ValueNode xnewVL = this.graph().unique(new ConditionalNode(lessThanVL, this.pivot, newVL));
        final ValueNode pivotDiff = BinaryArithmeticNode.sub(this.graph(), this.pivot, xnewVL, NodeView.DEFAULT);
        final VectorOpNode xVec = AbstractVectorNode.resizeOperand(this.getLowInput(), xnewVL, constantReflection);
        final ValueNode newExtra = this.graph().unique(new ConditionalNode(lessThanVL, BinaryArithmeticNode.sub(this.graph(), newVL, this.pivot, NodeView.DEFAULT), zero));
        final ValueNode extraDiff = BinaryArithmeticNode.sub(graph(), this.extraInput, newExtra, NodeView.DEFAULT);
        final VectorOpNode yVec = AbstractVectorNode.resizeOperand(this.getHighInput(), newExtra, constantReflection);
        return (VectorOpNode) this.graph().unique(new ConcatVectorNode(xVec, pivotDiff, yVec, extraDiff));
    }

    /**
     * If pivot is the very node the visitor uses as its vector length, the low part alone is
     * returned and this node is left untouched; otherwise each part is visited with its own count
     * and rewired.
     */
    @Override
    public VectorOpNode accept(VectorNodeVisitor visitor) {
        final VectorOpNode x = visitor.visitPart(this.getLowInput(), this.pivot);
        if (this.pivot == visitor.getVectorLength()) {
            return x;
        }
        this.updateLowInput(x);
        this.updateHighInput(visitor.visitPart(this.getHighInput(), this.extraInput));
        return this;
    }

    /**
     * Both pivot and extra must carry IntegerStamps or the cast throws; only the stamp's upper
     * bound is consulted.
     */
    private static boolean isNonPositive(ValueNode x) {
        return ((IntegerStamp) x.stamp(NodeView.DEFAULT)).upperBound() <= 0;
    }

    /**
     * Pivot is tested first, so when both counts are proven non-positive the high input is
     * returned.
     */
    public ValueNode simplify(CanonicalizerTool tool) {
        if (isNonPositive(pivot)) {
            return highInput;
        } else if (isNonPositive(extraInput)) {
            return lowInput;
        } else {
            return this;
        }
    }

    /**
     * Recomputes the meet after inputs change; updateStamp reports whether the stamp actually
     * changed.
     */
    @Override
    public boolean inferStamp() {
        return updateStamp(lowInput.stamp(NodeView.DEFAULT).meet(highInput.stamp(NodeView.DEFAULT)));
    }

    /**
     * Intrinsics for each element type; calls with the argument order low, pivot, high, extra
     * become this node in the compiler graph.
     */
    @NodeIntrinsic
    public static native Vector.BooleanVector concat(Vector.BooleanVector x, int pivot, Vector.BooleanVector y, int extra);

    @NodeIntrinsic
    public static native Vector.ByteVector concat(Vector.ByteVector x, int pivot, Vector.ByteVector y, int extra);

    @NodeIntrinsic
    public static native Vector.ShortVector concat(Vector.ShortVector x, int pivot, Vector.ShortVector y, int extra);

    @NodeIntrinsic
    public static native Vector.CharVector concat(Vector.CharVector x, int pivot, Vector.CharVector y, int extra);

    @NodeIntrinsic
    public static native Vector.IntVector concat(Vector.IntVector x, int pivot, Vector.IntVector y, int extra);

    @NodeIntrinsic
    public static native Vector.LongVector concat(Vector.LongVector x, int pivot, Vector.LongVector y, int extra);

    @NodeIntrinsic
    public static native Vector.FloatVector concat(Vector.FloatVector x, int pivot, Vector.FloatVector y, int extra);

    @NodeIntrinsic
    public static native Vector.DoubleVector concat(Vector.DoubleVector x, int pivot, Vector.DoubleVector y, int extra);

    @NodeIntrinsic
    public static native Vector.ObjectVector concat(Vector.ObjectVector x, int pivot, Vector.ObjectVector y, int extra);

    /**
     * Delegates entirely to simplify, which returns one of the inputs or this node.
     */
    @Override
    public Node canonical(CanonicalizerTool tool) {
        return this.simplify(tool);
    }
}
