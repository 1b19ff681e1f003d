/*
 * Resolves an attribute on a Python object through a self-specializing Truffle node. execute is
 * the fast path: it tries the active cached cases in a fixed order (builtin object, builtin
 * module, builtin type-of-type, builtin type), then the general getDynamicAttr case. If no active
 * case accepts the arguments, it drops to executeAndSpecialize, which builds a new cache entry,
 * publishes it and sets its bit in state_0_. Bits 0, 2, 3 and 4 mark the four cases that need a
 * TruffleString name, and bit 1 marks getDynamicAttr; setting bit 1 discards the other caches, and
 * those four cases are never specialized again. Inlined runs the same logic against fields of a
 * host node, and Uncached always takes the general path.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedSlotNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodSlotNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds all specialization state directly on the node. The int state_0_ records which cases are
 * active, five helper-node fields are shared between cases, and one cache field per case points at
 * a data node (or at a chain of them) that carries that case's per-entry children and profile
 * bits.
 */
@GeneratedBy(PyObjectLookupAttr.class)
public final class PyObjectLookupAttrNodeGen extends PyObjectLookupAttr {

    /**
     * Field updaters for the private int state words inside the five data classes. Each data class
     * passes its own lookup_() so that private fields can be reached. The inlined GetClassNode and
     * profile instances below receive bit slices of these words through subUpdater, so they can
     * keep their state inside whichever data node is passed to them as the inlining target.
     */
    private static final InlineSupport.StateField BUILTIN_OBJECT__PY_OBJECT_LOOKUP_ATTR_BUILTIN_OBJECT_STATE_0_UPDATER = InlineSupport.StateField.create(BuiltinObjectData.lookup_(), "builtinObject_state_0_");
    private static final InlineSupport.StateField BUILTIN_MODULE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_MODULE_STATE_0_UPDATER = InlineSupport.StateField.create(BuiltinModuleData.lookup_(), "builtinModule_state_0_");
    private static final InlineSupport.StateField BUILTIN_MODULE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_MODULE_STATE_1_UPDATER = InlineSupport.StateField.create(BuiltinModuleData.lookup_(), "builtinModule_state_1_");
    private static final InlineSupport.StateField BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_0_UPDATER = InlineSupport.StateField.create(BuiltinTypeTypeData.lookup_(), "builtinTypeType_state_0_");
    private static final InlineSupport.StateField BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_1_UPDATER = InlineSupport.StateField.create(BuiltinTypeTypeData.lookup_(), "builtinTypeType_state_1_");
    private static final InlineSupport.StateField BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_0_UPDATER = InlineSupport.StateField.create(BuiltinTypeData.lookup_(), "builtinType_state_0_");
    private static final InlineSupport.StateField BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_1_UPDATER = InlineSupport.StateField.create(BuiltinTypeData.lookup_(), "builtinType_state_1_");
    private static final InlineSupport.StateField GET_DYNAMIC_ATTR__PY_OBJECT_LOOKUP_ATTR_GET_DYNAMIC_ATTR_STATE_0_UPDATER = InlineSupport.StateField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_state_0_");
    private static final InlineSupport.StateField GET_DYNAMIC_ATTR__PY_OBJECT_LOOKUP_ATTR_GET_DYNAMIC_ATTR_STATE_1_UPDATER = InlineSupport.StateField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_state_1_");
    /**
     * Reference updaters for four of the five cache fields on this node. executeAndSpecialize uses
     * them for getVolatile reads and compareAndSet publication, so two threads specializing at
     * once cannot both install an entry over the same old value. getDynamicAttr_cache has no
     * updater because it is published with a plain write after a store-store fence.
     */
    static final InlineSupport.ReferenceField<BuiltinObjectData> BUILTIN_OBJECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "builtinObject_cache", BuiltinObjectData.class);
    static final InlineSupport.ReferenceField<BuiltinModuleData> BUILTIN_MODULE_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "builtinModule_cache", BuiltinModuleData.class);
    static final InlineSupport.ReferenceField<BuiltinTypeTypeData> BUILTIN_TYPE_TYPE_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "builtinTypeType_cache", BuiltinTypeTypeData.class);
    static final InlineSupport.ReferenceField<BuiltinTypeData> BUILTIN_TYPE_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "builtinType_cache", BuiltinTypeData.class);
    /**
     * One static GetClassNode serves every builtinObject entry. Its state is bits 0 to 16 (17
     * bits) of builtinObject_state_0_, and its node reference is builtinObject_getClass__field1_.
     * Because the data node s0_ is passed as the inlining target on each call, each chain entry
     * keeps its own class-lookup state while sharing this instance.
     */
    private static final GetClassNode INLINED_BUILTIN_OBJECT_GET_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, BUILTIN_OBJECT__PY_OBJECT_LOOKUP_ATTR_BUILTIN_OBJECT_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(BuiltinObjectData.lookup_(), "builtinObject_getClass__field1_", Node.class)));
    private static final GetClassNode INLINED_BUILTIN_MODULE_GET_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, BUILTIN_MODULE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_MODULE_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(BuiltinModuleData.lookup_(), "builtinModule_getClass__field1_", Node.class)));
    /**
     * Error profile for the module case. It owns bits 0 to 19 (20 bits) of builtinModule_state_1_
     * and a node reference in BuiltinModuleData. It gets its own state word because the first word
     * already holds 17 bits of GetClassNode state plus 2 profile bits.
     */
    private static final IsBuiltinObjectProfile INLINED_BUILTIN_MODULE_ERROR_PROFILE_ = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, BUILTIN_MODULE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_MODULE_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(BuiltinModuleData.lookup_(), "builtinModule_errorProfile__field1_", Node.class)));
    /**
     * Condition profile for the module case, placed at bits 17 and 18 of builtinModule_state_0_,
     * directly after the 17 bits the GetClassNode uses. Overlapping these ranges would corrupt
     * both inlined nodes.
     */
    private static final InlinedConditionProfile INLINED_BUILTIN_MODULE_NO_VALUE_FOUND_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_MODULE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_MODULE_STATE_0_UPDATER.subUpdater(17, 2)));
    /**
     * The type-of-type case packs three inlined nodes into builtinTypeType_state_0_. GetClassNode
     * uses bits 0 to 16, valueFound uses bits 17 and 18, and noGetMethod uses bits 19 and 20, so
     * 21 bits of that int are in use.
     */
    private static final GetClassNode INLINED_BUILTIN_TYPE_TYPE_GET_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(BuiltinTypeTypeData.lookup_(), "builtinTypeType_getClass__field1_", Node.class)));
    private static final InlinedConditionProfile INLINED_BUILTIN_TYPE_TYPE_VALUE_FOUND_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_0_UPDATER.subUpdater(17, 2)));
    private static final InlinedConditionProfile INLINED_BUILTIN_TYPE_TYPE_NO_GET_METHOD_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_0_UPDATER.subUpdater(19, 2)));
    /**
     * Error profile for the type-of-type case, in bits 0 to 19 of builtinTypeType_state_1_ with
     * its own node reference field in BuiltinTypeTypeData.
     */
    private static final IsBuiltinObjectProfile INLINED_BUILTIN_TYPE_TYPE_ERROR_PROFILE_ = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(BuiltinTypeTypeData.lookup_(), "builtinTypeType_errorProfile__field1_", Node.class)));
    /**
     * The builtin-type case uses the same layout as the type-of-type case: class lookup in bits 0
     * to 16, valueFound in bits 17 and 18, noGetMethod in bits 19 and 20 of builtinType_state_0_,
     * and the error profile in bits 0 to 19 of builtinType_state_1_.
     */
    private static final GetClassNode INLINED_BUILTIN_TYPE_GET_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(BuiltinTypeData.lookup_(), "builtinType_getClass__field1_", Node.class)));
    private static final InlinedConditionProfile INLINED_BUILTIN_TYPE_VALUE_FOUND_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_0_UPDATER.subUpdater(17, 2)));
    private static final InlinedConditionProfile INLINED_BUILTIN_TYPE_NO_GET_METHOD_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_0_UPDATER.subUpdater(19, 2)));
    private static final IsBuiltinObjectProfile INLINED_BUILTIN_TYPE_ERROR_PROFILE_ = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(BuiltinTypeData.lookup_(), "builtinType_errorProfile__field1_", Node.class)));
    /**
     * The general case needs only a class lookup (bits 0 to 16 of getDynamicAttr_state_0_) and an
     * error profile (bits 0 to 19 of getDynamicAttr_state_1_). These are the inlined nodes passed
     * to getDynamicAttr from both the fast path and executeAndSpecialize.
     */
    private static final GetClassNode INLINED_GET_DYNAMIC_ATTR_GET_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_DYNAMIC_ATTR__PY_OBJECT_LOOKUP_ATTR_GET_DYNAMIC_ATTR_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_getClass__field1_", Node.class)));
    private static final IsBuiltinObjectProfile INLINED_GET_DYNAMIC_ATTR_ERROR_PROFILE_ = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, GET_DYNAMIC_ATTR__PY_OBJECT_LOOKUP_ATTR_GET_DYNAMIC_ATTR_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_errorProfile__field1_", Node.class)));
    /**
     * Single shared instance returned by getUncached(). It has no fields, so every caller can use
     * it.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit set of active cases: bit 0 is doBuiltinObject, bit 1 is getDynamicAttr, bit 2 is
     * doBuiltinModule, bit 3 is doBuiltinTypeType and bit 4 is doBuiltinType. Zero means
     * uninitialized. Because it is CompilationFinal, compiled code treats it as a constant, and
     * every change goes through executeAndSpecialize after the code has been invalidated.
     */
    @CompilationFinal private int state_0_;
    /**
     * Shared by doBuiltinObject and doBuiltinModule. It is filled by whichever of them specializes
     * first and is only set while still null. Both fast-path checks treat a null here as "case
     * unusable", even if their cache entry exists.
     */
    @Child private ReadAttributeFromObjectNode readNode;
    /**
     * Shared by doBuiltinTypeType and doBuiltinType. It is created with SpecialMethodSlot.Get on
     * first need and reused afterwards.
     */
    @Child private LookupInheritedSlotNode lookupValueGet;
    /**
     * Shared call node for the type-of-type and builtin-type cases. Like the other shared fields,
     * it is written only while null, so the first specialization that needs it decides the
     * instance.
     */
    @Child private CallTernaryMethodNode invokeValueGet;
    /**
     * Code point helpers shared by doBuiltinTypeType (for its isTypeSlot guard) and
     * getDynamicAttr. Both fast paths require them to be non-null before entering their case.
     */
    @Child private TruffleString.CodePointLengthNode codePointLengthNode;
    @Child private TruffleString.CodePointAtIndexNode codePointAtIndexNode;
    /**
     * Head of a linked chain of BuiltinObjectData entries, one per distinct cached name object.
     * executeAndSpecialize caps the chain at three entries. New entries are prepended through
     * next_ and published with compareAndSet.
     */
    @Child @UnsafeAccessedField private BuiltinObjectData builtinObject_cache;
    /**
     * The module, type-of-type and builtin-type caches hold at most one entry each. A second,
     * different name on those cases makes executeAndSpecialize move on to the next case instead of
     * adding an entry.
     */
    @Child @UnsafeAccessedField private BuiltinModuleData builtinModule_cache;
    @Child @UnsafeAccessedField private BuiltinTypeTypeData builtinTypeType_cache;
    @Child @UnsafeAccessedField private BuiltinTypeData builtinType_cache;
    /**
     * Data for the general case. Once set, the four other cache fields are nulled, and only this
     * one and the shared string helpers remain in use.
     */
    @Child private GetDynamicAttrData getDynamicAttr_cache;

    /**
     * Instances come from create(). The fields all start null and state_0_ starts at 0, so the
     * first execute call always goes to executeAndSpecialize.
     */
    private PyObjectLookupAttrNodeGen() {
    }

    /**
     * Fast path. It reads state_0_ once and tries each active case in order; the first case whose
     * guards hold handles the call. ExplodeLoop unrolls the builtinObject chain walk, which stays
     * short because executeAndSpecialize allows at most three entries. Any miss, including a
     * shared helper still being null, falls through to invalidation and respecialization.
     */
    @Override
    @ExplodeLoop
    public Object execute(Frame frameValue, Node inliningTarget, Object objectValue, Object attributeValue) {
        int state_0 = state_0_;
        if (state_0 != 0) {
            // The mask 0b11101 covers bits 0, 2, 3 and 4, the four cases that take a TruffleString
            // name. If the attribute is any other object, only the getDynamicAttr check below can
            // succeed.
            if ((state_0 & 0b11101) != 0 /* is-state_0 doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode) || doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode) || doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) || doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */
                    && attributeValue instanceof TruffleString attributeValue1) {
                // Walks the chain until an entry's guards all hold. An entry whose cached name
                // differs from the argument is skipped rather than rejected, so one node can serve
                // up to three names on plain objects.
                if ((state_0 & 0b1) != 0 /* is-state_0 doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode) */) {
                    for (BuiltinObjectData s0_ = builtinObject_cache; s0_ != null; s0_ = s0_.next_) {
                        // The shared readNode is re-read for each entry. It is only checked for
                        // null here and then passed to doBuiltinObject as the node to read
                        // through.
                        ReadAttributeFromObjectNode readNodeValue = this.readNode;
                        if (readNodeValue != null) {
                            // The class is recomputed on every call using the entry's own inlined
                            // state, because guards depend on the object's current class, not on a
                            // cached one.
                            Object classValue = INLINED_BUILTIN_OBJECT_GET_CLASS_.execute(s0_, objectValue);
                            if (isObjectGetAttribute(classValue) && hasNoGetAttr(classValue)) {
                                // Name matching is by reference identity, not content. A
                                // TruffleString equal in content but held in a different instance
                                // misses this entry and, through executeAndSpecialize, may take
                                // another of the three chain slots.
                                if (attributeValue1 == (s0_.cachedName_)) {
                                    // The entry's lookup node is bound to its cached name and runs
                                    // against the current class on every call. The case applies
                                    // only while the result passes PGuards.isNoValue; any other
                                    // result sends the call to respecialization. The looked-up
                                    // value is then passed into doBuiltinObject.
                                    Object lookupValue = (s0_.lookupName_.execute(classValue));
                                    if (PGuards.isNoValue(lookupValue)) {
                                        return doBuiltinObject((VirtualFrame) frameValue, s0_, objectValue, attributeValue1, s0_.cachedName_, INLINED_BUILTIN_OBJECT_GET_CLASS_, classValue, s0_.lookupName_, lookupValue, readNodeValue);
                                    }
                                }
                            }
                        }
                    }
                }
                // Same guard order as the object case, but with isModuleGetAttribute in place of
                // isObjectGetAttribute and a single cache entry instead of a chain. The extra
                // readGetattr_, errorProfile, noValueFound and callGetattr_ children are passed
                // along to doBuiltinModule.
                if ((state_0 & 0b100) != 0 /* is-state_0 doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode) */) {
                    BuiltinModuleData s1_ = builtinModule_cache;
                    if (s1_ != null) {
                        ReadAttributeFromObjectNode readNodeValue = this.readNode;
                        if (readNodeValue != null) {
                            Object classValue = INLINED_BUILTIN_MODULE_GET_CLASS_.execute(s1_, objectValue);
                            if (isModuleGetAttribute(classValue) && hasNoGetAttr(classValue)) {
                                if (attributeValue1 == (s1_.cachedName_)) {
                                    Object lookupValue = (s1_.lookupName_.execute(classValue));
                                    if (PGuards.isNoValue(lookupValue)) {
                                        return doBuiltinModule((VirtualFrame) frameValue, s1_, objectValue, attributeValue1, s1_.cachedName_, INLINED_BUILTIN_MODULE_GET_CLASS_, classValue, s1_.lookupName_, lookupValue, readNodeValue, s1_.readGetattr_, INLINED_BUILTIN_MODULE_ERROR_PROFILE_, INLINED_BUILTIN_MODULE_NO_VALUE_FOUND_, s1_.callGetattr_);
                                    }
                                }
                            }
                        }
                    }
                }
                // The type-of-type case has no cached name, so it serves any TruffleString that
                // passes isTypeSlot == false. It needs all four shared helper fields to be
                // non-null before it is entered.
                if ((state_0 & 0b1000) != 0 /* is-state_0 doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) {
                    BuiltinTypeTypeData s2_ = builtinTypeType_cache;
                    if (s2_ != null) {
                        LookupInheritedSlotNode lookupValueGetValue = this.lookupValueGet;
                        if (lookupValueGetValue != null) {
                            CallTernaryMethodNode invokeValueGetValue = this.invokeValueGet;
                            if (invokeValueGetValue != null) {
                                TruffleString.CodePointLengthNode codePointLengthNodeValue = this.codePointLengthNode;
                                if (codePointLengthNodeValue != null) {
                                    TruffleString.CodePointAtIndexNode codePointAtIndexNodeValue = this.codePointAtIndexNode;
                                    if (codePointAtIndexNodeValue != null) {
                                        Object classValue = INLINED_BUILTIN_TYPE_TYPE_GET_CLASS_.execute(s2_, objectValue);
                                        // isTypeSlot is evaluated on every call using the two code
                                        // point nodes. The attribute's code points decide whether
                                        // this case applies, so a name that makes isTypeSlot true
                                        // falls through to the next case.
                                        if (isTypeGetAttribute(classValue) && isBuiltinTypeType(classValue) && isTypeSlot(attributeValue1, codePointLengthNodeValue, codePointAtIndexNodeValue) == false) {
                                            return doBuiltinTypeType((VirtualFrame) frameValue, s2_, objectValue, attributeValue1, INLINED_BUILTIN_TYPE_TYPE_GET_CLASS_, classValue, s2_.readNode_, INLINED_BUILTIN_TYPE_TYPE_VALUE_FOUND_, lookupValueGetValue, INLINED_BUILTIN_TYPE_TYPE_NO_GET_METHOD_, invokeValueGetValue, INLINED_BUILTIN_TYPE_TYPE_ERROR_PROFILE_, codePointLengthNodeValue, codePointAtIndexNodeValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The builtin-type case binds one name, like the object and module cases, but
                // checks isTypeGetAttribute and reuses the shared lookupValueGet and
                // invokeValueGet nodes.
                if ((state_0 & 0b10000) != 0 /* is-state_0 doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */) {
                    BuiltinTypeData s3_ = builtinType_cache;
                    if (s3_ != null) {
                        LookupInheritedSlotNode lookupValueGetValue1 = this.lookupValueGet;
                        if (lookupValueGetValue1 != null) {
                            CallTernaryMethodNode invokeValueGetValue1 = this.invokeValueGet;
                            if (invokeValueGetValue1 != null) {
                                Object classValue = INLINED_BUILTIN_TYPE_GET_CLASS_.execute(s3_, objectValue);
                                if (isTypeGetAttribute(classValue) && hasNoGetAttr(classValue)) {
                                    if (attributeValue1 == (s3_.cachedName_)) {
                                        // The lookup is bound to the cached name and runs against
                                        // the object's class. As in the other named cases, the
                                        // case applies only while PGuards.isNoValue holds for the
                                        // result.
                                        Object metaClassValue = (s3_.lookupInMetaclassHierachy_.execute(classValue));
                                        if (PGuards.isNoValue(metaClassValue)) {
                                            return doBuiltinType((VirtualFrame) frameValue, s3_, objectValue, attributeValue1, s3_.cachedName_, INLINED_BUILTIN_TYPE_GET_CLASS_, classValue, s3_.lookupInMetaclassHierachy_, metaClassValue, s3_.readNode_, INLINED_BUILTIN_TYPE_VALUE_FOUND_, lookupValueGetValue1, INLINED_BUILTIN_TYPE_NO_GET_METHOD_, invokeValueGetValue1, INLINED_BUILTIN_TYPE_ERROR_PROFILE_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This check is outside the TruffleString block, so getDynamicAttr handles any
            // attribute object. Its only conditions are that its data node and both shared code
            // point nodes exist.
            if ((state_0 & 0b10) != 0 /* is-state_0 getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) {
                GetDynamicAttrData s4_ = getDynamicAttr_cache;
                if (s4_ != null) {
                    TruffleString.CodePointLengthNode codePointLengthNodeValue1 = this.codePointLengthNode;
                    if (codePointLengthNodeValue1 != null) {
                        TruffleString.CodePointAtIndexNode codePointAtIndexNodeValue1 = this.codePointAtIndexNode;
                        if (codePointAtIndexNodeValue1 != null) {
                            // The general case receives the original untyped attributeValue and
                            // the un-cast frame, unlike the other cases, which cast the frame to
                            // VirtualFrame.
                            return getDynamicAttr(frameValue, s4_, objectValue, attributeValue, INLINED_GET_DYNAMIC_ATTR_GET_CLASS_, s4_.lookupGetattribute_, s4_.lookupGetattr_, s4_.callGetattribute_, s4_.callGetattr_, INLINED_GET_DYNAMIC_ATTR_ERROR_PROFILE_, codePointLengthNodeValue1, codePointAtIndexNodeValue1);
                        }
                    }
                }
            }
        }
        // Reached when no active case accepted the call. Compiled code built on the current
        // state_0_ is discarded before executeAndSpecialize changes fields that compiled code
        // treats as constants.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, inliningTarget, objectValue, attributeValue);
    }

    /**
     * Slow path that picks and installs a case. It tries, in order, reusing or adding an entry for
     * doBuiltinObject, doBuiltinModule, doBuiltinTypeType and doBuiltinType, calling the first one
     * whose guards hold. If all of them decline, or the name is not a TruffleString, it installs
     * getDynamicAttr and clears the rest. Each publication sets the state bit only after the cache
     * reference is in place.
     */
    private Object executeAndSpecialize(Frame frameValue, Node inliningTarget, Object objectValue, Object attributeValue) {
        int state_0 = state_0_;
        // A non-TruffleString attribute skips all four named cases and goes directly to the
        // getDynamicAttr block at the end.
        if (attributeValue instanceof TruffleString attributeValue1) {
            {
                // These locals carry the class and lookup result computed while checking guards
                // into the final doBuiltinObject call, so neither is computed twice on the path
                // that succeeds.
                Object classValueShared_doBuiltinObject1_;
                Object lookupValueGet_doBuiltinObject1_ = null;
                // The condition only tests that bit 1 is clear. Once getDynamicAttr is active,
                // this case is never added back.
                if ((state_0 & 0b10) == 0 /* only-active doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode) */) {
                    classValueShared_doBuiltinObject1_ = null;
                    // The labelled outer loop exists for retries. When compareAndSet below fails
                    // because another thread changed the chain head, the inner loop breaks and
                    // control lands here again with a fresh volatile read of the head.
                    l1: while (true) {
                        // count0_ counts existing entries that were checked and did not match. It
                        // decides whether a new entry may still be added.
                        int count0_ = 0;
                        BuiltinObjectData s0_ = BUILTIN_OBJECT_CACHE_UPDATER.getVolatile(this);
                        // Keeps the head as read. It is both the next_ link of any new entry and
                        // the expected value for compareAndSet.
                        BuiltinObjectData s0_original = s0_;
                        while (true) {
                            if (s0_ != null) {
                                ReadAttributeFromObjectNode readNodeValue = this.readNode;
                                // Short-circuit evaluation assigns the class and the lookup result
                                // as side effects. When an existing entry passes every test, s0_
                                // stays non-null, no new entry is built, and those assigned values
                                // flow straight into the call below.
                                if (readNodeValue == null || !isObjectGetAttribute(classValueShared_doBuiltinObject1_ = INLINED_BUILTIN_OBJECT_GET_CLASS_.execute(s0_, objectValue)) || !hasNoGetAttr(classValueShared_doBuiltinObject1_) || attributeValue1 != (s0_.cachedName_) || !PGuards.isNoValue(lookupValueGet_doBuiltinObject1_ = (s0_.lookupName_.execute(classValueShared_doBuiltinObject1_)))) {
                                    count0_++;
                                    s0_ = s0_.next_;
                                    continue;
                                }
                            }
                            // The end of the chain was reached without a match. A fresh entry is
                            // built in front of the old head and adopted by this node before any
                            // of its children are created.
                            if (s0_ == null) {
                                s0_ = insert(new BuiltinObjectData(s0_original));
                                // Guards are checked against the new entry's own inlined
                                // class-lookup state. If they fail, the entry is dropped without
                                // being published.
                                classValueShared_doBuiltinObject1_ = INLINED_BUILTIN_OBJECT_GET_CLASS_.execute(s0_, objectValue);
                                if (isObjectGetAttribute(classValueShared_doBuiltinObject1_) && hasNoGetAttr(classValueShared_doBuiltinObject1_)) {
                                    LookupAttributeInMRONode lookupName__ = (s0_.insert((LookupAttributeInMRONode.create(attributeValue1))));
                                    lookupValueGet_doBuiltinObject1_ = (lookupName__.execute(classValueShared_doBuiltinObject1_));
                                    // The limit allows three entries. For example, with names a, b
                                    // and c already cached, a fourth name d walks past three
                                    // entries, count0_ becomes 3, the test fails, s0_ is set to
                                    // null, and the call moves on to the module case and possibly
                                    // to getDynamicAttr.
                                    if (PGuards.isNoValue(lookupValueGet_doBuiltinObject1_) && count0_ < 3) {
                                        // The name object itself is stored, and the fast path
                                        // later compares against it by identity. The lookup node
                                        // created just above is bound to this same name.
                                        s0_.cachedName_ = (attributeValue1);
                                        s0_.lookupName_ = Objects.requireNonNull((s0_.insert(lookupName__)), "Specialization 'doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode)' cache 'lookupName' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        // readNode is shared with the module case. An existing
                                        // instance is reused; otherwise a new one is created as a
                                        // child of this entry and then stored in the shared field,
                                        // but only while that field is still null.
                                        ReadAttributeFromObjectNode readNode_shared_ = this.readNode;
                                        ReadAttributeFromObjectNode readNode_;
                                        if (readNode_shared_ != null) {
                                            readNode_ = readNode_shared_;
                                        } else {
                                            readNode_ = s0_.insert((ReadAttributeFromObjectNode.create()));
                                            if (readNode_ == null) {
                                                // A null result from
                                                // ReadAttributeFromObjectNode.create() cannot be
                                                // accepted, because null in the shared field is what
                                                // marks it as not yet initialized.
                                                throw new IllegalStateException("Specialization 'doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode)' contains a shared cache with name 'readNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (this.readNode == null) {
                                            this.readNode = readNode_;
                                        }
                                        // Publishes the entry only if the head is still the value
                                        // read at the start. On failure the inner loop breaks and
                                        // the outer l1 loop rereads the head and tries again.
                                        if (!BUILTIN_OBJECT_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                            break;
                                        }
                                        // Example: from state 0 this gives 0b1. The local copy is
                                        // written to the field only after the entry is reachable,
                                        // so the fast path never sees bit 0 set with no chain to
                                        // walk.
                                        state_0 = state_0 | 0b1 /* add-active doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode) */;
                                        state_0_ = state_0;
                                    } else {
                                        // Either the lookup result did not pass PGuards.isNoValue
                                        // or the chain was already full. Clearing s0_ skips the
                                        // call and leaves the chain unchanged.
                                        s0_ = null;
                                    }
                                } else {
                                    s0_ = null;
                                }
                            }
                            // Runs for both a matching existing entry and a freshly published one.
                            // this.readNode is re-read because it may have been set during this
                            // call.
                            if (s0_ != null) {
                                return doBuiltinObject((VirtualFrame) frameValue, s0_, objectValue, attributeValue1, s0_.cachedName_, INLINED_BUILTIN_OBJECT_GET_CLASS_, classValueShared_doBuiltinObject1_, s0_.lookupName_, lookupValueGet_doBuiltinObject1_, this.readNode);
                            }
                            // Leaves both loops and continues with the module case.
                            break l1;
                        }
                    }
                }
                // Module case. It allows a single entry, tests the same shape of guards and,
                // unlike the object case, restarts with continue when compareAndSet fails.
                Object classValueShared_doBuiltinModule2_;
                Object lookupValueGet_doBuiltinModule2_ = null;
                if ((state_0 & 0b10) == 0 /* only-active doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode) */) {
                    classValueShared_doBuiltinModule2_ = null;
                    while (true) {
                        // count1_ becomes 1 whenever an existing entry does not fit. The test
                        // below then blocks a second entry, and the call moves on instead of
                        // replacing the first one.
                        int count1_ = 0;
                        BuiltinModuleData s1_ = BUILTIN_MODULE_CACHE_UPDATER.getVolatile(this);
                        BuiltinModuleData s1_original = s1_;
                        // Each failed guard sets count1_ and clears s1_. A matching entry leaves
                        // s1_ set and skips the creation block.
                        if (s1_ != null) {
                            ReadAttributeFromObjectNode readNodeValue = this.readNode;
                            if (readNodeValue != null) {
                                classValueShared_doBuiltinModule2_ = INLINED_BUILTIN_MODULE_GET_CLASS_.execute(s1_, objectValue);
                                if (isModuleGetAttribute(classValueShared_doBuiltinModule2_) && hasNoGetAttr(classValueShared_doBuiltinModule2_)) {
                                    if (attributeValue1 == (s1_.cachedName_)) {
                                        lookupValueGet_doBuiltinModule2_ = (s1_.lookupName_.execute(classValueShared_doBuiltinModule2_));
                                        if (!PGuards.isNoValue(lookupValueGet_doBuiltinModule2_)) {
                                            count1_++;
                                            s1_ = null;
                                        }
                                    } else {
                                        count1_++;
                                        s1_ = null;
                                    }
                                } else {
                                    count1_++;
                                    s1_ = null;
                                }
                            } else {
                                count1_++;
                                s1_ = null;
                            }
                        }
                        // Only reached when there was no entry at all. For example, with an entry
                        // cached for one name and a call with a different name, count1_ is 1 and
                        // no new entry is made.
                        if (s1_ == null && count1_ < 1) {
                            s1_ = insert(new BuiltinModuleData());
                            classValueShared_doBuiltinModule2_ = INLINED_BUILTIN_MODULE_GET_CLASS_.execute(s1_, objectValue);
                            // On a new entry the class guards are checked first, and the lookup
                            // node is created only if they pass, because that node is bound to the
                            // current name.
                            if (isModuleGetAttribute(classValueShared_doBuiltinModule2_) && hasNoGetAttr(classValueShared_doBuiltinModule2_)) {
                                LookupAttributeInMRONode lookupName__1 = (s1_.insert((LookupAttributeInMRONode.create(attributeValue1))));
                                lookupValueGet_doBuiltinModule2_ = (lookupName__1.execute(classValueShared_doBuiltinModule2_));
                                if (PGuards.isNoValue(lookupValueGet_doBuiltinModule2_)) {
                                    s1_.cachedName_ = (attributeValue1);
                                    s1_.lookupName_ = Objects.requireNonNull((s1_.insert(lookupName__1)), "Specialization 'doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode)' cache 'lookupName' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    ReadAttributeFromObjectNode readNode_1_shared_ = this.readNode;
                                    ReadAttributeFromObjectNode readNode_1_;
                                    if (readNode_1_shared_ != null) {
                                        readNode_1_ = readNode_1_shared_;
                                    } else {
                                        readNode_1_ = s1_.insert((ReadAttributeFromObjectNode.create()));
                                        if (readNode_1_ == null) {
                                            throw new IllegalStateException("Specialization 'doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode)' contains a shared cache with name 'readNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.readNode == null) {
                                        this.readNode = readNode_1_;
                                    }
                                    // These two children belong only to the module case and live
                                    // in its data node, not in shared fields.
                                    ReadAttributeFromObjectNode readGetattr__ = (s1_.insert((ReadAttributeFromObjectNode.create())));
                                    s1_.readGetattr_ = Objects.requireNonNull(readGetattr__, "Specialization 'doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode)' cache 'readGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    CallNode callGetattr__ = (s1_.insert((CallNode.create())));
                                    s1_.callGetattr_ = Objects.requireNonNull(callGetattr__, "Specialization 'doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode)' cache 'callGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    // A lost race restarts the whole while loop, which rereads the
                                    // cache and may then find and use the other thread's entry.
                                    if (!BUILTIN_MODULE_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                        continue;
                                    }
                                    // Example: from state 0b1 (object case active) this gives
                                    // 0b101.
                                    state_0 = state_0 | 0b100 /* add-active doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode) */;
                                    state_0_ = state_0;
                                } else {
                                    s1_ = null;
                                }
                            } else {
                                s1_ = null;
                            }
                        }
                        if (s1_ != null) {
                            return doBuiltinModule((VirtualFrame) frameValue, s1_, objectValue, attributeValue1, s1_.cachedName_, INLINED_BUILTIN_MODULE_GET_CLASS_, classValueShared_doBuiltinModule2_, s1_.lookupName_, lookupValueGet_doBuiltinModule2_, this.readNode, s1_.readGetattr_, INLINED_BUILTIN_MODULE_ERROR_PROFILE_, INLINED_BUILTIN_MODULE_NO_VALUE_FOUND_, s1_.callGetattr_);
                        }
                        // The cached entry did not apply and none could be added, so control moves
                        // on to the type-of-type case.
                        break;
                    }
                }
                Object classValueShared_doBuiltinTypeType3_;
                // Both bit 1 and bit 4 must be clear. doBuiltinType replaces the type-of-type case
                // when it is installed, so once bit 4 is set, this case is never tried again.
                if ((state_0 & 0b10) == 0 /* only-active doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */ && (state_0 & 0b10000) == 0 /* only-active doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */) {
                    classValueShared_doBuiltinTypeType3_ = null;
                    while (true) {
                        int count2_ = 0;
                        BuiltinTypeTypeData s2_ = BUILTIN_TYPE_TYPE_CACHE_UPDATER.getVolatile(this);
                        BuiltinTypeTypeData s2_original = s2_;
                        if (s2_ != null) {
                            LookupInheritedSlotNode lookupValueGetValue = this.lookupValueGet;
                            CallTernaryMethodNode invokeValueGetValue;
                            TruffleString.CodePointLengthNode codePointLengthNodeValue;
                            TruffleString.CodePointAtIndexNode codePointAtIndexNodeValue;
                            // All four shared helpers must already exist for a cached entry to be
                            // usable. If any is null, the entry counts as a mismatch and no
                            // replacement is created.
                            if (lookupValueGetValue == null || (invokeValueGetValue = this.invokeValueGet) == null || (codePointLengthNodeValue = this.codePointLengthNode) == null || (codePointAtIndexNodeValue = this.codePointAtIndexNode) == null) {
                                count2_++;
                                s2_ = null;
                            } else {
                                classValueShared_doBuiltinTypeType3_ = INLINED_BUILTIN_TYPE_TYPE_GET_CLASS_.execute(s2_, objectValue);
                                // The empty then-branch means "guards hold": s2_ stays set,
                                // creation is skipped and the entry is used below.
                                if (isTypeGetAttribute(classValueShared_doBuiltinTypeType3_) && isBuiltinTypeType(classValueShared_doBuiltinTypeType3_) && isTypeSlot(attributeValue1, codePointLengthNodeValue, codePointAtIndexNodeValue) == false) {
                                } else {
                                    count2_++;
                                    s2_ = null;
                                }
                            }
                        }
                        if (s2_ == null && count2_ < 1) {
                            s2_ = insert(new BuiltinTypeTypeData());
                            classValueShared_doBuiltinTypeType3_ = INLINED_BUILTIN_TYPE_TYPE_GET_CLASS_.execute(s2_, objectValue);
                            // The guard is split in two. The class checks run first, then the
                            // shared code point nodes are obtained, and isTypeSlot runs last
                            // because it needs those nodes.
                            if (isTypeGetAttribute(classValueShared_doBuiltinTypeType3_) && isBuiltinTypeType(classValueShared_doBuiltinTypeType3_)) {
                                // Reuses the shared code point length node if present; otherwise
                                // creates one under the new entry. It is stored in the shared
                                // field further down, only on the path that publishes the entry.
                                TruffleString.CodePointLengthNode codePointLengthNode_shared = this.codePointLengthNode;
                                TruffleString.CodePointLengthNode codePointLengthNode;
                                if (codePointLengthNode_shared != null) {
                                    codePointLengthNode = codePointLengthNode_shared;
                                } else {
                                    codePointLengthNode = (s2_.insert((TruffleString.CodePointLengthNode.create())));
                                    if (codePointLengthNode == null) {
                                        throw new IllegalStateException("Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'codePointLengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                TruffleString.CodePointAtIndexNode codePointAtIndexNode_shared = this.codePointAtIndexNode;
                                TruffleString.CodePointAtIndexNode codePointAtIndexNode;
                                if (codePointAtIndexNode_shared != null) {
                                    codePointAtIndexNode = codePointAtIndexNode_shared;
                                } else {
                                    codePointAtIndexNode = (s2_.insert((TruffleString.CodePointAtIndexNode.create())));
                                    if (codePointAtIndexNode == null) {
                                        throw new IllegalStateException("Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'codePointAtIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                // If isTypeSlot is true, the entry is dropped, and any code point
                                // nodes created for it are not written to the shared fields.
                                if (isTypeSlot(attributeValue1, codePointLengthNode, codePointAtIndexNode) == false) {
                                    // A Dynamic lookup node is used here because this case binds
                                    // no name and has to look up whatever name each call passes.
                                    LookupAttributeInMRONode.Dynamic readNode = (s2_.insert((LookupAttributeInMRONode.Dynamic.create())));
                                    s2_.readNode_ = Objects.requireNonNull(readNode, "Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    // lookupValueGet is shared with doBuiltinType. If it is
                                    // missing, it is created for the slot SpecialMethodSlot.Get
                                    // and stored only while the shared field is null.
                                    LookupInheritedSlotNode lookupValueGet_shared = this.lookupValueGet;
                                    LookupInheritedSlotNode lookupValueGet1;
                                    if (lookupValueGet_shared != null) {
                                        lookupValueGet1 = lookupValueGet_shared;
                                    } else {
                                        lookupValueGet1 = s2_.insert((LookupInheritedSlotNode.create(SpecialMethodSlot.Get)));
                                        if (lookupValueGet1 == null) {
                                            throw new IllegalStateException("Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lookupValueGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.lookupValueGet == null) {
                                        this.lookupValueGet = lookupValueGet1;
                                    }
                                    CallTernaryMethodNode invokeValueGet_shared = this.invokeValueGet;
                                    CallTernaryMethodNode invokeValueGet1;
                                    if (invokeValueGet_shared != null) {
                                        invokeValueGet1 = invokeValueGet_shared;
                                    } else {
                                        invokeValueGet1 = s2_.insert((CallTernaryMethodNode.create()));
                                        if (invokeValueGet1 == null) {
                                            throw new IllegalStateException("Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'invokeValueGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.invokeValueGet == null) {
                                        this.invokeValueGet = invokeValueGet1;
                                    }
                                    // The code point nodes are written to the shared fields only
                                    // now, after every guard has passed, so a rejected
                                    // specialization leaves those fields unchanged.
                                    if (this.codePointLengthNode == null) {
                                        this.codePointLengthNode = codePointLengthNode;
                                    }
                                    if (this.codePointAtIndexNode == null) {
                                        this.codePointAtIndexNode = codePointAtIndexNode;
                                    }
                                    // As in the module case, a lost compareAndSet restarts the
                                    // loop with a fresh read of the cache field.
                                    if (!BUILTIN_TYPE_TYPE_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                        continue;
                                    }
                                    // Example: from state 0b101 this gives 0b1101.
                                    state_0 = state_0 | 0b1000 /* add-active doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */;
                                    state_0_ = state_0;
                                } else {
                                    s2_ = null;
                                }
                            } else {
                                s2_ = null;
                            }
                        }
                        if (s2_ != null) {
                            // The shared helpers are re-read from the fields, so the call receives
                            // the same instances that later fast-path calls will use.
                            return doBuiltinTypeType((VirtualFrame) frameValue, s2_, objectValue, attributeValue1, INLINED_BUILTIN_TYPE_TYPE_GET_CLASS_, classValueShared_doBuiltinTypeType3_, s2_.readNode_, INLINED_BUILTIN_TYPE_TYPE_VALUE_FOUND_, this.lookupValueGet, INLINED_BUILTIN_TYPE_TYPE_NO_GET_METHOD_, this.invokeValueGet, INLINED_BUILTIN_TYPE_TYPE_ERROR_PROFILE_, this.codePointLengthNode, this.codePointAtIndexNode);
                        }
                        break;
                    }
                }
                Object classValueShared_doBuiltinType4_;
                Object metaClassValueShared_doBuiltinType4_;
                // Builtin-type case. It is tried even if the type-of-type case is active, and if
                // it gets installed it replaces that case.
                if ((state_0 & 0b10) == 0 /* only-active doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */) {
                    // Both locals start null and are filled by the guard checks that follow, so
                    // their values can be passed to doBuiltinType without recomputing.
                    metaClassValueShared_doBuiltinType4_ = classValueShared_doBuiltinType4_ = null;
                    while (true) {
                        int count3_ = 0;
                        BuiltinTypeData s3_ = BUILTIN_TYPE_CACHE_UPDATER.getVolatile(this);
                        BuiltinTypeData s3_original = s3_;
                        if (s3_ != null) {
                            LookupInheritedSlotNode lookupValueGetValue1 = this.lookupValueGet;
                            // Without the shared lookupValueGet and invokeValueGet the cached
                            // entry cannot run, so it counts as a mismatch, which then also blocks
                            // creating another entry.
                            if (lookupValueGetValue1 == null) {
                                count3_++;
                                s3_ = null;
                            } else {
                                CallTernaryMethodNode invokeValueGetValue1 = this.invokeValueGet;
                                if (invokeValueGetValue1 == null) {
                                    count3_++;
                                    s3_ = null;
                                } else {
                                    classValueShared_doBuiltinType4_ = INLINED_BUILTIN_TYPE_GET_CLASS_.execute(s3_, objectValue);
                                    if (isTypeGetAttribute(classValueShared_doBuiltinType4_) && hasNoGetAttr(classValueShared_doBuiltinType4_)) {
                                        if (attributeValue1 == (s3_.cachedName_)) {
                                            metaClassValueShared_doBuiltinType4_ = (s3_.lookupInMetaclassHierachy_.execute(classValueShared_doBuiltinType4_));
                                            if (PGuards.isNoValue(metaClassValueShared_doBuiltinType4_)) {
                                            } else {
                                                count3_++;
                                                s3_ = null;
                                            }
                                        } else {
                                            count3_++;
                                            s3_ = null;
                                        }
                                    } else {
                                        count3_++;
                                        s3_ = null;
                                    }
                                }
                            }
                        }
                        // At most one entry. It is created only when none exists yet.
                        if (s3_ == null && count3_ < 1) {
                            s3_ = insert(new BuiltinTypeData());
                            classValueShared_doBuiltinType4_ = INLINED_BUILTIN_TYPE_GET_CLASS_.execute(s3_, objectValue);
                            if (isTypeGetAttribute(classValueShared_doBuiltinType4_) && hasNoGetAttr(classValueShared_doBuiltinType4_)) {
                                // This lookup is bound to the current name and runs against the
                                // object's class. The entry is kept only if PGuards.isNoValue
                                // accepts the result.
                                LookupAttributeInMRONode lookupInMetaclassHierachy__ = (s3_.insert((LookupAttributeInMRONode.create(attributeValue1))));
                                metaClassValueShared_doBuiltinType4_ = (lookupInMetaclassHierachy__.execute(classValueShared_doBuiltinType4_));
                                if (PGuards.isNoValue(metaClassValueShared_doBuiltinType4_)) {
                                    s3_.cachedName_ = (attributeValue1);
                                    s3_.lookupInMetaclassHierachy_ = Objects.requireNonNull((s3_.insert(lookupInMetaclassHierachy__)), "Specialization 'doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile)' cache 'lookupInMetaclassHierachy' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    // A second lookup node, bound to the same name and stored as
                                    // readNode_, is created for doBuiltinType's own use alongside
                                    // the metaclass lookup.
                                    LookupAttributeInMRONode readNode_2 = (s3_.insert((LookupAttributeInMRONode.create(attributeValue1))));
                                    s3_.readNode_ = Objects.requireNonNull(readNode_2, "Specialization 'doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    LookupInheritedSlotNode lookupValueGet2_shared = this.lookupValueGet;
                                    LookupInheritedSlotNode lookupValueGet2;
                                    if (lookupValueGet2_shared != null) {
                                        lookupValueGet2 = lookupValueGet2_shared;
                                    } else {
                                        lookupValueGet2 = s3_.insert((LookupInheritedSlotNode.create(SpecialMethodSlot.Get)));
                                        if (lookupValueGet2 == null) {
                                            throw new IllegalStateException("Specialization 'doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile)' contains a shared cache with name 'lookupValueGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.lookupValueGet == null) {
                                        this.lookupValueGet = lookupValueGet2;
                                    }
                                    CallTernaryMethodNode invokeValueGet2_shared = this.invokeValueGet;
                                    CallTernaryMethodNode invokeValueGet2;
                                    if (invokeValueGet2_shared != null) {
                                        invokeValueGet2 = invokeValueGet2_shared;
                                    } else {
                                        invokeValueGet2 = s3_.insert((CallTernaryMethodNode.create()));
                                        if (invokeValueGet2 == null) {
                                            throw new IllegalStateException("Specialization 'doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile)' contains a shared cache with name 'invokeValueGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.invokeValueGet == null) {
                                        this.invokeValueGet = invokeValueGet2;
                                    }
                                    // A lost race on publication restarts the loop, so the entry
                                    // another thread installed is considered next.
                                    if (!BUILTIN_TYPE_CACHE_UPDATER.compareAndSet(this, s3_original, s3_)) {
                                        continue;
                                    }
                                    // Installing this case discards the type-of-type cache.
                                    // Clearing the field is the only step that drops its data node
                                    // and children.
                                    this.builtinTypeType_cache = null;
                                    // Example: from state 0b1101 (object, module, type-of-type)
                                    // this gives (0b1101 & 0xfffffff7) | 0b10000 = 0b10101. Bit 3
                                    // is removed and bit 4 added; the other bits stay as they are.
                                    state_0 = (state_0 & 0xfffffff7 /* remove-active doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) | 0b10000 /* add-active doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */;
                                    state_0_ = state_0;
                                } else {
                                    s3_ = null;
                                }
                            } else {
                                s3_ = null;
                            }
                        }
                        if (s3_ != null) {
                            return doBuiltinType((VirtualFrame) frameValue, s3_, objectValue, attributeValue1, s3_.cachedName_, INLINED_BUILTIN_TYPE_GET_CLASS_, classValueShared_doBuiltinType4_, s3_.lookupInMetaclassHierachy_, metaClassValueShared_doBuiltinType4_, s3_.readNode_, INLINED_BUILTIN_TYPE_VALUE_FOUND_, this.lookupValueGet, INLINED_BUILTIN_TYPE_NO_GET_METHOD_, this.invokeValueGet, INLINED_BUILTIN_TYPE_ERROR_PROFILE_);
                        }
                        // No named case applied, so control falls through to the general
                        // getDynamicAttr block.
                        break;
                    }
                }
            }
        }
        {
            // Installs the general case. It is reached for non-TruffleString names, for names that
            // no named case accepts, and when the entry limits are full. A fresh data node is
            // built each time this block runs.
            GetDynamicAttrData s4_ = insert(new GetDynamicAttrData());
            // Two special-method lookups, for the slots SpecialMethodSlot.GetAttribute and
            // SpecialMethodSlot.GetAttr, plus one binary call node for each, all owned by this
            // data node.
            LookupSpecialMethodSlotNode lookupGetattribute__ = (s4_.insert((LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute))));
            s4_.lookupGetattribute_ = Objects.requireNonNull(lookupGetattribute__, "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'lookupGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            LookupSpecialMethodSlotNode lookupGetattr__ = (s4_.insert((LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttr))));
            s4_.lookupGetattr_ = Objects.requireNonNull(lookupGetattr__, "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'lookupGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            CallBinaryMethodNode callGetattribute__ = (s4_.insert((CallBinaryMethodNode.create())));
            s4_.callGetattribute_ = Objects.requireNonNull(callGetattribute__, "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'callGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            CallBinaryMethodNode callGetattr__ = (s4_.insert((CallBinaryMethodNode.create())));
            s4_.callGetattr_ = Objects.requireNonNull(callGetattr__, "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'callGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The code point nodes are shared with the type-of-type case. Existing instances are
            // reused, and new ones go into the shared fields only when those are still null.
            TruffleString.CodePointLengthNode codePointLengthNode_shared1 = this.codePointLengthNode;
            TruffleString.CodePointLengthNode codePointLengthNode1;
            if (codePointLengthNode_shared1 != null) {
                codePointLengthNode1 = codePointLengthNode_shared1;
            } else {
                codePointLengthNode1 = (s4_.insert((TruffleString.CodePointLengthNode.create())));
                if (codePointLengthNode1 == null) {
                    throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'codePointLengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.codePointLengthNode == null) {
                this.codePointLengthNode = codePointLengthNode1;
            }
            TruffleString.CodePointAtIndexNode codePointAtIndexNode_shared1 = this.codePointAtIndexNode;
            TruffleString.CodePointAtIndexNode codePointAtIndexNode1;
            if (codePointAtIndexNode_shared1 != null) {
                codePointAtIndexNode1 = codePointAtIndexNode_shared1;
            } else {
                codePointAtIndexNode1 = (s4_.insert((TruffleString.CodePointAtIndexNode.create())));
                if (codePointAtIndexNode1 == null) {
                    throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'codePointAtIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.codePointAtIndexNode == null) {
                this.codePointAtIndexNode = codePointAtIndexNode1;
            }
            // Orders all the child writes above before the plain write of the cache reference
            // below. Another thread that sees the new reference therefore also sees fully set-up
            // children, which replaces the compareAndSet publication used by the other cases.
            VarHandle.storeStoreFence();
            this.getDynamicAttr_cache = s4_;
            // Dropping the four named caches releases their data nodes. The shared helper fields
            // are left in place because getDynamicAttr still uses the code point nodes.
            this.builtinObject_cache = null;
            this.builtinModule_cache = null;
            this.builtinTypeType_cache = null;
            this.builtinType_cache = null;
            // Example: from 0b11101 the mask 0xffffffe2 keeps only bit 1 and the bits above 4,
            // which gives 0, and adding bit 1 gives 0b10. Whatever was active before, only the
            // general case remains.
            state_0 = (state_0 & 0xffffffe2 /* remove-active doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode), doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode), doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode), doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */) | 0b10 /* add-active getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */;
            state_0_ = state_0;
            // The local child references are passed directly instead of being re-read, since they
            // are the ones just installed.
            return getDynamicAttr(frameValue, s4_, objectValue, attributeValue, INLINED_GET_DYNAMIC_ATTR_GET_CLASS_, lookupGetattribute__, lookupGetattr__, callGetattribute__, callGetattr__, INLINED_GET_DYNAMIC_ATTR_ERROR_PROFILE_, codePointLengthNode1, codePointAtIndexNode1);
        }
    }

    /**
     * Reports how specialized the node is, based on state_0_ and on the length of the
     * builtinObject chain.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = state_0_;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit, so the result is zero only when exactly one
            // case is active. For example, 0b100 & 0b011 = 0 counts as single, while 0b101 & 0b100
            // = 0b100 does not.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                // With one case active, only the object case can hold several entries. A null head
                // (another case is the active one) or a chain of one entry counts as monomorphic,
                // and two or three entries count as polymorphic.
                BuiltinObjectData s0_ = builtinObject_cache;
                if ((s0_ == null || s0_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Returns a fresh node with zero state. Its first execute call always specializes.
     */
    @NeverDefault
    public static PyObjectLookupAttr create() {
        return new PyObjectLookupAttrNodeGen();
    }

    /**
     * Returns the shared stateless instance, which resolves every call through getDynamicAttr with
     * uncached helpers.
     */
    @NeverDefault
    public static PyObjectLookupAttr getUncached() {
        return UNCACHED;
    }

    /**
     * Builds a variant whose state lives in fields of a host node. The host must supply one 5-bit
     * state field, enough for bits 0 to 4, and ten node reference fields, one for each shared
     * helper and cache field of the regular node, in the order the Inlined constructor reads them.
     */
    @NeverDefault
    public static PyObjectLookupAttr inline(@RequiredField(bits = 5, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget inlineTarget) {
        return new Inlined(inlineTarget);
    }

    /**
     * Same case order, guards, limits and publication steps as the enclosing node. Every read and
     * write goes through StateField or ReferenceField accessors on the inliningTarget passed to
     * execute, so one Inlined instance can serve many host nodes.
     */
    @GeneratedBy(PyObjectLookupAttr.class)
    @DenyReplace
    private static final class Inlined extends PyObjectLookupAttr {

        /**
         * Accessors into the host node. Each replaces one field of the enclosing class: the 5-bit
         * state, the five shared helpers and the five caches.
         */
        private final StateField state_0_;
        private final ReferenceField<ReadAttributeFromObjectNode> readNode;
        private final ReferenceField<LookupInheritedSlotNode> lookupValueGet;
        private final ReferenceField<CallTernaryMethodNode> invokeValueGet;
        private final ReferenceField<TruffleString.CodePointLengthNode> codePointLengthNode;
        private final ReferenceField<TruffleString.CodePointAtIndexNode> codePointAtIndexNode;
        private final ReferenceField<BuiltinObjectData> builtinObject_cache;
        private final ReferenceField<BuiltinModuleData> builtinModule_cache;
        private final ReferenceField<BuiltinTypeTypeData> builtinTypeType_cache;
        private final ReferenceField<BuiltinTypeData> builtinType_cache;
        private final ReferenceField<GetDynamicAttrData> getDynamicAttr_cache;

        /**
         * Inlined GetClassNode and profile instances, built the same way as the static ones above.
         * Their state lives in the data nodes, so they do not depend on the inline target.
         */
        private final GetClassNode builtinObject_getClass_;
        private final GetClassNode builtinModule_getClass_;
        private final IsBuiltinObjectProfile builtinModule_errorProfile_;
        private final InlinedConditionProfile builtinModule_noValueFound_;
        private final GetClassNode builtinTypeType_getClass_;
        private final InlinedConditionProfile builtinTypeType_valueFound_;
        private final InlinedConditionProfile builtinTypeType_noGetMethod_;
        private final IsBuiltinObjectProfile builtinTypeType_errorProfile_;
        private final GetClassNode builtinType_getClass_;
        private final InlinedConditionProfile builtinType_valueFound_;
        private final InlinedConditionProfile builtinType_noGetMethod_;
        private final IsBuiltinObjectProfile builtinType_errorProfile_;
        private final GetClassNode getDynamicAttr_getClass_;
        private final IsBuiltinObjectProfile getDynamicAttr_errorProfile_;

        /**
         * Index 0 is the 5-bit state. Indices 1 to 5 are the shared helpers (readNode,
         * lookupValueGet, invokeValueGet and the two code point nodes), and indices 6 to 10 are
         * the caches in case order. This must match the RequiredField list on inline().
         */
        private Inlined(InlineTarget inlineTarget) {
            assert inlineTarget.getTargetClass().isAssignableFrom(PyObjectLookupAttr.class);
            this.state_0_ = inlineTarget.getState(0, 5);
            this.readNode = inlineTarget.getReference(1, ReadAttributeFromObjectNode.class);
            this.lookupValueGet = inlineTarget.getReference(2, LookupInheritedSlotNode.class);
            this.invokeValueGet = inlineTarget.getReference(3, CallTernaryMethodNode.class);
            this.codePointLengthNode = inlineTarget.getReference(4, TruffleString.CodePointLengthNode.class);
            this.codePointAtIndexNode = inlineTarget.getReference(5, TruffleString.CodePointAtIndexNode.class);
            this.builtinObject_cache = inlineTarget.getReference(6, BuiltinObjectData.class);
            this.builtinModule_cache = inlineTarget.getReference(7, BuiltinModuleData.class);
            this.builtinTypeType_cache = inlineTarget.getReference(8, BuiltinTypeTypeData.class);
            this.builtinType_cache = inlineTarget.getReference(9, BuiltinTypeData.class);
            this.getDynamicAttr_cache = inlineTarget.getReference(10, GetDynamicAttrData.class);
            this.builtinObject_getClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, BUILTIN_OBJECT__PY_OBJECT_LOOKUP_ATTR_BUILTIN_OBJECT_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(BuiltinObjectData.lookup_(), "builtinObject_getClass__field1_", Node.class)));
            this.builtinModule_getClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, BUILTIN_MODULE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_MODULE_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(BuiltinModuleData.lookup_(), "builtinModule_getClass__field1_", Node.class)));
            this.builtinModule_errorProfile_ = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, BUILTIN_MODULE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_MODULE_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(BuiltinModuleData.lookup_(), "builtinModule_errorProfile__field1_", Node.class)));
            this.builtinModule_noValueFound_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_MODULE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_MODULE_STATE_0_UPDATER.subUpdater(17, 2)));
            this.builtinTypeType_getClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(BuiltinTypeTypeData.lookup_(), "builtinTypeType_getClass__field1_", Node.class)));
            this.builtinTypeType_valueFound_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_0_UPDATER.subUpdater(17, 2)));
            this.builtinTypeType_noGetMethod_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_0_UPDATER.subUpdater(19, 2)));
            this.builtinTypeType_errorProfile_ = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, BUILTIN_TYPE_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_TYPE_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(BuiltinTypeTypeData.lookup_(), "builtinTypeType_errorProfile__field1_", Node.class)));
            this.builtinType_getClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(BuiltinTypeData.lookup_(), "builtinType_getClass__field1_", Node.class)));
            this.builtinType_valueFound_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_0_UPDATER.subUpdater(17, 2)));
            this.builtinType_noGetMethod_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_0_UPDATER.subUpdater(19, 2)));
            this.builtinType_errorProfile_ = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, BUILTIN_TYPE__PY_OBJECT_LOOKUP_ATTR_BUILTIN_TYPE_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(BuiltinTypeData.lookup_(), "builtinType_errorProfile__field1_", Node.class)));
            this.getDynamicAttr_getClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_DYNAMIC_ATTR__PY_OBJECT_LOOKUP_ATTR_GET_DYNAMIC_ATTR_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_getClass__field1_", Node.class)));
            this.getDynamicAttr_errorProfile_ = IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(IsBuiltinObjectProfile.class, GET_DYNAMIC_ATTR__PY_OBJECT_LOOKUP_ATTR_GET_DYNAMIC_ATTR_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_errorProfile__field1_", Node.class)));
        }

        /**
         * Fast path for the inlined form. It mirrors the regular execute, but reads state and
         * references from the host node passed as inliningTarget.
         */
        @Override
        @ExplodeLoop
        public Object execute(Frame frameValue, Node inliningTarget, Object objectValue, Object attributeValue) {
            // The state is read from the host node. Two calls with different hosts can therefore
            // see different active cases through the same Inlined instance.
            int state_0 = state_0_.get(inliningTarget);
            if (state_0 != 0) {
                if ((state_0 & 0b11101) != 0 /* is-state_0 doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode) || doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode) || doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) || doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */
                        && attributeValue instanceof TruffleString attributeValue1) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode) */) {
                        // The chain head is taken with a plain get. The volatile read and
                        // compareAndSet are left to the slow path.
                        for (BuiltinObjectData s0_ = this.builtinObject_cache.get(inliningTarget); s0_ != null; s0_ = s0_.next_) {
                            ReadAttributeFromObjectNode readNodeValue = this.readNode.get(inliningTarget);
                            if (readNodeValue != null) {
                                Object classValue = builtinObject_getClass_.execute(s0_, objectValue);
                                if (isObjectGetAttribute(classValue) && hasNoGetAttr(classValue)) {
                                    if (attributeValue1 == (s0_.cachedName_)) {
                                        Object lookupValue = (s0_.lookupName_.execute(classValue));
                                        if (PGuards.isNoValue(lookupValue)) {
                                            return doBuiltinObject((VirtualFrame) frameValue, s0_, objectValue, attributeValue1, s0_.cachedName_, builtinObject_getClass_, classValue, s0_.lookupName_, lookupValue, readNodeValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode) */) {
                        BuiltinModuleData s1_ = this.builtinModule_cache.get(inliningTarget);
                        if (s1_ != null) {
                            ReadAttributeFromObjectNode readNodeValue = this.readNode.get(inliningTarget);
                            if (readNodeValue != null) {
                                Object classValue = builtinModule_getClass_.execute(s1_, objectValue);
                                if (isModuleGetAttribute(classValue) && hasNoGetAttr(classValue)) {
                                    if (attributeValue1 == (s1_.cachedName_)) {
                                        Object lookupValue = (s1_.lookupName_.execute(classValue));
                                        if (PGuards.isNoValue(lookupValue)) {
                                            return doBuiltinModule((VirtualFrame) frameValue, s1_, objectValue, attributeValue1, s1_.cachedName_, builtinModule_getClass_, classValue, s1_.lookupName_, lookupValue, readNodeValue, s1_.readGetattr_, builtinModule_errorProfile_, builtinModule_noValueFound_, s1_.callGetattr_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) {
                        BuiltinTypeTypeData s2_ = this.builtinTypeType_cache.get(inliningTarget);
                        if (s2_ != null) {
                            LookupInheritedSlotNode lookupValueGetValue = this.lookupValueGet.get(inliningTarget);
                            if (lookupValueGetValue != null) {
                                CallTernaryMethodNode invokeValueGetValue = this.invokeValueGet.get(inliningTarget);
                                if (invokeValueGetValue != null) {
                                    TruffleString.CodePointLengthNode codePointLengthNodeValue = this.codePointLengthNode.get(inliningTarget);
                                    if (codePointLengthNodeValue != null) {
                                        TruffleString.CodePointAtIndexNode codePointAtIndexNodeValue = this.codePointAtIndexNode.get(inliningTarget);
                                        if (codePointAtIndexNodeValue != null) {
                                            Object classValue = builtinTypeType_getClass_.execute(s2_, objectValue);
                                            if (isTypeGetAttribute(classValue) && isBuiltinTypeType(classValue) && isTypeSlot(attributeValue1, codePointLengthNodeValue, codePointAtIndexNodeValue) == false) {
                                                return doBuiltinTypeType((VirtualFrame) frameValue, s2_, objectValue, attributeValue1, builtinTypeType_getClass_, classValue, s2_.readNode_, builtinTypeType_valueFound_, lookupValueGetValue, builtinTypeType_noGetMethod_, invokeValueGetValue, builtinTypeType_errorProfile_, codePointLengthNodeValue, codePointAtIndexNodeValue);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */) {
                        BuiltinTypeData s3_ = this.builtinType_cache.get(inliningTarget);
                        if (s3_ != null) {
                            LookupInheritedSlotNode lookupValueGetValue1 = this.lookupValueGet.get(inliningTarget);
                            if (lookupValueGetValue1 != null) {
                                CallTernaryMethodNode invokeValueGetValue1 = this.invokeValueGet.get(inliningTarget);
                                if (invokeValueGetValue1 != null) {
                                    Object classValue = builtinType_getClass_.execute(s3_, objectValue);
                                    if (isTypeGetAttribute(classValue) && hasNoGetAttr(classValue)) {
                                        if (attributeValue1 == (s3_.cachedName_)) {
                                            Object metaClassValue = (s3_.lookupInMetaclassHierachy_.execute(classValue));
                                            if (PGuards.isNoValue(metaClassValue)) {
                                                return doBuiltinType((VirtualFrame) frameValue, s3_, objectValue, attributeValue1, s3_.cachedName_, builtinType_getClass_, classValue, s3_.lookupInMetaclassHierachy_, metaClassValue, s3_.readNode_, builtinType_valueFound_, lookupValueGetValue1, builtinType_noGetMethod_, invokeValueGetValue1, builtinType_errorProfile_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) {
                    GetDynamicAttrData s4_ = this.getDynamicAttr_cache.get(inliningTarget);
                    if (s4_ != null) {
                        TruffleString.CodePointLengthNode codePointLengthNodeValue1 = this.codePointLengthNode.get(inliningTarget);
                        if (codePointLengthNodeValue1 != null) {
                            TruffleString.CodePointAtIndexNode codePointAtIndexNodeValue1 = this.codePointAtIndexNode.get(inliningTarget);
                            if (codePointAtIndexNodeValue1 != null) {
                                return getDynamicAttr(frameValue, s4_, objectValue, attributeValue, getDynamicAttr_getClass_, s4_.lookupGetattribute_, s4_.lookupGetattr_, s4_.callGetattribute_, s4_.callGetattr_, getDynamicAttr_errorProfile_, codePointLengthNodeValue1, codePointAtIndexNodeValue1);
                            }
                        }
                    }
                }
            }
            // Same fallback as the regular node: invalidate compiled code, then specialize against
            // the host's fields.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, objectValue, attributeValue);
        }

        /**
         * Slow path for the inlined form. The logic matches the regular executeAndSpecialize, but
         * the host node adopts new data nodes, since this instance is not part of the tree.
         */
        private Object executeAndSpecialize(Frame frameValue, Node inliningTarget, Object objectValue, Object attributeValue) {
            int state_0 = state_0_.get(inliningTarget);
            if (attributeValue instanceof TruffleString attributeValue1) {
                {
                    Object classValueShared_doBuiltinObject1_;
                    Object lookupValueGet_doBuiltinObject1_ = null;
                    if ((state_0 & 0b10) == 0 /* only-active doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode) */) {
                        classValueShared_doBuiltinObject1_ = null;
                        l1: while (true) {
                            int count0_ = 0;
                            // getVolatile on the host field. Together with compareAndSet below,
                            // this lets concurrent specializations on the same host detect each
                            // other's changes.
                            BuiltinObjectData s0_ = this.builtinObject_cache.getVolatile(inliningTarget);
                            BuiltinObjectData s0_original = s0_;
                            while (true) {
                                if (s0_ != null) {
                                    ReadAttributeFromObjectNode readNodeValue = this.readNode.get(inliningTarget);
                                    if (readNodeValue == null || !isObjectGetAttribute(classValueShared_doBuiltinObject1_ = builtinObject_getClass_.execute(s0_, objectValue)) || !hasNoGetAttr(classValueShared_doBuiltinObject1_) || attributeValue1 != (s0_.cachedName_) || !PGuards.isNoValue(lookupValueGet_doBuiltinObject1_ = (s0_.lookupName_.execute(classValueShared_doBuiltinObject1_)))) {
                                        count0_++;
                                        s0_ = s0_.next_;
                                        continue;
                                    }
                                }
                                if (s0_ == null) {
                                    // The host adopts the new entry. Calling insert on this
                                    // instance would not work, because isAdoptable returns false.
                                    s0_ = inliningTarget.insert(new BuiltinObjectData(s0_original));
                                    classValueShared_doBuiltinObject1_ = builtinObject_getClass_.execute(s0_, objectValue);
                                    if (isObjectGetAttribute(classValueShared_doBuiltinObject1_) && hasNoGetAttr(classValueShared_doBuiltinObject1_)) {
                                        LookupAttributeInMRONode lookupName__ = (s0_.insert((LookupAttributeInMRONode.create(attributeValue1))));
                                        lookupValueGet_doBuiltinObject1_ = (lookupName__.execute(classValueShared_doBuiltinObject1_));
                                        if (PGuards.isNoValue(lookupValueGet_doBuiltinObject1_) && count0_ < 3) {
                                            s0_.cachedName_ = (attributeValue1);
                                            s0_.lookupName_ = Objects.requireNonNull((s0_.insert(lookupName__)), "Specialization 'doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode)' cache 'lookupName' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            ReadAttributeFromObjectNode readNode_shared_ = this.readNode.get(inliningTarget);
                                            ReadAttributeFromObjectNode readNode_;
                                            if (readNode_shared_ != null) {
                                                readNode_ = readNode_shared_;
                                            } else {
                                                readNode_ = s0_.insert((ReadAttributeFromObjectNode.create()));
                                                if (readNode_ == null) {
                                                    throw new IllegalStateException("Specialization 'doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode)' contains a shared cache with name 'readNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                                }
                                            }
                                            if (this.readNode.get(inliningTarget) == null) {
                                                this.readNode.set(inliningTarget, readNode_);
                                            }
                                            // A failed compareAndSet on the host's field breaks
                                            // the inner loop, so the outer l1 loop reads the chain
                                            // head again.
                                            if (!this.builtinObject_cache.compareAndSet(inliningTarget, s0_original, s0_)) {
                                                break;
                                            }
                                            state_0 = state_0 | 0b1 /* add-active doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode) */;
                                            state_0_.set(inliningTarget, state_0);
                                        } else {
                                            s0_ = null;
                                        }
                                    } else {
                                        s0_ = null;
                                    }
                                }
                                if (s0_ != null) {
                                    return doBuiltinObject((VirtualFrame) frameValue, s0_, objectValue, attributeValue1, s0_.cachedName_, builtinObject_getClass_, classValueShared_doBuiltinObject1_, s0_.lookupName_, lookupValueGet_doBuiltinObject1_, this.readNode.get(inliningTarget));
                                }
                                break l1;
                            }
                        }
                    }
                    Object classValueShared_doBuiltinModule2_;
                    Object lookupValueGet_doBuiltinModule2_ = null;
                    if ((state_0 & 0b10) == 0 /* only-active doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode) */) {
                        classValueShared_doBuiltinModule2_ = null;
                        while (true) {
                            int count1_ = 0;
                            BuiltinModuleData s1_ = this.builtinModule_cache.getVolatile(inliningTarget);
                            BuiltinModuleData s1_original = s1_;
                            if (s1_ != null) {
                                ReadAttributeFromObjectNode readNodeValue = this.readNode.get(inliningTarget);
                                if (readNodeValue != null) {
                                    classValueShared_doBuiltinModule2_ = builtinModule_getClass_.execute(s1_, objectValue);
                                    if (isModuleGetAttribute(classValueShared_doBuiltinModule2_) && hasNoGetAttr(classValueShared_doBuiltinModule2_)) {
                                        if (attributeValue1 == (s1_.cachedName_)) {
                                            lookupValueGet_doBuiltinModule2_ = (s1_.lookupName_.execute(classValueShared_doBuiltinModule2_));
                                            if (!PGuards.isNoValue(lookupValueGet_doBuiltinModule2_)) {
                                                count1_++;
                                                s1_ = null;
                                            }
                                        } else {
                                            count1_++;
                                            s1_ = null;
                                        }
                                    } else {
                                        count1_++;
                                        s1_ = null;
                                    }
                                } else {
                                    count1_++;
                                    s1_ = null;
                                }
                            }
                            if (s1_ == null && count1_ < 1) {
                                // The single module entry is adopted by the host node, and it is
                                // published into the host's field only after all its children are
                                // set.
                                s1_ = inliningTarget.insert(new BuiltinModuleData());
                                classValueShared_doBuiltinModule2_ = builtinModule_getClass_.execute(s1_, objectValue);
                                if (isModuleGetAttribute(classValueShared_doBuiltinModule2_) && hasNoGetAttr(classValueShared_doBuiltinModule2_)) {
                                    LookupAttributeInMRONode lookupName__1 = (s1_.insert((LookupAttributeInMRONode.create(attributeValue1))));
                                    lookupValueGet_doBuiltinModule2_ = (lookupName__1.execute(classValueShared_doBuiltinModule2_));
                                    if (PGuards.isNoValue(lookupValueGet_doBuiltinModule2_)) {
                                        s1_.cachedName_ = (attributeValue1);
                                        s1_.lookupName_ = Objects.requireNonNull((s1_.insert(lookupName__1)), "Specialization 'doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode)' cache 'lookupName' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        ReadAttributeFromObjectNode readNode_1_shared_ = this.readNode.get(inliningTarget);
                                        ReadAttributeFromObjectNode readNode_1_;
                                        if (readNode_1_shared_ != null) {
                                            readNode_1_ = readNode_1_shared_;
                                        } else {
                                            readNode_1_ = s1_.insert((ReadAttributeFromObjectNode.create()));
                                            if (readNode_1_ == null) {
                                                throw new IllegalStateException("Specialization 'doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode)' contains a shared cache with name 'readNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (this.readNode.get(inliningTarget) == null) {
                                            this.readNode.set(inliningTarget, readNode_1_);
                                        }
                                        ReadAttributeFromObjectNode readGetattr__ = (s1_.insert((ReadAttributeFromObjectNode.create())));
                                        s1_.readGetattr_ = Objects.requireNonNull(readGetattr__, "Specialization 'doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode)' cache 'readGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        CallNode callGetattr__ = (s1_.insert((CallNode.create())));
                                        s1_.callGetattr_ = Objects.requireNonNull(callGetattr__, "Specialization 'doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode)' cache 'callGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        // On a lost race the loop restarts and rereads the host's
                                        // module cache.
                                        if (!this.builtinModule_cache.compareAndSet(inliningTarget, s1_original, s1_)) {
                                            continue;
                                        }
                                        state_0 = state_0 | 0b100 /* add-active doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode) */;
                                        state_0_.set(inliningTarget, state_0);
                                    } else {
                                        s1_ = null;
                                    }
                                } else {
                                    s1_ = null;
                                }
                            }
                            if (s1_ != null) {
                                return doBuiltinModule((VirtualFrame) frameValue, s1_, objectValue, attributeValue1, s1_.cachedName_, builtinModule_getClass_, classValueShared_doBuiltinModule2_, s1_.lookupName_, lookupValueGet_doBuiltinModule2_, this.readNode.get(inliningTarget), s1_.readGetattr_, builtinModule_errorProfile_, builtinModule_noValueFound_, s1_.callGetattr_);
                            }
                            break;
                        }
                    }
                    Object classValueShared_doBuiltinTypeType3_;
                    if ((state_0 & 0b10) == 0 /* only-active doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */ && (state_0 & 0b10000) == 0 /* only-active doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */) {
                        classValueShared_doBuiltinTypeType3_ = null;
                        while (true) {
                            int count2_ = 0;
                            BuiltinTypeTypeData s2_ = this.builtinTypeType_cache.getVolatile(inliningTarget);
                            BuiltinTypeTypeData s2_original = s2_;
                            if (s2_ != null) {
                                LookupInheritedSlotNode lookupValueGetValue = this.lookupValueGet.get(inliningTarget);
                                CallTernaryMethodNode invokeValueGetValue;
                                TruffleString.CodePointLengthNode codePointLengthNodeValue;
                                TruffleString.CodePointAtIndexNode codePointAtIndexNodeValue;
                                if (lookupValueGetValue == null || (invokeValueGetValue = this.invokeValueGet.get(inliningTarget)) == null || (codePointLengthNodeValue = this.codePointLengthNode.get(inliningTarget)) == null || (codePointAtIndexNodeValue = this.codePointAtIndexNode.get(inliningTarget)) == null) {
                                    count2_++;
                                    s2_ = null;
                                } else {
                                    classValueShared_doBuiltinTypeType3_ = builtinTypeType_getClass_.execute(s2_, objectValue);
                                    if (isTypeGetAttribute(classValueShared_doBuiltinTypeType3_) && isBuiltinTypeType(classValueShared_doBuiltinTypeType3_) && isTypeSlot(attributeValue1, codePointLengthNodeValue, codePointAtIndexNodeValue) == false) {
                                    } else {
                                        count2_++;
                                        s2_ = null;
                                    }
                                }
                            }
                            if (s2_ == null && count2_ < 1) {
                                // The type-of-type entry is adopted by the host. Shared code point
                                // and Get-slot nodes are written back to the host's fields only
                                // after isTypeSlot has passed.
                                s2_ = inliningTarget.insert(new BuiltinTypeTypeData());
                                classValueShared_doBuiltinTypeType3_ = builtinTypeType_getClass_.execute(s2_, objectValue);
                                if (isTypeGetAttribute(classValueShared_doBuiltinTypeType3_) && isBuiltinTypeType(classValueShared_doBuiltinTypeType3_)) {
                                    TruffleString.CodePointLengthNode codePointLengthNode_shared = this.codePointLengthNode.get(inliningTarget);
                                    TruffleString.CodePointLengthNode codePointLengthNode;
                                    if (codePointLengthNode_shared != null) {
                                        codePointLengthNode = codePointLengthNode_shared;
                                    } else {
                                        codePointLengthNode = (s2_.insert((TruffleString.CodePointLengthNode.create())));
                                        if (codePointLengthNode == null) {
                                            throw new IllegalStateException("Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'codePointLengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    TruffleString.CodePointAtIndexNode codePointAtIndexNode_shared = this.codePointAtIndexNode.get(inliningTarget);
                                    TruffleString.CodePointAtIndexNode codePointAtIndexNode;
                                    if (codePointAtIndexNode_shared != null) {
                                        codePointAtIndexNode = codePointAtIndexNode_shared;
                                    } else {
                                        codePointAtIndexNode = (s2_.insert((TruffleString.CodePointAtIndexNode.create())));
                                        if (codePointAtIndexNode == null) {
                                            throw new IllegalStateException("Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'codePointAtIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (isTypeSlot(attributeValue1, codePointLengthNode, codePointAtIndexNode) == false) {
                                        LookupAttributeInMRONode.Dynamic readNode = (s2_.insert((LookupAttributeInMRONode.Dynamic.create())));
                                        s2_.readNode_ = Objects.requireNonNull(readNode, "Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        LookupInheritedSlotNode lookupValueGet_shared = this.lookupValueGet.get(inliningTarget);
                                        LookupInheritedSlotNode lookupValueGet_;
                                        if (lookupValueGet_shared != null) {
                                            lookupValueGet_ = lookupValueGet_shared;
                                        } else {
                                            lookupValueGet_ = s2_.insert((LookupInheritedSlotNode.create(SpecialMethodSlot.Get)));
                                            if (lookupValueGet_ == null) {
                                                throw new IllegalStateException("Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lookupValueGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (this.lookupValueGet.get(inliningTarget) == null) {
                                            this.lookupValueGet.set(inliningTarget, lookupValueGet_);
                                        }
                                        CallTernaryMethodNode invokeValueGet_shared = this.invokeValueGet.get(inliningTarget);
                                        CallTernaryMethodNode invokeValueGet_;
                                        if (invokeValueGet_shared != null) {
                                            invokeValueGet_ = invokeValueGet_shared;
                                        } else {
                                            invokeValueGet_ = s2_.insert((CallTernaryMethodNode.create()));
                                            if (invokeValueGet_ == null) {
                                                throw new IllegalStateException("Specialization 'doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'invokeValueGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (this.invokeValueGet.get(inliningTarget) == null) {
                                            this.invokeValueGet.set(inliningTarget, invokeValueGet_);
                                        }
                                        if (this.codePointLengthNode.get(inliningTarget) == null) {
                                            this.codePointLengthNode.set(inliningTarget, codePointLengthNode);
                                        }
                                        if (this.codePointAtIndexNode.get(inliningTarget) == null) {
                                            this.codePointAtIndexNode.set(inliningTarget, codePointAtIndexNode);
                                        }
                                        // Publication into the host's field. A failure restarts
                                        // the loop, so the other thread's entry is checked first.
                                        if (!this.builtinTypeType_cache.compareAndSet(inliningTarget, s2_original, s2_)) {
                                            continue;
                                        }
                                        state_0 = state_0 | 0b1000 /* add-active doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */;
                                        state_0_.set(inliningTarget, state_0);
                                    } else {
                                        s2_ = null;
                                    }
                                } else {
                                    s2_ = null;
                                }
                            }
                            if (s2_ != null) {
                                return doBuiltinTypeType((VirtualFrame) frameValue, s2_, objectValue, attributeValue1, builtinTypeType_getClass_, classValueShared_doBuiltinTypeType3_, s2_.readNode_, builtinTypeType_valueFound_, this.lookupValueGet.get(inliningTarget), builtinTypeType_noGetMethod_, this.invokeValueGet.get(inliningTarget), builtinTypeType_errorProfile_, this.codePointLengthNode.get(inliningTarget), this.codePointAtIndexNode.get(inliningTarget));
                            }
                            break;
                        }
                    }
                    Object classValueShared_doBuiltinType4_;
                    Object metaClassValueShared_doBuiltinType4_;
                    if ((state_0 & 0b10) == 0 /* only-active doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */) {
                        metaClassValueShared_doBuiltinType4_ = classValueShared_doBuiltinType4_ = null;
                        while (true) {
                            int count3_ = 0;
                            BuiltinTypeData s3_ = this.builtinType_cache.getVolatile(inliningTarget);
                            BuiltinTypeData s3_original = s3_;
                            if (s3_ != null) {
                                LookupInheritedSlotNode lookupValueGetValue1 = this.lookupValueGet.get(inliningTarget);
                                if (lookupValueGetValue1 == null) {
                                    count3_++;
                                    s3_ = null;
                                } else {
                                    CallTernaryMethodNode invokeValueGetValue1 = this.invokeValueGet.get(inliningTarget);
                                    if (invokeValueGetValue1 == null) {
                                        count3_++;
                                        s3_ = null;
                                    } else {
                                        classValueShared_doBuiltinType4_ = builtinType_getClass_.execute(s3_, objectValue);
                                        if (isTypeGetAttribute(classValueShared_doBuiltinType4_) && hasNoGetAttr(classValueShared_doBuiltinType4_)) {
                                            if (attributeValue1 == (s3_.cachedName_)) {
                                                metaClassValueShared_doBuiltinType4_ = (s3_.lookupInMetaclassHierachy_.execute(classValueShared_doBuiltinType4_));
                                                if (PGuards.isNoValue(metaClassValueShared_doBuiltinType4_)) {
                                                } else {
                                                    count3_++;
                                                    s3_ = null;
                                                }
                                            } else {
                                                count3_++;
                                                s3_ = null;
                                            }
                                        } else {
                                            count3_++;
                                            s3_ = null;
                                        }
                                    }
                                }
                            }
                            if (s3_ == null && count3_ < 1) {
                                // The builtin-type entry is created under the host and, once
                                // published, replaces the type-of-type case on that host.
                                s3_ = inliningTarget.insert(new BuiltinTypeData());
                                classValueShared_doBuiltinType4_ = builtinType_getClass_.execute(s3_, objectValue);
                                if (isTypeGetAttribute(classValueShared_doBuiltinType4_) && hasNoGetAttr(classValueShared_doBuiltinType4_)) {
                                    LookupAttributeInMRONode lookupInMetaclassHierachy__ = (s3_.insert((LookupAttributeInMRONode.create(attributeValue1))));
                                    metaClassValueShared_doBuiltinType4_ = (lookupInMetaclassHierachy__.execute(classValueShared_doBuiltinType4_));
                                    if (PGuards.isNoValue(metaClassValueShared_doBuiltinType4_)) {
                                        s3_.cachedName_ = (attributeValue1);
                                        s3_.lookupInMetaclassHierachy_ = Objects.requireNonNull((s3_.insert(lookupInMetaclassHierachy__)), "Specialization 'doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile)' cache 'lookupInMetaclassHierachy' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        LookupAttributeInMRONode readNode_1 = (s3_.insert((LookupAttributeInMRONode.create(attributeValue1))));
                                        s3_.readNode_ = Objects.requireNonNull(readNode_1, "Specialization 'doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        LookupInheritedSlotNode lookupValueGet2_shared = this.lookupValueGet.get(inliningTarget);
                                        LookupInheritedSlotNode lookupValueGet2;
                                        if (lookupValueGet2_shared != null) {
                                            lookupValueGet2 = lookupValueGet2_shared;
                                        } else {
                                            lookupValueGet2 = s3_.insert((LookupInheritedSlotNode.create(SpecialMethodSlot.Get)));
                                            if (lookupValueGet2 == null) {
                                                throw new IllegalStateException("Specialization 'doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile)' contains a shared cache with name 'lookupValueGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (this.lookupValueGet.get(inliningTarget) == null) {
                                            this.lookupValueGet.set(inliningTarget, lookupValueGet2);
                                        }
                                        CallTernaryMethodNode invokeValueGet2_shared = this.invokeValueGet.get(inliningTarget);
                                        CallTernaryMethodNode invokeValueGet2;
                                        if (invokeValueGet2_shared != null) {
                                            invokeValueGet2 = invokeValueGet2_shared;
                                        } else {
                                            invokeValueGet2 = s3_.insert((CallTernaryMethodNode.create()));
                                            if (invokeValueGet2 == null) {
                                                throw new IllegalStateException("Specialization 'doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile)' contains a shared cache with name 'invokeValueGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (this.invokeValueGet.get(inliningTarget) == null) {
                                            this.invokeValueGet.set(inliningTarget, invokeValueGet2);
                                        }
                                        if (!this.builtinType_cache.compareAndSet(inliningTarget, s3_original, s3_)) {
                                            continue;
                                        }
                                        // Clears the host's type-of-type cache to match the bit-3
                                        // removal on the next line, so that cache is left without
                                        // its data node.
                                        this.builtinTypeType_cache.set(inliningTarget, null);
                                        state_0 = (state_0 & 0xfffffff7 /* remove-active doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) | 0b10000 /* add-active doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */;
                                        state_0_.set(inliningTarget, state_0);
                                    } else {
                                        s3_ = null;
                                    }
                                } else {
                                    s3_ = null;
                                }
                            }
                            if (s3_ != null) {
                                return doBuiltinType((VirtualFrame) frameValue, s3_, objectValue, attributeValue1, s3_.cachedName_, builtinType_getClass_, classValueShared_doBuiltinType4_, s3_.lookupInMetaclassHierachy_, metaClassValueShared_doBuiltinType4_, s3_.readNode_, builtinType_valueFound_, this.lookupValueGet.get(inliningTarget), builtinType_noGetMethod_, this.invokeValueGet.get(inliningTarget), builtinType_errorProfile_);
                            }
                            break;
                        }
                    }
                }
            }
            {
                // The general-case data node is adopted by the host, and its children are set up
                // before publication, the same way as in the regular node.
                GetDynamicAttrData s4_ = inliningTarget.insert(new GetDynamicAttrData());
                LookupSpecialMethodSlotNode lookupGetattribute__ = (s4_.insert((LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute))));
                s4_.lookupGetattribute_ = Objects.requireNonNull(lookupGetattribute__, "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'lookupGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                LookupSpecialMethodSlotNode lookupGetattr__ = (s4_.insert((LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttr))));
                s4_.lookupGetattr_ = Objects.requireNonNull(lookupGetattr__, "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'lookupGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                CallBinaryMethodNode callGetattribute__ = (s4_.insert((CallBinaryMethodNode.create())));
                s4_.callGetattribute_ = Objects.requireNonNull(callGetattribute__, "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'callGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                CallBinaryMethodNode callGetattr__ = (s4_.insert((CallBinaryMethodNode.create())));
                s4_.callGetattr_ = Objects.requireNonNull(callGetattr__, "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'callGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                TruffleString.CodePointLengthNode codePointLengthNode_shared1 = this.codePointLengthNode.get(inliningTarget);
                TruffleString.CodePointLengthNode codePointLengthNode1;
                if (codePointLengthNode_shared1 != null) {
                    codePointLengthNode1 = codePointLengthNode_shared1;
                } else {
                    codePointLengthNode1 = (s4_.insert((TruffleString.CodePointLengthNode.create())));
                    if (codePointLengthNode1 == null) {
                        throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'codePointLengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.codePointLengthNode.get(inliningTarget) == null) {
                    this.codePointLengthNode.set(inliningTarget, codePointLengthNode1);
                }
                TruffleString.CodePointAtIndexNode codePointAtIndexNode_shared1 = this.codePointAtIndexNode.get(inliningTarget);
                TruffleString.CodePointAtIndexNode codePointAtIndexNode1;
                if (codePointAtIndexNode_shared1 != null) {
                    codePointAtIndexNode1 = codePointAtIndexNode_shared1;
                } else {
                    codePointAtIndexNode1 = (s4_.insert((TruffleString.CodePointAtIndexNode.create())));
                    if (codePointAtIndexNode1 == null) {
                        throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'codePointAtIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.codePointAtIndexNode.get(inliningTarget) == null) {
                    this.codePointAtIndexNode.set(inliningTarget, codePointAtIndexNode1);
                }
                // Same fence as in the regular node, so children written above are visible before
                // the host's cache reference is.
                VarHandle.storeStoreFence();
                this.getDynamicAttr_cache.set(inliningTarget, s4_);
                this.builtinObject_cache.set(inliningTarget, null);
                this.builtinModule_cache.set(inliningTarget, null);
                this.builtinTypeType_cache.set(inliningTarget, null);
                this.builtinType_cache.set(inliningTarget, null);
                state_0 = (state_0 & 0xffffffe2 /* remove-active doBuiltinObject(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode), doBuiltinModule(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, IsBuiltinObjectProfile, InlinedConditionProfile, CallNode), doBuiltinTypeType(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode), doBuiltinType(VirtualFrame, Node, Object, TruffleString, TruffleString, GetClassNode, Object, LookupAttributeInMRONode, Object, LookupAttributeInMRONode, InlinedConditionProfile, LookupInheritedSlotNode, InlinedConditionProfile, CallTernaryMethodNode, IsBuiltinObjectProfile) */) | 0b10 /* add-active getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */;
                state_0_.set(inliningTarget, state_0);
                return getDynamicAttr(frameValue, s4_, objectValue, attributeValue, getDynamicAttr_getClass_, lookupGetattribute__, lookupGetattr__, callGetattribute__, callGetattr__, getDynamicAttr_errorProfile_, codePointLengthNode1, codePointAtIndexNode1);
            }
        }

        /**
         * Returning false keeps this instance from being adopted into a tree. That is why every
         * new data node goes through inliningTarget.insert instead.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
    /**
     * Per-name entry for the object case. Entries form a singly linked list through next_, and
     * each one carries its own class-lookup state and lookup node.
     */
    @GeneratedBy(PyObjectLookupAttr.class)
    @DenyReplace
    private static final class BuiltinObjectData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Older entry in the chain. New entries are put in front, so the most recently added name
         * is checked first.
         */
        @Child BuiltinObjectData next_;
        /**
         * Holds the 17 state bits of this entry's inlined GetClassNode. It is accessed only
         * through the static state updater.
         */
        @CompilationFinal @UnsafeAccessedField private int builtinObject_state_0_;
        /**
         * Fixed once the entry is published. It is compared by identity with incoming names.
         */
        @CompilationFinal TruffleString cachedName_;
        /**
         * Child slot that the inlined GetClassNode uses for its node reference. It is accessed by
         * name through a ReferenceField.
         */
        @Child @UnsafeAccessedField private Node builtinObject_getClass__field1_;
        /**
         * Lookup bound to cachedName_. It is stored only after the first lookup has passed
         * PGuards.isNoValue.
         */
        @Child LookupAttributeInMRONode lookupName_;

        /**
         * Links the new entry in front of the head read before insertion. An empty chain gives a
         * null next_.
         */
        BuiltinObjectData(BuiltinObjectData next) {
            this.next_ = next;
        }

        /**
         * Reports NONE so that data nodes do not change the cost seen for the node that owns them.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Provides lookup access with private rights on this class, which the static StateField
         * and ReferenceField factories need to reach its private fields.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }
    /**
     * Single entry for the module case. Its two state words hold 17 class-lookup bits plus 2
     * noValueFound bits, and 20 error-profile bits.
     */
    @GeneratedBy(PyObjectLookupAttr.class)
    @DenyReplace
    private static final class BuiltinModuleData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Bits 0 to 16 hold GetClassNode state and bits 17 to 18 hold the noValueFound profile. It
         * is written only through the subUpdater slices.
         */
        @CompilationFinal @UnsafeAccessedField private int builtinModule_state_0_;
        @CompilationFinal @UnsafeAccessedField private int builtinModule_state_1_;
        @CompilationFinal TruffleString cachedName_;
        @Child @UnsafeAccessedField private Node builtinModule_getClass__field1_;
        @Child LookupAttributeInMRONode lookupName_;
        /**
         * Module-only children, created when the entry is built and passed to doBuiltinModule with
         * the cached lookup result.
         */
        @Child ReadAttributeFromObjectNode readGetattr_;
        @Child @UnsafeAccessedField private Node builtinModule_errorProfile__field1_;
        @Child CallNode callGetattr_;

        BuiltinModuleData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }
    /**
     * Entry for the type-of-type case. It has no cached name; its lookup node takes the name on
     * each call.
     */
    @GeneratedBy(PyObjectLookupAttr.class)
    @DenyReplace
    private static final class BuiltinTypeTypeData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Bits 0 to 16 hold class-lookup state, bits 17 to 18 valueFound and bits 19 to 20
         * noGetMethod. The second word holds 20 error-profile bits.
         */
        @CompilationFinal @UnsafeAccessedField private int builtinTypeType_state_0_;
        @CompilationFinal @UnsafeAccessedField private int builtinTypeType_state_1_;
        @Child @UnsafeAccessedField private Node builtinTypeType_getClass__field1_;
        /**
         * Dynamic lookup, not bound to a name, which lets one entry serve any attribute that
         * passes isTypeSlot == false.
         */
        @Child LookupAttributeInMRONode.Dynamic readNode_;
        @Child @UnsafeAccessedField private Node builtinTypeType_errorProfile__field1_;

        BuiltinTypeTypeData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }
    /**
     * Entry for the builtin-type case. It binds one name and keeps two lookup nodes for it.
     */
    @GeneratedBy(PyObjectLookupAttr.class)
    @DenyReplace
    private static final class BuiltinTypeData extends Node implements DSLSupport.SpecializationDataNode {

        @CompilationFinal @UnsafeAccessedField private int builtinType_state_0_;
        @CompilationFinal @UnsafeAccessedField private int builtinType_state_1_;
        /**
         * Compared by identity on the fast path, as in the object and module entries.
         */
        @CompilationFinal TruffleString cachedName_;
        @Child @UnsafeAccessedField private Node builtinType_getClass__field1_;
        /**
         * Runs against the object's class. The entry applies only while its result passes
         * PGuards.isNoValue.
         */
        @Child LookupAttributeInMRONode lookupInMetaclassHierachy_;
        /**
         * Second lookup bound to the same name, passed to doBuiltinType as its read node.
         */
        @Child LookupAttributeInMRONode readNode_;
        @Child @UnsafeAccessedField private Node builtinType_errorProfile__field1_;

        BuiltinTypeData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }
    /**
     * Entry for the general case. It holds the special-method lookups and call nodes that
     * getDynamicAttr receives, plus the state of its inlined class lookup and error profile.
     */
    @GeneratedBy(PyObjectLookupAttr.class)
    @DenyReplace
    private static final class GetDynamicAttrData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Bits 0 to 16 hold GetClassNode state. The second word holds 20 error-profile bits.
         */
        @CompilationFinal @UnsafeAccessedField private int getDynamicAttr_state_0_;
        @CompilationFinal @UnsafeAccessedField private int getDynamicAttr_state_1_;
        @Child @UnsafeAccessedField private Node getDynamicAttr_getClass__field1_;
        /**
         * Lookups for the slots GetAttribute and GetAttr, each paired with its own binary call
         * node below.
         */
        @Child LookupSpecialMethodSlotNode lookupGetattribute_;
        @Child LookupSpecialMethodSlotNode lookupGetattr_;
        @Child CallBinaryMethodNode callGetattribute_;
        @Child CallBinaryMethodNode callGetattr_;
        @Child @UnsafeAccessedField private Node getDynamicAttr_errorProfile__field1_;

        GetDynamicAttrData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }
    /**
     * Variant with no fields and no specialization. Every call goes through getDynamicAttr with
     * uncached helper nodes.
     */
    @GeneratedBy(PyObjectLookupAttr.class)
    @DenyReplace
    private static final class Uncached extends PyObjectLookupAttr {

        @Override
        public Object execute(Frame frameValue, Node inliningTarget, Object objectValue, Object attributeValue) {
            // Called first on every call, so that this path is never part of compiled code.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The Node argument is passed through as the inlining target, and uncached
            // GetClassNode, slot lookups, call nodes, profile and code point nodes stand in for
            // the cached children.
            return getDynamicAttr(frameValue, inliningTarget, objectValue, attributeValue, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.GetAttribute), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.GetAttr), CallBinaryMethodNode.getUncached(), CallBinaryMethodNode.getUncached(), IsBuiltinObjectProfile.getUncached(), TruffleString.CodePointLengthNode.getUncached(), TruffleString.CodePointAtIndexNode.getUncached());
        }

        @Override
        public NodeCost getCost() {
            // Always reports MEGAMORPHIC, because this path keeps no per-call-site cache.
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * The shared instance must not be adopted into any tree, since every caller uses the same
         * object.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
}
