/*
 * Stores a value into a Python cell variable. WriteLocalCellNodeGen evaluates its rhs child or
 * takes a value already computed. On first use it installs one WriteToCellNodeGen and a binary
 * condition profile, then passes both with the frame to the inherited writeObject.
 * WriteToCellNodeGen chooses how to store into a given PCell: a cached entry per cell identity
 * while the single-context assumption holds, otherwise a cached entry per cell's effectively-final
 * assumption, otherwise a generic write. Both caches are linked lists capped by the
 * attribute-access inline cache depth option; once neither can take an entry, both are dropped and
 * only the generic write remains.
 */
package com.oracle.graal.python.nodes.cell;

import com.oracle.graal.python.builtins.objects.cell.PCell;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.FrameSlot;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(WriteLocalCellNode.class)
public final class WriteLocalCellNodeGen extends WriteLocalCellNode {

    @Child private ExpressionNode rhs;
    @CompilationFinal private volatile int specializationState;
    @Child private WriteToCellNode writeToCellNode;
    /**
     * The profile is created together with writeToCellNode on the first write and then reused;
     * both stay null while specializationState is zero.
     */
    @CompilationFinal private ConditionProfile profile;

    private WriteLocalCellNodeGen(FrameSlot frameSlot, ExpressionNode readLocalNode, ExpressionNode rhs) {
        super(frameSlot, readLocalNode);
        this.rhs = rhs;
    }

    @Override
    public ExpressionNode getRhs() {
        return rhs;
    }

    @Override
    public void executeWithValue(VirtualFrame frame, Object rhsValue) {
        int s = specializationState;
        if (s != 0 /* is-active  */) {
            writeObject(frame, rhsValue, writeToCellNode, profile);
            return;
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frame, rhsValue);
    }

    @Override
    public void executeVoid(VirtualFrame frame) {
        int s = specializationState;
        // The right-hand side is evaluated before the state check, so it runs exactly once whether
        // the fast path or specialization performs the write.
        Object rhsValue = rhs.execute(frame);
        if (s != 0 /* is-active  */) {
            writeObject(frame, rhsValue, writeToCellNode, profile);
            return;
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frame, rhsValue);
    }

    private void executeAndSpecialize(VirtualFrame frame, Object rhsValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int s = specializationState;
        try {
            // The write helper and the profile are both set before bit 0b1 is published, so a
            // later fast path never sees the bit without them; writeObject then runs with the lock
            // released.
            writeToCellNode = super.insert((WriteToCellNodeGen.create()));
            profile = ConditionProfile.createBinaryProfile();
            specializationState = s |= 0b1;
            lock.unlock();
            hasLock = false;
            writeObject(frame, rhsValue, writeToCellNode, profile);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int s = specializationState;
        if (s == 0) {
            return NodeCost.UNINITIALIZED;
        }
        // There is only one case here, so any non-zero state is monomorphic.
        return NodeCost.MONOMORPHIC;
    }

    public static WriteLocalCellNode create(FrameSlot frameSlot, ExpressionNode readLocalNode, ExpressionNode rhs) {
        return new WriteLocalCellNodeGen(frameSlot, readLocalNode, rhs);
    }

    @GeneratedBy(WriteLocalCellNode.WriteToCellNode.class)
    static final class WriteToCellNodeGen extends WriteToCellNode {

        @CompilationFinal private volatile int specializationState;
        /**
         * Holds cases that are ruled out. Bits 0b1 and 0b10 mirror the two cached cases, and both
         * are set when the generic write takes over. After that, executeAndSpecialize skips
         * straight to the generic write.
         */
        @CompilationFinal private volatile int excludeBits;
        @CompilationFinal private WriteCachedData writeCachedHead;
        @CompilationFinal private WriteCachedAssumptionData writeCachedAssumptionHead;

        private WriteToCellNodeGen() {
        }

        @Override
        @ExplodeLoop
        public void execute(PCell cell, Object value) {
            int s = specializationState;
            if (s != 0) {
                if ((s & 0b1) != 0 /* is-active write-cached(PCell, Object, Assumption, PCell) */) {
                    // Walks the entries newest first; a cell that matches no entry falls through
                    // to the next case or to specialization.
                    for (WriteCachedData s0 = writeCachedHead; s0 != null; s0 = s0.next) {
                        if (Assumption.isValidAssumption(s0.assumption0) /* singleContextAssumption() */) {
                            if (cell == s0.cachedCell) {
                                doWriteCached(cell, value, s0.singleContextAssumption, s0.cachedCell);
                                return;
                            }
                        } else {
                            // One entry with an invalid assumption ends the walk: it is unlinked,
                            // and specialization decides again for this cell, which may add a
                            // fresh entry or switch to the generic write.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeWriteCached(s0);
                            executeAndSpecialize(cell, value);
                            return;
                        }
                    }
                }
                if ((s & 0b10) != 0 /* is-active write-cached-assumption(PCell, Object, Assumption) */) {
                    for (WriteCachedAssumptionData s1_ = writeCachedAssumptionHead; s1_ != null; s1_ = s1_.next) {
                        if (Assumption.isValidAssumption(s1_.assumption0) /* isEffectivelyFinalAssumption() */) {
                            // The match compares the identity of the Assumption object the cell
                            // returns, not the cell itself.
                            if (cell.isEffectivelyFinalAssumption() == s1_.effectivelyFinalAssumption) {
                                doWriteCachedAssumption(cell, value, s1_.effectivelyFinalAssumption);
                                return;
                            }
                        } else {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeWriteCachedAssumption(s1_);
                            executeAndSpecialize(cell, value);
                            return;
                        }
                    }
                }
                // Once bit 0b100 is set, it is the only state bit, because both cached lists and
                // their bits are cleared when it is added.
                if ((s & 0b100) != 0 /* is-active write-generic(PCell, Object) */) {
                    doWriteGeneric(cell, value);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(cell, value);
        }

        private void executeAndSpecialize(PCell cell, Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int s = specializationState;
            int exclude = excludeBits;
            int oldSpecialization = s;
            int oldExclude = exclude;
            // This is the cache count before any change, used in the finally block to see whether
            // this call grew a list; a node with no state skips the walk.
            int oldCount = oldSpecialization == 0 ? 0 : countCaches();
            try {
                if ((exclude & 0b1) == 0 /* is-not exclude write-cached */) {
                    int count0_ = 0;
                    WriteCachedData s0_ = writeCachedHead;
                    if ((s & 0b1) != 0 /* is-active  */) {
                        // While the case is active, this looks for an entry that already matches;
                        // when none does, count0_ ends as the full list length.
                        while (s0_ != null) {
                            if (cell == s0_.cachedCell && (s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0))) {
                                break;
                            }
                            s0_ = s0_.next;
                            count0_++;
                        }
                    }
                    if (s0_ == null) {
                        Assumption singleContextAssumption = WriteLocalCellNode.WriteToCellNode.singleContextAssumption();
                        Assumption assumption0 = singleContextAssumption;
                        if (Assumption.isValidAssumption(assumption0) /* singleContextAssumption() */) {
                            // A list grows only while it is shorter than the configured depth. For
                            // example, with a depth of 4 and four entries, count0_ is 4, so
                            // nothing is added, s0_ stays null, and the next case is tried.
                            if (count0_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                s0_ = new WriteCachedData(writeCachedHead);
                                s0_.singleContextAssumption = singleContextAssumption;
                                s0_.cachedCell = cell;
                                s0_.assumption0 = assumption0;
                                // The new entry goes at the head and the list is republished;
                                // older entries stay reachable through next.
                                writeCachedHead = s0_;
                                specializationState = s |= 0b1;
                            }
                        }
                    }
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        doWriteCached(cell, value, s0_.singleContextAssumption, s0_.cachedCell);
                        return;
                    }
                }
                if ((exclude & 0b10) == 0 /* is-not exclude write-cached-assumption */) {
                    int count0_ = 0;
                    WriteCachedAssumptionData s1_ = writeCachedAssumptionHead;
                    if ((s & 0b10) != 0 /* is-active  */) {
                        while (s1_ != null) {
                            if (cell.isEffectivelyFinalAssumption() == s1_.effectivelyFinalAssumption && (s1_.assumption0 == null || Assumption.isValidAssumption(s1_.assumption0))) {
                                break;
                            }
                            s1_ = s1_.next;
                            count0_++;
                        }
                    }
                    if (s1_ == null) {
                        Assumption effectivelyFinal = cell.isEffectivelyFinalAssumption();
                        if (cell.isEffectivelyFinalAssumption() == effectivelyFinal) {
                            Assumption assumption0 = effectivelyFinal;
                            if (Assumption.isValidAssumption(assumption0) /* isEffectivelyFinalAssumption() */) {
                                // The same depth cap applies to this list, counted separately from
                                // the per-cell list.
                                if (count0_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                    s1_ = new WriteCachedAssumptionData(writeCachedAssumptionHead);
                                    s1_.effectivelyFinalAssumption = effectivelyFinal;
                                    s1_.assumption0 = assumption0;
                                    writeCachedAssumptionHead = s1_;
                                    specializationState = s |= 0b10;
                                }
                            }
                        }
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        doWriteCachedAssumption(cell, value, s1_.effectivelyFinalAssumption);
                        return;
                    }
                }
                // Neither cached case could take this cell, so both are excluded and their lists
                // are released. The mask 0xfffffffc clears bits 0b1 and 0b10 before the generic
                // bit is set.
                excludeBits = exclude |= 0b11;
                writeCachedHead = null;
                writeCachedAssumptionHead = null;
                s &= 0xfffffffc;
                specializationState = s |= 0b100;
                lock.unlock();
                hasLock = false;
                doWriteGeneric(cell, value);
            } finally {
                // Polymorphism is reported only for a node that had already specialized or
                // excluded something; the first specialization of a fresh node is not reported.
                if (oldSpecialization != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldSpecialization, oldExclude, oldCount);
                }
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        private void checkForPolymorphicSpecialize(int oldSpecialization, int oldExclude, int oldCount) {
            int s = specializationState;
            int exclude = excludeBits;
            // Any change in state bits or exclusion bits counts as a new polymorphic
            // specialization, and so does a larger total entry count, such as one cached cell
            // growing to two.
            if ((oldSpecialization ^ s) != 0 || (oldExclude ^ exclude) != 0 || oldCount < countCaches()) {
                reportPolymorphicSpecialize();
            }
        }

        /**
         * Returns the combined number of entries in both cached lists.
         */
        private int countCaches() {
            int count = 0;
            WriteCachedData s0_ = writeCachedHead;
            while (s0_ != null) {
                count++;
                s0_ = s0_.next;
            }
            WriteCachedAssumptionData s1_ = writeCachedAssumptionHead;
            while (s1_ != null) {
                count++;
                s1_ = s1_.next;
            }
            return count;
        }

        @Override
        public NodeCost getCost() {
            int s = specializationState;
            if (s == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((s & (s - 0b1)) == 0 /* is-single-active  */) {
                WriteCachedData s0_ = writeCachedHead;
                WriteCachedAssumptionData s1_ = writeCachedAssumptionHead;
                if ((s0_ == null || s0_.next == null) && (s1_ == null || s1_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Unlinks the entry identical to the argument, if present. If the list ends up empty,
         * 0xfffffffd clears bit 0b10 so the fast path stops checking it. The exclusion bits are
         * untouched, so the case can be added again later.
         */
        void removeWriteCachedAssumption(Object cachedAssumption_) {
            Lock lock = getLock();
            lock.lock();
            try {
                WriteCachedAssumptionData prev = null;
                WriteCachedAssumptionData cur = writeCachedAssumptionHead;
                while (cur != null) {
                    if (cur == cachedAssumption_) {
                        if (prev == null) {
                            writeCachedAssumptionHead = cur.next;
                        } else {
                            prev.next = cur.next;
                        }
                        break;
                    }
                    prev = cur;
                    cur = cur.next;
                }
                if (writeCachedAssumptionHead == null) {
                    specializationState = specializationState & 0xfffffffd;
                }
            } finally {
                lock.unlock();
            }
        }

        /**
         * Works like removeWriteCachedAssumption but on the per-cell list; when that list empties,
         * 0xfffffffe clears bit 0b1.
         */
        void removeWriteCached(Object cached_) {
            Lock lock = getLock();
            lock.lock();
            try {
                WriteCachedData prev = null;
                WriteCachedData cur = writeCachedHead;
                while (cur != null) {
                    if (cur == cached_) {
                        if (prev == null) {
                            writeCachedHead = cur.next;
                        } else {
                            prev.next = cur.next;
                        }
                        break;
                    }
                    prev = cur;
                    cur = cur.next;
                }
                if (writeCachedHead == null) {
                    specializationState = specializationState & 0xfffffffe;
                }
            } finally {
                lock.unlock();
            }
        }

        public static WriteLocalCellNode.WriteToCellNode create() {
            return new WriteToCellNodeGen();
        }

        @GeneratedBy(WriteLocalCellNode.WriteToCellNode.class)
        private static final class WriteCachedData {

            @CompilationFinal WriteCachedData next;
            @CompilationFinal Assumption singleContextAssumption;
            @CompilationFinal PCell cachedCell;
            @CompilationFinal Assumption assumption0;

            WriteCachedData(WriteCachedData next) {
                this.next = next;
            }

        }

        @GeneratedBy(WriteLocalCellNode.WriteToCellNode.class)
        private static final class WriteCachedAssumptionData {

            @CompilationFinal WriteCachedAssumptionData next;
            @CompilationFinal Assumption effectivelyFinalAssumption;
            @CompilationFinal Assumption assumption0;

            WriteCachedAssumptionData(WriteCachedAssumptionData next) {
                this.next = next;
            }

        }
    }
}
