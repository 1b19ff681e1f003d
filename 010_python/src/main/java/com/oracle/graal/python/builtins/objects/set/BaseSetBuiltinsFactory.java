/*
 * Builds the self-specializing nodes behind the base set builtins: repr, iteration, length,
 * reduce, equality, membership, subset, superset, disjointness and the four ordering comparisons,
 * plus the key converter used by membership. A singleton factory per node hands out fresh,
 * unspecialized instances. Each node keeps a volatile state_ bitmask of active variants and, where
 * needed, an exclude_ mask of cached variants it has given up for good. execute reads state_ once
 * and tries the active variants in order; if none matches, it deoptimizes into
 * executeAndSpecialize, which under the node lock picks a variant, installs its libraries and
 * child nodes, updates the masks, and then calls the BaseSetBuiltins method after releasing the
 * lock.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(BaseSetBuiltins.class)
public final class BaseSetBuiltinsFactory {

    /**
     * Resolved once for the class and shared by every node below. create(receiver) yields a cached
     * library bound to that receiver's export, getUncached() yields a library that dispatches on
     * each call, and createDispatched(limit) yields one that caches up to limit receiver kinds by
     * itself.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used on the storage returned by getDictStorage() rather than on the set object, so the
     * cached variants below key on the storage kind inside a set, not on the set's class.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Returns the thirteen builtin factories in a fixed order. ConvertKeyNodeGen is not in the
     * list; in this code it is created only as a child of the membership node.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{BaseReprNodeFactory.getInstance(), BaseIterNodeFactory.getInstance(),
                BaseLenNodeFactory.getInstance(), BaseReduceNodeFactory.getInstance(), BaseEqNodeFactory.getInstance(),
                BaseContainsNodeFactory.getInstance(), BaseIsSubsetNodeFactory.getInstance(),
                BaseIsSupersetNodeFactory.getInstance(), BaseIsDisjointNodeFactory.getInstance(),
                BaseLessEqualNodeFactory.getInstance(), BaseGreaterEqualNodeFactory.getInstance(),
                BaseLessThanNodeFactory.getInstance(), BaseGreaterThanNodeFactory.getInstance()});
    }

    /**
     * Stateless singleton factory for the repr node. It accepts no construction arguments, and
     * each create call returns a new node whose state_ is zero, so the node specializes on its
     * first execution.
     */
    @GeneratedBy(BaseSetBuiltins.BaseReprNode.class)
    public static final class BaseReprNodeFactory implements NodeFactory<BaseSetBuiltins.BaseReprNode> {

        private static final BaseReprNodeFactory BASE_REPR_NODE_FACTORY_INSTANCE = new BaseReprNodeFactory();

        private BaseReprNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseReprNode> getNodeClass() {
            return BaseSetBuiltins.BaseReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, matching the single receiver argument that execute takes.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature: the only way to build this node is with no arguments,
            // which createNode enforces.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseReprNode createNode(Object... arguments) {
            // A non-empty argument array raises IllegalArgumentException, so construction data
            // passed by mistake fails instead of being silently ignored.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Public here, unlike the other factories, whose getInstance methods are protected.
         */
        public static NodeFactory<BaseSetBuiltins.BaseReprNode> getInstance() {
            return BASE_REPR_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseReprNode create() {
            return new BaseReprNodeGen();
        }

        /**
         * repr node with two variants. Bit 0b1 is a list of at most two cached entries, each bound
         * to a set's object library and its storage library. Bit 0b10 is a single uncached entry
         * that keeps its own profile, __repr__ lookup and name node but fetches both libraries
         * uncached on every call.
         */
        @GeneratedBy(BaseSetBuiltins.BaseReprNode.class)
        public static final class BaseReprNodeGen extends BaseSetBuiltins.BaseReprNode {

            // one bit per active specialization
            @CompilationFinal private volatile int state_;
            // one bit per cached specialization replaced by its uncached variant
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of the cached-entry list. New entries are pushed in front, so the most recently
             * added receiver kind is tried first.
             */
            @Child private Repr0Data repr0_cache;
            /**
             * Assigned only when the uncached variant is installed; it holds the child nodes that
             * the uncached path still needs between calls.
             */
            @Child private Repr1Data repr1_cache;

            private BaseReprNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object argValue) {
                // Reads the volatile mask once, so every test in this call sees the same snapshot
                // even if another thread specializes the node concurrently.
                int stateValue = state_;
                // A zero mask means nothing is installed yet. A non-PBaseSet argument matches no
                // variant and reaches executeAndSpecialize, which throws for it.
                if (stateValue != 0 && argValue instanceof PBaseSet) {
                    PBaseSet argValue_ = (PBaseSet) argValue;
                    if ((stateValue & 0b1) != 0) {
                        Repr0Data s1_ = repr0_cache;
                        // The list never grows past two entries, which keeps the unrolled loop
                        // that @ExplodeLoop produces small.
                        while (s1_ != null) {
                            // Both libraries must accept: the set object and its current storage.
                            // A set whose storage kind differs from the one seen at caching fails
                            // here and moves on to the next entry.
                            if ((s1_.lib_.accepts(argValue_)) && (s1_.hlib_.accepts(argValue_.getDictStorage()))) {
                                return BaseSetBuiltins.BaseReprNode.repr(frameValue, argValue_, s1_.isBuiltinClass_, s1_.repr_, s1_.getNameNode_, s1_.lib_, s1_.hlib_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((stateValue & 0b10) != 0) {
                        Repr1Data s2_ = repr1_cache;
                        if (s2_ != null) {
                            // Makes this node the current encapsulating node while the uncached
                            // libraries run; the finally restores the previous node, so outer
                            // callers see their own node again after the call.
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                // Fetched on every call instead of stored: the uncached entry
                                // holds only nodes, not libraries.
                                PythonObjectLibrary lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                HashingStorageLibrary hlib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return BaseSetBuiltins.BaseReprNode.repr(frameValue, argValue_, s2_.isBuiltinClass_, s2_.repr_, s2_.getNameNode_, lib__, hlib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                    }
                }
                // No active variant matched. Compiled code is invalidated because the state is
                // about to change, and specialization then runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argValue);
            }

            /**
             * Runs under the node lock. It re-reads both masks, reuses or adds a cached entry, or
             * switches to the uncached variant, then releases the lock before calling repr, so the
             * repr body never runs while the lock is held.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object argValue) {
                Lock lock = getLock();
                // Tracks whether the finally still owes an unlock: each success path unlocks
                // before it invokes the builtin, while an exception thrown during specialization
                // leaves the lock held for the finally to release.
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    // Only PBaseSet receivers are supported. Anything else raises
                    // UnsupportedSpecializationException, carrying the offending argument.
                    if (!(argValue instanceof PBaseSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {argValue});
                    }
                    PBaseSet argValue_ = (PBaseSet) argValue;
                    // exclude stays zero until the uncached variant is chosen; after that, no
                    // cached entry is built again for this node.
                    if (exclude == 0) {
                        int count1_ = 0;
                        Repr0Data s1_ = repr0_cache;
                        if ((stateValue & 0b1) != 0) {
                            // Walks the list and counts entries that reject this set; when the
                            // walk ends, s1_ is either the accepting entry or null, and count1_ is
                            // the number of rejecting entries.
                            while (s1_ != null && (!s1_.lib_.accepts(argValue_) || !s1_.hlib_.accepts(argValue_.getDictStorage()))) {
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // At most two cached entries. With an empty list count1_ is 0 and the
                        // first entry is built; with two entries that both reject, count1_ is 2,
                        // nothing is added, and control falls through to the uncached variant.
                        if (s1_ == null && count1_ < 2) {
                            // The new entry links to the current head and becomes the new head;
                            // insert adopts it as a child so its own children get a parent.
                            s1_ = super.insert(new Repr0Data(repr0_cache));
                            s1_.isBuiltinClass_ = s1_.insertAccessor(IsBuiltinClassProfile.create());
                            s1_.repr_ = s1_.insertAccessor(LookupAndCallUnaryNode.create("__repr__"));
                            s1_.getNameNode_ = s1_.insertAccessor(TypeNodes.GetNameNode.create());
                            // The libraries are created for this particular set and storage, so
                            // the entry later accepts only receivers of the same kinds.
                            s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(argValue_));
                            s1_.hlib_ = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(argValue_.getDictStorage()));
                            // The head is published before the state bit, so a fast-path reader
                            // that sees bit 0b1 also finds the entry.
                            repr0_cache = s1_;
                            state_ = stateValue = stateValue | 0b1;
                        }
                        // s1_ is non-null either because an existing entry accepted the set or
                        // because one was just built.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.BaseReprNode.repr(frameValue, argValue_, s1_.isBuiltinClass_, s1_.repr_, s1_.getNameNode_, s1_.lib_, s1_.hlib_);
                        }
                    }
                    HashingStorageLibrary hlib__ = null;
                    PythonObjectLibrary lib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        // Reached once the list is full: a single uncached entry replaces the
                        // whole list.
                        Repr1Data s2_ = super.insert(new Repr1Data());
                        s2_.isBuiltinClass_ = s2_.insertAccessor(IsBuiltinClassProfile.create());
                        s2_.repr_ = s2_.insertAccessor(LookupAndCallUnaryNode.create("__repr__"));
                        s2_.getNameNode_ = s2_.insertAccessor(TypeNodes.GetNameNode.create());
                        lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        hlib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        repr1_cache = s2_;
                        // exclude bit 0b1 and the dropped list make the switch permanent. The
                        // state bits move from cached to uncached: 0b1 becomes 0b10.
                        exclude_ = exclude = exclude | 0b1;
                        repr0_cache = null;
                        // 0xfffffffe clears bit 0 only and keeps every other bit.
                        stateValue = (stateValue & 0xfffffffe);
                        state_ = stateValue = stateValue | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return BaseSetBuiltins.BaseReprNode.repr(frameValue, argValue_, s2_.isBuiltinClass_, s2_.repr_, s2_.getNameNode_, lib__, hlib__);
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                } finally {
                    // Unlocks only if no success path already did; this is the path taken when an
                    // exception escapes during specialization.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED for an empty mask, MONOMORPHIC when exactly one bit is set and the
             * cached list has at most one entry, POLYMORPHIC otherwise.
             */
            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so it is zero only when exactly one bit
                // is set: 0b10 & 0b01 = 0, while 0b11 & 0b10 = 0b10.
                if ((stateValue & (stateValue - 1)) == 0) {
                    Repr0Data s1_ = repr0_cache;
                    // With only bit 0b10 set the list has been dropped and s1_ is null, which also
                    // counts as monomorphic.
                    if ((s1_ == null || s1_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cached repr entry: a link to the next entry plus the nodes and libraries passed
             * to repr. As a Node it is adopted into the tree, so its children are adopted as well.
             */
            @GeneratedBy(BaseSetBuiltins.BaseReprNode.class)
            private static final class Repr0Data extends Node {

                @Child Repr0Data next_;
                @Child IsBuiltinClassProfile isBuiltinClass_;
                @Child LookupAndCallUnaryNode repr_;
                @Child TypeNodes.GetNameNode getNameNode_;
                @Child PythonObjectLibrary lib_;
                @Child HashingStorageLibrary hlib_;

                Repr0Data(Repr0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * The holder reports NONE because the owning node reports the cost for the whole
                 * specialization.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the owning node can adopt children into
                    // this holder from outside the class.
                    return super.insert(node);
                }
            }

            /**
             * Holder for the uncached repr variant. It has no library fields and no list link,
             * since the libraries are fetched uncached on each call and there is only ever one
             * such entry.
             */
            @GeneratedBy(BaseSetBuiltins.BaseReprNode.class)
            private static final class Repr1Data extends Node {

                @Child IsBuiltinClassProfile isBuiltinClass_;
                @Child LookupAndCallUnaryNode repr_;
                @Child TypeNodes.GetNameNode getNameNode_;

                Repr1Data() {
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

    /**
     * Factory for the iteration node, with the same zero-argument contract as the repr factory;
     * its getInstance is protected.
     */
    @GeneratedBy(BaseSetBuiltins.BaseIterNode.class)
    protected static final class BaseIterNodeFactory implements NodeFactory<BaseSetBuiltins.BaseIterNode> {

        private static final BaseIterNodeFactory BASE_ITER_NODE_FACTORY_INSTANCE = new BaseIterNodeFactory();

        private BaseIterNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseIterNode> getNodeClass() {
            return BaseSetBuiltins.BaseIterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One execution child for the set that is iterated.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseIterNode createNode(Object... arguments) {
            // Rejects any construction arguments, as the node has no parameters.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseIterNode> getInstance() {
            return BASE_ITER_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseIterNode create() {
            return new BaseIterNodeGen();
        }

        /**
         * Iteration node with two variants around doBaseSet: bit 0b1 keeps one storage library for
         * the first storage kind seen, and bit 0b10 uses an uncached library looked up for the
         * actual storage inside a TruffleBoundary method.
         */
        @GeneratedBy(BaseSetBuiltins.BaseIterNode.class)
        protected static final class BaseIterNodeGen extends BaseSetBuiltins.BaseIterNode {

            /**
             * Bit 0b1 marks the cached storage library, bit 0b10 the uncached boundary path.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * A single cached library rather than a list, so only the storage kind present at
             * first specialization stays on the cached path.
             */
            @Child private HashingStorageLibrary baseSet0_lib_;

            private BaseIterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argValue) {
                int stateValue = state_;
                if (stateValue != 0 && argValue instanceof PBaseSet) {
                    PBaseSet argValue_ = (PBaseSet) argValue;
                    // The cached library must still accept the storage; a set with another storage
                    // kind falls through to the uncached bit or to specialization.
                    if (((stateValue & 0b1) != 0) && ((baseSet0_lib_.accepts(argValue_.getDictStorage())))) {
                        return doBaseSet(argValue_, baseSet0_lib_);
                    }
                    if ((stateValue & 0b10) != 0) {
                        // The uncached call goes through a boundary method, so the uncached
                        // library's dispatch is not compiled into this node's compiled code.
                        return baseSet1Boundary(stateValue, argValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object baseSet1Boundary(int stateValue, PBaseSet argValue_) {
                EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulatingNode_.set(this);
                try {
                    HashingStorageLibrary baseSet1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(argValue_.getDictStorage());
                    return doBaseSet(argValue_, baseSet1_lib__);
                } finally {
                    encapsulatingNode_.set(prev_);
                }
            }

            private Object executeAndSpecialize(Object argValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (!(argValue instanceof PBaseSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {argValue});
                    }
                    PBaseSet argValue_ = (PBaseSet) argValue;
                    if (exclude == 0) {
                        boolean baseSet0_duplicateFound_ = false;
                        // If the cached library exists and accepts this storage, the existing
                        // cache serves the call; that match is what the duplicate flag records.
                        if (((stateValue & 0b1) != 0) && (baseSet0_lib_.accepts(argValue_.getDictStorage()))) {
                            baseSet0_duplicateFound_ = true;
                        }
                        // A library is built only if none exists yet. An existing one that rejects
                        // this storage means the single slot is used up.
                        if (!baseSet0_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                            baseSet0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(argValue_.getDictStorage()));
                            state_ = stateValue = stateValue | 0b1;
                            baseSet0_duplicateFound_ = true;
                        }
                        if (baseSet0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doBaseSet(argValue_, baseSet0_lib_);
                        }
                    }
                    // A later storage kind switches the node to uncached. Trace: the first call
                    // caches kind A, giving state 0b1; a call with kind B finds A's library
                    // rejecting, cannot build a second, and lands here, giving state 0b10 and
                    // exclude 0b1.
                    HashingStorageLibrary baseSet1_lib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        baseSet1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(argValue_.getDictStorage());
                        exclude_ = exclude = exclude | 0b1;
                        // Clearing bit 0 keeps the fast path from trying the cached library again;
                        // baseSet0_lib_ itself is left in place.
                        stateValue = (stateValue & 0xfffffffe);
                        state_ = stateValue = stateValue | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doBaseSet(argValue_, baseSet1_lib__);
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // With no list in this node, a single set bit is enough for MONOMORPHIC.
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Factory for the length node; creation takes no arguments, and getInstance is protected.
     */
    @GeneratedBy(BaseSetBuiltins.BaseLenNode.class)
    protected static final class BaseLenNodeFactory implements NodeFactory<BaseSetBuiltins.BaseLenNode> {

        private static final BaseLenNodeFactory BASE_LEN_NODE_FACTORY_INSTANCE = new BaseLenNodeFactory();

        private BaseLenNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseLenNode> getNodeClass() {
            return BaseSetBuiltins.BaseLenNode.class;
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
        public BaseSetBuiltins.BaseLenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseLenNode> getInstance() {
            return BASE_LEN_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseLenNode create() {
            return new BaseLenNodeGen();
        }

        /**
         * Length node specialized the same way as iteration: one cached storage library under bit
         * 0b1, then an uncached lookup inside a boundary method under bit 0b10.
         */
        @GeneratedBy(BaseSetBuiltins.BaseLenNode.class)
        protected static final class BaseLenNodeGen extends BaseSetBuiltins.BaseLenNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Bound to the storage of the first set measured; later sets must have storage this
             * library accepts.
             */
            @Child private HashingStorageLibrary len0_lib_;

            private BaseLenNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argValue) {
                int stateValue = state_;
                if (stateValue != 0 && argValue instanceof PBaseSet) {
                    PBaseSet argValue_ = (PBaseSet) argValue;
                    // Checks only the storage kind; the set object itself needs no library here.
                    if (((stateValue & 0b1) != 0) && ((len0_lib_.accepts(argValue_.getDictStorage())))) {
                        return BaseSetBuiltins.BaseLenNode.len(argValue_, len0_lib_);
                    }
                    if ((stateValue & 0b10) != 0) {
                        // The uncached path goes through len1Boundary, so it runs outside compiled
                        // code.
                        return len1Boundary(stateValue, argValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object len1Boundary(int stateValue, PBaseSet argValue_) {
                EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulatingNode_.set(this);
                try {
                    HashingStorageLibrary len1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(argValue_.getDictStorage());
                    return BaseSetBuiltins.BaseLenNode.len(argValue_, len1_lib__);
                } finally {
                    encapsulatingNode_.set(prev_);
                }
            }

            /**
             * This typed int entry point is not served by the node; reaching it raises an internal
             * error through shouldNotReachHere, so calls go through execute.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Declared to return int, so the value of BaseLenNode.len is assignable to int, and
             * execute returns it as an Object.
             */
            private int executeAndSpecialize(Object argValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (!(argValue instanceof PBaseSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {argValue});
                    }
                    PBaseSet argValue_ = (PBaseSet) argValue;
                    if (exclude == 0) {
                        boolean len0_duplicateFound_ = false;
                        // An existing cached library that accepts the storage is reused without
                        // touching the state.
                        if (((stateValue & 0b1) != 0) && (len0_lib_.accepts(argValue_.getDictStorage()))) {
                            len0_duplicateFound_ = true;
                        }
                        // A second library is never created: with bit 0b1 already set and a
                        // rejecting library, this test fails and control falls to the uncached
                        // variant.
                        if (!len0_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                            len0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(argValue_.getDictStorage()));
                            state_ = stateValue = stateValue | 0b1;
                            len0_duplicateFound_ = true;
                        }
                        if (len0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.BaseLenNode.len(argValue_, len0_lib_);
                        }
                    }
                    // Second storage kind: the node moves to the uncached lookup for all later
                    // calls, whatever their storage.
                    HashingStorageLibrary len1_lib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        len1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(argValue_.getDictStorage());
                        exclude_ = exclude = exclude | 0b1;
                        // Drops bit 0 before adding bit 1, so the state goes from 0b1 to 0b10.
                        stateValue = (stateValue & 0xfffffffe);
                        state_ = stateValue = stateValue | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return BaseSetBuiltins.BaseLenNode.len(argValue_, len1_lib__);
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Factory for the reduce node; zero-argument creation with a protected getInstance.
     */
    @GeneratedBy(BaseSetBuiltins.BaseReduceNode.class)
    protected static final class BaseReduceNodeFactory implements NodeFactory<BaseSetBuiltins.BaseReduceNode> {

        private static final BaseReduceNodeFactory BASE_REDUCE_NODE_FACTORY_INSTANCE = new BaseReduceNodeFactory();

        private BaseReduceNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseReduceNode> getNodeClass() {
            return BaseSetBuiltins.BaseReduceNode.class;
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
        public BaseSetBuiltins.BaseReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseReduceNode> getInstance() {
            return BASE_REDUCE_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseReduceNode create() {
            return new BaseReduceNodeGen();
        }

        /**
         * Reduce node with two variants: bit 0b1 caches a storage library for the set's storage
         * and an object library for the set, both bound to the first set seen; bit 0b10 fetches
         * both uncached on each call, inline and without a boundary method.
         */
        @GeneratedBy(BaseSetBuiltins.BaseReduceNode.class)
        protected static final class BaseReduceNodeGen extends BaseSetBuiltins.BaseReduceNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Bound to the storage of the first reduced set.
             */
            @Child private HashingStorageLibrary reduce0_lib_;
            /**
             * Bound to the first reduced set itself; both this and the storage library must accept
             * for the cached path.
             */
            @Child private PythonObjectLibrary reduce0_plib_;

            private BaseReduceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argValue) {
                int stateValue = state_;
                if (stateValue != 0 && argValue instanceof PBaseSet) {
                    PBaseSet argValue_ = (PBaseSet) argValue;
                    // Both guards must hold, on storage kind and on set kind; either mismatch
                    // sends the call to the uncached bit if it is present, or to specialization.
                    if (((stateValue & 0b1) != 0) && ((reduce0_lib_.accepts(argValue_.getDictStorage()))) && ((reduce0_plib_.accepts(argValue_)))) {
                        return reduce(frameValue, argValue_, reduce0_lib_, reduce0_plib_);
                    }
                    if ((stateValue & 0b10) != 0) {
                        // The uncached call runs with this node as the encapsulating node and
                        // restores the previous one afterwards.
                        EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulatingNode_.set(this);
                        try {
                            HashingStorageLibrary reduce1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            PythonObjectLibrary reduce1_plib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            return reduce(frameValue, argValue_, reduce1_lib__, reduce1_plib__);
                        } finally {
                            encapsulatingNode_.set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object argValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (!(argValue instanceof PBaseSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {argValue});
                    }
                    PBaseSet argValue_ = (PBaseSet) argValue;
                    if (exclude == 0) {
                        boolean reduce0_duplicateFound_ = false;
                        // Both cached libraries must accept before the existing variant is reused.
                        if (((stateValue & 0b1) != 0) && (reduce0_lib_.accepts(argValue_.getDictStorage())) && (reduce0_plib_.accepts(argValue_))) {
                            reduce0_duplicateFound_ = true;
                        }
                        // The pair of libraries is created together and only once; state bit 0b1
                        // is set after both are in place.
                        if (!reduce0_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                            reduce0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(argValue_.getDictStorage()));
                            reduce0_plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(argValue_));
                            state_ = stateValue = stateValue | 0b1;
                            reduce0_duplicateFound_ = true;
                        }
                        if (reduce0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return reduce(frameValue, argValue_, reduce0_lib_, reduce0_plib_);
                        }
                    }
                    // The cached pair rejected this set and there is no room for another, so the
                    // uncached variant takes over for all later calls.
                    PythonObjectLibrary reduce1_plib__ = null;
                    HashingStorageLibrary reduce1_lib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        reduce1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        reduce1_plib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        exclude_ = exclude = exclude | 0b1;
                        // Clears bit 0 and sets bit 1, so the cached pair is no longer tried.
                        stateValue = (stateValue & 0xfffffffe);
                        state_ = stateValue = stateValue | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return reduce(frameValue, argValue_, reduce1_lib__, reduce1_plib__);
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Factory for the set equality node; two execution children, one per operand.
     */
    @GeneratedBy(BaseSetBuiltins.BaseEqNode.class)
    protected static final class BaseEqNodeFactory implements NodeFactory<BaseSetBuiltins.BaseEqNode> {

        private static final BaseEqNodeFactory BASE_EQ_NODE_FACTORY_INSTANCE = new BaseEqNodeFactory();

        private BaseEqNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseEqNode> getNodeClass() {
            return BaseSetBuiltins.BaseEqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one for each operand of the comparison.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseEqNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseEqNode> getInstance() {
            return BASE_EQ_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseEqNode create() {
            return new BaseEqNodeGen();
        }

        /**
         * Equality with three variants: bit 0b1 compares two sets using a storage library cached
         * on the left operand's storage, bit 0b10 does the same with an uncached library, and bit
         * 0b100 is the doGeneric fallback for every pair that is not two PBaseSet values.
         */
        @GeneratedBy(BaseSetBuiltins.BaseEqNode.class)
        protected static final class BaseEqNodeGen extends BaseSetBuiltins.BaseEqNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Created together with the cached library; the uncached variant gets its own profile
             * in setSameType1_hasFrame_, so the two variants never share branch statistics.
             */
            @CompilationFinal private ConditionProfile setSameType0_hasFrame_;
            @Child private HashingStorageLibrary setSameType0_lib_;
            @CompilationFinal private ConditionProfile setSameType1_hasFrame_;

            private BaseEqNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                // (stateValue & 0b11) != 0 asks whether either set-pair variant is active; only
                // then are the operands type-checked.
                if (((stateValue & 0b11) != 0) && (arg0Value instanceof PBaseSet)) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if (arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        // Only the left operand's storage is guarded; the right set reaches
                        // doSetSameType without any library check.
                        if (((stateValue & 0b1) != 0) && ((setSameType0_lib_.accepts(arg0Value_.getDictStorage())))) {
                            return BaseSetBuiltins.BaseEqNode.doSetSameType(frameValue, arg0Value_, arg1Value_, setSameType0_hasFrame_, setSameType0_lib_);
                        }
                        if ((stateValue & 0b10) != 0) {
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                HashingStorageLibrary setSameType1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return BaseSetBuiltins.BaseEqNode.doSetSameType(frameValue, arg0Value_, arg1Value_, setSameType1_hasFrame_, setSameType1_lib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                    }
                }
                // The fallback runs only when bit 0b100 is set and fallbackGuard_ holds. Two sets
                // rejected by the cached library fail that guard and go to specialization instead.
                if ((stateValue & 0b100) != 0 && fallbackGuard_(stateValue, arg0Value, arg1Value)) {
                    return BaseSetBuiltins.BaseEqNode.doGeneric(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * None of the primitive executeBool overloads are served by this node; each one raises
             * an internal error through shouldNotReachHere if it is reached.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Picks a variant: two PBaseSet operands take the cached or uncached same-type path,
             * and any other pair installs the doGeneric fallback and runs it.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PBaseSet) {
                        PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            if (exclude == 0) {
                                boolean setSameType0_duplicateFound_ = false;
                                // Reuse test for the single cached library, keyed on the left
                                // operand's storage.
                                if (((stateValue & 0b1) != 0) && (setSameType0_lib_.accepts(arg0Value_.getDictStorage()))) {
                                    setSameType0_duplicateFound_ = true;
                                }
                                if (!setSameType0_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                                    // Profile and library are assigned before bit 0b1 becomes
                                    // visible, so the fast path never sees a half-built variant.
                                    setSameType0_hasFrame_ = ConditionProfile.createBinaryProfile();
                                    setSameType0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    state_ = stateValue = stateValue | 0b1;
                                    setSameType0_duplicateFound_ = true;
                                }
                                if (setSameType0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return BaseSetBuiltins.BaseEqNode.doSetSameType(frameValue, arg0Value_, arg1Value_, setSameType0_hasFrame_, setSameType0_lib_);
                                }
                            }
                            // The left storage kind differs from the cached one, so the node moves
                            // permanently to the uncached library. Bit 0b100, if already set, is
                            // kept.
                            HashingStorageLibrary setSameType1_lib__ = null;
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                setSameType1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                setSameType1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                exclude_ = exclude = exclude | 0b1;
                                // Clears bit 0 before bit 1 is set; for example state 0b101
                                // becomes 0b110.
                                stateValue = (stateValue & 0xfffffffe);
                                state_ = stateValue = stateValue | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return BaseSetBuiltins.BaseEqNode.doSetSameType(frameValue, arg0Value_, arg1Value_, setSameType1_hasFrame_, setSameType1_lib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                    }
                    // Reached for any pair in which at least one side is not a PBaseSet. The
                    // fallback bit is added without clearing others, so the state can be, for
                    // example, 0b101.
                    state_ = stateValue = stateValue | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return BaseSetBuiltins.BaseEqNode.doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // Counts state bits only; this node keeps no lists, so one set bit means
                // MONOMORPHIC.
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * True for any pair that is not two sets. The 0b10 test would also admit two sets, but
             * with bit 0b10 active such pairs already returned from the uncached branch. Example:
             * with state 0b101, a set and an int give true and doGeneric runs, while two sets
             * whose left storage the cached library rejects give false and force specialization to
             * 0b110.
             */
            private static boolean fallbackGuard_(int stateValue, Object arg0Value, Object arg1Value) {
                return (((stateValue & 0b10) != 0)) || !((arg0Value instanceof PBaseSet) && (arg1Value instanceof PBaseSet));
            }
        }
    }

    /**
     * Factory for the membership node; two execution children, for the set and the key.
     */
    @GeneratedBy(BaseSetBuiltins.BaseContainsNode.class)
    protected static final class BaseContainsNodeFactory implements NodeFactory<BaseSetBuiltins.BaseContainsNode> {

        private static final BaseContainsNodeFactory BASE_CONTAINS_NODE_FACTORY_INSTANCE = new BaseContainsNodeFactory();

        private BaseContainsNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseContainsNode> getNodeClass() {
            return BaseSetBuiltins.BaseContainsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseContainsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseContainsNode> getInstance() {
            return BASE_CONTAINS_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseContainsNode create() {
            return new BaseContainsNodeGen();
        }

        /**
         * Membership with two variants. Bit 0b1 keeps one Contains0Data entry holding a frame
         * profile, a key converter and a storage library for the set's storage; bit 0b10 keeps a
         * profile and a converter in fields and uses an uncached storage library. Only the set is
         * type-checked; the key is passed through untouched to contains.
         */
        @GeneratedBy(BaseSetBuiltins.BaseContainsNode.class)
        protected static final class BaseContainsNodeGen extends BaseSetBuiltins.BaseContainsNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Single entry, not a list; there is no next link in Contains0Data.
             */
            @Child private Contains0Data contains0_cache;
            /**
             * Fields of the uncached variant. They are created once when it is installed and
             * reused on every later call, unlike the library, which is looked up each time.
             */
            @CompilationFinal private ConditionProfile contains1_hasFrame_;
            @Child private BaseSetBuiltins.ConvertKeyNode contains1_conv_;

            private BaseContainsNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                // The key may be of any type; only the set in the first position decides which
                // variant applies.
                if (stateValue != 0 && arg0Value instanceof PBaseSet) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if ((stateValue & 0b1) != 0) {
                        Contains0Data s1_ = contains0_cache;
                        // Only the storage library is checked; the converter in the entry handles
                        // whatever key arrives.
                        if ((s1_ != null) && (s1_.lib_.accepts(arg0Value_.getDictStorage()))) {
                            return contains(frameValue, arg0Value_, arg1Value, s1_.hasFrame_, s1_.conv_, s1_.lib_);
                        }
                    }
                    if ((stateValue & 0b10) != 0) {
                        EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulatingNode_.set(this);
                        try {
                            // The uncached library comes from getUncached() with no receiver, so
                            // it dispatches on the storage at each call.
                            HashingStorageLibrary contains1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            return contains(frameValue, arg0Value_, arg1Value, contains1_hasFrame_, contains1_conv_, contains1_lib__);
                        } finally {
                            encapsulatingNode_.set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns boolean, so contains yields a value assignable to boolean, and execute
             * returns it as an Object.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    // A non-set receiver cannot be specialized; both operands are reported in the
                    // exception.
                    if (!(arg0Value instanceof PBaseSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
                    }
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if (exclude == 0) {
                        Contains0Data s1_ = contains0_cache;
                        boolean contains0_duplicateFound_ = false;
                        // With bit 0b1 set, s1_ is the existing entry and only its storage library
                        // is tested.
                        if (((stateValue & 0b1) != 0) && (s1_.lib_.accepts(arg0Value_.getDictStorage()))) {
                            contains0_duplicateFound_ = true;
                        }
                        if (!contains0_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                            // The entry is filled in completely, with profile, a fresh
                            // ConvertKeyNodeGen child and storage library, before it is published
                            // in contains0_cache and bit 0b1.
                            s1_ = super.insert(new Contains0Data());
                            s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            s1_.conv_ = s1_.insertAccessor(ConvertKeyNodeGen.create());
                            s1_.lib_ = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                            contains0_cache = s1_;
                            state_ = stateValue = stateValue | 0b1;
                            contains0_duplicateFound_ = true;
                        }
                        if (contains0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return contains(frameValue, arg0Value_, arg1Value, s1_.hasFrame_, s1_.conv_, s1_.lib_);
                        }
                    }
                    // The single cached entry rejected this storage, so the node switches to the
                    // uncached library for all later calls.
                    HashingStorageLibrary contains1_lib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        contains1_hasFrame_ = ConditionProfile.createBinaryProfile();
                        // A new converter is adopted directly by this node, because the old one
                        // went away with the dropped entry.
                        contains1_conv_ = super.insert(ConvertKeyNodeGen.create());
                        contains1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        exclude_ = exclude = exclude | 0b1;
                        // Dropping the entry detaches its converter and library; the fast path no
                        // longer reads contains0_cache once bit 0 is cleared.
                        contains0_cache = null;
                        stateValue = (stateValue & 0xfffffffe);
                        state_ = stateValue = stateValue | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return contains(frameValue, arg0Value_, arg1Value, contains1_hasFrame_, contains1_conv_, contains1_lib__);
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holder for the cached membership variant: frame profile, key converter and storage
             * library, adopted together as one child of the node.
             */
            @GeneratedBy(BaseSetBuiltins.BaseContainsNode.class)
            private static final class Contains0Data extends Node {

                @CompilationFinal ConditionProfile hasFrame_;
                @Child BaseSetBuiltins.ConvertKeyNode conv_;
                @Child HashingStorageLibrary lib_;

                Contains0Data() {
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

    /**
     * Factory for the subset node; two execution children, for the set and the other operand.
     */
    @GeneratedBy(BaseSetBuiltins.BaseIsSubsetNode.class)
    protected static final class BaseIsSubsetNodeFactory implements NodeFactory<BaseSetBuiltins.BaseIsSubsetNode> {

        private static final BaseIsSubsetNodeFactory BASE_IS_SUBSET_NODE_FACTORY_INSTANCE = new BaseIsSubsetNodeFactory();

        private BaseIsSubsetNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseIsSubsetNode> getNodeClass() {
            return BaseSetBuiltins.BaseIsSubsetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseIsSubsetNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseIsSubsetNode> getInstance() {
            return BASE_IS_SUBSET_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseIsSubsetNode create() {
            return new BaseIsSubsetNodeGen();
        }

        /**
         * Three variants, tried in order. Bit 0b1 runs isSubSet when both operands are sets, with
         * a library cached on the left operand's storage; bit 0b10 runs isSubSetGeneric with a
         * cached entry that accepts any right operand; bit 0b100 runs isSubSetGeneric with an
         * uncached library. Installing the cached generic variant excludes isSubSet, and
         * installing the uncached one excludes both earlier variants.
         */
        @GeneratedBy(BaseSetBuiltins.BaseIsSubsetNode.class)
        protected static final class BaseIsSubsetNodeGen extends BaseSetBuiltins.BaseIsSubsetNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            @CompilationFinal private ConditionProfile isSubSet_hasFrame_;
            @Child private HashingStorageLibrary isSubSet_lib_;
            /**
             * Cached entry for the generic variant; there is only one, since IsSubSetGeneric0Data
             * has no next link.
             */
            @Child private IsSubSetGeneric0Data isSubSetGeneric0_cache;
            /**
             * Child of the uncached generic variant, passed to isSubSetGeneric on every call
             * together with the profile below.
             */
            @Child private HashingCollectionNodes.GetHashingStorageNode isSubSetGeneric1_getHashingStorageNode_;
            @CompilationFinal private ConditionProfile isSubSetGeneric1_hasFrame_;

            private BaseIsSubsetNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                if (stateValue != 0 && arg0Value instanceof PBaseSet) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    // isSubSet needs the right operand to be a set as well; a non-set right
                    // operand skips straight to the generic variants.
                    if (((stateValue & 0b1) != 0) && (arg1Value instanceof PBaseSet)) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        if ((isSubSet_lib_.accepts(arg0Value_.getDictStorage()))) {
                            return BaseSetBuiltins.BaseIsSubsetNode.isSubSet(frameValue, arg0Value_, arg1Value_, isSubSet_hasFrame_, isSubSet_lib_);
                        }
                    }
                    // 0b110 covers both generic variants; they take the right operand as a plain
                    // Object.
                    if ((stateValue & 0b110) != 0) {
                        if ((stateValue & 0b10) != 0) {
                            IsSubSetGeneric0Data s2_ = isSubSetGeneric0_cache;
                            // The generic entry guards only the left operand's storage; the right
                            // operand is not checked here.
                            if ((s2_ != null) && (s2_.lib_.accepts(arg0Value_.getDictStorage()))) {
                                return BaseSetBuiltins.BaseIsSubsetNode.isSubSetGeneric(frameValue, arg0Value_, arg1Value, s2_.getHashingStorageNode_, s2_.hasFrame_, s2_.lib_);
                            }
                        }
                        if ((stateValue & 0b100) != 0) {
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                // Uncached library from getUncached(), dispatched on whatever
                                // storage each call brings.
                                HashingStorageLibrary isSubSetGeneric1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return BaseSetBuiltins.BaseIsSubsetNode.isSubSetGeneric(frameValue, arg0Value_, arg1Value, isSubSetGeneric1_getHashingStorageNode_, isSubSetGeneric1_hasFrame_, isSubSetGeneric1_lib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Tries isSubSet, then the cached generic entry, then the uncached generic variant,
             * each only while its exclude bit is clear.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (!(arg0Value instanceof PBaseSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
                    }
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    // isSubSet is eligible only while exclude bit 0b1 is clear and the right
                    // operand is also a set.
                    if ((exclude & 0b1) == 0 && (arg1Value instanceof PBaseSet)) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        boolean isSubSet_duplicateFound_ = false;
                        if (((stateValue & 0b1) != 0) && (isSubSet_lib_.accepts(arg0Value_.getDictStorage()))) {
                            isSubSet_duplicateFound_ = true;
                        }
                        // The library is bound to the left operand's storage, so a later left set
                        // with another storage kind cannot use this variant.
                        if (!isSubSet_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                            isSubSet_hasFrame_ = ConditionProfile.createBinaryProfile();
                            isSubSet_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                            state_ = stateValue = stateValue | 0b1;
                            isSubSet_duplicateFound_ = true;
                        }
                        if (isSubSet_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.BaseIsSubsetNode.isSubSet(frameValue, arg0Value_, arg1Value_, isSubSet_hasFrame_, isSubSet_lib_);
                        }
                    }
                    // Reached when the right operand is not a set, when isSubSet is excluded, or
                    // when its single cached library rejected the left storage.
                    if ((exclude & 0b10) == 0) {
                        IsSubSetGeneric0Data s2_ = isSubSetGeneric0_cache;
                        boolean isSubSetGeneric0_duplicateFound_ = false;
                        // With bit 0b10 set, s2_ is the existing entry and only its library is
                        // tested against the left storage.
                        if (((stateValue & 0b10) != 0) && (s2_.lib_.accepts(arg0Value_.getDictStorage()))) {
                            isSubSetGeneric0_duplicateFound_ = true;
                        }
                        if (!isSubSetGeneric0_duplicateFound_ && ((stateValue & 0b10) == 0)) {
                            // A new generic entry gets its own storage-node child, profile and
                            // library bound to the left operand's storage.
                            s2_ = super.insert(new IsSubSetGeneric0Data());
                            s2_.getHashingStorageNode_ = s2_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            s2_.lib_ = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                            isSubSetGeneric0_cache = s2_;
                            // Installing the cached generic entry excludes isSubSet and clears bit
                            // 0, so later set-set calls also go through isSubSetGeneric. Trace:
                            // from state 0b1, a call with a non-set right operand gives exclude
                            // 0b1 and state 0b10.
                            exclude_ = exclude = exclude | 0b1;
                            stateValue = (stateValue & 0xfffffffe);
                            state_ = stateValue = stateValue | 0b10;
                            isSubSetGeneric0_duplicateFound_ = true;
                        }
                        if (isSubSetGeneric0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.BaseIsSubsetNode.isSubSetGeneric(frameValue, arg0Value_, arg1Value, s2_.getHashingStorageNode_, s2_.hasFrame_, s2_.lib_);
                        }
                    }
                    // Both cached variants failed, so the uncached generic variant replaces them.
                    HashingStorageLibrary isSubSetGeneric1_lib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulatingNode_.set(this);
                    try {
                        isSubSetGeneric1_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                        isSubSetGeneric1_hasFrame_ = ConditionProfile.createBinaryProfile();
                        isSubSetGeneric1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        // exclude gains 0b11, and 0xfffffffc clears bits 0 and 1, so state 0b10
                        // becomes 0b100.
                        exclude_ = exclude = exclude | 0b11;
                        isSubSetGeneric0_cache = null;
                        stateValue = (stateValue & 0xfffffffc);
                        state_ = stateValue = stateValue | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return BaseSetBuiltins.BaseIsSubsetNode.isSubSetGeneric(frameValue, arg0Value_, arg1Value, isSubSetGeneric1_getHashingStorageNode_, isSubSetGeneric1_hasFrame_, isSubSetGeneric1_lib__);
                    } finally {
                        encapsulatingNode_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holder for the cached generic subset variant: storage node, frame profile and a
             * library bound to one left storage kind.
             */
            @GeneratedBy(BaseSetBuiltins.BaseIsSubsetNode.class)
            private static final class IsSubSetGeneric0Data extends Node {

                @Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child HashingStorageLibrary lib_;

                IsSubSetGeneric0Data() {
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

    /**
     * Factory for the superset node; two execution children, as in the subset node.
     */
    @GeneratedBy(BaseSetBuiltins.BaseIsSupersetNode.class)
    protected static final class BaseIsSupersetNodeFactory implements NodeFactory<BaseSetBuiltins.BaseIsSupersetNode> {

        private static final BaseIsSupersetNodeFactory BASE_IS_SUPERSET_NODE_FACTORY_INSTANCE = new BaseIsSupersetNodeFactory();

        private BaseIsSupersetNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseIsSupersetNode> getNodeClass() {
            return BaseSetBuiltins.BaseIsSupersetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseIsSupersetNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseIsSupersetNode> getInstance() {
            return BASE_IS_SUPERSET_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseIsSupersetNode create() {
            return new BaseIsSupersetNodeGen();
        }

        /**
         * Two variants. Bit 0b1 runs isSuperSet with a library cached on the right operand's
         * storage; bit 0b10 runs isSuperSetGeneric with a library dispatched with a limit of
         * three. The node has no uncached variant of its own.
         */
        @GeneratedBy(BaseSetBuiltins.BaseIsSupersetNode.class)
        protected static final class BaseIsSupersetNodeGen extends BaseSetBuiltins.BaseIsSupersetNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            @CompilationFinal private ConditionProfile isSuperSet_hasFrame_;
            @Child private HashingStorageLibrary isSuperSet_lib_;
            /**
             * Single generic entry built once; after that this node never specializes again for a
             * PBaseSet receiver.
             */
            @Child private IsSuperSetGenericData isSuperSetGeneric_cache;

            private BaseIsSupersetNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                if (stateValue != 0 && arg0Value instanceof PBaseSet) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if (((stateValue & 0b1) != 0) && (arg1Value instanceof PBaseSet)) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        // Unlike the subset node, the cached library guards the right operand's
                        // storage, from which it was created.
                        if ((isSuperSet_lib_.accepts(arg1Value_.getDictStorage()))) {
                            return BaseSetBuiltins.BaseIsSupersetNode.isSuperSet(frameValue, arg0Value_, arg1Value_, isSuperSet_hasFrame_, isSuperSet_lib_);
                        }
                    }
                    if ((stateValue & 0b10) != 0) {
                        IsSuperSetGenericData s2_ = isSuperSetGeneric_cache;
                        // No accepts check is needed: a dispatched library takes any receiver and
                        // caches receiver kinds itself up to its limit.
                        if (s2_ != null) {
                            return BaseSetBuiltins.BaseIsSupersetNode.isSuperSetGeneric(frameValue, arg0Value_, arg1Value, s2_.getHashingStorageNode_, s2_.hasFrame_, s2_.lib_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Tries isSuperSet for two sets while its exclude bit is clear; any other case
             * installs the generic entry.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (!(arg0Value instanceof PBaseSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
                    }
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if (exclude == 0 && (arg1Value instanceof PBaseSet)) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        boolean isSuperSet_duplicateFound_ = false;
                        // The existing library is reused only if it accepts the right operand's
                        // storage.
                        if (((stateValue & 0b1) != 0) && (isSuperSet_lib_.accepts(arg1Value_.getDictStorage()))) {
                            isSuperSet_duplicateFound_ = true;
                        }
                        if (!isSuperSet_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                            isSuperSet_hasFrame_ = ConditionProfile.createBinaryProfile();
                            // The library is created from the right operand's storage, so later
                            // calls are guarded on that operand too.
                            isSuperSet_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg1Value_.getDictStorage()));
                            state_ = stateValue = stateValue | 0b1;
                            isSuperSet_duplicateFound_ = true;
                        }
                        if (isSuperSet_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.BaseIsSupersetNode.isSuperSet(frameValue, arg0Value_, arg1Value_, isSuperSet_hasFrame_, isSuperSet_lib_);
                        }
                    }
                    // Built for any right operand when isSuperSet does not apply. Exclude bit 0b1
                    // and the cleared bit 0 mean set-set calls also take the generic path from now
                    // on.
                    IsSuperSetGenericData s2_ = super.insert(new IsSuperSetGenericData());
                    s2_.getHashingStorageNode_ = s2_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                    s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                    // createDispatched(3) lets the library cache up to three storage kinds by
                    // itself, so no further specialization of this node follows.
                    s2_.lib_ = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                    isSuperSetGeneric_cache = s2_;
                    exclude_ = exclude = exclude | 0b1;
                    stateValue = (stateValue & 0xfffffffe);
                    state_ = stateValue = stateValue | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return BaseSetBuiltins.BaseIsSupersetNode.isSuperSetGeneric(frameValue, arg0Value_, arg1Value, s2_.getHashingStorageNode_, s2_.hasFrame_, s2_.lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holder for the generic superset variant. Its library is dispatched, unlike the
             * receiver-bound libraries in the other holders.
             */
            @GeneratedBy(BaseSetBuiltins.BaseIsSupersetNode.class)
            private static final class IsSuperSetGenericData extends Node {

                @Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child HashingStorageLibrary lib_;

                IsSuperSetGenericData() {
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

    /**
     * Factory for the disjointness node; two execution children, for the set and the other
     * operand.
     */
    @GeneratedBy(BaseSetBuiltins.BaseIsDisjointNode.class)
    protected static final class BaseIsDisjointNodeFactory implements NodeFactory<BaseSetBuiltins.BaseIsDisjointNode> {

        private static final BaseIsDisjointNodeFactory BASE_IS_DISJOINT_NODE_FACTORY_INSTANCE = new BaseIsDisjointNodeFactory();

        private BaseIsDisjointNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseIsDisjointNode> getNodeClass() {
            return BaseSetBuiltins.BaseIsDisjointNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseIsDisjointNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseIsDisjointNode> getInstance() {
            return BASE_IS_DISJOINT_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseIsDisjointNode create() {
            return new BaseIsDisjointNodeGen();
        }

        /**
         * Eight variants in four pairs, each a cached list followed by an uncached replacement:
         * the same object on both sides (0b1/0b10); distinct sets whose right class cannot be
         * overridden (0b100/0b1000); distinct sets whose right class can be overridden
         * (0b10000/0b100000); and a right operand for which PGuards.isAnySet is false
         * (0b1000000/0b10000000). Exclude bits 0b1, 0b10, 0b100 and 0b1000 record which cached
         * list of each pair was given up.
         */
        @GeneratedBy(BaseSetBuiltins.BaseIsDisjointNode.class)
        protected static final class BaseIsDisjointNodeGen extends BaseSetBuiltins.BaseIsDisjointNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Cached list heads for the four pairs. The first three lists are capped at two
             * entries and the generic list at three; the fields ending in 1 hold what the uncached
             * variants keep.
             */
            @Child private IsDisjointSameObject0Data isDisjointSameObject0_cache;
            @CompilationFinal private ConditionProfile isDisjointSameObject1_hasFrame_;
            @Child private IsDisjointFastPath0Data isDisjointFastPath0_cache;
            @CompilationFinal private ConditionProfile isDisjointFastPath1_hasFrame_;
            @Child private IsDisjointWithOtherSet0Data isDisjointWithOtherSet0_cache;
            @Child private IsDisjointWithOtherSet1Data isDisjointWithOtherSet1_cache;
            @Child private IsDisjointGeneric0Data isDisjointGeneric0_cache;
            @Child private IsDisjointGeneric1Data isDisjointGeneric1_cache;

            private BaseIsDisjointNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                if (stateValue != 0 && (arg0Value instanceof PBaseSet)) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    // 0b111111 covers the six variants that need both operands to be sets.
                    if (((stateValue & 0b111111) != 0) && (arg1Value instanceof PBaseSet)) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        if ((stateValue & 0b1) != 0) {
                            IsDisjointSameObject0Data s1_ = isDisjointSameObject0_cache;
                            while (s1_ != null) {
                                // An entry matches only if its library accepts the storage and
                                // both operands are the same Java object.
                                if ((s1_.lib_.accepts(arg0Value_.getDictStorage())) && (arg0Value_ == arg1Value_)) {
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointSameObject(frameValue, arg0Value_, arg1Value_, s1_.hasFrame_, s1_.lib_);
                                }
                                s1_ = s1_.next_;
                            }
                        }
                        // The uncached same-object variant has only the identity guard; the
                        // library is fetched per call.
                        if ((stateValue & 0b10) != 0 && (arg0Value_ == arg1Value_)) {
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                HashingStorageLibrary isDisjointSameObject1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return BaseSetBuiltins.BaseIsDisjointNode.isDisjointSameObject(frameValue, arg0Value_, arg1Value_, isDisjointSameObject1_hasFrame_, isDisjointSameObject1_lib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                        if ((stateValue & 0b100) != 0) {
                            IsDisjointFastPath0Data s3_ = isDisjointFastPath0_cache;
                            while (s3_ != null) {
                                // cannotBeOverridden is evaluated on the right operand's lazy
                                // class through the entry's own object library, which must first
                                // accept that operand.
                                if (s3_.selfLib_.accepts(arg0Value_.getDictStorage()) && s3_.pLib_.accepts(arg1Value_)
                                                && (arg0Value_ != arg1Value_) && (PGuards.cannotBeOverridden(s3_.pLib_.getLazyPythonClass(arg1Value_)))) {
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointFastPath(frameValue, arg0Value_, arg1Value_, s3_.hasFrame_, s3_.selfLib_, s3_.pLib_);
                                }
                                s3_ = s3_.next_;
                            }
                        }
                        if ((stateValue & 0b1000) != 0) {
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                // The identity and class guards are checked inside the try; if
                                // either fails, control falls through to the next variant instead
                                // of returning.
                                if (arg0Value_ != arg1Value_) {
                                    PythonObjectLibrary isDisjointFastPath1_pLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if ((PGuards.cannotBeOverridden(isDisjointFastPath1_pLib__.getLazyPythonClass(arg1Value_)))) {
                                        HashingStorageLibrary isDisjointFastPath1_selfLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                        return BaseSetBuiltins.BaseIsDisjointNode.isDisjointFastPath(frameValue, arg0Value_, arg1Value_, isDisjointFastPath1_hasFrame_, isDisjointFastPath1_selfLib__, isDisjointFastPath1_pLib__);
                                    }
                                }
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                        if ((stateValue & 0b10000) != 0) {
                            IsDisjointWithOtherSet0Data s5_ = isDisjointWithOtherSet0_cache;
                            while (s5_ != null) {
                                // Same shape as the fast-path guard, but with the class test
                                // negated, so for two distinct sets exactly one of these two pairs
                                // applies.
                                if (s5_.selfLib_.accepts(arg0Value_.getDictStorage()) && s5_.otherLib_.accepts(arg1Value_)
                                                && (arg0Value_ != arg1Value_) && (!(PGuards.cannotBeOverridden(s5_.otherLib_.getLazyPythonClass(arg1Value_))))) {
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointWithOtherSet(frameValue, arg0Value_, arg1Value_, s5_.hasFrame_, s5_.selfLib_, s5_.otherLib_, s5_.getNextNode_, s5_.errorProfile_);
                                }
                                s5_ = s5_.next_;
                            }
                        }
                        if ((stateValue & 0b100000) != 0) {
                            IsDisjointWithOtherSet1Data s6_ = isDisjointWithOtherSet1_cache;
                            if (s6_ != null) {
                                EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulatingNode_.set(this);
                                try {
                                    if (arg0Value_ != arg1Value_) {
                                        PythonObjectLibrary otherLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        // Negated class guard: this uncached variant serves
                                        // distinct right sets whose class can be overridden.
                                        if (!(PGuards.cannotBeOverridden(otherLib__.getLazyPythonClass(arg1Value_)))) {
                                            HashingStorageLibrary selfLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                            return BaseSetBuiltins.BaseIsDisjointNode.isDisjointWithOtherSet(frameValue, arg0Value_, arg1Value_, s6_.hasFrame_, selfLib__, otherLib__, s6_.getNextNode_, s6_.errorProfile_);
                                        }
                                    }
                                } finally {
                                    encapsulatingNode_.set(prev_);
                                }
                            }
                        }
                    }
                    // The generic pair does not need arg1 to be a PBaseSet; its isAnySet guard
                    // decides.
                    if ((stateValue & 0b11000000) != 0) {
                        if ((stateValue & 0b1000000) != 0) {
                            IsDisjointGeneric0Data s7_ = isDisjointGeneric0_cache;
                            while (s7_ != null) {
                                // The right operand's library is bound to the operand's own kind,
                                // which may be any object for which isAnySet is false.
                                if (s7_.selfLib_.accepts(arg0Value_.getDictStorage()) && s7_.otherLib_.accepts(arg1Value) && !PGuards.isAnySet(arg1Value)) {
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointGeneric(frameValue, arg0Value_, arg1Value, s7_.hasFrame_, s7_.selfLib_, s7_.otherLib_, s7_.getNextNode_, s7_.errorProfile_);
                                }
                                s7_ = s7_.next_;
                            }
                        }
                        if ((stateValue & 0b10000000) != 0) {
                            IsDisjointGeneric1Data s8_ = isDisjointGeneric1_cache;
                            // Checks the isAnySet guard before setting up the encapsulating node;
                            // the libraries are fetched uncached.
                            if (s8_ != null && !PGuards.isAnySet(arg1Value)) {
                                EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulatingNode_.set(this);
                                try {
                                    HashingStorageLibrary selfLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    PythonObjectLibrary otherLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointGeneric(frameValue, arg0Value_, arg1Value, s8_.hasFrame_, selfLib__, otherLib__, s8_.getNextNode_, s8_.errorProfile_);
                                } finally {
                                    encapsulatingNode_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Tries the pairs in the same order as execute. Within each pair the cached list is
             * reused or extended while below its cap; otherwise the uncached variant replaces it,
             * provided that variant's guard holds for these operands. If no guard holds, the
             * operands are reported in UnsupportedSpecializationException.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PBaseSet) {
                        PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            if ((exclude & 0b1) == 0) {
                                int count1_ = 0;
                                IsDisjointSameObject0Data s1_ = isDisjointSameObject0_cache;
                                if ((stateValue & 0b1) != 0) {
                                    // Skips entries whose library rejects the storage or whose
                                    // identity guard fails; count1_ counts the entries skipped.
                                    while (s1_ != null && (!s1_.lib_.accepts(arg0Value_.getDictStorage()) || arg0Value_ != arg1Value_)) {
                                        s1_ = s1_.next_;
                                        count1_++;
                                    }
                                }
                                // A new same-object entry requires identical operands and fewer
                                // than two entries already present.
                                if (s1_ == null && arg0Value_ == arg1Value_ && count1_ < 2) {
                                    s1_ = super.insert(new IsDisjointSameObject0Data(isDisjointSameObject0_cache));
                                    s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    s1_.lib_ = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    isDisjointSameObject0_cache = s1_;
                                    state_ = stateValue = stateValue | 0b1;
                                }
                                if (s1_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointSameObject(frameValue, arg0Value_, arg1Value_, s1_.hasFrame_, s1_.lib_);
                                }
                            }
                            // Only the identity guard is tested here; if the operands differ, the
                            // code continues with the fast-path pair instead of switching.
                            HashingStorageLibrary isDisjointSameObject1_lib__ = null;
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                if (arg0Value_ == arg1Value_) {
                                    isDisjointSameObject1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                    isDisjointSameObject1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    // The uncached same-object variant replaces the list: exclude
                                    // gains 0b1, the list is dropped, and bit 0 gives way to bit
                                    // 1.
                                    exclude_ = exclude = exclude | 0b1;
                                    isDisjointSameObject0_cache = null;
                                    stateValue = (stateValue & 0xfffffffe);
                                    state_ = stateValue = stateValue | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointSameObject(frameValue, arg0Value_, arg1Value_, isDisjointSameObject1_hasFrame_, isDisjointSameObject1_lib__);
                                }
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                            if ((exclude & 0b10) == 0) {
                                int count3_ = 0;
                                IsDisjointFastPath0Data s3_ = isDisjointFastPath0_cache;
                                if ((stateValue & 0b100) != 0) {
                                    // An entry is skipped if either library rejects, the operands
                                    // are identical, or the right class can be overridden.
                                    while (s3_ != null && (!s3_.selfLib_.accepts(arg0Value_.getDictStorage()) || !s3_.pLib_.accepts(arg1Value_) || arg0Value_ == arg1Value_
                                                    || !PGuards.cannotBeOverridden(s3_.pLib_.getLazyPythonClass(arg1Value_)))) {
                                        s3_ = s3_.next_;
                                        count3_++;
                                    }
                                }
                                // The object library for the right operand is created and adopted
                                // before the class guard can be evaluated, since the guard needs
                                // it; it is then moved into the entry through insertAccessor.
                                if (s3_ == null && arg0Value_ != arg1Value_) {
                                    PythonObjectLibrary pLib__ = super.insert(PYTHON_OBJECT_LIBRARY_.create(arg1Value_));
                                    // Cap of two: count3_ is the number of existing entries that
                                    // rejected these operands, so a third kind is refused and the
                                    // uncached fast path below is tried.
                                    if ((PGuards.cannotBeOverridden(pLib__.getLazyPythonClass(arg1Value_))) && count3_ < 2) {
                                        s3_ = super.insert(new IsDisjointFastPath0Data(isDisjointFastPath0_cache));
                                        s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                        s3_.selfLib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                        s3_.pLib_ = s3_.insertAccessor(pLib__);
                                        isDisjointFastPath0_cache = s3_;
                                        state_ = stateValue = stateValue | 0b100;
                                    }
                                }
                                if (s3_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointFastPath(frameValue, arg0Value_, arg1Value_, s3_.hasFrame_, s3_.selfLib_, s3_.pLib_);
                                }
                            }
                            // Uncached fast path: only taken for distinct operands whose right
                            // class cannot be overridden.
                            PythonObjectLibrary isDisjointFastPath1_pLib__ = null;
                            HashingStorageLibrary isDisjointFastPath1_selfLib__ = null;
                            EncapsulatingNodeReference encapsulatingNode_1 = EncapsulatingNodeReference.getCurrent();
                            Node prev_1 = encapsulatingNode_1.set(this);
                            try {
                                if (arg0Value_ != arg1Value_) {
                                    isDisjointFastPath1_pLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if ((PGuards.cannotBeOverridden(isDisjointFastPath1_pLib__.getLazyPythonClass(arg1Value_)))) {
                                        isDisjointFastPath1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                        isDisjointFastPath1_selfLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                        // Replacing the fast-path list: exclude gains 0b10, and
                                        // 0xfffffffb clears bit 2 before bit 3 is set, so state
                                        // 0b101 becomes 0b1001.
                                        exclude_ = exclude = exclude | 0b10;
                                        isDisjointFastPath0_cache = null;
                                        stateValue = (stateValue & 0xfffffffb);
                                        state_ = stateValue = stateValue | 0b1000;
                                        lock.unlock();
                                        hasLock = false;
                                        return BaseSetBuiltins.BaseIsDisjointNode.isDisjointFastPath(frameValue, arg0Value_, arg1Value_, isDisjointFastPath1_hasFrame_, isDisjointFastPath1_selfLib__, isDisjointFastPath1_pLib__);
                                    }
                                }
                            } finally {
                                encapsulatingNode_1.set(prev_1);
                            }
                            // Pair for distinct sets whose right class can be overridden, tried
                            // while exclude bit 0b100 is clear.
                            if ((exclude & 0b100) == 0) {
                                int count5_ = 0;
                                IsDisjointWithOtherSet0Data s5_ = isDisjointWithOtherSet0_cache;
                                if ((stateValue & 0b10000) != 0) {
                                    // Entry guards mirror the fast-path ones except for the class
                                    // test, which must fail for the entry to match.
                                    while (s5_ != null && (!s5_.selfLib_.accepts(arg0Value_.getDictStorage()) || !s5_.otherLib_.accepts(arg1Value_) || arg0Value_ == arg1Value_
                                                    || PGuards.cannotBeOverridden(s5_.otherLib_.getLazyPythonClass(arg1Value_)))) {
                                        s5_ = s5_.next_;
                                        count5_++;
                                    }
                                }
                                if (s5_ == null && arg0Value_ != arg1Value_) {
                                    PythonObjectLibrary otherLib__ = super.insert(PYTHON_OBJECT_LIBRARY_.create(arg1Value_));
                                    // Negated class guard: this list serves right operands whose
                                    // class can be overridden, with a cap of two entries.
                                    if ((!(PGuards.cannotBeOverridden(otherLib__.getLazyPythonClass(arg1Value_)))) && count5_ < 2) {
                                        s5_ = super.insert(new IsDisjointWithOtherSet0Data(isDisjointWithOtherSet0_cache));
                                        s5_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                        // Each entry owns its GetNextNode and error profile, which
                                        // isDisjointWithOtherSet receives together with the two
                                        // libraries.
                                        s5_.selfLib_ = s5_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                        s5_.otherLib_ = s5_.insertAccessor(otherLib__);
                                        s5_.getNextNode_ = s5_.insertAccessor(GetNextNode.create());
                                        s5_.errorProfile_ = s5_.insertAccessor(IsBuiltinClassProfile.create());
                                        isDisjointWithOtherSet0_cache = s5_;
                                        state_ = stateValue = stateValue | 0b10000;
                                    }
                                }
                                if (s5_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return BaseSetBuiltins.BaseIsDisjointNode.isDisjointWithOtherSet(frameValue, arg0Value_, arg1Value_, s5_.hasFrame_, s5_.selfLib_, s5_.otherLib_, s5_.getNextNode_, s5_.errorProfile_);
                                }
                            }
                            // Uncached variant for overridable right classes, installed only if
                            // its guards hold for these operands.
                            PythonObjectLibrary otherLib__ = null;
                            HashingStorageLibrary selfLib__ = null;
                            EncapsulatingNodeReference encapsulatingNode_2 = EncapsulatingNodeReference.getCurrent();
                            Node prev_2 = encapsulatingNode_2.set(this);
                            try {
                                if (arg0Value_ != arg1Value_) {
                                    otherLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (!(PGuards.cannotBeOverridden(otherLib__.getLazyPythonClass(arg1Value_)))) {
                                        // The uncached entry still owns its GetNextNode and error
                                        // profile; only the two libraries are uncached.
                                        IsDisjointWithOtherSet1Data s6_ = super.insert(new IsDisjointWithOtherSet1Data());
                                        s6_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                        selfLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                        s6_.getNextNode_ = s6_.insertAccessor(GetNextNode.create());
                                        s6_.errorProfile_ = s6_.insertAccessor(IsBuiltinClassProfile.create());
                                        isDisjointWithOtherSet1_cache = s6_;
                                        // 0xffffffef clears bit 4, the cached list, before bit 5
                                        // is set.
                                        exclude_ = exclude = exclude | 0b100;
                                        isDisjointWithOtherSet0_cache = null;
                                        stateValue = (stateValue & 0xffffffef);
                                        state_ = stateValue = stateValue | 0b100000;
                                        lock.unlock();
                                        hasLock = false;
                                        return BaseSetBuiltins.BaseIsDisjointNode.isDisjointWithOtherSet(frameValue, arg0Value_, arg1Value_, s6_.hasFrame_, selfLib__, otherLib__, s6_.getNextNode_, s6_.errorProfile_);
                                    }
                                }
                            } finally {
                                encapsulatingNode_2.set(prev_2);
                            }
                        }
                        // Reached only when arg1 is not a PBaseSet, since every pair of sets
                        // returns from one of the branches above.
                        if ((exclude & 0b1000) == 0) {
                            int count7_ = 0;
                            IsDisjointGeneric0Data s7_ = isDisjointGeneric0_cache;
                            if ((stateValue & 0b1000000) != 0) {
                                // Entries are skipped if either library rejects or if isAnySet
                                // holds for the right operand.
                                while (s7_ != null && (!s7_.selfLib_.accepts(arg0Value_.getDictStorage()) || !s7_.otherLib_.accepts(arg1Value) || PGuards.isAnySet(arg1Value))) {
                                    s7_ = s7_.next_;
                                    count7_++;
                                }
                            }
                            // Up to three generic entries, one more than the other lists allow:
                            // count7_ < 3.
                            if (s7_ == null && !PGuards.isAnySet(arg1Value) && count7_ < 3) {
                                s7_ = super.insert(new IsDisjointGeneric0Data(isDisjointGeneric0_cache));
                                s7_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s7_.selfLib_ = s7_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                s7_.otherLib_ = s7_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg1Value));
                                s7_.getNextNode_ = s7_.insertAccessor(GetNextNode.create());
                                s7_.errorProfile_ = s7_.insertAccessor(IsBuiltinClassProfile.create());
                                isDisjointGeneric0_cache = s7_;
                                state_ = stateValue = stateValue | 0b1000000;
                            }
                            if (s7_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return BaseSetBuiltins.BaseIsDisjointNode.isDisjointGeneric(frameValue, arg0Value_, arg1Value, s7_.hasFrame_, s7_.selfLib_, s7_.otherLib_, s7_.getNextNode_, s7_.errorProfile_);
                            }
                        }
                        PythonObjectLibrary otherLib__1 = null;
                        HashingStorageLibrary selfLib__1 = null;
                        EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulatingNode_.set(this);
                        try {
                            // If isAnySet holds for a right operand that is not a PBaseSet, no
                            // generic variant applies and the exception below is thrown.
                            if (!(PGuards.isAnySet(arg1Value))) {
                                IsDisjointGeneric1Data s8_ = super.insert(new IsDisjointGeneric1Data());
                                s8_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                selfLib__1 = HASHING_STORAGE_LIBRARY_.getUncached();
                                otherLib__1 = PYTHON_OBJECT_LIBRARY_.getUncached();
                                s8_.getNextNode_ = s8_.insertAccessor(GetNextNode.create());
                                s8_.errorProfile_ = s8_.insertAccessor(IsBuiltinClassProfile.create());
                                isDisjointGeneric1_cache = s8_;
                                // exclude gains 0b1000, and 0xffffffbf clears bit 6 before bit 7
                                // is set.
                                exclude_ = exclude = exclude | 0b1000;
                                isDisjointGeneric0_cache = null;
                                stateValue = (stateValue & 0xffffffbf);
                                state_ = stateValue = stateValue | 0b10000000;
                                lock.unlock();
                                hasLock = false;
                                return BaseSetBuiltins.BaseIsDisjointNode.isDisjointGeneric(frameValue, arg0Value_, arg1Value, s8_.hasFrame_, selfLib__1, otherLib__1, s8_.getNextNode_, s8_.errorProfile_);
                            }
                        } finally {
                            encapsulatingNode_.set(prev_);
                        }
                    }
                    // Also reached when the receiver is not a PBaseSet.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC requires a single state bit and every cached list at most one entry
             * long. Lists of inactive variants are null, so in practice only the active list
             * matters.
             */
            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    IsDisjointSameObject0Data s1_ = isDisjointSameObject0_cache;
                    IsDisjointFastPath0Data s3_ = isDisjointFastPath0_cache;
                    IsDisjointWithOtherSet0Data s5_ = isDisjointWithOtherSet0_cache;
                    IsDisjointGeneric0Data s7_ = isDisjointGeneric0_cache;
                    if ((s1_ == null || s1_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s5_ == null || s5_.next_ == null) && (s7_ == null || s7_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Cached same-object entry: list link, frame profile and the storage library of the
             * set compared with itself.
             */
            @GeneratedBy(BaseSetBuiltins.BaseIsDisjointNode.class)
            private static final class IsDisjointSameObject0Data extends Node {

                @Child IsDisjointSameObject0Data next_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child HashingStorageLibrary lib_;

                IsDisjointSameObject0Data(IsDisjointSameObject0Data next_) {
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

            /**
             * Cached fast-path entry: storage library for the left set, object library for the
             * right set, which also evaluates the class guard.
             */
            @GeneratedBy(BaseSetBuiltins.BaseIsDisjointNode.class)
            private static final class IsDisjointFastPath0Data extends Node {

                @Child IsDisjointFastPath0Data next_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child HashingStorageLibrary selfLib_;
                @Child PythonObjectLibrary pLib_;

                IsDisjointFastPath0Data(IsDisjointFastPath0Data next_) {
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

            /**
             * Cached entry for distinct sets with an overridable right class; it owns the
             * GetNextNode and error profile that isDisjointWithOtherSet receives.
             */
            @GeneratedBy(BaseSetBuiltins.BaseIsDisjointNode.class)
            private static final class IsDisjointWithOtherSet0Data extends Node {

                @Child IsDisjointWithOtherSet0Data next_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child HashingStorageLibrary selfLib_;
                @Child PythonObjectLibrary otherLib_;
                @Child GetNextNode getNextNode_;
                @Child IsBuiltinClassProfile errorProfile_;

                IsDisjointWithOtherSet0Data(IsDisjointWithOtherSet0Data next_) {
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

            /**
             * Uncached holder for overridable right classes; it keeps nodes only, and its
             * libraries are fetched per call.
             */
            @GeneratedBy(BaseSetBuiltins.BaseIsDisjointNode.class)
            private static final class IsDisjointWithOtherSet1Data extends Node {

                @CompilationFinal ConditionProfile hasFrame_;
                @Child GetNextNode getNextNode_;
                @Child IsBuiltinClassProfile errorProfile_;

                IsDisjointWithOtherSet1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            /**
             * Cached generic entry; its object library is bound to the right operand's kind, which
             * need not be a set.
             */
            @GeneratedBy(BaseSetBuiltins.BaseIsDisjointNode.class)
            private static final class IsDisjointGeneric0Data extends Node {

                @Child IsDisjointGeneric0Data next_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child HashingStorageLibrary selfLib_;
                @Child PythonObjectLibrary otherLib_;
                @Child GetNextNode getNextNode_;
                @Child IsBuiltinClassProfile errorProfile_;

                IsDisjointGeneric0Data(IsDisjointGeneric0Data next_) {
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

            /**
             * Uncached generic holder with the same node children as the cached generic entry, but
             * no libraries and no link.
             */
            @GeneratedBy(BaseSetBuiltins.BaseIsDisjointNode.class)
            private static final class IsDisjointGeneric1Data extends Node {

                @CompilationFinal ConditionProfile hasFrame_;
                @Child GetNextNode getNextNode_;
                @Child IsBuiltinClassProfile errorProfile_;

                IsDisjointGeneric1Data() {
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

    /**
     * Factory for the less-or-equal node; two execution children, one per operand.
     */
    @GeneratedBy(BaseSetBuiltins.BaseLessEqualNode.class)
    protected static final class BaseLessEqualNodeFactory implements NodeFactory<BaseSetBuiltins.BaseLessEqualNode> {

        private static final BaseLessEqualNodeFactory BASE_LESS_EQUAL_NODE_FACTORY_INSTANCE = new BaseLessEqualNodeFactory();

        private BaseLessEqualNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseLessEqualNode> getNodeClass() {
            return BaseSetBuiltins.BaseLessEqualNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseLessEqualNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseLessEqualNode> getInstance() {
            return BASE_LESS_EQUAL_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseLessEqualNode create() {
            return new BaseLessEqualNodeGen();
        }

        /**
         * Like the equality node, but with doNotImplemented as fallback: bit 0b1 runs doLE with a
         * library cached on the left storage, bit 0b10 runs doLE with an uncached library, and bit
         * 0b100 is the fallback.
         */
        @GeneratedBy(BaseSetBuiltins.BaseLessEqualNode.class)
        protected static final class BaseLessEqualNodeGen extends BaseSetBuiltins.BaseLessEqualNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Profile of the cached variant, separate from lE1_hasFrame_, the profile of the
             * uncached variant.
             */
            @CompilationFinal private ConditionProfile lE0_hasFrame_;
            @Child private HashingStorageLibrary lE0_lib_;
            @CompilationFinal private ConditionProfile lE1_hasFrame_;

            private BaseLessEqualNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                if (((stateValue & 0b11) != 0) && (arg0Value instanceof PBaseSet)) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if (arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        // The cached library is bound to the left operand's storage; the right set
                        // is not checked.
                        if (((stateValue & 0b1) != 0) && ((lE0_lib_.accepts(arg0Value_.getDictStorage())))) {
                            return BaseSetBuiltins.BaseLessEqualNode.doLE(frameValue, arg0Value_, arg1Value_, lE0_hasFrame_, lE0_lib_);
                        }
                        if ((stateValue & 0b10) != 0) {
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                HashingStorageLibrary lE1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return BaseSetBuiltins.BaseLessEqualNode.doLE(frameValue, arg0Value_, arg1Value_, lE1_hasFrame_, lE1_lib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                    }
                }
                // Non-set pairs take the fallback once bit 0b100 is set; two sets that the cached
                // library rejects force specialization instead.
                if ((stateValue & 0b100) != 0 && fallbackGuard_(stateValue, arg0Value, arg1Value)) {
                    return BaseSetBuiltins.BaseLessEqualNode.doNotImplemented(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * The primitive executeBool overloads are not served; each raises an internal error
             * through shouldNotReachHere if it is reached.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Two sets go to a cached or uncached doLE; any other pair installs and runs the
             * fallback.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PBaseSet) {
                        PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            if (exclude == 0) {
                                boolean lE0_duplicateFound_ = false;
                                // Reuse test for the single library bound to the left operand's
                                // storage.
                                if (((stateValue & 0b1) != 0) && (lE0_lib_.accepts(arg0Value_.getDictStorage()))) {
                                    lE0_duplicateFound_ = true;
                                }
                                if (!lE0_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                                    lE0_hasFrame_ = ConditionProfile.createBinaryProfile();
                                    // Created from the left operand's storage, matching the guard
                                    // used on the fast path.
                                    lE0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    state_ = stateValue = stateValue | 0b1;
                                    lE0_duplicateFound_ = true;
                                }
                                if (lE0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return BaseSetBuiltins.BaseLessEqualNode.doLE(frameValue, arg0Value_, arg1Value_, lE0_hasFrame_, lE0_lib_);
                                }
                            }
                            HashingStorageLibrary lE1_lib__ = null;
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                // A fresh profile is created for the uncached variant each time
                                // this branch is taken.
                                lE1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                lE1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                exclude_ = exclude = exclude | 0b1;
                                // Clears bit 0 before bit 1 is set, so the cached library is no
                                // longer consulted.
                                stateValue = (stateValue & 0xfffffffe);
                                state_ = stateValue = stateValue | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return BaseSetBuiltins.BaseLessEqualNode.doLE(frameValue, arg0Value_, arg1Value_, lE1_hasFrame_, lE1_lib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                    }
                    // At least one operand is not a set: the fallback bit is added and
                    // doNotImplemented runs.
                    state_ = stateValue = stateValue | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return BaseSetBuiltins.BaseLessEqualNode.doNotImplemented(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Same rule as in the equality node: true whenever the operands are not both sets;
             * with bit 0b10 active, set pairs never reach this guard.
             */
            private static boolean fallbackGuard_(int stateValue, Object arg0Value, Object arg1Value) {
                return (((stateValue & 0b10) != 0)) || !((arg0Value instanceof PBaseSet) && (arg1Value instanceof PBaseSet));
            }
        }
    }

    /**
     * Factory for the greater-or-equal node; two execution children.
     */
    @GeneratedBy(BaseSetBuiltins.BaseGreaterEqualNode.class)
    protected static final class BaseGreaterEqualNodeFactory implements NodeFactory<BaseSetBuiltins.BaseGreaterEqualNode> {

        private static final BaseGreaterEqualNodeFactory BASE_GREATER_EQUAL_NODE_FACTORY_INSTANCE = new BaseGreaterEqualNodeFactory();

        private BaseGreaterEqualNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseGreaterEqualNode> getNodeClass() {
            return BaseSetBuiltins.BaseGreaterEqualNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseGreaterEqualNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseGreaterEqualNode> getInstance() {
            return BASE_GREATER_EQUAL_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseGreaterEqualNode create() {
            return new BaseGreaterEqualNodeGen();
        }

        /**
         * Mirror of the less-or-equal node, except that the cached library is bound to the right
         * operand's storage and guards it.
         */
        @GeneratedBy(BaseSetBuiltins.BaseGreaterEqualNode.class)
        protected static final class BaseGreaterEqualNodeGen extends BaseSetBuiltins.BaseGreaterEqualNode {

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            @CompilationFinal private ConditionProfile gE0_hasFrame_;
            /**
             * Bound to the right operand's storage, unlike the less-or-equal node, which binds the
             * left.
             */
            @Child private HashingStorageLibrary gE0_lib_;
            @CompilationFinal private ConditionProfile gE1_hasFrame_;

            private BaseGreaterEqualNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                if (((stateValue & 0b11) != 0) && (arg0Value instanceof PBaseSet)) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if (arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        // The guard checks the right operand's storage, the storage this library
                        // was created from.
                        if (((stateValue & 0b1) != 0) && ((gE0_lib_.accepts(arg1Value_.getDictStorage())))) {
                            return BaseSetBuiltins.BaseGreaterEqualNode.doGE(frameValue, arg0Value_, arg1Value_, gE0_hasFrame_, gE0_lib_);
                        }
                        if ((stateValue & 0b10) != 0) {
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                HashingStorageLibrary gE1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // The uncached variant runs doGE with its own profile and a
                                // library fetched per call.
                                return BaseSetBuiltins.BaseGreaterEqualNode.doGE(frameValue, arg0Value_, arg1Value_, gE1_hasFrame_, gE1_lib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                    }
                }
                if ((stateValue & 0b100) != 0 && fallbackGuard_(stateValue, arg0Value, arg1Value)) {
                    return BaseSetBuiltins.BaseGreaterEqualNode.doNotImplemented(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Two sets go to a cached or uncached doGE; any other pair installs the fallback.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PBaseSet) {
                        PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            if (exclude == 0) {
                                boolean gE0_duplicateFound_ = false;
                                // Reuse test against the right operand's storage.
                                if (((stateValue & 0b1) != 0) && (gE0_lib_.accepts(arg1Value_.getDictStorage()))) {
                                    gE0_duplicateFound_ = true;
                                }
                                if (!gE0_duplicateFound_ && ((stateValue & 0b1) == 0)) {
                                    gE0_hasFrame_ = ConditionProfile.createBinaryProfile();
                                    // Created from the right operand's storage, so a later right
                                    // set of another storage kind leads to the uncached variant.
                                    gE0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg1Value_.getDictStorage()));
                                    state_ = stateValue = stateValue | 0b1;
                                    gE0_duplicateFound_ = true;
                                }
                                if (gE0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return BaseSetBuiltins.BaseGreaterEqualNode.doGE(frameValue, arg0Value_, arg1Value_, gE0_hasFrame_, gE0_lib_);
                                }
                            }
                            HashingStorageLibrary gE1_lib__ = null;
                            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulatingNode_.set(this);
                            try {
                                gE1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                gE1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // The cached variant is excluded from now on, and the state bits
                                // move from 0b1 to 0b10.
                                exclude_ = exclude = exclude | 0b1;
                                stateValue = (stateValue & 0xfffffffe);
                                state_ = stateValue = stateValue | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return BaseSetBuiltins.BaseGreaterEqualNode.doGE(frameValue, arg0Value_, arg1Value_, gE1_hasFrame_, gE1_lib__);
                            } finally {
                                encapsulatingNode_.set(prev_);
                            }
                        }
                    }
                    // A non-set operand on either side installs the doNotImplemented fallback bit.
                    state_ = stateValue = stateValue | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return BaseSetBuiltins.BaseGreaterEqualNode.doNotImplemented(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * True whenever the operands are not both sets; the 0b10 test cannot admit set pairs
             * in practice, because they returned earlier.
             */
            private static boolean fallbackGuard_(int stateValue, Object arg0Value, Object arg1Value) {
                return (((stateValue & 0b10) != 0)) || !((arg0Value instanceof PBaseSet) && (arg1Value instanceof PBaseSet));
            }
        }
    }

    /**
     * Factory for the strict less-than node; two execution children.
     */
    @GeneratedBy(BaseSetBuiltins.BaseLessThanNode.class)
    protected static final class BaseLessThanNodeFactory implements NodeFactory<BaseSetBuiltins.BaseLessThanNode> {

        private static final BaseLessThanNodeFactory BASE_LESS_THAN_NODE_FACTORY_INSTANCE = new BaseLessThanNodeFactory();

        private BaseLessThanNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseLessThanNode> getNodeClass() {
            return BaseSetBuiltins.BaseLessThanNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseLessThanNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseLessThanNode> getInstance() {
            return BASE_LESS_THAN_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseLessThanNode create() {
            return new BaseLessThanNodeGen();
        }

        /**
         * Two variants and no exclude mask: bit 0b1 runs isLessThan for two sets through one
         * IsLessThanData entry, and bit 0b10 returns doNotImplemented for every other pair. The
         * entry is never replaced, since its storage library is dispatched.
         */
        @GeneratedBy(BaseSetBuiltins.BaseLessThanNode.class)
        protected static final class BaseLessThanNodeGen extends BaseSetBuiltins.BaseLessThanNode {

            @CompilationFinal private volatile int state_;
            /**
             * Created once, on the first pair of sets, and reused for every later pair.
             */
            @Child private IsLessThanData isLessThan_cache;

            private BaseLessThanNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                if (((stateValue & 0b1) != 0) && (arg0Value instanceof PBaseSet)) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if (arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        IsLessThanData s1_ = isLessThan_cache;
                        // No accepts check, as the dispatched library inside the entry serves any
                        // storage.
                        if (s1_ != null) {
                            return BaseSetBuiltins.BaseLessThanNode.isLessThan(frameValue, arg0Value_, arg1Value_, s1_.hlib_, s1_.hasFrameProfile_, s1_.sizeProfile_);
                        }
                    }
                }
                // Non-set pairs take the fallback once bit 0b10 is set.
                if ((stateValue & 0b10) != 0 && fallbackGuard_(stateValue, arg0Value, arg1Value)) {
                    return BaseSetBuiltins.BaseLessThanNode.doNotImplemented(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * The first pair of sets builds the entry; any other pair sets the fallback bit. Once
             * both bits are set, this method is no longer reached.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                try {
                    if (arg0Value instanceof PBaseSet) {
                        PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            // Built on the first pair of sets: a library dispatched with a limit
                            // of two, plus a frame profile and a size profile for isLessThan.
                            IsLessThanData s1_ = super.insert(new IsLessThanData());
                            s1_.hlib_ = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                            s1_.hasFrameProfile_ = ConditionProfile.create();
                            s1_.sizeProfile_ = ConditionProfile.create();
                            isLessThan_cache = s1_;
                            state_ = stateValue = stateValue | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.BaseLessThanNode.isLessThan(frameValue, arg0Value_, arg1Value_, s1_.hlib_, s1_.hasFrameProfile_, s1_.sizeProfile_);
                        }
                    }
                    // At least one operand is not a set, so the fallback bit is added.
                    state_ = stateValue = stateValue | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return BaseSetBuiltins.BaseLessThanNode.doNotImplemented(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Here bit 0b1 plays the role that bit 0b10 plays in the equality node: once
             * isLessThan is active, every set pair returns above, so the fallback sees only
             * non-set pairs.
             */
            private static boolean fallbackGuard_(int stateValue, Object arg0Value, Object arg1Value) {
                return (((stateValue & 0b1) != 0)) || !((arg0Value instanceof PBaseSet) && (arg1Value instanceof PBaseSet));
            }

            /**
             * Holder for isLessThan: a dispatched storage library and two profiles, adopted
             * together as one child.
             */
            @GeneratedBy(BaseSetBuiltins.BaseLessThanNode.class)
            private static final class IsLessThanData extends Node {

                @Child HashingStorageLibrary hlib_;
                @CompilationFinal ConditionProfile hasFrameProfile_;
                @CompilationFinal ConditionProfile sizeProfile_;

                IsLessThanData() {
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

    /**
     * Factory for the strict greater-than node; two execution children.
     */
    @GeneratedBy(BaseSetBuiltins.BaseGreaterThanNode.class)
    protected static final class BaseGreaterThanNodeFactory implements NodeFactory<BaseSetBuiltins.BaseGreaterThanNode> {

        private static final BaseGreaterThanNodeFactory BASE_GREATER_THAN_NODE_FACTORY_INSTANCE = new BaseGreaterThanNodeFactory();

        private BaseGreaterThanNodeFactory() {
        }

        @Override
        public Class<BaseSetBuiltins.BaseGreaterThanNode> getNodeClass() {
            return BaseSetBuiltins.BaseGreaterThanNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BaseSetBuiltins.BaseGreaterThanNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<BaseSetBuiltins.BaseGreaterThanNode> getInstance() {
            return BASE_GREATER_THAN_NODE_FACTORY_INSTANCE;
        }

        public static BaseSetBuiltins.BaseGreaterThanNode create() {
            return new BaseGreaterThanNodeGen();
        }

        /**
         * Mirror of the less-than node for isGreaterThan: one dispatched entry for set pairs under
         * bit 0b1, and doNotImplemented under bit 0b10.
         */
        @GeneratedBy(BaseSetBuiltins.BaseGreaterThanNode.class)
        protected static final class BaseGreaterThanNodeGen extends BaseSetBuiltins.BaseGreaterThanNode {

            @CompilationFinal private volatile int state_;
            /**
             * Built on the first pair of sets and never replaced.
             */
            @Child private IsGreaterThanData isGreaterThan_cache;

            private BaseGreaterThanNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int stateValue = state_;
                if (((stateValue & 0b1) != 0) && (arg0Value instanceof PBaseSet)) {
                    PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                    if (arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        IsGreaterThanData s1_ = isGreaterThan_cache;
                        // The entry is used for any pair of sets; its dispatched library handles
                        // the storage kinds.
                        if (s1_ != null) {
                            return BaseSetBuiltins.BaseGreaterThanNode.isGreaterThan(frameValue, arg0Value_, arg1Value_, s1_.hlib_, s1_.hasFrameProfile_, s1_.sizeProfile_);
                        }
                    }
                }
                if ((stateValue & 0b10) != 0 && fallbackGuard_(stateValue, arg0Value, arg1Value)) {
                    return BaseSetBuiltins.BaseGreaterThanNode.doNotImplemented(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Same shape as the less-than specializer: build the entry for two sets, otherwise set
             * the fallback bit.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateValue = state_;
                try {
                    if (arg0Value instanceof PBaseSet) {
                        PBaseSet arg0Value_ = (PBaseSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            IsGreaterThanData s1_ = super.insert(new IsGreaterThanData());
                            // Dispatched with a limit of two storage kinds, like the less-than
                            // node.
                            s1_.hlib_ = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                            s1_.hasFrameProfile_ = ConditionProfile.create();
                            s1_.sizeProfile_ = ConditionProfile.create();
                            isGreaterThan_cache = s1_;
                            state_ = stateValue = stateValue | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.BaseGreaterThanNode.isGreaterThan(frameValue, arg0Value_, arg1Value_, s1_.hlib_, s1_.hasFrameProfile_, s1_.sizeProfile_);
                        }
                    }
                    // A non-set operand on either side installs the fallback.
                    state_ = stateValue = stateValue | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return BaseSetBuiltins.BaseGreaterThanNode.doNotImplemented(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateValue = state_;
                if (stateValue == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((stateValue & (stateValue - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * True when bit 0b1 is set or the operands are not both sets; set pairs under bit 0b1
             * have already returned above.
             */
            private static boolean fallbackGuard_(int stateValue, Object arg0Value, Object arg1Value) {
                return (((stateValue & 0b1) != 0)) || !((arg0Value instanceof PBaseSet) && (arg1Value instanceof PBaseSet));
            }

            /**
             * Holder for isGreaterThan: dispatched storage library, frame profile and size
             * profile.
             */
            @GeneratedBy(BaseSetBuiltins.BaseGreaterThanNode.class)
            private static final class IsGreaterThanData extends Node {

                @Child HashingStorageLibrary hlib_;
                @CompilationFinal ConditionProfile hasFrameProfile_;
                @CompilationFinal ConditionProfile sizeProfile_;

                IsGreaterThanData() {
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

    /**
     * Converts a membership key before lookup. Six variants in three pairs: a value for which
     * PGuards.isPSet is false goes to doHashingCollection (0b1 cached list, 0b10 uncached); a PSet
     * that its object library reports as not hashable goes to doPSet (0b100/0b1000); a hashable
     * PSet goes to doHashable (0b10000/0b100000). Each cached list holds at most two entries.
     */
    @GeneratedBy(BaseSetBuiltins.ConvertKeyNode.class)
    protected static final class ConvertKeyNodeGen extends BaseSetBuiltins.ConvertKeyNode {

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;
        /**
         * Cached list for non-PSet keys; each entry holds one object library bound to a key kind.
         */
        @Child private HashingCollection0Data hashingCollection0_cache;
        /**
         * Cached list for unhashable PSet keys; entries hold an object library and a storage
         * library.
         */
        @Child private PSet0Data pSet0_cache;
        /**
         * Cached list for hashable PSet keys; entries hold one object library.
         */
        @Child private Hashable0Data hashable0_cache;

        private ConvertKeyNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(Object arg0Value, PythonObjectFactory arg1Value) {
            int stateValue = state_;
            if (stateValue != 0) {
                // 0b11 covers the two non-PSet variants, which accept a key of any Java type.
                if (((stateValue & 0b11) != 0)) {
                    if ((stateValue & 0b1) != 0) {
                        HashingCollection0Data s1_ = hashingCollection0_cache;
                        while (s1_ != null) {
                            // An entry matches if its library accepts the key and the key is not a
                            // PSet by PGuards.isPSet.
                            if ((s1_.lib_.accepts(arg0Value)) && !(PGuards.isPSet(arg0Value))) {
                                return BaseSetBuiltins.ConvertKeyNode.doHashingCollection(arg0Value, arg1Value, s1_.lib_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // The uncached non-PSet conversion runs inside a boundary method.
                    if ((stateValue & 0b10) != 0 && !(PGuards.isPSet(arg0Value))) {
                        return hashingCollection1Boundary(stateValue, arg0Value, arg1Value);
                    }
                }
                // 0b111100 covers the four PSet variants, which need an actual PSet instance.
                if (((stateValue & 0b111100) != 0) && (arg0Value instanceof PSet)) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    if ((stateValue & 0b100) != 0) {
                        PSet0Data s3_ = pSet0_cache;
                        while (s3_ != null) {
                            // Hashability is asked through the entry's own library after it
                            // accepts the set; a hashable set skips this entry.
                            if (s3_.lib_.accepts(arg0Value_) && s3_.hlib_.accepts(arg0Value_.getDictStorage()) && !(s3_.lib_.isHashable(arg0Value_))) {
                                return BaseSetBuiltins.ConvertKeyNode.doPSet(arg0Value_, arg1Value, s3_.lib_, s3_.hlib_);
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    if ((stateValue & 0b1000) != 0) {
                        // isHashable is checked with an uncached library here, outside the
                        // boundary method, while the conversion itself runs inside pSet1Boundary.
                        EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulatingNode_.set(this);
                        try {
                            PythonObjectLibrary pSet1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (!(pSet1_lib__.isHashable(arg0Value_))) {
                                return pSet1Boundary(stateValue, arg0Value_, arg1Value);
                            }
                        } finally {
                            encapsulatingNode_.set(prev_);
                        }
                    }
                    if ((stateValue & 0b10000) != 0) {
                        Hashable0Data s5_ = hashable0_cache;
                        while (s5_ != null) {
                            // Only hashable PSet keys match; the library must accept the key
                            // first.
                            if (s5_.lib_.accepts(arg0Value_) && (s5_.lib_.isHashable(arg0Value_))) {
                                return BaseSetBuiltins.ConvertKeyNode.doHashable(arg0Value_, arg1Value, s5_.lib_);
                            }
                            s5_ = s5_.next_;
                        }
                    }
                    if ((stateValue & 0b100000) != 0) {
                        EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulatingNode_.set(this);
                        try {
                            PythonObjectLibrary hashable1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            // The hashable test again uses an uncached library before entering the
                            // boundary method.
                            if ((hashable1_lib__.isHashable(arg0Value_))) {
                                return hashable1Boundary(stateValue, arg0Value_, arg1Value);
                            }
                        } finally {
                            encapsulatingNode_.set(prev_);
                        }
                    }
                }
            }
            // No variant matched, so the node deoptimizes and specializes on this key.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        @CompilerDirectives.TruffleBoundary
        private Object hashingCollection1Boundary(int stateValue, Object arg0Value, PythonObjectFactory arg1Value) {
            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulatingNode_.set(this);
            try {
                PythonObjectLibrary hashingCollection1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                return BaseSetBuiltins.ConvertKeyNode.doHashingCollection(arg0Value, arg1Value, hashingCollection1_lib__);
            } finally {
                encapsulatingNode_.set(prev_);
            }
        }

        @CompilerDirectives.TruffleBoundary
        private Object pSet1Boundary(int stateValue, PSet arg0Value_, PythonObjectFactory arg1Value) {
            PythonObjectLibrary pSet1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
            HashingStorageLibrary pSet1_hlib__ = HASHING_STORAGE_LIBRARY_.getUncached();
            return BaseSetBuiltins.ConvertKeyNode.doPSet(arg0Value_, arg1Value, pSet1_lib__, pSet1_hlib__);
        }

        @CompilerDirectives.TruffleBoundary
        private Object hashable1Boundary(int stateValue, PSet arg0Value_, PythonObjectFactory arg1Value) {
            PythonObjectLibrary hashable1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
            return BaseSetBuiltins.ConvertKeyNode.doHashable(arg0Value_, arg1Value, hashable1_lib__);
        }

        /**
         * Tries the three pairs in order; within each, the cached list is reused or extended below
         * its cap of two, otherwise the uncached variant replaces it if that variant's guard holds
         * for the key.
         */
        private Object executeAndSpecialize(Object arg0Value, PythonObjectFactory arg1Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int stateValue = state_;
            int exclude = exclude_;
            try {
                if ((exclude & 0b1) == 0) {
                    int count1_ = 0;
                    HashingCollection0Data s1_ = hashingCollection0_cache;
                    if ((stateValue & 0b1) != 0) {
                        // Entries are skipped if their library rejects the key or if the key is a
                        // PSet; count1_ counts the skipped entries.
                        while (s1_ != null && (!s1_.lib_.accepts(arg0Value) || PGuards.isPSet(arg0Value))) {
                            s1_ = s1_.next_;
                            count1_++;
                        }
                    }
                    // Cap of two non-PSet entries; a third key kind goes to the uncached variant.
                    // A PSet key never gets an entry here.
                    if (s1_ == null && !(PGuards.isPSet(arg0Value)) && count1_ < 2) {
                        s1_ = super.insert(new HashingCollection0Data(hashingCollection0_cache));
                        s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                        hashingCollection0_cache = s1_;
                        state_ = stateValue = stateValue | 0b1;
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return BaseSetBuiltins.ConvertKeyNode.doHashingCollection(arg0Value, arg1Value, s1_.lib_);
                    }
                }
                PythonObjectLibrary hashingCollection1_lib__ = null;
                EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulatingNode_.set(this);
                try {
                    // A key that is a PSet by PGuards.isPSet skips to the PSet pairs; any other
                    // key makes the uncached variant replace the list, clearing bit 0 and setting
                    // bit 1.
                    if (!(PGuards.isPSet(arg0Value))) {
                        hashingCollection1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                        exclude_ = exclude = exclude | 0b1;
                        hashingCollection0_cache = null;
                        stateValue = (stateValue & 0xfffffffe);
                        state_ = stateValue = stateValue | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return BaseSetBuiltins.ConvertKeyNode.doHashingCollection(arg0Value, arg1Value, hashingCollection1_lib__);
                    }
                } finally {
                    encapsulatingNode_.set(prev_);
                }
                // The PSet pairs need a real PSet instance; any other key ends in the exception
                // below.
                if (arg0Value instanceof PSet) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    if ((exclude & 0b10) == 0) {
                        int count3_ = 0;
                        PSet0Data s3_ = pSet0_cache;
                        if ((stateValue & 0b100) != 0) {
                            // Entries are skipped if either library rejects or if the PSet is
                            // hashable.
                            while (s3_ != null && (!s3_.lib_.accepts(arg0Value_) || !s3_.hlib_.accepts(arg0Value_.getDictStorage()) || s3_.lib_.isHashable(arg0Value_))) {
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null) {
                            // The library is adopted before the hashability guard is evaluated,
                            // since the guard needs it; an unhashable PSet with fewer than two
                            // entries present gets a new entry.
                            PythonObjectLibrary lib_2 = super.insert(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                            if (!(lib_2.isHashable(arg0Value_)) && count3_ < 2) {
                                s3_ = super.insert(new PSet0Data(pSet0_cache));
                                s3_.lib_ = s3_.insertAccessor(lib_2);
                                // The storage library is bound to this set's storage, so the entry
                                // later accepts only sets with the same storage kind.
                                s3_.hlib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                pSet0_cache = s3_;
                                state_ = stateValue = stateValue | 0b100;
                            }
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.ConvertKeyNode.doPSet(arg0Value_, arg1Value, s3_.lib_, s3_.hlib_);
                        }
                    }
                    // Uncached variant for unhashable PSets, installed only if the uncached
                    // library also reports the set as unhashable.
                    HashingStorageLibrary pSet1_hlib__ = null;
                    PythonObjectLibrary pSet1_lib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_1 = EncapsulatingNodeReference.getCurrent();
                    Node prev_1 = encapsulatingNode_1.set(this);
                    try {
                        pSet1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        // A hashable PSet fails here and goes on to the hashable pair.
                        if (!(pSet1_lib__.isHashable(arg0Value_))) {
                            pSet1_hlib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            exclude_ = exclude = exclude | 0b10;
                            pSet0_cache = null;
                            // 0xfffffffb clears bit 2 before bit 3 is set; the cached
                            // unhashable-PSet list is dropped.
                            stateValue = (stateValue & 0xfffffffb);
                            state_ = stateValue = stateValue | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.ConvertKeyNode.doPSet(arg0Value_, arg1Value, pSet1_lib__, pSet1_hlib__);
                        }
                    } finally {
                        encapsulatingNode_1.set(prev_1);
                    }
                    if ((exclude & 0b100) == 0) {
                        int count5_ = 0;
                        Hashable0Data s5_ = hashable0_cache;
                        if ((stateValue & 0b10000) != 0) {
                            // Entries are skipped if their library rejects the set or reports it
                            // as unhashable.
                            while (s5_ != null && (!s5_.lib_.accepts(arg0Value_) || !s5_.lib_.isHashable(arg0Value_))) {
                                s5_ = s5_.next_;
                                count5_++;
                            }
                        }
                        if (s5_ == null) {
                            // Adopted before the guard, as in the unhashable pair; a hashable PSet
                            // with fewer than two entries present gets a new entry.
                            PythonObjectLibrary lib_3 = super.insert(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                            if ((lib_3.isHashable(arg0Value_)) && count5_ < 2) {
                                s5_ = super.insert(new Hashable0Data(hashable0_cache));
                                s5_.lib_ = s5_.insertAccessor(lib_3);
                                hashable0_cache = s5_;
                                state_ = stateValue = stateValue | 0b10000;
                            }
                        }
                        if (s5_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.ConvertKeyNode.doHashable(arg0Value_, arg1Value, s5_.lib_);
                        }
                    }
                    PythonObjectLibrary hashable1_lib__ = null;
                    EncapsulatingNodeReference encapsulatingNode_2 = EncapsulatingNodeReference.getCurrent();
                    Node prev_2 = encapsulatingNode_2.set(this);
                    try {
                        hashable1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        // The uncached hashable variant replaces the list only if the uncached
                        // library reports the set as hashable.
                        if ((hashable1_lib__.isHashable(arg0Value_))) {
                            exclude_ = exclude = exclude | 0b100;
                            hashable0_cache = null;
                            // 0xffffffef clears bit 4 before bit 5 is set.
                            stateValue = (stateValue & 0xffffffef);
                            state_ = stateValue = stateValue | 0b100000;
                            lock.unlock();
                            hasLock = false;
                            return BaseSetBuiltins.ConvertKeyNode.doHashable(arg0Value_, arg1Value, hashable1_lib__);
                        }
                    } finally {
                        encapsulatingNode_2.set(prev_2);
                    }
                }
                // Reached when the non-PSet guard failed and the key is not a PSet instance, or
                // when neither PSet pair's hashability guard held.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int stateValue = state_;
            if (stateValue == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // MONOMORPHIC needs one state bit and each cached list at most one entry; dropped
            // lists are null and count as short.
            if ((stateValue & (stateValue - 1)) == 0) {
                HashingCollection0Data s1_ = hashingCollection0_cache;
                PSet0Data s3_ = pSet0_cache;
                Hashable0Data s5_ = hashable0_cache;
                if ((s1_ == null || s1_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s5_ == null || s5_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Builds an unspecialized converter; both membership variants call it when they install
         * their converter child.
         */
        public static BaseSetBuiltins.ConvertKeyNode create() {
            return new ConvertKeyNodeGen();
        }

        /**
         * Cached non-PSet entry: list link and an object library bound to one key kind.
         */
        @GeneratedBy(BaseSetBuiltins.ConvertKeyNode.class)
        private static final class HashingCollection0Data extends Node {

            @Child HashingCollection0Data next_;
            @Child PythonObjectLibrary lib_;

            HashingCollection0Data(HashingCollection0Data next_) {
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

        /**
         * Cached unhashable-PSet entry: list link, object library for the set and storage library
         * for its storage.
         */
        @GeneratedBy(BaseSetBuiltins.ConvertKeyNode.class)
        private static final class PSet0Data extends Node {

            @Child PSet0Data next_;
            @Child PythonObjectLibrary lib_;
            @Child HashingStorageLibrary hlib_;

            PSet0Data(PSet0Data next_) {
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

        /**
         * Cached hashable-PSet entry: list link and an object library that also answers the
         * hashability guard.
         */
        @GeneratedBy(BaseSetBuiltins.ConvertKeyNode.class)
        private static final class Hashable0Data extends Node {

            @Child Hashable0Data next_;
            @Child PythonObjectLibrary lib_;

            Hashable0Data(Hashable0Data next_) {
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
