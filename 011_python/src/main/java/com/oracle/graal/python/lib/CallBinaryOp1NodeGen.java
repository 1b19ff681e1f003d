/*
 * Runs a binary operation for CallBinaryOp1Node in two forms, both handing the work to
 * CallBinaryOp1Node.doIt along with a set of helper nodes and profiles. The inlined form has no
 * fields of its own for runtime data: one 28-bit state word and twelve node references are
 * borrowed from a host node and split among the helpers. On the first call it slow-paths once to
 * create and publish an IsSubtypeNode, then takes the fast path. The uncached form is a single
 * shared instance that passes uncached helpers on every call.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlot;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotBinaryOp;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotBinaryOpFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotFactory;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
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

@GeneratedBy(CallBinaryOp1Node.class)
public final class CallBinaryOp1NodeGen {

    /**
     * Shared by every getUncached caller; it holds no per-call state, so one instance serves all
     * callers.
     */
    private static final CallBinaryOp1NodeGen.Uncached UNCACHED = new CallBinaryOp1NodeGen.Uncached();

    @NeverDefault
    public static CallBinaryOp1Node getUncached() {
        return UNCACHED;
    }

    /**
     * The host must supply exactly one 28-bit state field followed by twelve Node reference
     * fields, in this order, because the constructor reads them by index 0 to 12.
     */
    @NeverDefault
    public static CallBinaryOp1Node inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 28, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        return new CallBinaryOp1NodeGen.Inlined(target);
    }

    /**
     * Reads and writes all of its state through the host node passed as inliningTarget, so one
     * instance can serve many hosts.
     */
    @GeneratedBy(CallBinaryOp1Node.class)
    @DenyReplace
    private static final class Inlined extends CallBinaryOp1Node implements UnadoptableNode {

        /**
         * Bit 0 records that the IsSubtypeNode cache is set; bits 1 to 27 are handed out as
         * sub-ranges to the inlined helpers built in the constructor.
         */
        private final InlineSupport.StateField state;
        /**
         * The four groups of Node references are storage slots lent to the inlined helpers: two
         * for isSameTypeNode, one for isSameSlotNode, four for callSlotWNode and four for
         * callSlotVNode.
         */
        private final InlineSupport.ReferenceField<Node> isSameTypeNodeField1;
        private final InlineSupport.ReferenceField<Node> isSameTypeNodeField2;
        private final InlineSupport.ReferenceField<Node> isSameSlotNodeField1;
        /**
         * Holds the only helper this class creates itself; it is null until executeAndSpecialize
         * stores it.
         */
        private final InlineSupport.ReferenceField<IsSubtypeNode> isSubtypeNodeRef;
        private final InlineSupport.ReferenceField<Node> callSlotWNodeField1;
        private final InlineSupport.ReferenceField<Node> callSlotWNodeField2;
        private final InlineSupport.ReferenceField<Node> callSlotWNodeField3;
        private final InlineSupport.ReferenceField<Node> callSlotWNodeField4;
        private final InlineSupport.ReferenceField<Node> callSlotVNodeField1;
        private final InlineSupport.ReferenceField<Node> callSlotVNodeField2;
        private final InlineSupport.ReferenceField<Node> callSlotVNodeField3;
        private final InlineSupport.ReferenceField<Node> callSlotVNodeField4;
        /**
         * Helpers and profiles built once in the constructor; they live in the borrowed state bits
         * and references, not in this object.
         */
        private final TypeNodes.IsSameTypeNode isSameTypeNode;
        private final TpSlot.IsSameSlotNode isSameSlotNode;
        private final InlinedConditionProfile isSameTypeProfile;
        private final InlinedConditionProfile isSameSlotProfile;
        private final InlinedConditionProfile vResultProfile;
        private final InlinedConditionProfile wResultProfile;
        private final InlinedBranchProfile notImplementedBranch;
        private final TpSlotBinaryOp.CallSlotBinaryOpNode callSlotWNode;
        private final TpSlotBinaryOp.CallSlotBinaryOpNode callSlotVNode;

        /**
         * The sub-ranges of the state word must not overlap. For example isSameTypeNode takes 7
         * bits from bit 1, ending at bit 7, so isSameSlotNode starts at bit 8. The last helper
         * takes bits 24 to 27, filling all 28 bits.
         */
        private Inlined(InlineSupport.InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(CallBinaryOp1Node.class);
            // State is read from index 0, so reference indices start at 1 and run to 12, matching
            // the twelve required reference fields.
            this.state = target.getState(0, 28);
            this.isSameTypeNodeField1 = target.getReference(1, Node.class);
            this.isSameTypeNodeField2 = target.getReference(2, Node.class);
            this.isSameSlotNodeField1 = target.getReference(3, Node.class);
            this.isSubtypeNodeRef = target.getReference(4, IsSubtypeNode.class);
            this.callSlotWNodeField1 = target.getReference(5, Node.class);
            this.callSlotWNodeField2 = target.getReference(6, Node.class);
            this.callSlotWNodeField3 = target.getReference(7, Node.class);
            this.callSlotWNodeField4 = target.getReference(8, Node.class);
            this.callSlotVNodeField1 = target.getReference(9, Node.class);
            this.callSlotVNodeField2 = target.getReference(10, Node.class);
            this.callSlotVNodeField3 = target.getReference(11, Node.class);
            this.callSlotVNodeField4 = target.getReference(12, Node.class);
            this.isSameTypeNode = TypeNodesFactory.IsSameTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsSameTypeNode.class, new InlineSupport.InlinableField[]{this.state.subUpdater(1, 7), this.isSameTypeNodeField1, this.isSameTypeNodeField2}));
            this.isSameSlotNode = TpSlotFactory.IsSameSlotNodeGen.inline(InlineSupport.InlineTarget.create(TpSlot.IsSameSlotNode.class, new InlineSupport.InlinableField[]{this.state.subUpdater(8, 3), this.isSameSlotNodeField1}));
            // The four condition profiles take 2 bits each, at 11, 13, 15 and 17; the branch
            // profile needs only bit 19.
            this.isSameTypeProfile = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{this.state.subUpdater(11, 2)}));
            this.isSameSlotProfile = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{this.state.subUpdater(13, 2)}));
            this.vResultProfile = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{this.state.subUpdater(15, 2)}));
            this.wResultProfile = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[]{this.state.subUpdater(17, 2)}));
            this.notImplementedBranch = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, new InlineSupport.InlinableField[]{this.state.subUpdater(19, 1)}));
            // The two slot-call nodes share one type but get separate state bits (20 to 23 and 24
            // to 27) and separate references, so each keeps its own profile.
            this.callSlotWNode = TpSlotBinaryOpFactory.CallSlotBinaryOpNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotBinaryOp.CallSlotBinaryOpNode.class, new InlineSupport.InlinableField[]{this.state.subUpdater(20, 4), this.callSlotWNodeField1, this.callSlotWNodeField2, this.callSlotWNodeField3, this.callSlotWNodeField4}));
            this.callSlotVNode = TpSlotBinaryOpFactory.CallSlotBinaryOpNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotBinaryOp.CallSlotBinaryOpNode.class, new InlineSupport.InlinableField[]{this.state.subUpdater(24, 4), this.callSlotVNodeField1, this.callSlotVNodeField2, this.callSlotVNodeField3, this.callSlotVNodeField4}));
        }

        /**
         * Takes the fast path only when bit 0 is set and the stored IsSubtypeNode is non-null.
         * Otherwise it leaves compiled code and specializes.
         */
        @Override
        public Object execute(VirtualFrame frame, Node inliningTarget, Object v, Object w, TpSlots vSlots, Object vCls, Object wCls, TpSlots wSlots, TpSlotBinaryOp.ReversibleSlot ts) {
            int stateAtBegin = this.state.get(inliningTarget);
            if ((stateAtBegin & 1) != 0) {
                IsSubtypeNode isSubtypeNode__ = this.isSubtypeNodeRef.get(inliningTarget);
                // Checking for null as well as bit 0 covers a reader that sees the state bit
                // before the reference store lands.
                if (isSubtypeNode__ != null) {
                    // Debug-only check that the host really owns the given state and reference
                    // fields. The argument order mirrors the helpers' field order, with the shared
                    // state repeated for each helper that uses it.
                    assert InlineSupport.validate(inliningTarget, this.state, this.isSameTypeNodeField1, new InlineSupport.InlinableField[]{this.isSameTypeNodeField2, this.state, this.isSameSlotNodeField1, this.state, this.state, this.state, this.state, this.state, this.state, this.callSlotWNodeField1, this.callSlotWNodeField2, this.callSlotWNodeField3, this.callSlotWNodeField4, this.state, this.callSlotVNodeField1, this.callSlotVNodeField2, this.callSlotVNodeField3, this.callSlotVNodeField4});

                    return CallBinaryOp1Node.doIt(frame, inliningTarget, v, w, vSlots, vCls, wCls, wSlots, ts, this.isSameTypeNode, this.isSameSlotNode, this.isSameTypeProfile, this.isSameSlotProfile, isSubtypeNode__, this.vResultProfile, this.wResultProfile, this.notImplementedBranch, this.callSlotWNode, this.callSlotVNode);
                }
            }

            // Invalidating compiled code here means the next compilation sees the new state bit
            // and includes the fast path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return this.executeAndSpecialize(frame, inliningTarget, v, w, vSlots, vCls, wCls, wSlots, ts);
        }

        /**
         * Runs only in the interpreter, reached from execute after invalidation; it sets up the
         * IsSubtypeNode cache and completes the call.
         */
        private Object executeAndSpecialize(VirtualFrame frame, Node inliningTarget, Object v, Object w, TpSlots vSlots, Object vCls, Object wCls, TpSlots wSlots, TpSlotBinaryOp.ReversibleSlot ts) {
            int stateAtBegin = this.state.get(inliningTarget);
            // Inserting through inliningTarget adopts the new node under the host, because this
            // inlined object is not part of the tree itself.
            IsSubtypeNode isSubtypeNode__ = (IsSubtypeNode) inliningTarget.insert(IsSubtypeNode.create());
            // The cache must never hold null, because the fast path treats null as not initialized
            // and would keep specializing.
            Objects.requireNonNull(isSubtypeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // Orders the node's construction before the reference store, so a thread that reads a
            // non-null reference sees a fully built node.
            VarHandle.storeStoreFence();
            this.isSubtypeNodeRef.set(inliningTarget, isSubtypeNode__);
            // The bit is set only after the reference is stored. So a set bit with a null
            // reference can only come from a racing reader, which execute handles.
            stateAtBegin |= 1;
            this.state.set(inliningTarget, stateAtBegin);

            assert InlineSupport.validate(inliningTarget, this.state, this.isSameTypeNodeField1, new InlineSupport.InlinableField[]{this.isSameTypeNodeField2, this.state, this.isSameSlotNodeField1, this.state, this.state, this.state, this.state, this.state, this.state, this.callSlotWNodeField1, this.callSlotWNodeField2, this.callSlotWNodeField3, this.callSlotWNodeField4, this.state, this.callSlotVNodeField1, this.callSlotVNodeField2, this.callSlotVNodeField3, this.callSlotVNodeField4});

            // Completes the first call with the node just created rather than reading it back from
            // the host.
            return CallBinaryOp1Node.doIt(frame, inliningTarget, v, w, vSlots, vCls, wCls, wSlots, ts, this.isSameTypeNode, this.isSameSlotNode, this.isSameTypeProfile, this.isSameSlotProfile, isSubtypeNode__, this.vResultProfile, this.wResultProfile, this.notImplementedBranch, this.callSlotWNode, this.callSlotVNode);
        }
    }

    /**
     * Used when no cached node tree is available; every call uses uncached helpers, so it keeps no
     * profiling state.
     */
    @GeneratedBy(CallBinaryOp1Node.class)
    @DenyReplace
    private static final class Uncached extends CallBinaryOp1Node implements UnadoptableNode {

        @Override
        public Object execute(VirtualFrame frame, Node inliningTarget, Object v, Object w, TpSlots vSlots, Object vCls, Object wCls, TpSlots wSlots, TpSlotBinaryOp.ReversibleSlot ts) {
            // Calls through this instance are never compiled as a specialized path, so any
            // compiled caller drops to the interpreter here.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // The same uncached slot-call node is passed for both the w and v positions, since
            // uncached helpers keep no state to share.
            return CallBinaryOp1Node.doIt(frame, inliningTarget, v, w, vSlots, vCls, wCls, wSlots, ts, TypeNodes.IsSameTypeNode.getUncached(), TpSlotFactory.IsSameSlotNodeGen.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), IsSubtypeNode.getUncached(), InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), InlinedBranchProfile.getUncached(), TpSlotBinaryOpFactory.CallSlotBinaryOpNodeGen.getUncached(), TpSlotBinaryOpFactory.CallSlotBinaryOpNodeGen.getUncached());
        }
    }
}
