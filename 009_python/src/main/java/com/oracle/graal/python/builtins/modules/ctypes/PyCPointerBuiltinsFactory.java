/*
 * Builds the Truffle nodes behind six builtin operations of PyCPointerBuiltins (NewNode, InitNode,
 * PointerContentSNode, PointerBoolNode, PointerSetItemNode, PointerGetItemNode), plus one helper,
 * PointerSetContentsNode, that is only used inlined. Each node checks its argument values against
 * the guards of its specializations and then calls the matching PyCPointerBuiltins method with
 * cached helper nodes. Each node keeps an int state_0_ whose low bits record which specializations
 * are active. A call whose values no active specialization accepts goes to executeAndSpecialize,
 * which creates and stores the helpers, sets the bit and then makes the call. Inlined helpers keep
 * their state in a bit range of the host's state int and their children in host fields, so one
 * static helper object serves every host instance.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.modules.ctypes.PyCPointerBuiltins.InitNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCPointerBuiltins.NewNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCPointerBuiltins.PointerBoolNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCPointerBuiltins.PointerContentSNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCPointerBuiltins.PointerGetItemNode;
import com.oracle.graal.python.builtins.modules.ctypes.PyCPointerBuiltins.PointerSetItemNode;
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
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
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
     * Resolved once per class. The slice-reading path uses it in two ways: to create a library
     * instance bound to the first receiver it sees (the slice0 variant), and to fetch the uncached
     * instance that accepts any receiver (the slice1 variant).
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * The list order is fixed: New, Init, PointerContentS, PointerBool, PointerSetItem,
     * PointerGetItem. PointerSetContentsNode has no factory here. It is only reached through
     * PointerSetContentsNodeGen.inline, which InitNodeGen and PointerContentSNodeGen call when
     * their static fields are set up.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NewNodeFactory.getInstance(), InitNodeFactory.getInstance(), PointerContentSNodeFactory.getInstance(), PointerBoolNodeFactory.getInstance(), PointerSetItemNodeFactory.getInstance(), PointerGetItemNodeFactory.getInstance());
    }

    /**
     * Holds only the inline entry point of PointerSetContentsNode. That helper never exists as a
     * standalone node. Each use borrows state bits and reference fields from the node that inlines
     * it.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerSetContentsNode.class)
    static final class PointerSetContentsNodeGen {

        /**
         * RequiredFields fixes the layout every caller must supply: one 4-bit state range, then
         * seven Node reference fields. The Inlined constructor reads them by index 0 to 7 in the
         * order state, pyTypeCheck, raiseNode, pyObjectStgDictNode, isInstanceNode, keepRefNode,
         * the WritePointerNode field and factory. A caller that passes its fields in another order
         * would have cached nodes read back under the wrong type.
         */
        @NeverDefault
        public static PyCPointerBuiltins.PointerSetContentsNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 4, value = InlineSupport.StateField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Has no storage of its own. It is a view over fields owned by a host node. Every get and
         * set takes the host (arg0Value) and touches that host's fields, so one object held in a
         * static field can serve all instances of a host class without their caches mixing.
         */
        @GeneratedBy(PyCPointerBuiltins.PointerSetContentsNode.class)
        @DenyReplace
        private static final class Inlined extends PyCPointerBuiltins.PointerSetContentsNode {

            /**
             * Bit 0 of this 4-bit range marks the set specialization active. Bits 1 to 3 belong to
             * the nested WritePointerNode, which is handed that sub-range in the constructor.
             */
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<CtypesNodes.PyTypeCheck> pyTypeCheck_;
            private final InlineSupport.ReferenceField<PRaiseNode> raiseNode_;
            private final InlineSupport.ReferenceField<StgDictBuiltins.PyObjectStgDictNode> pyObjectStgDictNode_;
            private final InlineSupport.ReferenceField<BuiltinFunctions.IsInstanceNode> isInstanceNode_;
            private final InlineSupport.ReferenceField<CDataTypeBuiltins.KeepRefNode> keepRefNode_;
            /**
             * The single reference field that the nested WritePointerNode gets from the host.
             * Apart from the validate assertions, this class never reads it; it only passes it on.
             */
            private final InlineSupport.ReferenceField<Node> writePointerNode__field1_;
            private final InlineSupport.ReferenceField<PythonObjectFactory> factory_;
            /**
             * The nested helper, built once per Inlined object. It needs no null check on the fast
             * path because its data lives in host state bits and the field above, not in a
             * reference this class stores.
             */
            private final PointerNodes.WritePointerNode writePointerNode_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(PyCPointerBuiltins.PointerSetContentsNode.class);
                // Claims bits 0 to 3 of the range the host supplied. The host decides where that
                // range sits in its own state int.
                this.state_0_ = target.getState(0, 4);
                this.pyTypeCheck_ = target.getReference(1, CtypesNodes.PyTypeCheck.class);
                this.raiseNode_ = target.getReference(2, PRaiseNode.class);
                this.pyObjectStgDictNode_ = target.getReference(3, StgDictBuiltins.PyObjectStgDictNode.class);
                this.isInstanceNode_ = target.getReference(4, BuiltinFunctions.IsInstanceNode.class);
                this.keepRefNode_ = target.getReference(5, CDataTypeBuiltins.KeepRefNode.class);
                this.writePointerNode__field1_ = target.getReference(6, Node.class);
                this.factory_ = target.getReference(7, PythonObjectFactory.class);
                // Worked example: InitNodeGen passes its bits 1 to 4, so this helper's bit 0 is
                // host bit 1. subUpdater(1, 3) then places WritePointerNode on host bits 2 to 4.
                // PointerContentSNodeGen instead passes bits 0 to 3 of the Set_contentsData state,
                // so WritePointerNode lands on bits 1 to 3 there.
                this.writePointerNode_ = PointerNodesFactory.WritePointerNodeGen.inline(InlineSupport.InlineTarget.create(PointerNodes.WritePointerNode.class, state_0_.subUpdater(1, 3), this.writePointerNode__field1_));
            }

            /**
             * Fast path: bit 0 must be set and each of the six cached nodes read from the host
             * must be non-null before set is called. If any read returns null, the call falls
             * through to the slow path, so set is never handed a missing helper.
             */
            @Override
            void execute(VirtualFrame frameValue, Node arg0Value, CDataObject arg1Value, Object arg2Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if ((state_0 & 0b1) != 0 /* is-active set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, PRaiseNode, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory) */) {
                    {
                        CtypesNodes.PyTypeCheck pyTypeCheck__ = this.pyTypeCheck_.get(arg0Value);
                        if (pyTypeCheck__ != null) {
                            PRaiseNode raiseNode__ = this.raiseNode_.get(arg0Value);
                            if (raiseNode__ != null) {
                                StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode__ = this.pyObjectStgDictNode_.get(arg0Value);
                                if (pyObjectStgDictNode__ != null) {
                                    BuiltinFunctions.IsInstanceNode isInstanceNode__ = this.isInstanceNode_.get(arg0Value);
                                    if (isInstanceNode__ != null) {
                                        CDataTypeBuiltins.KeepRefNode keepRefNode__ = this.keepRefNode_.get(arg0Value);
                                        if (keepRefNode__ != null) {
                                            PythonObjectFactory factory__ = this.factory_.get(arg0Value);
                                            if (factory__ != null) {
                                                // In runs with assertions enabled, checks that
                                                // arg0Value really carries the state and reference
                                                // fields this view was built over.
                                                assert InlineSupport.validate(arg0Value, this.state_0_, this.writePointerNode__field1_);
                                                // set is static and receives the host as its
                                                // inlining target. This lets the nested
                                                // WritePointerNode and the cached nodes resolve
                                                // their data from the same host.
                                                PyCPointerBuiltins.PointerSetContentsNode.set(frameValue, arg0Value, arg1Value, arg2Value, pyTypeCheck__, raiseNode__, pyObjectStgDictNode__, isInstanceNode__, keepRefNode__, this.writePointerNode_, factory__);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Invalidates any compiled code built on the current state before the slow path
                // changes that state. The next compiled version then sees the new bits instead of
                // a stale copy.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Has no guards, because set accepts any CDataObject and any Object. The method
             * creates all six helpers, adopts each into the host through arg0Value.insert, and
             * stores it. Only then does it set bit 0, so a reader that sees the bit finds the
             * fields filled. If it runs again for the same host, it builds new helpers and
             * overwrites the old ones.
             */
            private void executeAndSpecialize(VirtualFrame frameValue, Node arg0Value, CDataObject arg1Value, Object arg2Value) {
                int state_0 = this.state_0_.get(arg0Value);
                CtypesNodes.PyTypeCheck pyTypeCheck__ = arg0Value.insert((CtypesNodesFactory.PyTypeCheckNodeGen.create()));
                // A null in these fields is what the fast path treats as "not yet created". A
                // factory that returned null would make every call miss the fast path, so the null
                // is rejected at once with this message.
                Objects.requireNonNull(pyTypeCheck__, "Specialization 'set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, PRaiseNode, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory)' cache 'pyTypeCheck' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders the writes made while building the helper before the store of its
                // reference. Another thread that reads the field then sees a fully built node, not
                // a partly initialised one.
                VarHandle.storeStoreFence();
                this.pyTypeCheck_.set(arg0Value, pyTypeCheck__);
                PRaiseNode raiseNode__ = arg0Value.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, PRaiseNode, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_.set(arg0Value, raiseNode__);
                StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode__ = arg0Value.insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, PRaiseNode, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.pyObjectStgDictNode_.set(arg0Value, pyObjectStgDictNode__);
                BuiltinFunctions.IsInstanceNode isInstanceNode__ = arg0Value.insert((BuiltinFunctionsFactory.IsInstanceNodeFactory.create()));
                Objects.requireNonNull(isInstanceNode__, "Specialization 'set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, PRaiseNode, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.isInstanceNode_.set(arg0Value, isInstanceNode__);
                CDataTypeBuiltins.KeepRefNode keepRefNode__ = arg0Value.insert((CDataTypeBuiltinsFactory.KeepRefNodeGen.create()));
                Objects.requireNonNull(keepRefNode__, "Specialization 'set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, PRaiseNode, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory)' cache 'keepRefNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.keepRefNode_.set(arg0Value, keepRefNode__);
                PythonObjectFactory factory__ = arg0Value.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'set(VirtualFrame, Node, CDataObject, Object, PyTypeCheck, PRaiseNode, PyObjectStgDictNode, IsInstanceNode, KeepRefNode, WritePointerNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_.set(arg0Value, factory__);
                // The active bit is written last, after all six reference fields, so the fast path
                // never sees the bit with an empty field behind it.
                state_0 = state_0 | 0b1;
                this.state_0_.set(arg0Value, state_0);
                assert InlineSupport.validate(arg0Value, this.state_0_, this.writePointerNode__field1_);
                PyCPointerBuiltins.PointerSetContentsNode.set(frameValue, arg0Value, arg1Value, arg2Value, pyTypeCheck__, raiseNode__, pyObjectStgDictNode__, isInstanceNode__, keepRefNode__, this.writePointerNode_, factory__);
            }

            /**
             * The shared Inlined object stands for all hosts at once. Returning false keeps it
             * from being adopted as the child of any one host's tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * A stateless singleton. Callers obtain it through getInstance and build NewNodeGen instances
     * through create.
     */
    @GeneratedBy(PyCPointerBuiltins.NewNode.class)
    protected static final class NewNodeFactory implements NodeFactory<NewNode> {

        private final static NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        @Override
        public Class<NewNode> getNodeClass() {
            return NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three ReadArgumentNode children are read on each execute. Their values are passed to
            // Pointer_new as an Object, an Object[] and a PKeyword[], in that order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only construction signature is a single ReadArgumentNode array. createNode
            // checks against it.
            return Arrays.asList(
                            Arrays.asList((Class<?>) ReadArgumentNode[].class));
        }

        /**
         * Accepts exactly one argument, which must be null or a ReadArgumentNode[]. Anything else,
         * such as three separate nodes, throws IllegalArgumentException. A null array is allowed
         * through and leaves all three child fields null.
         */
        @Override
        public NewNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

        @GeneratedBy(PyCPointerBuiltins.NewNode.class)
        protected static final class NewNodeGen extends NewNode {

            /**
             * A handle on this class's private state_0_ field, made from its own lookup. It lets
             * the inlined helper below read and write a sub-range of the bits.
             */
            private static final InlineSupport.StateField STATE_0_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static helper shared by all NewNodeGen instances. subUpdater(1, 1) gives it bit
             * 1 of state_0_, and its two fields are pyCDataNewNode__field1_ and
             * pyCDataNewNode__field2_. Bit 0 stays the Pointer_new active flag.
             */
            private static final CtypesNodes.GenericPyCDataNewNode INLINED_PY_C_DATA_NEW_NODE_ = CtypesNodesFactory.GenericPyCDataNewNodeGen.inline(InlineSupport.InlineTarget.create(CtypesNodes.GenericPyCDataNewNode.class, STATE_0_NewNode_UPDATER.subUpdater(1, 1),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyCDataNewNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyCDataNewNode__field2_", Node.class)));

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Bit 0 marks Pointer_new active and bit 1 belongs to the inlined helper.
             * CompilationFinal lets compiled code treat the value as a constant, which is why the
             * slow path invalidates before changing it.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Node.Child private StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyCDataNewNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyCDataNewNode__field2_;

            /**
             * Copies at most the first three entries. A null array, or one shorter than three,
             * leaves the remaining children null.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // The fast path needs bit 0, an Object[] second value, a PKeyword[] third value
                // and a stored pyTypeStgDictNode_. Missing any of these leads to
                // executeAndSpecialize.
                if ((state_0 & 0b1) != 0 /* is-active Pointer_new(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode) */) {
                    if (arguments1Value_ instanceof Object[] arguments1Value__) {
                        if (arguments2Value_ instanceof PKeyword[] arguments2Value__) {
                            {
                                StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                                if (pyTypeStgDictNode__ != null) {
                                    // This node is the inlining target, so
                                    // INLINED_PY_C_DATA_NEW_NODE_ reads its bit and fields from
                                    // this instance.
                                    Node inliningTarget__ = this;
                                    return Pointer_new(arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, pyTypeStgDictNode__, INLINED_PY_C_DATA_NEW_NODE_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Only the second and third values are type-checked; the first goes to Pointer_new as
             * an Object. For example, a PKeyword[] in the second position matches nothing and
             * raises UnsupportedSpecializationException naming the three children and values.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments1Value instanceof Object[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    if (arguments2Value instanceof PKeyword[]) {
                        PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                        inliningTarget__ = this;
                        // super.insert adopts the new PyTypeStgDictNode as a child of this node
                        // before it is published through the fence and field store.
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = (StgDictBuiltins.PyTypeStgDictNode) super.insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                        Objects.requireNonNull(pyTypeStgDictNode__, "Specialization 'Pointer_new(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.pyTypeStgDictNode_ = pyTypeStgDictNode__;
                        state_0 = state_0 | 0b1;
                        state_0_ = state_0;
                        return Pointer_new(arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, pyTypeStgDictNode__, INLINED_PY_C_DATA_NEW_NODE_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * Reports UNINITIALIZED until bit 0 is set, and MONOMORPHIC after that, since
             * Pointer_new is the only specialization. The 0b1 mask ignores bit 1, which belongs to
             * the inlined helper.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-uninitialized Pointer_new(Object, Object[], PKeyword[], Node, PyTypeStgDictNode, GenericPyCDataNewNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Has the same shape as NewNodeFactory: a singleton that builds InitNodeGen instances from one
     * ReadArgumentNode array.
     */
    @GeneratedBy(PyCPointerBuiltins.InitNode.class)
    protected static final class InitNodeFactory implements NodeFactory<InitNode> {

        private final static InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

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
            return Arrays.asList(
                            Arrays.asList((Class<?>) ReadArgumentNode[].class));
        }

        /**
         * Same rule as NewNodeFactory.createNode: either one null or one ReadArgumentNode[]
         * argument, and IllegalArgumentException otherwise.
         */
        @Override
        public InitNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        @GeneratedBy(PyCPointerBuiltins.InitNode.class)
        protected static final class InitNodeGen extends InitNode {

            private static final InlineSupport.StateField STATE_0_InitNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The inlined set-contents helper takes host bits 1 to 4 and the seven setContentsNode
             * fields, in the order its RequiredFields list demands. Bit 0 of state_0_ marks
             * Pointer_init, so the two never overlap.
             */
            private static final PyCPointerBuiltins.PointerSetContentsNode INLINED_SET_CONTENTS_NODE_ = PointerSetContentsNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyCPointerBuiltins.PointerSetContentsNode.class,
                                            STATE_0_InitNode_UPDATER.subUpdater(1, 4),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field3_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field4_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field5_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field6_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setContentsNode__field7_", Node.class)));

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Bit 0 is the Pointer_init flag. Bits 1 to 4 belong to the inlined helper, which in
             * turn lends bits 2 to 4 to its WritePointerNode.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * These seven fields are storage for the inlined helper's cached nodes. They are
             * filled through reference-field handles from the helper's own slow path, not by this
             * class.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setContentsNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setContentsNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setContentsNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setContentsNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setContentsNode__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setContentsNode__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setContentsNode__field7_;

            private InitNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * Unlike NewNodeGen, this requires the first value to be a CDataObject. Values of any
             * other type always go to the slow path and from there raise
             * UnsupportedSpecializationException.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if ((state_0 & 0b1) != 0 /* is-active Pointer_init(VirtualFrame, CDataObject, Object[], PKeyword[], Node, PointerSetContentsNode) */) {
                    if (arguments0Value_ instanceof CDataObject) {
                        CDataObject arguments0Value__ = (CDataObject) arguments0Value_;
                        if (arguments1Value_ instanceof Object[]) {
                            Object[] arguments1Value__ = (Object[]) arguments1Value_;
                            if (arguments2Value_ instanceof PKeyword[]) {
                                PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                                Node inliningTarget__ = this;
                                return Pointer_init(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_SET_CONTENTS_NODE_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Creates no cached nodes of its own; it only sets bit 0. The inlined helper fills its
             * seven fields the first time its execute finds its own bit clear.
             */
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
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                            return Pointer_init(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_SET_CONTENTS_NODE_);
                        }
                    }
                }
                // Reached when the first value is not a CDataObject, the second not an Object[] or
                // the third not a PKeyword[].
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * Single specialization, so the cost is UNINITIALIZED or MONOMORPHIC. The 0b1 mask
             * leaves the helper's bits 1 to 4 out of the decision.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-uninitialized Pointer_init(VirtualFrame, CDataObject, Object[], PKeyword[], Node, PointerSetContentsNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Builds PointerContentSNodeGen instances with no construction arguments. The two execution
     * values are handed to execute directly by the caller instead of being read by children.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerContentSNode.class)
    protected static final class PointerContentSNodeFactory implements NodeFactory<PointerContentSNode> {

        private final static PointerContentSNodeFactory POINTER_CONTENT_S_NODE_FACTORY_INSTANCE = new PointerContentSNodeFactory();

        private PointerContentSNodeFactory() {
        }

        @Override
        public Class<PointerContentSNode> getNodeClass() {
            return PointerContentSNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, so createNode accepts only a zero-length argument list.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PointerContentSNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<PointerContentSNode> getInstance() {
            return POINTER_CONTENT_S_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PointerContentSNode create() {
            return new PointerContentSNodeGen();
        }

        @GeneratedBy(PyCPointerBuiltins.PointerContentSNode.class)
        protected static final class PointerContentSNodeGen extends PointerContentSNode {

            private static final InlineSupport.StateField STATE_0_PointerContentSNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Points into Set_contentsData, not into this class. The set-contents helper's bits
             * live in the data node created for set_contents.
             */
            private static final InlineSupport.StateField SET_CONTENTS__POINTER_CONTENT_S_NODE_SET_CONTENTS_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Set_contentsData.lookup_(), "set_contents_state_0_");
            /**
             * Takes state_0_ bits 2 to 8 (subUpdater(2, 7)) and seven fields for
             * PyCDataFromBaseObjNode. Bits 0 and 1 remain the get_contents and set_contents flags.
             */
            private static final CtypesNodes.PyCDataFromBaseObjNode INLINED_GET_CONTENTS_FROM_BASE_OBJ_NODE_ = CtypesNodesFactory.PyCDataFromBaseObjNodeGen.inline(InlineSupport.InlineTarget.create(
                            CtypesNodes.PyCDataFromBaseObjNode.class, STATE_0_PointerContentSNode_UPDATER.subUpdater(2, 7),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "get_contents_fromBaseObjNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "get_contents_fromBaseObjNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "get_contents_fromBaseObjNode__field3_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "get_contents_fromBaseObjNode__field4_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "get_contents_fromBaseObjNode__field5_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "get_contents_fromBaseObjNode__field6_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "get_contents_fromBaseObjNode__field7_", Node.class)));
            /**
             * Takes state_0_ bits 9 to 14 (subUpdater(9, 6)), just above the
             * PyCDataFromBaseObjNode range, so the two get_contents helpers never share a bit.
             */
            private static final PointerNodes.ReadPointerNode INLINED_GET_CONTENTS_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(
                            InlineSupport.InlineTarget.create(PointerNodes.ReadPointerNode.class,
                                            STATE_0_PointerContentSNode_UPDATER.subUpdater(9, 6),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "get_contents_readPointerNode__field1_", Node.class)));
            /**
             * Takes bits 0 to 3 of Set_contentsData's own state and its seven fields. The set
             * path's state and children therefore exist only once a Set_contentsData has been
             * created, which happens on the first set_contents specialization.
             */
            private static final PyCPointerBuiltins.PointerSetContentsNode INLINED_SET_CONTENTS_SET_CONTENTS_NODE_ = PointerSetContentsNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyCPointerBuiltins.PointerSetContentsNode.class,
                                            SET_CONTENTS__POINTER_CONTENT_S_NODE_SET_CONTENTS_STATE_0_UPDATER.subUpdater(0, 4),
                                            InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field3_", Node.class),
                                            InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field4_", Node.class),
                                            InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field5_", Node.class),
                                            InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field6_", Node.class),
                                            InlineSupport.ReferenceField.create(Set_contentsData.lookup_(), "set_contents_setContentsNode__field7_", Node.class)));

            /**
             * Bits 0 and 1 are the two specialization flags. Bits 2 to 14 belong to the two
             * inlined get_contents helpers.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Node.Child private StgDictBuiltins.PyObjectStgDictNode get_contents_pyObjectStgDictNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node get_contents_fromBaseObjNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node get_contents_fromBaseObjNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node get_contents_fromBaseObjNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node get_contents_fromBaseObjNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node get_contents_fromBaseObjNode__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node get_contents_fromBaseObjNode__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node get_contents_fromBaseObjNode__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node get_contents_readPointerNode__field1_;
            /**
             * Stays null until set_contents is first specialized. When set, it is also the
             * inlining target handed to the set-contents helper.
             */
            @Node.Child private Set_contentsData set_contents_cache;

            private PointerContentSNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b11) != 0 /* is-active get_contents(CDataObject, PNone, Node, PyObjectStgDictNode, PyCDataFromBaseObjNode, ReadPointerNode) || set_contents(VirtualFrame, CDataObject, Object, Node, PointerSetContentsNode) */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if ((state_0 & 0b1) != 0 /* is-active get_contents(CDataObject, PNone, Node, PyObjectStgDictNode, PyCDataFromBaseObjNode, ReadPointerNode) */) {
                            if (arg1Value instanceof PNone) {
                                PNone arg1Value_ = (PNone) arg1Value;
                                {
                                    StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode__ = this.get_contents_pyObjectStgDictNode_;
                                    if (pyObjectStgDictNode__ != null) {
                                        // The instanceof test alone is not enough, because PNone
                                        // covers values other than NO_VALUE. The guard is
                                        // rechecked here on every fast-path call.
                                        if (PGuards.isNoValue(arg1Value_)) {
                                            Node inliningTarget__ = this;
                                            return get_contents(arg0Value_, arg1Value_, inliningTarget__, pyObjectStgDictNode__, INLINED_GET_CONTENTS_FROM_BASE_OBJ_NODE_, INLINED_GET_CONTENTS_READ_POINTER_NODE_);
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active set_contents(VirtualFrame, CDataObject, Object, Node, PointerSetContentsNode) */) {
                            {
                                Set_contentsData s1_ = this.set_contents_cache;
                                if (s1_ != null) {
                                    if (!PGuards.isNoValue(arg1Value)) {
                                        // The inlining target is the data node s1_, not this,
                                        // because the set-contents helper's fields and bits were
                                        // declared on Set_contentsData.
                                        Node inliningTarget__1 = s1_;
                                        return PyCPointerBuiltins.PointerContentSNode.set_contents(frameValue, arg0Value_, arg1Value, inliningTarget__1, INLINED_SET_CONTENTS_SET_CONTENTS_NODE_);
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
             * Tries get_contents first: a NO_VALUE second value creates the PyObjectStgDictNode,
             * sets bit 0 and returns. Any other second value creates a Set_contentsData, publishes
             * it after a fence and sets bit 1. A NO_VALUE never reaches the set branch, because
             * the get branch returns first.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    Node inliningTarget__ = null;
                    if (arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if (PGuards.isNoValue(arg1Value_)) {
                            inliningTarget__ = this;
                            // This cache is used only by get_contents, so unlike
                            // PointerGetItemNodeGen's caches it is created without a shared-field
                            // check.
                            StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode__ = (StgDictBuiltins.PyObjectStgDictNode) super.insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                            Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'get_contents(CDataObject, PNone, Node, PyObjectStgDictNode, PyCDataFromBaseObjNode, ReadPointerNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.get_contents_pyObjectStgDictNode_ = pyObjectStgDictNode__;
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                            return get_contents(arg0Value_, arg1Value_, inliningTarget__, pyObjectStgDictNode__, INLINED_GET_CONTENTS_FROM_BASE_OBJ_NODE_, INLINED_GET_CONTENTS_READ_POINTER_NODE_);
                        }
                    }
                    Node inliningTarget__1 = null;
                    if (!PGuards.isNoValue(arg1Value)) {
                        // insert adopts the new data node under this node. The fence below makes
                        // it fully built before set_contents_cache points at it.
                        Set_contentsData s1_ = (insert(new Set_contentsData()));
                        inliningTarget__1 = s1_;
                        VarHandle.storeStoreFence();
                        this.set_contents_cache = s1_;
                        state_0 = state_0 | 0b10;
                        state_0_ = state_0;
                        return PyCPointerBuiltins.PointerContentSNode.set_contents(frameValue, arg0Value_, arg1Value, inliningTarget__1, INLINED_SET_CONTENTS_SET_CONTENTS_NODE_);
                    }
                }
                // The children array holds nulls because this node reads no arguments itself. The
                // exception is raised when the first value is not a CDataObject.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * x & (x - 1) clears the lowest set bit, so a zero result means at most one flag is
             * set. Worked example: 0b11 & 0b10 = 0b10, which is non-zero, so POLYMORPHIC; 0b10 &
             * 0b01 = 0, so MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b11) == 0 /* is-uninitialized get_contents(CDataObject, PNone, Node, PyObjectStgDictNode, PyCDataFromBaseObjNode, ReadPointerNode) || set_contents(VirtualFrame, CDataObject, Object, Node, PointerSetContentsNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0 /* is-single-active get_contents(CDataObject, PNone, Node, PyObjectStgDictNode, PyCDataFromBaseObjNode, ReadPointerNode) || set_contents(VirtualFrame, CDataObject, Object, Node, PointerSetContentsNode) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holds the set_contents state int and the seven fields the inlined set-contents
             * helper reads, so those exist only on nodes that have seen a set. It reports cost
             * NONE and does not take part in cost accounting.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerContentSNode.class)
            @DenyReplace
            private static final class Set_contentsData extends Node implements DSLSupport.SpecializationDataNode {

                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int set_contents_state_0_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node set_contents_setContentsNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node set_contents_setContentsNode__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node set_contents_setContentsNode__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node set_contents_setContentsNode__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node set_contents_setContentsNode__field5_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node set_contents_setContentsNode__field6_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node set_contents_setContentsNode__field7_;

                Set_contentsData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Gives the static updater setup in PointerContentSNodeGen a lookup with access to
                 * this class's private fields. Without it, the field handles for
                 * set_contents_state_0_ and the set-contents fields could not be created.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }
        }
    }

    /**
     * A singleton that builds PointerBoolNodeGen with no construction arguments. The single value
     * is passed to execute by the caller.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerBoolNode.class)
    protected static final class PointerBoolNodeFactory implements NodeFactory<PointerBoolNode> {

        private final static PointerBoolNodeFactory POINTER_BOOL_NODE_FACTORY_INSTANCE = new PointerBoolNodeFactory();

        private PointerBoolNodeFactory() {
        }

        @Override
        public Class<PointerBoolNode> getNodeClass() {
            return PointerBoolNode.class;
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
        public PointerBoolNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<PointerBoolNode> getInstance() {
            return POINTER_BOOL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PointerBoolNode create() {
            return new PointerBoolNodeGen();
        }

        @GeneratedBy(PyCPointerBuiltins.PointerBoolNode.class)
        protected static final class PointerBoolNodeGen extends PointerBoolNode {

            /**
             * No inlined helpers share this int, so any non-zero value means Pointer_bool is
             * active.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private PointerBoolNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active Pointer_bool(CDataObject) */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        return Pointer_bool(arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * The one guard is that the value is a CDataObject. Anything else, for example a plain
             * Python int, raises UnsupportedSpecializationException with a single null child.
             */
            private boolean executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return Pointer_bool(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Single specialization: UNINITIALIZED while the state is zero, MONOMORPHIC after
             * that.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized Pointer_bool(CDataObject) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Package-private, unlike the first four factories. It builds PointerSetItemNodeGen with no
     * construction arguments, and its three values come straight from the caller.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerSetItemNode.class)
    static final class PointerSetItemNodeFactory implements NodeFactory<PointerSetItemNode> {

        private final static PointerSetItemNodeFactory POINTER_SET_ITEM_NODE_FACTORY_INSTANCE = new PointerSetItemNodeFactory();

        private PointerSetItemNodeFactory() {
        }

        @Override
        public Class<PointerSetItemNode> getNodeClass() {
            return PointerSetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PointerSetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PointerSetItemNode> getInstance() {
            return POINTER_SET_ITEM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PointerSetItemNode create() {
            return new PointerSetItemNodeGen();
        }

        @GeneratedBy(PyCPointerBuiltins.PointerSetItemNode.class)
        static final class PointerSetItemNodeGen extends PointerSetItemNode {

            private static final InlineSupport.StateField STATE_0_PointerSetItemNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Takes state_0_ bits 1 to 6 (subUpdater(1, 6)) and readPointerNode__field1_. Bit 0
             * remains the Pointer_ass_item flag.
             */
            private static final PointerNodes.ReadPointerNode INLINED_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(
                            InlineSupport.InlineTarget.create(PointerNodes.ReadPointerNode.class,
                                            STATE_0_PointerSetItemNode_UPDATER.subUpdater(1, 6),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readPointerNode__field1_", Node.class)));

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * The three helpers below are created together on the slow path. The fast path calls
             * Pointer_ass_item only when all three are non-null.
             */
            @Node.Child private CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode_;
            @Node.Child private StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_;
            @Node.Child private StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node readPointerNode__field1_;

            private PointerSetItemNodeGen() {
            }

            /**
             * The index must be a boxed Integer. A Long or any other index type fails the guard
             * here and also in executeAndSpecialize, so it ends in
             * UnsupportedSpecializationException. The third value is passed through as an Object
             * with no check.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode) */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if (arg1Value instanceof Integer) {
                            int arg1Value_ = (int) arg1Value;
                            {
                                CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode__ = this.pyCDataSetNode_;
                                if (pyCDataSetNode__ != null) {
                                    StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode__ = this.pyObjectStgDictNode_;
                                    if (pyObjectStgDictNode__ != null) {
                                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                                        if (pyTypeStgDictNode__ != null) {
                                            Node inliningTarget__ = this;
                                            return Pointer_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__, pyCDataSetNode__, pyObjectStgDictNode__, pyTypeStgDictNode__, INLINED_READ_POINTER_NODE_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * A second entry point with exactly the same body as execute. Both share state_0_ and
             * the cached helpers, so specializing through either one serves the other.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode) */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if (arg1Value instanceof Integer) {
                            int arg1Value_ = (int) arg1Value;
                            {
                                CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode__ = this.pyCDataSetNode_;
                                if (pyCDataSetNode__ != null) {
                                    StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode__ = this.pyObjectStgDictNode_;
                                    if (pyObjectStgDictNode__ != null) {
                                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                                        if (pyTypeStgDictNode__ != null) {
                                            Node inliningTarget__ = this;
                                            return Pointer_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__, pyCDataSetNode__, pyObjectStgDictNode__, pyTypeStgDictNode__, INLINED_READ_POINTER_NODE_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Creates PyCDataSetNode, PyObjectStgDictNode and PyTypeStgDictNode in that order,
             * each fenced before its field store. Only after that does it set bit 0, so the fast
             * path never sees the bit with a missing helper.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        inliningTarget__ = this;
                        CDataTypeBuiltins.PyCDataSetNode pyCDataSetNode__ = (CDataTypeBuiltins.PyCDataSetNode) super.insert((CDataTypeBuiltinsFactory.PyCDataSetNodeGen.create()));
                        Objects.requireNonNull(pyCDataSetNode__, "Specialization 'Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode)' cache 'pyCDataSetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.pyCDataSetNode_ = pyCDataSetNode__;
                        StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode__ = (StgDictBuiltins.PyObjectStgDictNode) super.insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                        Objects.requireNonNull(pyObjectStgDictNode__, "Specialization 'Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode)' cache 'pyObjectStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.pyObjectStgDictNode_ = pyObjectStgDictNode__;
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = (StgDictBuiltins.PyTypeStgDictNode) super.insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                        Objects.requireNonNull(pyTypeStgDictNode__, "Specialization 'Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.pyTypeStgDictNode_ = pyTypeStgDictNode__;
                        state_0 = state_0 | 0b1;
                        state_0_ = state_0;
                        return Pointer_ass_item(frameValue, arg0Value_, arg1Value_, arg2Value, inliningTarget__, pyCDataSetNode__, pyObjectStgDictNode__, pyTypeStgDictNode__, INLINED_READ_POINTER_NODE_);
                    }
                }
                // Three null children, since this node has no argument children. This is reached
                // when the first value is not a CDataObject or the second is not an Integer.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Single specialization. The 0b1 mask leaves out the ReadPointerNode bits 1 to 6.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-uninitialized Pointer_ass_item(VirtualFrame, CDataObject, int, Object, Node, PyCDataSetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Package-private singleton that builds PointerGetItemNodeGen with no construction arguments.
     * The receiver and key are passed to execute by the caller.
     */
    @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
    static final class PointerGetItemNodeFactory implements NodeFactory<PointerGetItemNode> {

        private final static PointerGetItemNodeFactory POINTER_GET_ITEM_NODE_FACTORY_INSTANCE = new PointerGetItemNodeFactory();

        private PointerGetItemNodeFactory() {
        }

        @Override
        public Class<PointerGetItemNode> getNodeClass() {
            return PointerGetItemNode.class;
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
        public PointerGetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PointerGetItemNode> getInstance() {
            return POINTER_GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PointerGetItemNode create() {
            return new PointerGetItemNodeGen();
        }

        @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
        static final class PointerGetItemNodeGen extends PointerGetItemNode {

            private static final InlineSupport.StateField STATE_0_PointerGetItemNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Three separate state handles, one per data class. Each inlined helper of a
             * specialization that keeps a data node writes into that node's own state int, not
             * into state_0_.
             */
            private static final InlineSupport.StateField POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_state_0_");
            private static final InlineSupport.StateField POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_0_UPDATER = InlineSupport.StateField.create(
                            Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_state_0_");
            private static final InlineSupport.StateField POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER = InlineSupport.StateField.create(Pointer_subscriptData.lookup_(),
                            "pointer_subscript_state_0_");
            /**
             * Used for volatile reads and compareAndSet on pointer_subscriptSlice0_cache. If two
             * specializing calls race, only the one whose compareAndSet succeeds gets its data
             * node installed.
             */
            static final InlineSupport.ReferenceField<Pointer_subscriptSlice0Data> POINTER_SUBSCRIPT_SLICE0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "pointer_subscriptSlice0_cache", Pointer_subscriptSlice0Data.class);
            /**
             * Pointer_item's ReadPointerNode takes state_0_ bits 4 to 9, just above the four
             * specialization flags in bits 0 to 3.
             */
            private static final PointerNodes.ReadPointerNode INLINED_POINTER_ITEM_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(
                            InlineSupport.InlineTarget.create(PointerNodes.ReadPointerNode.class,
                                            STATE_0_PointerGetItemNode_UPDATER.subUpdater(4, 6),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pointer_item_readPointerNode__field1_", Node.class)));
            /**
             * For each slice variant, ReadPointerNode takes bits 0 to 5 of the data node's state
             * and PyNumberAsSizeNode takes bits 6 to 10.
             */
            private static final PointerNodes.ReadPointerNode INLINED_POINTER_SUBSCRIPT_SLICE0_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(
                            InlineSupport.InlineTarget.create(PointerNodes.ReadPointerNode.class,
                                            POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_0_UPDATER.subUpdater(0, 6),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_readPointerNode__field1_", Node.class)));
            private static final PyNumberAsSizeNode INLINED_POINTER_SUBSCRIPT_SLICE0_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class,
                                            POINTER_SUBSCRIPT_SLICE0__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE0_STATE_0_UPDATER.subUpdater(6, 5),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_asSizeNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptSlice0Data.lookup_(), "pointer_subscriptSlice0_asSizeNode__field2_", Node.class)));
            private static final PointerNodes.ReadPointerNode INLINED_POINTER_SUBSCRIPT_SLICE1_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(
                            InlineSupport.InlineTarget.create(PointerNodes.ReadPointerNode.class,
                                            POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_0_UPDATER.subUpdater(0, 6),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_readPointerNode__field1_", Node.class)));
            private static final PyNumberAsSizeNode INLINED_POINTER_SUBSCRIPT_SLICE1_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class,
                                            POINTER_SUBSCRIPT_SLICE1__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_SLICE1_STATE_0_UPDATER.subUpdater(6, 5),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_asSizeNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptSlice1Data.lookup_(), "pointer_subscriptSlice1_asSizeNode__field2_", Node.class)));
            /**
             * Pointer_subscript uses the same layout as the slice variants for ReadPointerNode
             * (bits 0 to 5) and PyNumberAsSizeNode (bits 6 to 10), and adds PyIndexCheckNode on
             * bits 11 to 17.
             */
            private static final PointerNodes.ReadPointerNode INLINED_POINTER_SUBSCRIPT_READ_POINTER_NODE_ = PointerNodesFactory.ReadPointerNodeGen.inline(
                            InlineSupport.InlineTarget.create(PointerNodes.ReadPointerNode.class,
                                            POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER.subUpdater(0, 6),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_readPointerNode__field1_", Node.class)));
            private static final PyNumberAsSizeNode INLINED_POINTER_SUBSCRIPT_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class,
                                            POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER.subUpdater(6, 5),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_asSizeNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_asSizeNode__field2_", Node.class)));
            /**
             * Bits 11 to 17 of pointer_subscript_state_0_, which brings that int to 18 used bits.
             */
            private static final PyIndexCheckNode INLINED_POINTER_SUBSCRIPT_INDEX_CHECK_NODE_ = PyIndexCheckNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyIndexCheckNode.class,
                                            POINTER_SUBSCRIPT__POINTER_GET_ITEM_NODE_POINTER_SUBSCRIPT_STATE_0_UPDATER.subUpdater(11, 7),
                                            InlineSupport.ReferenceField.create(Pointer_subscriptData.lookup_(), "pointer_subscript_indexCheckNode__field1_", Node.class)));

            /**
             * Bit 0 is Pointer_item, bit 1 the slice variant with a cached library, bit 2 the
             * slice variant with the uncached library, and bit 3 Pointer_subscript. Bits 4 to 9
             * belong to Pointer_item's ReadPointerNode.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * These three caches are shared by all four specializations. Whichever specializes
             * first creates each one, and later ones reuse the node already stored instead of
             * creating their own.
             */
            @Node.Child private CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode;
            @Node.Child private StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode;
            @Node.Child private StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_item_readPointerNode__field1_;
            /**
             * Annotated for unsafe access because it is read and written through
             * POINTER_SUBSCRIPT_SLICE0_CACHE_UPDATER, not only by plain field access.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Pointer_subscriptSlice0Data pointer_subscriptSlice0_cache;
            /**
             * Unlike the slice0 data node, it carries no library field: the slice1 variant fetches
             * the uncached library on every call.
             */
            @Node.Child private Pointer_subscriptSlice1Data pointer_subscriptSlice1_cache;
            @Node.Child private Pointer_subscriptData pointer_subscript_cache;

            private PointerGetItemNodeGen() {
            }

            /**
             * Checks in a fixed order: Pointer_item for an Integer key, then the slice0 variant
             * for a PSlice its library accepts, then the slice1 variant for any PSlice, then
             * Pointer_subscript for any non-PSlice key. For example, with state 0b1001 and key 3,
             * Pointer_item answers and Pointer_subscript is never tried.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1111) != 0 /* is-active Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode) || Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) || Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) || Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode) */) {
                    if (arg0Value instanceof CDataObject) {
                        CDataObject arg0Value_ = (CDataObject) arg0Value;
                        if ((state_0 & 0b1) != 0 /* is-active Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode) */) {
                            if (arg1Value instanceof Integer) {
                                int arg1Value_ = (int) arg1Value;
                                {
                                    CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_ = this.pyCDataGetNode;
                                    if (pyCDataGetNode_ != null) {
                                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_ = this.pyTypeStgDictNode;
                                        if (pyTypeStgDictNode_ != null) {
                                            StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_ = this.pyObjectStgDictNode;
                                            if (pyObjectStgDictNode_ != null) {
                                                Node inliningTarget__ = this;
                                                return Pointer_item(arg0Value_, arg1Value_, inliningTarget__, pyCDataGetNode_, pyTypeStgDictNode_, pyObjectStgDictNode_, INLINED_POINTER_ITEM_READ_POINTER_NODE_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The 0b110 mask tests both slice flags at once, so a single PSlice check
                        // covers both variants.
                        if ((state_0 & 0b110) != 0 /* is-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) */) {
                            if (arg1Value instanceof PSlice) {
                                PSlice arg1Value_ = (PSlice) arg1Value;
                                if ((state_0 & 0b10) != 0 /* is-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) */) {
                                    {
                                        Pointer_subscriptSlice0Data s1_ = this.pointer_subscriptSlice0_cache;
                                        if (s1_ != null) {
                                            CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_1 = this.pyCDataGetNode;
                                            if (pyCDataGetNode_1 != null) {
                                                StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_1 = this.pyObjectStgDictNode;
                                                if (pyObjectStgDictNode_1 != null) {
                                                    StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_1 = this.pyTypeStgDictNode;
                                                    if (pyTypeStgDictNode_1 != null) {
                                                        // A library instance created for one receiver may
                                                        // reject another. A rejected receiver falls through
                                                        // to the slice1 check and then to the slow path,
                                                        // which replaces slice0 with slice1.
                                                        if (s1_.bufferLib_.accepts(arg0Value_)) {
                                                            Node inliningTarget__1 = s1_;
                                                            return Pointer_subscriptSlice(frameValue, arg0Value_, arg1Value_, inliningTarget__1, s1_.bufferLib_, pyCDataGetNode_1, pyObjectStgDictNode_1, pyTypeStgDictNode_1, INLINED_POINTER_SUBSCRIPT_SLICE0_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_AS_SIZE_NODE_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b100) != 0 /* is-active Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) */) {
                                    {
                                        Pointer_subscriptSlice1Data s2_ = this.pointer_subscriptSlice1_cache;
                                        if (s2_ != null) {
                                            CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_2 = this.pyCDataGetNode;
                                            if (pyCDataGetNode_2 != null) {
                                                StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_2 = this.pyObjectStgDictNode;
                                                if (pyObjectStgDictNode_2 != null) {
                                                    StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_2 = this.pyTypeStgDictNode;
                                                    if (pyTypeStgDictNode_2 != null) {
                                                        // Sets this node as the current encapsulating node
                                                        // while the uncached library runs, since that
                                                        // library is not adopted into the tree. The finally
                                                        // block restores the previous node even if
                                                        // Pointer_subscriptSlice throws.
                                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                                        Node prev_ = encapsulating_.set(this);
                                                        try {
                                                            Node inliningTarget__2 = s2_;
                                                            PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                                            return Pointer_subscriptSlice(frameValue, arg0Value_, arg1Value_, inliningTarget__2, bufferLib__, pyCDataGetNode_2, pyObjectStgDictNode_2, pyTypeStgDictNode_2, INLINED_POINTER_SUBSCRIPT_SLICE1_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_AS_SIZE_NODE_, s2_.fromByteArrayNode_, s2_.switchEncodingNode_);
                                                        } finally {
                                                            encapsulating_.set(prev_);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode) */) {
                            {
                                Pointer_subscriptData s3_ = this.pointer_subscript_cache;
                                if (s3_ != null) {
                                    CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_3 = this.pyCDataGetNode;
                                    if (pyCDataGetNode_3 != null) {
                                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_3 = this.pyTypeStgDictNode;
                                        if (pyTypeStgDictNode_3 != null) {
                                            StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_3 = this.pyObjectStgDictNode;
                                            if (pyObjectStgDictNode_3 != null) {
                                                // PSlice keys are left to the slice variants. This
                                                // keeps Pointer_subscript for other keys, such as
                                                // index-like objects that are not boxed Integers.
                                                if (!PGuards.isPSlice(arg1Value)) {
                                                    Node inliningTarget__3 = s3_;
                                                    return Pointer_subscript(frameValue, arg0Value_, arg1Value, inliningTarget__3, pyCDataGetNode_3, pyTypeStgDictNode_3, pyObjectStgDictNode_3, INLINED_POINTER_SUBSCRIPT_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_AS_SIZE_NODE_, INLINED_POINTER_SUBSCRIPT_INDEX_CHECK_NODE_);
                                                }
                                            }
                                        }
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
             * Tries the specializations in the same order as execute. An Integer key always
             * specializes Pointer_item and returns. A PSlice key goes to slice0 or slice1, and any
             * other key to Pointer_subscript. A non-CDataObject receiver matches nothing.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof CDataObject) {
                    CDataObject arg0Value_ = (CDataObject) arg0Value;
                    Node inliningTarget__ = null;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        inliningTarget__ = this;
                        // Pattern for a shared cache: reuse the node already in the field, or
                        // create one. The new node is stored only if the field is still null, so
                        // an existing shared helper is never replaced.
                        CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode__shared = this.pyCDataGetNode;
                        CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_;
                        if (pyCDataGetNode__shared != null) {
                            pyCDataGetNode_ = pyCDataGetNode__shared;
                        } else {
                            pyCDataGetNode_ = (CDataTypeBuiltins.PyCDataGetNode) super.insert((CDataTypeBuiltinsFactory.PyCDataGetNodeGen.create()));
                            if (pyCDataGetNode_ == null) {
                                // Null is what marks a shared field as unset, so a factory that
                                // returned null could not be told apart from "not created". That
                                // case is a hard error rather than being retried.
                                throw new IllegalStateException("Specialization 'Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode)' contains a shared cache with name 'pyCDataGetNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.pyCDataGetNode == null) {
                            VarHandle.storeStoreFence();
                            this.pyCDataGetNode = pyCDataGetNode_;
                        }
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__shared = this.pyTypeStgDictNode;
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_;
                        if (pyTypeStgDictNode__shared != null) {
                            pyTypeStgDictNode_ = pyTypeStgDictNode__shared;
                        } else {
                            pyTypeStgDictNode_ = (StgDictBuiltins.PyTypeStgDictNode) super.insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                            if (pyTypeStgDictNode_ == null) {
                                throw new IllegalStateException("Specialization 'Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode)' contains a shared cache with name 'pyTypeStgDictNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.pyTypeStgDictNode == null) {
                            VarHandle.storeStoreFence();
                            this.pyTypeStgDictNode = pyTypeStgDictNode_;
                        }
                        StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode__shared = this.pyObjectStgDictNode;
                        StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_;
                        if (pyObjectStgDictNode__shared != null) {
                            pyObjectStgDictNode_ = pyObjectStgDictNode__shared;
                        } else {
                            pyObjectStgDictNode_ = (StgDictBuiltins.PyObjectStgDictNode) super.insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                            if (pyObjectStgDictNode_ == null) {
                                throw new IllegalStateException("Specialization 'Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode)' contains a shared cache with name 'pyObjectStgDictNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.pyObjectStgDictNode == null) {
                            VarHandle.storeStoreFence();
                            this.pyObjectStgDictNode = pyObjectStgDictNode_;
                        }
                        // Pointer_item has no data node. Its flag is set directly once the three
                        // shared caches are in place.
                        state_0 = state_0 | 0b1;
                        state_0_ = state_0;
                        return Pointer_item(arg0Value_, arg1Value_, inliningTarget__, pyCDataGetNode_, pyTypeStgDictNode_, pyObjectStgDictNode_, INLINED_POINTER_ITEM_READ_POINTER_NODE_);
                    }
                    if (arg1Value instanceof PSlice) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        Node inliningTarget__1 = null;
                        // Once bit 2 (slice1) is set, the slice0 variant is skipped for good. The
                        // uncached variant accepts every receiver, so a cached one would add
                        // nothing.
                        if ((state_0 & 0b100) == 0 /* is-not pointer_subscriptSlice1_(Pointer_subscriptSlice0Data) */) {
                            // A retry loop around compareAndSet. count1_ counts existing slice0
                            // data nodes that failed their guards, and at most one slice0 node may
                            // exist. Worked example: a stored node whose library rejects the new
                            // receiver gives count1_ = 1 and s1_ = null. No new node is made, the
                            // loop breaks, and the slice1 path below takes over.
                            while (true) {
                                int count1_ = 0;
                                // A volatile read, so the value compared later in compareAndSet is
                                // the one actually seen here.
                                Pointer_subscriptSlice0Data s1_ = POINTER_SUBSCRIPT_SLICE0_CACHE_UPDATER.getVolatile(this);
                                Pointer_subscriptSlice0Data s1_original = s1_;
                                if (s1_ != null) {
                                    CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_1 = this.pyCDataGetNode;
                                    if (pyCDataGetNode_1 != null) {
                                        StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_1 = this.pyObjectStgDictNode;
                                        if (pyObjectStgDictNode_1 != null) {
                                            StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_1 = this.pyTypeStgDictNode;
                                            // The stored node is reused only if all three shared
                                            // caches exist and its library accepts this receiver.
                                            // Failing any of these counts as one rejected
                                            // instance.
                                            if (pyTypeStgDictNode_1 != null && s1_.bufferLib_.accepts(arg0Value_)) {
                                                inliningTarget__1 = s1_;
                                            } else {
                                                count1_++;
                                                s1_ = null;
                                            }
                                        } else {
                                            count1_++;
                                            s1_ = null;
                                        }
                                    } else {
                                        count1_++;
                                        s1_ = null;
                                    }
                                }
                                // A new slice0 node is built only when none existed. When one
                                // existed and was rejected, the limit of 1 is already reached.
                                if (s1_ == null && count1_ < (1)) {
                                    s1_ = (insert(new Pointer_subscriptSlice0Data()));
                                    inliningTarget__1 = s1_;
                                    // The library is created for this receiver and adopted by the
                                    // data node s1_, which owns it from then on.
                                    PythonBufferAccessLibrary bufferLib__ = s1_.insert((PYTHON_BUFFER_ACCESS_LIBRARY_.create(arg0Value_)));
                                    Objects.requireNonNull(bufferLib__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.bufferLib_ = bufferLib__;
                                    CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_1_shared = this.pyCDataGetNode;
                                    CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_1;
                                    if (pyCDataGetNode_1_shared != null) {
                                        pyCDataGetNode_1 = pyCDataGetNode_1_shared;
                                    } else {
                                        // A new shared node made here is adopted by the data node
                                        // s1_, but it is also stored in this node's shared field,
                                        // where the other specializations pick it up.
                                        pyCDataGetNode_1 = s1_.insert((CDataTypeBuiltinsFactory.PyCDataGetNodeGen.create()));
                                        if (pyCDataGetNode_1 == null) {
                                            throw new IllegalStateException("Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' contains a shared cache with name 'pyCDataGetNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.pyCDataGetNode == null) {
                                        this.pyCDataGetNode = pyCDataGetNode_1;
                                    }
                                    StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_1_shared = this.pyObjectStgDictNode;
                                    StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_1;
                                    if (pyObjectStgDictNode_1_shared != null) {
                                        pyObjectStgDictNode_1 = pyObjectStgDictNode_1_shared;
                                    } else {
                                        pyObjectStgDictNode_1 = s1_.insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                                        if (pyObjectStgDictNode_1 == null) {
                                            throw new IllegalStateException("Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' contains a shared cache with name 'pyObjectStgDictNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.pyObjectStgDictNode == null) {
                                        this.pyObjectStgDictNode = pyObjectStgDictNode_1;
                                    }
                                    StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_1_shared = this.pyTypeStgDictNode;
                                    StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_1;
                                    if (pyTypeStgDictNode_1_shared != null) {
                                        pyTypeStgDictNode_1 = pyTypeStgDictNode_1_shared;
                                    } else {
                                        pyTypeStgDictNode_1 = s1_.insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                                        if (pyTypeStgDictNode_1 == null) {
                                            throw new IllegalStateException("Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' contains a shared cache with name 'pyTypeStgDictNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    if (this.pyTypeStgDictNode == null) {
                                        this.pyTypeStgDictNode = pyTypeStgDictNode_1;
                                    }
                                    TruffleString.FromByteArrayNode fromByteArrayNode__ = (s1_.insert(TruffleString.FromByteArrayNode.create()));
                                    Objects.requireNonNull(fromByteArrayNode__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.fromByteArrayNode_ = fromByteArrayNode__;
                                    TruffleString.SwitchEncodingNode switchEncodingNode__ = (s1_.insert(TruffleString.SwitchEncodingNode.create()));
                                    Objects.requireNonNull(switchEncodingNode__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.switchEncodingNode_ = switchEncodingNode__;
                                    // Installs s1_ only if the field still holds the value read at
                                    // the top of the loop. If another call changed it in between,
                                    // the loop starts again and rereads, dropping the node built
                                    // in this pass.
                                    if (!POINTER_SUBSCRIPT_SLICE0_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                        continue;
                                    }
                                    // The slice0 flag is set only after the compareAndSet
                                    // succeeds, so the flag never points at a data node that was
                                    // not installed.
                                    state_0 = state_0 | 0b10;
                                    state_0_ = state_0;
                                }
                                // s1_ is non-null here either because the stored node passed its
                                // guards or because a new one was just installed. The shared
                                // caches are read back from the fields, which are filled by now.
                                if (s1_ != null) {
                                    return Pointer_subscriptSlice(frameValue, arg0Value_, arg1Value_, inliningTarget__1, s1_.bufferLib_, this.pyCDataGetNode, this.pyObjectStgDictNode, this.pyTypeStgDictNode, INLINED_POINTER_SUBSCRIPT_SLICE0_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE0_AS_SIZE_NODE_, s1_.fromByteArrayNode_, s1_.switchEncodingNode_);
                                }
                                // Reached when the stored slice0 node rejected this receiver.
                                // Control falls to the slice1 path, which removes slice0.
                                break;
                            }
                        }
                        // From here the uncached library is used, so this variant accepts any
                        // receiver that is a CDataObject.
                        PythonBufferAccessLibrary bufferLib__ = null;
                        Node inliningTarget__11 = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            Pointer_subscriptSlice1Data s2_ = (insert(new Pointer_subscriptSlice1Data()));
                            inliningTarget__11 = s2_;
                            bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                            CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_1_shared = this.pyCDataGetNode;
                            CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_1;
                            if (pyCDataGetNode_1_shared != null) {
                                pyCDataGetNode_1 = pyCDataGetNode_1_shared;
                            } else {
                                pyCDataGetNode_1 = s2_.insert((CDataTypeBuiltinsFactory.PyCDataGetNodeGen.create()));
                                if (pyCDataGetNode_1 == null) {
                                    throw new IllegalStateException("Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' contains a shared cache with name 'pyCDataGetNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.pyCDataGetNode == null) {
                                this.pyCDataGetNode = pyCDataGetNode_1;
                            }
                            StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_1_shared = this.pyObjectStgDictNode;
                            StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_1;
                            if (pyObjectStgDictNode_1_shared != null) {
                                pyObjectStgDictNode_1 = pyObjectStgDictNode_1_shared;
                            } else {
                                pyObjectStgDictNode_1 = s2_.insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                                if (pyObjectStgDictNode_1 == null) {
                                    throw new IllegalStateException("Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' contains a shared cache with name 'pyObjectStgDictNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.pyObjectStgDictNode == null) {
                                this.pyObjectStgDictNode = pyObjectStgDictNode_1;
                            }
                            StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_1_shared = this.pyTypeStgDictNode;
                            StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_1;
                            if (pyTypeStgDictNode_1_shared != null) {
                                pyTypeStgDictNode_1 = pyTypeStgDictNode_1_shared;
                            } else {
                                pyTypeStgDictNode_1 = s2_.insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                                if (pyTypeStgDictNode_1 == null) {
                                    throw new IllegalStateException("Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' contains a shared cache with name 'pyTypeStgDictNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.pyTypeStgDictNode == null) {
                                this.pyTypeStgDictNode = pyTypeStgDictNode_1;
                            }
                            TruffleString.FromByteArrayNode fromByteArrayNode__ = (s2_.insert(TruffleString.FromByteArrayNode.create()));
                            Objects.requireNonNull(fromByteArrayNode__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.fromByteArrayNode_ = fromByteArrayNode__;
                            TruffleString.SwitchEncodingNode switchEncodingNode__ = (s2_.insert(TruffleString.SwitchEncodingNode.create()));
                            Objects.requireNonNull(switchEncodingNode__, "Specialization 'Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.switchEncodingNode_ = switchEncodingNode__;
                            // The fence orders the data node's own stores before it is published.
                            // The slice0 cache is dropped at the same time, since bit 1 is cleared
                            // below.
                            VarHandle.storeStoreFence();
                            this.pointer_subscriptSlice1_cache = s2_;
                            this.pointer_subscriptSlice0_cache = null;
                            // 0xfffffffd clears bit 1 and 0b100 sets bit 2. Worked example: state
                            // 0b0011 (Pointer_item and slice0 active) becomes 0b0101 (Pointer_item
                            // and slice1 active).
                            state_0 = (state_0 & 0xfffffffd /* remove       pointer_subscriptSlice0_(Pointer_subscriptSlice0Data) */) | 0b100 /* add          pointer_subscriptSlice1_(Pointer_subscriptSlice1Data) */;
                            state_0_ = state_0;
                            return Pointer_subscriptSlice(frameValue, arg0Value_, arg1Value_, inliningTarget__11, bufferLib__, pyCDataGetNode_1, pyObjectStgDictNode_1, pyTypeStgDictNode_1, INLINED_POINTER_SUBSCRIPT_SLICE1_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_SLICE1_AS_SIZE_NODE_, fromByteArrayNode__, switchEncodingNode__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    Node inliningTarget__2 = null;
                    // Every non-PSlice key lands here. An Integer key never does, because the
                    // Integer branch above always returns first.
                    if (!PGuards.isPSlice(arg1Value)) {
                        Pointer_subscriptData s3_ = (insert(new Pointer_subscriptData()));
                        inliningTarget__2 = s3_;
                        CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_2_shared = this.pyCDataGetNode;
                        CDataTypeBuiltins.PyCDataGetNode pyCDataGetNode_2;
                        if (pyCDataGetNode_2_shared != null) {
                            pyCDataGetNode_2 = pyCDataGetNode_2_shared;
                        } else {
                            pyCDataGetNode_2 = s3_.insert((CDataTypeBuiltinsFactory.PyCDataGetNodeGen.create()));
                            if (pyCDataGetNode_2 == null) {
                                throw new IllegalStateException("Specialization 'Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode)' contains a shared cache with name 'pyCDataGetNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.pyCDataGetNode == null) {
                            this.pyCDataGetNode = pyCDataGetNode_2;
                        }
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_2_shared = this.pyTypeStgDictNode;
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_2;
                        if (pyTypeStgDictNode_2_shared != null) {
                            pyTypeStgDictNode_2 = pyTypeStgDictNode_2_shared;
                        } else {
                            pyTypeStgDictNode_2 = s3_.insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                            if (pyTypeStgDictNode_2 == null) {
                                throw new IllegalStateException("Specialization 'Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode)' contains a shared cache with name 'pyTypeStgDictNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.pyTypeStgDictNode == null) {
                            this.pyTypeStgDictNode = pyTypeStgDictNode_2;
                        }
                        StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_2_shared = this.pyObjectStgDictNode;
                        StgDictBuiltins.PyObjectStgDictNode pyObjectStgDictNode_2;
                        if (pyObjectStgDictNode_2_shared != null) {
                            pyObjectStgDictNode_2 = pyObjectStgDictNode_2_shared;
                        } else {
                            pyObjectStgDictNode_2 = s3_.insert((StgDictBuiltinsFactory.PyObjectStgDictNodeGen.create()));
                            if (pyObjectStgDictNode_2 == null) {
                                throw new IllegalStateException("Specialization 'Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode)' contains a shared cache with name 'pyObjectStgDictNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.pyObjectStgDictNode == null) {
                            this.pyObjectStgDictNode = pyObjectStgDictNode_2;
                        }
                        VarHandle.storeStoreFence();
                        this.pointer_subscript_cache = s3_;
                        state_0 = state_0 | 0b1000;
                        state_0_ = state_0;
                        return Pointer_subscript(frameValue, arg0Value_, arg1Value, inliningTarget__2, pyCDataGetNode_2, pyTypeStgDictNode_2, pyObjectStgDictNode_2, INLINED_POINTER_SUBSCRIPT_READ_POINTER_NODE_, INLINED_POINTER_SUBSCRIPT_AS_SIZE_NODE_, INLINED_POINTER_SUBSCRIPT_INDEX_CHECK_NODE_);
                    }
                }
                // Reached only when the receiver is not a CDataObject, since the three branches
                // above cover every key type for a CDataObject receiver.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * The same single-bit test over the four flags. Worked example: 0b1001 & 0b1000 =
             * 0b1000, which is non-zero, so POLYMORPHIC; 0b0100 & 0b0011 = 0, so MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1111) == 0 /* is-uninitialized Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode) || Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) || Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) || Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b1111 & (state_0 & 0b1111) - 1) == 0 /* is-single-active Pointer_item(CDataObject, int, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode) || Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) || Pointer_subscriptSlice(VirtualFrame, CDataObject, PSlice, Node, PythonBufferAccessLibrary, PyCDataGetNode, PyObjectStgDictNode, PyTypeStgDictNode, ReadPointerNode, PyNumberAsSizeNode, FromByteArrayNode, SwitchEncodingNode) || Pointer_subscript(VirtualFrame, CDataObject, Object, Node, PyCDataGetNode, PyTypeStgDictNode, PyObjectStgDictNode, ReadPointerNode, PyNumberAsSizeNode, PyIndexCheckNode) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holds everything the cached-library slice variant needs: the library bound to the
             * first receiver, the two TruffleString nodes, and the fields and state bits (0 to 10)
             * of its inlined ReadPointerNode and PyNumberAsSizeNode.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
            @DenyReplace
            private static final class Pointer_subscriptSlice0Data extends Node implements DSLSupport.SpecializationDataNode {

                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int pointer_subscriptSlice0_state_0_;
                @Node.Child PythonBufferAccessLibrary bufferLib_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscriptSlice0_readPointerNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscriptSlice0_asSizeNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscriptSlice0_asSizeNode__field2_;
                @Node.Child TruffleString.FromByteArrayNode fromByteArrayNode_;
                @Node.Child TruffleString.SwitchEncodingNode switchEncodingNode_;

                Pointer_subscriptSlice0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Gives the updater setup in PointerGetItemNodeGen access to this class's private
                 * state and inlined-helper fields.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

            /**
             * Same layout as Pointer_subscriptSlice0Data but without a library field, because the
             * slice1 variant uses the uncached library on each call.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
            @DenyReplace
            private static final class Pointer_subscriptSlice1Data extends Node implements DSLSupport.SpecializationDataNode {

                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int pointer_subscriptSlice1_state_0_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscriptSlice1_readPointerNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscriptSlice1_asSizeNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscriptSlice1_asSizeNode__field2_;
                @Node.Child TruffleString.FromByteArrayNode fromByteArrayNode_;
                @Node.Child TruffleString.SwitchEncodingNode switchEncodingNode_;

                Pointer_subscriptSlice1Data() {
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
             * Holds the state int (bits 0 to 17) and the fields for Pointer_subscript's inlined
             * ReadPointerNode, PyNumberAsSizeNode and PyIndexCheckNode. The shared caches stay on
             * the host node.
             */
            @GeneratedBy(PyCPointerBuiltins.PointerGetItemNode.class)
            @DenyReplace
            private static final class Pointer_subscriptData extends Node implements DSLSupport.SpecializationDataNode {

                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int pointer_subscript_state_0_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscript_readPointerNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscript_asSizeNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscript_asSizeNode__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node pointer_subscript_indexCheckNode__field1_;

                Pointer_subscriptData() {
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
