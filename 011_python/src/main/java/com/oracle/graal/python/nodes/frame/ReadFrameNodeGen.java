/*
 * Reads a Python frame by delegating to the `read` method of `ReadFrameNode` with the caller's
 * selector, level offset and maximum level. A self-specializing wrapper supplies the cached
 * dependencies. On the first call, `executeAndSpecialize` creates and adopts a
 * `MaterializeFrameNode`, publishes it and sets bit 0 of `state_0_`. Later calls on the fast path
 * in `execute` reuse that child and two inlined branch profiles. The `Uncached` variant builds
 * nothing and passes uncached helpers on every call.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.builtins.objects.frame.PFrame;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.FrameInstance;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(ReadFrameNode.class)
public final class ReadFrameNodeGen extends ReadFrameNode {

    /**
     * Bit 0 of `state_0_` marks `read` as active. The two stack-walk branch profiles use bits 1
     * and 2.
     */
    private static final InlineSupport.StateField STATE_0_ReadFrameNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    private static final InlinedBranchProfile INLINED_STACK_WALK_PROFILE1_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, new InlineSupport.InlinableField[]{STATE_0_ReadFrameNode_UPDATER.subUpdater(1, 1)}));
    private static final InlinedBranchProfile INLINED_STACK_WALK_PROFILE2_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, new InlineSupport.InlinableField[]{STATE_0_ReadFrameNode_UPDATER.subUpdater(2, 1)}));

    private static final ReadFrameNodeGen.Uncached UNCACHED = new ReadFrameNodeGen.Uncached();

    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    /**
     * Stays null until the first specialization and is then reused by every fast-path call.
     */
    @Child private MaterializeFrameNode materializeFrameNode_;

    private ReadFrameNodeGen() {
    }

    @HostCompilerDirectives.InliningRoot
    @Override
    protected PFrame execute(Frame frame, PFrame.Reference info, FrameInstance.FrameAccess frameAccess, ReadFrameNode.FrameSelector frameSelector, int levelOffset, int maxLevel) {
        int state_0 = state_0_;
        // The fast path requires both the active bit and a non-null child. If either is missing,
        // control respecializes below.
        if ((state_0 & 0b1) != 0 /* is-active read(VirtualFrame, Reference, FrameAccess, FrameSelector, int, int, Node, MaterializeFrameNode, InlinedBranchProfile, InlinedBranchProfile) */) {
            MaterializeFrameNode materializeFrameNode__ = this.materializeFrameNode_;
            if (materializeFrameNode__ != null) {
                Node inliningTarget__ = this;
                // Both this call and the one in `executeAndSpecialize` cast the frame to
                // `VirtualFrame` before passing it on.
                return read((VirtualFrame) frame, info, frameAccess, frameSelector, levelOffset, maxLevel, inliningTarget__, materializeFrameNode__, INLINED_STACK_WALK_PROFILE1_, INLINED_STACK_WALK_PROFILE2_);
            }
        }
        // Compiled code is invalidated before specializing so that the newly cached child and
        // state bit are compiled in.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, info, frameAccess, frameSelector, levelOffset, maxLevel);
    }

    private PFrame executeAndSpecialize(Frame frame, PFrame.Reference info, FrameInstance.FrameAccess frameAccess, ReadFrameNode.FrameSelector frameSelector, int levelOffset, int maxLevel) {
        int state_0 = state_0_;
        Node inliningTarget__ = null;
        inliningTarget__ = this;
        // There is only one path, so this always creates a new child and does not look for an
        // existing one.
        MaterializeFrameNode materializeFrameNode__ = (MaterializeFrameNode) this.insert((MaterializeFrameNode.create()));
        Objects.requireNonNull(materializeFrameNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        // The fence orders the child's construction before the field store, and the store comes
        // before bit 0 is set. A reader that sees the bit and a non-null field therefore gets a
        // fully built child.
        VarHandle.storeStoreFence();
        this.materializeFrameNode_ = materializeFrameNode__;
        // For example, state goes from 0 to 0b1. No later call clears this bit.
        this.state_0_ = state_0 = state_0 | 0b1 /* add-active read(VirtualFrame, Reference, FrameAccess, FrameSelector, int, int, Node, MaterializeFrameNode, InlinedBranchProfile, InlinedBranchProfile) */;
        return read((VirtualFrame) frame, info, frameAccess, frameSelector, levelOffset, maxLevel, inliningTarget__, materializeFrameNode__, INLINED_STACK_WALK_PROFILE1_, INLINED_STACK_WALK_PROFILE2_);
    }

    @NeverDefault
    public static ReadFrameNode create() {
        return new ReadFrameNodeGen();
    }

    @NeverDefault
    public static ReadFrameNode getUncached() {
        return ReadFrameNodeGen.UNCACHED;
    }

    @GeneratedBy(ReadFrameNode.class)
    @DenyReplace
    private static final class Uncached extends ReadFrameNode implements UnadoptableNode {

        /**
         * This variant never specializes. Each call transfers to the interpreter and runs `read`
         * with uncached materialize and profile helpers, using itself as the inlining target.
         */
        @Override
        protected PFrame execute(Frame frame, PFrame.Reference info, FrameInstance.FrameAccess frameAccess, ReadFrameNode.FrameSelector frameSelector, int levelOffset, int maxLevel) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return read((VirtualFrame) frame, info, frameAccess, frameSelector, levelOffset, maxLevel, this, MaterializeFrameNode.getUncached(), InlinedBranchProfile.getUncached(), InlinedBranchProfile.getUncached());
        }
    }
}
