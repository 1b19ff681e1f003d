/*
 * Makes GraalHPyDup objects executable through Truffle interop by registering an InteropLibrary
 * export for that class. The cached library keeps two helper nodes, a context node and a handle
 * node, directly as its own children; it creates them on the first execute and marks itself ready
 * with one state bit. The uncached library passes the shared uncached instances of the same two
 * nodes on each call. Both accept only GraalHPyDup receivers and forward isExecutable and execute
 * to the receiver.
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
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyDup.class)
final class GraalHPyDupGen {

    private GraalHPyDupGen() {
    }

    static {
        // Registering in the static initializer binds this export to GraalHPyDup when this class
        // is initialized; interop lookups for that class rely on it.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyDup.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyDup.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyDup.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyDup;
            InteropLibrary uncached = new UncachedImpl();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyDup;
            // A new cached library starts with stateBits 0 and null helper fields until its first
            // execute.
            return new CachedImpl();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyDup.class)
        private static final class CachedImpl extends InteropLibrary {

            /**
             * Both helper fields are written before the state bit is set, so the fast path reads
             * them without a null check.
             */
            @Child private GraalHPyNodes.HPyAsContextNode asContextNode_;
            @Child private GraalHPyNodes.HPyEnsureHandleNode ensureHandleNode_;
            /**
             * Bit 0 marks that both helpers exist. Volatile publishes the write made under the
             * lock; compilation-final lets compiled code fold it, so it is invalidated before
             * changing.
             */
            @CompilationFinal private volatile int stateBits;

            @Override
            public boolean accepts(Object receiverValue) {
                // Acceptance is an instanceof test; the assertion checks that the receiver does
                // not also declare dynamic dispatch.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyDup) || ((DynamicDispatchLibrary) GraalHPyDupGen.DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyDup;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The cached library inserts child nodes, so it must already be adopted into a
                // node tree.
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyDup) receiverValue).isExecutable();
            }

            @SuppressWarnings("hiding")
            @Override
            public Object execute(Object receiverValue, Object... arguments)
                            throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyDup receiver_ = (GraalHPyContextFunctions.GraalHPyDup) receiverValue;
                int stateBits_ = this.stateBits;
                // Example: on the first call stateBits is 0, state_0 gives 0 and control goes to
                // specialization; from then on the bit is 1 and the stored helpers are passed
                // straight through.
                if (state_0(stateBits_) != 0) {
                    return receiver_.execute(arguments, asContextNode_, ensureHandleNode_);
                }
                // Compiled code folded the state and helper fields, so it is discarded before they
                // are written.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, arguments);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyDup receiver_, Object[] arguments) throws ArityException {
                // The lock serializes creating the helpers and setting the bit; the bit is not
                // re-checked inside it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateBits_ = this.stateBits;
                try {
                    // insert adopts each helper as a child of this library, which the helpers need
                    // in order to run inside this node tree.
                    this.asContextNode_ = super.insert((GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    this.ensureHandleNode_ = super.insert((GraalHPyNodesFactory.HPyEnsureHandleNodeGen.create()));
                    // The bit is set only after both helpers are in place, keeping the fast path's
                    // unchecked field reads valid.
                    stateBits_ = stateBits_ | (0b1 /* execute(Object[]) */);
                    this.stateBits = stateBits_;
                    // The lock is dropped before the receiver runs, so only setup is serialized;
                    // clearing hasLock stops the finally block from unlocking again.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(arguments, asContextNode_, ensureHandleNode_);
                } finally {
                    // Unlocks only if setup threw before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // With one specialization the cost is UNINITIALIZED while no bit is set, and
                // MONOMORPHIC after.
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Masks bit 0, the only state bit this library uses.
             */
            private static int state_0(int stateBits) {
                return stateBits & 0b1;
            }
        }

        /**
         * Stateless variant with no fields or lock; each call gets the shared uncached helpers.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyDup.class)
        private static final class UncachedImpl extends InteropLibrary {

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyDup) || ((DynamicDispatchLibrary) GraalHPyDupGen.DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyDup;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so it never joins a node tree and does not call assertAdopted.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Kept behind a boundary so the uncached path is not compiled inline.
             */
            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue).isExecutable();
            }

            @TruffleBoundary
            @SuppressWarnings("hiding")
            @Override
            public Object execute(Object receiverValue, Object... arguments) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyDup receiver_ = (GraalHPyContextFunctions.GraalHPyDup) receiverValue;
                // The same two helper kinds as the cached path, in the same argument order the
                // receiver's execute expects.
                return receiver_.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyEnsureHandleNodeGen.getUncached());
            }
        }
    }

    /**
     * Used only by the accepts assertions to look up the receiver's dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
}
