/*
 * Represents a lane-wise comparison of two vector operands as a condition value, and turns it into
 * other forms on request. It can become a scalar compare over the whole operands or over one lane,
 * vector LIR, or an iterator form built by IteratorLoweringSupport. It can also be rebuilt as a
 * copy with new operands. The condition, the unordered flag and the vector stamp are fixed at
 * construction and passed into every copy, so rebuilt nodes compare the same way. Canonicalization
 * folds a compare of two fills into one scalar compare wrapped in a LogicFillNode. Inputs are
 * replaced only through setters that also move the usage edges.
 */
package com.oracle.graal.vector.nodes.op;

import java.util.ArrayList;
import java.util.List;

import com.oracle.graal.vector.architecture.LogicStamp;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.lir.VectorArithmeticTool;
import com.oracle.graal.vector.lir.VectorLIRLowerable;
import com.oracle.graal.vector.nodes.VectorIteratorLowering;
import com.oracle.graal.vector.nodes.VectorLogicNode;
import com.oracle.graal.vector.nodes.VectorOpFactory;
import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLoweringResult;
import com.oracle.graal.vector.nodes.lowered.iterator.IteratorLoweringSupport;
import com.oracle.graal.vector.nodes.producer.LogicFillNode;
import com.oracle.graal.vector.nodes.producer.VectorFillNode;
import com.oracle.graal.vector.nodes.simd.SimdStamp;

import jdk.graal.compiler.core.common.calc.CanonicalCondition;
import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.LogicNegationNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.extended.AnchoringNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.Value;

/**
 * The node may be used only as a Condition input, so other nodes consume it as a logic value, not
 * as data.
 */
@NodeInfo(allowedUsageTypes = {InputType.Condition}, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.",
                size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.",
                nameTemplate = "CompareVector {p#condition/s}")
public class VectorCompareNode extends VectorLogicNode implements VectorLIRLowerable, VectorIteratorLowering, VectorOpFactory, VectorNaryOp, Canonicalizable {

    public static final NodeClass<VectorCompareNode> TYPE = NodeClass.create(VectorCompareNode.class);

    @Input ValueNode left;
    @Input ValueNode right;
    // Applied to every lane and carried unchanged into each node built from this one.
    private final CanonicalCondition condition;
    // Passed to the float compare factories and to the vector LIR compare; the integer compare
    // paths never read it.
    private final boolean unorderedIsTrue;
    // Kept so that createForArchitecture and withOperands can rebuild the node with the same stamp
    // input instead of deriving it again.
    private final Stamp vectorStamp;

    public VectorCompareNode(CanonicalCondition condition, ValueNode left, ValueNode right, boolean unorderedIsTrue, Stamp vectorStamp) {
        super(TYPE, computeStamp(left, right, vectorStamp));
        this.condition = condition;
        this.left = left;
        this.right = right;
        this.unorderedIsTrue = unorderedIsTrue;
        this.vectorStamp = vectorStamp;
    }

    public VectorCompareNode(CanonicalCondition condition, ValueNode left, ValueNode right, Stamp vectorStamp) {
        this(condition, left, right, false, vectorStamp);
    }

    // Takes lane 0 of the left operand's SimdStamp, so left must carry a SimdStamp or the cast
    // throws; the right operand is not inspected. A non-primitive lane stamp fails the guarantee
    // before any node is built.
    public static VectorCompareNode create(CanonicalCondition condition, ValueNode left, ValueNode right, boolean unorderedIsTrue) {
        Stamp stamp = ((SimdStamp) left.stamp(NodeView.DEFAULT)).getComponent(0);
        GraalError.guarantee(stamp instanceof PrimitiveStamp, "can't compute bits for %s", stamp);

        return new VectorCompareNode(condition, left, right, unorderedIsTrue, new LogicStamp(stamp));
    }

    public ValueNode getLeft() {
        return left;
    }

    public ValueNode getRight() {
        return right;
    }

    public CanonicalCondition getCondition() {
        return condition;
    }

    public boolean isUnorderedIsTrue() {
        return unorderedIsTrue;
    }

    // Operands must share a stamp family, vector or SIMD; this is checked only when assertions are
    // on. The result depends only on the left operand and the given vector stamp.
    private static Stamp computeStamp(ValueNode left, ValueNode right, Stamp vectorStamp) {
        Stamp leftStamp = left.stamp(NodeView.DEFAULT);
        Stamp rightStamp = right.stamp(NodeView.DEFAULT);
        if (leftStamp instanceof com.oracle.graal.vector.nodes.type.VectorStamp) {
            assert rightStamp instanceof com.oracle.graal.vector.nodes.type.VectorStamp : rightStamp;
        } else if (leftStamp instanceof com.oracle.graal.vector.nodes.simd.SimdStamp) {
            assert rightStamp instanceof com.oracle.graal.vector.nodes.simd.SimdStamp : rightStamp;
        }
        return stampFor(left, vectorStamp);
    }

    // A fresh list each call, left then right; this order matches nodes[0] and nodes[1] in
    // createForArchitecture and withOperands.
    @Override
    public List<? extends ValueNode> getInputs() {
        List<ValueNode> list = new ArrayList<>();
        list.add(left);
        list.add(right);
        return list;
    }

    @Override
    public IteratorLoweringResult lowerToIterator(AnchoringNode anchor, TargetDescription target) {
        return IteratorLoweringSupport.lowerCompare(this, anchor, target);
    }

    @Override
    public IteratorLoweringResult lowerToIteratorAtMerge(AbstractMergeNode merge, AnchoringNode anchor, TargetDescription target) {
        return IteratorLoweringSupport.lowerCompareAtMerge(this, merge, anchor, target);
    }

    // The architecture argument is ignored. addWithoutUnique always inserts a new node, whereas
    // withOperands uses unique and may return an equal node already in the graph.
    @Override
    public ValueNode createForArchitecture(VectorArchitecture arch, ValueNode... nodes) {
        assert nodes.length == 2 : nodes;
        return graph().addWithoutUnique(new VectorCompareNode(condition, nodes[0], nodes[1], unorderedIsTrue, vectorStamp));
    }

    // Each operand is lowered through the context, and an input is swapped only when lowering
    // returned a different node. The result is always this node, so its identity survives
    // lowering. Both inputs must be VectorValueNodes or the casts throw.
    @Override
    public com.oracle.graal.vector.nodes.VectorValueNode lower(com.oracle.graal.vector.nodes.VectorLowerable.LoweringContext ctx) {
        com.oracle.graal.vector.nodes.VectorValueNode newLeft = ctx.lowerInput((com.oracle.graal.vector.nodes.VectorValueNode) this.left);
        if (newLeft != this.left) {
            updateLeft(newLeft);
        }
        com.oracle.graal.vector.nodes.VectorValueNode newRight = ctx.lowerInput((com.oracle.graal.vector.nodes.VectorValueNode) this.right);
        if (newRight != this.right) {
            updateRight(newRight);
        }
        return this;
    }

    // updateUsages runs before the field changes, so the old input loses this usage and the new
    // one gains it; assigning the field alone would leave the usage lists stale.
    public void setLeft(ValueNode value) {
        updateUsages(left, value);
        left = value;
    }

    private void updateLeft(com.oracle.graal.vector.nodes.VectorValueNode value) {
        updateUsages(left, value.asNode());
        left = value.asNode();
    }

    public void setRight(ValueNode value) {
        updateUsages(right, value);
        right = value;
    }

    private void updateRight(com.oracle.graal.vector.nodes.VectorValueNode value) {
        updateUsages(right, value.asNode());
        right = value.asNode();
    }

    @Override
    public VectorNaryOp withOperands(ValueNode... nodes) {
        assert nodes.length == 2 : nodes;
        return (VectorNaryOp) graph().unique(new VectorCompareNode(condition, nodes[0], nodes[1], unorderedIsTrue, vectorStamp));
    }

    // gen.operand must already hold values for both inputs, so the operands have to be emitted
    // before this node.
    @Override
    public void emitVectorLIR(NodeLIRBuilderTool gen, VectorArithmeticTool tool) {
        Value x = gen.operand(left);
        Value y = gen.operand(right);
        gen.setResult(this, tool.emitVectorCompare(condition, x, y, unorderedIsTrue));
    }

    // Builds one scalar compare directly over the two vector operands, through the same
    // float-or-integer choice as per-lane compares.
    @Override
    public LogicNode isTrueCondition() {
        return createCompare(getLeft(), getRight());
    }

    // Builds extract nodes from each operand with arguments i and 1, reusing equal extracts
    // through addOrUnique, and compares them; for i = 2, the extracts at 2 of left and right are
    // compared.
    @Override
    public LogicNode compareLane(int i) {
        return createCompare(
                        (ValueNode) graph().addOrUnique(new com.oracle.graal.vector.nodes.simd.VectorExtractNode(getLeft(), i, 1)),
                        (ValueNode) graph().addOrUnique(new com.oracle.graal.vector.nodes.simd.VectorExtractNode(getRight(), i, 1)));
    }

    // The choice depends only on the left value's stack kind: a float or double kind gives a float
    // compare that honours the unordered flag, and anything else gives an integer compare with no
    // constant reflection.
    private LogicNode createCompare(ValueNode left, ValueNode right) {
        if (left.getStackKind().isNumericFloat()) {
            return CompareNode.createFloatCompareNode(graph(), getCondition(), left, right, isUnorderedIsTrue(), NodeView.DEFAULT);
        } else {
            return  CompareNode.createCompareNode(graph(), getCondition(), left, right, null, NodeView.DEFAULT);
        }
    }

    @Override
    public LogicNode isAllZero() {
        // This only succeeds when both operands are fills; it then returns the negated scalar
        // compare of the two fill inputs. Null means no scalar form exists.
        if (getLeft() instanceof com.oracle.graal.vector.nodes.producer.VectorFillNode && getRight() instanceof com.oracle.graal.vector.nodes.producer.VectorFillNode) {
            // The compare goes through createCompare, so float fills keep the unordered flag, and
            // the negation is deduplicated through addOrUnique.
            return graph().addOrUnique(new LogicNegationNode(createCompare(
                            ((com.oracle.graal.vector.nodes.producer.VectorFillNode) getLeft()).getInput(),
                            ((com.oracle.graal.vector.nodes.producer.VectorFillNode) getRight()).getInput())));
        } else {
            return null;
        }
    }

    // Delegates to costOf with this node's own stamp and condition.
    @Override
    public int lanesFor(VectorArchitecture arch, int vectorLength) {
        return costOf(stamp, condition, arch, vectorLength);
    }

    // Finds the LogicStamp element from either stamp family and asks the architecture for its
    // compare lane count. A stamp of any other kind yields 1. The element is cast to LogicStamp,
    // so a different element stamp throws.
    protected static int costOf(Stamp stamp, CanonicalCondition condition, VectorArchitecture arch, int vectorLength) {
        LogicStamp logicStamp;
        if (stamp instanceof com.oracle.graal.vector.nodes.type.VectorStamp) {
            logicStamp = (LogicStamp) ((com.oracle.graal.vector.nodes.type.VectorStamp) stamp).getElementStamp();
        } else if (stamp instanceof com.oracle.graal.vector.nodes.simd.SimdStamp) {
            logicStamp = (LogicStamp) ((com.oracle.graal.vector.nodes.simd.SimdStamp) stamp).getComponent(0);
        } else {
            return 1;
        }
        return arch.compareLanes(logicStamp.getBase(), condition, vectorLength);
    }

    // The factories used here take no graph, so the new compare and fill are not yet in the graph
    // and are handed to the canonicalizer. isAllZero, by contrast, adds its nodes itself.
    @Override
    public Node canonical(CanonicalizerTool tool) {
        // Two broadcast scalars can be compared once and the result broadcast.
        if (left instanceof VectorFillNode && right instanceof VectorFillNode) {
            // These locals shadow the fields; from here on, left and right mean the fill inputs,
            // not the vectors.
            ValueNode left = ((VectorFillNode) this.left).getInput();
            ValueNode right = ((VectorFillNode) this.right).getInput();
            LogicNode logic;
            if (left.getStackKind().isNumericFloat()) {
                logic = CompareNode.createFloatCompareNode(getCondition(), left, right, isUnorderedIsTrue(), NodeView.DEFAULT);
            } else {
                logic = CompareNode.createCompareNode(getCondition(), left, right, null, NodeView.DEFAULT);
            }
            return new LogicFillNode(logic);
        } else {
            return this;
        }
    }
}
