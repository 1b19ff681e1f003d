/*
 * Performs a store only when the key is absent, by running doDictLike with two children created on
 * first use: a node from CoerceToBooleanNode.createIfFalseNode and a binary call of
 * "__contains__". The first execute takes the slow path, which inserts both children under the
 * lock and sets bit 0 of stateBits. Every later execute sees a nonzero state and hands the same
 * two children straight to doDictLike. There is only one case, so getCost reports either
 * uninitialized or monomorphic.
 */
package com.oracle.graal.python.nodes.subscript;

import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.expression.CoerceToBooleanNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(SetItemIfNotPresentNode.class)
public final class SetItemIfNotPresentNodeGen extends SetItemIfNotPresentNode {

    /**
     * Bit 0 means both children exist, and zero means the next execute must create them first.
     * Compiled code treats the value as a constant, and volatile makes a change made by one thread
     * visible to others.
     */
    @CompilationFinal private volatile int stateBits;

    @Child private CoerceToBooleanNode notNode;
    @Child private LookupAndCallBinaryNode containsNode;

    private SetItemIfNotPresentNodeGen() {
    }

    @Override
    public Object execute(VirtualFrame frameValue, Object primaryValue, Object sliceValue,
                    Object rightValue) {
        int stateBits_ = this.stateBits;
        if (stateBits_ != 0) {
            return doDictLike(frameValue, primaryValue, sliceValue, rightValue, this.notNode, this.containsNode);
        } else {
            // Leaves compiled code and invalidates it, since the node is about to gain children
            // and a new state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, primaryValue, sliceValue, rightValue);
        }
    }

    private Object executeAndSpecialize(VirtualFrame frameValue, Object primaryValue,
                    Object sliceValue, Object rightValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int stateBits_ = this.stateBits;
        try {
            this.notNode = this.insert(CoerceToBooleanNode.createIfFalseNode());
            this.containsNode = this.insert(LookupAndCallBinaryNode.create("__contains__"));
            // Set only after both inserts, so a thread that sees the bit also finds both children
            // in place.
            this.stateBits = stateBits_ = stateBits_ | 0b1;
            // Released before doDictLike runs, so the lock is not held during the operation
            // itself; hasLock is cleared so the finally block does not unlock a second time.
            lock.unlock();
            hasLock = false;
            return doDictLike(frameValue, primaryValue, sliceValue, rightValue, this.notNode, this.containsNode);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public NodeCost getCost() {
        int stateBits_ = this.stateBits;
        return ((stateBits_ & 0b1) != 0 /* is-active doDictLike(VirtualFrame, Object, Object, Object, CoerceToBooleanNode, LookupAndCallBinaryNode) */) ? NodeCost.MONOMORPHIC
                        : stateBits_ == 0b0 /* only-active uninitialized */ ? NodeCost.UNINITIALIZED
                                        : NodeCost.NONE;
    }

    public static SetItemIfNotPresentNode create() {
        return new SetItemIfNotPresentNodeGen();
    }
}
