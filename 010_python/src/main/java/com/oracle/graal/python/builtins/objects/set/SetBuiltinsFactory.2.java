/*
 * Builds and runs the executable nodes behind SetBuiltins' OrNode and UnionNode. Each node keeps
 * an int of active-specialization bits and an exclude mask. The fast execute path tests those bits
 * and their guards; on a miss it drops to the interpreter and calls executeAndSpecialize, which
 * installs children under the node's lock, updates the bits and then runs the operation. OrNodeGen
 * uses one cached hashing-storage library, then widens to an uncached library, and otherwise falls
 * back to doOr. UnionNodeGen keeps a short chain of caches keyed by array length, then one cached
 * library, then an uncached one, all drawn from the shared HASHING_STORAGE_LIBRARY_.
 */
package com.oracle.graal.python.builtins.objects.set;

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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {
    /**
     * Resolved once and shared by both nodes: create(storage) yields a library tied to one storage
     * type, and getUncached() yields one that handles any storage, the two forms the
     * specializations choose between.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(SetBuiltins.OrNode.class)
    public static final class OrNodeFactory implements NodeFactory<SetBuiltins.OrNode> {
        private static final OrNodeFactory OR_NODE_FACTORY_INSTANCE = new OrNodeFactory();

        private OrNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.OrNode> getNodeClass() {
            return SetBuiltins.OrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child slots, matching the left and right operands that execute receives.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SetBuiltins.OrNode createNode(Object... arguments) {
            // Only the empty form is valid: createNode() builds a node, while createNode(x)
            // throws.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SetBuiltins.OrNode> getInstance() {
            return OR_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.OrNode create() {
            return new OrNodeGen();
        }

        /**
         * Specializing node whose state_ grows as new input shapes arrive; once compiled, only the
         * checks for the bits already set remain in the fast path.
         */
        @GeneratedBy(SetBuiltins.OrNode.class)
        public static final class OrNodeGen extends SetBuiltins.OrNode {
            // state bits: 1 = set with cached library, 2 = set with uncached library, 4 = fallback
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 1 retires the cached-library specialization for good once the uncached one
             * replaces it, so executeAndSpecialize never reinstalls it.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Children for the cached and uncached set paths stay null until executeAndSpecialize
             * first enables the matching state bit.
             */
            @Node.Child private HashingCollectionNodes.GetHashingStorageNode set0_getHashingStorageNode_;
            @Node.Child private HashingStorageLibrary set0_lib_;
            @Node.Child private HashingCollectionNodes.GetHashingStorageNode set1_getHashingStorageNode_;

            private OrNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object left, Object right) {
                // Reading the volatile field once gives every check below the same snapshot, even
                // if another thread specializes meanwhile.
                int state = state_;
                if (state != 0) {
                    // Both set specializations need a PSet on the left; other values go straight
                    // to the fallback check.
                    if ((state & 0b11) != 0 && left instanceof PSet) {
                        PSet leftSet_ = (PSet) left;
                        // accepts tests whether this set's storage is of the type the cached
                        // library was made for; a set with another storage type moves on to the
                        // uncached check.
                        if ((state & 0b1) != 0 && set0_lib_.accepts(leftSet_.getDictStorage()) && PGuards.canDoSetBinOp(right)) {
                            return doSet(frame, leftSet_, right, set0_getHashingStorageNode_, set0_lib_);
                        }
                        if ((state & 0b10) != 0 && PGuards.canDoSetBinOp(right)) {
                            // The uncached library is not a child of this node, so this node is
                            // made the encapsulating node while it runs, and the previous one is
                            // restored in finally, even when doSet throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary set1Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doSet(frame, leftSet_, right, set1_getHashingStorageNode_, set1Lib);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 && fallbackGuard_(state, left, right)) {
                        return doOr(left, right);
                    }
                }
                // Every miss ends here: compiled code that relied on the current state is
                // discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, left, right);
            }

            private Object executeAndSpecialize(VirtualFrame frame, Object left, Object right) {
                // The lock keeps concurrent callers from installing children twice or overwriting
                // each other's state bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read again under the lock because another thread may have specialized
                // since execute read it.
                int state = state_;
                int exclude = exclude_;
                try {
                    if (left instanceof PSet) {
                        PSet leftSet_ = (PSet) left;
                        // Zero means the cached path has not been retired, so it may still match
                        // or be installed.
                        if (exclude == 0) {
                            boolean set0Found = false;
                            if ((state & 0b1) != 0 && set0_lib_.accepts(leftSet_.getDictStorage()) && PGuards.canDoSetBinOp(right)) {
                                set0Found = true;
                            }
                            // Installs only while bit 0 is clear, so the cache holds one storage
                            // type. Trace: a first call with storage type A installs a library for
                            // A; a later call with type B finds bit 0 set and accepts false, skips
                            // here and reaches the uncached branch.
                            if (!set0Found && PGuards.canDoSetBinOp(right) && (state & 0b1) == 0) {
                                this.set0_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                this.set0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(leftSet_.getDictStorage()));
                                state = state | 0b1;
                                state_ = state;
                                set0Found = true;
                            }
                            if (set0Found) {
                                // The lock is released before the operation runs, and hasLock is
                                // cleared so the outer finally does not unlock a second time.
                                lock.unlock();
                                hasLock = false;
                                return doSet(frame, leftSet_, right, set0_getHashingStorageNode_, set0_lib_);
                            }
                        }
                        HashingStorageLibrary set1Lib = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // When right fails canDoSetBinOp nothing is installed here, and
                            // control continues to the fallback.
                            if (PGuards.canDoSetBinOp(right)) {
                                this.set1_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                set1Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Switching to uncached retires the cached path through exclude,
                                // clears bit 0 and sets bit 1, so state moves from 0b1 to 0b10.
                                exclude = exclude | 0b1;
                                exclude_ = exclude;
                                state = state & 0xfffffffe;
                                state = state | 0b10;
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return doSet(frame, leftSet_, right, set1_getHashingStorageNode_, set1Lib);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Any input not taken above, such as a non-PSet left or a right that fails
                    // canDoSetBinOp, enables the fallback. That bit can join the set bits, making
                    // the node polymorphic.
                    state = state | 0b100;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doOr(left, right);
                } finally {
                    // Covers exceptions thrown before any of the explicit unlocks.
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
                    // True when exactly one bit is set: 0b100 & 0b011 is 0, giving monomorphic,
                    // while 0b101 & 0b100 is nonzero, giving polymorphic.
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            // The fallback applies unless the uncached set specialization is inactive and a set specialization would match.
            private static boolean fallbackGuard_(int state, Object left, Object right) {
                // With the uncached path active, every PSet with a valid right was already taken
                // before the fallback test, so the fallback may accept whatever reaches it.
                if ((state & 0b10) != 0) {
                    return true;
                }
                if (!(left instanceof PSet)) {
                    return true;
                }
                if (!(PGuards.canDoSetBinOp(right))) {
                    return true;
                }
                return false;
            }
        }
    }

    @GeneratedBy(SetBuiltins.UnionNode.class)
    static final class UnionNodeFactory implements NodeFactory<SetBuiltins.UnionNode> {
        private static final UnionNodeFactory UNION_NODE_FACTORY_INSTANCE = new UnionNodeFactory();

        private UnionNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.UnionNode> getNodeClass() {
            return SetBuiltins.UnionNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public SetBuiltins.UnionNode createNode(Object... arguments) {
            // A null array is accepted and leaves both argument children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SetBuiltins.UnionNode> getInstance() {
            return UNION_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.UnionNode create(ReadArgumentNode[] arguments) {
            return new UnionNodeGen(arguments);
        }

        /**
         * Specializing node that reads its two inputs from argument nodes, then picks among a
         * per-length cache, a single cached library and an uncached library.
         */
        @GeneratedBy(SetBuiltins.UnionNode.class)
        static final class UnionNodeGen extends SetBuiltins.UnionNode {
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            // state bits: 1 = cached by argument count, 2 = generic with cached library, 4 = generic uncached
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 1 retires the per-length cache, and bit 2 retires the cached generic path; once
             * set, they are never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked list of at most three CachedData entries, newest first.
             */
            @Node.Child private UnionNodeGen.CachedData cached_cache;
            @Node.Child private HashingCollectionNodes.GetHashingStorageNode generic0_getHashingStorageNode_;
            @Node.Child private HashingStorageLibrary generic0_lib_;
            @Node.Child private HashingCollectionNodes.GetHashingStorageNode generic1_getHashingStorageNode_;

            private UnionNodeGen(ReadArgumentNode[] arguments) {
                // Entries beyond the array's length, or a null array, leave the matching child
                // null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // A fresh array is built on each call, so callers cannot replace the children
                // through it.
                return new ReadArgumentNode[] {
                        arguments0_, arguments1_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frame) {
                int state = state_;
                // Both inputs are evaluated once per call before any state check; the
                // specialization path receives these values rather than reading the arguments
                // again.
                Object value0 = arguments0_.execute(frame);
                Object value1 = arguments1_.execute(frame);
                if (state != 0) {
                    if (value0 instanceof PSet) {
                        PSet set0_ = (PSet) value0;
                        // Every specialization needs a PSet first value and an Object[] second
                        // value; any other pair reaches executeAndSpecialize and is rejected
                        // there.
                        if (value1 instanceof Object[]) {
                            Object[] array1_ = (Object[]) value1;
                            if ((state & 0b1) != 0) {
                                UnionNodeGen.CachedData s0_ = cached_cache;
                                // ExplodeLoop unrolls this walk when compiling, and the chain
                                // never exceeds three entries, so the unrolled code stays bounded.
                                while (s0_ != null) {
                                    // An entry matches on storage type and exact array length; the
                                    // length-below-32 test repeats the limit applied when entries
                                    // are created.
                                    if (s0_.lib_.accepts(set0_.getDictStorage()) && array1_.length == s0_.len_ && array1_.length < 32) {
                                        return doCached(frame, set0_, array1_, s0_.len_, s0_.getHashingStorageNode_, s0_.lib_);
                                    }
                                    s0_ = s0_.next_;
                                }
                            }
                            if ((state & 0b10) != 0 && generic0_lib_.accepts(set0_.getDictStorage())) {
                                return doGeneric(frame, set0_, array1_, generic0_getHashingStorageNode_, generic0_lib_);
                            }
                            if ((state & 0b100) != 0) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    HashingStorageLibrary generic1Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                    return doGeneric(frame, set0_, array1_, generic1_getHashingStorageNode_, generic1Lib);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // Reached when no active specialization matches; compiled code is discarded before
                // the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, value0, value1);
            }

            private PBaseSet executeAndSpecialize(VirtualFrame frame, Object value0, Object value1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (value0 instanceof PSet) {
                        PSet set0_ = (PSet) value0;
                        if (value1 instanceof Object[]) {
                            Object[] array1_ = (Object[]) value1;
                            // The per-length cache is tried only while bit 1 of exclude is clear.
                            if ((exclude & 0b1) == 0) {
                                int cachedCount = 0;
                                UnionNodeGen.CachedData cachedEntry = this.cached_cache;
                                if ((state & 0b1) != 0) {
                                    // cachedCount counts the entries passed, so a miss leaves
                                    // cachedEntry null and cachedCount equal to the chain length.
                                    while (cachedEntry != null) {
                                        if (cachedEntry.lib_.accepts(set0_.getDictStorage()) && array1_.length == cachedEntry.len_ && array1_.length < 32) {
                                            break;
                                        }
                                        cachedEntry = cachedEntry.next_;
                                        ++cachedCount;
                                    }
                                }
                                if (cachedEntry == null) {
                                    // A new entry is added only for arrays shorter than 32 and
                                    // while fewer than three entries exist. A fourth distinct pair
                                    // of storage type and length, or a 40-element array, goes on
                                    // to the generic paths.
                                    if (array1_.length < 32 && cachedCount < 3) {
                                        // The new entry links the current head as its next, so it
                                        // becomes the first entry checked.
                                        cachedEntry = super.insert(new UnionNodeGen.CachedData(cached_cache));
                                        cachedEntry.len_ = array1_.length;
                                        // insertAccessor adopts these children into the entry
                                        // rather than into this node.
                                        cachedEntry.getHashingStorageNode_ = cachedEntry.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                        cachedEntry.lib_ = cachedEntry.insertAccessor(HASHING_STORAGE_LIBRARY_.create(set0_.getDictStorage()));
                                        cached_cache = cachedEntry;
                                        state = state | 0b1;
                                        state_ = state;
                                    }
                                }
                                if (cachedEntry != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doCached(frame, set0_, array1_, cachedEntry.len_, cachedEntry.getHashingStorageNode_, cachedEntry.lib_);
                                }
                            }
                            // The cached generic path handles any array length but only one
                            // storage type.
                            if ((exclude & 0b10) == 0) {
                                boolean generic0Found = false;
                                if ((state & 0b10) != 0 && generic0_lib_.accepts(set0_.getDictStorage())) {
                                    generic0Found = true;
                                }
                                // Installing the generic path retires the per-length cache: bit 1
                                // of exclude is set, the chain is dropped, and state bit 0 is
                                // cleared, since the generic path covers every length.
                                if (!generic0Found && (state & 0b10) == 0) {
                                    this.generic0_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                    this.generic0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(set0_.getDictStorage()));
                                    exclude = exclude | 0b1;
                                    exclude_ = exclude;
                                    cached_cache = null;
                                    state = state & 0xfffffffe;
                                    state = state | 0b10;
                                    state_ = state;
                                    generic0Found = true;
                                }
                                if (generic0Found) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doGeneric(frame, set0_, array1_, generic0_getHashingStorageNode_, generic0_lib_);
                                }
                            }
                            // Last resort, reached when the generic library rejects the storage
                            // type or both earlier forms are retired. It retires both, clearing
                            // bits 0 and 1 and leaving only 0b100.
                            HashingStorageLibrary generic1Lib = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                this.generic1_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                generic1Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                exclude = exclude | 0b11;
                                exclude_ = exclude;
                                cached_cache = null;
                                state = state & 0xfffffffc;
                                state = state | 0b100;
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return doGeneric(frame, set0_, array1_, generic1_getHashingStorageNode_, generic1Lib);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached only when value0 is not a PSet or value1 is not an Object[], since
                    // no specialization handles other inputs.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, value0, value1);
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
                    // Monomorphic requires both a single state bit and at most one cache entry, so
                    // state 0b1 with two entries counts as polymorphic.
                    if ((state & (state - 1)) == 0) {
                        UnionNodeGen.CachedData s0_ = cached_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry holding a storage library and array length; as a Node, its children
             * are adopted into the tree and its next_ link is too.
             */
            @GeneratedBy(SetBuiltins.UnionNode.class)
            private static final class CachedData extends Node {
                @Node.Child CachedData next_;
                /**
                 * Compilation-final, so compiled code treats the length as a constant and passes
                 * it to doCached.
                 */
                @CompilerDirectives.CompilationFinal int len_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own; the enclosing node's getCost accounts for the
                    // chain.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }
}
