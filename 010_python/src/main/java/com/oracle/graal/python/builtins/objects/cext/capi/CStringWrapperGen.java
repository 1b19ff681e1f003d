/*
 * Registers the CStringWrapper implementations of three Truffle libraries (InteropLibrary,
 * NativeTypeLibrary and PythonNativeWrapperLibrary), each with a cached node form and an uncached
 * shared form. The cached forms keep a bit set in state_ that records which paths are prepared. On
 * the first use of a path, a cached form drops to the interpreter, takes the node lock, inserts
 * the helper nodes or cache entries that path needs, sets the bit and then calls the wrapper's own
 * method. The uncached forms hold no state and pass the uncached form of each helper. The interop
 * and native-type forms forward to methods on the wrapper, using a nested
 * PythonNativeWrapperLibrary for the wrapper's own queries. The PythonNativeWrapperLibrary form
 * keeps small assumption-guarded caches, keyed by wrapper identity, that fall back for good to a
 * generic path once they stop fitting.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CArrayWrappers.CArrayWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.CArrayWrappers.CStringWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AsCharPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.IsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.PCallCapiFunction;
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

@GeneratedBy(CArrayWrappers.CStringWrapper.class)
@SuppressWarnings("javadoc")
final class CStringWrapperGen {

    /**
     * Private constructor: the class only holds static factories, the registration block and
     * nested export types, so it is never instantiated.
     */
    private CStringWrapperGen() {
    }

    /**
     * Library factories are resolved once and reused by every cached and uncached instance below;
     * the dynamic-dispatch factory is read only inside assertions.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs when the class is initialized and pairs CStringWrapper with its three export
        // objects; library lookups for a CStringWrapper receiver can only find these
        // implementations after this registration.
        LibraryExport.register(CStringWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Export of InteropLibrary for CStringWrapper; it hands out an Uncached instance for slow-path
     * calls and a Cached node for calls that sit in an AST and can specialize.
     */
    @GeneratedBy(CStringWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, CStringWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof CStringWrapper;
            InteropLibrary uncachedDispatch_ = new Uncached(receiverValue);
            return uncachedDispatch_;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof CStringWrapper;
            return new Cached(receiverValue);
        }

        /**
         * Cached interop node: bits 0b1, 0b10 and 0b100 of state_ mark isPointer, asPointer and
         * toNative as prepared. The array messages need no helper nodes, so they carry no bits.
         */
        @GeneratedBy(CStringWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Volatile so a writer under the lock publishes new bits to other threads;
             * CompilationFinal lets compiled code treat the bits as constants, which is why each
             * change first calls transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Nested library for the same receiver; accepts consults it, and it is handed to the
             * wrapper's asPointer, toNative and array methods.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Exact runtime class seen at creation; accepts rejects any other class, and castExact
             * relies on it to give the compiler a precise receiver type.
             */
            private final Class<? extends CStringWrapper> receiverClass_;

            /**
             * Each of these children stays null until its specialize method inserts it, so the
             * fast paths read them only after their state bit is set.
             */
            @Child private IsPointerNode isPointerNode__pIsPointerNode_;
            @Child private InteropLibrary asPointerNode__interopLibrary_;
            @Child private AsCharPointerNode toNativeNode__asCharPointerNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;

            Cached(Object receiverValue) {
                CStringWrapper receiverValue_ = (CStringWrapper) receiverValue;
                // insert adopts the nested library as a child of this node, so it shares this
                // node's root and lock.
                receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiverValue_));
                receiverClass_ = receiverValue_.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // The assertion requires that a receiver of the exported class does not also use
                // dynamic dispatch; it is checked only when the classes match.
                assert receiverValue.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiverValue.getClass() != this.receiverClass_) {
                    return false;
                }
                // Both checks must pass: exact class here and the nested library's own acceptance,
                // so this node is never used for a receiver its child would refuse.
                if (!receiverPythonNativeWrapperLibrary_.accepts(receiverValue)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isPointer(Object receiverValue) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                // state_ is read once into a local so the bit test and the later branch see one
                // consistent value even if another thread specializes concurrently.
                int state_ = this.state_;
                if ((state_ & 0b1) != 0 /* is-active isPointer(Object) */) {
                    return lReceiver_.isPointer(isPointerNode__pIsPointerNode_);
                }
                // The child node is missing, so compiled code that assumed the old state is
                // invalidated before the node changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNode_AndSpecialize(lReceiver_);
            }

            @SuppressWarnings("static-method")
            private boolean isPointerNode_AndSpecialize(CArrayWrapper lReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    // The child is stored before the bit is published, so any thread that sees bit
                    // 0b1 also finds a non-null child.
                    isPointerNode__pIsPointerNode_ = super.insert(IsPointerNode.create());
                    this.state_ = state_ = state_ | 0b1 /* add-active isPointer(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver.isPointer(isPointerNode__pIsPointerNode_);
                } finally {
                    // hasLock stays true only if something threw before the explicit unlock, so
                    // the lock is always released exactly once.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & (0b1)) == 0 /* is-single-active isPointer(Object) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public long asPointer(Object receiverValue) throws UnsupportedMessageException {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                int state_ = this.state_;
                // Fast path once prepared: the receiver's nested library and the dispatched
                // interop child are passed straight to the wrapper's asPointer.
                if ((state_ & 0b10) != 0 /* is-active asPointer(Object) */) {
                    PythonNativeWrapperLibrary lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return lReceiver_.asPointer(lib__, this.asPointerNode__interopLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(lReceiver_);
            }

            @SuppressWarnings("static-method")
            private long asPointerNode_AndSpecialize(CArrayWrapper lReceiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonNativeWrapperLibrary lib__ = null;
                    lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // createDispatched(1) builds an InteropLibrary that dispatches on the value it
                    // receives and caches a single receiver kind; it becomes the second argument
                    // of asPointer.
                    asPointerNode__interopLibrary_ = super.insert(INTEROP_LIBRARY.createDispatched(1));
                    this.state_ = state_ = state_ | 0b10 /* add-active asPointer(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver.asPointer(lib__, this.asPointerNode__interopLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object receiverValue) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                int state_ = this.state_;
                // toNative needs two children, and both are set before bit 0b100 becomes visible,
                // so the fast path never sees one of them null.
                if ((state_ & 0b100) != 0 /* is-active toNative(Object) */) {
                    PythonNativeWrapperLibrary lib__ = this.receiverPythonNativeWrapperLibrary_;
                    lReceiver_.toNative(lib__, this.toNativeNode__asCharPointerNode_, this.toNativeNode__invalidateNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(lReceiver_);
            }

            @SuppressWarnings("static-method")
            private void toNativeNode_AndSpecialize(CArrayWrapper lReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonNativeWrapperLibrary lib__ = null;
                    lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // Inserted in the order the wrapper's toNative takes them: the char-pointer
                    // conversion node and then the invalidation node.
                    toNativeNode__asCharPointerNode_ = super.insert(AsCharPointerNode.create());
                    toNativeNode__invalidateNode_ = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    this.state_ = state_ = state_ | 0b100 /* add-active toNative(Object) */;
                    lock.unlock();
                    hasLock = false;
                    lReceiver.toNative(lib__, this.toNativeNode__asCharPointerNode_, this.toNativeNode__invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long getArraySize(Object receiverValue) throws UnsupportedMessageException {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                PythonNativeWrapperLibrary lib__ = this.receiverPythonNativeWrapperLibrary_;
                return lReceiver_.getArraySize(lib__);
            }

            @Override
            public boolean hasArrayElements(Object receiverValue) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                // hasArrayElements takes no helper, so it is a plain delegation with no state.
                return lReceiver_.hasArrayElements();
            }

            @Override
            public Object readArrayElement(Object receiverValue, long logicalIndex1) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                PythonNativeWrapperLibrary lib__ = this.receiverPythonNativeWrapperLibrary_;
                // The index is passed through unchecked; range checks and
                // InvalidArrayIndexException come from the wrapper's readArrayElement.
                return lReceiver_.readArrayElement(logicalIndex1, lib__);
            }

            @Override
            public boolean isArrayElementReadable(Object receiverValue, long logicalIndex1) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                PythonNativeWrapperLibrary lib__ = this.receiverPythonNativeWrapperLibrary_;
                // The readability check also goes through the nested library, so it answers with
                // the same view of the wrapper as readArrayElement.
                return lReceiver_.isArrayElementReadable(logicalIndex1, lib__);
            }

        }

        /**
         * Uncached interop form: one object per receiver class, with no children and no state;
         * every message runs behind a TruffleBoundary and uses the getUncached helpers.
         */
        @GeneratedBy(CStringWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends CStringWrapper> receiverClass_;

            Uncached(Object receiverValue) {
                CStringWrapper receiverValue_ = (CStringWrapper) receiverValue;
                receiverClass_ = receiverValue_.getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the exact class is compared; unlike Cached, no nested library is consulted.
                return receiverValue.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                // Reported as MEGAMORPHIC because it handles any accepted receiver without caching
                // anything.
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isPointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The pointer messages cast to CArrayWrapper because isPointer, asPointer and
                // toNative are called through that type, whereas the array messages below use
                // CStringWrapper.
                CArrayWrapper lReceiver_ = (CArrayWrapper) receiverValue;
                return lReceiver_.isPointer(IsPointerNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public long asPointer(Object receiverValue) throws UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrapper lReceiver_ = (CArrayWrapper) receiverValue;
                // Each call looks up an uncached PythonNativeWrapperLibrary for this receiver and
                // uses the shared uncached InteropLibrary instead of the dispatched child of
                // Cached.
                return lReceiver_.asPointer(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(lReceiver_), INTEROP_LIBRARY.getUncached());
            }

            @TruffleBoundary
            @Override
            public void toNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CArrayWrapper lReceiver_ = (CArrayWrapper) receiverValue;
                // Mirrors the cached toNative with uncached forms of the same three helpers, in
                // the same argument order.
                lReceiver_.toNative(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(lReceiver_), AsCharPointerNode.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public long getArraySize(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CStringWrapper lReceiver_ = (CStringWrapper) receiverValue;
                // This getArraySize declares no UnsupportedMessageException, so only unchecked
                // exceptions from the wrapper can leave it.
                return lReceiver_.getArraySize(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(lReceiver_));
            }

            @TruffleBoundary
            @Override
            public boolean hasArrayElements(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CStringWrapper lReceiver_ = (CStringWrapper) receiverValue;
                return lReceiver_.hasArrayElements();
            }

            @TruffleBoundary
            @Override
            public Object readArrayElement(Object receiverValue, long logicalIndex1) throws InvalidArrayIndexException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CStringWrapper lReceiver_ = (CStringWrapper) receiverValue;
                // Any InvalidArrayIndexException thrown by the wrapper is passed on to the caller.
                return lReceiver_.readArrayElement(logicalIndex1, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(lReceiver_));
            }

            @TruffleBoundary
            @Override
            public boolean isArrayElementReadable(Object receiverValue, long logicalIndex1) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CStringWrapper lReceiver_ = (CStringWrapper) receiverValue;
                return lReceiver_.isArrayElementReadable(logicalIndex1, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(lReceiver_));
            }

        }

    }

    /**
     * Export of NativeTypeLibrary for CStringWrapper, with the same Cached and Uncached split as
     * the interop export.
     */
    @GeneratedBy(CStringWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, CStringWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof CStringWrapper;
            NativeTypeLibrary uncachedDispatch_ = new Uncached(receiverValue);
            return uncachedDispatch_;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof CStringWrapper;
            return new Cached(receiverValue);
        }

        /**
         * Cached native-type node: a single state bit marks getNativeType as prepared, and
         * hasNativeType needs no state.
         */
        @GeneratedBy(CStringWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            @CompilationFinal private volatile int state_;
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            private final Class<? extends CStringWrapper> receiverClass_;

            /**
             * Child that calls a C API function; it stays null until getNativeType specializes for
             * the first time.
             */
            @Child private PCallCapiFunction callByteArrayTypeIdNode_;

            Cached(Object receiverValue) {
                CStringWrapper receiverValue_ = (CStringWrapper) receiverValue;
                // The nested library serves two purposes: accepts checks it, and it is passed to
                // the wrapper's getNativeType.
                receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiverValue_));
                receiverClass_ = receiverValue_.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiverValue.getClass() != this.receiverClass_) {
                    return false;
                }
                if (!receiverPythonNativeWrapperLibrary_.accepts(receiverValue)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasNativeType(Object receiverValue) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the interop node, which calls assertAdopted, this checks adoption through
                // getRootNode directly.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CStringWrapper receiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                return receiver_.hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiverValue) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                int state_ = this.state_;
                // state_ holds at most bit 0b1 here, so any non-zero value means the
                // PCallCapiFunction child exists.
                if (state_ != 0 /* is-state_0 getNativeType(Object) */) {
                    PythonNativeWrapperLibrary lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return lReceiver_.getNativeType(lib__, this.callByteArrayTypeIdNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(lReceiver_);
            }

            @SuppressWarnings("static-method")
            private Object executeAndSpecialize(CStringWrapper lReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonNativeWrapperLibrary lib__ = null;
                    lib__ = this.receiverPythonNativeWrapperLibrary_;
                    callByteArrayTypeIdNode_ = super.insert(PCallCapiFunction.create());
                    this.state_ = state_ = state_ | 0b1 /* add-state_0 getNativeType(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver.getNativeType(lib__, this.callByteArrayTypeIdNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                int state_ = this.state_;
                // With a single bit, zero means nothing has been prepared yet and any other value
                // means exactly one path is active.
                if (state_ == 0 /* is-state_0 getNativeType(Object) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

        /**
         * Uncached native-type form: stateless and not adoptable, using
         * PCallCapiFunction.getUncached in place of the cached child.
         */
        @GeneratedBy(CStringWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends CStringWrapper> receiverClass_;

            Uncached(Object receiverValue) {
                CStringWrapper receiverValue_ = (CStringWrapper) receiverValue;
                receiverClass_ = receiverValue_.getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean hasNativeType(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CStringWrapper receiver_ = (CStringWrapper) receiverValue;
                return receiver_.hasNativeType();
            }

            @TruffleBoundary
            @Override
            public Object getNativeType(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CStringWrapper lReceiver_ = (CStringWrapper) receiverValue;
                // The PythonNativeWrapperLibrary for the receiver is looked up on each call rather
                // than kept, since this object holds no children.
                return lReceiver_.getNativeType(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(lReceiver_), PCallCapiFunction.getUncached());
            }

        }

    }

    /**
     * Export of PythonNativeWrapperLibrary for CStringWrapper; this is the library the other two
     * exports nest for the wrapper's own delegate, pointer and native-state queries.
     */
    @GeneratedBy(CStringWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, CStringWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof CStringWrapper;
            PythonNativeWrapperLibrary uncachedDispatch_ = new Uncached(receiverValue);
            return uncachedDispatch_;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof CStringWrapper;
            return new Cached(receiverValue);
        }

        /**
         * Cached form with three messages, each having a per-wrapper cached path and a generic
         * path. State bits are 0b1/0b10 for getDelegate, 0b100/0b1000 for getNativePointer and
         * 0b10000/0b100000 for isNative. The exclude_ bits 0b1, 0b10 and 0b100 forbid the cached
         * path of each message once it has been abandoned.
         */
        @GeneratedBy(CStringWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            @CompilationFinal private volatile int state_;
            /**
             * Once a bit is set here the matching cached list is never rebuilt, so a message that
             * went generic stays generic for the life of this node.
             */
            @CompilationFinal private volatile int exclude_;
            private final Class<? extends CStringWrapper> receiverClass_;

            /**
             * Heads of singly linked lists of cache entries, newest first, holding at most three
             * entries each; a null head together with a clear state bit means no cached path is in
             * use.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic path, and passed into
             * PythonNativeWrapper.IsNative.isNative on every later call.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            /**
             * Unlike the other two exports, this node keeps no nested library, because it is
             * itself the wrapper library.
             */
            Cached(Object receiverValue) {
                CStringWrapper receiverValue_ = (CStringWrapper) receiverValue;
                receiverClass_ = receiverValue_.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == this.receiverClass_;
            }

            /**
             * ExplodeLoop lets the compiler unroll the walk over the cache list; the list length
             * is bounded by the limit of three, so the unrolled code stays small.
             */
            @ExplodeLoop
            @Override
            public Object getDelegate(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                int state_ = this.state_;
                // Bits 0b11 cover both getDelegate paths; if neither is set, control goes straight
                // to specialization.
                if ((state_ & 0b11) != 0 /* is-active getDelegate(Object) */) {
                    if ((state_ & 0b1) != 0 /* is-active getCachedDel(PythonNativeWrapper, Object, PythonNativeWrapper) */) {
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        while (s1_ != null) {
                            // A failed single-context assumption removes that entry and
                            // re-specializes at once instead of trying later entries, so stale
                            // entries are dropped as soon as they are reached.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(lReceiver_);
                            }
                            PythonNativeWrapper cachedWrapper__ = ((PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get()));
                            // Entries are matched by identity on a weakly held wrapper; a
                            // collected wrapper reads back as null and can never match, so that
                            // entry is skipped.
                            if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                Object delegate__ = ((Object) (s1_.weakDelegateGen__.get()));
                                if (delegate__ != null /* for profile branch counter */) {
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(lReceiver_, cachedWrapper__, delegate__);
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // Reached when no cached entry matched; the generic path serves any wrapper,
                    // and this node never holds both getDelegate bits at once.
                    if ((state_ & 0b10) != 0 /* is-active getGenericDel(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(lReceiver_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(lReceiver_);
            }

            @SuppressWarnings("static-method")
            private Object getDelegateAndSpecialize(PythonNativeWrapper lReceiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude_ & 0b1) == 0) /* is-not-excluded getCachedDel(PythonNativeWrapper, Object, PythonNativeWrapper) */ {
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        if ((state_ & 0b1) != 0 /* is-active getCachedDel(PythonNativeWrapper, Object, PythonNativeWrapper) */) {
                            // count1_ ends as the number of entries walked; when no entry matches
                            // it equals the list length and is compared with the limit of three
                            // below.
                            while (s1_ != null) {
                                cachedWrapper__ = ((PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get()));
                                if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                    delegate__ = ((Object) (s1_.weakDelegateGen__.get()));
                                    if (delegate__ != null /* for profile branch counter */ && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // The wrapper and its private delegate are wrapped in weak references,
                            // so the cache does not keep either object alive.
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(lReceiver_);
                            cachedWrapper__ = ((PythonNativeWrapper) (weakCachedWrapperGen___.get()));
                            if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference<>(lReceiver_.getDelegatePrivate());
                                delegate__ = ((Object) (weakDelegateGen___.get()));
                                // A null delegate skips caching entirely; s1_ stays null and
                                // control falls through to the generic path.
                                if (delegate__ != null /* for profile branch counter */) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    // Example: with entries for wrappers A, B and C, wrapper D
                                    // gives count1_ = 3, and 3 < 3 fails. No entry is added, s1_
                                    // stays null, and the code below excludes the cached path and
                                    // sets state_ from 0b1 to 0b10.
                                    if (Assumption.isValidAssumption(assumption0) && count1_ < (3)) {
                                        // The new entry is prepended, with the old head as its
                                        // next_, and assigned as head before bit 0b1 is published.
                                        s1_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                        s1_.weakDelegateGen__ = weakDelegateGen___;
                                        s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                        s1_.assumption0_ = assumption0;
                                        this.getDelegate_getCachedDel_cache = s1_;
                                        this.state_ = state_ = state_ | 0b1 /* add-active getCachedDel(PythonNativeWrapper, Object, PythonNativeWrapper) */;
                                    }
                                }
                            }
                        }
                        // s1_ is non-null only if an existing entry matched or a new one was
                        // added, and in both cases cachedWrapper__ and delegate__ hold the matched
                        // values.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(lReceiver_, cachedWrapper__, delegate__);
                        }
                    }
                    // Switching order: mark the cached path excluded, drop the list, clear bit 0b1
                    // and then set 0b10; this keeps the two getDelegate bits mutually exclusive.
                    this.exclude_ = exclude_ = exclude_ | 0b1 /* exclude getCachedDel(PythonNativeWrapper, Object, PythonNativeWrapper) */;
                    this.getDelegate_getCachedDel_cache = null;
                    state_ = state_ & 0xfffffffe /* remove-active getCachedDel(PythonNativeWrapper, Object, PythonNativeWrapper) */;
                    this.state_ = state_ = state_ | 0b10 /* add-active getGenericDel(PythonNativeWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(lReceiver_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b11) == 0 /* is-single-active getDelegate(Object) */) {
                    return NodeCost.UNINITIALIZED;
                }
                // state_ & 0b11 & (state_ - 1) is zero when only one of the two low bits is set.
                // For state 0b01 it gives 0b01 & 0b00 = 0; for 0b11 it would give 0b11 & 0b10 =
                // 0b10, which reports POLYMORPHIC.
                if ((state_ & (0b11 & (state_ - 1))) == 0 /* is-single-active getDelegate(Object) */) {
                    GetDelegateGetCachedDelData s0_ = getDelegate_getCachedDel_cache;
                    // One active path counts as MONOMORPHIC only if the cache list has at most one
                    // entry; a generic-only state has a null list and also qualifies.
                    if (s0_ == null || s0_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks one entry by identity under the lock; if the entry is already gone, for
             * example removed by another thread, the walk ends without changes.
             */
            void removeGetCachedDel_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
                    GetDelegateGetCachedDelData prev = null;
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
                    // When the last entry goes, bit 0b1 is cleared so the fast path stops walking
                    // an empty list; exclude_ is untouched, so caching can start again.
                    if (getDelegate_getCachedDel_cache == null) {
                        // no specializations left
                        state_ = state_ & 0xfffffffe /* remove-active getCachedDel(PythonNativeWrapper, Object, PythonNativeWrapper) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same cached-or-generic structure as getDelegate, but each entry also depends on a
             * second assumption taken from the wrapper's handle, and it keeps the native pointer
             * instead of the delegate.
             */
            @ExplodeLoop
            @Override
            public Object getNativePointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1100) != 0 /* is-active getNativePointer(Object) */) {
                    if ((state_ & 0b100) != 0 /* is-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        while (s1_ != null) {
                            // Either the single-context assumption or the handle-valid assumption
                            // failing drops the entry and re-specializes.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(lReceiver_);
                            }
                            PythonNativeWrapper cachedWrapper__ = ((PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get()));
                            if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                Object nativePointer__ = ((Object) (s1_.weakNativePointerGen__.get()));
                                if (nativePointer__ != null /* for profile branch counter */) {
                                    // Besides the wrapper and pointer, the entry's handle
                                    // assumption is also passed to getCachedPtr.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(lReceiver_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // The generic pointer path, under bit 0b1000, serves any wrapper once caching
                    // has been excluded.
                    if ((state_ & 0b1000) != 0 /* is-active getGenericPtr(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(lReceiver_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(lReceiver_);
            }

            @SuppressWarnings("static-method")
            private Object getNativePointerAndSpecialize(PythonNativeWrapper lReceiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude_ & 0b10) == 0) /* is-not-excluded getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */ {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        if ((state_ & 0b100) != 0 /* is-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                            while (s1_ != null) {
                                cachedWrapper__ = ((PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get()));
                                if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                    nativePointer__ = ((Object) (s1_.weakNativePointerGen__.get()));
                                    // A null assumption field counts as valid here; otherwise both
                                    // assumptions must still hold for a matching entry to be
                                    // reused.
                                    if (nativePointer__ != null /* for profile branch counter */ && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(lReceiver_);
                            cachedWrapper__ = ((PythonNativeWrapper) (weakCachedWrapperGen___.get()));
                            if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                // The pointer comes from getNativePointerPrivate and is held
                                // weakly, and a null pointer prevents caching for this call.
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(lReceiver_.getNativePointerPrivate());
                                nativePointer__ = ((Object) (weakNativePointerGen___.get()));
                                if (nativePointer__ != null /* for profile branch counter */) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // The handle assumption is read from this wrapper, so each
                                        // entry carries its own, which is passed on to
                                        // getCachedPtr.
                                        Assumption cachedAssumption__ = (lReceiver_.getHandleValidAssumption());
                                        Assumption assumption1 = cachedAssumption__;
                                        // The same limit of three entries applies; a fourth
                                        // distinct wrapper, or an assumption already invalid,
                                        // moves getNativePointer to the generic path for good.
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < (3)) {
                                            s1_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.cachedAssumption_ = cachedAssumption__;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            this.getNativePointer_getCachedPtr_cache = s1_;
                                            this.state_ = state_ = state_ | 0b100 /* add-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(lReceiver_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Mask 0xfffffffb clears only bit 0b100, leaving every other message's bits as
                    // they are before 0b1000 is set.
                    this.exclude_ = exclude_ = exclude_ | 0b10 /* exclude getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                    this.getNativePointer_getCachedPtr_cache = null;
                    state_ = state_ & 0xfffffffb /* remove-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                    this.state_ = state_ = state_ | 0b1000 /* add-active getGenericPtr(PythonNativeWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(lReceiver_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks a stale pointer entry under the lock and clears bit 0b100 when the list
             * becomes empty, in the same way as removeGetCachedDel_.
             */
            void removeGetCachedPtr_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
                    GetNativePointerGetCachedPtrData prev = null;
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
                        // no specializations left
                        state_ = state_ & 0xfffffffb /* remove-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * isNative uses the same per-wrapper cache shape as getNativePointer, with state bits
             * 0b10000/0b100000; its generic path also needs a ConditionProfile.
             */
            @ExplodeLoop
            @Override
            public boolean isNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                CStringWrapper lReceiver_ = CompilerDirectives.castExact(receiverValue, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b110000) != 0 /* is-active isNative(Object) */) {
                    if ((state_ & 0b10000) != 0 /* is-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        while (s1_ != null) {
                            // An invalid assumption on any entry sends the call to removal and
                            // re-specialization, just as in the other two messages.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(lReceiver_);
                            }
                            PythonNativeWrapper cachedWrapper__ = ((PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get()));
                            if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                Object nativePointer__ = ((Object) (s1_.weakNativePointerGen__.get()));
                                if (nativePointer__ != null /* for profile branch counter */) {
                                    return PythonNativeWrapper.IsNative.isCachedNative(lReceiver_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state_ & 0b100000) != 0 /* is-active isNative(Object) */) {
                        // The generic path reads the profile field, which is assigned before bit
                        // 0b100000 is published, so it is never null here.
                        return PythonNativeWrapper.IsNative.isNative(lReceiver_, this.isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(lReceiver_);
            }

            @SuppressWarnings("static-method")
            private boolean isNativeAndSpecialize(PythonNativeWrapper lReceiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude_ & 0b100) == 0) /* is-not-excluded isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */ {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        if ((state_ & 0b10000) != 0 /* is-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                            while (s1_ != null) {
                                cachedWrapper__ = ((PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get()));
                                if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                    nativePointer__ = ((Object) (s1_.weakNativePointerGen__.get()));
                                    if (nativePointer__ != null /* for profile branch counter */ && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(lReceiver_);
                            cachedWrapper__ = ((PythonNativeWrapper) (weakCachedWrapperGen___.get()));
                            if (cachedWrapper__ != null && cachedWrapper__ == lReceiver_) {
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(lReceiver_.getNativePointerPrivate());
                                nativePointer__ = ((Object) (weakNativePointerGen___.get()));
                                if (nativePointer__ != null /* for profile branch counter */) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption__ = (lReceiver_.getHandleValidAssumption());
                                        Assumption assumption1 = cachedAssumption__;
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < (3)) {
                                            s1_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.cachedAssumption_ = cachedAssumption__;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            this.isNative_isCachedNative_cache = s1_;
                                            this.state_ = state_ = state_ | 0b10000 /* add-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(lReceiver_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // The profile is stored before the state bit, so any thread that sees bit
                    // 0b100000 finds the profile already set.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    this.exclude_ = exclude_ = exclude_ | 0b100 /* exclude isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                    this.isNative_isCachedNative_cache = null;
                    // Mask 0xffffffef clears only bit 0b10000, the cached isNative path, before
                    // bit 0b100000 is set.
                    state_ = state_ & 0xffffffef /* remove-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                    this.state_ = state_ = state_ | 0b100000 /* add-active isNative(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(lReceiver_, this.isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes a stale isNative entry under the lock and clears bit 0b10000 when no entries
             * remain.
             */
            void removeIsCachedNative_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
                    IsNativeIsCachedNativeData prev = null;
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
                        // no specializations left
                        state_ = state_ & 0xffffffef /* remove-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Cache entry for getDelegate: one wrapper and its delegate, both held weakly, plus
             * the single-context assumption; next_ links to the older entry.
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
             * Cache entry for getNativePointer: cachedAssumption_ and assumption1_ hold the same
             * handle-valid assumption, the first as an argument to getCachedPtr and the second as
             * a guard.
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
             * Cache entry for isNative, laid out like the pointer entry, with the handle
             * assumption stored both for the call and for the guard.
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
         * Uncached wrapper-library form: with no node to hold per-wrapper caches, every message
         * takes its generic path behind a TruffleBoundary.
         */
        @GeneratedBy(CStringWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends CStringWrapper> receiverClass_;

            Uncached(Object receiverValue) {
                CStringWrapper receiverValue_ = (CStringWrapper) receiverValue;
                receiverClass_ = receiverValue_.getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public Object getDelegate(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper lReceiver_ = (PythonNativeWrapper) receiverValue;
                // Always the generic delegate lookup, the same path the cached node settles on
                // after exclusion.
                return PythonNativeWrapper.GetDelegate.getGenericDel(lReceiver_);
            }

            @TruffleBoundary
            @Override
            public Object getNativePointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper lReceiver_ = (PythonNativeWrapper) receiverValue;
                // Always the generic pointer lookup, with no assumption checks.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(lReceiver_);
            }

            @TruffleBoundary
            @Override
            public boolean isNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper lReceiver_ = (PythonNativeWrapper) receiverValue;
                // ConditionProfile.getUncached stands in for the profile the cached node creates
                // when isNative goes generic.
                return PythonNativeWrapper.IsNative.isNative(lReceiver_, ConditionProfile.getUncached());
            }

        }

    }

}
