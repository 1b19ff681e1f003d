/*
 * Converts a Python value to a Java long by choosing among three paths: values the implicit long
 * cast accepts, PInt objects, and any other object that is not a number, which is handled with a
 * raise node and a dynamic unary call node. execute takes a path only if its bit in stateBits is
 * already set and its guard matches. Otherwise it leaves compiled code and calls
 * executeAndSpecialize, which, under the node lock, picks the first matching path, records its bit
 * and runs it. The nested lossy and exact variants use the same dispatch and each adds a shared
 * Uncached instance that checks the guards directly on every call. getCost reports how many paths
 * have been enabled.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.modules.MathGuards;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CoerceToJavaLongNode.class)
public final class CoerceToJavaLongNodeGen extends CoerceToJavaLongNode {

    /**
     * Bits 0 to 2 mark the long, PInt and generic-object paths as active, and bits 3 to 5 hold the
     * implicit cast kind for the long path. Bits are only ever ORed in, so a path once enabled
     * stays enabled. CompilationFinal lets compiled code fold the value, which is why every write
     * is preceded by transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;

    /**
     * Both children stay null until the generic-object path is first enabled in
     * executeAndSpecialize.
     */
    @Node.Child private PRaiseNode raiseNode;
    @Node.Child private LookupAndCallUnaryDynamicNode callIntNode;

    private CoerceToJavaLongNodeGen() {
    }

    @Override
    public long execute(Object value) {
        int state = stateBits;
        // The stored cast kind is read from bits 3 to 5. For example, state 0b001001 gives
        // (0b001001 & 0b111000) >>> 3 = 1, so only values matching cast kind 1 take this path.
        if ((state & 0b1) != 0 /* is-active toLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000) >>> 3 /* implicit-cast-state0 */, value)) {
            long longValue = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000) >>> 3 /* implicit-cast-state0 */, value);
            return toLong(longValue);
        } else if ((state & 0b10) != 0 /* is-active toLong(PInt) */ && value instanceof PInt) {
            PInt intValue = (PInt) value;
            return toLong(intValue);
        } else if ((state & 0b100) != 0 /* is-active toLong(Object, PRaiseNode, LookupAndCallUnaryDynamicNode) */ && !MathGuards.isNumber(value)) {
            return toLong(value, raiseNode, callIntNode);
        } else {
            // No enabled path matched, so compiled code that assumed the current state is
            // invalidated before the state changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }
    }

    /**
     * Checks the paths in the same order as execute, so the first guard that matches decides which
     * bit is added. Each branch publishes its bit before converting, so later calls with similar
     * values stay on the fast path.
     */
    private long executeAndSpecialize(Object value) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // State is re-read after locking, so bits added by another thread in the meantime are kept
        // rather than overwritten.
        int state = stateBits;
        try {
            int castKind;
            if ((castKind = PythonArithmeticTypesGen.specializeImplicitLong(value)) != 0) {
                long longValue = PythonArithmeticTypesGen.asImplicitLong(castKind, value);
                // The new cast kind is ORed into bits 3 to 5, so kinds seen earlier remain
                // accepted alongside it.
                state |= castKind << 3 /* implicit-cast-state0 */;
                state = state | 0b1 /* add-active toLong(long) */;
                this.stateBits = state;
                // The lock is released before the conversion runs, so it is held only during the
                // state update. Setting hasLock to false stops the finally block from unlocking a
                // second time.
                lock.unlock();
                hasLock = false;
                return toLong(longValue);
            }
            if (value instanceof PInt) {
                PInt intValue = (PInt) value;
                this.stateBits = state = state | 0b10 /* add-active toLong(PInt) */;
                lock.unlock();
                hasLock = false;
                return toLong(intValue);
            }
            // A number that fits neither the long nor the PInt path is rejected. No bit is set, so
            // every such value returns here, and the finally block releases the lock.
            if (MathGuards.isNumber(value)) {
                throw new UnsupportedSpecializationException(this, new Node[]{null}, value);
            }
            // Children are inserted before the generic bit is published, so the fast path never
            // reads null fields.
            this.raiseNode = super.insert(PRaiseNode.create());
            this.callIntNode = super.insert(LookupAndCallUnaryDynamicNode.create());
            this.stateBits = state = state | 0b100 /* add-active toLong(Object, PRaiseNode, LookupAndCallUnaryDynamicNode) */;
            lock.unlock();
            hasLock = false;
            return toLong(value, raiseNode, callIntNode);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        // Only bits 0 to 2 count here. The cast-kind bits are masked off, so a state holding only
        // cast bits would still read as uninitialized.
        if ((state & 0b111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit, so zero means exactly one path is active. For
            // example, 0b100 & 0b011 = 0 is monomorphic, while 0b011 & 0b010 = 0b010 is
            // polymorphic.
            if ((state & 0b111 & (state & 0b111) - 1) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Each call returns a fresh node with its own state, so separate call sites specialize
     * independently.
     */
    public static CoerceToJavaLongNode create() {
        return new CoerceToJavaLongNodeGen();
    }

    /**
     * Uses the same state layout and dispatch as the outer node, applied to the toLong overloads
     * inherited from CoerceToJavaLongLossyNode.
     */
    @GeneratedBy(CoerceToJavaLongLossyNode.class)
    static final class CoerceToJavaLongLossyNodeGen extends CoerceToJavaLongLossyNode {

        /**
         * One stateless instance is shared by every caller of getUncached.
         */
        private static final Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal private volatile int stateBits;

        @Node.Child private PRaiseNode raiseNode;
        @Node.Child private LookupAndCallUnaryDynamicNode callIntNode;

        private CoerceToJavaLongLossyNodeGen() {
        }

        @Override
        public long execute(Object value) {
            int state = stateBits;
            if ((state & 0b1) != 0 /* is-active toLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000) >>> 3 /* implicit-cast-state0 */, value)) {
                long longValue = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000) >>> 3 /* implicit-cast-state0 */, value);
                return toLong(longValue);
            } else if ((state & 0b10) != 0 /* is-active toLong(PInt) */ && value instanceof PInt) {
                PInt intValue = (PInt) value;
                return toLong(intValue);
            } else if ((state & 0b100) != 0 /* is-active toLong(Object, PRaiseNode, LookupAndCallUnaryDynamicNode) */ && !MathGuards.isNumber(value)) {
                return toLong(value, raiseNode, callIntNode);
            } else {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(value);
            }
        }

        private long executeAndSpecialize(Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            try {
                int castKind;
                if ((castKind = PythonArithmeticTypesGen.specializeImplicitLong(value)) != 0) {
                    long longValue = PythonArithmeticTypesGen.asImplicitLong(castKind, value);
                    state |= castKind << 3 /* implicit-cast-state0 */;
                    state = state | 0b1 /* add-active toLong(long) */;
                    this.stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return toLong(longValue);
                }
                if (value instanceof PInt) {
                    PInt intValue = (PInt) value;
                    this.stateBits = state = state | 0b10 /* add-active toLong(PInt) */;
                    lock.unlock();
                    hasLock = false;
                    return toLong(intValue);
                }
                if (MathGuards.isNumber(value)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, value);
                }
                this.raiseNode = super.insert(PRaiseNode.create());
                this.callIntNode = super.insert(LookupAndCallUnaryDynamicNode.create());
                this.stateBits = state = state | 0b100 /* add-active toLong(Object, PRaiseNode, LookupAndCallUnaryDynamicNode) */;
                lock.unlock();
                hasLock = false;
                return toLong(value, raiseNode, callIntNode);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if ((state & 0b111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & 0b111 & (state & 0b111) - 1) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static CoerceToJavaLongLossyNode create() {
            return new CoerceToJavaLongLossyNodeGen();
        }

        public static CoerceToJavaLongLossyNode getUncached() {
            return UNCACHED;
        }

        /**
         * Re-checks all guards on each call and keeps no state. The generic path is given uncached
         * raise and call nodes in place of children.
         */
        @GeneratedBy(CoerceToJavaLongLossyNode.class)
        private static final class Uncached extends CoerceToJavaLongLossyNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public long execute(Object value) {
                // Without a stored cast kind, this overload accepts any value the implicit long
                // cast supports.
                if (PythonArithmeticTypesGen.isImplicitLong(value)) {
                    long longValue = PythonArithmeticTypesGen.asImplicitLong(value);
                    return toLong(longValue);
                } else if (value instanceof PInt) {
                    PInt intValue = (PInt) value;
                    return toLong(intValue);
                } else if (!MathGuards.isNumber(value)) {
                    return toLong(value, PRaiseNode.getUncached(), LookupAndCallUnaryDynamicNode.getUncached());
                } else {
                    // A number that is neither an implicit long nor a PInt fails here on every
                    // call, because there is no specialization to fall back to.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, value);
                }
            }

            @Override
            public NodeCost getCost() {
                // This node always reports megamorphic, since it handles every accepted type
                // without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                // Refusing adoption keeps the shared instance out of any node tree, so it never
                // gets a parent.
                return false;
            }
        }
    }

    /**
     * Exact variant with the same state layout, specialization order and uncached fallback as the
     * lossy one, dispatching to the toLong overloads of CoerceToJavaLongExactNode.
     */
    @GeneratedBy(CoerceToJavaLongExactNode.class)
    static final class CoerceToJavaLongExactNodeGen extends CoerceToJavaLongExactNode {

        /**
         * One shared stateless instance handed out by getUncached.
         */
        private static final Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal private volatile int stateBits;

        @Node.Child private PRaiseNode raiseNode;
        @Node.Child private LookupAndCallUnaryDynamicNode callIntNode;

        private CoerceToJavaLongExactNodeGen() {
        }

        @Override
        public long execute(Object value) {
            int state = stateBits;
            if ((state & 0b1) != 0 /* is-active toLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000) >>> 3 /* implicit-cast-state0 */, value)) {
                long longValue = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000) >>> 3 /* implicit-cast-state0 */, value);
                return toLong(longValue);
            } else if ((state & 0b10) != 0 /* is-active toLong(PInt) */ && value instanceof PInt) {
                PInt intValue = (PInt) value;
                return toLong(intValue);
            } else if ((state & 0b100) != 0 /* is-active toLong(Object, PRaiseNode, LookupAndCallUnaryDynamicNode) */ && !MathGuards.isNumber(value)) {
                return toLong(value, raiseNode, callIntNode);
            } else {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(value);
            }
        }

        private long executeAndSpecialize(Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            try {
                int castKind;
                // A non-zero cast kind means the value is an implicit long. Its kind is merged
                // into bits 3 to 5 below.
                if ((castKind = PythonArithmeticTypesGen.specializeImplicitLong(value)) != 0) {
                    long longValue = PythonArithmeticTypesGen.asImplicitLong(castKind, value);
                    state |= castKind << 3 /* implicit-cast-state0 */;
                    state = state | 0b1 /* add-active toLong(long) */;
                    this.stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return toLong(longValue);
                }
                if (value instanceof PInt) {
                    PInt intValue = (PInt) value;
                    this.stateBits = state = state | 0b10 /* add-active toLong(PInt) */;
                    lock.unlock();
                    hasLock = false;
                    return toLong(intValue);
                }
                // Numbers that reach this point have no matching path, so an exception is thrown,
                // no bit is recorded, and the finally block releases the lock.
                if (MathGuards.isNumber(value)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, value);
                }
                this.raiseNode = super.insert(PRaiseNode.create());
                this.callIntNode = super.insert(LookupAndCallUnaryDynamicNode.create());
                this.stateBits = state = state | 0b100 /* add-active toLong(Object, PRaiseNode, LookupAndCallUnaryDynamicNode) */;
                lock.unlock();
                hasLock = false;
                return toLong(value, raiseNode, callIntNode);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if ((state & 0b111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & 0b111 & (state & 0b111) - 1) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static CoerceToJavaLongExactNode create() {
            return new CoerceToJavaLongExactNodeGen();
        }

        public static CoerceToJavaLongExactNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(CoerceToJavaLongExactNode.class)
        private static final class Uncached extends CoerceToJavaLongExactNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public long execute(Object value) {
                // Checks every implicit cast kind on each call, because this instance keeps no
                // state.
                if (PythonArithmeticTypesGen.isImplicitLong(value)) {
                    long longValue = PythonArithmeticTypesGen.asImplicitLong(value);
                    return toLong(longValue);
                } else if (value instanceof PInt) {
                    PInt intValue = (PInt) value;
                    return toLong(intValue);
                } else if (!MathGuards.isNumber(value)) {
                    return toLong(value, PRaiseNode.getUncached(), LookupAndCallUnaryDynamicNode.getUncached());
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, value);
                }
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
}
