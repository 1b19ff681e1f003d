/*
 * Produces the repr of an arbitrary object as a TruffleString by calling the static
 * PyObjectReprAsTruffleStringNode.repr with two helpers: a repr node that returns an object and a
 * cast node that turns a value into a TruffleString. The work comes in three forms. A cached node
 * keeps the helpers' state in its own fields. An Inlined node keeps that state in fields of a host
 * node reached through an InlineTarget. An Uncached singleton passes uncached helpers. In the
 * cached and inlined forms, the repr helper owns 30 bits of the first state field and nine
 * reference slots, and the cast helper owns 8 bits of the second state field and four reference
 * slots.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;

@GeneratedBy(PyObjectReprAsTruffleStringNode.class)
public final class PyObjectReprAsTruffleStringNodeGen extends PyObjectReprAsTruffleStringNode {

    /**
     * Updater over this class's state_0_ field; the repr helper below gets a sub-updater covering
     * 30 bits starting at bit 0.
     */
    private static final InlineSupport.StateField STATE_0_PyObjectReprAsTruffleStringNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * Inlined repr helper whose state lives in this node: 30 bits of state_0_, then nine reference
     * slots in the order the helper's inline method expects. Slot 3 is typed Object and the rest
     * Node, matching the field declarations below.
     */
    private static final PyObjectReprAsObjectNode INLINED_REPR_NODE_ = PyObjectReprAsObjectNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectReprAsObjectNode.class, new InlineSupport.InlinableField[]{STATE_0_PyObjectReprAsTruffleStringNode_UPDATER.subUpdater(0, 30), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field3_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field9_", Node.class)}));
    private static final InlineSupport.StateField STATE_1_PyObjectReprAsTruffleStringNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
    /**
     * Inlined cast helper, given 8 bits of state_1_ and the four cast__field references, in that
     * order.
     */
    private static final CastToTruffleStringNode INLINED_CAST_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, new InlineSupport.InlinableField[]{STATE_1_PyObjectReprAsTruffleStringNode_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cast__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cast__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cast__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cast__field4_", Node.class)}));
    /**
     * Single shared instance handed out by getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * State words are CompilationFinal, so compiled code treats their values as constants; a zero
     * value means a helper has not yet specialized.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field2_;
    /**
     * The only repr slot that is not a Node, so it is CompilationFinal rather than a child.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object reprNode__field3_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field4_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field5_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field6_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field7_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field8_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field9_;
    /**
     * Child slots that back the inlined cast helper.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private Node cast__field1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node cast__field2_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node cast__field3_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node cast__field4_;

    /**
     * Private so cached instances come only through create().
     */
    private PyObjectReprAsTruffleStringNodeGen() {
    }

    /**
     * Ignores the inliningTarget argument and passes this, because the helpers' state is held in
     * this node's own fields.
     */
    @Override
    @HostCompilerDirectives.InliningRoot
    public TruffleString execute(Frame frameValue, Node inliningTarget, Object objectValue) {
        return PyObjectReprAsTruffleStringNode.repr((VirtualFrame) frameValue, this, objectValue, INLINED_REPR_NODE_, INLINED_CAST_);
    }

    /**
     * Returns a fresh cached node whose state words start at zero, so both helpers begin
     * unspecialized.
     */
    @NeverDefault
    public static PyObjectReprAsTruffleStringNode create() {
        return new PyObjectReprAsTruffleStringNodeGen();
    }

    /**
     * Returns the same Uncached instance on every call.
     */
    @NeverDefault
    public static PyObjectReprAsTruffleStringNode getUncached() {
        return UNCACHED;
    }

    /**
     * The required-field list fixes the order a host must supply: a 30-bit state, an 8-bit state,
     * then thirteen references. These are read back by index 0 to 14 in the Inlined constructor.
     */
    @NeverDefault
    public static PyObjectReprAsTruffleStringNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 30, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(bits = 8, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inliningTarget) {
        return new Inlined(inliningTarget);
    }

    /**
     * Holds no specialization data itself and reads and writes the host's fields through the
     * handles below. UnadoptableNode and DenyReplace keep it from being adopted into or replaced
     * within a tree.
     */
    @GeneratedBy(PyObjectReprAsTruffleStringNode.class)
    @DenyReplace
    private static final class Inlined extends PyObjectReprAsTruffleStringNode implements UnadoptableNode {

        private final InlineSupport.StateField state_0_;
        private final InlineSupport.StateField state_1_;
        private final InlineSupport.ReferenceField<Node> reprNode__field1_;
        private final InlineSupport.ReferenceField<Node> reprNode__field2_;
        private final InlineSupport.ReferenceField<Object> reprNode__field3_;
        private final InlineSupport.ReferenceField<Node> reprNode__field4_;
        private final InlineSupport.ReferenceField<Node> reprNode__field5_;
        private final InlineSupport.ReferenceField<Node> reprNode__field6_;
        private final InlineSupport.ReferenceField<Node> reprNode__field7_;
        private final InlineSupport.ReferenceField<Node> reprNode__field8_;
        private final InlineSupport.ReferenceField<Node> reprNode__field9_;
        private final InlineSupport.ReferenceField<Node> cast__field1_;
        private final InlineSupport.ReferenceField<Node> cast__field2_;
        private final InlineSupport.ReferenceField<Node> cast__field3_;
        private final InlineSupport.ReferenceField<Node> cast__field4_;
        private final PyObjectReprAsObjectNode reprNode_;
        private final CastToTruffleStringNode cast_;

        private Inlined(InlineSupport.InlineTarget inliningTarget) {
            // Guards against an InlineTarget built for an unrelated node class.
            assert inliningTarget.getTargetClass().isAssignableFrom(PyObjectReprAsTruffleStringNode.class);
            // Index 0 is the 30-bit state and index 1 the 8-bit state. Indexes 2–10 are the repr
            // references and 11–14 the cast references. Reordering these breaks the match with the
            // inline annotation.
            this.state_0_ = inliningTarget.getState(0, 30);
            this.state_1_ = inliningTarget.getState(1, 8);
            this.reprNode__field1_ = inliningTarget.getReference(2, Node.class);
            this.reprNode__field2_ = inliningTarget.getReference(3, Node.class);
            this.reprNode__field3_ = inliningTarget.getReference(4, Object.class);
            this.reprNode__field4_ = inliningTarget.getReference(5, Node.class);
            this.reprNode__field5_ = inliningTarget.getReference(6, Node.class);
            this.reprNode__field6_ = inliningTarget.getReference(7, Node.class);
            this.reprNode__field7_ = inliningTarget.getReference(8, Node.class);
            this.reprNode__field8_ = inliningTarget.getReference(9, Node.class);
            this.reprNode__field9_ = inliningTarget.getReference(10, Node.class);
            this.cast__field1_ = inliningTarget.getReference(11, Node.class);
            this.cast__field2_ = inliningTarget.getReference(12, Node.class);
            this.cast__field3_ = inliningTarget.getReference(13, Node.class);
            this.cast__field4_ = inliningTarget.getReference(14, Node.class);
            // Rebuilds the helpers over the host's field handles, giving the repr helper all 30
            // bits of the first state field and the cast helper all 8 bits of the second.
            this.reprNode_ = PyObjectReprAsObjectNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectReprAsObjectNode.class, new InlineSupport.InlinableField[]{this.state_0_.subUpdater(0, 30), this.reprNode__field1_, this.reprNode__field2_, this.reprNode__field3_, this.reprNode__field4_, this.reprNode__field5_, this.reprNode__field6_, this.reprNode__field7_, this.reprNode__field8_, this.reprNode__field9_}));
            this.cast_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, new InlineSupport.InlinableField[]{this.state_1_.subUpdater(0, 8), this.cast__field1_, this.cast__field2_, this.cast__field3_, this.cast__field4_}));
        }

        @Override
        public TruffleString execute(Frame frameValue, Node inliningTarget, Object objectValue) {
            // With assertions enabled, checks that the passed inliningTarget really owns these
            // fields, catching a call made with the wrong host node.
            assert InlineSupport.validate(inliningTarget, this.state_0_, this.reprNode__field1_, new InlineSupport.InlinableField[]{this.reprNode__field2_, this.reprNode__field3_, this.reprNode__field4_, this.reprNode__field5_, this.reprNode__field6_, this.reprNode__field7_, this.reprNode__field8_, this.reprNode__field9_, this.state_1_, this.cast__field1_, this.cast__field2_, this.cast__field3_, this.cast__field4_});
            // Unlike the cached form, forwards the caller's inliningTarget, since that node holds
            // the state the helpers read.
            return PyObjectReprAsTruffleStringNode.repr((VirtualFrame) frameValue, inliningTarget, objectValue, this.reprNode_, this.cast_);
        }
    }

    @GeneratedBy(PyObjectReprAsTruffleStringNode.class)
    @DenyReplace
    private static final class Uncached extends PyObjectReprAsTruffleStringNode implements UnadoptableNode {

        @Override
        public TruffleString execute(Frame frameValue, Node inliningTarget, Object objectValue) {
            // The uncached path carries no specialization state; if reached from compiled code it
            // drops back to the interpreter and invalidates that code.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Uses the uncached repr and cast helpers, so every call goes through their general
            // paths instead of cached specializations.
            return PyObjectReprAsTruffleStringNode.repr((VirtualFrame) frameValue, inliningTarget, objectValue, PyObjectReprAsObjectNode.getUncached(), CastToTruffleStringNode.getUncached());
        }
    }
}
