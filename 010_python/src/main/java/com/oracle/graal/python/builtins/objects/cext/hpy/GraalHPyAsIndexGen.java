/*
 * Lets Truffle interop treat a GraalHPyAsIndex object as executable. The layout matches the
 * arithmetic export: a registered InteropLibraryExports returns either a Cached node, which lazily
 * builds and adopts five helper nodes on its first execute, or an Uncached library that passes the
 * uncached helpers on each call. Here acceptance is by instanceof, so neither library stores
 * receiver state. The helpers include a PythonObjectLibrary and an HPy-specific exception
 * transformer.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Generated {@link InteropLibrary} export for
 * {@link GraalHPyContextFunctions.GraalHPyAsIndex}.
 */
@GeneratedBy(GraalHPyContextFunctions.GraalHPyAsIndex.class)
final class GraalHPyAsIndexGen {

    private GraalHPyAsIndexGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyAsIndex.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyAsIndex.class, false);
        }

        /**
         * Creates a new Uncached instance for every call even though it holds no fields; the
         * assert is the only check on the receiver.
         */
        @Override
        protected InteropLibrary createUncached(Object $receiver) {
            assert $receiver instanceof GraalHPyContextFunctions.GraalHPyAsIndex;
            InteropLibrary reflectionLibrary_ = new Uncached();
            return reflectionLibrary_;

        }

        @Override
        protected InteropLibrary createCached(Object $receiver) {
            assert $receiver instanceof GraalHPyContextFunctions.GraalHPyAsIndex;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyAsIndex.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Zero until the first execute completes specialization, then bit 0 is set; volatile
             * for readers that skip the lock, and CompilationFinal so compiled code can fold it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Node.Child private ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object $receiver) {
                // Accepts any GraalHPyAsIndex, including subclasses, because the libraries keep no
                // class-specific data; the assert checks that such a receiver does not also use
                // DynamicDispatchLibrary.
                assert !($receiver instanceof GraalHPyContextFunctions.GraalHPyAsIndex) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver instanceof GraalHPyContextFunctions.GraalHPyAsIndex;
            }

            @Override
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // This is a plain cast rather than castExact, since no exact class is recorded.
                return ((GraalHPyContextFunctions.GraalHPyAsIndex) $receiver).isExecutable();
            }

            @Override
            public Object execute(Object $receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyAsIndex receiver_ = (GraalHPyContextFunctions.GraalHPyAsIndex) $receiver;

                // Reads state and cache once; both must be set to take the fast path, otherwise
                // the code leaves compiled code and specializes.
                int state = this.state_;
                ExecuteData executeCache;
                if ((state != 0) && (executeCache = this.executeCache) != null) {
                    return receiver_.execute(args, executeCache.asContextNode, executeCache.asPythonObjectNode, executeCache.lib, executeCache.asHandleNode, executeCache.transformExceptionToNativeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(receiver_, args);
                }

            }

            /**
             * Builds the cache under the library lock and publishes the cache before the done bit.
             * It unlocks before calling the receiver, so execute runs without the lock. The
             * hasLock flag makes finally release the lock only if an exception came earlier.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyAsIndex receiver_, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {

                    ExecuteData executeCache = super.insert(new ExecuteData());
                    executeCache.asContextNode = executeCache.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    executeCache.asPythonObjectNode = executeCache.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    // A dispatched PythonObjectLibrary with a limit of 1 caches a specialization
                    // for one receiver type, and more types fall back to generic dispatch.
                    executeCache.lib = executeCache.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    executeCache.asHandleNode = executeCache.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    // This export uses the HPy exception transformer node from
                    // GraalHPyNodesFactory, while GraalHPyArithmetic is given the CExtNodes one.
                    executeCache.transformExceptionToNativeNode = executeCache.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    this.executeCache = executeCache;
                    state = state | 0b1 /* set done */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(args, executeCache.asContextNode, executeCache.asPythonObjectNode, executeCache.lib, executeCache.asHandleNode, executeCache.transformExceptionToNativeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED before the first execute, MONOMORPHIC after, as only one helper set is
             * cached.
             */
            @Override
            public NodeCost getCost() {
                int s = state_;
                if (s == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyAsIndex.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Node.Child PythonObjectLibrary lib;
                @Node.Child GraalHPyNodes.HPyAsHandleNode asHandleNode;
                @Node.Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the enclosing Cached can adopt each
                    // helper under this node.
                    return super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyAsIndex.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object $receiver) {
                assert !($receiver instanceof GraalHPyContextFunctions.GraalHPyAsIndex) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver instanceof GraalHPyContextFunctions.GraalHPyAsIndex;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) $receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object $receiver, Object... args) throws ArityException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyAsIndex receiver_ = (GraalHPyContextFunctions.GraalHPyAsIndex) $receiver;
                // Passes the uncached helpers, including the uncached PythonObjectLibrary, which
                // resolves its export on each call.
                return receiver_.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }
        }
    }

    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Resolved once and shared: the cached path takes a dispatched instance from it and the
     * uncached path takes its uncached instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Registers the export for the GraalHPyAsIndex class when this class is loaded, so library
        // lookups for that receiver find it.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyAsIndex.class, new InteropLibraryExports());

    }
}
