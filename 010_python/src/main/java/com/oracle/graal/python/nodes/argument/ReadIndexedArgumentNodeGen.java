/*
 * Reads the argument at a fixed index in one of two ways: readArg, which may throw
 * InvalidAssumptionException, or readArgOffBounds. The first call goes through
 * executeAndSpecialize, which selects readArg unless excludeBits is set. If readArg throws, either
 * in execute or during specialization, the node sets exclude bit 0x1 and clears state bit 0x1
 * under the lock and specializes again, which then selects readArgOffBounds for good.
 */
package com.oracle.graal.python.nodes.argument;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.InvalidAssumptionException;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ReadIndexedArgumentNode.class)
public final class ReadIndexedArgumentNodeGen extends ReadIndexedArgumentNode {

    /**
     * Bit 0x1 means readArg is active and bit 0x2 means readArgOffBounds is active.
     */
    @CompilationFinal private int stateBits;
    /**
     * Bit 0x1 bars readArg once its assumption has failed.
     */
    @CompilationFinal private int excludeBits;

    private ReadIndexedArgumentNodeGen(int index) {
        super(index);
    }

    @Override
    public Object execute(VirtualFrame frameValue) {
        int state = stateBits;
        if ((state & 0x1) != 0 /* is-active readArg(VirtualFrame) */) {
            try {
                return readArg(frameValue);
            } catch (InvalidAssumptionException ex) {
                // Compiled code is invalidated before the bits change, because both fields are
                // compilation-final.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                Lock lock = getLock();
                lock.lock();
                try {
                    excludeBits = excludeBits | 0x1;
                    stateBits = stateBits & 0xfffffffe;
                } finally {
                    lock.unlock();
                }
                // With the exclude bit now set, this call ends in the readArgOffBounds branch.
                return executeAndSpecialize(frameValue);
            }
        }
        if ((state & 0x2) != 0 /* is-active readArgOffBounds(VirtualFrame) */) {
            return readArgOffBounds(frameValue);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue);
    }

    private Object executeAndSpecialize(VirtualFrame frameValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            if (exclude == 0) {
                // The bit is set and the lock released before readArg runs, so the read itself
                // happens outside the lock.
                stateBits = state | 0x1;
                try {
                    lock.unlock();
                    hasLock = false;
                    return readArg(frameValue);
                } catch (InvalidAssumptionException ex) {
                    // The lock was released before readArg, so it is taken again to record the
                    // exclusion.
                    lock.lock();
                    try {
                        excludeBits = excludeBits | 0x1;
                        stateBits = stateBits & 0xfffffffe;
                    } finally {
                        lock.unlock();
                    }
                    // The recursion goes at most one level deep: exclude is now nonzero, so the
                    // inner call skips readArg.
                    return executeAndSpecialize(frameValue);
                }
            }
            excludeBits = exclude | 0x1;
            // & binds tighter than |, so this computes (state & ~0x1) | 0x2; a state of 0x1
            // becomes 0x2.
            stateBits = state & 0xfffffffe | 0x2;
            lock.unlock();
            hasLock = false;
            return readArgOffBounds(frameValue);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // Exactly one bit is set, so exactly one way of reading is active.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                if ((state & 0x1) != 0 /* is-active readArg(VirtualFrame) */) {
                    return NodeCost.MONOMORPHIC;
                }
                if ((state & 0x2) != 0 /* is-active readArgOffBounds(VirtualFrame) */) {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    public static ReadIndexedArgumentNode create(int index) {
        return new ReadIndexedArgumentNodeGen(index);
    }

}
