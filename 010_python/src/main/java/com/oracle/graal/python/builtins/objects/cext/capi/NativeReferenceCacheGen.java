/*
 * Exports the Truffle InteropLibrary for NativeReferenceCache so interop callers can query whether
 * it is executable and invoke it, with both messages delegated to the receiver's own methods. The
 * Cached variant, one per call site, creates its ResolveNativeReferenceNode child and an identity
 * IntValueProfile on the first execute, under the node lock. It then sets a state bit so later
 * calls take the fast path straight to the receiver. The Uncached variant keeps no state and
 * passes the shared uncached node and profile on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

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
import com.oracle.truffle.api.profiles.IntValueProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(NativeReferenceCache.class)
final class NativeReferenceCacheGen {
    private NativeReferenceCacheGen() {
        super();
    }

    /**
     * Used only inside assertions, to check that an accepted receiver has no dynamic dispatch that
     * would conflict with this static export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registration happens when this class is initialized; the array holds the single
        // InteropLibrary export.
        LibraryExport.register(NativeReferenceCache.class, new LibraryExport[]{new InteropLibraryExports()});
    }

    @GeneratedBy(NativeReferenceCache.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            super(InteropLibrary.class, NativeReferenceCache.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof NativeReferenceCache;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof NativeReferenceCache;
            return new Cached();
        }

        @GeneratedBy(NativeReferenceCache.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Stays null until executeAndSpecialize inserts it, so the node is adopted into this
             * library's tree.
             */
            @Node.Child private NativeReferenceCache.ResolveNativeReferenceNode resolveNativeReferenceNode_;
            @CompilerDirectives.CompilationFinal private IntValueProfile arityProfile_;

            /**
             * Bit 0 is set once execute has been specialized, and zero means nothing is
             * initialized yet. The field is volatile so a thread that sees the bit also sees the
             * child and profile written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof NativeReferenceCache) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof NativeReferenceCache;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((NativeReferenceCache) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                NativeReferenceCache receiver = (NativeReferenceCache) receiver_;
                // State is read once into a local so the check and the field use rely on a single
                // read.
                int state = state_;
                if (state != 0) {
                    return receiver.execute(args, resolveNativeReferenceNode_, arityProfile_);
                }
                // The first call leaves compiled code and invalidates it, because specializing
                // rewrites this node.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            private Object executeAndSpecialize(NativeReferenceCache receiver, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                // The lock keeps concurrent first callers from each inserting a child; state is
                // re-read after acquiring it.
                lock.lock();
                int state = state_;
                try {
                    resolveNativeReferenceNode_ = (NativeReferenceCache.ResolveNativeReferenceNode) super.insert(NativeReferenceCacheFactory.ResolveNativeReferenceNodeGen.create());
                    arityProfile_ = IntValueProfile.createIdentityProfile();
                    // The bit is set only after both fields are assigned, so the fast path in
                    // execute never sees them null.
                    state_ = state = state | 0b1 /* add-active Execute:0:execute */;
                    // The lock is released before delegating, so the receiver's execution does not
                    // run while holding the node lock. Clearing hasLock stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, resolveNativeReferenceNode_, arityProfile_);
                } finally {
                    // This is reached with the lock still held only if insert or profile creation
                    // threw before the early unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Zero state means execute never ran; otherwise exactly one specialization is
                // active, hence monomorphic.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        @GeneratedBy(NativeReferenceCache.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof NativeReferenceCache) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof NativeReferenceCache;
            }

            /**
             * Not adoptable, so this stateless instance is never inserted into a tree and can be
             * shared across call sites.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((NativeReferenceCache) receiver).isExecutable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                NativeReferenceCache receiver = (NativeReferenceCache) receiver_;
                // Fresh uncached helpers are fetched on each call, so no profiling or per-site
                // state builds up.
                return receiver.execute(args, NativeReferenceCacheFactory.ResolveNativeReferenceNodeGen.getUncached(), IntValueProfile.getUncached());
            }
        }
    }
}
