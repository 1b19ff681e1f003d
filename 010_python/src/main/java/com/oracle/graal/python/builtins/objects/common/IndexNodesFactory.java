/*
 * Provides cached, self-specializing Truffle nodes that take a Python index (int, boolean, long or
 * PInt), a length and an error message and return an int, plus a node that checks an int index
 * against a length. Each cached node records active specializations as bits in specializationState
 * and ruled-out ones in excludedSpecializations. Its execute methods dispatch on those bits and
 * otherwise fall into executeAndSpecialize, which sets a bit under the node lock, lazily creates
 * profiles and children, and calls the parent's helper. An OverflowException from a long or PInt
 * helper excludes it, so the node moves to the matching Ovf helper. Stateless uncached singletons
 * dispatch by type on every call.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Groups the three node classes and their create and getUncached factories; it holds no state of
 * its own.
 */
@GeneratedBy(IndexNodes.class)
public final class IndexNodesFactory {

    /**
     * Cached node whose specializationState bits mean: 0b1 doInt, 0b10 doBool, 0b100 doLong,
     * 0b1000 doLongOvf, 0b10000 doPInt, 0b100000 doPIntOvf. Bits only accumulate, except that
     * doLong and doPInt are cleared when their helper overflows.
     */
    @GeneratedBy(IndexNodes.NormalizeIndexWithBoundsCheckNode.class)
    static final class NormalizeIndexWithBoundsCheckNodeGen extends IndexNodes.NormalizeIndexWithBoundsCheckNode {

        /**
         * Bits of excludedSpecializations; once set, executeAndSpecialize never again activates
         * doLong or doPInt, so the node uses the Ovf variant for that type.
         */
        static final int EXCLUDE_NormalizeIndexWithBoundsCheckNode_doLong = 0b1;
        static final int EXCLUDE_NormalizeIndexWithBoundsCheckNode_doPInt = 0b10;
        /**
         * One shared stateless instance returned by getUncached for callers that cannot adopt a
         * cached node.
         */
        private static final Uncached UNCACHED = new Uncached();
        /**
         * Written only under the lock, and only by OR-ing in bits, so a specialization once
         * excluded stays excluded for this node.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludedSpecializations;
        /**
         * Created lazily by the first int, long or PInt specialization and then reused by all of
         * them. The boolean path never reads it.
         */
        @CompilerDirectives.CompilationFinal private ConditionProfile negativeIndexProfile;
        /**
         * Volatile so the unlocked fast paths see bits set under the lock. CompilationFinal makes
         * compiled code treat it as a constant, which is why every change is preceded by
         * transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private volatile int specializationState;
        /**
         * Inserted lazily on the first specialization of any kind; every helper of this node
         * receives it.
         */
        @Node.Child private IndexNodes.BoundsCheckNode boundsCheckNode;
        /**
         * Created only when doLongOvf or doPIntOvf is activated, so it stays null while only the
         * non-overflow helpers are active.
         */
        @Node.Child private PRaiseNode raiseNode;

        /**
         * Instances start with both bit sets at zero and are obtained through create().
         */
        private NormalizeIndexWithBoundsCheckNodeGen() {
        }

        /**
         * Generic entry point. It checks the active bits in the order Integer, Boolean, Long,
         * PInt. If a bit is set but the runtime type differs, the next check is tried, and if none
         * matches, executeAndSpecialize adds a new bit.
         */
        @Override
        public int execute(Object index, int length, String errorMessage) {
            // Reading the volatile field once gives every check below the same snapshot.
            int state = specializationState;
            if (state != 0) /* is-active */  {
                if ((state & 0b1) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doInt(int, int, String, ConditionProfile, IndexNodes.BoundsCheckNode) */  && index instanceof Integer) {
                    int indexIntegerCast = (int) index;
                    return doInt(indexIntegerCast, length, errorMessage, negativeIndexProfile, boundsCheckNode);
                }
                if ((state & 0b10) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doBool(boolean, int, String, IndexNodes.BoundsCheckNode) */  && index instanceof Boolean) {
                    boolean indexBooleanCast = (boolean) index;
                    return doBool(indexBooleanCast, length, errorMessage, boundsCheckNode);
                }
                // One combined test for both long specializations avoids unboxing when neither is
                // active. Inside, doLong takes priority over doLongOvf.
                if ((state & 0b1100) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doLong(long, int, String, ConditionProfile, IndexNodes.BoundsCheckNode) || NormalizeIndexWithBoundsCheckNode.doLongOvf(long, int, String, ConditionProfile, IndexNodes.BoundsCheckNode, PRaiseNode) */  && index instanceof Long) {
                    long indexLongCast = (long) index;
                    if ((state & 0b100) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doLong(long, int, String, ConditionProfile, IndexNodes.BoundsCheckNode) */) {
                        try {
                            return doLong(indexLongCast, length, errorMessage, negativeIndexProfile, boundsCheckNode);
                        } catch (OverflowException ex) {
                            // The node's state is about to change, so compiled code that
                            // constant-folded specializationState must be discarded.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            // The state is changed under the same lock that executeAndSpecialize
                            // takes, so the exclusion and bit clearing are not interleaved with
                            // another specialization.
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                // Example: with state 0b101 (doInt and doLong), an overflow sets
                                // excluded to 0b1 and state to 0b001. The re-specialization below
                                // then adds 0b1000, giving 0b1001.
                                excludedSpecializations |= EXCLUDE_NormalizeIndexWithBoundsCheckNode_doLong;
                                specializationState &= ~0b100;
                            } finally {
                                lock.unlock();
                            }
                            // Re-dispatches the same value. Because the doLong exclusion is now
                            // set, executeAndSpecialize takes the doLongOvf branch instead of
                            // retrying doLong.
                            return executeAndSpecialize(indexLongCast, length, errorMessage);
                        }
                    } else if ((state & 0b1000) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doLongOvf(long, int, String, ConditionProfile, IndexNodes.BoundsCheckNode, PRaiseNode) */) {
                        // Reached once doLong has been excluded. This variant receives raiseNode,
                        // which exists because executeAndSpecialize inserted it when setting
                        // 0b1000.
                        return doLongOvf(indexLongCast, length, errorMessage, negativeIndexProfile, boundsCheckNode, raiseNode);
                    }
                }
                // Same two-stage scheme as for Long: doPInt first, and after its first
                // OverflowException, doPIntOvf permanently.
                if ((state & 0b110000) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doPInt(PInt, int, String, ConditionProfile, IndexNodes.BoundsCheckNode) || NormalizeIndexWithBoundsCheckNode.doPIntOvf(PInt, int, String, ConditionProfile, IndexNodes.BoundsCheckNode, PRaiseNode) */  && index instanceof PInt) {
                    PInt indexPIntCast = (PInt) index;
                    if ((state & 0b10000) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doPInt(PInt, int, String, ConditionProfile, IndexNodes.BoundsCheckNode) */) {
                        try {
                            return doPInt(indexPIntCast, length, errorMessage, negativeIndexProfile, boundsCheckNode);
                        } catch (OverflowException ex) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                // Marks doPInt as excluded and clears its bit, so the recursive
                                // call below activates bit 0b100000 (doPIntOvf).
                                excludedSpecializations |= EXCLUDE_NormalizeIndexWithBoundsCheckNode_doPInt;
                                specializationState &= ~0b10000;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(indexPIntCast, length, errorMessage);
                        }
                    } else if ((state & 0b100000) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doPIntOvf(PInt, int, String, ConditionProfile, IndexNodes.BoundsCheckNode, PRaiseNode) */) {
                        return doPIntOvf(indexPIntCast, length, errorMessage, negativeIndexProfile, boundsCheckNode, raiseNode);
                    }
                }
            }
            // Reached on the first call (state 0) or for a type whose bit is not yet active. A
            // null index or one of any other type ends in UnsupportedSpecializationException
            // there.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(index, length, errorMessage);
        }

        /**
         * Primitive boolean overload. It consults only the doBool bit. Otherwise the value is
         * boxed into executeAndSpecialize, which takes the Boolean branch and sets 0b10.
         */
        @Override
        public int execute(boolean index, int length, String errorMessage) {
            int state = specializationState;
            if ((state & 0b10) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doBool(boolean, int, String, IndexNodes.BoundsCheckNode) */) {
                return doBool(index, length, errorMessage, this.boundsCheckNode);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(index, length, errorMessage);
        }

        /**
         * Primitive int overload. It uses doInt only when bit 0b1 is set, even if other bits are
         * active, and otherwise specializes via the boxed Integer path.
         */
        @Override
        public int execute(int index, int length, String errorMessage) {
            int state = specializationState;
            if ((state & 0b1) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doInt(int, int, String, ConditionProfile, IndexNodes.BoundsCheckNode) */) {
                return doInt(index, length, errorMessage, this.negativeIndexProfile, this.boundsCheckNode);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(index, length, errorMessage);
        }

        /**
         * Primitive long overload, mirroring the Long branch of execute(Object) without the
         * instanceof check. The value is boxed only on the slow path.
         */
        @Override
        public int execute(long index, int length, String errorMessage) {
            int state = specializationState;
            if ((state & 0b1100) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doLong(long, int, String, ConditionProfile, IndexNodes.BoundsCheckNode) || NormalizeIndexWithBoundsCheckNode.doLongOvf(long, int, String, ConditionProfile, IndexNodes.BoundsCheckNode, PRaiseNode) */) {
                // While doLong is active it is always tried first. An overflow permanently
                // switches this node to doLongOvf through the catch below.
                if ((state & 0b100) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doLong(long, int, String, ConditionProfile, IndexNodes.BoundsCheckNode) */) {
                    try {
                        return doLong(index, length, errorMessage, negativeIndexProfile, boundsCheckNode);
                    } catch (OverflowException ex) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            excludedSpecializations |= EXCLUDE_NormalizeIndexWithBoundsCheckNode_doLong;
                            specializationState &= ~0b100;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize(index, length, errorMessage);
                    }
                } else if ((state & 0b1000) != 0 /* is-active NormalizeIndexWithBoundsCheckNode.doLongOvf(long, int, String, ConditionProfile, IndexNodes.BoundsCheckNode, PRaiseNode) */) {
                    return doLongOvf(index, length, errorMessage, this.negativeIndexProfile, this.boundsCheckNode, this.raiseNode);
                }
            }
            // Neither long bit is active yet, for example on the first call with a long index.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(index, length, errorMessage);
        }

        /**
         * Slow path: under the node lock, it picks the first specialization that fits the runtime
         * type of index and is not excluded, records its bit, and calls its helper. The lock is
         * released before the helper runs, so a helper that throws or recurses does not hold it.
         */
        private int executeAndSpecialize(Object index, int length, String errorMessage) {
            Lock lock = getLock();
            // Tracks whether the finally block still has to unlock. Every branch clears it right
            // after its own unlock, which prevents a second unlock.
            boolean hasLock = true;
            lock.lock();
            try  {
                int state = specializationState;
                int exclude = excludedSpecializations;
                if (index instanceof Integer) {
                    int indexIntegerCast = (int) index;
                    // Existing profiles and children are reused, not replaced, when another
                    // specialization is added later, so branches already recorded in the profile
                    // are kept.
                    if (this.negativeIndexProfile == null) {
                        this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                    }
                    if (this.boundsCheckNode == null) {
                        // insert adopts the new node as a child of this node, so it belongs to the
                        // same tree and lock.
                        this.boundsCheckNode = super.insert((IndexNodes.BoundsCheckNode.create()));
                    }
                    // The bit is published before the lock is released, so a concurrent caller's
                    // fast path can use doInt as soon as it reads the new state.
                    specializationState = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doInt(indexIntegerCast, length, errorMessage, this.negativeIndexProfile, this.boundsCheckNode);
                }
                if (index instanceof Boolean) {
                    boolean indexBooleanCast = (boolean) index;
                    if (this.boundsCheckNode == null) {
                        this.boundsCheckNode = super.insert((IndexNodes.BoundsCheckNode.create()));
                    }
                    specializationState = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doBool(indexBooleanCast, length, errorMessage, this.boundsCheckNode);
                }
                if (index instanceof Long) {
                    long indexLongCast = (long) index;
                    // doLong is tried only while it has not been excluded. After an overflow,
                    // control skips to the doLongOvf setup below.
                    if ((exclude & EXCLUDE_NormalizeIndexWithBoundsCheckNode_doLong) == 0) {
                        if (this.negativeIndexProfile == null) {
                            this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                        }
                        if (this.boundsCheckNode == null) {
                            this.boundsCheckNode = super.insert((IndexNodes.BoundsCheckNode.create()));
                        }
                        specializationState = state = state | 0b100;
                        // The unlock sits inside the try, so the catch can only see an
                        // OverflowException from doLong itself.
                        try {
                            lock.unlock();
                            hasLock = false;
                            return doLong(indexLongCast, length, errorMessage, this.negativeIndexProfile, this.boundsCheckNode);
                        } catch (OverflowException ex) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            // The lock is reacquired just for the update and released by the inner
                            // finally. hasLock is already false, so the outer finally does not
                            // unlock again.
                            lock.lock();
                            try {
                                excludedSpecializations |= EXCLUDE_NormalizeIndexWithBoundsCheckNode_doLong;
                                specializationState &= ~0b100;
                            } finally {
                                lock.unlock();
                            }
                            // The recursive call takes the lock afresh and, with the exclusion now
                            // visible, ends in the doLongOvf branch.
                            return executeAndSpecialize(indexLongCast, length, errorMessage);
                        }
                    }
                    if (this.negativeIndexProfile == null) {
                        this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                    }
                    if (this.boundsCheckNode == null) {
                        this.boundsCheckNode = super.insert((IndexNodes.BoundsCheckNode.create()));
                    }
                    if (this.raiseNode == null) {
                        this.raiseNode = super.insert((PRaiseNode.create()));
                    }
                    // Setting the exclusion here as well keeps doLong from being reactivated, even
                    // if this branch was reached through an already excluded flag.
                    excludedSpecializations |= EXCLUDE_NormalizeIndexWithBoundsCheckNode_doLong;
                    // The mask clears only the doLong bit 0b100 and adds doLongOvf. Example: state
                    // 0b101 becomes (0b101 & 0b1111011) | 0b1000 = 0b1001.
                    specializationState = state = (state & 0b1111011) | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doLongOvf(indexLongCast, length, errorMessage, this.negativeIndexProfile, this.boundsCheckNode, this.raiseNode);
                }
                if (index instanceof PInt) {
                    PInt indexPIntCast = (PInt) index;
                    // The test is reversed compared with the Long branch: the overflow setup comes
                    // first and runs only when doPInt is already excluded, and doPInt is the
                    // fallthrough.
                    if ((exclude & EXCLUDE_NormalizeIndexWithBoundsCheckNode_doPInt) != 0) {
                        if (this.negativeIndexProfile == null) {
                            this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                        }
                        if (this.boundsCheckNode == null) {
                            this.boundsCheckNode = super.insert((IndexNodes.BoundsCheckNode.create()));
                        }
                        if (this.raiseNode == null) {
                            this.raiseNode = super.insert((PRaiseNode.create()));
                        }
                        excludedSpecializations |= EXCLUDE_NormalizeIndexWithBoundsCheckNode_doPInt;
                        // This clears the doPInt bit 0b10000 and adds doPIntOvf. Example: state
                        // 0b10001 becomes (0b10001 & 0b1101111) | 0b100000 = 0b100001.
                        specializationState = state = (state & 0b1101111) | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return doPIntOvf(indexPIntCast, length, errorMessage, this.negativeIndexProfile, this.boundsCheckNode, this.raiseNode);
                    }
                    // Normal PInt path while doPInt is still allowed. raiseNode is not needed
                    // here, because doPInt does not receive it.
                    if (this.negativeIndexProfile == null) {
                        this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                    }
                    if (this.boundsCheckNode == null) {
                        this.boundsCheckNode = super.insert((IndexNodes.BoundsCheckNode.create()));
                    }
                    specializationState = state = state | 0b10000;
                    try {
                        lock.unlock();
                        hasLock = false;
                        return doPInt(indexPIntCast, length, errorMessage, this.negativeIndexProfile, this.boundsCheckNode);
                    } catch (OverflowException ex) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        lock.lock();
                        try {
                            excludedSpecializations |= EXCLUDE_NormalizeIndexWithBoundsCheckNode_doPInt;
                            specializationState &= ~0b10000;
                        } finally {
                            lock.unlock();
                        }
                        // After the exclusion, the recursive call enters the branch above and
                        // activates doPIntOvf.
                        return executeAndSpecialize(indexPIntCast, length, errorMessage);
                    }
                }
                // No branch matched, which covers a null index and every type besides the four
                // handled. The array has one null entry per execute argument.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, index, length, errorMessage);
            } finally {
                // Runs only for a throw before any branch released the lock, such as the
                // UnsupportedSpecializationException or a failure while creating a profile or
                // child.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports node cost from the number of active bits: none means uninitialized, exactly one
         * means monomorphic, and more means polymorphic.
         */
        public NodeCost getCost() {
            int state = specializationState;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // state - 1 flips the lowest set bit and everything below it, so the AND is zero only
            // for a single bit. Example: 0b1000 gives 0 (monomorphic), while 0b1001 gives 0b1000
            // (polymorphic).
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Every call returns a fresh node with no active specializations, so its first execute
         * goes through executeAndSpecialize.
         */
        public static IndexNodes.NormalizeIndexWithBoundsCheckNode create() {
            return new NormalizeIndexWithBoundsCheckNodeGen();
        }

        public static IndexNodes.NormalizeIndexWithBoundsCheckNode getUncached() {
            return NormalizeIndexWithBoundsCheckNodeGen.UNCACHED;
        }

        /**
         * Fieldless variant. It chooses a helper by runtime type on every call and passes uncached
         * profile and node singletons in place of the cached fields.
         */
        @GeneratedBy(IndexNodes.NormalizeIndexWithBoundsCheckNode.class)
        private static final class Uncached extends IndexNodes.NormalizeIndexWithBoundsCheckNode {

            /**
             * TruffleBoundary keeps partial evaluation from inlining this type dispatch into
             * compiled callers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(Object index, int length, String errorMessage) {
                if (index instanceof Integer) {
                    int indexIntegerCast = (int) index;
                    return doInt(indexIntegerCast, length, errorMessage, ConditionProfile.getUncached(), IndexNodes.BoundsCheckNode.getUncached());
                }
                if (index instanceof Boolean) {
                    boolean indexBooleanCast = (boolean) index;
                    return doBool(indexBooleanCast, length, errorMessage, IndexNodes.BoundsCheckNode.getUncached());
                }
                // There is no state to switch from on an overflow, so long values always use
                // doLongOvf here, and PInt values always use doPIntOvf.
                if (index instanceof Long) {
                    long indexLongCast = (long) index;
                    return doLongOvf(indexLongCast, length, errorMessage, ConditionProfile.getUncached(), IndexNodes.BoundsCheckNode.getUncached(), PRaiseNode.getUncached());
                }
                if (index instanceof PInt) {
                    PInt indexPIntCast = (PInt) index;
                    return doPIntOvf(indexPIntCast, length, errorMessage, ConditionProfile.getUncached(), IndexNodes.BoundsCheckNode.getUncached(), PRaiseNode.getUncached());
                }
                // Same outcome as the cached node for a null index or an unhandled type.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, index, length, errorMessage);
            }

            /**
             * A primitive boolean goes straight to doBool, with the uncached bounds check node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(boolean index, int length, String errorMessage) {
                return doBool(index, length, errorMessage, IndexNodes.BoundsCheckNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(int index, int length, String errorMessage) {
                return doInt(index, length, errorMessage, ConditionProfile.getUncached(), IndexNodes.BoundsCheckNode.getUncached());
            }

            /**
             * As in the Object overload, a long always uses the overflow-raising helper.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(long index, int length, String errorMessage) {
                return doLongOvf(index, length, errorMessage, ConditionProfile.getUncached(), IndexNodes.BoundsCheckNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * It accepts every handled type without specializing, so it reports megamorphic cost.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Returning false stops this shared singleton from being inserted into a node tree,
             * which would give it a parent.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Same bit layout, exclusion scheme and Long/PInt overflow fallback as the bounds-checking
     * node, but with no bounds check child. Every helper is called as a static method of the
     * parent class, and doBool takes neither a profile nor a child.
     */
    @GeneratedBy(IndexNodes.NormalizeIndexWithoutBoundsCheckNode.class)
    static final class NormalizeIndexWithoutBoundsCheckNodeGen extends IndexNodes.NormalizeIndexWithoutBoundsCheckNode {

        /**
         * Bit 0b1 excludes doLong and bit 0b10 excludes doPInt. After either is set, the node uses
         * the matching Ovf helper for that type.
         */
        static final int EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doLong = 0b1;
        static final int EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doPInt = 0b10;
        private static final Uncached UNCACHED = new Uncached();
        /**
         * Gains bits only, under the lock. It is read at the start of executeAndSpecialize to
         * decide between the plain and Ovf helpers.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludedSpecializations;
        /**
         * Lazily created and shared by the int, long and PInt helpers. It stays null while only
         * doBool is active.
         */
        @CompilerDirectives.CompilationFinal private ConditionProfile negativeIndexProfile;
        /**
         * Bits 0b1 doInt, 0b10 doBool, 0b100 doLong, 0b1000 doLongOvf, 0b10000 doPInt, 0b100000
         * doPIntOvf. It is volatile for the unlocked reads in the execute methods.
         */
        @CompilerDirectives.CompilationFinal private volatile int specializationState;
        /**
         * Inserted only when doLongOvf or doPIntOvf is first activated.
         */
        @Node.Child private PRaiseNode raiseNode;

        private NormalizeIndexWithoutBoundsCheckNodeGen() {
        }

        /**
         * It checks active bits in the order Integer, Boolean, Long, PInt, and any value that
         * matches no active bit goes to executeAndSpecialize.
         */
        @Override
        public int execute(Object index, int length, String errorMessage) {
            int state = specializationState;
            if (state != 0) /* is-active */  {
                if ((state & 0b1) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doInt(int, int, String, ConditionProfile) */  && index instanceof Integer) {
                    int indexIntegerCast = (int) index;
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doInt(indexIntegerCast, length, errorMessage, negativeIndexProfile);
                }
                if ((state & 0b10) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doBool(boolean, int, String) */  && index instanceof Boolean) {
                    boolean indexBooleanCast = (boolean) index;
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doBool(indexBooleanCast, length, errorMessage);
                }
                if ((state & 0b1100) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doLong(long, int, String, ConditionProfile) || NormalizeIndexWithoutBoundsCheckNode.doLongOvf(long, int, String, ConditionProfile, PRaiseNode) */  && index instanceof Long) {
                    long indexLongCast = (long) index;
                    // doLong has priority while active. Its OverflowException excludes it and
                    // clears bit 0b100 before the value is re-dispatched.
                    if ((state & 0b100) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doLong(long, int, String, ConditionProfile) */) {
                        try {
                            return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doLong(indexLongCast, length, errorMessage, negativeIndexProfile);
                        } catch (OverflowException ex) {
                            // This discards compiled code that assumed the old constant state,
                            // before the state is changed.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                excludedSpecializations |= EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doLong;
                                specializationState &= ~0b100;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(indexLongCast, length, errorMessage);
                        }
                    } else if ((state & 0b1000) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doLongOvf(long, int, String, ConditionProfile, PRaiseNode) */) {
                        return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doLongOvf(indexLongCast, length, errorMessage, negativeIndexProfile, raiseNode);
                    }
                }
                // For PInt, doPInt has priority, and doPIntOvf is used only after doPInt has been
                // excluded by an overflow.
                if ((state & 0b110000) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doPInt(PInt, int, String, ConditionProfile) || NormalizeIndexWithoutBoundsCheckNode.doPIntOvf(PInt, int, String, ConditionProfile, PRaiseNode) */  && index instanceof PInt) {
                    PInt indexPIntCast = (PInt) index;
                    if ((state & 0b10000) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doPInt(PInt, int, String, ConditionProfile) */) {
                        try {
                            return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doPInt(indexPIntCast, length, errorMessage, negativeIndexProfile);
                        } catch (OverflowException ex) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                excludedSpecializations |= EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doPInt;
                                specializationState &= ~0b10000;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(indexPIntCast, length, errorMessage);
                        }
                    } else if ((state & 0b100000) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doPIntOvf(PInt, int, String, ConditionProfile, PRaiseNode) */) {
                        return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doPIntOvf(indexPIntCast, length, errorMessage, negativeIndexProfile, raiseNode);
                    }
                }
            }
            // Covers the first call, a type whose bit is not yet set, and unsupported values,
            // which end in UnsupportedSpecializationException.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(index, length, errorMessage);
        }

        /**
         * It uses doBool only if bit 0b10 is set; otherwise the boxed value specializes.
         */
        @Override
        public int execute(boolean index, int length, String errorMessage) {
            int state = specializationState;
            if ((state & 0b10) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doBool(boolean, int, String) */) {
                return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doBool(index, length, errorMessage);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(index, length, errorMessage);
        }

        /**
         * It uses doInt only if bit 0b1 is set, regardless of any other active bits.
         */
        @Override
        public int execute(int index, int length, String errorMessage) {
            int state = specializationState;
            if ((state & 0b1) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doInt(int, int, String, ConditionProfile) */) {
                return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doInt(index, length, errorMessage, this.negativeIndexProfile);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(index, length, errorMessage);
        }

        /**
         * Long overload with the same doLong-then-doLongOvf order. An overflow in doLong switches
         * the node permanently.
         */
        @Override
        public int execute(long index, int length, String errorMessage) {
            int state = specializationState;
            if ((state & 0b1100) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doLong(long, int, String, ConditionProfile) || NormalizeIndexWithoutBoundsCheckNode.doLongOvf(long, int, String, ConditionProfile, PRaiseNode) */) {
                if ((state & 0b100) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doLong(long, int, String, ConditionProfile) */) {
                    try {
                        return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doLong(index, length, errorMessage, this.negativeIndexProfile);
                    } catch (OverflowException ex) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            excludedSpecializations |= EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doLong;
                            specializationState &= ~0b100;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize(index, length, errorMessage);
                    }
                } else if ((state & 0b1000) != 0 /* is-active NormalizeIndexWithoutBoundsCheckNode.doLongOvf(long, int, String, ConditionProfile, PRaiseNode) */) {
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doLongOvf(index, length, errorMessage, this.negativeIndexProfile, this.raiseNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(index, length, errorMessage);
        }

        /**
         * Same structure as the bounds-checking node's slow path, minus the BoundsCheckNode child.
         * The bit is set under the lock, the lock is released, and then the helper is called.
         */
        private int executeAndSpecialize(Object index, int length, String errorMessage) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try  {
                int state = specializationState;
                int exclude = excludedSpecializations;
                if (index instanceof Integer) {
                    int indexIntegerCast = (int) index;
                    if (this.negativeIndexProfile == null) {
                        this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                    }
                    specializationState = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doInt(indexIntegerCast, length, errorMessage, this.negativeIndexProfile);
                }
                // The boolean helper needs no profile or child, so only the state bit is set.
                if (index instanceof Boolean) {
                    boolean indexBooleanCast = (boolean) index;
                    specializationState = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doBool(indexBooleanCast, length, errorMessage);
                }
                if (index instanceof Long) {
                    long indexLongCast = (long) index;
                    // doLong is tried only while not excluded. Otherwise, control falls through to
                    // the doLongOvf setup.
                    if ((exclude & EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doLong) == 0) {
                        if (this.negativeIndexProfile == null) {
                            this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                        }
                        specializationState = state = state | 0b100;
                        // Because unlock happens inside the try, the catch handles only an
                        // overflow from doLong. It relocks briefly to record the exclusion, then
                        // recurses.
                        try {
                            lock.unlock();
                            hasLock = false;
                            return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doLong(indexLongCast, length, errorMessage, this.negativeIndexProfile);
                        } catch (OverflowException ex) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            lock.lock();
                            try {
                                excludedSpecializations |= EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doLong;
                                specializationState &= ~0b100;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(indexLongCast, length, errorMessage);
                        }
                    }
                    if (this.negativeIndexProfile == null) {
                        this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                    }
                    if (this.raiseNode == null) {
                        this.raiseNode = super.insert((PRaiseNode.create()));
                    }
                    excludedSpecializations |= EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doLong;
                    // The mask clears bit 0b100 and adds 0b1000. Example: state 0b110 becomes
                    // (0b110 & 0b111011) | 0b1000 = 0b1010.
                    specializationState = state = (state & 0b111011) | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doLongOvf(indexLongCast, length, errorMessage, this.negativeIndexProfile, this.raiseNode);
                }
                if (index instanceof PInt) {
                    PInt indexPIntCast = (PInt) index;
                    // When doPInt is already excluded, the node goes straight to doPIntOvf.
                    if ((exclude & EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doPInt) != 0) {
                        if (this.negativeIndexProfile == null) {
                            this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                        }
                        if (this.raiseNode == null) {
                            this.raiseNode = super.insert((PRaiseNode.create()));
                        }
                        excludedSpecializations |= EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doPInt;
                        // The mask clears bit 0b10000 and adds 0b100000. Example: 0b10010 becomes
                        // 0b100010.
                        specializationState = state = (state & 0b101111) | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doPIntOvf(indexPIntCast, length, errorMessage, this.negativeIndexProfile, this.raiseNode);
                    }
                    if (this.negativeIndexProfile == null) {
                        this.negativeIndexProfile = ConditionProfile.createBinaryProfile();
                    }
                    specializationState = state = state | 0b10000;
                    try {
                        lock.unlock();
                        hasLock = false;
                        // If doPInt overflows here, the catch excludes it and re-dispatches, which
                        // then lands in the branch above.
                        return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doPInt(indexPIntCast, length, errorMessage, this.negativeIndexProfile);
                    } catch (OverflowException ex) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        lock.lock();
                        try {
                            excludedSpecializations |= EXCLUDE_NormalizeIndexWithoutBoundsCheckNode_doPInt;
                            specializationState &= ~0b10000;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize(indexPIntCast, length, errorMessage);
                    }
                }
                // A null index or any type outside the four handled reaches this point with the
                // lock still held. The finally block releases it.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, index, length, errorMessage);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports no bits as uninitialized, a single bit (state & (state - 1) == 0) as
         * monomorphic, and anything else as polymorphic.
         */
        public NodeCost getCost() {
            int state = specializationState;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a new node with empty state and exclusions.
         */
        public static IndexNodes.NormalizeIndexWithoutBoundsCheckNode create() {
            return new NormalizeIndexWithoutBoundsCheckNodeGen();
        }

        /**
         * Returns the single shared uncached instance.
         */
        public static IndexNodes.NormalizeIndexWithoutBoundsCheckNode getUncached() {
            return NormalizeIndexWithoutBoundsCheckNodeGen.UNCACHED;
        }

        /**
         * Stateless counterpart that dispatches by type on every call and, lacking any exclusion
         * state, always chooses the overflow-raising helpers for long and PInt.
         */
        @GeneratedBy(IndexNodes.NormalizeIndexWithoutBoundsCheckNode.class)
        private static final class Uncached extends IndexNodes.NormalizeIndexWithoutBoundsCheckNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(Object index, int length, String errorMessage) {
                if (index instanceof Integer) {
                    int indexIntegerCast = (int) index;
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doInt(indexIntegerCast, length, errorMessage, ConditionProfile.getUncached());
                }
                if (index instanceof Boolean) {
                    boolean indexBooleanCast = (boolean) index;
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doBool(indexBooleanCast, length, errorMessage);
                }
                if (index instanceof Long) {
                    long indexLongCast = (long) index;
                    // A long always goes to doLongOvf, with the uncached raise node.
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doLongOvf(indexLongCast, length, errorMessage, ConditionProfile.getUncached(), PRaiseNode.getUncached());
                }
                if (index instanceof PInt) {
                    PInt indexPIntCast = (PInt) index;
                    return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doPIntOvf(indexPIntCast, length, errorMessage, ConditionProfile.getUncached(), PRaiseNode.getUncached());
                }
                // Thrown for a null index or an unsupported type, just as in the cached node.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, index, length, errorMessage);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(boolean index, int length, String errorMessage) {
                return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doBool(index, length, errorMessage);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(int index, int length, String errorMessage) {
                return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doInt(index, length, errorMessage, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(long index, int length, String errorMessage) {
                // This primitive long overload also always uses the overflow-raising helper.
                return IndexNodes.NormalizeIndexWithoutBoundsCheckNode.doLongOvf(index, length, errorMessage, ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * It handles every supported type without specializing, so it reports megamorphic
             * cost.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Cannot be adopted as a child, so the one instance can be shared.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Node with a single specialization, doBoundsCheck, which receives a profile and a raise node.
     * Its state is 0 until the first call and 1 afterwards.
     */
    @GeneratedBy(IndexNodes.BoundsCheckNode.class)
    public static final class BoundsCheckNodeGen extends IndexNodes.BoundsCheckNode {

        private static final Uncached UNCACHED = new Uncached();
        /**
         * Created on the first execute and passed to doBoundsCheck on every later call.
         */
        @CompilerDirectives.CompilationFinal private ConditionProfile outOfBoundsProfile;
        /**
         * Only bit 0b1 is ever set.
         */
        @CompilerDirectives.CompilationFinal private volatile int specializationState;
        /**
         * Created together with outOfBoundsProfile on the first execute.
         */
        @Node.Child private PRaiseNode raiseNode;

        private BoundsCheckNodeGen() {
        }

        /**
         * The argument order here is type, length, index, unlike the normalize nodes.
         */
        @Override
        public void execute(String type, int length, int index) {
            int state = specializationState;
            if (state != 0) /* is-active */  {
                doBoundsCheck(type, length, index, outOfBoundsProfile, raiseNode);
                return;
            }
            // On the first call, the profile and raiseNode still have to be created under the
            // lock.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(type, length, index);
        }

        /**
         * Creates both the profile and raiseNode without null checks, records bit 0b1, releases
         * the lock and runs the check. Because of hasLock, the finally block unlocks only if
         * creation throws.
         */
        private void executeAndSpecialize(String type, int length, int index) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try  {
                int state = specializationState;
                this.outOfBoundsProfile = ConditionProfile.createBinaryProfile();
                this.raiseNode = super.insert((PRaiseNode.create()));
                specializationState = state = state | 0b1;
                // The lock is released before doBoundsCheck, so a raised Python exception
                // propagates without holding the lock.
                lock.unlock();
                hasLock = false;
                doBoundsCheck(type, length, index, this.outOfBoundsProfile, this.raiseNode);
                return;
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * With only one possible specialization, any non-zero state is reported as monomorphic.
         */
        public NodeCost getCost() {
            int state = specializationState;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Each call returns a new node that specializes on its first execute.
         */
        public static IndexNodes.BoundsCheckNode create() {
            return new BoundsCheckNodeGen();
        }

        /**
         * Returns the shared uncached instance.
         */
        public static IndexNodes.BoundsCheckNode getUncached() {
            return UNCACHED;
        }

        /**
         * Fieldless variant that passes uncached profile and raise node singletons to
         * doBoundsCheck on every call.
         */
        @GeneratedBy(IndexNodes.BoundsCheckNode.class)
        private static final class Uncached extends IndexNodes.BoundsCheckNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public void execute(String type, int length, int index) {
                // TruffleBoundary on this method keeps the call out of partial evaluation of
                // compiled callers.
                doBoundsCheck(type, length, index, ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * This variant does not specialize, so it reports megamorphic cost.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Returning false keeps the shared singleton from being inserted into any node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
