/*
 * Implements Truffle nodes for a set of C-API type operations: each node class extends a builtin
 * node from PythonCextTypeBuiltins, checks the argument types in execute and forwards to that
 * builtin's own method (doGeneric, addMember, classMethod and so on), throwing
 * UnsupportedSpecializationException when no case matches. Nodes with cached state record each
 * activated case as a bit in an int field and take a fast path only when that bit is set. The
 * first call goes through executeAndSpecialize, which creates and adopts the child nodes,
 * publishes them, then sets the bit. NewClassMethodNodeGen and CreateGetSetNodeGen produce inlined
 * helpers that own no fields; they read and write bit ranges and reference fields of the host node
 * passed as their first argument.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeClass;
import com.oracle.graal.python.builtins.objects.cext.common.CExtContext;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.getsetdescriptor.GetSetDescriptor;
import com.oracle.graal.python.builtins.objects.type.PythonAbstractClass;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.lib.PyDictGetItem;
import com.oracle.graal.python.lib.PyDictGetItemNodeGen;
import com.oracle.graal.python.lib.PyDictSetDefault;
import com.oracle.graal.python.lib.PyDictSetDefaultNodeGen;
import com.oracle.graal.python.lib.PyDictSetItem;
import com.oracle.graal.python.lib.PyDictSetItemNodeGen;
import com.oracle.graal.python.nodes.HiddenAttr;
import com.oracle.graal.python.nodes.HiddenAttrFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToPythonObjectNode;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.graal.python.nodes.object.SetDictNode;
import com.oracle.graal.python.nodes.object.SetDictNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextTypeBuiltins.class)
public final class PythonCextTypeBuiltinsFactory {

    /**
     * Resolved once per class load; CreateGetSetNodeGen uses it to build a dispatched
     * InteropLibrary for each host node on its first call.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Stateless node with a single case: the one argument goes straight to trace and no type check
     * is made, so this node never throws UnsupportedSpecializationException itself.
     */
    @GeneratedBy(PythonCextTypeBuiltins.GraalPyPrivate_Trace_Type.class)
    static final class GraalPyPrivate_Trace_TypeNodeGen extends PythonCextTypeBuiltins.GraalPyPrivate_Trace_Type {

        private GraalPyPrivate_Trace_TypeNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0) {
            return trace(__0);
        }

        /**
         * NeverDefault tells Truffle that this factory never returns null, so callers may cache
         * its result without a null check.
         */
        @NeverDefault
        public static PythonCextTypeBuiltins.GraalPyPrivate_Trace_Type create() {
            return new GraalPyPrivate_Trace_TypeNodeGen();
        }

    }

    /**
     * Adds a get/set descriptor to a type dict; the dict must be a PDict and the name a
     * TruffleString, and the other five arguments pass through untyped. Two inlined helper nodes
     * keep their state inside this node's fields rather than as separate children.
     */
    @GeneratedBy(PythonCextTypeBuiltins.GraalPyPrivate_Type_AddGetSet.class)
    static final class GraalPyPrivate_Type_AddGetSetNodeGen extends PythonCextTypeBuiltins.GraalPyPrivate_Type_AddGetSet {

        /**
         * Handle on state_0_ that the inlined helpers slice into bit ranges: bit 0 belongs to
         * CreateGetSetNode and bits 1 to 27 to PyDictSetDefault, so 28 of the 32 bits are in use.
         */
        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Type_AddGetSet_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * subUpdater(0, 1) gives the helper one bit starting at bit 0, and the single reference
         * field matches the one Node field that CreateGetSetNodeGen.inline requires; the field
         * name string must match the declared field or the lookup fails at class initialization.
         */
        private static final PythonCextTypeBuiltins.CreateGetSetNode INLINED_CREATE_GET_SET_NODE_ = CreateGetSetNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextTypeBuiltins.CreateGetSetNode.class, STATE_0_GraalPyPrivate_Type_AddGetSet_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createGetSetNode__field1_", Node.class)));
        /**
         * subUpdater(1, 27) hands PyDictSetDefault 27 bits starting right after CreateGetSetNode's
         * bit, so the two ranges do not overlap; its fourteen reference fields are listed in the
         * order the helper expects.
         */
        private static final PyDictSetDefault INLINED_SET_DEFAULT_ = PyDictSetDefaultNodeGen.inline(InlineSupport.InlineTarget.create(PyDictSetDefault.class, STATE_0_GraalPyPrivate_Type_AddGetSet_UPDATER.subUpdater(1, 27), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field10_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field11_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field12_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field13_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field14_", Node.class)));
        /**
         * CompilationFinal lets compiled code treat the bits as constants, so any change to them
         * must be preceded by a deoptimization, which the transferToInterpreterAndInvalidate calls
         * provide.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Typed as plain Node because the inlined helper chooses the concrete child type and
         * writes it through the reference-field handle.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createGetSetNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field13_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field14_;

        private GraalPyPrivate_Type_AddGetSetNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0, Object __1, Object __2, Object __3, Object __4, Object __5, Object __6) {
            // Both patterns must match on the same call; for example a plain dict-like object that
            // is not a PDict, or a name given as a Java String, falls through to the exception
            // below.
            if (__1 instanceof PDict dict && __2 instanceof TruffleString name) {
                // The inlined helpers read and write their state on this node, so it is passed as
                // their inlining target.
                Node inliningTarget = this;
                return doGeneric(__0, dict, name, __3, __4, __5, __6, inliningTarget, INLINED_CREATE_GET_SET_NODE_, INLINED_SET_DEFAULT_);
            }
            // Invalidates compiled code before leaving so that the unsupported path is not kept as
            // part of an optimized version.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, __0, __1, __2, __3, __4, __5, __6);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.GraalPyPrivate_Type_AddGetSet create() {
            return new GraalPyPrivate_Type_AddGetSetNodeGen();
        }

    }

    /**
     * Adds a member descriptor to a type dict; boxed types are matched exactly, so kind and flags
     * must arrive as Integer and the offset as Long.
     */
    @GeneratedBy(PythonCextTypeBuiltins.GraalPyPrivate_Type_AddMember.class)
    public static final class GraalPyPrivate_Type_AddMemberNodeGen extends PythonCextTypeBuiltins.GraalPyPrivate_Type_AddMember {

        private GraalPyPrivate_Type_AddMemberNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0, Object __1, Object __2, Object __3, Object __4, Object __5, Object __6) {
            // Kind is checked here together with dict and name; offset and flags are checked in
            // nested steps but the outcome is the same: any mismatch reaches the single throw
            // below.
            if (__1 instanceof PDict pyDict && __2 instanceof TruffleString memberName && __3 instanceof Integer kindInt) {
                int kindInt_ = (int) kindInt;
                // An offset boxed as Integer, for example 8 instead of 8L, does not match and
                // raises UnsupportedSpecializationException rather than being widened.
                if (__4 instanceof Long offsetLong) {
                    long offsetLong_ = (long) offsetLong;
                    if (__5 instanceof Integer flagsInt) {
                        int flagsInt_ = (int) flagsInt;
                        return addMember(__0, pyDict, memberName, kindInt_, offsetLong_, flagsInt_, __6);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, __0, __1, __2, __3, __4, __5, __6);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.GraalPyPrivate_Type_AddMember create() {
            return new GraalPyPrivate_Type_AddMemberNodeGen();
        }

    }

    /**
     * Adds operator slots to a type; the single argument must be a PythonAbstractNativeObject, and
     * nothing is cached between calls.
     */
    @GeneratedBy(PythonCextTypeBuiltins.GraalPyPrivate_Type_AddOperators.class)
    static final class GraalPyPrivate_Type_AddOperatorsNodeGen extends PythonCextTypeBuiltins.GraalPyPrivate_Type_AddOperators {

        private GraalPyPrivate_Type_AddOperatorsNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0) {
            if (__0 instanceof PythonAbstractNativeObject type) {
                return addOperators(type);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, __0);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.GraalPyPrivate_Type_AddOperators create() {
            return new GraalPyPrivate_Type_AddOperatorsNodeGen();
        }

    }

    /**
     * Adds a function object to a type's dict. Name, flags and size are type-checked; the other
     * five arguments pass through as Object to classMethod together with two inlined helpers.
     */
    @GeneratedBy(PythonCextTypeBuiltins.GraalPyPrivate_Type_AddFunctionToType.class)
    static final class GraalPyPrivate_Type_AddFunctionToTypeNodeGen extends PythonCextTypeBuiltins.GraalPyPrivate_Type_AddFunctionToType {

        /**
         * Shared state word: bits 0 to 3 belong to NewClassMethodNode and bits 4 to 30 to
         * PyDictSetDefault, 31 bits in total.
         */
        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Type_AddFunctionToType_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Four state bits and four reference fields match the RequiredFields declared by
         * NewClassMethodNodeGen.inline; a different count or order would break that helper's
         * constructor.
         */
        private static final PythonCextTypeBuiltins.NewClassMethodNode INLINED_NEW_CLASS_METHOD_NODE_ = NewClassMethodNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextTypeBuiltins.NewClassMethodNode.class, STATE_0_GraalPyPrivate_Type_AddFunctionToType_UPDATER.subUpdater(0, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field4_", Node.class)));
        /**
         * Starts at bit 4 so PyDictSetDefault's 27 bits sit directly above NewClassMethodNode's
         * four without overlap.
         */
        private static final PyDictSetDefault INLINED_SET_DEFAULT_ = PyDictSetDefaultNodeGen.inline(InlineSupport.InlineTarget.create(PyDictSetDefault.class, STATE_0_GraalPyPrivate_Type_AddFunctionToType_UPDATER.subUpdater(4, 27), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field10_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field11_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field12_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field13_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDefault__field14_", Node.class)));
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Host-side storage for NewClassMethodNode: field 1 and 2 hold its hidden-attribute
         * writer, field 3 the attribute-write node and field 4 its NativeCallableData.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field13_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDefault__field14_;

        private GraalPyPrivate_Type_AddFunctionToTypeNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0, Object __1, Object __2, Object __3, Object __4, Object __5, Object __6, Object __7) {
            // Flags and size must be boxed Integer values; for example a Long flags value skips
            // both branches and raises UnsupportedSpecializationException.
            if (__3 instanceof TruffleString name && __5 instanceof Integer flagsInt) {
                int flagsInt_ = (int) flagsInt;
                if (__6 instanceof Integer sizeInt) {
                    int sizeInt_ = (int) sizeInt;
                    Node inliningTarget = this;
                    return classMethod(__0, __1, __2, name, __4, flagsInt_, sizeInt_, __7, inliningTarget, INLINED_NEW_CLASS_METHOD_NODE_, INLINED_SET_DEFAULT_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, __0, __1, __2, __3, __4, __5, __6, __7);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.GraalPyPrivate_Type_AddFunctionToType create() {
            return new GraalPyPrivate_Type_AddFunctionToTypeNodeGen();
        }

    }

    /**
     * Stores buffer procedures on a type through a hidden attribute, with one case for
     * PythonBuiltinClassType values and one for Python class objects; both cases share the same
     * inlined hidden-attribute writer.
     */
    @GeneratedBy(PythonCextTypeBuiltins.GraalPyPrivate_Type_SetBufferProcs.class)
    static final class GraalPyPrivate_Type_SetBufferProcsNodeGen extends PythonCextTypeBuiltins.GraalPyPrivate_Type_SetBufferProcs {

        /**
         * Bit 0 marks the builtin-class-type case active, bit 1 the Python-class case, and bits 2
         * and 3 belong to the inlined writer.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * subUpdater(2, 2) places the writer's two bits above the two case bits so that setting a
         * case bit never disturbs the writer's state.
         */
        private static final HiddenAttr.WriteNode INLINED_WRITE_ATTR_NODE = HiddenAttrFactory.WriteNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.WriteNode.class, STATE_0_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeAttrNode_field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeAttrNode_field2_", Node.class)));
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node writeAttrNode_field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node writeAttrNode_field2_;

        private GraalPyPrivate_Type_SetBufferProcsNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0, Object __1) {
            // Read once into a local so both checks below see the same value even if another
            // thread updates the field meanwhile.
            int state_0 = state_0_;
            // Cheap combined test; when neither case has been activated yet the call goes straight
            // to specialization.
            if ((state_0 & 0b11) != 0 /* is-active setBuiltinClassType(PythonBuiltinClassType, Object, HiddenAttr.WriteNode) || set(PythonAbstractObject, Object, HiddenAttr.WriteNode) */) {
                // The builtin-class-type case is tried before the Python-class case, in the same
                // order executeAndSpecialize uses.
                if ((state_0 & 0b1) != 0 /* is-active setBuiltinClassType(PythonBuiltinClassType, Object, HiddenAttr.WriteNode) */ && __0 instanceof PythonBuiltinClassType type) {
                    Node inliningTarget = this;
                    return setBuiltinClassType(type, __1, inliningTarget, INLINED_WRITE_ATTR_NODE);
                }
                // isPythonClass is re-evaluated on every call, so an object of the right Java type
                // that is not a class still drops to executeAndSpecialize.
                if ((state_0 & 0b10) != 0 /* is-active set(PythonAbstractObject, Object, HiddenAttr.WriteNode) */ && __0 instanceof PythonAbstractObject type && PGuards.isPythonClass(type)) {
                    Node classInliningTarget = this;
                    return set(type, __1, classInliningTarget, INLINED_WRITE_ATTR_NODE);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Reached both on the first call and when the argument fits a case whose bit is not
            // yet set.
            return executeAndSpecialize(__0, __1);
        }

        /**
         * Activates the first matching case by OR-ing its bit in and writing the state before
         * calling it. Bits are only ever added here, so a node that has seen both kinds ends with
         * state 0b11; for example a first call with a PythonBuiltinClassType sets 0b01, and a
         * later call with a Python class misses the fast path and sets 0b10 as well.
         */
        private Object executeAndSpecialize(Object __0, Object __1) {
            int state_0 = state_0_;
            Node builtinInliningTarget = null;
            if (__0 instanceof PythonBuiltinClassType type) {
                builtinInliningTarget = this;
                state_0 = state_0 | 0b1 /* add-active setBuiltinClassType(PythonBuiltinClassType, Object, HiddenAttr.WriteNode) */;
                state_0_ = state_0;
                return setBuiltinClassType(type, __1, builtinInliningTarget, INLINED_WRITE_ATTR_NODE);
            }
            Node classInliningTarget = null;
            if (__0 instanceof PythonAbstractObject type && PGuards.isPythonClass(type)) {
                classInliningTarget = this;
                state_0 = state_0 | 0b10 /* add-active set(PythonAbstractObject, Object, HiddenAttr.WriteNode) */;
                state_0_ = state_0;
                return set(type, __1, classInliningTarget, INLINED_WRITE_ATTR_NODE);
            }
            // Reached for an object that is neither a PythonBuiltinClassType nor a Python class,
            // for example an instance of a class; no bit is changed.
            throw new UnsupportedSpecializationException(this, null, __0, __1);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.GraalPyPrivate_Type_SetBufferProcs create() {
            return new GraalPyPrivate_Type_SetBufferProcsNodeGen();
        }

    }

    /**
     * Factory for the inlined form of NewClassMethodNode; it has no instances of its own and only
     * hands out Inlined objects bound to a host's fields.
     */
    @GeneratedBy(PythonCextTypeBuiltins.NewClassMethodNode.class)
    static final class NewClassMethodNodeGen {

        /**
         * The target must supply four state bits followed by four Node reference fields, in the
         * order the Inlined constructor reads them.
         */
        @NeverDefault
        public static PythonCextTypeBuiltins.NewClassMethodNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 4), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Holds the cached children of the native-callable case in a separate adopted node,
         * created only when that case is first needed, so a host that only sees class or static
         * methods never allocates these fields.
         */
        @GeneratedBy(PythonCextTypeBuiltins.NewClassMethodNode.class)
        @DenyReplace
        private static final class NativeCallableData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0 to 2 belong to the inlined setattr node and bits 3 and 4 to the inlined
             * hidden-attribute writer.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int nativeCallable_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_setattr__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_setattr__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_setattr__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_writeNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeCallable_writeNode__field2_;

            NativeCallableData() {
            }

            /**
             * Gives Inlined a lookup with access to this class's private fields, which the field
             * handles below need.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        @GeneratedBy(PythonCextTypeBuiltins.NewClassMethodNode.class)
        @DenyReplace
        private static final class Inlined extends PythonCextTypeBuiltins.NewClassMethodNode implements UnadoptableNode {

            /**
             * Handle on nativeCallable_state_0_ of a NativeCallableData instance, not on the host
             * node, so the helpers below must be given that instance as their target.
             */
            private static final InlineSupport.StateField NATIVE_CALLABLE_NEW_CLASS_METHOD_NODE_NATIVE_CALLABLE_STATE_0_UPDATER = InlineSupport.StateField.create(NativeCallableData.lookup_(), "nativeCallable_state_0_");

            /**
             * Three bits from bit 0 and three reference fields of NativeCallableData, as the
             * setattr node requires.
             */
            private static final PythonCextBuiltins.PyObjectSetAttrNode INLINED_NATIVE_CALLABLE_SETATTR_ = PythonCextBuiltinsFactory.PyObjectSetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextBuiltins.PyObjectSetAttrNode.class, NATIVE_CALLABLE_NEW_CLASS_METHOD_NODE_NATIVE_CALLABLE_STATE_0_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_setattr__field1_", Node.class), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_setattr__field2_", Node.class), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_setattr__field3_", Node.class)));
            /**
             * Two bits starting at bit 3, right above setattr's three, plus NativeCallableData's
             * two writer fields.
             */
            private static final HiddenAttr.WriteNode INLINED_NATIVE_CALLABLE_WRITE_NODE_ = HiddenAttrFactory.WriteNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.WriteNode.class, NATIVE_CALLABLE_NEW_CLASS_METHOD_NODE_NATIVE_CALLABLE_STATE_0_UPDATER.subUpdater(3, 2), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_writeNode__field1_", Node.class), InlineSupport.ReferenceField.create(NativeCallableData.lookup_(), "nativeCallable_writeNode__field2_", Node.class)));
            /**
             * A view of the four host bits handed in by the target: bit 0 marks classOrStatic
             * active, bit 1 doNativeCallable active, and bits 2 and 3 belong to the
             * hidden-attribute writer.
             */
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<Node> classOrStatic_writeHiddenAttrNode__field1_;
            private final InlineSupport.ReferenceField<Node> classOrStatic_writeHiddenAttrNode__field2_;
            private final InlineSupport.ReferenceField<WriteAttributeToPythonObjectNode> classOrStatic_writeAttrNode_;
            private final InlineSupport.ReferenceField<NativeCallableData> nativeCallable_cache;
            private final HiddenAttr.WriteNode classOrStatic_writeHiddenAttrNode_;

            /**
             * Reference indices 1 to 4 follow the RequiredFields order of inline; index 3 and 4
             * are read with their concrete classes so the get calls return typed values.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(PythonCextTypeBuiltins.NewClassMethodNode.class);
                this.state_0_ = target.getState(0, 4);
                this.classOrStatic_writeHiddenAttrNode__field1_ = target.getReference(1, Node.class);
                this.classOrStatic_writeHiddenAttrNode__field2_ = target.getReference(2, Node.class);
                this.classOrStatic_writeAttrNode_ = target.getReference(3, WriteAttributeToPythonObjectNode.class);
                this.nativeCallable_cache = target.getReference(4, NativeCallableData.class);
                // Built per Inlined instance rather than statically because its bits come from
                // this instance's state view; within a host using subUpdater(0, 4) these are host
                // bits 2 and 3.
                this.classOrStatic_writeHiddenAttrNode_ = HiddenAttrFactory.WriteNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.WriteNode.class, state_0_.subUpdater(2, 2), classOrStatic_writeHiddenAttrNode__field1_, classOrStatic_writeHiddenAttrNode__field2_));
            }

            /**
             * __0 is the host node; every state and reference read goes through it, since this
             * object holds only field handles and is shared by all hosts of its inlining site.
             */
            @Override
            Object execute(Node __0, Object __1, TruffleString __2, Object __3, Object __4, Object __5, Object __6, Object __7) {
                int state_0 = state_0_.get(__0);
                if ((state_0 & 0b11) != 0 /* is-active classOrStatic(Node, Object, TruffleString, Object, int, int, Object, Object, PythonLanguage, WriteNode, WriteAttributeToPythonObjectNode) || doNativeCallable(NativeCallableData, Object, TruffleString, Object, int, int, Object, Object, PythonLanguage, PyObjectSetAttrNode, WriteNode) */) {
                    // Both checks are repeated here and in executeAndSpecialize; a non-Integer
                    // flags or size value never reaches either case.
                    if (__4 instanceof Integer) {
                        int flagsInt = (int) ((int) __4);
                        if (__5 instanceof Integer) {
                            int sizeInt = (int) ((int) __5);
                            if ((state_0 & 0b1) != 0 /* is-active classOrStatic(Node, Object, TruffleString, Object, int, int, Object, Object, PythonLanguage, WriteNode, WriteAttributeToPythonObjectNode) */) {
                                WriteAttributeToPythonObjectNode writeAttrNode = classOrStatic_writeAttrNode_.get(__0);
                                // Whether flags denote a class or static method is checked on each
                                // call, so the two cases never both apply to one call even when
                                // both bits are set.
                                if (writeAttrNode != null && CExtContext.isClassOrStaticMethod(flagsInt)) {
                                    // Language is looked up through the host node, which is where
                                    // classOrStatic's cached nodes live.
                                    PythonLanguage language = com.oracle.graal.python.PythonLanguage.get(__0);
                                    // Assertion-only check that the state and reference handles
                                    // are valid for this host node.
                                    assert InlineSupport.validate(__0, state_0_, classOrStatic_writeHiddenAttrNode__field1_, classOrStatic_writeHiddenAttrNode__field2_);
                                    return classOrStatic(__0, __1, __2, __3, flagsInt, sizeInt, __6, __7, language, classOrStatic_writeHiddenAttrNode_, writeAttrNode);
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active doNativeCallable(NativeCallableData, Object, TruffleString, Object, int, int, Object, Object, PythonLanguage, PyObjectSetAttrNode, WriteNode) */) {
                                NativeCallableData nativeCallable = nativeCallable_cache.get(__0);
                                // Uses the opposite flags test from the case above, so each flags
                                // value selects exactly one case.
                                if (nativeCallable != null && !CExtContext.isClassOrStaticMethod(flagsInt)) {
                                    // The cached NativeCallableData is adopted under the host, so
                                    // it can serve as the node for the language lookup.
                                    PythonLanguage nativeLanguage = com.oracle.graal.python.PythonLanguage.get(nativeCallable);
                                    // nativeCallable is passed as the inlining target because the
                                    // setattr and writer helpers keep their state in its fields.
                                    return doNativeCallable(nativeCallable, __1, __2, __3, flagsInt, sizeInt, __6, __7, nativeLanguage, INLINED_NATIVE_CALLABLE_SETATTR_, INLINED_NATIVE_CALLABLE_WRITE_NODE_);
                                }
                            }
                        }
                    }
                }
                // Reached on first use, or when the flags select a case not yet activated for this
                // host.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(__0, __1, __2, __3, __4, __5, __6, __7);
            }

            /**
             * Creates the cache for whichever case the flags select and sets that case's bit. Each
             * store order is fixed: create, adopt, fence, store the reference, then set the bit,
             * so a thread that sees the bit also sees a non-null cache.
             */
            private Object executeAndSpecialize(Node __0, Object __1, TruffleString __2, Object __3, Object __4, Object __5, Object __6, Object __7) {
                int state_0 = state_0_.get(__0);
                if (__4 instanceof Integer) {
                    int flagsInt = (int) ((int) __4);
                    if (__5 instanceof Integer) {
                        int sizeInt = (int) ((int) __5);
                        PythonLanguage language = null;
                        if (CExtContext.isClassOrStaticMethod(flagsInt)) {
                            language = com.oracle.graal.python.PythonLanguage.get(__0);
                            WriteAttributeToPythonObjectNode writeAttrNode;
                            // insert adopts the new node under the host so it gets a parent and a
                            // language lookup works through it.
                            writeAttrNode = __0.insert((WriteAttributeToPythonObjectNode.create()));
                            // The fast path treats null as not yet initialized, so a null cache
                            // value would leave the node respecializing on every call.
                            Objects.requireNonNull(writeAttrNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                            // Makes the new node's own fields visible to other threads before the
                            // reference to it is published without a lock.
                            VarHandle.storeStoreFence();
                            classOrStatic_writeAttrNode_.set(__0, writeAttrNode);
                            state_0 = state_0 | 0b1 /* add-active classOrStatic(Node, Object, TruffleString, Object, int, int, Object, Object, PythonLanguage, WriteNode, WriteAttributeToPythonObjectNode) */;
                            state_0_.set(__0, state_0);
                            assert InlineSupport.validate(__0, state_0_, classOrStatic_writeHiddenAttrNode__field1_, classOrStatic_writeHiddenAttrNode__field2_);
                            return classOrStatic(__0, __1, __2, __3, flagsInt, sizeInt, __6, __7, language, classOrStatic_writeHiddenAttrNode_, writeAttrNode);
                        }
                        PythonLanguage nativeLanguage = null;
                        if (!CExtContext.isClassOrStaticMethod(flagsInt)) {
                            // A fresh data node is inserted on each activation of this case; its
                            // state starts at zero so its helpers specialize on their first call.
                            NativeCallableData nativeCallable = __0.insert(new NativeCallableData());
                            nativeLanguage = com.oracle.graal.python.PythonLanguage.get(nativeCallable);
                            VarHandle.storeStoreFence();
                            nativeCallable_cache.set(__0, nativeCallable);
                            state_0 = state_0 | 0b10 /* add-active doNativeCallable(NativeCallableData, Object, TruffleString, Object, int, int, Object, Object, PythonLanguage, PyObjectSetAttrNode, WriteNode) */;
                            state_0_.set(__0, state_0);
                            return doNativeCallable(nativeCallable, __1, __2, __3, flagsInt, sizeInt, __6, __7, nativeLanguage, INLINED_NATIVE_CALLABLE_SETATTR_, INLINED_NATIVE_CALLABLE_WRITE_NODE_);
                        }
                    }
                }
                // Only reached when flags or size is not an Integer, since the two flags tests
                // above cover every int value.
                throw new UnsupportedSpecializationException(this, null, __0, __1, __2, __3, __4, __5, __6, __7);
            }

        }
    }
    /**
     * Factory for the inlined form of CreateGetSetNode, which needs one state bit and one
     * reference field from its host.
     */
    @GeneratedBy(PythonCextTypeBuiltins.CreateGetSetNode.class)
    static final class CreateGetSetNodeGen {

        @NeverDefault
        public static PythonCextTypeBuiltins.CreateGetSetNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 1), @InlineSupport.RequiredField(value = InlineSupport.ReferenceField.class, type = Node.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(PythonCextTypeBuiltins.CreateGetSetNode.class)
        @DenyReplace
        private static final class Inlined extends PythonCextTypeBuiltins.CreateGetSetNode implements UnadoptableNode {

            /**
             * Bit 0 of the host range marks createGetSet active; the node has no other state.
             */
            private final InlineSupport.StateField state_0_;
            /**
             * Typed handle to the host's reference field; null there means the library has not
             * been created yet.
             */
            private final InlineSupport.ReferenceField<InteropLibrary> interopLibrary_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(PythonCextTypeBuiltins.CreateGetSetNode.class);
                this.state_0_ = target.getState(0, 1);
                this.interopLibrary_ = target.getReference(1, InteropLibrary.class);
            }

            @Override
            GetSetDescriptor execute(Node __0, TruffleString __1, Object __2, Object __3, Object __4, Object __5, Object __6) {
                int state_0 = state_0_.get(__0);
                // The fast path needs both the active bit and a non-null library, mirroring the
                // order in which executeAndSpecialize writes them.
                if (state_0 != 0 /* is-active createGetSet(Node, TruffleString, Object, Object, Object, Object, Object, InteropLibrary) */) {
                    InteropLibrary interopLibrary = interopLibrary_.get(__0);
                    if (interopLibrary != null) {
                        return createGetSet(__0, __1, __2, __3, __4, __5, __6, interopLibrary);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(__0, __1, __2, __3, __4, __5, __6);
            }

            private GetSetDescriptor executeAndSpecialize(Node __0, TruffleString __1, Object __2, Object __3, Object __4, Object __5, Object __6) {
                int state_0 = state_0_.get(__0);
                InteropLibrary interopLibrary;
                // A dispatched library with a limit of 2 caches up to two receiver kinds before
                // the library falls back to a generic form; insert adopts it under the host node.
                interopLibrary = __0.insert((INTEROP_LIBRARY_.createDispatched(2)));
                Objects.requireNonNull(interopLibrary, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                // The library is stored before the state bit is set below, so execute never sees
                // the bit without the library.
                interopLibrary_.set(__0, interopLibrary);
                state_0 = state_0 | 0b1 /* add-active createGetSet(Node, TruffleString, Object, Object, Object, Object, Object, InteropLibrary) */;
                state_0_.set(__0, state_0);
                return createGetSet(__0, __1, __2, __3, __4, __5, __6, interopLibrary);
            }

        }
    }
    /**
     * Looks up a name on a type. It has one case with no argument guards, and its cached state is
     * spread over two state words, four ordinary children and several inlined helpers.
     */
    @GeneratedBy(PythonCextTypeBuiltins._PyType_Lookup.class)
    static final class _PyType_LookupNodeGen extends PythonCextTypeBuiltins._PyType_Lookup {

        /**
         * state_0_ layout: bit 0 marks doGeneric active, bits 1 to 8 the string cast, 9 to 16 the
         * MRO-storage node, 17 to 21 the borrowed-value node and 22 to 24 the set-item node, 25
         * bits in all.
         */
        private static final InlineSupport.StateField STATE_0__PyType_Lookup_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        private static final CastToTruffleStringNode INLINED_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_0__PyType_Lookup_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field4_", Node.class)));
        /**
         * Starts at bit 9, right after the cast's eight bits that begin at bit 1.
         */
        private static final TypeNodes.GetMroStorageNode INLINED_GET_MRO_STORAGE_NODE_ = TypeNodesFactory.GetMroStorageNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetMroStorageNode.class, STATE_0__PyType_Lookup_UPDATER.subUpdater(9, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getMroStorageNode__field1_", Node.class)));
        /**
         * Needs five state bits and no reference fields, so its target lists only the state range.
         */
        private static final PythonCextBuiltins.PromoteBorrowedValue INLINED_PROMOTE_BORROWED_VALUE_ = PythonCextBuiltinsFactory.PromoteBorrowedValueNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextBuiltins.PromoteBorrowedValue.class, STATE_0__PyType_Lookup_UPDATER.subUpdater(17, 5)));
        /**
         * A second word is needed because adding PyDictGetItem's 12 bits to the 25 already used in
         * state_0_ would take 37 bits, more than an int holds.
         */
        private static final InlineSupport.StateField STATE_1__PyType_Lookup_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");

        /**
         * Uses bits 0 to 11 of state_1_ and six child fields.
         */
        private static final PyDictGetItem INLINED_GET_ITEM_ = PyDictGetItemNodeGen.inline(InlineSupport.InlineTarget.create(PyDictGetItem.class, STATE_1__PyType_Lookup_UPDATER.subUpdater(0, 12), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getItem__field6_", Node.class)));
        /**
         * Although declared after the state_1_ user, this helper takes bits 22 to 24 of state_0_,
         * which still fit in the first word; besides one Node field it keeps two int fields.
         */
        private static final PyDictSetItem INLINED_SET_ITEM_ = PyDictSetItemNodeGen.inline(InlineSupport.InlineTarget.create(PyDictSetItem.class, STATE_0__PyType_Lookup_UPDATER.subUpdater(22, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem__field1_", Node.class), InlineSupport.IntField.create(MethodHandles.lookup(), "setItem__field2_"), InlineSupport.IntField.create(MethodHandles.lookup(), "setItem__field3_")));
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getMroStorageNode__field1_;
        /**
         * These four children are ordinary cached nodes rather than inlined helpers, so they stay
         * null until the first call creates them.
         */
        @Node.Child private CStructAccess.ReadObjectNode getNativeDict_;
        @Node.Child private GetDictIfExistsNode getDictIfExistsNode_;
        @Node.Child private DynamicObject.GetNode getNode_;
        @Node.Child private DynamicObject.PutNode putNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItem__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItem__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItem__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItem__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItem__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getItem__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setItem__field1_;
        /**
         * Plain int storage owned by the inlined set-item helper; CompilationFinal means compiled
         * code treats its value as constant until invalidated.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int setItem__field2_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int setItem__field3_;

        private _PyType_LookupNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0, Object __1) {
            int state_0 = state_0_;
            // Bit 0 alone does not suffice: each of the four children must also be non-null before
            // doGeneric may run.
            if ((state_0 & 0b1) != 0 /* is-active doGeneric(Object, Object, Node, CastToTruffleStringNode, GetMroStorageNode, PromoteBorrowedValue, ReadObjectNode, GetDictIfExistsNode, DynamicObject.GetNode, DynamicObject.PutNode, PyDictGetItem, PyDictSetItem) */) {
                CStructAccess.ReadObjectNode getNativeDict__value = this.getNativeDict_;
                if (getNativeDict__value != null) {
                    GetDictIfExistsNode getDictIfExistsNode__value = this.getDictIfExistsNode_;
                    if (getDictIfExistsNode__value != null) {
                        DynamicObject.GetNode getNode__value = this.getNode_;
                        if (getNode__value != null) {
                            DynamicObject.PutNode putNode__value = this.putNode_;
                            if (putNode__value != null) {
                                Node inliningTarget = this;
                                return doGeneric(__0, __1, inliningTarget, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_GET_MRO_STORAGE_NODE_, INLINED_PROMOTE_BORROWED_VALUE_, getNativeDict__value, getDictIfExistsNode__value, getNode__value, putNode__value, INLINED_GET_ITEM_, INLINED_SET_ITEM_);
                            }
                        }
                    }
                }
            }
            // Reached on the first call, and if any child is still null despite the bit.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(__0, __1);
        }

        /**
         * Creates the four children in a fixed order, each one adopted, checked for null, fenced
         * and stored, then sets bit 0 and calls doGeneric with the same values it just stored.
         */
        private Object executeAndSpecialize(Object __0, Object __1) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            inliningTarget = this;
            // insert adopts the new node as a child of this node; the cast restores the concrete
            // type for the field.
            CStructAccess.ReadObjectNode getNativeDict__value = (CStructAccess.ReadObjectNode) insert((CStructAccessFactory.ReadObjectNodeGen.create()));
            Objects.requireNonNull(getNativeDict__value, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // Makes the new child's fields visible to other threads before the reference itself is
            // published.
            VarHandle.storeStoreFence();
            this.getNativeDict_ = getNativeDict__value;
            GetDictIfExistsNode getDictIfExistsNode__value = (GetDictIfExistsNode) insert((GetDictIfExistsNode.create()));
            Objects.requireNonNull(getDictIfExistsNode__value, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.getDictIfExistsNode_ = getDictIfExistsNode__value;
            DynamicObject.GetNode getNode__value = (DynamicObject.GetNode) insert((DynamicObject.GetNode.create()));
            Objects.requireNonNull(getNode__value, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.getNode_ = getNode__value;
            DynamicObject.PutNode putNode__value = (DynamicObject.PutNode) insert((DynamicObject.PutNode.create()));
            Objects.requireNonNull(putNode__value, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.putNode_ = putNode__value;
            // Written only after all four children are stored, so the fast path cannot pass the
            // bit check while a child is still missing.
            state_0 = state_0 | 0b1 /* add-active doGeneric(Object, Object, Node, CastToTruffleStringNode, GetMroStorageNode, PromoteBorrowedValue, ReadObjectNode, GetDictIfExistsNode, DynamicObject.GetNode, DynamicObject.PutNode, PyDictGetItem, PyDictSetItem) */;
            state_0_ = state_0;
            return doGeneric(__0, __1, inliningTarget, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_GET_MRO_STORAGE_NODE_, INLINED_PROMOTE_BORROWED_VALUE_, getNativeDict__value, getDictIfExistsNode__value, getNode__value, putNode__value, INLINED_GET_ITEM_, INLINED_SET_ITEM_);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins._PyType_Lookup create() {
            return new _PyType_LookupNodeGen();
        }

    }

    /**
     * Computes an MRO for a native class; the type must be a PythonNativeClass and the second
     * argument a TruffleString, with nothing cached between calls.
     */
    @GeneratedBy(PythonCextTypeBuiltins.GraalPyPrivate_Compute_Mro.class)
    static final class GraalPyPrivate_Compute_MroNodeGen extends PythonCextTypeBuiltins.GraalPyPrivate_Compute_Mro {

        private GraalPyPrivate_Compute_MroNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0, Object __1) {
            // Both patterns must hold; for example a managed class as the first argument, or a
            // non-string second argument, reaches the throw below.
            if (__0 instanceof PythonNativeClass type && __1 instanceof TruffleString obType) {
                Node inliningTarget = this;
                return doIt(type, obType, inliningTarget);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, __0, __1);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.GraalPyPrivate_Compute_Mro create() {
            return new GraalPyPrivate_Compute_MroNodeGen();
        }

    }

    /**
     * Creates a new dict for a native type, for a single PythonNativeClass argument only.
     */
    @GeneratedBy(PythonCextTypeBuiltins.GraalPyPrivate_NewTypeDict.class)
    static final class GraalPyPrivate_NewTypeDictNodeGen extends PythonCextTypeBuiltins.GraalPyPrivate_NewTypeDict {

        private GraalPyPrivate_NewTypeDictNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0) {
            if (__0 instanceof PythonNativeClass type) {
                return doGeneric(type);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new UnsupportedSpecializationException(this, null, __0);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.GraalPyPrivate_NewTypeDict create() {
            return new GraalPyPrivate_NewTypeDictNodeGen();
        }

    }

    /**
     * Handles a notice that a class was modified; it has one case for PythonAbstractClass
     * arguments, backed by two lazily created children and an inlined dict setter.
     */
    @GeneratedBy(PythonCextTypeBuiltins.PyType_Modified.class)
    static final class PyType_ModifiedNodeGen extends PythonCextTypeBuiltins.PyType_Modified {

        /**
         * Bit 0 marks doIt active and bits 1 to 6 belong to the inlined SetDictNode.
         */
        private static final InlineSupport.StateField STATE_0_PyType_Modified_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * subUpdater(1, 6) starts above the activation bit so the two uses of state_0_ never
         * overlap; three reference fields match what SetDictNode requires.
         */
        private static final SetDictNode INLINED_SET_DICT_ = SetDictNodeGen.inline(InlineSupport.InlineTarget.create(SetDictNode.class, STATE_0_PyType_Modified_UPDATER.subUpdater(1, 6), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setDict__field3_", Node.class)));
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child private CStructAccess.ReadObjectNode readObjectNode_;
        @Node.Child private GetDictIfExistsNode getDictIfExists_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDict__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDict__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setDict__field3_;

        private PyType_ModifiedNodeGen() {
        }

        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute(Object __0) {
            int state_0 = state_0_;
            // The type check is part of the fast path, so a non-class argument leaves it even
            // after doIt has been activated.
            if ((state_0 & 0b1) != 0 /* is-active doIt(PythonAbstractClass, Node, ReadObjectNode, GetDictIfExistsNode, SetDictNode) */ && __0 instanceof PythonAbstractClass cls) {
                CStructAccess.ReadObjectNode readObjectNode__value = this.readObjectNode_;
                if (readObjectNode__value != null) {
                    // The local name differs from the field it reads, getDictIfExists_; both refer
                    // to the same GetDictIfExistsNode.
                    GetDictIfExistsNode getDictNode__value = this.getDictIfExists_;
                    if (getDictNode__value != null) {
                        Node inliningTarget = this;
                        return doIt(cls, inliningTarget, readObjectNode__value, getDictNode__value, INLINED_SET_DICT_);
                    }
                }
            }
            // Reached on the first call, for a non-class argument, or if a child is still null.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(__0);
        }

        /**
         * For a PythonAbstractClass it creates and adopts both children, fencing before each
         * store, then sets bit 0; any other argument raises UnsupportedSpecializationException
         * without changing state.
         */
        private Object executeAndSpecialize(Object __0) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            if (__0 instanceof PythonAbstractClass cls) {
                inliningTarget = this;
                CStructAccess.ReadObjectNode readObjectNode__value = (CStructAccess.ReadObjectNode) insert((CStructAccessFactory.ReadObjectNodeGen.create()));
                Objects.requireNonNull(readObjectNode__value, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.readObjectNode_ = readObjectNode__value;
                GetDictIfExistsNode getDictNode__value = (GetDictIfExistsNode) insert((GetDictIfExistsNode.create()));
                Objects.requireNonNull(getDictNode__value, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.getDictIfExists_ = getDictNode__value;
                // Set only after both children are stored, which is the order the fast path's null
                // checks rely on.
                state_0 = state_0 | 0b1 /* add-active doIt(PythonAbstractClass, Node, ReadObjectNode, GetDictIfExistsNode, SetDictNode) */;
                state_0_ = state_0;
                return doIt(cls, inliningTarget, readObjectNode__value, getDictNode__value, INLINED_SET_DICT_);
            }
            throw new UnsupportedSpecializationException(this, null, __0);
        }

        @NeverDefault
        public static PythonCextTypeBuiltins.PyType_Modified create() {
            return new PyType_ModifiedNodeGen();
        }

    }
}
