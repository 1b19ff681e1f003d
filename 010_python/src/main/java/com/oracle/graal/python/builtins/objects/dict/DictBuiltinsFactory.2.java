/*
 * Implements a self-specializing node that takes a PDict, a key and a default value, then calls
 * one of two setDefault overloads depending on whether the key is already present. The node reads
 * its three arguments from ReadArgumentNode children and tries up to four cache chains in a fixed
 * order: cached-library present key, uncached present key, cached-library missing key, uncached
 * missing key. When no active entry matches, execution leaves compiled code and
 * executeAndSpecialize, holding the node lock, either adds an entry (at most three per chain) or
 * replaces a cached-library chain with its uncached counterpart. The state_ bits mark active
 * chains, and the exclude_ bits mark cached-library chains that must not be re-created.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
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
 * Holds the node factory for the dict setDefault operation and one shared library resolver that
 * all its nodes use.
 */
@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    /**
     * Resolved once. It is used both to create storage-specialized library instances for the
     * cached chains and to fetch the shared uncached instance for the fallback chains.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Singleton factory that lets callers create SetDefaultNodeGen instances from a
     * ReadArgumentNode array without naming the concrete class.
     */
    @GeneratedBy(DictBuiltins.SetDefaultNode.class)
    public static final class SetDefaultNodeFactory implements NodeFactory<DictBuiltins.SetDefaultNode> {

        /**
         * The only instance. The constructor is private, so getInstance always returns this
         * object.
         */
        private static final SetDefaultNodeFactory SET_DEFAULT_NODE_FACTORY_INSTANCE = new SetDefaultNodeFactory();

        /**
         * Concrete node whose fields are all mutated under the node lock during specialization and
         * read without the lock on the fast path.
         */
        @GeneratedBy(DictBuiltins.SetDefaultNode.class)
        public static final class SetDefaultNodeGen extends DictBuiltins.SetDefaultNode {

            /**
             * Active-chain bits: 0b1 for cached-library present key, 0b10 for uncached present
             * key, 0b100 for cached-library missing key, 0b1000 for uncached missing key. Zero
             * means the node has never specialized.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Exclusion bits: 0b1 stops the cached-library present-key chain from being rebuilt,
             * and 0b10 does the same for the missing-key chain. Bits are only ever added, so once
             * a chain goes uncached it stays uncached.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of a linked list of at most three entries. Each entry pairs a storage getter
             * with a library bound to one storage kind.
             */
            @Node.Child private SetDefault0Data setDefault0_cache;

            /**
             * Head of the uncached present-key chain. Entries hold no library, because a shared
             * uncached instance is fetched on each call.
             */
            @Node.Child private SetDefault1Data setDefault1_cache;

            /**
             * Head of the cached-library missing-key chain. Each entry also carries the
             * SetItemNode and the profile that the insert path needs.
             */
            @Node.Child private SetDefault2Data setDefault2_cache;

            /**
             * Head of the uncached missing-key chain. It is the last resort before the
             * unsupported-specialization error.
             */
            @Node.Child private SetDefault3Data setDefault3_cache;

            /**
             * Child nodes that produce the dict, the key and the default value, in that order, on
             * each execute.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;

            /**
             * Copies up to three readers out of the array. A null array, or an array shorter than
             * three, leaves the absent slots null, and extra elements are ignored.
             */
            private SetDefaultNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * Returns a fresh three-element array on each call, so callers editing it do not
             * change the node's children.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_, arguments1_, arguments2_};
            }

            /**
             * Fast path. It evaluates all three arguments, then walks only the chains whose state_
             * bit is set and returns the first matching entry's setDefault result. With no match
             * it hands off to specialization.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // Read the volatile field once so that every check in this call sees the same
                // snapshot of the state.
                int state_0 = state_;
                // All three readers run before any type check, so their side effects happen even
                // when specialization later rejects the arguments.
                Object arg0Value_ = this.arguments0_.execute(frameValue);
                Object arg1Value_ = this.arguments1_.execute(frameValue);
                Object arg2Value_ = this.arguments2_.execute(frameValue);
                // A nonzero state means at least one chain exists. Every chain requires a PDict,
                // so any other first argument always falls through to specialization.
                if (state_0 != 0 /* is-active any setDefault */ && arg0Value_ instanceof PDict) {
                    PDict arg0Value = (PDict) arg0Value_;
                    if ((state_0 & 0b1) != 0 /* is-active setDefault(PDict, Object, Object, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */) {
                        SetDefault0Data s0_ = setDefault0_cache;
                        while (s0_ != null) {
                            // A cached library is bound to one storage kind, so accepts must hold
                            // before its hasKeyWithFrame result can be trusted for this dict.
                            if (s0_.lib_.accepts(s0_.getStorage_.execute(arg0Value))) {
                                // A present-key entry matches only when the key exists. Otherwise
                                // the walk moves on and may reach the missing-key chains below.
                                if (s0_.lib_.hasKeyWithFrame(s0_.getStorage_.execute(arg0Value), arg1Value_, s0_.hasFrame_, frameValue)) {
                                    return setDefault(frameValue, arg0Value, arg1Value_, arg2Value_, s0_.hasFrame_, s0_.getStorage_, s0_.lib_);
                                }
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    // Uncached entries skip the accepts check because the uncached library handles
                    // any storage. Any entry in this chain therefore matches whenever the key is
                    // present.
                    if ((state_0 & 0b10) != 0 /* is-active setDefault(PDict, Object, Object, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */) {
                        SetDefault1Data s1_ = setDefault1_cache;
                        while (s1_ != null) {
                            {
                                // Marks this node as the current encapsulating node while the
                                // uncached library runs, because uncached calls have no adopted
                                // node of their own. The finally block restores the previous node
                                // even if the call throws.
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // Fetched on each call rather than stored, which is why
                                    // SetDefault1Data has no library field.
                                    HashingStorageLibrary create__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    if (create__.hasKeyWithFrame(s1_.getStorage_.execute(arg0Value), arg1Value_, s1_.hasFrame_, frameValue)) {
                                        return setDefault(frameValue, arg0Value, arg1Value_, arg2Value_, s1_.hasFrame_, s1_.getStorage_, create__);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // Mirror of the present-key chains with the test negated. Entries here feed
                    // the overload that also receives a SetItemNode and a default-value profile.
                    if ((state_0 & 0b100) != 0 /* is-active setDefault(PDict, Object, Object, SetItemNode, GetDictStorageNode, HashingStorageLibrary, ConditionProfile, ConditionProfile) */) {
                        SetDefault2Data s2_ = setDefault2_cache;
                        while (s2_ != null) {
                            if (s2_.lib_.accepts(s2_.getStorage_.execute(arg0Value))) {
                                // Matches only when the key is absent, so the same dict and key
                                // can never be served by both a present-key entry and a
                                // missing-key entry in one call.
                                if (!s2_.lib_.hasKeyWithFrame(s2_.getStorage_.execute(arg0Value), arg1Value_, s2_.hasFrame_, frameValue)) {
                                    return setDefault(frameValue, arg0Value, arg1Value_, arg2Value_, s2_.setItemNode_, s2_.getStorage_, s2_.lib_, s2_.hasFrame_, s2_.defaultValProfile_);
                                }
                            }
                            s2_ = s2_.next_;
                        }
                    }
                    // Uncached missing-key chain. As with the uncached present-key chain, it is
                    // guarded only by the key test, with no storage check.
                    if ((state_0 & 0b1000) != 0 /* is-active setDefault(PDict, Object, Object, SetItemNode, GetDictStorageNode, HashingStorageLibrary, ConditionProfile, ConditionProfile) */) {
                        SetDefault3Data s3_ = setDefault3_cache;
                        while (s3_ != null) {
                            {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    HashingStorageLibrary create__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    if (!create__.hasKeyWithFrame(s3_.getStorage_.execute(arg0Value), arg1Value_, s3_.hasFrame_, frameValue)) {
                                        return setDefault(frameValue, arg0Value, arg1Value_, arg2Value_, s3_.setItemNode_, s3_.getStorage_, create__, s3_.hasFrame_, s3_.defaultValProfile_);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                            s3_ = s3_.next_;
                        }
                    }
                }
                // Reaching this point means the compiled code no longer matches reality.
                // Invalidating forces recompilation after the state change made below.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
            }

            /**
             * Runs under the node lock and re-checks each chain in the same order as execute. For
             * the first chain that can serve the arguments, it reuses an entry or builds a new
             * one, updates state_ and exclude_, releases the lock and delegates.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                // The lock serializes concurrent specializations of this node so that chain lists
                // and bit fields are never mutated by two threads at once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    int exclude = exclude_;
                    // A non-PDict first argument skips every block and ends at the
                    // unsupported-specialization exception.
                    if (arg0Value instanceof PDict) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        // Skipped once an uncached present-key entry has replaced this chain.
                        if (((exclude & 0b1)) == 0 /* is-not-excluded cached-library setDefault for a present key */) {
                            {
                                // Counts entries walked without a match. Adding a new entry is
                                // allowed only while the count is below three.
                                int count0_ = 0;
                                SetDefault0Data s0_ = setDefault0_cache;
                                if ((state_0 & 0b1) != 0 /* is-active setDefault(PDict, Object, Object, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */) {
                                    while (s0_ != null) {
                                        if (s0_.lib_.accepts(s0_.getStorage_.execute(arg0Value_))) {
                                            if (s0_.lib_.hasKeyWithFrame(s0_.getStorage_.execute(arg0Value_), arg1Value, s0_.hasFrame_, frameValue)) {
                                                break;
                                            }
                                        }
                                        s0_ = s0_.next_;
                                        count0_++;
                                    }
                                }
                                // A null cursor means no entry matched. This happens either
                                // because the chain was inactive or because the walk ran past its
                                // last entry.
                                if (s0_ == null) {
                                    {
                                        // Fresh profile and storage getter for a candidate entry.
                                        // They are kept only if the key test below succeeds.
                                        ConditionProfile hasFrameProfile = ConditionProfile.createBinaryProfile();
                                        HashingCollectionNodes.GetDictStorageNode getStorageNode__ = super.insert((HashingCollectionNodes.GetDictStorageNode.create()));
                                        // Binds the library to the storage of this particular
                                        // dict. Later calls reuse it only for storage the library
                                        // accepts.
                                        HashingStorageLibrary lib__ = super.insert(HASHING_STORAGE_LIBRARY_.create(getStorageNode__.execute(arg0Value_)));
                                        // Example: with three entries already chained and none
                                        // matching, count0_ is 3, so nothing is added, s0_ stays
                                        // null, and control falls to the uncached present-key
                                        // block.
                                        if ((lib__.hasKeyWithFrame(getStorageNode__.execute(arg0Value_), arg1Value, hasFrameProfile, frameValue)) && (count0_ < (3))) {
                                            // New entries are prepended. The previous head becomes
                                            // next_, so the newest storage kind is tested first.
                                            s0_ = super.insert(new SetDefault0Data(setDefault0_cache));
                                            s0_.hasFrame_ = hasFrameProfile;
                                            s0_.getStorage_ = s0_.insertAccessor(getStorageNode__);
                                            s0_.lib_ = s0_.insertAccessor(lib__);
                                            this.setDefault0_cache = s0_;
                                            state_0 = state_0 | 0b1 /* add-active setDefault(PDict, Object, Object, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */;
                                            state_ = state_0;
                                        }
                                    }
                                }
                                // A non-null cursor means either an existing match or a newly
                                // added entry.
                                if (s0_ != null) {
                                    // Releasing before setDefault keeps the actual dict operation
                                    // outside the lock. Setting hasLock to false stops the outer
                                    // finally from unlocking a second time.
                                    lock.unlock();
                                    hasLock = false;
                                    return setDefault(frameValue, arg0Value_, arg1Value, arg2Value, s0_.hasFrame_, s0_.getStorage_, s0_.lib_);
                                }
                            }
                        }
                        {
                            // Uncached present-key fallback. It is reached when the cached chain
                            // is excluded, full or not applicable, and the key still needs its
                            // presence tested.
                            HashingStorageLibrary lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                {
                                    int count0_ = 0;
                                    // Any existing uncached entry matches as soon as the key is
                                    // present, so the walk normally ends at the head.
                                    SetDefault1Data s1_ = setDefault1_cache;
                                    if ((state_0 & 0b10) != 0 /* is-active setDefault(PDict, Object, Object, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */) {
                                        while (s1_ != null) {
                                            {
                                                // Keep the fetched instance in lib__ so that the
                                                // same object is passed to setDefault after the
                                                // break.
                                                lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                                if (lib__.hasKeyWithFrame(s1_.getStorage_.execute(arg0Value_), arg1Value, s1_.hasFrame_, frameValue)) {
                                                    break;
                                                }
                                            }
                                            s1_ = s1_.next_;
                                            count0_++;
                                        }
                                    }
                                    // Builds the first uncached entry, provided the key is present
                                    // and the chain holds fewer than three entries.
                                    if (s1_ == null) {
                                        {
                                            ConditionProfile hasFrameProfile = ConditionProfile.createBinaryProfile();
                                            HashingCollectionNodes.GetDictStorageNode getStorageNode__ = super.insert((HashingCollectionNodes.GetDictStorageNode.create()));
                                            lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                            // When this test fails, the key is absent, and control
                                            // continues to the missing-key chains.
                                            if ((lib__.hasKeyWithFrame(getStorageNode__.execute(arg0Value_), arg1Value, hasFrameProfile, frameValue)) && (count0_ < (3))) {
                                                s1_ = super.insert(new SetDefault1Data(setDefault1_cache));
                                                s1_.hasFrame_ = hasFrameProfile;
                                                s1_.getStorage_ = s1_.insertAccessor(getStorageNode__);
                                                this.setDefault1_cache = s1_;
                                                // Switching to uncached is permanent. The exclusion
                                                // bit prevents the cached present-key chain from
                                                // being rebuilt on later specializations.
                                                exclude = exclude | 0b1 /* add-excluded cached-library setDefault for a present key */;
                                                exclude_ = exclude;
                                                // Drops the cached chain and clears its active bit
                                                // (mask 0xfffffffe clears bit 0). For example, a
                                                // state of 0b101 becomes 0b100, and then 0b110 after
                                                // bit 1 is added.
                                                this.setDefault0_cache = null;
                                                state_0 = state_0 & 0xfffffffe /* remove-active setDefault(PDict, Object, Object, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */;
                                                state_0 = state_0 | 0b10 /* add-active setDefault(PDict, Object, Object, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */;
                                                state_ = state_0;
                                            }
                                        }
                                    }
                                    // Delegates with the uncached library that was used for the
                                    // key test, releasing the lock first.
                                    if (s1_ != null) {
                                        lock.unlock();
                                        hasLock = false;
                                        return setDefault(frameValue, arg0Value_, arg1Value, arg2Value, s1_.hasFrame_, s1_.getStorage_, lib__);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Missing-key counterpart of the cached present-key block, skipped once
                        // the uncached missing-key chain has replaced it.
                        if (((exclude & 0b10)) == 0 /* is-not-excluded cached-library setDefault for a missing key */) {
                            {
                                int count2_ = 0;
                                SetDefault2Data s2_ = setDefault2_cache;
                                if ((state_0 & 0b100) != 0 /* is-active setDefault(PDict, Object, Object, SetItemNode, GetDictStorageNode, HashingStorageLibrary, ConditionProfile, ConditionProfile) */) {
                                    while (s2_ != null) {
                                        if (s2_.lib_.accepts(s2_.getStorage_.execute(arg0Value_))) {
                                            if (!s2_.lib_.hasKeyWithFrame(s2_.getStorage_.execute(arg0Value_), arg1Value, s2_.hasFrame_, frameValue)) {
                                                break;
                                            }
                                        }
                                        s2_ = s2_.next_;
                                        count2_++;
                                    }
                                }
                                if (s2_ == null) {
                                    {
                                        // Storage getter and a library bound to this dict's
                                        // storage. They are adopted right away but kept in an
                                        // entry only when the key is absent.
                                        HashingCollectionNodes.GetDictStorageNode getStorageNode_ = super.insert((HashingCollectionNodes.GetDictStorageNode.create()));
                                        HashingStorageLibrary lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(getStorageNode_.execute(arg0Value_)));
                                        ConditionProfile hasFrame_ = ConditionProfile.createBinaryProfile();
                                        // The negated key test admits an entry only for an absent
                                        // key, with the same cap of three entries per chain.
                                        if ((!lib_.hasKeyWithFrame(getStorageNode_.execute(arg0Value_), arg1Value, hasFrame_, frameValue)) && (count2_ < (3))) {
                                            s2_ = super.insert(new SetDefault2Data(setDefault2_cache));
                                            // Each missing-key entry owns its own SetItemNode,
                                            // which the insert overload uses to store the default
                                            // value.
                                            s2_.setItemNode_ = s2_.insertAccessor(HashingCollectionNodes.SetItemNode.create());
                                            s2_.getStorage_ = s2_.insertAccessor(getStorageNode_);
                                            s2_.lib_ = s2_.insertAccessor(lib_);
                                            s2_.hasFrame_ = hasFrame_;
                                            s2_.defaultValProfile_ = ConditionProfile.createBinaryProfile();
                                            this.setDefault2_cache = s2_;
                                            state_0 = state_0 | 0b100 /* add-active setDefault(PDict, Object, Object, SetItemNode, GetDictStorageNode, HashingStorageLibrary, ConditionProfile, ConditionProfile) */;
                                            state_ = state_0;
                                        }
                                    }
                                }
                                if (s2_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return setDefault(frameValue, arg0Value_, arg1Value, arg2Value, s2_.setItemNode_, s2_.getStorage_, s2_.lib_, s2_.hasFrame_, s2_.defaultValProfile_);
                                }
                            }
                        }
                        {
                            // Uncached missing-key fallback. It is the last chance before the
                            // unsupported-specialization exception.
                            HashingStorageLibrary lib_ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                {
                                    int count3_ = 0;
                                    SetDefault3Data s3_ = setDefault3_cache;
                                    if ((state_0 & 0b1000) != 0 /* is-active setDefault(PDict, Object, Object, SetItemNode, GetDictStorageNode, HashingStorageLibrary, ConditionProfile, ConditionProfile) */) {
                                        while (s3_ != null) {
                                            {
                                                lib_ = HASHING_STORAGE_LIBRARY_.getUncached();
                                                if (!lib_.hasKeyWithFrame(s3_.getStorage_.execute(arg0Value_), arg1Value, s3_.hasFrame_, frameValue)) {
                                                    break;
                                                }
                                            }
                                            s3_ = s3_.next_;
                                            count3_++;
                                        }
                                    }
                                    if (s3_ == null) {
                                        {
                                            HashingCollectionNodes.GetDictStorageNode getStorageNode_ = super.insert((HashingCollectionNodes.GetDictStorageNode.create()));
                                            lib_ = HASHING_STORAGE_LIBRARY_.getUncached();
                                            ConditionProfile hasFrame_ = ConditionProfile.createBinaryProfile();
                                            // Builds the uncached entry only for an absent key and
                                            // while fewer than three entries exist.
                                            if ((!lib_.hasKeyWithFrame(getStorageNode_.execute(arg0Value_), arg1Value, hasFrame_, frameValue)) && (count3_ < (3))) {
                                                s3_ = super.insert(new SetDefault3Data(setDefault3_cache));
                                                s3_.setItemNode_ = s3_.insertAccessor(HashingCollectionNodes.SetItemNode.create());
                                                s3_.getStorage_ = s3_.insertAccessor(getStorageNode_);
                                                s3_.hasFrame_ = hasFrame_;
                                                s3_.defaultValProfile_ = ConditionProfile.createBinaryProfile();
                                                this.setDefault3_cache = s3_;
                                                // Permanently excludes the cached missing-key chain,
                                                // discards its entries and clears its active bit
                                                // with mask 0xfffffffb, which clears bit 2.
                                                exclude = exclude | 0b10 /* add-excluded cached-library setDefault for a missing key */;
                                                exclude_ = exclude;
                                                this.setDefault2_cache = null;
                                                state_0 = state_0 & 0xfffffffb /* remove-active setDefault(PDict, Object, Object, SetItemNode, GetDictStorageNode, HashingStorageLibrary, ConditionProfile, ConditionProfile) */;
                                                state_0 = state_0 | 0b1000 /* add-active setDefault(PDict, Object, Object, SetItemNode, GetDictStorageNode, HashingStorageLibrary, ConditionProfile, ConditionProfile) */;
                                                state_ = state_0;
                                            }
                                        }
                                    }
                                    if (s3_ != null) {
                                        lock.unlock();
                                        hasLock = false;
                                        return setDefault(frameValue, arg0Value_, arg1Value, arg2Value, s3_.setItemNode_, s3_.getStorage_, lib_, s3_.hasFrame_, s3_.defaultValProfile_);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached when the first argument is not a PDict, or when no chain yields an
                    // entry for these arguments. The reported values are the raw, uncast
                    // arguments.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_}, arg0Value, arg1Value, arg2Value);
                } finally {
                    // False only after a branch has already unlocked just before returning.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the active bits and chain lengths.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A value ANDed with itself minus one is zero exactly when a single bit is
                    // set. For example, 0b100 & 0b011 is 0, which is single, while 0b110 & 0b101
                    // is 0b100, which means several chains are active.
                    if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active */) {
                        SetDefault0Data s0_ = setDefault0_cache;
                        SetDefault1Data s1_ = setDefault1_cache;
                        SetDefault2Data s2_ = setDefault2_cache;
                        SetDefault3Data s3_ = setDefault3_cache;
                        // Even one active chain counts as polymorphic when it holds two or more
                        // entries.
                        if (s0_ == null || s0_.next_ == null) {
                            if (s1_ == null || s1_.next_ == null) {
                                if (s2_ == null || s2_.next_ == null) {
                                    if (s3_ == null || s3_.next_ == null) {
                                        return NodeCost.MONOMORPHIC;
                                    }
                                }
                            }
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cached-library present-key entry, linked through next_ into the chain.
             */
            @GeneratedBy(DictBuiltins.SetDefaultNode.class)
            private static final class SetDefault0Data extends Node {

                @Node.Child SetDefault0Data next_;
                /**
                 * Profile passed to hasKeyWithFrame and to setDefault. It is never reassigned
                 * after the entry is built.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                /**
                 * Library bound to one storage kind. The fast path checks accepts on it before
                 * trusting its results.
                 */
                @Node.Child HashingStorageLibrary lib_;

                SetDefault0Data(SetDefault0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes Node.insert to the enclosing node, so children are adopted under this
                 * entry and not under the outer node.
                 */
                @SuppressWarnings({"unchecked", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            /**
             * Uncached present-key entry. It stores only the profile and the storage getter,
             * because the library is fetched on each call.
             */
            @GeneratedBy(DictBuiltins.SetDefaultNode.class)
            private static final class SetDefault1Data extends Node {

                @Node.Child SetDefault1Data next_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;

                SetDefault1Data(SetDefault1Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            /**
             * Cached-library missing-key entry. It holds everything the insert overload of
             * setDefault needs for one storage kind.
             */
            @GeneratedBy(DictBuiltins.SetDefaultNode.class)
            private static final class SetDefault2Data extends Node {

                @Node.Child SetDefault2Data next_;
                @Node.Child HashingCollectionNodes.SetItemNode setItemNode_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Node.Child HashingStorageLibrary lib_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @CompilerDirectives.CompilationFinal ConditionProfile defaultValProfile_;

                SetDefault2Data(SetDefault2Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            /**
             * Uncached missing-key entry, which is the same as SetDefault2Data without a stored
             * library.
             */
            @GeneratedBy(DictBuiltins.SetDefaultNode.class)
            private static final class SetDefault3Data extends Node {

                @Node.Child SetDefault3Data next_;
                @Node.Child HashingCollectionNodes.SetItemNode setItemNode_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @CompilerDirectives.CompilationFinal ConditionProfile defaultValProfile_;

                SetDefault3Data(SetDefault3Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }

        /**
         * Private so that getInstance is the only way to obtain the factory.
         */
        private SetDefaultNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.SetDefaultNode> getNodeClass() {
            return DictBuiltins.SetDefaultNode.class;
        }

        /**
         * Three ReadArgumentNode children: the dict, the key and the default value.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * A single creation signature that takes a ReadArgumentNode array.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Generic creation entry that checks the varargs against the signature before delegating
         * to create.
         */
        @Override
        public DictBuiltins.SetDefaultNode createNode(Object... arguments) {
            // A lone null is accepted and reaches the constructor, which then leaves all three
            // reader slots null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared factory, typed as the NodeFactory interface.
         */
        public static NodeFactory<DictBuiltins.SetDefaultNode> getInstance() {
            return SET_DEFAULT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct creation path that skips the varargs check done by createNode.
         */
        public static DictBuiltins.SetDefaultNode create(ReadArgumentNode[] arguments) {
            return new SetDefaultNodeGen(arguments);
        }
    }
}
