/*
 * Lets a CByteArrayWrapper answer three Truffle library protocols: InteropLibrary (pointer
 * conversion and read-only array access), NativeTypeLibrary (native type lookup) and
 * PythonNativeWrapperLibrary (delegate, native pointer and isNative queries). Each protocol has a
 * Cached node that specializes on first use and an Uncached singleton-style variant that hands
 * uncached helpers to the wrapper on every call. Cached nodes record which paths are ready in an
 * int bit set named state_, and insert child nodes under the node lock before setting the matching
 * bit. The Cached interop node owns a cached PythonNativeWrapperLibrary child and passes it to the
 * wrapper's methods. The static initializer at the end registers all three exports once the
 * library factories above it are resolved.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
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

@GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
final class CByteArrayWrapperGen {

    /**
     * Used only inside accepts assertions to check that a receiver whose class matches is not also
     * handled through dynamic dispatch, which would make these exports the wrong ones to use.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Only a holder for the nested export classes and the static registration, so no instance is
     * ever built.
     */
    private CByteArrayWrapperGen() {
    }

    /**
     * Builds InteropLibrary instances for CByteArrayWrapper receivers; the Truffle library system
     * calls createCached or createUncached depending on whether the caller wants a specializing
     * node or a shared uncached instance.
     */
    @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag registers this as an ordinary export for the receiver class rather
            // than a default export.
            super(InteropLibrary.class, CArrayWrappers.CByteArrayWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof CArrayWrappers.CByteArrayWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof CArrayWrappers.CByteArrayWrapper;
            return new Cached(receiver);
        }

        /**
         * Specializing interop node. Bit 0b1 of state_ means the IsPointerNode child exists, 0b10
         * means the dispatched InteropLibrary child for asPointer exists, and 0b100 means both
         * toNative helper nodes exist. Bits are only ever added, so once a message has been
         * specialized it stays on the fast path.
         */
        @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Each message reads this volatile field once into a local, so the branch taken within
             * one call is decided by a single consistent snapshot even while another thread
             * specializes.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Null until the first isPointer call creates it inside isPointerNode_AndSpecialize.
             */
            @Child private CExtNodes.IsPointerNode isPointerNode__pIsPointerNode_;
            /**
             * This and the next child are null until the first toNative call; both are set
             * together before bit 0b100 is published.
             */
            @Child private CExtNodes.AsCharPointerNode toNativeNode__asCharPointerNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;

            /**
             * Exact receiver class this node was created for; used both to reject other classes in
             * accepts and in castExact so compiled code can assume the exact type.
             */
            private final Class<? extends CArrayWrappers.CByteArrayWrapper> receiverClass_;

            /**
             * The PythonNativeWrapperLibrary child is created for this specific receiver and
             * adopted with insert, because getArraySize, readArrayElement, isArrayElementReadable,
             * asPointer and toNative all hand it to the wrapper.
             */
            Cached(Object originalReceiver) {
                CArrayWrappers.CByteArrayWrapper receiver = (CArrayWrappers.CByteArrayWrapper) originalReceiver;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver));
                this.receiverClass_ = (Class<? extends CArrayWrappers.CByteArrayWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // A receiver is accepted only when its class equals the remembered class and the
                // nested PythonNativeWrapperLibrary child also accepts it; if either check fails
                // the caller must obtain a different library instance.
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                if (!this.receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isPointer(Object arg0Value_) {
                // Callers must pass only receivers this node accepted, and the node must already
                // be adopted into a tree since it inserts children; both are checked only with
                // assertions enabled.
                assert (arg0Value_.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact gives the compiler the exact receiver class, which lets it
                // devirtualize the calls made on arg0Value below.
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                {
                    int state = state_;
                    // Fast path once the IsPointerNode child exists; the wrapper decides the
                    // answer using that node.
                    if ((state & 0b1) != 0 /* is-state_ isPointer(CByteArrayWrapper, IsPointerNode) */) {
                        return arg0Value.isPointer(this.isPointerNode__pIsPointerNode_);
                    } else {
                        // First call: invalidate any compiled code that assumed this message was
                        // never reached, then create the child in the interpreter.
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return isPointerNode_AndSpecialize(arg0Value);
                    }
                }
            }

            /**
             * Takes the node lock, inserts the IsPointerNode child, then sets bit 0b1, in that
             * order so a thread that sees the bit also sees the child. The lock is released before
             * calling the wrapper so the wrapper's own work never runs while holding it; hasLock
             * tells the finally block whether the unlock still has to happen, which covers an
             * exception thrown by insert or create.
             */
            private boolean isPointerNode_AndSpecialize(CArrayWrappers.CArrayWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    isPointerNode__pIsPointerNode_ = super.insert((CExtNodes.IsPointerNode.create()));
                    state_ = state = state | 0b1 /* add-state_ isPointer(CByteArrayWrapper, IsPointerNode) */;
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
             * Reports cost from bit 0b1 alone: UNINITIALIZED until isPointer has specialized,
             * MONOMORPHIC afterwards, whatever the state of the asPointer and toNative bits.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Passes the wrapper both the receiver's PythonNativeWrapperLibrary child and a
             * dispatched InteropLibrary child, which is created on the first call.
             */
            @Override
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert (arg0Value_.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                {
                    int state = state_;
                    if ((state & 0b10) != 0 /* is-state_ asPointer(CByteArrayWrapper, PythonNativeWrapperLibrary, InteropLibrary) */) {
                        PythonNativeWrapperLibrary asPointerNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                        return arg0Value.asPointer(asPointerNode__lib__, this.asPointerNode__interopLibrary_);
                    } else {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return asPointerNode_AndSpecialize(arg0Value);
                    }
                }
            }

            /**
             * Same lock, insert, publish bit, unlock sequence as isPointer. createDispatched(1)
             * builds an InteropLibrary that caches one receiver type and goes generic after that.
             */
            private long asPointerNode_AndSpecialize(CArrayWrappers.CArrayWrapper arg0Value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The receiver library already exists from the constructor, so only the
                    // interop child needs creating here.
                    PythonNativeWrapperLibrary asPointerNode__lib__ = null;
                    asPointerNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    asPointerNode__interopLibrary_ = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    state_ = state = state | 0b10 /* add-state_ asPointer(CByteArrayWrapper, PythonNativeWrapperLibrary, InteropLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPointer(asPointerNode__lib__, this.asPointerNode__interopLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The wrapper's toNative receives three collaborators: the receiver library, a node
             * that produces a char pointer, and a node that invalidates native objects.
             */
            @Override
            public void toNative(Object arg0Value_) {
                assert (arg0Value_.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                {
                    int state = state_;
                    if ((state & 0b100) != 0 /* is-state_ toNative(CByteArrayWrapper, PythonNativeWrapperLibrary, AsCharPointerNode, InvalidateNativeObjectsAllManagedNode) */) {
                        PythonNativeWrapperLibrary toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                        arg0Value.toNative(toNativeNode__lib__, this.toNativeNode__asCharPointerNode_, this.toNativeNode__invalidateNode_);
                        return;
                    } else {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        toNativeNode_AndSpecialize(arg0Value);
                        return;
                    }
                }
            }

            /**
             * Inserts both helper nodes before setting bit 0b100, so the fast path in toNative
             * never reads a null child; the call into the wrapper happens after the lock is
             * released.
             */
            private void toNativeNode_AndSpecialize(CArrayWrappers.CArrayWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary toNativeNode__lib__ = null;
                    toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    toNativeNode__asCharPointerNode_ = super.insert((CExtNodes.AsCharPointerNode.create()));
                    toNativeNode__invalidateNode_ = super.insert((InvalidateNativeObjectsAllManagedNodeGen.create()));
                    state_ = state = state | 0b100 /* add-state_ toNative(CByteArrayWrapper, PythonNativeWrapperLibrary, AsCharPointerNode, InvalidateNativeObjectsAllManagedNode) */;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.toNative(toNativeNode__lib__, this.toNativeNode__asCharPointerNode_, this.toNativeNode__invalidateNode_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No specialization state: the receiver library child built in the constructor is
             * always present, so the call goes straight to the wrapper.
             */
            @Override
            public long getArraySize(Object arg0Value_) throws UnsupportedMessageException {
                assert (arg0Value_.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                PythonNativeWrapperLibrary getArraySizeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                return arg0Value.getArraySize(getArraySizeNode__lib__);
            }

            /**
             * Needs no helper; the wrapper answers directly.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(receiver, receiverClass_)).hasArrayElements();
            }

            /**
             * The index comes before the library here, unlike the interop method's argument order;
             * the wrapper may throw UnsupportedMessageException or InvalidArrayIndexException,
             * which pass straight through.
             */
            @Override
            public Object readArrayElement(Object arg0Value_, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert (arg0Value_.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                PythonNativeWrapperLibrary readArrayElementNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                return arg0Value.readArrayElement(arg1Value, readArrayElementNode__lib__);
            }

            /**
             * Same shape as readArrayElement, answering whether the index can be read without
             * reading it.
             */
            @Override
            public boolean isArrayElementReadable(Object arg0Value_, long arg1Value) {
                assert (arg0Value_.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                PythonNativeWrapperLibrary isArrayElementReadableNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                return arg0Value.isArrayElementReadable(arg1Value, isArrayElementReadableNode__lib__);
            }

            /**
             * Created in the constructor for the receiver this node was built for; accepts also
             * consults it, so a receiver it rejects never reaches the methods that use it.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;

            /**
             * Null until the first asPointer call; set together with bit 0b10 by
             * asPointerNode_AndSpecialize.
             */
            @Child private InteropLibrary asPointerNode__interopLibrary_;
        }

        /**
         * Shared interop implementation with no state. Every method is a TruffleBoundary and
         * fetches uncached helpers per call, so nothing specializes and the node can serve any
         * receiver of the remembered class.
         */
        @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends CArrayWrappers.CByteArrayWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends CArrayWrappers.CByteArrayWrapper>) ((CArrayWrappers.CByteArrayWrapper)receiver).getClass();

            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // Unlike the Cached node, acceptance here depends only on the exact class; no
                // nested library is consulted.
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                return true;
            }

            /**
             * Returning false keeps this shared instance from being inserted as a child in any
             * node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Always MEGAMORPHIC because it makes no per-receiver assumptions.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object arg0Value_) {
                // The receiver is cast to CArrayWrapper because isPointer, asPointer and toNative
                // are declared there, as the Cached specialize methods also show.
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrappers.CArrayWrapper arg0Value = (CArrayWrappers.CArrayWrapper) arg0Value_;
                return arg0Value.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrappers.CArrayWrapper arg0Value = (CArrayWrappers.CArrayWrapper) arg0Value_;
                // The native wrapper library is fetched uncached for this particular receiver,
                // while the interop library is the fully generic uncached one.
                return arg0Value.asPointer(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public void toNative(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrappers.CArrayWrapper arg0Value = (CArrayWrappers.CArrayWrapper) arg0Value_;
                // Passes the uncached forms of the same three collaborators that the Cached node
                // creates once and keeps as children.
                arg0Value.toNative(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), CExtNodes.AsCharPointerNode.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public long getArraySize(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper) arg0Value_;
                return arg0Value.getArraySize(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value));
            }

            @Override
            @TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert (accepts(receiver)) : "Invalid library usage. Library does not accept given receiver.";
                return ((CArrayWrappers.CByteArrayWrapper)receiver).hasArrayElements();
            }

            @Override
            @TruffleBoundary
            public Object readArrayElement(Object arg0Value_, long arg1Value) throws InvalidArrayIndexException {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper) arg0Value_;
                return arg0Value.readArrayElement(arg1Value, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value));
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementReadable(Object arg0Value_, long arg1Value) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper) arg0Value_;
                return arg0Value.isArrayElementReadable(arg1Value, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value));
            }

        }
    }

    /**
     * Exports NativeTypeLibrary for CByteArrayWrapper. Neither variant keeps any state; both
     * forward hasNativeType and getNativeType to the wrapper, so the only difference is adoption
     * and TruffleBoundary placement.
     */
    @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, CArrayWrappers.CByteArrayWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            // Uncached instance bound to the exact class of this receiver.
            assert receiver instanceof CArrayWrappers.CByteArrayWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof CArrayWrappers.CByteArrayWrapper;
            return new Cached(receiver);
        }

        /**
         * Stateless cached node; it exists so callers get an adoptable library whose accepts check
         * is the exact class only.
         */
        @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends CArrayWrappers.CByteArrayWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                CArrayWrappers.CByteArrayWrapper receiver = (CArrayWrappers.CByteArrayWrapper) originalReceiver;
                this.receiverClass_ = (Class<? extends CArrayWrappers.CByteArrayWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                // The assertion goes through accepts, so it checks the exact class and the dynamic
                // dispatch condition together.
                assert (accepts(receiver)) : "Invalid library usage. Library does not accept given receiver.";
                return ((CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(receiver, receiverClass_)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert (accepts(receiver)) : "Invalid library usage. Library does not accept given receiver.";
                // castExact lets compiled code rely on the exact receiver class when calling
                // getNativeType.
                return ((CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(receiver, receiverClass_)).getNativeType();
            }

        }

        /**
         * Uncached variant; its methods are TruffleBoundaries and it refuses adoption.
         */
        @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends CArrayWrappers.CByteArrayWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends CArrayWrappers.CByteArrayWrapper>) ((CArrayWrappers.CByteArrayWrapper)receiver).getClass();

            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                return true;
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
                assert (accepts(receiver)) : "Invalid library usage. Library does not accept given receiver.";
                // Forwards to the wrapper with a plain cast, since there is no compiled caller to
                // inform about the exact type.
                return ((CArrayWrappers.CByteArrayWrapper)receiver).hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert (accepts(receiver)) : "Invalid library usage. Library does not accept given receiver.";
                return ((CArrayWrappers.CByteArrayWrapper)receiver).getNativeType();
            }

        }
    }

    /**
     * Exports PythonNativeWrapperLibrary, whose three messages are getDelegate, getNativePointer
     * and isNative. The Cached variant keeps short per-wrapper caches guarded by assumptions; the
     * Uncached variant always takes the generic route.
     */
    @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, CArrayWrappers.CByteArrayWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof CArrayWrappers.CByteArrayWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof CArrayWrappers.CByteArrayWrapper;
            return new Cached(receiver);
        }

        /**
         * Specializing node. In state_, bits 0b1/0b10 are getDelegate cached/generic, 0b100/0b1000
         * are getNativePointer cached/generic, and 0b10000/0b100000 are isNative cached/generic.
         * In exclude_, bits 0b1, 0b10 and 0b100 mark a message whose cached form is disabled for
         * good. All changes to these fields and to the cache lists happen under the node lock.
         */
        @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            @CompilationFinal private volatile int state_;
            /**
             * Once a bit is set here, the matching specialize method skips its cache search
             * entirely and goes straight to the generic path; nothing ever clears these bits.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of a singly linked list of at most three entries, newest first; each entry
             * matches one wrapper by identity.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic path, just before bit 0b100000 is
             * published, so the generic fast path never reads it as null.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            private final Class<? extends CArrayWrappers.CByteArrayWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                CArrayWrappers.CByteArrayWrapper receiver = (CArrayWrappers.CByteArrayWrapper) originalReceiver;
                this.receiverClass_ = (Class<? extends CArrayWrappers.CByteArrayWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Only the exact class is checked; the per-wrapper matching happens inside each
                // message against its cache entries.
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                return true;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                // The node uses getLock and must sit under a RootNode; this is checked only with
                // assertions enabled.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                {
                    int state = state_;
                    // Mask 0b11 is nonzero when either getDelegate variant is active; with
                    // neither, control drops to the specialize call at the end.
                    if ((state & 0b11) != 0 /* is-state_ >= 0 */) {
                        if ((state & 0b1) != 0 /* is-state_ getDelegate(CByteArrayWrapper, Assumption) == cachedWrapper__ */) {
                            // Each entry is first checked against its assumption, then matched by
                            // identity. With one entry for wrapper A and a call with A while the
                            // single-context assumption holds, the loop returns getCachedDel on
                            // its first pass.
                            for (GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                                {
                                    // When the entry's assumption has been invalidated, the entry
                                    // is unlinked and the whole message is specialized again;
                                    // exclude_ is not touched, so new entries may still be cached.
                                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                        CompilerDirectives.transferToInterpreterAndInvalidate();
                                        removeGetCachedDel_(s1_);
                                        return getDelegateAndSpecialize(arg0Value);
                                    }

                                    // The wrapper is held only through a weak reference, so a
                                    // cache entry does not keep the wrapper alive; after
                                    // collection the reference yields null and that entry never
                                    // matches again.
                                    PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {

                                        Object delegate__ = s1_.weakDelegateGen__.get();
                                        if (delegate__ != null && delegate__ != null) {

                                            return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                                        }
                                    }

                                }
                            }
                        }
                        // After the cached form is excluded, every receiver takes the generic
                        // delegate lookup with no identity checks.
                        if ((state & 0b10) != 0 /* is-state_ getDelegate(CByteArrayWrapper, Assumption) == excludeMask */) {
                            return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                        }
                    }
                    // No entry matched and the generic bit is not set, so the receiver is new to
                    // this node.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDelegateAndSpecialize(arg0Value);
                }
            }

            /**
             * Under the lock, looks first for a live matching entry. Failing that it builds one,
             * provided the wrapper's delegate is non-null, the single-context assumption is valid
             * and fewer than three entries exist. If no entry results, the cached form is
             * excluded, the list is dropped and the generic path is enabled. The lock is released
             * before calling getCachedDel or getGenericDel.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b1) == 0 /* is-not-exclude_ getDelegate(CByteArrayWrapper, Assumption) == cachedWrapper__ */) {
                        // Counts the entries walked without a match; since the loop breaks on a
                        // match, a full miss leaves this equal to the list length.
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        if ((state & 0b1) != 0 /* is-state_ getDelegate(CByteArrayWrapper, Assumption) == cachedWrapper__ */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    delegate__ = s1_.weakDelegateGen__.get();
                                    // A matching entry is reused only when its delegate is still
                                    // reachable and its assumption is absent or still valid.
                                    if (delegate__ != null && delegate__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }

                        // A null s1_ here means no reusable entry, either because the list was
                        // empty or because the walk reached its end.
                        if (s1_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    // The delegate is read through getDelegatePrivate while the
                                    // lock is held and is stored only weakly, like the wrapper.
                                    TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference<>(arg0Value.getDelegatePrivate());
                                    delegate__ = weakDelegateGen___.get();
                                    if (delegate__ != null && delegate__ != null) {

                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        // Example: with entries for wrappers A, B and C, a call
                                        // for D walks three entries, so count1_ is 3, the limit
                                        // check fails, s1_ stays null, and the code below excludes
                                        // the cached form for this node permanently.
                                        if (Assumption.isValidAssumption(assumption0) && count1_ < (3)) {
                                            // The new entry is linked in front of the old head and
                                            // becomes the head; bit 0b1 is set only after the head
                                            // field points at it.
                                            s1_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                            s1_.weakDelegateGen__ = weakDelegateGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.assumption0_ = assumption0;
                                            getDelegate_getCachedDel_cache = s1_;
                                            state_ = state = state | 0b1 /* add-state_ getDelegate(CByteArrayWrapper, Assumption) == cachedWrapper__ */;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached with either a found or a freshly built entry; the delegate was
                        // already fetched, so the wrapper and delegate are passed as they are.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                        }
                    }
                    // The order matters: exclude first, then drop the list, then swap bit 0b1 for
                    // 0b10 in a single store, so a reader never sees both the cached bit and an
                    // empty list as the only route.
                    exclude_ = exclude = exclude | 0b1 /* add-exclude_ getDelegate(CByteArrayWrapper, Assumption) == cachedWrapper__ */;
                    getDelegate_getCachedDel_cache = null;
                    state = state & 0xfffffffe /* remove-state_ getDelegate(CByteArrayWrapper, Assumption) == cachedWrapper__ */;
                    state_ = state = state | 0b10 /* add-state_ getDelegate(CByteArrayWrapper, Assumption) == excludeMask */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the getDelegate bits. Zero gives UNINITIALIZED; a single bit, tested
             * by x & (x - 1) == 0, gives MONOMORPHIC when the list has at most one entry; anything
             * else is POLYMORPHIC. For example 0b10 gives 0b10 & 0b01 = 0 with the list already
             * cleared, so MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                    GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity under the lock, touching the head field when it
             * is the first entry. Mask 0xfffffffe clears only bit 0b1, and only when the list ends
             * up empty, so remaining entries stay usable.
             */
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
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & 0xfffffffe /* remove-state_ getDelegate(CByteArrayWrapper, Assumption) == cachedWrapper__ */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same scheme as getDelegate, with two guards per entry: the single-context assumption
             * and the wrapper's handle-valid assumption. Either one failing removes the entry and
             * specializes again.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                {
                    int state = state_;
                    if ((state & 0b1100) != 0 /* is-state_ >= 0 */) {
                        if ((state & 0b100) != 0 /* is-state_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */) {
                            for (GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache; s1_ != null; s1_ = s1_.next_) {
                                {
                                    if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                        CompilerDirectives.transferToInterpreterAndInvalidate();
                                        removeGetCachedPtr_(s1_);
                                        return getNativePointerAndSpecialize(arg0Value);
                                    }

                                    PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {

                                        Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                        if (nativePointer__ != null && nativePointer__ != null) {

                                            // The handle assumption stored in the entry is also
                                            // passed to getCachedPtr, in addition to serving as a
                                            // guard.
                                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }

                                }
                            }
                        }
                        // Generic path used once exclude bit 0b10 is set; it reads the pointer
                        // from the wrapper on every call.
                        if ((state & 0b1000) != 0 /* is-state_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == excludeMask */) {
                            return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getNativePointerAndSpecialize(arg0Value);
                }
            }

            /**
             * Mirrors getDelegateAndSpecialize, but an entry is built only when the native pointer
             * is non-null and both the single-context assumption and the wrapper's current
             * handle-valid assumption are valid, with the same limit of three entries.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b10) == 0 /* is-not-exclude_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0 /* is-state_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    // An existing entry is reused only if its pointer is still
                                    // reachable and each of its two assumptions is absent or
                                    // valid.
                                    if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }

                        if (s1_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    // The native pointer comes from getNativePointerPrivate and is
                                    // kept only weakly; a wrapper with no native pointer yet gets
                                    // no entry, which leads straight to the generic path.
                                    TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(arg0Value.getNativePointerPrivate());
                                    nativePointer__ = weakNativePointerGen___.get();
                                    if (nativePointer__ != null && nativePointer__ != null) {

                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // The same assumption object is kept twice:
                                            // cachedAssumption_ is handed to getCachedPtr, and
                                            // assumption1_ is what the fast path checks.
                                            Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                            Assumption assumption1 = cachedAssumption__;
                                            if (Assumption.isValidAssumption(assumption1) && count1_ < (3)) {
                                                s1_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                                s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                s1_.cachedAssumption_ = cachedAssumption__;
                                                s1_.assumption0_ = assumption0;
                                                s1_.assumption1_ = assumption1;
                                                getNativePointer_getCachedPtr_cache = s1_;
                                                state_ = state = state | 0b100 /* add-state_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */;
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
                    // Mask 0xfffffffb clears bit 0b100 while 0b1000 is set, switching
                    // getNativePointer to its generic form for good.
                    exclude_ = exclude = exclude | 0b10 /* add-exclude_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */;
                    getNativePointer_getCachedPtr_cache = null;
                    state = state & 0xfffffffb /* remove-state_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */;
                    state_ = state = state | 0b1000 /* add-state_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == excludeMask */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as removeGetCachedDel_, but for the pointer list; bit 0b100 is
             * cleared only when that list becomes empty.
             */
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
                        state_ = state_ & 0xfffffffb /* remove-state_ getNativePointer(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Shares the guard and cache layout of getNativePointer but returns a boolean; the
             * generic form takes the condition profile created when the cached form was excluded.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CArrayWrappers.CByteArrayWrapper arg0Value = (CArrayWrappers.CByteArrayWrapper)CompilerDirectives.castExact(arg0Value_, receiverClass_);
                {
                    int state = state_;
                    if ((state & 0b110000) != 0 /* is-state_ >= 0 */) {
                        if ((state & 0b10000) != 0 /* is-state_ isNative(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */) {
                            for (IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache; s1_ != null; s1_ = s1_.next_) {
                                {
                                    if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                        CompilerDirectives.transferToInterpreterAndInvalidate();
                                        removeIsCachedNative_(s1_);
                                        return isNativeAndSpecialize(arg0Value);
                                    }

                                    PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                    if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {

                                        Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                        if (nativePointer__ != null && nativePointer__ != null) {

                                            // A hit means a native pointer was observed for this
                                            // wrapper while both assumptions held; isCachedNative
                                            // builds the answer from that pointer and the handle
                                            // assumption.
                                            return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }

                                }
                            }
                        }
                        if ((state & 0b100000) != 0 /* is-state_ isNative(CByteArrayWrapper, Assumption, Assumption) == excludeMask */) {
                            return PythonNativeWrapper.IsNative.isNative(arg0Value, this.isNative_isNative_hasNativePointerProfile_);
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isNativeAndSpecialize(arg0Value);
                }
            }

            /**
             * Mirrors getNativePointerAndSpecialize, including the three-entry limit and the two
             * assumptions; only the fallback differs, because it also creates the
             * ConditionProfile.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b100) == 0 /* is-not-exclude_ isNative(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0 /* is-state_ isNative(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }

                        if (s1_ == null) {
                            {
                                TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                                cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(arg0Value.getNativePointerPrivate());
                                    nativePointer__ = weakNativePointerGen___.get();
                                    if (nativePointer__ != null && nativePointer__ != null) {

                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                            Assumption assumption1 = cachedAssumption__;
                                            if (Assumption.isValidAssumption(assumption1) && count1_ < (3)) {
                                                s1_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                                s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                s1_.cachedAssumption_ = cachedAssumption__;
                                                s1_.assumption0_ = assumption0;
                                                s1_.assumption1_ = assumption1;
                                                isNative_isCachedNative_cache = s1_;
                                                state_ = state = state | 0b10000 /* add-state_ isNative(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */;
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
                    // The profile is assigned before bit 0b100000 is set, so a thread taking the
                    // generic fast path always finds it in place.
                    isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    exclude_ = exclude = exclude | 0b100 /* add-exclude_ isNative(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */;
                    isNative_isCachedNative_cache = null;
                    // Mask 0xffffffef clears bit 0b10000 in the same store that adds 0b100000.
                    state = state & 0xffffffef /* remove-state_ isNative(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */;
                    state_ = state = state | 0b100000 /* add-state_ isNative(CByteArrayWrapper, Assumption, Assumption) == excludeMask */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(arg0Value, this.isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks an isNative entry by identity; bit 0b10000 is cleared only when no entries
             * remain.
             */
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
                        state_ = state_ & 0xffffffef /* remove-state_ isNative(CByteArrayWrapper, Assumption, Assumption) == cachedWrapper__ */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate cache entry. The fields are compilation-final, so compiled code
             * treats them as constants, and any change must go through invalidation. next_ stays
             * writable because removal rewrites the previous entry's link.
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
             * One getNativePointer cache entry: weak pointer, weak wrapper, the handle assumption
             * passed to the wrapper, and the two guard assumptions.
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
             * One isNative cache entry, with the same fields and meaning as the getNativePointer
             * entry.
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
         * Uncached variant that never caches per wrapper: each message goes to the generic static
         * helper behind a TruffleBoundary.
         */
        @GeneratedBy(CArrayWrappers.CByteArrayWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends CArrayWrappers.CByteArrayWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends CArrayWrappers.CByteArrayWrapper>) ((CArrayWrappers.CByteArrayWrapper)receiver).getClass();

            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                return true;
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
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // The uncached ConditionProfile collects no profile data, which fits a shared
                // instance.
                return PythonNativeWrapper.IsNative.isNative(arg0Value, ConditionProfile.getUncached());
            }

        }
    }

    /**
     * Resolved before the static initializer below, because Java runs static initializers in text
     * order; both Cached and Uncached variants create receiver libraries from it.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    /**
     * Used by the Cached interop node to create its dispatched child and by the Uncached node to
     * get a generic instance.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registers all three exports for CByteArrayWrapper when this class is initialized, so the
        // library system can find them whenever it needs an instance for such a receiver.
        LibraryExport.register(CArrayWrappers.CByteArrayWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

}
