/*
 * Supplies the concrete Truffle nodes behind four abstract nodes of MultibyteCodecUtil: one that
 * invokes a codec error callback, encode and decode error nodes built on it, and an encode node
 * built on the encode error node. Each class has one specialization. On its first execution a node
 * leaves compiled code, inserts its cached child nodes, sets a flag bit in its state word and
 * calls the MultibyteCodecUtil method that does the work. Later executions take a fast path while
 * the flag and all children are present. Small helper nodes are inlined: their state bits sit in
 * sub-ranges of the host node's int state fields, and their children sit in named reference
 * fields. EncodeErrorNodeGen and EncodeNodeGen each create the other, but only when they first
 * execute, so constructing one never builds a chain.
 */
package com.oracle.graal.python.builtins.modules.cjkcodecs;

import com.oracle.graal.python.builtins.modules.codecs.CodecsRegistry;
import com.oracle.graal.python.builtins.modules.codecs.CodecsRegistryFactory;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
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
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Container for the node classes only; it holds no state. Instances come from each nested class's
 * static create method, or for the error-callback node also from inline.
 */
@GeneratedBy(MultibyteCodecUtil.class)
public final class MultibyteCodecUtilFactory {

    /**
     * Non-inlined form of CallErrorCallbackNode with one lazily created CallNode child. Its 12
     * state bits are laid out as bit 0 for the specialization flag, bits 1 to 8 for the inlined
     * string cast and bits 9 to 11 for the inlined error-handler lookup. That total is why
     * inline() below asks for a 12-bit state field.
     */
    @GeneratedBy(MultibyteCodecUtil.CallErrorCallbackNode.class)
    static final class CallErrorCallbackNodeGen extends MultibyteCodecUtil.CallErrorCallbackNode {

        /**
         * Handle on state_0_ that the static inlined helpers use. Each helper gets its own
         * sub-range, so none of them can overwrite the flag in bit 0.
         */
        private static final InlineSupport.StateField STATE_0_CallErrorCallbackNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * String-cast helper stored once per class rather than per node: all of its state is read
         * through the host node passed in, here bits 1 to 8 (subUpdater takes start and length)
         * plus the three castToStringNode reference fields.
         */
        private static final CastToTruffleStringNode INLINED_CAST_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                STATE_0_CallErrorCallbackNode_UPDATER.subUpdater(1, 8),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field1_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field2_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field3_", Node.class)));
        /**
         * Error-handler lookup helper with state bits 9 to 11 and one child slot. Together with
         * bit 0 and the cast helper this fills exactly bits 0 to 11.
         */
        private static final CodecsRegistry.PyCodecLookupErrorNode INLINED_LOOKUP_ERROR_NODE_ = CodecsRegistryFactory.PyCodecLookupErrorNodeGen.inline(InlineSupport.InlineTarget.create(CodecsRegistry.PyCodecLookupErrorNode.class,
                STATE_0_CallErrorCallbackNode_UPDATER.subUpdater(9, 3),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupErrorNode__field1_", Node.class)));
        /**
         * Bit 0 is set once callNode_ exists, and the higher bits belong to the inlined helpers.
         * Being compilation-final, the value is folded into compiled code, so any write must
         * follow transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_0_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node castToStringNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node castToStringNode__field2_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node castToStringNode__field3_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node lookupErrorNode__field1_;
        /**
         * Stays null until executeAndSpecialize creates it on the first call.
         */
        @Node.Child
        private CallNode callNode_;

        private CallErrorCallbackNodeGen() {
        }

        @Override
        Object execute(VirtualFrame frameValue, Node arg0Value, Object arg1Value, Object arg2Value) {
            // The fast path needs both the flag and a non-null CallNode; otherwise execution falls
            // through to specialization. The host passed to callErrorCallback is this, so the
            // inlined helpers read their bits from this instance.
            int state_0 = state_0_;
            if ((state_0 & 1) != 0) {
                CallNode callNode__ = callNode_;
                if (callNode__ != null) {
                    return MultibyteCodecUtil.CallErrorCallbackNode.callErrorCallback(this, arg1Value, arg2Value, INLINED_CAST_TO_STRING_NODE_, INLINED_LOOKUP_ERROR_NODE_, callNode__);
                }
            }
            // Compiled code is invalidated first because executeAndSpecialize writes
            // compilation-final fields that compiled code may have treated as constants.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        private Object executeAndSpecialize(Node arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            // insert makes this node the parent of the new CallNode before it is used.
            CallNode callNode__ = insert(CallNode.create());
            Objects.requireNonNull(callNode__, "Specialization 'callErrorCallback(Node, Object, Object, CastToTruffleStringNode, PyCodecLookupErrorNode, CallNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence orders the writes that built the CallNode before the store that publishes
            // it. A thread that reads callNode_ therefore never sees a half-initialized node.
            VarHandle.storeStoreFence();
            callNode_ = callNode__;
            // The flag is set only after the child is stored. A reader that sees bit 0 also sees
            // the child, and execute checks the child for null anyway.
            state_0 |= 1;
            state_0_ = state_0;
            // The first call does the real work too, so the caller gets its result from this same
            // invocation rather than on a retry.
            return MultibyteCodecUtil.CallErrorCallbackNode.callErrorCallback(this, arg1Value, arg2Value, INLINED_CAST_TO_STRING_NODE_, INLINED_LOOKUP_ERROR_NODE_, callNode__);
        }

        /**
         * Reports UNINITIALIZED until bit 0 is set and MONOMORPHIC afterwards, since this class
         * has exactly one specialization.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 1) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static MultibyteCodecUtil.CallErrorCallbackNode create() {
            return new CallErrorCallbackNodeGen();
        }

        /**
         * Returns a node whose state and children live in another node's fields. The caller must
         * supply a 12-bit state field and five Node reference fields, in the order the Inlined
         * constructor reads them: three for the string cast, one for the lookup and the last for
         * the CallNode.
         */
        @NeverDefault
        public static MultibyteCodecUtil.CallErrorCallbackNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 12, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * View over a host node's fields. Every read and write goes through a StateField or
         * ReferenceField handle with arg0Value as the host, so one instance can serve many host
         * nodes that declare matching fields.
         */
        @GeneratedBy(MultibyteCodecUtil.CallErrorCallbackNode.class)
        @DenyReplace
        private static final class Inlined extends MultibyteCodecUtil.CallErrorCallbackNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<Node> castToStringNode__field1_;
            private final InlineSupport.ReferenceField<Node> castToStringNode__field2_;
            private final InlineSupport.ReferenceField<Node> castToStringNode__field3_;
            private final InlineSupport.ReferenceField<Node> lookupErrorNode__field1_;
            private final InlineSupport.ReferenceField<CallNode> callNode_;
            private final CastToTruffleStringNode castToStringNode_;
            private final CodecsRegistry.PyCodecLookupErrorNode lookupErrorNode_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(MultibyteCodecUtil.CallErrorCallbackNode.class);
                // Index 0 is the 12-bit state word. Indices 1 to 5 follow the order of the
                // RequiredField list in inline().
                state_0_ = target.getState(0, 12);
                castToStringNode__field1_ = target.getReference(1, Node.class);
                castToStringNode__field2_ = target.getReference(2, Node.class);
                castToStringNode__field3_ = target.getReference(3, Node.class);
                lookupErrorNode__field1_ = target.getReference(4, Node.class);
                callNode_ = target.getReference(5, CallNode.class);
                // The nested helpers are carved from sub-ranges of that same state field, with the
                // same bit layout the non-inlined class uses.
                castToStringNode_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, state_0_.subUpdater(1, 8), castToStringNode__field1_, castToStringNode__field2_, castToStringNode__field3_));
                lookupErrorNode_ = CodecsRegistryFactory.PyCodecLookupErrorNodeGen.inline(InlineSupport.InlineTarget.create(CodecsRegistry.PyCodecLookupErrorNode.class, state_0_.subUpdater(9, 3), lookupErrorNode__field1_));
            }

            @Override
            Object execute(VirtualFrame frameValue, Node arg0Value, Object arg1Value, Object arg2Value) {
                // Here arg0Value is the host node that owns the state, not data to process; it
                // must be the node whose fields were handed to inline().
                int state_0 = state_0_.get(arg0Value);
                if ((state_0 & 1) != 0) {
                    // The CallNode is read through its reference handle from the host's field, not
                    // from a field of this object.
                    CallNode callNode__ = callNode_.get(arg0Value);
                    if (callNode__ != null) {
                        // Runs only with assertions enabled and checks that the field handles
                        // match arg0Value's class.
                        assert InlineSupport.validate(arg0Value, state_0_, castToStringNode__field1_, castToStringNode__field2_, castToStringNode__field3_, state_0_, lookupErrorNode__field1_);
                        return MultibyteCodecUtil.CallErrorCallbackNode.callErrorCallback(arg0Value, arg1Value, arg2Value, castToStringNode_, lookupErrorNode_, callNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            private Object executeAndSpecialize(Node arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_.get(arg0Value);
                // The CallNode is inserted under the host node, because this shared object is not
                // itself part of the node tree.
                CallNode callNode__ = arg0Value.insert(CallNode.create());
                Objects.requireNonNull(callNode__, "Specialization 'callErrorCallback(Node, Object, Object, CastToTruffleStringNode, PyCodecLookupErrorNode, CallNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                // As in the non-inlined class, the child is stored before the flag, so a reader
                // that sees bit 0 finds the child set.
                callNode_.set(arg0Value, callNode__);
                state_0 |= 1;
                state_0_.set(arg0Value, state_0);
                assert InlineSupport.validate(arg0Value, state_0_, castToStringNode__field1_, castToStringNode__field2_, castToStringNode__field3_, state_0_, lookupErrorNode__field1_);
                return MultibyteCodecUtil.CallErrorCallbackNode.callErrorCallback(arg0Value, arg1Value, arg2Value, castToStringNode_, lookupErrorNode_, callNode__);
            }

            /**
             * Returning false keeps the shared object from being adopted as a child; its state
             * belongs to whichever host node is passed to execute.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Non-inlined EncodeErrorNode. On first execution it creates five plain children and then
     * calls encerror with them and seven inlined helpers, returning encerror's int result
     * unchanged.
     */
    @GeneratedBy(MultibyteCodecUtil.EncodeErrorNode.class)
    static final class EncodeErrorNodeGen extends MultibyteCodecUtil.EncodeErrorNode {

        /**
         * The helpers need more than 32 bits, so state spans three ints. state_0_ holds the flag
         * in bit 0, the array getter in bits 1 to 26 and the unicode check in 27 to 29. state_1_
         * holds the string cast in 0 to 7, the long check in 8 to 12 and the callback node in 13
         * to 24. state_2_ holds the bytes check in 0 to 19 and the int conversion in 20 to 28.
         */
        private static final InlineSupport.StateField STATE_0_EncodeErrorNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_EncodeErrorNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final InlineSupport.StateField STATE_2_EncodeErrorNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_2_");
        /**
         * The array getter takes the widest slice, 26 bits, and keeps its first reference in an
         * Object field rather than a Node child.
         */
        private static final SequenceStorageNodes.GetInternalObjectArrayNode INLINED_GET_ARRAY_ = SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetInternalObjectArrayNode.class,
                STATE_0_EncodeErrorNode_UPDATER.subUpdater(1, 26),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field1_", Object.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field2_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field3_", Node.class)));
        private static final PyUnicodeCheckNode INLINED_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class,
                STATE_0_EncodeErrorNode_UPDATER.subUpdater(27, 3),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unicodeCheckNode__field1_", Node.class)));
        private static final CastToTruffleStringNode INLINED_TO_T_STRING_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                STATE_1_EncodeErrorNode_UPDATER.subUpdater(0, 8),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTString__field1_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTString__field2_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTString__field3_", Node.class)));
        private static final PyLongCheckNode INLINED_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyLongCheckNode.class,
                STATE_1_EncodeErrorNode_UPDATER.subUpdater(8, 5),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "longCheckNode__field1_", Node.class)));
        /**
         * The bytes check needs 20 bits, too many to fit beside the flag and the array getter, so
         * it gets its own word.
         */
        private static final PyBytesCheckNode INLINED_BYTES_CHECK_NODE_ = PyBytesCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyBytesCheckNode.class,
                STATE_2_EncodeErrorNode_UPDATER.subUpdater(0, 20),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "bytesCheckNode__field1_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "bytesCheckNode__field2_", Node.class)));
        private static final PyLongAsIntNode INLINED_AS_SIZE_NODE_ = PyLongAsIntNodeGen.inline(InlineSupport.InlineTarget.create(PyLongAsIntNode.class,
                STATE_2_EncodeErrorNode_UPDATER.subUpdater(20, 9),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field1_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field2_", Node.class)));
        /**
         * Inlines the callback node with the 12 state bits and five reference slots its inline()
         * requires. The fifth slot holds that node's CallNode.
         */
        private static final MultibyteCodecUtil.CallErrorCallbackNode INLINED_CALL_ERROR_CALLBACK_NODE_ = CallErrorCallbackNodeGen.inline(InlineSupport.InlineTarget.create(MultibyteCodecUtil.CallErrorCallbackNode.class,
                STATE_1_EncodeErrorNode_UPDATER.subUpdater(13, 12),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field1_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field2_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field3_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field4_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field5_", Node.class)));
        /**
         * Only bit 0 of this word belongs to this class; execute and getCost test it. The other
         * bits, and all of state_1_ and state_2_, are changed only by the inlined helpers.
         */
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_0_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_1_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_2_;
        /**
         * Object factory passed to encerror. Like every plain child here, it stays null until the
         * first execution.
         */
        @Node.Child
        private PythonObjectFactory factory_;
        @Node.Child
        private BaseExceptionAttrNode attrNode_;
        /**
         * Compilation-final slot owned by the inlined array getter. It is not a child, so the node
         * tree never adopts what it holds.
         */
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private Object getArray__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getArray__field2_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getArray__field3_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node unicodeCheckNode__field1_;
        /**
         * A plain child rather than an inlined one, created on first execution with the others.
         */
        @Node.Child
        private TruffleString.CodePointLengthNode codePointLengthNode_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node toTString__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node toTString__field2_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node toTString__field3_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node longCheckNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node bytesCheckNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node bytesCheckNode__field2_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node asSizeNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node asSizeNode__field2_;
        /**
         * The five callErrorCallbackNode slots belong to the inlined callback node, in the order
         * its inline() reads them.
         */
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field2_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field3_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field4_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field5_;
        @Node.Child
        private BytesNodes.ToBytesNode toBytesNode_;
        /**
         * Creating this child builds an EncodeNodeGen, which creates its own EncodeErrorNodeGen
         * only when it first runs. The mutual reference between the two classes is therefore
         * resolved lazily.
         */
        @Node.Child
        private MultibyteCodecUtil.EncodeNode encodeNode_;

        private EncodeErrorNodeGen() {
        }

        @Override
        int execute(VirtualFrame frameValue, MultibyteCodec arg0Value, MultibyteCodecState arg1Value, MultibyteEncodeBuffer arg2Value, Object arg3Value, int arg4Value) {
            // The fast path re-checks each of the five cached children for null. If any is
            // missing, the node falls back to specialization instead of passing null to encerror.
            int state_0 = state_0_;
            if ((state_0 & 1) != 0) {
                PythonObjectFactory factory__ = factory_;
                if (factory__ != null) {
                    BaseExceptionAttrNode attrNode__ = attrNode_;
                    if (attrNode__ != null) {
                        TruffleString.CodePointLengthNode codePointLengthNode__ = codePointLengthNode_;
                        if (codePointLengthNode__ != null) {
                            BytesNodes.ToBytesNode toBytesNode__ = toBytesNode_;
                            if (toBytesNode__ != null) {
                                MultibyteCodecUtil.EncodeNode encodeNode__ = encodeNode_;
                                if (encodeNode__ != null) {
                                    // All inlined helpers use this node as host, so their bits
                                    // live in this instance's state_0_, state_1_ and state_2_.
                                    Node inliningTarget__ = this;
                                    return encerror(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, inliningTarget__, factory__, attrNode__, INLINED_GET_ARRAY_, INLINED_UNICODE_CHECK_NODE_, codePointLengthNode__, INLINED_TO_T_STRING_, INLINED_LONG_CHECK_NODE_, INLINED_BYTES_CHECK_NODE_, INLINED_AS_SIZE_NODE_, INLINED_CALL_ERROR_CALLBACK_NODE_, toBytesNode__, encodeNode__);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        private int executeAndSpecialize(VirtualFrame frameValue, MultibyteCodec arg0Value, MultibyteCodecState arg1Value, MultibyteEncodeBuffer arg2Value, Object arg3Value, int arg4Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // The non-inlined class is always its own inlining target.
            inliningTarget__ = this;
            // Children are created, checked and published one at a time, each behind a fence so
            // its construction is visible before its reference. The flag waits until all five are
            // stored.
            PythonObjectFactory factory__ = insert(PythonObjectFactory.create());
            Objects.requireNonNull(factory__, "Specialization 'encerror(VirtualFrame, MultibyteCodec, MultibyteCodecState, MultibyteEncodeBuffer, Object, int, Node, PythonObjectFactory, BaseExceptionAttrNode, GetInternalObjectArrayNode, PyUnicodeCheckNode, CodePointLengthNode, CastToTruffleStringNode, PyLongCheckNode, PyBytesCheckNode, PyLongAsIntNode, CallErrorCallbackNode, ToBytesNode, EncodeNode)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            factory_ = factory__;
            BaseExceptionAttrNode attrNode__ = insert(BaseExceptionAttrNodeGen.create());
            Objects.requireNonNull(attrNode__, "Specialization 'encerror(VirtualFrame, MultibyteCodec, MultibyteCodecState, MultibyteEncodeBuffer, Object, int, Node, PythonObjectFactory, BaseExceptionAttrNode, GetInternalObjectArrayNode, PyUnicodeCheckNode, CodePointLengthNode, CastToTruffleStringNode, PyLongCheckNode, PyBytesCheckNode, PyLongAsIntNode, CallErrorCallbackNode, ToBytesNode, EncodeNode)' cache 'attrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            attrNode_ = attrNode__;
            TruffleString.CodePointLengthNode codePointLengthNode__ = insert(TruffleString.CodePointLengthNode.create());
            Objects.requireNonNull(codePointLengthNode__, "Specialization 'encerror(VirtualFrame, MultibyteCodec, MultibyteCodecState, MultibyteEncodeBuffer, Object, int, Node, PythonObjectFactory, BaseExceptionAttrNode, GetInternalObjectArrayNode, PyUnicodeCheckNode, CodePointLengthNode, CastToTruffleStringNode, PyLongCheckNode, PyBytesCheckNode, PyLongAsIntNode, CallErrorCallbackNode, ToBytesNode, EncodeNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            codePointLengthNode_ = codePointLengthNode__;
            BytesNodes.ToBytesNode toBytesNode__ = insert(BytesNodes.ToBytesNode.create());
            Objects.requireNonNull(toBytesNode__, "Specialization 'encerror(VirtualFrame, MultibyteCodec, MultibyteCodecState, MultibyteEncodeBuffer, Object, int, Node, PythonObjectFactory, BaseExceptionAttrNode, GetInternalObjectArrayNode, PyUnicodeCheckNode, CodePointLengthNode, CastToTruffleStringNode, PyLongCheckNode, PyBytesCheckNode, PyLongAsIntNode, CallErrorCallbackNode, ToBytesNode, EncodeNode)' cache 'toBytesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            toBytesNode_ = toBytesNode__;
            // The encode node is created last. Its own error node appears only when it first runs,
            // so no further nodes are built during this call.
            MultibyteCodecUtil.EncodeNode encodeNode__ = insert(EncodeNodeGen.create());
            Objects.requireNonNull(encodeNode__, "Specialization 'encerror(VirtualFrame, MultibyteCodec, MultibyteCodecState, MultibyteEncodeBuffer, Object, int, Node, PythonObjectFactory, BaseExceptionAttrNode, GetInternalObjectArrayNode, PyUnicodeCheckNode, CodePointLengthNode, CastToTruffleStringNode, PyLongCheckNode, PyBytesCheckNode, PyLongAsIntNode, CallErrorCallbackNode, ToBytesNode, EncodeNode)' cache 'encodeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            encodeNode_ = encodeNode__;
            // Setting the flag last keeps execute from taking the fast path while a child is still
            // unset.
            state_0 |= 1;
            state_0_ = state_0;
            // The specializing call runs encerror itself and returns its int result.
            return encerror(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, inliningTarget__, factory__, attrNode__, INLINED_GET_ARRAY_, INLINED_UNICODE_CHECK_NODE_, codePointLengthNode__, INLINED_TO_T_STRING_, INLINED_LONG_CHECK_NODE_, INLINED_BYTES_CHECK_NODE_, INLINED_AS_SIZE_NODE_, INLINED_CALL_ERROR_CALLBACK_NODE_, toBytesNode__, encodeNode__);
        }

        /**
         * UNINITIALIZED until the first execution sets bit 0, then MONOMORPHIC, as there is one
         * specialization.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 1) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns an unspecialized node whose children appear only after the first execute.
         */
        @NeverDefault
        public static MultibyteCodecUtil.EncodeErrorNode create() {
            return new EncodeErrorNodeGen();
        }
    }

    /**
     * Non-inlined DecodeErrorNode, returning nothing. On first execution it creates three plain
     * children (object factory, exception attribute node and Java string cast), then calls
     * decerror with them and five inlined helpers.
     */
    @GeneratedBy(MultibyteCodecUtil.DecodeErrorNode.class)
    static final class DecodeErrorNodeGen extends MultibyteCodecUtil.DecodeErrorNode {

        /**
         * Two state words suffice here. state_0_ holds the flag in bit 0, the array getter in bits
         * 1 to 26 and the unicode check in 27 to 29. state_1_ holds the long check in 0 to 4, the
         * int conversion in 5 to 13 and the callback node in 14 to 25.
         */
        private static final InlineSupport.StateField STATE_0_DecodeErrorNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_DecodeErrorNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final SequenceStorageNodes.GetInternalObjectArrayNode INLINED_GET_ARRAY_ = SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetInternalObjectArrayNode.class,
                STATE_0_DecodeErrorNode_UPDATER.subUpdater(1, 26),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field1_", Object.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field2_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field3_", Node.class)));
        private static final PyUnicodeCheckNode INLINED_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class,
                STATE_0_DecodeErrorNode_UPDATER.subUpdater(27, 3),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unicodeCheckNode__field1_", Node.class)));
        private static final PyLongCheckNode INLINED_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyLongCheckNode.class,
                STATE_1_DecodeErrorNode_UPDATER.subUpdater(0, 5),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "longCheckNode__field1_", Node.class)));
        private static final PyLongAsIntNode INLINED_AS_SIZE_NODE_ = PyLongAsIntNodeGen.inline(InlineSupport.InlineTarget.create(PyLongAsIntNode.class,
                STATE_1_DecodeErrorNode_UPDATER.subUpdater(5, 9),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field1_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field2_", Node.class)));
        /**
         * Same 12-bit, five-slot layout as in EncodeErrorNodeGen, placed at bits 14 to 25 of the
         * second word.
         */
        private static final MultibyteCodecUtil.CallErrorCallbackNode INLINED_CALL_ERROR_CALLBACK_NODE_ = CallErrorCallbackNodeGen.inline(InlineSupport.InlineTarget.create(MultibyteCodecUtil.CallErrorCallbackNode.class,
                STATE_1_DecodeErrorNode_UPDATER.subUpdater(14, 12),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field1_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field2_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field3_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field4_", Node.class),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callErrorCallbackNode__field5_", Node.class)));
        /**
         * Only bit 0 is read by execute and getCost; bits 1 to 29 are written by the inlined array
         * getter and unicode check.
         */
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_0_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private int state_1_;
        @Node.Child
        private PythonObjectFactory factory_;
        @Node.Child
        private BaseExceptionAttrNode attrNode_;
        @CompilerDirectives.CompilationFinal
        @InlineSupport.UnsafeAccessedField
        private Object getArray__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getArray__field2_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node getArray__field3_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node unicodeCheckNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node longCheckNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node asSizeNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node asSizeNode__field2_;
        /**
         * Plain child converting values to a Java String, created with the other children on first
         * execution.
         */
        @Node.Child
        private CastToJavaStringNode toString_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field1_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field2_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field3_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field4_;
        @Node.Child
        @InlineSupport.UnsafeAccessedField
        private Node callErrorCallbackNode__field5_;

        private DecodeErrorNodeGen() {
        }

        @Override
        void execute(VirtualFrame frameValue, MultibyteCodec arg0Value, MultibyteDecodeBuffer arg1Value, TruffleString arg2Value, int arg3Value) {
            // The fast path requires the flag and all three cached children. A missing child sends
            // execution to specialization.
            int state_0 = state_0_;
            if ((state_0 & 1) != 0) {
                PythonObjectFactory factory__ = factory_;
                if (factory__ != null) {
                    BaseExceptionAttrNode attrNode__ = attrNode_;
                    if (attrNode__ != null) {
                        CastToJavaStringNode toString__ = toString_;
                        if (toString__ != null) {
                            // This node is the host for the inlined helpers, so their state lives
                            // in this instance's two state words.
                            Node inliningTarget__ = this;
                            decerror(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__, factory__, attrNode__, INLINED_GET_ARRAY_, INLINED_UNICODE_CHECK_NODE_, INLINED_LONG_CHECK_NODE_, INLINED_AS_SIZE_NODE_, toString__, INLINED_CALL_ERROR_CALLBACK_NODE_);
                            // Returning here keeps the fast path from also running
                            // executeAndSpecialize.
                            return;
                        }
                    }
                }
            }
            // Leaves compiled code before the specializing writes to compilation-final fields.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
        }

        private void executeAndSpecialize(VirtualFrame frameValue, MultibyteCodec arg0Value, MultibyteDecodeBuffer arg1Value, TruffleString arg2Value, int arg3Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Each child is inserted, null-checked and published behind a fence, in the same order
            // as the fast path reads them.
            PythonObjectFactory factory__ = insert(PythonObjectFactory.create());
            Objects.requireNonNull(factory__, "Specialization 'decerror(VirtualFrame, MultibyteCodec, MultibyteDecodeBuffer, TruffleString, int, Node, PythonObjectFactory, BaseExceptionAttrNode, GetInternalObjectArrayNode, PyUnicodeCheckNode, PyLongCheckNode, PyLongAsIntNode, CastToJavaStringNode, CallErrorCallbackNode)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            factory_ = factory__;
            BaseExceptionAttrNode attrNode__ = insert(BaseExceptionAttrNodeGen.create());
            Objects.requireNonNull(attrNode__, "Specialization 'decerror(VirtualFrame, MultibyteCodec, MultibyteDecodeBuffer, TruffleString, int, Node, PythonObjectFactory, BaseExceptionAttrNode, GetInternalObjectArrayNode, PyUnicodeCheckNode, PyLongCheckNode, PyLongAsIntNode, CastToJavaStringNode, CallErrorCallbackNode)' cache 'attrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            attrNode_ = attrNode__;
            CastToJavaStringNode toString__ = insert(CastToJavaStringNodeGen.create());
            Objects.requireNonNull(toString__, "Specialization 'decerror(VirtualFrame, MultibyteCodec, MultibyteDecodeBuffer, TruffleString, int, Node, PythonObjectFactory, BaseExceptionAttrNode, GetInternalObjectArrayNode, PyUnicodeCheckNode, PyLongCheckNode, PyLongAsIntNode, CastToJavaStringNode, CallErrorCallbackNode)' cache 'toString' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            toString_ = toString__;
            // The flag is set only after all three children are stored.
            state_0 |= 1;
            state_0_ = state_0;
            // The specializing call performs the decode-error handling itself, so the caller does
            // not need to execute again.
            decerror(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__, factory__, attrNode__, INLINED_GET_ARRAY_, INLINED_UNICODE_CHECK_NODE_, INLINED_LONG_CHECK_NODE_, INLINED_AS_SIZE_NODE_, toString__, INLINED_CALL_ERROR_CALLBACK_NODE_);
        }

        /**
         * UNINITIALIZED until bit 0 is set, then MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 1) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns a node with no children yet. They are created on the first execute.
         */
        @NeverDefault
        public static MultibyteCodecUtil.DecodeErrorNode create() {
            return new DecodeErrorNodeGen();
        }
    }

    /**
     * Non-inlined EncodeNode with one child, the encode error node. The object factory arrives as
     * arg5Value on each call instead of being cached, and encode's PBytes result is returned
     * unchanged.
     */
    @GeneratedBy(MultibyteCodecUtil.EncodeNode.class)
    static final class EncodeNodeGen extends MultibyteCodecUtil.EncodeNode {

        /**
         * No inlined helper shares this word, so any non-zero value means specialized. That is why
         * execute and getCost compare it with zero instead of masking bit 0.
         */
        @CompilerDirectives.CompilationFinal
        private int state_0_;
        /**
         * Created on first execution rather than in the constructor, so constructing an
         * EncodeNodeGen allocates no further nodes.
         */
        @Node.Child
        private MultibyteCodecUtil.EncodeErrorNode encodeErrorNode_;

        private EncodeNodeGen() {
        }

        @Override
        PBytes execute(VirtualFrame frameValue, MultibyteCodec arg0Value, MultibyteCodecState arg1Value, MultibyteEncodeBuffer arg2Value, Object arg3Value, int arg4Value, PythonObjectFactory arg5Value) {
            // The fast path needs a non-zero state and a non-null error node; otherwise it
            // specializes.
            int state_0 = state_0_;
            if (state_0 != 0) {
                MultibyteCodecUtil.EncodeErrorNode encodeErrorNode__ = encodeErrorNode_;
                if (encodeErrorNode__ != null) {
                    return encode(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, encodeErrorNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
        }

        private PBytes executeAndSpecialize(VirtualFrame frameValue, MultibyteCodec arg0Value, MultibyteCodecState arg1Value, MultibyteEncodeBuffer arg2Value, Object arg3Value, int arg4Value, PythonObjectFactory arg5Value) {
            int state_0 = state_0_;
            // insert adopts the new error node. The fence below makes its construction visible
            // before encodeErrorNode_ publishes it.
            MultibyteCodecUtil.EncodeErrorNode encodeErrorNode__ = insert(EncodeErrorNodeGen.create());
            Objects.requireNonNull(encodeErrorNode__, "Specialization 'encode(VirtualFrame, MultibyteCodec, MultibyteCodecState, MultibyteEncodeBuffer, Object, int, PythonObjectFactory, EncodeErrorNode)' cache 'encodeErrorNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            encodeErrorNode_ = encodeErrorNode__;
            // The state changes only after the child is published, so a reader that sees a
            // non-zero state also finds the child.
            state_0 |= 1;
            state_0_ = state_0;
            // The specializing call performs the encoding itself and returns its PBytes.
            return encode(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, encodeErrorNode__);
        }

        /**
         * UNINITIALIZED while the state is zero, MONOMORPHIC once the single specialization has
         * run.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns a fresh node. Its error node, and that node's own children, come into existence
         * only as each first executes.
         */
        @NeverDefault
        public static MultibyteCodecUtil.EncodeNode create() {
            return new EncodeNodeGen();
        }
    }
}
