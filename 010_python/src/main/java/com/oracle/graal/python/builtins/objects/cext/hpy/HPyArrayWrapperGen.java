/*
 * Plugs HPyArrayWrapper receivers into the Truffle interop and native-type libraries, each as a
 * cached form that specializes per call site and an uncached form for slow paths. Each cached form
 * records active cases in stateBits and, for the interop export, cases ruled out for good in
 * excludeBits. A fast path tests those bits and, when none fits, drops to the interpreter and runs
 * a lock-guarded *AndSpecialize method that creates child nodes, updates the bits and then runs
 * the chosen case outside the lock. Array size and element reads pick a managed case (delegate
 * present), a native case (no delegate, cached pointer library accepts the pointer) or a generic
 * case; every other message has one case. The uncached forms always take the generic case with
 * uncached libraries and a context reference looked up at construction.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.capi.InvalidateNativeObjectsAllManagedNode;
import com.oracle.graal.python.builtins.objects.cext.capi.InvalidateNativeObjectsAllManagedNodeGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

/**
 * Holder with no instances; its static initializer does the registration that makes the library
 * system find both exports for the wrapper class.
 */
@GeneratedBy(HPyArrayWrappers.HPyArrayWrapper.class)
final class HPyArrayWrapperGen {

    private HPyArrayWrapperGen() {
    }

    /**
     * Used only inside accepts assertions, to check that a wrapper receiver does not also declare
     * dynamic dispatch, which would make these class-based exports the wrong ones to use.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of every interop library used here: libraries cached for one native pointer,
     * dispatched libraries with a limit of one, and the uncached instance used by the Uncached
     * forms.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs once, when the class is initialized; both exports are keyed on HPyArrayWrapper, so
        // any subclass instance reaching accepts is handled by the same code.
        LibraryExport.register(HPyArrayWrappers.HPyArrayWrapper.class, new LibraryExport[]{new InteropLibraryExports(), new NativeTypeLibraryExports()});
    }

    /**
     * Supplies InteropLibrary instances for wrapper receivers; the library system asks for a
     * cached one per call site and an uncached one for slow-path calls.
     */
    @GeneratedBy(HPyArrayWrappers.HPyArrayWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, HPyArrayWrappers.HPyArrayWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper;
            InteropLibrary uncached_ = new Uncached();
            return uncached_;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper;
            return new Cached();
        }

        /**
         * Self-specializing interop node: each message either has one case guarded by one state
         * bit, or for size and reads, several cases chosen in order. Writes to the bit fields and
         * child fields happen under getLock(); fast paths only read them.
         */
        @GeneratedBy(HPyArrayWrappers.HPyArrayWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Active-case bits: 0b1 managed size, 0b10 native size, 0b100 generic size, 0b1000
             * readable, 0b10000 modifiable, 0b100000 managed read, 0b1000000 managed read after
             * overflow, 0b10000000 native read, 0b100000000 generic read, 0b1000000000 write,
             * 0b10000000000 asPointer, 0b100000000000 toNative.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Ruled-out bits, never cleared once set: 0b1 managed size, 0b10 native size, 0b100
             * managed read, 0b1000 managed overflow read, 0b10000 native read. The specialize
             * methods skip a case whose bit is set here.
             */
            @CompilerDirectives.CompilationFinal private volatile int excludeBits;

            /**
             * Dispatched interop library shared by generic size, generic read, readable,
             * modifiable, write and asPointer; whichever of them specializes first creates it, the
             * rest reuse it, so it is non-null whenever any of their bits is set.
             */
            @Node.Child private InteropLibrary lib;
            /**
             * Counting profile shared by the managed read and the managed overflow read, created
             * by whichever of them is chosen first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isHandleProfile;
            @Node.Child private GraalHPyNodes.HPyAsHandleNode asHandleNode;
            @Node.Child private GraalHPyNodes.HPyEnsureHandleNode ensureHandleNode;

            /**
             * Looked up lazily under the lock by the native read, generic read and toNative
             * specializations; their fast paths read it without a null check because each of those
             * bits is set only after the lookup.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference;

            /**
             * Bound to the first native pointer seen by the native size case; the fast path
             * re-checks accepts, so a pointer it rejects does not use this case.
             */
            @Node.Child private InteropLibrary getArraySizeNativeLib;

            /**
             * Same role as getArraySizeNativeLib, but for the native element read.
             */
            @Node.Child private InteropLibrary readArrayElementNativeLib;

            /**
             * Both toNative children are created together and passed to the wrapper's own toNative
             * on every call.
             */
            @Node.Child private GraalHPyNodes.PCallHPyFunction toNativeCallToArrayNode;
            @Node.Child private InvalidateNativeObjectsAllManagedNode toNativeInvalidateNode;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance depends only on the receiver's class, so one cached node serves every
                // wrapper instance at a call site.
                return receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper;
            }

            @Override
            public long getArraySize(Object wrapperArg) throws UnsupportedMessageException {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                // Cases are tried in order managed, native, generic; managed needs a delegate,
                // native needs no delegate and a pointer the cached library accepts, generic takes
                // anything. If no active case fits, the node specializes.
                int state = stateBits;
                if ((state & 0b111) != 0 /* used */) {
                    if ((state & 0b1) != 0 && wrapper.getDelegate() != null) {
                        return HPyArrayWrappers.HPyObjectArrayWrapper.GetArraySize.doManaged(wrapper);
                    } else if ((state & 0b10) != 0 && getArraySizeNativeLib.accepts(wrapper.getNativePointer()) && wrapper.getDelegate() == null) {
                        return HPyArrayWrappers.HPyObjectArrayWrapper.GetArraySize.doNative(wrapper, getArraySizeNativeLib);
                    } else if ((state & 0b100) != 0) {
                        return HPyArrayWrappers.HPyObjectArrayWrapper.GetArraySize.doGeneric(wrapper, lib);
                    }
                }
                // Compiled code assumed the old state bits, so it is discarded before the state
                // changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getArraySizeAndSpecialize(wrapper);
            }

            /**
             * Chooses a size case under the lock and runs it after unlocking. Example: with a
             * delegate and nothing excluded, state 0 becomes 0b1 and the managed case runs.
             */
            private long getArraySizeAndSpecialize(HPyArrayWrappers.HPyObjectArrayWrapper wrapper) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                int exclude = excludeBits;
                try {
                    // The managed case is added without clearing other bits, so managed and native
                    // may both be active until something excludes managed.
                    if ((exclude & 0b1) == 0 && wrapper.getDelegate() != null) {
                        this.stateBits = state = state | 0b1;
                        // The lock is released before running the case, and hasLock is cleared so
                        // the finally block does not unlock a second time.
                        lock.unlock();
                        hasLock = false;
                        return HPyArrayWrappers.HPyObjectArrayWrapper.GetArraySize.doManaged(wrapper);
                    } else {
                        if ((exclude & 0b10) == 0) {
                            boolean typeMatched = false;
                            // This branch only reuses the native case when its bit is already set
                            // and the existing library accepts the pointer; it never rebinds the
                            // library to a new pointer.
                            if ((state & 0b10) != 0 && getArraySizeNativeLib.accepts(wrapper.getNativePointer()) && wrapper.getDelegate() == null) {
                                typeMatched = true;
                            } else if (!typeMatched && wrapper.getDelegate() == null && (state & 0b10) == 0) {
                                this.getArraySizeNativeLib = super.insert((INTEROP_LIBRARY_.create(wrapper.getNativePointer())));
                                // exclude types that should go to the fallback
                                this.excludeBits = exclude = exclude | 0b1;
                                this.stateBits = state = (state & 0xfffffffe) | 0b10;
                                typeMatched = true;
                            }
                            if (typeMatched) {
                                lock.unlock();
                                hasLock = false;
                                return HPyArrayWrappers.HPyObjectArrayWrapper.GetArraySize.doNative(wrapper, getArraySizeNativeLib);
                            }
                        }
                        if (lib == null) {
                            lib = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                        }
                        // Generic replaces both other size cases for good: 0b11 is excluded and
                        // the low two bits cleared, e.g. state 0b10 becomes 0b100, after which the
                        // fast path only runs doGeneric.
                        this.excludeBits = exclude = exclude | 0b11;
                        this.stateBits = state = (state & 0xfffffffc) | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return HPyArrayWrappers.HPyObjectArrayWrapper.GetArraySize.doGeneric(wrapper, lib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int s = stateBits;
                if ((s & 0b111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((s & 0b111) & ((s & 0b111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public boolean hasArrayElements(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // No specialization state; the wrapper answers directly.
                return ((HPyArrayWrappers.HPyArrayWrapper) receiver_).hasArrayElements();
            }

            @Override
            public boolean isArrayElementReadable(Object wrapperArg, long index) {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                int state = stateBits;
                // Single case; its bit is set only after lib exists, so lib is non-null here.
                if ((state & 0b1000) != 0) {
                    return wrapper.isArrayElementReadable(index, lib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(wrapper, index);
                }
            }

            /**
             * Creates the shared lib if no other message has, sets the readable bit, then runs the
             * case outside the lock.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(HPyArrayWrappers.HPyObjectArrayWrapper wrapper, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    if (lib == null) {
                        lib = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    }
                    this.stateBits = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.isArrayElementReadable(index, lib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object wrapperArg, long index) {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                int state = stateBits;
                if ((state & 0b10000) != 0) {
                    return wrapper.isArrayElementModifiable(index, lib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(wrapper, index);
                }
            }

            /**
             * Same pattern as the readable specialization, with bit 0b10000 and the same shared
             * lib.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(HPyArrayWrappers.HPyObjectArrayWrapper wrapper, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    if (lib == null) {
                        lib = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    }
                    this.stateBits = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.isArrayElementModifiable(index, lib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // No specialization state; the wrapper answers directly without a library.
                return ((HPyArrayWrappers.HPyArrayWrapper) receiver_).isArrayElementInsertable(index);
            }

            @Override
            public Object readArrayElement(Object wrapperArg, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                int state = stateBits;
                // The mask covers the four read bits, 0b100000 to 0b100000000; if none is set the
                // node specializes.
                if ((state & 0b111100000) != 0 /* used */) {
                    if ((state & 0b100000) != 0 && wrapper.getDelegate() != null) {
                        try {
                            // doManaged may throw OverflowException; the handler then permanently
                            // excludes the managed read, clears its bit under the lock and
                            // respecializes, which picks the overflow variant for delegate
                            // wrappers.
                            return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doManaged(wrapper, index, isHandleProfile, asHandleNode);
                        } catch (OverflowException ex) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                // overflow: disable the managed specialization and respecialize
                                this.excludeBits |= 0b100;
                                this.stateBits &= 0xffffffdf;
                            } finally {
                                lock.unlock();
                            }
                            return readArrayElementAndSpecialize(wrapper, index);
                        }
                    } else if ((state & 0b1000000) != 0 && wrapper.getDelegate() != null) {
                        // conversion to long raised OverflowException
                        return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doManagedOvf(wrapper, index, isHandleProfile, asHandleNode);
                    } else if ((state & 0b10000000) != 0 && readArrayElementNativeLib.accepts(wrapper.getNativePointer()) && wrapper.getDelegate() == null) {
                        // Non-null because the native read bit is set only after the context
                        // reference is looked up.
                        PythonContext nativeContext = (PythonContext) pythonLanguageContextReference.get();
                        return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doNative(wrapper, index, readArrayElementNativeLib, nativeContext, ensureHandleNode);
                    } else if ((state & 0b100000000) != 0) {
                        // Like the native case, the generic bit is set only after the reference
                        // lookup, so the get needs no null check.
                        PythonContext genericContext = (PythonContext) pythonLanguageContextReference.get();
                        return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doGeneric(wrapper, index, lib, genericContext, ensureHandleNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementAndSpecialize(wrapper, index);
            }

            /**
             * Chooses a read case under the lock. Managed is tried first for delegate wrappers;
             * once managed is excluded (e.g. after an overflow) or there is no delegate, the
             * overflow variant, native and generic are tried in that order.
             */
            private Object readArrayElementAndSpecialize(HPyArrayWrappers.HPyArrayWrapper wrapper, long index) throws InvalidArrayIndexException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                int exclude = excludeBits;
                try {
                    if (((exclude & 0b100) != 0) || wrapper.getDelegate() == null) {
                        // The overflow variant is taken for delegate wrappers unless native or
                        // generic has excluded it. Clearing bit 0b100000 with 0xffffffdf keeps
                        // managed and its overflow variant from both being active.
                        if ((exclude & 0b1000) == 0 && wrapper.getDelegate() != null) {
                            if (isHandleProfile == null) {
                                this.isHandleProfile = ConditionProfile.createCountingProfile();
                            }
                            if (asHandleNode == null) {
                                this.asHandleNode = super.insert(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                            }
                            // exclude types that should go to the fallback
                            this.excludeBits = exclude = exclude | 0b100;
                            this.stateBits = state = (state & 0xffffffdf) | 0b1000000;
                            lock.unlock();
                            hasLock = false;
                            return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doManagedOvf(wrapper, index, isHandleProfile, asHandleNode);
                        } else {
                            // Reached for wrappers without a delegate, or for delegate wrappers
                            // once both managed variants are excluded; the native guard still
                            // requires no delegate, so the latter end in generic.
                            PythonContext nativeContext = null;
                            if ((exclude & 0b10000) == 0) {
                                boolean typeMatched = false;
                                if ((state & 0b10000000) != 0 && readArrayElementNativeLib.accepts(wrapper.getNativePointer()) && wrapper.getDelegate() == null) {
                                    typeMatched = true;
                                    // Reuse path: the native bit is already set and the bound
                                    // library accepts this pointer, so only the context is
                                    // fetched.
                                    nativeContext = pythonLanguageContextReference == null ? (pythonLanguageContextReference = super.lookupContextReference(PythonLanguage.class)).get() : pythonLanguageContextReference.get();
                                } else if (!typeMatched && wrapper.getDelegate() == null && (state & 0b10000000) == 0) {
                                    this.readArrayElementNativeLib = super.insert((INTEROP_LIBRARY_.create(wrapper.getNativePointer())));
                                    nativeContext = pythonLanguageContextReference == null ? (pythonLanguageContextReference = super.lookupContextReference(PythonLanguage.class)).get() : pythonLanguageContextReference.get();
                                    if (ensureHandleNode == null) {
                                        this.ensureHandleNode = super.insert(GraalHPyNodesFactory.HPyEnsureHandleNodeGen.create());
                                    }
                                    // exclude types that should go to the fallback
                                    this.excludeBits = exclude = exclude | 0b1100;
                                    this.stateBits = state = (state & 0xffffff9f) | 0b10000000;
                                    typeMatched = true;
                                }
                                if (typeMatched) {
                                    lock.unlock();
                                    hasLock = false;
                                    return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doNative(wrapper, index, readArrayElementNativeLib, nativeContext, ensureHandleNode);
                                }
                            }
                            // Generic fallback: reached when native is excluded, the wrapper has a
                            // delegate, or the bound native library rejects this pointer.
                            PythonContext genericContext = null;
                            if (lib == null) {
                                this.lib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                            }
                            genericContext = pythonLanguageContextReference == null ? (pythonLanguageContextReference = super.lookupContextReference(PythonLanguage.class)).get() : pythonLanguageContextReference.get();
                            if (ensureHandleNode == null) {
                                this.ensureHandleNode = super.insert(GraalHPyNodesFactory.HPyEnsureHandleNodeGen.create());
                            }
                            // Generic excludes every other read case and clears bits 0b100000 to
                            // 0b10000000 with 0xffffff1f, leaving other messages' bits intact.
                            // Example: native read plus readable, 0b10001000, becomes 0b100001000.
                            this.excludeBits = exclude = exclude | 0b11100;
                            this.stateBits = state = (state & 0xffffff1f) | 0b100000000;
                            lock.unlock();
                            hasLock = false;
                            return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doGeneric(wrapper, index, lib, genericContext, ensureHandleNode);
                        }
                    } else {
                        // First-choice managed read: children are created only if an earlier
                        // managed variant has not already made them.
                        if (isHandleProfile == null) {
                            this.isHandleProfile = ConditionProfile.createCountingProfile();
                        }
                        if (asHandleNode == null) {
                            this.asHandleNode = super.insert(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                        }
                        // The bit is set before the call so that an overflow can clear it; the
                        // unlock happens inside the try so the OverflowException from doManaged is
                        // caught here.
                        this.stateBits = state = state | 0b100000;
                        try {
                            lock.unlock();
                            hasLock = false;
                            return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doManaged(wrapper, index, isHandleProfile, asHandleNode);
                        } catch (OverflowException ex) {
                            // The lock was already released, so the handler reacquires it only to
                            // update the bits, then recurses; the recursive call takes the lock
                            // again on its own and now skips the managed case.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            lock.lock();
                            try {
                                // overflow: disable the managed specialization and respecialize
                                this.excludeBits |= 0b100;
                                this.stateBits &= 0xffffffdf;
                            } finally {
                                lock.unlock();
                            }
                            return readArrayElementAndSpecialize(wrapper, index);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object wrapperArg, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                int state = stateBits;
                // Single case sharing lib; the bit is set only after lib exists.
                if ((state & 0b1000000000) != 0) {
                    wrapper.writeArrayElement(index, value, lib);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(wrapper, index, value);
                }
            }

            /**
             * Creates the shared lib if needed and sets the write bit before writing outside the
             * lock; a write that throws still leaves the bit set.
             */
            private void writeArrayElementNode_AndSpecialize(HPyArrayWrappers.HPyObjectArrayWrapper wrapper, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException, UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    if (lib == null) {
                        lib = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    }
                    this.stateBits = state = state | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    wrapper.writeArrayElement(index, value, lib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isPointer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // No specialization state; the wrapper answers directly.
                return ((HPyArrayWrappers.HPyArrayWrapper) receiver_).isPointer();
            }

            @Override
            public long asPointer(Object wrapperArg) throws UnsupportedMessageException {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                int state = stateBits;
                // Single case; lib is shared with the other single-case messages.
                if ((state & 0b10000000000) != 0) {
                    return wrapper.asPointer(lib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerNode_AndSpecialize(wrapper);
                }
            }

            /**
             * Same pattern as the other single-case specializations, with bit 0b10000000000.
             */
            private long asPointerNode_AndSpecialize(HPyArrayWrappers.HPyObjectArrayWrapper wrapper) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    if (lib == null) {
                        lib = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    }
                    this.stateBits = state = state | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.asPointer(lib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object wrapperArg) {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                int state = stateBits;
                // Fast path relies on the context reference and both child nodes, all set before
                // bit 0b100000000000.
                if ((state & 0b100000000000) != 0) {
                    PythonContext toNativeContext = (PythonContext) pythonLanguageContextReference.get();
                    wrapper.toNative(toNativeContext, toNativeCallToArrayNode, toNativeInvalidateNode);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    toNativeNode_AndSpecialize(wrapper);
                }
            }

            /**
             * Looks up the context reference if absent and creates both toNative children, then
             * runs toNative outside the lock.
             */
            private void toNativeNode_AndSpecialize(HPyArrayWrappers.HPyArrayWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonContext toNativeContext = null;
                    toNativeContext = pythonLanguageContextReference == null ? (pythonLanguageContextReference = super.lookupContextReference(PythonLanguage.class)).get() : pythonLanguageContextReference.get();
                    // Children are created without null checks because this path runs only while
                    // the toNative bit is still clear.
                    this.toNativeCallToArrayNode = super.insert(GraalHPyNodesFactory.PCallHPyFunctionNodeGen.create());
                    this.toNativeInvalidateNode = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    this.stateBits = state = state | 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    wrapper.toNative(toNativeContext, toNativeCallToArrayNode, toNativeInvalidateNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Slow-path form with no per-site state: every message is behind a TruffleBoundary and
         * uses uncached libraries and nodes, and it reports MEGAMORPHIC and refuses adoption.
         */
        @GeneratedBy(HPyArrayWrappers.HPyArrayWrapper.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Looked up when the instance is built; since createUncached builds a new instance per
             * request, each one does its own lookup.
             */
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference = lookupContextReference(PythonLanguage.class);

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper;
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
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object wrapperArg) throws UnsupportedMessageException {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) wrapperArg;
                // Always uses doGeneric, whether or not the wrapper has a delegate; the managed
                // and native size cases are never chosen here.
                return HPyArrayWrappers.HPyObjectArrayWrapper.GetArraySize.doGeneric(wrapper, INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.HPyObjectArrayWrapper) receiver_).hasArrayElements();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object wrapperArg, long index) {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) wrapperArg;
                // Same as the cached readable case, but with the uncached interop library.
                return wrapper.isArrayElementReadable(index, INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object wrapperArg, long index) {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) wrapperArg;
                return wrapper.isArrayElementModifiable(index, INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.HPyObjectArrayWrapper) receiver_).isArrayElementInsertable(index);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object wrapperArg, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                // Always uses the generic read with uncached libraries and handle node; the
                // managed, overflow and native read cases are never chosen here.
                return HPyArrayWrappers.HPyArrayWrapper.ReadArrayElement.doGeneric(wrapper, index, INTEROP_LIBRARY_.getUncached(), pythonLanguageContextReference.get(), GraalHPyNodesFactory.HPyEnsureHandleNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object wrapperArg, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException, UnsupportedTypeException {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) wrapperArg;
                // Same as the cached write, with the uncached interop library.
                wrapper.writeArrayElement(index, value, INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isPointer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.HPyObjectArrayWrapper) receiver_).isPointer();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asPointer(Object wrapperArg) throws UnsupportedMessageException {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyObjectArrayWrapper wrapper = (HPyArrayWrappers.HPyObjectArrayWrapper) wrapperArg;
                return wrapper.asPointer(INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void toNative(Object wrapperArg) {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                // Uses the uncached variants of both toNative children in place of inserted nodes.
                wrapper.toNative(pythonLanguageContextReference.get(), GraalHPyNodesFactory.PCallHPyFunctionNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }
        }
    }

    /**
     * Supplies NativeTypeLibrary instances for wrapper receivers; only getNativeType keeps state,
     * a single bit meaning the context reference has been looked up.
     */
    @GeneratedBy(HPyArrayWrappers.HPyArrayWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, HPyArrayWrappers.HPyArrayWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper;
            // New instance per request; it holds only its context reference.
            NativeTypeLibrary uncached_ = new Uncached();
            return uncached_;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver_) {
            assert receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper;
            // Starts with state 0, so the first getNativeType goes through executeAndSpecialize.
            return new Cached();
        }

        /**
         * Cached native-type node: hasNativeType needs no state, and getNativeType specializes
         * once to cache the context reference.
         */
        @GeneratedBy(HPyArrayWrappers.HPyArrayWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            /**
             * Only bit 0b1 is used; it is set after the context reference is stored, so a nonzero
             * value implies a non-null reference.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;

            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper;
            }

            @Override
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Requires a root node to own the cached library, a stricter check than being
                // adopted by any parent.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((HPyArrayWrappers.HPyArrayWrapper) receiver_).hasNativeType();
            }

            @Override
            public Object getNativeType(Object wrapperArg) {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                int state = stateBits;
                // Any nonzero state means the reference exists, so the context is read directly.
                if (state != 0) {
                    PythonContext context = (PythonContext) pythonLanguageContextReference.get();
                    return wrapper.getNativeType(context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(wrapper);
                }
            }

            /**
             * Looks up the context reference if absent, sets the single bit, then asks the wrapper
             * for its native type outside the lock.
             */
            private Object executeAndSpecialize(HPyArrayWrappers.HPyArrayWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonContext context = null;
                    context = pythonLanguageContextReference == null ? (pythonLanguageContextReference = super.lookupContextReference(PythonLanguage.class)).get() : pythonLanguageContextReference.get();
                    this.stateBits = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.getNativeType(context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // With one case, the cost is UNINITIALIZED before the first getNativeType and
                // MONOMORPHIC after it.
                int s = stateBits;
                if (s == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        /**
         * Slow-path native-type form: not adoptable, reported as MEGAMORPHIC, with its context
         * reference looked up at construction.
         */
        @GeneratedBy(HPyArrayWrappers.HPyArrayWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference = lookupContextReference(PythonLanguage.class);

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof HPyArrayWrappers.HPyArrayWrapper;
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
            @CompilerDirectives.TruffleBoundary
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((HPyArrayWrappers.HPyArrayWrapper) receiver_).hasNativeType();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativeType(Object wrapperArg) {
                assert accepts(wrapperArg) : "Invalid library usage. Library does not accept given receiver.";
                HPyArrayWrappers.HPyArrayWrapper wrapper = (HPyArrayWrappers.HPyArrayWrapper) wrapperArg;
                // Uses the reference looked up at construction, so no specialization step is
                // needed.
                return wrapper.getNativeType(pythonLanguageContextReference.get());
            }
        }
    }
}
