/*
 * Builds the Truffle nodes behind dict iteration and reversal, and both node classes dispatch on
 * the kind of a PDict's hashing storage. Each execute first walks a linked list of cache entries,
 * and each entry holds a HashingStorageLibrary that accepts one storage kind. A miss leaves
 * compiled code and enters executeAndSpecialize under the node lock. That call prepends a new
 * entry until the inline-cache depth limit is reached, then switches the node to one uncached
 * library path and excludes the cached path. The state_ and exclude_ bit fields record which path
 * is active, and getCost reads them.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.runtime.PythonOptions;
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

// Node factories of the dict builtins, each with its generated node class and cache entries.
@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    /**
     * Shared by both node classes: create gives a cached library bound to the given storage, while
     * getUncached gives a library resolved for each call.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(DictBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<DictBuiltins.IterNode> {

        /**
         * Single shared factory instance, handed out by getInstance.
         */
        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        private IterNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.IterNode> getNodeClass() {
            return DictBuiltins.IterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only node signature is empty, so createNode accepts no arguments.
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public DictBuiltins.IterNode createNode(Object... arguments) {
            // Any non-empty argument list is rejected because the node has no constructor
            // parameters.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<DictBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.IterNode create() {
            return new IterNodeGen();
        }

        @GeneratedBy(DictBuiltins.IterNode.class)
        public static final class IterNodeGen extends DictBuiltins.IterNode {

            /**
             * Bit 0b1 means the cached-library list is in use and bit 0b10 means the uncached path
             * is in use; zero means the node has not specialized yet.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the cache is abandoned, and executeAndSpecialize then skips the
             * cached path for good.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of the cache list, newest entry first, because each new entry takes the old
             * head as its next_.
             */
            @Node.Child private Run0Data run0_cache;

            private IterNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object dictValue) {
                // Read once so both bit tests below see the same snapshot even if another thread
                // respecializes meanwhile.
                int stateValue = this.state_;
                // A non-PDict argument, or a node that has never run, falls through to
                // executeAndSpecialize, which rejects non-PDict values.
                if (stateValue != 0 /* is-active */ && dictValue instanceof PDict) {
                    PDict dict = (PDict) dictValue;
                    if ((stateValue & 0b1) != 0 /* is-active run(PDict, HashingStorage, HashingStorageLibrary) */) {
                        {
                            // ExplodeLoop unrolls this walk in compiled code, which works because
                            // the list only changes after invalidation.
                            for (Run0Data s = this.run0_cache; s != null; s = s.next_) {
                                HashingStorage dictStorage = dict.getDictStorage();
                                // The first entry whose library accepts the current storage
                                // handles the call; the others are skipped.
                                if ((s.lib_.accepts(dictStorage))) {
                                    return run(dict, dictStorage, s.lib_);
                                }
                            }
                        }
                    }
                    if ((stateValue & 0b10) != 0 /* is-active run(PDict, HashingStorage, HashingStorageLibrary) */) {
                        // Once the node has given up on caching, every PDict goes through the
                        // boundary method instead of the list.
                        return run1Boundary(stateValue, dict);
                    }
                }
                // Any miss discards compiled code for this node before the state is changed, so
                // stale fast paths are not kept.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(dictValue);
            }

            /**
             * Keeps the uncached library dispatch out of compiled code; the encapsulating node is
             * pointed at this node during the call and restored afterwards even if run throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object run1Boundary(int stateValue, PDict dict) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulating = encapsulating_.set(this);
                try {
                    HashingStorage uncachedStorage = dict.getDictStorage();
                    HashingStorageLibrary uncachedLib = (HashingStorageLibrary) DictBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached(uncachedStorage);
                    return run(dict, uncachedStorage, uncachedLib);
                } finally {
                    encapsulating_.set(encapsulating);
                }
            }

            private Object executeAndSpecialize(Object dictValue) {
                // The lock serializes changes to state_, exclude_ and run0_cache between threads
                // that miss at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateValue = this.state_;
                    int excludeValue = this.exclude_;
                    if (!(dictValue instanceof PDict)) {
                        // Only PDict is handled; the array holds one null because the argument has
                        // no child node.
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, dictValue);
                    }
                    PDict dict = (PDict) dictValue;
                    HashingStorage dictStorage = null;
                    // Once excluded, the cached path is never tried or extended again.
                    if (excludeValue == 0) {
                        int run0_cacheDepth_ = 0;
                        Run0Data s = this.run0_cache;
                        if ((stateValue & 0b1) != 0 /* is-active run(PDict, HashingStorage, HashingStorageLibrary) */) {
                            // The list is walked again under the lock because another thread may
                            // have added a matching entry while this one waited; the depth counts
                            // the rejected entries.
                            while (s != null) {
                                dictStorage = dict.getDictStorage();
                                if ((s.lib_.accepts(dictStorage))) {
                                    break;
                                }
                                s = s.next_;
                                run0_cacheDepth_++;
                            }
                        }
                        // Example: with a depth limit of 3 and three entries that all reject the
                        // storage, the depth reaches 3, no entry is added, and control falls to
                        // the uncached path below.
                        if (s == null && run0_cacheDepth_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                            s = super.insert(new Run0Data(this.run0_cache));
                            dictStorage = dict.getDictStorage();
                            // The library is created for this very storage, so the new entry is
                            // sure to accept it on the call that follows.
                            s.lib_ = s.insertAccessor((HashingStorageLibrary) DictBuiltinsFactory.HASHING_STORAGE_LIBRARY_.create(dictStorage));
                            this.run0_cache = s;
                            stateValue |= 0b1 /* add-active run(PDict, HashingStorage, HashingStorageLibrary) */;
                            this.state_ = stateValue;
                        }
                        if (s != null) {
                            // The lock is released before run so that it is not held while the
                            // builtin body executes.
                            lock.unlock();
                            hasLock = false;
                            return run(dict, dictStorage, s.lib_);
                        }
                    }
                    HashingStorageLibrary uncachedLib = null;
                    HashingStorage uncachedStorage = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node encapsulating = encapsulating_.set(this);
                    try {
                        uncachedStorage = dict.getDictStorage();
                        uncachedLib = (HashingStorageLibrary) DictBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached(uncachedStorage);
                        // Switching to uncached: the exclusion is recorded, the cache list is
                        // dropped, and the mask 0xfffffffe clears bit 0 before 0b10 is added, so a
                        // state of 0b1 becomes 0b10.
                        this.exclude_ = excludeValue |= 0b1 /* add-excluded run(PDict, HashingStorage, HashingStorageLibrary) */;
                        this.run0_cache = null;
                        stateValue = (stateValue & 0xfffffffe /* remove-active run(PDict, HashingStorage, HashingStorageLibrary) */) | 0b10 /* add-active run(PDict, HashingStorage, HashingStorageLibrary) */;
                        this.state_ = stateValue;
                        lock.unlock();
                        hasLock = false;
                        return run(dict, uncachedStorage, uncachedLib);
                    } finally {
                        encapsulating_.set(encapsulating);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The bit trick tests for exactly one active bit: 0b10 & 0b01 is 0, which means
                // one path, while 0b11 & 0b10 is nonzero, which means two.
                int stateValue = this.state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((stateValue & (stateValue - 1)) == 0) {
                        Run0Data s = this.run0_cache;
                        // With one bit set, the node counts as monomorphic only when the cache
                        // list has at most one entry.
                        if (s == null || s.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        } else {
                            return NodeCost.POLYMORPHIC;
                        }
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            @GeneratedBy(DictBuiltins.IterNode.class)
            private static final class Run0Data extends Node {

                @Node.Child Run0Data next_;
                @Node.Child HashingStorageLibrary lib_;

                Run0Data(Run0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Entries report no cost of their own, so the owning node's getCost alone
                    // describes the specialization.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so that the owning node can adopt a child under
                    // this entry rather than under itself.
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Same scheme as the iteration factory, but the body receives a storage-fetching node instead
     * of a storage value.
     */
    @GeneratedBy(DictBuiltins.ReversedNode.class)
    public static final class ReversedNodeFactory implements NodeFactory<DictBuiltins.ReversedNode> {

        private static final ReversedNodeFactory REVERSED_NODE_FACTORY_INSTANCE = new ReversedNodeFactory();

        private ReversedNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.ReversedNode> getNodeClass() {
            return DictBuiltins.ReversedNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public DictBuiltins.ReversedNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<DictBuiltins.ReversedNode> getInstance() {
            return REVERSED_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.ReversedNode create() {
            return new ReversedNodeGen();
        }

        @GeneratedBy(DictBuiltins.ReversedNode.class)
        public static final class ReversedNodeGen extends DictBuiltins.ReversedNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of the cache list; each entry carries its own storage-fetching node along with
             * the library.
             */
            @Node.Child private Run0Data run0_cache;
            /**
             * Created only when the node switches to the uncached path, and used by run1Boundary
             * from then on.
             */
            @Node.Child private HashingCollectionNodes.GetDictStorageNode run1_getStore_;

            private ReversedNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object dictValue) {
                int stateValue = this.state_;
                if (stateValue != 0 /* is-active */ && dictValue instanceof PDict) {
                    PDict dict = (PDict) dictValue;
                    if ((stateValue & 0b1) != 0 /* is-active run(PDict, GetDictStorageNode, HashingStorageLibrary) */) {
                        {
                            for (Run0Data s = this.run0_cache; s != null; s = s.next_) {
                                // The entry fetches the storage through its own getStore_ node,
                                // and run receives that node rather than the storage.
                                if ((s.lib_.accepts(s.getStore_.execute(dict)))) {
                                    return run(dict, s.getStore_, s.lib_);
                                }
                            }
                        }
                    }
                    if ((stateValue & 0b10) != 0 /* is-active run(PDict, GetDictStorageNode, HashingStorageLibrary) */) {
                        // Reached only after executeAndSpecialize has set run1_getStore_, because
                        // bit 0b10 is added after that assignment.
                        return run1Boundary(stateValue, dict);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(dictValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object run1Boundary(int stateValue, PDict dict) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulating = encapsulating_.set(this);
                try {
                    // The uncached library is resolved for the storage the shared fetch node
                    // returns on this call.
                    HashingStorageLibrary uncachedLib = (HashingStorageLibrary) DictBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached(this.run1_getStore_.execute(dict));
                    return run(dict, this.run1_getStore_, uncachedLib);
                } finally {
                    encapsulating_.set(encapsulating);
                }
            }

            private Object executeAndSpecialize(Object dictValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateValue = this.state_;
                    int excludeValue = this.exclude_;
                    if (!(dictValue instanceof PDict)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, dictValue);
                    }
                    PDict dict = (PDict) dictValue;
                    if (excludeValue == 0) {
                        int run0_cacheDepth_ = 0;
                        Run0Data s = this.run0_cache;
                        if ((stateValue & 0b1) != 0 /* is-active run(PDict, GetDictStorageNode, HashingStorageLibrary) */) {
                            while (s != null) {
                                // The acceptance check matches the fast path, using each entry's
                                // own fetch node under the lock.
                                if ((s.lib_.accepts(s.getStore_.execute(dict)))) {
                                    break;
                                }
                                s = s.next_;
                                run0_cacheDepth_++;
                            }
                        }
                        if (s == null && run0_cacheDepth_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                            s = super.insert(new Run0Data(this.run0_cache));
                            // The fetch node is adopted first, because creating the library needs
                            // the storage that this node returns.
                            s.getStore_ = s.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                            s.lib_ = s.insertAccessor((HashingStorageLibrary) DictBuiltinsFactory.HASHING_STORAGE_LIBRARY_.create(s.getStore_.execute(dict)));
                            this.run0_cache = s;
                            stateValue |= 0b1 /* add-active run(PDict, GetDictStorageNode, HashingStorageLibrary) */;
                            this.state_ = stateValue;
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            // The lock is released before run, so the lock is not held while the
                            // builtin runs.
                            return run(dict, s.getStore_, s.lib_);
                        }
                    }
                    HashingStorageLibrary uncachedLib = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node encapsulating = encapsulating_.set(this);
                    try {
                        // Set before state_ gains bit 0b10, so the fast path can never call
                        // run1Boundary with a null fetch node.
                        this.run1_getStore_ = super.insert(HashingCollectionNodes.GetDictStorageNode.create());
                        uncachedLib = (HashingStorageLibrary) DictBuiltinsFactory.HASHING_STORAGE_LIBRARY_.getUncached(this.run1_getStore_.execute(dict));
                        this.exclude_ = excludeValue |= 0b1 /* add-excluded run(PDict, GetDictStorageNode, HashingStorageLibrary) */;
                        this.run0_cache = null;
                        // Clearing bit 0 and adding 0b10 leaves the uncached path as the only
                        // active one, just as in the iteration node.
                        stateValue = (stateValue & 0xfffffffe /* remove-active run(PDict, GetDictStorageNode, HashingStorageLibrary) */) | 0b10 /* add-active run(PDict, GetDictStorageNode, HashingStorageLibrary) */;
                        this.state_ = stateValue;
                        lock.unlock();
                        hasLock = false;
                        return run(dict, this.run1_getStore_, uncachedLib);
                    } finally {
                        encapsulating_.set(encapsulating);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = this.state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single active bit with at most one cache entry is reported as monomorphic,
                    // and any other active state is reported as polymorphic.
                    if ((stateValue & (stateValue - 1)) == 0) {
                        Run0Data s = this.run0_cache;
                        if (s == null || s.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        } else {
                            return NodeCost.POLYMORPHIC;
                        }
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            @GeneratedBy(DictBuiltins.ReversedNode.class)
            private static final class Run0Data extends Node {

                @Node.Child Run0Data next_;
                /**
                 * The storage fetcher adopted for this entry, and run later calls it again through
                 * this field.
                 */
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStore_;
                @Node.Child HashingStorageLibrary lib_;

                Run0Data(Run0Data next_) {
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

}
