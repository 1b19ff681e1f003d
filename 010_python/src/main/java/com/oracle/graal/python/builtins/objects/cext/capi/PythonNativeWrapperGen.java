/*
 * Connects PythonNativeWrapper to PythonNativeWrapperLibrary for three messages: getDelegate,
 * getNativePointer and isNative. A static initializer registers an export object that builds
 * either a per-call-site Cached library or an Uncached library for a given receiver. The Cached
 * library keeps, for each message, a short linked list of entries keyed by wrapper identity,
 * guarded by assumptions. On a miss it falls back to a specialize step that runs under the node
 * lock and either adds an entry or switches that message to its generic form for good. The
 * Uncached library always calls the generic forms.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonNativeWrapper.class)
final class PythonNativeWrapperGen {
    /**
     * Used only inside the accepts assertions, to check that a receiver of the exported class does
     * not also declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registering at class initialization lets library resolution for PythonNativeWrapper find
        // this export and its Cached and Uncached factories.
        LibraryExport.register(PythonNativeWrapper.class, new PythonNativeWrapperLibraryExports());
    }

    private PythonNativeWrapperGen() {
    }

    /**
     * Factory that library resolution calls to get a library instance for a PythonNativeWrapper
     * receiver, cached or uncached.
     */
    @GeneratedBy(PythonNativeWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            // Binds the library type to the exact receiver class this export serves.
            super(PythonNativeWrapperLibrary.class, PythonNativeWrapper.class, false);
        }

        /**
         * The uncached instance records only the receiver's class, so one instance serves any
         * receiver of that class without keeping per-receiver state.
         */
        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PythonNativeWrapper;
            Uncached c = new Uncached(receiverValue);
            return c;
        }

        /**
         * Each cached instance is a node with its own specialization state, so every call site
         * that creates one specializes on its own.
         */
        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PythonNativeWrapper;
            return new Cached(receiverValue);
        }

        /**
         * Node-based library that specializes each message independently, with bits in cacheState
         * and excludeState. A message starts uninitialized, moves to a cached-per-wrapper state,
         * and may end in a generic state. Once it is generic it never returns to the cached state,
         * because the matching exclude bit blocks that path.
         */
        @GeneratedBy(PythonNativeWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Head of the getDelegate entry list; it is null whenever bit 0x1 of cacheState is
             * clear and holds at most three entries.
             */
            @CompilerDirectives.CompilationFinal private GetDelegateGetCachedDelData getDelegateCachedDelCache;

            /**
             * Head of the getNativePointer entry list, tied to bit 0x4 of cacheState and limited
             * to three entries.
             */
            @CompilerDirectives.CompilationFinal private GetNativePointerGetCachedPtrData getNativePointerCachedPtrCache;

            /**
             * Head of the isNative entry list, tied to bit 0x10 of cacheState and limited to three
             * entries.
             */
            @CompilerDirectives.CompilationFinal private IsNativeIsCachedNativeData isNativeIsCachedNativeCache;

            /**
             * Assigned only when isNative switches to its generic form, and before bit 0x20 is
             * set, so the fast path never reads it as null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isNativeHasNativePointerProfile;
            /**
             * Exact runtime class of the first receiver; accepts compares against it, and
             * castExact uses it so the compiler knows the precise type.
             */
            private final Class<? extends PythonNativeWrapper> receiverClass;
            // bits 0-1: getDelegate, bits 2-3: getNativePointer, bits 4-5: isNative specializations
            @CompilerDirectives.CompilationFinal private volatile int cacheState;
            /**
             * Bits 0x1, 0x2 and 0x4 mark that the cached form of getDelegate, getNativePointer or
             * isNative is excluded after falling back to generic.
             */
            @CompilerDirectives.CompilationFinal private volatile int excludeState;

            /**
             * Keeps only the receiver's class and no reference to the receiver itself.
             */
            Cached(Object receiverValue) {
                super();
                PythonNativeWrapper receiverCast = ((PythonNativeWrapper) receiverValue);
                receiverClass = receiverCast.getClass();
            }

            /**
             * Accepts only receivers of exactly the class seen at creation, so a subclass instance
             * needs a different library instance.
             */
            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass;
            }

            /**
             * Fast path: walks the cached entries for one whose weakly held wrapper is this exact
             * receiver and whose weak delegate is still live. With no match it uses the generic
             * form if bit 0x2 is set, and otherwise deoptimizes and specializes. The list has at
             * most three entries, so exploding the loop stays small.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeWrapper receiver = CompilerDirectives.castExact(receiverValue, receiverClass);
                // Read the volatile state once, so every branch below acts on one consistent
                // snapshot.
                int state = cacheState;
                if ((state & 0x3) != 0) {
                    if ((state & 0x1) != 0) {
                        GetDelegateGetCachedDelData s1_ = getDelegateCachedDelCache;
                        while (s1_ != null) {
                            // A failed single-context assumption invalidates the entry. Code is
                            // deoptimized, the entry is unlinked, and specialization runs again,
                            // which may add a fresh entry or go generic.
                            if (!(Assumption.isValidAssumption(s1_.singleContextAssumption))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel(s1_);
                                return getDelegateAndSpecialize(receiver);
                            }
                            {
                                // A null here means the wrapper was collected. The entry stays in
                                // the list but can never match again, so the walk moves on.
                                PythonNativeWrapper cachedWrapperValue__ = (s1_.weakCachedWrapper.get());
                                if (cachedWrapperValue__ != null) {
                                    if (cachedWrapperValue__ == receiver) {
                                        {
                                            // The delegate is also held weakly, so a cleared
                                            // reference makes this entry a miss even when the
                                            // wrapper matches.
                                            Object delegate = (s1_.weakDelegate.get());
                                            if (delegate != null) {
                                                {
                                                    return PythonNativeWrapper.GetDelegate.getCachedDel(receiver, cachedWrapperValue__, delegate);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next;
                        }
                    }
                    // The generic form serves every receiver, so reaching it needs no per-wrapper
                    // guard.
                    if ((state & 0x2) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
                    }
                }
                // No enabled form matched, for example on the first call when cacheState is 0, so
                // the code leaves compiled code and specializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(receiver);
            }

            /**
             * Slow path run under the node lock. It looks for a valid entry again, because another
             * thread may have added one. If none is found it tries to add one for this receiver,
             * and if that is not possible it switches getDelegate to generic permanently. The lock
             * is released before the specialization body is called, and hasLock stops the finally
             * block from unlocking a second time.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read again after locking, because another thread may have changed it
                // since the fast path read it.
                int state = cacheState;
                int exclude = excludeState;
                try {
                    Object delegate = null;
                    PythonNativeWrapper cachedWrapperValue__ = null;
                    // Once exclude bit 0x1 is set, the cached lookup and insertion are skipped and
                    // control goes straight to the generic switch.
                    if ((exclude & 0x1) == 0) {
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = getDelegateCachedDelCache;
                        if ((state & 0x1) != 0) {
                            // After this loop, s1_ is the matching entry, or null with count1_
                            // equal to the number of entries walked. Dead entries are counted too,
                            // so they still use up slots.
                            while (s1_ != null) {
                                if ((cachedWrapperValue__ = (s1_.weakCachedWrapper.get())) != null) {
                                    if (cachedWrapperValue__ == receiver) {
                                        if ((delegate = (s1_.weakDelegate.get())) != null) {
                                            if (delegate != null && (s1_.singleContextAssumption == null || Assumption.isValidAssumption(s1_.singleContextAssumption))) {
                                                // Unlike the fast path, a null assumption is allowed
                                                // here; any entry built by this method always gets a
                                                // non-null one.
                                                break;
                                            }
                                        }
                                    }
                                }
                                s1_ = s1_.next;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            {
                                // The receiver is a strong local reference, so this weak reference
                                // cannot be cleared before the get on the next line.
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperRef = new TruffleWeakReference<>(receiver);
                                if ((cachedWrapperValue__ = weakCachedWrapperRef.get()) != null && cachedWrapperValue__ == receiver) {
                                    // getDelegatePrivate supplies the value to cache. If it
                                    // returns null, no entry is made and the call ends up generic.
                                    TruffleWeakReference<Object> weakDelegateRef = new TruffleWeakReference<>(receiver.getDelegatePrivate());
                                    delegate = weakDelegateRef.get();
                                    if (delegate != null) {
                                        // Entries are created only while the single-context
                                        // assumption holds. If it is already invalid, the call
                                        // falls through to the generic form.
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // The limit of 3 caps the list. For example, with
                                            // entries for wrappers A, B and C, a call with D walks
                                            // all three, so count1_ is 3, nothing is added, and
                                            // getDelegate turns generic.
                                            if (count1_ < (3)) {
                                                // The new entry is prepended; its next is the
                                                // current head, so existing entries stay reachable.
                                                s1_ = new GetDelegateGetCachedDelData(getDelegateCachedDelCache);
                                                s1_.weakDelegate = weakDelegateRef;
                                                s1_.weakCachedWrapper = weakCachedWrapperRef;
                                                s1_.singleContextAssumption = assumption0;
                                                getDelegateCachedDelCache = s1_;
                                                // The state bit is set only after the new head is
                                                // stored, so a fast path that sees bit 0x1 also sees
                                                // a non-null list.
                                                cacheState = state = state | 0x1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // s1_ is non-null only if a live matching entry was found or one was just
                        // added; cachedWrapperValue__ and delegate then belong to that entry.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(receiver, cachedWrapperValue__, delegate);
                        }
                    }
                    // Reached when cached lookup is excluded, the list is full, the delegate is
                    // null or the assumption is invalid; from here getDelegate stays generic.
                    excludeState = exclude = exclude | 0x1;
                    getDelegateCachedDelCache = null;
                    // Masking with 0xfffffffe clears the cached bit 0x1 and sets the generic bit
                    // 0x2, so the two getDelegate bits are never both set on this path. The list
                    // was nulled above to match.
                    cacheState = state = state & 0xfffffffe | 0x2;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
                } finally {
                    // hasLock is false on every path that already unlocked, so the lock is
                    // released exactly once, including when an exception is thrown.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the two getDelegate bits (0x3) only. No bit gives UNINITIALIZED. A
             * single bit with at most one cache entry gives MONOMORPHIC. Longer lists or both bits
             * give POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = cacheState;
                if ((state & 0x3) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0x3 & (state & 0x3) - 1) == 0) {
                    GetDelegateGetCachedDelData s1_ = getDelegateCachedDelCache;
                    if (s1_ == null || s1_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks one entry by identity under the lock. If the entry is not found, for example
             * because another thread already removed it, the list is left as it is.
             */
            void removeGetCachedDel(GetDelegateGetCachedDelData minus1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev_ = null;
                    GetDelegateGetCachedDelData cur = getDelegateCachedDelCache;
                    while (cur != null) {
                        if (cur == minus1_) {
                            if (prev_ == null) {
                                getDelegateCachedDelCache = cur.next;
                            } else {
                                prev_.next = cur.next;
                            }
                            break;
                        }
                        prev_ = cur;
                        cur = cur.next;
                    }
                    // With an empty list, bit 0x1 is cleared, so the next call goes back to
                    // specialization and may cache again, since the exclude bit is untouched.
                    if (getDelegateCachedDelCache == null) {
                        // no specializations left
                        cacheState = cacheState & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same scheme as getDelegate, but each entry is guarded by two assumptions:
             * single-context and the receiver's handle-valid assumption. If either becomes
             * invalid, that entry is dropped and specialization runs again.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeWrapper receiver = CompilerDirectives.castExact(receiverValue, receiverClass);
                int state = cacheState;
                if ((state & 0xc) != 0) {
                    if ((state & 0x4) != 0) {
                        GetNativePointerGetCachedPtrData s1_ = getNativePointerCachedPtrCache;
                        while (s1_ != null) {
                            if (!(Assumption.isValidAssumption(s1_.singleContextAssumption)) || !(Assumption.isValidAssumption(s1_.handleValidAssumption))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr(s1_);
                                return getNativePointerAndSpecialize(receiver);
                            }
                            {
                                PythonNativeWrapper cachedWrapperValue__ = (s1_.weakCachedWrapper.get());
                                if (cachedWrapperValue__ != null) {
                                    if (cachedWrapperValue__ == receiver) {
                                        {
                                            Object nativePointer = (s1_.weakNativePointer.get());
                                            if (nativePointer != null) {
                                                {
                                                    // The entry's cachedAssumption, the handle-valid
                                                    // assumption captured at insertion, is passed on
                                                    // together with the weakly held pointer.
                                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver, cachedWrapperValue__, s1_.cachedAssumption, nativePointer);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next;
                        }
                    }
                    // Bit 0x8 marks the generic getNativePointer form, used for any receiver once
                    // the cached form is excluded.
                    if ((state & 0x8) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(receiver);
            }

            /**
             * Mirrors getDelegateAndSpecialize for native pointers, using exclude bit 0x2 and
             * state bits 0x4 and 0x8. An entry is added only if getNativePointerPrivate returns
             * non-null and both assumptions are valid at that moment.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                int exclude = excludeState;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapperValue__ = null;
                    if ((exclude & 0x2) == 0) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = getNativePointerCachedPtrCache;
                        if ((state & 0x4) != 0) {
                            while (s1_ != null) {
                                if ((cachedWrapperValue__ = (s1_.weakCachedWrapper.get())) != null) {
                                    if (cachedWrapperValue__ == receiver) {
                                        if ((nativePointer = (s1_.weakNativePointer.get())) != null) {
                                            // A null assumption field is accepted here; entries
                                            // built below always store non-null ones.
                                            if (nativePointer != null && (s1_.singleContextAssumption == null || Assumption.isValidAssumption(s1_.singleContextAssumption)) && (s1_.handleValidAssumption == null || Assumption.isValidAssumption(s1_.handleValidAssumption))) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                s1_ = s1_.next;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperRef = new TruffleWeakReference<>(receiver);
                                if ((cachedWrapperValue__ = weakCachedWrapperRef.get()) != null && cachedWrapperValue__ == receiver) {
                                    TruffleWeakReference<Object> weakNativePointerRef = new TruffleWeakReference<>(receiver.getNativePointerPrivate());
                                    nativePointer = weakNativePointerRef.get();
                                    if (nativePointer != null) {
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // The handle-valid assumption comes from the receiver,
                                            // so each cached wrapper carries its own invalidation
                                            // trigger.
                                            Assumption cachedAssumption = receiver.getHandleValidAssumption();
                                            Assumption assumption1 = cachedAssumption;
                                            if (Assumption.isValidAssumption(assumption1)) {
                                                // Same limit of three entries as getDelegate; a
                                                // fourth distinct live-or-dead slot forces the
                                                // generic form.
                                                if (count1_ < (3)) {
                                                    s1_ = new GetNativePointerGetCachedPtrData(getNativePointerCachedPtrCache);
                                                    s1_.weakNativePointer = weakNativePointerRef;
                                                    s1_.weakCachedWrapper = weakCachedWrapperRef;
                                                    s1_.cachedAssumption = cachedAssumption;
                                                    s1_.singleContextAssumption = assumption0;
                                                    s1_.handleValidAssumption = assumption1;
                                                    getNativePointerCachedPtrCache = s1_;
                                                    cacheState = state = state | 0x4;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver, cachedWrapperValue__, s1_.cachedAssumption, nativePointer);
                        }
                    }
                    // Sets exclude bit 0x2 and drops the list so later specialization never caches
                    // getNativePointer again.
                    excludeState = exclude = exclude | 0x2;
                    getNativePointerCachedPtrCache = null;
                    // 0xfffffffb clears bit 0x4 (cached) before bit 0x8 (generic) is set.
                    cacheState = state = state & 0xfffffffb | 0x8;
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
             * Unlinks one getNativePointer entry under the lock and clears bit 0x4 once the list
             * is empty.
             */
            void removeGetCachedPtr(GetNativePointerGetCachedPtrData minus1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev_ = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointerCachedPtrCache;
                    while (cur != null) {
                        if (cur == minus1_) {
                            if (prev_ == null) {
                                getNativePointerCachedPtrCache = cur.next;
                            } else {
                                prev_.next = cur.next;
                            }
                            break;
                        }
                        prev_ = cur;
                        cur = cur.next;
                    }
                    if (getNativePointerCachedPtrCache == null) {
                        // no specializations left
                        cacheState = cacheState & 0xfffffffb;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same lookup shape as getNativePointer, keyed by wrapper identity and guarded by both
             * assumptions. The generic form, under bit 0x20, also uses the condition profile held
             * by this node.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeWrapper receiver = CompilerDirectives.castExact(receiverValue, receiverClass);
                int state = cacheState;
                if ((state & 0x30) != 0) {
                    if ((state & 0x10) != 0) {
                        IsNativeIsCachedNativeData s1_ = isNativeIsCachedNativeCache;
                        while (s1_ != null) {
                            // Either assumption failing is enough to deoptimize, unlink this entry
                            // and specialize again.
                            if (!(Assumption.isValidAssumption(s1_.singleContextAssumption)) || !(Assumption.isValidAssumption(s1_.handleValidAssumption))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative(s1_);
                                return isNativeAndSpecialize(receiver);
                            }
                            {
                                PythonNativeWrapper cachedWrapperValue__ = (s1_.weakCachedWrapper.get());
                                if (cachedWrapperValue__ != null) {
                                    if (cachedWrapperValue__ == receiver) {
                                        {
                                            Object nativePointer = (s1_.weakNativePointer.get());
                                            if (nativePointer != null) {
                                                {
                                                    // A hit hands the cached wrapper, the captured
                                                    // assumption and the weakly held pointer to
                                                    // isCachedNative; the pointer is non-null by the
                                                    // check above.
                                                    return PythonNativeWrapper.IsNative.isCachedNative(receiver, cachedWrapperValue__, s1_.cachedAssumption, nativePointer);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next;
                        }
                    }
                    if ((state & 0x20) != 0) {
                        // The node's own profile is passed so branch statistics build up for this
                        // call site.
                        return PythonNativeWrapper.IsNative.isNative(receiver, isNativeHasNativePointerProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(receiver);
            }

            /**
             * Mirrors the other specialize methods with exclude bit 0x4 and state bits 0x10 and
             * 0x20. Entries store the native pointer, so a receiver whose getNativePointerPrivate
             * returns null gets no entry and sends isNative to the generic form.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = cacheState;
                int exclude = excludeState;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapperValue__ = null;
                    if ((exclude & 0x4) == 0) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = isNativeIsCachedNativeCache;
                        if ((state & 0x10) != 0) {
                            while (s1_ != null) {
                                if ((cachedWrapperValue__ = (s1_.weakCachedWrapper.get())) != null) {
                                    if (cachedWrapperValue__ == receiver) {
                                        if ((nativePointer = (s1_.weakNativePointer.get())) != null) {
                                            if (nativePointer != null && (s1_.singleContextAssumption == null || Assumption.isValidAssumption(s1_.singleContextAssumption)) && (s1_.handleValidAssumption == null || Assumption.isValidAssumption(s1_.handleValidAssumption))) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                s1_ = s1_.next;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperRef = new TruffleWeakReference<>(receiver);
                                if ((cachedWrapperValue__ = weakCachedWrapperRef.get()) != null && cachedWrapperValue__ == receiver) {
                                    TruffleWeakReference<Object> weakNativePointerRef = new TruffleWeakReference<>(receiver.getNativePointerPrivate());
                                    nativePointer = weakNativePointerRef.get();
                                    if (nativePointer != null) {
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            Assumption cachedAssumption = receiver.getHandleValidAssumption();
                                            Assumption assumption1 = cachedAssumption;
                                            if (Assumption.isValidAssumption(assumption1)) {
                                                // The cap of three entries also bounds the exploded
                                                // loop in isNative.
                                                if (count1_ < (3)) {
                                                    s1_ = new IsNativeIsCachedNativeData(isNativeIsCachedNativeCache);
                                                    s1_.weakNativePointer = weakNativePointerRef;
                                                    s1_.weakCachedWrapper = weakCachedWrapperRef;
                                                    s1_.cachedAssumption = cachedAssumption;
                                                    s1_.singleContextAssumption = assumption0;
                                                    s1_.handleValidAssumption = assumption1;
                                                    isNativeIsCachedNativeCache = s1_;
                                                    cacheState = state = state | 0x10;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(receiver, cachedWrapperValue__, s1_.cachedAssumption, nativePointer);
                        }
                    }
                    // The profile is created before the state bit is published, so the fast path
                    // branch for 0x20 always finds it set.
                    isNativeHasNativePointerProfile = ConditionProfile.create();
                    excludeState = exclude = exclude | 0x4;
                    isNativeIsCachedNativeCache = null;
                    // 0xffffffef clears the cached bit 0x10 and adds the generic bit 0x20.
                    cacheState = state = state & 0xffffffef | 0x20;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(receiver, isNativeHasNativePointerProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks one isNative entry under the lock; an empty list clears bit 0x10 but leaves
             * the exclude bit alone.
             */
            void removeIsCachedNative(IsNativeIsCachedNativeData minus1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev_ = null;
                    IsNativeIsCachedNativeData cur = isNativeIsCachedNativeCache;
                    while (cur != null) {
                        if (cur == minus1_) {
                            if (prev_ == null) {
                                isNativeIsCachedNativeCache = cur.next;
                            } else {
                                prev_.next = cur.next;
                            }
                            break;
                        }
                        prev_ = cur;
                        cur = cur.next;
                    }
                    if (isNativeIsCachedNativeCache == null) {
                        // no specializations left
                        cacheState = cacheState & 0xffffffef;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate cache entry. Wrapper and delegate are both held weakly, so the cache
             * does not keep either alive.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * Link to the next older entry; new entries are prepended.
                 */
                @CompilerDirectives.CompilationFinal GetDelegateGetCachedDelData next;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegate;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;

                @CompilerDirectives.CompilationFinal Assumption singleContextAssumption;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next) {
                    this.next = next;
                }
            }

            /**
             * One getNativePointer cache entry, keyed by weak wrapper identity, with the pointer
             * held weakly as well.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilerDirectives.CompilationFinal GetNativePointerGetCachedPtrData next;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;

                /**
                 * Holds the same object as handleValidAssumption; it is kept separately because it
                 * is the value passed on to getCachedPtr.
                 */
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;

                @CompilerDirectives.CompilationFinal Assumption singleContextAssumption;

                @CompilerDirectives.CompilationFinal Assumption handleValidAssumption;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next) {
                    this.next = next;
                }
            }

            /**
             * One isNative cache entry, with the same layout as the getNativePointer entry.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilerDirectives.CompilationFinal IsNativeIsCachedNativeData next;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;

                /**
                 * Same object as handleValidAssumption; passed on to isCachedNative on a hit.
                 */
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;

                @CompilerDirectives.CompilationFinal Assumption singleContextAssumption;

                @CompilerDirectives.CompilationFinal Assumption handleValidAssumption;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next) {
                    this.next = next;
                }
            }
        }

        /**
         * Stateless library used outside adopted nodes. Every message goes straight to its generic
         * form, behind a boundary so compiled callers do not inline it.
         */
        @GeneratedBy(PythonNativeWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {
            private final Class<? extends PythonNativeWrapper> receiverClass;

            Uncached(Object receiverValue) {
                PythonNativeWrapper receiverCast = (PythonNativeWrapper) receiverValue;
                receiverClass = receiverCast.getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass;
            }

            /**
             * Returning false keeps this shared instance from being adopted into any node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * MEGAMORPHIC reflects that it serves any receiver with no specialization.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * No cache or assumptions are involved, so a plain cast is enough after the accepts
             * assertion.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getDelegate(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiverValue;
                return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativePointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiverValue;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiverValue;
                // With no node to own a profile, the shared uncached ConditionProfile is used.
                return PythonNativeWrapper.IsNative.isNative(receiver, ConditionProfile.getUncached());
            }
        }
    }
}
