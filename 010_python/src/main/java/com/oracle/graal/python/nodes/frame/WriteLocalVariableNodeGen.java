/*
 * Stores the value of an assignment into a local-variable frame slot, picking a typed write
 * (boolean, int, long, double) or a generic Object write according to which value types have been
 * seen. The outer node evaluates its right-hand child itself, while the nested node receives an
 * already computed value and also checks the slot's kind before a typed write. Both keep a state_
 * bit set: bits 0 to 4 mark the boolean, int, long, double and Object paths as active, and bits 5
 * and 6 hold the implicit-cast code used to obtain a long. The outer node only ever adds bits,
 * while the nested node drops all typed paths once it falls back to Object.
 */
package com.oracle.graal.python.nodes.frame;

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

/**
 * Assignment node holding its right-hand expression as a child; instances come from create, and
 * each execution whose child evaluates without error ends in exactly one doWrite call.
 */
@GeneratedBy(WriteLocalVariableNode.class)
public final class WriteLocalVariableNodeGen extends WriteLocalVariableNode {

    /**
     * Expression whose result is written; it is evaluated once per execution, even when a typed
     * evaluation misses and the node respecializes.
     */
    @Node.Child private ExpressionNode rightNode_;

    /**
     * Bits 0-4 flag active boolean, int, long, double and Object writes; bits 5-6 keep the code
     * passed to the implicit long helpers. It is compilation-final, so compiled code can fold the
     * tests against it.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    private WriteLocalVariableNodeGen(FrameSlot slot, ExpressionNode rightNode) {
        super(slot);
        this.rightNode_ = rightNode;
    }

    @Override
    public ExpressionNode getRightNode() {
        return rightNode_;
    }

    @Override
    public void executeVoid(VirtualFrame frame) {
        // Reads the state once so every test below sees the same value. A typed fast path is taken
        // only when exactly one of bits 0-3 is set; for example, state 0b00010 fails the first
        // test (0b00010 & 0b11110 is nonzero) and passes the second, so the int path runs. Zero
        // state, an active Object bit, or several types all go to the generic path.
        int state = state_;
        if ((state & 0b11110) == 0 /* only-active boolean */ && (state & 0b11111) != 0 /* is-initialized */) {
            executeVoid_boolean0(frame, state);
            return;
        } else if ((state & 0b11101) == 0 /* only-active int */ && (state & 0b11111) != 0 /* is-initialized */) {
            executeVoid_int1(frame, state);
            return;
        } else if ((state & 0b11011) == 0 /* only-active long */ && (state & 0b11111) != 0 /* is-initialized */) {
            executeVoid_long2(frame, state);
            return;
        } else if ((state & 0b10111) == 0 /* only-active double */ && (state & 0b11111) != 0 /* is-initialized */) {
            executeVoid_double3(frame, state);
            return;
        } else {
            executeVoid_generic4(frame, state);
            return;
        }
    }

    /**
     * Evaluates the child directly as a boolean, so no boxing is needed.
     */
    private void executeVoid_boolean0(VirtualFrame frame, int state) {
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = this.rightNode_.executeBoolean(frame);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frame, ex.getResult());
            return;
        }
        assert (state & 0b00001) != 0 /* is-active boolean */;
        this.doWrite(frame, rightNodeValue_);
    }

    private void executeVoid_int1(VirtualFrame frame, int state) {
        int rightNodeValue_;
        try {
            rightNodeValue_ = this.rightNode_.executeInt(frame);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frame, ex.getResult());
            return;
        }
        assert (state & 0b00010) != 0 /* is-active int */;
        this.doWrite(frame, rightNodeValue_);
    }

    /**
     * How the child is evaluated here depends on the implicit-cast code in bits 5-6, so a child
     * that yields ints can still feed a long write.
     */
    private void executeVoid_long2(VirtualFrame frame, int state) {
        long rightNodeValue_ = 0L;
        int rightNodeValueInt = 0;
        try {
            // Bits 5-6 of the state record which implicit casts to long are in use.
            if ((state & 0b01000000) == 0 && (state & 0b11111) != 0 /* is-initialized */) {
                // Bit 6 clear: the child is asked for a long directly.
                rightNodeValue_ = this.rightNode_.executeLong(frame);
            } else if ((state & 0b00100000) == 0 && (state & 0b11111) != 0 /* is-initialized */) {
                // Bit 6 set and bit 5 clear: the child is read as an int and widened with
                // intToLong.
                rightNodeValueInt = rightNode_.executeInt(frame);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValueInt);
            } else {
                {
                    // Both bits set: the boxed result is converted with the stored code, and an
                    // UnexpectedResultException from that conversion is handled by the catch below
                    // like a failed typed read.
                    Object rightNodeValue__ = this.rightNode_.execute(frame);
                    rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, rightNodeValue__);
                }
            }
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frame, ex.getResult());
            return;
        }
        assert (state & 0b00100) != 0 /* is-active long */;
        this.doWrite(frame, rightNodeValue_);
    }

    private void executeVoid_double3(VirtualFrame frame, int state) {
        double rightNodeValue_;
        try {
            rightNodeValue_ = this.rightNode_.executeDouble(frame);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frame, ex.getResult());
            return;
        }
        assert (state & 0b01000) != 0 /* is-active double */;
        this.doWrite(frame, rightNodeValue_);
    }

    /**
     * Used when zero or several types are active: the child is evaluated once as an Object and
     * tested against each active type in the same order executeAndSpecialize uses.
     */
    private void executeVoid_generic4(VirtualFrame frame, int state) {
        Object rightNodeValue = this.rightNode_.execute(frame);
        if ((state & 0b00001) != 0 /* is-active boolean */ && rightNodeValue instanceof Boolean) {
            boolean rightNodeValue_ = (boolean) rightNodeValue;
            this.doWrite(frame, rightNodeValue_);
            return;
        }
        if ((state & 0b00010) != 0 /* is-active int */ && rightNodeValue instanceof Integer) {
            int rightNodeValue_ = (int) rightNodeValue;
            this.doWrite(frame, rightNodeValue_);
            return;
        }
        // Whether the value counts as a long depends on the implicit-cast code stored when the
        // long path was activated.
        if ((state & 0b00100) != 0 /* is-active long */ && PythonTypesGen.isImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, rightNodeValue)) {
            long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, rightNodeValue);
            this.doWrite(frame, rightNodeValue_);
            return;
        }
        if ((state & 0b01000) != 0 /* is-active double */ && rightNodeValue instanceof Double) {
            double rightNodeValue_ = (double) rightNodeValue;
            this.doWrite(frame, rightNodeValue_);
            return;
        }
        // With Object active, any value not taken by an earlier check is written generically.
        if ((state & 0b10000) != 0 /* is-active Object */) {
            this.doWrite(frame, rightNodeValue);
            return;
        }
        // No active path fits: compiled code is dropped before the state changes, so it is rebuilt
        // with the new type included.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frame, rightNodeValue);
        return;
    }

    /**
     * Adds the bit for the value's type to state_ and then writes it. Types are tried in the order
     * boolean, int, implicit long, double; anything else activates Object. Example: with state 0
     * and an Integer 5, state becomes 0b00010 and doWrite(frame, 5) runs as an int write. Bits are
     * never cleared here, so a node that has seen ints and doubles keeps both paths.
     */
    private void executeAndSpecialize(VirtualFrame frame, Object rightNodeValue) {
        int state = state_;
        if (rightNodeValue instanceof Boolean) {
            boolean rightNodeValue_ = (boolean) rightNodeValue;
            state |= 0b00001 /* add-active boolean */;
            this.state_ = state;
            this.doWrite(frame, rightNodeValue_);
            return;
        }
        if (rightNodeValue instanceof Integer) {
            int rightNodeValue_ = (int) rightNodeValue;
            state |= 0b00010 /* add-active int */;
            this.state_ = state;
            this.doWrite(frame, rightNodeValue_);
            return;
        }
        int byte0;
        // A nonzero code from specializeImplicitLong selects the long path; zero skips it, and the
        // value moves on to the double and Object checks.
        if ((byte0 = PythonTypesGen.specializeImplicitLong(rightNodeValue)) != 0) {
            long rightNodeValue_ = PythonTypesGen.asImplicitLong(byte0, rightNodeValue);
            // The code is shifted into bits 5-6 so later executions convert the same way; because
            // it is ORed in, a second code combines with any code already stored.
            state |= (byte0 << 5) /* set-implicit-byte long */;
            state |= 0b00100 /* add-active long */;
            this.state_ = state;
            this.doWrite(frame, rightNodeValue_);
            return;
        }
        if (rightNodeValue instanceof Double) {
            double rightNodeValue_ = (double) rightNodeValue;
            state |= 0b01000 /* add-active double */;
            this.state_ = state;
            this.doWrite(frame, rightNodeValue_);
            return;
        }
        // Fallback for every value that none of the four typed checks accepts.
        state |= 0b10000 /* add-active Object */;
        this.state_ = state;
        this.doWrite(frame, rightNodeValue);
        return;
    }

    @Override
    public NodeCost getCost() {
        // UNINITIALIZED before any write. state & (state - 1) clears the lowest set bit, so a zero
        // result within bits 0-4 means one path is active. Example: long with code 1 in bits 5-6
        // is 0b0100100, and 0b0100100 & 0b0100011 = 0b0100000, which masks to 0, giving
        // MONOMORPHIC; int plus long, 0b00110, leaves 0b00100, giving POLYMORPHIC.
        int state = state_;
        if ((state & 0b11111) == 0 /* is-not-initialized */) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & (state - 1) & 0b11111) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * The only way to build the node, since the constructor is private; the node starts with state
     * 0 and specializes on its first execution.
     */
    public static WriteLocalVariableNode create(FrameSlot slot, ExpressionNode rightNode) {
        return new WriteLocalVariableNodeGen(slot, rightNode);
    }

    /**
     * Writes a value the caller has already computed into the slot, returning whatever the chosen
     * write method returns. Unlike the outer node, each typed write also needs the slot's kind to
     * match, and once no typed write fits, the node excludes all of them permanently.
     */
    @GeneratedBy(WriteLocalVariableNode.WriteLocalFrameSlotNode.class)
    public static final class WriteLocalFrameSlotNodeGen extends WriteLocalVariableNode.WriteLocalFrameSlotNode {

        /**
         * Same layout as the outer state_: bits 0-4 are active paths, and bits 5-6 hold the
         * implicit long code.
         */
        @CompilerDirectives.CompilationFinal private int state_;
        /**
         * Bits 0-3 mark typed writes that may not be activated again; they are set only together,
         * when the node falls back to Object.
         */
        @CompilerDirectives.CompilationFinal private int exclude_;

        private WriteLocalFrameSlotNodeGen(FrameSlot slot) {
            super(slot);
        }

        @Override
        public Object executeWith(VirtualFrame frame, Object value) {
            int state = state_;
            if ((state & 0b00001) != 0 /* is-active boolean */ && value instanceof Boolean) {
                boolean value_ = (boolean) value;
                if (isBooleanKind(frame)) {
                    return writeBool(frame, value_);
                }
            }
            if ((state & 0b00010) != 0 /* is-active int */ && value instanceof Integer) {
                int value_ = (int) value;
                if (isIntegerKind(frame)) {
                    return writeInt(frame, value_);
                }
            }
            if ((state & 0b00100) != 0 /* is-active long */ && PythonTypesGen.isImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, value)) {
                long value_ = PythonTypesGen.asImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, value);
                if (isLongKind(frame)) {
                    return writeLong(frame, value_);
                }
            }
            if ((state & 0b01000) != 0 /* is-active double */ && value instanceof Double) {
                double value_ = (double) value;
                if (isDoubleKind(frame)) {
                    return writeDouble(frame, value_);
                }
            }
            if ((state & 0b10000) != 0 /* is-active Object */) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        @Override
        public Object executeWith(VirtualFrame frame, boolean value) {
            int state = state_;
            if ((state & 0b00001) != 0 /* is-active boolean */ && isBooleanKind(frame)) {
                return writeBool(frame, value);
            }
            if ((state & 0b10000) != 0 /* is-active Object */) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        @Override
        public Object executeWith(VirtualFrame frame, double value) {
            int state = state_;
            if ((state & 0b01000) != 0 /* is-active double */ && isDoubleKind(frame)) {
                return writeDouble(frame, value);
            }
            if ((state & 0b10000) != 0 /* is-active Object */) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        @Override
        public Object executeWith(VirtualFrame frame, int value) {
            int state = state_;
            if ((state & 0b00010) != 0 /* is-active int */ && isIntegerKind(frame)) {
                return writeInt(frame, value);
            }
            if ((state & 0b00100) != 0 /* is-active long */ && PythonTypesGen.isImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, value)) {
                long value_ = PythonTypesGen.asImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, value);
                if (isLongKind(frame)) {
                    return writeLong(frame, value_);
                }
            }
            if ((state & 0b10000) != 0 /* is-active Object */) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        @Override
        public Object executeWith(VirtualFrame frame, long value) {
            // Even a long argument passes through the implicit long helpers with the stored code
            // before the slot kind is checked.
            int state = state_;
            if ((state & 0b00100) != 0 /* is-active long */ && PythonTypesGen.isImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, value)) {
                long value_ = PythonTypesGen.asImplicitLong((state & 0b01100000) >>> 5 /* extract-implicit-byte long */, value);
                if (isLongKind(frame)) {
                    return writeLong(frame, value_);
                }
            }
            if ((state & 0b10000) != 0 /* is-active Object */) {
                return write(frame, value);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, value);
        }

        /**
         * Picks a path while holding the node's lock, so concurrent changes to state_ and exclude_
         * are serialized. Each typed path is tried only if it is not excluded, the value has that
         * type and the slot kind matches; the first success sets its bit and writes. Example: if
         * an Integer arrives, the slot is not of integer kind and neither the long nor the double
         * path accepts it, bits 0-3 are cleared and excluded and Object is activated, so later
         * ints go straight to write.
         */
        private Object executeAndSpecialize(VirtualFrame frame, Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                if ((exclude & 0b00001) == 0 /* is-not-excluded boolean */ && value instanceof Boolean) {
                    boolean value_ = (boolean) value;
                    if (isBooleanKind(frame)) {
                        state |= 0b00001 /* add-active boolean */;
                        this.state_ = state;
                        // The lock is released before the write so the frame write runs outside
                        // it; hasLock records this so the finally block does not unlock a second
                        // time.
                        lock.unlock();
                        hasLock = false;
                        return writeBool(frame, value_);
                    }
                }
                if ((exclude & 0b00010) == 0 /* is-not-excluded int */ && value instanceof Integer) {
                    int value_ = (int) value;
                    if (isIntegerKind(frame)) {
                        state |= 0b00010 /* add-active int */;
                        this.state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return writeInt(frame, value_);
                    }
                }
                int byte0;
                if ((exclude & 0b00100) == 0 /* is-not-excluded long */ && (byte0 = PythonTypesGen.specializeImplicitLong(value)) != 0) {
                    long value_ = PythonTypesGen.asImplicitLong(byte0, value);
                    if (isLongKind(frame)) {
                        state |= (byte0 << 5) /* set-implicit-byte long */;
                        state |= 0b00100 /* add-active long */;
                        this.state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return writeLong(frame, value_);
                    }
                }
                if ((exclude & 0b01000) == 0 /* is-not-excluded double */ && value instanceof Double) {
                    double value_ = (double) value;
                    if (isDoubleKind(frame)) {
                        state |= 0b01000 /* add-active double */;
                        this.state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return writeDouble(frame, value_);
                    }
                }
                // No typed write fit: all four typed paths are excluded and deactivated together,
                // so every later value of any type uses the Object write.
                exclude |= 0b00001 /* add-excluded boolean */;
                exclude |= 0b00010 /* add-excluded int */;
                exclude |= 0b00100 /* add-excluded long */;
                exclude |= 0b01000 /* add-excluded double */;
                state &= ~(0b00001) /* remove-active boolean */;
                state &= ~(0b00010) /* remove-active int */;
                state &= ~(0b00100) /* remove-active long */;
                state &= ~(0b01000) /* remove-active double */;
                this.exclude_ = exclude;
                state |= 0b10000 /* add-active Object */;
                this.state_ = state;
                lock.unlock();
                hasLock = false;
                return write(frame, value);
            } finally {
                // Still holding the lock here only when something above threw, for example a kind
                // check; the lock is then released.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same counting as the outer getCost; after the Object fallback only bit 4 remains among
         * bits 0-4, so the node reports MONOMORPHIC.
         */
        public NodeCost getCost() {
            int state = state_;
            if ((state & 0b11111) == 0 /* is-not-initialized */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1) & 0b11111) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Factory for the nested node; it starts with no active or excluded paths.
         */
        public static WriteLocalVariableNode.WriteLocalFrameSlotNode create(FrameSlot slot) {
            return new WriteLocalFrameSlotNodeGen(slot);
        }

    }
}
