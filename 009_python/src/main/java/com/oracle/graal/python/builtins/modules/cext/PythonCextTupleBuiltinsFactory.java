/*
 * Supplies the concrete node classes for the six tuple nodes declared in PythonCextTupleBuiltins,
 * and each one forwards its execute calls to the specialization methods of that parent class.
 * Except for the size node, each node keeps an int state whose low bits record which
 * specializations have been entered. execute tests those bits and the argument types on a fast
 * path; otherwise it drops to the interpreter and calls executeAndSpecialize, which sets a bit,
 * builds the cached children that case needs and runs it. Cached children are stored before their
 * state bit is set, and a store-store fence comes before each is published. Some helpers are
 * inlined: they keep their state in bit ranges of an int field and their references in named
 * fields, reached through StateField and ReferenceField handles.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PromoteBorrowedValue;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltinsFactory.PromoteBorrowedValueNodeGen;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_GetItem;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_GetSlice;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_New;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_SetItem;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_Size;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins._PyTuple_SET_ITEM;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetItemNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.InitializeItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.InitializeNativeItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.ListGeneralizationNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetItemNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetNativeItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.GetItemScalarNodeGen;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.InitializeItemScalarNodeGen;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.InitializeNativeItemScalarNodeGen;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.ListGeneralizationNodeGen;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.SetItemScalarNodeGen;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.SetNativeItemScalarNodeGen;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.lib.PySliceNew;
import com.oracle.graal.python.lib.PySliceNewNodeGen;
import com.oracle.graal.python.lib.PyTupleSizeNode;
import com.oracle.graal.python.lib.PyTupleSizeNodeGen;
import com.oracle.graal.python.nodes.builtins.TupleNodes.GetNativeTupleStorage;
import com.oracle.graal.python.nodes.builtins.TupleNodesFactory.GetNativeTupleStorageNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holder for the node classes; each nested class is reached through its static create method,
 * since every constructor here is private or package-private.
 */
@GeneratedBy(PythonCextTupleBuiltins.class)
public final class PythonCextTupleBuiltinsFactory {

    /**
     * Node for PyTuple_New with a single specialization, doGeneric, that accepts only a boxed Long
     * argument.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_New.class)
    static final class PyTuple_NewNodeGen extends PyTuple_New {

        @CompilationFinal private int state;

        private PyTuple_NewNodeGen() {
        }

        @Override
        public Object execute(Object size0) {
            // Fast path: once bit 0 is set, a Long goes straight to doGeneric; any other argument,
            // or the first call, takes the slow path below.
            int state = this.state;
            if (state != 0 && size0 instanceof Long) {
                long size = (long) size0;
                return doGeneric(size);
            }
            // The state is about to change, and compiled code has folded the old value in, so the
            // compiled code is invalidated and execution continues in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(size0);
        }

        /**
         * Sets bit 0 and runs doGeneric for a Long; any other type raises
         * UnsupportedSpecializationException and leaves the state unchanged, so each later
         * non-Long call comes back here and fails the same way.
         */
        private PTuple executeAndSpecialize(Object size0) {
            int state = this.state;
            if (size0 instanceof Long) {
                long size = (long) size0;
                this.state = state = state | 0b1;
                return doGeneric(size);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, size0);
        }

        /**
         * Reports UNINITIALIZED until a Long has been seen and MONOMORPHIC after that, since only
         * one specialization exists.
         */
        @Override
        public NodeCost getCost() {
            int state = this.state;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTuple_New create() {
            return new PyTuple_NewNodeGen();
        }
    }

    /**
     * Node for PyTuple_GetSlice with three cases: getSlice for a PTuple, doNative for a
     * PythonAbstractNativeObject, and fallback for any other first argument. start and stop are
     * passed through unchanged in every case.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_GetSlice.class)
    static final class PyTuple_GetSliceNodeGen extends PyTuple_GetSlice {

        /**
         * Handle on this node's own state field; the inlined slice node reads and writes its bits
         * through it.
         */
        private static final StateField STATE_UPDATER = StateField.create(MethodHandles.lookup(), "state");
        /**
         * The inlined PySliceNew keeps its state in bits 3 to 7 of state (offset 3, length 5) and
         * its one child in newSlice_field1_, so bits 0 to 2 stay free for the three specialization
         * flags.
         */
        private static final PySliceNew INLINED_NEW_SLICE = PySliceNewNodeGen.inline(InlineTarget.create(PySliceNew.class, STATE_UPDATER.subUpdater(3, 5), ReferenceField.create(MethodHandles.lookup(), "newSlice_field1_", Node.class)));

        /**
         * Bit 0 means getSlice is active, bit 1 means doNative, bit 2 means fallback; bits 3 to 7
         * belong to the inlined slice node.
         */
        @CompilationFinal @UnsafeAccessedField private int state;
        /**
         * One GetItemNode shared by getSlice and doNative; whichever specialization runs first
         * creates it, and the other reuses it.
         */
        @Child private GetItemNode getItem;
        @Child @UnsafeAccessedField private Node newSlice_field1_;
        /**
         * Set only when doNative is first specialized.
         */
        @Child private GetNativeTupleStorage native_asNativeStorage_;

        private PyTuple_GetSliceNodeGen() {
        }

        /**
         * Returns false when the tuple matches a specialization that is not yet active, so that
         * input is sent to executeAndSpecialize rather than to fallback. For example, with only
         * bit 2 set, a PTuple makes this return false and bit 0 is then activated.
         */
        private boolean fallbackGuard_(int state, Object tuple, Object start, Object stop) {
            if ((state & 0b1) == 0 /* is-not getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew) */ && tuple instanceof PTuple) {
                return false;
            }
            if ((state & 0b10) == 0 /* is-not doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage) */ && tuple instanceof PythonAbstractNativeObject) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object tuple0, Object start, Object stop) {
            int state = this.state;
            // Only bits 0 to 2 are tested, because the inlined slice node's bits may be non-zero
            // even when no specialization has been entered.
            if ((state & 0b111) != 0 /* is-active getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew) || doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage) || fallback(Object, Object, Object) */) {
                if ((state & 0b1) != 0 /* is-active getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew) */ && tuple0 instanceof PTuple) {
                    PTuple tuple = (PTuple) tuple0;
                    GetItemNode getItemNode__ = getItem;
                    // The shared child is read again and checked for null; a null here sends the
                    // call to the slow path instead of passing null on.
                    if (getItemNode__ != null) {
                        // The node itself serves as the inlining target, since the inlined slice
                        // node's fields live on this class.
                        Node inliningTarget = this;
                        return getSlice(tuple, start, stop, inliningTarget, getItemNode__, INLINED_NEW_SLICE);
                    }
                }
                if ((state & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage) */ && tuple0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) tuple0;
                    GetItemNode getItemNode_ = getItem;
                    if (getItemNode_ != null) {
                        GetNativeTupleStorage asNativeStorage = native_asNativeStorage_;
                        if (asNativeStorage != null) {
                            Node nativeInliningTarget = this;
                            return doNative(tuple, start, stop, nativeInliningTarget, getItemNode_, INLINED_NEW_SLICE, asNativeStorage);
                        }
                    }
                }
                // fallback runs only when its bit is set and the guard confirms that no inactive
                // typed specialization would take this tuple.
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state, tuple0, start, stop)) {
                    return fallback(tuple0, start, stop);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(tuple0, start, stop);
        }

        /**
         * Checks are ordered: PTuple first, then PythonAbstractNativeObject, and anything else
         * activates fallback. Each branch sets its bit only after its cached children are stored.
         */
        private Object executeAndSpecialize(Object tuple0, Object start, Object stop) {
            int state = this.state;
            Node inliningTarget = null;
            if (tuple0 instanceof PTuple) {
                PTuple tuple = (PTuple) tuple0;
                inliningTarget = this;
                GetItemNode getItemNode__;
                // Reuse the shared GetItemNode if doNative already created it; otherwise create
                // one for tuples and adopt it as a child.
                GetItemNode getItemNode__shared = getItem;
                if (getItemNode__shared != null) {
                    getItemNode__ = getItemNode__shared;
                } else {
                    getItemNode__ = this.insert(GetItemNode.createForTuple());
                    // A null from the initializer would be mistaken for the not-yet-created state
                    // of the shared field, so it is rejected.
                    if (getItemNode__ == null) {
                        throw new IllegalStateException("Specialization 'getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew)' contains a shared cache with name 'getItemNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    // Makes the node's construction visible before the field that publishes it, so
                    // another thread that reads a non-null getItem sees a fully built node.
                    VarHandle.storeStoreFence();
                    this.getItem = getItemNode__;
                }
                this.state = state = state | 0b1;
                return getSlice(tuple, start, stop, inliningTarget, getItemNode__, INLINED_NEW_SLICE);
            }
            if (tuple0 instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) tuple0;
                Node nativeInliningTarget = this;
                GetItemNode getItemNode_;
                GetItemNode getItemNode_shared = getItem;
                if (getItemNode_shared != null) {
                    getItemNode_ = getItemNode_shared;
                } else {
                    getItemNode_ = this.insert(GetItemNode.createForTuple());
                    if (getItemNode_ == null) {
                        throw new IllegalStateException("Specialization 'doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage)' contains a shared cache with name 'getItemNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.getItem = getItemNode_;
                }
                // The native storage accessor is private to doNative and is created here each time
                // this branch runs; after bit 1 is set, the fast path uses the stored instance.
                GetNativeTupleStorage asNativeStorage = this.insert(GetNativeTupleStorageNodeGen.create());
                Objects.requireNonNull(asNativeStorage, "Specialization 'doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage)' cache 'asNativeStorage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.native_asNativeStorage_ = asNativeStorage;
                this.state = state = state | 0b10;
                return doNative(tuple, start, stop, nativeInliningTarget, getItemNode_, INLINED_NEW_SLICE, asNativeStorage);
            }
            // Any first argument that is neither a PTuple nor a PythonAbstractNativeObject lands
            // here.
            this.state = state = state | 0b100;
            return fallback(tuple0, start, stop);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state;
            // Counts active flags among bits 0 to 2 only; x & (x - 1) clears the lowest set bit,
            // so the result is zero exactly when one flag is set. For example, 0b010 gives 0b010 &
            // 0b001 = 0, which is MONOMORPHIC, while 0b101 gives 0b101 & 0b100 = 0b100, which is
            // POLYMORPHIC.
            if ((state & 0b111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & 0b111 & (state & 0b111) - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PyTuple_GetSlice create() {
            return new PyTuple_GetSliceNodeGen();
        }
    }

    /**
     * Node for PyTuple_Size. It has no specialization flags and sends every argument to size
     * together with an inlined PyTupleSizeNode.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_Size.class)
    static final class PyTuple_SizeNodeGen extends PyTuple_Size {

        private static final StateField STATE_PyTuple_Size_UPDATER = StateField.create(MethodHandles.lookup(), "state");
        /**
         * The inlined PyTupleSizeNode owns bits 0 to 2 of state and the two reference fields
         * below; this node itself never reads or writes state.
         */
        private static final PyTupleSizeNode INLINED_PY_TUPLE_SIZE_NODE_ = PyTupleSizeNodeGen.inline(InlineTarget.create(PyTupleSizeNode.class, STATE_PyTuple_Size_UPDATER.subUpdater(0, 3), ReferenceField.create(MethodHandles.lookup(), "pyTupleSizeNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "pyTupleSizeNode__field2_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state;
        @Child @UnsafeAccessedField private Node pyTupleSizeNode__field1_;
        @Child @UnsafeAccessedField private Node pyTupleSizeNode__field2_;

        private PyTuple_SizeNodeGen() {
        }

        /**
         * There is no type check or slow path here; the argument is passed unchanged to size, and
         * size decides how to handle non-tuples.
         */
        @Override
        public Object execute(Object tuple) {
            Node inliningTarget = this;
            return size(tuple, inliningTarget, INLINED_PY_TUPLE_SIZE_NODE_);
        }

        /**
         * Always MONOMORPHIC, because this node has a single route and never changes it.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTuple_Size create() {
            return new PyTuple_SizeNodeGen();
        }
    }

    /**
     * Node for PyTuple_GetItem with three cases: doPTuple for a PTuple with a long index, doNative
     * for a PythonAbstractNativeObject with a long index, and fallback for anything else. The
     * inlined helpers of each typed case live in a separate data node, PTupleData or NativeData,
     * rather than on this node.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_GetItem.class)
    public static final class PyTuple_GetItemNodeGen extends PyTuple_GetItem {

        /**
         * Three handles on the int fields of the two data nodes; each is created through that data
         * node's own lookup, because the fields are private to it.
         */
        private static final StateField P_TUPLE__PY_TUPLE__GET_ITEM_P_TUPLE_STATE_0_UPDATER = StateField.create(PTupleData.lookup_(), "pTuple_state_0_");
        private static final StateField P_TUPLE__PY_TUPLE__GET_ITEM_P_TUPLE_STATE_1_UPDATER = StateField.create(PTupleData.lookup_(), "pTuple_state_1_");
        private static final StateField NATIVE__PY_TUPLE__GET_ITEM_NATIVE_STATE_0_UPDATER = StateField.create(NativeData.lookup_(), "native_state_0_");
        /**
         * The inlined ListGeneralizationNode uses bits 0 to 21 and 22 to 23 of pTuple_state_0_,
         * plus three Object fields.
         */
        private static final ListGeneralizationNode INLINED_P_TUPLE_GENERALIZATION_NODE_ = ListGeneralizationNodeGen.inline(InlineTarget.create(ListGeneralizationNode.class, P_TUPLE__PY_TUPLE__GET_ITEM_P_TUPLE_STATE_0_UPDATER.subUpdater(0, 22), P_TUPLE__PY_TUPLE__GET_ITEM_P_TUPLE_STATE_0_UPDATER.subUpdater(22, 2), ReferenceField.create(PTupleData.lookup_(), "pTuple_generalizationNode__field2_", Object.class), ReferenceField.create(PTupleData.lookup_(), "pTuple_generalizationNode__field3_", Object.class), ReferenceField.create(PTupleData.lookup_(), "pTuple_generalizationNode__field4_", Object.class)));
        /**
         * The inlined SetItemScalarNode for the PTuple case takes bits 0 to 14 of pTuple_state_1_
         * and two child fields.
         */
        private static final SetItemScalarNode INLINED_P_TUPLE_SET_ITEM_NODE_ = SetItemScalarNodeGen.inline(InlineTarget.create(SetItemScalarNode.class, P_TUPLE__PY_TUPLE__GET_ITEM_P_TUPLE_STATE_1_UPDATER.subUpdater(0, 15), ReferenceField.create(PTupleData.lookup_(), "pTuple_setItemNode__field1_", Node.class), ReferenceField.create(PTupleData.lookup_(), "pTuple_setItemNode__field2_", Node.class)));
        /**
         * The inlined GetItemScalarNode takes the remaining bits 24 to 31 of pTuple_state_0_, so
         * that int is fully used: 22 + 2 + 8 = 32 bits.
         */
        private static final GetItemScalarNode INLINED_P_TUPLE_GET_ITEM_NODE_ = GetItemScalarNodeGen.inline(InlineTarget.create(GetItemScalarNode.class, P_TUPLE__PY_TUPLE__GET_ITEM_P_TUPLE_STATE_0_UPDATER.subUpdater(24, 8), ReferenceField.create(PTupleData.lookup_(), "pTuple_getItemNode__field1_", Node.class)));
        /**
         * The native case packs its two inlined nodes into one int: SetItemScalarNode in bits 0 to
         * 14 and GetItemScalarNode in bits 15 to 22.
         */
        private static final SetItemScalarNode INLINED_NATIVE_SET_ITEM_NODE_ = SetItemScalarNodeGen.inline(InlineTarget.create(SetItemScalarNode.class, NATIVE__PY_TUPLE__GET_ITEM_NATIVE_STATE_0_UPDATER.subUpdater(0, 15), ReferenceField.create(NativeData.lookup_(), "native_setItemNode__field1_", Node.class), ReferenceField.create(NativeData.lookup_(), "native_setItemNode__field2_", Node.class)));
        private static final GetItemScalarNode INLINED_NATIVE_GET_ITEM_NODE_ = GetItemScalarNodeGen.inline(InlineTarget.create(GetItemScalarNode.class, NATIVE__PY_TUPLE__GET_ITEM_NATIVE_STATE_0_UPDATER.subUpdater(15, 8), ReferenceField.create(NativeData.lookup_(), "native_getItemNode__field1_", Node.class)));

        /**
         * Bit 0 means doPTuple is active, bit 1 means doNative, bit 2 means fallback; unlike the
         * slice node, no inlined state shares this field.
         */
        @CompilationFinal private int state;
        /**
         * One PromoteBorrowedValue shared by both typed specializations and created by whichever
         * runs first.
         */
        @Child private PromoteBorrowedValue promote;
        /**
         * Holds the state and fields of the PTuple case's inlined helpers, and serves as their
         * inlining target.
         */
        @Child private PTupleData pTuple_cache;
        /**
         * Holds the native case's inlined helpers and its GetNativeTupleStorage child.
         */
        @Child private NativeData native_cache;

        private PyTuple_GetItemNodeGen() {
        }

        /**
         * A non-Long index always passes, since neither typed case accepts it. With a Long index,
         * it returns false when the tuple's type matches an inactive typed case, so that case is
         * activated first.
         */
        private boolean fallbackGuard_(int state, Object tuple, Object index) {
            if (index instanceof Long) {
                if ((state & 0b1) == 0 /* is-not doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode) */ && tuple instanceof PTuple) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode) */ && tuple instanceof PythonAbstractNativeObject) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object tuple0, Object index) {
            int state = this.state;
            if ((state & 0b111) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode) || doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode) || fallback(Object, Object) */) {
                if ((state & 0b1) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode) */ && index instanceof Long && tuple0 instanceof PTuple) {
                    long index_ = (long) index;
                    PTuple tuple = (PTuple) tuple0;
                    PTupleData s0_ = pTuple_cache;
                    if (s0_ != null) {
                        PromoteBorrowedValue promoteNode__ = promote;
                        if (promoteNode__ != null) {
                            // The data node, not this node, is passed as the inlining target,
                            // because the inlined helpers' fields are declared on PTupleData.
                            Node inliningTarget = s0_;
                            return doPTuple(tuple, index_, inliningTarget, promoteNode__, INLINED_P_TUPLE_GENERALIZATION_NODE_, INLINED_P_TUPLE_SET_ITEM_NODE_, INLINED_P_TUPLE_GET_ITEM_NODE_);
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode) */ && index instanceof Long && tuple0 instanceof PythonAbstractNativeObject) {
                    long index_ = (long) index;
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) tuple0;
                    NativeData s1_ = native_cache;
                    if (s1_ != null) {
                        PromoteBorrowedValue promoteNode__1 = promote;
                        if (promoteNode__1 != null) {
                            // Likewise, NativeData is the target for the native inlined helpers
                            // and also supplies the cached storage accessor.
                            Node inliningTarget = s1_;
                            return doNative(tuple, index_, inliningTarget, s1_.asNativeStorage_, promoteNode__1, INLINED_NATIVE_SET_ITEM_NODE_, INLINED_NATIVE_GET_ITEM_NODE_);
                        }
                    }
                }
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, tuple0, index)) {
                    return fallback(tuple0, index);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(tuple0, index);
        }

        /**
         * Overload for callers that already hold a PTuple and a primitive long; the doNative flag
         * is not consulted here.
         */
        @Override
        public Object execute(PTuple tuple, long index) {
            int state = this.state;
            // Mask 0b101 tests the doPTuple and fallback flags only.
            if ((state & 0b101) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode) || fallback(Object, Object) */) {
                if ((state & 0b1) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode) */) {
                    PTupleData s0_ = pTuple_cache;
                    if (s0_ != null) {
                        PromoteBorrowedValue promoteNode__ = promote;
                        if (promoteNode__ != null) {
                            Node inliningTarget = s0_;
                            return doPTuple(tuple, index, inliningTarget, promoteNode__, INLINED_P_TUPLE_GENERALIZATION_NODE_, INLINED_P_TUPLE_SET_ITEM_NODE_, INLINED_P_TUPLE_GET_ITEM_NODE_);
                        }
                    }
                }
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, tuple, index)) {
                    return fallback(tuple, index);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The slow path takes Objects, so the long index is boxed here and the Long checks
            // there see it as such.
            return executeAndSpecialize(tuple, index);
        }

        /**
         * Order of checks: a Long index is needed for either typed case, then PTuple before
         * PythonAbstractNativeObject; every other combination, such as a PTuple with a non-Long
         * index, activates fallback.
         */
        private Object executeAndSpecialize(Object tuple0, Object index) {
            int state = this.state;
            if (index instanceof Long) {
                long index_ = (long) index;
                Node inliningTarget = null;
                if (tuple0 instanceof PTuple) {
                    PTuple tuple = (PTuple) tuple0;
                    // The data node is adopted as a child first, so the inlined helpers and the
                    // shared promote node have a parent.
                    PTupleData s0_ = this.insert(new PTupleData());
                    inliningTarget = s0_;
                    PromoteBorrowedValue promoteNode__ = promote;
                    if (promoteNode__ == null) {
                        // If this case runs first, the shared promote node is created under the
                        // data node, but it is stored in this node's promote field so that
                        // doNative can reuse it.
                        promoteNode__ = s0_.insert(PromoteBorrowedValueNodeGen.create());
                        if (promoteNode__ == null) {
                            throw new IllegalStateException("Specialization 'doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode)' contains a shared cache with name 'promoteNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        VarHandle.storeStoreFence();
                        this.promote = promoteNode__;
                    }
                    // The fence keeps the data node's setup ordered before pTuple_cache is
                    // published; the state bit is set only after that.
                    VarHandle.storeStoreFence();
                    this.pTuple_cache = s0_;
                    this.state = state = state | 0b1;
                    return doPTuple(tuple, index_, inliningTarget, promoteNode__, INLINED_P_TUPLE_GENERALIZATION_NODE_, INLINED_P_TUPLE_SET_ITEM_NODE_, INLINED_P_TUPLE_GET_ITEM_NODE_);
                }
                Node nativeInliningTarget = null;
                if (tuple0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) tuple0;
                    NativeData s1_ = this.insert(new NativeData());
                    nativeInliningTarget = s1_;
                    GetNativeTupleStorage asNativeStorage = s1_.insert(GetNativeTupleStorageNodeGen.create());
                    Objects.requireNonNull(asNativeStorage, "Specialization 'doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode)' cache 'asNativeStorage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // A plain write is enough here, because s1_ is not yet reachable through
                    // native_cache; it is published after the fence below.
                    s1_.asNativeStorage_ = asNativeStorage;
                    PromoteBorrowedValue promoteNode__1 = promote;
                    if (promoteNode__1 == null) {
                        promoteNode__1 = s1_.insert(PromoteBorrowedValueNodeGen.create());
                        if (promoteNode__1 == null) {
                            throw new IllegalStateException("Specialization 'doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode)' contains a shared cache with name 'promoteNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        VarHandle.storeStoreFence();
                        this.promote = promoteNode__1;
                    }
                    VarHandle.storeStoreFence();
                    this.native_cache = s1_;
                    this.state = state = state | 0b10;
                    return doNative(tuple, index_, nativeInliningTarget, asNativeStorage, promoteNode__1, INLINED_NATIVE_SET_ITEM_NODE_, INLINED_NATIVE_GET_ITEM_NODE_);
                }
            }
            // Reached for a non-Long index, or for a Long index with a tuple of neither handled
            // type.
            this.state = state = state | 0b100;
            return fallback(tuple0, index);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PyTuple_GetItem create() {
            return new PyTuple_GetItemNodeGen();
        }

        @GeneratedBy(PythonCextTupleBuiltins.PyTuple_GetItem.class)
        @DenyReplace
        private static final class PTupleData extends Node implements SpecializationDataNode {

            /**
             * Bit ranges are split among the inlined helpers as set by the updaters at the top of
             * the enclosing class.
             */
            @CompilationFinal @UnsafeAccessedField private int pTuple_state_0_;
            @CompilationFinal @UnsafeAccessedField private int pTuple_state_1_;
            @CompilationFinal @UnsafeAccessedField private Object pTuple_generalizationNode__field2_;
            @CompilationFinal @UnsafeAccessedField private Object pTuple_generalizationNode__field3_;
            @CompilationFinal @UnsafeAccessedField private Object pTuple_generalizationNode__field4_;
            @Child @UnsafeAccessedField private Node pTuple_setItemNode__field1_;
            @Child @UnsafeAccessedField private Node pTuple_setItemNode__field2_;
            @Child @UnsafeAccessedField private Node pTuple_getItemNode__field1_;

            PTupleData() {
            }

            /**
             * Reports NONE because it only holds data and adds no dispatch of its own.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the enclosing class a Lookup with private access to these fields, needed to
             * build the StateField and ReferenceField handles.
             */
            private static Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        /**
         * Counterpart of PTupleData for the native case; asNativeStorage_ is package-private and
         * read directly by the fast path.
         */
        @GeneratedBy(PythonCextTupleBuiltins.PyTuple_GetItem.class)
        @DenyReplace
        private static final class NativeData extends Node implements SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int native_state_0_;
            @Child GetNativeTupleStorage asNativeStorage_;
            @Child @UnsafeAccessedField private Node native_setItemNode__field1_;
            @Child @UnsafeAccessedField private Node native_setItemNode__field2_;
            @Child @UnsafeAccessedField private Node native_getItemNode__field1_;

            NativeData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    /**
     * Node for PyTuple_SetItem with three cases: doManaged for a PTuple with a long index,
     * doNative for a PythonAbstractNativeObject with a long index, and fallback. It uses regular,
     * not inlined, children.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_SetItem.class)
    static final class PyTuple_SetItemNodeGen extends PyTuple_SetItem {

        /**
         * Bit 0 means doManaged is active, bit 1 means doNative, bit 2 means fallback.
         */
        @CompilationFinal private int state;
        /**
         * Holds doManaged's SetItemNode and ConditionProfile together, so both are published in
         * one write.
         */
        @Child private ManagedData managed_cache;
        /**
         * doNative keeps its two children directly on this node, each published with its own
         * fence.
         */
        @Child private GetNativeTupleStorage native_asNativeStorage_;
        @Child private SetNativeItemScalarNode native_setItemNode_;

        private PyTuple_SetItemNodeGen() {
        }

        /**
         * Same rule as in the other nodes: an input that an inactive typed case would accept makes
         * the guard fail, so it is specialized instead.
         */
        private boolean fallbackGuard_(int state, Object tuple, Object index, Object value) {
            if (index instanceof Long) {
                if ((state & 0b1) == 0 /* is-not doManaged(PTuple, long, Object, SetItemNode, ConditionProfile) */ && tuple instanceof PTuple) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, SetNativeItemScalarNode) */ && tuple instanceof PythonAbstractNativeObject) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object tuple0, Object index0, Object value) {
            int state = this.state;
            if (state != 0) {
                // The Long index test is done once for both typed cases before either tuple type
                // is checked.
                if ((state & 0b11) != 0 /* is-active doManaged(PTuple, long, Object, SetItemNode, ConditionProfile) || doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, SetNativeItemScalarNode) */ && index0 instanceof Long) {
                    long index = (long) index0;
                    if ((state & 0b1) != 0 /* is-active doManaged(PTuple, long, Object, SetItemNode, ConditionProfile) */ && tuple0 instanceof PTuple) {
                        PTuple tuple = (PTuple) tuple0;
                        ManagedData s0_ = managed_cache;
                        if (s0_ != null) {
                            // Both cached values come from the data node read above, so they
                            // belong to the same published instance.
                            return doManaged(tuple, index, value, s0_.setItemNode_, s0_.generalizedProfile_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, SetNativeItemScalarNode) */ && tuple0 instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) tuple0;
                        GetNativeTupleStorage s1_ = native_asNativeStorage_;
                        if (s1_ != null) {
                            SetNativeItemScalarNode setItemNode_ = native_setItemNode_;
                            if (setItemNode_ != null) {
                                return doNative(tuple, index, value, s1_, setItemNode_);
                            }
                        }
                    }
                }
                // Tested even when a typed flag is set, since a non-Long index or another tuple
                // type skips the block above.
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state, tuple0, index0, value)) {
                    return fallback(tuple0, index0, value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(tuple0, index0, value);
        }

        /**
         * Tries a Long index with a PTuple, then with a PythonAbstractNativeObject, and otherwise
         * activates fallback; each branch sets its bit last.
         */
        private Object executeAndSpecialize(Object tuple0, Object index0, Object value) {
            int state = this.state;
            if (index0 instanceof Long) {
                long index = (long) index0;
                if (tuple0 instanceof PTuple) {
                    PTuple tuple = (PTuple) tuple0;
                    // The data node is filled completely before the fence and before it is
                    // published in managed_cache.
                    ManagedData s0_ = this.insert(new ManagedData());
                    // The item-setting child comes from PyTuple_SetItem.createSetItem and is
                    // adopted by the data node, not by this node.
                    s0_.setItemNode_ = s0_.insert(PyTuple_SetItem.createSetItem());
                    ConditionProfile generalizedProfile = ConditionProfile.create();
                    Objects.requireNonNull(generalizedProfile, "Specialization 'doManaged(PTuple, long, Object, SetItemNode, ConditionProfile)' cache 'generalizedProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s0_.generalizedProfile_ = generalizedProfile;
                    VarHandle.storeStoreFence();
                    this.managed_cache = s0_;
                    this.state = state = state | 0b1;
                    return doManaged(tuple, index, value, s0_.setItemNode_, generalizedProfile);
                }
                if (tuple0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) tuple0;
                    // The storage accessor is published before the set-item child, but the state
                    // bit is set only after both are stored, so the fast path never sees one
                    // without the other.
                    GetNativeTupleStorage asNativeStorage = this.insert(GetNativeTupleStorageNodeGen.create());
                    Objects.requireNonNull(asNativeStorage, "Specialization 'doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, SetNativeItemScalarNode)' cache 'asNativeStorage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_asNativeStorage_ = asNativeStorage;
                    SetNativeItemScalarNode setItemNode = this.insert(SetNativeItemScalarNodeGen.create());
                    Objects.requireNonNull(setItemNode, "Specialization 'doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, SetNativeItemScalarNode)' cache 'setItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_setItemNode_ = setItemNode;
                    this.state = state = state | 0b10;
                    return doNative(tuple, index, value, asNativeStorage, setItemNode);
                }
            }
            // Reached for a non-Long index or an unhandled tuple type.
            this.state = state = state | 0b100;
            return fallback(tuple0, index0, value);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PyTuple_SetItem create() {
            return new PyTuple_SetItemNodeGen();
        }

        /**
         * Plain data holder for doManaged; its fields are package-private so the enclosing node
         * reads them directly.
         */
        @GeneratedBy(PythonCextTupleBuiltins.PyTuple_SetItem.class)
        @DenyReplace
        private static final class ManagedData extends Node implements SpecializationDataNode {

            @Child SetItemNode setItemNode_;
            @CompilationFinal ConditionProfile generalizedProfile_;

            ManagedData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }
    }

    /**
     * Node for _PyTuple_SET_ITEM with the same case split as the PyTuple_SetItem node. The managed
     * case instead uses an inlined ListGeneralizationNode and InitializeItemScalarNode, and the
     * native case uses InitializeNativeItemScalarNode.
     */
    @GeneratedBy(PythonCextTupleBuiltins._PyTuple_SET_ITEM.class)
    static final class _PyTuple_SET_ITEMNodeGen extends _PyTuple_SET_ITEM {

        /**
         * Handles on the two int state fields of ManagedData, which the inlined managed helpers
         * use for their own state.
         */
        private static final StateField MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_0_UPDATER = StateField.create(ManagedData.lookup_(), "managed_state_0_");
        private static final StateField MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_1_UPDATER = StateField.create(ManagedData.lookup_(), "managed_state_1_");
        /**
         * The ListGeneralizationNode takes bits 0 to 21 and 22 to 23 of managed_state_0_, plus
         * three Object fields on ManagedData.
         */
        private static final ListGeneralizationNode INLINED_MANAGED_GENERALIZATION_NODE_ = ListGeneralizationNodeGen.inline(InlineTarget.create(ListGeneralizationNode.class, MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_0_UPDATER.subUpdater(0, 22), MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_0_UPDATER.subUpdater(22, 2), ReferenceField.create(ManagedData.lookup_(), "managed_generalizationNode__field2_", Object.class), ReferenceField.create(ManagedData.lookup_(), "managed_generalizationNode__field3_", Object.class), ReferenceField.create(ManagedData.lookup_(), "managed_generalizationNode__field4_", Object.class)));
        /**
         * The InitializeItemScalarNode takes bits 0 to 14 of managed_state_1_ and two child
         * fields.
         */
        private static final InitializeItemScalarNode INLINED_MANAGED_SET_ITEM_NODE_ = InitializeItemScalarNodeGen.inline(InlineTarget.create(InitializeItemScalarNode.class, MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_1_UPDATER.subUpdater(0, 15), ReferenceField.create(ManagedData.lookup_(), "managed_setItemNode__field1_", Node.class), ReferenceField.create(ManagedData.lookup_(), "managed_setItemNode__field2_", Node.class)));

        /**
         * Bit 0 means doManaged is active, bit 1 means doNative, bit 2 means fallback.
         */
        @CompilationFinal private int state;
        /**
         * Holds the managed case's inlined helper state and its ConditionProfile, and is passed as
         * the inlining target.
         */
        @Child private ManagedData managed_cache;
        @Child private GetNativeTupleStorage native_asNativeStorage_;
        @Child private InitializeNativeItemScalarNode native_setItemNode_;

        private _PyTuple_SET_ITEMNodeGen() {
        }

        /**
         * Forces an inactive typed case to be activated before fallback can take an input it would
         * accept.
         */
        private boolean fallbackGuard_(int state, Object tuple, Object index, Object value) {
            if (index instanceof Long) {
                if ((state & 0b1) == 0 /* is-not doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, ConditionProfile) */ && tuple instanceof PTuple) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, InitializeNativeItemScalarNode) */ && tuple instanceof PythonAbstractNativeObject) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object tuple0, Object index0, Object value) {
            int state = this.state;
            if (state != 0) {
                // One Long test covers both typed cases; a non-Long index goes straight to the
                // fallback check.
                if ((state & 0b11) != 0 /* is-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, ConditionProfile) || doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, InitializeNativeItemScalarNode) */ && index0 instanceof Long) {
                    long index = (long) index0;
                    if ((state & 0b1) != 0 /* is-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, ConditionProfile) */ && tuple0 instanceof PTuple) {
                        PTuple tuple = (PTuple) tuple0;
                        ManagedData s0_ = managed_cache;
                        if (s0_ != null) {
                            // The data node is the inlining target, because the inlined helpers'
                            // fields are declared on ManagedData.
                            Node inliningTarget = s0_;
                            return doManaged(tuple, index, value, inliningTarget, INLINED_MANAGED_GENERALIZATION_NODE_, INLINED_MANAGED_SET_ITEM_NODE_, s0_.generalizedProfile_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, InitializeNativeItemScalarNode) */ && tuple0 instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) tuple0;
                        GetNativeTupleStorage s1_ = native_asNativeStorage_;
                        if (s1_ != null) {
                            InitializeNativeItemScalarNode setItemNode_ = native_setItemNode_;
                            if (setItemNode_ != null) {
                                return doNative(tuple, index, value, s1_, setItemNode_);
                            }
                        }
                    }
                }
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state, tuple0, index0, value)) {
                    return fallback(tuple0, index0, value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(tuple0, index0, value);
        }

        /**
         * Same order as the other write node: a Long index with PTuple, then with
         * PythonAbstractNativeObject, and otherwise fallback.
         */
        private Object executeAndSpecialize(Object tuple0, Object index0, Object value) {
            int state = this.state;
            if (index0 instanceof Long) {
                long index = (long) index0;
                Node inliningTarget = null;
                if (tuple0 instanceof PTuple) {
                    PTuple tuple = (PTuple) tuple0;
                    // Adopted as a child before use, so the inlined helpers whose state it holds
                    // have a parent in the tree.
                    ManagedData s0_ = this.insert(new ManagedData());
                    inliningTarget = s0_;
                    ConditionProfile generalizedProfile = ConditionProfile.create();
                    Objects.requireNonNull(generalizedProfile, "Specialization 'doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, ConditionProfile)' cache 'generalizedProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s0_.generalizedProfile_ = generalizedProfile;
                    VarHandle.storeStoreFence();
                    this.managed_cache = s0_;
                    this.state = state = state | 0b1;
                    // The inlined helper singletons are shared by all instances; the per-node
                    // state they need is reached through inliningTarget.
                    return doManaged(tuple, index, value, inliningTarget, INLINED_MANAGED_GENERALIZATION_NODE_, INLINED_MANAGED_SET_ITEM_NODE_, generalizedProfile);
                }
                if (tuple0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) tuple0;
                    // Storage accessor and initializer child are each published after a fence; the
                    // state bit follows both.
                    GetNativeTupleStorage asNativeStorage = this.insert(GetNativeTupleStorageNodeGen.create());
                    Objects.requireNonNull(asNativeStorage, "Specialization 'doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, InitializeNativeItemScalarNode)' cache 'asNativeStorage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_asNativeStorage_ = asNativeStorage;
                    InitializeNativeItemScalarNode setItemNode = this.insert(InitializeNativeItemScalarNodeGen.create());
                    Objects.requireNonNull(setItemNode, "Specialization 'doNative(PythonAbstractNativeObject, long, Object, GetNativeTupleStorage, InitializeNativeItemScalarNode)' cache 'setItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_setItemNode_ = setItemNode;
                    this.state = state = state | 0b10;
                    return doNative(tuple, index, value, asNativeStorage, setItemNode);
                }
            }
            // Any other argument combination activates fallback, which then stays active alongside
            // the typed cases.
            this.state = state = state | 0b100;
            return fallback(tuple0, index0, value);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0) {
                // state has no inlined bits here, so the single-bit test covers the whole field.
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static _PyTuple_SET_ITEM create() {
            return new _PyTuple_SET_ITEMNodeGen();
        }

        @GeneratedBy(PythonCextTupleBuiltins._PyTuple_SET_ITEM.class)
        @DenyReplace
        private static final class ManagedData extends Node implements SpecializationDataNode {

            /**
             * Integers split among the inlined helpers by the updaters in the enclosing class; 0
             * means those helpers have not yet specialized.
             */
            @CompilationFinal @UnsafeAccessedField private int managed_state_0_;
            @CompilationFinal @UnsafeAccessedField private int managed_state_1_;
            @CompilationFinal @UnsafeAccessedField private Object managed_generalizationNode__field2_;
            @CompilationFinal @UnsafeAccessedField private Object managed_generalizationNode__field3_;
            @CompilationFinal @UnsafeAccessedField private Object managed_generalizationNode__field4_;
            @Child @UnsafeAccessedField private Node managed_setItemNode__field1_;
            @Child @UnsafeAccessedField private Node managed_setItemNode__field2_;
            /**
             * Package-private and set once in executeAndSpecialize before the data node is
             * published.
             */
            @CompilationFinal ConditionProfile generalizedProfile_;

            ManagedData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Lookup with private access to these fields, used by the enclosing class to build its
             * field handles.
             */
            private static Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }
}
