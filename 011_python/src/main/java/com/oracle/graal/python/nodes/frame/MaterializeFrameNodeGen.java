/*
 * Produces the Python-level PFrame for a Truffle frame by choosing one of four cases of
 * MaterializeFrameNode: a fresh frame for a plain function, a fresh frame with custom locals, a
 * fresh frame for a generator, or a frame whose PFrame already exists. The cached node keeps a bit
 * set of the cases it has seen and tests only those on each call. When none matches, it falls back
 * to executeAndSpecialize, which enables the matching case and runs it. A lazily created
 * SyncFrameValuesNode child is shared by the plain and already-escaped cases.
 * SyncFrameValuesNodeGen uses the same scheme to choose how frame values are copied into a PFrame,
 * and stateless uncached variants of both evaluate every guard on each call.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.frame.PFrame;
import com.oracle.graal.python.builtins.objects.generator.PGenerator;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedIntValueProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(MaterializeFrameNode.class)
public final class MaterializeFrameNodeGen extends MaterializeFrameNode {

    /**
     * One shared stateless instance, returned by every getUncached call.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit set of enabled cases: bit 0 is a plain fresh frame, bit 1 is custom locals, bit 2 is a
     * generator and bit 3 is an already escaped frame; zero means no call has run yet. Because it
     * is compilation-final, compiled code treats it as a constant, so it may only change after
     * invalidation.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    /**
     * Child shared by cases 0 and 3; it stays null until one of them first runs.
     */
    @Child private MaterializeFrameNode.SyncFrameValuesNode syncValuesNode;

    private MaterializeFrameNodeGen() {
    }

    @HostCompilerDirectives.InliningRoot
    @SuppressWarnings("unused")
    @Override
    PFrame executeImpl(Node inliningTarget, boolean forceSync, boolean markAsEscaped, Frame frame) {
        // Read once into a local so every check in this call sees the same bit set.
        int state_0 = state_0_;
        if (state_0 != 0 /* is-active */) {
            if ((state_0 & 0b1) != 0 /* is-state_0 freshPFrameCachedFD(Node, boolean, boolean, Frame, PythonLanguage, SyncFrameValuesNode) */) {
                // The shared child is read again and null-checked, so the case runs only with its
                // cached node in place.
                MaterializeFrameNode.SyncFrameValuesNode syncNode = this.syncValuesNode;
                if (syncNode != null) {
                    // Plain-frame guard: no PFrame is attached yet, the frame is not a generator
                    // frame and it has no custom locals. The four guards exclude each other, so at
                    // most one case can match a given frame.
                    if ((MaterializeFrameNode.getPFrame(frame)) == null && (!PGenerator.isGeneratorFrame(frame)) && (!hasCustomLocals(frame))) {
                        PythonLanguage language = PythonLanguage.get(this);
                        return freshPFrameCachedFD(inliningTarget, forceSync, markAsEscaped, frame, language, syncNode);
                    }
                }
            }
            if ((state_0 & 0b10) != 0 /* is-state_0 freshPFrameCustomLocals(Node, boolean, boolean, Frame, PythonLanguage) */) {
                if ((MaterializeFrameNode.getPFrame(frame)) == null && (!PGenerator.isGeneratorFrame(frame)) && (hasCustomLocals(frame))) {
                    PythonLanguage language1 = PythonLanguage.get(this);
                    return freshPFrameCustomLocals(inliningTarget, forceSync, markAsEscaped, frame, language1);
                }
            }
            if ((state_0 & 0b100) != 0 /* is-state_0 freshPFrameForGenerator(Node, boolean, boolean, Frame) */) {
                if ((MaterializeFrameNode.getPFrame(frame)) == null && (PGenerator.isGeneratorFrame(frame))) {
                    return freshPFrameForGenerator(inliningTarget, forceSync, markAsEscaped, frame);
                }
            }
            if ((state_0 & 0b1000) != 0 /* is-state_0 alreadyEscapedFrame(Node, boolean, boolean, Frame, SyncFrameValuesNode) */) {
                MaterializeFrameNode.SyncFrameValuesNode syncNode1 = this.syncValuesNode;
                if (syncNode1 != null) {
                    if ((MaterializeFrameNode.getPFrame(frame)) != null) {
                        return alreadyEscapedFrame(inliningTarget, forceSync, markAsEscaped, frame, syncNode1);
                    }
                }
            }
        }
        // No enabled case matched, so control leaves compiled code and invalidates it, because the
        // next step changes compilation-final state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(inliningTarget, forceSync, markAsEscaped, frame);
    }

    /**
     * Tests the guards in the same order as executeImpl, ORs the first matching case's bit into
     * state_0_, then runs that case. For example, a node that has seen only plain frames holds
     * 0b1; a generator frame then raises it to 0b101.
     */
    private PFrame executeAndSpecialize(Node inliningTarget, boolean forceSync, boolean markAsEscaped, Frame frame) {
        int state_0 = this.state_0_;
        // Holds the bit set from before this call so the finally block can tell whether an already
        // active node gained a case.
        int oldState = 0;
        try {
            oldState = state_0;
            PythonLanguage language = null;
            if ((MaterializeFrameNode.getPFrame(frame)) == null && (!PGenerator.isGeneratorFrame(frame)) && (!hasCustomLocals(frame))) {
                language = PythonLanguage.get(this);
                MaterializeFrameNode.SyncFrameValuesNode syncNode;
                // Reuses the child if case 3 already created it; otherwise insert adopts a new one
                // under this node.
                MaterializeFrameNode.SyncFrameValuesNode sharedSyncNode = this.syncValuesNode;
                if (sharedSyncNode != null) {
                    syncNode = sharedSyncNode;
                } else {
                    syncNode = super.insert(SyncFrameValuesNodeGen.create());
                    if (syncNode == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The fence makes the new child's contents visible to other threads before its
                // reference is published in syncValuesNode.
                if (this.syncValuesNode == null) {
                    VarHandle.storeStoreFence();
                    this.syncValuesNode = syncNode;
                }
                // The bit is set only after the child is stored, so a reader that sees bit 0 also
                // finds the child.
                this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 freshPFrameCachedFD(Node, boolean, boolean, Frame, PythonLanguage, SyncFrameValuesNode) */;
                return freshPFrameCachedFD(inliningTarget, forceSync, markAsEscaped, frame, language, syncNode);
            }
            PythonLanguage language1 = null;
            if ((MaterializeFrameNode.getPFrame(frame)) == null && (!PGenerator.isGeneratorFrame(frame)) && (hasCustomLocals(frame))) {
                language1 = PythonLanguage.get(this);
                this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 freshPFrameCustomLocals(Node, boolean, boolean, Frame, PythonLanguage) */;
                return freshPFrameCustomLocals(inliningTarget, forceSync, markAsEscaped, frame, language1);
            }
            if ((MaterializeFrameNode.getPFrame(frame)) == null && (PGenerator.isGeneratorFrame(frame))) {
                this.state_0_ = state_0 = state_0 | 0b100 /* add-state_0 freshPFrameForGenerator(Node, boolean, boolean, Frame) */;
                return freshPFrameForGenerator(inliningTarget, forceSync, markAsEscaped, frame);
            }
            // Reached only if no fresh-frame guard held for a frame that still has no PFrame.
            if ((MaterializeFrameNode.getPFrame(frame)) == null) {
                throw new UnsupportedSpecializationException(this, null, inliningTarget, forceSync, markAsEscaped, frame);
            }
            // Case 3 obtains the shared child the same way as case 0, so whichever case runs first
            // creates it and the other reuses it.
            MaterializeFrameNode.SyncFrameValuesNode syncNode1;
            MaterializeFrameNode.SyncFrameValuesNode sharedSyncNode1 = this.syncValuesNode;
            if (sharedSyncNode1 != null) {
                syncNode1 = sharedSyncNode1;
            } else {
                syncNode1 = super.insert(SyncFrameValuesNodeGen.create());
                if (syncNode1 == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.syncValuesNode == null) {
                VarHandle.storeStoreFence();
                this.syncValuesNode = syncNode1;
            }
            // Enables case 3; for example, a node holding 0b1 becomes 0b1001.
            this.state_0_ = state_0 = state_0 | 0b1000 /* add-state_0 alreadyEscapedFrame(Node, boolean, boolean, Frame, SyncFrameValuesNode) */;
            return alreadyEscapedFrame(inliningTarget, forceSync, markAsEscaped, frame, syncNode1);
        } finally {
            // Only a node that already had a case enabled reports, so the first move away from
            // zero does not count as polymorphic.
            if (oldState != 0) {
                checkForPolymorphicSpecialize(oldState);
            }
        }
    }

    /**
     * Any change in the bit set during this call, such as 0b1 becoming 0b1001, is reported to the
     * runtime as polymorphic specialization.
     */
    private void checkForPolymorphicSpecialize(int oldState) {
        int currentState = this.state_0_;
        if ((oldState ^ currentState) != 0) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * The boundary keeps construction of the exception out of compiled code.
     */
    @CompilerDirectives.TruffleBoundary
    private static UnsupportedSpecializationException newUnsupportedSpecializationException(Node thisNode, Object inliningTarget, boolean forceSync, boolean markAsEscaped, Object frame) {
        return new UnsupportedSpecializationException(thisNode, null, inliningTarget, forceSync, markAsEscaped, frame);
    }

    /**
     * Every call returns a new cached node with no case enabled.
     */
    @NeverDefault
    public static MaterializeFrameNode create() {
        return new MaterializeFrameNodeGen();
    }

    @NeverDefault
    public static MaterializeFrameNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(MaterializeFrameNode.class)
    @DenyReplace
    private static final class Uncached extends MaterializeFrameNode implements UnadoptableNode {

        @SuppressWarnings("unused")
        @Override
        PFrame executeImpl(Node inliningTarget, boolean forceSync, boolean markAsEscaped, Frame frame) {
            // This path keeps no state, and compiled code that reaches it is sent back to the
            // interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            if ((MaterializeFrameNode.getPFrame(frame)) == null && (!PGenerator.isGeneratorFrame(frame)) && (!hasCustomLocals(frame))) {
                // The language is looked up on every call and the uncached sync node is used
                // instead of a child.
                return freshPFrameCachedFD(inliningTarget, forceSync, markAsEscaped, frame, PythonLanguage.get(this), SyncFrameValuesNodeGen.getUncached());
            }
            if ((MaterializeFrameNode.getPFrame(frame)) == null && (!PGenerator.isGeneratorFrame(frame)) && (hasCustomLocals(frame))) {
                return freshPFrameCustomLocals(inliningTarget, forceSync, markAsEscaped, frame, PythonLanguage.get(this));
            }
            if ((MaterializeFrameNode.getPFrame(frame)) == null && (PGenerator.isGeneratorFrame(frame))) {
                return freshPFrameForGenerator(inliningTarget, forceSync, markAsEscaped, frame);
            }
            if ((MaterializeFrameNode.getPFrame(frame)) != null) {
                return alreadyEscapedFrame(inliningTarget, forceSync, markAsEscaped, frame, SyncFrameValuesNodeGen.getUncached());
            }
            // Thrown only if none of the four guards held.
            throw MaterializeFrameNodeGen.newUnsupportedSpecializationException(this, inliningTarget, forceSync, markAsEscaped, frame);
        }
    }

    @GeneratedBy(MaterializeFrameNode.SyncFrameValuesNode.class)
    public static final class SyncFrameValuesNodeGen extends MaterializeFrameNode.SyncFrameValuesNode {

        /**
         * Updater over state_0_, whose bits are shared. Bits 0 to 2 select cases, bits 3 and 4
         * belong to the slot-count profile, and bits 5 and 6 belong to the two branch profiles.
         */
        private static final InlineSupport.StateField STATE_0_SyncFrameValuesNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Int profile used by doSync. It keeps its state in bits 3 and 4 of state_0_ and its
         * cached value in sync_slotCountProfile__field1_.
         */
        private static final InlinedIntValueProfile INLINED_SYNC_SLOT_COUNT_PROFILE = InlinedIntValueProfile.inline(InlineSupport.InlineTarget.create(InlinedIntValueProfile.class, STATE_0_SyncFrameValuesNode_UPDATER.subUpdater(3, 2), InlineSupport.IntField.create(MethodHandles.lookup(), "sync_slotCountProfile__field1_")));
        /**
         * Branch profile passed to doSync, kept in bit 5 of state_0_.
         */
        private static final InlinedBranchProfile INLINED_SYNC_CREATE_LOCALS_PROFILE = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_SyncFrameValuesNode_UPDATER.subUpdater(5, 1)));
        /**
         * Branch profile passed to doGenerator, kept in bit 6 of state_0_.
         */
        private static final InlinedBranchProfile INLINED_GENERATOR_CREATE_LOCALS_PROFILE = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_SyncFrameValuesNode_UPDATER.subUpdater(6, 1)));

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Marked as accessed through the updater, because the inlined profiles write their bits
         * here as well as the case logic.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        /**
         * Frame-descriptor profile created when doSync is first enabled; it is null until then.
         */
        @CompilerDirectives.CompilationFinal private ValueProfile sync_frameDescriptorProfile_;
        /**
         * Value storage for the inlined slot-count profile.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int sync_slotCountProfile__field1_;

        private SyncFrameValuesNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public void execute(PFrame pyFrame, Frame frame, Node location) {
            int state_0 = state_0_;
            // The mask tests only the three case bits, ignoring the profile bits above them.
            if ((state_0 & 0b111) != 0 /* is-active doSync || doCustomLocals || doGenerator */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 doSync(PFrame, Frame, Node, Node, ValueProfile, InlinedIntValueProfile, InlinedBranchProfile) */) {
                    // The profile is null-checked so doSync runs only once its cache is published.
                    ValueProfile frameDescriptorProfile = this.sync_frameDescriptorProfile_;
                    if (frameDescriptorProfile != null) {
                        // doSync needs both conditions. doCustomLocals tests only the PFrame, so a
                        // generator frame with custom locals goes to doCustomLocals because that
                        // case is checked before doGenerator.
                        if ((!pyFrame.hasCustomLocals()) && (!PGenerator.isGeneratorFrame(frame))) {
                            // The inlined profiles keep their state in this node, so this node is
                            // passed as their target.
                            Node inliningTarget = this;
                            MaterializeFrameNode.SyncFrameValuesNode.doSync(pyFrame, frame, location, inliningTarget, frameDescriptorProfile, INLINED_SYNC_SLOT_COUNT_PROFILE, INLINED_SYNC_CREATE_LOCALS_PROFILE);
                            return;
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 doCustomLocals(PFrame, Frame, Node) */) {
                    if ((pyFrame.hasCustomLocals())) {
                        MaterializeFrameNode.SyncFrameValuesNode.doCustomLocals(pyFrame, frame, location);
                        return;
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-state_0 doGenerator(PFrame, Frame, Node, Node, InlinedBranchProfile) */) {
                    if ((PGenerator.isGeneratorFrame(frame))) {
                        Node inliningTarget1 = this;
                        MaterializeFrameNode.SyncFrameValuesNode.doGenerator(pyFrame, frame, location, inliningTarget1, INLINED_GENERATOR_CREATE_LOCALS_PROFILE);
                        return;
                    }
                }
            }
            // No enabled case matched, so the compiled code is invalidated before the bit set
            // changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(pyFrame, frame, location);
        }

        /**
         * Enables and runs the first case whose guard holds. A generator frame whose PFrame has
         * custom locals fails the doSync guard and passes the custom-locals guard, so it sets
         * 0b10, not 0b100.
         */
        private void executeAndSpecialize(PFrame pyFrame, Frame frame, Node location) {
            int state_0 = this.state_0_;
            Node inliningTarget = null;
            if ((!pyFrame.hasCustomLocals()) && (!PGenerator.isGeneratorFrame(frame))) {
                inliningTarget = this;
                // Each time doSync is enabled it gets a new profile, and the fence publishes the
                // profile before bit 0 is set.
                ValueProfile frameDescriptorProfile = ValueProfile.create();
                Objects.requireNonNull(frameDescriptorProfile, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.sync_frameDescriptorProfile_ = frameDescriptorProfile;
                this.state_0_ = state_0 = state_0 | 0b1 /* add-state_0 doSync(PFrame, Frame, Node, Node, ValueProfile, InlinedIntValueProfile, InlinedBranchProfile) */;
                MaterializeFrameNode.SyncFrameValuesNode.doSync(pyFrame, frame, location, inliningTarget, frameDescriptorProfile, INLINED_SYNC_SLOT_COUNT_PROFILE, INLINED_SYNC_CREATE_LOCALS_PROFILE);
                return;
            }
            // Also catches generator frames whose PFrame has custom locals, since this guard is
            // tested before the generator guard.
            if ((pyFrame.hasCustomLocals())) {
                this.state_0_ = state_0 = state_0 | 0b10 /* add-state_0 doCustomLocals(PFrame, Frame, Node) */;
                MaterializeFrameNode.SyncFrameValuesNode.doCustomLocals(pyFrame, frame, location);
                return;
            }
            Node inliningTarget1 = null;
            // Here the PFrame has no custom locals, so only the generator test remains.
            if ((PGenerator.isGeneratorFrame(frame))) {
                inliningTarget1 = this;
                this.state_0_ = state_0 = state_0 | 0b100 /* add-state_0 doGenerator(PFrame, Frame, Node, Node, InlinedBranchProfile) */;
                MaterializeFrameNode.SyncFrameValuesNode.doGenerator(pyFrame, frame, location, inliningTarget1, INLINED_GENERATOR_CREATE_LOCALS_PROFILE);
                return;
            }
            throw new UnsupportedSpecializationException(this, null, pyFrame, frame, location);
        }

        /**
         * The boundary keeps construction of the exception out of compiled code.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException(Node thisNode, Object pyFrame, Object frame, Object location) {
            return new UnsupportedSpecializationException(thisNode, null, pyFrame, frame, location);
        }

        @NeverDefault
        public static MaterializeFrameNode.SyncFrameValuesNode create() {
            return new SyncFrameValuesNodeGen();
        }

        @NeverDefault
        public static MaterializeFrameNode.SyncFrameValuesNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(MaterializeFrameNode.SyncFrameValuesNode.class)
        @DenyReplace
        private static final class Uncached extends MaterializeFrameNode.SyncFrameValuesNode implements UnadoptableNode {

            @Override
            public void execute(PFrame pyFrame, Frame frame, Node location) {
                // Uncached profiles record nothing, so every call evaluates the guards directly.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                if ((!pyFrame.hasCustomLocals()) && (!PGenerator.isGeneratorFrame(frame))) {
                    // This node itself is passed as the inlining target together with uncached
                    // profiles, so no state is written.
                    MaterializeFrameNode.SyncFrameValuesNode.doSync(pyFrame, frame, location, this, ValueProfile.getUncached(), InlinedIntValueProfile.getUncached(), InlinedBranchProfile.getUncached());
                    return;
                }
                if ((pyFrame.hasCustomLocals())) {
                    MaterializeFrameNode.SyncFrameValuesNode.doCustomLocals(pyFrame, frame, location);
                    return;
                }
                if ((PGenerator.isGeneratorFrame(frame))) {
                    MaterializeFrameNode.SyncFrameValuesNode.doGenerator(pyFrame, frame, location, this, InlinedBranchProfile.getUncached());
                    return;
                }
                // Thrown only when no guard held for the given frames.
                throw SyncFrameValuesNodeGen.newUnsupportedSpecializationException(this, pyFrame, frame, location);
            }
        }
    }
}
