/*
 * Registers InteropLibrary exports for PyProcsWrapper.SsizeargfuncWrapper, so that an interop
 * execute call on such a wrapper reaches the wrapper's own execute method together with the helper
 * nodes it needs. The static initializer registers InteropLibraryExports, which hands out either a
 * Cached library or an Uncached library. The Cached library creates its helpers on the first call
 * and keeps them as adopted child nodes. The Uncached library fetches shared uncached helper
 * instances on every call. Both paths pass the argument array through unchanged, along with the
 * same five helpers: a Python-to-native new-reference conversion, a binary method call, a
 * native-to-Python conversion, an exception-to-native transform and a GIL node.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
final class SsizeargfuncWrapperGen {

    static {
        // Runs once when the class is initialized; the registration links the wrapper class to
        // these exports so the library lookup for that receiver class can find them.
        LibraryExport.register(PyProcsWrapper.SsizeargfuncWrapper.class, new InteropLibraryExports());
    }

    /**
     * Never instantiated; the class only carries the static registration and its nested types.
     */
    private SsizeargfuncWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.SsizeargfuncWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Receivers are expected to be SsizeargfuncWrapper instances; the assert checks this
            // only when assertions are enabled, and a wrong receiver otherwise reaches the cast in
            // execute.
            assert receiver instanceof PyProcsWrapper.SsizeargfuncWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SsizeargfuncWrapper;
            // A new Cached instance starts with state zero and null children, so its first execute
            // always goes through executeAndSpecialize.
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Zero until executeAndSpecialize has stored all five children, then 1. Because it is
             * CompilationFinal, compiled code treats it as a constant, so any change must follow
             * the invalidating transfer in execute.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * The helpers of the single specialization stay null before the first call; insert
             * adopts them, making them children of this library node so they share its tree.
             */
            @Child private CApiTransitions.PythonToNativeNewRefNode toNativeNode_;
            @Child private CallBinaryMethodNode executeNode_;
            @Child private CApiTransitions.NativeToPythonNode toJavaNode_;
            @Child private CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode_;
            @Child private GilNode gil_;

            protected Cached(Object arg0Value) {
                super(arg0Value);
            }

            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = ((PyProcsWrapper.SsizeargfuncWrapper) arg0Value_);
                int state_0 = state_0_;
                // Fast path: the state becomes nonzero only after all five children are stored,
                // yet each field is still checked for null, and any missing one falls through to
                // respecialization rather than passing null on.
                if (state_0 != 0) /* Is-state_0 toNativeNode && executeNode && toJavaNode && transformExceptionToNativeNode && gil */ {
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.toNativeNode_;
                    if (toNativeNode__ != null) {
                        CallBinaryMethodNode executeNode__ = this.executeNode_;
                        if (executeNode__ != null) {
                            CApiTransitions.NativeToPythonNode toJavaNode__ = this.toJavaNode_;
                            if (toJavaNode__ != null) {
                                CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.transformExceptionToNativeNode_;
                                if (transformExceptionToNativeNode__ != null) {
                                    GilNode gil__ = this.gil_;
                                    if (gil__ != null) {
                                        return arg0Value.execute(arg1Value, toNativeNode__, executeNode__, toJavaNode__, transformExceptionToNativeNode__, gil__);
                                    }
                                }
                            }
                        }
                    }
                }
                // Leaves compiled code and invalidates it before children and state are written,
                // since the compiler has treated those fields as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Creates each helper, checks it is non-null and publishes it, and sets the state
             * last. A reader that sees state 1 therefore finds all five children, and later calls
             * from the same site take the fast path in execute.
             */
            private Object executeAndSpecialize(PyProcsWrapper.SsizeargfuncWrapper arg0Value, Object[] arg1Value) throws ArityException {
                int state_0 = state_0_;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.insert(CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create());
                Objects.requireNonNull(toNativeNode__, "Specialization 'execute(SsizeargfuncWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The store-store fence orders the new node's own initializing writes before the
                // field write that publishes it, so another thread reading the child never sees it
                // half built.
                VarHandle.storeStoreFence();
                this.toNativeNode_ = toNativeNode__;
                CallBinaryMethodNode executeNode__ = this.insert(CallBinaryMethodNode.create());
                Objects.requireNonNull(executeNode__, "Specialization 'execute(SsizeargfuncWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__ = this.insert(CApiTransitionsFactory.NativeToPythonNodeGen.create());
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(SsizeargfuncWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNode__;
                CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'execute(SsizeargfuncWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                GilNode gil__ = this.insert(GilNode.create());
                Objects.requireNonNull(gil__, "Specialization 'execute(SsizeargfuncWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gil__;
                // The state is written only after all children are in place, turning 0 into 1 to
                // mean the single case is active.
                state_0 = state_0 | 0x1;
                state_0_ = state_0;
                // Calls the wrapper with the children just created, so the first call returns a
                // result without another pass through execute.
                return arg0Value.execute(arg1Value, toNativeNode__, executeNode__, toJavaNode__, transformExceptionToNativeNode__, gil__);
            }

            /**
             * Reports UNINITIALIZED before the first call and MONOMORPHIC afterwards, as this
             * library has just one specialization.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
        /**
         * Used where no cached node is kept; DenyReplace stops this shared node from being
         * replaced inside a node tree.
         */
        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object arg0Value) {
                super(arg0Value);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value) {
                return super.accepts(arg0Value);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value_, Object... arg1Value) throws ArityException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = ((PyProcsWrapper.SsizeargfuncWrapper) arg0Value_);
                return arg0Value.execute(arg1Value, CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }

        }
    }
}
