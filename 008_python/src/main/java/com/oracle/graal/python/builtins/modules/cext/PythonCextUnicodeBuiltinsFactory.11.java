/*
 * Backs two C-API unicode functions with self-specializing Truffle nodes: one passes a value to
 * PyUnicode_AsUnicodeEscapeString.escape along with helper nodes chosen by the value's type, and
 * the other hands an object and a long index to PyUnicode_ReadChar.doGeneric. Each execute reads a
 * state int whose bits mark enabled specializations and calls the matching static method. When no
 * enabled case fits, it drops to the interpreter, and executeAndSpecialize creates the needed
 * child nodes, publishes them behind a store-store fence, sets the bit and makes the call. getCost
 * reads the same bits.
 */
package com.oracle.graal.python.builtins.modules.cext;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltins;
import com.oracle.graal.python.builtins.modules.CodecsModuleBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltins;
import com.oracle.graal.python.builtins.objects.tuple.TupleBuiltinsFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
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
 * Holds the node classes, whose constructors are private, so instances come only from each class's
 * static create method.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Chooses among three specializations by the argument: an exact string (bit 0b1), a non-string
     * whose class is a str subtype (bit 0b10), or a non-string that is not a subtype (bit 0b100),
     * which gets a raise node instead of the encode and item nodes.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString.class)
    static final class PyUnicode_AsUnicodeEscapeStringNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString {

        /**
         * Gives the inlined class lookup node access to a bit range of state_1_, so its state
         * lives in this node rather than in a separate child object.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * One static instance serves every node of this class, because its state sits in bits 0 to
         * 16 of state_1_ (offset 0, width 17) and its child in getClassNode_field1_ of whichever
         * node is passed as inlining target.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));

        /**
         * Bits 0b1, 0b10 and 0b100 record which escape specializations are enabled; being
         * compilation-final, compiled code folds it as a constant and must be invalidated before
         * it changes.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Written only through STATE_1_UPDATER by the inlined GetClassNode, never directly by this
         * class.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * Shared by the first two specializations; whichever specializes first creates it and the
         * other reuses it.
         */
        @Node.Child private CodecsModuleBuiltins.CodecsEncodeNode encodeNode;
        /**
         * Shared the same way as encodeNode, by the exact-string and str-subtype specializations.
         */
        @Node.Child private TupleBuiltins.GetItemNode getItemNode;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        /**
         * Shared by the second and third specializations, since both guards call isStringSubtype
         * with it.
         */
        @Node.Child private IsSubtypeNode isSubtypeNode;
        /**
         * Used only by the non-subtype specialization, hence its own field.
         */
        @Node.Child private PRaiseNode escape2_raiseNode_;

        private PyUnicode_AsUnicodeEscapeStringNodeGen() {
        }

        @Override
        public Object execute(Object value) {
            // Read once into a local so every bit test in this call sees the same snapshot.
            int state_0 = state_0_;
            if (state_0 != 0) {
                // The cached fields are null-checked even when the bit is set; if either reads
                // null, the call falls through to executeAndSpecialize rather than passing null
                // into escape.
                if ((state_0 & 0b1) != 0 /* is-active escape(Object, CodecsEncodeNode, GetItemNode) */) {
                    CodecsModuleBuiltins.CodecsEncodeNode codecsEncodeNodeCached = encodeNode;
                    if (codecsEncodeNodeCached != null) {
                        TupleBuiltins.GetItemNode getItemNodeCached = getItemNode;
                        if (getItemNodeCached != null) {
                            if ((PGuards.isString(value))) {
                                return PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString.escape(value, codecsEncodeNodeCached, getItemNodeCached);
                            }
                        }
                    }
                }
                // The subtype guard is re-evaluated on every call with this node as inlining
                // target, so a value of a str subclass matches here while a plain string does not.
                if ((state_0 & 0b10) != 0 /* is-active escape(Object, Node, CodecsEncodeNode, GetClassNode, IsSubtypeNode, GetItemNode) */) {
                    CodecsModuleBuiltins.CodecsEncodeNode codecsEncodeNodeCached1 = encodeNode;
                    if (codecsEncodeNodeCached1 != null) {
                        IsSubtypeNode isSubtypeNodeCached = isSubtypeNode;
                        if (isSubtypeNodeCached != null) {
                            TupleBuiltins.GetItemNode getItemNodeCached1 = getItemNode;
                            if (getItemNodeCached1 != null) {
                                if ((!PGuards.isString(value))) {
                                    Node inliningTarget = this;
                                    if (PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget, value, INLINED_GET_CLASS_NODE, isSubtypeNodeCached)) {
                                        return PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString.escape(value, inliningTarget, codecsEncodeNodeCached1, INLINED_GET_CLASS_NODE, isSubtypeNodeCached, getItemNodeCached1);
                                    }
                                }
                            }
                        }
                    }
                }
                // Matches the negation of the previous guard, so a value such as an int reaches
                // escape with the raise node.
                if ((state_0 & 0b100) != 0 /* is-active escape(Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    IsSubtypeNode isSubtypeNodeCached1 = isSubtypeNode;
                    if (isSubtypeNodeCached1 != null) {
                        PRaiseNode raiseNodeCached = escape2_raiseNode_;
                        if (raiseNodeCached != null) {
                            if ((!PGuards.isString(value))) {
                                Node inliningTarget = this;
                                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget, value, INLINED_GET_CLASS_NODE, isSubtypeNodeCached1)) {
                                    return PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString.escape(value, inliningTarget, INLINED_GET_CLASS_NODE, isSubtypeNodeCached1, raiseNodeCached);
                                }
                            }
                        }
                    }
                }
            }
            // Compiled code is invalidated before state changes so the next compilation sees the
            // new bits.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Tries the guards in the same order as execute and enables the first that holds; bits
         * accumulate, so a node that has seen both a plain string and a str subclass holds 0b11.
         */
        private Object executeAndSpecialize(Object value) {
            int state_0 = state_0_;
            // Reuses an existing shared child when present, otherwise inserts a new one so it is
            // adopted into this node's tree.
            if (PGuards.isString(value)) {
                CodecsModuleBuiltins.CodecsEncodeNode codecsEncodeNodeCached2;
                CodecsModuleBuiltins.CodecsEncodeNode codecsEncodeNodeCached_shared = encodeNode;
                if (codecsEncodeNodeCached_shared != null) {
                    codecsEncodeNodeCached2 = codecsEncodeNodeCached_shared;
                } else {
                    codecsEncodeNodeCached2 = insert(CodecsModuleBuiltinsFactory.CodecsEncodeNodeFactory.create());
                    // A null result cannot be stored, because a null field is how the code marks a
                    // cache as not yet set.
                    if (codecsEncodeNodeCached2 == null) {
                        throw new IllegalStateException("Specialization 'escape(Object, CodecsEncodeNode, GetItemNode)' contains a shared cache with name 'encodeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Stored only if still unset, so a child another specialization already uses is
                // never replaced.
                if (encodeNode == null) {
                    // Makes the fully built child visible before the reference to it, so a reader
                    // that sees a non-null field sees a complete node.
                    VarHandle.storeStoreFence();
                    encodeNode = codecsEncodeNodeCached2;
                }
                TupleBuiltins.GetItemNode getItemNodeCached2;
                TupleBuiltins.GetItemNode getItemNodeCached_shared = getItemNode;
                if (getItemNodeCached_shared != null) {
                    getItemNodeCached2 = getItemNodeCached_shared;
                } else {
                    getItemNodeCached2 = insert(TupleBuiltinsFactory.GetItemNodeFactory.create());
                    if (getItemNodeCached2 == null) {
                        throw new IllegalStateException("Specialization 'escape(Object, CodecsEncodeNode, GetItemNode)' contains a shared cache with name 'getItemNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (getItemNode == null) {
                    VarHandle.storeStoreFence();
                    getItemNode = getItemNodeCached2;
                }
                // The bit is set only after both children are stored, so the fast path finds them
                // in place.
                state_0 = state_0 | 0b1 /* add-active escape(Object, CodecsEncodeNode, GetItemNode) */;
                state_0_ = state_0;
                return PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString.escape(value, codecsEncodeNodeCached2, getItemNodeCached2);
            }
            Node inliningTarget1 = null;
            if (!PGuards.isString(value)) {
                inliningTarget1 = this;
                IsSubtypeNode isSubtypeNodeCached_shared = isSubtypeNode;
                IsSubtypeNode isSubtypeNodeCached2;
                if (isSubtypeNodeCached_shared != null) {
                    isSubtypeNodeCached2 = isSubtypeNodeCached_shared;
                } else {
                    // Created before the guard because the guard needs it, but stored into the
                    // field only once the guard passes at 162; if the guard fails, the next block
                    // finds the field still null and creates another.
                    isSubtypeNodeCached2 = insert(IsSubtypeNode.create());
                    if (isSubtypeNodeCached2 == null) {
                        throw new IllegalStateException("Specialization 'escape(Object, Node, CodecsEncodeNode, GetClassNode, IsSubtypeNode, GetItemNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // True only for non-string values whose class is a subtype of str.
                if (PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget1, value, INLINED_GET_CLASS_NODE, isSubtypeNodeCached2)) {
                    CodecsModuleBuiltins.CodecsEncodeNode codecsEncodeNodeCached3;
                    CodecsModuleBuiltins.CodecsEncodeNode codecsEncodeNodeCached_shared = encodeNode;
                    if (codecsEncodeNodeCached_shared != null) {
                        codecsEncodeNodeCached3 = codecsEncodeNodeCached_shared;
                    } else {
                        codecsEncodeNodeCached3 = insert(CodecsModuleBuiltinsFactory.CodecsEncodeNodeFactory.create());
                        if (codecsEncodeNodeCached3 == null) {
                            throw new IllegalStateException("Specialization 'escape(Object, Node, CodecsEncodeNode, GetClassNode, IsSubtypeNode, GetItemNode)' contains a shared cache with name 'encodeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (encodeNode == null) {
                        VarHandle.storeStoreFence();
                        encodeNode = codecsEncodeNodeCached3;
                    }
                    // Both shared fields are filled here, since the fast path for 0b10 checks
                    // isSubtypeNode as well as encodeNode and getItemNode.
                    if (isSubtypeNode == null) {
                        VarHandle.storeStoreFence();
                        isSubtypeNode = isSubtypeNodeCached2;
                    }
                    TupleBuiltins.GetItemNode getItemNodeCached3;
                    TupleBuiltins.GetItemNode getItemNodeCached_shared = getItemNode;
                    if (getItemNodeCached_shared != null) {
                        getItemNodeCached3 = getItemNodeCached_shared;
                    } else {
                        getItemNodeCached3 = insert(TupleBuiltinsFactory.GetItemNodeFactory.create());
                        if (getItemNodeCached3 == null) {
                            throw new IllegalStateException("Specialization 'escape(Object, Node, CodecsEncodeNode, GetClassNode, IsSubtypeNode, GetItemNode)' contains a shared cache with name 'getItemNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (getItemNode == null) {
                        VarHandle.storeStoreFence();
                        getItemNode = getItemNodeCached3;
                    }
                    state_0 = state_0 | 0b10 /* add-active escape(Object, Node, CodecsEncodeNode, GetClassNode, IsSubtypeNode, GetItemNode) */;
                    state_0_ = state_0;
                    return PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString.escape(value, inliningTarget1, codecsEncodeNodeCached3, INLINED_GET_CLASS_NODE, isSubtypeNodeCached2, getItemNodeCached3);
                }
            }
            Node inliningTarget2 = null;
            if (!PGuards.isString(value)) {
                inliningTarget2 = this;
                IsSubtypeNode isSubtypeNodeCached_shared1 = isSubtypeNode;
                IsSubtypeNode isSubtypeNodeCached4;
                if (isSubtypeNodeCached_shared1 != null) {
                    isSubtypeNodeCached4 = isSubtypeNodeCached_shared1;
                } else {
                    isSubtypeNodeCached4 = insert(IsSubtypeNode.create());
                    if (isSubtypeNodeCached4 == null) {
                        throw new IllegalStateException("Specialization 'escape(Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Reached for non-strings that are not str subtypes; only this case stores the
                // raise node.
                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget2, value, INLINED_GET_CLASS_NODE, isSubtypeNodeCached4)) {
                    if (isSubtypeNode == null) {
                        VarHandle.storeStoreFence();
                        isSubtypeNode = isSubtypeNodeCached4;
                    }
                    // Not shared, so a new raise node is inserted each time this case is
                    // specialized.
                    PRaiseNode raiseNodeCached2 = insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseNodeCached2, "Specialization 'escape(Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    escape2_raiseNode_ = raiseNodeCached2;
                    state_0 = state_0 | 0b100 /* add-active escape(Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString.escape(value, inliningTarget2, INLINED_GET_CLASS_NODE, isSubtypeNodeCached4, raiseNodeCached2);
                }
            }
            // Thrown when none of the three guards held; the single null entry stands for the one
            // argument, which has no child node.
            throw new UnsupportedSpecializationException(this, new Node[]{null}, value);
        }

        @Override
        public NodeCost getCost() {
            // Counts enabled bits: 0 gives UNINITIALIZED, one bit such as 0b10 gives MONOMORPHIC,
            // and two or more such as 0b101 give POLYMORPHIC.
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                int count = 0;
                count += Integer.bitCount(state_0);
                if (count == 1) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Marks create as never returning null, so a caller caching the result needs no null case.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_AsUnicodeEscapeString create() {
            return new PyUnicode_AsUnicodeEscapeStringNodeGen();
        }
    }

    /**
     * Has one specialization, taken only when the index is a boxed Long; the object is cast to a
     * TruffleString by an inlined node and passed with length, code point and lazy raise nodes to
     * doGeneric.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_ReadChar.class)
    static final class PyUnicode_ReadCharNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_ReadChar {

        /**
         * Splits one int between this node and its inlined helpers: bit 0 enables doGeneric, bits
         * 1 to 8 hold the cast node's state and bit 9 the lazy raise node's state.
         */
        private static final InlineSupport.StateField STATE_0_PyUnicode_ReadChar_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Stores its state in bits 1 to 8 (offset 1, width 8) and its two children in the
         * castToStringNode fields.
         */
        private static final CastToTruffleStringNode INLINED_CAST_TO_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_0_PyUnicode_ReadChar_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToStringNode__field2_", Node.class)));
        /**
         * Takes one state bit, bit 9, and one child field, so the raise node is created only if
         * doGeneric asks for it.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyUnicode_ReadChar_UPDATER.subUpdater(9, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToStringNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castToStringNode__field2_;
        @Node.Child private TruffleString.CodePointLengthNode lengthNode_;
        @Node.Child private TruffleString.CodePointAtIndexNode codepointAtIndexNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private PyUnicode_ReadCharNodeGen() {
        }

        @Override
        public Object execute(Object object, Object index) {
            int state_0 = state_0_;
            // An index of another boxed type, such as Integer, fails this test and also fails the
            // Long test in executeAndSpecialize, which then throws.
            if ((state_0 & 0b1) != 0 /* is-active doGeneric(Object, long, Node, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */) {
                if ((index instanceof Long)) {
                    long indexJava = (long) (index);
                    TruffleString.CodePointLengthNode lengthNodeCached = lengthNode_;
                    if (lengthNodeCached != null) {
                        TruffleString.CodePointAtIndexNode codepointAtIndexNodeCached = codepointAtIndexNode_;
                        if (codepointAtIndexNodeCached != null) {
                            Node inliningTarget = this;
                            return PythonCextUnicodeBuiltins.PyUnicode_ReadChar.doGeneric(object, indexJava, inliningTarget, INLINED_CAST_TO_STRING_NODE_, lengthNodeCached, codepointAtIndexNodeCached, INLINED_RAISE_NODE_);
                        }
                    }
                }
            }
            // State is about to change, so compiled code that assumed the old bits is discarded
            // first.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object, index);
        }

        /**
         * Returns int, so doGeneric's result must fit int here, while execute returns the same
         * call's result as Object.
         */
        private int executeAndSpecialize(Object object, Object index) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            if (index instanceof Long) {
                long indexJava = (long) (index);
                inliningTarget = this;
                // Unlike the shared caches above, these children are always freshly inserted and
                // overwrite the fields; that happens only while the fast path cannot be taken.
                TruffleString.CodePointLengthNode lengthNodeCached1 = insert(TruffleString.CodePointLengthNode.create());
                Objects.requireNonNull(lengthNodeCached1, "Specialization 'doGeneric(Object, long, Node, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'lengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                lengthNode_ = lengthNodeCached1;
                TruffleString.CodePointAtIndexNode codepointAtIndexNodeCached1 = insert(TruffleString.CodePointAtIndexNode.create());
                Objects.requireNonNull(codepointAtIndexNodeCached1, "Specialization 'doGeneric(Object, long, Node, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'codepointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                codepointAtIndexNode_ = codepointAtIndexNodeCached1;
                // The bit is set after both children are published, matching the null checks in
                // execute.
                state_0 = state_0 | 0b1 /* add-active doGeneric(Object, long, Node, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */;
                state_0_ = state_0;
                return PythonCextUnicodeBuiltins.PyUnicode_ReadChar.doGeneric(object, indexJava, inliningTarget, INLINED_CAST_TO_STRING_NODE_, lengthNodeCached1, codepointAtIndexNodeCached1, INLINED_RAISE_NODE_);
            }
            // Reached for any index that is not a Long; the two nulls match the two arguments,
            // which have no child nodes.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null}, object, index);
        }

        @Override
        public NodeCost getCost() {
            // With only one possible bit, the node is either UNINITIALIZED or MONOMORPHIC, never
            // POLYMORPHIC.
            return (state_0_ & 0b1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
        }

        /**
         * Guarantees a non-null node, since it always constructs a new instance.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_ReadChar create() {
            return new PyUnicode_ReadCharNodeGen();
        }
    }
}
