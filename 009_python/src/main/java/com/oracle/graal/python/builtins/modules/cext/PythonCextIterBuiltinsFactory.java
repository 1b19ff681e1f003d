/*
 * Provides the nodes behind three C API iterator helpers: an iterator check, a sequence-iterator
 * constructor and a callable-iterator constructor. Each create() returns a new node whose execute
 * passes its arguments to the method inherited from its parent class, adding any helper node that
 * method takes. The iterator check keeps an inlined check node inside its own fields. The
 * callable-iterator node builds its IterNode child on first execution and reuses it on later
 * calls.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions.IterNode;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.modules.cext.PythonCextIterBuiltins.PyCallIter_New;
import com.oracle.graal.python.builtins.modules.cext.PythonCextIterBuiltins.PyIter_Check;
import com.oracle.graal.python.builtins.modules.cext.PythonCextIterBuiltins.PySeqIter_New;
import com.oracle.graal.python.lib.PyIterCheckNode;
import com.oracle.graal.python.lib.PyIterCheckNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextIterBuiltins.class)
public final class PythonCextIterBuiltinsFactory {

    @GeneratedBy(PyIter_Check.class)
    static final class PyIter_CheckNodeGen extends PyIter_Check {

        /**
         * Gives the inlined check node read and write access to the state_0_ bits, so it keeps its
         * own state without being a separate child object.
         */
        private static final StateField STATE_0_PyIter_Check_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined check owns bits 0 to 24 of state_0_ (sub-updater from 0, width 25) and the
         * three check__field fields below. No other code in this class writes those bits or
         * fields.
         */
        private static final PyIterCheckNode INLINED_CHECK = PyIterCheckNodeGen.inline(InlineTarget.create(PyIterCheckNode.class, STATE_0_PyIter_Check_UPDATER.subUpdater(0, 25), ReferenceField.create(MethodHandles.lookup(), "check__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "check__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "check__field3_", Node.class)));

        /**
         * Reached only through the updater above. It is compilation-final, so compiled code treats
         * its value as a constant and is invalidated when the value changes.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private Node check__field1_;
        @Child @UnsafeAccessedField private Node check__field2_;
        @Child @UnsafeAccessedField private Node check__field3_;

        private PyIter_CheckNodeGen() {
        }

        @Override
        public Object execute(Object arg0) {
            // This node is the inlining target, because the inlined check keeps its state in this
            // object's fields instead of in its own.
            Node inliningTarget = this;
            return check(arg0, inliningTarget, INLINED_CHECK);
        }

        @Override
        public NodeCost getCost() {
            // There is one fixed path with no specialization state, so the cost is always reported
            // as monomorphic.
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyIter_Check create() {
            return new PyIter_CheckNodeGen();
        }

    }

    @GeneratedBy(PySeqIter_New.class)
    static final class PySeqIter_NewNodeGen extends PySeqIter_New {

        private PySeqIter_NewNodeGen() {
        }

        @Override
        public Object execute(Object arg0) {
            // Has no cached nodes or state, so every call goes straight to the inherited call
            // method.
            return call(arg0);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PySeqIter_New create() {
            return new PySeqIter_NewNodeGen();
        }

    }

    @GeneratedBy(PyCallIter_New.class)
    static final class PyCallIter_NewNodeGen extends PyCallIter_New {

        /**
         * Bit 0 is set once the IterNode child exists. Zero means the node has not run yet.
         */
        @CompilationFinal private int state_0_;
        /**
         * Set once, on the first execution, and reused for every later getItem call.
         */
        @Child private IterNode iterNode_;

        private PyCallIter_NewNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1) {
            int state = state_0_;
            // The fast path needs both a nonzero state and a non-null child. If either is missing,
            // execution falls through to specialization.
            if (state != 0) {
                IterNode iterNodeNode__ = iterNode_;
                if (iterNodeNode__ != null) {
                    return getItem(arg0, arg1, iterNodeNode__);
                }
            }
            // Drops any compiled code and continues in the interpreter, so the new child and state
            // become part of a later compilation.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        private Object executeAndSpecialize(Object arg0, Object arg1) {
            int state = state_0_;
            // insert adopts the new IterNode into this node's tree before it is used.
            IterNode iterNodeNode__ = insert(BuiltinFunctionsFactory.IterNodeFactory.create());
            Objects.requireNonNull(iterNodeNode__, "Specialization 'getItem(Object, Object, IterNode)' cache 'iterNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Makes the child's initializing writes visible before the iterNode_ reference is
            // published. Without it, another thread on the fast path could see a partly built
            // node.
            VarHandle.storeStoreFence();
            iterNode_ = iterNodeNode__;
            // State goes from 0 to 1. getCost then reports MONOMORPHIC, and the fast path is taken
            // from then on.
            state = state | 0b1;
            state_0_ = state;
            return getItem(arg0, arg1, iterNodeNode__);
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyCallIter_New create() {
            return new PyCallIter_NewNodeGen();
        }

    }
}
