/*
 * Supplies the three ways to run GetInteropBehaviorNode: a cached node from create(), a shared
 * uncached singleton, and an inlined form that keeps its state in fields of a host node. Each form
 * sends the object and the requested method to GetInteropBehaviorNode.getInteropBehavior, together
 * with a class-lookup node and a hidden-attribute reader. Those two helpers share one 14-bit state
 * word. Bits 0 to 12 belong to the class lookup and bit 13 to the reader, and each helper also has
 * its own child reference fields.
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

import java.lang.invoke.MethodHandles;

@GeneratedBy(GetInteropBehaviorNode.class)
public final class GetInteropBehaviorNodeGen extends GetInteropBehaviorNode {

    /**
     * One static updater over the instance field state_0_; the static inlined helpers below reach
     * a particular node's state only through the node passed to them at call time.
     */
    private static final InlineSupport.StateField STATE_0_GetInteropBehaviorNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * Class lookup takes a 13-bit slice starting at bit 0, plus the two child fields named here;
     * these names must match the declared fields exactly.
     */
    private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[] {STATE_0_GetInteropBehaviorNode_UPDATER.subUpdater(0, 13), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field2_", Node.class)}));
    /**
     * Reader takes the single bit 13 and one child field, so it never overlaps the class lookup's
     * bits 0 to 12.
     */
    private static final HiddenAttr.ReadNode INLINED_READ_HIDDEN_ATTR_NODE_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class, new InlineSupport.InlinableField[] {STATE_0_GetInteropBehaviorNode_UPDATER.subUpdater(13, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readHiddenAttrNode__field1_", Node.class)}));

    /**
     * Packed specialization state for both inlined helpers, laid out as described on the static
     * helpers above.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field2_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node readHiddenAttrNode__field1_;

    private GetInteropBehaviorNodeGen() {
    }

    @Override
    @HostCompilerDirectives.InliningRoot
    public InteropBehavior execute(Node inliningTarget, PythonAbstractObject obj, InteropBehaviorMethod method) {
        // Passes this rather than the inliningTarget argument, because the static helpers keep
        // their state in this node's own fields; the argument is ignored here.
        return GetInteropBehaviorNode.getInteropBehavior(this, obj, method, INLINED_GET_CLASS_NODE_, INLINED_READ_HIDDEN_ATTR_NODE_);
    }

    @NeverDefault
    public static GetInteropBehaviorNode create() {
        return new GetInteropBehaviorNodeGen();
    }

    @NeverDefault
    public static GetInteropBehaviorNode getUncached() {
        // The same stateless instance is returned on every call.
        return UNCACHED;
    }

    /**
     * The caller must give 14 state bits and then three Node reference fields, in this order:
     * index 0 is state and indexes 1 to 3 are references, as the constructor reads them.
     */
    @NeverDefault
    public static GetInteropBehaviorNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 14, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        return new Inlined(target);
    }

    private static final Uncached UNCACHED = new Uncached();

    @GeneratedBy(GetInteropBehaviorNode.class)
    @DenyReplace
    private static final class Inlined extends GetInteropBehaviorNode implements UnadoptableNode {

        private final InlineSupport.StateField state_0_;
        private final InlineSupport.ReferenceField<Node> getClassNode__field1_;
        private final InlineSupport.ReferenceField<Node> getClassNode__field2_;
        private final InlineSupport.ReferenceField<Node> readHiddenAttrNode__field1_;
        private final GetClassNode getClassNode_;
        private final HiddenAttr.ReadNode readHiddenAttrNode_;

        private Inlined(InlineSupport.InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(GetInteropBehaviorNode.class);
            // 14 bits = 13 for the class lookup + 1 for the reader; the sub-slices taken below
            // must stay within this width.
            state_0_ = target.getState(0, 14);
            getClassNode__field1_ = target.getReference(1, Node.class);
            getClassNode__field2_ = target.getReference(2, Node.class);
            readHiddenAttrNode__field1_ = target.getReference(3, Node.class);
            // Same layout as the static helpers, but over the host node's fields instead of this
            // class's own.
            getClassNode_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[] {state_0_.subUpdater(0, 13), getClassNode__field1_, getClassNode__field2_}));
            readHiddenAttrNode_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class, new InlineSupport.InlinableField[] {state_0_.subUpdater(13, 1), readHiddenAttrNode__field1_}));
        }

        @Override
        public InteropBehavior execute(Node inliningTarget, PythonAbstractObject obj, InteropBehaviorMethod method) {
            // Under assertions, checks that inliningTarget owns the listed fields: each field used
            // by each helper, in order (state, two references, then state and a reference).
            assert InlineSupport.validate(inliningTarget, state_0_, getClassNode__field1_, new InlineSupport.InlinableField[] {getClassNode__field2_, state_0_, readHiddenAttrNode__field1_});
            // Uses inliningTarget, not this, because the state lives in the host node and this
            // object only holds field accessors.
            return GetInteropBehaviorNode.getInteropBehavior(inliningTarget, obj, method, getClassNode_, readHiddenAttrNode_);
        }
    }

    @GeneratedBy(GetInteropBehaviorNode.class)
    @DenyReplace
    private static final class Uncached extends GetInteropBehaviorNode implements UnadoptableNode {

        @Override
        @CompilerDirectives.TruffleBoundary
        public InteropBehavior execute(Node inliningTarget, PythonAbstractObject obj, InteropBehaviorMethod method) {
            return GetInteropBehaviorNode.getInteropBehavior(inliningTarget, obj, method, GetClassNode.getUncached(), HiddenAttr.ReadNode.getUncached());
        }
    }
}
