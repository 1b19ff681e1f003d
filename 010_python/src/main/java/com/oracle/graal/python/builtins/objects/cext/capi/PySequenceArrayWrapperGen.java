/*
 * Exports three Truffle libraries for PySequenceArrayWrapper receivers: InteropLibrary for array
 * access and native conversion, NativeTypeLibrary for the native type, and
 * PythonNativeWrapperLibrary for delegate, native-pointer and nativeness queries. Each export has
 * a cached node and an uncached instance. The cached node inserts helper nodes or libraries the
 * first time a message is used and records that in specializationState bits. The uncached instance
 * passes uncached helpers behind a TruffleBoundary. Cached slow paths share one order: deoptimize,
 * take the node lock, insert helpers, set the bit, unlock, then call. The static initializer
 * registers all three exports with LibraryExport.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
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

/**
 * Holds only the nested export classes, the shared library factories and the static initializer
 * that registers the exports. Its private constructor keeps it from being instantiated.
 */
@GeneratedBy(PySequenceArrayWrapper.class)
@SuppressWarnings("unused")
final class PySequenceArrayWrapperGen {

    private PySequenceArrayWrapperGen() {
    }

    /**
     * Binds InteropLibrary to PySequenceArrayWrapper receivers. The library framework calls
     * createCached when it builds a cached library node for a receiver, and createUncached for the
     * shared slow path. Both factory methods check the receiver type only by assertion, so handing
     * them another object is caught only when assertions are enabled.
     */
    @GeneratedBy(PySequenceArrayWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PySequenceArrayWrapper.class, false);
        }

        /**
         * Builds a fresh, stateless Uncached instance. The receiver is not stored, because every
         * uncached message takes the receiver as an argument.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PySequenceArrayWrapper;
            InteropLibrary uncached = new InteropLibraryExports.Uncached();
            return uncached;
        }

        /**
         * Builds a Cached node tied to this receiver. Its constructor creates a
         * PythonNativeWrapperLibrary specialized for that receiver, and that library later also
         * takes part in deciding what the node accepts.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PySequenceArrayWrapper;
            InteropLibrary cached = new InteropLibraryExports.Cached(receiver);
            return cached;
        }

        /**
         * Cached InteropLibrary node. Each message that needs a helper owns one bit of
         * specializationState. The first call of such a message deoptimizes, inserts the helper
         * under the node lock, sets the bit and forwards to the wrapper. Later calls with the bit
         * set go straight to the wrapper with the stored helper. hasArrayElements,
         * removeArrayElement, isArrayElementInsertable and isArrayElementRemovable need no helper
         * and forward directly.
         */
        @GeneratedBy(PySequenceArrayWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Native-wrapper library created for the receiver seen at construction. It is passed
             * as nativeLib to most wrapper methods, and its accepts result also gates this node's
             * accepts.
             */
            @Child private PythonNativeWrapperLibrary receiverNativeWrapperLib;
            /**
             * Bits of messages already initialized: 0b1 getArraySize, 0b10 readArrayElement, 0b100
             * isArrayElementReadable, 0b1000 writeArrayElement, 0b10000 isArrayElementModifiable,
             * 0b100000 toNative, 0b1000000 isPointer, 0b10000000 asPointer. The field is volatile,
             * so a thread that reads a set bit also sees the child written before it. It is
             * compilation-final, so compiled code folds the checks.
             */
            @CompilationFinal volatile int specializationState;
            /**
             * The child fields below stay null until their state bit is set. Each is written only
             * inside its AndSpecialize method while the node lock is held, and the fast path reads
             * it only after the bit check.
             */
            @Child private PythonObjectLibrary getArraySizeObjectLib;
            @Child private PySequenceArrayWrapper.ReadArrayItemNode readArrayItemNode;
            @Child private PythonObjectLibrary isArrayElementReadableObjectLib;
            @Child private PySequenceArrayWrapper.WriteArrayItemNode writeArrayItemNode;
            @Child private PythonObjectLibrary isArrayElementModifiableObjectLib;
            @Child private PySequenceArrayWrapper.ToNativeArrayNode toPyObjectNode;
            @Child private InvalidateNativeObjectsAllManagedNode invalidateNode;
            @Child private CExtNodes.IsPointerNode isPointerNode;
            @Child private InteropLibrary interopLibrary;

            /**
             * Casts without a check because createCached has already asserted the type. insert
             * adopts the new library as a child of this node, so it has a parent in the node tree.
             */
            Cached(Object originalReceiver) {
                PySequenceArrayWrapper receiver = (PySequenceArrayWrapper) originalReceiver;
                this.receiverNativeWrapperLib = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
            }

            /**
             * Accepts a PySequenceArrayWrapper only when the receiver-specific native-wrapper
             * library also accepts it. So a cached node can reject a wrapper of the right class
             * that it was not specialized for. The assertion checks that no such receiver declares
             * a dynamic dispatch target, because those receivers are not expected to use this
             * static export.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PySequenceArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PySequenceArrayWrapper)) {
                    return false;
                }
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                if (!receiverNativeWrapperLib.accepts(s)) {
                    return false;
                }
                return true;
            }

            /**
             * Fast path when bit 0b1 is set: forwards to the wrapper with the receiver's
             * native-wrapper library and the dispatched PythonObjectLibrary inserted on first use.
             * Any UnsupportedMessageException comes from the wrapper itself.
             */
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b1) != 0) {
                    PythonNativeWrapperLibrary nativeLib = this.receiverNativeWrapperLib;
                    return s.getArraySize(nativeLib, this.getArraySizeObjectLib);
                }
                // Deoptimizes and invalidates compiled code before the slow path changes
                // compilation-final state, so that recompiled code sees the new child and the new
                // bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getArraySizeAndSpecialize(s);
            }

            /**
             * Slow path for getArraySize. Under the node lock it reads the state and inserts a
             * PythonObjectLibrary dispatched up to the wrapper's call-site inline-cache depth. It
             * then publishes bit 0b1 and releases the lock before calling the wrapper, so the lock
             * covers only the changes to the node. The other AndSpecialize methods of this class
             * follow the same steps with their own helper and bit.
             */
            private long getArraySizeAndSpecialize(PySequenceArrayWrapper s) {
                Lock lock = getLock();
                // hasLock records whether the finally block still owes an unlock. It turns false
                // right after the explicit unlock, so an exception thrown by the wrapper call does
                // not release the lock a second time.
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    PythonNativeWrapperLibrary nativeLib = null;
                    nativeLib = this.receiverNativeWrapperLib;
                    this.getArraySizeObjectLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(PySequenceArrayWrapper.getCallSiteInlineCacheMaxDepth()));
                    // The bit is set only after insert has stored the child. Reversing these two
                    // steps would let a concurrent fast path pass the bit check and read a null
                    // child.
                    this.specializationState = state |= 0b1;
                    lock.unlock();
                    hasLock = false;
                    return s.getArraySize(nativeLib, getArraySizeObjectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from bit 0b1 alone: a clear bit gives UNINITIALIZED and a set bit gives
             * MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = this.specializationState;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Needs no helper and no state bit, because the answer comes from the wrapper alone.
             */
            public boolean hasArrayElements(Object receiver) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.hasArrayElements();
            }

            /**
             * Fast path for bit 0b10: forwards the index with the native-wrapper library and the
             * ReadArrayItemNode inserted on first read. This node does no index check of its own.
             * The slow path declares no checked exceptions, so the wrapper's readArrayElement
             * throws none.
             */
            public Object readArrayElement(Object receiver, long idx) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b10) != 0) {
                    PythonNativeWrapperLibrary nativeLib = this.receiverNativeWrapperLib;
                    return s.readArrayElement(idx, nativeLib, this.readArrayItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementAndSpecialize(s, idx);
            }

            /**
             * Inserts a new ReadArrayItemNode, sets bit 0b10 and calls the wrapper with the lock
             * already released.
             */
            private Object readArrayElementAndSpecialize(PySequenceArrayWrapper s, long idx) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    PythonNativeWrapperLibrary nativeLib = null;
                    nativeLib = this.receiverNativeWrapperLib;
                    this.readArrayItemNode = super.insert(PySequenceArrayWrapperFactory.ReadArrayItemNodeGen.create());
                    this.specializationState = state |= 0b10;
                    lock.unlock();
                    hasLock = false;
                    return s.readArrayElement(idx, nativeLib, readArrayItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100 guards a PythonObjectLibrary separate from the one used by getArraySize,
             * so each message keeps its own dispatch cache sized by the wrapper's inline-cache
             * depth.
             */
            public boolean isArrayElementReadable(Object receiver, long idx) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b100) != 0) {
                    PythonNativeWrapperLibrary nativeLib = this.receiverNativeWrapperLib;
                    return s.isArrayElementReadable(idx, nativeLib, this.isArrayElementReadableObjectLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableAndSpecialize(s, idx);
            }

            private boolean isArrayElementReadableAndSpecialize(PySequenceArrayWrapper s, long idx) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    PythonNativeWrapperLibrary nativeLib = null;
                    nativeLib = this.receiverNativeWrapperLib;
                    this.isArrayElementReadableObjectLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(PySequenceArrayWrapper.getCallSiteInlineCacheMaxDepth()));
                    this.specializationState = state |= 0b100;
                    lock.unlock();
                    hasLock = false;
                    return s.isArrayElementReadable(idx, nativeLib, isArrayElementReadableObjectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0b1000 with the stored WriteArrayItemNode. The wrapper's
             * writeArrayElement performs the store and raises any failure; nothing is returned.
             */
            public void writeArrayElement(Object receiver, long idx, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b1000) != 0) {
                    PythonNativeWrapperLibrary nativeLib = this.receiverNativeWrapperLib;
                    s.writeArrayElement(idx, value, nativeLib, this.writeArrayItemNode);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementAndSpecialize(s, idx, value);
                return;
            }

            /**
             * Declares only UnsupportedMessageException, so that is the only checked exception the
             * wrapper's writeArrayElement can throw on either the fast path or the slow path.
             */
            private void writeArrayElementAndSpecialize(PySequenceArrayWrapper s, long idx, Object value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    PythonNativeWrapperLibrary nativeLib = null;
                    nativeLib = this.receiverNativeWrapperLib;
                    this.writeArrayItemNode = super.insert(PySequenceArrayWrapperFactory.WriteArrayItemNodeGen.create());
                    this.specializationState = state |= 0b1000;
                    lock.unlock();
                    hasLock = false;
                    s.writeArrayElement(idx, value, nativeLib, writeArrayItemNode);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly, because removal needs no cached helper. Any
             * UnsupportedMessageException or InvalidArrayIndexException comes from the wrapper's
             * removeArrayElement.
             */
            public void removeArrayElement(Object receiver, long idx) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                s.removeArrayElement(idx);
            }

            /**
             * Bit 0b10000 guards a third dedicated PythonObjectLibrary, created the same way as
             * the one for isArrayElementReadable.
             */
            public boolean isArrayElementModifiable(Object receiver, long idx) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b10000) != 0) {
                    PythonNativeWrapperLibrary nativeLib = this.receiverNativeWrapperLib;
                    return s.isArrayElementModifiable(idx, nativeLib, this.isArrayElementModifiableObjectLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableAndSpecialize(s, idx);
            }

            private boolean isArrayElementModifiableAndSpecialize(PySequenceArrayWrapper s, long idx) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    PythonNativeWrapperLibrary nativeLib = null;
                    nativeLib = this.receiverNativeWrapperLib;
                    this.isArrayElementModifiableObjectLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(PySequenceArrayWrapper.getCallSiteInlineCacheMaxDepth()));
                    this.specializationState = state |= 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return s.isArrayElementModifiable(idx, nativeLib, isArrayElementModifiableObjectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertable and removable checks need no helpers and pass the index to the wrapper
             * unchanged.
             */
            public boolean isArrayElementInsertable(Object receiver, long idx) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.isArrayElementInsertable(idx);
            }

            public boolean isArrayElementRemovable(Object receiver, long idx) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.isArrayElementRemovable(idx);
            }

            /**
             * Bit 0b100000 guards two children at once: the ToNativeArrayNode and the
             * InvalidateNativeObjectsAllManagedNode. Both are handed to the wrapper's toNative
             * together with the native-wrapper library.
             */
            public void toNative(Object receiver) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b100000) != 0) {
                    PythonNativeWrapperLibrary nativeLib = this.receiverNativeWrapperLib;
                    s.toNative(nativeLib, this.toPyObjectNode, this.invalidateNode);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeAndSpecialize(s);
                return;
            }

            private void toNativeAndSpecialize(PySequenceArrayWrapper s) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    PythonNativeWrapperLibrary nativeLib = null;
                    nativeLib = this.receiverNativeWrapperLib;
                    // Both children are inserted before the single bit is set, so the fast path
                    // never sees one child without the other.
                    this.toPyObjectNode = super.insert(PySequenceArrayWrapperFactory.ToNativeArrayNodeGen.create());
                    this.invalidateNode = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    this.specializationState = state |= 0b100000;
                    lock.unlock();
                    hasLock = false;
                    s.toNative(nativeLib, toPyObjectNode, invalidateNode);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000 guards an IsPointerNode. Unlike most messages in this class, this one
             * does not pass the native-wrapper library to the wrapper.
             */
            public boolean isPointer(Object receiver) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b1000000) != 0) {
                    return s.isPointer(this.isPointerNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerAndSpecialize(s);
            }

            private boolean isPointerAndSpecialize(PySequenceArrayWrapper s) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    this.isPointerNode = super.insert(CExtNodes.IsPointerNode.create());
                    this.specializationState = state |= 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    return s.isPointer(isPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000000 guards a dispatched InteropLibrary. The wrapper's asPointer takes the
             * interop library first and the native-wrapper library second, and may throw
             * UnsupportedMessageException.
             */
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b10000000) != 0) {
                    PythonNativeWrapperLibrary nativeLib = this.receiverNativeWrapperLib;
                    return s.asPointer(this.interopLibrary, nativeLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerAndSpecialize(s);
            }

            private long asPointerAndSpecialize(PySequenceArrayWrapper s) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    PythonNativeWrapperLibrary nativeLib = null;
                    // The InteropLibrary child is dispatched with an inline-cache limit of 1, so
                    // it specializes for a single receiver class.
                    this.interopLibrary = super.insert(INTEROP_LIBRARY.createDispatched(1));
                    nativeLib = this.receiverNativeWrapperLib;
                    this.specializationState = state |= 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return s.asPointer(interopLibrary, nativeLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Uncached InteropLibrary shared by all receivers. It holds no state, so every message
         * fetches uncached helpers on each call. Each message runs behind a TruffleBoundary, which
         * keeps these calls out of partial evaluation.
         */
        @GeneratedBy(PySequenceArrayWrapper.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            /**
             * Plain type check. Unlike the cached node, it does not consult a receiver-specific
             * native-wrapper library.
             */
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PySequenceArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PySequenceArrayWrapper;
            }

            /**
             * Returning false keeps this instance out of any node tree, so one instance can serve
             * every caller.
             */
            public boolean isAdoptable() {
                return false;
            }

            /**
             * MEGAMORPHIC because this variant handles every accepted receiver without
             * specializing.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Looks up this receiver's native-wrapper library and the generic PythonObjectLibrary
             * on every call. The assertion reuses accepts, so it checks only the type.
             */
            @TruffleBoundary
            public long getArraySize(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.getArraySize(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(s), PYTHON_OBJECT_LIBRARY.getUncached());
            }

            @TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.hasArrayElements();
            }

            /**
             * Uses the uncached ReadArrayItemNode. This method declares no checked exceptions,
             * which is consistent with the wrapper's readArrayElement throwing none.
             */
            @TruffleBoundary
            public Object readArrayElement(Object receiver, long idx) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.readArrayElement(idx, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(s), PySequenceArrayWrapperFactory.ReadArrayItemNodeGen.getUncached());
            }

            @TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long idx) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.isArrayElementReadable(idx, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(s), PYTHON_OBJECT_LIBRARY.getUncached());
            }

            /**
             * Declares UnsupportedMessageException because the wrapper's writeArrayElement may
             * throw it.
             */
            @TruffleBoundary
            public void writeArrayElement(Object receiver, long idx, Object value) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                s.writeArrayElement(idx, value, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(s), PySequenceArrayWrapperFactory.WriteArrayItemNodeGen.getUncached());
            }

            @TruffleBoundary
            public void removeArrayElement(Object receiver, long idx) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                s.removeArrayElement(idx);
            }

            @TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long idx) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.isArrayElementModifiable(idx, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(s), PYTHON_OBJECT_LIBRARY.getUncached());
            }

            @TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long idx) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.isArrayElementInsertable(idx);
            }

            @TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long idx) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.isArrayElementRemovable(idx);
            }

            /**
             * Passes the uncached forms of both toNative helpers, the same pair that the cached
             * node inserts under one bit.
             */
            @TruffleBoundary
            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                s.toNative(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(s), PySequenceArrayWrapperFactory.ToNativeArrayNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

            @TruffleBoundary
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            /**
             * The uncached InteropLibrary comes first, as in the cached call, followed by the
             * receiver's native-wrapper library.
             */
            @TruffleBoundary
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.asPointer(INTEROP_LIBRARY.getUncached(), PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(s));
            }
        }
    }

    /**
     * Binds NativeTypeLibrary to the wrapper with the same pair of cached and uncached factories
     * as the interop export.
     */
    @GeneratedBy(PySequenceArrayWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PySequenceArrayWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PySequenceArrayWrapper;
            NativeTypeLibrary uncached = new NativeTypeLibraryExports.Uncached();
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PySequenceArrayWrapper;
            NativeTypeLibrary cached = new NativeTypeLibraryExports.Cached(receiver);
            return cached;
        }

        /**
         * Cached NativeTypeLibrary node. Only getNativeType needs a helper: a GetTypeIDNode
         * inserted on the first call and guarded by the state being non-zero.
         */
        @GeneratedBy(PySequenceArrayWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            @Child private PythonNativeWrapperLibrary receiverNativeWrapperLib;
            @CompilationFinal volatile int specializationState;
            @Child private PySequenceArrayWrapper.GetTypeIDNode getTypeIdNode;

            Cached(Object originalReceiver) {
                PySequenceArrayWrapper receiver = (PySequenceArrayWrapper) originalReceiver;
                this.receiverNativeWrapperLib = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PySequenceArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PySequenceArrayWrapper)) {
                    return false;
                }
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                if (!receiverNativeWrapperLib.accepts(s)) {
                    return false;
                }
                return true;
            }

            /**
             * Answers from the wrapper alone. These messages check adoption by asserting that the
             * node has a root node.
             */
            public boolean hasNativeType(Object receiver) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.hasNativeType();
            }

            /**
             * Any non-zero state counts as initialized, because 0b1 is the only bit this node ever
             * sets.
             */
            public Object getNativeType(Object receiver) {
                assert receiver instanceof PySequenceArrayWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if (state != 0) {
                    PythonNativeWrapperLibrary nativeLib = this.receiverNativeWrapperLib;
                    return s.getNativeType(nativeLib, this.getTypeIdNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(s);
            }

            /**
             * Inserts the GetTypeIDNode, publishes bit 0b1 and calls the wrapper after releasing
             * the lock. The local state copy is not updated because nothing reads it afterwards.
             */
            private Object executeAndSpecialize(PySequenceArrayWrapper s) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    PythonNativeWrapperLibrary nativeLib = null;
                    nativeLib = this.receiverNativeWrapperLib;
                    this.getTypeIdNode = super.insert(PySequenceArrayWrapperFactory.GetTypeIDNodeGen.create());
                    this.specializationState = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return s.getNativeType(nativeLib, getTypeIdNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has two cost levels only: UNINITIALIZED before the first getNativeType and
             * MONOMORPHIC after it.
             */
            public NodeCost getCost() {
                int state = this.specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        /**
         * Uncached NativeTypeLibrary: holds no state, wraps each message in a TruffleBoundary and
         * builds uncached helpers on every call.
         */
        @GeneratedBy(PySequenceArrayWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            Uncached() {
            }

            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PySequenceArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PySequenceArrayWrapper;
            }

            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.hasNativeType();
            }

            /**
             * Resolves the receiver's native-wrapper library and an uncached GetTypeIDNode on each
             * call.
             */
            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                return s.getNativeType(PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(s), PySequenceArrayWrapperFactory.GetTypeIDNodeGen.getUncached());
            }
        }
    }

    /**
     * Binds PythonNativeWrapperLibrary. Its messages are answered by PythonNativeWrapper's shared
     * GetDelegate, GetNativePointer and IsNative helpers rather than by methods of the sequence
     * wrapper.
     */
    @GeneratedBy(PySequenceArrayWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PySequenceArrayWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PySequenceArrayWrapper;
            PythonNativeWrapperLibrary uncached = new PythonNativeWrapperLibraryExports.Uncached();
            return uncached;
        }

        /**
         * Unlike the other exports, this Cached node is built without the receiver. Which wrappers
         * it serves is decided by its identity caches, not at construction.
         */
        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PySequenceArrayWrapper;
            PythonNativeWrapperLibrary cached = new PythonNativeWrapperLibraryExports.Cached();
            return cached;
        }

        /**
         * Cached PythonNativeWrapperLibrary node. getDelegate, getNativePointer and isNative each
         * first try an identity cache: a linked chain of at most three entries. Each entry weakly
         * holds a wrapper, its delegate or native pointer, and assumptions. When a fourth wrapper
         * arrives or a value cannot be cached, that message excludes caching, drops its chain and
         * switches to a generic form that reads the wrapper on every call.
         */
        @GeneratedBy(PySequenceArrayWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Two bits per message: 0b1 cached and 0b10 generic getDelegate, 0b100 cached and
             * 0b1000 generic getNativePointer, 0b10000 cached and 0b100000 generic isNative. A
             * cached bit is cleared when its chain is dropped or emptied. A generic bit, once set,
             * is never cleared.
             */
            @CompilationFinal volatile int specializationState;
            /**
             * Exclusion bits per message: 0b1 getDelegate, 0b10 getNativePointer, 0b100 isNative.
             * A set bit stops the slow path from searching or growing that message's chain and
             * sends it straight to the generic case. These bits are only ever added.
             */
            @CompilationFinal volatile int excludedSpecializations;
            /**
             * Head of the getDelegate chain. New entries are prepended, so the most recently
             * cached wrapper is checked first.
             */
            @CompilationFinal GetDelegateGetCachedDelData getDelegateCachedDel;

            @CompilationFinal GetNativePointerGetCachedPtrData getNativePointerCachedPtr;

            /**
             * Head of the isNative chain. The profile below is created only when isNative switches
             * to its generic form, and is passed to IsNative.isNative.
             */
            @CompilationFinal IsNativeIsCachedNativeData isNativeCachedNative;
            @CompilationFinal ConditionProfile isNativeHasNativePointerProfile;

            Cached() {
            }

            /**
             * Type check only. This node is not tied to one receiver, so identity is tested inside
             * each message.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PySequenceArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PySequenceArrayWrapper;
            }

            /**
             * Walks the chain for an entry whose weakly held wrapper is the receiver itself and
             * whose weak delegate is still alive, then returns through getCachedDel. An entry with
             * an invalidated assumption is removed, and the message respecializes at once. If
             * nothing matches and the generic bit is set, getGenericDel answers; otherwise the
             * slow path runs. ExplodeLoop unrolls the walk, and the chain never exceeds three
             * entries.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                // Testing 0b11 covers both getDelegate bits at once, so an uninitialized node goes
                // straight to the slow path.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0) {
                        GetDelegateGetCachedDelData s0_ = getDelegateCachedDel;
                        while (s0_ != null) {
                            // On an invalidated assumption the node deoptimizes, unlinks this
                            // entry under the lock and reruns the slow path. That path re-caches
                            // the wrapper if a fresh single-context assumption is valid, and
                            // otherwise goes generic.
                            if (!Assumption.isValidAssumption(s0_.assumption0)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel(s0_);
                                return getDelegateAndSpecialize(s);
                            }
                            {
                                // A cleared weak reference yields null, so an entry whose wrapper
                                // was collected never matches and is skipped.
                                PythonNativeWrapper cached = ((PythonNativeWrapper) s0_.weakCachedWrapper.get());
                                if (cached != null) {
                                    if ((cached == s)) {
                                        Object delegate_ = s0_.weakDelegate.get();
                                        if ((delegate_ != null)) {
                                            if (delegate_ != null) {
                                                return PythonNativeWrapper.GetDelegate.getCachedDel(s, cached, delegate_);
                                            }
                                        }
                                    }
                                }
                            }
                            s0_ = s0_.next;
                        }
                    }
                    // The generic case, reached once caching is excluded, answers for any accepted
                    // receiver.
                    if ((state & 0b10) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(s);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(s);
            }

            /**
             * Slow path for getDelegate, run under the node lock. Unless caching is excluded, it
             * rescans the chain for a still-valid entry for this wrapper, counting the entries
             * passed in count0. If none matches, it tries to add an entry, and a match or a new
             * entry returns through getCachedDel. Otherwise caching is excluded, the chain cleared
             * and the generic bit set.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper s) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                int exclude = excludedSpecializations;
                try {
                    Object delegate_ = null;
                    PythonNativeWrapper cached = null;
                    if ((exclude & 0b1) == 0) {
                        int count0 = 0;
                        GetDelegateGetCachedDelData s0_ = getDelegateCachedDel;
                        if ((state & 0b1) != 0) {
                            while (s0_ != null) {
                                cached = ((PythonNativeWrapper) s0_.weakCachedWrapper.get());
                                if (cached != null && cached == s) {
                                    delegate_ = s0_.weakDelegate.get();
                                    if (delegate_ != null) {
                                        if (delegate_ != null) {
                                            // An entry qualifies only if its wrapper is the
                                            // receiver, its delegate is alive, and its assumption
                                            // is absent or still valid.
                                            if ((s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0))) {
                                                {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                s0_ = s0_.next;
                                count0++;
                            }
                        }
                        // No usable entry was found, so the receiver is wrapped in new weak
                        // references. The new entry then does not keep the wrapper or its delegate
                        // alive.
                        if (s0_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> uncachedWeakCachedWrapper = new TruffleWeakReference<>(s);
                            cached = uncachedWeakCachedWrapper.get();
                            if ((cached != null) && cached == s) {
                                // The value to cache comes from getDelegatePrivate. A null
                                // delegate leaves s0_ null, which ends in the generic case.
                                TruffleWeakReference<Object> uncachedWeakDelegate = new TruffleWeakReference<>(s.getDelegatePrivate());
                                delegate_ = uncachedWeakDelegate.get();
                                if (delegate_ != null && delegate_ != null) {
                                    // Caching depends on the single-context assumption. If that
                                    // assumption is already invalid, no entry is made and the
                                    // message goes generic.
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // Capacity check. Example: with three entries for other
                                        // wrappers, count0 is 3 after the scan, so a fourth
                                        // wrapper is not cached. s0_ stays null, and the code
                                        // below excludes caching and drops all three entries.
                                        if (count0 < (3)) {
                                            // The new entry is linked in front of the current
                                            // head, and the cached bit is set while the lock is
                                            // still held.
                                            s0_ = new GetDelegateGetCachedDelData(getDelegateCachedDel);
                                            s0_.weakDelegate = uncachedWeakDelegate;
                                            s0_.weakCachedWrapper = uncachedWeakCachedWrapper;
                                            s0_.assumption0 = assumption0;
                                            getDelegateCachedDel = s0_;
                                            this.specializationState = (state = state | 0b1);
                                        }
                                    }
                                }
                            }
                        }
                        // On a hit or a new entry, the lock is released first and the result is
                        // computed from the cached wrapper and delegate.
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(s, cached, delegate_);
                        }
                    }
                    // Fallback: caching is excluded for good, the chain is dropped with its bit
                    // cleared, and the generic bit is set. Later calls then reach getGenericDel on
                    // the fast path without locking.
                    this.excludedSpecializations = (exclude = exclude | 0b1);
                    this.getDelegateCachedDel = null;
                    this.specializationState = (state = (state & ~(0b1)));
                    this.specializationState = (state = state | 0b10);
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(s);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the getDelegate bits and chain feed the cost. With state 0b01, 0b01 & 0b00 is
             * 0, so one specialization is active, and a one-entry chain gives MONOMORPHIC. With
             * state 0b11, 0b11 & 0b10 is 2, which gives POLYMORPHIC, as does a chain of two or
             * more entries. Generic alone (0b10) with no chain is MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = this.specializationState;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    GetDelegateGetCachedDelData cache = this.getDelegateCachedDel;
                    if (cache == null || cache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Removes the given entry from the cache chain and clears its state bit once the chain
             * is empty.
             */
            void removeGetCachedDel(Object toRemove) {
                // Takes the same node lock as the slow path, so unlinking cannot interleave with a
                // slow path that is growing or dropping this chain. If the entry is already gone,
                // the loop finds nothing and only the empty-chain check has any effect.
                Lock l = getLock();
                l.lock();
                try {
                    GetDelegateGetCachedDelData cur = getDelegateCachedDel;
                    GetDelegateGetCachedDelData prev = null;
                    while (cur != null) {
                        if (cur == toRemove) {
                            if (prev == null) {
                                getDelegateCachedDel = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (getDelegateCachedDel == null) {
                        this.specializationState = this.specializationState & ~(0b1);
                    }
                } finally {
                    l.unlock();
                }
            }

            /**
             * Same scheme as getDelegate, caching the wrapper's native pointer instead. Each entry
             * carries two assumptions, single-context and the wrapper's handle-valid assumption.
             * If either fails, the entry is removed and the message respecializes.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0) {
                        GetNativePointerGetCachedPtrData s0_ = getNativePointerCachedPtr;
                        while (s0_ != null) {
                            if (!Assumption.isValidAssumption(s0_.assumption0) || !Assumption.isValidAssumption(s0_.assumption1)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr(s0_);
                                return getNativePointerAndSpecialize(s);
                            }
                            {
                                PythonNativeWrapper cached = ((PythonNativeWrapper) s0_.weakCachedWrapper.get());
                                if (cached != null) {
                                    if ((cached == s)) {
                                        Object nativePointer = ((Object) s0_.weakNativePointer.get());
                                        if ((nativePointer != null)) {
                                            if (nativePointer != null) {
                                                // Passes the entry's cachedAssumption to
                                                // getCachedPtr, together with the cached wrapper and
                                                // pointer.
                                                return PythonNativeWrapper.GetNativePointer.getCachedPtr(s, cached, s0_.cachedAssumption, nativePointer);
                                            }
                                        }
                                    }
                                }
                            }
                            s0_ = s0_.next;
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(s);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(s);
            }

            /**
             * Slow path that follows getDelegateAndSpecialize step by step, using exclusion bit
             * 0b10 and state bits 0b100 and 0b1000.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper s) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                int exclude = excludedSpecializations;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cached = null;
                    if ((exclude & 0b10) == 0) {
                        int count0 = 0;
                        GetNativePointerGetCachedPtrData s0_ = getNativePointerCachedPtr;
                        if ((state & 0b100) != 0) {
                            while (s0_ != null) {
                                cached = ((PythonNativeWrapper) s0_.weakCachedWrapper.get());
                                if (cached != null && cached == s) {
                                    nativePointer = ((Object) s0_.weakNativePointer.get());
                                    if (nativePointer != null) {
                                        if (nativePointer != null) {
                                            if ((s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0)) && (s0_.assumption1 == null || Assumption.isValidAssumption(s0_.assumption1))) {
                                                {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                s0_ = s0_.next;
                                count0++;
                            }
                        }
                        if (s0_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> uncachedWeakCachedWrapper = new TruffleWeakReference<>(s);
                            cached = uncachedWeakCachedWrapper.get();
                            if ((cached != null) && cached == s) {
                                // The pointer comes from getNativePointerPrivate. If that returns
                                // null, no entry is made and this node's getNativePointer turns
                                // generic for good.
                                TruffleWeakReference<Object> uncachedWeakNativePointer = new TruffleWeakReference<>(((Object) s.getNativePointerPrivate()));
                                nativePointer = ((Object) uncachedWeakNativePointer.get());
                                if (nativePointer != null && nativePointer != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // The handle-valid assumption is read from this wrapper
                                        // and kept both as assumption1, for the guards, and as
                                        // cachedAssumption, for getCachedPtr. If it is already
                                        // invalid, nothing is cached.
                                        Assumption cachedAssumption = s.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            if (count0 < (3)) {
                                                s0_ = new GetNativePointerGetCachedPtrData(getNativePointerCachedPtr);
                                                s0_.weakNativePointer = uncachedWeakNativePointer;
                                                s0_.weakCachedWrapper = uncachedWeakCachedWrapper;
                                                s0_.cachedAssumption = cachedAssumption;
                                                s0_.assumption0 = assumption0;
                                                s0_.assumption1 = assumption1;
                                                getNativePointerCachedPtr = s0_;
                                                this.specializationState = (state = state | 0b100);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(s, cached, s0_.cachedAssumption, nativePointer);
                        }
                    }
                    // Going generic for getNativePointer clears only its own chain and bit.
                    // getDelegate and isNative keep their caches.
                    this.excludedSpecializations = (exclude = exclude | 0b10);
                    this.getNativePointerCachedPtr = null;
                    this.specializationState = (state = (state & ~(0b100)));
                    this.specializationState = (state = state | 0b1000);
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(s);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the given entry from the cache chain and clears its state bit once the chain
             * is empty.
             */
            void removeGetCachedPtr(Object toRemove) {
                Lock l = getLock();
                l.lock();
                try {
                    GetNativePointerGetCachedPtrData cur = getNativePointerCachedPtr;
                    GetNativePointerGetCachedPtrData prev = null;
                    while (cur != null) {
                        if (cur == toRemove) {
                            if (prev == null) {
                                getNativePointerCachedPtr = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (getNativePointerCachedPtr == null) {
                        this.specializationState = this.specializationState & ~(0b100);
                    }
                } finally {
                    l.unlock();
                }
            }

            /**
             * Same chain scheme for isNative. Entries are keyed like getNativePointer on wrapper
             * identity, a live native pointer and both assumptions, and hits return through
             * isCachedNative. The generic form calls IsNative.isNative with the profile field.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PySequenceArrayWrapper s = (PySequenceArrayWrapper) receiver;
                int state = specializationState;
                if ((state & 0b110000) != 0) {
                    if ((state & 0b10000) != 0) {
                        IsNativeIsCachedNativeData s0_ = isNativeCachedNative;
                        while (s0_ != null) {
                            if (!Assumption.isValidAssumption(s0_.assumption0) || !Assumption.isValidAssumption(s0_.assumption1)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative(s0_);
                                return isNativeAndSpecialize(s);
                            }
                            {
                                PythonNativeWrapper cached = ((PythonNativeWrapper) s0_.weakCachedWrapper.get());
                                if (cached != null) {
                                    if ((cached == s)) {
                                        Object nativePointer = ((Object) s0_.weakNativePointer.get());
                                        if ((nativePointer != null)) {
                                            if (nativePointer != null) {
                                                return PythonNativeWrapper.IsNative.isCachedNative(s, cached, s0_.cachedAssumption, nativePointer);
                                            }
                                        }
                                    }
                                }
                            }
                            s0_ = s0_.next;
                        }
                    }
                    if ((state & 0b100000) != 0) {
                        return PythonNativeWrapper.IsNative.isNative(s, isNativeHasNativePointerProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(s);
            }

            /**
             * Slow path for isNative, using exclusion bit 0b100 and state bits 0b10000 and
             * 0b100000, otherwise as in getNativePointerAndSpecialize.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper s) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                int exclude = excludedSpecializations;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cached = null;
                    if ((exclude & 0b100) == 0) {
                        int count0 = 0;
                        IsNativeIsCachedNativeData s0_ = isNativeCachedNative;
                        if ((state & 0b10000) != 0) {
                            while (s0_ != null) {
                                cached = ((PythonNativeWrapper) s0_.weakCachedWrapper.get());
                                if (cached != null && cached == s) {
                                    nativePointer = ((Object) s0_.weakNativePointer.get());
                                    if (nativePointer != null) {
                                        if (nativePointer != null) {
                                            if ((s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0)) && (s0_.assumption1 == null || Assumption.isValidAssumption(s0_.assumption1))) {
                                                {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                s0_ = s0_.next;
                                count0++;
                            }
                        }
                        if (s0_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> uncachedWeakCachedWrapper = new TruffleWeakReference<>(s);
                            cached = uncachedWeakCachedWrapper.get();
                            if ((cached != null) && cached == s) {
                                // As with getNativePointer, a null from getNativePointerPrivate at
                                // this moment prevents caching, and this node's isNative then
                                // stays generic.
                                TruffleWeakReference<Object> uncachedWeakNativePointer = new TruffleWeakReference<>(((Object) s.getNativePointerPrivate()));
                                nativePointer = ((Object) uncachedWeakNativePointer.get());
                                if (nativePointer != null && nativePointer != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption = s.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            if (count0 < (3)) {
                                                s0_ = new IsNativeIsCachedNativeData(isNativeCachedNative);
                                                s0_.weakNativePointer = uncachedWeakNativePointer;
                                                s0_.weakCachedWrapper = uncachedWeakCachedWrapper;
                                                s0_.cachedAssumption = cachedAssumption;
                                                s0_.assumption0 = assumption0;
                                                s0_.assumption1 = assumption1;
                                                isNativeCachedNative = s0_;
                                                this.specializationState = (state = state | 0b10000);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(s, cached, s0_.cachedAssumption, nativePointer);
                        }
                    }
                    // The profile is created before the generic bit is published, so a fast path
                    // that sees bit 0b100000 never passes a null profile.
                    this.isNativeHasNativePointerProfile = ConditionProfile.create();
                    this.excludedSpecializations = (exclude = exclude | 0b100);
                    this.isNativeCachedNative = null;
                    this.specializationState = (state = (state & ~(0b10000)));
                    this.specializationState = (state = state | 0b100000);
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(s, isNativeHasNativePointerProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the given entry from the cache chain and clears its state bit once the chain
             * is empty.
             */
            void removeIsCachedNative(Object toRemove) {
                Lock l = getLock();
                l.lock();
                try {
                    IsNativeIsCachedNativeData cur = isNativeCachedNative;
                    IsNativeIsCachedNativeData prev = null;
                    while (cur != null) {
                        if (cur == toRemove) {
                            if (prev == null) {
                                isNativeCachedNative = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (isNativeCachedNative == null) {
                        this.specializationState = this.specializationState & ~(0b10000);
                    }
                } finally {
                    l.unlock();
                }
            }

            /**
             * One getDelegate cache entry, linked through next. The wrapper and delegate are held
             * weakly, so an entry keeps neither alive. The compilation-final fields let compiled
             * code treat an entry's contents as constants.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilationFinal GetDelegateGetCachedDelData next;
                @CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                /**
                 * Single-context assumption captured when the entry was made. The fast path drops
                 * the entry once this assumption is invalid.
                 */
                @CompilationFinal Assumption assumption0;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next) {
                    this.next = next;
                }

            }

            /**
             * One getNativePointer cache entry. It is like the delegate entry, but it also keeps
             * the wrapper's handle-valid assumption.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal GetNativePointerGetCachedPtrData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                /**
                 * cachedAssumption and assumption1 hold the same object. The first is passed to
                 * getCachedPtr and the second is checked as a guard.
                 */
                @CompilationFinal Assumption cachedAssumption;
                @CompilationFinal Assumption assumption0;
                @CompilationFinal Assumption assumption1;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next) {
                    this.next = next;
                }

            }

            /**
             * One isNative cache entry, with the same fields and roles as a native-pointer entry.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal IsNativeIsCachedNativeData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption cachedAssumption;
                @CompilationFinal Assumption assumption0;
                @CompilationFinal Assumption assumption1;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next) {
                    this.next = next;
                }

            }
        }

        /**
         * Uncached PythonNativeWrapperLibrary: it has no caches, so every message uses the generic
         * form directly behind a TruffleBoundary.
         */
        @GeneratedBy(PySequenceArrayWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            Uncached() {
            }

            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PySequenceArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PySequenceArrayWrapper;
            }

            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to the general PythonNativeWrapper type, because the generic helpers
                // accept any wrapper.
                PythonNativeWrapper s = (PythonNativeWrapper) receiver;
                {
                    return PythonNativeWrapper.GetDelegate.getGenericDel(s);
                }
            }

            @TruffleBoundary
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper s = (PythonNativeWrapper) receiver;
                {
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(s);
                }
            }

            @TruffleBoundary
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper s = (PythonNativeWrapper) receiver;
                // Passes the uncached ConditionProfile, which records no branch data, in place of
                // the cached node's profile field.
                return PythonNativeWrapper.IsNative.isNative(s, ConditionProfile.getUncached());
            }
        }
    }

    /**
     * Library factories resolved once at class initialization and shared by every export.
     * DYNAMIC_DISPATCH_LIBRARY appears only in the accepts assertions.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registers the three exports for PySequenceArrayWrapper when this class initializes.
        // Library lookups for the wrapper class depend on this registration to find these
        // implementations.
        LibraryExport.register(PySequenceArrayWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }
}
