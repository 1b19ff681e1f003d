/*
 * Converts a value to a Java long, throwing CannotCastException for unsupported values, with a
 * self-specializing cached node and a stateless Uncached singleton. Booleans, ints and longs go to
 * the doLong overloads and PInt to toLong. Native objects go to CastToJavaLongNode.doNativeObject
 * with a PythonObjectLibrary and an IsSubtypeNode. For native objects the cached node first keeps
 * one library created for the first object it sees, then switches permanently to per-call uncached
 * libraries once an object arrives that this library does not accept. stateBits and excludeBits
 * change only under the node lock in executeAndSpecialize, while execute reads them without it.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CastToJavaLongExactNode.class)
public final class CastToJavaLongExactNodeGen extends CastToJavaLongExactNode {

    private static final Uncached UNCACHED = new Uncached();
    /**
     * Resolved once and used both to create the cached library child and to fetch uncached
     * libraries per object.
     */
    private static final LibraryFactory<PythonObjectLibrary> LIBRARY_FACTORY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bit 0 enables doLong(boolean), bit 1 doLong(int), bit 2 doLong(long), bit 3 native objects
     * with the cached library, bit 4 native objects with uncached libraries, bit 5 toLong(PInt)
     * and bit 6 doUnsupported. Bit 3 is the only bit ever cleared, when bit 4 replaces it.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;
    /**
     * Bit 0 forbids the cached-library native case once a native object the cached library rejects
     * has been seen.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;
    /**
     * Set together with nativeObjectSubtypeNode when bit 3 is first enabled, and used only while
     * bit 3 is active.
     */
    @Node.Child private PythonObjectLibrary nativeObjectLib;
    @Node.Child private IsSubtypeNode nativeObjectSubtypeNode;
    /**
     * Inserted when the uncached native case is enabled and reused by every later
     * nativeObjectUncached call.
     */
    @Node.Child private IsSubtypeNode uncachedSubtypeNode;

    private CastToJavaLongExactNodeGen() {
    }

    @Override
    public long execute(Object value) throws CannotCastException {
        int state = stateBits;
        if ((state & 0b1) != 0 /* is-active doLong(boolean) */ && value instanceof Boolean) {
            boolean asBooleanValue = (boolean) value;
            return doLong(asBooleanValue);
        } else if ((state & 0b10) != 0 /* is-active doLong(int) */ && value instanceof Integer) {
            int asIntValue = (int) value;
            return doLong(asIntValue);
        } else if ((state & 0b100) != 0 /* is-active doLong(long) */ && value instanceof Long) {
            long asLongValue = (long) value;
            return doLong(asLongValue);
        } else if ((state & 0b11000) != 0 /* is-active doNativeObject(Object) */ && value instanceof PythonNativeObject) {
            PythonNativeObject asPythonNativeObjectValue = (PythonNativeObject) value;
            if ((state & 0b1000) != 0 /* is-active doNativeObject(Object) */ && nativeObjectLib.accepts(asPythonNativeObjectValue)) {
                return CastToJavaLongNode.doNativeObject(asPythonNativeObjectValue, nativeObjectLib, nativeObjectSubtypeNode);
            } else if ((state & 0b10000) != 0 /* is-active doNativeObject(Object) */) {
                return nativeObjectUncached(state, asPythonNativeObjectValue);
            }
        } else if ((state & 0b100000) != 0 /* is-active toLong(PInt) */ && value instanceof PInt) {
            PInt asPIntValue = (PInt) value;
            return toLong(asPIntValue);
        } else if ((state & 0b1000000) != 0 /* is-active doUnsupported(Object) */ && fallbackGuard(state, value)) {
            return CastToJavaLongNode.doUnsupported(value);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Runs behind a TruffleBoundary because it looks up a library on each call. This node is set
     * as the encapsulating node so uncached code can find the calling node, and the finally block
     * restores the previous node even when the cast throws.
     */
    @CompilerDirectives.TruffleBoundary
    private long nativeObjectUncached(int state, PythonNativeObject asPythonNativeObjectValue) throws CannotCastException {
        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
        Node prev = encapsulating.set(this);
        try {
            PythonObjectLibrary uncachedLib = LIBRARY_FACTORY.getUncached(asPythonNativeObjectValue);
            return CastToJavaLongNode.doNativeObject(asPythonNativeObjectValue, uncachedLib, this.uncachedSubtypeNode);
        } finally {
            encapsulating.set(prev);
        }
    }

    /**
     * Tests the types in the same order as execute, records the chosen case, and drops the lock
     * before running it, so no cast runs under the lock. hasLock tells the finally block whether
     * an unlock is still owed.
     */
    private long executeAndSpecialize(Object value) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            if (value instanceof Boolean) {
                boolean asBooleanValue = (boolean) value;
                this.stateBits = state = state | 0b1 /* add-active doLong(boolean) */;
                lock.unlock();
                hasLock = false;
                return doLong(asBooleanValue);
            } else if (value instanceof Integer) {
                int asIntValue = (int) value;
                this.stateBits = state = state | 0b10 /* add-active doLong(int) */;
                lock.unlock();
                hasLock = false;
                return doLong(asIntValue);
            } else if (value instanceof Long) {
                long asLongValue = (long) value;
                this.stateBits = state = state | 0b100 /* add-active doLong(long) */;
                lock.unlock();
                hasLock = false;
                return doLong(asLongValue);
            } else if (value instanceof PythonNativeObject) {
                PythonNativeObject asPythonNativeObjectValue = (PythonNativeObject) value;
                // duplicateFound means the cached library can serve this object: either it exists
                // and accepts the object, or none exists yet and one is created for it. If a
                // library exists but rejects the object, control reaches the uncached setup below.
                if ((exclude & 0b1) == 0 /* is-not-excluded doNativeObject(Object) */) {
                    boolean duplicateFound = false;
                    if ((state & 0b1000) != 0 /* is-active doNativeObject(Object) */ && nativeObjectLib.accepts(asPythonNativeObjectValue)) {
                        duplicateFound = true;
                    }
                    if (!duplicateFound && (state & 0b1000) == 0 /* is-not-active doNativeObject(Object) */) {
                        this.nativeObjectLib = super.insert((LIBRARY_FACTORY.create(asPythonNativeObjectValue)));
                        this.nativeObjectSubtypeNode = super.insert((IsSubtypeNode.create()));
                        this.stateBits = state = state | 0b1000 /* add-active doNativeObject(Object) */;
                        duplicateFound = true;
                    }
                    if (duplicateFound) {
                        lock.unlock();
                        hasLock = false;
                        return CastToJavaLongNode.doNativeObject(asPythonNativeObjectValue, nativeObjectLib, nativeObjectSubtypeNode);
                    }
                }
                // Switching to uncached libraries excludes the cached case, clears bit 3 with mask
                // 0xfffffff7 and sets bit 4. From then on every native object gets a per-object
                // uncached library, with this node set as encapsulating node as in
                // nativeObjectUncached.
                PythonObjectLibrary uncachedLib = null;
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    uncachedLib = LIBRARY_FACTORY.getUncached(asPythonNativeObjectValue);
                    this.uncachedSubtypeNode = super.insert((IsSubtypeNode.create()));
                    this.excludeBits = exclude = exclude | 0b1 /* add-excluded doNativeObject(Object) */;
                    state = state & 0xfffffff7 /* remove-active doNativeObject(Object) */;
                    this.stateBits = state = state | 0b10000 /* add-active doNativeObject(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return CastToJavaLongNode.doNativeObject(asPythonNativeObjectValue, uncachedLib, this.uncachedSubtypeNode);
                } finally {
                    encapsulating.set(prev);
                }
            } else if (value instanceof PInt) {
                PInt asPIntValue = (PInt) value;
                this.stateBits = state = state | 0b100000 /* add-active toLong(PInt) */;
                lock.unlock();
                hasLock = false;
                return toLong(asPIntValue);
            } else {
                this.stateBits = state = state | 0b1000000 /* add-active doUnsupported(Object) */;
                lock.unlock();
                hasLock = false;
                return CastToJavaLongNode.doUnsupported(value);
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        // No type bits share this field, so the whole value is tested: 0b100000 & 0b011111 = 0 is
        // monomorphic, while 0b100100 & 0b100011 = 0b100000 is polymorphic.
        if (state == 0 /* is-not-active  */) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & (state - 1)) == 0 /* is-single-active  */) {
            return NodeCost.MONOMORPHIC;
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Returns false for a value whose case is not yet active, so it is specialized instead of
     * thrown on. With bit 1 clear an Integer gives false; with bit 1 set, execute has already
     * handled it earlier in the chain. A native object reaches this guard only with bits 3 and 4
     * clear, so the bit 4 test returns false.
     */
    private static boolean fallbackGuard(int state, Object value) {
        if (((state & 0b1) == 0 /* is-not-active doLong(boolean) */) && (value instanceof Boolean)) {
            return false;
        }
        if (((state & 0b10) == 0 /* is-not-active doLong(int) */) && (value instanceof Integer)) {
            return false;
        }
        if (((state & 0b100) == 0 /* is-not-active doLong(long) */) && (value instanceof Long)) {
            return false;
        }
        if (((state & 0b10000) == 0 /* is-not-active doNativeObject(Object) */) && (value instanceof PythonNativeObject)) {
            return false;
        }
        if (((state & 0b100000) == 0 /* is-not-active toLong(PInt) */) && (value instanceof PInt)) {
            return false;
        }
        return true;
    }

    public static CastToJavaLongExactNode create() {
        return new CastToJavaLongExactNodeGen();
    }

    public static CastToJavaLongExactNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(CastToJavaLongExactNode.class)
    private static final class Uncached extends CastToJavaLongExactNode {

        /**
         * Uses the same type order without any state. Native objects always get an uncached
         * library and the uncached IsSubtypeNode, because this instance holds no children.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public long execute(Object value) throws CannotCastException {
            if (value instanceof Boolean) {
                boolean asBooleanValue = (boolean) value;
                return doLong(asBooleanValue);
            } else if (value instanceof Integer) {
                int asIntValue = (int) value;
                return doLong(asIntValue);
            } else if (value instanceof Long) {
                long asLongValue = (long) value;
                return doLong(asLongValue);
            }
            if (value instanceof PythonNativeObject) {
                PythonNativeObject asPythonNativeObjectValue = (PythonNativeObject) value;
                return CastToJavaLongNode.doNativeObject(asPythonNativeObjectValue, LIBRARY_FACTORY.getUncached(asPythonNativeObjectValue), IsSubtypeNode.getUncached());
            } else if (value instanceof PInt) {
                PInt asPIntValue = (PInt) value;
                return toLong(asPIntValue);
            } else {
                return CastToJavaLongNode.doUnsupported(value);
            }
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returning false keeps the shared singleton from being inserted under any parent node.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
