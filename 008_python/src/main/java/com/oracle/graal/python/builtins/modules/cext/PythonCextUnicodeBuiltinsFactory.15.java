/*
 * Specializing Truffle nodes that back four C-API unicode builtins: stateful UTF-32 decoding,
 * decoding from a memory view, encoding to the filesystem default, and building a string from a
 * wide-character buffer. Each nested class extends its builtin's abstract class and keeps an int
 * state_0_ whose bit 0 marks its single specialization as active. The first execute call finds
 * that bit clear, leaves compiled code, and runs executeAndSpecialize, which inserts the cached
 * child nodes, publishes them behind a store-store fence, sets the bit and calls the
 * specialization method. Later calls take the fast path while the argument types still match.
 * Inlined helper nodes keep their own state in higher bits of the same state_0_ field.
 */
package com.oracle.graal.python.builtins.modules.cext;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltins;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.memoryview.PMemoryView;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds the node classes as nested types; callers get instances only through each nested class's
 * static create method, since every constructor is private.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Routes PyTruffleUnicode_DecodeUTF32Stateful calls to the static decode method. The second
     * argument must be a boxed Long, the third a TruffleString, and the fourth and fifth boxed
     * Integers; the first passes through untyped.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF32Stateful.class)
    static final class PyTruffleUnicode_DecodeUTF32StatefulNodeGen extends PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF32Stateful {

        /**
         * Updater over state_0_; bit 0 is this node's own specialization flag, and the inlined
         * helpers below are given disjoint sub-ranges of the same int.
         */
        private static final InlineSupport.StateField STATE_0_PyTruffleUnicode_DecodeUTF32Stateful_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * GetByteArrayNode inlined into this node: its state lives in 2 bits starting at bit 1
         * (bits 1 and 2) and its one child in getByteArrayNode__field1_. Any change to these
         * ranges must stay clear of bit 0 and of the raise node's bit 3.
         */
        private static final CExtCommonNodes.GetByteArrayNode INLINED_GET_BYTE_ARRAY_NODE_ = CExtCommonNodesFactory.GetByteArrayNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.GetByteArrayNode.class, STATE_0_PyTruffleUnicode_DecodeUTF32Stateful_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getByteArrayNode__field1_", Node.class)));
        /**
         * Lazy raise node inlined with a single state bit at bit 3 and its child stored in
         * raiseNode__field1_, so the node exists only once an error is raised.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyTruffleUnicode_DecodeUTF32Stateful_UPDATER.subUpdater(3, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Compilation-final, so compiled code folds its value as a constant; every write must
         * therefore be preceded by transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getByteArrayNode__field1_;
        /**
         * Cached children that stay null until the first specialization; the fast path checks both
         * for null before using them.
         */
        @Node.Child private CodecsModuleBuiltins.CodecsDecodeNode decode_;
        @Node.Child private PythonObjectFactory factory_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private PyTruffleUnicode_DecodeUTF32StatefulNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value) {
            // Read once into a local so the bit test and the later logic see one consistent
            // snapshot of the state.
            int state_0 = state_0_;
            // The fast path needs the active bit plus exact boxed types; for example an Integer
            // second argument fails the Long test here and also in executeAndSpecialize, ending in
            // UnsupportedSpecializationException.
            if ((state_0 & 0b1) != 0 /* is-active decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy) */ && arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                if (arg2Value instanceof TruffleString) {
                    TruffleString arg2Value_ = (TruffleString) arg2Value;
                    if (arg3Value instanceof Integer) {
                        int arg3Value_ = (int) arg3Value;
                        if (arg4Value instanceof Integer) {
                            int arg4Value_ = (int) arg4Value;
                            CodecsModuleBuiltins.CodecsDecodeNode decode__ = this.decode_;
                            if (decode__ != null) {
                                PythonObjectFactory factory__ = this.factory_;
                                if (factory__ != null) {
                                    // The inlined helper nodes are handed this node as their
                                    // inlining target so they can find their state bits and child
                                    // fields inside it.
                                    Node inliningTarget__ = this;
                                    return PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF32Stateful.decode(arg0Value, arg1Value_, arg2Value_, arg3Value_, arg4Value_, inliningTarget__, INLINED_GET_BYTE_ARRAY_NODE_, decode__, factory__, INLINED_RAISE_NODE_);
                                }
                            }
                        }
                    }
                }
            }
            // Invalidates any compiled code that assumed the current state, because the
            // specialization step below rewrites state_0_ and the child fields.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        /**
         * Repeats the type checks of the fast path and, on a match, creates fresh cached children,
         * replacing whatever was stored before, then marks the specialization active and runs it.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                if (arg2Value instanceof TruffleString) {
                    TruffleString arg2Value_ = (TruffleString) arg2Value;
                    if (arg3Value instanceof Integer) {
                        int arg3Value_ = (int) arg3Value;
                        if (arg4Value instanceof Integer) {
                            int arg4Value_ = (int) arg4Value;
                            inliningTarget__ = this;
                            // insert adopts the new node as a child of this node so it gets a
                            // parent before it is executed.
                            CodecsModuleBuiltins.CodecsDecodeNode decode__ = this.insert(CodecsModuleBuiltinsFactory.CodecsDecodeNodeFactory.create());
                            // The cache must never be null, because a null field is how execute
                            // recognizes an unspecialized node.
                            decode__ = Objects.requireNonNull(decode__, "Specialization 'decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy)' cache 'decode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // The fence orders the child's construction before the field write, so
                            // another thread that sees a non-null field sees a fully built node.
                            VarHandle.storeStoreFence();
                            this.decode_ = decode__;
                            PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                            factory__ = Objects.requireNonNull(factory__, "Specialization 'decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.factory_ = factory__;
                            // The active bit is set only after both caches are stored; the fast
                            // path still checks each field for null in case it reads the state
                            // first.
                            state_0 = state_0 | 0b1 /* add-active decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy) */;
                            state_0_ = state_0;
                            return PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF32Stateful.decode(arg0Value, arg1Value_, arg2Value_, arg3Value_, arg4Value_, inliningTarget__, INLINED_GET_BYTE_ARRAY_NODE_, decode__, factory__, INLINED_RAISE_NODE_);
                        }
                    }
                }
            }
            // No child nodes evaluate these arguments, so the node array holds only nulls
            // alongside the rejected values.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null}, new Object[] {arg0Value, arg1Value, arg2Value, arg3Value, arg4Value});
        }

        /**
         * Reports UNINITIALIZED until bit 0 is set and MONOMORPHIC afterwards; with a single
         * specialization the node never becomes polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active decode(Object, long, TruffleString, int, int, Node, GetByteArrayNode, CodecsDecodeNode, PythonObjectFactory, Lazy) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Always returns a new node, never null, matching the NeverDefault contract.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffleUnicode_DecodeUTF32Stateful create() {
            return new PyTruffleUnicode_DecodeUTF32StatefulNodeGen();
        }
    }

    /**
     * Routes PyTruffleUnicode_Decode calls to the static doDecode method, which needs a
     * PMemoryView and two TruffleStrings. No helper is inlined here, so state_0_ carries nothing
     * but bit 0.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffleUnicode_Decode.class)
    static final class PyTruffleUnicode_DecodeNodeGen extends PythonCextUnicodeBuiltins.PyTruffleUnicode_Decode {

        /**
         * Holds only the active flag, so any non-zero value means the doDecode specialization has
         * been taken.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Cached decode child, null until executeAndSpecialize has run once.
         */
        @Node.Child private CodecsModuleBuiltins.DecodeNode decodeNode_;

        private PyTruffleUnicode_DecodeNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            // Testing the whole word against zero equals testing bit 0, since no other bit of this
            // field is ever set.
            if (state_0 != 0 /* is-active doDecode(PMemoryView, TruffleString, TruffleString, DecodeNode) */) {
                if (arg0Value instanceof PMemoryView) {
                    PMemoryView arg0Value_ = (PMemoryView) arg0Value;
                    if (arg1Value instanceof TruffleString) {
                        TruffleString arg1Value_ = (TruffleString) arg1Value;
                        if (arg2Value instanceof TruffleString) {
                            TruffleString arg2Value_ = (TruffleString) arg2Value;
                            CodecsModuleBuiltins.DecodeNode decodeNode__ = this.decodeNode_;
                            if (decodeNode__ != null) {
                                return PythonCextUnicodeBuiltins.PyTruffleUnicode_Decode.doDecode(arg0Value_, arg1Value_, arg2Value_, decodeNode__);
                            }
                        }
                    }
                }
            }
            // Any mismatch, including a first call or a non-memory-view first argument,
            // invalidates compiled code and falls through to the slow path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PMemoryView) {
                PMemoryView arg0Value_ = (PMemoryView) arg0Value;
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    if (arg2Value instanceof TruffleString) {
                        TruffleString arg2Value_ = (TruffleString) arg2Value;
                        // Creates and adopts the decode child; a later respecialization replaces
                        // it with a new instance.
                        CodecsModuleBuiltins.DecodeNode decodeNode__ = this.insert(CodecsModuleBuiltinsFactory.DecodeNodeFactory.create());
                        decodeNode__ = Objects.requireNonNull(decodeNode__, "Specialization 'doDecode(PMemoryView, TruffleString, TruffleString, DecodeNode)' cache 'decodeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // Publishes the fully built child before the state bit becomes visible to
                        // other threads.
                        VarHandle.storeStoreFence();
                        this.decodeNode_ = decodeNode__;
                        state_0 = state_0 | 0b1 /* add-active doDecode(PMemoryView, TruffleString, TruffleString, DecodeNode) */;
                        state_0_ = state_0;
                        return PythonCextUnicodeBuiltins.PyTruffleUnicode_Decode.doDecode(arg0Value_, arg1Value_, arg2Value_, decodeNode__);
                    }
                }
            }
            // Reached when the first argument is not a PMemoryView or either string argument is
            // not a TruffleString.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {arg0Value, arg1Value, arg2Value});
        }

        /**
         * UNINITIALIZED while state_0_ is zero, MONOMORPHIC once doDecode has been taken.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not-active doDecode(PMemoryView, TruffleString, TruffleString, DecodeNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffleUnicode_Decode create() {
            return new PyTruffleUnicode_DecodeNodeGen();
        }
    }

    /**
     * Routes PyUnicode_EncodeFSDefault calls to the static fromObject method for any argument
     * type. Converting the argument to a TruffleString happens inside fromObject through the
     * inlined cast node, so this class has no type guard and never throws
     * UnsupportedSpecializationException itself.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_EncodeFSDefault.class)
    static final class PyUnicode_EncodeFSDefaultNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_EncodeFSDefault {

        private static final InlineSupport.StateField STATE_0_PyUnicode_EncodeFSDefault_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * CastToTruffleStringNode inlined with 8 state bits starting at bit 1 (bits 1 to 8) and
         * two child fields, castStr__field1_ and castStr__field2_.
         */
        private static final CastToTruffleStringNode INLINED_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_0_PyUnicode_EncodeFSDefault_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castStr__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castStr__field2_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castStr__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castStr__field2_;
        /**
         * Cached encoder and object factory, both null until the first call has specialized the
         * node.
         */
        @Node.Child private CExtCommonNodes.EncodeNativeStringNode encode_;
        @Node.Child private PythonObjectFactory factory_;

        private PyUnicode_EncodeFSDefaultNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // With no argument checks, only the active bit and the presence of both cached
            // children decide the fast path.
            if ((state_0 & 0b1) != 0 /* is-active fromObject(Object, Node, CastToTruffleStringNode, EncodeNativeStringNode, PythonObjectFactory) */) {
                CExtCommonNodes.EncodeNativeStringNode encode__ = this.encode_;
                if (encode__ != null) {
                    PythonObjectFactory factory__ = this.factory_;
                    if (factory__ != null) {
                        Node inliningTarget__ = this;
                        return PythonCextUnicodeBuiltins.PyUnicode_EncodeFSDefault.fromObject(arg0Value, inliningTarget__, INLINED_CAST_STR_, encode__, factory__);
                    }
                }
            }
            // Only the first call, or a call racing with specialization, reaches this invalidation
            // and slow path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Returns PBytes, narrower than execute's Object, because fromObject's result feeds the
         * return directly.
         */
        private PBytes executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // The inlining target is always this node, so the inlined cast node's state and
            // children resolve to the fields above.
            inliningTarget__ = this;
            CExtCommonNodes.EncodeNativeStringNode encode__ = this.insert(CExtCommonNodesFactory.EncodeNativeStringNodeGen.create());
            encode__ = Objects.requireNonNull(encode__, "Specialization 'fromObject(Object, Node, CastToTruffleStringNode, EncodeNativeStringNode, PythonObjectFactory)' cache 'encode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.encode_ = encode__;
            PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
            factory__ = Objects.requireNonNull(factory__, "Specialization 'fromObject(Object, Node, CastToTruffleStringNode, EncodeNativeStringNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.factory_ = factory__;
            // Sets bit 0 only after both caches are stored; bits 1 to 8 belonging to the cast node
            // are kept by OR-ing into the existing value.
            state_0 = state_0 | 0b1 /* add-active fromObject(Object, Node, CastToTruffleStringNode, EncodeNativeStringNode, PythonObjectFactory) */;
            state_0_ = state_0;
            return PythonCextUnicodeBuiltins.PyUnicode_EncodeFSDefault.fromObject(arg0Value, inliningTarget__, INLINED_CAST_STR_, encode__, factory__);
        }

        /**
         * UNINITIALIZED until fromObject has been taken once, MONOMORPHIC from then on.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active fromObject(Object, Node, CastToTruffleStringNode, EncodeNativeStringNode, PythonObjectFactory) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Builds a new, unspecialized node on every call.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_EncodeFSDefault create() {
            return new PyUnicode_EncodeFSDefaultNodeGen();
        }
    }

    /**
     * Routes PyUnicode_FromWideChar calls to the inherited doInt method. The second argument must
     * be a boxed Long, while the first passes through untyped to the inlined array reader.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_FromWideChar.class)
    static final class PyUnicode_FromWideCharNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_FromWideChar {

        private static final InlineSupport.StateField STATE_0_PyUnicode_FromWideChar_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * ReadUnicodeArrayNode inlined with 5 state bits starting at bit 1 (bits 1 to 5) and three
         * child fields readArray__field1_ to readArray__field3_.
         */
        private static final CExtCommonNodes.ReadUnicodeArrayNode INLINED_READ_ARRAY_ = CExtCommonNodesFactory.ReadUnicodeArrayNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.ReadUnicodeArrayNode.class, STATE_0_PyUnicode_FromWideChar_UPDATER.subUpdater(1, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readArray__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readArray__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readArray__field3_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node readArray__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node readArray__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node readArray__field3_;
        /**
         * TruffleString node that builds a string from an int array of UTF-32 code points; cached
         * once specialized.
         */
        @Node.Child private TruffleString.FromIntArrayUTF32Node fromArray_;
        @Node.Child private PythonObjectFactory factory_;

        private PyUnicode_FromWideCharNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            // Fast path needs the active bit and a Long second argument; an Integer length would
            // miss here and fail again in executeAndSpecialize.
            if ((state_0 & 0b1) != 0 /* is-active doInt(Object, long, Node, ReadUnicodeArrayNode, FromIntArrayUTF32Node, PythonObjectFactory) */ && arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                TruffleString.FromIntArrayUTF32Node fromArray__ = this.fromArray_;
                if (fromArray__ != null) {
                    PythonObjectFactory factory__ = this.factory_;
                    if (factory__ != null) {
                        Node inliningTarget__ = this;
                        return doInt(arg0Value, arg1Value_, inliningTarget__, INLINED_READ_ARRAY_, fromArray__, factory__);
                    }
                }
            }
            // Invalidates compiled code before the state and child fields are rewritten below.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // Only the second argument's type is checked; whatever the first argument is, its
            // handling is left to doInt and the inlined reader.
            if (arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                inliningTarget__ = this;
                // Creates and adopts the string builder child; requireNonNull below enforces the
                // never-null rule execute relies on.
                TruffleString.FromIntArrayUTF32Node fromArray__ = this.insert(TruffleString.FromIntArrayUTF32Node.create());
                fromArray__ = Objects.requireNonNull(fromArray__, "Specialization 'doInt(Object, long, Node, ReadUnicodeArrayNode, FromIntArrayUTF32Node, PythonObjectFactory)' cache 'fromArray' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fromArray_ = fromArray__;
                PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                factory__ = Objects.requireNonNull(factory__, "Specialization 'doInt(Object, long, Node, ReadUnicodeArrayNode, FromIntArrayUTF32Node, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // OR-ing bit 0 into the snapshot keeps the array reader's bits 1 to 5 intact.
                state_0 = state_0 | 0b1 /* add-active doInt(Object, long, Node, ReadUnicodeArrayNode, FromIntArrayUTF32Node, PythonObjectFactory) */;
                state_0_ = state_0;
                return doInt(arg0Value, arg1Value_, inliningTarget__, INLINED_READ_ARRAY_, fromArray__, factory__);
            }
            // Raised when the second argument is not a boxed Long, for example an Integer or null.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
        }

        /**
         * UNINITIALIZED until doInt has been taken, MONOMORPHIC afterwards since there is one
         * specialization.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active doInt(Object, long, Node, ReadUnicodeArrayNode, FromIntArrayUTF32Node, PythonObjectFactory) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Returns a fresh node with state_0_ zero and all children null.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_FromWideChar create() {
            return new PyUnicode_FromWideCharNodeGen();
        }
    }
}
