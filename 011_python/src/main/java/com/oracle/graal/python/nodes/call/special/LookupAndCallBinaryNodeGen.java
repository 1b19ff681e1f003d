/*
 * Dispatches a call to a named binary special method on two operands and rewrites itself as it
 * meets new operand types. It tries three strategies in order. A chain keyed by the built-in class
 * of the left operand runs a cached binary builtin node directly. A chain keyed by the exact Java
 * classes of both operands holds a LookupSpecialMethodNode per pair. A single megamorphic entry
 * serves all operands once that chain is abandoned. executeObject walks whichever strategies the
 * state_0_ bits mark active, and on a miss executeAndSpecialize adds an entry or switches to
 * megamorphic.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds the special-method name through the superclass and keeps each strategy's cache as a child
 * node reached from a bit in state_0_.
 */
@GeneratedBy(LookupAndCallBinaryNode.class)
public final class LookupAndCallBinaryNodeGen extends LookupAndCallBinaryNode {

    /**
     * Packs the inlined GetClassNode state of a builtin entry into bits 0 to 12 of
     * callObjectBuiltin_state_0_, which leaves bits 13 and up free for the encoded class type.
     */
    private static final InlineSupport.StateField BUILTIN_STATE_UPDATER = InlineSupport.StateField.create(CallObjectBuiltinData.lookup_(), "callObjectBuiltin_state_0_");
    private static final GetClassNode INLINED_BUILTIN_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                    BUILTIN_STATE_UPDATER.subUpdater(0, 13),
                    InlineSupport.ReferenceField.create(CallObjectBuiltinData.lookup_(), "callObjectBuiltin_getClassNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(CallObjectBuiltinData.lookup_(), "callObjectBuiltin_getClassNode__field2_", Node.class)));
    /**
     * In generic entries, bit 0 of the int field holds the not-found branch profile, so the
     * GetClassNode state moves up to bits 1 to 13.
     */
    private static final InlineSupport.StateField GENERIC_STATE_UPDATER = InlineSupport.StateField.create(CallObjectGenericData.lookup_(), "callObjectGeneric_state_0_");
    private static final InlinedBranchProfile INLINED_GENERIC_NOT_FOUND_PROFILE = InlinedBranchProfile.inline(
                    InlineSupport.InlineTarget.create(InlinedBranchProfile.class,
                                    GENERIC_STATE_UPDATER.subUpdater(0, 1)));
    private static final GetClassNode INLINED_GENERIC_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                    GENERIC_STATE_UPDATER.subUpdater(1, 13),
                    InlineSupport.ReferenceField.create(CallObjectGenericData.lookup_(), "callObjectGeneric_getClassNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(CallObjectGenericData.lookup_(), "callObjectGeneric_getClassNode__field2_", Node.class)));
    /**
     * Megamorphic entries use the same layout as generic ones: bit 0 for the profile and bits 1 to
     * 13 for class lookup.
     */
    private static final InlineSupport.StateField MEGAMORPHIC_STATE_UPDATER = InlineSupport.StateField.create(CallObjectMegamorphicData.lookup_(), "callObjectMegamorphic_state_0_");
    private static final InlinedBranchProfile INLINED_MEGAMORPHIC_NOT_FOUND_PROFILE = InlinedBranchProfile.inline(
                    InlineSupport.InlineTarget.create(InlinedBranchProfile.class,
                                    MEGAMORPHIC_STATE_UPDATER.subUpdater(0, 1)));
    private static final GetClassNode INLINED_MEGAMORPHIC_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                    MEGAMORPHIC_STATE_UPDATER.subUpdater(1, 13),
                    InlineSupport.ReferenceField.create(CallObjectMegamorphicData.lookup_(), "callObjectMegamorphic_getClassNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(CallObjectMegamorphicData.lookup_(), "callObjectMegamorphic_getClassNode__field2_", Node.class)));

    /**
     * Bit 0b1 marks the builtin chain active, 0b10 the generic chain and 0b100 the megamorphic
     * entry; zero means nothing is specialized yet.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;
    /**
     * Head of a singly linked list; new entries are prepended and the head is swapped atomically
     * through BUILTIN_CACHE_UPDATER.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private CallObjectBuiltinData callObjectBuiltin_cache;
    @Node.Child @InlineSupport.UnsafeAccessedField private CallObjectGenericData callObjectGeneric_cache;
    /**
     * Once set, this entry matches every operand pair, so executeObject never falls past it.
     */
    @Node.Child private CallObjectMegamorphicData callObjectMegamorphic_cache;

    /**
     * Instances come only from create, with every state bit clear, so the first call always goes
     * through executeAndSpecialize.
     */
    private LookupAndCallBinaryNodeGen(TruffleString name) {
        super(name);
    }

    /**
     * Fast path for compiled and interpreted calls; the chains are unrolled, so each cached entry
     * becomes a direct guard. The order of checks gives builtin entries priority over generic ones
     * and generic ones over megamorphic.
     */
    @HostCompilerDirectives.InliningRoot
    @Override
    @ExplodeLoop
    public Object executeObject(VirtualFrame frameValue, Object arg0Value, Object arg1Value) throws SpecialMethodNotFound {
        int state_0 = state_0_;
        if (state_0 != 0) {
            // The entry's class is decoded from bits 13 to 21 by subtracting the offset of 2. For
            // example, a stored field value of 7 gives ordinal 5.
            if ((state_0 & 0b1) != 0 /* is-active callObjectBuiltin(Object, Object, Node, GetClassNode, PythonBuiltinClassType, PythonBinaryBuiltinNode) */) {
                CallObjectBuiltinData s0_ = callObjectBuiltin_cache;
                while (s0_ != null) {
                    {
                        Node node__ = (s0_);
                        assert (DSLSupport.assertIdempotence(decodePythonBuiltinClassType(((s0_.callObjectBuiltin_state_0_ & 0x3fe000) >>> 13) - 2) != null));
                        assert (DSLSupport.assertIdempotence(s0_.function_ != null));
                        // An entry applies only if the left operand's class is the cached built-in
                        // class; the right operand is not checked here.
                        if ((LookupAndCallBinaryNode.isClazz(node__, decodePythonBuiltinClassType(((s0_.callObjectBuiltin_state_0_ & 0x3fe000) >>> 13) - 2), arg0Value, INLINED_BUILTIN_GET_CLASS_NODE))) {
                            return LookupAndCallBinaryNode.callObjectBuiltin(frameValue, arg0Value, arg1Value, node__, INLINED_BUILTIN_GET_CLASS_NODE, decodePythonBuiltinClassType(((s0_.callObjectBuiltin_state_0_ & 0x3fe000) >>> 13) - 2),
                                            s0_.function_);
                        }
                    }
                    s0_ = s0_.next_;
                }
            }
            if ((state_0 & 0b10) != 0 /* is-active callObjectGeneric(Object, Object, Node, Class<?>, Class<?>, InlinedBranchProfile, GetClassNode, LookupSpecialMethodNode) */) {
                CallObjectGenericData s1_ = callObjectGeneric_cache;
                while (s1_ != null) {
                    // Matches on exact Java class identity, not on subclasses, so a pair of Java
                    // classes seen before reuses its LookupSpecialMethodNode.
                    if ((arg0Value.getClass() == s1_.cachedLeftClass_) && (arg1Value.getClass() == s1_.cachedRightClass_)) {
                        Node node__1 = (s1_);
                        return callObjectGeneric(frameValue, arg0Value, arg1Value, node__1, s1_.cachedLeftClass_, s1_.cachedRightClass_, INLINED_GENERIC_NOT_FOUND_PROFILE, INLINED_GENERIC_GET_CLASS_NODE,
                                        s1_.getattr_);
                    }
                    s1_ = s1_.next_;
                }
            }
            if ((state_0 & 0b100) != 0 /* is-active callObjectMegamorphic(Object, Object, Node, InlinedBranchProfile, GetClassNode, LookupSpecialMethodNode) */) {
                CallObjectMegamorphicData s2_ = callObjectMegamorphic_cache;
                if (s2_ != null) {
                    Node node__2 = (s2_);
                    return callObjectMegamorphic(frameValue, arg0Value, arg1Value, node__2, INLINED_MEGAMORPHIC_NOT_FOUND_PROFILE, INLINED_MEGAMORPHIC_GET_CLASS_NODE, s2_.getattr_);
                }
            }
        }
        // No active entry matched, so compiled code deoptimizes before the tree is changed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value, arg1Value);
    }

    /**
     * Finds or adds the entry for these operands and runs it. Each chain is read with a volatile
     * get and published with compare-and-set, so a concurrent change makes the loop rescan rather
     * than lose an entry.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
        int state_0 = state_0_;
        int oldState = state_0;
        try {
            Node node__ = null;
            CallObjectBuiltinData s0_;
            while (true) {
                // Counts the entries scanned, so after a full scan it equals the chain length and
                // is compared with the configured inline-cache depth.
                int count0_ = 0;
                s0_ = BUILTIN_CACHE_UPDATER.getVolatile(this);
                CallObjectBuiltinData s0_original = s0_;
                while (s0_ != null) {
                    node__ = s0_;
                    assert (DSLSupport.assertIdempotence(decodePythonBuiltinClassType(((s0_.callObjectBuiltin_state_0_ & 0x3fe000) >>> 13) - 2) != null));
                    assert (DSLSupport.assertIdempotence(s0_.function_ != null));
                    if ((LookupAndCallBinaryNode.isClazz(node__, decodePythonBuiltinClassType(((s0_.callObjectBuiltin_state_0_ & 0x3fe000) >>> 13) - 2), arg0Value, INLINED_BUILTIN_GET_CLASS_NODE))) {
                        break;
                    }
                    s0_ = s0_.next_;
                    count0_++;
                }
                if (s0_ != null) {
                    break;
                }
                // Builds a candidate entry linked in front of the current head. It is published
                // only if every check below passes.
                s0_ = insert(new CallObjectBuiltinData(s0_original));
                PythonBuiltinClassType clazz = LookupAndCallBinaryNode.getBuiltinClass(s0_, arg0Value, INLINED_BUILTIN_GET_CLASS_NODE);
                // A null class means the left operand has no built-in class, so the builtin
                // strategy is skipped for this call.
                if (clazz == null) {
                    s0_ = null;
                    break;
                }
                // The builtin node is inserted under the candidate entry. A null result means the
                // class offers no binary builtin for this name, and the generic path is used
                // instead.
                PythonBinaryBuiltinNode function = (PythonBinaryBuiltinNode) s0_.insert(getBinaryBuiltin(clazz));
                if (function == null) {
                    s0_ = null;
                    break;
                }
                node__ = s0_;
                // Gives up on a builtin entry when the fresh class test fails or the chain already
                // holds the maximum depth of entries.
                if (!LookupAndCallBinaryNode.isClazz(node__, clazz, arg0Value, INLINED_BUILTIN_GET_CLASS_NODE) || count0_ >= PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                    s0_ = null;
                    break;
                }
                // Addition binds tighter than the shift, so this stores (ordinal + 2) shifted left
                // by 13. For example, ordinal 5 is stored as 7 << 13, and decoding subtracts 2
                // again.
                s0_.callObjectBuiltin_state_0_ |= encodePythonBuiltinClassType(clazz) + 2 /* used by state bitset */ << 13;
                s0_.function_ = (PythonBinaryBuiltinNode) s0_.insert(function);
                // Publishes the entry only if the head is unchanged since it was read; otherwise
                // the loop starts over and rescans the newer list.
                if (BUILTIN_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                    state_0 = state_0 | 0b1 /* add-active callObjectBuiltin(Object, Object, Node, GetClassNode, PythonBuiltinClassType, PythonBinaryBuiltinNode) */;
                    state_0_ = state_0;
                    break;
                }
            }
            if (s0_ != null) {
                return LookupAndCallBinaryNode.callObjectBuiltin(frameValue, arg0Value, arg1Value, node__, INLINED_BUILTIN_GET_CLASS_NODE, decodePythonBuiltinClassType(((s0_.callObjectBuiltin_state_0_ & 0x3fe000) >>> 13) - 2),
                                s0_.function_);
            }
            Node node__1 = null;
            // Once the megamorphic bit is set, no new generic entries are created, and the generic
            // chain stays cleared.
            if ((state_0 & 0b100) == 0 /* not yet megamorphic */) {
                while (true) {
                    int count1_ = 0;
                    CallObjectGenericData s1_ = GENERIC_CACHE_UPDATER.getVolatile(this);
                    CallObjectGenericData s1_original = s1_;
                    while (s1_ != null) {
                        if ((arg0Value.getClass() == s1_.cachedLeftClass_) && (arg1Value.getClass() == s1_.cachedRightClass_)) {
                            node__1 = s1_;
                            break;
                        }
                        s1_ = s1_.next_;
                        count1_++;
                    }
                    if (s1_ == null) {
                        Class<?> leftClass = arg0Value.getClass();
                        if ((arg0Value.getClass()) == leftClass) {
                            Class<?> rightClass = arg1Value.getClass();
                            // Caps the generic chain at five pairs. When five entries are already
                            // present, count1_ reaches 5 and the call falls through to the
                            // megamorphic switch.
                            if ((arg1Value.getClass()) == rightClass && (count1_ < (5))) {
                                s1_ = insert(new CallObjectGenericData(s1_original));
                                node__1 = s1_;
                                s1_.cachedLeftClass_ = leftClass;
                                s1_.cachedRightClass_ = rightClass;
                                // The lookup node is created with this node's name, so each entry
                                // resolves the same special method for its own pair of classes.
                                LookupSpecialMethodNode getattr = s1_.insert(LookupSpecialMethodNode.create(name));
                                Objects.requireNonNull(getattr,
                                                "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                s1_.getattr_ = getattr;
                                // If another thread changed the chain meanwhile, this restarts the
                                // outer loop and scans again instead of overwriting its entry.
                                if (!GENERIC_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b10 /* add-active callObjectGeneric(Object, Object, Node, Class<?>, Class<?>, InlinedBranchProfile, GetClassNode, LookupSpecialMethodNode) */;
                                state_0_ = state_0;
                            }
                        }
                    }
                    // s1_ is non-null either for a matched entry or for a newly published one.
                    // Both cases call through it.
                    if (s1_ != null) {
                        return callObjectGeneric(frameValue, arg0Value, arg1Value, node__1, s1_.cachedLeftClass_, s1_.cachedRightClass_, INLINED_GENERIC_NOT_FOUND_PROFILE, INLINED_GENERIC_GET_CLASS_NODE, s1_.getattr_);
                    }
                    break;
                }
            }
            // Reached when neither chain can take the operands. A single entry replaces the
            // generic chain from now on.
            Node node__2 = null;
            CallObjectMegamorphicData s2_ = insert(new CallObjectMegamorphicData());
            node__2 = s2_;
            LookupSpecialMethodNode getattr_1 = s2_.insert(LookupSpecialMethodNode.create(name));
            Objects.requireNonNull(getattr_1,
                            "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            s2_.getattr_ = getattr_1;
            // Makes sure the entry's getattr_ store is visible before the entry itself is
            // published to other threads.
            VarHandle.storeStoreFence();
            callObjectMegamorphic_cache = s2_;
            // Drops the generic chain and clears its bit, so executeObject checks only builtin
            // entries and then the megamorphic one.
            callObjectGeneric_cache = null;
            state_0 = state_0 & ~0b10 /* remove-active callObjectGeneric(Object, Object, Node, Class<?>, Class<?>, InlinedBranchProfile, GetClassNode, LookupSpecialMethodNode) */;
            state_0 = state_0 | 0b100 /* add-active callObjectMegamorphic(Object, Object, Node, InlinedBranchProfile, GetClassNode, LookupSpecialMethodNode) */;
            state_0_ = state_0;
            return callObjectMegamorphic(frameValue, arg0Value, arg1Value, node__2, INLINED_MEGAMORPHIC_NOT_FOUND_PROFILE, INLINED_MEGAMORPHIC_GET_CLASS_NODE, getattr_1);
        } finally {
            // Reports only when this node was already specialized before this call and the call
            // turned on the megamorphic bit.
            if (oldState != 0) {
                checkForPolymorphicSpecialize(oldState);
            }
        }
    }

    /**
     * Compares the state before the call with the current field, so a node that was already
     * megamorphic is not reported again.
     */
    private void checkForPolymorphicSpecialize(int oldState) {
        if ((oldState & 0b100) == 0 && (state_0_ & 0b100) != 0) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * One link in the builtin chain, keyed by the encoded built-in class in its state field and
     * holding the builtin node to run.
     */
    @GeneratedBy(LookupAndCallBinaryNode.class)
    @DenyReplace
    private static final class CallObjectBuiltinData extends Node implements DSLSupport.SpecializationDataNode {
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int callObjectBuiltin_state_0_;
        @Node.Child CallObjectBuiltinData next_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callObjectBuiltin_getClassNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callObjectBuiltin_getClassNode__field2_;
        @Node.Child PythonBinaryBuiltinNode function_;

        CallObjectBuiltinData(CallObjectBuiltinData next_) {
            this.next_ = next_;
        }

        /**
         * Gives InlineSupport access to this class's private fields so the static field
         * descriptors above can be built.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * One link in the generic chain, keyed by the two Java operand classes and holding that pair's
     * method lookup node.
     */
    @GeneratedBy(LookupAndCallBinaryNode.class)
    @DenyReplace
    private static final class CallObjectGenericData extends Node implements DSLSupport.SpecializationDataNode {
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int callObjectGeneric_state_0_;
        @Node.Child CallObjectGenericData next_;
        /**
         * Marked compilation-final, so compiled guards compare against constant classes.
         */
        @CompilerDirectives.CompilationFinal Class<?> cachedLeftClass_;
        @CompilerDirectives.CompilationFinal Class<?> cachedRightClass_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callObjectGeneric_getClassNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callObjectGeneric_getClassNode__field2_;
        @Node.Child LookupSpecialMethodNode getattr_;

        CallObjectGenericData(CallObjectGenericData next_) {
            this.next_ = next_;
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * The single megamorphic entry, with no key; its lookup node handles any pair of operands.
     */
    @GeneratedBy(LookupAndCallBinaryNode.class)
    @DenyReplace
    private static final class CallObjectMegamorphicData extends Node implements DSLSupport.SpecializationDataNode {
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int callObjectMegamorphic_state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callObjectMegamorphic_getClassNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callObjectMegamorphic_getClassNode__field2_;
        @Node.Child LookupSpecialMethodNode getattr_;

        CallObjectMegamorphicData() {
        }

        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    @NeverDefault
    public static LookupAndCallBinaryNode create(TruffleString name) {
        return new LookupAndCallBinaryNodeGen(name);
    }

    /**
     * Marked compilation-final with one dimension, so compiled code can fold reads of the enum
     * array to constants.
     */
    @CompilerDirectives.CompilationFinal(dimensions = 1) private static final PythonBuiltinClassType[] PYTHON_BUILTIN_CLASS_TYPE_VALUES = (PythonBuiltinClassType[]) DSLSupport.lookupEnumConstants(PythonBuiltinClassType.class);

    /**
     * A negative input yields null. That covers an unset field, where 0 minus 2 gives -2, and an
     * encoded null, where -1 plus 2 minus 2 gives -1.
     */
    private static PythonBuiltinClassType decodePythonBuiltinClassType(int state) {
        return (state >= 0 ? PYTHON_BUILTIN_CLASS_TYPE_VALUES[state] : null);
    }

    /**
     * Maps null to -1, so after the offset of 2 it is stored as 1 and still decodes back to null.
     */
    private static int encodePythonBuiltinClassType(PythonBuiltinClassType e) {
        return (e != null ? e.ordinal() : -1);
    }

    /**
     * Atomic handle for the builtin chain head, used for the volatile reads and the
     * compare-and-set in executeAndSpecialize.
     */
    static final InlineSupport.ReferenceField<CallObjectBuiltinData> BUILTIN_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                    "callObjectBuiltin_cache",
                    CallObjectBuiltinData.class);

    /**
     * Atomic handle for the generic chain head. The megamorphic switch clears that field with a
     * plain write instead.
     */
    static final InlineSupport.ReferenceField<CallObjectGenericData> GENERIC_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                    "callObjectGeneric_cache",
                    CallObjectGenericData.class);

}
