/*
 * Provides the node factories that the Python ctypes layer uses to build two builtin nodes for
 * simple C types: one backing type construction (PyCSimpleType_new) and one backing from_param
 * (PyCSimpleType_from_param). Each factory keeps a single shared instance, checks the arguments
 * passed to createNode, and creates the concrete node class. Each node starts with no cached
 * helpers. On its first execution it creates and stores them, then sets bit 0 of state_0_. Later
 * executions see that bit and pass the cached and inlined helpers straight to the builtin method
 * inherited from PyCSimpleTypeBuiltins. getFactories exposes both factories together, construction
 * first and from_param second.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.SetAttributeNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNodeGen;
import com.oracle.graal.python.nodes.object.SetDictNode;
import com.oracle.graal.python.nodes.object.SetDictNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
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
 * Outer holder class with no state of its own. It only nests the two factory classes and lists
 * them through getFactories.
 */
@GeneratedBy(PyCSimpleTypeBuiltins.class)
public final class PyCSimpleTypeBuiltinsFactory {

    /**
     * Factory for the construction node. Callers obtain it through getInstance and build nodes
     * with create or createNode, passing an array of argument readers.
     */
    @GeneratedBy(PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode.class)
    protected static final class PyCSimpleTypeNewNodeFactory implements NodeFactory<PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode> {

        /**
         * Shared factory instance handed out by getInstance; the private constructor means no
         * other instance can be made.
         */
        private static final PyCSimpleTypeNewNodeFactory PY_C_SIMPLE_TYPE_NEW_NODE_FACTORY_INSTANCE = new PyCSimpleTypeNewNodeFactory();

        /**
         * Concrete construction node. It reads three values from its argument children: the first
         * is passed through untyped, the second must be an Object[] and the third a PKeyword[]. It
         * then calls the inherited PyCSimpleType_new with twenty helper nodes, which are either
         * cached child fields or inlined nodes whose state lives in this object.
         */
        @GeneratedBy(PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode.class)
        protected static final class PyCSimpleTypeNewNodeGen extends PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode {

            /**
             * state_0_ is shared by several users. Bit 0 marks the single specialization as
             * active, and bits 1-31 are split among four inlined helpers. As a check, 1 + 20 + 4 +
             * 2 + 5 = 32, so every bit of the int is assigned.
             */
            private static final InlineSupport.StateField STATE_0_PyCSimpleTypeNewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * state_1_ holds the state bits of the two inlined helpers that do not fit in
             * state_0_. Bits 0-4 go to the base-class lookup and bits 5-12 to the string cast.
             */
            private static final InlineSupport.StateField STATE_1_PyCSimpleTypeNewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * Inlined string-intern helper. It uses state_0_ bits 1 through 20 (offset 1, width
             * 20) and three Node fields. The field names given as strings must match the declared
             * fields below exactly, or the reflective lookup fails when the class is loaded.
             */
            private static final StringNodes.InternStringNode INLINED_INTERN_STRING_NODE_ = StringNodesFactory.InternStringNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.InternStringNode.class, STATE_0_PyCSimpleTypeNewNode_UPDATER.subUpdater(1, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "internStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "internStringNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "internStringNode__field3_", Node.class)));
            /**
             * Inlined dict-setter. It uses state_0_ bits 21-24 (offset 21, width 4), starting
             * right where the intern helper's range ends, plus two Node fields.
             */
            private static final SetDictNode INLINED_SET_DICT_ = SetDictNodeGen.inline(InlineSupport.InlineTarget.create(SetDictNode.class, STATE_0_PyCSimpleTypeNewNode_UPDATER.subUpdater(21, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field2_", Node.class)));
            /**
             * Inlined storage-copy helper. It uses state_0_ bits 25-26 (offset 25, width 2) and
             * one Node field.
             */
            private static final HashingStorageNodes.HashingStorageAddAllToOther INLINED_ADD_ALL_TO_OTHER_NODE_ = HashingStorageNodesFactory.HashingStorageAddAllToOtherNodeGen.inline(
                            InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageAddAllToOther.class, STATE_0_PyCSimpleTypeNewNode_UPDATER.subUpdater(25, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "addAllToOtherNode__field1_", Node.class)));
            /**
             * Inlined attribute lookup. It takes the last five bits of state_0_ (offset 27, width
             * 5, ending at bit 31) and ten Node fields, lookupAttrType__field1_ through field10_.
             */
            private static final PyObjectLookupAttr INLINED_LOOKUP_ATTR_TYPE_ = PyObjectLookupAttrNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_PyCSimpleTypeNewNode_UPDATER.subUpdater(27, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field1_",
                                            Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field3_",
                                                            Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                                                                            "lookupAttrType__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field6_", Node.class), InlineSupport.ReferenceField.create(
                                                                                            MethodHandles.lookup(), "lookupAttrType__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                                                                                                            "lookupAttrType__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field9_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field10_", Node.class)));
            /**
             * Inlined base-class lookup. It is the first user of state_1_, at bits 0-4. Its second
             * backing field is typed Object rather than Node, so that field is declared
             * compilation-final instead of as a child.
             */
            private static final TypeNodes.GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = TypeNodesFactory.GetBaseClassNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetBaseClassNode.class,
                            STATE_1_PyCSimpleTypeNewNode_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class), InlineSupport.ReferenceField
                                            .create(MethodHandles.lookup(), "getBaseClassNode__field2_", Object.class)));
            /**
             * Inlined cast to TruffleString. It uses state_1_ bits 5-12 (offset 5, width 8),
             * directly after the base-class lookup, plus three Node fields.
             */
            private static final CastToTruffleStringNode INLINED_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen
                            .inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_1_PyCSimpleTypeNewNode_UPDATER.subUpdater(5, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                                            "toTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField
                                                            .create(MethodHandles.lookup(), "toTruffleStringNode__field3_", Node.class)));

            /**
             * Readers for the three call arguments. The constructor leaves a reader null when the
             * array is too short, but execute calls all three unconditionally, so a node built
             * without them cannot be executed.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;

            /**
             * Read once into a local at the start of execute, so each check during one call sees
             * the same snapshot. Being compilation-final lets compiled code treat the active bit
             * as a constant, until invalidation after a change.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
            /**
             * Cached helper nodes. Each stays null until executeAndSpecialize creates it. The fast
             * path in execute checks every one for null before using it.
             */
            @Node.Child private BuiltinConstructors.TypeNode typeNew_;
            /**
             * Backing storage for the inlined helpers. These fields are reached only through the
             * InlineSupport handles declared above, never by name in this class's own logic.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node internStringNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node internStringNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node internStringNode__field3_;
            @Node.Child private GetDictIfExistsNode getDict_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setDict__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setDict__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node addAllToOtherNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrType__field10_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getBaseClassNode__field1_;
            /**
             * Backing value for the inlined base-class lookup. It may hold a non-Node object, so
             * it is compilation-final rather than an adopted child.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getBaseClassNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field3_;
            @Node.Child private SetAttributeNode.Dynamic setAttrString_;
            @Node.Child private StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_;
            @Node.Child private TruffleString.IndexOfStringNode indexOfStringNode_;
            @Node.Child private TruffleString.CodePointAtIndexNode codePointAtIndexNode_;
            @Node.Child private TruffleString.CodePointLengthNode codePointLengthNode_;
            @Node.Child private TruffleString.SwitchEncodingNode switchEncodingNode_;
            @Node.Child private TruffleString.EqualNode eqNode_;
            @Node.Child private TruffleString.FromCharArrayUTF16Node fromCharArrayNode_;

            /**
             * Copies up to three readers out of the array. A null array, or one with fewer than
             * three entries, leaves the missing readers null, and extra entries past index 2 are
             * ignored.
             */
            private PyCSimpleTypeNewNodeGen(ReadArgumentNode[] arguments) {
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
                // Fast path: requires the active bit and an Object[] second argument. The
                // PKeyword[] check on the third argument follows.
                if ((state_0 & 0b1) != 0 /* is-active PyCSimpleType_new(Object, Object[], PKeyword[]) */ && arguments1Value_ instanceof Object[]) {
                    Object[] arguments1Value__ = (Object[]) arguments1Value_;
                    if (arguments2Value_ instanceof PKeyword[]) {
                        PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                        {
                            // Every cached helper is re-read from its field and tested for null.
                            // The fast path is taken only when all ten are present, so a node
                            // whose caches were never filled falls through to specialization.
                            BuiltinConstructors.TypeNode typeNew__ = this.typeNew_;
                            if (typeNew__ != null) {
                                GetDictIfExistsNode getDict__ = this.getDict_;
                                if (getDict__ != null) {
                                    SetAttributeNode.Dynamic setAttrString__ = this.setAttrString_;
                                    if (setAttrString__ != null) {
                                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                                        if (pyTypeStgDictNode__ != null) {
                                            TruffleString.IndexOfStringNode indexOfStringNode__ = this.indexOfStringNode_;
                                            if (indexOfStringNode__ != null) {
                                                TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.codePointAtIndexNode_;
                                                if (codePointAtIndexNode__ != null) {
                                                    TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                                                    if (codePointLengthNode__ != null) {
                                                        TruffleString.SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode_;
                                                        if (switchEncodingNode__ != null) {
                                                            TruffleString.EqualNode eqNode__ = this.eqNode_;
                                                            if (eqNode__ != null) {
                                                                TruffleString.FromCharArrayUTF16Node fromCharArrayNode__ = this.fromCharArrayNode_;
                                                                if (fromCharArrayNode__ != null) {
                                                                    // Inlined helpers keep their state in this node's
                                                                    // fields, so this node itself is passed as the
                                                                    // target they operate on.
                                                                    Node inliningTarget__ = this;
                                                                    return PyCSimpleType_new(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, typeNew__, INLINED_INTERN_STRING_NODE_, getDict__, INLINED_SET_DICT_, INLINED_ADD_ALL_TO_OTHER_NODE_,
                                                                                    INLINED_LOOKUP_ATTR_TYPE_, INLINED_GET_BASE_CLASS_NODE_, INLINED_TO_TRUFFLE_STRING_NODE_, setAttrString__, pyTypeStgDictNode__, indexOfStringNode__, codePointAtIndexNode__, codePointLengthNode__,
                                                                                    switchEncodingNode__, eqNode__, fromCharArrayNode__);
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
                    }
                }
                // Reached when the active bit is clear, the argument types differ, or a cache is
                // missing. Compiled code for this node is discarded before specializing, so the
                // compiled fast path never has to contain the slow path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Slow path. It checks the argument types, creates and publishes every cached helper,
             * sets the active bit and then runs the builtin. With a second argument that is not an
             * Object[], or a third that is not a PKeyword[], no state changes and the call fails.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments1Value instanceof Object[] && arguments2Value instanceof PKeyword[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                    inliningTarget__ = this;
                    {
                        // insert adopts the new node as a child of this node, so it becomes part
                        // of this node's tree before it is stored in the field.
                        BuiltinConstructors.TypeNode typeNew__ = this.insert((BuiltinConstructors.TypeNode.create()));
                        typeNew__ = Objects.requireNonNull(typeNew__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'typeNew' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // The fence orders the helper's construction before its publication in the
                        // field. A thread that reads a non-null typeNew_ therefore sees a fully
                        // built node. Each later cache repeats the same create, check, fence and
                        // store pattern.
                        VarHandle.storeStoreFence();
                        this.typeNew_ = typeNew__;
                        GetDictIfExistsNode getDict__ = this.insert((GetDictIfExistsNodeGen.create()));
                        getDict__ = Objects.requireNonNull(getDict__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'getDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.getDict_ = getDict__;
                        SetAttributeNode.Dynamic setAttrString__ = this.insert((SetAttributeNode.Dynamic.create()));
                        setAttrString__ = Objects.requireNonNull(setAttrString__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'setAttrString' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.setAttrString_ = setAttrString__;
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                        pyTypeStgDictNode__ = Objects.requireNonNull(pyTypeStgDictNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.pyTypeStgDictNode_ = pyTypeStgDictNode__;
                        TruffleString.IndexOfStringNode indexOfStringNode__ = this.insert((TruffleString.IndexOfStringNode.create()));
                        indexOfStringNode__ = Objects.requireNonNull(indexOfStringNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'indexOfStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.indexOfStringNode_ = indexOfStringNode__;
                        TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.insert((TruffleString.CodePointAtIndexNode.create()));
                        codePointAtIndexNode__ = Objects.requireNonNull(codePointAtIndexNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.codePointAtIndexNode_ = codePointAtIndexNode__;
                        TruffleString.CodePointLengthNode codePointLengthNode__ = this.insert((TruffleString.CodePointLengthNode.create()));
                        codePointLengthNode__ = Objects.requireNonNull(codePointLengthNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.codePointLengthNode_ = codePointLengthNode__;
                        TruffleString.SwitchEncodingNode switchEncodingNode__ = this.insert((TruffleString.SwitchEncodingNode.create()));
                        switchEncodingNode__ = Objects.requireNonNull(switchEncodingNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.switchEncodingNode_ = switchEncodingNode__;
                        TruffleString.EqualNode eqNode__ = this.insert((TruffleString.EqualNode.create()));
                        eqNode__ = Objects.requireNonNull(eqNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'eqNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.eqNode_ = eqNode__;
                        TruffleString.FromCharArrayUTF16Node fromCharArrayNode__ = this.insert((TruffleString.FromCharArrayUTF16Node.create()));
                        fromCharArrayNode__ = Objects.requireNonNull(fromCharArrayNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node)' cache 'fromCharArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.fromCharArrayNode_ = fromCharArrayNode__;
                        // The active bit is set only after all ten caches are stored. execute's
                        // fast path therefore never sees the bit without its caches, though it
                        // still null-checks each field.
                        state_0 = state_0 | 0b1 /* add-active PyCSimpleType_new(Object, Object[], PKeyword[]) */;
                        state_0_ = state_0;
                        // The first call runs the builtin directly with the freshly created
                        // helpers rather than going back through execute.
                        return PyCSimpleType_new(frameValue, arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, typeNew__, INLINED_INTERN_STRING_NODE_, getDict__, INLINED_SET_DICT_, INLINED_ADD_ALL_TO_OTHER_NODE_,
                                        INLINED_LOOKUP_ATTR_TYPE_, INLINED_GET_BASE_CLASS_NODE_, INLINED_TO_TRUFFLE_STRING_NODE_, setAttrString__, pyTypeStgDictNode__, indexOfStringNode__, codePointAtIndexNode__, codePointLengthNode__,
                                        switchEncodingNode__, eqNode__, fromCharArrayNode__);
                    }
                }
                // Only reached for mismatched argument types. The exception names the three
                // argument children and the values they produced. For example, a tuple (rather
                // than an Object[]) as the second value lands here.
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-single PyCSimpleType_new(Object, Object[], PKeyword[]) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        /**
         * Private so that the shared instance above is the only factory object.
         */
        private PyCSimpleTypeNewNodeFactory() {
        }

        @Override
        public Class<PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode> getNodeClass() {
            return PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode.class;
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
        public PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode> getInstance() {
            return PY_C_SIMPLE_TYPE_NEW_NODE_FACTORY_INSTANCE;
        }

        /**
         * Always returns a new node instance, never null, as the NeverDefault marker states.
         */
        @NeverDefault
        public static PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode create(ReadArgumentNode[] arguments) {
            return new PyCSimpleTypeNewNodeFactory.PyCSimpleTypeNewNodeGen(arguments);
        }

    }

    /**
     * Factory for the from_param node. Unlike the construction factory, it creates nodes with no
     * arguments, because callers supply the two values directly to execute.
     */
    @GeneratedBy(PyCSimpleTypeBuiltins.FromParamNode.class)
    protected static final class FromParamNodeFactory implements NodeFactory<PyCSimpleTypeBuiltins.FromParamNode> {

        /**
         * Shared factory instance returned by getInstance.
         */
        private static final FromParamNodeFactory FROM_PARAM_NODE_FACTORY_INSTANCE = new FromParamNodeFactory();

        /**
         * Concrete from_param node. It has no argument children and takes two values per execute
         * call. It forwards them, with four cached helpers and one inlined attribute lookup, to
         * the inherited PyCSimpleType_from_param.
         */
        @GeneratedBy(PyCSimpleTypeBuiltins.FromParamNode.class)
        protected static final class FromParamNodeGen extends PyCSimpleTypeBuiltins.FromParamNode {

            /**
             * Bit 0 of state_0_ marks the specialization active. The inlined lookup below occupies
             * bits 1-5.
             */
            private static final InlineSupport.StateField STATE_0_FromParamNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined attribute lookup. It uses state_0_ bits 1-5 (offset 1, width 5) and ten Node
             * fields, lookupAsParam__field1_ through field10_, whose names must match the string
             * literals here.
             */
            private static final PyObjectLookupAttr INLINED_LOOKUP_AS_PARAM_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_FromParamNode_UPDATER.subUpdater(1, 5),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field4_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field6_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field8_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field10_", Node.class)));

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Cached helpers, null until the first execution specializes the node.
             */
            @Node.Child private CFieldBuiltins.SetFuncNode setFuncNode_;
            @Node.Child private BuiltinFunctions.IsInstanceNode isInstanceNode_;
            @Node.Child private StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode_;
            /**
             * Backing storage for the inlined lookup, reached only through the InlineSupport
             * handles.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAsParam__field10_;
            @Node.Child private TruffleString.CodePointAtIndexNode codePointAtIndexNode_;

            private FromParamNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active PyCSimpleType_from_param(VirtualFrame, Object, Object) */) {
                    {
                        CFieldBuiltins.SetFuncNode setFuncNode__ = this.setFuncNode_;
                        if (setFuncNode__ != null) {
                            BuiltinFunctions.IsInstanceNode isInstanceNode__ = this.isInstanceNode_;
                            if (isInstanceNode__ != null) {
                                StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.pyTypeStgDictNode_;
                                if (pyTypeStgDictNode__ != null) {
                                    TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.codePointAtIndexNode_;
                                    if (codePointAtIndexNode__ != null) {
                                        // This node is passed as the target because the inlined
                                        // lookup keeps its state in this node's fields.
                                        Node inliningTarget__ = this;
                                        return PyCSimpleType_from_param(frameValue, arg0Value, arg1Value, inliningTarget__, setFuncNode__, isInstanceNode__, pyTypeStgDictNode__, INLINED_LOOKUP_AS_PARAM_, codePointAtIndexNode__);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached on the first call, or if any cache is missing. Compiled code is
                // invalidated before the caches are created.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * With no type checks to fail, this path always specializes and runs the builtin; it
             * never throws an unsupported-specialization error of its own. Calling it again would
             * replace the stored helpers with new ones.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                {
                    inliningTarget__ = this;
                    {
                        CFieldBuiltins.SetFuncNode setFuncNode__ = this.insert((CFieldBuiltinsFactory.SetFuncNodeGen.create()));
                        setFuncNode__ = Objects.requireNonNull(setFuncNode__, "Specialization 'PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode)' cache 'setFuncNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // Fence before publishing, so a reader of setFuncNode_ sees a fully built
                        // node. The same pattern repeats for each cache below.
                        VarHandle.storeStoreFence();
                        this.setFuncNode_ = setFuncNode__;
                        BuiltinFunctions.IsInstanceNode isInstanceNode__ = this.insert((BuiltinFunctionsFactory.IsInstanceNodeFactory.create()));
                        isInstanceNode__ = Objects.requireNonNull(isInstanceNode__, "Specialization 'PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.isInstanceNode_ = isInstanceNode__;
                        StgDictBuiltins.PyTypeStgDictNode pyTypeStgDictNode__ = this.insert((StgDictBuiltinsFactory.PyTypeStgDictNodeGen.create()));
                        pyTypeStgDictNode__ = Objects.requireNonNull(pyTypeStgDictNode__, "Specialization 'PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode)' cache 'pyTypeStgDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.pyTypeStgDictNode_ = pyTypeStgDictNode__;
                        TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.insert((TruffleString.CodePointAtIndexNode.create()));
                        codePointAtIndexNode__ = Objects.requireNonNull(codePointAtIndexNode__, "Specialization 'PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.codePointAtIndexNode_ = codePointAtIndexNode__;
                        // Set only after all four caches are stored, so the fast path can rely on
                        // them once it sees the bit.
                        state_0 = state_0 | 0b1 /* add-active PyCSimpleType_from_param(VirtualFrame, Object, Object) */;
                        state_0_ = state_0;
                        return PyCSimpleType_from_param(frameValue, arg0Value, arg1Value, inliningTarget__, setFuncNode__, isInstanceNode__, pyTypeStgDictNode__, INLINED_LOOKUP_AS_PARAM_, codePointAtIndexNode__);
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-single PyCSimpleType_from_param(VirtualFrame, Object, Object) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        /**
         * Private so that only the shared instance exists.
         */
        private FromParamNodeFactory() {
        }

        @Override
        public Class<PyCSimpleTypeBuiltins.FromParamNode> getNodeClass() {
            return PyCSimpleTypeBuiltins.FromParamNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares two executed values. They are typed as plain Node because the node holds no
            // child readers and receives the values directly in execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One creation signature with no parameters, matching the no-argument create.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PyCSimpleTypeBuiltins.FromParamNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        protected static NodeFactory<PyCSimpleTypeBuiltins.FromParamNode> getInstance() {
            return FROM_PARAM_NODE_FACTORY_INSTANCE;
        }

        /**
         * Always returns a new node, never null.
         */
        @NeverDefault
        public static PyCSimpleTypeBuiltins.FromParamNode create() {
            return new FromParamNodeFactory.FromParamNodeGen();
        }

    }

    /**
     * Returns both factories, construction first and from_param second, in a new fixed-size list
     * on every call; adding or removing entries throws.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(PyCSimpleTypeNewNodeFactory.getInstance(), FromParamNodeFactory.getInstance());
    }

}
