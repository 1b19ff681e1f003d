/*
 * Performs Python item access, container[key], as a self-specializing Truffle node. Lists, tuples
 * and dicts whose type cannot override item access get a fast path each, and a generic path
 * handles every other container through the GetItem special method slot and a lazily built
 * class-item helper. The bitset state_0_ records the active paths. execute tries them in order,
 * and on any miss it leaves compiled code while executeAndSpecialize installs the first path whose
 * guard accepts the arguments. Installing the generic path clears the three typed caches, and they
 * are not offered again. The same logic exists as a cached node, a stateless shared uncached node,
 * and an inlined form that keeps its state in fields of a host node.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.dict.DictBuiltins;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.list.ListBuiltins;
import com.oracle.graal.python.builtins.objects.list.ListBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodSlotNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Cached form: state_0_ and the child fields hold the specialization caches for one call site, and
 * instances come only from create().
 */
@GeneratedBy(PyObjectGetItem.class)
public final class PyObjectGetItemNodeGen extends PyObjectGetItem {

    /**
     * Updater over GenericData.generic_state_0_. The two inlined helpers below carve their own bit
     * ranges from that one int, so each GenericData instance carries the state of both.
     */
    private static final InlineSupport.StateField GENERIC__PY_OBJECT_GET_ITEM_GENERIC_STATE_0_UPDATER = InlineSupport.StateField.create(GenericData.lookup_(), "generic_state_0_");
    /**
     * A single shared GetClassNode using bits 0 to 16 of the GenericData state plus one child
     * reference. It keeps no per-instance fields itself, so doGeneric must receive a GenericData
     * instance as its node, which execute does by passing s4_.
     */
    private static final GetClassNode INLINED_GENERIC_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GENERIC__PY_OBJECT_GET_ITEM_GENERIC_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_getClassNode__field1_", Node.class)));
    /**
     * Lazy raise helper on bit 17 of the same int, directly after the 17 bits taken by
     * GetClassNode; the two ranges must not overlap.
     */
    private static final PRaiseNode.Lazy INLINED_GENERIC_RAISE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, GENERIC__PY_OBJECT_GET_ITEM_GENERIC_STATE_0_UPDATER.subUpdater(17, 1), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_raise__field1_", Node.class)));

    /**
     * Shared stateless instance handed out by getUncached().
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bitset of active specializations: 0b1 list, 0b10 generic, 0b100 tuple, 0b1000 dict, with
     * zero meaning nothing is installed yet. CompilationFinal lets compiled code treat it as a
     * constant, which is why every change is preceded by a deoptimizing transfer.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;
    /**
     * List cache; executeAndSpecialize sets it to null when the generic path takes over.
     */
    @Child private ListBuiltins.GetItemNode list_getItemNode_;
    @Child private TupleBuiltins.GetItemNode tuple_getItemNode_;
    @Child private DictBuiltins.GetItemNode dict_getItemNode_;
    /**
     * Holder of the generic path's helpers and inlined state. It is published only after all its
     * children are filled.
     */
    @Child private GenericData generic_cache;

    private PyObjectGetItemNodeGen() {
    }

    @Override
    public Object execute(Frame frameValue, Node node, Object container, Object key) {
        // State is read once into a local so every check in this call works on one snapshot.
        int state = state_0_;
        if (state != 0 /* is not Uninitialized */) {
            // A PList matches only when the list bit is set and its type cannot override item
            // access. An instance that fails the guard falls through and ends up on the generic
            // path.
            if ((state & 0b1) != 0 /* is-active PyObjectGetItem.doList(VirtualFrame, PList, Object, ListBuiltins.GetItemNode) */ && container instanceof PList) {
                PList listContainer = (PList) container;
                ListBuiltins.GetItemNode getItemNodeValue = this.list_getItemNode_;
                // The null check covers a reader that still sees the list bit after the generic
                // path has cleared this field; it then falls through instead of using a null node.
                if (getItemNodeValue != null && PGuards.cannotBeOverriddenForImmutableType(listContainer)) {
                    return PyObjectGetItem.doList((VirtualFrame) frameValue, listContainer, key, getItemNodeValue);
                }
            }
            // Each typed check tests its bit and the container type together, so an inactive path
            // costs a single bit test.
            if ((state & 0b100) != 0 /* is-active PyObjectGetItem.doTuple(VirtualFrame, PTuple, Object, TupleBuiltins.GetItemNode) */ && container instanceof PTuple) {
                PTuple tupleContainer = (PTuple) container;
                TupleBuiltins.GetItemNode getItemNodeValue_ = this.tuple_getItemNode_;
                if (getItemNodeValue_ != null && PGuards.cannotBeOverriddenForImmutableType(tupleContainer)) {
                    return PyObjectGetItem.doTuple((VirtualFrame) frameValue, tupleContainer, key, getItemNodeValue_);
                }
            }
            // Dict path, guarded like the other typed paths but with bit 0b1000.
            if ((state & 0b1000) != 0 /* is-active PyObjectGetItem.doDict(VirtualFrame, PDict, Object, DictBuiltins.GetItemNode) */ && container instanceof PDict) {
                PDict dictContainer = (PDict) container;
                DictBuiltins.GetItemNode getItemNodeValue__ = this.dict_getItemNode_;
                if (getItemNodeValue__ != null && PGuards.cannotBeOverriddenForImmutableType(dictContainer)) {
                    return PyObjectGetItem.doDict((VirtualFrame) frameValue, dictContainer, key, getItemNodeValue__);
                }
            }
            // The generic path has no type guard and accepts any container, so it is tried last.
            // By the time its bit is set, the three typed bits have been cleared.
            if ((state & 0b10) != 0 /* is-active PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */) {
                GenericData s4_ = this.generic_cache;
                if (s4_ != null) {
                    // s4_ is passed as the node so that the shared inlined GetClassNode and raise
                    // helper read and write their state inside this GenericData instance.
                    return PyObjectGetItem.doGeneric((VirtualFrame) frameValue, s4_, container, key, INLINED_GENERIC_GET_CLASS_NODE_, s4_.lookupGetItem_, s4_.callGetItem_, s4_.getItemClass_, INLINED_GENERIC_RAISE_);
                }
            }
        }
        // Getting here means the node tree is about to change, so compiled code that assumed the
        // current state is invalidated before specializing.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, node, container, key);
    }

    /**
     * Runs in the interpreter. It picks the first specialization whose guard accepts the
     * arguments, installs its cache, updates state_0_ and runs it. Example: a first call with an
     * exact list sets state to 0b1, and a later exact tuple makes it 0b101. A container that fails
     * every typed guard then installs generic and leaves 0b10.
     */
    private Object executeAndSpecialize(Frame frameValue, Node node, Object container, Object key) {
        int state = state_0_;
        // Typed paths are offered only while generic is inactive. Once generic is installed it
        // handles every container, plain lists included.
        if ((state & 0b10) == 0 /* is-not PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */ && container instanceof PList) {
            PList listContainer = (PList) container;
            if (PGuards.cannotBeOverriddenForImmutableType(listContainer)) {
                ListBuiltins.GetItemNode getItemNodeValue = ListBuiltinsFactory.GetItemNodeFactory.create();
                // insert adopts the new child into this node's tree before it is stored, so it has
                // a parent when it runs.
                getItemNodeValue = super.insert(getItemNodeValue);
                // A null here would leave a set state bit with a null cache, so the check fails at
                // once instead.
                Objects.requireNonNull(getItemNodeValue, "Specialization 'doList(VirtualFrame, PList, Object, GetItemNode)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders the child's construction before the field store, so a thread reading the
                // field without locking sees a fully built node. The state bit is written after
                // the field for the same reason.
                VarHandle.storeStoreFence();
                this.list_getItemNode_ = getItemNodeValue;
                // The bit is ORed in, so typed paths installed earlier stay active.
                state_0_ = state = state | 0b1 /* add-active PyObjectGetItem.doList(VirtualFrame, PList, Object, ListBuiltins.GetItemNode) */;
                return PyObjectGetItem.doList((VirtualFrame) frameValue, listContainer, key, getItemNodeValue);
            }
        }
        // Same scheme as the list branch, using bit 0b100.
        if ((state & 0b10) == 0 /* is-not PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */ && container instanceof PTuple) {
            PTuple tupleContainer = (PTuple) container;
            if (PGuards.cannotBeOverriddenForImmutableType(tupleContainer)) {
                TupleBuiltins.GetItemNode getItemNodeValue_ = TupleBuiltinsFactory.GetItemNodeFactory.create();
                getItemNodeValue_ = super.insert(getItemNodeValue_);
                Objects.requireNonNull(getItemNodeValue_, "Specialization 'doTuple(VirtualFrame, PTuple, Object, GetItemNode)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.tuple_getItemNode_ = getItemNodeValue_;
                state_0_ = state = state | 0b100 /* add-active PyObjectGetItem.doTuple(VirtualFrame, PTuple, Object, TupleBuiltins.GetItemNode) */;
                return PyObjectGetItem.doTuple((VirtualFrame) frameValue, tupleContainer, key, getItemNodeValue_);
            }
        }
        // Same scheme again, using bit 0b1000 for dicts.
        if ((state & 0b10) == 0 /* is-not PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */ && container instanceof PDict) {
            PDict dictContainer = (PDict) container;
            if (PGuards.cannotBeOverriddenForImmutableType(dictContainer)) {
                DictBuiltins.GetItemNode getItemNodeValue__ = DictBuiltinsFactory.GetItemNodeFactory.create();
                getItemNodeValue__ = super.insert(getItemNodeValue__);
                Objects.requireNonNull(getItemNodeValue__, "Specialization 'doDict(VirtualFrame, PDict, Object, GetItemNode)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.dict_getItemNode_ = getItemNodeValue__;
                state_0_ = state = state | 0b1000 /* add-active PyObjectGetItem.doDict(VirtualFrame, PDict, Object, DictBuiltins.GetItemNode) */;
                return PyObjectGetItem.doDict((VirtualFrame) frameValue, dictContainer, key, getItemNodeValue__);
            }
        }
        // Fallback for every remaining case. The holder is inserted first so that each of its
        // three children is adopted with GenericData as its parent.
        GenericData s4_ = super.insert(new GenericData());
        LookupSpecialMethodSlotNode lookupGetItemNode;
        // Lookup node bound to the GetItem special method slot.
        lookupGetItemNode = s4_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetItem));
        lookupGetItemNode = Objects.requireNonNull(lookupGetItemNode, "Specialization 'doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy)' cache 'lookupGetItem' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        s4_.lookupGetItem_ = lookupGetItemNode;
        CallBinaryMethodNode callGetItemNode;
        callGetItemNode = s4_.insert(CallBinaryMethodNode.create());
        callGetItemNode = Objects.requireNonNull(callGetItemNode, "Specialization 'doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy)' cache 'callGetItem' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        s4_.callGetItem_ = callGetItemNode;
        LazyPyObjectGetItemClass getItemClassNode;
        // Helper that creates its PyObjectGetItemClass child only when its own execute is first
        // called.
        getItemClassNode = s4_.insert(LazyPyObjectGetItemClassNodeGen.create());
        getItemClassNode = Objects.requireNonNull(getItemClassNode, "Specialization 'doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy)' cache 'getItemClass' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        s4_.getItemClass_ = getItemClassNode;
        // All three children are set before the holder becomes visible through generic_cache.
        VarHandle.storeStoreFence();
        this.generic_cache = s4_;
        // Dropping the typed caches releases their nodes, and the null checks in execute keep a
        // racing reader from using them.
        this.list_getItemNode_ = null;
        this.tuple_getItemNode_ = null;
        this.dict_getItemNode_ = null;
        // Clears the list, tuple and dict bits and sets the generic bit. Example: 0b1101 masked by
        // 0xfffffffe, 0xfffffffb and 0xfffffff7 becomes 0, and ORing 0b10 then gives 0b10.
        state_0_ = state = (state & 0xfffffffe /* remove-active PyObjectGetItem.doList(VirtualFrame, PList, Object, ListBuiltins.GetItemNode) */ & 0xfffffffb /* remove-active PyObjectGetItem.doTuple(VirtualFrame, PTuple, Object, TupleBuiltins.GetItemNode) */ & 0xfffffff7 /* remove-active PyObjectGetItem.doDict(VirtualFrame, PDict, Object, DictBuiltins.GetItemNode) */) | 0b10 /* add-active PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */;
        return PyObjectGetItem.doGeneric((VirtualFrame) frameValue, s4_, container, key, INLINED_GENERIC_GET_CLASS_NODE_, s4_.lookupGetItem_, s4_.callGetItem_, s4_.getItemClass_, INLINED_GENERIC_RAISE_);
    }

    @Override
    public NodeCost getCost() {
        // Zero is uninitialized, exactly one bit is monomorphic, and more bits are polymorphic. x
        // & (x - 1) clears the lowest set bit, so it is zero only for a single bit: 0b10 gives
        // 0b10 & 0b01 = 0, while 0b101 gives 0b100.
        int state = state_0_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    @NeverDefault
    public static PyObjectGetItem create() {
        return new PyObjectGetItemNodeGen();
    }

    @NeverDefault
    public static PyObjectGetItem getUncached() {
        return UNCACHED;
    }

    @NeverDefault
    public static PyObjectGetItem inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 4, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        return new Inlined(target);
    }

    @GeneratedBy(PyObjectGetItem.class)
    @DenyReplace
    private static final class Uncached extends PyObjectGetItem {

        @Override
        public Object execute(Frame frameValue, Node node, Object container, Object key) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The caller's node serves as the inlining target, because this shared instance has no
            // fields of its own.
            return doGeneric((VirtualFrame) frameValue, node, container, key, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.GetItem), CallBinaryMethodNode.getUncached(), LazyPyObjectGetItemClassNodeGen.getUncached(), PRaiseNode.Lazy.getUncached());
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }

    @GeneratedBy(PyObjectGetItem.class)
    @DenyReplace
    private static final class Inlined extends PyObjectGetItem {

        /**
         * Handle to the host's four state bits, using the same bit layout as the cached form.
         */
        private final InlineSupport.StateField state_0_;
        private final InlineSupport.ReferenceField<ListBuiltins.GetItemNode> list_getItemNode_;
        private final InlineSupport.ReferenceField<TupleBuiltins.GetItemNode> tuple_getItemNode_;
        private final InlineSupport.ReferenceField<DictBuiltins.GetItemNode> dict_getItemNode_;
        private final InlineSupport.ReferenceField<GenericData> generic_cache;
        /**
         * Per-instance copies of the inlined GetClassNode and raise helper. They still address
         * GenericData fields, not the host's.
         */
        private final GetClassNode generic_getClassNode_;
        private final PRaiseNode.Lazy generic_raise_;

        private Inlined(InlineSupport.InlineTarget target) {
            // The target must describe a field layout built for this node type.
            assert target.getTargetClass().isAssignableFrom(PyObjectGetItem.class);
            this.state_0_ = target.getState(0, 4);
            this.list_getItemNode_ = target.getReference(1, ListBuiltins.GetItemNode.class);
            this.tuple_getItemNode_ = target.getReference(2, TupleBuiltins.GetItemNode.class);
            this.dict_getItemNode_ = target.getReference(3, DictBuiltins.GetItemNode.class);
            this.generic_cache = target.getReference(4, GenericData.class);
            // Bits 0 to 16 and bit 17 match the static layout, so a GenericData instance works the
            // same way under either form.
            this.generic_getClassNode_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GENERIC__PY_OBJECT_GET_ITEM_GENERIC_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_getClassNode__field1_", Node.class)));
            this.generic_raise_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, GENERIC__PY_OBJECT_GET_ITEM_GENERIC_STATE_0_UPDATER.subUpdater(17, 1), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_raise__field1_", Node.class)));
        }

        @Override
        public Object execute(Frame frameValue, Node node, Object container, Object key) {
            // Zero means this host has no specialization installed yet.
            int state = state_0_.get(node);
            if (state != 0 /* is not Uninitialized */) {
                if ((state & 0b1) != 0 /* is-active PyObjectGetItem.doList(VirtualFrame, PList, Object, ListBuiltins.GetItemNode) */ && container instanceof PList) {
                    PList listContainer = (PList) container;
                    ListBuiltins.GetItemNode getItemNodeValue = this.list_getItemNode_.get(node);
                    if (getItemNodeValue != null && PGuards.cannotBeOverriddenForImmutableType(listContainer)) {
                        return PyObjectGetItem.doList((VirtualFrame) frameValue, listContainer, key, getItemNodeValue);
                    }
                }
                if ((state & 0b100) != 0 /* is-active PyObjectGetItem.doTuple(VirtualFrame, PTuple, Object, TupleBuiltins.GetItemNode) */ && container instanceof PTuple) {
                    PTuple tupleContainer = (PTuple) container;
                    TupleBuiltins.GetItemNode getItemNodeValue_ = this.tuple_getItemNode_.get(node);
                    if (getItemNodeValue_ != null && PGuards.cannotBeOverriddenForImmutableType(tupleContainer)) {
                        return PyObjectGetItem.doTuple((VirtualFrame) frameValue, tupleContainer, key, getItemNodeValue_);
                    }
                }
                if ((state & 0b1000) != 0 /* is-active PyObjectGetItem.doDict(VirtualFrame, PDict, Object, DictBuiltins.GetItemNode) */ && container instanceof PDict) {
                    PDict dictContainer = (PDict) container;
                    DictBuiltins.GetItemNode getItemNodeValue__ = this.dict_getItemNode_.get(node);
                    if (getItemNodeValue__ != null && PGuards.cannotBeOverriddenForImmutableType(dictContainer)) {
                        return PyObjectGetItem.doDict((VirtualFrame) frameValue, dictContainer, key, getItemNodeValue__);
                    }
                }
                if ((state & 0b10) != 0 /* is-active PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */) {
                    // The holder is stored in the host, yet its helpers keep their state inside
                    // the holder, which is why s4_ is the node passed below.
                    GenericData s4_ = this.generic_cache.get(node);
                    if (s4_ != null) {
                        return PyObjectGetItem.doGeneric((VirtualFrame) frameValue, s4_, container, key, this.generic_getClassNode_, s4_.lookupGetItem_, s4_.callGetItem_, s4_.getItemClass_, this.generic_raise_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // node is forwarded because every field write during specialization targets the host.
            return executeAndSpecialize(frameValue, node, container, key);
        }

        /**
         * Mirrors the cached executeAndSpecialize. New children are inserted under the host node,
         * since this object is not itself part of the tree.
         */
        private Object executeAndSpecialize(Frame frameValue, Node node, Object container, Object key) {
            int state = state_0_.get(node);
            if ((state & 0b10) == 0 /* is-not PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */ && container instanceof PList) {
                PList listContainer = (PList) container;
                if (PGuards.cannotBeOverriddenForImmutableType(listContainer)) {
                    ListBuiltins.GetItemNode getItemNodeValue = ListBuiltinsFactory.GetItemNodeFactory.create();
                    getItemNodeValue = node.insert(getItemNodeValue);
                    Objects.requireNonNull(getItemNodeValue, "Specialization 'doList(VirtualFrame, PList, Object, GetItemNode)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.list_getItemNode_.set(node, getItemNodeValue);
                    state_0_.set(node, state = state | 0b1 /* add-active PyObjectGetItem.doList(VirtualFrame, PList, Object, ListBuiltins.GetItemNode) */);
                    return PyObjectGetItem.doList((VirtualFrame) frameValue, listContainer, key, getItemNodeValue);
                }
            }
            if ((state & 0b10) == 0 /* is-not PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */ && container instanceof PTuple) {
                PTuple tupleContainer = (PTuple) container;
                if (PGuards.cannotBeOverriddenForImmutableType(tupleContainer)) {
                    TupleBuiltins.GetItemNode getItemNodeValue_ = TupleBuiltinsFactory.GetItemNodeFactory.create();
                    getItemNodeValue_ = node.insert(getItemNodeValue_);
                    Objects.requireNonNull(getItemNodeValue_, "Specialization 'doTuple(VirtualFrame, PTuple, Object, GetItemNode)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.tuple_getItemNode_.set(node, getItemNodeValue_);
                    state_0_.set(node, state = state | 0b100 /* add-active PyObjectGetItem.doTuple(VirtualFrame, PTuple, Object, TupleBuiltins.GetItemNode) */);
                    return PyObjectGetItem.doTuple((VirtualFrame) frameValue, tupleContainer, key, getItemNodeValue_);
                }
            }
            if ((state & 0b10) == 0 /* is-not PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */ && container instanceof PDict) {
                PDict dictContainer = (PDict) container;
                if (PGuards.cannotBeOverriddenForImmutableType(dictContainer)) {
                    DictBuiltins.GetItemNode getItemNodeValue__ = DictBuiltinsFactory.GetItemNodeFactory.create();
                    getItemNodeValue__ = node.insert(getItemNodeValue__);
                    Objects.requireNonNull(getItemNodeValue__, "Specialization 'doDict(VirtualFrame, PDict, Object, GetItemNode)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.dict_getItemNode_.set(node, getItemNodeValue__);
                    state_0_.set(node, state = state | 0b1000 /* add-active PyObjectGetItem.doDict(VirtualFrame, PDict, Object, DictBuiltins.GetItemNode) */);
                    return PyObjectGetItem.doDict((VirtualFrame) frameValue, dictContainer, key, getItemNodeValue__);
                }
            }
            // The holder becomes a child of the host, and its own children are then inserted under
            // the holder.
            GenericData s4_ = node.insert(new GenericData());
            LookupSpecialMethodSlotNode lookupGetItemNode;
            lookupGetItemNode = s4_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetItem));
            lookupGetItemNode = Objects.requireNonNull(lookupGetItemNode, "Specialization 'doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy)' cache 'lookupGetItem' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s4_.lookupGetItem_ = lookupGetItemNode;
            CallBinaryMethodNode callGetItemNode;
            callGetItemNode = s4_.insert(CallBinaryMethodNode.create());
            callGetItemNode = Objects.requireNonNull(callGetItemNode, "Specialization 'doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy)' cache 'callGetItem' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s4_.callGetItem_ = callGetItemNode;
            LazyPyObjectGetItemClass getItemClassNode;
            getItemClassNode = s4_.insert(LazyPyObjectGetItemClassNodeGen.create());
            getItemClassNode = Objects.requireNonNull(getItemClassNode, "Specialization 'doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy)' cache 'getItemClass' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s4_.getItemClass_ = getItemClassNode;
            VarHandle.storeStoreFence();
            this.generic_cache.set(node, s4_);
            this.list_getItemNode_.set(node, null);
            this.tuple_getItemNode_.set(node, null);
            this.dict_getItemNode_.set(node, null);
            // Same masking as the cached form: the typed bits are cleared and the generic bit is
            // set.
            state_0_.set(node, state = (state & 0xfffffffe /* remove-active PyObjectGetItem.doList(VirtualFrame, PList, Object, ListBuiltins.GetItemNode) */ & 0xfffffffb /* remove-active PyObjectGetItem.doTuple(VirtualFrame, PTuple, Object, TupleBuiltins.GetItemNode) */ & 0xfffffff7 /* remove-active PyObjectGetItem.doDict(VirtualFrame, PDict, Object, DictBuiltins.GetItemNode) */) | 0b10 /* add-active PyObjectGetItem.doGeneric(VirtualFrame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, LazyPyObjectGetItemClass, Lazy) */);
            // Uses the freshly created locals, which are the same objects just stored in s4_.
            return PyObjectGetItem.doGeneric((VirtualFrame) frameValue, s4_, container, key, this.generic_getClassNode_, lookupGetItemNode, callGetItemNode, getItemClassNode, this.generic_raise_);
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }

    @GeneratedBy(PyObjectGetItem.class)
    @DenyReplace
    private static final class GenericData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Packed state of the two inlined helpers: bits 0 to 16 for GetClassNode and bit 17 for
         * the raise helper. It is reached by name through the updater, so renaming it breaks the
         * StateField creation.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int generic_state_0_;
        /**
         * Child reference used by the inlined GetClassNode.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node generic_getClassNode__field1_;
        @Child LookupSpecialMethodSlotNode lookupGetItem_;
        @Child CallBinaryMethodNode callGetItem_;
        @Child LazyPyObjectGetItemClass getItemClass_;
        /**
         * Child reference used by the inlined raise helper.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node generic_raise__field1_;

        GenericData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Lookup with private access to this class, which the static updater and reference fields
         * need to reach the fields above by name.
         */
        private static java.lang.invoke.MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    @GeneratedBy(PyObjectGetItem.LazyPyObjectGetItemClass.class)
    static final class LazyPyObjectGetItemClassNodeGen extends LazyPyObjectGetItemClass {

        private static final Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Set once by executeAndSpecialize and never cleared.
         */
        @Child private PyObjectGetItemClass node_;

        private LazyPyObjectGetItemClassNodeGen() {
        }

        @Override
        PyObjectGetItemClass execute(Node node) {
            int state = state_0_;
            if (state != 0 /* is not Uninitialized */) {
                PyObjectGetItemClass nodeValue = this.node_;
                if (nodeValue != null) {
                    return LazyPyObjectGetItemClass.doIt(nodeValue);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        /**
         * Creates and adopts the child, publishes it after a store fence, and then sets bit 0b1 so
         * later calls take the fast path.
         */
        private PyObjectGetItemClass executeAndSpecialize() {
            int state = state_0_;
            PyObjectGetItemClass nodeValue;
            nodeValue = super.insert(PyObjectGetItemClassNodeGen.create());
            nodeValue = Objects.requireNonNull(nodeValue, "Specialization 'doIt(PyObjectGetItemClass)' cache 'node' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.node_ = nodeValue;
            state_0_ = state = state | 0b1;
            return LazyPyObjectGetItemClass.doIt(nodeValue);
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static LazyPyObjectGetItemClass create() {
            return new LazyPyObjectGetItemClassNodeGen();
        }

        @NeverDefault
        public static LazyPyObjectGetItemClass getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(PyObjectGetItem.LazyPyObjectGetItemClass.class)
        @DenyReplace
        private static final class Uncached extends LazyPyObjectGetItemClass {

            /**
             * The boundary keeps the compiler from inlining this uncached path.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            PyObjectGetItemClass execute(Node node) {
                // Every call yields the shared uncached PyObjectGetItemClass.
                return LazyPyObjectGetItemClass.doIt(PyObjectGetItemClassNodeGen.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    @GeneratedBy(PyObjectGetItem.PyObjectGetItemClass.class)
    static final class PyObjectGetItemClassNodeGen extends PyObjectGetItemClass {

        /**
         * Updater over this node's state_0_. Bit 0 is the specialization bit, and the higher bits
         * are split among the inlined helpers.
         */
        private static final InlineSupport.StateField STATE_0_PyObjectGetItemClass_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * IsTypeNode takes bits 1 to 5 and one reference field.
         */
        private static final TypeNodes.IsTypeNode INLINED_IS_TYPE_NODE_ = TypeNodesFactory.IsTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsTypeNode.class, STATE_0_PyObjectGetItemClass_UPDATER.subUpdater(1, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isTypeNode__field1_", Node.class)));
        /**
         * The attribute lookup takes bits 6 to 10 and ten reference fields,
         * lookupClassGetItem__field1_ through lookupClassGetItem__field10_.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_CLASS_GET_ITEM_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_PyObjectGetItemClass_UPDATER.subUpdater(6, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupClassGetItem__field10_", Node.class)));
        /**
         * The builtin class profile takes bits 11 to 13 and needs no reference field. Together
         * with bit 0, 14 bits of the int are in use.
         */
        private static final BuiltinClassProfiles.InlineIsBuiltinClassProfile INLINED_IS_BUILTIN_CLASS_PROFILE_ = BuiltinClassProfilesFactory.InlineIsBuiltinClassProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.InlineIsBuiltinClassProfile.class, STATE_0_PyObjectGetItemClass_UPDATER.subUpdater(11, 3)));

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Shared by the specialization bit and the inlined helpers' state, so only bit 0 is tested
         * to decide whether doGeneric is active.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node isTypeNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field6_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field7_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field8_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field9_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupClassGetItem__field10_;
        /**
         * The factory and the call node are created together on the first execute.
         */
        @Child private PythonObjectFactory factory_;
        @Child private CallNode callClassGetItem_;

        private PyObjectGetItemClassNodeGen() {
        }

        @Override
        public Object execute(Frame frameValue, Object object, Object key) {
            int state = state_0_;
            if ((state & 0b1) != 0 /* is-active PyObjectGetItem.PyObjectGetItemClass.doGeneric(VirtualFrame, Object, Object, Node, IsTypeNode, PyObjectLookupAttr, InlineIsBuiltinClassProfile, PythonObjectFactory, CallNode) */) {
                PythonObjectFactory factoryValue = this.factory_;
                if (factoryValue != null) {
                    CallNode callClassGetItemNodeValue = this.callClassGetItem_;
                    if (callClassGetItemNodeValue != null) {
                        // This node is the inlining target because the inlined helpers keep their
                        // state in its fields.
                        Node inliningTarget = this;
                        return PyObjectGetItemClass.doGeneric((VirtualFrame) frameValue, object, key, inliningTarget, INLINED_IS_TYPE_NODE_, INLINED_LOOKUP_CLASS_GET_ITEM_, INLINED_IS_BUILTIN_CLASS_PROFILE_, factoryValue, callClassGetItemNodeValue);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, object, key);
        }

        private Object executeAndSpecialize(Frame frameValue, Object object, Object key) {
            int state = state_0_;
            Node inliningTarget = null;
            inliningTarget = this;
            PythonObjectFactory factoryValue;
            // The factory is published before callClassGetItem, each after its own fence, and the
            // state bit comes last. A fast-path reader therefore either finds both children or
            // falls back to specializing.
            factoryValue = super.insert(PythonObjectFactory.create());
            factoryValue = Objects.requireNonNull(factoryValue, "Specialization 'doGeneric(VirtualFrame, Object, Object, Node, IsTypeNode, PyObjectLookupAttr, InlineIsBuiltinClassProfile, PythonObjectFactory, CallNode)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.factory_ = factoryValue;
            CallNode callClassGetItemNodeValue;
            callClassGetItemNodeValue = super.insert(CallNode.create());
            callClassGetItemNodeValue = Objects.requireNonNull(callClassGetItemNodeValue, "Specialization 'doGeneric(VirtualFrame, Object, Object, Node, IsTypeNode, PyObjectLookupAttr, InlineIsBuiltinClassProfile, PythonObjectFactory, CallNode)' cache 'callClassGetItem' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.callClassGetItem_ = callClassGetItemNodeValue;
            // Bit 0 is set only after both children are published, and the OR keeps any helper
            // bits already set.
            state_0_ = state = state | 0b1 /* add-active PyObjectGetItem.PyObjectGetItemClass.doGeneric(VirtualFrame, Object, Object, Node, IsTypeNode, PyObjectLookupAttr, InlineIsBuiltinClassProfile, PythonObjectFactory, CallNode) */;
            return PyObjectGetItemClass.doGeneric((VirtualFrame) frameValue, object, key, inliningTarget, INLINED_IS_TYPE_NODE_, INLINED_LOOKUP_CLASS_GET_ITEM_, INLINED_IS_BUILTIN_CLASS_PROFILE_, factoryValue, callClassGetItemNodeValue);
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            // The bits above 0 belong to the inlined helpers, so only bit 0 decides the cost.
            if ((state & 0b1) == 0 /* is-not PyObjectGetItem.PyObjectGetItemClass.doGeneric(VirtualFrame, Object, Object, Node, IsTypeNode, PyObjectLookupAttr, InlineIsBuiltinClassProfile, PythonObjectFactory, CallNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyObjectGetItemClass create() {
            return new PyObjectGetItemClassNodeGen();
        }

        @NeverDefault
        public static PyObjectGetItemClass getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(PyObjectGetItem.PyObjectGetItemClass.class)
        @DenyReplace
        private static final class Uncached extends PyObjectGetItemClass {

            @Override
            public Object execute(Frame frameValue, Object object, Object key) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return doGeneric((VirtualFrame) frameValue, object, key, this, TypeNodesFactory.IsTypeNodeGen.getUncached(), PyObjectLookupAttr.getUncached(), BuiltinClassProfiles.InlineIsBuiltinClassProfile.getUncached(), PythonObjectFactory.getUncached(), CallNode.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
