/*
 * Builds the node objects that carry out multibyte codec error handling and encoding, each by
 * calling a static helper in MultibyteCodecUtil (callErrorCallback, encerror, decerror or encode)
 * with the child nodes that helper needs. Every node starts empty: its first call drops to the
 * interpreter, creates and adopts its cached children, sets bit 0 of its state int, and runs the
 * helper, and later calls take the fast path once that bit is set and the children are non-null.
 * Helper nodes used inline keep their state in bit ranges of the host's state ints and their
 * children in the host's reference fields. Encoding runs from EncodeNode through EncodeErrorNode,
 * which uses an inlined CallErrorCallbackNode and an inlined EncodeNode, while DecodeErrorNode
 * uses its own inlined CallErrorCallbackNode.
 */
package com.oracle.graal.python.builtins.modules.cjkcodecs;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.cjkcodecs.MultibyteCodecUtil.CallErrorCallbackNode;
import com.oracle.graal.python.builtins.modules.cjkcodecs.MultibyteCodecUtil.DecodeErrorNode;
import com.oracle.graal.python.builtins.modules.cjkcodecs.MultibyteCodecUtil.EncodeErrorNode;
import com.oracle.graal.python.builtins.modules.cjkcodecs.MultibyteCodecUtil.EncodeNode;
import com.oracle.graal.python.builtins.modules.codecs.CodecsRegistry.PyCodecLookupErrorNode;
import com.oracle.graal.python.builtins.modules.codecs.CodecsRegistryFactory.PyCodecLookupErrorNodeGen;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetInternalObjectArrayNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionAttrNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionAttrNodeGen;
import com.oracle.graal.python.lib.PyBytesCheckNode;
import com.oracle.graal.python.lib.PyBytesCheckNodeGen;
import com.oracle.graal.python.lib.PyLongAsIntNode;
import com.oracle.graal.python.lib.PyLongAsIntNodeGen;
import com.oracle.graal.python.lib.PyLongCheckNode;
import com.oracle.graal.python.lib.PyLongCheckNodeGen;
import com.oracle.graal.python.lib.PyUnicodeCheckNode;
import com.oracle.graal.python.lib.PyUnicodeCheckNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.CodePointLengthNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holder for the node classes below; it has no state of its own, and callers reach the nodes
 * through the static create() and inline() methods of each nested class.
 */
@GeneratedBy(MultibyteCodecUtil.class)
public final class MultibyteCodecUtilFactory {

    /**
     * Standalone form of CallErrorCallbackNode: it owns its state and child fields and passes
     * itself as the inlining target, so the static inlined helpers below write into this instance.
     */
    @GeneratedBy(MultibyteCodecUtil.CallErrorCallbackNode.class)
    static final class CallErrorCallbackNodeGen extends CallErrorCallbackNode {

        /**
         * Updater for state_0_; the inlined helpers below get sub-ranges of it, so bit 0 stays
         * free for the node's own active flag.
         */
        private static final StateField STATE_0_CallErrorCallbackNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The cast node uses 8 bits starting at bit 1, that is bits 1 to 8, and keeps its four
         * children in the castToStringNode fields below; it is static because the state lives in
         * the node passed as inlining target, not in the helper object.
         */
        private static final CastToTruffleStringNode INLINED_CAST_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class, STATE_0_CallErrorCallbackNode_UPDATER.subUpdater(1, 8), ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field3_", Node.class), ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field4_", Node.class)));
        /**
         * The lookup node takes 5 bits from bit 9, that is bits 9 to 13, so together with bit 0
         * and the cast node's 8 bits the node uses 1 + 8 + 5 = 14 bits, the same count the
         * inline() factory asks of a host.
         */
        private static final PyCodecLookupErrorNode INLINED_LOOKUP_ERROR_NODE_ = PyCodecLookupErrorNodeGen.inline(InlineTarget.create(PyCodecLookupErrorNode.class, STATE_0_CallErrorCallbackNode_UPDATER.subUpdater(9, 5), ReferenceField.create(MethodHandles.lookup(), "lookupErrorNode__field1_", Node.class)));

        /**
         * Bit 0 marks that callNode_ has been set up; bits 1 to 13 belong to the inlined cast and
         * lookup nodes. Compiled code treats the value as constant, so every change to it must
         * first invalidate that code.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Storage for the children of the inlined cast node; these fields are reached by name
         * through the ReferenceField objects built above, so renaming one breaks that lookup.
         */
        @Child @UnsafeAccessedField private Node castToStringNode__field1_;
        @Child @UnsafeAccessedField private Node castToStringNode__field2_;
        @Child @UnsafeAccessedField private Node castToStringNode__field3_;
        @Child @UnsafeAccessedField private Node castToStringNode__field4_;
        /**
         * Storage for the inlined lookup node's single child, found by name like the cast node
         * fields.
         */
        @Child @UnsafeAccessedField private Node lookupErrorNode__field1_;
        /**
         * Cached call node used to invoke the error callback; it is null until the first
         * execution.
         */
        @Child private CallNode callNode_;

        private CallErrorCallbackNodeGen() {
        }

        /**
         * Fast path: it calls the helper only when bit 0 is set and callNode_ is non-null, and
         * passes this rather than the inliningTarget argument, because the static inlined helpers
         * keep their state in this object's fields.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        Object execute(VirtualFrame frameValue, Node inliningTarget, Object errorOrigin, Object errorCallback) {
            int combinedState_0 = state_0_;
            if ((combinedState_0 & 1) != 0 /* is-active-execute */) {
                CallNode callNode__ = this.callNode_;
                if (callNode__ != null) {
                    return CallErrorCallbackNode.callErrorCallback(frameValue, this, errorOrigin, errorCallback, INLINED_CAST_TO_STRING_NODE_, INLINED_LOOKUP_ERROR_NODE_, callNode__);
                }
            }
            // Compiled code assumed the node was already set up, so it is thrown away before
            // state_0_ and callNode_ change.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, errorOrigin, errorCallback);
        }

        /**
         * Slow path: creates the call node, adopts it with insert so it becomes a child of this
         * node, publishes it, sets bit 0 and then runs the same helper call as the fast path.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Node inliningTarget, Object errorOrigin, Object errorCallback) {
            int combinedState_0 = state_0_;
            CallNode callNode__ = this.insert(CallNode.create());
            Objects.requireNonNull(callNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // Makes the writes done while building and adopting the call node visible before the
            // field that publishes it, so another thread that reads callNode_ never sees a
            // half-built node.
            VarHandle.storeStoreFence();
            this.callNode_ = callNode__;
            // The flag is set only after callNode_ is stored, so a reader that sees bit 0 set also
            // finds the node; the fast path still checks for null.
            combinedState_0 |= 0b1 /* add-active-execute */;
            state_0_ = combinedState_0;
            return CallErrorCallbackNode.callErrorCallback(frameValue, this, errorOrigin, errorCallback, INLINED_CAST_TO_STRING_NODE_, INLINED_LOOKUP_ERROR_NODE_, callNode__);
        }

        /**
         * Creates a standalone node with empty state; the first execute call fills in its
         * children.
         */
        @NeverDefault
        public static CallErrorCallbackNode create() {
            return new CallErrorCallbackNodeGen();
        }

        /**
         * Returns a node that keeps no state of its own and instead uses the host's fields: 14
         * state bits and six Node references, four for the cast node, one for the lookup node and
         * one for the call node, in that order.
         */
        @NeverDefault
        public static CallErrorCallbackNode inline(@RequiredField(bits = 14, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Inlined form of the node: it holds only accessors for fields in the host node, so one
         * instance may serve for every host of the same class, and it can be neither adopted nor
         * replaced in a tree.
         */
        @GeneratedBy(MultibyteCodecUtil.CallErrorCallbackNode.class)
        @DenyReplace
        private static final class Inlined extends CallErrorCallbackNode implements UnadoptableNode {

            private final StateField state_0_;
            private final ReferenceField<Node> castToStringNode__field1_;
            private final ReferenceField<Node> castToStringNode__field2_;
            private final ReferenceField<Node> castToStringNode__field3_;
            private final ReferenceField<Node> castToStringNode__field4_;
            private final ReferenceField<Node> lookupErrorNode__field1_;
            private final ReferenceField<CallNode> callNode_;
            private final CastToTruffleStringNode castToStringNode_;
            private final PyCodecLookupErrorNode lookupErrorNode_;

            /**
             * Maps the target's slots onto this node: slot 0 is the 14-bit state, slots 1 to 4 the
             * cast node's children, slot 5 the lookup node's child and slot 6 the call node. The
             * nested helpers are then built on sub-ranges of that same state with the same bit
             * offsets as in the standalone form.
             */
            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(CallErrorCallbackNode.class);
                state_0_ = target.getState(0, 14);
                castToStringNode__field1_ = target.getReference(1, Node.class);
                castToStringNode__field2_ = target.getReference(2, Node.class);
                castToStringNode__field3_ = target.getReference(3, Node.class);
                castToStringNode__field4_ = target.getReference(4, Node.class);
                lookupErrorNode__field1_ = target.getReference(5, Node.class);
                callNode_ = target.getReference(6, CallNode.class);
                this.castToStringNode_ = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class, state_0_.subUpdater(1, 8), castToStringNode__field1_, castToStringNode__field2_, castToStringNode__field3_, castToStringNode__field4_));
                this.lookupErrorNode_ = PyCodecLookupErrorNodeGen.inline(InlineTarget.create(PyCodecLookupErrorNode.class, state_0_.subUpdater(9, 5), lookupErrorNode__field1_));
            }

            /**
             * Same fast path as the standalone form, except that state and the call node are read
             * from inliningTarget, and inliningTarget, not this, is passed to the helper.
             */
            @Override
            Object execute(VirtualFrame frameValue, Node inliningTarget, Object errorOrigin, Object errorCallback) {
                int combinedState_0 = state_0_.get(inliningTarget);
                if ((combinedState_0 & 1) != 0 /* is-active-execute */) {
                    CallNode callNode__ = (CallNode) this.callNode_.get(inliningTarget);
                    if (callNode__ != null) {
                        // Checks in assertion builds that inliningTarget really carries the fields
                        // these accessors expect; state_0_ appears twice because the cast node and
                        // the lookup node each take their bits from it.
                        assert InlineSupport.validate(inliningTarget, state_0_, castToStringNode__field1_, castToStringNode__field2_, castToStringNode__field3_, castToStringNode__field4_, state_0_, lookupErrorNode__field1_);
                        return CallErrorCallbackNode.callErrorCallback(frameValue, inliningTarget, errorOrigin, errorCallback, castToStringNode_, lookupErrorNode_, callNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, inliningTarget, errorOrigin, errorCallback);
            }

            /**
             * Slow path of the inlined form: this object cannot adopt children, so the call node
             * is inserted into inliningTarget and stored through the reference accessor.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Node inliningTarget, Object errorOrigin, Object errorCallback) {
                int combinedState_0 = state_0_.get(inliningTarget);
                CallNode callNode__ = (CallNode) inliningTarget.insert(CallNode.create());
                Objects.requireNonNull(callNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.callNode_.set(inliningTarget, callNode__);
                combinedState_0 |= 0b1 /* add-active-execute */;
                state_0_.set(inliningTarget, combinedState_0);
                assert InlineSupport.validate(inliningTarget, state_0_, castToStringNode__field1_, castToStringNode__field2_, castToStringNode__field3_, castToStringNode__field4_, state_0_, lookupErrorNode__field1_);
                return CallErrorCallbackNode.callErrorCallback(frameValue, inliningTarget, errorOrigin, errorCallback, castToStringNode_, lookupErrorNode_, callNode__);
            }

        }
    }

    /**
     * Standalone node for encoding errors; it caches three adopted children and inlines eight
     * helper nodes whose state spans two ints, then calls encerror and returns its int result.
     */
    @GeneratedBy(MultibyteCodecUtil.EncodeErrorNode.class)
    static final class EncodeErrorNodeGen extends EncodeErrorNode {

        /**
         * Updater for state_0_, whose bits are handed out below: bit 0 is the active flag, bits 1
         * to 15 the array node, 16 to 18 the unicode check, 19 to 26 the string cast and 27 to 31
         * the long check, which fills all 32 bits.
         */
        private static final StateField STATE_0_EncodeErrorNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        private static final GetInternalObjectArrayNode INLINED_GET_ARRAY_ = GetInternalObjectArrayNodeGen.inline(InlineTarget.create(GetInternalObjectArrayNode.class, STATE_0_EncodeErrorNode_UPDATER.subUpdater(1, 15), ReferenceField.create(MethodHandles.lookup(), "getArray__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getArray__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getArray__field3_", Node.class)));
        private static final PyUnicodeCheckNode INLINED_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineTarget.create(PyUnicodeCheckNode.class, STATE_0_EncodeErrorNode_UPDATER.subUpdater(16, 3), ReferenceField.create(MethodHandles.lookup(), "unicodeCheckNode__field1_", Node.class)));
        private static final CastToTruffleStringNode INLINED_TO_TSTRING_ = CastToTruffleStringNodeGen.inline(InlineTarget.create(CastToTruffleStringNode.class, STATE_0_EncodeErrorNode_UPDATER.subUpdater(19, 8), ReferenceField.create(MethodHandles.lookup(), "toTString__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "toTString__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "toTString__field3_", Node.class), ReferenceField.create(MethodHandles.lookup(), "toTString__field4_", Node.class)));
        private static final PyLongCheckNode INLINED_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineTarget.create(PyLongCheckNode.class, STATE_0_EncodeErrorNode_UPDATER.subUpdater(27, 5), ReferenceField.create(MethodHandles.lookup(), "longCheckNode__field1_", Node.class)));
        /**
         * A second state int is needed because state_0_ is full; its layout is bytes check at bits
         * 0 to 2, size node at 3 to 11, error callback at 12 to 25, encode node at 26 to 27 and
         * raise node at bit 28.
         */
        private static final StateField STATE_1_EncodeErrorNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
        private static final PyBytesCheckNode INLINED_BYTES_CHECK_NODE_ = PyBytesCheckNodeGen.inline(InlineTarget.create(PyBytesCheckNode.class, STATE_1_EncodeErrorNode_UPDATER.subUpdater(0, 3), ReferenceField.create(MethodHandles.lookup(), "bytesCheckNode__field1_", Node.class)));
        private static final PyLongAsIntNode INLINED_AS_SIZE_NODE_ = PyLongAsIntNodeGen.inline(InlineTarget.create(PyLongAsIntNode.class, STATE_1_EncodeErrorNode_UPDATER.subUpdater(3, 9), ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field1_", Node.class)));
        /**
         * The error callback node takes 14 bits from bit 12, that is bits 12 to 25, plus six
         * reference fields, which is exactly what CallErrorCallbackNodeGen.inline requires.
         */
        private static final CallErrorCallbackNode INLINED_CALL_ERROR_CALLBACK_NODE_ = CallErrorCallbackNodeGen.inline(InlineTarget.create(CallErrorCallbackNode.class, STATE_1_EncodeErrorNode_UPDATER.subUpdater(12, 14), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field3_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field4_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field5_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field6_", Node.class)));
        /**
         * The inlined encode node takes the 2 bits and one reference it requires; that reference
         * holds its own EncodeErrorNode, created only when the encode node first runs, so the two
         * classes using each other does not build the whole tree up front.
         */
        private static final EncodeNode INLINED_ENCODE_NODE_ = EncodeNodeGen.inline(InlineTarget.create(EncodeNode.class, STATE_1_EncodeErrorNode_UPDATER.subUpdater(26, 2), ReferenceField.create(MethodHandles.lookup(), "encodeNode__field1_", Node.class)));
        /**
         * The raise node needs a single state bit and no child fields.
         */
        private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, STATE_1_EncodeErrorNode_UPDATER.subUpdater(28, 1)));

        /**
         * Bit 0 marks that the three cached children exist; the other bits belong to the inlined
         * helpers listed above.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @CompilationFinal @UnsafeAccessedField private int state_1_;
        /**
         * Cached child for reading exception attributes; it is null until the first execution, as
         * are codePointLengthNode_ and toBytesNode_.
         */
        @Child private BaseExceptionAttrNode attrNode_;
        @Child @UnsafeAccessedField private Node getArray__field1_;
        @Child @UnsafeAccessedField private Node getArray__field2_;
        @Child @UnsafeAccessedField private Node getArray__field3_;
        @Child @UnsafeAccessedField private Node unicodeCheckNode__field1_;
        @Child private CodePointLengthNode codePointLengthNode_;
        @Child @UnsafeAccessedField private Node toTString__field1_;
        @Child @UnsafeAccessedField private Node toTString__field2_;
        @Child @UnsafeAccessedField private Node toTString__field3_;
        @Child @UnsafeAccessedField private Node toTString__field4_;
        @Child @UnsafeAccessedField private Node longCheckNode__field1_;
        @Child @UnsafeAccessedField private Node bytesCheckNode__field1_;
        @Child @UnsafeAccessedField private Node asSizeNode__field1_;
        /**
         * Six fields for the inlined error callback node, in the order its inline() factory
         * expects: four for its string cast, one for its lookup node and one for its call node.
         */
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field1_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field2_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field3_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field4_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field5_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field6_;
        @Child private ToBytesNode toBytesNode_;
        /**
         * Holds the EncodeErrorNode created lazily by the inlined encode node.
         */
        @Child @UnsafeAccessedField private Node encodeNode__field1_;

        private EncodeErrorNodeGen() {
        }

        /**
         * Fast path: runs encerror only when bit 0 is set and all three cached children are
         * non-null; the language is looked up from this node on each call instead of being cached.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        int execute(VirtualFrame frameValue, MultibyteCodec codec, MultibyteCodecState state, MultibyteEncodeBuffer buffer, Object errorCallback, int errorPosition) {
            int combinedState_0 = state_0_;
            if ((combinedState_0 & 1) != 0 /* is-active-execute */) {
                BaseExceptionAttrNode attrNode__ = this.attrNode_;
                if (attrNode__ != null) {
                    CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                    if (codePointLengthNode__ != null) {
                        ToBytesNode toBytesNode__ = this.toBytesNode_;
                        if (toBytesNode__ != null) {
                            Node inliningTarget = this;
                            PythonLanguage language = PythonLanguage.get(this);
                            return EncodeErrorNode.encerror(frameValue, codec, state, buffer, errorCallback, errorPosition, inliningTarget, language, attrNode__, INLINED_GET_ARRAY_, INLINED_UNICODE_CHECK_NODE_, codePointLengthNode__, INLINED_TO_TSTRING_, INLINED_LONG_CHECK_NODE_, INLINED_BYTES_CHECK_NODE_, INLINED_AS_SIZE_NODE_, INLINED_CALL_ERROR_CALLBACK_NODE_, toBytesNode__, INLINED_ENCODE_NODE_, INLINED_RAISE_NODE_);
                        }
                    }
                }
            }
            // Any missing child sends the call to the slow path after discarding compiled code
            // that assumed the node was set up.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, codec, state, buffer, errorCallback, errorPosition);
        }

        /**
         * Slow path: creates and adopts the attribute, code-point-length and to-bytes nodes one
         * after another, publishing each behind a store fence, then sets bit 0 and runs encerror
         * with the same arguments as the fast path.
         */
        private int executeAndSpecialize(VirtualFrame frameValue, MultibyteCodec codec, MultibyteCodecState state, MultibyteEncodeBuffer buffer, Object errorCallback, int errorPosition) {
            int combinedState_0 = state_0_;
            PythonLanguage language = null;
            Node inliningTarget = null;
            inliningTarget = this;
            language = PythonLanguage.get(this);
            BaseExceptionAttrNode attrNode__ = this.insert(BaseExceptionAttrNodeGen.create());
            Objects.requireNonNull(attrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.attrNode_ = attrNode__;
            CodePointLengthNode codePointLengthNode__ = this.insert(CodePointLengthNode.create());
            Objects.requireNonNull(codePointLengthNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.codePointLengthNode_ = codePointLengthNode__;
            ToBytesNode toBytesNode__ = this.insert(ToBytesNode.create());
            Objects.requireNonNull(toBytesNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.toBytesNode_ = toBytesNode__;
            // Bit 0 is set only after all three children are stored, so a fast path that sees the
            // flag also sees them.
            combinedState_0 |= 0b1 /* add-active-execute */;
            state_0_ = combinedState_0;
            return EncodeErrorNode.encerror(frameValue, codec, state, buffer, errorCallback, errorPosition, inliningTarget, language, attrNode__, INLINED_GET_ARRAY_, INLINED_UNICODE_CHECK_NODE_, codePointLengthNode__, INLINED_TO_TSTRING_, INLINED_LONG_CHECK_NODE_, INLINED_BYTES_CHECK_NODE_, INLINED_AS_SIZE_NODE_, INLINED_CALL_ERROR_CALLBACK_NODE_, toBytesNode__, INLINED_ENCODE_NODE_, INLINED_RAISE_NODE_);
        }

        /**
         * Creates a standalone node with empty state; the inlined encode node calls this lazily to
         * fill its reference field.
         */
        @NeverDefault
        public static EncodeErrorNode create() {
            return new EncodeErrorNodeGen();
        }

    }

    /**
     * Standalone node for decoding errors; it caches two adopted children and inlines six helper
     * nodes spread over two state ints, then calls decerror, which returns nothing.
     */
    @GeneratedBy(MultibyteCodecUtil.DecodeErrorNode.class)
    static final class DecodeErrorNodeGen extends DecodeErrorNode {

        /**
         * Layout of state_0_: bit 0 is the active flag, bits 1 to 15 the array node, 16 to 18 the
         * unicode check, 19 to 23 the long check and bit 24 the raise node, so 25 bits are used.
         */
        private static final StateField STATE_0_DecodeErrorNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        private static final GetInternalObjectArrayNode INLINED_GET_ARRAY_ = GetInternalObjectArrayNodeGen.inline(InlineTarget.create(GetInternalObjectArrayNode.class, STATE_0_DecodeErrorNode_UPDATER.subUpdater(1, 15), ReferenceField.create(MethodHandles.lookup(), "getArray__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getArray__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getArray__field3_", Node.class)));
        private static final PyUnicodeCheckNode INLINED_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineTarget.create(PyUnicodeCheckNode.class, STATE_0_DecodeErrorNode_UPDATER.subUpdater(16, 3), ReferenceField.create(MethodHandles.lookup(), "unicodeCheckNode__field1_", Node.class)));
        private static final PyLongCheckNode INLINED_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineTarget.create(PyLongCheckNode.class, STATE_0_DecodeErrorNode_UPDATER.subUpdater(19, 5), ReferenceField.create(MethodHandles.lookup(), "longCheckNode__field1_", Node.class)));
        /**
         * state_1_ holds the size node at bits 0 to 8 and the error callback at bits 9 to 22; the
         * callback's 14 bits would not fit in the 7 bits left in state_0_.
         */
        private static final StateField STATE_1_DecodeErrorNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
        private static final PyLongAsIntNode INLINED_AS_SIZE_NODE_ = PyLongAsIntNodeGen.inline(InlineTarget.create(PyLongAsIntNode.class, STATE_1_DecodeErrorNode_UPDATER.subUpdater(0, 9), ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field1_", Node.class)));
        private static final CallErrorCallbackNode INLINED_CALL_ERROR_CALLBACK_NODE_ = CallErrorCallbackNodeGen.inline(InlineTarget.create(CallErrorCallbackNode.class, STATE_1_DecodeErrorNode_UPDATER.subUpdater(9, 14), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field3_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field4_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field5_", Node.class), ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field6_", Node.class)));
        /**
         * Unlike the encode error node, the raise node's single bit sits in state_0_ at bit 24,
         * where there was still room.
         */
        private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, STATE_0_DecodeErrorNode_UPDATER.subUpdater(24, 1)));

        /**
         * Bit 0 marks that attrNode_ and toString_ exist; the other bits belong to the inlined
         * helpers.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @CompilationFinal @UnsafeAccessedField private int state_1_;
        @Child private BaseExceptionAttrNode attrNode_;
        @Child @UnsafeAccessedField private Node getArray__field1_;
        @Child @UnsafeAccessedField private Node getArray__field2_;
        @Child @UnsafeAccessedField private Node getArray__field3_;
        @Child @UnsafeAccessedField private Node unicodeCheckNode__field1_;
        @Child @UnsafeAccessedField private Node longCheckNode__field1_;
        @Child @UnsafeAccessedField private Node asSizeNode__field1_;
        /**
         * Cached conversion to a Java string, created on the first execution together with
         * attrNode_.
         */
        @Child private CastToJavaStringNode toString_;
        /**
         * Six fields for the inlined error callback node, in the order its inline() factory
         * expects.
         */
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field1_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field2_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field3_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field4_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field5_;
        @Child @UnsafeAccessedField private Node callErrorCallbackNode__field6_;

        private DecodeErrorNodeGen() {
        }

        /**
         * Fast path: when bit 0 is set and both cached children are non-null, it calls decerror
         * and returns; otherwise it goes through the slow path.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        void execute(VirtualFrame frameValue, MultibyteCodec codec, MultibyteDecodeBuffer buffer, TruffleString errors, int errorPosition) {
            int combinedState_0 = state_0_;
            if ((combinedState_0 & 1) != 0 /* is-active-execute */) {
                BaseExceptionAttrNode attrNode__ = this.attrNode_;
                if (attrNode__ != null) {
                    CastToJavaStringNode toString__ = this.toString_;
                    if (toString__ != null) {
                        Node inliningTarget = this;
                        PythonLanguage language = PythonLanguage.get(this);
                        DecodeErrorNode.decerror(frameValue, codec, buffer, errors, errorPosition, inliningTarget, language, attrNode__, INLINED_GET_ARRAY_, INLINED_UNICODE_CHECK_NODE_, INLINED_LONG_CHECK_NODE_, INLINED_AS_SIZE_NODE_, toString__, INLINED_CALL_ERROR_CALLBACK_NODE_, INLINED_RAISE_NODE_);
                        return;
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frameValue, codec, buffer, errors, errorPosition);
        }

        /**
         * Slow path: creates and adopts the attribute and Java-string nodes, publishing each
         * behind a store fence, then sets bit 0 and calls decerror with the same arguments as the
         * fast path.
         */
        private void executeAndSpecialize(VirtualFrame frameValue, MultibyteCodec codec, MultibyteDecodeBuffer buffer, TruffleString errors, int errorPosition) {
            int combinedState_0 = state_0_;
            PythonLanguage language = null;
            Node inliningTarget = null;
            inliningTarget = this;
            language = PythonLanguage.get(this);
            BaseExceptionAttrNode attrNode__ = this.insert(BaseExceptionAttrNodeGen.create());
            Objects.requireNonNull(attrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.attrNode_ = attrNode__;
            CastToJavaStringNode toString__ = this.insert(CastToJavaStringNodeGen.create());
            Objects.requireNonNull(toString__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.toString_ = toString__;
            // The flag is set only after both children are stored, so the fast path never runs
            // with one of them missing.
            combinedState_0 |= 0b1 /* add-active-execute */;
            state_0_ = combinedState_0;
            DecodeErrorNode.decerror(frameValue, codec, buffer, errors, errorPosition, inliningTarget, language, attrNode__, INLINED_GET_ARRAY_, INLINED_UNICODE_CHECK_NODE_, INLINED_LONG_CHECK_NODE_, INLINED_AS_SIZE_NODE_, toString__, INLINED_CALL_ERROR_CALLBACK_NODE_, INLINED_RAISE_NODE_);
        }

        /**
         * Creates a standalone node with empty state; its children are filled in by the first
         * execute call.
         */
        @NeverDefault
        public static DecodeErrorNode create() {
            return new DecodeErrorNodeGen();
        }

    }

    /**
     * Offers only an inline factory, so an EncodeNode here exists only as part of a host node that
     * supplies its fields.
     */
    @GeneratedBy(MultibyteCodecUtil.EncodeNode.class)
    static final class EncodeNodeGen {

        /**
         * Asks the host for 2 state bits and one Node reference, matching what EncodeErrorNodeGen
         * reserves for it at bits 26 to 27 of its second state int.
         */
        @NeverDefault
        public static EncodeNode inline(@RequiredField(bits = 2, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Inlined encode node: it holds only accessors into the host, so it can be neither adopted
         * nor replaced, and any child it creates is inserted into the host.
         */
        @GeneratedBy(MultibyteCodecUtil.EncodeNode.class)
        @DenyReplace
        private static final class Inlined extends EncodeNode implements UnadoptableNode {

            private final StateField state_0_;
            private final ReferenceField<EncodeErrorNode> encodeErrorNode_;
            private final PRaiseNode raiseNode_;

            /**
             * Slot 0 is the 2-bit state, whose bit 0 is the active flag and bit 1 goes to the
             * raise node, and slot 1 holds the cached EncodeErrorNode.
             */
            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(EncodeNode.class);
                state_0_ = target.getState(0, 2);
                encodeErrorNode_ = target.getReference(1, EncodeErrorNode.class);
                this.raiseNode_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, state_0_.subUpdater(1, 1)));
            }

            /**
             * Fast path: reads the flag and the cached error node from inliningTarget and calls
             * encode with them only when both are in place.
             */
            @Override
            PBytes execute(VirtualFrame frameValue, Node inliningTarget, MultibyteCodec codec, MultibyteCodecState state, MultibyteEncodeBuffer buffer, Object unicode, int sizeLeft) {
                int combinedState_0 = state_0_.get(inliningTarget);
                if ((combinedState_0 & 1) != 0 /* is-active-execute */) {
                    EncodeErrorNode encodeErrorNode__ = (EncodeErrorNode) this.encodeErrorNode_.get(inliningTarget);
                    if (encodeErrorNode__ != null) {
                        assert InlineSupport.validate(inliningTarget, state_0_);
                        return EncodeNode.encode(frameValue, inliningTarget, codec, state, buffer, unicode, sizeLeft, encodeErrorNode__, raiseNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, inliningTarget, codec, state, buffer, unicode, sizeLeft);
            }

            /**
             * Slow path: creates the EncodeErrorNode, adopts it into inliningTarget, publishes it
             * through the reference accessor behind a store fence, then sets bit 0 and runs
             * encode.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Node inliningTarget, MultibyteCodec codec, MultibyteCodecState state, MultibyteEncodeBuffer buffer, Object unicode, int sizeLeft) {
                int combinedState_0 = state_0_.get(inliningTarget);
                EncodeErrorNode encodeErrorNode__ = (EncodeErrorNode) inliningTarget.insert(EncodeErrorNodeGen.create());
                Objects.requireNonNull(encodeErrorNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.encodeErrorNode_.set(inliningTarget, encodeErrorNode__);
                combinedState_0 |= 0b1 /* add-active-execute */;
                // The flag is written after the reference, so a later fast path that sees bit 0
                // finds the error node stored.
                state_0_.set(inliningTarget, combinedState_0);
                assert InlineSupport.validate(inliningTarget, state_0_);
                return EncodeNode.encode(frameValue, inliningTarget, codec, state, buffer, unicode, sizeLeft, encodeErrorNode__, raiseNode_);
            }

        }
    }
}
