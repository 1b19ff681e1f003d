/*
 * Makes GraalHPyDictSetItem objects executable through Truffle interop by registering an
 * InteropLibrary export for that class. The export hands out one of two libraries. The cached one
 * builds a single ExecuteData node on its first execute, holding every helper node, library and
 * profile the receiver's execute needs, and reuses it on later calls. The uncached one passes the
 * shared uncached instances of the same helpers on each call. Both accept only GraalHPyDictSetItem
 * receivers and forward isExecutable and execute to the receiver; the cached one records in one
 * state bit whether it has set itself up, and that bit also decides its reported cost.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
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
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyDictSetItem.class)
final class GraalHPyDictSetItemGen {

    private GraalHPyDictSetItemGen() {
    }

    static {
        // Registering in the static initializer ties this export to the receiver class once this
        // holder class is initialized; interop lookups for GraalHPyDictSetItem depend on that
        // registration to find these implementations.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyDictSetItem.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictSetItem.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyDictSetItem.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // The receiver is only type-checked by the assertion; the uncached library keeps no
            // per-receiver state, so one fresh instance serves any receiver.
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyDictSetItem;
            InteropLibrary uncached = new UncachedImpl();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyDictSetItem;
            // Each cached library starts uninitialized with stateBits 0; none of its helpers exist
            // until its first execute.
            return new CachedImpl();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictSetItem.class)
        private static final class CachedImpl extends InteropLibrary {

            /**
             * Groups all helpers in one child node so they are published by a single field write;
             * it stays null until executeAndSpecialize stores it.
             */
            @Child private ExecuteData executeCache;
            /**
             * Bit 0 is set once executeCache is filled. The field is volatile so a thread reading
             * it without the lock sees the write made under the lock, and compilation-final so
             * compiled code folds it and must be invalidated before it changes.
             */
            @CompilationFinal private volatile int stateBits;

            @Override
            public boolean accepts(Object receiverValue) {
                // Acceptance is a plain instanceof test; the assertion checks that the receiver
                // does not also declare dynamic dispatch, which this class-based export does not
                // handle.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyDictSetItem) || ((DynamicDispatchLibrary) GraalHPyDictSetItemGen.DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyDictSetItem;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // This library inserts child nodes, so it must sit in a node tree before use; the
                // uncached variant skips this check.
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyDictSetItem) receiverValue).isExecutable();
            }

            @SuppressWarnings("hiding")
            @Override
            public Object execute(Object receiverValue, Object... arguments)
                            throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyDictSetItem receiver_ = (GraalHPyContextFunctions.GraalHPyDictSetItem) receiverValue;
                int stateBits_ = this.stateBits;
                // Fast path only when both the state bit is set and the cache is non-null.
                // Example: on the first call stateBits is 0, state_0 returns 0 and control falls
                // through to specialization; later calls see 1 and reuse the stored helpers.
                if (state_0(stateBits_) != 0) {
                    ExecuteData s0_ = this.executeCache;
                    if (s0_ != null) {
                        return receiver_.execute(arguments, s0_.asContextNode_, s0_.dictAsPythonObjectNode_, s0_.keyAsPythonObjectNode_, s0_.valueAsPythonObjectNode_, s0_.hashingStorageLibrary_, s0_.profile_, s0_.updateStorageProfile_, s0_.raiseNode_, s0_.transformExceptionToNativeNode_);
                    }
                }
                // Compiled code treated stateBits and executeCache as constants, so it is
                // discarded before they are written.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, arguments);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyDictSetItem receiver_, Object[] arguments) throws ArityException {
                // The lock serializes building the cache and writing the state bit; there is no
                // re-check of the bit inside it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int stateBits_ = this.stateBits;
                try {
                    // ExecuteData is adopted under this library first, then each helper is adopted
                    // under ExecuteData through insertAccessor; dict, key and value each get their
                    // own HPyAsPythonObjectNode instance.
                    ExecuteData s0_ = super.insert((new ExecuteData()));
                    s0_.asContextNode_ = s0_.insertAccessor((GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    s0_.dictAsPythonObjectNode_ = s0_.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    s0_.keyAsPythonObjectNode_ = s0_.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    s0_.valueAsPythonObjectNode_ = s0_.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    // A dispatched library with limit 3 caches up to three receiver kinds before
                    // falling back to generic dispatch.
                    s0_.hashingStorageLibrary_ = s0_.insertAccessor((HASHING_STORAGE_LIBRARY.createDispatched(3)));
                    // Profiles are not nodes, so they are stored directly rather than inserted.
                    s0_.profile_ = ValueProfile.createClassProfile();
                    s0_.updateStorageProfile_ = ConditionProfile.createCountingProfile();
                    s0_.raiseNode_ = s0_.insertAccessor((GraalHPyNodesFactory.HPyRaiseNodeGen.create()));
                    s0_.transformExceptionToNativeNode_ = s0_.insertAccessor((GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create()));
                    // The cache is stored before the bit is set, so a reader that sees the bit
                    // finds the helpers; the fast path still null-checks it.
                    this.executeCache = s0_;
                    stateBits_ = stateBits_ | (0b1 /* execute(Object[]) */);
                    this.stateBits = stateBits_;
                    // The lock is released before the receiver runs, so only setup is serialized;
                    // clearing hasLock stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(arguments, s0_.asContextNode_, s0_.dictAsPythonObjectNode_, s0_.keyAsPythonObjectNode_, s0_.valueAsPythonObjectNode_, s0_.hashingStorageLibrary_, s0_.profile_, s0_.updateStorageProfile_, s0_.raiseNode_, s0_.transformExceptionToNativeNode_);
                } finally {
                    // Unlocks only when setup threw before the explicit unlock, for example while
                    // creating a helper node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // With a single specialization, the cost is UNINITIALIZED while stateBits is 0 and
                // MONOMORPHIC once bit 0 is set.
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            private static int state_0(int stateBits) {
                return stateBits & 0b1;
            }

            /**
             * Holder node for the helpers; it reports cost NONE so it does not add to the cost
             * reported by the library itself.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictSetItem.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode dictAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode keyAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode valueAsPythonObjectNode_;
                @Child HashingStorageLibrary hashingStorageLibrary_;
                @CompilationFinal ValueProfile profile_;
                @CompilationFinal ConditionProfile updateStorageProfile_;
                @Child GraalHPyNodes.HPyRaiseNode raiseNode_;
                @Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the enclosing library can adopt each
                    // helper under this node and get back the same typed instance.
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }

        /**
         * Stateless variant: every call uses the shared uncached helpers, so it needs no lock,
         * state or setup.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictSetItem.class)
        private static final class UncachedImpl extends InteropLibrary {

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyDictSetItem) || ((DynamicDispatchLibrary) GraalHPyDictSetItemGen.DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyDictSetItem;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this library out of node trees, which is why its methods
                // never call assertAdopted.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * The boundary keeps this uncached call out of compiled code, as for the other methods
             * marked this way here.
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
                GraalHPyContextFunctions.GraalHPyDictSetItem receiver_ = (GraalHPyContextFunctions.GraalHPyDictSetItem) receiverValue;
                // One uncached HPyAsPythonObjectNode instance is passed for dict, key and value
                // alike, because the uncached instances carry no per-call-site state.
                return receiver_.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(),
                                (HashingStorageLibrary) HASHING_STORAGE_LIBRARY.getUncached(),
                                ValueProfile.getUncached(), ConditionProfile.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }
        }
    }

    /**
     * DYNAMIC_DISPATCH_LIBRARY serves only the accepts assertions; HASHING_STORAGE_LIBRARY
     * supplies both the dispatched instance built during cached setup and the uncached instance.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY = LibraryFactory.resolve(HashingStorageLibrary.class);
}
