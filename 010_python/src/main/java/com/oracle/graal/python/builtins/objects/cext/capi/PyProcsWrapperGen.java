/*
 * Implements the InteropLibrary, NativeTypeLibrary and PythonNativeWrapperLibrary messages for
 * PyProcsWrapper receivers and registers all three exports when the class is initialized. Each
 * export has a Cached variant, which lives in a node tree and specializes on first use, and an
 * Uncached variant, which calls uncached helper nodes behind a Truffle boundary. A Cached message
 * starts with its state bit clear, so its first call leaves compiled code, takes the library lock,
 * sets up nodes or an identity cache, sets the bit and then forwards to PyProcsWrapper or
 * PythonNativeWrapper. The PythonNativeWrapperLibrary caches hold at most three weakly referenced
 * entries, each checked against assumptions. Once a cache cannot be used, an exclude bit switches
 * that message to its generic variant for good.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.Assumption;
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
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyProcsWrapper.class)
@SuppressWarnings({"unused", "cast", "hiding", "unchecked"})
final class PyProcsWrapperGen {

    // Used only inside the accepts assertions, to check that a receiver of the exported class does
    // not also declare dynamic dispatch, since that would bypass these exports.
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registration runs in the static initializer, so the three exports are known for
        // PyProcsWrapper as soon as this class is loaded; library lookups for that receiver class
        // depend on it.
        LibraryExport.register(PyProcsWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());

    }

    // The class only holds the nested export types and is never instantiated.
    private PyProcsWrapperGen() {
    }

    // Export of the interop protocol: execution is forwarded straight to the receiver, while the
    // pointer messages pass helper nodes that the receiver runs.
    @GeneratedBy(PyProcsWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof PyProcsWrapper;
            InteropLibrary uncached_ = new Uncached(receiver_);
            return uncached_;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            // The receiver must already be a PyProcsWrapper; the cast in the Cached constructor
            // depends on this assertion holding.
            assert receiver_ instanceof PyProcsWrapper;
            return new Cached(receiver_);
        }

        /**
         * Per-call-site interop implementation; its helper nodes are inserted lazily, one message
         * at a time, and the state_ bits record which of them exist.
         */
        @GeneratedBy(PyProcsWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Null until the first isPointer call; the fast path reads it only after seeing state
             * bit 0b1.
             */
            @Child private CExtNodes.IsPointerNode isPointerNode__isPointerNode_;
            /**
             * Null until the first asPointer call, guarded by state bit 0b10.
             */
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode__pAsPointerNode_;
            /**
             * Set together with the next field on the first toNative call; both are passed to the
             * receiver, so neither may be null once bit 0b100 is set.
             */
            @Child private DynamicObjectNativeWrapper.ToPyObjectNode toNativeNode__toPyObjectNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;

            /**
             * Bit 0b1 marks isPointer ready, 0b10 asPointer and 0b100 toNative; bits are only
             * added, under the lock. Volatile makes the node fields written before the bit visible
             * to readers without the lock, and CompilationFinal lets compiled code fold the value.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Exact runtime class of the receiver this library was created for; subclasses are
             * rejected by accepts because the comparison uses ==.
             */
            private final Class<? extends PyProcsWrapper> receiverClass_;

            Cached(Object originalReceiver_) {
                PyProcsWrapper receiver_ = (PyProcsWrapper) originalReceiver_;
                this.receiverClass_ = (Class<? extends PyProcsWrapper>) receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                // The assertion checks dynamic dispatch only when the class matches, so the extra
                // lookup costs nothing for receivers that are rejected anyway.
                assert receiver_.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                // Callers must check accepts first; with assertions disabled a wrong receiver
                // would fail at castExact instead.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library has to be adopted into a node tree before use, because the
                // specialize paths insert child nodes.
                assert assertAdopted();
                // castExact tells the compiler the receiver has exactly receiverClass_, so the
                // call on it can be bound directly without a type check.
                return ((PyProcsWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // The argument array is passed on unchanged, and the receiver's
                // UnsupportedTypeException, ArityException or UnsupportedMessageException reach
                // the caller as is.
                return ((PyProcsWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).execute(arguments);
            }

            @Override
            public boolean isPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper arg0Value = (PyProcsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                // State is read once into a local so one call sees a single value even if another
                // thread specializes meanwhile.
                int state = this.state_;
                if ((state & 0b1) != 0 /* is-active isPointer(IsPointerNode) */) {
                    return arg0Value.isPointer(this.isPointerNode__isPointerNode_);
                } else {
                    // Reaching here means the compiled code assumed the node was missing;
                    // invalidating it forces recompilation with the new state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isPointerNode_AndSpecialize(arg0Value);
                }
            }

            /**
             * Creates and adopts the IsPointerNode under the library lock, then serves the current
             * call with it.
             */
            private boolean isPointerNode_AndSpecialize(PyProcsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    // insert adopts the new node as a child of this library, so it gets a parent
                    // and is part of the tree the compiler sees.
                    this.isPointerNode__isPointerNode_ = super.insert((CExtNodes.IsPointerNode.create()));
                    // The bit is published only after the node field is set, so a thread that sees
                    // the bit also sees the node.
                    this.state_ = state = state | 0b1 /* add-active isPointer(IsPointerNode) */;
                    // The lock is released before the receiver runs, so the call does not hold the
                    // lock.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isPointer(this.isPointerNode__isPointerNode_);
                } finally {
                    // Only an exception thrown before the explicit unlock leaves hasLock true, so
                    // the lock is released exactly once.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only bit 0b1 is read here: the library counts as UNINITIALIZED until isPointer has
             * been specialized and as MONOMORPHIC afterwards, whatever the asPointer and toNative
             * bits are.
             */
            public NodeCost getCost() {
                int state = this.state_;
                if ((state & 0b1) == 0 /* is-not-active isPointer(IsPointerNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;

            }

            @Override
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper arg0Value = (PyProcsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = this.state_;
                if ((state & 0b10) != 0 /* is-active asPointer(PAsPointerNode) */) {
                    return arg0Value.asPointer(this.asPointerNode__pAsPointerNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerNode_AndSpecialize(arg0Value);
                }
            }

            /**
             * Inserts the PAsPointerNode under the lock, sets bit 0b10 and forwards the current
             * call after unlocking.
             */
            private long asPointerNode_AndSpecialize(PyProcsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    this.asPointerNode__pAsPointerNode_ = super.insert((DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create()));
                    this.state_ = state = state | 0b10 /* add-active asPointer(PAsPointerNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPointer(this.asPointerNode__pAsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Void message: the fast path returns right after forwarding, and the slow path does
             * the same work once both nodes exist.
             */
            public void toNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper arg0Value = (PyProcsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = this.state_;
                if ((state & 0b100) != 0 /* is-active toNative(ToPyObjectNode, InvalidateNativeObjectsAllManagedNode) */) {
                    arg0Value.toNative(this.toNativeNode__toPyObjectNode_, this.toNativeNode__invalidateNode_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    toNativeNode_AndSpecialize(arg0Value);
                }
            }

            /**
             * Both helper nodes are inserted before bit 0b100 is set, because the fast path passes
             * both to the receiver.
             */
            private void toNativeNode_AndSpecialize(PyProcsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    this.toNativeNode__toPyObjectNode_ = super.insert((DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create()));
                    this.toNativeNode__invalidateNode_ = super.insert((InvalidateNativeObjectsAllManagedNodeGen.create()));
                    this.state_ = state = state | 0b100 /* add-active toNative(ToPyObjectNode, InvalidateNativeObjectsAllManagedNode) */;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.toNative(this.toNativeNode__toPyObjectNode_, this.toNativeNode__invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Implementation used without a node tree: it holds no state and fetches helper nodes
         * through their getUncached factories on every call.
         */
        @GeneratedBy(PyProcsWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyProcsWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = (Class<? extends PyProcsWrapper>) ((PyProcsWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != this.receiverClass_ || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == this.receiverClass_;
            }

            /**
             * Returning false means this library is never inserted into a tree, so one instance
             * can serve any number of callers.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as MEGAMORPHIC because it handles every call through one generic,
             * unspecialized path.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A plain cast is used here instead of castExact; receiverClass_ matters only in
                // accepts.
                return ((PyProcsWrapper) receiver_).isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) receiver_).execute(arguments);
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) arg0Value_;
                // The uncached IsPointerNode replaces the child node the Cached variant would
                // insert.
                return arg0Value.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) arg0Value_;
                // Unlike the Cached variant, this override declares no checked exception.
                return arg0Value.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @TruffleBoundary
            public void toNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) arg0Value_;
                // Both helpers come from their getUncached factories, so this call builds and
                // inserts no nodes.
                arg0Value.toNative(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

        }
    }

    // Export of the native type messages; both messages forward to the receiver with no helper
    // nodes.
    @GeneratedBy(PyProcsWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyProcsWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof PyProcsWrapper;
            NativeTypeLibrary uncached_ = new Uncached(receiver_);
            return uncached_;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver_) {
            assert receiver_ instanceof PyProcsWrapper;
            return new Cached(receiver_);
        }

        /**
         * Holds no specialization state; the receiver class is its only field.
         */
        @GeneratedBy(PyProcsWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyProcsWrapper> receiverClass_;

            Cached(Object originalReceiver_) {
                PyProcsWrapper receiver_ = (PyProcsWrapper) originalReceiver_;
                this.receiverClass_ = (Class<? extends PyProcsWrapper>) receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == this.receiverClass_;
            }

            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // castExact again lets the compiler bind the call to the exact receiver class.
                return ((PyProcsWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).hasNativeType();
            }

            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).getNativeType();
            }

        }

        /**
         * Boundary-guarded twin of the Cached native type library, used when no node tree is
         * available.
         */
        @GeneratedBy(PyProcsWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyProcsWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = (Class<? extends PyProcsWrapper>) ((PyProcsWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != this.receiverClass_ || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver's hasNativeType is called directly, behind the boundary.
                return ((PyProcsWrapper) receiver_).hasNativeType();
            }

            @TruffleBoundary
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) receiver_).getNativeType();
            }

        }
    }

    // Export of the wrapper messages getDelegate, getNativePointer and isNative, which the Cached
    // variant answers from small per-wrapper identity caches.
    @GeneratedBy(PyProcsWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyProcsWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof PyProcsWrapper;
            PythonNativeWrapperLibrary uncached_ = new Uncached(receiver_);
            return uncached_;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver_) {
            assert receiver_ instanceof PyProcsWrapper;
            return new Cached(receiver_);
        }

        /**
         * Per-call-site implementation of the three wrapper messages; each message has an
         * identity-cache variant and a generic variant, tracked by separate bits in state_ and
         * exclude_.
         */
        @GeneratedBy(PyProcsWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Bits: 0b1 getDelegate cache, 0b10 generic getDelegate, 0b100 getNativePointer cache,
             * 0b1000 generic getNativePointer, 0b10000 isNative cache, 0b100000 generic isNative.
             * Cache bits are cleared again when their list is dropped or becomes empty.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 stops getDelegate caching, 0b10 getNativePointer caching and 0b100 isNative
             * caching; bits are only ever ORed in, so a message that has gone generic never caches
             * again.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Head of a linked list of at most three entries, one per wrapper identity; new
             * entries are put in front.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            /**
             * List head for getNativePointer entries; same three-entry limit and front insertion.
             */
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            /**
             * List head for isNative entries; each entry stores the wrapper and its native pointer
             * weakly.
             */
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative goes generic; the generic variant receives it on every
             * call afterwards.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            private final Class<? extends PyProcsWrapper> receiverClass_;

            Cached(Object originalReceiver_) {
                PyProcsWrapper receiver_ = (PyProcsWrapper) originalReceiver_;
                this.receiverClass_ = (Class<? extends PyProcsWrapper>) receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == this.receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // The cached variants need a RootNode ancestor, so a detached library fails this
                // assertion.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = this.state_;
                // Masking with 0b11 skips both variants at once when getDelegate has never been
                // specialized.
                if ((state & 0b11) != 0/* is-active */) {
                    if ((state & 0b1) != 0 /* is-active GetDelegate(GetDelegateGetCachedDelData) */) {
                        for (GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                            // Any entry with an invalid assumption, even one for another wrapper,
                            // is unlinked and the call starts over in the slow path.
                            if ((!Assumption.isValidAssumption(s1_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(arg0Value);
                            }
                            // The weak reference does not keep the wrapper alive; a collected
                            // wrapper or a different receiver just moves on to the next entry.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null || cachedWrapper__ != arg0Value) {
                                continue;
                            }
                            // The delegate is also held weakly; once collected, this entry no
                            // longer answers and the walk continues.
                            Object delegate__ = (Object) s1_.weakDelegateGen__.get();
                            if (delegate__ == null) {
                                continue;
                            }
                            if (delegate__ != null) {
                                return PythonNativeWrapper.GetDelegate.getCachedDel((arg0Value),(cachedWrapper__),(delegate__));
                            }
                        }
                    }
                    // Reached when no entry matched; the generic variant serves any wrapper.
                    if ((state & 0b10) != 0 /* is-active getGenericDel(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel((arg0Value));
                    }
                }
                // No active variant matched this wrapper, so the compiled code is invalidated and
                // the state is extended under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(arg0Value);
            }

            /**
             * Finds or adds a cache entry for this wrapper, or switches getDelegate to its generic
             * variant when caching is excluded or cannot be used.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Both words are read again under the lock, since another thread may have
                    // changed them since the fast path read state_.
                    int state = this.state_;
                    int exclude = this.exclude_;
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b1) == 0 /* is-not-exclude getDelegate(GetDelegateGetCachedDelData) */) {
                        // Counts entries walked; when no entry matches, it ends as the list length
                        // and decides whether one more entry fits.
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                        // A match needs the same wrapper, a live delegate and an assumption that
                        // is null or valid; break leaves s1_ on the matching entry.
                        if ((state & 0b1) != 0 /* is-active GetDelegate(GetDelegateGetCachedDelData) */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    delegate__ = (Object) s1_.weakDelegateGen__.get();
                                    if (delegate__ != null) {
                                        if (delegate__ != null) {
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
                        // No usable entry exists, so a new one is built only if every check below
                        // passes; otherwise s1_ stays null.
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>((arg0Value));
                            // Reading the fresh weak reference gives the strong value to compare
                            // by identity, the same check the fast path makes.
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // If getDelegatePrivate returns null, delegate__ is null and no
                                // entry is made, so the call falls through to the generic variant.
                                TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference<>((arg0Value.getDelegatePrivate()));
                                delegate__ = (Object) weakDelegateGen___.get();
                                if (delegate__ != null) {
                                    if (delegate__ != null) {
                                        // Entries are made only while the single-context
                                        // assumption holds; once it is invalid the cache is
                                        // skipped.
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // The limit keeps the list at three entries. With
                                            // three wrappers cached, count1_ ends at 3, so a
                                            // fourth wrapper gets no entry and getDelegate turns
                                            // generic.
                                            if ((count1_ < (3))) {
                                                // The constructor links the old head as next_, so
                                                // the new entry goes in front of the list.
                                                s1_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                                s1_.weakDelegateGen__ = weakDelegateGen___;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                s1_.assumption0_ = assumption0;
                                                this.getDelegate_getCachedDel_cache = s1_;
                                                // The bit is set after the head is published, so the
                                                // fast path only walks a list that is already in
                                                // place.
                                                this.state_ = state = state | 0b1 /* add-active GetDelegate(GetDelegateGetCachedDelData) */;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // s1_ is non-null only for a matching or new entry; in that case the
                        // cached variant answers after the lock is dropped.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel((arg0Value),(cachedWrapper__),(delegate__));
                        }
                    }
                    // Caching failed for this call, so it is excluded for good, the list is
                    // dropped and the cache bit is cleared. For example, state 0b1 becomes 0b0 and
                    // then 0b10.
                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude getDelegate(GetDelegateGetCachedDelData) */;
                    this.getDelegate_getCachedDel_cache = null;
                    state = state & 0xfffffffe /* remove-active GetDelegate(GetDelegateGetCachedDelData) */;
                    this.state_ = state = state | 0b10 /* add-active getGenericDel(PythonNativeWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    // The generic call runs after unlock, so it does not hold the library lock.
                    return PythonNativeWrapper.GetDelegate.getGenericDel((arg0Value));
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the getDelegate bits and list decide the cost; the pointer and isNative bits
             * are not read.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0/* is-not-active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) is zero when exactly one bit is set: 0b10 gives 0b10 & 0b01 = 0,
                    // single; 0b11 gives 0b11 & 0b10 = 0b10, both active.
                    if (((state & 0b11) & ((state & 0b11) - 1)) == 0 /* is-single-active */) {
                        GetDelegateGetCachedDelData s0_ = getDelegate_getCachedDel_cache;
                        // One variant with at most one cache entry is MONOMORPHIC; two or more
                        // entries, or both variants active, fall through to POLYMORPHIC.
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity under the lock; the fast path calls it when an
             * entry's assumption has become invalid.
             */
            void removeGetCachedDel_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = this.getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        // Entries are compared by reference; if the entry is no longer in the
                        // list, the walk ends with no change.
                        if (cur == s1_) {
                            if (prev == null) {
                                this.getDelegate_getCachedDel_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.getDelegate_getCachedDel_cache == null) {
                        // cache empty: deactivate the specialization
                        this.state_ = this.state_ & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same scheme as getDelegate, using bits 0b100 and 0b1000, with entries keyed on the
             * wrapper and its native pointer.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = this.state_;
                if ((state & 0b1100) != 0/* is-active */) {
                    if ((state & 0b100) != 0 /* is-active GetNativePointer(GetNativePointerGetCachedPtrData) */) {
                        for (GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache; s1_ != null; s1_ = s1_.next_) {
                            // Either the single-context assumption or the wrapper's handle-valid
                            // assumption being invalid removes the entry and respecializes.
                            if ((!Assumption.isValidAssumption(s1_.assumption0_)) || (!Assumption.isValidAssumption(s1_.assumption1_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null || cachedWrapper__ != arg0Value) {
                                continue;
                            }
                            Object nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                            if (nativePointer__ == null) {
                                continue;
                            }
                            if (nativePointer__ != null) {
                                // The stored handle assumption is passed along with the weakly
                                // held pointer.
                                return PythonNativeWrapper.GetNativePointer.getCachedPtr((arg0Value),(cachedWrapper__),(s1_.cachedAssumption_),(nativePointer__));
                            }
                        }
                    }
                    // Generic pointer lookup, reached when no cache entry matched or caching is
                    // excluded.
                    if ((state & 0b1000) != 0 /* is-active getGenericPtr(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr((arg0Value));
                    }
                }
                // No variant applied, so the compiled code is dropped and getNativePointer is
                // specialized under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(arg0Value);
            }

            /**
             * Finds or adds a getNativePointer entry, or switches this message to generic when
             * excluded or when the checks fail.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    int exclude = this.exclude_;
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Exclude bit 0b10 guards pointer caching; once set, only the generic path
                    // below runs.
                    if ((exclude & 0b10) == 0 /* is-not-exclude getNativePointer(GetNativePointerGetCachedPtrData) */) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0 /* is-active GetNativePointer(GetNativePointerGetCachedPtrData) */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            // A match needs both stored assumptions to be null or
                                            // valid.
                                            if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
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
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>((arg0Value));
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // A null result from getNativePointerPrivate leaves no entry,
                                // sending the call to the generic variant.
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>((arg0Value.getNativePointerPrivate()));
                                nativePointer__ = (Object) weakNativePointerGen___.get();
                                if (nativePointer__ != null) {
                                    if (nativePointer__ != null) {
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // The handle assumption comes from the receiver itself
                                            // and is kept twice: as cachedAssumption_ to pass to
                                            // getCachedPtr and as assumption1_ to check on every
                                            // hit.
                                            Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                            Assumption assumption1 = cachedAssumption__;
                                            if (Assumption.isValidAssumption(assumption1)) {
                                                // At most three pointer entries; with three already
                                                // cached, a new wrapper makes the message generic.
                                                if ((count1_ < (3))) {
                                                    s1_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                                    s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                    s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                    s1_.cachedAssumption_ = cachedAssumption__;
                                                    s1_.assumption0_ = assumption0;
                                                    s1_.assumption1_ = assumption1;
                                                    this.getNativePointer_getCachedPtr_cache = s1_;
                                                    this.state_ = state = state | 0b100 /* add-active GetNativePointer(GetNativePointerGetCachedPtrData) */;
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
                            // A matched or new entry answers here, after the lock is released.
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr((arg0Value),(cachedWrapper__),(s1_.cachedAssumption_),(nativePointer__));
                        }
                    }
                    // Clearing bit 0b100 with 0xfffffffb and setting 0b1000: for example state
                    // 0b101 becomes 0b001 and then 0b1001, leaving the getDelegate bit untouched.
                    this.exclude_ = exclude = exclude | 0b10 /* add-exclude getNativePointer(GetNativePointerGetCachedPtrData) */;
                    this.getNativePointer_getCachedPtr_cache = null;
                    state = state & 0xfffffffb /* remove-active GetNativePointer(GetNativePointerGetCachedPtrData) */;
                    this.state_ = state = state | 0b1000 /* add-active getGenericPtr(PythonNativeWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr((arg0Value));
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks a pointer entry under the lock; the empty-list check then clears bit 0b100
             * so the fast path does not walk an empty list.
             */
            void removeGetCachedPtr_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = this.getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                this.getNativePointer_getCachedPtr_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.getNativePointer_getCachedPtr_cache == null) {
                        // cache empty: deactivate the specialization
                        this.state_ = this.state_ & 0xfffffffb;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same cache scheme as getNativePointer, using bits 0b10000 and 0b100000, again keyed
             * on the wrapper and its native pointer.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = this.state_;
                if ((state & 0b110000) != 0/* is-active */) {
                    if ((state & 0b10000) != 0 /* is-active IsNative(IsNativeIsCachedNativeData) */) {
                        for (IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache; s1_ != null; s1_ = s1_.next_) {
                            // An invalid single-context or handle assumption on any entry removes
                            // that entry and respecializes this call.
                            if ((!Assumption.isValidAssumption(s1_.assumption0_)) || (!Assumption.isValidAssumption(s1_.assumption1_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ == null || cachedWrapper__ != arg0Value) {
                                continue;
                            }
                            // The cached native pointer is held weakly; once collected, the entry
                            // is skipped.
                            Object nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                            if (nativePointer__ == null) {
                                continue;
                            }
                            if (nativePointer__ != null) {
                                return PythonNativeWrapper.IsNative.isCachedNative((arg0Value),(cachedWrapper__),(s1_.cachedAssumption_),(nativePointer__));
                            }
                        }
                    }
                    // The generic variant receives the profile created when this variant was
                    // activated.
                    if ((state & 0b100000) != 0 /* is-active isNative(PythonNativeWrapper, ConditionProfile) */) {
                        return PythonNativeWrapper.IsNative.isNative((arg0Value),(this.isNative_isNative_hasNativePointerProfile_));
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(arg0Value);
            }

            /**
             * Finds or adds an isNative entry, or switches isNative to its generic variant
             * together with its profile.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    int exclude = this.exclude_;
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Exclude bit 0b100 guards isNative caching.
                    if ((exclude & 0b100) == 0 /* is-not-exclude isNative(IsNativeIsCachedNativeData) */) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0 /* is-active IsNative(IsNativeIsCachedNativeData) */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            // Same matching rule as the pointer cache: same
                                            // wrapper, live pointer, and both assumptions null or
                                            // valid.
                                            if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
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
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>((arg0Value));
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // No native pointer from getNativePointerPrivate means no entry is
                                // made, and the call goes to the generic variant.
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>((arg0Value.getNativePointerPrivate()));
                                nativePointer__ = (Object) weakNativePointerGen___.get();
                                if (nativePointer__ != null) {
                                    if (nativePointer__ != null) {
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                            Assumption assumption1 = cachedAssumption__;
                                            if (Assumption.isValidAssumption(assumption1)) {
                                                // Three entries at most; a fourth distinct wrapper
                                                // switches isNative to the generic variant.
                                                if ((count1_ < (3))) {
                                                    s1_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                                    s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                    s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                    s1_.cachedAssumption_ = cachedAssumption__;
                                                    s1_.assumption0_ = assumption0;
                                                    s1_.assumption1_ = assumption1;
                                                    this.isNative_isCachedNative_cache = s1_;
                                                    this.state_ = state = state | 0b10000 /* add-active IsNative(IsNativeIsCachedNativeData) */;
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
                            return PythonNativeWrapper.IsNative.isCachedNative((arg0Value),(cachedWrapper__),(s1_.cachedAssumption_),(nativePointer__));
                        }
                    }
                    // The profile is stored before bit 0b100000 is set, so the fast path never
                    // passes a null profile.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    this.exclude_ = exclude = exclude | 0b100 /* add-exclude isNative(IsNativeIsCachedNativeData) */;
                    this.isNative_isCachedNative_cache = null;
                    // 0xffffffef clears bit 0b10000, the isNative cache bit, before the generic
                    // bit is added.
                    state = state & 0xffffffef /* remove-active IsNative(IsNativeIsCachedNativeData) */;
                    this.state_ = state = state | 0b100000 /* add-active isNative(PythonNativeWrapper, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative((arg0Value),(this.isNative_isNative_hasNativePointerProfile_));
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as the other two remove methods, for the isNative list, with bit
             * 0b10000 cleared once the list is empty.
             */
            void removeIsCachedNative_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = this.isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                this.isNative_isCachedNative_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.isNative_isCachedNative_cache == null) {
                        // cache empty: deactivate the specialization
                        this.state_ = this.state_ & 0xffffffef;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate cache entry: a weakly held wrapper and delegate, plus the
             * single-context assumption in force when the entry was made.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * Weak, so a cached delegate does not outlive its other references because of this
                 * cache.
                 */
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Single-context assumption checked on every hit; once it is invalid the entry is
                 * removed.
                 */
                @CompilationFinal Assumption assumption0_;
                /**
                 * Link to the older entry; fixed at construction, except when removal re-links
                 * around a dropped entry.
                 */
                @CompilationFinal GetDelegateGetCachedDelData next_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One getNativePointer cache entry: weak wrapper and pointer, plus the assumptions
             * that must stay valid for it to be used.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Same object as assumption1_, kept separately because getCachedPtr receives it as
                 * an argument.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                /**
                 * Single-context assumption captured when the entry was made.
                 */
                @CompilationFinal Assumption assumption0_;
                /**
                 * Handle-valid assumption of the wrapper; checked next to assumption0_ on every
                 * lookup.
                 */
                @CompilationFinal Assumption assumption1_;
                @CompilationFinal GetNativePointerGetCachedPtrData next_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One isNative cache entry; same fields and rules as the pointer entry.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;
                @CompilationFinal IsNativeIsCachedNativeData next_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }

        }

        /**
         * No caching or state: every message goes straight to the generic PythonNativeWrapper
         * variants behind a boundary.
         */
        @GeneratedBy(PyProcsWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyProcsWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = (Class<? extends PyProcsWrapper>) ((PyProcsWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == this.receiverClass_;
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
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // Always the generic delegate lookup, for any wrapper.
                return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // Generic pointer lookup; no identity cache or assumption checks.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // The uncached ConditionProfile stands in for the profile that the Cached variant
                // creates.
                return PythonNativeWrapper.IsNative.isNative(arg0Value, ConditionProfile.getUncached());
            }

        }
    }
}
