/*
 * Builds the specialized nodes behind three C API descriptor builtins: one wraps an object in a
 * mapping proxy, one makes a get-set descriptor, and one makes a class-method descriptor. Each
 * node class takes the same path. execute tries a fast path guarded by a state bit and a cached
 * child node. On a miss it drops to the interpreter, where executeAndSpecialize creates and
 * inserts the child, sets the bit and runs the operation. Every node has a single specialization,
 * so its reported cost is either uninitialized or monomorphic.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.modules.BuiltinConstructorsFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextDescrBuiltins.class)
public final class PythonCextDescrBuiltinsFactory {

    @GeneratedBy(PythonCextDescrBuiltins.PyDictProxy_New.class)
    static final class PyDictProxy_NewNodeGen extends PythonCextDescrBuiltins.PyDictProxy_New {

        /**
         * Bit 0 set means the values specialization is active, and zero means no call has
         * specialized the node yet. The field is compilation-final, so compiled code treats it as
         * a constant and is invalidated when it changes.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private BuiltinConstructors.MappingproxyNode mappingNode_;

        private PyDictProxy_NewNodeGen() {
        }

        @Override
        public Object execute(Object arg0) {
            int state_0 = state_0_;
            // The fast path needs both the state bit and a non-null child; if either is missing,
            // the call falls through to specialization rather than passing a null node on.
            if (state_0 != 0 /* is-active values(Object, MappingproxyNode) */ ) {
                BuiltinConstructors.MappingproxyNode mappingNode__ = this.mappingNode_;
                if (mappingNode__ != null) {
                    return PythonCextDescrBuiltins.PyDictProxy_New.values(arg0, mappingNode__);
                }
            }
            // Compiled code that assumed this node state is discarded before the state changes, so
            // the specialization step runs in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        private Object executeAndSpecialize(Object arg0) {
            int state_0 = state_0_;
            // insert adopts the new node as a child of this one so it joins the tree; state was
            // read first so existing bits are kept when bit 0 is OR-ed in.
            BuiltinConstructors.MappingproxyNode mappingNode__ = this.insert((BuiltinConstructorsFactory.MappingproxyNodeFactory.create()));
            Objects.requireNonNull(mappingNode__, "Specialization 'values(Object, MappingproxyNode)' cache 'mappingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Makes the stores that built the child visible before the field write publishes it,
            // so a thread reading mappingNode_ on the fast path never sees a half-built node.
            VarHandle.storeStoreFence();
            this.mappingNode_ = mappingNode__;
            // The child is stored before the state bit, so a reader that sees the bit set also
            // finds the child.
            state_0 = state_0 | 0b1 /* add-active values(Object, MappingproxyNode) */;
            state_0_ = state_0;
            return PythonCextDescrBuiltins.PyDictProxy_New.values(arg0, mappingNode__);
        }

        /**
         * The cost is derived from the state alone: 0 gives UNINITIALIZED and any set bit gives
         * MONOMORPHIC, because only one specialization exists.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Returns a fresh node with state 0, so its first execute goes through specialization.
         */
        @NeverDefault
        public static PythonCextDescrBuiltins.PyDictProxy_New create() {
            return new PyDictProxy_NewNodeGen();
        }
    }

    @GeneratedBy(PythonCextDescrBuiltins.PyTruffleDescr_NewGetSet.class)
    static final class PyTruffleDescr_NewGetSetNodeGen extends PythonCextDescrBuiltins.PyTruffleDescr_NewGetSet {

        /**
         * Same layout as the proxy node: bit 0 marks doNativeCallable as active.
         */
        private @CompilerDirectives.CompilationFinal int state_0_;
        private @Node.Child PythonCextTypeBuiltins.CreateGetSetNode createGetSetNode_;

        private PyTruffleDescr_NewGetSetNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
            int state = state_0_;
            // The fast path applies only when arg0 is a TruffleString. A name passed as a plain
            // Java String fails this check, goes to executeAndSpecialize and ends in the exception
            // there.
            if (state != 0 /* is-active doNativeCallable(TruffleString, Object, Object, Object, Object, Object, CreateGetSetNode) */  && arg0 instanceof TruffleString) {
                TruffleString arg0_ = (TruffleString) arg0;
                PythonCextTypeBuiltins.CreateGetSetNode createGetSetNode__ = this.createGetSetNode_;
                if (createGetSetNode__ != null) {
                        return doNativeCallable(arg0_, arg1, arg2, arg3, arg4, arg5, createGetSetNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2, arg3, arg4, arg5);
        }

        private Object executeAndSpecialize(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
            int state = state_0_;

            PythonCextTypeBuiltins.CreateGetSetNode createGetSetNode__ = null;
            // Only the first argument is type-checked; the other five are passed to
            // doNativeCallable as they are.
            if (arg0 instanceof TruffleString) {
                TruffleString arg0_ = (TruffleString) arg0;
                createGetSetNode__ = this.insert((PythonCextTypeBuiltinsFactory.CreateGetSetNodeGen.create()));
                Objects.requireNonNull(createGetSetNode__, "Specialization 'doNativeCallable(TruffleString, Object, Object, Object, Object, Object, CreateGetSetNode)' cache 'createGetSetNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.createGetSetNode_ = createGetSetNode__;
                state = state | 0b1 /* add-active doNativeCallable(TruffleString, Object, Object, Object, Object, Object, CreateGetSetNode) */;
                state_0_ = state;
                return doNativeCallable(arg0_, arg1, arg2, arg3, arg4, arg5, createGetSetNode__);
            }
            // No specialization fits, so the call fails with all six argument values attached; the
            // array holds one null per argument because no child node supplied them.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null}, arg0, arg1, arg2, arg3, arg4, arg5);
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
        public static PythonCextDescrBuiltins.PyTruffleDescr_NewGetSet create() {
            return new PyTruffleDescr_NewGetSetNodeGen();
        }
    }

    @GeneratedBy(PythonCextDescrBuiltins.PyTruffleDescr_NewClassMethod.class)
    static final class PyTruffleDescr_NewClassMethodNodeGen extends PythonCextDescrBuiltins.PyTruffleDescr_NewClassMethod {

        /**
         * Bit 0 marks doNativeCallable as active; the child below is set before the bit.
         */
        private @CompilerDirectives.CompilationFinal int state_0_;
        private @Node.Child PythonCextTypeBuiltins.NewClassMethodNode newClassMethodNode_;

        private PyTruffleDescr_NewClassMethodNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
            int state = state_0_;
            // Two guards apply: arg1 must be a TruffleString and arg3 a boxed Integer. An Integer
            // 5 is unboxed to int 5, while a Long 5 misses and ends in the exception below.
            if (state != 0 /* is-active doNativeCallable(Object, TruffleString, Object, int, Object, Object, Object, NewClassMethodNode) */  && arg1 instanceof TruffleString && arg3 instanceof Integer) {
                TruffleString arg1_ = (TruffleString) arg1;
                int arg3_ = (int) arg3;
                PythonCextTypeBuiltins.NewClassMethodNode newClassMethodNode__ = this.newClassMethodNode_;
                if (newClassMethodNode__ != null) {
                        return doNativeCallable(arg0, arg1_, arg2, arg3_, arg4, arg5, arg6, newClassMethodNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
        }

        private Object executeAndSpecialize(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
            int state = state_0_;

            PythonCextTypeBuiltins.NewClassMethodNode newClassMethodNode__ = null;
            if (arg1 instanceof TruffleString && arg3 instanceof Integer) {
                TruffleString arg1_ = (TruffleString) arg1;
                int arg3_ = (int) arg3;
                newClassMethodNode__ = this.insert((PythonCextTypeBuiltinsFactory.NewClassMethodNodeGen.create()));
                Objects.requireNonNull(newClassMethodNode__, "Specialization 'doNativeCallable(Object, TruffleString, Object, int, Object, Object, Object, NewClassMethodNode)' cache 'newClassMethodNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Fence before publishing the child, for the same reason as in the proxy node.
                VarHandle.storeStoreFence();
                this.newClassMethodNode_ = newClassMethodNode__;
                state = state | 0b1 /* add-active doNativeCallable(Object, TruffleString, Object, int, Object, Object, Object, NewClassMethodNode) */;
                state_0_ = state;
                return doNativeCallable(arg0, arg1_, arg2, arg3_, arg4, arg5, arg6, newClassMethodNode__);
            }
            // Reached when arg1 is not a TruffleString or arg3 is not an Integer; seven nulls
            // match the seven arguments.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null}, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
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
        public static PythonCextDescrBuiltins.PyTruffleDescr_NewClassMethod create() {
            return new PyTruffleDescr_NewClassMethodNodeGen();
        }
    }
}
