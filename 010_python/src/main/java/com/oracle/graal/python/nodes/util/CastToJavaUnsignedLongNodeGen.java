/*
 * Dispatches a value to toUnsignedLong(long) when PythonArithmeticTypesGen accepts it as an
 * implicit long, to toUnsignedLong(PInt) for a PInt, and to doUnsupported otherwise. The low three
 * bits of stateBits mark the active cases. Bits 3 to 5 keep the implicit-cast code from
 * specializeImplicitLong, which execute passes back so only the source types already seen are
 * checked. The Object, int and long overloads share this state, and any miss goes to
 * executeAndSpecialize, which updates stateBits without a lock.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(CastToJavaUnsignedLongNode.class)
public final class CastToJavaUnsignedLongNodeGen extends CastToJavaUnsignedLongNode {

    /**
     * Bits 0b1, 0b10 and 0b100 are the three cases; bits 0b111000 hold the implicit-long cast
     * code.
     */
    @CompilationFinal private int stateBits;

    private CastToJavaUnsignedLongNodeGen() {
    }

    @Override
    public long execute(Object value) {
        int state_0 = stateBits;
        // Shifting the masked bits right by 3 recovers the cast code. For example, a stored code
        // of 2 sits in state as 0b10000, and (0b10000 & 0b111000) >>> 3 gives back 2.
        if ((state_0 & 0b1) != 0 /* is-active toUnsignedLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000) >>> 3, value)) {
            long value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000) >>> 3, value);
            return toUnsignedLong(value_);
        }
        if ((state_0 & 0b10) != 0 /* is-active toUnsignedLong(PInt) */ && value instanceof PInt) {
            PInt value_ = (PInt) value;
            return toUnsignedLong(value_);
        }
        // The guard is checked again here, so a value that an earlier case would take but that is
        // not active yet goes to respecializing, not to doUnsupported.
        if ((state_0 & 0b100) != 0 /* is-active doUnsupported(Object) */ && (fallbackGuard_(state_0, value))) {
            return doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    @Override
    public long execute(int value) {
        int state_0 = stateBits;
        // There is no PInt test, because an int argument can never be a PInt.
        if ((state_0 & 0b1) != 0 /* is-active toUnsignedLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000) >>> 3, value)) {
            long value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000) >>> 3, value);
            return toUnsignedLong(value_);
        }
        if ((state_0 & 0b100) != 0 /* is-active doUnsupported(Object) */ && (fallbackGuard_(state_0, value))) {
            return doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    @Override
    public long execute(long value) {
        int state_0 = stateBits;
        if ((state_0 & 0b1) != 0 /* is-active toUnsignedLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000) >>> 3, value)) {
            long value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000) >>> 3, value);
            return toUnsignedLong(value_);
        }
        if ((state_0 & 0b100) != 0 /* is-active doUnsupported(Object) */ && (fallbackGuard_(state_0, value))) {
            return doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    private long executeAndSpecialize(Object value) {
        int state_0 = stateBits;
        {
            // A result of zero means the value is not convertible to long, and the PInt and
            // fallback checks follow.
            int longCast = PythonArithmeticTypesGen.specializeImplicitLong(value);
            if (longCast != 0) {
                long value_ = PythonArithmeticTypesGen.asImplicitLong(longCast, value);
                // The cast code is ORed in, so codes from several source types pile up in bits 3
                // to 5.
                state_0 = state_0 | (longCast << 3);
                this.stateBits = state_0 = state_0 | 0b1 /* add-active toUnsignedLong(long) */;
                return toUnsignedLong(value_);
            }
        }
        if (value instanceof PInt) {
            PInt value_ = (PInt) value;
            this.stateBits = state_0 = state_0 | 0b10 /* add-active toUnsignedLong(PInt) */;
            return toUnsignedLong(value_);
        }
        this.stateBits = state_0 = state_0 | 0b100 /* add-active doUnsupported(Object) */;
        return doUnsupported(value);
    }

    @Override
    public NodeCost getCost() {
        int state_0 = stateBits;
        // Only the three case bits count toward the cost; the cast-code bits are masked off.
        if ((state_0 & 0b111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else if (((state_0 & 0b111) & ((state_0 & 0b111) - 1)) == 0) {
            return NodeCost.MONOMORPHIC;
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Returns false for any implicit long, not just the source types already learned, and for a
     * PInt while its case is inactive. Such values then respecialize; for example, a PInt with
     * only 0b100 set makes the guard false, and executeAndSpecialize adds 0b10.
     */
    private static boolean fallbackGuard_(int state_0, Object value) {
        if ((PythonArithmeticTypesGen.isImplicitLong(value))) {
            return false;
        }
        if ((state_0 & 0b10) == 0 /* is-not-active toUnsignedLong(PInt) */ && value instanceof PInt) {
            return false;
        }
        return true;
    }

    public static CastToJavaUnsignedLongNode create() {
        return new CastToJavaUnsignedLongNodeGen();
    }

}
