/*
 * Builds and runs the node for the set difference-update builtin. A factory hands out one node
 * type whose execute reads a receiver and one further argument through child argument readers,
 * then calls one of several static doSet/doCached methods of SetBuiltins.DifferenceUpdateNode. The
 * receiver must be a PSet, and the second value picks the branch: the no-value PNone, an Object[]
 * of arguments, or anything else. Two bit sets drive dispatch: state_ holds the branches already
 * active, and exclude_ holds branches that a more general one has replaced. Each branch also keeps
 * its own cache of hashing-storage libraries. The fast path in execute only reads these fields;
 * executeAndSpecialize alone writes them, under the node's lock, before it runs the chosen branch.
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
     * Resolved once and shared by every node here. create(storage) yields a library bound to the
     * kind of the given storage, used by the cached branches. getUncached() yields one that works
     * on any storage, used by the set2 and set4 branches.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(SetBuiltins.DifferenceUpdateNode.class)
    public static final class DifferenceUpdateNodeFactory implements NodeFactory<SetBuiltins.DifferenceUpdateNode> {
        /**
         * Single shared instance, returned by getInstance; the factory itself holds no state.
         */
        private static final DifferenceUpdateNodeFactory DIFFERENCE_UPDATE_NODE_FACTORY_INSTANCE = new DifferenceUpdateNodeFactory();

        private DifferenceUpdateNodeFactory() {
        }

        public Class<SetBuiltins.DifferenceUpdateNode> getNodeClass() {
            return SetBuiltins.DifferenceUpdateNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // The built node reads two values, the set and the other argument, each through its
            // own ReadArgumentNode.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // Only one constructor form exists: a single ReadArgumentNode[] holding both readers.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public SetBuiltins.DifferenceUpdateNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode[]. For example,
            // createNode(readers) with a two-element array builds a node, while createNode(a, b)
            // with two separate readers throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SetBuiltins.DifferenceUpdateNode> getInstance() {
            return DIFFERENCE_UPDATE_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.DifferenceUpdateNode create(ReadArgumentNode[] arguments) {
            return new DifferenceUpdateNodeGen(arguments);
        }

        @GeneratedBy(SetBuiltins.DifferenceUpdateNode.class)
        public static final class DifferenceUpdateNodeGen extends SetBuiltins.DifferenceUpdateNode {
            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            /**
             * Both bit fields are compilation-final, so compiled code folds them to constants.
             * Every write happens in executeAndSpecialize, which execute enters only after
             * transferToInterpreterAndInvalidate has discarded that compiled code. They are
             * volatile and read without the lock in execute.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Head of a linked chain of at most three CachedData entries, newest first, each bound
             * to one storage kind and one array length.
             */
            @Node.Child
            private CachedData cached_cache;
            @Node.Child
            private Set1Data set1_cache;
            /**
             * set2 and set4 keep their profile and storage node directly on this node and pair
             * them with an uncached library, so one instance serves any storage.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile set2_hasFrame_;
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode set2_getHashingStorage_;
            @Node.Child
            private Set3Data set3_cache;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile set4_hasFrame_;
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode set4_getHashingStorage_;

            private DifferenceUpdateNodeGen(ReadArgumentNode[] arguments) {
                // Missing readers become null: a null array, or one shorter than two, leaves the
                // matching field empty.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh array on each call, so callers cannot replace the child fields
                // through it.
                return new ReadArgumentNode[] { arguments0_, arguments1_ };
            }

            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // Read once into a local so that every check below sees the same bits, even if
                // another thread specializes in the meantime.
                int state = this.state_;
                // Both arguments are evaluated before any check, so each is evaluated exactly
                // once, whether the fast path or executeAndSpecialize handles it.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // With state 0 nothing is active yet, and a non-PSet receiver is never handled
                // here; both cases go to executeAndSpecialize.
                if (state != 0 /* is-active set || cached || set1 || set2 || set3 || set4 */ && arguments0Value_ instanceof PSet) {
                    PSet arguments0Value__ = (PSet) arguments0Value_;
                    if ((state & 0b1) != 0 /* is-set */ && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        // Only the no-value marker counts here. Any other PNone skips the Object[]
                        // block and may reach set3 or set4.
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state & 0b1110) != 0 /* is-active cached || set1 || set2 */ && arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if ((state & 0b10) != 0 /* is-cached */) {
                            CachedData s2_ = this.cached_cache;
                            while (s2_ != null) {
                                // An entry matches when its library accepts this set's current
                                // storage and the array length equals the cached length. For
                                // example, an entry with len_ 2 serves only calls with two extra
                                // arguments.
                                if (s2_.lib_.accepts(arguments0Value__.getDictStorage()) && arguments1Value__.length == s2_.len_ && arguments1Value__.length < 32) {
                                    // len_ is passed instead of the array's own length, so
                                    // doCached works with a length that stays constant for each
                                    // entry.
                                    return SetBuiltins.DifferenceUpdateNode.doCached(frameValue, arguments0Value__, arguments1Value__, s2_.len_, s2_.hasFrame_, s2_.getHashingStorage_, s2_.lib_);
                                }
                                s2_ = s2_.next_;
                            }
                        }
                        if ((state & 0b100) != 0 /* is-set1 */) {
                            Set1Data s3_ = this.set1_cache;
                            // set1 holds a single library bound to the first storage kind seen.
                            // Another storage kind misses here and falls to set2 if that is
                            // active, or else to executeAndSpecialize.
                            if (s3_ != null && s3_.lib_.accepts(arguments0Value__.getDictStorage())) {
                                return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__, s3_.hasFrame_, s3_.getHashingStorage_, s3_.lib_);
                            }
                        }
                        if ((state & 0b1000) != 0 /* is-set2 */) {
                            // The uncached library has no parent node, so this node is made the
                            // current encapsulating node for the call. The previous one is
                            // restored in finally, even when doSet throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary set2_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__, set2_hasFrame_, set2_getHashingStorage_, set2_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached when no branch above returned; set3 and set4 take the second
                    // argument as a plain Object.
                    if ((state & 0b110000) != 0 /* is-active set3 || set4 */) {
                        if ((state & 0b10000) != 0 /* is-set3 */) {
                            Set3Data s5_ = this.set3_cache;
                            if (s5_ != null && s5_.lib_.accepts(arguments0Value__.getDictStorage())) {
                                return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value_, s5_.hasFrame_, s5_.getHashingStorage_, s5_.lib_);
                            }
                        }
                        if ((state & 0b100000) != 0 /* is-set4 */) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary set4_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value__, arguments1Value_, set4_hasFrame_, set4_getHashingStorage_, set4_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // No active branch fits, so compiled code that assumed the current state is
                // invalidated before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Picks the first branch whose guards hold, in the same order as execute, then
             * activates it and runs it. The lock guards the reads and writes of state_, exclude_
             * and the caches. It is released before the branch runs, so the call does not hold it,
             * and hasLock tells the outer finally whether it is still held.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    int exclude = this.exclude_;
                    // Every branch needs a PSet receiver, so any other receiver throws
                    // UnsupportedSpecializationException naming both argument readers and both
                    // values.
                    if (!(arguments0Value instanceof PSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_, this.arguments1_ }, arguments0Value, arguments1Value);
                    }
                    PSet arguments0Value_ = (PSet) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            this.state_ = state |= 0b1 /* add-set */;
                            lock.unlock();
                            hasLock = false;
                            return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        // Once set1 or set2 has been taken, cached stays off for the life of the
                        // node.
                        if ((exclude & 0b1) == 0 /* is-not-excluded cached */) {
                            int count2_ = 0;
                            CachedData s2_ = this.cached_cache;
                            if ((state & 0b10) != 0 /* is-cached */) {
                                while (s2_ != null) {
                                    // Walks the chain looking for an entry that already fits.
                                    // count2_ ends as the number of entries passed over, which is
                                    // the whole chain length when none fits.
                                    if (s2_.lib_.accepts(arguments0Value_.getDictStorage()) && arguments1Value_.length == s2_.len_ && arguments1Value_.length < 32) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            // A new entry is added only for arrays shorter than 32 and only while
                            // fewer than three entries exist. Example: entries for lengths 1, 2
                            // and 3 exist and a 4-element array arrives. count2_ is 3, so nothing
                            // is added, s2_ stays null, and control goes on to set1.
                            if (s2_ == null && arguments1Value_.length < 32 && count2_ < 3) {
                                // The new entry links to the old head, so it becomes the first one
                                // execute tries.
                                s2_ = this.insert(new CachedData(this.cached_cache));
                                s2_.len_ = arguments1Value_.length;
                                s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s2_.getHashingStorage_ = s2_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                // The library is bound to the receiver's storage now, so the entry
                                // only serves sets whose storage it accepts.
                                s2_.lib_ = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                this.cached_cache = s2_;
                                this.state_ = state |= 0b10 /* add-cached */;
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return SetBuiltins.DifferenceUpdateNode.doCached(frameValue, arguments0Value_, arguments1Value_, s2_.len_, s2_.hasFrame_, s2_.getHashingStorage_, s2_.lib_);
                            }
                        }
                        if ((exclude & 0b10) == 0 /* is-not-excluded set1 */) {
                            Set1Data s3_ = this.set1_cache;
                            boolean Set1_duplicateFound_ = false;
                            // Checking state first keeps s3_ from being read when set1 was never
                            // created.
                            if ((state & 0b100) != 0 /* is-set1 */ && s3_.lib_.accepts(arguments0Value_.getDictStorage())) {
                                Set1_duplicateFound_ = true;
                            }
                            // If set1 exists but does not accept this storage, no new set1 is
                            // created and control goes on to set2.
                            if (!Set1_duplicateFound_ && (state & 0b100) == 0 /* is-not-set1 */) {
                                s3_ = this.insert(new Set1Data());
                                s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s3_.getHashingStorage_ = s3_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s3_.lib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                this.set1_cache = s3_;
                                // set1 covers every case the cached entries did, so the chain is
                                // dropped, cached is excluded, and its bit is cleared from state_.
                                this.exclude_ = exclude |= 0b1 /* exclude-cached */;
                                this.cached_cache = null;
                                this.state_ = state = state & 0xfffffffd /* remove-cached */ | 0b100 /* add-set1 */;
                                Set1_duplicateFound_ = true;
                            }
                            if (Set1_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_, s3_.hasFrame_, s3_.getHashingStorage_, s3_.lib_);
                            }
                        }
                        HashingStorageLibrary set2_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            this.set2_hasFrame_ = ConditionProfile.createBinaryProfile();
                            this.set2_getHashingStorage_ = this.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            set2_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            // set2 takes every Object[] case, so both cached and set1 are excluded
                            // and their caches dropped; this block always returns.
                            this.exclude_ = exclude |= 0b11 /* exclude-cached, exclude-set1 */;
                            this.cached_cache = null;
                            this.set1_cache = null;
                            this.state_ = state = state & 0xfffffff9 /* remove-cached, remove-set1 */ | 0b1000 /* add-set2 */;
                            lock.unlock();
                            hasLock = false;
                            return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_, this.set2_hasFrame_, this.set2_getHashingStorage_, set2_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    if ((exclude & 0b100) == 0 /* is-not-excluded set3 */) {
                        Set3Data s5_ = this.set3_cache;
                        boolean Set3_duplicateFound_ = false;
                        // As with set1, a set3 that rejects this storage is kept, and control
                        // moves on to set4.
                        if ((state & 0b10000) != 0 /* is-set3 */ && s5_.lib_.accepts(arguments0Value_.getDictStorage())) {
                            Set3_duplicateFound_ = true;
                        }
                        if (!Set3_duplicateFound_ && (state & 0b10000) == 0 /* is-not-set3 */) {
                            s5_ = this.insert(new Set3Data());
                            s5_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            s5_.getHashingStorage_ = s5_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            s5_.lib_ = s5_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                            this.set3_cache = s5_;
                            this.state_ = state |= 0b10000 /* add-set3 */;
                            Set3_duplicateFound_ = true;
                        }
                        if (Set3_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value, s5_.hasFrame_, s5_.getHashingStorage_, s5_.lib_);
                        }
                    }
                    HashingStorageLibrary set4_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        this.set4_hasFrame_ = ConditionProfile.createBinaryProfile();
                        this.set4_getHashingStorage_ = this.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                        set4_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        // set4 replaces set3, which is excluded and cleared; any argument that
                        // reaches this point is served.
                        this.exclude_ = exclude |= 0b100 /* exclude-set3 */;
                        this.set3_cache = null;
                        this.state_ = state = state & 0xffffffef /* remove-set3 */ | 0b100000 /* add-set4 */;
                        lock.unlock();
                        hasLock = false;
                        return SetBuiltins.DifferenceUpdateNode.doSet(frameValue, arguments0Value_, arguments1Value, this.set4_hasFrame_, this.set4_getHashingStorage_, set4_lib__);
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
             * Reports the node's cost to the runtime, based on the active bits.
             */
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so the result is zero only
                    // when exactly one bit is set. For example, 0b1000 & 0b0111 is 0, while 0b101
                    // & 0b100 is 0b100. A cached branch that is the only one active still counts
                    // as polymorphic when its chain has two or more entries.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        CachedData s2_ = this.cached_cache;
                        if (s2_ == null || s2_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(SetBuiltins.DifferenceUpdateNode.class)
            private static final class CachedData extends Node {
                @Node.Child
                CachedData next_;
                @CompilerDirectives.CompilationFinal
                int len_;
                @CompilerDirectives.CompilationFinal
                ConditionProfile hasFrame_;
                @Node.Child
                HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Node.Child
                HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                /**
                 * NONE, since the owning node reports the cost.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the owning node can adopt a created
                    // child into this entry, giving the child a parent before it runs.
                    return super.insert(node);
                }
            }

            @GeneratedBy(SetBuiltins.DifferenceUpdateNode.class)
            private static final class Set1Data extends Node {
                @CompilerDirectives.CompilationFinal
                ConditionProfile hasFrame_;
                @Node.Child
                HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Node.Child
                HashingStorageLibrary lib_;

                Set1Data() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            @GeneratedBy(SetBuiltins.DifferenceUpdateNode.class)
            private static final class Set3Data extends Node {
                @CompilerDirectives.CompilationFinal
                ConditionProfile hasFrame_;
                @Node.Child
                HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Node.Child
                HashingStorageLibrary lib_;

                Set3Data() {
                }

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
