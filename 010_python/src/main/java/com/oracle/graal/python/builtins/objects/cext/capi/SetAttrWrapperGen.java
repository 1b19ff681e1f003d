/*
 * Exposes PyProcsWrapper.SetAttrWrapper objects through three Truffle libraries: InteropLibrary,
 * NativeTypeLibrary and PythonNativeWrapperLibrary. The static block registers all three exports
 * with LibraryExport for that receiver class. Each export has a Cached node and an Uncached
 * variant. The Cached node creates its helper nodes and profiles under the node lock on first use
 * and records each step as a bit in a volatile state_ mask. The Uncached variant passes shared
 * uncached helpers on every call. Interop execute forwards to wrapper.execute, and the
 * PythonNativeWrapperLibrary cache keeps up to three per-wrapper entries per message before
 * switching to a generic path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
final class SetAttrWrapperGen {

    /**
     * Used only inside accepts assertions, to check that a receiver of the exported class does not
     * also ask for dynamic dispatch, which these exports do not handle.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Resolved once and shared. The interop Cached constructor creates a cached child from it, and
     * the interop Uncached execute asks it for the uncached instance of the same wrapper on every
     * call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // The array holds one export per supported library. Library lookup for a SetAttrWrapper
        // receiver finds its implementation through this registration, so each export class listed
        // here must match a library the wrapper is meant to answer.
        LibraryExport.register(PyProcsWrapper.SetAttrWrapper.class, new LibraryExport<?>[]{
                        new InteropLibraryExports(),
                        new NativeTypeLibraryExports(),
                        new PythonNativeWrapperLibraryExports()
        });
    }

    /**
     * Only the static nested types and the registration block are used, so the holder class itself
     * is never instantiated.
     */
    private SetAttrWrapperGen() {
        // no instances
    }

    /**
     * Builds InteropLibrary nodes for SetAttrWrapper. createCached gives a self-specializing node
     * bound to one receiver class, and createUncached gives a stateless node usable from any call
     * site.
     */
    @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to the InteropLibrary type and to the exact receiver class
            // PyProcsWrapper.SetAttrWrapper. The library framework uses this pair to route lookups
            // here.
            super(InteropLibrary.class, PyProcsWrapper.SetAttrWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SetAttrWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SetAttrWrapper;
            return new Cached(receiver);
        }

        /**
         * Bits of state_ mark which messages have their helpers ready: 0b1 execute, 0b10
         * isPointer, 0b100 asPointer, 0b1000 toNative. A helper field is null until its bit is
         * set, so the fast paths read the fields only after checking the bit.
         */
        @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * A child library for the same receiver. accepts requires it to accept too, and
             * execute hands it to wrapper.execute. It is inserted in the constructor, so it is
             * adopted before any message runs.
             */
            @Node.Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * The exact runtime class of the first receiver. accepts compares against it, and
             * castExact uses it so compiled code can rely on the precise type.
             */
            private final Class<? extends PyProcsWrapper.SetAttrWrapper> receiverClass_;
            /**
             * Read once per call into a local. It is volatile so that a thread that sees a bit set
             * also sees the helper fields written before that bit was published.
             */
            @CompilationFinal private volatile int state_;
            /**
             * The five execute helpers are all created together in executeNode_AndSpecialize and
             * passed as a group to wrapper.execute.
             */
            @Child private CallTernaryMethodNode executeNode__callTernaryMethodNode_;
            @Child private CExtNodes.ToJavaNode executeNode__toJavaNode_;
            @CompilationFinal private ConditionProfile executeNode__arityProfile_;
            @CompilationFinal private BranchProfile executeNode__errorProfile_;
            @Child private CExtNodes.TransformExceptionToNativeNode executeNode__transformExceptionToNativeNode_;
            /**
             * Helper for isPointer, created on its first call and guarded by state bit 0b10.
             */
            @Child private CExtNodes.IsPointerNode isPointerNode__isPointerNode_;
            /**
             * Helper for asPointer, created on its first call and guarded by state bit 0b100.
             */
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode__pAsPointerNode_;
            /**
             * The two toNative helpers are created together and guarded by state bit 0b1000.
             */
            @Child private DynamicObjectNativeWrapper.ToPyObjectNode toNativeNode__toPyObjectNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;

            Cached(Object originalReceiver) {
                PyProcsWrapper.SetAttrWrapper receiver = (PyProcsWrapper.SetAttrWrapper) originalReceiver;
                // insert adopts the child library into this node's tree, so it shares this node's
                // parent chain and lock.
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver));
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SetAttrWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                if (!this.receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert (receiver).getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiver), this.receiverClass_)).isExecutable();
            }

            @Override
            public Object execute(Object receiverObj_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert (receiverObj_).getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SetAttrWrapper wrapper = (PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiverObj_), receiverClass_);
                // Keeping a local copy means the check and any later use work from the same
                // snapshot, even if another thread publishes new bits in between.
                int state = state_;
                if ((state & 0b1) != 0) /* Is-active */ {
                    PythonNativeWrapperLibrary lib = this.receiverPythonNativeWrapperLibrary_;
                    return wrapper.execute(args, lib, executeNode__callTernaryMethodNode_, executeNode__toJavaNode_, executeNode__arityProfile_, executeNode__errorProfile_, executeNode__transformExceptionToNativeNode_);
                }
                // Deoptimizes and invalidates compiled code, so the next compilation sees the
                // newly set state bit and the now non-null fields as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(wrapper, args);
            }

            /**
             * Creates and adopts all five execute helpers, then sets bit 0b1. The volatile write
             * of state_ comes after the field writes, so a reader that sees the bit also sees the
             * helpers. The lock is released before the wrapper runs, so the call itself never
             * holds it.
             */
            private Object executeNode_AndSpecialize(PyProcsWrapper.SetAttrWrapper wrapper, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Existing bits for other messages are kept. OR-ing 0b1 into the snapshot
                    // leaves isPointer, asPointer and toNative readiness unchanged.
                    int state = state_;
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverPythonNativeWrapperLibrary_;
                    this.executeNode__callTernaryMethodNode_ = super.insert((CallTernaryMethodNode.create()));
                    this.executeNode__toJavaNode_ = super.insert((CExtNodesFactory.ToJavaNodeGen.create()));
                    this.executeNode__arityProfile_ = ConditionProfile.createBinaryProfile();
                    this.executeNode__errorProfile_ = BranchProfile.create();
                    this.executeNode__transformExceptionToNativeNode_ = super.insert((CExtNodesFactory.TransformExceptionToNativeNodeGen.create()));
                    state |= 0b1 /* add-active */;
                    state_ = state;
                    // hasLock tracks whether the finally block still owes an unlock. It is cleared
                    // right after the manual unlock, so the lock is released exactly once, whether
                    // the wrapper call returns or throws.
                    lock.unlock();
                    hasLock = false;
                    return wrapper.execute(args, lib, executeNode__callTernaryMethodNode_, executeNode__toJavaNode_, executeNode__arityProfile_, executeNode__errorProfile_, executeNode__transformExceptionToNativeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public boolean isPointer(Object receiverObj_) {
                assert (receiverObj_).getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SetAttrWrapper wrapper = (PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiverObj_), receiverClass_);
                int state = state_;
                if ((state & 0b10) != 0) /* Is-active */ {
                    return wrapper.isPointer(isPointerNode__isPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNode_AndSpecialize(wrapper);
            }

            /**
             * Takes the PyProcsWrapper supertype because only its isPointer method is needed. The
             * lock, publish and unlock order matches executeNode_AndSpecialize.
             */
            private boolean isPointerNode_AndSpecialize(PyProcsWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    this.isPointerNode__isPointerNode_ = super.insert((CExtNodes.IsPointerNode.create()));
                    state |= 0b10 /* add-active */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.isPointer(isPointerNode__isPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asPointer(Object receiverObj_) throws UnsupportedMessageException {
                assert (receiverObj_).getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SetAttrWrapper wrapper = (PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiverObj_), receiverClass_);
                int state = state_;
                if ((state & 0b100) != 0) /* Is-active */ {
                    return wrapper.asPointer(asPointerNode__pAsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(wrapper);
            }

            /**
             * Creates the PAsPointerNode, sets bit 0b100 after storing the field, and calls the
             * wrapper once the lock has been dropped.
             */
            private long asPointerNode_AndSpecialize(PyProcsWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    this.asPointerNode__pAsPointerNode_ = super.insert((DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create()));
                    state |= 0b100 /* add-active */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.asPointer(asPointerNode__pAsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object receiverObj_) {
                assert (receiverObj_).getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SetAttrWrapper wrapper = (PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiverObj_), receiverClass_);
                int state = state_;
                if ((state & 0b1000) != 0) /* Is-active */ {
                    wrapper.toNative(toNativeNode__toPyObjectNode_, toNativeNode__invalidateNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(wrapper);
            }

            /**
             * Both helper fields are written before bit 0b1000 is published, so a fast-path reader
             * never sees one helper set and the other still null.
             */
            private void toNativeNode_AndSpecialize(PyProcsWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    this.toNativeNode__toPyObjectNode_ = super.insert((DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create()));
                    this.toNativeNode__invalidateNode_ = super.insert((InvalidateNativeObjectsAllManagedNodeGen.create()));
                    state |= 0b1000 /* add-active */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    wrapper.toNative(toNativeNode__toPyObjectNode_, toNativeNode__invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * A single node shared by call sites that can't cache. It keeps no specialization state
         * and always passes getUncached helpers to the wrapper.
         */
        @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyProcsWrapper.SetAttrWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SetAttrWrapper>) ((PyProcsWrapper.SetAttrWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Checks only the exact class. Unlike the cached node, it does not consult a
                // nested wrapper library.
                return receiver_.getClass() == receiverClass_;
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
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) receiver_).isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiverObj_, Object... args) throws ArityException {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.SetAttrWrapper wrapper = (PyProcsWrapper.SetAttrWrapper) receiverObj_;
                // The uncached PythonNativeWrapperLibrary is looked up for this particular wrapper
                // on each call, along with uncached call, conversion, profile and
                // exception-transform helpers. Every call therefore rebuilds its argument list
                // from shared instances.
                return wrapper.execute(args, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(wrapper), CallTernaryMethodNode.getUncached(), CExtNodesFactory.ToJavaNodeGen.getUncached(), ConditionProfile.getUncached(), BranchProfile.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper wrapper = (PyProcsWrapper) receiverObj_;
                // Uses the uncached IsPointerNode, so each call pays the full generic cost.
                return wrapper.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper wrapper = (PyProcsWrapper) receiverObj_;
                // Uses the uncached PAsPointerNode, so each call takes the generic conversion
                // path.
                return wrapper.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            /**
             * Passes uncached ToPyObject and invalidation nodes to the wrapper, the same pair the
             * cached node builds on its first toNative.
             */
            @TruffleBoundary
            public void toNative(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper wrapper = (PyProcsWrapper) receiverObj_;
                wrapper.toNative(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }
        }
    }
    /**
     * NativeTypeLibrary export. Both variants carry only the receiver class and forward
     * hasNativeType and getNativeType to the wrapper, so neither keeps specialization state.
     */
    @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyProcsWrapper.SetAttrWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SetAttrWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SetAttrWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyProcsWrapper.SetAttrWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PyProcsWrapper.SetAttrWrapper receiver = (PyProcsWrapper.SetAttrWrapper) originalReceiver;
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SetAttrWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance depends on the exact class alone, so every SetAttrWrapper instance of
                // that class shares one cached node.
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact lets compiled code treat the receiver as exactly receiverClass_ when
                // it dispatches hasNativeType.
                return ((PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiver), this.receiverClass_)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Returns whatever native type object the wrapper reports, with no conversion
                // here.
                return ((PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiver), this.receiverClass_)).getNativeType();
            }

        }
        @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyProcsWrapper.SetAttrWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SetAttrWrapper>) ((PyProcsWrapper.SetAttrWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == this.receiverClass_;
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
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to PyProcsWrapper, not SetAttrWrapper, because hasNativeType is reached
                // through the supertype.
                return ((PyProcsWrapper) receiver_).hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) receiver_).getNativeType();
            }
        }
    }
    /**
     * PythonNativeWrapperLibrary export. Its cached node specializes getDelegate, getNativePointer
     * and isNative per wrapper identity, and its uncached node always takes the generic route.
     */
    @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyProcsWrapper.SetAttrWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SetAttrWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SetAttrWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyProcsWrapper.SetAttrWrapper> receiverClass_;
            @CompilationFinal private volatile int state_;
            /**
             * Once an exclude bit is set, nothing in this class clears it, so that message stays
             * generic for the life of the node.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Each cache is a singly linked list, newest entry first, of at most three entries,
             * keyed by wrapper identity.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic variant, and read only when bit
             * 0b100000 is set.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object originalReceiver) {
                PyProcsWrapper.SetAttrWrapper receiver = (PyProcsWrapper.SetAttrWrapper) originalReceiver;
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SetAttrWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.SetAttrWrapper wrapper = (PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiverObj_), receiverClass_);
                int state = state_;
                if ((state & 0b11) != 0) /* is-active getDelegate(Object) */ {
                    if ((state & 0b1) != 0) /* is-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper) */ {
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        while (s1_ != null) {
                            // A broken single-context assumption makes the entry unusable for
                            // every wrapper, so it is unlinked before respecializing rather than
                            // skipped.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(wrapper);
                            }
                            // A cleared weak reference reads as null and the entry is skipped. The
                            // cache never keeps a wrapper or delegate alive by itself.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get());
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    Object delegate__ = (Object) (s1_.weakDelegateGen__.get());
                                    if (delegate__ != null) {
                                        if (delegate__ != null) {
                                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper__, delegate__);
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b10) != 0) /* is-active getGenericDel(PythonNativeWrapper) */ {
                        // Reached when no cached entry matched but the generic variant is already
                        // active. Both variants can be active together only between
                        // specializations.
                        return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(wrapper);
            }

            /**
             * First looks for a valid matching entry and counts the entries it walks. If none
             * matches, it adds one when the delegate is non-null, the single-context assumption
             * holds and fewer than three entries exist. Example: with three wrappers cached, a
             * fourth wrapper leaves count0_ at 3, so no entry is added and getDelegate falls
             * through to the generic path for good.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // When the cached variant was excluded earlier, the whole search is skipped
                    // and control drops to the generic switch below.
                    if ((exclude & 0b1) == 0 /* is-not-excluded getCachedDel(PythonNativeWrapper, PythonNativeWrapper) */) {
                        int count0_ = 0;
                        GetDelegateGetCachedDelData s0_ = getDelegate_getCachedDel_cache;
                        // Without the active bit the list is ignored, and count0_ stays 0 so that
                        // a fresh entry can be added.
                        if ((state & 0b1) != 0 /* is-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper) */) {
                            while (s0_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) (s0_.weakCachedWrapperGen__.get());
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    delegate__ = (Object) (s0_.weakDelegateGen__.get());
                                    if (delegate__ != null && delegate__ != null) {
                                        // A null assumption is treated as valid. Entries created
                                        // below always store one, but the check keeps the walk
                                        // safe either way.
                                        if (s0_.assumption0_ == null || Assumption.isValidAssumption(s0_.assumption0_)) {
                                            break;
                                        }
                                    }
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                        }
                        if (s0_ == null) {
                            {
                                // The weak reference is made first and read back at once. The
                                // entry stores only the reference, while this call keeps a strong
                                // local for its own result.
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = (new TruffleWeakReference<>(wrapper));
                                cachedWrapper__ = (PythonNativeWrapper) (weakCachedWrapperGen__.get());
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == wrapper) {
                                        // If the wrapper currently has no delegate, no entry is
                                        // created and the method moves on to the generic variant.
                                        TruffleWeakReference<Object> weakDelegateGen__ = (new TruffleWeakReference<>(wrapper.getDelegatePrivate()));
                                        delegate__ = (Object) (weakDelegateGen__.get());
                                        if (delegate__ != null) {
                                            if (delegate__ != null) {
                                                Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                                if (Assumption.isValidAssumption(assumption0) && count0_ < (3)) {
                                                    // The constructor links the new entry in front of
                                                    // the current head. The head field is then updated,
                                                    // so lookups see newest entries first.
                                                    s0_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                                    s0_.weakDelegateGen__ = weakDelegateGen__;
                                                    s0_.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                                    s0_.assumption0_ = assumption0;
                                                    getDelegate_getCachedDel_cache = s0_;
                                                    state |= 0b1 /* add-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper) */;
                                                    // Publishing state_ after the head is stored lets
                                                    // the fast path find the entry as soon as it sees
                                                    // bit 0b1.
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // s0_ is non-null either from the search or from the insertion. In both
                        // cases cachedWrapper__ and delegate__ hold the values that entry matched.
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper__, delegate__);
                        }
                    }
                    // Gives up on per-wrapper caching: the exclude bit blocks future insertions,
                    // the list is dropped, the cached bit is cleared with 0xfffffffe and the
                    // generic bit 0b10 is set.
                    this.exclude_ = exclude | 0b1 /* add-excluded getCachedDel(PythonNativeWrapper, PythonNativeWrapper) */;
                    this.getDelegate_getCachedDel_cache = null;
                    state = state & 0xfffffffe /* remove-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper) */;
                    state |= 0b10 /* add-active getGenericDel(PythonNativeWrapper) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                        GetDelegateGetCachedDelData s0_ = getDelegate_getCachedDel_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks the given entry by identity under the lock. If another thread already
             * removed it, the walk finds nothing and changes nothing. When the list ends up empty,
             * the cached-active bit is cleared so the next call takes the specialize path.
             */
            void removeGetCachedDel_(Object toRemove) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur == toRemove) {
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
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & 0xfffffffe /* remove-active getCachedDel(PythonNativeWrapper,
                                        PythonNativeWrapper) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.SetAttrWrapper wrapper = (PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiverObj_), receiverClass_);
                int state = state_;
                if ((state & 0b1100) != 0) /* is-active getNativePointer(Object) */ {
                    if ((state & 0b100) != 0) /* is-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper) */ {
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        while (s1_ != null) {
                            // Either assumption failing, single-context or handle-valid, removes
                            // the entry and respecializes, since the stored pointer may no longer
                            // be current.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(wrapper);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get());
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    Object nativePointer__ = (Object) (s1_.weakNativePointerGen__.get());
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b1000) != 0) /* is-active getGenericPtr(PythonNativeWrapper) */ {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(wrapper);
            }

            /**
             * Adds an entry only when a native pointer exists, both assumptions are valid and
             * fewer than three entries were counted. Otherwise it excludes the cached variant with
             * bit 0b10, clears bit 0b100 using 0xfffffffb and activates the generic bit 0b1000.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b10) == 0 /* is-not-excluded getCachedPtr(PythonNativeWrapper, PythonNativeWrapper) */) {
                        int count0_ = 0;
                        GetNativePointerGetCachedPtrData s0_ = getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0 /* is-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper) */) {
                            while (s0_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) (s0_.weakCachedWrapperGen__.get());
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    nativePointer__ = (Object) (s0_.weakNativePointerGen__.get());
                                    if (nativePointer__ != null && nativePointer__ != null) {
                                        if ((s0_.assumption0_ == null || Assumption.isValidAssumption(s0_.assumption0_)) && (s0_.assumption1_ == null || Assumption.isValidAssumption(s0_.assumption1_))) {
                                            break;
                                        }
                                    }
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                        }
                        if (s0_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = (new TruffleWeakReference<>(wrapper));
                                cachedWrapper__ = (PythonNativeWrapper) (weakCachedWrapperGen__.get());
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == wrapper) {
                                        TruffleWeakReference<Object> weakNativePointerGen__ = (new TruffleWeakReference<>(wrapper.getNativePointerPrivate()));
                                        nativePointer__ = (Object) (weakNativePointerGen__.get());
                                        if (nativePointer__ != null) {
                                            if (nativePointer__ != null) {
                                                Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                                if (Assumption.isValidAssumption(assumption0)) {
                                                    // The handle-valid assumption is read from the
                                                    // wrapper at insertion time and stored twice: as
                                                    // cachedAssumption_ for getCachedPtr and as
                                                    // assumption1_ for the validity checks.
                                                    Assumption cachedAssumption__ = (wrapper.getHandleValidAssumption());
                                                    Assumption assumption1 = (cachedAssumption__);
                                                    if (Assumption.isValidAssumption(assumption1) && count0_ < (3)) {
                                                        s0_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                                        s0_.weakNativePointerGen__ = weakNativePointerGen__;
                                                        s0_.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                                        s0_.cachedAssumption_ = cachedAssumption__;
                                                        s0_.assumption0_ = assumption0;
                                                        s0_.assumption1_ = assumption1;
                                                        getNativePointer_getCachedPtr_cache = s0_;
                                                        state |= 0b100 /* add-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper) */;
                                                        state_ = state;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper__, s0_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Reached when exclusion was already set, the pointer was null, an assumption
                    // was invalid or the three-entry limit was hit. The generic variant takes
                    // every call from then on.
                    this.exclude_ = exclude | 0b10 /* add-excluded getCachedPtr(PythonNativeWrapper, PythonNativeWrapper) */;
                    this.getNativePointer_getCachedPtr_cache = null;
                    state = state & 0xfffffffb /* remove-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper) */;
                    state |= 0b1000 /* add-active getGenericPtr(PythonNativeWrapper) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks one native-pointer entry under the lock, and clears bit 0b100 with
             * 0xfffffffb once the list is empty.
             */
            void removeGetCachedPtr_(Object toRemove) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur == toRemove) {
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
                        state_ = state_ & 0xfffffffb /* remove-active getCachedPtr(PythonNativeWrapper,
                                        PythonNativeWrapper) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public boolean isNative(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.SetAttrWrapper wrapper = (PyProcsWrapper.SetAttrWrapper) CompilerDirectives.castExact((receiverObj_), receiverClass_);
                int state = state_;
                if ((state & 0b110000) != 0) /* is-active isNative(Object) */ {
                    if ((state & 0b10000) != 0) /* is-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper) */ {
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        while (s1_ != null) {
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(wrapper);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get());
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == wrapper) {
                                    Object nativePointer__ = (Object) (s1_.weakNativePointerGen__.get());
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b100000) != 0) /* is-active isNative(PythonNativeWrapper, boolean) */ {
                        return PythonNativeWrapper.IsNative.isNative(wrapper, isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(wrapper);
            }

            /**
             * Caches per wrapper under the same rules as getNativePointerAndSpecialize. When it
             * falls back, it first creates the condition profile and then sets exclude bit 0b100,
             * clears 0b10000 with 0xffffffef and sets 0b100000.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b100) == 0 /* is-not-excluded isCachedNative(PythonNativeWrapper, PythonNativeWrapper) */) {
                        int count0_ = 0;
                        IsNativeIsCachedNativeData s0_ = isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0 /* is-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper) */) {
                            while (s0_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) (s0_.weakCachedWrapperGen__.get());
                                if (cachedWrapper__ != null && cachedWrapper__ == wrapper) {
                                    nativePointer__ = (Object) (s0_.weakNativePointerGen__.get());
                                    if (nativePointer__ != null && nativePointer__ != null) {
                                        if ((s0_.assumption0_ == null || Assumption.isValidAssumption(s0_.assumption0_)) && (s0_.assumption1_ == null || Assumption.isValidAssumption(s0_.assumption1_))) {
                                            break;
                                        }
                                    }
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                        }
                        if (s0_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__ = (new TruffleWeakReference<>(wrapper));
                                cachedWrapper__ = (PythonNativeWrapper) (weakCachedWrapperGen__.get());
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == wrapper) {
                                        TruffleWeakReference<Object> weakNativePointerGen__ = (new TruffleWeakReference<>(wrapper.getNativePointerPrivate()));
                                        nativePointer__ = (Object) (weakNativePointerGen__.get());
                                        if (nativePointer__ != null) {
                                            if (nativePointer__ != null) {
                                                Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                                if (Assumption.isValidAssumption(assumption0)) {
                                                    Assumption cachedAssumption__ = (wrapper.getHandleValidAssumption());
                                                    Assumption assumption1 = (cachedAssumption__);
                                                    if (Assumption.isValidAssumption(assumption1) && count0_ < (3)) {
                                                        s0_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                                        s0_.weakNativePointerGen__ = weakNativePointerGen__;
                                                        s0_.weakCachedWrapperGen__ = weakCachedWrapperGen__;
                                                        s0_.cachedAssumption_ = cachedAssumption__;
                                                        s0_.assumption0_ = assumption0;
                                                        s0_.assumption1_ = assumption1;
                                                        isNative_isCachedNative_cache = s0_;
                                                        state |= 0b10000 /* add-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper) */;
                                                        state_ = state;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper__, s0_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // The profile is assigned before bit 0b100000 is published, so the fast path
                    // never passes a null profile to the generic isNative.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    this.exclude_ = exclude | 0b100 /* add-excluded isCachedNative(PythonNativeWrapper, PythonNativeWrapper) */;
                    this.isNative_isCachedNative_cache = null;
                    state = state & 0xffffffef /* remove-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper) */;
                    state |= 0b100000 /* add-active isNative(PythonNativeWrapper, boolean) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(wrapper, isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes one isNative entry by identity, and clears bit 0b10000 with 0xffffffef when
             * no entries remain.
             */
            void removeIsCachedNative_(Object toRemove) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur == toRemove) {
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
                        state_ = state_ & 0xffffffef /* remove-active isCachedNative(PythonNativeWrapper,
                                        PythonNativeWrapper) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * List node for getDelegate: weak references to the wrapper and its delegate, plus the
             * single-context assumption that was valid when the entry was made.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilationFinal GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }
            /**
             * List node for getNativePointer. assumption0_ is the single-context assumption, and
             * assumption1_ is the same object as cachedAssumption_, the wrapper's handle-valid
             * assumption.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }
            /**
             * List node for isNative. Its fields match the native-pointer node, because both
             * caches key on the same wrapper pointer and assumptions.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal IsNativeIsCachedNativeData next_;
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
        /**
         * Always takes the generic getDelegate, getNativePointer and isNative routes, with an
         * uncached condition profile, so it needs no state and is never adopted.
         */
        @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyProcsWrapper.SetAttrWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SetAttrWrapper>) ((PyProcsWrapper.SetAttrWrapper) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == this.receiverClass_;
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
            public Object getDelegate(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj_;
                return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj_;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object receiverObj_) {
                assert accepts(receiverObj_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj_;
                // The uncached ConditionProfile records nothing, so the generic isNative runs
                // without branch feedback.
                return PythonNativeWrapper.IsNative.isNative(wrapper, ConditionProfile.getUncached());
            }
        }
    }
}
