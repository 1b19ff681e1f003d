package com.oracle.graal.enterprise.inversion;

import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.IntegerDivRemNode;
import org.graalvm.compiler.nodes.calc.SignedDivNode;
import org.graalvm.compiler.nodes.calc.UnsignedDivNode;
import org.graalvm.compiler.nodes.calc.UnsignedRemNode;
import org.graalvm.compiler.nodes.calc.UnsignedRightShiftNode;
import org.graalvm.compiler.phases.common.OptimizeDivPhase;
import org.graalvm.compiler.replacements.nodes.arithmetic.UnsignedMulHighNode;

/**
 * Optimizes integer division and remainder by a non-zero constant. Remainders are rewritten
 * first, then signed divisions are handed to {@link OptimizeDivPhase} and unsigned divisions are
 * replaced by a multiply-high with a magic constant followed by shifts.
 */
public class DivByConstantOptimizePhase extends OptimizeDivPhase {

    /**
     * Running the remainder loop first means any division nodes it adds are already in the graph
     * when the second loop walks it, so they are also optimized.
     */
    @Override
    protected void run(StructuredGraph graph) {
        // Rewrite remainders by constants first.
        for (IntegerDivRemNode node : graph.getNodes(IntegerDivRemNode.TYPE)) {
            if (node.getOp() == IntegerDivRemNode.Op.REM && divByNonZeroConstant(node)) {
                optimizeRem(node);
            }
        }

        // Now apply for signed and unsigned division.
        for (IntegerDivRemNode node : graph.getNodes(IntegerDivRemNode.TYPE)) {
            if (divByNonZeroConstant(node)) {
                if (node instanceof SignedDivNode) {
                    optimizeSignedDiv((SignedDivNode) node);
                } else if (node instanceof UnsignedDivNode) {
                    optimizeUnsignedDiv((UnsignedDivNode) node);
                }
            }
        }
    }

    @Override
    protected ValueNode createDiv(IntegerDivRemNode node) {
        if (node instanceof UnsignedRemNode) {
            // An unsigned remainder is rewritten with an unsigned quotient.
            return UnsignedDivNode.create(node.getX(), node.getY(), node.getZeroCheck(), NodeView.DEFAULT);
        }
        return super.createDiv(node);
    }

    // Unsigned div by const optimization.

    /**
     * Multiplier and shift that replace an unsigned division by a constant. {@code needsAdd} marks
     * a multiplier that does not fit into the operand width and needs an extra subtract, shift and
     * add step.
     */
    private static class MagicParams {
        public long multiplier;
        public boolean needsAdd;
        public int shift;
    }

    /**
     * Searches the multiplier and shift for an unsigned division by {@code divisor} at the given
     * bit width.
     */
    private static MagicParams computeMagicParams(long divisor, int bits) {
        // For 64 bits, 1L << 64 would shift by 0 in Java and give a mask of 0, so all ones is used
        // directly.
        long mask = bits == 64 ? -1L : (1L << bits) - 1;

        MagicParams result = new MagicParams();
        result.needsAdd = false;
        // mlo is (2^bits - divisor) mod divisor. mloMax is then the largest value within the width
        // that is one less than a multiple of divisor. For divisor 3 at 32 bits, mlo is 1 and
        // mloMax is 2^32 - 2.
        long mlo = Long.remainderUnsigned(-divisor & mask, divisor);
        long mloMax = mask - mlo;
        int p = bits - 1;
        long highBit = 1L << p;
        // qlo and rlo start as the quotient and remainder of 2^(bits-1) / mloMax. Each loop pass
        // doubles the dividend and updates them in place, with no full-width division.
        long qlo = Long.divideUnsigned(highBit, mloMax);
        long rlo = highBit - qlo * mloMax;

        // qhi and rhi are the quotient and remainder of (2^p - 1) / divisor, also updated per
        // doubling of 2^p.
        long qhi = Long.divideUnsigned(highBit - 1, divisor);
        long rhi = highBit - 1 - qhi * divisor;

        long delta;
        do {
            // p is capped at 2 * bits, so the resulting shift is at most bits.
            p++;
            if (Long.compareUnsigned(rlo, mloMax - rlo) >= 0) {
                qlo = ((qlo << 1) + 1) & mask;
                rlo = ((rlo << 1) - mloMax) & mask;
            } else {
                qlo = (qlo << 1) & mask;
                rlo = (rlo << 1) & mask;
            }
            if (Long.compareUnsigned(rhi + 1, divisor - rhi) >= 0) {
                // qhi is about to double past the operand width, so the multiplier has an implied
                // extra top bit and needs the add sequence.
                if (Long.compareUnsigned(qhi, highBit - 1) >= 0) {
                    result.needsAdd = true;
                }
                qhi = ((qhi << 1) + 1) & mask;
                rhi = ((rhi << 1) + 1 - divisor) & mask;
            } else {
                if (Long.compareUnsigned(qhi, highBit) >= 0) {
                    result.needsAdd = true;
                }
                qhi = (qhi << 1) & mask;
                rhi = ((rhi << 1) + 1) & mask;
            }
            delta = (divisor - 1) - rhi;
        } while (p < bits * 2 && (Long.compareUnsigned(qlo, delta) < 0 || (qlo == delta && rlo == 0)));

        // Example: divisor 3 at 32 bits ends with p = 33, multiplier 2863311531, shift 1, needsAdd
        // false. x / 3 is then mulhi(x, 2863311531) >>> 1, so 9 gives 6 >>> 1 = 3.
        result.multiplier = qhi + 1;
        result.shift = p - bits;
        return result;
    }

    /**
     * Replaces an unsigned division by a constant with a multiply-high and shifts.
     */
    private static void optimizeUnsignedDiv(UnsignedDivNode node) {
        StructuredGraph graph = node.graph();
        long divisor = node.getY().asJavaConstant().asLong();
        int bits = ((IntegerStamp) node.getX().stamp(NodeView.DEFAULT)).getBits();
        MagicParams magic = computeMagicParams(bits == 64 ? divisor : divisor & ((1L << bits) - 1), bits);
        ConstantNode m = ConstantNode.forIntegerBits(bits, magic.multiplier, graph);
        UnsignedMulHighNode integerBinding = new UnsignedMulHighNode(m, node.getX());
        ValueNode replacement = (ValueNode) graph.unique(integerBinding);
        if (magic.needsAdd) {
            // The multiplier does not fit into the operand width, so the product is fixed up
            // with a subtract, shift and add.
            assert magic.shift > 0;
            // (x - q) >>> 1 + q equals (x + q) >>> 1 without overflowing the width. That uses up
            // one bit of the shift, hence the assert and the remaining shift - 1.
            ValueNode s = UnsignedRightShiftNode.create(BinaryArithmeticNode.sub(graph, node.getX(), replacement, NodeView.DEFAULT), ConstantNode.forInt(1, graph), NodeView.DEFAULT);
            s = (ValueNode) graph.maybeAddOrUnique(s);
            replacement = BinaryArithmeticNode.add(graph, s, replacement, NodeView.DEFAULT);
            if (magic.shift > 1) {
                ValueNode s2 = UnsignedRightShiftNode.create(replacement, ConstantNode.forInt(magic.shift - 1, graph), NodeView.DEFAULT);
                replacement = (ValueNode) graph.maybeAddOrUnique(s2);
            }
        } else if (magic.shift > 0) {
            ValueNode s = UnsignedRightShiftNode.create(replacement, ConstantNode.forInt(magic.shift, graph), NodeView.DEFAULT);
            replacement = (ValueNode) graph.maybeAddOrUnique(s);
        }
        // The multiply and shifts need no zero check because the divisor is a non-zero constant,
        // so the fixed division node can be replaced by a floating value.
        graph.replaceFixedWithFloating(node, replacement);
    }
}
