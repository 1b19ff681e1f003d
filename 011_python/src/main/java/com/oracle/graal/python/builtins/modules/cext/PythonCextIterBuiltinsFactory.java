/*
 * Supplies node implementations for three C API iterator builtins, each a thin wrapper that
 * forwards its arguments to a static helper on the matching builtin class. The PyIter_Check node
 * keeps an inlined iterator-check node whose state lives in this node's own fields. PySeqIter_New
 * keeps no state and resolves the language on each call. PyCallIter_New creates its iteration
 * child on first execution and reuses it afterwards. Instances come from each nested class's
 * create method, since the constructors are private.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.lib.PyIterCheckNode;
import com.oracle.graal.python.lib.PyIterCheckNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextIterBuiltins.class)
public final class PythonCextIterBuiltinsFactory {

    @GeneratedBy(PythonCextIterBuiltins.PyIter_Check.class)
    static final class PyIter_CheckNodeGen extends PythonCextIterBuiltins.PyIter_Check {

        /**
         * Handle onto state_0_; the 23 bits starting at bit 0 are handed to the inlined check node
         * as its private state.
         */
        private static final InlineSupport.StateField STATE_0_PyIter_Check_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * One static descriptor serves every instance: it holds no per-node data, and it reads and
         * writes the state and the three reference fields below on whichever node is passed as
         * inliningTarget.
         */
        private static final PyIterCheckNode INLINED_CHECK_ = PyIterCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyIterCheckNode.class, STATE_0_PyIter_Check_UPDATER.subUpdater(0, 23), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "check__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "check__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "check__field3_", Object.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node check__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node check__field2_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object check__field3_;

        private PyIter_CheckNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object arg0) {
            // Passing this as the inlining target is what lets the shared INLINED_CHECK_ find its
            // cached data in this instance's fields.
            Node inliningTarget = this;
            return PythonCextIterBuiltins.PyIter_Check.check(arg0, inliningTarget, INLINED_CHECK_);
        }

        @NeverDefault
        public static PythonCextIterBuiltins.PyIter_Check create() {
            return new PyIter_CheckNodeGen();
        }

    }

    @GeneratedBy(PythonCextIterBuiltins.PySeqIter_New.class)
    static final class PySeqIter_NewNodeGen extends PythonCextIterBuiltins.PySeqIter_New {

        private PySeqIter_NewNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object arg0) {
            // The language is looked up on every call rather than cached, so this node carries no
            // fields at all.
            PythonLanguage language = PythonLanguage.get(this);
            return PythonCextIterBuiltins.PySeqIter_New.call(arg0, language);
        }

        @NeverDefault
        public static PythonCextIterBuiltins.PySeqIter_New create() {
            return new PySeqIter_NewNodeGen();
        }

    }

    @GeneratedBy(PythonCextIterBuiltins.PyCallIter_New.class)
    static final class PyCallIter_NewNodeGen extends PythonCextIterBuiltins.PyCallIter_New {

        /**
         * Bit 0 is set once iterNode_ has been created; zero means the node has not yet run.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private BuiltinFunctions.IterNode iterNode_;

        private PyCallIter_NewNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object arg0, Object arg1) {
            int state_0 = state_0_;
            // The fast path needs both the bit and a non-null child; if either is missing, the
            // call falls through to specialization.
            if (state_0 != 0) {
                BuiltinFunctions.IterNode iterNode__ = this.iterNode_;
                if (iterNode__ != null) {
                    return PythonCextIterBuiltins.PyCallIter_New.getItem(arg0, arg1, iterNode__);
                }
            }
            // Leaving compiled code here discards it, so the next compilation sees the child as
            // already present.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        private Object executeAndSpecialize(Object arg0, Object arg1) {
            int state_0 = this.state_0_;
            BuiltinFunctions.IterNode newChild = BuiltinFunctionsFactory.IterNodeFactory.create();
            // insert adopts the child under this node. requireNonNull upholds the rule that the
            // cache never holds null, since null is what the fast path reads as not yet
            // initialized.
            BuiltinFunctions.IterNode iterNode__ = (BuiltinFunctions.IterNode) this.insert(Objects.requireNonNull(newChild, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value."));
            // The fence orders the stores that built and adopted the child before the store that
            // publishes it, so another thread that reads iterNode_ sees a fully set up node.
            VarHandle.storeStoreFence();
            this.iterNode_ = iterNode__;
            // The state bit is written after the child field. On the first call the child is
            // created, stored, flagged and then used, and later calls take the fast path.
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            return PythonCextIterBuiltins.PyCallIter_New.getItem(arg0, arg1, iterNode__);
        }

        @NeverDefault
        public static PythonCextIterBuiltins.PyCallIter_New create() {
            return new PyCallIter_NewNodeGen();
        }

    }

}
