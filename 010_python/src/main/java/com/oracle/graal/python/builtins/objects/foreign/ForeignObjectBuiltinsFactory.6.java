/*
 * Builds the nodes for two binary operations on foreign objects, and each node picks a handler
 * from the interop kind of its self operand. Both node classes use one scheme: execute tries the
 * handlers already enabled in a bit set, in a fixed order of boolean, long, double, string and
 * then generic. On a miss it drops to the interpreter, where executeAndSpecialize takes the node
 * lock, creates the InteropLibrary children it needs, enables the first handler whose test passes
 * and runs it. Bits are only ever added, so a node only gains cases over its life.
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

/**
 * Holds one node factory per operation; both use the single InteropLibrary factory below.
 */
@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {

    /**
     * Resolved once for the class; each node derives its own dispatched library children from it.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Describes SubNode to callers and builds its instances, which take no constructor arguments.
     */
    @GeneratedBy(ForeignObjectBuiltins.SubNode.class)
    static final class SubNodeFactory implements NodeFactory<ForeignObjectBuiltins.SubNode> {

        /**
         * The one instance handed out by getInstance.
         */
        private static final SubNodeFactory SUB_NODE_FACTORY_INSTANCE = new SubNodeFactory();

        /**
         * Self-specializing SubNode whose fields change only under the node lock in
         * executeAndSpecialize and are read without the lock in execute.
         */
        @GeneratedBy(ForeignObjectBuiltins.SubNode.class)
        static final class SubNodeGen extends ForeignObjectBuiltins.SubNode {

            /**
             * Bits 0, 2, 4, 7 and 9 (mask 0b1010010101) mark the enabled boolean, long, double,
             * string and generic handlers. Bits 1, 3, 5 and 8 mark that the boolean, long, double
             * and string libraries exist. Bit 6 marks that the double path got past its fitsInLong
             * test. Compiled code may fold this field, because each change follows the
             * invalidation in execute.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Used for the isBoolean test and passed to doComparisonBool; null until bit 1 is set.
             */
            @Node.Child private InteropLibrary comparisonBool_lib_;
            /**
             * Used for the fitsInLong test of the long handler; null until bit 3 is set.
             */
            @Node.Child private InteropLibrary comparisonLong_lib_;
            /**
             * Serves both parts of the double guard, fitsInLong and then fitsInDouble; null until
             * bit 5 is set.
             */
            @Node.Child private InteropLibrary comparisonDouble_lib_;
            /**
             * Used for the isString test; null until bit 8 is set.
             */
            @Node.Child private InteropLibrary comparisonString_lib_;

            /**
             * Private, so nodes come only from create.
             */
            private SubNodeGen() {
            }

            /**
             * Fast path: returns through the first enabled handler whose guard holds on selfValue;
             * otherValue is passed along but never tested.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object otherValue) {
                // Read the volatile field once so that every test in this call sees the same
                // state.
                int state_0 = this.state_;
                // With no active bit the node is fresh, so it goes straight to specialization.
                if ((state_0 & 0b1010010101) != 0 /* is-active any specialization */) {
                    if ((state_0 & 0b1) != 0 /* is-active doComparisonBool(Object, Object, Object, InteropLibrary) */ && comparisonBool_lib_.isBoolean(selfValue)) {
                        return doComparisonBool(frameValue, selfValue, otherValue, comparisonBool_lib_);
                    }
                    if ((state_0 & 0b100) != 0 /* is-active doComparisonLong(Object, Object, Object, InteropLibrary) */ && comparisonLong_lib_.fitsInLong(selfValue)) {
                        return doComparisonLong(frameValue, selfValue, otherValue, comparisonLong_lib_);
                    }
                    // Values that fit in long belong to the long handler. For example, with only
                    // the double handler enabled, a foreign value that fits in long fails here and
                    // leads to respecialization, which enables the long handler.
                    if ((state_0 & 0b10000) != 0 /* is-active doComparisonDouble(Object, Object, Object, InteropLibrary) */ && !(comparisonDouble_lib_.fitsInLong(selfValue)) && comparisonDouble_lib_.fitsInDouble(selfValue)) {
                        return doComparisonDouble(frameValue, selfValue, otherValue, comparisonDouble_lib_);
                    }
                    if ((state_0 & 0b10000000) != 0 /* is-active doComparisonString(Object, Object, Object, InteropLibrary) */ && comparisonString_lib_.isString(selfValue)) {
                        return doComparisonString(frameValue, selfValue, otherValue, comparisonString_lib_);
                    }
                    // The enabled guarded handlers have already rejected the value above, so the
                    // generic one may run only if fallbackGuard_ shows that no disabled handler
                    // would take it.
                    if ((state_0 & 0b1000000000) != 0 /* is-active SubNode.doGeneric(Object, Object) */ && fallbackGuard_(state_0, selfValue, otherValue)) {
                        return doGeneric(selfValue, otherValue);
                    }
                }
                // The state is about to change, so compiled code for this node is invalidated and
                // execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, otherValue);
            }

            /**
             * Slow path, reached only from the interpreter. It follows the order of execute and
             * creates each library just before its guard needs it. Example: a fresh node given a
             * foreign string creates the boolean, long and double libraries, whose tests all fail,
             * then the string library. It enables the string handler and leaves state_ at
             * 0b111101010.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object otherValue) {
                Lock lock = getLock();
                // Records whether this method still owns the lock, so the lock is released exactly
                // once whether a handler returns or a call throws.
                boolean hasLock = true;
                lock.lock();
                // Read again under the lock, since another thread may have specialized the node
                // after execute read the state.
                int state_0 = this.state_;
                try {
                    // Each library is created once, and insert adopts it as a child of this node.
                    if ((state_0 & 0b10) == 0 /* comparisonBool lib not yet created */) {
                        // createDispatched(3) gives a library that specializes for up to three
                        // receivers before it switches to uncached dispatch.
                        this.comparisonBool_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b10;
                        // Storing the bit at once keeps a later pass from creating this library
                        // again.
                        this.state_ = state_0;
                    }

                    if (comparisonBool_lib_.isBoolean(selfValue)) {
                        this.comparisonBool_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b1 /* add-active doComparisonBool(Object, Object, Object, InteropLibrary) */;
                        this.state_ = state_0;
                        // The lock is released before the handler runs; clearing hasLock keeps
                        // finally from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, selfValue, otherValue, comparisonBool_lib_);
                    }
                    // Reached only when selfValue is not a boolean.
                    if ((state_0 & 0b1000) == 0 /* comparisonLong lib not yet created */) {
                        this.comparisonLong_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b1000;
                        this.state_ = state_0;
                    }

                    if (comparisonLong_lib_.fitsInLong(selfValue)) {
                        this.comparisonLong_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b100 /* add-active doComparisonLong(Object, Object, Object, InteropLibrary) */;
                        this.state_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, selfValue, otherValue, comparisonLong_lib_);
                    }
                    // Reached only when selfValue is neither a boolean nor fits in long.
                    if ((state_0 & 0b100000) == 0 /* comparisonDouble lib not yet created */) {
                        this.comparisonDouble_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b100000;
                        this.state_ = state_0;
                    }

                    // Same rule as the double guard in execute: a value that fits in long is
                    // skipped here even if it also fits in double.
                    if (!(comparisonDouble_lib_.fitsInLong(selfValue))) {
                        // fallbackGuard_ tests fitsInDouble only once this bit is set.
                        if ((state_0 & 0b1000000) == 0) {
                            this.comparisonDouble_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                            state_0 = state_0 | 0b1000000;
                            this.state_ = state_0;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(selfValue)) {
                            this.comparisonDouble_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                            state_0 = state_0 | 0b10000 /* add-active doComparisonDouble(Object, Object, Object, InteropLibrary) */;
                            this.state_ = state_0;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, selfValue, otherValue, comparisonDouble_lib_);
                        }
                    }
                    // Reached when neither the boolean handler nor a numeric handler took the
                    // value.
                    if ((state_0 & 0b100000000) == 0 /* comparisonString lib not yet created */) {
                        this.comparisonString_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b100000000;
                        this.state_ = state_0;
                    }

                    if (comparisonString_lib_.isString(selfValue)) {
                        this.comparisonString_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b10000000 /* add-active doComparisonString(Object, Object, Object, InteropLibrary) */;
                        this.state_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, selfValue, otherValue, comparisonString_lib_);
                    }
                    // Nothing matched, so the generic handler is enabled; later calls reach it
                    // from execute only through fallbackGuard_.
                    state_0 = state_0 | 0b1000000000 /* add-active SubNode.doGeneric(Object, Object) */;
                    this.state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(selfValue, otherValue);
                } finally {
                    // True only if an exception left this block while the lock was held, for
                    // example from a library call in a guard.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns true only when every disabled handler would reject selfValue. A check
             * returns false early when a disabled handler's guard passes, or when its library is
             * missing so the guard cannot be judged yet. In both cases execute respecializes.
             * Example: with only the string and generic handlers enabled and all libraries
             * created, a foreign boolean fails the first check, so the boolean handler gets
             * enabled.
             */
            private boolean fallbackGuard_(int state_0, Object selfValue, Object otherValue) {
                if ((state_0 & 0b1) == 0 /* is-not-active doComparisonBool(Object, Object, Object, InteropLibrary) */ && ((state_0 & 0b10) == 0 || comparisonBool_lib_.isBoolean(selfValue))) {
                    return false;
                }
                if ((state_0 & 0b100) == 0 /* is-not-active doComparisonLong(Object, Object, Object, InteropLibrary) */ && ((state_0 & 0b1000) == 0 || comparisonLong_lib_.fitsInLong(selfValue))) {
                    return false;
                }
                // Each part of the two-part double guard counts as passing while its library bit
                // is unset.
                if ((state_0 & 0b10000) == 0 /* is-not-active doComparisonDouble(Object, Object, Object, InteropLibrary) */ && ((state_0 & 0b100000) == 0 || !(comparisonDouble_lib_.fitsInLong(selfValue))) && ((state_0 & 0b1000000) == 0 || comparisonDouble_lib_.fitsInDouble(selfValue))) {
                    return false;
                }
                if ((state_0 & 0b10000000) == 0 /* is-not-active doComparisonString(Object, Object, Object, InteropLibrary) */ && ((state_0 & 0b100000000) == 0 || comparisonString_lib_.isString(selfValue))) {
                    return false;
                }
                // Every disabled handler was ruled out, so the generic handler may take the value.
                return true;
            }

            /**
             * Reports how many handlers are enabled, judged from the active bits only.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_;
                if ((state_0 & 0b1010010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so it is zero only when exactly one
                    // handler is enabled. For long plus generic, 0b1000000100 leaves 0b1000000000,
                    // which is POLYMORPHIC.
                    if ((state_0 & 0b1010010101 & ((state_0 & 0b1010010101) - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
        /**
         * Private, so the singleton is the only instance.
         */
        private SubNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.SubNode> getNodeClass() {
            return ForeignObjectBuiltins.SubNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, one for each operand that execute takes after the frame.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, matching create().
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.SubNode createNode(Object... arguments) {
            // Only an empty argument list is accepted; any other list throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Shared factory for callers that need the NodeFactory rather than a node.
         */
        static NodeFactory<ForeignObjectBuiltins.SubNode> getInstance() {
            return SUB_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with state_ at zero, so it specializes on first use.
         */
        public static ForeignObjectBuiltins.SubNode create() {
            return new SubNodeGen();
        }

    }
    /**
     * Plays the same role for RSubNode that SubNodeFactory plays for SubNode.
     */
    @GeneratedBy(ForeignObjectBuiltins.RSubNode.class)
    static final class RSubNodeFactory implements NodeFactory<ForeignObjectBuiltins.RSubNode> {

        /**
         * The single instance returned by getInstance.
         */
        private static final RSubNodeFactory R_SUB_NODE_FACTORY_INSTANCE = new RSubNodeFactory();

        /**
         * Uses the same state layout, guards and handler order as SubNodeGen; its handlers come
         * from RSubNode.
         */
        @GeneratedBy(ForeignObjectBuiltins.RSubNode.class)
        static final class RSubNodeGen extends ForeignObjectBuiltins.RSubNode {

            /**
             * Active bits sit under mask 0b1010010101, bits 1, 3, 5 and 8 mark which libraries
             * exist, and bit 6 marks the inner double step.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * One library per guarded handler, each null until its created bit is set; the double
             * library serves both fitsInLong and fitsInDouble.
             */
            @Node.Child private InteropLibrary comparisonBool_lib_;
            @Node.Child private InteropLibrary comparisonLong_lib_;
            @Node.Child private InteropLibrary comparisonDouble_lib_;
            @Node.Child private InteropLibrary comparisonString_lib_;

            /**
             * Private, so instances come only from create.
             */
            private RSubNodeGen() {
            }

            /**
             * Tries the enabled handlers in order, testing only selfValue, and goes to the slow
             * path when none accepts it.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object otherValue) {
                // A single volatile read gives every test below the same view of the state.
                int state_0 = this.state_;
                if ((state_0 & 0b1010010101) != 0 /* is-active any specialization */) {
                    if ((state_0 & 0b1) != 0 /* is-active doComparisonBool(Object, Object, Object, InteropLibrary) */ && comparisonBool_lib_.isBoolean(selfValue)) {
                        return doComparisonBool(frameValue, selfValue, otherValue, comparisonBool_lib_);
                    }
                    if ((state_0 & 0b100) != 0 /* is-active doComparisonLong(Object, Object, Object, InteropLibrary) */ && comparisonLong_lib_.fitsInLong(selfValue)) {
                        return doComparisonLong(frameValue, selfValue, otherValue, comparisonLong_lib_);
                    }
                    // Takes only values that fit in double but not in long; a value that fits in
                    // long is left to the long handler.
                    if ((state_0 & 0b10000) != 0 /* is-active doComparisonDouble(Object, Object, Object, InteropLibrary) */ && !(comparisonDouble_lib_.fitsInLong(selfValue)) && comparisonDouble_lib_.fitsInDouble(selfValue)) {
                        return doComparisonDouble(frameValue, selfValue, otherValue, comparisonDouble_lib_);
                    }
                    if ((state_0 & 0b10000000) != 0 /* is-active doComparisonString(Object, Object, Object, InteropLibrary) */ && comparisonString_lib_.isString(selfValue)) {
                        return doComparisonString(frameValue, selfValue, otherValue, comparisonString_lib_);
                    }
                    // Runs the generic handler only after the enabled guarded handlers have failed
                    // and fallbackGuard_ has cleared the disabled ones.
                    if ((state_0 & 0b1000000000) != 0 /* is-active RSubNode.doGeneric(Object, Object) */ && fallbackGuard_(state_0, selfValue, otherValue)) {
                        return doGeneric(selfValue, otherValue);
                    }
                }
                // Throws away compiled code that relied on the old state before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, otherValue);
            }

            /**
             * Enables one handler under the lock and calls it. Example: a fresh node given a
             * foreign 2.5 sets bit 1 (isBoolean false), bit 3 (fitsInLong false), bit 5, then bit
             * 6, and since fitsInDouble is true, bit 4, leaving state_ at 0b1111010.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object otherValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Taken after locking, so state written by a concurrent specializer is seen.
                int state_0 = this.state_;
                try {
                    if ((state_0 & 0b10) == 0 /* comparisonBool lib not yet created */) {
                        this.comparisonBool_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b10;
                        this.state_ = state_0;
                    }

                    // The first passing guard in order wins, so a value is never checked against a
                    // later handler once an earlier one accepts it.
                    if (comparisonBool_lib_.isBoolean(selfValue)) {
                        this.comparisonBool_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b1 /* add-active doComparisonBool(Object, Object, Object, InteropLibrary) */;
                        this.state_ = state_0;
                        // The handler runs outside the lock.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, selfValue, otherValue, comparisonBool_lib_);
                    }
                    if ((state_0 & 0b1000) == 0 /* comparisonLong lib not yet created */) {
                        this.comparisonLong_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b1000;
                        this.state_ = state_0;
                    }

                    if (comparisonLong_lib_.fitsInLong(selfValue)) {
                        this.comparisonLong_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b100 /* add-active doComparisonLong(Object, Object, Object, InteropLibrary) */;
                        this.state_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, selfValue, otherValue, comparisonLong_lib_);
                    }
                    if ((state_0 & 0b100000) == 0 /* comparisonDouble lib not yet created */) {
                        this.comparisonDouble_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b100000;
                        this.state_ = state_0;
                    }

                    // Applies the fitsInLong exclusion before fitsInDouble, matching the guard
                    // order in execute.
                    if (!(comparisonDouble_lib_.fitsInLong(selfValue))) {
                        // Setting bit 6 lets fallbackGuard_ evaluate fitsInDouble from now on.
                        if ((state_0 & 0b1000000) == 0) {
                            this.comparisonDouble_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                            state_0 = state_0 | 0b1000000;
                            this.state_ = state_0;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(selfValue)) {
                            this.comparisonDouble_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                            state_0 = state_0 | 0b10000 /* add-active doComparisonDouble(Object, Object, Object, InteropLibrary) */;
                            this.state_ = state_0;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, selfValue, otherValue, comparisonDouble_lib_);
                        }
                    }
                    if ((state_0 & 0b100000000) == 0 /* comparisonString lib not yet created */) {
                        this.comparisonString_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b100000000;
                        this.state_ = state_0;
                    }

                    if (comparisonString_lib_.isString(selfValue)) {
                        this.comparisonString_lib_ = (InteropLibrary) (super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_0 | 0b10000000 /* add-active doComparisonString(Object, Object, Object, InteropLibrary) */;
                        this.state_ = state_0;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, selfValue, otherValue, comparisonString_lib_);
                    }
                    // Reached only when all four guarded handlers reject selfValue.
                    state_0 = state_0 | 0b1000000000 /* add-active RSubNode.doGeneric(Object, Object) */;
                    this.state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(selfValue, otherValue);
                } finally {
                    // Releases the lock only on the exceptional path; every normal return has
                    // already unlocked.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A false result means a handler that is not yet enabled might accept selfValue, so
             * execute must respecialize rather than use the generic handler.
             */
            private boolean fallbackGuard_(int state_0, Object selfValue, Object otherValue) {
                if ((state_0 & 0b1) == 0 /* is-not-active doComparisonBool(Object, Object, Object, InteropLibrary) */ && ((state_0 & 0b10) == 0 || comparisonBool_lib_.isBoolean(selfValue))) {
                    return false;
                }
                if ((state_0 & 0b100) == 0 /* is-not-active doComparisonLong(Object, Object, Object, InteropLibrary) */ && ((state_0 & 0b1000) == 0 || comparisonLong_lib_.fitsInLong(selfValue))) {
                    return false;
                }
                // While bit 5 or bit 6 is unset, the matching part of the double guard counts as
                // passing, so the check stays open.
                if ((state_0 & 0b10000) == 0 /* is-not-active doComparisonDouble(Object, Object, Object, InteropLibrary) */ && ((state_0 & 0b100000) == 0 || !(comparisonDouble_lib_.fitsInLong(selfValue))) && ((state_0 & 0b1000000) == 0 || comparisonDouble_lib_.fitsInDouble(selfValue))) {
                    return false;
                }
                if ((state_0 & 0b10000000) == 0 /* is-not-active doComparisonString(Object, Object, Object, InteropLibrary) */ && ((state_0 & 0b100000000) == 0 || comparisonString_lib_.isString(selfValue))) {
                    return false;
                }
                // All disabled handlers rule out the value.
                return true;
            }

            /**
             * Derives the node's polymorphism from the enabled bits.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_;
                if ((state_0 & 0b1010010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // For the double handler alone, 0b10000 & 0b01111 is zero, which gives
                    // MONOMORPHIC.
                    if ((state_0 & 0b1010010101 & ((state_0 & 0b1010010101) - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
        /**
         * Private, so only the singleton exists.
         */
        private RSubNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.RSubNode> getNodeClass() {
            return ForeignObjectBuiltins.RSubNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry per executed operand.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, since create takes no arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.RSubNode createNode(Object... arguments) {
            // Any non-empty argument list is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared factory instance.
         */
        static NodeFactory<ForeignObjectBuiltins.RSubNode> getInstance() {
            return R_SUB_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a new RSubNodeGen with no handlers enabled.
         */
        public static ForeignObjectBuiltins.RSubNode create() {
            return new RSubNodeGen();
        }

    }
}
