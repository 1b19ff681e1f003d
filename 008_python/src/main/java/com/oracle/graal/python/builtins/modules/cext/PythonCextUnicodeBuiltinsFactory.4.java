/*
 * Builds the node that runs PyUnicode_Format by picking between two cached cases of find. One case
 * is for strings and str subtypes and carries a ModNode. The other is for objects that are neither
 * a TruffleString nor a str subtype. execute tests the bits of state_0_ and the guards on each
 * call. When no active case matches, it drops to the interpreter, and executeAndSpecialize inserts
 * the child nodes, sets a bit and calls find. Both cases share the isSubtypeNode child and the
 * inlined class and raise helpers, whose state lives in state_1_ and bit 2 of state_0_.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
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
 * Holds the node class for the PyUnicode_Format builtin of PythonCextUnicodeBuiltins.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Keeps which find cases are active as bits, so later calls skip re-checking cases that were
     * never taken.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Format.class)
    static final class PyUnicode_FormatNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Format {

        /**
         * Both updaters give the inlined helper nodes slices of these int fields instead of child
         * nodes of their own.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The class lookup helper owns bits 0 to 16 of state_1_ (offset 0, length 17) plus the
         * getClassNode_field1_ reference.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));
        /**
         * The lazy raise helper owns one bit of state_0_, at offset 2, above the two case bits 0b1
         * and 0b10.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode_field1_", Node.class)));

        /**
         * Bit 0 marks the string case and bit 1 the non-string case; bit 2 belongs to the inlined
         * raise helper.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;

        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        @Node.Child private IsSubtypeNode isSubtypeNode;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode_field1_;
        /**
         * Set only when the string case is first taken; its null check in execute covers a node
         * seen before that store.
         */
        @Node.Child private StringBuiltins.ModNode find0_modNode_;

        /**
         * Private, so instances come only from create.
         */
        private PyUnicode_FormatNodeGen() {
        }

        @Override
        public Object execute(Object object, Object format) {
            int state = state_0_;
            // Zero here means neither case has run yet, so the call goes straight to
            // specialization.
            if ((state & 0b11) != 0 /* is-active specialization(s) find(Object, Object, Node, ModNode, GetClassNode, IsSubtypeNode, Lazy) || find(Object, Object, Node, GetClassNode, IsSubtypeNode, Lazy) */) {
                if ((state & 0b1) != 0 /* is-active find(Object, Object, Node, ModNode, GetClassNode, IsSubtypeNode, Lazy) */) {
                    StringBuiltins.ModNode modNode = find0_modNode_;
                    if (modNode != null) {
                        IsSubtypeNode subtype = isSubtypeNode;
                        if (subtype != null) {
                            // The guard is tested on every call, because a cached case only says
                            // the path was once taken; a miss falls through to the next case.
                            if (PGuards.isString(object) || PythonCextUnicodeBuiltins.isStringSubtype(this, object, INLINED_GET_CLASS_NODE, subtype)) {
                                return find(object, format, this, modNode, INLINED_GET_CLASS_NODE, subtype, INLINED_RAISE_NODE);
                            }
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active find(Object, Object, Node, GetClassNode, IsSubtypeNode, Lazy) */) {
                    IsSubtypeNode subtype1 = isSubtypeNode;
                    // An object failing both guards, or a case whose bit is still clear, reaches
                    // the deoptimization below.
                    if (subtype1 != null && !PGuards.isTruffleString(object) && !PythonCextUnicodeBuiltins.isStringSubtype(this, object, INLINED_GET_CLASS_NODE, subtype1)) {
                        return find(object, format, this, INLINED_GET_CLASS_NODE, subtype1, INLINED_RAISE_NODE);
                    }
                }
            }
            // Leaving compiled code is required because executeAndSpecialize rewrites fields
            // marked CompilationFinal.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object, format);
        }

        private Object executeAndSpecialize(Object object, Object format) {
            int state = state_0_;
            Node inliningTarget = null;
            inliningTarget = this;
            // Reusing an existing isSubtypeNode keeps one shared child, whichever case created it
            // first.
            IsSubtypeNode sharedSubtype = this.isSubtypeNode;
            IsSubtypeNode subtype;
            if (sharedSubtype != null) {
                subtype = sharedSubtype;
            } else {
                subtype = (IsSubtypeNode) insert(IsSubtypeNode.create());
                if (subtype == null) {
                    // Null cannot serve as a cached value, since a null field is what marks the
                    // child as not yet created.
                    throw new IllegalStateException("Specialization 'find(Object, Object, Node, ModNode, GetClassNode, IsSubtypeNode, Lazy)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (PGuards.isString(object) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget, object, INLINED_GET_CLASS_NODE, subtype)) {
                StringBuiltins.ModNode modNode = (StringBuiltins.ModNode) insert(StringBuiltinsFactory.ModNodeFactory.create());
                Objects.requireNonNull(modNode, "Specialization 'find(Object, Object, Node, ModNode, GetClassNode, IsSubtypeNode, Lazy)' cache 'modNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the node's set-up before the field store, so another thread
                // that reads the field sees a complete node.
                VarHandle.storeStoreFence();
                this.find0_modNode_ = modNode;
                // The shared child is published only once; a later case reuses the stored node.
                if (isSubtypeNode == null) {
                    VarHandle.storeStoreFence();
                    isSubtypeNode = subtype;
                }
                // The bit is written after the caches are stored, so a fast path that sees the bit
                // also finds them set.
                state |= 0b1 /* add-active specialization find(Object, Object, Node, ModNode, GetClassNode, IsSubtypeNode, Lazy) */;
                state_0_ = state;
                return find(object, format, inliningTarget, modNode, INLINED_GET_CLASS_NODE, subtype, INLINED_RAISE_NODE);
            }
            Node inliningTarget1 = null;
            // A TruffleString that failed the string guard cannot take this case either and ends
            // in the exception below.
            if (!PGuards.isTruffleString(object)) {
                inliningTarget1 = this;
                IsSubtypeNode sharedSubtype1 = this.isSubtypeNode;
                IsSubtypeNode subtype1;
                if (sharedSubtype1 != null) {
                    subtype1 = sharedSubtype1;
                } else {
                    subtype1 = (IsSubtypeNode) insert(IsSubtypeNode.create());
                    if (subtype1 == null) {
                        throw new IllegalStateException("Specialization 'find(Object, Object, Node, GetClassNode, IsSubtypeNode, Lazy)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Evaluates the same subtype test as the first case, with its result negated, so
                // exactly one of the two cases can accept a given object here.
                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget1, object, INLINED_GET_CLASS_NODE, subtype1)) {
                    if (isSubtypeNode == null) {
                        VarHandle.storeStoreFence();
                        isSubtypeNode = subtype1;
                    }
                    // Bits accumulate: after both cases have run, state holds 0b11 and execute
                    // tries both in order.
                    state |= 0b10 /* add-active specialization find(Object, Object, Node, GetClassNode, IsSubtypeNode, Lazy) */;
                    state_0_ = state;
                    return find(object, format, inliningTarget1, INLINED_GET_CLASS_NODE, subtype1, INLINED_RAISE_NODE);
                }
            }
            // Reached only when the object is a TruffleString that failed the first guard; both
            // arguments go into the exception.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null}, object, format);
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            // Masking with 0b11 keeps the raise helper's bit 2 out of the count.
            if ((state & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                int counter = 0;
                // For example state 0b01 counts 1 and is monomorphic, while 0b11 counts 2 and is
                // polymorphic.
                counter += Integer.bitCount((state & 0b11) /* is-active specialization(s) find(Object, Object, Node, ModNode, GetClassNode, IsSubtypeNode, Lazy) || find(Object, Object, Node, GetClassNode, IsSubtypeNode, Lazy) */);
                if (counter == 1) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Never returns null, since it always builds a fresh node with no case active.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_Format create() {
            return new PyUnicode_FormatNodeGen();
        }

    }
}
