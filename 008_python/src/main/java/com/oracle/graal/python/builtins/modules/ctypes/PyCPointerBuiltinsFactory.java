/*
 * Supplies Truffle node factories and specialized node classes for the ctypes pointer builtins;
 * each builtin node forwards to a method of PyCPointerBuiltins once its argument types match. Each
 * builtin node class keeps an int state word whose low bits mark active specializations. Execute
 * takes a fast path when a bit and its guards hold; otherwise it leaves compiled code, invalidates
 * it and calls executeAndSpecialize, which builds caches, sets the bit and then forwards. Helper
 * nodes are inlined: one static instance per field keeps its state in bit slices and reference
 * fields of the node passed as inliningTarget. The inlined set-contents node is shared by the init
 * node and the contents node.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.modules.ctypes.memory.PointerNodes;
import com.oracle.graal.python.builtins.modules.ctypes.memory.PointerNodesFactory;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.lib.PyIndexCheckNode;
import com.oracle.graal.python.lib.PyIndexCheckNodeGen;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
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
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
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

@GeneratedBy(PyCPointerBuiltins.class)
public final class PyCPointerBuiltinsFactory {

    /**
     * Resolved once for the whole class. The slice path of PointerGetItemNodeGen uses it in two
     * ways: create(selfValue_) builds a cached library bound to one receiver, and getUncached()
     * returns a library that works for any receiver.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * The list holds six factories, one per exposed builtin node, in a fixed order.
     * PointerSetContentsNode is not in it: it is reached only through
     * PointerSetContentsNodeGen.inline, as a shared helper of InitNodeGen and
     * PointerContentSNodeGen.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NewNodeFactory.getInstance(), InitNodeFactory.getInstance(), PointerContentSNodeFactory.getInstance(), PointerBoolNodeFactory.getInstance(), PointerSetItemNodeFactory.getInstance(), PointerGetItemNodeFactory.getInstance());
    }

    /**
     * Holds only the inline entry point for the set-contents helper; no standalone node or factory
     * is built for it here.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerSetContentsNode.class)
    static final class PointerSetContentsNodeGen {

        /**
         * Each RequiredField declares one slot the host must supply, in the order of the target
         * indices used by the Inlined constructor: two state slices of 25 and 18 bits, then nine
         * Node references. InitNodeGen and PointerContentSNodeGen both pass slices and fields in
         * exactly this order, so adding or resizing a slot means changing the annotations, the
         * constructor indices and both hosts together.
         */
        @NeverDefault
        public static PyCPointerBuiltins.PointerSetContentsNode inline(@RequiredField(value = StateField.class, bits = 25) @RequiredField(value = StateField.class, bits = 18) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) InlineTarget target) {
            // Returns a new Inlined bound to the target. Its callers in this class keep the result
            // in static final fields, so one instance serves every host node of that class.
            return new Inlined(target);
        }

        /**
         * The inlined form of the set-contents node. It has no per-call state of its own: every
         * field is an accessor that reads or writes storage inside the host node given as
         * inliningTarget on each call.
         */
        @GeneratedBy(PyCPointerBuiltins.PointerSetContentsNode.class)
        @DenyReplace
        private static final class Inlined extends PyCPointerBuiltins.PointerSetContentsNode {

            /**
             * A 25-bit slice of the host state. Bit 0 marks the set specialization as active, bits
             * 1..18 belong to PyTypeCheck, bit 19 to the lazy raise node, bits 20..21 to
             * KeepRefNode and bits 22..24 to WritePointerNode; 1 + 18 + 1 + 2 + 3 = 25 bits.
             */
            private final StateField state_0_;
            /**
             * An 18-bit slice that is given whole to the inlined PyObjectStgDictNode at offset 0.
             */
            private final StateField state_1_;
            /**
             * The nine reference fields below hold child nodes of the inlined helpers; the numeric
             * suffixes pair each helper with the host slots it needs, for example two slots for
             * PyTypeCheck and one for the raise node.
             */
            private final ReferenceField<Node> pyTypeCheck__field1_;
            private final ReferenceField<Node> pyTypeCheck__field2_;
            private final ReferenceField<Node> raiseNode__field1_;
            private final ReferenceField<Node> pyObjectStgDictNode__field1_;
            private final ReferenceField<Node> pyObjectStgDictNode__field2_;
            /**
             * Unlike the slots typed plain Node, this slot and factory_ hold ordinary non-inlined
             * nodes. They are created lazily in executeAndSpecialize and are null until the first
             * specialization.
             */
            private final ReferenceField<BuiltinFunctions.IsInstanceNode> isInstanceNode_;
            private final ReferenceField<Node> keepRefNode__field1_;
            private final ReferenceField<Node> writePointerNode__field1_;
            private final ReferenceField<PythonObjectFactory> factory_;
            /**
             * Inlined helpers built over sub-slices of state_0_ and state_1_; they are final and
             * shared, just like this Inlined object.
             */
            private final CtypesNodes.PyTypeCheck pyTypeCheck_;
            private final PRaiseNode.Lazy raiseNode_;
            private final StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_;
            private final CDataTypeBuiltins.KeepRefNode keepRefNode_;
            private final PointerNodes.WritePointerNode writePointerNode_;

            /**
             * The asserted check stops the accessor from being bound to a host class that is not
             * compatible with PointerSetContentsNode. Indices 0 and 1 are the two state slots;
             * indices 2..10 are the reference slots, in the same order as the RequiredField
             * annotations on inline.
             */
            private Inlined(InlineTarget target) {
                super();
                assert target.getTargetClass().isAssignableFrom(PyCPointerBuiltins.PointerSetContentsNode.class);
                this.state_0_ = target.getState(0, 25);
                this.state_1_ = target.getState(1, 18);
                this.pyTypeCheck__field1_ = target.getReference(2, Node.class);
                this.pyTypeCheck__field2_ = target.getReference(3, Node.class);
                this.raiseNode__field1_ = target.getReference(4, Node.class);
                this.pyObjectStgDictNode__field1_ = target.getReference(5, Node.class);
                this.pyObjectStgDictNode__field2_ = target.getReference(6, Node.class);
                this.isInstanceNode_ = target.getReference(7, BuiltinFunctions.IsInstanceNode.class);
                this.keepRefNode__field1_ = target.getReference(8, Node.class);
                this.writePointerNode__field1_ = target.getReference(9, Node.class);
                this.factory_ = target.getReference(10, PythonObjectFactory.class);
                // Each nested helper gets a sub-updater of the slice: subUpdater(1, 18) starts at
                // bit 1, so bit 0 of state_0_ stays free for this node's own active flag. Offsets
                // must not overlap; for example KeepRefNode at 20 with width 2 ends just before
                // WritePointerNode at 22.
                this.pyTypeCheck_ = CtypesNodesFactory.PyTypeCheckNodeGen.inline(InlineTarget.create(CtypesNodes.PyTypeCheck.class, state_0_.subUpdater(1, 18), pyTypeCheck__field1_, pyTypeCheck__field2_));
                this.raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, state_0_.subUpdater(19, 1), raiseNode__field1_));
                // PyObjectStgDictNode takes the whole 18-bit second slice, so it shares no bits
                // with the other helpers.
                this.pyObjectStgDictNode_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, state_1_.subUpdater(0, 18), pyObjectStgDictNode__field1_, pyObjectStgDictNode__field2_));
                this.keepRefNode_ = CDataTypeBuiltinsFactory.KeepRefNodeGen.inline(InlineTarget.create(CDataTypeBuiltins.KeepRefNode.class, state_0_.subUpdater(20, 2), keepRefNode__field1_));
                this.writePointerNode_ = PointerNodesFactory.WritePointerNodeGen.inline(InlineTarget.create(PointerNodes.WritePointerNode.class, state_0_.subUpdater(22, 3), writePointerNode__field1_));
            }

            @Override
            void execute(VirtualFrame frameValue, Node inliningTarget, CDataObject selfValue, Object valueValue) {
                // The state is read through the accessor from the host node, not from a field of
                // this object, because the same Inlined instance serves many hosts.
                int state_0 = state_0_.get(inliningTarget);
                // The fast path needs the active bit and both lazily created caches. The null
                // checks cover a host whose bit is set but whose caches this thread cannot yet
                // see.
                if ((state_0 & 0b1) != 0 /* is-active set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, Lazy, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory) */) {
                    BuiltinFunctions.IsInstanceNode isInstanceNodeValue_ = this.isInstanceNode_.get(inliningTarget);
                    if (isInstanceNodeValue_ != null) {
                        PythonObjectFactory factoryValue_ = this.factory_.get(inliningTarget);
                        if (factoryValue_ != null) {
                            // This assertion checks that every accessor really belongs to
                            // inliningTarget, which catches a helper being invoked with the wrong
                            // host.
                            assert InlineSupport.validate(inliningTarget, state_0_, pyTypeCheck__field1_, pyTypeCheck__field2_, state_0_, raiseNode__field1_, state_1_, pyObjectStgDictNode__field1_, pyObjectStgDictNode__field2_, state_0_, keepRefNode__field1_, state_0_, writePointerNode__field1_);
                            // Forwards to the static set method with the inlined helpers and the
                            // two cached nodes. The host node is passed as inliningTarget, so the
                            // helpers update the host's own state.
                            PyCPointerBuiltins.PointerSetContentsNode.set(frameValue, inliningTarget, selfValue, valueValue, pyTypeCheck_, raiseNode_, pyObjectStgDictNode_, isInstanceNodeValue_, keepRefNode_, writePointerNode_, factoryValue_);
                            return;
                        }
                    }
                }
                // The state will change, so compiled code that assumed the old state is
                // invalidated before any write and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                executeAndSpecialize(frameValue, inliningTarget, selfValue, valueValue);
            }

            /**
             * There is no guard here: selfValue is already typed CDataObject and value is any
             * Object, so this specialization is always installed on the first call and never
             * fails.
             */
            private void executeAndSpecialize(VirtualFrame frameValue, Node inliningTarget, CDataObject selfValue, Object valueValue) {
                int state_0 = state_0_.get(inliningTarget);
                // The node is inserted under inliningTarget, not under this Inlined object,
                // because Inlined cannot be adopted. The new child therefore belongs to the host's
                // tree.
                BuiltinFunctions.IsInstanceNode isInstanceNodeValue_ = inliningTarget.insert(BuiltinFunctionsFactory.IsInstanceNodeFactory.create());
                Objects.requireNonNull(isInstanceNodeValue_, "Specialization 'set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, Lazy, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The store fence keeps the node's construction ordered before the store that
                // publishes it. A thread that reads a non-null reference in execute therefore
                // never sees a half-built node.
                VarHandle.storeStoreFence();
                this.isInstanceNode_.set(inliningTarget, isInstanceNodeValue_);
                PythonObjectFactory factoryValue_ = inliningTarget.insert(PythonObjectFactory.create());
                Objects.requireNonNull(factoryValue_, "Specialization 'set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, Lazy, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_.set(inliningTarget, factoryValue_);
                // The active bit is set only after both caches are published. A fast-path reader
                // that sees the bit and then finds non-null caches gets fully built nodes.
                state_0 = state_0 | 0b1 /* add-active set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, Lazy, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory) */;
                this.state_0_.set(inliningTarget, state_0);
                // The same host ownership check as on the fast path, repeated after the state has
                // been updated.
                assert InlineSupport.validate(inliningTarget, state_0_, pyTypeCheck__field1_, pyTypeCheck__field2_, state_0_, raiseNode__field1_, state_1_, pyObjectStgDictNode__field1_, pyObjectStgDictNode__field2_, state_0_, keepRefNode__field1_, state_0_, writePointerNode__field1_);
                PyCPointerBuiltins.PointerSetContentsNode.set(frameValue, inliningTarget, selfValue, valueValue, pyTypeCheck_, raiseNode_, pyObjectStgDictNode_, isInstanceNodeValue_, keepRefNode_, writePointerNode_, factoryValue_);
            }

            /**
             * A single static Inlined instance is shared by all hosts through static fields, so it
             * cannot have a parent. Returning false keeps it from being adopted into any tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Factory for the node behind Pointer_new. It builds a NewNodeGen from three argument readers.
     */
    @GeneratedBy(PyCPointerBuiltins.NewNode.class)
    protected static final class NewNodeFactory implements NodeFactory<PyCPointerBuiltins.NewNode> {

        /**
         * The one shared factory, handed out by getInstance and listed by getFactories.
         */
        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        @Override
        public Class<PyCPointerBuiltins.NewNode> getNodeClass() {
            return PyCPointerBuiltins.NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three execution values are read by child nodes. The first is passed on untyped, the
            // second must be an Object[] and the third a PKeyword[] for the specialization to
            // apply.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Describes the only constructor shape, a single ReadArgumentNode array; createNode
            // checks for this same shape.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts exactly one argument that is a ReadArgumentNode array or null; any other count
         * or type throws IllegalArgumentException.
         */
        @Override
        public PyCPointerBuiltins.NewNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<PyCPointerBuiltins.NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCPointerBuiltins.NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

        /**
         * The specialized NewNode: it has a single specialization, keyed only on the runtime
         * classes of the second and third arguments.
         */
        @GeneratedBy(PyCPointerBuiltins.NewNode.class)
        protected static final class NewNodeGen extends PyCPointerBuiltins.NewNode {

            /**
             * Updater for this node's own state_0_. Bit 0 marks Pointer_new as active, bits 1..6
             * belong to PyTypeStgDictNode, bit 7 to GenericPyCDataNewNode and bit 8 to the lazy
             * raise node.
             */
            private static final StateField STATE_0_NewNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The inlined helpers are static and shared by every NewNodeGen. Each one stores its
             * state in the state_0_ and reference fields of the node passed as inliningTarget,
             * which is always this.
             */
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, STATE_0_NewNode_UPDATER.subUpdater(1, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_", Node.class)));
            private static final CtypesNodes.GenericPyCDataNewNode INLINED_PY_C_DATA_NEW_NODE_ = CtypesNodesFactory.GenericPyCDataNewNodeGen.inline(InlineTarget.create(CtypesNodes.GenericPyCDataNewNode.class, STATE_0_NewNode_UPDATER.subUpdater(7, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyCDataNewNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyCDataNewNode__field2_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_NewNode_UPDATER.subUpdater(8, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            /**
             * Readers for the three positional slots. They are evaluated in execute before any
             * type test is made.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;

            /**
             * CompilationFinal lets compiled code treat the bits as constants. Changes therefore
             * happen only after transferToInterpreterAndInvalidate.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Reference slots owned by the inlined helpers through the static updaters. These
             * slots are read and written through handles, never directly in this class.
             */
            @Child @UnsafeAccessedField private Node pyTypeStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node pyTypeStgDictNode__field2_;
            @Child @UnsafeAccessedField private Node pyCDataNewNode__field1_;
            @Child @UnsafeAccessedField private Node pyCDataNewNode__field2_;
            @Child @UnsafeAccessedField private Node raiseNode__field1_;

            /**
             * A null array, or one shorter than three, leaves the missing readers null; for
             * example a two-element array sets arguments0_ and arguments1_ and leaves arguments2_
             * null.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * All three readers run before the state test. The slow path therefore gets values
             * that are already evaluated, and no argument is read twice.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Fast path: with the bit set, only the two instanceof tests remain before the
                // direct call.
                if ((state_0 & 0b1) != 0 /* is-active Pointer_new(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode, Lazy) */) {
                    if (arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if (arguments2Value_ instanceof PKeyword[]) {
                            PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                            Node inliningTarget__ = this;
                            return PyCPointerBuiltins.NewNode.Pointer_new(arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_PY_C_DATA_NEW_NODE_, INLINED_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * The types are checked again here because the fast path may have failed on either
             * type test. If both match, the bit is set and the call is made; otherwise the values
             * are reported with their reader nodes.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                Node inliningTarget__ = null;
                int state_0 = state_0_;
                if (arguments1Value instanceof Object[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    if (arguments2Value instanceof PKeyword[]) {
                        PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                        inliningTarget__ = this;
                        state_0 = state_0 | 0b1 /* add-active Pointer_new(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode, Lazy) */;
                        state_0_ = state_0;
                        return PyCPointerBuiltins.NewNode.Pointer_new(arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_PY_C_DATA_NEW_NODE_, INLINED_RAISE_NODE_);
                    }
                }
                // Reached when the second value is not an Object[] or the third is not a
                // PKeyword[]; the exception carries the three readers and the three values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * With one specialization, the cost is UNINITIALIZED until bit 0 is set and
             * MONOMORPHIC after that.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active Pointer_new(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the node behind Pointer_init. It has the same three-reader shape as the new
     * node, but the first value must be a CDataObject.
     */
    @GeneratedBy(PyCPointerBuiltins.InitNode.class)
    protected static final class InitNodeFactory implements NodeFactory<PyCPointerBuiltins.InitNode> {

        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        @Override
        public Class<PyCPointerBuiltins.InitNode> getNodeClass() {
            return PyCPointerBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three readers. The first value must be a CDataObject, the second an Object[] and the
            // third a PKeyword[].
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PyCPointerBuiltins.InitNode createNode(Object... arguments) {
            // The same shape check as in NewNodeFactory: a single ReadArgumentNode array or null
            // is accepted; anything else throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<PyCPointerBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCPointerBuiltins.InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        /**
         * The specialized InitNode. Most of its fields exist to host the shared inlined
         * set-contents helper.
         */
        @GeneratedBy(PyCPointerBuiltins.InitNode.class)
        protected static final class InitNodeGen extends PyCPointerBuiltins.InitNode {

            /**
             * Bit 0 of state_0_ marks Pointer_init as active, and bits 1..25 are the 25-bit slice
             * handed to the set-contents helper, so 26 bits are in use.
             */
            private static final StateField STATE_0_InitNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * state_1_ exists only to give the set-contents helper its 18-bit second slice at
             * offset 0.
             */
            private static final StateField STATE_1_InitNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * The nine reference fields are passed in the order the inline method requires. The
             * suffix of each field name matches the target index inside Inlined:
             * setContentsNode__field7_ sits at index 7, the IsInstanceNode slot, and field10 at
             * index 10, the factory slot.
             */
            private static final PyCPointerBuiltins.PointerSetContentsNode INLINED_SET_CONTENTS_NODE_ = PointerSetContentsNodeGen.inline(InlineTarget.create(PyCPointerBuiltins.PointerSetContentsNode.class, STATE_0_InitNode_UPDATER.subUpdater(1, 25), STATE_1_InitNode_UPDATER.subUpdater(0, 18), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field10_", Node.class)));

            /**
             * Readers for the receiver, the positional array and the keyword array.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @CompilationFinal @UnsafeAccessedField private int state_1_;
            /**
             * Reference slots the set-contents helper writes through its accessors; slot field7
             * and slot field10 hold the lazily created IsInstanceNode and PythonObjectFactory.
             */
            @Child @UnsafeAccessedField private Node setContentsNode__field2_;
            @Child @UnsafeAccessedField private Node setContentsNode__field3_;
            @Child @UnsafeAccessedField private Node setContentsNode__field4_;
            @Child @UnsafeAccessedField private Node setContentsNode__field5_;
            @Child @UnsafeAccessedField private Node setContentsNode__field6_;
            @Child @UnsafeAccessedField private Node setContentsNode__field7_;
            @Child @UnsafeAccessedField private Node setContentsNode__field8_;
            @Child @UnsafeAccessedField private Node setContentsNode__field9_;
            @Child @UnsafeAccessedField private Node setContentsNode__field10_;

            /**
             * As in NewNodeGen, a null or short array leaves the missing readers null.
             */
            private InitNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // All three arguments are read before any check, so the slow path receives them
                // already evaluated.
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // The fast path needs the active bit and all three instanceof tests: CDataObject,
                // Object[] and PKeyword[].
                if ((state_0 & 0b1) != 0 /* is-active Pointer_init(VirtualFrame, CDataObject, Object[], PKeyword[], Node, PointerSetContentsNode) */) {
                    if (arguments0Value_ instanceof CDataObject) {
                        CDataObject arguments0Value__ = (CDataObject) arguments0Value_;
                        if (arguments1Value_ instanceof Object[]) {
                            Object[] arguments1Value__ = (Object[]) arguments1Value_;
                            if (arguments2Value_ instanceof PKeyword[]) {
                                PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                                Node inliningTarget__ = this;
                                // Passing this as inliningTarget makes the shared helper read and
                                // write this node's state_0_ bits 1..25, its state_1_ and its nine
                                // reference slots.
                                return PyCPointerBuiltins.InitNode.Pointer_init(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_SET_CONTENTS_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Same type tests as the fast path. On a match the bit is set before the call;
             * otherwise the values are reported.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                Node inliningTarget__ = null;
                int state_0 = state_0_;
                if (arguments0Value instanceof CDataObject) {
                    CDataObject arguments0Value_ = (CDataObject) arguments0Value;
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        if (arguments2Value instanceof PKeyword[]) {
                            PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                            inliningTarget__ = this;
                            state_0 = state_0 | 0b1 /* add-active Pointer_init(VirtualFrame, CDataObject, Object[], PKeyword[], Node, PointerSetContentsNode) */;
                            state_0_ = state_0;
                            return PyCPointerBuiltins.InitNode.Pointer_init(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_SET_CONTENTS_NODE_);
                        }
                    }
                }
                // Thrown when the receiver is not a CDataObject or either array has the wrong
                // type.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * UNINITIALIZED until bit 0 is set, then MONOMORPHIC; the helper's bits do not affect
             * the result.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active Pointer_init(VirtualFrame, CDataObject, Object[], PKeyword[], Node, PointerSetContentsNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the contents property node, which both reads and writes a pointer's contents
     * depending on whether a value is given.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerContentSNode.class)
    protected static final class PointerContentSNodeFactory implements NodeFactory<PyCPointerBuiltins.PointerContentSNode> {

        private static final PointerContentSNodeFactory POINTER_CONTENT_S_NODE_FACTORY_INSTANCE = new PointerContentSNodeFactory();

        private PointerContentSNodeFactory() {
        }

        @Override
        public Class<PyCPointerBuiltins.PointerContentSNode> getNodeClass() {
            return PyCPointerBuiltins.PointerContentSNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two values, the receiver and the optional new value, are passed in by the caller;
            // there are no reader children.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The node signature is empty, so createNode accepts only zero arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PyCPointerBuiltins.PointerContentSNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<PyCPointerBuiltins.PointerContentSNode> getInstance() {
            return POINTER_CONTENT_S_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCPointerBuiltins.PointerContentSNode create() {
            return new PointerContentSNodeGen();
        }

        /**
         * Two specializations share this node: get_contents for the no-value case and set_contents
         * for any other value. Each keeps its helpers in its own cache node.
         */
        @GeneratedBy(PyCPointerBuiltins.PointerContentSNode.class)
        protected static final class PointerContentSNodeGen extends PyCPointerBuiltins.PointerContentSNode {

            /**
             * These state fields live in Get_contentsData and Set_contentsData, not in this class.
             * Their lookup_ methods give the updaters access to private fields of those classes.
             */
            private static final StateField GET_CONTENTS__POINTER_CONTENT_S_NODE_GET_CONTENTS_STATE_0_UPDATER = StateField.create(Get_contentsData.lookup_(), "get_contents_state_0_");
            private static final StateField GET_CONTENTS__POINTER_CONTENT_S_NODE_GET_CONTENTS_STATE_1_UPDATER = StateField.create(Get_contentsData.lookup_(), "get_contents_state_1_");
            private static final StateField SET_CONTENTS__POINTER_CONTENT_S_NODE_SET_CONTENTS_STATE_0_UPDATER = StateField.create(Set_contentsData.lookup_(), "set_contents_state_0_");
            private static final StateField SET_CONTENTS__POINTER_CONTENT_S_NODE_SET_CONTENTS_STATE_1_UPDATER = StateField.create(Set_contentsData.lookup_(), "set_contents_state_1_");
            /**
             * Layout of get_contents_state_0_: bits 0..17 belong to PyObjectStgDictNode, bits
             * 18..30 to PyCDataFromBaseObjNode and bit 31 to the raise node. 18 + 13 + 1 fills all
             * 32 bits, so the ReadPointerNode had to go into get_contents_state_1_.
             */
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_GET_CONTENTS_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, GET_CONTENTS__POINTER_CONTENT_S_NODE_GET_CONTENTS_STATE_0_UPDATER.subUpdater(0, 18), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_pyObjectStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_pyObjectStgDictNode__field2_", Node.class)));
            private static final CtypesNodes.PyCDataFromBaseObjNode INLINED_GET_CONTENTS_FROM_BASE_OBJ_NODE_ = CtypesNodesFactory.PyCDataFromBaseObjNodeGen.inline(InlineTarget.create(CtypesNodes.PyCDataFromBaseObjNode.class, GET_CONTENTS__POINTER_CONTENT_S_NODE_GET_CONTENTS_STATE_0_UPDATER.subUpdater(18, 13), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_fromBaseObjNode__field1_", Node.class), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_fromBaseObjNode__field2_", Node.class), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_fromBaseObjNode__field3_", Node.class), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_fromBaseObjNode__field4_", Node.class), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_fromBaseObjNode__field5_", Node.class), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_fromBaseObjNode__field6_", Node.class), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_fromBaseObjNode__field7_", Node.class), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_fromBaseObjNode__field8_", Node.class)));
            /**
             * ReadPointerNode uses bits 0..5 of the second state field of the get cache.
             */
            private static final PointerNodes.ReadPointerNode INLINED_GET_CONTENTS_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(InlineTarget.create(PointerNodes.ReadPointerNode.class, GET_CONTENTS__POINTER_CONTENT_S_NODE_GET_CONTENTS_STATE_1_UPDATER.subUpdater(0, 6), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_readPointerNode__field1_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_GET_CONTENTS_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, GET_CONTENTS__POINTER_CONTENT_S_NODE_GET_CONTENTS_STATE_0_UPDATER.subUpdater(31, 1), InlineSupport.ReferenceField.create(Get_contentsData.lookup_(), "get_contents_raiseNode__field1_", Node.class)));
            /**
             * The shared set-contents helper gets its full 25-bit slice at offset 0 of
             * set_contents_state_0_. No bit is reserved there for activation, because the active
             * flag for set_contents lives in bit 1 of the outer state_0_.
             */
            private static final PyCPointerBuiltins.PointerSetContentsNode INLINED_SET_CONTENTS_SET_CONTENTS_NODE_ = PointerSetContentsNodeGen.inline(InlineTarget.create(PyCPointerBuiltins.PointerSetContentsNode.class, SET_CONTENTS__POINTER_CONTENT_S_NODE_SET_CONTENTS_STATE_0_UPDATER.subUpdater(0, 25), SET_CONTENTS__POINTER_CONTENT_S_NODE_SET_CONTENTS_STATE_1_UPDATER.subUpdater(0, 18), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field2_", Node.class), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field3_", Node.class), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field4_", Node.class), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field5_", Node.class), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field6_", Node.class), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field7_", Node.class), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field8_", Node.class), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field9_", Node.class), InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field10_", Node.class)));

            /**
             * Bit 0 marks get_contents and bit 1 marks set_contents. Both can be active at once.
             */
            @CompilationFinal private int state_0_;
            /**
             * The cache nodes act as inliningTarget for their helpers and stay null until their
             * specialization is first installed.
             */
            @Child private Get_contentsData get_contents_cache;
            @Child private Set_contentsData set_contents_cache;

            private PointerContentSNodeGen() {
            }

            /**
             * The choice depends on the value. A PNone that PGuards.isNoValue accepts goes to
             * get_contents; any value the guard rejects goes to set_contents, including a PNone
             * that is not the no-value marker.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object valueValue) {
                int state_0 = state_0_;
                // A state of 0 means neither specialization has run yet, so every check is skipped
                // and the call goes straight to specialization.
                if (state_0 != 0 /* is-active */) {
                    if (selfValue instanceof CDataObject) {
                        CDataObject selfValue_ = (CDataObject) selfValue;
                        if ((state_0 & 0b1) != 0 /* is-active get_contents(CDataObject, PNone, Node, PyObjectStgDictNode, PyCDataFromBaseObjNode, ReadPointerNode, Lazy) */) {
                            if (valueValue instanceof PNone) {
                                PNone valueValue_ = (PNone) valueValue;
                                Get_contentsData s0_ = get_contents_cache;
                                // The cache check comes before the guard. A set bit with a cache
                                // this thread cannot yet see falls through to the slow path
                                // instead of dereferencing null.
                                if ((s0_ != null) && (PGuards.isNoValue(valueValue_))) {
                                    // The cache node, not this node, is the inliningTarget,
                                    // because the helper state fields live inside
                                    // Get_contentsData.
                                    Node inliningTarget__ = s0_;
                                    return PyCPointerBuiltins.PointerContentSNode.get_contents(selfValue_, valueValue_, inliningTarget__, INLINED_GET_CONTENTS_PY_OBJECT_STG_DICT_NODE_, INLINED_GET_CONTENTS_FROM_BASE_OBJ_NODE_, INLINED_GET_CONTENTS_READ_POINTER_NODE_, INLINED_GET_CONTENTS_RAISE_NODE_);
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active set_contents(VirtualFrame, CDataObject, Object, Node, PointerSetContentsNode) */) {
                            Set_contentsData s1_ = set_contents_cache;
                            // Unlike the get check, this guard runs on the raw Object, so no PNone
                            // cast is needed.
                            if ((s1_ != null) && (!PGuards.isNoValue(valueValue))) {
                                Node inliningTarget__1 = s1_;
                                return PyCPointerBuiltins.PointerContentSNode.set_contents(frameValue, selfValue_, valueValue, inliningTarget__1, INLINED_SET_CONTENTS_SET_CONTENTS_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, valueValue);
            }

            /**
             * get_contents is tried first and set_contents second. For a CDataObject receiver one
             * of the two guards always passes, because the value is either accepted or rejected by
             * isNoValue.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object valueValue) {
                int state_0 = state_0_;
                if (selfValue instanceof CDataObject) {
                    CDataObject selfValue_ = (CDataObject) selfValue;
                    Node inliningTarget__ = null;
                    if (valueValue instanceof PNone) {
                        PNone valueValue_ = (PNone) valueValue;
                        if (PGuards.isNoValue(valueValue_)) {
                            // insert adopts the new cache as a child of this node. The fence then
                            // orders its construction before the field store that other threads
                            // read.
                            Get_contentsData s0_ = insert(new Get_contentsData());
                            inliningTarget__ = s0_;
                            VarHandle.storeStoreFence();
                            this.get_contents_cache = s0_;
                            // The bit is set after the cache is published, matching the order the
                            // fast path relies on.
                            state_0 = state_0 | 0b1 /* add-active get_contents(CDataObject, PNone, Node, PyObjectStgDictNode, PyCDataFromBaseObjNode, ReadPointerNode, Lazy) */;
                            state_0_ = state_0;
                            return PyCPointerBuiltins.PointerContentSNode.get_contents(selfValue_, valueValue_, inliningTarget__, INLINED_GET_CONTENTS_PY_OBJECT_STG_DICT_NODE_, INLINED_GET_CONTENTS_FROM_BASE_OBJ_NODE_, INLINED_GET_CONTENTS_READ_POINTER_NODE_, INLINED_GET_CONTENTS_RAISE_NODE_);
                        }
                    }
                    Node inliningTarget__1 = null;
                    // A CDataObject receiver whose value is not the no-value marker installs
                    // set_contents, which is then kept together with get_contents if that was
                    // installed earlier.
                    if (!PGuards.isNoValue(valueValue)) {
                        Set_contentsData s1_ = insert(new Set_contentsData());
                        inliningTarget__1 = s1_;
                        VarHandle.storeStoreFence();
                        this.set_contents_cache = s1_;
                        state_0 = state_0 | 0b10 /* add-active set_contents(VirtualFrame, CDataObject, Object, Node, PointerSetContentsNode) */;
                        state_0_ = state_0;
                        return PyCPointerBuiltins.PointerContentSNode.set_contents(frameValue, selfValue_, valueValue, inliningTarget__1, INLINED_SET_CONTENTS_SET_CONTENTS_NODE_);
                    }
                }
                // The Node array holds nulls because this node has no child readers to blame; the
                // values came straight from the caller.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, valueValue);
            }

            /**
             * Clearing the lowest set bit detects a single specialization: 0b10 & 0b01 is 0, so
             * MONOMORPHIC; 0b11 & 0b10 is 0b10, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Per-node storage for the get_contents helpers: two state ints and ten reference
             * slots owned by the four inlined helpers.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerContentSNode.class)
            @DenyReplace
            private static final class Get_contentsData extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int get_contents_state_0_;
                @CompilationFinal @UnsafeAccessedField private int get_contents_state_1_;
                @Child @UnsafeAccessedField private Node get_contents_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node get_contents_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node get_contents_fromBaseObjNode__field1_;
                @Child @UnsafeAccessedField private Node get_contents_fromBaseObjNode__field2_;
                @Child @UnsafeAccessedField private Node get_contents_fromBaseObjNode__field3_;
                @Child @UnsafeAccessedField private Node get_contents_fromBaseObjNode__field4_;
                @Child @UnsafeAccessedField private Node get_contents_fromBaseObjNode__field5_;
                @Child @UnsafeAccessedField private Node get_contents_fromBaseObjNode__field6_;
                @Child @UnsafeAccessedField private Node get_contents_fromBaseObjNode__field7_;
                @Child @UnsafeAccessedField private Node get_contents_fromBaseObjNode__field8_;
                @Child @UnsafeAccessedField private Node get_contents_readPointerNode__field1_;
                @Child @UnsafeAccessedField private Node get_contents_raiseNode__field1_;

                Get_contentsData() {
                    super();
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps this holder from counting in cost reports; the outer node reports
                    // the cost.
                    return NodeCost.NONE;
                }

                /**
                 * Gives the static updaters in the outer class access to this class's private
                 * fields.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Per-node storage for the set_contents helper: exactly the two state slices and nine
             * reference slots that the inline method requires.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerContentSNode.class)
            @DenyReplace
            private static final class Set_contentsData extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int set_contents_state_0_;
                @CompilationFinal @UnsafeAccessedField private int set_contents_state_1_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field2_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field3_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field4_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field5_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field6_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field7_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field8_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field9_;
                @Child @UnsafeAccessedField private Node set_contents_setContentsNode__field10_;

                Set_contentsData() {
                    super();
                }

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
     * Factory for the truth-value node of a pointer. It has a single specialization on a
     * CDataObject receiver.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerBoolNode.class)
    protected static final class PointerBoolNodeFactory implements NodeFactory<PyCPointerBuiltins.PointerBoolNode> {

        private static final PointerBoolNodeFactory POINTER_BOOL_NODE_FACTORY_INSTANCE = new PointerBoolNodeFactory();

        private PointerBoolNodeFactory() {
        }

        @Override
        public Class<PyCPointerBuiltins.PointerBoolNode> getNodeClass() {
            return PyCPointerBuiltins.PointerBoolNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One value, the receiver, passed in by the caller.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PyCPointerBuiltins.PointerBoolNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<PyCPointerBuiltins.PointerBoolNode> getInstance() {
            return POINTER_BOOL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCPointerBuiltins.PointerBoolNode create() {
            return new PointerBoolNodeGen();
        }

        /**
         * Calls Pointer_bool without a class prefix, so it resolves to a method of PointerBoolNode
         * itself; no caches or helpers are needed.
         */
        @GeneratedBy(PyCPointerBuiltins.PointerBoolNode.class)
        protected static final class PointerBoolNodeGen extends PyCPointerBuiltins.PointerBoolNode {

            /**
             * Only bit 0 is used, to mark that a CDataObject receiver has been seen.
             */
            @CompilationFinal private int state_0_;

            private PointerBoolNodeGen() {
            }

            /**
             * The boolean result is boxed into the Object return type on the fast path.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (selfValue instanceof CDataObject) {
                        CDataObject selfValue_ = (CDataObject) selfValue;
                        return Pointer_bool(selfValue_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Returns a primitive boolean; execute boxes it. Any receiver that is not a
             * CDataObject is reported as unsupported.
             */
            private boolean executeAndSpecialize(Object selfValue) {
                int state_0 = state_0_;
                if (selfValue instanceof CDataObject) {
                    CDataObject selfValue_ = (CDataObject) selfValue;
                    state_0 = state_0 | 0b1 /* add-active Pointer_bool(CDataObject) */;
                    state_0_ = state_0;
                    return Pointer_bool(selfValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the item-assignment node, which writes through a pointer at an int index.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerSetItemNode.class)
    static final class PointerSetItemNodeFactory implements NodeFactory<PyCPointerBuiltins.PointerSetItemNode> {

        private static final PointerSetItemNodeFactory POINTER_SET_ITEM_NODE_FACTORY_INSTANCE = new PointerSetItemNodeFactory();

        private PointerSetItemNodeFactory() {
        }

        @Override
        public Class<PyCPointerBuiltins.PointerSetItemNode> getNodeClass() {
            return PyCPointerBuiltins.PointerSetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three values are passed in by the caller: receiver, index and value.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PyCPointerBuiltins.PointerSetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PyCPointerBuiltins.PointerSetItemNode> getInstance() {
            return POINTER_SET_ITEM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCPointerBuiltins.PointerSetItemNode create() {
            return new PointerSetItemNodeGen();
        }

        /**
         * The specialized item-assignment node. It matches only a CDataObject receiver with a
         * boxed Integer index.
         */
        @GeneratedBy(PyCPointerBuiltins.PointerSetItemNode.class)
        static final class PointerSetItemNodeGen extends PyCPointerBuiltins.PointerSetItemNode {

            /**
             * Layout of state_0_: bit 0 marks Pointer_ass_item as active, bits 1..18 belong to
             * PyObjectStgDictNode, bits 19..24 to PyTypeStgDictNode, bits 25..30 to
             * ReadPointerNode and bit 31 to the raise node. All 32 bits are in use, so another
             * inlined helper would need a second state field.
             */
            private static final StateField STATE_0_PointerSetItemNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, STATE_0_PointerSetItemNode_UPDATER.subUpdater(1, 18), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyObjectStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyObjectStgDictNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, STATE_0_PointerSetItemNode_UPDATER.subUpdater(19, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_", Node.class)));
            private static final PointerNodes.ReadPointerNode INLINED_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(InlineTarget.create(PointerNodes.ReadPointerNode.class, STATE_0_PointerSetItemNode_UPDATER.subUpdater(25, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readPointerNode__field1_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PointerSetItemNode_UPDATER.subUpdater(31, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * A regular child node, not inlined. It is created on the first specialization and is
             * null until then.
             */
            @Child private CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_;
            @Child @UnsafeAccessedField private Node pyObjectStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node pyObjectStgDictNode__field2_;
            @Child @UnsafeAccessedField private Node pyTypeStgDictNode__field1_;
            @Child @UnsafeAccessedField private Node pyTypeStgDictNode__field2_;
            @Child @UnsafeAccessedField private Node readPointerNode__field1_;
            @Child @UnsafeAccessedField private Node raiseNode__field1_;

            private PointerSetItemNodeGen() {
            }

            /**
             * Only a boxed Integer index matches. A Long index, or any other object, reaches
             * executeAndSpecialize and fails there with UnsupportedSpecializationException.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object indexValue, Object valueValue) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, Lazy) */) {
                    if (selfValue instanceof CDataObject) {
                        CDataObject selfValue_ = (CDataObject) selfValue;
                        if (indexValue instanceof Integer) {
                            int indexValue_ = (int) indexValue;
                            CDataTypeBuiltins.PyCDataSetNode pyCDataSetNodeValue_ = this.pyCDataSetNode_;
                            // A set bit with a null setter falls through to the slow path instead
                            // of calling with null.
                            if (pyCDataSetNodeValue_ != null) {
                                Node inliningTarget__ = this;
                                return PyCPointerBuiltins.PointerSetItemNode.Pointer_ass_item(frameValue, selfValue_, indexValue_, valueValue, inliningTarget__, pyCDataSetNodeValue_, INLINED_PY_OBJECT_STG_DICT_NODE_, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_READ_POINTER_NODE_, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, indexValue, valueValue);
            }

            /**
             * No guard beyond the types, so the first call with a CDataObject and an Integer
             * installs the specialization for good.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object indexValue, Object valueValue) {
                Node inliningTarget__ = null;
                int state_0 = state_0_;
                if (selfValue instanceof CDataObject) {
                    CDataObject selfValue_ = (CDataObject) selfValue;
                    if (indexValue instanceof Integer) {
                        int indexValue_ = (int) indexValue;
                        CDataTypeBuiltins.PyCDataSetNode pyCDataSetNodeValue_;
                        inliningTarget__ = this;
                        // The setter is adopted by this node before the fence, then published,
                        // then the active bit is set; the fast path reads them in the reverse
                        // order.
                        pyCDataSetNodeValue_ = insert(CDataTypeBuiltinsFactory.PyCDataSetNodeGen.create());
                        Objects.requireNonNull(pyCDataSetNodeValue_, "Specialization 'Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, Lazy)' cache 'pyCDataSetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.pyCDataSetNode_ = pyCDataSetNodeValue_;
                        state_0 = state_0 | 0b1 /* add-active Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, Lazy) */;
                        state_0_ = state_0;
                        return PyCPointerBuiltins.PointerSetItemNode.Pointer_ass_item(frameValue, selfValue_, indexValue_, valueValue, inliningTarget__, pyCDataSetNodeValue_, INLINED_PY_OBJECT_STG_DICT_NODE_, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_READ_POINTER_NODE_, INLINED_RAISE_NODE_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, indexValue, valueValue);
            }

            /**
             * A second entry point with the same dispatch as execute. It shares the same state bit
             * and setter cache, so calls through either entry point specialize the node for both.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object selfValue, Object indexValue, Object valueValue) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, Lazy) */) {
                    if (selfValue instanceof CDataObject) {
                        CDataObject selfValue_ = (CDataObject) selfValue;
                        if (indexValue instanceof Integer) {
                            int indexValue_ = (int) indexValue;
                            CDataTypeBuiltins.PyCDataSetNode pyCDataSetNodeValue_ = this.pyCDataSetNode_;
                            if (pyCDataSetNodeValue_ != null) {
                                Node inliningTarget__ = this;
                                return PyCPointerBuiltins.PointerSetItemNode.Pointer_ass_item(frameValue, selfValue_, indexValue_, valueValue, inliningTarget__, pyCDataSetNodeValue_, INLINED_PY_OBJECT_STG_DICT_NODE_, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_READ_POINTER_NODE_, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, indexValue, valueValue);
            }

            /**
             * UNINITIALIZED until the first successful specialization, then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the subscript node. It reads a single element, a slice, or any other index
     * object through a pointer.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
    static final class PointerGetItemNodeFactory implements NodeFactory<PyCPointerBuiltins.PointerGetItemNode> {

        private static final PointerGetItemNodeFactory POINTER_GET_ITEM_NODE_FACTORY_INSTANCE = new PointerGetItemNodeFactory();

        private PointerGetItemNodeFactory() {
        }

        @Override
        public Class<PyCPointerBuiltins.PointerGetItemNode> getNodeClass() {
            return PyCPointerBuiltins.PointerGetItemNode.class;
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
        public PyCPointerBuiltins.PointerGetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PyCPointerBuiltins.PointerGetItemNode> getInstance() {
            return POINTER_GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCPointerBuiltins.PointerGetItemNode create() {
            return new PointerGetItemNodeGen();
        }

        /**
         * Four specializations, each with its own cache node: int item, slice with a cached buffer
         * library, slice with an uncached library, and generic subscript for any non-slice index.
         */
        @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
        static final class PointerGetItemNodeGen extends PyCPointerBuiltins.PointerGetItemNode {

            /**
             * State fields of all four cache classes; the updaters point into those classes
             * through their lookup_ methods.
             */
            private static final StateField POINTER_ITEM__POINTER_GET_ITEM_NODE_POINTER_ITEM_STATE_0_UPDATER = StateField.create(Pointer_itemData.lookup_(), "pointer_item_state_0_");
            private static final StateField POINTER_ITEM__POINTER_GET_ITEM_NODE_POINTER_ITEM_STATE_1_UPDATER = StateField.create(Pointer_itemData.lookup_(), "pointer_item_state_1_");
            private static final StateField POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_0_UPDATER = StateField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_state_0_");
            private static final StateField POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_1_UPDATER = StateField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_state_1_");
            private static final StateField POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_0_UPDATER = StateField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_state_0_");
            private static final StateField POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_1_UPDATER = StateField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_state_1_");
            private static final StateField POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER = StateField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_state_0_");
            private static final StateField POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_1_UPDATER = StateField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_state_1_");
            /**
             * Only the cached-library slice cache has a reference updater, because it is the only
             * cache installed with getVolatile and compareAndSet instead of a plain store.
             */
            static final ReferenceField<Pointer_subscriptSlice0Data> POINTER_SUBSCRIPT_SLICE0_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "pointer_subscriptSlice0_cache", Pointer_subscriptSlice0Data.class);
            /**
             * Layout of pointer_item_state_0_: bits 0..1 belong to PyCDataGetNode, bits 2..7 to
             * PyTypeStgDictNode, bits 8..25 to PyObjectStgDictNode and bits 26..31 to
             * ReadPointerNode; the raise node needs bit 0 of the second field.
             */
            private static final CDataTypeBuiltins.PyCDataGetNode INLINED_POINTER_ITEM_PY_C_DATA_GET_NODE_ = CDataTypeBuiltinsFactory.PyCDataGetNodeGen.inline(InlineTarget.create(CDataTypeBuiltins.PyCDataGetNode.class, POINTER_ITEM__POINTER_GET_ITEM_NODE_POINTER_ITEM_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(Pointer_itemData.lookup_(), "pointer_item_pyCDataGetNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_itemData.lookup_(), "pointer_item_pyCDataGetNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_POINTER_ITEM_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, POINTER_ITEM__POINTER_GET_ITEM_NODE_POINTER_ITEM_STATE_0_UPDATER.subUpdater(2, 6), InlineSupport.ReferenceField.create(Pointer_itemData.lookup_(), "pointer_item_pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_itemData.lookup_(), "pointer_item_pyTypeStgDictNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_POINTER_ITEM_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, POINTER_ITEM__POINTER_GET_ITEM_NODE_POINTER_ITEM_STATE_0_UPDATER.subUpdater(8, 18), InlineSupport.ReferenceField.create(Pointer_itemData.lookup_(), "pointer_item_pyObjectStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_itemData.lookup_(), "pointer_item_pyObjectStgDictNode__field2_", Node.class)));
            private static final PointerNodes.ReadPointerNode INLINED_POINTER_ITEM_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(InlineTarget.create(PointerNodes.ReadPointerNode.class, POINTER_ITEM__POINTER_GET_ITEM_NODE_POINTER_ITEM_STATE_0_UPDATER.subUpdater(26, 6), InlineSupport.ReferenceField.create(Pointer_itemData.lookup_(), "pointer_item_readPointerNode__field1_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_POINTER_ITEM_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, POINTER_ITEM__POINTER_GET_ITEM_NODE_POINTER_ITEM_STATE_1_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(Pointer_itemData.lookup_(), "pointer_item_raiseNode__field1_", Node.class)));
            /**
             * Slice layout, the same in both slice caches: state_0 bits 0..1 belong to the get
             * node, bits 2..19 to the object stg-dict node, bits 20..25 to the type stg-dict node
             * and bits 26..31 to the pointer reader; state_1 bits 0..4 belong to the size
             * converter and bit 5 to the raise node.
             */
            private static final CDataTypeBuiltins.PyCDataGetNode INLINED_POINTER_SUBSCRIPT_SLICE0_PY_C_DATA_GET_NODE_ = CDataTypeBuiltinsFactory.PyCDataGetNodeGen.inline(InlineTarget.create(CDataTypeBuiltins.PyCDataGetNode.class, POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_pyCDataGetNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_pyCDataGetNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_POINTER_SUBSCRIPT_SLICE0_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_0_UPDATER.subUpdater(2, 18), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_pyObjectStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_pyObjectStgDictNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_POINTER_SUBSCRIPT_SLICE0_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_0_UPDATER.subUpdater(20, 6), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_pyTypeStgDictNode__field2_", Node.class)));
            private static final PointerNodes.ReadPointerNode INLINED_POINTER_SUBSCRIPT_SLICE0_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(InlineTarget.create(PointerNodes.ReadPointerNode.class, POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_0_UPDATER.subUpdater(26, 6), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_readPointerNode__field1_", Node.class)));
            private static final PyNumberAsSizeNode INLINED_POINTER_SUBSCRIPT_SLICE0_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineTarget.create(PyNumberAsSizeNode.class, POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_1_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_asSizeNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_asSizeNode__field2_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_POINTER_SUBSCRIPT_SLICE0_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_1_UPDATER.subUpdater(5, 1), InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_raiseNode__field1_", Node.class)));
            private static final CDataTypeBuiltins.PyCDataGetNode INLINED_POINTER_SUBSCRIPT_SLICE1_PY_C_DATA_GET_NODE_ = CDataTypeBuiltinsFactory.PyCDataGetNodeGen.inline(InlineTarget.create(CDataTypeBuiltins.PyCDataGetNode.class, POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_pyCDataGetNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_pyCDataGetNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_POINTER_SUBSCRIPT_SLICE1_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_0_UPDATER.subUpdater(2, 18), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_pyObjectStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_pyObjectStgDictNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_POINTER_SUBSCRIPT_SLICE1_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_0_UPDATER.subUpdater(20, 6), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_pyTypeStgDictNode__field2_", Node.class)));
            private static final PointerNodes.ReadPointerNode INLINED_POINTER_SUBSCRIPT_SLICE1_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(InlineTarget.create(PointerNodes.ReadPointerNode.class, POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_0_UPDATER.subUpdater(26, 6), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_readPointerNode__field1_", Node.class)));
            private static final PyNumberAsSizeNode INLINED_POINTER_SUBSCRIPT_SLICE1_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineTarget.create(PyNumberAsSizeNode.class, POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_1_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_asSizeNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_asSizeNode__field2_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_POINTER_SUBSCRIPT_SLICE1_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_1_UPDATER.subUpdater(5, 1), InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_raiseNode__field1_", Node.class)));
            /**
             * The generic subscript cache uses the item layout in its first field; its second
             * field holds the size converter in bits 0..4, PyIndexCheckNode in bits 5..11 and the
             * raise node in bit 12.
             */
            private static final CDataTypeBuiltins.PyCDataGetNode INLINED_POINTER_SUBSCRIPT_PY_C_DATA_GET_NODE_ = CDataTypeBuiltinsFactory.PyCDataGetNodeGen.inline(InlineTarget.create(CDataTypeBuiltins.PyCDataGetNode.class, POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_pyCDataGetNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_pyCDataGetNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_POINTER_SUBSCRIPT_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER.subUpdater(2, 6), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_pyTypeStgDictNode__field2_", Node.class)));
            private static final StgDictBuiltins.PyObjectStgDictNode INLINED_POINTER_SUBSCRIPT_PY_OBJECT_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyObjectStgDictNodeGen.inline(InlineTarget.create(StgDictBuiltins.PyObjectStgDictNode.class, POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER.subUpdater(8, 18), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_pyObjectStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_pyObjectStgDictNode__field2_", Node.class)));
            private static final PointerNodes.ReadPointerNode INLINED_POINTER_SUBSCRIPT_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(InlineTarget.create(PointerNodes.ReadPointerNode.class, POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER.subUpdater(26, 6), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_readPointerNode__field1_", Node.class)));
            private static final PyNumberAsSizeNode INLINED_POINTER_SUBSCRIPT_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineTarget.create(PyNumberAsSizeNode.class, POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_1_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_asSizeNode__field1_", Node.class), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_asSizeNode__field2_", Node.class)));
            private static final PyIndexCheckNode INLINED_POINTER_SUBSCRIPT_INDEX_CHECK_NODE_ = PyIndexCheckNodeGen.inline(InlineTarget.create(PyIndexCheckNode.class, POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_1_UPDATER.subUpdater(5, 7), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_indexCheckNode__field1_", Node.class)));
            private static final PRaiseNode.Lazy INLINED_POINTER_SUBSCRIPT_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class, POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_1_UPDATER.subUpdater(12, 1), InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_raiseNode__field1_", Node.class)));

            /**
             * Bit 0b1 marks item, 0b10 the cached-library slice, 0b100 the uncached-library slice
             * and 0b1000 generic subscript. Once installed, 0b100 clears 0b10 and blocks it from
             * coming back.
             */
            @CompilationFinal private int state_0_;
            @Child private Pointer_itemData pointer_item_cache;
            /**
             * The only cache marked UnsafeAccessedField, since it is accessed through
             * POINTER_SUBSCRIPT_SLICE0_CACHE_UPDATER as well as directly.
             */
            @Child @UnsafeAccessedField private Pointer_subscriptSlice0Data pointer_subscriptSlice0_cache;
            @Child private Pointer_subscriptSlice1Data pointer_subscriptSlice1_cache;
            @Child private Pointer_subscriptData pointer_subscript_cache;

            private PointerGetItemNodeGen() {
            }

            /**
             * Checks run in this order: Integer index, slice with cached library, slice with
             * uncached library, then generic subscript. With only 0b1000 active, an Integer 3
             * fails the item check and is served by Pointer_subscript, because it is not a PSlice.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object indexValue) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (selfValue instanceof CDataObject) {
                        CDataObject selfValue_ = (CDataObject) selfValue;
                        if ((state_0 & 0b1) != 0 /* is-active Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, Lazy) */) {
                            if (indexValue instanceof Integer) {
                                int indexValue_ = (int) indexValue;
                                Pointer_itemData s0_ = pointer_item_cache;
                                if (s0_ != null) {
                                    Node inliningTarget__ = s0_;
                                    return PyCPointerBuiltins.PointerGetItemNode.Pointer_item(selfValue_, indexValue_, inliningTarget__, INLINED_POINTER_ITEM_PY_C_DATA_GET_NODE_, INLINED_POINTER_ITEM_PY_TYPE_STG_DICT_NODE_, INLINED_POINTER_ITEM_PY_OBJECT_STG_DICT_NODE_, INLINED_POINTER_ITEM_READ_POINTER_NODE_, INLINED_POINTER_ITEM_RAISE_NODE_);
                                }
                            }
                        }
                        if ((state_0 & 0b110) != 0 /* is-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */) {
                            if (indexValue instanceof PSlice) {
                                PSlice indexValue_ = (PSlice) indexValue;
                                if ((state_0 & 0b10) != 0 /* is-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */) {
                                    Pointer_subscriptSlice0Data s1_ = pointer_subscriptSlice0_cache;
                                    // The cached library was created for one receiver, so accepts
                                    // must confirm it also handles this receiver; otherwise the
                                    // check falls through.
                                    if ((s1_ != null) && (s1_.bufferLib_.accepts(selfValue_))) {
                                        Node inliningTarget__1 = s1_;
                                        return PyCPointerBuiltins.PointerGetItemNode.Pointer_subscriptSlice(frameValue, selfValue_, indexValue_, inliningTarget__1, s1_.bufferLib_, INLINED_POINTER_SUBSCRIPT_SLICE0_PY_C_DATA_GET_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_PY_OBJECT_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_PY_TYPE_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_AS_SIZE_NODE_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_, s1_.factory_, INLINED_POINTER_SUBSCRIPT_SLICE0_RAISE_NODE_);
                                    }
                                }
                                if ((state_0 & 0b100) != 0 /* is-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */) {
                                    Pointer_subscriptSlice1Data s2_ = pointer_subscriptSlice1_cache;
                                    if (s2_ != null) {
                                        // The uncached library has no node of its own, so this
                                        // node is set as the encapsulating node while it runs. The
                                        // finally block restores the previous node even when the
                                        // call throws.
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            Node inliningTarget__1 = s2_;
                                            // Fetched anew on each call instead of stored, so a
                                            // single slice cache serves receivers of any kind.
                                            PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                            return PyCPointerBuiltins.PointerGetItemNode.Pointer_subscriptSlice(frameValue, selfValue_, indexValue_, inliningTarget__1, bufferLib__, INLINED_POINTER_SUBSCRIPT_SLICE1_PY_C_DATA_GET_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_PY_OBJECT_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_PY_TYPE_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_AS_SIZE_NODE_, s2_.fromByteArrayNode_, s2_.switchEncodingNode_, s2_.factory_, INLINED_POINTER_SUBSCRIPT_SLICE1_RAISE_NODE_);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode, Lazy) */) {
                            Pointer_subscriptData s3_ = pointer_subscript_cache;
                            // Any index that is not a PSlice goes here, including an Integer when
                            // the item bit is clear.
                            if ((s3_ != null) && (!PGuards.isPSlice(indexValue))) {
                                Node inliningTarget__2 = s3_;
                                return PyCPointerBuiltins.PointerGetItemNode.Pointer_subscript(frameValue, selfValue_, indexValue, inliningTarget__2, INLINED_POINTER_SUBSCRIPT_PY_C_DATA_GET_NODE_, INLINED_POINTER_SUBSCRIPT_PY_TYPE_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_PY_OBJECT_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_AS_SIZE_NODE_, INLINED_POINTER_SUBSCRIPT_INDEX_CHECK_NODE_, INLINED_POINTER_SUBSCRIPT_RAISE_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, indexValue);
            }

            /**
             * The slow path tries the same order as execute. For a CDataObject receiver every
             * index reaches a return, so the exception at the end is reached only for other
             * receivers.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object indexValue) {
                int state_0 = state_0_;
                if (selfValue instanceof CDataObject) {
                    CDataObject selfValue_ = (CDataObject) selfValue;
                    Node inliningTarget__ = null;
                    if (indexValue instanceof Integer) {
                        int indexValue_ = (int) indexValue;
                        // An Integer index always installs the item specialization, even when
                        // generic subscript is already active.
                        Pointer_itemData s0_ = insert(new Pointer_itemData());
                        inliningTarget__ = s0_;
                        VarHandle.storeStoreFence();
                        this.pointer_item_cache = s0_;
                        state_0 = state_0 | 0b1 /* add-active Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, Lazy) */;
                        state_0_ = state_0;
                        return PyCPointerBuiltins.PointerGetItemNode.Pointer_item(selfValue_, indexValue_, inliningTarget__, INLINED_POINTER_ITEM_PY_C_DATA_GET_NODE_, INLINED_POINTER_ITEM_PY_TYPE_STG_DICT_NODE_, INLINED_POINTER_ITEM_PY_OBJECT_STG_DICT_NODE_, INLINED_POINTER_ITEM_READ_POINTER_NODE_, INLINED_POINTER_ITEM_RAISE_NODE_);
                    }
                    if (indexValue instanceof PSlice) {
                        PSlice indexValue_ = (PSlice) indexValue;
                        Node inliningTarget__1 = null;
                        // The cached-library form is tried only while the uncached form is absent.
                        // After the switch, every slice goes straight to the uncached path.
                        if ((state_0 & 0b100) == 0 /* is-not-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */) {
                            // Retry loop for concurrent installers. Each pass rereads the cache
                            // volatilely and either reuses it, installs a new one or gives up.
                            while (true) {
                                int count1_ = 0;
                                Pointer_subscriptSlice0Data s1_ = POINTER_SUBSCRIPT_SLICE0_CACHE_UPDATER.getVolatile(this);
                                Pointer_subscriptSlice0Data s1_original = s1_;
                                if (s1_ != null) {
                                    if (s1_.bufferLib_.accepts(selfValue_)) {
                                        inliningTarget__1 = s1_;
                                    } else {
                                        // The limit is one cached library. If the existing cache
                                        // rejects this receiver, count1_ becomes 1, no second
                                        // cache is built, and the loop ends at the break, leading
                                        // to the uncached path.
                                        count1_++;
                                        s1_ = null;
                                    }
                                }
                                if (s1_ == null && count1_ < 1) {
                                    s1_ = insert(new Pointer_subscriptSlice0Data());
                                    inliningTarget__1 = s1_;
                                    // The library is created for this specific receiver and
                                    // adopted under the cache node. Every cache reference is
                                    // filled in before the compareAndSet publishes the node.
                                    PythonBufferAccessLibrary bufferLib__ = s1_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.create(selfValue_));
                                    Objects.requireNonNull(bufferLib__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.bufferLib_ = bufferLib__;
                                    TruffleString.FromByteArrayNode fromByteArrayNode__ = s1_.insert(TruffleString.FromByteArrayNode.create());
                                    Objects.requireNonNull(fromByteArrayNode__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.fromByteArrayNode_ = fromByteArrayNode__;
                                    TruffleString.SwitchEncodingNode switchEncodingNode__ = s1_.insert(TruffleString.SwitchEncodingNode.create());
                                    Objects.requireNonNull(switchEncodingNode__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.switchEncodingNode_ = switchEncodingNode__;
                                    PythonObjectFactory factory__ = s1_.insert(PythonObjectFactory.create());
                                    Objects.requireNonNull(factory__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.factory_ = factory__;
                                    // The compareAndSet fails if another thread changed the cache
                                    // after the volatile read; the loop then starts over and sees
                                    // that thread's result.
                                    if (!POINTER_SUBSCRIPT_SLICE0_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                        continue;
                                    }
                                    state_0 = state_0 | 0b10 /* add-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */;
                                    state_0_ = state_0;
                                }
                                // Non-null here means either an existing cache that accepts the
                                // receiver or a cache this thread has just published.
                                if (s1_ != null) {
                                    return PyCPointerBuiltins.PointerGetItemNode.Pointer_subscriptSlice(frameValue, selfValue_, indexValue_, inliningTarget__1, s1_.bufferLib_, INLINED_POINTER_SUBSCRIPT_SLICE0_PY_C_DATA_GET_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_PY_OBJECT_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_PY_TYPE_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_AS_SIZE_NODE_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_, s1_.factory_, INLINED_POINTER_SUBSCRIPT_SLICE0_RAISE_NODE_);
                                }
                                // Reached only when the existing cache rejected the receiver;
                                // control moves on to the uncached slice path below.
                                break;
                            }
                        }
                        PythonBufferAccessLibrary bufferLib__ = null;
                        Node inliningTarget__11 = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Builds the uncached slice cache. No bufferLib field is filled,
                            // because the library comes from getUncached on every call.
                            Pointer_subscriptSlice1Data s2_ = insert(new Pointer_subscriptSlice1Data());
                            inliningTarget__11 = s2_;
                            bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                            TruffleString.FromByteArrayNode fromByteArrayNode__ = s2_.insert(TruffleString.FromByteArrayNode.create());
                            Objects.requireNonNull(fromByteArrayNode__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.fromByteArrayNode_ = fromByteArrayNode__;
                            TruffleString.SwitchEncodingNode switchEncodingNode__ = s2_.insert(TruffleString.SwitchEncodingNode.create());
                            Objects.requireNonNull(switchEncodingNode__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.switchEncodingNode_ = switchEncodingNode__;
                            PythonObjectFactory factory__ = s2_.insert(PythonObjectFactory.create());
                            Objects.requireNonNull(factory__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.factory_ = factory__;
                            VarHandle.storeStoreFence();
                            this.pointer_subscriptSlice1_cache = s2_;
                            // The cached-library cache is dropped after the new cache is
                            // published. The bits then replace 0b10 with 0b100; for example state
                            // 0b011 becomes (0b011 & ~0b010) | 0b100 = 0b101.
                            this.pointer_subscriptSlice0_cache = null;
                            state_0 = (state_0 & ~0b10) /* remove-inactive Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */ | 0b100 /* add-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode, PythonObjectFactory, Lazy) */;
                            state_0_ = state_0;
                            return PyCPointerBuiltins.PointerGetItemNode.Pointer_subscriptSlice(frameValue, selfValue_, indexValue_, inliningTarget__11, bufferLib__, INLINED_POINTER_SUBSCRIPT_SLICE1_PY_C_DATA_GET_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_PY_OBJECT_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_PY_TYPE_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_AS_SIZE_NODE_, fromByteArrayNode__, switchEncodingNode__, factory__, INLINED_POINTER_SUBSCRIPT_SLICE1_RAISE_NODE_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    Node inliningTarget__2 = null;
                    // Any non-slice index that is not an Integer is handled here, for example a
                    // Long or an object with an index method.
                    if (!PGuards.isPSlice(indexValue)) {
                        Pointer_subscriptData s3_ = insert(new Pointer_subscriptData());
                        inliningTarget__2 = s3_;
                        VarHandle.storeStoreFence();
                        this.pointer_subscript_cache = s3_;
                        state_0 = state_0 | 0b1000 /* add-active Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode, Lazy) */;
                        state_0_ = state_0;
                        return PyCPointerBuiltins.PointerGetItemNode.Pointer_subscript(frameValue, selfValue_, indexValue, inliningTarget__2, INLINED_POINTER_SUBSCRIPT_PY_C_DATA_GET_NODE_, INLINED_POINTER_SUBSCRIPT_PY_TYPE_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_PY_OBJECT_STG_DICT_NODE_, INLINED_POINTER_SUBSCRIPT_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_AS_SIZE_NODE_, INLINED_POINTER_SUBSCRIPT_INDEX_CHECK_NODE_, INLINED_POINTER_SUBSCRIPT_RAISE_NODE_);
                    }
                }
                // Reached only when the receiver is not a CDataObject, since every index kind
                // above returns.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, selfValue, indexValue);
            }

            /**
             * For example 0b1001 (item and generic subscript) gives 0b1001 & 0b1000 = 0b1000, so
             * POLYMORPHIC; 0b100 alone gives 0, so MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Per-node storage for the int-item helpers: two state ints and eight reference slots.
             * NONE keeps it out of the cost count.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
            @DenyReplace
            private static final class Pointer_itemData extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int pointer_item_state_0_;
                @CompilationFinal @UnsafeAccessedField private int pointer_item_state_1_;
                @Child @UnsafeAccessedField private Node pointer_item_pyCDataGetNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_item_pyCDataGetNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_item_pyTypeStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_item_pyTypeStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_item_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_item_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_item_readPointerNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_item_raiseNode__field1_;

                Pointer_itemData() {
                    super();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Storage for the cached-library slice path. bufferLib_ is bound to the first receiver
             * it was created for, and the string nodes and factory are ordinary children reused on
             * every call.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
            @DenyReplace
            private static final class Pointer_subscriptSlice0Data extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int pointer_subscriptSlice0_state_0_;
                @CompilationFinal @UnsafeAccessedField private int pointer_subscriptSlice0_state_1_;
                /**
                 * Set once in executeAndSpecialize before publication. execute checks it with
                 * accepts before every use.
                 */
                @Node.Child PythonBufferAccessLibrary bufferLib_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_pyCDataGetNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_pyCDataGetNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_pyTypeStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_pyTypeStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_readPointerNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_asSizeNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_asSizeNode__field2_;
                @Node.Child TruffleString.FromByteArrayNode fromByteArrayNode_;
                @Node.Child TruffleString.SwitchEncodingNode switchEncodingNode_;
                @Node.Child PythonObjectFactory factory_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice0_raiseNode__field1_;

                Pointer_subscriptSlice0Data() {
                    super();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Storage for the uncached slice path. It has the same helper slots as the cached form
             * but no library field.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
            @DenyReplace
            private static final class Pointer_subscriptSlice1Data extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int pointer_subscriptSlice1_state_0_;
                @CompilationFinal @UnsafeAccessedField private int pointer_subscriptSlice1_state_1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_pyCDataGetNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_pyCDataGetNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_pyTypeStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_pyTypeStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_readPointerNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_asSizeNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_asSizeNode__field2_;
                @Node.Child TruffleString.FromByteArrayNode fromByteArrayNode_;
                @Node.Child TruffleString.SwitchEncodingNode switchEncodingNode_;
                @Node.Child PythonObjectFactory factory_;
                @Child @UnsafeAccessedField private Node pointer_subscriptSlice1_raiseNode__field1_;

                Pointer_subscriptSlice1Data() {
                    super();
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Storage for generic subscript: the item helpers plus a size converter and an index
             * check, which need the second state field.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
            @DenyReplace
            private static final class Pointer_subscriptData extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int pointer_subscript_state_0_;
                @CompilationFinal @UnsafeAccessedField private int pointer_subscript_state_1_;
                @Child @UnsafeAccessedField private Node pointer_subscript_pyCDataGetNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscript_pyCDataGetNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscript_pyTypeStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscript_pyTypeStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscript_pyObjectStgDictNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscript_pyObjectStgDictNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscript_readPointerNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscript_asSizeNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscript_asSizeNode__field2_;
                @Child @UnsafeAccessedField private Node pointer_subscript_indexCheckNode__field1_;
                @Child @UnsafeAccessedField private Node pointer_subscript_raiseNode__field1_;

                Pointer_subscriptData() {
                    super();
                }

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

}
