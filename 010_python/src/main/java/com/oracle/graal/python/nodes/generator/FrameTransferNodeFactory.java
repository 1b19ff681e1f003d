/*
 * Builds and runs a self-specializing Truffle node that evaluates one ExpressionNode child and
 * stores the result through FrameTransferNode's typed writes: boolean, int, long, double or
 * Object. The factory side reports the node's child and constructor signatures and creates
 * instances from a FrameSlot and the child. At run time the node keeps a bit set of active
 * specializations in state_ and a bit set of ruled-out ones in exclude_. Execute paths try only
 * the active specializations, and a miss calls executeAndSpecialize, which picks a specialization
 * under the node lock and records it. Once the Object case is taken, the typed cases stay
 * excluded.
 */
package com.oracle.graal.python.nodes.generator;

import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.nodes.truffle.PythonTypes;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.FrameSlot;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Singleton factory; nodes are built either reflectively through createNode or directly through
 * the static create.
 */
@GeneratedBy(FrameTransferNode.class)
public final class FrameTransferNodeFactory implements NodeFactory<FrameTransferNode> {

    /**
     * Single shared factory returned by getInstance; the private constructor keeps it the only
     * instance.
     */
    private final static FrameTransferNodeFactory INSTANCE = new FrameTransferNodeFactory();

    private FrameTransferNodeFactory() {
    }

    @Override
    public Class<FrameTransferNode> getNodeClass() {
        return FrameTransferNode.class;
    }

    @Override
    public List<Class<? extends Node>> getExecutionSignature() {
        // The node has one executable child, the right-hand ExpressionNode.
        return Arrays.asList(ExpressionNode.class);
    }

    @Override
    public List<List<Class<?>>> getNodeSignatures() {
        // One constructor signature: the target FrameSlot followed by the child expression,
        // matching create.
        return Arrays.asList(Arrays.asList(FrameSlot.class, ExpressionNode.class));
    }

    @Override
    public FrameTransferNode createNode(Object... arguments) {
        // Accepts exactly two arguments, each either null or of the expected type, so
        // createNode(null, null) reaches create. Any other shape, such as three arguments or a
        // String first, throws IllegalArgumentException.
        if (arguments.length == 2 && (arguments[0] == null || arguments[0] instanceof FrameSlot) && (arguments[1] == null || arguments[1] instanceof ExpressionNode)) {
            return create((FrameSlot) arguments[0], (ExpressionNode) arguments[1]);
        } else {
            throw new IllegalArgumentException("Invalid create signature.");
        }
    }

    public static NodeFactory<FrameTransferNode> getInstance() {
        return INSTANCE;
    }

    /**
     * Passes the slot to the FrameTransferNode constructor and keeps the child in right_.
     */
    public static FrameTransferNode create(FrameSlot slot, ExpressionNode right) {
        return new FrameTransferNodeGen(slot, right);
    }

    /**
     * Behaviour depends on state_ bits: bit 0 boolean, bit 1 int, bit 2 long, bit 3 double and bit
     * 4 Object. Bits 5-6 hold the implicit-long conversion code that
     * PythonTypesGen.specializeImplicitLong returned.
     */
    @GeneratedBy(FrameTransferNode.class)
    @SuppressWarnings("unused")
    public static final class FrameTransferNodeGen extends FrameTransferNode {

        @Child private ExpressionNode right_;

        /**
         * Active specializations; CompilationFinal lets compiled code fold these bit tests, so a
         * change must go with invalidating compiled code to take effect there.
         */
        @CompilerDirectives.CompilationFinal private int state_;
        /**
         * Ruled-out specializations: bits 0-3 match the typed cases in state_ and are only ever
         * set, all four at once, when the Object case is chosen.
         */
        @CompilerDirectives.CompilationFinal private int exclude_;

        private FrameTransferNodeGen(FrameSlot frameSlot, ExpressionNode right) {
            super(frameSlot);
            this.right_ = right;
        }

        /**
         * Runs with a value the caller has already computed. Each typed branch needs its state
         * bit, the boxed value's type and the matching slot kind. For example, with state 0b00010
         * and an Integer 5 for an int-kind slot, writeInt runs. A Double arriving while only int
         * is active misses every branch and respecializes.
         */
        @Override
        protected Object execute(VirtualFrame frameValue, Object rightValue) {
            {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active isBooleanKind(boolean) */ && rightValue instanceof Boolean) {
                    boolean rightBoolean_ = (boolean) (Boolean) rightValue;
                    if (isBooleanKind(frameValue)) {
                        return writeBool(frameValue, rightBoolean_);
                    }
                }
                if ((state & 0b10) != 0 /* is-active isIntegerKind(int) */ && rightValue instanceof Integer) {
                    int rightInt_ = (int) (Integer) rightValue;
                    if (isIntegerKind(frameValue)) {
                        return writeInt(frameValue, rightInt_);
                    }
                }
                // Bits 5-6 select the conversion recorded for this node, so only values that
                // conversion accepts take the long branch.
                if ((state & 0b100) != 0 /* is-active isLongKind(long) */ && PythonTypesGen.isImplicitLong((state & 0b1100000) >>> 5, rightValue)) {
                    long rightLong_ = PythonTypesGen.asImplicitLong((state & 0b1100000) >>> 5, rightValue);
                    if (isLongKind(frameValue)) {
                        return writeLong(frameValue, rightLong_);
                    }
                }
                if ((state & 0b1000) != 0 /* is-active isDoubleKind(double) */ && rightValue instanceof Double) {
                    double rightDouble_ = (double) (Double) rightValue;
                    if (isDoubleKind(frameValue)) {
                        return writeDouble(frameValue, rightDouble_);
                    }
                }
                // Object accepts any value, so once it is active the respecialization below is
                // never reached.
                if ((state & 0b10000) != 0 /* is-active Object */) {
                    return write(frameValue, rightValue);
                }
            }
            {
                // Leave compiled code before state_ changes, since that code assumed the current
                // bits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, rightValue);
            }
        }

        /**
         * Dispatches on bits 0-4 only, ignoring the conversion bits. If exactly one typed bit is
         * set, the child is read unboxed through the matching helper. Otherwise (several bits,
         * Object, or none yet) the generic helper reads it boxed. For example, state 0b0100100 has
         * only bit 2 among bits 0-4, so execute_long2_ runs.
         */
        @Override
        public Object execute(VirtualFrame frameValue) {
            {
                int state = state_;
                if ((state & 0b11110) == 0b0 /* only-active isBooleanKind(boolean) */ && (state & 0b00001) != 0b0 /* is-active */) {
                    return execute_boolean0_(frameValue, state);
                } else if ((state & 0b11101) == 0b0 /* only-active isIntegerKind(int) */ && (state & 0b00011) != 0b0 /* is-active */ && (state & 0b00001) == 0b0 /* is-not isBooleanKind(boolean) */) {
                    return execute_int1_(frameValue, state);
                } else if ((state & 0b11011) == 0b0 /* only-active isLongKind(long) */ && (state & 0b00111) != 0b0 /* is-active */ && (state & 0b00011) == 0b0 /* is-not isBooleanKind(boolean) || isIntegerKind(int) */) {
                    return execute_long2_(frameValue, state);
                } else if ((state & 0b10111) == 0b0 /* only-active isDoubleKind(double) */ && (state & 0b01111) != 0b0 /* is-active */ && (state & 0b00111) == 0b0 /* is-not isBooleanKind(boolean) || isIntegerKind(int) || isLongKind(long) */) {
                    return execute_double3_(frameValue, state);
                } else {
                    return execute_generic4_(frameValue, state);
                }
            }
        }

        /**
         * Boolean-only fast path: reads the child unboxed. If the child returns another type, its
         * boxed result is respecialized. A slot whose kind is no longer boolean also
         * respecializes, using the value already read.
         */
        private Object execute_boolean0_(VirtualFrame frameValue, int state) {
            boolean rightBoolean_;
            try {
                rightBoolean_ = this.right_.executeBoolean(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state & 0b00001) != 0;
            if (isBooleanKind(frameValue)) {
                return writeBool(frameValue, rightBoolean_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, rightBoolean_);
        }

        /**
         * Same as the boolean path, for int values and int-kind slots.
         */
        private Object execute_int1_(VirtualFrame frameValue, int state) {
            int rightInt_;
            try {
                rightInt_ = this.right_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state & 0b00010) != 0;
            if (isIntegerKind(frameValue)) {
                return writeInt(frameValue, rightInt_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, rightInt_);
        }

        /**
         * Long path; how the child is read depends on the conversion code in bits 5-6.
         */
        private Object execute_long2_(VirtualFrame frameValue, int state) {
            long rightLong_;
            // Initialized so the fallback below can box it even when the int-read branch did not
            // run.
            int rightInt_ = 0;
            try {
                // Bit 6 clear: the child is read directly as long.
                if ((state & 0b01000000) == 0b0 /* only-active isLongKind(long) */ && (state & 0b00011111) != 0b0 /* is-active */) {
                    rightLong_ = this.right_.executeLong(frameValue);
                } else if ((state & 0b00100000) == 0b0 /* only-active isLongKind(long) */ && (state & 0b00011111) != 0b0 /* is-active */) {
                    rightInt_ = this.right_.executeInt(frameValue);
                    rightLong_ = PythonTypes.intToLong(rightInt_);
                } else {
                    // Both bits set: the child is read boxed and converted with the recorded
                    // conversion.
                    Object rightValue = this.right_.execute(frameValue);
                    rightLong_ = PythonTypesGen.expectImplicitLong((state & 0b1100000) >>> 5, rightValue);
                }
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state & 0b00100) != 0;
            if (isLongKind(frameValue)) {
                return writeLong(frameValue, rightLong_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Respecializes with the value in the type it was read as: the boxed int when bit 5 is
            // clear, otherwise the long. This lets the Integer case still match in
            // executeAndSpecialize.
            return executeAndSpecialize(frameValue, (state & 0b00100000) == 0b0 /* only-active isLongKind(long) */ && (state & 0b00011111) != 0b0 /* is-active */
                            ? (Object) Integer.valueOf(rightInt_)
                            : Long.valueOf(rightLong_));
        }

        /**
         * Same pattern for double values and double-kind slots.
         */
        private Object execute_double3_(VirtualFrame frameValue, int state) {
            double rightDouble_;
            try {
                rightDouble_ = this.right_.executeDouble(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state & 0b01000) != 0;
            if (isDoubleKind(frameValue)) {
                return writeDouble(frameValue, rightDouble_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, rightDouble_);
        }

        /**
         * Serves polymorphic, Object and unspecialized nodes: it evaluates the child boxed and
         * tries each active case in the same order as execute(frame, value). With state 0 nothing
         * matches, so the first call specializes the node.
         */
        private Object execute_generic4_(VirtualFrame frameValue, int state) {
            Object rightValue_ = this.right_.execute(frameValue);
            if ((state & 0b1) != 0 /* is-active isBooleanKind(boolean) */ && rightValue_ instanceof Boolean) {
                boolean rightBoolean_ = (boolean) (Boolean) rightValue_;
                if (isBooleanKind(frameValue)) {
                    return writeBool(frameValue, rightBoolean_);
                }
            }
            if ((state & 0b10) != 0 /* is-active isIntegerKind(int) */ && rightValue_ instanceof Integer) {
                int rightInt_ = (int) (Integer) rightValue_;
                if (isIntegerKind(frameValue)) {
                    return writeInt(frameValue, rightInt_);
                }
            }
            if ((state & 0b100) != 0 /* is-active isLongKind(long) */ && PythonTypesGen.isImplicitLong((state & 0b1100000) >>> 5, rightValue_)) {
                long rightLong_ = PythonTypesGen.asImplicitLong((state & 0b1100000) >>> 5, rightValue_);
                if (isLongKind(frameValue)) {
                    return writeLong(frameValue, rightLong_);
                }
            }
            if ((state & 0b1000) != 0 /* is-active isDoubleKind(double) */ && rightValue_ instanceof Double) {
                double rightDouble_ = (double) (Double) rightValue_;
                if (isDoubleKind(frameValue)) {
                    return writeDouble(frameValue, rightDouble_);
                }
            }
            if ((state & 0b10000) != 0 /* is-active Object */) {
                return write(frameValue, rightValue_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, rightValue_);
        }

        /**
         * Gives an unboxed boolean result. With Object active, it defers to execute and unboxes;
         * otherwise it reads the child as boolean. expectBoolean throws UnexpectedResultException
         * when the result is not a Boolean, which hands the caller the boxed value.
         */
        @Override
        public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
            {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active Object */) {
                    return expectBoolean(execute(frameValue));
                }
                boolean rightBoolean_;
                try {
                    rightBoolean_ = this.right_.executeBoolean(frameValue);
                } catch (UnexpectedResultException ex) {
                    return expectBoolean(executeAndSpecialize(frameValue, ex.getResult()));
                }
                if ((state & 0b1) != 0 /* is-active isBooleanKind(boolean) */ && isBooleanKind(frameValue)) {
                    return writeBool(frameValue, rightBoolean_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, rightBoolean_));
            }
        }

        /**
         * Same scheme for double results, gated on bit 3.
         */
        @Override
        public double executeDouble(VirtualFrame frameValue) throws UnexpectedResultException {
            {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active Object */) {
                    return expectDouble(execute(frameValue));
                }
                double rightDouble_;
                try {
                    rightDouble_ = this.right_.executeDouble(frameValue);
                } catch (UnexpectedResultException ex) {
                    return expectDouble(executeAndSpecialize(frameValue, ex.getResult()));
                }
                if ((state & 0b1000) != 0 /* is-active isDoubleKind(double) */ && isDoubleKind(frameValue)) {
                    return writeDouble(frameValue, rightDouble_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, rightDouble_));
            }
        }

        /**
         * Same scheme for int results, gated on bit 1.
         */
        @Override
        public int executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
            {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active Object */) {
                    return expectInteger(execute(frameValue));
                }
                int rightInt_;
                try {
                    rightInt_ = this.right_.executeInt(frameValue);
                } catch (UnexpectedResultException ex) {
                    return expectInteger(executeAndSpecialize(frameValue, ex.getResult()));
                }
                if ((state & 0b10) != 0 /* is-active isIntegerKind(int) */ && isIntegerKind(frameValue)) {
                    return writeInt(frameValue, rightInt_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectInteger(executeAndSpecialize(frameValue, rightInt_));
            }
        }

        /**
         * Same scheme for long results, reading the child according to bits 5-6 as in
         * execute_long2_.
         */
        @Override
        public long executeLong(VirtualFrame frameValue) throws UnexpectedResultException {
            {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active Object */) {
                    return expectLong(execute(frameValue));
                }
                long rightLong_;
                int rightInt_ = 0;
                try {
                    if ((state & 0b01000000) == 0b0 /* only-active isLongKind(long) */ && (state & 0b00011111) != 0b0 /* is-active */) {
                        rightLong_ = this.right_.executeLong(frameValue);
                    } else if ((state & 0b00100000) == 0b0 /* only-active isLongKind(long) */ && (state & 0b00011111) != 0b0 /* is-active */) {
                        rightInt_ = this.right_.executeInt(frameValue);
                        rightLong_ = PythonTypes.intToLong(rightInt_);
                    } else {
                        Object rightValue = this.right_.execute(frameValue);
                        rightLong_ = PythonTypesGen.expectImplicitLong((state & 0b1100000) >>> 5, rightValue);
                    }
                } catch (UnexpectedResultException ex) {
                    return expectLong(executeAndSpecialize(frameValue, ex.getResult()));
                }
                if ((state & 0b100) != 0 /* is-active isLongKind(long) */ && isLongKind(frameValue)) {
                    return writeLong(frameValue, rightLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectLong(executeAndSpecialize(frameValue, (state & 0b00100000) == 0b0 /* only-active isLongKind(long) */ && (state & 0b00011111) != 0b0 /* is-active */
                                ? (Object) Integer.valueOf(rightInt_)
                                : Long.valueOf(rightLong_)));
            }
        }

        /**
         * Chooses a specialization under the node lock, trying boolean, int, implicit long and
         * double in that order and skipping excluded ones. The first whose value type and slot
         * kind both match adds its bit. state_ is published and the lock released before the
         * write, and hasLock keeps finally from unlocking a second time.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object rightValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                if ((exclude & 0b1) == 0 /* is-not exclude isBooleanKind(boolean) */ && rightValue instanceof Boolean) {
                    boolean rightBoolean_ = (boolean) (Boolean) rightValue;
                    if (isBooleanKind(frameValue)) {
                        state = state | 0b1 /* add-active isBooleanKind(boolean) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return writeBool(frameValue, rightBoolean_);
                    }
                }
                if ((exclude & 0b10) == 0 /* is-not exclude isIntegerKind(int) */ && rightValue instanceof Integer) {
                    int rightInt_ = (int) (Integer) rightValue;
                    if (isIntegerKind(frameValue)) {
                        state = state | 0b10 /* add-active isIntegerKind(int) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return writeInt(frameValue, rightInt_);
                    }
                }
                int longCast0;
                // specializeImplicitLong returns 0 when no conversion applies; any other result is
                // the code stored in bits 5-6.
                if ((exclude & 0b100) == 0 /* is-not exclude isLongKind(long) */ && (longCast0 = PythonTypesGen.specializeImplicitLong(rightValue)) != 0) {
                    long rightLong_ = PythonTypesGen.asImplicitLong(longCast0, rightValue);
                    if (isLongKind(frameValue)) {
                        // Records the conversion so the fast paths read the child the same way.
                        // For example, code 2 shifted by 5 sets bit 6, which routes execute_long2_
                        // to its int-read branch.
                        state = state | longCast0 << 5 /* add-active isLongKind(long) */;
                        state = state | 0b100 /* add-active isLongKind(long) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return writeLong(frameValue, rightLong_);
                    }
                }
                if ((exclude & 0b1000) == 0 /* is-not exclude isDoubleKind(double) */ && rightValue instanceof Double) {
                    double rightDouble_ = (double) (Double) rightValue;
                    if (isDoubleKind(frameValue)) {
                        state = state | 0b1000 /* add-active isDoubleKind(double) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return writeDouble(frameValue, rightDouble_);
                    }
                }
                // No typed case fit, for example a Boolean arriving for an int-kind slot. All four
                // typed cases are ruled out and only Object stays active, so the node stops
                // respecializing.
                exclude = exclude | 0b1111 /* add-exclude isBooleanKind(boolean) isIntegerKind(int) isLongKind(long) isDoubleKind(double) */;
                exclude_ = exclude;
                state = state & 0xfffffff0 /* remove-active isBooleanKind(boolean) isIntegerKind(int) isLongKind(long) isDoubleKind(double) */;
                state = state | 0b10000 /* add-active Object */;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return write(frameValue, rightValue);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports cost from bits 0-4. No bit set is UNINITIALIZED. x & (x - 1) == 0 means exactly
         * one bit: 0b01000 & 0b00111 = 0 gives MONOMORPHIC, while 0b00110 & 0b00101 = 0b00100
         * gives POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if ((state & 0b00011111) == 0b0 /* is-not isBooleanKind(boolean) || isIntegerKind(int) || isLongKind(long) || isDoubleKind(double) && Object */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & 0b00011111 /* is-single-active isBooleanKind(boolean) || isIntegerKind(int) || isLongKind(long) || isDoubleKind(double) || Object */ & (state & 0b00011111) - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Unboxes a Boolean result; any other value is thrown inside UnexpectedResultException so
         * the caller still receives it boxed.
         */
        @SuppressWarnings("unused")
        private static boolean expectBoolean(Object returnValue) throws UnexpectedResultException {
            if (returnValue instanceof Boolean) {
                return (boolean) returnValue;
            }
            throw new UnexpectedResultException(returnValue);
        }

        /**
         * Unboxes a Double result, otherwise throws UnexpectedResultException carrying the value.
         */
        @SuppressWarnings("unused")
        private static double expectDouble(Object returnValue) throws UnexpectedResultException {
            if (returnValue instanceof Double) {
                return (double) returnValue;
            }
            throw new UnexpectedResultException(returnValue);
        }

        /**
         * Unboxes an Integer result, otherwise throws UnexpectedResultException carrying the
         * value.
         */
        @SuppressWarnings("unused")
        private static int expectInteger(Object returnValue) throws UnexpectedResultException {
            if (returnValue instanceof Integer) {
                return (int) returnValue;
            }
            throw new UnexpectedResultException(returnValue);
        }

        /**
         * Unboxes a Long result; an Integer is not widened and also throws.
         */
        @SuppressWarnings("unused")
        private static long expectLong(Object returnValue) throws UnexpectedResultException {
            if (returnValue instanceof Long) {
                return (long) returnValue;
            }
            throw new UnexpectedResultException(returnValue);
        }
    }
}
