/*
 * Reads one character of a Python string at a given index through two implementations of
 * PyUnicodeReadCharNode: a shared uncached singleton, and an inlined variant whose state lives in
 * fields of a host node described by an InlineTarget. Both pass a cast-to-TruffleString node, code
 * point length and code point-at-index nodes, and a lazy raise node to
 * PyUnicodeReadCharNode.doGeneric, which produces the result. The inlined variant starts with the
 * fast path inactive. Its first call specializes by creating the two TruffleString helper nodes,
 * storing them in the host, and setting an activation bit. Later calls reuse those nodes.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyUnicodeReadCharNode.class)
public final class PyUnicodeReadCharNodeGen {

    /**
     * Holds no per-call state, so one instance is returned to every caller of getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    @NeverDefault
    public static PyUnicodeReadCharNode getUncached() {
        return UNCACHED;
    }

    @NeverDefault
    public static PyUnicodeReadCharNode inline(@RequiredField(value = StateField.class, bits = 10) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) InlineTarget target) {
        return new Inlined(target);
    }

    @GeneratedBy(PyUnicodeReadCharNode.class)
    @DenyReplace
    private static final class Inlined extends PyUnicodeReadCharNode {

        private final StateField stateField;
        private final ReferenceField<Node> castToStringNodeRef1;
        private final ReferenceField<Node> castToStringNodeRef2;
        private final ReferenceField<TruffleString.CodePointLengthNode> codePointLengthNodeRef;
        private final ReferenceField<TruffleString.CodePointAtIndexNode> codePointAtIndexNodeRef;
        private final ReferenceField<Node> raiseNodeRef1;

        private final CastToTruffleStringNode castToStringNode;
        private final PRaiseNode.Lazy raiseNode;

        private Inlined(InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(PyUnicodeReadCharNode.class);
            // Bit 0 of this state marks doGeneric as active, bits 1 to 8 belong to the inlined
            // cast node, and bit 9 belongs to the lazy raise node.
            this.stateField = target.getState(0, 10);
            this.castToStringNodeRef1 = target.getReference(1, Node.class);
            this.castToStringNodeRef2 = target.getReference(2, Node.class);
            this.codePointLengthNodeRef = target.getReference(3, TruffleString.CodePointLengthNode.class);
            this.codePointAtIndexNodeRef = target.getReference(4, TruffleString.CodePointAtIndexNode.class);
            this.raiseNodeRef1 = target.getReference(5, Node.class);
            // The cast node gets bits 1 to 8 of the state plus the first two reference slots, so
            // its state does not overlap the activation bit.
            this.castToStringNode = CastToTruffleStringNodeGen.inline(InlineTarget.create(com.oracle.graal.python.nodes.util.CastToTruffleStringNode.class, stateField.subUpdater(1, 8), castToStringNodeRef1, castToStringNodeRef2));
            // The lazy raise node gets the remaining state bit 9 and reference slot 5.
            this.raiseNode = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(com.oracle.graal.python.nodes.PRaiseNode.Lazy.class, stateField.subUpdater(9, 1), raiseNodeRef1));
        }

        @Override
        public int execute(Node arg0Value, Object arg1Value, long arg2Value) {
            int stateThis = stateField.get(arg0Value);
            // Takes the fast path only when bit 0 is set and both cached helper nodes read back
            // non-null. Otherwise it falls through to specialization.
            if ((stateThis & 0b1) != 0 /* is-active codePointLengthNode */) {
                TruffleString.CodePointLengthNode codePointLengthNode__ = codePointLengthNodeRef.get(arg0Value);
                if ((codePointLengthNode__ != null)) {
                    TruffleString.CodePointAtIndexNode codePointAtIndexNode__ = codePointAtIndexNodeRef.get(arg0Value);
                    if ((codePointAtIndexNode__ != null)) {
                        assert InlineSupport.validate(arg0Value, stateField, castToStringNodeRef1, castToStringNodeRef2, stateField, raiseNodeRef1);
                        return PyUnicodeReadCharNode.doGeneric(arg0Value, arg1Value, arg2Value, castToStringNode, codePointLengthNode__, codePointAtIndexNode__, raiseNode);
                    }
                }
            }
            // Invalidates compiled code before the host's state changes, so compiled code never
            // runs with stale assumptions about that state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        private int executeAndSpecialize(Node arg0Value, Object arg1Value, long arg2Value) {
            int stateThis = stateField.get(arg0Value);
            // Inserting the new node makes the host its parent, which it needs before it can
            // execute as part of the host's tree.
            TruffleString.CodePointLengthNode codePointLengthNode_ = (TruffleString.CodePointLengthNode) arg0Value.insert((TruffleString.CodePointLengthNode.create()));
            Objects.requireNonNull(codePointLengthNode_, "Specialization 'doGeneric(Node, Object, long, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence makes the fully built node visible before its reference is published. A
            // reader that sees a non-null reference on the fast path therefore sees a complete
            // node.
            VarHandle.storeStoreFence();
            codePointLengthNodeRef.set(arg0Value, codePointLengthNode_);
            TruffleString.CodePointAtIndexNode codePointAtIndexNode_ = (TruffleString.CodePointAtIndexNode) arg0Value.insert((TruffleString.CodePointAtIndexNode.create()));
            Objects.requireNonNull(codePointAtIndexNode_, "Specialization 'doGeneric(Node, Object, long, CastToTruffleStringNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            codePointAtIndexNodeRef.set(arg0Value, codePointAtIndexNode_);
            // The flag is set only after both references are stored, so the activation bit is not
            // set before both helper nodes are in place.
            stateThis = stateThis | 0b1 /* add-active codePointLengthNode */;
            stateField.set(arg0Value, stateThis);
            assert InlineSupport.validate(arg0Value, stateField, castToStringNodeRef1, castToStringNodeRef2, stateField, raiseNodeRef1);
            return PyUnicodeReadCharNode.doGeneric(arg0Value, arg1Value, arg2Value, castToStringNode, codePointLengthNode_, codePointAtIndexNode_, raiseNode);
        }

        @Override
        public boolean isAdoptable() {
            // Returning false means this accessor object is never adopted into a tree, because the
            // host node owns the real state.
            return false;
        }
    }

    @GeneratedBy(PyUnicodeReadCharNode.class)
    @DenyReplace
    private static final class Uncached extends PyUnicodeReadCharNode {

        @Override
        @CompilerDirectives.TruffleBoundary
        public int execute(Node arg0Value, Object arg1Value, long arg2Value) {
            // Fetches uncached versions of every helper on each call, so no host node state is
            // needed.
            return PyUnicodeReadCharNode.doGeneric(arg0Value, arg1Value, arg2Value, CastToTruffleStringNode.getUncached(), TruffleString.CodePointLengthNode.getUncached(), TruffleString.CodePointAtIndexNode.getUncached(), PRaiseNode.Lazy.getUncached());
        }

        @Override
        public NodeCost getCost() {
            // Reports MEGAMORPHIC because this variant handles every input through the same
            // generic path instead of specializing.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
