/*
 * Exposes GraalHPyCheckBuiltinType objects to Truffle interop as executable values, registering an
 * InteropLibrary export for that class when this holder class is initialized. The export hands out
 * two implementations. The cached one builds one set of helper nodes lazily on its first execute
 * and reuses it afterwards: context conversion, handle-to-object conversion, a dispatched
 * PythonObjectLibrary and a subtype check. The uncached one passes the shared uncached forms of
 * the same helpers on every call. Both forward isExecutable and execute to the receiver, which
 * does the real work with whichever helpers it is given.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyCheckBuiltinType.class)
final class GraalHPyCheckBuiltinTypeGen {

    /**
     * Read only inside the accepts assertions, to confirm that the receiver is not also routed
     * through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of both helpers: the dispatched library inserted by the cached path and the uncached
     * library used by the uncached path.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Runs once, at class initialization; until then the interop machinery cannot find this
        // export for the receiver class.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyCheckBuiltinType.class, new InteropLibraryExports());
    }

    private GraalHPyCheckBuiltinTypeGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyCheckBuiltinType.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyCheckBuiltinType.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            // Both factories only assert the receiver type and keep no per-receiver data, so one
            // instance can serve any receiver of the class.
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyCheckBuiltinType;
            InteropLibraryUncached uncached = new InteropLibraryUncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyCheckBuiltinType;
            InteropLibraryCached cached = new InteropLibraryCached();
            return cached;
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyCheckBuiltinType.class)
        private static final class InteropLibraryCached extends InteropLibrary {

            /**
             * Zero until the first execute has built the helper cache, then 0b1. Because it is
             * volatile, a thread that reads the bit also sees the executeCache assignment made
             * before it. Because it is compilation-final, compiled code treats it as a constant.
             */
            @CompilationFinal private volatile int state_;

            /**
             * Holder of the helper nodes, null until the first specialization; as a child, its
             * helpers become part of this library node's tree.
             */
            @Child private ExecuteData executeCache;

            InteropLibraryCached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // The assertion runs only with assertions enabled; the answer itself is a plain
                // instanceof test, so null or any other class yields false.
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyCheckBuiltinType) || (((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                final GraalHPyContextFunctions.GraalHPyCheckBuiltinType receiverCasted_ = receiver instanceof GraalHPyContextFunctions.GraalHPyCheckBuiltinType ? ((GraalHPyContextFunctions.GraalHPyCheckBuiltinType) receiver) : null;
                if (receiverCasted_ == null) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Cached instances must be adopted into a node tree before use, since their
                // helpers are inserted as children.
                assert assertAdopted();
                final GraalHPyContextFunctions.GraalHPyCheckBuiltinType receiverCasted_ = ((GraalHPyContextFunctions.GraalHPyCheckBuiltinType) receiver);
                return receiverCasted_.isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... argumentValues) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final GraalHPyContextFunctions.GraalHPyCheckBuiltinType receiver_cast = ((GraalHPyContextFunctions.GraalHPyCheckBuiltinType) receiver_);
                int state = this.state_;
                // Once the state bit is set, the cache has already been assigned, so the call goes
                // straight to the receiver with the stored helpers.
                if (state != 0) {
                    ExecuteData executeCache_ = this.executeCache;
                    if (executeCache_ != null) {
                        return receiver_cast.execute(argumentValues, executeCache_.asContextNode, executeCache_.asPythonObjectNode, executeCache_.library, executeCache_.isSubtypeNode);
                    }
                }
                // Reaching this point means the node is about to change, so compiled code that
                // assumed the uninitialized state is discarded before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_cast, argumentValues);
            }

            /**
             * Builds the helper set under the node's lock, publishes it, then calls the receiver.
             * The existing state is not consulted, so every entry here creates and stores a new
             * ExecuteData.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyCheckBuiltinType receiver_cast, Object[] argumentValues) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    // The holder is inserted first so that each helper inserted into it is adopted
                    // into this node's tree.
                    ExecuteData executeCache_ = super.insert(new ExecuteData());
                    executeCache_.asContextNode = executeCache_.insertAccessor((GraalHPyNodes.HPyAsContextNode) (GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    executeCache_.asPythonObjectNode = executeCache_.insertAccessor((GraalHPyNodes.HPyAsPythonObjectNode) (GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    executeCache_.library = executeCache_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    executeCache_.isSubtypeNode = executeCache_.insertAccessor((IsSubtypeNode) (IsSubtypeNode.create()));
                    // The cache is stored before the state bit is set, which is the order the fast
                    // path in execute depends on.
                    this.executeCache = executeCache_;
                    state_ = state = state | 0b1;
                    // The lock is released before calling the receiver, so arbitrary Python-level
                    // work does not run while holding it; clearing hasLock stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_cast.execute(argumentValues, executeCache_.asContextNode, executeCache_.asPythonObjectNode, executeCache_.library, executeCache_.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // With a single state bit there is at most one specialization: UNINITIALIZED
                // before the first execute, MONOMORPHIC after.
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Groups the four helpers in one child node so they are created and published
             * together; its cost is NONE so only the owning library's cost is reported.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyCheckBuiltinType.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Child PythonObjectLibrary library;
                @Child IsSubtypeNode isSubtypeNode;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes Node's protected insert so the enclosing library can adopt helpers
                    // into this holder.
                    return super.insert(node);
                }

            }

        }

        /**
         * Shared-helper implementation that specializes nothing and is never placed in a node
         * tree.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyCheckBuiltinType.class)
        private static final class InteropLibraryUncached extends InteropLibrary {

            InteropLibraryUncached() {
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyCheckBuiltinType) || (((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                final GraalHPyContextFunctions.GraalHPyCheckBuiltinType receiverCasted_ = receiver instanceof GraalHPyContextFunctions.GraalHPyCheckBuiltinType ? ((GraalHPyContextFunctions.GraalHPyCheckBuiltinType) receiver) : null;
                if (receiverCasted_ == null) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, which is why its methods skip the adoption assertion and fetch
                // uncached helpers on each call.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * The boundary keeps this call out of partially evaluated code, so compiled callers
             * see an opaque call.
             */
            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final GraalHPyContextFunctions.GraalHPyContextFunction receiverCasted_ = ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver);
                return receiverCasted_.isExecutable();
            }

            @TruffleBoundary
            @Override
            public Object execute(Object receiver_, Object... argumentValues) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                final GraalHPyContextFunctions.GraalHPyCheckBuiltinType receiver_cast = ((GraalHPyContextFunctions.GraalHPyCheckBuiltinType) receiver_);
                // Passes the uncached forms of the same four helpers the cached path inserts, in
                // the same argument order.
                return receiver_cast.execute(argumentValues, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached(), IsSubtypeNode.getUncached());
            }

        }

    }

}
