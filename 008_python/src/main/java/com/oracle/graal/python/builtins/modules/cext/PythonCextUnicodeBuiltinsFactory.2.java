/*
 * Implements the nodes behind two C-API unicode operations: joining two strings, and building a
 * string from an encoded object. The concat node keeps a bit set in state_0_ that records which of
 * three cases it has already taken: both operands are strings or string subclasses, the left one
 * is not, or the right one is not. execute tries the recorded cases first. On a miss it drops to
 * executeAndSpecialize, which tests the cases in the same order, creates and stores the child
 * nodes that case needs, sets its bit and runs it. The subtype and raise children are shared
 * between cases, so each is created at most once per node. The decode node has a single path that
 * forwards every call to doGeneric, passing profiles and a decode helper whose state is packed
 * into bit ranges of one int field.
 */
package com.oracle.graal.python.builtins.modules.cext;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.lib.PyUnicodeFromEncodedObject;
import com.oracle.graal.python.lib.PyUnicodeFromEncodedObjectNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.profiles.InlinedExactClassProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds the node classes for the unicode builtins; the constructors are private, so instances come
 * only from each class's create().
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Dispatches a two-operand concatenation to concat, leftNotString or rightNotString, depending
     * on whether each operand is a string or a string subclass.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Concat.class)
    static final class PyUnicode_ConcatNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Concat {

        /**
         * Handle to state_1_, so that inlined helpers can read and write their own bit ranges of
         * it.
         */
        static private final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * One static get-class helper serves every instance of this node. It keeps its per-node
         * data in bits 0 to 16 of state_1_ (offset 0, length 17) and in the child slot
         * getClassNode_field1_, which it reaches through the reference field handle.
         */
        static private final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(com.oracle.graal.python.nodes.object.GetClassNode.class, PyUnicode_ConcatNodeGen.STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));

        /**
         * Case bits: 0x1 concat, 0x2 leftNotString, 0x4 rightNotString; 0 means no call has been
         * specialized yet. Because the field is compilation-final, any change must happen after
         * the compiled code has been invalidated.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Child slot owned by INLINED_GET_CLASS_NODE; nothing in this class reads it by name.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        /**
         * Set only when the concat case is first taken.
         */
        @Node.Child private StringBuiltins.AddNode concat_addNode_;
        /**
         * Shared by all three cases; whichever case first needs it creates it.
         */
        @Node.Child private IsSubtypeNode isSubtypeNode;
        /**
         * Shared by the leftNotString and rightNotString cases.
         */
        @Node.Child private PRaiseNode raiseNode;

        /**
         * Holds only the inlined get-class bits, never case bits.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;

        private PyUnicode_ConcatNodeGen() {
        }

        @Override
        public Object execute(Object left, Object right) {
            // Read once, so that every test in this call sees the same set of bits.
            int state_0 = state_0_;
            if (state_0 != 0) {
                // Besides the bit, the cached children are checked for null, so a case runs only
                // once its children are in place.
                if ((state_0 & 0x1) != 0 /* is-active concat(Object, Object, Node, AddNode, GetClassNode, IsSubtypeNode) */) {
                    StringBuiltins.AddNode addNodeValue_ = this.concat_addNode_;
                    if (addNodeValue_ != null) {
                        IsSubtypeNode isSubtypeNodeValue_ = this.isSubtypeNode;
                        if (isSubtypeNodeValue_ != null) {
                            Node inliningTarget__ = this;
                            // Both operands must pass. For example, a str and an instance of a str
                            // subclass both pass, the second through the subtype check against its
                            // class.
                            if ((PGuards.isString(left) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, left, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_)) && (PGuards.isString(right) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, right, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_))) {
                                return PythonCextUnicodeBuiltins.PyUnicode_Concat.concat(left, right, inliningTarget__, addNodeValue_, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_);
                            }
                        }
                    }
                }
                // Reached when the concat bit is off or its guard failed. If the left operand is a
                // plain string, this case is skipped and the right-side case is tried next.
                if ((state_0 & 0x2) != 0 /* is-active leftNotString(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    IsSubtypeNode isSubtypeNodeValue_1 = this.isSubtypeNode;
                    if (isSubtypeNodeValue_1 != null) {
                        PRaiseNode raiseNodeValue_ = this.raiseNode;
                        if (raiseNodeValue_ != null) {
                            if (!PGuards.isString(left)) {
                                Node inliningTarget__1 = this;
                                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__1, left, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_1)) {
                                    return PythonCextUnicodeBuiltins.PyUnicode_Concat.leftNotString(left, right, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_1, raiseNodeValue_);
                                }
                            }
                        }
                    }
                }
                // With left = str and right = int, the concat guard fails on the right, this
                // left-side case is skipped, and this right-side case matches.
                if ((state_0 & 0x4) != 0 /* is-active rightNotString(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    IsSubtypeNode isSubtypeNodeValue_2 = this.isSubtypeNode;
                    if (isSubtypeNodeValue_2 != null) {
                        PRaiseNode raiseNodeValue_1 = this.raiseNode;
                        if (raiseNodeValue_1 != null) {
                            if (!PGuards.isString(right)) {
                                Node inliningTarget__2 = this;
                                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__2, right, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_2)) {
                                    return PythonCextUnicodeBuiltins.PyUnicode_Concat.rightNotString(left, right, inliningTarget__2, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_2, raiseNodeValue_1);
                                }
                            }
                        }
                    }
                }
            }
            // Every miss, including the first call with state 0, leaves compiled code and
            // invalidates it, because new bits and children change what that code assumed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(left, right);
        }

        /**
         * Tests the cases in the same order as execute, so a pair of operands that matches more
         * than one case is settled the same way on both paths.
         */
        private Object executeAndSpecialize(Object left, Object right) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Takes the shared subtype node if an earlier case already stored one; otherwise
            // creates and inserts a new one.
            IsSubtypeNode isSubtypeNodeValue_;
            isSubtypeNodeValue_ = this.isSubtypeNode;
            if (isSubtypeNodeValue_ != null) {
                isSubtypeNodeValue_ = this.isSubtypeNode;
            } else {
                isSubtypeNodeValue_ = insert(IsSubtypeNode.create());
                // A null here cannot be stored, because a null field means "not yet created" to
                // every reader.
                if (isSubtypeNodeValue_ == null) {
                    throw new IllegalStateException("Specialization 'concat(Object, Object, Node, AddNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // The guard is evaluated with the freshly obtained subtype node, before any field or
            // bit is written.
            if ((PGuards.isString(left) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, left, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_)) && (PGuards.isString(right) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, right, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_))) {
                // Created anew and stored each time this case is specialized.
                StringBuiltins.AddNode addNodeValue_ = insert(StringBuiltinsFactory.AddNodeFactory.create());
                Objects.requireNonNull(addNodeValue_, "Specialization 'concat(Object, Object, Node, AddNode, GetClassNode, IsSubtypeNode)' cache 'addNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence makes the fully built child visible to other threads before the field
                // that points to it.
                VarHandle.storeStoreFence();
                this.concat_addNode_ = addNodeValue_;
                // Stores the shared node only if no other case has stored one, so a child already
                // in use is never replaced.
                if (!(this.isSubtypeNode != null) /* only active if no other shared cache cached a non-default value */) {
                    VarHandle.storeStoreFence();
                    this.isSubtypeNode = isSubtypeNodeValue_;
                }
                // The bit is written after the children have been published, so execute never sees
                // the bit without them.
                state_0 = state_0 | 0x1 /* add-active concat(Object, Object, Node, AddNode, GetClassNode, IsSubtypeNode) */;
                state_0_ = state_0;
                return PythonCextUnicodeBuiltins.PyUnicode_Concat.concat(left, right, inliningTarget__, addNodeValue_, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_);
            }
            // Reached only when at least one operand failed the concat guard.
            Node inliningTarget__1 = null;
            // If both operands fail, this left-side case is chosen first and the right-side case
            // is never tried for that call.
            if (!PGuards.isString(left)) {
                inliningTarget__1 = this;
                IsSubtypeNode isSubtypeNodeValue_1;
                isSubtypeNodeValue_1 = this.isSubtypeNode;
                if (isSubtypeNodeValue_1 != null) {
                    isSubtypeNodeValue_1 = this.isSubtypeNode;
                } else {
                    isSubtypeNodeValue_1 = insert(IsSubtypeNode.create());
                    if (isSubtypeNodeValue_1 == null) {
                        throw new IllegalStateException("Specialization 'leftNotString(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // A str subclass on the left fails this test and falls through to the right-side
                // check.
                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__1, left, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_1)) {
                    // Same store-if-absent rule as in the concat case, because the subtype node
                    // may already belong to another case.
                    if (!(this.isSubtypeNode != null) /* only active if no other shared cache cached a non-default value */) {
                        VarHandle.storeStoreFence();
                        this.isSubtypeNode = isSubtypeNodeValue_1;
                    }
                    PRaiseNode raiseNodeValue_;
                    raiseNodeValue_ = this.raiseNode;
                    if (raiseNodeValue_ != null) {
                        raiseNodeValue_ = this.raiseNode;
                    } else {
                        // The raise node is created only in the two failure cases, never for
                        // concat.
                        raiseNodeValue_ = insert(PRaiseNode.create());
                        if (raiseNodeValue_ == null) {
                            throw new IllegalStateException("Specialization 'leftNotString(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Written only if absent, because the other failure case may have stored it
                    // first.
                    if (!(this.raiseNode != null) /* only active if no other shared cache cached a non-default value */) {
                        VarHandle.storeStoreFence();
                        this.raiseNode = raiseNodeValue_;
                    }
                    // This bit is added to any bits already set, so the node can hold several
                    // cases at once.
                    state_0 = state_0 | 0x2 /* add-active leftNotString(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextUnicodeBuiltins.PyUnicode_Concat.leftNotString(left, right, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_1, raiseNodeValue_);
                }
            }
            Node inliningTarget__2 = null;
            // To get here, the left operand passed the string test, so the concat failure came
            // from the right operand.
            if (!PGuards.isString(right)) {
                inliningTarget__2 = this;
                IsSubtypeNode isSubtypeNodeValue_2;
                isSubtypeNodeValue_2 = this.isSubtypeNode;
                if (isSubtypeNodeValue_2 != null) {
                    isSubtypeNodeValue_2 = this.isSubtypeNode;
                } else {
                    isSubtypeNodeValue_2 = insert(IsSubtypeNode.create());
                    if (isSubtypeNodeValue_2 == null) {
                        throw new IllegalStateException("Specialization 'rightNotString(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Mirrors the left-side test, applied to the right operand.
                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__2, right, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_2)) {
                    if (!(this.isSubtypeNode != null) /* only active if no other shared cache cached a non-default value */) {
                        VarHandle.storeStoreFence();
                        this.isSubtypeNode = isSubtypeNodeValue_2;
                    }
                    PRaiseNode raiseNodeValue_1;
                    raiseNodeValue_1 = this.raiseNode;
                    if (raiseNodeValue_1 != null) {
                        raiseNodeValue_1 = this.raiseNode;
                    } else {
                        raiseNodeValue_1 = insert(PRaiseNode.create());
                        if (raiseNodeValue_1 == null) {
                            throw new IllegalStateException("Specialization 'rightNotString(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Same store-if-absent rule for the shared raise node.
                    if (!(this.raiseNode != null) /* only active if no other shared cache cached a non-default value */) {
                        VarHandle.storeStoreFence();
                        this.raiseNode = raiseNodeValue_1;
                    }
                    // After this, execute can take the right-side case without specializing again.
                    state_0 = state_0 | 0x4 /* add-active rightNotString(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextUnicodeBuiltins.PyUnicode_Concat.rightNotString(left, right, inliningTarget__2, INLINED_GET_CLASS_NODE, isSubtypeNodeValue_2, raiseNodeValue_1);
                }
            }
            // Thrown with both operand values when none of the case guards holds.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {left, right});
        }

        /**
         * Cost comes from the count of case bits. For example, state 0x2 has one bit and is
         * monomorphic, while 0x3 has two bits and is polymorphic.
         */
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // one active specialization is monomorphic, more are polymorphic
            int counter = 0;
            // Each set bit is one active case.
            counter += Integer.bitCount(state_0);
            if (counter == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a new node with no case bits set, so the first execute always specializes.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_Concat create() {
            return new PyUnicode_ConcatNodeGen();
        }

    }
    /**
     * Converts an object to a string given encoding and errors arguments, handing all the work to
     * doGeneric.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_FromEncodedObject.class)
    static final class PyUnicode_FromEncodedObjectNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_FromEncodedObject {

        /**
         * Handle to state_0_ that is split into fixed bit ranges for the four inlined helpers
         * below.
         */
        static private final InlineSupport.StateField STATE_0_PyUnicode_FromEncodedObject_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Encoding class profile: bits 0 and 1 of state_0_, plus the cached class in
         * encodingProfile__field1_.
         */
        static private final InlinedExactClassProfile INLINED_ENCODING_PROFILE_ = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, PyUnicode_FromEncodedObjectNodeGen.STATE_0_PyUnicode_FromEncodedObject_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "encodingProfile__field1_", Class.class)));
        /**
         * Errors class profile: bits 2 and 3, with its own class field, so the encoding and errors
         * profiles never share a slot.
         */
        static private final InlinedExactClassProfile INLINED_ERRORS_PROFILE_ = InlinedExactClassProfile.inline(InlineSupport.InlineTarget.create(InlinedExactClassProfile.class, PyUnicode_FromEncodedObjectNodeGen.STATE_0_PyUnicode_FromEncodedObject_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "errorsProfile__field1_", Class.class)));
        /**
         * Condition profile on bits 4 and 5; it needs no reference field.
         */
        static private final InlinedConditionProfile INLINED_NULL_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, PyUnicode_FromEncodedObjectNodeGen.STATE_0_PyUnicode_FromEncodedObject_UPDATER.subUpdater(4, 2)));
        /**
         * Decode helper: bits 6 to 15 (offset 6, length 10) and six child slots. Changing the
         * width of any range before it would shift these bits, so the offsets must stay in step.
         */
        static private final com.oracle.graal.python.lib.PyUnicodeFromEncodedObject INLINED_DECODE_NODE_ = PyUnicodeFromEncodedObjectNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeFromEncodedObject.class, PyUnicode_FromEncodedObjectNodeGen.STATE_0_PyUnicode_FromEncodedObject_UPDATER.subUpdater(6, 10), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "decodeNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "decodeNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "decodeNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "decodeNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "decodeNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "decodeNode__field6_", Node.class)));

        /**
         * Unlike the concat node, no bit here marks a case. All of the field belongs to the
         * inlined profiles and the decode helper.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> encodingProfile__field1_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> errorsProfile__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node decodeNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node decodeNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node decodeNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node decodeNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node decodeNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node decodeNode__field6_;

        private PyUnicode_FromEncodedObjectNodeGen() {
        }

        /**
         * Every call takes the same path, so there is no specialize-on-miss step.
         */
        @Override
        public Object execute(Object object, Object encoding, Object errors) {
            // This node is passed as the owner whose fields the inlined profiles and helper read
            // and write.
            Node inliningTarget__ = this;
            return PythonCextUnicodeBuiltins.PyUnicode_FromEncodedObject.doGeneric(object, encoding, errors, inliningTarget__, INLINED_ENCODING_PROFILE_, INLINED_ERRORS_PROFILE_, INLINED_NULL_PROFILE_, INLINED_DECODE_NODE_);
        }

        /**
         * Always reported as monomorphic, since only one path exists.
         */
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * The only way to get an instance, because the constructor is private.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_FromEncodedObject create() {
            return new PyUnicode_FromEncodedObjectNodeGen();
        }

    }
}
