/*
 * Two factories pick, for each call, which comparison routine an equality or greater-or-equal node
 * uses on a foreign object pair. Each factory yields a node class that keeps one int of state bits
 * plus four cached interop libraries; execute tests the first argument with those libraries and
 * calls the matching inherited routine. When no enabled routine fits, execute drops into the
 * interpreter, invalidates compiled code and calls executeAndSpecialize, which under the node lock
 * probes each guard in turn, records what it enabled and runs the chosen routine. State bits are
 * only ever OR-ed in, so once enabled a routine stays enabled.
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
     * Shared by both node classes; each cached library below comes from createDispatched on this
     * factory, not from a direct per-value lookup.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Factory for the equality node: it holds one shared instance and builds EqNodeGen nodes that
     * take no constant arguments.
     */
    @GeneratedBy(ForeignObjectBuiltins.EqNode.class)
    public static final class EqNodeFactory implements NodeFactory<ForeignObjectBuiltins.EqNode> {

        /**
         * Single instance handed out by getInstance; the factory holds no per-node state, so one
         * copy serves every caller.
         */
        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        /**
         * Equality node whose execute selects among doComparisonBool, doComparisonLong,
         * doComparisonDouble, doComparison and doGeneric by testing the first argument in that
         * fixed order.
         */
        @GeneratedBy(ForeignObjectBuiltins.EqNode.class)
        public static final class EqNodeGen extends ForeignObjectBuiltins.EqNode {

            /**
             * Bit layout: 0b1, 0b100, 0b10000, 0b1000000 and 0b100000000 mark the bool, long,
             * double, null and generic routines as enabled; 0b10, 0b1000, 0b100000 and 0b10000000
             * mark that the matching library field was filled. Zero means no call has run yet.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Each library stays null until its "filled" bit is set, and code reads it only when
             * that bit or the matching enabled bit is set.
             */
            @Child private InteropLibrary comparisonBool_lib_;
            @Child private InteropLibrary comparisonLong_lib_;
            @Child private InteropLibrary comparisonDouble_lib_;
            @Child private InteropLibrary comparison_lib_;

            private EqNodeGen() {
            }

            /**
             * Tells whether doGeneric may handle this call: it returns false as soon as some typed
             * routine is not yet enabled and either its guard was never probed or its guard now
             * matches arg0Value, since that routine should be specialized instead.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                // Example: state 0b100000000 with the bool bit pair clear gives (0 == 0) && (0 ==
                // 0), so false, and execute falls through to respecialize rather than running
                // doGeneric.
                if ((state & 0b1) == 0 /* is-not-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ && ((state & 0b10) == 0 /* is-not-single doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if ((state & 0b100) == 0 /* is-not-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ && ((state & 0b1000) == 0 /* is-not-single doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                if ((state & 0b10000) == 0 /* is-not-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ && ((state & 0b100000) == 0 /* is-not-single doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if ((state & 0b1000000) == 0 /* is-not-active doComparison(VirtualFrame, Object, Object, InteropLibrary) */ && ((state & 0b10000000) == 0 /* is-not-single doComparison(VirtualFrame, Object, Object, InteropLibrary) */ || comparison_lib_.isNull(arg0Value))) {
                    return false;
                }
                // Reached only when every typed routine is either already enabled (and was tried
                // earlier in execute) or was probed and does not accept arg0Value.
                return true;
            }

            /**
             * Fast path: tries each enabled routine whose guard holds for arg0Value, in the same
             * order executeAndSpecialize used to enable them, so a value matches the same routine
             * here as it did on first sight.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // 0b101010101 is the union of the five enabled bits; with none set there is
                // nothing to try.
                if ((state & 0b101010101) != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b100) != 0 /* is-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b10000) != 0 /* is-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b1000000) != 0 /* is-active doComparison(VirtualFrame, Object, Object, InteropLibrary) */ && comparison_lib_.isNull(arg0Value)) {
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    // doGeneric runs only if its bit is set and fallbackGuard_ confirms no typed
                    // routine should take this argument instead.
                    if ((state & 0b100000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Any miss, including a brand new node with state 0, leaves compiled code, which
                // treated state_ as constant, and discards it so the updated state is picked up on
                // recompilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Slow path: under the node lock it walks the routines in the same order as execute,
             * filling each library once, and enables the first routine whose guard accepts
             * arg0Value, falling back to doGeneric when none does.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The lock keeps two threads from specializing the same node at once; hasLock
                // records whether the finally block still owes an unlock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // State is reread under the lock because another thread may have changed it
                    // since execute read it.
                    int state = state_;

                    // On the first probe the library is inserted as a child so it is adopted into
                    // the tree, with a dispatch limit of 3, and the filled bit is written at once
                    // so fallbackGuard_ can call it later.
                    if ((state & 0b10) == 0  /* doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */) {
                        comparisonBool_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b10 /* add-single doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                    }
                    // If the guard holds, the library is inserted again, the enabled bit is
                    // published, and the routine runs with the freshly inserted library.
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b1 /* add-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                        // The lock is released before running the routine so the routine's work
                        // does not hold the node lock; clearing hasLock stops the finally block
                        // from unlocking twice.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    // Reached only when arg0Value is not a boolean; the long check repeats the
                    // same fill-then-enable pattern.
                    if ((state & 0b1000) == 0  /* doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */) {
                        comparisonLong_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b1000 /* add-single doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b100 /* add-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    // Reached when arg0Value neither is a boolean nor fits in a long.
                    if ((state & 0b100000) == 0  /* doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */) {
                        comparisonDouble_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b100000 /* add-single doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                    }
                    if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        comparisonDouble_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b10000 /* add-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    // The last typed check tests isNull on arg0Value; only a null-like value
                    // enables doComparison.
                    if ((state & 0b10000000) == 0  /* doComparison(VirtualFrame, Object, Object, InteropLibrary) */) {
                        comparison_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b10000000 /* add-single doComparison(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                    }
                    if (comparison_lib_.isNull(arg0Value)) {
                        comparison_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b1000000 /* add-active doComparison(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    // No typed guard matched, so the generic bit is set; the filled bits written
                    // above are what later let fallbackGuard_ tell that those guards were probed
                    // and rejected this kind of value.
                    state_ = state = state | 0b100000000 /* add-active doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports how specialized the node is, reading only the five enabled bits.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b101010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so a zero result means exactly one
                    // routine is enabled; e.g. state 0b1110 keeps enabled bits 0b100, and 0b100 &
                    // 0b11 = 0 gives MONOMORPHIC, while 0b101 gives 0b100 and POLYMORPHIC.
                    if (((state & 0b101010101) & ((state & 0b101010101) - 1)) == 0 /* is-single */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }

        private EqNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.EqNode> getNodeClass() {
            return ForeignObjectBuiltins.EqNode.class;
        }

        /**
         * One signature with no entries, matching createNode, which accepts no constant arguments.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two Node entries, matching the two operands passed to execute.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * Only the zero-argument form is accepted; any constant argument causes
         * IllegalArgumentException.
         */
        @Override
        public ForeignObjectBuiltins.EqNode createNode(Object... constantArguments) {
            if (constantArguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Returns the shared factory rather than creating a new one.
         */
        public static NodeFactory<ForeignObjectBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with state 0, so its first execute always goes through
         * executeAndSpecialize.
         */
        public static ForeignObjectBuiltins.EqNode create() {
            return new EqNodeGen();
        }

    }

    /**
     * Factory for the greater-or-equal node; it mirrors EqNodeFactory, differing only in the node
     * class it creates and reports.
     */
    @GeneratedBy(ForeignObjectBuiltins.GeNode.class)
    public static final class GeNodeFactory implements NodeFactory<ForeignObjectBuiltins.GeNode> {

        /**
         * Single shared instance returned by getInstance.
         */
        private static final GeNodeFactory GE_NODE_FACTORY_INSTANCE = new GeNodeFactory();

        /**
         * Greater-or-equal node with the same selection order and state layout as EqNodeGen; the
         * routines it calls come from ForeignObjectBuiltins.GeNode.
         */
        @GeneratedBy(ForeignObjectBuiltins.GeNode.class)
        public static final class GeNodeGen extends ForeignObjectBuiltins.GeNode {

            /**
             * Same bit layout as in EqNodeGen: even bits mark enabled routines, odd bits mark
             * filled library fields, and 0b100000000 marks doGeneric.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private InteropLibrary comparisonBool_lib_;
            @Child private InteropLibrary comparisonLong_lib_;
            @Child private InteropLibrary comparisonDouble_lib_;
            @Child private InteropLibrary comparison_lib_;

            private GeNodeGen() {
            }

            /**
             * Returns false while any typed routine is not enabled and either was never probed or
             * would accept arg0Value, so doGeneric only handles values every probed guard
             * rejected.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if ((state & 0b1) == 0 /* is-not-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ && ((state & 0b10) == 0 /* is-not-single doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if ((state & 0b100) == 0 /* is-not-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ && ((state & 0b1000) == 0 /* is-not-single doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                if ((state & 0b10000) == 0 /* is-not-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ && ((state & 0b100000) == 0 /* is-not-single doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if ((state & 0b1000000) == 0 /* is-not-active doComparison(VirtualFrame, Object, Object, InteropLibrary) */ && ((state & 0b10000000) == 0 /* is-not-single doComparison(VirtualFrame, Object, Object, InteropLibrary) */ || comparison_lib_.isNull(arg0Value))) {
                    return false;
                }
                // All typed routines are enabled or were probed and rejected arg0Value.
                return true;
            }

            /**
             * Fast path trying enabled routines in the order bool, long, double, null, then
             * generic, before giving up on the compiled state.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b101010101) != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b100) != 0 /* is-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b10000) != 0 /* is-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b1000000) != 0 /* is-active doComparison(VirtualFrame, Object, Object, InteropLibrary) */ && comparison_lib_.isNull(arg0Value)) {
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    // The generic routine needs both its bit and a passing fallbackGuard_ check.
                    if ((state & 0b100000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Leaves compiled code and invalidates it, since state_ is treated as a constant
                // there and is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Same locked probe-and-enable sequence as EqNodeGen.executeAndSpecialize; each step
             * sets the filled bit before testing the guard and the enabled bit only when the guard
             * holds.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;

                    // Fills the boolean library with a dispatch limit of 3 the first time it is
                    // needed.
                    if ((state & 0b10) == 0  /* doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */) {
                        comparisonBool_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b10 /* add-single doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b1 /* add-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b1000) == 0  /* doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */) {
                        comparisonLong_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b1000 /* add-single doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                    }
                    // A value that is not a boolean is next tested with fitsInLong, then
                    // fitsInDouble, then isNull.
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b100 /* add-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b100000) == 0  /* doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */) {
                        comparisonDouble_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b100000 /* add-single doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                    }
                    if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        comparisonDouble_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b10000 /* add-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b10000000) == 0  /* doComparison(VirtualFrame, Object, Object, InteropLibrary) */) {
                        comparison_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b10000000 /* add-single doComparison(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                    }
                    if (comparison_lib_.isNull(arg0Value)) {
                        comparison_lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        state = state | 0b1000000 /* add-active doComparison(VirtualFrame, Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    // With every typed guard rejected, only the generic bit is added and doGeneric
                    // runs after the lock is released.
                    state_ = state = state | 0b100000000 /* add-active doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED with no enabled bits, MONOMORPHIC with exactly one, POLYMORPHIC with
             * two or more, using the same x & (x - 1) test as EqNodeGen.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b101010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (((state & 0b101010101) & ((state & 0b101010101) - 1)) == 0 /* is-single */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }

        private GeNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.GeNode> getNodeClass() {
            return ForeignObjectBuiltins.GeNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature: the node takes no constant arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * Rejects any constant arguments with IllegalArgumentException; with none it delegates to
         * create.
         */
        @Override
        public ForeignObjectBuiltins.GeNode createNode(Object... constantArguments) {
            if (constantArguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ForeignObjectBuiltins.GeNode> getInstance() {
            return GE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a fresh node whose first execute specializes it through the locked slow path.
         */
        public static ForeignObjectBuiltins.GeNode create() {
            return new GeNodeGen();
        }

    }
}
