/*
 * Specializing dispatch nodes for comparisons on foreign values. Each node probes its first
 * operand through interop libraries and sends it to a boolean, long, double or null comparison, or
 * to a generic path when none of these applies. One int state word per node records, in
 * alternating bits, which routes are active and which libraries have been created. The fast path
 * in execute trusts only the active bits; any miss drops to the interpreter and to
 * executeAndSpecialize, which creates libraries, sets bits and runs the chosen route while holding
 * the node lock. The Lt variant repeats that logic and is built through a singleton factory that
 * accepts no arguments.
 */
package com.oracle.graal.python.builtins.objects.foreign;
import com.oracle.graal.python.nodes.expression.BinaryComparisonNode;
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

/**
 * Generated factory for the foreign object builtins, holding the generated node classes with
 * their specialization, fallback and cost logic.
 */
@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {

    /**
     * Shared resolver for the interop library; every node uses it to create dispatched library
     * instances on demand.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.ForeignBinaryComparisonNode.class)
    public static final class ForeignBinaryComparisonNodeGen extends ForeignObjectBuiltins.ForeignBinaryComparisonNode {

        /**
         * Bit layout: bit 0 means the boolean route is active and bit 1 that its library exists;
         * bits 2 and 3 do the same for long, bits 4 and 5 for double, and bits 6 and 7 for the
         * null route; bit 8 marks the generic route. Bits are only ever set and never cleared, so
         * a node only widens. Because the field is compilation-final, compiled code treats its
         * value as a constant, so every change must be preceded by invalidation.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;

        /**
         * Each route keeps its own library child, so its guard dispatch cache is separate from the
         * others; a field is assigned before its library-created bit is set.
         */
        @Node.Child private InteropLibrary comparisonBool_lib_;
        @Node.Child private InteropLibrary comparisonLong_lib_;
        @Node.Child private InteropLibrary comparisonDouble_lib_;
        @Node.Child private InteropLibrary comparison_lib_;

        private ForeignBinaryComparisonNodeGen(BinaryComparisonNode genericOp) {
            super(genericOp);
        }

        /**
         * Decides whether the generic route may take the arguments. It returns false as soon as
         * some route that is not yet active could still claim the first operand, either because
         * its library was never created or because its guard accepts the value. Example: state
         * 0b100000011 has bit 2 and bit 3 clear, so the long check returns false for any operand
         * and execute must respecialize.
         */
        private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
            if ((state & 0b1) == 0 /* is-inactive doComparisonBool */ && ((state & 0b10) == 0 /* no cached library */|| comparisonBool_lib_.isBoolean(arg0Value))) {
                return false;
            }
            if ((state & 0b100) == 0 /* is-inactive doComparisonLong */ && ((state & 0b1000) == 0 /* no cached library */|| comparisonLong_lib_.fitsInLong(arg0Value))) {
                return false;
            }
            if ((state & 0b10000) == 0 /* is-inactive doComparisonDouble */ && ((state & 0b100000) == 0 /* no cached library */|| comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                return false;
            }

            if ((state & 0b1000000) == 0 /* is-inactive doComparison */ && ((state & 0b10000000) == 0 /* no cached library */|| comparison_lib_.isNull(arg0Value))) {
                return false;
            }
            // Reached only when every route is either active, and so already tried in execute, or
            // has a created library that rejects the operand.
            return true;
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            // Reads the volatile state once, so every check below works from the same snapshot.
            int state_ = this.state_;
            // Mask 0b101010101 selects only the five active bits; library-created bits alone never
            // enable a fast path.
            if ((state_ & 0b101010101) != 0 /* is-active */) {
                // Routes are tried in a fixed order, so a value that passes several guards, such
                // as one that fits both long and double, goes to the first active route.
                if ((state_ & 0b1) != 0 /* is-active doComparisonBool */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                    return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                }
                if ((state_ & 0b100) != 0 /* is-active doComparisonLong */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                    return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                }
                if ((state_ & 0b10000) != 0 /* is-active doComparisonDouble */ && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                    return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                }
                if ((state_ & 0b1000000) != 0 /* is-active doComparison */ && comparison_lib_.isNull(arg0Value)) {
                    return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                }
                // The generic route is gated by fallbackGuard_, so it never takes a value that an
                // inactive route could still claim.
                if ((state_ & 0b100000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state_, arg0Value, arg1Value)) {
                    return doGeneric(arg0Value, arg1Value);
                }
            }
            // Any miss invalidates compiled code that assumed the current state and continues in
            // the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            // Specialization runs under the node lock, so concurrent threads cannot race on state_
            // and the library children.
            Lock lock_ = getLock();
            // Records whether the lock is still held, so finally releases it only when no route
            // has already unlocked; an exception while probing guards still frees the lock.
            boolean hasLock = true;
            lock_.lock();
            try {
                int state_ = this.state_;
                // The library is created and its bit set before its guard is probed, which lets
                // fallbackGuard_ query it later; 3 is the dispatch limit passed to
                // createDispatched.
                if ((state_ & 0b10) == 0 /* no cached library for doComparisonBool */ ) {
                    this.comparisonBool_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.state_ = state_ = state_ | 0b10 /* library cached for doComparisonBool */;
                }
                if (comparisonBool_lib_.isBoolean(arg0Value)) {
                    this.comparisonBool_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.state_ = state_ = state_ | 0b1 /* add-active doComparisonBool */;
                    // The lock is released before the comparison runs, so the route body executes
                    // unlocked.
                    lock_.unlock();
                    hasLock = false;
                    return doComparisonBool(frameValue, arg0Value, arg1Value, this.comparisonBool_lib_);
                }
                if ((state_ & 0b1000) == 0 /* no cached library for doComparisonLong */ ) {
                    this.comparisonLong_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.state_ = state_ = state_ | 0b1000 /* library cached for doComparisonLong */;
                }
                if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                    this.comparisonLong_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.state_ = state_ = state_ | 0b100 /* add-active doComparisonLong */;
                    lock_.unlock();
                    hasLock = false;
                    return doComparisonLong(frameValue, arg0Value, arg1Value, this.comparisonLong_lib_);
                }
                if ((state_ & 0b100000) == 0 /* no cached library for doComparisonDouble */ ) {
                    this.comparisonDouble_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.state_ = state_ = state_ | 0b100000 /* library cached for doComparisonDouble */;
                }

                if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                    this.comparisonDouble_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.state_ = state_ = state_ | 0b10000 /* add-active doComparisonDouble */;
                    lock_.unlock();
                    hasLock = false;
                    return doComparisonDouble(frameValue, arg0Value, arg1Value, this.comparisonDouble_lib_);
                }

                if ((state_ & 0b10000000) == 0 /* no cached library for doComparison */ ) {
                    this.comparison_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.state_ = state_ = state_ | 0b10000000 /* library cached for doComparison */;
                }

                if (comparison_lib_.isNull(arg0Value)) {
                    this.comparison_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                    this.state_ = state_ = state_ | 0b1000000 /* add-active doComparison */;
                    lock_.unlock();
                    hasLock = false;
                    return doComparison(frameValue, arg0Value, arg1Value, this.comparison_lib_);
                }
                // No guard matched, so the generic route is activated; at this point all four
                // libraries exist, which is what fallbackGuard_ needs before execute can let such
                // values through.
                this.state_ = state_ = state_ | 0b100000000 /* add-active doGeneric(Object, Object) */;
                lock_.unlock();
                hasLock = false;
                return doGeneric(arg0Value, arg1Value);
            } finally {
                if (hasLock) {
                    lock_.unlock();
                }
            }
        }

        /**
         * Counts only the active route bits. Example: 0b1011 keeps active bits 0b1, and 0b1 & 0b0
         * is 0, giving MONOMORPHIC. 0b1111 keeps 0b101, and 0b101 & 0b100 is 0b100, giving
         * POLYMORPHIC. 0b1010 has no active bits, giving UNINITIALIZED.
         */
        public NodeCost getCost() {
            int state_ = this.state_;
            if ((state_ & 0b101010101) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) clears the lowest set bit, so a zero result means exactly one route
                // is active.
                if ((state_ & 0b101010101 & (state_ & 0b101010101) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * The only way to build this node, since the constructor is private; genericOp is handed
         * to the superclass.
         */
        public static ForeignObjectBuiltins.ForeignBinaryComparisonNode create(BinaryComparisonNode genericOp) {
            return new ForeignBinaryComparisonNodeGen(genericOp);
        }

    }

    /**
     * Exposes the Lt node through the NodeFactory interface, using one shared instance.
     */
    @GeneratedBy(ForeignObjectBuiltins.LtNode.class)
    public static final class LtNodeFactory implements NodeFactory<ForeignObjectBuiltins.LtNode> {

        private static final LtNodeFactory LT_NODE_FACTORY_INSTANCE = new LtNodeFactory();

        /**
         * Uses the same state word, bit layout and routing as ForeignBinaryComparisonNodeGen, but
         * is built with no arguments.
         */
        @GeneratedBy(ForeignObjectBuiltins.LtNode.class)
        public static final class LtNodeGen extends ForeignObjectBuiltins.LtNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Node.Child private InteropLibrary comparisonBool_lib_;
            @Node.Child private InteropLibrary comparisonLong_lib_;
            @Node.Child private InteropLibrary comparisonDouble_lib_;
            @Node.Child private InteropLibrary comparison_lib_;

            private LtNodeGen() {
            }

            /**
             * Returns true only when each of the four routes is either active or has a created
             * library that rejects the first operand.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if ((state & 0b1) == 0 /* is-inactive doComparisonBool */ && ((state & 0b10) == 0 /* no cached library */|| comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if ((state & 0b100) == 0 /* is-inactive doComparisonLong */ && ((state & 0b1000) == 0 /* no cached library */|| comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                if ((state & 0b10000) == 0 /* is-inactive doComparisonDouble */ && ((state & 0b100000) == 0 /* no cached library */|| comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if ((state & 0b1000000) == 0 /* is-inactive doComparison */ && ((state & 0b10000000) == 0 /* no cached library */|| comparison_lib_.isNull(arg0Value))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_ = this.state_;
                // Uses the same active-bit mask, 0b101010101, as the node above; library-created
                // bits are ignored here.
                if ((state_ & 0b101010101) != 0 /* is-active */) {
                    // First matching active route wins, in the order boolean, long, double, null.
                    if ((state_ & 0b1) != 0 /* is-active doComparisonBool */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state_ & 0b100) != 0 /* is-active doComparisonLong */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state_ & 0b10000) != 0 /* is-active doComparisonDouble */ && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state_ & 0b1000000) != 0 /* is-active doComparison */ && comparison_lib_.isNull(arg0Value)) {
                        return doComparison(frameValue, arg0Value, arg1Value, comparison_lib_);
                    }
                    // Takes the generic route only after fallbackGuard_ confirms that no inactive
                    // route could claim the operand.
                    if ((state_ & 0b100000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state_, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Misses drop to the interpreter and respecialize under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Holds the lock while state_ and the library children change; hasLock prevents a
                // second unlock in finally.
                Lock lock_ = getLock();
                boolean hasLock = true;
                lock_.lock();
                try {
                    int state_ = this.state_;
                    // Creates each library first, then probes its guard, in the same order as
                    // execute.
                    if ((state_ & 0b10) == 0 /* no cached library for doComparisonBool */ ) {
                        this.comparisonBool_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b10 /* library cached for doComparisonBool */;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        this.comparisonBool_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b1 /* add-active doComparisonBool */;
                        lock_.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, this.comparisonBool_lib_);
                    }
                    if ((state_ & 0b1000) == 0 /* no cached library for doComparisonLong */ ) {
                        this.comparisonLong_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b1000 /* library cached for doComparisonLong */;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        this.comparisonLong_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b100 /* add-active doComparisonLong */;
                        lock_.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, this.comparisonLong_lib_);
                    }
                    if ((state_ & 0b100000) == 0 /* no cached library for doComparisonDouble */ ) {
                        this.comparisonDouble_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b100000 /* library cached for doComparisonDouble */;
                    }
                    if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        this.comparisonDouble_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b10000 /* add-active doComparisonDouble */;
                        lock_.unlock();
                        hasLock = false;
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, this.comparisonDouble_lib_);
                    }
                    if ((state_ & 0b10000000) == 0 /* no cached library for doComparison */ ) {
                        this.comparison_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b10000000 /* library cached for doComparison */;
                    }
                    if (comparison_lib_.isNull(arg0Value)) {
                        this.comparison_lib_ = this.insert(INTEROP_LIBRARY_.createDispatched(3));
                        this.state_ = state_ = state_ | 0b1000000 /* add-active doComparison */;
                        lock_.unlock();
                        hasLock = false;
                        return doComparison(frameValue, arg0Value, arg1Value, this.comparison_lib_);
                    }
                    // Falls through to the generic route once all four libraries exist and none of
                    // them matched.
                    this.state_ = state_ = state_ | 0b100000000 /* add-active doGeneric(Object, Object) */;
                    lock_.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Returns UNINITIALIZED with no active bits, MONOMORPHIC with exactly one and
             * POLYMORPHIC otherwise.
             */
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b101010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_ & 0b101010101 & (state_ & 0b101010101) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        /**
         * Private, so getInstance is the only way to reach the factory.
         */
        private LtNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.LtNode> getNodeClass() {
            return ForeignObjectBuiltins.LtNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no argument types, matching the single no-argument create.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child entries, both typed as plain Node.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public ForeignObjectBuiltins.LtNode createNode(Object... args) {
            // Any non-empty argument array is refused with IllegalArgumentException.
            if (args.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ForeignObjectBuiltins.LtNode> getInstance() {
            // Always returns the same factory, created once when the class is initialized.
            return LT_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.LtNode create() {
            // Each call builds a fresh node whose state is 0, so its first execute always goes
            // through specialization.
            return new LtNodeGen();
        }
    }
}
