/*
 * Lets the interop library execute a GraalHPyAsPyObject receiver by passing the call arguments to
 * the receiver's own execute together with three helper nodes: a context node, a node that turns a
 * handle into a Python object, and a ToNewRefNode. The static block registers an export whose two
 * factory methods build either library variant. Cached creates its helper nodes on the first
 * execute while holding the node lock, marks this in bit 0 of stateBits, and reuses them after
 * that. Uncached passes the shared uncached helpers on every call and cannot be adopted into a
 * node tree.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyAsPyObject.class)
final class GraalHPyAsPyObjectGen {

    /**
     * Resolved once for the class and used only inside asserts in accepts, to check that an
     * accepted receiver declares no dynamic dispatch target, because this export is tied directly
     * to the receiver class.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registering in the static initializer links InteropLibrary messages for
        // GraalHPyAsPyObject receivers to this export as soon as the class is loaded.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyAsPyObject.class, new InteropLibraryExports());
    }

    private GraalHPyAsPyObjectGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyAsPyObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @SuppressWarnings("unchecked")
        private InteropLibraryExports() {
            // The final false marks this as a regular export rather than a default one.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyAsPyObject.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Both factories only assert the receiver type and keep no reference to it, so one
            // library instance serves every receiver that accepts lets through.
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyAsPyObject;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyAsPyObject;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyAsPyObject.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 set means executeCache holds the helper nodes, and 0 means execute has not run
             * yet. The field is CompilationFinal, so compiled code treats it as a constant and
             * every change must go through the invalidating slow path below.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            @Node.Child private ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyAsPyObject) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The instanceof test alone decides acceptance, so any GraalHPyAsPyObject is
                // accepted, not only the receiver this library was created for.
                return receiver instanceof GraalHPyContextFunctions.GraalHPyAsPyObject;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyAsPyObject) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyAsPyObject receiver = (GraalHPyContextFunctions.GraalHPyAsPyObject) receiverValue;
                // Fast path: the state is read once, and the cache is used only when the bit is
                // set and the field is non-null; otherwise control falls through to
                // specialization.
                int state = stateBits;
                if ((state & 0b1) != 0 /* execute(Object[], HPyAsContextNode, HPyAsPythonObjectNode, ToNewRefNode) */) {
                    ExecuteData cache = executeCache;
                    if (cache != null) {
                        return receiver.execute(args, cache.asContextNode, cache.handleAsPythonObjectNode, cache.toPyObjectPointerNode);
                    }
                }
                // Reached on the first call, when state is still 0. Compiled code that assumed
                // that state is discarded before the node tree changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyAsPyObject receiver, Object[] args) throws ArityException {
                // Specializing changes the node tree, so it runs under the tree's lock, and
                // hasLock records whether the finally block still has to release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    // Each pass inserts a new ExecuteData as a child of this library and
                    // overwrites executeCache. insertAccessor adopts each helper under
                    // ExecuteData.
                    ExecuteData cache = super.insert(new ExecuteData());
                    cache.asContextNode = cache.insertAccessor((GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    cache.handleAsPythonObjectNode = cache.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    cache.toPyObjectPointerNode = cache.insertAccessor((CExtNodesFactory.ToNewRefNodeGen.create()));
                    executeCache = cache;
                    // The volatile state write comes after executeCache is assigned, so a thread
                    // that reads bit 0 also sees the cache.
                    state = state | 0b1;
                    stateBits = state;
                    // The lock is released before the receiver runs, so the receiver's execute
                    // does not hold it. Clearing hasLock stops the finally block from unlocking a
                    // second time, and if execute throws, the cache stays installed.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, cache.asContextNode, cache.handleAsPythonObjectNode, cache.toPyObjectPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                // Reports UNINITIALIZED until the first execute and MONOMORPHIC after it, because
                // there is only one specialization.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyAsPyObject.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Child GraalHPyNodes.HPyAsPythonObjectNode handleAsPythonObjectNode;
                @Child CExtNodes.ToNewRefNode toPyObjectPointerNode;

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

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyAsPyObject.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyAsPyObject) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyAsPyObject;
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
                // Gets the answer from the receiver's own isExecutable, reached through the
                // GraalHPyContextFunction type.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... args) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyAsPyObject receiver = (GraalHPyContextFunctions.GraalHPyAsPyObject) receiverValue;
                // Fetches the uncached helper instances on every call, and TruffleBoundary keeps
                // this slow path out of compiled callers.
                return receiver.execute(args, (GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached()), (GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached()), (CExtNodesFactory.ToNewRefNodeGen.getUncached()));
            }
        }
    }
}
