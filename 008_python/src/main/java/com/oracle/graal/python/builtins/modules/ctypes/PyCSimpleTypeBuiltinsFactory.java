/*
 * Supplies the node factories and specialized node classes for two ctypes simple-type built-ins:
 * one takes three call arguments, the other takes a method and a value. getFactories hands out one
 * singleton factory per node, and each factory checks its constructor arguments before building
 * the node subclass. Each node keeps its helpers in child fields and tracks progress in one or two
 * int state words. The first call runs executeAndSpecialize, which creates and publishes every
 * helper, sets bit 0 of state_0_ and calls the static implementation; later calls take the fast
 * path in execute while that bit is set and all helpers are present. Inlined helpers are static
 * descriptors that keep their state in bit ranges of those words and their children in reference
 * fields of the hosting node.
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
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.SetAttributeNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNodeGen;
import com.oracle.graal.python.nodes.object.SetDictNode;
import com.oracle.graal.python.nodes.object.SetDictNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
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
 * Holds no instance state; callers reach it only through getFactories and the nested factories'
 * static create methods.
 */
@GeneratedBy(PyCSimpleTypeBuiltins.class)
public final class PyCSimpleTypeBuiltinsFactory {

    /**
     * Returns both node factories in a fixed order, the three-argument node first and the
     * from-param node second; each call builds a new list, but it always wraps the same two
     * singleton instances.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(PyCSimpleTypeNewNodeFactory.getInstance(), FromParamNodeFactory.getInstance());
    }

    /**
     * Factory to create PyCSimpleTypeNewNode.
     */
    @GeneratedBy(PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode.class)
    protected static final class PyCSimpleTypeNewNodeFactory implements
            NodeFactory<PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode> {

        /**
         * The single shared instance returned by getInstance; the private constructor keeps any
         * other instance from being made.
         */
        private static final PyCSimpleTypeNewNodeFactory PY_C_SIMPLE_TYPE_NEW_NODE_FACTORY_INSTANCE = new PyCSimpleTypeNewNodeFactory();

        private PyCSimpleTypeNewNodeFactory() {
        }

        @Override
        public Class<PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode> getNodeClass() {
            // Reports the abstract node type, not the specialized subclass that create actually
            // returns, so code comparing classes must expect the subclass at runtime.
            return PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three argument readers, matching the three values execute reads: a first argument
            // passed as any Object, a positional array and a keyword array.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Only one constructor shape exists: a single ReadArgumentNode array, which the
            // constructor spreads over the three argument reader fields.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode createNode(final Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array. For example,
            // calling with no arguments, with two arrays or with a plain ReadArgumentNode throws
            // IllegalArgumentException, while a single null passes the check and leaves all three
            // readers null.
            if (arguments.length != 1 || (arguments[0] != null && !(arguments[0] instanceof ReadArgumentNode[]))) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            // The cast cannot fail here because the check above admitted only null or a
            // ReadArgumentNode array.
            return create((ReadArgumentNode[]) arguments[0]);
        }

        protected static NodeFactory<PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode> getInstance() {
            return PY_C_SIMPLE_TYPE_NEW_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a fresh specialized node on every call; NeverDefault states that the result is
         * never null, so callers that cache it need no null check.
         */
        @NeverDefault
        public static PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode create(final ReadArgumentNode[] arguments) {
            return new PyCSimpleTypeNewNodeGen(arguments);
        }

        @GeneratedBy(PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode.class)
        protected static final class PyCSimpleTypeNewNodeGen extends PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode {

            /**
             * Accessor for state_0_, looked up by field name. Bit 0 marks the single
             * specialization as active, and bits 1 to 31 are lent to the four inlined helpers
             * declared below.
             */
            private static final InlineSupport.StateField STATE_0_PyCSimpleTypeNewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Accessor for state_1_, whose bits 0 to 19 hold the state of the remaining four
             * inlined helpers; bits 20 to 31 are not given to any helper.
             */
            private static final InlineSupport.StateField STATE_1_PyCSimpleTypeNewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * Inlined intern-string helper. Its state takes 20 bits of state_0_ starting at bit 1,
             * so bits 1 to 20. Its three child nodes live in the internStringNode__field fields of
             * this node, so the helper needs no node object of its own.
             */
            private static final StringNodes.InternStringNode INLINED_INTERN_STRING_NODE_ = StringNodesFactory.InternStringNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.InternStringNode.class,
                    STATE_0_PyCSimpleTypeNewNode_UPDATER.subUpdater(1, 20),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "internStringNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "internStringNode__field2_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "internStringNode__field3_", Node.class)));
            /**
             * Dict setter in bits 21 to 24 of state_0_, directly after the intern helper's range,
             * with two reference fields.
             */
            private static final SetDictNode INLINED_SET_DICT_ = SetDictNodeGen.inline(InlineSupport.InlineTarget.create(SetDictNode.class,
                    STATE_0_PyCSimpleTypeNewNode_UPDATER.subUpdater(21, 4),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field2_", Node.class)));
            /**
             * Bits 25 and 26 of state_0_ plus one field. The ranges must not overlap, because two
             * helpers sharing a bit would overwrite each other's specialization state.
             */
            private static final HashingStorageNodes.HashingStorageAddAllToOther INLINED_ADD_ALL_TO_OTHER_NODE_ = HashingStorageNodesFactory.HashingStorageAddAllToOtherNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageAddAllToOther.class,
                    STATE_0_PyCSimpleTypeNewNode_UPDATER.subUpdater(25, 2),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "addAllToOtherNode__field1_", Node.class)));
            /**
             * Attribute lookup helper with the largest child set, ten reference fields, and bits
             * 27 to 31 of state_0_. That range reaches the top bit of the word, so the helpers
             * after it start over in state_1_.
             */
            private static final PyObjectLookupAttr INLINED_LOOKUP_ATTR_TYPE_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
                    STATE_0_PyCSimpleTypeNewNode_UPDATER.subUpdater(27, 5),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field2_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field3_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field4_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field5_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field6_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field7_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field8_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field9_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrType__field10_", Node.class)));
            /**
             * First helper in state_1_, at bits 0 to 4; its second field holds an Object rather
             * than a Node.
             */
            private static final TypeNodes.GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = TypeNodesFactory.GetBaseClassNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetBaseClassNode.class,
                    STATE_1_PyCSimpleTypeNewNode_UPDATER.subUpdater(0, 5),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field2_", Object.class)));
            /**
             * Bits 5 to 12 of state_1_. At eight bits it is the widest slice in that word.
             */
            private static final CastToTruffleStringNode INLINED_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                    STATE_1_PyCSimpleTypeNewNode_UPDATER.subUpdater(5, 8),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTruffleStringNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "toTruffleStringNode__field2_", Node.class)));
            /**
             * Bits 13 to 18 of state_1_ with two reference fields.
             */
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class,
                    STATE_1_PyCSimpleTypeNewNode_UPDATER.subUpdater(13, 6),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_", Node.class)));
            /**
             * Raise helper at bit 19 of state_1_ with one reference field; this node and the
             * from-param node each keep their own copy.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                    STATE_1_PyCSimpleTypeNewNode_UPDATER.subUpdater(19, 1),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            /**
             * Readers for the three call arguments. The constructor sets them once, and execute
             * runs them in this order on every call.
             */
            @Node.Child private ReadArgumentNode argument0Node_;
            @Node.Child private ReadArgumentNode argument1Node_;
            @Node.Child private ReadArgumentNode argument2Node_;

            /**
             * Both state words are CompilationFinal, so compiled code treats them as constants.
             * They change only in executeAndSpecialize, after execute has left compiled code.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
            /**
             * Child nodes that are not inlined. Each stays null until executeAndSpecialize creates
             * it, and execute treats any null among them as not yet specialized.
             */
            @Node.Child private BuiltinConstructors.TypeNode typeNew_;
            /**
             * Backing storage of the inlined helpers. The descriptors above find these fields by
             * name, so renaming one makes the lookup fail when the class initializes.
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
             * Declared CompilationFinal instead of Child because it stores a plain value rather
             * than a node to be adopted.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getBaseClassNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node toTruffleStringNode__field2_;
            @Node.Child private SetAttributeNode.Dynamic setAttrString_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field2_;
            /**
             * String nodes that execute passes straight to the implementation; none of them is
             * inlined.
             */
            @Node.Child private TruffleString.IndexOfStringNode indexOfStringNode_;
            @Node.Child private TruffleString.CodePointAtIndexNode codePointAtIndexNode_;
            @Node.Child private TruffleString.CodePointLengthNode codePointLengthNode_;
            @Node.Child private TruffleString.SwitchEncodingNode switchEncodingNode_;
            @Node.Child private TruffleString.EqualNode eqNode_;
            @Node.Child private TruffleString.FromCharArrayUTF16Node fromCharArrayNode_;
            @Node.Child private PythonObjectFactory factory_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            /**
             * Spreads the array over the three reader fields, and a null or short array leaves the
             * missing readers null. For example, a two-element array sets argument0Node_ and
             * argument1Node_ and leaves argument2Node_ null.
             */
            private PyCSimpleTypeNewNodeGen(final ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.argument2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(final VirtualFrame frameValue) {
                // Reads the state once into a local, so the check below works from one snapshot.
                int state_0 = this.state_0_;
                // All three arguments are evaluated before any check. Their side effects therefore
                // happen once on both paths, and the slow path reuses these values instead of
                // reading the frame again.
                final Object argument0Value_ = this.argument0Node_.execute(frameValue);
                final Object argument1Value_ = this.argument1Node_.execute(frameValue);
                final Object argument2Value_ = this.argument2Node_.execute(frameValue);
                // The fast path needs the specialization bit and a positional value that is an
                // Object array; the first argument is accepted as any Object.
                if ((state_0 & 0b1) != 0 /* is-active PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy) */ && argument1Value_ instanceof Object[]) {
                    final Object[] argument1Value__ = (Object[]) argument1Value_;
                    // The keyword value must be a PKeyword array; null fails this instanceof test.
                    if (argument2Value_ instanceof PKeyword[]) {
                        final PKeyword[] argument2Value__ = (PKeyword[]) argument2Value_;
                        // Each field is copied into a local, so it is read once and the null check
                        // and the call see the same node.
                        final BuiltinConstructors.TypeNode typeNew__ = this.typeNew_;
                        final GetDictIfExistsNode getDict__ = this.getDict_;
                        final SetAttributeNode.Dynamic setAttrString__ = this.setAttrString_;
                        final TruffleString.IndexOfStringNode indexOfStringNode__ = this.indexOfStringNode_;
                        final TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.codePointAtIndexNode_;
                        final TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                        final TruffleString.SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode_;
                        final TruffleString.EqualNode eqNode__ = this.eqNode_;
                        final TruffleString.FromCharArrayUTF16Node fromCharArrayNode__ = this.fromCharArrayNode_;
                        final PythonObjectFactory factory__ = this.factory_;
                        // Checks every child along with the bit. If any field is still null,
                        // control falls through to the slow path instead of calling the
                        // implementation with a missing helper.
                        if (typeNew__ != null && getDict__ != null && setAttrString__ != null && indexOfStringNode__ != null && codePointAtIndexNode__ != null && codePointLengthNode__ != null && switchEncodingNode__ != null && eqNode__ != null && fromCharArrayNode__ != null && factory__ != null) {
                            // Passes this node as the inlining target, then the helpers in the
                            // implementation's parameter order. The inlined helpers are the shared
                            // static descriptors, which read their state and children from this
                            // node.
                            return PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode.PyCSimpleType_new(frameValue, argument0Value_, argument1Value__, argument2Value__, this, typeNew__, INLINED_INTERN_STRING_NODE_, getDict__, INLINED_SET_DICT_, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_LOOKUP_ATTR_TYPE_, INLINED_GET_BASE_CLASS_NODE_, INLINED_TO_TRUFFLE_STRING_NODE_, setAttrString__, INLINED_PY_TYPE_STG_DICT_NODE_, indexOfStringNode__, codePointAtIndexNode__, codePointLengthNode__, switchEncodingNode__, eqNode__, fromCharArrayNode__, factory__, INLINED_RAISE_NODE_);
                        }
                    }
                }
                // Leaving the fast path invalidates compiled code for this node, because the
                // specialization state is about to change, and execution continues in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Hands over the values already computed, so the argument readers are not run
                // twice.
                return executeAndSpecialize(frameValue, argument0Value_, argument1Value_, argument2Value_);
            }

            /**
             * Slow path. It installs the one specialization when the argument types fit and fails
             * otherwise. It runs on the first call and again whenever the fast-path check fails,
             * each time creating fresh children.
             */
            private Object executeAndSpecialize(final VirtualFrame frameValue, final Object argument0Value,
                    final Object argument1Value, final Object argument2Value) {
                int state_0 = this.state_0_;
                Node inliningTarget_ = null;
                // Same two type guards as the fast path, written with pattern variables.
                if (argument1Value instanceof final Object[] argument1Value_) {
                    if (argument2Value instanceof final PKeyword[] argument2Value_) {
                        // The inlined helpers store their data in this node, so this node becomes
                        // their inlining target.
                        inliningTarget_ = this;
                        // insert adopts the new child into this node's tree before it is published
                        // in a field.
                        final BuiltinConstructors.TypeNode typeNew__ = this.insert(BuiltinConstructors.TypeNode.create());
                        // Creation must not yield null; a null here would look to the fast-path
                        // check like a cache that was never filled.
                        Objects.requireNonNull(typeNew__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'typeNew' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // The fence makes the fully built child visible before the field that
                        // publishes it, so a thread reading typeNew_ never sees a partly
                        // constructed node.
                        VarHandle.storeStoreFence();
                        this.typeNew_ = typeNew__;
                        // Every remaining child follows the same sequence: create, adopt, null
                        // check, fence, then store.
                        final GetDictIfExistsNode getDict__ = this.insert(GetDictIfExistsNodeGen.create());
                        Objects.requireNonNull(getDict__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'getDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.getDict_ = getDict__;
                        final SetAttributeNode.Dynamic setAttrString__ = this.insert(SetAttributeNode.Dynamic.create());
                        Objects.requireNonNull(setAttrString__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'setAttrString' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.setAttrString_ = setAttrString__;
                        // The five string nodes are created in the same order in which execute
                        // later loads them.
                        final TruffleString.IndexOfStringNode indexOfStringNode__ = this.insert(TruffleString.IndexOfStringNode.create());
                        Objects.requireNonNull(indexOfStringNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'indexOfStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.indexOfStringNode_ = indexOfStringNode__;
                        final TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.insert(TruffleString.CodePointAtIndexNode.create());
                        Objects.requireNonNull(codePointAtIndexNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.codePointAtIndexNode_ = codePointAtIndexNode__;
                        final TruffleString.CodePointLengthNode codePointLengthNode__ = this.insert(TruffleString.CodePointLengthNode.create());
                        Objects.requireNonNull(codePointLengthNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.codePointLengthNode_ = codePointLengthNode__;
                        final TruffleString.SwitchEncodingNode switchEncodingNode__ = this.insert(TruffleString.SwitchEncodingNode.create());
                        Objects.requireNonNull(switchEncodingNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.switchEncodingNode_ = switchEncodingNode__;
                        final TruffleString.EqualNode eqNode__ = this.insert(TruffleString.EqualNode.create());
                        Objects.requireNonNull(eqNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'eqNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.eqNode_ = eqNode__;
                        final TruffleString.FromCharArrayUTF16Node fromCharArrayNode__ = this.insert(TruffleString.FromCharArrayUTF16Node.create());
                        Objects.requireNonNull(fromCharArrayNode__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'fromCharArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.fromCharArrayNode_ = fromCharArrayNode__;
                        // The last child created. The state bit is set only after all ten children
                        // are stored.
                        final PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                        Objects.requireNonNull(factory__, "Specialization 'PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.factory_ = factory__;
                        // Setting bit 0 after the stores keeps the order the fast path relies on:
                        // a reader that sees the bit also sees the children, and one that catches
                        // an earlier null just takes another trip through here.
                        state_0 = state_0 | 0b1 /* add-active PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy) */;
                        this.state_0_ = state_0;
                        // The first call's result comes from the same static implementation as the
                        // fast path, with this node as the inlining target.
                        return PyCSimpleTypeBuiltins.PyCSimpleTypeNewNode.PyCSimpleType_new(frameValue, argument0Value, argument1Value_, argument2Value_, inliningTarget_, typeNew__, INLINED_INTERN_STRING_NODE_, getDict__, INLINED_SET_DICT_, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_LOOKUP_ATTR_TYPE_, INLINED_GET_BASE_CLASS_NODE_, INLINED_TO_TRUFFLE_STRING_NODE_, setAttrString__, INLINED_PY_TYPE_STG_DICT_NODE_, indexOfStringNode__, codePointAtIndexNode__, codePointLengthNode__, switchEncodingNode__, eqNode__, fromCharArrayNode__, factory__, INLINED_RAISE_NODE_);
                    }
                }
                // Reached when the positional value is not an Object array or the keyword value is
                // not a PKeyword array. For example, a null keyword value fails the instanceof
                // test and ends here, and the exception carries the three reader nodes and the
                // values they produced.
                throw new UnsupportedSpecializationException(this, new Node[]{this.argument0Node_, this.argument1Node_, this.argument2Node_}, argument0Value, argument1Value, argument2Value);
            }

            @Override
            public NodeCost getCost() {
                // Returns UNINITIALIZED until bit 0 is set and MONOMORPHIC afterwards; with a
                // single specialization no other cost can be reported.
                final int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0 /* is-not PyCSimpleType_new(VirtualFrame, Object, Object[], PKeyword[], Node, TypeNode, InternStringNode, GetDictIfExistsNode, SetDictNode, HashingStorageAddAllToOther, PyObjectLookupAttr, GetBaseClassNode, CastToTruffleStringNode, Dynamic, PyTypeStgDictNode, IndexOfStringNode, CodePointAtIndexNode, CodePointLengthNode, SwitchEncodingNode, EqualNode, FromCharArrayUTF16Node, PythonObjectFactory, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory to create FromParamNode.
     */
    @GeneratedBy(PyCSimpleTypeBuiltins.FromParamNode.class)
    protected static final class FromParamNodeFactory implements NodeFactory<PyCSimpleTypeBuiltins.FromParamNode> {

        /**
         * The single shared instance returned by getInstance; the private constructor keeps others
         * from being made.
         */
        private static final FromParamNodeFactory FROM_PARAM_NODE_FACTORY_INSTANCE = new FromParamNodeFactory();

        private FromParamNodeFactory() {
        }

        @Override
        public Class<PyCSimpleTypeBuiltins.FromParamNode> getNodeClass() {
            return PyCSimpleTypeBuiltins.FromParamNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two execution values, method and valueObj, described as plain Node children. The
            // node declares no fields for them, so whoever runs it must pass both to execute
            // directly.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only constructor signature is empty: this node takes no arguments when it is
            // built.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PyCSimpleTypeBuiltins.FromParamNode createNode(final Object... arguments) {
            // Rejects any non-empty argument array with IllegalArgumentException; for example,
            // passing one null still fails.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        protected static NodeFactory<PyCSimpleTypeBuiltins.FromParamNode> getInstance() {
            return FROM_PARAM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PyCSimpleTypeBuiltins.FromParamNode create() {
            // Returns a fresh node each time, never null, matching the NeverDefault marking.
            return new FromParamNodeGen();
        }

        @GeneratedBy(PyCSimpleTypeBuiltins.FromParamNode.class)
        protected static final class FromParamNodeGen extends PyCSimpleTypeBuiltins.FromParamNode {

            /**
             * Single state word. Bit 0 marks the specialization, and bits 1 to 12 are lent to the
             * three inlined helpers below.
             */
            private static final InlineSupport.StateField STATE_0_FromParamNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Bits 1 to 6 of state_0_ with two reference fields.
             */
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class,
                    STATE_0_FromParamNode_UPDATER.subUpdater(1, 6),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_", Node.class)));
            /**
             * Attribute lookup in bits 7 to 11 with ten reference fields. Its layout matches the
             * lookup helper of the other node, but it has its own fields here.
             */
            private static final PyObjectLookupAttr INLINED_LOOKUP_AS_PARAM_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
                    STATE_0_FromParamNode_UPDATER.subUpdater(7, 5),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field1_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field2_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field3_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field4_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field5_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field6_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field7_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field8_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field9_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAsParam__field10_", Node.class)));
            /**
             * Raise helper at bit 12 with one field. It is the last range, so bits 13 to 31 are
             * not given to any helper.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                    STATE_0_FromParamNode_UPDATER.subUpdater(12, 1),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            /**
             * CompilationFinal, so compiled code reads it as a constant; only executeAndSpecialize
             * changes it.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Non-inlined children. Each stays null until the first specialization stores it, and
             * the fast path checks all four.
             */
            @Node.Child private CFieldBuiltins.SetFuncNode setFuncNode_;
            @Node.Child private BuiltinFunctions.IsInstanceNode isInstanceNode_;
            /**
             * Storage for the inlined helpers, bound by field name to the descriptors above.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field2_;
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
            @Node.Child private PythonObjectFactory factory_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            /**
             * Nothing to initialize: the two execution values arrive as execute parameters, and
             * every child starts out null.
             */
            private FromParamNodeGen() {
            }

            @Override
            public Object execute(final VirtualFrame frameValue, final Object method, final Object valueObj) {
                // Single read of the state word, used for the bit test below.
                int state_0 = this.state_0_;
                // Unlike the three-argument node, there are no type guards: once bit 0 is set, any
                // method and value reach the implementation.
                if ((state_0 & 0b1) != 0 /* is-active PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode, PythonObjectFactory, Lazy) */) {
                    final CFieldBuiltins.SetFuncNode setFuncNode__ = this.setFuncNode_;
                    final BuiltinFunctions.IsInstanceNode isInstanceNode__ = this.isInstanceNode_;
                    final TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.codePointAtIndexNode_;
                    final PythonObjectFactory factory__ = this.factory_;
                    // A null among the four children sends the call to the slow path, just as in
                    // the other node.
                    if (setFuncNode__ != null && isInstanceNode__ != null && codePointAtIndexNode__ != null && factory__ != null) {
                        // The fast path passes this node as the inlining target and shares the
                        // static descriptors with every instance of the class.
                        return PyCSimpleTypeBuiltins.FromParamNode.PyCSimpleType_from_param(frameValue, method, valueObj, this, setFuncNode__, isInstanceNode__, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_LOOKUP_AS_PARAM_, codePointAtIndexNode__, factory__, INLINED_RAISE_NODE_);
                    }
                }
                // Invalidates compiled code before the state changes, then continues in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, method, valueObj);
            }

            /**
             * Always installs the specialization, so it has no path that throws
             * UnsupportedSpecializationException. If it is reached again, it recreates and stores
             * all four children.
             */
            private Object executeAndSpecialize(final VirtualFrame frameValue, final Object method,
                    final Object valueObj) {
                int state_0 = this.state_0_;
                Node inliningTarget_ = null;
                // This node hosts the state of the inlined helpers, so it is their inlining
                // target.
                inliningTarget_ = this;
                // Each child is created, adopted through insert and checked for null.
                final CFieldBuiltins.SetFuncNode setFuncNode__ = this.insert(CFieldBuiltinsFactory.SetFuncNodeGen.create());
                Objects.requireNonNull(setFuncNode__, "Specialization 'PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode, PythonObjectFactory, Lazy)' cache 'setFuncNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence publishes the finished child before its field, so a reader never sees
                // a partly built node; the same sequence repeats for the next three children.
                VarHandle.storeStoreFence();
                this.setFuncNode_ = setFuncNode__;
                final BuiltinFunctions.IsInstanceNode isInstanceNode__ = this.insert(BuiltinFunctionsFactory.IsInstanceNodeFactory.create());
                Objects.requireNonNull(isInstanceNode__, "Specialization 'PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode, PythonObjectFactory, Lazy)' cache 'isInstanceNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.isInstanceNode_ = isInstanceNode__;
                final TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = this.insert(TruffleString.CodePointAtIndexNode.create());
                Objects.requireNonNull(codePointAtIndexNode__, "Specialization 'PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode, PythonObjectFactory, Lazy)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.codePointAtIndexNode_ = codePointAtIndexNode__;
                final PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                Objects.requireNonNull(factory__, "Specialization 'PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // Bit 0 is set only after all four stores, so the fast path never finds the bit
                // without being able to reach the children.
                state_0 = state_0 | 0b1 /* add-active PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode, PythonObjectFactory, Lazy) */;
                this.state_0_ = state_0;
                // The first call runs the same implementation as later fast-path calls, with the
                // children just stored.
                return PyCSimpleTypeBuiltins.FromParamNode.PyCSimpleType_from_param(frameValue, method, valueObj, inliningTarget_, setFuncNode__, isInstanceNode__, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_LOOKUP_AS_PARAM_, codePointAtIndexNode__, factory__, INLINED_RAISE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                // Returns UNINITIALIZED before the first call has specialized the node and
                // MONOMORPHIC once bit 0 is set.
                final int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0 /* is-not PyCSimpleType_from_param(VirtualFrame, Object, Object, Node, SetFuncNode, IsInstanceNode, PyTypeStgDictNode, PyObjectLookupAttr, CodePointAtIndexNode, PythonObjectFactory, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }
}
