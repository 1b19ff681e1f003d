/*
 * Dispatches the IntersectNode builtin for a PSet receiver and a second argument, and rewrites its
 * own dispatch as it meets new argument kinds. IntersectNodeFactory hands out one shared factory,
 * and that factory builds IntersectNodeGen from an array of argument readers. On each call,
 * execute reads both arguments and tries the active variants in a fixed order: a no-value second
 * argument first, then an Object[], then any other value. Each variant hands the receiver's dict
 * storage to a HashingStorageLibrary. When no active variant matches, executeAndSpecialize picks
 * or builds one under the node lock, records it in state_ and exclude_, and runs it; cached
 * variants that pass their limits are replaced by uncached ones.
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

@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {
    /**
     * Resolved once and shared by every variant. create(storage) gives a library bound to the kind
     * of that storage, used by the cached variants. getUncached() gives one usable for any
     * storage, used by the fallback variants.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(SetBuiltins.IntersectNode.class)
    public static final class IntersectNodeFactory implements NodeFactory<SetBuiltins.IntersectNode> {
        /**
         * The single shared factory returned by getInstance; the private constructor keeps any
         * other instance from being made.
         */
        private static final IntersectNodeFactory INTERSECT_NODE_FACTORY_INSTANCE = new IntersectNodeFactory();

        private IntersectNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.IntersectNode> getNodeClass() {
            return SetBuiltins.IntersectNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The node reads its two inputs through two ReadArgumentNode children: the receiver
            // first, the second argument next.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only creation signature is one ReadArgumentNode array, matching what createNode
            // and create accept.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public SetBuiltins.IntersectNode createNode(Object... arguments) {
            // A null array is accepted and yields a node whose two argument children are null. Any
            // other shape, such as two separate nodes or a wrong element type, is rejected.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SetBuiltins.IntersectNode> getInstance() {
            return INTERSECT_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.IntersectNode create(ReadArgumentNode[] arguments) {
            return new IntersectNodeGen(arguments);
        }

        @GeneratedBy(SetBuiltins.IntersectNode.class)
        public static final class IntersectNodeGen extends SetBuiltins.IntersectNode {
            @Child
            private ReadArgumentNode arguments0_;
            @Child
            private ReadArgumentNode arguments1_;
            /**
             * Bitmask of variants: 0x1 cached no-value list, 0x2 uncached no-value, 0x4 per-length
             * Object[] list, 0x8 single-library Object[], 0x10 uncached Object[], 0x20
             * single-library other value, 0x40 uncached other value.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bits of variants that were dropped and must not be built again: 1 for the no-value
             * list, 2 for the per-length list, 4 for the single-library Object[] entry, 8 for the
             * single-library entry for other values.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Up to two no-value entries, newest first, each with a library for a different
             * storage kind.
             */
            @Node.Child
            private Set0Data set0_cache;
            /**
             * Up to three entries, each keyed by a storage kind and an array length below 32.
             */
            @Node.Child
            private CachedData cached_cache;
            @Node.Child
            private Generic0Data generic0_cache;
            /**
             * Filled only when the node switches to the uncached Object[] variant, and reused by
             * every later call of it.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile generic1_hasFrame_;
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode generic1_getHashingStorageNode_;
            @Node.Child
            private Set2Data set2_cache;
            /**
             * Filled only when the node switches to the uncached variant for other values, and
             * reused by every later call of it.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile set3_hasFrame_;
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode set3_getHashingStorage_;

            private IntersectNodeGen(ReadArgumentNode[] arguments) {
                // Missing elements, or a null array, leave the matching child null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, so changing the returned array does not replace
                // the children.
                return new ReadArgumentNode[] { arguments0_, arguments1_ };
            }

            // Each bit of state_ marks an active specialization; exclude_ marks replaced cached ones.
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // state_ is read once, so every check below sees the same bitmask even if another
                // thread specializes the node in the meantime.
                int state = state_;
                // Both arguments are evaluated before any dispatch, so executeAndSpecialize gets
                // the values already computed and they are not read a second time.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                // A zero state, or a receiver that is not a PSet, goes straight to specialization.
                if (state != 0 && arguments0Value_ instanceof PSet) {
                    PSet arguments0Value__ = (PSet) arguments0Value_;
                    // The mask 3 covers both no-value variants. A PNone that is not the no-value
                    // marker fails both guards and falls through to the later groups.
                    if ((state & 3) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if ((state & 1) != 0) {
                            for (Set0Data s1_ = set0_cache; s1_ != null; s1_ = s1_.next_) {
                                // A cached library only handles storages it accepts, so the
                                // entries are tried in turn. For example, with two entries for
                                // different storage kinds, a storage of the older kind is found on
                                // the second step.
                                if (s1_.lib_.accepts(arguments0Value__.getDictStorage())
                                        && PGuards.isNoValue(arguments1Value__)) {
                                    return doSet(frameValue, arguments0Value__, arguments1Value__, s1_.lib_);
                                }
                            }
                        }
                        if ((state & 2) != 0 && PGuards.isNoValue(arguments1Value__)) {
                            // The uncached library runs with this node as the current
                            // encapsulating node. The previous node is restored in finally, even
                            // if doSet throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary set1_lib__ = (HashingStorageLibrary) SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached();
                                return doSet(frameValue, arguments0Value__, arguments1Value__, set1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // The mask 0x1c covers the three Object[] variants, which are tried from most
                    // to least specialized.
                    if ((state & 0x1c) != 0 && arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if ((state & 4) != 0) {
                            for (CachedData s3_ = cached_cache; s3_ != null; s3_ = s3_.next_) {
                                // An entry matches only when its library accepts the storage and
                                // the array length equals the length the entry was made for.
                                // Lengths of 32 or more never match here and go on to the later
                                // variants.
                                if (s3_.lib_.accepts(arguments0Value__.getDictStorage())
                                        && arguments1Value__.length == s3_.len_ && arguments1Value__.length < 32) {
                                    return doCached(frameValue, arguments0Value__, arguments1Value__, s3_.len_,
                                            s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.lib_);
                                }
                            }
                        }
                        if ((state & 8) != 0) {
                            // There is only one entry. If its library rejects the storage, the
                            // call goes to specialization, which then switches to the uncached
                            // variant.
                            Generic0Data s4_ = generic0_cache;
                            if (s4_ != null && s4_.lib_.accepts(arguments0Value__.getDictStorage())) {
                                return doGeneric(frameValue, arguments0Value__, arguments1Value__, s4_.hasFrame_,
                                        s4_.getHashingStorageNode_, s4_.lib_);
                            }
                        }
                        if ((state & 0x10) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary generic1_lib__ = (HashingStorageLibrary) SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached();
                                return doGeneric(frameValue, arguments0Value__, arguments1Value__, generic1_hasFrame_,
                                        generic1_getHashingStorageNode_, generic1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // The last group. It is reached by any second argument not returned above,
                    // including a PNone that is not the no-value marker.
                    if ((state & 0x60) != 0) {
                        if ((state & 0x20) != 0) {
                            Set2Data s6_ = set2_cache;
                            if (s6_ != null && s6_.lib_.accepts(arguments0Value__.getDictStorage())) {
                                return doSet(frameValue, arguments0Value__, arguments1Value_, s6_.hasFrame_,
                                        s6_.getHashingStorage_, s6_.lib_);
                            }
                        }
                        if ((state & 0x40) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary set3_lib__ = (HashingStorageLibrary) SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached();
                                return doSet(frameValue, arguments0Value__, arguments1Value_, set3_hasFrame_,
                                        set3_getHashingStorage_, set3_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Leaves compiled code and invalidates it, because the state is about to change
                // and the machine code was built for the old bitmask.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Picks the first variant whose guards hold and that is not excluded, adds its bit to
             * state_, and runs it. Entering a fallback variant clears the caches and sets the
             * exclude bits of the variants it replaces. The lock is released before each do-method
             * call. hasLock tells the outer finally whether it still has to unlock, so the lock is
             * released exactly once on every path, also when a guard or a call throws.
             */
            private PBaseSet executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value,
                    Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                PSet set;
                try {
                    // Only a PSet receiver is handled. Anything else is reported together with
                    // both child nodes and both values.
                    if (!(arguments0Value instanceof PSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] { arguments0_, arguments1_ },
                                new Object[] { arguments0Value, arguments1Value });
                    }
                    PSet arguments0Value_ = (PSet) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if ((exclude & 1) == 0) {
                            int count1_ = 0;
                            Set0Data s1_ = set0_cache;
                            if ((state & 1) != 0) {
                                // Walks the list until an entry's guards hold. count1_ ends as the
                                // number of entries passed, so after a miss it equals the list
                                // length.
                                while (s1_ != null && (!s1_.lib_.accepts(arguments0Value_.getDictStorage())
                                        || !PGuards.isNoValue(arguments1Value_))) {
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            // A new entry is added only while fewer than two exist. For example, a
                            // third storage kind finds count1_ == 2, adds nothing, and goes on to
                            // the uncached no-value variant below.
                            if (s1_ == null && PGuards.isNoValue(arguments1Value_) && count1_ < 2) {
                                // The entry is pushed at the head and adopted into the tree before
                                // its library is inserted under it.
                                s1_ = super.insert(new Set0Data(set0_cache));
                                s1_.lib_ = s1_.insertAccessor(SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                set0_cache = s1_;
                                // state_ is written after set0_cache already points at the
                                // complete entry, so a reader that sees the bit also sees the
                                // entry.
                                state_ = state |= 1;
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doSet(frameValue, arguments0Value_, arguments1Value_, s1_.lib_);
                            }
                        }
                        HashingStorageLibrary set1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // A PNone that is not the no-value marker fails this guard and
                            // continues to the checks for other values.
                            if (PGuards.isNoValue(arguments1Value_)) {
                                set1_lib__ = SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached();
                                // Switching to the uncached variant sets exclude bit 1, drops the
                                // cached list and clears bit 1, so later no-value calls use bit 2
                                // alone.
                                exclude_ = exclude |= 1;
                                set0_cache = null;
                                state &= ~1;
                                state_ = state |= 2;
                                lock.unlock();
                                hasLock = false;
                                return doSet(frameValue, arguments0Value_, arguments1Value_, set1_lib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        if ((exclude & 2) == 0) {
                            int count3_ = 0;
                            CachedData s3_ = cached_cache;
                            if ((state & 4) != 0) {
                                // Same walk as for the no-value list. An entry matches on accepted
                                // storage plus equal length, and count3_ counts the entries
                                // passed.
                                while (s3_ != null && (!s3_.lib_.accepts(arguments0Value_.getDictStorage())
                                        || arguments1Value_.length != s3_.len_ || arguments1Value_.length >= 32)) {
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            // Up to three entries. For example, a fourth distinct
                            // storage-and-length pair, or any array of length 32 or more, adds
                            // nothing and moves on to the single-library variant.
                            if (s3_ == null && arguments1Value_.length < 32 && count3_ < 3) {
                                s3_ = super.insert(new CachedData(cached_cache));
                                s3_.len_ = arguments1Value_.length;
                                // Each entry gets its own profile and storage node, so every
                                // cached length is profiled on its own.
                                s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s3_.getHashingStorageNode_ = s3_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s3_.lib_ = s3_.insertAccessor(SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                cached_cache = s3_;
                                state_ = state |= 4;
                            }
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doCached(frameValue, arguments0Value_, arguments1Value_, s3_.len_, s3_.hasFrame_,
                                        s3_.getHashingStorageNode_, s3_.lib_);
                            }
                        }
                        if ((exclude & 4) == 0) {
                            Generic0Data s4_ = generic0_cache;
                            boolean Generic0_duplicateFound_ = false;
                            // If the single entry already exists and accepts the storage, it is
                            // reused. If it exists but rejects the storage, nothing is added and
                            // control reaches the uncached variant.
                            if ((state & 8) != 0 && s4_.lib_.accepts(arguments0Value_.getDictStorage())) {
                                Generic0_duplicateFound_ = true;
                            }
                            if (!Generic0_duplicateFound_ && (state & 8) == 0) {
                                s4_ = super.insert(new Generic0Data());
                                s4_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s4_.getHashingStorageNode_ = s4_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s4_.lib_ = s4_.insertAccessor(SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                generic0_cache = s4_;
                                // Creating this entry retires the per-length list: exclude bit 2
                                // is set, the list is dropped and bit 4 is cleared.
                                exclude_ = exclude |= 2;
                                cached_cache = null;
                                state &= ~4;
                                state_ = state |= 8;
                                Generic0_duplicateFound_ = true;
                            }
                            if (Generic0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doGeneric(frameValue, arguments0Value_, arguments1Value_, s4_.hasFrame_,
                                        s4_.getHashingStorageNode_, s4_.lib_);
                            }
                        }
                        HashingStorageLibrary generic1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // A fresh profile and storage node are installed when this path runs.
                            // They are kept in fields so that execute reuses them.
                            generic1_hasFrame_ = ConditionProfile.createBinaryProfile();
                            generic1_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            generic1_lib__ = SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached();
                            // Exclude bits 2 and 4 retire both cached Object[] variants, and state
                            // loses 0x4 and 0x8, leaving 0x10 to serve arrays.
                            exclude_ = exclude |= 6;
                            cached_cache = null;
                            generic0_cache = null;
                            state &= ~0xc;
                            state_ = state |= 0x10;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, arguments0Value_, arguments1Value_, generic1_hasFrame_,
                                    generic1_getHashingStorageNode_, generic1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached by any second argument that is neither PNone nor Object[], and by a
                    // PNone that failed the no-value guard.
                    if ((exclude & 8) == 0) {
                        Set2Data s6_ = set2_cache;
                        boolean Set2_duplicateFound_ = false;
                        // Same reuse rule as for the single-library Object[] entry: a storage the
                        // entry rejects skips insertion and leads to the uncached variant.
                        if ((state & 0x20) != 0 && s6_.lib_.accepts(arguments0Value_.getDictStorage())) {
                            Set2_duplicateFound_ = true;
                        }
                        if (!Set2_duplicateFound_ && (state & 0x20) == 0) {
                            s6_ = super.insert(new Set2Data());
                            s6_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            s6_.getHashingStorage_ = s6_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            s6_.lib_ = s6_.insertAccessor(SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                            set2_cache = s6_;
                            state_ = state |= 0x20;
                            Set2_duplicateFound_ = true;
                        }
                        if (Set2_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doSet(frameValue, arguments0Value_, arguments1Value, s6_.hasFrame_,
                                    s6_.getHashingStorage_, s6_.lib_);
                        }
                    }
                    HashingStorageLibrary set3_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        set3_hasFrame_ = ConditionProfile.createBinaryProfile();
                        set3_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                        set3_lib__ = SetBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached();
                        // Exclude bit 8 retires the single-library entry and 0x20 is cleared, so
                        // from now on 0x40 alone serves these values.
                        exclude_ = exclude |= 8;
                        set2_cache = null;
                        state &= ~0x20;
                        state_ = state |= 0x40;
                        lock.unlock();
                        hasLock = false;
                        // Only this path stores its result in set, which is returned after both
                        // finally blocks run. The other paths return from inside the try.
                        set = doSet(frameValue, arguments0Value_, arguments1Value, set3_hasFrame_,
                                set3_getHashingStorage_, set3_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
                return set;
            }

            /**
             * Returns UNINITIALIZED before any specialization. It returns MONOMORPHIC when exactly
             * one bit is set and neither list holds more than one entry, and POLYMORPHIC
             * otherwise. For example, state 0x4 with two cached entries gives POLYMORPHIC, and
             * state 0x5 fails the single-bit test because 0x5 & 0x4 is 0x4.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) { // is single bit set
                    Set0Data s1_ = this.set0_cache;
                    CachedData s3_ = this.cached_cache;
                    if ((s1_ == null || s1_.next_ == null)
                            && (s3_ == null || s3_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(SetBuiltins.IntersectNode.class)
            private static final class Set0Data extends Node {
                @Child
                Set0Data next_;
                @Child
                HashingStorageLibrary lib_;

                Set0Data(Set0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so that these holder entries add nothing to the cost reported
                    // for the node.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the outer node can adopt children under
                    // this entry.
                    return super.insert(node);
                }
            }

            @GeneratedBy(SetBuiltins.IntersectNode.class)
            private static final class CachedData extends Node {
                @Child
                CachedData next_;
                @CompilerDirectives.CompilationFinal
                int len_;
                @CompilerDirectives.CompilationFinal
                ConditionProfile hasFrame_;
                @Child
                HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Child
                HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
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

            @GeneratedBy(SetBuiltins.IntersectNode.class)
            private static final class Generic0Data extends Node {
                @CompilerDirectives.CompilationFinal
                ConditionProfile hasFrame_;
                @Child
                HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Child
                HashingStorageLibrary lib_;

                Generic0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            @GeneratedBy(SetBuiltins.IntersectNode.class)
            private static final class Set2Data extends Node {
                @CompilerDirectives.CompilationFinal
                ConditionProfile hasFrame_;
                @Child
                HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Child
                HashingStorageLibrary lib_;

                Set2Data() {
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
}
