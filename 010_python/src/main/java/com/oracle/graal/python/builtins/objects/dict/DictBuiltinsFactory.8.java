/*
 * Implements the Python dict builtins len, copy and clear as self-specializing Truffle nodes, each
 * built through a stateless singleton factory that takes no creation arguments. On each call a
 * node checks its state_ bitmask for an already chosen specialization that fits the argument and
 * runs it on the fast path. Otherwise it drops to the interpreter and picks a specialization under
 * the node lock. It first tries a hashing-storage library cached for the dict's storage kind (bit
 * 0b1) and, once that no longer fits, switches for good to an uncached library (bit 0b10),
 * recording the switch in exclude_. All three nodes share one resolved library factory, and
 * getCost reports how many specializations are active.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetDictStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.SetDictStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltins.ClearNode;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltins.CopyNode;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltins.LenNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    /**
     * Resolved once and shared by every node here: create(storage) yields a library node
     * specialized to that storage's kind, while getUncached returns a generic library that can
     * serve any storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(DictBuiltins.LenNode.class)
    public static final class LenNodeFactory implements NodeFactory<LenNode> {

        private static final LenNodeFactory LEN_NODE_FACTORY_INSTANCE = new LenNodeFactory();

        private LenNodeFactory() {
        }

        @Override
        public Class<LenNode> getNodeClass() {
            return LenNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares a single executed value of type Node, which is the self argument passed to
            // execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Exactly one creation signature, and it is empty, which is why createNode accepts
            // only a zero-length argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LenNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected, since no other signature exists.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<LenNode> getInstance() {
            return LEN_NODE_FACTORY_INSTANCE;
        }

        public static LenNode create() {
            return new LenNodeGen();
        }

        @GeneratedBy(DictBuiltins.LenNode.class)
        public static final class LenNodeGen extends LenNode {

            /**
             * Bit 0b1 marks the cached-library specialization as active and bit 0b10 the uncached
             * one. Zero means nothing is chosen yet. Because the field is compilation-final,
             * compiled code treats it as a constant, so every write happens only after
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the cached specialization has been replaced, so it can never be
             * installed again on this node.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Child nodes for the cached path. They are set together the first time bit 0b1 is
             * added and are only valid while that bit is set.
             */
            @Child private GetDictStorageNode len0_getStorage_;
            @Child private HashingStorageLibrary len0_lib_;
            /**
             * Storage getter for the uncached path. It is inserted once the node switches to bit
             * 0b10.
             */
            @Child private GetDictStorageNode len1_getStorage_;

            private LenNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValueObject) {
                int state_ = this.state_;
                // A state_ of zero or a non-dict argument skips straight to specialization, which
                // throws for non-dicts.
                if (state_ != 0 && selfValueObject instanceof PDict) {
                    PDict selfValue_ = (PDict) selfValueObject;
                    // The cached path applies only if its library accepts this dict's current
                    // storage. For example, a library created for one storage class fails accepts
                    // on a dict whose storage has a different class, so control moves to the
                    // uncached branch or to respecialization.
                    if ((state_ & 0b1) != 0 && len0_lib_.accepts(len0_getStorage_.execute(selfValue_))) {
                        return DictBuiltins.LenNode.len(selfValue_, len0_getStorage_, len0_lib_);
                    } else if ((state_ & 0b10) != 0) {
                        return len1Boundary(state_, selfValue_);
                    }
                }
                // Compiled code was built assuming the current state_, so it is invalidated before
                // executeAndSpecialize may change that state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValueObject);
            }

            @TruffleBoundary
            private Object len1Boundary(int state_0, PDict selfValue_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    HashingStorageLibrary lib = HASHING_STORAGE_LIBRARY_.getUncached(len1_getStorage_.execute(selfValue_));
                    return DictBuiltins.LenNode.len(selfValue_, len1_getStorage_, lib);
                } finally {
                    // Restores whatever encapsulating node was current before, even if len throws.
                    encapsulating_.set(prev_);
                }
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int selfValue) {
                // Only the Object-returning execute is supported, so reaching this int entry point
                // is treated as an internal error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Runs in the interpreter under the node lock, so concurrent callers cannot both
             * modify state_ and the children. It rereads state_ after taking the lock because
             * another thread may already have specialized.
             */
            private int executeAndSpecialize(Object selfValueObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    PDict selfValue_;
                    // Only PDict arguments have a specialization, so anything else reports an
                    // unsupported-specialization error carrying the argument.
                    if (!(selfValueObject instanceof PDict)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValueObject);
                    } else {
                        selfValue_ = (PDict) selfValueObject;
                    }
                    // While exclude_ is zero, the cached specialization may still be used or
                    // installed.
                    if (exclude_ == 0) {
                        boolean len0__duplicated = false;
                        // Another thread may have installed an accepting cached library between
                        // the fast-path miss and taking the lock. In that case the library is
                        // reused, not replaced.
                        if ((state_ & 0b1) != 0 && len0_lib_.accepts(len0_getStorage_.execute(selfValue_))) {
                            len0__duplicated = true;
                        }
                        // Only one cached library is ever kept. If bit 0b1 is already set but the
                        // library rejects this storage, nothing new is installed and control falls
                        // through to the uncached switch. For example, the first call with storage
                        // A sets state_ to 0b1. A later call with storage B ends with exclude_ 0b1
                        // and state_ 0b10.
                        if (!len0__duplicated && (state_ & 0b1) == 0) {
                            len0_getStorage_ = (GetDictStorageNode) super.insert(GetDictStorageNode.create());
                            // The getter is inserted first because the library is created for the
                            // storage that this getter returns for the current dict.
                            len0_lib_ = (HashingStorageLibrary) super.insert((HASHING_STORAGE_LIBRARY_.create(len0_getStorage_.execute(selfValue_))));
                            this.state_ = state_ = state_ | 0b1;
                            len0__duplicated = true;
                        }
                        if (len0__duplicated) {
                            // The lock is released before len runs, so the builtin executes
                            // without holding it. hasLock records this so that the finally block
                            // does not unlock twice.
                            lock.unlock();
                            hasLock = false;
                            return DictBuiltins.LenNode.len(selfValue_, len0_getStorage_, len0_lib_);
                        }
                    }
                    HashingStorageLibrary lib = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        len1_getStorage_ = (GetDictStorageNode) super.insert(GetDictStorageNode.create());
                        lib = HASHING_STORAGE_LIBRARY_.getUncached(len1_getStorage_.execute(selfValue_));
                        // Sets the exclude bit, clears bit 0b1 with the mask 0xfffffffe (for
                        // example 0b1 becomes 0), then sets 0b10. The cached children stay in
                        // place but are no longer consulted.
                        this.exclude_ = exclude_ = exclude_ | 0b1;
                        state_ = state_ & 0xfffffffe;
                        this.state_ = state_ = state_ | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return DictBuiltins.LenNode.len(selfValue_, len1_getStorage_, lib);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    // The lock is still held only when the code left early, for example through
                    // the unsupported-specialization throw.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // (state_ & (state_ - 1)) is zero only when exactly one bit is set. For
                    // example, 0b10 & 0b01 is 0, which gives MONOMORPHIC, while 0b11 & 0b10 is
                    // nonzero, which would give POLYMORPHIC.
                    if ((state_ & (state_ - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    @GeneratedBy(DictBuiltins.CopyNode.class)
    public static final class CopyNodeFactory implements NodeFactory<CopyNode> {

        private static final CopyNodeFactory COPY_NODE_FACTORY_INSTANCE = new CopyNodeFactory();

        private CopyNodeFactory() {
        }

        @Override
        public Class<CopyNode> getNodeClass() {
            return CopyNode.class;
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
        public CopyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CopyNode> getInstance() {
            return COPY_NODE_FACTORY_INSTANCE;
        }

        public static CopyNode create() {
            return new CopyNodeGen();
        }

        @GeneratedBy(DictBuiltins.CopyNode.class)
        public static final class CopyNodeGen extends CopyNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            @Child private GetDictStorageNode copy0_getStorage_;
            @Child private HashingStorageLibrary copy0_lib_;
            @Child private GetDictStorageNode copy1_getStorage_;

            private CopyNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValueObject) {
                int state_ = this.state_;
                // A state_ of zero or a non-dict argument falls through to specialization.
                if (state_ != 0 && selfValueObject instanceof PDict) {
                    PDict selfValue_ = (PDict) selfValueObject;
                    // Uses the cached library only if it accepts this dict's storage. Otherwise it
                    // tries the uncached branch if bit 0b10 is set.
                    if ((state_ & 0b1) != 0 && copy0_lib_.accepts(copy0_getStorage_.execute(selfValue_))) {
                        return copy(frameValue, selfValue_, copy0_getStorage_, copy0_lib_);
                    } else if ((state_ & 0b10) != 0) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // Here the uncached library is fetched without a receiver, which
                                // gives a generic instance that can dispatch on any storage,
                                // unlike the receiver-specific getUncached used for len and clear.
                                HashingStorageLibrary copy1lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                return copy(frameValue, selfValue_, copy1_getStorage_, copy1lib);
                            } finally {
                                // Restores the previous encapsulating node whether copy returns or
                                // throws.
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValueObject);
            }

            /**
             * Mirrors the len specialization logic under the node lock. It returns the copy
             * result, which is a PDict here.
             */
            private PDict executeAndSpecialize(VirtualFrame frameValue, Object selfValueObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    PDict selfValue_;
                    if (!(selfValueObject instanceof PDict)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValueObject);
                    } else {
                        selfValue_ = (PDict) selfValueObject;
                    }
                    if (exclude_ == 0) {
                        boolean copy0__duplicated = false;
                        // Reuses a cached library that another thread may have installed while
                        // this call waited for the lock.
                        if ((state_ & 0b1) != 0 && copy0_lib_.accepts(copy0_getStorage_.execute(selfValue_))) {
                            copy0__duplicated = true;
                        }
                        // A second cached library is never added. A rejecting storage while bit
                        // 0b1 is set leads to the permanent uncached switch below.
                        if (!copy0__duplicated && (state_ & 0b1) == 0) {
                            copy0_getStorage_ = (GetDictStorageNode) super.insert(GetDictStorageNode.create());
                            copy0_lib_ = (HashingStorageLibrary) super.insert((HASHING_STORAGE_LIBRARY_.create(copy0_getStorage_.execute(selfValue_))));
                            this.state_ = state_ = state_ | 0b1;
                            copy0__duplicated = true;
                        }
                        if (copy0__duplicated) {
                            // Releases the lock before running copy, and clears hasLock so the
                            // finally block does not unlock again.
                            lock.unlock();
                            hasLock = false;
                            return copy(frameValue, selfValue_, copy0_getStorage_, copy0_lib_);
                        }
                    }
                    HashingStorageLibrary copy1lib = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        copy1_getStorage_ = (GetDictStorageNode) super.insert(GetDictStorageNode.create());
                        copy1lib = HASHING_STORAGE_LIBRARY_.getUncached();
                        // Blocks the cached specialization from being reinstalled, clears bit 0b1
                        // and sets 0b10, leaving state_ at exactly 0b10.
                        this.exclude_ = exclude_ = exclude_ | 0b1;
                        state_ = state_ & 0xfffffffe;
                        this.state_ = state_ = state_ | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return copy(frameValue, selfValue_, copy1_getStorage_, copy1lib);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    // Reached with the lock held only on the exception path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single set bit means one active specialization. The transition above never
                    // leaves both bits set.
                    if ((state_ & (state_ - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    @GeneratedBy(DictBuiltins.ClearNode.class)
    public static final class ClearNodeFactory implements NodeFactory<ClearNode> {

        private static final ClearNodeFactory CLEAR_NODE_FACTORY_INSTANCE = new ClearNodeFactory();

        private ClearNodeFactory() {
        }

        @Override
        public Class<ClearNode> getNodeClass() {
            return ClearNode.class;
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
        public ClearNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ClearNode> getInstance() {
            return CLEAR_NODE_FACTORY_INSTANCE;
        }

        public static ClearNode create() {
            return new ClearNodeGen();
        }

        @GeneratedBy(DictBuiltins.ClearNode.class)
        public static final class ClearNodeGen extends ClearNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of the cache list, with the newest entry first. It is only meaningful while bit
             * 0b1 is set and is cleared to null on the switch to uncached.
             */
            @Child private Clear0Data clear0_cache;
            @Child private GetDictStorageNode clear1_getStorage_;
            /**
             * Storage setter for the uncached path, inserted together with clear1_getStorage_
             * during the switch.
             */
            @Child private SetDictStorageNode clear1_setStorage_;

            private ClearNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object selfValueObject) {
                int state_ = this.state_;
                if (state_ != 0 && selfValueObject instanceof PDict) {
                    PDict selfValue_ = (PDict) selfValueObject;
                    if ((state_ & 0b1) != 0) {
                        for (Clear0Data s = clear0_cache; s != null; s = s.next_) {
                            // The first entry whose library accepts this dict's storage handles
                            // the call. Each entry bundles its own getter, library and setter.
                            if (s.lib_.accepts(s.getStorage_.execute(selfValue_))) {
                                return DictBuiltins.ClearNode.clear(selfValue_, s.getStorage_, s.lib_, s.setStorage_);
                            }
                        }
                    }
                    if ((state_ & 0b10) != 0) {
                        // Reached only when no cache entry matched or none exist, and only if the
                        // node has already switched to the uncached library.
                        return clear1Boundary(state_, selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValueObject);
            }

            @TruffleBoundary
            private Object clear1Boundary(int state_0, PDict selfValue_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    HashingStorageLibrary lib = HASHING_STORAGE_LIBRARY_.getUncached(clear1_getStorage_.execute(selfValue_));
                    return DictBuiltins.ClearNode.clear(selfValue_, clear1_getStorage_, lib, clear1_setStorage_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private PDict executeAndSpecialize(Object selfValueObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    PDict selfValue_;
                    if (!(selfValueObject instanceof PDict)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValueObject);
                    } else {
                        selfValue_ = (PDict) selfValueObject;
                    }
                    // The cache may only grow while the uncached specialization has not been
                    // chosen.
                    if (exclude_ == 0) {
                        int count1_ = 0;
                        Clear0Data s_ = this.clear0_cache;
                        if ((state_ & 0b1) != 0) {
                            {
                                // Looks for an existing entry that accepts this storage, counting
                                // the entries passed. This handles an entry added by another
                                // thread while the lock was awaited.
                                while (s_ != null) {
                                    if (s_.lib_.accepts(s_.getStorage_.execute(selfValue_))) {
                                        break;
                                    }
                                    s_ = s_.next_;
                                    count1_++;
                                }
                            }
                        }
                        if (s_ == null) {
                            // A new entry is added only while fewer than three exist. For example,
                            // with entries for storage kinds A, B and C, a dict with kind D walks
                            // all three, leaves count1_ at 3 with s_ null, and falls through to
                            // the uncached switch.
                            if (count1_ < (3)) {
                                // The new entry points to the old head and is adopted as a child
                                // of this node before its own children are inserted and before it
                                // is published as the new head.
                                s_ = super.insert(new Clear0Data(clear0_cache));
                                s_.getStorage_ = s_.insertAccessor(GetDictStorageNode.create());
                                // The library is created for the storage returned by the entry's
                                // own getter, so that entry accepts that storage kind.
                                s_.lib_ = s_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(s_.getStorage_.execute(selfValue_))));
                                s_.setStorage_ = s_.insertAccessor(SetDictStorageNode.create());
                                this.clear0_cache = s_;
                                this.state_ = state_ = state_ | 0b1;
                            }
                        }
                        // A non-null s_ is either a matching entry or the one just added. Both are
                        // used directly after the lock is released.
                        if (s_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return DictBuiltins.ClearNode.clear(selfValue_, s_.getStorage_, s_.lib_, s_.setStorage_);
                        }
                    }
                    HashingStorageLibrary lib = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        // Getter and setter are inserted as children before the state changes, so
                        // the fast path finds them once bit 0b10 is visible.
                        clear1_getStorage_ = (GetDictStorageNode) super.insert(GetDictStorageNode.create());
                        lib = HASHING_STORAGE_LIBRARY_.getUncached(clear1_getStorage_.execute(selfValue_));
                        clear1_setStorage_ = (SetDictStorageNode) super.insert(SetDictStorageNode.create());
                        this.exclude_ = exclude_ = exclude_ | 0b1;
                        // Drops every cache entry, since bit 0b1 is cleared next and excluded for
                        // good.
                        this.clear0_cache = null;
                        state_ = state_ & 0xfffffffe;
                        this.state_ = state_ = state_ | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return DictBuiltins.ClearNode.clear(selfValue_, clear1_getStorage_, lib, clear1_setStorage_);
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
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Counts as monomorphic only with a single active bit and at most one cache
                    // entry. Two or more cached entries make the node POLYMORPHIC even though only
                    // bit 0b1 is set.
                    if ((state_ & (state_ - 0b1)) == 0) {
                        Clear0Data s = this.clear0_cache;
                        if (s == null || s.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(DictBuiltins.ClearNode.class)
            private static final class Clear0Data extends Node {

                /**
                 * Link to the next older entry, or null at the tail.
                 */
                @Node.Child Clear0Data next_;
                @Child GetDictStorageNode getStorage_;
                @Child HashingStorageLibrary lib_;
                @Child SetDictStorageNode setStorage_;

                Clear0Data(Clear0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Inserts a child node into this cache entry.
                 */
                <T extends Node> T insertAccessor(T node) {
                    // Node.insert is protected, so the enclosing node cannot call it on an entry
                    // directly. This wrapper lets it attach children under the entry.
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so that the entry is not counted as a node of its own when
                    // costs are summed; the enclosing node's getCost describes the cache instead.
                    return NodeCost.NONE;
                }
            }
        }
    }
}
