/*
 * Builds and runs the node for float division. A factory keeps one shared instance of itself and
 * creates nodes only with no arguments. Each node picks among seven division routines by the
 * operand types it has seen so far, and it records those choices in a single int bit set. A call
 * first tries the routines already enabled. On a miss it leaves compiled code and takes a locked
 * specialization path that enables the matching routine and then runs it. The typed executeDouble
 * entry points use the same bits, but they require the result to be a Double.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds only the division node factory and has no state of its own.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Callers reach this factory through getInstance, and every node it creates comes from
     * create(), which takes no arguments.
     */
    @GeneratedBy(FloatBuiltins.DivNode.class)
    static final class DivNodeFactory implements NodeFactory<FloatBuiltins.DivNode> {

        /**
         * Apart from this constant the factory has no fields, so the one instance serves every
         * caller.
         */
        private static final DivNodeFactory DIV_NODE_FACTORY_INSTANCE = new DivNodeFactory();

        /**
         * Division node that caches which typed routines it has met, so later calls can skip the
         * type checks for routines never seen.
         */
        @GeneratedBy(FloatBuiltins.DivNode.class)
        static final class DivNodeGen extends FloatBuiltins.DivNode {

            /**
             * Private so that nodes are built only through the factory's create().
             */
            private DivNodeGen() {}

            /**
             * Bits 0 to 6 enable doDD, doDL, doDPi, div(long,double), div(PInt,double), doDP and
             * doGeneric, in that order. Bits 7-8 hold the implicit double cast of the left operand
             * and bits 9-10 that of the right operand. Bits 11-13 hold the implicit long cast of
             * the right operand and bits 14-16 that of the left. Bits are only ever OR-ed in, so a
             * routine stays enabled once set. Compiled code treats the value as constant, which is
             * why every miss invalidates before it changes the state.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Stays null until doDP is first enabled, and only doDP uses it.
             */
            @Node.Child private CExtNodes.FromNativeSubclassNode dP_getFloat_;

            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                int state = state_;
                // A state with no routine bits set skips every check and goes straight to
                // specialization.
                if ((state & 0b1111111) != 0 /* is-active doDD(double, double) || doDL(double, long) || doDPi(double, PInt) || div(long, double) || div(PInt, double) || doDP(VirtualFrame, long, PythonNativeObject, FromNativeSubclassNode) || doGeneric(Object, Object) */) {
                    // The three routines with a double on the left share one conversion of the
                    // left operand, using the cast code stored in bits 7-8.
                    if ((state & 0b111) != 0 /* is-active doDD(double, double) || doDL(double, long) || doDPi(double, PInt) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, leftValue)) {
                        double leftValue_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, leftValue);
                        // Bits 9-10 hold the right operand's double cast code, and
                        // div(long,double) and div(PInt,double) read the same bits.
                        if ((state & 0b1) != 0 /* is-active doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000) >>> 9, rightValue)) {
                            double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000) >>> 9, rightValue);
                            return doDD(leftValue_, rightValue_);
                        }
                        if ((state & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11, rightValue)) {
                            long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11, rightValue);
                            return doDL(leftValue_, rightValue_1);
                        }
                        // A PInt needs no cast code, so only the instanceof test guards it.
                        if ((state & 0b100) != 0 /* is-active doDPi(double, PInt) */ && rightValue instanceof PInt) {
                            PInt rightValue_2 = (PInt) rightValue;
                            return doDPi(leftValue_, rightValue_2);
                        }
                    }
                    // These two routines share one conversion of the right operand to double, and
                    // both go through bits 9-10.
                    if ((state & 0b11000) != 0 /* is-active div(long, double) || div(PInt, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000) >>> 9, rightValue)) {
                        double rightValue_3 = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000) >>> 9, rightValue);
                        // The left long cast code in bits 14-16 is shared with doDP.
                        if ((state & 0b1000) != 0 /* is-active div(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000000) >>> 14, leftValue)) {
                            long leftValue_1 = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000000) >>> 14, leftValue);
                            return div(leftValue_1, rightValue_3);
                        }
                        if ((state & 0b10000) != 0 /* is-active div(PInt, double) */ && leftValue instanceof PInt) {
                            PInt leftValue_2 = (PInt) leftValue;
                            return div(leftValue_2, rightValue_3);
                        }
                    }
                    // The left operand reuses the long cast bits set by div(long,double) or by
                    // doDP itself.
                    if ((state & 0b100000) != 0 /* is-active doDP(VirtualFrame, long, PythonNativeObject, FromNativeSubclassNode) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000000) >>> 14, leftValue)) {
                        long leftValue_3 = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000000) >>> 14, leftValue);
                        if (PythonArithmeticTypes.isNativeObject(rightValue)) {
                            PythonNativeObject rightValue_4 = PythonArithmeticTypes.asNativeObject(rightValue);
                            return doDP(frameValue, leftValue_3, rightValue_4, dP_getFloat_);
                        }
                    }
                    // The fallback guard stops doGeneric from taking argument pairs that a typed
                    // routine should handle.
                    if ((state & 0b1000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, leftValue, rightValue)) {
                        return doGeneric(leftValue, rightValue);
                    }
                }
                // No enabled routine matched, so compiled code assumed a state that is now wrong.
                // Running in the interpreter and invalidating lets the new state be compiled
                // later.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, leftValue, rightValue);
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                // doDD needs no cast check here because both parameters are already primitive
                // doubles.
                if ((state & 0b1) != 0 /* is-active doDD(double, double) */) {
                    return doDD(leftValue, rightValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The arguments are boxed for the general path, and the result must again be a
                // Double or the caller gets an UnexpectedResultException.
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double leftValue, int rightValue) throws UnexpectedResultException {
                int state = state_;
                // The int argument still goes through the recorded long cast code. An int seen
                // when the code was recorded for a different type fails the check and
                // re-specializes.
                if ((state & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11, rightValue)) {
                    long rightValue_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11, rightValue);
                    return doDL(leftValue, rightValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double leftValue, long rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11, rightValue)) {
                    long rightValue_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11, rightValue);
                    return doDL(leftValue, rightValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, int leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                // This follows the same pattern as the double,long entry but on the left side,
                // using the cast bits 14-16 of div(long,double).
                if ((state & 0b1000) != 0 /* is-active div(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000000) >>> 14, leftValue)) {
                    long leftValue_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000000) >>> 14, leftValue);
                    return div(leftValue_, rightValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, long leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active div(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000000) >>> 14, leftValue)) {
                    long leftValue_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000000) >>> 14, leftValue);
                    return div(leftValue_, rightValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                // The lock keeps two threads from racing on the read-modify-write of state_ and on
                // inserting the child node.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // State is re-read under the lock, because another thread may have added bits
                    // since the caller last read it.
                    int state = state_;
                    int doubleCast0;
                    // Routines are tried in the same order as in execute, so a double/double pair
                    // always enables doDD rather than doDL.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(leftValue)) != 0) {
                        double leftValue_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, leftValue);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0) {
                            double rightValue_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, rightValue);
                            // Suppose the left cast code is 1 and the right is 2. The new bits are
                            // then 1<<7 | 2<<9 | 1 = 128 + 1024 + 1 = 1153, OR-ed into the old
                            // state.
                            this.state_ = state = state | (doubleCast0 << 7) | (doubleCast1 << 9) | 0b1 /* add-active doDD(double, double) */;
                            // The lock is released before the division runs, so the work itself
                            // happens outside the critical section. Clearing hasLock keeps the
                            // finally block from unlocking twice.
                            lock.unlock();
                            hasLock = false;
                            return doDD(leftValue_, rightValue_);
                        }
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0) {
                            long rightValue_1 = PythonArithmeticTypesGen.asImplicitLong(longCast1, rightValue);
                            this.state_ = state = state | (doubleCast0 << 7) | (longCast1 << 11) | 0b10 /* add-active doDL(double, long) */;
                            lock.unlock();
                            hasLock = false;
                            return doDL(leftValue_, rightValue_1);
                        }
                        // Only the left cast is recorded here, because the right operand is
                        // matched by type and not by cast.
                        if (rightValue instanceof PInt) {
                            PInt rightValue_2 = (PInt) rightValue;
                            this.state_ = state = state | (doubleCast0 << 7) | 0b100 /* add-active doDPi(double, PInt) */;
                            lock.unlock();
                            hasLock = false;
                            return doDPi(leftValue_, rightValue_2);
                        }
                    }
                    int doubleCast1;
                    // This is reached only when the left operand was not an implicit double or its
                    // right operand matched none of the double-left routines.
                    if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0) {
                        double rightValue_3 = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, rightValue);
                        int longCast0;
                        if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(leftValue)) != 0) {
                            long leftValue_1 = PythonArithmeticTypesGen.asImplicitLong(longCast0, leftValue);
                            this.state_ = state = state | (longCast0 << 14) | (doubleCast1 << 9) | 0b1000 /* add-active div(long, double) */;
                            lock.unlock();
                            hasLock = false;
                            return div(leftValue_1, rightValue_3);
                        }
                        if (leftValue instanceof PInt) {
                            PInt leftValue_2 = (PInt) leftValue;
                            // A PInt on the left needs no cast code, so only the right's double
                            // cast bits are added.
                            this.state_ = state = state | (doubleCast1 << 9) | 0b10000 /* add-active div(PInt, double) */;
                            lock.unlock();
                            hasLock = false;
                            return div(leftValue_2, rightValue_3);
                        }
                    }
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(leftValue)) != 0) {
                        long leftValue_3 = PythonArithmeticTypesGen.asImplicitLong(longCast0, leftValue);
                        if (PythonArithmeticTypes.isNativeObject(rightValue)) {
                            PythonNativeObject rightValue_4 = PythonArithmeticTypes.asNativeObject(rightValue);
                            // The child is inserted before state_ is written. A thread that sees
                            // bit 5 through the volatile read therefore also sees the child.
                            this.dP_getFloat_ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                            this.state_ = state = state | (longCast0 << 14) | 0b100000 /* add-active doDP(VirtualFrame, long, PythonNativeObject, FromNativeSubclassNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doDP(frameValue, leftValue_3, rightValue_4, dP_getFloat_);
                        }
                    }
                    // Any pair that matched no typed routine lands here, and doGeneric then stays
                    // enabled.
                    this.state_ = state = state | 0b1000000 /* add-active doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(leftValue, rightValue);
                } finally {
                    // This is reached with the lock still held only if a conversion or a check
                    // threw before any unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The count of enabled routines decides the cost: none gives uninitialized, one
                // gives monomorphic, more gives polymorphic.
                int state = state_;
                if ((state & 0b1111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit. For routine bits 0b100, 4 & 3 = 0 is
                    // monomorphic. For 0b101, 5 & 4 = 4 is polymorphic.
                    if ((state & 0b1111111 & (state & 0b1111111) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false whenever the arguments fit one of the typed routines, so doGeneric
             * handles only the other pairs. The checks use the plain type tests, not the recorded
             * cast codes.
             */
            private static boolean fallbackGuard_(int state, Object leftValue, Object rightValue) {
                if (PythonArithmeticTypesGen.isImplicitDouble(leftValue)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(rightValue)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(rightValue)) {
                        return false;
                    }
                    // While doDPi is not yet enabled, a double/PInt pair is kept from doGeneric so
                    // that it specializes to doDPi instead.
                    if ((state & 0b100) == 0 /* is-not-active doDPi(double, PInt) */ && rightValue instanceof PInt) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(rightValue)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(leftValue)) {
                        return false;
                    }
                    // This is the same rule as for doDPi, applied to a PInt on the left with a
                    // double on the right.
                    if ((state & 0b10000) == 0 /* is-not-active div(PInt, double) */ && leftValue instanceof PInt) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitLong(leftValue)) {
                    if (PythonArithmeticTypes.isNativeObject(rightValue)) {
                        return false;
                    }
                }
                // No typed routine fits, so the generic routine may take the pair.
                return true;
            }

            /**
             * Callers use this to unbox a result from the general path. A result of any other type
             * is handed back inside the exception.
             */
            private static double expectDouble(Object value) throws UnexpectedResultException {
                if (value instanceof Double) {
                    return (double) value;
                } else {
                    throw new UnexpectedResultException(value);
                }
            }
        }

        private DivNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.DivNode> getNodeClass() {
            return FloatBuiltins.DivNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature means a node is built from no arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // There are two entries, one for each division operand.
            return Arrays.asList(Node.class,
                            Node.class);
        }

        @Override
        public FloatBuiltins.DivNode createNode(Object... arguments) {
            // Any argument at all is rejected, which matches the single empty signature.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FloatBuiltins.DivNode> getInstance() {
            return DIV_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a fresh node with all state bits clear, so its first execution always
         * specializes.
         */
        public static FloatBuiltins.DivNode create() {
            return new DivNodeGen();
        }

    }
}
