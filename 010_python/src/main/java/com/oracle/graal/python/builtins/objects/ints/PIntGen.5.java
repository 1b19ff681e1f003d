/*
 * Implements the Truffle interop messages for Python int objects (PInt) by forwarding each query
 * to a method on PInt, in one node-bound variant and one shared variant. In the node-bound
 * variant, the float and double messages cache an InteropLibrary for the value's long form,
 * guarded by bits in state_. When that cached library rejects a later value, the message switches
 * to a per-call uncached library, and a bit in exclude_ stops it from ever building a cached one
 * again. State changes happen under the node lock after the compiled code is invalidated. The
 * shared variant answers accepts, display strings and member writes through uncached helper nodes.
 */
package com.oracle.graal.python.builtins.objects.ints;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library factories and the InteropLibrary export for PInt; the type is final and only
 * has static members and nested classes.
 */
@GeneratedBy(PInt.class)
final class PIntGen {

    /**
     * Resolved once when the class loads; only the uncached instance is used, inside an assertion
     * that checks PInt receivers do not use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies the uncached PythonObjectLibrary passed into member writes.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Creates the cached InteropLibrary children in the specialize methods and fetches uncached
     * ones for the fallback paths; both are keyed by the PInt's long value.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Bundles the two InteropLibrary implementations for PInt: Cached, which is adopted into a
     * node tree and specializes per call site, and Uncached, a shared, non-adoptable one.
     */
    @GeneratedBy(PInt.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Every message checks, via assertions, that the receiver is a PInt and that this node is
         * adopted. The int and long messages call PInt directly; the float and double messages
         * route through a cached or uncached InteropLibrary chosen by state_.
         */
        @GeneratedBy(PInt.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit set of active specializations. For fitsInFloat, asFloat, fitsInDouble and
             * asDouble, each message has a cached bit and an uncached bit, and at most one of the
             * two is set. Compiled code treats the field as constant, so every change is made on
             * the interpreter path after invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * One bit per message whose cached variant is permanently excluded: 0x02 fitsInFloat,
             * 0x04 asFloat, 0x08 fitsInDouble, 0x10 asDouble. Once set, a bit is never cleared in
             * the shown code.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            @Node.Child private InteropLibrary asShortNode__asShort0_interop_;
            /**
             * Created once for the first value's long form and reused while it accepts later
             * values. It is valid only while state_ bit 0x2000000000 is set.
             */
            @Node.Child private InteropLibrary fitsInFloatNode__fitsInFloat0_interop_;
            @Node.Child private InteropLibrary asFloatNode__asFloat0_interop_;
            /**
             * Cached library for fitsInDouble, guarded by state_ bit 0x20000000000; asDouble's
             * child below works the same way with bit 0x80000000000.
             */
            @Node.Child private InteropLibrary fitsInDoubleNode__fitsInDouble0_interop_;
            @Node.Child private InteropLibrary asDoubleNode__asDouble0_interop_;

            private short asShortNode_AndSpecialize(PInt value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    if ((exclude & 0x01) == 0) {
                        boolean asShortDuplicateFound0 = false;
                        if ((state & 0x800000000L) != 0 && asShortNode__asShort0_interop_.accepts(value.intValue())) {
                            asShortDuplicateFound0 = true;
                        }
                        if (!asShortDuplicateFound0 && (state & 0x800000000L) == 0) {
                            asShortNode__asShort0_interop_ = (InteropLibrary)super.insert((INTEROP_LIBRARY_.create(value.intValue())));
                            state_ = state |= 0x800000000L;
                            asShortDuplicateFound0 = true;
                        }
                        if (asShortDuplicateFound0) {
                            lock.unlock();
                            hasLock = false;
                            return value.asShort(asShortNode__asShort0_interop_);
                        }
                    }
                    // The cached library was excluded: switch to the uncached one for good.
                    InteropLibrary asShortInterop1 = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            asShortInterop1 = (INTEROP_LIBRARY_.getUncached(value.intValue()));
                            exclude_ = exclude |= 0x01;
                            state &= ~0x800000000L;
                            state_ = state |= 0x1000000000L;
                            lock.unlock();
                            hasLock = false;
                            return value.asShort(asShortInterop1);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No cached child or state bits are involved; the answer comes straight from
             * PInt.fitsInInt.
             */
            @Override
            public boolean fitsInInt(Object r) {
                assert r instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt that = (PInt)r;
                return that.fitsInInt();
            }

            /**
             * Any UnsupportedMessageException thrown by PInt.asInt passes through unchanged.
             */
            @Override
            public int asInt(Object r) throws UnsupportedMessageException {
                assert r instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt that = (PInt)r;
                return that.asInt();
            }

            /**
             * Direct delegation, as with fitsInInt.
             */
            @Override
            public boolean fitsInLong(Object r) {
                assert r instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt that = (PInt)r;
                return that.fitsInLong();
            }

            /**
             * Direct delegation; exceptions from PInt.asLong propagate to the caller.
             */
            @Override
            public long asLong(Object r) throws UnsupportedMessageException {
                assert r instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt that = (PInt)r;
                return that.asLong();
            }

            /**
             * Fast path. It uses the cached library if it accepts the value's long form, otherwise
             * the uncached boundary call if that variant is active. If neither applies, it drops
             * to the interpreter and specializes.
             */
            @Override
            public boolean fitsInFloat(Object r) {
                assert r instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt value = (PInt)r;
                long state = state_;
                // 0x6000000000 is 0x2000000000 (cached) | 0x4000000000 (uncached). A zero result
                // means no fitsInFloat variant is active yet, for example on the very first call
                // when state_ is 0.
                if ((state & 0x6000000000L) != 0) {
                    // The cached library was built for one earlier value. If it rejects this value
                    // and the uncached bit is still clear, control falls through to
                    // specialization, which then switches to the uncached variant.
                    if ((state & 0x2000000000L) != 0 && fitsInFloatNode__fitsInFloat0_interop_.accepts(value.longValue())) {
                        return value.fitsInFloat(fitsInFloatNode__fitsInFloat0_interop_);
                    } else if ((state & 0x4000000000L) != 0) {
                        // The uncached path sits behind a TruffleBoundary so partial evaluation
                        // does not inline the megamorphic library lookup.
                        return fitsInFloat1Boundary(state, value);
                    }
                }
                // Invalidates compiled code that assumed the current state_, because
                // specialization is about to change it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return fitsInFloatNode_AndSpecialize(value);
            }

            /**
             * Fetches an uncached library per call. The state argument is passed in but not read
             * here.
             */
            @CompilerDirectives.TruffleBoundary
            private boolean fitsInFloat1Boundary(long state, PInt value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                // Makes this node the current encapsulating node while uncached nodes run, so they
                // have a location to report. The finally block restores the previous node even if
                // the call throws.
                Node prev_ = encapsulating_.set(this);
                try {
                    InteropLibrary fitsInFloatInterop1 = (INTEROP_LIBRARY_.getUncached(value.longValue()));
                    return value.fitsInFloat(fitsInFloatInterop1);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Runs under the node lock and picks the variant for this value. Trace: with state 0
             * and exclude 0, it creates the cached child and sets 0x2000000000. If a later value
             * is rejected, the cached bit is set but the duplicate check fails, so it sets exclude
             * 0x02, clears 0x2000000000 and sets 0x4000000000.
             */
            private boolean fitsInFloatNode_AndSpecialize(PInt value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    // If exclude bit 0x02 is set, cached creation is skipped entirely and the
                    // uncached path below is used.
                    if ((exclude & 0x02) == 0) {
                        boolean fitsInFloatDuplicateFound0 = false;
                        // Rechecked under the lock, because another thread may have installed the
                        // cached child after the fast-path check.
                        if ((state & 0x2000000000L) != 0 && fitsInFloatNode__fitsInFloat0_interop_.accepts(value.longValue())) {
                            fitsInFloatDuplicateFound0 = true;
                        }
                        // Only one cached library per message is ever created. If the bit is
                        // already set but the library rejected the value, this branch is skipped.
                        if (!fitsInFloatDuplicateFound0 && (state & 0x2000000000L) == 0) {
                            fitsInFloatNode__fitsInFloat0_interop_ = (InteropLibrary)super.insert((INTEROP_LIBRARY_.create(value.longValue())));
                            state_ = state |= 0x2000000000L;
                            fitsInFloatDuplicateFound0 = true;
                        }
                        // The lock is released before calling into PInt, so the delegated call
                        // never runs while holding it. hasLock keeps the finally block from
                        // unlocking a second time.
                        if (fitsInFloatDuplicateFound0) {
                            lock.unlock();
                            hasLock = false;
                            return value.fitsInFloat(fitsInFloatNode__fitsInFloat0_interop_);
                        }
                    }
                    // Reached when the cached variant is excluded or its single cached library
                    // rejected this value.
                    InteropLibrary fitsInFloatInterop1 = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            fitsInFloatInterop1 = (INTEROP_LIBRARY_.getUncached(value.longValue()));
                            // Updates exclude and state together while still holding the lock.
                            // Clearing the cached bit makes the fast path go straight to the
                            // boundary method from then on.
                            exclude_ = exclude |= 0x02;
                            state &= ~0x2000000000L;
                            state_ = state |= 0x4000000000L;
                            lock.unlock();
                            hasLock = false;
                            return value.fitsInFloat(fitsInFloatInterop1);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same dispatch scheme as fitsInFloat. Here the cached bit is 0x8000000000 and the
             * uncached bit is 0x10000000000, and exceptions from PInt.asFloat propagate.
             */
            @Override
            public float asFloat(Object r) throws UnsupportedMessageException {
                assert r instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt value = (PInt)r;
                long state = state_;
                // 0x18000000000 is 0x8000000000 | 0x10000000000; nonzero means one asFloat variant
                // is active.
                if ((state & 0x18000000000L) != 0) {
                    if ((state & 0x8000000000L) != 0 && asFloatNode__asFloat0_interop_.accepts(value.longValue())) {
                        return value.asFloat(asFloatNode__asFloat0_interop_);
                    } else if ((state & 0x10000000000L) != 0) {
                        return asFloat1Boundary(state, value);
                    }
                }
                // Invalidates compiled code before asFloatNode_AndSpecialize changes state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFloatNode_AndSpecialize(value);
            }

            /**
             * Per-call uncached lookup with this node as the encapsulating node. Any
             * UnsupportedMessageException from PInt.asFloat is rethrown after the previous node is
             * restored.
             */
            @CompilerDirectives.TruffleBoundary
            private float asFloat1Boundary(long state, PInt value) throws UnsupportedMessageException {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    InteropLibrary asFloatInterop1 = (INTEROP_LIBRARY_.getUncached(value.longValue()));
                    return value.asFloat(asFloatInterop1);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Mirrors fitsInFloatNode_AndSpecialize, using exclude bit 0x04 and state bits
             * 0x8000000000 (cached) and 0x10000000000 (uncached).
             */
            private float asFloatNode_AndSpecialize(PInt value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    if ((exclude & 0x04) == 0) {
                        boolean asFloatDuplicateFound0 = false;
                        if ((state & 0x8000000000L) != 0 && asFloatNode__asFloat0_interop_.accepts(value.longValue())) {
                            asFloatDuplicateFound0 = true;
                        }
                        if (!asFloatDuplicateFound0 && (state & 0x8000000000L) == 0) {
                            asFloatNode__asFloat0_interop_ = (InteropLibrary)super.insert((INTEROP_LIBRARY_.create(value.longValue())));
                            state_ = state |= 0x8000000000L;
                            asFloatDuplicateFound0 = true;
                        }
                        if (asFloatDuplicateFound0) {
                            lock.unlock();
                            hasLock = false;
                            return value.asFloat(asFloatNode__asFloat0_interop_);
                        }
                    }
                    InteropLibrary asFloatInterop1 = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            asFloatInterop1 = (INTEROP_LIBRARY_.getUncached(value.longValue()));
                            // Excludes the cached asFloat variant for good and swaps the state
                            // bits under the lock.
                            exclude_ = exclude |= 0x04;
                            state &= ~0x8000000000L;
                            state_ = state |= 0x10000000000L;
                            lock.unlock();
                            hasLock = false;
                            return value.asFloat(asFloatInterop1);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme, with cached bit 0x20000000000 and uncached bit 0x40000000000 for
             * fitsInDouble.
             */
            @Override
            public boolean fitsInDouble(Object r) {
                assert r instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt value = (PInt)r;
                long state = state_;
                // 0x60000000000 is 0x20000000000 | 0x40000000000; zero sends the first call into
                // specialization.
                if ((state & 0x60000000000L) != 0) {
                    if ((state & 0x20000000000L) != 0 && fitsInDoubleNode__fitsInDouble0_interop_.accepts(value.longValue())) {
                        return value.fitsInDouble(fitsInDoubleNode__fitsInDouble0_interop_);
                    } else if ((state & 0x40000000000L) != 0) {
                        return fitsInDouble1Boundary(state, value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return fitsInDoubleNode_AndSpecialize(value);
            }

            /**
             * Runs PInt.fitsInDouble with an uncached library outside compiled code, with this
             * node set as the encapsulating node.
             */
            @CompilerDirectives.TruffleBoundary
            private boolean fitsInDouble1Boundary(long state, PInt value) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    InteropLibrary fitsInDoubleInterop1 = (INTEROP_LIBRARY_.getUncached(value.longValue()));
                    return value.fitsInDouble(fitsInDoubleInterop1);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Under the lock, it creates the single cached library, reuses it if it accepts the
             * value, or otherwise excludes it (0x08) and switches to the uncached bit
             * 0x40000000000.
             */
            private boolean fitsInDoubleNode_AndSpecialize(PInt value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    if ((exclude & 0x08) == 0) {
                        boolean fitsInDoubleDuplicateFound0 = false;
                        if ((state & 0x20000000000L) != 0 && fitsInDoubleNode__fitsInDouble0_interop_.accepts(value.longValue())) {
                            fitsInDoubleDuplicateFound0 = true;
                        }
                        if (!fitsInDoubleDuplicateFound0 && (state & 0x20000000000L) == 0) {
                            fitsInDoubleNode__fitsInDouble0_interop_ = (InteropLibrary)super.insert((INTEROP_LIBRARY_.create(value.longValue())));
                            state_ = state |= 0x20000000000L;
                            fitsInDoubleDuplicateFound0 = true;
                        }
                        if (fitsInDoubleDuplicateFound0) {
                            lock.unlock();
                            hasLock = false;
                            return value.fitsInDouble(fitsInDoubleNode__fitsInDouble0_interop_);
                        }
                    }
                    InteropLibrary fitsInDoubleInterop1 = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            fitsInDoubleInterop1 = (INTEROP_LIBRARY_.getUncached(value.longValue()));
                            // From here on, fitsInDouble only ever takes the uncached boundary
                            // path on this node.
                            exclude_ = exclude |= 0x08;
                            state &= ~0x20000000000L;
                            state_ = state |= 0x40000000000L;
                            lock.unlock();
                            hasLock = false;
                            return value.fitsInDouble(fitsInDoubleInterop1);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme for asDouble, with cached bit 0x80000000000 and uncached bit
             * 0x100000000000. Exceptions from PInt.asDouble propagate.
             */
            @Override
            public double asDouble(Object r) throws UnsupportedMessageException {
                assert r instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt value = (PInt)r;
                long state = state_;
                // 0x180000000000 is 0x80000000000 | 0x100000000000, the two asDouble variants.
                if ((state & 0x180000000000L) != 0) {
                    if ((state & 0x80000000000L) != 0 && asDoubleNode__asDouble0_interop_.accepts(value.longValue())) {
                        return value.asDouble(asDoubleNode__asDouble0_interop_);
                    } else if ((state & 0x100000000000L) != 0) {
                        return asDouble1Boundary(state, value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDoubleNode_AndSpecialize(value);
            }

            /**
             * Uncached asDouble call behind a TruffleBoundary; the encapsulating node is restored
             * even when PInt.asDouble throws.
             */
            @CompilerDirectives.TruffleBoundary
            private double asDouble1Boundary(long state, PInt value) throws UnsupportedMessageException {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    InteropLibrary asDoubleInterop1 = (INTEROP_LIBRARY_.getUncached(value.longValue()));
                    return value.asDouble(asDoubleInterop1);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Mirrors the other specialize methods, using exclude bit 0x10 and state bits
             * 0x80000000000 and 0x100000000000.
             */
            private double asDoubleNode_AndSpecialize(PInt value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    if ((exclude & 0x10) == 0) {
                        boolean asDoubleDuplicateFound0 = false;
                        if ((state & 0x80000000000L) != 0 && asDoubleNode__asDouble0_interop_.accepts(value.longValue())) {
                            asDoubleDuplicateFound0 = true;
                        }
                        if (!asDoubleDuplicateFound0 && (state & 0x80000000000L) == 0) {
                            asDoubleNode__asDouble0_interop_ = (InteropLibrary)super.insert((INTEROP_LIBRARY_.create(value.longValue())));
                            state_ = state |= 0x80000000000L;
                            asDoubleDuplicateFound0 = true;
                        }
                        if (asDoubleDuplicateFound0) {
                            lock.unlock();
                            hasLock = false;
                            return value.asDouble(asDoubleNode__asDouble0_interop_);
                        }
                    }
                    InteropLibrary asDoubleInterop1 = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            asDoubleInterop1 = (INTEROP_LIBRARY_.getUncached(value.longValue()));
                            // Permanently excludes the cached asDouble variant; the cached bit is
                            // cleared so the fast path cannot use the stale child again.
                            exclude_ = exclude |= 0x10;
                            state &= ~0x80000000000L;
                            state_ = state |= 0x100000000000L;
                            lock.unlock();
                            hasLock = false;
                            return value.asDouble(asDoubleInterop1);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Shared instance used without a node tree. Each message shown is a TruffleBoundary call
         * that passes uncached helper nodes into PythonAbstractObject methods.
         */
        @GeneratedBy(PInt.class)
        private static final class Uncached extends InteropLibrary {

            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

            Uncached() {
                this.pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);
            }

            /**
             * Accepts exactly the PInt instances.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object r) {
                // Checked only when assertions are enabled: a PInt receiver must not return a
                // dispatch target from DynamicDispatchLibrary, because this export handles it
                // directly.
                assert !(r instanceof PInt) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(r) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return r instanceof PInt;
            }

            /**
             * Returning false keeps this shared instance from being inserted into an AST as a
             * child.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because one instance serves every receiver without
             * specializing.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses the display path from nonDefault: true runs the side-effecting conversion
             * with an uncached node, and false uses the non-side-effecting one.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object r, boolean nonDefault) {
                assert accepts(r) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject that = (PythonAbstractObject)r;
                if (nonDefault) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(that, nonDefault, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!nonDefault) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(that, nonDefault);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{that, nonDefault});
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object r, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(r) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject that = (PythonAbstractObject)r;
                // Delegates to PythonAbstractObject.writeMember, passing uncached nodes for
                // subscript assignment, key lookup for attributes and items, attribute setting and
                // the builtin-class check, plus an uncached PythonObjectLibrary for the receiver.
                that.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(that), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

        }

    }

}
