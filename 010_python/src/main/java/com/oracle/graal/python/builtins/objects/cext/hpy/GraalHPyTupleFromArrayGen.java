/*
 * Exposes GraalHPyTupleFromArray objects to Truffle interop, so the interop layer can ask whether
 * one is executable and call it. A static initializer registers an InteropLibraryExports instance,
 * which hands out either an Uncached library or a Cached library. The Uncached library passes the
 * uncached singleton of each helper node on every call. The Cached library builds the nine helper
 * nodes once: its first execute falls into executeAndSpecialize, which under the node lock inserts
 * an ExecuteData holding them, publishes it in execute_cache and sets bit 0 of state_. Later calls
 * reuse those stored nodes without taking the lock.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyTupleFromArray.class)
final class GraalHPyTupleFromArrayGen {

    /**
     * Used only inside the accepts assertions, to confirm that a matching receiver does not also
     * declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies the uncached interop library for the Uncached path and a dispatched one for the
     * Cached path.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    private GraalHPyTupleFromArrayGen() {
    }

    // Begin of InteropLibraryExports
    static {
        // Runs when this class is initialized, binding the export to the receiver class so library
        // lookups for GraalHPyTupleFromArray find it.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyTupleFromArray.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyTupleFromArray.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Ties this export to InteropLibrary and to GraalHPyTupleFromArray as the receiver
            // class.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyTupleFromArray.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // Callers only ask this export for receivers of the registered class, so anything else
            // means a lookup went wrong.
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyTupleFromArray;
            // Uncached holds no state, so a new instance per request costs nothing beyond the
            // allocation.
            InteropLibrary lib = new InteropLibraryExports.Uncached();
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyTupleFromArray;
            return new InteropLibraryExports.Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyTupleFromArray.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                // The assertion fails only when the receiver matches the class yet also reports a
                // dynamic dispatch target, which this export does not handle.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyTupleFromArray) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyTupleFromArray;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this library out of any node tree, so it can be called
                // from anywhere; that is why its methods sit behind TruffleBoundary.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it serves every accepted receiver with no
                // specialization.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // accepts has already ensured a GraalHPyTupleFromArray, so the cast to its
                // GraalHPyContextFunction supertype cannot fail.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... arguments) throws ArityException, UnsupportedTypeException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyTupleFromArray s = (GraalHPyContextFunctions.GraalHPyTupleFromArray) receiverValue;
                // Whatever s.execute returns or throws passes straight through; ArityException and
                // UnsupportedTypeException reach the interop caller unchanged.
                return s.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), GraalHPyNodesFactory.PCallHPyFunctionNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(),
                                PRaiseNode.getUncached(), PythonObjectFactory.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyTupleFromArray.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 is set once the helper nodes exist; volatile makes the update visible across
             * threads, and CompilationFinal lets compiled code treat the value as a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Stays null until the first executeAndSpecialize call; it is adopted as a child so
             * its nodes belong to this library's tree.
             */
            @Node.Child private InteropLibraryExports.Cached.ExecuteData execute_cache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyTupleFromArray) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyTupleFromArray;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The cached library is only valid once inserted into a node tree, unlike
                // Uncached.
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyTupleFromArray) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyTupleFromArray s = (GraalHPyContextFunctions.GraalHPyTupleFromArray) receiverValue;
                int state = state_;
                // Fast path: a nonzero state means the helper nodes were already built.
                if (state != 0 /* is-active execute(Object, Object[]) */) {
                    InteropLibraryExports.Cached.ExecuteData thisCache = execute_cache;
                    // If the cache is somehow absent even though the state bit is set, control
                    // falls through and the nodes are rebuilt rather than passing nulls.
                    if (thisCache != null) {
                        GraalHPyNodes.HPyAsContextNode asContextNode__ = thisCache.asContextNode_;
                        CastToJavaIntExactNode castToJavaIntExactNode__ = thisCache.castToJavaIntExactNode_;
                        InteropLibrary lib__ = thisCache.lib_;
                        GraalHPyNodes.PCallHPyFunction callHelperNode__ = thisCache.callHelperNode_;
                        GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode__ = thisCache.asPythonObjectNode_;
                        PRaiseNode raiseNode__ = thisCache.raiseNode_;
                        PythonObjectFactory factory__ = thisCache.factory_;
                        GraalHPyNodes.HPyAsHandleNode asHandleNode__ = thisCache.asHandleNode_;
                        GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode__ = thisCache.transformExceptionToNativeNode_;
                        return s.execute(arguments, asContextNode__, castToJavaIntExactNode__, lib__, callHelperNode__, asPythonObjectNode__, raiseNode__, factory__, asHandleNode__,
                                        transformExceptionToNativeNode__);
                    }
                }
                // Invalidates compiled code before the tree changes, because state_ is
                // compilation-final and compiled code assumed its old value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(s, arguments);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyTupleFromArray s, Object[] arguments) throws ArityException, UnsupportedTypeException {
                // The tree lock serializes threads that specialize at the same time, so they do
                // not interleave inserts on this node.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    InteropLibraryExports.Cached.ExecuteData s6_;
                    // Every call builds a fresh ExecuteData and replaces any earlier one; insert
                    // adopts it as a child of this library.
                    s6_ = super.insert(new InteropLibraryExports.Cached.ExecuteData());
                    s6_.asContextNode_ = s6_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s6_.castToJavaIntExactNode_ = s6_.insertAccessor(CastToJavaIntExactNode.create());
                    // A dispatched library caches up to 3 receiver kinds before going generic.
                    s6_.lib_ = s6_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                    s6_.callHelperNode_ = s6_.insertAccessor(GraalHPyNodesFactory.PCallHPyFunctionNodeGen.create());
                    s6_.asPythonObjectNode_ = s6_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s6_.raiseNode_ = s6_.insertAccessor(PRaiseNode.create());
                    s6_.factory_ = s6_.insertAccessor(PythonObjectFactory.create());
                    s6_.asHandleNode_ = s6_.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    s6_.transformExceptionToNativeNode_ = s6_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    // The cache is stored before the state bit, so a thread that sees bit 0 set
                    // finds the nodes already in place.
                    execute_cache = s6_;
                    // From the uninitialized state 0, this gives 0b1, the single active
                    // specialization.
                    state = state | 0b1 /* add-active execute(Object, Object[]) */;
                    state_ = state;
                    // The lock is released before the call so that running the function, which may
                    // re-enter interop, never holds it; clearing hasLock stops the finally block
                    // from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return s.execute(arguments, s6_.asContextNode_, s6_.castToJavaIntExactNode_, s6_.lib_, s6_.callHelperNode_, s6_.asPythonObjectNode_, s6_.raiseNode_, s6_.factory_,
                                    s6_.asHandleNode_, s6_.transformExceptionToNativeNode_);
                } finally {
                    // The lock is still held here only when node creation or insertion threw
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // State 0 means no call has specialized yet; any set bit means the single cached
                // variant is active.
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyTupleFromArray.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Node.Child CastToJavaIntExactNode castToJavaIntExactNode_;
                @Node.Child InteropLibrary lib_;
                @Node.Child GraalHPyNodes.PCallHPyFunction callHelperNode_;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Node.Child PRaiseNode raiseNode_;
                @Node.Child PythonObjectFactory factory_;
                @Node.Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;
                @Node.Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    // NONE because the container does no work itself; cost is reported by the
                    // enclosing library.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert to the outer class, which fills the fields
                    // after construction.
                    return super.insert(node);
                }
            }
        }
    }
    // End of InteropLibraryExports

}
