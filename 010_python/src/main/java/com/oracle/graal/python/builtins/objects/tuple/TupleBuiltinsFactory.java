/*
 * Builds the Truffle nodes behind the tuple builtins: for each operation a singleton factory
 * creates a node subclass that picks an implementation path from the argument types it has seen.
 * Each node records its active paths as bits in state_. Its fast execute method tests those bits
 * plus type guards and calls the matching method of its TupleBuiltins parent. When nothing
 * matches, it drops to the interpreter and calls executeAndSpecialize, which creates the needed
 * child nodes under the node lock, publishes the bit, releases the lock and runs that path once.
 */
package com.oracle.graal.python.builtins.objects.tuple;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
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
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Groups one factory per tuple builtin; the library factory below is the only state kept at this
 * level, and each nested node class holds its own specialization state.
 */
@GeneratedBy(TupleBuiltins.class)
public final class TupleBuiltinsFactory {

    /**
     * Resolved once and shared by every node in this class: create(value) gives a library bound to
     * that receiver's kind, createDispatched(n) one that caches up to n receiver kinds, and
     * getUncached() one that serves any receiver without a per-node cache.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Lists all 17 factories in the order shown; Arrays.asList returns a fixed-size list, so
     * callers can read or replace entries but cannot add or remove any. This is also the only
     * public route to the package-private comparison, arithmetic and containment factories.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(IndexNodeFactory.getInstance(), CountNodeFactory.getInstance(), LenNodeFactory.getInstance(), ReprNodeFactory.getInstance(), GetItemNodeFactory.getInstance(), EqNodeFactory.getInstance(), NeNodeFactory.getInstance(), GeNodeFactory.getInstance(), LeNodeFactory.getInstance(), GtNodeFactory.getInstance(), LtNodeFactory.getInstance(), AddNodeFactory.getInstance(), MulNodeFactory.getInstance(), ContainsNodeFactory.getInstance(), BoolNodeFactory.getInstance(), IterNodeFactory.getInstance(), HashNodeFactory.getInstance());
    }

    /**
     * Factory for the tuple index node; it needs no construction arguments because all four inputs
     * reach the node as execute parameters rather than through child nodes.
     */
    @GeneratedBy(TupleBuiltins.IndexNode.class)
    public static final class IndexNodeFactory implements NodeFactory<TupleBuiltins.IndexNode> {

        private static final IndexNodeFactory INDEX_NODE_FACTORY_INSTANCE = new IndexNodeFactory();

        private IndexNodeFactory() {
        }

        /**
         * Accepts only an empty argument array; any other shape throws IllegalArgumentException
         * rather than guessing a constructor.
         */
        @Override
        public TupleBuiltins.IndexNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return IndexNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.IndexNode> getNodeClass() {
            return TupleBuiltins.IndexNode.class;
        }

        /**
         * Four inputs passed to execute: the receiver, the searched value, and the start and end
         * bounds that are converted to int.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class, Node.class);
        }

        /**
         * A single constructor signature with no parameters, matching create().
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        public static NodeFactory<TupleBuiltins.IndexNode> getInstance() {
            return INDEX_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a fresh node with state_ at 0, so no path is active until its first
         * execution.
         */
        public static TupleBuiltins.IndexNode create() {
            return new IndexNodeGen();
        }

        /**
         * Index node with one path; besides the active bit, its state also remembers how start and
         * end were converted to int.
         */
        @GeneratedBy(TupleBuiltins.IndexNode.class)
        public static final class IndexNodeGen extends TupleBuiltins.IndexNode {

            /**
             * Bit 0 marks the index path as active; bits 1-2 hold the implicit-int cast kind seen
             * for start and bits 3-4 the kind for end. CompilationFinal lets compiled code treat
             * the value as a constant, which is why each write happens only after execute has
             * invalidated compiled code.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds the two branch profiles and the storage length and item-index nodes passed to
             * index; null until the first successful specialization.
             */
            @Node.Child private IndexData index_cache;

            private IndexNodeGen() {
            }

            /**
             * Takes the fast path only when bit 0 is set, the receiver is a PTuple and both bounds
             * convert under the cast kinds already stored. Example: with state 0b10011, start is
             * read with kind (0b10011 & 0b110) >>> 1 = 1 and end with (0b10011 & 0b11000) >>> 3 =
             * 2.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b110) >>> 1, arg2Value)) {
                        int arg2Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b110) >>> 1, arg2Value);
                        if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b11000) >>> 3, arg3Value)) {
                            int arg3Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b11000) >>> 3, arg3Value);
                            IndexData s1_ = index_cache;
                            if (s1_ != null) {
                                return index(frameValue, arg0Value_, arg1Value, arg2Value_, arg3Value_, s1_.startLe0Profile_, s1_.endLe0Profile_, s1_.lenNode_, s1_.itemIndexNode_);
                            }
                        }
                    }
                }
                // No active path fits these inputs: compiled code that relied on the current state
                // is discarded and execution continues in the interpreter, where a new path can be
                // installed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            /**
             * Runs under the node lock so two threads cannot install paths at the same time.
             * specializeImplicitInteger returns 0 when a value cannot act as an int, which blocks
             * specialization. A start or end of a new kind comes back here, ORs its kind into the
             * stored bits and replaces index_cache with fresh children.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        int intCast2;
                        if ((intCast2 = PythonArithmeticTypesGen.specializeImplicitInteger(arg2Value)) != 0) {
                            int arg2Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast2, arg2Value);
                            int intCast3;
                            if ((intCast3 = PythonArithmeticTypesGen.specializeImplicitInteger(arg3Value)) != 0) {
                                int arg3Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast3, arg3Value);
                                // A new IndexData is built on every specialization; its profiles
                                // and child nodes are filled in before index_cache points at it.
                                IndexData s1_ = (IndexData) super.insert(new IndexData());
                                s1_.startLe0Profile_ = BranchProfile.create();
                                s1_.endLe0Profile_ = BranchProfile.create();
                                s1_.lenNode_ = s1_.insertAccessor(SequenceStorageNodes.LenNode.create());
                                s1_.itemIndexNode_ = s1_.insertAccessor(SequenceStorageNodes.ItemIndexNode.create());
                                index_cache = s1_;
                                // remember the implicit cast kinds of the start and end arguments
                                state = state | (intCast2 << 1);
                                state = state | (intCast3 << 3);
                                // One store to state_ publishes both cast kinds and bit 0
                                // together, after index_cache has been assigned.
                                state_ = state = state | 0b1;
                                // The lock is released before index runs, so the call itself
                                // executes unlocked; clearing hasLock keeps the finally block from
                                // unlocking a second time.
                                lock.unlock();
                                hasLock = false;
                                return index(frameValue, arg0Value_, arg1Value, arg2Value_, arg3Value_, s1_.startLe0Profile_, s1_.endLe0Profile_, s1_.lenNode_, s1_.itemIndexNode_);
                            }
                        }
                    }
                    // Reached for a non-tuple receiver or for a bound with no int cast kind; the
                    // array of null children records that the values came from execute parameters,
                    // not child nodes.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only bit 0 matters here; the cast-kind bits are ignored, so any state with bit 0 set
             * counts as MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Holder node for the index path's children; inserting it into the tree adopts the
             * nested nodes, and it reports NodeCost.NONE so it is not counted as a path of its
             * own.
             */
            @GeneratedBy(TupleBuiltins.IndexNode.class)
            private static final class IndexData extends Node {

                /**
                 * Branch profiles handed to index for its start and end handling; created once per
                 * IndexData and never replaced.
                 */
                @CompilerDirectives.CompilationFinal BranchProfile startLe0Profile_;
                @CompilerDirectives.CompilationFinal BranchProfile endLe0Profile_;
                @Node.Child SequenceStorageNodes.LenNode lenNode_;
                @Node.Child SequenceStorageNodes.ItemIndexNode itemIndexNode_;

                IndexData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Makes the protected Node.insert available to the outer class, so the children
                 * are adopted by this holder rather than by the outer node.
                 */
                @SuppressWarnings({"unchecked", "hiding", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for count; unlike the index node, this one reads its two inputs from the frame
     * through ReadArgumentNode children, so creation takes the argument readers.
     */
    @GeneratedBy(TupleBuiltins.CountNode.class)
    public static final class CountNodeFactory implements NodeFactory<TupleBuiltins.CountNode> {

        private static final CountNodeFactory COUNT_NODE_FACTORY_INSTANCE = new CountNodeFactory();

        private CountNodeFactory() {
        }

        /**
         * Accepts exactly one element that is either null or a ReadArgumentNode array; a null
         * array produces a node whose two readers are null.
         */
        @Override
        public TupleBuiltins.CountNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return CountNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.CountNode> getNodeClass() {
            return TupleBuiltins.CountNode.class;
        }

        /**
         * Two argument readers: the first yields the receiver tuple, the second the value handed
         * to the value library.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<TupleBuiltins.CountNode> getInstance() {
            return COUNT_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.CountNode create(ReadArgumentNode[] arguments) {
            return new CountNodeGen(arguments);
        }

        /**
         * Count node with a bounded cache of receiver-specific libraries for the counted value,
         * replaced by an uncached path once that cache is full.
         */
        @GeneratedBy(TupleBuiltins.CountNode.class)
        public static final class CountNodeGen extends TupleBuiltins.CountNode {

            /**
             * Copied from position 0 of the constructor array, or left null when the array is null
             * or empty; the same rule applies to position 1 below.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0 means the cached Count0Data entries are in use and bit 1 means the uncached
             * path. Switching to the uncached path clears bit 0 and sets bit 1, and the exclude
             * bit prevents bit 0 from returning, so at most one of the two bits is set at any
             * time.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 is set once the cached path has been abandoned; from then on
             * executeAndSpecialize skips the cache search entirely.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked list of at most five entries, newest first, each bound through
             * valueLib_.accepts to one kind of counted value.
             */
            @Node.Child private Count0Data count0_cache;
            /**
             * Children of the uncached path, created when it is first chosen; its value library is
             * fetched with getUncached on each call instead of being stored in a field.
             */
            @Node.Child private SequenceStorageNodes.GetItemNode count1_getItemNode_;
            @Node.Child private PythonObjectLibrary count1_otherLib_;

            private CountNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * Builds a new array of the two readers on each call, so changing the returned array
             * does not replace the node's children.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            /**
             * Evaluates both readers first, then scans the cache chain for an entry whose value
             * library accepts the value. ExplodeLoop unrolls this scan in compiled code, which
             * works because the chain length is capped. With bit 1 set it uses the uncached
             * library instead. On a miss, the values already read are passed on, so the readers
             * run only once per call.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                if (state != 0 && arguments0Value_ instanceof PTuple) {
                    PTuple arguments0Value__ = (PTuple) arguments0Value_;
                    if ((state & 0b1) != 0) {
                        for (Count0Data s1_ = count0_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.valueLib_.accepts(arguments1Value_)) {
                                return count(frameValue, arguments0Value__, arguments1Value_, s1_.getItemNode_, s1_.valueLib_, s1_.otherLib_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        // The uncached library locates its calling node through the encapsulating
                        // reference, so this node is set as current for the call and the previous
                        // node is restored afterward, even on an exception.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary count1_valueLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            return count(frameValue, arguments0Value__, arguments1Value_, count1_getItemNode_, count1_valueLib__, count1_otherLib_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Walks the chain while counting its entries; if none accepts the value and fewer than
             * five exist, a new entry is pushed at the head. Example: with three entries and a
             * value of a fourth kind, the walk ends with count0_sLen_ = 3 and a fourth entry is
             * added and used; with five entries, a sixth kind ends the walk at 5, nothing is
             * added, and the node moves to the uncached path.
             */
            private long executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                PythonObjectLibrary count1_valueLib__ = null;
                try {
                    if (arguments0Value instanceof PTuple) {
                        PTuple arguments0Value_ = (PTuple) arguments0Value;
                        if ((exclude & 0b1) == 0) {
                            Count0Data s1_ = count0_cache;
                            int count0_sLen_ = 0;
                            // The walk happens only while bit 0 is set; before the first entry
                            // exists, count0_cache is null and the length stays 0.
                            if ((state & 0b1) != 0) {
                                while (s1_ != null && !s1_.valueLib_.accepts(arguments1Value)) {
                                    s1_ = s1_.next_;
                                    count0_sLen_++;
                                }
                            }
                            // at most five cached entries, then the uncached library takes over
                            if (s1_ == null && count0_sLen_ < 5) {
                                // The new entry links to the current head, so earlier entries stay
                                // reachable behind it and are still tried first by later walks in
                                // reverse order of creation.
                                s1_ = (Count0Data) super.insert(new Count0Data(count0_cache));
                                s1_.getItemNode_ = s1_.insertAccessor(SequenceStorageNodes.GetItemNode.createNotNormalized());
                                // valueLib_ is created for this exact value, which is what later
                                // accepts() checks compare against; otherLib_ is dispatched with
                                // room for 16 receiver kinds.
                                s1_.valueLib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arguments1Value));
                                s1_.otherLib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(16));
                                count0_cache = s1_;
                                state_ = state = state | 0b1;
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return count(frameValue, arguments0Value_, arguments1Value, s1_.getItemNode_, s1_.valueLib_, s1_.otherLib_);
                            }
                        }
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                count1_getItemNode_ = (SequenceStorageNodes.GetItemNode) super.insert(SequenceStorageNodes.GetItemNode.createNotNormalized());
                                count1_valueLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                count1_otherLib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(16)));
                                // The switch is permanent: the exclude bit stops new entries and
                                // the chain is dropped, so neither execute nor later
                                // specializations look at the discarded entries.
                                exclude_ = exclude = exclude | 0b1;
                                count0_cache = null;
                                // Example: a state of 0b1 becomes (0b1 & 0xfffffffe) | 0b10 =
                                // 0b10, leaving only the uncached bit.
                                state_ = state = (state & 0xfffffffe) | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return count(frameValue, arguments0Value_, arguments1Value, count1_getItemNode_, count1_valueLib__, count1_otherLib_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Only a non-tuple receiver gets here; the two readers are reported as the
                    // children whose values could not be handled.
                    throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_}, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED with no bits, MONOMORPHIC for a single bit with at most one chain
             * entry, otherwise POLYMORPHIC. Example: state 0b1 gives 0b1 & 0b0 = 0, but a chain of
             * two entries has a non-null next_, so the result is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    if (count0_cache == null || count0_cache.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cache entry: its children serve values accepted by valueLib_, and next_ is also
             * a child, so the whole chain is adopted by the tree.
             */
            @GeneratedBy(TupleBuiltins.CountNode.class)
            private static final class Count0Data extends Node {

                @Node.Child Count0Data next_;
                @Node.Child SequenceStorageNodes.GetItemNode getItemNode_;
                @Node.Child PythonObjectLibrary valueLib_;
                @Node.Child PythonObjectLibrary otherLib_;

                Count0Data(Count0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "hiding", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for the length node, which has no constructor arguments and one execute input, the
     * receiver.
     */
    @GeneratedBy(TupleBuiltins.LenNode.class)
    public static final class LenNodeFactory implements NodeFactory<TupleBuiltins.LenNode> {

        private static final LenNodeFactory LEN_NODE_FACTORY_INSTANCE = new LenNodeFactory();

        private LenNodeFactory() {
        }

        @Override
        public TupleBuiltins.LenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return LenNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.LenNode> getNodeClass() {
            return TupleBuiltins.LenNode.class;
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

        public static NodeFactory<TupleBuiltins.LenNode> getInstance() {
            return LEN_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.LenNode create() {
            return new LenNodeGen();
        }

        /**
         * Length node with separate paths for managed tuples and for native objects; a node can
         * keep both at once.
         */
        @GeneratedBy(TupleBuiltins.LenNode.class)
        public static final class LenNodeGen extends TupleBuiltins.LenNode {

            /**
             * Bit 0 is the PTuple path, bit 1 the PythonNativeObject path; after seeing one of
             * each, state_ is 0b11.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Storage length node for the tuple path, assigned before bit 0 is published.
             */
            @Node.Child private SequenceStorageNodes.LenNode managed_lenNode_;
            /**
             * Children for the native path: a C API call node, a conversion node, a library
             * dispatched for one receiver kind and an exact int cast, passed to doNative in that
             * order.
             */
            @Node.Child private NativeData native_cache;

            private LenNodeGen() {
            }

            /**
             * Tests the tuple path first, then the native path; a receiver that is neither, or a
             * native object seen before its path exists, goes to executeAndSpecialize.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    return doManaged(arg0Value_, managed_lenNode_);
                }
                if ((state & 0b10) != 0 && arg0Value instanceof PythonNativeObject) {
                    PythonNativeObject arg0Value_ = (PythonNativeObject) arg0Value;
                    NativeData s2_ = native_cache;
                    if (s2_ != null) {
                        return doNative(arg0Value_, s2_.callSizeNode_, s2_.toSulongNode_, s2_.lib_, s2_.castToInt_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * This typed entry point is not served by this node; reaching it throws an internal
             * error instead of computing a length.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Adds the path for the receiver's kind without removing the other one; any receiver
             * that is neither a PTuple nor a PythonNativeObject raises
             * UnsupportedSpecializationException.
             */
            private int executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        // A fresh length node replaces any previous one; the assignment happens
                        // under the lock and before bit 0 is set.
                        managed_lenNode_ = (SequenceStorageNodes.LenNode) super.insert(SequenceStorageNodes.LenNode.create());
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doManaged(arg0Value_, managed_lenNode_);
                    } else if (arg0Value instanceof PythonNativeObject) {
                        PythonNativeObject arg0Value_ = (PythonNativeObject) arg0Value;
                        NativeData s2_ = (NativeData) super.insert(new NativeData());
                        s2_.callSizeNode_ = s2_.insertAccessor(CExtNodes.PCallCapiFunction.create());
                        s2_.toSulongNode_ = s2_.insertAccessor(CExtNodes.ToSulongNode.create());
                        // The library is dispatched with a limit of 1, so its per-node cache holds
                        // a single receiver kind.
                        s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        s2_.castToInt_ = s2_.insertAccessor(CastToJavaIntExactNode.create());
                        native_cache = s2_;
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doNative(arg0Value_, s2_.callSizeNode_, s2_.toSulongNode_, s2_.lib_, s2_.castToInt_);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * state & (state - 1) is zero only when one bit is set: 0b10 & 0b01 = 0 gives
             * MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holder for the native path's four children; it reports NodeCost.NONE so only the
             * outer node's state shows up in cost reporting.
             */
            @GeneratedBy(TupleBuiltins.LenNode.class)
            private static final class NativeData extends Node {

                @Node.Child CExtNodes.PCallCapiFunction callSizeNode_;
                @Node.Child CExtNodes.ToSulongNode toSulongNode_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child CastToJavaIntExactNode castToInt_;

                NativeData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "hiding", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for the repr node, which takes the receiver as its single execute input.
     */
    @GeneratedBy(TupleBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<TupleBuiltins.ReprNode> {

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        private ReprNodeFactory() {
        }

        @Override
        public TupleBuiltins.ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return ReprNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.ReprNode> getNodeClass() {
            return TupleBuiltins.ReprNode.class;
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

        public static NodeFactory<TupleBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.ReprNode create() {
            return new ReprNodeGen();
        }

        /**
         * Repr node with a single tuple path whose children cover length, element access and the
         * repr of each element.
         */
        @GeneratedBy(TupleBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends TupleBuiltins.ReprNode {

            /**
             * Only bit 0 is ever set, so any non-zero value means repr_cache has been filled.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private ReprData repr_cache;

            private ReprNodeGen() {
            }

            /**
             * Any PTuple takes the single path once state_ is non-zero; other receivers always go
             * to executeAndSpecialize and end in its exception.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    ReprData s1_ = repr_cache;
                    if (s1_ != null) {
                        return repr(frameValue, arg0Value_, s1_.getLen_, s1_.getItemNode_, s1_.reprNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Builds the length, element and element-repr children, then runs repr; a non-tuple
             * receiver raises UnsupportedSpecializationException under the lock, which the finally
             * block then releases.
             */
            private String executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        ReprData s1_ = (ReprData) super.insert(new ReprData());
                        s1_.getLen_ = s1_.insertAccessor(SequenceStorageNodes.LenNode.create());
                        // The element reader uses createNotNormalized, the same variant that the
                        // count and hash paths use for their element access.
                        s1_.getItemNode_ = s1_.insertAccessor(SequenceStorageNodes.GetItemNode.createNotNormalized());
                        s1_.reprNode_ = s1_.insertAccessor(TupleBuiltins.ReprNode.createRepr());
                        repr_cache = s1_;
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return repr(frameValue, arg0Value_, s1_.getLen_, s1_.getItemNode_, s1_.reprNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With a single path, every non-zero state is MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Holder for the three repr children; inserting it adopts them into the tree as a
             * unit.
             */
            @GeneratedBy(TupleBuiltins.ReprNode.class)
            private static final class ReprData extends Node {

                @Node.Child SequenceStorageNodes.LenNode getLen_;
                @Node.Child SequenceStorageNodes.GetItemNode getItemNode_;
                @Node.Child BuiltinFunctions.ReprNode reprNode_;

                ReprData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "hiding", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for the item access node, which takes the receiver and the key as execute inputs.
     */
    @GeneratedBy(TupleBuiltins.GetItemNode.class)
    public static final class GetItemNodeFactory implements NodeFactory<TupleBuiltins.GetItemNode> {

        private static final GetItemNodeFactory GET_ITEM_NODE_FACTORY_INSTANCE = new GetItemNodeFactory();

        private GetItemNodeFactory() {
        }

        @Override
        public TupleBuiltins.GetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return GetItemNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.GetItemNode> getNodeClass() {
            return TupleBuiltins.GetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        public static NodeFactory<TupleBuiltins.GetItemNode> getInstance() {
            return GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.GetItemNode create() {
            return new GetItemNodeGen();
        }

        /**
         * Item access node with three paths: a tuple with a non-slice key, a tuple with a slice,
         * and a native object with a key that converts to long.
         */
        @GeneratedBy(TupleBuiltins.GetItemNode.class)
        public static final class GetItemNodeGen extends TupleBuiltins.GetItemNode {

            /**
             * Bit 0 is the tuple/index path, bit 1 the tuple/slice path, bit 2 the native path;
             * bits 3-5 store the implicit-long cast kind seen for the native key.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Two separate get-item nodes, one per tuple path, so index calls and slice calls
             * never share a child.
             */
            @Node.Child private SequenceStorageNodes.GetItemNode pTuple0_getItemNode_;
            @Node.Child private SequenceStorageNodes.GetItemNode pTuple1_getItemNode_;
            @Node.Child private NativeData native_cache;

            private GetItemNodeGen() {
            }

            /**
             * A tuple receiver whose key fails isPSlice uses the index path, and a PSlice key uses
             * the slice path. A native receiver needs its key to convert under the stored cast
             * kind: with state 0b1100, the kind is (0b1100 & 0b111000) >>> 3 = 1.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b11) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if ((state & 0b1) != 0 && !PGuards.isPSlice(arg1Value)) {
                        return doPTuple(frameValue, arg0Value_, arg1Value, pTuple0_getItemNode_);
                    }
                    if ((state & 0b10) != 0 && arg1Value instanceof PSlice) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple1_getItemNode_);
                    }
                }
                // The native check goes through the PythonArithmeticTypes type system, whose
                // isNativeObject and asNativeObject perform the test and the cast.
                if ((state & 0b100) != 0 && PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0b111000) >>> 3, arg1Value)) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000) >>> 3, arg1Value);
                        NativeData s3_ = native_cache;
                        if (s3_ != null) {
                            return doNative(arg0Value_, arg1Value_, s3_.callSetItem_, s3_.toSulongNode_, s3_.asPythonObjectNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Overload for callers that already hold a PTuple: it skips the receiver type test and
             * the native path, and on a miss still specializes with the tuple passed as an Object.
             */
            @Override
            public Object execute(VirtualFrame frameValue, PTuple arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 && !PGuards.isPSlice(arg1Value)) {
                        return doPTuple(frameValue, arg0Value, arg1Value, pTuple0_getItemNode_);
                    }
                    if ((state & 0b10) != 0 && arg1Value instanceof PSlice) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        return doPTuple(frameValue, arg0Value, arg1Value_, pTuple1_getItemNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Chooses by receiver and then by key. A native path is added only when
             * specializeImplicitLong returns a non-zero kind. A tuple whose key passes isPSlice
             * without being a PSlice, or a native object whose key no long cast accepts, ends in
             * UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        if (!PGuards.isPSlice(arg1Value)) {
                            // Both tuple paths obtain their child from
                            // TupleBuiltins.GetItemNode.createGetItemNode, and each is assigned
                            // before its own bit is set.
                            pTuple0_getItemNode_ = (SequenceStorageNodes.GetItemNode) super.insert(TupleBuiltins.GetItemNode.createGetItemNode());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(frameValue, arg0Value_, arg1Value, pTuple0_getItemNode_);
                        } else if (arg1Value instanceof PSlice) {
                            PSlice arg1Value_ = (PSlice) arg1Value;
                            pTuple1_getItemNode_ = (SequenceStorageNodes.GetItemNode) super.insert(TupleBuiltins.GetItemNode.createGetItemNode());
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple1_getItemNode_);
                        }
                    }
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            NativeData s3_ = (NativeData) super.insert(new NativeData());
                            s3_.callSetItem_ = s3_.insertAccessor(CExtNodes.PCallCapiFunction.create());
                            s3_.toSulongNode_ = s3_.insertAccessor(CExtNodes.ToSulongNode.create());
                            s3_.asPythonObjectNode_ = s3_.insertAccessor(CExtNodesFactory.AsPythonObjectNodeGen.create());
                            native_cache = s3_;
                            // The cast kind goes into bits 3-5 before bit 2 is added; a later
                            // native key of another kind ORs its kind in and replaces
                            // native_cache. Example: kind 1 with bit 2 gives 0b1000 | 0b100 =
                            // 0b1100.
                            state = state | (longCast1 << 3);
                            state_ = state = state | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doNative(arg0Value_, arg1Value_, s3_.callSetItem_, s3_.toSulongNode_, s3_.asPythonObjectNode_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Masks with 0b111 so the cast-kind bits do not count as paths. Example: state 0b1100
             * masks to 0b100, a single bit, so MONOMORPHIC; unmasked, 0b1100 & 0b1011 = 0b1000
             * would read as several paths.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b111) & ((state & 0b111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holder for the native path's three children, passed to doNative in field order after
             * the receiver and the converted key.
             */
            @GeneratedBy(TupleBuiltins.GetItemNode.class)
            private static final class NativeData extends Node {

                @Node.Child CExtNodes.PCallCapiFunction callSetItem_;
                @Node.Child CExtNodes.ToSulongNode toSulongNode_;
                @Node.Child CExtNodes.AsPythonObjectNode asPythonObjectNode_;

                NativeData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "hiding", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }

    /**
     * Package-private factory for equality; it and its getInstance are reachable outside this
     * package only through getFactories.
     */
    @GeneratedBy(TupleBuiltins.EqNode.class)
    static final class EqNodeFactory implements NodeFactory<TupleBuiltins.EqNode> {

        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        private EqNodeFactory() {
        }

        @Override
        public TupleBuiltins.EqNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return EqNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.EqNode> getNodeClass() {
            return TupleBuiltins.EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        static NodeFactory<TupleBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.EqNode create() {
            return new EqNodeGen();
        }

        /**
         * Equality node with a tuple-to-tuple path and a fallback for every other operand pair.
         */
        @GeneratedBy(TupleBuiltins.EqNode.class)
        static final class EqNodeGen extends TupleBuiltins.EqNode {

            /**
             * Bit 0 is the tuple-to-tuple comparison, bit 1 the doOther fallback; both may be set
             * on one node.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Equality storage comparator from CmpNode.createEq, used only when both operands are
             * tuples.
             */
            @Node.Child private SequenceStorageNodes.CmpNode pTuple_eqNode_;

            private EqNodeGen() {
            }

            /**
             * Two tuples go to doPTuple once bit 0 is set. The fallback guard accepts every other
             * pair; before bit 0 exists it also rejects tuple pairs, so the first tuple pair
             * reaches executeAndSpecialize and installs the tuple path instead of being handled by
             * doOther.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (arg1Value instanceof PTuple) {
                        PTuple arg1Value_ = (PTuple) arg1Value;
                        return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_eqNode_);
                    }
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doOther(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Typed entry points box their operands into execute when the fallback bit is set,
             * then unbox a Boolean result; a result of any other type raises
             * UnexpectedResultException carrying it. Without bit 1 they specialize directly, and
             * because primitives are never tuples, that always adds bit 1.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return EqNodeGen.expectBoolean(execute(frameValue, arg0Value, arg1Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return EqNodeGen.expectBoolean(doOther(arg0Value, arg1Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return EqNodeGen.expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            /**
             * Same flow as the boolean pair: the doubles are boxed when passed to execute or
             * executeAndSpecialize, and only a Boolean result is returned directly.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return EqNodeGen.expectBoolean(execute(frameValue, arg0Value, arg1Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return EqNodeGen.expectBoolean(doOther(arg0Value, arg1Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return EqNodeGen.expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return EqNodeGen.expectBoolean(execute(frameValue, arg0Value, arg1Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return EqNodeGen.expectBoolean(doOther(arg0Value, arg1Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return EqNodeGen.expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return EqNodeGen.expectBoolean(execute(frameValue, arg0Value, arg1Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return EqNodeGen.expectBoolean(doOther(arg0Value, arg1Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return EqNodeGen.expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return EqNodeGen.expectBoolean(execute(frameValue, arg0Value, arg1Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return EqNodeGen.expectBoolean(doOther(arg0Value, arg1Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return EqNodeGen.expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return EqNodeGen.expectBoolean(execute(frameValue, arg0Value, arg1Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return EqNodeGen.expectBoolean(doOther(arg0Value, arg1Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return EqNodeGen.expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return EqNodeGen.expectBoolean(execute(frameValue, arg0Value, arg1Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return EqNodeGen.expectBoolean(doOther(arg0Value, arg1Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return EqNodeGen.expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return EqNodeGen.expectBoolean(execute(frameValue, arg0Value, arg1Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return EqNodeGen.expectBoolean(doOther(arg0Value, arg1Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return EqNodeGen.expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            /**
             * Installs the tuple path for two tuples; every other pair, including a tuple compared
             * with a non-tuple, sets bit 1 and uses doOther, so this method has no
             * unsupported-specialization exit.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        if (arg1Value instanceof PTuple) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            pTuple_eqNode_ = (SequenceStorageNodes.CmpNode) super.insert(SequenceStorageNodes.CmpNode.createEq());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_eqNode_);
                        }
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doOther(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Example: state 0b11 gives 0b11 & 0b10 = 0b10, which is non-zero, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false only while the tuple path is not installed and both operands are
             * tuples; once bit 0 is set it returns true for every pair, and execute relies on
             * testing the tuple path first.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1) == 0) && (arg0Value instanceof PTuple && arg1Value instanceof PTuple)) {
                    return false;
                }
                return true;
            }

            /**
             * Unboxes a Boolean result; any other value is wrapped in UnexpectedResultException so
             * the caller can continue with the generic value.
             */
            private static boolean expectBoolean(Object value) throws UnexpectedResultException {
                if (value instanceof Boolean) {
                    return (boolean) value;
                } else {
                    throw new UnexpectedResultException(value);
                }
            }
        }
    }

    /**
     * Package-private factory for the inequality node, built like the equality factory.
     */
    @GeneratedBy(TupleBuiltins.NeNode.class)
    static final class NeNodeFactory implements NodeFactory<TupleBuiltins.NeNode> {

        private static final NeNodeFactory NE_NODE_FACTORY_INSTANCE = new NeNodeFactory();

        private NeNodeFactory() {
        }

        @Override
        public TupleBuiltins.NeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return NeNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.NeNode> getNodeClass() {
            return TupleBuiltins.NeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        static NodeFactory<TupleBuiltins.NeNode> getInstance() {
            return NE_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.NeNode create() {
            return new NeNodeGen();
        }

        /**
         * Inequality node with the same two paths as equality: tuple pairs through doPTuple,
         * everything else through doOther.
         */
        @GeneratedBy(TupleBuiltins.NeNode.class)
        static final class NeNodeGen extends TupleBuiltins.NeNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds the comparator from CmpNode.createEq, which doPTuple receives for tuple pairs.
             */
            @Node.Child private SequenceStorageNodes.CmpNode pTuple_eqNode_;

            private NeNodeGen() {
            }

            /**
             * Tuple pairs use the comparator once bit 0 is set; other pairs use doOther once bit 1
             * is set, with the guard holding early tuple pairs back for specialization.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (arg1Value instanceof PTuple) {
                        PTuple arg1Value_ = (PTuple) arg1Value;
                        return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_eqNode_);
                    }
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doOther(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Each typed boolean entry point on this node throws an internal error; only the
             * generic execute is served.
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
             * Two tuples install the tuple path with a createEq comparator, and anything else
             * installs the fallback, so no input combination raises an unsupported-specialization
             * error.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        if (arg1Value instanceof PTuple) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            pTuple_eqNode_ = (SequenceStorageNodes.CmpNode) super.insert(SequenceStorageNodes.CmpNode.createEq());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_eqNode_);
                        }
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doOther(arg0Value, arg1Value);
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
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Same rule as the equality guard: tuple pairs are refused only until bit 0 exists.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1) == 0) && (arg0Value instanceof PTuple && arg1Value instanceof PTuple)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory for the greater-or-equal node.
     */
    @GeneratedBy(TupleBuiltins.GeNode.class)
    static final class GeNodeFactory implements NodeFactory<TupleBuiltins.GeNode> {

        private static final GeNodeFactory GE_NODE_FACTORY_INSTANCE = new GeNodeFactory();

        private GeNodeFactory() {
        }

        @Override
        public TupleBuiltins.GeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return GeNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.GeNode> getNodeClass() {
            return TupleBuiltins.GeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        static NodeFactory<TupleBuiltins.GeNode> getInstance() {
            return GE_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.GeNode create() {
            return new GeNodeGen();
        }

        /**
         * Greater-or-equal node: tuple pairs are compared by storage, and any other pair goes
         * through doOther.
         */
        @GeneratedBy(TupleBuiltins.GeNode.class)
        static final class GeNodeGen extends TupleBuiltins.GeNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds the CmpNode.createGe comparator used for tuple pairs.
             */
            @Node.Child private SequenceStorageNodes.CmpNode pTuple_neNode_;

            private GeNodeGen() {
            }

            /**
             * Same dispatch as equality: bit 0 for two tuples, bit 1 with the guard for everything
             * else, and a miss leads to invalidation and respecialization.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (arg1Value instanceof PTuple) {
                        PTuple arg1Value_ = (PTuple) arg1Value;
                        return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_neNode_);
                    }
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doOther(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Typed boolean entry points are not served by this node and throw an internal error
             * when called.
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
             * Two tuples get a createGe comparator and bit 0; any other pair sets bit 1 and is
             * answered by doOther.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        if (arg1Value instanceof PTuple) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            pTuple_neNode_ = (SequenceStorageNodes.CmpNode) super.insert(SequenceStorageNodes.CmpNode.createGe());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_neNode_);
                        }
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doOther(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One bit gives MONOMORPHIC and both bits give POLYMORPHIC, as in the other comparison
             * nodes.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Refuses tuple pairs only while the tuple comparator is missing, so they reach
             * specialization first.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1) == 0) && (arg0Value instanceof PTuple && arg1Value instanceof PTuple)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory for the less-or-equal node.
     */
    @GeneratedBy(TupleBuiltins.LeNode.class)
    static final class LeNodeFactory implements NodeFactory<TupleBuiltins.LeNode> {

        private static final LeNodeFactory LE_NODE_FACTORY_INSTANCE = new LeNodeFactory();

        private LeNodeFactory() {
        }

        @Override
        public TupleBuiltins.LeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return LeNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.LeNode> getNodeClass() {
            return TupleBuiltins.LeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        static NodeFactory<TupleBuiltins.LeNode> getInstance() {
            return LE_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.LeNode create() {
            return new LeNodeGen();
        }

        /**
         * Less-or-equal node using the same tuple and fallback paths as the other comparisons.
         */
        @GeneratedBy(TupleBuiltins.LeNode.class)
        static final class LeNodeGen extends TupleBuiltins.LeNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds the CmpNode.createLe comparator used for tuple pairs.
             */
            @Node.Child private SequenceStorageNodes.CmpNode pTuple_neNode_;

            private LeNodeGen() {
            }

            /**
             * Bit 0 serves tuple pairs through doPTuple; bit 1 with the guard serves every other
             * pair through doOther.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (arg1Value instanceof PTuple) {
                        PTuple arg1Value_ = (PTuple) arg1Value;
                        return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_neNode_);
                    }
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doOther(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Typed boolean entry points throw an internal error on this node; callers must use
             * the generic execute.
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
             * Installs the createLe comparator for two tuples, or the doOther fallback for any
             * other pair.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        if (arg1Value instanceof PTuple) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            pTuple_neNode_ = (SequenceStorageNodes.CmpNode) super.insert(SequenceStorageNodes.CmpNode.createLe());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_neNode_);
                        }
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doOther(arg0Value, arg1Value);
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
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Keeps tuple pairs out of the fallback until the tuple path has been installed.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1) == 0) && (arg0Value instanceof PTuple && arg1Value instanceof PTuple)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory for the greater-than node.
     */
    @GeneratedBy(TupleBuiltins.GtNode.class)
    static final class GtNodeFactory implements NodeFactory<TupleBuiltins.GtNode> {

        private static final GtNodeFactory GT_NODE_FACTORY_INSTANCE = new GtNodeFactory();

        private GtNodeFactory() {
        }

        @Override
        public TupleBuiltins.GtNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return GtNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.GtNode> getNodeClass() {
            return TupleBuiltins.GtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        static NodeFactory<TupleBuiltins.GtNode> getInstance() {
            return GT_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.GtNode create() {
            return new GtNodeGen();
        }

        /**
         * Greater-than node with a tuple storage comparison and a fallback for other operands.
         */
        @GeneratedBy(TupleBuiltins.GtNode.class)
        static final class GtNodeGen extends TupleBuiltins.GtNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds the CmpNode.createGt comparator used for tuple pairs.
             */
            @Node.Child private SequenceStorageNodes.CmpNode pTuple_neNode_;

            private GtNodeGen() {
            }

            /**
             * Two tuples go to doPTuple after bit 0; other pairs go to doOther after bit 1;
             * anything else specializes.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (arg1Value instanceof PTuple) {
                        PTuple arg1Value_ = (PTuple) arg1Value;
                        return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_neNode_);
                    }
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doOther(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Typed boolean entry points throw an internal error here rather than evaluating the
             * comparison.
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
             * Two tuples receive a createGt comparator; any other pair turns on the fallback, so
             * there is no error path.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        if (arg1Value instanceof PTuple) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            pTuple_neNode_ = (SequenceStorageNodes.CmpNode) super.insert(SequenceStorageNodes.CmpNode.createGt());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_neNode_);
                        }
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doOther(arg0Value, arg1Value);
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
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false only for a tuple pair seen before the tuple path exists.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1) == 0) && (arg0Value instanceof PTuple && arg1Value instanceof PTuple)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory for the less-than node.
     */
    @GeneratedBy(TupleBuiltins.LtNode.class)
    static final class LtNodeFactory implements NodeFactory<TupleBuiltins.LtNode> {

        private static final LtNodeFactory LT_NODE_FACTORY_INSTANCE = new LtNodeFactory();

        private LtNodeFactory() {
        }

        @Override
        public TupleBuiltins.LtNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return LtNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.LtNode> getNodeClass() {
            return TupleBuiltins.LtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        static NodeFactory<TupleBuiltins.LtNode> getInstance() {
            return LT_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.LtNode create() {
            return new LtNodeGen();
        }

        /**
         * Less-than node: tuple pairs use a storage comparator, and the fallback path calls this
         * node's contains method.
         */
        @GeneratedBy(TupleBuiltins.LtNode.class)
        static final class LtNodeGen extends TupleBuiltins.LtNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds the CmpNode.createLt comparator used for tuple pairs.
             */
            @Node.Child private SequenceStorageNodes.CmpNode pTuple_neNode_;

            private LtNodeGen() {
            }

            /**
             * Tuple pairs use doPTuple with the createLt comparator once bit 0 is set; other
             * pairs, once bit 1 is set, are answered by contains, which serves as this node's
             * fallback.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (arg1Value instanceof PTuple) {
                        PTuple arg1Value_ = (PTuple) arg1Value;
                        return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_neNode_);
                    }
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return contains(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Typed boolean entry points throw an internal error on this node.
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
             * Two tuples install the createLt comparator; every other pair sets bit 1 and is
             * passed to contains.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        if (arg1Value instanceof PTuple) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            pTuple_neNode_ = (SequenceStorageNodes.CmpNode) super.insert(SequenceStorageNodes.CmpNode.createLt());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(frameValue, arg0Value_, arg1Value_, pTuple_neNode_);
                        }
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return contains(arg0Value, arg1Value);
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
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Same guard rule as the other comparisons: tuple pairs wait for the tuple path.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (((state & 0b1) == 0) && (arg0Value instanceof PTuple && arg1Value instanceof PTuple)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory for concatenation; like count, its node reads both operands through
     * ReadArgumentNode children.
     */
    @GeneratedBy(TupleBuiltins.AddNode.class)
    static final class AddNodeFactory implements NodeFactory<TupleBuiltins.AddNode> {

        private static final AddNodeFactory ADD_NODE_FACTORY_INSTANCE = new AddNodeFactory();

        private AddNodeFactory() {
        }

        @Override
        public TupleBuiltins.AddNode createNode(Object... arguments) {
            // Accepts a single element that is null or a ReadArgumentNode array; missing readers
            // end up as null fields.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return AddNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.AddNode> getNodeClass() {
            return TupleBuiltins.AddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList(ReadArgumentNode[].class));
        }

        static NodeFactory<TupleBuiltins.AddNode> getInstance() {
            return ADD_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.AddNode create(ReadArgumentNode[] arguments) {
            return new AddNodeGen(arguments);
        }

        /**
         * Concatenation node: two tuples are joined by a storage concat node, and any other pair
         * goes to doGeneric.
         */
        @GeneratedBy(TupleBuiltins.AddNode.class)
        static final class AddNodeGen extends TupleBuiltins.AddNode {

            /**
             * Reader for the left operand, copied from position 0 of the constructor array or null
             * when absent; position 1 supplies the right operand.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Concat node from AddNode.createConcat, assigned before bit 0 is published.
             */
            @Node.Child private SequenceStorageNodes.ConcatNode pTuple_concatNode_;

            private AddNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * Returns a new array of the two readers on each call.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            /**
             * Reads both operands once, concatenates two tuples with the cached node, and sends
             * any other pair to doGeneric once bit 1 is set; the values already read are passed on
             * when specializing.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                if ((state & 0b1) != 0 && arguments0Value_ instanceof PTuple) {
                    PTuple arguments0Value__ = (PTuple) arguments0Value_;
                    if (arguments1Value_ instanceof PTuple) {
                        PTuple arguments1Value__ = (PTuple) arguments1Value_;
                        return doPTuple(arguments0Value__, arguments1Value__, pTuple_concatNode_);
                    }
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                    return doGeneric(arguments0Value_, arguments1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Two tuples get the concat child; any other pair enables doGeneric, so no operand
             * combination raises an unsupported-specialization error.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PTuple) {
                        PTuple arguments0Value_ = (PTuple) arguments0Value;
                        if (arguments1Value instanceof PTuple) {
                            PTuple arguments1Value_ = (PTuple) arguments1Value;
                            pTuple_concatNode_ = (SequenceStorageNodes.ConcatNode) super.insert(TupleBuiltins.AddNode.createConcat());
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTuple(arguments0Value_, arguments1Value_, pTuple_concatNode_);
                        }
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arguments0Value, arguments1Value);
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
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Refuses two tuples only before the concat path exists, so the first tuple pair
             * installs it.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if (((state & 0b1) == 0) && (arguments0Value instanceof PTuple && arguments1Value instanceof PTuple)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory for the repetition node, which takes the tuple and the repeat count
     * as execute inputs.
     */
    @GeneratedBy(TupleBuiltins.MulNode.class)
    static final class MulNodeFactory implements NodeFactory<TupleBuiltins.MulNode> {

        private static final MulNodeFactory MUL_NODE_FACTORY_INSTANCE = new MulNodeFactory();

        private MulNodeFactory() {
        }

        @Override
        public TupleBuiltins.MulNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return MulNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.MulNode> getNodeClass() {
            return TupleBuiltins.MulNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        static NodeFactory<TupleBuiltins.MulNode> getInstance() {
            return MUL_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.MulNode create() {
            return new MulNodeGen();
        }

        /**
         * Repetition node with a single-repeat path and a general path, chosen per call by
         * isSingleRepeat.
         */
        @GeneratedBy(TupleBuiltins.MulNode.class)
        static final class MulNodeGen extends TupleBuiltins.MulNode {

            /**
             * Bit 0 is the single-repeat path, bit 1 the general repeat path; both may be set
             * after the node has seen both cases.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Libraries for the single-repeat test and call, each dispatched with a limit of 3 and
             * stored only after the test has passed with them.
             */
            @Node.Child private PythonObjectLibrary pTupleSingleRepeat_tuplelib_;
            @Node.Child private PythonObjectLibrary pTupleSingleRepeat_lib_;
            /**
             * Holds the RepeatNode and the two libraries of the general path; null until that path
             * is first chosen.
             */
            @Node.Child private MulData mul_cache;

            private MulNodeGen() {
            }

            /**
             * Evaluates isSingleRepeat with the libraries of the path being tried: true selects
             * doPTupleSingleRepeat, false lets the general path run mul with its RepeatNode. A
             * case whose path is not yet installed, such as a single repeat seen with only bit 1
             * set, goes to executeAndSpecialize.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if ((state & 0b1) != 0 && TupleBuiltins.MulNode.isSingleRepeat(arg0Value_, pTupleSingleRepeat_tuplelib_, arg1Value, pTupleSingleRepeat_lib_)) {
                        return doPTupleSingleRepeat(frameValue, arg0Value_, arg1Value, pTupleSingleRepeat_tuplelib_, pTupleSingleRepeat_lib_);
                    } else if ((state & 0b10) != 0) {
                        MulData s2_ = mul_cache;
                        if (s2_ != null && !TupleBuiltins.MulNode.isSingleRepeat(arg0Value_, s2_.tuplelib_, arg1Value, s2_.lib_)) {
                            return mul(frameValue, arg0Value_, arg1Value, s2_.repeatNode_, s2_.tuplelib_, s2_.lib_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Tests the single-repeat guard with freshly inserted libraries and stores them only
             * if it holds. Otherwise it creates a second pair for the general guard and keeps it
             * in a new MulData with a fresh RepeatNode. A non-tuple receiver raises
             * UnsupportedSpecializationException.
             */
            private PTuple executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        // Inserted before the guard runs so they have a parent while it is
                        // evaluated; if the guard fails, they are not assigned to any field.
                        PythonObjectLibrary pTupleSingleRepeat_tuplelib__ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        PythonObjectLibrary pTupleSingleRepeat_lib__ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        if (TupleBuiltins.MulNode.isSingleRepeat(arg0Value_, pTupleSingleRepeat_tuplelib__, arg1Value, pTupleSingleRepeat_lib__)) {
                            pTupleSingleRepeat_tuplelib_ = (PythonObjectLibrary) super.insert(pTupleSingleRepeat_tuplelib__);
                            pTupleSingleRepeat_lib_ = (PythonObjectLibrary) super.insert(pTupleSingleRepeat_lib__);
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doPTupleSingleRepeat(frameValue, arg0Value_, arg1Value, pTupleSingleRepeat_tuplelib__, pTupleSingleRepeat_lib__);
                        }
                        PythonObjectLibrary tuplelib__ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        PythonObjectLibrary lib__ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        // If this negated check also fails, neither path is installed and the code
                        // falls through to the exception below.
                        if (!TupleBuiltins.MulNode.isSingleRepeat(arg0Value_, tuplelib__, arg1Value, lib__)) {
                            MulData s2_ = (MulData) super.insert(new MulData());
                            s2_.repeatNode_ = s2_.insertAccessor(SequenceStorageNodes.RepeatNode.create());
                            s2_.tuplelib_ = s2_.insertAccessor(tuplelib__);
                            s2_.lib_ = s2_.insertAccessor(lib__);
                            mul_cache = s2_;
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return mul(frameValue, arg0Value_, arg1Value, s2_.repeatNode_, tuplelib__, lib__);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A single bit gives MONOMORPHIC, both bits POLYMORPHIC; the MulData contents do not
             * affect the result.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holder for the general path's repeat node and its two libraries, passed to mul in
             * field order.
             */
            @GeneratedBy(TupleBuiltins.MulNode.class)
            private static final class MulData extends Node {

                @Node.Child SequenceStorageNodes.RepeatNode repeatNode_;
                @Node.Child PythonObjectLibrary tuplelib_;
                @Node.Child PythonObjectLibrary lib_;

                MulData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "hiding", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }

    /**
     * Package-private factory for the membership node, which takes the tuple and the searched
     * value.
     */
    @GeneratedBy(TupleBuiltins.ContainsNode.class)
    static final class ContainsNodeFactory implements NodeFactory<TupleBuiltins.ContainsNode> {

        private static final ContainsNodeFactory CONTAINS_NODE_FACTORY_INSTANCE = new ContainsNodeFactory();

        private ContainsNodeFactory() {
        }

        @Override
        public TupleBuiltins.ContainsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return ContainsNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.ContainsNode> getNodeClass() {
            return TupleBuiltins.ContainsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        static NodeFactory<TupleBuiltins.ContainsNode> getInstance() {
            return CONTAINS_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.ContainsNode create() {
            return new ContainsNodeGen();
        }

        /**
         * Membership node with one path: any tuple receiver is searched by a storage containment
         * node.
         */
        @GeneratedBy(TupleBuiltins.ContainsNode.class)
        static final class ContainsNodeGen extends TupleBuiltins.ContainsNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created through SequenceStorageNodesFactory.ContainsNodeGen and assigned before bit
             * 0 is set.
             */
            @Node.Child private SequenceStorageNodes.ContainsNode containsNode_;

            private ContainsNodeGen() {
            }

            /**
             * Any tuple receiver uses the containment node once state_ is non-zero; the second
             * argument may be of any type, and a non-tuple receiver always reaches the exception
             * in executeAndSpecialize.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    return contains(frameValue, arg0Value_, arg1Value, containsNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Typed boolean entry points throw an internal error on this node; unlike the
             * comparison nodes, they declare no UnexpectedResultException.
             */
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
             * Returns a primitive boolean that execute boxes; a non-tuple receiver raises
             * UnsupportedSpecializationException.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        containsNode_ = (SequenceStorageNodes.ContainsNode) super.insert(SequenceStorageNodesFactory.ContainsNodeGen.create());
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return contains(frameValue, arg0Value_, arg1Value, containsNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With one path, any non-zero state is MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the truth-value node, which takes the receiver as its only input.
     */
    @GeneratedBy(TupleBuiltins.BoolNode.class)
    public static final class BoolNodeFactory implements NodeFactory<TupleBuiltins.BoolNode> {

        private static final BoolNodeFactory BOOL_NODE_FACTORY_INSTANCE = new BoolNodeFactory();

        private BoolNodeFactory() {
        }

        @Override
        public TupleBuiltins.BoolNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return BoolNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.BoolNode> getNodeClass() {
            return TupleBuiltins.BoolNode.class;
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

        public static NodeFactory<TupleBuiltins.BoolNode> getInstance() {
            return BOOL_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.BoolNode create() {
            return new BoolNodeGen();
        }

        /**
         * Truth-value node: tuples are answered from their storage length, and any other value
         * goes to toBoolean.
         */
        @GeneratedBy(TupleBuiltins.BoolNode.class)
        public static final class BoolNodeGen extends TupleBuiltins.BoolNode {

            /**
             * Bit 0 is the tuple length path, bit 1 the toBoolean fallback.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Storage length node used by doPTuple, assigned before bit 0 is published.
             */
            @Node.Child private SequenceStorageNodes.LenNode pTuple_lenNode_;

            private BoolNodeGen() {
            }

            /**
             * Tuples use doPTuple once bit 0 is set; other values use toBoolean once bit 1 is set,
             * and the guard holds back a tuple seen before bit 0 so that it installs the length
             * path.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    return doPTuple(arg0Value_, pTuple_lenNode_);
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value)) {
                    return toBoolean(arg0Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Primitive inputs are never tuples, so with bit 1 set they go through execute to
             * toBoolean and the Boolean result is unboxed; without it, executeAndSpecialize first
             * sets bit 1.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return BoolNodeGen.expectBoolean(execute(frameValue, arg0Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value)) {
                    return BoolNodeGen.expectBoolean(toBoolean(arg0Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return BoolNodeGen.expectBoolean(executeAndSpecialize(arg0Value));
            }

            /**
             * Same flow for a double input: it is boxed into execute or executeAndSpecialize and
             * the result must be a Boolean.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return BoolNodeGen.expectBoolean(execute(frameValue, arg0Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value)) {
                    return BoolNodeGen.expectBoolean(toBoolean(arg0Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return BoolNodeGen.expectBoolean(executeAndSpecialize(arg0Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return BoolNodeGen.expectBoolean(execute(frameValue, arg0Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value)) {
                    return BoolNodeGen.expectBoolean(toBoolean(arg0Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return BoolNodeGen.expectBoolean(executeAndSpecialize(arg0Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0) {
                    return BoolNodeGen.expectBoolean(execute(frameValue, arg0Value));
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value)) {
                    return BoolNodeGen.expectBoolean(toBoolean(arg0Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return BoolNodeGen.expectBoolean(executeAndSpecialize(arg0Value));
            }

            /**
             * A tuple installs the length node and bit 0; any other value sets bit 1, so this
             * method never raises an unsupported-specialization error.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        pTuple_lenNode_ = (SequenceStorageNodes.LenNode) super.insert(SequenceStorageNodes.LenNode.create());
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doPTuple(arg0Value_, pTuple_lenNode_);
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return toBoolean(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Example: state 0b10 gives 0b10 & 0b01 = 0, so MONOMORPHIC; state 0b11 gives
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Refuses a tuple only while the length path is missing; after that it accepts
             * everything, and execute tests the tuple path first.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value) {
                if (((state & 0b1) == 0) && arg0Value instanceof PTuple) {
                    return false;
                }
                return true;
            }

            /**
             * Unboxes a Boolean result; any other result is passed on inside
             * UnexpectedResultException.
             */
            private static boolean expectBoolean(Object value) throws UnexpectedResultException {
                if (value instanceof Boolean) {
                    return (boolean) value;
                } else {
                    throw new UnexpectedResultException(value);
                }
            }
        }
    }

    /**
     * Factory for the iterator node, which takes the receiver as its only input.
     */
    @GeneratedBy(TupleBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<TupleBuiltins.IterNode> {

        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        private IterNodeFactory() {
        }

        @Override
        public TupleBuiltins.IterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return IterNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.IterNode> getNodeClass() {
            return TupleBuiltins.IterNode.class;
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

        public static NodeFactory<TupleBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.IterNode create() {
            return new IterNodeGen();
        }

        /**
         * Iterator node with a tuple path and a generic path, neither of which needs child nodes.
         */
        @GeneratedBy(TupleBuiltins.IterNode.class)
        public static final class IterNodeGen extends TupleBuiltins.IterNode {

            /**
             * Not volatile, and updated without the node lock; since neither path creates
             * children, specializing only sets bits.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private IterNodeGen() {
            }

            /**
             * Tuples use doPTuple once bit 0 is set; any other value uses doGeneric once bit 1 is
             * set, with the guard keeping a first tuple for specialization.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    return doPTuple(arg0Value_);
                }
                if ((state & 0b10) != 0 && fallbackGuard_(state, arg0Value)) {
                    return doGeneric(arg0Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Sets bit 0 for a tuple and bit 1 for anything else, then runs that path; every input
             * is handled, so there is no error exit.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    state_ = state = state | 0b1;
                    return doPTuple(arg0Value_);
                }
                state_ = state = state | 0b10;
                return doGeneric(arg0Value);
            }

            /**
             * One bit gives MONOMORPHIC, both bits POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false only for a tuple seen before bit 0 is set.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value) {
                if (((state & 0b1) == 0) && arg0Value instanceof PTuple) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Factory for the hash node, which takes the receiver as its only input.
     */
    @GeneratedBy(TupleBuiltins.HashNode.class)
    public static final class HashNodeFactory implements NodeFactory<TupleBuiltins.HashNode> {

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        private HashNodeFactory() {
        }

        @Override
        public TupleBuiltins.HashNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return HashNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TupleBuiltins.HashNode> getNodeClass() {
            return TupleBuiltins.HashNode.class;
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

        public static NodeFactory<TupleBuiltins.HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        public static TupleBuiltins.HashNode create() {
            return new HashNodeGen();
        }

        /**
         * Hash node that separates tuples with a stored hash, tuples whose hash is still
         * HASH_UNSET, and every other receiver.
         */
        @GeneratedBy(TupleBuiltins.HashNode.class)
        public static final class HashNodeGen extends TupleBuiltins.HashNode {

            /**
             * Bit 0 means a stored hash is returned, bit 1 means the hash is computed from the
             * elements, and bit 2 means genericHash for non-tuples.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds the length node, element reader and element library used by computeHash; null
             * until a tuple with an unset hash is seen.
             */
            @Node.Child private ComputeHashData computeHash_cache;

            private HashNodeGen() {
            }

            /**
             * Chooses on each call by comparing the tuple's stored hash with HASH_UNSET: a set
             * hash is returned through getHash, and an unset one is computed with the cached
             * children. A tuple whose case has no installed path falls through to specialization.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b11) != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if ((state & 0b1) != 0 && arg0Value_.getHash() != TupleBuiltins.HashNode.HASH_UNSET) {
                        return getHash(arg0Value_);
                    } else if ((state & 0b10) != 0) {
                        ComputeHashData s2_ = computeHash_cache;
                        if (s2_ != null && arg0Value_.getHash() == TupleBuiltins.HashNode.HASH_UNSET) {
                            return computeHash(frameValue, arg0Value_, s2_.getLen_, s2_.getItemNode_, s2_.lib_);
                        }
                    }
                }
                if ((state & 0b100) != 0 && fallbackGuard_(arg0Value)) {
                    return genericHash(arg0Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * When the generic bit is set, the long argument is boxed into execute and a Long
             * result is unboxed; any other result raises UnexpectedResultException, and without
             * that bit the node specializes first.
             */
            @Override
            protected long executeLong(VirtualFrame frameValue, long arg0Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b100) != 0) {
                    return HashNodeGen.expectLong(execute(frameValue, arg0Value));
                }
                if ((state & 0b100) != 0 && fallbackGuard_(arg0Value)) {
                    return HashNodeGen.expectLong(genericHash(arg0Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return HashNodeGen.expectLong(executeAndSpecialize(frameValue, arg0Value));
            }

            /**
             * For a tuple, the first test picks getHash when a hash is stored and the second
             * builds ComputeHashData when it is unset; a non-tuple sets bit 2 and uses
             * genericHash, so this method contains no unsupported-specialization exit.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        if (arg0Value_.getHash() != TupleBuiltins.HashNode.HASH_UNSET) {
                            state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return getHash(arg0Value_);
                        } else if (arg0Value_.getHash() == TupleBuiltins.HashNode.HASH_UNSET) {
                            ComputeHashData s2_ = (ComputeHashData) super.insert(new ComputeHashData());
                            s2_.getLen_ = s2_.insertAccessor(SequenceStorageNodes.LenNode.create());
                            s2_.getItemNode_ = s2_.insertAccessor(SequenceStorageNodes.GetItemNode.createNotNormalized());
                            // The element library's cache depth comes from
                            // PythonOptions.getCallSiteInlineCacheMaxDepth() rather than from a
                            // fixed limit like the other libraries in this class.
                            s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                            computeHash_cache = s2_;
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return computeHash(frameValue, arg0Value_, s2_.getLen_, s2_.getItemNode_, s2_.lib_);
                        }
                    }
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return genericHash(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Example: state 0b110 gives 0b110 & 0b101 = 0b100, which is non-zero, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Keeps tuples away from genericHash: when getHash returns the same value on both
             * reads, a tuple with a stored hash fails the first test and one with an unset hash
             * fails the second, so only non-tuples pass. Unlike the other guards here, it does not
             * read state_.
             */
            private static boolean fallbackGuard_(Object arg0Value) {
                if (arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    if (arg0Value_.getHash() != TupleBuiltins.HashNode.HASH_UNSET) {
                        return false;
                    }
                    PTuple arg0Value_1 = (PTuple) arg0Value;
                    if (arg0Value_1.getHash() == TupleBuiltins.HashNode.HASH_UNSET) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Unboxes a Long result for executeLong; any other value is wrapped in
             * UnexpectedResultException.
             */
            private static long expectLong(Object value) throws UnexpectedResultException {
                if (value instanceof Long) {
                    return (long) value;
                } else {
                    throw new UnexpectedResultException(value);
                }
            }

            /**
             * Holder for computeHash's three children, adopted into the tree together and
             * reporting NodeCost.NONE.
             */
            @GeneratedBy(TupleBuiltins.HashNode.class)
            private static final class ComputeHashData extends Node {

                @Node.Child SequenceStorageNodes.LenNode getLen_;
                @Node.Child SequenceStorageNodes.GetItemNode getItemNode_;
                @Node.Child PythonObjectLibrary lib_;

                ComputeHashData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "hiding", "unused"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }
    }
}
