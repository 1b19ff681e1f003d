/*
 * Builds and runs the node that multiplies a float operand by another number. The factory hands
 * out one shared instance whose createNode takes no arguments and returns a new MulNodeGen. That
 * node keeps a single int, state_, which records the operand-type cases it has seen and the
 * implicit conversion each operand needed. The execute and executeDouble entry points read state_
 * once and dispatch to a matching case. On a miss they leave compiled code and call
 * executeAndSpecialize, which picks a case under the node's lock, records it in state_ and then
 * runs it, so later calls with the same kinds of operands take the fast path.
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

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.MulNode.class)
    @SuppressWarnings("unused")
    static final class MulNodeFactory implements NodeFactory<FloatBuiltins.MulNode> {

        /**
         * Single shared factory, returned by getInstance; the private constructor keeps it the
         * only one.
         */
        private static final MulNodeFactory MUL_NODE_FACTORY_INSTANCE = new MulNodeFactory();

        private MulNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.MulNode> getNodeClass() {
            return FloatBuiltins.MulNode.class;
        }

        /**
         * The node is executed with two operand children, so two Node entries are listed.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{Node.class, Node.class});
        }

        /**
         * One creation signature with no parameters, which matches createNode and create below.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[0])});
        }

        @Override
        public FloatBuiltins.MulNode createNode(Object... arguments) {
            // Only an empty argument array is accepted; any argument, even null, raises
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.MulNode> getInstance() {
            return MUL_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.MulNode create() {
            return new MulNodeGen();
        }

        @GeneratedBy(FloatBuiltins.MulNode.class)
        static final class MulNodeGen extends FloatBuiltins.MulNode {

            /**
             * Bits 0 to 7 flag the active cases in order doDL, doLD, doDD, doDP(double, PInt),
             * native with long, native with double, native with PInt, and fallback. Bits 8-9 hold
             * the double cast code for arg0 and bits 10-12 the long cast code for arg1. Bits 13-15
             * hold the long cast code for arg0 and bits 16-17 the double cast code for arg1. Bits
             * are only ever ORed in, under the lock, so a case never becomes inactive once
             * recorded.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Child used only by the native-object-with-long case; it stays null until
             * executeAndSpecialize first selects that case and inserts it.
             */
            @Node.Child private CExtNodes.FromNativeSubclassNode dP1_getFloat_;
            /**
             * Child for the native-object-with-double case, created the same lazy way.
             */
            @Node.Child private CExtNodes.FromNativeSubclassNode dP2_getFloat_;
            /**
             * Child for the native-object-with-PInt case, created the same lazy way.
             */
            @Node.Child private CExtNodes.FromNativeSubclassNode dP3_getFloat_;

            private MulNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // state_ is read once, so every check in this call sees the same snapshot even if
                // another thread adds bits meanwhile.
                int state = state_;
                // The stored cast code lets the implicit-double test accept only conversions
                // already seen. For example, a code of 1 stored as 1 << 8 = 0b100000000 is read
                // back here as (state & 0b1100000000) >>> 8 = 1.
                if ((state & 0b1) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000) >>> 8, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000) >>> 8, arg0Value);
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000) >>> 10, arg1Value)) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000) >>> 10, arg1Value);
                        return doDL(arg0Value_, arg1Value_);
                    }
                }
                // doLD and doDD both take a double second operand, so its conversion is checked
                // once for both, using bits 16-17.
                if ((state & 0b110) != 0 /* is-active doLD(long, double) || doDD(double, double) */) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000000000000) >>> 16, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000000000000) >>> 16, arg1Value);
                        // doLD is tried before doDD, in the same order executeAndSpecialize
                        // records them.
                        if ((state & 0b10) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value)) {
                            long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value);
                            return doLD(arg0Value_, arg1Value_);
                        }
                        if ((state & 0b100) != 0 /* is-active doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000) >>> 8, arg0Value)) {
                            double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000) >>> 8, arg0Value);
                            return doDD(arg0Value_, arg1Value_);
                        }
                    }
                }
                // doDP(double, PInt) needs no cast code for arg1 because a PInt is matched by a
                // plain instanceof check.
                if ((state & 0b1000) != 0 /* is-active doDP(double, PInt) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000) >>> 8, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000) >>> 8, arg0Value);
                    if (arg1Value instanceof PInt) {
                        PInt arg1Value_ = (PInt) arg1Value;
                        return doDP(arg0Value_, arg1Value_);
                    }
                }
                // The three native cases share the native-object test on arg0 and then split on
                // arg1. They reuse the long cast bits 10-12 and the double cast bits 16-17 that
                // are also read for doDL and doLD.
                if ((state & 0b1110000) != 0 /* is-active doDP(VirtualFrame, PythonNativeObject, long, FromNativeSubclassNode) || doDP(VirtualFrame, PythonNativeObject, double, FromNativeSubclassNode) || doDP(VirtualFrame, PythonNativeObject, PInt, FromNativeSubclassNode) */ && PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                    if ((state & 0b10000) != 0 /* is-active doDP(VirtualFrame, PythonNativeObject, long, FromNativeSubclassNode) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000) >>> 10, arg1Value)) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000) >>> 10, arg1Value);
                        return doDP(frameValue, arg0Value_, arg1Value_, this.dP1_getFloat_);
                    }
                    if ((state & 0b100000) != 0 /* is-active doDP(VirtualFrame, PythonNativeObject, double, FromNativeSubclassNode) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000000000000) >>> 16, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000000000000) >>> 16, arg1Value);
                        return doDP(frameValue, arg0Value_, arg1Value_, this.dP2_getFloat_);
                    }
                    // When this case is active and arg1 is a PInt, the call returns here, which is
                    // why fallbackGuard_ only needs to exclude PInt while this bit is still clear.
                    if ((state & 0b1000000) != 0 /* is-active doDP(VirtualFrame, PythonNativeObject, PInt, FromNativeSubclassNode) */) {
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            return doDP(frameValue, arg0Value_, arg1Value_, this.dP3_getFloat_);
                        }
                    }
                }
                // The fallback runs only if its bit is set and no other case could accept these
                // operands. Otherwise the pair would be sent to doGeneric instead of getting its
                // own specialization.
                if ((state & 0b10000000) != 0 /* is-active fallback-0 */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doGeneric(arg0Value, arg1Value);
                }
                // Reaching here means no recorded case matched. Compiled code is invalidated so
                // the state change made during specialization is seen on the next compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // Only doDD is consulted for two doubles. Any other state goes through the generic
                // path with the values boxed.
                if ((state & 0b100) != 0 /* is-active doDD(double, double) */) {
                    return doDD(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // If the selected case did not produce a Double, expectDouble throws
                // UnexpectedResultException carrying the actual result, so the caller can fall
                // back to the Object path.
                return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                // The int second operand is accepted only if the recorded long cast code covers an
                // int. A new cast kind goes through executeAndSpecialize, which adds its code to
                // bits 10-12.
                if ((state & 0b1) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000) >>> 10, arg1Value)) {
                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000) >>> 10, arg1Value);
                    return doDL(arg0Value, arg1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                // Same doDL check as the int overload, for a long second operand.
                if ((state & 0b1) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000) >>> 10, arg1Value)) {
                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000) >>> 10, arg1Value);
                    return doDL(arg0Value, arg1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // Mirror of the double-int overload with the operands swapped, checking doLD and
                // its arg0 long cast in bits 13-15.
                if ((state & 0b10) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value);
                    return doLD(arg0Value_, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // Same doLD check for a long first operand.
                if ((state & 0b10) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value);
                    return doLD(arg0Value_, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            /**
             * Picks the first case whose operand types fit, in the same order execute tests them.
             * It ORs that case's flag and cast codes into state_, then calls the case. The lock
             * serializes concurrent specialization of this node.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                // hasLock tracks whether the finally block still has to release the lock. Each
                // branch unlocks before calling the case, so an exception from the case cannot
                // cause a second unlock.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int doubleCast0;
                    // A zero code from specializeImplicitDouble means arg0 cannot be read as a
                    // double, so the doDL branch is skipped.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            // The new bits are merged into the existing state rather than
                            // replacing it, so cases that are already active stay active.
                            this.state_ = state = state | (doubleCast0 << 8) | (longCast1 << 10) | 0b1 /* add-active doDL(double, long) */;
                            // The lock is released before running the multiplication, so the
                            // arithmetic and anything it calls never run while the lock is held.
                            lock.unlock();
                            hasLock = false;
                            return doDL(arg0Value_, arg1Value_);
                        }
                    }
                    int doubleCast1;
                    // doLD and doDD are both tried only when arg1 converts to a double; doLD wins
                    // when arg0 also converts to a long.
                    if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                        int longCast0;
                        if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                            long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                            this.state_ = state = state | (longCast0 << 13) | (doubleCast1 << 16) | 0b10 /* add-active doLD(long, double) */;
                            lock.unlock();
                            hasLock = false;
                            return doLD(arg0Value_, arg1Value_);
                        }
                        int doubleCast01;
                        if ((doubleCast01 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                            double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast01, arg0Value);
                            this.state_ = state = state | (doubleCast01 << 8) | (doubleCast1 << 16) | 0b100 /* add-active doDD(double, double) */;
                            lock.unlock();
                            hasLock = false;
                            return doDD(arg0Value_, arg1Value_);
                        }
                    }
                    // A fresh cast variable is taken for arg0 here because the earlier arg0 double
                    // cast is not in scope in this branch.
                    int doubleCast01;
                    if ((doubleCast01 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast01, arg0Value);
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            this.state_ = state = state | (doubleCast01 << 8) | 0b1000 /* add-active doDP(double, PInt) */;
                            lock.unlock();
                            hasLock = false;
                            return doDP(arg0Value_, arg1Value_);
                        }
                    }
                    // Native operands are only handled as the first operand; a native second
                    // operand falls through to the fallback.
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            // The child is inserted before state_ is updated, so a fast-path
                            // reader that sees the flag also finds the child set.
                            this.dP1_getFloat_ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                            this.state_ = state = state | (longCast1 << 10) | 0b10000 /* add-active doDP(VirtualFrame, PythonNativeObject, long, FromNativeSubclassNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doDP(frameValue, arg0Value_, arg1Value_, this.dP1_getFloat_);
                        }
                        int doubleCast11;
                        if ((doubleCast11 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast11, arg1Value);
                            this.dP2_getFloat_ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                            this.state_ = state = state | (doubleCast11 << 16) | 0b100000 /* add-active doDP(VirtualFrame, PythonNativeObject, double, FromNativeSubclassNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doDP(frameValue, arg0Value_, arg1Value_, this.dP2_getFloat_);
                        }
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            this.dP3_getFloat_ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                            this.state_ = state = state | 0b1000000 /* add-active doDP(VirtualFrame, PythonNativeObject, PInt, FromNativeSubclassNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doDP(frameValue, arg0Value_, arg1Value_, this.dP3_getFloat_);
                        }
                    }
                    // Any combination no earlier branch accepted turns on the fallback permanently
                    // and is handed to doGeneric.
                    this.state_ = state = state | 0b10000000 /* add-active fallback-0 */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    // Only reached with the lock held if an exception left a branch before its own
                    // unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only the eight case flags count; cast code bits alone do not make the node
                // initialized.
                if ((state & 0b11111111) == 0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so a zero result means exactly one flag.
                // For example, 0b100 & 0b011 = 0 is monomorphic, while 0b101 & 0b100 = 0b100 is
                // polymorphic.
                if ((state & 0b11111111 & ((state & 0b11111111) - 1)) == 0  /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @SuppressWarnings("unused")
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                // Returns false whenever a typed case would accept the operands, checked in the
                // same order as execute. The check uses the type tests without cast codes, so any
                // convertible value counts even if its conversion is not yet recorded.
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value) && PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                    return false;
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(arg0Value)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value) && arg1Value instanceof PInt) {
                    return false;
                }
                if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                    // This bit test can only be false here because, when the PInt native case is
                    // active, execute has already returned for a PInt second operand before
                    // reaching the fallback.
                    if ((state & 0b1000000) == 0  /* is-not doDP(VirtualFrame, PythonNativeObject, PInt, FromNativeSubclassNode) */ && arg1Value instanceof PInt) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Unboxes a Double result for the executeDouble paths. Any other value, including
             * null, is passed out in the exception.
             */
            private static double expectDouble(Object value) throws UnexpectedResultException {
                if (value instanceof Double) {
                    return (Double) value;
                }
                throw new UnexpectedResultException(value);
            }
        }
    }
}
