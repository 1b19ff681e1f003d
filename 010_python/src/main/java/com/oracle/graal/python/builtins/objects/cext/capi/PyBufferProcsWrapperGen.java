/*
 * Exposes PyBufferProcsWrapper to three Truffle libraries: InteropLibrary, NativeTypeLibrary and
 * PythonNativeWrapperLibrary. Each library has a cached variant, which is a node that specializes
 * per call site, and an uncached variant that takes the generic path on every call. Interop and
 * native-type messages are forwarded to the wrapper's own methods. readMember is also given a
 * child PythonNativeWrapperLibrary and a ToSulongNode that is created lazily. For getDelegate,
 * getNativePointer and isNative, the cached wrapper library keeps up to three identity-keyed
 * entries guarded by assumptions, and switches for good to a generic path once caching fails. All
 * specialization changes happen under the node lock and are recorded in the state_ and exclude_
 * bit sets.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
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

@GeneratedBy(PyBufferProcsWrapper.class)
final class PyBufferProcsWrapperGen {

    /**
     * Both factories are resolved once, when the class is initialized. The dispatch factory
     * appears only inside assertions, which check that a receiver of the exported class has no
     * dynamic dispatch target. The wrapper factory supplies the child library for cached
     * readMember and the uncached library for uncached readMember.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Registering the three exports here lets Truffle's library lookup find them for
        // PyBufferProcsWrapper receivers as soon as this holder class is initialized.
        LibraryExport.register(PyBufferProcsWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Holder for the static registration and the nested export classes only, so it is never
     * instantiated.
     */
    private PyBufferProcsWrapperGen() {
    }

    /**
     * InteropLibrary export: both of its variants answer hasMembers, isMemberReadable, getMembers
     * and readMember by calling the matching PyBufferProcsWrapper method. Only readMember needs
     * extra arguments, namely a wrapper library and a ToSulongNode.
     */
    @GeneratedBy(PyBufferProcsWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag registers this as an explicit export for PyBufferProcsWrapper rather
            // than a default export.
            super(InteropLibrary.class, PyBufferProcsWrapper.class, false);
        }

        /**
         * Builds a stateless library bound to the receiver's exact class. The instanceof assert
         * only runs when Java assertions are enabled.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver1) {
            assert receiver1 instanceof PyBufferProcsWrapper;
            InteropLibrary uncached;
            uncached = new Uncached(receiver1);
            return uncached;
        }

        /**
         * Each call is given a new node, so every call site that caches this library gets its own
         * specialization state.
         */
        @Override
        protected InteropLibrary createCached(Object receiver1) {
            assert receiver1 instanceof PyBufferProcsWrapper;
            return new Cached(receiver1);
        }

        /**
         * Cached interop node. accepts checks both the exact class and the child wrapper library.
         * The child library is built in the constructor, and the ToSulongNode is created only when
         * readMember specializes.
         */
        @GeneratedBy(PyBufferProcsWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Built for the first receiver and adopted as a child. Because accepts consults it,
             * this node only accepts receivers that this child library also accepts.
             */
            @Node.Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Stays null until the first readMember runs executeAndSpecialize. On the fast path it
             * is read only after state_ shows it is set.
             */
            @Node.Child private CExtNodes.ToSulongNode toSulongNode_;
            /**
             * Holds 0 until readMember has specialized, then bit 1 once toSulongNode_ exists. It
             * is volatile so other threads see the update made under the lock, and
             * compilation-final so compiled code folds it and deoptimizes when it changes.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Exact class of the first receiver. The comparisons use ==, so a subclass instance is
             * rejected and must get a library of its own.
             */
            private final Class<? extends PyBufferProcsWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PyBufferProcsWrapper receiver_ = (PyBufferProcsWrapper) originalReceiver;
                // insert adopts the new library as a child of this node, which the child needs
                // before it can be executed as part of the tree.
                this.receiverPythonNativeWrapperLibrary_ = super.insert((PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver_)));
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // A receiver of the exported class must not also name a dynamic dispatch target,
                // because then this static export would be bypassed.
                assert !(receiver.getClass() == receiverClass_ && ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) != null) : "Invalid library export. Exported receiver " +
                                "with dynamic dispatch found but not expected.";
                // The cheap exact-class test runs first. The child library is only consulted for
                // receivers of the right class, and a receiver it rejects makes the caller pick
                // another library instance.
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                if (!this.receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                // assertAdopted checks that this cached node sits in a tree before it is used.
                assert assertAdopted();
                // castExact tells the compiler the precise receiver class, so the wrapper call can
                // be bound directly instead of dispatched virtually.
                return ((PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).isMemberReadable(member);
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).getMembers(includeInternal);
            }

            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyBufferProcsWrapper castedReceiver = (PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                // state_ is read into a local once, so the choice below is made on a single value
                // even if another thread specializes in the meantime.
                int state = state_;
                // Any nonzero state means toSulongNode_ has already been inserted, so both
                // arguments can be passed straight through.
                if (state != 0) {
                    PythonNativeWrapperLibrary lib = receiverPythonNativeWrapperLibrary_;
                    return castedReceiver.readMember(member, lib, toSulongNode_);
                } else {
                    // First call at this site: compiled code built for the uninitialized state is
                    // discarded before the node changes its shape.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(castedReceiver, member);
                }
            }

            /**
             * Inserts the ToSulongNode and sets bit 1 while holding the node lock, then releases
             * the lock before the read. hasLock makes sure the finally block unlocks only if an
             * exception came before the explicit unlock; without it, a normal return would unlock
             * twice. Exceptions from readMember, such as UnknownIdentifierException, propagate
             * after specialization has already been recorded.
             */
            private Object executeAndSpecialize(PyBufferProcsWrapper castedReceiver, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverPythonNativeWrapperLibrary_;
                    // The node is inserted before the state bit is published, so a reader that
                    // sees state 1 also finds a non-null child.
                    toSulongNode_ = super.insert((CExtNodes.ToSulongNode.create()));
                    state_ = state |= 1;
                    // The lock is dropped before the member read, so the read, which may run
                    // arbitrary code, does not hold the node lock.
                    lock.unlock();
                    hasLock = false;
                    return castedReceiver.readMember(member, lib, toSulongNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED until readMember has specialized and MONOMORPHIC afterwards,
             * since only one specialization exists.
             */
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        /**
         * Uncached interop library: it has no state or children, asks for uncached helper
         * libraries on each readMember, and runs every message behind a TruffleBoundary so
         * compiled callers call it instead of inlining it.
         */
        @GeneratedBy(PyBufferProcsWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyBufferProcsWrapper> receiverClass_;

            Uncached(Object receiver_) {
                // Only the exact receiver class is kept. The receiver itself is not stored, so the
                // instance can serve any receiver of that class.
                this.receiverClass_ = ((PyBufferProcsWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver.getClass() == receiverClass_ && ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) != null) : "Invalid library export. Exported receiver " +
                                "with dynamic dispatch found but not expected.";
                // Unlike the cached variant, acceptance depends on the exact class alone, without
                // asking the wrapper library.
                return receiver.getClass() == this.receiverClass_;
            }

            /**
             * Not adoptable, so it is never inserted into a node tree and one instance can be
             * shared across call sites.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as MEGAMORPHIC because it handles every receiver of its class with no
             * specialization.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                // The accepts check lives in an assert, so with assertions off a wrong receiver
                // fails only at the cast below.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyBufferProcsWrapper) receiver).hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyBufferProcsWrapper) receiver).isMemberReadable(member);
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyBufferProcsWrapper) receiver).getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyBufferProcsWrapper castedReceiver = (PyBufferProcsWrapper) receiver;
                // The wrapper library is fetched uncached for this particular receiver and the
                // shared uncached ToSulongNode is used, so nothing is allocated per call site.
                return castedReceiver.readMember(member, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(castedReceiver), CExtNodes.ToSulongNode.getUncached());
            }
        }
    }

    /**
     * NativeTypeLibrary export. Both variants forward hasNativeType and getNativeType to the
     * wrapper and keep no specialization state, only the exact receiver class.
     */
    @GeneratedBy(PyBufferProcsWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyBufferProcsWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver1) {
            assert receiver1 instanceof PyBufferProcsWrapper;
            NativeTypeLibrary uncached;
            uncached = new Uncached(receiver1);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver1) {
            assert receiver1 instanceof PyBufferProcsWrapper;
            return new Cached(receiver1);
        }

        /**
         * Cached variant without children or state. It differs from Uncached only in using
         * castExact and in being adoptable.
         */
        @GeneratedBy(PyBufferProcsWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyBufferProcsWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PyBufferProcsWrapper receiver_ = (PyBufferProcsWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver.getClass() == receiverClass_ && ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) != null) : "Invalid library export. Exported receiver " +
                                "with dynamic dispatch found but not expected.";
                // Acceptance is an exact-class identity test, and the first receiver's class fixes
                // it for the node's lifetime.
                return receiver.getClass() == this.receiverClass_;
            }

            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact lets the compiler bind hasNativeType to the exact wrapper class.
                return ((PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasNativeType();
            }

            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Forwards to the wrapper. The value returned is whatever the wrapper reports as
                // its native type.
                return ((PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_)).getNativeType();
            }
        }

        /**
         * Uncached native-type library: shareable, never adopted, and each call runs behind a
         * TruffleBoundary.
         */
        @GeneratedBy(PyBufferProcsWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyBufferProcsWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = ((PyBufferProcsWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver.getClass() == receiverClass_ && ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) != null) : "Invalid library export. Exported receiver " +
                                "with dynamic dispatch found but not expected.";
                // The same exact-class rule as the cached variant, evaluated behind a boundary.
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A plain cast is enough here because this path is not compiled into the caller.
                return ((PyBufferProcsWrapper) receiver).hasNativeType();
            }

            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyBufferProcsWrapper) receiver).getNativeType();
            }
        }
    }

    /**
     * PythonNativeWrapperLibrary export. For getDelegate, getNativePointer and isNative the cached
     * variant prefers a small per-receiver cache and otherwise uses a generic specialization. The
     * uncached variant uses the generic one every time.
     */
    @GeneratedBy(PyBufferProcsWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyBufferProcsWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver1) {
            assert receiver1 instanceof PyBufferProcsWrapper;
            PythonNativeWrapperLibrary uncached;
            uncached = new Uncached(receiver1);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver1) {
            assert receiver1 instanceof PyBufferProcsWrapper;
            return new Cached(receiver1);
        }

        /**
         * Cached wrapper library. Each of its three messages has a cached specialization, which is
         * a linked list of at most three entries keyed by receiver identity, and a generic one.
         * Once the cached form is given up, the message's exclude bit keeps it from coming back.
         * All lists and bits are changed only under getLock().
         */
        @GeneratedBy(PyBufferProcsWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * The state bits are 0b1 and 0b10 for cached and generic getDelegate, 0b100 and 0b1000
             * for cached and generic getNativePointer, and 0b10000 and 0b100000 for cached and
             * generic isNative. A message with neither of its bits set specializes on its next
             * call.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Exclude bits 0b1, 0b10 and 0b100 bar the cached getDelegate, getNativePointer and
             * isNative specializations for good after the generic one has replaced them. These
             * bits are never cleared.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of the getDelegate entry list. New entries go in front, so the newest receiver
             * is checked first.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Null until the generic isNative path is activated. It is created before bit 0b100000
             * is set, so the fast path never reads it as null.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;
            /**
             * Exact class of the first receiver, used both for acceptance and for castExact in
             * every message.
             */
            private final Class<? extends PyBufferProcsWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PyBufferProcsWrapper receiver_ = (PyBufferProcsWrapper) originalReceiver;
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver.getClass() == receiverClass_ && ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) != null) : "Invalid library export. Exported receiver " +
                                "with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cached lists and the lock from getLock() belong to an adopted node, so calls
                // before adoption are rejected when assertions are enabled.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyBufferProcsWrapper castedReceiver = (PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = state_;
                // Bits 0b11 together mean that some getDelegate specialization is active. If
                // neither is set, control falls through to specialization.
                if ((state & 0b11) != 0 /* is-active getDelegate(Object) */ ) {
                    if ((((state & 0b1)) /* is-active getDelegate(Object, PythonNativeWrapper, Object) */ ) != 0) {
                        {
                            GetDelegateGetCachedDelData next_ = this.getDelegate_getCachedDel_cache;
                            while (next_ != null) {
                                // The assumption is checked before identity, so an invalidated
                                // entry is removed and respecialization happens even when the
                                // entry belongs to a different receiver.
                                if (!Assumption.isValidAssumption(next_.assumption0_)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetCachedDel_(next_);
                                    return getDelegateAndSpecialize(castedReceiver);
                                }
                                // The entries hold weak references, so the cache does not keep a
                                // wrapper or its delegate alive. A cleared reference reads as null
                                // and counts as a miss.
                                PythonNativeWrapper cachedWrapper = ((PythonNativeWrapper) next_.weakCachedWrapperGen__.get());
                                // The match is by reference identity, so only the very wrapper
                                // object that created the entry can hit it.
                                if (cachedWrapper != null && cachedWrapper == castedReceiver) {
                                    Object delegate = (next_.weakDelegateGen__.get());
                                    if (delegate != null) {
                                        if (delegate != null) {
                                            return PythonNativeWrapper.GetDelegate.getCachedDel(castedReceiver, cachedWrapper, delegate);
                                        }
                                    }
                                }
                                // A miss on every entry leaves the loop. The generic bit is tried
                                // next, and if that is not set either, specialization runs.
                                next_ = next_.next_;
                            }
                        }
                    }
                    // Once bit 0b10 is set, the cached bit is cleared by specialization, so this
                    // is the only path taken afterwards.
                    if (((state & 0b10)) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(castedReceiver);
                    }
                }
                // Reached on a cache miss while the generic path is not yet active. Compiled code
                // is discarded before the lists or state are changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(castedReceiver);
            }

            /**
             * Runs under the node lock. First it looks for a live, valid entry for this receiver.
             * Otherwise it adds one at the head if fewer than three exist, the delegate is
             * non-null and the single-context assumption holds. If none of these succeed, it
             * switches to the generic path. Example: four distinct wrappers at one site fill three
             * entries, and the fourth finds count2_ equal to 3, so the list is dropped and the
             * generic path takes over.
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
                    // Once the exclude bit is set, the cached path is skipped entirely and control
                    // goes straight to the generic switch below, which is then repeated
                    // harmlessly.
                    if (((exclude) & 0b1 /* is-not-exclude getDelegate(Object, PythonNativeWrapper, Object) */ ) == 0) {
                        // The do-while(false) block exists only so that the break statements below
                        // can jump to the generic fallback.
                        do {
                            int count2_ = 0;
                            GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                            if ((state & 0b1) != 0 /* is-active getDelegate(Object, PythonNativeWrapper, Object) */ ) {
                                while (s1_ != null) {
                                    cachedWrapper = ((PythonNativeWrapper) s1_.weakCachedWrapperGen__.get());
                                    if (cachedWrapper != null && cachedWrapper == receiver) {
                                        delegate = (s1_.weakDelegateGen__.get());
                                        if (delegate != null) {
                                            if (delegate != null) {
                                                // A matching entry is reused only if its assumption
                                                // is absent or still valid. Entries added here
                                                // always carry one.
                                                if (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // count2_ ends up equal to the list length when no entry
                                    // matched, and that length is what the limit of three is
                                    // checked against.
                                    s1_ = s1_.next_;
                                    count2_++;
                                }
                            }
                            if (s1_ == null) {
                                // The receiver is strongly held by this frame, so reading the new
                                // weak reference back yields the receiver itself.
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiver);
                                cachedWrapper = ((PythonNativeWrapper) weakCachedWrapper.get());
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    // The delegate comes from getDelegatePrivate. If it is null,
                                    // no entry is made and the site goes generic for good.
                                    TruffleWeakReference<Object> weakDelegate = new TruffleWeakReference<>(receiver.getDelegatePrivate());
                                    delegate = (weakDelegate.get());
                                    if (delegate != null) {
                                        if (delegate != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            // If the single-context assumption is already invalid,
                                            // caching is pointless, so the break moves the site to
                                            // the generic path for good.
                                            if (!Assumption.isValidAssumption(assumption0)) {
                                                break;
                                            }
                                            // With three entries already present, no entry is
                                            // added, s1_ stays null, and the generic switch
                                            // follows.
                                            if (count2_ < (3)) {
                                                // The constructor links the new entry in front of
                                                // the current head before it is published as the new
                                                // head.
                                                s1_ = new GetDelegateGetCachedDelData(this.getDelegate_getCachedDel_cache);
                                                s1_.weakDelegateGen__ = weakDelegate;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapper;
                                                s1_.assumption0_ = assumption0;
                                                this.getDelegate_getCachedDel_cache = s1_;
                                                state = state | 0b1 /* add-active getDelegate(Object, PythonNativeWrapper, Object) */;
                                                // State is published only after the list head, so a
                                                // fast-path reader that sees bit 0b1 finds the
                                                // entry.
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                // The lock is released before the wrapper call so that the call
                                // never runs while holding the node lock.
                                return PythonNativeWrapper.GetDelegate.getCachedDel(receiver, cachedWrapper, delegate);
                            }
                        } while (false);
                    }
                    // The switch to generic is final: the exclude bit blocks future caching, the
                    // list is dropped so it can be collected, the cached bit is cleared and the
                    // generic bit is set.
                    exclude = exclude | 0b1 /* add-exclude getDelegate(Object, PythonNativeWrapper, Object) */;
                    exclude_ = exclude;
                    this.getDelegate_getCachedDel_cache = null;
                    state = state & 0xfffffffe /* remove-active getDelegate(Object, PythonNativeWrapper, Object) */;
                    state = state | 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The generic call reads the delegate fresh from the wrapper on each call,
                    // with no identity check.
                    return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the getDelegate bits are taken into account. No bit gives UNINITIALIZED.
             * Exactly one bit with at most one list entry gives MONOMORPHIC. For example, 0b1 with
             * two entries, or both bits set, gives POLYMORPHIC, while 0b10 alone has a null list
             * and gives MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0 /* is-not-active getDelegate(Object) */ ) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount(state & 0b11) == 1 /* is-single-active getDelegate(Object) */ ) {
                        GetDelegateGetCachedDelData cache = this.getDelegate_getCachedDel_cache;
                        if (cache == null || cache.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks the given entry by identity, under the lock. If another thread already
             * removed it, the walk ends without a change. Emptying the list clears the cached bit
             * but not the exclude bit, so the next call may build a new cache.
             */
            void removeGetCachedDel_(Object arg0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev_ = null;
                    GetDelegateGetCachedDelData cur = this.getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur != arg0_) {
                            prev_ = cur;
                            cur = cur.next_;
                        } else {
                            if (prev_ == null) {
                                this.getDelegate_getCachedDel_cache = cur.next_;
                            } else {
                                prev_.next_ = cur.next_;
                            }
                            break;
                        }
                    }
                    if (this.getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & 0xfffffffe /* remove-active getDelegate(Object, PythonNativeWrapper, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same scheme as getDelegate, but an entry is guarded by two assumptions: single
             * context and the wrapper's handle-valid assumption. The entry also keeps that handle
             * assumption to hand to getCachedPtr.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyBufferProcsWrapper castedReceiver = (PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = state_;
                if ((state & 0b1100) != 0 /* is-active getNativePointer(Object) */ ) {
                    if ((((state & 0b100)) /* is-active getNativePointer(Object, PythonNativeWrapper, Assumption, Object) */ ) != 0) {
                        {
                            GetNativePointerGetCachedPtrData next_ = this.getNativePointer_getCachedPtr_cache;
                            while (next_ != null) {
                                // If either assumption is invalid, the entry is dropped and the
                                // site respecializes. This can happen, for instance, when the
                                // wrapper's handle has been invalidated.
                                if (!Assumption.isValidAssumption(next_.assumption0_) || !Assumption.isValidAssumption(next_.assumption1_)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetCachedPtr_(next_);
                                    return getNativePointerAndSpecialize(castedReceiver);
                                }
                                PythonNativeWrapper cachedWrapper = ((PythonNativeWrapper) next_.weakCachedWrapperGen__.get());
                                if (cachedWrapper != null && cachedWrapper == castedReceiver) {
                                    Object nativePointer = (next_.weakNativePointerGen__.get());
                                    if (nativePointer != null) {
                                        if (nativePointer != null) {
                                            // The stored handle assumption is passed along with
                                            // the cached pointer, so the cached call can depend on
                                            // that handle staying valid.
                                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(castedReceiver, cachedWrapper, next_.cachedAssumption_, nativePointer);
                                        }
                                    }
                                }
                                next_ = next_.next_;
                            }
                        }
                    }
                    // Bit 0b1000 marks the generic pointer path, which reads the pointer from the
                    // wrapper on each call.
                    if (((state & 0b1000)) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(castedReceiver);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(castedReceiver);
            }

            /**
             * Mirrors getDelegateAndSpecialize, but keyed on getNativePointerPrivate and with two
             * assumption checks. A null native pointer, an invalid assumption or a full list of
             * three entries all lead to the permanent generic path.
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
                    // Exclude bit 0b10 belongs to getNativePointer. Once it is set, only the
                    // generic branch below runs.
                    if (((exclude) & 0b10 /* is-not-exclude getNativePointer(Object, PythonNativeWrapper, Assumption, Object) */ ) == 0) {
                        do {
                            int count2_ = 0;
                            GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache;
                            if ((state & 0b100) != 0 /* is-active getNativePointer(Object, PythonNativeWrapper, Assumption, Object) */ ) {
                                while (s1_ != null) {
                                    cachedWrapper = ((PythonNativeWrapper) s1_.weakCachedWrapperGen__.get());
                                    if (cachedWrapper != null && cachedWrapper == receiver) {
                                        nativePointer = (s1_.weakNativePointerGen__.get());
                                        if (nativePointer != null) {
                                            if (nativePointer != null) {
                                                // A matching entry needs both assumptions to be
                                                // absent or still valid before it is reused.
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count2_++;
                                }
                            }
                            if (s1_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiver);
                                cachedWrapper = ((PythonNativeWrapper) weakCachedWrapper.get());
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(receiver.getNativePointerPrivate());
                                    nativePointer = (weakNativePointer.get());
                                    if (nativePointer != null) {
                                        if (nativePointer != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (!Assumption.isValidAssumption(assumption0)) {
                                                break;
                                            }
                                            // The handle-valid assumption is taken from the
                                            // receiver at this moment. If it is already invalid,
                                            // the site goes generic instead of caching a pointer
                                            // that is already stale.
                                            Assumption cachedAssumption = receiver.getHandleValidAssumption();
                                            Assumption assumption1 = (cachedAssumption);
                                            if (!Assumption.isValidAssumption(assumption1)) {
                                                break;
                                            }
                                            if (count2_ < (3)) {
                                                s1_ = new GetNativePointerGetCachedPtrData(this.getNativePointer_getCachedPtr_cache);
                                                s1_.weakNativePointerGen__ = weakNativePointer;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapper;
                                                s1_.cachedAssumption_ = cachedAssumption;
                                                s1_.assumption0_ = assumption0;
                                                s1_.assumption1_ = assumption1;
                                                this.getNativePointer_getCachedPtr_cache = s1_;
                                                state = state | 0b100 /* add-active getNativePointer(Object, PythonNativeWrapper, Assumption, Object) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                // The handle assumption stored in the entry is passed on, the same
                                // one the fast path uses for this receiver.
                                return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver, cachedWrapper, s1_.cachedAssumption_, nativePointer);
                            }
                        } while (false);
                    }
                    // The mask 0xfffffffb clears only bit 0b100, and 0b1000 turns on the generic
                    // pointer path.
                    exclude = exclude | 0b10 /* add-exclude getNativePointer(Object, PythonNativeWrapper, Assumption, Object) */;
                    exclude_ = exclude;
                    this.getNativePointer_getCachedPtr_cache = null;
                    state = state & 0xfffffffb /* remove-active getNativePointer(Object, PythonNativeWrapper, Assumption, Object) */;
                    state = state | 0b1000;
                    state_ = state;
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
             * Same unlinking as removeGetCachedDel_, but for the pointer list. An empty list
             * clears bit 0b100 so that caching can restart.
             */
            void removeGetCachedPtr_(Object arg0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev_ = null;
                    GetNativePointerGetCachedPtrData cur = this.getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur != arg0_) {
                            prev_ = cur;
                            cur = cur.next_;
                        } else {
                            if (prev_ == null) {
                                this.getNativePointer_getCachedPtr_cache = cur.next_;
                            } else {
                                prev_.next_ = cur.next_;
                            }
                            break;
                        }
                    }
                    if (this.getNativePointer_getCachedPtr_cache == null) {
                        state_ = state_ & 0xfffffffb /* remove-active getNativePointer(Object, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Cached entries again require a non-null native pointer, a valid single-context
             * assumption and a valid handle assumption. The generic path decides with a condition
             * profile instead.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyBufferProcsWrapper castedReceiver = (PyBufferProcsWrapper) CompilerDirectives.castExact(receiver, this.receiverClass_);
                int state = state_;
                if ((state & 0b110000) != 0 /* is-active isNative(Object) */ ) {
                    if ((((state & 0b10000)) /* is-active isNative(Object, PythonNativeWrapper, Assumption, Object) */ ) != 0) {
                        {
                            IsNativeIsCachedNativeData next_ = this.isNative_isCachedNative_cache;
                            while (next_ != null) {
                                if (!Assumption.isValidAssumption(next_.assumption0_) || !Assumption.isValidAssumption(next_.assumption1_)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    // The invalid entry is removed under the lock, and then the
                                    // whole call is decided again by isNativeAndSpecialize.
                                    removeIsCachedNative_(next_);
                                    return isNativeAndSpecialize(castedReceiver);
                                }
                                PythonNativeWrapper cachedWrapper = ((PythonNativeWrapper) next_.weakCachedWrapperGen__.get());
                                if (cachedWrapper != null && cachedWrapper == castedReceiver) {
                                    Object nativePointer = (next_.weakNativePointerGen__.get());
                                    if (nativePointer != null) {
                                        if (nativePointer != null) {
                                            // isCachedNative receives the stored handle assumption
                                            // together with the pointer that was still reachable
                                            // from the entry.
                                            return PythonNativeWrapper.IsNative.isCachedNative(castedReceiver, cachedWrapper, next_.cachedAssumption_, nativePointer);
                                        }
                                    }
                                }
                                next_ = next_.next_;
                            }
                        }
                    }
                    if (((state & 0b100000)) != 0) {
                        // The profile records which way the generic check goes, which helps
                        // compiled code when one outcome dominates.
                        return PythonNativeWrapper.IsNative.isNative(castedReceiver, this.isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(castedReceiver);
            }

            /**
             * The same shape as the other two specializers, keyed on getNativePointerPrivate.
             * Example: if a wrapper has no native pointer yet on the first isNative call,
             * nativePointer is null, no entry is made, and the site goes permanently to the
             * profiled generic check.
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
                    // Exclude bit 0b100 belongs to isNative. It is tested against exclude_ as read
                    // under the lock.
                    if (((exclude) & 0b100 /* is-not-exclude isNative(Object, PythonNativeWrapper, Assumption, Object) */ ) == 0) {
                        do {
                            int count2_ = 0;
                            IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                            if ((state & 0b10000) != 0 /* is-active isNative(Object, PythonNativeWrapper, Assumption, Object) */ ) {
                                while (s1_ != null) {
                                    cachedWrapper = ((PythonNativeWrapper) s1_.weakCachedWrapperGen__.get());
                                    if (cachedWrapper != null && cachedWrapper == receiver) {
                                        nativePointer = (s1_.weakNativePointerGen__.get());
                                        if (nativePointer != null) {
                                            if (nativePointer != null) {
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count2_++;
                                }
                            }
                            if (s1_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiver);
                                cachedWrapper = ((PythonNativeWrapper) weakCachedWrapper.get());
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(receiver.getNativePointerPrivate());
                                    nativePointer = (weakNativePointer.get());
                                    if (nativePointer != null) {
                                        if (nativePointer != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (!Assumption.isValidAssumption(assumption0)) {
                                                break;
                                            }
                                            Assumption cachedAssumption = receiver.getHandleValidAssumption();
                                            Assumption assumption1 = (cachedAssumption);
                                            if (!Assumption.isValidAssumption(assumption1)) {
                                                break;
                                            }
                                            // A limit of three entries applies here too, and
                                            // count2_ counts the entries that were walked without
                                            // a match.
                                            if (count2_ < (3)) {
                                                s1_ = new IsNativeIsCachedNativeData(this.isNative_isCachedNative_cache);
                                                s1_.weakNativePointerGen__ = weakNativePointer;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapper;
                                                s1_.cachedAssumption_ = cachedAssumption;
                                                s1_.assumption0_ = assumption0;
                                                s1_.assumption1_ = assumption1;
                                                this.isNative_isCachedNative_cache = s1_;
                                                state = state | 0b10000 /* add-active isNative(Object, PythonNativeWrapper, Assumption, Object) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.IsNative.isCachedNative(receiver, cachedWrapper, s1_.cachedAssumption_, nativePointer);
                            }
                        } while (false);
                    }
                    // The profile is created before bit 0b100000 is published below, so a
                    // concurrent fast path never passes a null profile.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    exclude = exclude | 0b100 /* add-exclude isNative(Object, PythonNativeWrapper, Assumption, Object) */;
                    exclude_ = exclude;
                    this.isNative_isCachedNative_cache = null;
                    // The mask 0xffffffef clears only the cached isNative bit. The generic bit
                    // 0b100000 is then set, in the same write as the bit clear.
                    state = state & 0xffffffef /* remove-active isNative(Object, PythonNativeWrapper, Assumption, Object) */;
                    state = state | 0b100000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(receiver, this.isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the given isNative entry by identity. If the list is then empty, bit 0b10000
             * is cleared so the next call respecializes.
             */
            void removeIsCachedNative_(Object arg0_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev_ = null;
                    IsNativeIsCachedNativeData cur = this.isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur != arg0_) {
                            prev_ = cur;
                            cur = cur.next_;
                        } else {
                            if (prev_ == null) {
                                this.isNative_isCachedNative_cache = cur.next_;
                            } else {
                                prev_.next_ = cur.next_;
                            }
                            break;
                        }
                    }
                    if (this.isNative_isCachedNative_cache == null) {
                        state_ = state_ & 0xffffffef /* remove-active isNative(Object, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate cache entry. Its fields are compilation-final so compiled code
             * treats them as constants, and any change to a list therefore follows
             * transferToInterpreterAndInvalidate.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * Single-context assumption. If it is invalidated, the fast path removes this
                 * entry.
                 */
                @CompilationFinal Assumption assumption0_;
                /**
                 * Link to the next older entry, and null at the tail. It is rewritten only by
                 * removal, under the lock.
                 */
                @CompilationFinal GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Weak reference to the delegate, so a collected delegate makes this entry miss
                 * instead of being kept alive.
                 */
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One getNativePointer cache entry, with the same linking and weak references as the
             * delegate entry, plus the handle-valid assumption.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                /**
                 * The handle-valid assumption, checked on the fast path together with
                 * assumption0_.
                 */
                @CompilationFinal Assumption assumption1_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal GetNativePointerGetCachedPtrData next_;
                /**
                 * The same handle assumption as assumption1_, kept separately because it is passed
                 * as an argument to getCachedPtr.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Weak reference to the native pointer object. When it is cleared, the entry
                 * counts as a miss.
                 */
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One isNative cache entry, laid out like the pointer entry. The stored pointer and
             * handle assumption are passed to isCachedNative.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal Assumption assumption1_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }
        }

        /**
         * Uncached wrapper library. It is stateless and shareable, and every message calls the
         * generic specialization behind a TruffleBoundary.
         */
        @GeneratedBy(PyBufferProcsWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyBufferProcsWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = ((PyBufferProcsWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver.getClass() == receiverClass_ && ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) != null) : "Invalid library export. Exported receiver " +
                                "with dynamic dispatch found but not expected.";
                // Exact-class identity, as in every other accepts method in this export.
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper castedReceiver = (PythonNativeWrapper) receiver;
                // The generic delegate lookup, with no identity cache, is run on every call.
                return PythonNativeWrapper.GetDelegate.getGenericDel(castedReceiver);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper castedReceiver = (PythonNativeWrapper) receiver;
                // The pointer is read from the wrapper on every call, with no assumption guards.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(castedReceiver);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper castedReceiver = (PythonNativeWrapper) receiver;
                // The uncached condition profile records nothing, so the check runs without
                // profiling.
                return PythonNativeWrapper.IsNative.isNative(castedReceiver, ConditionProfile.getUncached());
            }
        }
    }
}
