/*
 * Gives Python unicode wrapper objects their behaviour for three Truffle libraries: interop
 * pointer handling, the native type query, and the wrapper's own delegate, native pointer and
 * isNative operations. Each library gets a LibraryExport with two forms: a Cached node that
 * specializes lazily under the node lock, and a shared Uncached object that always takes the
 * generic path behind a TruffleBoundary. The static initializer registers all three exports for
 * PyUnicodeWrappers.PyUnicodeWrapper, and the library factories then call createCached or
 * createUncached per receiver. The cached path for the native wrapper library keeps identity-keyed
 * inline caches of up to three entries and falls back to a generic variant for good once they
 * cannot be used.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

/**
 * Holder class only: it has no instances and no state, and its static initializer does the
 * registration.
 */
@GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
final class PyUnicodeWrapperGen {

    /**
     * Interop export that answers isPointer, asPointer and toNative by forwarding to the wrapper's
     * own methods, passing in the helper nodes those methods expect.
     */
    @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Specializing interop node bound to one exact receiver class; each message has a bit in
         * state_ that is set the first time its helper nodes are created.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Native wrapper library for the first receiver, used both as an extra accepts guard
             * and as the library passed to the wrapper's toNative.
             */
            @Node.Child private PythonNativeWrapperLibrary receiverLibrary_;
            /**
             * Exact runtime class of the first receiver; accepts compares against it, and
             * castExact uses it so the compiler can treat the receiver as exactly this type.
             */
            private final Class<? extends PyUnicodeWrappers.PyUnicodeWrapper> receiverClass;
            // bit 1: isPointer, bit 2: asPointer, bit 4: toNative specialized
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Helper child nodes stay null until their message first runs; the matching state_ bit
             * is set only after the node is inserted, so code that sees the bit always finds a
             * non-null node.
             */
            @Node.Child private CExtNodes.IsPointerNode isPointerNode_;
            @Node.Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode_;
            @Node.Child private DynamicObjectNativeWrapper.ToPyObjectNode toPyObjectNode_;
            @Node.Child private InvalidateNativeObjectsAllManagedNode invalidateNode_;

            /**
             * Binds the node to the class of the receiver it was made for. The cast throws
             * ClassCastException if the caller passes anything other than a PyUnicodeWrapper.
             */
            Cached(Object receiver_) {
                PyUnicodeWrappers.PyUnicodeWrapper receiver = (PyUnicodeWrappers.PyUnicodeWrapper) receiver_;
                this.receiverLibrary_ = insert(PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Fails an assertion if a receiver of this class also answers dynamic dispatch,
                // since this export is bound by plain class identity.
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass) {
                    return false;
                } else if (!this.receiverLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isPointer(Object receiver_) {
                // Callers must have checked accepts first; with assertions off, a wrong receiver
                // fails inside castExact instead.
                assert receiver_.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeWrappers.PyUnicodeWrapper receiver = CompilerDirectives.castExact(receiver_, this.receiverClass);
                // Reads the volatile state once into a local so that every check in this call sees
                // the same snapshot.
                int state = state_;
                if ((state & 1) != 0) {
                    return receiver.isPointer(this.isPointerNode_);
                }
                // Deoptimizes compiled code before specializing, because changing state_ and
                // adding children invalidates assumptions the compiled code was built on.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerAndSpecialize(receiver);
            }

            /**
             * Runs in the interpreter: takes the node lock, adds the IsPointerNode, sets bit 1,
             * then makes the first call. Later calls take the fast path above.
             */
            private boolean isPointerAndSpecialize(PyUnicodeWrappers.PyUnicodeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.isPointerNode_ = insert(CExtNodes.IsPointerNode.create());
                    // The snapshot was read under the lock, so setting the bit on the local and
                    // writing it back cannot lose a bit written by another thread's
                    // specialization.
                    state_ = state |= 1;
                    // The lock is released before calling into the wrapper, so the wrapper's own
                    // work never runs while this node's lock is held.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isPointer(this.isPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the isPointer bit alone: for example, state 2 (only asPointer
             * specialized) still reports UNINITIALIZED, and any state with bit 1 set reports
             * MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Same scheme as isPointer, using bit 2 and the PAsPointerNode. Any
             * UnsupportedMessageException from the wrapper propagates unchanged.
             */
            @Override
            public long asPointer(Object receiver_) throws UnsupportedMessageException {
                assert receiver_.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeWrappers.PyUnicodeWrapper receiver = CompilerDirectives.castExact(receiver_, this.receiverClass);
                int state = state_;
                if ((state & 2) != 0) {
                    return receiver.asPointer(this.asPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerAndSpecialize(receiver);
            }

            /**
             * Inserts the PAsPointerNode under the lock and sets bit 2 before the first forwarded
             * call, which runs outside the lock.
             */
            private long asPointerAndSpecialize(PyUnicodeWrappers.PyUnicodeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.asPointerNode_ = insert(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPointer(this.asPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 4 guards both toPyObjectNode_ and invalidateNode_, which are always created
             * together.
             */
            @Override
            public void toNative(Object receiver_) {
                assert receiver_.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeWrappers.PyUnicodeWrapper receiver = CompilerDirectives.castExact(receiver_, this.receiverClass);
                int state = state_;
                if ((state & 4) != 0) {
                    // Uses the child library created in the constructor rather than a fresh one,
                    // so toNative on this node always goes through the same library instance.
                    PythonNativeWrapperLibrary lib = this.receiverLibrary_;
                    receiver.toNative(lib, this.toPyObjectNode_, this.invalidateNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeAndSpecialize(receiver);
            }

            /**
             * Inserts both helper nodes and only then sets bit 4; the fast path reads both fields
             * as soon as the bit is visible.
             */
            private void toNativeAndSpecialize(PyUnicodeWrappers.PyUnicodeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The child library already exists from construction, so this step only copies
                    // it into a local for the call below.
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverLibrary_;
                    this.toPyObjectNode_ = insert(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create());
                    this.invalidateNode_ = insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    receiver.toNative(lib, this.toPyObjectNode_, this.invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Shared, non-adoptable interop implementation for this receiver class; each message
         * fetches uncached helper nodes on every call, so it keeps no state.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeWrapper> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((PyUnicodeWrappers.PyUnicodeWrapper) receiver).getClass();
            }

            /**
             * The boundary keeps this path out of partial evaluation. Only the exact class is
             * checked, unlike the cached form, which also asks the child library.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
            }

            /**
             * Always reports MEGAMORPHIC because this object never specializes.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Returns false so the instance cannot be adopted into a node tree and can be shared
             * between callers.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * The assert relies on accepts above; the plain cast then trusts that check.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isPointer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = (PyUnicodeWrappers.PyUnicodeWrapper) receiver_;
                return receiver.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asPointer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = (PyUnicodeWrappers.PyUnicodeWrapper) receiver_;
                return receiver.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void toNative(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = (PyUnicodeWrappers.PyUnicodeWrapper) receiver_;
                // Passes an uncached wrapper library for this receiver together with uncached
                // ToPyObject and invalidation nodes, matching the argument order of the cached
                // path.
                receiver.toNative(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(receiver), DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

        }

        /**
         * Binds this export to InteropLibrary and the unicode wrapper class. Instances are made
         * only by the registration in the static initializer.
         */
        private InteropLibraryExports() {
            super(InteropLibrary.class, PyUnicodeWrappers.PyUnicodeWrapper.class, false);
        }

        /**
         * Called by the library machinery for the uncached form; the assert documents that only
         * unicode wrappers are routed here.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * Each call builds a new specializing node bound to this receiver's class.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeWrapper;
            return new Cached(receiver);
        }

    }
    /**
     * Native type export: both messages forward straight to the wrapper, with no helper nodes or
     * specialization state.
     */
    @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        /**
         * Keeps only the receiver class, since hasNativeType and getNativeType need no helper
         * nodes; it inherits the default cost.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeWrapper> receiverClass;

            Cached(Object receiver_) {
                PyUnicodeWrappers.PyUnicodeWrapper receiver = (PyUnicodeWrappers.PyUnicodeWrapper) receiver_;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
            }

            /**
             * castExact with the bound class lets the compiler resolve the wrapper's hasNativeType
             * without a virtual dispatch.
             */
            @Override
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = CompilerDirectives.castExact(receiver_, this.receiverClass);
                return receiver.hasNativeType();
            }

            /**
             * Returns whatever native type object the wrapper reports, unchanged.
             */
            @Override
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = CompilerDirectives.castExact(receiver_, this.receiverClass);
                return receiver.getNativeType();
            }

        }

        /**
         * Uncached counterpart: the same forwarding, wrapped in TruffleBoundary and marked as not
         * adoptable.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeWrapper> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((PyUnicodeWrappers.PyUnicodeWrapper) receiver).getClass();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasNativeType(Object receiver_) {
                // The plain cast assumes accepts has already passed; with assertions off, a wrong
                // receiver surfaces as ClassCastException.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = (PyUnicodeWrappers.PyUnicodeWrapper) receiver_;
                return receiver.hasNativeType();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = (PyUnicodeWrappers.PyUnicodeWrapper) receiver_;
                return receiver.getNativeType();
            }

        }

        /**
         * Binds this export to NativeTypeLibrary for the unicode wrapper class.
         */
        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyUnicodeWrappers.PyUnicodeWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeWrapper;
            return new Cached(receiver);
        }

    }
    /**
     * Export for the wrapper's own library: getDelegate, getNativePointer and isNative, each with
     * an identity-keyed cached variant and a generic variant.
     */
    @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        /**
         * Per message, state_ has a cached bit and a generic bit, and exclude_ records a cached
         * variant given up for good. Each cache is a singly linked list, newest entry first.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeWrapper> receiverClass;
            // bits 1/2: getDelegate cached/generic, 4/8: getNativePointer cached/generic, 0x10/0x20: isNative cached/generic
            @CompilerDirectives.CompilationFinal private volatile int state_;
            // bits 1, 2, 4: cached variants of getDelegate, getNativePointer, isNative given up for the generic ones
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Heads of the three inline cache lists; null when a list is empty or its variant has
             * been excluded.
             */
            @CompilerDirectives.CompilationFinal private GetDelegateGetCachedDelData getDelegateCachedDel_cache;
            @CompilerDirectives.CompilationFinal private GetNativePointerGetCachedPtrData getNativePointerCachedPtr_cache;
            @CompilerDirectives.CompilationFinal private IsNativeIsCachedNativeData isNativeCachedNative_cache;
            /**
             * Branch profile for the generic isNative path; it is created in isNativeAndSpecialize
             * before bit 0x20 is published.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isNativeHasNativePointerProfile_;

            Cached(Object receiver_) {
                PyUnicodeWrappers.PyUnicodeWrapper receiver = (PyUnicodeWrappers.PyUnicodeWrapper) receiver_;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
            }

            /**
             * ExplodeLoop unrolls the walk over the cache list at compile time; this works because
             * the list is compilation-final and never longer than three entries.
             */
            @ExplodeLoop
            @Override
            public Object getDelegate(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Cached forms must be adopted first, because specialization uses the node lock
                // and inserts state into this node.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = CompilerDirectives.castExact(receiver_, this.receiverClass);
                int state = state_;
                // Bits 1 and 2 together (mask 3) cover getDelegate; if neither is set, the method
                // has not specialized yet.
                if ((state & 3) != 0) {
                    if ((state & 1) != 0) {
                        for (GetDelegateGetCachedDelData s = getDelegateCachedDel_cache; s != null; s = s.next_) {
                            // An entry whose single-context assumption was invalidated cannot be
                            // reused: it is unlinked and the call respecializes.
                            if (!Assumption.isValidAssumption(s.assumption0)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel(s);
                                return getDelegateAndSpecialize(receiver);
                            }
                            PythonNativeWrapper cachedWrapper = s.weakCachedWrapper.get();
                            // Matching is by object identity, and the weak reference returns null
                            // once the wrapper has been collected, so a stale entry never matches.
                            if (cachedWrapper != null && cachedWrapper == receiver) {
                                Object delegate = s.weakDelegate.get();
                                // The delegate is also held weakly; if it has been collected, the
                                // loop moves on and may end up respecializing.
                                if (delegate != null) {
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(receiver, cachedWrapper, delegate);
                                }
                            }
                        }
                    }
                    // Reached when no cache entry matched; if the generic variant is active, it
                    // serves every receiver.
                    if ((state & 2) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
                    }
                }
                // Neither variant covered this receiver: deoptimize and respecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(receiver);
            }

            /**
             * Under the lock, reuses a live matching entry, or else tries to add one; if neither
             * works, excludes the cached variant and switches to the generic one.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object delegate = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // After exclusion (bit 1 of exclude_) this branch is skipped forever, so a
                    // node that has gone generic never rebuilds its cache.
                    if ((exclude & 1) == 0) {
                        int count = 0;
                        GetDelegateGetCachedDelData s = getDelegateCachedDel_cache;
                        if ((state & 1) != 0) {
                            // count ends as the number of entries walked past; when a match breaks
                            // out early, s stays non-null and no new entry is made.
                            while (s != null) {
                                cachedWrapper = s.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    delegate = s.weakDelegate.get();
                                    // An entry is reused only if its wrapper and delegate are both
                                    // alive and its assumption is still valid.
                                    if (delegate != null && (s.assumption0 == null || Assumption.isValidAssumption(s.assumption0))) {
                                        break;
                                    }
                                }
                                s = s.next_;
                                count++;
                            }
                        }
                        // No reusable entry was found, so a new one is attempted, holding both the
                        // wrapper and its delegate weakly so the cache does not keep them alive.
                        if (s == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiver);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiver) {
                                // The delegate is read through the wrapper's private accessor only
                                // once, when the entry is made; later hits reuse the weakly held
                                // value.
                                TruffleWeakReference<Object> weakDelegate = new TruffleWeakReference<>(receiver.getDelegatePrivate());
                                delegate = weakDelegate.get();
                                if (delegate != null) {
                                    // An entry is only made while the single-context assumption
                                    // holds, so cached delegates are never shared across contexts.
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    // at most three cached wrappers
                                    if (Assumption.isValidAssumption(assumption0) && count < 3) {
                                        // The new entry is pushed in front of the existing list,
                                        // and bit 1 is set once it is linked.
                                        s = new GetDelegateGetCachedDelData(getDelegateCachedDel_cache);
                                        s.weakDelegate = weakDelegate;
                                        s.weakCachedWrapper = weakCachedWrapper;
                                        s.assumption0 = assumption0;
                                        getDelegateCachedDel_cache = s;
                                        state_ = state |= 1;
                                    }
                                }
                            }
                        }
                        // s is non-null on a reuse hit or a fresh insert; in both cases the cached
                        // variant answers this call outside the lock.
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(receiver, cachedWrapper, delegate);
                        }
                    }
                    // Giving up: mark the cached variant excluded, drop its list, clear bit 1 and
                    // set bit 2, so every later call takes the generic delegate lookup.
                    exclude_ = exclude |= 1;
                    getDelegateCachedDel_cache = null;
                    state &= ~1;
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at getDelegate's bits and its cache list; the other two messages do not
             * affect the reported cost.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 3) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // This test is true when at most one of bits 1 and 2 is set. For example, state 1
                // with one entry is MONOMORPHIC, state 1 with two entries is POLYMORPHIC, and
                // state 3 gives 3 & 2 = 2, so POLYMORPHIC.
                if ((state & 3 & (state & 3) - 1) == 0) {
                    GetDelegateGetCachedDelData s = getDelegateCachedDel_cache;
                    if (s == null || s.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity under the lock; if it is no longer in the list,
             * nothing changes.
             */
            void removeGetCachedDel(Object s) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = getDelegateCachedDel_cache;
                    while (cur != null) {
                        if (cur != s) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }
                        if (prev == null) {
                            getDelegateCachedDel_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }
                    // Once the list is empty, bit 1 is cleared so the fast path goes straight to
                    // respecialization instead of walking an empty list.
                    if (getDelegateCachedDel_cache == null) {
                        state_ &= ~1;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same scheme as getDelegate, with mask 0xc: bit 4 for the cached pointer list and bit
             * 8 for the generic lookup.
             */
            @ExplodeLoop
            @Override
            public Object getNativePointer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = CompilerDirectives.castExact(receiver_, this.receiverClass);
                int state = state_;
                if ((state & 0xc) != 0) {
                    if ((state & 4) != 0) {
                        for (GetNativePointerGetCachedPtrData s = getNativePointerCachedPtr_cache; s != null; s = s.next_) {
                            // Pointer entries depend on two assumptions, the single-context one
                            // and the wrapper's handle-valid assumption; if either is invalid, the
                            // entry is removed and the call respecializes.
                            if (!Assumption.isValidAssumption(s.assumption0) || !Assumption.isValidAssumption(s.assumption1)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr(s);
                                return getNativePointerAndSpecialize(receiver);
                            }
                            PythonNativeWrapper cachedWrapper = s.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiver) {
                                Object nativePointer = s.weakNativePointer.get();
                                if (nativePointer != null) {
                                    // The cached pointer is passed along with the assumption
                                    // captured at caching time, so the callee can rely on the
                                    // state that held when the entry was made.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver, cachedWrapper, s.cachedAssumption, nativePointer);
                                }
                            }
                        }
                    }
                    if ((state & 8) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(receiver);
            }

            /**
             * Follows the same steps as getDelegateAndSpecialize, with exclude bit 2 and state
             * bits 4 and 8.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 2) == 0) {
                        int count = 0;
                        GetNativePointerGetCachedPtrData s = getNativePointerCachedPtr_cache;
                        if ((state & 4) != 0) {
                            while (s != null) {
                                cachedWrapper = s.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    nativePointer = s.weakNativePointer.get();
                                    // Reuse requires a live wrapper, a live pointer and both
                                    // assumptions valid; a null assumption counts as satisfied
                                    // here.
                                    if (nativePointer != null && (s.assumption0 == null || Assumption.isValidAssumption(s.assumption0)) && (s.assumption1 == null || Assumption.isValidAssumption(s.assumption1))) {
                                        break;
                                    }
                                }
                                s = s.next_;
                                count++;
                            }
                        }
                        if (s == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiver);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiver) {
                                TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(receiver.getNativePointerPrivate());
                                nativePointer = weakNativePointer.get();
                                if (nativePointer != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // The handle-valid assumption comes from the receiver and
                                        // is stored twice: once as a guard and once as the value
                                        // passed to getCachedPtr.
                                        Assumption cachedAssumption = receiver.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        // at most three cached wrappers
                                        if (Assumption.isValidAssumption(assumption1) && count < 3) {
                                            s = new GetNativePointerGetCachedPtrData(getNativePointerCachedPtr_cache);
                                            s.weakNativePointer = weakNativePointer;
                                            s.weakCachedWrapper = weakCachedWrapper;
                                            s.cachedAssumption = cachedAssumption;
                                            s.assumption0 = assumption0;
                                            s.assumption1 = assumption1;
                                            getNativePointerCachedPtr_cache = s;
                                            state_ = state |= 4;
                                        }
                                    }
                                }
                            }
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver, cachedWrapper, s.cachedAssumption, nativePointer);
                        }
                    }
                    // Excludes the cached pointer variant for good, clears bit 4 and sets bit 8,
                    // then answers with the generic pointer lookup.
                    exclude_ = exclude |= 2;
                    getNativePointerCachedPtr_cache = null;
                    state &= ~4;
                    state_ = state |= 8;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks a pointer cache entry by identity; clearing bit 4 on an empty list sends
             * later calls back to specialization.
             */
            void removeGetCachedPtr(Object s) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointerCachedPtr_cache;
                    while (cur != null) {
                        if (cur != s) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }
                        if (prev == null) {
                            getNativePointerCachedPtr_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }
                    if (getNativePointerCachedPtr_cache == null) {
                        state_ &= ~4;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same two-variant layout with mask 0x30; the cached entries store the native pointer,
             * much like getNativePointer's entries.
             */
            @ExplodeLoop
            @Override
            public boolean isNative(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeWrappers.PyUnicodeWrapper receiver = CompilerDirectives.castExact(receiver_, this.receiverClass);
                int state = state_;
                if ((state & 0x30) != 0) {
                    if ((state & 0x10) != 0) {
                        for (IsNativeIsCachedNativeData s = isNativeCachedNative_cache; s != null; s = s.next_) {
                            if (!Assumption.isValidAssumption(s.assumption0) || !Assumption.isValidAssumption(s.assumption1)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative(s);
                                return isNativeAndSpecialize(receiver);
                            }
                            PythonNativeWrapper cachedWrapper = s.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiver) {
                                Object nativePointer = s.weakNativePointer.get();
                                if (nativePointer != null) {
                                    // The cached isNative result is computed from the weakly held
                                    // pointer and the captured handle-valid assumption.
                                    return PythonNativeWrapper.IsNative.isCachedNative(receiver, cachedWrapper, s.cachedAssumption, nativePointer);
                                }
                            }
                        }
                    }
                    if ((state & 0x20) != 0) {
                        // The generic variant uses the branch profile created when this variant
                        // was selected.
                        return PythonNativeWrapper.IsNative.isNative(receiver, this.isNativeHasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(receiver);
            }

            /**
             * Uses the same steps as the other specializers, with exclude bit 4 and state bits
             * 0x10 and 0x20.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 4) == 0) {
                        int count = 0;
                        IsNativeIsCachedNativeData s = isNativeCachedNative_cache;
                        if ((state & 0x10) != 0) {
                            while (s != null) {
                                cachedWrapper = s.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    nativePointer = s.weakNativePointer.get();
                                    if (nativePointer != null && (s.assumption0 == null || Assumption.isValidAssumption(s.assumption0)) && (s.assumption1 == null || Assumption.isValidAssumption(s.assumption1))) {
                                        break;
                                    }
                                }
                                s = s.next_;
                                count++;
                            }
                        }
                        if (s == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiver);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiver) {
                                // Stores the wrapper's native pointer at insert time; a null
                                // pointer means no entry is made, so a wrapper without a native
                                // pointer leads straight to the generic variant.
                                TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(receiver.getNativePointerPrivate());
                                nativePointer = weakNativePointer.get();
                                if (nativePointer != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption = receiver.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        // at most three cached wrappers
                                        if (Assumption.isValidAssumption(assumption1) && count < 3) {
                                            s = new IsNativeIsCachedNativeData(isNativeCachedNative_cache);
                                            s.weakNativePointer = weakNativePointer;
                                            s.weakCachedWrapper = weakCachedWrapper;
                                            s.cachedAssumption = cachedAssumption;
                                            s.assumption0 = assumption0;
                                            s.assumption1 = assumption1;
                                            isNativeCachedNative_cache = s;
                                            state_ = state |= 0x10;
                                        }
                                    }
                                }
                            }
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(receiver, cachedWrapper, s.cachedAssumption, nativePointer);
                        }
                    }
                    // The profile is created before bit 0x20 is published, so the fast path never
                    // reads a null profile once it sees the generic bit.
                    this.isNativeHasNativePointerProfile_ = ConditionProfile.create();
                    exclude_ = exclude |= 4;
                    isNativeCachedNative_cache = null;
                    state &= ~0x10;
                    state_ = state |= 0x20;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(receiver, this.isNativeHasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks an isNative cache entry by identity and clears bit 0x10 when the list
             * becomes empty.
             */
            void removeIsCachedNative(Object s) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = isNativeCachedNative_cache;
                    while (cur != null) {
                        if (cur != s) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }
                        if (prev == null) {
                            isNativeCachedNative_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }
                    if (isNativeCachedNative_cache == null) {
                        state_ &= ~0x10;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate cache entry. Fields are compilation-final, so compiled code treats
             * them as constants, and the whole entry is dropped on invalidation.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilerDirectives.CompilationFinal GetDelegateGetCachedDelData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption assumption0;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }

            }
            /**
             * One getNativePointer cache entry: weak pointer and wrapper, the handle-valid
             * assumption it was built under, and the two guard assumptions.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilerDirectives.CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption assumption0;
                @CompilerDirectives.CompilationFinal Assumption assumption1;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }

            }
            /**
             * One isNative cache entry, with the same fields as the pointer entry.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilerDirectives.CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption assumption0;
                @CompilerDirectives.CompilationFinal Assumption assumption1;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }

            }
        }

        /**
         * Shared uncached form of the wrapper library; it never caches, and each call goes to the
         * generic helper for its message.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeWrapper> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((PyUnicodeWrappers.PyUnicodeWrapper) receiver).getClass();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Always uses the generic delegate lookup, matching what a cached node does after
             * exclusion.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getDelegate(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiver_;
                return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getNativePointer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiver_;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isNative(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiver_;
                // Uses the uncached ConditionProfile, so no profiling state is kept between calls.
                return PythonNativeWrapper.IsNative.isNative(receiver, ConditionProfile.getUncached());
            }

        }

        /**
         * Binds this export to PythonNativeWrapperLibrary for the unicode wrapper class.
         */
        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyUnicodeWrappers.PyUnicodeWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeWrapper;
            return new Cached(receiver);
        }

    }

    /**
     * Used only in the accepts assertions, to check that the receiver class does not also use
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Used by the interop Cached constructor and by the uncached toNative to get a wrapper library
     * for a receiver.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Registers all three exports at class initialization. The two factories above are
        // declared earlier in the class, so they are already set when this runs.
        LibraryExport.register(PyUnicodeWrappers.PyUnicodeWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Private constructor so the holder class is never instantiated.
     */
    private PyUnicodeWrapperGen() {
    }
}
