/*
 * Implements the node that rounds a float: a singleton factory creates nodes, and each node sends
 * a value x and a digit count n to one of the RoundNode methods. Each node keeps a bit set in
 * state_ that records which cases it has seen and how x and n were implicitly converted. The fast
 * execute paths only take cases already recorded, and any miss goes to executeAndSpecialize, which
 * records the new case under the node lock and then runs it. The typed executeDouble entry points
 * follow the same pattern but return a primitive double or throw UnexpectedResultException.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.RoundNode.class)
    static final class RoundNodeFactory implements NodeFactory<FloatBuiltins.RoundNode> {

        /**
         * Single shared factory handed out by getInstance; the constructor is private, so this is
         * the only instance.
         */
        private static final RoundNodeFactory ROUND_NODE_FACTORY_INSTANCE = new RoundNodeFactory();

        private RoundNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.RoundNode> getNodeClass() {
            return FloatBuiltins.RoundNode.class;
        }

        /**
         * The node takes two child operands, x and n, so the signature lists Node twice.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * One creation signature with no parameters, which matches createNode accepting only an
         * empty argument array.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FloatBuiltins.RoundNode createNode(Object... arguments) {
            // Any argument passed to the factory is rejected, because RoundNodeGen has no
            // constructor parameters.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FloatBuiltins.RoundNode> getInstance() {
            return ROUND_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.RoundNode create() {
            return new RoundNodeGen();
        }

        @GeneratedBy(FloatBuiltins.RoundNode.class)
        static final class RoundNodeGen extends FloatBuiltins.RoundNode {

            /**
             * Bits 0 to 3 mark active cases: round(double,long), round(double,PInt),
             * round(double,PNone) and the fallback. Bits 4 and 5 hold the implicit-double cast
             * code for x, and bits 6 to 8 hold the implicit-long cast code for n. The field is
             * volatile so that fast paths read a state word that was published whole.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * These two profiles are only read by the PNone case, and they are assigned before bit
             * 2 is set, so a reader that sees the bit also sees them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile round2_nanProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile round2_infProfile_;

            private RoundNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object x, Object n) {
                int state = state_;
                // The saved cast code for x is taken from bits 4 and 5; for example, a state of
                // 0b100001 gives (0b100001 & 0b110000) >>> 4 = 2. Checking against the stored code
                // accepts only the conversion already seen.
                if ((state & 0b111) != 0 /* is-active round(double, long) || round(double, PInt) || round(double, PNone) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000) >>> 4, x)) {
                    double x1 = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000) >>> 4, x);
                    // The three n cases are tried in a fixed order, long first, so an n that
                    // converts to long never reaches the PInt or PNone check.
                    if ((state & 0b1) != 0 /* is-active round(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000) >>> 6, n)) {
                        long n1 = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000) >>> 6, n);
                        return round(x1, n1);
                    }
                    if ((state & 0b10) != 0 /* is-active round(double, PInt) */ && n instanceof PInt) {
                        PInt n3 = (PInt) n;
                        return round(x1, n3);
                    }
                    if ((state & 0b100) != 0 /* is-active round(double, PNone) */ && n instanceof PNone) {
                        PNone n5 = (PNone) n;
                        return round(x1, n5, round2_nanProfile_, round2_infProfile_);
                    }
                }
                if ((state & 0b1000) != 0 /* is-active roundFallback(Object, Object) */ && fallbackGuard_(state, x, n)) {
                    return roundFallback(x, n);
                }
                // No recorded case matched, so compiled code built on the current state is dropped
                // before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(x, n);
            }

            /**
             * Primitive arguments are boxed when passed to fallbackGuard_ and roundFallback, and
             * every miss goes to the generic specializer. The Object result is then checked by
             * expectDouble.
             */
            @Override
            protected double executeDouble(VirtualFrame frameValue, double x, double n) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active roundFallback(Object, Object) */ && fallbackGuard_(state, x, n)) {
                    return roundFallback(x, n);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(x, n));
            }

            /**
             * An int n is tested against the stored long cast code, so an int can reach
             * round(double, long) only if that conversion was recorded earlier.
             */
            @Override
            protected double executeDouble(VirtualFrame frameValue, double x, int n) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active round(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000) >>> 6, n)) {
                    long n1 = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000) >>> 6, n);
                    return round(x, n1);
                }
                if ((state & 0b1000) != 0 /* is-active roundFallback(Object, Object) */ && fallbackGuard_(state, x, n)) {
                    return roundFallback(x, n);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(x, n));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double x, long n) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active round(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000) >>> 6, n)) {
                    long n1 = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000) >>> 6, n);
                    return round(x, n1);
                }
                if ((state & 0b1000) != 0 /* is-active roundFallback(Object, Object) */ && fallbackGuard_(state, x, n)) {
                    return roundFallback(x, n);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(x, n));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, int x, double n) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active roundFallback(Object, Object) */ && fallbackGuard_(state, x, n)) {
                    return roundFallback(x, n);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(x, n));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, long x, double n) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active roundFallback(Object, Object) */ && fallbackGuard_(state, x, n)) {
                    return roundFallback(x, n);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(x, n));
            }

            /**
             * This long-returning entry is never expected to be used on this node; reaching it
             * raises an internal error.
             */
            @Override
            protected long executeLong(VirtualFrame frameValue, long x, long n) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * The lock is taken before state_ is read again, so two threads that miss at the same
             * time cannot lose each other's bits, because each one ORs into the latest value.
             */
            private Object executeAndSpecialize(Object x, Object n) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int doubleCast;
                    // A cast code of zero means x cannot become a double, and then only the
                    // fallback is left.
                    if (((doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(x)) != 0)) {
                        double x1 = PythonArithmeticTypesGen.asImplicitDouble(doubleCast, x);
                        int longCast;
                        if (((longCast = PythonArithmeticTypesGen.specializeImplicitLong(n)) != 0)) {
                            long n1 = PythonArithmeticTypesGen.asImplicitLong(longCast, n);
                            // Both cast codes are stored next to the active bit, and the lock is
                            // released before round runs, so the rounding code never runs while
                            // holding the node lock.
                            this.state_ = state = state | (doubleCast << 4) | (longCast << 6) | 0b1 /* add-active round(double, long) */;
                            lock.unlock();
                            hasLock = false;
                            return round(x1, n1);
                        }
                        if (n instanceof PInt) {
                            PInt n3 = (PInt) n;
                            this.state_ = state = state | (doubleCast << 4) | 0b10 /* add-active round(double, PInt) */;
                            lock.unlock();
                            hasLock = false;
                            return round(x1, n3);
                        }
                        if (n instanceof PNone) {
                            PNone n5 = (PNone) n;
                            // Fresh profiles are made each time this branch runs, and they are
                            // assigned before the PNone bit is published in state_.
                            this.round2_nanProfile_ = ConditionProfile.createBinaryProfile();
                            this.round2_infProfile_ = ConditionProfile.createBinaryProfile();
                            this.state_ = state = state | (doubleCast << 4) | 0b100 /* add-active round(double, PNone) */;
                            lock.unlock();
                            hasLock = false;
                            return round(x1, n5, round2_nanProfile_, round2_infProfile_);
                        }
                    }
                    // Any pair that matches no typed case, such as a non-numeric x, turns on the
                    // fallback, and later calls then pass the fallback guard.
                    this.state_ = state = state | 0b1000 /* add-active roundFallback(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return roundFallback(x, n);
                } finally {
                    // hasLock is cleared right after each early unlock, so this only releases the
                    // lock if an exception came before any of them.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only the four case bits count; cast-code bits are ignored. Clearing the lowest
                // set bit leaves zero for a single case: 0b0100 & 0b0011 = 0, so MONOMORPHIC,
                // while 0b0011 & 0b0010 = 0b0010, so POLYMORPHIC.
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b1111) & ((state & 0b1111) - 1)) == 0) {
                    // exactly one specialization is active
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @SuppressWarnings("static-method")
            private static boolean fallbackGuard_(int state, Object x, Object n) {
                // The guard returns false wherever a typed case applies or could still be added. A
                // long-convertible n always blocks the fallback, while PInt and PNone block it
                // only while their case is not yet active.
                if (PythonArithmeticTypesGen.isImplicitDouble(x)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(n)) {
                        return false;
                    }
                    if ((state & 0b10) == 0 /* is-not-active round(double, PInt) */ && (n instanceof PInt)) {
                        return false;
                    }
                    if ((state & 0b100) == 0 /* is-not-active round(double, PNone) */ && (n instanceof PNone)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * A boxed Double is unwrapped. Any other result is wrapped in
             * UnexpectedResultException, so the caller can take the Object value and go on through
             * the generic path.
             */
            private static double expectDouble(Object value) throws UnexpectedResultException {
                if (value instanceof Double) {
                    return (double) value;
                }
                throw new UnexpectedResultException(value);
            }
        }
    }
}
