/*
 * Builds the executable nodes behind four dict-values-view builtins (equality, iteration, length
 * and reversal) and the factories that create them. Each node keeps a state bit mask that records
 * which of its cases have run, and dispatches on it. The first case keeps cached library nodes
 * that are checked with accepts on each call. Once an input is rejected, the node moves for good
 * to a second case that uses uncached libraries, and an exclude bit stops the first case from
 * coming back. Any miss on the fast path drops to the interpreter, which rewrites the node under a
 * lock and then runs the chosen case.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetDictStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.dict.DictValuesBuiltins.EqNode;
import com.oracle.graal.python.builtins.objects.dict.DictValuesBuiltins.IterNode;
import com.oracle.graal.python.builtins.objects.dict.DictValuesBuiltins.LenNode;
import com.oracle.graal.python.builtins.objects.dict.DictValuesBuiltins.ReversedNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one nested factory per builtin node; getFactories at the end returns a singleton of each,
 * so callers register all four builtins from this one class.
 */
@GeneratedBy(DictValuesBuiltins.class)
public final class DictValuesBuiltinsFactory {

    /**
     * Factory for the equality node, which takes its two operands from ReadArgumentNode children
     * rather than from execute parameters.
     */
    @GeneratedBy(DictValuesBuiltins.EqNode.class)
    public static final class EqNodeFactory implements NodeFactory<EqNode> {

        @Override
        public Class<EqNode> getNodeClass() {
            return EqNode.class;
        }

        @Override
        public EqNode createNode(Object... arguments) {
            // The only accepted signature is a single ReadArgumentNode array, which may be null; a
            // null array yields a node whose argument children are both null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Reports the one constructor signature that createNode accepts, an array of argument
            // readers.
            return Arrays.asList(
                    Arrays.asList(
                            com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two ReadArgumentNode entries, because the node evaluates exactly two operands, the
            // two values views being compared.
            return Arrays.asList(
                    com.oracle.graal.python.nodes.argument.ReadArgumentNode.class,
                    com.oracle.graal.python.nodes.argument.ReadArgumentNode.class);
        }

        /**
         * Returns the shared stateless factory instance instead of allocating a new one per
         * lookup.
         */
        public static NodeFactory<EqNode> getInstance() {
            return EqNodeFactory.EQ_NODE_FACTORY_INSTANCE;
        }

        public static EqNode create(com.oracle.graal.python.nodes.argument.ReadArgumentNode[] arguments) {
            return new EqNodeFactory.EqNodeGen(arguments);
        }

        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        /**
         * Self-specializing equality node; stateBits_ bit 0 marks the cached values-view case, bit
         * 1 the uncached values-view case, and bit 2 the generic case for any other operands.
         */
        @GeneratedBy(DictValuesBuiltins.EqNode.class)
        public static final class EqNodeGen extends EqNode {

            /**
             * Readers for the left and right operands, taken from positions 0 and 1 of the
             * constructor array.
             */
            @Node.Child private ReadArgumentNode argument0;
            @Node.Child private ReadArgumentNode argument1;
            /**
             * Volatile so that rewrites made under the lock are seen by other threads, and
             * compilation-final so compiled code folds it to a constant and must be invalidated
             * before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits_;
            /**
             * Once bit 0 is set here, the cached values-view case is never installed again, even
             * if it would match.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Single cache entry for the cached case, holding the profile, the storage getter and
             * one library per operand.
             */
            @Node.Child private ItemsView0Data itemsView0Cache;

            /**
             * Profile and storage getter used by the uncached case; they are set only when that
             * case is installed.
             */
            private @CompilerDirectives.CompilationFinal ConditionProfile itemsView1HasFrame;
            @Node.Child private GetDictStorageNode itemsView1GetStore;

            private EqNodeGen(ReadArgumentNode[] arguments) {
                // A missing or short array leaves the matching child null rather than throwing.
                this.argument0 = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1 = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, so changing the returned array does not replace
                // the node's children.
                return new ReadArgumentNode[] {argument0, argument1};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once so every check in this call sees the same value even if
                // another thread rewrites the node meanwhile.
                int state_ = stateBits_;
                // Both operands are evaluated before any case is chosen, so each argument's side
                // effects happen exactly once per call.
                Object argument0Value_ = argument0.execute(frameValue);
                Object argument1Value_ = argument1.execute(frameValue);
                // Checking both bits 0 and 1 together skips all values-view work when neither of
                // those cases has been installed.
                if ((state_ & 0b11) != 0 /* is-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */ && argument0Value_ instanceof PDictView.PDictValuesView) {
                    PDictView.PDictValuesView argument0Value = (PDictView.PDictValuesView) argument0Value_;
                    if (argument1Value_ instanceof PDictView.PDictValuesView) {
                        PDictView.PDictValuesView argument1Value = (PDictView.PDictValuesView) argument1Value_;
                        if ((state_ & 0b1) != 0 /* is-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */) {
                            ItemsView0Data s0_ = this.itemsView0Cache;
                            if (s0_ != null) {
                                // The cached libraries were created for particular storage
                                // objects; accepts confirms that both dicts' current storages
                                // still fit them, otherwise the call falls through.
                                if ((s0_.libSelf.accepts(s0_.getStore.execute(argument0Value.getWrappedDict()))) && (s0_.libOther.accepts(s0_.getStore.execute(argument1Value.getWrappedDict())))) {
                                    return DictValuesBuiltins.EqNode.doItemsView(frameValue, argument0Value, argument1Value, s0_.hasFrame, s0_.getStore, s0_.libSelf, s0_.libOther);
                                }
                            }
                        }
                        // After the node has moved to the uncached case, every pair of values
                        // views takes this path without any accepts check.
                        if ((state_ & 0b10) != 0 /* is-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */) {
                            {
                                // Marks this node as the current encapsulating node while uncached
                                // libraries run, and keeps the previous value to restore.
                                Node encapsulatingNode_ = EncapsulatingNodeReference.getCurrent().set(this);
                                try {
                                    return DictValuesBuiltins.EqNode.doItemsView(frameValue, argument0Value, argument1Value, this.itemsView1HasFrame, this.itemsView1GetStore, HASHING_STORAGE_LIBRARY_.getUncached(), HASHING_STORAGE_LIBRARY_.getUncached());
                                } finally {
                                    // Restores the previous encapsulating node even if the
                                    // comparison throws.
                                    EncapsulatingNodeReference.getCurrent().set(encapsulatingNode_);
                                }
                            }
                        }
                    }
                }
                // Bit 2 covers any operands; the guard keeps a pair of values views out of this
                // branch until the uncached values-view case exists.
                if ((state_ & 0b100) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state_, argument0Value_, argument1Value_)) {
                    return DictValuesBuiltins.EqNode.doGeneric(argument0Value_, argument1Value_);
                }
                // Reaching this line means the recorded state does not cover these operands, so
                // the compiled code is dropped before the node is rewritten.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argument0Value_, argument1Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object argument0Value, Object argument1Value) {
                // The node lock serialises rewrites, so two threads cannot install the same cache
                // entry at the same time.
                Lock lock = getLock();
                // Tracks whether the lock is still held so the finally block unlocks only when an
                // earlier path has not already done so.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = stateBits_;
                    int exclude_ = this.exclude_;
                    if (argument0Value instanceof PDictView.PDictValuesView) {
                        PDictView.PDictValuesView argument0Value_ = (PDictView.PDictValuesView) argument0Value;
                        if (argument1Value instanceof PDictView.PDictValuesView) {
                            PDictView.PDictValuesView argument1Value_ = (PDictView.PDictValuesView) argument1Value;
                            // Skips the cached case entirely once it has been excluded by a change
                            // to the uncached case.
                            if ((exclude_ & 0b1) == 0 /* is-not-exclude doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */) {
                                {
                                    ItemsView0Data s0_ = this.itemsView0Cache;
                                    // Enters the block when no cache exists yet or when the
                                    // existing cache rejects either storage; when the cache
                                    // accepts both, s0_ is used as it is.
                                    if ((state_ & 0b1) == 0 /* is-not-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */ || s0_ == null || !((s0_.libSelf.accepts(s0_.getStore.execute(argument0Value_.getWrappedDict()))) && (s0_.libOther.accepts(s0_.getStore.execute(argument1Value_.getWrappedDict()))))) {
                                        if ((state_ & 0b1) == 0 /* is-not-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */) {
                                            // The entry is inserted as a child node first so the
                                            // library nodes created next are adopted under it.
                                            s0_ = super.insert(new ItemsView0Data());
                                            s0_.hasFrame = ConditionProfile.createBinaryProfile();
                                            s0_.getStore = s0_.insertAccessor((GetDictStorageNode.create()));
                                            // Each library is created for the storage of its own
                                            // operand's dict, so the two operands may use
                                            // different storage kinds.
                                            s0_.libSelf = s0_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(s0_.getStore.execute(argument0Value_.getWrappedDict()))));
                                            s0_.libOther = s0_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(s0_.getStore.execute(argument1Value_.getWrappedDict()))));
                                            this.itemsView0Cache = s0_;
                                            this.stateBits_ = state_ = state_ | 0b1 /* add-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */;
                                        } else {
                                            // Only one cache entry is allowed, so a rejected pair
                                            // cannot get a second one and falls through to the
                                            // uncached case below.
                                            s0_ = null;
                                        }
                                    }
                                    if (s0_ != null) {
                                        // The lock is released before running the comparison, so
                                        // user-level equality calls inside it do not run while the
                                        // node is locked.
                                        lock.unlock();
                                        hasLock = false;
                                        return DictValuesBuiltins.EqNode.doItemsView(frameValue, argument0Value_, argument1Value_, s0_.hasFrame, s0_.getStore, s0_.libSelf, s0_.libOther);
                                    }
                                }
                            }
                            {
                                // Installs the uncached case: the profile and storage getter are
                                // stored in fields, while the libraries are uncached and created
                                // fresh for each call.
                                Node encapsulatingNode_ = EncapsulatingNodeReference.getCurrent().set(this);
                                HashingStorageLibrary itemsView1LibSelf_;
                                HashingStorageLibrary itemsView1LibOther_;
                                try {
                                    // Cleared before the try body so the compiler sees them as
                                    // assigned on every path through the block.
                                    itemsView1LibSelf_ = null;
                                    itemsView1LibOther_ = null;
                                    this.itemsView1HasFrame = ConditionProfile.createBinaryProfile();
                                    this.itemsView1GetStore = super.insert((GetDictStorageNode.create()));
                                    itemsView1LibSelf_ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    itemsView1LibOther_ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    // Setting the exclude bit, clearing the cache and swapping bit
                                    // 0 for bit 1 together make the change to the uncached case
                                    // permanent; for example, state 0b101 becomes 0b110.
                                    this.exclude_ = exclude_ = exclude_ | 0b1 /* add-exclude doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */;
                                    this.itemsView0Cache = null;
                                    this.stateBits_ = state_ = state_ & 0xfffffffe /* remove-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */;
                                    this.stateBits_ = state_ = state_ | 0b10 /* add-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */;
                                    lock.unlock();
                                    hasLock = false;
                                    return DictValuesBuiltins.EqNode.doItemsView(frameValue, argument0Value_, argument1Value_, this.itemsView1HasFrame, this.itemsView1GetStore, itemsView1LibSelf_, itemsView1LibOther_);
                                } finally {
                                    EncapsulatingNodeReference.getCurrent().set(encapsulatingNode_);
                                }
                            }
                        }
                    }
                    // Operands that are not both values views always end here; this case is never
                    // excluded and never throws for unsupported types.
                    this.stateBits_ = state_ = state_ | 0b100 /* add-active doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return DictValuesBuiltins.EqNode.doGeneric(argument0Value, argument1Value);
                } finally {
                    // Covers exceptions thrown while building caches or running accepts before any
                    // unlock happened.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // A non-zero state with a single bit set counts as monomorphic: 0b010 & 0b001 is
                // 0, while 0b110 & 0b101 is 0b100, which makes the node polymorphic.
                int state_ = stateBits_;
                if (state_ == 0b0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_ & (state_ - 0b1)) == 0b0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false only for a pair of values views while the uncached values-view case is
             * not active, so such a pair is sent to specialization instead of the generic case.
             */
            private static boolean fallbackGuard_(int state_, Object argument0Value, Object argument1Value) {
                if (((state_ & 0b10) == 0 /* is-not-active doItemsView(PDictValuesView, PDictValuesView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */) && argument0Value instanceof PDictView.PDictValuesView && argument1Value instanceof PDictView.PDictValuesView) {
                    return false;
                }
                return true;
            }

            /**
             * Container node for the single cached entry; being a node lets its library and
             * storage children be adopted and swapped in the tree.
             */
            @GeneratedBy(DictValuesBuiltins.EqNode.class)
            private static final class ItemsView0Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame;
                @Node.Child GetDictStorageNode getStore;
                @Node.Child HashingStorageLibrary libSelf;
                @Node.Child HashingStorageLibrary libOther;

                ItemsView0Data() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own, since the owning node already reports the cost
                    // of the whole specialization.
                    return NodeCost.NONE;
                }

                /**
                 * Exposes insert so that the owning node can adopt children under this entry
                 * rather than under itself.
                 */
                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }

            }
        }

    }
    /**
     * Factory for the iteration node; unlike the equality node it takes no argument readers,
     * because its operand is passed straight to execute.
     */
    @GeneratedBy(DictValuesBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<IterNode> {

        @Override
        public Class<IterNode> getNodeClass() {
            return IterNode.class;
        }

        @Override
        public IterNode createNode(Object... arguments) {
            // Only an empty argument list is accepted, since the node has no children to supply.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry is listed because the operand comes in as an execute parameter,
            // not from a typed child.
            return Arrays.asList(
                    Node.class);
        }

        public static NodeFactory<IterNode> getInstance() {
            return IterNodeFactory.ITER_NODE_FACTORY_INSTANCE;
        }

        public static IterNode create() {
            return new IterNodeFactory.IterNodeGen();
        }

        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        @GeneratedBy(DictValuesBuiltins.IterNode.class)
        public static final class IterNodeGen extends IterNode {

            /**
             * Bit 0 marks the cached-library case and bit 1 the uncached one; bit 0 of exclude_
             * blocks the cached case after the change.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Cached object library; its accepts check is made against the view object itself, not
             * against the dict storage.
             */
            @Node.Child private PythonObjectLibrary pDictValuesView0Lib;

            private IterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value_) {
                int state_ = stateBits_;
                // Non-values-view arguments always miss here and go to specialization, which then
                // throws.
                if (state_ != 0 /* is-active doPDictValuesView(PDictValuesView, PythonObjectLibrary) || doPDictValuesView(PDictValuesView, PythonObjectLibrary) */ && arg0Value_ instanceof PDictView.PDictValuesView) {
                    PDictView.PDictValuesView arg0Value = (PDictView.PDictValuesView) arg0Value_;
                    if ((state_ & 0b1) != 0 /* is-active doPDictValuesView(PDictValuesView, PythonObjectLibrary) */ && pDictValuesView0Lib.accepts(arg0Value)) {
                        return IterNode.doPDictValuesView(arg0Value, pDictValuesView0Lib);
                    }
                    if ((state_ & 0b10) != 0 /* is-active doPDictValuesView(PDictValuesView, PythonObjectLibrary) */) {
                        // The uncached call goes through a boundary method, so compiled code calls
                        // it rather than inlining the uncached library.
                        return pDictValuesView1Boundary(state_, arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            /**
             * Keeps the uncached library lookup and call out of compiled code; the state parameter
             * is passed in but not read.
             */
            @CompilerDirectives.TruffleBoundary
            private Object pDictValuesView1Boundary(int state_, PDictView.PDictValuesView arg0Value) {
                Node encapsulatingNode_ = EncapsulatingNodeReference.getCurrent().set(this);
                try {
                    return IterNode.doPDictValuesView(arg0Value, PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
                } finally {
                    EncapsulatingNodeReference.getCurrent().set(encapsulatingNode_);
                }
            }

            /**
             * Same lock discipline as the equality node: specialize while locked, then unlock
             * before running the iteration itself.
             */
            private Object executeAndSpecialize(Object arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = stateBits_;
                    int exclude_ = this.exclude_;
                    if (arg0Value_ instanceof PDictView.PDictValuesView) {
                        PDictView.PDictValuesView arg0Value = (PDictView.PDictValuesView) arg0Value_;
                        if ((exclude_ & 0b1) == 0 /* is-not-exclude doPDictValuesView(PDictValuesView, PythonObjectLibrary) */) {
                            {
                                PythonObjectLibrary pDictValuesView0Lib_;
                                // On first use the library is created for this exact view and
                                // stored before bit 0 is set, so a reader that sees the bit always
                                // finds the library.
                                if ((state_ & 0b1) == 0 /* is-not-active doPDictValuesView(PDictValuesView, PythonObjectLibrary) */) {
                                    pDictValuesView0Lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.create(arg0Value)));
                                    this.pDictValuesView0Lib = pDictValuesView0Lib_;
                                    this.stateBits_ = state_ = state_ | 0b1 /* add-active doPDictValuesView(PDictValuesView, PythonObjectLibrary) */;
                                } else if (!((pDictValuesView0Lib_ = this.pDictValuesView0Lib).accepts(arg0Value))) {
                                    pDictValuesView0Lib_ = null;
                                }
                                if (pDictValuesView0Lib_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return IterNode.doPDictValuesView(arg0Value, pDictValuesView0Lib_);
                                }
                            }
                        }
                        {
                            Node encapsulatingNode_ = EncapsulatingNodeReference.getCurrent().set(this);
                            PythonObjectLibrary pDictValuesView1Lib_;
                            try {
                                // The uncached library is looked up for this particular view
                                // object on this call only; later calls repeat the lookup in the
                                // boundary method.
                                pDictValuesView1Lib_ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                                // Excluding the cached case and replacing bit 0 with bit 1 means
                                // the node never goes back to the cached library.
                                this.exclude_ = exclude_ = exclude_ | 0b1 /* add-exclude doPDictValuesView(PDictValuesView, PythonObjectLibrary) */;
                                this.stateBits_ = state_ = state_ & 0xfffffffe /* remove-active doPDictValuesView(PDictValuesView, PythonObjectLibrary) */;
                                this.stateBits_ = state_ = state_ | 0b10 /* add-active doPDictValuesView(PDictValuesView, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return IterNode.doPDictValuesView(arg0Value, pDictValuesView1Lib_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulatingNode_);
                            }
                        }
                    }
                    // Reached only for arguments that are not values views; the null entry
                    // reflects that the node has no child supplying the argument.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits_;
                if (state_ == 0b0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A power-of-two check on the state mask, as in the equality node; here at
                    // most one of the two bits is ever set, so an initialized node reports
                    // monomorphic.
                    if ((state_ & (state_ - 0b1)) == 0b0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }
    /**
     * Factory for the length node, which reads its single operand through one ReadArgumentNode
     * child.
     */
    @GeneratedBy(DictValuesBuiltins.LenNode.class)
    public static final class LenNodeFactory implements NodeFactory<LenNode> {

        @Override
        public Class<LenNode> getNodeClass() {
            return LenNode.class;
        }

        @Override
        public LenNode createNode(Object... arguments) {
            // Accepts one argument-reader array or null; anything else is rejected as an invalid
            // signature.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof com.oracle.graal.python.nodes.argument.ReadArgumentNode[])) {
                return create((com.oracle.graal.python.nodes.argument.ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    com.oracle.graal.python.nodes.argument.ReadArgumentNode.class);
        }

        public static NodeFactory<LenNode> getInstance() {
            return LenNodeFactory.LEN_NODE_FACTORY_INSTANCE;
        }

        public static LenNode create(com.oracle.graal.python.nodes.argument.ReadArgumentNode[] arguments) {
            return new LenNodeFactory.LenNodeGen(arguments);
        }

        private static final LenNodeFactory LEN_NODE_FACTORY_INSTANCE = new LenNodeFactory();

        @GeneratedBy(DictValuesBuiltins.LenNode.class)
        public static final class LenNodeGen extends LenNode {

            @Node.Child private ReadArgumentNode argument0;
            @CompilerDirectives.CompilationFinal private volatile int stateBits_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Single cache entry for the cached case, holding the profile, the storage getter and
             * the library.
             */
            @Node.Child private Run0Data cache0;

            /**
             * Profile and storage getter used by the uncached case; they are set only when the
             * node changes to it.
             */
            private @CompilerDirectives.CompilationFinal ConditionProfile hasFrameProfile1;
            @Node.Child private GetDictStorageNode getStorage1;

            private LenNodeGen(ReadArgumentNode[] arguments) {
                this.argument0 = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argument0};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = stateBits_;
                Object argument0Value_ = argument0.execute(frameValue);
                // Matches any PDictView, not only values views, so other view kinds reaching this
                // node are measured the same way.
                if (state_ != 0 /* is-active run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) || run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */ && argument0Value_ instanceof PDictView) {
                    PDictView view0 = (PDictView) argument0Value_;
                    if ((state_ & 0b1) != 0 /* is-active run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */) {
                        Run0Data s0_ = this.cache0;
                        if (s0_ != null) {
                            // Checks the current storage of the wrapped dict, because a dict can
                            // swap its storage object after the library was created.
                            if ((s0_.lib.accepts(s0_.getStorage.execute(view0.getWrappedDict())))) {
                                return LenNode.run(frameValue, view0, s0_.hasFrameProfile, s0_.getStorage, s0_.lib);
                            }
                        }
                    }
                    if ((state_ & 0b10) != 0 /* is-active run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */) {
                        {
                            Node encapsulatingNode_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                // The uncached library is fetched with no receiver and handles
                                // whatever storage the dict has at call time.
                                return LenNode.run(frameValue, view0, this.hasFrameProfile1, this.getStorage1, HASHING_STORAGE_LIBRARY_.getUncached());
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulatingNode_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argument0Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object argument0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = stateBits_;
                    int exclude_ = this.exclude_;
                    if (argument0Value instanceof PDictView) {
                        PDictView view0 = (PDictView) argument0Value;
                        if ((exclude_ & 0b1) == 0 /* is-not-exclude run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */) {
                            {
                                Run0Data s0_ = this.cache0;
                                // Enters the block when there is no cache yet or the cache rejects
                                // the storage; on a first call, for example, state 0 sends the
                                // code to create the entry.
                                if ((state_ & 0b1) == 0 /* is-not-active run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */ || s0_ == null || !((s0_.lib.accepts(s0_.getStorage.execute(view0.getWrappedDict()))))) {
                                    if ((state_ & 0b1) == 0 /* is-not-active run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */) {
                                        s0_ = super.insert(new Run0Data());
                                        // Uses a counting profile, whereas the equality node uses
                                        // a binary one; either way the profile is owned by this
                                        // cache entry.
                                        s0_.hasFrameProfile = ConditionProfile.create();
                                        s0_.getStorage = s0_.insertAccessor((GetDictStorageNode.create()));
                                        s0_.lib = s0_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(s0_.getStorage.execute(view0.getWrappedDict()))));
                                        this.cache0 = s0_;
                                        this.stateBits_ = state_ = state_ | 0b1 /* add-active run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */;
                                    } else {
                                        // A second storage kind cannot get its own cache entry, so
                                        // the code moves on to the uncached case below.
                                        s0_ = null;
                                    }
                                }
                                if (s0_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return LenNode.run(frameValue, view0, s0_.hasFrameProfile, s0_.getStorage, s0_.lib);
                                }
                            }
                        }
                        {
                            Node encapsulatingNode_ = EncapsulatingNodeReference.getCurrent().set(this);
                            HashingStorageLibrary lib_;
                            try {
                                // Fresh profile and storage getter for the uncached case, created
                                // once when it is installed and reused on later calls.
                                this.hasFrameProfile1 = ConditionProfile.create();
                                this.getStorage1 = super.insert((GetDictStorageNode.create()));
                                lib_ = HASHING_STORAGE_LIBRARY_.getUncached();
                                this.exclude_ = exclude_ = exclude_ | 0b1 /* add-exclude run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */;
                                // Dropping the cached entry releases its library node, since bit 0
                                // will be cleared and cannot be set again.
                                this.cache0 = null;
                                this.stateBits_ = state_ = state_ & 0xfffffffe /* remove-active run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */;
                                this.stateBits_ = state_ = state_ | 0b10 /* add-active run(VirtualFrame, PDictView, ConditionProfile, GetDictStorageNode, HashingStorageLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return LenNode.run(frameValue, view0, this.hasFrameProfile1, this.getStorage1, lib_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulatingNode_);
                            }
                        }
                    }
                    // Reached when the operand is not a PDictView; the child is reported together
                    // with the value it produced.
                    throw new UnsupportedSpecializationException(this, new Node[] {argument0}, argument0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits_;
                if (state_ == 0b0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_ & (state_ - 0b1)) == 0b0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Holder node for the single cached entry, so its library and storage children are
             * adopted under it.
             */
            @GeneratedBy(DictValuesBuiltins.LenNode.class)
            private static final class Run0Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrameProfile;
                @Node.Child GetDictStorageNode getStorage;
                @Node.Child HashingStorageLibrary lib;

                Run0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }

            }
        }
    }
    /**
     * Factory for the reversal node; like the iteration node, it receives its operand through
     * execute.
     */
    @GeneratedBy(DictValuesBuiltins.ReversedNode.class)
    public static final class ReversedNodeFactory implements NodeFactory<ReversedNode> {

        @Override
        public Class<ReversedNode> getNodeClass() {
            return ReversedNode.class;
        }

        @Override
        public ReversedNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    Node.class);
        }

        public static NodeFactory<ReversedNode> getInstance() {
            return ReversedNodeFactory.REVERSED_NODE_FACTORY_INSTANCE;
        }

        public static ReversedNode create() {
            return new ReversedNodeFactory.ReversedNodeGen();
        }

        private static final ReversedNodeFactory REVERSED_NODE_FACTORY_INSTANCE = new ReversedNodeFactory();

        @GeneratedBy(DictValuesBuiltins.ReversedNode.class)
        public static final class ReversedNodeGen extends ReversedNode {

            @CompilerDirectives.CompilationFinal private volatile int stateBits_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of a list of cache entries, newest first; unlike the other nodes, several
             * storage kinds can each have their own entry.
             */
            @Node.Child private PDictValuesView0Data pDictValuesView0Cache;

            /**
             * Storage getter shared by all uncached calls; it is set when the node changes to the
             * uncached case.
             */
            @Node.Child private GetDictStorageNode pDictValuesView1GetStore;

            private ReversedNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value_) {
                int state_ = stateBits_;
                if (state_ != 0 /* is-active doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) || doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */ && arg0Value_ instanceof PDictView.PDictValuesView) {
                    PDictView.PDictValuesView arg0Value = (PDictView.PDictValuesView) arg0Value_;
                    if ((state_ & 0b1) != 0 /* is-active doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */) {
                        PDictValuesView0Data s_ = this.pDictValuesView0Cache;
                        // Walks entries newest first and uses the first whose library accepts the
                        // dict's current storage; a full miss falls through.
                        while (s_ != null) {
                            if (s_.lib.accepts(s_.getStore.execute(arg0Value.getWrappedDict()))) {
                                return doPDictValuesView(arg0Value, s_.getStore, s_.lib);
                            }
                            s_ = s_.next;
                        }
                    }
                    if ((state_ & 0b10) != 0 /* is-active doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */) {
                        // Uncached calls run behind a boundary so the library lookup for each
                        // storage stays out of compiled code.
                        return pDictValuesView1Boundary(state_, arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            @CompilerDirectives.TruffleBoundary
            private Object pDictValuesView1Boundary(int state_, PDictView.PDictValuesView arg0Value) {
                Node encapsulatingNode_ = EncapsulatingNodeReference.getCurrent().set(this);
                try {
                    // The uncached library is looked up for the dict's current storage, which the
                    // stored getter reads on every call.
                    return doPDictValuesView(arg0Value, this.pDictValuesView1GetStore, HASHING_STORAGE_LIBRARY_.getUncached(pDictValuesView1GetStore.execute(arg0Value.getWrappedDict())));
                } finally {
                    EncapsulatingNodeReference.getCurrent().set(encapsulatingNode_);
                }
            }

            private Object executeAndSpecialize(Object arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = stateBits_;
                    int exclude_ = this.exclude_;
                    if (arg0Value_ instanceof PDictView.PDictValuesView) {
                        PDictView.PDictValuesView arg0Value = (PDictView.PDictValuesView) arg0Value_;
                        if ((exclude_ & 0b1) == 0 /* is-not-exclude doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */) {
                            {
                                PDictValuesView0Data s0_ = this.pDictValuesView0Cache;
                                // Counts the entries skipped during the walk; the count is used to
                                // enforce the cache depth limit.
                                int pDictValuesView0CacheLength_ = 0;
                                if ((state_ & 0b1) != 0 /* is-active doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */) {
                                    while (s0_ != null && !((s0_.lib.accepts(s0_.getStore.execute(arg0Value.getWrappedDict()))))) {
                                        s0_ = s0_.next;
                                        pDictValuesView0CacheLength_++;
                                    }
                                }
                                // A new entry is added only while the list is shorter than the
                                // configured inline-cache depth; with a depth of 3 and three
                                // entries all rejecting, s0_ stays null and the node changes to
                                // uncached.
                                if (s0_ == null && pDictValuesView0CacheLength_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                    // The new entry points to the old head and becomes the new
                                    // head, so the most recently added storage kind is checked
                                    // first.
                                    s0_ = super.insert(new PDictValuesView0Data(this.pDictValuesView0Cache));
                                    s0_.getStore = s0_.insertAccessor((GetDictStorageNode.create()));
                                    s0_.lib = s0_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(s0_.getStore.execute(arg0Value.getWrappedDict()))));
                                    this.pDictValuesView0Cache = s0_;
                                    this.stateBits_ = state_ = state_ | 0b1 /* add-active doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */;
                                }
                                if (s0_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doPDictValuesView(arg0Value, s0_.getStore, s0_.lib);
                                }
                            }
                        }
                        {
                            Node encapsulatingNode_ = EncapsulatingNodeReference.getCurrent().set(this);
                            HashingStorageLibrary lib2_;
                            try {
                                this.pDictValuesView1GetStore = super.insert((GetDictStorageNode.create()));
                                // The library used for this first uncached call is fetched for the
                                // current storage; later calls fetch theirs in the boundary
                                // method.
                                lib2_ = HASHING_STORAGE_LIBRARY_.getUncached(this.pDictValuesView1GetStore.execute(arg0Value.getWrappedDict()));
                                this.exclude_ = exclude_ = exclude_ | 0b1 /* add-exclude doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */;
                                // Clearing the head drops every cached entry at once, because
                                // excluded entries can never be used again.
                                this.pDictValuesView0Cache = null;
                                this.stateBits_ = state_ = state_ & 0xfffffffe /* remove-active doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */;
                                this.stateBits_ = state_ = state_ | 0b10 /* add-active doPDictValuesView(PDictValuesView, GetDictStorageNode, HashingStorageLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doPDictValuesView(arg0Value, this.pDictValuesView1GetStore, lib2_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulatingNode_);
                            }
                        }
                    }
                    // Reached only for arguments that are not values views, since that case always
                    // returns a result.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits_;
                if (state_ == 0b0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_ & (state_ - 0b1)) == 0b0 /* is-single-active */) {
                        PDictValuesView0Data s0_ = this.pDictValuesView0Cache;
                        // A single active bit is not enough to be monomorphic here: the cached
                        // list must also have at most one entry, otherwise the node reports
                        // polymorphic.
                        if (s0_ == null || s0_.next == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One link in the cache list, each holding its own storage getter and a library bound
             * to one storage kind.
             */
            @GeneratedBy(DictValuesBuiltins.ReversedNode.class)
            private static final class PDictValuesView0Data extends Node {

                /**
                 * A child reference, so the whole chain is part of the node tree and is adopted
                 * when the head is inserted.
                 */
                @Node.Child PDictValuesView0Data next;
                @Node.Child GetDictStorageNode getStore;
                @Node.Child HashingStorageLibrary lib;

                PDictValuesView0Data(PDictValuesView0Data next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }

            }
        }
    }

    /**
     * Resolved once and shared by every node in this class, both for creating cached libraries and
     * for fetching uncached ones.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Object library factory, used only by the iteration node, which checks the view object
     * instead of the dict storage.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * The list order is length, iteration, reversal, equality; each entry is the shared factory
     * instance, not a new one.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(LenNodeFactory.getInstance(),
                IterNodeFactory.getInstance(),
                ReversedNodeFactory.getInstance(),
                EqNodeFactory.getInstance());
    }
}
