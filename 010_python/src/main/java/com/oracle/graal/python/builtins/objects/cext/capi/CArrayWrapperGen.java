/*
 * Connects CArrayWrapper to two Truffle libraries by registering library exports: InteropLibrary
 * handles the pointer messages isPointer, asPointer and toNative, and PythonNativeWrapperLibrary
 * handles getDelegate, getNativePointer and isNative. Each export provides a cached
 * implementation, which is adopted into an AST and specializes lazily, and an uncached one, which
 * runs behind a TruffleBoundary with uncached helper nodes. The cached classes track their active
 * specializations in a state_ bit mask. The first call of an operation takes the slow path: it
 * inserts child nodes or cache entries under the node lock, sets the bit, releases the lock and
 * then performs the operation. The interop pointer messages run through the same
 * PythonNativeWrapperLibrary, whose per-identity caches fall back to generic paths after three
 * misses.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CArrayWrappers.CArrayWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AsCharPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.IsPointerNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.concurrent.locks.Lock;

/**
 * Static holder only; the private constructor keeps it from being instantiated, and its static
 * initializer does the real work of registering the exports.
 */
@GeneratedBy(CArrayWrapper.class)
@SuppressWarnings("unused")
final class CArrayWrapperGen {

    private CArrayWrapperGen() {
    }

    /**
     * Factories are resolved once per class load and shared by every cached and uncached instance
     * below, both to create child libraries and to fetch uncached ones.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registration runs when this class is initialized, so library lookups for CArrayWrapper
        // receivers find both exports from then on.
        LibraryExport.register(CArrayWrapper.class, new InteropLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    @GeneratedBy(CArrayWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, CArrayWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue_) {
            assert receiverValue_ instanceof CArrayWrapper;
            final InteropLibrary lib_1;
            lib_1 = new Uncached(receiverValue_);
            return lib_1;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue_) {
            assert receiverValue_ instanceof CArrayWrapper;
            return new Cached(receiverValue_);
        }

        @GeneratedBy(CArrayWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Inserted as a child in the constructor, so it is adopted with this node; asPointer
             * and toNative both hand it to the wrapper, and accepts consults it too.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Exact runtime class seen at creation; every message casts the receiver to it and
             * accepts rejects any other class, including subclasses.
             */
            private final Class<? extends CArrayWrapper> receiverClass_;
            /**
             * Bit 0b1 means isPointer is initialized, 0b10 asPointer and 0b100 toNative; the field
             * is volatile because slow paths write it under the lock while fast paths read it
             * without one.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Stays null until the first isPointer call, which inserts it.
             */
            @Child private IsPointerNode isPointerNode__pIsPointerNode_;
            /**
             * Dispatched interop library inserted on the first asPointer call and then reused for
             * every later call.
             */
            @Child private InteropLibrary asPointerNode__interopLibrary_;

            /**
             * Both toNative helpers are inserted together on the first toNative call, under the
             * same 0b100 bit.
             */
            @Child private AsCharPointerNode toNativeNode__asCharPointerNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;

            Cached(Object receiverValue) {
                CArrayWrapper receiverCast = (CArrayWrapper) receiverValue;
                this.receiverPythonNativeWrapperLibrary_ = super.insert((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiverCast));
                this.receiverClass_ = (Class<? extends CArrayWrapper>) receiverCast.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // Only checked with assertions enabled: a receiver of the exported class must not
                // also use dynamic dispatch, since that would route it to a different export.
                assert receiverValue.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiverValue.getClass() != this.receiverClass_) {
                    return false;
                }
                PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_acceptsValue0 = this.receiverPythonNativeWrapperLibrary_;
                if (!receiverPythonNativeWrapperLibrary_acceptsValue0.accepts(receiverValue)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isPointer(Object receiverValue_) {
                assert receiverValue_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // The exact cast lets the compiler treat the receiver as receiverClass_ itself,
                // which is valid because accepts has already ruled out any other class.
                CArrayWrapper receiverValue = CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // The volatile field is read once into a local so that the bit test and the branch
                // taken agree even if another thread specializes at the same time.
                int state_ = this.state_;
                if ((state_ & 0b1) != 0) {
                    return receiverValue.isPointer(isPointerNode__pIsPointerNode_);
                }
                // Invalidates compiled code before the node is changed, so machine code built
                // without this specialization is not kept.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNode_AndSpecialize(receiverValue);
            }

            @SuppressWarnings("unused")
            private boolean isPointerNode_AndSpecialize(CArrayWrapper receiverValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // super.insert adopts the new node as a child; it must be assigned before
                    // state_ is written so that fast-path readers never see the bit with a null
                    // node.
                    isPointerNode__pIsPointerNode_ = super.insert(CExtNodes.IsPointerNode.create());
                    state |= 0b1;
                    state_ = state;
                    // The lock is released before the wrapper is called, so the wrapper's own work
                    // never runs while holding it; hasLock is cleared to keep the finally block
                    // from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.isPointer(isPointerNode__pIsPointerNode_);
                } finally {
                    // Only runs if something threw before the early unlock, such as node creation,
                    // and makes sure the lock is released in that case too.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public long asPointer(Object receiverValue_) throws UnsupportedMessageException {
                assert receiverValue_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CArrayWrapper receiverValue = CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b10) != 0) {
                    // The wrapper library was already inserted in the constructor, so it is only
                    // read here and never created.
                    PythonNativeWrapperLibrary asPointerNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return receiverValue.asPointer(asPointerNode__lib__, asPointerNode__interopLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(receiverValue);
            }

            @SuppressWarnings("unused")
            private long asPointerNode_AndSpecialize(CArrayWrapper receiverValue) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary asPointerNode__lib__ = null;
                    asPointerNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // createDispatched(1) gives an interop library that caches one receiver type
                    // before going generic; it is the only child this specialization inserts.
                    asPointerNode__interopLibrary_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(1));
                    state |= 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.asPointer(asPointerNode__lib__, asPointerNode__interopLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object receiverValue_) {
                assert receiverValue_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CArrayWrapper receiverValue = CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b100) != 0) {
                    PythonNativeWrapperLibrary toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    receiverValue.toNative(toNativeNode__lib__, toNativeNode__asCharPointerNode_, toNativeNode__invalidateNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(receiverValue);
            }

            @SuppressWarnings("unused")
            private void toNativeNode_AndSpecialize(CArrayWrapper receiverValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary toNativeNode__lib__ = null;
                    toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // The char-pointer conversion node and the invalidation node are both inserted
                    // before the bit is published, so no fast path can run with either one
                    // missing.
                    toNativeNode__asCharPointerNode_ = super.insert(AsCharPointerNode.create());
                    toNativeNode__invalidateNode_ = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    state |= 0b100;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The operation runs after the unlock, so any exception it throws reaches the
                    // caller without the lock still held.
                    receiverValue.toNative(toNativeNode__lib__, toNativeNode__asCharPointerNode_, toNativeNode__invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        @GeneratedBy(CArrayWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends CArrayWrapper> receiverClass_;

            Uncached(Object receiverValue) {
                CArrayWrapper receiverCast = (CArrayWrapper) receiverValue;
                this.receiverClass_ = (Class<? extends CArrayWrapper>) receiverCast.getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached variant, acceptance depends only on the exact class and does
                // not consult a nested library.
                return receiverValue.getClass() == this.receiverClass_;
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
            @TruffleBoundary
            public boolean isPointer(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrapper receiverValue = (CArrayWrapper) receiverValue_;
                // Uses the singleton uncached IsPointerNode, so the result matches the cached path
                // without any node being inserted.
                return receiverValue.isPointer(IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object receiverValue_) throws UnsupportedMessageException {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrapper receiverValue = (CArrayWrapper) receiverValue_;
                // Both libraries are looked up uncached on every call; the wrapper library is
                // looked up for this particular receiver, while the interop library is the generic
                // uncached instance.
                return receiverValue.asPointer((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(receiverValue), (InteropLibrary) INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public void toNative(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrapper receiverValue = (CArrayWrapper) receiverValue_;
                // Passes the uncached helper instances in the same order as the cached toNative:
                // wrapper library, then char-pointer node, then invalidation node.
                receiverValue.toNative((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(receiverValue), AsCharPointerNode.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }
        }
    }

    @GeneratedBy(CArrayWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, CArrayWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiverValue_) {
            assert receiverValue_ instanceof CArrayWrapper;
            final PythonNativeWrapperLibrary lib_1;
            lib_1 = new Uncached(receiverValue_);
            return lib_1;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiverValue_) {
            assert receiverValue_ instanceof CArrayWrapper;
            return new Cached(receiverValue_);
        }

        @GeneratedBy(CArrayWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends CArrayWrapper> receiverClass_;
            /**
             * Bits come in pairs per operation, cached then generic: 0b1 and 0b10 for getDelegate,
             * 0b100 and 0b1000 for getNativePointer, 0b10000 and 0b100000 for isNative.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bits 0b1, 0b10 and 0b100 mark that the identity cache of getDelegate,
             * getNativePointer or isNative has been given up; once such a bit is set, that cache
             * is never rebuilt.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Heads of singly linked entry lists; new entries are pushed at the front, so the
             * newest wrapper is checked first.
             */
            @CompilerDirectives.CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilerDirectives.CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;

            @CompilerDirectives.CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;

            /**
             * Only created when isNative switches to its generic path, and then shared by every
             * later generic isNative call at this site.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object receiverValue) {
                CArrayWrapper receiverCast = (CArrayWrapper) receiverValue;
                this.receiverClass_ = (Class<? extends CArrayWrapper>) receiverCast.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is the exact class check alone, which is also what the interop Cached
                // relies on when it delegates to this library.
                return receiverValue.getClass() == this.receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                // Cached entries and the node lock require an adopted node, so an unadopted use
                // fails here when assertions are enabled.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CArrayWrapper receiverValue = CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                int state_ = this.state_;
                // Checks both getDelegate bits at once, so an uninitialized operation skips
                // straight to specialization.
                if ((state_ & 0b11) != 0 /* is-active getCachedDel or getGenericDel */) {
                    if ((state_ & 0b1) != 0 /* is-active getCachedDel */) {
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        while (s1_ != null) {
                            // An invalidated single-context assumption makes the entry unusable:
                            // it is unlinked and the call respecializes, which may add a fresh
                            // entry or switch to the generic path.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(receiverValue);
                            } else {
                                // Entries hold the wrapper only weakly, so the cache does not keep
                                // it alive; a cleared reference simply skips the entry.
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ == null) {
                                } else if (cachedWrapper__ == receiverValue) {
                                    Object delegate__ = s1_.weakDelegateGen__.get();
                                    if (delegate__ == null) {
                                    } else if (delegate__ == delegate__) {
                                        // The delegate is taken from the entry rather than from
                                        // the receiver, so a hit does not call the receiver's
                                        // delegate getter.
                                        return PythonNativeWrapper.GetDelegate.getCachedDel(receiverValue, cachedWrapper__, delegate__);
                                    }
                                }
                            }
                            // A non-matching or cleared entry moves on to the next one;
                            // @ExplodeLoop unrolls this walk in compiled code, which the cap of
                            // three entries keeps small.
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state_ & 0b10) != 0 /* is-active getGenericDel */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(receiverValue);
                    }
                }
                // Reached when no cached entry matched and the generic path is not yet active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(receiverValue);
            }

            private Object getDelegateAndSpecialize(PythonNativeWrapper receiverValue) {
                // Slow path for getDelegate. Under the lock it looks for a live, matching entry.
                // Failing that, it tries to add one for this receiver while the cache has fewer
                // than three entries. Only if neither works does it set the exclude bit, drop the
                // cache and activate getGenericDel.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Once the exclude bit is set the identity cache is skipped entirely, and the
                    // method falls through to the generic branch.
                    if ((exclude & 0b1) == 0 /* is-not-exclude getCachedDel */) {
                        // Counts every entry walked without a usable match, including ones whose
                        // weak references were cleared; this count is what the limit of three is
                        // checked against.
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        if ((state & 0b1) != 0 /* is-active getCachedDel */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ == null) {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                } else if (cachedWrapper__ == receiverValue) {
                                    delegate__ = s1_.weakDelegateGen__.get();
                                    if (delegate__ == null) {
                                        s1_ = s1_.next_;
                                        count1_++;
                                        continue;
                                    } else if (delegate__ == delegate__ && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                        break;
                                    } else {
                                        s1_ = s1_.next_;
                                        count1_++;
                                        continue;
                                    }
                                } else {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                }
                            }
                        }
                        // s1_ is null here only when no entry matched, either because the cache
                        // was empty or because all its entries were walked.
                        if (s1_ == null) {
                            // The receiver is still strongly held by this method, so get() returns
                            // it right away and the identity branch below is taken.
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = new TruffleWeakReference<>(receiverValue);
                            cachedWrapper__ = weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null) {
                            } else if (cachedWrapper__ == receiverValue) {
                                // A null delegate leaves s1_ null, so no entry is created and the
                                // call ends up on the permanent generic path.
                                TruffleWeakReference<Object> weakDelegateGen__ = new TruffleWeakReference<>(receiverValue.getDelegatePrivate());
                                delegate__ = weakDelegateGen__.get();
                                if (delegate__ == null) {
                                } else if (delegate__ == delegate__) {
                                    // New entries are guarded by the single-context assumption; if
                                    // that is already invalid, nothing is cached and the call goes
                                    // generic.
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // Example: with three entries present and none of them
                                        // matching, count1_ is 3, so no entry is added, s1_ stays
                                        // null and the call switches to generic; with two entries,
                                        // a third is added and returned.
                                        if (count1_ < (3)) {
                                            // The new entry takes the current head as next_ and
                                            // becomes the new head; its fields are all filled in
                                            // before state_ publishes bit 0b1.
                                            s1_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                            s1_.weakDelegateGen__ = weakDelegateGen__;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                            s1_.assumption0_ = assumption0;
                                            getDelegate_getCachedDel_cache = s1_;
                                            state |= 0b1;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                        // A matching or newly added entry answers this call; the lock is released
                        // first so getCachedDel does not run while holding it.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(receiverValue, cachedWrapper__, delegate__);
                        }
                    }
                    // Getting here means the cache cannot serve this receiver. Setting the exclude
                    // bit, clearing the list and swapping bit 0b1 for 0b10 makes getGenericDel the
                    // only path from now on.
                    exclude |= 0b1;
                    exclude_ = exclude;
                    getDelegate_getCachedDel_cache = null;
                    // 0xfffffffe clears only bit 0b1, leaving the pointer and isNative bits
                    // unchanged.
                    state = state & 0xfffffffe;
                    state |= 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(receiverValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) is zero exactly when at most one bit of x is set. Example: for x
                    // = 0b01 this is 0b01 & 0b00 = 0, while for x = 0b11 it is 0b11 & 0b10 = 0b10.
                    if ((state_ & 0b11 & (state_ & 0b11) - 1) == 0) {
                        GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @SuppressWarnings("unchecked")
            void removeGetCachedDel_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                getDelegate_getCachedDel_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    // An emptied list also clears bit 0b1, so the next call specializes again,
                    // because nothing has been excluded.
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CArrayWrapper receiverValue = CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1100) != 0 /* is-active getCachedPtr or getGenericPtr */) {
                    if ((state_ & 0b100) != 0 /* is-active getCachedPtr */) {
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        while (s1_ != null) {
                            // Either an invalid single-context assumption or an invalid handle
                            // assumption removes the entry and respecializes.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(receiverValue);
                            } else {
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ == null) {
                                } else if (cachedWrapper__ == receiverValue) {
                                    Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ == null) {
                                    } else if (nativePointer__ == nativePointer__) {
                                        // The entry's own cachedAssumption_ is passed along with
                                        // the weakly held pointer, so the callee can check the
                                        // handle it was cached for.
                                        return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiverValue, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state_ & 0b1000) != 0 /* is-active getGenericPtr */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiverValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(receiverValue);
            }

            private Object getNativePointerAndSpecialize(PythonNativeWrapper receiverValue) {
                // Slow path for getNativePointer. It follows the getDelegate scheme with exclude
                // bit 0b10 and a cap of three entries, and it caches the wrapper's native pointer
                // object instead of its delegate.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b10) == 0 /* is-not-exclude getCachedPtr */) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0 /* is-active getCachedPtr */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ == null) {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                } else if (cachedWrapper__ == receiverValue) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ == null) {
                                        s1_ = s1_.next_;
                                        count1_++;
                                        continue;
                                    } else if (nativePointer__ == nativePointer__ && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    } else {
                                        s1_ = s1_.next_;
                                        count1_++;
                                        continue;
                                    }
                                } else {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                }
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = new TruffleWeakReference<>(receiverValue);
                            cachedWrapper__ = weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null) {
                            } else if (cachedWrapper__ == receiverValue) {
                                // If the wrapper has no native pointer yet (null), no entry is
                                // created, and this call makes getGenericPtr the permanent path.
                                TruffleWeakReference<Object> weakNativePointerGen__ = new TruffleWeakReference<>(receiverValue.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen__.get();
                                if (nativePointer__ == null) {
                                } else if (nativePointer__ == nativePointer__) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // Both the single-context and handle-valid assumptions
                                        // must be valid at creation time; if either is already
                                        // invalid, no entry is added and the call goes generic.
                                        Assumption cachedAssumption__ = receiverValue.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            // Example: a site that sees four different wrappers in
                                            // turn caches the first three, and the fourth makes
                                            // the site generic for good.
                                            if (count1_ < (3)) {
                                                s1_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                                s1_.weakNativePointerGen__ = weakNativePointerGen__;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                                s1_.cachedAssumption_ = cachedAssumption__;
                                                s1_.assumption0_ = assumption0;
                                                s1_.assumption1_ = assumption1;
                                                getNativePointer_getCachedPtr_cache = s1_;
                                                state |= 0b100;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiverValue, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // 0xfffffffb clears only bit 0b100, so the pointer cache is dropped in favour
                    // of bit 0b1000 while the other operations are unaffected.
                    exclude |= 0b10;
                    exclude_ = exclude;
                    getNativePointer_getCachedPtr_cache = null;
                    state = state & 0xfffffffb;
                    state |= 0b1000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiverValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @SuppressWarnings("unchecked")
            void removeGetCachedPtr_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                getNativePointer_getCachedPtr_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (getNativePointer_getCachedPtr_cache == null) {
                        state_ = state_ & 0xfffffffb;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public boolean isNative(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CArrayWrapper receiverValue = CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b110000) != 0 /* is-active isCachedNative or isNative */) {
                    if ((state_ & 0b10000) != 0 /* is-active isCachedNative */) {
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        while (s1_ != null) {
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(receiverValue);
                            } else {
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ == null) {
                                } else if (cachedWrapper__ == receiverValue) {
                                    Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ == null) {
                                    } else if (nativePointer__ == nativePointer__) {
                                        return PythonNativeWrapper.IsNative.isCachedNative(receiverValue, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state_ & 0b100000) != 0 /* is-active isNative */) {
                        // The profile field is assigned before bit 0b100000 is published, so this
                        // fast path never sees it null.
                        return PythonNativeWrapper.IsNative.isNative(receiverValue, isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(receiverValue);
            }

            private boolean isNativeAndSpecialize(PythonNativeWrapper receiverValue) {
                // Slow path for isNative with exclude bit 0b100. It differs from the pointer
                // version only in the result type and in creating the condition profile when it
                // gives up on the cache.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b100) == 0 /* is-not-exclude isCachedNative */) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0 /* is-active isCachedNative */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ == null) {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                } else if (cachedWrapper__ == receiverValue) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ == null) {
                                        s1_ = s1_.next_;
                                        count1_++;
                                        continue;
                                    } else if (nativePointer__ == nativePointer__ && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    } else {
                                        s1_ = s1_.next_;
                                        count1_++;
                                        continue;
                                    }
                                } else {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                }
                            }
                        }
                        // As in the pointer path, a null native pointer means no entry can be
                        // cached, so the call falls through to the generic isNative.
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = new TruffleWeakReference<>(receiverValue);
                            cachedWrapper__ = weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null) {
                            } else if (cachedWrapper__ == receiverValue) {
                                TruffleWeakReference<Object> weakNativePointerGen__ = new TruffleWeakReference<>(receiverValue.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen__.get();
                                if (nativePointer__ == null) {
                                } else if (nativePointer__ == nativePointer__) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption__ = receiverValue.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            if (count1_ < (3)) {
                                                s1_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                                s1_.weakNativePointerGen__ = weakNativePointerGen__;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                                s1_.cachedAssumption_ = cachedAssumption__;
                                                s1_.assumption0_ = assumption0;
                                                s1_.assumption1_ = assumption1;
                                                isNative_isCachedNative_cache = s1_;
                                                state |= 0b10000;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(receiverValue, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // The profile is created once, the first time the generic path is chosen, and
                    // it keeps gathering branch statistics over all later calls.
                    isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    exclude |= 0b100;
                    exclude_ = exclude;
                    isNative_isCachedNative_cache = null;
                    // 0xffffffef clears only bit 0b10000, the isNative cache bit.
                    state = state & 0xffffffef;
                    state |= 0b100000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(receiverValue, isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @SuppressWarnings("unchecked")
            void removeIsCachedNative_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                isNative_isCachedNative_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (isNative_isCachedNative_cache == null) {
                        state_ = state_ & 0xffffffef;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * Compilation-final fields are treated as constants in compiled code; changes to
                 * them reach compiled code only through the invalidation done before each list
                 * edit.
                 */
                @CompilerDirectives.CompilationFinal GetDelegateGetCachedDelData next_;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }

            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilerDirectives.CompilationFinal GetNativePointerGetCachedPtrData next_;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Holds the same object as assumption1_; it is kept separately because it is an
                 * argument to getCachedPtr, while assumption1_ serves as a guard.
                 */
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption_;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;
                @CompilerDirectives.CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }

            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilerDirectives.CompilationFinal IsNativeIsCachedNativeData next_;

                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption_;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;
                @CompilerDirectives.CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }

            }

        }

        @GeneratedBy(CArrayWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends CArrayWrapper> receiverClass_;

            Uncached(Object receiverValue) {
                CArrayWrapper receiverCast = (CArrayWrapper) receiverValue;
                this.receiverClass_ = (Class<? extends CArrayWrapper>) receiverCast.getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == this.receiverClass_;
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
            @TruffleBoundary
            public Object getDelegate(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiverValue = (PythonNativeWrapper) receiverValue_;
                // Goes straight to getGenericDel, which is also the path a cached site ends up on
                // after it excludes its cache.
                return PythonNativeWrapper.GetDelegate.getGenericDel(receiverValue);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiverValue = (PythonNativeWrapper) receiverValue_;
                // Each call uses the generic pointer lookup, so no assumptions are checked here.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiverValue);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiverValue = (PythonNativeWrapper) receiverValue_;
                // Passes the uncached ConditionProfile, which records no branch statistics, in
                // place of the profile the cached path creates.
                return PythonNativeWrapper.IsNative.isNative(receiverValue, ConditionProfile.getUncached());
            }
        }
    }
}
