/*
 * Resolves the attribute `name` on `receiver` for a method lookup. Each call site picks one of
 * five cached strategies and records the choice in a small bit state. The strategies are: a
 * name-specific path when the receiver's class passes isObjectGetAttribute and `name` is the same
 * TruffleString instance seen first; a name-agnostic path under the same class test; two paths for
 * foreign receivers, one with an interop library cached for the receiver and one with the uncached
 * library; and a generic getattr path for everything else. The fast path execute tests the active
 * strategies in that order and calls the matching static method of PyObjectGetMethod. On a miss it
 * invalidates compiled code, and executeAndSpecialize builds a per-strategy data node, publishes
 * it with compareAndSet and sets that strategy's bit. The same logic appears as a tree node that
 * owns its fields, as an Inlined form whose fields live in a host node, and as an Uncached
 * singleton that decides anew on every call.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.LookupCallableSlotInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.object.IsForeignObjectNode;
import com.oracle.graal.python.nodes.object.IsForeignObjectNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Node form that owns its own state word, shared helper children and per-strategy data nodes.
 * Obtain it through create(). inline() returns the variant that stores the same fields in a host
 * node, and getUncached() returns the variant without caches.
 */
@GeneratedBy(PyObjectGetMethod.class)
public final class PyObjectGetMethodNodeGen extends PyObjectGetMethod {

    /**
     * Handles to the int state fields inside the data node classes. They are reached through each
     * class's lookup_() because those fields are private. subUpdater slices them into bit ranges
     * that the inlined helper nodes use as their own state.
     */
    private static final InlineSupport.StateField GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER = InlineSupport.StateField.create(GetFixedAttrData.lookup_(), "getFixedAttr_state_0_");
    private static final InlineSupport.StateField GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_1_UPDATER = InlineSupport.StateField.create(GetFixedAttrData.lookup_(), "getFixedAttr_state_1_");
    /**
     * The dynamic data state also holds two flag bits of its own (0 = data node published, 1 =
     * fully initialized). For that reason the helper bit ranges carved from it below start at bit
     * 2, not 0.
     */
    private static final InlineSupport.StateField GET_DYNAMIC_ATTR__PY_OBJECT_GET_METHOD_GET_DYNAMIC_ATTR_STATE_0_UPDATER = InlineSupport.StateField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_state_0_");
    private static final InlineSupport.StateField GET_DYNAMIC_ATTR__PY_OBJECT_GET_METHOD_GET_DYNAMIC_ATTR_STATE_1_UPDATER = InlineSupport.StateField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_state_1_");
    /**
     * Foreign strategy with the cached library: its state int is split only among its inlined
     * helpers. The uncached-library foreign strategy below keeps flag bits 0 and 1, like the
     * dynamic one.
     */
    private static final InlineSupport.StateField GET_FOREIGN_METHOD0__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD0_STATE_0_UPDATER = InlineSupport.StateField.create(GetForeignMethod0Data.lookup_(), "getForeignMethod0_state_0_");
    private static final InlineSupport.StateField GET_FOREIGN_METHOD1__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD1_STATE_0_UPDATER = InlineSupport.StateField.create(GetForeignMethod1Data.lookup_(), "getForeignMethod1_state_0_");
    private static final InlineSupport.StateField FALLBACK__PY_OBJECT_GET_METHOD_FALLBACK_STATE_0_UPDATER = InlineSupport.StateField.create(FallbackData.lookup_(), "fallback_state_0_");
    /**
     * Handles to this class's own cache fields. executeAndSpecialize uses them for getVolatile
     * reads and compareAndSet publication. When two threads specialize at once, only one data node
     * wins a slot and the loser retries.
     */
    static final InlineSupport.ReferenceField<GetFixedAttrData> GET_FIXED_ATTR_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getFixedAttr_cache", GetFixedAttrData.class);
    static final InlineSupport.ReferenceField<GetDynamicAttrData> GET_DYNAMIC_ATTR_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDynamicAttr_cache", GetDynamicAttrData.class);
    static final InlineSupport.ReferenceField<GetForeignMethod0Data> GET_FOREIGN_METHOD0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getForeignMethod0_cache", GetForeignMethod0Data.class);
    static final InlineSupport.ReferenceField<GetForeignMethod1Data> GET_FOREIGN_METHOD1_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getForeignMethod1_cache", GetForeignMethod1Data.class);
    /**
     * Inlined GetClassNode for the receiver in the name-specific strategy. It takes 17 bits at
     * offset 0 of getFixedAttr_state_0_ plus one Node reference field in GetFixedAttrData. The
     * raise node takes bit 17 and the five branch profiles take bits 18 to 22, so that int uses 23
     * bits.
     */
    private static final GetClassNode INLINED_GET_FIXED_ATTR_GET_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(GetFixedAttrData.lookup_(), "getFixedAttr_getClass__field1_", Node.class)));
    /**
     * Second GetClassNode, for the descriptor's class. It lives in the separate
     * getFixedAttr_state_1_ int because 17 more bits would not fit beside the 23 already used in
     * state_0.
     */
    private static final GetClassNode INLINED_GET_FIXED_ATTR_GET_DESCR_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(GetFixedAttrData.lookup_(), "getFixedAttr_getDescrClass__field1_", Node.class)));
    /**
     * Lazy raise node with a single state bit (17) and one Node field that holds the raise node
     * once it has been created.
     */
    private static final PRaiseNode.Lazy INLINED_GET_FIXED_ATTR_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(17, 1), InlineSupport.ReferenceField.create(GetFixedAttrData.lookup_(), "getFixedAttr_raiseNode__field1_", Node.class)));
    /**
     * Five one-bit branch profiles, at bits 18 through 22 of the same int. Each records whether
     * its branch inside getFixedAttr has ever run.
     */
    private static final InlinedBranchProfile INLINED_GET_FIXED_ATTR_HAS_DESCR_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(18, 1)));
    private static final InlinedBranchProfile INLINED_GET_FIXED_ATTR_RETURN_DATA_DESCR_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(19, 1)));
    private static final InlinedBranchProfile INLINED_GET_FIXED_ATTR_RETURN_ATTR_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(20, 1)));
    private static final InlinedBranchProfile INLINED_GET_FIXED_ATTR_RETURN_UNBOUND_METHOD_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(21, 1)));
    private static final InlinedBranchProfile INLINED_GET_FIXED_ATTR_RETURN_BOUND_DESCR_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(22, 1)));
    /**
     * Receiver class helper for the dynamic strategy, at bits 2 to 18 of getDynamicAttr_state_0_.
     * Bits 0 and 1 of that int are the flags that executeAndSpecialize and fallbackGuard_ test.
     */
    private static final GetClassNode INLINED_GET_DYNAMIC_ATTR_GET_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_METHOD_GET_DYNAMIC_ATTR_STATE_0_UPDATER.subUpdater(2, 17), InlineSupport.ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_getClass__field1_", Node.class)));
    /**
     * Descriptor class helper for the dynamic strategy. It uses its own state_1 int from bit 0, as
     * the name-specific strategy does.
     */
    private static final GetClassNode INLINED_GET_DYNAMIC_ATTR_GET_DESCR_CLASS_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_METHOD_GET_DYNAMIC_ATTR_STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_getDescrClass__field1_", Node.class)));
    /**
     * Raise node for the dynamic strategy at bit 19, which is just past the 17 class bits that
     * start at bit 2 (2 + 17 = 19).
     */
    private static final PRaiseNode.Lazy INLINED_GET_DYNAMIC_ATTR_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_METHOD_GET_DYNAMIC_ATTR_STATE_0_UPDATER.subUpdater(19, 1), InlineSupport.ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_raiseNode__field1_", Node.class)));
    /**
     * Foreign check for the cached-library strategy takes bits 0 to 7, and its PyObjectGetAttr
     * (next line) takes bits 8 to 9 plus two Node fields.
     */
    private static final IsForeignObjectNode INLINED_GET_FOREIGN_METHOD0_IS_FOREIGN_OBJECT_NODE_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, GET_FOREIGN_METHOD0__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD0_STATE_0_UPDATER.subUpdater(0, 8)));
    private static final PyObjectGetAttr INLINED_GET_FOREIGN_METHOD0_GET_ATTR_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, GET_FOREIGN_METHOD0__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD0_STATE_0_UPDATER.subUpdater(8, 2), InlineSupport.ReferenceField.create(GetForeignMethod0Data.lookup_(), "getForeignMethod0_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(GetForeignMethod0Data.lookup_(), "getForeignMethod0_getAttr__field2_", Node.class)));
    /**
     * Same helpers for the uncached-library foreign strategy, shifted by two: bits 2 to 9 and 10
     * to 11, because bits 0 and 1 are its published and initialized flags.
     */
    private static final IsForeignObjectNode INLINED_GET_FOREIGN_METHOD1_IS_FOREIGN_OBJECT_NODE_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, GET_FOREIGN_METHOD1__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD1_STATE_0_UPDATER.subUpdater(2, 8)));
    private static final PyObjectGetAttr INLINED_GET_FOREIGN_METHOD1_GET_ATTR_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, GET_FOREIGN_METHOD1__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD1_STATE_0_UPDATER.subUpdater(10, 2), InlineSupport.ReferenceField.create(GetForeignMethod1Data.lookup_(), "getForeignMethod1_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(GetForeignMethod1Data.lookup_(), "getForeignMethod1_getAttr__field2_", Node.class)));
    /**
     * The generic strategy needs only an inlined PyObjectGetAttr: bits 0 to 1 of fallback_state_0_
     * and two Node fields of FallbackData.
     */
    private static final PyObjectGetAttr INLINED_FALLBACK_GET_ATTR_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, FALLBACK__PY_OBJECT_GET_METHOD_FALLBACK_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_getAttr__field2_", Node.class)));
    /**
     * Single shared instance handed out by getUncached(). It holds no per-site state.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Resolved once for the class. create(receiver) yields a library cached for one kind of
     * receiver, and getUncached() yields the library used by the second foreign strategy.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Active-strategy bits: 0b1 name-specific, 0b10 name-agnostic, 0b100 foreign with cached
     * library, 0b1000 foreign with uncached library, 0b10000 generic. It is CompilationFinal, so
     * compiled code treats it as constant. Every change therefore happens after
     * transferToInterpreterAndInvalidate in execute.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;
    /**
     * Helper children shared by the name-specific and name-agnostic strategies. Each is created on
     * first need by whichever strategy initializes first, and is written only while still null, so
     * once set it is never replaced.
     */
    @Node.Child private LookupCallableSlotInMRONode lookupGet;
    @Node.Child private LookupCallableSlotInMRONode lookupSet;
    @Node.Child private CallTernaryMethodNode callGet;
    @Node.Child private ReadAttributeFromObjectNode readAttr;
    /**
     * Data node slots, one per strategy. Null means the strategy was never published, or was
     * dropped when a broader strategy replaced it. The first four are written only through the
     * ReferenceField updaters above.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private GetFixedAttrData getFixedAttr_cache;
    @Node.Child @InlineSupport.UnsafeAccessedField private GetDynamicAttrData getDynamicAttr_cache;
    @Node.Child @InlineSupport.UnsafeAccessedField private GetForeignMethod0Data getForeignMethod0_cache;
    @Node.Child @InlineSupport.UnsafeAccessedField private GetForeignMethod1Data getForeignMethod1_cache;
    /**
     * Written by a plain store after a store-store fence rather than by compareAndSet. Each
     * fall-through to the generic path installs a new FallbackData here.
     */
    @Node.Child private FallbackData fallback_cache;

    /**
     * Instances come only from create().
     */
    private PyObjectGetMethodNodeGen() {
    }

    /**
     * Guard of the generic strategy. It is true only when the receiver would be rejected by both
     * the name-agnostic strategy (class fails isObjectGetAttribute) and the uncached-library
     * foreign strategy (receiver not foreign). It reads both answers through the inlined helpers
     * of the data nodes those strategies published. If either data node is missing or lacks its
     * published bit, the result is false and execute falls back to specializing.
     */
    private boolean fallbackGuard_(int state_0, Node node, Object receiver, TruffleString name) {
        {
            // executeAndSpecialize publishes this data node with bit 0 set even when the dynamic
            // guard fails. That is what makes its inlined GetClassNode available here.
            GetDynamicAttrData s1_ = PyObjectGetMethodNodeGen.this.getDynamicAttr_cache;
            if (s1_ != null) {
                if ((s1_.getDynamicAttr_state_0_ & 0b1) != 0) {
                    // The negated name-agnostic guard. Because the name-specific guard adds a name
                    // test on top of the same class test, this also rules out that strategy.
                    if (!(isObjectGetAttribute(INLINED_GET_DYNAMIC_ATTR_GET_CLASS_.execute(s1_, receiver)))) {
                        {
                            GetForeignMethod1Data s3_ = PyObjectGetMethodNodeGen.this.getForeignMethod1_cache;
                            if (s3_ != null) {
                                if ((s3_.getForeignMethod1_state_0_ & 0b1) != 0) {
                                    // The negated uncached-library foreign guard. The
                                    // cached-library foreign guard needs the same foreign test
                                    // plus lib_.accepts, so it is ruled out as well.
                                    if (!(INLINED_GET_FOREIGN_METHOD1_IS_FOREIGN_OBJECT_NODE_.execute(s3_, receiver))) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any missing data node means the guard cannot be evaluated, so the caller treats the
        // generic strategy as not applicable.
        return false;
    }

    /**
     * Fast path. It checks each active strategy in declaration order, and the first one whose data
     * node, shared helpers and guard all hold handles the call. The data node is passed as the
     * `node` argument so the inlined helpers read their state from its fields.
     */
    @Override
    public Object execute(Frame frame, Node node, Object receiver, TruffleString name) {
        // Read once into a local so every test below sees one snapshot of the bits.
        int state_0 = this.state_0_;
        if (state_0 != 0 /* is-active */) {
            if ((state_0 & 0b1) != 0 /* is-active getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile) */) {
                // A set bit with a null slot can only be observed while another thread is
                // specializing. In that case the null checks send the call to executeAndSpecialize
                // rather than throwing.
                GetFixedAttrData s0_ = this.getFixedAttr_cache;
                if (s0_ != null) {
                    LookupCallableSlotInMRONode lookupGet__ = this.lookupGet;
                    if (lookupGet__ != null) {
                        LookupCallableSlotInMRONode lookupSet__ = this.lookupSet;
                        if (lookupSet__ != null) {
                            CallTernaryMethodNode callGet__ = this.callGet;
                            if (callGet__ != null) {
                                ReadAttributeFromObjectNode readAttr__ = this.readAttr;
                                if (readAttr__ != null) {
                                    {
                                        // The class is computed once and handed on as lazyClass so
                                        // the specialization does not call GetClassNode again.
                                        Object lazyClass__ = INLINED_GET_FIXED_ATTR_GET_CLASS_.execute(s0_, receiver);
                                        // Identity comparison of TruffleString references, not
                                        // content. Two equal strings from different sources fail
                                        // here and go to executeAndSpecialize, which then installs
                                        // the name-agnostic strategy because the one name-specific
                                        // slot is taken.
                                        if (isObjectGetAttribute(lazyClass__) && (name == s0_.cachedName_)) {
                                            return getFixedAttr((VirtualFrame) frame, s0_, receiver, name, INLINED_GET_FIXED_ATTR_GET_CLASS_, lazyClass__, s0_.cachedName_, s0_.lookupNode_, INLINED_GET_FIXED_ATTR_GET_DESCR_CLASS_, lookupGet__, lookupSet__, callGet__, readAttr__, INLINED_GET_FIXED_ATTR_RAISE_NODE_, INLINED_GET_FIXED_ATTR_HAS_DESCR_, INLINED_GET_FIXED_ATTR_RETURN_DATA_DESCR_, INLINED_GET_FIXED_ATTR_RETURN_ATTR_, INLINED_GET_FIXED_ATTR_RETURN_UNBOUND_METHOD_, INLINED_GET_FIXED_ATTR_RETURN_BOUND_DESCR_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Name-agnostic strategy: same class test as above but any name. Its lookup node is
            // not tied to a name.
            if ((state_0 & 0b10) != 0 /* is-active getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy) */) {
                GetDynamicAttrData s1_ = this.getDynamicAttr_cache;
                if (s1_ != null) {
                    // Bit 1 of the data state must be set. A data node that only has bit 0 is the
                    // placeholder published for fallbackGuard_ and has no lookup node yet.
                    if ((s1_.getDynamicAttr_state_0_ & 0b10) != 0) {
                        LookupCallableSlotInMRONode lookupGet__ = this.lookupGet;
                        if (lookupGet__ != null) {
                            LookupCallableSlotInMRONode lookupSet__ = this.lookupSet;
                            if (lookupSet__ != null) {
                                CallTernaryMethodNode callGet__ = this.callGet;
                                if (callGet__ != null) {
                                    ReadAttributeFromObjectNode readAttr__ = this.readAttr;
                                    if (readAttr__ != null) {
                                        {
                                            Object lazyClass__ = INLINED_GET_DYNAMIC_ATTR_GET_CLASS_.execute(s1_, receiver);
                                            if (isObjectGetAttribute(lazyClass__)) {
                                                return getDynamicAttr(frame, s1_, receiver, name, INLINED_GET_DYNAMIC_ATTR_GET_CLASS_, lazyClass__, s1_.lookupNode_, INLINED_GET_DYNAMIC_ATTR_GET_DESCR_CLASS_, lookupGet__, lookupSet__, callGet__, readAttr__, INLINED_GET_DYNAMIC_ATTR_RAISE_NODE_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Foreign strategy with a library cached for one kind of receiver. accepts rejects
            // receivers of another kind, and those fall through to the next strategies or to
            // specialization.
            if ((state_0 & 0b100) != 0 /* is-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */) {
                GetForeignMethod0Data s2_ = this.getForeignMethod0_cache;
                if (s2_ != null) {
                    if (s2_.lib_.accepts(receiver)) {
                        if (INLINED_GET_FOREIGN_METHOD0_IS_FOREIGN_OBJECT_NODE_.execute(s2_, receiver)) {
                            return getForeignMethod((VirtualFrame) frame, s2_, receiver, name, INLINED_GET_FOREIGN_METHOD0_IS_FOREIGN_OBJECT_NODE_, s2_.toJavaString_, s2_.lib_, INLINED_GET_FOREIGN_METHOD0_GET_ATTR_);
                        }
                    }
                }
            }
            // Foreign strategy with the uncached interop library. It takes over once the cached
            // library has been outgrown, and needs only the foreign test and the initialized bit.
            if ((state_0 & 0b1000) != 0 /* is-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */) {
                GetForeignMethod1Data s3_ = this.getForeignMethod1_cache;
                if (s3_ != null) {
                    if ((s3_.getForeignMethod1_state_0_ & 0b10) != 0) {
                        if (INLINED_GET_FOREIGN_METHOD1_IS_FOREIGN_OBJECT_NODE_.execute(s3_, receiver)) {
                            // Uncached library calls look up the current encapsulating node. This
                            // node is set as that node for the call and restored in finally even
                            // when the call throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                InteropLibrary lib__ = INTEROP_LIBRARY_.getUncached();
                                return getForeignMethod((VirtualFrame) frame, s3_, receiver, name, INLINED_GET_FOREIGN_METHOD1_IS_FOREIGN_OBJECT_NODE_, s3_.toJavaString_, lib__, INLINED_GET_FOREIGN_METHOD1_GET_ATTR_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
            }
            // Generic strategy. It runs only after every earlier strategy declined and
            // fallbackGuard_ confirms that none of them could handle this receiver.
            if ((state_0 & 0b10000) != 0 /* is-active getGenericAttr(Frame, Node, Object, TruffleString, PyObjectGetAttr) */) {
                FallbackData s4_ = this.fallback_cache;
                if (s4_ != null) {
                    if (fallbackGuard_(state_0, node, receiver, name)) {
                        return getGenericAttr(frame, s4_, receiver, name, INLINED_FALLBACK_GET_ATTR_);
                    }
                }
            }
        }
        // Invalidates any compiled code that folded state_0_ before the state is changed. Without
        // it, compiled code could keep using the old strategy set.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, node, receiver, name);
    }

    /**
     * Slow path. It visits the strategies in the same order as execute, and for the first whose
     * guard holds it reuses or builds the data node, publishes it, sets its state bit and runs it.
     * Each block retries in a loop when its compareAndSet loses to another thread. Per-strategy
     * limits of one instance decide when a strategy is skipped rather than rebuilt.
     */
    private Object executeAndSpecialize(Frame frame, Node node, Object receiver, TruffleString name) {
        int state_0 = this.state_0_;
        // Filled as a side effect of the guard expressions so the class can be passed on without a
        // second GetClassNode call.
        Object lazyClass__ = null;
        // The name-specific strategy is never added again once the name-agnostic one is active,
        // because the broader strategy already covers it.
        if ((state_0 & 0b10) == 0 /* is-not-active getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy) */) {
            // Retry loop. A failed compareAndSet means another thread changed the slot, and
            // `continue` re-reads it.
            while (true) {
                // Counts existing instances that did not match. With a limit of one, a single
                // mismatch forbids building another instance.
                int count0_ = 0;
                GetFixedAttrData s0_ = GET_FIXED_ATTR_CACHE_UPDATER.getVolatile(this);
                // Kept as the expected value for compareAndSet, so publication succeeds only if
                // nobody replaced the slot in the meantime.
                GetFixedAttrData s0_original = s0_;
                if (s0_ != null) {
                    LookupCallableSlotInMRONode lookupGet__ = this.lookupGet;
                    LookupCallableSlotInMRONode lookupSet__;
                    CallTernaryMethodNode callGet__;
                    ReadAttributeFromObjectNode readAttr__;
                    // The existing instance is reusable only if all shared helpers exist, the
                    // class test passes and the name is the identical reference. Example: cached
                    // "foo" and a call with a different "bar" object leave count0_ at 1, so
                    // nothing is built and control moves on to the name-agnostic strategy.
                    if (lookupGet__ == null || (lookupSet__ = this.lookupSet) == null || (callGet__ = this.callGet) == null || (readAttr__ = this.readAttr) == null || !isObjectGetAttribute(lazyClass__ = INLINED_GET_FIXED_ATTR_GET_CLASS_.execute(s0_, receiver)) || name != s0_.cachedName_) {
                        count0_++;
                        s0_ = null;
                    }
                }
                // Either the slot was empty or the existing instance failed. A new one is built
                // only when the empty case leaves count0_ at 0.
                if (s0_ == null) {
                    if (count0_ < (1)) {
                        // The new data node is adopted by this node before the guard runs, because
                        // the inlined GetClassNode keeps its state in the data node's fields.
                        s0_ = insert(new GetFixedAttrData());
                        lazyClass__ = INLINED_GET_FIXED_ATTR_GET_CLASS_.execute(s0_, receiver);
                        // Guard on the fresh node. When it fails, the node is dropped at the else
                        // branch without being published.
                        if (isObjectGetAttribute(lazyClass__)) {
                            // Remembers the exact TruffleString reference that later calls must
                            // match by identity.
                            s0_.cachedName_ = name;
                            // Lookup node built for this one name. That is why the strategy is
                            // valid only while the name stays the same.
                            s0_.lookupNode_ = s0_.insert((LookupAttributeInMRONode.create(name)));
                            Objects.requireNonNull(s0_.lookupNode_, "Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' cache 'lookupNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // Reuses the shared child if the other class-based strategy already
                            // created it. Otherwise the new one is adopted under the data node,
                            // and the field is set only if still null so that the first writer
                            // wins.
                            LookupCallableSlotInMRONode lookupGet__ = this.lookupGet;
                            if (lookupGet__ == null) {
                                // Bound to the Get special method slot. The Set slot is looked up
                                // the same way below.
                                lookupGet__ = s0_.insert((LookupCallableSlotInMRONode.create(SpecialMethodSlot.Get)));
                                if (lookupGet__ == null) {
                                    throw new IllegalStateException("Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' contains a shared cache with name 'lookupGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // Another thread may have set the field in between, and the earlier
                            // value is kept.
                            if (this.lookupGet == null) {
                                this.lookupGet = lookupGet__;
                            }
                            LookupCallableSlotInMRONode lookupSet__ = this.lookupSet;
                            if (lookupSet__ == null) {
                                lookupSet__ = s0_.insert((LookupCallableSlotInMRONode.create(SpecialMethodSlot.Set)));
                                if (lookupSet__ == null) {
                                    throw new IllegalStateException("Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' contains a shared cache with name 'lookupSet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.lookupSet == null) {
                                this.lookupSet = lookupSet__;
                            }
                            CallTernaryMethodNode callGet__ = this.callGet;
                            if (callGet__ == null) {
                                callGet__ = s0_.insert((CallTernaryMethodNode.create()));
                                if (callGet__ == null) {
                                    throw new IllegalStateException("Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' contains a shared cache with name 'callGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.callGet == null) {
                                this.callGet = callGet__;
                            }
                            ReadAttributeFromObjectNode readAttr__ = this.readAttr;
                            if (readAttr__ == null) {
                                readAttr__ = s0_.insert((ReadAttributeFromObjectNode.create()));
                                if (readAttr__ == null) {
                                    throw new IllegalStateException("Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' contains a shared cache with name 'readAttr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.readAttr == null) {
                                this.readAttr = readAttr__;
                            }
                            // Publication point. The state bit is set only after the data node is
                            // installed, so execute never sees the bit without the data node from
                            // this thread.
                            if (!GET_FIXED_ATTR_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            // Adds bit 0 to the local copy and stores it, so later calls take the
                            // fast path.
                            state_0 = state_0 | 0b1 /* add-active getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile) */;
                            this.state_0_ = state_0;
                        } else {
                            // Guard failed on the fresh node, and the strategy does not apply to
                            // this receiver.
                            s0_ = null;
                        }
                    }
                }
                // Non-null here means either a reused matching instance or the one just published.
                if (s0_ != null) {
                    // Helpers are re-read from the fields, because the locals from the guard
                    // expression may be unset when the node was just built.
                    return getFixedAttr((VirtualFrame) frame, s0_, receiver, name, INLINED_GET_FIXED_ATTR_GET_CLASS_, lazyClass__, s0_.cachedName_, s0_.lookupNode_, INLINED_GET_FIXED_ATTR_GET_DESCR_CLASS_, this.lookupGet, this.lookupSet, this.callGet, this.readAttr, INLINED_GET_FIXED_ATTR_RAISE_NODE_, INLINED_GET_FIXED_ATTR_HAS_DESCR_, INLINED_GET_FIXED_ATTR_RETURN_DATA_DESCR_, INLINED_GET_FIXED_ATTR_RETURN_ATTR_, INLINED_GET_FIXED_ATTR_RETURN_UNBOUND_METHOD_, INLINED_GET_FIXED_ATTR_RETURN_BOUND_DESCR_);
                }
                // Leaves the retry loop to try the next strategy.
                break;
            }
        }
        // Name-agnostic strategy. It is always considered, including right after the name-specific
        // one declined for a name mismatch.
        Object lazyClass__1 = null;
        GetDynamicAttrData s1_;
        while (true) {
            // Only fully initialized instances (bit 1) count toward the limit of one. A
            // placeholder that has only bit 0 is replaced.
            int count1_ = 0;
            // The final published value may be a placeholder or a fully initialized node. Both are
            // handled below.
            s1_ = GET_DYNAMIC_ATTR_CACHE_UPDATER.getVolatile(this);
            GetDynamicAttrData s1_original = s1_;
            LookupCallableSlotInMRONode lookupGet__1;
            LookupCallableSlotInMRONode lookupSet__1;
            CallTernaryMethodNode callGet__1;
            ReadAttributeFromObjectNode readAttr__1;
            // bit 0 of the data state marks a published data node, bit 1 a fully initialized specialization
            if (s1_ != null) {
                // Reuse requires the initialized bit, all four shared helpers and a passing class
                // test. The class is recorded in lazyClass__1 for the call.
                if ((s1_.getDynamicAttr_state_0_ & 0b10) == 0 || (lookupGet__1 = this.lookupGet) == null || (lookupSet__1 = this.lookupSet) == null || (callGet__1 = this.callGet) == null || (readAttr__1 = this.readAttr) == null || !isObjectGetAttribute(lazyClass__1 = INLINED_GET_DYNAMIC_ATTR_GET_CLASS_.execute(s1_, receiver))) {
                    // A placeholder that fails does not count, so a real instance may still be
                    // built. A failing initialized instance reaches the limit.
                    if ((s1_.getDynamicAttr_state_0_ & 0b10) != 0) {
                        count1_++;
                    }
                    s1_ = null;
                }
            }
            // Stops when a reusable instance was found, or when the initialized instance rejected
            // the receiver and no second one is allowed.
            if (s1_ != null || count1_ >= (1)) {
                break;
            }
            // Fresh data node. Its inlined GetClassNode starts with zero state in the new fields.
            s1_ = insert(new GetDynamicAttrData());
            lazyClass__1 = INLINED_GET_DYNAMIC_ATTR_GET_CLASS_.execute(s1_, receiver);
            // Always true for a fresh node. Bit 0 is set and the node is published as a
            // placeholder even before the guard is known, so fallbackGuard_ can later run this
            // strategy's GetClassNode through it.
            if ((s1_.getDynamicAttr_state_0_ & 0b1) == 0) {
                s1_.getDynamicAttr_state_0_ |= 0b1;
                // A lost race restarts the loop, and the competing thread's node is then re-read.
                if (!GET_DYNAMIC_ATTR_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                    continue;
                }
                // The placeholder becomes the expected value for the final compareAndSet.
                s1_original = s1_;
                // The copy carries the placeholder's state bits and helper references, and
                // initialization continues on it privately until it replaces the placeholder.
                s1_ = insert(new GetDynamicAttrData(s1_));
            }
            // Guard failed. The placeholder stays published with bit 0 only, and the strategy
            // declines.
            if (!isObjectGetAttribute(lazyClass__1)) {
                s1_ = null;
                break;
            }
            // The lookup node takes the name per call, so one instance serves all names.
            s1_.lookupNode_ = s1_.insert((LookupAttributeInMRONode.Dynamic.create()));
            Objects.requireNonNull(s1_.lookupNode_, "Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' cache 'lookupNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Same reuse-or-create rule for the four shared helpers as in the name-specific block.
            lookupGet__1 = this.lookupGet;
            if (lookupGet__1 == null) {
                lookupGet__1 = s1_.insert((LookupCallableSlotInMRONode.create(SpecialMethodSlot.Get)));
                if (lookupGet__1 == null) {
                    throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' contains a shared cache with name 'lookupGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.lookupGet == null) {
                this.lookupGet = lookupGet__1;
            }
            lookupSet__1 = this.lookupSet;
            if (lookupSet__1 == null) {
                lookupSet__1 = s1_.insert((LookupCallableSlotInMRONode.create(SpecialMethodSlot.Set)));
                if (lookupSet__1 == null) {
                    throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' contains a shared cache with name 'lookupSet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.lookupSet == null) {
                this.lookupSet = lookupSet__1;
            }
            callGet__1 = this.callGet;
            if (callGet__1 == null) {
                callGet__1 = s1_.insert((CallTernaryMethodNode.create()));
                if (callGet__1 == null) {
                    throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' contains a shared cache with name 'callGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.callGet == null) {
                this.callGet = callGet__1;
            }
            readAttr__1 = this.readAttr;
            if (readAttr__1 == null) {
                readAttr__1 = s1_.insert((ReadAttributeFromObjectNode.create()));
                if (readAttr__1 == null) {
                    throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' contains a shared cache with name 'readAttr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.readAttr == null) {
                this.readAttr = readAttr__1;
            }
            // Marks the copy as fully initialized before publishing it, so the fast path accepts
            // it.
            s1_.getDynamicAttr_state_0_ = s1_.getDynamicAttr_state_0_ | 0b10;
            // Expected value is the placeholder, so this fails if anyone swapped the slot after
            // the placeholder went in.
            if (!GET_DYNAMIC_ATTR_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                continue;
            }
            // Every receiver the name-specific strategy accepts also passes this guard, so that
            // strategy is dropped. Its slot is cleared and its bit removed while bit 1 is added.
            this.getFixedAttr_cache = null;
            state_0 = state_0 & 0xfffffffe /* remove-active getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile) */;
            state_0 = state_0 | 0b10 /* add-active getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy) */;
            this.state_0_ = state_0;
            break;
        }
        // Runs the reused or newly published instance. A null here means the class test failed and
        // the foreign strategies are tried.
        if (s1_ != null) {
            return getDynamicAttr(frame, s1_, receiver, name, INLINED_GET_DYNAMIC_ATTR_GET_CLASS_, lazyClass__1, s1_.lookupNode_, INLINED_GET_DYNAMIC_ATTR_GET_DESCR_CLASS_, this.lookupGet, this.lookupSet, this.callGet, this.readAttr, INLINED_GET_DYNAMIC_ATTR_RAISE_NODE_);
        }
        // The cached-library foreign strategy is skipped once the uncached-library one is active,
        // since that one accepts every foreign receiver.
        if ((state_0 & 0b1000) == 0 /* is-not-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */) {
            while (true) {
                int count2_ = 0;
                // Read with volatile semantics so a node published by another thread is seen
                // together with its fields.
                GetForeignMethod0Data s2_ = GET_FOREIGN_METHOD0_CACHE_UPDATER.getVolatile(this);
                GetForeignMethod0Data s2_original = s2_;
                if (s2_ != null) {
                    // Mismatch when the cached library rejects this receiver or the receiver is
                    // not foreign. Either way the limit of one blocks a second instance.
                    if (!s2_.lib_.accepts(receiver) || !INLINED_GET_FOREIGN_METHOD0_IS_FOREIGN_OBJECT_NODE_.execute(s2_, receiver)) {
                        count2_++;
                        s2_ = null;
                    }
                }
                if (s2_ == null) {
                    // Example: a first foreign receiver builds the instance, and a later foreign
                    // receiver its library rejects sets count2_ to 1. No second instance is built,
                    // so the uncached-library strategy below takes over.
                    if (count2_ < (1)) {
                        // Adopted first so the inlined foreign check has fields to keep its state
                        // in.
                        s2_ = insert(new GetForeignMethod0Data());
                        // Guard on the fresh node. A non-foreign receiver leaves the slot
                        // unpublished.
                        if (INLINED_GET_FOREIGN_METHOD0_IS_FOREIGN_OBJECT_NODE_.execute(s2_, receiver)) {
                            s2_.toJavaString_ = s2_.insert((TruffleString.ToJavaStringNode.create()));
                            Objects.requireNonNull(s2_.toJavaString_, "Specialization 'getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr)' cache 'toJavaString' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // Library created for this receiver, which later receivers must be
                            // accepted by to reuse this instance.
                            s2_.lib_ = s2_.insert((INTEROP_LIBRARY_.create(receiver)));
                            Objects.requireNonNull(s2_.lib_, "Specialization 'getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // Publishes the complete node, with no placeholder step, because
                            // fallbackGuard_ never reads this slot.
                            if (!GET_FOREIGN_METHOD0_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b100 /* add-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */;
                            this.state_0_ = state_0;
                        } else {
                            // Receiver is not foreign, so this strategy declines.
                            s2_ = null;
                        }
                    }
                }
                if (s2_ != null) {
                    return getForeignMethod((VirtualFrame) frame, s2_, receiver, name, INLINED_GET_FOREIGN_METHOD0_IS_FOREIGN_OBJECT_NODE_, s2_.toJavaString_, s2_.lib_, INLINED_GET_FOREIGN_METHOD0_GET_ATTR_);
                }
                // Falls through to the uncached-library foreign strategy.
                break;
            }
        }
        {
            // The whole block runs with this node as the encapsulating node, because it may call
            // the uncached interop library. The previous value is restored in finally.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = null;
            prev_ = encapsulating_.set(this);
            try {
                // Same retry loop and placeholder protocol as the name-agnostic block.
                while (true) {
                    int count3_ = 0;
                    // Stays null unless the strategy applies, in which case it holds the uncached
                    // library for the call.
                    InteropLibrary lib__ = null;
                    GetForeignMethod1Data s3_ = GET_FOREIGN_METHOD1_CACHE_UPDATER.getVolatile(this);
                    GetForeignMethod1Data s3_original = s3_;
                    if (s3_ != null) {
                        // Reuse requires the initialized bit and a foreign receiver. The library
                        // is never cached, so nothing else is checked.
                        if ((s3_.getForeignMethod1_state_0_ & 0b10) != 0 && INLINED_GET_FOREIGN_METHOD1_IS_FOREIGN_OBJECT_NODE_.execute(s3_, receiver)) {
                            lib__ = INTEROP_LIBRARY_.getUncached();
                        } else {
                            // Only an initialized instance that rejects the receiver counts toward
                            // the limit. A placeholder is replaced.
                            if ((s3_.getForeignMethod1_state_0_ & 0b10) != 0) {
                                count3_++;
                            }
                            s3_ = null;
                        }
                    }
                    if (s3_ == null) {
                        if (count3_ < (1)) {
                            // Fresh data node, published at once with bit 0 so fallbackGuard_ can
                            // use its inlined foreign check.
                            s3_ = insert(new GetForeignMethod1Data());
                            if ((s3_.getForeignMethod1_state_0_ & 0b1) == 0) {
                                s3_.getForeignMethod1_state_0_ |= 0b1;
                                if (!GET_FOREIGN_METHOD1_CACHE_UPDATER.compareAndSet(this, s3_original, s3_)) {
                                    continue;
                                }
                                // The placeholder is the expected value for the final publication
                                // of the copy.
                                s3_original = s3_;
                                s3_ = insert(new GetForeignMethod1Data(s3_));
                            }
                            // Guard on the copy. A non-foreign receiver leaves only the
                            // placeholder published.
                            if (INLINED_GET_FOREIGN_METHOD1_IS_FOREIGN_OBJECT_NODE_.execute(s3_, receiver)) {
                                s3_.toJavaString_ = s3_.insert((TruffleString.ToJavaStringNode.create()));
                                Objects.requireNonNull(s3_.toJavaString_, "Specialization 'getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr)' cache 'toJavaString' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                // The uncached library is fetched, not stored in the data node.
                                lib__ = INTEROP_LIBRARY_.getUncached();
                                // Sets bit 1 on the copy so the fast path treats it as ready.
                                s3_.getForeignMethod1_state_0_ = s3_.getForeignMethod1_state_0_ | 0b10;
                                // Replaces the placeholder only if it is still the current slot
                                // value. Otherwise the loop restarts.
                                if (!GET_FOREIGN_METHOD1_CACHE_UPDATER.compareAndSet(this, s3_original, s3_)) {
                                    continue;
                                }
                                // The cached-library strategy is redundant now, since this guard
                                // accepts every receiver that one did. Its slot is cleared and bit
                                // 0b100 is swapped for 0b1000.
                                this.getForeignMethod0_cache = null;
                                state_0 = state_0 & 0xfffffffb /* remove-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */;
                                state_0 = state_0 | 0b1000 /* add-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */;
                                this.state_0_ = state_0;
                            } else {
                                // Receiver is not foreign, so control moves on to the generic
                                // strategy.
                                s3_ = null;
                            }
                        }
                    }
                    if (s3_ != null) {
                        return getForeignMethod((VirtualFrame) frame, s3_, receiver, name, INLINED_GET_FOREIGN_METHOD1_IS_FOREIGN_OBJECT_NODE_, s3_.toJavaString_, lib__, INLINED_GET_FOREIGN_METHOD1_GET_ATTR_);
                    }
                    // Leaves the loop, and finally restores the previous encapsulating node.
                    break;
                }
            } finally {
                // Runs on every exit, including returns and exceptions thrown by getForeignMethod.
                encapsulating_.set(prev_);
            }
        }
        {
            // Reached only after every other strategy declined. A new FallbackData is adopted each
            // time, and its inlined PyObjectGetAttr starts from empty state.
            FallbackData s4_ = insert(new FallbackData());
            // Makes the data node's initialized fields visible before the reference to it can be
            // read by another thread.
            VarHandle.storeStoreFence();
            this.fallback_cache = s4_;
            // The generic bit is added without clearing any other bit, so the class-based and
            // foreign strategies stay active next to it.
            state_0 = state_0 | 0b10000 /* add-active getGenericAttr(Frame, Node, Object, TruffleString, PyObjectGetAttr) */;
            this.state_0_ = state_0;
            // Always returns from here, so executeAndSpecialize never ends without a result.
            return getGenericAttr(frame, s4_, receiver, name, INLINED_FALLBACK_GET_ATTR_);
        }
    }

    /**
     * Reports specialization breadth from the active bits.
     */
    @Override
    public NodeCost getCost() {
        // Example: 0 gives UNINITIALIZED, 0b10 gives MONOMORPHIC, and 0b10010 gives POLYMORPHIC
        // because 0b10010 & 0b10001 = 0b10000 is non-zero.
        int state_0 = this.state_0_;
        if (state_0 == 0 /* is-active */) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit, so zero means exactly one strategy is active.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Each call returns a new node with no strategy active. The first execute specializes it.
     */
    @NeverDefault
    public static PyObjectGetMethod create() {
        return new PyObjectGetMethodNodeGen();
    }

    /**
     * Returns the shared Uncached instance, which decides per call without caching.
     */
    @NeverDefault
    public static PyObjectGetMethod getUncached() {
        return UNCACHED;
    }

    /**
     * The host must supply one 5-bit state field, matching the five strategy bits, and nine Node
     * reference fields. The Inlined constructor reads references 1 to 4 as the shared helpers and
     * 5 to 9 as the data node slots.
     */
    @NeverDefault
    public static PyObjectGetMethod inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 5, value = InlineSupport.StateField.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class),
    @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class)}) InlineSupport.InlineTarget target) {
        // All state lives in the target's fields, so the returned object can be shared across
        // hosts.
        return new Inlined(target);
    }

    /**
     * Per-instance data for the name-specific strategy. It holds the fields used by its inlined
     * helpers, the remembered name and the name-bound lookup node. DenyReplace keeps it from being
     * swapped by node replacement.
     */
    @GeneratedBy(PyObjectGetMethod.class)
    @DenyReplace
    private static final class GetFixedAttrData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Node references backing the inlined GetClassNode, descriptor GetClassNode and raise
         * node. They are accessed through the ReferenceField handles.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getFixedAttr_getClass__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getFixedAttr_getDescrClass__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getFixedAttr_raiseNode__field1_;
        /**
         * Bits 0 to 16 receiver class helper, 17 raise node, 18 to 22 the five branch profiles.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int getFixedAttr_state_0_;
        /**
         * Bits 0 to 16 for the descriptor class helper.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int getFixedAttr_state_1_;
        /**
         * Compared by reference identity in the guards, never by content.
         */
        @CompilerDirectives.CompilationFinal TruffleString cachedName_;
        /**
         * Lookup node created for cachedName_ only.
         */
        @Node.Child LookupAttributeInMRONode lookupNode_;

        /**
         * Fields start at zero and null, which the inlined helpers treat as their uninitialized
         * state.
         */
        GetFixedAttrData() {
        }

        /**
         * Data nodes report no cost of their own, so getCost on the owner reflects the strategy
         * bits alone.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Gives the static updaters in the outer class access to this class's private fields.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * Per-instance data for the name-agnostic strategy. The same object is first published as a
     * placeholder and then replaced by an initialized copy.
     */
    @GeneratedBy(PyObjectGetMethod.class)
    @DenyReplace
    private static final class GetDynamicAttrData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Reference fields for the receiver class helper, descriptor class helper and raise node.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getDynamicAttr_getClass__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getDynamicAttr_getDescrClass__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getDynamicAttr_raiseNode__field1_;
        /**
         * Bit 0 published, bit 1 initialized, bits 2 to 18 receiver class helper, bit 19 raise
         * node.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int getDynamicAttr_state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int getDynamicAttr_state_1_;
        /**
         * Lookup node that takes the name per call, so it is shared by every name.
         */
        @Node.Child LookupAttributeInMRONode.Dynamic lookupNode_;

        GetDynamicAttrData() {
        }

        /**
         * Copies the state bits and every field reference, so the copy shares the same helper node
         * objects and keeps the helpers' state recorded so far.
         */
        GetDynamicAttrData(GetDynamicAttrData copy) {
            this.getDynamicAttr_state_0_ = copy.getDynamicAttr_state_0_;
            this.getDynamicAttr_state_1_ = copy.getDynamicAttr_state_1_;
            this.getDynamicAttr_getClass__field1_ = copy.getDynamicAttr_getClass__field1_;
            this.lookupNode_ = copy.lookupNode_;
            this.getDynamicAttr_getDescrClass__field1_ = copy.getDynamicAttr_getDescrClass__field1_;
            this.getDynamicAttr_raiseNode__field1_ = copy.getDynamicAttr_raiseNode__field1_;
        }

        /**
         * No separate cost for data nodes.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Access to private fields for the static updaters.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }

    /**
     * Per-instance data for the foreign strategy whose interop library is cached for one kind of
     * receiver.
     */
    @GeneratedBy(PyObjectGetMethod.class)
    @DenyReplace
    private static final class GetForeignMethod0Data extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Reference fields of the inlined PyObjectGetAttr.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getForeignMethod0_getAttr__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getForeignMethod0_getAttr__field2_;
        /**
         * Bits 0 to 7 foreign check, bits 8 to 9 PyObjectGetAttr. This class has no flag bits
         * because it is published only when complete.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int getForeignMethod0_state_0_;
        /**
         * Converter from TruffleString to a Java String, created when the strategy is set up.
         */
        @Node.Child TruffleString.ToJavaStringNode toJavaString_;
        /**
         * Library created for the receiver that first set up this strategy. Its accepts decides
         * reuse.
         */
        @Node.Child InteropLibrary lib_;

        GetForeignMethod0Data() {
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
     * Per-instance data for the foreign strategy that uses the uncached interop library, so it has
     * no library field.
     */
    @GeneratedBy(PyObjectGetMethod.class)
    @DenyReplace
    private static final class GetForeignMethod1Data extends Node implements DSLSupport.SpecializationDataNode {

        @Node.Child @InlineSupport.UnsafeAccessedField private Node getForeignMethod1_getAttr__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getForeignMethod1_getAttr__field2_;
        /**
         * Bit 0 published, bit 1 initialized, bits 2 to 9 foreign check, bits 10 to 11
         * PyObjectGetAttr.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int getForeignMethod1_state_0_;
        /**
         * Set only on the initialized copy, so a placeholder has none.
         */
        @Node.Child TruffleString.ToJavaStringNode toJavaString_;

        GetForeignMethod1Data() {
        }

        /**
         * Copies the state bits and references so the placeholder's recorded helper state carries
         * over to the copy that will replace it.
         */
        GetForeignMethod1Data(GetForeignMethod1Data copy) {
            this.getForeignMethod1_state_0_ = copy.getForeignMethod1_state_0_;
            this.toJavaString_ = copy.toJavaString_;
            this.getForeignMethod1_getAttr__field1_ = copy.getForeignMethod1_getAttr__field1_;
            this.getForeignMethod1_getAttr__field2_ = copy.getForeignMethod1_getAttr__field2_;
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
     * Data for the generic strategy: the inlined PyObjectGetAttr fields only.
     */
    @GeneratedBy(PyObjectGetMethod.class)
    @DenyReplace
    private static final class FallbackData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Reference fields of the inlined PyObjectGetAttr.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_getAttr__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_getAttr__field2_;
        /**
         * Bits 0 to 1 for the inlined PyObjectGetAttr.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int fallback_state_0_;

        FallbackData() {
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
     * Form returned by inline(). It holds no per-site state of its own, and every read or write
     * goes through handles into the host node passed as `node`. The logic mirrors the node form
     * step for step.
     */
    @GeneratedBy(PyObjectGetMethod.class)
    @DenyReplace
    private static final class Inlined extends PyObjectGetMethod {

        /**
         * Handles to the host's slots for the five data nodes.
         */
        private final InlineSupport.ReferenceField<GetFixedAttrData> getFixedAttr_cache;
        private final InlineSupport.ReferenceField<GetDynamicAttrData> getDynamicAttr_cache;
        private final InlineSupport.ReferenceField<GetForeignMethod0Data> getForeignMethod0_cache;
        private final InlineSupport.ReferenceField<GetForeignMethod1Data> getForeignMethod1_cache;
        private final InlineSupport.ReferenceField<FallbackData> fallback_cache;
        /**
         * Handles to the host's slots for the four shared helpers.
         */
        private final InlineSupport.ReferenceField<LookupCallableSlotInMRONode> lookupGet;
        private final InlineSupport.ReferenceField<LookupCallableSlotInMRONode> lookupSet;
        private final InlineSupport.ReferenceField<CallTernaryMethodNode> callGet;
        private final InlineSupport.ReferenceField<ReadAttributeFromObjectNode> readAttr;
        /**
         * View of the host's 5-bit state, with the same bit layout as state_0_ in the node form.
         */
        private final InlineSupport.StateField state_0_;
        /**
         * Inlined helpers. They point into the data node fields, not the host, so their layout
         * matches the static constants of the outer class.
         */
        private final GetClassNode getFixedAttr_getClass_;
        private final GetClassNode getFixedAttr_getDescrClass_;
        private final PRaiseNode.Lazy getFixedAttr_raiseNode_;
        private final GetClassNode getDynamicAttr_getClass_;
        private final GetClassNode getDynamicAttr_getDescrClass_;
        private final PRaiseNode.Lazy getDynamicAttr_raiseNode_;
        private final IsForeignObjectNode getForeignMethod0_isForeignObjectNode_;
        private final PyObjectGetAttr getForeignMethod0_getAttr_;
        private final IsForeignObjectNode getForeignMethod1_isForeignObjectNode_;
        private final PyObjectGetAttr getForeignMethod1_getAttr_;
        private final PyObjectGetAttr fallback_getAttr_;
        private final InlinedBranchProfile getFixedAttr_hasDescr_;
        private final InlinedBranchProfile getFixedAttr_returnDataDescr_;
        private final InlinedBranchProfile getFixedAttr_returnAttr_;
        private final InlinedBranchProfile getFixedAttr_returnUnboundMethod_;
        private final InlinedBranchProfile getFixedAttr_returnBoundDescr_;

        /**
         * Binds each handle to the host's fields by index, in the order the RequiredFields of
         * inline() declare them.
         */
        private Inlined(InlineSupport.InlineTarget target) {
            super();
            // Checks that the target was declared for this node type.
            assert target.getTargetClass().isAssignableFrom(PyObjectGetMethod.class);
            // References 5 to 9 are the data node slots, in strategy order.
            this.getFixedAttr_cache = target.getReference(5, GetFixedAttrData.class);
            this.getDynamicAttr_cache = target.getReference(6, GetDynamicAttrData.class);
            this.getForeignMethod0_cache = target.getReference(7, GetForeignMethod0Data.class);
            this.getForeignMethod1_cache = target.getReference(8, GetForeignMethod1Data.class);
            this.fallback_cache = target.getReference(9, FallbackData.class);
            // References 1 to 4 are the shared helpers. Reference 0 is the state field read below.
            this.lookupGet = target.getReference(1, LookupCallableSlotInMRONode.class);
            this.lookupSet = target.getReference(2, LookupCallableSlotInMRONode.class);
            this.callGet = target.getReference(3, CallTernaryMethodNode.class);
            this.readAttr = target.getReference(4, ReadAttributeFromObjectNode.class);
            // Five bits, one per strategy.
            this.state_0_ = target.getState(0, 5);
            // Built the same way as the outer constants, since the bit ranges live in the data
            // nodes and not in the host.
            this.getFixedAttr_getClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(GetFixedAttrData.lookup_(), "getFixedAttr_getClass__field1_", Node.class)));
            this.getFixedAttr_getDescrClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(GetFixedAttrData.lookup_(), "getFixedAttr_getDescrClass__field1_", Node.class)));
            this.getFixedAttr_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(17, 1), InlineSupport.ReferenceField.create(GetFixedAttrData.lookup_(), "getFixedAttr_raiseNode__field1_", Node.class)));
            this.getFixedAttr_hasDescr_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(18, 1)));
            this.getFixedAttr_returnDataDescr_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(19, 1)));
            this.getFixedAttr_returnAttr_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(20, 1)));
            this.getFixedAttr_returnUnboundMethod_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(21, 1)));
            this.getFixedAttr_returnBoundDescr_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, GET_FIXED_ATTR__PY_OBJECT_GET_METHOD_GET_FIXED_ATTR_STATE_0_UPDATER.subUpdater(22, 1)));
            // Dynamic helpers start at bit 2, past the two flag bits.
            this.getDynamicAttr_getClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_METHOD_GET_DYNAMIC_ATTR_STATE_0_UPDATER.subUpdater(2, 17), InlineSupport.ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_getClass__field1_", Node.class)));
            this.getDynamicAttr_getDescrClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_METHOD_GET_DYNAMIC_ATTR_STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_getDescrClass__field1_", Node.class)));
            this.getDynamicAttr_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, GET_DYNAMIC_ATTR__PY_OBJECT_GET_METHOD_GET_DYNAMIC_ATTR_STATE_0_UPDATER.subUpdater(19, 1), InlineSupport.ReferenceField.create(GetDynamicAttrData.lookup_(), "getDynamicAttr_raiseNode__field1_", Node.class)));
            // Foreign helpers: bits 0 to 7 and 8 to 9 for the cached-library strategy, and 2 to 9
            // and 10 to 11 for the uncached one.
            this.getForeignMethod0_isForeignObjectNode_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, GET_FOREIGN_METHOD0__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD0_STATE_0_UPDATER.subUpdater(0, 8)));
            this.getForeignMethod0_getAttr_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, GET_FOREIGN_METHOD0__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD0_STATE_0_UPDATER.subUpdater(8, 2), InlineSupport.ReferenceField.create(GetForeignMethod0Data.lookup_(), "getForeignMethod0_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(GetForeignMethod0Data.lookup_(), "getForeignMethod0_getAttr__field2_", Node.class)));
            this.getForeignMethod1_isForeignObjectNode_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, GET_FOREIGN_METHOD1__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD1_STATE_0_UPDATER.subUpdater(2, 8)));
            this.getForeignMethod1_getAttr_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, GET_FOREIGN_METHOD1__PY_OBJECT_GET_METHOD_GET_FOREIGN_METHOD1_STATE_0_UPDATER.subUpdater(10, 2), InlineSupport.ReferenceField.create(GetForeignMethod1Data.lookup_(), "getForeignMethod1_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(GetForeignMethod1Data.lookup_(), "getForeignMethod1_getAttr__field2_", Node.class)));
            this.fallback_getAttr_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, FALLBACK__PY_OBJECT_GET_METHOD_FALLBACK_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_getAttr__field2_", Node.class)));
        }

        /**
         * Same guard as the node form, reading the data nodes from the host's slots.
         */
        private boolean fallbackGuard_(int state_0, Node node, Object receiver, TruffleString name) {
            {
                // The placeholder with bit 0 is enough, because only its inlined GetClassNode is
                // needed.
                GetDynamicAttrData s1_ = getDynamicAttr_cache.get(node);
                if (s1_ != null) {
                    if ((s1_.getDynamicAttr_state_0_ & 0b1) != 0) {
                        if (!(isObjectGetAttribute(getDynamicAttr_getClass_.execute(s1_, receiver)))) {
                            {
                                // The placeholder with bit 0 is enough here too, because only the
                                // foreign check is needed.
                                GetForeignMethod1Data s3_ = getForeignMethod1_cache.get(node);
                                if (s3_ != null) {
                                    if ((s3_.getForeignMethod1_state_0_ & 0b1) != 0) {
                                        if (!(getForeignMethod1_isForeignObjectNode_.execute(s3_, receiver))) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Same ordered checks as the node form. All state comes from the host `node`.
         */
        @Override
        public Object execute(Frame frame, Node node, Object receiver, TruffleString name) {
            // State read once from the host, so every test sees one snapshot.
            int state_0 = this.state_0_.get(node);
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-active getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile) */) {
                    GetFixedAttrData s0_ = this.getFixedAttr_cache.get(node);
                    if (s0_ != null) {
                        LookupCallableSlotInMRONode lookupGet__ = this.lookupGet.get(node);
                        if (lookupGet__ != null) {
                            LookupCallableSlotInMRONode lookupSet__ = this.lookupSet.get(node);
                            if (lookupSet__ != null) {
                                CallTernaryMethodNode callGet__ = this.callGet.get(node);
                                if (callGet__ != null) {
                                    ReadAttributeFromObjectNode readAttr__ = this.readAttr.get(node);
                                    if (readAttr__ != null) {
                                        {
                                            Object lazyClass__ = getFixedAttr_getClass_.execute(s0_, receiver);
                                            if (isObjectGetAttribute(lazyClass__) && (name == s0_.cachedName_)) {
                                                return getFixedAttr((VirtualFrame) frame, s0_, receiver, name, getFixedAttr_getClass_, lazyClass__, s0_.cachedName_, s0_.lookupNode_, getFixedAttr_getDescrClass_, lookupGet__, lookupSet__, callGet__, readAttr__, getFixedAttr_raiseNode_, getFixedAttr_hasDescr_, getFixedAttr_returnDataDescr_, getFixedAttr_returnAttr_, getFixedAttr_returnUnboundMethod_, getFixedAttr_returnBoundDescr_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy) */) {
                    GetDynamicAttrData s1_ = this.getDynamicAttr_cache.get(node);
                    if (s1_ != null) {
                        if ((s1_.getDynamicAttr_state_0_ & 0b10) != 0) {
                            LookupCallableSlotInMRONode lookupGet__ = this.lookupGet.get(node);
                            if (lookupGet__ != null) {
                                LookupCallableSlotInMRONode lookupSet__ = this.lookupSet.get(node);
                                if (lookupSet__ != null) {
                                    CallTernaryMethodNode callGet__ = this.callGet.get(node);
                                    if (callGet__ != null) {
                                        ReadAttributeFromObjectNode readAttr__ = this.readAttr.get(node);
                                        if (readAttr__ != null) {
                                            {
                                                Object lazyClass__ = getDynamicAttr_getClass_.execute(s1_, receiver);
                                                if (isObjectGetAttribute(lazyClass__)) {
                                                    return getDynamicAttr(frame, s1_, receiver, name, getDynamicAttr_getClass_, lazyClass__, s1_.lookupNode_, getDynamicAttr_getDescrClass_, lookupGet__, lookupSet__, callGet__, readAttr__, getDynamicAttr_raiseNode_);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */) {
                    GetForeignMethod0Data s2_ = this.getForeignMethod0_cache.get(node);
                    if (s2_ != null) {
                        if (s2_.lib_.accepts(receiver)) {
                            if (getForeignMethod0_isForeignObjectNode_.execute(s2_, receiver)) {
                                return getForeignMethod((VirtualFrame) frame, s2_, receiver, name, getForeignMethod0_isForeignObjectNode_, s2_.toJavaString_, s2_.lib_, getForeignMethod0_getAttr_);
                            }
                        }
                    }
                }
                if ((state_0 & 0b1000) != 0 /* is-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */) {
                    GetForeignMethod1Data s3_ = this.getForeignMethod1_cache.get(node);
                    if (s3_ != null) {
                        if ((s3_.getForeignMethod1_state_0_ & 0b10) != 0) {
                            if (getForeignMethod1_isForeignObjectNode_.execute(s3_, receiver)) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                // The host is the encapsulating node here, because this shared
                                // object is not part of the tree.
                                Node prev_ = encapsulating_.set(node);
                                try {
                                    InteropLibrary lib__ = INTEROP_LIBRARY_.getUncached();
                                    return getForeignMethod((VirtualFrame) frame, s3_, receiver, name, getForeignMethod1_isForeignObjectNode_, s3_.toJavaString_, lib__, getForeignMethod1_getAttr_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b10000) != 0 /* is-active getGenericAttr(Frame, Node, Object, TruffleString, PyObjectGetAttr) */) {
                    FallbackData s4_ = this.fallback_cache.get(node);
                    if (s4_ != null) {
                        if (fallbackGuard_(state_0, node, receiver, name)) {
                            return getGenericAttr(frame, s4_, receiver, name, fallback_getAttr_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, node, receiver, name);
        }

        /**
         * Same specialization steps as the node form. Data nodes are adopted by the host, and the
         * slots are updated through the handles.
         */
        private Object executeAndSpecialize(Frame frame, Node node, Object receiver, TruffleString name) {
            // Same snapshot as in execute, read again after the invalidation.
            int state_0 = this.state_0_.get(node);
            Object lazyClass__ = null;
            if ((state_0 & 0b10) == 0 /* is-not-active getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy) */) {
                while (true) {
                    int count0_ = 0;
                    // getVolatile through the handle gives the same visibility as in the node
                    // form.
                    GetFixedAttrData s0_ = this.getFixedAttr_cache.getVolatile(node);
                    GetFixedAttrData s0_original = s0_;
                    if (s0_ != null) {
                        LookupCallableSlotInMRONode lookupGet__ = this.lookupGet.get(node);
                        LookupCallableSlotInMRONode lookupSet__;
                        CallTernaryMethodNode callGet__;
                        ReadAttributeFromObjectNode readAttr__;
                        if (lookupGet__ == null || (lookupSet__ = this.lookupSet.get(node)) == null || (callGet__ = this.callGet.get(node)) == null || (readAttr__ = this.readAttr.get(node)) == null || !isObjectGetAttribute(lazyClass__ = getFixedAttr_getClass_.execute(s0_, receiver)) || name != s0_.cachedName_) {
                            count0_++;
                            s0_ = null;
                        }
                    }
                    if (s0_ == null) {
                        if (count0_ < (1)) {
                            // Adopted by the host rather than by this shared object.
                            s0_ = node.insert(new GetFixedAttrData());
                            lazyClass__ = getFixedAttr_getClass_.execute(s0_, receiver);
                            if (isObjectGetAttribute(lazyClass__)) {
                                s0_.cachedName_ = name;
                                s0_.lookupNode_ = s0_.insert((LookupAttributeInMRONode.create(name)));
                                Objects.requireNonNull(s0_.lookupNode_, "Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' cache 'lookupNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                LookupCallableSlotInMRONode lookupGet__ = this.lookupGet.get(node);
                                if (lookupGet__ == null) {
                                    lookupGet__ = s0_.insert((LookupCallableSlotInMRONode.create(SpecialMethodSlot.Get)));
                                    if (lookupGet__ == null) {
                                        throw new IllegalStateException("Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' contains a shared cache with name 'lookupGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.lookupGet.get(node) == null) {
                                    this.lookupGet.set(node, lookupGet__);
                                }
                                LookupCallableSlotInMRONode lookupSet__ = this.lookupSet.get(node);
                                if (lookupSet__ == null) {
                                    lookupSet__ = s0_.insert((LookupCallableSlotInMRONode.create(SpecialMethodSlot.Set)));
                                    if (lookupSet__ == null) {
                                        throw new IllegalStateException("Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' contains a shared cache with name 'lookupSet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.lookupSet.get(node) == null) {
                                    this.lookupSet.set(node, lookupSet__);
                                }
                                CallTernaryMethodNode callGet__ = this.callGet.get(node);
                                if (callGet__ == null) {
                                    callGet__ = s0_.insert((CallTernaryMethodNode.create()));
                                    if (callGet__ == null) {
                                        throw new IllegalStateException("Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' contains a shared cache with name 'callGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.callGet.get(node) == null) {
                                    this.callGet.set(node, callGet__);
                                }
                                ReadAttributeFromObjectNode readAttr__ = this.readAttr.get(node);
                                if (readAttr__ == null) {
                                    readAttr__ = s0_.insert((ReadAttributeFromObjectNode.create()));
                                    if (readAttr__ == null) {
                                        throw new IllegalStateException("Specialization 'getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile)' contains a shared cache with name 'readAttr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.readAttr.get(node) == null) {
                                    this.readAttr.set(node, readAttr__);
                                }
                                // compareAndSet on the host's field, which settles races between
                                // threads as in the node form.
                                if (!this.getFixedAttr_cache.compareAndSet(node, s0_original, s0_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1 /* add-active getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile) */;
                                this.state_0_.set(node, state_0);
                            } else {
                                s0_ = null;
                            }
                        }
                    }
                    if (s0_ != null) {
                        return getFixedAttr((VirtualFrame) frame, s0_, receiver, name, getFixedAttr_getClass_, lazyClass__, s0_.cachedName_, s0_.lookupNode_, getFixedAttr_getDescrClass_, this.lookupGet.get(node), this.lookupSet.get(node), this.callGet.get(node), this.readAttr.get(node), getFixedAttr_raiseNode_, getFixedAttr_hasDescr_, getFixedAttr_returnDataDescr_, getFixedAttr_returnAttr_, getFixedAttr_returnUnboundMethod_, getFixedAttr_returnBoundDescr_);
                    }
                    break;
                }
            }
            Object lazyClass__1 = null;
            GetDynamicAttrData s1_;
            while (true) {
                int count1_ = 0;
                s1_ = this.getDynamicAttr_cache.getVolatile(node);
                GetDynamicAttrData s1_original = s1_;
                LookupCallableSlotInMRONode lookupGet__1;
                LookupCallableSlotInMRONode lookupSet__1;
                CallTernaryMethodNode callGet__1;
                ReadAttributeFromObjectNode readAttr__1;
                // bit 0 of the data state marks a published data node, bit 1 a fully initialized specialization
                if (s1_ != null) {
                    if ((s1_.getDynamicAttr_state_0_ & 0b10) == 0 || (lookupGet__1 = this.lookupGet.get(node)) == null || (lookupSet__1 = this.lookupSet.get(node)) == null || (callGet__1 = this.callGet.get(node)) == null || (readAttr__1 = this.readAttr.get(node)) == null || !isObjectGetAttribute(lazyClass__1 = getDynamicAttr_getClass_.execute(s1_, receiver))) {
                        if ((s1_.getDynamicAttr_state_0_ & 0b10) != 0) {
                            count1_++;
                        }
                        s1_ = null;
                    }
                }
                if (s1_ != null || count1_ >= (1)) {
                    break;
                }
                // Fresh dynamic data node adopted by the host, then published at once as a
                // placeholder.
                s1_ = node.insert(new GetDynamicAttrData());
                lazyClass__1 = getDynamicAttr_getClass_.execute(s1_, receiver);
                if ((s1_.getDynamicAttr_state_0_ & 0b1) == 0) {
                    s1_.getDynamicAttr_state_0_ |= 0b1;
                    // Placeholder publication into the host's slot.
                    if (!this.getDynamicAttr_cache.compareAndSet(node, s1_original, s1_)) {
                        continue;
                    }
                    s1_original = s1_;
                    // The initialized copy is also adopted by the host.
                    s1_ = node.insert(new GetDynamicAttrData(s1_));
                }
                if (!isObjectGetAttribute(lazyClass__1)) {
                    s1_ = null;
                    break;
                }
                s1_.lookupNode_ = s1_.insert((LookupAttributeInMRONode.Dynamic.create()));
                Objects.requireNonNull(s1_.lookupNode_, "Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' cache 'lookupNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                lookupGet__1 = this.lookupGet.get(node);
                if (lookupGet__1 == null) {
                    lookupGet__1 = s1_.insert((LookupCallableSlotInMRONode.create(SpecialMethodSlot.Get)));
                    if (lookupGet__1 == null) {
                        throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' contains a shared cache with name 'lookupGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.lookupGet.get(node) == null) {
                    this.lookupGet.set(node, lookupGet__1);
                }
                lookupSet__1 = this.lookupSet.get(node);
                if (lookupSet__1 == null) {
                    lookupSet__1 = s1_.insert((LookupCallableSlotInMRONode.create(SpecialMethodSlot.Set)));
                    if (lookupSet__1 == null) {
                        throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' contains a shared cache with name 'lookupSet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.lookupSet.get(node) == null) {
                    this.lookupSet.set(node, lookupSet__1);
                }
                callGet__1 = this.callGet.get(node);
                if (callGet__1 == null) {
                    callGet__1 = s1_.insert((CallTernaryMethodNode.create()));
                    if (callGet__1 == null) {
                        throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' contains a shared cache with name 'callGet' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.callGet.get(node) == null) {
                    this.callGet.set(node, callGet__1);
                }
                readAttr__1 = this.readAttr.get(node);
                if (readAttr__1 == null) {
                    readAttr__1 = s1_.insert((ReadAttributeFromObjectNode.create()));
                    if (readAttr__1 == null) {
                        throw new IllegalStateException("Specialization 'getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy)' contains a shared cache with name 'readAttr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.readAttr.get(node) == null) {
                    this.readAttr.set(node, readAttr__1);
                }
                s1_.getDynamicAttr_state_0_ = s1_.getDynamicAttr_state_0_ | 0b10;
                if (!this.getDynamicAttr_cache.compareAndSet(node, s1_original, s1_)) {
                    continue;
                }
                // Drops the name-specific strategy in the host once the name-agnostic one is
                // published.
                this.getFixedAttr_cache.set(node, null);
                state_0 = state_0 & 0xfffffffe /* remove-active getFixedAttr(VirtualFrame, Node, Object, TruffleString, GetClassNode, Object, TruffleString, LookupAttributeInMRONode, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile) */;
                state_0 = state_0 | 0b10 /* add-active getDynamicAttr(Frame, Node, Object, TruffleString, GetClassNode, Object, Dynamic, GetClassNode, LookupCallableSlotInMRONode, LookupCallableSlotInMRONode, CallTernaryMethodNode, ReadAttributeFromObjectNode, Lazy) */;
                this.state_0_.set(node, state_0);
                break;
            }
            if (s1_ != null) {
                return getDynamicAttr(frame, s1_, receiver, name, getDynamicAttr_getClass_, lazyClass__1, s1_.lookupNode_, getDynamicAttr_getDescrClass_, this.lookupGet.get(node), this.lookupSet.get(node), this.callGet.get(node), this.readAttr.get(node), getDynamicAttr_raiseNode_);
            }
            if ((state_0 & 0b1000) == 0 /* is-not-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */) {
                while (true) {
                    int count2_ = 0;
                    GetForeignMethod0Data s2_ = this.getForeignMethod0_cache.getVolatile(node);
                    GetForeignMethod0Data s2_original = s2_;
                    if (s2_ != null) {
                        if (!s2_.lib_.accepts(receiver) || !getForeignMethod0_isForeignObjectNode_.execute(s2_, receiver)) {
                            count2_++;
                            s2_ = null;
                        }
                    }
                    if (s2_ == null) {
                        if (count2_ < (1)) {
                            // Fresh cached-library data node adopted by the host.
                            s2_ = node.insert(new GetForeignMethod0Data());
                            if (getForeignMethod0_isForeignObjectNode_.execute(s2_, receiver)) {
                                s2_.toJavaString_ = s2_.insert((TruffleString.ToJavaStringNode.create()));
                                Objects.requireNonNull(s2_.toJavaString_, "Specialization 'getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr)' cache 'toJavaString' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s2_.lib_ = s2_.insert((INTEROP_LIBRARY_.create(receiver)));
                                Objects.requireNonNull(s2_.lib_, "Specialization 'getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                if (!this.getForeignMethod0_cache.compareAndSet(node, s2_original, s2_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b100 /* add-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */;
                                this.state_0_.set(node, state_0);
                            } else {
                                s2_ = null;
                            }
                        }
                    }
                    if (s2_ != null) {
                        return getForeignMethod((VirtualFrame) frame, s2_, receiver, name, getForeignMethod0_isForeignObjectNode_, s2_.toJavaString_, s2_.lib_, getForeignMethod0_getAttr_);
                    }
                    break;
                }
            }
            {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = null;
                prev_ = encapsulating_.set(node);
                try {
                    while (true) {
                        int count3_ = 0;
                        InteropLibrary lib__ = null;
                        GetForeignMethod1Data s3_ = this.getForeignMethod1_cache.getVolatile(node);
                        GetForeignMethod1Data s3_original = s3_;
                        if (s3_ != null) {
                            if ((s3_.getForeignMethod1_state_0_ & 0b10) != 0 && getForeignMethod1_isForeignObjectNode_.execute(s3_, receiver)) {
                                lib__ = INTEROP_LIBRARY_.getUncached();
                            } else {
                                if ((s3_.getForeignMethod1_state_0_ & 0b10) != 0) {
                                    count3_++;
                                }
                                s3_ = null;
                            }
                        }
                        if (s3_ == null) {
                            if (count3_ < (1)) {
                                s3_ = node.insert(new GetForeignMethod1Data());
                                if ((s3_.getForeignMethod1_state_0_ & 0b1) == 0) {
                                    s3_.getForeignMethod1_state_0_ |= 0b1;
                                    if (!this.getForeignMethod1_cache.compareAndSet(node, s3_original, s3_)) {
                                        continue;
                                    }
                                    s3_original = s3_;
                                    s3_ = node.insert(new GetForeignMethod1Data(s3_));
                                }
                                if (getForeignMethod1_isForeignObjectNode_.execute(s3_, receiver)) {
                                    s3_.toJavaString_ = s3_.insert((TruffleString.ToJavaStringNode.create()));
                                    Objects.requireNonNull(s3_.toJavaString_, "Specialization 'getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr)' cache 'toJavaString' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    lib__ = INTEROP_LIBRARY_.getUncached();
                                    s3_.getForeignMethod1_state_0_ = s3_.getForeignMethod1_state_0_ | 0b10;
                                    if (!this.getForeignMethod1_cache.compareAndSet(node, s3_original, s3_)) {
                                        continue;
                                    }
                                    // Drops the cached-library foreign strategy in the host once
                                    // the uncached-library one is published.
                                    this.getForeignMethod0_cache.set(node, null);
                                    state_0 = state_0 & 0xfffffffb /* remove-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */;
                                    state_0 = state_0 | 0b1000 /* add-active getForeignMethod(VirtualFrame, Node, Object, TruffleString, IsForeignObjectNode, ToJavaStringNode, InteropLibrary, PyObjectGetAttr) */;
                                    this.state_0_.set(node, state_0);
                                } else {
                                    s3_ = null;
                                }
                            }
                        }
                        if (s3_ != null) {
                            return getForeignMethod((VirtualFrame) frame, s3_, receiver, name, getForeignMethod1_isForeignObjectNode_, s3_.toJavaString_, lib__, getForeignMethod1_getAttr_);
                        }
                        break;
                    }
                } finally {
                    encapsulating_.set(prev_);
                }
            }
            {
                // A new generic data node is adopted by the host on every fall-through.
                FallbackData s4_ = node.insert(new FallbackData());
                // Orders the data node's field writes before the host's slot is set.
                VarHandle.storeStoreFence();
                this.fallback_cache.set(node, s4_);
                state_0 = state_0 | 0b10000 /* add-active getGenericAttr(Frame, Node, Object, TruffleString, PyObjectGetAttr) */;
                this.state_0_.set(node, state_0);
                return getGenericAttr(frame, s4_, receiver, name, fallback_getAttr_);
            }
        }

        /**
         * Never adopted into a tree, because one instance serves many hosts.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }

    /**
     * Stateless form. It decides on every call in fixed order between three strategies, using
     * uncached helper nodes and the node passed by the caller. The name-specific and
     * cached-library strategies are never used here.
     */
    @GeneratedBy(PyObjectGetMethod.class)
    @DenyReplace
    private static final class Uncached extends PyObjectGetMethod {

        /**
         * No caches: each call repeats the class test and, when needed, the foreign test.
         */
        @Override
        public Object execute(Frame frame, Node node, Object receiver, TruffleString name) {
            // Leaves compiled code and invalidates it before doing anything, so this path runs in
            // the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Same class test as the name-agnostic strategy. The class is computed again below to
            // pass as lazyClass.
            if (PyObjectGetMethod.isObjectGetAttribute(GetClassNode.getUncached().execute(node, receiver))) {
                // Name-agnostic strategy with uncached helpers in place of the shared children.
                return PyObjectGetMethod.getDynamicAttr(frame, node, receiver, name, GetClassNode.getUncached(), GetClassNode.getUncached().execute(node, receiver), LookupAttributeInMRONode.Dynamic.getUncached(), GetClassNode.getUncached(), LookupCallableSlotInMRONode.getUncached(SpecialMethodSlot.Get), LookupCallableSlotInMRONode.getUncached(SpecialMethodSlot.Set), CallTernaryMethodNode.getUncached(), ReadAttributeFromObjectNode.getUncached(), PRaiseNode.Lazy.getUncached());
            } else {
                // Same foreign test as the foreign strategies.
                if (IsForeignObjectNodeGen.getUncached().execute(node, receiver)) {
                    // The library is fetched uncached for this specific receiver, and the frame is
                    // cast to VirtualFrame as the cached forms do.
                    return PyObjectGetMethod.getForeignMethod((VirtualFrame) frame, node, receiver, name, IsForeignObjectNodeGen.getUncached(), TruffleString.ToJavaStringNode.getUncached(), INTEROP_LIBRARY_.getUncached(receiver), PyObjectGetAttr.getUncached());
                } else {
                    // Everything else takes the generic path.
                    return PyObjectGetMethod.getGenericAttr(frame, node, receiver, name, PyObjectGetAttr.getUncached());
                }
            }
        }

        /**
         * Reported as MEGAMORPHIC, since this form accepts every receiver without specializing.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * The singleton is shared, so it must never be adopted as a child.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
