/*
 * Supplies the executable node classes for two operations declared in StructUnionTypeBuiltins,
 * plus a NodeFactory for the second one. PyCStructUnionTypeUpdateStgDictNodeGen hands a type
 * object, a fields object and an isStruct flag to the static PyCStructUnionType_update_stgdict.
 * StructUnionTypeNewNodeGen reads three call arguments and passes them to StructUnionTypeNew. Both
 * node classes work the same way. A fast path runs when state bit 0 is set and every lazily
 * created child is present. Otherwise execution drops to the interpreter, creates and adopts the
 * children, publishes them behind store fences, sets the bit and makes the same call. Inlined
 * helper nodes are static objects whose per-instance state is kept in each node's packed int state
 * words and reference fields.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.str.StringUtils;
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
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.SetAttributeNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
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
import com.oracle.truffle.api.strings.TruffleStringBuilder;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Outer holder with no instance state. It only nests the two node implementations, the factory and
 * the static getFactories list.
 */
@GeneratedBy(StructUnionTypeBuiltins.class)
public final class StructUnionTypeBuiltinsFactory {

    /**
     * Node for the fields-update operation. It has one specialization, with no guard on its
     * arguments, so the first call always activates it. Its helpers are either inlined, with state
     * held in this object's fields, or ordinary children created on the first call.
     */
    @GeneratedBy(StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict.class)
    protected static final class PyCStructUnionTypeUpdateStgDictNodeGen extends StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict {

        /**
         * Six packed int state words reached through these handles. Each inlined helper below
         * receives a bit range of one word through subUpdater(offset, length). Bit 0 of state_0_
         * is kept for this node's own "specialization active" flag.
         */
        private static final InlineSupport.StateField STATE_0_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final InlineSupport.StateField STATE_2_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_2_");
        private static final InlineSupport.StateField STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_3_");
        private static final InlineSupport.StateField STATE_4_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_4_");
        private static final InlineSupport.StateField STATE_5_PyCStructUnionTypeUpdateStgDict_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_5_");

        /**
         * Uses bits 1 to 18 of state_0_ (offset 1, length 18), leaving bit 0 free for the active
         * flag. Bits 19 to 23 go to lookupPack, 24 to 29 to pyTypeStgDictNode and bit 30 to
         * raiseNode, so state_0_ uses bits 0 to 30.
         */
        private static final CtypesNodes.PyTypeCheck INLINED_PY_TYPE_CHECK_ = CtypesNodesFactory.PyTypeCheckNodeGen.inline(InlineSupport.InlineTarget.create(CtypesNodes.PyTypeCheck.class, STATE_0_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(1, 18), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeCheck__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeCheck__field2_", Node.class)));
        /**
         * Takes bits 0 to 25 of state_1_. It also owns one Object field, getArray__field1_, which
         * is not a child node. Bits 26 to 30 of the same word go to lookupSwappedbytes, so the two
         * ranges must not be changed independently.
         */
        private static final SequenceStorageNodes.GetInternalObjectArrayNode INLINED_GET_ARRAY_ = SequenceStorageNodesFactory.GetInternalObjectArrayNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetInternalObjectArrayNode.class, STATE_1_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(0, 26), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field1_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getArray__field3_", Node.class)));
        /**
         * Takes bits 0 to 24 of state_2_ and five reference fields. GetNameNode below takes bits
         * 25 to 28 of the same word.
         */
        private static final CFieldBuiltins.PyCFieldFromDesc INLINED_C_FIELD_FROM_DESC_ = CFieldBuiltinsFactory.PyCFieldFromDescNodeGen.inline(InlineSupport.InlineTarget.create(CFieldBuiltins.PyCFieldFromDesc.class, STATE_2_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(0, 25), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFieldFromDesc__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFieldFromDesc__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFieldFromDesc__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFieldFromDesc__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFieldFromDesc__field5_", Node.class)));
        private static final TypeNodes.GetNameNode INLINED_GET_NAME_NODE_ = TypeNodesFactory.GetNameNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetNameNode.class, STATE_2_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(25, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getNameNode__field1_", Node.class)));
        /**
         * state_3_ is split as follows. Bits 0 to 6 go to isSequenceNode, 7 to 10 to getItemNode,
         * and 11 to 25 plus 26 to 29 to sizeNode.
         */
        private static final SequenceNodes.CheckIsSequenceNode INLINED_IS_SEQUENCE_NODE_ = SequenceNodesFactory.CheckIsSequenceNodeGen.inline(InlineSupport.InlineTarget.create(SequenceNodes.CheckIsSequenceNode.class, STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(0, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isSequenceNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isSequenceNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isSequenceNode__field3_", Node.class)));
        private static final PyObjectGetItem INLINED_GET_ITEM_NODE_ = PyObjectGetItemNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetItem.class, STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(7, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemNode__field4_", Node.class)));
        /**
         * Receives two separate bit ranges of state_3_: 15 bits starting at 11 and 4 bits starting
         * at 26. Its reference fields start at field2, and one of them (sizeNode__field3_) is an
         * Object rather than a Node.
         */
        private static final PyObjectSizeNode INLINED_SIZE_NODE_ = PyObjectSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSizeNode.class, STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(11, 15), STATE_3_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(26, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field3_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sizeNode__field8_", Node.class)));
        /**
         * Shares state_0_ with the type check, the pack lookup and the raise node, using bits 24
         * to 29.
         */
        private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, STATE_0_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(24, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_", Node.class)));
        /**
         * state_4_ is split as follows. Bits 0 to 4 go here, 5 to 9 to asSizeNode, 10 to 14 to
         * lookupBrokenCtypes and 15 to 22 to castToTruffleStringNode. This helper also keeps a
         * non-node Object value in getBaseClassNode__field2_.
         */
        private static final TypeNodes.GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = TypeNodesFactory.GetBaseClassNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetBaseClassNode.class, STATE_4_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field2_", Object.class)));
        private static final PyNumberAsSizeNode INLINED_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class, STATE_4_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(5, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field2_", Node.class)));
        /**
         * Sole user of state_5_, with a 22-bit range starting at 0.
         */
        private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_IS_BUILTIN_CLASS_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_5_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(0, 22), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isBuiltinClassProfile__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isBuiltinClassProfile__field2_", Node.class)));
        /**
         * Three PyObjectLookupAttr instances exist (this one, lookupPack and lookupBrokenCtypes).
         * Each has its own 5-bit state range and ten reference fields, so they cache
         * independently, even though they are the same node type.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_SWAPPEDBYTES_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_1_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(26, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupSwappedbytes__field10_", Node.class)));
        private static final PyObjectLookupAttr INLINED_LOOKUP_PACK_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(19, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupPack__field10_", Node.class)));
        private static final PyObjectLookupAttr INLINED_LOOKUP_BROKEN_CTYPES_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_4_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(10, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupBrokenCtypes__field10_", Node.class)));
        private static final CastToTruffleStringNode INLINED_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_4_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(15, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field2_", Node.class)));
        /**
         * Uses a single bit, bit 30 of state_0_, plus one reference field. It is the last range
         * packed into that word.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCStructUnionTypeUpdateStgDict_UPDATER.subUpdater(30, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Packed specialization state for this node and its inlined helpers. CompilationFinal lets
         * compiled code treat the values as constants; any change must go through the interpreter
         * with invalidation.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_2_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_3_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_4_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_5_;
        /**
         * Storage slots for the inlined helpers, reached through the ReferenceField handles built
         * above. Child slots are adopted into the node tree, while the Object-typed slots marked
         * CompilationFinal hold plain cached values.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeCheck__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeCheck__field2_;
        /**
         * Not a child node: a cached value owned by the inlined GetInternalObjectArrayNode. It is
         * declared CompilationFinal, so compiled code treats it as a constant.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getArray__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getArray__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getArray__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFieldFromDesc__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFieldFromDesc__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFieldFromDesc__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFieldFromDesc__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFieldFromDesc__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getNameNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isSequenceNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isSequenceNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isSequenceNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node sizeNode__field2_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object sizeNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node sizeNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node sizeNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node sizeNode__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node sizeNode__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node sizeNode__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getBaseClassNode__field1_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getBaseClassNode__field2_;
        /**
         * Ordinary, non-inlined child. It stays null until executeAndSpecialize creates it, and
         * the fast path checks it for null together with the active bit.
         */
        @Node.Child private StgDictBuiltins.MakeAnonFieldsNode makeAnonFieldsNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node asSizeNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node asSizeNode__field2_;
        /**
         * Dynamic attribute setter child, created on the first call. It is passed straight through
         * to the update method.
         */
        @Node.Child private SetAttributeNode.Dynamic setAttr_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isBuiltinClassProfile__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isBuiltinClassProfile__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupSwappedbytes__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupPack__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupBrokenCtypes__field10_;
        /**
         * String-formatting child, created lazily like the other four non-inlined children. The
         * fast path needs all five of them to be non-null.
         */
        @Node.Child private StringUtils.SimpleTruffleStringFormatNode formatNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field2_;
        /**
         * The string builder append and toString children are created as a pair on the first call
         * and passed through unchanged.
         */
        @Node.Child private TruffleStringBuilder.AppendStringNode appendStringNode_;
        @Node.Child private TruffleStringBuilder.ToStringNode toStringNode_;
        /**
         * Backing slot of the one-bit lazy raise helper in state_0_.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        /**
         * Instances come only from create(). All state words start at 0 and all children start
         * null, so the first execute always takes the slow path.
         */
        private PyCStructUnionTypeUpdateStgDictNodeGen() {
        }

        /**
         * Fast path: runs the update directly when bit 0 is set and all five lazily created
         * children are non-null. Any miss, including the very first call, falls through to the
         * slow path below.
         */
        @Override
        void execute(VirtualFrame frameValue, Object typeObject, Object fieldsObject, boolean isStruct, PythonObjectFactory factory) {
            // The state word is read once into a local, so the bit test and the later checks see
            // one consistent value within this call.
            int state0 = state_0_;
            {
                StgDictBuiltins.MakeAnonFieldsNode makeAnonFieldsNode__ = this.makeAnonFieldsNode_;
                // Bit 0 is set only after the five children have been stored (see
                // executeAndSpecialize). The extra null checks guard reads that could still see a
                // field before the child is published.
                if ((state0 & 0b1) != 0 /* is-active PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode, Lazy) */ && makeAnonFieldsNode__ != null) {
                    SetAttributeNode.Dynamic setAttr__ = this.setAttr_;
                    if (setAttr__ != null) {
                        StringUtils.SimpleTruffleStringFormatNode formatNode__ = this.formatNode_;
                        if (formatNode__ != null) {
                            TruffleStringBuilder.AppendStringNode appendStringNode__ = this.appendStringNode_;
                            if (appendStringNode__ != null) {
                                TruffleStringBuilder.ToStringNode toStringNode__ = this.toStringNode_;
                                if (toStringNode__ != null) {
                                    // The inlined helpers are shared static objects. Passing this
                                    // node as the inlining target makes each helper read and write
                                    // its state in this instance's fields.
                                    Node inliningTarget__ = this;
                                    // The children read from the fields are passed through
                                    // together with the static inlined helpers, in the exact
                                    // parameter order of PyCStructUnionType_update_stgdict.
                                    // Changing that order here means changing it in the slow path
                                    // too.
                                    StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict.PyCStructUnionType_update_stgdict(frameValue, typeObject, fieldsObject, isStruct, factory, inliningTarget__, INLINED_PY_TYPE_CHECK_, INLINED_GET_ARRAY_, INLINED_C_FIELD_FROM_DESC_, INLINED_GET_NAME_NODE_, INLINED_IS_SEQUENCE_NODE_, INLINED_GET_ITEM_NODE_, INLINED_SIZE_NODE_, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_GET_BASE_CLASS_NODE_, makeAnonFieldsNode__, INLINED_AS_SIZE_NODE_, setAttr__, INLINED_IS_BUILTIN_CLASS_PROFILE_, INLINED_LOOKUP_SWAPPEDBYTES_, INLINED_LOOKUP_PACK_, INLINED_LOOKUP_BROKEN_CTYPES_, formatNode__, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, appendStringNode__, toStringNode__, INLINED_RAISE_NODE_);
                                    // The update returns nothing, so the fast path returns right
                                    // after the call.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            {
                // Leaves compiled code and invalidates it, so the state change made during
                // specialization is picked up when the code is compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Hands over the same arguments that were received; none have been consumed yet.
                executeAndSpecialize(frameValue, typeObject, fieldsObject, isStruct, factory);
            }
        }

        /**
         * Creates and adopts the five non-inlined children, sets the active bit, then performs the
         * update with the freshly created children. There is no guard, so this path never throws
         * for unsupported arguments. A second call here replaces the children with new instances.
         */
        private void executeAndSpecialize(VirtualFrame frameValue, Object typeObject, Object fieldsObject, boolean isStruct, PythonObjectFactory factory) {
            int state0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // insert adopts the new node as a child of this node, so it joins the node tree before
            // being stored.
            StgDictBuiltins.MakeAnonFieldsNode makeAnonFieldsNodeCached__ = (StgDictBuiltins.MakeAnonFieldsNode) insert((StgDictBuiltinsFactory.MakeAnonFieldsNodeGen.create()));
            // Fails at once with a descriptive message if the creator returned null, rather than
            // leaving a null child that the fast path would keep treating as missing.
            Objects.requireNonNull(makeAnonFieldsNodeCached__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode, Lazy)' cache 'makeAnonFieldsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The store fence orders the child's construction before its publication in the field.
            // A thread that sees the non-null field on the fast path therefore sees a fully built
            // node. The same fence-then-store pair follows each child below.
            VarHandle.storeStoreFence();
            makeAnonFieldsNode_ = makeAnonFieldsNodeCached__;
            SetAttributeNode.Dynamic setAttrCached__ = (SetAttributeNode.Dynamic) insert((SetAttributeNode.Dynamic.create()));
            Objects.requireNonNull(setAttrCached__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode, Lazy)' cache 'setAttr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            setAttr_ = setAttrCached__;
            StringUtils.SimpleTruffleStringFormatNode formatNodeCached__ = (StringUtils.SimpleTruffleStringFormatNode) insert((StringUtilsFactory.SimpleTruffleStringFormatNodeGen.create()));
            Objects.requireNonNull(formatNodeCached__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode, Lazy)' cache 'formatNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            formatNode_ = formatNodeCached__;
            TruffleStringBuilder.AppendStringNode appendStringNodeCached__ = (TruffleStringBuilder.AppendStringNode) insert((TruffleStringBuilder.AppendStringNode.create()));
            Objects.requireNonNull(appendStringNodeCached__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode, Lazy)' cache 'appendStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            appendStringNode_ = appendStringNodeCached__;
            TruffleStringBuilder.ToStringNode toStringNodeCached__ = (TruffleStringBuilder.ToStringNode) insert((TruffleStringBuilder.ToStringNode.create()));
            Objects.requireNonNull(toStringNodeCached__, "Specialization 'PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode, Lazy)' cache 'toStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            toStringNode_ = toStringNodeCached__;
            // The active bit is set only after all five children are stored. This ordering is what
            // lets the fast path rely on the bit together with its null checks.
            state0 = state_0_ = state0 | 0b1 /* add-active PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode, Lazy) */;
            // Uses the local cached references rather than rereading the fields, so this call does
            // not depend on the field writes being visible.
            StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict.PyCStructUnionType_update_stgdict(frameValue, typeObject, fieldsObject, isStruct, factory, inliningTarget__, INLINED_PY_TYPE_CHECK_, INLINED_GET_ARRAY_, INLINED_C_FIELD_FROM_DESC_, INLINED_GET_NAME_NODE_, INLINED_IS_SEQUENCE_NODE_, INLINED_GET_ITEM_NODE_, INLINED_SIZE_NODE_, INLINED_PY_TYPE_STG_DICT_NODE_, INLINED_GET_BASE_CLASS_NODE_, makeAnonFieldsNodeCached__, INLINED_AS_SIZE_NODE_, setAttrCached__, INLINED_IS_BUILTIN_CLASS_PROFILE_, INLINED_LOOKUP_SWAPPEDBYTES_, INLINED_LOOKUP_PACK_, INLINED_LOOKUP_BROKEN_CTYPES_, formatNodeCached__, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, appendStringNodeCached__, toStringNodeCached__, INLINED_RAISE_NODE_);
        }

        /**
         * Reports cost from bit 0 alone: unspecialized before the first call, a single
         * specialization afterwards.
         */
        @Override
        public NodeCost getCost() {
            int state0 = state_0_;
            // Only bit 0 matters here. The helper bits stored higher in state_0_ do not affect the
            // reported cost.
            if ((state0 & 0b1) == 0 /* is-not-active PyCStructUnionType_update_stgdict(VirtualFrame, Object, Object, boolean, PythonObjectFactory, Node, PyTypeCheck, GetInternalObjectArrayNode, PyCFieldFromDesc, GetNameNode, CheckIsSequenceNode, PyObjectGetItem, PyObjectSizeNode, PyTypeStgDictNode, GetBaseClassNode, MakeAnonFieldsNode, PyNumberAsSizeNode, Dynamic, IsBuiltinObjectProfile, PyObjectLookupAttr, PyObjectLookupAttr, PyObjectLookupAttr, SimpleTruffleStringFormatNode, CastToTruffleStringNode, AppendStringNode, ToStringNode, Lazy) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Factory method for the update node. It has no NodeFactory entry in getFactories, so it
         * is obtained through this method.
         */
        @NeverDefault
        public static StructUnionTypeBuiltins.PyCStructUnionTypeUpdateStgDict create() {
            return new PyCStructUnionTypeUpdateStgDictNodeGen();
        }

    }

    /**
     * NodeFactory for the type-construction node. It describes the node's three argument children
     * and builds instances from an array of argument readers.
     */
    @GeneratedBy(StructUnionTypeBuiltins.StructUnionTypeNewNode.class)
    public static final class StructUnionTypeNewNodeFactory implements NodeFactory<StructUnionTypeBuiltins.StructUnionTypeNewNode> {

        /**
         * Single shared factory instance, returned by getInstance and used by getFactories.
         */
        private static final StructUnionTypeNewNodeFactory STRUCT_UNION_TYPE_NEW_NODE_FACTORY_INSTANCE = new StructUnionTypeNewNodeFactory();

        /**
         * Private so that the static instance is the only one.
         */
        private StructUnionTypeNewNodeFactory() {
        }

        /**
         * Node that reads three arguments through ReadArgumentNode children and calls
         * StructUnionTypeNew. The second argument must be an Object[] and the third a PKeyword[];
         * any other combination ends in UnsupportedSpecializationException.
         */
        @GeneratedBy(StructUnionTypeBuiltins.StructUnionTypeNewNode.class)
        public static final class StructUnionTypeNewNodeGen extends StructUnionTypeBuiltins.StructUnionTypeNewNode {

            /**
             * Two state words. state_0_ bit 0 is the active flag. Bits 1 to 28 are split among the
             * inlined hashing, stg-dict and set-dict helpers. state_1_ bits 0 to 4 belong to
             * GetBaseClassNode.
             */
            private static final InlineSupport.StateField STATE_0_StructUnionTypeNewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            private static final InlineSupport.StateField STATE_1_StructUnionTypeNewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");

            /**
             * Bits 1 and 2 of state_0_. The two HashingStorageGetItem helpers that follow take
             * bits 3 to 10 and 11 to 18, each with its own five reference fields.
             */
            private static final HashingStorageNodes.HashingStorageAddAllToOther INLINED_ADD_ALL_TO_OTHER_NODE_ = HashingStorageNodesFactory.HashingStorageAddAllToOtherNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageAddAllToOther.class, STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "addAllToOtherNode__field1_", Node.class)));
            /**
             * Two separate HashingStorageGetItem instances (getItemResDict and getItemStgDict)
             * keep separate caches, because each has its own bit range and its own fields.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_RES_DICT_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(3, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemResDict__field5_", Node.class)));
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_STG_DICT_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class, STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(11, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItemStgDict__field5_", Node.class)));
            /**
             * Bits 19 to 24 of state_0_. SetDictNode follows with bits 25 to 28.
             */
            private static final StgDictBuiltins.PyTypeStgDictNode INLINED_PY_TYPE_STG_DICT_NODE_ = StgDictBuiltinsFactory.PyTypeStgDictNodeGen.inline(InlineSupport.InlineTarget.create(StgDictBuiltins.PyTypeStgDictNode.class, STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(19, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pyTypeStgDictNode__field2_", Node.class)));
            private static final SetDictNode INLINED_SET_DICT_ = SetDictNodeGen.inline(InlineSupport.InlineTarget.create(SetDictNode.class, STATE_0_StructUnionTypeNewNode_UPDATER.subUpdater(25, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field2_", Node.class)));
            /**
             * The only user of state_1_. It also keeps a non-node cached Object in
             * getBaseClassNode__field2_.
             */
            private static final TypeNodes.GetBaseClassNode INLINED_GET_BASE_CLASS_NODE_ = TypeNodesFactory.GetBaseClassNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetBaseClassNode.class, STATE_1_StructUnionTypeNewNode_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBaseClassNode__field2_", Object.class)));

            /**
             * Argument readers filled by the constructor. execute evaluates all three on every
             * call, before any specialization check.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * Packed state for the active flag and the inlined helpers. It is CompilationFinal, so
             * changes must go through invalidation.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node addAllToOtherNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemResDict__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getItemStgDict__field5_;
            /**
             * Non-inlined child for type construction, created on the first successful
             * specialization. It is one of four children the fast path requires to be non-null.
             */
            @Node.Child private BuiltinConstructors.TypeNode typeNew_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node pyTypeStgDictNode__field2_;
            @Node.Child private GetDictIfExistsNode getDict_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setDict__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setDict__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getBaseClassNode__field1_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getBaseClassNode__field2_;
            /**
             * Attribute setter bound at creation to the StructUnionTypeBuiltins.T__FIELDS_ name,
             * so it always writes that one attribute.
             */
            @Node.Child private SetAttributeNode setFieldsAttributeNode_;
            /**
             * Object factory child, created lazily like the other non-inlined children.
             */
            @Node.Child private PythonObjectFactory factory_;

            /**
             * Each slot is taken from the array only when the array is non-null and long enough,
             * and is otherwise left null. For example, an array of length 2 fills arguments0_ and
             * arguments1_ and leaves arguments2_ null.
             */
            private StructUnionTypeNewNodeGen(ReadArgumentNode[] arguments) {
                // Index 0 is read only if the array has at least 1 element. The next two lines use
                // the same test with 1 and 2.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * Evaluates the three argument children, then tries the fast path. The fast path needs
             * bit 0, the Object[] and PKeyword[] type checks, and all four lazily created
             * children. Anything else goes to executeAndSpecialize with the values already
             * evaluated.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state0 = state_0_;
                // Evaluating the arguments up front means the slow path receives the values
                // instead of evaluating the children a second time.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                {
                    // The first argument is passed through as a plain Object. Only the second and
                    // third arguments are type-checked, and each cast follows its instanceof test.
                    if ((state0 & 0b1) != 0 /* is-active StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory) */ && arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[])arguments1Value_;
                        if (arguments2Value_ instanceof PKeyword[]) {
                            PKeyword[] arguments2Value__ = (PKeyword[])arguments2Value_;
                            {
                                // All four non-inlined children must be non-null. This mirrors the
                                // fence-ordered stores made in executeAndSpecialize.
                                BuiltinConstructors.TypeNode typeNew__ = typeNew_;
                                if (typeNew__ != null) {
                                    GetDictIfExistsNode getDict__ = getDict_;
                                    if (getDict__ != null) {
                                        SetAttributeNode setFieldsAttributeNode__ = this.setFieldsAttributeNode_;
                                        if (setFieldsAttributeNode__ != null) {
                                            PythonObjectFactory factory__ = this.factory_;
                                            if (factory__ != null) {
                                                // This node serves as the inlining target, so the
                                                // shared static helpers keep their state in this
                                                // instance's fields.
                                                Node inliningTarget__ = this;
                                                // The argument order matches the call in
                                                // executeAndSpecialize exactly. StructUnionTypeNew's
                                                // result is returned unchanged.
                                                return StructUnionTypeNew(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, inliningTarget__, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_GET_ITEM_RES_DICT_, INLINED_GET_ITEM_STG_DICT_, typeNew__, INLINED_PY_TYPE_STG_DICT_NODE_, getDict__, INLINED_SET_DICT_, INLINED_GET_BASE_CLASS_NODE_, setFieldsAttributeNode__, factory__);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                {
                    // Falls back to the interpreter and invalidates compiled code before
                    // specializing or throwing.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
                }
            }

            /**
             * Checks the same two argument types as the fast path. On a match it creates, adopts
             * and fence-publishes the four children, sets bit 0 and makes the call. On a mismatch
             * it throws without changing any state.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state0 = state_0_;
                Node inliningTarget__ = null;
                // If either type test fails, control skips to the throw at the end. Type checks
                // are the only guard this specialization has.
                if (arguments1Value instanceof Object[]) {
                    Object[] arguments1Value_ = (Object[])arguments1Value;
                    if (arguments2Value instanceof PKeyword[]) {
                        PKeyword[] arguments2Value_ = (PKeyword[])arguments2Value;
                        {
                            inliningTarget__ = this;
                            // Each child is created, adopted with insert, null-checked, fenced and
                            // then stored. This sequence repeats for typeNew, getDict,
                            // setFieldsAttributeNode and factory.
                            BuiltinConstructors.TypeNode typeNewCached__ = (BuiltinConstructors.TypeNode) insert((BuiltinConstructors.TypeNode.create()));
                            Objects.requireNonNull(typeNewCached__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'typeNew' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            typeNew_ = typeNewCached__;
                            GetDictIfExistsNode getDictCached__ = (GetDictIfExistsNode) insert((GetDictIfExistsNodeGen.create()));
                            Objects.requireNonNull(getDictCached__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'getDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            getDict_ = getDictCached__;
                            // The attribute name is fixed at creation from
                            // StructUnionTypeBuiltins.T__FIELDS_.
                            SetAttributeNode setFieldsAttributeNodeCached__ = (SetAttributeNode) insert((SetAttributeNode.create(StructUnionTypeBuiltins.T__FIELDS_)));
                            Objects.requireNonNull(setFieldsAttributeNodeCached__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'setFieldsAttributeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            setFieldsAttributeNode_ = setFieldsAttributeNodeCached__;
                            // PythonObjectFactory is adopted as a child node in the same way as
                            // the others.
                            PythonObjectFactory factoryCached__ = (PythonObjectFactory) insert((PythonObjectFactory.create()));
                            Objects.requireNonNull(factoryCached__, "Specialization 'StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            factory_ = factoryCached__;
                            // The active bit is set only after all four children are stored, which
                            // the fast path relies on.
                            state0 = state_0_ = state0 | 0b1 /* add-active StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory) */;
                            // Uses the local references just created, so the call does not wait on
                            // the field writes.
                            return StructUnionTypeNew(frameValue, arguments0Value, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_ADD_ALL_TO_OTHER_NODE_, INLINED_GET_ITEM_RES_DICT_, INLINED_GET_ITEM_STG_DICT_, typeNewCached__, INLINED_PY_TYPE_STG_DICT_NODE_, getDictCached__, INLINED_SET_DICT_, INLINED_GET_BASE_CLASS_NODE_, setFieldsAttributeNodeCached__, factoryCached__);
                        }
                    }
                }
                // Reports the three argument children together with the values they produced, for
                // example when the second argument is not an Object[].
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            /**
             * Cost depends only on bit 0 of state_0_: uninitialized before the first successful
             * specialization, monomorphic afterwards.
             */
            @Override
            public NodeCost getCost() {
                int state0 = state_0_;
                if ((state0 & 0b1) == 0 /* is-not-active StructUnionTypeNew(VirtualFrame, Object, Object[], PKeyword[], Node, HashingStorageAddAllToOther, HashingStorageGetItem, HashingStorageGetItem, TypeNode, PyTypeStgDictNode, GetDictIfExistsNode, SetDictNode, GetBaseClassNode, SetAttributeNode, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        /**
         * The node class this factory builds.
         */
        @Override
        public Class<StructUnionTypeBuiltins.StructUnionTypeNewNode> getNodeClass() {
            return StructUnionTypeBuiltins.StructUnionTypeNewNode.class;
        }

        /**
         * Three ReadArgumentNode entries, one for each argument child read in execute.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * A single creation signature: one ReadArgumentNode[] parameter, matching create below.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Accepts exactly one argument that is null or a ReadArgumentNode[]. For example,
         * createNode(readers) builds a node, while createNode() or createNode(a, b) throws
         * IllegalArgumentException. A null array leaves all three argument children null.
         */
        @Override
        public StructUnionTypeBuiltins.StructUnionTypeNewNode createNode(Object... arguments) {
            // A null element passes the test and is cast to a null array, which the constructor
            // accepts.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared factory instance, which is never recreated.
         */
        public static NodeFactory<StructUnionTypeBuiltins.StructUnionTypeNewNode> getInstance() {
            return STRUCT_UNION_TYPE_NEW_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a node directly from an argument-reader array, with the same null and
         * short-array handling as the constructor.
         */
        @NeverDefault
        public static StructUnionTypeBuiltins.StructUnionTypeNewNode create(ReadArgumentNode[] arguments) {
            return new StructUnionTypeNewNodeGen(arguments);
        }

    }

    /**
     * Returns a one-element, unmodifiable list holding the only factory in this holder, the one
     * for the type-construction node.
     */
    public static List<NodeFactory<StructUnionTypeBuiltins.StructUnionTypeNewNode>> getFactories() {
        return Collections.<NodeFactory<StructUnionTypeBuiltins.StructUnionTypeNewNode>>singletonList(StructUnionTypeNewNodeFactory.getInstance());
    }

}
