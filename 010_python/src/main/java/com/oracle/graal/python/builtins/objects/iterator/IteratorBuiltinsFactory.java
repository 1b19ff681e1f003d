/*
 * Implements the Python-level iterator operations for next, iter, length hint, reduce and
 * set-state as self-specializing Truffle nodes, one factory per operation. Each node reads a bit
 * mask of active specializations and tries them in a fixed order on the fast path. When no active
 * branch matches, it drops to the interpreter and, under the node lock, picks the first branch
 * whose type and guard fit. It then records that branch's bit, creates any cached child nodes or
 * library instances it needs, and runs the operation. Some branches keep short linked caches of
 * library instances keyed by the receiver. Once such a cache overflows, an exclude bit replaces it
 * with an uncached variant.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.common.MapNodes;
import com.oracle.graal.python.builtins.objects.common.MapNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.dict.PDictView;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.range.RangeNodes;
import com.oracle.graal.python.builtins.objects.range.RangeNodesFactory;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNode;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNodeGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage;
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
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(IteratorBuiltins.class)
public final class IteratorBuiltinsFactory {

    /**
     * Each resolved library factory is shared by all nodes below. Branches use it to make three
     * kinds of instance: a cached one bound to a specific receiver (create), a dispatched one with
     * a fixed polymorphic limit (createDispatched(n)), or the uncached one used by the generic
     * fallbacks (getUncached).
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY = LibraryFactory.resolve(HashingStorageLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Builds a new fixed-size list over the five singleton factories each time it is called. The
     * order is next, iter, length hint, reduce, set state. The raw NodeFactory array is why the
     * list is typed only through the declared return type.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{NextNodeFactory.getInstance(), IterNodeFactory.getInstance(),
                LengthHintNodeFactory.getInstance(), ReduceNodeFactory.getInstance(), SetStateNodeFactory.getInstance()});
    }

    @GeneratedBy(IteratorBuiltins.NextNode.class)
    @SuppressWarnings("unused")
    public static final class NextNodeFactory implements NodeFactory<IteratorBuiltins.NextNode> {

        /**
         * Single shared instance; the private constructor below keeps callers on getInstance and
         * create.
         */
        private static final NextNodeFactory NEXT_NODE_FACTORY_INSTANCE = new NextNodeFactory();

        private NextNodeFactory() {
        }

        /**
         * Node for the next operation. Each of its twelve specializations owns one bit of
         * state_0_, from bit 0 (exhausted builtin iterator) up to bit 11 (sequence iterator over a
         * non-PSequence object). The bit positions are fixed: execute and executeAndSpecialize
         * must test and set the same mask for each iterator kind.
         */
        @GeneratedBy(IteratorBuiltins.NextNode.class)
        public static final class NextNodeGen extends IteratorBuiltins.NextNode {

            /**
             * The bit mask of specializations that have run at least once; zero means the node has
             * never executed. It is volatile because executeAndSpecialize writes it under the lock
             * while other threads may read it in execute without the lock.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Holder for the array-iterator branch, filled once under the lock and then only read.
             * A null value means bit 1 has never been activated.
             */
            private @Child Next0Data next0_arrayCache;
            /**
             * Shared by the set-iterator branch (bit 7) together with setStorageLibrary_; both are
             * assigned before bit 7 is set.
             */
            @CompilationFinal private ConditionProfile setSizeChanged_;
            @Child private HashingStorageLibrary setStorageLibrary_;
            private @Child Next8Data next8_dictCache;
            private @Child Next9Data next9_seqCache;
            /**
             * Used only for sequence iterators whose backing object is not a PSequence (bit 11),
             * so that item access goes through the object's __getitem__.
             */
            @Child private LookupAndCallBinaryNode callGetItem_;
            @Child private IsBuiltinClassProfile getItemProfile_;

            private NextNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object op1i) {
                // The volatile field is read once so that every test in this call sees one
                // consistent snapshot, even if another thread specializes the node meanwhile.
                int state_next1_ = state_0_;
                // This test comes before every other branch. An exhausted builtin iterator
                // therefore always goes to exhausted(), while all later branches require a
                // non-exhausted iterator.
                if (((state_next1_ & 0b1) != 0)
                                && op1i instanceof PBuiltinIterator) {
                    PBuiltinIterator op1 = (PBuiltinIterator) op1i;
                    if (op1.isExhausted()) {
                        return exhausted(op1);
                    }
                }
                if (((state_next1_ & 0b10) != 0) && op1i instanceof PArrayIterator) {
                    PArrayIterator op1 = (PArrayIterator) op1i;
                    {
                        // The cache is read into a local and null-checked. The array branch runs
                        // only when its holder has been published, and the guard that the iterator
                        // is not exhausted is rechecked on every call.
                        Next0Data next0_cacheNext_ = next0_arrayCache;
                        if ((next0_cacheNext_ != null) && !op1.isExhausted()) {
                            return next(frameValue, op1, next0_cacheNext_.itemTypeProfile_, next0_cacheNext_.getItemNode_, next0_cacheNext_.lenNode_);
                        }
                    }
                }
                if (((state_next1_ & 0b100) != 0) && op1i instanceof PIntegerSequenceIterator) {
                    PIntegerSequenceIterator op1 = (PIntegerSequenceIterator) op1i;
                    if (!op1.isExhausted()) {
                        return next(op1);
                    }
                }
                if (((state_next1_ & 0b1000) != 0) && op1i instanceof PIntRangeIterator) {
                    PIntRangeIterator op1 = (PIntRangeIterator) op1i;
                    if (!op1.isExhausted()) {
                        return next(op1);
                    }
                }
                if (((state_next1_ & 0b10000) != 0) && op1i instanceof PBigRangeIterator) {
                    PBigRangeIterator op1 = (PBigRangeIterator) op1i;
                    if (!op1.isExhausted()) {
                        return next(op1);
                    }
                }
                if (((state_next1_ & 0b100000) != 0) && op1i instanceof PDoubleSequenceIterator) {
                    PDoubleSequenceIterator op1 = (PDoubleSequenceIterator) op1i;
                    if (!op1.isExhausted()) {
                        return next(op1);
                    }
                }
                if (((state_next1_ & 0b1000000) != 0) && op1i instanceof PLongSequenceIterator) {
                    PLongSequenceIterator op1 = (PLongSequenceIterator) op1i;
                    if (!op1.isExhausted()) {
                        return next(op1);
                    }
                }
                if (((state_next1_ & 0b10000000) != 0) && op1i instanceof PBaseSetIterator) {
                    PBaseSetIterator op1 = (PBaseSetIterator) op1i;
                    if (!op1.isExhausted()) {
                        return next(op1, this.setSizeChanged_, this.setStorageLibrary_);
                    }
                }
                if (((state_next1_ & 0b100000000) != 0) && op1i instanceof PStringIterator) {
                    PStringIterator op1 = (PStringIterator) op1i;
                    if (!op1.isExhausted()) {
                        return next(op1);
                    }
                }
                if (((state_next1_ & 0b1000000000) != 0) && op1i instanceof PDictView.PBaseDictIterator) {
                    PDictView.PBaseDictIterator<?> op1 = (PDictView.PBaseDictIterator<?>) op1i;
                    {
                        Next8Data next8_cacheNext_ = next8_dictCache;
                        if ((next8_cacheNext_ != null) && !op1.isExhausted()) {
                            return next(op1, next8_cacheNext_.sizeChanged_, next8_cacheNext_.storageLibrary_, next8_cacheNext_.keysLengthProfile_);
                        }
                    }
                }
                // The combined mask 0b110000000000 tests both sequence-iterator bits in one step.
                // The inner tests then pick the PSequence-backed variant (bit 10) or the
                // __getitem__ variant (bit 11). The isPSequence guards keep the two variants
                // disjoint.
                if (((state_next1_ & 0b110000000000) != 0) && op1i instanceof PSequenceIterator) {
                    PSequenceIterator op1 = (PSequenceIterator) op1i;
                    if (((state_next1_ & 0b10000000000) != 0)) {
                        Next9Data next9_cacheNext_ = next9_seqCache;
                        if ((next9_cacheNext_ != null) && !op1.isExhausted() && op1.isPSequence()) {
                            return next(frameValue, op1, next9_cacheNext_.getStorage_, next9_cacheNext_.lenNode_, next9_cacheNext_.getItemNode_);
                        }
                    }
                    if (((state_next1_ & 0b100000000000) != 0)) {
                        if (!op1.isExhausted() && !op1.isPSequence()) {
                            return next(frameValue, op1, this.callGetItem_, this.getItemProfile_);
                        }
                    }
                }
                // No active branch accepted the argument. The compiled code is invalidated here
                // because executeAndSpecialize changes @CompilationFinal state and inserts
                // children, and compiled code folds those in as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, op1i);
            }

            /**
             * The primitive entry points are not supported by this node. Reaching one throws an
             * internal error instead of returning a value.
             */
            @Override
            protected double executeDouble(VirtualFrame frameValue, double op1d) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int op1d) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected long executeLong(VirtualFrame frameValue, long op1d) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Runs the slow path under the node's lock. It checks the argument against each
             * specialization in the same order as execute, activates the first one that fits, and
             * returns that specialization's result. If nothing fits, it throws
             * UnsupportedSpecializationException naming the argument.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object op1i) {
                Lock lock = getLock();
                // Tracks whether this method still holds the lock. Every success path unlocks
                // before running the operation, so the finally block must not unlock a second
                // time.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_next2_ = state_0_;
                    if (op1i instanceof PBuiltinIterator) {
                        PBuiltinIterator op1 = (PBuiltinIterator) op1i;
                        if (op1.isExhausted()) {
                            // Setting the bit is the whole specialization here, since this branch
                            // needs no cached nodes. The next call with an exhausted builtin
                            // iterator is handled by execute without taking the lock.
                            this.state_0_ = state_next2_ = state_next2_ | 0b1;
                            // The lock is released before the operation runs, so other threads are
                            // not blocked while the iterator step executes. An exception thrown by
                            // that step does not leave the lock held.
                            lock.unlock();
                            hasLock = false;
                            return exhausted(op1);
                        }
                    }
                    if (op1i instanceof PArrayIterator) {
                        PArrayIterator op1 = (PArrayIterator) op1i;
                        if (!op1.isExhausted()) {
                            // The holder is inserted and fully populated before it is stored in
                            // next0_arrayCache and before bit 1 is set. That order means the fast
                            // path never sees a set bit together with a partly filled cache.
                            Next0Data next0_cacheNext_ = this.insert(new Next0Data());
                            next0_cacheNext_.itemTypeProfile_ = ValueProfile.createClassProfile();
                            // The not-normalized item node reads the stored index directly and
                            // does not wrap negative indices. The length node lets the array
                            // branch compare the index against the current storage length on each
                            // step.
                            next0_cacheNext_.getItemNode_ = next0_cacheNext_.insertAccessor(SequenceStorageNodes.GetItemNode.createNotNormalized());
                            next0_cacheNext_.lenNode_ = next0_cacheNext_.insertAccessor(SequenceStorageNodes.LenNode.create());
                            next0_arrayCache = next0_cacheNext_;
                            this.state_0_ = state_next2_ = state_next2_ | 0b10;
                            lock.unlock();
                            hasLock = false;
                            {
                                return next(frameValue, op1, next0_cacheNext_.itemTypeProfile_, next0_cacheNext_.getItemNode_, next0_cacheNext_.lenNode_);
                            }
                        }
                    }
                    if (op1i instanceof PIntegerSequenceIterator) {
                        PIntegerSequenceIterator op1 = (PIntegerSequenceIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_next2_ = state_next2_ | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return next(op1);
                        }
                    }
                    if (op1i instanceof PIntRangeIterator) {
                        PIntRangeIterator op1 = (PIntRangeIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_next2_ = state_next2_ | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return next(op1);
                        }
                    }
                    if (op1i instanceof PBigRangeIterator) {
                        PBigRangeIterator op1 = (PBigRangeIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_next2_ = state_next2_ | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return next(op1);
                        }
                    }
                    if (op1i instanceof PDoubleSequenceIterator) {
                        PDoubleSequenceIterator op1 = (PDoubleSequenceIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_next2_ = state_next2_ | 0b100000;
                            lock.unlock();
                            hasLock = false;
                            return next(op1);
                        }
                    }
                    if (op1i instanceof PLongSequenceIterator) {
                        PLongSequenceIterator op1 = (PLongSequenceIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_next2_ = state_next2_ | 0b1000000;
                            lock.unlock();
                            hasLock = false;
                            return next(op1);
                        }
                    }
                    if (op1i instanceof PBaseSetIterator) {
                        PBaseSetIterator op1 = (PBaseSetIterator) op1i;
                        if (!op1.isExhausted()) {
                            // The binary profile records whether the set's size-changed check ever
                            // went one way or the other. The storage library is dispatched with a
                            // limit of 1, so it specializes on at most one storage kind before
                            // going generic.
                            this.setSizeChanged_ = ConditionProfile.createBinaryProfile();
                            this.setStorageLibrary_ = this.insert(IteratorBuiltinsFactory.HASHING_STORAGE_LIBRARY.createDispatched(1));
                            this.state_0_ = state_next2_ = state_next2_ | 0b10000000;
                            lock.unlock();
                            hasLock = false;
                            return next(op1, this.setSizeChanged_, this.setStorageLibrary_);
                        }
                    }
                    if (op1i instanceof PStringIterator) {
                        PStringIterator op1 = (PStringIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_next2_ = state_next2_ | 0b100000000;
                            lock.unlock();
                            hasLock = false;
                            return next(op1);
                        }
                    }
                    if (op1i instanceof PDictView.PBaseDictIterator) {
                        PDictView.PBaseDictIterator<?> op1 = (PDictView.PBaseDictIterator<?>) op1i;
                        if (!op1.isExhausted()) {
                            Next8Data next8_cacheNext_ = this.insert(new Next8Data());
                            // Dict iterators get their own holder with a storage library
                            // dispatched up to two storage kinds, plus two condition profiles. The
                            // profiles are passed on to the dict-iterator next method.
                            next8_cacheNext_.sizeChanged_ = ConditionProfile.create();
                            next8_cacheNext_.storageLibrary_ = next8_cacheNext_.insertAccessor(IteratorBuiltinsFactory.HASHING_STORAGE_LIBRARY.createDispatched(2));
                            next8_cacheNext_.keysLengthProfile_ = ConditionProfile.create();
                            next8_dictCache = next8_cacheNext_;
                            this.state_0_ = state_next2_ = state_next2_ | 0b1000000000;
                            lock.unlock();
                            hasLock = false;
                            {
                                return next(op1, next8_cacheNext_.sizeChanged_, next8_cacheNext_.storageLibrary_, next8_cacheNext_.keysLengthProfile_);
                            }
                        }
                    }
                    if (op1i instanceof PSequenceIterator) {
                        PSequenceIterator op1 = (PSequenceIterator) op1i;
                        // The two guards on isPSequence split sequence iterators into the
                        // storage-based variant and the __getitem__-based variant. For a
                        // non-exhausted iterator, exactly one of them matches.
                        if (!op1.isExhausted() && op1.isPSequence()) {
                            Next9Data next9_cacheNext_ = this.insert(new Next9Data());
                            next9_cacheNext_.getStorage_ = next9_cacheNext_.insertAccessor(SequenceNodes.GetSequenceStorageNode.create());
                            next9_cacheNext_.lenNode_ = next9_cacheNext_.insertAccessor(SequenceStorageNodes.LenNode.create());
                            next9_cacheNext_.getItemNode_ = next9_cacheNext_.insertAccessor(SequenceStorageNodes.GetItemNode.createNotNormalized());
                            next9_seqCache = next9_cacheNext_;
                            this.state_0_ = state_next2_ = state_next2_ | 0b10000000000;
                            lock.unlock();
                            hasLock = false;
                            {
                                return next(frameValue, op1, next9_cacheNext_.getStorage_, next9_cacheNext_.lenNode_, next9_cacheNext_.getItemNode_);
                            }
                        } else if (!op1.isExhausted() && !op1.isPSequence()) {
                            // The "__getitem__" lookup node and the builtin class profile are
                            // created only for non-PSequence sequence iterators. These are the
                            // objects that must be indexed through Python's item protocol.
                            this.callGetItem_ = insert(LookupAndCallBinaryNode.create("__getitem__"));
                            this.getItemProfile_ = insert(IsBuiltinClassProfile.create());
                            this.state_0_ = state_next2_ = state_next2_ | 0b100000000000;
                            lock.unlock();
                            hasLock = false;
                            return next(frameValue, op1, this.callGetItem_, this.getItemProfile_);
                        }
                    }
                    // This point is reached when no branch matched, for example when a sequence
                    // iterator is already exhausted and is not a PBuiltinIterator caught by the
                    // first branch.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, op1i);
                } finally {
                    // The lock is still held here only when the method exits without reaching an
                    // unlock. That happens when node creation fails or when
                    // UnsupportedSpecializationException is thrown.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports how specialized the node is. A value of 0 means UNINITIALIZED. The
             * expression x & (x - 1) clears the lowest set bit, so a result of 0 means exactly one
             * bit is set. For example, 0b100 & 0b011 is 0 (MONOMORPHIC), while 0b110 & 0b101 is
             * 0b100 (POLYMORPHIC).
             */
            @Override
            public NodeCost getCost() {
                int state_next3_ = this.state_0_;
                if (state_next3_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_next3_ & (state_next3_ - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holds the children and the class profile of the array-iterator branch in one child
             * node. This lets the branch be published by a single field write.
             */
            @GeneratedBy(IteratorBuiltins.NextNode.class)
            private static final class Next0Data extends Node {

                @CompilationFinal ValueProfile itemTypeProfile_;
                @Child SequenceStorageNodes.GetItemNode getItemNode_;
                @Child SequenceStorageNodes.LenNode lenNode_;

                Next0Data() {
                }

                /**
                 * Returns NONE so that holder nodes are not counted as separate specializations
                 * when the tree's cost is summarized.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return ((T) (insert(node)));
                }

            }

            /**
             * Holder for the dict-iterator branch: a size-change profile, a keys-length profile
             * and the storage library. All three are used together by one next call.
             */
            @GeneratedBy(IteratorBuiltins.NextNode.class)
            private static final class Next8Data extends Node {

                @CompilationFinal ConditionProfile sizeChanged_;
                @Child HashingStorageLibrary storageLibrary_;
                @CompilationFinal ConditionProfile keysLengthProfile_;

                Next8Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return ((T) (insert(node)));
                }

            }

            /**
             * Holder for the PSequence-backed sequence branch. It fetches the storage, checks its
             * length, and reads the item at the current index through the not-normalized item
             * node.
             */
            @GeneratedBy(IteratorBuiltins.NextNode.class)
            private static final class Next9Data extends Node {

                @Child SequenceNodes.GetSequenceStorageNode getStorage_;
                @Child SequenceStorageNodes.LenNode lenNode_;
                @Child SequenceStorageNodes.GetItemNode getItemNode_;

                Next9Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return ((T) (insert(node)));
                }

            }

        }

        @Override
        public Class<IteratorBuiltins.NextNode> getNodeClass() {
            return IteratorBuiltins.NextNode.class;
        }

        /**
         * Each node takes one child-evaluated argument, the iterator.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        /**
         * There is a single constructor signature, and it takes no arguments.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Only the empty argument list is accepted. Any argument is rejected with
         * IllegalArgumentException, since the node has no construction parameters.
         */
        @Override
        public IteratorBuiltins.NextNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<IteratorBuiltins.NextNode> getInstance() {
            return NEXT_NODE_FACTORY_INSTANCE;
        }

        public static IteratorBuiltins.NextNode create() {
            return new NextNodeGen();
        }

    }

    /**
     * Factory for the iter operation node. Its node has a single unconditional path, so it keeps
     * no specialization state.
     */
    @GeneratedBy(IteratorBuiltins.IterNode.class)
    @SuppressWarnings("unused")
    public static final class IterNodeFactory implements NodeFactory<IteratorBuiltins.IterNode> {

        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        private IterNodeFactory() {
        }

        @GeneratedBy(IteratorBuiltins.IterNode.class)
        public static final class IterNodeGen extends IteratorBuiltins.IterNode {

            private IterNodeGen() {
            }

            /**
             * Every argument goes to doGeneric with no type test, so there is no slow path and no
             * lock.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object op1) {
                return doGeneric(op1);
            }

            /**
             * Always reports MONOMORPHIC, because the node has exactly one implementation and
             * never changes.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        @Override
        public Class<IteratorBuiltins.IterNode> getNodeClass() {
            return IteratorBuiltins.IterNode.class;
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
        public IteratorBuiltins.IterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<IteratorBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static IteratorBuiltins.IterNode create() {
            return new IterNodeGen();
        }

    }

    @GeneratedBy(IteratorBuiltins.LengthHintNode.class)
    @SuppressWarnings("unused")
    public static final class LengthHintNodeFactory implements NodeFactory<IteratorBuiltins.LengthHintNode> {

        private static final LengthHintNodeFactory LENGTH_HINT_NODE_FACTORY_INSTANCE = new LengthHintNodeFactory();

        private LengthHintNodeFactory() {
        }

        /**
         * Node for the length-hint operation. Bits 0–15 of state_0_ mark its sixteen
         * specializations. Bits 0–3 are the exhausted builtin, array, cached dict and uncached
         * dict branches. Bits 6–7, 10–11 and 13–15 pair cached branches with uncached fallbacks
         * for big ranges, sets and sequences. The exclude_0_ bits record which cached branch has
         * been replaced for good.
         */
        @GeneratedBy(IteratorBuiltins.LengthHintNode.class)
        public static final class LengthHintNodeGen extends IteratorBuiltins.LengthHintNode {

            /**
             * Bit mask of active specializations. Some bits are cleared again when a cached branch
             * is replaced by its uncached one, so it is not only ever growing.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Exclude bits. Bit 0 is the dict cache, bit 1 the big-range library, bit 2 the set
             * library, and bit 3 the non-PSequence sequence cache. Once set, executeAndSpecialize
             * skips the cached branch and uses the uncached fallback.
             */
            @CompilationFinal private volatile int exclude_0_;
            /**
             * Head of a linked cache of dict-storage libraries, newest first, each entry bound to
             * one storage kind. It holds at most two entries and is set to null when the uncached
             * dict branch takes over.
             */
            private @Child LengthHint1Data lengthHint_dictCache;
            /**
             * Profile passed to the uncached dict branch, created when bit 3 is activated.
             */
            @CompilationFinal private ConditionProfile dictProfile_;
            /**
             * Library bound to the first length object seen from a big-range iterator. It is used
             * only while it still accepts the current length object.
             */
            @Child private PythonObjectLibrary bigRangeLib_;
            @Child private HashingStorageLibrary setHlib_;
            @CompilationFinal private ConditionProfile setProfile_;
            @CompilationFinal private ConditionProfile setBoundaryProfile_;
            /**
             * Length node for PSequence-backed sequence iterators (bit 13). It is created once
             * when that branch is first activated.
             */
            @Child private SequenceNodes.LenNode seqLenNode_;
            /**
             * Linked cache of object libraries for non-PSequence sequence iterators, keyed on the
             * backing object. Its depth is capped by
             * PythonOptions.getCallSiteInlineCacheMaxDepth().
             */
            private @Child LengthHint13Data lengthHint_seqCache;

            private LengthHintNodeGen() {
            }

            @ExplodeLoop
            @Override
            protected Object execute(VirtualFrame frameValue, Object op1i) {
                int state_lengthHint_ = state_0_;
                if (((state_lengthHint_ & 0b1) != 0)
                                && op1i instanceof PBuiltinIterator) {
                    PBuiltinIterator op1 = (PBuiltinIterator) op1i;
                    if (op1.isExhausted()) {
                        return exhausted(op1);
                    }
                }
                if (((state_lengthHint_ & 0b10) != 0)
                                && op1i instanceof PArrayIterator) {
                    // Unlike the other branches, the array branch has no exhaustion guard. Any
                    // array iterator that reaches it gets its hint from lengthHint(op1).
                    PArrayIterator op1 = (PArrayIterator) op1i;
                    {
                        return lengthHint(op1);
                    }
                }
                if ((((state_lengthHint_ & 0b1100) != 0))
                                && op1i instanceof PDictView.PBaseDictIterator) {
                    PDictView.PBaseDictIterator<?> op1 = (PDictView.PBaseDictIterator<?>) op1i;
                    if (((state_lengthHint_ & 0b100) != 0)) {
                        // Walks the dict cache until an entry's library accepts the iterator's
                        // hashing storage. A storage kind with no matching entry falls through to
                        // the uncached branch or to the slow path.
                        LengthHint1Data s1_ = lengthHint_dictCache;
                        while (s1_ != null) {
                            if ((s1_.hlib.accepts(op1.getHashingStorage()))) {
                                if (!op1.isExhausted()) {
                                    return lengthHint(frameValue, op1, s1_.hlib, s1_.profile);
                                }
                            }
                            s1_ = s1_.next;
                        }
                    }
                    // The uncached dict branch takes the place of the cached one once the dict
                    // cache has overflowed. This bit is set only together with clearing bit 2.
                    if (((state_lengthHint_ & 0b1000) != 0)) {
                        if (!op1.isExhausted()) {
                            // The uncached library has no node of its own in the tree. This node
                            // is set as the current encapsulating node for the duration of the
                            // call, and the previous value is restored in finally even if the call
                            // throws.
                            EncapsulatingNodeReference encapsulatingNode1_ = EncapsulatingNodeReference.getCurrent();
                            Node prev1_ = encapsulatingNode1_.set(this);
                            try {
                                return lengthHint(frameValue, op1, IteratorBuiltinsFactory.HASHING_STORAGE_LIBRARY.getUncached(), this.dictProfile_);
                            } finally {
                                encapsulatingNode1_.set(prev1_);
                            }
                        }
                    }
                }
                if (((state_lengthHint_ & 0b10000) != 0)
                                && op1i instanceof PIntegerSequenceIterator) {
                    PIntegerSequenceIterator op1 = (PIntegerSequenceIterator) op1i;
                    if (!op1.isExhausted()) {
                        return lengthHint(op1);
                    }
                }
                if (((state_lengthHint_ & 0b100000) != 0)
                                && op1i instanceof PIntRangeIterator) {
                    PIntRangeIterator op1 = (PIntRangeIterator) op1i;
                    if (!op1.isExhausted()) {
                        return lengthHint(op1);
                    }
                }
                if ((((state_lengthHint_ & 0b11000000) != 0))
                                && op1i instanceof PBigRangeIterator) {
                    PBigRangeIterator op1 = (PBigRangeIterator) op1i;
                    if (((state_lengthHint_ & 0b1000000) != 0)) {
                        // The cached big-range library is used only if it accepts the current
                        // length object. Otherwise control moves on to the uncached boundary
                        // variant when bit 7 is active.
                        if (this.bigRangeLib_.accepts(op1.getLen())) {
                            if (!op1.isExhausted()) {
                                return lengthHint(op1, this.bigRangeLib_);
                            }
                        }
                    }
                    if (((state_lengthHint_ & 0b10000000) != 0)) {
                        if (!op1.isExhausted()) {
                            // The uncached big-range path runs behind a TruffleBoundary method,
                            // which keeps the generic library call out of compiled code.
                            return lengthHint6Boundary(state_lengthHint_, op1);
                        }
                    }
                }
                if (((state_lengthHint_ & 0b100000000) != 0)
                                && op1i instanceof PDoubleSequenceIterator) {
                    PDoubleSequenceIterator op1 = (PDoubleSequenceIterator) op1i;
                    if (!op1.isExhausted()) {
                        return lengthHint(op1);
                    }
                }
                if (((state_lengthHint_ & 0b1000000000) != 0)
                                && op1i instanceof PLongSequenceIterator) {
                    PLongSequenceIterator op1 = (PLongSequenceIterator) op1i;
                    if (!op1.isExhausted()) {
                        return lengthHint(op1);
                    }
                }
                if ((((state_lengthHint_ & 0b110000000000) != 0))
                                && op1i instanceof PBaseSetIterator) {
                    PBaseSetIterator op1 = (PBaseSetIterator) op1i;
                    if (((state_lengthHint_ & 0b10000000000) != 0)) {
                        // Same pattern as for big ranges, except the library is keyed on the set's
                        // dict storage instead of a length object.
                        if (this.setHlib_.accepts(op1.getSet().getDictStorage())) {
                            if (!op1.isExhausted()) {
                                return lengthHint(op1, this.setHlib_, this.setProfile_);
                            }
                        }
                    }
                    if (((state_lengthHint_ & 0b100000000000) != 0)) {
                        if (!op1.isExhausted()) {
                            return lengthHint10Boundary(state_lengthHint_, op1);
                        }
                    }
                }
                if (((state_lengthHint_ & 0b1000000000000) != 0)
                                && op1i instanceof PStringIterator) {
                    PStringIterator op1 = (PStringIterator) op1i;
                    if (!op1.isExhausted()) {
                        return lengthHint(op1);
                    }
                }
                if ((((state_lengthHint_ & 0b1110000000000000) != 0))
                                && op1i instanceof PSequenceIterator) {
                    PSequenceIterator op1 = (PSequenceIterator) op1i;
                    if (((state_lengthHint_ & 0b10000000000000) != 0)) {
                        if (!op1.isExhausted() && op1.isPSequence()) {
                            return lengthHint(op1, this.seqLenNode_);
                        }
                    }
                    if (((state_lengthHint_ & 0b100000000000000) != 0)) {
                        // Walks the sequence cache for an entry whose library accepts the backing
                        // object. Each entry still has to pass both guards: the iterator is not
                        // exhausted and is not PSequence-backed.
                        LengthHint13Data s13_ = lengthHint_seqCache;
                        while (s13_ != null) {
                            if ((s13_.lib.accepts(op1.getObject()))) {
                                if (!op1.isExhausted() && !op1.isPSequence()) {
                                    return lengthHint(frameValue, op1, s13_.lib);
                                }
                            }
                            s13_ = s13_.next;
                        }
                    }
                    if (((state_lengthHint_ & 0b1000000000000000) != 0)) {
                        if (!op1.isExhausted() && !op1.isPSequence()) {
                            EncapsulatingNodeReference encapsulatingNode2_ = EncapsulatingNodeReference.getCurrent();
                            Node prev2_ = encapsulatingNode2_.set(this);
                            try {
                                return lengthHint(frameValue, op1, IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.getUncached());
                            } finally {
                                encapsulatingNode2_.set(prev2_);
                            }
                        }
                    }
                }
                // The fast path found no active branch for this argument. Compiled code is
                // invalidated because the slow path may insert children and change
                // @CompilationFinal fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, op1i);
            }

            /**
             * Runs the uncached big-range length hint outside compiled code. The uncached library
             * is fetched for the current length object on each call, and this node is set as the
             * encapsulating node.
             */
            @CompilerDirectives.TruffleBoundary
            private Object lengthHint6Boundary(int state_lengthHint_, PBigRangeIterator op1) {
                EncapsulatingNodeReference encapsulatingNode2_ = EncapsulatingNodeReference.getCurrent();
                Node prev2_ = encapsulatingNode2_.set(this);
                try {
                    return lengthHint(op1, IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.getUncached(op1.getLen()));
                } finally {
                    encapsulatingNode2_.set(prev2_);
                }
            }

            /**
             * Runs the uncached set length hint outside compiled code, using setBoundaryProfile_.
             * The uncached library is fetched for the set's current dict storage.
             */
            @CompilerDirectives.TruffleBoundary
            private Object lengthHint10Boundary(int state_lengthHint_, PBaseSetIterator op1) {
                EncapsulatingNodeReference encapsulatingNode3_ = EncapsulatingNodeReference.getCurrent();
                Node prev3_ = encapsulatingNode3_.set(this);
                try {
                    return lengthHint(op1, IteratorBuiltinsFactory.HASHING_STORAGE_LIBRARY.getUncached(op1.getSet().getDictStorage()), this.setBoundaryProfile_);
                } finally {
                    encapsulatingNode3_.set(prev3_);
                }
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int op1d) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Slow path for the length hint. It tests kinds in the same order as execute. Where a
             * cached branch has no room or no match, it activates the uncached branch, excludes
             * the cached one and clears its state bit.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object op1i) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_lengthHint_ = state_0_;
                    int exclude_lengthHint_ = exclude_0_;
                    if (op1i instanceof PBuiltinIterator) {
                        PBuiltinIterator op1 = (PBuiltinIterator) op1i;
                        if (op1.isExhausted()) {
                            this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return exhausted(op1);
                        }
                    }
                    // Array iterators are activated without any exhaustion test, matching the
                    // unguarded array branch in execute.
                    if (op1i instanceof PArrayIterator) {
                        PArrayIterator op1 = (PArrayIterator) op1i;
                        this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return lengthHint(op1);
                    }
                    if (op1i instanceof PDictView.PBaseDictIterator) {
                        PDictView.PBaseDictIterator<?> op1 = (PDictView.PBaseDictIterator<?>) op1i;
                        // The cached dict branch is tried only while its exclude bit is clear.
                        // After the switch to uncached, every later dict iterator goes straight to
                        // the uncached code below.
                        if ((exclude_lengthHint_ & 0b1) == 0) {
                            int count1_ = 0;
                            LengthHint1Data s1_ = lengthHint_dictCache;
                            if ((state_lengthHint_ & 0b100) != 0) {
                                // Skips entries whose library rejects the storage, and also skips
                                // all entries when the iterator is exhausted. count1_ ends as the
                                // number of entries skipped, which is the list length when nothing
                                // matched.
                                while (s1_ != null && (!s1_.hlib.accepts(op1.getHashingStorage()) || op1.isExhausted())) {
                                    s1_ = s1_.next;
                                    count1_++;
                                }
                            }
                            // A new entry is added only when none matched, the iterator is live,
                            // and fewer than two entries exist. With two entries already cached, a
                            // third storage kind fails this test and reaches the uncached branch.
                            if (s1_ == null && !op1.isExhausted() && count1_ < 2) {
                                // The new entry points to the current head and becomes the new
                                // head, so the most recently added storage kind is checked first.
                                s1_ = this.insert(new LengthHint1Data(lengthHint_dictCache));
                                s1_.hlib = s1_.insertAccessor(IteratorBuiltinsFactory.HASHING_STORAGE_LIBRARY.create(op1.getHashingStorage()));
                                s1_.profile = ConditionProfile.create();
                                lengthHint_dictCache = s1_;
                                this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b100;
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(frameValue, op1, s1_.hlib, s1_.profile);
                            }
                        }
                        HashingStorageLibrary hlib = null;
                        EncapsulatingNodeReference encapsulatingNode1_ = EncapsulatingNodeReference.getCurrent();
                        Node prev1_ = encapsulatingNode1_.set(this);
                        try {
                            if (!op1.isExhausted()) {
                                hlib = IteratorBuiltinsFactory.HASHING_STORAGE_LIBRARY.getUncached();
                                this.dictProfile_ = ConditionProfile.create();
                                this.exclude_0_ = exclude_lengthHint_ = exclude_lengthHint_ | 0b1;
                                lengthHint_dictCache = null;
                                // The mask 0xfffffffb clears bit 2, and then bit 3 is set. For
                                // example, a state of 0b100 becomes 0b000 | 0b1000 = 0b1000. So
                                // the cached dict branch stops running just as the uncached one
                                // starts, and lengthHint_dictCache was set to null just before.
                                this.state_0_ = state_lengthHint_ = state_lengthHint_ & 0xfffffffb | 0b1000;
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(frameValue, op1, hlib, this.dictProfile_);
                            }
                        } finally {
                            encapsulatingNode1_.set(prev1_);
                        }
                    }
                    if (op1i instanceof PIntegerSequenceIterator) {
                        PIntegerSequenceIterator op1 = (PIntegerSequenceIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return lengthHint(op1);
                        }
                    }
                    if (op1i instanceof PIntRangeIterator) {
                        PIntRangeIterator op1 = (PIntRangeIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b100000;
                            lock.unlock();
                            hasLock = false;
                            return lengthHint(op1);
                        }
                    }
                    if (op1i instanceof PBigRangeIterator) {
                        PBigRangeIterator op1 = (PBigRangeIterator) op1i;
                        if ((exclude_lengthHint_ & 0b10) == 0) {
                            boolean oneValue0_done_ = false;
                            // oneValue0_done_ becomes true when the one existing library already
                            // accepts this length object. If none exists yet, one is created for
                            // it below.
                            if (((state_lengthHint_ & 0b1000000) != 0) && (this.bigRangeLib_.accepts(op1.getLen()))) {
                                if (!op1.isExhausted()) {
                                    oneValue0_done_ = true;
                                }
                            }
                            if (!oneValue0_done_) {
                                if (!op1.isExhausted()) {
                                    // A library is created only if bit 6 has never been set. If a
                                    // library exists but rejects the new length object, nothing is
                                    // replaced here, and the uncached fallback takes over.
                                    if ((state_lengthHint_ & 0b1000000) == 0) {
                                        this.bigRangeLib_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.create(op1.getLen()));
                                        this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b1000000;
                                        oneValue0_done_ = true;
                                    }
                                }
                            }
                            if (oneValue0_done_) {
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(op1, this.bigRangeLib_);
                            }
                        }
                        PythonObjectLibrary lib = null;
                        EncapsulatingNodeReference encapsulatingNode2_ = EncapsulatingNodeReference.getCurrent();
                        Node prev2_ = encapsulatingNode2_.set(this);
                        try {
                            if (!op1.isExhausted()) {
                                lib = IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.getUncached(op1.getLen());
                                this.exclude_0_ = exclude_lengthHint_ = exclude_lengthHint_ | 0b10;
                                // The mask 0xffffffbf clears bit 6, and then bit 7 is set. For
                                // example, a state of 0b1000000 becomes 0b10000000. Together with
                                // exclude bit 1, this retires the cached big-range library for
                                // good.
                                this.state_0_ = state_lengthHint_ = state_lengthHint_ & 0xffffffbf | 0b10000000;
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(op1, lib);
                            }
                        } finally {
                            encapsulatingNode2_.set(prev2_);
                        }
                    }
                    if (op1i instanceof PDoubleSequenceIterator) {
                        PDoubleSequenceIterator op1 = (PDoubleSequenceIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b100000000;
                            lock.unlock();
                            hasLock = false;
                            return lengthHint(op1);
                        }
                    }
                    if (op1i instanceof PLongSequenceIterator) {
                        PLongSequenceIterator op1 = (PLongSequenceIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b1000000000;
                            lock.unlock();
                            hasLock = false;
                            return lengthHint(op1);
                        }
                    }
                    if (op1i instanceof PBaseSetIterator) {
                        PBaseSetIterator op1 = (PBaseSetIterator) op1i;
                        if ((exclude_lengthHint_ & 0b100) == 0) {
                            boolean oneValue2_done_ = false;
                            if (((state_lengthHint_ & 0b10000000000) != 0) && (this.setHlib_.accepts(op1.getSet().getDictStorage()))) {
                                if (!op1.isExhausted()) {
                                    oneValue2_done_ = true;
                                }
                            }
                            if (!oneValue2_done_) {
                                if (!op1.isExhausted()) {
                                    if ((state_lengthHint_ & 0b10000000000) == 0) {
                                        // The set library is bound to the storage of the first set
                                        // seen, and setProfile_ is created with it. Both stay in
                                        // place until the uncached set branch replaces them.
                                        this.setHlib_ = this.insert(IteratorBuiltinsFactory.HASHING_STORAGE_LIBRARY.create(op1.getSet().getDictStorage()));
                                        this.setProfile_ = ConditionProfile.create();
                                        this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b10000000000;
                                        oneValue2_done_ = true;
                                    }
                                }
                            }
                            if (oneValue2_done_) {
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(op1, this.setHlib_, this.setProfile_);
                            }
                        }
                        HashingStorageLibrary hlib = null;
                        EncapsulatingNodeReference encapsulatingNode3_ = EncapsulatingNodeReference.getCurrent();
                        Node prev3_ = encapsulatingNode3_.set(this);
                        try {
                            if (!op1.isExhausted()) {
                                hlib = IteratorBuiltinsFactory.HASHING_STORAGE_LIBRARY.getUncached(op1.getSet().getDictStorage());
                                this.setBoundaryProfile_ = ConditionProfile.create();
                                this.exclude_0_ = exclude_lengthHint_ = exclude_lengthHint_ | 0b100;
                                // The mask 0xfffffbff clears bit 10, and then bit 11 is set. For
                                // example, a state of 0b10000000000 becomes 0b100000000000.
                                // Exclude bit 2 then sends all later set iterators to the boundary
                                // variant.
                                this.state_0_ = state_lengthHint_ = state_lengthHint_ & 0xfffffbff | 0b100000000000;
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(op1, hlib, this.setBoundaryProfile_);
                            }
                        } finally {
                            encapsulatingNode3_.set(prev3_);
                        }
                    }
                    if (op1i instanceof PStringIterator) {
                        PStringIterator op1 = (PStringIterator) op1i;
                        if (!op1.isExhausted()) {
                            this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b1000000000000;
                            lock.unlock();
                            hasLock = false;
                            return lengthHint(op1);
                        }
                    }
                    if (op1i instanceof PSequenceIterator) {
                        PSequenceIterator op1 = (PSequenceIterator) op1i;
                        // PSequence-backed iterators always use the single seqLenNode_ branch.
                        // Only the other sequence iterators use the per-object library cache.
                        if (!op1.isExhausted() && op1.isPSequence()) {
                            this.seqLenNode_ = this.insert(SequenceNodes.LenNode.create());
                            this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b10000000000000;
                            lock.unlock();
                            hasLock = false;
                            return lengthHint(op1, this.seqLenNode_);
                        } else if ((exclude_lengthHint_ & 0b1000) == 0) {
                            int count1_ = 0;
                            LengthHint13Data s13_ = lengthHint_seqCache;
                            if ((state_lengthHint_ & 0b100000000000000) != 0) {
                                while (s13_ != null && (!s13_.lib.accepts(op1.getObject()) || op1.isExhausted() || op1.isPSequence())) {
                                    s13_ = s13_.next;
                                    count1_++;
                                }
                            }
                            // A new cache entry is allowed while fewer entries exist than the
                            // call-site inline cache depth. Past that limit, control falls through
                            // to the uncached branch.
                            if (s13_ == null && !op1.isExhausted() && !op1.isPSequence()
                                            && count1_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                s13_ = this.insert(new LengthHint13Data(lengthHint_seqCache));
                                s13_.lib = s13_.insertAccessor(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.create(op1.getObject()));
                                lengthHint_seqCache = s13_;
                                this.state_0_ = state_lengthHint_ = state_lengthHint_ | 0b100000000000000;
                            }
                            if (s13_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(frameValue, op1, s13_.lib);
                            }
                        }
                        PythonObjectLibrary lib = null;
                        EncapsulatingNodeReference encapsulatingNode4_ = EncapsulatingNodeReference.getCurrent();
                        Node prev4_ = encapsulatingNode4_.set(this);
                        try {
                            if (!op1.isExhausted() && !op1.isPSequence()) {
                                lib = IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.getUncached();
                                this.exclude_0_ = exclude_lengthHint_ = exclude_lengthHint_ | 0b1000;
                                lengthHint_seqCache = null;
                                // The mask 0xffffbfff clears bit 14, and then bit 15 is set, while
                                // the sequence cache list is set to null. For example, a state of
                                // 0b100000000000000 becomes 0b1000000000000000.
                                this.state_0_ = state_lengthHint_ = state_lengthHint_ & 0xffffbfff | 0b1000000000000000;
                                lock.unlock();
                                hasLock = false;
                                return lengthHint(frameValue, op1, lib);
                            }
                        } finally {
                            encapsulatingNode4_.set(prev4_);
                        }
                    }
                    // Reached when no branch fits, for example a non-array iterator that is
                    // already exhausted and is not caught by the builtin check.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, op1i);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * As in the other nodes, a single set bit normally means MONOMORPHIC. A lone cache bit
             * whose linked list has two or more entries still counts as POLYMORPHIC, because that
             * branch is serving several receiver kinds.
             */
            @Override
            public NodeCost getCost() {
                int state_lengthHint_ = this.state_0_;
                if (state_lengthHint_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_lengthHint_ & (state_lengthHint_ - 1)) == 0) {
                        LengthHint1Data s1_ = lengthHint_dictCache;
                        LengthHint13Data s13_ = lengthHint_seqCache;
                        if (!((s1_ == null) || s1_.next == null) || !((s13_ == null) || s13_.next == null)) {
                            return NodeCost.POLYMORPHIC;
                        }
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(IteratorBuiltins.LengthHintNode.class)
            private static final class LengthHint1Data extends Node {

                @Child LengthHint1Data next;
                @Child HashingStorageLibrary hlib;
                @CompilationFinal ConditionProfile profile;

                LengthHint1Data(LengthHint1Data next1Data) {
                    this.next = next1Data;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return ((T) (insert(node)));
                }

            }

            /**
             * One sequence-cache entry: an object library for one backing-object kind, plus the
             * child link to the older entry.
             */
            @GeneratedBy(IteratorBuiltins.LengthHintNode.class)
            private static final class LengthHint13Data extends Node {

                @Child LengthHint13Data next;
                @Child PythonObjectLibrary lib;

                LengthHint13Data(LengthHint13Data next13Data) {
                    this.next = next13Data;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return ((T) (insert(node)));
                }

            }

        }

        @Override
        public Class<IteratorBuiltins.LengthHintNode> getNodeClass() {
            return IteratorBuiltins.LengthHintNode.class;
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
        public IteratorBuiltins.LengthHintNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<IteratorBuiltins.LengthHintNode> getInstance() {
            return LENGTH_HINT_NODE_FACTORY_INSTANCE;
        }

        public static IteratorBuiltins.LengthHintNode create() {
            return new LengthHintNodeGen();
        }

    }

    @GeneratedBy(IteratorBuiltins.ReduceNode.class)
    @SuppressWarnings("unused")
    public static final class ReduceNodeFactory implements NodeFactory<IteratorBuiltins.ReduceNode> {

        private static final ReduceNodeFactory REDUCE_NODE_FACTORY_INSTANCE = new ReduceNodeFactory();

        private ReduceNodeFactory() {
        }

        /**
         * Node for the reduce operation, with ten specializations on bits 0–9 of state_0_. All of
         * them need the Python context. Most of them also share one dispatched object library,
         * pol_.
         */
        @GeneratedBy(IteratorBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends IteratorBuiltins.ReduceNode {

            /**
             * Bit mask of active reduce specializations. These bits are only ever set, never
             * cleared, because this node has no uncached fallbacks.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * A single dispatched library with a limit of 1, shared by every branch except the
             * dict branch. It is created at most once, by the first branch to need it.
             */
            @Child private PythonObjectLibrary pol_;
            /**
             * Looked up once from PythonLanguage by whichever branch activates first. Every branch
             * assigns it before setting its bit, so the fast path can dereference it whenever a
             * bit is set.
             */
            @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> languageContextReference_;
            @Child private SequenceStorageNodes.CreateStorageFromIteratorNode setStorageNode_;
            private @Child Reduce2Data reduce_dictCache;
            /**
             * Range and big-range iterators get separate length nodes, so that each keeps its own
             * specialization.
             */
            @Child private RangeNodes.LenOfRangeNode lengthOfRangeNode_;
            @Child private RangeNodes.LenOfRangeNode bigLengthOfRangeNode_;

            private ReduceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object op1i) {
                int state_reduce_ = state_0_;
                if (((state_reduce_ & 0b1) != 0)
                                && op1i instanceof PArrayIterator) {
                    PArrayIterator op1 = (PArrayIterator) op1i;
                    {
                        // Each call gets the context through the reference, instead of storing the
                        // context itself in the node.
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                        PythonContext context = contextRef.get();
                        return reduce(frameValue, op1, context, this.pol_);
                    }
                }
                if (((state_reduce_ & 0b10) != 0)
                                && op1i instanceof PBaseSetIterator) {
                    PBaseSetIterator op1 = (PBaseSetIterator) op1i;
                    {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                        PythonContext context = contextRef.get();
                        return reduce(frameValue, op1, context, this.setStorageNode_, this.pol_);
                    }
                }
                if (((state_reduce_ & 0b100) != 0)
                                && op1i instanceof PDictView.PBaseDictIterator) {
                    PDictView.PBaseDictIterator<?> op1 = (PDictView.PBaseDictIterator<?>) op1i;
                    {
                        Reduce2Data reduce2_cacheNext_ = reduce_dictCache;
                        // The dict branch runs only once its holder has been published. The holder
                        // carries its own object library, dispatched with a limit of 2, separate
                        // from pol_.
                        if (reduce2_cacheNext_ != null) {
                            TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                            PythonContext context = contextRef.get();
                            return reduce(frameValue, op1, context, reduce2_cacheNext_.storageNode_, reduce2_cacheNext_.getState_, reduce2_cacheNext_.setState_, reduce2_cacheNext_.pol_);
                        }
                    }
                }
                if (((state_reduce_ & 0b1000) != 0)
                                && op1i instanceof PIntegerSequenceIterator) {
                    PIntegerSequenceIterator op1 = (PIntegerSequenceIterator) op1i;
                    {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                        PythonContext context = contextRef.get();
                        return reduce(frameValue, op1, context, this.pol_);
                    }
                }
                if (((state_reduce_ & 0b10000) != 0)
                                && op1i instanceof PPrimitiveIterator) {
                    PPrimitiveIterator op1 = (PPrimitiveIterator) op1i;
                    {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                        PythonContext context = contextRef.get();
                        return reduce(frameValue, op1, context, this.pol_);
                    }
                }
                if (((state_reduce_ & 0b100000) != 0)
                                && op1i instanceof PStringIterator) {
                    PStringIterator op1 = (PStringIterator) op1i;
                    {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                        PythonContext context = contextRef.get();
                        return reduce(frameValue, op1, context, this.pol_);
                    }
                }
                if (((state_reduce_ & 0b1000000) != 0)
                                && op1i instanceof PIntRangeIterator) {
                    PIntRangeIterator op1 = (PIntRangeIterator) op1i;
                    {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                        PythonContext context = contextRef.get();
                        return reduce(frameValue, op1, context, this.lengthOfRangeNode_, this.pol_);
                    }
                }
                if (((state_reduce_ & 0b10000000) != 0)
                                && op1i instanceof PBigRangeIterator) {
                    PBigRangeIterator op1 = (PBigRangeIterator) op1i;
                    {
                        TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                        PythonContext context = contextRef.get();
                        return reduce(frameValue, op1, context, this.bigLengthOfRangeNode_, this.pol_);
                    }
                }
                if ((((state_reduce_ & 0b1100000000) != 0))
                                && op1i instanceof PSequenceIterator) {
                    PSequenceIterator op1 = (PSequenceIterator) op1i;
                    if (((state_reduce_ & 0b100000000) != 0)) {
                        // Unlike next and length hint, reduce has no exhaustion guard. It splits
                        // sequence iterators only on isPSequence, sending non-PSequence ones to
                        // reduceNonSeq.
                        if ((op1.isPSequence())) {
                            TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                            PythonContext context = contextRef.get();
                            return reduce(frameValue, op1, context, this.pol_);
                        }
                    }
                    if (((state_reduce_ & 0b1000000000) != 0)) {
                        if (!(op1.isPSequence())) {
                            TruffleLanguage.ContextReference<PythonContext> contextRef = this.languageContextReference_;
                            PythonContext context = contextRef.get();
                            return reduceNonSeq(frameValue, op1, context, this.pol_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, op1i);
            }

            /**
             * Slow path for reduce. It activates the first matching branch, creating the context
             * reference and pol_ on first use, and then runs it with the lock released.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object op1i) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_reduce_ = state_0_;
                    TruffleLanguage.ContextReference<PythonContext> contextRef;
                    PythonContext context;
                    if (op1i instanceof PArrayIterator) {
                        PArrayIterator op1 = (PArrayIterator) op1i;
                        contextRef = this.languageContextReference_;
                        // The context reference is created lazily and only once. Branches
                        // activated later reuse the one already stored.
                        if (contextRef == null) {
                            this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                        }
                        context = contextRef.get();
                        // Testing pol_ for null before creating it means all branches share one
                        // library instead of each inserting its own.
                        if (this.pol_ == null) {
                            this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                        }
                        this.state_0_ = state_reduce_ = state_reduce_ | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return reduce(frameValue, op1, context, this.pol_);
                    }
                    if (op1i instanceof PBaseSetIterator) {
                        PBaseSetIterator op1 = (PBaseSetIterator) op1i;
                        contextRef = this.languageContextReference_;
                        if (contextRef == null) {
                            this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                        }
                        context = contextRef.get();
                        // The storage-from-iterator node is for set iterators, which are passed to
                        // the reduce variant that takes a storage node.
                        this.setStorageNode_ = this.insert(SequenceStorageNodes.CreateStorageFromIteratorNode.create());
                        if (this.pol_ == null) {
                            this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                        }
                        this.state_0_ = state_reduce_ = state_reduce_ | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return reduce(frameValue, op1, context, this.setStorageNode_, this.pol_);
                    }
                    if (op1i instanceof PDictView.PBaseDictIterator) {
                        PDictView.PBaseDictIterator<?> op1 = (PDictView.PBaseDictIterator<?>) op1i;
                        {
                            // The holder is inserted first, and its children are filled in before
                            // it is stored in reduce_dictCache and bit 2 is set.
                            Reduce2Data reduce2_cacheNext_ = this.insert(new Reduce2Data());
                            contextRef = this.languageContextReference_;
                            if (contextRef == null) {
                                this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                            }
                            context = contextRef.get();
                            reduce2_cacheNext_.storageNode_ = reduce2_cacheNext_.insertAccessor(SequenceStorageNodes.CreateStorageFromIteratorNode.create());
                            // The get-state and set-state nodes are passed to the dict-iterator
                            // reduce along with the storage node.
                            reduce2_cacheNext_.getState_ = reduce2_cacheNext_.insertAccessor(MapNodesFactory.GetIteratorStateFactory.create());
                            reduce2_cacheNext_.setState_ = reduce2_cacheNext_.insertAccessor(MapNodesFactory.SetIteratorStateFactory.create());
                            reduce2_cacheNext_.pol_ = reduce2_cacheNext_.insertAccessor(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(2));
                            reduce_dictCache = reduce2_cacheNext_;
                            this.state_0_ = state_reduce_ = state_reduce_ | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return reduce(frameValue, op1, context, reduce2_cacheNext_.storageNode_, reduce2_cacheNext_.getState_, reduce2_cacheNext_.setState_, reduce2_cacheNext_.pol_);
                        }
                    }
                    if (op1i instanceof PIntegerSequenceIterator) {
                        PIntegerSequenceIterator op1 = (PIntegerSequenceIterator) op1i;
                        contextRef = this.languageContextReference_;
                        if (contextRef == null) {
                            this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                        }
                        context = contextRef.get();
                        if (this.pol_ == null) {
                            this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                        }
                        this.state_0_ = state_reduce_ = state_reduce_ | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return reduce(frameValue, op1, context, this.pol_);
                    }
                    if (op1i instanceof PPrimitiveIterator) {
                        PPrimitiveIterator op1 = (PPrimitiveIterator) op1i;
                        contextRef = this.languageContextReference_;
                        if (contextRef == null) {
                            this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                        }
                        context = contextRef.get();
                        if (this.pol_ == null) {
                            this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                        }
                        this.state_0_ = state_reduce_ = state_reduce_ | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return reduce(frameValue, op1, context, this.pol_);
                    }
                    if (op1i instanceof PStringIterator) {
                        PStringIterator op1 = (PStringIterator) op1i;
                        contextRef = this.languageContextReference_;
                        if (contextRef == null) {
                            this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                        }
                        context = contextRef.get();
                        if (this.pol_ == null) {
                            this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                        }
                        this.state_0_ = state_reduce_ = state_reduce_ | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return reduce(frameValue, op1, context, this.pol_);
                    }
                    if (op1i instanceof PIntRangeIterator) {
                        PIntRangeIterator op1 = (PIntRangeIterator) op1i;
                        contextRef = this.languageContextReference_;
                        if (contextRef == null) {
                            this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                        }
                        context = contextRef.get();
                        this.lengthOfRangeNode_ = this.insert(RangeNodesFactory.LenOfRangeNodeFactory.create());
                        if (this.pol_ == null) {
                            this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                        }
                        this.state_0_ = state_reduce_ = state_reduce_ | 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        return reduce(frameValue, op1, context, this.lengthOfRangeNode_, this.pol_);
                    }
                    if (op1i instanceof PBigRangeIterator) {
                        PBigRangeIterator op1 = (PBigRangeIterator) op1i;
                        contextRef = this.languageContextReference_;
                        if (contextRef == null) {
                            this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                        }
                        context = contextRef.get();
                        this.bigLengthOfRangeNode_ = this.insert(RangeNodesFactory.LenOfRangeNodeFactory.create());
                        if (this.pol_ == null) {
                            this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                        }
                        this.state_0_ = state_reduce_ = state_reduce_ | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        return reduce(frameValue, op1, context, this.bigLengthOfRangeNode_, this.pol_);
                    }
                    // For a sequence iterator, the first test picks the PSequence variant and the
                    // else-if picks reduceNonSeq. Exactly one of them always matches.
                    if (op1i instanceof PSequenceIterator) {
                        PSequenceIterator op1 = (PSequenceIterator) op1i;
                        if ((op1.isPSequence())) {
                            contextRef = this.languageContextReference_;
                            if (contextRef == null) {
                                this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                            }
                            context = contextRef.get();
                            if (this.pol_ == null) {
                                this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                            }
                            this.state_0_ = state_reduce_ = state_reduce_ | 0b100000000;
                            lock.unlock();
                            hasLock = false;
                            return reduce(frameValue, op1, context, this.pol_);
                        } else if (!(op1.isPSequence())) {
                            contextRef = this.languageContextReference_;
                            if (contextRef == null) {
                                this.languageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                            }
                            context = contextRef.get();
                            if (this.pol_ == null) {
                                this.pol_ = this.insert(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.createDispatched(1));
                            }
                            this.state_0_ = state_reduce_ = state_reduce_ | 0b1000000000;
                            lock.unlock();
                            hasLock = false;
                            return reduceNonSeq(frameValue, op1, context, this.pol_);
                        }
                    }
                    // Reached only for argument types outside the nine iterator classes tested
                    // above.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, op1i);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A single set bit means MONOMORPHIC. Because this node never clears bits, a node that
             * has seen two iterator kinds stays POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_reduce_ = this.state_0_;
                if (state_reduce_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_reduce_ & (state_reduce_ - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holder for the dict-iterator reduce children, so that all four are published
             * together by one field write.
             */
            @GeneratedBy(IteratorBuiltins.ReduceNode.class)
            private static final class Reduce2Data extends Node {

                @Child SequenceStorageNodes.CreateStorageFromIteratorNode storageNode_;
                @Child MapNodes.GetIteratorState getState_;
                @Child MapNodes.SetIteratorState setState_;
                @Child PythonObjectLibrary pol_;

                Reduce2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return ((T) (insert(node)));
                }

            }

        }

        @Override
        public Class<IteratorBuiltins.ReduceNode> getNodeClass() {
            return IteratorBuiltins.ReduceNode.class;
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
        public IteratorBuiltins.ReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<IteratorBuiltins.ReduceNode> getInstance() {
            return REDUCE_NODE_FACTORY_INSTANCE;
        }

        public static IteratorBuiltins.ReduceNode create() {
            return new ReduceNodeGen();
        }

    }

    @GeneratedBy(IteratorBuiltins.SetStateNode.class)
    @SuppressWarnings("unused")
    public static final class SetStateNodeFactory implements NodeFactory<IteratorBuiltins.SetStateNode> {

        private static final SetStateNodeFactory SET_STATE_NODE_FACTORY_INSTANCE = new SetStateNodeFactory();

        private SetStateNodeFactory() {
        }

        /**
         * Node for the set-state operation, which receives the iterator and the state value. Bit 0
         * marks the big-range branch. Bit 1 marks the library cache keyed on the state value. Bit
         * 2 marks the uncached fallback that replaces that cache.
         */
        @GeneratedBy(IteratorBuiltins.SetStateNode.class)
        public static final class SetStateNodeGen extends IteratorBuiltins.SetStateNode {

            @CompilationFinal private volatile int state_0_;
            /**
             * Exclude bit 0 retires the per-value library cache once it overflows.
             */
            @CompilationFinal private volatile int exclude_0_;
            /**
             * Cast node for the big-range branch, applied to the incoming state value.
             */
            @Child private CastToJavaBigIntegerNode bigRangeCast_;
            /**
             * Linked cache of object libraries keyed on valueObj, with the newest entry first. It
             * is limited to the call-site inline cache depth.
             */
            private @Child Reduce1Data reduce_builtinCache;

            private SetStateNodeGen() {
            }

            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue, Object op1i, Object valueObj) {
                int state_reduce_ = state_0_;
                // Big-range iterators are tested before the general builtin-iterator branch. Any
                // PBigRangeIterator that reaches this node therefore goes to the cast-based
                // reduce, whatever else it is.
                if (((state_reduce_ & 0b1) != 0)
                                && op1i instanceof PBigRangeIterator) {
                    PBigRangeIterator op1 = (PBigRangeIterator) op1i;
                    {
                        return reduce(op1, valueObj, this.bigRangeCast_);
                    }
                }
                if (((state_reduce_ & 0b110) != 0)
                                && op1i instanceof PBuiltinIterator) {
                    PBuiltinIterator op1 = (PBuiltinIterator) op1i;
                    if (((state_reduce_ & 0b10) != 0)) {
                        Reduce1Data s1_ = reduce_builtinCache;
                        while (s1_ != null) {
                            // The cache is keyed on the state value, not the iterator. The first
                            // entry whose library accepts valueObj handles the call.
                            if ((s1_.pol.accepts(valueObj))) {
                                return reduce(op1, valueObj, s1_.pol);
                            }
                            s1_ = s1_.next;
                        }
                    }
                    if (((state_reduce_ & 0b100) != 0)) {
                        // The uncached fallback runs behind a TruffleBoundary. It is reached only
                        // when no cache entry accepted the value, or after the cache has been
                        // excluded.
                        return reduce2Boundary(state_reduce_, op1, valueObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(op1i, valueObj);
            }

            /**
             * Fetches an uncached library for this particular value on each call, and sets this
             * node as the encapsulating node while it runs.
             */
            @CompilerDirectives.TruffleBoundary
            private Object reduce2Boundary(int state_reduce_, PBuiltinIterator op1, Object valueObj) {
                EncapsulatingNodeReference encapsulatingNode2_ = EncapsulatingNodeReference.getCurrent();
                Node prev2_ = encapsulatingNode2_.set(this);
                try {
                    return reduce(op1, valueObj, IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.getUncached(valueObj));
                } finally {
                    encapsulatingNode2_.set(prev2_);
                }
            }

            /**
             * Slow path for set state. It activates the big-range branch, a cached library for the
             * value, or the uncached fallback once the cache is full.
             */
            private Object executeAndSpecialize(Object op1i, Object valueObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_reduce_ = state_0_;
                    int exclude_reduce_ = exclude_0_;
                    if (op1i instanceof PBigRangeIterator) {
                        PBigRangeIterator op1 = (PBigRangeIterator) op1i;
                        // A new cast node is inserted and bit 0 is set. No guard is needed,
                        // because every big-range iterator takes this branch.
                        this.bigRangeCast_ = this.insert(CastToJavaBigIntegerNodeGen.create());
                        this.state_0_ = state_reduce_ = state_reduce_ | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return reduce(op1, valueObj, this.bigRangeCast_);
                    }
                    if (op1i instanceof PBuiltinIterator) {
                        PBuiltinIterator op1 = (PBuiltinIterator) op1i;
                        if ((exclude_reduce_ & 0b1) == 0) {
                            int count1_ = 0;
                            Reduce1Data s1_ = reduce_builtinCache;
                            if ((state_reduce_ & 0b10) != 0) {
                                // count1_ counts the entries passed over. When nothing accepts the
                                // value, it equals the cache length, which is compared against the
                                // depth limit.
                                while (s1_ != null && !s1_.pol.accepts(valueObj)) {
                                    s1_ = s1_.next;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // With a depth limit of 3, for example, the fourth distinct kind
                                // of value finds three entries, gets count1_ == 3, and fails this
                                // test. It then falls through to the uncached fallback.
                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                    s1_ = this.insert(new Reduce1Data(reduce_builtinCache));
                                    s1_.pol = s1_.insertAccessor(IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.create(valueObj));
                                    reduce_builtinCache = s1_;
                                    this.state_0_ = state_reduce_ = state_reduce_ | 0b10;
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return reduce(op1, valueObj, s1_.pol);
                            }
                        }
                        PythonObjectLibrary pol = null;
                        EncapsulatingNodeReference encapsulatingNode1_ = EncapsulatingNodeReference.getCurrent();
                        Node prev1_ = encapsulatingNode1_.set(this);
                        try {
                            // The uncached path has no guards, so any builtin iterator that
                            // reaches it is handled.
                            pol = IteratorBuiltinsFactory.PYTHON_OBJECT_LIBRARY.getUncached(valueObj);
                            this.exclude_0_ = exclude_reduce_ = exclude_reduce_ | 0b1;
                            reduce_builtinCache = null;
                            // The mask 0xfffffffd clears bit 1, and then bit 2 is set. For
                            // example, a state of 0b11 becomes 0b101. This keeps the big-range
                            // bit, drops the value cache, and enables the uncached fallback.
                            this.state_0_ = state_reduce_ = state_reduce_ & 0xfffffffd | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return reduce(op1, valueObj, pol);
                        } finally {
                            encapsulatingNode1_.set(prev1_);
                        }
                    }
                    // Reached only when the first argument is not a builtin iterator. Both
                    // arguments are reported in the exception.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, op1i, valueObj);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A single set bit counts as MONOMORPHIC only if the value cache holds at most one
             * entry.
             */
            @Override
            public NodeCost getCost() {
                int state_reduce_ = this.state_0_;
                if (state_reduce_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_reduce_ & (state_reduce_ - 1)) == 0) {
                        Reduce1Data s1_ = reduce_builtinCache;
                        if (!((s1_ == null) || s1_.next == null)) {
                            return NodeCost.POLYMORPHIC;
                        }
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One value-cache entry: a library bound to one kind of state value, plus the child
             * link to the older entry.
             */
            @GeneratedBy(IteratorBuiltins.SetStateNode.class)
            private static final class Reduce1Data extends Node {

                @Child Reduce1Data next;
                @Child PythonObjectLibrary pol;

                Reduce1Data(Reduce1Data next1Data) {
                    this.next = next1Data;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return ((T) (insert(node)));
                }

            }

        }

        @Override
        public Class<IteratorBuiltins.SetStateNode> getNodeClass() {
            return IteratorBuiltins.SetStateNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The set-state node evaluates two arguments, the iterator and the state value.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Like the other factories, this one builds nodes only from an empty argument list.
         */
        @Override
        public IteratorBuiltins.SetStateNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<IteratorBuiltins.SetStateNode> getInstance() {
            return SET_STATE_NODE_FACTORY_INSTANCE;
        }

        public static IteratorBuiltins.SetStateNode create() {
            return new SetStateNodeGen();
        }

    }

}
