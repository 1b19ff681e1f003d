/*
 * Connects GraalHPyHandle objects to three Truffle libraries: interop, native type and the Python
 * native-wrapper library. Each message is forwarded to a method on the handle itself. Every
 * library has a cached variant that specializes lazily. The first call of a message takes a slow
 * path under the node lock, which creates the profiles or context reference that message needs and
 * then sets a bit in stateBits. Later calls read that bit and take the fast path. The uncached
 * variants keep no state, pass uncached profiles and run behind TruffleBoundary. The static
 * initializer registers all three exports so that library lookup for GraalHPyHandle finds them.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapperLibrary;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyHandle.GetNativeType;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyHandle.class)
@SuppressWarnings({"javadoc", "unused"})
final class GraalHPyHandleGen {

    // Used only inside the accepts assertions, to check that a GraalHPyHandle does not also ask
    // for dynamic dispatch, because these exports are bound to the receiver class statically.
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private GraalHPyHandleGen() {
    }

    static {
        // A single registration binds the interop, native-type and native-wrapper exports to
        // GraalHPyHandle. Library lookup for that class resolves to the nested Cached or Uncached
        // classes below.
        LibraryExport.register(GraalHPyHandle.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    @GeneratedBy(GraalHPyHandle.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyHandle.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The receiver is only checked by the assertion and is not stored, so each call
            // returns a fresh Uncached instance that works for any GraalHPyHandle.
            assert receiver instanceof GraalHPyHandle;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyHandle;
            // A new Cached instance starts with stateBits at zero, so the first call of each
            // message goes through its slow path.
            return new InteropLibraryExports.Cached();
        }

        @GeneratedBy(GraalHPyHandle.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0b1 means isPointer is specialized, 0b10 means asPointer is specialized and
             * 0b100 means toNative is specialized. Bits are only ever added here. Compiled code
             * treats the field as constant, which is why every change goes through
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int stateBits;
            /**
             * One profile is shared by isPointer, asPointer and toNative. Whichever slow path runs
             * first creates it, and the others reuse it thanks to their null checks.
             */
            @CompilationFinal private ConditionProfile isAllocatedProfile;
            /**
             * Filled in lazily, and only by the toNative slow path. No other message here needs
             * the context.
             */
            @CompilationFinal private ContextReference<PythonContext> languageContextReference;
            /**
             * A counting profile that only toNative uses. It is assigned before the toNative bit
             * is set, so the fast path never sees it null.
             */
            @CompilationFinal private ConditionProfile notNativeProfile;

            Cached() {
                stateBits = 0;
            }

            @Override
            public boolean accepts(Object receiver) {
                // This check holds only when assertions are enabled. Without them, accepts reduces
                // to the instanceof test.
                assert !(receiver instanceof GraalHPyHandle) ||
                                DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : //
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyHandle;
            }

            @Override
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                int state = stateBits;
                // The fast path can rely on isAllocatedProfile being non-null, because the slow
                // path creates it before it publishes this bit.
                if ((state & 0b1) != 0 /* is-active isPointer(GraalHPyHandle) */) {
                    return handle.isPointer(this.isAllocatedProfile);
                } else {
                    // Deoptimizes any compiled code that assumed the message was unspecialized.
                    // The newly set bit then takes effect after recompilation.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isPointerNode_AndSpecialize(handle);
                }
            }

            /**
             * Slow path for isPointer. It specializes once and then performs the call itself, so
             * the first invocation still returns a real result.
             */
            private boolean isPointerNode_AndSpecialize(GraalHPyHandle handle) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // stateBits is re-read after taking the lock. Concurrent slow paths of different
                // messages therefore OR their bits into the latest value instead of overwriting
                // each other.
                int state = stateBits;
                try {
                    // The profile may already exist if asPointer or toNative specialized first.
                    // Reusing it keeps a single profile for all three messages.
                    if (this.isAllocatedProfile == null) {
                        this.isAllocatedProfile = ConditionProfile.create();
                    }

                    // The bit is published only after the profile exists. This ordering is what
                    // makes the unchecked profile read in the fast path valid.
                    this.stateBits = state = state | 0b1 /* add-active isPointer(GraalHPyHandle) */;

                    // The lock is released before calling into the handle, so the handle's work
                    // never runs while holding the node lock. Clearing hasLock stops the finally
                    // block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return handle.isPointer(this.isAllocatedProfile);
                } finally {
                    // The finally block unlocks only when something threw before the explicit
                    // unlock, for example while creating the profile.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the isPointer bit is consulted here. For example, stateBits 0b110 (asPointer
             * and toNative specialized) still reports UNINITIALIZED, and any value with bit 0b1
             * reports MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                int state = stateBits;
                // Same scheme as isPointer, but guarded by bit 0b10. An
                // UnsupportedMessageException from the handle passes straight through to the
                // caller.
                if ((state & 0b10) != 0 /* is-active asPointer(GraalHPyHandle) */) {
                    return handle.asPointer(this.isAllocatedProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerNode_AndSpecialize(handle);
                }
            }

            /**
             * Slow path for asPointer. Any exception from handle.asPointer escapes after the lock
             * has been released, and the 0b10 bit stays set.
             */
            private long asPointerNode_AndSpecialize(GraalHPyHandle handle) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    if (this.isAllocatedProfile == null) {
                        this.isAllocatedProfile = ConditionProfile.create();
                    }

                    // Once this bit is set the asPointer fast path is taken on every later call.
                    // The bit is never cleared in this class.
                    this.stateBits = state = state | 0b10 /* add-active asPointer(GraalHPyHandle) */;

                    lock.unlock();
                    hasLock = false;
                    return handle.asPointer(this.isAllocatedProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                int state = stateBits;
                // The fast path reads the context through the stored reference on each call rather
                // than caching a PythonContext, so the value comes from the current context.
                if ((state & 0b100) != 0 /* is-active toNative(GraalHPyHandle) */) {
                    ContextReference<PythonContext> contextReference = this.languageContextReference;
                    PythonContext context = contextReference.get();
                    handle.toNative(this.isAllocatedProfile, context, this.notNativeProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    toNativeNode_AndSpecialize(handle);
                }
            }

            /**
             * Slow path for toNative. It is the only slow path in this class that needs the
             * language context and the counting profile.
             */
            private void toNativeNode_AndSpecialize(GraalHPyHandle handle) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonContext context = null;
                    if (this.isAllocatedProfile == null) {
                        this.isAllocatedProfile = ConditionProfile.create();
                    }
                    ContextReference<PythonContext> contextReference = this.languageContextReference;
                    // The context reference is looked up once per Cached instance and then stored.
                    // Subsequent toNative calls only call get on it.
                    if (contextReference == null) {
                        this.languageContextReference = contextReference = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = contextReference.get();
                    // The counting profile is created here without a null check. Because bit 0b100
                    // is set right after, this slow path is only entered again while that bit is
                    // still clear.
                    this.notNativeProfile = ConditionProfile.createCountingProfile();

                    this.stateBits = state = state | 0b100 /* add-active toNative(GraalHPyHandle) */;

                    lock.unlock();
                    hasLock = false;
                    handle.toNative(this.isAllocatedProfile, context, this.notNativeProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The member messages keep no specialization state or profiles. They assert adoption
             * and then delegate directly to the handle.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyHandle) receiver).hasMembers();
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyHandle) receiver).getMembers(includeInternal);
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyHandle) receiver).isMemberReadable(member);
            }

            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyHandle) receiver).readMember(member);
            }

        }

        /**
         * Used when no adopted node is available. It keeps no state bits, so every call runs the
         * same general path with uncached profiles.
         */
        @GeneratedBy(GraalHPyHandle.class)
        @SuppressWarnings({"hiding"})
        private static final class Uncached extends InteropLibrary {

            // The context reference is resolved once, when this uncached instance is constructed,
            // and is reused by every toNative call on it.
            private final ContextReference<PythonContext> languageContextReference = lookupContextReference(PythonLanguage.class);

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyHandle) ||
                                DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : //
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyHandle;
            }

            // Returning false tells Truffle this library instance cannot be adopted into a node
            // tree. That is why its messages do not assert adoption.
            @Override
            public boolean isAdoptable() {
                return false;
            }

            // Always reported as MEGAMORPHIC, because this instance serves any GraalHPyHandle
            // without specializing.
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                return handle.isPointer(ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                return handle.asPointer(ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                // Both profile slots receive the uncached ConditionProfile, matching the
                // isAllocated and notNative profiles that the cached toNative passes.
                handle.toNative(ConditionProfile.getUncached(), languageContextReference.get(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyHandle) receiver).hasMembers();
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyHandle) receiver).getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyHandle) receiver).isMemberReadable(member);
            }

            @Override
            @TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyHandle) receiver).readMember(member);
            }

        }

    }

    // The native-type export has two exclusive strategies. One caches the native type object while
    // a single-context assumption holds; the other looks up the type through the current
    // PythonContext on each call.
    @GeneratedBy(GraalHPyHandle.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, GraalHPyHandle.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyHandle;
            NativeTypeLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyHandle;
            return new NativeTypeLibraryExports.Cached();
        }

        @GeneratedBy(GraalHPyHandle.class)
        private static final class Cached extends NativeTypeLibrary {

            /**
             * Bit 0b1 marks the single-context specialization and bit 0b10 the multi-context one.
             */
            @CompilationFinal private volatile int stateBits;
            /**
             * Bit 0b1 here means the single-context specialization has been ruled out and will not
             * be tried again by executeAndSpecialize.
             */
            @CompilationFinal private volatile int excludeBits;
            @CompilationFinal private ContextReference<PythonContext> languageContextReference;
            /**
             * The native type object is stored at specialization time. It is valid only as long as
             * singleContextAssumption remains valid.
             */
            @CompilationFinal private Object hpyNativeType;
            @CompilationFinal private Assumption singleContextAssumption;

            Cached() {
                stateBits = 0;
                excludeBits = 0;
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyHandle) ||
                                DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : //
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyHandle;
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the interop export, these messages assert that the library is adopted by
                // checking for a RootNode.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                int state = this.stateBits;
                // A stateBits value of zero means nothing has been specialized yet, so both
                // branches are skipped and the code falls through to executeAndSpecialize.
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active getNativeType(GraalHPyHandle)[0] */) {
                        // If the single-context assumption has been invalidated, the cached type
                        // can no longer be used. Bit 0b1 is dropped and specialization is redone.
                        // In that run the assumption check fails again, so the node switches to
                        // multi-context and is excluded from single-context.
                        if (!Assumption.isValidAssumption(this.singleContextAssumption)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeSingleContext_();
                            return executeAndSpecialize(handle);
                        }
                        // The fast single-context path returns the stored type without touching
                        // the context at all.
                        return GetNativeType.doSingleContext(handle, this.hpyNativeType);
                    } else if ((state & 0b10) != 0 /* is-active getNativeType(GraalHPyHandle)[1] */) {
                        ContextReference<PythonContext> contextReference = this.languageContextReference;
                        PythonContext context = contextReference.get();
                        // The multi-context path needs the current context on every call to find
                        // the native type.
                        return GetNativeType.doMultiContext(handle, context);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(handle);
            }

            /**
             * Specialization tries single-context first, unless it is excluded, and otherwise
             * falls back to multi-context. Either way it computes the result for this call.
             */
            private Object executeAndSpecialize(GraalHPyHandle handle) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                int exclude = excludeBits;
                try {
                    if ((exclude & 0b1) == 0 /* is-not-excluded getNativeType(GraalHPyHandle) */) {
                        Assumption assumption0 = GetNativeType.singleContextAssumption();
                        // A null or invalidated assumption fails this check, which sends the call
                        // down the multi-context route.
                        if (Assumption.isValidAssumption(assumption0)) {
                            // The type and the assumption are stored before bit 0b1 is published.
                            // A fast-path reader that sees the bit therefore also sees both fields
                            // filled in.
                            this.hpyNativeType = GetNativeType.getHPyNativeType();
                            this.singleContextAssumption = assumption0;
                            this.stateBits = state = state | 0b1 /* add-active getNativeType(GraalHPyHandle)[0] */;

                            lock.unlock();
                            hasLock = false;
                            return GetNativeType.doSingleContext(handle, this.hpyNativeType);
                        }
                    }
                    PythonContext context = null;
                    ContextReference<PythonContext> contextReference = this.languageContextReference;
                    if (contextReference == null) {
                        this.languageContextReference = contextReference = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = contextReference.get();

                    // The exclusion bit keeps single-context from coming back, and bit 0b1 is
                    // cleared. For example, starting from state 0 and exclude 0 with an invalid
                    // assumption, the result is exclude 0b1 and state 0b10, and every later call
                    // takes the multi-context branch.
                    this.excludeBits = exclude = exclude | 0b1 /* add-excluded getNativeType(GraalHPyHandle)[0] */;
                    state = state & 0xfffffffe /* remove-active getNativeType(GraalHPyHandle)[0] */;
                    this.stateBits = state = state | 0b10 /* add-active getNativeType(GraalHPyHandle)[1] */;

                    lock.unlock();
                    hasLock = false;
                    return GetNativeType.doMultiContext(handle, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The expression state & (state - 1) clears the lowest set bit, so a result of zero
             * means exactly one bit was set. For example, 0b10 & 0b01 is 0, giving MONOMORPHIC,
             * while 0b11 & 0b10 is 0b10, giving POLYMORPHIC.
             */
            public NodeCost getCost() {
                int state = this.stateBits;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Runs under the node lock and clears only bit 0b1. hpyNativeType and
             * singleContextAssumption are left in place; a later single-context specialization
             * overwrites them.
             */
            void removeSingleContext_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.stateBits = stateBits & 0xfffffffe /* remove-active getNativeType(GraalHPyHandle)[0] */;
                } finally {
                    lock.unlock();
                }
            }

            /**
             * hasNativeType keeps no state. It asserts adoption and then asks the handle directly.
             */
            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((GraalHPyHandle) receiver).hasNativeType();
            }

        }

        @GeneratedBy(GraalHPyHandle.class)
        @SuppressWarnings({"hiding"})
        private static final class Uncached extends NativeTypeLibrary {

            // Resolved once when this instance is constructed. It supplies the context that
            // getNativeType passes to the multi-context lookup.
            private final ContextReference<PythonContext> languageContextReference = lookupContextReference(PythonLanguage.class);

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyHandle) ||
                                DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : //
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyHandle;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                // The uncached variant always takes the multi-context route, because it has
                // nowhere to store a type or an assumption.
                return GetNativeType.doMultiContext(handle, languageContextReference.get());
            }

            @TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyHandle) receiver).hasNativeType();
            }

        }

    }

    // The native-wrapper export forwards getDelegate, getNativePointer and isNative to the handle.
    // The two pointer-related messages specialize lazily around one shared profile.
    @GeneratedBy(GraalHPyHandle.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, GraalHPyHandle.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyHandle;
            PythonNativeWrapperLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyHandle;
            return new PythonNativeWrapperLibraryExports.Cached();
        }

        @GeneratedBy(GraalHPyHandle.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Bit 0b1 marks getNativePointer as specialized and bit 0b10 marks isNative. Both bits
             * share isAllocatedProfile, which is created by whichever slow path runs first.
             */
            @CompilationFinal private volatile int stateBits;
            @CompilationFinal private ConditionProfile isAllocatedProfile;

            Cached() {
                stateBits = 0;
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyHandle) ||
                                DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : //
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyHandle;
            }

            /**
             * getDelegate needs no profile or state bit. It only asserts receiver and adoption
             * before delegating.
             */
            @Override
            public Object getDelegate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((GraalHPyHandle) receiver).getDelegate();
            }

            @Override
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                int state = stateBits;
                // Fast path. The profile is already non-null, because the slow path creates it
                // before setting bit 0b1.
                if ((state & 0b1) != 0 /* is-active getNativePointer(GraalHPyHandle) */) {
                    return handle.getNativePointer(this.isAllocatedProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getNativePointerNode_AndSpecialize(handle);
                }
            }

            /**
             * Slow path for getNativePointer. It uses the same lock, re-read, publish and
             * unlock-before-call sequence as the interop slow paths.
             */
            private Object getNativePointerNode_AndSpecialize(GraalHPyHandle handle) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    if (this.isAllocatedProfile == null) {
                        this.isAllocatedProfile = ConditionProfile.create();
                    }

                    // The bit is published after the shared profile exists, so the fast path can
                    // use it without a null check.
                    this.stateBits = state = state | 0b1 /* add-active getNativePointer(GraalHPyHandle) */;

                    lock.unlock();
                    hasLock = false;
                    return handle.getNativePointer(this.isAllocatedProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the getNativePointer bit decides the cost. A node where only isNative has been
             * specialized (stateBits 0b10) still reports UNINITIALIZED.
             */
            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                int state = stateBits;
                // Fast path for isNative, guarded by bit 0b10 and reusing the profile shared with
                // getNativePointer.
                if ((state & 0b10) != 0 /* is-active isNative(GraalHPyHandle) */) {
                    return handle.isNative(this.isAllocatedProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isNativeNode_AndSpecialize(handle);
                }
            }

            /**
             * Slow path for isNative. It reuses the profile if getNativePointer already created
             * one and then adds bit 0b10.
             */
            private boolean isNativeNode_AndSpecialize(GraalHPyHandle handle) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    if (this.isAllocatedProfile == null) {
                        this.isAllocatedProfile = ConditionProfile.create();
                    }

                    this.stateBits = state = state | 0b10 /* add-active isNative(GraalHPyHandle) */;

                    // The lock is released before handle.isNative runs. Clearing hasLock keeps the
                    // finally block from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return handle.isNative(this.isAllocatedProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * This uncached variant needs no context reference, since none of its three messages take
         * a PythonContext.
         */
        @GeneratedBy(GraalHPyHandle.class)
        @SuppressWarnings({"hiding"})
        private static final class Uncached extends PythonNativeWrapperLibrary {

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyHandle) ||
                                DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : //
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyHandle;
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
                return ((GraalHPyHandle) receiver).getDelegate();
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                // An uncached profile stands in for isAllocatedProfile, so this path records no
                // branch statistics.
                return handle.getNativePointer(ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyHandle handle = (GraalHPyHandle) receiver;
                // The same uncached profile is used for isNative, keeping its behaviour identical
                // to the cached path apart from profiling.
                return handle.isNative(ConditionProfile.getUncached());
            }

        }

    }

}
