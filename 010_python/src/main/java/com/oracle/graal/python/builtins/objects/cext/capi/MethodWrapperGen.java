/*
 * Binds three Truffle libraries (InteropLibrary, NativeTypeLibrary and PythonNativeWrapperLibrary)
 * to ManagedMethodWrappers.MethodWrapper, with one export per library registered in the static
 * initializer. Each export hands out a Cached variant and an Uncached variant. The Cached variant
 * specializes lazily per call site and records its choices in a state bit mask that is changed
 * only under the node lock. The Uncached variant always runs the generic path behind a boundary.
 * Cached variants accept only receivers of the exact class seen when they were built. For the
 * wrapper library, getDelegate, getNativePointer and isNative each keep up to three weakly
 * referenced per-wrapper cache entries before switching permanently to a generic path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
final class MethodWrapperGen {

    /**
     * Used only inside assertions, to check that a receiver accepted by exact class does not also
     * declare dynamic dispatch, which would make these static exports the wrong ones for it.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs once, when the class initializes; until then the library system has no export of
        // these three libraries for MethodWrapper.
        LibraryExport.register(ManagedMethodWrappers.MethodWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Holder for the nested export classes only; never instantiated.
     */
    private MethodWrapperGen() {
    }

    /**
     * Export of InteropLibrary that overrides only the native-pointer messages isPointer,
     * asPointer and toNative, each delegating to the receiver's method of the same name together
     * with one or two helper nodes.
     */
    @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The trailing false marks this as a non-default export for the receiver class.
            super(InteropLibrary.class, ManagedMethodWrappers.MethodWrapper.class, false);
        }

        /**
         * Builds an Uncached instance bound to the receiver's runtime class; the assertion runs
         * only with assertions enabled, so otherwise a receiver of another type fails at the cast
         * in the constructor.
         */
        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof ManagedMethodWrappers.MethodWrapper;
            InteropLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        /**
         * Builds a fresh Cached node for one call site; its children and state start empty and are
         * filled in on the first use of each message.
         */
        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof ManagedMethodWrappers.MethodWrapper;
            return new Cached(receiverValue);
        }

        /**
         * Per-call-site node whose state_0_ bits record which messages have their helper child
         * installed: 0b1 for isPointer, 0b10 for asPointer and 0b100 for toNative. No code here
         * clears a bit, so after a message's first call it always runs straight through its child.
         */
        @SuppressWarnings("hiding")
        @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Exact runtime class of the receiver the node was built for; accepts rejects every
             * other class, subclasses included, and castExact depends on this.
             */
            private final Class<? extends ManagedMethodWrappers.MethodWrapper> receiverClass;
            /**
             * CompilationFinal lets compiled code fold the bit tests as constants. That holds only
             * because every write follows transferToInterpreterAndInvalidate. Volatile makes a
             * write made under the lock visible to threads that read without it.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_0_;
            /**
             * Child nodes stay null until their message first runs; because each bit is set only
             * after its child is inserted, a set bit means the child is ready.
             */
            @Node.Child
            private CExtNodes.IsPointerNode isPointerNode;
            @Node.Child
            private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode;
            @Node.Child
            private DynamicObjectNativeWrapper.ToPyObjectNode toPyObjectNode;
            @Node.Child
            private InvalidateNativeObjectsAllManagedNode invalidateNode;

            Cached(Object receiverValue) {
                ManagedMethodWrappers.MethodWrapper receiver_ = (ManagedMethodWrappers.MethodWrapper) receiverValue;
                receiverClass = (Class<? extends ManagedMethodWrappers.MethodWrapper>) receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // Uses exact class equality, so a node built for one MethodWrapper subclass
                // returns false for any other class, including a further subclass.
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(
                                receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass;
            }

            @Override
            public boolean isPointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // assertAdopted checks that this library node has a parent, which the inserted
                // child nodes need in order to be part of the tree.
                assert assertAdopted();
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) CompilerDirectives.castExact(receiverValue, receiverClass);
                // Fast path when the child exists. Otherwise it leaves compiled code and
                // invalidates it, because specializing changes CompilationFinal state that the
                // compiled code had treated as constant.
                if ((state_0_ & 0b1) != 0) {
                    return receiver.isPointer(isPointerNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isPointerAndSpecialize(receiver);
                }
            }

            /**
             * Creates and adopts the IsPointerNode under the node lock, publishes the bit, and
             * releases the lock before calling the receiver, so the receiver's work never runs
             * while the lock is held. hasLock tells the finally block whether the lock is still
             * held, so a failure in create or insert still unlocks exactly once.
             */
            private boolean isPointerAndSpecialize(ManagedMethodWrappers.MethodWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Read once under the lock; the value written back is this snapshot with the
                    // isPointer bit added, leaving any other bit unchanged.
                    int state = state_0_;
                    isPointerNode = (CExtNodes.IsPointerNode) super.insert(CExtNodes.IsPointerNode.create());
                    state_0_ = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isPointer(isPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reads only the isPointer bit: UNINITIALIZED while it is clear, MONOMORPHIC once it
             * is set.
             */
            @Override
            public NodeCost getCost() {
                return (state_0_ & 1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
            }

            /**
             * Same pattern as isPointer, with bit 0b10 and a PAsPointerNode child taken from
             * DynamicObjectNativeWrapperFactory.
             */
            @Override
            public long asPointer(Object receiverValue) throws UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) CompilerDirectives.castExact(receiverValue, receiverClass);
                if ((state_0_ & 0b10) != 0) {
                    return receiver.asPointer(asPointerNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerAndSpecialize(receiver);
                }
            }

            private long asPointerAndSpecialize(ManagedMethodWrappers.MethodWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_0_;
                    asPointerNode = (DynamicObjectNativeWrapper.PAsPointerNode) super.insert(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                    state_0_ = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPointer(asPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs two children, ToPyObjectNode and InvalidateNativeObjectsAllManagedNode. Both
             * are installed together under bit 0b100, so the fast path runs only when both exist.
             */
            @Override
            public void toNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) CompilerDirectives.castExact(receiverValue, receiverClass);
                if ((state_0_ & 0b100) != 0) {
                    receiver.toNative(toPyObjectNode, invalidateNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    toNativeAndSpecialize(receiver);
                }
            }

            private void toNativeAndSpecialize(ManagedMethodWrappers.MethodWrapper receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_0_;
                    toPyObjectNode = (DynamicObjectNativeWrapper.ToPyObjectNode) super.insert(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create());
                    // Both inserts happen before the bit is written, so a thread that sees 0b100
                    // finds both children non-null.
                    invalidateNode = (InvalidateNativeObjectsAllManagedNode) super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    state_0_ = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    receiver.toNative(toPyObjectNode, invalidateNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Shared variant used where no call-site node exists. It holds no state, is never adopted
         * into a tree, and sends each message to the receiver with the uncached form of the helper
         * nodes, behind a TruffleBoundary so compiled callers do not inline it.
         */
        @SuppressWarnings({
                        "hiding",
                        "unchecked"
        })
        @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends ManagedMethodWrappers.MethodWrapper> receiverClass;

            Uncached(Object receiverValue) {
                // Casts to MethodWrapper first, so a receiver of any other type fails here with
                // ClassCastException.
                this.receiverClass = (Class<? extends ManagedMethodWrappers.MethodWrapper>) ((ManagedMethodWrappers.MethodWrapper) receiverValue).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(
                                receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass;
            }

            // Returning false keeps this instance out of any AST, so one object can serve every
            // caller.
            @Override
            public boolean isAdoptable() {
                return false;
            }

            // MEGAMORPHIC because it handles any receiver of its class without specializing on it.
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isPointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) receiverValue;
                // Passes the uncached IsPointerNode in place of the adopted child that the Cached
                // variant inserts.
                return receiver.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asPointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) receiverValue;
                return receiver.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void toNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) receiverValue;
                // Both helpers come from their uncached factories, the same pair that the Cached
                // variant inserts on the first toNative call.
                receiver.toNative(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }
        }
    }

    /**
     * Export of NativeTypeLibrary whose two messages, hasNativeType and getNativeType, go straight
     * to the receiver's methods of the same name; neither variant keeps children or specialization
     * state.
     */
    @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, ManagedMethodWrappers.MethodWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof ManagedMethodWrappers.MethodWrapper;
            NativeTypeLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        /**
         * Each call site gets its own Cached node, which holds only the receiver class.
         */
        @Override
        protected NativeTypeLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof ManagedMethodWrappers.MethodWrapper;
            return new Cached(receiverValue);
        }

        /**
         * Needs no state bits, because no message here installs a child or chooses a case.
         */
        @SuppressWarnings("hiding")
        @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends ManagedMethodWrappers.MethodWrapper> receiverClass;

            Cached(Object receiverValue) {
                ManagedMethodWrappers.MethodWrapper receiver_ = (ManagedMethodWrappers.MethodWrapper) receiverValue;
                receiverClass = (Class<? extends ManagedMethodWrappers.MethodWrapper>) receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(
                                receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass;
            }

            @Override
            public boolean hasNativeType(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // castExact tells the compiler that the receiver is exactly receiverClass, so the
                // call on it can be bound without a virtual lookup.
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) CompilerDirectives.castExact(receiverValue, receiverClass);
                return receiver.hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) CompilerDirectives.castExact(receiverValue, receiverClass);
                return receiver.getNativeType();
            }
        }

        /**
         * Same direct delegation as Cached, but behind TruffleBoundary and never adopted into a
         * tree.
         */
        @SuppressWarnings({
                        "hiding",
                        "unchecked"
        })
        @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends ManagedMethodWrappers.MethodWrapper> receiverClass;

            // Casts to MethodWrapper first, so a receiver of another type fails at construction.
            Uncached(Object receiverValue) {
                this.receiverClass = (Class<? extends ManagedMethodWrappers.MethodWrapper>) ((ManagedMethodWrappers.MethodWrapper) receiverValue).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(
                                receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass;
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
            public boolean hasNativeType(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) receiverValue;
                return receiver.hasNativeType();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativeType(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) receiverValue;
                return receiver.getNativeType();
            }
        }
    }

    /**
     * Export of PythonNativeWrapperLibrary. The Cached variant serves getDelegate,
     * getNativePointer and isNative, each through a per-wrapper identity cache with a generic
     * fallback. The Uncached variant uses only the generic forms.
     */
    @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, ManagedMethodWrappers.MethodWrapper.class, false);
        }

        /**
         * The Uncached instance keeps only the receiver class, so it serves any wrapper of that
         * class.
         */
        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof ManagedMethodWrappers.MethodWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof ManagedMethodWrappers.MethodWrapper;
            return new Cached(receiverValue);
        }

        /**
         * state_0_ holds two bits per message: bit 0 (cached) and bit 1 (generic) for getDelegate,
         * bits 2 and 3 for getNativePointer, and bits 4 and 5 for isNative. When neither of a
         * message's bits is set, its next call goes to that message's specializing method.
         */
        @SuppressWarnings("hiding")
        @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            /**
             * Exact receiver class; every message casts to it with castExact before reading the
             * caches.
             */
            private final Class<? extends ManagedMethodWrappers.MethodWrapper> receiverClass;
            @CompilerDirectives.CompilationFinal
            private volatile int state_0_;
            /**
             * One bit per message (0b1, 0b10, 0b100), set only when that message switches to
             * generic and never cleared, so that message's cache list stays null from then on.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude;
            /**
             * Heads of three singly linked lists, with new entries pushed at the front and at most
             * three entries per list. They are CompilationFinal so compiled code can unroll the
             * walk over a fixed set of entries; every change is made under the lock after a
             * deoptimization.
             */
            @CompilerDirectives.CompilationFinal private PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData getDelegateCache;
            @CompilerDirectives.CompilationFinal private PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData getNativePointerCache;
            @CompilerDirectives.CompilationFinal private PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData isNativeCache;
            /**
             * Created only when isNative switches to generic, and read only while bit 0b100000 is
             * set.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isNativeProfile;

            Cached(Object receiverValue) {
                ManagedMethodWrappers.MethodWrapper receiver_ = (ManagedMethodWrappers.MethodWrapper) receiverValue;
                receiverClass = (Class<? extends ManagedMethodWrappers.MethodWrapper>) receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(
                                receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass;
            }

            /**
             * ExplodeLoop unrolls the walk over getDelegateCache in compiled code; the walk is
             * bounded because the list never grows past three entries.
             */
            @ExplodeLoop
            @Override
            public Object getDelegate(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) CompilerDirectives.castExact(receiverValue, receiverClass);
                // The outer test goes straight to specialization when neither the cached bit nor
                // the generic bit for getDelegate is set.
                int state = 0;
                if (((state = state_0_) & 0b11) != 0) {
                    if ((state & 0b1) != 0) {
                        PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s0_ = getDelegateCache;
                        if (s0_ != null) {
                            do {
                                // If the single-context assumption of any entry has failed,
                                // whether or not that entry matches, the code deoptimizes, unlinks
                                // that entry and respecializes. Entries therefore stay usable only
                                // while the assumption returned by
                                // PythonNativeWrapper.singleContextAssumption() holds.
                                if (!Assumption.isValidAssumption(s0_.singleContextAssumption)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetCachedDel(s0_);
                                    return getDelegateAndSpecialize(receiver);
                                }

                                // Both weak references must still resolve, and the wrapper must be
                                // this very receiver, compared by identity rather than equals. A
                                // cleared reference only makes the entry miss; the entry stays in
                                // the list.
                                PythonNativeWrapper cachedWrapper = s0_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    Object cachedDelegate = s0_.weakDelegate.get();
                                    if (cachedDelegate != null) {
                                        return PythonNativeWrapper.GetDelegate.getCachedDel(receiver, cachedWrapper, cachedDelegate);
                                    }
                                }
                                // After the last entry the code falls through to the generic test.
                                // With only the cached bit set, a miss reaches the specializing
                                // path below.
                                s0_ = s0_.next;
                            } while (s0_ != null);
                        }
                    }
                    if ((state & 0b10) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
                    }
                }
                // Reached on first use, on a cache miss while the generic bit is clear, and when
                // all entries have been removed and no getDelegate bit is left.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(receiver);
            }

            /**
             * Runs under the lock and either reuses or adds a cache entry, or switches getDelegate
             * to generic for good; the lock is released before the final GetDelegate call.
             * Example: three different wrappers each add an entry. On a fourth, the walk counts
             * oldCount up to 3, no entry is added, the exclude bit is set, the list is dropped,
             * and every later call uses getGenericDel.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper receiverShared) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_0_;
                    int exclude = this.exclude;
                    Object cachedDelegate = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // Skipped entirely once the cached form is excluded, leading straight to the
                    // generic switch below.
                    if ((exclude & 0b1) == 0) {
                        int oldCount = 0;
                        PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s0_ = this.getDelegateCache;
                        if ((state & 0b1) != 0) {
                            // The list is walked again under the lock because another thread may
                            // have added the same wrapper since the fast path missed. When nothing
                            // matches, oldCount ends as the length of the list.
                            while (s0_ != null) {
                                cachedWrapper = s0_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiverShared) {
                                    cachedDelegate = s0_.weakDelegate.get();
                                    // A null assumption counts as valid here; the entries built
                                    // below always carry a non-null one.
                                    if (cachedDelegate != null && (s0_.singleContextAssumption == null || Assumption.isValidAssumption(s0_.singleContextAssumption))) {
                                        break;
                                    }
                                }
                                s0_ = s0_.next;
                                oldCount++;
                            }
                        }
                        // No usable entry exists, so the code tries to build one from fresh weak
                        // references to the receiver and to the delegate returned by
                        // getDelegatePrivate.
                        if (s0_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiverShared);
                            cachedWrapper = weakCachedWrapper.get();
                            // receiverShared is held strongly by this frame, so the wrapper
                            // reference still resolves to it at this point.
                            if (cachedWrapper != null && cachedWrapper == receiverShared) {
                                TruffleWeakReference<Object> weakDelegate = new TruffleWeakReference<>(receiverShared.getDelegatePrivate());
                                cachedDelegate = weakDelegate.get();
                                // A null delegate, a failed single-context assumption or a full
                                // list leaves s0_ null, which leads to the generic switch.
                                if (cachedDelegate != null) {
                                    Assumption singleContextAssumption = PythonNativeWrapper.singleContextAssumption();
                                    // at most three cached entries
                                    if (Assumption.isValidAssumption(singleContextAssumption) && oldCount < 3) {
                                        s0_ = new PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData(getDelegateCache);
                                        s0_.weakDelegate = weakDelegate;
                                        s0_.weakCachedWrapper = weakCachedWrapper;
                                        s0_.singleContextAssumption = singleContextAssumption;
                                        getDelegateCache = s0_;
                                        // The cached bit is published only after the new entry has
                                        // become the list head, so the fast path never sees the
                                        // bit set while this entry is missing.
                                        state = state_0_ = state | 0b1;
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            // Passes the wrapper and delegate already taken from the weak
                            // references, so both stay strongly reachable for the duration of the
                            // call.
                            return PythonNativeWrapper.GetDelegate.getCachedDel(receiverShared, cachedWrapper, cachedDelegate);
                        }
                    }
                    // The exclude bit is set first so that no later specialization adds entries.
                    // Then the list is dropped, and the cached bit is cleared and the generic bit
                    // set in a single write to state_0_.
                    this.exclude = exclude | 0b1;
                    this.getDelegateCache = null;
                    // 0xfffffffe clears bit 0 only; for example, state 0b000101 becomes 0b000100,
                    // and adding 0b10 gives 0b000110.
                    state = state & 0xfffffffe;
                    state_0_ = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(receiverShared);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Considers only getDelegate's two bits. With x = state & 0b11, x & (x - 1) is zero
             * exactly when at most one bit is set: 0b01 gives 1 & 0 = 0 and 0b10 gives 2 & 1 = 0,
             * while 0b11 gives 3 & 2 = 2 and leads to POLYMORPHIC. One bit counts as MONOMORPHIC
             * only when the list is empty or has a single entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_0_;
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & ((state & 0b11) - 1)) == 0) {
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData s0_ = getDelegateCache;
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks one entry by identity under the lock. If the entry is already gone, the walk
             * finds nothing and the list is left unchanged. An emptied list clears the cached bit,
             * so the next call respecializes unless the generic bit is set.
             */
            void removeGetCachedDel(PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData e) {
                final Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData cur = getDelegateCache;
                    while (cur != null) {
                        if (cur == e) {
                            // Removing the head rewrites getDelegateCache itself; any other entry
                            // is skipped over by changing its predecessor's next.
                            if (prev == null) {
                                getDelegateCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (getDelegateCache == null) {
                        // no cached entries left
                        state_0_ = state_0_ & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same layout as getDelegate, on bits 0b100 (cached) and 0b1000 (generic). Entries
             * hold the native pointer instead of the delegate and also depend on the wrapper's
             * handle-valid assumption.
             */
            @ExplodeLoop
            @Override
            public Object getNativePointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) CompilerDirectives.castExact(receiverValue, receiverClass);
                int state = 0;
                if (((state = state_0_) & 0b1100) != 0) {
                    if ((state & 0b100) != 0) {
                        PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData s1_ = getNativePointerCache;
                        if (s1_ != null) {
                            do {
                                // A failure of either assumption on any entry evicts that entry
                                // and respecializes, rather than serving its stored pointer.
                                if (!Assumption.isValidAssumption(s1_.singleContextAssumption) || !Assumption.isValidAssumption(s1_.handleValidAssumption)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetCachedPtr(s1_);
                                    return getNativePointerAndSpecialize(receiver);
                                }

                                PythonNativeWrapper cachedWrapper = s1_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    Object cachedNativePointer = s1_.weakNativePointer.get();
                                    if (cachedNativePointer != null) {
                                        return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver, cachedWrapper, s1_.cachedAssumption, cachedNativePointer);
                                    }
                                }
                                s1_ = s1_.next;
                            } while (s1_ != null);
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(receiver);
            }

            /**
             * Adds an entry only when getNativePointerPrivate returns a non-null pointer, the
             * single-context assumption holds, the wrapper's handle-valid assumption holds and
             * fewer than three entries exist. Any other outcome sets exclude bit 0b10, so a
             * wrapper that has no native pointer yet makes this call site generic for good.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper receiverShared) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_0_;
                    int exclude = this.exclude;
                    Object cachedNativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 0b10) == 0) {
                        int oldCount = 0;
                        PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData s1_ = this.getNativePointerCache;
                        if ((state & 0b100) != 0) {
                            while (s1_ != null) {
                                cachedWrapper = s1_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiverShared) {
                                    cachedNativePointer = s1_.weakNativePointer.get();
                                    // Both assumptions are checked again under the lock; a null
                                    // one counts as valid.
                                    if (cachedNativePointer != null && (s1_.singleContextAssumption == null || Assumption.isValidAssumption(s1_.singleContextAssumption)) &&
                                                    (s1_.handleValidAssumption == null || Assumption.isValidAssumption(s1_.handleValidAssumption))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next;
                                oldCount++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiverShared);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiverShared) {
                                TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(receiverShared.getNativePointerPrivate());
                                cachedNativePointer = weakNativePointer.get();
                                if (cachedNativePointer != null) {
                                    Assumption singleContextAssumption = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(singleContextAssumption)) {
                                        // cachedAssumption and handleValidAssumption are the same
                                        // object: one is passed to getCachedPtr, and the other is
                                        // checked on every fast-path pass.
                                        Assumption cachedAssumption = receiverShared.getHandleValidAssumption();
                                        Assumption handleValidAssumption = cachedAssumption;
                                        if (Assumption.isValidAssumption(handleValidAssumption) && oldCount < 3) {
                                            s1_ = new PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData(getNativePointerCache);
                                            s1_.weakNativePointer = weakNativePointer;
                                            s1_.weakCachedWrapper = weakCachedWrapper;
                                            s1_.cachedAssumption = cachedAssumption;
                                            s1_.singleContextAssumption = singleContextAssumption;
                                            s1_.handleValidAssumption = handleValidAssumption;
                                            getNativePointerCache = s1_;
                                            state = state_0_ = state | 0b100;
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiverShared, cachedWrapper, s1_.cachedAssumption, cachedNativePointer);
                        }
                    }
                    this.exclude = exclude | 0b10;
                    this.getNativePointerCache = null;
                    // 0xfffffffb clears bit 2, the getNativePointer cached bit; for example,
                    // 0b000100 becomes 0, and adding 0b1000 then marks the generic form.
                    state = state & 0xfffffffb;
                    state_0_ = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiverShared);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as removeGetCachedDel, applied to getNativePointerCache; an emptied
             * list clears bit 0b100.
             */
            void removeGetCachedPtr(PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData e) {
                final Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData cur = getNativePointerCache;
                    while (cur != null) {
                        if (cur == e) {
                            if (prev == null) {
                                getNativePointerCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (getNativePointerCache == null) {
                        // no cached entries left
                        state_0_ = state_0_ & 0xfffffffb;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Uses bits 0b10000 (cached) and 0b100000 (generic). Cached entries mirror those of
             * getNativePointer: they are keyed on wrapper identity and hold the native pointer and
             * the handle-valid assumption. The generic form uses the ConditionProfile in
             * isNativeProfile.
             */
            @ExplodeLoop
            @Override
            public boolean isNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethodWrapper receiver = (ManagedMethodWrappers.MethodWrapper) CompilerDirectives.castExact(receiverValue, receiverClass);
                int state = 0;
                if (((state = state_0_) & 0b110000) != 0) {
                    if ((state & 0b10000) != 0) {
                        PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData s2_ = isNativeCache;
                        if (s2_ != null) {
                            do {
                                if (!Assumption.isValidAssumption(s2_.singleContextAssumption) || !Assumption.isValidAssumption(s2_.handleValidAssumption)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeIsCachedNative(s2_);
                                    return isNativeAndSpecialize(receiver);
                                }

                                PythonNativeWrapper cachedWrapper = s2_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiver) {
                                    Object cachedNativePointer = s2_.weakNativePointer.get();
                                    if (cachedNativePointer != null) {
                                        return PythonNativeWrapper.IsNative.isCachedNative(receiver, cachedWrapper, s2_.cachedAssumption, cachedNativePointer);
                                    }
                                }
                                s2_ = s2_.next;
                            } while (s2_ != null);
                        }
                    }
                    if ((state & 0b100000) != 0) {
                        // isNativeProfile is non-null here because it is assigned before the
                        // generic bit is written.
                        return PythonNativeWrapper.IsNative.isNative(receiver, this.isNativeProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(receiver);
            }

            /**
             * Uses the same rules for adding an entry as getNativePointerAndSpecialize, reading
             * the pointer through getNativePointerPrivate. On the switch to generic it also
             * creates the ConditionProfile.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper receiverShared) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_0_;
                    int exclude = this.exclude;
                    Object cachedNativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 0b100) == 0) {
                        int oldCount = 0;
                        PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData s2_ = this.isNativeCache;
                        if ((state & 0b10000) != 0) {
                            while (s2_ != null) {
                                cachedWrapper = s2_.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == receiverShared) {
                                    cachedNativePointer = s2_.weakNativePointer.get();
                                    if (cachedNativePointer != null && (s2_.singleContextAssumption == null || Assumption.isValidAssumption(s2_.singleContextAssumption)) &&
                                                    (s2_.handleValidAssumption == null || Assumption.isValidAssumption(s2_.handleValidAssumption))) {
                                        break;
                                    }
                                }
                                s2_ = s2_.next;
                                oldCount++;
                            }
                        }
                        if (s2_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(receiverShared);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == receiverShared) {
                                TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(receiverShared.getNativePointerPrivate());
                                cachedNativePointer = weakNativePointer.get();
                                if (cachedNativePointer != null) {
                                    Assumption singleContextAssumption = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(singleContextAssumption)) {
                                        Assumption cachedAssumption = receiverShared.getHandleValidAssumption();
                                        Assumption handleValidAssumption = cachedAssumption;
                                        if (Assumption.isValidAssumption(handleValidAssumption) && oldCount < 3) {
                                            s2_ = new PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData(isNativeCache);
                                            s2_.weakNativePointer = weakNativePointer;
                                            s2_.weakCachedWrapper = weakCachedWrapper;
                                            s2_.cachedAssumption = cachedAssumption;
                                            s2_.singleContextAssumption = singleContextAssumption;
                                            s2_.handleValidAssumption = handleValidAssumption;
                                            isNativeCache = s2_;
                                            state = state_0_ = state | 0b10000;
                                        }
                                    }
                                }
                            }
                        }
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(receiverShared, cachedWrapper, s2_.cachedAssumption, cachedNativePointer);
                        }
                    }
                    // Created before state_0_ is written, so the later volatile write of the state
                    // publishes the profile to threads that see the generic bit without taking the
                    // lock.
                    this.isNativeProfile = ConditionProfile.create();
                    this.exclude = exclude | 0b100;
                    this.isNativeCache = null;
                    // 0xffffffef clears bit 4, the isNative cached bit, before 0b100000 marks
                    // isNative as generic.
                    state = state & 0xffffffef;
                    state_0_ = state | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(receiverShared, isNativeProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as the other two remove methods, applied to isNativeCache and bit
             * 0b10000.
             */
            void removeIsCachedNative(PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData e) {
                final Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData cur = isNativeCache;
                    while (cur != null) {
                        if (cur == e) {
                            if (prev == null) {
                                isNativeCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (isNativeCache == null) {
                        // no cached entries left
                        state_0_ = state_0_ & 0xffffffef;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate cache entry. The wrapper and delegate are held through weak
             * references, so the entry does not keep them from being collected; a cleared
             * reference makes the entry miss, but it stays linked until an assumption fails.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilerDirectives.CompilationFinal PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption singleContextAssumption;

                /**
                 * Takes the current head as next, which is why new entries go at the front of the
                 * list.
                 */
                GetDelegateGetCachedDelData(PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next) {
                    this.next = next;
                }
            }

            /**
             * One getNativePointer entry. cachedAssumption and handleValidAssumption are set to
             * the same object; the first is passed to getCachedPtr, and the second is checked on
             * the fast path.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilerDirectives.CompilationFinal PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption singleContextAssumption;
                @CompilerDirectives.CompilationFinal Assumption handleValidAssumption;

                GetNativePointerGetCachedPtrData(PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next) {
                    this.next = next;
                }
            }

            /**
             * One isNative entry, with the same fields as a getNativePointer entry. The two lists
             * are separate, so a wrapper can be cached in one of them and not in the other.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilerDirectives.CompilationFinal PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption;
                @CompilerDirectives.CompilationFinal Assumption singleContextAssumption;
                @CompilerDirectives.CompilationFinal Assumption handleValidAssumption;

                IsNativeIsCachedNativeData(PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next) {
                    this.next = next;
                }
            }
        }

        /**
         * Always takes the generic forms: getGenericDel, getGenericPtr, and isNative with the
         * uncached ConditionProfile. It keeps no caches, so it never changes mode.
         */
        @SuppressWarnings({
                        "hiding",
                        "unchecked"
        })
        @GeneratedBy(ManagedMethodWrappers.MethodWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends ManagedMethodWrappers.MethodWrapper> receiverClass;

            Uncached(Object receiverValue) {
                this.receiverClass = (Class<? extends ManagedMethodWrappers.MethodWrapper>) ((ManagedMethodWrappers.MethodWrapper) receiverValue).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(
                                receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == receiverClass;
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
            public Object getDelegate(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // Casts only to PythonNativeWrapper, since the generic helpers take that type.
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiverValue;
                return PythonNativeWrapper.GetDelegate.getGenericDel(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativePointer(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiverValue;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNative(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver = (PythonNativeWrapper) receiverValue;
                // ConditionProfile.getUncached() gives a profile that records nothing, which suits
                // an instance shared by all callers.
                return PythonNativeWrapper.IsNative.isNative(receiver, ConditionProfile.getUncached());
            }
        }
    }
}
