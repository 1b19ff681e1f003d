/*
 * Provides node factories and self-specializing nodes for the FloorDivNode, DivModNode and
 * HashNode operations of FloatBuiltins. Each node keeps an int state_: its low bits mark which
 * specializations are active, and its higher bits hold the implicit-cast codes chosen for each
 * argument. execute tries the active specializations first, reusing those stored codes. On a miss
 * it leaves compiled code, and executeAndSpecialize picks a specialization for the actual
 * arguments, records its bits and runs it. The divmod node does this under a lock and can insert
 * floor-division and mod child nodes built by the sibling factories.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one nested factory per node type. Each factory is a stateless singleton reached through
 * getInstance, while create returns a fresh, unspecialized node every time.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.FloorDivNode.class)
    static final class FloorDivNodeFactory implements NodeFactory<FloatBuiltins.FloorDivNode> {

        /**
         * Single shared instance; the private constructor prevents any other instance from being
         * made.
         */
        private static final FloorDivNodeFactory FLOOR_DIV_NODE_FACTORY_INSTANCE = new FloorDivNodeFactory();

        @GeneratedBy(FloatBuiltins.FloorDivNode.class)
        static final class FloorDivNodeGen extends FloatBuiltins.FloorDivNode {

            /**
             * Bits 0-5 flag doDL(long), doDL(PInt), doDD, doLD, doPiD and doGeneric. Bits 6-7 hold
             * arg0's double cast, 8-10 arg1's long cast, 11-12 arg1's double cast (shared by doDD,
             * doLD and doPiD) and 13-15 arg0's long cast. For example, doDD with cast codes 1 and
             * 2 gives 4 + (1<<6) + (2<<11) = 4164.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private FloorDivNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Reads the field once, so every check in this call sees the same state even if
                // specialization rewrites state_ meanwhile.
                int state = state_;
                // Group guard: the three specializations that need arg0 as a double share one
                // conversion, using the cast code stored in bits 6-7.
                if ((state & 0b111) != 0 /* is-active doDL(double, long) || doDL(double, PInt) || doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000) >>> 6, arg0Value)) {
                    double arg0Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000) >>> 6, arg0Value);
                    if ((state & 0b001) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000) >>> 8, arg1Value)) {
                        long arg1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000) >>> 8, arg1Value);
                        return doDL(arg0Value__, arg1Value__);
                    }
                    // The PInt form stores no cast code. It is tried after the long cast, so a
                    // value that converts implicitly to long takes doDL(double, long) instead.
                    if ((state & 0b010) != 0 /* is-active doDL(double, PInt) */ && arg1Value instanceof PInt) {
                        PInt arg1Value_ = (PInt) arg1Value;
                        return doDL(arg0Value__, arg1Value_);
                    }
                    // arg1's double cast comes from bits 11-12. Those bits are also read by the
                    // doLD/doPiD group, so all three share one stored code.
                    if ((state & 0b100) != 0 /* is-active doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000000) >>> 11, arg1Value)) {
                        double arg1Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000000) >>> 11, arg1Value);
                        return doDD(arg0Value__, arg1Value__);
                    }
                }
                // Second group: these specializations need arg1 as a double and differ only in how
                // arg0 is taken.
                if ((state & 0b11000) != 0 /* is-active doLD(long, double) || doPiD(PInt, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000000) >>> 11, arg1Value)) {
                    double arg1Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000000) >>> 11, arg1Value);
                    if ((state & 0b01000) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value)) {
                        long arg0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value);
                        return doLD(arg0Value__, arg1Value__);
                    }
                    if ((state & 0b10000) != 0 /* is-active doPiD(PInt, double) */ && arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        return doPiD(arg0Value_, arg1Value__);
                    }
                }
                // doGeneric runs only when fallbackGuard_ confirms that no typed specialization
                // could claim these arguments; otherwise control falls through to re-specialize.
                if ((state & 0b100000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doGeneric(arg0Value, arg1Value);
                }
                // state_ is CompilationFinal, so compiled code has folded in its current value.
                // Compiled code must be invalidated before new bits are added, or it would keep
                // running with the stale state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active doDD(double, double) */) {
                    return doDD(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Specialization works on boxed values; expectDouble unboxes the result, or throws
                // UnexpectedResultException carrying it when it is not a Double.
                return FloorDivNodeGen.expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b001) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000) >>> 8, arg1Value)) {
                    long arg1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000) >>> 8, arg1Value);
                    return doDL(arg0Value, arg1Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return FloorDivNodeGen.expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b001) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000) >>> 8, arg1Value)) {
                    long arg1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000) >>> 8, arg1Value);
                    return doDL(arg0Value, arg1Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return FloorDivNodeGen.expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value)) {
                    long arg0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value);
                    return doLD(arg0Value__, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return FloorDivNodeGen.expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value)) {
                    long arg0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value);
                    return doLD(arg0Value__, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return FloorDivNodeGen.expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            /**
             * Tries candidates in a fixed order: doDL(long), doDL(PInt), doDD, then doLD, doPiD,
             * and finally doGeneric. The first match ORs its flag and cast codes into state_ and
             * runs at once. New bits are only added and never cleared, so the node can grow from
             * monomorphic to polymorphic.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = state_;
                int doubleCast0;
                // specializeImplicitDouble returns 0 when no implicit double cast fits; a non-zero
                // result is the cast code stored in the state bits.
                if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                    double arg0Value__ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                    int longCast1;
                    if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                        long arg1Value__ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                        // Cast codes are ORed in next to any codes already stored, so earlier
                        // activations stay valid for the fast path.
                        state |= doubleCast0 << 6;
                        state |= longCast1 << 8;
                        this.state_ = state = state | 0b1 /* add-active doDL(double, long) */;
                        return doDL(arg0Value__, arg1Value__);
                    }
                    // Reached only when arg1 has no implicit long cast; the PInt form then records
                    // just arg0's double code.
                    if (arg1Value instanceof PInt) {
                        PInt arg1Value_ = (PInt) arg1Value;
                        state |= doubleCast0 << 6;
                        this.state_ = state = state | 0b10 /* add-active doDL(double, PInt) */;
                        return doDL(arg0Value__, arg1Value_);
                    }
                    int doubleCast1;
                    if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                        double arg1Value__ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                        state |= doubleCast0 << 6;
                        state |= doubleCast1 << 11;
                        this.state_ = state = state | 0b100 /* add-active doDD(double, double) */;
                        return doDD(arg0Value__, arg1Value__);
                    }
                }
                // Reached when arg0 is not double-convertible, or when no arg1 form matched. Here
                // arg1 must be double-convertible and arg0 is tried as long, then as PInt.
                int doubleCast1;
                if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                    double arg1Value__ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value__ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        state |= longCast0 << 13;
                        state |= doubleCast1 << 11;
                        this.state_ = state = state | 0b1000 /* add-active doLD(long, double) */;
                        return doLD(arg0Value__, arg1Value__);
                    }
                    if (arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        state |= doubleCast1 << 11;
                        this.state_ = state = state | 0b10000 /* add-active doPiD(PInt, double) */;
                        return doPiD(arg0Value_, arg1Value__);
                    }
                }
                // Last resort for any other argument combination. doGeneric's flag is added
                // alongside existing flags rather than replacing them.
                this.state_ = state = state | 0b100000 /* add-active doGeneric(Object, Object) */;
                return doGeneric(arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1) & 0b111111) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false whenever a typed specialization would apply, sending the call to
             * re-specialization instead of doGeneric. The double/long tests take no cast code, so
             * a value convertible by any implicit cast is refused. A PInt is refused only while
             * its PInt specialization is still inactive.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        return false;
                    }
                    if ((state & 0b10) == 0 /* is-not-active doDL(double, PInt) */ && arg1Value instanceof PInt) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(arg0Value)) {
                        return false;
                    }
                    if ((state & 0b10000) == 0 /* is-not-active doPiD(PInt, double) */ && arg0Value instanceof PInt) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Used by the executeDouble overloads to turn the boxed result of specialization back
             * into a primitive double.
             */
            private static double expectDouble(Object value) throws UnexpectedResultException {
                if (value instanceof Double) {
                    return (double) value;
                }
                throw new UnexpectedResultException(value);
            }
        }

        /**
         * Private so the singleton above is the only instance.
         */
        private FloorDivNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.FloorDivNode> getNodeClass() {
            return FloatBuiltins.FloorDivNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>> asList(
                            Arrays.<Class<?>> asList());
        }

        @Override
        public FloatBuiltins.FloorDivNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.FloorDivNode> getInstance() {
            return FLOOR_DIV_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with state_ 0, that is, uninitialized until its first
         * execution.
         */
        public static FloatBuiltins.FloorDivNode create() {
            return new FloorDivNodeGen();
        }

    }

    @GeneratedBy(FloatBuiltins.DivModNode.class)
    static final class DivModNodeFactory implements NodeFactory<FloatBuiltins.DivModNode> {

        /**
         * Single shared instance for this factory, following the same pattern as the
         * floor-division factory.
         */
        private static final DivModNodeFactory DIV_MOD_NODE_FACTORY_INSTANCE = new DivModNodeFactory();

        @GeneratedBy(FloatBuiltins.DivModNode.class)
        static final class DivModNodeGen extends FloatBuiltins.DivModNode {

            /**
             * volatile because specialization runs under a lock while execute reads without one.
             * Bits 0-4 flag doDL, doDD, doLD, doGenericFloat and doGeneric. Bits 5-6 hold arg0's
             * double cast, 7-9 arg1's long cast, 10-11 arg1's double cast (shared by doDD and
             * doLD) and 12-14 arg0's long cast.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Both children stay null until doGenericFloat is first activated; they are created
             * once and then reused on every call.
             */
            @Child private FloatBuiltins.FloorDivNode genericFloat_floorDivNode_;
            @Child private FloatBuiltins.ModNode genericFloat_modNode_;

            private DivModNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // doDL and doDD share arg0's double conversion from bits 5-6 and differ only in
                // how arg1 is taken.
                if ((state & 0b11) != 0 /* is-active doDL(double, long) || doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000) >>> 5, arg0Value)) {
                    double arg0Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000) >>> 5, arg0Value);
                    if ((state & 0b01) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, arg1Value)) {
                        long arg1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, arg1Value);
                        return doDL(arg0Value__, arg1Value__);
                    }
                    if ((state & 0b10) != 0 /* is-active doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000000) >>> 10, arg1Value)) {
                        double arg1Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000000) >>> 10, arg1Value);
                        return doDD(arg0Value__, arg1Value__);
                    }
                }
                // doLD converts arg0 with the long code in bits 12-14 and reuses the arg1 double
                // code in bits 10-11.
                if ((state & 0b100) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000) >>> 12, arg0Value)) {
                    long arg0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000) >>> 12, arg0Value);
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000000) >>> 10, arg1Value)) {
                        double arg1Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000000) >>> 10, arg1Value);
                        return doLD(arg0Value__, arg1Value__);
                    }
                }
                if ((state & 0b11000) != 0 /* is-active doGenericFloat(VirtualFrame, Object, Object, FloorDivNode, ModNode) || doGeneric(Object, Object) */) {
                    // doGenericFloat is tried before doGeneric, so arguments that accepts approves
                    // go through the child nodes.
                    if ((state & 0b001000) != 0 /* is-active doGenericFloat(VirtualFrame, Object, Object, FloorDivNode, ModNode) */ && accepts(arg0Value) && accepts(arg1Value)) {
                        return doGenericFloat(frameValue, arg0Value, arg1Value, this.genericFloat_floorDivNode_, this.genericFloat_modNode_);
                    } else if ((state & 0b010000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Specialization runs under the node's lock, so concurrent callers cannot interleave
             * their read-modify-write of state_ or insert children twice.
             */
            private PythonAbstractObject executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                // hasLock tracks whether the lock is still held; the finally block uses it to
                // release the lock if anything throws before an explicit unlock.
                lock.lock();
                try {
                    int state = state_;
                    int doubleCast0;
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value__ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value__ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            state |= doubleCast0 << 5;
                            state |= longCast1 << 7;
                            this.state_ = state = state | 0b01 /* add-active doDL(double, long) */;
                            // Unlocks before calling the specialization, so its work runs outside
                            // the lock. Clearing hasLock keeps the finally block from unlocking a
                            // second time.
                            lock.unlock();
                            hasLock = false;
                            return doDL(arg0Value__, arg1Value__);
                        }
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value__ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            state |= doubleCast0 << 5;
                            state |= doubleCast1 << 10;
                            this.state_ = state = state | 0b10 /* add-active doDD(double, double) */;
                            lock.unlock();
                            hasLock = false;
                            return doDD(arg0Value__, arg1Value__);
                        }
                    }
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value__ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value__ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            state |= longCast0 << 12;
                            state |= doubleCast1 << 10;
                            this.state_ = state = state | 0b100 /* add-active doLD(long, double) */;
                            lock.unlock();
                            hasLock = false;
                            return doLD(arg0Value__, arg1Value__);
                        }
                    }
                    // Children are created through the sibling factories and adopted with insert,
                    // which makes them part of this node's tree before they are used.
                    if (accepts(arg0Value) && accepts(arg1Value)) {
                        this.genericFloat_floorDivNode_ = super.insert((FloatBuiltins.FloorDivNode) FloorDivNodeFactory.create());
                        this.genericFloat_modNode_ = super.insert((FloatBuiltins.ModNode) ModNodeFactory.create());
                        // The volatile write of state_ comes after both child fields are assigned.
                        // A thread that reads the new flag therefore also sees the children.
                        this.state_ = state = state | 0b1000 /* add-active doGenericFloat(VirtualFrame, Object, Object, FloorDivNode, ModNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doGenericFloat(frameValue, arg0Value, arg1Value, this.genericFloat_floorDivNode_, this.genericFloat_modNode_);
                    }
                    // Reached only when no typed or generic-float form matched; the doGeneric flag
                    // is added while the other flags are kept.
                    this.state_ = state = state | 0b10000 /* add-active doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1) & 0b11111) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Refuses arguments that a typed specialization or an inactive doGenericFloat would
             * take. Such calls re-specialize instead of running doGeneric.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitLong(arg0Value) && PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                    return false;
                }
                // Once doGenericFloat is active, accepted arguments reach it first in execute, so
                // this refusal only matters before that activation.
                if ((state & 0b01000) == 0 /* is-not-active doGenericFloat(VirtualFrame, Object, Object, FloorDivNode, ModNode) */ && accepts(arg0Value) && accepts(arg1Value)) {
                    return false;
                }
                return true;
            }

        }

        /**
         * Private so the singleton above is the only instance.
         */
        private DivModNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.DivModNode> getNodeClass() {
            return FloatBuiltins.DivModNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Reads its dividend and divisor from two child positions.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature: the node is created without constructor arguments.
            return Arrays.<List<Class<?>>> asList(
                            Arrays.<Class<?>> asList());
        }

        @Override
        public FloatBuiltins.DivModNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.DivModNode> getInstance() {
            return DIV_MOD_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a fresh node with no active specialization and null children.
         */
        public static FloatBuiltins.DivModNode create() {
            return new DivModNodeGen();
        }

    }

    @GeneratedBy(FloatBuiltins.HashNode.class)
    static final class HashNodeFactory implements NodeFactory<FloatBuiltins.HashNode> {

        /**
         * Single shared instance for the hash factory.
         */
        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        @GeneratedBy(FloatBuiltins.HashNode.class)
        static final class HashNodeGen extends FloatBuiltins.HashNode {

            /**
             * Bit 0 flags hashDouble; bits 1-2 hold the argument's implicit double cast code.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private HashNodeGen() {
            }

            @Override
            protected long executeLong(VirtualFrame frameValue, long arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active hashDouble(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110) >>> 1, arg0Value)) {
                    double arg0Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110) >>> 1, arg0Value);
                    return hashDouble(arg0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * hashDouble is the only specialization. An argument that no implicit double cast fits
             * is rejected instead of being routed to a generic path.
             */
            private long executeAndSpecialize(Object arg0Value) {
                int state = state_;
                int doubleCast0;
                if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                    double arg0Value__ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                    state |= doubleCast0 << 1;
                    this.state_ = state = state | 0b1 /* add-active hashDouble(double) */;
                    return hashDouble(arg0Value__);
                }
                // Reports the one operand position with a null node entry plus the offending
                // value.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private HashNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.HashNode> getNodeClass() {
            return FloatBuiltins.HashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature: the node is created with no constructor arguments.
            return Arrays.<List<Class<?>>> asList(
                            Arrays.<Class<?>> asList());
        }

        @Override
        public FloatBuiltins.HashNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call yields a new node with state_ 0.
         */
        public static FloatBuiltins.HashNode create() {
            return new HashNodeFactory.HashNodeGen();
        }

    }

}
