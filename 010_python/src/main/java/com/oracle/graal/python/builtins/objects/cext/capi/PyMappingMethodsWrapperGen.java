/*
 * Exposes PyMappingMethodsWrapper objects through three Truffle libraries: InteropLibrary for
 * listing and reading members, NativeTypeLibrary for its native type, and
 * PythonNativeWrapperLibrary for delegate, native pointer and native status. The static block
 * registers one export per library. Each export builds either an uncached variant, which casts and
 * forwards behind a boundary, or a cached node pinned to the exact receiver class. Cached nodes
 * keep their specialization bits in state_ and exclude_, change them only under the node lock, and
 * read them without locking on the fast path. The pointer-library node caches up to three weakly
 * held receiver entries per operation before switching to a generic path.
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
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

/**
 * Only a container for the nested export classes and the two library factories they share; the
 * private constructor keeps it from being instantiated.
 */
@GeneratedBy(PyMappingMethodsWrapper.class)
final class PyMappingMethodsWrapperGen {

    private PyMappingMethodsWrapperGen() {
    }

    static {
        // Runs once at class load, so the three libraries can find these exports for any receiver
        // of the PyMappingMethodsWrapper class.
        LibraryExport.register(PyMappingMethodsWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    @GeneratedBy(PyMappingMethodsWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Declares PyMappingMethodsWrapper as the receiver class for InteropLibrary; the last
            // argument marks this as not a default export.
            super(InteropLibrary.class, PyMappingMethodsWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object delegate) {
            assert delegate instanceof PyMappingMethodsWrapper;
            InteropLibrary lib = new Uncached(delegate);
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object delegate) {
            assert delegate instanceof PyMappingMethodsWrapper;
            return new Cached(delegate);
        }

        @GeneratedBy(PyMappingMethodsWrapper.class)
        @SuppressWarnings("unused")
        private static final class Uncached extends InteropLibrary {

            /**
             * Exact runtime class of the delegate seen at creation; acceptance compares classes by
             * identity, so an instance of a subclass is rejected.
             */
            private final Class<? extends PyMappingMethodsWrapper> receiverClass_;

            Uncached(Object delegate) {
                this.receiverClass_ = ((PyMappingMethodsWrapper) delegate).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // Assertion-only check: a receiver of the exported class must not also report a
                // dynamic-dispatch target, since this static export would then be the wrong one to
                // use.
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // Cannot be inserted into a node tree; callers hold it as a standalone instance.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it serves any accepted receiver without
                // per-receiver caching.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMappingMethodsWrapper) receiver).hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMappingMethodsWrapper) receiver).isMemberReadable(member);
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMappingMethodsWrapper) receiver).getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyMappingMethodsWrapper thisCasted = (PyMappingMethodsWrapper) receiver;
                // Passes uncached instances for every helper the wrapper's readMember needs: the
                // wrapper library resolved for this receiver, the read-method node and the
                // ToSulongNode conversion node.
                return thisCasted.readMember(member, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(thisCasted), PyMappingMethodsWrapperFactory.ReadMethodNodeGen.getUncached(),
                                CExtNodes.ToSulongNode.getUncached());
            }
        }

        @GeneratedBy(PyMappingMethodsWrapper.class)
        @SuppressWarnings("unused")
        private static final class Cached extends InteropLibrary {

            /**
             * 0 until executeAndSpecialize has inserted readMethodNode_ and toSulongNode_, then 1.
             * Being volatile, a thread that reads 1 also sees the children stored before it; being
             * compilation-final, compiled code treats it as a constant.
             */
            @CompilationFinal private volatile int state_;
            private final Class<? extends PyMappingMethodsWrapper> receiverClass_;
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            @Child private PyMappingMethodsWrapper.ReadMethodNode readMethodNode_;
            @Child private CExtNodes.ToSulongNode toSulongNode_;

            Cached(Object delegate) {
                PyMappingMethodsWrapper thisCasted = (PyMappingMethodsWrapper) delegate;
                // insert adopts the library as a child of this node; accepts depends on this
                // child, so it has to exist before any message is sent.
                this.receiverPythonNativeWrapperLibrary_ = super.insert((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.create(thisCasted));
                this.receiverClass_ = ((PyMappingMethodsWrapper) delegate).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Both checks must pass: the class must match exactly and the child wrapper
                // library must also accept the receiver, so a receiver the child cannot handle is
                // refused by this instance.
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                if (!(this.receiverPythonNativeWrapperLibrary_.accepts(receiver))) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyMappingMethodsWrapper thisCasted;
                // castExact lets compiled code assume the receiver is exactly receiverClass_,
                // which removes type checks in the call that follows.
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                return thisCasted.hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyMappingMethodsWrapper thisCasted;
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                return thisCasted.isMemberReadable(member);
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyMappingMethodsWrapper thisCasted;
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                return thisCasted.getMembers(includeInternal);
            }

            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyMappingMethodsWrapper thisCasted;
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                int state;
                state = state_;
                // A nonzero state means both helper children are already in place, so the call
                // goes straight through; because state_ is compilation-final this branch folds
                // away in compiled code.
                if (state != 0) {
                    PythonNativeWrapperLibrary thisLibrary;
                    thisLibrary = (PythonNativeWrapperLibrary) (receiverPythonNativeWrapperLibrary_);
                    return thisCasted.readMember(member, thisLibrary, readMethodNode_, toSulongNode_);
                } else {
                    // Invalidates compiled code that assumed state 0 before specializing in the
                    // interpreter; without it compiled code would keep re-entering this slow path.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(thisCasted, member);
                }
            }

            /**
             * Runs in the interpreter under the node's lock: inserts the helper nodes, sets the
             * state bit, then performs the read after releasing the lock so the read itself does
             * not run while the lock is held.
             */
            private Object executeAndSpecialize(PyMappingMethodsWrapper thisCasted, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                // hasLock records whether the lock is still held, so the finally block unlocks
                // exactly once whether the read returns, throws, or an earlier step fails.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonNativeWrapperLibrary thisLibrary;
                    thisLibrary = receiverPythonNativeWrapperLibrary_;
                    // Both children are created again even when another thread already set state_
                    // while this one waited for the lock; the newer nodes replace the earlier
                    // ones.
                    readMethodNode_ = super.insert(PyMappingMethodsWrapperFactory.ReadMethodNodeGen.create());
                    toSulongNode_ = super.insert(CExtNodes.ToSulongNode.create());
                    // Setting bit 1 only after both inserts, through a volatile write, publishes
                    // the children to readers on the fast path.
                    state_ = state = state | 1;
                    lock.unlock();
                    hasLock = false;
                    return thisCasted.readMember(member, thisLibrary, readMethodNode_, toSulongNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reflects only whether readMember has specialized: 0 gives UNINITIALIZED, any
                // other value MONOMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(PyMappingMethodsWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyMappingMethodsWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object delegate) {
            assert delegate instanceof PyMappingMethodsWrapper;
            NativeTypeLibrary lib = new Uncached(delegate);
            return lib;
        }

        @Override
        protected NativeTypeLibrary createCached(Object delegate) {
            assert delegate instanceof PyMappingMethodsWrapper;
            return new Cached(delegate);
        }

        @GeneratedBy(PyMappingMethodsWrapper.class)
        @SuppressWarnings("unused")
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyMappingMethodsWrapper> receiverClass_;

            Uncached(Object delegate) {
                this.receiverClass_ = ((PyMappingMethodsWrapper) delegate).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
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
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMappingMethodsWrapper) receiver).hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyMappingMethodsWrapper) receiver).getNativeType();
            }
        }

        @GeneratedBy(PyMappingMethodsWrapper.class)
        @SuppressWarnings("unused")
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyMappingMethodsWrapper> receiverClass_;

            Cached(Object delegate) {
                this.receiverClass_ = ((PyMappingMethodsWrapper) delegate).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                // Re-checks acceptance under assertions, then casts exactly so the compiler can
                // drop the type test.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyMappingMethodsWrapper thisCasted;
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                return thisCasted.hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyMappingMethodsWrapper thisCasted;
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                return thisCasted.getNativeType();
            }
        }
    }

    @GeneratedBy(PyMappingMethodsWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyMappingMethodsWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object delegate) {
            assert delegate instanceof PyMappingMethodsWrapper;
            PythonNativeWrapperLibrary lib = new Uncached(delegate);
            return lib;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object delegate) {
            assert delegate instanceof PyMappingMethodsWrapper;
            return new Cached(delegate);
        }

        @GeneratedBy(PyMappingMethodsWrapper.class)
        @SuppressWarnings("unused")
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyMappingMethodsWrapper> receiverClass_;

            Uncached(Object delegate) {
                this.receiverClass_ = ((PyMappingMethodsWrapper) delegate).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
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
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to the PythonNativeWrapper supertype because the generic helpers take that
                // type.
                PythonNativeWrapper thisCasted = (PythonNativeWrapper) receiver;
                return PythonNativeWrapper.GetDelegate.getGenericDel(thisCasted);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper thisCasted = (PythonNativeWrapper) receiver;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(thisCasted);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper thisCasted = (PythonNativeWrapper) receiver;
                return PythonNativeWrapper.IsNative.isNative(thisCasted, ConditionProfile.getUncached());
            }
        }

        @GeneratedBy(PyMappingMethodsWrapper.class)
        @SuppressWarnings("unused")
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Bits 0b1, 0b10 and 0b100 mark the cached forms of getDelegate, getNativePointer and
             * isNative as abandoned; bits are only ever added, so an excluded form never returns.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Bits 0b1/0b10 are cached/generic getDelegate, 0b100/0b1000 cached/generic
             * getNativePointer, 0b10000/0b100000 cached/generic isNative. A cached bit and its
             * generic bit are never set together, since switching to generic clears the cached bit
             * in the same write.
             */
            @CompilationFinal private volatile int state_;
            private final Class<? extends PyMappingMethodsWrapper> receiverClass_;
            /**
             * Head of a singly linked list of at most three entries, newest first; each entry
             * pairs a weakly held wrapper with its weakly held delegate and the single-context
             * assumption it was created under.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            /**
             * Same kind of list for native pointers; each entry also carries the handle-valid
             * assumption of its wrapper.
             */
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            /**
             * Separate list for isNative with the same entry layout as the pointer list, so
             * specializing one operation leaves the other untouched.
             */
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic form, just before the state bit
             * is set, so the fast path never sees that bit without the profile.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object delegate) {
                this.receiverClass_ = ((PyMappingMethodsWrapper) delegate).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the class is compared; this node has no child library to consult.
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMappingMethodsWrapper thisCasted;
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                int state;
                state = state_;
                // Neither 0b1 nor 0b10 set means getDelegate has not specialized yet, so control
                // falls through to specialization below.
                if ((state & 0b11) != 0 /* is-active getCachedDel || getGenericDel */) {
                    if ((state & 0b1) != 0 /* is-active getCachedDel */) {
                        {
                            // Entries are compilation-final, so with @ExplodeLoop the walk over
                            // the at most three entries unrolls into straight-line checks.
                            GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                            while (s1_ != null) {
                                // An invalidated assumption on any entry visited, even one
                                // belonging to another receiver, unlinks that entry and
                                // respecializes; a new entry is created then only if the
                                // assumption obtained at that point is valid.
                                if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    this.removeGetCachedDel_(s1_);
                                    return getDelegateAndSpecialize(thisCasted);
                                }
                                // Matches by identity against the weakly held wrapper; a collected
                                // wrapper, a different receiver or a collected delegate each move
                                // on to the next entry instead of returning a value.
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == thisCasted) {
                                        Object delegate__ = s1_.weakDelegateGen__.get();
                                        if (delegate__ != null) {
                                            return PythonNativeWrapper.GetDelegate.getCachedDel(thisCasted, cachedWrapper__, delegate__);
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                            }
                        }
                    }
                    // Reached when no entry matched; the generic form answers for any receiver.
                    if ((state & 0b10) != 0 /* is-active getGenericDel */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(thisCasted);
                    }
                }
                // Nothing matched and the generic form is not active: leave compiled code and
                // specialize in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(thisCasted);
            }

            @SuppressWarnings("static-method")
            private Object getDelegateAndSpecialize(PyMappingMethodsWrapper thisCasted) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    PythonNativeWrapper cachedWrapper__;
                    Object delegate__ = null;
                    cachedWrapper__ = null;
                    // Skipped entirely once the cached form is excluded; control then reaches the
                    // generic switch, which sets the same bits again.
                    if ((exclude & 0b1) == 0 /* is-not-excluded getCachedDel */) {
                        {
                            // Counts entries walked without a match. Example: the list holds
                            // wrappers A, B and C and receiver D arrives: the loop ends with s1_
                            // null and count1_ at 3, no entry is added, and the node goes generic,
                            // dropping A, B and C.
                            int count1_ = 0;
                            GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                            if ((state & 0b1) != 0 /* is-active getCachedDel */) {
                                while (s1_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null) {
                                        if (cachedWrapper__ == thisCasted) {
                                            delegate__ = s1_.weakDelegateGen__.get();
                                            if (delegate__ != null) {
                                                // A null assumption is accepted in this check;
                                                // otherwise the entry's assumption must still be
                                                // valid for it to be reused.
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // Holds the receiver only weakly so the cache does not keep the
                                // wrapper alive; reading it back at once yields the receiver,
                                // which is still strongly referenced here, so the identity check
                                // passes.
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference(thisCasted);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == thisCasted) {
                                    Object delegateGen__;
                                    // The delegate is fetched through getDelegatePrivate once, at
                                    // specialization time, and stored weakly; later fast-path hits
                                    // pass this stored value to getCachedDel.
                                    delegateGen__ = thisCasted.getDelegatePrivate();
                                    TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference(delegateGen__);
                                    delegate__ = weakDelegateGen___.get();
                                    // A null delegate creates no entry, so the operation falls
                                    // through to the generic switch.
                                    if (delegate__ != null) {
                                        // A delegate is cached per wrapper only while the
                                        // single-context assumption holds; if it is already
                                        // invalid the operation goes generic.
                                        Assumption assumption0__ = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0__)) {
                                            // at most three cached entries
                                            if (count1_ < (3)) {
                                                // The new entry is pushed at the head, linking to
                                                // the current list, and becomes visible to the fast
                                                // path through the volatile state write that
                                                // follows.
                                                s1_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                                s1_.weakDelegateGen__ = weakDelegateGen___;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                s1_.assumption0_ = assumption0__;
                                                getDelegate_getCachedDel_cache = s1_;
                                                state_ = state = state | 0b1 /* add-active getCachedDel */;
                                            }
                                        }
                                    }
                                }
                            }
                            // An entry was found or created: release the lock before calling
                            // getCachedDel, and clear hasLock so finally does not unlock a second
                            // time.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.GetDelegate.getCachedDel(thisCasted, cachedWrapper__, delegate__);
                            }
                        }
                    }
                    // Fallback: mark the cached form excluded, drop every entry, and replace the
                    // cached bit with the generic bit in one write.
                    exclude_ = exclude = exclude | 0b1 /* add-excluded getCachedDel */;
                    getDelegate_getCachedDel_cache = null;
                    state &= ~0b1 /* remove-active getCachedDel */;
                    state_ = state = state | 0b10 /* add-active getGenericDel */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(thisCasted);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Based only on the getDelegate bits. Example: state 0b01 with one listed entry
                // gives MONOMORPHIC; state 0b10 with an empty list also gives MONOMORPHIC; state 0
                // gives UNINITIALIZED.
                if ((state & 0b11) == 0 /* is-not-active getDelegate(...) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & (state & 0b11) - 1) == 0 /* is-single-active getDelegate(...) */) {
                    GetDelegateGetCachedDelData s1 = getDelegate_getCachedDel_cache;
                    if (s1 == null || s1.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                // Two or more cached entries count as polymorphic.
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Called from the fast path after compiled code was invalidated; unlinks the given
             * entry by identity under the lock. If another thread already removed it, the walk
             * finds nothing and only the empty-list check runs. Clearing the active bit when the
             * list empties makes the next call specialize again.
             */
            void removeGetCachedDel_(GetDelegateGetCachedDelData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData current = getDelegate_getCachedDel_cache;
                    GetDelegateGetCachedDelData prev = null;
                    while (current != null) {
                        if (current == s1_) {
                            if (prev == null) {
                                getDelegate_getCachedDel_cache = current.next_;
                            } else {
                                prev.next_ = current.next_;
                            }
                            break;
                        }
                        prev = current;
                        current = current.next_;
                    }
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & ~0b1 /* remove-active getCachedDel */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @ExplodeLoop
            @Override
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMappingMethodsWrapper thisCasted;
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                int state;
                state = state_;
                // Same scheme as getDelegate with bits 0b100 (cached) and 0b1000 (generic);
                // entries are also guarded by their wrapper's handle-valid assumption.
                if ((state & 0b1100) != 0 /* is-active getCachedPtr || getGenericPtr */) {
                    if ((state & 0b100) != 0 /* is-active getCachedPtr */) {
                        {
                            GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                            while (s1_ != null) {
                                // Both assumptions are checked before the identity match, so an
                                // entry whose single-context or handle-valid assumption was
                                // invalidated is discarded even when it belongs to another
                                // receiver.
                                if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    this.removeGetNativePointer_(s1_);
                                    return getNativePointerAndSpecialize(thisCasted);
                                }
                                if (!Assumption.isValidAssumption(s1_.assumption1_)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    this.removeGetNativePointer_(s1_);
                                    return getNativePointerAndSpecialize(thisCasted);
                                }
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == thisCasted) {
                                        Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                        if (nativePointer__ != null) {
                                            // cachedAssumption_ is the same object as assumption1_
                                            // and is handed to getCachedPtr together with the
                                            // stored pointer.
                                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(thisCasted, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                            }
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active getGenericPtr */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(thisCasted);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(thisCasted);
            }

            @SuppressWarnings("static-method")
            private Object getNativePointerAndSpecialize(PyMappingMethodsWrapper thisCasted) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    PythonNativeWrapper cachedWrapper__;
                    Object nativePointer__ = null;
                    cachedWrapper__ = null;
                    if ((exclude & 0b10) == 0 /* is-not-excluded getCachedPtr */) {
                        {
                            int count1_ = 0;
                            GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                            if ((state & 0b100) != 0 /* is-active getCachedPtr */) {
                                while (s1_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null) {
                                        if (cachedWrapper__ == thisCasted) {
                                            nativePointer__ = s1_.weakNativePointerGen__.get();
                                            if (nativePointer__ != null) {
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                                    if ((s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference(thisCasted);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == thisCasted) {
                                    Object nativePointerGen__;
                                    // The native pointer is read once via getNativePointerPrivate;
                                    // a null result creates no entry and leads to the generic
                                    // switch.
                                    nativePointerGen__ = thisCasted.getNativePointerPrivate();
                                    TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference(nativePointerGen__);
                                    nativePointer__ = weakNativePointerGen___.get();
                                    if (nativePointer__ != null) {
                                        Assumption assumption0__ = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0__)) {
                                            Assumption cachedAssumption__;
                                            // Taken from this wrapper, so each entry carries its
                                            // own wrapper's assumption, and the fast path discards
                                            // the entry once that assumption is invalidated.
                                            cachedAssumption__ = thisCasted.getHandleValidAssumption();
                                            Assumption assumption1__ = cachedAssumption__;
                                            if (Assumption.isValidAssumption(assumption1__)) {
                                                // at most three cached entries
                                                if (count1_ < (3)) {
                                                    s1_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                                    s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                    s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                    s1_.cachedAssumption_ = cachedAssumption__;
                                                    s1_.assumption0_ = assumption0__;
                                                    s1_.assumption1_ = assumption1__;
                                                    getNativePointer_getCachedPtr_cache = s1_;
                                                    state_ = state = state | 0b100 /* add-active getCachedPtr */;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.GetNativePointer.getCachedPtr(thisCasted, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                            }
                        }
                    }
                    // Generic switch for pointers: exclude bit 0b10 is set and cached bit 0b100 is
                    // replaced by generic bit 0b1000.
                    exclude_ = exclude = exclude | 0b10 /* add-excluded getCachedPtr */;
                    getNativePointer_getCachedPtr_cache = null;
                    state &= ~0b100 /* remove-active getCachedPtr */;
                    state_ = state = state | 0b1000 /* add-active getGenericPtr */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(thisCasted);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as for delegate entries, clearing 0b100 when the pointer list becomes
             * empty.
             */
            void removeGetNativePointer_(GetNativePointerGetCachedPtrData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData current = getNativePointer_getCachedPtr_cache;
                    GetNativePointerGetCachedPtrData prev = null;
                    while (current != null) {
                        if (current == s1_) {
                            if (prev == null) {
                                getNativePointer_getCachedPtr_cache = current.next_;
                            } else {
                                prev.next_ = current.next_;
                            }
                            break;
                        }
                        prev = current;
                        current = current.next_;
                    }
                    if (getNativePointer_getCachedPtr_cache == null) {
                        state_ = state_ & ~0b100 /* remove-active getCachedPtr */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @ExplodeLoop
            @Override
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyMappingMethodsWrapper thisCasted;
                thisCasted = CompilerDirectives.castExact(receiver, receiverClass_);
                int state;
                state = state_;
                // Uses bits 0b10000 (cached) and 0b100000 (generic); entries are keyed like
                // native-pointer entries but live in their own list.
                if ((state & 0b110000) != 0 /* is-active isCachedNative || isNative */) {
                    if ((state & 0b10000) != 0 /* is-active isCachedNative */) {
                        {
                            IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                            while (s1_ != null) {
                                if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    this.removeIsCachedNative_(s1_);
                                    return isNativeAndSpecialize(thisCasted);
                                }
                                if (!Assumption.isValidAssumption(s1_.assumption1_)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    this.removeIsCachedNative_(s1_);
                                    return isNativeAndSpecialize(thisCasted);
                                }
                                PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == thisCasted) {
                                        Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                        if (nativePointer__ != null) {
                                            // Answers from the stored pointer and handle-valid
                                            // assumption through isCachedNative.
                                            return PythonNativeWrapper.IsNative.isCachedNative(thisCasted, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                            }
                        }
                    }
                    if ((state & 0b100000) != 0 /* is-active isNative */) {
                        // The generic form uses the profile created during specialization.
                        return PythonNativeWrapper.IsNative.isNative(thisCasted, isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(thisCasted);
            }

            @SuppressWarnings("static-method")
            private boolean isNativeAndSpecialize(PyMappingMethodsWrapper thisCasted) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    PythonNativeWrapper cachedWrapper__;
                    Object nativePointer__ = null;
                    cachedWrapper__ = null;
                    if ((exclude & 0b100) == 0 /* is-not-excluded isCachedNative */) {
                        {
                            int count1_ = 0;
                            IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                            if ((state & 0b10000) != 0 /* is-active isCachedNative */) {
                                while (s1_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null) {
                                        if (cachedWrapper__ == thisCasted) {
                                            nativePointer__ = s1_.weakNativePointerGen__.get();
                                            if (nativePointer__ != null) {
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                                    if ((s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference(thisCasted);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == thisCasted) {
                                    Object nativePointerGen__;
                                    nativePointerGen__ = thisCasted.getNativePointerPrivate();
                                    TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference(nativePointerGen__);
                                    nativePointer__ = weakNativePointerGen___.get();
                                    if (nativePointer__ != null) {
                                        Assumption assumption0__ = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0__)) {
                                            Assumption cachedAssumption__;
                                            cachedAssumption__ = thisCasted.getHandleValidAssumption();
                                            Assumption assumption1__ = cachedAssumption__;
                                            if (Assumption.isValidAssumption(assumption1__)) {
                                                // at most three cached entries
                                                if (count1_ < (3)) {
                                                    s1_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                                    s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                    s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                    s1_.cachedAssumption_ = cachedAssumption__;
                                                    s1_.assumption0_ = assumption0__;
                                                    s1_.assumption1_ = assumption1__;
                                                    isNative_isCachedNative_cache = s1_;
                                                    state_ = state = state | 0b10000 /* add-active isCachedNative */;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.IsNative.isCachedNative(thisCasted, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                            }
                        }
                    }
                    // The profile is stored before the state write that activates the generic
                    // form, so a fast-path reader that sees bit 0b100000 also finds the profile.
                    isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    // Exclude bit 0b100 makes this switch permanent for isNative.
                    exclude_ = exclude = exclude | 0b100 /* add-excluded isCachedNative */;
                    isNative_isCachedNative_cache = null;
                    state &= ~0b10000 /* remove-active isCachedNative */;
                    state_ = state = state | 0b100000 /* add-active isNative */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(thisCasted, isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks an isNative entry under the lock; clears 0b10000 when no entries remain, so
             * the next call specializes again.
             */
            void removeIsCachedNative_(IsNativeIsCachedNativeData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData current = isNative_isCachedNative_cache;
                    IsNativeIsCachedNativeData prev = null;
                    while (current != null) {
                        if (current == s1_) {
                            if (prev == null) {
                                isNative_isCachedNative_cache = current.next_;
                            } else {
                                prev.next_ = current.next_;
                            }
                            break;
                        }
                        prev = current;
                        current = current.next_;
                    }
                    if (isNative_isCachedNative_cache == null) {
                        state_ = state_ & ~0b10000 /* remove-active isCachedNative */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilerDirectives.CompilationFinal GetDelegateGetCachedDelData next_;
                /**
                 * Weak, so an entry does not keep the delegate alive; a collected referent makes
                 * the entry miss.
                 */
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * The single-context assumption that held when the entry was created; once
                 * invalid, the fast path removes the entry.
                 */
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilerDirectives.CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                /**
                 * The single-context assumption, checked together with assumption1_ before the
                 * entry is used.
                 */
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilerDirectives.CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }
        }
    }

    /**
     * Used only inside assertions in the accepts methods, to check that no receiver of the
     * exported class also dispatches dynamically.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies the child wrapper library of the cached interop node and the uncached library
     * passed to readMember.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);
}
