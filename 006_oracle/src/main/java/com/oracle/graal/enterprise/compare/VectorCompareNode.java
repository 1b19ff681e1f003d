/*
 * Represents a lane-wise comparison of two vector values under a CanonicalCondition, with a flag
 * for treating unordered floating-point operands as true. It lowers through ConsumerListIterator
 * and emits LIR by passing both operand values to VectorArithmeticTool.emitCompare. combine and
 * withInputs rebuild it over new inputs, and getCondition and getPredicate build an equivalent
 * scalar CompareNode. canonical folds a comparison of two broadcast constants into a broadcast of
 * 1 or 0. isNonNegativeCheck and createSignCheck look at whether integer element stamps can be
 * negative.
 */
package com.oracle.graal.enterprise.compare;

import java.util.ArrayList;
import java.util.List;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.LogicConstantNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

import com.oracle.graal.enterprise.vector2.VectorBroadcastNode;
import com.oracle.graal.enterprise.lanes.LaneVectorStamp;
import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.vectorlir.VectorLirGenerator;
import com.oracle.graal.enterprise.nodes.ValueCombiner;
import com.oracle.graal.enterprise.nodes.VectorIntegerNode;
import com.oracle.graal.enterprise.nodes.VectorLowering;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.vector.nodes.lowered.iterator.ConsumerListIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.LoweredVectorIterator;
import com.oracle.graal.vector.nodes.type.VectorStamp;

/**
 * This node compares two vectors under a condition.
 */
@NodeInfo(allowedUsageTypes = InputType.Condition, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.", nameTemplate = "CompareVector {p#condition/s}")
public class VectorCompareNode extends VectorIntegerNode implements VectorLirGenerator, VectorLowering, ValueCombiner, MutablePhi, Canonicalizable {
    public static final NodeClass<VectorCompareNode> TYPE = NodeClass.create(VectorCompareNode.class);
    @Node.Input ValueNode left;
    @Node.Input ValueNode right;
    /**
     * Not a graph input, so setCondition can change it in place while both operands stay as they
     * are.
     */
    CanonicalCondition condition;
    /**
     * createCompare and canonical pass this only on the floating-point path, while emitVector
     * always forwards it to the arithmetic tool.
     */
    boolean unorderedIsTrue;

    public VectorCompareNode(CanonicalCondition condition, ValueNode left, ValueNode right, boolean unorderedIsTrue) {
        // The stamp is computed from the operands before the fields are set, so both operands must
        // already carry stamps when the node is built.
        super(TYPE, commonStamp(left, right));
        this.condition = condition;
        this.left = left;
        this.right = right;
        this.unorderedIsTrue = unorderedIsTrue;
    }

    public VectorCompareNode(CanonicalCondition condition, ValueNode left, ValueNode right) {
        // Delegates with unorderedIsTrue false, so an unordered floating-point lane compares as
        // false under this form.
        this(condition, left, right, false);
    }

    public ValueNode getLeft() {
        return left;
    }

    public ValueNode getRight() {
        return right;
    }

    public CanonicalCondition getCanonicalCondition() {
        return condition;
    }

    public void setCondition(CanonicalCondition condition) {
        this.condition = condition;
    }

    public boolean isUnorderedIsTrue() {
        return this.unorderedIsTrue;
    }

    /**
     * Only the assertions look at the right stamp; the result comes from defaultStamp(left) alone.
     * Both sides must belong to the same stamp family, either VectorStamp or LaneVectorStamp.
     */
    private static Stamp commonStamp(ValueNode left, ValueNode right) {
        Stamp leftStamp = left.stamp(NodeView.DEFAULT);
        Stamp rightStamp = right.stamp(NodeView.DEFAULT);
        if (leftStamp instanceof VectorStamp) {
            assert rightStamp instanceof VectorStamp;
        } else if (leftStamp instanceof LaneVectorStamp) {
            assert rightStamp instanceof LaneVectorStamp;
        }
        return defaultStamp(left);
    }

    @Override
    public List<? extends ValueNode> getValueInputs() {
        // A new list is built on each call, left before right, which matches the argument order
        // expected by combine and withInputs.
        ArrayList<ValueNode> list = new ArrayList<>();
        list.add(left);
        list.add(right);
        return list;
    }

    @Override
    public FloatingNode asNode() {
        return this;
    }

    @Override
    public LoweredVectorIterator lower(AnchoringNode mainLoopExit, TargetDescription target) {
        return ConsumerListIterator.create(this, mainLoopExit, target);
    }

    @Override
    public LoweredVectorIterator lower(AbstractMergeNode merge, AnchoringNode mainLoopExit, TargetDescription target) {
        return ConsumerListIterator.create(this, merge, mainLoopExit, target);
    }

    @Override
    public ValueNode combine(ValueNode... values) {
        assert values.length == 2;
        // addWithoutUnique always adds a new node, whereas withInputs goes through unique and may
        // get back an equal node that is already in the graph.
        return graph().addWithoutUnique(new VectorCompareNode(condition, values[0], values[1], unorderedIsTrue));
    }

    @Override
    public VectorNodeInterface transform(VectorTransformer.TransformContext context) {
        // The cast requires the left input to implement VectorNodeInterface. A setter runs only
        // when the transformer returns a different node, so usages stay untouched when nothing
        // changed.
        VectorNodeInterface newLeft = context.transform((VectorNodeInterface)left);
        if (newLeft != left) {
            setLeft(newLeft);
        }
        VectorNodeInterface newRight = context.transform((VectorNodeInterface)right);
        if (newRight != right) {
            setRight(newRight);
        }
        return this;
    }

    private void setLeft(VectorNodeInterface value) {
        // updateUsages must run before the field is overwritten, because it is passed the current
        // left as the old input. Swapping the two lines would pass the new node as both the old
        // and the new input.
        updateUsages(left, value.asNode());
        left = value.asNode();
    }

    private void setRight(VectorNodeInterface value) {
        updateUsages(right, value.asNode());
        right = value.asNode();
    }

    @Override
    public MutablePhi withInputs(ValueNode... values) {
        assert values.length == 2;
        return graph().unique(new VectorCompareNode(condition, values[0], values[1], unorderedIsTrue));
    }

    @Override
    public void emitVector(NodeLIRBuilderTool gen, VectorArithmeticTool tool) {
        // Both operands must already have LIR operands, so they have to be emitted before this
        // node.
        Value x = gen.operand(left);
        Value y = gen.operand(right);
        Value result = tool.emitCompare(condition, x, y, unorderedIsTrue);
        gen.setResult(this, result);
    }

    @Override
    public LogicNode getCondition() {
        // Builds a scalar compare directly over the vector inputs; getPredicate instead unwraps
        // broadcasts.
        return createCompare(getLeft(), getRight());
    }

    private LogicNode createCompare(ValueNode left, ValueNode right) {
        // Only the left operand's stack kind picks the path. The integer path passes null for
        // constant reflection and ignores unorderedIsTrue.
        if (left.getStackKind().isNumericFloat()) {
            return CompareNode.createFloatCompareNode(graph(), getCanonicalCondition(), left, right, isUnorderedIsTrue(), NodeView.DEFAULT);
        } else {
            return CompareNode.createCompareNode(graph(), getCanonicalCondition(), left, right, null, NodeView.DEFAULT);
        }
    }

    @Override
    public LogicNode getPredicate() {
        // A scalar predicate exists only when both sides are broadcasts, so that each lane
        // compares the same pair of scalars. In every other case the result is null.
        if (getLeft() instanceof VectorBroadcastNode && getRight() instanceof VectorBroadcastNode) {
            return createCompare(((VectorBroadcastNode) getLeft()).getValue(), ((VectorBroadcastNode) getRight()).getValue());
        }
        return null;
    }

    @Override
    public int estimateCost(VectorLengthProvider provider, int length) {
        // Delegates to the static overload so that the stamp and condition can be supplied
        // independently of a node instance.
        return estimateCost(stamp, condition, provider, length);
    }

    protected static int estimateCost(Stamp stamp, CanonicalCondition condition, VectorLengthProvider provider, int length) {
        Stamp elementStamp;
        // The element stamp comes from the scalar stamp of a VectorStamp, or from lane 0 of a
        // LaneVectorStamp. Any other stamp costs a flat 1 without asking the provider.
        if (stamp instanceof VectorStamp) {
            elementStamp = ((VectorStamp) stamp).getScalarStamp();
        } else if (stamp instanceof LaneVectorStamp) {
            elementStamp = ((LaneVectorStamp) stamp).getLaneStamp(0);
        } else {
            return 1;
        }
        return provider.getCompareVectorLength(elementStamp, condition, length);
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // Example: broadcast 3 and broadcast 5 under LT fold to a logic constant true. The node
        // then becomes a broadcast of 1 in the element stamp, and a false result gives a broadcast
        // of 0.
        if (left instanceof VectorBroadcastNode && ((VectorBroadcastNode) left).getValue() instanceof ConstantNode &&
            right instanceof VectorBroadcastNode && ((VectorBroadcastNode) right).getValue() instanceof ConstantNode) {
            ConstantNode nl = (ConstantNode) ((VectorBroadcastNode) left).getValue();
            ConstantNode nr = (ConstantNode) ((VectorBroadcastNode) right).getValue();
            LogicNode condition;
            if (nl.getStackKind().isNumericFloat()) {
                // These factories take no graph argument, unlike those in createCompare.
                condition = CompareNode.createFloatCompareNode(getCanonicalCondition(), nl, nr, isUnorderedIsTrue(), NodeView.DEFAULT);
            } else {
                condition = CompareNode.createCompareNode(getCanonicalCondition(), nl, nr, null, NodeView.DEFAULT);
            }
            // With two constant operands the factory must produce a LogicConstantNode, so
            // isTautology alone decides between true and false.
            assert condition instanceof LogicConstantNode : "comparison of constants should yield a logic constant node, got: " + condition;
            if (condition.isTautology()) {
                ConstantNode trueNode = ConstantNode.forIntegerStamp(getElementStamp(), 1);
                return new VectorBroadcastNode(trueNode);
            } else {
                ConstantNode falseNode = ConstantNode.forIntegerStamp(getElementStamp(), 0);
                return new VectorBroadcastNode(falseNode);
            }
        }
        return this;
    }

    public boolean isNonNegativeCheck(VectorLengthProvider provider) {
        // Only an unsigned below (BT) comparison qualifies, and any other condition returns false
        // at once.
        if (condition != CanonicalCondition.BT) {
            return false;
        }
        Stamp stamp = ((VectorNodeInterface)getRight()).getVectorStamp().getScalarStamp();
        // Integer.MAX_VALUE is used as the length in both provider queries, so the two conditions
        // are compared under the same length argument.
        int length = Integer.MAX_VALUE;
        int nonNegativeLength = provider.getCompareVectorLength(stamp, CanonicalCondition.BT, length);
        int negativeLength = provider.getCompareVectorLength(stamp, CanonicalCondition.LT, length);
        // Returns true only when the provider's value for BT is strictly smaller than for LT. The
        // right operand's element stamp must also be unable to hold a negative value.
        if (nonNegativeLength >= negativeLength) {
            return false;
        }
        // The cast assumes an integer element stamp, and it is reached only after the BT test
        // passes.
        IntegerStamp integerStamp = (IntegerStamp) stamp;
        if (integerStamp.canBeNegative()) {
            return false;
        }
        return true;
    }

    /**
     * Returns a lane-wise {@code left < 0} comparison if the left element stamp can be negative,
     * otherwise null.
     */
    public VectorIntegerNode createSignCheck(StructuredGraph graph) {
        // The cast assumes the left input is a VectorNodeInterface with an integer scalar stamp.
        Stamp stamp = ((VectorNodeInterface)getLeft()).getVectorStamp().getScalarStamp();
        IntegerStamp integerStamp = (IntegerStamp) stamp;
        if (integerStamp.canBeNegative()) {
            // The zero is broadcast with the same element stamp as left, so both operands of the
            // new LT compare share one element type.
            ValueNode zero = graph().unique(new VectorBroadcastNode(ConstantNode.forIntegerStamp(stamp, 0, graph())));
            return graph.unique(new VectorCompareNode(CanonicalCondition.LT, left, zero));
        }
        return null;
    }
}
