/*
 * Supplies the three ways to run IsInteropBehaviorDefinedNode: a cached node from create(), a
 * shared uncached singleton, and an inlined form whose state lives in a host node. Each form hands
 * the object and method to IsInteropBehaviorDefinedNode.isDefined, along with a class-lookup node,
 * a condition profile and a hidden-attribute reader. The three helpers split one 16-bit state
 * word. The class lookup uses bits 0 to 12, the profile bits 13 and 14, and the reader bit 15. The
 * class lookup and the reader also have their own child reference fields, while the profile needs
 * no reference field.
 */
package com.oracle.graal.python.nodes.interop;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.nodes.HiddenAttr;
import com.oracle.graal.python.nodes.HiddenAttrFactory;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;

@GeneratedBy(IsInteropBehaviorDefinedNode.class)
public final class IsInteropBehaviorDefinedNodeGen extends IsInteropBehaviorDefinedNode {

    /**
     * Static updater over state_0_; the inlined helpers built from it work on whichever node is
     * passed to them as inliningTarget.
     */
    private static final InlineSupport.StateField STATE_0_IsInteropBehaviorDefinedNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * Class lookup gets bits 0 to 12 (13 bits) plus the two named child fields; the names must
     * match the fields declared below.
     */
    private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[] {STATE_0_IsInteropBehaviorDefinedNode_UPDATER.subUpdater(0, 13), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field2_", Node.class)}));
    /**
     * The profile gets the 2-bit slice at bits 13 and 14 and has no reference fields.
     */
    private static final InlinedConditionProfile INLINED_IS_METHOD_DEFINED_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[] {STATE_0_IsInteropBehaviorDefinedNode_UPDATER.subUpdater(13, 2)}));
    /**
     * Reader gets the last bit, 15, so 13 + 2 + 1 fills exactly the 16 bits that inline()
     * requires.
     */
    private static final HiddenAttr.ReadNode INLINED_READ_HIDDEN_ATTR_NODE_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class, new InlineSupport.InlinableField[] {STATE_0_IsInteropBehaviorDefinedNode_UPDATER.subUpdater(15, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readHiddenAttrNode__field1_", Node.class)}));

    /**
     * Holds the packed state of all three helpers in the layout above.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field2_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node readHiddenAttrNode__field1_;

    private IsInteropBehaviorDefinedNodeGen() {
    }

    @Override
    @HostCompilerDirectives.InliningRoot
    public boolean execute(Node inliningTarget, PythonAbstractObject obj, InteropBehaviorMethod method) {
        // Passes this as the inlining target so the static helpers read and update this node's
        // fields; the inliningTarget parameter is not used here.
        return IsInteropBehaviorDefinedNode.isDefined(this, obj, method, INLINED_GET_CLASS_NODE_, INLINED_IS_METHOD_DEFINED_, INLINED_READ_HIDDEN_ATTR_NODE_);
    }

    @NeverDefault
    public static IsInteropBehaviorDefinedNode create() {
        return new IsInteropBehaviorDefinedNodeGen();
    }

    @NeverDefault
    public static IsInteropBehaviorDefinedNode getUncached() {
        // One stateless instance is shared by all callers.
        return UNCACHED;
    }

    /**
     * A host must give 16 state bits followed by three Node reference fields; the constructor
     * reads them by index 0 to 3 in that order.
     */
    @NeverDefault
    public static IsInteropBehaviorDefinedNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 16, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        return new Inlined(target);
    }

    private static final Uncached UNCACHED = new Uncached();

    @GeneratedBy(IsInteropBehaviorDefinedNode.class)
    @DenyReplace
    private static final class Inlined extends IsInteropBehaviorDefinedNode implements UnadoptableNode {

        private final InlineSupport.StateField state_0_;
        private final InlineSupport.ReferenceField<Node> getClassNode__field1_;
        private final InlineSupport.ReferenceField<Node> getClassNode__field2_;
        private final InlineSupport.ReferenceField<Node> readHiddenAttrNode__field1_;
        private final GetClassNode getClassNode_;
        private final InlinedConditionProfile isMethodDefined_;
        private final HiddenAttr.ReadNode readHiddenAttrNode_;

        private Inlined(InlineSupport.InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(IsInteropBehaviorDefinedNode.class);
            // Claims the whole 16-bit state; the three sub-slices below divide it exactly as the
            // static helpers do.
            state_0_ = target.getState(0, 16);
            getClassNode__field1_ = target.getReference(1, Node.class);
            getClassNode__field2_ = target.getReference(2, Node.class);
            readHiddenAttrNode__field1_ = target.getReference(3, Node.class);
            getClassNode_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[] {state_0_.subUpdater(0, 13), getClassNode__field1_, getClassNode__field2_}));
            // Profile slice at bits 13 and 14, taken from the host's state instead of this class's
            // field.
            isMethodDefined_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, new InlineSupport.InlinableField[] {state_0_.subUpdater(13, 2)}));
            readHiddenAttrNode_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class, new InlineSupport.InlinableField[] {state_0_.subUpdater(15, 1), readHiddenAttrNode__field1_}));
        }

        @Override
        public boolean execute(Node inliningTarget, PythonAbstractObject obj, InteropBehaviorMethod method) {
            // Under assertions, checks that inliningTarget owns each field used by each helper in
            // turn: the class lookup's state and two references, the profile's state, and then the
            // reader's state and reference. This is why state_0_ appears more than once.
            assert InlineSupport.validate(inliningTarget, state_0_, getClassNode__field1_, new InlineSupport.InlinableField[] {getClassNode__field2_, state_0_, state_0_, readHiddenAttrNode__field1_});
            // Uses inliningTarget because all state lives in the host node; this object only
            // carries the field accessors.
            return IsInteropBehaviorDefinedNode.isDefined(inliningTarget, obj, method, getClassNode_, isMethodDefined_, readHiddenAttrNode_);
        }
    }

    @GeneratedBy(IsInteropBehaviorDefinedNode.class)
    @DenyReplace
    private static final class Uncached extends IsInteropBehaviorDefinedNode implements UnadoptableNode {

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean execute(Node inliningTarget, PythonAbstractObject obj, InteropBehaviorMethod method) {
            // The uncached profile and helpers hold no state, so this path gives the same answers
            // without collecting any profiling data.
            return IsInteropBehaviorDefinedNode.isDefined(inliningTarget, obj, method, GetClassNode.getUncached(), InlinedConditionProfile.getUncached(), HiddenAttr.ReadNode.getUncached());
        }
    }
}
