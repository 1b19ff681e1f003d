/*
 * Exposes DescrGetFunctionWrapper objects to the Truffle interop protocol by implementing
 * InteropLibrary.execute for them. A static initializer registers an export whose factory methods
 * return either a Cached node or an Uncached instance. The Cached node specializes on first use
 * and keeps its helper nodes as children, while the Uncached instance fetches uncached helpers on
 * every call. Both choose the case the same way: exactly three arguments go to
 * DescrGetFunctionWrapper.Execute.call along with the helper nodes, and any other count goes to
 * Execute.error. In the cached node, state_0_ records which of the two cases have been seen, and
 * the helper fields must be stored before their case bit is published.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.DescrGetFunctionWrapper.class)
final class DescrGetFunctionWrapperGen {

    static {
        // Runs once, when the class is initialized; it ties the wrapper class to this export so
        // that library lookups for such receivers can reach the Cached and Uncached
        // implementations below.
        LibraryExport.register(PyProcsWrapper.DescrGetFunctionWrapper.class, new InteropLibraryExports());
    }

    private DescrGetFunctionWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.DescrGetFunctionWrapper.class)
    @SuppressWarnings("unused")
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.DescrGetFunctionWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.DescrGetFunctionWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.DescrGetFunctionWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.DescrGetFunctionWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Written only in executeAndSpecialize and treated as a constant by compiled code, so
             * every change to it has to come after transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private int state_0_;
            /**
             * Helpers for the call case. They stay null until the first three-argument call, and
             * they are adopted with insert so that they become children of this node.
             */
            @Child private CallTernaryMethodNode call_callNode_;
            @Child private CApiTransitions.NativeToPythonNode call_toJavaNode_;
            @Child private CApiTransitions.PythonToNativeNewRefNode call_toNativeNode_;
            @Child private CExtNodes.TransformExceptionToNativeNode call_transformExceptionToNativeNode_;
            @Child private GilNode call_gil_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.DescrGetFunctionWrapper wrapper = (PyProcsWrapper.DescrGetFunctionWrapper) receiver;
                int state_0 = state_0_;
                if (state_0 != 0) {
                    if ((state_0 & 0b1) != 0 /* is-active call(DescrGetFunctionWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */) {
                        CallTernaryMethodNode callNode__ = this.call_callNode_;
                        // Each helper is re-read and null-checked; a null sends the call to the
                        // slow path instead of passing a missing node on.
                        if (callNode__ != null) {
                            CApiTransitions.NativeToPythonNode toJavaNode__ = this.call_toJavaNode_;
                            if (toJavaNode__ != null) {
                                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.call_toNativeNode_;
                                if (toNativeNode__ != null) {
                                    CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.call_transformExceptionToNativeNode_;
                                    if (transformExceptionToNativeNode__ != null) {
                                        GilNode gil__ = this.call_gil_;
                                        if (gil__ != null && args.length == 3) {
                                            return PyProcsWrapper.DescrGetFunctionWrapper.Execute.call(wrapper, args, callNode__, toJavaNode__, toNativeNode__, transformExceptionToNativeNode__, gil__);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The error case needs no helpers, so only its bit and the argument count are
                    // checked.
                    if ((state_0 & 0b10) != 0 /* is-active error(DescrGetFunctionWrapper, Object[]) */) {
                        if (args.length != 3) {
                            return PyProcsWrapper.DescrGetFunctionWrapper.Execute.error(wrapper, args);
                        }
                    }
                }
                // Leaves compiled code before any state changes, because state_0_ and the child
                // fields are compilation-final and compiled code must not keep using the old
                // values.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, args);
            }

            /**
             * Slow path: installs the case for the current argument count, records its bit and
             * runs it at once, so the call that triggers specialization is answered the same way
             * later fast-path calls are.
             */
            private Object executeAndSpecialize(PyProcsWrapper.DescrGetFunctionWrapper wrapper, Object[] args) throws ArityException {
                int state_0 = state_0_;
                if (args.length == 3) {
                    // Each helper is created, adopted, checked for null and only then stored. The
                    // storeStoreFence makes the node's construction visible before another thread
                    // can read it from the field.
                    CallTernaryMethodNode callNode__ = (CallTernaryMethodNode) insert((CallTernaryMethodNode.create()));
                    callNode__ = Objects.requireNonNull(callNode__, "Specialization 'call(DescrGetFunctionWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_callNode_ = callNode__;
                    CApiTransitions.NativeToPythonNode toJavaNode__ = (CApiTransitions.NativeToPythonNode) insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                    toJavaNode__ = Objects.requireNonNull(toJavaNode__, "Specialization 'call(DescrGetFunctionWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_toJavaNode_ = toJavaNode__;
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = (CApiTransitions.PythonToNativeNewRefNode) insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                    toNativeNode__ = Objects.requireNonNull(toNativeNode__, "Specialization 'call(DescrGetFunctionWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_toNativeNode_ = toNativeNode__;
                    CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = (CExtNodes.TransformExceptionToNativeNode) insert((CExtNodesFactory.TransformExceptionToNativeNodeGen.create()));
                    transformExceptionToNativeNode__ = Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'call(DescrGetFunctionWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                    GilNode gil__ = (GilNode) insert((GilNode.create()));
                    gil__ = Objects.requireNonNull(gil__, "Specialization 'call(DescrGetFunctionWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_gil_ = gil__;
                    // The bit is set only after all five fields are stored, so a fast path that
                    // sees 0b1 finds the helpers in place. The OR keeps a 0b10 bit that was set
                    // earlier.
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active call(DescrGetFunctionWrapper, Object[], CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */;
                    return PyProcsWrapper.DescrGetFunctionWrapper.Execute.call(wrapper, args, callNode__, toJavaNode__, toNativeNode__, transformExceptionToNativeNode__, gil__);
                }
                if (args.length != 3) {
                    // Only the bit is recorded, because this case uses no helper nodes.
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active error(DescrGetFunctionWrapper, Object[]) */;
                    return PyProcsWrapper.DescrGetFunctionWrapper.Execute.error(wrapper, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, wrapper, args);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 0b1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        @GeneratedBy(PyProcsWrapper.DescrGetFunctionWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... args) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.DescrGetFunctionWrapper wrapper = (PyProcsWrapper.DescrGetFunctionWrapper) receiver;
                if (args.length == 3) {
                    return PyProcsWrapper.DescrGetFunctionWrapper.Execute.call(wrapper, args, CallTernaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
                if (args.length != 3) {
                    return PyProcsWrapper.DescrGetFunctionWrapper.Execute.error(wrapper, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, wrapper, args);
            }
        }
    }
}
