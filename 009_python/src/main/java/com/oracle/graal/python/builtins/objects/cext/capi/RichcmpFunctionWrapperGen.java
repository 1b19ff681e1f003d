/*
 * Exposes RichcmpFunctionWrapper objects as executable through InteropLibrary, so invoking the
 * wrapper runs its own execute method with a fixed set of helper nodes. A static initializer
 * registers an export object whose two factory methods hand out either an uncached or a cached
 * library variant for a given receiver. The uncached variant supplies shared uncached helpers on
 * every call and stays behind a TruffleBoundary. The cached variant creates and adopts five child
 * nodes on its first call, then reuses them. The state_ field and the null checks on those
 * children decide between the reuse path and a fresh specialization.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.NativeToPythonNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.NativeToPythonNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.PythonToNativeNewRefNodeGen;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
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

/**
 * Never instantiated: the private constructor blocks that, and only the nested types and the
 * static registration do any work.
 */
@GeneratedBy(PyProcsWrapper.RichcmpFunctionWrapper.class)
@SuppressWarnings("javadoc")
final class RichcmpFunctionWrapperGen {

    private RichcmpFunctionWrapperGen() {
    }

    /**
     * One instance can serve any accepted receiver because it keeps no per-call-site state;
     * DenyReplace keeps it from being replaced as a node.
     */
    @GeneratedBy(PyProcsWrapper.RichcmpFunctionWrapper.class)
    @DenyReplace
    private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {
        protected Uncached(Object delegate) {
            super(delegate);
        }

        /**
         * Defers to the parent's receiver check; the boundary keeps this call out of partial
         * evaluation.
         */
        @Override
        @TruffleBoundary
        public boolean accepts(Object arg0) {
            return super.accepts(arg0);
        }

        @Override
        @TruffleBoundary
        public Object execute(Object arg0, Object ... arg1) throws ArityException {
            // The cast on the next line relies on this precondition; with assertions off, a wrong
            // receiver fails there with a ClassCastException instead.
            assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
            PyProcsWrapper.RichcmpFunctionWrapper $this = (PyProcsWrapper.RichcmpFunctionWrapper) arg0;
            // The helpers must follow the wrapper's execute parameter order: arguments,
            // native-to-Python conversion, ternary call, Python-to-native new reference, exception
            // transform, then GIL.
            return $this.execute(arg1, NativeToPythonNodeGen.getUncached(), CallTernaryMethodNode.getUncached(), PythonToNativeNewRefNodeGen.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
        }
    }

    /**
     * Per-call-site variant with a single specialization whose five helper nodes are created once
     * and then kept.
     */
    @GeneratedBy(PyProcsWrapper.RichcmpFunctionWrapper.class)
    private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {
        /**
         * Bit 0 is set once all five children are stored; being compilation-final, compiled code
         * treats it as a constant and must be invalidated before it changes.
         */
        @CompilationFinal private int state_;
        /**
         * Marked as children so that insert adopts them into this node's tree.
         */
        @Node.Child private NativeToPythonNode toJavaNode__;
        @Node.Child private CallTernaryMethodNode callNode__;
        @Node.Child private PythonToNativeNewRefNode toNativeNode__;
        @Node.Child private TransformExceptionToNativeNode transformExceptionToNativeNode__;
        @Node.Child private GilNode gil__;

        protected Cached(Object delegate) {
            super(delegate);
        }

        @Override
        public Object execute(Object arg0, Object ... arg1) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
            assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
            assert this.assertAdopted();
            PyProcsWrapper.RichcmpFunctionWrapper $this = (PyProcsWrapper.RichcmpFunctionWrapper) arg0;
            // Each field is read once into a local; the wrapper is called directly only when the
            // state bit is set and all five children are present, otherwise control falls through
            // to specialization.
            int state = state_;
            if (state != 0) {
                NativeToPythonNode toJavaNode__ = this.toJavaNode__;
                if (toJavaNode__ != null) {
                    CallTernaryMethodNode callNode__ = this.callNode__;
                    if (callNode__ != null) {
                        PythonToNativeNewRefNode toNativeNode__ = this.toNativeNode__;
                        if (toNativeNode__ != null) {
                            TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.transformExceptionToNativeNode__;
                            if (transformExceptionToNativeNode__ != null) {
                                GilNode gil__ = this.gil__;
                                if (gil__ != null) {
                                    return $this.execute(arg1, toJavaNode__, callNode__, toNativeNode__, transformExceptionToNativeNode__, gil__);
                                }
                            }
                        }
                    }
                }
            }
            // Compiled code built on the uninitialized state is discarded before the fields are
            // written, and specialization runs in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize($this, arg1);
        }

        /**
         * Each helper is created, adopted with insert, checked for null and then published;
         * running this again replaces the existing children with fresh ones.
         */
        private Object executeAndSpecialize(PyProcsWrapper.RichcmpFunctionWrapper $this, Object[] arg1) throws ArityException {
            int state = state_;
            NativeToPythonNode toJavaNode__ = insert(NativeToPythonNodeGen.create());
            Objects.requireNonNull(toJavaNode__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Orders the new node's construction writes before the field store, so a thread that
            // reads the field sees a fully built node.
            VarHandle.storeStoreFence();
            this.toJavaNode__ = toJavaNode__;
            CallTernaryMethodNode callNode__ = insert(CallTernaryMethodNode.create());
            Objects.requireNonNull(callNode__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.callNode__ = callNode__;
            PythonToNativeNewRefNode toNativeNode__ = insert(PythonToNativeNewRefNodeGen.create());
            Objects.requireNonNull(toNativeNode__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.toNativeNode__ = toNativeNode__;
            TransformExceptionToNativeNode transformExceptionToNativeNode__ = insert(TransformExceptionToNativeNodeGen.create());
            Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.transformExceptionToNativeNode__ = transformExceptionToNativeNode__;
            GilNode gil__ = insert(GilNode.create());
            Objects.requireNonNull(gil__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.gil__ = gil__;
            // The state is written only after all five children, so a non-zero state means every
            // field has already been stored.
            state |= 0b1;
            state_ = state;
            // The first call's result comes from the same wrapper method as the fast path, using
            // the fresh locals rather than rereading the fields.
            return $this.execute(arg1, toJavaNode__, callNode__, toNativeNode__, transformExceptionToNativeNode__, gil__);
        }

        /**
         * Reports UNINITIALIZED until the first specialization and MONOMORPHIC afterwards, since
         * there is only one specialization to reach.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Export object binding InteropLibrary to RichcmpFunctionWrapper as the receiver class; it
     * builds a library variant for each delegate on request.
     */
    @GeneratedBy(PyProcsWrapper.RichcmpFunctionWrapper.class)
    @SuppressWarnings({"unchecked", "rawtypes", "this-escape"})
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.RichcmpFunctionWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object delegate) {
            // The export is only asked for this receiver class; the assert documents that
            // precondition.
            assert delegate instanceof PyProcsWrapper.RichcmpFunctionWrapper;
            return new Uncached(delegate);
        }

        @Override
        protected InteropLibrary createCached(Object delegate) {
            assert delegate instanceof PyProcsWrapper.RichcmpFunctionWrapper;
            return new Cached(delegate);
        }
    }

    static {
        // Runs once when this class is initialized, pairing the receiver class with its export so
        // both library variants can be looked up.
        LibraryExport.register(PyProcsWrapper.RichcmpFunctionWrapper.class, new InteropLibraryExports());
    }
}
