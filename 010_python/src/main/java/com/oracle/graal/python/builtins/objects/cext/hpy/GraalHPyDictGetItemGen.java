/*
 * Exposes a GraalHPyDictGetItem receiver through InteropLibrary, so interop can ask whether it is
 * executable and can execute it; the static initializer registers that export when the class
 * loads. Cached builds one set of adopted helper nodes on its first execute, under the node lock,
 * and reuses them on every later call. Uncached passes shared uncached helpers on each call. Both
 * paths hand the argument array and seven helpers (a context node, two HPyAsPythonObjectNode
 * instances, a hashing storage library, a class profile, a raise node and a handle node) to the
 * receiver's own execute, which computes the result.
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
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyDictGetItem.class)
final class GraalHPyDictGetItemGen {

    /**
     * Read only inside the accepts assertions, to check that a GraalHPyDictGetItem receiver
     * reports no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of both the dispatched library inserted at specialization and the uncached library
     * used by Uncached.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    static {
        // Runs once at class load and binds InteropLibrary to GraalHPyDictGetItem receivers
        // through the nested export.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyDictGetItem.class, new InteropLibraryExports());
    }

    private GraalHPyDictGetItemGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictGetItem.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false argument marks this export as non-default, tied to the GraalHPyDictGetItem
            // receiver class.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyDictGetItem.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyDictGetItem;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyDictGetItem;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictGetItem.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 means execute_cache has been filled. It is read without the lock on the fast
             * path and written under the lock, which is why it is volatile.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Adopted holder of all helper nodes, null until executeAndSpecialize has run.
             */
            @Node.Child private ExecuteData execute_cache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyDictGetItem) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain instanceof test, so a library built for one
                // GraalHPyDictGetItem serves any other instance too.
                return receiver instanceof GraalHPyContextFunctions.GraalHPyDictGetItem;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Needs no helper nodes, so it neither reads nor changes state_.
                return ((GraalHPyContextFunctions.GraalHPyDictGetItem) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyDictGetItem receiver_ = (GraalHPyContextFunctions.GraalHPyDictGetItem) receiver;
                // The fast path needs both bit 0 and a non-null cache, since the two fields are
                // read separately.
                int state = state_;
                if (state != 0) {
                    ExecuteData s7_ = execute_cache;
                    if (s7_ != null) {
                        return receiver_.execute(arguments, s7_.asContextNode_, s7_.dictAsPythonObjectNode_, s7_.keyAsPythonObjectNode_, s7_.hashingStorageLibrary_, s7_.profile_, s7_.raiseNode_, s7_.asHandleNode_);
                    }
                }
                // An unspecialized node invalidates compiled code, so the helper nodes added next
                // are seen by the next compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, arguments);
            }

            /**
             * Builds the only specialization and then releases the lock before delegating, so the
             * receiver's execute never runs while the lock is held. There is no second check under
             * the lock: two racing threads each insert a holder, the later write to execute_cache
             * wins, and state_ only ever gains bit 0.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyDictGetItem receiver_, Object[] arguments) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // insert adopts the holder under this library, and insertAccessor then adopts
                    // each helper under the holder, so all of them join the node tree.
                    ExecuteData s7_ = super.insert(new ExecuteData());
                    s7_.asContextNode_ = s7_.insertAccessor((GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    s7_.dictAsPythonObjectNode_ = s7_.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    s7_.keyAsPythonObjectNode_ = s7_.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    // A dispatched library caches up to 2 receiver kinds before it falls back to
                    // uncached dispatch.
                    s7_.hashingStorageLibrary_ = s7_.insertAccessor((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    // A class profile is not a node, so it is assigned plainly instead of being
                    // inserted.
                    s7_.profile_ = ValueProfile.createClassProfile();
                    s7_.raiseNode_ = s7_.insertAccessor((GraalHPyNodesFactory.HPyRaiseNodeGen.create()));
                    s7_.asHandleNode_ = s7_.insertAccessor((GraalHPyNodesFactory.HPyAsHandleNodeGen.create()));
                    // The cache is written before the volatile state_, so a thread that sees bit 0
                    // also sees the filled cache.
                    execute_cache = s7_;
                    state = state | 0b1;
                    state_ = state;
                    // Clearing hasLock after unlocking stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(arguments, s7_.asContextNode_, s7_.dictAsPythonObjectNode_, s7_.keyAsPythonObjectNode_, s7_.hashingStorageLibrary_, s7_.profile_, s7_.raiseNode_, s7_.asHandleNode_);
                } finally {
                    // The lock is still held here only when building the helpers threw.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reports UNINITIALIZED until bit 0 is set, then MONOMORPHIC, because there is a
                // single specialization.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictGetItem.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode dictAsPythonObjectNode_;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode keyAsPythonObjectNode_;
                @Node.Child HashingStorageLibrary hashingStorageLibrary_;
                @CompilationFinal ValueProfile profile_;
                @Node.Child GraalHPyNodes.HPyRaiseNode raiseNode_;
                @Node.Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps the holder itself from adding to the cost reported for the tree.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return ((T) (super.insert(node)));
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyDictGetItem.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyDictGetItem) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyDictGetItem;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this library out of node trees, so execute cannot own
                // child nodes and uses uncached helpers instead.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to the GraalHPyContextFunction supertype and returns whatever its
                // isExecutable gives for this receiver.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyDictGetItem receiver_ = (GraalHPyContextFunctions.GraalHPyDictGetItem) receiver;
                // Arguments follow the cached order, and both HPyAsPythonObjectNode slots receive
                // the same uncached instance.
                return receiver_.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(),
                                HASHING_STORAGE_LIBRARY_.getUncached(), ValueProfile.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached());
            }
        }
    }
}
