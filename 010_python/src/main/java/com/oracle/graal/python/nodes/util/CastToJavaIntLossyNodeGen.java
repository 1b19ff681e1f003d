/*
 * Converts a value to a Java int through a self-specializing Truffle node: each execute overload
 * checks which cases are active in stateBits and runs the first one whose type matches. If none
 * matches, it deoptimizes and calls executeAndSpecialize, which picks a case under the node lock,
 * records it and runs it. Ints and longs (including the implicit conversions of the arithmetic
 * type system) go to the toInt overloads. A PInt goes to toIntPInt until that once throws
 * OverflowException, and to toIntOverflow from then on. Other values throw CannotCastException,
 * and a shared Uncached instance makes the same choice on every call without keeping state.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CastToJavaIntLossyNode.class)
public final class CastToJavaIntLossyNodeGen extends CastToJavaIntLossyNode {

    /**
     * Stateless singleton returned by getUncached; it is never adopted into a tree, so one
     * instance serves every caller.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 enables toInt(int), bit 1 toInt(long), bit 2 toIntPInt, bit 3 toIntOverflow and bit 4
     * doUnsupported. Bits 5-6 keep the implicit-int source types and bits 7-9 the implicit-long
     * source types passed to PythonArithmeticTypesGen. Bits are only ever added, except bit 2,
     * which is cleared once toIntPInt overflows. CompilationFinal lets compiled code treat the
     * value as a constant, so every change is preceded by an invalidation.
     */
    @CompilerDirectives.CompilationFinal private int stateBits;
    /**
     * Bit 0 marks toIntPInt as excluded after an overflow, so later specialization picks
     * toIntOverflow for a PInt instead of trying toIntPInt again.
     */
    @CompilerDirectives.CompilationFinal private int excludeBits;

    private CastToJavaIntLossyNodeGen() {
    }

    @Override
    public int execute(Object value) {
        int state = stateBits;
        // The shift and mask pass only the recorded implicit source types: state 0b0100001 yields
        // type bits 0b01, so a value arriving as another source type fails the guard and reaches
        // respecialization.
        if ((state & 0b1) != 0 /* is-active toInt(int) */ && PythonArithmeticTypesGen.isImplicitInteger(state >>> 5 & 0b11, value)) {
            int asIntValue = PythonArithmeticTypesGen.asImplicitInteger(state >>> 5 & 0b11, value);
            return toInt(asIntValue);
        } else if ((state & 0b10) != 0 /* is-active toInt(long) */ && PythonArithmeticTypesGen.isImplicitLong(state >>> 7 & 0b111, value)) {
            long asLongValue = PythonArithmeticTypesGen.asImplicitLong(state >>> 7 & 0b111, value);
            return toInt(asLongValue);
        } else if ((state & 0b1100) != 0 /* is-active toIntPInt(PInt) || toIntOverflow(PInt) */ && value instanceof PInt) {
            PInt asPIntValue = (PInt) value;
            if ((state & 0b100) != 0 /* is-active toIntPInt(PInt) */) {
                try {
                    return toIntPInt(asPIntValue);
                } catch (OverflowException e) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | 0b1 /* add-excluded toIntPInt(PInt) */;
                        this.stateBits = this.stateBits & 0xfffffffb /* remove-active toIntPInt(PInt) */;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(asPIntValue);
                }
            } else if ((state & 0b1000) != 0 /* is-active toIntOverflow(PInt) */) {
                return toIntOverflow(asPIntValue);
            }
        } else if ((state & 0b10000) != 0 /* is-active doUnsupported(Object) */ && fallbackGuard(state, value)) {
            return CastToJavaIntNode.doUnsupported(value);
        }
        // No active case matched; compiled code is left and invalidated because
        // executeAndSpecialize will change stateBits.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    @Override
    public int execute(int value) {
        int state = stateBits;
        // An int argument takes toInt(int) directly, with no source-type check.
        if ((state & 0b1) != 0 /* is-active toInt(int) */) {
            return toInt(value);
        } else if ((state & 0b10) != 0 /* is-active toInt(long) */ && PythonArithmeticTypesGen.isImplicitLong(state >>> 7 & 0b111, value)) {
            long asLongValue = PythonArithmeticTypesGen.asImplicitLong(state >>> 7 & 0b111, value);
            return toInt(asLongValue);
        } else if ((state & 0b10000) != 0 /* is-active doUnsupported(Object) */ && fallbackGuard(state, value)) {
            return CastToJavaIntNode.doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    @Override
    public int execute(long value) {
        int state = stateBits;
        // For a long argument the int case is not tried; only toInt(long) or the fallback can
        // match here.
        if ((state & 0b10) != 0 /* is-active toInt(long) */ && PythonArithmeticTypesGen.isImplicitLong(state >>> 7 & 0b111, value)) {
            long asLongValue = PythonArithmeticTypesGen.asImplicitLong(state >>> 7 & 0b111, value);
            return toInt(asLongValue);
        } else if ((state & 0b10000) != 0 /* is-active doUnsupported(Object) */ && fallbackGuard(state, value)) {
            return CastToJavaIntNode.doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Chooses in a fixed order: implicit int, implicit long, any non-PInt to doUnsupported, then a
     * PInt to toIntOverflow if toIntPInt is excluded, else to toIntPInt. Each branch stores the
     * new state and releases the lock before running the case, so no case runs under the lock.
     * hasLock tells the finally block whether an unlock is still owed.
     */
    private int executeAndSpecialize(Object value) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int more;
            int state = stateBits;
            int exclude = excludeBits;
            // specializeImplicitInteger returns 0 when the value cannot be an implicit int,
            // otherwise the source-type bits that are stored from bit 5 and reused by later
            // guards.
            if ((more = PythonArithmeticTypesGen.specializeImplicitInteger(value)) != 0) {
                int asIntValue = PythonArithmeticTypesGen.asImplicitInteger(more, value);
                state = state | (more << 5) /* add-active toInt(int) */;
                this.stateBits = state = state | 0b1 /* add-active toInt(int) */;
                lock.unlock();
                hasLock = false;
                return toInt(asIntValue);
            }
            if ((more = PythonArithmeticTypesGen.specializeImplicitLong(value)) != 0) {
                long asLongValue = PythonArithmeticTypesGen.asImplicitLong(more, value);
                state = state | (more << 7) /* add-active toInt(long) */;
                this.stateBits = state = state | 0b10 /* add-active toInt(long) */;
                lock.unlock();
                hasLock = false;
                return toInt(asLongValue);
            }
            if (!(value instanceof PInt)) {
                this.stateBits = state = state | 0b10000 /* add-active doUnsupported(Object) */;
                lock.unlock();
                hasLock = false;
                return CastToJavaIntNode.doUnsupported(value);
            }
            PInt asPIntValue = (PInt) value;
            if ((exclude & 0b1) != 0 /* is-excluded toIntPInt(PInt) */) {
                this.excludeBits = exclude = exclude | 0b1 /* add-excluded toIntPInt(PInt) */;
                state = state & 0xfffffffb /* remove-active toIntPInt(PInt) */;
                this.stateBits = state = state | 0b1000 /* add-active toIntOverflow(PInt) */;
                lock.unlock();
                hasLock = false;
                return toIntOverflow(asPIntValue);
            }
            // First PInt seen while toIntPInt is not excluded, so toIntPInt is enabled and tried.
            this.stateBits = state = state | 0b100 /* add-active toIntPInt(PInt) */;
            try {
                lock.unlock();
                hasLock = false;
                return toIntPInt(asPIntValue);
            } catch (OverflowException e) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                lock.lock();
                try {
                    this.excludeBits = this.excludeBits | 0b1 /* add-excluded toIntPInt(PInt) */;
                    this.stateBits = this.stateBits & 0xfffffffb /* remove-active toIntPInt(PInt) */;
                } finally {
                    lock.unlock();
                }
                return executeAndSpecialize(asPIntValue);
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        // Only the five case bits count; the type bits from bit 5 up are masked out. x & (x - 1)
        // clears the lowest set bit, so it is zero exactly when one case is active: 0b00100 &
        // 0b00011 = 0 is monomorphic, while 0b00101 & 0b00100 = 0b00100 is polymorphic.
        if ((state & 0b11111) == 0 /* is-not-active  */) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & 0b11111 & ((state & 0b11111) - 1)) == 0 /* is-single-active  */) {
            return NodeCost.MONOMORPHIC;
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Returns false for implicit longs and for a PInt while toIntOverflow is inactive, so those
     * get specialized. Every other value goes to doUnsupported.
     */
    private static boolean fallbackGuard(int state, Object value) {
        if (PythonArithmeticTypesGen.isImplicitLong(value)) {
            return false;
        }
        if ((state & 0b1000) != 0 /* is-active toIntOverflow(PInt) */ || !(value instanceof PInt)) {
            return true;
        }
        return false;
    }

    public static CastToJavaIntLossyNode create() {
        return new CastToJavaIntLossyNodeGen();
    }

    public static CastToJavaIntLossyNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(CastToJavaIntLossyNode.class)
    private static final class Uncached extends CastToJavaIntLossyNode {

        /**
         * Tries the cases in the cached node's order but sends every PInt straight to
         * toIntOverflow, never trying toIntPInt, so no OverflowException needs handling.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public int execute(Object value) {
            if (PythonArithmeticTypesGen.isImplicitInteger(value)) {
                int asIntValue = PythonArithmeticTypesGen.asImplicitInteger(value);
                return toInt(asIntValue);
            } else if (PythonArithmeticTypesGen.isImplicitLong(value)) {
                long asLongValue = PythonArithmeticTypesGen.asImplicitLong(value);
                return toInt(asLongValue);
            }
            if (value instanceof PInt) {
                PInt asPIntValue = (PInt) value;
                return toIntOverflow(asPIntValue);
            } else {
                return CastToJavaIntNode.doUnsupported(value);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int execute(int value) {
            return toInt(value);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int execute(long value) {
            if (PythonArithmeticTypesGen.isImplicitLong(value)) {
                long asLongValue = PythonArithmeticTypesGen.asImplicitLong(value);
                return toInt(asLongValue);
            } else {
                return CastToJavaIntNode.doUnsupported(value);
            }
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returning false keeps this shared instance from being inserted as a child of any node.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
