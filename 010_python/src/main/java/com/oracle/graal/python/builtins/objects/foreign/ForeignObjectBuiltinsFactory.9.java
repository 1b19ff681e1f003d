/*
 * Supplies the Truffle nodes for ForeignObjectBuiltins.DivModNode and RDivModNode through two
 * factories, each of which hands out one shared instance and builds nodes that take no constant
 * arguments. Each node keeps one state word whose bits record which handlers are active and which
 * interop libraries already exist. The execute method tries the active handlers in a fixed order
 * (boolean, long, double, string, generic), picked by how the first operand reports itself through
 * interop. When none applies, execution leaves compiled code and a locked slow path creates
 * libraries, picks the first matching handler, sets its bit and calls it. Bits are only ever
 * added, so a node moves from uninitialized toward polymorphic and never back.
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
     * Shared factory from which every InteropLibrary child of both node classes is created, always
     * as a dispatched library with a limit of 3.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.DivModNode.class)
    static final class DivModNodeFactory implements NodeFactory<ForeignObjectBuiltins.DivModNode> {

        /**
         * The one factory object that getInstance returns; the private constructor keeps it the
         * only one.
         */
        private static final DivModNodeFactory DIV_MOD_NODE_FACTORY_INSTANCE = new DivModNodeFactory();

        private DivModNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.DivModNode> getNodeClass() {
            return ForeignObjectBuiltins.DivModNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child nodes supply the two operands that reach execute as arg0Value and
            // arg1Value.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Exactly one creation signature, and it has no parameters, which is why createNode
            // accepts only an empty constants array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.DivModNode createNode(Object... constants) {
            // Any constant at all is rejected, so createNode("x") throws IllegalArgumentException
            // instead of ignoring the extra argument.
            if (constants.length == 0) {
                return DivModNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.DivModNode> getInstance() {
            return DIV_MOD_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.DivModNode create() {
            return new DivModNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.DivModNode.class)
        static final class DivModNodeGen extends ForeignObjectBuiltins.DivModNode {

            /**
             * Bit layout: 0b1 bool, 0b100 long, 0b10000 double, 0b10000000 string and 0b1000000000
             * generic mark active handlers, while 0b10, 0b1000, 0b100000/0b1000000 and 0b100000000
             * mark that the matching library child was created. Compiled code treats the value as
             * a constant, so every change to it must go through invalidation; volatile lets the
             * fast path see writes made under the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Each library child stays null until its creation bit is set, so no guard may call it
             * before checking that bit.
             */
            @Node.Child private InteropLibrary comparisonBool_lib_;
            @Node.Child private InteropLibrary comparisonLong_lib_;
            @Node.Child private InteropLibrary comparisonDouble_lib_;
            @Node.Child private InteropLibrary comparisonString_lib_;

            private DivModNodeGen() {
            }

            /**
             * Returns true only when every non-generic handler is either already active (execute
             * has already tried it) or has a created library whose guard rejects arg0Value. An
             * uncreated library makes the answer false, which sends the call to the slow path so
             * the library gets created there.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1)) == 0 && (((state & 0b10)) == 0 || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if (((state & 0b100)) == 0 && (((state & 0b1000)) == 0 || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                // The double handler is ruled out only if the value fits in a long (long wins) or,
                // once the second library bit is set, does not fit in a double.
                if (((state & 0b10000)) == 0 && (((state & 0b100000)) == 0 || !comparisonDouble_lib_.fitsInLong(arg0Value)) && (((state & 0b1000000)) == 0 || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if (((state & 0b10000000)) == 0 && (((state & 0b100000000)) == 0 || comparisonString_lib_.isString(arg0Value))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Mask of the five active-handler bits; while it is zero, nothing has been chosen
                // yet and every call goes to the slow path.
                if ((state & 0b1010010101) != 0) {
                    if ((state & 0b1) != 0 && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    // Long is tested before double, so a foreign number such as 3 that fits both
                    // goes to doComparisonLong.
                    if ((state & 0b100) != 0 && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    // Repeats the slow path's guard exactly: only values that fit a double but not
                    // a long reach doComparisonDouble, for example 2.5.
                    if ((state & 0b10000) != 0 && !comparisonDouble_lib_.fitsInLong(arg0Value) && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b10000000) != 0 && comparisonString_lib_.isString(arg0Value)) {
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    // Generic runs only if no other handler could take this operand; otherwise a
                    // new handler may still be needed and the slow path decides.
                    if ((state & 0b1000000000) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // The state is about to change, so compiled code that folded the old state_ is
                // dropped before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Works under the node's lock so that concurrent callers do not specialize at the same
             * time, and re-reads state_ after locking to see any bits another thread added.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((state & 0b10) == 0) {
                        // Creates the boolean library only once, the first time this path runs,
                        // and records that with bit 0b10 so fallbackGuard_ may use it.
                        comparisonBool_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10;
                        state_ = state;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        // On a match a new dispatched library is placed in the field, and only
                        // then is the active bit published.
                        comparisonBool_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1;
                        state_ = state;
                        // The lock is released before the handler runs, so the handler's own work,
                        // including any exception it throws, happens outside the lock.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b1000) == 0) {
                        comparisonLong_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1000;
                        state_ = state;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b100000) == 0) {
                        comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100000;
                        state_ = state;
                    }
                    // A value that fits in a long never reaches the double checks, which matches
                    // the order used in execute.
                    if (!comparisonDouble_lib_.fitsInLong(arg0Value)) {
                        // This second creation bit is separate from 0b100000, so the library can
                        // be replaced here even if the fitsInLong step already created it.
                        if ((state & 0b1000000) == 0) {
                            comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                            state |= 0b1000000;
                            state_ = state;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                            comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                            state |= 0b10000;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                        }
                    }
                    if ((state & 0b100000000) == 0) {
                        comparisonString_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100000000;
                        state_ = state;
                    }
                    if (comparisonString_lib_.isString(arg0Value)) {
                        comparisonString_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10000000;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    // Reached only when all four guards rejected arg0Value; generic is made
                    // active, and from then on execute may use it for values that no other handler
                    // claims.
                    state |= 0b1000000000;
                    state_ = state;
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
                if ((state & 0b1010010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so zero means exactly one handler is
                    // active; for example long alone gives 0b100 & 0b011 = 0 (monomorphic), while
                    // long plus bool gives 0b101 & 0b100 = 0b100 (polymorphic).
                    if ((state & 0b1010010101 & (state & 0b1010010101) - 1) == 0 /* is-single-active */ ) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

    }

    /**
     * Same construction as DivModNodeFactory, but for RDivModNode: one shared instance, two
     * operand children and creation only with no constants.
     */
    @GeneratedBy(ForeignObjectBuiltins.RDivModNode.class)
    static final class RDivModNodeFactory implements NodeFactory<ForeignObjectBuiltins.RDivModNode> {

        private static final RDivModNodeFactory R_DIV_MOD_NODE_FACTORY_INSTANCE = new RDivModNodeFactory();

        private RDivModNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.RDivModNode> getNodeClass() {
            return ForeignObjectBuiltins.RDivModNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.RDivModNode createNode(Object... constants) {
            if (constants.length == 0) {
                return RDivModNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.RDivModNode> getInstance() {
            return R_DIV_MOD_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.RDivModNode create() {
            return new RDivModNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.RDivModNode.class)
        static final class RDivModNodeGen extends ForeignObjectBuiltins.RDivModNode {

            /**
             * Uses the same bit layout as DivModNodeGen.state_; each node instance keeps its own
             * copy, so specializing one node leaves every other node unchanged.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Node.Child private InteropLibrary comparisonBool_lib_;
            @Node.Child private InteropLibrary comparisonLong_lib_;
            @Node.Child private InteropLibrary comparisonDouble_lib_;
            @Node.Child private InteropLibrary comparisonString_lib_;

            private RDivModNodeGen() {
            }

            /**
             * Same rule as in DivModNodeGen: true only once every non-generic handler is active or
             * has a created library that rejects arg0Value.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1)) == 0 && (((state & 0b10)) == 0 || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if (((state & 0b100)) == 0 && (((state & 0b1000)) == 0 || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                if (((state & 0b10000)) == 0 && (((state & 0b100000)) == 0 || !comparisonDouble_lib_.fitsInLong(arg0Value)) && (((state & 0b1000000)) == 0 || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if (((state & 0b10000000)) == 0 && (((state & 0b100000000)) == 0 || comparisonString_lib_.isString(arg0Value))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Active handlers are tried in the same order as in DivModNodeGen, so the operand,
                // not the node kind, decides which handler runs.
                if ((state & 0b1010010101) != 0) {
                    if ((state & 0b1) != 0 && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b100) != 0 && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b10000) != 0 && !comparisonDouble_lib_.fitsInLong(arg0Value) && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b10000000) != 0 && comparisonString_lib_.isString(arg0Value)) {
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    // Generic is reached only after the four typed checks fail and fallbackGuard_
                    // confirms that no new typed handler could apply.
                    if ((state & 0b1000000000) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Slow path identical in order and locking to DivModNodeGen.executeAndSpecialize; keep
             * the two in step, because the guards in execute and fallbackGuard_ rely on this
             * order.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((state & 0b10) == 0) {
                        comparisonBool_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10;
                        state_ = state;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b1000) == 0) {
                        comparisonLong_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1000;
                        state_ = state;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b100000) == 0) {
                        comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100000;
                        state_ = state;
                    }
                    // Excludes long-sized values here too, so a value is never active in both the
                    // long and the double handlers.
                    if (!comparisonDouble_lib_.fitsInLong(arg0Value)) {
                        if ((state & 0b1000000) == 0) {
                            comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                            state |= 0b1000000;
                            state_ = state;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                            comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                            state |= 0b10000;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                        }
                    }
                    if ((state & 0b100000000) == 0) {
                        comparisonString_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100000000;
                        state_ = state;
                    }
                    if (comparisonString_lib_.isString(arg0Value)) {
                        comparisonString_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10000000;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    // Falling through every guard switches on generic; the typed bits set on the
                    // way only record created libraries and do not make a handler active.
                    state |= 0b1000000000;
                    state_ = state;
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
                if ((state & 0b1010010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Same single-bit test as in DivModNodeGen: bool plus string gives 0b10000001,
                    // and clearing its lowest bit leaves 0b10000000, so the node is polymorphic.
                    if ((state & 0b1010010101 & (state & 0b1010010101) - 1) == 0 /* is-single-active */ ) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

    }

}
