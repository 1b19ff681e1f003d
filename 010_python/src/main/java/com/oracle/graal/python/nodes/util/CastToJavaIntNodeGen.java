/*
 * Self-specializing form of CastToJavaIntNode with two cases: toInt for values the arithmetic type
 * system treats as an int, and doUnsupported, which throws CannotCastException. Each execute
 * overload tests the cases recorded in stateBits. Otherwise it invalidates compiled code and calls
 * executeAndSpecialize, which records the chosen case and runs it.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(CastToJavaIntNode.class)
final class CastToJavaIntNodeGen extends CastToJavaIntNode {

    /**
     * Bit 0 enables toInt and bit 1 doUnsupported; bits 2-3 hold the implicit-int source types
     * returned by specializeImplicitInteger.
     */
    @CompilerDirectives.CompilationFinal private int stateBits;

    private CastToJavaIntNodeGen() {
    }

    @Override
    public int execute(Object value) {
        int state = stateBits;
        if ((state & 0b1) != 0 /* is-active toInt(int) */ && PythonArithmeticTypesGen.isImplicitInteger(state >>> 2 & 0b11, value)) {
            int asIntValue = PythonArithmeticTypesGen.asImplicitInteger(state >>> 2 & 0b11, value);
            return toInt(asIntValue);
        } else if ((state & 0b10) != 0 /* is-active doUnsupported(Object) */ && fallbackGuard(value)) {
            return doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    @Override
    public int execute(int value) {
        int state = stateBits;
        if ((state & 0b1) != 0 /* is-active toInt(int) */) {
            return toInt(value);
        } else if ((state & 0b10) != 0 /* is-active doUnsupported(Object) */ && fallbackGuard(value)) {
            return doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    @Override
    public int execute(long value) {
        int state = stateBits;
        // A long argument never tries toInt here. If it is not an implicit int, the fallback
        // throws; otherwise respecialization decides.
        if ((state & 0b10) != 0 /* is-active doUnsupported(Object) */ && fallbackGuard(value)) {
            return doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Tries the implicit-int conversion first, storing its source-type bits from bit 2, and
     * records doUnsupported for anything else.
     */
    private int executeAndSpecialize(Object value) {
        int state = stateBits;
        int more;
        if ((more = PythonArithmeticTypesGen.specializeImplicitInteger(value)) != 0) {
            int asIntValue = PythonArithmeticTypesGen.asImplicitInteger(more, value);
            state = state | (more << 2) /* add-active toInt(int) */;
            this.stateBits = state = state | 0b1 /* add-active toInt(int) */;
            return toInt(asIntValue);
        }
        this.stateBits = state = state | 0b10 /* add-active doUnsupported(Object) */;
        return doUnsupported(value);
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if ((state & 0b11) == 0 /* is-not-active  */) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & 0b11 & ((state & 0b11) - 1)) == 0 /* is-single-active  */) {
            return NodeCost.MONOMORPHIC;
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Only values that are not implicit ints may throw, so an int seen before toInt is active gets
     * specialized rather than rejected.
     */
    private static boolean fallbackGuard(Object value) {
        if (PythonArithmeticTypesGen.isImplicitInteger(value)) {
            return false;
        }
        return true;
    }

    public static CastToJavaIntNode create() {
        return new CastToJavaIntNodeGen();
    }
}
