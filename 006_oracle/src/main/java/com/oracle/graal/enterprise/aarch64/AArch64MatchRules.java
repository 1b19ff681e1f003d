/*
 * Keeps the scalar AArch64 node match rules from folding patterns that involve vector-stamped
 * values, and adds a vector form of integer multiply-add and multiply-subtract. The shift and
 * rotate rules return null, which declines the match, when any value they touch has a VectorStamp;
 * otherwise they defer to the superclass. The multiply-add/sub rule emits a fused integer MAdd or
 * MSub through the arithmetic LIR generator when all three operands are vectors with integer
 * elements. It declines mixed or non-integer vector cases and leaves purely scalar cases to the
 * superclass.
 */
package com.oracle.graal.enterprise.aarch64;

import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.lanes.VectorStamp;

import java.util.function.Predicate;

import org.graalvm.compiler.core.aarch64.AArch64NodeMatchRules;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.match.ComplexMatchResult;
import org.graalvm.compiler.lir.aarch64.AArch64ArithmeticOp;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.BinaryNode;

/**
 * Match rules for EE AArch64
 */
public class AArch64MatchRules extends AArch64NodeMatchRules {

    public AArch64MatchRules(LIRGeneratorTool gen) {
        super(gen);
        // The vector emit paths depend on the arithmetic generator being a VectorArithmeticTool,
        // but this is checked only when assertions are enabled.
        assert gen.getArithmetic() instanceof VectorArithmeticTool;
    }

    /**
     * {@code true} if any of values has a {@link VectorStamp}.
     */
    public boolean hasVectorStamp(ValueNode... values) {
        for (ValueNode value : values) {
            if (value.stamp(NodeView.DEFAULT) instanceof VectorStamp) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@code true} iff every argument has a {@link VectorStamp} for which {@code predicate}
     * evaluates to {@code true} and the number of arguments is greater than 0.
     */
    public boolean allStampsMatch(Predicate<VectorStamp> predicate, ValueNode... values) {
        for (ValueNode value : values) {
            Stamp stamp = value.stamp(NodeView.DEFAULT);
            if (!(stamp instanceof VectorStamp)) {
                return false;
            }
            if (!predicate.test((VectorStamp) stamp)) {
                return false;
            }
        }
        // With no arguments the loop never runs, so this returns false rather than a vacuous true.
        return values.length > 0;
    }

    @Override
    protected ComplexMatchResult emitBinaryShift(AArch64ArithmeticOp op, ValueNode a, BinaryNode node) {
        // Returning null declines the match, so a scalar shift-folding pattern is never applied to
        // vector nodes.
        if (hasVectorStamp(a, node)) {
            return null;
        }
        return super.emitBinaryShift(op, a, node);
    }

    @Override
    public ComplexMatchResult rotationConstant(ValueNode rotate, ValueNode value, ValueNode shift, ConstantNode zero, ConstantNode offset) {
        if (hasVectorStamp(rotate, value, shift)) {
            return null;
        }
        return super.rotationConstant(rotate, value, shift, zero, offset);
    }

    @Override
    public ComplexMatchResult multiplyAddSub(BinaryNode binary, ValueNode multiplicand, ValueNode multiplier, ValueNode addend) {
        // The predicate checks only element 0 of each stamp. For example, with vector int
        // multiplicand, multiplier and addend, an AddNode emits MAdd and any other binary emits
        // MSub. With a scalar addend, this test fails and the next branch declines.
        if (allStampsMatch(s -> s.getElementStamp(0) instanceof IntegerStamp, multiplicand, multiplier, addend)) {
            if (binary instanceof AddNode) {
                // The emission is deferred in a lambda and runs when the matcher applies the
                // result with its builder.
                return builder -> getArithmeticLIRGenerator().emitIntegerMAdd(operand(multiplicand), operand(multiplier), operand(addend), false);
            } else {
                return builder -> getArithmeticLIRGenerator().emitIntegerMSub(operand(multiplicand), operand(multiplier), operand(addend), false);
            }
        } else if (hasVectorStamp(multiplicand, multiplier, addend)) {
            return null;
        }
        return super.multiplyAddSub(binary, multiplicand, multiplier, addend);
    }
}
