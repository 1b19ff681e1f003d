/*
 * Makes PyProcsWrapper.HashfuncWrapper objects callable through Truffle's InteropLibrary: a
 * registered export answers the execute message by handing the argument array, plus four helper
 * nodes, to the wrapper's own execute method. An uncached library fetches the uncached helper
 * instances on each call. A cached library creates its helpers lazily as child nodes and records
 * in a state bit that they exist. The cached execute relies on executeAndSpecialize having filled
 * all four child fields before it takes its direct path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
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

@GeneratedBy(PyProcsWrapper.HashfuncWrapper.class)
final class HashfuncWrapperGen {

    static {
        // The export is registered once, when this class is initialized; the outer class only
        // carries this registration and has no instances.
        LibraryExport.register(PyProcsWrapper.HashfuncWrapper.class, new InteropLibraryExports());
    }

    private HashfuncWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.HashfuncWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.HashfuncWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // A receiver of any other class is rejected only when assertions are enabled.
            assert receiver instanceof PyProcsWrapper.HashfuncWrapper;
            InteropLibrary uncached = new InteropLibraryExports.Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.HashfuncWrapper;
            // Every request yields a separate Cached object, starting with state 0 and no helper
            // nodes.
            return new InteropLibraryExports.Cached(receiver);
        }

        /**
         * Stateless variant for calls outside a node tree; every method is a TruffleBoundary, and
         * the node may not be replaced.
         */
        @GeneratedBy(PyProcsWrapper.HashfuncWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Adds nothing to the inherited receiver check beyond placing it behind a
                // boundary.
                return super.accepts(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... args) throws ArityException {
                {
                    assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                    PyProcsWrapper.HashfuncWrapper s = (PyProcsWrapper.HashfuncWrapper) receiver;
                    // The helper order follows the wrapper's parameters: CallUnaryMethodNode,
                    // NativeToPythonNode, TransformExceptionToNativeNode, GilNode; no
                    // native-conversion node is needed for this wrapper.
                    return s.execute(args, CallUnaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
            }

        }

        /**
         * Caches the four helper nodes for one call site; they are installed together by
         * executeAndSpecialize.
         */
        @GeneratedBy(PyProcsWrapper.HashfuncWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * 0 means no helpers installed yet, 1 means all four are present; compiled code folds
             * this value as a constant.
             */
            @CompilerDirectives.CompilationFinal private int state;

            @Node.Child private CallUnaryMethodNode executeNode;
            @Node.Child private CApiTransitions.NativeToPythonNode toJavaNode;
            @Node.Child private CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode;
            @Node.Child private GilNode gil;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public NodeCost getCost() {
                // getCost maps state 0 to UNINITIALIZED and any set bit to MONOMORPHIC, the only
                // two states this single-specialization library can reach.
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
                // The library must be part of a node tree, because its helpers become children of
                // it.
                assert assertAdopted();
                PyProcsWrapper.HashfuncWrapper s = (PyProcsWrapper.HashfuncWrapper) receiver;
                int state = this.state;
                // Each helper field is loaded once into a local and checked for null, so the
                // wrapper is called directly only when all four are present.
                if (state != 0) {
                    CallUnaryMethodNode executeNodeCache = this.executeNode;
                    if (executeNodeCache != null) {
                        CApiTransitions.NativeToPythonNode toJavaNodeCache = this.toJavaNode;
                        if (toJavaNodeCache != null) {
                            CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNodeCache = this.transformExceptionToNativeNode;
                            if (transformExceptionToNativeNodeCache != null) {
                                GilNode gilCache = this.gil;
                                if (gilCache != null) {
                                    return s.execute(args, executeNodeCache, toJavaNodeCache, transformExceptionToNativeNodeCache, gilCache);
                                }
                            }
                        }
                    }
                }
                // The state change that follows would otherwise leave stale compiled code that
                // still treats state as 0.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(s, args);
            }

            /**
             * Installs the four helpers one at a time, each created, adopted with insert,
             * null-checked and then stored after a store-store fence, and finally sets bit 0 of
             * state. A call arriving with state 0 returns with state 1 and the wrapper's result.
             */
            private Object executeAndSpecialize(PyProcsWrapper.HashfuncWrapper s, Object[] args) throws ArityException {
                int state = this.state;
                CallUnaryMethodNode executeNodeCache = this.insert(CallUnaryMethodNode.create());
                Objects.requireNonNull(executeNodeCache, "Specialization 'execute(HashfuncWrapper, Object[], CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Without this fence the field write could become visible before the node's own
                // initialization, letting a concurrent fast-path reader see an incomplete node.
                VarHandle.storeStoreFence();
                this.executeNode = executeNodeCache;
                CApiTransitions.NativeToPythonNode toJavaNodeCache = this.insert(CApiTransitionsFactory.NativeToPythonNodeGen.create());
                Objects.requireNonNull(toJavaNodeCache, "Specialization 'execute(HashfuncWrapper, Object[], CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode = toJavaNodeCache;
                CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNodeCache = this.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                Objects.requireNonNull(transformExceptionToNativeNodeCache, "Specialization 'execute(HashfuncWrapper, Object[], CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.transformExceptionToNativeNode = transformExceptionToNativeNodeCache;
                GilNode gilCache = this.insert(GilNode.create());
                Objects.requireNonNull(gilCache, "Specialization 'execute(HashfuncWrapper, Object[], CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil = gilCache;
                // Writing the bit only after the fourth field is stored keeps the field stores
                // ahead of the state change in this thread's order.
                this.state = state = state | 0b1;
                return s.execute(args, executeNodeCache, toJavaNodeCache, transformExceptionToNativeNodeCache, gilCache);
            }

        }
    }
}
