/*
 * Builds an inlined form of PySequenceInPlaceRepeatNode, whose specialization state and helper
 * nodes live in fields of a host node rather than in a node object of their own. The inline
 * factory gets an InlineTarget that describes three bit-packed state fields and 28 reference
 * fields. The Inlined constructor splits these into ranges and hands each range to the inline
 * factory of a helper: class lookup, cached slot lookup, sequence check, binary in-place call,
 * size-argument slot call, raise, and four one-bit branch profiles. execute checks those fields
 * against the host it is given, then forwards the sequence, the count and every helper to
 * PySequenceInPlaceRepeatNode.doIt, which computes the result.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.TpSlots.GetCachedTpSlotsNode;
import com.oracle.graal.python.builtins.objects.type.TpSlotsFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotSizeArgFun.CallSlotSizeArgFun;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotSizeArgFunFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;

/**
 * Only a holder for the inline factory and the Inlined implementation; it has no state and is
 * never instantiated.
 */
@GeneratedBy(PySequenceInPlaceRepeatNode.class)
@SuppressWarnings("unused")
public final class PySequenceInPlaceRepeatNodeGen {

    /**
     * The annotations on target fix the layout the host must provide, in this order: three state
     * fields of 31, 23 and 28 bits, then 28 reference fields. The constructor reads them back by
     * position 0 to 30, so the annotation order and those indices must stay in step.
     */
    @NeverDefault
    public static PySequenceInPlaceRepeatNode inline(@RequiredField(bits = 31, value = StateField.class) @RequiredField(bits = 23, value = StateField.class) @RequiredField(bits = 28, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Object.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
        return new Inlined(target);
    }

    /**
     * Holds no per-call data of its own: every field only describes where state sits inside the
     * host. It is unadoptable and may not be replaced, because its state lives in whatever node is
     * passed as inliningTarget.
     */
    @GeneratedBy(PySequenceInPlaceRepeatNode.class)
    @DenyReplace
    private static final class Inlined extends PySequenceInPlaceRepeatNode implements UnadoptableNode {

        /**
         * Bits of state_0_ are shared out as follows: 0-12 class lookup (13 bits), 13-20 slot
         * lookup (8), 21-25 sequence check (5), 26 raise node, 27-30 the four branch profiles.
         * That is 13+8+5+1+4 = 31 bits, the full width requested.
         */
        private final StateField state_0_;
        /**
         * Bits 0-11 go to the binary in-place call node and bits 12-22 to the slot call, 12+11 =
         * 23 bits.
         */
        private final StateField state_1_;
        /**
         * All 28 bits go to the binary in-place call node, which therefore uses 12 bits here in
         * state_1_ plus these 28.
         */
        private final StateField state_2_;
        /**
         * Reference fields are grouped by the helper that owns them. Each helper receives its
         * group in order when it is inlined.
         */
        private final ReferenceField<Node> getClassNode__field1_;
        private final ReferenceField<Node> getClassNode__field2_;
        private final ReferenceField<Object> slotsNode__field1_;
        private final ReferenceField<Node> sequenceCheckNode__field1_;
        private final ReferenceField<Node> callBinaryIOp1Node__field2_;
        private final ReferenceField<Node> callBinaryIOp1Node__field3_;
        private final ReferenceField<Node> callBinaryIOp1Node__field4_;
        private final ReferenceField<Node> callBinaryIOp1Node__field5_;
        private final ReferenceField<Node> callBinaryIOp1Node__field6_;
        private final ReferenceField<Node> callBinaryIOp1Node__field7_;
        private final ReferenceField<Node> callBinaryIOp1Node__field8_;
        private final ReferenceField<Node> callBinaryIOp1Node__field9_;
        private final ReferenceField<Node> callBinaryIOp1Node__field10_;
        private final ReferenceField<Node> callBinaryIOp1Node__field11_;
        private final ReferenceField<Node> callBinaryIOp1Node__field12_;
        private final ReferenceField<Node> callBinaryIOp1Node__field13_;
        private final ReferenceField<Node> callBinaryIOp1Node__field14_;
        private final ReferenceField<Node> callBinaryIOp1Node__field15_;
        private final ReferenceField<Node> callBinaryIOp1Node__field16_;
        private final ReferenceField<Node> callBinaryIOp1Node__field17_;
        private final ReferenceField<Node> callBinaryIOp1Node__field18_;
        private final ReferenceField<Node> callBinaryIOp1Node__field19_;
        private final ReferenceField<Node> callSlot__field1_;
        private final ReferenceField<Node> callSlot__field2_;
        private final ReferenceField<Node> callSlot__field3_;
        private final ReferenceField<Node> callSlot__field4_;
        private final ReferenceField<Node> callSlot__field5_;
        private final ReferenceField<Node> callSlot__field6_;
        /**
         * Inlined helper instances built once in the constructor. Like this class, they keep their
         * data in the host's fields.
         */
        private final GetClassNode getClassNode_;
        private final GetCachedTpSlotsNode slotsNode_;
        private final PySequenceCheckNode sequenceCheckNode_;
        private final CallBinaryIOp1Node callBinaryIOp1Node_;
        /**
         * One-bit profiles, each recording whether doIt has ever taken the matching branch, so
         * that branches never reached can be left out when compiled.
         */
        private final InlinedBranchProfile hasInplaceRepeat_;
        private final InlinedBranchProfile hasRepeat_;
        private final InlinedBranchProfile isSequence_;
        private final InlinedBranchProfile hasNbMultiplyResult_;
        private final CallSlotSizeArgFun callSlot_;
        private final PRaiseNode raiseNode_;

        /**
         * Order matters: every state and reference field must be read from target before the
         * helpers that receive sub-ranges of them are built.
         */
        private Inlined(InlineTarget target) {
            // Rejects a target that was described for an unrelated node class, since the field
            // layout would not match.
            assert target.getTargetClass().isAssignableFrom(PySequenceInPlaceRepeatNode.class);
            // State indices 0-2 match the first three annotations, and the bit widths must match
            // the annotated 31, 23 and 28.
            this.state_0_ = target.getState(0, 31);
            this.state_1_ = target.getState(1, 23);
            this.state_2_ = target.getState(2, 28);
            // References take positions 3 to 30, one per remaining annotation. Their declared
            // types must agree with the annotations, Node except the Object field at position 5.
            this.getClassNode__field1_ = target.getReference(3, Node.class);
            this.getClassNode__field2_ = target.getReference(4, Node.class);
            this.slotsNode__field1_ = target.getReference(5, Object.class);
            this.sequenceCheckNode__field1_ = target.getReference(6, Node.class);
            this.callBinaryIOp1Node__field2_ = target.getReference(7, Node.class);
            this.callBinaryIOp1Node__field3_ = target.getReference(8, Node.class);
            this.callBinaryIOp1Node__field4_ = target.getReference(9, Node.class);
            this.callBinaryIOp1Node__field5_ = target.getReference(10, Node.class);
            this.callBinaryIOp1Node__field6_ = target.getReference(11, Node.class);
            this.callBinaryIOp1Node__field7_ = target.getReference(12, Node.class);
            this.callBinaryIOp1Node__field8_ = target.getReference(13, Node.class);
            this.callBinaryIOp1Node__field9_ = target.getReference(14, Node.class);
            this.callBinaryIOp1Node__field10_ = target.getReference(15, Node.class);
            this.callBinaryIOp1Node__field11_ = target.getReference(16, Node.class);
            this.callBinaryIOp1Node__field12_ = target.getReference(17, Node.class);
            this.callBinaryIOp1Node__field13_ = target.getReference(18, Node.class);
            this.callBinaryIOp1Node__field14_ = target.getReference(19, Node.class);
            this.callBinaryIOp1Node__field15_ = target.getReference(20, Node.class);
            this.callBinaryIOp1Node__field16_ = target.getReference(21, Node.class);
            this.callBinaryIOp1Node__field17_ = target.getReference(22, Node.class);
            this.callBinaryIOp1Node__field18_ = target.getReference(23, Node.class);
            this.callBinaryIOp1Node__field19_ = target.getReference(24, Node.class);
            this.callSlot__field1_ = target.getReference(25, Node.class);
            this.callSlot__field2_ = target.getReference(26, Node.class);
            this.callSlot__field3_ = target.getReference(27, Node.class);
            this.callSlot__field4_ = target.getReference(28, Node.class);
            this.callSlot__field5_ = target.getReference(29, Node.class);
            this.callSlot__field6_ = target.getReference(30, Node.class);
            // subUpdater(0, 13) limits the class lookup to bits 0-12 of state_0_, so its updates
            // cannot touch bits used by the other helpers.
            this.getClassNode_ = GetClassNodeGen.inline(InlineTarget.create(GetClassNode.class, this.state_0_.subUpdater(0, 13), this.getClassNode__field1_, this.getClassNode__field2_));
            // The slot lookup gets 8 bits starting at bit 13 and a single Object reference.
            this.slotsNode_ = TpSlotsFactory.GetCachedTpSlotsNodeGen.inline(InlineTarget.create(GetCachedTpSlotsNode.class, this.state_0_.subUpdater(13, 8), this.slotsNode__field1_));
            // The sequence check gets bits 21-25.
            this.sequenceCheckNode_ = PySequenceCheckNodeGen.inline(InlineTarget.create(PySequenceCheckNode.class, this.state_0_.subUpdater(21, 5), this.sequenceCheckNode__field1_));
            // This helper takes the most space: two state ranges, from state_1_ and state_2_, plus
            // 18 references passed in their numbered order. Changing that order would point its
            // cached nodes at the wrong fields.
            this.callBinaryIOp1Node_ = CallBinaryIOp1NodeGen.inline(InlineTarget.create(CallBinaryIOp1Node.class, this.state_1_.subUpdater(0, 12), this.state_2_.subUpdater(0, 28), this.callBinaryIOp1Node__field2_, this.callBinaryIOp1Node__field3_, this.callBinaryIOp1Node__field4_, this.callBinaryIOp1Node__field5_, this.callBinaryIOp1Node__field6_, this.callBinaryIOp1Node__field7_, this.callBinaryIOp1Node__field8_, this.callBinaryIOp1Node__field9_, this.callBinaryIOp1Node__field10_, this.callBinaryIOp1Node__field11_, this.callBinaryIOp1Node__field12_, this.callBinaryIOp1Node__field13_, this.callBinaryIOp1Node__field14_, this.callBinaryIOp1Node__field15_, this.callBinaryIOp1Node__field16_, this.callBinaryIOp1Node__field17_, this.callBinaryIOp1Node__field18_, this.callBinaryIOp1Node__field19_));
            // The four profiles sit side by side at bits 27, 28, 29 and 30 of state_0_.
            this.hasInplaceRepeat_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, this.state_0_.subUpdater(27, 1)));
            this.hasRepeat_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, this.state_0_.subUpdater(28, 1)));
            this.isSequence_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, this.state_0_.subUpdater(29, 1)));
            this.hasNbMultiplyResult_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, this.state_0_.subUpdater(30, 1)));
            // The slot call gets bits 12-22 of state_1_, directly after the binary in-place call's
            // 12 bits, and six references.
            this.callSlot_ = TpSlotSizeArgFunFactory.CallSlotSizeArgFunNodeGen.inline(InlineTarget.create(CallSlotSizeArgFun.class, this.state_1_.subUpdater(12, 11), this.callSlot__field1_, this.callSlot__field2_, this.callSlot__field3_, this.callSlot__field4_, this.callSlot__field5_, this.callSlot__field6_));
            // The raise node needs a single state bit, 26, placed between the sequence check and
            // the profiles.
            this.raiseNode_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, this.state_0_.subUpdater(26, 1)));
        }

        /**
         * inliningTarget must be the host node whose fields were described to inline. Passing a
         * different node would read and write unrelated state.
         */
        @Override
        public Object execute(VirtualFrame frame, Node inliningTarget, Object seq, int nrepeat) {
            // Under assertions, checks that inliningTarget really carries each listed field.
            // state_0_ and state_1_ appear several times, once for each helper that shares them.
            assert InlineSupport.validate(inliningTarget, this.state_0_, this.getClassNode__field1_, this.getClassNode__field2_, this.state_0_, this.slotsNode__field1_, this.state_0_, this.sequenceCheckNode__field1_, this.state_1_, this.state_2_, this.callBinaryIOp1Node__field2_, this.callBinaryIOp1Node__field3_, this.callBinaryIOp1Node__field4_, this.callBinaryIOp1Node__field5_, this.callBinaryIOp1Node__field6_, this.callBinaryIOp1Node__field7_, this.callBinaryIOp1Node__field8_, this.callBinaryIOp1Node__field9_, this.callBinaryIOp1Node__field10_, this.callBinaryIOp1Node__field11_, this.callBinaryIOp1Node__field12_, this.callBinaryIOp1Node__field13_, this.callBinaryIOp1Node__field14_, this.callBinaryIOp1Node__field15_, this.callBinaryIOp1Node__field16_, this.callBinaryIOp1Node__field17_, this.callBinaryIOp1Node__field18_, this.callBinaryIOp1Node__field19_, this.state_0_, this.state_0_, this.state_0_, this.state_0_, this.state_1_, this.callSlot__field1_, this.callSlot__field2_, this.callSlot__field3_, this.callSlot__field4_, this.callSlot__field5_, this.callSlot__field6_, this.state_0_);
            // All the logic is in the static doIt. This method only supplies the host-backed
            // helpers, so the same doIt code serves this inlined form.
            return PySequenceInPlaceRepeatNode.doIt(frame, inliningTarget, seq, nrepeat, getClassNode_, slotsNode_, sequenceCheckNode_, callBinaryIOp1Node_, hasInplaceRepeat_, hasRepeat_, isSequence_, hasNbMultiplyResult_, callSlot_, raiseNode_);
        }

    }
}
