/*
 * Exposes GraalHPyClose objects to Truffle interop as executable values through an InteropLibrary
 * export that is registered when this holder class is initialized. The cached implementation
 * creates, on its first execute, a context-conversion node, a condition profile and a
 * handle-ensuring node, then reuses that trio for every later call. The uncached implementation
 * passes uncached equivalents of the three helpers each time. In both, isExecutable and execute
 * are forwarded to the receiver, which performs the close with the helpers it receives.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyClose.class)
final class GraalHPyCloseGen {

    /**
     * Consulted only inside the accepts assertions, to check that a GraalHPyClose receiver is not
     * also dispatched dynamically.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Executed once during class initialization; interop lookups for GraalHPyClose depend on
        // this registration having happened.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyClose.class, new InteropLibraryExports());
    }

    private GraalHPyCloseGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyClose.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyClose.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            // Only the receiver's type is asserted; no per-receiver state is captured, so a
            // created library is not tied to one object.
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyClose;
            InteropLibraryUncached uncached = new InteropLibraryUncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyClose;
            InteropLibraryCached cached = new InteropLibraryCached();
            return cached;
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyClose.class)
        private static final class InteropLibraryCached extends InteropLibrary {

            /**
             * 0 before specialization and 0b1 afterwards. Volatile publication makes executeCache,
             * written first, visible to any thread that observes the bit. Compilation-final lets
             * compiled code fold the check.
             */
            @CompilationFinal private volatile int state_;

            /**
             * Stays null until executeAndSpecialize runs; its helpers are adopted through it into
             * this node's tree.
             */
            @Child private ExecuteData executeCache;

            InteropLibraryCached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Aside from the assertion, acceptance is a plain instanceof test, so null and
                // every other type give false.
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyClose) || (((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                final GraalHPyContextFunctions.GraalHPyClose receiverCasted_ = receiver instanceof GraalHPyContextFunctions.GraalHPyClose ? ((GraalHPyContextFunctions.GraalHPyClose) receiver) : null;
                if (receiverCasted_ == null) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Adoption is required because the helpers live as children of this node.
                assert assertAdopted();
                final GraalHPyContextFunctions.GraalHPyClose receiverCasted_ = ((GraalHPyContextFunctions.GraalHPyClose) receiver);
                return receiverCasted_.isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... argumentValues) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final GraalHPyContextFunctions.GraalHPyClose receiver_cast = ((GraalHPyContextFunctions.GraalHPyClose) receiver_);
                int state = this.state_;
                // After the bit is set, the stored helper trio is passed straight to the receiver
                // without re-specializing.
                if (state != 0) {
                    ExecuteData executeCache_ = this.executeCache;
                    if (executeCache_ != null) {
                        return receiver_cast.execute(argumentValues, executeCache_.asContextNode, executeCache_.isAllocatedProfile, executeCache_.ensureHandleNode);
                    }
                }
                // Invalidates compiled code before the node is rewritten, since that code assumed
                // no cache existed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_cast, argumentValues);
            }

            /**
             * Creates and publishes the helper trio while holding the node lock, then runs the
             * close. The current state is not checked, so every call that reaches this method
             * replaces executeCache with a newly built holder.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyClose receiver_cast, Object[] argumentValues) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    // Inserting the holder before its helpers makes each helper inserted into it
                    // part of this node's tree.
                    ExecuteData executeCache_ = super.insert(new ExecuteData());
                    executeCache_.asContextNode = executeCache_.insertAccessor((GraalHPyNodes.HPyAsContextNode) (GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    // The profile is a plain field rather than a child, so it is assigned directly
                    // instead of through insertAccessor.
                    executeCache_.isAllocatedProfile = ConditionProfile.create();
                    executeCache_.ensureHandleNode = executeCache_.insertAccessor((GraalHPyNodes.HPyEnsureHandleNode) (GraalHPyNodesFactory.HPyEnsureHandleNodeGen.create()));
                    // The holder is published before the state bit so the fast path never sees the
                    // bit without a cache.
                    this.executeCache = executeCache_;
                    state_ = state = state | 0b1;
                    // Unlocking before the receiver runs avoids holding the node lock during the
                    // close; hasLock then tells finally the lock is already released.
                    lock.unlock();
                    hasLock = false;
                    return receiver_cast.execute(argumentValues, executeCache_.asContextNode, executeCache_.isAllocatedProfile, executeCache_.ensureHandleNode);
                } finally {
                    // Runs only when something threw before the early unlock, such as helper
                    // creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // One possible specialization, so the result is UNINITIALIZED while state is 0 and
                // MONOMORPHIC otherwise.
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Keeps the three helpers together under one child so they are installed as a unit;
             * NONE keeps this holder out of the cost report.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyClose.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode;
                /**
                 * Compilation-final so compiled code can rely on the profile instance not changing
                 * once the cache is published.
                 */
                @CompilationFinal ConditionProfile isAllocatedProfile;
                @Child GraalHPyNodes.HPyEnsureHandleNode ensureHandleNode;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Gives the enclosing library access to Node's protected insert so helpers can
                    // be adopted here.
                    return super.insert(node);
                }

            }

        }

        /**
         * Per-call implementation with no specialization state, used where no node tree is
         * available.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyClose.class)
        private static final class InteropLibraryUncached extends InteropLibrary {

            InteropLibraryUncached() {
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyClose) || (((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                final GraalHPyContextFunctions.GraalHPyClose receiverCasted_ = receiver instanceof GraalHPyContextFunctions.GraalHPyClose ? ((GraalHPyContextFunctions.GraalHPyClose) receiver) : null;
                if (receiverCasted_ == null) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isAdoptable() {
                // Because it is never adopted, no adoption assertion appears in its methods and
                // helpers are fetched uncached on each call.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as MEGAMORPHIC since it handles any receiver without caching.
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final GraalHPyContextFunctions.GraalHPyContextFunction receiverCasted_ = ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver);
                return receiverCasted_.isExecutable();
            }

            /**
             * Kept behind a boundary so partial evaluation does not inline the uncached helpers
             * into compiled callers.
             */
            @TruffleBoundary
            @Override
            public Object execute(Object receiver_, Object... argumentValues) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                final GraalHPyContextFunctions.GraalHPyClose receiver_cast = ((GraalHPyContextFunctions.GraalHPyClose) receiver_);
                // Supplies the uncached context node, an uncached condition profile and the
                // uncached handle node in the same order as the cached path.
                return receiver_cast.execute(argumentValues, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), ConditionProfile.getUncached(), GraalHPyNodesFactory.HPyEnsureHandleNodeGen.getUncached());
            }

        }

    }

}
