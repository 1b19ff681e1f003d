/*
 * Converts a Python value to a Java long using the same state scheme as the lossy variant, but
 * with no PInt handler; its fallback bit is 0b100000. Here, a PInt is treated like any other type
 * with no handler of its own and goes to doUnsupported. execute reads specializationState without
 * the lock, and executeAndSpecialize changes it under the node lock before running the chosen
 * handler. Only create builds instances; there is no shared uncached instance.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CastToJavaLongNode.class)
final class CastToJavaLongNodeGen extends CastToJavaLongNode {

    /**
     * Resolved once; used to create the cached library child and to fetch uncached libraries per
     * receiver.
     */
    private final static LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bits of enabled handlers: 0b1 boolean, 0b10 int, 0b100 long, 0b1000 cached native library,
     * 0b10000 uncached native library, 0b100000 fallback. Every write happens while holding the
     * lock.
     */
    @CompilerDirectives.CompilationFinal private volatile int specializationState;
    /**
     * Only bit 0b1 is used: the cached native-object library, once retired.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludedSpecializations;

    /**
     * Bound to the first native object that enabled the cached form.
     */
    @Child private PythonObjectLibrary nativeObjectLib;
    @Child private IsSubtypeNode nativeObjectIsSubtypeNode;
    @Child private IsSubtypeNode uncachedIsSubtypeNode;

    private CastToJavaLongNodeGen() {
    }

    @Override
    public long execute(Object argValue) throws CannotCastException {
        // One snapshot serves every test in this call.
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
        // 0b11000 joins the cached and uncached native-object bits under one type test.
        if ((state & 0b11000) != 0 /* is-active CastToJavaLongNode.doNativeObject (cached or uncached library) */ &&
                        (argValue instanceof PythonNativeObject)) {
            PythonNativeObject nativeObjectValue = (PythonNativeObject) argValue;
            // A native object the cached library rejects tries the uncached form, or respecializes
            // if that form is off.
            if ((state & 0b1000) != 0 /* is-active CastToJavaLongNode.doNativeObject (cached library) */ &&
                            (nativeObjectLib.accepts(nativeObjectValue))) {
                return CastToJavaLongNode.doNativeObject(nativeObjectValue, nativeObjectLib, nativeObjectIsSubtypeNode);
            }
            if ((state & 0b10000) != 0 /* is-active CastToJavaLongNode.doNativeObject (uncached library) */) {
                return nativeObject1Boundary(state, nativeObjectValue);
            }
        }
        // The fallback runs only when fallbackGuard_ finds no disabled handler for the argument's
        // type.
        if ((state & 0b100000) != 0 /* is-active Fallback */) {
            if (fallbackGuard_(state, argValue)) {
                return CastToJavaLongNode.doUnsupported(argValue);
            }
        }
        // Compiled code assumed the current state, so it is invalidated before specialization
        // changes it.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(argValue);
    }

    /**
     * Looks up a library for this receiver on each call, with this node set as the encapsulating
     * node and the previous one restored in finally.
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
     * Same locking protocol as the lossy variant: the bit is set under the lock, and the lock is
     * released before the handler runs. hasLock guards the final unlock.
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
                // Testing the whole mask against zero works because 0b1 is the only exclusion bit
                // this node ever sets.
                if (exclude == 0) {
                    boolean doNativeObjectInit = false;
                    if ((state & 0b1000) != 0 /* is-active CastToJavaLongNode.doNativeObject (cached library) */) {
                        if (nativeObjectLib.accepts(nativeObjectValue)) {
                            doNativeObjectInit = true;
                        }
                    }
                    if (!doNativeObjectInit) {
                        // Creates the cached library only if none exists yet; an existing library
                        // that rejected the object leads to the uncached form instead.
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
                // The cached form is retired for good: its bit is cleared and excluded, and the
                // uncached bit is set. Every later native object then takes nativeObject1Boundary.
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
            // Any other type, PInt included, enables the fallback, and later such values go
            // straight to doUnsupported.
            this.specializationState = state | 0b100000 /* add-active Fallback */;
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
     * A single enabled bit gives MONOMORPHIC: state 0b100000 & 0b011111 = 0, while 0b100001 &
     * 0b100000 is nonzero, giving POLYMORPHIC.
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
     * Native objects are checked only against the uncached bit, so a native object the cached
     * library rejects returns false and respecializes rather than reaching doUnsupported.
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
        return true;
    }

    /**
     * Starts with state 0, reported as UNINITIALIZED.
     */
    public static CastToJavaLongNode create() {
        return new CastToJavaLongNodeGen();
    }
}
