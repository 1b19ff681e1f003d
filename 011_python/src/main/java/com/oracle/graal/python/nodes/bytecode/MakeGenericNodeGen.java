/*
 * Implements MakeGenericNode in two forms that both hand the work to MakeGenericNode.makeGeneric
 * along with an unpack-type-var-tuples helper and a typing-function-call helper. The cached form
 * keeps both helpers' state in its own fields: one int of state bits plus fourteen child node
 * slots. The static inlined helper objects reach those fields through reflective handles, with
 * this node passed as the inlining target. The uncached form is one shared instance that passes
 * the helpers' uncached instances and leaves compiled code first. Callers get instances only
 * through create or getUncached.
 */
package com.oracle.graal.python.nodes.bytecode;

import com.oracle.graal.python.builtins.modules.TypingModuleBuiltins;
import com.oracle.graal.python.builtins.modules.TypingModuleBuiltinsFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.MethodHandles;

@GeneratedBy(MakeGenericNode.class)
public final class MakeGenericNodeGen extends MakeGenericNode {

    /**
     * Handle to state_0_ shared by both inlined helpers, which split its bits with subUpdater:
     * bits 0 to 25 go to the unpack helper (offset 0, width 26) and bits 26 to 28 to the call
     * helper (offset 26, width 3), so 29 of the 32 bits are used and the two ranges must not
     * overlap.
     */
    private static final InlineSupport.StateField STATE_0_MakeGenericNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * The helper's ten node references are bound by field name through MethodHandles.lookup, so
     * each string must match a declared field below exactly; renaming a field without its string
     * fails when this class is initialized.
     */
    private static final TypingModuleBuiltins.UnpackTypeVarTuplesNode INLINED_UNPACK_TYPE_VAR_TUPLES_NODE_ = TypingModuleBuiltinsFactory.UnpackTypeVarTuplesNodeGen.inline(InlineSupport.InlineTarget.create(TypingModuleBuiltins.UnpackTypeVarTuplesNode.class, STATE_0_MakeGenericNode_UPDATER.subUpdater(0, 26), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackTypeVarTuplesNode__field10_", Node.class)));
    /**
     * Starts its bits at 26, right after the 26 taken by the unpack helper, and binds its four
     * node references to the callTypingFuncObjectNode fields.
     */
    private static final TypingModuleBuiltins.CallTypingFuncObjectNode INLINED_CALL_TYPING_FUNC_OBJECT_NODE_ = TypingModuleBuiltinsFactory.CallTypingFuncObjectNodeGen.inline(InlineSupport.InlineTarget.create(TypingModuleBuiltins.CallTypingFuncObjectNode.class, STATE_0_MakeGenericNode_UPDATER.subUpdater(26, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callTypingFuncObjectNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callTypingFuncObjectNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callTypingFuncObjectNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callTypingFuncObjectNode__field4_", Node.class)));

    /**
     * Read and written only through STATE_0_MakeGenericNode_UPDATER, hence the unused warning;
     * CompilationFinal lets compiled code treat the bits as constants.
     */
    @CompilerDirectives.CompilationFinal
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private int state_0_;

    /**
     * Child slots from here through field10 belong to the inlined unpack helper, which fills them
     * through its reference fields rather than by direct assignment.
     */
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field1_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field2_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field3_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field4_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field5_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field6_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field7_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field8_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field9_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node unpackTypeVarTuplesNode__field10_;
    /**
     * Child slots for the inlined typing-function-call helper, bound by name in
     * INLINED_CALL_TYPING_FUNC_OBJECT_NODE_.
     */
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node callTypingFuncObjectNode__field1_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node callTypingFuncObjectNode__field2_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node callTypingFuncObjectNode__field3_;
    @Node.Child
    @SuppressWarnings("unused")
    @InlineSupport.UnsafeAccessedField
    private Node callTypingFuncObjectNode__field4_;

    /**
     * Private, so cached instances come only from create.
     */
    private MakeGenericNodeGen() {
    }

    @HostCompilerDirectives.InliningRoot
    @Override
    public int execute(VirtualFrame frameValue, int oparg) {
        // Passing this node as the target makes the static inlined helpers read and write this
        // instance's state and child fields.
        Node inliningTarget = this;
        return MakeGenericNode.makeGeneric(frameValue, oparg, inliningTarget, INLINED_UNPACK_TYPE_VAR_TUPLES_NODE_, INLINED_CALL_TYPING_FUNC_OBJECT_NODE_);
    }

    @NeverDefault
    public static MakeGenericNode create() {
        return new MakeGenericNodeGen();
    }

    @NeverDefault
    public static MakeGenericNode getUncached() {
        return UNCACHED;
    }

    /**
     * A single instance is shared by every caller, which works because it holds no per-use state.
     */
    private static final Uncached UNCACHED = new Uncached();

    @GeneratedBy(MakeGenericNode.class)
    @DenyReplace
    private static final class Uncached extends MakeGenericNode implements UnadoptableNode {

        @Override
        public int execute(VirtualFrame frameValue, int oparg) {
            // If reached in compiled code, this deoptimizes and invalidates it, so the uncached
            // path only runs in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Uses the helpers' uncached instances instead of inlined state, with this node as the
            // target.
            return MakeGenericNode.makeGeneric(frameValue, oparg, this, TypingModuleBuiltinsFactory.UnpackTypeVarTuplesNodeGen.getUncached(), TypingModuleBuiltinsFactory.CallTypingFuncObjectNodeGen.getUncached());
        }

    }
}
