/*
 * Supplies the Truffle nodes behind the UnicodeEncodeError builtins: a factory list for the init
 * and str builtins, and self-specializing versions of the encode-exception maker and of the
 * object, start, end and encoding getters. Each cached node keeps a packed int state whose low
 * bits mark the active specializations and whose higher bit ranges belong to the nodes inlined
 * into it. On the first call, cached children are created, fenced and stored, and only then is the
 * active bit set. Later calls reuse them while the bit and the type checks hold; otherwise
 * execution drops to the interpreter and specializes again. Inlined variants keep their state and
 * references in fields of the caller's inlining target rather than in their own fields.
 */
package com.oracle.graal.python.builtins.objects.exception;

import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.BaseExceptionInitNode;
import com.oracle.graal.python.builtins.objects.exception.UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetObjectNode;
import com.oracle.graal.python.builtins.objects.exception.UnicodeEncodeErrorBuiltins.UnicodeEncodeErrorInitNode;
import com.oracle.graal.python.builtins.objects.exception.UnicodeEncodeErrorBuiltins.UnicodeEncodeErrorStrNode;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.str.StringNodes.CastToTruffleStringChecked1Node;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory.CastToTruffleStringChecked1NodeGen;
import com.oracle.graal.python.builtins.objects.str.StringUtils;
import com.oracle.graal.python.builtins.objects.str.StringUtilsFactory;
import com.oracle.graal.python.lib.PyObjectStrAsTruffleStringNode;
import com.oracle.graal.python.lib.PyObjectStrAsTruffleStringNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.Objects;

/**
 * Only a namespace: it has no state and no instances, just static access to the factories and node
 * classes nested below.
 */
@GeneratedBy(UnicodeEncodeErrorBuiltins.class)
public final class UnicodeEncodeErrorBuiltinsFactory {

    /**
     * Returns the node factories of the builtins declared in {@link UnicodeEncodeErrorBuiltins}.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // Init comes first, then str. Both factories are singletons, so repeated calls return the
        // same two instances in an immutable list.
        return List.of(UnicodeEncodeErrorInitNodeFactory.getInstance(), UnicodeEncodeErrorStrNodeFactory.getInstance());
    }

    /**
     * Factory for the init builtin. It validates creation arguments and builds nodes that read
     * their three inputs through ReadArgumentNode children.
     */
    @GeneratedBy(UnicodeEncodeErrorBuiltins.UnicodeEncodeErrorInitNode.class)
    public static final class UnicodeEncodeErrorInitNodeFactory implements NodeFactory<UnicodeEncodeErrorInitNode> {

        /**
         * Created eagerly when the class loads. The private constructor below keeps this the only
         * instance that getInstance hands out.
         */
        private static final UnicodeEncodeErrorInitNodeFactory UNICODE_ENCODE_ERROR_INIT_NODE_FACTORY_INSTANCE = new UnicodeEncodeErrorInitNodeFactory();

        /**
         * Returns the classes of the child nodes {@link UnicodeEncodeErrorInitNode} is executed
         * with.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            // One reader per value that execute pulls from the frame: the exception receiver, the
            // positional argument array and the keyword array, in that order.
            return List.of(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * Returns the class object of the {@link NodeFactory}'s node.
         */
        @Override
        public Class<UnicodeEncodeErrorInitNode> getNodeClass() {
            return UnicodeEncodeErrorInitNode.class;
        }

        /**
         * Returns an immutable list for {@link NodeFactory#createNode(Object...)} signature
         * validation.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            // A single accepted signature made of one ReadArgumentNode array, which matches the
            // shape createNode checks for.
            return List.of(List.of(ReadArgumentNode[].class));
        }

        private UnicodeEncodeErrorInitNodeFactory() {
        }

        @Override
        public UnicodeEncodeErrorInitNode createNode(Object... arguments) {
            // Accepts exactly one argument. A null array passes because the null test comes before
            // instanceof, and the constructor then leaves all three argument children null. Two
            // arguments, or a List instead of an array, fall to the exception.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Returns the singleton instance of the {@link NodeFactory}'s node.
         */
        public static NodeFactory<UnicodeEncodeErrorInitNode> getInstance() {
            return UNICODE_ENCODE_ERROR_INIT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new {@link UnicodeEncodeErrorInitNodeGen} instance using the provided argument
         * nodes.
         */
        @NeverDefault
        public static UnicodeEncodeErrorInitNode create(ReadArgumentNode[] arguments) {
            // Always returns a new node and never null, as the NeverDefault marker promises to
            // cached-value users.
            return new UnicodeEncodeErrorInitNodeGen(arguments);
        }

        /**
         * Init node with a single specialization. It runs only for a PBaseException receiver with
         * an Object[] positional array and a PKeyword[] keyword array, and it lazily caches one
         * BaseExceptionInitNode for the call.
         */
        @GeneratedBy(UnicodeEncodeErrorInitNode.class)
        public static final class UnicodeEncodeErrorInitNodeGen extends UnicodeEncodeErrorInitNode {

            /**
             * Updater over state_0_. It packs bit 0, the specialization flag, together with the
             * bit ranges of the three inlined nodes below, so all of their state lives in one int
             * on this node.
             */
            private static final InlineSupport.StateField STATE_0_UnicodeEncodeErrorInitNode_UPDATER = InlineSupport.StateField.create(
                            MethodHandles.lookup(), "state_0_");
            /**
             * Inlined cast node on state bits 1 through 8 (subUpdater takes offset then width)
             * with the four toStringNode fields as its child storage. Being static, one instance
             * serves every init node; per-node data is reached through the inliningTarget passed
             * at call time.
             */
            private static final CastToTruffleStringNode INLINED_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(
                            InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                                            STATE_0_UnicodeEncodeErrorInitNode_UPDATER.subUpdater(1, 8),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toStringNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toStringNode__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toStringNode__field3_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toStringNode__field4_", Node.class)));
            /**
             * Uses ten bits starting at bit 9, so bits 9 through 18, plus one child field. The
             * range starts right after the cast node's last bit 8, so the two ranges do not
             * overlap.
             */
            private static final CastToJavaLongExactNode INLINED_TO_JAVA_LONG_EXACT_NODE_ = CastToJavaLongExactNodeGen.inline(
                            InlineSupport.InlineTarget.create(CastToJavaLongExactNode.class,
                                            STATE_0_UnicodeEncodeErrorInitNode_UPDATER.subUpdater(9, 10),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toJavaLongExactNode__field1_", Node.class)));
            /**
             * Only bit 19 and no reference fields. The full layout as masks: 0x1 for the
             * specialization, 0x1FE for the string cast, 0x7FE00 for the long cast and 0x80000 for
             * the raise node.
             */
            private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(
                            InlineSupport.InlineTarget.create(PRaiseNode.class,
                                            STATE_0_UnicodeEncodeErrorInitNode_UPDATER.subUpdater(19, 1)));

            /**
             * Compiled code may treat this as a constant, so every change must come after
             * transferToInterpreterAndInvalidate, as execute does before it calls the slow path.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Argument readers for receiver, positional array and keyword array; they are fixed at
             * construction and never replaced here.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Storage owned by the inlined cast node. Only that node touches these four fields,
             * through the ReferenceField handles created above.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toStringNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toStringNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toStringNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toStringNode__field4_;
            /**
             * Single child slot for the inlined long cast node, reached through its ReferenceField
             * handle.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toJavaLongExactNode__field1_;
            /**
             * Null until the first successful specialization, which is why the fast path checks it
             * in addition to the state bit.
             */
            @Node.Child private BaseExceptionBuiltins.BaseExceptionInitNode baseInitNode_;

            private UnicodeEncodeErrorInitNodeGen(ReadArgumentNode[] arguments) {
                // An index beyond a short or null array yields null instead of throwing. For
                // example, a one-element array sets only arguments0_.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue) {
                // Read once into a local so the bit test uses one consistent value for the whole
                // call.
                int state_0 = state_0_;
                // All three arguments are evaluated before any type check, so each reader runs
                // exactly once per call. The slow path receives these evaluated values rather than
                // reading the frame again.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Fast path: the specialization must be active and every argument must have the
                // expected type. Any mismatch falls through to respecialization.
                if ((state_0 & 0b1) != 0 /* is-active baseInitNode(BaseExceptionInitNode) */) {
                    if (arguments0Value_ instanceof PBaseException) {
                        PBaseException arguments0Value__ = (PBaseException) arguments0Value_;
                        if (arguments1Value_ instanceof Object[]) {
                            Object[] arguments1Value__ = (Object[]) arguments1Value_;
                            if (arguments2Value_ instanceof PKeyword[]) {
                                PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                                BaseExceptionInitNode baseInitNode__ = this.baseInitNode_;
                                // Still tested because the field store and the bit store are
                                // separate writes.
                                if (baseInitNode__ != null) {
                                    // This node is the inlining target, so the static inlined
                                    // nodes read their bits from this node's state_0_ and their
                                    // children from its fields.
                                    Node inliningTarget__ = this;
                                    return UnicodeEncodeErrorInitNode.initNoArgs(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_TO_STRING_NODE_, INLINED_TO_JAVA_LONG_EXACT_NODE_, baseInitNode__, INLINED_RAISE_NODE_);
                                }
                            }
                        }
                    }
                }
                // Reached when the bit is clear or any check failed. It invalidates compiled code
                // built on the current state before that state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Slow path: repeats the type checks, installs a fresh cached base init node, marks
             * the specialization active and runs it directly rather than re-entering execute.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value,
                            Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__;
                if (arguments0Value instanceof PBaseException) {
                    PBaseException arguments0Value_ = (PBaseException) arguments0Value;
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        if (arguments2Value instanceof PKeyword[]) {
                            inliningTarget__ = this;
                            PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                            {
                                BaseExceptionInitNode baseInitNode__ = null;
                                // insert adopts the new node as a child of this node, giving it a
                                // parent so it joins the tree and can be rewritten in place.
                                baseInitNode__ = (BaseExceptionInitNode) this.insert((BaseExceptionBuiltinsFactory.BaseExceptionInitNodeFactory.create()));
                                Objects.requireNonNull(baseInitNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                // The fence orders the writes that built the child before the
                                // store that publishes it. A thread that sees baseInitNode_
                                // therefore sees a fully built node.
                                VarHandle.storeStoreFence();
                                this.baseInitNode_ = baseInitNode__;
                                // The bit is set only after the field is stored. Other bits in
                                // state_0_, such as those of the inlined cast nodes, are kept by
                                // the OR.
                                state_0 = state_0 | 0b1 /* add-active baseInitNode(BaseExceptionInitNode) */;
                                state_0_ = state_0;
                                // Passes the freshly created node and the shared inlined nodes,
                                // with this node as the inlining target.
                                return UnicodeEncodeErrorInitNode.initNoArgs(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_TO_STRING_NODE_, INLINED_TO_JAVA_LONG_EXACT_NODE_, baseInitNode__, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
                // Any other combination, for example a non-exception receiver or a list instead of
                // an array, fails here. The three child nodes and values are attached to the
                // exception for error reporting.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

        }
    }

    /**
     * Factory for the str builtin. Its nodes take the receiver as an execute argument instead of
     * reading it through child nodes.
     */
    @GeneratedBy(UnicodeEncodeErrorBuiltins.UnicodeEncodeErrorStrNode.class)
    public static final class UnicodeEncodeErrorStrNodeFactory implements NodeFactory<UnicodeEncodeErrorStrNode> {

        private static final UnicodeEncodeErrorStrNodeFactory UNICODE_ENCODE_ERROR_STR_NODE_FACTORY_INSTANCE = new UnicodeEncodeErrorStrNodeFactory();

        /**
         * Returns the classes of the child nodes {@link UnicodeEncodeErrorStrNode} is executed
         * with.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, because the node is executed with a single value, the receiver.
            return List.of(Node.class);
        }

        /**
         * Returns the class object of the {@link NodeFactory}'s node.
         */
        @Override
        public Class<UnicodeEncodeErrorStrNode> getNodeClass() {
            return UnicodeEncodeErrorStrNode.class;
        }

        /**
         * Returns an immutable list for {@link NodeFactory#createNode(Object...)} signature
         * validation.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, so the node is created with no arguments.
            return List.of(List.of());
        }

        private UnicodeEncodeErrorStrNodeFactory() {
        }

        @Override
        public UnicodeEncodeErrorStrNode createNode(Object... arguments) {
            // Any non-empty argument list is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Returns the singleton instance of the {@link NodeFactory}'s node.
         */
        public static NodeFactory<UnicodeEncodeErrorStrNode> getInstance() {
            return UNICODE_ENCODE_ERROR_STR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new {@link UnicodeEncodeErrorStrNodeGen} instance.
         */
        @NeverDefault
        public static UnicodeEncodeErrorStrNode create() {
            // Each call returns a distinct, unadopted node.
            return new UnicodeEncodeErrorStrNodeGen();
        }

        /**
         * Str node with one specialization for PBaseException receivers. It lazily caches four
         * helper nodes and shares two inlined nodes whose state lives in this node's state_0_.
         */
        @GeneratedBy(UnicodeEncodeErrorStrNode.class)
        public static final class UnicodeEncodeErrorStrNodeGen extends UnicodeEncodeErrorStrNode {

            /**
             * Packs bit 0, the specialization flag, together with the inlined nodes' ranges into
             * state_0_.
             */
            private static final InlineSupport.StateField STATE_0_UnicodeEncodeErrorStrNode_UPDATER = InlineSupport.StateField.create(
                            MethodHandles.lookup(), "state_0_");
            /**
             * Bits 1 through 8 plus four child fields for the string cast node, the same layout
             * the init node uses for its cast.
             */
            private static final CastToTruffleStringNode INLINED_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(
                            InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                                            STATE_0_UnicodeEncodeErrorStrNode_UPDATER.subUpdater(1, 8),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTruffleStringNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTruffleStringNode__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTruffleStringNode__field3_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTruffleStringNode__field4_", Node.class)));
            /**
             * Bits 9 and 10 plus one child field. The masks come out as 0x1 for the
             * specialization, 0x1FE for the cast and 0x600 for this node, with no overlap.
             */
            private static final PyObjectStrAsTruffleStringNode INLINED_STR_NODE_ = PyObjectStrAsTruffleStringNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyObjectStrAsTruffleStringNode.class,
                                            STATE_0_UnicodeEncodeErrorStrNode_UPDATER.subUpdater(9, 2),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "strNode__field1_", Node.class)));

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * First of the four cached helpers. All four stay null until executeAndSpecialize
             * stores them, and the fast path checks each one.
             */
            @Node.Child private BaseExceptionAttrNode attrNode_;
            /**
             * Child storage owned by the inlined cast node and reached only through its
             * ReferenceField handles.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node strNode__field1_;
            /**
             * Code point helpers handed to str together with the format node. Each one is created
             * once per str node.
             */
            @Node.Child private TruffleString.CodePointLengthNode codePointLengthNode_;
            @Node.Child private TruffleString.CodePointAtIndexUTF32Node codePointAtIndexNode_;
            @Node.Child private StringUtils.SimpleTruffleStringFormatNode simpleTruffleStringFormatNode_;

            private UnicodeEncodeErrorStrNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Read once so a single state value drives the check.
                int state_0 = state_0_;
                // Fast path: needs the active bit, a PBaseException receiver and all four cached
                // nodes. A single missing node sends the call to the slow path.
                if ((state_0 & 0b1) != 0 /* is-active str(VirtualFrame, Object, Node, BaseExceptionAttrNode, CastToTruffleStringNode, PyObjectStrAsTruffleStringNode, TruffleString.CodePointLengthNode, TruffleString.CodePointAtIndexUTF32Node, StringUtils.SimpleTruffleStringFormatNode) */) {
                    if (arg0Value instanceof PBaseException) {
                        PBaseException arg0Value_ = (PBaseException) arg0Value;
                        BaseExceptionAttrNode attrNode__ = this.attrNode_;
                        if (attrNode__ != null) {
                            TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                            if (codePointLengthNode__ != null) {
                                TruffleString.CodePointAtIndexUTF32Node codePointAtIndexNode__ = this.codePointAtIndexNode_;
                                if (codePointAtIndexNode__ != null) {
                                    StringUtils.SimpleTruffleStringFormatNode simpleTruffleStringFormatNode__ = this.simpleTruffleStringFormatNode_;
                                    if (simpleTruffleStringFormatNode__ != null) {
                                        Node inliningTarget__ = this;
                                        // Passing this as inliningTarget lets the static inlined
                                        // cast and str nodes work on this node's state_0_ and
                                        // fields.
                                        return str(frameValue, arg0Value_, inliningTarget__, attrNode__, INLINED_TO_TRUFFLE_STRING_NODE_, INLINED_STR_NODE_, codePointLengthNode__, codePointAtIndexNode__, simpleTruffleStringFormatNode__);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached for a cleared bit, a non-exception receiver or an unset helper. Compiled
                // code is invalidated before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Slow path: creates the four helpers in a fixed order, inserting, null-checking,
             * fencing and storing each one. It then sets bit 0 and runs str once with them.
             */
            private TruffleString executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__;
                if (arg0Value instanceof PBaseException) {
                    PBaseException arg0Value_ = (PBaseException) arg0Value;
                    inliningTarget__ = this;
                    {
                        BaseExceptionAttrNode attrNode__ = null;
                        // Adopted under this node so the helper has a parent in the tree.
                        attrNode__ = (BaseExceptionAttrNode) this.insert((BaseExceptionAttrNodeGen.create()));
                        Objects.requireNonNull(attrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        // Each fence makes the node fully built before its field becomes visible.
                        // The same pattern repeats for the next three helpers.
                        VarHandle.storeStoreFence();
                        this.attrNode_ = attrNode__;
                        TruffleString.CodePointLengthNode codePointLengthNode__ = null;
                        codePointLengthNode__ = (TruffleString.CodePointLengthNode) this.insert((TruffleString.CodePointLengthNode.create()));
                        Objects.requireNonNull(codePointLengthNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        VarHandle.storeStoreFence();
                        this.codePointLengthNode_ = codePointLengthNode__;
                        TruffleString.CodePointAtIndexUTF32Node codePointAtIndexNode__ = null;
                        codePointAtIndexNode__ = (TruffleString.CodePointAtIndexUTF32Node) this.insert((TruffleString.CodePointAtIndexUTF32Node.create()));
                        Objects.requireNonNull(codePointAtIndexNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        VarHandle.storeStoreFence();
                        this.codePointAtIndexNode_ = codePointAtIndexNode__;
                        StringUtils.SimpleTruffleStringFormatNode simpleTruffleStringFormatNode__ = null;
                        simpleTruffleStringFormatNode__ = (StringUtils.SimpleTruffleStringFormatNode) this.insert((StringUtilsFactory.SimpleTruffleStringFormatNodeGen.create()));
                        Objects.requireNonNull(simpleTruffleStringFormatNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        VarHandle.storeStoreFence();
                        this.simpleTruffleStringFormatNode_ = simpleTruffleStringFormatNode__;
                        // Setting bit 0 last means a thread that sees the bit finds all four
                        // fields already stored.
                        state_0 = state_0 | 0b1 /* add-active str(VirtualFrame, Object, Node, BaseExceptionAttrNode, CastToTruffleStringNode, PyObjectStrAsTruffleStringNode, TruffleString.CodePointLengthNode, TruffleString.CodePointAtIndexUTF32Node, StringUtils.SimpleTruffleStringFormatNode) */;
                        state_0_ = state_0;
                        return str(frameValue, arg0Value_, inliningTarget__, attrNode__, INLINED_TO_TRUFFLE_STRING_NODE_, INLINED_STR_NODE_, codePointLengthNode__, codePointAtIndexNode__, simpleTruffleStringFormatNode__);
                    }
                }
                // The child array is null because this node has no argument children. Any
                // non-exception receiver, for example a plain string, ends here.
                throw new UnsupportedSpecializationException(this, null, arg0Value);
            }

        }
    }

    /**
     * Holds only static entry points for the inline and uncached forms of the encode-exception
     * maker. It is never instantiated.
     */
    @GeneratedBy(UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.class)
    public static final class MakeEncodeExceptionNodeGen {

        /**
         * Shared instance for callers that keep no cached nodes. It has no mutable fields.
         */
        private static final MakeEncodeExceptionNodeGen.Uncached UNCACHED = new MakeEncodeExceptionNodeGen.Uncached();

        /**
         * TruffleBoundary keeps the exception allocation and the boxing of the two int values out
         * of compiled code. Callers pass the inlining target first, so the seven values are
         * target, origException, encoding, object, start, end and reason; the frame is left out.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException7LLLLIIL(Node thisNode_, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value,
                        int arg4Value, int arg5Value, Object arg6Value) {
            return new UnsupportedSpecializationException(thisNode_, null, new Object[] {arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value});
        }

        /**
         * Creates the uncached singleton instance of the node {@link UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode}.
         *
         * Note: this uncached instance does not cache any state as it is not capable of doing so for this node.
         */
        @NeverDefault
        public static UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode getUncached() {
            // Always the same instance. It keeps no state, and each call picks its path from
            // origException alone.
            return UNCACHED;
        }

        /**
         * Needs three state bits and two Node reference fields from the host. Bit 0 marks
         * createNew, bit 1 marks updateProvided and bit 2 belongs to the inlined raise node.
         * Reference 1 holds the CallNode and reference 2 the attribute node.
         */
        @NeverDefault
        public static UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode inline(
                        @RequiredField(bits = 3, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new MakeEncodeExceptionNodeGen.Inlined(target);
        }

        /**
         * Never part of the tree itself, hence DenyReplace and UnadoptableNode. It operates on the
         * host node passed as inliningTarget, which owns the state and child fields.
         */
        @GeneratedBy(UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.class)
        @DenyReplace
        private static final class Inlined extends UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode implements UnadoptableNode {

            /**
             * Three-bit view into the host's state word, read and written per host through get and
             * set.
             */
            private final StateField state_0_;
            private final ReferenceField<CallNode> createNew_callNode_;
            private final ReferenceField<BaseExceptionAttrNode> updateProvided_attrNode_;
            /**
             * Built once in the constructor on bit 2 of the host state. It is not a reference
             * field because the raise node needs only that bit.
             */
            private final PRaiseNode createNew_raiseNode_;

            private Inlined(InlineTarget target) {
                // Assertion-only guard that the target was made for this node class.
                assert target.getTargetClass().isAssignableFrom(UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.class);
                // getState(0, 3) takes the first required field with its three bits. References 1
                // and 2 follow the order of the RequiredField annotations on inline.
                this.state_0_ = target.getState(0, 3);
                this.createNew_callNode_ = target.getReference(1, CallNode.class);
                this.updateProvided_attrNode_ = target.getReference(2, BaseExceptionAttrNode.class);
                this.createNew_raiseNode_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, state_0_.subUpdater(2, 1)));
            }

            /**
             * Dispatches on origException: null goes to createNew and anything else to
             * updateProvided. Both bits can be set at once after a node has seen both cases, so
             * each branch checks its own cached node and its null condition.
             */
            @Override
            public PBaseException execute(VirtualFrame frameValue, Node inliningTarget, PBaseException origException, TruffleString encoding, TruffleString object, int start, int end,
                            TruffleString reason) {
                int state_0 = state_0_.get(inliningTarget);
                // Tests both specialization bits together, so a host that has never specialized
                // goes straight to the slow path.
                if ((state_0 & 0b11) != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active createNew(VirtualFrame, Node, PBaseException, TruffleString, TruffleString, int, int, TruffleString, CallNode, PRaiseNode) */) {
                        CallNode callNode__ = (this.createNew_callNode_.get(inliningTarget));
                        // Null until the slow path stores it, even if a stale bit were set.
                        if (callNode__ != null) {
                            if (origException == null) {
                                // Assertion-only check that the host holds the state field this
                                // node expects.
                                assert InlineSupport.validate(inliningTarget, state_0_);
                                return UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.createNew(frameValue, inliningTarget, origException, encoding, object, start, end, reason, callNode__, this.createNew_raiseNode_);
                            }
                        }
                    }
                    // Checked after createNew, so a non-null origException skips the first branch
                    // and lands here.
                    if ((state_0 & 0b10) != 0 /* is-active updateProvided(PBaseException, TruffleString, TruffleString, int, int, TruffleString, BaseExceptionAttrNode) */) {
                        BaseExceptionAttrNode attrNode__ = (this.updateProvided_attrNode_.get(inliningTarget));
                        if (attrNode__ != null) {
                            if (origException != null) {
                                return UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.updateProvided(origException, encoding, object, start, end, reason, attrNode__);
                            }
                        }
                    }
                }
                // Reached when neither active branch applies, for example a first call or a null
                // origException on a host that has only seen non-null ones.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, inliningTarget, origException, encoding, object, start, end, reason);
            }

            /**
             * Slow path: picks the specialization from origException, installs its cached node in
             * the host, sets its bit and runs it.
             */
            private PBaseException executeAndSpecialize(VirtualFrame frameValue, Node inliningTarget, PBaseException origException,
                            TruffleString encoding, TruffleString object, int start, int end, TruffleString reason) {
                int state_0 = state_0_.get(inliningTarget);
                if (origException == null) {
                    {
                        // Inserted under the host, not under this object, because the host is the
                        // adopted tree node that owns the field.
                        CallNode callNode__ = (CallNode) inliningTarget.insert((CallNode.create()));
                        Objects.requireNonNull(callNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        VarHandle.storeStoreFence();
                        this.createNew_callNode_.set(inliningTarget, callNode__);
                        state_0 = state_0 | 0b1 /* add-active createNew(VirtualFrame, Node, PBaseException, TruffleString, TruffleString, int, int, TruffleString, CallNode, PRaiseNode) */;
                        // Adds bit 0 without clearing bit 1. A state of 0b10 becomes 0b11, and
                        // both fast paths stay live.
                        this.state_0_.set(inliningTarget, state_0);
                        assert InlineSupport.validate(inliningTarget, state_0_);
                        return UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.createNew(frameValue, inliningTarget, origException, encoding, object, start, end, reason, callNode__, this.createNew_raiseNode_);
                    }
                }
                // The null and non-null tests together cover every value, so one of the two
                // branches always returns and the throw below is never reached.
                if (origException != null) {
                    {
                        // A fresh attribute node is inserted under the host, the same way the
                        // CallNode is inserted for createNew.
                        BaseExceptionAttrNode attrNode__ = (BaseExceptionAttrNode) inliningTarget.insert((BaseExceptionAttrNodeGen.create()));
                        Objects.requireNonNull(attrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        VarHandle.storeStoreFence();
                        this.updateProvided_attrNode_.set(inliningTarget, attrNode__);
                        // Adds bit 1 while keeping bit 0. A state of 0b01 becomes 0b11.
                        state_0 = state_0 | 0b10 /* add-active updateProvided(PBaseException, TruffleString, TruffleString, int, int, TruffleString, BaseExceptionAttrNode) */;
                        this.state_0_.set(inliningTarget, state_0);
                        return UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.updateProvided(origException, encoding, object, start, end, reason, attrNode__);
                    }
                }
                throw MakeEncodeExceptionNodeGen.newUnsupportedSpecializationException7LLLLIIL(this, inliningTarget, origException, encoding, object, start, end, reason);
            }

        }

        /**
         * Form that keeps no cached state. Each call runs the same choice on origException and
         * supplies uncached helper nodes.
         */
        @GeneratedBy(UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.class)
        @DenyReplace
        private static final class Uncached extends UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode implements UnadoptableNode {

            @Override
            public PBaseException execute(VirtualFrame frameValue, Node inliningTarget, PBaseException origException, TruffleString encoding, TruffleString object, int start, int end,
                            TruffleString reason) {
                // If reached from compiled code, this deoptimizes, so the uncached work always
                // runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                if (origException == null) {
                    // Uses uncached call and raise nodes and passes the caller's inlining target
                    // through unchanged.
                    return UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.createNew(frameValue, inliningTarget, origException, encoding, object, start, end, reason, CallNode.getUncached(), PRaiseNode.getUncached());
                }
                if (origException != null) {
                    // Uncached attribute access for the non-null case, mirroring the cached
                    // updateProvided branch.
                    return UnicodeEncodeErrorBuiltins.MakeEncodeExceptionNode.updateProvided(origException, encoding, object, start, end, reason, BaseExceptionAttrNodeGen.getUncached());
                }
                throw MakeEncodeExceptionNodeGen.newUnsupportedSpecializationException7LLLLIIL(this, inliningTarget, origException, encoding, object, start, end, reason);
            }

        }
    }

    /**
     * Inline-only holder for the object getter. It offers no cached or uncached standalone node.
     */
    @GeneratedBy(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetObjectNode.class)
    public static final class PyUnicodeEncodeOrTranslateErrorGetObjectNodeGen {

        /**
         * Needs four state bits and two references. Bit 0 marks doIt, bits 1 and 2 go to the
         * checked cast node and bit 3 to the raise node; reference 1 holds the attribute node and
         * reference 2 the cast node's single child field.
         */
        @NeverDefault
        public static UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetObjectNode inline(@RequiredField(bits = 4, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new PyUnicodeEncodeOrTranslateErrorGetObjectNodeGen.Inlined(target);
        }

        @GeneratedBy(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetObjectNode.class)
        @DenyReplace
        private static final class Inlined extends UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetObjectNode implements UnadoptableNode {

            private final StateField state_0_;
            private final ReferenceField<BaseExceptionAttrNode> attrNode_;
            private final ReferenceField<Node> castToStringNode__field1_;
            /**
             * Inlined on the host's state and second reference. It is built once and reused for
             * every host.
             */
            private final CastToTruffleStringChecked1Node castToStringNode_;
            private final PRaiseNode raiseNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetObjectNode.class);
                // Four bits at field 0, matching the width that inline requires.
                this.state_0_ = target.getState(0, 4);
                this.attrNode_ = target.getReference(1, BaseExceptionAttrNode.class);
                this.castToStringNode__field1_ = target.getReference(2, Node.class);
                // subUpdater(1, 2) gives the cast node host bits 1 and 2, leaving bit 0 for this
                // node's own flag.
                this.castToStringNode_ = CastToTruffleStringChecked1NodeGen.inline(InlineTarget.create(CastToTruffleStringChecked1Node.class, state_0_.subUpdater(1, 2), castToStringNode__field1_));
                // One bit at offset 3, the last of the four.
                this.raiseNode_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, state_0_.subUpdater(3, 1)));
            }

            @Override
            public TruffleString execute(Node inliningTarget, PBaseException exc) {
                int state_0 = state_0_.get(inliningTarget);
                // One specialization, with no guard on exc; only the cached attribute node has to
                // be present.
                if ((state_0 & 0b1) != 0 /* is-active doIt(Node, PBaseException, BaseExceptionAttrNode, CastToTruffleStringChecked1Node, PRaiseNode) */) {
                    BaseExceptionAttrNode attrNode__ = (this.attrNode_.get(inliningTarget));
                    if (attrNode__ != null) {
                        // Assertion-only check that the host holds the fields this node and its
                        // cast node expect.
                        assert InlineSupport.validate(inliningTarget, state_0_, castToStringNode__field1_, new InlineSupport.InlinableField[] {state_0_} /* castToStringNode check */);
                        return UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetObjectNode.doIt(inliningTarget, exc, attrNode__, this.castToStringNode_, this.raiseNode_);
                    }
                }
                // Runs only before the attribute node is cached.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, exc);
            }

            /**
             * No guard here: the slow path always creates the attribute node, sets bit 0 and calls
             * doIt, so this getter has no unsupported-case exception.
             */
            private TruffleString executeAndSpecialize(Node inliningTarget, PBaseException exc) {
                int state_0 = state_0_.get(inliningTarget);
                // Adopted under the host, then published after the fence below.
                BaseExceptionAttrNode attrNode__ = (BaseExceptionAttrNode) inliningTarget.insert((BaseExceptionAttrNodeGen.create()));
                Objects.requireNonNull(attrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.attrNode_.set(inliningTarget, attrNode__);
                // Set after the store, with the cast and raise bits of the same word kept.
                state_0 = state_0 | 0b1 /* add-active doIt(Node, PBaseException, BaseExceptionAttrNode, CastToTruffleStringChecked1Node, PRaiseNode) */;
                this.state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_, castToStringNode__field1_, new InlineSupport.InlinableField[] {state_0_} /* castToStringNode check */);
                return UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetObjectNode.doIt(inliningTarget, exc, attrNode__, this.castToStringNode_, this.raiseNode_);
            }

        }
    }

    /**
     * Inline-only holder for the start getter. It nests an object getter inside its own state.
     */
    @GeneratedBy(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetStartNode.class)
    public static final class PyUnicodeEncodeOrTranslateErrorGetStartNodeGen {

        /**
         * Bit 0 marks doIt and bits 1 to 4 go to the nested object getter. That getter puts its
         * own flag at host bit 1, its cast bits at host bits 2 and 3 and its raise bit at host bit
         * 4. References 1 and 2 serve the nested getter, 3 the attribute node and 4 the code point
         * length node.
         */
        @NeverDefault
        public static UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetStartNode inline(@RequiredField(bits = 5, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new PyUnicodeEncodeOrTranslateErrorGetStartNodeGen.Inlined(target);
        }

        @GeneratedBy(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetStartNode.class)
        @DenyReplace
        private static final class Inlined extends UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetStartNode implements UnadoptableNode {

            private final StateField state_0_;
            private final ReferenceField<Node> getObjectNode__field1_;
            private final ReferenceField<Node> getObjectNode__field2_;
            private final ReferenceField<BaseExceptionAttrNode> attrNode_;
            private final ReferenceField<TruffleString.CodePointLengthNode> codePointLengthNode_;
            /**
             * The nested object getter is built once and keeps its state in the host through the
             * sub-updater, so it specializes itself when executed.
             */
            private final PyUnicodeEncodeOrTranslateErrorGetObjectNode getObjectNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetStartNode.class);
                // Five bits at field 0: one for this node and four for the nested getter.
                this.state_0_ = target.getState(0, 5);
                this.getObjectNode__field1_ = target.getReference(1, Node.class);
                this.getObjectNode__field2_ = target.getReference(2, Node.class);
                this.attrNode_ = target.getReference(3, BaseExceptionAttrNode.class);
                this.codePointLengthNode_ = target.getReference(4, TruffleString.CodePointLengthNode.class);
                // Hands the nested getter its four-bit window and both of its reference fields,
                // matching what its own inline method requires.
                this.getObjectNode_ = PyUnicodeEncodeOrTranslateErrorGetObjectNodeGen.inline(InlineTarget.create(PyUnicodeEncodeOrTranslateErrorGetObjectNode.class, state_0_.subUpdater(1, 4), getObjectNode__field1_, getObjectNode__field2_));
            }

            @Override
            public int execute(Node inliningTarget, PBaseException exc) {
                int state_0 = state_0_.get(inliningTarget);
                // Both cached nodes must be present. The nested getter is not checked here because
                // it guards its own state.
                if ((state_0 & 0b1) != 0 /* is-active doIt(Node, PBaseException, PyUnicodeEncodeOrTranslateErrorGetObjectNode, BaseExceptionAttrNode, TruffleString.CodePointLengthNode) */) {
                    BaseExceptionAttrNode attrNode__ = (this.attrNode_.get(inliningTarget));
                    if (attrNode__ != null) {
                        TruffleString.CodePointLengthNode codePointLengthNode__ = (this.codePointLengthNode_.get(inliningTarget));
                        if (codePointLengthNode__ != null) {
                            // Assertion-only check that names the nested getter's second reference
                            // as its extra field.
                            assert InlineSupport.validate(inliningTarget, state_0_, getObjectNode__field1_, new InlineSupport.InlinableField[] {getObjectNode__field2_} /* getObjectNode check */);
                            return UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetStartNode.doIt(inliningTarget, exc, this.getObjectNode_, attrNode__, codePointLengthNode__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Reached until both helpers are cached and bit 0 is set.
                return executeAndSpecialize(inliningTarget, exc);
            }

            /**
             * Creates the attribute node and then the code point length node, each inserted into
             * the host, null-checked, fenced and stored. It then sets bit 0 and calls doIt, with
             * no unsupported-case exception.
             */
            private int executeAndSpecialize(Node inliningTarget, PBaseException exc) {
                int state_0 = state_0_.get(inliningTarget);
                BaseExceptionAttrNode attrNode__ = (BaseExceptionAttrNode) inliningTarget.insert((BaseExceptionAttrNodeGen.create()));
                Objects.requireNonNull(attrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.attrNode_.set(inliningTarget, attrNode__);
                TruffleString.CodePointLengthNode codePointLengthNode__ = (TruffleString.CodePointLengthNode) inliningTarget.insert((TruffleString.CodePointLengthNode.create()));
                Objects.requireNonNull(codePointLengthNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                // Stored before the bit is set, so the fast path's second null test holds whenever
                // the bit is seen.
                this.codePointLengthNode_.set(inliningTarget, codePointLengthNode__);
                // Keeps the nested getter's bits 1 to 4 intact while adding bit 0.
                state_0 = state_0 | 0b1 /* add-active doIt(Node, PBaseException, PyUnicodeEncodeOrTranslateErrorGetObjectNode, BaseExceptionAttrNode, TruffleString.CodePointLengthNode) */;
                this.state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_, getObjectNode__field1_, new InlineSupport.InlinableField[] {getObjectNode__field2_} /* getObjectNode check */);
                return UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetStartNode.doIt(inliningTarget, exc, this.getObjectNode_, attrNode__, codePointLengthNode__);
            }

        }
    }

    /**
     * Inline-only holder for the end getter. Its layout and flow match the start getter, but it
     * calls the end getter's doIt.
     */
    @GeneratedBy(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetEndNode.class)
    public static final class PyUnicodeEncodeOrTranslateErrorGetEndNodeGen {

        /**
         * Same five-bit, four-reference requirement as the start getter, with the nested object
         * getter on bits 1 to 4.
         */
        @NeverDefault
        public static UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetEndNode inline(@RequiredField(bits = 5, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new PyUnicodeEncodeOrTranslateErrorGetEndNodeGen.Inlined(target);
        }

        @GeneratedBy(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetEndNode.class)
        @DenyReplace
        private static final class Inlined extends UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetEndNode implements UnadoptableNode {

            private final StateField state_0_;
            private final ReferenceField<Node> getObjectNode__field1_;
            private final ReferenceField<Node> getObjectNode__field2_;
            private final ReferenceField<BaseExceptionAttrNode> attrNode_;
            private final ReferenceField<TruffleString.CodePointLengthNode> codePointLengthNode_;
            private final PyUnicodeEncodeOrTranslateErrorGetObjectNode getObjectNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetEndNode.class);
                // Bit 0 here; the nested getter's window begins at bit 1.
                this.state_0_ = target.getState(0, 5);
                this.getObjectNode__field1_ = target.getReference(1, Node.class);
                this.getObjectNode__field2_ = target.getReference(2, Node.class);
                this.attrNode_ = target.getReference(3, BaseExceptionAttrNode.class);
                this.codePointLengthNode_ = target.getReference(4, TruffleString.CodePointLengthNode.class);
                // The nested getter uses references 1 and 2 and host bits 1 to 4.
                this.getObjectNode_ = PyUnicodeEncodeOrTranslateErrorGetObjectNodeGen.inline(InlineTarget.create(PyUnicodeEncodeOrTranslateErrorGetObjectNode.class, state_0_.subUpdater(1, 4), getObjectNode__field1_, getObjectNode__field2_));
            }

            @Override
            public int execute(Node inliningTarget, PBaseException exc) {
                int state_0 = state_0_.get(inliningTarget);
                // Needs the active bit and both cached helpers before taking the fast path.
                if ((state_0 & 0b1) != 0 /* is-active doIt(Node, PBaseException, PyUnicodeEncodeOrTranslateErrorGetObjectNode, BaseExceptionAttrNode, TruffleString.CodePointLengthNode) */) {
                    BaseExceptionAttrNode attrNode__ = (this.attrNode_.get(inliningTarget));
                    if (attrNode__ != null) {
                        TruffleString.CodePointLengthNode codePointLengthNode__ = (this.codePointLengthNode_.get(inliningTarget));
                        if (codePointLengthNode__ != null) {
                            assert InlineSupport.validate(inliningTarget, state_0_, getObjectNode__field1_, new InlineSupport.InlinableField[] {getObjectNode__field2_} /* getObjectNode check */);
                            return UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetEndNode.doIt(inliningTarget, exc, this.getObjectNode_, attrNode__, codePointLengthNode__);
                        }
                    }
                }
                // Drops to the interpreter before changing any state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, exc);
            }

            /**
             * Installs both helpers in the same order as the start getter, then sets bit 0 and
             * calls doIt.
             */
            private int executeAndSpecialize(Node inliningTarget, PBaseException exc) {
                int state_0 = state_0_.get(inliningTarget);
                BaseExceptionAttrNode attrNode__ = (BaseExceptionAttrNode) inliningTarget.insert((BaseExceptionAttrNodeGen.create()));
                Objects.requireNonNull(attrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.attrNode_.set(inliningTarget, attrNode__);
                TruffleString.CodePointLengthNode codePointLengthNode__ = (TruffleString.CodePointLengthNode) inliningTarget.insert((TruffleString.CodePointLengthNode.create()));
                Objects.requireNonNull(codePointLengthNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.codePointLengthNode_.set(inliningTarget, codePointLengthNode__);
                state_0 = state_0 | 0b1 /* add-active doIt(Node, PBaseException, PyUnicodeEncodeOrTranslateErrorGetObjectNode, BaseExceptionAttrNode, TruffleString.CodePointLengthNode) */;
                // Writes the combined word back into the host through the state field.
                this.state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_, getObjectNode__field1_, new InlineSupport.InlinableField[] {getObjectNode__field2_} /* getObjectNode check */);
                return UnicodeEncodeErrorBuiltins.PyUnicodeEncodeOrTranslateErrorGetEndNode.doIt(inliningTarget, exc, this.getObjectNode_, attrNode__, codePointLengthNode__);
            }

        }
    }

    /**
     * Inline-only holder for the encoding getter. It uses the same layout as the object getter:
     * bit 0 for doIt, bits 1 and 2 for the cast and bit 3 for raising.
     */
    @GeneratedBy(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeErrorGetEncodingNode.class)
    public static final class PyUnicodeEncodeErrorGetEncodingNodeGen {

        /**
         * Four state bits and two references: the attribute node and the cast node's child field.
         */
        @NeverDefault
        public static UnicodeEncodeErrorBuiltins.PyUnicodeEncodeErrorGetEncodingNode inline(@RequiredField(bits = 4, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new PyUnicodeEncodeErrorGetEncodingNodeGen.Inlined(target);
        }

        @GeneratedBy(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeErrorGetEncodingNode.class)
        @DenyReplace
        private static final class Inlined extends UnicodeEncodeErrorBuiltins.PyUnicodeEncodeErrorGetEncodingNode implements UnadoptableNode {

            private final StateField state_0_;
            private final ReferenceField<BaseExceptionAttrNode> attrNode_;
            private final ReferenceField<Node> castToStringNode__field1_;
            private final CastToTruffleStringChecked1Node castToStringNode_;
            private final PRaiseNode raiseNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(UnicodeEncodeErrorBuiltins.PyUnicodeEncodeErrorGetEncodingNode.class);
                this.state_0_ = target.getState(0, 4);
                this.attrNode_ = target.getReference(1, BaseExceptionAttrNode.class);
                this.castToStringNode__field1_ = target.getReference(2, Node.class);
                // Cast window at host bits 1 and 2, backed by reference 2.
                this.castToStringNode_ = CastToTruffleStringChecked1NodeGen.inline(InlineTarget.create(CastToTruffleStringChecked1Node.class, state_0_.subUpdater(1, 2), castToStringNode__field1_));
                this.raiseNode_ = PRaiseNodeGen.inline(InlineTarget.create(PRaiseNode.class, state_0_.subUpdater(3, 1)));
            }

            @Override
            public TruffleString execute(Node inliningTarget, PBaseException exeption) {
                int state_0 = state_0_.get(inliningTarget);
                // Fast path once bit 0 is set and the attribute node is cached.
                if ((state_0 & 0b1) != 0 /* is-active doIt(Node, PBaseException, BaseExceptionAttrNode, CastToTruffleStringChecked1Node, PRaiseNode) */) {
                    BaseExceptionAttrNode attrNode__ = (this.attrNode_.get(inliningTarget));
                    if (attrNode__ != null) {
                        // Assertion-only check of the host fields used by this node and its cast
                        // node.
                        assert InlineSupport.validate(inliningTarget, state_0_, castToStringNode__field1_, new InlineSupport.InlinableField[] {state_0_} /* castToStringNode check */);
                        return UnicodeEncodeErrorBuiltins.PyUnicodeEncodeErrorGetEncodingNode.doIt(inliningTarget, exeption, attrNode__, this.castToStringNode_, this.raiseNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, exeption);
            }

            /**
             * Always installs the attribute node, sets bit 0 and calls doIt. There is no rejected
             * input.
             */
            private TruffleString executeAndSpecialize(Node inliningTarget, PBaseException exeption) {
                int state_0 = state_0_.get(inliningTarget);
                BaseExceptionAttrNode attrNode__ = (BaseExceptionAttrNode) inliningTarget.insert((BaseExceptionAttrNodeGen.create()));
                Objects.requireNonNull(attrNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                // Published after the fence, so the fast path never sees a half-built node.
                this.attrNode_.set(inliningTarget, attrNode__);
                state_0 = state_0 | 0b1 /* add-active doIt(Node, PBaseException, BaseExceptionAttrNode, CastToTruffleStringChecked1Node, PRaiseNode) */;
                this.state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_, castToStringNode__field1_, new InlineSupport.InlinableField[] {state_0_} /* castToStringNode check */);
                return UnicodeEncodeErrorBuiltins.PyUnicodeEncodeErrorGetEncodingNode.doIt(inliningTarget, exeption, attrNode__, this.castToStringNode_, this.raiseNode_);
            }

        }
    }
}
