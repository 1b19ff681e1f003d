/*
 * Produces the induction variable one stride behind (reverse) or one stride further on (shift)
 * than a given basic or derived one. Each request builds the offset value node through the graph's
 * unique and looks it up in the loop's induction-variable map. A new variable is created and
 * registered only on a miss, so repeated calls on the same input yield the same object. A derived
 * variable is handled by first offsetting its base recursively and then rebuilding its own
 * expression over that offset base.
 */
package com.oracle.graal.enterprise.loops;

import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.SubNode;
import org.graalvm.compiler.nodes.loop.BasicInductionVariable;
import org.graalvm.compiler.nodes.loop.DerivedInductionVariable;
import org.graalvm.compiler.nodes.loop.DerivedOffsetInductionVariable;
import org.graalvm.compiler.nodes.loop.InductionVariable;

/**
 * Retrieves or creates induction variables offset by one stride from a given one.
 */
public class InductionVariableOffsets {
    /**
     * Callers must pass a basic or derived variable; anything else fails the cast.
     */
    static InductionVariable reverse(InductionVariable inductionVariable) {
        if (inductionVariable instanceof BasicInductionVariable) {
            return reverse((BasicInductionVariable) inductionVariable);
        }
        return reverse((DerivedInductionVariable) inductionVariable);
    }

    private static InductionVariable reverse(BasicInductionVariable inductionVariable) {
        BinaryArithmeticNode value;
        if (inductionVariable.getOp() instanceof AddNode) {
            // For an add update the earlier value is value - stride, e.g. i = 5 with i += 1 gives
            // 4; a sub update uses value + stride; any other update raises an internal error.
            value = inductionVariable.graph().unique(new SubNode(inductionVariable.valueNode(), inductionVariable.rawStride()));
        } else if (inductionVariable.getOp() instanceof SubNode) {
            value = inductionVariable.graph().unique(new AddNode(inductionVariable.valueNode(), inductionVariable.rawStride()));
        } else {
            throw GraalError.shouldNotReachHere();
        }
        // unique returns an existing equal node when there is one, so this lookup finds a variable
        // registered by an earlier call.
        InductionVariable iv = inductionVariable.getLoop().getInductionVariables().get(value);
        if (iv == null) {
            iv = new DerivedOffsetInductionVariable(inductionVariable.getLoop(), inductionVariable, inductionVariable.rawStride(), value);
            inductionVariable.getLoop().getInductionVariables().put(value, iv);
        }
        return iv;
    }

    private static InductionVariable reverse(DerivedInductionVariable inductionVariable) {
        // The derived expression is recomputed over the offset base, so the base's offset carries
        // through to the derived value.
        InductionVariable base = reverse(inductionVariable.getBase());
        ValueNode value = inductionVariable.copyValue(base);
        InductionVariable iv = (InductionVariable) inductionVariable.getLoop().getInductionVariables().get(value);
        if (iv == null) {
            iv = inductionVariable.copy(base, value);
            inductionVariable.getLoop().getInductionVariables().put(value, iv);
        }
        return iv;
    }

    static InductionVariable shift(InductionVariable inductionVariable) {
        if (inductionVariable instanceof BasicInductionVariable) {
            return shift((BasicInductionVariable) inductionVariable);
        }
        return shift((DerivedInductionVariable) inductionVariable);
    }

    static InductionVariable shift(BasicInductionVariable inductionVariable) {
        BinaryArithmeticNode value;
        if (inductionVariable.getOp() instanceof AddNode) {
            // Unlike reverse, the new node is built on the update node getOp() rather than on the
            // value node.
            value = inductionVariable.graph().unique(new AddNode(inductionVariable.getOp(), inductionVariable.rawStride()));
        } else if (inductionVariable.getOp() instanceof SubNode) {
            value = inductionVariable.graph().unique(new SubNode(inductionVariable.getOp(), inductionVariable.rawStride()));
        } else {
            throw GraalError.shouldNotReachHere();
        }
        InductionVariable iv = inductionVariable.getLoop().getInductionVariables().get(value);
        if (iv == null) {
            // Registered under the new node, so later lookups of that node return this variable.
            iv = new DerivedOffsetInductionVariable(inductionVariable.getLoop(), inductionVariable, inductionVariable.rawStride(), value);
            inductionVariable.getLoop().getInductionVariables().put(value, iv);
        }
        return iv;
    }

    static InductionVariable shift(DerivedInductionVariable inductionVariable) {
        InductionVariable base = shift(inductionVariable.getBase());
        ValueNode value = inductionVariable.copyValue(base);
        InductionVariable iv = (InductionVariable) inductionVariable.getLoop().getInductionVariables().get(value);
        if (iv == null) {
            iv = inductionVariable.copy(base, value);
            inductionVariable.getLoop().getInductionVariables().put(value, iv);
        }
        return iv;
    }
}
