/*
 * Supplies the InteropLibrary, NativeTypeLibrary and PythonNativeWrapperLibrary implementations
 * for ManagedMethodWrappers.MethVarargs receivers, and registers them with LibraryExport when the
 * class is initialized. Each library has a Cached form and an Uncached form. The Cached form is a
 * node that, on first use, inserts helper child nodes or builds small per-wrapper caches and
 * records what it has built in a bit mask. The Uncached form passes uncached helper nodes on every
 * call, behind a TruffleBoundary. The Interop cached node forwards pointer, native-conversion and
 * execute messages to the receiver's own methods. The PythonNativeWrapperLibrary cached node keeps
 * up to three weakly referenced, assumption-guarded entries per message, then switches for good to
 * a generic path; every specialization runs under the node's lock, released before the receiver is
 * called.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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

@GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
final class MethVarargsGen {
    /**
     * Both factories are resolved once, when the class is loaded. The dynamic-dispatch factory is
     * used only inside accepts assertions, to check that a receiver of the exported class does not
     * also declare dynamic dispatch. The wrapper-library factory creates the library held by the
     * Interop cached node and the per-call library passed by the Interop uncached execute.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Runs when the holder class is initialized; without it, library lookups for MethVarargs
        // would not find these three exports. All three export constructors pass MethVarargs as
        // the receiver class, so each export serves only that type.
        LibraryExport.register(ManagedMethodWrappers.MethVarargs.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Holder for the nested exports only; no instance is ever created.
     */
    private MethVarargsGen() {
    }

    @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Binds this export to InteropLibrary and MethVarargs; the NativeTypeLibrary and
         * PythonNativeWrapperLibrary exports below follow the same shape.
         */
        private InteropLibraryExports() {
            super(InteropLibrary.class, ManagedMethodWrappers.MethVarargs.class, false);
        }

        /**
         * Both factory methods only assert that the receiver is a MethVarargs. With assertions
         * off, a wrong receiver fails instead at the cast in the Cached or Uncached constructor.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof ManagedMethodWrappers.MethVarargs;
            return new Uncached(receiver_);
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof ManagedMethodWrappers.MethVarargs;
            return new Cached(receiver_);
        }

        /**
         * Node-based InteropLibrary for one receiver class. It starts with no helper nodes. On its
         * first call, each of isPointer, asPointer, toNative and execute inserts its own helpers
         * and sets its bit in state_ (0b1, 0b10, 0b100, 0b1000); later calls skip specialization.
         * No bit is ever cleared, so the node only grows.
         */
        @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created in the constructor for the first receiver and adopted as a child. accepts
             * consults it in addition to the class check, and only execute passes it on to the
             * receiver.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;

            /**
             * Bit mask of the messages already specialized. CompilationFinal lets compiled code
             * fold the bit tests to constants, so every change is preceded by
             * transferToInterpreterAndInvalidate, as each specialize path here does. volatile
             * publishes bits written under the lock to other threads.
             */
            @CompilationFinal private volatile int state_;
            @Child private CExtNodes.IsPointerNode isPointerNode__pIsPointerNode_;
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode__pAsPointerNode_;
            @Child private DynamicObjectNativeWrapper.ToPyObjectNode toNativeNode__toPyObjectNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;
            @Child private CExtNodes.ToJavaNode executeNode__toJavaNode_;
            @Child private CExtNodes.ToSulongNode executeNode__toSulongNode_;
            @Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * Exact class of the first receiver. accepts compares classes by identity, so a
             * subclass instance is rejected and gets its own library; castExact relies on this to
             * give the compiler the precise type.
             */
            private final Class<? extends ManagedMethodWrappers.MethVarargs> receiverClass_;

            /**
             * Fixes receiverClass_ from the first receiver. It also builds the wrapper library for
             * that same receiver through the factory's create and inserts it, so the library is
             * adopted as a child of this node.
             */
            Cached(Object originalReceiver_) {
                ManagedMethodWrappers.MethVarargs receiver_ = (ManagedMethodWrappers.MethVarargs) originalReceiver_;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver_));
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                // With assertions on, this fails if a receiver of the exported class also answers
                // a dynamic-dispatch query with a non-null result; such receivers must not be
                // served by a static export.
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A receiver is accepted only if its class matches exactly and the wrapper-library
                // child also accepts it. execute later hands that child to the receiver, so both
                // checks must agree.
                if (receiver_.getClass() != receiverClass_) {
                    return false;
                }
                if (!receiverPythonNativeWrapperLibrary_.accepts(receiver_)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isPointer(Object arg0Value_) {
                // Preconditions are that the caller already checked accepts and that this node is
                // adopted into a tree; both are only asserted.
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethVarargs arg0Value_1_ = (ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                // Fast path: once bit 0b1 is set, the IsPointerNode child is in place and the call
                // goes straight to the receiver.
                if ((state_ & 0b1) != 0 /* is-active isPointer */) {
                    return arg0Value_1_.isPointer(this.isPointerNode__pIsPointerNode_);
                }
                // Before the node changes, compiled code that assumed the uninitialized state is
                // discarded, so the next compilation picks up the new child and bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNode_AndSpecialize(arg0Value_1_);
            }

            /**
             * Inserts the IsPointerNode under the node's lock and sets bit 0b1 only after the
             * child is stored, so a thread that sees the bit also finds the child. The lock is
             * released before the receiver is called, so the receiver's work does not run while it
             * is held. hasLock makes the finally block unlock only when an exception left the lock
             * still held.
             */
            private boolean isPointerNode_AndSpecialize(ManagedMethodWrappers.MethodWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    isPointerNode__pIsPointerNode_ = super.insert(CExtNodes.IsPointerNode.create());
                    state_ |= 0b1 /* add-active isPointer */;
                    this.state_ = state_;

                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isPointer(this.isPointerNode__pIsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from bit 0b1: UNINITIALIZED before isPointer has specialized,
             * MONOMORPHIC after.
             */
            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b1) == 0b0 /* is-not-active isPointer */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Same pattern as isPointer, keyed on bit 0b10, with a PAsPointerNode as its single
             * helper.
             */
            @Override
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethVarargs arg0Value_1_ = (ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b10) != 0 /* is-active asPointer */) {
                    return arg0Value_1_.asPointer(this.asPointerNode__pAsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(arg0Value_1_);
            }

            /**
             * Stores the helper before setting bit 0b10 and releases the lock before delegating,
             * as in the isPointer specialization.
             */
            private long asPointerNode_AndSpecialize(ManagedMethodWrappers.MethodWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    asPointerNode__pAsPointerNode_ = super.insert(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                    state_ |= 0b10 /* add-active asPointer */;
                    this.state_ = state_;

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
             * Keyed on bit 0b100. The receiver's toNative takes two helpers, a ToPyObjectNode and
             * an InvalidateNativeObjectsAllManagedNode, and both must be present once the bit is
             * seen.
             */
            @Override
            public void toNative(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethVarargs arg0Value_1_ = (ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b100) != 0 /* is-active toNative */) {
                    arg0Value_1_.toNative(this.toNativeNode__toPyObjectNode_, this.toNativeNode__invalidateNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(arg0Value_1_);
                return;
            }

            /**
             * Inserts both helpers before setting bit 0b100, so the fast path never reads a
             * missing one.
             */
            private void toNativeNode_AndSpecialize(ManagedMethodWrappers.MethodWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    toNativeNode__toPyObjectNode_ = super.insert(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create());
                    toNativeNode__invalidateNode_ = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    state_ |= 0b100 /* add-active toNative */;
                    this.state_ = state_;

                    lock.unlock();
                    hasLock = false;
                    arg0Value.toNative(this.toNativeNode__toPyObjectNode_, this.toNativeNode__invalidateNode_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper node and no state bit: the answer comes straight from the receiver
             * after the exact cast.
             */
            @Override
            public boolean isExecutable(Object receiver_) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(receiver_, receiverClass_)).isExecutable();
            }

            /**
             * Keyed on bit 0b1000. The receiver's execute gets the argument array as passed, the
             * wrapper-library child from the constructor, and three helpers for conversion and
             * calling. Any exception the receiver throws passes through to the caller.
             */
            @Override
            public Object execute(Object arg0Value_, Object... arg1Value_) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethVarargs arg0Value_1_ = (ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                // lib is read only after being set to the child, so the receiver always gets the
                // library built for this node's first receiver.
                PythonNativeWrapperLibrary lib = null;
                int state_ = this.state_;
                if ((state_ & 0b1000) != 0 /* is-active execute */) {
                    lib = this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value_1_.execute(arg1Value_, lib, this.executeNode__toJavaNode_, this.executeNode__toSulongNode_, this.executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(arg0Value_1_, arg1Value_);
            }

            /**
             * Inserts all three execute helpers (ToJavaNode, ToSulongNode and PExecuteNode) and
             * then sets bit 0b1000; this order keeps the fast path from seeing the bit while a
             * helper is still null. The receiver call runs outside the lock, and ArityException or
             * UnsupportedMessageException reach the caller unchanged.
             */
            private Object executeNode_AndSpecialize(ManagedMethodWrappers.MethVarargs arg0Value, Object[] arg1Value) throws ArityException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverPythonNativeWrapperLibrary_;
                    executeNode__toJavaNode_ = super.insert(CExtNodesFactory.ToJavaNodeGen.create());
                    executeNode__toSulongNode_ = super.insert(CExtNodes.ToSulongNode.create());
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ |= 0b1000 /* add-active execute */;
                    this.state_ = state_;

                    lock.unlock();
                    hasLock = false;
                    return arg0Value.execute(arg1Value, lib, this.executeNode__toJavaNode_, this.executeNode__toSulongNode_, this.executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Shared, unadopted InteropLibrary for use without a node tree. It keeps no state and
         * fetches the uncached form of each helper on every call. Every message except isAdoptable
         * and getCost runs behind a TruffleBoundary, so compiled callers do not inline through it.
         */
        @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends ManagedMethodWrappers.MethVarargs> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = ((ManagedMethodWrappers.MethVarargs) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                // Unlike the cached form, accepts checks only the exact class and does not consult
                // a wrapper library; execute looks that library up on each call instead.
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            /**
             * Returning false marks this instance as one that cannot be adopted as a child node,
             * so a single instance can be shared.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * MEGAMORPHIC reports that this form serves any accepted receiver without
             * specializing.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to the MethodWrapper supertype rather than the exact class. The receiver's
                // isPointer, asPointer and toNative are reached through that type here, just as
                // the cached specialize methods take a MethodWrapper.
                ManagedMethodWrappers.MethodWrapper arg0Value_1_ = (ManagedMethodWrappers.MethodWrapper) arg0Value_;
                return arg0Value_1_.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper arg0Value_1_ = (ManagedMethodWrappers.MethodWrapper) arg0Value_;
                return arg0Value_1_.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public void toNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper arg0Value_1_ = (ManagedMethodWrappers.MethodWrapper) arg0Value_;
                arg0Value_1_.toNative(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((ManagedMethodWrappers.MethVarargs) receiver_).isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object arg0Value_, Object... arg1Value_) throws ArityException, UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethVarargs arg0Value_1_ = (ManagedMethodWrappers.MethVarargs) arg0Value_;
                // Resolves an uncached PythonNativeWrapperLibrary for this particular receiver on
                // each call, where the cached form reuses the one built in its constructor. The
                // other three helpers are the shared uncached instances.
                return arg0Value_1_.execute(arg1Value_, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value_1_), CExtNodesFactory.ToJavaNodeGen.getUncached(), CExtNodes.ToSulongNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached());
            }
        }
    }

    /**
     * Export of the native-type queries. Neither form keeps state or helper nodes. Both forward
     * hasNativeType and getNativeType to the receiver: the cached form after an exact-class cast,
     * the uncached form behind a TruffleBoundary.
     */
    @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, ManagedMethodWrappers.MethVarargs.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof ManagedMethodWrappers.MethVarargs;
            return new Uncached(receiver_);
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver_) {
            assert receiver_ instanceof ManagedMethodWrappers.MethVarargs;
            return new Cached(receiver_);
        }

        @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends ManagedMethodWrappers.MethVarargs> receiverClass_;

            Cached(Object originalReceiver_) {
                ManagedMethodWrappers.MethVarargs receiver_ = (ManagedMethodWrappers.MethVarargs) originalReceiver_;
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // With no helper children, acceptance is the exact-class test alone, and that test
                // is what makes the castExact in the two queries valid.
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(receiver_, receiverClass_)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(receiver_, receiverClass_)).getNativeType();
            }
        }
        @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends ManagedMethodWrappers.MethVarargs> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = ((ManagedMethodWrappers.MethVarargs) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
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
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A plain cast to the MethodWrapper supertype suffices, because accepts has
                // already been asserted and the method only forwards.
                return ((ManagedMethodWrappers.MethodWrapper) receiver_).hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((ManagedMethodWrappers.MethodWrapper) receiver_).getNativeType();
            }
        }
    }

    /**
     * Export of the wrapper queries getDelegate, getNativePointer and isNative. The cached form
     * carries per-wrapper caches, while the uncached form always takes the generic paths.
     */
    @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, ManagedMethodWrappers.MethVarargs.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof ManagedMethodWrappers.MethVarargs;
            return new Uncached(receiver_);
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver_) {
            assert receiver_ instanceof ManagedMethodWrappers.MethVarargs;
            return new Cached(receiver_);
        }

        /**
         * Each of the three messages has a cached and a generic specialization. state_ bits are
         * 0b1 and 0b10 for the cached and generic delegate, 0b100 and 0b1000 for the pointer, and
         * 0b10000 and 0b100000 for isNative. exclude_ bits 0b1, 0b10 and 0b100 mark a cached
         * specialization as given up; once one is set, the matching specialize method never builds
         * that cache again.
         */
        @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            @CompilationFinal private volatile int state_;
            /**
             * Only ever gains bits. A set bit sends the matching specialize method straight to the
             * generic path.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Heads of singly linked entry lists, newest first, each holding at most three
             * entries. A list is set to null when its cached specialization is excluded.
             */
            @CompilationFinal private PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilationFinal private PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilationFinal private PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when generic isNative is activated, before its bit is set, and then
             * passed to every generic isNative call.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;
            private final Class<? extends ManagedMethodWrappers.MethVarargs> receiverClass_;

            Cached(Object originalReceiver_) {
                ManagedMethodWrappers.MethVarargs receiver_ = (ManagedMethodWrappers.MethVarargs) originalReceiver_;
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            /**
             * Fast path. It walks the cache list for an entry whose weakly held wrapper is this
             * very receiver and whose weakly held delegate is still alive; the first such entry
             * answers. An entry with an invalidated assumption is unlinked and the call
             * respecializes. If nothing matches, the generic path answers when its bit is set;
             * otherwise the node specializes. ExplodeLoop unrolls the walk over the at most three
             * entries.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethVarargs arg0Value_1_ = (ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b11) != 0 /* is-active getDelegate */) {
                    if ((state_ & 0b1) != 0 /* is-active getCachedDel */) {
                        PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                        while (s1_ != null) {
                            // The assumption is checked before the identity test, so a stale entry
                            // is dropped even when it belongs to another wrapper; the rebuild then
                            // runs in the interpreter.
                            if (!(Assumption.isValidAssumption(s1_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(arg0Value_1_);
                            }
                            // A collected wrapper yields null and its entry is skipped but not
                            // removed, so it still takes one of the three slots.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value_1_) {
                                    Object delegate__ = (Object) s1_.weakDelegateGen__.get();
                                    if (delegate__ != null) {
                                        return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value_1_, cachedWrapper__, delegate__);
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // Bit 0b10 is set only when the cached path is excluded, and at that point the
                    // list is cleared, so this branch then answers every call.
                    if ((state_ & 0b10) != 0 /* is-active getGenericDel */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value_1_);
                    }
                }
                // Reached when no getDelegate bit is set, or when no entry matched and the generic
                // path is not yet active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(arg0Value_1_);
            }

            /**
             * Decides, under the node's lock, between adding a cache entry and switching to the
             * generic path. The while(true) body returns on its first pass in every branch. state_
             * and exclude_ are read again under the lock, so changes another thread made after the
             * fast path are seen.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s1_ = null;
                    while (true) {
                        if ((exclude_ & 0b1) == 0 /* is-not-excluded getCachedDel */) {
                            Object delegate__ = null;
                            PythonNativeWrapper cachedWrapper__ = null;
                            // Counts the entries walked without a match; when the list is full it
                            // reaches three, and that blocks a new entry.
                            int count2_ = 0;
                            s1_ = getDelegate_getCachedDel_cache;
                            if ((state_ & 0b1) != 0 /* is-active getCachedDel */) {
                                // Looks for a live matching entry whose assumption still holds;
                                // another thread may have added one since the fast path ran.
                                while (s1_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null) {
                                        if (cachedWrapper__ == arg0Value) {
                                            delegate__ = s1_.weakDelegateGen__.get();
                                            if (delegate__ != null) {
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count2_++;
                                }
                            }

                            // No usable entry, so try to add one. The wrapper and its private
                            // delegate are held through TruffleWeakReference, so the cache keeps
                            // neither of them alive.
                            if (s1_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == arg0Value) {
                                        TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference<>(arg0Value.getDelegatePrivate());
                                        delegate__ = (Object) weakDelegateGen___.get();
                                        if (delegate__ != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            // An entry is added only while the single-context
                                            // assumption is valid and fewer than three entries
                                            // exist. For example, once three different wrappers
                                            // are cached, a fourth gives count2_ = 3, no entry is
                                            // made, and the code below moves the node to the
                                            // generic path for good. A null delegate or an invalid
                                            // assumption leads there as well.
                                            if (Assumption.isValidAssumption(assumption0) && count2_ < (3)) {
                                                // The new entry links to the current head and
                                                // becomes the new head, keeping the list newest
                                                // first. state_ is written after the head, so a
                                                // reader that sees bit 0b1 finds the entry.
                                                s1_ = new PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                                s1_.weakDelegateGen__ = weakDelegateGen___;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                s1_.assumption0_ = assumption0;
                                                this.getDelegate_getCachedDel_cache = s1_;
                                                state_ = state_ | 0b1 /* add-active getCachedDel */;
                                                this.state_ = state_;
                                            }
                                        }
                                    }
                                }
                            }

                            if (s1_ != null) {
                                // Unlocks before calling getCachedDel with the wrapper and
                                // delegate taken from the chosen entry.
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                            }

                        }

                        // Fallback: marks getCachedDel as excluded, drops the whole list so no
                        // entry is used again, and replaces bit 0b1 with 0b10 in a single write.
                        // The mask 0xfffffffe clears only bit 0b1.
                        exclude_ = exclude_ | 0b1 /* add-excluded getCachedDel */;
                        this.exclude_ = exclude_;
                        this.getDelegate_getCachedDel_cache = null;
                        state_ = state_ & 0xfffffffe /* remove-active getCachedDel */;
                        state_ = state_ | 0b10 /* add-active getGenericDel */;
                        this.state_ = state_;

                        lock.unlock();
                        hasLock = false;
                        return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the getDelegate bits are considered. The middle test holds when exactly one of
             * 0b1 and 0b10 is set: for 0b01, (0b01-1)=0 masks to 0; for 0b10, 0b01 & 0b10 = 0; for
             * 0b11, 0b10 & 0b11 = 0b10, which is non-zero. One active specialization with at most
             * one entry is MONOMORPHIC; anything else is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b11) == 0 /* is-not-active getDelegate */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & ((0b11 & (state_ & 0b11) - 1) /* is-single-active getDelegate */)) == 0) {
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                    if ((s1_ == null || s1_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity, under the lock. If another thread already
             * removed it, the walk finds nothing and only the emptiness check runs. When the list
             * becomes empty, bit 0b1 is cleared but exclude_ is left alone, so the next
             * specialization may build a new entry.
             */
            void removeGetCachedDel_(PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
                    while (cur != null) {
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
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & 0xfffffffe /* remove-active getCachedDel */;
                        this.state_ = state_;
                    }

                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same scheme as getDelegate, keyed on bits 0b100 and 0b1000. Each entry has two
             * guards: the single-context assumption and the wrapper's handle-valid assumption; if
             * either fails, the entry is unlinked and the call respecializes. A hit passes the
             * stored handle-valid assumption and the live native pointer to getCachedPtr.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethVarargs arg0Value_1_ = (ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1100) != 0 /* is-active getNativePointer */) {
                    if ((state_ & 0b100) != 0 /* is-active getCachedPtr */) {
                        PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache;
                        while (s1_ != null) {
                            if (!(Assumption.isValidAssumption(s1_.assumption0_)) || !(Assumption.isValidAssumption(s1_.assumption1_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(arg0Value_1_);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value_1_) {
                                    Object nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value_1_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state_ & 0b1000) != 0 /* is-active getGenericPtr */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value_1_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(arg0Value_1_);
            }

            /**
             * Makes the same decision as getDelegateAndSpecialize, with exclude bit 0b10 and the
             * extra handle-valid guard. That assumption is fetched from the wrapper only after the
             * single-context assumption has passed.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData s1_ = null;
                    while (true) {
                        if ((exclude_ & 0b10) == 0 /* is-not-excluded getCachedPtr */) {
                            Object nativePointer__ = null;
                            PythonNativeWrapper cachedWrapper__ = null;
                            int count2_ = 0;
                            s1_ = getNativePointer_getCachedPtr_cache;
                            if ((state_ & 0b100) != 0 /* is-active getCachedPtr */) {
                                while (s1_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null) {
                                        if (cachedWrapper__ == arg0Value) {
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
                                    count2_++;
                                }
                            }

                            if (s1_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == arg0Value) {
                                        TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(arg0Value.getNativePointerPrivate());
                                        nativePointer__ = weakNativePointerGen___.get();
                                        if (nativePointer__ != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // The handle-valid assumption is stored as
                                                // cachedAssumption_ for the receiver call and also
                                                // checked as the entry's second guard. If it is
                                                // already invalid, no entry is made and the call
                                                // falls to the generic path, excluding the cached
                                                // one.
                                                Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                                Assumption assumption1 = cachedAssumption__;
                                                if (Assumption.isValidAssumption(assumption1) && count2_ < (3)) {
                                                    s1_ = new PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                                    s1_.cachedAssumption_ = cachedAssumption__;
                                                    s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                    s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                    s1_.assumption0_ = assumption0;
                                                    s1_.assumption1_ = assumption1;
                                                    this.getNativePointer_getCachedPtr_cache = s1_;
                                                    state_ = state_ | 0b100 /* add-active getCachedPtr */;
                                                    this.state_ = state_;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                            }

                        }
                        // The mask 0xfffffffb clears only bit 0b100; bit 0b1000 then makes every
                        // later call use getGenericPtr.
                        exclude_ = exclude_ | 0b10 /* add-excluded getCachedPtr */;
                        this.exclude_ = exclude_;
                        this.getNativePointer_getCachedPtr_cache = null;
                        state_ = state_ & 0xfffffffb /* remove-active getCachedPtr */;
                        state_ = state_ | 0b1000 /* add-active getGenericPtr */;
                        this.state_ = state_;

                        lock.unlock();
                        hasLock = false;
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counterpart of removeGetCachedDel_ for the pointer list; it clears bit 0b100 once
             * the list is empty.
             */
            void removeGetCachedPtr_(PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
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
                    if (getNativePointer_getCachedPtr_cache == null) {
                        state_ = state_ & 0xfffffffb /* remove-active getCachedPtr */;
                        this.state_ = state_;
                    }

                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same scheme again on bits 0b10000 and 0b100000, caching the native pointer per
             * wrapper under the same two guards. A hit calls isCachedNative; the generic path
             * calls isNative with the node's condition profile.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethVarargs arg0Value_1_ = (ManagedMethodWrappers.MethVarargs) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b110000) != 0 /* is-active isNative */) {
                    if ((state_ & 0b10000) != 0 /* is-active isCachedNative */) {
                        PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                        while (s1_ != null) {
                            if (!(Assumption.isValidAssumption(s1_.assumption0_)) || !(Assumption.isValidAssumption(s1_.assumption1_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(arg0Value_1_);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value_1_) {
                                    Object nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        return PythonNativeWrapper.IsNative.isCachedNative(arg0Value_1_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state_ & 0b100000) != 0 /* is-active generic isNative */) {
                        return PythonNativeWrapper.IsNative.isNative(arg0Value_1_, this.isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(arg0Value_1_);
            }

            /**
             * Mirrors getNativePointerAndSpecialize, using exclude bit 0b100 and also creating the
             * condition profile on fallback.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData s1_ = null;
                    while (true) {
                        if ((exclude_ & 0b100) == 0 /* is-not-excluded isCachedNative */) {
                            Object nativePointer__ = null;
                            PythonNativeWrapper cachedWrapper__ = null;
                            int count2_ = 0;
                            s1_ = isNative_isCachedNative_cache;
                            if ((state_ & 0b10000) != 0 /* is-active isCachedNative */) {
                                while (s1_ != null) {
                                    cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null) {
                                        if (cachedWrapper__ == arg0Value) {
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
                                    count2_++;
                                }
                            }

                            if (s1_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == arg0Value) {
                                        TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(arg0Value.getNativePointerPrivate());
                                        nativePointer__ = weakNativePointerGen___.get();
                                        if (nativePointer__ != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                                Assumption assumption1 = cachedAssumption__;
                                                if (Assumption.isValidAssumption(assumption1) && count2_ < (3)) {
                                                    s1_ = new PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                                    s1_.cachedAssumption_ = cachedAssumption__;
                                                    s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                    s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                    s1_.assumption0_ = assumption0;
                                                    s1_.assumption1_ = assumption1;
                                                    this.isNative_isCachedNative_cache = s1_;
                                                    state_ = state_ | 0b10000 /* add-active isCachedNative */;
                                                    this.state_ = state_;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                            }

                        }
                        // The profile is created before the generic bit is published, so the fast
                        // path never passes a null profile.
                        isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                        exclude_ = exclude_ | 0b100 /* add-excluded isCachedNative */;
                        this.exclude_ = exclude_;
                        this.isNative_isCachedNative_cache = null;
                        // The mask 0xffffffef clears only bit 0b10000.
                        state_ = state_ & 0xffffffef /* remove-active isCachedNative */;
                        state_ = state_ | 0b100000 /* add-active generic isNative */;
                        this.state_ = state_;

                        lock.unlock();
                        hasLock = false;
                        return PythonNativeWrapper.IsNative.isNative(arg0Value, this.isNative_isNative_hasNativePointerProfile_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counterpart for the isNative list; it clears bit 0b10000 when the list empties.
             */
            void removeIsCachedNative_(PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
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
                    if (isNative_isCachedNative_cache == null) {
                        state_ = state_ & 0xffffffef /* remove-active isCachedNative */;
                        this.state_ = state_;
                    }

                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate cache entry. Its fields are CompilationFinal, so compiled code
             * treats a reachable entry as constant. They are all filled before the entry is stored
             * as the list head.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilationFinal PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One getNativePointer cache entry. cachedAssumption_ and assumption1_ hold the same
             * handle-valid assumption: the first is passed to the receiver, the second serves as a
             * guard. assumption0_ is the single-context guard.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * Same layout for isNative entries, and each assumption has the same role.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }

        }
        /**
         * Stateless form: each message goes straight to its generic specialization, so no cache or
         * exclusion applies.
         */
        @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends ManagedMethodWrappers.MethVarargs> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = ((ManagedMethodWrappers.MethVarargs) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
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
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value_1_ = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value_1_);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value_1_ = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value_1_);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value_1_ = (PythonNativeWrapper) arg0Value_;
                // Uses the uncached ConditionProfile, which records no branch history.
                return PythonNativeWrapper.IsNative.isNative(arg0Value_1_, ConditionProfile.getUncached());
            }
        }
    }
}
