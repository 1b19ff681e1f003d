/*
 * Supplies Truffle node factories for five builtins of the LZMA module, together with the concrete
 * node classes they construct. getFactories hands out one shared instance of each factory; each
 * factory checks the arguments given to createNode and builds its node. Three of the nodes follow
 * the same lifecycle: the first execution runs in the interpreter, inserts cached helper children,
 * sets bit 0 of state_0_ and completes the call, and later executions take a fast path guarded by
 * that bit. Helper children are stored behind a store-store fence before the state bit is
 * published. The IsCheckSupported and DecodeFilterProperties nodes also pack the state of inlined
 * helper nodes into bit ranges of their own state_0_.
 */
package com.oracle.graal.python.builtins.modules.lzma;

import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Only groups the nested factories and the static getFactories entry point; nothing in this file
 * creates an instance of it.
 */
@GeneratedBy(LZMAModuleBuiltins.class)
public final class LZMAModuleBuiltinsFactory {

    /**
     * Factory to create LZMAModuleBuiltins.LZMACompressorNode.
     */
    @GeneratedBy(LZMAModuleBuiltins.LZMACompressorNode.class)
    static final class LZMACompressorNodeFactory implements NodeFactory<LZMAModuleBuiltins.LZMACompressorNode> {

        /**
         * Sole instance of this factory, handed out by getInstance; the private constructor keeps
         * other code from creating more.
         */
        private static final LZMACompressorNodeFactory L_Z_M_A_COMPRESSOR_NODE_FACTORY_INSTANCE = new LZMACompressorNodeFactory();

        private LZMACompressorNodeFactory() {
        }

        @Override
        public Class<LZMAModuleBuiltins.LZMACompressorNode> getNodeClass() {
            return LZMAModuleBuiltins.LZMACompressorNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Lists two ReadArgumentNode children, matching arguments0_ and arguments1_, which
            // execute evaluates in that order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Exactly one constructor shape is supported: a single ReadArgumentNode array, the
            // parameter of create.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public LZMAModuleBuiltins.LZMACompressorNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array. For example,
            // createNode(new ReadArgumentNode[]{a, b}) builds a node, but createNode(a, b) has
            // length 2 and throws IllegalArgumentException. A null array is passed on, and the
            // constructor then leaves both children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LZMAModuleBuiltins.LZMACompressorNode> getInstance() {
            return LZMAModuleBuiltinsFactory.LZMACompressorNodeFactory.L_Z_M_A_COMPRESSOR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static LZMAModuleBuiltins.LZMACompressorNode create(ReadArgumentNode[] arguments) {
            return new LZMACompressorNodeGen(arguments);
        }

        @GeneratedBy(LZMAModuleBuiltins.LZMACompressorNode.class)
        static final class LZMACompressorNodeGen extends LZMAModuleBuiltins.LZMACompressorNode {

            /**
             * Child that produces the first argument value; it is evaluated on every execute,
             * before the state check.
             */
            @Node.Child private ReadArgumentNode arguments0_;

            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Bit 0 is set once factory_ has been cached. CompilationFinal lets compiled code
             * treat the value as constant, which is why every write happens after
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            @Node.Child private PythonObjectFactory factory_;

            private LZMACompressorNodeGen(ReadArgumentNode[] arguments) {
                // Entries missing from a null or short array become null children instead of
                // raising an index error; a one-element array, for instance, sets only
                // arguments0_.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Both arguments are evaluated before the branch, so each child runs exactly once
                // per call on either path; the values are then handed to executeAndSpecialize
                // rather than read again.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // The fast path needs both the state bit and a non-null cached factory; if either
                // is missing, control falls through to specialization.
                if (state_0 != 0) {
                    PythonObjectFactory factory__ = this.factory_;
                    if (factory__ != null) {
                        return doNew(arguments0Value_, arguments1Value_, factory__);
                    }
                }
                // Drops any compiled code for this node and continues in the interpreter, so that
                // the state and child changes made next are picked up when the node is compiled
                // again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private LZMAObject executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                // insert adopts the new factory node as a child of this node before it is used, so
                // it gets a proper parent in the tree.
                PythonObjectFactory factory__ = super.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'doNew(Object, Object, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence makes the new child's initialization visible before factory_ is
                // stored. Because the state bit is written only after this, a thread that sees bit
                // 0 set will also see the cached factory.
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // State moves from 0 to 1; from the next call onward execute takes the fast path.
                // Running this again is harmless, because ORing in the bit is idempotent.
                this.state_0_ = state_0 = state_0 | 0b1;
                return doNew(arguments0Value, arguments1Value, factory__);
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
     * Factory to create LZMAModuleBuiltins.LZMADecompressorNode.
     */
    @GeneratedBy(LZMAModuleBuiltins.LZMADecompressorNode.class)
    static final class LZMADecompressorNodeFactory implements NodeFactory<LZMAModuleBuiltins.LZMADecompressorNode> {

        /**
         * Shared singleton returned by getInstance and listed by getFactories.
         */
        private static final LZMADecompressorNodeFactory L_Z_M_A_DECOMPRESSOR_NODE_FACTORY_INSTANCE = new LZMADecompressorNodeFactory();

        private LZMADecompressorNodeFactory() {
        }

        @Override
        public Class<LZMAModuleBuiltins.LZMADecompressorNode> getNodeClass() {
            return LZMAModuleBuiltins.LZMADecompressorNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Same two-child shape as the compressor factory: two ReadArgumentNode inputs.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public LZMAModuleBuiltins.LZMADecompressorNode createNode(Object... arguments) {
            // Same argument rule as the compressor factory: one element that is null or a
            // ReadArgumentNode array, otherwise IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LZMAModuleBuiltins.LZMADecompressorNode> getInstance() {
            return LZMAModuleBuiltinsFactory.LZMADecompressorNodeFactory.L_Z_M_A_DECOMPRESSOR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static LZMAModuleBuiltins.LZMADecompressorNode create(ReadArgumentNode[] arguments) {
            return new LZMADecompressorNodeGen(arguments);
        }

        @GeneratedBy(LZMAModuleBuiltins.LZMADecompressorNode.class)
        static final class LZMADecompressorNodeGen extends LZMAModuleBuiltins.LZMADecompressorNode {

            @Node.Child private ReadArgumentNode arguments0_;

            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Bit 0 marks that factory_ is cached; it is written only on the interpreter path in
             * executeAndSpecialize.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            @Node.Child private PythonObjectFactory factory_;

            private LZMADecompressorNodeGen(ReadArgumentNode[] arguments) {
                // Missing or null entries leave the matching child null, as in the compressor
                // node.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // The argument children run before the state check, so the specialization path
                // reuses these values instead of evaluating the children a second time.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state_0 != 0) {
                    PythonObjectFactory factory__ = this.factory_;
                    if (factory__ != null) {
                        return doNew(arguments0Value_, arguments1Value_, factory__);
                    }
                }
                // Invalidates compiled code before the CompilationFinal state is changed, so that
                // no stale compiled fast path remains.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private LZMAObject executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                // A new PythonObjectFactory child is created and adopted; a second specialization
                // simply replaces the earlier child.
                PythonObjectFactory factory__ = super.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'doNew(Object, Object, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Publishes the child's construction before the field store, and the state bit is
                // written after it, so a reader that sees the bit never sees a half-initialized
                // factory.
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                this.state_0_ = state_0 = state_0 | 0b1;
                return doNew(arguments0Value, arguments1Value, factory__);
            }

            @Override
            public NodeCost getCost() {
                // The same two-level cost as the compressor node: no state means UNINITIALIZED,
                // otherwise the single doNew path makes it MONOMORPHIC.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory to create LZMAModuleBuiltins.IsCheckSupportedNode.
     */
    @GeneratedBy(LZMAModuleBuiltins.IsCheckSupportedNode.class)
    static final class IsCheckSupportedNodeFactory implements NodeFactory<LZMAModuleBuiltins.IsCheckSupportedNode> {

        private static final IsCheckSupportedNodeFactory IS_CHECK_SUPPORTED_NODE_FACTORY_INSTANCE = new IsCheckSupportedNodeFactory();

        private IsCheckSupportedNodeFactory() {
        }

        @Override
        public Class<LZMAModuleBuiltins.IsCheckSupportedNode> getNodeClass() {
            return LZMAModuleBuiltins.IsCheckSupportedNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // This node takes one Node-typed operand, which reaches execute as arg0Value; it has
            // no child nodes of its own to evaluate.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only constructor shape is the empty one, so createNode must be called with no
            // arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LZMAModuleBuiltins.IsCheckSupportedNode createNode(Object... arguments) {
            // Any argument at all is rejected; createNode() builds a node, while createNode(x)
            // throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LZMAModuleBuiltins.IsCheckSupportedNode> getInstance() {
            return LZMAModuleBuiltinsFactory.IsCheckSupportedNodeFactory.IS_CHECK_SUPPORTED_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static LZMAModuleBuiltins.IsCheckSupportedNode create() {
            return new IsCheckSupportedNodeGen();
        }

        @GeneratedBy(LZMAModuleBuiltins.IsCheckSupportedNode.class)
        static final class IsCheckSupportedNodeGen extends LZMAModuleBuiltins.IsCheckSupportedNode {

            /**
             * Handle over state_0_ from which bit sub-ranges are cut, so that both inlined helper
             * nodes keep their state inside this one int.
             */
            private static final InlineSupport.StateField STATE_0_IsCheckSupportedNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            /**
             * The inlined size conversion owns bits 0 to 4 of state_0_ (subUpdater(0, 5)), plus
             * the two reference fields asSizeNode__field1_ and asSizeNode__field2_. It is a static
             * singleton, so all per-node data lives in this node's fields, found through the
             * inlining target.
             */
            private static final PyNumberAsSizeNode INLINED_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class, STATE_0_IsCheckSupportedNode_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field2_", Node.class)));

            /**
             * The inlined check helper owns bits 5 and 6 (subUpdater(5, 2)), directly after the
             * size node's five bits, so the two ranges never overlap. Its single child slot is
             * isCheckSupported__field1_.
             */
            private static final LZMANodes.IsCheckSupported INLINED_IS_CHECK_SUPPORTED_ = LZMANodesFactory.IsCheckSupportedNodeGen.inline(InlineSupport.InlineTarget.create(LZMANodes.IsCheckSupported.class, STATE_0_IsCheckSupportedNode_UPDATER.subUpdater(5, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isCheckSupported__field1_", Node.class)));

            /**
             * Storage owned by the inlined size node, accessed through the ReferenceField handle
             * named above and not by code in this class; renaming it breaks that lookup by name.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node asSizeNode__field1_;

            @Node.Child @InlineSupport.UnsafeAccessedField private Node asSizeNode__field2_;

            /**
             * Child slot of the inlined check helper, found by name through its ReferenceField.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node isCheckSupported__field1_;

            private IsCheckSupportedNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The inlining target is this node; the static inlined helpers use it to reach
                // their state bits and child fields here.
                Node inliningTarget__ = this;
                // There is no separate specialization step on this node; each call goes straight
                // to doInt, and the inlined helpers manage their own state bits.
                return LZMAModuleBuiltins.IsCheckSupportedNode.doInt(frameValue, arg0Value, inliningTarget__, INLINED_AS_SIZE_NODE_, INLINED_IS_CHECK_SUPPORTED_);
            }

            @Override
            public NodeCost getCost() {
                // Always reported as MONOMORPHIC, since this node has no uninitialized state of
                // its own to report.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory to create LZMAModuleBuiltins.EncodeFilterPropertiesNode.
     */
    @GeneratedBy(LZMAModuleBuiltins.EncodeFilterPropertiesNode.class)
    static final class EncodeFilterPropertiesNodeFactory implements NodeFactory<LZMAModuleBuiltins.EncodeFilterPropertiesNode> {

        /**
         * Shared singleton factory used by getInstance.
         */
        private static final EncodeFilterPropertiesNodeFactory ENCODE_FILTER_PROPERTIES_NODE_FACTORY_INSTANCE = new EncodeFilterPropertiesNodeFactory();

        private EncodeFilterPropertiesNodeFactory() {
        }

        @Override
        public Class<LZMAModuleBuiltins.EncodeFilterPropertiesNode> getNodeClass() {
            return LZMAModuleBuiltins.EncodeFilterPropertiesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, received as arg0Value in execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LZMAModuleBuiltins.EncodeFilterPropertiesNode createNode(Object... arguments) {
            // Only the zero-argument form is accepted, which matches the empty constructor
            // signature.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LZMAModuleBuiltins.EncodeFilterPropertiesNode> getInstance() {
            return LZMAModuleBuiltinsFactory.EncodeFilterPropertiesNodeFactory.ENCODE_FILTER_PROPERTIES_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static LZMAModuleBuiltins.EncodeFilterPropertiesNode create() {
            return new EncodeFilterPropertiesNodeGen();
        }

        @GeneratedBy(LZMAModuleBuiltins.EncodeFilterPropertiesNode.class)
        static final class EncodeFilterPropertiesNodeGen extends LZMAModuleBuiltins.EncodeFilterPropertiesNode {

            /**
             * Bit 0 is set only after both encodeFilterProperties_ and factory_ have been stored.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            @Node.Child private LZMANodes.EncodeFilterProperties encodeFilterProperties_;

            @Node.Child private PythonObjectFactory factory_;

            private EncodeFilterPropertiesNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // The fast path checks the bit and then each cached child for null; only when all
                // are present is encode called directly.
                if (state_0 != 0) {
                    LZMANodes.EncodeFilterProperties encodeFilterProperties__ = this.encodeFilterProperties_;
                    if (encodeFilterProperties__ != null) {
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            return LZMAModuleBuiltins.EncodeFilterPropertiesNode.encode(frameValue, arg0Value, encodeFilterProperties__, factory__);
                        }
                    }
                }
                // Leaves compiled code and specializes in the interpreter, because the
                // CompilationFinal state and the children are about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // The property-encoding helper is created and adopted first, then the object
                // factory; encode needs both.
                LZMANodes.EncodeFilterProperties encodeFilterProperties__ = (LZMANodes.EncodeFilterProperties) super.insert((LZMANodesFactory.EncodeFilterPropertiesNodeGen.create()));
                Objects.requireNonNull(encodeFilterProperties__, "Specialization 'encode(VirtualFrame, Object, EncodeFilterProperties, PythonObjectFactory)' cache 'encodeFilterProperties' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders the helper's construction before its publication in the field.
                VarHandle.storeStoreFence();
                this.encodeFilterProperties_ = encodeFilterProperties__;
                PythonObjectFactory factory__ = super.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'encode(VirtualFrame, Object, EncodeFilterProperties, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // The state bit is written last, after both fenced child stores, so the fast path
                // never sees the bit set without both children in place.
                this.state_0_ = state_0 = state_0 | 0b1;
                return LZMAModuleBuiltins.EncodeFilterPropertiesNode.encode(frameValue, arg0Value, encodeFilterProperties__, factory__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // UNINITIALIZED before the first call, then MONOMORPHIC for the single encode
                // specialization.
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory to create LZMAModuleBuiltins.DecodeFilterPropertiesNode.
     */
    @GeneratedBy(LZMAModuleBuiltins.DecodeFilterPropertiesNode.class)
    static final class DecodeFilterPropertiesNodeFactory implements NodeFactory<LZMAModuleBuiltins.DecodeFilterPropertiesNode> {

        private static final DecodeFilterPropertiesNodeFactory DECODE_FILTER_PROPERTIES_NODE_FACTORY_INSTANCE = new DecodeFilterPropertiesNodeFactory();

        private DecodeFilterPropertiesNodeFactory() {
        }

        @Override
        public Class<LZMAModuleBuiltins.DecodeFilterPropertiesNode> getNodeClass() {
            return LZMAModuleBuiltins.DecodeFilterPropertiesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands, passed to execute as arg0Value and arg1Value.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LZMAModuleBuiltins.DecodeFilterPropertiesNode createNode(Object... arguments) {
            // Only an empty argument list is valid here, matching the empty node signature.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LZMAModuleBuiltins.DecodeFilterPropertiesNode> getInstance() {
            return LZMAModuleBuiltinsFactory.DecodeFilterPropertiesNodeFactory.DECODE_FILTER_PROPERTIES_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static LZMAModuleBuiltins.DecodeFilterPropertiesNode create() {
            return new DecodeFilterPropertiesNodeGen();
        }

        @GeneratedBy(LZMAModuleBuiltins.DecodeFilterPropertiesNode.class)
        static final class DecodeFilterPropertiesNodeGen extends LZMAModuleBuiltins.DecodeFilterPropertiesNode {

            /**
             * Handle over state_0_ used to give the inlined long-conversion node its own range of
             * bits.
             */
            private static final InlineSupport.StateField STATE_0_DecodeFilterPropertiesNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            /**
             * The lossy long cast owns bits 1 to 9 (subUpdater(1, 9)), which leaves bit 0 for this
             * node's own specialization flag. That is why the state is tested with a mask instead
             * of being compared with zero.
             */
            private static final CastToJavaLongLossyNode INLINED_TO_LONG_ = CastToJavaLongLossyNodeGen.inline(InlineSupport.InlineTarget.create(CastToJavaLongLossyNode.class, STATE_0_DecodeFilterPropertiesNode_UPDATER.subUpdater(1, 9), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toLong__field1_", Node.class)));

            /**
             * Child slot of the inlined long cast, reached by name through its ReferenceField.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toLong__field1_;

            /**
             * Cached helper that converts an operand to bytes, created on first specialization.
             */
            @Node.Child private BytesNodes.ToBytesNode toBytes_;

            @Node.Child private LZMANodes.DecodeFilterProperties decodeFilterProperties_;

            @Node.Child private PythonObjectFactory factory_;

            private DecodeFilterPropertiesNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // The test uses only bit 0. The inlined cast may already have set some of bits 1
                // to 9, so a nonzero state alone does not mean the cached children exist.
                if ((state_0 & 0b1) != 0) {
                    BytesNodes.ToBytesNode toBytes__ = this.toBytes_;
                    if (toBytes__ != null) {
                        LZMANodes.DecodeFilterProperties decodeFilterProperties__ = this.decodeFilterProperties_;
                        if (decodeFilterProperties__ != null) {
                            PythonObjectFactory factory__ = this.factory_;
                            if (factory__ != null) {
                                // Passes this node as the inlining target so that INLINED_TO_LONG_
                                // reads its bits and child slot from this instance.
                                Node inliningTarget__ = this;
                                return LZMAModuleBuiltins.DecodeFilterPropertiesNode.encode(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_TO_LONG_, toBytes__, decodeFilterProperties__, factory__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private PDict executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // Although initialized to null, the target is set at once to this node, the same
                // target the fast path uses.
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // The three cached children are created and adopted in turn: first the bytes
                // conversion, then the decoder, then the object factory. Each gets a null check
                // and a fence before it is stored.
                BytesNodes.ToBytesNode toBytes__ = (BytesNodes.ToBytesNode) super.insert((BytesNodes.ToBytesNode.create()));
                Objects.requireNonNull(toBytes__, "Specialization 'encode(VirtualFrame, Object, Object, Node, CastToJavaLongLossyNode, ToBytesNode, DecodeFilterProperties, PythonObjectFactory)' cache 'toBytes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toBytes_ = toBytes__;
                LZMANodes.DecodeFilterProperties decodeFilterProperties__ = (LZMANodes.DecodeFilterProperties) super.insert((LZMANodesFactory.DecodeFilterPropertiesNodeGen.create()));
                Objects.requireNonNull(decodeFilterProperties__, "Specialization 'encode(VirtualFrame, Object, Object, Node, CastToJavaLongLossyNode, ToBytesNode, DecodeFilterProperties, PythonObjectFactory)' cache 'decodeFilterProperties' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.decodeFilterProperties_ = decodeFilterProperties__;
                PythonObjectFactory factory__ = super.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'encode(VirtualFrame, Object, Object, Node, CastToJavaLongLossyNode, ToBytesNode, DecodeFilterProperties, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // Only bit 0 is ORed in, which keeps any bits the inlined cast has already set.
                // For example, a state of 0b110 becomes 0b111 and not 0b1.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                return LZMAModuleBuiltins.DecodeFilterPropertiesNode.encode(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_TO_LONG_, toBytes__, decodeFilterProperties__, factory__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Masks to bit 0 for the same reason as execute: the inlined cast's bits alone do
                // not make this node initialized.
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Returns the five singleton factories in a fixed order: compressor, decompressor, check
     * support, filter-property encoding and filter-property decoding. Each call builds a new
     * fixed-size list over the same instances.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(LZMACompressorNodeFactory.getInstance(), LZMADecompressorNodeFactory.getInstance(), IsCheckSupportedNodeFactory.getInstance(), EncodeFilterPropertiesNodeFactory.getInstance(), DecodeFilterPropertiesNodeFactory.getInstance());
    }
}
