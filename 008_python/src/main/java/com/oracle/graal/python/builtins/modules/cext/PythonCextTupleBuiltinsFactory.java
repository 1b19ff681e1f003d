/*
 * Backs six tuple operations of the C API layer with self-specializing nodes: creating a tuple,
 * setting an item by replacement or by first initialization, reading an item, taking the size and
 * taking a slice. Each node keeps an int state whose low bits record which cases have already run.
 * execute tests those bits and the argument types, then calls the matching static method of the
 * parent builtin class. On a miss it drops to the interpreter, where executeAndSpecialize builds
 * the cached children, sets the bit and runs the case. Inlined helper nodes keep their own state
 * in reserved bit ranges of the owner's ints and in named child fields.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PromoteBorrowedValue;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_GetItem;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_GetSlice;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_New;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_SetItem;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.PyTuple_Size;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins._PyTuple_SET_ITEM;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetItemNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.InitializeItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.InitializeNativeItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.ListGeneralizationNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetItemNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetNativeItemScalarNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.lib.PySliceNew;
import com.oracle.graal.python.lib.PySliceNewNodeGen;
import com.oracle.graal.python.lib.PyTupleSizeNode;
import com.oracle.graal.python.lib.PyTupleSizeNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.builtins.TupleNodes.GetNativeTupleStorage;
import com.oracle.graal.python.nodes.builtins.TupleNodesFactory;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds one nested node class per builtin. Within the shown code, each nested class's static
 * create method is the only caller of its private constructor.
 */
@com.oracle.truffle.api.dsl.GeneratedBy(com.oracle.graal.python.builtins.modules.cext.PythonCextTupleBuiltins.class)
public final class PythonCextTupleBuiltinsFactory {

    /**
     * Wraps PyTuple_New.doGeneric, which builds a tuple from a long size using a cached object
     * factory; any argument other than a Long is rejected.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_New.class)
    static final class PyTuple_NewNodeGen extends PyTuple_New {

        /**
         * Bit 0 is set once doGeneric has run and its factory child has been stored; zero means
         * the node has never executed.
         */
        @CompilationFinal private int state_0_;
        /**
         * Created lazily in executeAndSpecialize and then reused by every later call, so the fast
         * path never allocates a factory.
         */
        @Child private PythonObjectFactory factory_;

        private PyTuple_NewNodeGen() {
        }

        @Override
        public Object execute(Object arg0) {
            // The state is read once into a local so that every test in this call sees the same
            // snapshot, even if another thread specializes meanwhile.
            int state = state_0_;
            if (state != 0 /* is-active doGeneric(long, PythonObjectFactory) */ && arg0 instanceof Long) {
                long size = (long) arg0;
                PythonObjectFactory factoryValue = this.factory_;
                // A null factory means specialization has not fully published its child yet, so
                // the call falls through to the slow path instead of passing null to doGeneric.
                if (factoryValue != null) {
                    return PyTuple_New.doGeneric(size, factoryValue);
                }
            }
            // Compiled code assumed the old state; invalidating it before changing the state makes
            // the next compilation see the new specialization bits.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        /**
         * Slow path, only reached from execute after a miss. It either enables doGeneric for a
         * Long size or throws, because this builtin has no fallback case.
         */
        private PTuple executeAndSpecialize(Object arg0) {
            int state = state_0_;
            if (arg0 instanceof Long) {
                long size = (long) arg0;
                // insert adopts the new factory as a child of this node, so it becomes part of the
                // node tree before it is stored in the field.
                PythonObjectFactory factoryValue = this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factoryValue, "Specialization 'doGeneric(long, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the factory's construction writes before the field store, so a
                // thread that reads a non-null factory_ also sees a fully built object.
                VarHandle.storeStoreFence();
                this.factory_ = factoryValue;
                // The bit is set only after the field is stored. A reader that sees bit 0 may
                // still see a null field, and that is why execute checks for null.
                state_0_ = state = state | 0b1 /* add-active doGeneric(long, PythonObjectFactory) */;
                return PyTuple_New.doGeneric(size, factoryValue);
            }
            // The single null in the node array stands for the one argument position, which has no
            // child node to blame.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
        }

        /**
         * Reports UNINITIALIZED until the first Long call and MONOMORPHIC afterwards, since
         * doGeneric is the only case.
         */
        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Every call returns a fresh, unspecialized node. The annotation records that the result
         * is never the default null value.
         */
        @NeverDefault
        public static PyTuple_New create() {
            return new PyTuple_NewNodeGen();
        }

    }

    /**
     * Dispatches PyTuple_SetItem to doManaged for a PTuple or doNative for a native object, both
     * taking a long index. Every other combination of arguments goes to fallback.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_SetItem.class)
    static final class PyTuple_SetItemNodeGen extends PyTuple_SetItem {

        /**
         * Gives the inlined helpers below atomic access to bit ranges of state_0_ without needing
         * fields of their own for state.
         */
        private static final InlineSupport.StateField STATE_0_PyTuple_SetItem_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The condition profile owns bits 3 and 4 of state_0_. Bits 0 to 2 are kept for the three
         * specialization flags, so these ranges must never overlap.
         */
        private static final InlinedConditionProfile INLINED_MANAGED_GENERALIZED_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, PyTuple_SetItemNodeGen.STATE_0_PyTuple_SetItem_UPDATER.subUpdater(3, 2)));
        /**
         * Raise helper for doManaged. It uses bit 5 of state_0_ and stores the raise node it
         * creates lazily in managed_raiseNode__field1_.
         */
        private static final PRaiseNode.Lazy INLINED_MANAGED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, PyTuple_SetItemNodeGen.STATE_0_PyTuple_SetItem_UPDATER.subUpdater(5, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "managed_raiseNode__field1_", Node.class)));
        /**
         * Separate raise helper for doNative, on bit 6 and its own field, so each case's raise
         * node is tracked independently.
         */
        private static final PRaiseNode.Lazy INLINED_NATIVE_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, PyTuple_SetItemNodeGen.STATE_0_PyTuple_SetItem_UPDATER.subUpdater(6, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "native_raiseNode__field1_", Node.class)));

        /**
         * Bits 0, 1 and 2 mark doManaged, doNative and fallback as active. Bits 3 to 6 belong to
         * the inlined profile and raise helpers.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Created on the first PTuple call and reused for every later one.
         */
        @Child private SetItemNode managed_setItemNode_;
        @Child @UnsafeAccessedField private Node managed_raiseNode__field1_;
        /**
         * Both native children are filled together when doNative is first enabled. The fast path
         * requires both to be non-null.
         */
        @Child private GetNativeTupleStorage native_asNativeStorage_;
        @Child private SetNativeItemScalarNode native_setItemNode_;
        @Child @UnsafeAccessedField private Node native_raiseNode__field1_;

        private PyTuple_SetItemNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1, Object arg2) {
            int state = state_0_;
            if ((state & 0b111) != 0 /* is-active doManaged(PTuple, long, Object, Node, SetItemNode, InlinedConditionProfile, Lazy), doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy), fallback(Object, Object, Object) */) {
                // The 0b11 test skips the Long check entirely when only fallback is active, since
                // fallback does not need an unboxed index.
                if ((state & 0b11) != 0 /* is-active doManaged(PTuple, long, Object, Node, SetItemNode, InlinedConditionProfile, Lazy), doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy) */ && arg1 instanceof Long) {
                    long index = (long) arg1;
                    if ((state & 0b1) != 0 /* is-active doManaged(PTuple, long, Object, Node, SetItemNode, InlinedConditionProfile, Lazy) */ && arg0 instanceof PTuple) {
                        PTuple tuple = (PTuple) arg0;
                        SetItemNode setItemNodeValue = this.managed_setItemNode_;
                        if (setItemNodeValue != null) {
                            // this is passed as the inline context node, because the inlined
                            // profile and raise helpers read their state and fields from this
                            // object.
                            return PyTuple_SetItem.doManaged(tuple, index, arg2, this, setItemNodeValue, INLINED_MANAGED_GENERALIZED_PROFILE_, INLINED_MANAGED_RAISE_NODE_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy) */ && arg0 instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) arg0;
                        GetNativeTupleStorage asNativeStorageValue = this.native_asNativeStorage_;
                        if (asNativeStorageValue != null) {
                            SetNativeItemScalarNode setItemNodeValue = this.native_setItemNode_;
                            if (setItemNodeValue != null) {
                                return PyTuple_SetItem.doNative(tuple, index, arg2, this, asNativeStorageValue, setItemNodeValue, INLINED_NATIVE_RAISE_NODE_);
                            }
                        }
                    }
                }
                // fallbackGuard_ stops fallback from taking arguments that a not-yet-enabled
                // specialization could handle, so those calls reach executeAndSpecialize instead.
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state, arg0, arg1, arg2)) {
                    return fallback(arg0, arg1, arg2);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        /**
         * Cases are tried in declaration order: PTuple with a Long index first, then a native
         * object, and fallback last. Example: (PTuple, 2L, x) on a fresh node sets bit 0b1 and
         * calls doManaged.
         */
        private Object executeAndSpecialize(Object arg0, Object arg1, Object arg2) {
            int state = state_0_;
            if (arg1 instanceof Long) {
                long index = (long) arg1;
                // thisNode_ stays null until the PTuple branch is chosen. It then becomes this and
                // is passed as the inline context.
                Node thisNode_ = null;
                if (arg0 instanceof PTuple) {
                    PTuple tuple = (PTuple) arg0;
                    thisNode_ = this;
                    // The set-item child comes from PyTuple_SetItem.createSetItem, and the null
                    // check that follows makes an unexpected null fail at once.
                    SetItemNode setItemNodeValue = this.insert((PyTuple_SetItem.createSetItem()));
                    Objects.requireNonNull(setItemNodeValue, "Specialization 'doManaged(PTuple, long, Object, Node, SetItemNode, InlinedConditionProfile, Lazy)' cache 'setItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.managed_setItemNode_ = setItemNodeValue;
                    state_0_ = state = state | 0b1 /* add-active doManaged(PTuple, long, Object, Node, SetItemNode, InlinedConditionProfile, Lazy) */;
                    return PyTuple_SetItem.doManaged(tuple, index, arg2, thisNode_, setItemNodeValue, INLINED_MANAGED_GENERALIZED_PROFILE_, INLINED_MANAGED_RAISE_NODE_);
                }
                Node thisNode1_ = null;
                if (arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) arg0;
                    thisNode1_ = this;
                    // The storage accessor and the scalar setter are inserted and published one
                    // after the other, each behind its own fence, before bit 0b10 is set.
                    GetNativeTupleStorage asNativeStorageValue = this.insert((TupleNodesFactory.GetNativeTupleStorageNodeGen.create()));
                    Objects.requireNonNull(asNativeStorageValue, "Specialization 'doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy)' cache 'asNativeStorage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_asNativeStorage_ = asNativeStorageValue;
                    SetNativeItemScalarNode setItemNodeValue = this.insert((SequenceStorageNodesFactory.SetNativeItemScalarNodeGen.create()));
                    Objects.requireNonNull(setItemNodeValue, "Specialization 'doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy)' cache 'setItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_setItemNode_ = setItemNodeValue;
                    state_0_ = state = state | 0b10 /* add-active doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy) */;
                    return PyTuple_SetItem.doNative(tuple, index, arg2, thisNode1_, asNativeStorageValue, setItemNodeValue, INLINED_NATIVE_RAISE_NODE_);
                }
            }
            // Reached when the index is not a Long or the receiver is neither tuple kind, for
            // example (PTuple, "1", x). Fallback is then recorded as active.
            state_0_ = state = state | 0b100 /* add-active fallback(Object, Object, Object) */;
            return fallback(arg0, arg1, arg2);
        }

        /**
         * The expression x & (x - 1) clears the lowest set bit, so it is zero only when exactly
         * one case is active. Example: 0b010 gives MONOMORPHIC, while 0b101 & 0b100 = 0b100 gives
         * POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b111) == 0 /* is-not-active doManaged(PTuple, long, Object, Node, SetItemNode, InlinedConditionProfile, Lazy), doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy), fallback(Object, Object, Object) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if (((state & 0b111) & ((state & 0b111) - 1)) == 0 /* is-single-active doManaged(PTuple, long, Object, Node, SetItemNode, InlinedConditionProfile, Lazy), doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy), fallback(Object, Object, Object) */) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns false when a Long-indexed PTuple or native receiver arrives but its case is not
         * yet active. Example: with state 0b100, the call (PTuple, 1L, x) fails the guard and goes
         * to specialize, giving state 0b101.
         */
        private boolean fallbackGuard_(int state, Object arg0, Object arg1, Object arg2) {
            if (arg1 instanceof Long) {
                if (((state & 0b1) == 0 /* is-not-active doManaged(PTuple, long, Object, Node, SetItemNode, InlinedConditionProfile, Lazy) */) && (arg0 instanceof PTuple)) {
                    return false;
                }
                if (((state & 0b10) == 0 /* is-not-active doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, SetNativeItemScalarNode, Lazy) */) && (arg0 instanceof PythonAbstractNativeObject)) {
                    return false;
                }
            }
            // remaining combinations must be handled by fallback
            return true;
        }

        /**
         * Every call returns a new node whose state is zero.
         */
        @NeverDefault
        public static PyTuple_SetItem create() {
            return new PyTuple_SetItemNodeGen();
        }

    }

    /**
     * Same dispatch as PyTuple_SetItemNodeGen, but it writes through initializing setters. The
     * managed case's inlined helpers keep their state in a separate ManagedData child instead of
     * in this node.
     */
    @GeneratedBy(PythonCextTupleBuiltins._PyTuple_SET_ITEM.class)
    static final class _PyTuple_SET_ITEMNodeGen extends _PyTuple_SET_ITEM {

        /**
         * These two updaters target fields of ManagedData, reached through its lookup_, so the
         * helpers built on them must always receive the ManagedData instance as their context
         * node.
         */
        private static final InlineSupport.StateField MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_0_UPDATER = InlineSupport.StateField.create(ManagedData.lookup_(), "managed_state_0_");
        private static final InlineSupport.StateField MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_1_UPDATER = InlineSupport.StateField.create(ManagedData.lookup_(), "managed_state_1_");
        /**
         * Covers this node's own state_0_. Only the three case bits and the native raise helper's
         * bit 3 live here.
         */
        private static final InlineSupport.StateField STATE_0__PyTuple_SET_ITEM_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The managed profile uses bits 24 and 25 of managed_state_0_, just above the
         * generalization node's 0 to 23.
         */
        private static final InlinedConditionProfile INLINED_MANAGED_GENERALIZED_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, _PyTuple_SET_ITEMNodeGen.MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_0_UPDATER.subUpdater(24, 2)));
        private static final PRaiseNode.Lazy INLINED_MANAGED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, _PyTuple_SET_ITEMNodeGen.MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_0_UPDATER.subUpdater(26, 1), InlineSupport.ReferenceField.create(ManagedData.lookup_(), "managed_raiseNode__field1_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_NATIVE_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, _PyTuple_SET_ITEMNodeGen.STATE_0__PyTuple_SET_ITEM_UPDATER.subUpdater(3, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "native_raiseNode__field1_", Node.class)));
        /**
         * The generalization node takes two bit ranges of managed_state_0_, bits 0 to 21 and bits
         * 22 to 23, plus three Object fields in ManagedData for its cached values.
         */
        private static final ListGeneralizationNode INLINED_MANAGED_GENERALIZATION_NODE_ = SequenceStorageNodesFactory.ListGeneralizationNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.ListGeneralizationNode.class, _PyTuple_SET_ITEMNodeGen.MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_0_UPDATER.subUpdater(0, 22), _PyTuple_SET_ITEMNodeGen.MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_0_UPDATER.subUpdater(22, 2), InlineSupport.ReferenceField.create(ManagedData.lookup_(), "managed_generalizationNode__field2_", Object.class), InlineSupport.ReferenceField.create(ManagedData.lookup_(), "managed_generalizationNode__field3_", Object.class), InlineSupport.ReferenceField.create(ManagedData.lookup_(), "managed_generalizationNode__field4_", Object.class)));
        /**
         * The initializing scalar setter takes bits 0 to 14 of managed_state_1_ and two child
         * fields. It is the only user of that int.
         */
        private static final InitializeItemScalarNode INLINED_MANAGED_SET_ITEM_NODE_ = SequenceStorageNodesFactory.InitializeItemScalarNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.InitializeItemScalarNode.class, _PyTuple_SET_ITEMNodeGen.MANAGED___PY_TUPLE__S_E_T__I_T_E_M_MANAGED_STATE_1_UPDATER.subUpdater(0, 15), InlineSupport.ReferenceField.create(ManagedData.lookup_(), "managed_setItemNode__field1_", Node.class), InlineSupport.ReferenceField.create(ManagedData.lookup_(), "managed_setItemNode__field2_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Holds all state of the managed case. A non-null value is required, together with bit
         * 0b1, before doManaged runs on the fast path.
         */
        @Child private ManagedData managed_cache;
        @Child private GetNativeTupleStorage native_asNativeStorage_;
        @Child private InitializeNativeItemScalarNode native_setItemNode_;
        @Child @UnsafeAccessedField private Node native_raiseNode__field1_;

        private _PyTuple_SET_ITEMNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1, Object arg2) {
            int state = state_0_;
            if ((state & 0b111) != 0 /* is-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, InlinedConditionProfile, Lazy), doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy), fallback(Object, Object, Object) */) {
                if ((state & 0b11) != 0 /* is-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, InlinedConditionProfile, Lazy), doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy) */ && arg1 instanceof Long) {
                    long index = (long) arg1;
                    if ((state & 0b1) != 0 /* is-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, InlinedConditionProfile, Lazy) */ && arg0 instanceof PTuple) {
                        PTuple tuple = (PTuple) arg0;
                        ManagedData cacheValue = this.managed_cache;
                        if (cacheValue != null) {
                            // cacheValue, not this, is the context node here, because the four
                            // inlined managed helpers read and write their fields on ManagedData.
                            return _PyTuple_SET_ITEM.doManaged(tuple, index, arg2, cacheValue, INLINED_MANAGED_GENERALIZATION_NODE_, INLINED_MANAGED_SET_ITEM_NODE_, INLINED_MANAGED_GENERALIZED_PROFILE_, INLINED_MANAGED_RAISE_NODE_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy) */ && arg0 instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) arg0;
                        GetNativeTupleStorage asNativeStorageValue = this.native_asNativeStorage_;
                        if (asNativeStorageValue != null) {
                            InitializeNativeItemScalarNode setItemNodeValue = this.native_setItemNode_;
                            if (setItemNodeValue != null) {
                                // The native case still uses this as its context node, since its
                                // raise helper's state is in this node's state_0_.
                                return _PyTuple_SET_ITEM.doNative(tuple, index, arg2, this, asNativeStorageValue, setItemNodeValue, INLINED_NATIVE_RAISE_NODE_);
                            }
                        }
                    }
                }
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state, arg0, arg1, arg2)) {
                    return fallback(arg0, arg1, arg2);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        private Object executeAndSpecialize(Object arg0, Object arg1, Object arg2) {
            int state = state_0_;
            if (arg1 instanceof Long) {
                long index = (long) arg1;
                Node thisNode_ = null;
                if (arg0 instanceof PTuple) {
                    PTuple tuple = (PTuple) arg0;
                    // A new ManagedData cannot be null, so no null check follows. Inserting it
                    // adopts it into the tree so that its child fields become part of this node's
                    // subtree.
                    ManagedData cacheValue = (ManagedData) insert((new ManagedData()));
                    // The context node for the first doManaged call is the new ManagedData, which
                    // matches the one the fast path passes on later calls.
                    thisNode_ = cacheValue;
                    VarHandle.storeStoreFence();
                    this.managed_cache = cacheValue;
                    state_0_ = state = state | 0b1 /* add-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, InlinedConditionProfile, Lazy) */;
                    return _PyTuple_SET_ITEM.doManaged(tuple, index, arg2, thisNode_, INLINED_MANAGED_GENERALIZATION_NODE_, INLINED_MANAGED_SET_ITEM_NODE_, INLINED_MANAGED_GENERALIZED_PROFILE_, INLINED_MANAGED_RAISE_NODE_);
                }
                Node thisNode1_ = null;
                if (arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) arg0;
                    thisNode1_ = this;
                    GetNativeTupleStorage asNativeStorageValue = this.insert((TupleNodesFactory.GetNativeTupleStorageNodeGen.create()));
                    Objects.requireNonNull(asNativeStorageValue, "Specialization 'doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy)' cache 'asNativeStorage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_asNativeStorage_ = asNativeStorageValue;
                    // Unlike PyTuple_SetItemNodeGen, the native case uses an initializing setter
                    // rather than a replacing one.
                    InitializeNativeItemScalarNode setItemNodeValue = this.insert((SequenceStorageNodesFactory.InitializeNativeItemScalarNodeGen.create()));
                    Objects.requireNonNull(setItemNodeValue, "Specialization 'doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy)' cache 'setItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_setItemNode_ = setItemNodeValue;
                    state_0_ = state = state | 0b10 /* add-active doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy) */;
                    return _PyTuple_SET_ITEM.doNative(tuple, index, arg2, thisNode1_, asNativeStorageValue, setItemNodeValue, INLINED_NATIVE_RAISE_NODE_);
                }
            }
            // Example: a call with a non-Long index, or with a receiver of neither tuple kind,
            // lands here and enables fallback.
            state_0_ = state = state | 0b100 /* add-active fallback(Object, Object, Object) */;
            return fallback(arg0, arg1, arg2);
        }

        /**
         * Computes the cost from the three case bits using the same single-bit test as
         * PyTuple_SetItemNodeGen.
         */
        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b111) == 0 /* is-not-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, InlinedConditionProfile, Lazy), doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy), fallback(Object, Object, Object) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if (((state & 0b111) & ((state & 0b111) - 1)) == 0 /* is-single-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, InlinedConditionProfile, Lazy), doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy), fallback(Object, Object, Object) */) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Mirrors the guard in PyTuple_SetItemNodeGen. A Long-indexed call whose matching case is
         * still inactive must not be sent to fallback.
         */
        private boolean fallbackGuard_(int state, Object arg0, Object arg1, Object arg2) {
            if (arg1 instanceof Long) {
                if (((state & 0b1) == 0 /* is-not-active doManaged(PTuple, long, Object, Node, ListGeneralizationNode, InitializeItemScalarNode, InlinedConditionProfile, Lazy) */) && (arg0 instanceof PTuple)) {
                    return false;
                }
                if (((state & 0b10) == 0 /* is-not-active doNative(PythonAbstractNativeObject, long, Object, Node, GetNativeTupleStorage, InitializeNativeItemScalarNode, Lazy) */) && (arg0 instanceof PythonAbstractNativeObject)) {
                    return false;
                }
            }
            // remaining combinations must be handled by fallback
            return true;
        }

        /**
         * Returns a new node with no ManagedData attached. ManagedData appears only on the first
         * PTuple call.
         */
        @NeverDefault
        public static _PyTuple_SET_ITEM create() {
            return new _PyTuple_SET_ITEMNodeGen();
        }

        /**
         * A plain container node for the managed case's state. Replacement is denied so the
         * inlined helpers always find the same object whose fields they update.
         */
        @GeneratedBy(PythonCextTupleBuiltins._PyTuple_SET_ITEM.class)
        @DenyReplace
        private static final class ManagedData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0 to 23 belong to the generalization node, 24 and 25 to the profile, and 26 to
             * the raise helper.
             */
            @CompilationFinal @UnsafeAccessedField private int managed_state_0_;
            /**
             * Bits 0 to 14 belong to the initializing scalar setter.
             */
            @CompilationFinal @UnsafeAccessedField private int managed_state_1_;
            @CompilationFinal @UnsafeAccessedField private Object managed_generalizationNode__field2_;
            @CompilationFinal @UnsafeAccessedField private Object managed_generalizationNode__field3_;
            @CompilationFinal @UnsafeAccessedField private Object managed_generalizationNode__field4_;
            @Child @UnsafeAccessedField private Node managed_setItemNode__field1_;
            @Child @UnsafeAccessedField private Node managed_setItemNode__field2_;
            @Child @UnsafeAccessedField private Node managed_raiseNode__field1_;

            ManagedData() {
            }

            /**
             * Reports NONE because it only stores data and adds no dispatch cost of its own.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the outer class's static initializers a lookup that can reach this class's
             * private fields by name.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

    }

    /**
     * Dispatches PyTuple_GetItem to doPTuple or doNative with a long index. The promote, set, get
     * and raise helpers are single inlined instances shared by both cases, so their state is
     * shared as well.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_GetItem.class)
    public static final class PyTuple_GetItemNodeGen extends PyTuple_GetItem {

        /**
         * Two updaters cover the same state_0_ field. Both address disjoint bit ranges of one int,
         * so they can coexist.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final InlineSupport.StateField STATE_0_PyTuple_GetItem_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The promote helper uses bits 3 to 7 of state_0_, just above the three case bits.
         */
        private static final PromoteBorrowedValue INLINED_PROMOTE = PythonCextBuiltinsFactory.PromoteBorrowedValueNodeGen.inline(InlineSupport.InlineTarget.create(PromoteBorrowedValue.class, PyTuple_GetItemNodeGen.STATE_0_UPDATER.subUpdater(3, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "promote_field1_", Node.class)));
        /**
         * Used only by doPTuple. It fills bits 8 to 29 and 30 to 31 of state_0_, so all 32 bits of
         * that int are now taken.
         */
        private static final ListGeneralizationNode INLINED_P_TUPLE_GENERALIZATION_NODE_ = SequenceStorageNodesFactory.ListGeneralizationNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.ListGeneralizationNode.class, PyTuple_GetItemNodeGen.STATE_0_PyTuple_GetItem_UPDATER.subUpdater(8, 22), PyTuple_GetItemNodeGen.STATE_0_PyTuple_GetItem_UPDATER.subUpdater(30, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pTuple_generalizationNode__field2_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pTuple_generalizationNode__field3_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pTuple_generalizationNode__field4_", Object.class)));
        /**
         * The scalar setter takes bits 0 to 14 of state_1_, the getter bits 15 to 22, and the
         * raise helper bit 23.
         */
        private static final SetItemScalarNode INLINED_SET_ITEM_NODE = SequenceStorageNodesFactory.SetItemScalarNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.SetItemScalarNode.class, PyTuple_GetItemNodeGen.STATE_1_UPDATER.subUpdater(0, 15), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItemNode_field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItemNode_field2_", Node.class)));
        private static final GetItemScalarNode INLINED_GET_ITEM_NODE = SequenceStorageNodesFactory.GetItemScalarNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetItemScalarNode.class, PyTuple_GetItemNodeGen.STATE_1_UPDATER.subUpdater(15, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode_field1_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, PyTuple_GetItemNodeGen.STATE_1_UPDATER.subUpdater(23, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode_field1_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @CompilationFinal @UnsafeAccessedField private int state_1_;
        @Child @UnsafeAccessedField private Node promote_field1_;
        @Child @UnsafeAccessedField private Node setItemNode_field1_;
        @Child @UnsafeAccessedField private Node setItemNode_field2_;
        @Child @UnsafeAccessedField private Node getItemNode_field1_;
        @Child @UnsafeAccessedField private Node raiseNode_field1_;
        @CompilationFinal @UnsafeAccessedField private Object pTuple_generalizationNode__field2_;
        @CompilationFinal @UnsafeAccessedField private Object pTuple_generalizationNode__field3_;
        @CompilationFinal @UnsafeAccessedField private Object pTuple_generalizationNode__field4_;
        /**
         * The only cached child that is not inlined. Only doNative needs it, so doPTuple can run
         * with just its state bit set.
         */
        @Child private GetNativeTupleStorage native_asNativeStorage_;

        private PyTuple_GetItemNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1) {
            int state = state_0_;
            if ((state & 0b111) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode, Lazy), doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode, Lazy), fallback(Object, Object) */) {
                if ((state & 0b11) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode, Lazy), doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode, Lazy) */ && arg1 instanceof Long) {
                    long index = (long) arg1;
                    // No cached field is checked before doPTuple, because all of its helpers are
                    // static inlined instances that are always present.
                    if ((state & 0b1) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode, Lazy) */ && arg0 instanceof PTuple) {
                        PTuple tuple = (PTuple) arg0;
                        return PyTuple_GetItem.doPTuple(tuple, index, this, INLINED_PROMOTE, INLINED_P_TUPLE_GENERALIZATION_NODE_, INLINED_SET_ITEM_NODE, INLINED_GET_ITEM_NODE, INLINED_RAISE_NODE);
                    }
                    if ((state & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode, Lazy) */ && arg0 instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) arg0;
                        GetNativeTupleStorage asNativeStorageValue = this.native_asNativeStorage_;
                        if (asNativeStorageValue != null) {
                            return PyTuple_GetItem.doNative(tuple, index, this, asNativeStorageValue, INLINED_PROMOTE, INLINED_SET_ITEM_NODE, INLINED_GET_ITEM_NODE, INLINED_RAISE_NODE);
                        }
                    }
                }
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, arg0, arg1)) {
                    return fallback(arg0, arg1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        /**
         * Typed entry for callers that already hold a PTuple and an unboxed long. Only the
         * doPTuple and fallback bits (0b101) are tested here; doNative's bit is never consulted on
         * this path.
         */
        @Override
        public Object execute(PTuple arg0, long arg1) {
            int state = state_0_;
            if ((state & 0b101) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode, Lazy), fallback(Object, Object) */) {
                if ((state & 0b1) != 0 /* is-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode, Lazy) */) {
                    return PyTuple_GetItem.doPTuple(arg0, arg1, this, INLINED_PROMOTE, INLINED_P_TUPLE_GENERALIZATION_NODE_, INLINED_SET_ITEM_NODE, INLINED_GET_ITEM_NODE, INLINED_RAISE_NODE);
                }
                // arg1 is boxed to a Long for the guard, so with doPTuple inactive the guard
                // returns false and the call goes on to specialize.
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state, arg0, arg1)) {
                    return fallback(arg0, arg1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Boxing arg1 again means executeAndSpecialize's Long test succeeds and doPTuple gets
            // enabled.
            return executeAndSpecialize(arg0, arg1);
        }

        private Object executeAndSpecialize(Object arg0, Object arg1) {
            int state = state_0_;
            if (arg1 instanceof Long) {
                long index = (long) arg1;
                Node thisNode_ = null;
                if (arg0 instanceof PTuple) {
                    PTuple tuple = (PTuple) arg0;
                    thisNode_ = this;
                    // Only the state bit is set before the first call, because doPTuple has no
                    // non-inlined cache to create.
                    state_0_ = state = state | 0b1 /* add-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode, Lazy) */;
                    return PyTuple_GetItem.doPTuple(tuple, index, thisNode_, INLINED_PROMOTE, INLINED_P_TUPLE_GENERALIZATION_NODE_, INLINED_SET_ITEM_NODE, INLINED_GET_ITEM_NODE, INLINED_RAISE_NODE);
                }
                Node thisNode1_ = null;
                if (arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) arg0;
                    thisNode1_ = this;
                    // The storage accessor is inserted and published behind a fence before bit
                    // 0b10 is set, which keeps the fast path's null check meaningful.
                    GetNativeTupleStorage asNativeStorageValue = this.insert((TupleNodesFactory.GetNativeTupleStorageNodeGen.create()));
                    Objects.requireNonNull(asNativeStorageValue, "Specialization 'doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode, Lazy)' cache 'asNativeStorage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.native_asNativeStorage_ = asNativeStorageValue;
                    state_0_ = state = state | 0b10 /* add-active doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode, Lazy) */;
                    return PyTuple_GetItem.doNative(tuple, index, thisNode1_, asNativeStorageValue, INLINED_PROMOTE, INLINED_SET_ITEM_NODE, INLINED_GET_ITEM_NODE, INLINED_RAISE_NODE);
                }
            }
            // Example: the call (PTuple, "0") has no Long index, so fallback is enabled and takes
            // it.
            state_0_ = state = state | 0b100 /* add-active fallback(Object, Object) */;
            return fallback(arg0, arg1);
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b111) == 0 /* is-not-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode, Lazy), doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode, Lazy), fallback(Object, Object) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                // Integer.bitCount counts the active cases directly. Example: state with low bits
                // 0b011 counts 2, so the result is POLYMORPHIC.
                int count = 0;
                count += Integer.bitCount(state & 0b111);
                if (count == 1) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns false for Long-indexed PTuple or native receivers whose case is still inactive,
         * so those calls are specialized rather than sent to fallback.
         */
        private boolean fallbackGuard_(int state, Object arg0, Object arg1) {
            if (arg1 instanceof Long) {
                if (((state & 0b1) == 0 /* is-not-active doPTuple(PTuple, long, Node, PromoteBorrowedValue, ListGeneralizationNode, SetItemScalarNode, GetItemScalarNode, Lazy) */) && (arg0 instanceof PTuple)) {
                    return false;
                }
                if (((state & 0b10) == 0 /* is-not-active doNative(PythonAbstractNativeObject, long, Node, GetNativeTupleStorage, PromoteBorrowedValue, SetItemScalarNode, GetItemScalarNode, Lazy) */) && (arg0 instanceof PythonAbstractNativeObject)) {
                    return false;
                }
            }
            // remaining combinations must be handled by fallback
            return true;
        }

        /**
         * Returns a fresh node. This class and its create method are public, unlike the other
         * nested classes.
         */
        @NeverDefault
        public static PyTuple_GetItem create() {
            return new PyTuple_GetItemNodeGen();
        }

    }

    /**
     * Sends every argument straight to PyTuple_Size.size with an inlined size node. This node has
     * no case bits of its own to test.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_Size.class)
    static final class PyTuple_SizeNodeGen extends PyTuple_Size {

        private static final InlineSupport.StateField STATE_0_PyTuple_Size_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The size helper owns bits 0 to 2 of state_0_ and two child fields. Nothing else in this
         * class writes that state.
         */
        private static final PyTupleSizeNode INLINED_PY_TUPLE_SIZE_NODE_ = PyTupleSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyTupleSizeNode.class, PyTuple_SizeNodeGen.STATE_0_PyTuple_Size_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTupleSizeNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTupleSizeNode__field2_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private Node pyTupleSizeNode__field1_;
        @Child @UnsafeAccessedField private Node pyTupleSizeNode__field2_;

        private PyTuple_SizeNodeGen() {
        }

        /**
         * There is no slow path here: type handling is left entirely to size and the inlined size
         * node.
         */
        @Override
        public Object execute(Object arg0) {
            return PyTuple_Size.size(arg0, this, INLINED_PY_TUPLE_SIZE_NODE_);
        }

        /**
         * Always reports MONOMORPHIC, because there is only one path and no state to inspect.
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
     * Dispatches PyTuple_GetSlice to getSlice for a PTuple or doNative for a native object. The
     * bounds arg1 and arg2 are passed through untyped, and other receivers go to fallback.
     */
    @GeneratedBy(PythonCextTupleBuiltins.PyTuple_GetSlice.class)
    static final class PyTuple_GetSliceNodeGen extends PyTuple_GetSlice {

        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The slice builder uses bits 3 to 7 of state_0_, with bits 0 to 2 kept for the three case
         * flags.
         */
        private static final PySliceNew INLINED_NEW_SLICE = PySliceNewNodeGen.inline(InlineSupport.InlineTarget.create(PySliceNew.class, PyTuple_GetSliceNodeGen.STATE_0_UPDATER.subUpdater(3, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newSlice_field1_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Shared cache used by both getSlice and doNative. Whichever case runs first creates it,
         * and the other case reuses it.
         */
        @Child private GetItemNode getItem;
        @Child @UnsafeAccessedField private Node newSlice_field1_;
        /**
         * Filled only when doNative is enabled. The native fast path needs both this field and
         * getItem to be non-null.
         */
        @Child private GetNativeTupleStorage native_asNativeStorage_;

        private PyTuple_GetSliceNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1, Object arg2) {
            int state = state_0_;
            if ((state & 0b111) != 0 /* is-active getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew), doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage), fallback(Object, Object, Object) */) {
                if ((state & 0b1) != 0 /* is-active getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew) */ && arg0 instanceof PTuple) {
                    PTuple tuple = (PTuple) arg0;
                    GetItemNode getItemNodeValue = this.getItem;
                    if (getItemNodeValue != null) {
                        return PyTuple_GetSlice.getSlice(tuple, arg1, arg2, this, getItemNodeValue, INLINED_NEW_SLICE);
                    }
                }
                if ((state & 0b10) != 0 /* is-active doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage) */ && arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) arg0;
                    GetItemNode getItemNodeValue = this.getItem;
                    if (getItemNodeValue != null) {
                        GetNativeTupleStorage asNativeStorageValue = this.native_asNativeStorage_;
                        if (asNativeStorageValue != null) {
                            return PyTuple_GetSlice.doNative(tuple, arg1, arg2, this, getItemNodeValue, INLINED_NEW_SLICE, asNativeStorageValue);
                        }
                    }
                }
                if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state, arg0, arg1, arg2)) {
                    return fallback(arg0, arg1, arg2);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        private Object executeAndSpecialize(Object arg0, Object arg1, Object arg2) {
            int state = state_0_;
            Node thisNode_ = null;
            // Unlike the other nodes, no index type is checked, because neither case restricts
            // arg1 or arg2.
            if (arg0 instanceof PTuple) {
                PTuple tuple = (PTuple) arg0;
                thisNode_ = this;
                GetItemNode getItemNodeValue = this.getItem;
                // The existing shared getItem is reused if the other case already created it. A
                // new one is built only when the field is still null.
                if (getItemNodeValue == null) {
                    getItemNodeValue = this.insert((SequenceStorageNodes.GetItemNode.createForTuple()));
                    // Null marks the shared cache as not yet created, so an initializer that
                    // returns null is treated as an error rather than stored.
                    if (getItemNodeValue == null) {
                        throw new IllegalStateException("Specialization 'getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew)' contains a shared cache with name 'getItemNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The field is stored only when it is still empty, so a getItem already published
                // by the other case is never overwritten.
                if (this.getItem == null) {
                    VarHandle.storeStoreFence();
                    this.getItem = getItemNodeValue;
                }
                state_0_ = state = state | 0b1 /* add-active getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew) */;
                return PyTuple_GetSlice.getSlice(tuple, arg1, arg2, thisNode_, getItemNodeValue, INLINED_NEW_SLICE);
            }
            Node thisNode1_ = null;
            if (arg0 instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject tuple = (PythonAbstractNativeObject) arg0;
                thisNode1_ = this;
                GetItemNode getItemNodeValue = this.getItem;
                if (getItemNodeValue == null) {
                    getItemNodeValue = this.insert((SequenceStorageNodes.GetItemNode.createForTuple()));
                    if (getItemNodeValue == null) {
                        throw new IllegalStateException("Specialization 'doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage)' contains a shared cache with name 'getItemNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.getItem == null) {
                    VarHandle.storeStoreFence();
                    this.getItem = getItemNodeValue;
                }
                // Each enabling of doNative builds a new storage accessor, while getItem above
                // comes from the shared cache.
                GetNativeTupleStorage asNativeStorageValue = this.insert((TupleNodesFactory.GetNativeTupleStorageNodeGen.create()));
                Objects.requireNonNull(asNativeStorageValue, "Specialization 'doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage)' cache 'asNativeStorage' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.native_asNativeStorage_ = asNativeStorageValue;
                state_0_ = state = state | 0b10 /* add-active doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage) */;
                return PyTuple_GetSlice.doNative(tuple, arg1, arg2, thisNode1_, getItemNodeValue, INLINED_NEW_SLICE, asNativeStorageValue);
            }
            // Reached only when arg0 is neither a PTuple nor a PythonAbstractNativeObject,
            // whatever the bounds are.
            state_0_ = state = state | 0b100 /* add-active fallback(Object, Object, Object) */;
            return fallback(arg0, arg1, arg2);
        }

        /**
         * Applies the same x & (x - 1) single-bit test to the three case bits.
         */
        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b111) == 0 /* is-not-active getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew), doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage), fallback(Object, Object, Object) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if (((state & 0b111) & ((state & 0b111) - 1)) == 0 /* is-single-active getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew), doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage), fallback(Object, Object, Object) */) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * There is no Long test here, since the cases depend only on arg0. Example: with state
         * 0b100, a PTuple receiver makes the guard false, so the call specializes into getSlice.
         */
        private boolean fallbackGuard_(int state, Object arg0, Object arg1, Object arg2) {
            if (((state & 0b1) == 0 /* is-not-active getSlice(PTuple, Object, Object, Node, GetItemNode, PySliceNew) */) && (arg0 instanceof PTuple)) {
                return false;
            }
            if (((state & 0b10) == 0 /* is-not-active doNative(PythonAbstractNativeObject, Object, Object, Node, GetItemNode, PySliceNew, GetNativeTupleStorage) */) && (arg0 instanceof PythonAbstractNativeObject)) {
                return false;
            }
            // remaining combinations must be handled by fallback
            return true;
        }

        /**
         * Returns a new node with an empty shared getItem cache.
         */
        @NeverDefault
        public static PyTuple_GetSlice create() {
            return new PyTuple_GetSliceNodeGen();
        }

    }
}
