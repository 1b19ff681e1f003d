/*
 * Converts a Python value to a Java long by choosing a handler for the argument's type: boolean,
 * int, long, native object, PInt, or a catch-all. A cached node's execute tests the bits of
 * specializationState to run only handlers that are already enabled. On a miss it calls
 * executeAndSpecialize, which takes the node lock, enables the handler matching the argument and
 * runs it. excludedSpecializations records handlers retired for good. One is the single cached
 * native-object library, once an object it rejects arrives. The other is toLong(PInt), once it
 * overflows, after which toLongOverflow serves every PInt. The shared Uncached instance keeps no
 * state and always uses the most general handler for each type.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CastToJavaLongLossyNode.class)
public final class CastToJavaLongLossyNodeGen extends CastToJavaLongLossyNode {

    /**
     * Holds no per-node state, so one instance is returned by every getUncached call.
     */
    private final static CastToJavaLongLossyNodeGen.Uncached UNCACHED = new CastToJavaLongLossyNodeGen.Uncached();
    /**
     * Resolved once; used both to create the cached library child bound to one receiver and to
     * fetch an uncached library per receiver.
     */
    private final static LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bits of enabled handlers: 0b1 boolean, 0b10 int, 0b100 long, 0b1000 native object with
     * cached library, 0b10000 native object with uncached library, 0b100000 toLong(PInt),
     * 0b1000000 toLongOverflow(PInt), 0b10000000 fallback. Every write happens while holding the
     * lock, but execute reads it without the lock. Bits are only cleared when a handler is
     * replaced by its more general form.
     */
    @CompilerDirectives.CompilationFinal private volatile int specializationState;
    /**
     * Handlers that may not be enabled again: 0b1 is the cached native-object library, 0b10 is
     * toLong(PInt).
     */
    @CompilerDirectives.CompilationFinal private volatile int excludedSpecializations;

    /**
     * Bound to the first native object that enabled the cached form; its accepts check decides
     * which later native objects may reuse it.
     */
    @Child private PythonObjectLibrary nativeObjectLib;
    @Child private IsSubtypeNode nativeObjectIsSubtypeNode;
    /**
     * Used only by the uncached native-object form and inserted when that form is first enabled.
     */
    @Child private IsSubtypeNode uncachedIsSubtypeNode;

    private CastToJavaLongLossyNodeGen() {
    }

    @Override
    public long execute(Object argValue) throws CannotCastException {
        // Read once so all tests in this call see one snapshot, even if another thread changes the
        // state meanwhile.
        int state = specializationState;
        if ((state & 0b1) != 0 /* is-active doLong(boolean) */ &&
                        (argValue instanceof Boolean)) {
            boolean booleanValue = (boolean) (Boolean) argValue;
            return doLong(booleanValue);
        }
        if ((state & 0b10) != 0 /* is-active doLong(int) */ &&
                        (argValue instanceof Integer)) {
            int intValue = (int) (Integer) argValue;
            return doLong(intValue);
        }
        if ((state & 0b100) != 0 /* is-active doLong(long) */ &&
                        (argValue instanceof Long)) {
            long longValue = (long) (Long) argValue;
            return doLong(longValue);
        }
        // 0b11000 is the union of the cached (0b1000) and uncached (0b10000) native-object bits,
        // so one type test covers both forms.
        if ((state & 0b11000) != 0 /* is-active CastToJavaLongNode.doNativeObject (cached or uncached library) */ &&
                        (argValue instanceof PythonNativeObject)) {
            PythonNativeObject nativeObjectValue = (PythonNativeObject) argValue;
            // The cached library serves only objects it accepts; a rejected object tries the
            // uncached form, or goes on to respecialization if that form is not enabled.
            if ((state & 0b1000) != 0 /* is-active CastToJavaLongNode.doNativeObject (cached library) */ &&
                            (nativeObjectLib.accepts(nativeObjectValue))) {
                return CastToJavaLongNode.doNativeObject(nativeObjectValue, nativeObjectLib, nativeObjectIsSubtypeNode);
            }
            if ((state & 0b10000) != 0 /* is-active CastToJavaLongNode.doNativeObject (uncached library) */) {
                return nativeObject1Boundary(state, nativeObjectValue);
            }
        }
        // 0b1100000 joins the toLong (0b100000) and toLongOverflow (0b1000000) bits.
        if ((state & 0b1100000) != 0 /* is-active CastToJavaLongLossyNode.toLong(PInt) or toLongOverflow(PInt) */ &&
                        (argValue instanceof PInt)) {
            PInt pIntValue = (PInt) argValue;
            if ((state & 0b100000) != 0 /* is-active CastToJavaLongLossyNode.toLong(PInt) */) {
                try {
                    return CastToJavaLongLossyNode.toLong(pIntValue);
                } catch (OverflowException ex) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        excludedSpecializations |= 0b10; // exclude toLong(PInt)
                        specializationState &= ~0b100000;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(pIntValue);
                }
            }
            if ((state & 0b1000000) != 0 /* is-active CastToJavaLongLossyNode.toLongOverflow(PInt) */) {
                return CastToJavaLongLossyNode.toLongOverflow(pIntValue);
            }
        }
        // The fallback runs only when fallbackGuard_ confirms that the argument does not belong to
        // a handler that is still disabled.
        if ((state & 0b10000000) != 0 /* is-active Fallback */) {
            if (fallbackGuard_(state, argValue)) {
                return CastToJavaLongNode.doUnsupported(argValue);
            }
        }
        // No enabled handler matched; compiled code assumed the current state, so it is
        // invalidated before the state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(argValue);
    }

    /**
     * Runs the native-object handler with a library looked up per call for this receiver. This
     * node is set as the encapsulating node for the duration, so uncached operations have it as
     * their location. The previous node is restored in finally even if the handler throws.
     */
    @CompilerDirectives.TruffleBoundary
    private long nativeObject1Boundary(int state, PythonNativeObject nativeObjectValue) throws CannotCastException {
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node prev_ = encapsulating_.set(this);
        try {
            PythonObjectLibrary uncachedNativeObjectLib = PYTHON_OBJECT_LIBRARY.getUncached(nativeObjectValue);
            return CastToJavaLongNode.doNativeObject(nativeObjectValue, uncachedNativeObjectLib, uncachedIsSubtypeNode);
        } finally {
            encapsulating_.set(prev_);
        }
    }

    /**
     * Takes the node lock and tests the argument's type in the same order as execute, then records
     * the bit for the first match. The lock is released before the handler itself is called, and
     * hasLock tells the finally block whether an unlock is still owed.
     */
    private long executeAndSpecialize(Object argValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = specializationState;
            int exclude = excludedSpecializations;
            if (argValue instanceof Boolean) {
                boolean booleanValue = (boolean) (Boolean) argValue;
                this.specializationState = state | 0b1 /* add-active doLong(boolean) */;
                lock.unlock();
                hasLock = false;
                return doLong(booleanValue);
            }
            if (argValue instanceof Integer) {
                int intValue = (int) (Integer) argValue;
                this.specializationState = state | 0b10 /* add-active doLong(int) */;
                lock.unlock();
                hasLock = false;
                return doLong(intValue);
            }
            if (argValue instanceof Long) {
                long longValue = (long) (Long) argValue;
                this.specializationState = state | 0b100 /* add-active doLong(long) */;
                lock.unlock();
                hasLock = false;
                return doLong(longValue);
            }
            if (argValue instanceof PythonNativeObject) {
                PythonNativeObject nativeObjectValue = (PythonNativeObject) argValue;
                // The cached library form is allowed only until it has been retired.
                if ((exclude & 0b1) == 0 /* is-not-exluded CastToJavaLongNode.doNativeObject (cached library) */) {
                    boolean doNativeObjectInit = false;
                    // Reuse the existing cached library when it accepts this object.
                    if ((state & 0b1000) != 0 /* is-active CastToJavaLongNode.doNativeObject (cached library) */) {
                        if (nativeObjectLib.accepts(nativeObjectValue)) {
                            doNativeObjectInit = true;
                        }
                    }
                    if (!doNativeObjectInit) {
                        // With no cached library yet, create one bound to this object. If one
                        // exists but rejected the object, fall through to the uncached form.
                        // Example: object A creates the library, then an object the library
                        // rejects retires it.
                        if ((state & 0b1000) == 0 /* is-not-active CastToJavaLongNode.doNativeObject (cached library) */) {
                            nativeObjectLib = super.insert(PYTHON_OBJECT_LIBRARY.create(nativeObjectValue));
                            nativeObjectIsSubtypeNode = super.insert(IsSubtypeNode.create());
                            this.specializationState = state | 0b1000 /* add-active CastToJavaLongNode.doNativeObject (cached library) */;
                            doNativeObjectInit = true;
                        }
                    }
                    if (doNativeObjectInit) {
                        lock.unlock();
                        hasLock = false;
                        return CastToJavaLongNode.doNativeObject(nativeObjectValue, nativeObjectLib, nativeObjectIsSubtypeNode);
                    }
                }
                // Switch to the uncached form: exclude the cached form for good and clear its bit,
                // so every later native object goes through nativeObject1Boundary. The
                // encapsulating node is set around this first call, as in that method.
                PythonObjectLibrary uncachedNativeObjectLib = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    uncachedNativeObjectLib = PYTHON_OBJECT_LIBRARY.getUncached(nativeObjectValue);
                    uncachedIsSubtypeNode = super.insert(IsSubtypeNode.create());
                    this.excludedSpecializations = exclude | 0b1 /* exclude-rest CastToJavaLongNode.doNativeObject (cached library) */;
                    state = state & ~0b1000 /* remove-rest CastToJavaLongNode.doNativeObject (cached library) */;
                    this.specializationState = state | 0b10000 /* add-active CastToJavaLongNode.doNativeObject (uncached library) */;
                    lock.unlock();
                    hasLock = false;
                    return CastToJavaLongNode.doNativeObject(nativeObjectValue, uncachedNativeObjectLib, uncachedIsSubtypeNode);
                } finally {
                    encapsulating_.set(prev_);
                }
            }
            if (argValue instanceof PInt) {
                PInt pIntValue = (PInt) argValue;
                // toLong was retired after an earlier overflow, so toLongOverflow is enabled in
                // its place; clearing 0b100000 keeps both PInt bits from being set at once.
                if ((exclude & 0b10) != 0 /* is-exluded toLong(PInt) */) {
                    this.excludedSpecializations = exclude | 0b10 /* exclude-rest toLong(PInt) */;
                    state = state & ~0b100000 /* remove-rest toLong(PInt) */;
                    this.specializationState = state | 0b1000000 /* add-active CastToJavaLongLossyNode.toLongOverflow(PInt) */;
                    lock.unlock();
                    hasLock = false;
                    return CastToJavaLongLossyNode.toLongOverflow(pIntValue);
                }
                // toLong is enabled first, and its bit is written before the lock is released.
                this.specializationState = state | 0b100000 /* add-active CastToJavaLongLossyNode.toLong(PInt) */;
                try {
                    lock.unlock();
                    hasLock = false;
                    return CastToJavaLongLossyNode.toLong(pIntValue);
                } catch (OverflowException ex) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    lock.lock();
                    try {
                        excludedSpecializations |= 0b10; // exclude toLong(PInt)
                        specializationState &= ~0b100000;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(pIntValue);
                }
            }
            // The argument matched no typed handler. The fallback bit stays set, so later values
            // of such types skip specialization.
            this.specializationState = state | 0b10000000 /* add-active Fallback */;
            lock.unlock();
            hasLock = false;
            return CastToJavaLongNode.doUnsupported(argValue);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * state & (state - 1) clears the lowest set bit, so zero means exactly one handler is enabled.
     * Example: 0b100 & 0b011 = 0 is monomorphic, while 0b110 & 0b101 = 0b100 is polymorphic.
     */
    @Override
    public NodeCost getCost() {
        int state = specializationState;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Returns false when the argument's type has a handler that is not yet enabled, so execute
     * respecializes instead of treating it as unsupported. Native objects are checked only against
     * the uncached bit and PInt only against toLongOverflow, the most general forms. Example: a
     * native object rejected by the cached library while 0b10000 is clear yields false and leads
     * to the uncached form.
     */
    private static boolean fallbackGuard_(int state, Object argValue) {
        if (((state & 0b1) == 0 /* is-not-active doLong(boolean) */) && (argValue instanceof Boolean)) {
            return false;
        }
        if (((state & 0b10) == 0 /* is-not-active doLong(int) */) && (argValue instanceof Integer)) {
            return false;
        }
        if (((state & 0b100) == 0 /* is-not-active doLong(long) */) && (argValue instanceof Long)) {
            return false;
        }
        if (((state & 0b10000) == 0 /* is-not-active CastToJavaLongNode.doNativeObject (uncached library) */) && (argValue instanceof PythonNativeObject)) {
            return false;
        }
        if (((state & 0b1000000) == 0 /* is-not-active CastToJavaLongLossyNode.toLongOverflow(PInt) */) && (argValue instanceof PInt)) {
            return false;
        }
        return true;
    }

    /**
     * Starts with state 0, so getCost reports UNINITIALIZED until the first execute.
     */
    public static CastToJavaLongLossyNode create() {
        return new CastToJavaLongLossyNodeGen();
    }

    public static CastToJavaLongLossyNode getUncached() {
        return UNCACHED;
    }

    /**
     * Has no specialization state: each call tests types in the same order as the cached node and
     * uses the most general handler. It looks up the library per receiver and calls toLongOverflow
     * for every PInt, so no overflow retry exists here. isAdoptable returning false refuses
     * adoption into a node tree.
     */
    @GeneratedBy(CastToJavaLongLossyNode.class)
    private static final class Uncached extends CastToJavaLongLossyNode {

        /**
         * The whole call sits behind a boundary, since the library is looked up per receiver on
         * every call.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public long execute(Object argValue) throws CannotCastException {
            if (argValue instanceof Boolean) {
                boolean booleanValue = (boolean) (Boolean) argValue;
                return doLong(booleanValue);
            }
            if (argValue instanceof Integer) {
                int intValue = (int) (Integer) argValue;
                return doLong(intValue);
            }
            if (argValue instanceof Long) {
                long longValue = (long) (Long) argValue;
                return doLong(longValue);
            }
            if (argValue instanceof PythonNativeObject) {
                PythonNativeObject nativeObjectValue = (PythonNativeObject) argValue;
                return CastToJavaLongNode.doNativeObject(nativeObjectValue, PYTHON_OBJECT_LIBRARY.getUncached(nativeObjectValue), IsSubtypeNode.getUncached());
            }
            if (argValue instanceof PInt) {
                PInt pIntValue = (PInt) argValue;
                return CastToJavaLongLossyNode.toLongOverflow(pIntValue);
            }
            return CastToJavaLongNode.doUnsupported(argValue);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
