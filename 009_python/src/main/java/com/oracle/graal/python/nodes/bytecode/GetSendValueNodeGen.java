/*
 * Sends a value down one of three branches by its kind: null goes to doNext, a ThrowData goes to
 * doThrow and anything else goes to doSend. Each of the three bits of state_0_ records a branch
 * that has been seen. execute tries only the recorded branches and otherwise falls back to
 * executeAndSpecialize, which sets the bit for the value's branch and handles the value. An
 * uncached variant runs the same three tests in the same order without keeping any state.
 */
package com.oracle.graal.python.nodes.bytecode;

import com.oracle.graal.python.builtins.objects.generator.ThrowData;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(GetSendValueNode.class)
public final class GetSendValueNodeGen extends GetSendValueNode {

    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0b1 stands for doNext, 0b10 for doThrow and 0b100 for doSend. A value of 0 means no
     * branch has been seen yet.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private GetSendValueNodeGen() {
    }

    /**
     * Returns true unless the value belongs to doNext or doThrow while that branch is still
     * inactive, so doSend never takes a null or a ThrowData that has its own branch. For example,
     * with state 0b100 and a null value this returns false, and execute respecializes the state to
     * 0b101.
     */
    private boolean fallbackGuard_(int state_0, Object valueValue) {
        if ((state_0 & 0b1) == 0 /* is-not doNext(Object) */ && (valueValue == null)) {
            return false;
        }
        if ((state_0 & 0b10) == 0 /* is-not doThrow(ThrowData) */ && (valueValue instanceof ThrowData)) {
            return false;
        }
        return true;
    }

    @Override
    public Object execute(Object valueValue) {
        int state_0 = state_0_;
        if (state_0 != 0 /* is-not EMPTY */) {
            // Null is tested before ThrowData, and both are tested before doSend, which is the
            // same order as in executeAndSpecialize and the uncached execute.
            if ((state_0 & 0b1) != 0 /* is-active doNext(Object) */ && valueValue == null) {
                return doNext(valueValue);
            }
            if ((state_0 & 0b10) != 0 /* is-active doThrow(ThrowData) */ && valueValue instanceof ThrowData) {
                ThrowData throwDataValue = (ThrowData) valueValue;
                return doThrow(throwDataValue);
            }
            if ((state_0 & 0b100) != 0 /* is-active doSend(Object) */ && fallbackGuard_(state_0, valueValue)) {
                return doSend(valueValue);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(valueValue);
    }

    private Object executeAndSpecialize(Object valueValue) {
        int state_0 = state_0_;
        if (valueValue == null) {
            this.state_0_ = state_0 = state_0 | 0b1 /* add-active doNext(Object) */;
            return doNext(valueValue);
        }
        if (valueValue instanceof ThrowData) {
            ThrowData throwDataValue = (ThrowData) valueValue;
            this.state_0_ = state_0 = state_0 | 0b10 /* add-active doThrow(ThrowData) */;
            return doThrow(throwDataValue);
        }
        // Bits only accumulate and none is ever cleared, so the state can only move from
        // monomorphic towards polymorphic.
        this.state_0_ = state_0 = state_0 | 0b100 /* add-active doSend(Object) */;
        return doSend(valueValue);
    }

    @Override
    public NodeCost getCost() {
        int state_0 = state_0_;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
            return NodeCost.MONOMORPHIC;
        } else {
            return NodeCost.POLYMORPHIC;
        }
    }

    @NeverDefault
    public static GetSendValueNode create() {
        return new GetSendValueNodeGen();
    }

    @NeverDefault
    public static GetSendValueNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(GetSendValueNode.class)
    @DenyReplace
    private static final class Uncached extends GetSendValueNode {

        /**
         * TruffleBoundary keeps this stateless dispatch out of compiled code.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object execute(Object valueValue) {
            if (valueValue == null) {
                return doNext(valueValue);
            }
            if (valueValue instanceof ThrowData) {
                ThrowData throwDataValue = (ThrowData) valueValue;
                return doThrow(throwDataValue);
            }
            return doSend(valueValue);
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
