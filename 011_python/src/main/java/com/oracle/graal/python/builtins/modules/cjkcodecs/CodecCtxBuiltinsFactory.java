/*
 * Supplies the node and the factory for a builtin that, on a MultibyteStatefulCodecContext, either
 * reads or sets the errors value. execute dispatches on the errors argument: the no-value PNone
 * goes to codecctxErrorsGet, and any other value goes to codecctxErrorsSet. The set path uses a
 * lazily allocated CodecctxErrorsSetData node that holds a TruffleString.EqualNode plus the child
 * fields and state bits of three inlined helpers. Bits 0 and 1 of state_0_ record which path is
 * enabled. Any miss falls back to executeAndSpecialize, which enables and runs the matching path,
 * or throws when self is not a codec context. The factory is a singleton that creates nodes with
 * no arguments.
 */
package com.oracle.graal.python.builtins.modules.cjkcodecs;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.lib.PyUnicodeCheckNode;
import com.oracle.graal.python.lib.PyUnicodeCheckNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.Objects;

@GeneratedBy(CodecCtxBuiltins.class)
public final class CodecCtxBuiltinsFactory {

    @GeneratedBy(CodecCtxBuiltins.CodecCtxNode.class)
    protected static final class CodecCtxNodeFactory implements NodeFactory<CodecCtxBuiltins.CodecCtxNode> {

        @GeneratedBy(CodecCtxBuiltins.CodecCtxNode.class)
        protected static final class CodecCtxNodeGen extends CodecCtxBuiltins.CodecCtxNode {

            /**
             * The state field sits on the data node, and lookup_ runs inside that class, so the
             * handle can reach its private field.
             */
            private static final InlineSupport.StateField CODECCTX_ERRORS_SET_CODEC_CTX_NODE_CODECCTX_ERRORS_SET_STATE_0_UPDATER = InlineSupport.StateField.create(CodecctxErrorsSetData.lookup_(), "codecctxErrorsSet_state_0_");
            /**
             * The cast helper takes bits 0 to 7 (subUpdater(0, 8)) of the data node's state, plus
             * four child fields.
             */
            private static final CastToTruffleStringNode INLINED_CODECCTX_ERRORS_SET_CAST_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, CODECCTX_ERRORS_SET_CODEC_CTX_NODE_CODECCTX_ERRORS_SET_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(CodecctxErrorsSetData.lookup_(), "codecctxErrorsSet_castToStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(CodecctxErrorsSetData.lookup_(), "codecctxErrorsSet_castToStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(CodecctxErrorsSetData.lookup_(), "codecctxErrorsSet_castToStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(CodecctxErrorsSetData.lookup_(), "codecctxErrorsSet_castToStringNode__field4_", Node.class)));
            /**
             * The unicode check takes bits 8 to 10 (start 8, length 3), so it starts just after
             * the cast helper's bits end and the two ranges do not overlap.
             */
            private static final PyUnicodeCheckNode INLINED_CODECCTX_ERRORS_SET_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class, CODECCTX_ERRORS_SET_CODEC_CTX_NODE_CODECCTX_ERRORS_SET_STATE_0_UPDATER.subUpdater(8, 3), InlineSupport.ReferenceField.create(CodecctxErrorsSetData.lookup_(), "codecctxErrorsSet_unicodeCheckNode__field1_", Node.class)));
            /**
             * The raise helper needs only bit 11 and no child fields; together the three helpers
             * use bits 0 to 11 of codecctxErrorsSet_state_0_.
             */
            private static final PRaiseNode INLINED_CODECCTX_ERRORS_SET_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, CODECCTX_ERRORS_SET_CODEC_CTX_NODE_CODECCTX_ERRORS_SET_STATE_0_UPDATER.subUpdater(11, 1)));

            /**
             * Bit 0 enables the get path and bit 1 enables the set path; zero means nothing has
             * been specialized yet.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Stays null until the set path is first specialized; execute checks it alongside bit
             * 1.
             */
            @Child private CodecctxErrorsSetData codecctxErrorsSet_cache;

            private CodecCtxNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frame, Object self, Object errors) {
                int state_0 = state_0_;
                // Testing the state first skips the type check entirely while no path is enabled.
                if (state_0 != 0 && self instanceof MultibyteStatefulCodecContext) {
                    MultibyteStatefulCodecContext self_ = (MultibyteStatefulCodecContext) self;
                    // The get path applies only to a PNone that is the no-value marker; any other
                    // PNone falls through to the set path's guard.
                    if ((state_0 & 0b1) != 0 /* is-active codecctxErrorsGet(MultibyteStatefulCodecContext, PNone) */ && errors instanceof PNone) {
                        PNone errors_ = (PNone) errors;
                        if (PGuards.isNoValue(errors_)) {
                            return codecctxErrorsGet(self_, errors_);
                        }
                    }
                    // The set path needs both its bit and a published cache node.
                    if ((state_0 & 0b10) != 0 /* is-active codecctxErrorsSet(MultibyteStatefulCodecContext, Object, codecctxErrorsSet(MultibyteStatefulCodecContext,Object,TruffleString$EqualNode,CastToTruffleStringNode,PyUnicodeCheckNode,PRaiseNode)) */ && (codecctxErrorsSet_cache != null)) {
                        CodecctxErrorsSetData s3_ = codecctxErrorsSet_cache;
                        // This guard is the exact complement of the get guard, so for a given
                        // errors value at most one path can match.
                        if (!(PGuards.isNoValue(errors))) {
                            // s3_ is passed as the inlining target because the three inlined
                            // helpers keep their fields and state in it.
                            return codecctxErrorsSet(self_, errors, s3_, s3_.isEqual_, INLINED_CODECCTX_ERRORS_SET_CAST_TO_STRING_NODE_, INLINED_CODECCTX_ERRORS_SET_UNICODE_CHECK_NODE_, INLINED_CODECCTX_ERRORS_SET_RAISE_NODE_);
                        }
                    }
                }
                // Any miss, including a self that is not a codec context, deoptimizes before
                // specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self, errors);
            }

            private Object executeAndSpecialize(Object self, Object errors) {
                int state_0 = state_0_;
                if (self instanceof MultibyteStatefulCodecContext) {
                    MultibyteStatefulCodecContext self_ = (MultibyteStatefulCodecContext) self;
                    if (errors instanceof PNone) {
                        PNone errors_ = (PNone) errors;
                        if (PGuards.isNoValue(errors_)) {
                            // Clears bit 0 and then sets it, leaving the other bits as they are,
                            // e.g. 0b10 becomes 0b11.
                            this.state_0_ = state_0 = (state_0 & 0xfffffffe) | 0b1 /* add-active codecctxErrorsGet(MultibyteStatefulCodecContext, PNone) */;
                            return codecctxErrorsGet(self_, errors_);
                        }
                    }
                    {
                        // Stays null unless the set branch is taken, which then points it at the
                        // new data node.
                        Node inliningTarget_ = null;
                        if (!(PGuards.isNoValue(errors))) {
                            // The data node is inserted under this node first, and its EqualNode
                            // is then inserted under the data node.
                            CodecctxErrorsSetData s3_ = this.insert(new CodecctxErrorsSetData());
                            inliningTarget_ = s3_;
                            TruffleString.EqualNode isEqual__ = s3_.insert((TruffleString.EqualNode.create()));
                            isEqual__ = Objects.requireNonNull(isEqual__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                            s3_.isEqual_ = isEqual__;
                            // The fence makes the isEqual_ store visible before the cache is
                            // published, so a reader that sees a non-null codecctxErrorsSet_cache
                            // also sees its children.
                            VarHandle.storeStoreFence();
                            this.codecctxErrorsSet_cache = s3_;
                            // Clears and then sets bit 1, keeping bit 0, e.g. 0b01 becomes 0b11.
                            this.state_0_ = state_0 = (state_0 & 0xfffffffd) | 0b10 /* add-active codecctxErrorsSet(MultibyteStatefulCodecContext, Object, codecctxErrorsSet(MultibyteStatefulCodecContext,Object,TruffleString$EqualNode,CastToTruffleStringNode,PyUnicodeCheckNode,PRaiseNode)) */;
                            return codecctxErrorsSet(self_, errors, inliningTarget_, isEqual__, INLINED_CODECCTX_ERRORS_SET_CAST_TO_STRING_NODE_, INLINED_CODECCTX_ERRORS_SET_UNICODE_CHECK_NODE_, INLINED_CODECCTX_ERRORS_SET_RAISE_NODE_);
                        }
                    }
                }
                // Reached when self is not a MultibyteStatefulCodecContext; the null stands in
                // place of the child nodes.
                throw new UnsupportedSpecializationException(this, null, self, errors);
            }

            @GeneratedBy(CodecCtxBuiltins.CodecCtxNode.class)
            @DenyReplace
            private static final class CodecctxErrorsSetData extends Node implements DSLSupport.SpecializationDataNode {

                @Child TruffleString.EqualNode isEqual_;
                @Child @InlineSupport.UnsafeAccessedField private Node codecctxErrorsSet_castToStringNode__field1_;
                @Child @InlineSupport.UnsafeAccessedField private Node codecctxErrorsSet_castToStringNode__field2_;
                @Child @InlineSupport.UnsafeAccessedField private Node codecctxErrorsSet_castToStringNode__field3_;
                @Child @InlineSupport.UnsafeAccessedField private Node codecctxErrorsSet_castToStringNode__field4_;
                @Child @InlineSupport.UnsafeAccessedField private Node codecctxErrorsSet_unicodeCheckNode__field1_;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int codecctxErrorsSet_state_0_;

                CodecctxErrorsSetData() {
                }

                /**
                 * Returns a lookup created inside this class, which the static field handles above
                 * need to reach its private fields.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return java.lang.invoke.MethodHandles.lookup();
                }

            }

        }

        /**
         * One shared factory instance, handed out by getInstance.
         */
        private static final CodecCtxNodeFactory CODEC_CTX_NODE_FACTORY_INSTANCE = new CodecCtxNodeFactory();

        private CodecCtxNodeFactory() {
        }

        @Override
        public Class<CodecCtxBuiltins.CodecCtxNode> getNodeClass() {
            return CodecCtxBuiltins.CodecCtxNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one for each execute argument after the frame (self and errors).
            return List.of(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, which matches createNode accepting only an
            // empty argument array.
            return List.of(List.of());
        }

        @Override
        public CodecCtxBuiltins.CodecCtxNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<CodecCtxBuiltins.CodecCtxNode> getInstance() {
            return CODEC_CTX_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CodecCtxBuiltins.CodecCtxNode create() {
            return new CodecCtxNodeGen();
        }

    }

    /**
     * A list holding the single factory for this builtin.
     */
    public static List<NodeFactory<CodecCtxBuiltins.CodecCtxNode>> getFactories() {
        return List.of(CodecCtxNodeFactory.getInstance());
    }

}
