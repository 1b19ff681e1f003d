/*
 * Supplies the Truffle nodes for six ctypes array operations and exposes each one through a
 * singleton NodeFactory that getFactories lists: construction, initialisation, item assignment,
 * item and slice reading, length, and class subscription. Every node keeps an int state word whose
 * low bits mark which specializations are active. execute tries the active ones in a fixed order;
 * on any miss it leaves compiled code and calls executeAndSpecialize, which sets the next bit,
 * builds any cached helpers and runs the operation. Helpers are either inlined, with their state
 * packed into sub-ranges of an int field plus named reference fields, or kept in small
 * per-specialization data nodes. The actual semantics live in static methods of PyCArrayBuiltins,
 * which these nodes only select and call.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.builtins.objects.slice.SliceNodes;
import com.oracle.graal.python.builtins.objects.slice.SliceNodesFactory;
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
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Groups one NodeFactory per operation as nested classes. Each factory is a stateless singleton
 * created at class initialisation, and the node classes inside them hold all per-call-site state.
 */
@GeneratedBy(PyCArrayBuiltins.class)
public final class PyCArrayBuiltinsFactory {

    /**
     * Factory for the construction node. Its three arguments are read by ReadArgumentNode children
     * rather than passed to execute, so the node is built from a ReadArgumentNode array.
     */
    @GeneratedBy(PyCArrayBuiltins.NewNode.class)
    protected static final class NewNodeFactory implements NodeFactory<PyCArrayBuiltins.NewNode> {

        /**
         * Construction node with a single specialization: the second argument must be an Object[]
         * and the third a PKeyword[]. The first argument is passed unchecked to newCData together
         * with three inlined helpers.
         */
        @GeneratedBy(PyCArrayBuiltins.NewNode.class)
        protected static final class NewNodeGen extends PyCArrayBuiltins.NewNode {

            /**
             * Gives inlined helpers access to state_0_. Bit 0 is this node's own flag, so the
             * helpers get the ranges after it: bits 1 to 6 for the type stg-dict lookup, bit 7 for
             * the new-object helper and bit 8 for the lazy raise helper. These ranges must not
             * overlap, or one helper would overwrite another's state.
             */
            private static final InlineSupport.StateField STATE_0_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static helper instance serves every node of this class. Its per-node state is
             * kept in bits 1 to 6 of state_0_ and in the two pyTypeStgDictNode__field slots, which
             * are located by name through the lookup, so renaming those fields breaks this
             * binding.
             */
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, new InlineSupport.InlinableField[] {
                            NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(1, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_", Node.class)}));
            /**
             * Inlined helper handed to newCData. Its single state bit is bit 7, and its node
             * references live in newNode__field1_ and newNode__field2_.
             */
            private static final CtypesNodes.GenericPyCDataNewNode INLINED_NEW_NODE_ = CtypesNodesFactory.GenericPyCDataNewNodeGen.inline(InlineSupport.InlineTarget.create(CtypesNodes.GenericPyCDataNewNode.class,
                            new InlineSupport.InlinableField[] {NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(7, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                                            "newNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field2_", Node.class)}));
            /**
             * Lazy raise helper whose state is bit 8 of state_0_ and whose node reference is kept
             * in raiseNode__field1_.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, new InlineSupport.InlinableField[] {
                            NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(8, 1),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)}));

            /**
             * Child readers for the three arguments, in call order. execute evaluates all three on
             * every call before checking any guard.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Reference slots owned by the inlined helpers declared above. The helpers read and
             * write them through the field names passed to ReferenceField.create, not through this
             * class.
             */
            @Child @UnsafeAccessedField private Node pyTypeStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node pyTypeStgDictNode__field2_;
            @Child @UnsafeAccessedField private Node newNode__field1_;
            @Child @UnsafeAccessedField private Node newNode__field2_;
            @Child @UnsafeAccessedField private Node raiseNode__field1_;

            /**
             * A null array, or one with fewer than three entries, leaves the missing readers null.
             * Because execute calls all three readers, a working node needs at least three.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * Fast path: runs newCData directly when bit 0 is set and the positional and keyword
             * values have the expected array types. For example, Object[] {} and PKeyword[] {}
             * from a call with no extra arguments pass straight through.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if ((state_0 & 0b1) != 0 /* is-active newCData */) {
                    if (arguments1Value_ instanceof Object[] && arguments2Value_ instanceof PKeyword[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                        // The inlined helpers find their state relative to the node passed here.
                        // That must be the node owning state_0_ and the __field slots, which is
                        // this one.
                        Node inliningTarget__ = this;
                        return PyCArrayBuiltins.NewNode.newCData(arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_NEW_NODE_, INLINED_RAISE_NODE_);
                    }
                }
                // Any mismatch leaves compiled code and invalidates it before specializing,
                // because specializing may change state_0_ and compiled code assumed its old
                // value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Slow path: rechecks the guards, records the specialization and delegates. When the
             * argument types do not match, no specialization applies, and an
             * UnsupportedSpecializationException carries the three readers and the values they
             * produced.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments1Value instanceof Object[] && arguments2Value instanceof PKeyword[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                    inliningTarget__ = this;
                    // The flag is stored before newCData is called, so it stays set even when
                    // newCData throws, and the next call with matching types stays on the fast
                    // path.
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return PyCArrayBuiltins.NewNode.newCData(arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_NEW_NODE_, INLINED_RAISE_NODE_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, new Object[] {arguments0Value, arguments1Value, arguments2Value});
            }

            /**
             * With one specialization the cost is UNINITIALIZED before the first successful
             * specialization and MONOMORPHIC afterwards.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not newCData */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Single shared instance returned by getInstance. The factory keeps no state of its own.
         */
        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        @Override
        public Class<PyCArrayBuiltins.NewNode> getNodeClass() {
            return PyCArrayBuiltins.NewNode.class;
        }

        /**
         * Reflective creation takes exactly one argument, a ReadArgumentNode[] or null. Zero
         * arguments, several arguments, or one of another type cause IllegalArgumentException. A
         * null array is accepted here but leaves all readers null.
         */
        @Override
        public PyCArrayBuiltins.NewNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return NewNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Used by getFactories to register this factory.
         */
        protected static NodeFactory<PyCArrayBuiltins.NewNode> getInstance() {
            return NewNodeFactory.NEW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCArrayBuiltins.NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeFactory.NewNodeGen(arguments);
        }

        /**
         * Lists the three children that execute evaluates, in the order arguments0_, arguments1_,
         * arguments2_.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * One constructor signature taking a single ReadArgumentNode[], the same shape createNode
         * checks for.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {ReadArgumentNode[].class}));
        }
    }

    /**
     * Factory for the initialisation node. Like the construction factory, it builds the node from
     * argument readers.
     */
    @GeneratedBy(PyCArrayBuiltins.InitNode.class)
    protected static final class InitNodeFactory implements NodeFactory<PyCArrayBuiltins.InitNode> {

        /**
         * Initialisation node with one specialization: the receiver must be a CDataObject, the
         * positional values an Object[] and the keywords a PKeyword[]. The frame is passed on to
         * Array_init along with an inlined item-assignment helper.
         */
        @GeneratedBy(PyCArrayBuiltins.InitNode.class)
        protected static final class InitNodeGen extends PyCArrayBuiltins.InitNode {

            /**
             * Bit 0 is the node's own flag and bits 1 to 2 belong to the inlined item-assignment
             * helper. That helper's two node references sit in pySequenceSetItem__field1_ and
             * pySequenceSetItem__field2_.
             */
            private static final InlineSupport.StateField STATE_0_InitNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final PyObjectSetItem INLINED_PY_SEQUENCE_SET_ITEM_ = PyObjectSetItemNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSetItem.class, new InlineSupport.InlinableField[] {
                            InitNodeGen.STATE_0_InitNode_UPDATER.subUpdater(1, 2),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pySequenceSetItem__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pySequenceSetItem__field2_", Node.class)}));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node pySequenceSetItem__field1_;
            @Child @UnsafeAccessedField private Node pySequenceSetItem__field2_;

            private InitNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * Same pattern as the construction node, with an extra CDataObject check on the first
             * argument. All three values must match before the fast path is used; otherwise the
             * call is redispatched on the slow path.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if ((state_0 & 0b1) != 0 /* is-active Array_init */) {
                    if (arguments0Value_ instanceof CDataObject) {
                        CDataObject arguments0Value__ = (CDataObject) arguments0Value_;
                        if (arguments1Value_ instanceof Object[] && arguments2Value_ instanceof PKeyword[]) {
                            Object[] arguments1Value__ = (Object[]) arguments1Value_;
                            PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                            Node inliningTarget__ = this;
                            return PyCArrayBuiltins.InitNode.Array_init(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_PY_SEQUENCE_SET_ITEM_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * A first argument that is not a CDataObject, or argument arrays of other types, end
             * in UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments0Value instanceof CDataObject) {
                    CDataObject arguments0Value_ = (CDataObject) arguments0Value;
                    if (arguments1Value instanceof Object[] && arguments2Value instanceof PKeyword[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                        inliningTarget__ = this;
                        // Bit 0 is set before Array_init runs, so an exception raised inside it
                        // does not undo the specialization.
                        state_0 = state_0 | 0b1;
                        state_0_ = state_0;
                        return PyCArrayBuiltins.InitNode.Array_init(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_PY_SEQUENCE_SET_ITEM_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, new Object[] {arguments0Value, arguments1Value, arguments2Value});
            }

            /**
             * UNINITIALIZED until the single specialization has been entered once, then
             * MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not Array_init */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        @Override
        public Class<PyCArrayBuiltins.InitNode> getNodeClass() {
            return PyCArrayBuiltins.InitNode.class;
        }

        /**
         * Accepts only a single ReadArgumentNode[] or null, mirroring the construction factory.
         */
        @Override
        public PyCArrayBuiltins.InitNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return InitNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<PyCArrayBuiltins.InitNode> getInstance() {
            return InitNodeFactory.INIT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCArrayBuiltins.InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeFactory.InitNodeGen(arguments);
        }

        /**
         * The same three reader children as the construction node, evaluated in the same order.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(new Class<?>[] {ReadArgumentNode[].class}));
        }
    }

    /**
     * Factory for the item-assignment node. The node takes receiver, key and value as execute
     * parameters and therefore has a no-argument constructor.
     */
    @GeneratedBy(PyCArrayBuiltins.PyCArraySetItemNode.class)
    static final class PyCArraySetItemNodeFactory implements NodeFactory<PyCArrayBuiltins.PyCArraySetItemNode> {

        /**
         * Item assignment with four specializations, each a bit of state_0_: 0b1 for an Integer
         * key, 0b10 for any non-slice key, 0b100 for a PSlice key, and 0b1000 for a PNone value,
         * which goes to error. The first three require a value that is not PNone and share one
         * PyCDataSetNode child.
         */
        @GeneratedBy(PyCArrayBuiltins.PyCArraySetItemNode.class)
        static final class PyCArraySetItemNodeGen extends PyCArrayBuiltins.PyCArraySetItemNode {

            /**
             * state_0_ holds the four flags in bits 0 to 3 and also the inlined helpers of the
             * Integer specialization: its object stg-dict lookup in bits 4 to 21 and its raise
             * helper in bit 22.
             */
            private static final InlineSupport.StateField STATE_0_PyCArraySetItemNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The non-slice key specialization keeps its state in its data node. The index check
             * uses bits 0 to 6, the size conversion bits 7 to 11, the stg-dict lookup bits 12 to
             * 29 and the raise helper bit 30.
             */
            private static final InlineSupport.StateField ARRAY_ASS_SUBSCRIPT0__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT0_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_state_0_");
            /**
             * In the slice specialization's first state word, the length helper uses bits 0 to 18
             * (two ranges, 0 to 14 and 15 to 18). Get-item uses bits 19 to 22, slice unpacking 23
             * to 27, index adjustment bit 28 and raise bit 29.
             */
            private static final InlineSupport.StateField ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_state_0_");
            /**
             * The slice specialization's stg-dict lookup needs 18 bits, more than the two left
             * after bit 29 of the first word. It therefore gets this second state word and uses
             * its bits 0 to 17.
             */
            private static final InlineSupport.StateField ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_1_UPDATER = InlineSupport.StateField.create(
                            Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_state_1_");
            /**
             * Inlined helpers of the Integer specialization, anchored on this node itself as the
             * inlining target, so their slots are the array_ass_item fields of this class.
             */
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_ARRAY_ASS_ITEM_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArraySetItemNodeGen.STATE_0_PyCArraySetItemNode_UPDATER.subUpdater(4, 18),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "array_ass_item_pyObjectStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "array_ass_item_pyObjectStgDictNode__field2_",
                                                            Node.class)}));
            private static final PRaiseNode.Lazy INLINED_ARRAY_ASS_ITEM_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            new InlineSupport.InlinableField[] {PyCArraySetItemNodeGen.STATE_0_PyCArraySetItemNode_UPDATER.subUpdater(22, 1),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "array_ass_item_raiseNode__field1_", Node.class)}));
            /**
             * Helpers of the non-slice key specialization, anchored on the
             * Array_ass_subscript0Data node. Their fields are found through that class's lookup_,
             * so they resolve only against instances of it.
             */
            private static final PyIndexCheckNode INLINED_ARRAY_ASS_SUBSCRIPT0_INDEX_CHECK_NODE_ = PyIndexCheckNodeGen.inline(InlineSupport.InlineTarget.create(
                            PyIndexCheckNode.class, new InlineSupport.InlinableField[] {
                                            PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT0__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(0, 7),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_indexCheckNode__field1_",
                                                            Node.class)}));
            private static final PyNumberAsSizeNode INLINED_ARRAY_ASS_SUBSCRIPT0_AS_SINT_ = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class,
                            new InlineSupport.InlinableField[] {
                                            PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT0__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(7, 5),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_asSint__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_asSint__field2_",
                                                            Node.class)}));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_ARRAY_ASS_SUBSCRIPT0_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT0__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(12, 18),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_pyObjectStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript0Data.lookup_(),
                                                            "array_ass_subscript0_pyObjectStgDictNode__field2_", Node.class)}));
            private static final PRaiseNode.Lazy INLINED_ARRAY_ASS_SUBSCRIPT0_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            new InlineSupport.InlinableField[] {PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT0__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(30, 1),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript0Data.lookup_(), "array_ass_subscript0_raiseNode__field1_",
                                                            Node.class)}));
            /**
             * The length helper spans two sub-ranges of the state word and seven reference slots.
             * One slot is typed Object and compilation-final rather than a child node.
             */
            private static final PyObjectSizeNode INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_LENGTH_ = PyObjectSizeNodeGen.inline(InlineSupport.InlineTarget.create(
                            PyObjectSizeNode.class, new InlineSupport.InlinableField[] {
                                            PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(0, 15),
                                            PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(15, 4),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field2_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field3_",
                                                            Object.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field4_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field5_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field6_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceLength__field7_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(),
                                                            "array_ass_subscript1_pySequenceLength__field8_", Node.class)}));
            private static final PyObjectGetItem INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_GET_ITEM_ = PyObjectGetItemNodeGen.inline(InlineSupport.InlineTarget.create(
                            PyObjectGetItem.class, new InlineSupport.InlinableField[] {
                                            PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(19, 4),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceGetItem__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceGetItem__field2_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceGetItem__field3_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pySequenceGetItem__field4_",
                                                            Node.class)}));
            private static final SliceNodes.SliceUnpack INLINED_ARRAY_ASS_SUBSCRIPT1_SLICE_UNPACK_ = SliceNodesFactory.SliceUnpackNodeGen.inline(InlineSupport.InlineTarget.create(
                            SliceNodes.SliceUnpack.class, new InlineSupport.InlinableField[] {PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(23, 5),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_sliceUnpack__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(),
                                                            "array_ass_subscript1_sliceUnpack__field2_", Node.class)}));
            private static final SliceNodes.AdjustIndices INLINED_ARRAY_ASS_SUBSCRIPT1_ADJUST_INDICES_ = SliceNodesFactory.AdjustIndicesNodeGen.inline(InlineSupport.InlineTarget.create(
                            SliceNodes.AdjustIndices.class, new InlineSupport.InlinableField[] {PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(28, 1),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(),
                                                            "array_ass_subscript1_adjustIndices__field1_", Node.class)}));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_ARRAY_ASS_SUBSCRIPT1_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_1_UPDATER.subUpdater(0, 18),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_pyObjectStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(),
                                                            "array_ass_subscript1_pyObjectStgDictNode__field2_", Node.class)}));
            private static final PRaiseNode.Lazy INLINED_ARRAY_ASS_SUBSCRIPT1_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            new InlineSupport.InlinableField[] {PyCArraySetItemNodeGen.ARRAY_ASS_SUBSCRIPT1__PY_C_ARRAY_SET_ITEM_NODE_ARRAY_ASS_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(29, 1),
                                            InlineSupport.ReferenceField.create(PyCArraySetItemNodeGen.Array_ass_subscript1Data.lookup_(), "array_ass_subscript1_raiseNode__field1_",
                                                            Node.class)}));

            /**
             * Holds four flag bits plus the Integer specialization's helper state. Flag tests
             * therefore mask with 0b1111 or a single bit rather than comparing the whole word to
             * zero.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Shared by the three assignment specializations: whichever activates first creates it
             * and later ones reuse it. All assignments through this node thus go through one
             * PyCDataSetNode instance.
             */
            @Child private CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode;
            /**
             * Reference slots of the Integer specialization's inlined helpers.
             */
            @Child @UnsafeAccessedField private Node array_ass_item_pyObjectStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node array_ass_item_pyObjectStgDictNode__field2_;
            @Child @UnsafeAccessedField private Node array_ass_item_raiseNode__field1_;
            /**
             * Data nodes for the non-slice and slice specializations. Each is non-null once its
             * flag is set, and each is passed as the inlining target so its own state and
             * reference fields are used.
             */
            @Child private Array_ass_subscript0Data array_ass_subscript0_cache;
            @Child private Array_ass_subscript1Data array_ass_subscript1_cache;
            /**
             * Plain child raise node for the PNone specialization, created when that
             * specialization is first activated.
             */
            @Child private PRaiseNode error_raiseNode_;

            private PyCArraySetItemNodeGen() {
            }

            /**
             * Tries the active specializations in declaration order: Integer key, any other
             * non-slice key, slice key, then PNone value. For a[2] = x with only 0b1 set, the
             * first branch runs. For a[1:3] = x with only 0b1 set, nothing matches, and
             * executeAndSpecialize adds 0b100.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                // 0b1111 covers the four flags. If none is set, no helper exists yet and the call
                // goes straight to specialization.
                if ((state_0 & 0b1111) != 0 /* is-active */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if ((state_0 & 0b111) != 0 /* is-active Array_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyObjectStgDictNode, PyCDataSetNode, Lazy) || Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode, Lazy) || Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode, Lazy) */) {
                            if ((state_0 & 0b1) != 0 /* is-active Array_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyObjectStgDictNode, PyCDataSetNode, Lazy) */) {
                                if (arg1Value instanceof Integer) {
                                    int arg1Value_ = (int) arg1Value;
                                    CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_ = this.pyCDataSetNode;
                                    // The shared node is reread on each call. It is null only
                                    // before any assignment specialization has created it, and
                                    // then the branch is skipped.
                                    if (pyCDataSetNode_ != null) {
                                        if (!PGuards.isPNone(arg2Value)) {
                                            Node inliningTarget__ = this;
                                            return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__, INLINED_ARRAY_ASS_ITEM_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_, INLINED_ARRAY_ASS_ITEM_RAISE_NODE_);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode, Lazy) */) {
                                Array_ass_subscript0Data s1_ = this.array_ass_subscript0_cache;
                                if (s1_ != null) {
                                    CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_1 = this.pyCDataSetNode;
                                    if (pyCDataSetNode_1 != null) {
                                        // Any key other than a PSlice passes, including an Integer
                                        // when bit 0 is clear. The value must not be PNone.
                                        if (!PGuards.isPNone(arg2Value) && !PGuards.isPSlice(arg1Value)) {
                                            Node inliningTarget__1 = s1_;
                                            return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_subscript(frameValue, arg0Value_, arg1Value, arg2Value, inliningTarget__1, INLINED_ARRAY_ASS_SUBSCRIPT0_INDEX_CHECK_NODE_, INLINED_ARRAY_ASS_SUBSCRIPT0_AS_SINT_, INLINED_ARRAY_ASS_SUBSCRIPT0_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_1, INLINED_ARRAY_ASS_SUBSCRIPT0_RAISE_NODE_);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b100) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode, Lazy) */) {
                                if (arg1Value instanceof PSlice) {
                                    PSlice arg1Value_ = (PSlice) arg1Value;
                                    Array_ass_subscript1Data s2_ = this.array_ass_subscript1_cache;
                                    if (s2_ != null) {
                                        CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_2 = this.pyCDataSetNode;
                                        if (pyCDataSetNode_2 != null) {
                                            if (!PGuards.isPNone(arg2Value)) {
                                                Node inliningTarget__2 = s2_;
                                                return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_subscript(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__2, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_LENGTH_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_GET_ITEM_, INLINED_ARRAY_ASS_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_ASS_SUBSCRIPT1_ADJUST_INDICES_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_2, INLINED_ARRAY_ASS_SUBSCRIPT1_RAISE_NODE_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only reached when no assignment branch returned. This specialization
                        // requires the value to be a PNone, the case every earlier branch excludes
                        // through isPNone.
                        if ((state_0 & 0b1000) != 0 /* is-active error(CDataObject, Object, PNone, PRaiseNode) */) {
                            if (arg2Value instanceof PNone) {
                                PNone arg2Value_ = (PNone) arg2Value;
                                PRaiseNode raiseNode__ = this.error_raiseNode_;
                                if (raiseNode__ != null) {
                                    return PyCArrayBuiltins.PyCArraySetItemNode.error(arg0Value_, arg1Value, arg2Value_, raiseNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Second entry point with the same dispatch and the same slow path as execute. It
             * overrides a protected method of the parent, so a caller reaching the node by either
             * method sees identical behaviour.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1111) != 0 /* is-active */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if ((state_0 & 0b111) != 0 /* is-active Array_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyObjectStgDictNode, PyCDataSetNode, Lazy) || Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode, Lazy) || Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode, Lazy) */) {
                            if ((state_0 & 0b1) != 0 /* is-active Array_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyObjectStgDictNode, PyCDataSetNode, Lazy) */) {
                                if (arg1Value instanceof Integer) {
                                    int arg1Value_ = (int) arg1Value;
                                    CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_ = this.pyCDataSetNode;
                                    if (pyCDataSetNode_ != null) {
                                        if (!PGuards.isPNone(arg2Value)) {
                                            Node inliningTarget__ = this;
                                            return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__, INLINED_ARRAY_ASS_ITEM_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_, INLINED_ARRAY_ASS_ITEM_RAISE_NODE_);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode, Lazy) */) {
                                Array_ass_subscript0Data s1_ = this.array_ass_subscript0_cache;
                                if (s1_ != null) {
                                    CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_1 = this.pyCDataSetNode;
                                    if (pyCDataSetNode_1 != null) {
                                        if (!PGuards.isPNone(arg2Value) && !PGuards.isPSlice(arg1Value)) {
                                            Node inliningTarget__1 = s1_;
                                            return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_subscript(frameValue, arg0Value_, arg1Value, arg2Value, inliningTarget__1, INLINED_ARRAY_ASS_SUBSCRIPT0_INDEX_CHECK_NODE_, INLINED_ARRAY_ASS_SUBSCRIPT0_AS_SINT_, INLINED_ARRAY_ASS_SUBSCRIPT0_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_1, INLINED_ARRAY_ASS_SUBSCRIPT0_RAISE_NODE_);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b100) != 0 /* is-active Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode, Lazy) */) {
                                if (arg1Value instanceof PSlice) {
                                    PSlice arg1Value_ = (PSlice) arg1Value;
                                    Array_ass_subscript1Data s2_ = this.array_ass_subscript1_cache;
                                    if (s2_ != null) {
                                        CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_2 = this.pyCDataSetNode;
                                        if (pyCDataSetNode_2 != null) {
                                            if (!PGuards.isPNone(arg2Value)) {
                                                Node inliningTarget__2 = s2_;
                                                return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_subscript(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__2, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_LENGTH_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_GET_ITEM_, INLINED_ARRAY_ASS_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_ASS_SUBSCRIPT1_ADJUST_INDICES_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_2, INLINED_ARRAY_ASS_SUBSCRIPT1_RAISE_NODE_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active error(CDataObject, Object, PNone, PRaiseNode) */) {
                            if (arg2Value instanceof PNone) {
                                PNone arg2Value_ = (PNone) arg2Value;
                                PRaiseNode raiseNode__ = this.error_raiseNode_;
                                if (raiseNode__ != null) {
                                    return PyCArrayBuiltins.PyCArraySetItemNode.error(arg0Value_, arg1Value, arg2Value_, raiseNode__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Activates the first specialization whose guards pass, in the order execute checks
             * them, and runs it. An Integer key with a non-PNone value picks 0b1, another
             * non-slice key 0b10, a slice 0b100, and a PNone value 0b1000. A first argument that
             * is not a CDataObject leads to UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    Node inliningTarget__ = null;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        if (!PGuards.isPNone(arg2Value)) {
                            inliningTarget__ = this;
                            CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_ = this.pyCDataSetNode;
                            // Reuses the shared node when another specialization already created
                            // it; otherwise a new one is inserted as a child of this node.
                            if (pyCDataSetNode_ == null) {
                                pyCDataSetNode_ = this.insert(CDataTypeBuiltinsFactory.PyCDataSetNodeGen.create());
                                if (pyCDataSetNode_ == null) {
                                    throw new IllegalStateException("Specialization 'Array_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyObjectStgDictNode, PyCDataSetNode, Lazy)' contains a shared cache with name 'pyCDataSetNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // The fence orders the writes that built the node before the write
                            // that publishes it. Another thread that sees the field set therefore
                            // sees a fully built node.
                            if (this.pyCDataSetNode == null) {
                                VarHandle.storeStoreFence();
                                this.pyCDataSetNode = pyCDataSetNode_;
                            }
                            // Bits are only ever added here, never cleared, so using several key
                            // kinds makes the node polymorphic.
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                            return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__, INLINED_ARRAY_ASS_ITEM_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_, INLINED_ARRAY_ASS_ITEM_RAISE_NODE_);
                        }
                    }
                    Node inliningTarget__1 = null;
                    if (!PGuards.isPNone(arg2Value) && !PGuards.isPSlice(arg1Value)) {
                        // The new data node becomes this specialization's inlining target, so the
                        // helpers' state for it starts out empty in that node's fields.
                        Array_ass_subscript0Data s1_ = this.insert(new Array_ass_subscript0Data());
                        inliningTarget__1 = s1_;
                        CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_1 = this.pyCDataSetNode;
                        if (pyCDataSetNode_1 == null) {
                            // When no shared node exists yet, the new one is inserted under the
                            // data node s1_. It is then also stored in the shared field, so later
                            // specializations find and reuse it.
                            pyCDataSetNode_1 = s1_.insert((CDataTypeBuiltins.PyCDataSetNode) (CDataTypeBuiltinsFactory.PyCDataSetNodeGen.create()));
                            if (pyCDataSetNode_1 == null) {
                                throw new IllegalStateException("Specialization 'Array_ass_subscript(VirtualFrame, CDataObject, Object, Object, Node, PyIndexCheckNode, PyNumberAsSizeNode, PyObjectStgDictNode, PyCDataSetNode, Lazy)' contains a shared cache with name 'pyCDataSetNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.pyCDataSetNode == null) {
                            this.pyCDataSetNode = pyCDataSetNode_1;
                        }
                        // The fence comes before publishing the data node, so a reader of
                        // array_ass_subscript0_cache sees it with its fields already written.
                        VarHandle.storeStoreFence();
                        this.array_ass_subscript0_cache = s1_;
                        state_0 = state_0 | 0b10;
                        state_0_ = state_0;
                        return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_subscript(frameValue, arg0Value_, arg1Value, arg2Value, inliningTarget__1, INLINED_ARRAY_ASS_SUBSCRIPT0_INDEX_CHECK_NODE_, INLINED_ARRAY_ASS_SUBSCRIPT0_AS_SINT_, INLINED_ARRAY_ASS_SUBSCRIPT0_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_1, INLINED_ARRAY_ASS_SUBSCRIPT0_RAISE_NODE_);
                    }
                    Node inliningTarget__2 = null;
                    // Slice keys take this branch only when the value is not PNone. It has the
                    // same shape as the non-slice branch, with its own data node and helpers.
                    if (arg1Value instanceof PSlice) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        if (!PGuards.isPNone(arg2Value)) {
                            Array_ass_subscript1Data s2_ = this.insert(new Array_ass_subscript1Data());
                            inliningTarget__2 = s2_;
                            CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_2 = this.pyCDataSetNode;
                            if (pyCDataSetNode_2 == null) {
                                pyCDataSetNode_2 = s2_.insert((CDataTypeBuiltins.PyCDataSetNode) (CDataTypeBuiltinsFactory.PyCDataSetNodeGen.create()));
                                if (pyCDataSetNode_2 == null) {
                                    throw new IllegalStateException("Specialization 'Array_ass_subscript(VirtualFrame, CDataObject, PSlice, Object, Node, PyObjectSizeNode, PyObjectGetItem, SliceUnpack, AdjustIndices, PyObjectStgDictNode, PyCDataSetNode, Lazy)' contains a shared cache with name 'pyCDataSetNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.pyCDataSetNode == null) {
                                this.pyCDataSetNode = pyCDataSetNode_2;
                            }
                            VarHandle.storeStoreFence();
                            this.array_ass_subscript1_cache = s2_;
                            state_0 = state_0 | 0b100;
                            state_0_ = state_0;
                            return PyCArrayBuiltins.PyCArraySetItemNode.Array_ass_subscript(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__2, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_LENGTH_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_SEQUENCE_GET_ITEM_, INLINED_ARRAY_ASS_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_ASS_SUBSCRIPT1_ADJUST_INDICES_, INLINED_ARRAY_ASS_SUBSCRIPT1_PY_OBJECT_STG_DICT_NODE_, pyCDataSetNode_2, INLINED_ARRAY_ASS_SUBSCRIPT1_RAISE_NODE_);
                        }
                    }
                    // Any call whose value is PNone ends here, whatever the key, because every
                    // assignment branch above required a non-PNone value.
                    if (arg2Value instanceof PNone) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        PRaiseNode raiseNode__ = this.insert(PRaiseNode.create());
                        // The raise node must be non-null, since a null field is how execute
                        // recognises that this specialization is not set up.
                        Objects.requireNonNull(raiseNode__, "Specialization 'error(CDataObject, Object, PNone, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.error_raiseNode_ = raiseNode__;
                        state_0 = state_0 | 0b1000;
                        state_0_ = state_0;
                        return PyCArrayBuiltins.PyCArraySetItemNode.error(arg0Value_, arg1Value, arg2Value_, raiseNode__);
                    }
                }
                // The node has no child nodes for its arguments, so the exception lists three
                // nulls alongside the values.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {arg0Value, arg1Value, arg2Value});
            }

            /**
             * Masks with 0b1111 first because the higher bits belong to inlined helpers. x & (x -
             * 1) clears the lowest set bit and is zero exactly when one flag is set. So 0b0100 &
             * 0b0011 = 0 gives MONOMORPHIC, while 0b0101 & 0b0100 = 0b0100 gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1111) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b1111 & ((state_0 & 0b1111) - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(PyCArrayBuiltins.PyCArraySetItemNode.class)
            @DenyReplace
            private static final class Array_ass_subscript0Data extends Node implements SpecializationDataNode {

                /**
                 * The int into which the subscript0 state updater packs the bits of the four
                 * inlined helpers.
                 */
                @CompilationFinal @UnsafeAccessedField private int array_ass_subscript0_state_0_;
                @Child @UnsafeAccessedField private Node array_ass_subscript0_indexCheckNode__field1_;
                @Child @UnsafeAccessedField private Node array_ass_subscript0_asSint__field1_;
                @Child @UnsafeAccessedField private Node array_ass_subscript0_asSint__field2_;
                @Child @UnsafeAccessedField private Node array_ass_subscript0_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node array_ass_subscript0_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node array_ass_subscript0_raiseNode__field1_;

                Array_ass_subscript0Data() {
                }

                /**
                 * Lets the static updaters of the enclosing node class reach this class's private
                 * fields by name.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }

            /**
             * Holder for the slice specialization's helpers. It has two state words because their
             * bits exceed 32.
             */
            @GeneratedBy(PyCArrayBuiltins.PyCArraySetItemNode.class)
            @DenyReplace
            private static final class Array_ass_subscript1Data extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int array_ass_subscript1_state_0_;
                @CompilationFinal @UnsafeAccessedField private int array_ass_subscript1_state_1_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceLength__field2_;
                @CompilationFinal @UnsafeAccessedField private Object array_ass_subscript1_pySequenceLength__field3_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceLength__field4_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceLength__field5_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceLength__field6_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceLength__field7_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceLength__field8_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceGetItem__field1_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceGetItem__field2_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceGetItem__field3_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pySequenceGetItem__field4_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_sliceUnpack__field1_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_sliceUnpack__field2_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_adjustIndices__field1_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node array_ass_subscript1_raiseNode__field1_;

                Array_ass_subscript1Data() {
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }

        /**
         * Single shared instance returned by getInstance.
         */
        private static final PyCArraySetItemNodeFactory PY_C_ARRAY_SET_ITEM_NODE_FACTORY_INSTANCE = new PyCArraySetItemNodeFactory();

        private PyCArraySetItemNodeFactory() {
        }

        @Override
        public Class<PyCArrayBuiltins.PyCArraySetItemNode> getNodeClass() {
            return PyCArrayBuiltins.PyCArraySetItemNode.class;
        }

        /**
         * This node takes no constructor arguments; passing any argument causes
         * IllegalArgumentException.
         */
        @Override
        public PyCArrayBuiltins.PyCArraySetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return PyCArraySetItemNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PyCArrayBuiltins.PyCArraySetItemNode> getInstance() {
            return PyCArraySetItemNodeFactory.PY_C_ARRAY_SET_ITEM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCArrayBuiltins.PyCArraySetItemNode create() {
            return new PyCArraySetItemNodeFactory.PyCArraySetItemNodeGen();
        }

        /**
         * Three plain Node entries, because the node has no reader children: receiver, key and
         * value arrive as execute parameters.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        /**
         * A single empty constructor signature, matching the no-argument create.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }
    }

    /**
     * Factory for the item and slice reading node, also created without arguments.
     */
    @GeneratedBy(PyCArrayBuiltins.PyCArrayGetItemNode.class)
    static final class PyCArrayGetItemNodeFactory implements NodeFactory<PyCArrayBuiltins.PyCArrayGetItemNode> {

        /**
         * Reading node with four flags in state_0_: 0b1 for an Integer key that isInvalid does not
         * reject, 0b10 for a slice with a buffer library cached for the receiver, 0b100 for a
         * slice using the uncached library, and 0b1000 for any non-slice key. No helper state is
         * kept in state_0_, so the whole word consists of flags.
         */
        @GeneratedBy(PyCArrayBuiltins.PyCArrayGetItemNode.class)
        static final class PyCArrayGetItemNodeGen extends PyCArrayBuiltins.PyCArrayGetItemNode {

            /**
             * Each data node has its own state words, and these updaters reach them through each
             * class's lookup_ method.
             */
            private static final InlineSupport.StateField ARRAY_ITEM0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM0_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Array_item0Data.lookup_(), "array_item0_state_0_");
            private static final InlineSupport.StateField ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Array_subscript0Data.lookup_(), "array_subscript0_state_0_");
            private static final InlineSupport.StateField ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Array_subscript1Data.lookup_(), "array_subscript1_state_0_");
            private static final InlineSupport.StateField ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Array_item1Data.lookup_(), "array_item1_state_0_");
            private static final InlineSupport.StateField ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_1_UPDATER = InlineSupport.StateField.create(
                            Array_item1Data.lookup_(), "array_item1_state_1_");
            static final InlineSupport.ReferenceField<Array_subscript0Data> ARRAY_SUBSCRIPT0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "array_subscript0_cache", Array_subscript0Data.class);
            /**
             * Integer specialization helpers: the get node uses bits 0 to 1 and the object
             * stg-dict lookup bits 2 to 19 of array_item0_state_0_.
             */
            private static final CDataTypeBuiltins.PyCDataGetNode INLINED_ARRAY_ITEM0_PY_C_DATA_GET_NODE_ = CDataTypeBuiltinsFactory.PyCDataGetNodeGen.inline(
                            InlineSupport.InlineTarget.create(CDataTypeBuiltins.PyCDataGetNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_ITEM0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM0_STATE_0_UPDATER.subUpdater(0, 2),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item0Data.lookup_(), "array_item0_pyCDataGetNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item0Data.lookup_(), "array_item0_pyCDataGetNode__field2_", Node.class)}));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_ARRAY_ITEM0_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_ITEM0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM0_STATE_0_UPDATER.subUpdater(2, 18),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item0Data.lookup_(), "array_item0_pyObjectStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item0Data.lookup_(), "array_item0_pyObjectStgDictNode__field2_",
                                                            Node.class)}));
            /**
             * The cached-slice helpers fill array_subscript0_state_0_ completely. The get node
             * uses bits 0 to 1, the type stg-dict 2 to 7, the object stg-dict 8 to 25, slice
             * unpacking 26 to 30 and index adjustment bit 31.
             */
            private static final CDataTypeBuiltins.PyCDataGetNode INLINED_ARRAY_SUBSCRIPT0_PY_C_DATA_GET_NODE_ = CDataTypeBuiltinsFactory.PyCDataGetNodeGen.inline(
                            InlineSupport.InlineTarget.create(CDataTypeBuiltins.PyCDataGetNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(0, 2),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(), "array_subscript0_pyCDataGetNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(),
                                                            "array_subscript0_pyCDataGetNode__field2_", Node.class)}));
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_ARRAY_SUBSCRIPT0_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(2, 6),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(), "array_subscript0_pyTypeStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(), "array_subscript0_pyTypeStgDictNode__field2_",
                                                            Node.class)}));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_ARRAY_SUBSCRIPT0_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(8, 18),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(), "array_subscript0_pyObjectStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(),
                                                            "array_subscript0_pyObjectStgDictNode__field2_", Node.class)}));
            private static final SliceNodes.SliceUnpack INLINED_ARRAY_SUBSCRIPT0_SLICE_UNPACK_ = SliceNodesFactory.SliceUnpackNodeGen.inline(InlineSupport.InlineTarget.create(
                            SliceNodes.SliceUnpack.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(26, 5),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(), "array_subscript0_sliceUnpack__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(),
                                                            "array_subscript0_sliceUnpack__field2_", Node.class)}));
            private static final SliceNodes.AdjustIndices INLINED_ARRAY_SUBSCRIPT0_ADJUST_INDICES_ = SliceNodesFactory.AdjustIndicesNodeGen.inline(InlineSupport.InlineTarget.create(
                            SliceNodes.AdjustIndices.class, new InlineSupport.InlinableField[] {PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT0__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT0_STATE_0_UPDATER.subUpdater(31, 1),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript0Data.lookup_(), "array_subscript0_adjustIndices__field1_",
                                                            Node.class)}));
            /**
             * The uncached-slice variant uses the same bit layout, but in
             * array_subscript1_state_0_ of its own data node.
             */
            private static final CDataTypeBuiltins.PyCDataGetNode INLINED_ARRAY_SUBSCRIPT1_PY_C_DATA_GET_NODE_ = CDataTypeBuiltinsFactory.PyCDataGetNodeGen.inline(
                            InlineSupport.InlineTarget.create(CDataTypeBuiltins.PyCDataGetNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(0, 2),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(), "array_subscript1_pyCDataGetNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(),
                                                            "array_subscript1_pyCDataGetNode__field2_", Node.class)}));
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_ARRAY_SUBSCRIPT1_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(2, 6),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(), "array_subscript1_pyTypeStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(), "array_subscript1_pyTypeStgDictNode__field2_",
                                                            Node.class)}));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_ARRAY_SUBSCRIPT1_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(8, 18),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(), "array_subscript1_pyObjectStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(),
                                                            "array_subscript1_pyObjectStgDictNode__field2_", Node.class)}));
            private static final SliceNodes.SliceUnpack INLINED_ARRAY_SUBSCRIPT1_SLICE_UNPACK_ = SliceNodesFactory.SliceUnpackNodeGen.inline(InlineSupport.InlineTarget.create(
                            SliceNodes.SliceUnpack.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(26, 5),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(), "array_subscript1_sliceUnpack__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(),
                                                            "array_subscript1_sliceUnpack__field2_", Node.class)}));
            private static final SliceNodes.AdjustIndices INLINED_ARRAY_SUBSCRIPT1_ADJUST_INDICES_ = SliceNodesFactory.AdjustIndicesNodeGen.inline(InlineSupport.InlineTarget.create(
                            SliceNodes.AdjustIndices.class, new InlineSupport.InlinableField[] {PyCArrayGetItemNodeGen.ARRAY_SUBSCRIPT1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_SUBSCRIPT1_STATE_0_UPDATER.subUpdater(31, 1),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_subscript1Data.lookup_(), "array_subscript1_adjustIndices__field1_",
                                                            Node.class)}));
            /**
             * Generic-key helpers in array_item1_state_0_: index conversion bits 0 to 5, index
             * check 6 to 12, size conversion 13 to 17, get node 18 to 19 and raise bit 20. The
             * object stg-dict lookup needs 18 more bits and so uses array_item1_state_1_.
             */
            private static final PyNumberIndexNode INLINED_ARRAY_ITEM1_INDEX_NODE_ = PyNumberIndexNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberIndexNode.class,
                            new InlineSupport.InlinableField[] {PyCArrayGetItemNodeGen.ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER.subUpdater(0, 6),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_indexNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_indexNode__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_indexNode__field3_", Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_indexNode__field4_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_indexNode__field5_",
                                                            Node.class)}));
            private static final PyIndexCheckNode INLINED_ARRAY_ITEM1_INDEX_CHECK_NODE_ = PyIndexCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyIndexCheckNode.class,
                            new InlineSupport.InlinableField[] {PyCArrayGetItemNodeGen.ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER.subUpdater(6, 7),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_indexCheckNode__field1_",
                                                            Node.class)}));
            private static final PyNumberAsSizeNode INLINED_ARRAY_ITEM1_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class,
                            new InlineSupport.InlinableField[] {PyCArrayGetItemNodeGen.ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER.subUpdater(13, 5),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_asSizeNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_asSizeNode__field2_",
                                                            Node.class)}));
            private static final CDataTypeBuiltins.PyCDataGetNode INLINED_ARRAY_ITEM1_PY_C_DATA_GET_NODE_ = CDataTypeBuiltinsFactory.PyCDataGetNodeGen.inline(
                            InlineSupport.InlineTarget.create(CDataTypeBuiltins.PyCDataGetNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER.subUpdater(18, 2),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_pyCDataGetNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_pyCDataGetNode__field2_",
                                                            Node.class)}));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_ARRAY_ITEM1_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(
                            InlineSupport.InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, new InlineSupport.InlinableField[] {
                                            PyCArrayGetItemNodeGen.ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_1_UPDATER.subUpdater(0, 18),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_pyObjectStgDictNode__field1_",
                                                            Node.class),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_pyObjectStgDictNode__field2_",
                                                            Node.class)}));
            private static final PRaiseNode.Lazy INLINED_ARRAY_ITEM1_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            new InlineSupport.InlinableField[] {PyCArrayGetItemNodeGen.ARRAY_ITEM1__PY_C_ARRAY_GET_ITEM_NODE_ARRAY_ITEM1_STATE_0_UPDATER.subUpdater(20, 1),
                                            InlineSupport.ReferenceField.create(PyCArrayGetItemNodeGen.Array_item1Data.lookup_(), "array_item1_raiseNode__field1_",
                                                            Node.class)}));

            @CompilationFinal private int state_0_;
            @Child private Array_item0Data array_item0_cache;
            /**
             * Read and compare-and-set through ARRAY_SUBSCRIPT0_CACHE_UPDATER during
             * specialization. execute reads it as a plain field.
             */
            @Child @UnsafeAccessedField private Array_subscript0Data array_subscript0_cache;
            @Child private Array_subscript1Data array_subscript1_cache;
            @Child private Array_item1Data array_item1_cache;

            private PyCArrayGetItemNodeGen() {
            }

            /**
             * Tries Integer, cached slice, uncached slice and generic key, in that order. For a[3]
             * with 0b1 set, where isInvalid(a, 3) is false, the first branch returns. For an
             * Integer that isInvalid rejects, the call moves on to the generic-key branch if
             * 0b1000 is set.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if ((state_0 & 0b111111) != 0 /* is-active Array_item(CDataObject, int, Node, PyCDataGetNode, PyObjectStgDictNode) || Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory) || Array_item(VirtualFrame, CDataObject, Object, Node, PyNumberIndexNode, PyIndexCheckNode, PyNumberAsSizeNode, PyCDataGetNode, PyObjectStgDictNode, Lazy) */) {
                            if ((state_0 & 0b1) != 0 /* is-active Array_item(CDataObject, int, Node, PyCDataGetNode, PyObjectStgDictNode) */) {
                                if (arg1Value instanceof Integer) {
                                    int arg1Value_ = (int) arg1Value;
                                    Array_item0Data s0_ = this.array_item0_cache;
                                    if (s0_ != null) {
                                        // isInvalid is evaluated on every call, so the same
                                        // Integer specialization may serve one index and refuse
                                        // another on the same receiver.
                                        if (!PyCArrayBuiltins.PyCArrayGetItemNode.isInvalid(arg0Value_, arg1Value_)) {
                                            Node inliningTarget__ = s0_;
                                            return PyCArrayBuiltins.PyCArrayGetItemNode.Array_item(arg0Value_, arg1Value_, inliningTarget__, INLINED_ARRAY_ITEM0_PY_C_DATA_GET_NODE_, INLINED_ARRAY_ITEM0_PY_OBJECT_STG_DICT_NODE_);
                                        }
                                    }
                                }
                            }
                            // 0b110 covers both slice variants. After the uncached one is
                            // activated, only 0b100 remains set.
                            if ((state_0 & 0b110) != 0 /* is-active Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory) */) {
                                if (arg1Value instanceof PSlice) {
                                    PSlice arg1Value_ = (PSlice) arg1Value;
                                    if ((state_0 & 0b10) != 0 /* is-active cached Array_subscript */) {
                                        Array_subscript0Data s1_ = this.array_subscript0_cache;
                                        if (s1_ != null) {
                                            // The cached library only serves receivers it accepts.
                                            // A receiver it rejects falls through to the uncached
                                            // branch if that is active, and otherwise to
                                            // specialization.
                                            if (s1_.bufferLib_.accepts(arg0Value_)) {
                                                Node inliningTarget__1 = s1_;
                                                return PyCArrayBuiltins.PyCArrayGetItemNode.Array_subscript(arg0Value_, arg1Value_, s1_.bufferLib_, inliningTarget__1, INLINED_ARRAY_SUBSCRIPT0_PY_C_DATA_GET_NODE_, INLINED_ARRAY_SUBSCRIPT0_PY_TYPE_STG_DICT_NODE_, INLINED_ARRAY_SUBSCRIPT0_PY_OBJECT_STG_DICT_NODE_, INLINED_ARRAY_SUBSCRIPT0_SLICE_UNPACK_, INLINED_ARRAY_SUBSCRIPT0_ADJUST_INDICES_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_, s1_.factory_);
                                            }
                                        }
                                    }
                                    if ((state_0 & 0b100) != 0 /* is-active uncached Array_subscript */) {
                                        Array_subscript1Data s2_ = this.array_subscript1_cache;
                                        if (s2_ != null) {
                                            // The uncached slice path runs behind a
                                            // TruffleBoundary method, so compiled code calls it
                                            // instead of compiling its body.
                                            return array_subscript1Boundary(state_0, s2_, arg0Value_, arg1Value_);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b1000) != 0 /* is-active Array_item(VirtualFrame, CDataObject, Object, Node, PyNumberIndexNode, PyIndexCheckNode, PyNumberAsSizeNode, PyCDataGetNode, PyObjectStgDictNode, Lazy) */) {
                                Array_item1Data s3_ = this.array_item1_cache;
                                if (s3_ != null) {
                                    // Any non-slice key passes, including Integers that the first
                                    // branch refused.
                                    if (!PGuards.isPSlice(arg1Value)) {
                                        Node inliningTarget__2 = s3_;
                                        return PyCArrayBuiltins.PyCArrayGetItemNode.Array_item(frameValue, arg0Value_, arg1Value, inliningTarget__2, INLINED_ARRAY_ITEM1_INDEX_NODE_, INLINED_ARRAY_ITEM1_INDEX_CHECK_NODE_, INLINED_ARRAY_ITEM1_AS_SIZE_NODE_, INLINED_ARRAY_ITEM1_PY_C_DATA_GET_NODE_, INLINED_ARRAY_ITEM1_PY_OBJECT_STG_DICT_NODE_, INLINED_ARRAY_ITEM1_RAISE_NODE_);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Installs this node as the encapsulating node while it fetches the uncached buffer
             * library and runs Array_subscript. The previous node is restored in finally, even
             * when an exception escapes, so uncached calls report this node as their location.
             */
            @CompilerDirectives.TruffleBoundary
            private Object array_subscript1Boundary(int state_0, Array_subscript1Data s2_, CDataObject arg0Value_, PSlice arg1Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg0Value_);
                    Node inliningTarget__1 = s2_;
                    return PyCArrayBuiltins.PyCArrayGetItemNode.Array_subscript(arg0Value_, arg1Value_, bufferLib__, inliningTarget__1, INLINED_ARRAY_SUBSCRIPT1_PY_C_DATA_GET_NODE_, INLINED_ARRAY_SUBSCRIPT1_PY_TYPE_STG_DICT_NODE_,
                                    INLINED_ARRAY_SUBSCRIPT1_PY_OBJECT_STG_DICT_NODE_, INLINED_ARRAY_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_SUBSCRIPT1_ADJUST_INDICES_, s2_.fromByteArrayNode_,
                                    s2_.switchEncodingNode_, s2_.factory_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Activates and runs the first matching specialization. The cached slice variant is
             * preferred but limited to one receiver library; after that, the uncached variant
             * replaces it.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    Node inliningTarget__ = null;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        // The Integer specialization is chosen only when isInvalid does not reject
                        // the index. Otherwise the Integer falls through to the generic-key
                        // specialization further down.
                        if (!PyCArrayBuiltins.PyCArrayGetItemNode.isInvalid(arg0Value_, arg1Value_)) {
                            Array_item0Data s0_ = this.insert(new Array_item0Data());
                            inliningTarget__ = s0_;
                            VarHandle.storeStoreFence();
                            this.array_item0_cache = s0_;
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                            return PyCArrayBuiltins.PyCArrayGetItemNode.Array_item(arg0Value_, arg1Value_, inliningTarget__, INLINED_ARRAY_ITEM0_PY_C_DATA_GET_NODE_, INLINED_ARRAY_ITEM0_PY_OBJECT_STG_DICT_NODE_);
                        }
                    }
                    if (arg1Value instanceof PSlice) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        Node inliningTarget__1 = null;
                        // The cached-slice attempt only happens while the uncached variant is
                        // inactive. Once it is active, slices always use the uncached path.
                        if ((state_0 & 0b100) == 0 /* uncached Array_subscript not yet active */) {
                            // The loop restarts only when the compare-and-set below loses a race.
                            // Each pass rereads the field and either reuses what is there or
                            // creates a new entry.
                            while (true) {
                                // Counts existing entries whose library rejects the receiver. With
                                // a limit of one, a rejection means the single cached slot is
                                // taken, so no entry is created and the loop exits toward the
                                // uncached variant.
                                int count1_ = 0;
                                Array_subscript0Data s1_ = ARRAY_SUBSCRIPT0_CACHE_UPDATER.getVolatile(this);
                                Array_subscript0Data s1_original = s1_;
                                if (s1_ != null) {
                                    // An existing entry whose library accepts this receiver is
                                    // reused as is, and no state is written.
                                    if (s1_.bufferLib_.accepts(arg0Value_)) {
                                        inliningTarget__1 = s1_;
                                    } else {
                                        count1_++;
                                        s1_ = null;
                                    }
                                }
                                if (s1_ == null && count1_ < 1) {
                                    s1_ = this.insert(new Array_subscript0Data());
                                    // The library is created for this specific receiver; later
                                    // accepts calls compare other receivers against it.
                                    PythonBufferAccessLibrary bufferLib__ = s1_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.create(arg0Value_));
                                    Objects.requireNonNull(bufferLib__, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.bufferLib_ = bufferLib__;
                                    inliningTarget__1 = s1_;
                                    TruffleString.FromByteArrayNode fromByteArrayNode__ = s1_.insert(TruffleString.FromByteArrayNode.create());
                                    Objects.requireNonNull(fromByteArrayNode__, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.fromByteArrayNode_ = fromByteArrayNode__;
                                    TruffleString.SwitchEncodingNode switchEncodingNode__ = s1_.insert(TruffleString.SwitchEncodingNode.create());
                                    Objects.requireNonNull(switchEncodingNode__, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.switchEncodingNode_ = switchEncodingNode__;
                                    PythonObjectFactory factory__ = s1_.insert(PythonObjectFactory.create());
                                    Objects.requireNonNull(factory__, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.factory_ = factory__;
                                    // Publishes only if the field still holds the value read at
                                    // the start of this pass. If another thread changed it, the
                                    // pass is repeated with the new value.
                                    if (!ARRAY_SUBSCRIPT0_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                        continue;
                                    }
                                    // The flag is set only after the compare-and-set has
                                    // succeeded.
                                    state_0 = state_0 | 0b10;
                                    state_0_ = state_0;
                                }
                                // s1_ is null here only when the existing entry rejected the
                                // receiver. The loop then breaks and the uncached variant is
                                // installed.
                                if (s1_ != null) {
                                    return PyCArrayBuiltins.PyCArrayGetItemNode.Array_subscript(arg0Value_, arg1Value_, s1_.bufferLib_, inliningTarget__1, INLINED_ARRAY_SUBSCRIPT0_PY_C_DATA_GET_NODE_, INLINED_ARRAY_SUBSCRIPT0_PY_TYPE_STG_DICT_NODE_, INLINED_ARRAY_SUBSCRIPT0_PY_OBJECT_STG_DICT_NODE_, INLINED_ARRAY_SUBSCRIPT0_SLICE_UNPACK_, INLINED_ARRAY_SUBSCRIPT0_ADJUST_INDICES_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_, s1_.factory_);
                                }
                                break;
                            }
                        }
                        // Uncached slice variant: its helpers live in a new data node, and the
                        // buffer library is fetched uncached for this receiver while this node is
                        // the encapsulating node.
                        Node inliningTarget__11 = null;
                        PythonBufferAccessLibrary bufferLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Created under this node and published only after its three cached
                            // nodes are inserted and checked.
                            Array_subscript1Data s2_ = this.insert(new Array_subscript1Data());
                            bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg0Value_);
                            inliningTarget__11 = s2_;
                            TruffleString.FromByteArrayNode fromByteArrayNode__ = s2_.insert(TruffleString.FromByteArrayNode.create());
                            Objects.requireNonNull(fromByteArrayNode__, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.fromByteArrayNode_ = fromByteArrayNode__;
                            TruffleString.SwitchEncodingNode switchEncodingNode__ = s2_.insert(TruffleString.SwitchEncodingNode.create());
                            Objects.requireNonNull(switchEncodingNode__, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.switchEncodingNode_ = switchEncodingNode__;
                            PythonObjectFactory factory__ = s2_.insert(PythonObjectFactory.create());
                            Objects.requireNonNull(factory__, "Specialization 'Array_subscript(CDataObject, PSlice, PythonBufferAccessLibrary, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, SliceUnpack, AdjustIndices, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.factory_ = factory__;
                            VarHandle.storeStoreFence();
                            this.array_subscript1_cache = s2_;
                            // Activating the uncached variant drops the cached one: its data node
                            // is unlinked and bit 0b10 cleared. A state of 0b0011 thus becomes
                            // 0b0101, and slices no longer try the cached library.
                            this.array_subscript0_cache = null;
                            state_0 = state_0 & ~0b10;
                            state_0 = state_0 | 0b100;
                            state_0_ = state_0;
                            return PyCArrayBuiltins.PyCArrayGetItemNode.Array_subscript(arg0Value_, arg1Value_, bufferLib__, inliningTarget__11, INLINED_ARRAY_SUBSCRIPT1_PY_C_DATA_GET_NODE_, INLINED_ARRAY_SUBSCRIPT1_PY_TYPE_STG_DICT_NODE_, INLINED_ARRAY_SUBSCRIPT1_PY_OBJECT_STG_DICT_NODE_, INLINED_ARRAY_SUBSCRIPT1_SLICE_UNPACK_, INLINED_ARRAY_SUBSCRIPT1_ADJUST_INDICES_, fromByteArrayNode__, switchEncodingNode__, factory__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    Node inliningTarget__2 = null;
                    // Reached by any non-slice key the Integer specialization did not take, such
                    // as an Integer that isInvalid rejects or a non-Integer index object.
                    if (!PGuards.isPSlice(arg1Value)) {
                        Array_item1Data s3_ = this.insert(new Array_item1Data());
                        inliningTarget__2 = s3_;
                        VarHandle.storeStoreFence();
                        this.array_item1_cache = s3_;
                        state_0 = state_0 | 0b1000;
                        state_0_ = state_0;
                        return PyCArrayBuiltins.PyCArrayGetItemNode.Array_item(frameValue, arg0Value_, arg1Value, inliningTarget__2, INLINED_ARRAY_ITEM1_INDEX_NODE_, INLINED_ARRAY_ITEM1_INDEX_CHECK_NODE_, INLINED_ARRAY_ITEM1_AS_SIZE_NODE_, INLINED_ARRAY_ITEM1_PY_C_DATA_GET_NODE_, INLINED_ARRAY_ITEM1_PY_OBJECT_STG_DICT_NODE_, INLINED_ARRAY_ITEM1_RAISE_NODE_);
                    }
                }
                // Reached when the first argument is not a CDataObject. The node has no argument
                // children, hence the nulls.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
            }

            /**
             * Unlike the assignment node, no masking is needed because state_0_ holds only flags.
             * After the cached slice variant is replaced, 0b0101 & 0b0100 = 0b0100 is non-zero, so
             * the node reports POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holds the Integer specialization's helper state and nothing else.
             */
            @GeneratedBy(PyCArrayBuiltins.PyCArrayGetItemNode.class)
            @DenyReplace
            private static final class Array_item0Data extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int array_item0_state_0_;
                @Child @UnsafeAccessedField private Node array_item0_pyCDataGetNode__field1_;
                @Child @UnsafeAccessedField private Node array_item0_pyCDataGetNode__field2_;
                @Child @UnsafeAccessedField private Node array_item0_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node array_item0_pyObjectStgDictNode__field2_;

                Array_item0Data() {
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }

            /**
             * Holds the receiver-specific buffer library that execute checks with accepts. It also
             * holds three cached nodes that are passed straight to Array_subscript.
             */
            @GeneratedBy(PyCArrayBuiltins.PyCArrayGetItemNode.class)
            @DenyReplace
            private static final class Array_subscript0Data extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int array_subscript0_state_0_;
                /**
                 * Read directly by the outer node's execute for the accepts check, and by
                 * specialization when reusing an entry.
                 */
                @Child PythonBufferAccessLibrary bufferLib_;
                @Child @UnsafeAccessedField private Node array_subscript0_pyCDataGetNode__field1_;
                @Child @UnsafeAccessedField private Node array_subscript0_pyCDataGetNode__field2_;
                @Child @UnsafeAccessedField private Node array_subscript0_pyTypeStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node array_subscript0_pyTypeStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node array_subscript0_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node array_subscript0_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node array_subscript0_sliceUnpack__field1_;
                @Child @UnsafeAccessedField private Node array_subscript0_sliceUnpack__field2_;
                @Child @UnsafeAccessedField private Node array_subscript0_adjustIndices__field1_;
                @Child TruffleString.FromByteArrayNode fromByteArrayNode_;
                @Child TruffleString.SwitchEncodingNode switchEncodingNode_;
                @Child PythonObjectFactory factory_;

                Array_subscript0Data() {
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }

            /**
             * Same helpers as the cached slice holder except the buffer library, which the
             * uncached variant fetches on each call.
             */
            @GeneratedBy(PyCArrayBuiltins.PyCArrayGetItemNode.class)
            @DenyReplace
            private static final class Array_subscript1Data extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int array_subscript1_state_0_;
                @Child @UnsafeAccessedField private Node array_subscript1_pyCDataGetNode__field1_;
                @Child @UnsafeAccessedField private Node array_subscript1_pyCDataGetNode__field2_;
                @Child @UnsafeAccessedField private Node array_subscript1_pyTypeStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node array_subscript1_pyTypeStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node array_subscript1_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node array_subscript1_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node array_subscript1_sliceUnpack__field1_;
                @Child @UnsafeAccessedField private Node array_subscript1_sliceUnpack__field2_;
                @Child @UnsafeAccessedField private Node array_subscript1_adjustIndices__field1_;
                @Child TruffleString.FromByteArrayNode fromByteArrayNode_;
                @Child TruffleString.SwitchEncodingNode switchEncodingNode_;
                @Child PythonObjectFactory factory_;

                Array_subscript1Data() {
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }

            /**
             * Helper state of the generic-key specialization. It has two state words because its
             * helpers need more than 32 bits.
             */
            @GeneratedBy(PyCArrayBuiltins.PyCArrayGetItemNode.class)
            @DenyReplace
            private static final class Array_item1Data extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int array_item1_state_0_;
                @CompilationFinal @UnsafeAccessedField private int array_item1_state_1_;
                @Child @UnsafeAccessedField private Node array_item1_indexNode__field1_;
                @Child @UnsafeAccessedField private Node array_item1_indexNode__field2_;
                @Child @UnsafeAccessedField private Node array_item1_indexNode__field3_;
                @Child @UnsafeAccessedField private Node array_item1_indexNode__field4_;
                @Child @UnsafeAccessedField private Node array_item1_indexNode__field5_;
                @Child @UnsafeAccessedField private Node array_item1_indexCheckNode__field1_;
                @Child @UnsafeAccessedField private Node array_item1_asSizeNode__field1_;
                @Child @UnsafeAccessedField private Node array_item1_asSizeNode__field2_;
                @Child @UnsafeAccessedField private Node array_item1_pyCDataGetNode__field1_;
                @Child @UnsafeAccessedField private Node array_item1_pyCDataGetNode__field2_;
                @Child @UnsafeAccessedField private Node array_item1_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node array_item1_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node array_item1_raiseNode__field1_;

                Array_item1Data() {
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }

        /**
         * Single shared instance returned by getInstance.
         */
        private static final PyCArrayGetItemNodeFactory PY_C_ARRAY_GET_ITEM_NODE_FACTORY_INSTANCE = new PyCArrayGetItemNodeFactory();

        private PyCArrayGetItemNodeFactory() {
        }

        @Override
        public Class<PyCArrayBuiltins.PyCArrayGetItemNode> getNodeClass() {
            return PyCArrayBuiltins.PyCArrayGetItemNode.class;
        }

        /**
         * Only the no-argument form is accepted; any argument causes IllegalArgumentException.
         */
        @Override
        public PyCArrayBuiltins.PyCArrayGetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return PyCArrayGetItemNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PyCArrayBuiltins.PyCArrayGetItemNode> getInstance() {
            return PyCArrayGetItemNodeFactory.PY_C_ARRAY_GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCArrayBuiltins.PyCArrayGetItemNode create() {
            return new PyCArrayGetItemNodeFactory.PyCArrayGetItemNodeGen();
        }

        /**
         * Two plain entries for receiver and key, both passed to execute directly.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }
    }

    /**
     * Factory for the length node, created without arguments.
     */
    @GeneratedBy(PyCArrayBuiltins.LenNode.class)
    static final class LenNodeFactory implements NodeFactory<PyCArrayBuiltins.LenNode> {

        /**
         * One specialization for CDataObject receivers. state_0_ only records whether it has been
         * entered.
         */
        @GeneratedBy(PyCArrayBuiltins.LenNode.class)
        static final class LenNodeGen extends PyCArrayBuiltins.LenNode {

            @CompilationFinal private int state_0_;

            private LenNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // No helper nodes are involved, so the fast path is just the type check and the
                // call.
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        return PyCArrayBuiltins.LenNode.Array_length(arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Returns the int from Array_length, which execute boxes into its Object result.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return PyCArrayBuiltins.LenNode.Array_length(arg0Value_);
                }
                // A receiver that is not a CDataObject ends here.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
            }

            /**
             * UNINITIALIZED until the first CDataObject receiver has been seen, then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        private static final LenNodeFactory LEN_NODE_FACTORY_INSTANCE = new LenNodeFactory();

        private LenNodeFactory() {
        }

        @Override
        public Class<PyCArrayBuiltins.LenNode> getNodeClass() {
            return PyCArrayBuiltins.LenNode.class;
        }

        /**
         * Only the no-argument form is accepted.
         */
        @Override
        public PyCArrayBuiltins.LenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return LenNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PyCArrayBuiltins.LenNode> getInstance() {
            return LenNodeFactory.LEN_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCArrayBuiltins.LenNode create() {
            return new LenNodeFactory.LenNodeGen();
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }
    }

    /**
     * Factory for the class subscription node. Unlike most factories here, it and its node class
     * are public.
     */
    @GeneratedBy(PyCArrayBuiltins.ClassGetItemNode.class)
    public static final class ClassGetItemNodeFactory implements NodeFactory<PyCArrayBuiltins.ClassGetItemNode> {

        @GeneratedBy(PyCArrayBuiltins.ClassGetItemNode.class)
        public static final class ClassGetItemNodeGen extends PyCArrayBuiltins.ClassGetItemNode {

            @CompilationFinal private int state_0_;
            /**
             * Created on the first call, reused afterwards, and passed to classGetItem on every
             * call.
             */
            @Child private PythonObjectFactory factory_;

            private ClassGetItemNodeGen() {
            }

            /**
             * There are no argument guards. Once the factory exists, every call goes straight to
             * classGetItem whatever its arguments, so only the very first call specializes.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active classGetItem(Object, Object, PythonObjectFactory) */) {
                    PythonObjectFactory factory__ = this.factory_;
                    if (factory__ != null) {
                        return PyCArrayBuiltins.ClassGetItemNode.classGetItem(arg0Value, arg1Value, factory__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Always succeeds in specializing: it creates the factory, fences, publishes it and
             * sets the flag. It fails only if factory creation yields null, which requireNonNull
             * reports.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                Objects.requireNonNull(factory__, "Specialization 'classGetItem(Object, Object, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence comes before publication, so a thread that reads factory_ as non-null
                // sees a fully built object.
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return PyCArrayBuiltins.ClassGetItemNode.classGetItem(arg0Value, arg1Value, factory__);
            }

            /**
             * UNINITIALIZED before the first call, MONOMORPHIC afterwards.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        private static final ClassGetItemNodeFactory CLASS_GET_ITEM_NODE_FACTORY_INSTANCE = new ClassGetItemNodeFactory();

        private ClassGetItemNodeFactory() {
        }

        @Override
        public Class<PyCArrayBuiltins.ClassGetItemNode> getNodeClass() {
            return PyCArrayBuiltins.ClassGetItemNode.class;
        }

        @Override
        public PyCArrayBuiltins.ClassGetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return ClassGetItemNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PyCArrayBuiltins.ClassGetItemNode> getInstance() {
            return ClassGetItemNodeFactory.CLASS_GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCArrayBuiltins.ClassGetItemNode create() {
            return new ClassGetItemNodeGen();
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }
    }

    /**
     * Resolved once for the class. The reading node uses it both to create receiver-specific
     * cached libraries and to fetch uncached ones.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Returns the six singleton factories in a fixed order: construction, initialisation, item
     * assignment, item reading, length and class subscription. Each call builds a new list over
     * the same instances.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NewNodeFactory.getInstance(),
                        InitNodeFactory.getInstance(),
                        PyCArraySetItemNodeFactory.getInstance(),
                        PyCArrayGetItemNodeFactory.getInstance(),
                        LenNodeFactory.getInstance(),
                        ClassGetItemNodeFactory.getInstance());
    }
}
