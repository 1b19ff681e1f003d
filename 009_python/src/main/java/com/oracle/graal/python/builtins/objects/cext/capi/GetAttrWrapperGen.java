/*
 * Makes PyProcsWrapper.HashfuncWrapper... no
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

@GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
final class GetAttrWrapperGen {

    static {
        // Registration runs in the class initializer, so the export is known to the library system
        // once this class is loaded; the private constructor below means the outer class itself is
        // never instantiated.
        LibraryExport.register(PyProcsWrapper.GetAttrWrapper.class, new InteropLibraryExports());
    }

    private GetAttrWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.GetAttrWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Only GetAttrWrapper receivers are expected here; the check runs only when assertions
            // are enabled.
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            InteropLibrary uncached = new InteropLibraryExports.Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            // Each cached library owns its own child nodes, so every call returns a new Cached
            // object whose state starts at 0 and whose helper fields start null.
            return new InteropLibraryExports.Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            /**
             * Only delegates to the inherited check; the TruffleBoundary keeps this call, like
             * execute below, out of partially evaluated code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... args) throws ArityException {
                {
                    assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                    PyProcsWrapper.GetAttrWrapper s = (PyProcsWrapper.GetAttrWrapper) receiver;
                    // The helpers are passed in the wrapper's parameter order:
                    // PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode,
                    // TransformExceptionToNativeNode, then GilNode. An ArityException from the
                    // wrapper propagates unchanged.
                    return s.execute(args, CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
            }

        }

        /**
         * Holds one set of helper child nodes per library instance; the fields are null until the
         * first execute runs executeAndSpecialize.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Bit 0 set means the five child nodes have been installed; CompilationFinal lets
             * compiled code treat the value as a constant, which is why changing it needs the
             * invalidation in execute.
             */
            @CompilerDirectives.CompilationFinal private int state;

            @Node.Child private CApiTransitions.PythonToNativeNewRefNode toNativeNode;
            @Node.Child private CallBinaryMethodNode executeNode;
            @Node.Child private CApiTransitions.NativeToPythonNode toJavaNode;
            @Node.Child private CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode;
            @Node.Child private GilNode gil;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public NodeCost getCost() {
                // With a single specialization there are only two outcomes: state 0 gives
                // UNINITIALIZED and state 1 gives MONOMORPHIC.
                int s = this.state;
                if (s == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @Override
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Helpers are inserted as children of this library, so it must already be adopted
                // into a node tree before it executes.
                assert assertAdopted();
                PyProcsWrapper.GetAttrWrapper s = (PyProcsWrapper.GetAttrWrapper) receiver;
                int state = this.state;
                // Even with the state bit set, each child field is read into a local and
                // null-checked, so a missing node falls through to respecialization instead of
                // being passed as null to the wrapper.
                if (state != 0) {
                    CApiTransitions.PythonToNativeNewRefNode toNativeNodeCache = this.toNativeNode;
                    if (toNativeNodeCache != null) {
                        CallBinaryMethodNode executeNodeCache = this.executeNode;
                        if (executeNodeCache != null) {
                            CApiTransitions.NativeToPythonNode toJavaNodeCache = this.toJavaNode;
                            if (toJavaNodeCache != null) {
                                CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNodeCache = this.transformExceptionToNativeNode;
                                if (transformExceptionToNativeNodeCache != null) {
                                    GilNode gilCache = this.gil;
                                    if (gilCache != null) {
                                        return s.execute(args, toNativeNodeCache, executeNodeCache, toJavaNodeCache, transformExceptionToNativeNodeCache, gilCache);
                                    }
                                }
                            }
                        }
                    }
                }
                // State and child fields are about to change, so compiled code that assumed state
                // 0 is discarded and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(s, args);
            }

            /**
             * Creates, adopts and stores the five helpers in a fixed order, sets the state bit,
             * then performs the call with the new nodes. For example, a first call with state 0
             * leaves state at 1, and the next call takes the fast path in execute.
             */
            private Object executeAndSpecialize(PyProcsWrapper.GetAttrWrapper s, Object[] args) throws ArityException {
                int state = this.state;
                CApiTransitions.PythonToNativeNewRefNode toNativeNodeCache = this.insert(CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create());
                // A null from the factory throws NullPointerException here, so the field can be
                // null only before its first assignment.
                Objects.requireNonNull(toNativeNodeCache, "Specialization 'execute(GetAttrWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the node's construction and adoption before the field write, so
                // a reader of toNativeNode on the fast path sees a fully built node; the same
                // pattern repeats for each field below.
                VarHandle.storeStoreFence();
                this.toNativeNode = toNativeNodeCache;
                CallBinaryMethodNode executeNodeCache1 = this.insert(CallBinaryMethodNode.create());
                Objects.requireNonNull(executeNodeCache1, "Specialization 'execute(GetAttrWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode = executeNodeCache1;
                CApiTransitions.NativeToPythonNode toJavaNodeCache = this.insert(CApiTransitionsFactory.NativeToPythonNodeGen.create());
                Objects.requireNonNull(toJavaNodeCache, "Specialization 'execute(GetAttrWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode = toJavaNodeCache;
                CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNodeCache = this.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                Objects.requireNonNull(transformExceptionToNativeNodeCache, "Specialization 'execute(GetAttrWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.transformExceptionToNativeNode = transformExceptionToNativeNodeCache;
                GilNode gilCache = this.insert(GilNode.create());
                Objects.requireNonNull(gilCache, "Specialization 'execute(GetAttrWrapper, Object[], PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil = gilCache;
                // The state bit is written last, after all five fields have been stored.
                this.state = state = state | 0b1;
                return s.execute(args, toNativeNodeCache, executeNodeCache1, toJavaNodeCache, transformExceptionToNativeNodeCache, gilCache);
            }

        }
    }
}
