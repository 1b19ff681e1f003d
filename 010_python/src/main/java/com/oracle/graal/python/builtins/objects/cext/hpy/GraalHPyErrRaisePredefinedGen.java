/*
 * Exports InteropLibrary's isExecutable and execute messages for
 * GraalHPyContextFunctions.GraalHPyErrRaisePredefined receivers, so an interop execute call
 * reaches the receiver's own execute method along with a context-conversion node, a raise node and
 * an exception-to-native node. The static initializer registers the export, and the library system
 * then asks InteropLibraryExports for a Cached or an Uncached library. A Cached library builds the
 * three helpers on its first execute under the node lock and reuses them afterwards. An Uncached
 * library passes the shared uncached helpers on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.nodes.PRaiseNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyErrRaisePredefined.class)
final class GraalHPyErrRaisePredefinedGen {

    private GraalHPyErrRaisePredefinedGen() {
    }

    /**
     * Resolved once per class; accepts uses its uncached instance only inside an assertion, to
     * check that receivers declare no dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);




    static {
        // Runs when the class loads, so the library system can find this export by receiver class
        // before any interop message reaches such a receiver.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyErrRaisePredefined.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyErrRaisePredefined.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary and to the exact receiver class; the false flag
            // marks it as not a default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyErrRaisePredefined.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrRaisePredefined;
            // Uncached holds no state, so every new instance behaves the same.
            InteropLibrary uncached_ = new Uncached();
            return uncached_;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrRaisePredefined;
            // A fresh Cached library for each request, because each one adopts its own helper
            // nodes into its caller's tree.
            return new Cached();
        }

        @SuppressWarnings("unused")
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyErrRaisePredefined.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Null until the first execute; after that it holds the three helpers passed to every
             * later execute.
             */
            @Child private ExecuteData executeCache;

            /**
             * Bit 0 set means executeCache is built, and 0 means uninitialized. CompilationFinal
             * lets compiled code treat the value as a constant, and volatile makes the write done
             * under the lock visible to other threads.
             */
            private @CompilerDirectives.CompilationFinal volatile int stateBits;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrRaisePredefined) || ((DynamicDispatchLibrary) GraalHPyErrRaisePredefinedGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Uses an exact instanceof test, so any other receiver is rejected.
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrRaisePredefined;
            }

            @Override
            public boolean isExecutable(Object arg0_) {
                assert accepts(arg0_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyErrRaisePredefined receiver_ = (GraalHPyContextFunctions.GraalHPyErrRaisePredefined) arg0_;
                return receiver_.isExecutable();
            }

            @Override
            public Object execute(Object arg0_, Object... arg1_) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyErrRaisePredefined receiver_ = (GraalHPyContextFunctions.GraalHPyErrRaisePredefined) arg0_;
                int state = stateBits;
                ExecuteData s0_ = executeCache;
                // Fast path: both the state bit and the local copy of the cache must be present,
                // and the local copy avoids a second field read while another thread may be
                // specializing.
                if (state != 0 /* only-active */  && s0_ != null) {
                    return receiver_.execute(arg1_, s0_.asContextNode_, s0_.raiseNode_, s0_.transformExceptionToNativeNode_);
                }
                // The cache is not built yet, so compiled code that assumed this state is
                // discarded before the node tree changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, arg1_);
            }

            /**
             * Builds the helpers under the library's lock, publishes them, and then runs the call
             * outside the lock. If two threads race, each inserts its own ExecuteData and the last
             * write to executeCache wins, but each still finishes its own call with the nodes it
             * built.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyErrRaisePredefined receiver_, Object[] arg1_) throws ArityException {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                int state = stateBits;
                try {
                    ExecuteData s0_ = super.insert(new ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.raiseNode_ = s0_.insertAccessor(PRaiseNode.create());
                    s0_.transformExceptionToNativeNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    // The cache is stored before the state bit is set, so a reader that sees the
                    // bit also finds a non-null cache; execute still checks both.
                    executeCache = s0_;
                    state = state | 0b1 /* add-active */ ;
                    stateBits = state;
                    // Unlocks before the call so that a slow or raising execute does not hold the
                    // lock; clearing hasLock_ stops the finally block from unlocking a second
                    // time.
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.execute(arg1_, s0_.asContextNode_, s0_.raiseNode_, s0_.transformExceptionToNativeNode_);
                } finally {
                    // The lock is still held here only if creating a helper threw before the early
                    // unlock.
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                // Only one specialization exists, so the library is either uninitialized or
                // monomorphic.
                if (state == 0 /* only-inactive */ ) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyErrRaisePredefined.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child PRaiseNode raiseNode_;
                @Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes the protected Node.insert so each helper is adopted as a child of this
                 * holder.
                 */
                final <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

        }

        @SuppressWarnings("unused")
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyErrRaisePredefined.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrRaisePredefined) || ((DynamicDispatchLibrary) GraalHPyErrRaisePredefinedGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyErrRaisePredefined;
            }

            @Override
            public boolean isAdoptable() {
                // An uncached library can't be inserted into a tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object arg0_) {
                assert accepts(arg0_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyContextFunction receiver_ = (GraalHPyContextFunctions.GraalHPyContextFunction) arg0_;
                return receiver_.isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0_, Object... arg1_) throws ArityException {
                assert accepts(arg0_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyErrRaisePredefined receiver_ = (GraalHPyContextFunctions.GraalHPyErrRaisePredefined) arg0_;
                // Calls the same receiver method as the cached path, but the helpers are fetched
                // on each call instead of being stored.
                return receiver_.execute(arg1_, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), PRaiseNode.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }
        }
    }
}
