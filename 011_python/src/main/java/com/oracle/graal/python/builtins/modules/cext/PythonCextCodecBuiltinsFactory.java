/*
 * Provides the concrete node classes for two C-API codec builtins, a decoder and an encoder, each
 * obtained through its static create() method. Both work the same way: execute accepts only a
 * TruffleString codec name. It hands that name to the inherited get method, together with the node
 * itself as inlining target, a codec lookup helper and a sequence item helper. The helpers are
 * static and shared by every instance, and they keep each node's state in that node's own int and
 * Node fields, reached through field handles bound by name. Any other argument type invalidates
 * compiled code and raises UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltins;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;

/**
 * Keeps no state itself; it only groups the two node classes, which are reached through their
 * public create methods.
 */
@GeneratedBy(PythonCextCodecBuiltins.class)
public final class PythonCextCodecBuiltinsFactory {

    /**
     * Decoder node; the encoder class below has the same layout and logic apart from its
     * superclass, so a change to one should be mirrored in the other.
     */
    @GeneratedBy(PythonCextCodecBuiltins.PyCodec_Decoder.class)
    static final class PyCodec_DecoderNodeGen extends PythonCextCodecBuiltins.PyCodec_Decoder {

        /**
         * Handle onto the state_0_ field, resolved by the name string, so that string must keep
         * matching the field declared below.
         */
        private static final InlineSupport.StateField STATE_0_PyCodec_Decoder_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * One lookup helper shared by all decoder nodes. It owns bits 0 to 31 of state_0_ (offset
         * 0, length 32, the whole int) and the thirteen child slots lookupNode__field1_ to
         * lookupNode__field13_. Because the helper is static, per-node data lives in those fields
         * of whichever node is passed as inliningTarget, never in the helper object.
         */
        private static final CodecsModuleBuiltins.PyCodecLookupNode INLINED_LOOKUP_NODE_ = CodecsModuleBuiltinsFactory.PyCodecLookupNodeGen.inline(InlineSupport.InlineTarget.create(CodecsModuleBuiltins.PyCodecLookupNode.class, STATE_0_PyCodec_Decoder_UPDATER.subUpdater(0, 32), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field10_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field11_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field12_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field13_", Node.class)));
        private static final InlineSupport.StateField STATE_1_PyCodec_Decoder_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * Shared item helper using the low 10 bits (offset 0, length 10) of state_1_ plus two
         * child slots. It needs a second int because the lookup helper already takes all 32 bits
         * of state_0_.
         */
        private static final SequenceStorageNodes.GetItemScalarNode INLINED_GET_ITEM_SCALAR_NODE_ = SequenceStorageNodesFactory.GetItemScalarNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetItemScalarNode.class, STATE_1_PyCodec_Decoder_UPDATER.subUpdater(0, 10), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemScalarNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemScalarNode__field2_", Node.class)));

        /**
         * Bit sets recording which cases the inlined helpers have seen; CompilationFinal lets
         * compiled code treat the current value as a constant, so compiled code must be
         * invalidated when the bits change.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * Child slots written and read only by the inlined lookup helper through the handles
         * above; this class never touches them directly.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field13_;
        /**
         * Child slots belonging to the inlined item helper, reached the same way.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemScalarNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemScalarNode__field2_;

        /**
         * Private so that instances come only from create().
         */
        private PyCodec_DecoderNodeGen() {
        }

        /**
         * There is one accepted case and no cached fallback: a TruffleString goes to get, and
         * anything else, including a plain Java String, goes to the exception path.
         */
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object codecNameObj) {
            if (codecNameObj instanceof TruffleString) {
                TruffleString codecNameObj_ = (TruffleString) codecNameObj;
                // Passing this node as the target is how the shared static helpers find this
                // instance's state and child fields.
                Node inliningTarget = this;
                return get(codecNameObj_, inliningTarget, INLINED_LOOKUP_NODE_, INLINED_GET_ITEM_SCALAR_NODE_);
            }
            // Compiled code is invalidated before the throw, so the rejected case runs in the
            // interpreter. The exception carries this node and the rejected argument for the error
            // report.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {codecNameObj});
        }

        /**
         * NeverDefault marks that the returned node is never null, so callers that cache it need
         * no default-value check.
         */
        @NeverDefault
        public static PythonCextCodecBuiltins.PyCodec_Decoder create() {
            return new PyCodec_DecoderNodeGen();
        }

    }

    /**
     * Encoder node with the same fields and flow as the decoder node; only the superclass whose
     * get method is called differs.
     */
    @GeneratedBy(PythonCextCodecBuiltins.PyCodec_Encoder.class)
    static final class PyCodec_EncoderNodeGen extends PythonCextCodecBuiltins.PyCodec_Encoder {

        /**
         * Handle onto this class's own state_0_; the name string must match the field declared
         * below.
         */
        private static final InlineSupport.StateField STATE_0_PyCodec_Encoder_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Lookup helper shared by all encoder nodes but separate from the decoder's. It uses the
         * full 32 bits of state_0_ and thirteen child slots.
         */
        private static final CodecsModuleBuiltins.PyCodecLookupNode INLINED_LOOKUP_NODE_ = CodecsModuleBuiltinsFactory.PyCodecLookupNodeGen.inline(InlineSupport.InlineTarget.create(CodecsModuleBuiltins.PyCodecLookupNode.class, STATE_0_PyCodec_Encoder_UPDATER.subUpdater(0, 32), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field10_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field11_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field12_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupNode__field13_", Node.class)));
        private static final InlineSupport.StateField STATE_1_PyCodec_Encoder_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * Item helper in the low 10 bits of state_1_ with two child slots, as in the decoder node.
         */
        private static final SequenceStorageNodes.GetItemScalarNode INLINED_GET_ITEM_SCALAR_NODE_ = SequenceStorageNodesFactory.GetItemScalarNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetItemScalarNode.class, STATE_1_PyCodec_Encoder_UPDATER.subUpdater(0, 10), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemScalarNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemScalarNode__field2_", Node.class)));

        /**
         * Bit sets for the inlined helpers; as with the decoder node, a change to them invalidates
         * compiled code that assumed the old value.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * Slots managed solely by the inlined lookup helper via the handles above.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupNode__field13_;
        /**
         * Slots managed solely by the inlined item helper.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemScalarNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemScalarNode__field2_;

        /**
         * Private; use create() to obtain an instance.
         */
        private PyCodec_EncoderNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object codecNameObj) {
            if (codecNameObj instanceof TruffleString) {
                TruffleString codecNameObj_ = (TruffleString) codecNameObj;
                // This node is the inlining target, so the static helpers read and write this
                // instance's fields.
                Node inliningTarget = this;
                return get(codecNameObj_, inliningTarget, INLINED_LOOKUP_NODE_, INLINED_GET_ITEM_SCALAR_NODE_);
            }
            // Invalidates compiled code before throwing, so the unsupported argument is reported
            // from the interpreter with this node and the value.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, new Object[] {codecNameObj});
        }

        /**
         * The returned node is never null, matching the NeverDefault contract.
         */
        @NeverDefault
        public static PythonCextCodecBuiltins.PyCodec_Encoder create() {
            return new PyCodec_EncoderNodeGen();
        }

    }
}
