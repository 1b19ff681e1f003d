/*
 * Lets the interop library execute a GraalHPyBinaryArithmetic receiver by handing the arguments to
 * the receiver's execute along with five helpers: a context node, a handle-to-object node, an
 * object-to-handle node, a GenericInvokeNode and a node that turns exceptions into their native
 * form. The export registered in the static block builds a cached or an uncached library. The
 * cached one allocates all five helpers on the first execute under the node lock, records this in
 * bit 0 of stateBits, and reuses them afterwards. The uncached one is shared, never adopted, and
 * supplies uncached helpers on each call.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.nodes.call.GenericInvokeNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyBinaryArithmetic.class)
final class GraalHPyBinaryArithmeticGen {

    /**
     * Used only inside the accepts asserts, to confirm that a receiver of this class declares no
     * dynamic dispatch target, because this export is bound directly to the class.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs when the class loads, so GraalHPyBinaryArithmetic receivers resolve their
        // InteropLibrary messages to this export.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyBinaryArithmetic.class, new InteropLibraryExports());
    }

    private GraalHPyBinaryArithmeticGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyBinaryArithmetic.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @SuppressWarnings("unchecked")
        private InteropLibraryExports() {
            // The final false marks this export as a regular one rather than a default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyBinaryArithmetic.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Only the receiver's type is checked; the library keeps no reference to it and serves
            // any receiver that accepts admits.
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyBinaryArithmetic;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyBinaryArithmetic;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBinaryArithmetic.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 means executeCache holds all five helpers, and 0 means execute has not run
             * yet. Because compiled code may treat the CompilationFinal field as a constant, it
             * changes only after invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @Node.Child private ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyBinaryArithmetic) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance depends only on the instanceof test, so any GraalHPyBinaryArithmetic
                // receiver works with this library instance.
                return receiver instanceof GraalHPyContextFunctions.GraalHPyBinaryArithmetic;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyBinaryArithmetic) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyBinaryArithmetic receiver = (GraalHPyContextFunctions.GraalHPyBinaryArithmetic) receiverValue;
                // The state is read once, and the cached helpers are used only if bit 0 is set and
                // executeCache is non-null; otherwise the slow path runs.
                int state = stateBits;
                if ((state & 0b1) != 0 /* execute(Object[], HPyAsContextNode, HPyAsPythonObjectNode, HPyAsHandleNode, GenericInvokeNode, TransformExceptionToNativeNode) */) {
                    ExecuteData cache = executeCache;
                    if (cache != null) {
                        return receiver.execute(args, cache.asContextNode, cache.asPythonObjectNode, cache.asHandleNode, cache.invokeNode, cache.transformExceptionToNativeNode);
                    }
                }
                // Reached on the first call, with state 0. Compiled code that assumed no
                // specialization is dropped before the tree is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            /**
             * The parameter is typed as GraalHPyArithmetic, and the GraalHPyBinaryArithmetic
             * passed in from execute must be assignable to it, so the receiver's execute is called
             * through that type.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyArithmetic receiver, Object[] args) throws ArityException {
                // Creating the helpers changes the node tree, so this runs under the tree's lock,
                // and hasLock tells the finally block whether it still owns that lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    // A new ExecuteData is inserted under this library on every pass, replacing
                    // any earlier executeCache. insertAccessor then makes each of the five helpers
                    // a child of it.
                    ExecuteData cache = super.insert(new ExecuteData());
                    cache.asContextNode = cache.insertAccessor((GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    cache.asPythonObjectNode = cache.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    cache.asHandleNode = cache.insertAccessor((GraalHPyNodesFactory.HPyAsHandleNodeGen.create()));
                    cache.invokeNode = cache.insertAccessor((GenericInvokeNode.create()));
                    cache.transformExceptionToNativeNode = cache.insertAccessor((CExtNodesFactory.TransformExceptionToNativeNodeGen.create()));
                    executeCache = cache;
                    // stateBits is written last, after executeCache, so a reader that sees bit 0
                    // also sees the filled cache.
                    state = state | 0b1;
                    stateBits = state;
                    // The lock is dropped before the receiver executes, so the arithmetic call
                    // does not run while holding it. Clearing hasLock keeps the finally block from
                    // unlocking again, and an ArityException thrown by execute leaves the cache in
                    // place.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, cache.asContextNode, cache.asPythonObjectNode, cache.asHandleNode, cache.invokeNode, cache.transformExceptionToNativeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                // UNINITIALIZED before the first execute and MONOMORPHIC after it, since this
                // library has a single specialization.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyArithmetic.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode;
                @Child GenericInvokeNode invokeNode;
                @Child CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                final <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBinaryArithmetic.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyBinaryArithmetic) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyBinaryArithmetic;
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
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The answer comes from the receiver's isExecutable, reached through the
                // GraalHPyContextFunction type.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... args) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // As in the cached path, the receiver is typed as GraalHPyArithmetic when its
                // execute is called.
                GraalHPyContextFunctions.GraalHPyArithmetic receiver = (GraalHPyContextFunctions.GraalHPyArithmetic) receiverValue;
                // The five uncached helpers are passed in the same order as the cached ones, and
                // TruffleBoundary keeps this path out of compiled callers.
                return receiver.execute(args, (GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached()), (GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached()), (GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached()), (GenericInvokeNode.getUncached()), (CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached()));
            }
        }
    }
}
