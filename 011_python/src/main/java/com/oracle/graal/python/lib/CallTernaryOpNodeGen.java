/*
 * Runs a three-operand numeric power call by handing its arguments and a fixed set of helper nodes
 * to the static CallTernaryOpNode.doGeneric, in one of two forms. Uncached passes each helper's
 * uncached instance and leaves compiled code on every call. Inlined keeps its helpers' data in bit
 * slices of two int state fields and in reference fields that belong to the host node passed as
 * arg0Value. On the first Inlined call, executeAndSpecialize creates and stores an IsSubtypeNode
 * and sets bit 0 of the first state field. Every later call takes the short path in execute.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.TpSlotsFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlot;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotNbPower;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotNbPowerFactory;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(CallTernaryOpNode.class)
@SuppressWarnings("unused")
public final class CallTernaryOpNodeGen {

    /**
     * One shared instance is enough because Uncached declares no fields, so there is no per-caller
     * data.
     */
    private static final CallTernaryOpNode UNCACHED = new CallTernaryOpNodeGen.Uncached();

    @NeverDefault
    public static CallTernaryOpNode getUncached() {
        return UNCACHED;
    }

    /**
     * Wraps the caller's fields in an Inlined view. The annotation fixes what the target must
     * supply, in this order: a 31-bit state field, a 21-bit state field, a run of Node references
     * and one trailing Object reference. The Inlined constructor reads these by index in the same
     * order, so the two lists have to be changed together.
     */
    @NeverDefault
    public static CallTernaryOpNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 31), @InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 21), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Object.class)}) InlineSupport.InlineTarget target) {
        return new Inlined(target);
    }

    @DenyReplace
    @GeneratedBy(CallTernaryOpNode.class)
    private static final class Uncached extends CallTernaryOpNode implements UnadoptableNode {

        @Override
        public Object execute(VirtualFrame frameValue, Node arg0Value, Object arg1Value, Object arg2Value, TpSlot arg3Value, Object arg4Value, Object arg5Value, TpSlot arg6Value, Object arg7Value) {
            // If this is reached from compiled code, execution drops to the interpreter and the
            // compiled code is invalidated. This path is never compiled in.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Arguments follow doGeneric's parameter order. One uncached CallSlotNbPowerNode fills
            // all three slot-call roles, and the uncached profiles record nothing.
            return CallTernaryOpNode.doGeneric(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, TypeNodes.IsSameTypeNode.getUncached(), TpSlotFactory.IsSameSlotNodeGen.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), IsSubtypeNode.getUncached(), InlinedBranchProfile.getUncached(), InlinedBranchProfile.getUncached(), InlinedBranchProfile.getUncached(), InlinedBranchProfile.getUncached(), TpSlotNbPowerFactory.CallSlotNbPowerNodeGen.getUncached(), TpSlotNbPowerFactory.CallSlotNbPowerNodeGen.getUncached(), TpSlotNbPowerFactory.CallSlotNbPowerNodeGen.getUncached(), GetClassNode.getUncached(), TpSlots.GetCachedTpSlotsNode.getUncached());
        }
    }

    @DenyReplace
    @GeneratedBy(CallTernaryOpNode.class)
    private static final class Inlined extends CallTernaryOpNode implements UnadoptableNode {

        /**
         * Bit layout of the 31 bits: bit 0 marks doGeneric as active. Bits 1–7 go to
         * IsSameTypeNode and bits 8–10 to IsSameSlotNode. The two condition profiles take bits
         * 11–12 and 13–14, and the four branch profiles take one bit each at 15–18. The three
         * slot-call nodes take four bits each at 19–22, 23–26 and 27–30, which fills the width
         * exactly.
         */
        private final InlineSupport.StateField state_0_;
        /**
         * Bit layout of the 21 bits: 0–12 for GetClassNode and 13–20 for GetCachedTpSlotsNode (13
         * + 8 = 21).
         */
        private final InlineSupport.StateField state_1_;
        private final InlineSupport.ReferenceField<Node> isSameTypeNode__field1_;
        private final InlineSupport.ReferenceField<Node> isSameTypeNode__field2_;
        private final InlineSupport.ReferenceField<Node> isSameSlotNode__field1_;
        /**
         * The only helper stored as a whole child node rather than as an inlined view. It stays
         * null until the first specialization, and execute checks it together with bit 0.
         */
        private final InlineSupport.ReferenceField<IsSubtypeNode> isSubtypeNode_;
        private final InlineSupport.ReferenceField<Node> callSlotWNode__field1_;
        private final InlineSupport.ReferenceField<Node> callSlotWNode__field2_;
        private final InlineSupport.ReferenceField<Node> callSlotWNode__field3_;
        private final InlineSupport.ReferenceField<Node> callSlotWNode__field4_;
        private final InlineSupport.ReferenceField<Node> callSlotVNode__field1_;
        private final InlineSupport.ReferenceField<Node> callSlotVNode__field2_;
        private final InlineSupport.ReferenceField<Node> callSlotVNode__field3_;
        private final InlineSupport.ReferenceField<Node> callSlotVNode__field4_;
        private final InlineSupport.ReferenceField<Node> callSlotZNode__field1_;
        private final InlineSupport.ReferenceField<Node> callSlotZNode__field2_;
        private final InlineSupport.ReferenceField<Node> callSlotZNode__field3_;
        private final InlineSupport.ReferenceField<Node> callSlotZNode__field4_;
        private final InlineSupport.ReferenceField<Node> getZClass__field1_;
        private final InlineSupport.ReferenceField<Node> getZClass__field2_;
        private final InlineSupport.ReferenceField<Object> getZSlots__field1_;
        /**
         * Each helper below is an inlined view built over slices of the shared fields. It has no
         * storage of its own, so its behaviour depends on the arg0Value it is given.
         */
        private final TypeNodes.IsSameTypeNode isSameTypeNode_;
        private final TpSlot.IsSameSlotNode isSameSlotNode_;
        private final InlinedConditionProfile isSameTypeProfile_;
        private final InlinedConditionProfile isSameSlotProfile_;
        private final InlinedBranchProfile wResultBranch_;
        private final InlinedBranchProfile vResultBranch_;
        private final InlinedBranchProfile wResult2Branch_;
        private final InlinedBranchProfile notImplementedBranch_;
        private final TpSlotNbPower.CallSlotNbPowerNode callSlotWNode_;
        private final TpSlotNbPower.CallSlotNbPowerNode callSlotVNode_;
        private final TpSlotNbPower.CallSlotNbPowerNode callSlotZNode_;
        private final GetClassNode getZClass_;
        private final TpSlots.GetCachedTpSlotsNode getZSlots_;

        private Inlined(InlineSupport.InlineTarget target) {
            // The target must describe CallTernaryOpNode or a supertype of it, or the field
            // indices below would not match.
            assert target.getTargetClass().isAssignableFrom(CallTernaryOpNode.class);
            // Index 0 is read as 31 bits and index 1 as 21 bits, matching the widths declared on
            // inline.
            this.state_0_ = target.getState(0, 31);
            this.state_1_ = target.getState(1, 21);
            this.isSameTypeNode__field1_ = target.getReference(2, Node.class);
            this.isSameTypeNode__field2_ = target.getReference(3, Node.class);
            this.isSameSlotNode__field1_ = target.getReference(4, Node.class);
            this.isSubtypeNode_ = target.getReference(5, IsSubtypeNode.class);
            this.callSlotWNode__field1_ = target.getReference(6, Node.class);
            this.callSlotWNode__field2_ = target.getReference(7, Node.class);
            this.callSlotWNode__field3_ = target.getReference(8, Node.class);
            this.callSlotWNode__field4_ = target.getReference(9, Node.class);
            this.callSlotVNode__field1_ = target.getReference(10, Node.class);
            this.callSlotVNode__field2_ = target.getReference(11, Node.class);
            this.callSlotVNode__field3_ = target.getReference(12, Node.class);
            this.callSlotVNode__field4_ = target.getReference(13, Node.class);
            this.callSlotZNode__field1_ = target.getReference(14, Node.class);
            this.callSlotZNode__field2_ = target.getReference(15, Node.class);
            this.callSlotZNode__field3_ = target.getReference(16, Node.class);
            this.callSlotZNode__field4_ = target.getReference(17, Node.class);
            this.getZClass__field1_ = target.getReference(18, Node.class);
            this.getZClass__field2_ = target.getReference(19, Node.class);
            this.getZSlots__field1_ = target.getReference(20, Object.class);
            // subUpdater(offset, bits) gives a helper its own slice of state. For example, (1, 7)
            // covers bits 1–7, which leaves bit 0 free for the activation flag, and the next slice
            // starts at 8.
            this.isSameTypeNode_ = TypeNodesFactory.IsSameTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsSameTypeNode.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(1, 7), isSameTypeNode__field1_, isSameTypeNode__field2_}));
            this.isSameSlotNode_ = TpSlotFactory.IsSameSlotNodeGen.inline(InlineSupport.InlineTarget.create(TpSlot.IsSameSlotNode.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(8, 3), isSameSlotNode__field1_}));
            this.isSameTypeProfile_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(11, 2)}));
            this.isSameSlotProfile_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(13, 2)}));
            this.wResultBranch_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(15, 1)}));
            this.vResultBranch_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(16, 1)}));
            this.wResult2Branch_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(17, 1)}));
            this.notImplementedBranch_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(18, 1)}));
            // The three CallSlotNbPowerNode views get the same shape, four state bits plus four
            // references each, at offsets 19, 23 and 27.
            this.callSlotWNode_ = TpSlotNbPowerFactory.CallSlotNbPowerNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotNbPower.CallSlotNbPowerNode.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(19, 4), callSlotWNode__field1_, callSlotWNode__field2_, callSlotWNode__field3_, callSlotWNode__field4_}));
            this.callSlotVNode_ = TpSlotNbPowerFactory.CallSlotNbPowerNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotNbPower.CallSlotNbPowerNode.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(23, 4), callSlotVNode__field1_, callSlotVNode__field2_, callSlotVNode__field3_, callSlotVNode__field4_}));
            this.callSlotZNode_ = TpSlotNbPowerFactory.CallSlotNbPowerNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotNbPower.CallSlotNbPowerNode.class, new InlineSupport.InlinableField[]{state_0_.subUpdater(27, 4), callSlotZNode__field1_, callSlotZNode__field2_, callSlotZNode__field3_, callSlotZNode__field4_}));
            // GetClassNode and GetCachedTpSlotsNode share the second state field, at offsets 0 and
            // 13.
            this.getZClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[]{state_1_.subUpdater(0, 13), getZClass__field1_, getZClass__field2_}));
            this.getZSlots_ = TpSlotsFactory.GetCachedTpSlotsNodeGen.inline(InlineSupport.InlineTarget.create(TpSlots.GetCachedTpSlotsNode.class, new InlineSupport.InlinableField[]{state_1_.subUpdater(13, 8), getZSlots__field1_}));
        }

        @Override
        public Object execute(VirtualFrame frameValue, Node arg0Value, Object arg1Value, Object arg2Value, TpSlot arg3Value, Object arg4Value, Object arg5Value, TpSlot arg6Value, Object arg7Value) {
            // State is read once from the host node; the activation test below works on this
            // snapshot.
            int state_0 = state_0_.get(arg0Value);
            // The flag alone is not trusted. The IsSubtypeNode reference is also loaded and
            // null-checked, and if it is null the call falls through to specialization.
            if ((state_0 & 0b1) != 0 /* is-active doGeneric() */) {
                IsSubtypeNode isSubtypeNode__ = (IsSubtypeNode) isSubtypeNode_.get(arg0Value);
                if (isSubtypeNode__ != null) {
                    // In runs with assertions enabled, this checks that arg0Value really carries
                    // every field listed, in the order the helpers use them.
                    assert InlineSupport.validate(arg0Value, state_0_, isSameTypeNode__field1_, new InlineSupport.InlinableField[]{isSameTypeNode__field2_, state_0_, isSameSlotNode__field1_, state_0_, state_0_, state_0_, state_0_, state_0_, state_0_, state_0_, callSlotWNode__field1_, callSlotWNode__field2_, callSlotWNode__field3_, callSlotWNode__field4_, state_0_, callSlotVNode__field1_, callSlotVNode__field2_, callSlotVNode__field3_, callSlotVNode__field4_, state_0_, callSlotZNode__field1_, callSlotZNode__field2_, callSlotZNode__field3_, callSlotZNode__field4_, state_1_, getZClass__field1_, getZClass__field2_, state_1_, getZSlots__field1_});
                    return CallTernaryOpNode.doGeneric(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, isSameTypeNode_, isSameSlotNode_, isSameTypeProfile_, isSameSlotProfile_, isSubtypeNode__, wResultBranch_, vResultBranch_, wResult2Branch_, notImplementedBranch_, callSlotWNode_, callSlotVNode_, callSlotZNode_, getZClass_, getZSlots_);
                }
            }
            // This is reached before the first specialization or when the stored node is missing.
            // Compiled code is invalidated before state changes, so it will be compiled again with
            // the new state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value);
        }

        /**
         * doGeneric is the only specialization, so this method always picks it. Each call creates
         * a fresh IsSubtypeNode and overwrites any earlier one.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Node arg0Value, Object arg1Value, Object arg2Value, TpSlot arg3Value, Object arg4Value, Object arg5Value, TpSlot arg6Value, Object arg7Value) {
            int state_0 = state_0_.get(arg0Value);
            // insert adopts the new node as a child of arg0Value, placing it in the host's tree.
            IsSubtypeNode isSubtypeNode__ = (IsSubtypeNode) (arg0Value.insert(IsSubtypeNode.create()));
            // A null here would look the same as "not yet specialized" to execute, so create()
            // must never return null.
            Objects.requireNonNull(isSubtypeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // The fence makes the node store visible before the flag store that follows. A thread
            // that sees bit 0 set then also sees a fully built node.
            VarHandle.storeStoreFence();
            this.isSubtypeNode_.set(arg0Value, isSubtypeNode__);
            // OR sets only the activation bit and leaves the helper slices in bits 1–30 unchanged.
            state_0 = state_0 | 0b1;
            state_0_.set(arg0Value, state_0);
            assert InlineSupport.validate(arg0Value, state_0_, isSameTypeNode__field1_, new InlineSupport.InlinableField[]{isSameTypeNode__field2_, state_0_, isSameSlotNode__field1_, state_0_, state_0_, state_0_, state_0_, state_0_, state_0_, state_0_, callSlotWNode__field1_, callSlotWNode__field2_, callSlotWNode__field3_, callSlotWNode__field4_, state_0_, callSlotVNode__field1_, callSlotVNode__field2_, callSlotVNode__field3_, callSlotVNode__field4_, state_0_, callSlotZNode__field1_, callSlotZNode__field2_, callSlotZNode__field3_, callSlotZNode__field4_, state_1_, getZClass__field1_, getZClass__field2_, state_1_, getZSlots__field1_});
            // Runs the same call as the fast path, but uses the node just created instead of
            // reading it back from the field.
            return CallTernaryOpNode.doGeneric(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, isSameTypeNode_, isSameSlotNode_, isSameTypeProfile_, isSameSlotProfile_, isSubtypeNode__, wResultBranch_, vResultBranch_, wResult2Branch_, notImplementedBranch_, callSlotWNode_, callSlotVNode_, callSlotZNode_, getZClass_, getZSlots_);
        }
    }
}
