/*
 * Builds the specializing Truffle nodes behind the ctypes array builtins: the constructor, init,
 * item assignment, item and slice reads, length, and class subscription. Each factory is a
 * stateless singleton that reports its node class and signatures and creates one node per call.
 * Each node keeps a state_0_ bitmask in which one bit per specialization records which cases have
 * been activated. The fast execute path checks those bits and the guards, and on a miss it drops
 * to the interpreter. executeAndSpecialize then picks the first matching case, creates and
 * publishes its cached children, sets the bit and runs it.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.ctypes.CDataTypeBuiltins.PyCDataGetNode;
import com.oracle.graal.python.builtins.modules.ctypes.CDataTypeBuiltins.PyCDataSetNode;
import com.oracle.graal.python.builtins.modules.ctypes.CDataTypeBuiltinsFactory.PyCDataGetNodeGen;
import com.oracle.graal.python.builtins.modules.ctypes.CDataTypeBuiltinsFactory.PyCDataSetNodeGen;
import com.oracle.graal.python.builtins.modules.ctypes.PyCArrayBuiltins.ClassGetItemNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCArrayBuiltins.InitNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCArrayBuiltins.LenNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCArrayBuiltins.NewNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCArrayBuiltins.PyCArrayGetItemNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCArrayBuiltins.PyCArraySetItemNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltins.PyObjectStgDictNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltins.PyTypeStgDictNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltinsFactory.PyObjectStgDictNodeGen;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltinsFactory.PyTypeStgDictNodeGen;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.builtins.objects.slice.SliceNodes.AdjustIndices;
import com.oracle.graal.python.builtins.objects.slice.SliceNodes.SliceUnpack;
import com.oracle.graal.python.builtins.objects.slice.SliceNodesFactory.AdjustIndicesNodeGen;
import com.oracle.graal.python.builtins.objects.slice.SliceNodesFactory.SliceUnpackNodeGen;
import com.oracle.graal.python.lib.PyIndexCheckNode;
import com.oracle.graal.python.lib.PyIndexCheckNodeGen;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
import com.oracle.graal.python.lib.PyNumberIndexNode;
import com.oracle.graal.python.lib.PyNumberIndexNodeGen;
import com.oracle.graal.python.lib.PyObjectGetItem;
import com.oracle.graal.python.lib.PyObjectGetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectSetItem;
import com.oracle.graal.python.lib.PyObjectSetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectSizeNode;
import com.oracle.graal.python.lib.PyObjectSizeNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString.FromByteArrayNode;
import com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holder for the six node factories of the array builtins, plus the buffer library factory
 * declared at its end that the slice-read node shares.
 */
@GeneratedBy(PyCArrayBuiltins.class)
public final class PyCArrayBuiltinsFactory {

    /**
     * Returns the six factory singletons in a fixed order: New, Init, SetItem, GetItem, Len,
     * ClassGetItem. Arrays.asList gives a fixed-size list, so callers can read or replace entries
     * but adding or removing throws UnsupportedOperationException.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NewNodeFactory.getInstance(), InitNodeFactory.getInstance(), PyCArraySetItemNodeFactory.getInstance(), PyCArrayGetItemNodeFactory.getInstance(),
                        LenNodeFactory.getInstance(), ClassGetItemNodeFactory.getInstance());
    }

    /**
     * Creates NewNode instances whose three operands come from argument-reading child nodes rather
     * than from execute parameters.
     */
    @GeneratedBy(PyCArrayBuiltins.NewNode.class)
    @SuppressWarnings("unused")
    protected static final class NewNodeFactory implements NodeFactory<NewNode> {

        private NewNodeFactory() {
        }

        @Override
        public Class<NewNode> getNodeClass() {
            return NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three argument readers are evaluated per call. The first value passes through
            // untyped, while the only specialization requires the second to be an Object[] and the
            // third a PKeyword[].
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor shape exists: a single ReadArgumentNode[] parameter, which is
            // exactly what createNode checks for.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public NewNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]. Any other
            // count or type is rejected with IllegalArgumentException rather than being coerced.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode [])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<NewNode> getInstance() {
            return INSTANCE;
        }

        /**
         * A single shared instance suffices because the factory holds no state; getInstance and
         * getFactories both hand out this object.
         */
        private static final NewNodeFactory INSTANCE = new NewNodeFactory();

        @NeverDefault
        public static NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

        @GeneratedBy(PyCArrayBuiltins.NewNode.class)
        protected static final class NewNodeGen extends NewNode {

            /**
             * Gives inlined nodes access to bit ranges inside this node's state_0_ field. Bit 0
             * records that newCData is active, so the inlined constructor node is handed the range
             * starting at bit 1.
             */
            private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static instance serves every NewNodeGen. It keeps no per-node data itself; it
             * reads and writes bit 1 of state_0_ and the two newNode__field children of whichever
             * node is passed as its inlining target, which is why newCData receives this node as
             * inliningTarget.
             */
            private static final CtypesNodes.GenericPyCDataNewNode INLINED_NEW_NODE_ = CtypesNodesFactory.GenericPyCDataNewNodeGen.inline(
                            InlineTarget.create(CtypesNodes.GenericPyCDataNewNode.class, STATE_0_UPDATER.subUpdater(1, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field2_", Node.class)));

            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            @Node.Child
            private ReadArgumentNode arguments2_;
            /**
             * Bit 0 marks newCData as active, and bit 1 belongs to the inlined constructor node.
             * CompilationFinal lets compiled code treat the value as constant until the node is
             * invalidated.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_0_;
            /**
             * Stays null until the first specialization. The fast path also tests it for null, so
             * a reader that sees the state bit but not yet this reference still takes the slow
             * path.
             */
            @Node.Child
            private PyTypeStgDictNode pyTypeStgDictNode_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node newNode__field2_;

            private NewNodeGen(ReadArgumentNode[] arguments) {
                // Copies up to three readers by position. A null array or a shorter one leaves the
                // missing positions null instead of throwing here.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read once into a local so every guard below tests the same snapshot
                // even if another thread specializes concurrently.
                int state_0 = state_0_;
                // All three operands are evaluated, in order, before any guard, so their side
                // effects happen exactly once whether the fast or the slow path then runs.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Fast path: valid only once bit 0 is set and the operand types match what
                // newCData was specialized for.
                if ((state_0 & 0b1) != 0 /* is-active newCData(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode) */) {
                    if (arguments1Value_ instanceof Object[] arguments1Value__) {
                        if (arguments2Value_ instanceof PKeyword[] arguments2Value__) {
                            PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                            // The state bit alone is not enough; the cached child must also be
                            // visible, because it is stored before the bit but read without a
                            // lock.
                            if (pyTypeStgDictNode__ != null) {
                                Node inliningTarget__ = this;
                                return newCData(arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, pyTypeStgDictNode__, INLINED_NEW_NODE_);
                            }
                        }
                    }
                }
                // Discards any compiled code for this node before the state changes, so the next
                // compilation sees the new state instead of a stale constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Slow path. It receives the already evaluated operands, so the argument readers are
             * not run a second time.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments1Value instanceof Object[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    if (arguments2Value instanceof PKeyword[]) {
                        PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                        inliningTarget__ = this;
                        // insert adopts the new child into this node's tree, so it gets a parent
                        // and is replaced or invalidated along with this node.
                        PyTypeStgDictNode pyTypeStgDictNode__ = insert(PyTypeStgDictNodeGen.create());
                        Objects.requireNonNull(pyTypeStgDictNode__, "Specialization 'newCData(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // The store-store fence makes the child's own initialization visible to
                        // other threads before the field that points to it is written.
                        VarHandle.storeStoreFence();
                        this.pyTypeStgDictNode_ = pyTypeStgDictNode__;
                        // The bit is set only after the child is stored. A thread that sees the
                        // bit therefore finds the child, or else falls back through the null
                        // check.
                        state_0 = state_0_ = state_0 | 0b1 /* add-active newCData(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode) */;
                        return newCData(arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, pyTypeStgDictNode__, INLINED_NEW_NODE_);
                    }
                }
                // Reached when the positional operand is not an Object[] or the keyword operand is
                // not a PKeyword[]. The exception carries the three readers and the offending
                // values for error reporting.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * With one specialization the cost is UNINITIALIZED before the first call and
             * MONOMORPHIC after it; there is no polymorphic state.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Creates InitNode instances, which, like NewNode, read their three operands through
     * argument-reading children.
     */
    @GeneratedBy(PyCArrayBuiltins.InitNode.class)
    @SuppressWarnings("unused")
    protected static final class InitNodeFactory implements NodeFactory<InitNode> {

        private InitNodeFactory() {
        }

        @Override
        public Class<InitNode> getNodeClass() {
            return InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public InitNode createNode(Object... arguments) {
            // The same one-argument contract as the constructor factory: null or a
            // ReadArgumentNode[], and anything else throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode [])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<InitNode> getInstance() {
            return INSTANCE;
        }

        private static final InitNodeFactory INSTANCE = new InitNodeFactory();

        @NeverDefault
        public static InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        @GeneratedBy(PyCArrayBuiltins.InitNode.class)
        protected static final class InitNodeGen extends InitNode {

            /**
             * Bit 0 of state_0_ marks Array_init as active. subUpdater(1, 2) below gives the
             * inlined set-item node bits 1 and 2.
             */
            private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Shared static inlined node. Its state lives in bits 1 and 2 of the passed node's
             * state_0_, and its children live in the two pySequenceSetItem fields, which is why
             * Array_init is given this node as inliningTarget.
             */
            private static final PyObjectSetItem INLINED_PY_SEQUENCE_SET_ITEM_ = PyObjectSetItemNodeGen.inline(
                            InlineTarget.create(PyObjectSetItem.class, STATE_0_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pySequenceSetItem__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pySequenceSetItem__field2_", Node.class)));

            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            @Node.Child
            private ReadArgumentNode arguments2_;
            /**
             * Carries both the Array_init bit and the two bits owned by the inlined set-item node,
             * so other code must not overwrite it wholesale.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_0_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node pySequenceSetItem__field1_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node pySequenceSetItem__field2_;

            private InitNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Operands are evaluated left to right before dispatch, so even a call that ends
                // in an exception has run all three readers.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Fast path: bit 0 set, receiver a CDataObject, positional arguments an Object[]
                // and keywords a PKeyword[].
                if ((state_0 & 0b1) != 0 /* is-active Array_init(VirtualFrame, CDataObject, Object[], PKeyword[], Node, PyObjectSetItem) */) {
                    if (arguments0Value_ instanceof CDataObject) {
                        CDataObject arguments0Value__ = (CDataObject) arguments0Value_;
                        if (arguments1Value_ instanceof Object[]) {
                            Object[] arguments1Value__ = (Object[]) arguments1Value_;
                            if (arguments2Value_ instanceof PKeyword[]) {
                                PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                                Node inliningTarget__ = this;
                                return Array_init(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_PY_SEQUENCE_SET_ITEM_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments0Value instanceof CDataObject) {
                    CDataObject arguments0Value_ = (CDataObject) arguments0Value;
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        if (arguments2Value instanceof PKeyword[]) {
                            PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                            inliningTarget__ = this;
                            // Nothing is cached beyond the bit. The inlined set-item node fills
                            // its own state bits and fields on first use inside Array_init.
                            state_0 = state_0_ = state_0 | 0b1 /* add-active Array_init(VirtualFrame, CDataObject, Object[], PKeyword[], Node, PyObjectSetItem) */;
                            return Array_init(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_PY_SEQUENCE_SET_ITEM_);
                        }
                    }
                }
                // Reached when the receiver is not a CDataObject or the argument containers have
                // the wrong type.
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * Monomorphic once Array_init has run once, uninitialized before then.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Creates PyCArraySetItemNode instances. They take their three operands (array, key, value) as
     * execute parameters, not from child nodes.
     */
    @GeneratedBy(PyCArrayBuiltins.PyCArraySetItemNode.class)
    @SuppressWarnings("unused")
    static final class PyCArraySetItemNodeFactory implements NodeFactory<PyCArraySetItemNode> {

        private PyCArraySetItemNodeFactory() {
        }

        @Override
        public Class<PyCArraySetItemNode> getNodeClass() {
            return PyCArraySetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three operands are declared, but the node has no operand children; callers pass the
            // values directly to execute or execute1.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PyCArraySetItemNode createNode(Object... arguments) {
            // Only a zero-argument creation is valid, matching the empty node signature above.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PyCArraySetItemNode> getInstance() {
            return INSTANCE;
        }

        private static final PyCArraySetItemNodeFactory INSTANCE = new PyCArraySetItemNodeFactory();

        @NeverDefault
        public static PyCArraySetItemNode create() {
            return new PyCArraySetItemNodeGen();
        }

        @GeneratedBy(PyCArraySetItemNode.class)
        static final class PyCArraySetItemNodeGen extends PyCArraySetItemNode {

            /**
             * State field located in the subscript0 data node, not in this node, so inlined nodes
             * for the non-slice key case keep their bits there.
             */
            private static final InlineSupport.StateField ARRAY_ASS_SUBSCRIPT0__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT0_STATE_0_UPDATER = InlineSupport.StateField.create(Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_state_0_");
            /**
             * State field located in the subscript1 data node, which holds the bits of all four
             * inlined nodes used by the slice case.
             */
            private static final InlineSupport.StateField ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER = InlineSupport.StateField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_state_0_");
            /**
             * The index check node gets bits 0 to 6 of the subscript0 state, and the size
             * conversion node after it takes bits 7 to 11.
             */
            private static final PyIndexCheckNode INLINED_ARRAY_ASS_SUBSCRIPT0_INDEX_CHECK_NODE_ = PyIndexCheckNodeGen.inline(InlineTarget.create(PyIndexCheckNode.class, ARRAY_ASS_SUBSCRIPT0__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(0, 7),
                            InlineSupport.ReferenceField.create(Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_indexCheckNode__field1_", Node.class)));
            /**
             * Converts the key to a size through bits 7 to 11 of the subscript0 state and the two
             * asSint fields of that data node.
             */
            private static final PyNumberAsSizeNode INLINED_ARRAY_ASS_SUBSCRIPT0_AS_SINT_ = PyNumberAsSizeNodeGen.inline(InlineTarget.create(PyNumberAsSizeNode.class,
                            ARRAY_ASS_SUBSCRIPT0__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(7, 5), InlineSupport.ReferenceField.create(Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_asSint__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_asSint__field2_", Node.class)));
            /**
             * The length node takes two ranges of the subscript1 state, bits 0 to 17 and 18 to 21,
             * plus one Object field and six Node fields of the data node. Together with the next
             * three nodes the 32 bits are fully used: 18+4+4+5+1 = 32.
             */
            private static final PyObjectSizeNode INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_LENGTH_ = PyObjectSizeNodeGen.inline(InlineTarget.create(
                            PyObjectSizeNode.class, ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(0, 18), ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(18, 4),
                            InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field2_", Object.class), InlineSupport.ReferenceField.create(
                                            Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field3_", Node.class),
                            InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field4_", Node.class),
                            InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field5_", Node.class), InlineSupport.ReferenceField.create(
                                            Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field6_", Node.class),
                            InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field7_", Node.class), InlineSupport.ReferenceField.create(
                                            Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field8_", Node.class)));
            /**
             * Item reads from the assigned sequence use bits 22 to 25 of the subscript1 state and
             * four Node fields.
             */
            private static final PyObjectGetItem INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_GET_ITEM_ = PyObjectGetItemNodeGen.inline(InlineTarget.create(
                            PyObjectGetItem.class, ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(22, 4), InlineSupport.ReferenceField.create(
                                            Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceGetItem__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceGetItem__field2_", Node.class), InlineSupport.ReferenceField.create(
                                            Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceGetItem__field3_", Node.class),
                            InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceGetItem__field4_", Node.class)));
            /**
             * Slice unpacking takes bits 26 to 30 of the subscript1 state.
             */
            private static final SliceUnpack INLINED_ARRAY_ASS_SUBSCRIPT1_SLICE_UNPACK_ = SliceUnpackNodeGen.inline(InlineTarget.create(SliceUnpack.class,
                            ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(26, 5), InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_sliceUnpack__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_sliceUnpack__field2_", Node.class)));
            /**
             * Index adjustment takes the last bit, 31, leaving no free bit in
             * array_ass_subscript1_state_0_ for another inlined node.
             */
            private static final AdjustIndices INLINED_ARRAY_ASS_SUBSCRIPT1_ADJUST_INDICES_ = AdjustIndicesNodeGen.inline(InlineTarget.create(AdjustIndices.class,
                            ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(31, 1), InlineSupport.ReferenceField.create(Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_adjustIndices__field1_", Node.class)));

            /**
             * Bit 0b1 marks the int-key case, 0b10 any other non-slice key, 0b100 a slice key, and
             * 0b1000 the PNone-value error. Several bits may be set at once.
             */
            @CompilerDirectives.CompilationFinal
            private int state_0_;
            /**
             * Children for the int-key case, stored directly on this node because that case uses
             * no inlined nodes needing a separate inlining target.
             */
            @Node.Child
            private PyObjectStgDictNode array_ass_item_pyObjectStgDictNode_;
            @Node.Child
            private PyCDataSetNode array_ass_item_pyCDataSetNode_;
            /**
             * Holds the non-slice key case's children and the state for its inlined nodes. The
             * data node itself is passed as the inlining target.
             */
            @Node.Child
            private Array_ass_subscript0Data array_ass_subscript0_cache;
            /**
             * Holds the slice case's children and the state of its four inlined nodes.
             */
            @Node.Child
            private Array_ass_subscript1Data array_ass_subscript1_cache;

            private PyCArraySetItemNodeGen() {
            }

            /**
             * Cases are tried in a fixed order: int key, then other non-slice key, then slice, and
             * finally the PNone-value error. A call matching none of the active ones specializes
             * anew.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                // A zero state means nothing is specialized yet, so all guards are skipped at
                // once.
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if ((state_0 & 0b111) != 0 /* is-active Array_ass_item(VirtualFrame, CDataObject, int, Object, PyObjectStgDictNode, PyCDataSetNode) || Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode) || Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode) */) {
                            if ((state_0 & 0b1) != 0 /* is-active Array_ass_item(VirtualFrame, CDataObject, int, Object, PyObjectStgDictNode, PyCDataSetNode) */) {
                                // Only a boxed Integer key matches. A key held as another type,
                                // for example a Long, goes to the generic non-slice case.
                                if (arg1Value instanceof Integer) {
                                    int arg1Value_ = (int) arg1Value;
                                    PyObjectStgDictNode pyObjectStgDictNode__ = this.array_ass_item_pyObjectStgDictNode_;
                                    if (pyObjectStgDictNode__ != null) {
                                        PyCDataSetNode pyCDataSetNode__ = this.array_ass_item_pyCDataSetNode_;
                                        if (pyCDataSetNode__ != null) {
                                            // A PNone value is excluded from every assignment
                                            // case, so it can only reach the error case below.
                                            if (!PGuards.isPNone(arg2Value)) {
                                                return Array_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, pyObjectStgDictNode__, pyCDataSetNode__);
                                            }
                                        }
                                    }
                                }
                            }
                            // Shared pre-check for the two subscript cases, so a node with neither
                            // active skips both branches with one test.
                            if ((state_0 & 0b110) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode) || Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode) */) {
                                if ((state_0 & 0b10) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode) */) {
                                    Array_ass_subscript0Data s1_ = this.array_ass_subscript0_cache;
                                    if (s1_ != null) {
                                        if (!PGuards.isPNone(arg2Value)) {
                                            // Slices are excluded here so they reach the dedicated
                                            // slice case rather than being treated as an index.
                                            if (!PGuards.isPSlice(arg1Value)) {
                                                Node inliningTarget__ = s1_;
                                                return Array_ass_subscript(frameValue, arg0Value_, arg1Value, arg2Value, inliningTarget__, INLINED_ARRAY_ASS_SUBSCRIPT0_INDEX_CHECK_NODE_, INLINED_ARRAY_ASS_SUBSCRIPT0_AS_SINT_, s1_.pyObjectStgDictNode__, s1_.pyCDataSetNode_);
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b100) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode) */) {
                                    if (arg1Value instanceof PSlice) {
                                        PSlice arg1Value_ = (PSlice) arg1Value;
                                        Array_ass_subscript1Data s2_ = this.array_ass_subscript1_cache;
                                        if (s2_ != null) {
                                            if (!PGuards.isPNone(arg2Value)) {
                                                Node inliningTarget__1 = s2_;
                                                // The data node is the inlining target, so the four
                                                // static inlined nodes read their state and children
                                                // from that data node.
                                                return Array_ass_subscript(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__1, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_LENGTH_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_GET_ITEM_, INLINED_ARRAY_ASS_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_ASS_SUBSCRIPT1_ADJUST_INDICES_, s2_.pyObjectStgDictNode_, s2_.pyCDataSetNode_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Taken when the value is a PNone, whatever the key. No cached state is
                        // involved.
                        if ((state_0 & 0b1000) != 0 /* is-active error(CDataObject, Object, PNone) */) {
                            if (arg2Value instanceof PNone) {
                                PNone arg2Value_ = (PNone) arg2Value;
                                return error(arg0Value_, arg1Value, arg2Value_);
                            }
                        }
                    }
                }
                // No active case matched, so compiled code is invalidated before the state is
                // extended.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * A second entry point with the same body as execute. Both share the same state bits
             * and caches, so a case specialized through one is active for the other.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if ((state_0 & 0b111) != 0 /* is-active Array_ass_item(VirtualFrame, CDataObject, int, Object, PyObjectStgDictNode, PyCDataSetNode) || Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode) || Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode) */) {
                            if ((state_0 & 0b1) != 0 /* is-active Array_ass_item(VirtualFrame, CDataObject, int, Object, PyObjectStgDictNode, PyCDataSetNode) */) {
                                if (arg1Value instanceof Integer) {
                                    int arg1Value_ = (int) arg1Value;
                                    PyObjectStgDictNode pyObjectStgDictNode__ = this.array_ass_item_pyObjectStgDictNode_;
                                    if (pyObjectStgDictNode__ != null) {
                                        PyCDataSetNode pyCDataSetNode__ = this.array_ass_item_pyCDataSetNode_;
                                        if (pyCDataSetNode__ != null) {
                                            if (!PGuards.isPNone(arg2Value)) {
                                                return Array_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, pyObjectStgDictNode__, pyCDataSetNode__);
                                            }
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b110) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode) || Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode) */) {
                                if ((state_0 & 0b10) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode) */) {
                                    Array_ass_subscript0Data s1_ = this.array_ass_subscript0_cache;
                                    if (s1_ != null) {
                                        if (!PGuards.isPNone(arg2Value)) {
                                            if (!PGuards.isPSlice(arg1Value)) {
                                                Node inliningTarget__ = s1_;
                                                return Array_ass_subscript(frameValue, arg0Value_, arg1Value, arg2Value, inliningTarget__, INLINED_ARRAY_ASS_SUBSCRIPT0_INDEX_CHECK_NODE_, INLINED_ARRAY_ASS_SUBSCRIPT0_AS_SINT_, s1_.pyObjectStgDictNode__, s1_.pyCDataSetNode_);
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b100) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode) */) {
                                    if (arg1Value instanceof PSlice) {
                                        PSlice arg1Value_ = (PSlice) arg1Value;
                                        Array_ass_subscript1Data s2_ = this.array_ass_subscript1_cache;
                                        if (s2_ != null) {
                                            if (!PGuards.isPNone(arg2Value)) {
                                                Node inliningTarget__1 = s2_;
                                                return Array_ass_subscript(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__1, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_LENGTH_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_GET_ITEM_, INLINED_ARRAY_ASS_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_ASS_SUBSCRIPT1_ADJUST_INDICES_, s2_.pyObjectStgDictNode_, s2_.pyCDataSetNode_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active error(CDataObject, Object, PNone) */) {
                            if (arg2Value instanceof PNone) {
                                PNone arg2Value_ = (PNone) arg2Value;
                                return error(arg0Value_, arg1Value, arg2Value_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Checks the cases in the same order as execute, and the first match wins. New bits
             * are ORed into the old state, so earlier cases stay active and the node becomes
             * polymorphic.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        // An Integer key with a PNone value fails here and falls through, because
                        // every assignment case rejects PNone; it ends in the error case.
                        if (!PGuards.isPNone(arg2Value)) {
                            // Each cached child is created, checked for null, fenced and then
                            // published, in that order, so concurrent readers never see a
                            // half-built child.
                            PyObjectStgDictNode pyObjectStgDictNode__ = insert(PyObjectStgDictNodeGen.create());
                            Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'Array_ass_item(VirtualFrame, CDataObject, int, Object, PyObjectStgDictNode, PyCDataSetNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.array_ass_item_pyObjectStgDictNode_ = pyObjectStgDictNode__;
                            PyCDataSetNode pyCDataSetNode__ = insert(PyCDataSetNodeGen.create());
                            Objects.requireNonNull(pyCDataSetNode__, "Specialization 'Array_ass_item(VirtualFrame, CDataObject, int, Object, PyObjectStgDictNode, PyCDataSetNode)' cache 'pyCDataSetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.array_ass_item_pyCDataSetNode_ = pyCDataSetNode__;
                            // The int-key bit is set after both children are stored; the fast path
                            // also null-checks them.
                            state_0 = state_0_ = state_0 | 0b1 /* add-active Array_ass_item(VirtualFrame, CDataObject, int, Object, PyObjectStgDictNode, PyCDataSetNode) */;
                            return Array_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, pyObjectStgDictNode__, pyCDataSetNode__);
                        }
                    }
                    // The target becomes the data node once it exists, because the inlined nodes
                    // keep their state there instead of on this node.
                    Node inliningTarget__ = null;
                    if (!PGuards.isPNone(arg2Value)) {
                        // Reached for any non-PNone value whose key is not a slice. An Integer key
                        // only gets here when the int case was rejected, which can only happen if
                        // the value is PNone, so in practice this covers non-Integer keys.
                        if (!PGuards.isPSlice(arg1Value)) {
                            // The data node is inserted under this node, and its children are
                            // inserted under the data node, keeping the parent chain intact.
                            Array_ass_subscript0Data s1_ = insert(new Array_ass_subscript0Data());
                            inliningTarget__ = s1_;
                            s1_.pyObjectStgDictNode__ = s1_.insert(PyObjectStgDictNodeGen.create());
                            Objects.requireNonNull(s1_.pyObjectStgDictNode__, "Specialization 'Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.pyCDataSetNode_ = s1_.insert(PyCDataSetNodeGen.create());
                            Objects.requireNonNull(s1_.pyCDataSetNode_, "Specialization 'Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode)' cache 'pyCDataSetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // One fence covers both children of the data node before the data node
                            // itself becomes reachable through the cache field.
                            VarHandle.storeStoreFence();
                            this.array_ass_subscript0_cache = s1_;
                            state_0 = state_0_ = state_0 | 0b10 /* add-active Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode) */;
                            return Array_ass_subscript(frameValue, arg0Value_, arg1Value, arg2Value, inliningTarget__, INLINED_ARRAY_ASS_SUBSCRIPT0_INDEX_CHECK_NODE_, INLINED_ARRAY_ASS_SUBSCRIPT0_AS_SINT_, s1_.pyObjectStgDictNode__, s1_.pyCDataSetNode_);
                        }
                    }
                    Node inliningTarget__1 = null;
                    // Slice keys with a non-PNone value end here after both earlier cases rejected
                    // them.
                    if (arg1Value instanceof PSlice) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        if (!PGuards.isPNone(arg2Value)) {
                            Array_ass_subscript1Data s2_ = insert(new Array_ass_subscript1Data());
                            inliningTarget__1 = s2_;
                            s2_.pyObjectStgDictNode_ = s2_.insert(PyObjectStgDictNodeGen.create());
                            Objects.requireNonNull(s2_.pyObjectStgDictNode_, "Specialization 'Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.pyCDataSetNode_ = s2_.insert(PyCDataSetNodeGen.create());
                            Objects.requireNonNull(s2_.pyCDataSetNode_, "Specialization 'Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode)' cache 'pyCDataSetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.array_ass_subscript1_cache = s2_;
                            state_0 = state_0_ = state_0 | 0b100 /* add-active Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode) */;
                            return Array_ass_subscript(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__1, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_LENGTH_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_GET_ITEM_, INLINED_ARRAY_ASS_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_ASS_SUBSCRIPT1_ADJUST_INDICES_, s2_.pyObjectStgDictNode_, s2_.pyCDataSetNode_);
                        }
                    }
                    // The error case needs no cache; only its bit is recorded so later calls take
                    // the fast path.
                    if (arg2Value instanceof PNone) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        state_0 = state_0_ = state_0 | 0b1000 /* add-active error(CDataObject, Object, PNone) */;
                        return error(arg0Value_, arg1Value, arg2Value_);
                    }
                }
                // For a CDataObject receiver the guards above split every key and value between
                // the four cases, so this is reached when the receiver is not a CDataObject or a
                // value passes none of the guards.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            /**
             * A single set bit gives MONOMORPHIC. For example state 0b101 gives 0b101 & 0b100 =
             * 0b100, which is not zero, so the node is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Data node for the non-slice key case. DenyReplace keeps it from being swapped out,
             * since the static inlined nodes locate their fields in it by reflection.
             */
            @DenyReplace
            @GeneratedBy(PyCArraySetItemNode.class)
            private static final class Array_ass_subscript0Data extends Node implements SpecializationDataNode {

                Array_ass_subscript0Data() {
                }

                @CompilerDirectives.CompilationFinal
                @InlineSupport.UnsafeAccessedField
                private int array_ass_subscript0_state_0_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript0_indexCheckNode__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript0_asSint__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript0_asSint__field2_;
                @Node.Child
                PyObjectStgDictNode pyObjectStgDictNode__;
                @Node.Child
                PyCDataSetNode pyCDataSetNode_;

                /**
                 * NONE means this holder is not counted as a separate node when the tree's cost is
                 * summed.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Supplies a lookup with private access, which the StateField and ReferenceField
                 * factories need to reach this class's fields.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Data node for the slice case, holding the state and fields of four inlined nodes
             * plus two cached children.
             */
            @DenyReplace
            @GeneratedBy(PyCArraySetItemNode.class)
            private static final class Array_ass_subscript1Data extends Node implements SpecializationDataNode {

                Array_ass_subscript1Data() {
                }

                @CompilerDirectives.CompilationFinal
                @InlineSupport.UnsafeAccessedField
                private int array_ass_subscript1_state_0_;
                /**
                 * A compilation-final Object slot of the length node, not a child, so it is not
                 * adopted into the tree.
                 */
                @CompilerDirectives.CompilationFinal
                @InlineSupport.UnsafeAccessedField
                private Object array_ass_subscript1_pySequenceLength__field2_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceLength__field3_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceLength__field4_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceLength__field5_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceLength__field6_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceLength__field7_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceLength__field8_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceGetItem__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceGetItem__field2_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceGetItem__field3_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_pySequenceGetItem__field4_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_sliceUnpack__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_sliceUnpack__field2_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_ass_subscript1_adjustIndices__field1_;
                /**
                 * Cached children used by the slice case once the slice has been resolved into
                 * positions.
                 */
                @Node.Child
                PyObjectStgDictNode pyObjectStgDictNode_;
                @Node.Child
                PyCDataSetNode pyCDataSetNode_;

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }
        }
    }

    /**
     * Creates PyCArrayGetItemNode instances, which take the array and the key as execute
     * parameters.
     */
    @GeneratedBy(PyCArrayBuiltins.PyCArrayGetItemNode.class)
    @SuppressWarnings("unused")
    static final class PyCArrayGetItemNodeFactory implements NodeFactory<PyCArrayGetItemNode> {

        private PyCArrayGetItemNodeFactory() {
        }

        @Override
        public Class<PyCArrayGetItemNode> getNodeClass() {
            return PyCArrayGetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PyCArrayGetItemNode createNode(Object... arguments) {
            // Only zero-argument creation is valid, since the node has no operand children.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PyCArrayGetItemNode> getInstance() {
            return INSTANCE;
        }

        private static final PyCArrayGetItemNodeFactory INSTANCE = new PyCArrayGetItemNodeFactory();

        @NeverDefault
        public static PyCArrayGetItemNode create() {
            return new PyCArrayGetItemNodeGen();
        }

        @GeneratedBy(PyCArrayGetItemNode.class)
        static final class PyCArrayGetItemNodeGen extends PyCArrayGetItemNode {

            /**
             * State field in the cached-library slice data node, holding the bits of its two
             * inlined nodes.
             */
            private static final InlineSupport.StateField ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER = InlineSupport.StateField.create(Array_subscript0Data.lookup_(),
                            "array_subscript0_state_0_");
            private static final InlineSupport.StateField ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER = InlineSupport.StateField.create(Array_subscript1Data.lookup_(),
                            "array_subscript1_state_0_");
            /**
             * State field in the generic key data node, holding the bits of three inlined nodes.
             */
            private static final InlineSupport.StateField ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER = InlineSupport.StateField.create(Array_item1Data.lookup_(), "array_item1_state_0_");
            /**
             * Gives atomic get and compare-and-set access to array_subscript0_cache, so concurrent
             * specializations of the cached-library slice case do not overwrite each other.
             */
            static final InlineSupport.ReferenceField<Array_subscript0Data> ARRAY_SUBSCRIPT0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "array_subscript0_cache",
                            Array_subscript0Data.class);
            /**
             * Slice unpacking uses bits 0 to 4 of the subscript0 state and index adjustment uses
             * bit 5. The uncached variant below uses the same layout in its own data node.
             */
            private static final SliceUnpack INLINED_ARRAY_SUBSCRIPT0_SLICE_UNPACK_ = SliceUnpackNodeGen.inline(InlineTarget.create(SliceUnpack.class,
                            ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(Array_subscript0Data.lookup_(), "array_subscript0_sliceUnpack__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Array_subscript0Data.lookup_(), "array_subscript0_sliceUnpack__field2_", Node.class)));
            private static final AdjustIndices INLINED_ARRAY_SUBSCRIPT0_ADJUST_INDICES_ = AdjustIndicesNodeGen.inline(InlineTarget.create(AdjustIndices.class,
                            ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(5, 1), InlineSupport.ReferenceField.create(Array_subscript0Data.lookup_(), "array_subscript0_adjustIndices__field1_", Node.class)));
            private static final SliceUnpack INLINED_ARRAY_SUBSCRIPT1_SLICE_UNPACK_ = SliceUnpackNodeGen.inline(InlineTarget.create(SliceUnpack.class,
                            ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(Array_subscript1Data.lookup_(), "array_subscript1_sliceUnpack__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Array_subscript1Data.lookup_(), "array_subscript1_sliceUnpack__field2_", Node.class)));
            private static final AdjustIndices INLINED_ARRAY_SUBSCRIPT1_ADJUST_INDICES_ = AdjustIndicesNodeGen.inline(InlineTarget.create(AdjustIndices.class,
                            ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(5, 1), InlineSupport.ReferenceField.create(Array_subscript1Data.lookup_(), "array_subscript1_adjustIndices__field1_", Node.class)));
            /**
             * The index conversion node uses bits 0 to 5 of the item1 state, the index check bits
             * 6 to 12 and the size conversion bits 13 to 17.
             */
            private static final PyNumberIndexNode INLINED_ARRAY_ITEM1_INDEX_NODE_ = PyNumberIndexNodeGen.inline(InlineTarget.create(PyNumberIndexNode.class,
                            ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER.subUpdater(0, 6), InlineSupport.ReferenceField.create(Array_item1Data.lookup_(), "array_item1_indexNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Array_item1Data.lookup_(), "array_item1_indexNode__field2_", Node.class), InlineSupport.ReferenceField.create(Array_item1Data.lookup_(),
                                            "array_item1_indexNode__field3_", Node.class),
                            InlineSupport.ReferenceField.create(Array_item1Data.lookup_(), "array_item1_indexNode__field4_", Node.class),
                            InlineSupport.ReferenceField.create(Array_item1Data.lookup_(), "array_item1_indexNode__field5_", Node.class)));
            private static final PyIndexCheckNode INLINED_ARRAY_ITEM1_INDEX_CHECK_NODE_ = PyIndexCheckNodeGen.inline(InlineTarget.create(PyIndexCheckNode.class,
                            ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER.subUpdater(6, 7), InlineSupport.ReferenceField.create(Array_item1Data.lookup_(), "array_item1_indexCheckNode__field1_", Node.class)));
            private static final PyNumberAsSizeNode INLINED_ARRAY_ITEM1_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineTarget.create(PyNumberAsSizeNode.class,
                            ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER.subUpdater(13, 5), InlineSupport.ReferenceField.create(Array_item1Data.lookup_(), "array_item1_asSizeNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Array_item1Data.lookup_(), "array_item1_asSizeNode__field2_", Node.class)));

            /**
             * 0b1 marks a valid int key, 0b10 a slice with a cached library, 0b100 a slice with an
             * uncached library, and 0b1000 any other non-slice key. 0b10 and 0b100 are never both
             * set after the uncached case is chosen.
             */
            @CompilerDirectives.CompilationFinal
            private int state_0_;
            @Node.Child
            private PyCDataGetNode array_item0_pyCDataGetNode_;
            @Node.Child
            private PyObjectStgDictNode array_item0_pyObjectStgDictNode_;
            /**
             * Read and written through ARRAY_SUBSCRIPT0_CACHE_UPDATER during specialization, so it
             * may be replaced atomically.
             */
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Array_subscript0Data array_subscript0_cache;
            @Node.Child
            private Array_subscript1Data array_subscript1_cache;
            @Node.Child
            private Array_item1Data array_item1_cache;

            private PyCArrayGetItemNodeGen() {
            }

            /**
             * Cases are tried in order: int key, cached slice, uncached slice, then generic key. A
             * miss on all active cases specializes anew.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if ((state_0 & 0b1) != 0 /* is-active Array_item(CDataObject, int, PyCDataGetNode, PyObjectStgDictNode) */) {
                            if (arg1Value instanceof Integer) {
                                int arg1Value_ = (int) arg1Value;
                                PyCDataGetNode pyCDataGetNode__ = this.array_item0_pyCDataGetNode_;
                                if (pyCDataGetNode__ != null) {
                                    PyObjectStgDictNode pyObjectStgDictNode__ = this.array_item0_pyObjectStgDictNode_;
                                    if (pyObjectStgDictNode__ != null) {
                                        // When isInvalid reports true for this array and index,
                                        // the int case is skipped and the generic key case below
                                        // handles the same Integer key.
                                        if (!PyCArrayGetItemNode.isInvalid(arg0Value_, arg1Value_)) {
                                            return Array_item(arg0Value_, arg1Value_, pyCDataGetNode__, pyObjectStgDictNode__);
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b110) != 0 /* is-active Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode) || Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode) */) {
                            if (arg1Value instanceof PSlice) {
                                PSlice arg1Value_ = (PSlice) arg1Value;
                                if ((state_0 & 0b10) != 0 /* is-active Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode) */) {
                                    Array_subscript0Data s1_ = this.array_subscript0_cache;
                                    if (s1_ != null) {
                                        // The cached library only serves receivers it accepts. A
                                        // different receiver falls through to the uncached slice
                                        // case or to specialization.
                                        if (s1_.bufferLib_.accepts(arg0Value_)) {
                                            Node inliningTarget__ = s1_;
                                            return Array_subscript(arg0Value_, arg1Value_, s1_.bufferLib_, inliningTarget__, s1_.pyCDataGetNode_, s1_.pyTypeStgDictNode_, s1_.pyObjectStgDictNode_, INLINED_ARRAY_SUBSCRIPT0_SLICE_UNPACK_, INLINED_ARRAY_SUBSCRIPT0_ADJUST_INDICES_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_);
                                        }
                                    }
                                }
                                if ((state_0 & 0b100) != 0 /* is-active Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode) */) {
                                    Array_subscript1Data s2_ = this.array_subscript1_cache;
                                    if (s2_ != null) {
                                        // The uncached case runs behind a boundary, so compiled
                                        // code calls it instead of inlining the library lookup.
                                        return array_subscript1Boundary(state_0, s2_, arg0Value_, arg1Value_);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active Array_item(VirtualFrame, CDataObject, Object, Node, PyNumberIndexNode, PyIndexCheckNode, PyNumberAsSizeNode, PyCDataGetNode, PyObjectStgDictNode) */) {
                            Array_item1Data s3_ = this.array_item1_cache;
                            if (s3_ != null) {
                                // Any non-slice key qualifies, including Integer keys rejected by
                                // isInvalid, so this case is the catch-all for indexing.
                                if (!PGuards.isPSlice(arg1Value)) {
                                    Node inliningTarget__1 = s3_;
                                    return Array_item(frameValue, arg0Value_, arg1Value, inliningTarget__1, INLINED_ARRAY_ITEM1_INDEX_NODE_, INLINED_ARRAY_ITEM1_INDEX_CHECK_NODE_, INLINED_ARRAY_ITEM1_AS_SIZE_NODE_, s3_.pyCDataGetNode__, s3_.pyObjectStgDictNode_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Kept out of compilation. Before calling, it records this node as the current
             * encapsulating node so uncached library calls have a location, and restores the
             * previous one in finally, even when the read throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object array_subscript1Boundary(int state_0, Array_subscript1Data s2_, CDataObject arg0Value_, PSlice arg1Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // The library is looked up per call for this receiver instead of being cached,
                    // which lets one node serve receivers of any kind.
                    PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg0Value_);
                    {
                        Node inliningTarget__ = s2_;
                        return Array_subscript(arg0Value_, arg1Value_, bufferLib__, inliningTarget__, s2_.pyCDataGetNode_, s2_.pyTypeStgDictNode_, s2_.pyObjectStgDictNode_, INLINED_ARRAY_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_SUBSCRIPT1_ADJUST_INDICES_, s2_.fromByteArrayNode_, s2_.switchEncodingNode_);
                    }
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Checks a valid int key first, then a slice, then any other key. The slice branch
             * always returns, so the generic key is reached only for non-slice keys.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        // The isInvalid check runs here too, so an invalid Integer key never
                        // activates the int case and proceeds to the generic key case.
                        if (!PyCArrayGetItemNode.isInvalid(arg0Value_, arg1Value_)) {
                            PyCDataGetNode pyCDataGetNode__ = insert(PyCDataGetNodeGen.create());
                            Objects.requireNonNull(pyCDataGetNode__, "Specialization 'Array_item(CDataObject, int, PyCDataGetNode, PyObjectStgDictNode)' cache 'pyCDataGetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.array_item0_pyCDataGetNode_ = pyCDataGetNode__;
                            PyObjectStgDictNode pyObjectStgDictNode__ = insert(PyObjectStgDictNodeGen.create());
                            Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'Array_item(CDataObject, int, PyCDataGetNode, PyObjectStgDictNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.array_item0_pyObjectStgDictNode_ = pyObjectStgDictNode__;
                            state_0 = state_0_ = state_0 | 0b1 /* add-active Array_item(CDataObject, int, PyCDataGetNode, PyObjectStgDictNode) */;
                            return Array_item(arg0Value_, arg1Value_, pyCDataGetNode__, pyObjectStgDictNode__);
                        }
                    }
                    if (arg1Value instanceof PSlice) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        Node inliningTarget__ = null;
                        // Once the uncached bit 0b100 is set, the cached-library variant is never
                        // tried again, and slice reads go straight to the uncached case.
                        if ((state_0 & 0b100) == 0 /* is-not Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode) */) {
                            // Loops only when the compare-and-set below fails because another
                            // thread changed the cache in between. Each pass re-reads the cache.
                            while (true) {
                                // Counts cached entries that rejected this receiver. The limit is
                                // 1: a first receiver builds the cache, and a second one the
                                // library rejects sets count1_ to 1, stops creation and leads to
                                // the uncached case.
                                int count1_ = 0;
                                {
                                    // Volatile read, so a data node published by another thread is
                                    // seen with its children set.
                                    Array_subscript0Data s1_ = ARRAY_SUBSCRIPT0_CACHE_UPDATER.getVolatile(this);
                                    // The value read is kept for the compare-and-set, which
                                    // succeeds only if the cache still holds it.
                                    Array_subscript0Data s1_original = s1_;
                                    if (s1_ != null) {
                                        if (s1_.bufferLib_.accepts(arg0Value_)) {
                                            inliningTarget__ = s1_;
                                        } else {
                                            count1_++;
                                            s1_ = null;
                                        }
                                    }
                                    // A new cache is built only when none exists yet and the limit
                                    // has not been reached.
                                    if (s1_ == null && count1_ < (1)) {
                                        s1_ = insert(new Array_subscript0Data());
                                        // The cached library is created for this specific
                                        // receiver, which is why accepts must be checked on every
                                        // later use.
                                        s1_.bufferLib_ = s1_.insert((PYTHON_BUFFER_ACCESS_LIBRARY_.create(arg0Value_)));
                                        Objects.requireNonNull(s1_.bufferLib_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        inliningTarget__ = s1_;
                                        s1_.pyCDataGetNode_ = s1_.insert(PyCDataGetNodeGen.create());
                                        Objects.requireNonNull(s1_.pyCDataGetNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'pyCDataGetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.pyTypeStgDictNode_ = s1_.insert(PyTypeStgDictNodeGen.create());
                                        Objects.requireNonNull(s1_.pyTypeStgDictNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.pyObjectStgDictNode_ = s1_.insert(PyObjectStgDictNodeGen.create());
                                        Objects.requireNonNull(s1_.pyObjectStgDictNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.fromByteArrayNode_ = s1_.insert(FromByteArrayNode.create());
                                        Objects.requireNonNull(s1_.fromByteArrayNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.switchEncodingNode_ = s1_.insert(SwitchEncodingNode.create());
                                        Objects.requireNonNull(s1_.switchEncodingNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        // Publishes the new data node only if the field still
                                        // holds the value read at the loop start; otherwise the
                                        // whole attempt is discarded and retried.
                                        if (!ARRAY_SUBSCRIPT0_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                            continue;
                                        }
                                        // The cached-library bit is set only after the
                                        // compare-and-set has published the data node.
                                        state_0 = state_0_ = state_0 | 0b10 /* add-active Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode) */;
                                    }
                                    if (s1_ != null) {
                                        return Array_subscript(arg0Value_, arg1Value_, s1_.bufferLib_, inliningTarget__, s1_.pyCDataGetNode_, s1_.pyTypeStgDictNode_, s1_.pyObjectStgDictNode_, INLINED_ARRAY_SUBSCRIPT0_SLICE_UNPACK_, INLINED_ARRAY_SUBSCRIPT0_ADJUST_INDICES_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_);
                                    } else {
                                        // The limit was reached, so control leaves the loop and
                                        // switches this node to the uncached slice case.
                                        break;
                                    }
                                }
                            }
                        }
                        Node inliningTarget__1 = null;
                        PythonBufferAccessLibrary bufferLib__ = null;
                        // The encapsulating node is set during specialization as well, since the
                        // uncached library is first used on this path.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // A fresh data node for the uncached variant. It holds no library
                            // field because the library is fetched per call.
                            Array_subscript1Data s2_ = insert(new Array_subscript1Data());
                            bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg0Value_);
                            inliningTarget__1 = s2_;
                            s2_.pyCDataGetNode_ = s2_.insert(PyCDataGetNodeGen.create());
                            Objects.requireNonNull(s2_.pyCDataGetNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'pyCDataGetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.pyTypeStgDictNode_ = s2_.insert(PyTypeStgDictNodeGen.create());
                            Objects.requireNonNull(s2_.pyTypeStgDictNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.pyObjectStgDictNode_ = s2_.insert(PyObjectStgDictNodeGen.create());
                            Objects.requireNonNull(s2_.pyObjectStgDictNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.fromByteArrayNode_ = s2_.insert(FromByteArrayNode.create());
                            Objects.requireNonNull(s2_.fromByteArrayNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.switchEncodingNode_ = s2_.insert(SwitchEncodingNode.create());
                            Objects.requireNonNull(s2_.switchEncodingNode_, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.array_subscript1_cache = s2_;
                            // The cached variant is dropped. Its cache is cleared and the mask
                            // 0xfffffffd clears bit 0b10, while 0b100 is set in the same store, so
                            // the node can never run both slice cases.
                            this.array_subscript0_cache = null;
                            state_0 = state_0_ = state_0 & 0xfffffffd /* remove-inactive Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode) */ | 0b100 /* add-active Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode) */;
                            return Array_subscript(arg0Value_, arg1Value_, bufferLib__, inliningTarget__1, s2_.pyCDataGetNode_, s2_.pyTypeStgDictNode_, s2_.pyObjectStgDictNode_, INLINED_ARRAY_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_SUBSCRIPT1_ADJUST_INDICES_, s2_.fromByteArrayNode_,
                                            s2_.switchEncodingNode_);
                        } finally {
                            // Restores the previous encapsulating node even if creating children
                            // or reading the slice throws.
                            encapsulating_.set(prev_);
                        }
                    }
                    Node inliningTarget__1 = null;
                    // Reached for any non-slice key not handled by the int case, so every
                    // CDataObject receiver with a non-slice key is served here.
                    if (!PGuards.isPSlice(arg1Value)) {
                        Array_item1Data s3_ = insert(new Array_item1Data());
                        inliningTarget__1 = s3_;
                        s3_.pyCDataGetNode__ = s3_.insert(PyCDataGetNodeGen.create());
                        Objects.requireNonNull(s3_.pyCDataGetNode__, "Specialization 'Array_item(VirtualFrame, CDataObject, Object, Node, PyNumberIndexNode, PyIndexCheckNode, PyNumberAsSizeNode, PyCDataGetNode, PyObjectStgDictNode)' cache 'pyCDataGetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s3_.pyObjectStgDictNode_ = s3_.insert(PyObjectStgDictNodeGen.create());
                        Objects.requireNonNull(s3_.pyObjectStgDictNode_, "Specialization 'Array_item(VirtualFrame, CDataObject, Object, Node, PyNumberIndexNode, PyIndexCheckNode, PyNumberAsSizeNode, PyCDataGetNode, PyObjectStgDictNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.array_item1_cache = s3_;
                        state_0 = state_0_ = state_0 | 0b1000 /* add-active Array_item(VirtualFrame, CDataObject, Object, Node, PyNumberIndexNode, PyIndexCheckNode, PyNumberAsSizeNode, PyCDataGetNode, PyObjectStgDictNode) */;
                        return Array_item(frameValue, arg0Value_, arg1Value, inliningTarget__1, INLINED_ARRAY_ITEM1_INDEX_NODE_, INLINED_ARRAY_ITEM1_INDEX_CHECK_NODE_, INLINED_ARRAY_ITEM1_AS_SIZE_NODE_, s3_.pyCDataGetNode__,
                                        s3_.pyObjectStgDictNode_);
                    }
                }
                // For a CDataObject receiver every key is handled above, so this is thrown only
                // when the receiver is not a CDataObject.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * UNINITIALIZED with no bits set, MONOMORPHIC with exactly one, POLYMORPHIC otherwise.
             * For example 0b1001 (int and generic key) is polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Data node for the cached-library slice case. bufferLib_ is tied to the receiver it
             * was created for.
             */
            @DenyReplace
            @GeneratedBy(PyCArrayGetItemNode.class)
            private static final class Array_subscript0Data extends Node implements SpecializationDataNode {

                Array_subscript0Data() {
                }

                @CompilerDirectives.CompilationFinal
                @InlineSupport.UnsafeAccessedField
                private int array_subscript0_state_0_;
                @Node.Child
                PythonBufferAccessLibrary bufferLib_;
                @Node.Child
                PyCDataGetNode pyCDataGetNode_;
                @Node.Child
                PyTypeStgDictNode pyTypeStgDictNode_;
                @Node.Child
                PyObjectStgDictNode pyObjectStgDictNode_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_subscript0_sliceUnpack__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_subscript0_sliceUnpack__field2_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_subscript0_adjustIndices__field1_;
                @Node.Child
                FromByteArrayNode fromByteArrayNode_;
                @Node.Child
                SwitchEncodingNode switchEncodingNode_;

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Data node for the uncached slice case. It has no library field because the boundary
             * method looks the library up on every call.
             */
            @DenyReplace
            @GeneratedBy(PyCArrayGetItemNode.class)
            private static final class Array_subscript1Data extends Node implements SpecializationDataNode {

                Array_subscript1Data() {
                }

                @CompilerDirectives.CompilationFinal
                @InlineSupport.UnsafeAccessedField
                private int array_subscript1_state_0_;
                @Node.Child
                PyCDataGetNode pyCDataGetNode_;
                @Node.Child
                PyTypeStgDictNode pyTypeStgDictNode_;
                @Node.Child
                PyObjectStgDictNode pyObjectStgDictNode_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_subscript1_sliceUnpack__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_subscript1_sliceUnpack__field2_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_subscript1_adjustIndices__field1_;
                @Node.Child
                FromByteArrayNode fromByteArrayNode_;
                @Node.Child
                SwitchEncodingNode switchEncodingNode_;

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Data node for the generic key case. It carries the state and fields of the three
             * inlined index nodes plus two cached children.
             */
            @DenyReplace
            @GeneratedBy(PyCArrayGetItemNode.class)
            private static final class Array_item1Data extends Node implements SpecializationDataNode {

                Array_item1Data() {
                }

                /**
                 * Bits 0 to 5 belong to the index conversion node, 6 to 12 to the index check and
                 * 13 to 17 to the size conversion.
                 */
                @CompilerDirectives.CompilationFinal
                @InlineSupport.UnsafeAccessedField
                private int array_item1_state_0_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_item1_indexNode__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_item1_indexNode__field2_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_item1_indexNode__field3_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_item1_indexNode__field4_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_item1_indexNode__field5_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_item1_indexCheckNode__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_item1_asSizeNode__field1_;
                @Node.Child
                @InlineSupport.UnsafeAccessedField
                private Node array_item1_asSizeNode__field2_;
                @Node.Child
                PyCDataGetNode pyCDataGetNode__;
                @Node.Child
                PyObjectStgDictNode pyObjectStgDictNode_;

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }
        }
    }

    /**
     * Creates LenNode instances, which take the array as their single execute parameter.
     */
    @GeneratedBy(PyCArrayBuiltins.LenNode.class)
    @SuppressWarnings("unused")
    static final class LenNodeFactory implements NodeFactory<LenNode> {

        private LenNodeFactory() {
        }

        @Override
        public Class<LenNode> getNodeClass() {
            return LenNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<LenNode> getInstance() {
            return INSTANCE;
        }

        private static final LenNodeFactory INSTANCE = new LenNodeFactory();

        @NeverDefault
        public static LenNode create() {
            return new LenNodeGen();
        }

        @GeneratedBy(PyCArrayBuiltins.LenNode.class)
        static final class LenNodeGen extends LenNode {

            @CompilerDirectives.CompilationFinal
            private int state_0_;

            private LenNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Once the bit is set, any CDataObject goes straight to Array_length. Other
                // receivers fall to the slow path and then throw.
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        return Array_length(arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Returns an int that execute boxes as an Object. Only the bit is recorded because
             * nothing else is cached.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    state_0 = state_0_ = state_0 | 0b1 /* add-active Array_length(CDataObject) */;
                    return Array_length(arg0Value_);
                }
                // Thrown when the receiver is not a CDataObject; the single null entry stands for
                // the one operand that has no child node.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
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
     * Creates ClassGetItemNode instances. This factory and its node are public, unlike the other
     * factories.
     */
    @GeneratedBy(PyCArrayBuiltins.ClassGetItemNode.class)
    @SuppressWarnings("unused")
    public static final class ClassGetItemNodeFactory implements NodeFactory<ClassGetItemNode> {

        private ClassGetItemNodeFactory() {
        }

        @Override
        public Class<ClassGetItemNode> getNodeClass() {
            return ClassGetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ClassGetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ClassGetItemNode> getInstance() {
            return INSTANCE;
        }

        private static final ClassGetItemNodeFactory INSTANCE = new ClassGetItemNodeFactory();

        @NeverDefault
        public static ClassGetItemNode create() {
            return new ClassGetItemNodeGen();
        }

        @GeneratedBy(PyCArrayBuiltins.ClassGetItemNode.class)
        public static final class ClassGetItemNodeGen extends ClassGetItemNode {

            private ClassGetItemNodeGen() {
            }

            /**
             * No type checks happen here, so any receiver and key pair reaches classGetItem
             * unchanged.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                return classGetItem(arg0Value, arg1Value);
            }

            /**
             * Reported as MONOMORPHIC from the start because there is nothing to specialize.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
    }
    /**
     * Resolved once when the class is initialized. It is used both to create the per-receiver
     * cached library and to fetch the uncached library in the slice read.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);
}
