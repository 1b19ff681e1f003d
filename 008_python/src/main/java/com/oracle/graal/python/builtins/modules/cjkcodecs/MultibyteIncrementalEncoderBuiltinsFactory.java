/*
 * Supplies the node factories and self-specializing Truffle nodes that route calls to the static
 * and inherited specialization methods of MultibyteIncrementalEncoderBuiltins for new, init,
 * encode, getstate, setstate and reset. Each node keeps a state_0_ bit set. A fast path in execute
 * checks the active bit, the argument types and that every cached child is non-null; otherwise it
 * deoptimizes and runs executeAndSpecialize, which creates and publishes the children, sets the
 * bit and makes the same call. Inlined helper nodes keep their state in disjoint bit windows of
 * that int plus named reference fields. The encode node owns an EncodeStatefulNodeGen child that
 * splits TruffleString input from any other object.
 */
package com.oracle.graal.python.builtins.modules.cjkcodecs;

import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltins;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.ints.IntNodes;
import com.oracle.graal.python.builtins.objects.ints.IntNodesFactory;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.lib.PyObjectGetAttr;
import com.oracle.graal.python.lib.PyObjectGetAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectStrAsObjectNode;
import com.oracle.graal.python.lib.PyObjectStrAsObjectNodeGen;
import com.oracle.graal.python.lib.PyUnicodeCheckNode;
import com.oracle.graal.python.lib.PyUnicodeCheckNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToDynamicObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holder class with no instance state; everything reachable from outside goes through getFactories
 * or the nested factories' create methods.
 */
@GeneratedBy(MultibyteIncrementalEncoderBuiltins.class)
public final class MultibyteIncrementalEncoderBuiltinsFactory {

    /**
     * Returns the six factories in a fixed order: new, init, encode, getstate, setstate, reset.
     * EncodeStatefulNode has no entry here; it is built through EncodeStatefulNodeGen.create() by
     * the encode node. Arrays.asList over an array yields a fixed-size list, so callers cannot add
     * or remove factories.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[] {NewNodeFactory.getInstance(), InitNodeFactory.getInstance(), EncodeNodeFactory.getInstance(), GetStateNodeFactory.getInstance(), SetStateNodeFactory.getInstance(), ResetNodeFactory.getInstance()});
    }

    /**
     * Stateless singleton factory for the new node; the private constructor leaves
     * NEW_NODE_FACTORY_INSTANCE as its only instance.
     */
    @GeneratedBy(MultibyteIncrementalEncoderBuiltins.NewNode.class)
    protected static final class NewNodeFactory implements NodeFactory<MultibyteIncrementalEncoderBuiltins.NewNode> {

        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        @Override
        public Class<MultibyteIncrementalEncoderBuiltins.NewNode> getNodeClass() {
            return MultibyteIncrementalEncoderBuiltins.NewNode.class;
        }

        /**
         * One Node.class entry per execute argument after the frame, matching the two-argument
         * execute(frame, arg0, arg1) of NewNodeGen below.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * A single empty signature: the node takes no construction arguments, which is why
         * createNode accepts only an empty array.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MultibyteIncrementalEncoderBuiltins.NewNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @NeverDefault
        public static MultibyteIncrementalEncoderBuiltins.NewNode create() {
            return new NewNodeFactory.NewNodeGen();
        }

        /**
         * Protected here, while the init factory exposes its instance publicly; both return the
         * same shared singleton on every call.
         */
        protected static NodeFactory<MultibyteIncrementalEncoderBuiltins.NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(MultibyteIncrementalEncoderBuiltins.NewNode.class)
        protected static final class NewNodeGen extends MultibyteIncrementalEncoderBuiltins.NewNode {

            /**
             * Handle on state_0_ that the inlined children share; subUpdater(offset, length) gives
             * each its own window. Bit 0 is the specialization flag, castToString uses bits 1–8
             * (offset 1, length 8), getAttr bits 9–10 and raiseNode bit 11, so the windows do not
             * overlap and a state change in one child leaves the others' bits intact.
             */
            private static final InlineSupport.StateField STATE_0_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined nodes are static and shared by every NewNodeGen instance; their per-instance
             * data lives in this node's state_0_ window and the castToStringNode__field1_/field2_
             * reference fields, found through the inliningTarget passed at call time.
             */
            private static final CastToTruffleStringNode INLINED_CAST_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, new InlineSupport.InlinableField[] {NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field2_", Node.class)}));
            private static final PyObjectGetAttr INLINED_GET_ATTR_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, new InlineSupport.InlinableField[] {NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(9, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getAttr__field2_", Node.class)}));
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, new InlineSupport.InlinableField[] {NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(11, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)}));
            /**
             * CompilationFinal, so compiled code folds the value as a constant; a write must
             * therefore follow transferToInterpreterAndInvalidate, or compiled code would keep
             * acting on the old state.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node castToStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node castToStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node getAttr__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getAttr__field2_;
            /**
             * Plain cached children, null until the first executeAndSpecialize; the fast path
             * reads null as not initialized and falls back to specializing.
             */
            @Child private TruffleString.EqualNode isEqual_;
            @Child private PythonObjectFactory factory_;
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private NewNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0) {
                    TruffleString.EqualNode isEqual__ = isEqual_;
                    if (isEqual__ != null) {
                        PythonObjectFactory factory__ = factory_;
                        if (factory__ != null) {
                            Node inliningTarget__ = this;
                            return MultibyteIncrementalEncoderBuiltins.NewNode.mbstreamreaderNew(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_CAST_TO_STRING_NODE_, INLINED_GET_ATTR_, isEqual__, factory__, INLINED_RAISE_NODE_);
                        }
                    }
                }
                // Compiled code treated the state as final, so it is invalidated before the state
                // and children change; afterwards the call runs in the interpreter until
                // recompiled.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Slow path with no type test: the single specialization accepts any two objects, so
             * this method has no UnsupportedSpecializationException branch. It creates isEqual_
             * and factory_ on each entry and adopts them with insert so they become children of
             * this node.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                TruffleString.EqualNode isEqual__ = (TruffleString.EqualNode) this.insert(TruffleString.EqualNode.create());
                // A null cache result would be indistinguishable from the uninitialized state the
                // fast path checks for, so it is rejected here with a descriptive
                // NullPointerException.
                Objects.requireNonNull(isEqual__, "Specialization 'mbstreamreaderNew(VirtualFrame, Object, Object, Node, CastToTruffleStringNode, PyObjectGetAttr, EqualNode, PythonObjectFactory, Lazy)' cache 'isEqual' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the construction writes of the new child before the field
                // store, so a thread that reads a non-null isEqual_ sees a fully built node.
                VarHandle.storeStoreFence();
                this.isEqual_ = isEqual__;
                PythonObjectFactory factory__ = (PythonObjectFactory) this.insert(PythonObjectFactory.create());
                Objects.requireNonNull(factory__, "Specialization 'mbstreamreaderNew(VirtualFrame, Object, Object, Node, CastToTruffleStringNode, PyObjectGetAttr, EqualNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // The flag is set after both children are stored; other bits of state_0_ belonging
                // to the inlined helpers are kept by OR-ing rather than overwriting.
                state_0 = state_0 | 0b1 /* add-active Specialization 'mbstreamreaderNew(VirtualFrame, Object, Object, Node, CastToTruffleStringNode, PyObjectGetAttr, EqualNode, PythonObjectFactory, Lazy)' cache[0] */;
                this.state_0_ = state_0;
                return MultibyteIncrementalEncoderBuiltins.NewNode.mbstreamreaderNew(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_CAST_TO_STRING_NODE_, INLINED_GET_ATTR_, isEqual__, factory__, INLINED_RAISE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

    }

    /**
     * Public singleton factory for the init node, built like the new node's factory but with one
     * execute argument.
     */
    @GeneratedBy(MultibyteIncrementalEncoderBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<MultibyteIncrementalEncoderBuiltins.InitNode> {

        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        @Override
        public Class<MultibyteIncrementalEncoderBuiltins.InitNode> getNodeClass() {
            return MultibyteIncrementalEncoderBuiltins.InitNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MultibyteIncrementalEncoderBuiltins.InitNode createNode(Object... arguments) {
            // Same zero-argument rule as the other factories: any supplied construction argument
            // raises IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @NeverDefault
        public static MultibyteIncrementalEncoderBuiltins.InitNode create() {
            return new InitNodeFactory.InitNodeGen();
        }

        /**
         * Public accessor, so callers outside the package can reach this factory directly rather
         * than only through getFactories.
         */
        public static NodeFactory<MultibyteIncrementalEncoderBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(MultibyteIncrementalEncoderBuiltins.InitNode.class)
        public static final class InitNodeGen extends MultibyteIncrementalEncoderBuiltins.InitNode {

            /**
             * Only bit 0 is ever set and there are no inlined helpers, so the whole int is
             * compared with zero instead of masked.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private InitNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active Specialization 'init(MultibyteIncrementalEncoderObject)' cache[0] */ && arg0Value instanceof MultibyteIncrementalEncoderObject arg0Value_) {
                    return init(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Returns the PNone produced by init. The first matching call sets bit 0; an argument
             * that is not a MultibyteIncrementalEncoderObject raises
             * UnsupportedSpecializationException, whose node array holds one null entry for the
             * single argument.
             */
            private PNone executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof MultibyteIncrementalEncoderObject arg0Value_) {
                    state_0 = state_0 | 0b1 /* add-active Specialization 'init(MultibyteIncrementalEncoderObject)' cache[0] */;
                    this.state_0_ = state_0;
                    return init(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

    }

    /**
     * Specializes on the text argument: bit 0 enables ts for TruffleString values, bit 1 enables
     * notTS for any other object. Both flags can be set at once; execute tries ts first, and the
     * !isTruffleString guard on notTS keeps the two from claiming the same value.
     */
    @GeneratedBy(MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode.class)
    protected static final class EncodeStatefulNodeGen extends MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode {

        /**
         * Bits 0–1 of state_0_ are the two specialization flags; ts's inlined encode node uses
         * bits 2–3 and its raise node bit 4.
         */
        private static final InlineSupport.StateField STATE_0_EncodeStatefulNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * notTS's inlined helpers store their state in NotTSData.notTS_state_0_, a private field
         * of that class, so this updater is built with NotTSData's own lookup.
         */
        private static final InlineSupport.StateField NOT_T_S__ENCODE_STATEFUL_NODE_NOT_T_S_STATE_0_UPDATER = InlineSupport.StateField.create(NotTSData.lookup_(), "notTS_state_0_");
        private static final MultibyteCodecUtil.EncodeNode INLINED_TS_ENCODE_NODE_ = MultibyteCodecUtilFactory.EncodeNodeGen.inline(InlineSupport.InlineTarget.create(MultibyteCodecUtil.EncodeNode.class, new InlineSupport.InlinableField[] {EncodeStatefulNodeGen.STATE_0_EncodeStatefulNode_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ts_encodeNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ts_encodeNode__field2_", Node.class)}));
        private static final PRaiseNode.Lazy INLINED_TS_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, new InlineSupport.InlinableField[] {EncodeStatefulNodeGen.STATE_0_EncodeStatefulNode_UPDATER.subUpdater(4, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "ts_raiseNode__field1_", Node.class)}));
        /**
         * Windows in notTS_state_0_: strNode bits 0–3, unicodeCheck 4–7, toTruffleString 8–15,
         * encode 16–17, raise 18. The field is separate from state_0_, so these 19 bits never
         * compete with the specialization flags.
         */
        private static final PyObjectStrAsObjectNode INLINED_NOT_T_S_STR_NODE_ = PyObjectStrAsObjectNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectStrAsObjectNode.class, new InlineSupport.InlinableField[] {EncodeStatefulNodeGen.NOT_T_S__ENCODE_STATEFUL_NODE_NOT_T_S_STATE_0_UPDATER.subUpdater(0, 4), InlineSupport.ReferenceField.create(NotTSData.lookup_(), "notTS_strNode__field1_", Node.class), InlineSupport.ReferenceField.create(NotTSData.lookup_(), "notTS_strNode__field2_", Node.class)}));
        private static final PyUnicodeCheckNode INLINED_NOT_T_S_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class, new InlineSupport.InlinableField[] {EncodeStatefulNodeGen.NOT_T_S__ENCODE_STATEFUL_NODE_NOT_T_S_STATE_0_UPDATER.subUpdater(4, 4), InlineSupport.ReferenceField.create(NotTSData.lookup_(), "notTS_unicodeCheckNode__field1_", Node.class)}));
        private static final CastToTruffleStringNode INLINED_NOT_T_S_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, new InlineSupport.InlinableField[] {EncodeStatefulNodeGen.NOT_T_S__ENCODE_STATEFUL_NODE_NOT_T_S_STATE_0_UPDATER.subUpdater(8, 8), InlineSupport.ReferenceField.create(NotTSData.lookup_(), "notTS_toTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(NotTSData.lookup_(), "notTS_toTruffleStringNode__field2_", Node.class)}));
        private static final MultibyteCodecUtil.EncodeNode INLINED_NOT_T_S_ENCODE_NODE_ = MultibyteCodecUtilFactory.EncodeNodeGen.inline(InlineSupport.InlineTarget.create(MultibyteCodecUtil.EncodeNode.class, new InlineSupport.InlinableField[] {EncodeStatefulNodeGen.NOT_T_S__ENCODE_STATEFUL_NODE_NOT_T_S_STATE_0_UPDATER.subUpdater(16, 2), InlineSupport.ReferenceField.create(NotTSData.lookup_(), "notTS_encodeNode__field1_", Node.class), InlineSupport.ReferenceField.create(NotTSData.lookup_(), "notTS_encodeNode__field2_", Node.class)}));
        private static final PRaiseNode.Lazy INLINED_NOT_T_S_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, new InlineSupport.InlinableField[] {EncodeStatefulNodeGen.NOT_T_S__ENCODE_STATEFUL_NODE_NOT_T_S_STATE_0_UPDATER.subUpdater(18, 1), InlineSupport.ReferenceField.create(NotTSData.lookup_(), "notTS_raiseNode__field1_", Node.class)}));
        /**
         * Holds both specialization flags plus the ts helpers' bits; set only on the slow path
         * after invalidation.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * concatNode, codePointLengthNode and substringNode are shared caches: whichever
         * specialization is taken first creates them and the other reuses the same instances.
         */
        @Child private TruffleString.ConcatNode concatNode;
        @Child private TruffleString.CodePointLengthNode codePointLengthNode;
        @Child private TruffleString.SubstringNode substringNode;
        @Child @InlineSupport.UnsafeAccessedField private Node ts_encodeNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node ts_encodeNode__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node ts_raiseNode__field1_;
        /**
         * Null until notTS is first specialized; it holds notTS's inlined fields and also serves
         * as notTS's inlining target.
         */
        @Child private NotTSData notTS_cache;

        private EncodeStatefulNodeGen() {
        }

        @Override
        Object execute(VirtualFrame frameValue, MultibyteStatefulEncoderContext arg0Value, Object arg1Value, int arg2Value, PythonObjectFactory arg3Value) {
            int state_0 = state_0_;
            // One combined test skips both fast paths when neither flag is set, e.g. state 0b00
            // goes straight to the slow path.
            if ((state_0 & 0b11) != 0 /* is-active Specialization 'ts(VirtualFrame, MultibyteStatefulEncoderContext, TruffleString, int, PythonObjectFactory, Node, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' cache[0] || Specialization 'notTS(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, PythonObjectFactory, Node, PyObjectStrAsObjectNode, PyUnicodeCheckNode, CastToTruffleStringNode, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' cache[0] */) {
                // ts requires its flag, a TruffleString argument and all three shared children;
                // missing any of them falls through to the notTS check.
                if ((state_0 & 0b1) != 0 /* is-active Specialization 'ts(VirtualFrame, MultibyteStatefulEncoderContext, TruffleString, int, PythonObjectFactory, Node, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' cache[0] */ && arg1Value instanceof TruffleString arg1Value_) {
                    TruffleString.ConcatNode concatNode_ = concatNode;
                    if (concatNode_ != null) {
                        TruffleString.CodePointLengthNode codePointLengthNode_ = codePointLengthNode;
                        if (codePointLengthNode_ != null) {
                            TruffleString.SubstringNode substringNode_ = substringNode;
                            if (substringNode_ != null) {
                                Node inliningTarget__ = this;
                                return MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode.ts(frameValue, arg0Value, arg1Value_, arg2Value, arg3Value, inliningTarget__, INLINED_TS_ENCODE_NODE_, concatNode_, codePointLengthNode_, substringNode_, INLINED_TS_RAISE_NODE_);
                            }
                        }
                    }
                }
                // Reached when ts is inactive or arg1 is not a TruffleString. Example: state 0b11
                // with a non-TruffleString arg1 fails the ts test and lands here.
                if ((state_0 & 0b10) != 0 /* is-active Specialization 'notTS(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, PythonObjectFactory, Node, PyObjectStrAsObjectNode, PyUnicodeCheckNode, CastToTruffleStringNode, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' cache[0] */) {
                    NotTSData s1_ = notTS_cache;
                    if (s1_ != null) {
                        TruffleString.ConcatNode concatNode_1 = concatNode;
                        if (concatNode_1 != null) {
                            TruffleString.CodePointLengthNode codePointLengthNode_1 = codePointLengthNode;
                            if (codePointLengthNode_1 != null) {
                                TruffleString.SubstringNode substringNode_1 = substringNode;
                                // The guard is rechecked because bit 1 may be set while bit 0 is
                                // not; a TruffleString then fails both tests and goes to the slow
                                // path, which enables ts.
                                if (substringNode_1 != null && !PGuards.isTruffleString(arg1Value)) {
                                    // The inlining target is the NotTSData node, not this, because
                                    // the notTS helpers read their fields from it.
                                    Node inliningTarget__1 = s1_;
                                    return MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode.notTS(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__1, INLINED_NOT_T_S_STR_NODE_, INLINED_NOT_T_S_UNICODE_CHECK_NODE_, INLINED_NOT_T_S_TO_TRUFFLE_STRING_NODE_, INLINED_NOT_T_S_ENCODE_NODE_, concatNode_1, codePointLengthNode_1, substringNode_1, INLINED_NOT_T_S_RAISE_NODE_);
                                }
                            }
                        }
                    }
                }
            }
            // Neither path matched with its children in place, so the compiled state is
            // invalidated before new specializations are added.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
        }

        /**
         * Tries ts for a TruffleString, otherwise notTS under the negated guard; the final throw
         * is reached only if neither guard holds. Each entry recreates no shared child that
         * already exists.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, MultibyteStatefulEncoderContext arg0Value, Object arg1Value, int arg2Value, PythonObjectFactory arg3Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arg1Value instanceof TruffleString arg1Value_) {
                inliningTarget__ = this;
                // Reuse a shared child if notTS already created it; otherwise create one and adopt
                // it under this node.
                TruffleString.ConcatNode concatNode__shared = concatNode;
                TruffleString.ConcatNode concatNode_;
                if (concatNode__shared != null) {
                    concatNode_ = concatNode__shared;
                } else {
                    concatNode_ = (TruffleString.ConcatNode) this.insert(TruffleString.ConcatNode.create());
                    if (concatNode_ == null) {
                        throw new IllegalStateException("Specialization 'ts(VirtualFrame, MultibyteStatefulEncoderContext, TruffleString, int, PythonObjectFactory, Node, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' contains a shared cache with name 'concatNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Stored only when still null, so an instance created by the other specialization
                // is never replaced and both keep using one node.
                if (concatNode == null) {
                    VarHandle.storeStoreFence();
                    this.concatNode = concatNode_;
                }
                TruffleString.CodePointLengthNode codePointLengthNode__shared = codePointLengthNode;
                TruffleString.CodePointLengthNode codePointLengthNode_;
                if (codePointLengthNode__shared != null) {
                    codePointLengthNode_ = codePointLengthNode__shared;
                } else {
                    codePointLengthNode_ = (TruffleString.CodePointLengthNode) this.insert(TruffleString.CodePointLengthNode.create());
                    if (codePointLengthNode_ == null) {
                        throw new IllegalStateException("Specialization 'ts(VirtualFrame, MultibyteStatefulEncoderContext, TruffleString, int, PythonObjectFactory, Node, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' contains a shared cache with name 'codePointLengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (codePointLengthNode == null) {
                    VarHandle.storeStoreFence();
                    this.codePointLengthNode = codePointLengthNode_;
                }
                TruffleString.SubstringNode substringNode__shared = substringNode;
                TruffleString.SubstringNode substringNode_;
                if (substringNode__shared != null) {
                    substringNode_ = substringNode__shared;
                } else {
                    substringNode_ = (TruffleString.SubstringNode) this.insert(TruffleString.SubstringNode.create());
                    if (substringNode_ == null) {
                        throw new IllegalStateException("Specialization 'ts(VirtualFrame, MultibyteStatefulEncoderContext, TruffleString, int, PythonObjectFactory, Node, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' contains a shared cache with name 'substringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (substringNode == null) {
                    VarHandle.storeStoreFence();
                    this.substringNode = substringNode_;
                }
                // Bit 0 is OR-ed in, leaving bit 1 and the inlined helpers' bits as they were; the
                // node may then be POLYMORPHIC.
                state_0 = state_0 | 0b1 /* add-active Specialization 'ts(VirtualFrame, MultibyteStatefulEncoderContext, TruffleString, int, PythonObjectFactory, Node, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' cache[0] */;
                this.state_0_ = state_0;
                return MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode.ts(frameValue, arg0Value, arg1Value_, arg2Value, arg3Value, inliningTarget__, INLINED_TS_ENCODE_NODE_, concatNode_, codePointLengthNode_, substringNode_, INLINED_TS_RAISE_NODE_);
            }
            Node inliningTarget__1 = null;
            // Covers every value that is not a TruffleString, including Python objects that later
            // get converted through the str and cast helpers.
            if (!PGuards.isTruffleString(arg1Value)) {
                // A new NotTSData is inserted on each slow-path entry into notTS, and it replaces
                // any earlier one once stored in notTS_cache.
                NotTSData s1_ = (NotTSData) this.insert(new NotTSData());
                inliningTarget__1 = s1_;
                TruffleString.ConcatNode concatNode_1_shared = concatNode;
                TruffleString.ConcatNode concatNode_1;
                if (concatNode_1_shared != null) {
                    concatNode_1 = concatNode_1_shared;
                } else {
                    // A shared child first created on this path is adopted by the NotTSData node
                    // rather than by this, yet it is also stored in this node's shared field so ts
                    // can reuse it.
                    concatNode_1 = (TruffleString.ConcatNode) s1_.insert(TruffleString.ConcatNode.create());
                    if (concatNode_1 == null) {
                        throw new IllegalStateException("Specialization 'notTS(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, PythonObjectFactory, Node, PyObjectStrAsObjectNode, PyUnicodeCheckNode, CastToTruffleStringNode, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' contains a shared cache with name 'concatNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (concatNode == null) {
                    this.concatNode = concatNode_1;
                }
                TruffleString.CodePointLengthNode codePointLengthNode_1_shared = codePointLengthNode;
                TruffleString.CodePointLengthNode codePointLengthNode_1;
                if (codePointLengthNode_1_shared != null) {
                    codePointLengthNode_1 = codePointLengthNode_1_shared;
                } else {
                    codePointLengthNode_1 = (TruffleString.CodePointLengthNode) s1_.insert(TruffleString.CodePointLengthNode.create());
                    if (codePointLengthNode_1 == null) {
                        throw new IllegalStateException("Specialization 'notTS(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, PythonObjectFactory, Node, PyObjectStrAsObjectNode, PyUnicodeCheckNode, CastToTruffleStringNode, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' contains a shared cache with name 'codePointLengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (codePointLengthNode == null) {
                    this.codePointLengthNode = codePointLengthNode_1;
                }
                TruffleString.SubstringNode substringNode_1_shared = substringNode;
                TruffleString.SubstringNode substringNode_1;
                if (substringNode_1_shared != null) {
                    substringNode_1 = substringNode_1_shared;
                } else {
                    substringNode_1 = (TruffleString.SubstringNode) s1_.insert(TruffleString.SubstringNode.create());
                    if (substringNode_1 == null) {
                        throw new IllegalStateException("Specialization 'notTS(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, PythonObjectFactory, Node, PyObjectStrAsObjectNode, PyUnicodeCheckNode, CastToTruffleStringNode, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' contains a shared cache with name 'substringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (substringNode == null) {
                    this.substringNode = substringNode_1;
                }
                // The single fence orders every preceding store, including the shared-field writes
                // above, before notTS_cache is published.
                VarHandle.storeStoreFence();
                this.notTS_cache = s1_;
                state_0 = state_0 | 0b10 /* add-active Specialization 'notTS(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, PythonObjectFactory, Node, PyObjectStrAsObjectNode, PyUnicodeCheckNode, CastToTruffleStringNode, EncodeNode, ConcatNode, CodePointLengthNode, SubstringNode, Lazy)' cache[0] */;
                this.state_0_ = state_0;
                return MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode.notTS(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__1, INLINED_NOT_T_S_STR_NODE_, INLINED_NOT_T_S_UNICODE_CHECK_NODE_, INLINED_NOT_T_S_TO_TRUFFLE_STRING_NODE_, INLINED_NOT_T_S_ENCODE_NODE_, concatNode_1, codePointLengthNode_1, substringNode_1, INLINED_NOT_T_S_RAISE_NODE_);
            }
            // The node array has four null entries, one per argument after the frame, since no
            // child nodes produced the arguments.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0)) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode create() {
            return new EncodeStatefulNodeGen();
        }

        @GeneratedBy(MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode.class)
        @DenyReplace
        private static final class NotTSData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * State word for the notTS helpers only; the specialization flag itself stays in the
             * outer node's state_0_.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int notTS_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node notTS_strNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node notTS_strNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node notTS_unicodeCheckNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node notTS_toTruffleStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node notTS_toTruffleStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node notTS_encodeNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node notTS_encodeNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node notTS_raiseNode__field1_;

            NotTSData() {
            }

            @Override
            public NodeCost getCost() {
                // Reports NONE because it only carries cached fields and runs no logic of its own.
                return NodeCost.NONE;
            }

            /**
             * Returns a lookup with private access to NotTSData's fields, which the outer class's
             * static initializers need to build the notTS updaters and reference fields.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

    }

    /**
     * Package-private singleton factory for the encode node, whose execute methods take three
     * arguments.
     */
    @GeneratedBy(MultibyteIncrementalEncoderBuiltins.EncodeNode.class)
    static final class EncodeNodeFactory implements NodeFactory<MultibyteIncrementalEncoderBuiltins.EncodeNode> {

        private static final EncodeNodeFactory ENCODE_NODE_FACTORY_INSTANCE = new EncodeNodeFactory();

        private EncodeNodeFactory() {
        }

        @Override
        public Class<MultibyteIncrementalEncoderBuiltins.EncodeNode> getNodeClass() {
            return MultibyteIncrementalEncoderBuiltins.EncodeNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Three Node.class entries, one for each of the three arguments of execute1 and
            // executeWithoutClinic.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MultibyteIncrementalEncoderBuiltins.EncodeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @NeverDefault
        public static MultibyteIncrementalEncoderBuiltins.EncodeNode create() {
            // Builds an EncodeNodeGen with empty state; its stateful child and factory appear only
            // after the first slow-path call.
            return new EncodeNodeFactory.EncodeNodeGen();
        }

        static NodeFactory<MultibyteIncrementalEncoderBuiltins.EncodeNode> getInstance() {
            return ENCODE_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(MultibyteIncrementalEncoderBuiltins.EncodeNode.class)
        static final class EncodeNodeGen extends MultibyteIncrementalEncoderBuiltins.EncodeNode {

            /**
             * Only bit 0 is used, so the whole value is compared with zero.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * The stateful encoder child keeps its own specialization state across calls; both it
             * and factory_ are handed to encode as cached arguments.
             */
            @Child private MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode encodeStatefulNode_;
            @Child private PythonObjectFactory factory_;

            private EncodeNodeGen() {
            }

            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active Specialization 'encode(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, EncodeStatefulNode, PythonObjectFactory)' cache[0] */ && arg0Value instanceof MultibyteStatefulEncoderContext arg0Value_ && arg2Value instanceof Integer) {
                    int arg2Value_ = (Integer) arg2Value;
                    MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode encodeStatefulNode__ = encodeStatefulNode_;
                    if (encodeStatefulNode__ != null) {
                        PythonObjectFactory factory__ = factory_;
                        if (factory__ != null) {
                            return encode(frameValue, arg0Value_, arg1Value, arg2Value_, encodeStatefulNode__, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active Specialization 'encode(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, EncodeStatefulNode, PythonObjectFactory)' cache[0] */ && arg0Value instanceof MultibyteStatefulEncoderContext arg0Value_ && arg2Value instanceof Integer) {
                    int arg2Value_ = (Integer) arg2Value;
                    MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode encodeStatefulNode__ = encodeStatefulNode_;
                    if (encodeStatefulNode__ != null) {
                        PythonObjectFactory factory__ = factory_;
                        if (factory__ != null) {
                            return encode(frameValue, arg0Value_, arg1Value, arg2Value_, encodeStatefulNode__, factory__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Requires the context type and an Integer together; on success the stateful encoder
             * and the object factory are created, fenced, published and flagged before encode
             * runs.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof MultibyteStatefulEncoderContext arg0Value_ && arg2Value instanceof Integer) {
                    int arg2Value_ = (Integer) arg2Value;
                    // Made through EncodeStatefulNodeGen.create() and adopted as a child, so the
                    // text-type specializations it learns persist for later calls of this node.
                    MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode encodeStatefulNode__ = (MultibyteIncrementalEncoderBuiltins.EncodeStatefulNode) this.insert(EncodeStatefulNodeGen.create());
                    Objects.requireNonNull(encodeStatefulNode__, "Specialization 'encode(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, EncodeStatefulNode, PythonObjectFactory)' cache 'encodeStatefulNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.encodeStatefulNode_ = encodeStatefulNode__;
                    PythonObjectFactory factory__ = (PythonObjectFactory) this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factory__, "Specialization 'encode(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, EncodeStatefulNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = state_0 | 0b1 /* add-active Specialization 'encode(VirtualFrame, MultibyteStatefulEncoderContext, Object, int, EncodeStatefulNode, PythonObjectFactory)' cache[0] */;
                    this.state_0_ = state_0;
                    return encode(frameValue, arg0Value_, arg1Value, arg2Value_, encodeStatefulNode__, factory__);
                }
                // Three null node entries match the three arguments; this is also the path for a
                // wrong context type.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    /**
     * Package-private singleton factory for the getstate node, taking one execute argument.
     */
    @GeneratedBy(MultibyteIncrementalEncoderBuiltins.GetStateNode.class)
    static final class GetStateNodeFactory implements NodeFactory<MultibyteIncrementalEncoderBuiltins.GetStateNode> {

        private static final GetStateNodeFactory GET_STATE_NODE_FACTORY_INSTANCE = new GetStateNodeFactory();

        private GetStateNodeFactory() {
        }

        @Override
        public Class<MultibyteIncrementalEncoderBuiltins.GetStateNode> getNodeClass() {
            return MultibyteIncrementalEncoderBuiltins.GetStateNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MultibyteIncrementalEncoderBuiltins.GetStateNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @NeverDefault
        public static MultibyteIncrementalEncoderBuiltins.GetStateNode create() {
            return new GetStateNodeFactory.GetStateNodeGen();
        }

        static NodeFactory<MultibyteIncrementalEncoderBuiltins.GetStateNode> getInstance() {
            return GET_STATE_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(MultibyteIncrementalEncoderBuiltins.GetStateNode.class)
        static final class GetStateNodeGen extends MultibyteIncrementalEncoderBuiltins.GetStateNode {

            private static final InlineSupport.StateField STATE_0_GetStateNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * PyLongFromByteArray uses bits 1–3 of state_0_ and two reference fields, an Object
             * and a Node; the raise helper uses bit 4, leaving bit 0 as the specialization flag.
             */
            private static final IntNodes.PyLongFromByteArray INLINED_FROM_BYTE_ARRAY_ = IntNodesFactory.PyLongFromByteArrayNodeGen.inline(InlineSupport.InlineTarget.create(IntNodes.PyLongFromByteArray.class, new InlineSupport.InlinableField[] {GetStateNodeGen.STATE_0_GetStateNode_UPDATER.subUpdater(1, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "fromByteArray__field1_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "fromByteArray__field2_", Node.class)}));
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, new InlineSupport.InlinableField[] {GetStateNodeGen.STATE_0_GetStateNode_UPDATER.subUpdater(4, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)}));
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * writeAttrNode_ and asUTF8AndSize_ are plain cached children created on the first
             * slow-path call; the fast path requires both to be non-null.
             */
            @Child private WriteAttributeToDynamicObjectNode writeAttrNode_;
            @Child private CodecsModuleBuiltins.CodecsEncodeToJavaBytesNode asUTF8AndSize_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object fromByteArray__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node fromByteArray__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private GetStateNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active Specialization 'getstate(MultibyteIncrementalEncoderObject, Node, WriteAttributeToDynamicObjectNode, CodecsEncodeToJavaBytesNode, PyLongFromByteArray, Lazy)' cache[0] */ && arg0Value instanceof MultibyteIncrementalEncoderObject arg0Value_) {
                    WriteAttributeToDynamicObjectNode writeAttrNode__ = writeAttrNode_;
                    if (writeAttrNode__ != null) {
                        CodecsModuleBuiltins.CodecsEncodeToJavaBytesNode asUTF8AndSize__ = asUTF8AndSize_;
                        if (asUTF8AndSize__ != null) {
                            Node inliningTarget__ = this;
                            return MultibyteIncrementalEncoderBuiltins.GetStateNode.getstate(arg0Value_, inliningTarget__, writeAttrNode__, asUTF8AndSize__, INLINED_FROM_BYTE_ARRAY_, INLINED_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof MultibyteIncrementalEncoderObject arg0Value_) {
                    inliningTarget__ = this;
                    // Each slow-path entry creates a new attribute writer and adopts it, replacing
                    // any earlier instance once stored.
                    WriteAttributeToDynamicObjectNode writeAttrNode__ = (WriteAttributeToDynamicObjectNode) this.insert(WriteAttributeToDynamicObjectNode.create());
                    Objects.requireNonNull(writeAttrNode__, "Specialization 'getstate(MultibyteIncrementalEncoderObject, Node, WriteAttributeToDynamicObjectNode, CodecsEncodeToJavaBytesNode, PyLongFromByteArray, Lazy)' cache 'writeAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.writeAttrNode_ = writeAttrNode__;
                    // The asUTF8AndSize cache holds a CodecsEncodeToJavaBytesNode built through
                    // CodecsModuleBuiltinsFactory, unlike the other caches here, which come from
                    // the node classes' own create methods.
                    CodecsModuleBuiltins.CodecsEncodeToJavaBytesNode asUTF8AndSize__ = (CodecsModuleBuiltins.CodecsEncodeToJavaBytesNode) this.insert(CodecsModuleBuiltinsFactory.CodecsEncodeToJavaBytesNodeGen.create());
                    Objects.requireNonNull(asUTF8AndSize__, "Specialization 'getstate(MultibyteIncrementalEncoderObject, Node, WriteAttributeToDynamicObjectNode, CodecsEncodeToJavaBytesNode, PyLongFromByteArray, Lazy)' cache 'asUTF8AndSize' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.asUTF8AndSize_ = asUTF8AndSize__;
                    state_0 = state_0 | 0b1 /* add-active Specialization 'getstate(MultibyteIncrementalEncoderObject, Node, WriteAttributeToDynamicObjectNode, CodecsEncodeToJavaBytesNode, PyLongFromByteArray, Lazy)' cache[0] */;
                    this.state_0_ = state_0;
                    return MultibyteIncrementalEncoderBuiltins.GetStateNode.getstate(arg0Value_, inliningTarget__, writeAttrNode__, asUTF8AndSize__, INLINED_FROM_BYTE_ARRAY_, INLINED_RAISE_NODE_);
                }
                // Any argument that is not a MultibyteIncrementalEncoderObject ends here; the node
                // array has one null entry for it.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

    }

    /**
     * Package-private singleton factory for the setstate node, with two execute arguments.
     */
    @GeneratedBy(MultibyteIncrementalEncoderBuiltins.SetStateNode.class)
    static final class SetStateNodeFactory implements NodeFactory<MultibyteIncrementalEncoderBuiltins.SetStateNode> {

        private static final SetStateNodeFactory SET_STATE_NODE_FACTORY_INSTANCE = new SetStateNodeFactory();

        private SetStateNodeFactory() {
        }

        @Override
        public Class<MultibyteIncrementalEncoderBuiltins.SetStateNode> getNodeClass() {
            return MultibyteIncrementalEncoderBuiltins.SetStateNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MultibyteIncrementalEncoderBuiltins.SetStateNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @NeverDefault
        public static MultibyteIncrementalEncoderBuiltins.SetStateNode create() {
            return new SetStateNodeFactory.SetStateNodeGen();
        }

        static NodeFactory<MultibyteIncrementalEncoderBuiltins.SetStateNode> getInstance() {
            return SET_STATE_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(MultibyteIncrementalEncoderBuiltins.SetStateNode.class)
        static final class SetStateNodeGen extends MultibyteIncrementalEncoderBuiltins.SetStateNode {

            private static final InlineSupport.StateField STATE_0_SetStateNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * PyLongAsByteArray uses bits 1–4 and the raise helper bit 5; its reference fields
             * come as a Node child followed by an Object field, the reverse of the getstate
             * helper's order.
             */
            private static final IntNodes.PyLongAsByteArray INLINED_AS_BYTE_ARRAY_ = IntNodesFactory.PyLongAsByteArrayNodeGen.inline(InlineSupport.InlineTarget.create(IntNodes.PyLongAsByteArray.class, new InlineSupport.InlinableField[] {SetStateNodeGen.STATE_0_SetStateNode_UPDATER.subUpdater(1, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asByteArray__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asByteArray__field2_", Object.class)}));
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, new InlineSupport.InlinableField[] {SetStateNodeGen.STATE_0_SetStateNode_UPDATER.subUpdater(5, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)}));
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * The only ordinary cached child; the fast path requires it to be non-null together
             * with bit 0.
             */
            @Child private ReadAttributeFromDynamicObjectNode readAttrNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node asByteArray__field1_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object asByteArray__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private SetStateNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active Specialization 'setstate(MultibyteIncrementalEncoderObject, PInt, Node, ReadAttributeFromDynamicObjectNode, PyLongAsByteArray, Lazy)' cache[0] */ && arg0Value instanceof MultibyteIncrementalEncoderObject arg0Value_ && arg1Value instanceof PInt arg1Value_) {
                    ReadAttributeFromDynamicObjectNode readAttrNode__ = readAttrNode_;
                    if (readAttrNode__ != null) {
                        Node inliningTarget__ = this;
                        return MultibyteIncrementalEncoderBuiltins.SetStateNode.setstate(arg0Value_, arg1Value_, inliningTarget__, readAttrNode__, INLINED_AS_BYTE_ARRAY_, INLINED_RAISE_NODE_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof MultibyteIncrementalEncoderObject arg0Value_ && arg1Value instanceof PInt arg1Value_) {
                    inliningTarget__ = this;
                    // Created and adopted on each slow-path entry, then fenced before publication
                    // so the fast path never sees a partly built reader.
                    ReadAttributeFromDynamicObjectNode readAttrNode__ = (ReadAttributeFromDynamicObjectNode) this.insert(ReadAttributeFromDynamicObjectNode.create());
                    Objects.requireNonNull(readAttrNode__, "Specialization 'setstate(MultibyteIncrementalEncoderObject, PInt, Node, ReadAttributeFromDynamicObjectNode, PyLongAsByteArray, Lazy)' cache 'readAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.readAttrNode_ = readAttrNode__;
                    state_0 = state_0 | 0b1 /* add-active Specialization 'setstate(MultibyteIncrementalEncoderObject, PInt, Node, ReadAttributeFromDynamicObjectNode, PyLongAsByteArray, Lazy)' cache[0] */;
                    this.state_0_ = state_0;
                    return MultibyteIncrementalEncoderBuiltins.SetStateNode.setstate(arg0Value_, arg1Value_, inliningTarget__, readAttrNode__, INLINED_AS_BYTE_ARRAY_, INLINED_RAISE_NODE_);
                }
                // Two null node entries, one per argument; reached for a wrong encoder type or a
                // non-PInt state.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

    }

    /**
     * Package-private singleton factory for the reset node, taking one execute argument.
     */
    @GeneratedBy(MultibyteIncrementalEncoderBuiltins.ResetNode.class)
    static final class ResetNodeFactory implements NodeFactory<MultibyteIncrementalEncoderBuiltins.ResetNode> {

        private static final ResetNodeFactory RESET_NODE_FACTORY_INSTANCE = new ResetNodeFactory();

        private ResetNodeFactory() {
        }

        @Override
        public Class<MultibyteIncrementalEncoderBuiltins.ResetNode> getNodeClass() {
            return MultibyteIncrementalEncoderBuiltins.ResetNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MultibyteIncrementalEncoderBuiltins.ResetNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @NeverDefault
        public static MultibyteIncrementalEncoderBuiltins.ResetNode create() {
            return new ResetNodeFactory.ResetNodeGen();
        }

        static NodeFactory<MultibyteIncrementalEncoderBuiltins.ResetNode> getInstance() {
            return RESET_NODE_FACTORY_INSTANCE;
        }

        @GeneratedBy(MultibyteIncrementalEncoderBuiltins.ResetNode.class)
        static final class ResetNodeGen extends MultibyteIncrementalEncoderBuiltins.ResetNode {

            /**
             * Only bit 0 is used and there are no children or inlined helpers, so the whole int is
             * tested against zero.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private ResetNodeGen() {
            }

            /**
             * Like the init node, but calls the static reset method of ResetNode; the only cached
             * information is the flag, so the fast path needs no null checks.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active Specialization 'reset(MultibyteIncrementalEncoderObject)' cache[0] */ && arg0Value instanceof MultibyteIncrementalEncoderObject arg0Value_) {
                    return MultibyteIncrementalEncoderBuiltins.ResetNode.reset(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Sets bit 0 for a MultibyteIncrementalEncoderObject and calls reset; any other
             * argument raises UnsupportedSpecializationException with one null node entry.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof MultibyteIncrementalEncoderObject arg0Value_) {
                    state_0 = state_0 | 0b1 /* add-active Specialization 'reset(MultibyteIncrementalEncoderObject)' cache[0] */;
                    this.state_0_ = state_0;
                    return MultibyteIncrementalEncoderBuiltins.ResetNode.reset(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

    }

}
