/*
 * Exposes SetAttrWrapper objects as executable through InteropLibrary, forwarding each invocation
 * to the wrapper's execute method along with helper nodes and a condition profile. A static block
 * registers an export that creates an uncached or a cached library variant for a receiver. The
 * uncached path passes shared uncached helpers behind a TruffleBoundary. The cached path creates
 * its four child nodes and a profile on the first call, marks state_ and reuses them on later
 * calls as long as every one is present.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.NativeToPythonNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.NativeToPythonNodeGen;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Only a holder: the private constructor prevents instances, and the nested classes plus the
 * static registration carry the behaviour.
 */
@GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
@SuppressWarnings("javadoc")
final class SetAttrWrapperGen {

    private SetAttrWrapperGen() {
    }

    /**
     * Stateless variant reused for any accepted receiver; DenyReplace prevents it from being
     * swapped out as a node.
     */
    @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
    @DenyReplace
    private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {
        protected Uncached(Object delegate) {
            super(delegate);
        }

        /**
         * Delegates the receiver check to the parent and stays outside compiled code through the
         * boundary.
         */
        @Override
        @TruffleBoundary
        public boolean accepts(Object arg0) {
            return super.accepts(arg0);
        }

        @Override
        @TruffleBoundary
        public Object execute(Object arg0, Object ... arg1) throws ArityException {
            // The cast that follows is only valid for accepted receivers; without assertions, a
            // wrong one raises a ClassCastException.
            assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
            PyProcsWrapper.SetAttrWrapper $this = (PyProcsWrapper.SetAttrWrapper) arg0;
            // The helper order must match the wrapper's execute parameters: arguments, ternary
            // call, native-to-Python conversion, arity profile, exception transform, then GIL.
            return $this.execute(arg1, CallTernaryMethodNode.getUncached(), NativeToPythonNodeGen.getUncached(), ConditionProfile.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
        }
    }

    /**
     * Per-call-site variant that keeps the single specialization's helpers once created.
     */
    @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
    private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {
        /**
         * Only bit 0 is used; it is set after every cached value is stored, and compiled code
         * treats it as constant.
         */
        @CompilationFinal private int state_;
        @Node.Child private CallTernaryMethodNode callTernaryMethodNode__;
        @Node.Child private NativeToPythonNode toJavaNode__;
        /**
         * The profile is not a node, so it is kept as a compilation-final field rather than an
         * adopted child.
         */
        @CompilationFinal private ConditionProfile arityProfile_;
        @Node.Child private TransformExceptionToNativeNode transformExceptionToNativeNode__;
        @Node.Child private GilNode gil__;

        protected Cached(Object delegate) {
            super(delegate);
        }

        @Override
        public Object execute(Object arg0, Object ... arg1) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
            assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
            assert this.assertAdopted();
            PyProcsWrapper.SetAttrWrapper $this = (PyProcsWrapper.SetAttrWrapper) arg0;
            // Takes the direct path only when the state bit is set and all five cached values are
            // non-null; any missing one leads to specialization.
            int state = state_;
            if (state != 0) {
                CallTernaryMethodNode callTernaryMethodNode__ = this.callTernaryMethodNode__;
                if (callTernaryMethodNode__ != null) {
                    NativeToPythonNode toJavaNode__ = this.toJavaNode__;
                    if (toJavaNode__ != null) {
                        ConditionProfile arityProfile = this.arityProfile_;
                        if (arityProfile != null) {
                            TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.transformExceptionToNativeNode__;
                            if (transformExceptionToNativeNode__ != null) {
                                GilNode gil__ = this.gil__;
                                if (gil__ != null) {
                                    return $this.execute(arg1, callTernaryMethodNode__, toJavaNode__, arityProfile, transformExceptionToNativeNode__, gil__);
                                }
                            }
                        }
                    }
                }
            }
            // Invalidates compiled code that assumed the uninitialized state, so the field writes
            // that follow happen in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize($this, arg1);
        }

        /**
         * Declared to return int, unlike the Object-returning counterpart for rich comparison;
         * execute boxes the value when it returns it.
         */
        private int executeAndSpecialize(PyProcsWrapper.SetAttrWrapper $this, Object[] arg1) throws ArityException {
            int state = state_;
            CallTernaryMethodNode callTernaryMethodNode__ = insert(CallTernaryMethodNode.create());
            Objects.requireNonNull(callTernaryMethodNode__, "Specialization 'execute(SetAttrWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, ConditionProfile, TransformExceptionToNativeNode, GilNode)' cache 'callTernaryMethodNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Makes the node's construction writes visible before its reference is published to
            // the field for other threads.
            VarHandle.storeStoreFence();
            this.callTernaryMethodNode__ = callTernaryMethodNode__;
            NativeToPythonNode toJavaNode__ = insert(NativeToPythonNodeGen.create());
            Objects.requireNonNull(toJavaNode__, "Specialization 'execute(SetAttrWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, ConditionProfile, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.toJavaNode__ = toJavaNode__;
            // Created directly without insert, since a profile has no parent to adopt it.
            ConditionProfile arityProfile = ConditionProfile.create();
            Objects.requireNonNull(arityProfile, "Specialization 'execute(SetAttrWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, ConditionProfile, TransformExceptionToNativeNode, GilNode)' cache 'arityProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.arityProfile_ = arityProfile;
            TransformExceptionToNativeNode transformExceptionToNativeNode__ = insert(TransformExceptionToNativeNodeGen.create());
            Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'execute(SetAttrWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, ConditionProfile, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.transformExceptionToNativeNode__ = transformExceptionToNativeNode__;
            GilNode gil__ = insert(GilNode.create());
            Objects.requireNonNull(gil__, "Specialization 'execute(SetAttrWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, ConditionProfile, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.gil__ = gil__;
            // Set only after every cached value is stored, so any reader that sees a non-zero
            // state also finds the fields filled in.
            state |= 0b1;
            state_ = state;
            // The first call uses the locals just created, which are the same objects later calls
            // read from the fields.
            return $this.execute(arg1, callTernaryMethodNode__, toJavaNode__, arityProfile, transformExceptionToNativeNode__, gil__);
        }

        /**
         * UNINITIALIZED before the first call, MONOMORPHIC afterwards, because there is one
         * specialization.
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
     * Export object that pairs InteropLibrary with SetAttrWrapper as receiver and builds library
     * variants for delegates.
     */
    @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
    @SuppressWarnings({"unchecked", "rawtypes", "this-escape"})
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.SetAttrWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object delegate) {
            // States the precondition that only this receiver class reaches the factory.
            assert delegate instanceof PyProcsWrapper.SetAttrWrapper;
            return new Uncached(delegate);
        }

        @Override
        protected InteropLibrary createCached(Object delegate) {
            assert delegate instanceof PyProcsWrapper.SetAttrWrapper;
            return new Cached(delegate);
        }
    }

    static {
        // Registers the export once at class initialization, making both variants reachable for
        // SetAttrWrapper receivers.
        LibraryExport.register(PyProcsWrapper.SetAttrWrapper.class, new InteropLibraryExports());
    }
}
