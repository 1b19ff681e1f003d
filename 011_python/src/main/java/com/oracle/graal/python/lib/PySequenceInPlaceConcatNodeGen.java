/*
 * Gives PySequenceInPlaceConcatNode an inlined form whose specialization state lives in bit fields
 * and reference fields of a host node, not in a node object of its own. A caller passes an
 * InlineTarget to inline(), and the Inlined constructor takes four state fields and thirty-two
 * reference fields from it by index. It cuts those fields into slices for each inlined child: the
 * class and slot lookups, the sequence checks, the binary-operator call nodes, the branch profiles
 * and the raise node. On each call, execute checks that the host node matches the fields and then
 * passes the operands and every child to PySequenceInPlaceConcatNode.doIt.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.TpSlotsFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotBinaryFunc;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotBinaryFuncFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;

/**
 * The GeneratedBy annotation ties this holder class to PySequenceInPlaceConcatNode. The holder
 * itself keeps no state; its only entry point is the static inline factory.
 */
@GeneratedBy(PySequenceInPlaceConcatNode.class)
public final class PySequenceInPlaceConcatNodeGen {

    /**
     * The RequiredField annotations list, in order, the fields a host must reserve: four int state
     * fields of 32, 25, 23 and 28 bits, then thirty-two reference fields. Their order must match
     * the indices 0 to 35 that the Inlined constructor reads, or each child would end up reading
     * another child's slot.
     */
    @NeverDefault
    public static PySequenceInPlaceConcatNode inline(
                    @InlineSupport.RequiredField(bits = 32, value = InlineSupport.StateField.class) @InlineSupport.RequiredField(bits = 25, value = InlineSupport.StateField.class) @InlineSupport.RequiredField(bits = 23, value = InlineSupport.StateField.class) @InlineSupport.RequiredField(bits = 28, value = InlineSupport.StateField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) InlineSupport.InlineTarget target) {
        // Each call builds a fresh accessor object, but all mutable state stays in the fields
        // named by target, so two calls with the same target share state.
        return new Inlined(target);
    }

    /**
     * DenyReplace stops this node from being replaced in the tree, and UnadoptableNode keeps it
     * from being adopted as a child. For that reason execute gets the owning node as
     * inliningTarget and reads all state through it.
     */
    @GeneratedBy(PySequenceInPlaceConcatNode.class)
    @DenyReplace
    private static final class Inlined extends PySequenceInPlaceConcatNode implements UnadoptableNode {

        /**
         * Accessor for the 32-bit word split among getVClass_ (bits 0-12), getVSlots_ (13-20),
         * getWSlots_ (21-28), raiseNode_ (29), hasInplaceConcat_ (30) and hasConcat_ (31):
         * 13+8+8+1+1+1 = 32, so this word has no spare bit.
         */
        private final InlineSupport.StateField state_0_;
        /**
         * Accessor for the 25-bit word shared by getWClass_ (bits 0-12), pySeqCheckV_ (13-17),
         * pySeqCheckW_ (18-22), hasNbAddSlot_ (23) and hasNbAddResult_ (24), which gives
         * 13+5+5+1+1 = 25.
         */
        private final InlineSupport.StateField state_1_;
        /**
         * Accessor for the 23-bit word: callBinaryIOp1Node_ takes bits 0-11 and
         * callBinarySlotNode_ takes bits 12-22, so 12+11 = 23.
         */
        private final InlineSupport.StateField state_2_;
        /**
         * Accessor for a 28-bit word that belongs wholly to callBinaryIOp1Node_ as its second
         * state slice.
         */
        private final InlineSupport.StateField state_3_;
        /**
         * Reference fields hold the cached nodes or objects of each inlined child; each field's
         * name prefix says which child it belongs to.
         */
        private final InlineSupport.ReferenceField<Node> getVClass__field1_;
        private final InlineSupport.ReferenceField<Node> getVClass__field2_;
        private final InlineSupport.ReferenceField<Object> getVSlots__field1_;
        private final InlineSupport.ReferenceField<Object> getWSlots__field1_;
        private final InlineSupport.ReferenceField<Node> getWClass__field1_;
        private final InlineSupport.ReferenceField<Node> getWClass__field2_;
        private final InlineSupport.ReferenceField<Node> pySeqCheckV__field1_;
        private final InlineSupport.ReferenceField<Node> pySeqCheckW__field1_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field2_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field3_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field4_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field5_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field6_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field7_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field8_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field9_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field10_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field11_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field12_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field13_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field14_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field15_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field16_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field17_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field18_;
        private final InlineSupport.ReferenceField<Node> callBinaryIOp1Node__field19_;
        private final InlineSupport.ReferenceField<Node> callBinarySlotNode__field1_;
        private final InlineSupport.ReferenceField<Node> callBinarySlotNode__field2_;
        private final InlineSupport.ReferenceField<Node> callBinarySlotNode__field3_;
        private final InlineSupport.ReferenceField<Node> callBinarySlotNode__field4_;
        private final InlineSupport.ReferenceField<Node> callBinarySlotNode__field5_;
        private final InlineSupport.ReferenceField<Node> callBinarySlotNode__field6_;
        /**
         * Child nodes below are inlined views. They hold no data of their own and read and write
         * the state slices and reference fields passed to them at construction.
         */
        private final GetClassNode getVClass_;
        private final TpSlots.GetCachedTpSlotsNode getVSlots_;
        private final TpSlots.GetCachedTpSlotsNode getWSlots_;
        private final GetClassNode getWClass_;
        private final PySequenceCheckNode pySeqCheckV_;
        private final PySequenceCheckNode pySeqCheckW_;
        private final CallBinaryIOp1Node callBinaryIOp1Node_;
        /**
         * Each branch profile uses a single state bit, which is set the first time its branch
         * runs.
         */
        private final InlinedBranchProfile hasInplaceConcat_;
        private final InlinedBranchProfile hasConcat_;
        private final InlinedBranchProfile hasNbAddSlot_;
        private final InlinedBranchProfile hasNbAddResult_;
        private final TpSlotBinaryFunc.CallSlotBinaryFuncNode callBinarySlotNode_;
        private final PRaiseNode raiseNode_;

        /**
         * Builds the accessors in one pass. The numbers given to getState and getReference are
         * positions in the host's RequiredField list, so they must stay in step with the
         * annotations on inline.
         */
        private Inlined(InlineSupport.InlineTarget target) {
            // Makes sure the target was declared for this node type, so the field layout requested
            // below is the one the host actually reserved.
            assert target.getTargetClass().isAssignableFrom(PySequenceInPlaceConcatNode.class);
            // getState(index, bits) gets the state field at that position with its bit width; the
            // widths 32, 25, 23 and 28 must equal the annotated ones.
            this.state_0_ = target.getState(0, 32);
            this.state_1_ = target.getState(1, 25);
            this.state_2_ = target.getState(2, 23);
            this.state_3_ = target.getState(3, 28);
            // Reference fields start at index 4, just after the four state fields, and run through
            // index 35.
            this.getVClass__field1_ = target.getReference(4, Node.class);
            this.getVClass__field2_ = target.getReference(5, Node.class);
            this.getVSlots__field1_ = target.getReference(6, Object.class);
            this.getWSlots__field1_ = target.getReference(7, Object.class);
            this.getWClass__field1_ = target.getReference(8, Node.class);
            this.getWClass__field2_ = target.getReference(9, Node.class);
            this.pySeqCheckV__field1_ = target.getReference(10, Node.class);
            this.pySeqCheckW__field1_ = target.getReference(11, Node.class);
            this.callBinaryIOp1Node__field2_ = target.getReference(12, Node.class);
            this.callBinaryIOp1Node__field3_ = target.getReference(13, Node.class);
            this.callBinaryIOp1Node__field4_ = target.getReference(14, Node.class);
            this.callBinaryIOp1Node__field5_ = target.getReference(15, Node.class);
            this.callBinaryIOp1Node__field6_ = target.getReference(16, Node.class);
            this.callBinaryIOp1Node__field7_ = target.getReference(17, Node.class);
            this.callBinaryIOp1Node__field8_ = target.getReference(18, Node.class);
            this.callBinaryIOp1Node__field9_ = target.getReference(19, Node.class);
            this.callBinaryIOp1Node__field10_ = target.getReference(20, Node.class);
            this.callBinaryIOp1Node__field11_ = target.getReference(21, Node.class);
            this.callBinaryIOp1Node__field12_ = target.getReference(22, Node.class);
            this.callBinaryIOp1Node__field13_ = target.getReference(23, Node.class);
            this.callBinaryIOp1Node__field14_ = target.getReference(24, Node.class);
            this.callBinaryIOp1Node__field15_ = target.getReference(25, Node.class);
            this.callBinaryIOp1Node__field16_ = target.getReference(26, Node.class);
            this.callBinaryIOp1Node__field17_ = target.getReference(27, Node.class);
            this.callBinaryIOp1Node__field18_ = target.getReference(28, Node.class);
            this.callBinaryIOp1Node__field19_ = target.getReference(29, Node.class);
            this.callBinarySlotNode__field1_ = target.getReference(30, Node.class);
            this.callBinarySlotNode__field2_ = target.getReference(31, Node.class);
            this.callBinarySlotNode__field3_ = target.getReference(32, Node.class);
            this.callBinarySlotNode__field4_ = target.getReference(33, Node.class);
            this.callBinarySlotNode__field5_ = target.getReference(34, Node.class);
            this.callBinarySlotNode__field6_ = target.getReference(35, Node.class);
            // subUpdater(0, 13) exposes bits 0-12 of state_0_ to the class lookup for the first
            // operand, so its specialization bits cannot overlap the slot lookup at bit 13.
            this.getVClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, state_0_.subUpdater(0, 13), getVClass__field1_, getVClass__field2_));
            // The slot lookups for the two operands sit side by side in state_0_: v at offset 13
            // and w at offset 21, each 8 bits wide, ending at bit 28 just below raiseNode_ at 29.
            this.getVSlots_ = TpSlotsFactory.GetCachedTpSlotsNodeGen.inline(InlineSupport.InlineTarget.create(TpSlots.GetCachedTpSlotsNode.class, state_0_.subUpdater(13, 8), getVSlots__field1_));
            this.getWSlots_ = TpSlotsFactory.GetCachedTpSlotsNodeGen.inline(InlineSupport.InlineTarget.create(TpSlots.GetCachedTpSlotsNode.class, state_0_.subUpdater(21, 8), getWSlots__field1_));
            // The class lookup for the second operand mirrors getVClass_ but uses state_1_,
            // because state_0_ is already full.
            this.getWClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, state_1_.subUpdater(0, 13), getWClass__field1_, getWClass__field2_));
            // Each sequence check takes a 5-bit slice, pySeqCheckV_ at offset 13 and pySeqCheckW_
            // at offset 18, plus one reference field of its own.
            this.pySeqCheckV_ = PySequenceCheckNodeGen.inline(InlineSupport.InlineTarget.create(PySequenceCheckNode.class, state_1_.subUpdater(13, 5), pySeqCheckV__field1_));
            this.pySeqCheckW_ = PySequenceCheckNodeGen.inline(InlineSupport.InlineTarget.create(PySequenceCheckNode.class, state_1_.subUpdater(18, 5), pySeqCheckW__field1_));
            // The in-place binary call node has the largest footprint: a 12-bit slice of state_2_,
            // all 28 bits of state_3_ and eighteen reference fields, numbered field2 through
            // field19.
            this.callBinaryIOp1Node_ = CallBinaryIOp1NodeGen.inline(InlineSupport.InlineTarget.create(CallBinaryIOp1Node.class, state_2_.subUpdater(0, 12), state_3_.subUpdater(0, 28), callBinaryIOp1Node__field2_, callBinaryIOp1Node__field3_, callBinaryIOp1Node__field4_, callBinaryIOp1Node__field5_, callBinaryIOp1Node__field6_, callBinaryIOp1Node__field7_, callBinaryIOp1Node__field8_, callBinaryIOp1Node__field9_, callBinaryIOp1Node__field10_, callBinaryIOp1Node__field11_, callBinaryIOp1Node__field12_, callBinaryIOp1Node__field13_, callBinaryIOp1Node__field14_, callBinaryIOp1Node__field15_, callBinaryIOp1Node__field16_, callBinaryIOp1Node__field17_, callBinaryIOp1Node__field18_, callBinaryIOp1Node__field19_));
            // The four profiles each claim one bit: two at the top of state_0_ (30 and 31) and two
            // at bits 23 and 24 of state_1_.
            this.hasInplaceConcat_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(30, 1)));
            this.hasConcat_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(31, 1)));
            this.hasNbAddSlot_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_1_.subUpdater(23, 1)));
            this.hasNbAddResult_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_1_.subUpdater(24, 1)));
            // The slot-call node uses bits 12-22 of state_2_, after the in-place call node's 12
            // bits, plus six reference fields at indices 30-35, the last of the thirty-two.
            this.callBinarySlotNode_ = TpSlotBinaryFuncFactory.CallSlotBinaryFuncNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotBinaryFunc.CallSlotBinaryFuncNode.class, state_2_.subUpdater(12, 11), callBinarySlotNode__field1_, callBinarySlotNode__field2_, callBinarySlotNode__field3_, callBinarySlotNode__field4_, callBinarySlotNode__field5_, callBinarySlotNode__field6_));
            // The raise node needs only bit 29 of state_0_ and no reference fields.
            this.raiseNode_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, state_0_.subUpdater(29, 1)));
        }

        /**
         * inliningTarget must be the node that owns the fields passed to inline. All reads and
         * writes of state go through it, and using a different node would mix up unrelated state.
         */
        @Override
        public Object execute(final VirtualFrame frame, final Node inliningTarget, final Object v, final Object w) {
            // Checks, only when assertions are on, that inliningTarget really holds every listed
            // field. Each child's state and reference accessors are listed in turn, so an
            // inliningTarget that does not own these fields fails here rather than returning wrong
            // results.
            assert InlineSupport.validate(inliningTarget, state_0_, getVClass__field1_, getVClass__field2_, state_0_, getVSlots__field1_, state_0_, getWSlots__field1_, state_1_, getWClass__field1_, getWClass__field2_, state_1_, pySeqCheckV__field1_, state_1_, pySeqCheckW__field1_, state_2_, state_3_, callBinaryIOp1Node__field2_, callBinaryIOp1Node__field3_, callBinaryIOp1Node__field4_, callBinaryIOp1Node__field5_, callBinaryIOp1Node__field6_, callBinaryIOp1Node__field7_, callBinaryIOp1Node__field8_, callBinaryIOp1Node__field9_, callBinaryIOp1Node__field10_, callBinaryIOp1Node__field11_, callBinaryIOp1Node__field12_, callBinaryIOp1Node__field13_, callBinaryIOp1Node__field14_, callBinaryIOp1Node__field15_, callBinaryIOp1Node__field16_, callBinaryIOp1Node__field17_, callBinaryIOp1Node__field18_, callBinaryIOp1Node__field19_, state_0_, state_0_, state_1_, state_1_, state_2_, callBinarySlotNode__field1_, callBinarySlotNode__field2_, callBinarySlotNode__field3_, callBinarySlotNode__field4_, callBinarySlotNode__field5_, callBinarySlotNode__field6_, state_0_);
            // All dispatch logic lives in the static doIt. This node only provides the frame, the
            // operands v and w, and the inlined children in a fixed order that must match the
            // parameter order of doIt.
            return PySequenceInPlaceConcatNode.doIt(frame, inliningTarget, v, w, getVClass_, getVSlots_, getWSlots_, getWClass_, pySeqCheckV_, pySeqCheckW_, callBinaryIOp1Node_, hasInplaceConcat_, hasConcat_, hasNbAddSlot_, hasNbAddResult_, callBinarySlotNode_, raiseNode_);
        }
    }
}
