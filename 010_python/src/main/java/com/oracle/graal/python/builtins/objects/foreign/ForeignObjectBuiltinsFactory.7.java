/*
 * Builds two operator nodes, TrueDivNode and RTrueDivNode, and the singleton factories that create
 * them. Each node chooses among five execution paths by what the interop library reports about the
 * first operand: boolean, fits in long, fits in double but not long, string, or none of these. A
 * per-node int bitfield records which guard libraries exist and which paths are active. A call
 * that matches no active path moves to the interpreter, takes the node lock, tests the guards in
 * that fixed order, turns on the first path that matches and runs it. Bits are only ever added,
 * never cleared.
 */
package com.oracle.graal.python.builtins.objects.foreign;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {

    /**
     * Resolved once and shared by both node classes. Every guard library below is a dispatched
     * instance created from it.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.TrueDivNode.class)
    static final class TrueDivNodeFactory implements NodeFactory<ForeignObjectBuiltins.TrueDivNode> {

        /**
         * The only instance. getInstance hands it out, and the constructor is private so no other
         * instance can be made.
         */
        private static final TrueDivNodeFactory TRUE_DIV_NODE_FACTORY_INSTANCE = new TrueDivNodeFactory();

        private TrueDivNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.TrueDivNode> getNodeClass() {
            return ForeignObjectBuiltins.TrueDivNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, matching the two operand values that execute receives after the
            // frame.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, so the only valid construction takes no arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.TrueDivNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected. For example, createNode(x) throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.TrueDivNode> getInstance() {
            return TRUE_DIV_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.TrueDivNode create() {
            // Each call gives a new node with state_ at zero, so it reports UNINITIALIZED until
            // its first execute specializes it.
            return new TrueDivNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.TrueDivNode.class)
        static final class TrueDivNodeGen extends ForeignObjectBuiltins.TrueDivNode {

            /**
             * Bit layout: 0b1 bool active, 0b10 bool library created, 0b100 long active, 0b1000
             * long library created, 0b10000 double active, 0b100000 double fitsInLong library
             * created, 0b1000000 double fitsInDouble library created, 0b10000000 string active,
             * 0b100000000 string library created, 0b1000000000 fallback active. It is written only
             * while the lock is held.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Each library starts null and is inserted under the lock before its creation bit is
             * set. An active bit is only set after its library exists, so execute never reads a
             * null field.
             */
            @Node.Child private InteropLibrary comparisonBool_lib_;
            @Node.Child private InteropLibrary comparisonLong_lib_;
            @Node.Child private InteropLibrary comparisonDouble_lib_;
            @Node.Child private InteropLibrary comparisonString_lib_;

            private TrueDivNodeGen() {
            }

            /* true when none of the typed comparison specializations can handle arg0Value */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                // Returns false whenever an inactive case could still accept the value, including
                // when its guard library has not been created yet and nothing can be ruled out. A
                // false result sends the call to executeAndSpecialize rather than into doGeneric.
                if ((state & 0b1) == 0 && ((state & 0b10) == 0 || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if ((state & 0b100) == 0 && ((state & 0b1000) == 0 || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                // Mirrors the double guard used in execute: the value must not fit in long and
                // must fit in double. Each half is only consulted once its own creation bit is
                // set.
                if ((state & 0b10000) == 0 && ((state & 0b100000) == 0 || !comparisonDouble_lib_.fitsInLong(arg0Value))
                        && ((state & 0b1000000) == 0 || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if ((state & 0b10000000) == 0 && ((state & 0b100000000) == 0 || comparisonString_lib_.isString(arg0Value))) {
                    return false;
                }
                // Example: a plain object first takes the fallback path, which sets every creation
                // bit and the fallback bit. A later boolean finds bit 0b1 clear, 0b10 set and
                // isBoolean true, so this returns false and the node specializes for booleans.
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Reading the volatile field once means every check in this call sees the same
                // bits.
                int state_ = this.state_;
                // 0b1010010101 selects exactly the five active bits (0, 2, 4, 7, 9). With none
                // set, the call goes straight to specialization.
                if ((state_ & 0b1010010101) != 0 /* is-active comparisonBool || comparisonLong || comparisonDouble || comparisonString || fallback */) {
                    // The cases are tried in a fixed order (bool, long, double, string, fallback)
                    // and the first match wins. This is the same order executeAndSpecialize uses.
                    if ((state_ & 0b1) != 0 /* is-active comparisonBool */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    } else if ((state_ & 0b100) != 0 /* is-active comparisonLong */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    } else if ((state_ & 0b10000) != 0 /* is-active comparisonDouble */ && !comparisonDouble_lib_.fitsInLong(arg0Value) && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    } else if ((state_ & 0b10000000) != 0 /* is-active comparisonString */ && comparisonString_lib_.isString(arg0Value)) {
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    } else if ((state_ & 0b1000000000) != 0 /* is-active fallback */ && fallbackGuard_(state_, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // state_ is compilation-final, so compiled code has the old bits built in.
                // Invalidating drops that code before the bits change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The node's lock keeps concurrent specializations from interleaving their updates
                // to state_ and the library fields.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    // Guard libraries are created lazily in the same order the cases are tested.
                    // Each creation bit lets later calls reuse the library.
                    if ((state_ & 0b10) == 0 /* comparisonBool guard library not created */) {
                        comparisonBool_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b10 /* comparisonBool guard library created */;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b1 /* add-active comparisonBool */;
                        // The lock is released before the chosen case runs, so that code never
                        // runs while the lock is held. Clearing hasLock stops finally from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state_ & 0b1000) == 0 /* comparisonLong guard library not created */) {
                        comparisonLong_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b1000 /* comparisonLong guard library created */;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b100 /* add-active comparisonLong */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state_ & 0b100000) == 0 /* comparisonDouble fitsInLong guard library not created */) {
                        comparisonDouble_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b100000 /* comparisonDouble fitsInLong guard library created */;
                    }
                    // The fitsInDouble library is only created when fitsInLong is false. A value
                    // that reaches this point therefore never sets 0b1000000.
                    if (!comparisonDouble_lib_.fitsInLong(arg0Value)) {
                        if ((state_ & 0b1000000) == 0 /* comparisonDouble fitsInDouble guard library not created */) {
                            comparisonDouble_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                            this.state_ = state_ = state_ | 0b1000000 /* comparisonDouble fitsInDouble guard library created */;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                            comparisonDouble_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                            this.state_ = state_ = state_ | 0b10000 /* add-active comparisonDouble */;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                        }
                    }
                    if ((state_ & 0b100000000) == 0 /* comparisonString guard library not created */) {
                        comparisonString_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b100000000 /* comparisonString guard library created */;
                    }
                    // Reached only when the value is neither boolean nor long, and not a non-long
                    // double.
                    if (comparisonString_lib_.isString(arg0Value)) {
                        comparisonString_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b10000000 /* add-active comparisonString */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    // No typed guard matched, so the fallback bit joins whatever creation bits
                    // were set above. Later calls with similar values reach doGeneric through
                    // execute without locking.
                    this.state_ = state_ = state_ | 0b1000000000 /* add-active fallback */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    // Still true only if an exception was thrown while the lock was held, for
                    // example by a guard call or by a library insertion. The lock is released on
                    // that path too.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                // Counts only the five active bits. For example, state 0b10 (bool library created,
                // nothing active) gives UNINITIALIZED.
                if ((state_ & 0b1010010101) == 0 /* none active */) {
                    return NodeCost.UNINITIALIZED;
                } else if (Integer.bitCount((state_ & 0b1010010101)) <= 1 /* is-single-active */) {
                    // For example, bool plus long active is state & mask = 0b101, a bit count of
                    // 2, which gives POLYMORPHIC.
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }
    }

    @GeneratedBy(ForeignObjectBuiltins.RTrueDivNode.class)
    static final class RTrueDivNodeFactory implements NodeFactory<ForeignObjectBuiltins.RTrueDivNode> {

        /**
         * Sole instance of this factory, returned by getInstance.
         */
        private static final RTrueDivNodeFactory R_TRUE_DIV_NODE_FACTORY_INSTANCE = new RTrueDivNodeFactory();

        private RTrueDivNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.RTrueDivNode> getNodeClass() {
            return ForeignObjectBuiltins.RTrueDivNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Same execution signature as the TrueDivNode factory: two operand nodes.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.RTrueDivNode createNode(Object... arguments) {
            // Only the empty argument list is accepted. Any other length throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.RTrueDivNode> getInstance() {
            return R_TRUE_DIV_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.RTrueDivNode create() {
            // A new node always starts with state_ at zero and no guard libraries.
            return new RTrueDivNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.RTrueDivNode.class)
        static final class RTrueDivNodeGen extends ForeignObjectBuiltins.RTrueDivNode {

            /**
             * Same bit layout as TrueDivNodeGen.state_: the active bits are 0, 2, 4, 7 and 9, and
             * the remaining bits record which guard library has been created.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private InteropLibrary comparisonBool_lib_;
            @Node.Child private InteropLibrary comparisonLong_lib_;
            @Node.Child private InteropLibrary comparisonDouble_lib_;
            @Node.Child private InteropLibrary comparisonString_lib_;

            private RTrueDivNodeGen() {
            }

            /* true when none of the typed comparison specializations can handle arg0Value */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                // Returns false while any inactive case could still apply or its guard library is
                // missing. The caller then specializes instead of calling doGeneric.
                if ((state & 0b1) == 0 && ((state & 0b10) == 0 || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if ((state & 0b100) == 0 && ((state & 0b1000) == 0 || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                // Both halves of the double guard are checked: not fitsInLong and fitsInDouble.
                // Each half is skipped until its library has been created.
                if ((state & 0b10000) == 0 && ((state & 0b100000) == 0 || !comparisonDouble_lib_.fitsInLong(arg0Value))
                        && ((state & 0b1000000) == 0 || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if ((state & 0b10000000) == 0 && ((state & 0b100000000) == 0 || comparisonString_lib_.isString(arg0Value))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_ = this.state_;
                // Masks the five active bits. The chain below keeps the bool, long, double,
                // string, fallback order.
                if ((state_ & 0b1010010101) != 0 /* is-active comparisonBool || comparisonLong || comparisonDouble || comparisonString || fallback */) {
                    if ((state_ & 0b1) != 0 /* is-active comparisonBool */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    } else if ((state_ & 0b100) != 0 /* is-active comparisonLong */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    } else if ((state_ & 0b10000) != 0 /* is-active comparisonDouble */ && !comparisonDouble_lib_.fitsInLong(arg0Value) && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    } else if ((state_ & 0b10000000) != 0 /* is-active comparisonString */ && comparisonString_lib_.isString(arg0Value)) {
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    } else if ((state_ & 0b1000000000) != 0 /* is-active fallback */ && fallbackGuard_(state_, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Compiled code depends on the compilation-final state_, so it is invalidated
                // before executeAndSpecialize adds bits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // All changes to state_ and the library fields happen under this node's lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    if ((state_ & 0b10) == 0 /* comparisonBool guard library not created */) {
                        comparisonBool_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b10 /* comparisonBool guard library created */;
                    }
                    // The first matching guard decides which case is added. Later cases are not
                    // tested on this call.
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b1 /* add-active comparisonBool */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state_ & 0b1000) == 0 /* comparisonLong guard library not created */) {
                        comparisonLong_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b1000 /* comparisonLong guard library created */;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b100 /* add-active comparisonLong */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state_ & 0b100000) == 0 /* comparisonDouble fitsInLong guard library not created */) {
                        comparisonDouble_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b100000 /* comparisonDouble fitsInLong guard library created */;
                    }
                    // The fitsInDouble library is created only for values that do not fit in long.
                    if (!comparisonDouble_lib_.fitsInLong(arg0Value)) {
                        if ((state_ & 0b1000000) == 0 /* comparisonDouble fitsInDouble guard library not created */) {
                            comparisonDouble_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                            this.state_ = state_ = state_ | 0b1000000 /* comparisonDouble fitsInDouble guard library created */;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                            comparisonDouble_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                            this.state_ = state_ = state_ | 0b10000 /* add-active comparisonDouble */;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                        }
                    }
                    if ((state_ & 0b100000000) == 0 /* comparisonString guard library not created */) {
                        comparisonString_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b100000000 /* comparisonString guard library created */;
                    }
                    if (comparisonString_lib_.isString(arg0Value)) {
                        comparisonString_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b10000000 /* add-active comparisonString */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    // With no typed match, the fallback bit is set and the lock is released before
                    // doGeneric runs.
                    this.state_ = state_ = state_ | 0b1000000000 /* add-active fallback */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    // Unlocks only on an exceptional exit, because every normal return has already
                    // released the lock and cleared hasLock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                // No active bits gives UNINITIALIZED, one gives MONOMORPHIC, and two or more give
                // POLYMORPHIC.
                if ((state_ & 0b1010010101) == 0 /* none active */) {
                    return NodeCost.UNINITIALIZED;
                } else if (Integer.bitCount((state_ & 0b1010010101)) <= 1 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }
    }

}
