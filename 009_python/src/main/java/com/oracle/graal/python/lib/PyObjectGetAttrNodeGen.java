/*
 * Looks up an attribute on an object by key, choosing at run time between two paths and recording
 * which is in use in a small bit set. The first path keeps one cached key string with a fixed-name
 * attribute node, and it is used while each key seen is that same string instance. The second asks
 * the object's type for its attribute-access slots and calls them; once it is chosen, the first
 * path is switched off. The same rules exist in three forms: a node that owns its caches, a shared
 * singleton that always takes the slot path with uncached helpers, and an inlined form whose state
 * and caches live in fields of a host node. Every form gets its result by delegating to
 * getFixedAttr or getDynamicAttr on the parent class.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.attributes.GetAttributeNode.GetFixedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodSlotNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.CodePointAtIndexNode;
import com.oracle.truffle.api.strings.TruffleString.CodePointLengthNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * The execute method checks the active bits in state_0_ first and falls back to
 * executeAndSpecialize only on a miss; the create, getUncached and inline factories hand out the
 * three forms.
 */
@GeneratedBy(PyObjectGetAttr.class)
public final class PyObjectGetAttrNodeGen extends PyObjectGetAttr {

    /**
     * Handle to the int field in GetDynamicAttrData whose low bits hold the state of the inlined
     * class lookup. One static handle serves every instance because the field belongs to the
     * per-node data object.
     */
    private static final StateField GET_DYNAMIC_ATTR__PY_OBJECT_GET_ATTR_GET_DYNAMIC_ATTR_STATE_0_UPDATER = StateField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_state_0_");
    /**
     * Handle to the second int field in GetDynamicAttrData, whose low bits hold the state of the
     * inlined error profile.
     */
    private static final StateField GET_DYNAMIC_ATTR__PY_OBJECT_GET_ATTR_GET_DYNAMIC_ATTR_STATE_1_UPDATER = StateField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_state_1_");
    /**
     * Gives atomic access to getFixedAttr_cache, so executeAndSpecialize can read it volatilely
     * and install a new entry with compareAndSet.
     */
    static final ReferenceField<GetFixedAttrData> GET_FIXED_ATTR_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "getFixedAttr_cache", GetFixedAttrData.class);
    /**
     * Class lookup inlined into GetDynamicAttrData: it uses a 17-bit slice starting at bit 0 of
     * getDynamicAttr_state_0_ plus one child reference field. A single static instance works for
     * all nodes as long as the data object is passed as the inlining target.
     */
    private static final GetClassNode INLINED_GET_DYNAMIC_ATTR_GET_CLASS_ = GetClassNodeGen.inline(InlineTarget.create(GetClassNode.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_ATTR_GET_DYNAMIC_ATTR_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_getClass__field1_", Node.class)));
    /**
     * Builtin-object profile inlined the same way, using a 20-bit slice of getDynamicAttr_state_1_
     * and its own reference field.
     */
    private static final IsBuiltinObjectProfile INLINED_GET_DYNAMIC_ATTR_ERROR_PROFILE_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_ATTR_GET_DYNAMIC_ATTR_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_errorProfile__field1_", Node.class)));
    /**
     * The one shared instance returned by getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 set means the fixed-key path is active, bit 1 means the dynamic path is active, and 0
     * means nothing has run yet. It is compilation-final, so compiled code treats it as a constant
     * and must be invalidated before it changes.
     */
    @CompilationFinal private int state_0_;

    /**
     * Holds the one cached key and its fixed-name attribute node. It is null until the first
     * TruffleString key arrives and is cleared again when the dynamic path takes over.
     */
    @Child @UnsafeAccessedField private GetFixedAttrData getFixedAttr_cache;
    /**
     * Holds the child nodes used by the dynamic path and serves as the inlining target for the two
     * inlined helpers; it is assigned whenever specialization chooses the dynamic path.
     */
    @Child private GetDynamicAttrData getDynamicAttr_cache;

    /**
     * Private, so instances come only from create.
     */
    private PyObjectGetAttrNodeGen() {
    }

    /**
     * Fast path: it dispatches on the active bits without allocating, and any case not covered
     * here falls through to specialization.
     */
    @Override
    public Object execute(Frame frameValue, Node inliningTarget, Object objectValue, Object keyValue) {
        // The field is read once so both checks see the same bit set.
        int state_0 = state_0_;
        if (state_0 != 0) {
            // The fixed path applies only to TruffleString keys that are the very same instance as
            // the cached name.
            if ((state_0 & 0b1) != 0 /* is-active getFixedAttr(VirtualFrame, Object, TruffleString, TruffleString, GetFixedAttributeNode) */ && keyValue instanceof TruffleString) {
                TruffleString keyValue_ = (TruffleString) keyValue;
                GetFixedAttrData s0_ = getFixedAttr_cache;
                if (s0_ != null) {
                    // This is a reference comparison: a different TruffleString object with equal
                    // text misses here and goes to specialization.
                    if ((keyValue_ == (s0_.cachedName_))) {
                        return PyObjectGetAttr.getFixedAttr((VirtualFrame) frameValue, objectValue, keyValue_, s0_.cachedName_, s0_.getAttrNode_);
                    }
                }
            }
            // Reached when the fixed path is off or missed; the dynamic path accepts a key of any
            // type.
            if ((state_0 & 0b10) != 0 /* is-active getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) {
                GetDynamicAttrData s1_ = getDynamicAttr_cache;
                if (s1_ != null) {
                    // The data node is passed as inliningTarget so the inlined class lookup and
                    // error profile read and write their state in its fields.
                    return PyObjectGetAttr.getDynamicAttr(frameValue, s1_, objectValue, keyValue, INLINED_GET_DYNAMIC_ATTR_GET_CLASS_, s1_.lookupGetattribute_, s1_.lookupGetattr_, s1_.callGetattribute_, s1_.callGetattr_, INLINED_GET_DYNAMIC_ATTR_ERROR_PROFILE_, s1_.codePointLengthNode_, s1_.codePointAtIndexNode_);
                }
            }
        }
        // A miss means the state is about to change, so execution leaves compiled code and
        // invalidates it before the caches are rewritten.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, inliningTarget, objectValue, keyValue);
    }

    /**
     * Picks the path for this call, updates the caches and state, and returns that path's result.
     * Example: a first call with TruffleString key "x" installs a fixed entry for "x" and sets
     * state to 0b01. A later call with another key finds "x" cached, counts it, skips the fixed
     * path, installs the dynamic data and sets state to 0b10. From then on every key, "x"
     * included, takes the dynamic path.
     */
    private Object executeAndSpecialize(Frame frameValue, Node inliningTarget, Object objectValue, Object keyValue) {
        int state_0 = state_0_;
        // Once bit 1 is set this branch is skipped, so the fixed path is not re-entered; keys that
        // are not TruffleString go straight to the dynamic path.
        if ((state_0 & 0b10) == 0 /* is-not-active getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */ && keyValue instanceof TruffleString) {
            TruffleString keyValue_ = (TruffleString) keyValue;
            // retried until the cache update wins against concurrent specialization
            while (true) {
                // Counts existing fixed entries that did not match. The limit is one, so any
                // mismatch rules out a new entry.
                int count0_ = 0;
                // A volatile read, so an entry installed by another thread is seen before
                // deciding.
                GetFixedAttrData s0_ = GET_FIXED_ATTR_CACHE_UPDATER.getVolatile(this);
                // Kept as the expected value for the compareAndSet below.
                GetFixedAttrData s0_original = s0_;
                if (s0_ != null) {
                    // The same reference test as the fast path.
                    if ((keyValue_ != (s0_.cachedName_))) {
                        count0_++;
                        s0_ = null;
                    }
                }
                if (s0_ == null) {
                    // This holds only when no entry exists yet, since count0_ is one whenever a
                    // non-matching entry is present.
                    if (count0_ < (1)) {
                        // insert adopts the new data node as a child of this node before its
                        // fields are filled in.
                        s0_ = insert(new GetFixedAttrData());
                        s0_.cachedName_ = keyValue_;
                        // The attribute node is built for this exact name.
                        s0_.getAttrNode_ = Objects.requireNonNull(s0_.insert((GetFixedAttributeNode.create(keyValue_))),
                                        "Specialization 'getFixedAttr(VirtualFrame, Object, TruffleString, TruffleString, GetFixedAttributeNode)' cache 'getAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // If another thread replaced the cache between the read and now, the loop
                        // starts over with the new value instead of overwriting it.
                        if (!GET_FIXED_ATTR_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                            continue;
                        }
                        // The bit is set only after the compareAndSet succeeds, so it follows a
                        // published entry.
                        state_0 = state_0 | 0b1 /* add-active getFixedAttr(VirtualFrame, Object, TruffleString, TruffleString, GetFixedAttributeNode) */;
                        state_0_ = state_0;
                    }
                }
                // Non-null here either because this call installed an entry or because the
                // existing entry matched the key.
                if (s0_ != null) {
                    return PyObjectGetAttr.getFixedAttr((VirtualFrame) frameValue, objectValue, keyValue_, s0_.cachedName_, s0_.getAttrNode_);
                }
                // A non-matching entry exists, so control falls through to the dynamic path.
                break;
            }
        }
        {
            // A fresh data node is built each time specialization reaches the dynamic path, and
            // this node adopts it through insert.
            GetDynamicAttrData s1_ = insert(new GetDynamicAttrData());
            // Each of the two lookup nodes is bound to one of the two special slots that
            // getDynamicAttr receives.
            s1_.lookupGetattribute_ = Objects.requireNonNull(s1_.insert((LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute))),
                            "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'lookupGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.lookupGetattr_ = Objects.requireNonNull(s1_.insert((LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttr))),
                            "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'lookupGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Separate call nodes are used, one for each looked-up slot.
            s1_.callGetattribute_ = Objects.requireNonNull(s1_.insert((CallBinaryMethodNode.create())),
                            "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'callGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.callGetattr_ = Objects.requireNonNull(s1_.insert((CallBinaryMethodNode.create())),
                            "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'callGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // String helpers passed through to getDynamicAttr.
            s1_.codePointLengthNode_ = Objects.requireNonNull(s1_.insert((TruffleString.CodePointLengthNode.create())),
                            "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.codePointAtIndexNode_ = Objects.requireNonNull(s1_.insert((TruffleString.CodePointAtIndexNode.create())),
                            "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Orders the child-field writes above before the publishing write below. Without it, a
            // thread reading getDynamicAttr_cache without a lock could see a data node whose
            // children are unset.
            VarHandle.storeStoreFence();
            getDynamicAttr_cache = s1_;
            // The fixed entry is released, since bit 0 is cleared below and nothing reads the
            // entry while bit 0 is off.
            getFixedAttr_cache = null;
            // Bit 0 is cleared and bit 1 set in one local value, which is then published with a
            // single write; for example 0b01 becomes 0b10.
            state_0 = state_0 & 0xfffffffe /* remove-active getFixedAttr(VirtualFrame, Object, TruffleString, TruffleString, GetFixedAttributeNode) */;
            state_0 = state_0 | 0b10 /* add-active getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */;
            state_0_ = state_0;
            // This call's result comes from the dynamic path using the newly built data.
            return PyObjectGetAttr.getDynamicAttr(frameValue, s1_, objectValue, keyValue, INLINED_GET_DYNAMIC_ATTR_GET_CLASS_, s1_.lookupGetattribute_, s1_.lookupGetattr_, s1_.callGetattribute_, s1_.callGetattr_, INLINED_GET_DYNAMIC_ATTR_ERROR_PROFILE_, s1_.codePointLengthNode_, s1_.codePointAtIndexNode_);
        }
    }

    /**
     * Derives the cost from the active bits: no bits means uninitialized, exactly one bit means
     * monomorphic, and more than one means polymorphic.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = state_0_;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // s & (s-1) clears the lowest set bit, so it is zero only when exactly one bit is set.
            // For example 0b10 & 0b01 = 0 gives monomorphic, while 0b11 & 0b10 = 0b10 would give
            // polymorphic.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Returns a new node with its own caches, starting with state 0.
     */
    @NeverDefault
    public static PyObjectGetAttr create() {
        return new PyObjectGetAttrNodeGen();
    }

    /**
     * Returns the shared instance, for use outside an adopted tree.
     */
    @NeverDefault
    public static PyObjectGetAttr getUncached() {
        return UNCACHED;
    }

    /**
     * The host must supply two state bits and two Node reference fields; the Inlined constructor
     * reads them as indexes 0, 1 and 2.
     */
    @NeverDefault
    public static PyObjectGetAttr inline(@RequiredField(value = StateField.class, bits = 2) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) InlineTarget target) {
        return new Inlined(target);
    }

    /**
     * Always takes the dynamic path with uncached helpers and keeps no state between calls.
     */
    @GeneratedBy(PyObjectGetAttr.class)
    @DenyReplace
    private static final class Uncached extends PyObjectGetAttr {

        @Override
        public Object execute(Frame frameValue, Node inliningTarget, Object objectValue, Object keyValue) {
            // Compiled code that reaches this call is sent back to the interpreter and invalidated
            // before the uncached lookup runs.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The caller's inliningTarget is passed through in place of a data node, since the
            // uncached helpers keep no per-node state.
            return PyObjectGetAttr.getDynamicAttr(frameValue, inliningTarget, objectValue, keyValue, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.GetAttribute), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.GetAttr), CallBinaryMethodNode.getUncached(), CallBinaryMethodNode.getUncached(), IsBuiltinObjectProfile.getUncached(), TruffleString.CodePointLengthNode.getUncached(),
                            TruffleString.CodePointAtIndexNode.getUncached());
        }

        /**
         * Reported as megamorphic because it handles every object and key the same way.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Not adoptable, so one instance can be shared rather than inserted as a child of each
         * caller.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }

    /**
     * Follows the same logic as the outer node, but the state bits and both caches are fields of
     * the host node, reached through the inliningTarget argument on every call. So execute must
     * always receive the host node those fields belong to.
     */
    @GeneratedBy(PyObjectGetAttr.class)
    @DenyReplace
    private static final class Inlined extends PyObjectGetAttr {

        /**
         * A two-bit slice of the host's state, with the same bit meanings as state_0_ in the outer
         * class.
         */
        private final StateField state_0_;
        private final ReferenceField<GetFixedAttrData> getFixedAttr_cache;
        private final ReferenceField<GetDynamicAttrData> getDynamicAttr_cache;
        /**
         * Built per Inlined instance, but over the same GetDynamicAttrData fields as the static
         * helpers of the outer class.
         */
        private final GetClassNode getDynamicAttr_getClass_;
        private final IsBuiltinObjectProfile getDynamicAttr_errorProfile_;

        private Inlined(InlineTarget target) {
            // The host's target must be declared for this node type.
            assert target.getTargetClass().isAssignableFrom(PyObjectGetAttr.class);
            // Index 0 is the state slice, and indexes 1 and 2 are the two cache references, in the
            // order declared by inline.
            this.state_0_ = target.getState(0, 2);
            this.getFixedAttr_cache = target.getReference(1, GetFixedAttrData.class);
            this.getDynamicAttr_cache = target.getReference(2, GetDynamicAttrData.class);
            this.getDynamicAttr_getClass_ = GetClassNodeGen.inline(InlineTarget.create(GetClassNode.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_ATTR_GET_DYNAMIC_ATTR_STATE_0_UPDATER.subUpdater(0, 17), ReferenceField.create(PyObjectGetAttrNodeGen.GetDynamicAttrData.lookup_(), "getDynamicAttr_getClass__field1_", Node.class)));
            this.getDynamicAttr_errorProfile_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_ATTR_GET_DYNAMIC_ATTR_STATE_1_UPDATER.subUpdater(0, 20), ReferenceField.create(PyObjectGetAttrNodeGen.GetDynamicAttrData.lookup_(), "getDynamicAttr_errorProfile__field1_", Node.class)));
        }

        /**
         * The same dispatch as the outer execute, with every field read going through the host
         * node.
         */
        @Override
        public Object execute(Frame frameValue, Node inliningTarget, Object objectValue, Object keyValue) {
            // Read once so both checks below see the same bits.
            int state_0 = state_0_.get(inliningTarget);
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active getFixedAttr(VirtualFrame, Object, TruffleString, TruffleString, GetFixedAttributeNode) */ && keyValue instanceof TruffleString) {
                    TruffleString keyValue_ = (TruffleString) keyValue;
                    GetFixedAttrData s0_ = (getFixedAttr_cache.get(inliningTarget));
                    if (s0_ != null) {
                        // A reference comparison, exactly as in the outer class.
                        if ((keyValue_ == (s0_.cachedName_))) {
                            return PyObjectGetAttr.getFixedAttr((VirtualFrame) frameValue, objectValue, keyValue_, s0_.cachedName_, s0_.getAttrNode_);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) {
                    GetDynamicAttrData s1_ = (getDynamicAttr_cache.get(inliningTarget));
                    if (s1_ != null) {
                        // The data node, not the host, is the inlining target for the nested
                        // helpers, since their fields are in GetDynamicAttrData.
                        return PyObjectGetAttr.getDynamicAttr(frameValue, s1_, objectValue, keyValue, getDynamicAttr_getClass_, s1_.lookupGetattribute_, s1_.lookupGetattr_, s1_.callGetattribute_, s1_.callGetattr_, getDynamicAttr_errorProfile_, s1_.codePointLengthNode_,
                                        s1_.codePointAtIndexNode_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, objectValue, keyValue);
        }

        /**
         * Mirrors the outer executeAndSpecialize: the new data nodes are adopted by the host
         * through inliningTarget.insert, and all state writes go to the host's fields.
         */
        private Object executeAndSpecialize(Frame frameValue, Node inliningTarget, Object objectValue, Object keyValue) {
            int state_0 = state_0_.get(inliningTarget);
            if ((state_0 & 0b10) == 0 /* is-not-active getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */ && keyValue instanceof TruffleString) {
                TruffleString keyValue_ = (TruffleString) keyValue;
                // retried until the cache update wins against concurrent specialization
                while (true) {
                    int count0_ = 0;
                    // A volatile read through the host, so an entry installed concurrently is
                    // seen.
                    GetFixedAttrData s0_ = getFixedAttr_cache.getVolatile(inliningTarget);
                    GetFixedAttrData s0_original = s0_;
                    if (s0_ != null) {
                        if ((keyValue_ != (s0_.cachedName_))) {
                            count0_++;
                            s0_ = null;
                        }
                    }
                    if (s0_ == null) {
                        if (count0_ < (1)) {
                            // The host node adopts the entry because this Inlined object is not
                            // itself part of the tree.
                            s0_ = inliningTarget.insert(new GetFixedAttrData());
                            s0_.cachedName_ = keyValue_;
                            s0_.getAttrNode_ = Objects.requireNonNull(s0_.insert((GetFixedAttributeNode.create(keyValue_))),
                                            "Specialization 'getFixedAttr(VirtualFrame, Object, TruffleString, TruffleString, GetFixedAttributeNode)' cache 'getAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // On a lost race the loop re-reads the host's field and decides again.
                            if (!getFixedAttr_cache.compareAndSet(inliningTarget, s0_original, s0_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b1 /* add-active getFixedAttr(VirtualFrame, Object, TruffleString, TruffleString, GetFixedAttributeNode) */;
                            state_0_.set(inliningTarget, state_0);
                        }
                    }
                    if (s0_ != null) {
                        return PyObjectGetAttr.getFixedAttr((VirtualFrame) frameValue, objectValue, keyValue_, s0_.cachedName_, s0_.getAttrNode_);
                    }
                    // A non-matching entry exists, so this call continues to the dynamic path
                    // below.
                    break;
                }
            }
            {
                GetDynamicAttrData s1_ = inliningTarget.insert(new GetDynamicAttrData());
                s1_.lookupGetattribute_ = Objects.requireNonNull(s1_.insert((LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute))),
                                "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'lookupGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.lookupGetattr_ = Objects.requireNonNull(s1_.insert((LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttr))),
                                "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'lookupGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.callGetattribute_ = Objects.requireNonNull(s1_.insert((CallBinaryMethodNode.create())),
                                "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'callGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.callGetattr_ = Objects.requireNonNull(s1_.insert((CallBinaryMethodNode.create())),
                                "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'callGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.codePointLengthNode_ = Objects.requireNonNull(s1_.insert((TruffleString.CodePointLengthNode.create())),
                                "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.codePointAtIndexNode_ = Objects.requireNonNull(s1_.insert((TruffleString.CodePointAtIndexNode.create())),
                                "Specialization 'getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The same ordering as in the outer class: the children are written before the
                // data node becomes reachable through the host's field.
                VarHandle.storeStoreFence();
                getDynamicAttr_cache.set(inliningTarget, s1_);
                // Cleared along with bit 0 below, so the host stops holding the fixed entry.
                getFixedAttr_cache.set(inliningTarget, null);
                state_0 = state_0 & 0xfffffffe /* remove-active getFixedAttr(VirtualFrame, Object, TruffleString, TruffleString, GetFixedAttributeNode) */;
                state_0 = state_0 | 0b10 /* add-active getDynamicAttr(Frame, Node, Object, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallBinaryMethodNode, CallBinaryMethodNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */;
                state_0_.set(inliningTarget, state_0);
                return PyObjectGetAttr.getDynamicAttr(frameValue, s1_, objectValue, keyValue, getDynamicAttr_getClass_, s1_.lookupGetattribute_, s1_.lookupGetattr_, s1_.callGetattribute_, s1_.callGetattr_, getDynamicAttr_errorProfile_, s1_.codePointLengthNode_,
                                s1_.codePointAtIndexNode_);
            }
        }

        /**
         * The host holds this as a plain field rather than as a child, so it must not be adopted.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }

    /**
     * Per-node entry for the fixed path: the key it matches and the attribute node built for that
     * key. Its cost is NONE so it does not count as a node of its own.
     */
    @GeneratedBy(PyObjectGetAttr.class)
    @DenyReplace
    private static final class GetFixedAttrData extends Node implements DSLSupport.SpecializationDataNode {

        @Child GetFixedAttributeNode getAttrNode_;
        /**
         * Compilation-final, so the identity check in execute compares against a constant in
         * compiled code.
         */
        @CompilationFinal TruffleString cachedName_;

        GetFixedAttrData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Per-node data for the dynamic path: its own child nodes plus the raw fields that the inlined
     * class lookup and error profile use for their state and child storage.
     */
    @GeneratedBy(PyObjectGetAttr.class)
    @DenyReplace
    private static final class GetDynamicAttrData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Accessed only through the static StateField handles; the inlined class lookup owns a
         * slice of these bits.
         */
        @UnsafeAccessedField @CompilationFinal private int getDynamicAttr_state_0_;
        @UnsafeAccessedField @CompilationFinal private int getDynamicAttr_state_1_;
        /**
         * Child slot that the inlined class lookup fills through its reference handle.
         */
        @UnsafeAccessedField @Child private Node getDynamicAttr_getClass__field1_;
        @Child LookupSpecialMethodSlotNode lookupGetattribute_;
        @Child LookupSpecialMethodSlotNode lookupGetattr_;
        @Child CallBinaryMethodNode callGetattribute_;
        @Child CallBinaryMethodNode callGetattr_;
        /**
         * Child slot that the inlined error profile fills through its reference handle.
         */
        @UnsafeAccessedField @Child private Node getDynamicAttr_errorProfile__field1_;
        @Child CodePointLengthNode codePointLengthNode_;
        @Child CodePointAtIndexNode codePointAtIndexNode_;

        GetDynamicAttrData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Returns a lookup with access to this class's private fields, which the outer class needs
         * in order to create the field handles.
         */
        @SuppressWarnings("static-method")
        private static Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }
}
