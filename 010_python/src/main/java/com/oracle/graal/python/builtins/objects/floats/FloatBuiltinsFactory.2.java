/*
 * Builds Truffle nodes for three float builtins (absolute value, truth test and integer
 * conversion), and each node rewrites its own behaviour on first use. Each nested factory is a
 * singleton that only hands out fresh nodes and takes no constructor arguments. Each node keeps a
 * compilation-final int state_: its low bits mark the active specializations, and the next two
 * bits remember which implicit double cast the argument needed. A call first tries a fast path
 * against the current state. On a miss it drops to the interpreter, records the new specialization
 * and cast in executeAndSpecialize and computes the result there. The integer conversion node also
 * keeps exclude_ and uses the node lock to retire a specialization that threw.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.modules.MathGuards;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one factory per builtin node and has no state of its own.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.AbsNode.class)
    static final class AbsNodeFactory implements NodeFactory<FloatBuiltins.AbsNode> {

        private static final FloatBuiltinsFactory.AbsNodeFactory ABS_NODE_FACTORY_INSTANCE = new FloatBuiltinsFactory.AbsNodeFactory();

        private AbsNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.AbsNode> getNodeClass() {
            return FloatBuiltins.AbsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature is listed, which matches createNode accepting only a
            // zero-length argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FloatBuiltins.AbsNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException, since the
            // node takes no construction parameters.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.AbsNode> getInstance() {
            return ABS_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.AbsNode create() {
            return new FloatBuiltinsFactory.AbsNodeFactory.AbsNodeGen();
        }

        @GeneratedBy(FloatBuiltins.AbsNode.class)
        static final class AbsNodeGen extends FloatBuiltins.AbsNode {

            /**
             * Bit 0 marks abs(double) as active, and bits 1-2 hold the cast code returned by
             * specializeImplicitDouble; zero means no call has succeeded yet. Because the field is
             * CompilationFinal, compiled code folds it as a constant, so every write must come
             * after a deoptimization.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private AbsNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg) {
                int state = state_;
                // The fast path needs both the active bit and an argument accepted by the cast
                // recorded in bits 1-2. An argument in another representation falls through to
                // respecialization, which ORs in a further cast bit instead of replacing the old
                // one.
                if ((state & 0b1) != 0 /* is-active specialization abs(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110) >>> 1, arg)) {
                    double argDouble = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110) >>> 1, arg);
                    return abs(argDouble);
                } else {
                    // Compiled code must be invalidated before state_ changes, otherwise it would
                    // keep using the folded old value.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(arg);
                }
            }

            @Override
            protected double executeDouble(VirtualFrame frame, double arg) {
                int state = state_;
                // The argument is already a primitive double, so only the active bit is checked
                // and no cast test is made.
                if ((state & 0b1) != 0 /* is-active specialization abs(double) */) {
                    return abs(arg);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The double is boxed into the Object parameter of executeAndSpecialize, where
                    // it goes through the same cast selection as any other argument.
                    return executeAndSpecialize(arg);
                }
            }

            /**
             * Picks a cast for the argument, writes the cast code and the active bit to state_ in
             * one store, then computes the result directly. Example: a cast code of 2 gives 0b100
             * | 0b1 = 0b101, and later fast-path calls recover (0b101 & 0b110) >>> 1 = 2. If no
             * cast accepts the argument, it throws UnsupportedSpecializationException and leaves
             * state_ unchanged.
             */
            private double executeAndSpecialize(Object arg) {
                int state = state_;
                {
                    int doubleCast;
                    if ((doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(arg)) != 0) {
                        double argDouble = PythonArithmeticTypesGen.asImplicitDouble(doubleCast, arg);
                        state |= (doubleCast << 1) /* set-implicit-cast-double abs(double) */;
                        state_ = state |= 0b1 /* add-active-specialization abs(double) */;
                        return abs(argDouble);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, arg);
            }

            /**
             * With only one specialization, the cost is UNINITIALIZED until the first successful
             * call and MONOMORPHIC afterwards.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    @GeneratedBy(FloatBuiltins.BoolNode.class)
    static final class BoolNodeFactory implements NodeFactory<FloatBuiltins.BoolNode> {

        private static final FloatBuiltinsFactory.BoolNodeFactory BOOL_NODE_FACTORY_INSTANCE = new FloatBuiltinsFactory.BoolNodeFactory();

        private BoolNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.BoolNode> getNodeClass() {
            return FloatBuiltins.BoolNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FloatBuiltins.BoolNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.BoolNode> getInstance() {
            return BOOL_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.BoolNode create() {
            return new FloatBuiltinsFactory.BoolNodeFactory.BoolNodeGen();
        }

        @GeneratedBy(FloatBuiltins.BoolNode.class)
        static final class BoolNodeGen extends FloatBuiltins.BoolNode {

            /**
             * Same layout as the abs node: bit 0 is the active flag and bits 1-2 are the cast
             * code.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private BoolNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg) {
                int state = state_;
                // The fast path applies only when bool(double) is active and the stored cast
                // accepts the argument; any other argument respecializes.
                if ((state & 0b1) != 0 /* is-active specialization bool(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110) >>> 1, arg)) {
                    double argDouble = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110) >>> 1, arg);
                    return bool(argDouble);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(arg);
                }
            }

            /**
             * Only the Object and double entry points are served; the boolean, int and long
             * overloads throw shouldNotReachHere.
             */
            @Override
            protected boolean executeBool(VirtualFrame frame, boolean arg) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, double arg) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active specialization bool(double) */) {
                    return bool(arg);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(arg);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, int arg) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, long arg) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Mirrors the abs node's specialization but returns the boolean from bool(double);
             * unsupported arguments throw without touching state_.
             */
            private boolean executeAndSpecialize(Object arg) {
                int state = state_;
                {
                    int doubleCast;
                    if ((doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(arg)) != 0) {
                        double argDouble = PythonArithmeticTypesGen.asImplicitDouble(doubleCast, arg);
                        state |= (doubleCast << 1) /* set-implicit-cast-double bool(double) */;
                        state_ = state |= 0b1 /* add-active-specialization bool(double) */;
                        return bool(argDouble);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, arg);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Unlike the other two factories, this factory, its getInstance and its node class are public.
     */
    @GeneratedBy(FloatBuiltins.IntNode.class)
    public static final class IntNodeFactory implements NodeFactory<FloatBuiltins.IntNode> {

        private static final FloatBuiltinsFactory.IntNodeFactory INT_NODE_FACTORY_INSTANCE = new FloatBuiltinsFactory.IntNodeFactory();

        private IntNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.IntNode> getNodeClass() {
            return FloatBuiltins.IntNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FloatBuiltins.IntNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FloatBuiltins.IntNode> getInstance() {
            return INT_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.IntNode create() {
            return new FloatBuiltinsFactory.IntNodeFactory.IntNodeGen();
        }

        @GeneratedBy(FloatBuiltins.IntNode.class)
        public static final class IntNodeGen extends FloatBuiltins.IntNode {

            /**
             * Bits 0-3 mark doIntRange, doLongRange, doDoubleGeneric and doDoubleGenericError as
             * active, and bits 4-5 hold the implicit double cast code. Several of the low bits can
             * be set at once.
             */
            @CompilerDirectives.CompilationFinal private int state_;
            /**
             * Bit 0 set means doDoubleGeneric has thrown NumberFormatException and must not be
             * chosen again. It is written only while holding the lock and is never cleared.
             */
            @CompilerDirectives.CompilationFinal private int exclude_;

            private IntNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg) {
                int state = state_;
                // Any active bit plus a matching cast enters the guarded chain. The guards are
                // rechecked on every call, because an active bit does not prove that the current
                // value passes its guard.
                if ((state & 0b1111) != 0 /* is-active specialization doIntRange(double), doLongRange(double), doDoubleGeneric(double), doDoubleGenericError(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000) >>> 4, arg)) {
                    double argDouble = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000) >>> 4, arg);
                    // Branch order matters: fitInt is tried before fitLong, so a value both guards
                    // accept goes to doIntRange whenever that specialization is active.
                    if ((state & 0b1) != 0 /* is-active specialization doIntRange(double) */ && MathGuards.fitInt(argDouble)) {
                        return doIntRange(argDouble);
                    } else if ((state & 0b10) != 0 /* is-active specialization doLongRange(double) */ && MathGuards.fitLong(argDouble)) {
                        return doLongRange(argDouble);
                    } else if ((state & 0b100) != 0 /* is-active specialization doDoubleGeneric(double) */ && !MathGuards.fitLong(argDouble)) {
                        try {
                            return doDoubleGeneric(argDouble);
                        } catch (NumberFormatException ex) {
                            // On NumberFormatException the node deoptimizes, then under the lock
                            // it marks doDoubleGeneric excluded and clears bit 2 (0xfffffffb keeps
                            // every other bit). It then respecializes with the same value, and
                            // exclude_ now blocks doDoubleGeneric there.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                this.exclude_ = this.exclude_ | (0b1) /* add-exclude doDoubleGeneric(double) */;
                                this.state_ = this.state_ & 0xfffffffb /* remove-active doDoubleGeneric(double) */;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(argDouble);
                        }
                    } else if ((state & 0b1000) != 0 /* is-active specialization doDoubleGenericError(double) */ && !MathGuards.fitLong(argDouble)) {
                        return doDoubleGenericError(argDouble);
                    }
                }
                {
                    // Reached when no active specialization's guard accepts the value. For
                    // example, if only doIntRange is active and a value that only fitLong accepts
                    // arrives, respecialization adds doLongRange and the node becomes polymorphic.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(arg);
                }
            }

            /**
             * Same dispatch as execute, for callers that already hold a primitive double and have
             * no frame, so no cast check is made.
             */
            @Override
            public Object executeWithDouble(double arg) {
                int state = state_;
                if ((state & 0b1111) != 0 /* is-active specialization doIntRange(double), doLongRange(double), doDoubleGeneric(double), doDoubleGenericError(double) */) {
                    if ((state & 0b1) != 0 /* is-active specialization doIntRange(double) */ && MathGuards.fitInt(arg)) {
                        return doIntRange(arg);
                    } else if ((state & 0b10) != 0 /* is-active specialization doLongRange(double) */ && MathGuards.fitLong(arg)) {
                        return doLongRange(arg);
                    } else if ((state & 0b100) != 0 /* is-active specialization doDoubleGeneric(double) */ && !MathGuards.fitLong(arg)) {
                        try {
                            return doDoubleGeneric(arg);
                        } catch (NumberFormatException ex) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                this.exclude_ = this.exclude_ | (0b1) /* add-exclude doDoubleGeneric(double) */;
                                this.state_ = this.state_ & 0xfffffffb /* remove-active doDoubleGeneric(double) */;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(arg);
                        }
                    } else if ((state & 0b1000) != 0 /* is-active specialization doDoubleGenericError(double) */ && !MathGuards.fitLong(arg)) {
                        return doDoubleGenericError(arg);
                    }
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(arg);
                }
            }

            /**
             * The int and long entry points are not served and throw shouldNotReachHere.
             */
            @Override
            protected int executeInt(VirtualFrame frame, int arg) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected long executeLong(VirtualFrame frame, long arg) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Runs under the node lock so that concurrent updates of state_ and exclude_ do not
             * interleave. hasLock records whether the lock is still held, so the finally block
             * unlocks at most once. Each successful branch publishes state_ and releases the lock
             * before calling its specialization, so the specialization itself runs unlocked.
             */
            private Object executeAndSpecialize(Object arg) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // exclude is read once under the lock, and the doDoubleGeneric branch is taken
                    // only while it is zero.
                    int exclude = exclude_;
                    {
                        int doubleCast;
                        if ((doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(arg)) != 0) {
                            double argDouble = PythonArithmeticTypesGen.asImplicitDouble(doubleCast, arg);
                            // Example with cast code 1 and doIntRange chosen: state gains 1 << 4 =
                            // 0b10000 plus bit 0, giving 0b10001.
                            if (MathGuards.fitInt(argDouble)) {
                                state |= (doubleCast << 4) /* set-implicit-cast-double doIntRange(double) */;
                                state_ = state |= 0b1 /* add-active-specialization doIntRange(double) */;
                                lock.unlock();
                                hasLock = false;
                                return doIntRange(argDouble);
                            }
                            if (MathGuards.fitLong(argDouble)) {
                                state |= (doubleCast << 4) /* set-implicit-cast-double doLongRange(double) */;
                                state_ = state |= 0b10 /* add-active-specialization doLongRange(double) */;
                                lock.unlock();
                                hasLock = false;
                                return doLongRange(argDouble);
                            }
                            // fitInt and fitLong have both failed by now, so the !fitLong part
                            // holds and exclude alone decides the branch.
                            if (exclude == 0 && !MathGuards.fitLong(argDouble)) {
                                state |= (doubleCast << 4) /* set-implicit-cast-double doDoubleGeneric(double) */;
                                state_ = state |= 0b100 /* add-active-specialization doDoubleGeneric(double) */;
                                try {
                                    // The lock is released before doDoubleGeneric runs, so a
                                    // NumberFormatException is caught with the lock not held, and
                                    // the handler relocks only for the update.
                                    lock.unlock();
                                    hasLock = false;
                                    return doDoubleGeneric(argDouble);
                                } catch (NumberFormatException ex) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    lock.lock();
                                    try {
                                        this.exclude_ = this.exclude_ | (0b1) /* add-exclude doDoubleGeneric(double) */;
                                        this.state_ = this.state_ & 0xfffffffb /* remove-active doDoubleGeneric(double) */;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The recursive call takes the lock itself. hasLock is already
                                    // false, so the outer finally does not unlock again, and with
                                    // exclude_ set the recursion skips the doDoubleGeneric branch.
                                    return executeAndSpecialize(argDouble);
                                }
                            }
                            // Reached only once doDoubleGeneric is excluded. doDoubleGenericError
                            // replaces it here: bit 2 is cleared before bit 3 is set.
                            if (!MathGuards.fitLong(argDouble)) {
                                this.exclude_ = exclude | (0b1) /* add-exclude doDoubleGeneric(double) */;
                                state = state & 0xfffffffb /* remove-active doDoubleGeneric(double) */;
                                state |= (doubleCast << 4) /* set-implicit-cast-double doDoubleGenericError(double) */;
                                state_ = state |= 0b1000 /* add-active-specialization doDoubleGenericError(double) */;
                                lock.unlock();
                                hasLock = false;
                                return doDoubleGenericError(argDouble);
                            }
                        }
                    }
                    // Reached only when no implicit double cast accepts the argument; hasLock is
                    // still true, so the finally block releases the lock.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, arg);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // ANDing state with (state & 0b1111) - 1 clears the lowest active bit, so the
                    // result is zero only when exactly one of bits 0-3 is set. For example,
                    // 0b10011 gives 3 - 1 = 2 and 0b10011 & 2 = 2, which is POLYMORPHIC. 0b10010
                    // gives 2 - 1 = 1 and 0b10010 & 1 = 0, which is MONOMORPHIC. The cast bits 4-5
                    // never interfere, because the mask is at most 14.
                    if ((state & (state & 0b1111) - 1) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }
}
