/*
 * Supplies two ways to run CallTernaryIOpNode: a shared uncached singleton and inlined instances
 * whose state lives in fields of a host node. Both variants delegate to
 * CallTernaryIOpNode.doGeneric and pass it six helper nodes: a class lookup and a cached-slots
 * lookup for each of the first two operands, an in-place power slot caller, and a general ternary
 * operation node. The inlined variant gives each helper its own slice of four bit-packed state
 * words and a run of reference fields. The uncached variant passes the helpers' uncached instances
 * instead.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.TpSlots.GetCachedTpSlotsNode;
import com.oracle.graal.python.builtins.objects.type.TpSlotsFactory.GetCachedTpSlotsNodeGen;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotNbPower.CallSlotNbInPlacePowerNode;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotNbPowerFactory.CallSlotNbInPlacePowerNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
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

@GeneratedBy(CallTernaryIOpNode.class)
@SuppressWarnings("unused")
public final class CallTernaryIOpNodeGen {

    /**
     * One instance serves every caller because it keeps no fields of its own; any profiling state
     * would have to come from the inlined form.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Get the generated uncached version. This is an object that can be used without adopting it
     * into the AST.
     */
    @NeverDefault
    public static CallTernaryIOpNode getUncached() {
        // Returns the same singleton on every call, so callers may compare or cache it freely.
        return UNCACHED;
    }

    /**
     * Obtain an inline version using the provided target.
     */
    @NeverDefault
    public static CallTernaryIOpNode inline(@RequiredField(bits = 26, value = StateField.class) @RequiredField(bits = 25, value = StateField.class) @RequiredField(bits = 31, value = StateField.class) @RequiredField(bits = 21, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Object.class, value = ReferenceField.class) @RequiredField(type = Object.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Object.class, value = ReferenceField.class) InlineTarget target) {
        // Creates a new wrapper on each call. The target must provide the fields in exactly the
        // order of the RequiredField annotations above: four state words of 26, 25, 31 and 21
        // bits, then 29 reference fields. The constructor reads them by the indices 0 to 32 in
        // that same order, so adding or reordering a helper means changing both lists together.
        return new Inlined(target);
    }

    /**
     * Holds no mutable state itself; every read and write goes through the field handles taken
     * from the InlineTarget. Those handles resolve against the inliningTarget passed to execute,
     * so one wrapper can serve many host nodes.
     */
    @GeneratedBy(CallTernaryIOpNode.class)
    @DenyReplace
    private static final class Inlined extends CallTernaryIOpNode implements UnadoptableNode {

        /**
         * State words 0 and 1 are split among the four lookups and the power caller; words 2 and 3
         * belong entirely to the ternary operation node.
         */
        private final StateField state0;
        private final StateField state1;
        private final StateField state2;
        private final StateField state3;
        /**
         * Reference handles are grouped per helper: two per class lookup, one per slots lookup,
         * four for the power caller and nineteen for the ternary node, the last of which is typed
         * Object.
         */
        private final ReferenceField<Node> vClassNodeField1;
        private final ReferenceField<Node> vClassNodeField2;
        private final ReferenceField<Node> wClassNodeField1;
        private final ReferenceField<Node> wClassNodeField2;
        private final ReferenceField<Object> vSlotsNodeField1;
        private final ReferenceField<Object> wSlotsNodeField1;
        private final ReferenceField<Node> inplacePowerNodeField1;
        private final ReferenceField<Node> inplacePowerNodeField2;
        private final ReferenceField<Node> inplacePowerNodeField3;
        private final ReferenceField<Node> inplacePowerNodeField4;
        private final ReferenceField<Node> ternaryOpNodeField2;
        private final ReferenceField<Node> ternaryOpNodeField3;
        private final ReferenceField<Node> ternaryOpNodeField4;
        private final ReferenceField<Node> ternaryOpNodeField5;
        private final ReferenceField<Node> ternaryOpNodeField6;
        private final ReferenceField<Node> ternaryOpNodeField7;
        private final ReferenceField<Node> ternaryOpNodeField8;
        private final ReferenceField<Node> ternaryOpNodeField9;
        private final ReferenceField<Node> ternaryOpNodeField10;
        private final ReferenceField<Node> ternaryOpNodeField11;
        private final ReferenceField<Node> ternaryOpNodeField12;
        private final ReferenceField<Node> ternaryOpNodeField13;
        private final ReferenceField<Node> ternaryOpNodeField14;
        private final ReferenceField<Node> ternaryOpNodeField15;
        private final ReferenceField<Node> ternaryOpNodeField16;
        private final ReferenceField<Node> ternaryOpNodeField17;
        private final ReferenceField<Node> ternaryOpNodeField18;
        private final ReferenceField<Node> ternaryOpNodeField19;
        private final ReferenceField<Object> ternaryOpNodeField20;
        /**
         * These helpers are themselves inlined views over the slices assigned in the constructor,
         * not child nodes adopted into a tree.
         */
        private final GetClassNode vClassNode;
        private final GetClassNode wClassNode;
        private final GetCachedTpSlotsNode vSlotsNode;
        private final GetCachedTpSlotsNode wSlotsNode;
        private final CallSlotNbInPlacePowerNode inplacePowerNode;
        private final CallTernaryOpNode ternaryOpNode;

        private Inlined(InlineTarget target) {
            // Checks that the host node declaring the fields expects a CallTernaryIOpNode, so that
            // field layouts of unrelated node types are not mixed up.
            assert target.getTargetClass().isAssignableFrom(CallTernaryIOpNode.class);
            // The second argument is the bit width reserved in each word; each width equals the
            // sum of the slices handed out below, for example 13 + 13 = 26 for state0.
            this.state0 = target.getState(0, 26);
            this.state1 = target.getState(1, 25);
            this.state2 = target.getState(2, 31);
            this.state3 = target.getState(3, 21);
            // Indices continue right after the four state words, starting at 4, and must match the
            // annotation order of inline.
            this.vClassNodeField1 = target.getReference(4, Node.class);
            this.vClassNodeField2 = target.getReference(5, Node.class);
            this.wClassNodeField1 = target.getReference(6, Node.class);
            this.wClassNodeField2 = target.getReference(7, Node.class);
            this.vSlotsNodeField1 = target.getReference(8, Object.class);
            this.wSlotsNodeField1 = target.getReference(9, Object.class);
            this.inplacePowerNodeField1 = target.getReference(10, Node.class);
            this.inplacePowerNodeField2 = target.getReference(11, Node.class);
            this.inplacePowerNodeField3 = target.getReference(12, Node.class);
            this.inplacePowerNodeField4 = target.getReference(13, Node.class);
            this.ternaryOpNodeField2 = target.getReference(14, Node.class);
            this.ternaryOpNodeField3 = target.getReference(15, Node.class);
            this.ternaryOpNodeField4 = target.getReference(16, Node.class);
            this.ternaryOpNodeField5 = target.getReference(17, Node.class);
            this.ternaryOpNodeField6 = target.getReference(18, Node.class);
            this.ternaryOpNodeField7 = target.getReference(19, Node.class);
            this.ternaryOpNodeField8 = target.getReference(20, Node.class);
            this.ternaryOpNodeField9 = target.getReference(21, Node.class);
            this.ternaryOpNodeField10 = target.getReference(22, Node.class);
            this.ternaryOpNodeField11 = target.getReference(23, Node.class);
            this.ternaryOpNodeField12 = target.getReference(24, Node.class);
            this.ternaryOpNodeField13 = target.getReference(25, Node.class);
            this.ternaryOpNodeField14 = target.getReference(26, Node.class);
            this.ternaryOpNodeField15 = target.getReference(27, Node.class);
            this.ternaryOpNodeField16 = target.getReference(28, Node.class);
            this.ternaryOpNodeField17 = target.getReference(29, Node.class);
            this.ternaryOpNodeField18 = target.getReference(30, Node.class);
            this.ternaryOpNodeField19 = target.getReference(31, Node.class);
            this.ternaryOpNodeField20 = target.getReference(32, Object.class);
            // The first operand's class lookup takes bits 0 to 12 of state0 and the second
            // operand's takes bits 13 to 25. The slices do not overlap, so specializing one lookup
            // never disturbs the other.
            this.vClassNode = GetClassNodeGen.inline(InlineTarget.create(GetClassNode.class, state0.subUpdater(0, 13), vClassNodeField1, vClassNodeField2));
            this.wClassNode = GetClassNodeGen.inline(InlineTarget.create(GetClassNode.class, state0.subUpdater(13, 13), wClassNodeField1, wClassNodeField2));
            // state1 is split into three slices: bits 0 to 7 for the first slots lookup, 8 to 15
            // for the second, and 16 to 24 for the power caller, which uses 25 bits in all.
            this.vSlotsNode = GetCachedTpSlotsNodeGen.inline(InlineTarget.create(GetCachedTpSlotsNode.class, state1.subUpdater(0, 8), vSlotsNodeField1));
            this.wSlotsNode = GetCachedTpSlotsNodeGen.inline(InlineTarget.create(GetCachedTpSlotsNode.class, state1.subUpdater(8, 8), wSlotsNodeField1));
            this.inplacePowerNode = CallSlotNbInPlacePowerNodeGen.inline(InlineTarget.create(CallSlotNbInPlacePowerNode.class, state1.subUpdater(16, 9), inplacePowerNodeField1, inplacePowerNodeField2, inplacePowerNodeField3, inplacePowerNodeField4));
            // The ternary node needs more state than one word can hold, so it takes all 31 bits of
            // state2 and all 21 bits of state3, plus its nineteen references.
            this.ternaryOpNode = CallTernaryOpNodeGen.inline(InlineTarget.create(CallTernaryOpNode.class, state2.subUpdater(0, 31), state3.subUpdater(0, 21), ternaryOpNodeField2, ternaryOpNodeField3, ternaryOpNodeField4, ternaryOpNodeField5, ternaryOpNodeField6, ternaryOpNodeField7, ternaryOpNodeField8, ternaryOpNodeField9, ternaryOpNodeField10, ternaryOpNodeField11, ternaryOpNodeField12, ternaryOpNodeField13, ternaryOpNodeField14, ternaryOpNodeField15, ternaryOpNodeField16, ternaryOpNodeField17, ternaryOpNodeField18, ternaryOpNodeField19, ternaryOpNodeField20));
        }

        @Override
        public Object execute(VirtualFrame frameValue, Node inliningTarget, Object vObj, Object wObj, Object zObj) {
            // Runs only with assertions enabled. It checks that inliningTarget really owns every
            // handle, in the order the helpers use them; each state word is listed once per helper
            // that shares it.
            assert InlineSupport.validate(inliningTarget, this.state0, this.vClassNodeField1, this.vClassNodeField2, this.state0, this.wClassNodeField1, this.wClassNodeField2, this.state1, this.vSlotsNodeField1, this.state1, this.wSlotsNodeField1, this.state1, this.inplacePowerNodeField1, this.inplacePowerNodeField2, this.inplacePowerNodeField3, this.inplacePowerNodeField4, this.state2, this.state3, this.ternaryOpNodeField2, this.ternaryOpNodeField3, this.ternaryOpNodeField4, this.ternaryOpNodeField5, this.ternaryOpNodeField6,
                            this.ternaryOpNodeField7, this.ternaryOpNodeField8, this.ternaryOpNodeField9, this.ternaryOpNodeField10, this.ternaryOpNodeField11, this.ternaryOpNodeField12, this.ternaryOpNodeField13, this.ternaryOpNodeField14, this.ternaryOpNodeField15, this.ternaryOpNodeField16, this.ternaryOpNodeField17, this.ternaryOpNodeField18, this.ternaryOpNodeField19, this.ternaryOpNodeField20);
                    // The helpers are passed in a fixed order: class lookups for v and w, slots
                    // lookups for v and w, the power caller, then the ternary node. That order
                    // must match the parameter order of doGeneric. All operands, including zObj,
                    // go through unchanged.
                    return CallTernaryIOpNode.doGeneric(frameValue, inliningTarget, vObj, wObj, zObj, this.vClassNode, this.wClassNode, this.vSlotsNode, this.wSlotsNode, this.inplacePowerNode, this.ternaryOpNode);
        }
    }

    @GeneratedBy(CallTernaryIOpNode.class)
    @DenyReplace
    private static final class Uncached extends CallTernaryIOpNode implements UnadoptableNode {

        @Override
        public Object execute(VirtualFrame frameValue, Node inliningTarget, Object vObj, Object wObj, Object zObj) {
            {
                // If compiled code ever reaches this path, it is invalidated and execution
                // continues in the interpreter, because uncached helpers must not be compiled in
                // as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The same uncached GetClassNode and GetCachedTpSlotsNode instances are passed for
                // both operands, since an uncached helper keeps no per-operand cache to keep
                // apart.
                return CallTernaryIOpNode.doGeneric(frameValue, inliningTarget, vObj, wObj, zObj, GetClassNode.getUncached(), GetClassNode.getUncached(), GetCachedTpSlotsNode.getUncached(), GetCachedTpSlotsNode.getUncached(), CallSlotNbInPlacePowerNodeGen.getUncached(), CallTernaryOpNodeGen.getUncached());
            }
        }
    }
}
