/*
 * Builds and runs a self-specializing node for FloatBuiltins.SubNode. A singleton factory creates
 * SubNodeGen instances, and each instance sends its two operands to one of doDD, doDL, doDPi,
 * doLD, doPiD or doGeneric. The only per-node state is the state_ int, which records which of
 * those paths have been taken and how each operand was implicitly converted. execute and the
 * executeDouble overloads read state_ and dispatch directly when an active path matches; otherwise
 * they invalidate compiled code and call executeAndSpecialize, which chooses a path, ORs its bits
 * into state_ and runs it. Every write to state_ is an OR, so a node only gains paths, as getCost
 * reports.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.ints.PInt;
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

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Stateless factory handed out through getInstance; it holds no per-node data, so one shared
     * instance serves every caller.
     */
    @GeneratedBy(FloatBuiltins.SubNode.class)
    static final class SubNodeFactory implements NodeFactory<FloatBuiltins.SubNode> {

        private static final SubNodeFactory SUB_NODE_FACTORY_INSTANCE = new SubNodeFactory();

        private SubNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.SubNode> getNodeClass() {
            return FloatBuiltins.SubNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares that the node's execute methods take two child operand values.
            return Arrays.asList(new Class[]{Node.class, Node.class});
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, matching the only form createNode accepts.
            return Arrays.asList(new List[]{Arrays.asList(new Class[0])});
        }

        @Override
        public FloatBuiltins.SubNode createNode(Object... arguments) {
            // Only the zero-argument form is supported; any argument count other than zero is
            // rejected with IllegalArgumentException instead of being ignored.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<FloatBuiltins.SubNode> getInstance() {
            return SUB_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.SubNode create() {
            return new SubNodeGen();
        }

        /**
         * Node whose dispatch depends entirely on state_; a fresh instance has state_ == 0, so its
         * first execution always goes through executeAndSpecialize.
         */
        @GeneratedBy(FloatBuiltins.SubNode.class)
        static final class SubNodeGen extends FloatBuiltins.SubNode {

            // bits 0-5: active specializations; bits 6 and up: implicit cast kinds of the operands
            @CompilerDirectives.CompilationFinal
            private int state_;

            private SubNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // state_ is read once into a local so every check in this call sees the same
                // snapshot.
                int state_0 = state_;
                // Double-first paths share one check of the left operand, using the cast kind
                // stored in bits 6-7, before trying the right operand as double, long or PInt in
                // that order.
                if ((state_0 & 0b111) != 0 /* is-active doDD(double, double) || doDL(double, long) || doDPi(double, PInt) */) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b11000000) >>> 6 /* extract(state_0) == Double */, arg0Value)) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b11000000) >>> 6 /* extract(state_0) == Double */, arg0Value);
                        // Right-operand double kind lives in bits 8-9; doDL below reads its long
                        // kind from bits 10-12 instead.
                        if ((state_0 & 0b1) != 0 /* is-active doDD(double, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract(state_0) == Double */, arg1Value)) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract(state_0) == Double */, arg1Value);
                            return doDD(arg0Value_, arg1Value_);
                        } else if ((state_0 & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract(state_0) == Long */, arg1Value)) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract(state_0) == Long */, arg1Value);
                            return doDL(arg0Value_, arg1Value_);
                        } else if ((state_0 & 0b100) != 0 /* is-active doDPi(double, PInt) */ && arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            return doDPi(arg0Value_, arg1Value_);
                        }
                    }
                }
                // Reached when no double-first path matched. Here the right operand must be a
                // double (bits 8-9) and the left one a long (bits 13-15) or a PInt.
                if ((state_0 & 0b11000) != 0 /* is-active doLD(long, double) || doPiD(PInt, double) */) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract(state_0) == Double */, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8 /* extract(state_0) == Double */, arg1Value);
                        if ((state_0 & 0b1000) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000000) >>> 13 /* extract(state_0) == Long */, arg0Value)) {
                            long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000000) >>> 13 /* extract(state_0) == Long */, arg0Value);
                            return doLD(arg0Value_, arg1Value_);
                        } else if ((state_0 & 0b10000) != 0 /* is-active doPiD(PInt, double) */ && arg0Value instanceof PInt) {
                            PInt arg0Value_ = (PInt) arg0Value;
                            return doPiD(arg0Value_, arg1Value_);
                        }
                    }
                }
                // doGeneric runs only when fallbackGuard_ confirms that no typed path could take
                // these operands, so a pair a typed path could handle goes to executeAndSpecialize
                // rather than being swallowed by the generic case.
                if ((state_0 & 0b100000) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                    return doGeneric(arg0Value, arg1Value);
                }
                // state_ is compilation-final, so compiled code treats it as a constant; it must
                // be invalidated before executeAndSpecialize changes it, or the compiled code
                // would keep the old dispatch.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Primitive entry point for two doubles: it checks only the doDD bit, since both
             * operands are already doubles, and converts nothing.
             */
            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state_0 = state_;
                if ((state_0 & 0b1) != 0 /* is-active doDD(double, double) */) {
                    return doDD(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state_0 = state_;
                // The int is boxed so the same implicit-long check used for Object operands can be
                // applied with the cast kind from bits 10-12.
                if ((state_0 & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract(state_0) == Long */, Integer.valueOf(arg1Value))) {
                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract(state_0) == Long */, Integer.valueOf(arg1Value));
                    return doDL(arg0Value, arg1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // If specializing picks a path whose result is not a Double, expectDouble throws
                // UnexpectedResultException carrying that result, so the caller can still use the
                // value.
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state_0 = state_;
                if ((state_0 & 0b10) != 0 /* is-active doDL(double, long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract(state_0) == Long */, Long.valueOf(arg1Value))) {
                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000) >>> 10 /* extract(state_0) == Long */, Long.valueOf(arg1Value));
                    return doDL(arg0Value, arg1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state_0 = state_;
                // Mirror of the double/int overload with the operands swapped: the left int is
                // tested against the long kind in bits 13-15 and only doLD is tried.
                if ((state_0 & 0b1000) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000000) >>> 13 /* extract(state_0) == Long */, Integer.valueOf(arg0Value))) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000000) >>> 13 /* extract(state_0) == Long */, Integer.valueOf(arg0Value));
                    return doLD(arg0Value_, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                int state_0 = state_;
                if ((state_0 & 0b1000) != 0 /* is-active doLD(long, double) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000000) >>> 13 /* extract(state_0) == Long */, Long.valueOf(arg0Value))) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000000) >>> 13 /* extract(state_0) == Long */, Long.valueOf(arg0Value));
                    return doLD(arg0Value_, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            /**
             * Picks the first matching path in a fixed order: a double left operand with a double,
             * long or PInt right operand; then a double right operand with a long or PInt left
             * operand; otherwise doGeneric. For example, 1.5 and a PInt set bit 2 and bits 6-7 and
             * then call doDPi.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_;
                int doubleCast0;
                // A non-zero result is the cast kind for the left operand; zero means it cannot be
                // taken as a double at all.
                if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                    int doubleCast1;
                    if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                        // Cast kinds are ORed into their fields rather than replacing them, so
                        // each field holds every kind seen so far and the fast-path checks accept
                        // any of them.
                        state_0 = state_0 | (doubleCast0 << 6) /* set-extracted(state_0) */;
                        state_0 = state_0 | (doubleCast1 << 8) /* set-extracted(state_0) */;
                        // state_ is written in a single store that combines the cast kinds and the
                        // active bit, so the fast path never sees a cast kind without its matching
                        // path bit.
                        this.state_ = state_0 = state_0 | 0b1 /* add-active doDD(double, double) */;
                        return doDD(arg0Value_, arg1Value_);
                    } else {
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            state_0 = state_0 | (doubleCast0 << 6) /* set-extracted(state_0) */;
                            state_0 = state_0 | (longCast1 << 10) /* set-extracted(state_0) */;
                            this.state_ = state_0 = state_0 | 0b10 /* add-active doDL(double, long) */;
                            return doDL(arg0Value_, arg1Value_);
                        } else {
                            if (arg1Value instanceof PInt) {
                                PInt arg1Value_ = (PInt) arg1Value;
                                state_0 = state_0 | (doubleCast0 << 6) /* set-extracted(state_0) */;
                                this.state_ = state_0 = state_0 | 0b100 /* add-active doDPi(double, PInt) */;
                                return doDPi(arg0Value_, arg1Value_);
                            }
                        }
                    }
                }
                // Reached when the left operand is not a double, or is a double but the right
                // operand is none of double, long or PInt.
                int doubleCast1;
                if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                    double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        state_0 = state_0 | (longCast0 << 13) /* set-extracted(state_0) */;
                        state_0 = state_0 | (doubleCast1 << 8) /* set-extracted(state_0) */;
                        this.state_ = state_0 = state_0 | 0b1000 /* add-active doLD(long, double) */;
                        return doLD(arg0Value_, arg1Value_);
                    } else {
                        if (arg0Value instanceof PInt) {
                            PInt arg0Value_ = (PInt) arg0Value;
                            state_0 = state_0 | (doubleCast1 << 8) /* set-extracted(state_0) */;
                            this.state_ = state_0 = state_0 | 0b10000 /* add-active doPiD(PInt, double) */;
                            return doPiD(arg0Value_, arg1Value_);
                        }
                    }
                }
                // Any pair not caught above turns on doGeneric permanently; the typed bits already
                // set remain in place.
                this.state_ = state_0 = state_0 | 0b100000 /* add-active doGeneric(Object, Object) */;
                return doGeneric(arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                // -(active) >> 31 is all ones when any of bits 0-5 is set and zero otherwise, so
                // fs equals those bits or 0. For example, active 0b100001 gives fs 0b100001.
                int fs = (state_0 & 0b111111 /* extract-active doDD(double, double) || doDL(double, long) || doDPi(double, PInt) || doLD(long, double) || doPiD(PInt, double) || doGeneric(Object, Object) */) & ((-(state_0 & 0b111111 /* extract-active doDD(double, double) || doDL(double, long) || doDPi(double, PInt) || doLD(long, double) || doPiD(PInt, double) || doGeneric(Object, Object) */)) >> 31);
                if (fs == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // fs & (fs - 1) clears the lowest set bit, so it is zero only when exactly one
                    // path is active. For 0b100001 it leaves 0b100000, giving POLYMORPHIC.
                    if ((fs & (fs - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false for any operand pair that a typed path could accept, so doGeneric is
             * reserved for pairs none of them matches.
             */
            private static boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value) {
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        return false;
                    }
                    // A PInt right operand counts as typed only while doDPi is inactive. If doDPi
                    // were active, the fast path would already have handled the pair before this
                    // guard is reached.
                    if ((state_0 & 0b100) == 0 /* is-not-active doDPi(double, PInt) */ && arg1Value instanceof PInt) {
                        return false;
                    }

                }
                if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                    if (PythonArithmeticTypesGen.isImplicitLong(arg0Value)) {
                        return false;
                    }
                    if ((state_0 & 0b10000) == 0 /* is-not-active doPiD(PInt, double) */ && arg0Value instanceof PInt) {
                        return false;
                    }

                }
                // For example, two PInt operands pass every test above and so go to doGeneric.
                return true;
            }

            /**
             * Narrows a specialized result for the executeDouble overloads and passes a non-Double
             * result through the exception instead of losing it.
             */
            private static double expectDouble(Object value) throws UnexpectedResultException {
                if (value instanceof Double) {
                    return (Double) value;
                }
                throw new UnexpectedResultException(value);
            }
        }
    }

}
