/*
 * Resolves an attribute on an object whose type supplies a tp_getattro slot, and chooses between
 * two strategies at run time. A two-bit state in the inlining parent selects the strategy. Bit 0
 * enables a fast path tied to one cached slot identity: it passes slot lookups, two MRO lookups, a
 * read node, profiles and lazy helpers to doIt. Bit 1 enables a fallback that hands the object's
 * slot to doGeneric. The first call, or any call whose slot misses, goes through
 * executeAndSpecialize, which installs the fast path while the cache is empty and otherwise
 * switches for good to the fallback. An uncached variant uses only the fallback, with uncached
 * helpers.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.builtins.objects.exception.AttributeErrorBuiltins.SetAttributeErrorContext;
import com.oracle.graal.python.builtins.objects.exception.AttributeErrorBuiltinsFactory.SetAttributeErrorContextNodeGen;
import com.oracle.graal.python.builtins.objects.module.ModuleBuiltins.LazyHandleGetattrExceptionNode;
import com.oracle.graal.python.builtins.objects.module.ModuleBuiltinsFactory.LazyHandleGetattrExceptionNodeGen;
import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.TpSlots.GetObjectSlotsNode;
import com.oracle.graal.python.builtins.objects.type.TpSlotsFactory.GetObjectSlotsNodeGen;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlot;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotDescrGet.CallSlotDescrGet;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotDescrGetFactory.CallSlotDescrGetNodeGen;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotGetAttr.CallSlotGetAttrNode;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotGetAttrFactory.CallSlotGetAttrNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds the factory methods and the node variants; none keeps mutable state itself, since state
 * lives in the inlining parent or in the per-specialization data nodes.
 */
@GeneratedBy(MergedObjectTypeModuleGetAttributeInnerNode.class)
@SuppressWarnings("unused")
final class MergedObjectTypeModuleGetAttributeInnerNodeGen {
    /**
     * Shared instance returned by getUncached; it has no fields, so one object serves every
     * caller.
     */
    private static final MergedObjectTypeModuleGetAttributeInnerNodeGen.Uncached UNCACHED = new MergedObjectTypeModuleGetAttributeInnerNodeGen.Uncached();

    /**
     * Builds the inlined form. The target must supply, in this order, a 2-bit state field and two
     * node references, which the Inlined constructor reads at indices 0, 1 and 2.
     */
    @NeverDefault
    public static MergedObjectTypeModuleGetAttributeInnerNode inline(
            @RequiredField(bits = 2, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
        return new MergedObjectTypeModuleGetAttributeInnerNodeGen.Inlined(target);
    }

    /**
     * Returns the variant for callers without a cached node tree; it only takes the doGeneric
     * route.
     */
    @NeverDefault
    public static MergedObjectTypeModuleGetAttributeInnerNode getUncached() {
        return MergedObjectTypeModuleGetAttributeInnerNodeGen.UNCACHED;
    }

    /**
     * Per-node storage for the fast path. Its fields back the inlined helpers declared in Inlined,
     * so this object is passed to doIt as their inlining target; DenyReplace keeps it from being
     * replaced under those field references.
     */
    @GeneratedBy(MergedObjectTypeModuleGetAttributeInnerNode.class)
    @DenyReplace
    @SuppressWarnings("unused")
    private static final class ItData extends Node implements SpecializationDataNode {
        ItData() {
        }

        /**
         * Bit layout set by the Inlined updaters: bits 0-20 for the descriptor slots lookup, 21-26
         * for three two-bit condition profiles, 27 for the raise node, 28 for the descriptor get
         * call, 29 for the branch profile, 30 for the value get call and 31 for the exception
         * handler, so all 32 bits are used.
         */
        @CompilerDirectives.CompilationFinal
        @UnsafeAccessedField
        private int it_state_0_;

        /**
         * Second state word, needed because the first is full; bits 0-20 hold the slots lookup
         * applied to the found value.
         */
        @CompilerDirectives.CompilationFinal
        @UnsafeAccessedField
        private int it_state_1_;

        /**
         * Slot identity this data was built for; execute reuses the data only when the object's
         * tp_getattro is this exact instance, compared by reference.
         */
        @CompilerDirectives.CompilationFinal
        TpSlot cachedSlot_;

        /**
         * This field and the next two back the inlined descriptor slots lookup; Inlined binds them
         * by name, so renaming one makes creation of its static updaters fail.
         */
        @Node.Child
        @UnsafeAccessedField
        private Node it_getDescrSlotsNode__field1_;

        @Node.Child
        @UnsafeAccessedField
        private Node it_getDescrSlotsNode__field2_;

        @CompilerDirectives.CompilationFinal
        @UnsafeAccessedField
        private Object it_getDescrSlotsNode__field3_;

        /**
         * MRO lookup created with Dynamic.create() when the fast path is installed and inserted as
         * a child of this data node.
         */
        @Node.Child
        Dynamic lookup_;

        @Node.Child
        @UnsafeAccessedField
        private Node it_callSlotDescrGet__field1_;

        /**
         * Created once by ReadAttributeFromObjectNode.create() during installation and handed to
         * doIt unchanged on every fast-path call.
         */
        @Node.Child
        ReadAttributeFromObjectNode readAttributeOfObjectNode_;

        /**
         * A separate Dynamic instance from lookup_, so each of the two lookups keeps its own
         * cache.
         */
        @Node.Child
        Dynamic readAttributeOfClassNode_;

        /**
         * This field and the next two back the value slots lookup, whose state sits in it_state_1_
         * rather than it_state_0_.
         */
        @Node.Child
        @UnsafeAccessedField
        private Node it_getValueSlotsNode__field1_;

        @Node.Child
        @UnsafeAccessedField
        private Node it_getValueSlotsNode__field2_;

        @CompilerDirectives.CompilationFinal
        @UnsafeAccessedField
        private Object it_getValueSlotsNode__field3_;

        /**
         * Backs the lazily created get call for the found value, controlled by bit 30 of
         * it_state_0_.
         */
        @Node.Child
        @UnsafeAccessedField
        private Node it_callSlotValueGet__field1_;

        /**
         * Backs the lazy exception handler, controlled by bit 31 of it_state_0_.
         */
        @Node.Child
        @UnsafeAccessedField
        private Node it_handleException__field1_;

        /**
         * Gives the updaters in Inlined method-handle access to these private fields; the
         * StateField and ReferenceField factories need it to reach them.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * Per-node storage for the fallback, passed to doGeneric as the inlining target for the slot
     * call and the error-context node.
     */
    @GeneratedBy(MergedObjectTypeModuleGetAttributeInnerNode.class)
    @DenyReplace
    @SuppressWarnings("unused")
    private static final class GenericData extends Node implements SpecializationDataNode {
        GenericData() {
        }

        /**
         * Bits 0-12 hold the slot call's state; generic_state_1_ gives the error-context node bits
         * 0-20, so the two helpers never share bits.
         */
        @CompilerDirectives.CompilationFinal
        @UnsafeAccessedField
        private int generic_state_0_;

        @CompilerDirectives.CompilationFinal
        @UnsafeAccessedField
        private int generic_state_1_;

        /**
         * This and the following six fields are the seven node references the inlined slot call
         * requires, bound by name in INLINED_GENERIC_CALL_GET_ATTR_NODE_.
         */
        @Node.Child
        @UnsafeAccessedField
        private Node generic_callGetAttrNode__field1_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_callGetAttrNode__field2_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_callGetAttrNode__field3_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_callGetAttrNode__field4_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_callGetAttrNode__field5_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_callGetAttrNode__field6_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_callGetAttrNode__field7_;

        /**
         * This and the next three fields back the inlined error-context node, bound by name in
         * INLINED_GENERIC_SET_CONTEXT_.
         */
        @Node.Child
        @UnsafeAccessedField
        private Node generic_setContext__field1_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_setContext__field2_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_setContext__field3_;

        @Node.Child
        @UnsafeAccessedField
        private Node generic_setContext__field4_;

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * Variant used when the node is inlined into a parent. Its instance fields are only accessors;
     * all mutable data lives in the parent, reached through inliningTarget, or in ItData and
     * GenericData, so this object is never adopted.
     */
    @GeneratedBy(MergedObjectTypeModuleGetAttributeInnerNode.class)
    @DenyReplace
    @SuppressWarnings("unused")
    private static final class Inlined extends MergedObjectTypeModuleGetAttributeInnerNode implements UnadoptableNode {
        /**
         * Two bits in the parent: 0b01 marks the doIt path active, 0b10 the doGeneric path, and 0
         * means no call has specialized yet.
         */
        private final StateField state_0_;
        private final ReferenceField<ItData> it_cache;
        private final ReferenceField<GenericData> generic_cache;
        /**
         * Static updaters are shared by all instances; the subUpdater(offset, width) calls below
         * split it_state_0_ among helpers so their bit ranges never overlap.
         */
        private static final StateField IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER = StateField.create(ItData.lookup_(), "it_state_0_");
        private static final GetObjectSlotsNode INLINED_IT_GET_DESCR_SLOTS_NODE_ = GetObjectSlotsNodeGen.inline(InlineTarget.create(GetObjectSlotsNode.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(0, 21), ReferenceField.create(ItData.lookup_(), "it_getDescrSlotsNode__field1_", Node.class), ReferenceField.create(ItData.lookup_(), "it_getDescrSlotsNode__field2_", Node.class), ReferenceField.create(ItData.lookup_(), "it_getDescrSlotsNode__field3_", Object.class)));
        /**
         * The three condition profiles take two bits each, starting at 21, 23 and 25.
         */
        private static final InlinedConditionProfile INLINED_IT_HAS_DESC_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(21, 2)));
        private static final InlinedConditionProfile INLINED_IT_HAS_DESCR_GET_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(23, 2)));
        private static final InlinedConditionProfile INLINED_IT_HAS_VALUE_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(25, 2)));
        /**
         * The raise node, the two lazy get calls and the exception handler need one bit each, at
         * 27, 28, 30 and 31.
         */
        private static final PRaiseNode INLINED_IT_RAISE_NODE_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(27, 1)));
        private static final CallSlotDescrGet.Lazy INLINED_IT_CALL_SLOT_DESCR_GET_ = CallSlotDescrGetNodeGen.LazyNodeGen.inline(InlineTarget.create(CallSlotDescrGet.Lazy.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(28, 1), ReferenceField.create(ItData.lookup_(), "it_callSlotDescrGet__field1_", Node.class)));
        private static final StateField IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_1_UPDATER = StateField.create(ItData.lookup_(), "it_state_1_");
        /**
         * Uses it_state_1_ because it_state_0_ has no 21 free bits left once the descriptor slots
         * lookup has taken bits 0-20.
         */
        private static final GetObjectSlotsNode INLINED_IT_GET_VALUE_SLOTS_NODE_ = GetObjectSlotsNodeGen.inline(InlineTarget.create(GetObjectSlotsNode.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_1_UPDATER.subUpdater(0, 21), ReferenceField.create(ItData.lookup_(), "it_getValueSlotsNode__field1_", Node.class), ReferenceField.create(ItData.lookup_(), "it_getValueSlotsNode__field2_", Node.class), ReferenceField.create(ItData.lookup_(), "it_getValueSlotsNode__field3_", Object.class)));
        /**
         * The branch profile takes bit 29, between the descriptor get call at 28 and the value get
         * call at 30.
         */
        private static final InlinedBranchProfile INLINED_IT_HAS_NON_DESCRIPTOR_VALUE_PROFILE_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(29, 1)));
        private static final CallSlotDescrGet.Lazy INLINED_IT_CALL_SLOT_VALUE_GET_ = CallSlotDescrGetNodeGen.LazyNodeGen.inline(InlineTarget.create(CallSlotDescrGet.Lazy.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(30, 1), ReferenceField.create(ItData.lookup_(), "it_callSlotValueGet__field1_", Node.class)));
        private static final LazyHandleGetattrExceptionNode INLINED_IT_HANDLE_EXCEPTION_ = LazyHandleGetattrExceptionNodeGen.inline(InlineTarget.create(LazyHandleGetattrExceptionNode.class, IT_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_IT_STATE_0_UPDATER.subUpdater(31, 1), ReferenceField.create(ItData.lookup_(), "it_handleException__field1_", Node.class)));
        private static final StateField GENERIC_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_GENERIC_STATE_0_UPDATER = StateField.create(GenericData.lookup_(), "generic_state_0_");
        /**
         * The fallback helpers use GenericData's own state words, so a newly built GenericData
         * starts them from fresh state.
         */
        private static final CallSlotGetAttrNode INLINED_GENERIC_CALL_GET_ATTR_NODE_ = CallSlotGetAttrNodeGen.inline(InlineTarget.create(CallSlotGetAttrNode.class, GENERIC_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_GENERIC_STATE_0_UPDATER.subUpdater(0, 13), ReferenceField.create(GenericData.lookup_(), "generic_callGetAttrNode__field1_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_callGetAttrNode__field2_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_callGetAttrNode__field3_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_callGetAttrNode__field4_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_callGetAttrNode__field5_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_callGetAttrNode__field6_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_callGetAttrNode__field7_", Node.class)));
        private static final StateField GENERIC_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_GENERIC_STATE_1_UPDATER = StateField.create(GenericData.lookup_(), "generic_state_1_");
        private static final SetAttributeErrorContext INLINED_GENERIC_SET_CONTEXT_ = SetAttributeErrorContextNodeGen.inline(InlineTarget.create(SetAttributeErrorContext.class, GENERIC_MERGED_OBJECT_TYPE_MODULE_GET_ATTRIBUTE_INNER_NODE_GENERIC_STATE_1_UPDATER.subUpdater(0, 21), ReferenceField.create(GenericData.lookup_(), "generic_setContext__field1_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_setContext__field2_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_setContext__field3_", Node.class), ReferenceField.create(GenericData.lookup_(), "generic_setContext__field4_", Node.class)));

        private Inlined(InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(MergedObjectTypeModuleGetAttributeInnerNode.class);
            this.state_0_ = target.getState(0, 2);
            this.it_cache = target.getReference(1, ItData.class);
            this.generic_cache = target.getReference(2, GenericData.class);
        }

        @Override
        public Object execute(VirtualFrame frameValue, Node inliningTarget, Object object, TruffleString key, Object fallback, TpSlots tpSlots) {
            // Lock-free fast check; a missing cache or a slot mismatch falls through to the slow
            // path below.
            int state_0 = this.state_0_.get(inliningTarget);
            if (state_0 != 0 /* is-state_0 it || generic */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 it */) {
                    ItData s0_ = this.it_cache.get(inliningTarget);
                    if (s0_ != null) {
                        // The guard is only a reference comparison, because the full
                        // isObjectTypeModuleGetAttribute test ran once when the cache was filled;
                        // the assertion rechecks it for the cached slot when assertions are on.
                        if ((tpSlots.tp_getattro() == s0_.cachedSlot_)) {
                            assert DSLSupport.assertIdempotence(MergedObjectTypeModuleGetAttributeInnerNode.isObjectTypeModuleGetAttribute(s0_.cachedSlot_));
                            return MergedObjectTypeModuleGetAttributeInnerNode.doIt(frameValue, s0_, object, key, fallback, tpSlots, s0_.cachedSlot_, INLINED_IT_GET_DESCR_SLOTS_NODE_, s0_.lookup_, INLINED_IT_HAS_DESC_PROFILE_, INLINED_IT_HAS_DESCR_GET_PROFILE_, INLINED_IT_HAS_VALUE_PROFILE_, INLINED_IT_RAISE_NODE_, INLINED_IT_CALL_SLOT_DESCR_GET_, s0_.readAttributeOfObjectNode_, s0_.readAttributeOfClassNode_, INLINED_IT_GET_VALUE_SLOTS_NODE_, INLINED_IT_HAS_NON_DESCRIPTOR_VALUE_PROFILE_, INLINED_IT_CALL_SLOT_VALUE_GET_, INLINED_IT_HANDLE_EXCEPTION_);
                        }
                    }
                }
                // Bit 0 is only added while bit 1 is clear, and is removed when bit 1 is set, so
                // at most one of the two paths is ever active.
                if ((state_0 & 0b10) != 0 /* is-state_0 generic */) {
                    GenericData s1_ = this.generic_cache.get(inliningTarget);
                    if (s1_ != null) {
                        return MergedObjectTypeModuleGetAttributeInnerNode.doGeneric(frameValue, s1_, object, key, fallback, tpSlots, INLINED_GENERIC_CALL_GET_ATTR_NODE_, INLINED_GENERIC_SET_CONTEXT_);
                    }
                }
            }
            // Nothing matched: drop any compiled code so that the specialization change made below
            // is picked up by a later compilation.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, object, key, fallback, tpSlots);
        }

        /**
         * Picks the path to install and runs it at once, so the call that triggers specialization
         * still returns a result.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Node inliningTarget, Object object, TruffleString key, Object fallback, TpSlots tpSlots) {
            int state_0 = this.state_0_.get(inliningTarget);
            // Once the fallback is active, the fast path is never reconsidered.
            if ((state_0 & 0b10) == 0 /* is-not-state_0 generic */) {
                while (true) {
                    // The cache holds at most one ItData; count0_ records that an existing entry
                    // was tried and missed. For example, if an entry is cached for slot A and a
                    // call arrives with slot B, count0_ becomes 1, no second entry is built and
                    // control falls to the fallback.
                    int count0_ = 0;
                    ItData s0_ = this.it_cache.getVolatile(inliningTarget);
                    ItData s0_original_ = s0_;
                    // Runs at most once, since s0_ is set to null after a miss.
                    while (s0_ != null) {
                        if ((tpSlots.tp_getattro() == s0_.cachedSlot_)) {
                            assert DSLSupport.assertIdempotence(MergedObjectTypeModuleGetAttributeInnerNode.isObjectTypeModuleGetAttribute(s0_.cachedSlot_));
                            break;
                        }
                        count0_++;
                        s0_ = null;
                    }
                    if (s0_ == null && count0_ < 1) {
                        TpSlot cachedSlot__ = tpSlots.tp_getattro();
                        // Requires the qualifying check on the current slot; an object whose slot
                        // fails it goes straight to the fallback.
                        if (((tpSlots.tp_getattro() == cachedSlot__) && MergedObjectTypeModuleGetAttributeInnerNode.isObjectTypeModuleGetAttribute(cachedSlot__))) {
                            // Child nodes are attached to the new data node before it is
                            // published, so a thread that sees it in the cache also sees its
                            // children.
                            s0_ = inliningTarget.insert(new ItData());
                            s0_.cachedSlot_ = cachedSlot__;
                            {
                                Dynamic lookup__ = (s0_.insert((Dynamic.create())));
                                Objects.requireNonNull(lookup__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                s0_.lookup_ = lookup__;
                            }
                            {
                                ReadAttributeFromObjectNode readAttributeOfObjectNode__ = (s0_.insert((ReadAttributeFromObjectNode.create())));
                                Objects.requireNonNull(readAttributeOfObjectNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                s0_.readAttributeOfObjectNode_ = readAttributeOfObjectNode__;
                            }
                            {
                                Dynamic readAttributeOfClassNode__ = (s0_.insert((Dynamic.create())));
                                Objects.requireNonNull(readAttributeOfClassNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                s0_.readAttributeOfClassNode_ = readAttributeOfClassNode__;
                            }
                            // Publishes only if the cache still holds what was read at the loop
                            // start; otherwise another thread changed it, and the loop reruns
                            // against the new entry.
                            if (!this.it_cache.compareAndSet(inliningTarget, s0_original_, s0_)) {
                                // another thread changed the cache meanwhile; retry
                                continue;
                            }
                            // The bit is set only after a successful publish, and execute still
                            // null-checks the reference before using it.
                            state_0 = state_0 | 0b1 /* add-state_0 it */;
                            this.state_0_.set(inliningTarget, state_0);
                        }
                    }
                    if (s0_ != null) {
                        return MergedObjectTypeModuleGetAttributeInnerNode.doIt(frameValue, s0_, object, key, fallback, tpSlots, s0_.cachedSlot_, INLINED_IT_GET_DESCR_SLOTS_NODE_, s0_.lookup_, INLINED_IT_HAS_DESC_PROFILE_, INLINED_IT_HAS_DESCR_GET_PROFILE_, INLINED_IT_HAS_VALUE_PROFILE_, INLINED_IT_RAISE_NODE_, INLINED_IT_CALL_SLOT_DESCR_GET_, s0_.readAttributeOfObjectNode_, s0_.readAttributeOfClassNode_, INLINED_IT_GET_VALUE_SLOTS_NODE_, INLINED_IT_HAS_NON_DESCRIPTOR_VALUE_PROFILE_, INLINED_IT_CALL_SLOT_VALUE_GET_, INLINED_IT_HANDLE_EXCEPTION_);
                    }
                    // No fast path applies, so leave the loop and install the fallback.
                    break;
                }
            }
            {
                // A fresh GenericData is built each time this block runs, including when bit 1 was
                // set but execute read the cache as null.
                GenericData s1_ = ((GenericData) inliningTarget.insert((new GenericData())));
                // Orders the construction stores before the reference store, so another thread
                // that reads generic_cache sees a fully initialised object.
                VarHandle.storeStoreFence();
                this.generic_cache.set(inliningTarget, s1_);
                // The fallback replaces the fast path: its data is dropped and bit 0 cleared.
                // Example: state 0b01 becomes (0b01 & 0xfffffffe) | 0b10 = 0b10.
                this.it_cache.set(inliningTarget, null);
                state_0 = state_0 & 0xfffffffe /* remove-state_0 it */;
                state_0 = state_0 | 0b10 /* add-state_0 generic */;
                this.state_0_.set(inliningTarget, state_0);
                return MergedObjectTypeModuleGetAttributeInnerNode.doGeneric(frameValue, s1_, object, key, fallback, tpSlots, INLINED_GENERIC_CALL_GET_ATTR_NODE_, INLINED_GENERIC_SET_CONTEXT_);
            }
        }
    }

    /**
     * Variant without cached state, returned by getUncached.
     */
    @GeneratedBy(MergedObjectTypeModuleGetAttributeInnerNode.class)
    @DenyReplace
    @SuppressWarnings("unused")
    private static final class Uncached extends MergedObjectTypeModuleGetAttributeInnerNode implements UnadoptableNode {
        @Override
        public Object execute(VirtualFrame frameValue, Node inliningTarget, Object object, TruffleString key, Object fallback, TpSlots tpSlots) {
            // If reached from compiled code, this invalidates it, so uncached execution stays in
            // the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Having no data node, it passes the caller's inliningTarget, together with the
            // uncached slot-call and error-context helpers.
            return MergedObjectTypeModuleGetAttributeInnerNode.doGeneric(frameValue, inliningTarget, object, key, fallback, tpSlots, CallSlotGetAttrNodeGen.getUncached(), SetAttributeErrorContextNodeGen.getUncached());
        }
    }
}
