/*
 * Builds Truffle nodes for two ctypes operations: creating a struct or union type, and updating a
 * type's storage dict through PyCStructUnionType_update_stgdict. Each node has a single
 * specialization. On its first run, executeAndSpecialize creates the cached helper nodes,
 * publishes them into child fields behind store-store fences, and sets bit 0 of state_0_. From
 * then on, execute takes a fast path that checks that bit and the non-null children, then hands
 * every helper to the superclass method. Inlined helpers are static singletons that keep their
 * per-node data in bit ranges of the state words and in the node's reference fields, so each call
 * passes the node itself as the inlining target.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.modules.ctypes.CFieldBuiltins.PyCFieldFromDesc;
import com.oracle.graal.python.builtins.modules.ctypes.CtypesNodes.PyTypeCheck;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltins.MakeAnonFieldsNode;
import com.oracle.graal.python.builtins.modules.ctypes.StgDictBuiltins.PyTypeStgDictNode;
import com.oracle.graal.python.builtins.modules.ctypes.StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict;
import com.oracle.graal.python.builtins.modules.ctypes.StructUnionTypeBuiltins.StructUnionTypeNewNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes.CheckIsSequenceNode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.str.StringUtils.SimpleTruffleStringFormatNode;
import com.oracle.graal.python.builtins.objects.str.StringUtilsFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
import com.oracle.graal.python.lib.PyObjectGetItem;
import com.oracle.graal.python.lib.PyObjectGetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectSizeNode;
import com.oracle.graal.python.lib.PyObjectSizeNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.SetAttributeNode;
import com.oracle.graal.python.nodes.attributes.SetAttributeNode.Dynamic;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNodeGen;
import com.oracle.graal.python.nodes.object.SetDictNode;
import com.oracle.graal.python.nodes.object.SetDictNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleStringBuilder;
import com.oracle.truffle.api.strings.TruffleStringBuilder.AppendStringNode;
import com.oracle.truffle.api.strings.TruffleStringBuilder.ToStringNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holds the factory for the type-creation node and the node class for the stgdict update.
 */
@GeneratedBy(StructUnionTypeBuiltins.class)
public final class StructUnionTypeBuiltinsFactory {

    /**
     * Lists the factory for StructUnionTypeNewNode only. PyCStructUnionTypeUpdateStgDictNodeGen
     * has no factory here and is built through its own static create().
     */
    public static List<NodeFactory<StructUnionTypeNewNode>> getFactories() {
        // An immutable one-element list, so callers cannot add factories to it.
        return Collections.singletonList(StructUnionTypeNewNodeFactory.getInstance());
    }

    /**
     * Stateless factory that builds StructUnionTypeNewNodeGen instances. Only one shared instance
     * exists, reached through getInstance().
     */
    @GeneratedBy(StructUnionTypeBuiltins.StructUnionTypeNewNode.class)
    public static final class StructUnionTypeNewNodeFactory implements NodeFactory<StructUnionTypeNewNode> {

        /**
         * Private so that the static STRUCT_UNION_TYPE_NEW_NODE_FACTORY_INSTANCE stays the only
         * instance.
         */
        private StructUnionTypeNewNodeFactory() {
        }

        @Override
        public Class<StructUnionTypeNewNode> getNodeClass() {
            return StructUnionTypeNewNode.class;
        }

        /**
         * Declares one construction signature, a single ReadArgumentNode array. createNode checks
         * for exactly that shape.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The outer list holds signatures and each inner list holds one signature's parameter
            // types. Here there is one signature with one parameter.
            return Arrays.asList(
                    Arrays.asList(
                        ReadArgumentNode[].class));
        }

        /**
         * Describes the three argument children that execute evaluates in order: the first value,
         * then the positional array, then the keyword array.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                        ReadArgumentNode.class,
                        ReadArgumentNode.class,
                        ReadArgumentNode.class);
        }

        @Override
        public StructUnionTypeNewNode createNode(Object... arguments) {
            // Accepts exactly one argument, and it must be null or a ReadArgumentNode array. A
            // null array is passed on, and the constructor then leaves all three children null.
            // For example, createNode(new ReadArgumentNode[3]) succeeds, while createNode(a, b)
            // with two loose nodes goes to the else branch.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                // Any other argument shape, including a wrong count or a wrong element type, fails
                // here before a node is built.
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<StructUnionTypeNewNode> getInstance() {
            // Returns the same instance on every call. The field is initialized when the class
            // loads, so this never returns null.
            return STRUCT_UNION_TYPE_NEW_NODE_FACTORY_INSTANCE;
        }

        /**
         * NeverDefault records that the result is never null, which lets callers cache it without
         * a null check.
         */
        @NeverDefault
        public static StructUnionTypeNewNode create(ReadArgumentNode[] arguments) {
            // The array is passed through unchanged, and the constructor takes its first three
            // elements.
            return new StructUnionTypeNewNodeFactory.StructUnionTypeNewNodeGen(arguments);
        }

        private static final StructUnionTypeNewNodeFactory STRUCT_UNION_TYPE_NEW_NODE_FACTORY_INSTANCE = new StructUnionTypeNewNodeFactory();

        /**
         * Node for creating a struct or union type. It reads three values from argument children
         * and delegates to StructUnionTypeNew with a fixed set of helpers.
         */
        @GeneratedBy(StructUnionTypeNewNode.class)
        public static final class StructUnionTypeNewNodeGen extends StructUnionTypeNewNode {

            /**
             * Gives atomic access to state_0_. Bit 0 marks the one specialization as active. The
             * inlined helpers below take these bits: 1..2, 3..10, 11..18, 19..22 and 23..27.
             * subUpdater(offset, length) picks a range; for example, (3, 8) covers bits 3 through
             * 10.
             */
            private static final InlineSupport.StateField STATE_0_StructUnionTypeNewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * A static, shared helper. Its per-node data lives in bits 1..2 of state_0_ and in
             * addAllToOtherNode__field1_. It only finds the right node's data because each call
             * passes the node as the inlining target.
             */
            private static final HashingStorageNodes.HashingStorageAddAllToOther INLINED_ADD_ALL_TO_OTHER_NODE_ = HashingStorageNodesFactory.HashingStorageAddAllToOtherNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageAddAllToOther.class, StructUnionTypeNewNodeGen.STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "addAllToOtherNode__field1_", Node.class)));
            /**
             * The first of two HashingStorageGetItem helpers. It uses bits 3..10 and its own five
             * fields, so its caches stay separate from the second one.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_RES_DICT_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, StructUnionTypeNewNodeGen.STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(3, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field5_", Node.class)));
            /**
             * Uses bits 11..18 and a separate set of five fields. If two helpers shared a range,
             * each would overwrite the other's specialization state.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_STG_DICT_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, StructUnionTypeNewNodeGen.STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(11, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field5_", Node.class)));
            /**
             * Inlined dict setter. Its state is in bits 19..22 and its data in two child fields.
             */
            private static final SetDictNode INLINED_SET_DICT_ = SetDictNodeGen.inline(InlineSupport.InlineTarget.create(SetDictNode.class, StructUnionTypeNewNodeGen.STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(19, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field2_", Node.class)));
            /**
             * Uses bits 23..27. Its second field is an Object rather than a Node, so that field is
             * marked CompilationFinal instead of Child.
             */
            private static final TypeNodes.GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = TypeNodesFactory.GetBaseClassNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetBaseClassNode.class, StructUnionTypeNewNodeGen.STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(23, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field2_", Object.class)));

            /**
             * Produces the first argument value, which is passed to StructUnionTypeNew without any
             * type check.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Must produce an Object[] for the fast path and for specialization to succeed.
             */
            @Child private ReadArgumentNode arguments1_;
            /**
             * Must produce a PKeyword[]. Any other value type ends in
             * UnsupportedSpecializationException.
             */
            @Child private ReadArgumentNode arguments2_;
            /**
             * Compiled code treats this as a constant. Every change to it happens after
             * transferToInterpreterAndInvalidate, so stale compiled code is thrown away.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Written and read through the ReferenceField handle in INLINED_ADD_ALL_TO_OTHER_NODE_
             * rather than by name, which is why it is marked UnsafeAccessedField.
             */
            @Child @UnsafeAccessedField private Node addAllToOtherNode__field1_;
            @Child @UnsafeAccessedField private Node getItemResDict__field1_;
            @Child @UnsafeAccessedField private Node getItemResDict__field2_;
            @Child @UnsafeAccessedField private Node getItemResDict__field3_;
            @Child @UnsafeAccessedField private Node getItemResDict__field4_;
            @Child @UnsafeAccessedField private Node getItemResDict__field5_;
            @Child @UnsafeAccessedField private Node getItemStgDict__field1_;
            @Child @UnsafeAccessedField private Node getItemStgDict__field2_;
            @Child @UnsafeAccessedField private Node getItemStgDict__field3_;
            @Child @UnsafeAccessedField private Node getItemStgDict__field4_;
            @Child @UnsafeAccessedField private Node getItemStgDict__field5_;
            /**
             * Cached helper that is not inlined. It stays null until the first specialization, and
             * execute treats null as not yet ready.
             */
            @Child private BuiltinConstructors.TypeNode typeNew_;
            /**
             * Created once in executeAndSpecialize and reused by every later call that takes the
             * fast path.
             */
            @Child private StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_;
            /**
             * Not inlined, so it is stored directly as a child and checked for null on the fast
             * path.
             */
            @Child private GetDictIfExistsNode getDict_;
            @Child @UnsafeAccessedField private Node setDict__field1_;
            @Child @UnsafeAccessedField private Node setDict__field2_;
            @Child @UnsafeAccessedField private Node getBaseClassNode__field1_;
            /**
             * Holds a non-Node value for the inlined base-class helper. The CompilationFinal
             * marking lets compiled code fold it as a constant.
             */
            @CompilationFinal @UnsafeAccessedField private Object getBaseClassNode__field2_;
            /**
             * Sets the attribute named by StructUnionTypeBuiltins.T__FIELDS_. The name is fixed
             * when the node is created, in executeAndSpecialize.
             */
            @Child private SetAttributeNode setFieldsAttributeNode_;

            /**
             * Takes the first three array elements as children. Extra elements are ignored, and
             * positions past the end of a shorter array stay null.
             */
            private StructUnionTypeNewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once into a local, so every check in this call uses the same
                // snapshot even if another thread specializes at the same time.
                int state_0 = state_0_;
                // All three children run before any type check. Their values are then reused, not
                // evaluated again, if the slow path is needed.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // The fast path needs the active bit plus both type patterns. For example, a
                // positional list that is not an Object[] fails here even after specialization and
                // drops to the slow path.
                if ((state_0 & 0b1) != 0 /* is-active StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode) */ && arguments1Value_ instanceof Object[] arguments1Value__ && arguments2Value_ instanceof PKeyword[] arguments2Value__) {
                    BuiltinConstructors.TypeNode typeNew__ = this.typeNew_;
                    // Checks each cached child for null. Together with the fences in
                    // executeAndSpecialize, this avoids running with a helper that is not yet
                    // visible.
                    if (typeNew__ != null) {
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                        if (pyTypeStgDictNode__ != null) {
                            GetDictIfExistsNode getDict__ = this.getDict_;
                            if (getDict__ != null) {
                                SetAttributeNode setFieldsAttributeNode__ = this.setFieldsAttributeNode_;
                                if (setFieldsAttributeNode__ != null) {
                                    // The node itself is the inlining target. The static inlined
                                    // helpers use it to find this instance's state bits and
                                    // fields.
                                    Node inliningTarget__ = this;
                                    // The superclass does the actual type creation. This node only
                                    // supplies the cached helpers and the already evaluated
                                    // arguments.
                                    return StructUnionTypeNew(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_GET_ITEM_RES_DICT_, INLINED_GET_ITEM_STG_DICT_, typeNew__, pyTypeStgDictNode__, getDict__, INLINED_SET_DICT_, INLINED_GET_BASE_CLASS_NODE_, setFieldsAttributeNode__);
                                }
                            }
                        }
                    }
                }
                // Leaves compiled code and invalidates it before node fields change, so compiled
                // code never keeps using a state it assumed was constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Passes the values that were already evaluated, so the argument children do not
                // run twice.
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * The slow path. When the second value is an Object[] and the third a PKeyword[], it
             * installs four cached helpers, sets the active bit, and runs the operation once.
             * Every call that reaches this point creates and inserts new helper instances,
             * replacing any that were installed before.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                // The same type guard as the fast path. Values of any other type skip to the
                // exception at the end.
                if (arguments1Value instanceof Object[] arguments1Value_ && arguments2Value instanceof PKeyword[] arguments2Value_) {
                    // Set only inside the guarded branch. The exception path does not use it.
                    inliningTarget__ = this;
                    // insert adopts the new node as a child of this node before it is stored, so
                    // it takes part in the node tree.
                    BuiltinConstructors.TypeNode typeNew__ = this.insert(BuiltinConstructors.TypeNode.create());
                    // Fails loudly if the helper's factory returns null, because null in this
                    // field is read as not yet specialized.
                    Objects.requireNonNull(typeNew__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode)' cache 'typeNew' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Keeps the helper's construction writes from being reordered after the field
                    // store, so a thread that sees the non-null field also sees a fully built
                    // node.
                    VarHandle.storeStoreFence();
                    this.typeNew_ = typeNew__;
                    // The same create, check, fence and publish sequence as typeNew_, repeated for
                    // each cached helper.
                    StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.insert(StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create());
                    Objects.requireNonNull(pyTypeStgDictNode__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.pyTypeStgDictNode_ = pyTypeStgDictNode__;
                    GetDictIfExistsNode getDict__ = this.insert(GetDictIfExistsNodeGen.create());
                    Objects.requireNonNull(getDict__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode)' cache 'getDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getDict_ = getDict__;
                    // Binds the attribute setter to the T__FIELDS_ name once. Later calls reuse it
                    // without looking the name up again.
                    SetAttributeNode setFieldsAttributeNode__ = this.insert(SetAttributeNode.create(StructUnionTypeBuiltins.T__FIELDS_));
                    Objects.requireNonNull(setFieldsAttributeNode__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode)' cache 'setFieldsAttributeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.setFieldsAttributeNode_ = setFieldsAttributeNode__;
                    // The active bit is set only after all four helper fields are assigned. A fast
                    // path that sees the bit therefore finds them present.
                    state_0 = state_0 | 0b1 /* add-active StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode) */;
                    // A plain write of the new state. The next execute picks it up through its
                    // local snapshot.
                    state_0_ = state_0;
                    // Runs the operation right away with the helpers just created, instead of
                    // going back through execute.
                    return StructUnionTypeNew(frameValue, arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_GET_ITEM_RES_DICT_, INLINED_GET_ITEM_STG_DICT_, typeNew__, pyTypeStgDictNode__, getDict__, INLINED_SET_DICT_, INLINED_GET_BASE_CLASS_NODE_, setFieldsAttributeNode__);
                }
                // Reports the three children and the values that failed the guard. For example, a
                // PKeyword list arriving as an Object[] ends here.
                throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_, this.arguments1_, this.arguments2_ }, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * Reports the specialization level of this node.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Bit 0 clear means executeAndSpecialize has not yet completed a successful
                // specialization.
                if ((state_0 & 0b1) == 0 /* is-not-active StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                // There is only one specialization, so once it is active the node is always
                // reported as monomorphic.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Node for PyCStructUnionType_update_stgdict. It has no argument children; the caller passes a
     * frame, two objects, a flag and an object factory straight to execute, which returns nothing.
     */
    @GeneratedBy(StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict.class)
    protected static final class PyCStructUnionTypeUpdateStgDictNodeGen extends PyCStructUnionTypeUpdateStgDict {

        /**
         * state_0_ uses bit 0 for the active flag, bits 1..26 for the array getter, and bits
         * 27..30 for the name getter.
         */
        private static final InlineSupport.StateField STATE_0_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * state_1_ holds the get-item helper in bits 0..3, the size helper in bits 4..21 and
         * 22..25, and the base-class helper in bits 26..30.
         */
        private static final InlineSupport.StateField STATE_1_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * state_2_ holds the as-size helper in bits 0..4, the builtin-class profile in bits 5..24,
         * and the swapped-bytes lookup in bits 25..29.
         */
        private static final InlineSupport.StateField STATE_2_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_2_");
        /**
         * state_3_ holds the pack lookup in bits 0..4, the broken-ctypes lookup in bits 5..9, and
         * the string cast in bits 10..17. The helpers need more bits than one int holds, so the
         * state is split across four words.
         */
        private static final InlineSupport.StateField STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_3_");
        /**
         * Takes the 26-bit range 1..26 of state_0_, the widest single range in this node. Its
         * first data field is an Object, marked CompilationFinal.
         */
        private static final SequenceStorageNodes.GetInternalObjectArrayNode INLINED_GET_ARRAY_ = SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetInternalObjectArrayNode.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_0_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(1, 26), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field1_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field3_", Node.class)));
        private static final TypeNodes.GetNameNode INLINED_GET_NAME_NODE_ = TypeNodesFactory.GetNameNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetNameNode.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_0_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(27, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getNameNode__field1_", Node.class)));
        /**
         * The first helper placed in state_1_. Its range starts at bit 0 because bit 0 of the
         * other state words has no active flag.
         */
        private static final PyObjectGetItem INLINED_GET_ITEM_NODE_ = PyObjectGetItemNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetItem.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_1_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(0, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field4_", Node.class)));
        /**
         * The only helper given two state ranges: 18 bits at offset 4 (bits 4..21) and 4 bits at
         * offset 22 (bits 22..25). It also has seven data fields.
         */
        private static final PyObjectSizeNode INLINED_SIZE_NODE_ = PyObjectSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSizeNode.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_1_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(4, 18), PyCStructUnionTypeUpdateStgDictNodeGen.STATE_1_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(22, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field2_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field8_", Node.class)));
        private static final TypeNodes.GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = TypeNodesFactory.GetBaseClassNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetBaseClassNode.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_1_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(26, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field2_", Object.class)));
        /**
         * Five state bits at the start of state_2_, plus two child fields.
         */
        private static final PyNumberAsSizeNode INLINED_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_2_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field2_", Node.class)));
        /**
         * A profile with a 20-bit range (bits 5..24) and one child field.
         */
        private static final IsBuiltinObjectProfile INLINED_IS_BUILTIN_CLASS_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_2_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(5, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isBuiltinClassProfile__field1_", Node.class)));
        /**
         * The first of three PyObjectLookupAttr helpers. Each one has its own 5-bit range and ten
         * fields, so lookups of different attributes keep separate caches.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_SWAPPEDBYTES_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_2_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(25, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field10_", Node.class)));
        /**
         * Uses bits 0..4 of state_3_. Its ten lookupPack fields are separate from those of the
         * other two lookups.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_PACK_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field10_", Node.class)));
        /**
         * Uses bits 5..9 of state_3_. Moving it onto an overlapping range would mix its cached
         * lookup state with the pack lookup's.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_BROKEN_CTYPES_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(5, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field10_", Node.class)));
        /**
         * Eight bits at offset 10 of state_3_ (bits 10..17) and three child fields.
         */
        private static final CastToTruffleStringNode INLINED_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, PyCStructUnionTypeUpdateStgDictNodeGen.STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(10, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field3_", Node.class)));

        /**
         * Only bit 0 of this word gates the fast path. The other bits belong to the inlined
         * helpers.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Used only by inlined helpers. Neither execute nor getCost reads it directly.
         */
        @CompilationFinal @UnsafeAccessedField private int state_1_;
        @CompilationFinal @UnsafeAccessedField private int state_2_;
        @CompilationFinal @UnsafeAccessedField private int state_3_;
        /**
         * The first of eight cached helpers that are not inlined. All of them are null until
         * executeAndSpecialize installs them.
         */
        @Child private PyTypeCheck pyTypeCheck_;
        /**
         * Reached through the ReferenceField set up in INLINED_GET_ARRAY_, which is why it is
         * marked UnsafeAccessedField.
         */
        @CompilationFinal @UnsafeAccessedField private Object getArray__field1_;
        @Child @UnsafeAccessedField private Node getArray__field2_;
        @Child @UnsafeAccessedField private Node getArray__field3_;
        /**
         * Checked for null on the fast path together with the other seven helpers that are not
         * inlined.
         */
        @Child private PyCFieldFromDesc cFieldFromDesc_;
        @Child @UnsafeAccessedField private Node getNameNode__field1_;
        @Child private CheckIsSequenceNode isSequenceNode_;
        @Child @UnsafeAccessedField private Node getItemNode__field1_;
        @Child @UnsafeAccessedField private Node getItemNode__field2_;
        @Child @UnsafeAccessedField private Node getItemNode__field3_;
        @Child @UnsafeAccessedField private Node getItemNode__field4_;
        /**
         * The size helper's first field is an Object rather than a Node, so it is
         * CompilationFinal. Its Node fields follow, from field3 on.
         */
        @CompilationFinal @UnsafeAccessedField private Object sizeNode__field2_;
        @Child @UnsafeAccessedField private Node sizeNode__field3_;
        @Child @UnsafeAccessedField private Node sizeNode__field4_;
        @Child @UnsafeAccessedField private Node sizeNode__field5_;
        @Child @UnsafeAccessedField private Node sizeNode__field6_;
        @Child @UnsafeAccessedField private Node sizeNode__field7_;
        @Child @UnsafeAccessedField private Node sizeNode__field8_;
        @Child private PyTypeStgDictNode pyTypeStgDictNode_;
        @Child @UnsafeAccessedField private Node getBaseClassNode__field1_;
        @CompilationFinal @UnsafeAccessedField private Object getBaseClassNode__field2_;
        /**
         * Created once and reused on every fast-path call, like the other cached helpers.
         */
        @Child private MakeAnonFieldsNode makeAnonFieldsNode_;
        @Child @UnsafeAccessedField private Node asSizeNode__field1_;
        @Child @UnsafeAccessedField private Node asSizeNode__field2_;
        /**
         * A dynamic attribute setter. It has no fixed name, unlike the T__FIELDS_ setter in the
         * type-creation node.
         */
        @Child private Dynamic setAttr_;
        @Child @UnsafeAccessedField private Node isBuiltinClassProfile__field1_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field1_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field2_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field3_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field4_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field5_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field6_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field7_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field8_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field9_;
        @Child @UnsafeAccessedField private Node lookupSwappedbytes__field10_;
        @Child @UnsafeAccessedField private Node lookupPack__field1_;
        @Child @UnsafeAccessedField private Node lookupPack__field2_;
        @Child @UnsafeAccessedField private Node lookupPack__field3_;
        @Child @UnsafeAccessedField private Node lookupPack__field4_;
        @Child @UnsafeAccessedField private Node lookupPack__field5_;
        @Child @UnsafeAccessedField private Node lookupPack__field6_;
        @Child @UnsafeAccessedField private Node lookupPack__field7_;
        @Child @UnsafeAccessedField private Node lookupPack__field8_;
        @Child @UnsafeAccessedField private Node lookupPack__field9_;
        @Child @UnsafeAccessedField private Node lookupPack__field10_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field1_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field2_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field3_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field4_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field5_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field6_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field7_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field8_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field9_;
        @Child @UnsafeAccessedField private Node lookupBrokenCtypes__field10_;
        /**
         * These three string helpers are created in executeAndSpecialize alongside the others.
         */
        @Child private SimpleTruffleStringFormatNode formatNode_;
        @Child @UnsafeAccessedField private Node castToTruffleStringNode__field1_;
        @Child @UnsafeAccessedField private Node castToTruffleStringNode__field2_;
        @Child @UnsafeAccessedField private Node castToTruffleStringNode__field3_;
        /**
         * Appends text to a TruffleStringBuilder, and toStringNode_ below turns the builder into a
         * string. Both are cached separately.
         */
        @Child private AppendStringNode appendStringNode_;
        @Child private ToStringNode toStringNode_;

        /**
         * Empty because every helper is either a static inlined node or is created lazily on the
         * first execute.
         */
        private PyCStructUnionTypeUpdateStgDictNodeGen() {
        }

        /**
         * Takes the fast path only when bit 0 is set and all eight cached helpers are non-null.
         * Otherwise it specializes first. Either way the operation runs once.
         */
        @Override
        void execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, boolean arg2Value, PythonObjectFactory arg3Value) {
            // Snapshots the state so that the active check does not see a change made part-way
            // through the call.
            int state_0 = state_0_;
            // Only bit 0 decides the path. The inlined helpers manage their own bits inside their
            // calls.
            if ((state_0 & 0b1) != 0 /* is-active PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode) */) {
                PyTypeCheck pyTypeCheck__ = this.pyTypeCheck_;
                if (pyTypeCheck__ != null) {
                    PyCFieldFromDesc cFieldFromDesc__ = this.cFieldFromDesc_;
                    if (cFieldFromDesc__ != null) {
                        CheckIsSequenceNode isSequenceNode__ = this.isSequenceNode_;
                        if (isSequenceNode__ != null) {
                            PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                            if (pyTypeStgDictNode__ != null) {
                                MakeAnonFieldsNode makeAnonFieldsNode__ = this.makeAnonFieldsNode_;
                                if (makeAnonFieldsNode__ != null) {
                                    Dynamic setAttr__ = this.setAttr_;
                                    if (setAttr__ != null) {
                                        SimpleTruffleStringFormatNode formatNode__ = this.formatNode_;
                                        if (formatNode__ != null) {
                                            AppendStringNode appendStringNode__ = this.appendStringNode_;
                                            if (appendStringNode__ != null) {
                                                ToStringNode toStringNode__ = this.toStringNode_;
                                                if (toStringNode__ != null) {
                                                    // The node itself is passed on so that the static
                                                    // inlined helpers work on this instance's state
                                                    // words and fields.
                                                    Node inliningTarget__ = this;
                                                    // Hands the four caller values and all helpers to
                                                    // the superclass method.
                                                    PyCStructUnionType_update_stgdict(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__, pyTypeCheck__, INLINED_GET_ARRAY_, cFieldFromDesc__, INLINED_GET_NAME_NODE_, isSequenceNode__, INLINED_GET_ITEM_NODE_, INLINED_SIZE_NODE_, pyTypeStgDictNode__, INLINED_GET_BASE_CLASS_NODE_, makeAnonFieldsNode__, INLINED_AS_SIZE_NODE_, setAttr__, INLINED_IS_BUILTIN_CLASS_PROFILE_, INLINED_LOOKUP_SWAPPEDBYTES_, INLINED_LOOKUP_PACK_, INLINED_LOOKUP_BROKEN_CTYPES_, formatNode__, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, appendStringNode__, toStringNode__);
                                                    // Returns at once, so a successful fast-path call
                                                    // never reaches the specialization below.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Drops to the interpreter and invalidates compiled code before helper fields and
            // state change.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Passes the caller's values unchanged, so the operation runs exactly once per
            // execute.
            executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
        }

        /**
         * Has no type guard, so unlike the type-creation node it always specializes and never
         * throws UnsupportedSpecializationException. Each call here creates and inserts fresh
         * instances of the eight helpers.
         */
        private void executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, boolean arg2Value, PythonObjectFactory arg3Value) {
            // Read before the helpers are installed. The active bit is ORed into this copy at the
            // end.
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // insert adopts the new node before it is published in the field, the same as for
            // every helper below.
            PyTypeCheck pyTypeCheck__ = this.insert(CtypesNodesFactory.PyTypeCheckNodeGen.create());
            // A null helper would look like missing specialization to execute, so null fails
            // immediately.
            Objects.requireNonNull(pyTypeCheck__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'pyTypeCheck' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Orders the helper's construction before the field store, so other threads never see
            // a partly built node through pyTypeCheck_.
            VarHandle.storeStoreFence();
            this.pyTypeCheck_ = pyTypeCheck__;
            // The same create, check, fence and publish sequence repeats for each of the remaining
            // seven helpers.
            PyCFieldFromDesc cFieldFromDesc__ = this.insert(CFieldBuiltinsFactory.PyCFieldFromDescNodeGen.create());
            Objects.requireNonNull(cFieldFromDesc__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'cFieldFromDesc' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.cFieldFromDesc_ = cFieldFromDesc__;
            CheckIsSequenceNode isSequenceNode__ = this.insert(SequenceNodesFactory.CheckIsSequenceNodeGen.create());
            Objects.requireNonNull(isSequenceNode__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'isSequenceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.isSequenceNode_ = isSequenceNode__;
            PyTypeStgDictNode pyTypeStgDictNode__ = this.insert(StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create());
            Objects.requireNonNull(pyTypeStgDictNode__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.pyTypeStgDictNode_ = pyTypeStgDictNode__;
            MakeAnonFieldsNode makeAnonFieldsNode__ = this.insert(StgDictBuiltinsFactory.MakeAnonFieldsNodeGen.create());
            Objects.requireNonNull(makeAnonFieldsNode__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'makeAnonFieldsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.makeAnonFieldsNode_ = makeAnonFieldsNode__;
            // The dynamic setter is created without an attribute name, unlike
            // SetAttributeNode.create(T__FIELDS_) in the type-creation node.
            Dynamic setAttr__ = this.insert(SetAttributeNode.Dynamic.create());
            Objects.requireNonNull(setAttr__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'setAttr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.setAttr_ = setAttr__;
            SimpleTruffleStringFormatNode formatNode__ = this.insert(StringUtilsFactory.SimpleTruffleStringFormatNodeGen.create());
            Objects.requireNonNull(formatNode__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'formatNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.formatNode_ = formatNode__;
            // The builder append and toString helpers are created from TruffleStringBuilder's own
            // factories.
            AppendStringNode appendStringNode__ = this.insert(TruffleStringBuilder.AppendStringNode.create());
            Objects.requireNonNull(appendStringNode__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'appendStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.appendStringNode_ = appendStringNode__;
            ToStringNode toStringNode__ = this.insert(TruffleStringBuilder.ToStringNode.create());
            Objects.requireNonNull(toStringNode__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode)' cache 'toStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.toStringNode_ = toStringNode__;
            // Set after all eight helper fields are published. The next execute needs both the bit
            // and non-null fields to take the fast path.
            state_0 = state_0 | 0b1 /* add-active PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode) */;
            // Only state_0_ is written here. The other state words change only through the inlined
            // helpers.
            state_0_ = state_0;
            // Runs the operation with the freshly installed helpers instead of going back through
            // execute.
            PyCStructUnionType_update_stgdict(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, inliningTarget__, pyTypeCheck__, INLINED_GET_ARRAY_, cFieldFromDesc__, INLINED_GET_NAME_NODE_, isSequenceNode__, INLINED_GET_ITEM_NODE_, INLINED_SIZE_NODE_, pyTypeStgDictNode__, INLINED_GET_BASE_CLASS_NODE_, makeAnonFieldsNode__, INLINED_AS_SIZE_NODE_, setAttr__, INLINED_IS_BUILTIN_CLASS_PROFILE_, INLINED_LOOKUP_SWAPPEDBYTES_, INLINED_LOOKUP_PACK_, INLINED_LOOKUP_BROKEN_CTYPES_, formatNode__, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, appendStringNode__, toStringNode__);
        }

        /**
         * The only entry point for building this node. The result is never null, so it can be
         * cached without a null check.
         */
        @NeverDefault
        public static PyCStructUnionTypeUpdateStgDict create() {
            return new PyCStructUnionTypeUpdateStgDictNodeGen();
        }

        /**
         * Reports the specialization level from bit 0 of state_0_ only.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Clear until executeAndSpecialize has run once. The update has no guard that can
            // fail, so the first call always sets it.
            if ((state_0 & 0b1) == 0 /* is-not-active PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode) */) {
                return NodeCost.UNINITIALIZED;
            }
            // There is one specialization, so any active node reports as monomorphic.
            return NodeCost.MONOMORPHIC;
        }

    }
}
