/*
 * Builds and runs the node behind FloatBuiltins.AddNode, which adds two operands by choosing among
 * arithmetic paths according to the operands' runtime types. The factory singleton hands out fresh
 * AddNodeGen instances, and each one starts with no path enabled. Each call to execute or to an
 * executeDouble overload tests the enabled paths in a fixed order against the bits of state_. On a
 * miss, the call drops to the interpreter, and executeAndSpecialize, holding the node lock,
 * enables the first path that fits, records how each operand is converted, and runs it. Bits are
 * only ever added, so a node's set of paths only grows.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.floats.FloatBuiltins.AddNode;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.AddNode.class)
    static final class AddNodeFactory implements NodeFactory<AddNode> {

        private static final AddNodeFactory ADD_NODE_FACTORY_INSTANCE = new AddNodeFactory();

        private AddNodeFactory() {
        }

        @Override
        public Class<AddNode> getNodeClass() {
            return AddNode.class;
        }

        @Override
        public AddNode createNode(Object... arguments) {
            // The node takes no construction arguments, so only an empty argument array is
            // accepted; an array of any other length throws IllegalArgumentException instead of
            // ignoring the extra values.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, matching the zero-argument create.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one for each operand that execute receives.
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<AddNode> getInstance() {
            return ADD_NODE_FACTORY_INSTANCE;
        }

        public static AddNode create() {
            // Each call returns a new node with state_ at zero; nodes are not shared because each
            // keeps its own specialization bits and children.
            return new AddNodeGen();
        }

        @GeneratedBy(FloatBuiltins.AddNode.class)
        static final class AddNodeGen extends AddNode {

            /*
             * Bits 0-6: active specializations; bits 7-8 and 14-16: implicit double/long cast of
             * the left operand; bits 9-10 and 11-13: implicit double/long cast of the right operand.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Used only by the path for a native left operand and a long right operand; it stays
             * null until executeAndSpecialize first enables that path.
             */
            @Child private CExtNodes.FromNativeSubclassNode dP0_getFloat_;
            /**
             * Used only by the path for a native left operand and a double right operand; it stays
             * null until that path is enabled.
             */
            @Child private CExtNodes.FromNativeSubclassNode dP1_getFloat_;

            private AddNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                // Reads the volatile field once, so every check in this call sees one consistent
                // snapshot even if another thread specializes the node at the same time.
                int state = state_;
                // doDD and doDL share one test on the left operand, so the left value is converted
                // once and then tried against each right-hand form in turn.
                if ((state & 0b11) != 0 /* is-active doDD(double, double), doDL(double, long) */) {
                    // Only the source types recorded in the left double cast bits are accepted; an
                    // operand of any other type fails here and falls through to the later paths or
                    // to respecialization.
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, leftValue)) {
                        double leftImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, leftValue);
                        if ((state & 0b1) != 0 /* is-active doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000) >>> 9, rightValue)) {
                            double rightImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000) >>> 9, rightValue);
                            return doDD(leftImplicitDouble, rightImplicitDouble);
                        }
                        // doDL is reached only when doDD is inactive or the right operand fails
                        // its double test.
                        if ((state & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11, rightValue)) {
                            long rightImplicitLong = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11, rightValue);
                            return doDL(leftImplicitDouble, rightImplicitLong);
                        }
                    }
                }
                if ((state & 0b100) != 0 /* is-active doLD(long, double) */) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000000) >>> 14, leftValue)) {
                        long leftImplicitLong = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000000) >>> 14, leftValue);
                        if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000) >>> 9, rightValue)) {
                            double rightImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000) >>> 9, rightValue);
                            return doLD(leftImplicitLong, rightImplicitDouble);
                        }
                    }
                }
                // The right operand must be a PInt instance itself; no implicit conversion applies
                // to it.
                if ((state & 0b1000) != 0 /* is-active doDPi(double, PInt) */) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, leftValue)) {
                        double leftImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, leftValue);
                        if (rightValue instanceof PInt) {
                            PInt rightPInt = (PInt) rightValue;
                            return doDPi(leftImplicitDouble, rightPInt);
                        }
                    }
                }
                // Both native-left paths test and cast the left operand once, then try the long
                // form of the right operand before the double form.
                if ((state & 0b110000) != 0 /* is-active doDP(PythonNativeObject, long), doDP(PythonNativeObject, double) */) {
                    if (PythonArithmeticTypes.isNativeObject(leftValue)) {
                        PythonNativeObject leftPythonNativeObject = PythonArithmeticTypes.asNativeObject(leftValue);
                        if ((state & 0b10000) != 0 /* is-active doDP(PythonNativeObject, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11, rightValue)) {
                            long rightImplicitLong = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11, rightValue);
                            // Passes the child that was stored when this path was enabled, so the
                            // conversion node is reused on every call.
                            return doDP(frameValue, leftPythonNativeObject, rightImplicitLong, this.dP0_getFloat_);
                        }
                        if ((state & 0b100000) != 0 /* is-active doDP(PythonNativeObject, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000) >>> 9, rightValue)) {
                            double rightImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000) >>> 9, rightValue);
                            return doDP(frameValue, leftPythonNativeObject, rightImplicitDouble, this.dP1_getFloat_);
                        }
                    }
                }
                // Even when doGeneric is active, it runs only if the guard confirms that no typed
                // path could take the operands, so typed pairs are not absorbed by the generic
                // path.
                if ((state & 0b1000000) != 0 /* is-active doGeneric(Object, Object) */) {
                    if (fallbackGuard_(leftValue, rightValue)) {
                        return doGeneric(leftValue, rightValue);
                    }
                }
                // No enabled path matched, and state_ is about to change, so compiled code for
                // this node is invalidated and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, leftValue, rightValue);
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                // Both operands arrive as primitive doubles, so only the doDD bit is checked and
                // no cast test is needed.
                if ((state & 0b1) != 0 /* is-active doDD(double, double) */) {
                    return doDD(leftValue, rightValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The boxed result is unboxed by expectDouble; if the chosen path returns anything
                // other than a Double, the caller gets an UnexpectedResultException that carries
                // the value.
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double leftValue, int rightValue) throws UnexpectedResultException {
                int state = state_;
                // The int is boxed because the cast helpers take Object; it passes only if the
                // recorded right long cast bits allow an int source.
                if ((state & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11, Integer.valueOf(rightValue))) {
                    long rightImplicitLong = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11, Integer.valueOf(rightValue));
                    return doDL(leftValue, rightImplicitLong);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double leftValue, long rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11, Long.valueOf(rightValue))) {
                    long rightImplicitLong = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11, Long.valueOf(rightValue));
                    return doDL(leftValue, rightImplicitLong);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, int leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                // Same as the overload above, but for the left operand, using the left long cast
                // bits at positions 14 to 16.
                if ((state & 0b100) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000000) >>> 14, Integer.valueOf(leftValue))) {
                    long leftImplicitLong = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000000) >>> 14, Integer.valueOf(leftValue));
                    return doLD(leftImplicitLong, rightValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, long leftValue, double rightValue) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000000) >>> 14, Long.valueOf(leftValue))) {
                    long leftImplicitLong = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000000) >>> 14, Long.valueOf(leftValue));
                    return doLD(leftImplicitLong, rightValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(frameValue, leftValue, rightValue));
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                // hasLock tracks whether the lock is still held. Every successful branch unlocks
                // before running its path, so the finally block releases the lock only when an
                // exception escapes before that point.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Starts from the current bits so that paths and casts enabled earlier are
                    // kept; new bits are only ORed in.
                    int state = state_;
                    int leftImplicitDoubleCast_;
                    // specializeImplicitDouble returns zero when no implicit double conversion
                    // applies, and otherwise a nonzero code that is stored in state_ for later
                    // execute calls.
                    if ((leftImplicitDoubleCast_ = PythonArithmeticTypesGen.specializeImplicitDouble(leftValue)) != 0) {
                        double leftImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble(leftImplicitDoubleCast_, leftValue);
                        int rightImplicitDoubleCast_;
                        if ((rightImplicitDoubleCast_ = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0) {
                            double rightImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble(rightImplicitDoubleCast_, rightValue);
                            // For example, a left cast code of 1 and a right code of 2 add 1<<7 =
                            // 0b10000000 and 2<<9 = 0b10000000000, and the next line adds bit 0.
                            state |= leftImplicitDoubleCast_ << 7;
                            state |= rightImplicitDoubleCast_ << 9;
                            // The volatile write publishes the new bits before the unlock, so
                            // other threads calling execute see the path as enabled.
                            state_ = state |= 0b1 /* add-active doDD(double, double) */;
                            // The arithmetic runs outside the lock; clearing hasLock keeps the
                            // finally block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return doDD(leftImplicitDouble, rightImplicitDouble);
                        }
                        int rightImplicitLongCast_;
                        if ((rightImplicitLongCast_ = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0) {
                            long rightImplicitLong = PythonArithmeticTypesGen.asImplicitLong(rightImplicitLongCast_, rightValue);
                            state |= leftImplicitDoubleCast_ << 7;
                            state |= rightImplicitLongCast_ << 11;
                            state_ = state |= 0b10 /* add-active doDL(double, long) */;
                            lock.unlock();
                            hasLock = false;
                            return doDL(leftImplicitDouble, rightImplicitLong);
                        }
                    }
                    // Reached when the left operand is not an implicit double or the right operand
                    // is neither form. The order of these blocks decides which path wins when
                    // several fit; for example, doDD is chosen over doDL whenever the right
                    // operand passes both tests.
                    int leftImplicitLongCast_;
                    if ((leftImplicitLongCast_ = PythonArithmeticTypesGen.specializeImplicitLong(leftValue)) != 0) {
                        long leftImplicitLong = PythonArithmeticTypesGen.asImplicitLong(leftImplicitLongCast_, leftValue);
                        int rightImplicitDoubleCast_;
                        if ((rightImplicitDoubleCast_ = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0) {
                            double rightImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble(rightImplicitDoubleCast_, rightValue);
                            state |= leftImplicitLongCast_ << 14;
                            state |= rightImplicitDoubleCast_ << 9;
                            state_ = state |= 0b100 /* add-active doLD(long, double) */;
                            lock.unlock();
                            hasLock = false;
                            return doLD(leftImplicitLong, rightImplicitDouble);
                        }
                    }
                    // Recomputes the left double cast, because this block is also reached after
                    // the left long test, and tries the PInt right operand when neither numeric
                    // right form applied.
                    if ((leftImplicitDoubleCast_ = PythonArithmeticTypesGen.specializeImplicitDouble(leftValue)) != 0) {
                        double leftImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble(leftImplicitDoubleCast_, leftValue);
                        if (rightValue instanceof PInt) {
                            PInt rightPInt = (PInt) rightValue;
                            state |= leftImplicitDoubleCast_ << 7;
                            state_ = state |= 0b1000 /* add-active doDPi(double, PInt) */;
                            lock.unlock();
                            hasLock = false;
                            return doDPi(leftImplicitDouble, rightPInt);
                        }
                    }
                    if (PythonArithmeticTypes.isNativeObject(leftValue)) {
                        PythonNativeObject leftPythonNativeObject = PythonArithmeticTypes.asNativeObject(leftValue);
                        int rightImplicitLongCast_;
                        if ((rightImplicitLongCast_ = PythonArithmeticTypesGen.specializeImplicitLong(rightValue)) != 0) {
                            long rightImplicitLong = PythonArithmeticTypesGen.asImplicitLong(rightImplicitLongCast_, rightValue);
                            // The child is created and adopted through insert before the state bit
                            // is published, so execute never sees this bit set while dP0_getFloat_
                            // is still null.
                            this.dP0_getFloat_ = this.insert(CExtNodes.FromNativeSubclassNode.create());
                            state |= rightImplicitLongCast_ << 11;
                            state_ = state |= 0b10000 /* add-active doDP(PythonNativeObject, long) */;
                            lock.unlock();
                            hasLock = false;
                            return doDP(frameValue, leftPythonNativeObject, rightImplicitLong, this.dP0_getFloat_);
                        }
                        int rightImplicitDoubleCast_;
                        if ((rightImplicitDoubleCast_ = PythonArithmeticTypesGen.specializeImplicitDouble(rightValue)) != 0) {
                            double rightImplicitDouble = PythonArithmeticTypesGen.asImplicitDouble(rightImplicitDoubleCast_, rightValue);
                            // The same ordering as the long case applies, so dP1_getFloat_ exists
                            // whenever bit 5 is set.
                            this.dP1_getFloat_ = this.insert(CExtNodes.FromNativeSubclassNode.create());
                            state |= rightImplicitDoubleCast_ << 9;
                            state_ = state |= 0b100000 /* add-active doDP(PythonNativeObject, double) */;
                            lock.unlock();
                            hasLock = false;
                            return doDP(frameValue, leftPythonNativeObject, rightImplicitDouble, this.dP1_getFloat_);
                        }
                    }
                    // No typed path fits, so doGeneric is enabled; the other bits stay set, so
                    // later calls still try the typed paths first.
                    state_ = state |= 0b1000000 /* add-active doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(leftValue, rightValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only the seven path bits count, not the cast bits: state 0b101 has two paths set
                // and reports POLYMORPHIC, while 0b1000000 alone reports MONOMORPHIC.
                if ((state & 0b1111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (Integer.bitCount((state & 0b1111111)) > 1 /* is-single-active */) {
                        return NodeCost.POLYMORPHIC;
                    } else {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }

            // True when no specialization other than doGeneric accepts the operands.
            private static boolean fallbackGuard_(Object leftValue, Object rightValue) {
                // Calls the cast tests without state bits, so it asks whether any conversion could
                // apply, not whether one was recorded. A (double, long) pair is therefore refused
                // here even while doDL is not enabled, which sends it to executeAndSpecialize
                // instead of doGeneric.
                if (PythonArithmeticTypesGen.isImplicitDouble(leftValue)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(rightValue)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(rightValue)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitLong(leftValue)
                        && PythonArithmeticTypesGen.isImplicitDouble(rightValue)) {
                    return false;
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(leftValue) && rightValue instanceof PInt) {
                    return false;
                }
                if (PythonArithmeticTypes.isNativeObject(leftValue)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(rightValue)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(rightValue)) {
                        return false;
                    }
                }
                return true;
            }

            private static double expectDouble(Object value) throws UnexpectedResultException {
                // Unboxes a Double result; any other value, including null, is reported through
                // UnexpectedResultException so the caller can fall back to the boxed result.
                if (value instanceof Double) {
                    return (Double) value;
                }
                throw new UnexpectedResultException(value);
            }

        }
    }
}
