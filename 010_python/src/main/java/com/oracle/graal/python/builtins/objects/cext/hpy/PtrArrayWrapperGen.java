/*
 * Exposes PtrArrayWrapper objects to Truffle's native-type and interop protocols. When the
 * enclosing class is initialized, it registers one export per library, and each export forwards
 * every message to a method on the wrapper. Each export offers an uncached variant, which uses the
 * uncached interop library and runs behind TruffleBoundary, and a cached variant meant to be
 * adopted into a node tree. The native-type exports hold no state, so each create call returns a
 * shared instance. The cached interop node keeps a bit set of activated specializations in state_
 * and a bit set of ruled-out ones in exclude_. A call whose bit is clear leaves compiled code,
 * takes the node lock, lazily inserts the child libraries or nodes it needs, sets its bit, and
 * runs the operation after releasing the lock.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.PCallHPyFunction;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.PCallHPyFunctionNodeGen;
import com.oracle.graal.python.builtins.objects.cext.hpy.HPyArrayWrappers.HPyObjectArrayWrapper;
import com.oracle.graal.python.builtins.objects.cext.hpy.HPyArrayWrappers.PtrArrayWrapper;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(HPyArrayWrappers.PtrArrayWrapper.class)
final class PtrArrayWrapperGen {

    /**
     * Used only in the accepts assertions, which require that no exported receiver supplies a
     * dynamic dispatch target, because acceptance here is decided by class alone.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of every interop library this file uses: the uncached instance for uncached exports,
     * a library created for one concrete native pointer, or a dispatched library with a cache
     * limit of one.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds only static members and nested types, so it is never instantiated.
     */
    private PtrArrayWrapperGen() {
    }

    static {
        // Runs once when this class is initialized; after it, library lookups for a
        // PtrArrayWrapper receiver find these two exports.
        LibraryExport.register(HPyArrayWrappers.PtrArrayWrapper.class, new NativeTypeLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Native-type export; since neither variant keeps state, createCached and createUncached
     * return shared singletons instead of a new object per call site.
     */
    @GeneratedBy(HPyArrayWrappers.PtrArrayWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private static final Uncached UNCACHED = new Uncached();
        private static final Cached CACHE = new Cached();

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, HPyArrayWrappers.PtrArrayWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            // Checked only with assertions enabled; the factory relies on its caller passing an
            // accepted receiver.
            assert receiver instanceof HPyArrayWrappers.PtrArrayWrapper;
            return UNCACHED;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof HPyArrayWrappers.PtrArrayWrapper;
            return CACHE;
        }

        /**
         * Forwards both messages straight to the wrapper; TruffleBoundary keeps these calls out of
         * partial evaluation, since this instance is never part of a node tree.
         */
        @GeneratedBy(HPyArrayWrappers.PtrArrayWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // Acceptance is a plain instanceof check, so subclasses of PtrArrayWrapper are
                // accepted too; the assertion flags a receiver that also offers dynamic dispatch,
                // which this class-based export does not expect.
                assert !(receiver instanceof HPyArrayWrappers.PtrArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof HPyArrayWrappers.PtrArrayWrapper;
            }

            @Override
            public boolean isAdoptable() {
                // False because this single instance serves every call site; adopting it would tie
                // it to one parent.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports megamorphic since it handles any accepted receiver without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast holds because accepts, asserted just above, admits only PtrArrayWrapper
                // instances.
                return ((HPyArrayWrappers.PtrArrayWrapper) receiver).hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.PtrArrayWrapper) receiver).getNativeType();
            }
        }

        /**
         * Same forwarding as Uncached but without TruffleBoundary, so calls can be inlined into
         * compiled code; it has no fields, which is why the one CACHE instance can be handed to
         * every caller.
         */
        @GeneratedBy(HPyArrayWrappers.PtrArrayWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof HPyArrayWrappers.PtrArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof HPyArrayWrappers.PtrArrayWrapper;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.PtrArrayWrapper) receiver).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.PtrArrayWrapper) receiver).getNativeType();
            }
        }
    }

    /**
     * Interop export; unlike the native-type one, each create call returns a fresh instance,
     * because the cached variant carries per-node state and children and the uncached one holds
     * its own context reference.
     */
    @GeneratedBy(HPyArrayWrappers.PtrArrayWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, HPyArrayWrappers.PtrArrayWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof HPyArrayWrappers.PtrArrayWrapper;
            // A new Uncached per call; it looks up the Python context reference while being
            // constructed.
            return new InteropLibraryExports.Uncached();
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof HPyArrayWrappers.PtrArrayWrapper;
            // Each call site gets its own Cached node, so its specialization bits and child
            // libraries reflect only the receivers seen at that site.
            return new InteropLibraryExports.Cached();
        }

        /**
         * Handles any accepted receiver with the uncached interop library and the uncached
         * PCallHPyFunction node; every message runs behind TruffleBoundary.
         */
        @GeneratedBy(HPyArrayWrappers.PtrArrayWrapper.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Fetched when the instance is built and reused by toNative to reach the current
             * PythonContext.
             */
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof HPyArrayWrappers.PtrArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof HPyArrayWrappers.PtrArrayWrapper;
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
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The cast to HPyObjectArrayWrapper holds for a PtrArrayWrapper receiver, since
                // the cached path passes a PtrArrayWrapper where an HPyObjectArrayWrapper is
                // expected, which makes it a subtype.
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) receiver_;
                {
                    // Only the generic strategy is used here, because there is no state to choose
                    // doManaged or doNative from.
                    return HPyObjectArrayWrapper.GetArraySize.doGeneric(wrapper, INTEROP_LIBRARY_.getUncached());
                }
            }

            @Override
            @TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.HPyObjectArrayWrapper) receiver).hasArrayElements();
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementReadable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) receiver_;
                {
                    // Passes the uncached interop library where the cached node passes its shared
                    // lib child.
                    return wrapper.isArrayElementReadable(index, INTEROP_LIBRARY_.getUncached());
                }
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) receiver_;
                {
                    return wrapper.isArrayElementModifiable(index, INTEROP_LIBRARY_.getUncached());
                }
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.HPyObjectArrayWrapper) receiver).isArrayElementInsertable(index);
            }

            @Override
            @TruffleBoundary
            public Object readArrayElement(Object receiver_, long index) throws InvalidArrayIndexException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                {
                    return wrapper.readArrayElement(index, INTEROP_LIBRARY_.getUncached());
                }
            }

            @Override
            @TruffleBoundary
            public void writeArrayElement(Object receiver_, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException, UnsupportedTypeException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) receiver_;
                {
                    wrapper.writeArrayElement(index, value, INTEROP_LIBRARY_.getUncached());
                }
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.HPyObjectArrayWrapper) receiver).isPointer();
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) receiver_;
                {
                    // An UnsupportedMessageException from the wrapper propagates to the caller
                    // unchanged.
                    return wrapper.asPointer(INTEROP_LIBRARY_.getUncached());
                }
            }

            @Override
            @TruffleBoundary
            public void toNative(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                {
                    // Needs both the current context and a node for calling an HPy function; it
                    // uses the uncached call node where the cached variant uses its inserted
                    // child.
                    wrapper.toNative(pythonLanguageContextReference_.get(), PCallHPyFunctionNodeGen.getUncached());
                }
            }
        }

        /**
         * Self-specializing node. In state_, bits 0b1, 0b10 and 0b100 record whether getArraySize
         * uses doManaged, doNative or doGeneric. Bits 0b1000 through 0b100000000 mark that
         * isArrayElementReadable, isArrayElementModifiable, readArrayElement, writeArrayElement,
         * asPointer and toNative have been initialized. In exclude_, bit 0b1 rules out doManaged
         * and 0b10 rules out doNative once a more general case has replaced them.
         */
        @GeneratedBy(HPyArrayWrappers.PtrArrayWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Interop library created for the native pointer of the first wrapper that took
             * doNative; doNative is used only while this library accepts the current wrapper's
             * pointer.
             */
            @Node.Child private InteropLibrary getArraySize_native_lib_;
            /**
             * Dispatched interop library with a cache limit of one, shared by doGeneric and the
             * five element and pointer messages; whichever of them specializes first creates it,
             * and the rest reuse it.
             */
            @Child private InteropLibrary lib;
            /**
             * Null until toNative first specializes; CompilationFinal lets compiled code treat the
             * reference as a constant.
             */
            @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Inserted when toNative first specializes and reused while bit 0b100000000 is set.
             */
            @Child private PCallHPyFunction toNativeNode__callHPyFunction_;
            /**
             * Each call reads it once into a local, so every test in that call sees the same
             * snapshot; it is written only while holding the node lock. Being CompilationFinal
             * lets compiled code fold the bit tests, which is why every change is preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Only bits 0b1 and 0b10 are used, and they are only ever ORed in, never cleared, so
             * getArraySize can move only toward the generic case.
             */
            @CompilationFinal private volatile int exclude_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof HPyArrayWrappers.PtrArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof HPyArrayWrappers.PtrArrayWrapper;
            }

            @Override
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Cached libraries must be inserted into a node tree before use; this is checked
                // when assertions are enabled.
                assert assertAdopted();
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                int state = state_;
                // Skips the guard chain entirely while no getArraySize specialization is active
                // yet.
                if ((state & 0b111) != 0 /* is-active */) {
                    // Order matters: a wrapper with a delegate is answered from managed data
                    // first; doNative also needs the cached library to accept this wrapper's
                    // native pointer; doGeneric takes any wrapper.
                    if ((state & 0b1) != 0 /* is-active doManaged */ && wrapper.getDelegate() != null) {
                        return HPyObjectArrayWrapper.GetArraySize.doManaged(wrapper);
                    } else if ((state & 0b10) != 0 /* is-active doNative */ && getArraySize_native_lib_.accepts(wrapper.getNativePointer()) && wrapper.getDelegate() == null) {
                        return HPyObjectArrayWrapper.GetArraySize.doNative(wrapper, getArraySize_native_lib_);
                    } else if ((state & 0b100) != 0 /* is-active doGeneric */) {
                        return HPyObjectArrayWrapper.GetArraySize.doGeneric(wrapper, lib);
                    }
                }
                // No active specialization fits this wrapper, so compiled code that relies on
                // state_ is invalidated before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getArraySizeAndSpecialize(wrapper);
            }

            /**
             * Chooses and activates a getArraySize specialization under the node lock. Example:
             * from state 0b1, a wrapper with a null delegate finds doNative neither excluded nor
             * active, so the native library is created, exclude_ becomes 0b1 and state_ becomes
             * 0b10. A later wrapper with a delegate finds doManaged excluded and the doNative
             * guard failing, so it takes doGeneric: exclude_ becomes 0b11 and state_ becomes
             * 0b100.
             */
            private long getArraySizeAndSpecialize(HPyObjectArrayWrapper wrapper) throws UnsupportedMessageException {
                Lock lock = getLock();
                // Tracks whether the finally block still has to release the lock, since each
                // success path unlocks early.
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // doManaged needs a non-null delegate and is taken only if no earlier call has
                    // excluded it.
                    if ((exclude & 0b1) == 0 /* is-not-exclude doManaged */ && wrapper.getDelegate() != null) {
                        this.state_ = state | 0b1 /* add-active doManaged */;
                        lock.unlock();
                        hasLock = false;
                        return HPyObjectArrayWrapper.GetArraySize.doManaged(wrapper);
                    } else {
                        if ((exclude & 0b10) == 0 /* is-not-exclude doNative */) {
                            // Set when doNative can serve this wrapper without creating anything
                            // new.
                            boolean Native_duplicateFound_ = false;
                            // Reuses the existing native library when doNative is active and that
                            // library accepts this wrapper's pointer.
                            if ((state & 0b10) != 0 /* is-active doNative */ && getArraySize_native_lib_.accepts(wrapper.getNativePointer()) && wrapper.getDelegate() == null) {
                                Native_duplicateFound_ = true;
                            }
                            // Only the first native case creates a library. If doNative is already
                            // active and its library rejects this pointer, control falls through
                            // to doGeneric rather than adding a second native library.
                            if (!Native_duplicateFound_ && wrapper.getDelegate() == null && (state & 0b10) == 0) {
                                // insert adopts the new library as a child of this node so that it
                                // belongs to the tree.
                                getArraySize_native_lib_ = super.insert(INTEROP_LIBRARY_.create(wrapper.getNativePointer()));
                                // Switching to doNative drops doManaged for good, so later
                                // wrappers with a delegate go to doGeneric rather than back to
                                // doManaged.
                                exclude_ = exclude | 0b1 /* add-exclude doManaged */;
                                state = (state & 0xfffffffe) /* remove-active doManaged */;
                                state_ = state | 0b10 /* add-active doNative */;
                                Native_duplicateFound_ = true;
                            }
                            if (Native_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return HPyObjectArrayWrapper.GetArraySize.doNative(wrapper, getArraySize_native_lib_);
                            }
                        }
                        {
                            // lib may already exist if an element or pointer message specialized
                            // first.
                            if (lib == null) {
                                lib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                            }
                            // doGeneric covers every wrapper, so both narrower cases are excluded
                            // and their bits are cleared, leaving only 0b100 among the size bits.
                            exclude_ = exclude | 0b1 /* add-exclude doManaged */ | 0b10 /* add-exclude doNative */;
                            state = (state & 0xfffffffc) /* remove-active doManaged, doNative */;
                            this.state_ = state | 0b100 /* add-active doGeneric */;
                            // The lock is released before the size is computed, so the work on the
                            // wrapper runs without holding it.
                            lock.unlock();
                            hasLock = false;
                            return HPyObjectArrayWrapper.GetArraySize.doGeneric(wrapper, lib);
                        }
                    }
                } finally {
                    // Reached with the lock still held only when something before an early unlock
                    // threw, for example while creating or inserting a library.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the three getArraySize bits count; each of the other messages has a single
                // case.
                int state = state_;
                if ((state & 0b111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state & 0b111) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Forwards directly, since the answer needs no library.
                return ((HPyArrayWrappers.PtrArrayWrapper) receiver).hasArrayElements();
            }

            @Override
            public boolean isArrayElementReadable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                int state = state_;
                // One bit per message; once it is set, every later call goes straight to the
                // shared lib with no further checks.
                if ((state & 0b1000) != 0 /* is-active isArrayElementReadable */) {
                    return wrapper.isArrayElementReadable(index, lib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(wrapper, index);
                }
            }

            /**
             * Makes sure lib exists, records bit 0b1000, then answers outside the lock; the
             * modifiable, read, write and asPointer specializations below follow the same steps
             * with their own bits.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(HPyObjectArrayWrapper wrapper, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    {
                        if (lib == null) {
                            lib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                        }
                        this.state_ = state | 0b1000 /* add-active isArrayElementReadable */;
                        lock.unlock();
                        hasLock = false;
                        return wrapper.isArrayElementReadable(index, lib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active isArrayElementModifiable */) {
                    return wrapper.isArrayElementModifiable(index, lib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(wrapper, index);
                }
            }

            /**
             * Bit 0b10000; because lib is shared, it may already have been created by another
             * message.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(HPyObjectArrayWrapper wrapper, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    {
                        if (lib == null) {
                            lib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                        }
                        this.state_ = state | 0b10000 /* add-active isArrayElementModifiable */;
                        lock.unlock();
                        hasLock = false;
                        return wrapper.isArrayElementModifiable(index, lib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((HPyArrayWrappers.PtrArrayWrapper) receiver).isArrayElementInsertable(index);
            }

            @Override
            public Object readArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                int state = state_;
                if ((state & 0b100000) != 0 /* is-active readArrayElement */) {
                    return wrapper.readArrayElement(index, lib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readArrayElementNode_AndSpecialize(wrapper, index);
                }
            }

            /**
             * Bit 0b100000; an InvalidArrayIndexException or UnsupportedMessageException from the
             * wrapper propagates after the lock has already been released, so the finally block
             * does not unlock again.
             */
            private Object readArrayElementNode_AndSpecialize(PtrArrayWrapper wrapper, long index) throws InvalidArrayIndexException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    {
                        if (lib == null) {
                            lib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                        }
                        this.state_ = state | 0b100000 /* add-active readArrayElement */;
                        lock.unlock();
                        hasLock = false;
                        return wrapper.readArrayElement(index, lib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiver_, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException, UnsupportedTypeException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                int state = state_;
                if ((state & 0b1000000) != 0 /* is-active writeArrayElement */) {
                    // The write returns nothing, so the slow branch performs it too, inside the
                    // specializing method.
                    wrapper.writeArrayElement(index, value, lib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(wrapper, index, value);
                }
            }

            /**
             * Bit 0b1000000; the value reaches the wrapper unchanged, and type or index failures
             * surface as the declared exceptions.
             */
            private void writeArrayElementNode_AndSpecialize(HPyObjectArrayWrapper wrapper, long index, Object value)
                            throws UnsupportedMessageException, InvalidArrayIndexException, UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    {
                        if (lib == null) {
                            lib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                        }
                        this.state_ = state | 0b1000000 /* add-active writeArrayElement */;
                        lock.unlock();
                        hasLock = false;
                        wrapper.writeArrayElement(index, value, lib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((HPyArrayWrappers.PtrArrayWrapper) receiver).isPointer();
            }

            @Override
            public long asPointer(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                int state = state_;
                if ((state & 0b10000000) != 0 /* is-active asPointer */) {
                    return wrapper.asPointer(lib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerNode_AndSpecialize(wrapper);
                }
            }

            /**
             * Bit 0b10000000; the pointer comes from the wrapper using lib.
             */
            private long asPointerNode_AndSpecialize(HPyObjectArrayWrapper wrapper) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    {
                        if (lib == null) {
                            lib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                        }
                        this.state_ = state | 0b10000000 /* add-active asPointer */;
                        lock.unlock();
                        hasLock = false;
                        return wrapper.asPointer(lib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.PtrArrayWrapper wrapper = (HPyArrayWrappers.PtrArrayWrapper) receiver_;
                int state = state_;
                // The fast path reads the context through the cached reference; that field is
                // written before the volatile write that publishes bit 0b100000000, so it is
                // non-null here.
                if ((state & 0b100000000) != 0 /* is-active toNative */) {
                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                    final PythonContext toNativeNode__context__ = pythonLanguageContextReference__.get();
                    wrapper.toNative(toNativeNode__context__, toNativeNode__callHPyFunction_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    toNativeNode_AndSpecialize(wrapper);
                }
            }

            /**
             * Looks up the context reference only if it is still null, inserts a new
             * PCallHPyFunction child, sets bit 0b100000000, and performs the conversion after
             * unlocking.
             */
            private void toNativeNode_AndSpecialize(PtrArrayWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    {
                        PythonContext toNativeNode__context__ = null;
                        {
                            ContextReference<PythonContext> pythonLanguageContextReference__1 = this.pythonLanguageContextReference_;
                            // The reference is looked up once and kept in the CompilationFinal
                            // field for the fast path.
                            if (pythonLanguageContextReference__1 == null) {
                                this.pythonLanguageContextReference_ = pythonLanguageContextReference__1 = super.lookupContextReference(PythonLanguage.class);
                            }
                            toNativeNode__context__ = pythonLanguageContextReference__1.get();
                        }
                        // Assigned on each pass through here; once the bit is set, later calls
                        // take the fast path and reuse this child.
                        toNativeNode__callHPyFunction_ = super.insert(PCallHPyFunctionNodeGen.create());
                        this.state_ = state | 0b100000000 /* add-active toNative */;
                        lock.unlock();
                        hasLock = false;
                        // Uses the context obtained under the lock, so the conversion itself runs
                        // without holding it.
                        wrapper.toNative(toNativeNode__context__, toNativeNode__callHPyFunction_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
