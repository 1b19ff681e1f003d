/*
 * Builds the executable Truffle nodes for two builtins on foreign interop objects: an index
 * operation and a string conversion. Each factory exposes a singleton NodeFactory and a create()
 * method that takes no arguments. Each node keeps a volatile state bitmask of the cases it has
 * seen. The fast execute path tests only those cases; on a miss it deoptimizes and calls
 * executeAndSpecialize, which, under the node lock, installs the needed child nodes, sets bits and
 * then calls the matching handler from ForeignObjectBuiltins. The index node caches up to three
 * interop libraries before switching to the uncached library, while the string node tries null,
 * boolean, string, long, double and array in that fixed order before a fallback.
 */
package com.oracle.graal.python.builtins.objects.foreign;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one interop library factory shared by both nodes and one NodeFactory per builtin node.
 */
@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {
    /**
     * Resolved once and used for every cached, dispatched and uncached InteropLibrary created
     * below.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * NodeFactory for IndexNode; its only create signature takes no arguments.
     */
    @GeneratedBy(ForeignObjectBuiltins.IndexNode.class)
    static final class IndexNodeFactory implements NodeFactory<ForeignObjectBuiltins.IndexNode> {

        /**
         * Returned by getInstance; the private constructor keeps it the only instance.
         */
        private static final IndexNodeFactory INDEX_NODE_FACTORY_INSTANCE = new IndexNodeFactory();

        private IndexNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.IndexNode> getNodeClass() {
            return ForeignObjectBuiltins.IndexNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, matching createNode, which accepts only an empty argument
            // array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.IndexNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.IndexNode> getInstance() {
            return INDEX_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.IndexNode create() {
            return new IndexNodeGen();
        }

        /**
         * Specializes on the receiver's interop library: first a short chain of cached libraries,
         * then the uncached library for good.
         */
        @GeneratedBy(ForeignObjectBuiltins.IndexNode.class)
        static final class IndexNodeGen extends ForeignObjectBuiltins.IndexNode {

            /**
             * Bit 1 means the cached-library chain in it0_cache is in use; bit 2 means the
             * uncached path is in use.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1, once set, stops executeAndSpecialize from ever adding cached entries again.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Head of a linked chain of entries, each holding a library that accepted some earlier
             * argument; new entries are prepended.
             */
            @Node.Child
            private It0Data it0_cache;
            /**
             * Raise node for the uncached path only; cached entries carry their own.
             */
            @Node.Child
            private PRaiseNode it1_raiseNode_;

            private IndexNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object argObject) {
                int state = state_;
                if (state != 0) {
                    if ((state & 1) != 0) {
                        // The first entry whose library accepts the argument handles it; the chain
                        // holds at most three entries, so unrolling the loop stays bounded.
                        for (It0Data s1_ = it0_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.lib_.accepts(argObject)) {
                                return doIt(argObject, s1_.raiseNode_, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 2) != 0) {
                        // Uncached libraries are not suitable for partial evaluation, so this path
                        // runs behind a Truffle boundary.
                        return it1Boundary(state, argObject);
                    }
                }
                // No active case fits the argument, so compiled code is invalidated and the node
                // specializes again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argObject);
            }

            @CompilerDirectives.TruffleBoundary
            private Object it1Boundary(int state, Object argObject) {
                // Makes this node the encapsulating node while the uncached library runs, so
                // errors are located here; the previous node is restored in finally.
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    InteropLibrary it1_lib__ = ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.getUncached(argObject);
                    return doIt(argObject, it1_raiseNode_, it1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private Object executeAndSpecialize(Object argObject) {
                // The lock serializes specialization; hasLock records whether finally still has to
                // unlock, since the handler runs after unlocking.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                Object o;
                try {
                    // Cached entries are only considered until the exclude bit switches the node
                    // to the uncached path.
                    if (exclude == 0) {
                        int count1_ = 0;
                        It0Data s1_ = it0_cache;
                        if ((state & 1) != 0) {
                            // count1_ counts entries that reject the argument; with three entries
                            // all rejecting, s1_ ends null with count1_ 3, so no fourth entry is
                            // added and control falls to the uncached path.
                            while (s1_ != null && !s1_.lib_.accepts(argObject)) {
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // up to three cached libraries before switching to the uncached one
                        if (s1_ == null && count1_ < 3) {
                            // The new entry points at the old head and is inserted as a child so
                            // it is adopted into the tree before its own children are added.
                            s1_ = super.insert(new It0Data(it0_cache));
                            s1_.raiseNode_ = s1_.insertAccessor(PRaiseNode.create());
                            s1_.lib_ = s1_.insertAccessor(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.create(argObject));
                            it0_cache = s1_;
                            state_ = state |= 1;
                        }
                        // The lock is released before running the handler, so foreign code or a
                        // raised exception never runs while holding it.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doIt(argObject, s1_.raiseNode_, s1_.lib_);
                        }
                    }
                    InteropLibrary it1_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        it1_raiseNode_ = super.insert(PRaiseNode.create());
                        it1_lib__ = ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.getUncached(argObject);
                        // Switching to the uncached path sets the exclude bit, drops the chain and
                        // clears bit 1, so later calls go straight to it1Boundary.
                        exclude_ = exclude |= 1;
                        it0_cache = null;
                        state &= ~1;
                        state_ = state |= 2;
                        lock.unlock();
                        hasLock = false;
                        o = doIt(argObject, it1_raiseNode_, it1_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
                return o;
            }

            @Override
            public NodeCost getCost() {
                // State 0 is uninitialized; state 2 (uncached only) or state 1 with one entry is
                // monomorphic; state 1 with two or more entries is polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // state & (state - 1) clears the lowest set bit, so zero means exactly one case
                // bit is set.
                if ((state & state - 1) == 0) {
                    It0Data s1_ = it0_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(ForeignObjectBuiltins.IndexNode.class)
            private static final class It0Data extends Node {

                @Node.Child
                It0Data next_;
                @Node.Child
                PRaiseNode raiseNode_;
                @Node.Child
                InteropLibrary lib_;

                It0Data(It0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * NodeFactory for StrNode; like the index factory, its only create signature takes no
     * arguments.
     */
    @GeneratedBy(ForeignObjectBuiltins.StrNode.class)
    static final class StrNodeFactory implements NodeFactory<ForeignObjectBuiltins.StrNode> {

        private static final StrNodeFactory STR_NODE_FACTORY_INSTANCE = new StrNodeFactory();

        private StrNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.StrNode> getNodeClass() {
            return ForeignObjectBuiltins.StrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.StrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.StrNode create() {
            return new StrNodeGen();
        }

        /**
         * Picks a string-conversion handler by the kind of interop value, testing each kind in a
         * fixed order.
         */
        @GeneratedBy(ForeignObjectBuiltins.StrNode.class)
        static final class StrNodeGen extends ForeignObjectBuiltins.StrNode {

            /**
             * Bits pair up per case: 1, 4, 0x10, 0x40, 0x100 and 0x400 mark null, boolean, string,
             * long, double and array as active, the next bit up in each pair marks that case's
             * guard library as created, and 0x1000 marks the fallback; 0x1555 masks exactly the
             * active bits.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private InteropLibrary null_lib_;
            @Node.Child
            private InteropLibrary bool_lib_;
            @Node.Child
            private InteropLibrary str_lib_;
            @Node.Child
            private InteropLibrary long_lib_;
            @Node.Child
            private InteropLibrary double_lib_;
            /**
             * List conversion used only by doArray, created when the first array is seen.
             */
            @Node.Child
            private CastToListExpressionNode.CastToListNode array_asList_;
            @Node.Child
            private InteropLibrary array_lib_;

            private StrNodeGen() {
            }

            /**
             * Returns true only if, for every non-active case, its guard library exists and the
             * guard fails; a missing library returns false so the node re-specializes. Example:
             * state 0x1AAA (all libraries, only fallback active) with a boolean argument fails at
             * the boolean check, so execute calls executeAndSpecialize, which sets bit 4.
             */
            private boolean fallbackGuard_(int state, Object argObject) {
                if ((state & 1) == 0 && ((state & 2) == 0 || null_lib_.isNull(argObject))) {
                    return false;
                }
                if ((state & 4) == 0 && ((state & 8) == 0 || bool_lib_.isBoolean(argObject))) {
                    return false;
                }
                if ((state & 0x10) == 0 && ((state & 0x20) == 0 || str_lib_.isString(argObject))) {
                    return false;
                }
                if ((state & 0x40) == 0 && ((state & 0x80) == 0 || long_lib_.fitsInLong(argObject))) {
                    return false;
                }
                if ((state & 0x100) == 0 && ((state & 0x200) == 0 || double_lib_.fitsInDouble(argObject))) {
                    return false;
                }
                if ((state & 0x400) == 0 && ((state & 0x800) == 0 || array_lib_.hasArrayElements(argObject))) {
                    return false;
                }
                return true;
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argObject) {
                int state = state_;
                // Order matters because an argument can satisfy more than one guard, such as a
                // number that fits in both long and double; the earlier case wins.
                if ((state & 0x1555) != 0) {
                    if ((state & 1) != 0 && null_lib_.isNull(argObject)) {
                        return doNull(frameValue, argObject, null_lib_);
                    }
                    if ((state & 4) != 0 && bool_lib_.isBoolean(argObject)) {
                        return doBool(frameValue, argObject, bool_lib_);
                    }
                    if ((state & 0x10) != 0 && str_lib_.isString(argObject)) {
                        return doStr(frameValue, argObject, str_lib_);
                    }
                    if ((state & 0x40) != 0 && long_lib_.fitsInLong(argObject)) {
                        return doLong(frameValue, argObject, long_lib_);
                    }
                    if ((state & 0x100) != 0 && double_lib_.fitsInDouble(argObject)) {
                        return doDouble(frameValue, argObject, double_lib_);
                    }
                    if ((state & 0x400) != 0 && array_lib_.hasArrayElements(argObject)) {
                        return doArray(frameValue, argObject, array_asList_, array_lib_);
                    }
                    if ((state & 0x1000) != 0 && fallbackGuard_(state, argObject)) {
                        return doIt(frameValue, argObject);
                    }
                }
                // No active case applies, so compiled code is invalidated and the cases are tested
                // again under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argObject);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object argObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Each guard library is created at most once and its marker bit set before its
                    // guard is tested; the remaining checks follow the same pattern.
                    if ((state & 2) == 0) {
                        // Dispatched library with a limit of three, so one library can serve
                        // several receiver types.
                        null_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 2;
                    }
                    if (null_lib_.isNull(argObject)) {
                        // When the guard holds, a fresh dispatched library is installed, the
                        // active bit is set, and the lock is released before the handler runs.
                        null_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 1;
                        lock.unlock();
                        hasLock = false;
                        return doNull(frameValue, argObject, null_lib_);
                    }
                    if ((state & 8) == 0) {
                        bool_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 8;
                    }
                    if (bool_lib_.isBoolean(argObject)) {
                        bool_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 4;
                        lock.unlock();
                        hasLock = false;
                        return doBool(frameValue, argObject, bool_lib_);
                    }
                    if ((state & 0x20) == 0) {
                        str_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x20;
                    }
                    if (str_lib_.isString(argObject)) {
                        str_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x10;
                        lock.unlock();
                        hasLock = false;
                        return doStr(frameValue, argObject, str_lib_);
                    }
                    if ((state & 0x80) == 0) {
                        long_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x80;
                    }
                    if (long_lib_.fitsInLong(argObject)) {
                        long_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x40;
                        lock.unlock();
                        hasLock = false;
                        return doLong(frameValue, argObject, long_lib_);
                    }
                    if ((state & 0x200) == 0) {
                        double_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x200;
                    }
                    if (double_lib_.fitsInDouble(argObject)) {
                        double_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x100;
                        lock.unlock();
                        hasLock = false;
                        return doDouble(frameValue, argObject, double_lib_);
                    }
                    if ((state & 0x800) == 0) {
                        array_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x800;
                    }
                    if (array_lib_.hasArrayElements(argObject)) {
                        // The array case also needs the list conversion node, inserted before its
                        // library.
                        array_asList_ = super.insert(CastToListExpressionNode.CastToListNode.create());
                        array_lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state |= 0x400;
                        lock.unlock();
                        hasLock = false;
                        return doArray(frameValue, argObject, array_asList_, array_lib_);
                    }
                    // Nothing matched, so the fallback is activated; by now every guard library
                    // exists, which lets fallbackGuard_ test them later.
                    state_ = state |= 0x1000;
                    lock.unlock();
                    hasLock = false;
                    return doIt(frameValue, argObject);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only active bits count: state 0x1AAA masks to 0x1000, a single bit, so it is
             * monomorphic, while 0x14 (boolean and string) is polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0x1555) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & 0x1555 & (state & 0x1555) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }
}
