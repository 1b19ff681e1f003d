/*
 * Holds the specialized and uncached node implementations for the CApiTransitions nodes, which
 * move values between Python objects and their native representation. Each node keeps an int state
 * word. Its low bits record which specializations are active, and its higher bits often hold
 * inlined condition and class profiles. The fast execute path dispatches on those bits; otherwise
 * it falls back to executeAndSpecialize, which activates a case, stores any cached child nodes and
 * runs the case. The three nodes that take arbitrary non-wrapper values keep a chain of up to
 * three per-receiver InteropLibrary entries, then switch to an uncached library. FirstToNativeNode
 * and ResolveHandleNode exist only as inlined or uncached forms whose state lives in fields of a
 * host node.
 */
package com.oracle.graal.python.builtins.objects.cext.capi.transitions;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CApiGuards;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativePointer;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.DescriptorDeleteMarker;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.profiles.InlinedExactClassProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Container for one nested implementation class per CApiTransitions node. It is never
 * instantiated; the only thing its nested classes share is the interop library factory below.
 */
@GeneratedBy(CApiTransitions.class)
public final class CApiTransitionsFactory {

    /**
     * Resolved once and shared by every nested class. It builds receiver-specific cached libraries
     * through create and createDispatched, and it supplies uncached libraries through getUncached
     * on the generic paths.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Maps a value to a PythonNativeWrapper. In state_0_, flag 0b1 is the cached per-receiver
     * doNonWrapper case, 0b10 is the uncached doNonWrapper case that replaces it, and 0b100 is
     * doWrapper for values that already are wrappers. Bits 3 to 12 hold the five profiles used by
     * the uncached non-wrapper case.
     */
    @GeneratedBy(CApiTransitions.ToPythonWrapperNode.class)
    public static final class ToPythonWrapperNodeGen extends CApiTransitions.ToPythonWrapperNode {

        /**
         * Updater for the private state word inside each NonWrapper0Data. Each cached receiver
         * entry therefore owns its profile bits and does not share them with the node or with
         * other entries.
         */
        private static final InlineSupport.StateField NON_WRAPPER0_STATE_UPDATER = InlineSupport.StateField.create(NonWrapper0Data.lookup(), "nonWrapper0_state_0_");
        /**
         * Updater for state_0_ on this node. The bits above the three specialization flags carry
         * the profiles of the uncached non-wrapper case.
         */
        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Cached-entry profiles take two bits each of the entry's state: is-null at 0-1, is-long
         * at 2-3 and is-native at 4-5. The exact-class profile sits at 6-7 and has a reference
         * field, and is-handle-space sits at 8-9, so one entry uses ten bits.
         */
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_NULL_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(0, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_LONG_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(2, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(4, 2)));
        /**
         * An exact-class profile needs a reference field to remember the single class it has seen,
         * besides its two state bits. For cached entries that field lives in NonWrapper0Data and
         * is reached through its own lookup.
         */
        private static final InlinedExactClassProfile INLINED_NON_WRAPPER0_NATIVE_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(6, 2), InlineSupport.ReferenceField.create(NonWrapper0Data.lookup(), "nonWrapper0_nativeWrapperProfile__field1_", Class.class)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(8, 2)));
        /**
         * Uncached-case profiles start at bit 3 because bits 0 to 2 of state_0_ are the
         * specialization flags. They run two bits apart, so is-null is 3-4, is-long 5-6, is-native
         * 7-8, the class profile 9-10 and is-handle-space 11-12.
         */
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_NULL_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(3, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_LONG_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(5, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(7, 2)));
        /**
         * For the uncached case the class seen by the exact-class profile is stored on this node,
         * in nonWrapper1_nativeWrapperProfile__field1_.
         */
        private static final InlinedExactClassProfile INLINED_NON_WRAPPER1_NATIVE_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, STATE_UPDATER.subUpdater(9, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nonWrapper1_nativeWrapperProfile__field1_", Class.class)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(11, 2)));

        /**
         * Gives atomic volatile reads and compare-and-set on nonWrapper0_cache. Concurrent
         * specializations can then prepend entries to the chain without overwriting each other's
         * entries.
         */
        static final InlineSupport.ReferenceField<NonWrapper0Data> NON_WRAPPER0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nonWrapper0_cache", NonWrapper0Data.class);

        /**
         * Specialization flags plus inlined profile bits. Compiled code treats the field as a
         * constant, so every change to it is made only after transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Head of the chain of cached receiver entries, newest first. It is set to null when the
         * node switches to the uncached variant.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private NonWrapper0Data nonWrapper0_cache;
        /**
         * Class remembered by the uncached case's exact-class profile; it is written through the
         * profile's reference field, not directly.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> nonWrapper1_nativeWrapperProfile__field1_;

        private ToPythonWrapperNodeGen() {
        }

        /**
         * Fast path for callers that want a PythonNativeWrapper. It tries the cached receiver
         * entries, then the uncached non-wrapper case, then doWrapper, and calls
         * executeAndSpecialize when no active case accepts the value. When isNativeWrapper is true
         * for the value, both non-wrapper branches are skipped, so only doWrapper can handle it.
         */
        @Override
        @ExplodeLoop
        public PythonNativeWrapper executeWrapper(Object value) {
            int state = state_0_;
            // A zero in the three low flag bits means the node has never run, so execution goes
            // straight to specialization.
            if ((state & 0b111) != 0 /* is-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                if ((state & 0b11) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                    if ((state & 0b1) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                        // The walk is unrolled during compilation, which stays bounded because the
                        // chain never exceeds three entries. An entry matches only when its
                        // library accepts the value's receiver and the value is not a native
                        // wrapper.
                        for (NonWrapper0Data s = nonWrapper0_cache; s != null; s = s.next) {
                            if (s.interopLibrary.accepts(value) && !CApiGuards.isNativeWrapper(value)) {
                                // The matching entry is passed as the inlining target, so the
                                // profiles read and update that entry's own state bits and class
                                // field.
                                return CApiTransitions.ToPythonWrapperNode.doNonWrapper(value, s, s.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_LONG_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE);
                            }
                        }
                    }
                    // Once this flag is set, flag 0b1 has been cleared, so the cached loop above
                    // is skipped and every non-wrapper value lands here.
                    if ((state & 0b10) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                        if (!CApiGuards.isNativeWrapper(value)) {
                            // The uncached library lookup and call happen behind a boundary
                            // method, which keeps the generic dispatch out of compiled code.
                            return nonWrapper1Boundary0(state, value);
                        }
                    }
                }
                // Tested last: a value that already is a PythonNativeWrapper passes through
                // doWrapper without any interop call.
                if ((state & 0b100) != 0 /* is-active doWrapper(PythonNativeWrapper) */) {
                    if (value instanceof PythonNativeWrapper) {
                        PythonNativeWrapper value1 = (PythonNativeWrapper) value;
                        return CApiTransitions.ToPythonWrapperNode.doWrapper(value1);
                    }
                }
            }
            // No active case matched, so compiled code that assumed the current state is
            // invalidated before executeAndSpecialize changes it.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Runs the uncached non-wrapper case for executeWrapper. It installs this node as the
         * encapsulating node so that uncached library calls, and any errors they raise, are
         * attributed to this node's location. The finally block restores the previous
         * encapsulating node even if doNonWrapper throws.
         */
        @CompilerDirectives.TruffleBoundary
        private PythonNativeWrapper nonWrapper1Boundary0(int state, Object value) {
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                return CApiTransitions.ToPythonWrapperNode.doNonWrapper(value, this, INTEROP_LIBRARY.getUncached(value), INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_LONG_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Same dispatch as executeWrapper but returns Object, with a separate boundary method
         * whose only difference is the return type.
         */
        @Override
        @ExplodeLoop
        public Object execute(Object value) {
            int state = state_0_;
            if ((state & 0b111) != 0 /* is-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                if ((state & 0b11) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                    if ((state & 0b1) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                        // Same unrolled, three-entry-bounded walk as in executeWrapper. The first
                        // entry whose library accepts the value wins.
                        for (NonWrapper0Data s = nonWrapper0_cache; s != null; s = s.next) {
                            if (s.interopLibrary.accepts(value) && !CApiGuards.isNativeWrapper(value)) {
                                return CApiTransitions.ToPythonWrapperNode.doNonWrapper(value, s, s.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_LONG_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                        if (!CApiGuards.isNativeWrapper(value)) {
                            // Generic interop dispatch is kept behind the boundary here as well.
                            return nonWrapper1Boundary(state, value);
                        }
                    }
                }
                if ((state & 0b100) != 0 /* is-active doWrapper(PythonNativeWrapper) */) {
                    if (value instanceof PythonNativeWrapper) {
                        PythonNativeWrapper value1 = (PythonNativeWrapper) value;
                        return CApiTransitions.ToPythonWrapperNode.doWrapper(value1);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Boundary counterpart of nonWrapper1Boundary0 for the Object-returning entry point. It
         * sets the encapsulating node the same way and restores it in the same way.
         */
        @CompilerDirectives.TruffleBoundary
        private Object nonWrapper1Boundary(int state, Object value) {
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                return CApiTransitions.ToPythonWrapperNode.doNonWrapper(value, this, INTEROP_LIBRARY.getUncached(value), INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_LONG_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Chooses and activates a case for a value that no active case handled. While the uncached
         * variant (0b10) is inactive, it looks for a matching cached entry or adds one. With three
         * non-matching entries it switches to the uncached variant, native wrappers end in
         * doWrapper, and anything else raises UnsupportedSpecializationException.
         */
        private PythonNativeWrapper executeAndSpecialize(Object value) {
            int state = state_0_;
            if ((state & 0b10) == 0 /* is-not-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                // Retry loop. Each pass rereads the chain head with a volatile read, so after a
                // failed compare-and-set the next pass sees the entries another thread added.
                while (true) {
                    // Counts entries walked without a match. This count is what enforces the limit
                    // of three cached receivers.
                    int count0_ = 0;
                    NonWrapper0Data s_ = (NonWrapper0Data) NON_WRAPPER0_CACHE_UPDATER.getVolatile(this);
                    // Snapshot of the head. The compare-and-set below only succeeds if the head is
                    // still this value.
                    NonWrapper0Data old_s_ = s_;
                    for (; s_ != null; s_ = s_.next) {
                        if (s_.interopLibrary.accepts(value) && !CApiGuards.isNativeWrapper(value)) {
                            break;
                        }
                        count0_++;
                    }
                    // A new entry is made only when none matched, the value is not a native
                    // wrapper, and fewer than three entries exist. For example, with entries for
                    // receiver types A, B and C, a value of type D leaves count0_ at 3. No fourth
                    // entry is made, and control drops through to the uncached variant.
                    if (s_ == null && !CApiGuards.isNativeWrapper(value) && count0_ < 3) {
                        // The new entry links to the old head, so it is prepended. It is adopted
                        // under this node before its library is created and adopted under the
                        // entry.
                        s_ = (NonWrapper0Data) insert(new NonWrapper0Data(old_s_));
                        // create(value) builds a library specialised for this value's receiver.
                        // Its accepts check is what later matches values of the same kind to this
                        // entry.
                        InteropLibrary interopLibrary__ = s_.insert(INTEROP_LIBRARY.create(value));
                        // A null library would make the entry unusable, so it fails here with a
                        // descriptive message rather than later with a NullPointerException.
                        Objects.requireNonNull(interopLibrary__, "Specialization 'doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s_.interopLibrary = interopLibrary__;
                        // another thread changed the cache in the meantime: start over
                        if (!NON_WRAPPER0_CACHE_UPDATER.compareAndSet(this, old_s_, s_)) {
                            // Another thread changed the head. The new entry is discarded, and the
                            // loop rereads the chain, which may now already contain a matching
                            // entry.
                            continue;
                        }
                        // The flag is set only after the compare-and-set succeeded, so a lost race
                        // adds neither an entry nor a flag.
                        state = state | 0b1 /* add-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */;
                        state_0_ = state;
                    }
                    // Either a matching existing entry or the one just published. Both run
                    // doNonWrapper with the entry as the inlining target and with the entry's own
                    // library.
                    if (s_ != null) {
                        return CApiTransitions.ToPythonWrapperNode.doNonWrapper(value, s_, s_.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_LONG_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE);
                    }
                    // No usable entry, either because the chain is full or because the value is a
                    // native wrapper, so the remaining cases are tried.
                    break;
                }
            }
            // The uncached variant is set up and run with this node as the encapsulating node. The
            // finally block restores the previous one whichever branch is taken.
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                boolean isNativeWrapper1 = CApiGuards.isNativeWrapper(value);
                if (!isNativeWrapper1) {
                    // The uncached library is fetched for this specific value; it dispatches on
                    // every call instead of being cached per receiver.
                    InteropLibrary interopLibrary__ = INTEROP_LIBRARY.getUncached(value);
                    // Switching to the uncached variant drops the whole chain, clears flag 0b1 and
                    // sets 0b10. For example, state 0b101 becomes 0b110. Later calls skip the
                    // cached loop, and the chain-building code above only runs while 0b10 is
                    // clear, so the chain is never rebuilt.
                    nonWrapper0_cache = null;
                    state = (state & ~(0b1)) | 0b10 /* add-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */;
                    state_0_ = state;
                    return CApiTransitions.ToPythonWrapperNode.doNonWrapper(value, this, interopLibrary__, INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_LONG_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE);
                }
            } finally {
                encapsulating.set(prev);
            }
            // Reached only for values that isNativeWrapper accepts. Those that are
            // PythonNativeWrapper instances activate doWrapper (0b100) and are returned through
            // it.
            if (value instanceof PythonNativeWrapper) {
                PythonNativeWrapper value1 = (PythonNativeWrapper) value;
                state = state | 0b100 /* add-active doWrapper(PythonNativeWrapper) */;
                state_0_ = state;
                return CApiTransitions.ToPythonWrapperNode.doWrapper(value1);
            }
            // A value that isNativeWrapper accepts but that is not a PythonNativeWrapper matches
            // no case. The single null in the node array stands for the one operand, which has no
            // child node.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
        }

        /**
         * Each call builds a new node with state 0, so its first execution always goes through
         * executeAndSpecialize.
         */
        @NeverDefault
        public static CApiTransitions.ToPythonWrapperNode create() {
            return new ToPythonWrapperNodeGen();
        }

        /**
         * Returns the shared stateless singleton, which cannot be adopted into a tree.
         */
        @NeverDefault
        public static CApiTransitions.ToPythonWrapperNode getUncached() {
            return ToPythonWrapperNodeGen.UNCACHED;
        }

        /**
         * Reports UNINITIALIZED when no flag is set. It reports MONOMORPHIC when exactly one flag
         * is set and the chain holds at most one entry, and POLYMORPHIC otherwise. The test x & (x
         * - 1) clears the lowest set bit: for 0b100 it gives 0b100 & 0b011 = 0, a single flag,
         * while for 0b110 it leaves 0b100, two flags.
         */
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b111) == 0 /* is-not-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & 0b111 & ((state & 0b111) - 1)) == 0 /* is-single-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile, InlinedConditionProfile) */) {
                    NonWrapper0Data s0_ = nonWrapper0_cache;
                    // Even with only flag 0b1 set, two or more cached receivers mean the node is
                    // handling several receiver types.
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * One entry of the cached receiver chain. It holds its own InteropLibrary, its own profile
         * state and class field, and a link to the older entry. Being a Node lets it serve as the
         * inlining target for the profiles stored in it, and DenyReplace keeps it from being
         * replaced in the tree.
         */
        @GeneratedBy(CApiTransitions.ToPythonWrapperNode.class)
        @DenyReplace
        private static final class NonWrapper0Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Older entry, or null at the tail. As a child field, the whole chain is adopted under
             * the owning node.
             */
            @Node.Child NonWrapper0Data next;
            /**
             * Ten of these bits are used: five two-bit profiles, laid out by the NON_WRAPPER0
             * profile constants.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int nonWrapper0_state_0_;
            /**
             * Library created for the receiver this entry matches; its accepts check is the
             * entry's guard.
             */
            @Node.Child InteropLibrary interopLibrary;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> nonWrapper0_nativeWrapperProfile__field1_;

            NonWrapper0Data(NonWrapper0Data next) {
                this.next = next;
            }

            /**
             * Reports NONE because the entry is bookkeeping only; the owning node reports the cost
             * for the whole chain.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Returns a lookup created inside this class. The state and reference updaters use it
             * to reach this class's private fields.
             */
            private static MethodHandles.Lookup lookup() {
                return MethodHandles.lookup();
            }
        }

        /**
         * Shared instance returned by getUncached.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Stateless fallback. It reruns the case selection on every call, in the same order as the
         * specialized node, using uncached libraries and uncached profiles.
         */
        @GeneratedBy(CApiTransitions.ToPythonWrapperNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.ToPythonWrapperNode {

            /**
             * Tests !isNativeWrapper first, as the specialized node does, so every value that
             * isNativeWrapper rejects takes doNonWrapper.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object value) {
                boolean isNativeWrapper = CApiGuards.isNativeWrapper(value);
                if (!isNativeWrapper) {
                    return CApiTransitions.ToPythonWrapperNode.doNonWrapper(value, this, INTEROP_LIBRARY.getUncached(value), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedExactClassProfile.getUncached(), InlinedConditionProfile.getUncached());
                }
                // Only native wrappers reach here; those that are PythonNativeWrapper instances go
                // through doWrapper unchanged.
                if (value instanceof PythonNativeWrapper) {
                    PythonNativeWrapper value1 = (PythonNativeWrapper) value;
                    return CApiTransitions.ToPythonWrapperNode.doWrapper(value1);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }

            /**
             * Same selection as execute above, typed to return a PythonNativeWrapper.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public PythonNativeWrapper executeWrapper(Object value) {
                boolean isNativeWrapper = CApiGuards.isNativeWrapper(value);
                if (!isNativeWrapper) {
                    return CApiTransitions.ToPythonWrapperNode.doNonWrapper(value, this, INTEROP_LIBRARY.getUncached(value), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedExactClassProfile.getUncached(), InlinedConditionProfile.getUncached());
                }
                if (value instanceof PythonNativeWrapper) {
                    PythonNativeWrapper value1 = (PythonNativeWrapper) value;
                    return CApiTransitions.ToPythonWrapperNode.doWrapper(value1);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }

            /**
             * Always MEGAMORPHIC because this variant never specializes.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Not adoptable, so the singleton never gets a parent and can be used by many callers
             * at once.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Maps a native-side value back to a Python object. Flag 0b1 is doWrapper for
     * PythonNativeWrapper inputs, 0b10 is the cached per-receiver doNonWrapper case and 0b100 is
     * its uncached replacement. Bits 3-4 hold the doWrapper class profile, and bits 5 to 18 hold
     * the seven profiles of the uncached case.
     */
    @GeneratedBy(CApiTransitions.NativeToPythonNode.class)
    public static final class NativeToPythonNodeGen extends CApiTransitions.NativeToPythonNode {

        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Updater for the per-entry state of NonWrapper0Data, so each cached receiver has its own
         * profile bits.
         */
        private static final InlineSupport.StateField NON_WRAPPER0_STATE_UPDATER = InlineSupport.StateField.create(NonWrapper0Data.lookup(), "nonWrapper0_state_0_");
        /**
         * Allows volatile reads and compare-and-set on the chain head, which is used when entries
         * are prepended in executeAndSpecialize.
         */
        static final InlineSupport.ReferenceField<NonWrapper0Data> NON_WRAPPER0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nonWrapper0_cache", NonWrapper0Data.class);

        /**
         * The doWrapper profile sits right above the three flags, at bits 3-4, and keeps its class
         * in wrapper_wrapperProfile__field1_.
         */
        private static final InlinedExactClassProfile INLINED_WRAPPER_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, STATE_UPDATER.subUpdater(3, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "wrapper_wrapperProfile__field1_", Class.class)));
        /**
         * Cached-entry profiles fill bits 0 to 13 of each entry's state: six condition profiles
         * two bits apart, then the exact-class profile at 12-13, whose class lives in the entry's
         * own field.
         */
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_NULL_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(0, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_ZERO_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(2, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_CREATE_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(4, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(6, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_NATIVE_WRAPPER_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(8, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(10, 2)));
        private static final InlinedExactClassProfile INLINED_NON_WRAPPER0_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(12, 2), InlineSupport.ReferenceField.create(NonWrapper0Data.lookup(), "nonWrapper0_wrapperProfile__field1_", Class.class)));
        /**
         * Uncached-case profiles start after the doWrapper profile and run from bit 5 to bit 18.
         * The last one, at 17-18, stores its class in nonWrapper1_wrapperProfile__field1_.
         */
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_NULL_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(5, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_ZERO_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(7, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_CREATE_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(9, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(11, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_NATIVE_WRAPPER_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(13, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(15, 2)));
        private static final InlinedExactClassProfile INLINED_NON_WRAPPER1_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, STATE_UPDATER.subUpdater(17, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nonWrapper1_wrapperProfile__field1_", Class.class)));

        /**
         * Three specialization flags plus profile bits up to bit 18. Changes to it happen only
         * after invalidating compiled code.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> wrapper_wrapperProfile__field1_;
        /**
         * Chain of up to three cached receiver entries, newest first; set to null once the
         * uncached variant takes over.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private NonWrapper0Data nonWrapper0_cache;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> nonWrapper1_wrapperProfile__field1_;

        private NativeToPythonNodeGen() {
        }

        /**
         * Typed entry for callers that already hold a wrapper. When doWrapper is active it is
         * taken at once. Otherwise the non-wrapper branches still run, guarded by isNativeWrapper,
         * before the call falls back to executeAndSpecialize.
         */
        @Override
        @ExplodeLoop
        public Object execute(PythonNativeWrapper wrapper) {
            int state = state_0_;
            if ((state & 0b111) != 0 /* is-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                // The parameter type already guarantees what doWrapper's instanceof test would
                // check, so only the flag is tested.
                if ((state & 0b1) != 0 /* is-active doWrapper(PythonNativeWrapper) */) {
                    return CApiTransitions.NativeToPythonNode.doWrapper(wrapper, this, INLINED_WRAPPER_WRAPPER_PROFILE);
                }
                if ((state & 0b110) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                    if ((state & 0b10) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                        // Walk over at most three cached entries, unrolled in compiled code. A
                        // match requires the entry's library to accept the value and
                        // isNativeWrapper to reject it.
                        for (NonWrapper0Data s = nonWrapper0_cache; s != null; s = s.next) {
                            if (s.interopLibrary.accepts(wrapper) && !CApiGuards.isNativeWrapper(wrapper)) {
                                return doNonWrapper(wrapper, s, s.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_ZERO_PROFILE, INLINED_NON_WRAPPER0_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER0_WRAPPER_PROFILE);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                        if (!CApiGuards.isNativeWrapper(wrapper)) {
                            // Generic case behind a boundary; the typed parameter is passed as an
                            // Object receiver.
                            return nonWrapper1BoundaryWrapper(state, wrapper);
                        }
                    }
                }
            }
            // No active case applied, so the state is about to change and compiled code depending
            // on it is discarded first.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(wrapper);
        }

        /**
         * Runs the uncached case for the typed entry point. It sets this node as the encapsulating
         * node for attribution and restores the previous one in finally.
         */
        @CompilerDirectives.TruffleBoundary
        private Object nonWrapper1BoundaryWrapper(int state, PythonNativeWrapper wrapper) {
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                return doNonWrapper(wrapper, this, INTEROP_LIBRARY.getUncached(wrapper), INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_ZERO_PROFILE, INLINED_NON_WRAPPER1_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER1_WRAPPER_PROFILE);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Generic entry point. doWrapper is tried first and needs an instanceof check here; the
         * cached receiver chain comes next, then the uncached variant.
         */
        @Override
        @ExplodeLoop
        public Object execute(Object value) {
            int state = state_0_;
            if ((state & 0b111) != 0 /* is-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                if ((state & 0b1) != 0 /* is-active doWrapper(PythonNativeWrapper) */) {
                    if (value instanceof PythonNativeWrapper) {
                        PythonNativeWrapper wrapper1 = (PythonNativeWrapper) value;
                        return CApiTransitions.NativeToPythonNode.doWrapper(wrapper1, this, INLINED_WRAPPER_WRAPPER_PROFILE);
                    }
                }
                if ((state & 0b110) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                    if ((state & 0b10) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                        // Same bounded walk as in the typed entry point, matching on the entry
                        // library's accepts and on isNativeWrapper rejecting the value.
                        for (NonWrapper0Data s = nonWrapper0_cache; s != null; s = s.next) {
                            if (s.interopLibrary.accepts(value) && !CApiGuards.isNativeWrapper(value)) {
                                return doNonWrapper(value, s, s.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_ZERO_PROFILE, INLINED_NON_WRAPPER0_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER0_WRAPPER_PROFILE);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                        if (!CApiGuards.isNativeWrapper(value)) {
                            return nonWrapper1Boundary(state, value);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Boundary method for the Object entry point. It sets and restores the encapsulating node
         * in the same way as the typed one.
         */
        @CompilerDirectives.TruffleBoundary
        private Object nonWrapper1Boundary(int state, Object value) {
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                return doNonWrapper(value, this, INTEROP_LIBRARY.getUncached(value), INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_ZERO_PROFILE, INLINED_NON_WRAPPER1_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER1_WRAPPER_PROFILE);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Selection order differs from ToPythonWrapperNodeGen: any PythonNativeWrapper activates
         * doWrapper immediately, before the cached chain is consulted. Other values follow the
         * same policy of up to three cached receivers, then the uncached library. A value that
         * isNativeWrapper accepts but that is not a PythonNativeWrapper throws.
         */
        private Object executeAndSpecialize(Object value) {
            int state = state_0_;
            if (value instanceof PythonNativeWrapper) {
                PythonNativeWrapper wrapper1 = (PythonNativeWrapper) value;
                state = state | 0b1 /* add-active doWrapper(PythonNativeWrapper) */;
                state_0_ = state;
                return CApiTransitions.NativeToPythonNode.doWrapper(wrapper1, this, INLINED_WRAPPER_WRAPPER_PROFILE);
            }
            // The chain is consulted or extended only while the uncached variant (0b100) is
            // inactive; once it is active the chain stays empty.
            if ((state & 0b100) == 0 /* is-not-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                while (true) {
                    int count0_ = 0;
                    NonWrapper0Data s_ = (NonWrapper0Data) NON_WRAPPER0_CACHE_UPDATER.getVolatile(this);
                    NonWrapper0Data old_s_ = s_;
                    for (; s_ != null; s_ = s_.next) {
                        if (s_.interopLibrary.accepts(value) && !CApiGuards.isNativeWrapper(value)) {
                            break;
                        }
                        count0_++;
                    }
                    // Limit of three entries: count0_ counts the non-matching entries just walked.
                    // With three already present, a new receiver type goes to the uncached path
                    // instead.
                    if (s_ == null && !CApiGuards.isNativeWrapper(value) && count0_ < 3) {
                        s_ = (NonWrapper0Data) insert(new NonWrapper0Data(old_s_));
                        InteropLibrary interopLibrary__ = s_.insert(INTEROP_LIBRARY.create(value));
                        Objects.requireNonNull(interopLibrary__, "Specialization 'doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s_.interopLibrary = interopLibrary__;
                        // another thread changed the cache in the meantime: start over
                        if (!NON_WRAPPER0_CACHE_UPDATER.compareAndSet(this, old_s_, s_)) {
                            continue;
                        }
                        // Flag 0b10 is set only after the entry is visible in the chain.
                        state = state | 0b10 /* add-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */;
                        state_0_ = state;
                    }
                    if (s_ != null) {
                        return doNonWrapper(value, s_, s_.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_ZERO_PROFILE, INLINED_NON_WRAPPER0_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER0_WRAPPER_PROFILE);
                    }
                    // Chain full, or the value is a native wrapper: leave the loop and try the
                    // uncached variant.
                    break;
                }
            }
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                boolean isNativeWrapper1 = CApiGuards.isNativeWrapper(value);
                if (!isNativeWrapper1) {
                    InteropLibrary interopLibrary__ = INTEROP_LIBRARY.getUncached(value);
                    // Moving to the uncached variant drops the chain, clears 0b10 and sets 0b100.
                    // For example, state 0b011, with doWrapper and cached entries active, becomes
                    // 0b101. The doWrapper flag is kept.
                    nonWrapper0_cache = null;
                    state = (state & ~(0b10)) | 0b100 /* add-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */;
                    state_0_ = state;
                    return doNonWrapper(value, this, interopLibrary__, INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_ZERO_PROFILE, INLINED_NON_WRAPPER1_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER1_WRAPPER_PROFILE);
                }
            } finally {
                encapsulating.set(prev);
            }
            // Reached only when isNativeWrapper accepts a value that is not a PythonNativeWrapper.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
        }

        /**
         * New node with state 0; its first call specializes.
         */
        @NeverDefault
        public static CApiTransitions.NativeToPythonNode create() {
            return new NativeToPythonNodeGen();
        }

        @NeverDefault
        public static CApiTransitions.NativeToPythonNode getUncached() {
            return NativeToPythonNodeGen.UNCACHED;
        }

        /**
         * Counts only the three flag bits. For example, 0b011 has two flags and is POLYMORPHIC.
         * 0b010 with one chain entry is MONOMORPHIC, and with two entries it is POLYMORPHIC.
         */
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b111) == 0 /* is-not-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & 0b111 & ((state & 0b111) - 1)) == 0 /* is-single-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                    NonWrapper0Data s0_ = nonWrapper0_cache;
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Cached receiver entry for this node. Its state word holds the seven cached-case profiles
         * in 14 bits, and its class field holds the class seen by the exact-class profile.
         */
        @GeneratedBy(CApiTransitions.NativeToPythonNode.class)
        @DenyReplace
        private static final class NonWrapper0Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Link to the older entry; a child field, so the chain is adopted under the owning
             * node.
             */
            @Node.Child NonWrapper0Data next;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int nonWrapper0_state_0_;
            /**
             * Receiver-specific library whose accepts check guards this entry.
             */
            @Node.Child InteropLibrary interopLibrary;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> nonWrapper0_wrapperProfile__field1_;

            NonWrapper0Data(NonWrapper0Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Lookup created inside this class, used by the updaters to reach its private fields.
             */
            private static MethodHandles.Lookup lookup() {
                return MethodHandles.lookup();
            }
        }

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Stateless fallback that tests instanceof PythonNativeWrapper first, in the same order as
         * executeAndSpecialize, with uncached profiles and libraries on every call.
         */
        @GeneratedBy(CApiTransitions.NativeToPythonNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.NativeToPythonNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object value) {
                if (value instanceof PythonNativeWrapper) {
                    PythonNativeWrapper wrapper1 = (PythonNativeWrapper) value;
                    return CApiTransitions.NativeToPythonNode.doWrapper(wrapper1, this, InlinedExactClassProfile.getUncached());
                }
                // Only non-wrappers reach here; a value that isNativeWrapper accepts but that is
                // not a PythonNativeWrapper throws below.
                boolean isWrapper = CApiGuards.isNativeWrapper(value);
                if (!isWrapper) {
                    return doNonWrapper(value, this, INTEROP_LIBRARY.getUncached(value), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedExactClassProfile.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }

            /**
             * For a typed wrapper it goes straight to doWrapper, with no isNativeWrapper test.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(PythonNativeWrapper wrapper1) {
                return CApiTransitions.NativeToPythonNode.doWrapper(wrapper1, this, InlinedExactClassProfile.getUncached());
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

    /**
     * Same conversion cases as NativeToPythonNodeGen, with doWrapper taken from
     * NativeToPythonNode, plus a fourth flag 0b1000 for dummy(Void). Because four flags occupy
     * bits 0-3, the doWrapper profile moves to bits 4-5 and the uncached-case profiles to bits 6
     * to 19.
     */
    @GeneratedBy(CApiTransitions.NativeToPythonStealingNode.class)
    public static final class NativeToPythonStealingNodeGen extends CApiTransitions.NativeToPythonStealingNode {

        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField NON_WRAPPER0_STATE_UPDATER = InlineSupport.StateField.create(NonWrapper0Data.lookup(), "nonWrapper0_state_0_");
        static final InlineSupport.ReferenceField<NonWrapper0Data> NON_WRAPPER0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nonWrapper0_cache", NonWrapper0Data.class);

        /**
         * doWrapper profile at bits 4-5, one bit higher than in NativeToPythonNodeGen because of
         * the extra flag.
         */
        private static final InlinedExactClassProfile INLINED_WRAPPER_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, STATE_UPDATER.subUpdater(4, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "wrapper_wrapperProfile__field1_", Class.class)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_NULL_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(0, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_ZERO_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(2, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_CREATE_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(4, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(6, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_NATIVE_WRAPPER_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(8, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(10, 2)));
        private static final InlinedExactClassProfile INLINED_NON_WRAPPER0_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, NON_WRAPPER0_STATE_UPDATER.subUpdater(12, 2), InlineSupport.ReferenceField.create(NonWrapper0Data.lookup(), "nonWrapper0_wrapperProfile__field1_", Class.class)));
        /**
         * Uncached-case profiles run two bits apart from bit 6; the exact-class one at 18-19 keeps
         * its class in nonWrapper1_wrapperProfile__field1_.
         */
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_NULL_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(6, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_ZERO_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(8, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_CREATE_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(10, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(12, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_NATIVE_WRAPPER_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(14, 2)));
        private static final InlinedConditionProfile INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(16, 2)));
        private static final InlinedExactClassProfile INLINED_NON_WRAPPER1_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, STATE_UPDATER.subUpdater(18, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nonWrapper1_wrapperProfile__field1_", Class.class)));

        /**
         * Four specialization flags plus profile bits up to bit 19.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> wrapper_wrapperProfile__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private NonWrapper0Data nonWrapper0_cache;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> nonWrapper1_wrapperProfile__field1_;

        private NativeToPythonStealingNodeGen() {
        }

        /**
         * Typed entry. Only the first three flags matter here, and dummy(Void) is matched only
         * through the Object entry point.
         */
        @Override
        @ExplodeLoop
        public Object execute(PythonNativeWrapper wrapper) {
            int state = state_0_;
            if ((state & 0b111) != 0 /* is-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                // The parameter type already satisfies doWrapper's type test.
                if ((state & 0b1) != 0 /* is-active doWrapper(PythonNativeWrapper) */) {
                    return CApiTransitions.NativeToPythonNode.doWrapper(wrapper, this, INLINED_WRAPPER_WRAPPER_PROFILE);
                }
                if ((state & 0b110) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                    if ((state & 0b10) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                        // Bounded walk over at most three cached entries, unrolled in compiled
                        // code.
                        for (NonWrapper0Data s = nonWrapper0_cache; s != null; s = s.next) {
                            if (s.interopLibrary.accepts(wrapper) && !CApiGuards.isNativeWrapper(wrapper)) {
                                return doNonWrapper(wrapper, s, s.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_ZERO_PROFILE, INLINED_NON_WRAPPER0_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER0_WRAPPER_PROFILE);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                        if (!CApiGuards.isNativeWrapper(wrapper)) {
                            return nonWrapper1BoundaryWrapper(state, wrapper);
                        }
                    }
                }
            }
            // Invalidate before the state changes in executeAndSpecialize.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(wrapper);
        }

        /**
         * Uncached case for the typed entry point. It sets and restores the encapsulating node
         * around the call.
         */
        @CompilerDirectives.TruffleBoundary
        private Object nonWrapper1BoundaryWrapper(int state, PythonNativeWrapper wrapper) {
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                return doNonWrapper(wrapper, this, INTEROP_LIBRARY.getUncached(wrapper), INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_ZERO_PROFILE, INLINED_NON_WRAPPER1_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER1_WRAPPER_PROFILE);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Generic entry that tests all four flags. dummy(Void) is checked last and requires
         * instanceof Void.
         */
        @Override
        @ExplodeLoop
        public Object execute(Object value) {
            int state = state_0_;
            // The mask covers all four flags; zero means the node has not run yet.
            if ((state & 0b1111) != 0 /* is-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) || dummy(Void) */) {
                if ((state & 0b1) != 0 /* is-active doWrapper(PythonNativeWrapper) */) {
                    if (value instanceof PythonNativeWrapper) {
                        PythonNativeWrapper wrapper = (PythonNativeWrapper) value;
                        return CApiTransitions.NativeToPythonNode.doWrapper(wrapper, this, INLINED_WRAPPER_WRAPPER_PROFILE);
                    }
                }
                if ((state & 0b110) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                    if ((state & 0b10) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                        for (NonWrapper0Data s = nonWrapper0_cache; s != null; s = s.next) {
                            if (s.interopLibrary.accepts(value) && !CApiGuards.isNativeWrapper(value)) {
                                return doNonWrapper(value, s, s.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_ZERO_PROFILE, INLINED_NON_WRAPPER0_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER0_WRAPPER_PROFILE);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                        if (!CApiGuards.isNativeWrapper(value)) {
                            return nonWrapper1Boundary(state, value);
                        }
                    }
                }
                // Only reached when no earlier active case returned; the instanceof Void test is
                // the guard of dummy.
                if ((state & 0b1000) != 0 /* is-active dummy(Void) */) {
                    if (value instanceof Void) {
                        Void voidObject = (Void) value;
                        return CApiTransitions.NativeToPythonStealingNode.dummy(voidObject);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Boundary method for the Object entry point, with the same encapsulating-node handling as
         * the others.
         */
        @CompilerDirectives.TruffleBoundary
        private Object nonWrapper1Boundary(int state, Object value) {
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                return doNonWrapper(value, this, INTEROP_LIBRARY.getUncached(value), INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_ZERO_PROFILE, INLINED_NON_WRAPPER1_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER1_WRAPPER_PROFILE);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Case order: PythonNativeWrapper first, then the cached chain, then the uncached variant,
         * then Void, and finally an exception. The chain again grows to at most three entries
         * before the uncached library takes over.
         */
        private Object executeAndSpecialize(Object value) {
            int state = state_0_;
            if (value instanceof PythonNativeWrapper) {
                PythonNativeWrapper wrapper = (PythonNativeWrapper) value;
                state = state | 0b1 /* add-active doWrapper(PythonNativeWrapper) */;
                state_0_ = state;
                return CApiTransitions.NativeToPythonNode.doWrapper(wrapper, this, INLINED_WRAPPER_WRAPPER_PROFILE);
            }
            if ((state & 0b100) == 0 /* is-not-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */) {
                while (true) {
                    int count0_ = 0;
                    NonWrapper0Data s_ = (NonWrapper0Data) NON_WRAPPER0_CACHE_UPDATER.getVolatile(this);
                    NonWrapper0Data old_s_ = s_;
                    for (; s_ != null; s_ = s_.next) {
                        if (s_.interopLibrary.accepts(value) && !CApiGuards.isNativeWrapper(value)) {
                            break;
                        }
                        count0_++;
                    }
                    // A fourth receiver type is never cached, because count0_ reaches 3 after
                    // walking three entries.
                    if (s_ == null && !CApiGuards.isNativeWrapper(value) && count0_ < 3) {
                        s_ = (NonWrapper0Data) insert(new NonWrapper0Data(old_s_));
                        InteropLibrary interopLibrary__ = s_.insert(INTEROP_LIBRARY.create(value));
                        Objects.requireNonNull(interopLibrary__, "Specialization 'doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s_.interopLibrary = interopLibrary__;
                        // another thread changed the cache in the meantime: start over
                        if (!NON_WRAPPER0_CACHE_UPDATER.compareAndSet(this, old_s_, s_)) {
                            continue;
                        }
                        state = state | 0b10 /* add-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */;
                        state_0_ = state;
                    }
                    if (s_ != null) {
                        return doNonWrapper(value, s_, s_.interopLibrary, INLINED_NON_WRAPPER0_IS_NULL_PROFILE, INLINED_NON_WRAPPER0_IS_ZERO_PROFILE, INLINED_NON_WRAPPER0_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER0_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER0_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER0_WRAPPER_PROFILE);
                    }
                    break;
                }
            }
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                boolean isNativeWrapper1 = CApiGuards.isNativeWrapper(value);
                if (!isNativeWrapper1) {
                    InteropLibrary interopLibrary__ = INTEROP_LIBRARY.getUncached(value);
                    // Switching to the uncached variant clears the chain and flag 0b10 and sets
                    // 0b100. For example, 0b1010 becomes 0b1100, and the Void flag is kept.
                    nonWrapper0_cache = null;
                    state = (state & ~(0b10)) | 0b100 /* add-active doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) */;
                    state_0_ = state;
                    return doNonWrapper(value, this, interopLibrary__, INLINED_NON_WRAPPER1_IS_NULL_PROFILE, INLINED_NON_WRAPPER1_IS_ZERO_PROFILE, INLINED_NON_WRAPPER1_CREATE_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_PROFILE, INLINED_NON_WRAPPER1_IS_NATIVE_WRAPPER_PROFILE, INLINED_NON_WRAPPER1_IS_HANDLE_SPACE_PROFILE, INLINED_NON_WRAPPER1_WRAPPER_PROFILE);
                }
            } finally {
                encapsulating.set(prev);
            }
            // Reached only when isNativeWrapper accepted the value, because every other
            // non-wrapper has already returned through the uncached case.
            if (value instanceof Void) {
                Void voidObject = (Void) value;
                state = state | 0b1000 /* add-active dummy(Void) */;
                state_0_ = state;
                return CApiTransitions.NativeToPythonStealingNode.dummy(voidObject);
            }
            // A native wrapper that is neither a PythonNativeWrapper nor a Void matches no case.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
        }

        @NeverDefault
        public static CApiTransitions.NativeToPythonStealingNode create() {
            return new NativeToPythonStealingNodeGen();
        }

        @NeverDefault
        public static CApiTransitions.NativeToPythonStealingNode getUncached() {
            return NativeToPythonStealingNodeGen.UNCACHED;
        }

        /**
         * Uses the four-bit flag mask. For example, 0b1000 alone is MONOMORPHIC and 0b1001 is
         * POLYMORPHIC.
         */
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b1111) == 0 /* is-not-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) || dummy(Void) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & 0b1111 & ((state & 0b1111) - 1)) == 0 /* is-single-active doWrapper(PythonNativeWrapper) || doNonWrapper(Object, Node, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InlinedExactClassProfile) || dummy(Void) */) {
                    NonWrapper0Data s0_ = nonWrapper0_cache;
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Cached receiver entry: its own library, a 14-bit profile state and the class seen by its
         * exact-class profile.
         */
        @GeneratedBy(CApiTransitions.NativeToPythonStealingNode.class)
        @DenyReplace
        private static final class NonWrapper0Data extends Node implements DSLSupport.SpecializationDataNode {

            @Node.Child NonWrapper0Data next;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int nonWrapper0_state_0_;
            @Node.Child InteropLibrary interopLibrary;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> nonWrapper0_wrapperProfile__field1_;

            NonWrapper0Data(NonWrapper0Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup() {
                return MethodHandles.lookup();
            }
        }

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Stateless fallback with the same case order as executeAndSpecialize: wrapper, then
         * non-wrapper, then Void, then an exception.
         */
        @GeneratedBy(CApiTransitions.NativeToPythonStealingNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.NativeToPythonStealingNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object value) {
                if (value instanceof PythonNativeWrapper) {
                    PythonNativeWrapper wrapper = (PythonNativeWrapper) value;
                    return CApiTransitions.NativeToPythonNode.doWrapper(wrapper, this, InlinedExactClassProfile.getUncached());
                }
                boolean isWrapper = CApiGuards.isNativeWrapper(value);
                if (!isWrapper) {
                    return doNonWrapper(value, this, INTEROP_LIBRARY.getUncached(value), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedExactClassProfile.getUncached());
                }
                // As in executeAndSpecialize, only values that isNativeWrapper accepts reach this
                // test.
                if (value instanceof Void) {
                    Void voidObject = (Void) value;
                    return CApiTransitions.NativeToPythonStealingNode.dummy(voidObject);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }

            /**
             * Typed wrappers always take doWrapper with an uncached class profile.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(PythonNativeWrapper wrapper) {
                return CApiTransitions.NativeToPythonNode.doWrapper(wrapper, this, InlinedExactClassProfile.getUncached());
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

    /**
     * Provides FirstToNativeNode only as an inlined node bound to a host's fields or as an
     * uncached singleton; there is no standalone cached node. Its single case, doGeneric, receives
     * a GIL node, an allocation node, a long writer and an object writer that are created on first
     * use. It also receives three inlined sub-nodes whose state shares the host's 24-bit field.
     */
    @GeneratedBy(CApiTransitions.FirstToNativeNode.class)
    public static final class FirstToNativeNodeGen {

        @GeneratedBy(CApiTransitions.FirstToNativeNode.class)
        @DenyReplace
        private static final class Inlined extends CApiTransitions.FirstToNativeNode {

            /**
             * Accessor for the host's 24-bit state field, shared by the active flag and the three
             * inlined sub-nodes.
             */
            private final InlineSupport.StateField state;
            private final InlineSupport.ReferenceField<GilNode> gil;
            private final InlineSupport.ReferenceField<CStructAccess.AllocateNode> allocateNode;
            private final InlineSupport.ReferenceField<CStructAccess.WriteLongNode> writeLongNode;
            private final InlineSupport.ReferenceField<CStructAccess.WriteObjectNewRefNode> writeObjectNode;
            private final InlinedExactClassProfile wrapperProfile;
            private final GetClassNode getClassNode;
            private final CExtCommonNodes.CoerceNativePointerToLongNode coerceToLongNode;
            private final InlineSupport.ReferenceField<Class<?>> wrapperProfileField;
            private final InlineSupport.ReferenceField<Node> getClassNodeField;
            private final InlineSupport.ReferenceField<Node> coerceToLongNodeField;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(CApiTransitions.FirstToNativeNode.class);
                // State layout, 24 bits: bit 0 marks doGeneric active, bits 1-2 the wrapper
                // exact-class profile, bits 3 to 19 the inlined GetClassNode (17 bits), and bits
                // 20 to 23 the inlined pointer-coercion node (4 bits). 1 + 2 + 17 + 4 = 24.
                this.state = target.getState(0, 24);
                // Reference slots 1 to 7 follow the RequiredFields order on inline(): four cached
                // node references, then the profile's class, then the two inlined nodes' reference
                // fields.
                this.gil = target.getReference(1, GilNode.class);
                this.allocateNode = target.getReference(2, CStructAccess.AllocateNode.class);
                this.writeLongNode = target.getReference(3, CStructAccess.WriteLongNode.class);
                this.writeObjectNode = target.getReference(4, CStructAccess.WriteObjectNewRefNode.class);
                this.wrapperProfileField = target.getReference(5, Class.class);
                this.getClassNodeField = target.getReference(6, Node.class);
                this.coerceToLongNodeField = target.getReference(7, Node.class);
                // The inlined sub-nodes are bound once here to slices of the same state field, so
                // they need no setup during execution.
                this.wrapperProfile = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, state.subUpdater(1, 2), wrapperProfileField));
                this.getClassNode = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, state.subUpdater(3, 17), getClassNodeField));
                this.coerceToLongNode = CExtCommonNodesFactory.CoerceNativePointerToLongNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.CoerceNativePointerToLongNode.class, state.subUpdater(20, 4), coerceToLongNodeField));
            }

            /**
             * Fast path. doGeneric runs only when the active bit is set and all four cached nodes
             * read back non-null from the host; otherwise executeAndSpecialize creates them.
             */
            @Override
            public long execute(Node inliningTarget, PythonNativeWrapper.PythonAbstractObjectNativeWrapper object, boolean immortal) {
                int s = state.get(inliningTarget);
                if ((s & 0b1) != 0 /* is-active doGeneric(Node, PythonAbstractObjectNativeWrapper, boolean, GilNode, AllocateNode, WriteLongNode, WriteObjectNewRefNode, InlinedExactClassProfile, GetClassNode, CoerceNativePointerToLongNode) */) {
                    GilNode gilNode__ = gil.get(inliningTarget);
                    if (gilNode__ != null) {
                        CStructAccess.AllocateNode allocateNode__ = allocateNode.get(inliningTarget);
                        if (allocateNode__ != null) {
                            CStructAccess.WriteLongNode writeLongNode__ = writeLongNode.get(inliningTarget);
                            if (writeLongNode__ != null) {
                                CStructAccess.WriteObjectNewRefNode writeObjectNode__ = writeObjectNode.get(inliningTarget);
                                if (writeObjectNode__ != null) {
                                    // Assertion that the host node owns the state and reference
                                    // fields used by the inlined sub-nodes.
                                    assert InlineSupport.validate(inliningTarget, state, wrapperProfileField, state, getClassNodeField, state, coerceToLongNodeField);
                                    return CApiTransitions.FirstToNativeNode.doGeneric(inliningTarget, object, immortal, gilNode__, allocateNode__, writeLongNode__, writeObjectNode__, wrapperProfile, getClassNode, coerceToLongNode);
                                }
                            }
                        }
                    }
                }
                // Invalidation comes before the host fields are written.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, object, immortal);
            }

            /**
             * Creates each cached node, adopts it under the host through insert and stores it in
             * the host. It creates new nodes on every call, replacing any stored earlier, and
             * writes the active bit last, after all four references.
             */
            private long executeAndSpecialize(Node inliningTarget, PythonNativeWrapper.PythonAbstractObjectNativeWrapper object, boolean immortal) {
                int s = state.get(inliningTarget);
                GilNode gilNode__ = inliningTarget.insert(GilNode.create());
                Objects.requireNonNull(gilNode__, "Specialization 'doGeneric(Node, PythonAbstractObjectNativeWrapper, boolean, GilNode, AllocateNode, WriteLongNode, WriteObjectNewRefNode, InlinedExactClassProfile, GetClassNode, CoerceNativePointerToLongNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The store-store fence makes the fully built node visible before the reference to
                // it, so a reader that sees the reference sees an initialized node.
                VarHandle.storeStoreFence();
                this.gil.set(inliningTarget, gilNode__);
                CStructAccess.AllocateNode allocateNode__ = inliningTarget.insert(CStructAccessFactory.AllocateNodeGen.create());
                Objects.requireNonNull(allocateNode__, "Specialization 'doGeneric(Node, PythonAbstractObjectNativeWrapper, boolean, GilNode, AllocateNode, WriteLongNode, WriteObjectNewRefNode, InlinedExactClassProfile, GetClassNode, CoerceNativePointerToLongNode)' cache 'allocateNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.allocateNode.set(inliningTarget, allocateNode__);
                CStructAccess.WriteLongNode writeLongNode__ = inliningTarget.insert(CStructAccessFactory.WriteLongNodeGen.create());
                Objects.requireNonNull(writeLongNode__, "Specialization 'doGeneric(Node, PythonAbstractObjectNativeWrapper, boolean, GilNode, AllocateNode, WriteLongNode, WriteObjectNewRefNode, InlinedExactClassProfile, GetClassNode, CoerceNativePointerToLongNode)' cache 'writeLongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writeLongNode.set(inliningTarget, writeLongNode__);
                CStructAccess.WriteObjectNewRefNode writeObjectNode__ = inliningTarget.insert(CStructAccessFactory.WriteObjectNewRefNodeGen.create());
                Objects.requireNonNull(writeObjectNode__, "Specialization 'doGeneric(Node, PythonAbstractObjectNativeWrapper, boolean, GilNode, AllocateNode, WriteLongNode, WriteObjectNewRefNode, InlinedExactClassProfile, GetClassNode, CoerceNativePointerToLongNode)' cache 'writeObjectNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writeObjectNode.set(inliningTarget, writeObjectNode__);
                // Setting the flag after all four references are stored means a reader that sees
                // bit 0 finds them set. The non-null checks in execute cover a reference that is
                // not yet visible.
                s = s | 0b1 /* add-active doGeneric(Node, PythonAbstractObjectNativeWrapper, boolean, GilNode, AllocateNode, WriteLongNode, WriteObjectNewRefNode, InlinedExactClassProfile, GetClassNode, CoerceNativePointerToLongNode) */;
                state.set(inliningTarget, s);

                assert InlineSupport.validate(inliningTarget, state, wrapperProfileField, state, getClassNodeField, state, coerceToLongNodeField);
                return CApiTransitions.FirstToNativeNode.doGeneric(inliningTarget, object, immortal, gilNode__, allocateNode__, writeLongNode__, writeObjectNode__, wrapperProfile, getClassNode, coerceToLongNode);
            }

            /**
             * The Inlined object itself is not part of the tree; child nodes are inserted under
             * inliningTarget instead.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Stateless fallback that passes uncached versions of every dependency to doGeneric on
         * each call.
         */
        @GeneratedBy(CApiTransitions.FirstToNativeNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.FirstToNativeNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public long execute(Node inliningTarget, PythonNativeWrapper.PythonAbstractObjectNativeWrapper object, boolean immortal) {
                return CApiTransitions.FirstToNativeNode.doGeneric(inliningTarget, object, immortal, GilNode.getUncached(), CStructAccess.AllocateNode.getUncached(), CStructAccess.WriteLongNode.getUncached(), CStructAccessFactory.WriteObjectNewRefNodeGen.getUncached(), InlinedExactClassProfile.getUncached(), GetClassNode.getUncached(), CExtCommonNodesFactory.CoerceNativePointerToLongNodeGen.getUncached());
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

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Binds a FirstToNativeNode to the host fields described by target. The RequiredFields
         * list fixes their order and kinds: one 24-bit state field, then seven reference fields,
         * where the sixth is typed Object for the profile's class and the rest are typed Node.
         */
        @NeverDefault
        public static CApiTransitions.FirstToNativeNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 24, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Singleton for callers without a host node.
         */
        @NeverDefault
        public static CApiTransitions.FirstToNativeNode getUncached() {
            return FirstToNativeNodeGen.UNCACHED;
        }
    }

    /**
     * ResolveHandleNode has one case and no cached nodes, so its inlined form needs only a 2-bit
     * state field and one reference field, both owned by the exact-class profile.
     */
    @GeneratedBy(CApiTransitions.ResolveHandleNode.class)
    public static final class ResolveHandleNodeGen {

        @GeneratedBy(CApiTransitions.ResolveHandleNode.class)
        @DenyReplace
        private static final class Inlined extends CApiTransitions.ResolveHandleNode {

            private final InlineSupport.StateField state;
            private final InlinedExactClassProfile profile;
            private final InlineSupport.ReferenceField<Class<?>> profileField;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(CApiTransitions.ResolveHandleNode.class);
                // All two state bits belong to the profile; there is no specialization flag.
                this.state = target.getState(0, 2);
                this.profileField = target.getReference(1, Class.class);
                this.profile = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, state.subUpdater(0, 2), profileField));
            }

            /**
             * No case selection: every call goes straight to doGeneric, so there is no
             * executeAndSpecialize and no invalidation here.
             */
            @Override
            public PythonNativeWrapper execute(Node inliningTarget, long pointer) {
                // Assertion that the host owns the profile's state and reference fields.
                assert InlineSupport.validate(inliningTarget, state, profileField);
                return CApiTransitions.ResolveHandleNode.doGeneric(inliningTarget, pointer, profile);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Stateless fallback that calls doGeneric with an uncached class profile.
         */
        @GeneratedBy(CApiTransitions.ResolveHandleNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.ResolveHandleNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public PythonNativeWrapper execute(Node inliningTarget, long pointer) {
                return CApiTransitions.ResolveHandleNode.doGeneric(inliningTarget, pointer, InlinedExactClassProfile.getUncached());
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

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Binds to a host declaring one 2-bit state field and one Object reference field, in that
         * order.
         */
        @NeverDefault
        public static CApiTransitions.ResolveHandleNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @NeverDefault
        public static CApiTransitions.ResolveHandleNode getUncached() {
            return ResolveHandleNodeGen.UNCACHED;
        }
    }

    /**
     * Converts a Python-side object to its native representation. Five flags select the case: 0b1
     * PythonAbstractNativeObject with a cached add-ref call node, 0b10 PythonNativePointer, 0b100
     * DescriptorDeleteMarker, 0b1000 a PNone that isNoValue accepts, and 0b10000 anything isOther
     * accepts. The order of the tests is the order of preference.
     */
    @GeneratedBy(CApiTransitions.PythonToNativeNode.class)
    public static final class PythonToNativeNodeGen extends CApiTransitions.PythonToNativeNode {

        /**
         * doOther keeps its inlined GetReplacementNode (bits 0-2) and strong-reference profile
         * (bits 3-4) in OtherData's state, not in state_0_.
         */
        private static final InlineSupport.StateField OTHER_STATE_UPDATER = InlineSupport.StateField.create(OtherData.lookup(), "other_state_0_");

        private static final GetReplacementNode INLINED_OTHER_GET_REPLACEMENT_NODE = GetReplacementNodeGen.inline(InlineSupport.InlineTarget.create(GetReplacementNode.class, OTHER_STATE_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(OtherData.lookup(), "other_getReplacementNode__field1_", Node.class)));
        private static final InlinedConditionProfile INLINED_OTHER_IS_STRONG_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, OTHER_STATE_UPDATER.subUpdater(3, 2)));

        /**
         * Holds only specialization flags, which lets getCost treat the whole int as the flag set.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Created for the first PythonAbstractNativeObject and reused afterwards; the fast path
         * still checks it for null.
         */
        @Node.Child private CExtNodes.PCallCapiFunction callAddRef;
        /**
         * Bundle of doOther's cached children, published after they are built.
         */
        @Node.Child private OtherData otherCache;

        private PythonToNativeNodeGen() {
        }

        /**
         * Each case is a single type test, so there is no loop to unroll. A value that no active
         * case accepts falls back to executeAndSpecialize.
         */
        @Override
        public Object execute(Object object) {
            int state = state_0_;
            if (state != 0 /* is-non-zero */) {
                if ((state & 0b1) != 0 /* is-active doNative(PythonAbstractNativeObject, PCallCapiFunction) */) {
                    if (object instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject pythonObject = (PythonAbstractNativeObject) object;
                        CExtNodes.PCallCapiFunction callAddRefNode__ = this.callAddRef;
                        if (callAddRefNode__ != null) {
                            return doNative(pythonObject, callAddRefNode__);
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active doNative(PythonNativePointer) */) {
                    if (object instanceof PythonNativePointer) {
                        PythonNativePointer nativePointer = (PythonNativePointer) object;
                        return CApiTransitions.PythonToNativeNode.doNative(nativePointer);
                    }
                }
                if ((state & 0b100) != 0 /* is-active doNative(DescriptorDeleteMarker) */) {
                    if (object instanceof DescriptorDeleteMarker) {
                        DescriptorDeleteMarker marker = (DescriptorDeleteMarker) object;
                        return doNative(marker);
                    }
                }
                if ((state & 0b1000) != 0 /* is-active doNoValue(PNone) */) {
                    if (object instanceof PNone) {
                        PNone pythonObject = (PNone) object;
                        // Only a PNone that isNoValue accepts takes doNoValue; other PNone
                        // instances go on to the isOther test.
                        if (PGuards.isNoValue(pythonObject)) {
                            return doNoValue(pythonObject);
                        }
                    }
                }
                if ((state & 0b10000) != 0 /* is-active doOther(Object, boolean, Node, GetNativeWrapperNode, GetReplacementNode, InlinedConditionProfile, InteropLibrary) */) {
                    OtherData s = otherCache;
                    // otherCache can be null even with the flag set if its store is not yet
                    // visible, so it is checked before use.
                    if (s != null) {
                        if (CApiTransitions.PythonToNativeNode.isOther(object)) {
                            // needsTransfer() is evaluated on every call, not cached, and its
                            // result is passed to doOther.
                            boolean needsTransfer = needsTransfer();
                            // OtherData is the inlining target, so GetReplacementNode and the
                            // profile use OtherData's state and reference field.
                            Node inliningTarget = s;
                            return CApiTransitions.PythonToNativeNode.doOther(object, needsTransfer, inliningTarget, s.getWrapper, INLINED_OTHER_GET_REPLACEMENT_NODE, INLINED_OTHER_IS_STRONG_PROFILE, s.lib);
                        }
                    }
                }
            }
            // Invalidate compiled code before a new flag is added.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object);
        }

        /**
         * Tests the cases in the same order as execute and activates the first that matches. For
         * example, a PythonNativePointer sets 0b10 and returns through the static doNative; a
         * PNone that isNoValue accepts sets 0b1000.
         */
        private Object executeAndSpecialize(Object object) {
            int state = state_0_;
            if (object instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject pythonObject = (PythonAbstractNativeObject) object;
                CExtNodes.PCallCapiFunction callAddRefNode__ = this.insert(CExtNodes.PCallCapiFunction.create());
                Objects.requireNonNull(callAddRefNode__, "Specialization 'doNative(PythonAbstractNativeObject, PCallCapiFunction)' cache 'callAddRef' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence ensures the inserted call node is fully set up before callAddRef
                // refers to it.
                VarHandle.storeStoreFence();
                this.callAddRef = callAddRefNode__;
                state = state | 0b1 /* add-active doNative(PythonAbstractNativeObject, PCallCapiFunction) */;
                state_0_ = state;
                return doNative(pythonObject, callAddRefNode__);
            }
            if (object instanceof PythonNativePointer) {
                PythonNativePointer nativePointer = (PythonNativePointer) object;
                state = state | 0b10 /* add-active doNative(PythonNativePointer) */;
                state_0_ = state;
                return CApiTransitions.PythonToNativeNode.doNative(nativePointer);
            }
            if (object instanceof DescriptorDeleteMarker) {
                DescriptorDeleteMarker marker = (DescriptorDeleteMarker) object;
                state = state | 0b100 /* add-active doNative(DescriptorDeleteMarker) */;
                state_0_ = state;
                return doNative(marker);
            }
            if (object instanceof PNone) {
                PNone pythonObject = (PNone) object;
                if (PGuards.isNoValue(pythonObject)) {
                    state = state | 0b1000 /* add-active doNoValue(PNone) */;
                    state_0_ = state;
                    return doNoValue(pythonObject);
                }
            }
            // OtherData bundles doOther's wrapper node and a dispatched interop library, and it
            // serves as their inlining target.
            OtherData s = null;
            Node inliningTarget = null;
            boolean needsTransfer = false;
            if (CApiTransitions.PythonToNativeNode.isOther(object)) {
                s = insert(new OtherData());
                needsTransfer = needsTransfer();
                inliningTarget = s;
                GetNativeWrapperNode getWrapperNode__ = s.insert(GetNativeWrapperNodeGen.create());
                Objects.requireNonNull(getWrapperNode__, "Specialization 'doOther(Object, boolean, Node, GetNativeWrapperNode, GetReplacementNode, InlinedConditionProfile, InteropLibrary)' cache 'getWrapper' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s.getWrapper = getWrapperNode__;
                // createDispatched(3) builds one library that handles up to three receiver types
                // internally before going generic. This differs from the explicit per-receiver
                // chain used by the non-wrapper nodes above.
                InteropLibrary interopLibrary__1 = s.insert(INTEROP_LIBRARY.createDispatched(3));
                Objects.requireNonNull(interopLibrary__1, "Specialization 'doOther(Object, boolean, Node, GetNativeWrapperNode, GetReplacementNode, InlinedConditionProfile, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s.lib = interopLibrary__1;
                // Both children are stored in OtherData before the fence, so otherCache never
                // exposes a half-filled bundle.
                VarHandle.storeStoreFence();
                otherCache = s;
                state = state | 0b10000 /* add-active doOther(Object, boolean, Node, GetNativeWrapperNode, GetReplacementNode, InlinedConditionProfile, InteropLibrary) */;
                state_0_ = state;
                return CApiTransitions.PythonToNativeNode.doOther(object, needsTransfer, inliningTarget, getWrapperNode__, INLINED_OTHER_GET_REPLACEMENT_NODE, INLINED_OTHER_IS_STRONG_PROFILE, interopLibrary__1);
            }
            // Reached for values that isOther rejects and that match none of the earlier type
            // tests, including a PNone that isNoValue rejects.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
        }

        @NeverDefault
        public static CApiTransitions.PythonToNativeNode create() {
            return new PythonToNativeNodeGen();
        }

        @NeverDefault
        public static CApiTransitions.PythonToNativeNode getUncached() {
            return PythonToNativeNodeGen.UNCACHED;
        }

        /**
         * Because state_0_ holds only flags, the whole value is tested. For example, 0b10100 &
         * 0b10011 = 0b10000, which is non-zero, so the node is POLYMORPHIC; 0b10000 alone is
         * MONOMORPHIC.
         */
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0 /* is-zero */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) != 0 /* is-not-exactly-one */) {
                return NodeCost.POLYMORPHIC;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Holds doOther's cached wrapper node and library, plus the state bits and reference field
         * of its inlined GetReplacementNode and profile.
         */
        @GeneratedBy(CApiTransitions.PythonToNativeNode.class)
        @DenyReplace
        private static final class OtherData extends Node implements DSLSupport.SpecializationDataNode {

            @Node.Child GetNativeWrapperNode getWrapper;
            @Node.Child InteropLibrary lib;
            /**
             * Five bits used: three for GetReplacementNode and two for the strong-reference
             * profile.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int other_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node other_getReplacementNode__field1_;

            OtherData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup() {
                return MethodHandles.lookup();
            }
        }

        /**
         * Stateless fallback using the same case order. For doOther it passes the generic uncached
         * interop library (getUncached with no receiver) and uncached inlined nodes.
         */
        @GeneratedBy(CApiTransitions.PythonToNativeNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.PythonToNativeNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object object) {
                if (object instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject pythonObject = (PythonAbstractNativeObject) object;
                    return doNative(pythonObject, CExtNodes.PCallCapiFunction.getUncached());
                }
                if (object instanceof PythonNativePointer) {
                    PythonNativePointer nativePointer = (PythonNativePointer) object;
                    return CApiTransitions.PythonToNativeNode.doNative(nativePointer);
                }
                if (object instanceof DescriptorDeleteMarker) {
                    DescriptorDeleteMarker marker = (DescriptorDeleteMarker) object;
                    return doNative(marker);
                }
                if (object instanceof PNone) {
                    PNone pythonObject = (PNone) object;
                    if (PGuards.isNoValue(pythonObject)) {
                        return doNoValue(pythonObject);
                    }
                }
                if (CApiTransitions.PythonToNativeNode.isOther(object)) {
                    return CApiTransitions.PythonToNativeNode.doOther(object, needsTransfer(), this, GetNativeWrapperNodeGen.getUncached(), GetReplacementNodeGen.getUncached(), InlinedConditionProfile.getUncached(), INTEROP_LIBRARY.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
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

        private static final Uncached UNCACHED = new Uncached();
    }

    /**
     * Same five cases and flags as PythonToNativeNodeGen, plus a sixth flag, 0b100000, for
     * dummy(Void), which is checked after doOther. The shared static cases are called through
     * PythonToNativeNode, and the unqualified doNative and doNoValue calls resolve in this class's
     * own hierarchy.
     */
    @GeneratedBy(CApiTransitions.PythonToNativeNewRefNode.class)
    public static final class PythonToNativeNewRefNodeGen extends CApiTransitions.PythonToNativeNewRefNode {

        private static final InlineSupport.StateField OTHER_STATE_UPDATER = InlineSupport.StateField.create(OtherData.lookup(), "other_state_0_");

        private static final GetReplacementNode INLINED_OTHER_GET_REPLACEMENT_NODE = GetReplacementNodeGen.inline(InlineSupport.InlineTarget.create(GetReplacementNode.class, OTHER_STATE_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(OtherData.lookup(), "other_getReplacementNode__field1_", Node.class)));
        private static final InlinedConditionProfile INLINED_OTHER_IS_STRONG_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, OTHER_STATE_UPDATER.subUpdater(3, 2)));

        /**
         * Six flags and nothing else, so getCost can test the whole word.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private CExtNodes.PCallCapiFunction callAddRef;
        @Node.Child private OtherData otherCache;

        private PythonToNativeNewRefNodeGen() {
        }

        /**
         * Fast path testing the six flags in preference order. Unmatched values go to
         * executeAndSpecialize.
         */
        @Override
        public Object execute(Object object) {
            int state = state_0_;
            if (state != 0 /* is-non-zero */) {
                if ((state & 0b1) != 0 /* is-active doNative(PythonAbstractNativeObject, PCallCapiFunction) */) {
                    if (object instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject pythonObject = (PythonAbstractNativeObject) object;
                        CExtNodes.PCallCapiFunction callAddRefNode__ = this.callAddRef;
                        if (callAddRefNode__ != null) {
                            return doNative(pythonObject, callAddRefNode__);
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active doNative(PythonNativePointer) */) {
                    if (object instanceof PythonNativePointer) {
                        PythonNativePointer nativePointer = (PythonNativePointer) object;
                        return CApiTransitions.PythonToNativeNode.doNative(nativePointer);
                    }
                }
                if ((state & 0b100) != 0 /* is-active doNative(DescriptorDeleteMarker) */) {
                    if (object instanceof DescriptorDeleteMarker) {
                        DescriptorDeleteMarker marker = (DescriptorDeleteMarker) object;
                        return doNative(marker);
                    }
                }
                if ((state & 0b1000) != 0 /* is-active doNoValue(PNone) */) {
                    if (object instanceof PNone) {
                        PNone pythonObject = (PNone) object;
                        if (PGuards.isNoValue(pythonObject)) {
                            return doNoValue(pythonObject);
                        }
                    }
                }
                if ((state & 0b10000) != 0 /* is-active doOther(Object, boolean, Node, GetNativeWrapperNode, GetReplacementNode, InlinedConditionProfile, InteropLibrary) */) {
                    OtherData s = otherCache;
                    // otherCache may not be visible yet even with the flag set, so it is checked
                    // before use.
                    if (s != null) {
                        if (CApiTransitions.PythonToNativeNode.isOther(object)) {
                            boolean needsTransfer = needsTransfer();
                            Node inliningTarget = s;
                            return CApiTransitions.PythonToNativeNode.doOther(object, needsTransfer, inliningTarget, s.getWrapper, INLINED_OTHER_GET_REPLACEMENT_NODE, INLINED_OTHER_IS_STRONG_PROFILE, s.lib);
                        }
                    }
                }
                if ((state & 0b100000) != 0 /* is-active dummy(Void) */) {
                    if (object instanceof Void) {
                        Void obj = (Void) object;
                        return CApiTransitions.PythonToNativeNewRefNode.dummy(obj);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object);
        }

        /**
         * Same selection as PythonToNativeNodeGen, followed by the Void case and then the
         * exception.
         */
        private Object executeAndSpecialize(Object object) {
            int state = state_0_;
            if (object instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject pythonObject = (PythonAbstractNativeObject) object;
                CExtNodes.PCallCapiFunction callAddRefNode__ = this.insert(CExtNodes.PCallCapiFunction.create());
                Objects.requireNonNull(callAddRefNode__, "Specialization 'doNative(PythonAbstractNativeObject, PCallCapiFunction)' cache 'callAddRef' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Fence before publishing the add-ref call node.
                VarHandle.storeStoreFence();
                this.callAddRef = callAddRefNode__;
                state = state | 0b1 /* add-active doNative(PythonAbstractNativeObject, PCallCapiFunction) */;
                state_0_ = state;
                return doNative(pythonObject, callAddRefNode__);
            }
            if (object instanceof PythonNativePointer) {
                PythonNativePointer nativePointer = (PythonNativePointer) object;
                state = state | 0b10 /* add-active doNative(PythonNativePointer) */;
                state_0_ = state;
                return CApiTransitions.PythonToNativeNode.doNative(nativePointer);
            }
            if (object instanceof DescriptorDeleteMarker) {
                DescriptorDeleteMarker marker = (DescriptorDeleteMarker) object;
                state = state | 0b100 /* add-active doNative(DescriptorDeleteMarker) */;
                state_0_ = state;
                return doNative(marker);
            }
            if (object instanceof PNone) {
                PNone pythonObject = (PNone) object;
                if (PGuards.isNoValue(pythonObject)) {
                    state = state | 0b1000 /* add-active doNoValue(PNone) */;
                    state_0_ = state;
                    return doNoValue(pythonObject);
                }
            }
            OtherData s = null;
            Node inliningTarget = null;
            boolean needsTransfer = false;
            if (CApiTransitions.PythonToNativeNode.isOther(object)) {
                s = insert(new OtherData());
                needsTransfer = needsTransfer();
                inliningTarget = s;
                GetNativeWrapperNode getWrapperNode__ = s.insert(GetNativeWrapperNodeGen.create());
                Objects.requireNonNull(getWrapperNode__, "Specialization 'doOther(Object, boolean, Node, GetNativeWrapperNode, GetReplacementNode, InlinedConditionProfile, InteropLibrary)' cache 'getWrapper' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s.getWrapper = getWrapperNode__;
                // Dispatched library with a limit of three receiver types, adopted under
                // OtherData.
                InteropLibrary interopLibrary__1 = s.insert(INTEROP_LIBRARY.createDispatched(3));
                Objects.requireNonNull(interopLibrary__1, "Specialization 'doOther(Object, boolean, Node, GetNativeWrapperNode, GetReplacementNode, InlinedConditionProfile, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s.lib = interopLibrary__1;
                // Publishes the fully built OtherData only after both children are set.
                VarHandle.storeStoreFence();
                otherCache = s;
                state = state | 0b10000 /* add-active doOther(Object, boolean, Node, GetNativeWrapperNode, GetReplacementNode, InlinedConditionProfile, InteropLibrary) */;
                state_0_ = state;
                return CApiTransitions.PythonToNativeNode.doOther(object, needsTransfer, inliningTarget, getWrapperNode__, INLINED_OTHER_GET_REPLACEMENT_NODE, INLINED_OTHER_IS_STRONG_PROFILE, interopLibrary__1);
            }
            // Reached only for values that isOther rejects; a Void value that isOther accepts
            // takes doOther instead.
            if (object instanceof Void) {
                Void obj = (Void) object;
                state = state | 0b100000 /* add-active dummy(Void) */;
                state_0_ = state;
                return CApiTransitions.PythonToNativeNewRefNode.dummy(obj);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
        }

        @NeverDefault
        public static CApiTransitions.PythonToNativeNewRefNode create() {
            return new PythonToNativeNewRefNodeGen();
        }

        @NeverDefault
        public static CApiTransitions.PythonToNativeNewRefNode getUncached() {
            return PythonToNativeNewRefNodeGen.UNCACHED;
        }

        /**
         * For example, 0b100000 alone is MONOMORPHIC, while 0b110000 is POLYMORPHIC because
         * clearing its lowest set bit leaves 0b100000.
         */
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0 /* is-zero */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) != 0 /* is-not-exactly-one */) {
                return NodeCost.POLYMORPHIC;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Cached children and inlined state for this node's doOther case, laid out as in
         * PythonToNativeNodeGen.
         */
        @GeneratedBy(CApiTransitions.PythonToNativeNewRefNode.class)
        @DenyReplace
        private static final class OtherData extends Node implements DSLSupport.SpecializationDataNode {

            @Node.Child GetNativeWrapperNode getWrapper;
            @Node.Child InteropLibrary lib;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int other_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node other_getReplacementNode__field1_;

            OtherData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup() {
                return MethodHandles.lookup();
            }
        }

        /**
         * Stateless fallback with the six cases in the same order, including Void after doOther.
         */
        @GeneratedBy(CApiTransitions.PythonToNativeNewRefNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.PythonToNativeNewRefNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object object) {
                if (object instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject pythonObject = (PythonAbstractNativeObject) object;
                    return doNative(pythonObject, CExtNodes.PCallCapiFunction.getUncached());
                }
                if (object instanceof PythonNativePointer) {
                    PythonNativePointer nativePointer = (PythonNativePointer) object;
                    return CApiTransitions.PythonToNativeNode.doNative(nativePointer);
                }
                if (object instanceof DescriptorDeleteMarker) {
                    DescriptorDeleteMarker marker = (DescriptorDeleteMarker) object;
                    return doNative(marker);
                }
                if (object instanceof PNone) {
                    PNone pythonObject = (PNone) object;
                    if (PGuards.isNoValue(pythonObject)) {
                        return doNoValue(pythonObject);
                    }
                }
                if (CApiTransitions.PythonToNativeNode.isOther(object)) {
                    return CApiTransitions.PythonToNativeNode.doOther(object, needsTransfer(), this, GetNativeWrapperNodeGen.getUncached(), GetReplacementNodeGen.getUncached(), InlinedConditionProfile.getUncached(), INTEROP_LIBRARY.getUncached());
                }
                if (object instanceof Void) {
                    Void obj = (Void) object;
                    return CApiTransitions.PythonToNativeNewRefNode.dummy(obj);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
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

        private static final Uncached UNCACHED = new Uncached();
    }

    /**
     * Converts a char-pointer argument to a Python value through one case, doForeign, which takes
     * any Object. Bit 0 marks it active, bits 1-2 hold the class profile, bits 3-4 the is-null
     * profile and bits 5-6 the inlined ResolveHandleNode.
     */
    @GeneratedBy(CApiTransitions.CharPtrToPythonNode.class)
    public static final class CharPtrToPythonNodeGen extends CApiTransitions.CharPtrToPythonNode {

        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final InlinedExactClassProfile INLINED_CLASS_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, STATE_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "classProfile__field1_", Class.class)));
        private static final InlinedConditionProfile INLINED_IS_NULL_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(3, 2)));
        /**
         * ResolveHandleNode inlined into this node. It gets exactly the 2-bit state slice and the
         * one Object reference field its inline() requires.
         */
        private static final CApiTransitions.ResolveHandleNode INLINED_RESOLVE_HANDLE_NODE = ResolveHandleNodeGen.inline(InlineSupport.InlineTarget.create(CApiTransitions.ResolveHandleNode.class, STATE_UPDATER.subUpdater(5, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "resolveHandleNode__field1_", Object.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Dispatched library created on first execution; the fast path checks it for null.
         */
        @Node.Child private InteropLibrary interopLibrary;
        @Node.Child private CExtNodes.FromCharPointerNode fromCharPointerNode;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> classProfile__field1_;
        /**
         * Reference field owned by the inlined ResolveHandleNode's class profile.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object resolveHandleNode__field1_;

        private CharPtrToPythonNodeGen() {
        }

        /**
         * The fast path runs doForeign once both cached children read back non-null; otherwise
         * executeAndSpecialize creates them. Because doForeign accepts any Object, there is no
         * unsupported-type exception.
         */
        @Override
        public Object execute(Object charPtr) {
            int state = state_0_;
            if ((state & 0b1) != 0 /* is-active doForeign(Object, Node, InteropLibrary, InlinedExactClassProfile, InlinedConditionProfile, FromCharPointerNode, ResolveHandleNode) */) {
                InteropLibrary interopLibrary__ = this.interopLibrary;
                if (interopLibrary__ != null) {
                    CExtNodes.FromCharPointerNode fromCharPointerNode__ = this.fromCharPointerNode;
                    if (fromCharPointerNode__ != null) {
                        Node inliningTarget = this;
                        return CApiTransitions.CharPtrToPythonNode.doForeign(charPtr, inliningTarget, interopLibrary__, INLINED_CLASS_PROFILE, INLINED_IS_NULL_PROFILE, fromCharPointerNode__, INLINED_RESOLVE_HANDLE_NODE);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(charPtr);
        }

        /**
         * Creates both children: a dispatched interop library limited to three receiver types and
         * a FromCharPointerNode. Each is fenced before being stored, and bit 0 is set last.
         */
        private Object executeAndSpecialize(Object charPtr) {
            int state = state_0_;
            Node inliningTarget = this;
            InteropLibrary interopLibrary__ = this.insert(INTEROP_LIBRARY.createDispatched(3));
            Objects.requireNonNull(interopLibrary__, "Specialization 'doForeign(Object, Node, InteropLibrary, InlinedExactClassProfile, InlinedConditionProfile, FromCharPointerNode, ResolveHandleNode)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.interopLibrary = interopLibrary__;
            CExtNodes.FromCharPointerNode fromCharPointerNode__ = this.insert(CExtNodesFactory.FromCharPointerNodeGen.create());
            Objects.requireNonNull(fromCharPointerNode__, "Specialization 'doForeign(Object, Node, InteropLibrary, InlinedExactClassProfile, InlinedConditionProfile, FromCharPointerNode, ResolveHandleNode)' cache 'fromCharPointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.fromCharPointerNode = fromCharPointerNode__;
            state = state | 0b1 /* add-active doForeign(Object, Node, InteropLibrary, InlinedExactClassProfile, InlinedConditionProfile, FromCharPointerNode, ResolveHandleNode) */;
            state_0_ = state;
            return CApiTransitions.CharPtrToPythonNode.doForeign(charPtr, inliningTarget, interopLibrary__, INLINED_CLASS_PROFILE, INLINED_IS_NULL_PROFILE, fromCharPointerNode__, INLINED_RESOLVE_HANDLE_NODE);
        }

        /**
         * With a single case, any active state is MONOMORPHIC.
         */
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b1) == 0 /* is-not-active doForeign(Object, Node, InteropLibrary, InlinedExactClassProfile, InlinedConditionProfile, FromCharPointerNode, ResolveHandleNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static CApiTransitions.CharPtrToPythonNode create() {
            return new CharPtrToPythonNodeGen();
        }

        @NeverDefault
        public static CApiTransitions.CharPtrToPythonNode getUncached() {
            return CharPtrToPythonNodeGen.UNCACHED;
        }

        @GeneratedBy(CApiTransitions.CharPtrToPythonNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.CharPtrToPythonNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object charPtr) {
                // The generic uncached interop library (getUncached with no receiver) dispatches
                // on each call, and the resolve-handle and char-pointer nodes are their uncached
                // singletons.
                return CApiTransitions.CharPtrToPythonNode.doForeign(charPtr, this, INTEROP_LIBRARY.getUncached(), InlinedExactClassProfile.getUncached(), InlinedConditionProfile.getUncached(), CExtNodesFactory.FromCharPointerNodeGen.getUncached(), ResolveHandleNodeGen.getUncached());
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

        private static final Uncached UNCACHED = new Uncached();
    }

    /**
     * Converts a raw long pointer plus a flag through doNonWrapper. It has no specialization flags
     * and no cached children: state_0_ holds only six inlined profiles, two bits each from bit 0
     * to bit 11, and the exact-class profile keeps its class in wrapperProfile__field1_.
     */
    @GeneratedBy(CApiTransitions.NativePtrToPythonNode.class)
    public static final class NativePtrToPythonNodeGen extends CApiTransitions.NativePtrToPythonNode {

        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Profile layout: is-zero 0-1, create-native 2-3, is-native 4-5, is-native-wrapper 6-7,
         * is-handle-space 8-9 and the exact-class profile 10-11.
         */
        private static final InlinedConditionProfile INLINED_IS_ZERO_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(0, 2)));
        private static final InlinedConditionProfile INLINED_CREATE_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(2, 2)));
        private static final InlinedConditionProfile INLINED_IS_NATIVE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(4, 2)));
        private static final InlinedConditionProfile INLINED_IS_NATIVE_WRAPPER_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(6, 2)));
        private static final InlinedConditionProfile INLINED_IS_HANDLE_SPACE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(8, 2)));
        private static final InlinedExactClassProfile INLINED_WRAPPER_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, STATE_UPDATER.subUpdater(10, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "wrapperProfile__field1_", Class.class)));
        private static final Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> wrapperProfile__field1_;

        private NativePtrToPythonNodeGen() {
        }

        /**
         * Always calls doNonWrapper directly, with this node as the inlining target for all six
         * profiles. With no case selection there is nothing to specialize or invalidate.
         */
        @Override
        public Object execute(long pointer, boolean flag) {
            Node inliningTarget = this;
            return doNonWrapper(pointer, flag, inliningTarget, INLINED_IS_ZERO_PROFILE, INLINED_CREATE_NATIVE_PROFILE, INLINED_IS_NATIVE_PROFILE, INLINED_IS_NATIVE_WRAPPER_PROFILE, INLINED_IS_HANDLE_SPACE_PROFILE, INLINED_WRAPPER_PROFILE);
        }

        /**
         * Always MONOMORPHIC, because the node has exactly one code path from creation.
         */
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static CApiTransitions.NativePtrToPythonNode create() {
            return new NativePtrToPythonNodeGen();
        }

        @NeverDefault
        public static CApiTransitions.NativePtrToPythonNode getUncached() {
            return NativePtrToPythonNodeGen.UNCACHED;
        }

        /**
         * Stateless fallback that calls doNonWrapper with uncached profiles on every call.
         */
        @GeneratedBy(CApiTransitions.NativePtrToPythonNode.class)
        @DenyReplace
        private static final class Uncached extends CApiTransitions.NativePtrToPythonNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(long pointer, boolean flag) {
                return doNonWrapper(pointer, flag, this, InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedExactClassProfile.getUncached());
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
