/*
 * Builds the two nodes that carry out floor division and its reflected form on foreign objects,
 * each handed out through a singleton NodeFactory whose only create takes no arguments. Each node
 * keeps a state_ bit set that records two things: which guard libraries it has inserted, and which
 * of five paths (boolean, long, double, string, generic) it has taken. execute tries only the
 * recorded paths, testing the first argument. On a miss it drops to the interpreter and calls
 * executeAndSpecialize, which under the node lock adds bits, inserts InteropLibrary children and
 * runs the path it picked. Both node classes use the same bit layout and draw their libraries from
 * the one InteropLibrary factory at the end.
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
 * Generated node factories for the forward and reflected floor-division builtins
 * of foreign objects, including their interop library caches and specialization logic.
 */
@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {

    /**
     * Stateless singleton reached through getInstance; each node it makes is a fresh
     * FloorDivNodeGen with state_ at zero, so nodes never share specialization state.
     */
    @GeneratedBy(ForeignObjectBuiltins.FloorDivNode.class)
    static final class FloorDivNodeFactory implements NodeFactory<ForeignObjectBuiltins.FloorDivNode> {

        /**
         * Sole instance, and the private constructor below keeps callers on getInstance.
         */
        private static final FloorDivNodeFactory FLOOR_DIV_NODE_FACTORY_INSTANCE = new FloorDivNodeFactory();

        private FloorDivNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.FloorDivNode> getNodeClass() {
            return ForeignObjectBuiltins.FloorDivNode.class;
        }

        /**
         * Declares two Node-typed execution slots, one for each operand object that execute
         * receives.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class,
                            Node.class);
        }

        /**
         * A single signature with no parameters, which is why createNode accepts only an empty
         * argument array.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.FloorDivNode createNode(Object... arguments) {
            // Any argument is rejected: createNode(x) throws IllegalArgumentException rather than
            // ignoring x.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ForeignObjectBuiltins.FloorDivNode> getInstance() {
            return FLOOR_DIV_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.FloorDivNode create() {
            return new FloorDivNodeGen();
        }

        /**
         * Bits of state_: 0b1 boolean path active, 0b10 its isBoolean library inserted, 0b100 long
         * path active, 0b1000 its fitsInLong library, 0b10000 double path active, 0b100000 and
         * 0b1000000 its fitsInLong and fitsInDouble checks set up, 0b10000000 string path active,
         * 0b100000000 its isString library, 0b1000000000 generic path active. The code below only
         * ever ORs bits in and never clears them.
         */
        @GeneratedBy(ForeignObjectBuiltins.FloorDivNode.class)
        static final class FloorDivNodeGen extends ForeignObjectBuiltins.FloorDivNode {

            /**
             * Volatile, so threads reading outside the lock see bits written in
             * executeAndSpecialize. It is also compilation-final, so compiled code treats the
             * value it saw as constant, and any change must go through the invalidation in
             * execute.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * One library per typed path, each inserted as a child so it joins the node tree. Each
             * stays null until its library-ready bit is set, and the guards test that bit before
             * touching the field.
             */
            @Child private InteropLibrary comparisonBool_lib_;
            @Child private InteropLibrary comparisonLong_lib_;
            @Child private InteropLibrary comparisonDouble_lib_;
            @Child private InteropLibrary comparisonString_lib_;

            private FloorDivNodeGen() {
            }

            /**
             * Returns true only when no inactive typed path could take arg0Value. For each path
             * whose active bit is clear, it returns false if that path's library is still missing,
             * since the answer is unknown, or if its guard accepts the value. Active paths are
             * skipped because execute already tried them. Example: with the generic bit and every
             * library bit set, an arg0 that fits in a long fails the long check here, so execute
             * respecializes and enables the long path.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1)) == 0 /* is-not doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ && (((state & 0b10) == 0) || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if (((state & 0b100)) == 0 /* is-not doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ && (((state & 0b1000) == 0) || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                // Mirrors the double path's two-step guard: the value must not fit in a long and
                // must fit in a double, and a missing library at either step counts as a possible
                // match.
                if (((state & 0b10000)) == 0 /* is-not doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ && (((state & 0b100000) == 0) || !(comparisonDouble_lib_.fitsInLong(arg0Value))) && (((state & 0b1000000) == 0) || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if (((state & 0b10000000)) == 0 /* is-not doComparisonString(VirtualFrame, Object, Object, InteropLibrary) */ && (((state & 0b100000000) == 0) || comparisonString_lib_.isString(arg0Value))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Reads the volatile field once so every test below works on one snapshot, even if
                // another thread specializes meanwhile.
                int state = state_;
                // Mask 0b1010010101 keeps only the five path-active bits; a fresh node with none
                // set goes straight to specialization.
                if ((state & 0b1010010101) != 0 /* is-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) || doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) || doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) || doComparisonString(VirtualFrame, Object, Object, InteropLibrary) || doGeneric(Object, Object) */) {
                    // Paths are tried in a fixed order of boolean, long, double, string, then
                    // generic, so if a value passes more than one active guard, the earlier path
                    // wins.
                    if ((state & 0b1) != 0 /* is-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b100) != 0 /* is-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    // Excluding values that fit in a long keeps integral values on the long path
                    // even when they would also fit in a double.
                    if ((state & 0b10000) != 0 /* is-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ && !(comparisonDouble_lib_.fitsInLong(arg0Value)) && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b10000000) != 0 /* is-active doComparisonString(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonString_lib_.isString(arg0Value)) {
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    // Generic is reused only if fallbackGuard_ shows that no typed path, active or
                    // not yet set up, would accept the value; otherwise the node respecializes.
                    if ((state & 0b1000000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Leaves compiled code and invalidates it before state_ changes, because that code
                // was built assuming the old compilation-final value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Runs under the node lock so concurrent callers do not insert children or set bits at
             * the same time. It walks the same order as execute: it makes sure each guard's
             * library exists, then tests it. The first path that matches gets its active bit, the
             * lock is released, and that path runs. If nothing matches, generic is enabled. Each
             * exit clears hasLock after unlocking so finally does not unlock twice, while an
             * exception thrown earlier still releases the lock.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-reads state_ after locking, because another thread may have added bits while
                // this one waited.
                int state = state_;
                try {
                    // The library is set up lazily: it is inserted and its bit set only the first
                    // time this point is reached, and later calls reuse it.
                    if ((state & 0b10) == 0 /* is-not isBoolean(Object) */) {
                        comparisonBool_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        // Assigns both the local copy and the field, so the following steps of
                        // this call and other threads both see the new bit.
                        state = state_ = state | 0b10 /* add-active isBoolean(Object) */;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b1 /* add-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */;
                        // Released before the chosen path runs, so the operation itself executes
                        // outside the node lock.
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b1000) == 0 /* is-not fitsInLong(Object) */) {
                        comparisonLong_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b1000 /* add-active fitsInLong(Object) */;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b100 /* add-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    // The double path has its own fitsInLong library, separate from the long
                    // path's, and tracked by bit 0b100000.
                    if ((state & 0b100000) == 0 /* is-not fitsInLong(Object) */) {
                        comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b100000 /* add-active fitsInLong(Object) */;
                    }
                    // Only values that do not fit in a long go on to the fitsInDouble check;
                    // otherwise control skips ahead to the string test.
                    if (!(comparisonDouble_lib_.fitsInLong(arg0Value))) {
                        if ((state & 0b1000000) == 0 /* is-not fitsInDouble(Object) */) {
                            comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                            state = state_ = state | 0b1000000 /* add-active fitsInDouble(Object) */;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                            comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                            state = state_ = state | 0b10000 /* add-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                        }
                    }
                    if ((state & 0b100000000) == 0 /* is-not isString(Object) */) {
                        comparisonString_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b100000000 /* add-active isString(Object) */;
                    }
                    // Last typed guard tried; a string that was not caught by any earlier check
                    // lands here.
                    if (comparisonString_lib_.isString(arg0Value)) {
                        comparisonString_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b10000000 /* add-active doComparisonString(VirtualFrame, Object, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    {
                        // Reached when no typed guard accepted arg0Value. Generic is added
                        // alongside any typed paths already active and does not replace them.
                        state = state_ = state | 0b1000000000 /* add-active doGeneric(Object, Object) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(arg0Value, arg1Value);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost is derived from the path-active bits only; library-ready bits are masked out,
             * and none set means UNINITIALIZED.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1010010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so it is zero only when exactly one
                    // path bit is set. Example: state 0b1100 masks to 0b100, and 0b100 & 0b011 = 0
                    // gives MONOMORPHIC. With boolean and long both active, 0b101 & 0b100 = 0b100
                    // gives POLYMORPHIC.
                    if (((state & 0b1010010101 /* active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary), doComparisonLong(VirtualFrame, Object, Object, InteropLibrary), doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary), doComparisonString(VirtualFrame, Object, Object, InteropLibrary), doGeneric(Object, Object) */) & ((state & 0b1010010101) - 1)) == 0 /* only-one-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary), doComparisonLong(VirtualFrame, Object, Object, InteropLibrary), doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary), doComparisonString(VirtualFrame, Object, Object, InteropLibrary), doGeneric(Object, Object) */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Singleton factory for the reflected form; it mirrors the forward factory, and each create
     * yields a fresh RFloorDivNodeGen with state_ at zero.
     */
    @GeneratedBy(ForeignObjectBuiltins.RFloorDivNode.class)
    static final class RFloorDivNodeFactory implements NodeFactory<ForeignObjectBuiltins.RFloorDivNode> {

        private static final RFloorDivNodeFactory R_FLOOR_DIV_NODE_FACTORY_INSTANCE = new RFloorDivNodeFactory();

        private RFloorDivNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.RFloorDivNode> getNodeClass() {
            return ForeignObjectBuiltins.RFloorDivNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class,
                            Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, so createNode below accepts only a zero-length argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.RFloorDivNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ForeignObjectBuiltins.RFloorDivNode> getInstance() {
            return R_FLOOR_DIV_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.RFloorDivNode create() {
            return new RFloorDivNodeGen();
        }

        /**
         * Uses the same state_ bit layout, path order and lock handling as the forward node, so a
         * change to one class's guards has to be made in both to keep them in step.
         */
        @GeneratedBy(ForeignObjectBuiltins.RFloorDivNode.class)
        static final class RFloorDivNodeGen extends ForeignObjectBuiltins.RFloorDivNode {

            /**
             * Volatile and compilation-final like the forward node's field; new bits become
             * visible to other threads, and compiled code must be invalidated before they change.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private InteropLibrary comparisonBool_lib_;
            @Child private InteropLibrary comparisonLong_lib_;
            @Child private InteropLibrary comparisonDouble_lib_;
            @Child private InteropLibrary comparisonString_lib_;

            private RFloorDivNodeGen() {
            }

            /**
             * As in the forward node, generic is allowed only once every inactive typed path is
             * known to reject arg0Value; a missing library counts as a possible match and yields
             * false.
             */
            private boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1)) == 0 /* is-not doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ && (((state & 0b10) == 0) || comparisonBool_lib_.isBoolean(arg0Value))) {
                    return false;
                }
                if (((state & 0b100)) == 0 /* is-not doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ && (((state & 0b1000) == 0) || comparisonLong_lib_.fitsInLong(arg0Value))) {
                    return false;
                }
                if (((state & 0b10000)) == 0 /* is-not doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ && (((state & 0b100000) == 0) || !(comparisonDouble_lib_.fitsInLong(arg0Value))) && (((state & 0b1000000) == 0) || comparisonDouble_lib_.fitsInDouble(arg0Value))) {
                    return false;
                }
                if (((state & 0b10000000)) == 0 /* is-not doComparisonString(VirtualFrame, Object, Object, InteropLibrary) */ && (((state & 0b100000000) == 0) || comparisonString_lib_.isString(arg0Value))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Only the five path-active bits are tested here; library-ready bits alone do not
                // let a node skip specialization.
                if ((state & 0b1010010101) != 0 /* is-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) || doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) || doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) || doComparisonString(VirtualFrame, Object, Object, InteropLibrary) || doGeneric(Object, Object) */) {
                    if ((state & 0b1) != 0 /* is-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonBool_lib_.isBoolean(arg0Value)) {
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b100) != 0 /* is-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonLong_lib_.fitsInLong(arg0Value)) {
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    if ((state & 0b10000) != 0 /* is-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */ && !(comparisonDouble_lib_.fitsInLong(arg0Value)) && comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                        return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                    }
                    if ((state & 0b10000000) != 0 /* is-active doComparisonString(VirtualFrame, Object, Object, InteropLibrary) */ && comparisonString_lib_.isString(arg0Value)) {
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    if ((state & 0b1000000000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Invalidation comes before executeAndSpecialize so no compiled code keeps running
                // on the old state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Takes the node lock, re-reads state_, and walks boolean, long, double, string, then
             * generic. It inserts each missing library before its guard and releases the lock
             * before running whichever path it picked.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if ((state & 0b10) == 0 /* is-not isBoolean(Object) */) {
                        comparisonBool_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b10 /* add-active isBoolean(Object) */;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0Value)) {
                        comparisonBool_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b1 /* add-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, arg0Value, arg1Value, comparisonBool_lib_);
                    }
                    if ((state & 0b1000) == 0 /* is-not fitsInLong(Object) */) {
                        comparisonLong_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b1000 /* add-active fitsInLong(Object) */;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0Value)) {
                        comparisonLong_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b100 /* add-active doComparisonLong(VirtualFrame, Object, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, arg0Value, arg1Value, comparisonLong_lib_);
                    }
                    // A separate fitsInLong check belongs to the double path, so values fitting in
                    // a long never reach doComparisonDouble.
                    if ((state & 0b100000) == 0 /* is-not fitsInLong(Object) */) {
                        comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b100000 /* add-active fitsInLong(Object) */;
                    }
                    if (!(comparisonDouble_lib_.fitsInLong(arg0Value))) {
                        if ((state & 0b1000000) == 0 /* is-not fitsInDouble(Object) */) {
                            comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                            state = state_ = state | 0b1000000 /* add-active fitsInDouble(Object) */;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(arg0Value)) {
                            comparisonDouble_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                            state = state_ = state | 0b10000 /* add-active doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, arg0Value, arg1Value, comparisonDouble_lib_);
                        }
                    }
                    if ((state & 0b100000000) == 0 /* is-not isString(Object) */) {
                        comparisonString_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b100000000 /* add-active isString(Object) */;
                    }
                    if (comparisonString_lib_.isString(arg0Value)) {
                        comparisonString_lib_ = super.insert((ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3)));
                        state = state_ = state | 0b10000000 /* add-active doComparisonString(VirtualFrame, Object, Object, InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, arg0Value, arg1Value, comparisonString_lib_);
                    }
                    {
                        // Fallthrough when every typed guard rejected the value; generic joins
                        // whatever paths are already active.
                        state = state_ = state | 0b1000000000 /* add-active doGeneric(Object, Object) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(arg0Value, arg1Value);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts only path-active bits: no bits means UNINITIALIZED, one bit means
             * MONOMORPHIC, and more than one means POLYMORPHIC.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1010010101) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (((state & 0b1010010101 /* active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary), doComparisonLong(VirtualFrame, Object, Object, InteropLibrary), doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary), doComparisonString(VirtualFrame, Object, Object, InteropLibrary), doGeneric(Object, Object) */) & ((state & 0b1010010101) - 1)) == 0 /* only-one-active doComparisonBool(VirtualFrame, Object, Object, InteropLibrary), doComparisonLong(VirtualFrame, Object, Object, InteropLibrary), doComparisonDouble(VirtualFrame, Object, Object, InteropLibrary), doComparisonString(VirtualFrame, Object, Object, InteropLibrary), doGeneric(Object, Object) */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Resolved once and shared by both node classes. Every library field above is a dispatched
     * instance created from it, so a single field can serve differing receiver types.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

}
