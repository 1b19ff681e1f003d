/*
 * Builds and specializes two node classes, GtNodeGen and LeNodeGen, each reached through a
 * singleton NodeFactory whose createNode accepts no arguments. Every execute call reads one int,
 * state_, whose bits record which of five handlers are enabled and which of four InteropLibrary
 * children exist. Enabled handlers are tried in a fixed order, and each test looks at the first
 * operand only. When none applies, execution drops to the interpreter and executeAndSpecialize,
 * under the node lock, creates libraries, enables the first handler whose check passes, and runs
 * it. Both node classes share the same bit layout and dispatch order and differ only in the node
 * type they extend.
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
     * Shared by both node classes to create the dispatched InteropLibrary instances stored in
     * their child fields; the argument 3 passed to createDispatched is the number of receiver
     * types each library caches.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.GtNode.class)
    public static final class GtNodeFactory implements NodeFactory<ForeignObjectBuiltins.GtNode> {

        /**
         * Single instance handed out by getInstance; the private constructor keeps it the only
         * one.
         */
        private static final GtNodeFactory GT_NODE_FACTORY_INSTANCE = new GtNodeFactory();

        private GtNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.GtNode> getNodeClass() {
            return ForeignObjectBuiltins.GtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries: the node declares two executed operands, matching the two Object
            // operands that execute takes.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One create signature with no parameters, which is why createNode below accepts only
            // an empty argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.GtNode createNode(Object... arguments) {
            // Any non-empty arguments array is rejected with IllegalArgumentException rather than
            // ignored.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ForeignObjectBuiltins.GtNode> getInstance() {
            return GT_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.GtNode create() {
            // Each call returns a new node with state_ at zero, so no handler is enabled and no
            // library child exists; its first execute therefore always goes through
            // executeAndSpecialize.
            return new GtNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.GtNode.class)
        public static final class GtNodeGen extends ForeignObjectBuiltins.GtNode {

            /**
             * Bit layout, lowest first: bit 0 enables doComparisonBool and bit 1 marks
             * comparisonBool_lib_ created; bits 2 and 3 do the same for the long handler, bits 4
             * and 5 for the double handler, bits 6 and 7 for doComparison and comparison_lib_, and
             * bit 8 enables doGeneric. Being CompilationFinal, the value is treated as constant by
             * compiled code, so a write must follow a deoptimization; volatile makes writes done
             * under the lock visible to readers that do not lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Each library child stays null until executeAndSpecialize sets it together with its
             * created bit; readers check that bit, or the enable bit set after it, before using
             * the field.
             */
            @Child private InteropLibrary comparisonBool_lib_;
            @Child private InteropLibrary comparisonLong_lib_;
            @Child private InteropLibrary comparisonDouble_lib_;
            @Child private InteropLibrary comparison_lib_;

            private GtNodeGen() {
            }

            /**
             * Decides whether doGeneric may take the call: it returns false while any disabled
             * typed handler might still accept arg0Value, either because its library is not yet
             * created so the type is unknown, or because that library reports a match. Enabled
             * handlers are skipped here because execute tests and rejects them before reaching
             * this guard. Example: with state 0b110101010 (generic enabled, all four libraries
             * created, no typed handler enabled) and a value the bool library reports as boolean,
             * the first test returns false and execute re-specializes to enable the bool handler.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if ((state & 0b1) == 0 /* is-inactive doComparisonBool(Object, Object, InteropLibrary) */ && ((state & 0b10) == 0 /* library not yet created */ || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if ((state & 0b100) == 0 /* is-inactive doComparisonLong(Object, Object, InteropLibrary) */ && ((state & 0b1000) == 0 /* library not yet created */ || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                if ((state & 0b10000) == 0 /* is-inactive doComparisonDouble(Object, Object, InteropLibrary) */ && ((state & 0b100000) == 0 /* library not yet created */ || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if ((state & 0b1000000) == 0 /* is-inactive doComparison(Object, Object, InteropLibrary) */ && ((state & 0b10000000) == 0 /* library not yet created */ || comparison_lib_.isNull(arg0Value))) {
                    return false;
                }
                // Reached only when each of the four typed handlers is enabled or has a created
                // library that rejected arg0Value.
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Reads the volatile field once so every check below works on one consistent
                // snapshot.
                int state = state_;
                // 0b101010101 masks the five enable bits; with none set, as on a fresh node, all
                // checks are skipped and control goes straight to specialization.
                if ((state & 0b101010101) != 0 /* is-active */) {
                    // Checks run in the order bool, long, double, null, generic, and the first
                    // match wins; for example a foreign integer that fits both a long and a double
                    // goes to doComparisonLong when that handler is enabled, because it is tested
                    // before the double handler.
                    if ((state & 0b1) != 0 /* is-active doComparisonBool(Object, Object, InteropLibrary) */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b100) != 0 /* is-active doComparisonLong(Object, Object, InteropLibrary) */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b10000) != 0 /* is-active doComparisonDouble(Object, Object, InteropLibrary) */ && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b1000000) != 0 /* is-active doComparison(Object, Object, InteropLibrary) */ && comparison_lib_.isNull(arg0Value)) {
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    // doGeneric runs only while the fallback guard confirms no disabled typed
                    // handler could take arg0Value; otherwise the call re-specializes so that
                    // handler can be enabled.
                    if ((state & 0b100000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Discards compiled code that assumed the current state_, since the specialization
                // below changes it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Holds the node lock so concurrent callers cannot race on state_ or the child fields.
             * It walks the handlers in the same order as execute: for each, it creates the library
             * if the created bit is clear, then asks it about arg0Value; on the first match it
             * sets the enable bit, publishes state_, releases the lock and calls the handler. If
             * all four reject, doGeneric is enabled. state is read after locking, so bits set
             * meanwhile by another thread are kept.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                // Tracks whether this method still owns the lock, so the finally block unlocks
                // only when a library call throws before any handler is reached and the lock is
                // never released twice.
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((state & 0b10) == 0 /* library of doComparisonBool(Object, Object, InteropLibrary) not yet created */) {
                        // super.insert adopts the library as a child of this node; the created bit
                        // is published at once so execute and fallbackGuard_ may rely on the
                        // field.
                        comparisonBool_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10;
                        state_ = state;
                    }
                    // A positive answer here makes the bool handler the one that runs for this
                    // call and is tested first on later calls.
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1 /* add-active doComparisonBool(Object, Object, InteropLibrary) */;
                        state_ = state;
                        // state_ is written before unlocking, and the lock is released before the
                        // handler is called, so the handler never runs while the node is locked.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    // Reached only when the bool library rejected arg0Value; the long handler gets
                    // its own library and its own probe.
                    if ((state & 0b1000) == 0 /* library of doComparisonLong(Object, Object, InteropLibrary) not yet created */) {
                        comparisonLong_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1000;
                        state_ = state;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100 /* add-active doComparisonLong(Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    // A value rejected as boolean and as long is next probed as double, again
                    // through a dedicated library.
                    if ((state & 0b100000) == 0 /* library of doComparisonDouble(Object, Object, InteropLibrary) not yet created */) {
                        comparisonDouble_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100000;
                        state_ = state;
                    }
                    if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        comparisonDouble_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10000 /* add-active doComparisonDouble(Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    // doComparison is the last typed handler, and its probe is isNull on
                    // arg0Value.
                    if ((state & 0b10000000) == 0 /* library of doComparison(Object, Object, InteropLibrary) not yet created */) {
                        comparison_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10000000;
                        state_ = state;
                    }
                    if (comparison_lib_.isNull(arg0Value)) {
                        comparison_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1000000 /* add-active doComparison(Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    // No specialization matched: fall back to the generic case.
                    state |= 0b100000000;
                    // Bit 8 now enables doGeneric; from here execute calls it directly only while
                    // fallbackGuard_ holds, so a later arg0Value that a typed library accepts
                    // still triggers specialization.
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
                // Only the five enable bits count; library-created bits are masked out and never
                // change the result, and no enabled handler means UNINITIALIZED.
                if ((state & 0b101010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b101010101 & ((state & 0b101010101) - 1)) == 0) {
                    // x & (x - 1) clears the lowest set bit, so zero means exactly one handler is
                    // enabled: enable bits 0b100 give 0b100 & 0b011 = 0, MONOMORPHIC, while 0b101
                    // gives 0b101 & 0b100 = 0b100, POLYMORPHIC.
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Mirrors GtNodeFactory for LeNode: one shared instance, no creation arguments, and each
     * create call yields a fresh LeNodeGen.
     */
    @GeneratedBy(ForeignObjectBuiltins.LeNode.class)
    public static final class LeNodeFactory implements NodeFactory<ForeignObjectBuiltins.LeNode> {

        private static final LeNodeFactory LE_NODE_FACTORY_INSTANCE = new LeNodeFactory();

        private LeNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.LeNode> getNodeClass() {
            return ForeignObjectBuiltins.LeNode.class;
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
        public ForeignObjectBuiltins.LeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ForeignObjectBuiltins.LeNode> getInstance() {
            return LE_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.LeNode create() {
            // A fresh LeNodeGen starts with state_ at zero, so its first execute always
            // specializes.
            return new LeNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.LeNode.class)
        public static final class LeNodeGen extends ForeignObjectBuiltins.LeNode {

            /**
             * Uses the same nine-bit layout as GtNodeGen: odd-numbered bits 1, 3, 5 and 7 mark
             * libraries created, even-numbered bits 0 to 8 enable handlers.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private InteropLibrary comparisonBool_lib_;
            @Child private InteropLibrary comparisonLong_lib_;
            @Child private InteropLibrary comparisonDouble_lib_;
            @Child private InteropLibrary comparison_lib_;

            private LeNodeGen() {
            }

            /**
             * Returns true only when every disabled typed handler has a created library that
             * rejects arg0Value; an uncreated library counts as a possible match and keeps
             * doGeneric out.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if ((state & 0b1) == 0 /* is-inactive doComparisonBool(Object, Object, InteropLibrary) */ && ((state & 0b10) == 0 /* library not yet created */ || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if ((state & 0b100) == 0 /* is-inactive doComparisonLong(Object, Object, InteropLibrary) */ && ((state & 0b1000) == 0 /* library not yet created */ || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                if ((state & 0b10000) == 0 /* is-inactive doComparisonDouble(Object, Object, InteropLibrary) */ && ((state & 0b100000) == 0 /* library not yet created */ || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if ((state & 0b1000000) == 0 /* is-inactive doComparison(Object, Object, InteropLibrary) */ && ((state & 0b10000000) == 0 /* library not yet created */ || comparison_lib_.isNull(arg0Value))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // No enable bit set means the node is new, so dispatch is skipped and it
                // specializes at once.
                if ((state & 0b101010101) != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active doComparisonBool(Object, Object, InteropLibrary) */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b100) != 0 /* is-active doComparisonLong(Object, Object, InteropLibrary) */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b10000) != 0 /* is-active doComparisonDouble(Object, Object, InteropLibrary) */ && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b1000000) != 0 /* is-active doComparison(Object, Object, InteropLibrary) */ && comparison_lib_.isNull(arg0Value)) {
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    if ((state & 0b100000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Invalidates compiled code before state_ can change, as required by its
                // CompilationFinal marking.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Same locked, ordered walk as in GtNodeGen: bool, long, double, then the isNull
             * probe, with doGeneric enabled only after all four libraries reject arg0Value.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                // Cleared just before each handler call so the finally block does not unlock a
                // second time.
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((state & 0b10) == 0 /* library of doComparisonBool(Object, Object, InteropLibrary) not yet created */) {
                        // Library creation and its created bit are published together under the
                        // lock before the probe below uses the field.
                        comparisonBool_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10;
                        state_ = state;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1 /* add-active doComparisonBool(Object, Object, InteropLibrary) */;
                        state_ = state;
                        // Unlocks after publishing the new state so the handler runs outside the
                        // lock.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b1000) == 0 /* library of doComparisonLong(Object, Object, InteropLibrary) not yet created */) {
                        comparisonLong_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1000;
                        state_ = state;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100 /* add-active doComparisonLong(Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b100000) == 0 /* library of doComparisonDouble(Object, Object, InteropLibrary) not yet created */) {
                        comparisonDouble_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b100000;
                        state_ = state;
                    }
                    if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        comparisonDouble_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10000 /* add-active doComparisonDouble(Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b10000000) == 0 /* library of doComparison(Object, Object, InteropLibrary) not yet created */) {
                        comparison_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b10000000;
                        state_ = state;
                    }
                    // Last typed probe; if it fails too, no typed handler fits arg0Value and the
                    // generic case follows.
                    if (comparison_lib_.isNull(arg0Value)) {
                        comparison_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state |= 0b1000000 /* add-active doComparison(Object, Object, InteropLibrary) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    // No specialization matched: fall back to the generic case.
                    state |= 0b100000000;
                    // Publishes the doGeneric enable bit before releasing the lock and running the
                    // generic case.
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
                // Masking to the enable bits means a node whose libraries exist but whose handlers
                // are all disabled still reports UNINITIALIZED.
                if ((state & 0b101010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b101010101 & ((state & 0b101010101) - 1)) == 0) {
                    // Reached when exactly one enable bit is set, as found by clearing the lowest
                    // set bit and getting zero.
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }
}
