/*
 * Two self-specializing Truffle nodes back the C-API builtins PyUnicode_Join and
 * _PyUnicode_EqualToASCIIString. Each node has two specializations, one for string inputs and one
 * for everything else, and records which ones are active as bits in state_0_. execute tries the
 * active specializations against their guards and cached children. If none matches, it drops to
 * the interpreter and calls executeAndSpecialize, which checks the guards in order, creates and
 * publishes the cached children, sets the bit and runs the chosen static method. Both
 * specializations of a node share one IsSubtypeNode field and an inlined GetClassNode whose state
 * is kept in bits of state_1_.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.lib.PyObjectIsTrueNode;
import com.oracle.graal.python.lib.PyObjectIsTrueNodeGen;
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

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds the node classes for the unicode C-API builtins; each is obtained through its static
 * create method.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Splits calls on the first argument: a string or string subtype goes to find with a JoinNode,
     * while any other value goes to find with a PRaiseNode.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Join.class)
    static final class PyUnicode_JoinNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Join {

        /**
         * Field handle on state_1_, so the inlined GetClassNode can keep its state bits inside
         * this node instead of in a child node of its own.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * The inlined GetClassNode is static and shared by every instance. Its per-node state
         * lives in bits 0 to 16 of state_1_ (offset 0, length 17) and its child in
         * getClassNode_field1_, so each node instance still keeps its own data.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[] {PyUnicode_JoinNodeGen.STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)}));

        /**
         * Bit 0x1 marks the string specialization as active and bit 0x2 the other one. Compiled
         * code treats the field as constant, so every change is made only after
         * transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        /**
         * Shared by both specializations. It is assigned only while it is still null, so once set
         * it is never replaced.
         */
        @Node.Child private IsSubtypeNode isSubtypeNode;
        @Node.Child private StringBuiltins.JoinNode find0_joinNode_;
        @Node.Child private PRaiseNode find1_raiseNode_;

        private PyUnicode_JoinNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            // Read once into a local so that every check in this call sees the same set of active
            // specializations.
            int state_0 = this.state_0_;
            if (state_0 != 0 /* is-not  */) {
                if ((state_0 & 0x1) != 0 /* is */) {
                    StringBuiltins.JoinNode joinNode__ = this.find0_joinNode_;
                    // A specialization is taken only if its cached children are already present,
                    // even when its bit is set.
                    if (joinNode__ != null) {
                        IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                        if (isSubtypeNode_ != null) {
                            Node inliningTarget__ = this;
                            // Guard of the first specialization: the first argument is a string,
                            // or its class is a subtype of str according to the shared nodes.
                            if (PGuards.isString(arg0Value) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                                return PythonCextUnicodeBuiltins.PyUnicode_Join.find(arg0Value, arg1Value, inliningTarget__, joinNode__, INLINED_GET_CLASS_NODE, isSubtypeNode_);
                            }
                        }
                    }
                }
                // Reached when the first specialization is inactive or its guard failed; it is
                // tried independently of the first.
                if ((state_0 & 0x2) != 0 /* is */) {
                    IsSubtypeNode isSubtypeNode_1 = this.isSubtypeNode;
                    if (isSubtypeNode_1 != null) {
                        PRaiseNode raiseNode__ = this.find1_raiseNode_;
                        // This specialization never accepts a TruffleString or a string subtype.
                        if (raiseNode__ != null && !PGuards.isTruffleString(arg0Value)) {
                            Node inliningTarget__1 = this;
                            if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_1)) {
                                return PythonCextUnicodeBuiltins.PyUnicode_Join.find(arg0Value, arg1Value, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
                            }
                        }
                    }
                }
            }
            // No active specialization fits these arguments. Compiled code is invalidated because
            // the state is about to change, and specialization continues in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Checks the guards in declaration order. The first that holds gets its cached nodes
         * created, stored and flagged in state_0_, and is then run for this call.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Reuses the shared IsSubtypeNode if one exists; otherwise a new one is inserted but
            // kept local until a specialization commits to it.
            IsSubtypeNode isSubtypeNode__shared = this.isSubtypeNode;
            IsSubtypeNode isSubtypeNode_;
            if (isSubtypeNode__shared != null) {
                isSubtypeNode_ = isSubtypeNode__shared;
            } else {
                isSubtypeNode_ = (IsSubtypeNode) this.insert((IsSubtypeNode.create()));
                if (isSubtypeNode_ == null) {
                    throw new IllegalStateException("Specialization 'find(Object, Object, Node, JoinNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // The first guard is negated here, so control goes past this block only for strings or
            // string subtypes.
            if (!PGuards.isString(arg0Value) && !PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                Node inliningTarget__1 = null;
                // A TruffleString that failed the first guard fits neither specialization and
                // falls through to the exception below.
                if (!PGuards.isTruffleString(arg0Value)) {
                    inliningTarget__1 = this;
                    IsSubtypeNode isSubtypeNode_1_shared = this.isSubtypeNode;
                    IsSubtypeNode isSubtypeNode_1;
                    if (isSubtypeNode_1_shared != null) {
                        isSubtypeNode_1 = isSubtypeNode_1_shared;
                    } else {
                        // Same reuse-or-insert step as above, repeated for the second
                        // specialization's own copy of the shared cache.
                        isSubtypeNode_1 = (IsSubtypeNode) this.insert((IsSubtypeNode.create()));
                        if (isSubtypeNode_1 == null) {
                            throw new IllegalStateException("Specialization 'find(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_1)) {
                        // Stores the shared node only if no specialization has stored one yet, so
                        // both specializations end up using the same instance.
                        if (this.isSubtypeNode == null) {
                            // The fence makes the node's construction visible before its
                            // reference, so a thread that sees the field also sees a complete
                            // node.
                            VarHandle.storeStoreFence();
                            this.isSubtypeNode = isSubtypeNode_1;
                        }
                        // The raise node belongs to this specialization alone and is created each
                        // time the specialization is activated.
                        PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                        Objects.requireNonNull(raiseNode__, "Specialization 'find(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // Publishes the child before the state bit is set; execute still
                        // null-checks it, so a reader never uses a missing child.
                        VarHandle.storeStoreFence();
                        this.find1_raiseNode_ = raiseNode__;
                        // Works on the local copy read at entry and then writes it back, keeping
                        // any bit already set, so 0x1 becomes 0x3.
                        state_0 |= 0x2;
                        this.state_0_ = state_0;
                        return PythonCextUnicodeBuiltins.PyUnicode_Join.find(arg0Value, arg1Value, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
                    }
                }
                // No specialization accepts these arguments. The exception carries both values and
                // no child nodes, because the arguments are not produced by child nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
            }
            // Reached only when the first guard held. Example: a plain str first argument gives a
            // JoinNode, bit 0x1 and the join path.
            StringBuiltins.JoinNode joinNode__ = (StringBuiltins.JoinNode) this.insert((StringBuiltinsFactory.JoinNodeFactory.create()));
            Objects.requireNonNull(joinNode__, "Specialization 'find(Object, Object, Node, JoinNode, GetClassNode, IsSubtypeNode)' cache 'joinNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.find0_joinNode_ = joinNode__;
            // The shared IsSubtypeNode is stored only now that this specialization is certain to
            // be activated.
            if (this.isSubtypeNode == null) {
                VarHandle.storeStoreFence();
                this.isSubtypeNode = isSubtypeNode_;
            }
            state_0 |= 0x1;
            this.state_0_ = state_0;
            return PythonCextUnicodeBuiltins.PyUnicode_Join.find(arg0Value, arg1Value, inliningTarget__, joinNode__, INLINED_GET_CLASS_NODE, isSubtypeNode_);
        }

        /**
         * Cost is derived from the number of active specialization bits. Example: state 0x1 or 0x2
         * gives one bit, so MONOMORPHIC; 0x3 gives two, so POLYMORPHIC; 0 gives UNINITIALIZED.
         */
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            int counter = 0;
            counter += Integer.bitCount(state_0);
            if (counter == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Each call returns a new node with no specialization active.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_Join create() {
            return new PyUnicode_JoinNodeGen();
        }
    }

    /**
     * Chooses on both arguments: if both pass isAnyString, compare uses an EqNode and an inlined
     * truthiness node; if either fails, compare gets a PRaiseNode. The two guards are exact
     * opposites.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins._PyUnicode_EqualToASCIIString.class)
    static final class _PyUnicode_EqualToASCIIStringNodeGen extends PythonCextUnicodeBuiltins._PyUnicode_EqualToASCIIString {

        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * Handle on state_0_ for the inlined PyObjectIsTrueNode. It uses bits 2 to 16 (offset 2,
         * length 15), leaving bits 0 and 1 for the specialization flags.
         */
        private static final InlineSupport.StateField STATE_0__PyUnicode_EqualToASCIIString_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[] {_PyUnicode_EqualToASCIIStringNodeGen.STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)}));
        /**
         * Inlined truthiness node: its state is a slice of state_0_ and its children are the three
         * compare0_isTrue__ fields below.
         */
        private static final PyObjectIsTrueNode INLINED_COMPARE0_IS_TRUE_ = PyObjectIsTrueNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectIsTrueNode.class, new InlineSupport.InlinableField[] {_PyUnicode_EqualToASCIIStringNodeGen.STATE_0__PyUnicode_EqualToASCIIString_UPDATER.subUpdater(2, 15), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "compare0_isTrue__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "compare0_isTrue__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "compare0_isTrue__field3_", Node.class)}));

        /**
         * Low two bits are the specialization flags; the bits above them belong to the inlined
         * PyObjectIsTrueNode, which is why checks here mask with 0x3.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        @Node.Child private IsSubtypeNode isSubtypeNode;
        @Node.Child private StringBuiltins.EqNode compare0_eqNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node compare0_isTrue__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node compare0_isTrue__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node compare0_isTrue__field3_;
        @Node.Child private PRaiseNode compare1_raiseNode_;

        private _PyUnicode_EqualToASCIIStringNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = this.state_0_;
            // Masked with 0x3 so that state bits of the inlined truthiness node alone do not count
            // as an active specialization.
            if ((state_0 & 0x3) != 0 /* is */) {
                if ((state_0 & 0x1) != 0 /* is */) {
                    IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                    if (isSubtypeNode_ != null) {
                        StringBuiltins.EqNode eqNode__ = this.compare0_eqNode_;
                        if (eqNode__ != null) {
                            Node inliningTarget__ = this;
                            // Both arguments must pass isAnyString, using the same GetClassNode
                            // and IsSubtypeNode for each check.
                            if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, arg1Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                                return PythonCextUnicodeBuiltins._PyUnicode_EqualToASCIIString.compare(arg0Value, arg1Value, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, eqNode__, INLINED_COMPARE0_IS_TRUE_);
                            }
                        }
                    }
                }
                if ((state_0 & 0x2) != 0 /* is */) {
                    IsSubtypeNode isSubtypeNode_1 = this.isSubtypeNode;
                    if (isSubtypeNode_1 != null) {
                        PRaiseNode raiseNode__ = this.compare1_raiseNode_;
                        if (raiseNode__ != null) {
                            Node inliningTarget__1 = this;
                            // Exact negation of the first guard, so any pair of arguments fits
                            // exactly one of the two specializations.
                            if (!PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_1) || !PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, arg1Value, INLINED_GET_CLASS_NODE, isSubtypeNode_1)) {
                                return PythonCextUnicodeBuiltins._PyUnicode_EqualToASCIIString.compare(arg0Value, arg1Value, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
            // Same order as execute: the both-strings case is tried first, then the fallback case.
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            IsSubtypeNode isSubtypeNode__shared = this.isSubtypeNode;
            IsSubtypeNode isSubtypeNode_;
            if (isSubtypeNode__shared != null) {
                isSubtypeNode_ = isSubtypeNode__shared;
            } else {
                isSubtypeNode_ = (IsSubtypeNode) this.insert((IsSubtypeNode.create()));
                if (isSubtypeNode_ == null) {
                    throw new IllegalStateException("Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, EqNode, PyObjectIsTrueNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // Example: if the first argument passes isAnyString and the second does not, this test
            // fails and control moves on to the fallback specialization below.
            if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, arg1Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                if (this.isSubtypeNode == null) {
                    VarHandle.storeStoreFence();
                    this.isSubtypeNode = isSubtypeNode_;
                }
                // The EqNode is created per activation. The inlined truthiness node needs no
                // creation because its storage is already in this node's fields.
                StringBuiltins.EqNode eqNode__ = (StringBuiltins.EqNode) this.insert((StringBuiltinsFactory.EqNodeFactory.create()));
                Objects.requireNonNull(eqNode__, "Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, EqNode, PyObjectIsTrueNode)' cache 'eqNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.compare0_eqNode_ = eqNode__;
                // Sets only bit 0x1; the bits of the inlined truthiness node in the same int stay
                // as they were.
                state_0 |= 0x1;
                this.state_0_ = state_0;
                return PythonCextUnicodeBuiltins._PyUnicode_EqualToASCIIString.compare(arg0Value, arg1Value, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, eqNode__, INLINED_COMPARE0_IS_TRUE_);
            }
            Node inliningTarget__1 = null;
            inliningTarget__1 = this;
            // The shared node is fetched again because the fallback case holds its own reference
            // to the same shared cache.
            IsSubtypeNode isSubtypeNode_1_shared = this.isSubtypeNode;
            IsSubtypeNode isSubtypeNode_1;
            if (isSubtypeNode_1_shared != null) {
                isSubtypeNode_1 = isSubtypeNode_1_shared;
            } else {
                isSubtypeNode_1 = (IsSubtypeNode) this.insert((IsSubtypeNode.create()));
                if (isSubtypeNode_1 == null) {
                    throw new IllegalStateException("Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // Repeats the first guard with the fallback's node. The exception is thrown only if
            // that guard now holds, even though it failed above with the same arguments.
            if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_1) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, arg1Value, INLINED_GET_CLASS_NODE, isSubtypeNode_1)) {
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
            }
            if (this.isSubtypeNode == null) {
                VarHandle.storeStoreFence();
                this.isSubtypeNode = isSubtypeNode_1;
            }
            // Created and published like the other cached children: the fence comes first, then
            // the state bit, so execute finds the node before it acts on the bit.
            PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
            Objects.requireNonNull(raiseNode__, "Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.compare1_raiseNode_ = raiseNode__;
            state_0 |= 0x2;
            this.state_0_ = state_0;
            return PythonCextUnicodeBuiltins._PyUnicode_EqualToASCIIString.compare(arg0Value, arg1Value, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
        }

        /**
         * Only bits 0x3 are counted, so the inlined node's state does not affect the reported
         * cost.
         */
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if ((state_0 & 0x3) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            int counter = 0;
            counter += Integer.bitCount(state_0 & 0x3);
            if (counter == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Each call returns a new node with no specialization active.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins._PyUnicode_EqualToASCIIString create() {
            return new _PyUnicode_EqualToASCIIStringNodeGen();
        }
    }
}
