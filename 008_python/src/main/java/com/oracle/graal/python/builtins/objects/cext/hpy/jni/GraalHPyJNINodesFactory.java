/*
 * Builds self-specializing Truffle nodes for two conversions between TruffleStrings and native
 * char pointers. HPyJNIFromCharPointerNodeGen routes a pointer argument to one of three
 * specializations: one for a long, one for a NativePointer, and one for any object.
 * HPyJNIAsCharPointerNodeGen has a single specialization that turns a string into a pointer. Each
 * node records its active specializations as bits of an int state field. Fast execute paths test
 * those bits and null-check the cached children; on a miss they drop to the interpreter and call
 * executeAndSpecialize, which creates and inserts the children, publishes them behind store-store
 * fences and then sets the bits. Each node type also has one shared Uncached instance that calls
 * the generic specialization with uncached libraries, profiles and string nodes.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy.jni;

import com.oracle.graal.python.builtins.objects.cext.common.NativePointer;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.profiles.InlinedExactClassProfile;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.FromNativePointerNode;
import com.oracle.truffle.api.strings.TruffleString.GetInternalNativePointerNode;
import com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(GraalHPyJNINodes.class)
final class GraalHPyJNINodesFactory {

    /**
     * Resolved once for the class and used only by the first node: its generic cache creates a
     * dispatched instance from it, and its Uncached path uses the uncached instance.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(GraalHPyJNINodes.HPyJNIFromCharPointerNode.class)
    static final class HPyJNIFromCharPointerNodeGen extends GraalHPyJNINodes.HPyJNIFromCharPointerNode {

        /**
         * Bits 0 to 2 of state mark which specializations are active: 0b1 for doLong, 0b10 for
         * doGeneric and 0b100 for doNativePointer. subUpdater(offset, length) hands higher bit
         * ranges of the same int to the inlined profiles declared below.
         */
        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state");
        /**
         * Needs GenericData.lookup() because genericState is private to that nested class. With
         * this, the generic specialization's profile state lives in the GenericData node instead
         * of in this node's state.
         */
        private static final InlineSupport.StateField GENERIC_STATE_UPDATER = InlineSupport.StateField.create(GenericData.lookup(), "genericState");
        /**
         * Each profile gets its own 2-bit slice: the doLong profile uses state bits 3 to 4, the
         * doNativePointer profile uses bits 5 to 6, and the generic profile uses genericState bits
         * 0 to 1. The slices must not overlap with each other or with the activity bits 0 to 2.
         */
        private static final InlinedConditionProfile INLINED_LONG_LENGTH_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,  new InlineSupport.InlinableField[] {STATE_UPDATER.subUpdater(3, 2)}));
        private static final InlinedConditionProfile INLINED_NATIVE_POINTER_LENGTH_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[] {STATE_UPDATER.subUpdater(5, 2)}));
        private static final InlinedConditionProfile INLINED_GENERIC_LENGTH_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[] {GENERIC_STATE_UPDATER.subUpdater(0, 2)}));

        /**
         * Shared instance returned by getUncached; it keeps no state, so one instance serves all
         * callers.
         */
        private final static Uncached UNCACHED = new Uncached();

        /**
         * CompilationFinal lets compiled code treat these bits as constants. Every change to the
         * field happens in executeAndSpecialize, which is reached only after
         * transferToInterpreterAndInvalidate has discarded that compiled code.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state;
        /**
         * Children of doLong. They are set before bit 0b1 is set, and they are set back to null
         * when doGeneric takes over.
         */
        @Child private FromNativePointerNode longFromNativePointerNode;
        @Child private SwitchEncodingNode longSwitchEncodingNode;
        /**
         * Children of doNativePointer, with the same life cycle as the doLong pair but tied to bit
         * 0b100.
         */
        @Child private FromNativePointerNode nativePointerFromNativePointerNode;
        @Child private SwitchEncodingNode nativePointerSwitchEncodingNode;
        /**
         * Non-null only after doGeneric is activated. It holds that specialization's children and
         * profile bits, and it is passed as the inlining node for doGeneric.
         */
        @Child private GenericData genericCache;

        private HPyJNIFromCharPointerNodeGen() {
        }

        /**
         * Tries the active specializations in this order: long, then NativePointer, then generic.
         * Example: with state 0b101, a Long goes to doLong and a NativePointer goes to
         * doNativePointer. Any other object falls through to executeAndSpecialize, which installs
         * doGeneric.
         */
        @Override
        public TruffleString execute(GraalHPyContext ctx, Object arg0, int arg1, TruffleString.Encoding arg2, boolean arg3) {
            int state = this.state;
            // A single mask test sends a fresh node with state 0 straight to specialization,
            // without any type checks.
            if ((state & 0b111) != 0 /* is-active doLong(GraalHPyContext, long, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) || doNativePointer(GraalHPyContext, NativePointer, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) || doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */) {
                if ((state & 0b1) != 0 /* is-active doLong(GraalHPyContext, long, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */ && arg0 instanceof Long) {
                    long arg0_ = (long) arg0;
                    FromNativePointerNode fromNativePointerNodeValue_ = this.longFromNativePointerNode;
                    // The cached children are re-read and null-checked. A null falls through to
                    // the next check or to re-specialization, so a child is never dereferenced
                    // unset.
                    if (fromNativePointerNodeValue_ != null) {
                        SwitchEncodingNode switchEncodingNodeValue_ = this.longSwitchEncodingNode;
                        if (switchEncodingNodeValue_ != null) {
                            return doLong(ctx, arg0_, arg1, arg2, arg3, this, INLINED_LONG_LENGTH_PROFILE, fromNativePointerNodeValue_, switchEncodingNodeValue_);
                        }
                    }
                }
                // A NativePointer is only handled here while bit 0b100 is set. Once doGeneric is
                // active that bit is cleared, and this check is skipped.
                if ((state & 0b100) != 0 /* is-active doNativePointer(GraalHPyContext, NativePointer, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */ && arg0 instanceof NativePointer) {
                    NativePointer arg0_ = (NativePointer) arg0;
                    FromNativePointerNode fromNativePointerNodeValue1_ = this.nativePointerFromNativePointerNode;
                    if (fromNativePointerNodeValue1_ != null) {
                        SwitchEncodingNode switchEncodingNodeValue1_ = this.nativePointerSwitchEncodingNode;
                        if (switchEncodingNodeValue1_ != null) {
                            return doNativePointer(ctx, arg0_, arg1, arg2, arg3, this, INLINED_NATIVE_POINTER_LENGTH_PROFILE, fromNativePointerNodeValue1_, switchEncodingNodeValue1_);
                        }
                    }
                }
                // doGeneric accepts any arg0, so it is tested last. The GenericData node itself is
                // passed as the inlining node, so INLINED_GENERIC_LENGTH_PROFILE reads its
                // genericState.
                if ((state & 0b10) != 0 /* is-active doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */) {
                    GenericData s16_ = this.genericCache;
                    if (s16_ != null) {
                        return doGeneric(ctx, arg0, arg1, arg2, arg3, s16_, s16_.lib, INLINED_GENERIC_LENGTH_PROFILE, s16_.fromNativePointerNode, s16_.switchEncodingNode);
                    }
                }
            }
            // Invalidates compiled code that assumed the current state, because
            // executeAndSpecialize is about to change the state bits and the child fields.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(ctx, arg0, arg1, arg2, arg3);
        }

        /**
         * The primitive overload avoids boxing on the fast path. It tests only the doLong and
         * doGeneric bits (0b11), because a long can never be a NativePointer.
         */
        @Override
        public TruffleString execute(GraalHPyContext ctx, long arg0, int arg1, TruffleString.Encoding arg2, boolean arg3) {
            int state = this.state;
            if ((state & 0b11) != 0 /* is-active doLong(GraalHPyContext, long, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) || doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */) {
                if ((state & 0b1) != 0 /* is-active doLong(GraalHPyContext, long, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */) {
                    FromNativePointerNode fromNativePointerNodeValue_ = this.longFromNativePointerNode;
                    if (fromNativePointerNodeValue_ != null) {
                        SwitchEncodingNode switchEncodingNodeValue_ = this.longSwitchEncodingNode;
                        if (switchEncodingNodeValue_ != null) {
                            return doLong(ctx, arg0, arg1, arg2, arg3, this, INLINED_LONG_LENGTH_PROFILE, fromNativePointerNodeValue_, switchEncodingNodeValue_);
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */) {
                    GenericData s16_ = this.genericCache;
                    if (s16_ != null) {
                        return doGeneric(ctx, arg0, arg1, arg2, arg3, s16_, s16_.lib, INLINED_GENERIC_LENGTH_PROFILE, s16_.fromNativePointerNode, s16_.switchEncodingNode);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // arg0 is boxed to Long here. It therefore takes the doLong branch of
            // executeAndSpecialize unless doGeneric is already active.
            return executeAndSpecialize(ctx, arg0, arg1, arg2, arg3);
        }

        /**
         * Runs in the interpreter. It activates one specialization for this argument and calls it
         * directly. The long and NativePointer cases are only added while doGeneric is inactive;
         * after that, every argument goes to doGeneric. Example: with state 0b001, a NativePointer
         * gives state 0b101. A following String builds the generic cache and leaves state 0b010.
         */
        private TruffleString executeAndSpecialize(GraalHPyContext ctx, Object arg0, int arg1, TruffleString.Encoding arg2, boolean arg3) {
            int state = this.state;
            Node node__ = null;
            if ((state & 0b10) == 0 /* is-not-active doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */ && (arg0 instanceof Long)) {
                long arg0_ = (long) arg0;
                node__ = this;
                // insert adopts the new child into this node's tree. requireNonNull enforces that
                // the cache initializer never yields null, which the fast path's null checks rely
                // on.
                FromNativePointerNode fromNativePointerNodeValue_ = (FromNativePointerNode) super.insert((TruffleString.FromNativePointerNode.create()));
                Objects.requireNonNull(fromNativePointerNodeValue_, "Specialization 'doLong(GraalHPyContext, long, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode)' cache 'fromNativePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the child's construction stores before the field store that
                // publishes it to other threads, which read the field without locks.
                VarHandle.storeStoreFence();
                this.longFromNativePointerNode = fromNativePointerNodeValue_;
                SwitchEncodingNode switchEncodingNodeValue_ = (SwitchEncodingNode) super.insert((TruffleString.SwitchEncodingNode.create()));
                Objects.requireNonNull(switchEncodingNodeValue_, "Specialization 'doLong(GraalHPyContext, long, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.longSwitchEncodingNode = switchEncodingNodeValue_;
                // The activity bit is written only after both children are stored, so a fast path
                // that sees bit 0b1 also finds the children; it still null-checks them.
                this.state = state = state | 0b1 /* add-active doLong(GraalHPyContext, long, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */;
                // this is passed as the inlining node, so the doLong profile reads and writes
                // this.state bits 3 to 4.
                return doLong(ctx, arg0_, arg1, arg2, arg3, node__, INLINED_LONG_LENGTH_PROFILE, fromNativePointerNodeValue_, switchEncodingNodeValue_);
            }
            Node node1__ = null;
            if ((state & 0b10) == 0 /* is-not-active doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */ && (arg0 instanceof NativePointer)) {
                NativePointer arg0_ = (NativePointer) arg0;
                node1__ = this;
                FromNativePointerNode fromNativePointerNodeValue1_ = (FromNativePointerNode) super.insert((TruffleString.FromNativePointerNode.create()));
                Objects.requireNonNull(fromNativePointerNodeValue1_, "Specialization 'doNativePointer(GraalHPyContext, NativePointer, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode)' cache 'fromNativePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.nativePointerFromNativePointerNode = fromNativePointerNodeValue1_;
                SwitchEncodingNode switchEncodingNodeValue1_ = (SwitchEncodingNode) super.insert((TruffleString.SwitchEncodingNode.create()));
                Objects.requireNonNull(switchEncodingNodeValue1_, "Specialization 'doNativePointer(GraalHPyContext, NativePointer, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.nativePointerSwitchEncodingNode = switchEncodingNodeValue1_;
                this.state = state = state | 0b100 /* add-active doNativePointer(GraalHPyContext, NativePointer, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */;
                // Same pattern as the doLong branch, but with bit 0b100 and the profile in state
                // bits 5 to 6.
                return doNativePointer(ctx, arg0_, arg1, arg2, arg3, node1__, INLINED_NATIVE_POINTER_LENGTH_PROFILE, fromNativePointerNodeValue1_, switchEncodingNodeValue1_);
            }
            Node node2__ = null;
            // GenericData is inserted under this node, and its own children are then inserted
            // under GenericData. The whole generic cache subtree is therefore adopted before it is
            // published.
            GenericData s18_ = super.insert(new GenericData());
            node2__ = s18_;
            // createDispatched(1) creates a library that caches dispatch for at most one receiver
            // kind before it falls back to generic dispatch internally.
            InteropLibrary libValue = s18_.insert((InteropLibrary) (INTEROP_LIBRARY.createDispatched(1)));
            Objects.requireNonNull(libValue, "Specialization 'doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // These field stores need no fences of their own: GenericData cannot be reached by
            // other threads until genericCache is published below.
            s18_.lib = libValue;
            FromNativePointerNode fromNativePointerNodeValue2_ = s18_.insert((TruffleString.FromNativePointerNode.create()));
            Objects.requireNonNull(fromNativePointerNodeValue2_, "Specialization 'doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode)' cache 'fromNativePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s18_.fromNativePointerNode = fromNativePointerNodeValue2_;
            SwitchEncodingNode switchEncodingNodeValue2_ = s18_.insert((TruffleString.SwitchEncodingNode.create()));
            Objects.requireNonNull(switchEncodingNodeValue2_, "Specialization 'doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s18_.switchEncodingNode = switchEncodingNodeValue2_;
            // One fence covers all the stores into GenericData before the single publishing write
            // to genericCache.
            VarHandle.storeStoreFence();
            this.genericCache = s18_;
            // The doLong and doNativePointer children are dropped because those specializations
            // are never used again. Their null checks on the fast path now fall through.
            this.longFromNativePointerNode = null;
            this.longSwitchEncodingNode = null;
            this.nativePointerFromNativePointerNode = null;
            this.nativePointerSwitchEncodingNode = null;
            // 0xfffffffa clears only bits 0 and 2 and keeps all others, including the profile bits
            // 3 to 6. Example: 0b101 & 0xfffffffa = 0b000, and OR 0b10 gives 0b010, so only
            // doGeneric stays active.
            this.state = state = state & 0xfffffffa /* remove-inactive doLong(GraalHPyContext, long, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) || doNativePointer(GraalHPyContext, NativePointer, int, Encoding, boolean, Node, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */ | 0b10 /* add-active doGeneric(GraalHPyContext, Object, int, Encoding, boolean, Node, InteropLibrary, InlinedConditionProfile, FromNativePointerNode, SwitchEncodingNode) */;
            return doGeneric(ctx, arg0, arg1, arg2, arg3, node2__, libValue, INLINED_GENERIC_LENGTH_PROFILE, fromNativePointerNodeValue2_, switchEncodingNodeValue2_);
        }

        /**
         * Reports how many of the three activity bits are set.
         */
        @Override
        public NodeCost getCost() {
            int state = this.state;
            if ((state & 0b111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) clears the lowest set bit, so a result of zero means exactly one
                // specialization is active. Example: x = 0b010 gives 0b010 & 0b001 = 0, which is
                // MONOMORPHIC. x = 0b101 gives 0b101 & 0b100 = 0b100, which is POLYMORPHIC.
                if (((state & 0b111) & ((state & 0b111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Every new instance starts with state 0, so its first execute always goes through
         * executeAndSpecialize.
         */
        @NeverDefault
        public static GraalHPyJNINodes.HPyJNIFromCharPointerNode create() {
            return new HPyJNIFromCharPointerNodeGen();
        }

        @NeverDefault
        public static GraalHPyJNINodes.HPyJNIFromCharPointerNode getUncached() {
            return UNCACHED;
        }

        /**
         * Runs doGeneric with uncached helpers on every call and keeps no per-call-site state.
         * TruffleBoundary keeps these calls out of compiled code. DenyReplace and isAdoptable
         * returning false keep the single shared instance from being replaced or adopted into any
         * tree.
         */
        @GeneratedBy(GraalHPyJNINodes.HPyJNIFromCharPointerNode.class)
        @DenyReplace
        private static final class Uncached extends GraalHPyJNINodes.HPyJNIFromCharPointerNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public TruffleString execute(GraalHPyContext ctx, Object arg0, int arg1, TruffleString.Encoding arg2, boolean arg3) {
                return doGeneric(ctx, arg0, arg1, arg2, arg3, this, INTEROP_LIBRARY.getUncached(), InlinedConditionProfile.getUncached(), TruffleString.FromNativePointerNode.getUncached(), TruffleString.SwitchEncodingNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public TruffleString execute(GraalHPyContext ctx, long arg0, int arg1, TruffleString.Encoding arg2, boolean arg3) {
                // The long argument is autoboxed because doGeneric takes an Object.
                return doGeneric(ctx, arg0, arg1, arg2, arg3, this, INTEROP_LIBRARY.getUncached(), InlinedConditionProfile.getUncached(), TruffleString.FromNativePointerNode.getUncached(), TruffleString.SwitchEncodingNode.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }

        /**
         * Groups the generic specialization's state and children into one node. That node also
         * serves as the Node argument of doGeneric, so the inlined profile's bits live here rather
         * than in the outer state.
         */
        @GeneratedBy(GraalHPyJNINodes.HPyJNIFromCharPointerNode.class)
        @DenyReplace
        private static final class GenericData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0 to 1 hold INLINED_GENERIC_LENGTH_PROFILE. No activity bit is kept here, since
             * the outer state bit 0b10 already records activation.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int genericState;
            @Child InteropLibrary lib;
            @Child FromNativePointerNode fromNativePointerNode;
            @Child SwitchEncodingNode switchEncodingNode;

            /**
             * Reports NONE so that this holder node is not counted as a node of its own when costs
             * are reported.
             */
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives GENERIC_STATE_UPDATER access to the private genericState field from inside
             * this class.
             */
            private static MethodHandles.Lookup lookup() {
                return MethodHandles.lookup();
            }

        }

    }

    /**
     * This node has a single specialization, so its state only tracks whether that specialization
     * is set up; there is no type dispatch or replacement step.
     */
    @GeneratedBy(GraalHPyJNINodes.HPyJNIAsCharPointerNode.class)
    static final class HPyJNIAsCharPointerNodeGen extends GraalHPyJNINodes.HPyJNIAsCharPointerNode {

        /**
         * Bit 0 of state marks doGeneric as active. Bits 1 to 2, together with the classProfile
         * field, back the exact class profile.
         */
        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state");
        /**
         * The profile spans two fields: a 2-bit slice of state and the profiled Class stored in
         * classProfile. Both are passed as inlinable fields of this node.
         */
        private static final InlinedExactClassProfile INLINED_CLASS_PROFILE = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class,  new InlineSupport.InlinableField[] {STATE_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "classProfile", Class.class)}));

        private final static Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state;
        /**
         * The class recorded by INLINED_CLASS_PROFILE. It is CompilationFinal so that compiled
         * code can rely on it as a constant.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> classProfile;
        @Child private SwitchEncodingNode switchEncodingNode;
        @Child private TruffleString.AsNativeNode asNativeNode;
        @Child private GetInternalNativePointerNode getInternalNativePointerNode;

        private HPyJNIAsCharPointerNodeGen() {
        }

        /**
         * Same fast path as executeLong. On a miss, the long returned by executeAndSpecialize is
         * boxed to fit the Object result.
         */
        @Override
        public Object execute(GraalHPyContext ctx, TruffleString arg0, TruffleString.Encoding arg1) {
            int state = this.state;
            if ((state & 0b1) != 0 /* is-active doGeneric(GraalHPyContext, TruffleString, Encoding, Node, InlinedExactClassProfile, SwitchEncodingNode, AsNativeNode, GetInternalNativePointerNode) */) {
                SwitchEncodingNode switchEncodingNodeValue_ = this.switchEncodingNode;
                // The three children are null-checked one after another; any null, as on a fresh
                // node, falls through to specialization.
                if (switchEncodingNodeValue_ != null) {
                    TruffleString.AsNativeNode asNativeNodeValue_ = this.asNativeNode;
                    if (asNativeNodeValue_ != null) {
                        GetInternalNativePointerNode getInternalNativePointerNodeValue_ = this.getInternalNativePointerNode;
                        if (getInternalNativePointerNodeValue_ != null) {
                            return doGeneric(ctx, arg0, arg1, this, INLINED_CLASS_PROFILE, switchEncodingNodeValue_, asNativeNodeValue_, getInternalNativePointerNodeValue_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(ctx, arg0, arg1);
        }

        /**
         * Returns the result as a primitive, so callers that need the raw pointer value avoid
         * boxing.
         */
        @Override
        long executeLong(GraalHPyContext ctx, TruffleString arg0, TruffleString.Encoding arg1) {
            int state = this.state;
            if ((state & 0b1) != 0 /* is-active doGeneric(GraalHPyContext, TruffleString, Encoding, Node, InlinedExactClassProfile, SwitchEncodingNode, AsNativeNode, GetInternalNativePointerNode) */) {
                SwitchEncodingNode switchEncodingNodeValue_ = this.switchEncodingNode;
                if (switchEncodingNodeValue_ != null) {
                    TruffleString.AsNativeNode asNativeNodeValue_ = this.asNativeNode;
                    if (asNativeNodeValue_ != null) {
                        GetInternalNativePointerNode getInternalNativePointerNodeValue_ = this.getInternalNativePointerNode;
                        if (getInternalNativePointerNodeValue_ != null) {
                            return doGeneric(ctx, arg0, arg1, this, INLINED_CLASS_PROFILE, switchEncodingNodeValue_, asNativeNodeValue_, getInternalNativePointerNodeValue_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(ctx, arg0, arg1);
        }

        /**
         * With only one specialization there are no guards or type checks here. The three children
         * are created in order, each fenced and published, and then bit 0 is set.
         */
        private long executeAndSpecialize(GraalHPyContext ctx, TruffleString arg0, TruffleString.Encoding arg1) {
            int state = this.state;
            Node node__ = null;
            node__ = this;
            SwitchEncodingNode switchEncodingNodeValue_ = (SwitchEncodingNode) super.insert((TruffleString.SwitchEncodingNode.create()));
            Objects.requireNonNull(switchEncodingNodeValue_, "Specialization 'doGeneric(GraalHPyContext, TruffleString, Encoding, Node, InlinedExactClassProfile, SwitchEncodingNode, AsNativeNode, GetInternalNativePointerNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.switchEncodingNode = switchEncodingNodeValue_;
            TruffleString.AsNativeNode asNativeNodeValue_ = (TruffleString.AsNativeNode) super.insert((TruffleString.AsNativeNode.create()));
            Objects.requireNonNull(asNativeNodeValue_, "Specialization 'doGeneric(GraalHPyContext, TruffleString, Encoding, Node, InlinedExactClassProfile, SwitchEncodingNode, AsNativeNode, GetInternalNativePointerNode)' cache 'asNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.asNativeNode = asNativeNodeValue_;
            GetInternalNativePointerNode getInternalNativePointerNodeValue_ = (GetInternalNativePointerNode) super.insert((GetInternalNativePointerNode.create()));
            Objects.requireNonNull(getInternalNativePointerNodeValue_, "Specialization 'doGeneric(GraalHPyContext, TruffleString, Encoding, Node, InlinedExactClassProfile, SwitchEncodingNode, AsNativeNode, GetInternalNativePointerNode)' cache 'getInternalNativePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getInternalNativePointerNode = getInternalNativePointerNodeValue_;
            // Setting the bit last means the fast path finds all three children once it sees the
            // bit.
            this.state = state = state | 0b1 /* add-active doGeneric(GraalHPyContext, TruffleString, Encoding, Node, InlinedExactClassProfile, SwitchEncodingNode, AsNativeNode, GetInternalNativePointerNode) */;
            return doGeneric(ctx, arg0, arg1, node__, INLINED_CLASS_PROFILE, switchEncodingNodeValue_, asNativeNodeValue_, getInternalNativePointerNodeValue_);
        }

        /**
         * A single specialization gives only two outcomes: UNINITIALIZED before the first execute,
         * MONOMORPHIC after it.
         */
        @Override
        public NodeCost getCost() {
            int state = this.state;
            if ((state & 0b1) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static GraalHPyJNINodes.HPyJNIAsCharPointerNode create() {
            return new HPyJNIAsCharPointerNodeGen();
        }

        @NeverDefault
        public static GraalHPyJNINodes.HPyJNIAsCharPointerNode getUncached() {
            return UNCACHED;
        }

        /**
         * Shared instance used outside adopted trees. Both overloads call doGeneric with uncached
         * helpers behind a TruffleBoundary, and it cannot be adopted or replaced.
         */
        @GeneratedBy(GraalHPyJNINodes.HPyJNIAsCharPointerNode.class)
        @DenyReplace
        private static final class Uncached extends GraalHPyJNINodes.HPyJNIAsCharPointerNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(GraalHPyContext ctx, TruffleString arg0, TruffleString.Encoding arg1) {
                return doGeneric(ctx, arg0, arg1, this, InlinedExactClassProfile.getUncached(), TruffleString.SwitchEncodingNode.getUncached(), TruffleString.AsNativeNode.getUncached(), TruffleString.GetInternalNativePointerNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            long executeLong(GraalHPyContext ctx, TruffleString arg0, TruffleString.Encoding arg1) {
                // It reaches the same doGeneric as execute, so both overloads give equal results
                // for equal inputs.
                return doGeneric(ctx, arg0, arg1, this, InlinedExactClassProfile.getUncached(), TruffleString.SwitchEncodingNode.getUncached(), TruffleString.AsNativeNode.getUncached(), TruffleString.GetInternalNativePointerNode.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }

    }

}
