/*
 * Looks up the value of the native slot given at creation (a SlotMethodDef) for a managed class.
 * It chooses at run time among five strategies, whose activity is recorded as bits in state_0_.
 * execute tries the cached entries of each active strategy in a fixed order and falls back to
 * executeAndSpecialize when none fits. executeAndSpecialize builds an entry for the first strategy
 * whose guards hold, publishes it with a compare-and-set on that strategy's list head, and may
 * drop narrower strategies once a broader one is installed. lookupGeneric is the last resort and
 * displaces all others. A nested node serves the getattro case by combining two callable-slot
 * lookups with a TP_GETATTRO native-slot lookup.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.builtins.objects.cext.capi.SlotMethodDef;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.builtins.objects.type.MroShape;
import com.oracle.graal.python.builtins.objects.type.PythonClass;
import com.oracle.graal.python.builtins.objects.type.PythonManagedClass;
import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.sequence.storage.MroSequenceStorage;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * State bits in state_0_ are: 0b1 lookupConstantMROCached, 0b10 lookupCachedLen, 0b100
 * lookupGeneric, 0b1000 lookupConstantMROShape and 0b10000 lookupConstantMRO. A bit is set only
 * after the matching cache has been published in its field, so a set bit always comes with a
 * readable cache.
 */
@GeneratedBy(LookupNativeSlotNode.class)
public final class LookupNativeSlotNodeGen extends LookupNativeSlotNode {

    /**
     * These state updaters point at the int field that each data-node class keeps for its inlined
     * helper node. They are built from that class's own lookup_() so that the private field can be
     * reached. The inlined helpers are static singletons, so all of their per-entry state lives in
     * these fields.
     */
    private static final InlineSupport.StateField LOOKUP_CONSTANT_M_R_O_CACHED__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_CONSTANT_M_R_O_CACHED_STATE_0_UPDATER = InlineSupport.StateField.create(LookupConstantMROCachedData.lookup_(), "lookupConstantMROCached_state_0_");
    private static final InlineSupport.StateField LOOKUP_CONSTANT_M_R_O_SHAPE__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_CONSTANT_M_R_O_SHAPE_STATE_0_UPDATER = InlineSupport.StateField.create(LookupConstantMROShapeData.lookup_(), "lookupConstantMROShape_state_0_");
    private static final InlineSupport.StateField LOOKUP_CONSTANT_M_R_O__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_CONSTANT_M_R_O_STATE_0_UPDATER = InlineSupport.StateField.create(LookupConstantMROData.lookup_(), "lookupConstantMRO_state_0_");
    private static final InlineSupport.StateField LOOKUP_CACHED_LEN__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_CACHED_LEN_STATE_0_UPDATER = InlineSupport.StateField.create(LookupCachedLenData.lookup_(), "lookupCachedLen_state_0_");
    private static final InlineSupport.StateField LOOKUP_GENERIC__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_GENERIC_STATE_0_UPDATER = InlineSupport.StateField.create(LookupGenericData.lookup_(), "lookupGeneric_state_0_");
    /**
     * These updaters give getVolatile and compareAndSet access to the four list heads. Two threads
     * that specialize at once therefore cannot both replace a head; the loser re-reads the head
     * and retries. lookupGeneric_cache has no updater because it is written once, after a
     * store-store fence.
     */
    static final InlineSupport.ReferenceField<LookupConstantMROCachedData> LOOKUP_CONSTANT_M_R_O_CACHED_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupConstantMROCached_cache", LookupConstantMROCachedData.class);
    static final InlineSupport.ReferenceField<LookupConstantMROShapeData> LOOKUP_CONSTANT_M_R_O_SHAPE_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupConstantMROShape_cache", LookupConstantMROShapeData.class);
    static final InlineSupport.ReferenceField<LookupConstantMROData> LOOKUP_CONSTANT_M_R_O_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupConstantMRO_cache", LookupConstantMROData.class);
    static final InlineSupport.ReferenceField<LookupCachedLenData> LOOKUP_CACHED_LEN_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupCachedLen_cache", LookupCachedLenData.class);

    /**
     * Bitmask of active strategies. It is compilation-final, so compiled code folds the tests in
     * execute and must be invalidated before the field changes.
     */
    @SuppressWarnings("unused") @CompilationFinal private int state_0_;
    /**
     * Child shared by lookupConstantMRO, lookupCachedLen and lookupGeneric. The first of them to
     * specialize creates it and later ones reuse it. While it is null, execute skips those three
     * strategies and respecializes.
     */
    @Child private CStructAccess.ReadPointerNode readPointerNode;
    @SuppressWarnings("unused")
    @Child @UnsafeAccessedField private LookupConstantMROCachedData lookupConstantMROCached_cache;
    @SuppressWarnings("unused")
    @Child @UnsafeAccessedField private LookupConstantMROShapeData lookupConstantMROShape_cache;
    @SuppressWarnings("unused")
    @Child @UnsafeAccessedField private LookupConstantMROData lookupConstantMRO_cache;
    @SuppressWarnings("unused")
    @Child @UnsafeAccessedField private LookupCachedLenData lookupCachedLen_cache;
    /**
     * Single data node for the generic strategy. It is not a list, because that strategy has no
     * guard that could fail.
     */
    @Child private LookupGenericData lookupGeneric_cache;

    /**
     * Only forwards the slot to the superclass; every cache starts empty and state_0_ starts at
     * zero, so the first execute always specializes.
     */
    private LookupNativeSlotNodeGen(SlotMethodDef slot) {
        super(slot);
    }

    @ExplodeLoop
    @Override
    public Object execute(PythonManagedClass klass) {
        // Reading the field once gives every bit test below the same snapshot, even if another
        // thread updates state_0_ during the call.
        int state_0 = state_0_;
        if (state_0 != 0) {
            if ((state_0 & 0b1) != 0) /* is-active lookupConstantMROCached(PythonManagedClass, Node, IsSameTypeNode, Object, LookupAttributeInMRONode.AttributeAssumptionPair) */ {
                assert DSLSupport.assertIdempotence(isSingleContext());
                LookupConstantMROCachedData s0_ = lookupConstantMROCached_cache;
                while (s0_ != null) {
                    // An entry whose attribute assumption was invalidated can never match again.
                    // It is unlinked, compiled code is discarded and the call respecializes, which
                    // may build a fresh entry for the same class.
                    if (!Assumption.isValidAssumption(s0_.cachedAttrInMROInfo_.assumption)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeLookupConstantMROCached_(s0_);
                        return executeAndSpecialize(klass);
                    }
                    {
                        // The data node itself is the inlining target: the shared inlined
                        // IsSameTypeNode reads and writes its state through fields of s0_, so each
                        // entry carries its own copy of that state.
                        Node inliningTarget__ = s0_;
                        // Entries match by type identity through IsSameTypeNode; the first
                        // matching entry answers using the attribute and assumption stored when it
                        // was built.
                        if (INLINED_LOOKUP_CONSTANT_M_R_O_CACHED_IS_SAME_TYPE_NODE_.execute(inliningTarget__, s0_.cachedKlass_, klass)) {
                            assert DSLSupport.assertIdempotence(s0_.cachedAttrInMROInfo_ != null);
                            return LookupNativeSlotNode.lookupConstantMROCached(klass, inliningTarget__, INLINED_LOOKUP_CONSTANT_M_R_O_CACHED_IS_SAME_TYPE_NODE_, s0_.cachedKlass_, s0_.cachedAttrInMROInfo_);
                        }
                    }
                    s0_ = s0_.next_;
                }
            }
            // The shape strategy only applies to PythonClass instances and matches when the
            // class's current MRO shape is the very object cached in the entry. Different classes
            // that share one MRO shape therefore share one entry.
            if ((state_0 & 0b1000) != 0 /* is-active lookupConstantMROShape(PythonManagedClass, Node, GetMroStorageNode, MroShape, MroShape.MroShapeLookupResult) */ && klass instanceof PythonClass pythonClass) {
                assert DSLSupport.assertIdempotence(!isSingleContext());
                LookupConstantMROShapeData s1_ = lookupConstantMROShape_cache;
                while (s1_ != null) {
                    {
                        Node inliningTarget__ = s1_;
                        assert DSLSupport.assertIdempotence(s1_.cachedMroShape_ != null);
                        if (pythonClass.getMroShape() == s1_.cachedMroShape_) {
                            return lookupConstantMROShape(pythonClass, inliningTarget__, INLINED_LOOKUP_CONSTANT_M_R_O_SHAPE_GET_MRO_STORAGE_NODE_, s1_.cachedMroShape_, s1_.lookupResult_);
                        }
                    }
                    s1_ = s1_.next_;
                }
            }
            // 0b10110 is 0b10000 | 0b10 | 0b100, so a single test skips all three strategies that
            // need readPointerNode when none of them is active.
            if ((state_0 & 0b10110) != 0 /* is-active lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) || lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) || lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */) {
                if ((state_0 & 0b10000) != 0 /* is-active lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) */) {
                    assert DSLSupport.assertIdempotence(isSingleContext());
                    LookupConstantMROData s2_ = lookupConstantMRO_cache;
                    while (s2_ != null) {
                        // lookupStable comes from the MRO storage. Once it is invalid, the cached
                        // MRO and its read nodes can no longer be trusted, so the entry is removed
                        // and the call respecializes.
                        if (!Assumption.isValidAssumption(s2_.lookupStable_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeLookupConstantMRO_(s2_);
                            return executeAndSpecialize(klass);
                        }
                        CStructAccess.ReadPointerNode readPointerNode_ = this.readPointerNode;
                        // If the shared pointer reader has not been stored yet, the entry cannot
                        // run; the loop moves on and may end in respecialization.
                        if (readPointerNode_ != null) {
                            {
                                Node inliningTarget__ = s2_;
                                if (INLINED_LOOKUP_CONSTANT_M_R_O_IS_SAME_TYPE_NODE_.execute(inliningTarget__, s2_.cachedKlass_, klass)) {
                                    // The length limit was checked when the entry was built; the
                                    // assertion only confirms that cached values do not drift.
                                    assert DSLSupport.assertIdempotence(s2_.mroLength_ < 32);
                                    return lookupConstantMRO(klass, inliningTarget__, INLINED_LOOKUP_CONSTANT_M_R_O_IS_SAME_TYPE_NODE_, s2_.cachedKlass_, s2_.mro_, s2_.lookupStable_, s2_.mroLength_, s2_.readAttrNodes_, readPointerNode_, s2_.interopLibrary_);
                                }
                            }
                        }
                        s2_ = s2_.next_;
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) */) {
                    LookupCachedLenData s3_ = lookupCachedLen_cache;
                    while (s3_ != null) {
                        CStructAccess.ReadPointerNode readPointerNode_1 = this.readPointerNode;
                        if (readPointerNode_1 != null) {
                            {
                                Node inliningTarget__1 = s3_;
                                // Unlike the identity-keyed strategies, this one fetches the MRO
                                // storage on every call and matches only on its length. A class
                                // with a 3-entry MRO reuses an entry built for any other class
                                // whose MRO also had 3 entries.
                                MroSequenceStorage mro__ = LookupNativeSlotNodeGen.INLINED_LOOKUP_CACHED_LEN_GET_MRO_STORAGE_NODE_.execute(inliningTarget__1, klass);
                                int mroLength__ = mro__.length();
                                if (mroLength__ == s3_.cachedMroLength_) {
                                    assert DSLSupport.assertIdempotence(s3_.cachedMroLength_ < 32);
                                    return lookupCachedLen(klass, inliningTarget__1, LookupNativeSlotNodeGen.INLINED_LOOKUP_CACHED_LEN_GET_MRO_STORAGE_NODE_, mro__, mroLength__, s3_.cachedMroLength_, s3_.readAttrNodes_, readPointerNode_1, s3_.interopLibrary_);
                                }
                            }
                        }
                        s3_ = s3_.next_;
                    }
                }
                // The generic strategy has no per-class guard; once its data node and the shared
                // pointer reader exist, every class is handled here.
                if ((state_0 & 0b100) != 0 /* is-active lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */) {
                    LookupGenericData s4_ = lookupGeneric_cache;
                    if (s4_ != null) {
                        CStructAccess.ReadPointerNode readPointerNode_2 = this.readPointerNode;
                        if (readPointerNode_2 != null) {
                            {
                                Node inliningTarget__2 = s4_;
                                return lookupGeneric(klass, inliningTarget__2, LookupNativeSlotNodeGen.INLINED_LOOKUP_GENERIC_GET_MRO_STORAGE_NODE_, s4_.readAttrNode_, readPointerNode_2, s4_.interopLibrary_);
                            }
                        }
                    }
                }
            }
        }
        // Reached when no active strategy matched, including on the very first call when state_0_
        // is zero.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(klass);
    }

    /**
     * Tries the strategies from narrowest to broadest, namely identity with attribute assumption,
     * MRO shape, identity with stable MRO, MRO length and generic. It returns the result of the
     * first one that can be cached. Each step is guarded by the bits of broader strategies, so
     * once a broad strategy is active, narrower ones are not added again.
     */
    private Object executeAndSpecialize(PythonManagedClass klass) {
        int state_0 = state_0_;
        // The state before this call is kept so the finally block can tell whether this call moved
        // the node into the generic strategy.
        int oldState_0 = state_0;
        try {
            Node inliningTarget__ = null;
            // Identity caching with attribute assumptions is tried only in a single context and
            // only while neither lookupCachedLen nor lookupGeneric is active.
            if ((state_0 & 0b110) == 0 /* is-not-active lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) && lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */ && (isSingleContext())) {
                // Restarts the whole scan when the compare-and-set below fails because another
                // thread changed the list head meanwhile.
                cachedLoop: while (true) {
                    int count0_ = 0;
                    // The volatile read pairs with the compare-and-set further down. s0_original
                    // is the exact head the new entry will be linked to and that the CAS expects
                    // to find.
                    LookupConstantMROCachedData s0_ = LOOKUP_CONSTANT_M_R_O_CACHED_CACHE_UPDATER.getVolatile(this);
                    LookupConstantMROCachedData s0_original = s0_;
                    while (true) {
                        if (s0_ != null) {
                            inliningTarget__ = s0_;
                            // Entries for other classes are counted toward the depth limit and
                            // skipped.
                            if (!INLINED_LOOKUP_CONSTANT_M_R_O_CACHED_IS_SAME_TYPE_NODE_.execute(inliningTarget__, s0_.cachedKlass_, klass)) {
                                count0_++;
                                s0_ = s0_.next_;
                                continue;
                            }
                            assert DSLSupport.assertIdempotence(s0_.cachedAttrInMROInfo_ != null);
                            // An entry for the same class with a dead assumption is skipped rather
                            // than reused; it still counts toward the depth limit.
                            if (!Assumption.isValidAssumption(s0_.cachedAttrInMROInfo_.assumption)) {
                                count0_++;
                                s0_ = s0_.next_;
                                continue;
                            }
                        }
                        if (s0_ == null) {
                            // The new entry is inserted as a child before its guards run because
                            // the inlined IsSameTypeNode uses it as its inlining target. It only
                            // becomes reachable from the head if the CAS succeeds.
                            s0_ = this.insert(new LookupConstantMROCachedData(s0_original));
                            inliningTarget__ = s0_;
                            Object cachedKlass__ = klass;
                            if (INLINED_LOOKUP_CONSTANT_M_R_O_CACHED_IS_SAME_TYPE_NODE_.execute(inliningTarget__, cachedKlass__, klass)) {
                                // A null result means there is no attribute and assumption pair
                                // for this class, so the strategy cannot apply and s0_ is reset.
                                LookupAttributeInMRONode.AttributeAssumptionPair cachedAttrInMROInfo__ = findAttrAndAssumptionInMRO(cachedKlass__);
                                if (cachedAttrInMROInfo__ != null) {
                                    Assumption assumption0 = cachedAttrInMROInfo__.assumption;
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // count0_ is the number of entries walked. If the list
                                        // already holds as many entries as the inline cache depth
                                        // option allows, no entry is added and the next strategy
                                        // is tried.
                                        if (count0_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                            s0_.cachedKlass_ = cachedKlass__;
                                            s0_.cachedAttrInMROInfo_ = cachedAttrInMROInfo__;
                                            // On CAS failure the inner loop exits and cachedLoop
                                            // reads the new head and scans again, so a
                                            // concurrently added entry for the same class can be
                                            // found instead of duplicated.
                                            if (!LOOKUP_CONSTANT_M_R_O_CACHED_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                                break;
                                            }
                                            // The bit is set only after the list head is
                                            // published, keeping the rule that an active bit
                                            // implies a readable cache.
                                            state_0 = state_0 | 0b1 /* add-active lookupConstantMROCached(PythonManagedClass, Node, IsSameTypeNode, Object, LookupAttributeInMRONode.AttributeAssumptionPair) */;
                                            state_0_ = state_0;
                                        } else {
                                            s0_ = null;
                                        }
                                    } else {
                                        s0_ = null;
                                    }
                                } else {
                                    s0_ = null;
                                }
                            } else {
                                s0_ = null;
                            }
                        }
                        if (s0_ != null) {
                            return LookupNativeSlotNode.lookupConstantMROCached(klass, inliningTarget__, INLINED_LOOKUP_CONSTANT_M_R_O_CACHED_IS_SAME_TYPE_NODE_, s0_.cachedKlass_, s0_.cachedAttrInMROInfo_);
                        }
                        // No entry could be used or created; the scan ends and the shape strategy
                        // is considered next.
                        break cachedLoop;
                    }
                }
            }
            Node inliningTarget__1 = null;
            if ((state_0 & 0b10110) == 0 /* is-not-active lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) && lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) && lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */) {
                // The shape strategy is used only when the class is a PythonClass and the node is
                // not single-context, the opposite of the identity-keyed strategies.
                if (klass instanceof PythonClass pythonClass && !(isSingleContext())) {
                    while (true) {
                        int count1_ = 0;
                        LookupConstantMROShapeData s1_ = LOOKUP_CONSTANT_M_R_O_SHAPE_CACHE_UPDATER.getVolatile(this);
                        LookupConstantMROShapeData s1_original = s1_;
                        // The first entry whose cached shape is the class's current shape ends the
                        // walk; otherwise count1_ grows toward the depth limit.
                        while (s1_ != null) {
                            inliningTarget__1 = s1_;
                            assert DSLSupport.assertIdempotence(s1_.cachedMroShape_ != null);
                            if (pythonClass.getMroShape() == s1_.cachedMroShape_) {
                                break;
                            }
                            count1_++;
                            s1_ = s1_.next_;
                        }
                        if (s1_ == null) {
                            MroShape cachedMroShape__ = pythonClass.getMroShape();
                            // A class without an MRO shape cannot use this strategy. The second
                            // getMroShape call checks that the shape still matches the value just
                            // read.
                            if (cachedMroShape__ != null && pythonClass.getMroShape() == cachedMroShape__ && count1_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                s1_ = this.insert(new LookupConstantMROShapeData(s1_original));
                                inliningTarget__1 = s1_;
                                s1_.cachedMroShape_ = cachedMroShape__;
                                // The lookup result is computed once per shape and kept as a child
                                // of the entry, so later hits skip the MRO walk.
                                s1_.lookupResult_ = s1_.insert(lookupInMroShape(cachedMroShape__, pythonClass));
                                if (!LOOKUP_CONSTANT_M_R_O_SHAPE_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                    // CAS failure restarts the outer loop, which re-reads the head
                                    // and scans again.
                                    continue;
                                }
                                state_0 = state_0 | 0b1000 /* add-active lookupConstantMROShape(PythonManagedClass, Node, GetMroStorageNode, MroShape, MroShape.MroShapeLookupResult) */;
                                state_0_ = state_0;
                            }
                        }
                        if (s1_ != null) {
                            return lookupConstantMROShape(pythonClass, inliningTarget__1, INLINED_LOOKUP_CONSTANT_M_R_O_SHAPE_GET_MRO_STORAGE_NODE_, s1_.cachedMroShape_, s1_.lookupResult_);
                        }
                        // Reached when no entry fits and none may be added; the constant-MRO
                        // strategy is tried next.
                        break;
                    }
                }
            }
            Node inliningTarget__2 = null;
            // Same guard as the identity strategy: single context, and neither lookupCachedLen nor
            // lookupGeneric active.
            if ((state_0 & 0b110) == 0 /* is-not-active lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) && lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */ && (isSingleContext())) {
                constantMroLoop: while (true) {
                    int count2_ = 0;
                    LookupConstantMROData s2_ = LOOKUP_CONSTANT_M_R_O_CACHE_UPDATER.getVolatile(this);
                    LookupConstantMROData s2_original = s2_;
                    while (true) {
                        if (s2_ != null) {
                            CStructAccess.ReadPointerNode readPointerNode_ = this.readPointerNode;
                            // An entry cannot be used while the shared pointer reader is null. It
                            // is skipped and counted like any other non-matching entry.
                            if (readPointerNode_ == null) {
                                count2_++;
                                s2_ = s2_.next_;
                                continue;
                            }
                            inliningTarget__2 = s2_;
                            if (!INLINED_LOOKUP_CONSTANT_M_R_O_IS_SAME_TYPE_NODE_.execute(inliningTarget__2, s2_.cachedKlass_, klass)) {
                                count2_++;
                                s2_ = s2_.next_;
                                continue;
                            }
                            assert DSLSupport.assertIdempotence(s2_.mroLength_ < 32);
                            // Entries for this class whose MRO lookup assumption has died are
                            // skipped, not reused.
                            if (!Assumption.isValidAssumption(s2_.lookupStable_)) {
                                count2_++;
                                s2_ = s2_.next_;
                                continue;
                            }
                        }
                        if (s2_ == null) {
                            s2_ = this.insert(new LookupConstantMROData(s2_original));
                            inliningTarget__2 = s2_;
                            Object cachedKlass__1 = klass;
                            if (INLINED_LOOKUP_CONSTANT_M_R_O_IS_SAME_TYPE_NODE_.execute(inliningTarget__2, cachedKlass__1, klass)) {
                                // The MRO storage is fetched without a cached node because this
                                // runs only while specializing; the entry then holds it as a
                                // compilation-final constant.
                                MroSequenceStorage mro__1 = LookupNativeSlotNode.getMroStorageUncached(cachedKlass__1);
                                int mroLength__1 = mro__1.length();
                                // MROs with 32 or more entries are not cached by identity. For
                                // example, a 40-entry MRO fails here and also fails the same limit
                                // in lookupCachedLen, so the call ends in lookupGeneric.
                                if (mroLength__1 < 32) {
                                    Assumption lookupStable__ = mro__1.getLookupStableAssumption();
                                    Assumption assumption0 = lookupStable__;
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        if (count2_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                            s2_.cachedKlass_ = cachedKlass__1;
                                            s2_.mro_ = mro__1;
                                            s2_.lookupStable_ = lookupStable__;
                                            s2_.mroLength_ = mroLength__1;
                                            // One attribute-read node is created per MRO entry, so
                                            // the array length equals mroLength_.
                                            ReadAttributeFromObjectNode[] readAttrNodes__ = s2_.insert(LookupAttributeInMRONode.create(mroLength__1));
                                            Objects.requireNonNull(readAttrNodes__, "Specialization 'lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary)' cache 'readAttrNodes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s2_.readAttrNodes_ = readAttrNodes__;
                                            // The pointer reader is shared. An existing one is
                                            // reused; otherwise one is created as a child of the
                                            // entry and stored in the node's field only if that
                                            // field is still null.
                                            CStructAccess.ReadPointerNode readPointerNode__shared = this.readPointerNode;
                                            CStructAccess.ReadPointerNode readPointerNode_;
                                            if (readPointerNode__shared != null) {
                                                readPointerNode_ = readPointerNode__shared;
                                            } else {
                                                readPointerNode_ = s2_.insert(CStructAccessFactory.ReadPointerNodeGen.create());
                                                if (readPointerNode_ == null) {
                                                    throw new IllegalStateException("Specialization 'lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary)' contains a shared cache with name 'readPointerNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                                }
                                            }
                                            if (this.readPointerNode == null) {
                                                this.readPointerNode = readPointerNode_;
                                            }
                                            // The interop library is dispatched with a limit of
                                            // one cached receiver.
                                            InteropLibrary interopLibrary__ = s2_.insert(INTEROP_LIBRARY_.createDispatched(1));
                                            Objects.requireNonNull(interopLibrary__, "Specialization 'lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s2_.interopLibrary_ = interopLibrary__;
                                            // On CAS failure the inner loop breaks and
                                            // constantMroLoop retries with the new head.
                                            if (!LOOKUP_CONSTANT_M_R_O_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                                break;
                                            }
                                            // Once identity caching with a stable MRO is active,
                                            // the shape cache is dropped. The mask 0xfffffff7
                                            // clears only the 0b1000 bit, and
                                            // lookupConstantMROCached is left as it is.
                                            this.lookupConstantMROShape_cache = null;
                                            state_0 = state_0 & 0xfffffff7 /* remove-inactive lookupConstantMROShape(PythonManagedClass, Node, GetMroStorageNode, MroShape, MroShape.MroShapeLookupResult) */;
                                            state_0 = state_0 | 0b10000 /* add-active lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) */;
                                            state_0_ = state_0;
                                        } else {
                                            s2_ = null;
                                        }
                                    } else {
                                        s2_ = null;
                                    }
                                } else {
                                    s2_ = null;
                                }
                            } else {
                                s2_ = null;
                            }
                        }
                        if (s2_ != null) {
                            // The shared field is passed rather than a local, because the local
                            // chosen above may not be the node that ended up stored.
                            return lookupConstantMRO(klass, inliningTarget__2, INLINED_LOOKUP_CONSTANT_M_R_O_IS_SAME_TYPE_NODE_, s2_.cachedKlass_, s2_.mro_, s2_.lookupStable_, s2_.mroLength_, s2_.readAttrNodes_, this.readPointerNode, s2_.interopLibrary_);
                        }
                        break constantMroLoop;
                    }
                }
            }
            // These locals carry the MRO storage and length computed while checking the guard into
            // the lookupCachedLen call, so the MRO is not fetched twice.
            int mroLength__ = 0;
            MroSequenceStorage mro__ = null;
            Node inliningTarget__3 = null;
            // The length-keyed strategy is allowed whenever lookupGeneric is not active, in both
            // single and multiple contexts.
            if ((state_0 & 0b100) == 0 /* is-not-active lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */) {
                cachedLenLoop: while (true) {
                    int count3_ = 0;
                    LookupCachedLenData s3_ = LOOKUP_CACHED_LEN_CACHE_UPDATER.getVolatile(this);
                    LookupCachedLenData s3_original = s3_;
                    while (true) {
                        if (s3_ != null) {
                            CStructAccess.ReadPointerNode readPointerNode_1 = this.readPointerNode;
                            if (readPointerNode_1 == null) {
                                count3_++;
                                s3_ = s3_.next_;
                                continue;
                            }
                            inliningTarget__3 = s3_;
                            // The MRO storage is fetched through the inlined node with the
                            // candidate entry as target, since its state lives in that entry.
                            mro__ = LookupNativeSlotNodeGen.INLINED_LOOKUP_CACHED_LEN_GET_MRO_STORAGE_NODE_.execute(inliningTarget__3, klass);
                            mroLength__ = mro__.length();
                            if (mroLength__ != s3_.cachedMroLength_) {
                                count3_++;
                                s3_ = s3_.next_;
                                continue;
                            }
                            assert DSLSupport.assertIdempotence(s3_.cachedMroLength_ < 32);
                        }
                        if (s3_ == null) {
                            s3_ = this.insert(new LookupCachedLenData(s3_original));
                            inliningTarget__3 = s3_;
                            mro__ = LookupNativeSlotNodeGen.INLINED_LOOKUP_CACHED_LEN_GET_MRO_STORAGE_NODE_.execute(inliningTarget__3, klass);
                            mroLength__ = mro__.length();
                            int cachedMroLength__ = mro__.length();
                            // Both lengths come from the same storage and are always equal. The
                            // real limits are a length under 32 and the depth option on the number
                            // of entries.
                            if (mroLength__ == cachedMroLength__ && cachedMroLength__ < 32 && count3_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                s3_.cachedMroLength_ = cachedMroLength__;
                                ReadAttributeFromObjectNode[] readAttrNodes__1 = s3_.insert(LookupAttributeInMRONode.create(cachedMroLength__));
                                Objects.requireNonNull(readAttrNodes__1, "Specialization 'lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary)' cache 'readAttrNodes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s3_.readAttrNodes_ = readAttrNodes__1;
                                CStructAccess.ReadPointerNode readPointerNode_1_shared = this.readPointerNode;
                                CStructAccess.ReadPointerNode readPointerNode_1;
                                if (readPointerNode_1_shared != null) {
                                    readPointerNode_1 = readPointerNode_1_shared;
                                } else {
                                    readPointerNode_1 = s3_.insert(CStructAccessFactory.ReadPointerNodeGen.create());
                                    if (readPointerNode_1 == null) {
                                        throw new IllegalStateException("Specialization 'lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary)' contains a shared cache with name 'readPointerNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.readPointerNode == null) {
                                    this.readPointerNode = readPointerNode_1;
                                }
                                InteropLibrary interopLibrary__1 = s3_.insert(INTEROP_LIBRARY_.createDispatched(1));
                                Objects.requireNonNull(interopLibrary__1, "Specialization 'lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s3_.interopLibrary_ = interopLibrary__1;
                                // CAS failure breaks out to cachedLenLoop, which rescans from the
                                // new head.
                                if (!LOOKUP_CACHED_LEN_CACHE_UPDATER.compareAndSet(this, s3_original, s3_)) {
                                    break;
                                }
                                // Installing lookupCachedLen replaces all three narrower
                                // strategies. The mask 0xffffffe6 clears 0b1, 0b1000 and 0b10000
                                // and leaves 0b10 and 0b100 untouched.
                                this.lookupConstantMROCached_cache = null;
                                this.lookupConstantMROShape_cache = null;
                                this.lookupConstantMRO_cache = null;
                                state_0 = state_0 & 0xffffffe6 /* remove-inactive lookupConstantMROCached(PythonManagedClass, Node, IsSameTypeNode, Object, LookupAttributeInMRONode.AttributeAssumptionPair) || lookupConstantMROShape(PythonManagedClass, Node, GetMroStorageNode, MroShape, MroShape.MroShapeLookupResult) || lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) */;
                                state_0 = state_0 | 0b10 /* add-active lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) */;
                                state_0_ = state_0;
                            } else {
                                s3_ = null;
                            }
                        }
                        if (s3_ != null) {
                            return lookupCachedLen(klass, inliningTarget__3, LookupNativeSlotNodeGen.INLINED_LOOKUP_CACHED_LEN_GET_MRO_STORAGE_NODE_, mro__, mroLength__, s3_.cachedMroLength_, s3_.readAttrNodes_, this.readPointerNode, s3_.interopLibrary_);
                        }
                        break cachedLenLoop;
                    }
                }
            }
            // No guard can fail here, so this block always returns. It is also where the node ends
            // up once every list has reached its depth limit.
            Node inliningTarget__4 = null;
            {
                // A fresh data node replaces any earlier one; generic state is never shared
                // between old and new data nodes.
                LookupGenericData s4_ = new LookupGenericData();
                s4_ = this.insert(s4_);
                inliningTarget__4 = s4_;
                // The attribute reader is created with the force-type variant; unlike the array
                // strategies, a single reader serves every MRO entry.
                ReadAttributeFromObjectNode readAttrNode__ = s4_.insert(ReadAttributeFromObjectNode.createForceType());
                Objects.requireNonNull(readAttrNode__, "Specialization 'lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary)' cache 'readAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s4_.readAttrNode_ = readAttrNode__;
                CStructAccess.ReadPointerNode readPointerNode_2_shared = this.readPointerNode;
                CStructAccess.ReadPointerNode readPointerNode_2;
                if (readPointerNode_2_shared != null) {
                    readPointerNode_2 = readPointerNode_2_shared;
                } else {
                    readPointerNode_2 = s4_.insert(CStructAccessFactory.ReadPointerNodeGen.create());
                    if (readPointerNode_2 == null) {
                        throw new IllegalStateException("Specialization 'lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary)' contains a shared cache with name 'readPointerNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.readPointerNode == null) {
                    this.readPointerNode = readPointerNode_2;
                }
                InteropLibrary interopLibrary__2 = s4_.insert(INTEROP_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(interopLibrary__2, "Specialization 'lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s4_.interopLibrary_ = interopLibrary__2;
                // The fence makes the children written into s4_ visible before the node is
                // published. A thread in execute that sees lookupGeneric_cache therefore never
                // sees it half built.
                VarHandle.storeStoreFence();
                this.lookupGeneric_cache = s4_;
                // Once the generic strategy is active, every other cache is dropped, which also
                // detaches their entries from the tree.
                this.lookupConstantMROCached_cache = null;
                this.lookupConstantMROShape_cache = null;
                this.lookupConstantMRO_cache = null;
                this.lookupCachedLen_cache = null;
                // 0xffffffe4 clears the bits for lookupConstantMROCached, lookupCachedLen,
                // lookupConstantMROShape and lookupConstantMRO, leaving only 0b100, which is then
                // set.
                state_0 = state_0 & 0xffffffe4 /* remove-inactive lookupConstantMROCached(PythonManagedClass, Node, IsSameTypeNode, Object, LookupAttributeInMRONode.AttributeAssumptionPair) || lookupConstantMROShape(PythonManagedClass, Node, GetMroStorageNode, MroShape, MroShape.MroShapeLookupResult) || lookupConstantMRO(PythonManagedClass, Node, IsSameTypeNode, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) || lookupCachedLen(PythonManagedClass, Node, GetMroStorageNode, MroSequenceStorage, int, int, ReadAttributeFromObjectNode[], ReadPointerNode, InteropLibrary) */;
                state_0 = state_0 | 0b100 /* add-active lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */;
                state_0_ = state_0;
                return lookupGeneric(klass, inliningTarget__4, LookupNativeSlotNodeGen.INLINED_LOOKUP_GENERIC_GET_MRO_STORAGE_NODE_, readAttrNode__, readPointerNode_2, interopLibrary__2);
            }
        } finally {
            // A node that starts from state zero is specializing for the first time, which is
            // never reported as a polymorphic change.
            if (oldState_0 != 0) {
                checkForPolymorphicSpecialize(oldState_0);
            }
        }
    }

    /**
     * Reports only the step into lookupGeneric: the old state lacked bit 0b100 and the current
     * field has it. Growth of the other lists is not reported.
     */
    private void checkForPolymorphicSpecialize(int oldState_0) {
        if ((oldState_0 & 0b100) == 0 /* is-not-active lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */) {
            if ((this.state_0_ & 0b100) != 0 /* is-active lookupGeneric(PythonManagedClass, Node, GetMroStorageNode, ReadAttributeFromObjectNode, ReadPointerNode, InteropLibrary) */) {
                reportPolymorphicSpecialize();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        // Zero means nothing was ever specialized. A single set bit, together with every list
        // having at most one entry, counts as monomorphic.
        int state_0 = this.state_0_;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
            LookupConstantMROCachedData s0_ = this.lookupConstantMROCached_cache;
            LookupConstantMROShapeData s1_ = this.lookupConstantMROShape_cache;
            LookupConstantMROData s2_ = this.lookupConstantMRO_cache;
            LookupCachedLenData s3_ = this.lookupCachedLen_cache;
            // Lists of strategies that are not active are null after being cleared, so only the
            // active list's length decides the result.
            if ((s0_ == null || s0_.next_ == null) && (s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Unlinks one entry from the identity list in a CAS loop. If the entry is no longer in the
     * list, for example because another thread removed it or the list was cleared, the loop ends
     * without writing.
     */
    void removeLookupConstantMROCached_(LookupConstantMROCachedData s0_) {
        LookupConstantMROCachedData cur;
        LookupConstantMROCachedData original;
        LookupConstantMROCachedData update;
        do {
            cur = this.lookupConstantMROCached_cache;
            original = cur;
            update = null;
            // The walk looks for the exact entry object; equal contents are not enough.
            while (cur != null) {
                if (cur == s0_) {
                    // Removing the head only advances the head to its successor.
                    if (cur == original) {
                        update = ((LookupConstantMROCachedData) cur.next_);
                    } else {
                        // Removing a later entry builds a copy of every entry before it, so the
                        // old chain stays intact for any thread still walking it.
                        update = original.remove(this, s0_);
                    }
                    break;
                }
                cur = cur.next_;
            }
        } while (cur != null && !LOOKUP_CONSTANT_M_R_O_CACHED_CACHE_UPDATER.compareAndSet(this, original, update));
    }

    /**
     * Same removal scheme as for the identity list, applied to entries whose MRO lookup assumption
     * was invalidated.
     */
    void removeLookupConstantMRO_(LookupConstantMROData s2_) {
        LookupConstantMROData cur;
        LookupConstantMROData original;
        LookupConstantMROData update;
        do {
            cur = this.lookupConstantMRO_cache;
            original = cur;
            update = null;
            while (cur != null) {
                if (cur == s2_) {
                    if (cur == original) {
                        update = ((LookupConstantMROData) cur.next_);
                    } else {
                        update = original.remove(this, s2_);
                    }
                    break;
                }
                cur = cur.next_;
            }
        } while (cur != null && !LOOKUP_CONSTANT_M_R_O_CACHE_UPDATER.compareAndSet(this, original, update));
    }

    /**
     * Never returns null; each call yields a fresh, unspecialized node for the given slot.
     */
    @NeverDefault
    public static LookupNativeSlotNode create(SlotMethodDef slot) {
        return new LookupNativeSlotNodeGen(slot);
    }

    /**
     * One static IsSameTypeNode serves every identity entry. Bits 0 to 5 of the entry's state
     * field (subUpdater(0, 6)) and one reference field hold its state, so the entry passed as
     * inlining target selects the state used.
     */
    private static final TypeNodes.IsSameTypeNode INLINED_LOOKUP_CONSTANT_M_R_O_CACHED_IS_SAME_TYPE_NODE_ = TypeNodesFactory.IsSameTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsSameTypeNode.class, LOOKUP_CONSTANT_M_R_O_CACHED__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_CONSTANT_M_R_O_CACHED_STATE_0_UPDATER.subUpdater(0, 6), InlineSupport.ReferenceField.create(LookupConstantMROCachedData.lookup_(), "lookupConstantMROCached_isSameTypeNode__field1_", Node.class)));

    /**
     * The shape strategy's MRO-storage helper keeps 8 state bits and one reference in each shape
     * entry.
     */
    private static final TypeNodes.GetMroStorageNode INLINED_LOOKUP_CONSTANT_M_R_O_SHAPE_GET_MRO_STORAGE_NODE_ = TypeNodesFactory.GetMroStorageNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetMroStorageNode.class, LOOKUP_CONSTANT_M_R_O_SHAPE__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_CONSTANT_M_R_O_SHAPE_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(LookupConstantMROShapeData.lookup_(), "lookupConstantMROShape_getMroStorageNode__field1_", Node.class)));

    private static final TypeNodes.IsSameTypeNode INLINED_LOOKUP_CONSTANT_M_R_O_IS_SAME_TYPE_NODE_ = TypeNodesFactory.IsSameTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsSameTypeNode.class, LOOKUP_CONSTANT_M_R_O__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_CONSTANT_M_R_O_STATE_0_UPDATER.subUpdater(0, 6), InlineSupport.ReferenceField.create(LookupConstantMROData.lookup_(), "lookupConstantMRO_isSameTypeNode__field1_", Node.class)));

    /**
     * The length-keyed strategy's MRO-storage helper, stored in each length entry in the same way.
     */
    private static final TypeNodes.GetMroStorageNode INLINED_LOOKUP_CACHED_LEN_GET_MRO_STORAGE_NODE_ = TypeNodesFactory.GetMroStorageNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetMroStorageNode.class, LOOKUP_CACHED_LEN__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_CACHED_LEN_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(LookupCachedLenData.lookup_(), "lookupCachedLen_getMroStorageNode__field1_", Node.class)));

    private static final TypeNodes.GetMroStorageNode INLINED_LOOKUP_GENERIC_GET_MRO_STORAGE_NODE_ = TypeNodesFactory.GetMroStorageNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetMroStorageNode.class, LOOKUP_GENERIC__LOOKUP_NATIVE_SLOT_NODE_LOOKUP_GENERIC_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(LookupGenericData.lookup_(), "lookupGeneric_getMroStorageNode__field1_", Node.class)));

    /**
     * Resolved once and used to create dispatched interop libraries for new entries.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Entry of the identity list. It holds the class it was built for and the attribute and
     * assumption pair found in its MRO, plus storage for the inlined type check.
     */
    @GeneratedBy(LookupNativeSlotNode.class)
    @DenyReplace
    private static final class LookupConstantMROCachedData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Successor in the list, or null at the tail.
         */
        @Child LookupConstantMROCachedData next_;
        @CompilationFinal @UnsafeAccessedField private int lookupConstantMROCached_state_0_;
        @Child @UnsafeAccessedField private Node lookupConstantMROCached_isSameTypeNode__field1_;

        /**
         * Kept as Object and compared through IsSameTypeNode rather than by reference in this
         * class.
         */
        @CompilationFinal Object cachedKlass_;
        @CompilationFinal LookupAttributeInMRONode.AttributeAssumptionPair cachedAttrInMROInfo_;

        /**
         * Entries report no cost of their own, so getCost of the owning node alone describes its
         * state.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Returns a copy of this entry whose chain no longer holds search. For A→B→C with C
         * removed, B is copied with a null next and A is copied pointing to that copy of B.
         * Entries after the removed one are shared, not copied.
         */
        LookupConstantMROCachedData remove(Node parent, LookupConstantMROCachedData search) {
            LookupConstantMROCachedData newNext = this.next_;
            if (newNext != null) {
                if (search == newNext) {
                    newNext = newNext.next_;
                } else {
                    newNext = newNext.remove(this, search);
                }
            }
            // The copy is inserted under the given parent, and the inlined node's child is
            // re-inserted under the copy so that the copy owns it.
            LookupConstantMROCachedData copy = parent.insert(new LookupConstantMROCachedData(newNext));
            copy.lookupConstantMROCached_isSameTypeNode__field1_ = copy.insert(this.lookupConstantMROCached_isSameTypeNode__field1_);
            copy.cachedKlass_ = this.cachedKlass_;
            copy.cachedAttrInMROInfo_ = this.cachedAttrInMROInfo_;
            return copy;
        }

        LookupConstantMROCachedData(LookupConstantMROCachedData next_) {
            this.next_ = next_;
        }

        /**
         * Gives updater creation access to this class's private fields.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * Entry of the shape list. It has no remove method because the shape strategy has no
     * assumption whose failure would require unlinking.
     */
    @GeneratedBy(LookupNativeSlotNode.class)
    @DenyReplace
    private static final class LookupConstantMROShapeData extends Node implements DSLSupport.SpecializationDataNode {

        @Child LookupConstantMROShapeData next_;
        @CompilationFinal @UnsafeAccessedField private int lookupConstantMROShape_state_0_;
        @Child @UnsafeAccessedField private Node lookupConstantMROShape_getMroStorageNode__field1_;

        @CompilationFinal MroShape cachedMroShape_;
        /**
         * Result computed once for the cached shape, held as a child so it is adopted into the
         * tree.
         */
        @Child MroShape.MroShapeLookupResult lookupResult_;

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        LookupConstantMROShapeData(LookupConstantMROShapeData next_) {
            this.next_ = next_;
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * Entry of the constant-MRO list. It holds the class, its MRO storage with that storage's
     * lookup assumption and length, and one attribute reader per MRO entry.
     */
    @GeneratedBy(LookupNativeSlotNode.class)
    @DenyReplace
    private static final class LookupConstantMROData extends Node implements DSLSupport.SpecializationDataNode {

        @Child LookupConstantMROData next_;
        @CompilationFinal @UnsafeAccessedField private int lookupConstantMRO_state_0_;
        @Child @UnsafeAccessedField private Node lookupConstantMRO_isSameTypeNode__field1_;

        @CompilationFinal Object cachedKlass_;
        @CompilationFinal MroSequenceStorage mro_;
        @CompilationFinal Assumption lookupStable_;
        @CompilationFinal int mroLength_;
        @Children ReadAttributeFromObjectNode[] readAttrNodes_;
        @Child InteropLibrary interopLibrary_;

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Same copy-on-remove scheme as the identity entry. The reader array and interop library
         * are re-inserted under the copy so the copy owns them.
         */
        LookupConstantMROData remove(Node parent, LookupConstantMROData search) {
            LookupConstantMROData newNext = this.next_;
            if (newNext != null) {
                if (search == newNext) {
                    newNext = newNext.next_;
                } else {
                    newNext = newNext.remove(this, search);
                }
            }
            LookupConstantMROData copy = parent.insert(new LookupConstantMROData(newNext));
            copy.lookupConstantMRO_isSameTypeNode__field1_ = copy.insert(this.lookupConstantMRO_isSameTypeNode__field1_);
            copy.cachedKlass_ = this.cachedKlass_;
            copy.mro_ = this.mro_;
            copy.lookupStable_ = this.lookupStable_;
            copy.mroLength_ = this.mroLength_;
            copy.readAttrNodes_ = copy.insert(this.readAttrNodes_);
            copy.interopLibrary_ = copy.insert(this.interopLibrary_);
            return copy;
        }

        LookupConstantMROData(LookupConstantMROData next_) {
            this.next_ = next_;
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * Entry of the length-keyed list. It stores only the MRO length and per-position readers, so
     * any class whose MRO has that length can use it.
     */
    @GeneratedBy(LookupNativeSlotNode.class)
    @DenyReplace
    private static final class LookupCachedLenData extends Node implements DSLSupport.SpecializationDataNode {

        @Child LookupCachedLenData next_;
        @CompilationFinal @UnsafeAccessedField private int lookupCachedLen_state_0_;
        @Child @UnsafeAccessedField private Node lookupCachedLen_getMroStorageNode__field1_;

        @CompilationFinal int cachedMroLength_;
        @Children ReadAttributeFromObjectNode[] readAttrNodes_;
        @Child InteropLibrary interopLibrary_;

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        LookupCachedLenData(LookupCachedLenData next_) {
            this.next_ = next_;
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * Holds the children of the generic strategy; a single instance replaces all narrower caches.
     */
    @GeneratedBy(LookupNativeSlotNode.class)
    @DenyReplace
    private static final class LookupGenericData extends Node implements DSLSupport.SpecializationDataNode {

        @CompilationFinal @UnsafeAccessedField private int lookupGeneric_state_0_;
        @Child @UnsafeAccessedField private Node lookupGeneric_getMroStorageNode__field1_;

        @Child ReadAttributeFromObjectNode readAttrNode_;
        @Child InteropLibrary interopLibrary_;

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        LookupGenericData() {
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * getattro variant: a single strategy whose three lookup children are created on the first
     * call and reused for every class afterwards.
     */
    @GeneratedBy(LookupNativeSlotNode.LookupNativeGetattroSlotNode.class)
    public static final class LookupNativeGetattroSlotNodeGen extends LookupNativeSlotNode.LookupNativeGetattroSlotNode {

        /**
         * Shared singleton returned by getUncached.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Only bit 0b1 is used, marking that the three children have been created.
         */
        @CompilationFinal private int state_0_;
        /**
         * Callable lookup of the GetAttr special method slot.
         */
        @Child private LookupCallableSlotInMRONode lookupGetattr_;
        /**
         * Callable lookup of the GetAttribute special method slot.
         */
        @Child private LookupCallableSlotInMRONode lookupGetattribute_;
        /**
         * Native lookup of TP_GETATTRO, using the outer node with its own independent
         * specialization state.
         */
        @Child private LookupNativeSlotNode lookupNativeGetattro_;

        private LookupNativeGetattroSlotNodeGen() {
        }

        @Override
        public Object execute(PythonManagedClass klass) {
            // All three children must be present. Because a child is published only after a fence,
            // a non-null child is always fully built.
            int state_0 = this.state_0_;
            if (state_0 != 0 /* is-active */) {
                LookupCallableSlotInMRONode lookupGetattr__ = this.lookupGetattr_;
                if (lookupGetattr__ != null) {
                    LookupCallableSlotInMRONode lookupGetattribute__ = this.lookupGetattribute_;
                    if (lookupGetattribute__ != null) {
                        LookupNativeSlotNode lookupNativeGetattro__ = this.lookupNativeGetattro_;
                        if (lookupNativeGetattro__ != null) {
                            return get(klass, lookupGetattr__, lookupGetattribute__, lookupNativeGetattro__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(klass);
        }

        /**
         * Creates and inserts the three children, publishing each after a store-store fence, then
         * sets the state bit and delegates to get.
         */
        private Object executeAndSpecialize(PythonManagedClass klass) {
            int state_0 = this.state_0_;
            LookupCallableSlotInMRONode lookupGetattr__ = this.insert(LookupCallableSlotInMRONode.create(SpecialMethodSlot.GetAttr));
            Objects.requireNonNull(lookupGetattr__, "Specialization 'get(PythonManagedClass, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, LookupNativeSlotNode)' cache 'lookupGetattr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.lookupGetattr_ = lookupGetattr__;
            LookupCallableSlotInMRONode lookupGetattribute__ = this.insert(LookupCallableSlotInMRONode.create(SpecialMethodSlot.GetAttribute));
            Objects.requireNonNull(lookupGetattribute__, "Specialization 'get(PythonManagedClass, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, LookupNativeSlotNode)' cache 'lookupGetattribute' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.lookupGetattribute_ = lookupGetattribute__;
            // Built through the outer factory, so this child goes through its own staged
            // specialization for the TP_GETATTRO slot.
            LookupNativeSlotNode lookupNativeGetattro__ = this.insert(LookupNativeSlotNodeGen.create(SlotMethodDef.TP_GETATTRO));
            Objects.requireNonNull(lookupNativeGetattro__, "Specialization 'get(PythonManagedClass, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, LookupNativeSlotNode)' cache 'lookupNativeGetattro' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.lookupNativeGetattro_ = lookupNativeGetattro__;
            state_0 = state_0 | 0b1 /* add-active get(PythonManagedClass, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, LookupNativeSlotNode) */;
            this.state_0_ = state_0;
            return get(klass, lookupGetattr__, lookupGetattribute__, lookupNativeGetattro__);
        }

        /**
         * Uninitialized before the first call, monomorphic afterwards, since there is only one
         * strategy.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static LookupNativeSlotNode.LookupNativeGetattroSlotNode create() {
            return new LookupNativeGetattroSlotNodeGen();
        }

        /**
         * Returns the shared singleton; it is never null.
         */
        @NeverDefault
        public static LookupNativeSlotNode.LookupNativeGetattroSlotNode getUncached() {
            return UNCACHED;
        }

        /**
         * Node that holds no cached state and is used outside an adopted node tree.
         */
        @GeneratedBy(LookupNativeSlotNode.LookupNativeGetattroSlotNode.class)
        @DenyReplace
        private static final class Uncached extends LookupNativeSlotNode.LookupNativeGetattroSlotNode {

            /**
             * Fetches uncached versions of the three lookups on every call; the boundary keeps
             * this path out of compiled code.
             */
            @Override
            @TruffleBoundary
            public Object execute(PythonManagedClass klass) {
                return get(klass, LookupCallableSlotInMRONode.getUncached(SpecialMethodSlot.GetAttr), LookupCallableSlotInMRONode.getUncached(SpecialMethodSlot.GetAttribute), LookupNativeSlotNode.getUncached(SlotMethodDef.TP_GETATTRO));
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it handles every class without caching anything.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Cannot be adopted into a tree, which lets the single instance be shared by every
             * caller.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
