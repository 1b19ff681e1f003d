/*
 * Converts an arbitrary value to a Java byte by choosing a conversion routine from the value's
 * runtime type and remembering which routines it has used. execute tests the remembered routines
 * in a fixed order: byte, short, int, long, PInt, boolean, bytes-like, foreign, index-capable
 * object, then generic. When none matches it falls back to executeAndSpecialize, which, under the
 * node's lock, records a new routine in stateBits, installs the child nodes that routine needs,
 * and runs it. For short, int, long and PInt, an exact routine that overflows is recorded in
 * excludeBits and replaced by its overflow variant for good.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.util.Function;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * The error handlers and the coerce flag are only handed to the superclass; this class adds the
 * dispatch state and the child nodes each conversion routine needs.
 */
@GeneratedBy(CastToByteNode.class)
public final class CastToByteNodeGen extends CastToByteNode {

    /**
     * Library factories are resolved once per class; they supply both the per-node cached
     * libraries and the shared uncached ones used by the foreign and fallback paths.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds one bit per active routine: bit 0 byte, bits 1-2 short and its overflow variant, 3-4
     * int, 5-6 long, 7-8 PInt, 9 boolean, 10 bytes-like, 11 cached foreign, 12 uncached foreign,
     * 13 index-capable object, 15 generic. Bit 14 only records that objectLib exists. It is
     * written while holding the lock and is volatile, so execute sees complete updates.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;
    /**
     * Marks routines that must not be chosen again: bits 0-3 are the exact short, int, long and
     * PInt routines after they overflowed, and bit 4 is the cached foreign routine once a foreign
     * value needed the uncached one.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;

    /**
     * Installed together with bit 10 the first time a bytes-like value arrives, and reused for
     * every later one.
     */
    @Node.Child private SequenceStorageNodes.GetItemNode bytesGetItemNode_;
    /**
     * Cached pair for the first foreign receiver seen; both must accept a value before the cached
     * foreign routine may use them.
     */
    @Node.Child private PythonObjectLibrary foreignPlib;
    @Node.Child private InteropLibrary foreignLib;
    /**
     * Dispatched library shared by the index-capable check and doObject, plus the nested cast that
     * doObject uses; both are created lazily in executeAndSpecialize.
     */
    @Node.Child private PythonObjectLibrary objectLib;
    @Node.Child private CastToByteNode objectRecursive;

    /**
     * Private, so instances come only from create.
     */
    private CastToByteNodeGen(Function<Object, Byte> rangeErrorHandler, Function<Object, Byte> typeErrorHandler, boolean coerce) {
        super(rangeErrorHandler, typeErrorHandler, coerce);
    }

    /**
     * Decides whether doGeneric may take a value. It returns false when the value belongs to a
     * type whose tested routine bit is clear, so such a value goes back to executeAndSpecialize
     * instead of the generic routine. For short, int, long and PInt, the bit tested is the
     * overflow variant's.
     */
    private boolean fallbackGuard(int state, Object value) {
        if ((state & 0b1) == 0 /* is-not byte */ && value instanceof Byte) {
            return false;
        }
        if ((state & 0b100) == 0 /* is-not short */ && value instanceof Short) {
            return false;
        }
        if ((state & 0b10000) == 0 /* is-not int */ && value instanceof Integer) {
            return false;
        }
        if ((state & 0b1000000) == 0 /* is-not long */ && value instanceof Long) {
            return false;
        }
        if ((state & 0b100000000) == 0 /* is-not PInt */ && value instanceof PInt) {
            return false;
        }
        if ((state & 0b1000000000) == 0 /* is-not boolean */ && value instanceof Boolean) {
            return false;
        }
        if ((state & 0b10000000000) == 0 /* is-not PBytesLike */ && value instanceof PBytesLike) {
            return false;
        }
        // Foreign values count as covered only once the uncached foreign routine is active; until
        // then they must be specialized.
        if ((state & 0b1000000000000) == 0 /* is-not uncached doForeign(Object, PythonObjectLibrary, InteropLibrary) */ && PYTHON_OBJECT_LIBRARY_.getUncached().isForeignObject(value)) {
            return false;
        }
        // If objectLib was never created, the guard fails outright, so doGeneric cannot be reached
        // before executeAndSpecialize has built it. Otherwise an index-capable value is rejected
        // unless the object routine is active.
        if ((state & 0b10000000000000) == 0 /* is-not do(Object, PythonObjectLibrary, CastToByteNode) */ && (((state & 0b100000000000000) == 0 /* objectLib not yet created */) || objectLib.canBeIndex(value))) {
            return false;
        }
        return true;
    }

    @Override
    public byte execute(final VirtualFrame frame, final Object value) {
        // The state is read once, so every test below sees the same snapshot even if another
        // thread specializes meanwhile.
        int state = stateBits;
        Lock lock;
        // Each branch tests its state bit before the type check, so a type never seen costs only a
        // bit test.
        if ((state & 0b1) != 0 /* is-active byteCase(byte) */ && value instanceof Byte) {
            byte byteValue = (byte) value;
            return doByte(byteValue);
        }
        if ((state & 0b110) != 0 /* is-active shortCase(short) || shortOvfCase(short) */ && value instanceof Short) {
            short shortValue = (short) value;
            // The exact routine is tried first. When it throws OverflowException, it is excluded
            // and dropped from the state, and executeAndSpecialize then picks shortOvfCase for
            // this and every later short. Example: state 0b10 becomes 0b100, and exclude becomes
            // 0b1.
            if ((state & 0b10) != 0 /* is-active shortCase(short) */) {
                try {
                    return doShort(shortValue);
                } catch (OverflowException ex) {
                    // Compiled code is invalidated because the set of active routines is about to
                    // change.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The lock guards both bit fields. It is released before re-specializing,
                    // because executeAndSpecialize takes it again itself.
                    lock = getLock();
                    lock.lock();
                    try {
                        excludeBits |= 0b1 /* add-excluded shortCase(short) */;
                        stateBits &= 0xfffffffd /* remove-active shortCase(short) */;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(frame, shortValue);
                }
            }
            if ((state & 0b100) != 0 /* is-active shortOvfCase(short) */) {
                return doShortOvf(shortValue);
            }
        }
        if ((state & 0b11000) != 0 /* is-active intCase(int) || intOvfCase(int) */ && value instanceof Integer) {
            int intValue = (int) value;
            // Same overflow handling as for short: on OverflowException, bit 3 is cleared, exclude
            // bit 1 is set, and intOvfCase (bit 4) takes over.
            if ((state & 0b1000) != 0 /* is-active intCase(int) */) {
                try {
                    return doInt(intValue);
                } catch (OverflowException ex) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    lock = getLock();
                    lock.lock();
                    try {
                        excludeBits |= 0b10 /* add-excluded intCase(int) */;
                        stateBits &= 0xfffffff7 /* remove-active intCase(int) */;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(frame, intValue);
                }
            }
            if ((state & 0b10000) != 0 /* is-active intOvfCase(int) */) {
                return doIntOvf(intValue);
            }
        }
        if ((state & 0b1100000) != 0 /* is-active longCase(long) || longOvfCase(long) */ && value instanceof Long) {
            long longValue = (long) value;
            // Same pattern for long: bit 5 is cleared, exclude bit 2 is set, and longOvfCase (bit
            // 6) handles later longs.
            if ((state & 0b100000) != 0 /* is-active longCase(long) */) {
                try {
                    return doLong(longValue);
                } catch (OverflowException ex) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    lock = getLock();
                    lock.lock();
                    try {
                        excludeBits |= 0b100 /* add-excluded longCase(long) */;
                        stateBits &= 0xffffffdf /* remove-active longCase(long) */;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(frame, longValue);
                }
            }
            if ((state & 0b1000000) != 0 /* is-active longOvfCase(long) */) {
                return doLongOvf(longValue);
            }
        }
        if ((state & 0b110000000) != 0 /* is-active pIntCase(PInt) || pIntOvfCase(PInt) */ && value instanceof PInt) {
            PInt pintValue = (PInt) value;
            // Same pattern for PInt: bit 7 is cleared, exclude bit 3 is set, and pIntOvfCase (bit
            // 8) takes over.
            if ((state & 0b10000000) != 0 /* is-active pIntCase(PInt) */) {
                try {
                    return doPInt(pintValue);
                } catch (OverflowException ex) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    lock = getLock();
                    lock.lock();
                    try {
                        excludeBits |= 0b1000 /* add-excluded pIntCase(PInt) */;
                        stateBits &= 0xffffff7f /* remove-active pIntCase(PInt) */;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(frame, pintValue);
                }
            }
            if ((state & 0b100000000) != 0 /* is-active pIntOvfCase(PInt) */) {
                return doPIntOvf(pintValue);
            }
        }
        if ((state & 0b1000000000) != 0 /* is-active booleanCase(boolean) */ && value instanceof Boolean) {
            boolean booleanValue = (boolean) value;
            return doBoolean(booleanValue);
        }
        if ((state & 0b10000000000) != 0 /* is-active bytesCase(PBytesLike) */ && value instanceof PBytesLike) {
            PBytesLike bytesValue = (PBytesLike) value;
            // Uses the GetItemNode installed when bit 10 was set, so it is non-null whenever this
            // bit is on.
            return doBytes(frame, bytesValue, bytesGetItemNode_);
        }
        // The mask covers bits 11, 12, 13 and 15; bit 14 is left out because it only marks
        // objectLib as created.
        if ((state & 0b1011100000000000) != 0 /* is-active doForeign(Object, PythonObjectLibrary, InteropLibrary) || do(Object, PythonObjectLibrary, CastToByteNode) || doGeneric(Object) */) {
            // The cached libraries are valid only for receivers they accept, so a different
            // foreign value falls through to the uncached check.
            if ((state & 0b100000000000) != 0 /* is-active doForeign(Object, PythonObjectLibrary, InteropLibrary) */ && foreignPlib.accepts(value) && foreignLib.accepts(value) && foreignPlib.isForeignObject(value)) {
                return doForeign(value, foreignPlib, foreignLib);
            }
            if ((state & 0b1000000000000) != 0 /* is-active uncached doForeign(Object, PythonObjectLibrary, InteropLibrary) */) {
                // Makes this node the current encapsulating node while uncached library calls run,
                // then restores the previous one in finally, even when the call throws.
                EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                Node oldNode_ = encapsulatingNode_.set(this);
                try {
                    PythonObjectLibrary plib = PYTHON_OBJECT_LIBRARY_.getUncached();
                    if (plib.isForeignObject(value)) {
                        // Uncached lookups go through a method marked as a boundary, which keeps
                        // them out of compiled code.
                        return foreignBoundary(state, value);
                    }
                } finally {
                    encapsulatingNode_.set(oldNode_);
                }
            }
            if ((state & 0b10000000000000) != 0 /* is-active do(Object, PythonObjectLibrary, CastToByteNode) */ && objectLib.canBeIndex(value)) {
                return doObject(frame, value, objectLib, objectRecursive);
            }
            // doGeneric becomes active only after executeAndSpecialize found nothing better, and
            // fallbackGuard re-checks that no other routine should claim the value.
            if ((state & 0b1000000000000000) != 0 /* is-active doGeneric(Object) */ && fallbackGuard(state, value)) {
                return doGeneric(value);
            }
        }
        // No active routine matched, so compiled code is discarded before new state is recorded.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, value);
    }

    /**
     * Fetches fresh uncached libraries for the value instead of cached children, so it works for
     * any foreign receiver.
     */
    @CompilerDirectives.TruffleBoundary
    private byte foreignBoundary(int state, Object value) {
        PythonObjectLibrary plib = PYTHON_OBJECT_LIBRARY_.getUncached();
        InteropLibrary lib = INTEROP_LIBRARY_.getUncached();
        return doForeign(value, plib, lib);
    }

    /**
     * Chooses a routine for value under the lock, records it in stateBits and excludeBits, and
     * runs it. The lock is released before each routine runs. hasLock tells the outer finally
     * whether it still has to unlock, so each acquisition is released once on every exit path.
     */
    private byte executeAndSpecialize(VirtualFrame frame, Object value) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            // Type checks follow the same order as in execute, so a value is recorded under the
            // routine that execute will test first.
            if (value instanceof Byte) {
                byte byteValue = (byte) value;
                this.stateBits = state = state | 0b1 /* add-active byteCase(byte) */;
                lock.unlock();
                hasLock = false;
                return doByte(byteValue);
            }
            if (value instanceof Short) {
                short shortValue = (short) value;
                // A short first gets the exact routine; only after that routine has been excluded
                // does the else branch switch permanently to the overflow variant.
                if ((exclude & 0b1) == 0 /* is-not excluded(shortCase) */) {
                    this.stateBits = state = state | 0b10 /* add-active shortCase(short) */;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doShort(shortValue);
                    } catch (OverflowException ex) {
                        // The lock was released before doShort ran, so it is taken again just to
                        // record the exclusion. The recursive call then lands in the else branch
                        // below.
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        lock.lock();
                        try {
                            excludeBits |= 0b1 /* add-excluded shortCase(short) */;
                            stateBits &= 0xfffffffd /* remove-active shortCase(short) */;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize(frame, shortValue);
                    }
                } else {
                    // Activates the overflow variant and clears the exact bit in the same write,
                    // so the two short bits are not both set from here on.
                    this.excludeBits = exclude = exclude | 0b1 /* add-excluded shortCase(short) */;
                    this.stateBits = state = (state & 0xfffffffd) /* remove-active shortCase(short) */ | 0b100 /* add-active shortOvfCase(short) */;
                    lock.unlock();
                    hasLock = false;
                    return doShortOvf(shortValue);
                }
            }
            if (value instanceof Integer) {
                int intValue = (int) value;
                // Same two-stage choice as for short, using exclude bit 1 and state bits 3 and 4.
                if ((exclude & 0b10) == 0 /* is-not excluded(intCase) */) {
                    this.stateBits = state = state | 0b1000 /* add-active intCase(int) */;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doInt(intValue);
                    } catch (OverflowException ex) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        lock.lock();
                        try {
                            excludeBits |= 0b10 /* add-excluded intCase(int) */;
                            stateBits &= 0xfffffff7 /* remove-active intCase(int) */;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize(frame, intValue);
                    }
                } else {
                    this.excludeBits = exclude = exclude | 0b10 /* add-excluded intCase(int) */;
                    this.stateBits = state = (state & 0xfffffff7) /* remove-active intCase(int) */ | 0b10000 /* add-active intOvfCase(int) */;
                    lock.unlock();
                    hasLock = false;
                    return doIntOvf(intValue);
                }
            }
            if (value instanceof Long) {
                long longValue = (long) value;
                // Same two-stage choice, using exclude bit 2 and state bits 5 and 6.
                if ((exclude & 0b100) == 0 /* is-not excluded(longCase) */) {
                    this.stateBits = state = state | 0b100000 /* add-active longCase(long) */;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doLong(longValue);
                    } catch (OverflowException ex) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        lock.lock();
                        try {
                            excludeBits |= 0b100 /* add-excluded longCase(long) */;
                            stateBits &= 0xffffffdf /* remove-active longCase(long) */;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize(frame, longValue);
                    }
                } else {
                    this.excludeBits = exclude = exclude | 0b100 /* add-excluded longCase(long) */;
                    this.stateBits = state = (state & 0xffffffdf) /* remove-active longCase(long) */ | 0b1000000 /* add-active longOvfCase(long) */;
                    lock.unlock();
                    hasLock = false;
                    return doLongOvf(longValue);
                }
            }
            if (value instanceof PInt) {
                PInt pintValue = (PInt) value;
                // Same two-stage choice, using exclude bit 3 and state bits 7 and 8.
                if ((exclude & 0b1000) == 0 /* is-not excluded(pIntCase) */) {
                    this.stateBits = state = state | 0b10000000 /* add-active pIntCase(PInt) */;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doPInt(pintValue);
                    } catch (OverflowException ex) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        lock.lock();
                        try {
                            excludeBits |= 0b1000 /* add-excluded pIntCase(PInt) */;
                            stateBits &= 0xffffff7f /* remove-active pIntCase(PInt) */;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize(frame, pintValue);
                    }
                } else {
                    this.excludeBits = exclude = exclude | 0b1000 /* add-excluded pIntCase(PInt) */;
                    this.stateBits = state = (state & 0xffffff7f) /* remove-active pIntCase(PInt) */ | 0b100000000 /* add-active pIntOvfCase(PInt) */;
                    lock.unlock();
                    hasLock = false;
                    return doPIntOvf(pintValue);
                }
            }
            if (value instanceof Boolean) {
                boolean booleanValue = (boolean) value;
                this.stateBits = state = state | 0b1000000000 /* add-active booleanCase(boolean) */;
                lock.unlock();
                hasLock = false;
                return doBoolean(booleanValue);
            }
            if (value instanceof PBytesLike) {
                PBytesLike bytesValue = (PBytesLike) value;
                // The child node is inserted before the state bit is published, so execute never
                // sees bit 10 without it.
                bytesGetItemNode_ = super.insert((SequenceStorageNodes.GetItemNode.create()));
                this.stateBits = state = state | 0b10000000000 /* add-active bytesCase(PBytesLike) */;
                lock.unlock();
                hasLock = false;
                return doBytes(frame, bytesValue, bytesGetItemNode_);
            }
            // The cached foreign routine can be chosen only until it has been excluded.
            if ((exclude & 0b10000) == 0 /* is-not excluded(doForeign) */) {
                boolean isForeign_ = false;
                // The value already fits the installed cached libraries, so nothing new is
                // created.
                if (((state & 0b100000000000) != 0 /* is-active doForeign(Object, PythonObjectLibrary, InteropLibrary) */) && foreignPlib.accepts(value) && foreignLib.accepts(value) && foreignPlib.isForeignObject(value)) {
                    isForeign_ = true;
                }
                if (!isForeign_) {
                    // A library is created for this value to test whether it is foreign. It is
                    // kept only when the cached foreign routine is not yet active, so the cached
                    // slots hold the first foreign receiver type.
                    PythonObjectLibrary foreignPlib__ = super.insert(PYTHON_OBJECT_LIBRARY_.create(value));
                    if (foreignPlib__.isForeignObject(value) && ((state & 0b100000000000) == 0 /* is-not doForeign(Object, PythonObjectLibrary, InteropLibrary) */)) {
                        this.foreignPlib = super.insert(foreignPlib__);
                        this.foreignLib = super.insert((INTEROP_LIBRARY_.create(value)));
                        this.stateBits = state = state | 0b100000000000 /* add-active doForeign(Object, PythonObjectLibrary, InteropLibrary) */;
                        isForeign_ = true;
                    }
                }
                // Runs with the cached children, which either matched already or were just
                // installed for this value.
                if (isForeign_) {
                    lock.unlock();
                    hasLock = false;
                    return doForeign(value, foreignPlib, foreignLib);
                }
            }
            InteropLibrary lib = null;
            PythonObjectLibrary plib = null;
            // Uncached libraries are used from here on, so this node is made the encapsulating
            // node for the duration.
            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
            Node oldNode_ = encapsulatingNode_.set(this);
            try {
                plib = PYTHON_OBJECT_LIBRARY_.getUncached();
                // A foreign value that the cached pair cannot take switches to the uncached
                // routine for good: cached foreign is excluded, and its bit 11 is replaced by bit
                // 12.
                if (plib.isForeignObject(value)) {
                    lib = INTEROP_LIBRARY_.getUncached();
                    this.excludeBits = exclude = exclude | 0b10000 /* add-excluded doForeign(Object, PythonObjectLibrary, InteropLibrary) */;
                    this.stateBits = state = (state & 0xfffff7ff) /* remove-active doForeign(Object, PythonObjectLibrary, InteropLibrary) */ | 0b1000000000000 /* add-active uncached doForeign(Object, PythonObjectLibrary, InteropLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return doForeign(value, plib, lib);
                }
            } finally {
                encapsulatingNode_.set(oldNode_);
            }
            // objectLib is built before the index check needs it, and bit 14 records this so
            // fallbackGuard may call it.
            if ((state & 0b100000000000000) == 0 /* objectLib not yet created */) {
                // Creates a dispatched library with a limit of 3 receiver classes.
                this.objectLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                this.stateBits = state = state | 0b100000000000000 /* objectLib created */;
            }
            // Index-capable values go to doObject with a nested cast node; bit 13 is set after
            // both children are in place.
            if (objectLib.canBeIndex(value)) {
                this.objectLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                objectRecursive = super.insert(CastToByteNode.create());
                this.stateBits = state = state | 0b10000000000000 /* add-active do(Object, PythonObjectLibrary, CastToByteNode) */;
                lock.unlock();
                hasLock = false;
                return doObject(frame, value, objectLib, objectRecursive);
            }
            // Reached only by values that no other routine accepts; later calls reach doGeneric
            // through fallbackGuard.
            this.stateBits = state = state | 0b1000000000000000 /* add-active doGeneric(Object) */;
            lock.unlock();
            hasLock = false;
            return doGeneric(value);
        } finally {
            // Skipped when an exit path has already unlocked, so the lock is released once per
            // acquisition.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Counts only the active routines.
     */
    @Override
    public NodeCost getCost() {
        int state = stateBits;
        // 0xbfff masks out bit 14, so a node that has only created objectLib still counts as
        // uninitialized.
        if ((state & 0xbfff) == 0 /* only-active initialize */) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & 0xbfff & ((state & 0xbfff) - 1)) == 0 /* only-active is-single-active  */) {
            return NodeCost.MONOMORPHIC;
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Every instance starts with both bit fields at zero, so its first call always goes through
     * executeAndSpecialize.
     */
    public static CastToByteNode create(Function<Object, Byte> rangeErrorHandler, Function<Object, Byte> typeErrorHandler, boolean coerce) {
        return new CastToByteNodeGen(rangeErrorHandler, typeErrorHandler, coerce);
    }

}
