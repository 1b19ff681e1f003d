/*
 * Provides self-specializing node classes for three set operations that each take a PSet receiver:
 * remove and discard take a key, and pop takes no further argument. Each node keeps a bit mask in
 * state_. Bit 0b1 selects a path with a HashingStorageLibrary created for the first storage seen,
 * and bit 0b10 selects a path with the uncached library, which handles any storage. execute tries
 * the active paths and otherwise falls back to executeAndSpecialize. Under the node lock, that
 * method either installs the storage-bound path or, through exclude_, replaces it for good with
 * the uncached one. Each factory holds a single instance and builds nodes from an empty argument
 * list.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {

    /**
     * Resolved once and shared by all three node classes. It creates libraries bound to one
     * storage for the 0b1 paths and supplies the uncached library for the 0b10 paths.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(SetBuiltins.RemoveNode.class)
    static final class RemoveNodeFactory implements NodeFactory<SetBuiltins.RemoveNode> {

        @GeneratedBy(SetBuiltins.RemoveNode.class)
        static final class RemoveNodeGen extends SetBuiltins.RemoveNode {

            /**
             * Bit 0b1 means the storage-bound path is installed, and bit 0b10 means the uncached
             * path is installed. Zero means nothing is specialized yet, so execute goes straight
             * to executeAndSpecialize. Writes happen only under the node lock in
             * executeAndSpecialize.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the uncached path is installed, and it stops
             * executeAndSpecialize from ever rebuilding the storage-bound path.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Null until the first specialization, and set back to null when the uncached path
             * takes over.
             */
            @Child private Remove0Data remove0_cache;
            /**
             * Holds the key converter and profiles for the uncached path. The library itself is
             * fetched fresh on every call, so it is not stored here.
             */
            @Child private Remove1Data remove1_cache;

            private RemoveNodeGen() {
            }

            /**
             * Groups the children and profiles of the storage-bound path in one holder node.
             * Replacing or clearing this single reference then swaps the whole path at once.
             */
            @GeneratedBy(SetBuiltins.RemoveNode.class)
            private static final class Remove0Data extends Node {

                @Child HashingStorageLibrary lib_;
                @Child BaseSetBuiltins.ConvertKeyNode conv_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @CompilerDirectives.CompilationFinal BranchProfile updatedStorage_;

                Remove0Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own, so only the enclosing node's getCost describes
                    // how specialized the operation is.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Node.insert is protected, so this wrapper lets the enclosing node adopt
                    // conv_ and lib_ as children of this holder.
                    return super.insert(node);
                }
            }
            @GeneratedBy(SetBuiltins.RemoveNode.class)
            private static final class Remove1Data extends Node {

                @Child BaseSetBuiltins.ConvertKeyNode conv_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @CompilerDirectives.CompilationFinal BranchProfile updatedStorage_;

                Remove1Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Like Remove0Data, the holder adds no cost of its own.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // A receiver that is not a PSet, or a node with no active path, skips both fast
                // paths. executeAndSpecialize then either throws or specializes.
                if (state != 0
                    && arg0Value instanceof PSet) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    if ((state & 0b11) != 0) {
                        Remove0Data s1_ = remove0_cache;
                        if (s1_ != null) {
                            // The library was created for one storage, and accepts checks that
                            // this set's current storage matches it. If it does not, the call
                            // tries the uncached path or respecializes.
                            if ((state & 0b1) != 0
                                && s1_.lib_.accepts(arg0Value_.getDictStorage())) {
                                return remove(frameValue, arg0Value_, arg1Value, s1_.updatedStorage_, s1_.conv_, s1_.hasFrame_, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        Remove1Data s2_ = remove1_cache;
                        if (s2_ != null) {
                            {
                                // While the uncached library runs, this node is made the current
                                // encapsulating node. The finally block restores the previous one,
                                // even when remove throws.
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    HashingStorageLibrary lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    return remove(frameValue, arg0Value_, arg1Value, s2_.updatedStorage_, s2_.conv_, s2_.hasFrame_, lib__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // The node is about to change its own state, so any compiled code that assumed the
                // old state is dropped first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Runs under the node lock and rereads state_ and exclude_, because another thread may
             * have specialized since execute read them.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (!(arg0Value instanceof PSet)) {
                        // PSet is the only supported receiver type. The array holds one null entry
                        // for each argument, since this node has no child argument nodes.
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0Value, arg1Value);
                    }
                    PSet arg0Value_ = (PSet) arg0Value;
                    {
                        Remove0Data s1_;
                        // The storage-bound path is considered only while exclude_ bit 0b1 is
                        // clear.
                        if ((exclude & 0b1) == 0) {
                            s1_ = remove0_cache;
                            boolean Remove0_duplicateFound_ = false;
                            if (s1_ != null) {
                                // Another thread may already have installed a holder that accepts
                                // this storage. In that case it is reused and no second one is
                                // built.
                                if ((state & 0b1) != 0
                                    && s1_.lib_.accepts(arg0Value_.getDictStorage())) {
                                    Remove0_duplicateFound_ = true;
                                }
                            }
                            // At most one storage-bound holder exists. If bit 0b1 is set but its
                            // library rejects the storage, no new holder is made, and control
                            // falls through to the uncached path.
                            if (!Remove0_duplicateFound_ && (state & 0b1) == 0) {
                                {
                                    // The holder is inserted and filled before it is stored in
                                    // remove0_cache, and the state bit is set last. Fast-path
                                    // readers therefore never meet a half-built holder.
                                    s1_ = super.insert(new Remove0Data());
                                    s1_.updatedStorage_ = BranchProfile.create();
                                    s1_.conv_ = s1_.insertAccessor(BaseSetBuiltinsFactory.ConvertKeyNodeGen.create());
                                    s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    // Binds the library to this set's current storage, so that
                                    // later calls pass the accepts check only for matching
                                    // storages.
                                    s1_.lib_ = s1_.insertAccessor((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    remove0_cache = s1_;
                                    state_ = state = state | 0b1;
                                    Remove0_duplicateFound_ = true;
                                }
                            }
                            if (Remove0_duplicateFound_) {
                                // The lock is released before the operation runs, so remove itself
                                // executes unlocked. Clearing hasLock stops the finally block from
                                // unlocking a second time.
                                lock.unlock();
                                hasLock = false;
                                return remove(frameValue, arg0Value_, arg1Value, s1_.updatedStorage_, s1_.conv_, s1_.hasFrame_, s1_.lib_);
                            }
                        }
                    }
                    {
                        // The uncached path is reached either when the cached path is excluded or
                        // when its single holder rejects the storage.
                        HashingStorageLibrary lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The holder is inserted as a child of this node before its
                                // converter is adopted, so the converter becomes part of the node
                                // tree.
                                Remove1Data s2_ = super.insert(new Remove1Data());
                                s2_.updatedStorage_ = BranchProfile.create();
                                s2_.conv_ = s2_.insertAccessor(BaseSetBuiltinsFactory.ConvertKeyNodeGen.create());
                                s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                remove1_cache = s2_;
                                // Switches paths: the exclude bit stops any rebuild, the
                                // storage-bound holder is dropped, and bit 0b1 is cleared. For
                                // example, state 0b01 becomes 0b10.
                                exclude_ = exclude = exclude | 0b1;
                                remove0_cache = null;
                                state &= ~0b1;
                                state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return remove(frameValue, arg0Value_, arg1Value, s2_.updatedStorage_, s2_.conv_, s2_.hasFrame_, lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                } finally {
                    // Releases the lock only if it is still held, for example after
                    // UnsupportedSpecializationException was thrown before any unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Example: state 0 gives UNINITIALIZED. State 0b01 or 0b10 gives state & (state -
                // 1) = 0, so MONOMORPHIC. State 0b11 gives 0b11 & 0b10 = 0b10, so POLYMORPHIC.
                int state = this.state_;
                if (state == 0)
                    return NodeCost.UNINITIALIZED;
                else {
                    if ((state & state - 1) == 0 /* is-single-active */)
                        return NodeCost.MONOMORPHIC;
                    else
                        return NodeCost.POLYMORPHIC;
                }
            }

        }
        /**
         * A single shared factory, which getInstance returns.
         */
        private static final RemoveNodeFactory REMOVE_NODE_FACTORY_INSTANCE = new RemoveNodeFactory();

        private RemoveNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.RemoveNode> getNodeClass() {
            return SetBuiltins.RemoveNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one for the set receiver and one for the key passed to remove.
            return Arrays.asList(Node.class,
                            Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, so createNode accepts only an empty argument list.
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public SetBuiltins.RemoveNode createNode(Object... arguments) {
            // Any argument makes createNode fail with IllegalArgumentException, since the node
            // takes no constructor arguments.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SetBuiltins.RemoveNode> getInstance() {
            return REMOVE_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.RemoveNode create() {
            return new RemoveNodeGen();
        }

    }

    @GeneratedBy(SetBuiltins.DiscardNode.class)
    static final class DiscardNodeFactory implements NodeFactory<SetBuiltins.DiscardNode> {

        @GeneratedBy(SetBuiltins.DiscardNode.class)
        static final class DiscardNodeGen extends SetBuiltins.DiscardNode {

            /**
             * Same bit layout as in RemoveNodeGen: 0b1 is the storage-bound path and 0b10 the
             * uncached path. Zero means unspecialized.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 permanently excludes the storage-bound path once the uncached path has been
             * installed.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Null before the first specialization and after the switch to the uncached path.
             */
            @Child private Discard0Data discard0_cache;
            /**
             * Holds the converter and profiles for the uncached path. The library is fetched on
             * every call.
             */
            @Child private Discard1Data discard1_cache;

            private DiscardNodeGen() {
            }

            @GeneratedBy(SetBuiltins.DiscardNode.class)
            private static final class Discard0Data extends Node {

                @Child HashingStorageLibrary lib_;
                @Child BaseSetBuiltins.ConvertKeyNode conv_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @CompilerDirectives.CompilationFinal BranchProfile updatedStorage_;

                Discard0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Gives the enclosing node access to the protected insert, so conv_ and lib_
                    // become children of this holder.
                    return super.insert(node);
                }
            }
            @GeneratedBy(SetBuiltins.DiscardNode.class)
            private static final class Discard1Data extends Node {

                /**
                 * Unlike Discard0Data, this holder has no library field, because the uncached
                 * library is looked up on each call.
                 */
                @Child BaseSetBuiltins.ConvertKeyNode conv_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @CompilerDirectives.CompilationFinal BranchProfile updatedStorage_;

                Discard1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0
                    && arg0Value instanceof PSet) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    if ((state & 0b11) != 0) {
                        Discard0Data s1_ = discard0_cache;
                        if (s1_ != null) {
                            // The storage-bound path applies only when bit 0b1 is set and its
                            // library accepts the storage of the set passed in.
                            if ((state & 0b1) != 0
                                && s1_.lib_.accepts(arg0Value_.getDictStorage())) {
                                return discard(frameValue, arg0Value_, arg1Value, s1_.updatedStorage_, s1_.conv_, s1_.hasFrame_, s1_.lib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        Discard1Data s2_ = discard1_cache;
                        if (s2_ != null) {
                            {
                                // While the uncached library runs, this node is the encapsulating
                                // node. The previous node is restored in finally.
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    HashingStorageLibrary lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    return discard(frameValue, arg0Value_, arg1Value, s2_.updatedStorage_, s2_.conv_, s2_.hasFrame_, lib__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // Compiled code is dropped before the node changes its state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Specialization is serialized by the lock. State is reread inside it, because
                // another thread may have changed it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (!(arg0Value instanceof PSet)) {
                        // Non-PSet receivers are rejected here. This is the only place a type
                        // error comes from.
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0Value, arg1Value);
                    }
                    PSet arg0Value_ = (PSet) arg0Value;
                    {
                        Discard0Data s1_;
                        if ((exclude & 0b1) == 0) {
                            s1_ = discard0_cache;
                            boolean Discard0_duplicateFound_ = false;
                            if (s1_ != null) {
                                // A holder installed by another thread is reused if its library
                                // accepts this storage.
                                if ((state & 0b1) != 0
                                    && s1_.lib_.accepts(arg0Value_.getDictStorage())) {
                                    Discard0_duplicateFound_ = true;
                                }
                            }
                            // Only one storage-bound holder is ever built. A second, mismatching
                            // storage leads on to the uncached path.
                            if (!Discard0_duplicateFound_ && (state & 0b1) == 0) {
                                {
                                    s1_ = super.insert(new Discard0Data());
                                    s1_.updatedStorage_ = BranchProfile.create();
                                    s1_.conv_ = s1_.insertAccessor(BaseSetBuiltinsFactory.ConvertKeyNodeGen.create());
                                    s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    // The library is bound to the storage seen at this call.
                                    s1_.lib_ = s1_.insertAccessor((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    discard0_cache = s1_;
                                    state_ = state = state | 0b1;
                                    Discard0_duplicateFound_ = true;
                                }
                            }
                            if (Discard0_duplicateFound_) {
                                // Unlocks before running discard, and marks the lock as released
                                // for the finally block.
                                lock.unlock();
                                hasLock = false;
                                return discard(frameValue, arg0Value_, arg1Value, s1_.updatedStorage_, s1_.conv_, s1_.hasFrame_, s1_.lib_);
                            }
                        }
                    }
                    {
                        HashingStorageLibrary lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // Builds the uncached holder and publishes it before the state
                                // bits change.
                                Discard1Data s2_ = super.insert(new Discard1Data());
                                s2_.updatedStorage_ = BranchProfile.create();
                                s2_.conv_ = s2_.insertAccessor(BaseSetBuiltinsFactory.ConvertKeyNodeGen.create());
                                s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                discard1_cache = s2_;
                                // Clears and excludes the storage-bound path, moving state from
                                // 0b01 to 0b10, for example.
                                exclude_ = exclude = exclude | 0b1;
                                discard0_cache = null;
                                state &= ~0b1;
                                state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return discard(frameValue, arg0Value_, arg1Value, s2_.updatedStorage_, s2_.conv_, s2_.hasFrame_, lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                } finally {
                    // Unlocks only when no earlier return has already done so.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Counts active paths from state_: zero means uninitialized, one set bit means
                // monomorphic, and more than one means polymorphic.
                int state = this.state_;
                if (state == 0)
                    return NodeCost.UNINITIALIZED;
                else {
                    if ((state & state - 1) == 0 /* is-single-active */)
                        return NodeCost.MONOMORPHIC;
                    else
                        return NodeCost.POLYMORPHIC;
                }
            }

        }
        /**
         * A single shared factory, which getInstance returns.
         */
        private static final DiscardNodeFactory DISCARD_NODE_FACTORY_INSTANCE = new DiscardNodeFactory();

        private DiscardNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.DiscardNode> getNodeClass() {
            return SetBuiltins.DiscardNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two execution arguments: the set and the element to discard.
            return Arrays.asList(Node.class,
                            Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public SetBuiltins.DiscardNode createNode(Object... arguments) {
            // Only an empty argument list is accepted. Anything else throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SetBuiltins.DiscardNode> getInstance() {
            return DISCARD_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.DiscardNode create() {
            return new DiscardNodeGen();
        }

    }

    @GeneratedBy(SetBuiltins.PopNode.class)
    static final class PopNodeFactory implements NodeFactory<SetBuiltins.PopNode> {

        @GeneratedBy(SetBuiltins.PopNode.class)
        static final class PopNodeGen extends SetBuiltins.PopNode {

            /**
             * Bit 0b1 is the storage-bound remove path and bit 0b10 the uncached one. Zero means
             * unspecialized.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 blocks the storage-bound path from being rebuilt after the uncached path is
             * installed.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Null until specialized, and cleared when the uncached path replaces it.
             */
            @Child private Remove0Data remove0_cache;
            /**
             * Pop needs no key converter, so the uncached path has no child node to adopt. Its two
             * profiles are kept as plain fields of this node instead of in a holder.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile remove1_updatedStorage_;
            @CompilerDirectives.CompilationFinal private ConditionProfile remove1_hasFrame_;

            private PopNodeGen() {
            }

            @GeneratedBy(SetBuiltins.PopNode.class)
            private static final class Remove0Data extends Node {

                @Child HashingStorageLibrary lib_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @CompilerDirectives.CompilationFinal BranchProfile updatedStorage_;

                Remove0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the enclosing node adopt lib_ as a child of this holder.
                    return super.insert(node);
                }
            }
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Pop has only the set argument. Any receiver that is not a PSet falls through to
                // executeAndSpecialize.
                int state = state_;
                if (state != 0
                    && arg0Value instanceof PSet) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    if ((state & 0b11) != 0) {
                        Remove0Data s1_ = remove0_cache;
                        if (s1_ != null) {
                            // The cached library must accept the current storage of the set passed
                            // in. Otherwise the uncached path is tried, or the node respecializes.
                            if ((state & 0b1) != 0
                                && s1_.lib_.accepts(arg0Value_.getDictStorage())) {
                                return remove(frameValue, arg0Value_, s1_.updatedStorage_, s1_.hasFrame_, s1_.lib_);
                            }
                        }
                    }
                    // There is no null check here. Both profile fields are assigned in
                    // executeAndSpecialize before bit 0b10 is set.
                    if ((state & 0b10) != 0) {
                        {
                            // While the uncached library runs, this node is the encapsulating
                            // node, and it is restored afterwards.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary remove1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return remove(frameValue, arg0Value_, remove1_updatedStorage_, remove1_hasFrame_, remove1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Compiled code is invalidated before the node specializes itself again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                // Serializes specialization and rereads state_ and exclude_ under the lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (!(arg0Value instanceof PSet)) {
                        // One null child entry, because pop has only the receiver argument.
                        throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
                    }
                    PSet arg0Value_ = (PSet) arg0Value;
                    {
                        Remove0Data s1_;
                        if ((exclude & 0b1) == 0) {
                            s1_ = remove0_cache;
                            boolean Remove0_duplicateFound_ = false;
                            if (s1_ != null) {
                                // Reuses an existing holder whose library accepts this storage.
                                if ((state & 0b1) != 0
                                    && s1_.lib_.accepts(arg0Value_.getDictStorage())) {
                                    Remove0_duplicateFound_ = true;
                                }
                            }
                            // A holder is built only when bit 0b1 is not yet set. This limits the
                            // storage-bound path to one storage.
                            if (!Remove0_duplicateFound_ && (state & 0b1) == 0) {
                                {
                                    s1_ = super.insert(new Remove0Data());
                                    s1_.updatedStorage_ = BranchProfile.create();
                                    s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    // Binds the library to this set's storage. Only storages it
                                    // accepts use this path later.
                                    s1_.lib_ = s1_.insertAccessor((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    remove0_cache = s1_;
                                    state_ = state = state | 0b1;
                                    Remove0_duplicateFound_ = true;
                                }
                            }
                            if (Remove0_duplicateFound_) {
                                // The lock is released before remove runs, and hasLock stops a
                                // second unlock.
                                lock.unlock();
                                hasLock = false;
                                return remove(frameValue, arg0Value_, s1_.updatedStorage_, s1_.hasFrame_, s1_.lib_);
                            }
                        }
                    }
                    {
                        HashingStorageLibrary remove1_lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The profiles are stored directly on this node and assigned
                                // before the state bit, which the fast path relies on.
                                remove1_updatedStorage_ = BranchProfile.create();
                                remove1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                remove1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Excludes and drops the storage-bound path, then sets bit 0b10.
                                // For example, state 0b01 becomes 0b10.
                                exclude_ = exclude = exclude | 0b1;
                                remove0_cache = null;
                                state &= ~0b1;
                                state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return remove(frameValue, arg0Value_, remove1_updatedStorage_, remove1_hasFrame_, remove1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                } finally {
                    // Unlocks only if the lock is still held, for example after a type error.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Example: state 0b10 gives 0b10 & 0b01 = 0, so MONOMORPHIC. State 0 gives
                // UNINITIALIZED.
                int state = this.state_;
                if (state == 0)
                    return NodeCost.UNINITIALIZED;
                else {
                    if ((state & state - 1) == 0 /* is-single-active */)
                        return NodeCost.MONOMORPHIC;
                    else
                        return NodeCost.POLYMORPHIC;
                }
            }

        }
        /**
         * A single shared factory, which getInstance returns.
         */
        private static final PopNodeFactory POP_NODE_FACTORY_INSTANCE = new PopNodeFactory();

        private PopNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.PopNode> getNodeClass() {
            return SetBuiltins.PopNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single execution argument, the set being popped.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public SetBuiltins.PopNode createNode(Object... arguments) {
            // Nodes are built only from an empty argument list. Anything else throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SetBuiltins.PopNode> getInstance() {
            return POP_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.PopNode create() {
            return new PopNodeGen();
        }

    }

}
