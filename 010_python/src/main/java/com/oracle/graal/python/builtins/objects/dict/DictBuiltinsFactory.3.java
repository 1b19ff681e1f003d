/*
 * Node factories and self-specializing nodes for three dict builtins: pop with a default, popitem,
 * and keys. Each factory is a singleton that builds its node from no arguments. The pop and
 * popitem nodes first read their state bits without locking and try a chain of cached
 * storage-library entries, one per storage kind seen, up to three. On a miss they rewrite
 * themselves under the node lock, either adding an entry or switching for good to an uncached
 * library and discarding the chain. The keys node has a single path, activated on its first dict
 * argument.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {
    /**
     * Resolved once and shared by every node below, both to create cached library instances bound
     * to one storage kind and to fetch uncached ones that work on any storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(DictBuiltins.PopNode.class)
    public static final class PopNodeFactory implements NodeFactory<DictBuiltins.PopNode> {
        private static final PopNodeFactory POP_NODE_FACTORY_INSTANCE = new PopNodeFactory();

        private PopNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.PopNode> getNodeClass() {
            return DictBuiltins.PopNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three child slots, for the dict, the key and the default value, in that order.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One accepted creation signature, and it is empty, which matches createNode taking no
            // arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DictBuiltins.PopNode createNode(Object... arguments) {
            // Only an empty argument array is accepted; any argument count above zero throws.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DictBuiltins.PopNode> getInstance() {
            return POP_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.PopNode create() {
            return new PopNodeGen();
        }

        @GeneratedBy(DictBuiltins.PopNode.class)
        public static final class PopNodeGen extends DictBuiltins.PopNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;

            /**
             * Head of a singly linked chain of cached entries, newest first; null until the first
             * specialization and again after the switch to the uncached path.
             */
            @Child
            private PopDefault0Data popDefault0_cache;
            /**
             * Profiles and storage accessors for the uncached path; the library itself is not
             * stored here but fetched on each call.
             */
            @Child
            private PopDefault1Data popDefault1_cache;

            private PopNodeGen() {
            }

            @ExplodeLoop
            @Override
            protected Object execute(VirtualFrame frame, Object dict, Object key, Object defaultValue) {
                // State is read once into a local so every check in this call sees the same value.
                int state = state_;
                // Fast path only for PDict arguments on an active node; anything else drops to
                // specialization, which throws for non-dicts.
                if (state != 0 /* is-active */ && dict instanceof PDict) {
                    PDict dictCast = (PDict) dict;
                    if ((state & 0b1) != 0) {
                        PopDefault0Data s0_ = popDefault0_cache;
                        if (s0_ != null) {
                            // The chain holds at most three entries, so @ExplodeLoop can unroll
                            // this walk fully in compiled code.
                            do {
                                {
                                    HashingStorageLibrary lib__ = s0_.lib_;
                                    // An entry is used only when its library accepts the dict's
                                    // current storage; a dict whose storage kind changed moves on
                                    // to the next entry.
                                    if (lib__.accepts(s0_.getStorage_.execute(dictCast))) {
                                        return popDefault(frame, dictCast, key, defaultValue, s0_.updatedStorage_, s0_.hasKey_, s0_.hasDefault_, s0_.hasFrame_, s0_.getStorage_, s0_.setStorage_, lib__);
                                    }
                                }
                                s0_ = s0_.next_;
                            } while (s0_ != null);
                        }
                    }
                    if ((state & 0b10) != 0) {
                        PopDefault1Data s1_ = popDefault1_cache;
                        if (s1_ != null) {
                            // The current node is set as the encapsulating node so uncached
                            // library calls have a location in the tree; the previous one is
                            // restored in finally even if pop throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // No accepts check is needed here because the uncached library
                                // serves any storage.
                                HashingStorageLibrary uncached_lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                return popDefault(frame, dictCast, key, defaultValue, s1_.updatedStorage_, s1_.hasKey_, s1_.hasDefault_, s1_.hasFrame_, s1_.getStorage_, s1_.setStorage_, uncached_lib);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reaching here means the node must rewrite itself, so compiled code that assumed
                // the current state is invalidated first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, dict, key, defaultValue);
            }

            /**
             * Same dispatch as execute but for an int key; on a miss the key is boxed to Object by
             * the call to executeAndSpecialize.
             */
            @ExplodeLoop
            @Override
            protected Object executeWithInt(VirtualFrame frame, Object dict, int key, Object defaultValue) {
                int state = state_;
                if (state != 0 /* is-active */ && dict instanceof PDict) {
                    PDict dictCast = (PDict) dict;
                    if ((state & 0b1) != 0) {
                        PopDefault0Data s0_ = popDefault0_cache;
                        if (s0_ != null) {
                            do {
                                {
                                    HashingStorageLibrary lib__ = s0_.lib_;
                                    if (lib__.accepts(s0_.getStorage_.execute(dictCast))) {
                                        return popDefault(frame, dictCast, key, defaultValue, s0_.updatedStorage_, s0_.hasKey_, s0_.hasDefault_, s0_.hasFrame_, s0_.getStorage_, s0_.setStorage_, lib__);
                                    }
                                }
                                s0_ = s0_.next_;
                            } while (s0_ != null);
                        }
                    }
                    if ((state & 0b10) != 0) {
                        PopDefault1Data s1_ = popDefault1_cache;
                        if (s1_ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary uncached_lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                return popDefault(frame, dictCast, key, defaultValue, s1_.updatedStorage_, s1_.hasKey_, s1_.hasDefault_, s1_.hasFrame_, s1_.getStorage_, s1_.setStorage_, uncached_lib);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, dict, key, defaultValue);
            }

            private Object executeAndSpecialize(VirtualFrame frame, Object dict, Object key, Object defaultValue) {
                // All rewrites of state, exclusion and caches happen under the node's lock, so two
                // threads cannot grow the chain at the same time.
                Lock lock = getLock();
                // Tracks whether the lock is still held, so the outer finally does not unlock
                // again after an early release.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // The only specialization needs a PDict, so any other receiver reports
                    // unsupported with all three arguments.
                    if (!(dict instanceof PDict)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, dict, key, defaultValue);
                    }
                    PDict dictCast = (PDict) dict;
                    // The cached path is tried only while it has not been excluded.
                    if (exclude == 0) {
                        int count0_ = 0;
                        PopDefault0Data s0_ = popDefault0_cache;
                        if ((state & 0b1) != 0) {
                            // Walks the chain looking for an entry that accepts this storage,
                            // counting misses. Example: a two-entry chain where neither accepts
                            // leaves s0_ null with count0_ at 2, so a third entry may still be
                            // added.
                            while (s0_ != null && !s0_.lib_.accepts(s0_.getStorage_.execute(dictCast))) {
                                s0_ = s0_.next_;
                                count0_++;
                            }
                        }
                        // at most three cached storage kinds before switching to the uncached library
                        if (s0_ == null && count0_ < 3) {
                            // The new entry is adopted into the tree and linked in front of the
                            // old head, so a chain A becomes B then A.
                            s0_ = insert(new PopDefault0Data(popDefault0_cache));
                            s0_.updatedStorage_ = BranchProfile.create();
                            s0_.hasKey_ = ConditionProfile.create();
                            s0_.hasDefault_ = ConditionProfile.create();
                            s0_.hasFrame_ = ConditionProfile.create();
                            s0_.getStorage_ = s0_.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                            s0_.setStorage_ = s0_.insertAccessor(HashingCollectionNodes.SetDictStorageNode.create());
                            // The cached library is specialized for the storage the dict holds
                            // now, and the accepts checks later compare against that kind.
                            s0_.lib_ = s0_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(s0_.getStorage_.execute(dictCast)));
                            popDefault0_cache = s0_;
                            // State is published after the new head is stored, so a fast-path
                            // reader that sees the bit finds a non-null chain.
                            state = state | 0b1;
                            state_ = state;
                        }
                        if (s0_ != null) {
                            // The lock is released before pop runs, so it guards only the node's
                            // own rewrites and not the dict operation.
                            lock.unlock();
                            hasLock = false;
                            return popDefault(frame, dictCast, key, defaultValue, s0_.updatedStorage_, s0_.hasKey_, s0_.hasDefault_, s0_.hasFrame_, s0_.getStorage_, s0_.setStorage_, s0_.lib_);
                        }
                    }
                    // Reached when the chain already holds three entries that all reject this
                    // storage, or after the cached path was excluded.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        HashingStorageLibrary uncached_lib = null;
                        PopDefault1Data s1_ = insert(new PopDefault1Data());
                        s1_.updatedStorage_ = BranchProfile.create();
                        s1_.hasKey_ = ConditionProfile.create();
                        s1_.hasDefault_ = ConditionProfile.create();
                        s1_.hasFrame_ = ConditionProfile.create();
                        s1_.getStorage_ = s1_.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                        s1_.setStorage_ = s1_.insertAccessor(HashingCollectionNodes.SetDictStorageNode.create());
                        uncached_lib = HASHING_STORAGE_LIBRARY_.getUncached();
                        popDefault1_cache = s1_;
                        // Switches for good: exclusion is recorded, the chain is dropped and bit
                        // 0b1 is cleared while 0b10 is set. Example: state 0b01 becomes 0b10, and
                        // exclude becomes 0b1.
                        exclude = exclude | 0b1;
                        exclude_ = exclude;
                        popDefault0_cache = null;
                        state = state & 0xfffffffe;
                        state = state | 0b10;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return popDefault(frame, dictCast, key, defaultValue, s1_.updatedStorage_, s1_.hasKey_, s1_.hasDefault_, s1_.hasFrame_, s1_.getStorage_, s1_.setStorage_, uncached_lib);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports the node's polymorphism for tooling: uninitialized before the first run,
             * monomorphic with one active path and at most one cached entry, polymorphic
             * otherwise.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Tests that exactly one bit is set. Example: 0b10 & 0b01 is 0, so single;
                    // 0b11 & 0b10 is 0b10, so not.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        PopDefault0Data s0_ = popDefault0_cache;
                        if ((s0_ == null || s0_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(DictBuiltins.PopNode.class)
            private static final class PopDefault0Data extends Node {

                /**
                 * Marked as a child so every entry in the chain stays adopted in the node tree.
                 */
                @Child PopDefault0Data next_;
                @CompilerDirectives.CompilationFinal BranchProfile updatedStorage_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasKey_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasDefault_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;
                @Child HashingStorageLibrary lib_;

                PopDefault0Data(PopDefault0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the enclosing node can adopt children into
                    // this entry.
                    return super.insert(node);
                }

            }
            @GeneratedBy(DictBuiltins.PopNode.class)
            private static final class PopDefault1Data extends Node {

                @CompilerDirectives.CompilationFinal BranchProfile updatedStorage_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasKey_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasDefault_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                PopDefault1Data() {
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

    @GeneratedBy(DictBuiltins.PopItemNode.class)
    public static final class PopItemNodeFactory implements NodeFactory<DictBuiltins.PopItemNode> {
        private static final PopItemNodeFactory POP_ITEM_NODE_FACTORY_INSTANCE = new PopItemNodeFactory();

        private PopItemNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.PopItemNode> getNodeClass() {
            return DictBuiltins.PopItemNode.class;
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
        public DictBuiltins.PopItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DictBuiltins.PopItemNode> getInstance() {
            return POP_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.PopItemNode create() {
            return new PopItemNodeGen();
        }

        @GeneratedBy(DictBuiltins.PopItemNode.class)
        public static final class PopItemNodeGen extends DictBuiltins.PopItemNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;

            @Child
            private PopItem0Data popItem0_cache;
            /**
             * Storage getter for the uncached path; null until that path is first taken.
             */
            @Child
            private HashingCollectionNodes.GetDictStorageNode popItem1_getStorage_;

            private PopItemNodeGen() {
            }

            @ExplodeLoop
            @Override
            protected Object execute(VirtualFrame frame, Object dict) {
                int state = state_;
                if (state != 0 /* is-active */ && dict instanceof PDict) {
                    PDict dictCast = (PDict) dict;
                    if ((state & 0b1) != 0) {
                        PopItem0Data s0_ = popItem0_cache;
                        if (s0_ != null) {
                            do {
                                {
                                    HashingStorageLibrary lib__ = s0_.lib_;
                                    if (lib__.accepts(s0_.getStorage_.execute(dictCast))) {
                                        return popItem(dictCast, s0_.getStorage_, lib__);
                                    }
                                }
                                s0_ = s0_.next_;
                            } while (s0_ != null);
                        }
                    }
                    if ((state & 0b10) != 0) {
                        // Uncached path; runs outside compiled code through the boundary method
                        // below.
                        return popItem1Boundary(state, dictCast);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(dict);
            }

            /**
             * Kept out of partial evaluation, so the uncached library dispatch is interpreted
             * rather than compiled into the caller.
             */
            @CompilerDirectives.TruffleBoundary
            private Object popItem1Boundary(int state, PDict dictCast) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // Fetches an uncached library matched to this dict's current storage, on each
                    // call.
                    HashingStorageLibrary popItem1Lib = HASHING_STORAGE_LIBRARY_.getUncached(popItem1_getStorage_.execute(dictCast));
                    return popItem(dictCast, popItem1_getStorage_, popItem1Lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Same specialization steps as the pop node: locate or add a cached entry, else move
             * to the uncached path, releasing the lock before popitem runs.
             */
            private Object executeAndSpecialize(Object dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (!(dict instanceof PDict)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, dict);
                    }
                    PDict dictCast = (PDict) dict;
                    if (exclude == 0) {
                        int count0_ = 0;
                        PopItem0Data s0_ = popItem0_cache;
                        if ((state & 0b1) != 0) {
                            while (s0_ != null && !s0_.lib_.accepts(s0_.getStorage_.execute(dictCast))) {
                                s0_ = s0_.next_;
                                count0_++;
                            }
                        }
                        // at most three cached storage kinds before switching to the uncached library
                        if (s0_ == null && count0_ < 3) {
                            s0_ = insert(new PopItem0Data(popItem0_cache));
                            s0_.getStorage_ = s0_.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                            s0_.lib_ = s0_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(s0_.getStorage_.execute(dictCast)));
                            popItem0_cache = s0_;
                            state = state | 0b1;
                            state_ = state;
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return popItem(dictCast, s0_.getStorage_, s0_.lib_);
                        }
                    }
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        HashingStorageLibrary popItem1Lib = null;
                        // Stored in a field so the fast path's boundary method can reuse the same
                        // getter on later calls.
                        popItem1_getStorage_ = insert(HashingCollectionNodes.GetDictStorageNode.create());
                        popItem1Lib = HASHING_STORAGE_LIBRARY_.getUncached(popItem1_getStorage_.execute(dictCast));
                        exclude = exclude | 0b1;
                        exclude_ = exclude;
                        // The chain is dropped together with setting exclusion, so the fast path
                        // stops walking it.
                        popItem0_cache = null;
                        state = state & 0xfffffffe;
                        state = state | 0b10;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return popItem(dictCast, popItem1_getStorage_, popItem1Lib);
                    } finally {
                        encapsulating_.set(prev_);
                    }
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
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        PopItem0Data s0_ = popItem0_cache;
                        if ((s0_ == null || s0_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(DictBuiltins.PopItemNode.class)
            private static final class PopItem0Data extends Node {

                @Child PopItem0Data next_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingStorageLibrary lib_;

                PopItem0Data(PopItem0Data next_) {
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

    @GeneratedBy(DictBuiltins.KeysNode.class)
    public static final class KeysNodeFactory implements NodeFactory<DictBuiltins.KeysNode> {
        private static final KeysNodeFactory KEYS_NODE_FACTORY_INSTANCE = new KeysNodeFactory();

        private KeysNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.KeysNode> getNodeClass() {
            return DictBuiltins.KeysNode.class;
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
        public DictBuiltins.KeysNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DictBuiltins.KeysNode> getInstance() {
            return KEYS_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.KeysNode create() {
            return new KeysNodeGen();
        }

        @GeneratedBy(DictBuiltins.KeysNode.class)
        public static final class KeysNodeGen extends DictBuiltins.KeysNode {
            @CompilerDirectives.CompilationFinal
            private int state_;

            private KeysNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object dict) {
                int state = state_;
                if (state != 0 /* is-active */ && dict instanceof PDict) {
                    PDict dictCast = (PDict) dict;
                    return keys(dictCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(dict);
            }

            /**
             * Activates the single path on the first PDict and returns its keys view straight
             * away.
             */
            private PDictView executeAndSpecialize(Object dict) {
                int state = state_;
                if (dict instanceof PDict) {
                    PDict dictCast = (PDict) dict;
                    state = state | 0b1 /* add-active keys(PDict) */;
                    state_ = state;
                    return keys(dictCast);
                }
                // Any receiver that is not a PDict is reported as unsupported, and the state is
                // left unchanged.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, dict);
            }

            /**
             * Uninitialized until the first PDict call, monomorphic afterwards, since there is
             * only one path to activate.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }


}
