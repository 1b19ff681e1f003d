/*
 * Supplies one factory and one specialized node class for each of the nineteen bytearray
 * operations declared in ByteArrayBuiltins, and getFactories hands all of those factories to the
 * caller. Each node records the specializations it has activated as bits in state_, and some nodes
 * also keep exclude_ bits for cached variants that an uncached variant has replaced for good. A
 * call first tests the active bits and their guards without locking. On a miss it invalidates
 * compiled code and enters executeAndSpecialize, which takes the node lock, picks the first
 * specialization whose guards hold, sets its bit, creates its child nodes, releases the lock and
 * then runs the specialization. Library children all come from one shared PythonObjectLibrary
 * factory, in cached, dispatched or uncached form.
 */
package com.oracle.graal.python.builtins.objects.bytes;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.AllocNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.AppendNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.BaseReduceNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.ClearNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.CopyNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.DelItemNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.ExtendNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.FromHexNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.GetitemNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.IAddNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.IMulNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.InitNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.InsertNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.PopNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.RemoveNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.ReprNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.ReverseNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.SetItemNode;
import com.oracle.graal.python.builtins.objects.bytes.ByteArrayBuiltins.TranslateNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.builtins.objects.type.TypeBuiltins;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode;
import com.oracle.graal.python.nodes.util.CastToByteNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.sequence.PSequence;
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

// CheckStyle: start generated code
@GeneratedBy(ByteArrayBuiltins.class)
public final class ByteArrayBuiltinsFactory  {

    /**
     * Resolved once and shared by every node in this class. It is used in three forms:
     * create(value) makes a library for one value's kind and backs an inline cache entry;
     * createDispatched(n) makes a child that dispatches over up to n kinds by itself;
     * getUncached() serves the paths that have stopped caching.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Builds the list from one array holding the singleton of each of the 19 factories declared
     * below, in declaration order. Arrays.asList returns a fixed-size view, so a caller that wants
     * to add or remove factories must copy the list first.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{InitNodeFactory.getInstance(), GetitemNodeFactory.getInstance(),
                SetItemNodeFactory.getInstance(), InsertNodeFactory.getInstance(), ReprNodeFactory.getInstance(),
                IAddNodeFactory.getInstance(), IMulNodeFactory.getInstance(), RemoveNodeFactory.getInstance(),
                PopNodeFactory.getInstance(), DelItemNodeFactory.getInstance(), AppendNodeFactory.getInstance(),
                ExtendNodeFactory.getInstance(), CopyNodeFactory.getInstance(), ReverseNodeFactory.getInstance(),
                ClearNodeFactory.getInstance(), FromHexNodeFactory.getInstance(), TranslateNodeFactory.getInstance(),
                AllocNodeFactory.getInstance(), BaseReduceNodeFactory.getInstance()});
    }

    /**
     * Factory and node for InitNode. The node picks among three doInit specializations, based on
     * whether self is a PByteArray, whether source is None and whether self is bytes.
     */
    @GeneratedBy(ByteArrayBuiltins.InitNode.class)
    @SuppressWarnings("unused")
    public static final class InitNodeFactory implements NodeFactory<InitNode> {

        /**
         * The only instance, because the constructor is private; getFactories and getInstance both
         * return it.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        /**
         * Node class for InitNode. Its four Object arguments are passed in by the caller rather
         * than produced by child nodes.
         */
        @GeneratedBy(ByteArrayBuiltins.InitNode.class)
        public static final class InitNodeGen extends InitNode {

            /**
             * Bit 0b1 marks doInit with a BytesInitNode child, 0b10 the doInit variant chosen when
             * self is None, and 0b100 the catch-all doInit for any self that is not bytes. The
             * field is volatile so the lock-free fast path sees bits that were written under the
             * lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Created under the lock in the same step that sets bit 0b1. The fast path reads it
             * only after it has seen that bit.
             */
            @Child private BytesNodes.BytesInitNode init0_toBytesNode_;

            /**
             * Private; instances come only from the factory's create().
             */
            private InitNodeGen() {
            }

            /**
             * Tries the active specializations in a fixed order: the source variant for a
             * PByteArray, then the None-self variant, then the catch-all for non-bytes. Any call
             * that no active bit and guard covers drops to executeAndSpecialize.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object sourceValue, Object encodingValue, Object errorsValue) {
                // State is read once into a local, so every test in this call sees the same
                // snapshot even if another thread adds bits meanwhile.
                int state = state_;
                // A zero state means no specialization has run yet, so all guard tests are skipped
                // and the call goes straight to specialization.
                if (state != 0 /* is-active */) {
                    if ((state & 0b11) != 0 /* is-any-state */ && selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        // The guard uses PGuards.isNone on source, so a None source never reaches
                        // the BytesInitNode variant and needs no child node.
                        if ((state & 0b1) != 0 /* is-state_0 doInit(VirtualFrame, PByteArray, Object, Object, Object, BytesInitNode) */ && (!PGuards.isNone(sourceValue))) {
                            return InitNode.doInit(frameValue, self, sourceValue, encodingValue, errorsValue, init0_toBytesNode_);
                        }
                        if ((state & 0b10) != 0 /* is-state_0 doInit(PByteArray, Object, Object, Object) */ && (PGuards.isNone(self))) {
                            return doInit(self, sourceValue, encodingValue, errorsValue);
                        }
                    }
                    // The catch-all needs no cast and is tried last, after both PByteArray
                    // branches have declined.
                    if ((state & 0b100) != 0 /* is-state_0 doInit(Object, Object, Object, Object) */ && !PGuards.isBytes(selfValue)) {
                        return doInit(selfValue, sourceValue, encodingValue, errorsValue);
                    }
                }
                // Compiled code built for the current state cannot handle this call. Control moves
                // back to the interpreter and that code is invalidated, so the new bit set below
                // takes effect on the next compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, sourceValue, encodingValue, errorsValue);
            }

            /**
             * Re-reads the state under the lock, chooses the first specialization whose guards
             * hold, records its bit and children, and releases the lock before running it. The
             * hasLock flag tells the finally block whether the lock is still held, so the lock is
             * released exactly once on both normal and exceptional exits.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object sourceValue, Object encodingValue, Object errorsValue) {
                // getLock returns the lock Truffle uses for changes to this node tree. Every child
                // insertion and state change in this method happens while it is held.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read under the lock, because another thread may have added bits since the
                    // fast path read its copy.
                    int state = state_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if (!PGuards.isNone(sourceValue)) {
                            // super.insert adopts the new child into this node's tree before it is
                            // stored and used. Writing the field without insert would leave the
                            // child without a parent.
                            this.init0_toBytesNode_ = super.insert((BytesNodesFactory.BytesInitNodeGen.create()));
                            state_ = state = state | 0b1 /* add-state_0 doInit(VirtualFrame, PByteArray, Object, Object, Object, BytesInitNode) */;
                            // The lock is dropped before the specialization runs. The code it
                            // calls can then reenter this node or take other locks without holding
                            // this one for the whole operation.
                            lock.unlock();
                            hasLock = false;
                            return InitNode.doInit(frameValue, self, sourceValue, encodingValue, errorsValue, init0_toBytesNode_);
                        } else if (PGuards.isNone(self)) {
                            state_ = state = state | 0b10 /* add-state_0 doInit(PByteArray, Object, Object, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return doInit(self, sourceValue, encodingValue, errorsValue);
                        }
                    }
                    // A bytes self that did not match either PByteArray branch is excluded by the
                    // catch-all guard as well. No specialization applies, so the call fails here
                    // instead of running the catch-all.
                    if (PGuards.isBytes(selfValue)) {
                        // One null slot per argument, because these arguments come from the caller
                        // and not from child nodes that could be named in the exception.
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, selfValue, sourceValue, encodingValue, errorsValue);
                    }
                    // Every self that is neither a matched PByteArray nor bytes ends here. The
                    // catch-all bit stays set, so later such calls stay on the fast path.
                    state_ = state = state | 0b100 /* add-state_0 doInit(Object, Object, Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doInit(selfValue, sourceValue, encodingValue, errorsValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED when no bit is set, MONOMORPHIC when exactly one is set and
             * POLYMORPHIC otherwise.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private InitNodeFactory() {
        }

        /**
         * Tells the framework which abstract node class the factory produces.
         */
        @Override
        public Class<InitNode> getNodeClass() {
            return InitNode.class;
        }

        /**
         * One Node entry for each of the four values execute takes after the frame.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class, Node.class);
        }

        /**
         * A single constructor signature with no parameters, which matches create().
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Accepts only an empty argument array, matching the single empty signature. Any other
         * argument count is rejected with IllegalArgumentException.
         */
        @Override
        public InitNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared singleton rather than a new factory each time.
         */
        public static NodeFactory<InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call makes a fresh node with an empty state, so separate call sites specialize
         * independently.
         */
        public static InitNode create() {
            return new InitNodeGen();
        }

    }
    /**
     * Package-private factory for GetitemNode. Its node keeps a bounded inline cache of index
     * libraries and switches to an uncached library once that cache has been excluded.
     */
    @GeneratedBy(ByteArrayBuiltins.GetitemNode.class)
    static final class GetitemNodeFactory implements NodeFactory<GetitemNode> {

        private static final GetitemNodeFactory GETITEM_NODE_FACTORY_INSTANCE = new GetitemNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.GetitemNode.class)
        static final class GetitemNodeGen extends GetitemNode {

            /**
             * Bit 0b1 marks the cached doSlice entries in slice0_cache, 0b10 the uncached doSlice,
             * 0b100 none for a PNone index, and 0b1000 the doSlice(frame, Object, Object)
             * fallback.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set when the uncached doSlice takes over. From then on
             * executeAndSpecialize never adds cached entries again, even if bit 0b1 in state_ is
             * clear.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked list of at most three entries, newest first. Each entry pairs a
             * library for one kind of index value with its own GetItemNode.
             */
            @Child private GetitemNodeGen.Slice0Data slice0_cache;
            /**
             * The GetItemNode used by the uncached doSlice path. It is created only when that path
             * is first chosen.
             */
            @Child private SequenceStorageNodes.GetItemNode slice1_getSequenceItemNode_;

            private GetitemNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object selfValue, Object idxValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    // The mask 0b111 covers the three specializations that require a PBytesLike
                    // self. The fallback bit is tested separately below, because it accepts any
                    // self.
                    if ((state & 0b111) != 0 /* is-any-state */ && selfValue instanceof PBytesLike) {
                        PBytesLike self = (PBytesLike) selfValue;
                        if ((state & 0b11) != 0 /* is-any-state */) {
                            if ((state & 0b1) != 0 /* is-state_0 doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */) {
                                GetitemNodeGen.Slice0Data s1_ = slice0_cache;
                                while (s1_ != null) {
                                    // An entry is used only if its library accepts this index
                                    // value and the index is a PSlice or can be an index.
                                    // Otherwise the walk moves to the next entry.
                                    if ((s1_.lib_.accepts(idxValue)) && ((PGuards.isPSlice(idxValue) || s1_.lib_.canBeIndex(idxValue)))) {
                                        return doSlice(frameValue, self, idxValue, s1_.lib_, s1_.getSequenceItemNode_);
                                    }
                                    s1_ = s1_.next_;
                                }
                            }
                            if ((state & 0b10) != 0 /* is-state_0 doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */) {
                                // The uncached library has no parent node of its own. This node is
                                // made the current encapsulating node while it runs, and the
                                // previous one is restored in finally, even if doSlice throws.
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary slice1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                    // The uncached variant has the same guard as the cached
                                    // entries but no accepts test, so it covers every index kind
                                    // any entry could.
                                    if ((PGuards.isPSlice(idxValue) || (slice1_lib__.canBeIndex(idxValue)))) {
                                        return doSlice(frameValue, self, idxValue, slice1_lib__, slice1_getSequenceItemNode_);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                        // Tested only after both doSlice variants declined the index.
                        if ((state & 0b100) != 0 /* is-state_0 none(VirtualFrame, PBytesLike, PNone) */ && idxValue instanceof PNone) {
                            PNone idx = (PNone) idxValue;
                            return none(frameValue, self, idx);
                        }
                    }
                    // The fallback runs only when fallbackGuard_ confirms that no inactive
                    // specialization would take these arguments. Otherwise the call
                    // re-specializes.
                    if ((state & 0b1000) != 0 /* is-state_0 doSlice(VirtualFrame, Object, Object) */ && fallbackGuard_(state, selfValue, idxValue)) {
                        return doSlice(frameValue, selfValue, idxValue);
                    }
                }
                // Reached when no active specialization and guard matched. The compiled code is
                // invalidated before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, idxValue);
            }

            /**
             * Looks for a cached entry that fits the index. If none fits and fewer than three
             * exist, it prepends a new entry. If three already exist, the uncached doSlice
             * replaces the whole cache and excludes it. For example, with three index kinds
             * cached, a fourth kind leaves count1_ at 3, so no entry is made and the uncached
             * block runs.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object idxValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (selfValue instanceof PBytesLike) {
                        PBytesLike self = (PBytesLike) selfValue;
                        // Cached entries are considered only while the exclude bit is clear. After
                        // the switch to uncached, this whole block is skipped.
                        if ((exclude & 0b1) == 0 /* is-not-exclude doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */) {
                            // Counts the entries walked. It reaches the list length only when no
                            // entry matched, and that count is then compared with the limit of
                            // three.
                            int count1_ = 0;
                            GetitemNodeGen.Slice0Data s1_ = slice0_cache;
                            // The list is walked only when bit 0b1 is set. With the bit clear, s1_
                            // may still hold a head, but count1_ stays 0.
                            if ((state & 0b1) != 0 /* is-state_0 doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(idxValue)) && ((PGuards.isPSlice(idxValue) || s1_.lib_.canBeIndex(idxValue)))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // A library specialized to this index value is inserted first,
                                // because its canBeIndex answer decides whether a cache entry is
                                // made at all.
                                PythonObjectLibrary lib__ = super.insert((PYTHON_OBJECT_LIBRARY_.create(idxValue)));
                                if (((PGuards.isPSlice(idxValue) || lib__.canBeIndex(idxValue))) && count1_ < 3) {
                                    // The new entry takes the current head as next_, so it becomes
                                    // the new head and the older entries stay reachable behind it.
                                    s1_ = super.insert(new GetitemNodeGen.Slice0Data(slice0_cache));
                                    s1_.lib_ = s1_.insertAccessor(lib__);
                                    s1_.getSequenceItemNode_ = s1_.insertAccessor((GetitemNode.createGetItem()));
                                    // The head is published before the state bit, so a fast path
                                    // that sees bit 0b1 finds the new entry in the list.
                                    slice0_cache = s1_;
                                    state_ = state = state | 0b1 /* add-state_0 doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */;
                                }
                            }
                            // s1_ is non-null either from a matching existing entry or from the
                            // one just made. In both cases doSlice runs with that entry's
                            // children.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doSlice(frameValue, self, idxValue, s1_.lib_, s1_.getSequenceItemNode_);
                            }
                        }
                        {
                            PythonObjectLibrary slice1_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                slice1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                if ((PGuards.isPSlice(idxValue) || (slice1_lib__.canBeIndex(idxValue)))) {
                                    // Switching to the uncached doSlice creates its child, sets
                                    // exclude bit 0b1, drops the cached list and clears state bit
                                    // 0b1 before setting 0b10. The mask 0xfffffffe keeps every bit
                                    // except the lowest, so the two doSlice variants are never
                                    // active together.
                                    this.slice1_getSequenceItemNode_ = super.insert((GetitemNode.createGetItem()));
                                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude-state_0 doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */;
                                    this.slice0_cache = null;
                                    state = state & 0xfffffffe /* remove-state_0 doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */;
                                    state_ = state = state | 0b10 /* add-state_0 doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doSlice(frameValue, self, idxValue, slice1_lib__, slice1_getSequenceItemNode_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // A PNone index is handled here only after both doSlice variants refused
                        // it.
                        if (idxValue instanceof PNone) {
                            PNone idx = (PNone) idxValue;
                            state_ = state = state | 0b100 /* add-state_0 none(VirtualFrame, PBytesLike, PNone) */;
                            lock.unlock();
                            hasLock = false;
                            return none(frameValue, self, idx);
                        }
                    }
                    // Everything left goes to the fallback doSlice, including a self that is not
                    // PBytesLike. This node therefore never throws
                    // UnsupportedSpecializationException.
                    state_ = state = state | 0b1000 /* add-state_0 doSlice(VirtualFrame, Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doSlice(frameValue, selfValue, idxValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A single active bit counts as MONOMORPHIC only if the cache holds at most one entry.
             * A state of 0b1 with two cached index kinds is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    GetitemNodeGen.Slice0Data s1_ = slice0_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false when a specialization that is not yet active would accept the
             * arguments. The fast path then re-specializes instead of sending to the fallback a
             * case that a more specific specialization covers.
             */
            private static boolean fallbackGuard_(int state, Object selfValue, Object idxValue) {
                if (selfValue instanceof PBytesLike) {
                    // Only the uncached doSlice bit is tested, because its guard covers every
                    // index the cached entries accept.
                    if (((state & 0b10) == 0 /* is-not-state_0 doSlice(VirtualFrame, PBytesLike, Object, PythonObjectLibrary, Node) */) && ((PGuards.isPSlice(idxValue) || ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())).canBeIndex(idxValue)))) {
                        return false;
                    }
                    // A PNone index keeps away from the fallback until none has been activated.
                    if (((state & 0b100) == 0 /* is-not-state_0 none(VirtualFrame, PBytesLike, PNone) */) && (idxValue instanceof PNone)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * One cache entry. getCost returns NONE so entries do not add to the node's own cost
             * report, and insertAccessor exposes insert so the entry's children are adopted under
             * the entry rather than the outer node.
             */
            @GeneratedBy(ByteArrayBuiltins.GetitemNode.class)
            private static final class Slice0Data extends Node {

                @Child GetitemNodeGen.Slice0Data next_;
                @Child PythonObjectLibrary lib_;
                @Child SequenceStorageNodes.GetItemNode getSequenceItemNode_;

                /**
                 * next_ links to the entry that was the head when this one was made.
                 */
                Slice0Data(GetitemNodeGen.Slice0Data next_) {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private GetitemNodeFactory() {
        }

        /**
         * Reports GetitemNode as the produced class.
         */
        @Override
        public Class<GetitemNode> getNodeClass() {
            return GetitemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for self and the index.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid. Other shapes raise IllegalArgumentException.
         */
        @Override
        public GetitemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Package-private like the factory class itself, so the singleton is reachable directly
         * only from this package.
         */
        static NodeFactory<GetitemNode> getInstance() {
            return GETITEM_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns an unspecialized node with empty state, exclude and caches.
         */
        public static GetitemNode create() {
            return new GetitemNodeGen();
        }

    }
    /**
     * Package-private factory for SetItemNode. Its node handles item assignment by index and slice
     * assignment, each with a cached and an uncached variant, plus an error fallback.
     */
    @GeneratedBy(ByteArrayBuiltins.SetItemNode.class)
    @SuppressWarnings("unused")
    static final class SetItemNodeFactory implements NodeFactory<SetItemNode> {

        private static final SetItemNodeFactory SET_ITEM_NODE_FACTORY_INSTANCE = new SetItemNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.SetItemNode.class)
        static final class SetItemNodeGen extends SetItemNode {

            /**
             * Bit 0b1 marks the cached doItem entries, 0b10 the uncached doItem, 0b100 doSlice
             * with a PSequence value, 0b1000 the cached doSlice entries keyed by the value's
             * library, 0b10000 the uncached doSlice, and 0b100000 the error fallback.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 excludes the cached doItem list and bit 0b10 the cached doSlice list. Each
             * is set when the matching uncached variant takes over.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Up to three doItem entries, each keyed by the library of one index kind.
             */
            @Child private SetItemNodeGen.Item0Data item0_cache;
            /**
             * The item setter for the uncached doItem path only.
             */
            @Child private SequenceStorageNodes.SetItemNode item1_setItemNode_;
            /**
             * The slice setter for the PSequence doSlice case. That case needs no library, so it
             * has no cache list.
             */
            @Child private SequenceStorageNodes.SetItemNode slice0_setItemNode_;
            /**
             * Up to three doSlice entries, keyed by the library of the assigned value rather than
             * of the slice.
             */
            @Child private SetItemNodeGen.Slice1Data slice1_cache;
            /**
             * Profile for the uncached doSlice path. Each cached doSlice entry carries its own
             * profile.
             */
            @CompilationFinal private ConditionProfile slice2_bufferProfile_;
            @Child private SequenceStorageNodes.SetItemNode slice2_setItemNode_;

            private SetItemNodeGen() {
            }

            /**
             * Tries item assignment for indexable non-slice keys first, then slice assignment for
             * PSlice keys with PSequence values before the library-based slice variants, then the
             * error fallback.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object idxValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    // The mask 0b11111 covers the five specializations that need a PByteArray
                    // self. The error bit is tested separately, since that path takes any self.
                    if ((state & 0b11111) != 0 /* is-any-state */ && selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if ((state & 0b11) != 0 /* is-any-state */) {
                            if ((state & 0b1) != 0 /* is-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */) {
                                SetItemNodeGen.Item0Data s1_ = item0_cache;
                                while (s1_ != null) {
                                    // A PSlice key is excluded here even if its library could
                                    // treat it as an index, so slices always reach a doSlice
                                    // branch.
                                    if ((s1_.lib_.accepts(idxValue)) && (!PGuards.isPSlice(idxValue) && s1_.lib_.canBeIndex(idxValue))) {
                                        return doItem(frameValue, self, idxValue, valueValue, s1_.lib_, s1_.setItemNode_);
                                    }
                                    s1_ = s1_.next_;
                                }
                            }
                            if ((state & 0b10) != 0 /* is-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // The slice test runs before the uncached library is fetched,
                                    // so slice keys never query it.
                                    if (!PGuards.isPSlice(idxValue)) {
                                        PythonObjectLibrary item1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                        if ((item1_lib__.canBeIndex(idxValue))) {
                                            return doItem(frameValue, self, idxValue, valueValue, item1_lib__, item1_setItemNode_);
                                        }
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                        // The mask 0b11100 groups the three slice specializations, which all
                        // require a PSlice key.
                        if ((state & 0b11100) != 0 /* is-any-state */ && idxValue instanceof PSlice) {
                            PSlice idx = (PSlice) idxValue;
                            // A PSequence value uses the simplest slice specialization, which has
                            // no library or profile.
                            if ((state & 0b100) != 0 /* is-state_0 doSlice(VirtualFrame, PByteArray, PSlice, PSequence, SetItemNode) */ && valueValue instanceof PSequence) {
                                PSequence value = (PSequence) valueValue;
                                return doSlice(frameValue, self, idx, value, slice0_setItemNode_);
                            }
                            if ((state & 0b11000) != 0 /* is-any-state */) {
                                if ((state & 0b1000) != 0 /* is-state_0 doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */) {
                                    SetItemNodeGen.Slice1Data s4_ = slice1_cache;
                                    while (s4_ != null) {
                                        // A cached slice entry is chosen only by its library
                                        // accepting the value; the slice key needs no further
                                        // guard.
                                        if ((s4_.bufferLib_.accepts(valueValue))) {
                                            return doSlice(frameValue, self, idx, valueValue, s4_.bufferLib_, s4_.bufferProfile_, s4_.setItemNode_);
                                        }
                                        s4_ = s4_.next_;
                                    }
                                }
                                if ((state & 0b10000) != 0 /* is-state_0 doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */) {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonObjectLibrary slice2_bufferLib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                        // The uncached doSlice has no guard beyond the PSlice key.
                                        // Once active, it takes every slice assignment that the
                                        // PSequence branch did not.
                                        return doSlice(frameValue, self, idx, valueValue, slice2_bufferLib__, slice2_bufferProfile_, slice2_setItemNode_);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                    // The error path runs only when fallbackGuard_ finds no inactive doItem or
                    // doSlice that would accept the arguments.
                    if ((state & 0b100000) != 0 /* is-state_0 error(Object, Object, Object) */ && fallbackGuard_(state, selfValue, idxValue, valueValue)) {
                        return error(selfValue, idxValue, valueValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, idxValue, valueValue);
            }

            /**
             * Overload for an int key. The mask 0b100011 covers only the two doItem bits and the
             * error bit, since slice specializations need a PSlice key. The int is boxed where it
             * is passed to the Object-typed guards and to doItem.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int idxValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b100011) != 0 /* is-any-state */ && selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if ((state & 0b11) != 0 /* is-any-state */) {
                            if ((state & 0b1) != 0 /* is-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */) {
                                SetItemNodeGen.Item0Data s1_ = item0_cache;
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(idxValue)) && (!PGuards.isPSlice(idxValue) && s1_.lib_.canBeIndex(idxValue))) {
                                        return doItem(frameValue, self, idxValue, valueValue, s1_.lib_, s1_.setItemNode_);
                                    }
                                    s1_ = s1_.next_;
                                }
                            }
                            if ((state & 0b10) != 0 /* is-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    if (!PGuards.isPSlice(idxValue)) {
                                        PythonObjectLibrary item1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                        if ((item1_lib__.canBeIndex(idxValue))) {
                                            return doItem(frameValue, self, idxValue, valueValue, item1_lib__, item1_setItemNode_);
                                        }
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // The same error check as the Object overload, with the int boxed for
                    // fallbackGuard_.
                    if ((state & 0b100000) != 0 /* is-state_0 error(Object, Object, Object) */ && fallbackGuard_(state, selfValue, idxValue, valueValue)) {
                        return error(selfValue, idxValue, valueValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // On a miss the int goes to the shared executeAndSpecialize as a boxed Integer, so
                // both overloads specialize in the same way.
                return executeAndSpecialize(frameValue, selfValue, idxValue, valueValue);
            }

            /**
             * Checks the specializations in the same order as the fast path: cached doItem,
             * uncached doItem, PSequence doSlice, cached doSlice, uncached doSlice, and finally
             * error for everything else.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object idxValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        // The cached doItem list is considered only while exclude bit 0b1 is
                        // clear.
                        if ((exclude & 0b1) == 0 /* is-not-exclude doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */) {
                            int count1_ = 0;
                            SetItemNodeGen.Item0Data s1_ = item0_cache;
                            if ((state & 0b1) != 0 /* is-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(idxValue)) && (!PGuards.isPSlice(idxValue) && s1_.lib_.canBeIndex(idxValue))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            // The slice test comes before library creation, so no index library is
                            // made for a slice key.
                            if (s1_ == null && !PGuards.isPSlice(idxValue)) {
                                PythonObjectLibrary lib__ = super.insert((PYTHON_OBJECT_LIBRARY_.create(idxValue)));
                                // The three-entry limit applies per node. With count1_ equal to 3
                                // no entry is added, and the uncached doItem block below takes
                                // over.
                                if ((lib__.canBeIndex(idxValue)) && count1_ < 3) {
                                    s1_ = super.insert(new SetItemNodeGen.Item0Data(item0_cache));
                                    s1_.lib_ = s1_.insertAccessor(lib__);
                                    s1_.setItemNode_ = s1_.insertAccessor((SetItemNode.createSetItem()));
                                    item0_cache = s1_;
                                    state_ = state = state | 0b1 /* add-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */;
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doItem(frameValue, self, idxValue, valueValue, s1_.lib_, s1_.setItemNode_);
                            }
                        }
                        {
                            PythonObjectLibrary item1_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (!PGuards.isPSlice(idxValue)) {
                                    item1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                    if ((item1_lib__.canBeIndex(idxValue))) {
                                        // Switching to the uncached doItem creates its setter,
                                        // sets exclude bit 0b1, drops item0_cache and clears state
                                        // bit 0b1 in the same step that sets 0b10.
                                        this.item1_setItemNode_ = super.insert((SetItemNode.createSetItem()));
                                        this.exclude_ = exclude = exclude | 0b1 /* add-exclude-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */;
                                        this.item0_cache = null;
                                        state = state & 0xfffffffe /* remove-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */;
                                        state_ = state = state | 0b10 /* add-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return doItem(frameValue, self, idxValue, valueValue, item1_lib__, item1_setItemNode_);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Only a PSlice key can reach the slice specializations. Any other key
                        // that failed the doItem guards goes on to error.
                        if (idxValue instanceof PSlice) {
                            PSlice idx = (PSlice) idxValue;
                            if (valueValue instanceof PSequence) {
                                PSequence value = (PSequence) valueValue;
                                // Bit 0b100 takes a PSequence value with a PSlice key, ahead of
                                // the library-based slice variants.
                                this.slice0_setItemNode_ = super.insert((SetItemNode.createSetSlice()));
                                state_ = state = state | 0b100 /* add-state_0 doSlice(VirtualFrame, PByteArray, PSlice, PSequence, SetItemNode) */;
                                lock.unlock();
                                hasLock = false;
                                return doSlice(frameValue, self, idx, value, slice0_setItemNode_);
                            }
                            // The cached slice list is considered only while exclude bit 0b10 is
                            // clear.
                            if ((exclude & 0b10) == 0 /* is-not-exclude doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */) {
                                int count4_ = 0;
                                SetItemNodeGen.Slice1Data s4_ = slice1_cache;
                                if ((state & 0b1000) != 0 /* is-state_0 doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */) {
                                    while (s4_ != null) {
                                        if ((s4_.bufferLib_.accepts(valueValue))) {
                                            break;
                                        }
                                        s4_ = s4_.next_;
                                        count4_++;
                                    }
                                }
                                // Unlike the doItem list, a new slice entry needs no library
                                // answer first. Only the three-entry limit and the exclude bit
                                // stop it from being made.
                                if (s4_ == null && count4_ < 3) {
                                    s4_ = super.insert(new SetItemNodeGen.Slice1Data(slice1_cache));
                                    // The library is created for the value being assigned, not for
                                    // the key.
                                    s4_.bufferLib_ = s4_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(valueValue)));
                                    // Each entry gets its own profile, so the counts it gathers
                                    // are not mixed with those of other value kinds.
                                    s4_.bufferProfile_ = ConditionProfile.create();
                                    s4_.setItemNode_ = s4_.insertAccessor((SetItemNode.createSetSlice()));
                                    slice1_cache = s4_;
                                    state_ = state = state | 0b1000 /* add-state_0 doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */;
                                }
                                if (s4_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doSlice(frameValue, self, idx, valueValue, s4_.bufferLib_, s4_.bufferProfile_, s4_.setItemNode_);
                                }
                            }
                            {
                                PythonObjectLibrary slice2_bufferLib__ = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    slice2_bufferLib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                    // Switching to the uncached doSlice sets exclude bit 0b10,
                                    // drops slice1_cache and clears bit 0b1000 with the mask
                                    // 0xfffffff7, in which only bit 3 is clear, then sets 0b10000.
                                    this.slice2_bufferProfile_ = ConditionProfile.create();
                                    this.slice2_setItemNode_ = super.insert((SetItemNode.createSetSlice()));
                                    this.exclude_ = exclude = exclude | 0b10 /* add-exclude-state_0 doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */;
                                    this.slice1_cache = null;
                                    state = state & 0xfffffff7 /* remove-state_0 doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */;
                                    state_ = state = state | 0b10000 /* add-state_0 doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doSlice(frameValue, self, idx, valueValue, slice2_bufferLib__, slice2_bufferProfile_, slice2_setItemNode_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Reached for a self that is not a PByteArray, or for a key that is neither
                    // indexable nor a PSlice. The error bit stays set, so later such calls stay on
                    // the fast path.
                    state_ = state = state | 0b100000 /* add-state_0 error(Object, Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return error(selfValue, idxValue, valueValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A single active bit counts as MONOMORPHIC only if both cache lists hold at most one
             * entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    SetItemNodeGen.Item0Data s1_ = item0_cache;
                    SetItemNodeGen.Slice1Data s4_ = slice1_cache;
                    if ((s1_ == null || s1_.next_ == null) && (s4_ == null || s4_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Keeps calls away from error while the uncached doItem or the uncached doSlice could
             * still be activated for these arguments. Their guards cover every case their cached
             * and PSequence siblings accept.
             */
            private static boolean fallbackGuard_(int state, Object selfValue, Object idxValue, Object valueValue) {
                if (selfValue instanceof PByteArray) {
                    if (((state & 0b10) == 0 /* is-not-state_0 doItem(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, SetItemNode) */) && (!PGuards.isPSlice(idxValue) && ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())).canBeIndex(idxValue))) {
                        return false;
                    }
                    // Any PSlice key with a PByteArray self keeps away from error until the
                    // uncached doSlice is active, because that variant accepts every slice.
                    if (((state & 0b10000) == 0 /* is-not-state_0 doSlice(VirtualFrame, PByteArray, PSlice, Object, PythonObjectLibrary, ConditionProfile, SetItemNode) */) && (idxValue instanceof PSlice)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Cache entry pairing a library for one key kind with its own item setter. Entries are
             * chained through next_, newest first.
             */
            @GeneratedBy(ByteArrayBuiltins.SetItemNode.class)
            private static final class Item0Data extends Node {

                @Child SetItemNodeGen.Item0Data next_;
                @Child PythonObjectLibrary lib_;
                @Child SequenceStorageNodes.SetItemNode setItemNode_;

                Item0Data(SetItemNodeGen.Item0Data next_) {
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

            @GeneratedBy(ByteArrayBuiltins.SetItemNode.class)
            private static final class Slice1Data extends Node {

                @Child SetItemNodeGen.Slice1Data next_;
                @Child PythonObjectLibrary bufferLib_;
                @CompilationFinal ConditionProfile bufferProfile_;
                @Child SequenceStorageNodes.SetItemNode setItemNode_;

                Slice1Data(SetItemNodeGen.Slice1Data next_) {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private SetItemNodeFactory() {
        }

        /**
         * Reports SetItemNode as the produced class.
         */
        @Override
        public Class<SetItemNode> getNodeClass() {
            return SetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three Node entries, for self, the key and the value.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public SetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Package-private accessor for the singleton.
         */
        static NodeFactory<SetItemNode> getInstance() {
            return SET_ITEM_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns an unspecialized node with empty caches.
         */
        public static SetItemNode create() {
            return new SetItemNodeGen();
        }

    }
    /**
     * Factory for InsertNode. Its node offers an int/int path, a library path for other indexable
     * values, an error path and a path for storage that is not byte storage.
     */
    @GeneratedBy(ByteArrayBuiltins.InsertNode.class)
    public static final class InsertNodeFactory implements NodeFactory<InsertNode> {

        private static final InsertNodeFactory INSERT_NODE_FACTORY_INSTANCE = new InsertNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.InsertNode.class)
        @SuppressWarnings("unused")
        public static final class InsertNodeGen extends InsertNode {

            /**
             * Bit 0b1 marks the int index and int value path, 0b10 any indexable index and value
             * through Insert1Data, 0b100 error when either value cannot be an index, and 0b1000 a
             * self whose storage is not byte storage.
             */
            @CompilationFinal private volatile int state_;
            /**
             * The byte cast for the int/int path.
             */
            @Child private CastToByteNode insert0_toByteNode_;
            /**
             * A single entry, not a list, because the dispatched library inside it handles up to
             * three kinds by itself.
             */
            @Child private InsertNodeGen.Insert1Data insert1_cache;
            /**
             * The dispatched library kept only for the error guard.
             */
            @Child private PythonObjectLibrary error_lib_;

            private InsertNodeGen() {
            }

            /**
             * The checks run in this order. The int/int path needs both values to be Integer and
             * byte storage. The library path needs byte storage and both values indexable. The
             * error path needs either value not indexable. The last path needs storage that is not
             * byte storage.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object idxValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active */ && selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    if ((state & 0b1) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, int, int, CastToByteNode) */ && idxValue instanceof Integer) {
                        int index = (int) idxValue;
                        if (valueValue instanceof Integer) {
                            int value = (int) valueValue;
                            // The storage kind is tested on every call rather than cached, so one
                            // node can serve arrays with different storage kinds.
                            if (PGuards.isByteStorage(self)) {
                                return insert(frameValue, self, index, value, insert0_toByteNode_);
                            }
                        }
                    }
                    if ((state & 0b1110) != 0 /* is-any-state */) {
                        if ((state & 0b10) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, ExpectIntNode, CastToByteNode) */) {
                            InsertNodeGen.Insert1Data s2_ = insert1_cache;
                            if (s2_ != null) {
                                if ((PGuards.isByteStorage(self)) && (s2_.lib_.canBeIndex(idxValue)) && (s2_.lib_.canBeIndex(valueValue))) {
                                    return insert(frameValue, self, idxValue, valueValue, s2_.lib_, s2_.toInt_, s2_.toByteNode_);
                                }
                            }
                        }
                        // The error guard is tested before the non-byte-storage path. An array
                        // with other storage and a non-indexable argument therefore reaches error
                        // first.
                        if ((state & 0b100) != 0 /* is-state_0 error(PByteArray, Object, Object, PythonObjectLibrary) */ && ((!(error_lib_.canBeIndex(idxValue)) || !(error_lib_.canBeIndex(valueValue))))) {
                            return error(self, idxValue, valueValue, error_lib_);
                        }
                        if ((state & 0b1000) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, Object, Object) */ && !PGuards.isByteStorage(self)) {
                            return insert(frameValue, self, idxValue, valueValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, idxValue, valueValue);
            }

            /**
             * Int-index overload. The index is already an int, so only the value must be an
             * Integer for the first path, and the other paths receive the index boxed.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int idxValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active */ && selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    if ((state & 0b1) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, int, int, CastToByteNode) */ && valueValue instanceof Integer) {
                        int value = (int) valueValue;
                        if (PGuards.isByteStorage(self)) {
                            return insert(frameValue, self, idxValue, value, insert0_toByteNode_);
                        }
                    }
                    if ((state & 0b1110) != 0 /* is-any-state */) {
                        if ((state & 0b10) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, ExpectIntNode, CastToByteNode) */) {
                            InsertNodeGen.Insert1Data s2_ = insert1_cache;
                            if (s2_ != null) {
                                if ((PGuards.isByteStorage(self)) && (s2_.lib_.canBeIndex(idxValue)) && (s2_.lib_.canBeIndex(valueValue))) {
                                    return insert(frameValue, self, idxValue, valueValue, s2_.lib_, s2_.toInt_, s2_.toByteNode_);
                                }
                            }
                        }
                        if ((state & 0b100) != 0 /* is-state_0 error(PByteArray, Object, Object, PythonObjectLibrary) */ && ((!(error_lib_.canBeIndex(idxValue)) || !(error_lib_.canBeIndex(valueValue))))) {
                            return error(self, idxValue, valueValue, error_lib_);
                        }
                        if ((state & 0b1000) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, Object, Object) */ && !PGuards.isByteStorage(self)) {
                            return insert(frameValue, self, idxValue, valueValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, idxValue, valueValue);
            }

            /**
             * Overload for callers that already hold a PByteArray. It skips the self type test,
             * returns PNone, and on a miss passes self to the same executeAndSpecialize.
             */
            @Override
            public PNone execute(VirtualFrame frameValue, PByteArray self, Object idxValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, int, int, CastToByteNode) */ && idxValue instanceof Integer) {
                        int index = (int) idxValue;
                        if (valueValue instanceof Integer) {
                            int value = (int) valueValue;
                            if (PGuards.isByteStorage(self)) {
                                return insert(frameValue, self, index, value, insert0_toByteNode_);
                            }
                        }
                    }
                    if ((state & 0b1110) != 0 /* is-any-state */) {
                        if ((state & 0b10) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, ExpectIntNode, CastToByteNode) */) {
                            InsertNodeGen.Insert1Data s2_ = insert1_cache;
                            if (s2_ != null) {
                                if ((PGuards.isByteStorage(self)) && (s2_.lib_.canBeIndex(idxValue)) && (s2_.lib_.canBeIndex(valueValue))) {
                                    return insert(frameValue, self, idxValue, valueValue, s2_.lib_, s2_.toInt_, s2_.toByteNode_);
                                }
                            }
                        }
                        if ((state & 0b100) != 0 /* is-state_0 error(PByteArray, Object, Object, PythonObjectLibrary) */ && ((!(error_lib_.canBeIndex(idxValue)) || !(error_lib_.canBeIndex(valueValue))))) {
                            return error(self, idxValue, valueValue, error_lib_);
                        }
                        if ((state & 0b1000) != 0 /* is-state_0 insert(VirtualFrame, PByteArray, Object, Object) */ && !PGuards.isByteStorage(self)) {
                            return insert(frameValue, self, idxValue, valueValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, self, idxValue, valueValue);
            }

            /**
             * Every PByteArray argument finds a path here, because the four guards together cover
             * both storage outcomes and both canBeIndex outcomes. Only a self that is not a
             * PByteArray reaches UnsupportedSpecializationException.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object idxValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if (idxValue instanceof Integer) {
                            int index = (int) idxValue;
                            if (valueValue instanceof Integer) {
                                int value = (int) valueValue;
                                if (PGuards.isByteStorage(self)) {
                                    // The int/int path needs only a byte cast and no library,
                                    // because both values are already Java ints.
                                    this.insert0_toByteNode_ = super.insert((CastToByteNode.create()));
                                    state_ = state = state | 0b1 /* add-state_0 insert(VirtualFrame, PByteArray, int, int, CastToByteNode) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return insert(frameValue, self, index, value, insert0_toByteNode_);
                                }
                            }
                        }
                        if (PGuards.isByteStorage(self)) {
                            // Created with dispatch limit 3 and inserted before its guard is
                            // known. If the guard fails, the error branch makes its own library.
                            PythonObjectLibrary lib__ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                            if ((lib__.canBeIndex(idxValue)) && (lib__.canBeIndex(valueValue))) {
                                InsertNodeGen.Insert1Data s2_ = super.insert(new InsertNodeGen.Insert1Data());
                                s2_.lib_ = s2_.insertAccessor(lib__);
                                // ExpectIntNode is created with argument 0 and stored beside the
                                // byte cast in the single entry.
                                s2_.toInt_ = s2_.insertAccessor((BytesBuiltins.ExpectIntNode.create(0)));
                                s2_.toByteNode_ = s2_.insertAccessor((CastToByteNode.create()));
                                this.insert1_cache = s2_;
                                state_ = state = state | 0b10 /* add-state_0 insert(VirtualFrame, PByteArray, Object, Object, PythonObjectLibrary, ExpectIntNode, CastToByteNode) */;
                                lock.unlock();
                                hasLock = false;
                                return insert(frameValue, self, idxValue, valueValue, lib__, s2_.toInt_, s2_.toByteNode_);
                            }
                        }
                        // A second dispatched library is made for the error guard and stored in
                        // error_lib_ only when that guard holds.
                        PythonObjectLibrary error_lib__ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        if (!(error_lib__.canBeIndex(idxValue)) || !(error_lib__.canBeIndex(valueValue))) {
                            this.error_lib_ = super.insert((error_lib__));
                            state_ = state = state | 0b100 /* add-state_0 error(PByteArray, Object, Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return error(self, idxValue, valueValue, error_lib__);
                        }
                        // Reached only when both values are indexable, so this path sees only
                        // indexable arguments on storage that is not byte storage.
                        if (!PGuards.isByteStorage(self)) {
                            state_ = state = state | 0b1000 /* add-state_0 insert(VirtualFrame, PByteArray, Object, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return insert(frameValue, self, idxValue, valueValue);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, idxValue, valueValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holds the library, int conversion and byte cast for the library path. Since there is
             * one entry and no next_ link, its library must cover all kinds by dispatch.
             */
            @GeneratedBy(ByteArrayBuiltins.InsertNode.class)
            private static final class Insert1Data extends Node {

                @Child PythonObjectLibrary lib_;
                @Child BytesBuiltins.ExpectIntNode toInt_;
                @Child CastToByteNode toByteNode_;

                Insert1Data() {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private InsertNodeFactory() {
        }

        /**
         * Reports InsertNode as the produced class.
         */
        @Override
        public Class<InsertNode> getNodeClass() {
            return InsertNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three Node entries, for self, the index and the value.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public InsertNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Public accessor for the singleton.
         */
        public static NodeFactory<InsertNode> getInstance() {
            return INSERT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a fresh unspecialized node.
         */
        public static InsertNode create() {
            return new InsertNodeGen();
        }

    }
    /**
     * Factory for ReprNode, which has a single specialization for a PByteArray self.
     */
    @GeneratedBy(ByteArrayBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.ReprNode.class)
        @SuppressWarnings("unused")
        public static final class ReprNodeGen extends ReprNode {

            /**
             * Only bit 0b1 is ever set, marking that repr_cache has been filled.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holds all four children the repr specialization needs. They are created together on
             * first use.
             */
            @Child private ReprNodeGen.ReprData repr_cache;

            private ReprNodeGen() {
            }

            /**
             * The only guard is the PByteArray type. Every later PByteArray call reuses the cached
             * children.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if (state != 0 /* is-active */ && selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    ReprNodeGen.ReprData s1_ = repr_cache;
                    // A non-null cache always comes with bit 0b1 set, because both are written
                    // together under the lock.
                    if (s1_ != null) {
                        return repr(self, s1_.getBytes_, s1_.getNameNode_, s1_.lenNode_, s1_.lib_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        // The entry is filled with its children before being published in
                        // repr_cache.
                        ReprNodeGen.ReprData s1_ = super.insert(new ReprNodeGen.ReprData());
                        s1_.getBytes_ = s1_.insertAccessor((SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create()));
                        s1_.getNameNode_ = s1_.insertAccessor((TypeNodes.GetNameNode.create()));
                        s1_.lenNode_ = s1_.insertAccessor((SequenceStorageNodes.LenNode.create()));
                        // A dispatched library with limit 2, unlike the limit of 3 used by
                        // InsertNode.
                        s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        this.repr_cache = s1_;
                        state_ = state = state | 0b1 /* add-state_0 repr(PByteArray, GetInternalByteArrayNode, GetNameNode, LenNode, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return repr(self, s1_.getBytes_, s1_.getNameNode_, s1_.lenNode_, s1_.lib_);
                    }
                    // A self that is not a PByteArray has no specialization. Its single argument
                    // slot is reported as null.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With one specialization, any set bit means MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(ByteArrayBuiltins.ReprNode.class)
            private static final class ReprData extends Node {

                /**
                 * Children shared by every call, since ReprData holds exactly one set.
                 */
                @Child SequenceStorageNodes.GetInternalByteArrayNode getBytes_;
                @Child TypeNodes.GetNameNode getNameNode_;
                @Child SequenceStorageNodes.LenNode lenNode_;
                @Child PythonObjectLibrary lib_;

                ReprData() {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private ReprNodeFactory() {
        }

        /**
         * Reports ReprNode as the produced class.
         */
        @Override
        public Class<ReprNode> getNodeClass() {
            return ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry for self.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static ReprNode create() {
            return new ReprNodeGen();
        }

    }
    /**
     * Factory for IAddNode. Its node adds PBytesLike operands directly, other buffers through
     * cached or uncached libraries, and anything else through a fallback.
     */
    @GeneratedBy(ByteArrayBuiltins.IAddNode.class)
    public static final class IAddNodeFactory implements NodeFactory<IAddNode> {

        private static final IAddNodeFactory I_ADD_NODE_FACTORY_INSTANCE = new IAddNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.IAddNode.class)
        @SuppressWarnings("unused")
        public static final class IAddNodeGen extends IAddNode {

            /**
             * Bit 0b1 marks a PBytesLike operand, 0b10 the cached buffer entries, 0b100 the
             * uncached buffer path, and 0b1000 the add(Object, Object) fallback.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 records that the uncached buffer path has replaced the cached list.
             */
            @CompilationFinal private volatile int exclude_;
            @Child private SequenceStorageNodes.ConcatNode add0_concatNode_;
            /**
             * Up to three entries, each tied to one buffer kind.
             */
            @Child private IAddNodeGen.Add1Data add1_cache;
            @Child private SequenceStorageNodes.ConcatNode add2_concatNode_;

            private IAddNodeGen() {
            }

            /**
             * Tries the PBytesLike path, then cached buffer entries, then the uncached buffer
             * path, then the fallback.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object selfValue, Object otherValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b111) != 0 /* is-any-state */ && selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        // PBytesLike operands take the direct concat path with no library lookup.
                        if ((state & 0b1) != 0 /* is-state_0 add(PByteArray, PBytesLike, ConcatNode) */ && otherValue instanceof PBytesLike) {
                            PBytesLike other = (PBytesLike) otherValue;
                            return IAddNode.add(self, other, add0_concatNode_);
                        }
                        if ((state & 0b110) != 0 /* is-any-state */) {
                            if ((state & 0b10) != 0 /* is-state_0 add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */) {
                                IAddNodeGen.Add1Data s2_ = add1_cache;
                                while (s2_ != null) {
                                    if ((s2_.bufferLib_.accepts(otherValue))) {
                                        // Entries are first matched by library kind and then
                                        // filtered by isBuffer. A value whose library is accepted
                                        // but that is not a buffer moves on to the next entry.
                                        if (((s2_.bufferLib_.isBuffer(otherValue)))) {
                                            return add(self, otherValue, s2_.bufferLib_, s2_.concatNode_);
                                        }
                                    }
                                    s2_ = s2_.next_;
                                }
                            }
                            if ((state & 0b100) != 0 /* is-state_0 add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary add2_bufferLib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                    // Only the isBuffer test runs inline here. The add call with
                                    // the uncached library runs in add2Boundary, which compiled
                                    // code calls but does not inline.
                                    if (((add2_bufferLib__.isBuffer(otherValue)))) {
                                        return add2Boundary(state, self, otherValue);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // The fallback runs only after fallbackGuard_ confirms that neither the
                    // PBytesLike path nor the uncached buffer path would take these operands.
                    if ((state & 0b1000) != 0 /* is-state_0 add(Object, Object) */ && fallbackGuard_(state, selfValue, otherValue)) {
                        return add(selfValue, otherValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, otherValue);
            }

            /**
             * Fetches the uncached library inside the boundary rather than receiving it as a
             * parameter. The caller has already set this node as the encapsulating node.
             */
            @CompilerDirectives.TruffleBoundary
            private Object add2Boundary(int state, PByteArray selfValue_, Object otherValue_) {
                PythonObjectLibrary add2_bufferLib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                return add(selfValue_, otherValue_, add2_bufferLib__, add2_concatNode_);
            }

            /**
             * Takes no frame, because none of the add specializations uses one.
             */
            private Object executeAndSpecialize(Object selfValue, Object otherValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if (otherValue instanceof PBytesLike) {
                            PBytesLike other = (PBytesLike) otherValue;
                            // Each time this path is chosen a new concat child replaces the stored
                            // one.
                            this.add0_concatNode_ = super.insert((SequenceStorageNodes.ConcatNode.create()));
                            state_ = state = state | 0b1 /* add-state_0 add(PByteArray, PBytesLike, ConcatNode) */;
                            lock.unlock();
                            hasLock = false;
                            return IAddNode.add(self, other, add0_concatNode_);
                        }
                        // The cached buffer list is considered only while exclude bit 0b1 is
                        // clear.
                        if ((exclude & 0b1) == 0 /* is-not-exclude add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */) {
                            int count2_ = 0;
                            IAddNodeGen.Add1Data s2_ = add1_cache;
                            if ((state & 0b10) != 0 /* is-state_0 add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */) {
                                while (s2_ != null) {
                                    if ((s2_.bufferLib_.accepts(otherValue))) {
                                        if (((s2_.bufferLib_.isBuffer(otherValue)))) {
                                            break;
                                        }
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            if (s2_ == null) {
                                PythonObjectLibrary bufferLib__ = super.insert((PYTHON_OBJECT_LIBRARY_.create(otherValue)));
                                // Two conditions must both hold to add an entry: the value is a
                                // buffer, and fewer than three entries exist. A non-buffer value
                                // makes no entry and falls through.
                                if (((bufferLib__.isBuffer(otherValue))) && count2_ < 3) {
                                    s2_ = super.insert(new IAddNodeGen.Add1Data(add1_cache));
                                    s2_.bufferLib_ = s2_.insertAccessor(bufferLib__);
                                    s2_.concatNode_ = s2_.insertAccessor((SequenceStorageNodes.ConcatNode.create()));
                                    add1_cache = s2_;
                                    state_ = state = state | 0b10 /* add-state_0 add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */;
                                }
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return add(self, otherValue, s2_.bufferLib_, s2_.concatNode_);
                            }
                        }
                        {
                            PythonObjectLibrary add2_bufferLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                add2_bufferLib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                if (((add2_bufferLib__.isBuffer(otherValue)))) {
                                    // Switching to the uncached buffer path sets exclude bit 0b1,
                                    // drops add1_cache and clears bit 0b10 with 0xfffffffd, which
                                    // has only bit 1 clear, then sets 0b100.
                                    this.add2_concatNode_ = super.insert((SequenceStorageNodes.ConcatNode.create()));
                                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude-state_0 add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */;
                                    this.add1_cache = null;
                                    state = state & 0xfffffffd /* remove-state_0 add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */;
                                    state_ = state = state | 0b100 /* add-state_0 add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return add(self, otherValue, add2_bufferLib__, add2_concatNode_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Any remaining pair goes to the fallback add, including a PByteArray with an
                    // operand that is neither PBytesLike nor a buffer.
                    state_ = state = state | 0b1000 /* add-state_0 add(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return add(selfValue, otherValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One active bit is MONOMORPHIC only when the buffer cache holds at most one entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    IAddNodeGen.Add1Data s2_ = add1_cache;
                    if (s2_ == null || s2_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Keeps a PByteArray self away from the fallback while the PBytesLike path or the
             * uncached buffer path is inactive and would accept the operand.
             */
            private static boolean fallbackGuard_(int state, Object selfValue, Object otherValue) {
                if (selfValue instanceof PByteArray) {
                    if (((state & 0b1) == 0 /* is-not-state_0 add(PByteArray, PBytesLike, ConcatNode) */) && (otherValue instanceof PBytesLike)) {
                        return false;
                    }
                    if (((state & 0b100) == 0 /* is-not-state_0 add(PByteArray, Object, PythonObjectLibrary, ConcatNode) */) && (((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())).isBuffer(otherValue))) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Cache entry pairing one buffer library with its own concat node, linked newest
             * first.
             */
            @GeneratedBy(ByteArrayBuiltins.IAddNode.class)
            private static final class Add1Data extends Node {

                @Child IAddNodeGen.Add1Data next_;
                @Child PythonObjectLibrary bufferLib_;
                @Child SequenceStorageNodes.ConcatNode concatNode_;

                Add1Data(IAddNodeGen.Add1Data next_) {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private IAddNodeFactory() {
        }

        /**
         * Reports IAddNode as the produced class.
         */
        @Override
        public Class<IAddNode> getNodeClass() {
            return IAddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for self and the other operand.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public IAddNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<IAddNode> getInstance() {
            return I_ADD_NODE_FACTORY_INSTANCE;
        }

        public static IAddNode create() {
            return new IAddNodeGen();
        }

    }
    /**
     * Factory for IMulNode. Its node handles an int count directly, other counts through cached or
     * uncached libraries, and non-PByteArray selves through a fallback.
     */
    @GeneratedBy(ByteArrayBuiltins.IMulNode.class)
    public static final class IMulNodeFactory implements NodeFactory<IMulNode> {

        private static final IMulNodeFactory I_MUL_NODE_FACTORY_INSTANCE = new IMulNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.IMulNode.class)
        @SuppressWarnings("unused")
        public static final class IMulNodeGen extends IMulNode {

            /**
             * Bit 0b1 marks an int count, 0b10 the cached entries keyed by the count's library,
             * 0b100 the uncached path, and 0b1000 the mul(Object, Object) fallback.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            @Child private SequenceStorageNodes.RepeatNode mul0_repeatNode_;
            @Child private IMulNodeGen.Mul1Data mul1_cache;
            /**
             * Profile for the uncached path, made with createBinaryProfile. Each cached entry
             * holds its own.
             */
            @CompilationFinal private ConditionProfile mul2_hasFrame_;
            @Child private SequenceStorageNodes.RepeatNode mul2_repeatNode_;

            private IMulNodeGen() {
            }

            /**
             * Tries the int path, then cached entries, then the uncached path, then the fallback.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object selfValue, Object otherValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b111) != 0 /* is-any-state */ && selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if ((state & 0b1) != 0 /* is-state_0 mul(VirtualFrame, PByteArray, int, RepeatNode) */ && otherValue instanceof Integer) {
                            int other = (int) otherValue;
                            return mul(frameValue, self, other, mul0_repeatNode_);
                        }
                        if ((state & 0b110) != 0 /* is-any-state */) {
                            if ((state & 0b10) != 0 /* is-state_0 mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */) {
                                IMulNodeGen.Mul1Data s2_ = mul1_cache;
                                while (s2_ != null) {
                                    // Entries have no guard beyond accepts, so any non-int count
                                    // whose library kind is cached is taken here.
                                    if ((s2_.lib_.accepts(otherValue))) {
                                        return mul(frameValue, self, otherValue, s2_.hasFrame_, s2_.repeatNode_, s2_.lib_);
                                    }
                                    s2_ = s2_.next_;
                                }
                            }
                            if ((state & 0b100) != 0 /* is-state_0 mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary mul2_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                    // The uncached variant has no guard at all. Once active, it
                                    // takes every PByteArray call that the int path did not.
                                    return mul(frameValue, self, otherValue, mul2_hasFrame_, mul2_repeatNode_, mul2_lib__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-state_0 mul(Object, Object) */ && fallbackGuard_(state, selfValue, otherValue)) {
                        return mul(selfValue, otherValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, otherValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object otherValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if (otherValue instanceof Integer) {
                            int other = (int) otherValue;
                            this.mul0_repeatNode_ = super.insert((SequenceStorageNodes.RepeatNode.create()));
                            state_ = state = state | 0b1 /* add-state_0 mul(VirtualFrame, PByteArray, int, RepeatNode) */;
                            lock.unlock();
                            hasLock = false;
                            return mul(frameValue, self, other, mul0_repeatNode_);
                        }
                        // The cached list is considered only while exclude bit 0b1 is clear.
                        if ((exclude & 0b1) == 0 /* is-not-exclude mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */) {
                            int count2_ = 0;
                            IMulNodeGen.Mul1Data s2_ = mul1_cache;
                            if ((state & 0b10) != 0 /* is-state_0 mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */) {
                                while (s2_ != null) {
                                    if ((s2_.lib_.accepts(otherValue))) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            // The cache limit comes from
                            // PythonOptions.getCallSiteInlineCacheMaxDepth() rather than the fixed
                            // 3 used elsewhere, so it depends on that option's value. Unlike other
                            // caches, an entry is made without any library test.
                            if (s2_ == null && count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                s2_ = super.insert(new IMulNodeGen.Mul1Data(mul1_cache));
                                s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s2_.repeatNode_ = s2_.insertAccessor((SequenceStorageNodes.RepeatNode.create()));
                                s2_.lib_ = s2_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(otherValue)));
                                mul1_cache = s2_;
                                state_ = state = state | 0b10 /* add-state_0 mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */;
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return mul(frameValue, self, otherValue, s2_.hasFrame_, s2_.repeatNode_, s2_.lib_);
                            }
                        }
                        {
                            PythonObjectLibrary mul2_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The uncached block has no guard and always succeeds for a
                                // PByteArray. A PByteArray self therefore never gets past it to
                                // the fallback.
                                this.mul2_hasFrame_ = ConditionProfile.createBinaryProfile();
                                this.mul2_repeatNode_ = super.insert((SequenceStorageNodes.RepeatNode.create()));
                                mul2_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude-state_0 mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */;
                                this.mul1_cache = null;
                                // 0xfffffffd clears bit 0b10 so the cached and uncached variants
                                // are not active together.
                                state = state & 0xfffffffd /* remove-state_0 mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */;
                                state_ = state = state | 0b100 /* add-state_0 mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return mul(frameValue, self, otherValue, mul2_hasFrame_, mul2_repeatNode_, mul2_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Only a self that is not a PByteArray reaches this point.
                    state_ = state = state | 0b1000 /* add-state_0 mul(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return mul(selfValue, otherValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One active bit is MONOMORPHIC only when the count cache holds at most one entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    IMulNodeGen.Mul1Data s2_ = mul1_cache;
                    if (s2_ == null || s2_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Keeps a PByteArray self away from the fallback until the uncached mul is active,
             * because that variant accepts every PByteArray call. Any other self passes.
             */
            private static boolean fallbackGuard_(int state, Object selfValue, Object otherValue) {
                if (((state & 0b100) == 0 /* is-not-state_0 mul(VirtualFrame, PByteArray, Object, ConditionProfile, RepeatNode, PythonObjectLibrary) */) && (selfValue instanceof PByteArray)) {
                    return false;
                }
                return true;
            }

            /**
             * Cache entry pairing a count library with its own profile and repeat node.
             */
            @GeneratedBy(ByteArrayBuiltins.IMulNode.class)
            private static final class Mul1Data extends Node {

                @Child IMulNodeGen.Mul1Data next_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child SequenceStorageNodes.RepeatNode repeatNode_;
                @Child PythonObjectLibrary lib_;

                Mul1Data(IMulNodeGen.Mul1Data next_) {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private IMulNodeFactory() {
        }

        /**
         * Reports IMulNode as the produced class.
         */
        @Override
        public Class<IMulNode> getNodeClass() {
            return IMulNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for self and the count.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public IMulNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<IMulNode> getInstance() {
            return I_MUL_NODE_FACTORY_INSTANCE;
        }

        public static IMulNode create() {
            return new IMulNodeGen();
        }

    }
    /**
     * Factory for RemoveNode. Its node uses one cache entry whose library serves both as the guard
     * and as a child of the remove specialization.
     */
    @GeneratedBy(ByteArrayBuiltins.RemoveNode.class)
    public static final class RemoveNodeFactory implements NodeFactory<RemoveNode> {

        private static final RemoveNodeFactory REMOVE_NODE_FACTORY_INSTANCE = new RemoveNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.RemoveNode.class)
        @SuppressWarnings("unused")
        public static final class RemoveNodeGen extends RemoveNode {

            /**
             * Bit 0b1 marks remove with byte storage and an indexable value, 0b100 bufferError for
             * other storage, and 0b1000 the doError fallback. Bit 0b10 marks only that
             * remove_cache holds a library for the guard; it is not a specialization, so the
             * 0b1101 masks in execute and getCost leave it out.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holds the library used by the guard and, after the first successful specialization,
             * the remove children as well.
             */
            @Child private RemoveNodeGen.RemoveData remove_cache;

            private RemoveNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object valueValue) {
                int state = state_;
                // A state of just 0b10 counts as inactive, since only the guard library exists
                // then.
                if ((state & 0b1101) != 0 /* is-any-state */) {
                    if ((state & 0b101) != 0 /* is-any-state */ && selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if ((state & 0b1) != 0 /* is-state_0 remove(VirtualFrame, PByteArray, Object, BytesNodes.FindNode, SequenceStorageNodes.DeleteNode, LenNode, PythonObjectLibrary) */) {
                            RemoveNodeGen.RemoveData s1_ = remove_cache;
                            if (s1_ != null) {
                                // The storage test comes first, and the index test uses the
                                // library stored in the single cache entry.
                                if ((PGuards.isByteStorage(self)) && (s1_.lib_.canBeIndex(valueValue))) {
                                    return remove(frameValue, self, valueValue, s1_.findNode_, s1_.deleteNode_, s1_.lenNode_, s1_.lib_);
                                }
                            }
                        }
                        if ((state & 0b100) != 0 /* is-state_0 bufferError(PByteArray, Object) */ && !PGuards.isByteStorage(self)) {
                            return bufferError(self, valueValue);
                        }
                    }
                    // doError runs only after fallbackGuard_ rules out remove and bufferError for
                    // these arguments.
                    if ((state & 0b1000) != 0 /* is-state_0 doError(Object, Object) */ && fallbackGuard_(state, selfValue, valueValue)) {
                        return doError(selfValue, valueValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, valueValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if (PGuards.isByteStorage(self)) {
                            // On the first call with byte storage, an entry holding only a
                            // dispatched library is stored and bit 0b10 is set, so the guard below
                            // has a library to ask.
                            if ((state & 0b10) == 0 /* is-not-state_0 remove(VirtualFrame, PByteArray, Object, BytesNodes.FindNode, SequenceStorageNodes.DeleteNode, LenNode, PythonObjectLibrary) */) {
                                RemoveNodeGen.RemoveData s1_ = super.insert(new RemoveNodeGen.RemoveData());
                                this.remove_cache = s1_;
                                // The dispatch limit here is
                                // PythonOptions.getCallSiteInlineCacheMaxDepth().
                                s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched((PythonOptions.getCallSiteInlineCacheMaxDepth()))));
                                state_ = state = state | 0b10 /* add-state_0 remove(VirtualFrame, PByteArray, Object, BytesNodes.FindNode, SequenceStorageNodes.DeleteNode, LenNode, PythonObjectLibrary) */;
                            }
                            // Once the guard holds, a complete entry with a new library of its own
                            // replaces the first one, and bit 0b1 makes remove active.
                            if ((remove_cache.lib_.canBeIndex(valueValue))) {
                                RemoveNodeGen.RemoveData s1_ = super.insert(new RemoveNodeGen.RemoveData());
                                s1_.findNode_ = s1_.insertAccessor((BytesNodes.FindNode.create()));
                                s1_.deleteNode_ = s1_.insertAccessor((SequenceStorageNodes.DeleteNode.create()));
                                s1_.lenNode_ = s1_.insertAccessor((SequenceStorageNodes.LenNode.create()));
                                s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched((PythonOptions.getCallSiteInlineCacheMaxDepth()))));
                                this.remove_cache = s1_;
                                state_ = state = state | 0b1 /* add-state_0 remove(VirtualFrame, PByteArray, Object, BytesNodes.FindNode, SequenceStorageNodes.DeleteNode, LenNode, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return remove(frameValue, self, valueValue, s1_.findNode_, s1_.deleteNode_, s1_.lenNode_, s1_.lib_);
                            }
                        }
                        // Reached for other storage, or for byte storage with a value that cannot
                        // be an index. In the second case this test fails and the call falls
                        // through to doError.
                        if (!PGuards.isByteStorage(self)) {
                            state_ = state = state | 0b100 /* add-state_0 bufferError(PByteArray, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return bufferError(self, valueValue);
                        }
                    }
                    state_ = state = state | 0b1000 /* add-state_0 doError(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doError(selfValue, valueValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Masks out bit 0b10 before testing. State 0b10 alone masks to 0 and reads as
             * UNINITIALIZED, while 0b11 masks to 0b1 and reads as MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1101) == 0 /* is-uninitialized || is-excluded uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b1101 & ((state & 0b1101) - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Not static, because it reads the library in remove_cache. For a PByteArray it
             * returns false when the storage is not byte storage, or when it is byte storage and
             * either no guard library exists yet or that library says the value can be an index.
             * So doError is reached for a PByteArray only with byte storage and a value the stored
             * library rejects.
             */
            private boolean fallbackGuard_(int state, Object selfValue, Object valueValue) {
                if (selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    if ((PGuards.isByteStorage(self)) && (((state & 0b10) == 0 /* is-not-state_0 remove(VirtualFrame, PByteArray, Object, BytesNodes.FindNode, SequenceStorageNodes.DeleteNode, LenNode, PythonObjectLibrary) */) || (remove_cache.lib_.canBeIndex(valueValue)))) {
                        return false;
                    }
                    if (!PGuards.isByteStorage(self)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * The single cache entry. The first version fills only lib_; the full version fills
             * all four children.
             */
            @GeneratedBy(ByteArrayBuiltins.RemoveNode.class)
            private static final class RemoveData extends Node {

                @Child BytesNodes.FindNode findNode_;
                @Child SequenceStorageNodes.DeleteNode deleteNode_;
                @Child SequenceStorageNodes.LenNode lenNode_;
                @Child PythonObjectLibrary lib_;

                RemoveData() {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private RemoveNodeFactory() {
        }

        /**
         * Reports RemoveNode as the produced class.
         */
        @Override
        public Class<RemoveNode> getNodeClass() {
            return RemoveNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for self and the value to remove.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public RemoveNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<RemoveNode> getInstance() {
            return REMOVE_NODE_FACTORY_INSTANCE;
        }

        public static RemoveNode create() {
            return new RemoveNodeGen();
        }

    }
    /**
     * Factory for PopNode. Its node reads its own two arguments through ReadArgumentNode children
     * instead of receiving them from the caller.
     */
    @GeneratedBy(ByteArrayBuiltins.PopNode.class)
    public static final class PopNodeFactory implements NodeFactory<PopNode> {

        private static final PopNodeFactory POP_NODE_FACTORY_INSTANCE = new PopNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.PopNode.class)
        public static final class PopNodeGen extends PopNode {

            /**
             * Argument readers for self and the index.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0b1 marks popLast for a PNone index, 0b10 doIndex, 0b100 bufferError for other
             * storage, and 0b1000 the doError fallback.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Shared by popLast and doIndex, and created by whichever specializes first. The null
             * test before creation keeps a second specialization from replacing it.
             */
            @Node.Child private SequenceStorageNodes.GetItemNode getItem;
            @Node.Child private SequenceStorageNodes.DeleteNode popLast_deleteNode_;
            @Node.Child private SequenceStorageNodes.DeleteNode index_deleteNode_;

            /**
             * Takes the first two readers. A null or shorter array leaves the missing readers
             * null.
             */
            private PopNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array on each call, holding the current readers.
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_};
            }

            /**
             * Reads both arguments before looking at the state, so each is evaluated exactly once
             * per call, including when the call goes on to specialization with those values.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object selfValue_ = this.arguments0_.execute(frameValue);
                Object idxValue_ = this.arguments1_.execute(frameValue);
                // There is no state != 0 test here; the 0b111 mask and each later branch test
                // their own bits instead.
                if ((state & 0b111) != 0 /* is-any-state */ && selfValue_ instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue_;
                    if ((state & 0b1) != 0 /* is-state_0 popLast(VirtualFrame, PByteArray, PNone, GetItemNode, DeleteNode) */ && idxValue_ instanceof PNone) {
                        PNone idx = (PNone) idxValue_;
                        if (PGuards.isByteStorage(self)) {
                            return popLast(frameValue, self, idx, this.getItem, this.popLast_deleteNode_);
                        }
                    }
                    if ((state & 0b110) != 0 /* is-any-state */) {
                        // doIndex takes any value that is neither the no-value marker nor a
                        // PSlice, provided the storage is byte storage.
                        if ((state & 0b10) != 0 /* is-state_0 doIndex(VirtualFrame, PByteArray, Object, GetItemNode, DeleteNode) */ && PGuards.isByteStorage(self) && !PGuards.isNoValue(idxValue_) && !PGuards.isPSlice(idxValue_)) {
                            return doIndex(frameValue, self, idxValue_, this.getItem, this.index_deleteNode_);
                        }
                        if ((state & 0b100) != 0 /* is-state_0 bufferError(PByteArray, Object) */ && !PGuards.isByteStorage(self)) {
                            return bufferError(self, idxValue_);
                        }
                    }
                }
                // This check sits outside the PByteArray block, so it also serves a self of any
                // other type.
                if ((state & 0b1000) != 0 /* is-state_0 doError(Object, Object) */ && fallbackGuard_(selfValue_, idxValue_)) {
                    return doError(selfValue_, idxValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue_, idxValue_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue_, Object idxValue_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue_ instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue_;
                        if (idxValue_ instanceof PNone) {
                            PNone idx = (PNone) idxValue_;
                            if (PGuards.isByteStorage(self)) {
                                // Created only if the other specialization has not already made
                                // it.
                                if (getItem == null) {
                                    getItem = super.insert(SequenceStorageNodes.GetItemNode.create());
                                }
                                this.popLast_deleteNode_ = super.insert((PopNode.createDelete()));
                                state_ = state = state | 0b1 /* add-state_0 popLast(VirtualFrame, PByteArray, PNone, GetItemNode, DeleteNode) */;
                                lock.unlock();
                                hasLock = false;
                                return popLast(frameValue, self, idx, getItem, popLast_deleteNode_);
                            }
                        }
                        // A PNone index with byte storage was taken above. The same test rules out
                        // PSlice here, so a slice index with byte storage goes on to doError.
                        if (PGuards.isByteStorage(self) && !PGuards.isNoValue(idxValue_) && !PGuards.isPSlice(idxValue_)) {
                            if (getItem == null) {
                                getItem = super.insert(SequenceStorageNodes.GetItemNode.create());
                            }
                            this.index_deleteNode_ = super.insert((PopNode.createDelete()));
                            state_ = state = state | 0b10 /* add-state_0 doIndex(VirtualFrame, PByteArray, Object, GetItemNode, DeleteNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doIndex(frameValue, self, idxValue_, getItem, index_deleteNode_);
                        }
                        if (!PGuards.isByteStorage(self)) {
                            state_ = state = state | 0b100 /* add-state_0 bufferError(PByteArray, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return bufferError(self, idxValue_);
                        }
                    }
                    // Reached for a self that is not a PByteArray, or for byte storage with a
                    // PSlice or no-value index.
                    state_ = state = state | 0b1000 /* add-state_0 doError(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doError(selfValue_, idxValue_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One set bit is MONOMORPHIC, more is POLYMORPHIC, and none is UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false whenever some specialization's guards would accept the arguments: a
             * PNone index with byte storage, any other non-slice value with byte storage, or any
             * other storage. For example, a PByteArray with byte storage and a PSlice index
             * matches none of these, so this returns true and doError handles it.
             */
            private static boolean fallbackGuard_(Object selfValue_, Object idxValue_) {
                if (selfValue_ instanceof PByteArray) {
                    if (idxValue_ instanceof PNone) {
                        PByteArray self = (PByteArray) selfValue_;
                        if (PGuards.isByteStorage(self)) {
                            return false;
                        }
                    }
                    PByteArray self1 = (PByteArray) selfValue_;
                    if ((PGuards.isByteStorage(self1)) && (!PGuards.isNoValue(idxValue_) && !PGuards.isPSlice(idxValue_))) {
                        return false;
                    }
                    if (!PGuards.isByteStorage(self1)) {
                        return false;
                    }
                }
                return true;
            }

        }
        /** Internal use only; use {@link #getInstance()} or {@link #create(ReadArgumentNode[])} instead. */
        private PopNodeFactory() {
        }

        @Override
        public Class<PopNode> getNodeClass() {
            return PopNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two ReadArgumentNode entries, unlike the builtins whose arguments are passed in as
            // plain values.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The one constructor signature takes a ReadArgumentNode array.
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PopNode createNode(Object... arguments) {
            // A single argument that is null or a ReadArgumentNode array is accepted. A null is
            // passed to the constructor, which then leaves both readers null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PopNode> getInstance() {
            return POP_NODE_FACTORY_INSTANCE;
        }

        /**
         * Wraps the given readers in a fresh unspecialized node.
         */
        public static PopNode create(ReadArgumentNode[] arguments) {
            return new PopNodeGen(arguments);
        }

    }
    /**
     * Factory for DelItemNode, which deletes through a DeleteNode for byte storage and reports a
     * buffer error for other storage.
     */
    @GeneratedBy(ByteArrayBuiltins.DelItemNode.class)
    public static final class DelItemNodeFactory implements NodeFactory<DelItemNode> {

        private static final DelItemNodeFactory DEL_ITEM_NODE_FACTORY_INSTANCE = new DelItemNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.DelItemNode.class)
        public static final class DelItemNodeGen extends DelItemNode {

            /**
             * Bit 0b1 marks doGeneric with a DeleteNode, 0b10 bufferError, and 0b100 the
             * doGeneric(Object, Object) fallback.
             */
            @CompilationFinal private volatile int state_;
            @Child private SequenceStorageNodes.DeleteNode generic_deleteNode_;

            private DelItemNodeGen() {
            }

            /**
             * Only the storage kind of a PByteArray self decides between the two array
             * specializations. The index is not checked here.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object idxValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b11) != 0 /* is-any-state */ && selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if ((state & 0b1) != 0 /* is-state_0 doGeneric(VirtualFrame, PByteArray, Object, DeleteNode) */ && PGuards.isByteStorage(self)) {
                            return doGeneric(frameValue, self, idxValue, generic_deleteNode_);
                        }
                        if ((state & 0b10) != 0 /* is-state_0 bufferError(PByteArray, Object) */ && !PGuards.isByteStorage(self)) {
                            return bufferError(self, idxValue);
                        }
                    }
                    // The fallback runs only for values fallbackGuard_ accepts.
                    if ((state & 0b100) != 0 /* is-state_0 doGeneric(Object, Object) */ && fallbackGuard_(selfValue, idxValue)) {
                        return doGeneric(selfValue, idxValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, idxValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object idxValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if (PGuards.isByteStorage(self)) {
                            // A new DeleteNode is stored each time this path specializes.
                            this.generic_deleteNode_ = super.insert((SequenceStorageNodes.DeleteNode.create()));
                            state_ = state = state | 0b1 /* add-state_0 doGeneric(VirtualFrame, PByteArray, Object, DeleteNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, self, idxValue, generic_deleteNode_);
                        }
                        if (!PGuards.isByteStorage(self)) {
                            state_ = state = state | 0b10 /* add-state_0 bufferError(PByteArray, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return bufferError(self, idxValue);
                        }
                    }
                    // Only a self that is not a PByteArray reaches this point.
                    state_ = state = state | 0b100 /* add-state_0 doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(selfValue, idxValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One set bit is MONOMORPHIC, more is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * For a PByteArray both branches return false, so this returns true only for a self
             * that is not a PByteArray.
             */
            private static boolean fallbackGuard_(Object selfValue, Object idxValue) {
                if (selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    if ((PGuards.isByteStorage(self))) {
                        return false;
                    }
                    if (!PGuards.isByteStorage(self)) {
                        return false;
                    }
                }
                return true;
            }

        }
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private DelItemNodeFactory() {
        }

        @Override
        public Class<DelItemNode> getNodeClass() {
            return DelItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for self and the index.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public DelItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DelItemNode> getInstance() {
            return DEL_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static DelItemNode create() {
            return new DelItemNodeGen();
        }

    }
    /**
     * Factory for AppendNode. Its node appends an indexable value through cached or uncached
     * libraries, with a doError fallback.
     */
    @GeneratedBy(ByteArrayBuiltins.AppendNode.class)
    public static final class AppendNodeFactory implements NodeFactory<AppendNode> {

        private static final AppendNodeFactory APPEND_NODE_FACTORY_INSTANCE = new AppendNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.AppendNode.class)
        @SuppressWarnings("unused")
        public static final class AppendNodeGen extends AppendNode {

            /**
             * Bit 0b1 marks the cached entries per value kind, 0b10 the uncached path, and 0b100
             * the doError fallback.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 records that the uncached path has replaced the cached list.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Up to three entries, each with its own cast, append node and value library.
             */
            @Child private AppendNodeGen.Append0Data append0_cache;
            @Child private CastToByteNode append1_toByteNode_;
            @Child private SequenceStorageNodes.AppendNode append1_appendNode_;

            private AppendNodeGen() {
            }

            /**
             * Tries the cached entries, then the uncached path, then doError.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object selfValue, Object objectValue) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b11) != 0 /* is-any-state */ && selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if ((state & 0b1) != 0 /* is-state_0 append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */) {
                            AppendNodeGen.Append0Data s1_ = append0_cache;
                            while (s1_ != null) {
                                // An entry needs its library to accept the value and report that
                                // the value can be an index.
                                if ((s1_.lib_.accepts(objectValue)) && (s1_.lib_.canBeIndex(objectValue))) {
                                    return append(frameValue, self, objectValue, s1_.toByteNode_, s1_.appendNode_, s1_.lib_);
                                }
                                s1_ = s1_.next_;
                            }
                        }
                        if ((state & 0b10) != 0 /* is-state_0 append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary append1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                if ((append1_lib__.canBeIndex(objectValue))) {
                                    return append(frameValue, self, objectValue, append1_toByteNode_, append1_appendNode_, append1_lib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // doError runs only once fallbackGuard_ finds that the uncached append would
                    // not accept the arguments.
                    if ((state & 0b100) != 0 /* is-state_0 doError(Object, Object) */ && fallbackGuard_(state, selfValue, objectValue)) {
                        return doError(selfValue, objectValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, objectValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object objectValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        // The cached list is considered only while exclude bit 0b1 is clear.
                        if ((exclude & 0b1) == 0 /* is-not-exclude append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */) {
                            int count1_ = 0;
                            AppendNodeGen.Append0Data s1_ = append0_cache;
                            if ((state & 0b1) != 0 /* is-state_0 append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(objectValue)) && (s1_.lib_.canBeIndex(objectValue))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // A library made for this value decides whether a cache entry is
                                // added.
                                PythonObjectLibrary lib__ = super.insert((PYTHON_OBJECT_LIBRARY_.create(objectValue)));
                                if ((lib__.canBeIndex(objectValue)) && count1_ < 3) {
                                    s1_ = super.insert(new AppendNodeGen.Append0Data(append0_cache));
                                    // createCast is supplied by AppendNode; each entry gets its
                                    // own cast node.
                                    s1_.toByteNode_ = s1_.insertAccessor((createCast()));
                                    s1_.appendNode_ = s1_.insertAccessor((SequenceStorageNodes.AppendNode.create()));
                                    s1_.lib_ = s1_.insertAccessor(lib__);
                                    append0_cache = s1_;
                                    state_ = state = state | 0b1 /* add-state_0 append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */;
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return append(frameValue, self, objectValue, s1_.toByteNode_, s1_.appendNode_, s1_.lib_);
                            }
                        }
                        {
                            PythonObjectLibrary append1_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                append1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                if ((append1_lib__.canBeIndex(objectValue))) {
                                    this.append1_toByteNode_ = super.insert((createCast()));
                                    this.append1_appendNode_ = super.insert((SequenceStorageNodes.AppendNode.create()));
                                    // Switching to uncached sets exclude bit 0b1, drops
                                    // append0_cache and clears bit 0b1 with 0xfffffffe before
                                    // setting 0b10.
                                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude-state_0 append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */;
                                    this.append0_cache = null;
                                    state = state & 0xfffffffe /* remove-state_0 append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */;
                                    state_ = state = state | 0b10 /* add-state_0 append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return append(frameValue, self, objectValue, append1_toByteNode_, append1_appendNode_, append1_lib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached for a self that is not a PByteArray, or for a value the uncached
                    // library says cannot be an index.
                    state_ = state = state | 0b100 /* add-state_0 doError(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doError(selfValue, objectValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One active bit is MONOMORPHIC only when the cache holds at most one entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    AppendNodeGen.Append0Data s1_ = append0_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Blocks doError for a PByteArray with an indexable value until the uncached append is
             * active.
             */
            private static boolean fallbackGuard_(int state, Object selfValue, Object objectValue) {
                if (((state & 0b10) == 0 /* is-not-state_0 append(VirtualFrame, PByteArray, Object, CastToByteNode, SequenceStorageNodes.AppendNode, PythonObjectLibrary) */) && (selfValue instanceof PByteArray) && (((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())).canBeIndex(objectValue))) {
                    return false;
                }
                return true;
            }

            /**
             * Cache entry linking to the previous head through next_.
             */
            @GeneratedBy(ByteArrayBuiltins.AppendNode.class)
            private static final class Append0Data extends Node {

                @Child AppendNodeGen.Append0Data next_;
                @Child CastToByteNode toByteNode_;
                @Child SequenceStorageNodes.AppendNode appendNode_;
                @Child PythonObjectLibrary lib_;

                Append0Data(AppendNodeGen.Append0Data next_) {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private AppendNodeFactory() {
        }

        /**
         * Reports AppendNode as the produced class.
         */
        @Override
        public Class<AppendNode> getNodeClass() {
            return AppendNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for self and the value.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public AppendNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AppendNode> getInstance() {
            return APPEND_NODE_FACTORY_INSTANCE;
        }

        public static AppendNode create() {
            return new AppendNodeGen();
        }

    }
    /**
     * Factory for ExtendNode. Its node extends from PBytesLike values directly and from other
     * non-bytes iterables through cached or uncached libraries.
     */
    @GeneratedBy(ByteArrayBuiltins.ExtendNode.class)
    public static final class ExtendNodeFactory implements NodeFactory<ExtendNode> {

        private static final ExtendNodeFactory EXTEND_NODE_FACTORY_INSTANCE = new ExtendNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.ExtendNode.class)
        @SuppressWarnings("unused")
        public static final class ExtendNodeGen extends ExtendNode {

            /**
             * Bit 0b1 marks a PBytesLike iterable, 0b10 the cached generic entries, and 0b100 the
             * uncached generic path held in generic1_cache.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 records that the uncached generic path has replaced generic0_cache.
             */
            @CompilationFinal private volatile int exclude_;
            @Child private IteratorNodes.GetLength bytes_lenNode_;
            @Child private SequenceStorageNodes.ExtendNode bytes_extendNode_;
            @Child private ExtendNodeGen.Generic0Data generic0_cache;
            /**
             * Holds the children for the uncached generic path. Its library is fetched uncached on
             * each call rather than stored.
             */
            @Child private ExtendNodeGen.Generic1Data generic1_cache;

            private ExtendNodeGen() {
            }

            /**
             * Tries the PBytesLike path, then cached generic entries, then the uncached generic
             * path. There is no fallback specialization.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object selfValue, Object iterableValue) {
                int state = state_;
                if (state != 0 /* is-active */ && selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    if ((state & 0b1) != 0 /* is-state_0 doBytes(VirtualFrame, PByteArray, PBytesLike, GetLength, ExtendNode) */ && iterableValue instanceof PBytesLike) {
                        PBytesLike iterable = (PBytesLike) iterableValue;
                        return doBytes(frameValue, self, iterable, bytes_lenNode_, bytes_extendNode_);
                    }
                    if ((state & 0b110) != 0 /* is-any-state */) {
                        if ((state & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, PByteArray, Object, PythonObjectLibrary, ConditionProfile, BytesNodes.IterableToByteNode, GetLength, ExtendNode) */) {
                            ExtendNodeGen.Generic0Data s2_ = generic0_cache;
                            while (s2_ != null) {
                                // A value that isBytes accepts is never given to doGeneric, even
                                // when its library is cached.
                                if ((s2_.bufferLib_.accepts(iterableValue)) && ((!PGuards.isBytes(iterableValue)))) {
                                    return doGeneric(frameValue, self, iterableValue, s2_.bufferLib_, s2_.bufferProfile_, s2_.toByteNode_, s2_.lenNode_, s2_.extendNode_);
                                }
                                s2_ = s2_.next_;
                            }
                        }
                        if ((state & 0b100) != 0 /* is-state_0 doGeneric(VirtualFrame, PByteArray, Object, PythonObjectLibrary, ConditionProfile, BytesNodes.IterableToByteNode, GetLength, ExtendNode) */) {
                            ExtendNodeGen.Generic1Data s3_ = generic1_cache;
                            if (s3_ != null) {
                                // The uncached path is also closed to values isBytes accepts.
                                if ((!PGuards.isBytes(iterableValue))) {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonObjectLibrary bufferLib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                        return doGeneric(frameValue, self, iterableValue, bufferLib__, s3_.bufferProfile_, s3_.toByteNode_, s3_.lenNode_, s3_.extendNode_);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, iterableValue);
            }

            /**
             * Throws UnsupportedSpecializationException when self is not a PByteArray, or when the
             * iterable is accepted by isBytes but is not a PBytesLike.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object iterableValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if (iterableValue instanceof PBytesLike) {
                            PBytesLike iterable = (PBytesLike) iterableValue;
                            // The length node comes from IteratorNodesFactory and the extend node
                            // from ExtendNode's createExtend.
                            this.bytes_lenNode_ = super.insert((IteratorNodesFactory.GetLengthFactory.create()));
                            this.bytes_extendNode_ = super.insert((createExtend()));
                            state_ = state = state | 0b1 /* add-state_0 doBytes(VirtualFrame, PByteArray, PBytesLike, GetLength, ExtendNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doBytes(frameValue, self, iterable, bytes_lenNode_, bytes_extendNode_);
                        }
                        // The cached generic list is considered only while exclude bit 0b1 is
                        // clear.
                        if ((exclude & 0b1) == 0 /* is-not-exclude doGeneric(VirtualFrame, PByteArray, Object, PythonObjectLibrary, ConditionProfile, BytesNodes.IterableToByteNode, GetLength, ExtendNode) */) {
                            int count2_ = 0;
                            ExtendNodeGen.Generic0Data s2_ = generic0_cache;
                            if ((state & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, PByteArray, Object, PythonObjectLibrary, ConditionProfile, BytesNodes.IterableToByteNode, GetLength, ExtendNode) */) {
                                while (s2_ != null) {
                                    if ((s2_.bufferLib_.accepts(iterableValue)) && ((!PGuards.isBytes(iterableValue)))) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            // The isBytes test comes before any library is made, so bytes values
                            // never take a cache entry. Up to three entries are allowed.
                            if (s2_ == null && !PGuards.isBytes(iterableValue) && count2_ < 3) {
                                s2_ = super.insert(new ExtendNodeGen.Generic0Data(generic0_cache));
                                s2_.bufferLib_ = s2_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(iterableValue)));
                                s2_.bufferProfile_ = ConditionProfile.create();
                                s2_.toByteNode_ = s2_.insertAccessor((createCast()));
                                s2_.lenNode_ = s2_.insertAccessor((IteratorNodesFactory.GetLengthFactory.create()));
                                s2_.extendNode_ = s2_.insertAccessor((createExtend()));
                                generic0_cache = s2_;
                                state_ = state = state | 0b10 /* add-state_0 doGeneric(VirtualFrame, PByteArray, Object, PythonObjectLibrary, ConditionProfile, BytesNodes.IterableToByteNode, GetLength, ExtendNode) */;
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doGeneric(frameValue, self, iterableValue, s2_.bufferLib_, s2_.bufferProfile_, s2_.toByteNode_, s2_.lenNode_, s2_.extendNode_);
                            }
                        }
                        {
                            PythonObjectLibrary bufferLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (!PGuards.isBytes(iterableValue)) {
                                    // The entry object is made before the uncached library is
                                    // fetched. Only the profile, cast, length and extend children
                                    // are stored in it.
                                    ExtendNodeGen.Generic1Data s3_ = super.insert(new ExtendNodeGen.Generic1Data());
                                    bufferLib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                    s3_.bufferProfile_ = ConditionProfile.create();
                                    s3_.toByteNode_ = s3_.insertAccessor((createCast()));
                                    s3_.lenNode_ = s3_.insertAccessor((IteratorNodesFactory.GetLengthFactory.create()));
                                    s3_.extendNode_ = s3_.insertAccessor((createExtend()));
                                    this.generic1_cache = s3_;
                                    // Switching to uncached sets exclude bit 0b1, drops
                                    // generic0_cache and clears bit 0b10 with 0xfffffffd before
                                    // setting 0b100.
                                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude-state_0 doGeneric(VirtualFrame, PByteArray, Object, PythonObjectLibrary, ConditionProfile, BytesNodes.IterableToByteNode, GetLength, ExtendNode) */;
                                    this.generic0_cache = null;
                                    state = state & 0xfffffffd /* remove-state_0 doGeneric(VirtualFrame, PByteArray, Object, PythonObjectLibrary, ConditionProfile, BytesNodes.IterableToByteNode, GetLength, ExtendNode) */;
                                    state_ = state = state | 0b100 /* add-state_0 doGeneric(VirtualFrame, PByteArray, Object, PythonObjectLibrary, ConditionProfile, BytesNodes.IterableToByteNode, GetLength, ExtendNode) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return doGeneric(frameValue, self, iterableValue, bufferLib__, s3_.bufferProfile_, s3_.toByteNode_, s3_.lenNode_, s3_.extendNode_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, iterableValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One active bit is MONOMORPHIC only when the generic cache holds at most one entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    ExtendNodeGen.Generic0Data s2_ = generic0_cache;
                    if (s2_ == null || s2_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Cache entry for one iterable kind, with its own library, profile, cast, length and
             * extend nodes.
             */
            @GeneratedBy(ByteArrayBuiltins.ExtendNode.class)
            private static final class Generic0Data extends Node {

                @Child ExtendNodeGen.Generic0Data next_;
                @Child PythonObjectLibrary bufferLib_;
                @CompilationFinal ConditionProfile bufferProfile_;
                @Child BytesNodes.IterableToByteNode toByteNode_;
                @Child IteratorNodes.GetLength lenNode_;
                @Child SequenceStorageNodes.ExtendNode extendNode_;

                Generic0Data(ExtendNodeGen.Generic0Data next_) {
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
             * Same children as Generic0Data except the library and next_ link, because the
             * uncached path has one entry and fetches its library on each call.
             */
            @GeneratedBy(ByteArrayBuiltins.ExtendNode.class)
            private static final class Generic1Data extends Node {

                @CompilationFinal ConditionProfile bufferProfile_;
                @Child BytesNodes.IterableToByteNode toByteNode_;
                @Child IteratorNodes.GetLength lenNode_;
                @Child SequenceStorageNodes.ExtendNode extendNode_;

                Generic1Data() {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private ExtendNodeFactory() {
        }

        /**
         * Reports ExtendNode as the produced class.
         */
        @Override
        public Class<ExtendNode> getNodeClass() {
            return ExtendNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for self and the iterable.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public ExtendNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ExtendNode> getInstance() {
            return EXTEND_NODE_FACTORY_INSTANCE;
        }

        public static ExtendNode create() {
            return new ExtendNodeGen();
        }

    }
    /**
     * Factory for CopyNode. Its node reads self through a ReadArgumentNode and copies with a
     * library chosen for self.
     */
    @GeneratedBy(ByteArrayBuiltins.CopyNode.class)
    public static final class CopyNodeFactory implements NodeFactory<CopyNode> {

        private static final CopyNodeFactory COPY_NODE_FACTORY_INSTANCE = new CopyNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.CopyNode.class)
        public static final class CopyNodeGen extends CopyNode {

            /**
             * Reader for the single self argument.
             */
            @Child private ReadArgumentNode arguments0_;

            /**
             * Bit 0b1 marks the cached entries keyed by self's library, and 0b10 the uncached
             * copy.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Up to three entries, each pairing a library for one kind of self with a
             * ToByteArrayNode.
             */
            @Child private Copy0Data copy0_cache;
            @Child private SequenceStorageNodes.ToByteArrayNode copy1_toByteArray_;

            private CopyNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.arguments0_};
            }

            /**
             * Evaluates self once, then tries cached entries and then the uncached copy.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object selfValue_ = this.arguments0_.execute(frameValue);
                if (state != 0 /* is-active */ && selfValue_ instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue_;
                    if ((state & 0b1) != 0 /* is-state_0 copy(PByteArray, PythonObjectLibrary, ToByteArrayNode) */) {
                        CopyNodeGen.Copy0Data s1_ = copy0_cache;
                        while (s1_ != null) {
                            // The cache key is self's own library, so self values whose libraries
                            // differ take separate entries.
                            if ((s1_.lib_.accepts(self))) {
                                return copy(self, s1_.lib_, s1_.toByteArray_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b10) != 0 /* is-state_0 copy(PByteArray, PythonObjectLibrary, ToByteArrayNode) */) {
                        // The uncached copy runs entirely inside copy1Boundary, outside compiled
                        // code.
                        return copy1Boundary(state, self);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue_);
            }

            /**
             * Unlike other uncached paths it calls getUncached(self) to get a library for this
             * value, and it sets the encapsulating node itself because its caller does not.
             */
            @CompilerDirectives.TruffleBoundary
            private Object copy1Boundary(int state, PByteArray self) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary copy1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(self));
                    return copy(self, copy1_lib__, copy1_toByteArray_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private PByteArray executeAndSpecialize(Object selfValue_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (selfValue_ instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue_;
                        // The cached list is considered only while exclude bit 0b1 is clear.
                        if ((exclude & 0b1) == 0 /* is-not-exclude copy(PByteArray, PythonObjectLibrary, ToByteArrayNode) */) {
                            int count1_ = 0;
                            CopyNodeGen.Copy0Data s1_ = copy0_cache;
                            if ((state & 0b1) != 0 /* is-state_0 copy(PByteArray, PythonObjectLibrary, ToByteArrayNode) */) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(self))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            // The only condition for a new entry is the limit of three. Its
                            // library is created for self and always used.
                            if (s1_ == null && count1_ < 3) {
                                s1_ = super.insert(new CopyNodeGen.Copy0Data(copy0_cache));
                                s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(self)));
                                s1_.toByteArray_ = s1_.insertAccessor((SequenceStorageNodesFactory.ToByteArrayNodeGen.create()));
                                copy0_cache = s1_;
                                state_ = state = state | 0b1 /* add-state_0 copy(PByteArray, PythonObjectLibrary, ToByteArrayNode) */;
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return copy(self, s1_.lib_, s1_.toByteArray_);
                            }
                        }
                        {
                            PythonObjectLibrary copy1_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                copy1_lib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(self));
                                this.copy1_toByteArray_ = super.insert((SequenceStorageNodesFactory.ToByteArrayNodeGen.create()));
                                // Switching to uncached sets exclude bit 0b1, drops copy0_cache
                                // and clears bit 0b1 with 0xfffffffe before setting 0b10.
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude-state_0 copy(PByteArray, PythonObjectLibrary, ToByteArrayNode) */;
                                this.copy0_cache = null;
                                state = state & 0xfffffffe /* remove-state_0 copy(PByteArray, PythonObjectLibrary, ToByteArrayNode) */;
                                state_ = state = state | 0b10 /* add-state_0 copy(PByteArray, PythonObjectLibrary, ToByteArrayNode) */;
                                lock.unlock();
                                hasLock = false;
                                return copy(self, copy1_lib__, copy1_toByteArray_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Only a self that is not a PByteArray reaches here. The argument reader is
                    // reported as the child that produced it.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, selfValue_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One active bit is MONOMORPHIC only when the cache holds at most one entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    CopyNodeGen.Copy0Data s1_ = copy0_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Cache entry linked to the previous head through next_.
             */
            @GeneratedBy(ByteArrayBuiltins.CopyNode.class)
            private static final class Copy0Data extends Node {

                @Child CopyNodeGen.Copy0Data next_;
                @Child PythonObjectLibrary lib_;
                @Child SequenceStorageNodes.ToByteArrayNode toByteArray_;

                Copy0Data(CopyNodeGen.Copy0Data next_) {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create(ReadArgumentNode[])} instead. */
        private CopyNodeFactory() {
        }

        @Override
        public Class<CopyNode> getNodeClass() {
            return CopyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single ReadArgumentNode entry for self.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts one argument that is null or a ReadArgumentNode array.
         */
        @Override
        public CopyNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CopyNode> getInstance() {
            return COPY_NODE_FACTORY_INSTANCE;
        }

        public static CopyNode create(ReadArgumentNode[] arguments) {
            return new CopyNodeGen(arguments);
        }

    }
    /**
     * Factory for ReverseNode, whose node has a single specialization for a PByteArray self.
     */
    @GeneratedBy(ByteArrayBuiltins.ReverseNode.class)
    public static final class ReverseNodeFactory implements NodeFactory<ReverseNode> {

        private static final ReverseNodeFactory REVERSE_NODE_FACTORY_INSTANCE = new ReverseNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.ReverseNode.class)
        public static final class ReverseNodeGen extends ReverseNode {

            @Child private ReadArgumentNode arguments0_;

            /**
             * A plain int without volatile, changed without taking the lock. There is only one
             * specialization, so every write stores the same bit.
             */
            @CompilationFinal private int state_0_;

            private ReverseNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.arguments0_};
            }

            /**
             * Evaluates self once; with the bit set, any PByteArray goes straight to reverse.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                Object selfValue_ = this.arguments0_.execute(frameValue);
                if (state_0 != 0 /* is-state_0 reverse(PByteArray) */ && selfValue_ instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue_;
                    return reverse(self);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue_);
            }

            /**
             * Sets the single bit and runs reverse. A self that is not a PByteArray throws
             * UnsupportedSpecializationException naming the argument reader.
             */
            private PNone executeAndSpecialize(Object selfValue_) {
                int state_0 = this.state_0_;
                if (selfValue_ instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue_;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 reverse(PByteArray) */;
                    return reverse(self);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, selfValue_);
            }

            /**
             * With one specialization, any set bit means MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        /** Internal use only; use {@link #getInstance()} or {@link #create(ReadArgumentNode[])} instead. */
        private ReverseNodeFactory() {
        }

        @Override
        public Class<ReverseNode> getNodeClass() {
            return ReverseNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single ReadArgumentNode entry for self.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts one argument that is null or a ReadArgumentNode array.
         */
        @Override
        public ReverseNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ReverseNode> getInstance() {
            return REVERSE_NODE_FACTORY_INSTANCE;
        }

        public static ReverseNode create(ReadArgumentNode[] arguments) {
            return new ReverseNodeGen(arguments);
        }

    }
    /**
     * Factory for ClearNode, whose node has a single specialization for a PByteArray self.
     */
    @GeneratedBy(ByteArrayBuiltins.ClearNode.class)
    public static final class ClearNodeFactory implements NodeFactory<ClearNode> {

        private static final ClearNodeFactory CLEAR_NODE_FACTORY_INSTANCE = new ClearNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.ClearNode.class)
        public static final class ClearNodeGen extends ClearNode {

            @CompilationFinal private volatile int state_;
            /**
             * Delete node passed to clear together with slice_.
             */
            @Child private SequenceStorageNodes.DeleteNode deleteNode_;
            /**
             * Slice-literal child passed to clear along with the delete node.
             */
            @Child private SliceLiteralNode slice_;

            private ClearNodeGen() {
            }

            /**
             * With bit 0b1 set, every PByteArray call reuses both children.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if (state != 0 /* is-active */ && selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    return clear(frameValue, self, deleteNode_, slice_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue);
            }

            private PNone executeAndSpecialize(VirtualFrame frameValue, Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        // Both children are created before the bit is set, so the fast path never
                        // sees the bit without them.
                        this.deleteNode_ = super.insert((SequenceStorageNodes.DeleteNode.create()));
                        this.slice_ = super.insert((SliceLiteralNode.create()));
                        state_ = state = state | 0b1 /* add-state_0 clear(VirtualFrame, PByteArray, DeleteNode, SliceLiteralNode) */;
                        lock.unlock();
                        hasLock = false;
                        return clear(frameValue, self, deleteNode_, slice_);
                    }
                    // A self that is not a PByteArray has no specialization.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With one specialization, any set bit means MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private ClearNodeFactory() {
        }

        @Override
        public Class<ClearNode> getNodeClass() {
            return ClearNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry for self.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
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

    }
    /**
     * Factory for FromHexNode. Its node takes a class and an argument, and chooses a path by
     * whether the class is a PythonBuiltinClass.
     */
    @GeneratedBy(ByteArrayBuiltins.FromHexNode.class)
    public static final class FromHexNodeFactory implements NodeFactory<FromHexNode> {

        private static final FromHexNodeFactory FROM_HEX_NODE_FACTORY_INSTANCE = new FromHexNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.FromHexNode.class)
        @SuppressWarnings("unused")
        public static final class FromHexNodeGen extends FromHexNode {

            /**
             * Bit 0b1 marks a builtin class with a String argument, 0b10 a builtin class with any
             * argument cast by CastToJavaStringNode, and 0b100 a class that
             * PGuards.isPythonBuiltinClass rejects, which also uses TypeBuiltins.CallNode.
             */
            @CompilationFinal private volatile int state_;
            @Child private CastToJavaStringNode generic0_castToJavaStringNode_;
            @Child private TypeBuiltins.CallNode generic1_callNode_;
            @Child private CastToJavaStringNode generic1_castToJavaStringNode_;

            private FromHexNodeGen() {
            }

            /**
             * There is no state != 0 test; each branch is gated by its own bits.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object clsValue, Object argValue) {
                int state = state_;
                // The PythonBuiltinClass branches come first. doGeneric with a cast node covers
                // any argument once the String branch has missed.
                if ((state & 0b11) != 0 /* is-any-state */ && clsValue instanceof PythonBuiltinClass) {
                    PythonBuiltinClass cls = (PythonBuiltinClass) clsValue;
                    if ((state & 0b1) != 0 /* is-state_0 doString(PythonBuiltinClass, String) */ && argValue instanceof String) {
                        String arg = (String) argValue;
                        return doString(cls, arg);
                    }
                    if ((state & 0b10) != 0 /* is-state_0 doGeneric(Object, Object, CastToJavaStringNode) */) {
                        return doGeneric(cls, argValue, generic0_castToJavaStringNode_);
                    }
                }
                // The third path takes only classes that isPythonBuiltinClass rejects, and it
                // receives the frame for its call node.
                if ((state & 0b100) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, Object, TypeBuiltins.CallNode, CastToJavaStringNode) */ && (!(PGuards.isPythonBuiltinClass(clsValue)))) {
                    return doGeneric(frameValue, clsValue, argValue, generic1_callNode_, generic1_castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, clsValue, argValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object clsValue, Object argValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (clsValue instanceof PythonBuiltinClass) {
                        PythonBuiltinClass cls = (PythonBuiltinClass) clsValue;
                        if (argValue instanceof String) {
                            String arg = (String) argValue;
                            // The String case needs no child node, so only the bit is set.
                            this.state_ = state = state | 0b1 /* add-state_0 doString(PythonBuiltinClass, String) */;
                            lock.unlock();
                            hasLock = false;
                            return doString(cls, arg);
                        }
                        this.generic0_castToJavaStringNode_ = super.insert((CastToJavaStringNode.create()));
                        this.state_ = state = state | 0b10 /* add-state_0 doGeneric(Object, Object, CastToJavaStringNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(cls, argValue, generic0_castToJavaStringNode_);
                    }
                    // A value that isPythonBuiltinClass accepts but that is not a
                    // PythonBuiltinClass instance has no specialization and raises
                    // UnsupportedSpecializationException.
                    if (PGuards.isPythonBuiltinClass(clsValue)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, clsValue, argValue);
                    }
                    // Both children for the non-builtin path are created before its bit is set.
                    this.generic1_callNode_ = super.insert((TypeBuiltins.CallNode.create()));
                    this.generic1_castToJavaStringNode_ = super.insert((CastToJavaStringNode.create()));
                    this.state_ = state = state | 0b100 /* add-state_0 doGeneric(VirtualFrame, Object, Object, TypeBuiltins.CallNode, CastToJavaStringNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(frameValue, clsValue, argValue, generic1_callNode_, generic1_castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One set bit is MONOMORPHIC, more is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private FromHexNodeFactory() {
        }

        @Override
        public Class<FromHexNode> getNodeClass() {
            return FromHexNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for the class and the argument.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public FromHexNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FromHexNode> getInstance() {
            return FROM_HEX_NODE_FACTORY_INSTANCE;
        }

        public static FromHexNode create() {
            return new FromHexNodeGen();
        }

    }
    /**
     * Factory for TranslateNode. Its node reads self, the table and deletechars through argument
     * readers and picks one of four specializations by which of the last two are PNone.
     */
    @GeneratedBy(ByteArrayBuiltins.TranslateNode.class)
    public static final class TranslateNodeFactory implements NodeFactory<TranslateNode> {

        private static final TranslateNodeFactory TRANSLATE_NODE_FACTORY_INSTANCE = new TranslateNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.TranslateNode.class)
        public static final class TranslateNodeGen extends TranslateNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;

            /**
             * Bit 0b1 marks no table and no deletechars, 0b10 a table with deletechars absent,
             * 0b100 no table with deletechars, and 0b1000 both given.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Shared by all four specializations and created by whichever specializes first.
             */
            @Child private BytesNodes.ToBytesNode toBytes;
            /**
             * Shared profile for the two translating variants, created when first needed.
             */
            @CompilationFinal private ConditionProfile profile;

            /**
             * Takes the first three readers. A null or shorter array leaves the missing readers
             * null.
             */
            private TranslateNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_, this.arguments2_};
            }

            /**
             * Evaluates all three arguments once, then tests the PNone-deletechars pair of paths
             * before the delete and translate-and-delete paths.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                Object selfValue_ = this.arguments0_.execute(frameValue);
                Object tableValue = this.arguments1_.execute(frameValue);
                Object deletecharsValue = this.arguments2_.execute(frameValue);
                if (state_0 != 0 /* is-state_0 translateAndDelete(PByteArray, Object, Object, ConditionProfile, ToBytesNode) || translate(PByteArray, PNone, PNone, ToBytesNode) || translate(PByteArray, Object, PNone, ConditionProfile, ToBytesNode) || delete(PByteArray, PNone, Object, ToBytesNode) */ && selfValue_ instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue_;
                    if ((state_0 & 0b11) != 0 /* is-state_0 translate(PByteArray, PNone, PNone, ToBytesNode) || translate(PByteArray, Object, PNone, ConditionProfile, ToBytesNode) */ && deletecharsValue instanceof PNone) {
                        PNone deletechars = (PNone) deletecharsValue;
                        if ((state_0 & 0b1) != 0 /* is-state_0 translate(PByteArray, PNone, PNone, ToBytesNode) */ && tableValue instanceof PNone) {
                            PNone table = (PNone) tableValue;
                            // isNoValue narrows the PNone deletechars to the no-value marker. A
                            // PNone that is not that marker fails here.
                            if (PGuards.isNoValue(deletechars)) {
                                return translate(self, table, deletechars, toBytes);
                            }
                        }
                        // Any table value that isNone rejects takes this path when deletechars is
                        // a PNone.
                        if ((state_0 & 0b10) != 0 /* is-state_0 translate(PByteArray, Object, PNone, ConditionProfile, ToBytesNode) */ && !PGuards.isNone(tableValue)) {
                            return translate(self, tableValue, deletechars, profile, toBytes);
                        }
                    }
                    if ((state_0 & 0b1100) != 0 /* is-state_0 delete(PByteArray, PNone, Object, ToBytesNode) || translateAndDelete(PByteArray, Object, Object, ConditionProfile, ToBytesNode) */) {
                        if ((state_0 & 0b100) != 0 /* is-state_0 delete(PByteArray, PNone, Object, ToBytesNode) */ && tableValue instanceof PNone) {
                            PNone table = (PNone) tableValue;
                            // isNone must hold for the PNone table before delete is used.
                            if (PGuards.isNone(table)) {
                                return delete(self, table, deletecharsValue, toBytes);
                            }
                        }
                        // isPNone rules out every PNone for both the table and deletechars.
                        if ((state_0 & 0b1000) != 0 /* is-state_0 translateAndDelete(PByteArray, Object, Object, ConditionProfile, ToBytesNode) */ && !PGuards.isPNone(tableValue) && !PGuards.isPNone(deletecharsValue)) {
                            return translateAndDelete(self, tableValue, deletecharsValue, profile, toBytes);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue_, tableValue, deletecharsValue);
            }

            /**
             * The same four guards in the same order as the fast path. Shared children are made
             * only when null, so a second specialization reuses the first one's ToBytesNode and
             * profile.
             */
            private PByteArray executeAndSpecialize(Object selfValue_, Object tableValue, Object deletecharsValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    if (selfValue_ instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue_;
                        if (deletecharsValue instanceof PNone) {
                            PNone deletechars = (PNone) deletecharsValue;
                            if (tableValue instanceof PNone) {
                                PNone table = (PNone) tableValue;
                                if (PGuards.isNoValue(deletechars)) {
                                    if (toBytes == null) {
                                        this.toBytes = super.insert((BytesNodes.ToBytesNode.create()));
                                    }
                                    this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 translate(PByteArray, PNone, PNone, ToBytesNode) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return translate(self, table, deletechars, toBytes);
                                }
                            }
                            if (!PGuards.isNone(tableValue)) {
                                if (profile == null) {
                                    this.profile = ConditionProfile.create();
                                }
                                if (toBytes == null) {
                                    this.toBytes = super.insert((BytesNodes.ToBytesNode.create()));
                                }
                                this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 translate(PByteArray, Object, PNone, ConditionProfile, ToBytesNode) */;
                                lock.unlock();
                                hasLock = false;
                                return translate(self, tableValue, deletechars, profile, toBytes);
                            }
                        }
                        if (tableValue instanceof PNone) {
                            PNone table = (PNone) tableValue;
                            if (PGuards.isNone(table)) {
                                if (toBytes == null) {
                                    this.toBytes = super.insert((BytesNodes.ToBytesNode.create()));
                                }
                                this.state_0_ = state_0 = state_0 | 0b100 /* add-state_0 delete(PByteArray, PNone, Object, ToBytesNode) */;
                                lock.unlock();
                                hasLock = false;
                                return delete(self, table, deletecharsValue, toBytes);
                            }
                        }
                        if (!PGuards.isPNone(tableValue) && !PGuards.isPNone(deletecharsValue)) {
                            if (profile == null) {
                                this.profile = ConditionProfile.create();
                            }
                            if (toBytes == null) {
                                this.toBytes = super.insert((BytesNodes.ToBytesNode.create()));
                            }
                            this.state_0_ = state_0 = state_0 | 0b1000 /* add-state_0 translateAndDelete(PByteArray, Object, Object, ConditionProfile, ToBytesNode) */;
                            lock.unlock();
                            hasLock = false;
                            return translateAndDelete(self, tableValue, deletecharsValue, profile, toBytes);
                        }
                    }
                    // A self that is not a PByteArray, or an argument mix that all four guards
                    // reject, fails here with the three readers reported.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, selfValue_, tableValue, deletecharsValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One set bit is MONOMORPHIC, more is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
        /** Internal use only; use {@link #getInstance()} or {@link #create(ReadArgumentNode[])} instead. */
        private TranslateNodeFactory() {
        }

        @Override
        public Class<TranslateNode> getNodeClass() {
            return TranslateNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three ReadArgumentNode entries, for self, the table and deletechars.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts one argument that is null or a ReadArgumentNode array.
         */
        @Override
        public TranslateNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<TranslateNode> getInstance() {
            return TRANSLATE_NODE_FACTORY_INSTANCE;
        }

        public static TranslateNode create(ReadArgumentNode[] arguments) {
            return new TranslateNodeGen(arguments);
        }

    }
    /**
     * Factory for AllocNode, whose node has a single specialization for a PByteArray self.
     */
    @GeneratedBy(ByteArrayBuiltins.AllocNode.class)
    public static final class AllocNodeFactory implements NodeFactory<AllocNode> {

        private static final AllocNodeFactory ALLOC_NODE_FACTORY_INSTANCE = new AllocNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.AllocNode.class)
        public static final class AllocNodeGen extends AllocNode {

            @CompilationFinal private volatile int state_;
            /**
             * Length node passed to alloc, created with the single state bit.
             */
            @Child private SequenceStorageNodes.LenNode lenNode_;

            private AllocNodeGen() {
            }

            /**
             * With bit 0b1 set, every PByteArray goes to alloc, whose int result is boxed to
             * Object.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if (state != 0 /* is-active */ && selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    return alloc(self, lenNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue);
            }

            /**
             * Throws shouldNotReachHere on every call, so this int-typed entry never computes a
             * result.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int selfValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns alloc's int result. A self that is not a PByteArray throws
             * UnsupportedSpecializationException.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        this.lenNode_ = super.insert((SequenceStorageNodes.LenNode.create()));
                        state_ = state = state | 0b1 /* add-state_0 alloc(PByteArray, LenNode) */;
                        lock.unlock();
                        hasLock = false;
                        return alloc(self, lenNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With one specialization, any set bit means MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private AllocNodeFactory() {
        }

        @Override
        public Class<AllocNode> getNodeClass() {
            return AllocNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry for self.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public AllocNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<AllocNode> getInstance() {
            return ALLOC_NODE_FACTORY_INSTANCE;
        }

        public static AllocNode create() {
            return new AllocNodeGen();
        }

    }
    /**
     * Protected factory for BaseReduceNode. Its node caches one library for self and switches to
     * an uncached library when that entry does not fit.
     */
    @GeneratedBy(ByteArrayBuiltins.BaseReduceNode.class)
    protected static final class BaseReduceNodeFactory implements NodeFactory<BaseReduceNode> {

        private static final BaseReduceNodeFactory BASE_REDUCE_NODE_FACTORY_INSTANCE = new BaseReduceNodeFactory();

        @GeneratedBy(ByteArrayBuiltins.BaseReduceNode.class)
        protected static final class BaseReduceNodeGen extends BaseReduceNode {

            /**
             * Bit 0b1 marks the single cached reduce entry, and 0b10 the uncached reduce.
             */
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * A single-entry cache; reduce0 never chains entries.
             */
            @Child private BaseReduceNodeGen.Reduce0Data reduce0_cache;
            @Child private SequenceStorageNodes.GetInternalByteArrayNode reduce1_getBytes_;
            @Child private SequenceStorageNodes.LenNode reduce1_lenNode_;

            private BaseReduceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if (state != 0 /* is-active */ && selfValue instanceof PByteArray) {
                    PByteArray self = (PByteArray) selfValue;
                    if ((state & 0b1) != 0 /* is-state_0 reduce(VirtualFrame, PByteArray, SequenceStorageNodes.GetInternalByteArrayNode, LenNode, PythonObjectLibrary) */) {
                        BaseReduceNodeGen.Reduce0Data s1_ = reduce0_cache;
                        // The entry serves only self values its library accepts. Others fall
                        // through to the uncached path if it is active.
                        if (s1_ != null && (s1_.plib_.accepts(self))) {
                            return reduce(frameValue, self, s1_.getBytes_, s1_.lenNode_, s1_.plib_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-state_0 reduce(VirtualFrame, PByteArray, SequenceStorageNodes.GetInternalByteArrayNode, LenNode, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // The uncached path keeps its own length and byte-array children and
                            // fetches only the library per call.
                            PythonObjectLibrary reduce1_plib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                            return reduce(frameValue, self, reduce1_getBytes_, reduce1_lenNode_, reduce1_plib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (selfValue instanceof PByteArray) {
                        PByteArray self = (PByteArray) selfValue;
                        if ((exclude & 0b1) == 0 /* is-not-exclude reduce(VirtualFrame, PByteArray, SequenceStorageNodes.GetInternalByteArrayNode, LenNode, PythonObjectLibrary) */) {
                            BaseReduceNodeGen.Reduce0Data s1_ = reduce0_cache;
                            // Records whether the one cached entry fits self, or whether a new
                            // entry was made.
                            boolean Reduce0_duplicateFound_ = false;
                            if ((state & 0b1) != 0 /* is-state_0 reduce(VirtualFrame, PByteArray, SequenceStorageNodes.GetInternalByteArrayNode, LenNode, PythonObjectLibrary) */) {
                                if ((s1_.plib_.accepts(self))) {
                                    Reduce0_duplicateFound_ = true;
                                }
                            }
                            // An entry is made only when none exists yet. If the existing entry
                            // rejects self, control goes to the uncached block, which then
                            // excludes the cache for good. For example, a first PByteArray fills
                            // the entry, and a later self that this library rejects switches the
                            // node to uncached.
                            if (!Reduce0_duplicateFound_ && (state & 0b1) == 0) {
                                s1_ = super.insert(new BaseReduceNodeGen.Reduce0Data());
                                s1_.getBytes_ = s1_.insertAccessor((SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create()));
                                s1_.lenNode_ = s1_.insertAccessor((SequenceStorageNodes.LenNode.create()));
                                s1_.plib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(self)));
                                reduce0_cache = s1_;
                                state_ = state = state | 0b1 /* add-state_0 reduce(VirtualFrame, PByteArray, SequenceStorageNodes.GetInternalByteArrayNode, LenNode, PythonObjectLibrary) */;
                                Reduce0_duplicateFound_ = true;
                            }
                            if (Reduce0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return reduce(frameValue, self, s1_.getBytes_, s1_.lenNode_, s1_.plib_);
                            }
                        }
                        {
                            PythonObjectLibrary reduce1_plib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                this.reduce1_getBytes_ = super.insert((SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.create()));
                                this.reduce1_lenNode_ = super.insert((SequenceStorageNodes.LenNode.create()));
                                reduce1_plib__ = (PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached());
                                // Switching to uncached sets exclude bit 0b1, drops reduce0_cache
                                // and clears bit 0b1 with 0xfffffffe before setting 0b10.
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude-state_0 reduce(VirtualFrame, PByteArray, SequenceStorageNodes.GetInternalByteArrayNode, LenNode, PythonObjectLibrary) */;
                                this.reduce0_cache = null;
                                state = state & 0xfffffffe /* remove-state_0 reduce(VirtualFrame, PByteArray, SequenceStorageNodes.GetInternalByteArrayNode, LenNode, PythonObjectLibrary) */;
                                state_ = state = state | 0b10 /* add-state_0 reduce(VirtualFrame, PByteArray, SequenceStorageNodes.GetInternalByteArrayNode, LenNode, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return reduce(frameValue, self, reduce1_getBytes_, reduce1_lenNode_, reduce1_plib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Only a self that is not a PByteArray reaches here.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One set bit is MONOMORPHIC, more is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * The single cache entry, holding the byte-array, length and library children for one
             * kind of self.
             */
            @GeneratedBy(ByteArrayBuiltins.BaseReduceNode.class)
            private static final class Reduce0Data extends Node {

                @Child SequenceStorageNodes.GetInternalByteArrayNode getBytes_;
                @Child SequenceStorageNodes.LenNode lenNode_;
                @Child PythonObjectLibrary plib_;

                Reduce0Data() {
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
        /** Internal use only; use {@link #getInstance()} or {@link #create()} instead. */
        private BaseReduceNodeFactory() {
        }

        @Override
        public Class<BaseReduceNode> getNodeClass() {
            return BaseReduceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry for self.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        /**
         * Only an empty argument array is valid.
         */
        @Override
        public BaseReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Protected like the factory class, so the singleton is reachable directly only from this
         * package and subclasses.
         */
        protected static NodeFactory<BaseReduceNode> getInstance() {
            return BASE_REDUCE_NODE_FACTORY_INSTANCE;
        }

        public static BaseReduceNode create() {
            return new BaseReduceNodeGen();
        }

    }
}
// CheckStyle: end generated code
