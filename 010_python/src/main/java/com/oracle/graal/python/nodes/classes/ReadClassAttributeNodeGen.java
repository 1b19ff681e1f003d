/*
 * Reads a class attribute through ReadClassAttributeNode.read, which needs a GetItemNode that is
 * created the first time the node executes. The single state bit records that this child exists.
 * Until the bit is set, execute goes through executeAndSpecialize, which takes the lock, inserts
 * the child and then reads.
 */
package com.oracle.graal.python.nodes.classes;

import com.oracle.graal.python.nodes.subscript.GetItemNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.FrameSlot;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ReadClassAttributeNode.class)
public final class ReadClassAttributeNodeGen extends ReadClassAttributeNode {

    /**
     * Zero until the first execution and 0b1 afterwards; it is the only signal that getItemNode
     * has been inserted.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;

    @Node.Child private GetItemNode getItemNode;

    private ReadClassAttributeNodeGen(String identifier, FrameSlot cellSlot, boolean isFreeVar) {
        super(identifier, cellSlot, isFreeVar);
    }

    @Override
    public Object execute(VirtualFrame frameValue) {
        int state = stateBits;
        if (state != 0 /* is-active read(VirtualFrame, GetItemNode) */) {
            return read(frameValue, this.getItemNode);
        }
        // On the first call, compiled code is invalidated before the child node is added.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue);
    }

    private Object executeAndSpecialize(VirtualFrame frameValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            this.getItemNode = super.insert(GetItemNode.create());
            state |= 0b1 /* add-active read(VirtualFrame, GetItemNode) */;
            stateBits = state;
            // The lock is released before read runs, so a read never holds it; hasLock stops the
            // finally block from unlocking a second time.
            lock.unlock();
            hasLock = false;
            return read(frameValue, this.getItemNode);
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
            return NodeCost.MONOMORPHIC;
        }
    }

    public static ReadClassAttributeNode create(String identifier, FrameSlot cellSlot, boolean isFreeVar) {
        return new ReadClassAttributeNodeGen(identifier, cellSlot, isFreeVar);
    }

}
