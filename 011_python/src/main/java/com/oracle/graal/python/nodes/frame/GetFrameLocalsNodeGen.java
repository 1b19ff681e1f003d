/*
 * Picks, per call site, how to get the locals of a PFrame: frames that report custom locals go to
 * doCustomLocals, and all others go to doLoop, which receives a branch profile and two child nodes
 * created on first use. Each form keeps an int of bits recording which paths have been seen. The
 * fast path trusts those bits and otherwise falls back to executeAndSpecialize, which creates
 * children, sets bits and then runs the chosen path. The same dispatch exists as a cached node
 * with its own fields, as an inlined form that stores its state in a host node's fields, and as
 * one shared uncached instance. The nested CopyLocalsToDict node caches at most one frame
 * descriptor with fewer than 32 variables before settling on doGeneric for good, while
 * CopyDSLLocalsToDict always runs doIt with two int value profiles.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes.HashingStorageSetItem;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory.HashingStorageDelItemNodeGen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory.HashingStorageSetItemNodeGen;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.frame.PFrame;
import com.oracle.graal.python.nodes.bytecode.FrameInfo;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.bytecode.BytecodeFrame;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedIntValueProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Cached form: in state_0_, bit 0 marks doLoop as seen, bit 1 marks doCustomLocals, and bit 2
 * belongs to the inlined branch profile that is handed to doLoop.
 */
@GeneratedBy(GetFrameLocalsNode.class)
@SuppressWarnings("javadoc")
public final class GetFrameLocalsNodeGen extends GetFrameLocalsNode {

    /**
     * Gives inlined helpers access to ranges of bits in this node's state_0_, so they need no int
     * fields of their own.
     */
    private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

    /**
     * Branch profile for doLoop, kept in one bit (bit 2) of state_0_. Because its storage is this
     * node, every call that uses it must pass this node as the inlining target.
     */
    private static final InlinedBranchProfile INLINED_LOOP_CREATE = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, STATE_UPDATER.subUpdater(2, 1)));

    /**
     * Shared instance that is used without adoption. It holds no cached children and chooses the
     * path afresh on every call.
     */
    @GeneratedBy(GetFrameLocalsNode.class)
    @DenyReplace
    @SuppressWarnings("unused") private static final class Uncached extends GetFrameLocalsNode implements UnadoptableNode {

        @Override
        public Object execute(Frame truffleFrame, Node inliningTarget, PFrame frame, boolean includeInternalLocals) {
            // If this is reached from compiled code, it deoptimizes and invalidates that code
            // before taking a path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Uses uncached helpers in place of the cached children, so nothing is created or
            // stored.
            if (!frame.hasCustomLocals()) {
                return GetFrameLocalsNode.doLoop(((VirtualFrame) truffleFrame), inliningTarget, frame, includeInternalLocals, InlinedBranchProfile.getUncached(), CopyLocalsToDictBase.getUncached(), ReadFrameNodeGen.getUncached());
            }
            // Guard of doCustomLocals; it is the negation of the doLoop guard above.
            if (frame.hasCustomLocals()) {
                return GetFrameLocalsNode.doCustomLocals(frame, includeInternalLocals);
            }
            // Reached only if neither guard held. The exception carries the node, the target and
            // the arguments.
            throw newUnsupportedSpecializationException(this, inliningTarget, frame, includeInternalLocals);
        }
    }
    /**
     * The single instance that every getUncached call returns.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bits 0 and 1 record active paths, and bit 2 belongs to the profile. The field is
     * compilation-final, so compiled code treats a snapshot of it as a constant, and that code
     * must be invalidated when the field changes.
     */
    @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    /**
     * Created and adopted on the first doLoop call; null until then.
     */
    @Child private CopyLocalsToDictBase loopCopyLocalsToDict_;
    /**
     * Created together with loopCopyLocalsToDict_ and null until the first doLoop call.
     */
    @Child private ReadFrameNode loopReadFrameNode_;

    private GetFrameLocalsNodeGen() {
    }

    /**
     * Fast path: reads the state once and runs the first path whose bit is set and whose guard
     * holds; otherwise it deoptimizes and specializes.
     */
    @HostCompilerDirectives.InliningRoot
    @Override
    public Object execute(Frame truffleFrame, Node inliningTarget, PFrame frame, boolean includeInternalLocals) {
        int state_0 = state_0_;
        // Zero means nothing has run yet. For example, the very first call goes straight to
        // specialization.
        if ((state_0 & 0b11) != 0 /* is-active doLoop(VirtualFrame, Node, PFrame, boolean, InlinedBranchProfile, CopyLocalsToDictBase, ReadFrameNode) || doCustomLocals(PFrame, boolean) */) {
            if ((state_0 & 0b1) != 0 /* is-active doLoop(VirtualFrame, Node, PFrame, boolean, InlinedBranchProfile, CopyLocalsToDictBase, ReadFrameNode) */) {
                CopyLocalsToDictBase loopCopyLocalsToDict__ = this.loopCopyLocalsToDict_;
                // The children are null-checked even when bit 0 is set, because the state and the
                // fields are separate writes.
                if (loopCopyLocalsToDict__ != null) {
                    ReadFrameNode loopReadFrameNode__ = this.loopReadFrameNode_;
                    if (loopReadFrameNode__ != null) {
                        if (!frame.hasCustomLocals()) {
                            // Passes this rather than the caller's inliningTarget, because
                            // INLINED_LOOP_CREATE reads its bit from this node's state_0_.
                            return GetFrameLocalsNode.doLoop(((VirtualFrame) truffleFrame), this, frame, includeInternalLocals, INLINED_LOOP_CREATE, loopCopyLocalsToDict__, loopReadFrameNode__);
                        }
                    }
                }
            }
            // Tried after doLoop. If only bit 1 is set, a frame without custom locals falls
            // through to specialization, which then adds bit 0 so that both paths are active.
            if ((state_0 & 0b10) != 0 /* is-active doCustomLocals(PFrame, boolean) */) {
                if (frame.hasCustomLocals()) {
                    return GetFrameLocalsNode.doCustomLocals(frame, includeInternalLocals);
                }
            }
        }
        // The state is about to change, so compiled code that assumed the old bits must be
        // discarded first.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(truffleFrame, inliningTarget, frame, includeInternalLocals);
    }

    /**
     * Slow path: finds the guard that holds, records it in the state and runs that path. Bits are
     * only added here, never removed.
     */
    private Object executeAndSpecialize(Frame truffleFrame, Node inliningTarget, PFrame frame, boolean includeInternalLocals) {
        int state_0 = state_0_;
        if (!frame.hasCustomLocals()) {
            // insert adopts the new child into this node's tree before it is used.
            CopyLocalsToDictBase loopCopyLocalsToDict__ = this.insert((CopyLocalsToDictBase.create()));
            // create must not return null, because a null here would look like a child that was
            // never created on the fast path.
            loopCopyLocalsToDict__ = Objects.requireNonNull(loopCopyLocalsToDict__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // The fence ensures a thread that sees the field also sees the fully built child.
            VarHandle.storeStoreFence();
            this.loopCopyLocalsToDict_ = loopCopyLocalsToDict__;
            ReadFrameNode loopReadFrameNode__ = this.insert((ReadFrameNode.create()));
            loopReadFrameNode__ = Objects.requireNonNull(loopReadFrameNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.loopReadFrameNode_ = loopReadFrameNode__;
            // The state bit is written only after both children are published, so a reader that
            // sees bit 0 normally also finds the children.
            state_0 = state_0 | 0b1 /* add-active doLoop(VirtualFrame, Node, PFrame, boolean, InlinedBranchProfile, CopyLocalsToDictBase, ReadFrameNode) */;
            state_0_ = state_0;
            return GetFrameLocalsNode.doLoop(((VirtualFrame) truffleFrame), this, frame, includeInternalLocals, INLINED_LOOP_CREATE, loopCopyLocalsToDict__, loopReadFrameNode__);
        }
        // This path needs no child, so only bit 1 is added.
        if (frame.hasCustomLocals()) {
            state_0 = state_0 | 0b10 /* add-active doCustomLocals(PFrame, boolean) */;
            state_0_ = state_0;
            return GetFrameLocalsNode.doCustomLocals(frame, includeInternalLocals);
        }
        throw new UnsupportedSpecializationException(this, null, inliningTarget, frame, includeInternalLocals);
    }

    /**
     * Kept behind a boundary so that building the exception is not compiled into callers.
     */
    @TruffleBoundary
    private static UnsupportedSpecializationException newUnsupportedSpecializationException(Node thisNode_, Object inliningTarget, Object frame, boolean includeInternalLocals) {
        return new UnsupportedSpecializationException(thisNode_, null, inliningTarget, frame, includeInternalLocals);
    }

    /**
     * Creates a cached version of the current node. Has the same semantics as a DSL specialized
     * node.
     */
    @NeverDefault
    public static GetFrameLocalsNode create() {
        // Each call yields a fresh node with empty state, which specializes on its first
        // execution.
        return new GetFrameLocalsNodeGen();
    }

    @NeverDefault
    public static GetFrameLocalsNode getUncached() {
        return UNCACHED;
    }

    /**
     * The target must supply 3 state bits (two path bits plus the profile bit) and then two node
     * references for the children, in that order.
     */
    @NeverDefault
    public static GetFrameLocalsNode inline(@RequiredField(bits = 3, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
        return new Inlined(target);
    }

    /**
     * Inlined form: holds only accessors. All mutable state lives in fields of the inliningTarget
     * passed to each call, so one instance can serve many host nodes.
     */
    @GeneratedBy(GetFrameLocalsNode.class)
    @DenyReplace
    private static final class Inlined extends GetFrameLocalsNode implements UnadoptableNode {

        private final InlineSupport.StateField state_0_;
        private final InlineSupport.ReferenceField<CopyLocalsToDictBase> loopCopyLocalsToDict_;
        private final InlineSupport.ReferenceField<ReadFrameNode> loopReadFrameNode_;
        private final InlinedBranchProfile loopCreate;

        private Inlined(InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(GetFrameLocalsNode.class);
            // Index 0 is the 3-bit state, matching the order of the RequiredField annotations on
            // inline.
            this.state_0_ = target.getState(0, 3);
            // Indexes 1 and 2 are the host's reference fields for the two children.
            this.loopCopyLocalsToDict_ = target.getReference(1, CopyLocalsToDictBase.class);
            this.loopReadFrameNode_ = target.getReference(2, ReadFrameNode.class);
            // Uses bit 2 of the host's state, the same slot the cached form gives
            // INLINED_LOOP_CREATE.
            this.loopCreate = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(2, 1)));
        }

        @Override
        public Object execute(Frame truffleFrame, Node inliningTarget, PFrame frame, boolean includeInternalLocals) {
            // Every read goes through inliningTarget, so the caller must pass the host whose
            // fields were declared in the target.
            int state_0 = state_0_.get(inliningTarget);
            if ((state_0 & 0b11) != 0 /* is-active doLoop(VirtualFrame, Node, PFrame, boolean, InlinedBranchProfile, CopyLocalsToDictBase, ReadFrameNode) || doCustomLocals(PFrame, boolean) */) {
                if ((state_0 & 0b1) != 0 /* is-active doLoop(VirtualFrame, Node, PFrame, boolean, InlinedBranchProfile, CopyLocalsToDictBase, ReadFrameNode) */) {
                    CopyLocalsToDictBase loopCopyLocalsToDict__ = this.loopCopyLocalsToDict_.get(inliningTarget);
                    if (loopCopyLocalsToDict__ != null) {
                        ReadFrameNode loopReadFrameNode__ = this.loopReadFrameNode_.get(inliningTarget);
                        if (loopReadFrameNode__ != null) {
                            if (!frame.hasCustomLocals()) {
                                // In runs with assertions enabled, checks that inliningTarget
                                // really owns these fields.
                                assert InlineSupport.validate(inliningTarget, state_0_);
                                // Unlike the cached form, this forwards inliningTarget, because
                                // the profile's bit lives in the host.
                                return GetFrameLocalsNode.doLoop(((VirtualFrame) truffleFrame), inliningTarget, frame, includeInternalLocals, loopCreate, loopCopyLocalsToDict__, loopReadFrameNode__);
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active doCustomLocals(PFrame, boolean) */) {
                    if (frame.hasCustomLocals()) {
                        return GetFrameLocalsNode.doCustomLocals(frame, includeInternalLocals);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(truffleFrame, inliningTarget, frame, includeInternalLocals);
        }

        private Object executeAndSpecialize(Frame truffleFrame, Node inliningTarget, PFrame frame, boolean includeInternalLocals) {
            int state_0 = state_0_.get(inliningTarget);
            if (!frame.hasCustomLocals()) {
                // Children are inserted under the host node, which owns the reference fields that
                // store them.
                CopyLocalsToDictBase loopCopyLocalsToDict__ = inliningTarget.insert((CopyLocalsToDictBase.create()));
                loopCopyLocalsToDict__ = Objects.requireNonNull(loopCopyLocalsToDict__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.loopCopyLocalsToDict_.set(inliningTarget, loopCopyLocalsToDict__);
                ReadFrameNode loopReadFrameNode__ = inliningTarget.insert((ReadFrameNode.create()));
                loopReadFrameNode__ = Objects.requireNonNull(loopReadFrameNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.loopReadFrameNode_.set(inliningTarget, loopReadFrameNode__);
                state_0 = state_0 | 0b1 /* add-active doLoop(VirtualFrame, Node, PFrame, boolean, InlinedBranchProfile, CopyLocalsToDictBase, ReadFrameNode) */;
                // As in the cached form, the state bit is stored after both children are set.
                state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_);
                return GetFrameLocalsNode.doLoop(((VirtualFrame) truffleFrame), inliningTarget, frame, includeInternalLocals, loopCreate, loopCopyLocalsToDict__, loopReadFrameNode__);
            }
            if (frame.hasCustomLocals()) {
                state_0 = state_0 | 0b10 /* add-active doCustomLocals(PFrame, boolean) */;
                state_0_.set(inliningTarget, state_0);
                return GetFrameLocalsNode.doCustomLocals(frame, includeInternalLocals);
            }
            // Shares the boundary-wrapped factory of the outer class.
            throw GetFrameLocalsNodeGen.newUnsupportedSpecializationException(this, inliningTarget, frame, includeInternalLocals);
        }
    }

    /**
     * In state_0_, bit 0 marks doCachedFd and bit 1 marks doGeneric. Bits 2 to 7 belong to the
     * set-item helper and bits 8 to 12 to the delete-item helper.
     */
    @GeneratedBy(GetFrameLocalsNode.CopyLocalsToDict.class)
    static final class CopyLocalsToDictNodeGen extends CopyLocalsToDict {

        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * The set-item helper gets 6 state bits starting at bit 2, plus six node fields.
         */
        private static final HashingStorageNodes.HashingStorageSetItem INLINED_SET_ITEM = HashingStorageSetItemNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageSetItem.class, STATE_UPDATER.subUpdater(2, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_field6_", Node.class)));
        /**
         * The delete-item helper gets 5 state bits starting at bit 8, plus five node fields, so
         * its range does not overlap the set-item range.
         */
        private static final HashingStorageNodes.HashingStorageDelItem INLINED_DEL_ITEM = HashingStorageDelItemNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageDelItem.class, STATE_UPDATER.subUpdater(8, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem_field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem_field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem_field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem_field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem_field5_", Node.class)));

        /**
         * Accessor that executeAndSpecialize uses for volatile reads and compare-and-set of
         * cachedFd_cache.
         */
        static final InlineSupport.ReferenceField<CachedFdData> CACHED_FD_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cachedFd_cache", CachedFdData.class);

        /**
         * Holds the one frame descriptor that doCachedFd is specialized for; descriptors are
         * compared by identity.
         */
        @GeneratedBy(GetFrameLocalsNode.CopyLocalsToDict.class)
        @DenyReplace
        private static final class CachedFdData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Compilation-final, so compiled code sees the descriptor as a constant in the
             * identity check.
             */
            @CompilerDirectives.CompilationFinal FrameDescriptor cachedFd_;

            CachedFdData() {
            }
        }

        @GeneratedBy(GetFrameLocalsNode.CopyLocalsToDict.class)
        @DenyReplace
        @SuppressWarnings("unused")
        private static final class Uncached extends CopyLocalsToDict implements UnadoptableNode {

            /**
             * The boundary keeps this path out of compiled code. It always takes doGeneric with
             * uncached helpers.
             */
            @Override
            @TruffleBoundary
            void execute(MaterializedFrame localFrame, PDict dict) {
                doGeneric(localFrame, dict, this, HashingStorageSetItem.getUncached(), HashingStorageDelItemNodeGen.getUncached());
            }
        }
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Holds the path bits and the helper ranges given to INLINED_SET_ITEM and
         * INLINED_DEL_ITEM.
         */
        @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        /**
         * Node storage owned by the inlined set-item helper; this class never reads these fields
         * directly.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node setItem_field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem_field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem_field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem_field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem_field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem_field6_;

        /**
         * Node storage owned by the inlined delete-item helper.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node delItem_field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node delItem_field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node delItem_field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node delItem_field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node delItem_field5_;

        /**
         * Null until a descriptor is cached, and set back to null once doGeneric takes over.
         */
        @Child @InlineSupport.UnsafeAccessedField private CachedFdData cachedFd_cache;

        private CopyLocalsToDictNodeGen() {
        }

        /**
         * Fast path: runs doCachedFd only when the frame's descriptor is the cached one, otherwise
         * doGeneric if it is active, otherwise specializes.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        void execute(MaterializedFrame localFrame, PDict dict) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active doCachedFd(MaterializedFrame, PDict, Node, FrameDescriptor, FrameInfo, int, HashingStorageSetItem, HashingStorageDelItem) || doGeneric(MaterializedFrame, PDict, Node, HashingStorageSetItem, HashingStorageDelItem) */) {
                if ((state_0 & 0b1) != 0 /* is-active doCachedFd(MaterializedFrame, PDict, Node, FrameDescriptor, FrameInfo, int, HashingStorageSetItem, HashingStorageDelItem) */) {
                    CachedFdData s1_ = cachedFd_cache;
                    if (s1_ != null) {
                        // Identity comparison, so an equal but distinct descriptor counts as a
                        // miss.
                        if (s1_.cachedFd_ == localFrame.getFrameDescriptor()) {
                            Node inliningTarget = this;
                            // info and the variable count are recomputed on each call from the
                            // cached descriptor rather than stored.
                            FrameInfo info = getInfo(s1_.cachedFd_);
                            int regularVarCount = info.getVariableCount();
                            // Asserts that the guards accepted when the descriptor was cached
                            // still hold for it.
                            assert DSLSupport.assertIdempotence(info != null);
                            assert DSLSupport.assertIdempotence(regularVarCount < 32);
                            CopyLocalsToDict.doCachedFd(localFrame, dict, inliningTarget, s1_.cachedFd_, info, regularVarCount, INLINED_SET_ITEM, INLINED_DEL_ITEM);
                            return;
                        }
                    }
                }
                // Once bit 1 is set, bit 0 has already been cleared, so this is the only remaining
                // path.
                if ((state_0 & 0b10) != 0 /* is-active doGeneric(MaterializedFrame, PDict, Node, HashingStorageSetItem, HashingStorageDelItem) */) {
                    Node inliningTarget_ = this;
                    doGeneric(localFrame, dict, inliningTarget_, INLINED_SET_ITEM, INLINED_DEL_ITEM);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(localFrame, dict);
        }

        /**
         * Slow path: tries to cache the frame's descriptor, keeping at most one entry, and
         * otherwise switches permanently to doGeneric.
         */
        private void executeAndSpecialize(MaterializedFrame localFrame, PDict dict) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            FrameInfo info = null;
            int regularVarCount = 0;
            // After doGeneric becomes active, caching is never attempted again.
            if ((state_0 & 0b10) == 0 /* is-not-active doGeneric(MaterializedFrame, PDict, Node, HashingStorageSetItem, HashingStorageDelItem) */) {
                while (true) {
                    // Volatile read of the current entry; cachedFdData0 keeps it as the expected
                    // value for the later compare-and-set.
                    CachedFdData localCachedFd_cache = CACHED_FD_CACHE_UPDATER.getVolatile(this);
                    CachedFdData cachedFdData0 = localCachedFd_cache;
                    // Counts entries that did not match. With a limit of 1, a single mismatch
                    // blocks adding a new entry.
                    int count0_ = 0;
                    if (localCachedFd_cache != null) {
                        if (localCachedFd_cache.cachedFd_ == localFrame.getFrameDescriptor()) {
                            info = getInfo(localCachedFd_cache.cachedFd_);
                            regularVarCount = info.getVariableCount();
                            assert DSLSupport.assertIdempotence(info != null);
                            assert DSLSupport.assertIdempotence(regularVarCount < 32);
                            inliningTarget = this;
                        } else {
                            // Example: if descriptor A is cached and the frame has descriptor B,
                            // the count becomes 1, no entry is added, and the call falls through
                            // to doGeneric.
                            count0_++;
                            localCachedFd_cache = null;
                        }
                    }
                    // An entry is created only when none exists yet.
                    if (localCachedFd_cache == null && count0_ < (1)) {
                        FrameDescriptor cachedFd__ = localFrame.getFrameDescriptor();
                        if (cachedFd__ == localFrame.getFrameDescriptor()) {
                            info = getInfo(cachedFd__);
                            // A null info, or 32 or more variables, leaves the cache empty and
                            // selects doGeneric. For example, a descriptor with 40 variables is
                            // never cached.
                            if (info != null) {
                                regularVarCount = info.getVariableCount();
                                if (regularVarCount < 32) {
                                    // Inserted so the data node is adopted into this node's tree.
                                    localCachedFd_cache = (CachedFdData) super.insert(new CachedFdData());
                                    inliningTarget = this;
                                    localCachedFd_cache.cachedFd_ = cachedFd__;
                                    // If another thread changed the field after the read, the loop
                                    // restarts and examines the new value.
                                    if (!CACHED_FD_CACHE_UPDATER.compareAndSet(this, cachedFdData0, localCachedFd_cache)) {
                                        continue;
                                    }
                                    // Bit 0 is set only after the entry has been published.
                                    state_0 = state_0 | 0b1 /* add-active doCachedFd(MaterializedFrame, PDict, Node, FrameDescriptor, FrameInfo, int, HashingStorageSetItem, HashingStorageDelItem) */;
                                    state_0_ = state_0;
                                }
                            }
                        }
                    }
                    // Reached either on a hit on an existing entry or with the entry just added.
                    if (localCachedFd_cache != null) {
                        CopyLocalsToDict.doCachedFd(localFrame, dict, inliningTarget, localCachedFd_cache.cachedFd_, info, regularVarCount, INLINED_SET_ITEM, INLINED_DEL_ITEM);
                        return;
                    }
                    break;
                }
            }
            Node inliningTarget_ = null;
            inliningTarget_ = this;
            // Switching to doGeneric drops the cached entry and clears bit 0, so the fast path no
            // longer compares descriptors.
            cachedFd_cache = null;
            state_0 = state_0 & 0xfffffffe /* remove-active doCachedFd(MaterializedFrame, PDict, Node, FrameDescriptor, FrameInfo, int, HashingStorageSetItem, HashingStorageDelItem) */;
            state_0 = state_0 | 0b10 /* add-active doGeneric(MaterializedFrame, PDict, Node, HashingStorageSetItem, HashingStorageDelItem) */;
            state_0_ = state_0;
            doGeneric(localFrame, dict, inliningTarget_, INLINED_SET_ITEM, INLINED_DEL_ITEM);
        }

        /**
         * Creates a cached version of the current node. Has the same semantics as a DSL specialized
         * node.
         */
        @NeverDefault
        public static CopyLocalsToDict create() {
            // Each node starts with no path active and no cached descriptor.
            return new CopyLocalsToDictNodeGen();
        }

        @NeverDefault
        public static CopyLocalsToDict getUncached() {
            return UNCACHED;
        }

    }
    /**
     * Has a single path: execute always calls doIt, so there are no path bits. Bits 0-1 and 2-3
     * belong to two int value profiles, 4-9 to the set-item helper and 10-14 to the delete-item
     * helper.
     */
    @GeneratedBy(GetFrameLocalsNode.CopyDSLLocalsToDict.class)
    static final class CopyDSLLocalsToDictNodeGen extends CopyDSLLocalsToDict {

        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Profile that keeps a seen value in varCountProfile__field1_, with its status in state
         * bits 0 and 1.
         */
        private static final InlinedIntValueProfile INLINED_VAR_COUNT_PROFILE = InlinedIntValueProfile.inline(InlineTarget.create(InlinedIntValueProfile.class, STATE_UPDATER.subUpdater(0, 2), InlineSupport.IntField.create(MethodHandles.lookup(), "varCountProfile__field1_")));
        /**
         * Second profile, backed by regularVarCountProfile__field1_, with its status in state bits
         * 2 and 3.
         */
        private static final InlinedIntValueProfile INLINED_REGULAR_VAR_COUNT_PROFILE = InlinedIntValueProfile.inline(InlineTarget.create(InlinedIntValueProfile.class, STATE_UPDATER.subUpdater(2, 2), InlineSupport.IntField.create(MethodHandles.lookup(), "regularVarCountProfile__field1_")));
        /**
         * The set-item helper gets 6 state bits starting at bit 4, plus six node fields.
         */
        private static final HashingStorageNodes.HashingStorageSetItem INLINED_SET_ITEM = HashingStorageSetItemNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageSetItem.class, STATE_UPDATER.subUpdater(4, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem__field6_", Node.class)));
        /**
         * The delete-item helper gets 5 state bits starting at bit 10, plus five node fields.
         */
        private static final HashingStorageNodes.HashingStorageDelItem INLINED_DEL_ITEM = HashingStorageDelItemNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageDelItem.class, STATE_UPDATER.subUpdater(10, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delItem__field5_", Node.class)));

        @GeneratedBy(GetFrameLocalsNode.CopyDSLLocalsToDict.class)
        @DenyReplace
        @SuppressWarnings("unused")
        private static final class Uncached extends CopyDSLLocalsToDict implements UnadoptableNode {

            @Override
            @TruffleBoundary
            void execute(BytecodeFrame dslFrame, PDict dict) {
                // Uses uncached profiles and helpers; the boundary keeps this call out of compiled
                // code.
                doIt(dslFrame, dict, this, InlinedIntValueProfile.getUncached(), InlinedIntValueProfile.getUncached(), HashingStorageSetItem.getUncached(), HashingStorageDelItemNodeGen.getUncached());
            }
        }
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Shared by both profiles and both helpers according to the bit ranges above.
         */
        @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        /**
         * Backing ints for the two value profiles. They are compilation-final, so a stable
         * profiled value can be treated as a constant.
         */
        @CompilationFinal @InlineSupport.UnsafeAccessedField private int varCountProfile__field1_;
        @CompilationFinal @InlineSupport.UnsafeAccessedField private int regularVarCountProfile__field1_;

        /**
         * Node storage owned by the inlined set-item helper.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node setItem__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem__field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node setItem__field6_;

        /**
         * Node storage owned by the inlined delete-item helper.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node delItem__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node delItem__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node delItem__field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node delItem__field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node delItem__field5_;

        private CopyDSLLocalsToDictNodeGen() {
        }

        /**
         * Passes this as inliningTarget because every inlined helper keeps its data in this node's
         * fields.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        void execute(BytecodeFrame dslFrame, PDict dict) {
            Node inliningTarget = this;
            doIt(dslFrame, dict, inliningTarget, INLINED_VAR_COUNT_PROFILE, INLINED_REGULAR_VAR_COUNT_PROFILE, INLINED_SET_ITEM, INLINED_DEL_ITEM);
        }

        /**
         * Creates a cached version of the current node. Has the same semantics as a DSL specialized
         * node.
         */
        @NeverDefault
        public static CopyDSLLocalsToDict create() {
            // Each node starts with empty profiles and helpers.
            return new CopyDSLLocalsToDictNodeGen();
        }

        @NeverDefault
        public static CopyDSLLocalsToDict getUncached() {
            return UNCACHED;
        }

    }
}
