/*
 * Builds and runs a self-specializing node for the set difference builtin, whose receiver must be
 * a PSet. DifferenceNodeFactory builds DifferenceNodeGen from an array of argument reader nodes.
 * Each execute evaluates both readers, then tries the specializations recorded in state_ in a
 * fixed order. When none of them fits, it falls back to executeAndSpecialize, which takes the node
 * lock, picks a specialization, allocates its profile, storage node and library, and records it in
 * state_. Cached forms that outgrow their limits are replaced by uncached ones, and exclude_ keeps
 * the replaced forms from being chosen again.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Generated node factories for the set builtins.
 */
@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {

    /**
     * One shared library factory. create(storage) yields a library specialized to that storage's
     * kind, and getUncached() yields a generic one used by the uncached specializations.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(SetBuiltins.DifferenceNode.class)
    public static final class DifferenceNodeFactory implements NodeFactory<SetBuiltins.DifferenceNode> {

        /**
         * Stateless singleton returned by getInstance, so every caller shares one factory.
         */
        private static final DifferenceNodeFactory DIFFERENCE_NODE_FACTORY_INSTANCE = new DifferenceNodeFactory();

        private DifferenceNodeFactory() {
        }

        @Override
        public SetBuiltins.DifferenceNode createNode(Object... arguments) {
            // Accepts exactly one argument, either an array of readers or null. Any other shape,
            // including two separate reader nodes, is rejected.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SetBuiltins.DifferenceNode> getNodeClass() {
            return SetBuiltins.DifferenceNode.class;
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two reader children, matching arguments0_ (the set) and arguments1_ (the other
            // operand or operands).
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only constructor shape is a single reader array, as checked in createNode.
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SetBuiltins.DifferenceNode> getInstance() {
            return DIFFERENCE_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(SetBuiltins.DifferenceNode.class)
        public static final class DifferenceNodeGen extends SetBuiltins.DifferenceNode {

            /**
             * Evaluated first on every execute; the value must be a PSet for any specialization to
             * apply.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * Evaluated second; it may be the no-value PNone, an Object[] of other operands, or
             * any other value.
             */
            @Node.Child private ReadArgumentNode arguments1_;

            // Bits of the active specializations: 1 no-value doSet, 2 doCached, 4 cached doGeneric,
            // 8 uncached doGeneric, 0x10 cached doSet, 0x20 uncached doSet.
            @CompilerDirectives.CompilationFinal private volatile int state_;

            // Bits of the replaced specializations: 1 doCached, 2 cached doGeneric, 4 cached doSet.
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of a list of at most 3 doCached entries, each keyed by operand count and by the
             * storage kind its library accepts.
             */
            @Node.Child private CachedData cached_cache;
            /**
             * The single cached doGeneric entry; null unless state bit 0b100 is set.
             */
            @Node.Child private Generic0Data generic0_cache;
            /**
             * Profile and storage node for uncached doGeneric; the library is fetched uncached on
             * each call instead of being stored.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile generic1_hasFrame_;
            @Node.Child private HashingCollectionNodes.GetHashingStorageNode generic1_getHashingStorageNode_;
            /**
             * The single cached doSet entry for second arguments that are neither no-value nor an
             * array.
             */
            @Node.Child private Set1Data set1_cache;
            /**
             * Fields for uncached doSet, set once when that form replaces the cached one.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile set2_hasFrame_;
            @Node.Child private HashingCollectionNodes.GetHashingStorageNode set2_getHashingStorage_;

            private DifferenceNodeGen(ReadArgumentNode[] arguments) {
                // Missing array elements leave the child null; for example, a one-element array
                // sets only arguments0_.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh array on each call, so callers can't alter the children through
                // it.
                return new ReadArgumentNode[]{arguments0_, arguments1_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // Read once so every check in this call sees one snapshot, even if another thread
                // specializes at the same time.
                int state_0 = state_;
                // Both operands are evaluated before any dispatch, so on a miss their values are
                // passed on to executeAndSpecialize rather than being evaluated again.
                Object arg0Value_ = this.arguments0_.execute(frameValue);
                Object arg1Value_ = this.arguments1_.execute(frameValue);
                // Zero means nothing has been specialized yet, so control goes straight to
                // executeAndSpecialize.
                if ((state_0 != 0)) {
                    if (arg0Value_ instanceof PSet) {
                        PSet arg0Value__ = (PSet) arg0Value_;

                        // Bit 0b1 covers the call with no further operands, where the second value
                        // is the no-value PNone.
                        if ((state_0 & 0b1) != 0) {
                            if (arg1Value_ instanceof PNone) {
                                PNone arg1Value__ = (PNone) arg1Value_;

                                if (PGuards.isNoValue(arg1Value__)) {
                                    return doSet(frameValue, arg0Value__, arg1Value__);
                                }
                            }
                        }
                        // 0b1110 covers the three specializations that take an Object[] of
                        // operands.
                        if ((state_0 & 0b1110) != 0) {
                            if (arg1Value_ instanceof Object[]) {
                                Object[] arg1Value__ = (Object[]) arg1Value_;

                                if ((state_0 & 0b10) != 0) {
                                    // An entry matches when its library accepts the set's storage
                                    // and the array length equals its len_. For example, with
                                    // entries for lengths 1 and 2, a call with 3 operands misses
                                    // both and moves on to the generic checks.
                                    for (CachedData s1_ = this.cached_cache; s1_ != null; s1_ = s1_.next_) {
                                        if ((s1_.lib_.accepts(arg0Value__.getDictStorage()))
                                                    && arg1Value__.length == s1_.len_ && arg1Value__.length < 32) {
                                            return doCached(frameValue, arg0Value__, arg1Value__, s1_.len_, s1_.hasFrame_, s1_.getHashingStorageNode_, s1_.lib_);
                                        }
                                    }
                                }
                                if ((state_0 & 0b100) != 0) {
                                    {
                                        Generic0Data s2_ = this.generic0_cache;
                                        if (s2_ != null) {
                                            // Only the one storage kind the cached library was
                                            // made for passes here; any other kind falls through
                                            // to the uncached form or to specialization.
                                            if ((s2_.lib_.accepts(arg0Value__.getDictStorage()))) {
                                                return doGeneric(frameValue, arg0Value__, arg1Value__, s2_.hasFrame_, s2_.getHashingStorageNode_, s2_.lib_);
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b1000) != 0) {
                                    {
                                        // Uncached library calls have no adopted node of their
                                        // own, so this node is made the current encapsulating node
                                        // for the call and the previous one is restored in
                                        // finally.
                                        Node aframe__ = EncapsulatingNodeReference.getCurrent().set(this);
                                        try {
                                            return doGeneric(frameValue, arg0Value__, arg1Value__, generic1_hasFrame_, generic1_getHashingStorageNode_, HASHING_STORAGE_LIBRARY_.getUncached());
                                        } finally {
                                            EncapsulatingNodeReference.getCurrent().set(aframe__);
                                        }
                                    }
                                }
                            }
                        }
                        // 0b110000 covers doSet with an arbitrary second value, which is passed on
                        // unrefined.
                        if ((state_0 & 0b110000) != 0) {
                            if ((state_0 & 0b10000) != 0) {
                                {
                                    Set1Data s4_ = this.set1_cache;
                                    if (s4_ != null) {
                                        if ((s4_.lib_.accepts(arg0Value__.getDictStorage()))) {
                                            return doSet(frameValue, arg0Value__, arg1Value_, s4_.hasFrame_, s4_.getHashingStorage_, s4_.lib_);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b100000) != 0) {
                                {
                                    Node aframe = EncapsulatingNodeReference.getCurrent().set(this);
                                    try {
                                        return doSet(frameValue, arg0Value__, arg1Value_, set2_hasFrame_, set2_getHashingStorage_, HASHING_STORAGE_LIBRARY_.getUncached());
                                    } finally {
                                        EncapsulatingNodeReference.getCurrent().set(aframe);
                                    }
                                }
                            }
                        }
                    }
                }
                // No active specialization fits these values. Compiled code built on the current
                // state is invalidated and specialization runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_);
            }

            /**
             * Tries the specializations in the same order as execute. Each path updates state_ and
             * exclude_ before it releases the lock, and the lock is released before the
             * specialization body runs. A receiver that is not a PSet ends in
             * UnsupportedSpecializationException.
             */
            private PBaseSet executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                // Tracks whether finally still has to unlock, since every successful path unlocks
                // early.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PSet) {
                        PSet arg0Value_ = (PSet) arg0Value;
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            if (PGuards.isNoValue(arg1Value_)) {
                                // Published before unlocking so that other threads and later
                                // executes take the fast path.
                                this.state_ = state_0 = state_0 | 0b1;
                                lock.unlock();
                                hasLock = false;
                                return doSet(frameValue, arg0Value_, arg1Value_);
                            }
                        }
                        if (arg1Value instanceof Object[]) {
                            Object[] arg1Value_ = (Object[]) arg1Value;
                            // Bit 0b1 of exclude_ means doCached has been replaced by cached
                            // doGeneric and is no longer tried.
                            if (!((exclude & 0b1) != 0)) {
                                {
                                    int count1_ = 0;
                                    CachedData s1_ = this.cached_cache;
                                    if ((state_0 & 0b10) != 0) {
                                        {
                                            // count1_ counts entries passed over, which enforces
                                            // the limit of 3 entries.
                                            while (s1_ != null) {
                                                if ((s1_.lib_.accepts(arg0Value_.getDictStorage()))
                                                        && arg1Value_.length == s1_.len_ && arg1Value_.length < 32) {
                                                    break;
                                                }
                                                s1_ = s1_.next_;
                                                count1_++;
                                            }
                                        }
                                    }
                                    // A new entry is added only when nothing matched, the length
                                    // is below 32, and fewer than 3 entries exist. For example,
                                    // with entries for lengths 0, 1 and 2, a 3-operand call gets
                                    // none and falls through to doGeneric.
                                    if (s1_ == null) {
                                        if (arg1Value_.length < 32) {
                                            if (count1_ < (3)) {
                                                // The new entry is prepended and becomes the list
                                                // head; its library is made from this set's storage
                                                // so that later storages of the same kind are
                                                // accepted.
                                                s1_ = super.insert(new CachedData(cached_cache));
                                                s1_.len_ = arg1Value_.length;
                                                s1_.hasFrame_ = (ConditionProfile.createBinaryProfile());
                                                s1_.getHashingStorageNode_ = s1_.insertAccessor((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                                s1_.lib_ = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                                this.cached_cache = s1_;
                                                this.state_ = state_0 = state_0 | 0b10;
                                            }
                                        }
                                    }
                                    if (s1_ != null) {
                                        lock.unlock();
                                        hasLock = false;
                                        return doCached(frameValue, arg0Value_, arg1Value_, s1_.len_, s1_.hasFrame_, s1_.getHashingStorageNode_, s1_.lib_);
                                    }
                                }
                            }
                            if (!((exclude & 0b10) != 0)) {
                                {
                                    Generic0Data s2_ = this.generic0_cache;
                                    boolean generic0DuplicateFound = false;
                                    // An existing entry is reused only if its library accepts this
                                    // storage. If the entry exists but rejects the storage, the
                                    // next check also fails and control moves on to the uncached
                                    // form.
                                    if ((state_0 & 0b100) != 0 && s2_.lib_.accepts(arg0Value_.getDictStorage())) {
                                        generic0DuplicateFound = true;
                                    }
                                    if (!generic0DuplicateFound && (state_0 & 0b100) == 0) {
                                        s2_ = super.insert(new Generic0Data());
                                        s2_.hasFrame_ = (ConditionProfile.createBinaryProfile());
                                        s2_.getHashingStorageNode_ = s2_.insertAccessor((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                        s2_.lib_ = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                        this.generic0_cache = s2_;
                                        // Enabling cached doGeneric excludes doCached, drops its
                                        // list and clears bit 0b10. From then on, all Object[]
                                        // calls go to the generic forms.
                                        this.exclude_ = exclude = exclude | 0b1;
                                        this.cached_cache = null;
                                        this.state_ = state_0 = (state_0 & ~0b10) | 0b100;
                                        generic0DuplicateFound = true;
                                    }
                                    if (generic0DuplicateFound) {
                                        lock.unlock();
                                        hasLock = false;
                                        return doGeneric(frameValue, arg0Value_, arg1Value_, s2_.hasFrame_, s2_.getHashingStorageNode_, s2_.lib_);
                                    }
                                }
                            }
                            {
                                // The last resort for Object[] operands. It always succeeds, so an
                                // array second value never reaches doSet.
                                Node aframe_ = this;
                                Node aframe1 = EncapsulatingNodeReference.getCurrent().set(aframe_);
                                try {
                                    {
                                        this.generic1_hasFrame_ = (ConditionProfile.createBinaryProfile());
                                        this.generic1_getHashingStorageNode_ = super.insert((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                        HashingStorageLibrary generic1Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                        // Both cached forms are excluded and their caches dropped.
                                        // For example, a state of 0b100 becomes 0b1000, and only
                                        // the uncached form remains for arrays.
                                        this.exclude_ = exclude = exclude | 0b11;
                                        this.cached_cache = null;
                                        this.generic0_cache = null;
                                        this.state_ = state_0 = (state_0 & ~0b110) | 0b1000;
                                        lock.unlock();
                                        hasLock = false;
                                        return doGeneric(frameValue, arg0Value_, arg1Value_, generic1_hasFrame_, generic1_getHashingStorageNode_, generic1Lib);
                                    }
                                } finally {
                                    EncapsulatingNodeReference.getCurrent().set(aframe1);
                                }
                            }
                        }
                        // Reached for any second value that is not an Object[], including a PNone
                        // that is not the no-value marker.
                        if (!((exclude & 0b100) != 0)) {
                            {
                                Set1Data s4_ = this.set1_cache;
                                boolean set1DuplicateFound = false;
                                if ((state_0 & 0b10000) != 0 && s4_.lib_.accepts(arg0Value_.getDictStorage())) {
                                    set1DuplicateFound = true;
                                }
                                // Same single-entry rule as cached doGeneric: an entry is made
                                // only when none exists yet.
                                if (!set1DuplicateFound && (state_0 & 0b10000) == 0) {
                                    s4_ = super.insert(new Set1Data());
                                    s4_.hasFrame_ = (ConditionProfile.createBinaryProfile());
                                    s4_.getHashingStorage_ = s4_.insertAccessor((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                    s4_.lib_ = s4_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    this.set1_cache = s4_;
                                    this.state_ = state_0 = state_0 | 0b10000;
                                    set1DuplicateFound = true;
                                }
                                if (set1DuplicateFound) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doSet(frameValue, arg0Value_, arg1Value, s4_.hasFrame_, s4_.getHashingStorage_, s4_.lib_);
                                }
                            }
                        }
                        {
                            Node aframe_1 = this;
                            Node aframe2 = EncapsulatingNodeReference.getCurrent().set(aframe_1);
                            try {
                                {
                                    this.set2_hasFrame_ = (ConditionProfile.createBinaryProfile());
                                    this.set2_getHashingStorage_ = super.insert((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                    HashingStorageLibrary set2Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                    // Uncached doSet replaces the cached one, which is excluded
                                    // and dropped, and bit 0b10000 is cleared.
                                    this.exclude_ = exclude = exclude | 0b100;
                                    this.set1_cache = null;
                                    this.state_ = state_0 = (state_0 & ~0b10000) | 0b100000;
                                    lock.unlock();
                                    hasLock = false;
                                    return doSet(frameValue, arg0Value_, arg1Value, set2_hasFrame_, set2_getHashingStorage_, set2Lib);
                                }
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(aframe2);
                            }
                        }
                    }
                    // Reached only when the receiver is not a PSet, since every PSet path above
                    // returns.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, arg0Value, arg1Value);
                } finally {
                    // Covers exceptions thrown before any early unlock, so the lock is never left
                    // held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reports cost from the state bits: zero is uninitialized, and one active
                // specialization with at most one list entry is monomorphic. For example, state
                // 0b10 with two doCached entries is polymorphic.
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) is zero only when at most one bit is set; x is nonzero here.
                if ((state_0 & (state_0 - 1)) == 0) {
                    CachedData s1_ = this.cached_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One doCached entry. next_ is a child, so the whole chain is adopted into the node
             * tree.
             */
            @GeneratedBy(SetBuiltins.DifferenceNode.class)
            private static final class CachedData extends Node {

                @Node.Child CachedData next_;
                /**
                 * Operand count this entry is keyed to; it is always below 32.
                 */
                @CompilerDirectives.CompilationFinal int len_;
                /**
                 * Per-entry profile handed to doCached as its hasFrame argument.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                /**
                 * Entries report NONE, so they don't add to the cost reported by the outer node.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes insert so that the outer node can adopt the storage node and library
                    // as children of this entry.
                    return super.insert(node);
                }
            }
            /**
             * Holds the single cached doGeneric entry; it has no next_ because only one storage
             * kind is cached.
             */
            @GeneratedBy(SetBuiltins.DifferenceNode.class)
            private static final class Generic0Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary lib_;

                Generic0Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE, like CachedData.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Adopts children into this entry for the outer node.
                    return super.insert(node);
                }
            }
            /**
             * Holds the single cached doSet entry, laid out like Generic0Data.
             */
            @GeneratedBy(SetBuiltins.DifferenceNode.class)
            private static final class Set1Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Node.Child HashingStorageLibrary lib_;

                Set1Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE, like the other entry holders.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Adopts children into this entry for the outer node.
                    return super.insert(node);
                }
            }
        }

        /**
         * Public way to build the node, used by createNode. Each call returns a new, unspecialized
         * node with state_ at zero.
         */
        public static SetBuiltins.DifferenceNode create(ReadArgumentNode[] arguments) {
            return new DifferenceNodeFactory.DifferenceNodeGen(arguments);
        }

    }
}
