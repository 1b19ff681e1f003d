/*
 * Nodes that store a value into a generator frame slot, choosing the store path by the value types
 * seen so far. The outer node evaluates its child expression once and dispatches on the state_ bit
 * set. When exactly one typed bit is set, it asks the child for that unboxed type; otherwise it
 * takes a boxed value and tests each active type in turn. A value no active case accepts goes to
 * executeAndSpecialize, which adds the matching bit and writes. The nested slot node does the same
 * for a value already computed, also checks the slot kind of the generator frame, and under the
 * node lock can drop every typed case for a single generic write.
 */
package com.oracle.graal.python.nodes.generator;

import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.nodes.truffle.PythonTypes;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.FrameSlot;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.concurrent.locks.Lock;

@GeneratedBy(WriteGeneratorFrameVariableNode.class)
public final class WriteGeneratorFrameVariableNodeGen extends WriteGeneratorFrameVariableNode {

    /**
     * Child expression whose result is stored; each executeVoid evaluates it once, even when a
     * typed fetch fails and the value is respecialized.
     */
    @Node.Child private ExpressionNode rightNode_;
    // bits 0-4: active specializations (boolean, int, long, double, Object); bits 5-6: implicit long cast
    @CompilerDirectives.CompilationFinal private int state_;

    /**
     * Private; instances come only from create.
     */
    private WriteGeneratorFrameVariableNodeGen(FrameSlot slot, ExpressionNode rightNode) {
        super(slot);
        this.rightNode_ = rightNode;
    }

    @Override
    public ExpressionNode getRightNode() {
        return rightNode_;
    }

    @Override
    public void executeVoid(VirtualFrame frameValue) {
        // State is read once into a local so every mask test below sees the same value.
        int state = state_;
        // Each test checks that exactly one of bits 0-4 is set, ignoring the cast bits 5-6. For
        // example 0b00001 takes the boolean path, while 0b00011 fails all four tests and goes
        // generic.
        if ((state & 0b11110) == 0 && (state & 0b11111) != 0) {
            executeVoid_boolean0(frameValue, state);
        } else if ((state & 0b11101) == 0 && (state & 0b11111) != 0) {
            executeVoid_int1(frameValue, state);
        } else if ((state & 0b11011) == 0 && (state & 0b11111) != 0) {
            executeVoid_long2(frameValue, state);
        } else if ((state & 0b10111) == 0 && (state & 0b11111) != 0) {
            executeVoid_double3(frameValue, state);
        } else {
            // Also reached with state 0: the generic path then finds no active bit and
            // specializes.
            executeVoid_generic4(frameValue, state);
        }
    }

    private void executeVoid_boolean0(VirtualFrame frameValue, int minimumState) {
        boolean typedRight;
        try {
            // If the child cannot produce a boolean, its UnexpectedResultException carries the
            // value it did compute, so that value is passed on and the child is not run again.
            typedRight = this.rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frameValue, ex.getResult());
            return;
        }
        assert (minimumState & 0b1) != 0 /* is-state_0 doWrite(VirtualFrame, boolean) */;
        doWrite(frameValue, typedRight);
    }

    private void executeVoid_int1(VirtualFrame frameValue, int minimumState) {
        int typedRight;
        try {
            // Same pattern as the boolean path, with int as the expected type.
            typedRight = this.rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frameValue, ex.getResult());
            return;
        }
        assert (minimumState & 0b10) != 0 /* is-state_0 doWrite(VirtualFrame, int) */;
        doWrite(frameValue, typedRight);
    }

    private void executeVoid_long2(VirtualFrame frameValue, int minimumState) {
        long typedRight;
        try {
            // The cast code in bits 5-6 picks how the long is fetched: with bit 6 clear the child
            // is asked for a long, with only bit 6 set for an int widened by intToLong, and with
            // both set the boxed result is converted using the full two-bit code.
            if ((minimumState & 0b1000000) == 0 && (minimumState & 0b11111) != 0) {
                typedRight = this.rightNode_.executeLong(frameValue);
            } else if ((minimumState & 0b100000) == 0 && (minimumState & 0b11111) != 0) {
                int intRight = this.rightNode_.executeInt(frameValue);
                typedRight = PythonTypes.intToLong(intRight);
            } else {
                Object right = this.rightNode_.execute(frameValue);
                // Any UnexpectedResultException raised inside this try, including by the
                // conversion, leads to respecialization with the value it carries.
                typedRight = PythonTypesGen.expectImplicitLong((minimumState & 0b1100000) >>> 5, right);
            }
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frameValue, ex.getResult());
            return;
        }
        assert (minimumState & 0b100) != 0 /* is-state_0 doWrite(VirtualFrame, long) */;
        doWrite(frameValue, typedRight);
    }

    private void executeVoid_double3(VirtualFrame frameValue, int minimumState) {
        double typedRight;
        try {
            // Same pattern as the boolean path, with double as the expected type.
            typedRight = this.rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frameValue, ex.getResult());
            return;
        }
        assert (minimumState & 0b1000) != 0 /* is-state_0 doWrite(VirtualFrame, double) */;
        doWrite(frameValue, typedRight);
    }

    private void executeVoid_generic4(VirtualFrame frameValue, int minimumState) {
        // Cases are tried in a fixed order (boolean, int, long, double, Object) and the first
        // active match writes. An Integer therefore takes the int write when both int and long are
        // active.
        Object rightValue = this.rightNode_.execute(frameValue);
        if ((minimumState & 0b1) != 0 && rightValue instanceof Boolean) {
            boolean typedRightValue = (boolean) rightValue;
            doWrite(frameValue, typedRightValue);
            return;
        }
        if ((minimumState & 0b10) != 0 && rightValue instanceof Integer) {
            int typedRightValue = (int) rightValue;
            doWrite(frameValue, typedRightValue);
            return;
        }
        // Only the cast codes already recorded in bits 5-6 are accepted here; a value needing
        // another conversion falls through to specialization.
        if ((minimumState & 0b100) != 0 && PythonTypesGen.isImplicitLong((minimumState & 0b1100000) >>> 5, rightValue)) {
            long typedRightValue = PythonTypesGen.asImplicitLong((minimumState & 0b1100000) >>> 5, rightValue);
            doWrite(frameValue, typedRightValue);
            return;
        }
        if ((minimumState & 0b1000) != 0 && rightValue instanceof Double) {
            double typedRightValue = (double) rightValue;
            doWrite(frameValue, typedRightValue);
            return;
        }
        if ((minimumState & 0b10000) != 0 /* is-state_0 doWrite(VirtualFrame, Object) */) {
            doWrite(frameValue, rightValue);
            return;
        }
        // state_ is compilation-final and about to change, so compiled code is invalidated before
        // it does.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, rightValue);
    }

    /**
     * Adds the bit of the first type that matches, in the same order as the generic path, and
     * writes. It only ORs bits in, so earlier cases stay active. For example, a Boolean at state 0
     * gives 0b1, and a later Double gives 0b1001, which from then on routes executeVoid to the
     * generic path.
     */
    private void executeAndSpecialize(VirtualFrame frameValue, Object rightValue) {
        int state = state_;
        if (rightValue instanceof Boolean) {
            boolean typedRightValue = (boolean) rightValue;
            state_ = state = state | 0b1 /* add-state_0 boolean */;
            doWrite(frameValue, typedRightValue);
            return;
        }
        if (rightValue instanceof Integer) {
            int typedRightValue = (int) rightValue;
            state_ = state = state | 0b10 /* add-state_0 int */;
            doWrite(frameValue, typedRightValue);
            return;
        }
        // A zero result means no implicit long conversion applies to this value; otherwise the
        // code is ORed into bits 5-6 next to any code recorded earlier.
        int rightImplicitState0 = PythonTypesGen.specializeImplicitLong(rightValue);
        if (rightImplicitState0 != 0) {
            long typedRightValue = PythonTypesGen.asImplicitLong(rightImplicitState0, rightValue);
            state = state | (rightImplicitState0 << 5);
            state_ = state = state | 0b100 /* add-state_0 long */;
            doWrite(frameValue, typedRightValue);
            return;
        }
        if (rightValue instanceof Double) {
            double typedRightValue = (double) rightValue;
            state_ = state = state | 0b1000 /* add-state_0 double */;
            doWrite(frameValue, typedRightValue);
            return;
        }
        // Fallback for every other value; once this bit is set, the generic path writes anything
        // that no typed case takes.
        state_ = state = state | 0b10000 /* add-state_0 Object */;
        doWrite(frameValue, rightValue);
    }

    @Override
    public NodeCost getCost() {
        int state = state_;
        // x & (x - 1) clears the lowest set bit, so a zero result means a single active case. For
        // example, 0b1000 gives MONOMORPHIC and 0b1010 gives POLYMORPHIC; the cast bits are not
        // counted.
        if ((state & 0b11111) == 0 /* only-inactive state_0 */) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & 0b11111 & (state & 0b11111) - 1) == 0 /* is-single-state_0 */) {
            return NodeCost.MONOMORPHIC;
        } else {
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Factory for the outer node; the constructor is private.
     */
    public static WriteGeneratorFrameVariableNode create(FrameSlot slot, ExpressionNode rightNode) {
        return new WriteGeneratorFrameVariableNodeGen(slot, rightNode);
    }

    /**
     * Writes a value that has already been computed into the slot. Each typed write also requires
     * that the generator frame's slot currently has the matching kind.
     */
    @GeneratedBy(WriteGeneratorFrameVariableNode.WriteGeneraterFrameSlotNode.class)
    protected static final class WriteGeneraterFrameSlotNodeGen extends WriteGeneratorFrameVariableNode.WriteGeneraterFrameSlotNode {

        /**
         * Bits 0-3 mark the boolean, int, long and double writes, bit 4 the generic write, and
         * bits 5-6 the implicit long cast code, as the masks below use them.
         */
        @CompilerDirectives.CompilationFinal private int state_;
        /**
         * Bits 0-3 mark typed cases that executeAndSpecialize may no longer add.
         */
        @CompilerDirectives.CompilationFinal private int exclude_;

        private WriteGeneraterFrameSlotNodeGen(FrameSlot slot) {
            super(slot);
        }

        @Override
        public Object executeWith(VirtualFrame frame, Object value) {
            int state = state_;
            if ((state & 0b1) != 0 && value instanceof Boolean) {
                boolean valueCasted0 = (boolean) value;
                if (isBooleanKind(getGeneratorFrame(frame))) {
                    return writeBool(frame, valueCasted0);
                }
            }
            if ((state & 0b10) != 0 && value instanceof Integer) {
                int valueCasted1 = (int) value;
                if (isIntegerKind(getGeneratorFrame(frame))) {
                    return writeInt(frame, valueCasted1);
                }
            }
            if ((state & 0b100) != 0 && PythonTypesGen.isImplicitLong((state & 0b1100000) >>> 5, value)) {
                long valueCasted2 = PythonTypesGen.asImplicitLong((state & 0b1100000) >>> 5, value);
                if (isLongKind(getGeneratorFrame(frame))) {
                    return writeLong(frame, valueCasted2);
                }
            }
            if ((state & 0b1000) != 0 && value instanceof Double) {
                double valueCasted3 = (double) value;
                if (isDoubleKind(getGeneratorFrame(frame))) {
                    return writeDouble(frame, valueCasted3);
                }
            }
            if ((state & 0b10000) != 0) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        @Override
        public Object executeWith(VirtualFrame frame, boolean value) {
            int state = state_;
            if ((state & 0b1) != 0 && isBooleanKind(getGeneratorFrame(frame))) {
                return writeBool(frame, value);
            }
            if ((state & 0b10000) != 0) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        @Override
        public Object executeWith(VirtualFrame frame, double value) {
            int state = state_;
            if ((state & 0b1000) != 0 && isDoubleKind(getGeneratorFrame(frame))) {
                return writeDouble(frame, value);
            }
            if ((state & 0b10000) != 0) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        @Override
        public Object executeWith(VirtualFrame frame, int value) {
            int state = state_;
            if ((state & 0b10) != 0 && isIntegerKind(getGeneratorFrame(frame))) {
                return writeInt(frame, value);
            }
            if ((state & 0b100) != 0 && PythonTypesGen.isImplicitLong((state & 0b1100000) >>> 5, value)) {
                long valueCasted2 = PythonTypesGen.asImplicitLong((state & 0b1100000) >>> 5, value);
                if (isLongKind(getGeneratorFrame(frame))) {
                    return writeLong(frame, valueCasted2);
                }
            }
            if ((state & 0b10000) != 0) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        @Override
        public Object executeWith(VirtualFrame frame, long value) {
            int state = state_;
            if ((state & 0b100) != 0 && PythonTypesGen.isImplicitLong((state & 0b1100000) >>> 5, value)) {
                long valueCasted2 = PythonTypesGen.asImplicitLong((state & 0b1100000) >>> 5, value);
                if (isLongKind(getGeneratorFrame(frame))) {
                    return writeLong(frame, valueCasted2);
                }
            }
            if ((state & 0b10000) != 0) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        private Object executeAndSpecialize(VirtualFrame frame, Object value) {
            // Specialization runs under the node lock. hasLock records whether the lock is still
            // held, so the finally block releases it only on paths that have not released it
            // already; the write itself runs after the unlock.
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                // Excluded cases are skipped, so after the generic switch a Boolean no longer
                // brings back the typed boolean write.
                if ((exclude & 0b1) == 0 && value instanceof Boolean) {
                    boolean valueCasted0 = (boolean) value;
                    if (isBooleanKind(getGeneratorFrame(frame))) {
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return writeBool(frame, valueCasted0);
                    }
                }
                if ((exclude & 0b10) == 0 && value instanceof Integer) {
                    int valueCasted1 = (int) value;
                    if (isIntegerKind(getGeneratorFrame(frame))) {
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return writeInt(frame, valueCasted1);
                    }
                }
                int valueSpecialize2;
                if ((exclude & 0b100) == 0 && (valueSpecialize2 = PythonTypesGen.specializeImplicitLong(value)) != 0) {
                    long valueCasted2 = PythonTypesGen.asImplicitLong(valueSpecialize2, value);
                    if (isLongKind(getGeneratorFrame(frame))) {
                        // The new cast code is ORed into bits 5-6 before the long bit is set.
                        state = state | (valueSpecialize2 << 5);
                        state_ = state = state | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return writeLong(frame, valueCasted2);
                    }
                }
                if ((exclude & 0b1000) == 0 && value instanceof Double) {
                    double valueCasted3 = (double) value;
                    if (isDoubleKind(getGeneratorFrame(frame))) {
                        state_ = state = state | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return writeDouble(frame, valueCasted3);
                    }
                }
                // the generic write replaces all typed specializations
                exclude_ = exclude = exclude | 0b1111;
                // Clears bits 0-3 and keeps the cast bits. For example, state 0b0000011 becomes
                // 0b0010000, and with exclude_ at 0b1111 the node stays generic from then on.
                state = state & 0xfffffff0;
                state_ = state = state | 0b10000;
                lock.unlock();
                hasLock = false;
                return write(frame, value);
            } finally {
                // Runs only if an exception left the lock held.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if ((state & 0b11111) == 0 /* only-inactive state_0 */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & 0b11111 & (state & 0b11111) - 1) == 0 /* is-single-state_0 */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Factory for the slot node; the constructor is private.
         */
        public static WriteGeneratorFrameVariableNode.WriteGeneraterFrameSlotNode create(FrameSlot slot) {
            return new WriteGeneratorFrameVariableNodeGen.WriteGeneraterFrameSlotNodeGen(slot);
        }
    }
}
