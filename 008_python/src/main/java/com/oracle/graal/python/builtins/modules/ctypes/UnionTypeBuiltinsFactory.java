/*
 * Builds the node factories for two union-type builtins. NewNode reads three arguments and, once
 * it has its cached child nodes, runs StructUnionTypeNew; SetattrNode takes its three values
 * directly and runs doStringKey. Both node classes follow the same steps: read a state bit, check
 * argument types and cached children, and use the fast path when all are present. Otherwise they
 * drop to executeAndSpecialize, which inserts and publishes each cached child behind a store-store
 * fence and only then sets the state bit. NewNode also lends slices of its two state ints and
 * several field slots to inlined helper nodes.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.SetAttributeNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNodeGen;
import com.oracle.graal.python.nodes.object.SetDictNode;
import com.oracle.graal.python.nodes.object.SetDictNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.util.Arrays;
import java.util.List;

@GeneratedBy(UnionTypeBuiltins.class)
public final class UnionTypeBuiltinsFactory {

    /**
     * Returns a fixed-size list with the NewNode factory first and the SetattrNode factory second;
     * both are the single shared instances, so repeated calls hand out the same factories.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NewNodeFactory.getInstance(), SetattrNodeFactory.getInstance());
    }

    /**
     * Describes how to build a NewNode from an array of argument readers; the private constructor
     * and eager static instance make this the only factory object.
     */
    @GeneratedBy(UnionTypeBuiltins.NewNode.class)
    @SuppressWarnings("unused")
    protected static final class NewNodeFactory implements NodeFactory<UnionTypeBuiltins.NewNode> {

        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        @Override
        public Class<UnionTypeBuiltins.NewNode> getNodeClass() {
            return UnionTypeBuiltins.NewNode.class;
        }

        /**
         * Lists the three ReadArgumentNode children that NewNodeGen stores as arguments0_,
         * arguments1_ and arguments2_, in the order execute evaluates them.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * One construction form exists: a single ReadArgumentNode array, which createNode and
         * create both expect.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public UnionTypeBuiltins.NewNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array; for example
            // createNode(new ReadArgumentNode[3]) builds a node, while createNode() or
            // createNode(a, b) throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<UnionTypeBuiltins.NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        /**
         * Marked NeverDefault because it always returns a freshly constructed node and never null.
         */
        @NeverDefault
        public static UnionTypeBuiltins.NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

        /**
         * Holds the specialization state and cached children for NewNode; there is a single
         * specialization, StructUnionTypeNew, which needs arguments1 to be an Object array and
         * arguments2 a PKeyword array.
         */
        @GeneratedBy(UnionTypeBuiltins.NewNode.class)
        protected static final class NewNodeGen extends UnionTypeBuiltins.NewNode {

            /**
             * Bit 0 of state_0_ marks StructUnionTypeNew as active; bits 1 to 28 are sliced out to
             * the inlined helpers declared at the end of the class, so no two helpers share a bit.
             */
            @SuppressWarnings("FieldMayBeFinal") private static final InlineSupport.StateField STATE_0_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * state_1_ is used only by the inlined base-class helper, which takes bits 0 to 4; it
             * is separate because state_0_ already has 29 of its 32 bits taken.
             */
            @SuppressWarnings("FieldMayBeFinal") private static final InlineSupport.StateField STATE_1_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * Argument readers are set once in the constructor and executed in index order on
             * every call, before any state check.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
            /**
             * This field and the other double-underscore Node and Object fields are storage for
             * the inlined helpers, which reach them through ReferenceField handles looked up by
             * field name; renaming a field breaks that lookup in the static initializers.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node addAllToOtherNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field5_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field5_;
            /**
             * Cached children stay null until the first specialization; execute re-reads each one
             * and checks it is non-null before using the fast path.
             */
            @Child private BuiltinConstructors.TypeNode typeNew_;
            @Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field2_;
            @Child private GetDictIfExistsNode getDict_;
            @Child @InlineSupport.UnsafeAccessedField private Node setDict__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node setDict__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node getBaseClassNode__field1_;
            /**
             * Compilation-final object slot owned by the inlined base-class helper, so compiled
             * code may treat its value as constant until the node is invalidated.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getBaseClassNode__field2_;
            @Child private SetAttributeNode setFieldsAttributeNode_;
            @Child private PythonObjectFactory factory_;

            /**
             * Copies up to three readers; a null or shorter array leaves the missing children
             * null, and elements beyond index 2 are ignored.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once into a local so that the whole fast-path decision uses a
                // single snapshot.
                int state_0 = state_0_;
                // All three arguments are evaluated before the type checks, and their values are
                // passed on to executeAndSpecialize, so no reader runs twice on a slow-path call.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Fast path requires bit 0 set and the exact runtime types Object[] and
                // PKeyword[]; any other shape, such as a List in arguments1, goes to the slow
                // path.
                if ((state_0 & 0b1) != 0 /* is-active specialization StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory) */ && (arguments1Value_ instanceof Object[])
                                && (arguments2Value_ instanceof PKeyword[])) {
                    Object[] arguments1Value__ = (Object[]) arguments1Value_;
                    PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                    BuiltinConstructors.TypeNode typeNew__ = this.typeNew_;
                    // Each cached child is checked separately rather than trusting the state bit
                    // alone, so a node whose caches are not all visible falls to the slow path
                    // instead of passing null on.
                    if (typeNew__ != null) {
                        GetDictIfExistsNode getDict__ = this.getDict_;
                        if (getDict__ != null) {
                            SetAttributeNode setFieldsAttributeNode__ = this.setFieldsAttributeNode_;
                            if (setFieldsAttributeNode__ != null) {
                                PythonObjectFactory factory__ = this.factory_;
                                if (factory__ != null) {
                                    // The inlined helpers keep their state in this node's fields,
                                    // so they must be handed this node as their inlining target.
                                    Node inliningTarget = this;
                                    return StructUnionTypeNew(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_GET_ITEM_RES_DICT_, INLINED_GET_ITEM_STG_DICT_, typeNew__, INLINED_PY_TYPE_STG_DICT_NODE_, getDict__, INLINED_SET_DICT_, INLINED_GET_BASE_CLASS_NODE_, setFieldsAttributeNode__, factory__);
                                }
                            }
                        }
                    }
                }
                // Invalidates compiled code before the state changes, so the next compilation sees
                // the new state instead of running stale specialized code.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Specializes and runs in one step: when the argument types match, each cached child
             * is created, adopted with insert, null-checked, fenced and stored, then bit 0 is set
             * and StructUnionTypeNew is called with the fresh nodes.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                // Stays null unless the types match, because the inlined helpers are only used
                // inside that branch.
                Node inliningTarget = null;
                if (arguments1Value instanceof Object[] && arguments2Value instanceof PKeyword[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                    inliningTarget = this;
                    // insert makes this node the parent of the new child, which the child needs in
                    // order to be part of this node's tree.
                    BuiltinConstructors.TypeNode typeNew__ = (BuiltinConstructors.TypeNode) this.insert((BuiltinConstructors.TypeNode.create()));
                    // A null from a cache initializer is treated as an error, since a null field
                    // is what execute reads as not yet initialized.
                    java.util.Objects.requireNonNull(typeNew__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'typeNew' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence keeps the writes that build the child ahead of the field store, so
                    // a thread that sees the field also sees a fully built node.
                    java.lang.invoke.VarHandle.storeStoreFence();
                    this.typeNew_ = typeNew__;
                    GetDictIfExistsNode getDict__ = (GetDictIfExistsNode) this.insert((GetDictIfExistsNodeGen.create()));
                    java.util.Objects.requireNonNull(getDict__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'getDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    java.lang.invoke.VarHandle.storeStoreFence();
                    this.getDict_ = getDict__;
                    // This attribute setter is bound to the fixed name
                    // StructUnionTypeBuiltins.T__FIELDS_, so it writes only that one attribute.
                    SetAttributeNode setFieldsAttributeNode__ = (SetAttributeNode) this.insert((SetAttributeNode.create(StructUnionTypeBuiltins.T__FIELDS_)));
                    java.util.Objects.requireNonNull(setFieldsAttributeNode__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'setFieldsAttributeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    java.lang.invoke.VarHandle.storeStoreFence();
                    this.setFieldsAttributeNode_ = setFieldsAttributeNode__;
                    PythonObjectFactory factory__ = (PythonObjectFactory) this.insert((PythonObjectFactory.create()));
                    java.util.Objects.requireNonNull(factory__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    java.lang.invoke.VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    // The state bit is set only after all four children are stored; execute
                    // depends on this order when it treats bit 0 as meaning the caches are ready.
                    state_0 = state_0 | 0b1 /* add-active specialization StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory) */;
                    state_0_ = state_0;
                    // The first call is answered by the same method the fast path uses, with the
                    // nodes just created.
                    return StructUnionTypeNew(frameValue, arguments0Value, arguments1Value_, arguments2Value_, inliningTarget, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_GET_ITEM_RES_DICT_, INLINED_GET_ITEM_STG_DICT_, typeNew__, INLINED_PY_TYPE_STG_DICT_NODE_, getDict__, INLINED_SET_DICT_, INLINED_GET_BASE_CLASS_NODE_, setFieldsAttributeNode__, factory__);
                }
                // Any other argument shape has no specialization; the exception carries the three
                // readers and their values so the error can point at the offending argument.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* only-inactive StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Inlined helpers are shared static objects; each keeps per-node state in its own
             * slice of this node's state, here subUpdater(1, 2), meaning bits 1 and 2, plus one
             * reference field.
             */
            private static final HashingStorageNodes.HashingStorageAddAllToOther INLINED_ADD_ALL_TO_OTHER_NODE_ = HashingStorageNodesFactory.HashingStorageAddAllToOtherNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageAddAllToOther.class, NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "addAllToOtherNode__field1_", Node.class)));
            /**
             * Two separate get-item helpers are kept, each with its own eight bits and five
             * fields; this one uses bits 3 to 10, so its caches cannot collide with the other
             * lookup.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_RES_DICT_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(3, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field4_",
                            Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field5_", Node.class)));
            /**
             * Second get-item helper, taking bits 11 to 18 and its own five fields, used for the
             * lookup passed to StructUnionTypeNew after the first.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_STG_DICT_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(11, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field4_",
                            Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field5_", Node.class)));
            /**
             * Uses six bits starting at 19, that is bits 19 to 24, and two reference fields.
             */
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(19, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_",
                            Node.class)));
            /**
             * Uses four bits starting at 25, that is bits 25 to 28, which is the last slice taken
             * from state_0_.
             */
            private static final SetDictNode INLINED_SET_DICT_ = SetDictNodeGen.inline(InlineSupport.InlineTarget.create(SetDictNode.class, NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(25, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field2_",
                            Node.class)));
            /**
             * Takes bits 0 to 4 of state_1_ and pairs a Node slot with a compilation-final Object
             * slot.
             */
            private static final TypeNodes.GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = TypeNodesFactory.GetBaseClassNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetBaseClassNode.class, NewNodeGen.STATE_1_NewNode_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field2_",
                            Object.class)));
        }

    }

    /**
     * Describes how to build a SetattrNode; like NewNodeFactory it is a singleton, but its nodes
     * take no construction arguments.
     */
    @GeneratedBy(UnionTypeBuiltins.SetattrNode.class)
    @SuppressWarnings("unused")
    protected static final class SetattrNodeFactory implements NodeFactory<UnionTypeBuiltins.SetattrNode> {

        private static final SetattrNodeFactory SETATTR_NODE_FACTORY_INSTANCE = new SetattrNodeFactory();

        private SetattrNodeFactory() {
        }

        @Override
        public Class<UnionTypeBuiltins.SetattrNode> getNodeClass() {
            return UnionTypeBuiltins.SetattrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Lists three generic Node entries; the node keeps no argument children, so callers
            // pass the three values straight to execute.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        /**
         * One construction form with an empty parameter list.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public UnionTypeBuiltins.SetattrNode createNode(Object... arguments) {
            // Any argument at all is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<UnionTypeBuiltins.SetattrNode> getInstance() {
            return SETATTR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a new node on each call, never null.
         */
        @NeverDefault
        public static UnionTypeBuiltins.SetattrNode create() {
            return new SetattrNodeGen();
        }

        /**
         * Holds the state and cached children for the one specialization, doStringKey, which
         * requires the attribute name in the second argument to be a TruffleString.
         */
        @GeneratedBy(UnionTypeBuiltins.SetattrNode.class)
        protected static final class SetattrNodeGen extends UnionTypeBuiltins.SetattrNode {

            /**
             * Only bit 0 is ever set, so the code treats any non-zero value as meaning doStringKey
             * is active.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Four cached children, all null until the first specialization, are passed together
             * to doStringKey.
             */
            @Child private TruffleString.EqualNode equalNode_;
            @Child private WriteAttributeToObjectNode writeNode_;
            @Child private StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict updateStgDict_;
            @Child private PythonObjectFactory factory_;

            private SetattrNodeGen() {
            }

            /**
             * Fast path when the state is non-zero, the second argument is a TruffleString and all
             * four cached children are present; otherwise code is invalidated and the call is
             * specialized.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                // A key of any other type, for example a Python int object, never matches here and
                // leads to UnsupportedSpecializationException in the slow path.
                if (state_0 != 0 /* is-active specialization doStringKey(VirtualFrame, Object, TruffleString, Object, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, PythonObjectFactory) */ && arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    TruffleString.EqualNode equalNode__ = this.equalNode_;
                    if (equalNode__ != null) {
                        WriteAttributeToObjectNode writeNode__ = this.writeNode_;
                        if (writeNode__ != null) {
                            StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict updateStgDict__ = this.updateStgDict_;
                            if (updateStgDict__ != null) {
                                PythonObjectFactory factory__ = this.factory_;
                                if (factory__ != null) {
                                    return UnionTypeBuiltins.SetattrNode.doStringKey(frameValue, arg0Value, arg1Value_, arg2Value, equalNode__, writeNode__, updateStgDict__, factory__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active specialization doStringKey(VirtualFrame, Object, TruffleString, Object, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, PythonObjectFactory) */ && arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    TruffleString.EqualNode equalNode__ = this.equalNode_;
                    if (equalNode__ != null) {
                        WriteAttributeToObjectNode writeNode__ = this.writeNode_;
                        if (writeNode__ != null) {
                            StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict updateStgDict__ = this.updateStgDict_;
                            if (updateStgDict__ != null) {
                                PythonObjectFactory factory__ = this.factory_;
                                if (factory__ != null) {
                                    return UnionTypeBuiltins.SetattrNode.doStringKey(frameValue, arg0Value, arg1Value_, arg2Value, equalNode__, writeNode__, updateStgDict__, factory__);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Returns PNone because doStringKey is declared to return it; the public entry points
             * widen the result to Object.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    // Each child is created, adopted, null-checked, fenced and then stored, the
                    // same publication order NewNodeGen uses.
                    TruffleString.EqualNode equalNode__ = (TruffleString.EqualNode) this.insert((TruffleString.EqualNode.create()));
                    java.util.Objects.requireNonNull(equalNode__, "Specialization 'doStringKey(VirtualFrame, Object, TruffleString, Object, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, PythonObjectFactory)' cache 'equalNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    java.lang.invoke.VarHandle.storeStoreFence();
                    this.equalNode_ = equalNode__;
                    WriteAttributeToObjectNode writeNode__ = (WriteAttributeToObjectNode) this.insert((WriteAttributeToObjectNode.create()));
                    java.util.Objects.requireNonNull(writeNode__, "Specialization 'doStringKey(VirtualFrame, Object, TruffleString, Object, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, PythonObjectFactory)' cache 'writeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    java.lang.invoke.VarHandle.storeStoreFence();
                    this.writeNode_ = writeNode__;
                    // The stg-dict update node comes from the StructUnionTypeBuiltins factory, so
                    // this setter reuses that node type rather than creating its own.
                    StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict updateStgDict__ = (StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict) this.insert((StructUnionTypeBuiltinsFactory.PyCStructUnionTypeUpdateStgDictNodeGen.create()));
                    java.util.Objects.requireNonNull(updateStgDict__, "Specialization 'doStringKey(VirtualFrame, Object, TruffleString, Object, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, PythonObjectFactory)' cache 'updateStgDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    java.lang.invoke.VarHandle.storeStoreFence();
                    this.updateStgDict_ = updateStgDict__;
                    PythonObjectFactory factory__ = (PythonObjectFactory) this.insert((PythonObjectFactory.create()));
                    java.util.Objects.requireNonNull(factory__, "Specialization 'doStringKey(VirtualFrame, Object, TruffleString, Object, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    java.lang.invoke.VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    // Setting the bit after all four stores lets execute rely on the non-zero
                    // state plus its null checks.
                    state_0 = state_0 | 0b1 /* add-active specialization doStringKey(VirtualFrame, Object, TruffleString, Object, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, PythonObjectFactory) */;
                    state_0_ = state_0;
                    return UnionTypeBuiltins.SetattrNode.doStringKey(frameValue, arg0Value, arg1Value_, arg2Value, equalNode__, writeNode__, updateStgDict__, factory__);
                }
                // The node array holds nulls because this node has no argument children to blame;
                // only the three values are reported.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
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
