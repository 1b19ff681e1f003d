/*
 * Provides the specialized node classes behind a set of string operations: code point length,
 * turning a PString into a TruffleString, checked casts to TruffleString or Java String, interning
 * tests, appending values to a UTF-32 builder, joining, repr and replace. Cached nodes keep an int
 * of specialization bits. Their execute method tests the bits set so far and calls the matching
 * static method of StringNodes. On a miss it invalidates compiled code and calls
 * executeAndSpecialize, which creates the needed child nodes, publishes them, sets the bit and
 * makes the call. Inlined variants keep their bits and children in fields of the caller node
 * passed as their first argument, and Uncached variants re-dispatch each call with instanceof
 * checks and uncached helper nodes.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.lib.PyIterNextNode;
import com.oracle.graal.python.lib.PyIterNextNodeGen;
import com.oracle.graal.python.lib.PyObjectGetIter;
import com.oracle.graal.python.lib.PyObjectGetIterNodeGen;
import com.oracle.graal.python.nodes.HiddenAttr;
import com.oracle.graal.python.nodes.HiddenAttrFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleStringBuilder;
import com.oracle.truffle.api.strings.TruffleStringBuilderUTF32;
import com.oracle.truffle.api.strings.TruffleStringIterator;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

// checkstyle: stop
// @formatter:off
@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

    /**
     * Returns the number of code points of a value using five specializations, tried in a fixed
     * order: a TruffleString, a materialized PString, a PString that is not materialized, a
     * PythonNativeObject, and finally any value, which goes through the inlined checked cast. Bits
     * 0–4 of state_0_ mark which of them have run, in that order. Bits 5–6 are lent to the inlined
     * cast node. One CodePointLengthNode child is shared by the four specializations that measure
     * a TruffleString themselves: doString, doMaterialized, doNative and other.
     */
    @GeneratedBy(StringNodes.StringLenNode.class)
    public static final class StringLenNodeGen extends StringNodes.StringLenNode {

        /**
         * Updater for NativeData.native_state_0_, whose bits are split among the three inlined
         * helpers below. Bit 0 goes to the hidden-attribute read node, bits 1–2 to the one-byte
         * condition profile, and bits 3–5 to the materialize node, which asks for exactly 3 state
         * bits in StringMaterializeNodeGen.inline. The ranges must not overlap, or one helper's
         * bits would overwrite another's.
         */
        private static final InlineSupport.StateField NATIVE_STRING_LEN_NODE_NATIVE_STATE_0_UPDATER = InlineSupport.StateField.create(NativeData.lookup_(), "native_state_0_");
        /**
         * These inlined helpers are static and hold no state of their own. On each call they read
         * and write fields of the NativeData instance passed as inlining target, so one helper
         * object serves every StringLenNodeGen. Their reference fields are resolved by name
         * through NativeData.lookup_(), so the names here must match the field declarations in
         * NativeData.
         */
        private static final HiddenAttr.ReadNode INLINED_NATIVE_READ_ATTR_NODE_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class, NATIVE_STRING_LEN_NODE_NATIVE_STATE_0_UPDATER.subUpdater(0, 1), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_readAttrNode__field1_", Node.class)));
        private static final InlinedConditionProfile INLINED_NATIVE_ONE_BYTE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, NATIVE_STRING_LEN_NODE_NATIVE_STATE_0_UPDATER.subUpdater(1, 2)));
        private static final StringNodes.StringMaterializeNode INLINED_NATIVE_MATERIALIZE_NODE_ = StringMaterializeNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.StringMaterializeNode.class, NATIVE_STRING_LEN_NODE_NATIVE_STATE_0_UPDATER.subUpdater(3, 3), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_materializeNode__field1_", Node.class), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_materializeNode__field2_", Node.class)));
        /**
         * Updater for NativeObjectData.nativeObject_state_0_. Bits 0–12, 13 bits in all, go to the
         * inlined GetClassNode, and bit 13 goes to the inlined raise node, so 14 bits of the int
         * are in use.
         */
        private static final InlineSupport.StateField NATIVE_OBJECT_STRING_LEN_NODE_NATIVE_OBJECT_STATE_0_UPDATER = InlineSupport.StateField.create(NativeObjectData.lookup_(), "nativeObject_state_0_");
        private static final GetClassNode INLINED_NATIVE_OBJECT_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, NATIVE_OBJECT_STRING_LEN_NODE_NATIVE_OBJECT_STATE_0_UPDATER.subUpdater(0, 13), InlineSupport.ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_getClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_getClassNode__field2_", Node.class)));
        private static final PRaiseNode INLINED_NATIVE_OBJECT_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, NATIVE_OBJECT_STRING_LEN_NODE_NATIVE_OBJECT_STATE_0_UPDATER.subUpdater(13, 1)));
        /**
         * Updater for this node's own state_0_. Bits 5–6 of that int go to the inlined
         * CastToTruffleStringChecked2Node, whose inline factory requires 2 bits. For that reason
         * execute masks with 0x1f so it looks only at the five specialization bits. For example,
         * if the other specialization ran and the cast set bit 5, state_0_ is 0x30, and 0x30 &
         * 0x1f = 0x10 selects only bit 4.
         */
        private static final InlineSupport.StateField STATE_0_StringLenNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The cast's holder lives in this node's other_cast__field1_, so the inlining target
         * handed to it in the other branches is this node itself rather than a separate holder.
         */
        private static final StringNodes.CastToTruffleStringChecked2Node INLINED_OTHER_CAST_ = CastToTruffleStringChecked2NodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.CastToTruffleStringChecked2Node.class, STATE_0_StringLenNode_UPDATER.subUpdater(5, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "other_cast__field1_", Node.class)));
        /**
         * Singleton returned by getUncached. It carries no specialization state, so all callers
         * can share it.
         */
        private static final Uncached UNCACHED = new Uncached();
        /**
         * Specialization bits, read once per call into a local. CompilationFinal lets compiled
         * code treat the value as a constant and drop the branches of inactive specializations.
         * For that reason each change to it happens on the slow path, after
         * transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Child shared by doString, doMaterialized, doNative and other. Every writer first checks
         * that the field is still null, so the first node created is kept and reused by the other
         * three specializations, and is not replaced once set.
         */
        @Child private TruffleString.CodePointLengthNode codePointLengthNode;
        /**
         * Holder for the doNative specialization, owning the fields used by the inlined read node,
         * one-byte profile and materialize node. It stays null until a non-materialized PString is
         * first measured.
         */
        @Child private NativeData native_cache;
        /**
         * Holder for doNativeObject, owning the inlined GetClassNode and raise state plus three
         * ordinary cached children. It stays null until a PythonNativeObject is first measured.
         */
        @Child private NativeObjectData nativeObject_cache;
        /**
         * Reference slot in which the inlined checked cast keeps its ConvertData holder. It is
         * reached only through the ReferenceField built into INLINED_OTHER_CAST_, which is why it
         * is typed Node.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node other_cast__field1_;

        private StringLenNodeGen() {
        }

        /**
         * Fast path. It tests each active specialization in the same order executeAndSpecialize
         * uses and returns from the first whose type test, cached children and guard all hold. A
         * cached child read as null means its specialization is not yet visible to this thread. In
         * that case the call falls through to the slow path instead of using an incomplete cache.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        public int execute(Object arg0Value) {
            int state_0 = state_0_;
            if ((state_0 & 0x1f) != 0) {
                if ((state_0 & 1) != 0 && arg0Value instanceof TruffleString arg0Value_) {
                    TruffleString.CodePointLengthNode codePointLengthNode_ = codePointLengthNode;
                    if (codePointLengthNode_ != null) {
                        return StringNodes.StringLenNode.doString(arg0Value_, codePointLengthNode_);
                    }
                }
                // Mask 6 covers bits 1 and 2 together, so the PString instanceof test runs once
                // for both PString specializations, and isMaterialized then picks one. With state
                // 0b00110, for example, a materialized PString goes to doMaterialized and any
                // other PString goes to doNative.
                if ((state_0 & 6) != 0 && arg0Value instanceof PString arg0Value_1) {
                    if ((state_0 & 2) != 0) {
                        TruffleString.CodePointLengthNode codePointLengthNode_1 = codePointLengthNode;
                        if (codePointLengthNode_1 != null && arg0Value_1.isMaterialized()) {
                            return StringNodes.StringLenNode.doMaterialized(arg0Value_1, codePointLengthNode_1);
                        }
                    }
                    if ((state_0 & 4) != 0) {
                        NativeData s2_ = native_cache;
                        if (s2_ != null) {
                            TruffleString.CodePointLengthNode codePointLengthNode_2 = codePointLengthNode;
                            if (codePointLengthNode_2 != null && !arg0Value_1.isMaterialized()) {
                                // The NativeData holder, not this node, is the inlining target
                                // here, because the fields of the three inlined helpers are
                                // declared in NativeData.
                                Node inliningTarget__ = s2_;
                                return StringNodes.StringLenNode.doNative(arg0Value_1, inliningTarget__, INLINED_NATIVE_READ_ATTR_NODE_, INLINED_NATIVE_ONE_BYTE_PROFILE_, INLINED_NATIVE_MATERIALIZE_NODE_, codePointLengthNode_2);
                            }
                        }
                    }
                }
                // doNativeObject gets no length node. It receives the holder's subtype, C API call
                // and conversion children together with the static inlined class and raise
                // helpers, all bound to the holder as inlining target.
                if ((state_0 & 8) != 0 && arg0Value instanceof PythonNativeObject arg0Value_2) {
                    NativeObjectData s3_ = nativeObject_cache;
                    if (s3_ != null) {
                        Node inliningTarget__1 = s3_;
                        return StringNodes.StringLenNode.doNativeObject(arg0Value_2, inliningTarget__1, INLINED_NATIVE_OBJECT_GET_CLASS_NODE_, s3_.isSubtypeNode_, s3_.callNativeUnicodeAsStringNode_, s3_.toSulongNode_, INLINED_NATIVE_OBJECT_RAISE_NODE_);
                    }
                }
                // Bit 4 has no type test and is tried last. Once it is set, any argument that gets
                // this far goes to other, including a type whose own bit is still clear.
                if ((state_0 & 0x10) != 0) {
                    TruffleString.CodePointLengthNode codePointLengthNode_3 = codePointLengthNode;
                    if (codePointLengthNode_3 != null) {
                        Node inliningTarget__2 = this;
                        return StringNodes.StringLenNode.other(arg0Value, inliningTarget__2, INLINED_OTHER_CAST_, codePointLengthNode_3);
                    }
                }
            }
            // No active specialization matched. The call leaves compiled code and invalidates it,
            // so the bit about to be set will be compiled in next time, then specializes in the
            // interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Slow path, run in the interpreter. It tests the guards in the same order as execute and
         * creates and inserts the cached children of the first match. It then publishes them, ORs
         * that specialization's bit into state_0_ and calls it. Bits are only ever added with |=,
         * never cleared, so the set of active specializations can only grow.
         */
        private int executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof TruffleString arg0Value_) {
                TruffleString.CodePointLengthNode codePointLengthNode__shared = codePointLengthNode;
                TruffleString.CodePointLengthNode codePointLengthNode_;
                // Reuse the shared length node if another specialization already created it.
                // Otherwise create one and adopt it as a child of this node through insert.
                if (codePointLengthNode__shared != null) {
                    codePointLengthNode_ = codePointLengthNode__shared;
                } else {
                    codePointLengthNode_ = (TruffleString.CodePointLengthNode) insert(TruffleString.CodePointLengthNode.create());
                    // Null marks "not yet created" in the shared field. A factory that returned
                    // null could not be told apart from the uninitialized state, so such a result
                    // is rejected at once.
                    if (codePointLengthNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (codePointLengthNode == null) {
                    // The fence orders the child's construction before the store of its reference,
                    // so a thread that reads a non-null field also sees a fully built node. The
                    // surrounding null check keeps a node stored earlier in place.
                    VarHandle.storeStoreFence();
                    codePointLengthNode = codePointLengthNode_;
                }
                // The bit is written only after the child is published. Together with the null
                // checks in execute, this means a visible bit is never used with a missing child.
                state_0 |= 1;
                state_0_ = state_0;
                return StringNodes.StringLenNode.doString(arg0Value_, codePointLengthNode_);
            }
            if (arg0Value instanceof PString arg0Value_1) {
                if (arg0Value_1.isMaterialized()) {
                    TruffleString.CodePointLengthNode codePointLengthNode_1_shared = codePointLengthNode;
                    TruffleString.CodePointLengthNode codePointLengthNode_1;
                    if (codePointLengthNode_1_shared != null) {
                        codePointLengthNode_1 = codePointLengthNode_1_shared;
                    } else {
                        codePointLengthNode_1 = (TruffleString.CodePointLengthNode) insert(TruffleString.CodePointLengthNode.create());
                        if (codePointLengthNode_1 == null) {
                            throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (codePointLengthNode == null) {
                        VarHandle.storeStoreFence();
                        codePointLengthNode = codePointLengthNode_1;
                    }
                    state_0 |= 2;
                    state_0_ = state_0;
                    return StringNodes.StringLenNode.doMaterialized(arg0Value_1, codePointLengthNode_1);
                }
                // Control reaches here only for a PString whose isMaterialized returned false
                // above. The test that follows is the doNative guard, checked again.
                Node inliningTarget__ = null;
                if (!arg0Value_1.isMaterialized()) {
                    // The holder is inserted first so that it has a parent. If the shared length
                    // node does not exist yet, it is created with the holder as its parent and is
                    // also stored in this node's shared field for the other specializations.
                    NativeData s2_ = (NativeData) insert(new NativeData());
                    inliningTarget__ = s2_;
                    TruffleString.CodePointLengthNode codePointLengthNode_2_shared = codePointLengthNode;
                    TruffleString.CodePointLengthNode codePointLengthNode_2;
                    if (codePointLengthNode_2_shared != null) {
                        codePointLengthNode_2 = codePointLengthNode_2_shared;
                    } else {
                        codePointLengthNode_2 = (TruffleString.CodePointLengthNode) s2_.insert(TruffleString.CodePointLengthNode.create());
                        if (codePointLengthNode_2 == null) {
                            throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (codePointLengthNode == null) {
                        codePointLengthNode = codePointLengthNode_2;
                    }
                    // One fence covers both the possible store to codePointLengthNode and the
                    // holder's fields, and comes before native_cache becomes visible. The bit in
                    // state_0_ is set last.
                    VarHandle.storeStoreFence();
                    native_cache = s2_;
                    state_0 |= 4;
                    state_0_ = state_0;
                    return StringNodes.StringLenNode.doNative(arg0Value_1, inliningTarget__, INLINED_NATIVE_READ_ATTR_NODE_, INLINED_NATIVE_ONE_BYTE_PROFILE_, INLINED_NATIVE_MATERIALIZE_NODE_, codePointLengthNode_2);
                }
            }
            Node inliningTarget__1 = null;
            if (arg0Value instanceof PythonNativeObject arg0Value_2) {
                // Each of the three children is checked for null, since a null would look like a
                // missing cache. The holder is published only after all three are stored.
                NativeObjectData s3_ = (NativeObjectData) insert(new NativeObjectData());
                inliningTarget__1 = s3_;
                IsSubtypeNode isSubtypeNode__ = (IsSubtypeNode) s3_.insert(IsSubtypeNode.create());
                Objects.requireNonNull(isSubtypeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s3_.isSubtypeNode_ = isSubtypeNode__;
                CExtNodes.PCallCapiFunction callNativeUnicodeAsStringNode__ = (CExtNodes.PCallCapiFunction) s3_.insert(CExtNodes.PCallCapiFunction.create());
                Objects.requireNonNull(callNativeUnicodeAsStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s3_.callNativeUnicodeAsStringNode_ = callNativeUnicodeAsStringNode__;
                CApiTransitions.PythonToNativeNode toSulongNode__ = (CApiTransitions.PythonToNativeNode) s3_.insert(CApiTransitions.PythonToNativeNode.create());
                Objects.requireNonNull(toSulongNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s3_.toSulongNode_ = toSulongNode__;
                VarHandle.storeStoreFence();
                nativeObject_cache = s3_;
                state_0 |= 8;
                state_0_ = state_0;
                return StringNodes.StringLenNode.doNativeObject(arg0Value_2, inliningTarget__1, INLINED_NATIVE_OBJECT_GET_CLASS_NODE_, isSubtypeNode__, callNativeUnicodeAsStringNode__, toSulongNode__, INLINED_NATIVE_OBJECT_RAISE_NODE_);
            }
            // Reached for values matched by none of the branches above. The inlining target is
            // this node because the cast's reference slot, other_cast__field1_, and its state bits
            // are declared here.
            Node inliningTarget__2 = null;
            inliningTarget__2 = this;
            TruffleString.CodePointLengthNode codePointLengthNode_3_shared = codePointLengthNode;
            TruffleString.CodePointLengthNode codePointLengthNode_3;
            if (codePointLengthNode_3_shared != null) {
                codePointLengthNode_3 = codePointLengthNode_3_shared;
            } else {
                codePointLengthNode_3 = (TruffleString.CodePointLengthNode) insert(TruffleString.CodePointLengthNode.create());
                if (codePointLengthNode_3 == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (codePointLengthNode == null) {
                VarHandle.storeStoreFence();
                codePointLengthNode = codePointLengthNode_3;
            }
            state_0 |= 0x10;
            state_0_ = state_0;
            return StringNodes.StringLenNode.other(arg0Value, inliningTarget__2, INLINED_OTHER_CAST_, codePointLengthNode_3);
        }

        /**
         * Each call returns a new node with state 0, so every specialization starts inactive and
         * is enabled by the first values it sees.
         */
        @NeverDefault
        public static StringNodes.StringLenNode create() {
            return new StringLenNodeGen();
        }

        /**
         * Returns the shared stateless instance for callers that run without a node tree.
         */
        @NeverDefault
        public static StringNodes.StringLenNode getUncached() {
            return UNCACHED;
        }

        /**
         * Holder for doNative. The inlined helpers' state int and three reference fields are
         * allocated only when this specialization is first used, rather than being part of every
         * StringLenNodeGen.
         */
        @GeneratedBy(StringNodes.StringLenNode.class)
        @DenyReplace
        private static final class NativeData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0–5 are in use: bit 0 for the read node, bits 1–2 for the one-byte profile, and
             * bits 3–5 for the materialize node.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int native_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node native_readAttrNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node native_materializeNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node native_materializeNode__field2_;

            NativeData() {
            }

            /**
             * Gives the static updaters private access to this class's fields. The field names
             * passed together with this lookup must match the declarations in this class.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Holder for doNativeObject. It is inserted once, on the first PythonNativeObject, and
         * published behind a fence before bit 3 is set.
         */
        @GeneratedBy(StringNodes.StringLenNode.class)
        @DenyReplace
        private static final class NativeObjectData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0–12 belong to the inlined GetClassNode and bit 13 to the inlined raise node.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int nativeObject_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node nativeObject_getClassNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node nativeObject_getClassNode__field2_;
            /**
             * Unlike the inlined helpers' slots, these three children are ordinary fields read
             * directly in execute, as in s3_.isSubtypeNode_. They are written once, before the
             * holder is published.
             */
            @Child IsSubtypeNode isSubtypeNode_;
            @Child CExtNodes.PCallCapiFunction callNativeUnicodeAsStringNode_;
            @Child CApiTransitions.PythonToNativeNode toSulongNode_;

            NativeObjectData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Variant without cached state. TruffleBoundary keeps compilation from inlining it. On
         * every call it re-checks the argument types in the cached order and passes uncached
         * helpers, with itself as the inlining target.
         */
        @GeneratedBy(StringNodes.StringLenNode.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.StringLenNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(Object arg0Value) {
                if (arg0Value instanceof TruffleString arg0Value_) {
                    return StringNodes.StringLenNode.doString(arg0Value_, TruffleString.CodePointLengthNode.getUncached());
                }
                if (arg0Value instanceof PString arg0Value_1) {
                    if (arg0Value_1.isMaterialized()) {
                        return StringNodes.StringLenNode.doMaterialized(arg0Value_1, TruffleString.CodePointLengthNode.getUncached());
                    }
                    if (!arg0Value_1.isMaterialized()) {
                        return StringNodes.StringLenNode.doNative(arg0Value_1, this, HiddenAttr.ReadNode.getUncached(), InlinedConditionProfile.getUncached(), StringMaterializeNodeGen.getUncached(), TruffleString.CodePointLengthNode.getUncached());
                    }
                }
                if (arg0Value instanceof PythonNativeObject arg0Value_2) {
                    return StringNodes.StringLenNode.doNativeObject(arg0Value_2, this, GetClassNode.getUncached(), IsSubtypeNode.getUncached(), CExtNodes.PCallCapiFunction.getUncached(), CApiTransitions.PythonToNativeNode.getUncached(), PRaiseNode.getUncached());
                }
                // Every value not matched above goes to other, so this variant has no case that
                // raises UnsupportedSpecializationException.
                return StringNodes.StringLenNode.other(arg0Value, this, CastToTruffleStringChecked2NodeGen.getUncached(), TruffleString.CodePointLengthNode.getUncached());
            }

        }
    }

    /**
     * Produces the TruffleString of a PString. A materialized one goes to doMaterialized, and any
     * other one goes to doNative together with a hidden-attribute read node and a
     * FromNativePointerWithCompactionUTF32Node. Only inline and uncached forms exist, so a cached
     * caller must provide storage for the state in its own fields.
     */
    @GeneratedBy(StringNodes.StringMaterializeNode.class)
    public static final class StringMaterializeNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * The caller supplies 3 state bits and two Node reference slots, in this order. Bits 0–1
         * hold the two specialization flags and bit 2 the inlined read node's state. The first
         * slot holds the read node's child and the second the native-pointer conversion node.
         * StringLenNodeGen meets this with native_state_0_ bits 3–5 and two NativeData fields.
         */
        @NeverDefault
        public static StringNodes.StringMaterializeNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @NeverDefault
        public static StringNodes.StringMaterializeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Holds only accessors into the caller node passed as arg0Value to execute, so one
         * instance can serve many callers without mixing their state.
         */
        @GeneratedBy(StringNodes.StringMaterializeNode.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.StringMaterializeNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<Node> fallback_readAttrNode__field1_;
            private final InlineSupport.ReferenceField<TruffleString.FromNativePointerWithCompactionUTF32Node> fallback_fromNativePointerNode_;
            private final HiddenAttr.ReadNode fallback_readAttrNode_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.StringMaterializeNode.class);
                // Indices 0, 1 and 2 select the state range and the two reference slots in the
                // order the RequiredField entries list them in inline.
                this.state_0_ = target.getState(0, 3);
                this.fallback_readAttrNode__field1_ = target.getReference(1, Node.class);
                this.fallback_fromNativePointerNode_ = target.getReference(2, TruffleString.FromNativePointerWithCompactionUTF32Node.class);
                // The read node is itself inlined into bit 2 of the same state range and into the
                // first reference slot, so it uses the caller's storage too.
                this.fallback_readAttrNode_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class,
                                                state_0_.subUpdater(2, 1),
                                                fallback_readAttrNode__field1_));
            }

            /**
             * Fallback guard. A materialized PString belongs to doMaterialized, so while bit 0 is
             * clear such a value is refused here. It then goes to the slow path, which activates
             * doMaterialized. Any other PString passes.
             */
            private boolean fallbackGuard_(int state_0, Node arg0Value, PString arg1Value) {
                if ((state_0 & 1) == 0 && arg1Value.isMaterialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public TruffleString execute(Node arg0Value, PString arg1Value) {
                // The state lives in the caller, so it is fetched through the StateField with
                // arg0Value. Values come back relative to the range, so bit 0 here is the first
                // bit the caller lent.
                int state_0 = this.state_0_.get(arg0Value);
                // Mask 3 looks only at the two specialization flags. Bit 2 belongs to the read
                // node and does not count as an active specialization.
                if ((state_0 & 3) != 0) {
                    if ((state_0 & 1) != 0 && arg1Value.isMaterialized()) {
                        return StringNodes.StringMaterializeNode.doMaterialized(arg1Value);
                    }
                    if ((state_0 & 2) != 0) {
                        TruffleString.FromNativePointerWithCompactionUTF32Node fromNativePointerNode__ = this.fallback_fromNativePointerNode_.get(arg0Value);
                        // With the branch before it, this sends a materialized PString to
                        // doMaterialized and every other PString to doNative. If bit 1 is set but
                        // bit 0 is clear, a materialized value is refused here and specializes.
                        if (fromNativePointerNode__ != null && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                            // An assertion-only check that arg0Value really declares the state and
                            // reference fields this Inlined was built for. With the wrong node,
                            // the accessors would read and write unrelated fields.
                            assert InlineSupport.validate(arg0Value, state_0_, fallback_readAttrNode__field1_);
                            return StringNodes.StringMaterializeNode.doNative(arg0Value, arg1Value, fallback_readAttrNode_, fromNativePointerNode__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path. A materialized PString activates bit 0 and needs no child. Otherwise the
             * conversion node is created and adopted by arg0Value, because this accessor object is
             * not part of any tree. It is then published behind a fence before bit 1 is stored.
             */
            private TruffleString executeAndSpecialize(Node arg0Value, PString arg1Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value.isMaterialized()) {
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.StringMaterializeNode.doMaterialized(arg1Value);
                }
                TruffleString.FromNativePointerWithCompactionUTF32Node fromNativePointerNode__ = arg0Value.insert(TruffleString.FromNativePointerWithCompactionUTF32Node.create());
                Objects.requireNonNull(fromNativePointerNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.fallback_fromNativePointerNode_.set(arg0Value, fromNativePointerNode__);
                state_0 |= 2;
                this.state_0_.set(arg0Value, state_0);
                assert InlineSupport.validate(arg0Value, state_0_, fallback_readAttrNode__field1_);
                return StringNodes.StringMaterializeNode.doNative(arg0Value, arg1Value, fallback_readAttrNode_, fromNativePointerNode__);
            }

        }

        /**
         * Uncached form. It makes the same isMaterialized choice on every call, with uncached read
         * and conversion nodes and arg0Value as the node passed to doNative.
         */
        @GeneratedBy(StringNodes.StringMaterializeNode.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.StringMaterializeNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public TruffleString execute(Node arg0Value, PString arg1Value) {
                if (arg1Value.isMaterialized()) {
                    return StringNodes.StringMaterializeNode.doMaterialized(arg1Value);
                }
                return StringNodes.StringMaterializeNode.doNative(arg0Value, arg1Value, HiddenAttr.ReadNode.getUncached(), TruffleString.FromNativePointerWithCompactionUTF32Node.getUncached());
            }

        }
    }

    /**
     * Checked cast to TruffleString with four trailing Object arguments, arg3Value to arg6Value,
     * that are forwarded to both specializations. A TruffleString goes to doTruffleString. Any
     * other value goes to doConvert with a ConvertData holder, an inlined CastToTruffleStringNode
     * and an inlined raise node. Only inline and uncached forms are offered.
     */
    @GeneratedBy(StringNodes.CastToTruffleStringChecked4Node.class)
    public static final class CastToTruffleStringChecked4NodeGen {

        /**
         * Updater for this class's ConvertData.convert_state_0_. Bits 0–7 hold the inlined
         * CastToTruffleStringNode's state and bit 8 the raise node's.
         */
        private static final InlineSupport.StateField CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED4NODE_CONVERT_STATE_0_UPDATER = InlineSupport.StateField.create(ConvertData.lookup_(), "convert_state_0_");
        /**
         * Shared by every caller. At run time it works on the ConvertData holder passed to
         * doConvert, whose four reference fields hold the cast node's children.
         */
        private static final CastToTruffleStringNode INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED4NODE_CONVERT_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field4_", Node.class)));
        private static final PRaiseNode INLINED_CONVERT_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED4NODE_CONVERT_STATE_0_UPDATER.subUpdater(8, 1)));
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Builds the error for arguments no specialization accepts. TruffleBoundary keeps the
         * exception's construction out of compiled code, and the caller throws the result.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException7(Node thisNode_, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
            return new UnsupportedSpecializationException(thisNode_, null, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
        }

        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked4Node getUncached() {
            return UNCACHED;
        }

        /**
         * The caller supplies 2 state bits, one per specialization, and one reference slot that
         * will hold the ConvertData holder. No other storage is needed because the holder carries
         * the cast and raise state.
         */
        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked4Node inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Bit 0 of the caller's range marks doTruffleString and bit 1 marks doConvert.
         * convert_cache reads the caller's reference slot, which is null until the first
         * non-TruffleString value.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked4Node.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.CastToTruffleStringChecked4Node implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<ConvertData> convert_cache;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.CastToTruffleStringChecked4Node.class);
                this.state_0_ = target.getState(0, 2);
                this.convert_cache = target.getReference(1, ConvertData.class);
            }

            /**
             * arg0Value is the caller node that owns the state and arg1Value is the value to cast.
             * arg2Value and the four trailing Objects are only forwarded.
             */
            @Override
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (state_0 != 0) {
                    if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                        return StringNodes.CastToTruffleStringChecked4Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
                    }
                    if ((state_0 & 2) != 0) {
                        ConvertData s1_ = this.convert_cache.get(arg0Value);
                        // doConvert needs the holder and a value that is not a TruffleString. A
                        // TruffleString arriving while only bit 1 is set fails both branches and
                        // goes to the slow path, which then sets bit 0.
                        if (s1_ != null && !PGuards.isTruffleString(arg1Value)) {
                            return StringNodes.CastToTruffleStringChecked4Node.doConvert(s1_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }

            /**
             * Slow path. doTruffleString needs no cached data. For other values a ConvertData
             * holder is inserted under arg0Value and published after a fence, and only then is bit
             * 1 stored. The bit is therefore never set before the holder is written.
             */
            private TruffleString executeAndSpecialize(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString arg1Value_) {
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked4Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    ConvertData s1_ = arg0Value.insert(new ConvertData());
                    VarHandle.storeStoreFence();
                    this.convert_cache.set(arg0Value, s1_);
                    state_0 |= 2;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked4Node.doConvert(s1_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                }
                // Thrown only when arg1Value fails both the instanceof test and the
                // !isTruffleString guard.
                throw CastToTruffleStringChecked4NodeGen.newUnsupportedSpecializationException7(this, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }

        }

        /**
         * Holder for doConvert's inlined cast and raise state. It is created the first time a
         * non-TruffleString value is cast through a given caller.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked4Node.class)
        @DenyReplace
        private static final class ConvertData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int convert_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field4_;

            ConvertData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Uncached form. arg0Value itself serves as the node for doConvert, along with uncached
         * cast and raise nodes, and no state is kept between calls.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked4Node.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.CastToTruffleStringChecked4Node implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                if (arg1Value instanceof TruffleString arg1Value_) {
                    return StringNodes.CastToTruffleStringChecked4Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    return StringNodes.CastToTruffleStringChecked4Node.doConvert(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, CastToTruffleStringNode.getUncached(), PRaiseNode.getUncached());
                }
                throw CastToTruffleStringChecked4NodeGen.newUnsupportedSpecializationException7(this, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }

        }
    }

    /**
     * Same structure as the four-argument cast, but with three trailing Objects, arg3Value to
     * arg5Value, forwarded to doTruffleString and doConvert. Its ConvertData class and static
     * updaters are its own, so no state is shared with the other cast variants.
     */
    @GeneratedBy(StringNodes.CastToTruffleStringChecked3Node.class)
    public static final class CastToTruffleStringChecked3NodeGen {

        /**
         * Refers to this class's nested ConvertData. Bits 0–7 go to the cast node and bit 8 to the
         * raise node, the same split as in the four-argument form.
         */
        private static final InlineSupport.StateField CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED3NODE_CONVERT_STATE_0_UPDATER = InlineSupport.StateField.create(ConvertData.lookup_(), "convert_state_0_");
        private static final CastToTruffleStringNode INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED3NODE_CONVERT_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field4_", Node.class)));
        private static final PRaiseNode INLINED_CONVERT_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED3NODE_CONVERT_STATE_0_UPDATER.subUpdater(8, 1)));
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Six arguments are reported: the caller node, the value, the TruffleString and the three
         * trailing Objects.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException6(Node thisNode_, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value) {
            return new UnsupportedSpecializationException(thisNode_, null, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
        }

        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked3Node getUncached() {
            return UNCACHED;
        }

        /**
         * Requires 2 state bits and one reference slot, which will hold this variant's
         * ConvertData.
         */
        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked3Node inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(StringNodes.CastToTruffleStringChecked3Node.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.CastToTruffleStringChecked3Node implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<ConvertData> convert_cache;

            /**
             * Binds the 2-bit state range and the reference slot given by the caller, in the order
             * inline declares them.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.CastToTruffleStringChecked3Node.class);
                this.state_0_ = target.getState(0, 2);
                this.convert_cache = target.getReference(1, ConvertData.class);
            }

            @Override
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value, Object arg5Value) {
                int state_0 = this.state_0_.get(arg0Value);
                // The range is only 2 bits wide and both bits are specialization flags, so a plain
                // non-zero test replaces a mask.
                if (state_0 != 0) {
                    if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                        return StringNodes.CastToTruffleStringChecked3Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value, arg5Value);
                    }
                    if ((state_0 & 2) != 0) {
                        ConvertData s1_ = this.convert_cache.get(arg0Value);
                        if (s1_ != null && !PGuards.isTruffleString(arg1Value)) {
                            return StringNodes.CastToTruffleStringChecked3Node.doConvert(s1_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
            }

            /**
             * Slow path with the same order as the fast path: a TruffleString sets bit 0 and needs
             * no data, while any other value gets a fresh holder, which is fenced and stored
             * before bit 1.
             */
            private TruffleString executeAndSpecialize(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value, Object arg5Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString arg1Value_) {
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked3Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value, arg5Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    // The holder is adopted by arg0Value, the caller node, because this Inlined is
                    // not itself part of a tree.
                    ConvertData s1_ = arg0Value.insert(new ConvertData());
                    VarHandle.storeStoreFence();
                    this.convert_cache.set(arg0Value, s1_);
                    state_0 |= 2;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked3Node.doConvert(s1_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                }
                // Reached only when arg1Value fails both guards.
                throw CastToTruffleStringChecked3NodeGen.newUnsupportedSpecializationException6(this, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
            }

        }

        /**
         * Holder for this variant's inlined cast and raise state, created on the first
         * non-TruffleString value.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked3Node.class)
        @DenyReplace
        private static final class ConvertData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int convert_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field4_;

            ConvertData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Uncached form: the same two branches on every call, with uncached cast and raise nodes
         * and arg0Value as the node.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked3Node.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.CastToTruffleStringChecked3Node implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value, Object arg5Value) {
                if (arg1Value instanceof TruffleString arg1Value_) {
                    return StringNodes.CastToTruffleStringChecked3Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value, arg5Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    return StringNodes.CastToTruffleStringChecked3Node.doConvert(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, CastToTruffleStringNode.getUncached(), PRaiseNode.getUncached());
                }
                throw CastToTruffleStringChecked3NodeGen.newUnsupportedSpecializationException6(this, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
            }

        }
    }

    /**
     * Checked cast with two trailing Objects, arg3Value and arg4Value. StringLenNodeGen inlines
     * this variant into bits 5–6 of its state_0_. Because StateField values are relative to their
     * range, bit 5 of that int is read here as mask 1 and bit 6 as mask 2.
     */
    @GeneratedBy(StringNodes.CastToTruffleStringChecked2Node.class)
    public static final class CastToTruffleStringChecked2NodeGen {

        /**
         * Updater for this variant's ConvertData.convert_state_0_: bits 0–7 for the cast node and
         * bit 8 for the raise node.
         */
        private static final InlineSupport.StateField CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED2NODE_CONVERT_STATE_0_UPDATER = InlineSupport.StateField.create(ConvertData.lookup_(), "convert_state_0_");
        private static final CastToTruffleStringNode INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED2NODE_CONVERT_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field4_", Node.class)));
        private static final PRaiseNode INLINED_CONVERT_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED2NODE_CONVERT_STATE_0_UPDATER.subUpdater(8, 1)));
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Five arguments are reported: the caller node, the value, the TruffleString and the two
         * trailing Objects.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException5(Node thisNode_, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value) {
            return new UnsupportedSpecializationException(thisNode_, null, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked2Node getUncached() {
            return UNCACHED;
        }

        /**
         * Needs 2 state bits and one reference slot. StringLenNodeGen provides them as bits 5–6 of
         * state_0_ and other_cast__field1_.
         */
        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked2Node inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(StringNodes.CastToTruffleStringChecked2Node.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.CastToTruffleStringChecked2Node implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<ConvertData> convert_cache;

            /**
             * Binds the caller's state range and holder slot. In StringLenNodeGen these are its
             * own fields, so the holder becomes that node's child.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.CastToTruffleStringChecked2Node.class);
                this.state_0_ = target.getState(0, 2);
                this.convert_cache = target.getReference(1, ConvertData.class);
            }

            @Override
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value) {
                // With StringLenNodeGen as caller, if its state_0_ is 0x50 (bit 4 plus bit 6), the
                // value read here is 2, so only the doConvert branch is considered.
                int state_0 = this.state_0_.get(arg0Value);
                if (state_0 != 0) {
                    if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                        return StringNodes.CastToTruffleStringChecked2Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value);
                    }
                    if ((state_0 & 2) != 0) {
                        ConvertData s1_ = this.convert_cache.get(arg0Value);
                        if (s1_ != null && !PGuards.isTruffleString(arg1Value)) {
                            return StringNodes.CastToTruffleStringChecked2Node.doConvert(s1_, arg1Value, arg2Value, arg3Value, arg4Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
            }

            /**
             * Slow path: a TruffleString sets bit 0 directly, and any other value gets a
             * ConvertData inserted under arg0Value, published, then bit 1.
             */
            private TruffleString executeAndSpecialize(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString arg1Value_) {
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked2Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    // The holder becomes a child of the caller node, so its four cast-node slots
                    // live in that caller's tree.
                    ConvertData s1_ = arg0Value.insert(new ConvertData());
                    VarHandle.storeStoreFence();
                    this.convert_cache.set(arg0Value, s1_);
                    state_0 |= 2;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked2Node.doConvert(s1_, arg1Value, arg2Value, arg3Value, arg4Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                }
                // Reached only when arg1Value fails both guards.
                throw CastToTruffleStringChecked2NodeGen.newUnsupportedSpecializationException5(this, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
            }

        }

        /**
         * Holder for this variant's inlined cast and raise state.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked2Node.class)
        @DenyReplace
        private static final class ConvertData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int convert_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field4_;

            ConvertData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Uncached form of the two-argument cast, used by StringLenNodeGen's uncached variant for
         * its other case.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked2Node.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.CastToTruffleStringChecked2Node implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value, Object arg4Value) {
                if (arg1Value instanceof TruffleString arg1Value_) {
                    return StringNodes.CastToTruffleStringChecked2Node.doTruffleString(arg1Value_, arg2Value, arg3Value, arg4Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    return StringNodes.CastToTruffleStringChecked2Node.doConvert(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, CastToTruffleStringNode.getUncached(), PRaiseNode.getUncached());
                }
                throw CastToTruffleStringChecked2NodeGen.newUnsupportedSpecializationException5(this, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
            }

        }
    }

    /**
     * Checked cast with a single trailing Object, arg3Value, forwarded to both specializations.
     * The state and holder layout are the same as in the variants above, with its own nested
     * ConvertData.
     */
    @GeneratedBy(StringNodes.CastToTruffleStringChecked1Node.class)
    public static final class CastToTruffleStringChecked1NodeGen {

        /**
         * Bits 0–7 of this ConvertData's state go to the cast node and bit 8 to the raise node.
         */
        private static final InlineSupport.StateField CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED1NODE_CONVERT_STATE_0_UPDATER = InlineSupport.StateField.create(ConvertData.lookup_(), "convert_state_0_");
        private static final CastToTruffleStringNode INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED1NODE_CONVERT_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field4_", Node.class)));
        private static final PRaiseNode INLINED_CONVERT_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED1NODE_CONVERT_STATE_0_UPDATER.subUpdater(8, 1)));
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Four arguments are reported: the caller node, the value, the TruffleString and
         * arg3Value.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException4(Node thisNode_, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
            return new UnsupportedSpecializationException(thisNode_, null, arg0Value, arg1Value, arg2Value, arg3Value);
        }

        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked1Node getUncached() {
            return UNCACHED;
        }

        /**
         * Requires 2 state bits and one reference slot from the caller.
         */
        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked1Node inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(StringNodes.CastToTruffleStringChecked1Node.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.CastToTruffleStringChecked1Node implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<ConvertData> convert_cache;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.CastToTruffleStringChecked1Node.class);
                this.state_0_ = target.getState(0, 2);
                this.convert_cache = target.getReference(1, ConvertData.class);
            }

            @Override
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value) {
                // The state is read through the caller node, and only its two flags exist.
                int state_0 = this.state_0_.get(arg0Value);
                if (state_0 != 0) {
                    if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                        return StringNodes.CastToTruffleStringChecked1Node.doTruffleString(arg1Value_, arg2Value, arg3Value);
                    }
                    if ((state_0 & 2) != 0) {
                        ConvertData s1_ = this.convert_cache.get(arg0Value);
                        if (s1_ != null && !PGuards.isTruffleString(arg1Value)) {
                            return StringNodes.CastToTruffleStringChecked1Node.doConvert(s1_, arg1Value, arg2Value, arg3Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
            }

            /**
             * Slow path: a TruffleString sets bit 0, and any other value gets a new holder under
             * arg0Value, which is fenced and stored before bit 1 is set.
             */
            private TruffleString executeAndSpecialize(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString arg1Value_) {
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked1Node.doTruffleString(arg1Value_, arg2Value, arg3Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    ConvertData s1_ = arg0Value.insert(new ConvertData());
                    VarHandle.storeStoreFence();
                    this.convert_cache.set(arg0Value, s1_);
                    state_0 |= 2;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked1Node.doConvert(s1_, arg1Value, arg2Value, arg3Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                }
                // Reached only when arg1Value fails both guards.
                throw CastToTruffleStringChecked1NodeGen.newUnsupportedSpecializationException4(this, arg0Value, arg1Value, arg2Value, arg3Value);
            }

        }

        /**
         * Holder for this variant's inlined cast and raise state.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked1Node.class)
        @DenyReplace
        private static final class ConvertData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int convert_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field4_;

            ConvertData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Uncached form of the one-argument cast, with uncached cast and raise nodes.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked1Node.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.CastToTruffleStringChecked1Node implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value) {
                if (arg1Value instanceof TruffleString arg1Value_) {
                    return StringNodes.CastToTruffleStringChecked1Node.doTruffleString(arg1Value_, arg2Value, arg3Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    return StringNodes.CastToTruffleStringChecked1Node.doConvert(arg0Value, arg1Value, arg2Value, arg3Value, CastToTruffleStringNode.getUncached(), PRaiseNode.getUncached());
                }
                throw CastToTruffleStringChecked1NodeGen.newUnsupportedSpecializationException4(this, arg0Value, arg1Value, arg2Value, arg3Value);
            }

        }
    }

    /**
     * Checked cast with no trailing Objects, so only the value and arg2Value reach doTruffleString
     * and doConvert. Otherwise it follows the same two-bit, one-holder layout.
     */
    @GeneratedBy(StringNodes.CastToTruffleStringChecked0Node.class)
    public static final class CastToTruffleStringChecked0NodeGen {

        /**
         * Bits 0–7 of this ConvertData's state go to the cast node and bit 8 to the raise node.
         */
        private static final InlineSupport.StateField CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED0NODE_CONVERT_STATE_0_UPDATER = InlineSupport.StateField.create(ConvertData.lookup_(), "convert_state_0_");
        private static final CastToTruffleStringNode INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED0NODE_CONVERT_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(ConvertData.lookup_(), "convert_castToTruffleStringNode__field4_", Node.class)));
        private static final PRaiseNode INLINED_CONVERT_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, CONVERT_CAST_TO_TRUFFLE_STRING_CHECKED0NODE_CONVERT_STATE_0_UPDATER.subUpdater(8, 1)));
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Three arguments are reported: the caller node, the value and the TruffleString.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException3(Node thisNode_, Object arg0Value, Object arg1Value, Object arg2Value) {
            return new UnsupportedSpecializationException(thisNode_, null, arg0Value, arg1Value, arg2Value);
        }

        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked0Node getUncached() {
            return UNCACHED;
        }

        /**
         * Requires 2 state bits and one reference slot from the caller.
         */
        @NeverDefault
        public static StringNodes.CastToTruffleStringChecked0Node inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(StringNodes.CastToTruffleStringChecked0Node.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.CastToTruffleStringChecked0Node implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<ConvertData> convert_cache;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.CastToTruffleStringChecked0Node.class);
                this.state_0_ = target.getState(0, 2);
                this.convert_cache = target.getReference(1, ConvertData.class);
            }

            @Override
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value) {
                // The state is read through the caller node. A non-zero value means at least one
                // of the two specializations has run for this caller.
                int state_0 = this.state_0_.get(arg0Value);
                if (state_0 != 0) {
                    if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                        return StringNodes.CastToTruffleStringChecked0Node.doTruffleString(arg1Value_, arg2Value);
                    }
                    if ((state_0 & 2) != 0) {
                        ConvertData s1_ = this.convert_cache.get(arg0Value);
                        if (s1_ != null && !PGuards.isTruffleString(arg1Value)) {
                            return StringNodes.CastToTruffleStringChecked0Node.doConvert(s1_, arg1Value, arg2Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Slow path: a TruffleString sets bit 0, and any other value gets a holder under
             * arg0Value, which is fenced and stored before bit 1 is set.
             */
            private TruffleString executeAndSpecialize(Node arg0Value, Object arg1Value, TruffleString arg2Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString arg1Value_) {
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked0Node.doTruffleString(arg1Value_, arg2Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    ConvertData s1_ = arg0Value.insert(new ConvertData());
                    VarHandle.storeStoreFence();
                    this.convert_cache.set(arg0Value, s1_);
                    state_0 |= 2;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToTruffleStringChecked0Node.doConvert(s1_, arg1Value, arg2Value, INLINED_CONVERT_CAST_TO_TRUFFLE_STRING_NODE_, INLINED_CONVERT_RAISE_NODE_);
                }
                // Reached only when arg1Value fails both guards.
                throw CastToTruffleStringChecked0NodeGen.newUnsupportedSpecializationException3(this, arg0Value, arg1Value, arg2Value);
            }

        }

        /**
         * Holder for this variant's inlined cast and raise state.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked0Node.class)
        @DenyReplace
        private static final class ConvertData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int convert_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node convert_castToTruffleStringNode__field4_;

            ConvertData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Uncached form of the cast without trailing arguments.
         */
        @GeneratedBy(StringNodes.CastToTruffleStringChecked0Node.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.CastToTruffleStringChecked0Node implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            TruffleString execute(Node arg0Value, Object arg1Value, TruffleString arg2Value) {
                if (arg1Value instanceof TruffleString arg1Value_) {
                    return StringNodes.CastToTruffleStringChecked0Node.doTruffleString(arg1Value_, arg2Value);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    return StringNodes.CastToTruffleStringChecked0Node.doConvert(arg0Value, arg1Value, arg2Value, CastToTruffleStringNode.getUncached(), PRaiseNode.getUncached());
                }
                throw CastToTruffleStringChecked0NodeGen.newUnsupportedSpecializationException3(this, arg0Value, arg1Value, arg2Value);
            }

        }
    }

    /**
     * Checked conversion to a Java String. A TruffleString goes to doConvert with a cached
     * ToJavaStringNode, and any other value goes to the other doConvert overload with a cached
     * CastToJavaStringNode and an inlined raise node. The inline form needs 3 state bits and two
     * reference slots, one per cached child.
     */
    @GeneratedBy(StringNodes.CastToJavaStringCheckedNode.class)
    public static final class CastToJavaStringCheckedNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static StringNodes.CastToJavaStringCheckedNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @NeverDefault
        public static StringNodes.CastToJavaStringCheckedNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(StringNodes.CastToJavaStringCheckedNode.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.CastToJavaStringCheckedNode implements UnadoptableNode {

            /**
             * Bits 0–1 of the caller's range are the specialization flags. The reference fields
             * hold one child per specialization, and each is null until that specialization first
             * runs.
             */
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<TruffleString.ToJavaStringNode> convert0_toJavaStringNode_;
            private final InlineSupport.ReferenceField<CastToJavaStringNode> convert1_castToJavaStringNode_;
            private final PRaiseNode convert1_raiseNode_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.CastToJavaStringCheckedNode.class);
                this.state_0_ = target.getState(0, 3);
                this.convert0_toJavaStringNode_ = target.getReference(1, TruffleString.ToJavaStringNode.class);
                this.convert1_castToJavaStringNode_ = target.getReference(2, CastToJavaStringNode.class);
                // Bit 2 of the caller's range goes to the raise node, which is why executeInternal
                // masks the state with 3.
                this.convert1_raiseNode_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, state_0_.subUpdater(2, 1)));
            }

            /**
             * Override of executeInternal. It forwards the TruffleString and the Object array
             * arg3Value unchanged to whichever doConvert overload is chosen.
             */
            @Override
            protected String executeInternal(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object[] arg3Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if ((state_0 & 3) != 0) {
                    if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                        // A null child means this caller has not yet published the TruffleString
                        // specialization, so the call goes to the slow path.
                        TruffleString.ToJavaStringNode toJavaStringNode__ = this.convert0_toJavaStringNode_.get(arg0Value);
                        if (toJavaStringNode__ != null) {
                            return StringNodes.CastToJavaStringCheckedNode.doConvert(arg1Value_, arg2Value, arg3Value, toJavaStringNode__);
                        }
                    }
                    if ((state_0 & 2) != 0) {
                        CastToJavaStringNode castToJavaStringNode__ = this.convert1_castToJavaStringNode_.get(arg0Value);
                        if (castToJavaStringNode__ != null && !PGuards.isTruffleString(arg1Value)) {
                            // An assertion-only check that arg0Value owns the state field, since
                            // the raise node will use bit 2 of it.
                            assert InlineSupport.validate(arg0Value, state_0_);
                            return StringNodes.CastToJavaStringCheckedNode.doConvert(arg0Value, arg1Value, arg2Value, arg3Value, castToJavaStringNode__, convert1_raiseNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
            }

            /**
             * Slow path. Unlike the cast-to-TruffleString variants, both specializations cache a
             * child here. Each child is inserted under arg0Value, checked for null, fenced and
             * stored before its bit.
             */
            private String executeAndSpecialize(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object[] arg3Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString arg1Value_) {
                    TruffleString.ToJavaStringNode toJavaStringNode__ = arg0Value.insert(TruffleString.ToJavaStringNode.create());
                    Objects.requireNonNull(toJavaStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.convert0_toJavaStringNode_.set(arg0Value, toJavaStringNode__);
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.CastToJavaStringCheckedNode.doConvert(arg1Value_, arg2Value, arg3Value, toJavaStringNode__);
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    CastToJavaStringNode castToJavaStringNode__ = arg0Value.insert(CastToJavaStringNodeGen.create());
                    Objects.requireNonNull(castToJavaStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.convert1_castToJavaStringNode_.set(arg0Value, castToJavaStringNode__);
                    state_0 |= 2;
                    this.state_0_.set(arg0Value, state_0);
                    assert InlineSupport.validate(arg0Value, state_0_);
                    return StringNodes.CastToJavaStringCheckedNode.doConvert(arg0Value, arg1Value, arg2Value, arg3Value, castToJavaStringNode__, convert1_raiseNode_);
                }
                // Reached only when arg1Value fails both guards. The exception factory used is the
                // static one declared at the end of this class.
                throw CastToJavaStringCheckedNodeGen.newUnsupportedSpecializationException4(this, arg0Value, arg1Value, arg2Value, arg3Value);
            }

        }

        /**
         * Uncached form: re-checks the type on each call and uses uncached conversion and raise
         * nodes.
         */
        @GeneratedBy(StringNodes.CastToJavaStringCheckedNode.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.CastToJavaStringCheckedNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            protected String executeInternal(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object[] arg3Value) {
                if (arg1Value instanceof TruffleString arg1Value_) {
                    return StringNodes.CastToJavaStringCheckedNode.doConvert(arg1Value_, arg2Value, arg3Value, TruffleString.ToJavaStringNode.getUncached());
                }
                if (!PGuards.isTruffleString(arg1Value)) {
                    return StringNodes.CastToJavaStringCheckedNode.doConvert(arg0Value, arg1Value, arg2Value, arg3Value, CastToJavaStringNode.getUncached(), PRaiseNode.getUncached());
                }
                throw CastToJavaStringCheckedNodeGen.newUnsupportedSpecializationException4(this, arg0Value, arg1Value, arg2Value, arg3Value);
            }

        }

        /**
         * TruffleBoundary keeps building the exception out of compiled code. The caller throws the
         * result.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException4(Node thisNode_, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
            return new UnsupportedSpecializationException(thisNode_, null, arg0Value, arg1Value, arg2Value, arg3Value);
        }
    }

    /**
     * Dispatches interning by type: doString for a TruffleString, doPString for a PString, and
     * doOthers as a fallback for any other value. The inline form needs 3 state bits, one per
     * specialization, and no cached children, so it has no reference slots.
     */
    @GeneratedBy(StringNodes.InternStringNode.class)
    public static final class InternStringNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static StringNodes.InternStringNode inline(@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @NeverDefault
        public static StringNodes.InternStringNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(StringNodes.InternStringNode.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.InternStringNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.InternStringNode.class);
                this.state_0_ = target.getState(0, 3);
            }

            /**
             * Stops doOthers from taking a TruffleString or PString whose own specialization is
             * still inactive. For example, with state 0b100 a TruffleString gets false here and
             * specializes, and the state becomes 0b101. From then on the first branch in execute
             * takes it.
             */
            private boolean fallbackGuard_(int state_0, Node arg0Value, Object arg1Value) {
                if ((state_0 & 1) == 0 && arg1Value instanceof TruffleString) {
                    return false;
                }
                if ((state_0 & 2) == 0 && arg1Value instanceof PString) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(Node arg0Value, Object arg1Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (state_0 != 0) {
                    if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                        return StringNodes.InternStringNode.doString(arg1Value_);
                    }
                    if ((state_0 & 2) != 0 && arg1Value instanceof PString arg1Value_1) {
                        return StringNodes.InternStringNode.doPString(arg1Value_1);
                    }
                    // doOthers is tried last and only if the fallback guard holds for the current
                    // bits.
                    if ((state_0 & 4) != 0 && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                        return StringNodes.InternStringNode.doOthers(arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path. Since the three cases cover all values and none needs cached data, it
             * only ORs in the matching bit and calls.
             */
            private Object executeAndSpecialize(Node arg0Value, Object arg1Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString arg1Value_) {
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.InternStringNode.doString(arg1Value_);
                }
                if (arg1Value instanceof PString arg1Value_1) {
                    state_0 |= 2;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.InternStringNode.doPString(arg1Value_1);
                }
                // Reached only for values that are neither a TruffleString nor a PString, so bit 2
                // is set without further checks.
                state_0 |= 4;
                this.state_0_.set(arg0Value, state_0);
                return StringNodes.InternStringNode.doOthers(arg1Value);
            }

        }

        /**
         * Uncached form with the same three-way dispatch on every call.
         */
        @GeneratedBy(StringNodes.InternStringNode.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.InternStringNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node arg0Value, Object arg1Value) {
                if (arg1Value instanceof TruffleString arg1Value_) {
                    return StringNodes.InternStringNode.doString(arg1Value_);
                }
                if (arg1Value instanceof PString arg1Value_1) {
                    return StringNodes.InternStringNode.doPString(arg1Value_1);
                }
                return StringNodes.InternStringNode.doOthers(arg1Value);
            }

        }
    }

    /**
     * Tests whether a TruffleString or PString is interned, through doString or doPString. Any
     * other argument has no specialization and raises UnsupportedSpecializationException in both
     * the inlined and uncached forms. The inline form needs 2 state bits.
     */
    @GeneratedBy(StringNodes.IsInternedStringNode.class)
    public static final class IsInternedStringNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static StringNodes.IsInternedStringNode inline(@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @NeverDefault
        public static StringNodes.IsInternedStringNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(StringNodes.IsInternedStringNode.class)
        @DenyReplace
        private static final class Inlined extends StringNodes.IsInternedStringNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(StringNodes.IsInternedStringNode.class);
                this.state_0_ = target.getState(0, 2);
            }

            @Override
            public boolean execute(Node arg0Value, Object arg1Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (state_0 != 0) {
                    if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                        return StringNodes.IsInternedStringNode.doString(arg1Value_);
                    }
                    if ((state_0 & 2) != 0 && arg1Value instanceof PString arg1Value_1) {
                        return StringNodes.IsInternedStringNode.doPString(arg1Value_1);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path: sets bit 0 for a TruffleString or bit 1 for a PString, and throws for
             * anything else.
             */
            private boolean executeAndSpecialize(Node arg0Value, Object arg1Value) {
                int state_0 = this.state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString arg1Value_) {
                    state_0 |= 1;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.IsInternedStringNode.doString(arg1Value_);
                }
                if (arg1Value instanceof PString arg1Value_1) {
                    state_0 |= 2;
                    this.state_0_.set(arg0Value, state_0);
                    return StringNodes.IsInternedStringNode.doPString(arg1Value_1);
                }
                // Thrown for every argument that is neither a TruffleString nor a PString.
                throw IsInternedStringNodeGen.newUnsupportedSpecializationException2(this, arg0Value, arg1Value);
            }

        }

        /**
         * Uncached form, with the same two cases and the same exception for other types.
         */
        @GeneratedBy(StringNodes.IsInternedStringNode.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.IsInternedStringNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean execute(Node arg0Value, Object arg1Value) {
                if (arg1Value instanceof TruffleString arg1Value_) {
                    return StringNodes.IsInternedStringNode.doString(arg1Value_);
                }
                if (arg1Value instanceof PString arg1Value_1) {
                    return StringNodes.IsInternedStringNode.doPString(arg1Value_1);
                }
                throw IsInternedStringNodeGen.newUnsupportedSpecializationException2(this, arg0Value, arg1Value);
            }

        }

        /**
         * TruffleBoundary keeps building the exception out of compiled code.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException2(Node thisNode_, Object arg0Value, Object arg1Value) {
            return new UnsupportedSpecializationException(thisNode_, null, arg0Value, arg1Value);
        }
    }

    /**
     * Appends a value to a UTF-32 string builder. None goes to doNone. An Integer, Long or PInt
     * goes to a method that receives the code-point append node and a raise node. A TruffleString
     * is appended through the string append node. Any other value, once the guards exclude
     * integers, PInt and None, goes to doObject with an inlined CastToTruffleStringNode.
     */
    @GeneratedBy(StringNodes.SpliceNode.class)
    public static final class SpliceNodeGen extends StringNodes.SpliceNode {

        /**
         * state_0_ bits 0–5 are the six specialization flags, and bit 6 is lent to the raise node
         * used by doInt, doLong and doPInt. For that reason execute masks with 0x3f, binary
         * 111111.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PRaiseNode INLINED_RAISE = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, STATE_0_UPDATER.subUpdater(6, 1)));
        /**
         * ObjectData.object_state_0_ puts bit 0 in doObject's raise node and bits 1–8 in its cast
         * node. The holder's four reference fields hold the cast node's children.
         */
        private static final InlineSupport.StateField OBJECT_SPLICE_NODE_OBJECT_STATE_0_UPDATER = InlineSupport.StateField.create(ObjectData.lookup_(), "object_state_0_");
        private static final PRaiseNode INLINED_OBJECT_RAISE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, OBJECT_SPLICE_NODE_OBJECT_STATE_0_UPDATER.subUpdater(0, 1)));
        private static final CastToTruffleStringNode INLINED_OBJECT_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, OBJECT_SPLICE_NODE_OBJECT_STATE_0_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(ObjectData.lookup_(), "object_castToStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(ObjectData.lookup_(), "object_castToStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(ObjectData.lookup_(), "object_castToStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(ObjectData.lookup_(), "object_castToStringNode__field4_", Node.class)));
        /**
         * Specialization bits. They are UnsafeAccessedField because STATE_0_UPDATER gives bit 6 of
         * this int to the inlined raise node.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Shared by doInt, doLong and doPInt, and created by whichever of them runs first.
         */
        @Child private TruffleStringBuilder.AppendCodePointNode appendCodePointNode;
        /**
         * Shared by doString and doObject. When doObject creates it first, its parent is the
         * ObjectData holder.
         */
        @Child private TruffleStringBuilder.AppendStringNode appendStringNode;
        @Child private ObjectData object_cache;

        private SpliceNodeGen() {
        }

        /**
         * Fast path. It returns right after the first specialization whose bit, type test and
         * cached children all hold.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        public void execute(TruffleStringBuilderUTF32 arg0Value, Object arg1Value) {
            int state_0 = this.state_0_;
            if ((state_0 & 0x3f) != 0) {
                // Both the PNone type test and the isNone guard must hold before doNone is used.
                if ((state_0 & 1) != 0 && arg1Value instanceof PNone arg1Value_ && PGuards.isNone(arg1Value_)) {
                    StringNodes.SpliceNode.doNone(arg0Value, arg1Value_);
                    return;
                }
                // A boxed Integer is unboxed to int, and a boxed Long in the next branch to long.
                // They are tested before PInt, in specialization order.
                if ((state_0 & 2) != 0 && arg1Value instanceof Integer) {
                    int arg1Value_1 = (Integer) arg1Value;
                    TruffleStringBuilder.AppendCodePointNode appendCodePointNode_ = this.appendCodePointNode;
                    if (appendCodePointNode_ != null) {
                        Node inliningTarget__ = this;
                        StringNodes.SpliceNode.doInt(arg0Value, arg1Value_1, inliningTarget__, INLINED_RAISE, appendCodePointNode_);
                        return;
                    }
                }
                if ((state_0 & 4) != 0 && arg1Value instanceof Long) {
                    long arg1Value_1 = (Long) arg1Value;
                    TruffleStringBuilder.AppendCodePointNode appendCodePointNode_1 = this.appendCodePointNode;
                    if (appendCodePointNode_1 != null) {
                        Node inliningTarget__1 = this;
                        StringNodes.SpliceNode.doLong(arg0Value, arg1Value_1, inliningTarget__1, INLINED_RAISE, appendCodePointNode_1);
                        return;
                    }
                }
                if ((state_0 & 8) != 0 && arg1Value instanceof PInt arg1Value_1) {
                    TruffleStringBuilder.AppendCodePointNode appendCodePointNode_2 = this.appendCodePointNode;
                    if (appendCodePointNode_2 != null) {
                        Node inliningTarget__2 = this;
                        StringNodes.SpliceNode.doPInt(arg0Value, arg1Value_1, inliningTarget__2, INLINED_RAISE, appendCodePointNode_2);
                        return;
                    }
                }
                if ((state_0 & 0x10) != 0 && arg1Value instanceof TruffleString arg1Value_2) {
                    TruffleStringBuilder.AppendStringNode appendStringNode_ = this.appendStringNode;
                    if (appendStringNode_ != null) {
                        StringNodes.SpliceNode.doString(arg0Value, arg1Value_2, appendStringNode_);
                        return;
                    }
                }
                if ((state_0 & 0x20) != 0) {
                    ObjectData s5_ = this.object_cache;
                    if (s5_ != null) {
                        TruffleStringBuilder.AppendStringNode appendStringNode_1 = this.appendStringNode;
                        // doObject has no type test of its own, so its three negative guards are
                        // checked on every call. The holder and the shared append node must also
                        // be published.
                        if (appendStringNode_1 != null && !PGuards.isInteger(arg1Value) && !PGuards.isPInt(arg1Value) && !PGuards.isNone(arg1Value)) {
                            Node inliningTarget__3 = s5_;
                            StringNodes.SpliceNode.doObject(arg0Value, arg1Value, inliningTarget__3, INLINED_OBJECT_RAISE_, INLINED_OBJECT_CAST_TO_TRUFFLE_STRING_NODE_, appendStringNode_1);
                            return;
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Slow path. It tests None, Integer, Long, PInt and TruffleString in that order, and then
         * doObject's guards. The first match gets its children and bit, and each branch returns.
         */
        private void executeAndSpecialize(TruffleStringBuilderUTF32 arg0Value, Object arg1Value) {
            int state_0 = this.state_0_;
            if (arg1Value instanceof PNone arg1Value_ && PGuards.isNone(arg1Value_)) {
                state_0 |= 1;
                this.state_0_ = state_0;
                StringNodes.SpliceNode.doNone(arg0Value, arg1Value_);
                return;
            }
            Node inliningTarget__ = null;
            if (arg1Value instanceof Integer) {
                int arg1Value_1 = (Integer) arg1Value;
                inliningTarget__ = this;
                TruffleStringBuilder.AppendCodePointNode appendCodePointNode__shared = this.appendCodePointNode;
                TruffleStringBuilder.AppendCodePointNode appendCodePointNode_;
                if (appendCodePointNode__shared != null) {
                    appendCodePointNode_ = appendCodePointNode__shared;
                } else {
                    appendCodePointNode_ = (TruffleStringBuilder.AppendCodePointNode) this.insert(TruffleStringBuilder.AppendCodePointNode.create());
                    if (appendCodePointNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The shared append node is stored only if no earlier specialization stored one,
                // after a fence so its construction is visible first.
                if (this.appendCodePointNode == null) {
                    VarHandle.storeStoreFence();
                    this.appendCodePointNode = appendCodePointNode_;
                }
                state_0 |= 2;
                this.state_0_ = state_0;
                StringNodes.SpliceNode.doInt(arg0Value, arg1Value_1, inliningTarget__, INLINED_RAISE, appendCodePointNode_);
                return;
            }
            Node inliningTarget__1 = null;
            if (arg1Value instanceof Long) {
                long arg1Value_1 = (Long) arg1Value;
                inliningTarget__1 = this;
                TruffleStringBuilder.AppendCodePointNode appendCodePointNode_1_shared = this.appendCodePointNode;
                TruffleStringBuilder.AppendCodePointNode appendCodePointNode_1;
                if (appendCodePointNode_1_shared != null) {
                    appendCodePointNode_1 = appendCodePointNode_1_shared;
                } else {
                    appendCodePointNode_1 = (TruffleStringBuilder.AppendCodePointNode) this.insert(TruffleStringBuilder.AppendCodePointNode.create());
                    if (appendCodePointNode_1 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.appendCodePointNode == null) {
                    VarHandle.storeStoreFence();
                    this.appendCodePointNode = appendCodePointNode_1;
                }
                state_0 |= 4;
                this.state_0_ = state_0;
                StringNodes.SpliceNode.doLong(arg0Value, arg1Value_1, inliningTarget__1, INLINED_RAISE, appendCodePointNode_1);
                return;
            }
            Node inliningTarget__2 = null;
            if (arg1Value instanceof PInt arg1Value_1) {
                inliningTarget__2 = this;
                TruffleStringBuilder.AppendCodePointNode appendCodePointNode_2_shared = this.appendCodePointNode;
                TruffleStringBuilder.AppendCodePointNode appendCodePointNode_2;
                if (appendCodePointNode_2_shared != null) {
                    appendCodePointNode_2 = appendCodePointNode_2_shared;
                } else {
                    appendCodePointNode_2 = (TruffleStringBuilder.AppendCodePointNode) this.insert(TruffleStringBuilder.AppendCodePointNode.create());
                    if (appendCodePointNode_2 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.appendCodePointNode == null) {
                    VarHandle.storeStoreFence();
                    this.appendCodePointNode = appendCodePointNode_2;
                }
                state_0 |= 8;
                this.state_0_ = state_0;
                StringNodes.SpliceNode.doPInt(arg0Value, arg1Value_1, inliningTarget__2, INLINED_RAISE, appendCodePointNode_2);
                return;
            }
            if (arg1Value instanceof TruffleString arg1Value_2) {
                TruffleStringBuilder.AppendStringNode appendStringNode__shared = this.appendStringNode;
                TruffleStringBuilder.AppendStringNode appendStringNode_;
                if (appendStringNode__shared != null) {
                    appendStringNode_ = appendStringNode__shared;
                } else {
                    appendStringNode_ = (TruffleStringBuilder.AppendStringNode) this.insert(TruffleStringBuilder.AppendStringNode.create());
                    if (appendStringNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.appendStringNode == null) {
                    VarHandle.storeStoreFence();
                    this.appendStringNode = appendStringNode_;
                }
                state_0 |= 0x10;
                this.state_0_ = state_0;
                StringNodes.SpliceNode.doString(arg0Value, arg1Value_2, appendStringNode_);
                return;
            }
            Node inliningTarget__3 = null;
            // Same guards as in execute. A TruffleString has already returned in the branch before
            // this one, so it never reaches here.
            if (!PGuards.isInteger(arg1Value) && !PGuards.isPInt(arg1Value) && !PGuards.isNone(arg1Value)) {
                // The holder is inserted first. When the shared append node is missing it is
                // created with the holder as its parent.
                ObjectData s5_ = (ObjectData) this.insert(new ObjectData());
                inliningTarget__3 = s5_;
                TruffleStringBuilder.AppendStringNode appendStringNode_1_shared = this.appendStringNode;
                TruffleStringBuilder.AppendStringNode appendStringNode_1;
                if (appendStringNode_1_shared != null) {
                    appendStringNode_1 = appendStringNode_1_shared;
                } else {
                    appendStringNode_1 = (TruffleStringBuilder.AppendStringNode) s5_.insert(TruffleStringBuilder.AppendStringNode.create());
                    if (appendStringNode_1 == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Stored without a separate fence. The fence that follows covers this store
                // together with the holder's publication.
                if (this.appendStringNode == null) {
                    this.appendStringNode = appendStringNode_1;
                }
                VarHandle.storeStoreFence();
                this.object_cache = s5_;
                state_0 |= 0x20;
                this.state_0_ = state_0;
                StringNodes.SpliceNode.doObject(arg0Value, arg1Value, inliningTarget__3, INLINED_OBJECT_RAISE_, INLINED_OBJECT_CAST_TO_TRUFFLE_STRING_NODE_, appendStringNode_1);
                return;
            }
            // Reached only when arg1Value passes none of the guards above.
            throw new UnsupportedSpecializationException(this, null, arg0Value, arg1Value);
        }

        /**
         * Returns a new node with no active specialization. This class has no uncached form.
         */
        @NeverDefault
        public static StringNodes.SpliceNode create() {
            return new SpliceNodeGen();
        }

        /**
         * Holder for doObject's inlined raise and cast state. It is created on the first value
         * handled by doObject.
         */
        @GeneratedBy(StringNodes.SpliceNode.class)
        @DenyReplace
        private static final class ObjectData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int object_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node object_castToStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node object_castToStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node object_castToStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node object_castToStringNode__field4_;

            ObjectData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
    }

    /**
     * Builds a TruffleString from arg0Value and arg1Value through one of three specializations
     * chosen by arg1Value. doString is used for a TruffleString and gets code-point iteration
     * nodes. doPSequence is used for a PSequence for which isExactlyListOrTuple holds, and reads
     * items from its storage. doGeneric is used for any other value and gets iterator, next and
     * error-profile nodes. AppendStringNode and ToStringNode are shared by all three.
     */
    @GeneratedBy(StringNodes.JoinInternalNode.class)
    public static final class JoinInternalNodeGen extends StringNodes.JoinInternalNode {

        /**
         * PSequenceData.pSequence_state_0_ is filled completely: GetClassNode takes bits 0–12 (13
         * bits), the storage node bits 13–19 (7), the empty profile bits 20–21 (2), the
         * single-item profile bits 22–23 (2) and the cast node bits 24–31 (8). Since 13+7+2+2+8 =
         * 32, the raise node gets a second int.
         */
        private static final InlineSupport.StateField PSEQUENCE_JOIN_INTERNAL_NODE_P_SEQUENCE_STATE_0_UPDATER = InlineSupport.StateField.create(PSequenceData.lookup_(), "pSequence_state_0_");
        private static final GetClassNode INLINED_P_SEQUENCE_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PSEQUENCE_JOIN_INTERNAL_NODE_P_SEQUENCE_STATE_0_UPDATER.subUpdater(0, 13), InlineSupport.ReferenceField.create(PSequenceData.lookup_(), "pSequence_getClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(PSequenceData.lookup_(), "pSequence_getClassNode__field2_", Node.class)));
        private static final SequenceNodes.GetSequenceStorageNode INLINED_P_SEQUENCE_GET_SEQUENCE_STORAGE_NODE_ = SequenceNodesFactory.GetSequenceStorageNodeGen.inline(InlineSupport.InlineTarget.create(SequenceNodes.GetSequenceStorageNode.class, PSEQUENCE_JOIN_INTERNAL_NODE_P_SEQUENCE_STATE_0_UPDATER.subUpdater(13, 7), InlineSupport.ReferenceField.create(PSequenceData.lookup_(), "pSequence_getSequenceStorageNode__field1_", Node.class)));
        private static final InlinedConditionProfile INLINED_P_SEQUENCE_IS_EMPTY_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, PSEQUENCE_JOIN_INTERNAL_NODE_P_SEQUENCE_STATE_0_UPDATER.subUpdater(20, 2)));
        private static final InlinedConditionProfile INLINED_P_SEQUENCE_IS_SINGLE_ITEM_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, PSEQUENCE_JOIN_INTERNAL_NODE_P_SEQUENCE_STATE_0_UPDATER.subUpdater(22, 2)));
        private static final CastToTruffleStringNode INLINED_P_SEQUENCE_CAST_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, PSEQUENCE_JOIN_INTERNAL_NODE_P_SEQUENCE_STATE_0_UPDATER.subUpdater(24, 8), InlineSupport.ReferenceField.create(PSequenceData.lookup_(), "pSequence_castToStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(PSequenceData.lookup_(), "pSequence_castToStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(PSequenceData.lookup_(), "pSequence_castToStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(PSequenceData.lookup_(), "pSequence_castToStringNode__field4_", Node.class)));
        /**
         * Second state int of PSequenceData. Only bit 0 is used, by the raise node.
         */
        private static final InlineSupport.StateField PSEQUENCE_JOIN_INTERNAL_NODE_P_SEQUENCE_STATE_1_UPDATER = InlineSupport.StateField.create(PSequenceData.lookup_(), "pSequence_state_1_");
        private static final PRaiseNode INLINED_P_SEQUENCE_RAISE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, PSEQUENCE_JOIN_INTERNAL_NODE_P_SEQUENCE_STATE_1_UPDATER.subUpdater(0, 1)));
        /**
         * GenericData needs three state ints. State 0 holds the raise node in bit 0 and getIter in
         * bits 1–2. The next node spans state 0 bits 3–27 and state 1 bits 0–17, 25 + 18 = 43
         * bits. The cast node takes state 1 bits 18–25 and the error profile takes state 2 bits
         * 0–17.
         */
        private static final InlineSupport.StateField GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_0_UPDATER = InlineSupport.StateField.create(GenericData.lookup_(), "generic_state_0_");
        private static final PRaiseNode INLINED_GENERIC_RAISE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_0_UPDATER.subUpdater(0, 1)));
        private static final PyObjectGetIter INLINED_GENERIC_GET_ITER_ = PyObjectGetIterNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetIter.class, GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_0_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_getIter__field1_", Node.class)));
        private static final InlineSupport.StateField GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_1_UPDATER = InlineSupport.StateField.create(GenericData.lookup_(), "generic_state_1_");
        private static final PyIterNextNode INLINED_GENERIC_NEXT_NODE_ = PyIterNextNodeGen.inline(InlineSupport.InlineTarget.create(PyIterNextNode.class, GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_0_UPDATER.subUpdater(3, 25), GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_1_UPDATER.subUpdater(0, 18), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field2_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field3_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field4_", Object.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field5_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field6_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field7_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field8_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field9_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field10_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_nextNode__field11_", Node.class)));
        private static final InlineSupport.StateField GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_2_UPDATER = InlineSupport.StateField.create(GenericData.lookup_(), "generic_state_2_");
        private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_GENERIC_ERROR_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_2_UPDATER.subUpdater(0, 18), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_errorProfile__field1_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_errorProfile__field2_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_errorProfile__field3_", Node.class)));
        private static final CastToTruffleStringNode INLINED_GENERIC_CAST_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, GENERIC_JOIN_INTERNAL_NODE_GENERIC_STATE_1_UPDATER.subUpdater(18, 8), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_castToStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_castToStringNode__field2_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_castToStringNode__field3_", Node.class), InlineSupport.ReferenceField.create(GenericData.lookup_(), "generic_castToStringNode__field4_", Node.class)));
        /**
         * Updater used for the volatile read and the compareAndSet on pSequence_cache in
         * executeAndSpecialize, which is why that field carries UnsafeAccessedField.
         */
        static final InlineSupport.ReferenceField<PSequenceData> P_SEQUENCE_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pSequence_cache", PSequenceData.class);
        /**
         * Bit 0 marks doString, bit 1 doPSequence and bit 2 doGeneric. No inlined node uses this
         * int, so it takes no updater.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private TruffleStringBuilder.AppendStringNode appendStringNode;
        @Child private TruffleStringBuilder.ToStringNode toStringNode;
        /**
         * The iterator creation, iterator advance and code-point append children are used only by
         * doString and are created fresh when it is specialized.
         */
        @Child private TruffleString.CreateCodePointIteratorNode string_createCodePointIteratorNode_;
        @Child private TruffleStringIterator.NextNode string_nextNode_;
        @Child private TruffleStringBuilder.AppendCodePointNode string_appendCodePointNode_;
        /**
         * At most one holder is installed here. It is replaced only through compareAndSet in the
         * slow path.
         */
        @Child @InlineSupport.UnsafeAccessedField private PSequenceData pSequence_cache;
        @Child private GenericData generic_cache;

        private JoinInternalNodeGen() {
        }

        /**
         * Fast path, tried in the order TruffleString, exact list or tuple, and generic. Each
         * branch needs all its children non-null before it calls.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        public TruffleString execute(VirtualFrame frameValue, TruffleString arg0Value, Object arg1Value) {
            int state_0 = this.state_0_;
            if (state_0 != 0) {
                if ((state_0 & 1) != 0 && arg1Value instanceof TruffleString arg1Value_) {
                    TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = this.string_createCodePointIteratorNode_;
                    if (createCodePointIteratorNode__ != null) {
                        TruffleStringIterator.NextNode nextNode__ = this.string_nextNode_;
                        if (nextNode__ != null) {
                            TruffleStringBuilder.AppendStringNode appendStringNode_ = this.appendStringNode;
                            if (appendStringNode_ != null) {
                                TruffleStringBuilder.AppendCodePointNode appendCodePointNode__ = this.string_appendCodePointNode_;
                                if (appendCodePointNode__ != null) {
                                    TruffleStringBuilder.ToStringNode toStringNode_ = this.toStringNode;
                                    if (toStringNode_ != null) {
                                        return StringNodes.JoinInternalNode.doString(arg0Value, arg1Value_, createCodePointIteratorNode__, nextNode__, appendStringNode_, appendCodePointNode__, toStringNode_);
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 2) != 0 && arg1Value instanceof PSequence arg1Value_1) {
                    PSequenceData s1_ = this.pSequence_cache;
                    if (s1_ != null) {
                        TruffleStringBuilder.AppendStringNode appendStringNode_1 = this.appendStringNode;
                        if (appendStringNode_1 != null) {
                            TruffleStringBuilder.ToStringNode toStringNode_1 = this.toStringNode;
                            if (toStringNode_1 != null) {
                                Node inliningTarget__ = s1_;
                                // isExactlyListOrTuple is evaluated on every call with the
                                // holder's inlined GetClassNode. A PSequence of any other class
                                // skips to the generic branch if that is active, or else
                                // specializes.
                                if (StringNodes.JoinInternalNode.isExactlyListOrTuple(inliningTarget__, INLINED_P_SEQUENCE_GET_CLASS_NODE_, arg1Value_1)) {
                                    return StringNodes.JoinInternalNode.doPSequence(arg0Value, arg1Value_1, inliningTarget__, INLINED_P_SEQUENCE_GET_CLASS_NODE_, INLINED_P_SEQUENCE_GET_SEQUENCE_STORAGE_NODE_, INLINED_P_SEQUENCE_IS_EMPTY_PROFILE_, INLINED_P_SEQUENCE_IS_SINGLE_ITEM_PROFILE_, s1_.getItemNode_, INLINED_P_SEQUENCE_CAST_TO_STRING_NODE_, INLINED_P_SEQUENCE_RAISE_, appendStringNode_1, toStringNode_1);
                                }
                            }
                        }
                    }
                }
                // The generic branch has no type guard, so once bit 2 is set it takes any value
                // the earlier branches passed over.
                if ((state_0 & 4) != 0) {
                    GenericData s2_ = this.generic_cache;
                    if (s2_ != null) {
                        TruffleStringBuilder.AppendStringNode appendStringNode_2 = this.appendStringNode;
                        if (appendStringNode_2 != null) {
                            TruffleStringBuilder.ToStringNode toStringNode_2 = this.toStringNode;
                            if (toStringNode_2 != null) {
                                Node inliningTarget__1 = s2_;
                                return StringNodes.JoinInternalNode.doGeneric(frameValue, arg0Value, arg1Value, inliningTarget__1, INLINED_GENERIC_RAISE_, INLINED_GENERIC_GET_ITER_, INLINED_GENERIC_NEXT_NODE_, INLINED_GENERIC_ERROR_PROFILE_, INLINED_GENERIC_CAST_TO_STRING_NODE_, appendStringNode_2, toStringNode_2);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value);
        }

        /**
         * Slow path in the same order: a TruffleString installs doString, then a PSequence may
         * install or reuse the single PSequenceData, and anything left installs doGeneric.
         */
        private TruffleString executeAndSpecialize(VirtualFrame frameValue, TruffleString arg0Value, Object arg1Value) {
            int state_0 = this.state_0_;
            // Five children are needed for a TruffleString. The iterator, next and code-point
            // nodes are private to doString and always created, while AppendStringNode and
            // ToStringNode are reused if present.
            if (arg1Value instanceof TruffleString arg1Value_) {
                TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = (TruffleString.CreateCodePointIteratorNode) this.insert(TruffleString.CreateCodePointIteratorNode.create());
                Objects.requireNonNull(createCodePointIteratorNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.string_createCodePointIteratorNode_ = createCodePointIteratorNode__;
                TruffleStringIterator.NextNode nextNode__ = (TruffleStringIterator.NextNode) this.insert(TruffleStringIterator.NextNode.create());
                Objects.requireNonNull(nextNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.string_nextNode_ = nextNode__;
                TruffleStringBuilder.AppendStringNode appendStringNode__shared = this.appendStringNode;
                TruffleStringBuilder.AppendStringNode appendStringNode_;
                if (appendStringNode__shared != null) {
                    appendStringNode_ = appendStringNode__shared;
                } else {
                    appendStringNode_ = (TruffleStringBuilder.AppendStringNode) this.insert(TruffleStringBuilder.AppendStringNode.create());
                    if (appendStringNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.appendStringNode == null) {
                    VarHandle.storeStoreFence();
                    this.appendStringNode = appendStringNode_;
                }
                TruffleStringBuilder.AppendCodePointNode appendCodePointNode__ = (TruffleStringBuilder.AppendCodePointNode) this.insert(TruffleStringBuilder.AppendCodePointNode.create());
                Objects.requireNonNull(appendCodePointNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.string_appendCodePointNode_ = appendCodePointNode__;
                TruffleStringBuilder.ToStringNode toStringNode__shared = this.toStringNode;
                TruffleStringBuilder.ToStringNode toStringNode_;
                if (toStringNode__shared != null) {
                    toStringNode_ = toStringNode__shared;
                } else {
                    toStringNode_ = (TruffleStringBuilder.ToStringNode) this.insert(TruffleStringBuilder.ToStringNode.create());
                    if (toStringNode_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.toStringNode == null) {
                    VarHandle.storeStoreFence();
                    this.toStringNode = toStringNode_;
                }
                state_0 |= 1;
                this.state_0_ = state_0;
                return StringNodes.JoinInternalNode.doString(arg0Value, arg1Value_, createCodePointIteratorNode__, nextNode__, appendStringNode_, appendCodePointNode__, toStringNode_);
            }
            Node inliningTarget__ = null;
            if (arg1Value instanceof PSequence arg1Value_1) {
                // Loop that allows at most one PSequenceData holder. Each pass reads the current
                // holder and reuses it if its guard holds, or creates one only if none exists,
                // then publishes it with compareAndSet. If another thread changed the field in
                // between, the pass repeats.
                while (true) {
                    // Counts an existing holder that could not be used. With the limit of 1, such
                    // a holder means no new one is made and the argument goes on to doGeneric.
                    int count1_ = 0;
                    // A volatile read, so a holder published by another thread's compareAndSet is
                    // seen with its children.
                    PSequenceData s1_ = (PSequenceData) P_SEQUENCE_CACHE_UPDATER.getVolatile(this);
                    PSequenceData s1_original = s1_;
                    if (s1_ != null) {
                        TruffleStringBuilder.AppendStringNode appendStringNode_1 = this.appendStringNode;
                        if (appendStringNode_1 != null) {
                            TruffleStringBuilder.ToStringNode toStringNode_1 = this.toStringNode;
                            if (toStringNode_1 != null) {
                                inliningTarget__ = s1_;
                                // An existing holder whose class guard fails is not replaced. The
                                // value is handled generically instead.
                                if (!StringNodes.JoinInternalNode.isExactlyListOrTuple(inliningTarget__, INLINED_P_SEQUENCE_GET_CLASS_NODE_, arg1Value_1)) {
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
                    // Creation happens only when no holder exists, that is with count1_ still 0.
                    if (s1_ == null && count1_ < 1) {
                        s1_ = (PSequenceData) insert(new PSequenceData());
                        inliningTarget__ = s1_;
                        // The guard is tested on the fresh holder before its children are created.
                        // If it fails, the holder is dropped without being stored.
                        if (StringNodes.JoinInternalNode.isExactlyListOrTuple(inliningTarget__, INLINED_P_SEQUENCE_GET_CLASS_NODE_, arg1Value_1)) {
                            SequenceStorageNodes.GetItemNode getItemNode__ = (SequenceStorageNodes.GetItemNode) s1_.insert(SequenceStorageNodes.GetItemNode.create());
                            Objects.requireNonNull(getItemNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                            s1_.getItemNode_ = getItemNode__;
                            TruffleStringBuilder.AppendStringNode appendStringNode_1_shared = this.appendStringNode;
                            TruffleStringBuilder.AppendStringNode appendStringNode_1;
                            if (appendStringNode_1_shared != null) {
                                appendStringNode_1 = appendStringNode_1_shared;
                            } else {
                                appendStringNode_1 = (TruffleStringBuilder.AppendStringNode) s1_.insert(TruffleStringBuilder.AppendStringNode.create());
                                if (appendStringNode_1 == null) {
                                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // Written without a fence. The holder that owns the possibly new node
                            // is published afterwards by compareAndSet.
                            if (this.appendStringNode == null) {
                                this.appendStringNode = appendStringNode_1;
                            }
                            TruffleStringBuilder.ToStringNode toStringNode_1_shared = this.toStringNode;
                            TruffleStringBuilder.ToStringNode toStringNode_1;
                            if (toStringNode_1_shared != null) {
                                toStringNode_1 = toStringNode_1_shared;
                            } else {
                                toStringNode_1 = (TruffleStringBuilder.ToStringNode) s1_.insert(TruffleStringBuilder.ToStringNode.create());
                                if (toStringNode_1 == null) {
                                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.toStringNode == null) {
                                this.toStringNode = toStringNode_1;
                            }
                            // Fails if pSequence_cache no longer holds the value read at the start
                            // of this pass. The whole pass then repeats with the current value.
                            if (!P_SEQUENCE_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                continue;
                            }
                            // The bit is set only after a successful compareAndSet, so it never
                            // appears without the holder it refers to.
                            state_0 |= 2;
                            this.state_0_ = state_0;
                        } else {
                            // A freshly created holder whose guard failed is discarded, and the
                            // value falls through to doGeneric.
                            s1_ = null;
                        }
                    }
                    // s1_ is non-null both for a reused holder and for a newly published one. The
                    // shared fields are read again because the locals exist only in some paths.
                    if (s1_ != null) {
                        return StringNodes.JoinInternalNode.doPSequence(arg0Value, arg1Value_1, inliningTarget__, INLINED_P_SEQUENCE_GET_CLASS_NODE_, INLINED_P_SEQUENCE_GET_SEQUENCE_STORAGE_NODE_, INLINED_P_SEQUENCE_IS_EMPTY_PROFILE_, INLINED_P_SEQUENCE_IS_SINGLE_ITEM_PROFILE_, s1_.getItemNode_, INLINED_P_SEQUENCE_CAST_TO_STRING_NODE_, INLINED_P_SEQUENCE_RAISE_, this.appendStringNode, this.toStringNode);
                    }
                    // Leaves the loop for a PSequence that doPSequence will not take.
                    break;
                }
            }
            // The generic holder is created unconditionally because this specialization has no
            // guard. A value reaching this point is never a TruffleString.
            Node inliningTarget__1 = null;
            GenericData s2_ = (GenericData) this.insert(new GenericData());
            inliningTarget__1 = s2_;
            TruffleStringBuilder.AppendStringNode appendStringNode_2_shared = this.appendStringNode;
            TruffleStringBuilder.AppendStringNode appendStringNode_2;
            if (appendStringNode_2_shared != null) {
                appendStringNode_2 = appendStringNode_2_shared;
            } else {
                appendStringNode_2 = (TruffleStringBuilder.AppendStringNode) s2_.insert(TruffleStringBuilder.AppendStringNode.create());
                if (appendStringNode_2 == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.appendStringNode == null) {
                this.appendStringNode = appendStringNode_2;
            }
            TruffleStringBuilder.ToStringNode toStringNode_2_shared = this.toStringNode;
            TruffleStringBuilder.ToStringNode toStringNode_2;
            if (toStringNode_2_shared != null) {
                toStringNode_2 = toStringNode_2_shared;
            } else {
                toStringNode_2 = (TruffleStringBuilder.ToStringNode) s2_.insert(TruffleStringBuilder.ToStringNode.create());
                if (toStringNode_2 == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.toStringNode == null) {
                this.toStringNode = toStringNode_2;
            }
            // One fence covers the possible stores of both shared children and the holder's fields
            // before generic_cache becomes visible.
            VarHandle.storeStoreFence();
            this.generic_cache = s2_;
            state_0 |= 4;
            this.state_0_ = state_0;
            return StringNodes.JoinInternalNode.doGeneric(frameValue, arg0Value, arg1Value, inliningTarget__1, INLINED_GENERIC_RAISE_, INLINED_GENERIC_GET_ITER_, INLINED_GENERIC_NEXT_NODE_, INLINED_GENERIC_ERROR_PROFILE_, INLINED_GENERIC_CAST_TO_STRING_NODE_, appendStringNode_2, toStringNode_2);
        }

        /**
         * Returns a new node with no active specialization. This class has no uncached form.
         */
        @NeverDefault
        public static StringNodes.JoinInternalNode create() {
            return new JoinInternalNodeGen();
        }

        /**
         * Holder for doGeneric, with three state ints and the slots for the inlined raise,
         * getIter, next, error profile and cast nodes.
         */
        @GeneratedBy(StringNodes.JoinInternalNode.class)
        @DenyReplace
        private static final class GenericData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int generic_state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int generic_state_1_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int generic_state_2_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_getIter__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field3_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object generic_nextNode__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field5_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field6_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field7_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field8_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field9_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field10_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_nextNode__field11_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_errorProfile__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_errorProfile__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_errorProfile__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_castToStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_castToStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_castToStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node generic_castToStringNode__field4_;

            GenericData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Holder for doPSequence. Besides the inlined helpers' slots it has one ordinary child,
         * getItemNode_.
         */
        @GeneratedBy(StringNodes.JoinInternalNode.class)
        @DenyReplace
        private static final class PSequenceData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int pSequence_state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int pSequence_state_1_;
            @Child @InlineSupport.UnsafeAccessedField private Node pSequence_getClassNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node pSequence_getClassNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node pSequence_getSequenceStorageNode__field1_;
            /**
             * Read directly in execute as s1_.getItemNode_. It is set before the holder is
             * published by compareAndSet.
             */
            @Child SequenceStorageNodes.GetItemNode getItemNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node pSequence_castToStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node pSequence_castToStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node pSequence_castToStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node pSequence_castToStringNode__field4_;

            PSequenceData() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
    }

    /**
     * Returns a TruffleString for a TruffleString through its single specialization, doString.
     * doString is given six cached children: length, index of code point, iterator creation and
     * advance, code-point append and builder-to-string. Bit 0 of state_0_ records that all six
     * have been created.
     */
    @GeneratedBy(StringNodes.StringReprNode.class)
    public static final class StringReprNodeGen extends StringNodes.StringReprNode {

        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private TruffleString.CodePointLengthNode codePointLengthNode_;
        @Child private TruffleString.IndexOfCodePointNode indexOfCodePointNode_;
        @Child private TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode_;
        @Child private TruffleStringIterator.NextNode nextNode_;
        @Child private TruffleStringBuilder.AppendCodePointNode appendCodePointNode_;
        @Child private TruffleStringBuilder.ToStringNode toStringNode_;

        private StringReprNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public TruffleString execute(TruffleString arg0Value) {
            int state_0 = this.state_0_;
            // Any non-zero state means the single specialization was installed. Each child is
            // still checked for null before use.
            if (state_0 != 0) {
                TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                if (codePointLengthNode__ != null) {
                    TruffleString.IndexOfCodePointNode indexOfCodePointNode__ = this.indexOfCodePointNode_;
                    if (indexOfCodePointNode__ != null) {
                        TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = this.createCodePointIteratorNode_;
                        if (createCodePointIteratorNode__ != null) {
                            TruffleStringIterator.NextNode nextNode__ = this.nextNode_;
                            if (nextNode__ != null) {
                                TruffleStringBuilder.AppendCodePointNode appendCodePointNode__ = this.appendCodePointNode_;
                                if (appendCodePointNode__ != null) {
                                    TruffleStringBuilder.ToStringNode toStringNode__ = this.toStringNode_;
                                    if (toStringNode__ != null) {
                                        return StringNodes.StringReprNode.doString(arg0Value, codePointLengthNode__, indexOfCodePointNode__, createCodePointIteratorNode__, nextNode__, appendCodePointNode__, toStringNode__);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Creates all six children in one pass, checking each for null and fencing before its
         * field is written, and sets bit 0 last. A failed requireNonNull leaves the bit clear.
         */
        private TruffleString executeAndSpecialize(TruffleString arg0Value) {
            int state_0 = this.state_0_;
            TruffleString.CodePointLengthNode codePointLengthNode__ = this.insert(TruffleString.CodePointLengthNode.create());
            Objects.requireNonNull(codePointLengthNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.codePointLengthNode_ = codePointLengthNode__;
            TruffleString.IndexOfCodePointNode indexOfCodePointNode__ = this.insert(TruffleString.IndexOfCodePointNode.create());
            Objects.requireNonNull(indexOfCodePointNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.indexOfCodePointNode_ = indexOfCodePointNode__;
            TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = this.insert(TruffleString.CreateCodePointIteratorNode.create());
            Objects.requireNonNull(createCodePointIteratorNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.createCodePointIteratorNode_ = createCodePointIteratorNode__;
            TruffleStringIterator.NextNode nextNode__ = this.insert(TruffleStringIterator.NextNode.create());
            Objects.requireNonNull(nextNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.nextNode_ = nextNode__;
            TruffleStringBuilder.AppendCodePointNode appendCodePointNode__ = this.insert(TruffleStringBuilder.AppendCodePointNode.create());
            Objects.requireNonNull(appendCodePointNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.appendCodePointNode_ = appendCodePointNode__;
            TruffleStringBuilder.ToStringNode toStringNode__ = this.insert(TruffleStringBuilder.ToStringNode.create());
            Objects.requireNonNull(toStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.toStringNode_ = toStringNode__;
            state_0 |= 1;
            this.state_0_ = state_0;
            return StringNodes.StringReprNode.doString(arg0Value, codePointLengthNode__, indexOfCodePointNode__, createCodePointIteratorNode__, nextNode__, appendCodePointNode__, toStringNode__);
        }

        /**
         * Returns a new node with its bit clear, so its first call creates the six children.
         */
        @NeverDefault
        public static StringNodes.StringReprNode create() {
            return new StringReprNodeGen();
        }

        /**
         * Returns the shared instance that uses uncached children.
         */
        @NeverDefault
        public static StringNodes.StringReprNode getUncached() {
            return StringReprNodeGen.UNCACHED;
        }

        /**
         * Uncached form: every call passes the uncached form of each of the six helper nodes to
         * doString.
         */
        @GeneratedBy(StringNodes.StringReprNode.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.StringReprNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public TruffleString execute(TruffleString arg0Value) {
                return StringNodes.StringReprNode.doString(arg0Value, TruffleString.CodePointLengthNode.getUncached(), TruffleString.IndexOfCodePointNode.getUncached(), TruffleString.CreateCodePointIteratorNode.getUncached(), TruffleStringIterator.NextNode.getUncached(), TruffleStringBuilder.AppendCodePointNode.getUncached(), TruffleStringBuilder.ToStringNode.getUncached());
            }

        }
    }

    /**
     * Single-specialization node that calls doReplace with three TruffleStrings, an int and eight
     * cached children: length, index-of-string, substring, code-point iterator creation and
     * advance, string append, code-point append and builder-to-string. Bit 0 of state_0_ records
     * that all eight exist.
     */
    @GeneratedBy(StringNodes.StringReplaceNode.class)
    public static final class StringReplaceNodeGen extends StringNodes.StringReplaceNode {

        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private TruffleString.CodePointLengthNode codePointLengthNode_;
        @Child private TruffleString.IndexOfStringNode indexOfStringNode_;
        @Child private TruffleString.SubstringNode substringNode_;
        @Child private TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode_;
        @Child private TruffleStringIterator.NextNode nextNode_;
        @Child private TruffleStringBuilder.AppendStringNode appendStringNode_;
        @Child private TruffleStringBuilder.AppendCodePointNode appendCodePointNode_;
        @Child private TruffleStringBuilder.ToStringNode toStringNode_;

        private StringReplaceNodeGen() {
        }

        /**
         * Fast path. It needs a non-zero state and all eight children present. Otherwise it
         * specializes.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        public TruffleString execute(TruffleString arg0Value, TruffleString arg1Value, TruffleString arg2Value, int arg3Value) {
            int state_0 = this.state_0_;
            if (state_0 != 0) {
                TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                if (codePointLengthNode__ != null) {
                    TruffleString.IndexOfStringNode indexOfStringNode__ = this.indexOfStringNode_;
                    if (indexOfStringNode__ != null) {
                        TruffleString.SubstringNode substringNode__ = this.substringNode_;
                        if (substringNode__ != null) {
                            TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = this.createCodePointIteratorNode_;
                            if (createCodePointIteratorNode__ != null) {
                                TruffleStringIterator.NextNode nextNode__ = this.nextNode_;
                                if (nextNode__ != null) {
                                    TruffleStringBuilder.AppendStringNode appendStringNode__ = this.appendStringNode_;
                                    if (appendStringNode__ != null) {
                                        TruffleStringBuilder.AppendCodePointNode appendCodePointNode__ = this.appendCodePointNode_;
                                        if (appendCodePointNode__ != null) {
                                            TruffleStringBuilder.ToStringNode toStringNode__ = this.toStringNode_;
                                            if (toStringNode__ != null) {
                                                return StringNodes.StringReplaceNode.doReplace(arg0Value, arg1Value, arg2Value, arg3Value, codePointLengthNode__, indexOfStringNode__, substringNode__, createCodePointIteratorNode__, nextNode__, appendStringNode__, appendCodePointNode__, toStringNode__);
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
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
        }

        /**
         * Creates and publishes the eight children in order, each checked for null and preceded by
         * a fence, then sets bit 0 and calls doReplace with the same four arguments.
         */
        private TruffleString executeAndSpecialize(TruffleString arg0Value, TruffleString arg1Value, TruffleString arg2Value, int arg3Value) {
            int state_0 = this.state_0_;
            TruffleString.CodePointLengthNode codePointLengthNode__ = this.insert(TruffleString.CodePointLengthNode.create());
            Objects.requireNonNull(codePointLengthNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.codePointLengthNode_ = codePointLengthNode__;
            TruffleString.IndexOfStringNode indexOfStringNode__ = this.insert(TruffleString.IndexOfStringNode.create());
            Objects.requireNonNull(indexOfStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.indexOfStringNode_ = indexOfStringNode__;
            TruffleString.SubstringNode substringNode__ = this.insert(TruffleString.SubstringNode.create());
            Objects.requireNonNull(substringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.substringNode_ = substringNode__;
            TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = this.insert(TruffleString.CreateCodePointIteratorNode.create());
            Objects.requireNonNull(createCodePointIteratorNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.createCodePointIteratorNode_ = createCodePointIteratorNode__;
            TruffleStringIterator.NextNode nextNode__ = this.insert(TruffleStringIterator.NextNode.create());
            Objects.requireNonNull(nextNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.nextNode_ = nextNode__;
            TruffleStringBuilder.AppendStringNode appendStringNode__ = this.insert(TruffleStringBuilder.AppendStringNode.create());
            Objects.requireNonNull(appendStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.appendStringNode_ = appendStringNode__;
            TruffleStringBuilder.AppendCodePointNode appendCodePointNode__ = this.insert(TruffleStringBuilder.AppendCodePointNode.create());
            Objects.requireNonNull(appendCodePointNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.appendCodePointNode_ = appendCodePointNode__;
            TruffleStringBuilder.ToStringNode toStringNode__ = this.insert(TruffleStringBuilder.ToStringNode.create());
            Objects.requireNonNull(toStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.toStringNode_ = toStringNode__;
            state_0 |= 1;
            this.state_0_ = state_0;
            return StringNodes.StringReplaceNode.doReplace(arg0Value, arg1Value, arg2Value, arg3Value, codePointLengthNode__, indexOfStringNode__, substringNode__, createCodePointIteratorNode__, nextNode__, appendStringNode__, appendCodePointNode__, toStringNode__);
        }

        /**
         * Returns a new node with its bit clear, so its first call creates the eight children.
         */
        @NeverDefault
        public static StringNodes.StringReplaceNode create() {
            return new StringReplaceNodeGen();
        }

        @NeverDefault
        public static StringNodes.StringReplaceNode getUncached() {
            return StringReplaceNodeGen.UNCACHED;
        }

        /**
         * Uncached form: passes the uncached form of each of the eight helper nodes to doReplace
         * on every call.
         */
        @GeneratedBy(StringNodes.StringReplaceNode.class)
        @DenyReplace
        private static final class Uncached extends StringNodes.StringReplaceNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public TruffleString execute(TruffleString arg0Value, TruffleString arg1Value, TruffleString arg2Value, int arg3Value) {
                return StringNodes.StringReplaceNode.doReplace(arg0Value, arg1Value, arg2Value, arg3Value, TruffleString.CodePointLengthNode.getUncached(), TruffleString.IndexOfStringNode.getUncached(), TruffleString.SubstringNode.getUncached(), TruffleString.CreateCodePointIteratorNode.getUncached(), TruffleStringIterator.NextNode.getUncached(), TruffleStringBuilder.AppendStringNode.getUncached(), TruffleStringBuilder.AppendCodePointNode.getUncached(), TruffleStringBuilder.ToStringNode.getUncached());
            }

        }
    }

}
// @formatter:on
// checkstyle: resume
