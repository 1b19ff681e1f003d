/*
 * Builds and runs a self-specializing node for set subtraction. The factory keeps one shared
 * instance, which creates nodes from an empty argument list. Each node's execute reads the state
 * bitmask and picks one of three paths: a cached-library path for PSet receivers, an
 * uncached-library path, or a fallback to doSub. Any miss goes to executeAndSpecialize, which adds
 * a path under a lock and then runs it. Switching to the uncached path clears and excludes the
 * cached one, so the state only gains bits except for losing bit 1.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {
    /**
     * Resolved once and shared by every node; create(storage) gives a library tied to one kind of
     * storage, and getUncached() gives one that takes any storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(SetBuiltins.SubNode.class)
    static final class SubNodeFactory implements NodeFactory<SetBuiltins.SubNode> {

        /**
         * Single shared factory, handed out by getInstance.
         */
        private static final SubNodeFactory SUB_NODE_FACTORY_INSTANCE = new SubNodeFactory();

        private SubNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.SubNode> getNodeClass() {
            return SetBuiltins.SubNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The node's execute takes two operand children.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // There is one signature and it is empty, so create and createNode take no arguments.
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public SetBuiltins.SubNode createNode(Object... arguments) {
            // Only an empty argument array is accepted; any other count throws.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SetBuiltins.SubNode> getInstance() {
            return SUB_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.SubNode create() {
            return new SubNodeGen();
        }

        @GeneratedBy(SetBuiltins.SubNode.class)
        static final class SubNodeGen extends SetBuiltins.SubNode {

            // bit 1: cached library, bit 2: uncached library, bit 4: fallback to doSub
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 1 is set once the uncached path has replaced the cached one, so
             * executeAndSpecialize never builds the cache again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Holds the profile, storage node and library for the cached path; it is non-null only
             * while state bit 1 is meant to be in use.
             */
            @Node.Child private PBaseSet0Data pBaseSet0_cache;
            @CompilerDirectives.CompilationFinal private ConditionProfile pBaseSet1_hasFrame_;
            @Node.Child private HashingCollectionNodes.GetHashingStorageNode pBaseSet1_getHashingStorageNode_;

            private SubNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0) {
                    // state & 3 is nonzero if either library path is active; both need a PSet
                    // receiver.
                    if ((state & 3) != 0 && arg0Value instanceof PSet) {
                        PSet arg0Value_ = (PSet) arg0Value;
                        if ((state & 1) != 0) {
                            PBaseSet0Data s1_ = pBaseSet0_cache;
                            // Null check needed because specialization clears this field before it
                            // updates state_, so a thread that read an older state can find it
                            // empty.
                            if (s1_ != null && s1_.lib_.accepts(arg0Value_.getDictStorage())
                                            && PGuards.canDoSetBinOp(arg1Value)) {
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, s1_.hasFrame_,
                                                s1_.getHashingStorageNode_, s1_.lib_);
                            }
                        }
                        // Reached also when the cached library rejects this set's storage, if the
                        // uncached path is active.
                        if ((state & 2) != 0 && PGuards.canDoSetBinOp(arg1Value)) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            // Makes this node the current encapsulating node while the uncached
                            // library runs; the finally block restores the previous one even if
                            // doPBaseSet throws.
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet1_lib__ = (HashingStorageLibrary) SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet1_hasFrame_,
                                                pBaseSet1_getHashingStorageNode_, pBaseSet1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // The fallback runs only for arguments that fallbackGuard_ does not hand to a
                    // library path.
                    if ((state & 4) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doSub(arg0Value, arg1Value);
                    }
                }
                // Any miss, including the first call with state 0, drops compiled code and
                // specializes in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The lock serializes specialization across threads; state and exclude are re-read
                // under it so no concurrent update is lost.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PSet) {
                        PSet arg0Value_ = (PSet) arg0Value;
                        // The cached path is considered only until the uncached path has excluded
                        // it.
                        if (exclude == 0) {
                            PBaseSet0Data s1_ = pBaseSet0_cache;
                            boolean PBaseSet0_duplicateFound_ = false;
                            // Another thread may already have installed a cache that accepts this
                            // storage; if so, reuse it instead of inserting a second one.
                            if ((state & 1) != 0 && s1_.lib_.accepts(arg0Value_.getDictStorage())
                                            && PGuards.canDoSetBinOp(arg1Value)) {
                                PBaseSet0_duplicateFound_ = true;
                            }
                            // Only one cached entry is allowed, so when bit 1 is set but its
                            // library rejects this storage, control moves on to the uncached path.
                            if (!PBaseSet0_duplicateFound_ && PGuards.canDoSetBinOp(arg1Value) && (state & 1) == 0) {
                                s1_ = (PBaseSet0Data) super.insert(new PBaseSet0Data());
                                s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s1_.getHashingStorageNode_ = s1_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s1_.lib_ = s1_.insertAccessor((HashingStorageLibrary) SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                pBaseSet0_cache = s1_;
                                state_ = state |= 1;
                                PBaseSet0_duplicateFound_ = true;
                            }
                            if (PBaseSet0_duplicateFound_) {
                                // The lock is released before the set operation runs; setting
                                // hasLock to false keeps the outer finally from unlocking a second
                                // time.
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, s1_.hasFrame_,
                                                s1_.getHashingStorageNode_, s1_.lib_);
                            }
                        }
                        HashingStorageLibrary pBaseSet1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            if (PGuards.canDoSetBinOp(arg1Value)) {
                                pBaseSet1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                pBaseSet1_getHashingStorageNode_ = (HashingCollectionNodes.GetHashingStorageNode) super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                pBaseSet1_lib__ = (HashingStorageLibrary) SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached();
                                // Moving to the uncached path drops the cache and bit 1 and sets
                                // bit 2, so state 1 becomes 2, and 5 becomes 6.
                                exclude_ = exclude |= 1;
                                pBaseSet0_cache = null;
                                state &= ~1;
                                state_ = state |= 2;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet1_hasFrame_,
                                                pBaseSet1_getHashingStorageNode_, pBaseSet1_lib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached when the receiver is not a PSet or the other operand fails
                    // canDoSetBinOp; bit 4 turns on the doSub fallback.
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    return doSub(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // state & (state - 1) clears the lowest set bit, so zero means exactly one path is
                // active: 2 gives 2 & 1 = 0, monomorphic, while 5 gives 5 & 4 = 4, polymorphic.
                if ((state & state - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                // Rejects PSet receivers with a valid operand while the uncached path is off; when
                // bit 2 is on, such arguments have already returned through the uncached branch in
                // execute.
                if ((state & 2) == 0 && arg0Value instanceof PSet && PGuards.canDoSetBinOp(arg1Value)) {
                    return false;
                }
                return true;
            }

            @GeneratedBy(SetBuiltins.SubNode.class)
            private static final class PBaseSet0Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary lib_;

                PBaseSet0Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so that this holder adds nothing to cost on its own.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }
}
