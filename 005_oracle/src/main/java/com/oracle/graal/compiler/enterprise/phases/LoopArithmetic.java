package com.oracle.graal.compiler.enterprise.phases;

import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.calc.IntegerBelowNode;
import org.graalvm.compiler.nodes.calc.NarrowNode;
import org.graalvm.compiler.nodes.calc.NegateNode;
import org.graalvm.compiler.nodes.calc.SignExtendNode;
import org.graalvm.compiler.nodes.calc.SubNode;
import org.graalvm.compiler.nodes.calc.UnsignedDivNode;
import org.graalvm.compiler.nodes.calc.ZeroExtendNode;
import org.graalvm.compiler.nodes.loop.CountedLoopInfo;
import org.graalvm.compiler.nodes.loop.DerivedConvertedInductionVariable;
import org.graalvm.compiler.nodes.loop.DerivedInductionVariable;
import org.graalvm.compiler.nodes.loop.InductionVariable;
import org.graalvm.compiler.nodes.loop.LoopEx;

/**
 * Arithmetic utilities used by the strip mining transformation.
 *
 */
public class LoopArithmetic {
    /**
     * True for long values.
     */
    public static boolean isLongValue(ValueNode node) {
        return IntegerStamp.getBits(node.stamp(NodeView.DEFAULT)) == 64;
    }

    /**
     * True for int values.
     */
    public static boolean isIntValue(ValueNode node) {
        return IntegerStamp.getBits(node.stamp(NodeView.DEFAULT)) == 32;
    }

    /**
     * Checks whether {@code strideInt / |tripCount - initInt|} multiplied by {@code stride}
     * overflows 32 bits.
     */
    public static boolean willMultiplyOverflow(int initInt, int strideInt, int tripCount, int stride) {
        // Callers must pass tripCount different from initInt, or the integer division throws
        // ArithmeticException. The quotient truncates: init 0, strideInt 10, tripCount 4 gives 10
        // / 4 = 2, then 2 * stride is checked against 32 bits.
        if (IntegerStamp.multiplicationOverflows(strideInt / Math.abs(tripCount - initInt), stride, 32)) {
            return true;
        }
        return false;
    }

    /**
     * Checks that {@code iv} is a derived induction variable from {@code originIv}.
     *
     * @param iv potentially derived induction variable
     * @param originIv origin induction variable
     */
    public static boolean isDerivedChainFrom(InductionVariable iv, InductionVariable originIv) {
        InductionVariable inductionVariable = iv;
        // Nodes are compared by identity, and iv equal to originIv is already true. The first
        // non-derived variable on the walk ends it with false.
        while (inductionVariable != originIv) {
            if (inductionVariable instanceof DerivedInductionVariable) {
                inductionVariable = ((DerivedInductionVariable) inductionVariable).getBase();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates an int induction variable with the given initial value and stride.
     */
    public static ValuePhiNode createIntPhi(StructuredGraph graph, LoopBeginNode loopBegin, int init, int stride) {
        // The phi must be a new node, so it is added without value numbering. Its inputs are
        // ordered: the entry value first, then the backedge value.
        ValuePhiNode phi = graph.addWithoutUnique(new ValuePhiNode(IntegerStamp.create(32), loopBegin));
        phi.addInput(ConstantNode.forInt(init, graph));
        // The backedge value is phi + stride. For example, init 0 and stride 2 give 0, 2, 4, and
        // so on.
        phi.addInput(graph.addOrUnique(BinaryArithmeticNode.add(phi, ConstantNode.forIntegerBits(32, stride, graph))));
        return phi;
    }

    /**
     * If the value is a sign extension to 64 bits, then return the un-extended value, else the
     * value itself.
     *
     * @param v value to test
     * @param must require a value that is not extended to be an int value
     */
    public static ValueNode unwrapSignExtend(ValueNode v, boolean must) {
        if (v instanceof SignExtendNode) {
            SignExtendNode s = (SignExtendNode) v;
            // Only 64-bit sign extensions are expected here; when assertions are enabled, any
            // other width fails.
            assert s.getResultBits() == 64;
            v = s.getValue();
        } else {
            // With must set, a value that is not extended has to be 32-bit already.
            assert !must || ((IntegerStamp) v.stamp(NodeView.DEFAULT)).getBits() == 32;
        }
        return v;
    }

    /**
     * If the induction variable is derived via 32 to 64 bit sign or zero extensions, then the base
     * induction variable is returned. Otherwise the induction variable is returned unchanged.
     */
    public static InductionVariable stripConversions(InductionVariable iv) {
        InductionVariable base = iv;
        // Only exact 32-to-64 sign or zero extensions are peeled. A 16-to-64 extension or a
        // narrowing stops the walk at that variable.
        while (base instanceof DerivedConvertedInductionVariable) {
            DerivedConvertedInductionVariable convertedIV = (DerivedConvertedInductionVariable) base;
            ValueNode v = convertedIV.valueNode();
            if (v instanceof SignExtendNode) {
                SignExtendNode signExtendNode = (SignExtendNode) v;
                if (signExtendNode.getInputBits() == 32 && signExtendNode.getResultBits() == 64) {
                    base = convertedIV.getBase();
                    continue;
                }
            } else if (v instanceof ZeroExtendNode) {
                ZeroExtendNode zeroExtendNode = (ZeroExtendNode) v;
                if (zeroExtendNode.getInputBits() == 32 && zeroExtendNode.getResultBits() == 64) {
                    base = convertedIV.getBase();
                    continue;
                }
            }
            // any other conversion ends the chain
            break;
        }
        return base;
    }

    /*
     * Clamps iv from above by the smaller of prev and limit.
     */
    public static ValueNode minWithLimit(ValueNode prev, ValueNode iv, ValueNode limit, StructuredGraph graph) {
        // The result is min(iv, min(prev, limit)). For example, prev 10, limit 7 and iv 9 give 7.
        return min(iv, minWithInputs(prev, limit, graph), graph);
    }

    /**
     * Creates a conditional node that selects {@code a} if {@code a < b}, else {@code b}.
     */
    public static ValueNode min(ValueNode a, ValueNode b, StructuredGraph graph) {
        // The comparison is the signed a < b, so equal inputs select b.
        return graph.addWithoutUnique(ConditionalNode.create(graph.addWithoutUnique(CompareNode.createCompareNode(CanonicalCondition.LT, a, b, null, NodeView.DEFAULT)), a, b, NodeView.DEFAULT));
    }

    /**
     * Creates a conditional node that selects {@code a} if {@code a < b}, else {@code b}, adding
     * missing inputs to the graph.
     */
    public static ValueNode minWithInputs(ValueNode a, ValueNode b, StructuredGraph graph) {
        // Unlike min, this also adds a, b and the comparison to the graph when they are not yet in
        // it. Ties select b.
        return graph.addWithoutUniqueWithInputs(ConditionalNode.create(graph.addWithoutUniqueWithInputs(CompareNode.createCompareNode(CanonicalCondition.LT, a, b, null, NodeView.DEFAULT)), a, b, NodeView.DEFAULT));
    }

    /**
     * Create an unsigned minimum node.
     *
     * @param graph structured graph
     * @param a value
     * @param b value
     */
    public static ValueNode unsignedMin(ValueNode a, ValueNode b, StructuredGraph graph) {
        assert a.isAlive();
        assert b.isAlive();
        // IntegerBelowNode compares unsigned, so for ints -1 counts as the largest value:
        // unsignedMin(-1, 5) is 5.
        return graph.addWithoutUnique(ConditionalNode.create(graph.addWithoutUnique(new IntegerBelowNode(a, b)), a, b, NodeView.DEFAULT));
    }

    /**
     * Convert the long variable to a 32 bit integer.
     *
     * @param value long value
     * @param graph structured graph
     */
    public static ValueNode narrowToInt(ValueNode value, StructuredGraph graph) {
        assert value.stamp(NodeView.DEFAULT) instanceof IntegerStamp && ((IntegerStamp) value.stamp(NodeView.DEFAULT)).getBits() == 64 : "Must be long stamp" + value;
        // Keeps only the low 32 bits; 2^32 + 3 narrows to 3.
        return graph.addWithoutUnique(new NarrowNode(value, 32));
    }

    /**
     * Extend an int value to be a long value.
     *
     * @return extended value or input value if not an int value
     */
    public static ValueNode extendIfInt(ValueNode v, StructuredGraph graph) {
        assert v.stamp(NodeView.DEFAULT) instanceof IntegerStamp;
        return isIntValue(v) ? signExtendToLong(v, graph) : v;
    }

    /**
     * Extend the int variable signed to a long value.
     *
     * @param value int value
     * @param graph structured graph
     */
    public static ValueNode signExtendToLong(ValueNode value, StructuredGraph graph) {
        assert value.stamp(NodeView.DEFAULT) instanceof IntegerStamp && ((IntegerStamp) value.stamp(NodeView.DEFAULT)).getBits() == 32 : "Must be int stamp" + value;
        return graph.addWithoutUnique(new SignExtendNode(value, 64));
    }

    /**
     * Computes the number of iterations of a counted loop starting from the given value. The nodes
     * performing the computation are inserted in the graph.
     *
     * @param loopInfo the counted loop information
     * @param limitCheckedIV the value the iterations are counted from
     */
    public static ValueNode computeTripCount(CountedLoopInfo loopInfo, ValueNode limitCheckedIV) {
        LoopEx loop = loopInfo.getLimitCheckedIV().getLoop();
        StructuredGraph graph = loop.loopBegin().graph();
        // The body IV stamp sets the width of the constant one and of the arithmetic built below.
        Stamp stamp = loopInfo.getBodyIV().valueNode().stamp(NodeView.DEFAULT);

        // IV dependent values used by the computation.
        ValueNode stride;
        ValueNode dividend;
        // Counting up uses limit - start. Counting down uses start - limit with a negated stride,
        // so both dividend and stride are positive distances.
        if (loopInfo.getBodyIV().direction() == InductionVariable.Direction.Up) {
            stride = loopInfo.getBodyIV().strideNode();
            dividend = loopInfo.getTripCountLimit();
            dividend = new SubNode(dividend, limitCheckedIV);
            dividend = graph.addWithoutUnique(dividend);
        } else {
            assert loopInfo.getBodyIV().direction() == InductionVariable.Direction.Down;
            ValueNode negStride = new NegateNode(loopInfo.getBodyIV().strideNode());
            stride = graph.addWithoutUnique(negStride);
            dividend = new SubNode(limitCheckedIV, loopInfo.getTripCountLimit());
            dividend = graph.addWithoutUnique(dividend);
        }
        ConstantNode one = ConstantNode.forIntegerStamp(stamp, 1L, graph);
        // An inclusive limit is reached one more time, so one is added.
        if (loopInfo.isLimitIncluded()) {
            dividend = new AddNode(dividend, one);
            dividend = graph.addWithoutUnique(dividend);
        }
        // Adding stride - 1 rounds the division up. With start 0, exclusive limit 10 and stride 3:
        // (10 + 2) / 3 = 4 iterations (0, 3, 6, 9).
        dividend = new AddNode(dividend, graph.addWithoutUnique(new SubNode(stride, one)));
        dividend = graph.addWithoutUnique(dividend);

        // Any division node is placed before the loop entry, so the count is known before the
        // first iteration.
        ValueNode div = divideUnlessOne(graph, loop.entryPoint(), dividend, stride);

        return div;
    }

    /**
     * trip is the divisor, the stride. A constant 1 skips the division node entirely. Otherwise
     * the division is a fixed node inserted before insertionPosition.
     */
    private static ValueNode divideUnlessOne(StructuredGraph graph, FixedNode insertionPosition, ValueNode dividend, ValueNode trip) {
        if (isConstantOne(trip)) {
            return dividend;
        }
        UnsignedDivNode div = new UnsignedDivNode(dividend, trip, null);
        graph.addBeforeFixed(insertionPosition, graph.add(div));
        return div;
    }

    private static boolean isConstantOne(ValueNode tripCount) {
        // The stamp is checked before asJavaConstant, so only integer constants are read as long.
        return tripCount.isConstant() && tripCount.stamp(NodeView.DEFAULT) instanceof IntegerStamp && tripCount.asJavaConstant().asLong() == 1;
    }

}
