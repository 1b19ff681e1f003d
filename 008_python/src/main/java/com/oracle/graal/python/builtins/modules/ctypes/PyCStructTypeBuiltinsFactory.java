/*
 * Supplies the node factories for the two builtins declared in PyCStructTypeBuiltins, a type
 * constructor (NewNode) and an attribute setter (SetattrNode), along with the self-specializing
 * node classes those factories build. Each node starts with bit 0 of its state_0_ clear, so its
 * first execute call falls through to executeAndSpecialize. That method creates, inserts and
 * publishes the cached child nodes, sets the bit, and delegates to the specialization method of
 * the parent class. Later calls take the fast path while the bit is set and every cached child is
 * present; for NewNode the argument types must also match. Helper nodes held as static inlined
 * instances keep their per-node state in bit ranges of the int state fields and in the reference
 * fields named after them, so the inlining target passed on each call must be this node.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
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
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Groups the two factory singletons; callers obtain them through getFactories rather than through
 * the nested factory classes.
 */
@GeneratedBy(PyCStructTypeBuiltins.class)
public final class PyCStructTypeBuiltinsFactory {

    /**
     * Returns the factories in a fixed order, NewNode first and SetattrNode second. Arrays.asList
     * gives a fixed-size list, so callers cannot add or remove entries.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NewNodeFactory.getInstance(), SetattrNodeFactory.getInstance());
    }

    /**
     * Stateless singleton factory for NewNode. It describes the node's shape to callers and builds
     * NewNodeGen instances from an array of argument readers.
     */
    @GeneratedBy(PyCStructTypeBuiltins.NewNode.class)
    protected static final class NewNodeFactory implements NodeFactory<PyCStructTypeBuiltins.NewNode> {

        /**
         * Single shared instance; the constructor is private, so getInstance is the only way to
         * reach it.
         */
        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        /**
         * Reports the abstract node class this factory produces, not the concrete NewNodeGen
         * subclass that create returns.
         */
        @Override
        public Class<PyCStructTypeBuiltins.NewNode> getNodeClass() {
            return PyCStructTypeBuiltins.NewNode.class;
        }

        /**
         * NewNode consumes three arguments, each supplied by its own ReadArgumentNode child, which
         * matches the three reader slots of NewNodeGen.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * The only accepted construction signature is a single ReadArgumentNode array, which is
         * the shape createNode checks for.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts exactly one argument that is either null or a ReadArgumentNode array. Any other
         * count or type, for example two arrays or a String, raises IllegalArgumentException. A
         * null passes only through the explicit null check, because instanceof is false for null.
         */
        @Override
        public PyCStructTypeBuiltins.NewNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Package-level access to the singleton, used by getFactories.
         */
        protected static NodeFactory<PyCStructTypeBuiltins.NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct construction path that skips the argument-shape checks of createNode;
         * NeverDefault records that the result is never null.
         */
        @NeverDefault
        public static PyCStructTypeBuiltins.NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

        /**
         * Self-specializing NewNode with a single specialization. It evaluates its three argument
         * readers itself, then dispatches to StructUnionTypeNew with both the cached and the
         * inlined helper nodes.
         */
        @GeneratedBy(PyCStructTypeBuiltins.NewNode.class)
        protected static final class NewNodeGen extends PyCStructTypeBuiltins.NewNode {

            /**
             * Child readers for the three arguments. The second must yield an Object array and the
             * third a PKeyword array for the specialization to apply; the first is passed on
             * untyped.
             */
            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            @Node.Child
            private ReadArgumentNode arguments2_;

            /**
             * Bit 0 marks the specialization as active. Bits 1 to 28 hold the state of the inlined
             * helpers, as laid out by the subUpdater calls further down.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_0_;
            /**
             * Holds only the 5 state bits of the inlined base-class helper, which no longer fit
             * into state_0_ once bits 0 to 28 are taken.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_1_;
            /**
             * Reference slots owned by the inlined helper nodes. Each helper reads and writes them
             * through the ReferenceField handles created below, never by direct field access from
             * this class.
             */
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node addAllToOtherNode__field1_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemResDict__field1_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemResDict__field2_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemResDict__field3_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemResDict__field4_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemResDict__field5_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemStgDict__field1_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemStgDict__field2_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemStgDict__field3_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemStgDict__field4_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getItemStgDict__field5_;
            /**
             * Regular, non-inlined cached child. A null value means the specialization has not
             * been set up yet, and the fast path in execute checks for exactly that.
             */
            @Node.Child
            private BuiltinConstructors.TypeNode typeNew_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node pyTypeStgDictNode__field1_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node pyTypeStgDictNode__field2_;
            @Node.Child
            private GetDictIfExistsNode getDict_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node setDict__field1_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node setDict__field2_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node getBaseClassNode__field1_;
            /**
             * Unlike the other helper slots, this one is typed Object and is compilation-final
             * rather than a child, so the base-class helper may keep a value here that is not a
             * node.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private Object getBaseClassNode__field2_;
            /**
             * Created in executeAndSpecialize for the attribute name
             * StructUnionTypeBuiltins.T__FIELDS_.
             */
            @Node.Child
            private SetAttributeNode setFieldsAttributeNode_;
            /**
             * Object factory handed through to the specialization. Like the other non-inlined
             * children, it stays null until the first specialization.
             */
            @Node.Child
            private PythonObjectFactory factory_;

            /**
             * Copies up to three readers from the array. A null array, or one shorter than three,
             * leaves the remaining slots null, and entries beyond the third are ignored; for
             * example, a two-element array fills only arguments0_ and arguments1_.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * All three arguments are evaluated first, in order, on every call. Their side effects
             * therefore happen once even when the call falls through, because executeAndSpecialize
             * receives the values already computed.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once into a local so that every check in this call sees the same
                // value.
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // The instanceof checks repeat the specialization's type guards, because the
                // active bit alone does not prove that these particular arguments have the
                // expected types. On a mismatch, control falls through to executeAndSpecialize,
                // which then throws.
                if ((state_0 & 0b1) != 0 /* is-active StructUnionTypeNew(Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory) */
                                && arguments1Value_ instanceof Object[]) {
                    Object[] arguments1Value__ = (Object[]) arguments1Value_;
                    if ((arguments2Value_ instanceof PKeyword[])) {
                        PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                        {
                            // Each cached child is re-read from its field and null-checked before
                            // use. A node seen with the bit set but a child still null also falls
                            // to the slow path.
                            BuiltinConstructors.TypeNode typeNew__ = this.typeNew_;
                            if (typeNew__ != null) {
                                {
                                    GetDictIfExistsNode getDict__ = this.getDict_;
                                    if (getDict__ != null) {
                                        {
                                            SetAttributeNode setFieldsAttributeNode__ = this.setFieldsAttributeNode_;
                                            if (setFieldsAttributeNode__ != null) {
                                                {
                                                    PythonObjectFactory factory__ = this.factory_;
                                                    if (factory__ != null) {
                                                        {
                                                            // The inlined helpers are static and shared between
                                                            // all instances, so they locate their per-node
                                                            // fields through this inlining target.
                                                            Node inliningTarget__ = this;
                                                            return StructUnionTypeNew(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_GET_ITEM_RES_DICT_, INLINED_GET_ITEM_STG_DICT_, typeNew__, INLINED_PY_TYPE_STG_DICT_NODE_, getDict__, INLINED_SET_DICT_, INLINED_GET_BASE_CLASS_NODE_, setFieldsAttributeNode__, factory__);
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
                }
                // Leaving compiled code here invalidates it, so the next compilation sees the
                // updated state and children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Runs on the slow path. When the second argument is an Object array and the third a
             * PKeyword array, it creates and stores the four cached children, sets bit 0 and
             * delegates. Any other types raise UnsupportedSpecializationException. Each call with
             * matching types replaces the existing children with fresh ones.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments1Value instanceof Object[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    if (arguments2Value instanceof PKeyword[]) {
                        PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                        inliningTarget__ = this;
                        // insert adopts the new node into this node's tree before it is published
                        // through the field.
                        BuiltinConstructors.TypeNode typeNew__ = (BuiltinConstructors.TypeNode) insert((BuiltinConstructors.TypeNode.create()));
                        Objects.requireNonNull(typeNew__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'typeNew' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // The store-store fence orders the node's construction before the field
                        // write, so a thread that reads a non-null field in execute sees a fully
                        // initialized node.
                        VarHandle.storeStoreFence();
                        this.typeNew_ = typeNew__;
                        GetDictIfExistsNode getDict__ = (GetDictIfExistsNode) insert((GetDictIfExistsNodeGen.create()));
                        Objects.requireNonNull(getDict__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'getDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.getDict_ = getDict__;
                        SetAttributeNode setFieldsAttributeNode__ = (SetAttributeNode) insert((SetAttributeNode.create(StructUnionTypeBuiltins.T__FIELDS_)));
                        Objects.requireNonNull(setFieldsAttributeNode__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'setFieldsAttributeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.setFieldsAttributeNode_ = setFieldsAttributeNode__;
                        PythonObjectFactory factory__ = (PythonObjectFactory) insert((PythonObjectFactory.create()));
                        Objects.requireNonNull(factory__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.factory_ = factory__;
                        // The active bit is set only after every child is stored, because execute
                        // treats bit 0 together with non-null children as ready.
                        state_0 = state_0 | 0b1;
                        state_0_ = state_0;
                        return StructUnionTypeNew(frameValue, arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_GET_ITEM_RES_DICT_, INLINED_GET_ITEM_STG_DICT_, typeNew__, INLINED_PY_TYPE_STG_DICT_NODE_, getDict__, INLINED_SET_DICT_, INLINED_GET_BASE_CLASS_NODE_, setFieldsAttributeNode__, factory__);
                    }
                }
                // The exception carries the three reader children and the values they produced,
                // which lets the caller report which argument had the wrong type.
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * Handles onto the two int state fields; subUpdater carves a bit range out of one of
             * them for each inlined helper.
             */
            private static final InlineSupport.StateField STATE_0_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final InlineSupport.StateField STATE_1_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");

            /**
             * Inlined add-all helper, using state bits 1 and 2 of state_0_ (offset 1, length 2)
             * plus one reference slot.
             */
            private static final HashingStorageNodes.HashingStorageAddAllToOther INLINED_ADD_ALL_TO_OTHER_NODE_ = HashingStorageNodesFactory.HashingStorageAddAllToOtherNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageAddAllToOther.class, new InlineSupport.InlinableField[]{STATE_0_NewNode_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "addAllToOtherNode__field1_", Node.class)}));

            /**
             * State bits 3 to 10 (offset 3, length 8) plus five reference slots.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_RES_DICT_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, new InlineSupport.InlinableField[]{STATE_0_NewNode_UPDATER.subUpdater(3, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field5_", Node.class)}));

            /**
             * Same node type as the previous helper but a separate instance, with its own bits 11
             * to 18 and its own five slots, so the two lookups keep independent state.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_STG_DICT_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, new InlineSupport.InlinableField[]{STATE_0_NewNode_UPDATER.subUpdater(11, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field5_", Node.class)}));

            /**
             * Bits 19 to 24 (offset 19, length 6) and two reference slots.
             */
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, new InlineSupport.InlinableField[]{STATE_0_NewNode_UPDATER.subUpdater(19, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_", Node.class)}));

            /**
             * Bits 25 to 28 (offset 25, length 4). This leaves only bits 29 to 31 free in
             * state_0_.
             */
            private static final SetDictNode INLINED_SET_DICT_ = SetDictNodeGen.inline(InlineSupport.InlineTarget.create(SetDictNode.class, new InlineSupport.InlinableField[]{STATE_0_NewNode_UPDATER.subUpdater(25, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field2_", Node.class)}));

            /**
             * Placed in bits 0 to 4 of state_1_ because its 5 bits exceed the 3 left in state_0_.
             * Its second slot is the Object field rather than a Node.
             */
            private static final TypeNodes.GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = TypeNodesFactory.GetBaseClassNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetBaseClassNode.class, new InlineSupport.InlinableField[]{STATE_1_NewNode_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field2_", java.lang.Object.class)}));

            /**
             * Reports UNINITIALIZED until the single specialization is activated and MONOMORPHIC
             * afterwards; no other cost is ever returned.
             */
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active StructUnionTypeNew(Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Stateless singleton factory for SetattrNode, which takes no construction arguments.
     */
    @GeneratedBy(PyCStructTypeBuiltins.SetattrNode.class)
    protected static final class SetattrNodeFactory implements NodeFactory<PyCStructTypeBuiltins.SetattrNode> {

        private static final SetattrNodeFactory SETATTR_NODE_FACTORY_INSTANCE = new SetattrNodeFactory();

        private SetattrNodeFactory() {
        }

        /**
         * Reports the abstract node class, not the concrete SetattrNodeGen.
         */
        @Override
        public Class<PyCStructTypeBuiltins.SetattrNode> getNodeClass() {
            return PyCStructTypeBuiltins.SetattrNode.class;
        }

        /**
         * Three argument positions typed as plain Node. No argument children are held, and the
         * values arrive as parameters of execute.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        /**
         * A single empty signature, meaning the node is built with no arguments.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Only a zero-length argument list is accepted; any argument raises
         * IllegalArgumentException.
         */
        @Override
        public PyCStructTypeBuiltins.SetattrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<PyCStructTypeBuiltins.SetattrNode> getInstance() {
            return SETATTR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct construction path; NeverDefault records that the result is never null.
         */
        @NeverDefault
        public static PyCStructTypeBuiltins.SetattrNode create() {
            return new SetattrNodeGen();
        }

        /**
         * Self-specializing SetattrNode with the single specialization doStringKey. No guards on
         * argument types are checked here, so executeAndSpecialize never rejects the arguments.
         */
        @GeneratedBy(PyCStructTypeBuiltins.SetattrNode.class)
        protected static final class SetattrNodeGen extends PyCStructTypeBuiltins.SetattrNode {

            /**
             * Bit 0 marks doStringKey as active; bits 1 to 11 belong to the inlined key-cast
             * helper.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_0_;
            /**
             * Cached child created together with the others in executeAndSpecialize. Execute takes
             * the fast path only when all of them are non-null.
             */
            @Node.Child
            private TruffleString.EqualNode equalNode_;
            @Node.Child
            private WriteAttributeToObjectNode writeNode_;
            @Node.Child
            private StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict updateStgDict_;
            /**
             * Reference slots for the inlined key-cast helper, accessed only through the
             * ReferenceField handles below.
             */
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node castKeyToStringNode__field1_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node castKeyToStringNode__field2_;
            @Node.Child

            @InlineSupport.UnsafeAccessedField
            private Node castKeyToStringNode__field3_;
            @Node.Child
            private PythonObjectFactory factory_;

            private SetattrNodeGen() {
            }

            /**
             * Unlike NewNode, the three argument values arrive as parameters, and nothing checks
             * their types before delegation.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active doStringKey(VirtualFrame, Object, Object, Object, Node, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, CastToTruffleStringCheckedNode, PythonObjectFactory) */) {
                    {
                        TruffleString.EqualNode equalNode__ = this.equalNode_;
                        if (equalNode__ != null) {
                            {
                                WriteAttributeToObjectNode writeNode__ = this.writeNode_;
                                if (writeNode__ != null) {
                                    {
                                        StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict updateStgDict__ = this.updateStgDict_;
                                        if (updateStgDict__ != null) {
                                            {
                                                PythonObjectFactory factory__ = this.factory_;
                                                if (factory__ != null) {
                                                    {
                                                        // Passes this node as the inlining target so the
                                                        // shared key-cast helper finds its fields here.
                                                        Node inliningTarget__ = this;
                                                        return doStringKey(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, equalNode__, writeNode__, updateStgDict__, INLINED_CAST_KEY_TO_STRING_NODE_, factory__);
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
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Same dispatch as execute, provided as a second entry point; both lead to doStringKey
             * with identical arguments.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active doStringKey(VirtualFrame, Object, Object, Object, Node, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, CastToTruffleStringCheckedNode, PythonObjectFactory) */) {
                    {
                        TruffleString.EqualNode equalNode__ = this.equalNode_;
                        if (equalNode__ != null) {
                            {
                                WriteAttributeToObjectNode writeNode__ = this.writeNode_;
                                if (writeNode__ != null) {
                                    {
                                        StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict updateStgDict__ = this.updateStgDict_;
                                        if (updateStgDict__ != null) {
                                            {
                                                PythonObjectFactory factory__ = this.factory_;
                                                if (factory__ != null) {
                                                    {
                                                        Node inliningTarget__ = this;
                                                        return doStringKey(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, equalNode__, writeNode__, updateStgDict__, INLINED_CAST_KEY_TO_STRING_NODE_, factory__);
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
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Creates the four children in order, publishing each behind a store-store fence, then
             * sets bit 0 and calls doStringKey. There is no failing branch, and the declared PNone
             * return type narrows the Object that execute returns.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                TruffleString.EqualNode equalNode__ = (TruffleString.EqualNode) insert((TruffleString.EqualNode.create()));
                Objects.requireNonNull(equalNode__, "Specialization 'doStringKey(VirtualFrame, Object, Object, Object, Node, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, CastToTruffleStringCheckedNode, PythonObjectFactory)' cache 'equalNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.equalNode_ = equalNode__;
                WriteAttributeToObjectNode writeNode__ = (WriteAttributeToObjectNode) insert((WriteAttributeToObjectNode.create()));
                Objects.requireNonNull(writeNode__, "Specialization 'doStringKey(VirtualFrame, Object, Object, Object, Node, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, CastToTruffleStringCheckedNode, PythonObjectFactory)' cache 'writeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writeNode_ = writeNode__;
                StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict updateStgDict__ = (StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict) insert((StructUnionTypeBuiltinsFactory.PyCStructUnionTypeUpdateStgDictNodeGen.create()));
                Objects.requireNonNull(updateStgDict__, "Specialization 'doStringKey(VirtualFrame, Object, Object, Object, Node, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, CastToTruffleStringCheckedNode, PythonObjectFactory)' cache 'updateStgDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.updateStgDict_ = updateStgDict__;
                PythonObjectFactory factory__ = (PythonObjectFactory) insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'doStringKey(VirtualFrame, Object, Object, Object, Node, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, CastToTruffleStringCheckedNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // Set last so that execute never sees the active bit before the children are
                // stored.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return doStringKey(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, equalNode__, writeNode__, updateStgDict__, INLINED_CAST_KEY_TO_STRING_NODE_, factory__);
            }

            /**
             * Handle onto state_0_ from which the key-cast helper takes its bit range.
             */
            private static final InlineSupport.StateField STATE_0_SetattrNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Uses bits 1 to 11 of state_0_ (offset 1, length 11), leaving bit 0 for the active
             * flag, plus three reference slots.
             */
            private static final StringNodes.CastToTruffleStringCheckedNode INLINED_CAST_KEY_TO_STRING_NODE_ = StringNodesFactory.CastToTruffleStringCheckedNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.CastToTruffleStringCheckedNode.class, new InlineSupport.InlinableField[]{STATE_0_SetattrNode_UPDATER.subUpdater(1, 11), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castKeyToStringNode__field3_", Node.class)}));

            /**
             * Reports UNINITIALIZED while bit 0 is clear and MONOMORPHIC once doStringKey is
             * active.
             */
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active doStringKey(VirtualFrame, Object, Object, Object, Node, EqualNode, WriteAttributeToObjectNode, PyCStructUnionTypeUpdateStgDict, CastToTruffleStringCheckedNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }
}
