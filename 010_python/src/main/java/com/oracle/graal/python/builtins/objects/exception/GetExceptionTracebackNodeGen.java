/*
 * Specialized form of GetExceptionTracebackNode, which has one case, doExisting. state_ starts at
 * zero. The first execute call leaves compiled code and takes the node lock. It then creates and
 * inserts the child GetTracebackNode and the binary ConditionProfile, sets bit 0b1, releases the
 * lock and delegates. Later calls see a nonzero state and go straight to doExisting with the
 * cached child and profile. getCost reports UNINITIALIZED until that first call and MONOMORPHIC
 * afterwards.
 */
package com.oracle.graal.python.builtins.objects.exception;

import com.oracle.graal.python.builtins.objects.traceback.GetTracebackNode;
import com.oracle.graal.python.builtins.objects.traceback.PTraceback;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GetExceptionTracebackNode.class)
public final class GetExceptionTracebackNodeGen extends GetExceptionTracebackNode {

    /**
     * The field is volatile, so a thread that reads a nonzero state also sees the child and
     * profile written before it under the lock.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;

    @Node.Child private GetTracebackNode getTracebackNode_;

    @CompilerDirectives.CompilationFinal private ConditionProfile nullProfile_;

    private GetExceptionTracebackNodeGen() {
    }

    @Override
    public PTraceback execute(VirtualFrame frame, PBaseException exception) {
        int state = state_;
        if (state != 0) {
            return GetExceptionTracebackNode.doExisting(exception, getTracebackNode_, nullProfile_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(exception);
    }

    private PTraceback executeAndSpecialize(PBaseException exception) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = state_;
        try {
            this.getTracebackNode_ = this.insert(GetTracebackNode.create());
            this.nullProfile_ = ConditionProfile.createBinaryProfile();
            // The state is written only after both fields are set, so the fast path never finds a
            // nonzero state with a null child or profile.
            state_ = state = state | 0b1;
            // The lock is released before doExisting runs, so the call does not hold it. Clearing
            // hasLock stops finally from unlocking a second time.
            lock.unlock();
            hasLock = false;
            return GetExceptionTracebackNode.doExisting(exception, getTracebackNode_, nullProfile_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    public static GetExceptionTracebackNode create() {
        return new GetExceptionTracebackNodeGen();
    }
}
