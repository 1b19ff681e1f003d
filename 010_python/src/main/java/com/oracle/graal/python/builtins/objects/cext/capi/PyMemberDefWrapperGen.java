/*
 * Connects PyMemberDefWrapper to three Truffle libraries (interop, native type and
 * PythonNativeWrapperLibrary) by registering one export per library when the class is initialized.
 * Each export creates two kinds of library instance. The cached kind is a node tied to the
 * receiver's exact class that rewrites itself under the node lock. The uncached kind runs behind a
 * TruffleBoundary and always takes the generic path. Interop member reads and writes call the
 * wrapper's own methods, passing a PythonNativeWrapperLibrary and helper nodes that are inserted
 * on first use. The cached PythonNativeWrapperLibrary keeps up to three weakly held identity
 * entries per operation, guarded by assumptions, before it switches for good to the generic path
 * through its state and exclude bit masks.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSetAttributeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.FromCharPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.FromCharPointerNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.PyMemberDefWrapper.ReadFieldNode;
import com.oracle.graal.python.builtins.objects.cext.capi.PyMemberDefWrapperFactory.ReadFieldNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.GetDelegate;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.GetNativePointer;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.IsNative;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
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

@GeneratedBy(PyMemberDefWrapper.class)
final class PyMemberDefWrapperGen {

    /**
     * Used only inside the accepts assertions. It checks that a receiver of the accepted class
     * does not also provide dynamic dispatch, because such a receiver would make the
     * class-equality test in accepts the wrong criterion.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Resolves the library that interop member access needs. Cached interop nodes create and adopt
     * one instance for their receiver, while uncached interop calls fetch the uncached instance
     * for the receiver on each call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Runs once, during class initialization, and binds all three exports to
        // PyMemberDefWrapper so that library lookups for that receiver class find them.
        LibraryExport.register(PyMemberDefWrapper.class, new LibraryExport[]{new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports()});
    }

    /**
     * Holder for the static registration and the nested exports only; it is never instantiated.
     */
    private PyMemberDefWrapperGen() {
    }

    /**
     * Export of NativeTypeLibrary. Both variants only forward hasNativeType and getNativeType to
     * the wrapper.
     */
    @GeneratedBy(PyMemberDefWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            // Arguments are the library, the receiver class and false, which marks this export as
            // not being the default export for the library.
            super(NativeTypeLibrary.class, PyMemberDefWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyMemberDefWrapper;
            NativeTypeLibrary uncached;
            uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyMemberDefWrapper;
            return new Cached(receiver);
        }

        /**
         * Cached NativeTypeLibrary node. Apart from the receiver class it holds no state, so it
         * never respecializes.
         */
        @GeneratedBy(PyMemberDefWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            /**
             * Exact runtime class of the receiver this node was created for. accepts compares
             * getClass() by identity, so an instance of a subclass is rejected and needs its own
             * library instance.
             */
            private final Class<? extends PyMemberDefWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            public boolean accepts(Object arg0) {
                // The assertion rejects receivers of the accepted class that also resolve through
                // dynamic dispatch. In production only the class test decides acceptance.
                assert arg0.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0.getClass() == this.receiverClass_;
            }

            public boolean hasNativeType(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                // castExact can rely on the class equality that accepts established. It lets the
                // compiler treat the receiver as exactly that class, so the call below binds to
                // one implementation.
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                return receiver_.hasNativeType();
            }

            public Object getNativeType(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                return receiver_.getNativeType();
            }
        }

        /**
         * Uncached NativeTypeLibrary. It serves any PyMemberDefWrapper of the same class without
         * adopting nodes or caching anything.
         */
        @GeneratedBy(PyMemberDefWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyMemberDefWrapper> receiverClass_;

            Uncached(Object originalReceiver) {
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            /**
             * Kept out of compiled code by the boundary, since uncached instances are shared and
             * are not specialized.
             */
            @TruffleBoundary
            public boolean accepts(Object arg0) {
                assert arg0.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0.getClass() == this.receiverClass_;
            }

            /**
             * Uncached instances are shared and must never be inserted into a node tree, so
             * adoption is refused.
             */
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as MEGAMORPHIC because one instance handles every receiver with no
             * specialization.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Uses a plain cast rather than castExact, since this code runs behind the boundary
             * and gains nothing from an exact type.
             */
            @TruffleBoundary
            public boolean hasNativeType(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                return ((PyMemberDefWrapper) receiver_).hasNativeType();
            }

            @TruffleBoundary
            public Object getNativeType(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                return ((PyMemberDefWrapper) receiver_).getNativeType();
            }

        }
    }

    /**
     * Export of PythonNativeWrapperLibrary. The cached variant caches delegate and native pointer
     * lookups per wrapper identity, and the uncached variant always calls the generic forms.
     */
    @GeneratedBy(PyMemberDefWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            // Same registration shape as the other exports: library, receiver class, and false for
            // not a default export.
            super(PythonNativeWrapperLibrary.class, PyMemberDefWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyMemberDefWrapper;
            PythonNativeWrapperLibrary uncached;
            uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyMemberDefWrapper;
            return new Cached(receiver);
        }

        /**
         * Cached PythonNativeWrapperLibrary node. Each of getDelegate, getNativePointer and
         * isNative has an identity-cache specialization and a generic one, chosen through the
         * shared state_ and exclude_ masks. All rewrites happen in the *AndSpecialize methods
         * under the node lock.
         */
        @GeneratedBy(PyMemberDefWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyMemberDefWrapper> receiverClass_;
            /**
             * Specialization bits: 1 means the getDelegate cache is active, 2 means generic
             * getDelegate, 4 means the getNativePointer cache, 8 means generic getNativePointer,
             * 16 means the isNative cache and 32 means generic isNative. The field is volatile, so
             * a reader that sees a bit also sees the fields written before that bit was set.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Exclusion bits: 1 for the getDelegate cache, 2 for the getNativePointer cache and 4
             * for the isNative cache. Once a bit is set the matching cache is never rebuilt, so
             * the generic path is final for that operation.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of the getDelegate identity cache list. It is null when bit 1 is clear.
             */
            @CompilerDirectives.CompilationFinal private Cached.GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            /**
             * Head of the getNativePointer identity cache list, matched to state bit 4.
             */
            @CompilerDirectives.CompilationFinal private Cached.GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            /**
             * Head of the isNative identity cache list, matched to state bit 16.
             */
            @CompilerDirectives.CompilationFinal private Cached.IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Profile for the generic isNative path. It is only assigned when that path becomes
             * active.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object originalReceiver) {
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            public boolean accepts(Object arg0) {
                assert arg0.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0.getClass() == this.receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                int state_ = this.state_;
                // A non-zero value means either the identity cache (bit 1) or the generic path
                // (bit 2) is active. With neither bit set the node is uninitialized and drops to
                // specialization below.
                if ((state_ & 3) != 0) {
                    if ((state_ & 1) != 0) {
                        Cached.GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                        while (s1_ != null) {
                            // On the first visited entry whose single-context assumption is
                            // invalid, the call deoptimizes, unlinks that entry and respecializes.
                            // Entries further down the list are not searched in this call.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCachedDel_(s1_);
                                return this.getDelegateAndSpecialize(receiver_);
                            }
                            // The wrapper is held weakly. An entry whose wrapper was collected can
                            // never match, so it is skipped.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper)s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            // Entries are keyed by the identity of the wrapper object, not by
                            // equality.
                            if (cachedWrapper__ != receiver_) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            // A delegate reference that was cleared also makes the entry unusable,
                            // even when the wrapper matches.
                            Object delegate__ = s1_.weakDelegateGen__.get();
                            if (delegate__ == null || delegate__ == null) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            // The cached wrapper and delegate found in the entry are handed to
                            // GetDelegate.getCachedDel, which produces the result.
                            return GetDelegate.getCachedDel(receiver_, cachedWrapper__, delegate__);
                        }
                    }

                    // The generic path takes over only after the cache was given up. It asks
                    // GetDelegate.getGenericDel for every receiver.
                    if ((state_ & 2) != 0) {
                        return GetDelegate.getGenericDel(receiver_);
                    }
                }

                // Reached when no bit is set, or when the cache is active but no entry matched.
                // Compiled code is invalidated and the slow path decides.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getDelegateAndSpecialize(receiver_);
            }

            /**
             * Slow path for getDelegate, run under the node lock. It either finds or adds a cache
             * entry for this wrapper, or moves the node to the generic path for good.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = this.getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    Object delegate__;
                    PythonNativeWrapper cachedWrapper__;
                    // State and exclude are read again after taking the lock, because another
                    // thread may have changed them since the fast path read them.
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    delegate__ = null;
                    cachedWrapper__ = null;
                    if ((exclude_ & 1) == 0) {
                        int count1_ = 0;
                        Cached.GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                        if ((state_ & 1) != 0) {
                            // Searches the list for a live entry for this wrapper with a valid
                            // assumption. count1_ counts the entries passed, which bounds the list
                            // size below.
                            for (s1_ = this.getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                                cachedWrapper__ = (PythonNativeWrapper)s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == receiver_) {
                                    delegate__ = s1_.weakDelegateGen__.get();
                                    if (delegate__ != null && delegate__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                        break;
                                    }
                                }
                                ++count1_;
                            }
                        }

                        if (s1_ == null) {
                            // The receiver is still strongly held by this frame, so get() returns
                            // it at once and the identity test holds. The weak reference only
                            // matters later, so that the entry does not keep the wrapper alive.
                            TruffleWeakReference weakCachedWrapperGen___ = new TruffleWeakReference(receiver_);
                            cachedWrapper__ = (PythonNativeWrapper)weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == receiver_) {
                                // The delegate is taken from getDelegatePrivate and also held
                                // weakly. If it is null, no entry is created and the code falls to
                                // the generic transition.
                                TruffleWeakReference weakDelegateGen___ = new TruffleWeakReference(receiver_.getDelegatePrivate());
                                delegate__ = weakDelegateGen___.get();
                                if (delegate__ != null && delegate__ != null) {
                                    // An entry is added only while the single-context assumption
                                    // is valid and fewer than three entries were passed. For
                                    // example, with three non-matching entries count1_ is 3, so no
                                    // entry is added and the node goes generic.
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0) && count1_ < 3) {
                                        // The new entry is prepended: its constructor links the
                                        // current head as next_, and then the head field is
                                        // replaced.
                                        s1_ = new Cached.GetDelegateGetCachedDelData(this.getDelegate_getCachedDel_cache);
                                        s1_.weakDelegateGen__ = weakDelegateGen___;
                                        s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                        s1_.assumption0_ = assumption0;
                                        this.getDelegate_getCachedDel_cache = (Cached.GetDelegateGetCachedDelData)s1_;
                                        // Bit 1 is written after the entry is linked. A fast-path
                                        // reader that sees the bit therefore finds the list
                                        // already populated.
                                        this.state_ = state_ = state_ | 1;
                                    }
                                }
                            }
                        }

                        // The lock is released before the cached call, so that call runs outside
                        // the node lock. Setting hasLock to false keeps the finally block from
                        // unlocking a second time.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return GetDelegate.getCachedDel(receiver_, cachedWrapper__, delegate__);
                        }
                    }

                    // Reached when the cache is excluded, when the list is full, when the delegate
                    // is null or when the single-context assumption is invalid. -2 clears only bit
                    // 1 before bit 2 is set, so state 1 becomes (1 & -2) | 2 = 2, and exclude bit
                    // 1 makes the choice permanent.
                    this.exclude_ = exclude_ = exclude_ | 1;
                    this.getDelegate_getCachedDel_cache = null;
                    this.state_ = state_ = state_ & -2 | 2;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                        hasLock = false;
                    }

                }

                // Runs after the lock is released by the finally block.
                return GetDelegate.getGenericDel(receiver_);
            }

            /**
             * Node cost reflects only the getDelegate bits, 1 and 2.
             */
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 3) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) is zero exactly when at most one bit is set, so this asks
                    // whether only one getDelegate specialization is active. For example, state 2
                    // gives 2 & 1 = 0, which reports MONOMORPHIC while the list is empty or has
                    // one entry.
                    if ((state_ & 3 & (state_ & 3) - 1) == 0) {
                        Cached.GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }

                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks the given entry by identity under the node lock. If the entry is not in the
             * list, nothing changes.
             */
            void removeGetCachedDel_(Object s1_) {
                Lock lock = this.getLock();
                lock.lock();

                try {
                    Cached.GetDelegateGetCachedDelData prev = null;
                    Cached.GetDelegateGetCachedDelData cur = this.getDelegate_getCachedDel_cache;

                    while (cur != null) {
                        if (cur != s1_) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }

                        if (prev == null) {
                            this.getDelegate_getCachedDel_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }

                    // Clearing bit 1 once the list is empty sends the next call to specialization.
                    // No exclude bit is set here, so a fresh entry can still be built.
                    if (this.getDelegate_getCachedDel_cache == null) {
                        this.state_ &= -2;
                    }
                } finally {
                    lock.unlock();
                }

            }

            /**
             * Fast path for getNativePointer. It has the same shape as getDelegate, but works on
             * bits 4 and 8 and its own cache list.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                int state_ = this.state_;
                if ((state_ & 12) != 0) {
                    if ((state_ & 4) != 0) {
                        Cached.GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache;
                        while (s1_ != null) {
                            // Entries rely on two assumptions: the single-context one, and the
                            // wrapper's handle-valid assumption captured when the entry was built.
                            // If either becomes invalid, the entry is dropped and the node
                            // respecializes.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCachedPtr_(s1_);
                                return this.getNativePointerAndSpecialize(receiver_);
                            }

                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper)s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            if (cachedWrapper__ != receiver_) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            Object nativePointer__ = s1_.weakNativePointerGen__.get();
                            if (nativePointer__ == null || nativePointer__ == null) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            // Besides the wrapper and the pointer, the handle assumption stored in
                            // the entry is passed on to GetNativePointer.getCachedPtr.
                            return GetNativePointer.getCachedPtr(receiver_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }

                    // Bit 8 is set only once the pointer cache was excluded, so every receiver
                    // from then on uses getGenericPtr.
                    if ((state_ & 8) != 0) {
                        return GetNativePointer.getGenericPtr(receiver_);
                    }
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getNativePointerAndSpecialize(receiver_);
            }

            /**
             * Slow path for getNativePointer, under the node lock. It mirrors
             * getDelegateAndSpecialize, using exclude bit 2 and state bits 4 and 8.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = this.getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    Object nativePointer__;
                    PythonNativeWrapper cachedWrapper__;
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    nativePointer__ = null;
                    cachedWrapper__ = null;
                    if ((exclude_ & 2) == 0) {
                        int count1_ = 0;
                        Cached.GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache;
                        if ((state_ & 4) != 0) {
                            for (s1_ = this.getNativePointer_getCachedPtr_cache; s1_ != null; s1_ = s1_.next_) {
                                cachedWrapper__ = (PythonNativeWrapper)s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == receiver_) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                ++count1_;
                            }
                        }

                        if (s1_ == null) {
                            TruffleWeakReference weakCachedWrapperGen___ = new TruffleWeakReference(receiver_);
                            cachedWrapper__ = (PythonNativeWrapper)weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == receiver_) {
                                // The pointer comes from getNativePointerPrivate and is held
                                // weakly. A null pointer creates no entry and leads to the
                                // permanent generic transition below.
                                TruffleWeakReference weakNativePointerGen___ = new TruffleWeakReference(receiver_.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen___.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // The handle-valid assumption is read only after the
                                        // single-context check passes. It is stored both as
                                        // cachedAssumption_ for the call and as assumption1_ for
                                        // the guards.
                                        Assumption cachedAssumption__ = receiver_.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < 3) {
                                            s1_ = new Cached.GetNativePointerGetCachedPtrData(this.getNativePointer_getCachedPtr_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.cachedAssumption_ = cachedAssumption__;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            this.getNativePointer_getCachedPtr_cache = (Cached.GetNativePointerGetCachedPtrData)s1_;
                                            // Bit 4 is published after the list head is updated,
                                            // so a fast-path reader that sees it finds the new
                                            // entry.
                                            this.state_ = state_ = state_ | 4;
                                        }
                                    }
                                }
                            }
                        }

                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return GetNativePointer.getCachedPtr(receiver_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }

                    // -5 clears only bit 4. For example, state 5 (cached getDelegate and
                    // getNativePointer) becomes (5 & -5) | 8 = 9, leaving the getDelegate bits as
                    // they were.
                    this.exclude_ = exclude_ = exclude_ | 2;
                    this.getNativePointer_getCachedPtr_cache = null;
                    this.state_ = state_ = state_ & -5 | 8;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                        hasLock = false;
                    }

                }

                return GetNativePointer.getGenericPtr(receiver_);
            }

            /**
             * Unlinks a getNativePointer entry whose assumptions failed. If the list becomes
             * empty, bit 4 is cleared so the next call respecializes.
             */
            void removeGetCachedPtr_(Object s1_) {
                Lock lock = this.getLock();
                lock.lock();

                try {
                    Cached.GetNativePointerGetCachedPtrData prev = null;
                    Cached.GetNativePointerGetCachedPtrData cur = this.getNativePointer_getCachedPtr_cache;

                    while (cur != null) {
                        if (cur != s1_) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }

                        if (prev == null) {
                            this.getNativePointer_getCachedPtr_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }

                    if (this.getNativePointer_getCachedPtr_cache == null) {
                        this.state_ &= -5;
                    }
                } finally {
                    lock.unlock();
                }

            }

            /**
             * Fast path for isNative. It uses the same identity cache as getNativePointer, keyed
             * on wrapper and native pointer, but with its own list and bits 16 and 32.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                int state_ = this.state_;
                if ((state_ & 48) != 0) {
                    if ((state_ & 16) != 0) {
                        Cached.IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                        while (s1_ != null) {
                            // Both the single-context and the handle-valid assumption guard each
                            // entry. If either is invalid, the entry is removed and the node
                            // respecializes.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeIsCachedNative_(s1_);
                                return this.isNativeAndSpecialize(receiver_);
                            }

                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper)s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            if (cachedWrapper__ != receiver_) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            Object nativePointer__ = s1_.weakNativePointerGen__.get();
                            if (nativePointer__ == null || nativePointer__ == null) {
                                s1_ = s1_.next_;
                                continue;
                            }

                            // The stored handle assumption and the weakly held pointer are passed
                            // to IsNative.isCachedNative together with the matched wrapper.
                            return IsNative.isCachedNative(receiver_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }

                    if ((state_ & 32) != 0) {
                        // The generic path uses the profile created during specialization. That
                        // profile is non-null whenever bit 32 is visible.
                        return IsNative.isNative(receiver_, this.isNative_isNative_hasNativePointerProfile_);
                    }
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isNativeAndSpecialize(receiver_);
            }

            /**
             * Slow path for isNative. It builds or finds a cache entry exactly as
             * getNativePointerAndSpecialize does, and otherwise switches to the generic form.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = this.getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    Object nativePointer__;
                    PythonNativeWrapper cachedWrapper__;
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    nativePointer__ = null;
                    cachedWrapper__ = null;
                    if ((exclude_ & 4) == 0) {
                        int count1_ = 0;
                        Cached.IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                        if ((state_ & 16) != 0) {
                            for (s1_ = this.isNative_isCachedNative_cache; s1_ != null; s1_ = s1_.next_) {
                                cachedWrapper__ = (PythonNativeWrapper)s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == receiver_) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                ++count1_;
                            }
                        }

                        if (s1_ == null) {
                            TruffleWeakReference weakCachedWrapperGen___ = new TruffleWeakReference(receiver_);
                            cachedWrapper__ = (PythonNativeWrapper)weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == receiver_) {
                                // Entry creation is keyed on getNativePointerPrivate, as for
                                // getNativePointer. A null pointer leads to the generic path.
                                TruffleWeakReference weakNativePointerGen___ = new TruffleWeakReference(receiver_.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen___.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption__ = receiver_.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < 3) {
                                            s1_ = new Cached.IsNativeIsCachedNativeData(this.isNative_isCachedNative_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.cachedAssumption_ = cachedAssumption__;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            this.isNative_isCachedNative_cache = (Cached.IsNativeIsCachedNativeData)s1_;
                                            // Bit 16 is published only after the new entry heads
                                            // the isNative list.
                                            this.state_ = state_ = state_ | 16;
                                        }
                                    }
                                }
                            }
                        }

                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return IsNative.isCachedNative(receiver_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }

                    // The profile is assigned before the volatile write to state_ below. A
                    // fast-path reader that sees bit 32 therefore also sees a non-null profile.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    this.exclude_ = exclude_ = exclude_ | 4;
                    this.isNative_isCachedNative_cache = null;
                    // -17 clears only bit 16. For example, state 16 becomes 32 and state 18
                    // becomes 34, while exclude bit 4 blocks any later isNative cache.
                    this.state_ = state_ = state_ & -17 | 32;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                        hasLock = false;
                    }

                }

                return IsNative.isNative(receiver_, this.isNative_isNative_hasNativePointerProfile_);
            }

            /**
             * Unlinks an isNative entry whose assumptions failed. If the list becomes empty, bit
             * 16 is cleared so the next call specializes again.
             */
            void removeIsCachedNative_(Object s1_) {
                Lock lock = this.getLock();
                lock.lock();

                try {
                    Cached.IsNativeIsCachedNativeData prev = null;
                    Cached.IsNativeIsCachedNativeData cur = this.isNative_isCachedNative_cache;

                    while (cur != null) {
                        if (cur != s1_) {
                            prev = cur;
                            cur = cur.next_;
                            continue;
                        }

                        if (prev == null) {
                            this.isNative_isCachedNative_cache = cur.next_;
                        } else {
                            prev.next_ = cur.next_;
                        }
                        break;
                    }

                    if (this.isNative_isCachedNative_cache == null) {
                        this.state_ &= -17;
                    }
                } finally {
                    lock.unlock();
                }

            }

            /**
             * One getDelegate cache entry, linked into a singly linked list through next_. The
             * wrapper and its delegate are held weakly so the cache does not keep them alive, and
             * lookups skip entries whose references were cleared.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilerDirectives.CompilationFinal Cached.GetDelegateGetCachedDelData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(Cached.GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One getNativePointer cache entry, holding weak references to the wrapper and its
             * pointer plus the assumptions that guard the entry.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilerDirectives.CompilationFinal Cached.GetNativePointerGetCachedPtrData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * cachedAssumption_ and assumption1_ hold the same handle-valid assumption object.
                 * The first is passed to getCachedPtr and the second is checked as a guard.
                 */
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption_;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;
                @CompilerDirectives.CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(Cached.GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One isNative cache entry, with the same layout as the getNativePointer entry but
             * kept in its own list.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilerDirectives.CompilationFinal Cached.IsNativeIsCachedNativeData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption_;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;
                @CompilerDirectives.CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(Cached.IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }
        }

        /**
         * Uncached PythonNativeWrapperLibrary. It keeps no caches and sends every operation
         * straight to the generic form behind a TruffleBoundary.
         */
        @GeneratedBy(PyMemberDefWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyMemberDefWrapper> receiverClass_;

            Uncached(Object originalReceiver) {
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            @TruffleBoundary
            public boolean accepts(Object arg0) {
                assert arg0.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0.getClass() == this.receiverClass_;
            }

            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public Object getDelegate(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) arg0;
                return GetDelegate.getGenericDel((PythonNativeWrapper) receiver_);
            }

            @TruffleBoundary
            public Object getNativePointer(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) arg0;
                return GetNativePointer.getGenericPtr((PythonNativeWrapper) receiver_);
            }

            @TruffleBoundary
            public boolean isNative(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) arg0;
                // Uses the uncached ConditionProfile, since this shared instance is never adopted
                // and cannot own profiling state.
                return IsNative.isNative((PythonNativeWrapper) receiver_, ConditionProfile.getUncached());
            }
        }
    }

    /**
     * Export of InteropLibrary. Membership queries go straight to the wrapper, while readMember
     * and writeMember also supply a PythonNativeWrapperLibrary and helper nodes.
     */
    @GeneratedBy(PyMemberDefWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyMemberDefWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyMemberDefWrapper;
            InteropLibrary uncached;
            uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyMemberDefWrapper;
            return new Cached(receiver);
        }

        /**
         * Cached interop node. It owns a child PythonNativeWrapperLibrary from construction and
         * inserts the read and write helper nodes lazily, each the first time its operation is
         * used.
         */
        @GeneratedBy(PyMemberDefWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created for the first receiver and adopted in the constructor. It is passed to
             * readMember and writeMember, so it must accept every receiver this node accepts.
             */
            @Node.Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            private final Class<? extends PyMemberDefWrapper> receiverClass_;
            /**
             * Bit 1 means the read helper is inserted, and bit 2 means both write helpers are
             * inserted. These bits are only ever set, never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private PyMemberDefWrapper.ReadFieldNode readMemberNode__readFieldNode_;
            @Node.Child private PInteropSetAttributeNode writeMemberNode__setAttrNode_;
            @Node.Child private FromCharPointerNode writeMemberNode__fromCharPointerNode_;

            Cached(Object originalReceiver) {
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) originalReceiver;
                // insert adopts the new library as a child of this node, so it belongs to the same
                // tree as its parent.
                this.receiverPythonNativeWrapperLibrary_ = ((PythonNativeWrapperLibrary)super.insert((PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver_))));
                this.receiverClass_ = receiver_.getClass();
            }

            public boolean accepts(Object arg0) {
                assert arg0.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A receiver is accepted only if its class matches exactly and the child library
                // also accepts it. Otherwise the caller must obtain another library instance.
                if (arg0.getClass() != this.receiverClass_) {
                    return false;
                } else if (!this.receiverPythonNativeWrapperLibrary_.accepts(arg0)) {
                    return false;
                } else {
                    return true;
                }
            }

            public boolean hasMembers(Object arg0) {
                // These queries check the exact class only by assertion, without the child-library
                // test that accepts performs. assertAdopted checks that the node sits in a tree.
                assert arg0.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                return receiver_.hasMembers();
            }

            public boolean isMemberReadable(Object arg0, String arg1) {
                assert arg0.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                return receiver_.isMemberReadable(arg1);
            }

            public Object getMembers(Object arg0, boolean arg1) throws UnsupportedMessageException {
                assert arg0.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                return receiver_.getMembers(arg1);
            }

            public Object readMember(Object arg0, String arg1) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                int state_ = this.state_;
                // Bit 1 shows that the ReadFieldNode child exists. Until it is set, the call
                // deoptimizes and builds that child first.
                if ((state_ & 1) != 0) {
                    PythonNativeWrapperLibrary readMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return receiver_.readMember(arg1, readMemberNode__lib__, this.readMemberNode__readFieldNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.readMemberNode_AndSpecialize(receiver_, arg1);
                }
            }

            /**
             * Creates and adopts the ReadFieldNode under the node lock and sets bit 1. It then
             * releases the lock explicitly, so the read itself runs unlocked. The finally block
             * unlocks only if an exception left the lock held.
             */
            private Object readMemberNode_AndSpecialize(PyMemberDefWrapper receiver_, String arg1) {
                Lock lock = this.getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;

                PythonNativeWrapperLibrary readMemberNode__lib__;
                try {
                    readMemberNode__lib__ = null;
                    readMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    this.readMemberNode__readFieldNode_ = (ReadFieldNode)super.insert(ReadFieldNodeGen.create());
                    this.state_ = state_ = state_ | 1;
                    lock.unlock();
                    hasLock = false;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                        hasLock = false;
                    }

                }

                // Reads through the node just stored in the field. That node stays in place for
                // every later call.
                return receiver_.readMember(arg1, readMemberNode__lib__, this.readMemberNode__readFieldNode_);
            }

            public boolean isMemberModifiable(Object arg0, String arg1) {
                assert arg0.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                return receiver_.isMemberModifiable(arg1);
            }

            public boolean isMemberInsertable(Object arg0, String arg1) {
                assert arg0.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                return receiver_.isMemberInsertable(arg1);
            }

            /**
             * Fast path for writeMember. Once bit 2 is set, both write helpers are present and the
             * wrapper does the write with them.
             */
            public void writeMember(Object arg0, String arg1, Object arg2) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) CompilerDirectives.castExact(arg0, this.receiverClass_);
                int state_ = this.state_;
                if ((state_ & 2) != 0) {
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    receiver_.writeMember(arg1, arg2, writeMemberNode__lib__, this.writeMemberNode__setAttrNode_, this.writeMemberNode__fromCharPointerNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    this.writeMemberNode_AndSpecialize(receiver_, arg1, arg2);
                }
            }

            private void writeMemberNode_AndSpecialize(PyMemberDefWrapper receiver_, String arg1, Object arg2) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = this.getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;

                PythonNativeWrapperLibrary writeMemberNode__lib__;
                try {
                    writeMemberNode__lib__ = null;
                    writeMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // Both write helpers are inserted before bit 2 is published, so the fast path
                    // never sees one of them missing.
                    this.writeMemberNode__setAttrNode_ = (PInteropSetAttributeNode)super.insert(PInteropSetAttributeNode.create());
                    this.writeMemberNode__fromCharPointerNode_ = (FromCharPointerNode)super.insert(FromCharPointerNodeGen.create());
                    this.state_ = state_ = state_ | 2;
                    lock.unlock();
                    hasLock = false;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                        hasLock = false;
                    }

                }

                // The write runs after the lock is released, with the newly stored helper nodes
                // and the child wrapper library.
                receiver_.writeMember(arg1, arg2, writeMemberNode__lib__, this.writeMemberNode__setAttrNode_, this.writeMemberNode__fromCharPointerNode_);
            }

            /**
             * Only bit 1 is consulted. The node reports MONOMORPHIC once the read path is built
             * and UNINITIALIZED before that, whatever bit 2 holds.
             */
            public NodeCost getCost() {
                int state_ = this.state_;
                return (state_ & 1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Uncached interop. It handles every receiver of the class and obtains helper nodes in
         * their uncached form on each call instead of storing them.
         */
        @GeneratedBy(PyMemberDefWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyMemberDefWrapper> receiverClass_;

            Uncached(Object originalReceiver) {
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            @TruffleBoundary
            public boolean accepts(Object arg0) {
                assert arg0.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0.getClass() == this.receiverClass_;
            }

            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public boolean hasMembers(Object arg0) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                return ((PyMemberDefWrapper) receiver_).hasMembers();
            }

            @TruffleBoundary
            public boolean isMemberReadable(Object arg0, String arg1) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                return ((PyMemberDefWrapper) receiver_).isMemberReadable(arg1);
            }

            @TruffleBoundary
            public Object getMembers(Object arg0, boolean arg1) throws UnsupportedMessageException {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                return ((PyMemberDefWrapper) receiver_).getMembers(arg1);
            }

            @TruffleBoundary
            public Object readMember(Object arg0, String arg1) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                // Supplies the uncached wrapper library for this receiver and the uncached
                // ReadFieldNode on every call, in place of stored children.
                return ((PyMemberDefWrapper) receiver_).readMember(arg1, (PythonNativeWrapperLibrary)PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(receiver_), ReadFieldNodeGen.getUncached());
            }

            @TruffleBoundary
            public boolean isMemberModifiable(Object arg0, String arg1) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                return ((PyMemberDefWrapper) receiver_).isMemberModifiable(arg1);
            }

            @TruffleBoundary
            public boolean isMemberInsertable(Object arg0, String arg1) {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                return ((PyMemberDefWrapper) receiver_).isMemberInsertable(arg1);
            }

            @TruffleBoundary
            public void writeMember(Object arg0, String arg1, Object arg2) throws UnsupportedMessageException, UnknownIdentifierException {
                assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                // Like readMember, the write gets the uncached wrapper library for the receiver
                // plus the uncached set-attribute and char-pointer conversion nodes on each call.
                PyMemberDefWrapper receiver_ = (PyMemberDefWrapper) arg0;
                ((PyMemberDefWrapper) receiver_).writeMember(arg1, arg2, (PythonNativeWrapperLibrary)PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(receiver_), PInteropSetAttributeNode.getUncached(), FromCharPointerNodeGen.getUncached());
            }
        }
    }
}
