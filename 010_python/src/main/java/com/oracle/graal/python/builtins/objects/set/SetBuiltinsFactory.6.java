/*
 * Builds and runs a self-specializing Truffle node for the set intersection-update builtin, whose
 * first argument must be a PSet and whose second is the no-value PNone, an Object[] or any other
 * object. The factory checks create arguments and builds IntersectUpdateNodeGen, which reads both
 * arguments through two child ReadArgumentNodes. It then sends the call to one of the
 * IntersectUpdateNode doSet/doCached methods chosen by the bits in state_. When no active case
 * matches, executeAndSpecialize takes the node lock, picks a case, records it in state_ and
 * exclude_, and fills the cache holders (CachedData, Set1Data, Set3Data) that later fast-path
 * calls reuse.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetHashingStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory.GetHashingStorageNodeGen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.set.SetBuiltins.IntersectUpdateNode;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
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

@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {

    /**
     * Resolved once per class and shared by every node. Cached cases call create(storage) on it to
     * get a library instance tied to one storage; the generic cases call getUncached() for an
     * instance that accepts any storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * NodeFactory for IntersectUpdateNode: reports the node's create and execute signatures and
     * builds IntersectUpdateNodeGen instances. A single shared instance is reached through
     * getInstance.
     */
    @GeneratedBy(SetBuiltins.IntersectUpdateNode.class)
    public static final class IntersectUpdateNodeFactory implements NodeFactory<IntersectUpdateNode> {

        /**
         * Private so that INTERSECT_UPDATE_NODE_FACTORY_INSTANCE stays the only factory object.
         */
        private IntersectUpdateNodeFactory() {
        }

        /**
         * Accepts exactly one argument that is either null or a ReadArgumentNode[]; any other
         * count or type throws IllegalArgumentException rather than building a half-wired node.
         */
        @Override
        public IntersectUpdateNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<IntersectUpdateNode> getNodeClass() {
            return IntersectUpdateNode.class;
        }

        /**
         * One create signature exists, taking a single ReadArgumentNode[]; it matches the check in
         * createNode.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Execution reads two values, the set and the argument to intersect with, each from its
         * own ReadArgumentNode child.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                            ReadArgumentNode.class,
                            ReadArgumentNode.class);
        }

        public static NodeFactory<IntersectUpdateNode> getInstance() {
            return INTERSECT_UPDATE_NODE_FACTORY_INSTANCE;
        }

        public static IntersectUpdateNode create(ReadArgumentNode[] arguments) {
            return new IntersectUpdateNodeGen(arguments);
        }

        /**
         * Specializing node: execute runs the fast path guarded by state_, and
         * executeAndSpecialize changes state_, exclude_ and the cache fields. These fields may
         * only be changed while getLock() is held.
         */
        @GeneratedBy(SetBuiltins.IntersectUpdateNode.class)
        public static final class IntersectUpdateNodeGen extends IntersectUpdateNode {

            /**
             * Children that produce the receiver and the second argument; either is null when the
             * constructor got a null or too-short array.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit set of active cases: 0b1 no-value doSet, 0b10 doCached, 0b100 Object[] doSet
             * with one cached library, 0b1000 Object[] doSet with the uncached library, 0b10000
             * generic-object doSet with a cached library, 0b100000 generic-object doSet uncached.
             * Zero means the node has not run yet.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit set of cases replaced by more general ones: 0b1 doCached, 0b10 the cached
             * Object[] doSet, 0b100 the cached generic-object doSet. An excluded case is never
             * chosen again, even after its state bit has been cleared.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked list of doCached entries, one per array length seen. New entries go
             * at the head, and the list holds at most three entries.
             */
            @Child private CachedData cached_cache;
            @Child private Set1Data set1_cache;
            /**
             * Profile and storage getter for the uncached Object[] case; they are created once
             * when bit 0b1000 is set and reused by the fast path.
             */
            @CompilationFinal private ConditionProfile set2_hasFrame_;
            @Child private GetHashingStorageNode set2_getHashingStorage_;
            @Child private Set3Data set3_cache;
            /**
             * Same as the set2 fields but for the uncached generic-object case, bit 0b100000.
             */
            @CompilationFinal private ConditionProfile set4_hasFrame_;
            @Child private GetHashingStorageNode set4_getHashingStorage_;

            /**
             * ExplodeLoop unrolls the walk over cached_cache during compilation; this works
             * because the list never exceeds three entries.
             */
            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read the volatile state once so every check in this call sees the same bits.
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                {
                    // With no active bits, no guard can match, so the code goes straight to
                    // specialization.
                    if (state != 0 /* is-active key[0] */) {
                        if ((arguments0Value_ instanceof PSet)) {
                            PSet arguments0Value__ = (PSet) arguments0Value_;
                            // This case only applies when the second argument is the PNone
                            // no-value marker. Any other PNone falls through to the generic-object
                            // cases below.
                            if ((state & 0b1) != 0 /* is-active doSet(VirtualFrame, PSet, PNone) */ && (arguments1Value_ instanceof PNone)) {
                                PNone arguments1Value__ = (PNone) arguments1Value_;
                                if (PGuards.isNoValue(arguments1Value__)) {
                                    return IntersectUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__);
                                }
                            }
                            // Mask 0b1110 covers the three Object[] cases; if none is active,
                            // array arguments skip straight to the generic-object checks.
                            if ((state & 0b1110) != 0 /* is-active key[0] */ && (arguments1Value_ instanceof Object[])) {
                                Object[] arguments1Value__ = (Object[]) arguments1Value_;
                                if ((state & 0b10) != 0 /* is-active doCached(VirtualFrame, PSet, Object[], Cached, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                    CachedData s2_ = cached_cache;
                                    while (s2_ != null) {
                                        // An entry matches only if its library accepts the set's
                                        // storage, its recorded length equals the array length,
                                        // and that length is under 32. For example, an entry with
                                        // len_ 2 serves a two-element array but not a
                                        // three-element one.
                                        if ((s2_.lib_.accepts(arguments0Value__.getDictStorage())) && (arguments1Value__.length == s2_.len_) && (arguments1Value__.length < 32)) {
                                            return IntersectUpdateNode.doCached(frameValue, arguments0Value__, arguments1Value__, s2_.len_, s2_.hasFrame_, s2_.getHashingStorage_, s2_.lib_);
                                        }
                                        s2_ = s2_.next_;
                                    }
                                }
                                // Unlike doCached, this case ignores the array length and only
                                // needs the one cached library to accept the storage.
                                if ((state & 0b100) != 0 /* is-active doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                    Set1Data s3_ = set1_cache;
                                    if (s3_ != null) {
                                        if ((s3_.lib_.accepts(arguments0Value__.getDictStorage()))) {
                                            return IntersectUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__, s3_.hasFrame_, s3_.getHashingStorage_, s3_.lib_);
                                        }
                                    }
                                }
                                // Generic Object[] case: no guard beyond the types, because the
                                // uncached library accepts any storage.
                                if ((state & 0b1000) != 0 /* is-active doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                    {
                                        // Makes this node the current encapsulating node while the
                                        // uncached library runs. The finally block restores the
                                        // previous node even when doSet throws.
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            HashingStorageLibrary set2_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                            return IntersectUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__, set2_hasFrame_, set2_getHashingStorage_, set2_lib__);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                            // Mask 0b110000 covers the two generic-object cases. They take the
                            // second argument untyped, so they also catch non-array, non-no-value
                            // inputs.
                            if ((state & 0b110000) != 0 /* is-active key[0] */) {
                                if ((state & 0b10000) != 0 /* is-active doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                    Set3Data s5_ = set3_cache;
                                    if (s5_ != null) {
                                        if ((s5_.lib_.accepts(arguments0Value__.getDictStorage()))) {
                                            return IntersectUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value_, s5_.hasFrame_, s5_.getHashingStorage_, s5_.lib_);
                                        }
                                    }
                                }
                                if ((state & 0b100000) != 0 /* is-active doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                    {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            HashingStorageLibrary set4_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                            return IntersectUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value_, set4_hasFrame_, set4_getHashingStorage_, set4_lib__);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // No active case matched: compiled code built on the current state is invalidated
                // before state_ changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Chooses a case in priority order: no-value, doCached, cached Object[] doSet,
             * uncached Object[] doSet, then the generic-object pair. It records the choice and
             * runs that case.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                // Each successful path unlocks before calling into IntersectUpdateNode, so the set
                // operation runs outside the lock. hasLock tells the finally block whether an
                // unlock is still owed, for example after an exception.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // A non-PSet receiver has no case, so the call fails with
                    // UnsupportedSpecializationException carrying both children and values.
                    if (!(arguments0Value instanceof PSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_}, arguments0Value, arguments1Value);
                    }
                    PSet arguments0Value_ = (PSet) arguments0Value;
                    if ((arguments1Value instanceof PNone)) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            // The state update is written before unlocking, so the fast path can
                            // use this case on later calls.
                            this.state_ = state = state | 0b1 /* add-active doSet(VirtualFrame, PSet, PNone) */;
                            lock.unlock();
                            hasLock = false;
                            return IntersectUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_);
                        }
                    }
                    if ((arguments1Value instanceof Object[])) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        // Once doCached has been excluded, arrays go straight to the broader
                        // Object[] cases.
                        if ((exclude & 0b1) == 0 /* is-not-exclude doCached(VirtualFrame, PSet, Object[], Cached, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                            int count2_ = 0;
                            CachedData s2_ = this.cached_cache;
                            // Walk the list looking for a matching entry. count2_ counts the
                            // entries passed, to enforce the limit of three.
                            if ((state & 0b10) != 0 /* is-active doCached(VirtualFrame, PSet, Object[], Cached, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                while (s2_ != null) {
                                    if ((s2_.lib_.accepts(arguments0Value_.getDictStorage())) && (arguments1Value_.length == s2_.len_) && (arguments1Value_.length < 32)) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            // No match: add an entry only if the array is shorter than 32 and
                            // fewer than three entries exist. A fourth distinct length, or a
                            // 40-element array, leaves s2_ null and falls through to the Set1
                            // case.
                            if (s2_ == null) {
                                if (arguments1Value_.length < 32 && count2_ < (3)) {
                                    // The new entry points at the old head, so the list grows at
                                    // the front; insert adopts it as a child of this node.
                                    s2_ = super.insert((new CachedData(cached_cache)));
                                    s2_.len_ = arguments1Value_.length;
                                    s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    s2_.getHashingStorage_ = s2_.insertAccessor(GetHashingStorageNodeGen.create());
                                    // The library is specialized to this set's storage, so later
                                    // accepts checks hold only for compatible storages.
                                    s2_.lib_ = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                    this.cached_cache = s2_;
                                    this.state_ = state = state | 0b10 /* add-active doCached(VirtualFrame, PSet, Object[], Cached, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                                }
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return IntersectUpdateNode.doCached(frameValue, arguments0Value_, arguments1Value_, s2_.len_, s2_.hasFrame_, s2_.getHashingStorage_, s2_.lib_);
                            }
                        }

                        // Second Object[] choice: a single cached library that serves arrays of
                        // any length.
                        if ((exclude & 0b10) == 0 /* is-not-exclude doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                            Set1Data s3_ = this.set1_cache;
                            boolean Set1_duplicateFound_ = false;
                            if ((state & 0b100) != 0 /* is-active doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                // The node already has a Set1 entry; reuse it if its library takes
                                // this storage. If it does not, the later check prevents building
                                // a second entry, and the call falls to the uncached case.
                                if ((s3_.lib_.accepts(arguments0Value_.getDictStorage()))) {
                                    Set1_duplicateFound_ = true;
                                }
                            }
                            if (!Set1_duplicateFound_) {
                                // Build the holder only when this case is not yet active;
                                // otherwise a storage the cached library rejects would replace a
                                // working entry.
                                if ((state & 0b100) == 0 /* only-active doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                    s3_ = super.insert(new Set1Data());
                                    s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    s3_.getHashingStorage_ = s3_.insertAccessor(GetHashingStorageNodeGen.create());
                                    s3_.lib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                    this.set1_cache = s3_;
                                    // This case covers everything doCached handled, so doCached is
                                    // excluded, its list is dropped, and its state bit is cleared.
                                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude-exclude-doCached(VirtualFrame, PSet, Object[], Cached, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                                    this.cached_cache = null;
                                    state = state & 0xfffffffd /* remove-active doCached(VirtualFrame, PSet, Object[], Cached, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                                    this.state_ = state = state | 0b100 /* add-active doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                                    Set1_duplicateFound_ = true;
                                }
                            }
                            if (Set1_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return IntersectUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_, s3_.hasFrame_, s3_.getHashingStorage_, s3_.lib_);
                            }
                        }

                        {
                            // Last Object[] choice: the uncached library takes any storage.
                            // Reaching it retires both cached array cases.
                            HashingStorageLibrary set2_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                this.set2_hasFrame_ = ConditionProfile.createBinaryProfile();
                                this.set2_getHashingStorage_ = super.insert(GetHashingStorageNodeGen.create());
                                set2_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                // Bits 0b11 exclude doCached and the Set1 case; their caches are
                                // cleared and mask 0xfffffff9 turns off state bits 0b10 and 0b100.
                                this.exclude_ = exclude = exclude | 0b11 /* add-exclude-exclude-doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                                this.cached_cache = null;
                                this.set1_cache = null;
                                state = state & 0xfffffff9 /* remove-active doCached(VirtualFrame, PSet, Object[], Cached, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                                this.state_ = state = state | 0b1000 /* add-active doSet(VirtualFrame, PSet, Object[], ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return IntersectUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_, this.set2_hasFrame_, this.set2_getHashingStorage_, set2_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Generic-object cases, used for a PNone that is not no-value and for any
                    // other non-array argument.
                    if ((exclude & 0b100) == 0 /* is-not-exclude doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                        Set3Data s5_ = this.set3_cache;
                        boolean Set3_duplicateFound_ = false;
                        if ((state & 0b10000) != 0 /* is-active doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                            // The existing Set3 entry is reused only when its library accepts this
                            // storage; otherwise the call drops to the uncached generic case.
                            if ((s5_.lib_.accepts(arguments0Value_.getDictStorage()))) {
                                Set3_duplicateFound_ = true;
                            }
                        }
                        if (!Set3_duplicateFound_) {
                            if ((state & 0b10000) == 0 /* only-active doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */) {
                                s5_ = super.insert(new Set3Data());
                                s5_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s5_.getHashingStorage_ = s5_.insertAccessor(GetHashingStorageNodeGen.create());
                                s5_.lib_ = s5_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                this.set3_cache = s5_;
                                this.state_ = state = state | 0b10000 /* add-active doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                                Set3_duplicateFound_ = true;
                            }
                        }
                        if (Set3_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return IntersectUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value, s5_.hasFrame_, s5_.getHashingStorage_, s5_.lib_);
                        }
                    }

                    {
                        // Final fallback: it takes any PSet receiver and any second argument.
                        HashingStorageLibrary set4_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            this.set4_hasFrame_ = ConditionProfile.createBinaryProfile();
                            this.set4_getHashingStorage_ = super.insert(GetHashingStorageNodeGen.create());
                            set4_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                            // Excluding the cached generic case and clearing bit 0b10000 leaves
                            // only this uncached case active for non-array arguments.
                            this.exclude_ = exclude = exclude | 0b100 /* add-exclude-exclude-doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                            this.set3_cache = null;
                            state = state & 0xffffffef /* remove-active doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                            this.state_ = state = state | 0b100000 /* add-active doSet(VirtualFrame, PSet, Object, ConditionProfile, GetHashingStorageNode, HashingStorageLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return IntersectUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value, this.set4_hasFrame_, this.set4_getHashingStorage_, set4_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    // True only when control leaves through an exception; each normal return has
                    // already unlocked.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED when no case is active, MONOMORPHIC when exactly one bit is set
                // and the doCached list has at most one entry, otherwise POLYMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero only for a single set bit; for example 0b10 &
                    // 0b01 is 0, but 0b110 & 0b101 is 0b100. State 0b10 with two CachedData
                    // entries is still POLYMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-active  */ && (cached_cache == null || cached_cache.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            /**
             * Copies up to the first two array elements into the children. A null or shorter array
             * leaves the missing children null; extra elements are ignored.
             */
            private IntersectUpdateNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * One doCached entry: the array length it serves, plus the profile, storage getter and
             * library used for that length, linked to the next entry.
             */
            @GeneratedBy(SetBuiltins.IntersectUpdateNode.class)
            private static final class CachedData extends Node {

                @Child CachedData next_;
                @CompilationFinal int len_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child GetHashingStorageNode getHashingStorage_;
                @Child HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Node.insert is protected, so this accessor lets the enclosing node adopt
                    // children under this holder rather than under itself.
                    return super.insert(node);
                }

                /**
                 * Holders report NONE so they do not affect the cost of the enclosing node, which
                 * getCost works out from state_.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * State for the Object[] case whose single library is tied to one storage; it is
             * created once and dropped when the uncached Object[] case takes over.
             */
            @GeneratedBy(SetBuiltins.IntersectUpdateNode.class)
            private static final class Set1Data extends Node {

                @CompilationFinal ConditionProfile hasFrame_;
                @Child GetHashingStorageNode getHashingStorage_;
                @Child HashingStorageLibrary lib_;

                Set1Data() {
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * State for the cached generic-object case; it is cleared when the uncached generic
             * case, bit 0b100000, replaces it.
             */
            @GeneratedBy(SetBuiltins.IntersectUpdateNode.class)
            private static final class Set3Data extends Node {

                @CompilationFinal ConditionProfile hasFrame_;
                @Child GetHashingStorageNode getHashingStorage_;
                @Child HashingStorageLibrary lib_;

                Set3Data() {
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
        }

        /**
         * Shared factory returned by getInstance; it holds no state, so one object serves all
         * callers.
         */
        private static final IntersectUpdateNodeFactory INTERSECT_UPDATE_NODE_FACTORY_INSTANCE = new IntersectUpdateNodeFactory();
    }
}
