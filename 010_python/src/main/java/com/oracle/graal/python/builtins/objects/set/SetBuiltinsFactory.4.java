/*
 * Builds and runs the node for the set "and" operation, picking at run time between a set-specific
 * path and a generic fallback. The factory hands out AndNodeGen instances. Each instance's execute
 * reads the bits in state_ to run a path already chosen; if none fits, it drops to
 * executeAndSpecialize. That method takes the node lock, chooses a path, records it in state_ and
 * exclude_, and runs it. The set path first uses one HashingStorageLibrary instance cached for the
 * left set's storage, and switches permanently to the uncached library once a storage arrives that
 * this instance does not accept.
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

    @GeneratedBy(SetBuiltins.AndNode.class)
    public static final class AndNodeFactory implements NodeFactory<SetBuiltins.AndNode> {

        private static final AndNodeFactory AND_NODE_FACTORY_INSTANCE = new AndNodeFactory();

        @GeneratedBy(SetBuiltins.AndNode.class)
        public static final class AndNodeGen extends SetBuiltins.AndNode {

            /**
             * Holds the helpers of the cached-library set path together, so they are inserted as
             * one child and dropped as one when that path is excluded.
             */
            @GeneratedBy(SetBuiltins.AndNode.class)
            private static final class PBaseSet0Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary leftLib_;

                PBaseSet0Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own, so only the enclosing node's getCost describes
                    // this operation.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes insert so the enclosing node can adopt the library and storage node
                    // as children of this holder rather than of itself.
                    return super.insert(node);
                }

            }

            /**
             * Bit 0b1 marks the cached set path, 0b10 the uncached set path and 0b100 the fallback
             * doAnd. It is read without the lock in execute and written only under the lock in
             * executeAndSpecialize.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Bit 0b1 marks the cached set path as retired; once set, executeAndSpecialize never
             * rebuilds pBaseSet0_cache.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Null until the cached set path is first chosen, and set back to null when that path
             * is excluded.
             */
            @Node.Child private PBaseSet0Data pBaseSet0_cache;

            /**
             * These two fields serve only the uncached set path (state bit 0b10) and are filled
             * when that path is chosen.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile pBaseSet1_hasFrame_;

            @Node.Child private HashingCollectionNodes.GetHashingStorageNode pBaseSet1_getHashingStorageNode_;

            private AndNodeGen() {
            }

            @Override
            public Object execute(final VirtualFrame frameValue, final Object arg0Value, final Object arg1Value) {
                int state = state_;
                // A state of zero means no path has been chosen yet, so control goes straight to
                // specializing.
                if (state != 0) {
                    /* Implementation for 'doPBaseSet(PSet, Object)' */
                    if ((state & 0b11) != 0 /* is-active doPBaseSet(PSet, Object) */ && arg0Value instanceof PSet) {
                        PSet arg0Value1_ = (PSet) arg0Value;
                        if ((state & 0b1) != 0 /* is-active doPBaseSet(PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                            PBaseSet0Data s0_ = pBaseSet0_cache;
                            if (s0_ != null) {
                                // The cached library only fits the storage kind it was created
                                // for; if accepts fails, the uncached path below or respecializing
                                // handles the call.
                                if ((s0_.leftLib_.accepts(arg0Value1_.getDictStorage())) && (PGuards.canDoSetBinOp(arg1Value))) {
                                    return doPBaseSet(frameValue, arg0Value1_, arg1Value, s0_.hasFrame_, s0_.getHashingStorageNode_, s0_.leftLib_);
                                }
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active doPBaseSet(PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                            if ((PGuards.canDoSetBinOp(arg1Value))) {
                                // Marks this node as the current location for the uncached
                                // library's calls; the finally block restores the previous one.
                                EncapsulatingNodeReference encapsulatingRef_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulatingRef_.set(this);
                                try {
                                    HashingStorageLibrary pBaseSet1LeftLib = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                    return doPBaseSet(frameValue, arg0Value1_, arg1Value, pBaseSet1_hasFrame_, pBaseSet1_getHashingStorageNode_, pBaseSet1LeftLib);
                                } finally {
                                    encapsulatingRef_.set(prev_);
                                }
                            }
                        }
                    }
                    /* Implementation for 'doAnd(Object, Object)' */
                    if ((state & 0b100) != 0 /* is-active doAnd(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doAnd(arg0Value, arg1Value);
                    }
                }
                // A state change is coming, so compiled code that assumed the old state is
                // discarded before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(final VirtualFrame frameValue, final Object arg0Value, final Object arg1Value) {
                // The lock serializes specialization; state and exclude are reread under it
                // because another thread may have changed them.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;

                    /* Specialization 'doPBaseSet(PSet, Object)' */
                    if (arg0Value instanceof PSet) {
                        PSet arg0Value2_ = (PSet) arg0Value;
                        if (exclude == 0 /* is-not-excluded doPBaseSet(PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                            PBaseSet0Data s0_ = pBaseSet0_cache;
                            boolean duplicateFound = false;
                            // Finds that the cached path already exists and fits these arguments,
                            // for example because another thread added it first.
                            if ((state & 0b1) != 0 && (s0_.leftLib_.accepts(arg0Value2_.getDictStorage())) && PGuards.canDoSetBinOp(arg1Value)) {
                                duplicateFound = true;
                            }
                            // Builds the holder only when no cached path exists. It caches a
                            // single entry, so a second storage kind that leftLib_ rejects falls
                            // through to the uncached path below.
                            if (!duplicateFound && PGuards.canDoSetBinOp(arg1Value) && (state & 0b1) == 0) {
                                s0_ = super.insert(new PBaseSet0Data());
                                s0_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s0_.getHashingStorageNode_ = s0_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s0_.leftLib_ = s0_.insertAccessor((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.create(arg0Value2_.getDictStorage()));
                                pBaseSet0_cache = s0_;
                                // The state bit is published only after every holder field is set,
                                // so an unlocked reader in execute never sees a partly built
                                // holder.
                                state_ = state |= 0b1;
                                duplicateFound = true;
                            }
                            if (duplicateFound) {
                                // The lock is released before running the operation; clearing
                                // hasLock stops the finally block from unlocking twice.
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value2_, arg1Value, s0_.hasFrame_, s0_.getHashingStorageNode_, s0_.leftLib_);
                            }
                        }

                        EncapsulatingNodeReference encapsulatingRef_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulatingRef_.set(this);
                        try {
                            if (PGuards.canDoSetBinOp(arg1Value)) {
                                pBaseSet1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                pBaseSet1_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                HashingStorageLibrary pBaseSet1LeftLib = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                // Switches from the cached path to the uncached one, for example
                                // state 0b1 becomes 0b10 and exclude becomes 0b1, so later calls
                                // with any storage kind use this path.
                                exclude |= 0b1;
                                exclude_ = exclude;
                                pBaseSet0_cache = null;
                                state = state & 0xfffffffe;
                                state_ = state |= 0b10;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value2_, arg1Value, pBaseSet1_hasFrame_, pBaseSet1_getHashingStorageNode_, pBaseSet1LeftLib);
                            }
                        } finally {
                            encapsulatingRef_.set(prev_);
                        }
                    }
                    /* Specialization 'doAnd(Object, Object)' */
                    state_ = state |= 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doAnd(arg0Value, arg1Value);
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
                } else {
                    // state & (state - 1) clears the lowest set bit, so zero means exactly one
                    // path is active: 0b100 gives 0 (monomorphic), 0b110 gives 0b100
                    // (polymorphic).
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            private static boolean fallbackGuard_(final int state, final Object arg0Value, final Object arg1Value) {
                // With the uncached path off, a PSet paired with a valid right operand must go to
                // specializing, not doAnd. With it on, such pairs were already handled earlier in
                // execute.
                if ((state & 0b10) == 0) {
                    if (arg0Value instanceof PSet && (PGuards.canDoSetBinOp(arg1Value))) {
                        return false;
                    }
                }
                return true;
            }

        }

        private AndNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.AndNode> getNodeClass() {
            return SetBuiltins.AndNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The node takes its two operands as two child nodes.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public SetBuiltins.AndNode createNode(Object... arguments) {
            // Only creation with no arguments is supported; anything else is rejected.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<SetBuiltins.AndNode> getInstance() {
            return AND_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.AndNode create() {
            return new AndNodeGen();
        }

    }

    /**
     * Resolved once and shared by all nodes. create gives an instance tied to one storage, and
     * getUncached gives one that works on any storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

}
