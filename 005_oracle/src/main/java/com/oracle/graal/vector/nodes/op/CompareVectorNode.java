/*
 * Models an element-wise comparison of two vector inputs as a graph node whose value is used as a
 * condition, and turns that comparison into other forms on demand. During vector rewriting,
 * visitors swap its inputs through accept, while createForArchitecture and copyWithInputs rebuild
 * it with the same condition, unordered flag and operand stamp. It is lowered either by emitting a
 * vector compare through VectorArithmetic or by iterators from LoweredIteratorFactory. It can also
 * be reduced to scalar compares for the whole input pair, for one element, or for the scalars
 * behind two producer inputs, and canonicalization folds a compare of two producers into a
 * LogicProducerNode.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.architecture.OperandStamp;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.lir.VectorArithmetic;
import com.oracle.graal.vector.lir.VectorLIRLowerable;
import com.oracle.graal.vector.nodes.VectorCondition;
import com.oracle.graal.vector.nodes.VectorNodeFactoryBase.VectorNodeVisitor;
import com.oracle.graal.vector.nodes.VectorNodeMarker;
import com.oracle.graal.vector.nodes.VectorOpNode;
import com.oracle.graal.vector.nodes.VectorValueNodeBase;
import com.oracle.graal.vector.nodes.lowered.iterator.LoweredIterator;
import com.oracle.graal.vector.nodes.lowered.iterator.LoweredIteratorFactory;
import com.oracle.graal.vector.nodes.producer.LogicProducerNode;
import com.oracle.graal.vector.nodes.producer.VectorProducerNode;
import com.oracle.graal.vector.nodes.simd.VectorElementNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.nodes.type.VectorMaskStamp;

import java.util.ArrayList;
import java.util.List;

import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.PrimitiveStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.extended.AnchoringNode;
import org.graalvm.compiler.nodes.spi.Canonicalizable;
import org.graalvm.compiler.nodes.spi.CanonicalizerTool;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * Compare vector data elements according to a given condition.
 */
@NodeInfo(
        allowedUsageTypes = {InputType.Condition},
        cycles = NodeCycles.CYCLES_UNKNOWN,
        cyclesRationale = "We cannot argue about vector nodes statically.",
        size = NodeSize.SIZE_UNKNOWN,
        sizeRationale = "We cannot argue about vector nodes statically.",
        nameTemplate = "CompareVector {p#condition/s}"
)
public class CompareVectorNode extends VectorValueNodeBase implements VectorLIRLowerable, VectorNodeMarker, VectorCondition, ReconstructableNode, Canonicalizable {
    public static final NodeClass<CompareVectorNode> TYPE = NodeClass.create(CompareVectorNode.class);

    // Left operand; its stamp must be of the same kind as secondInput's (both masks or both plain
    // vectors), as computeStamp asserts.
    @Input
    ValueNode firstInput;

    @Input
    ValueNode secondInput;

    /**
     * The condition used to compare the elements of the vectors.
     */
    private final CanonicalCondition condition;

    /**
     * Set this flag if in case of unordered comparison (for floats) behave as if the comparison
     * returned {@code true}.
     */
    private final boolean unorderedIsTrue;

    /**
     * Vector register description to determine the width of result vectors.
     */
    private final Stamp operandStamp;

    // The stamp is computed from x and operandStamp in the super call, before any field is
    // assigned, so computeStamp works only from its arguments.
    public CompareVectorNode(CanonicalCondition condition, ValueNode x, ValueNode y, boolean unorderedIsTrue, Stamp operandStamp) {
        super(TYPE, computeStamp(x, y, operandStamp));
        this.condition = condition;
        this.firstInput = x;
        this.secondInput = y;
        this.unorderedIsTrue = unorderedIsTrue;
        this.operandStamp = operandStamp;
    }

    // With unorderedIsTrue fixed to false, a float comparison with an unordered operand does not
    // behave as true.
    public CompareVectorNode(CanonicalCondition condition, ValueNode x, ValueNode y, Stamp operandStamp) {
        this(condition, x, y, false, operandStamp);
    }

    // Derives the operand stamp from element 0 of x's VectorStamp, so x must carry a VectorStamp
    // (otherwise the cast throws) and that element stamp must be primitive, or GraalError is
    // raised.
    public static CompareVectorNode create(CanonicalCondition condition, ValueNode x, ValueNode y, boolean unorderedIsTrue) {
        final Stamp mainStamp = ((VectorStamp) x.stamp(NodeView.DEFAULT)).getElementStamp(0);
        GraalError.guarantee(mainStamp instanceof PrimitiveStamp, "can't compute bits for %s", mainStamp);
        return new CompareVectorNode(condition, x, y, unorderedIsTrue, new OperandStamp(mainStamp));
    }

    public ValueNode getX() {
        return firstInput;
    }

    public ValueNode getY() {
        return secondInput;
    }

    public CanonicalCondition getCondition() {
        return condition;
    }

    public boolean isUnorderedIsTrue() {
        return unorderedIsTrue;
    }

    // The assertions only check that both inputs are masks or both are plain vectors; the result
    // stamp itself comes from x and the given operand stamp alone.
    private static Stamp computeStamp(ValueNode x, ValueNode y, Stamp stamp) {
        final Stamp stampX = x.stamp(NodeView.DEFAULT);
        final Stamp stampY = y.stamp(NodeView.DEFAULT);
        if (stampX instanceof VectorMaskStamp) {
            assert stampY instanceof VectorMaskStamp;
        } else if (stampX instanceof VectorStamp) {
            assert stampY instanceof VectorStamp;
        }
        return computeResultStamp(x, stamp);
    }

    // Returns a new list each call, with x first and y second, the same order in which
    // createForArchitecture and copyWithInputs read args[0] and args[1].
    @Override
    public List<? extends ValueNode> getInputs() {
        final List<ValueNode> list = new ArrayList<>();
        list.add(this.firstInput);
        list.add(this.secondInput);
        return list;
    }

    @Override
    public LoweredIterator createIterator(AnchoringNode anchor, TargetDescription target) {
        return LoweredIteratorFactory.forCompare(this, anchor, target);
    }

    @Override
    public LoweredIterator createMergeIterator(AbstractMergeNode merge, AnchoringNode anchor, TargetDescription target) {
        return LoweredIteratorFactory.forCompareAtMerge(this, merge, anchor, target);
    }

    // addWithoutUnique always inserts a fresh node, whereas copyWithInputs goes through unique and
    // may hand back an equal node already in the graph.
    @Override
    public ValueNode createForArchitecture(VectorArchitecture arch, ValueNode... args) {
        assert args.length == 2;
        return (ValueNode) graph().addWithoutUnique(new CompareVectorNode(condition, args[0], args[1], unorderedIsTrue, operandStamp));
    }

    // Each input is cast to VectorOpNode before visiting, so both inputs must implement it; the
    // node itself is returned with only its inputs rewired.
    @Override
    public VectorOpNode accept(VectorNodeVisitor visitor) {
        VectorOpNode x = visitor.visit((VectorOpNode) this.firstInput);
        // The identity check skips usage updates when the visitor returns the same input.
        if (x != this.firstInput) {
            this.updateX(x);
        }
        VectorOpNode y = visitor.visit((VectorOpNode) this.secondInput);
        if (y != this.secondInput) {
            this.updateY(y);
        }
        return this;
    }

    // updateUsages must run before the field is overwritten because it needs the old input to drop
    // this node from its usages.
    public void setX(ValueNode x) {
        updateUsages(this.firstInput, x);
        this.firstInput = x;
    }

    private void updateX(VectorOpNode x) {
        this.updateUsages(this.firstInput, x.asNode());
        this.firstInput = x.asNode();
    }

    public void setY(ValueNode y) {
        this.updateUsages(this.secondInput, y);
        this.secondInput = y;
    }

    private void updateY(VectorOpNode y) {
        this.updateUsages(this.secondInput, y.asNode());
        this.secondInput = y.asNode();
    }

    @Override
    public ReconstructableNode copyWithInputs(ValueNode... args) {
        assert args.length == 2;
        return graph().unique(new CompareVectorNode(condition, args[0], args[1], unorderedIsTrue, operandStamp));
    }

    // Both inputs must already have LIR operands; the compare result becomes this node's operand
    // for its users.
    @Override
    public void generate(NodeLIRBuilderTool gen, VectorArithmetic arithmetic) {
        final Value x = gen.operand(this.firstInput);
        final Value y = gen.operand(this.secondInput);
        gen.setResult(this, arithmetic.emitVectorCompare(condition, x, y, unorderedIsTrue));
    }

    @Override
    public LogicNode toScalarCondition() {
        return createCompare(this.getX(), this.getY());
    }

    // Extracts element index from each input through VectorElementNode, reusing an equal
    // extraction node if the graph already holds one, and compares the two scalars.
    @Override
    public LogicNode toElementCondition(int index) {
        return createCompare((ValueNode) graph().addOrUnique(new VectorElementNode(getX(), index, 1)), (ValueNode) graph().addOrUnique(new VectorElementNode(getY(), index, 1)));
    }

    // The stack kind of x selects the compare: float kinds honour unorderedIsTrue, other kinds
    // ignore it and are built without constant reflection.
    private LogicNode createCompare(ValueNode x, ValueNode y) {
        if (x.getStackKind().isNumericFloat()) {
            return CompareNode.createFloatCompareNode(graph(), getCondition(), x, y, isUnorderedIsTrue(), NodeView.DEFAULT);
        } else {
            return CompareNode.createCompareNode(graph(), getCondition(), x, y, null, NodeView.DEFAULT);
        }
    }

    // Yields null unless both inputs are VectorProducerNodes, so callers must handle a null
    // result.
    @Override
    public LogicNode toProducerCondition() {
        if (this.getX() instanceof VectorProducerNode && this.getY() instanceof VectorProducerNode) {
            return this.createCompare(((VectorProducerNode) this.getX()).getScalar(), ((VectorProducerNode) this.getY()).getScalar());
        }
        return null;
    }

    // Passes this node's own stamp, not the operandStamp field, into lengthFor.
    @Override
    public int getSupportedLength(VectorArchitecture arch, int elements) {
        return lengthFor(stamp, condition, arch, elements);
    }

    // Picks the element stamp from a mask's operand stamp or from element 0 of a vector stamp and
    // asks the architecture how many elements it can compare under condition; any other stamp
    // gives 1. The chosen stamp must be an OperandStamp or the cast throws.
    protected static int lengthFor(Stamp operandStamp, CanonicalCondition condition, VectorArchitecture arch, int elements) {
        final OperandStamp mainStamp;
        if (operandStamp instanceof VectorMaskStamp) {
            mainStamp = (OperandStamp) ((VectorMaskStamp) operandStamp).getOperandStamp();
        } else if (operandStamp instanceof VectorStamp) {
            mainStamp = (OperandStamp) ((VectorStamp) operandStamp).getElementStamp(0);
        } else {
            return 1;
        }
        return arch.getSupportedCompareLength(mainStamp.getElement(), condition, elements);
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        if (this.firstInput instanceof VectorProducerNode && this.secondInput instanceof VectorProducerNode) {
            final ValueNode x = ((VectorProducerNode) this.firstInput).getScalar();
            final ValueNode y = ((VectorProducerNode) this.secondInput).getScalar();
            final LogicNode comparison;
            // Same float and integer split as createCompare, but built without a graph, leaving
            // insertion to the canonicalizer that receives the returned node.
            if (x.getStackKind().isNumericFloat()) {
                comparison = CompareNode.createFloatCompareNode(this.getCondition(), x, y, this.isUnorderedIsTrue(), NodeView.DEFAULT);
            } else {
                comparison = CompareNode.createCompareNode(this.getCondition(), x, y, null, NodeView.DEFAULT);
            }
            return new LogicProducerNode(comparison);
        } else {
            // Returning this node itself tells the canonicalizer nothing changed.
            return this;
        }
    }
}
