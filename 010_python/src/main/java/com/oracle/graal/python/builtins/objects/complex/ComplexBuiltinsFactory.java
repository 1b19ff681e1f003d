/*
 * Builds the executable nodes behind the Python complex type's operators and methods: each factory
 * makes one node subclass that picks, on every call, which overload of its parent's operation to
 * run from the runtime types of the operands. Most nodes keep a stateBits mask in which each low
 * bit marks an overload already met, and higher bits keep small codes telling how an operand was
 * implicitly cast. The fast execute path only tests active overloads; a miss drops to the
 * interpreter, where executeAndSpecialize sets the matching bits and runs the operation in the
 * same call. A generic overload, guarded by fallbackGuard_, takes operand pairs no specific
 * overload accepts. Nodes that create profiles or child nodes while specializing do so under the
 * node lock before publishing the new bit, and getCost derives UNINITIALIZED, MONOMORPHIC or
 * POLYMORPHIC from how many overload bits are set.
 */
package com.oracle.graal.python.builtins.objects.complex;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.PNotImplemented;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.FormatNodeBase;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CoerceToComplexNode;
import com.oracle.graal.python.nodes.util.CoerceToComplexNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Groups one NodeFactory per complex operation. Each nested factory is a stateless singleton whose
 * create method builds a fresh node, so all specialization state lives in the node instances and
 * none in the factories; sharing a factory between callers therefore shares nothing that changes.
 */
@GeneratedBy(ComplexBuiltins.class)
public final class ComplexBuiltinsFactory {

    /**
     * Returns the 26 shared factories in a fixed-size list built by Arrays.asList, so callers may
     * read or replace entries, but adding or removing one throws UnsupportedOperationException.
     * Every entry is the singleton from that factory's getInstance, so repeated calls give lists
     * holding the same factory objects in the same order.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(AbsNodeFactory.getInstance(), AddNodeFactory.getInstance(),
                DivNodeFactory.getInstance(), DivModNodeFactory.getInstance(), MulNodeFactory.getInstance(),
                SubNodeFactory.getInstance(), PowerNodeFactory.getInstance(), EqNodeFactory.getInstance(),
                GeNodeFactory.getInstance(), GtNodeFactory.getInstance(), LtNodeFactory.getInstance(),
                LeNodeFactory.getInstance(), NeNodeFactory.getInstance(), ReprNodeFactory.getInstance(),
                StrNodeFactory.getInstance(), FormatNodeFactory.getInstance(), BoolNodeFactory.getInstance(),
                NegNodeFactory.getInstance(), PosNodeFactory.getInstance(), GetNewArgsNodeFactory.getInstance(),
                RealNodeFactory.getInstance(), ImagNodeFactory.getInstance(), HashNodeFactory.getInstance(),
                ConjugateNodeFactory.getInstance(), FloorDivNodeFactory.getInstance(), ModNodeFactory.getInstance());
    }

    /**
     * Makes nodes for the absolute value of a complex. Unlike most factories here, this one and
     * its node class are public, so code outside the package can build the node directly through
     * create() instead of going through getFactories.
     */
    @GeneratedBy(ComplexBuiltins.AbsNode.class)
    public static final class AbsNodeFactory implements NodeFactory<ComplexBuiltins.AbsNode> {

        /**
         * The one shared factory; the private constructor keeps it the only instance, and
         * getInstance hands it out.
         */
        private static final ComplexBuiltinsFactory.AbsNodeFactory ABS_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.AbsNodeFactory();

        /**
         * Node with a single specialization, a PComplex operand. The result is the double from
         * abs, which the Object-returning execute boxes and executeDouble returns unboxed.
         */
        @GeneratedBy(ComplexBuiltins.AbsNode.class)
        public static final class AbsNodeGen extends ComplexBuiltins.AbsNode {

            /**
             * Zero until the first PComplex operand arrives, then 1 for the life of the node.
             * Because the field is compilation-final, compiled code treats its current value as a
             * constant, so every write to it happens only after transferToInterpreterAndInvalidate
             * has discarded code built on the old value.
             */
            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private AbsNodeGen() {
            }

            /**
             * Fast path: once the bit is set, a PComplex goes straight to abs. Any other operand,
             * or the very first call, leaves compiled code and lets executeAndSpecialize decide,
             * which either activates the specialization or throws.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return abs(xCast);
                }
                // Must come before executeAndSpecialize so that the compiled code which assumed
                // the old state is invalidated before that state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            /**
             * Same dispatch as execute but returns the primitive double, so a caller wanting a
             * double avoids boxing; it takes no frame, so it can be used where no frame is at
             * hand.
             */
            @Override
            public double executeDouble(Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return abs(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            /**
             * This typed entry point for an already-unboxed double operand has no specialization
             * behind it; reaching it throws an internal error instead of computing a value.
             */
            @Override
            protected double executeDouble(VirtualFrame frameValue, double xObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Runs only in the interpreter. For a PComplex it records bit 1 and computes abs in
             * the same call, so even the first call returns a result. Anything else, including
             * null, matches nothing and throws UnsupportedSpecializationException carrying the
             * rejected value; the Node array holds null because no child node produced the
             * operand.
             */
            private double executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return abs(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            /**
             * Reports UNINITIALIZED before the first successful call and MONOMORPHIC afterwards;
             * with only one possible specialization the node can never be polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private AbsNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.AbsNode> getNodeClass() {
            return ComplexBuiltins.AbsNode.class;
        }

        /**
         * One entry per evaluated operand, here the single operand of abs; the list length tells
         * callers how many values execute expects.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        /**
         * A single empty signature means the only way to build this node takes no constructor
         * arguments, which createNode enforces.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Accepts only an empty argument array; any argument at all is rejected with
         * IllegalArgumentException rather than ignored.
         */
        @Override
        public ComplexBuiltins.AbsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ComplexBuiltins.AbsNode> getInstance() {
            return ABS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a new, unspecialized node on each call; nodes are never shared because each one
         * records the operand types it has met.
         */
        public static ComplexBuiltins.AbsNode create() {
            return new ComplexBuiltinsFactory.AbsNodeFactory.AbsNodeGen();
        }

    }

    /**
     * Makes nodes for complex addition with a PComplex left operand and a right operand that is an
     * implicit long, a PInt, an implicit double or another PComplex, plus a generic overload for
     * every other pair.
     */
    @GeneratedBy(ComplexBuiltins.AddNode.class)
    static final class AddNodeFactory implements NodeFactory<ComplexBuiltins.AddNode> {

        private static final ComplexBuiltinsFactory.AddNodeFactory ADD_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.AddNodeFactory();

        /**
         * Bit layout of stateBits: bits 0 to 3 mark the PComplex-left overloads for long, PInt,
         * double and PComplex right operands, bit 4 marks the generic doComplex(Object, Object),
         * bits 5 to 7 keep the implicit-long cast code for y and bits 8 and 9 the implicit-double
         * cast code. State is only ever OR-ed, so an overload once active stays active.
         */
        @GeneratedBy(ComplexBuiltins.AddNode.class)
        static final class AddNodeGen extends ComplexBuiltins.AddNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private AddNodeGen() {
            }

            /**
             * Tries active overloads in the order executeAndSpecialize activates them, so a right
             * operand accepted both as long and as double keeps going to doComplexLong. The stored
             * cast code makes isImplicitLong and asImplicitLong check and convert only the source
             * types recorded so far; a value of another source type misses, and the next
             * specialization ORs in its own code.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1111) != 0 /* is-active doComplexLong(PComplex, long) || doComplexPInt(PComplex, PInt) || doComplexDouble(PComplex, double) || doComplex(PComplex, PComplex) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doComplexLong(PComplex, long) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b11100000) >>> 5, yObj)))) {
                        long yCast = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b11100000) >>> 5, yObj);
                        return doComplexLong(xCast, yCast);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doComplexPInt(PComplex, PInt) */ && (yObj instanceof PInt)) {
                        PInt yCast1 = (PInt) yObj;
                        return doComplexPInt(xCast, yCast1);
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doComplexDouble(PComplex, double) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj)))) {
                        double yCast2 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj);
                        return doComplexDouble(xCast, yCast2);
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doComplex(PComplex, PComplex) */ && (yObj instanceof PComplex)) {
                        PComplex yCast3 = (PComplex) yObj;
                        return doComplex(xCast, yCast3);
                    }
                }
                // The generic overload runs only once bit 4 is set and only for pairs that
                // fallbackGuard_ says no specific overload should take; anything else falls
                // through to specialization.
                if ((xObj instanceof PComplex) || (state_0 & 0b10000) != 0 /* is-state_0 doComplex(Object, Object) */) {
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doComplex(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doComplex(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            /**
             * Picks the first overload whose type check passes, records it and runs it. Worked
             * example: if specializeImplicitLong returns cast code 2 for y, the state becomes (2
             * << 5) | 1 = 65, and a later call extracts (65 & 0b11100000) >>> 5 = 2 to convert y
             * the same way. A non-PComplex x, or an unmatched y, sets bit 4, so this method never
             * throws UnsupportedSpecializationException.
             */
            private PythonAbstractObject executeAndSpecialize(Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    int yLong_int__longCast;
                    if ((yLong_int__longCast = PythonArithmeticTypesGen.specializeImplicitLong(yObj)) != 0) {
                        long yCast = PythonArithmeticTypesGen.asImplicitLong(yLong_int__longCast, yObj);
                        this.stateBits = state_0 = state_0 | ((yLong_int__longCast << 5) | 0b1);
                        return doComplexLong(xCast, yCast);
                    }
                    if ((yObj instanceof PInt)) {
                        PInt yCast1 = (PInt) yObj;
                        this.stateBits = state_0 = state_0 | 0b10;
                        return doComplexPInt(xCast, yCast1);
                    }
                    int yDouble_int__doubleCast;
                    if ((yDouble_int__doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(yObj)) != 0) {
                        double yCast = PythonArithmeticTypesGen.asImplicitDouble(yDouble_int__doubleCast, yObj);
                        this.stateBits = state_0 = state_0 | ((yDouble_int__doubleCast << 8) | 0b100);
                        return doComplexDouble(xCast, yCast);
                    }
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast3 = (PComplex) yObj;
                        this.stateBits = state_0 = state_0 | 0b1000;
                        return doComplex(xCast, yCast3);
                    }
                }
                this.stateBits = state_0 = state_0 | 0b10000;
                return doComplex(xObj, yObj);
            }

            /**
             * Counts only the five overload bits (mask 0b11111) and ignores the cast codes. x & (x
             * - 1) clears the lowest set bit, so it is zero exactly when one overload is active:
             * 0b00100 gives MONOMORPHIC, while 0b10100 leaves 0b10000 and gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11111) & ((state_0 & 0b11111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false whenever a specific overload could take the pair, so the generic one
             * never takes a case that should be specialized. Long and double convertibility are
             * checked without a cast code, meaning any accepted source type, so a value whose
             * source type is not yet recorded still declines and forces a new cast code in. PInt
             * and PComplex decline only while their overload is inactive; once active, execute
             * tests them first.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if ((xObj instanceof PComplex)) {
                    if ((PythonArithmeticTypesGen.isImplicitLong(yObj))) {
                        return false;
                    }
                    if (((state_0 & 0b10) == 0 /* is-not-state_0 doComplexPInt(PComplex, PInt) */) && (yObj instanceof PInt)) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitDouble(yObj))) {
                        return false;
                    }
                    if (((state_0 & 0b1000) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (yObj instanceof PComplex)) {
                        return false;
                    }
                }
                return true;
            }

        }

        private AddNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.AddNode> getNodeClass() {
            return ComplexBuiltins.AddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two evaluated operands, the left value x and the right value y.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.AddNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Package-private, unlike the public getInstance of AbsNodeFactory and DivNodeFactory, so
         * outside the package this factory is reachable only through the list from getFactories.
         */
        static NodeFactory<ComplexBuiltins.AddNode> getInstance() {
            return ADD_NODE_FACTORY_INSTANCE;
        }

        /**
         * Public even though the factory class is package-private; callers that can name the class
         * get a fresh unspecialized node here.
         */
        public static ComplexBuiltins.AddNode create() {
            return new ComplexBuiltinsFactory.AddNodeFactory.AddNodeGen();
        }

    }

    /**
     * Makes nodes for complex true division. Besides a PComplex left operand, it accepts a real
     * left operand divided by a PComplex, and it offers executeComplex for callers that want the
     * result typed as PComplex; like AbsNodeFactory it is public.
     */
    @GeneratedBy(ComplexBuiltins.DivNode.class)
    public static final class DivNodeFactory implements NodeFactory<ComplexBuiltins.DivNode> {

        private static final ComplexBuiltinsFactory.DivNodeFactory DIV_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.DivNodeFactory();

        /**
         * Bit layout: bits 0 to 3 mark PComplex-left overloads for double, long, PInt and PComplex
         * right operands, bits 4 to 6 the real-left overloads for double, long and PInt with a
         * PComplex right, bit 7 the generic doComplex(Object, Object). Cast codes sit above: y as
         * double in bits 8 and 9, y as long in 10 to 12, x as double in 13 and 14, x as long in 15
         * to 17.
         */
        @GeneratedBy(ComplexBuiltins.DivNode.class)
        public static final class DivNodeGen extends ComplexBuiltins.DivNode {

            /**
             * Volatile because executeAndSpecialize writes it under the node lock while other
             * threads may read it on the fast path; since the profiles are assigned before the
             * state, a reader that sees the new bit also sees those profiles.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int stateBits;
            /**
             * Created together with zeroDivisionProfile only when the PComplex-by-PComplex
             * overload is first activated; both stay null otherwise, and doComplex(PComplex,
             * PComplex) is the only overload that receives them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile topConditionProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile zeroDivisionProfile;

            private DivNodeGen() {
            }

            /**
             * Checks PComplex-left overloads first, then real-left overloads once y is known to be
             * a PComplex, then the generic one. The double test precedes the long test on both
             * sides, matching the activation order, so a value accepted as both goes to
             * doComplexDouble.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1111) != 0 /* is-active doComplexDouble(PComplex, double) || doComplexInt(PComplex, long) || doComplexPInt(PComplex, PInt) || doComplex(PComplex, PComplex) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doComplexDouble(PComplex, double) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj)))) {
                        double yCast = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj);
                        return doComplexDouble(xCast, yCast);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doComplexInt(PComplex, long) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000) >>> 10, yObj)))) {
                        long yCast1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000) >>> 10, yObj);
                        return doComplexInt(xCast, yCast1);
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doComplexPInt(PComplex, PInt) */ && (yObj instanceof PInt)) {
                        PInt yCast2 = (PInt) yObj;
                        return doComplexPInt(xCast, yCast2);
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doComplex(PComplex, PComplex) */ && (yObj instanceof PComplex)) {
                        PComplex yCast3 = (PComplex) yObj;
                        return doComplex(xCast, yCast3, topConditionProfile, zeroDivisionProfile);
                    }
                }
                if ((state_0 & 0b1110000) != 0 /* is-state_0 doComplexDouble(double, PComplex) || doComplexInt(long, PComplex) || doComplexPInt(PInt, PComplex) */ && (yObj instanceof PComplex)) {
                    PComplex yCast3 = (PComplex) yObj;
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doComplexDouble(double, PComplex) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b110000000000000) >>> 13, xObj)))) {
                        double xCast1 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b110000000000000) >>> 13, xObj);
                        return doComplexDouble(xCast1, yCast3);
                    }
                    if ((state_0 & 0b100000) != 0 /* is-state_0 doComplexInt(long, PComplex) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000000000000) >>> 15, xObj)))) {
                        long xCast2 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000000000000) >>> 15, xObj);
                        return doComplexInt(xCast2, yCast3);
                    }
                    if ((state_0 & 0b1000000) != 0 /* is-state_0 doComplexPInt(PInt, PComplex) */ && (xObj instanceof PInt)) {
                        PInt xCast3 = (PInt) xObj;
                        return doComplexPInt(xCast3, yCast3);
                    }
                }
                // The generic path needs only its bit and the guard, with no check on x first,
                // because real-left pairs are also declined by fallbackGuard_ and so cannot slip
                // into doComplex(Object, Object).
                if ((state_0 & 0b10000000) != 0 /* is-state_0 doComplex(Object, Object) */) {
                    if ((state_0 & 0b10000000) != 0 /* is-state_0 doComplex(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doComplex(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            /**
             * Typed variant of execute with no generic branch: only the seven specific overloads
             * are tried. On a miss it specializes and casts the result to PComplex; if the
             * overload run there returns some other kind of PythonAbstractObject, the cast throws
             * ClassCastException.
             */
            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1111) != 0 /* is-active doComplexDouble(PComplex, double) || doComplexInt(PComplex, long) || doComplexPInt(PComplex, PInt) || doComplex(PComplex, PComplex) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doComplexDouble(PComplex, double) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj)))) {
                        double yCast = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj);
                        return doComplexDouble(xCast, yCast);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doComplexInt(PComplex, long) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000) >>> 10, yObj)))) {
                        long yCast1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000) >>> 10, yObj);
                        return doComplexInt(xCast, yCast1);
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doComplexPInt(PComplex, PInt) */ && (yObj instanceof PInt)) {
                        PInt yCast2 = (PInt) yObj;
                        return doComplexPInt(xCast, yCast2);
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doComplex(PComplex, PComplex) */ && (yObj instanceof PComplex)) {
                        PComplex yCast3 = (PComplex) yObj;
                        return doComplex(xCast, yCast3, topConditionProfile, zeroDivisionProfile);
                    }
                }
                if ((state_0 & 0b1110000) != 0 /* is-state_0 doComplexDouble(double, PComplex) || doComplexInt(long, PComplex) || doComplexPInt(PInt, PComplex) */ && (yObj instanceof PComplex)) {
                    PComplex yCast3 = (PComplex) yObj;
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doComplexDouble(double, PComplex) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b110000000000000) >>> 13, xObj)))) {
                        double xCast1 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b110000000000000) >>> 13, xObj);
                        return doComplexDouble(xCast1, yCast3);
                    }
                    if ((state_0 & 0b100000) != 0 /* is-state_0 doComplexInt(long, PComplex) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000000000000) >>> 15, xObj)))) {
                        long xCast2 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000000000000) >>> 15, xObj);
                        return doComplexInt(xCast2, yCast3);
                    }
                    if ((state_0 & 0b1000000) != 0 /* is-state_0 doComplexPInt(PInt, PComplex) */ && (xObj instanceof PInt)) {
                        PInt xCast3 = (PInt) xObj;
                        return doComplexPInt(xCast3, yCast3);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return (PComplex) executeAndSpecialize(xObj, yObj);
            }

            /**
             * Holds the node lock while it reads stateBits, chooses an overload and writes the new
             * state, so two threads specializing at once cannot lose each other's bits. Each
             * successful branch unlocks and clears hasLock before calling the operation, so
             * division itself, and any Python error it raises, runs without the lock; the finally
             * block unlocks only if the lock is still held when leaving.
             */
            private PythonAbstractObject executeAndSpecialize(Object xObj, Object yObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.stateBits;
                    if ((xObj instanceof PComplex)) {
                        PComplex xCast = (PComplex) xObj;
                        int yDouble_double__doubleCast;
                        // Double is tried before long for a PComplex x, the reverse of AddNodeGen,
                        // so a right operand both casts accept is divided through doComplexDouble.
                        if ((yDouble_double__doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(yObj)) != 0) {
                            double yCast = PythonArithmeticTypesGen.asImplicitDouble(yDouble_double__doubleCast, yObj);
                            this.stateBits = state_0 = state_0 | ((yDouble_double__doubleCast << 8) | 0b1);
                            lock.unlock();
                            hasLock = false;
                            return doComplexDouble(xCast, yCast);
                        }
                        int yLong_Div_long__longCast;
                        if ((yLong_Div_long__longCast = PythonArithmeticTypesGen.specializeImplicitLong(yObj)) != 0) {
                            long yCast1 = PythonArithmeticTypesGen.asImplicitLong(yLong_Div_long__longCast, yObj);
                            this.stateBits = state_0 = state_0 | ((yLong_Div_long__longCast << 10) | 0b10);
                            lock.unlock();
                            hasLock = false;
                            return doComplexInt(xCast, yCast1);
                        }
                        if ((yObj instanceof PInt)) {
                            PInt yCast2 = (PInt) yObj;
                            this.stateBits = state_0 = state_0 | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doComplexPInt(xCast, yCast2);
                        }
                        if ((yObj instanceof PComplex)) {
                            PComplex yCast3 = (PComplex) yObj;
                            // Both profiles are assigned before bit 3 is stored, so once the fast
                            // path sees the bit, the profiles it passes to doComplex are never
                            // null.
                            this.topConditionProfile = ConditionProfile.createBinaryProfile();
                            this.zeroDivisionProfile = ConditionProfile.createBinaryProfile();
                            this.stateBits = state_0 = state_0 | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return doComplex(xCast, yCast3, topConditionProfile, zeroDivisionProfile);
                        }
                    }
                    // Reached when x is not a PComplex or y matched none of the left-complex
                    // types. Worked example: for an x accepted as double with cast code 1, the
                    // state gains (1 << 13) | 0b10000 = 8208, and a later fast-path call reads
                    // (8208 & 0b110000000000000) >>> 13 = 1 to convert x.
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast3 = (PComplex) yObj;
                        int xDouble_double__doubleCast;
                        if ((xDouble_double__doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(xObj)) != 0) {
                            double xCast1 = PythonArithmeticTypesGen.asImplicitDouble(xDouble_double__doubleCast, xObj);
                            this.stateBits = state_0 = state_0 | ((xDouble_double__doubleCast << 13) | 0b10000);
                            lock.unlock();
                            hasLock = false;
                            return doComplexDouble(xCast1, yCast3);
                        }
                        int xLong_Div_long__longCast;
                        if ((xLong_Div_long__longCast = PythonArithmeticTypesGen.specializeImplicitLong(xObj)) != 0) {
                            long xCast2 = PythonArithmeticTypesGen.asImplicitLong(xLong_Div_long__longCast, xObj);
                            this.stateBits = state_0 = state_0 | ((xLong_Div_long__longCast << 15) | 0b100000);
                            lock.unlock();
                            hasLock = false;
                            return doComplexInt(xCast2, yCast3);
                        }
                        if ((xObj instanceof PInt)) {
                            PInt xCast3 = (PInt) xObj;
                            this.stateBits = state_0 = state_0 | 0b1000000;
                            lock.unlock();
                            hasLock = false;
                            return doComplexPInt(xCast3, yCast3);
                        }
                    }
                    // Every other pair activates bit 7 and the generic overload; this method never
                    // throws UnsupportedSpecializationException.
                    this.stateBits = state_0 = state_0 | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return doComplex(xObj, yObj);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Considers the eight overload bits (mask 0b11111111) and ignores the cast codes above
             * them, so adding a second source type for the same overload does not make the node
             * polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b11111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11111111) & ((state_0 & 0b11111111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Declines every pair a specific overload can handle: a PComplex x with a double,
             * long, PInt or PComplex y, and a double, long or PInt x with a PComplex y. As in
             * AddNodeGen, PInt and complex-by-complex decline only while their overload is
             * inactive, while a convertible double or long always declines so an unseen source
             * type gets its cast code recorded.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if ((xObj instanceof PComplex)) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble(yObj))) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitLong(yObj))) {
                        return false;
                    }
                    if (((state_0 & 0b100) == 0 /* is-not-state_0 doComplexPInt(PComplex, PInt) */) && (yObj instanceof PInt)) {
                        return false;
                    }
                    if (((state_0 & 0b1000) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (yObj instanceof PComplex)) {
                        return false;
                    }
                }
                if ((yObj instanceof PComplex)) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble(xObj))) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitLong(xObj))) {
                        return false;
                    }
                    if (((state_0 & 0b1000000) == 0 /* is-not-state_0 doComplexPInt(PInt, PComplex) */) && (xObj instanceof PInt)) {
                        return false;
                    }
                }
                return true;
            }

        }

        private DivNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.DivNode> getNodeClass() {
            return ComplexBuiltins.DivNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.DivNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ComplexBuiltins.DivNode> getInstance() {
            return DIV_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.DivNode create() {
            return new ComplexBuiltinsFactory.DivNodeFactory.DivNodeGen();
        }

    }

    /**
     * Makes nodes for divmod on complex values; these nodes do no type dispatch of their own.
     */
    @GeneratedBy(ComplexBuiltins.DivModNode.class)
    static final class DivModNodeFactory implements NodeFactory<ComplexBuiltins.DivModNode> {

        private static final ComplexBuiltinsFactory.DivModNodeFactory DIV_MOD_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.DivModNodeFactory();

        /**
         * Holds no state: every call forwards both operands unchanged to doComplexDouble(Object,
         * Object), so there is nothing to specialize and getCost is fixed at MONOMORPHIC.
         */
        @GeneratedBy(ComplexBuiltins.DivModNode.class)
        static final class DivModNodeGen extends ComplexBuiltins.DivModNode {

            private DivModNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                return doComplexDouble(xObj, yObj);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        private DivModNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.DivModNode> getNodeClass() {
            return ComplexBuiltins.DivModNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.DivModNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.DivModNode> getInstance() {
            return DIV_MOD_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.DivModNode create() {
            return new ComplexBuiltinsFactory.DivModNodeFactory.DivModNodeGen();
        }

    }

    /**
     * Makes nodes for complex multiplication with a PComplex left operand and a double, PComplex,
     * long or PInt right operand, plus a generic overload for everything else.
     */
    @GeneratedBy(ComplexBuiltins.MulNode.class)
    static final class MulNodeFactory implements NodeFactory<ComplexBuiltins.MulNode> {

        private static final ComplexBuiltinsFactory.MulNodeFactory MUL_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.MulNodeFactory();

        /**
         * Bit layout: bit 0 doComplexDouble, bit 1 doComplex, bit 2 doComplexLong, bit 3
         * doComplexPInt, bit 4 doGeneric; the implicit-double cast code for y sits in bits 5 and 6
         * and the implicit-long code in bits 7 to 9. Double is tested before long, so a right
         * operand accepted as both is multiplied through doComplexDouble.
         */
        @GeneratedBy(ComplexBuiltins.MulNode.class)
        static final class MulNodeGen extends ComplexBuiltins.MulNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private MulNodeGen() {
            }

            /**
             * Only PComplex-left overloads have a fast path; there are no real-left overloads, so
             * a real left operand reaches doGeneric once bit 4 is active, because fallbackGuard_
             * accepts every non-PComplex x.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1111) != 0 /* is-active doComplexDouble(PComplex, double) || doComplex(PComplex, PComplex) || doComplexLong(PComplex, long) || doComplexPInt(PComplex, PInt) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doComplexDouble(PComplex, double) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000) >>> 5, yObj)))) {
                        double yCast = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000) >>> 5, yObj);
                        return doComplexDouble(xCast, yCast);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doComplex(PComplex, PComplex) */ && (yObj instanceof PComplex)) {
                        PComplex yCast1 = (PComplex) yObj;
                        return doComplex(xCast, yCast1);
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doComplexLong(PComplex, long) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000) >>> 7, yObj)))) {
                        long yCast2 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000) >>> 7, yObj);
                        return doComplexLong(xCast, yCast2);
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doComplexPInt(PComplex, PInt) */ && (yObj instanceof PInt)) {
                        PInt yCast3 = (PInt) yObj;
                        return doComplexPInt(xCast, yCast3);
                    }
                }
                if ((xObj instanceof PComplex) || (state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object) */) {
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doGeneric(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            /**
             * Unlike DivNodeGen, this runs without the node lock and stateBits is not volatile; it
             * only ORs bits and calls the chosen overload. Worked example: a double y with cast
             * code 1 gives (1 << 5) | 1 = 33, and later calls read (33 & 0b1100000) >>> 5 = 1.
             */
            private PythonAbstractObject executeAndSpecialize(Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    int yDouble_double__doubleCast;
                    if ((yDouble_double__doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(yObj)) != 0) {
                        double yCast = PythonArithmeticTypesGen.asImplicitDouble(yDouble_double__doubleCast, yObj);
                        this.stateBits = state_0 = state_0 | ((yDouble_double__doubleCast << 5) | 0b1);
                        return doComplexDouble(xCast, yCast);
                    }
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast1 = (PComplex) yObj;
                        this.stateBits = state_0 = state_0 | 0b10;
                        return doComplex(xCast, yCast1);
                    }
                    int yLong_Mul_long__longCast;
                    if ((yLong_Mul_long__longCast = PythonArithmeticTypesGen.specializeImplicitLong(yObj)) != 0) {
                        long yCast2 = PythonArithmeticTypesGen.asImplicitLong(yLong_Mul_long__longCast, yObj);
                        this.stateBits = state_0 = state_0 | ((yLong_Mul_long__longCast << 7) | 0b100);
                        return doComplexLong(xCast, yCast2);
                    }
                    if ((yObj instanceof PInt)) {
                        PInt yCast3 = (PInt) yObj;
                        this.stateBits = state_0 = state_0 | 0b1000;
                        return doComplexPInt(xCast, yCast3);
                    }
                }
                // Any x that is not a PComplex, or any unmatched y, activates doGeneric, so
                // unsupported operand types never raise UnsupportedSpecializationException here.
                this.stateBits = state_0 = state_0 | 0b10000;
                return doGeneric(xObj, yObj);
            }

            /**
             * Counts the five overload bits under mask 0b11111; the cast codes in bits 5 to 9 are
             * excluded.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11111) & ((state_0 & 0b11111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Follows the activation order: for a PComplex x it declines an implicit double, a
             * PComplex while doComplex is inactive, an implicit long, and a PInt while
             * doComplexPInt is inactive. Every pair with a non-PComplex x returns true and goes to
             * doGeneric.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if ((xObj instanceof PComplex)) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble(yObj))) {
                        return false;
                    }
                    if (((state_0 & 0b10) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (yObj instanceof PComplex)) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitLong(yObj))) {
                        return false;
                    }
                    if (((state_0 & 0b1000) == 0 /* is-not-state_0 doComplexPInt(PComplex, PInt) */) && (yObj instanceof PInt)) {
                        return false;
                    }
                }
                return true;
            }

        }

        private MulNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.MulNode> getNodeClass() {
            return ComplexBuiltins.MulNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.MulNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.MulNode> getInstance() {
            return MUL_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.MulNode create() {
            return new ComplexBuiltinsFactory.MulNodeFactory.MulNodeGen();
        }

    }

    /**
     * Makes nodes for complex subtraction, which, like division, accepts either operand as the
     * real one when the other is a PComplex.
     */
    @GeneratedBy(ComplexBuiltins.SubNode.class)
    static final class SubNodeFactory implements NodeFactory<ComplexBuiltins.SubNode> {

        private static final ComplexBuiltinsFactory.SubNodeFactory SUB_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.SubNodeFactory();

        /**
         * Bit layout: bits 0 to 2 are PComplex-left overloads for double, PComplex and long, bits
         * 3 and 4 real-left overloads for double and long with a PComplex right, bit 5 the generic
         * doComplex(Object, Object). Cast codes: y double in bits 6 and 7, y long in 8 to 10, x
         * double in 11 and 12, x long in 13 to 15. No overload here names PInt.
         */
        @GeneratedBy(ComplexBuiltins.SubNode.class)
        static final class SubNodeGen extends ComplexBuiltins.SubNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private SubNodeGen() {
            }

            /**
             * Left-PComplex overloads first, then real-left ones once y is known to be a PComplex.
             * When both are PComplex the left group answers first, so doComplex(PComplex,
             * PComplex) runs rather than any real-left overload.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b111) != 0 /* is-active doComplexDouble(PComplex, double) || doComplex(PComplex, PComplex) || doComplex(PComplex, long) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doComplexDouble(PComplex, double) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b11000000) >>> 6, yObj)))) {
                        double yCast = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b11000000) >>> 6, yObj);
                        return doComplexDouble(xCast, yCast);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doComplex(PComplex, PComplex) */ && (yObj instanceof PComplex)) {
                        PComplex yCast1 = (PComplex) yObj;
                        return doComplex(xCast, yCast1);
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doComplex(PComplex, long) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b11100000000) >>> 8, yObj)))) {
                        long yCast2 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b11100000000) >>> 8, yObj);
                        return doComplex(xCast, yCast2);
                    }
                }
                if ((state_0 & 0b11000) != 0 /* is-state_0 doComplexDouble(double, PComplex) || doComplex(long, PComplex) */ && (yObj instanceof PComplex)) {
                    PComplex yCast1 = (PComplex) yObj;
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doComplexDouble(double, PComplex) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000000) >>> 11, xObj)))) {
                        double xCast1 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000000) >>> 11, xObj);
                        return doComplexDouble(xCast1, yCast1);
                    }
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doComplex(long, PComplex) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110000000000000) >>> 13, xObj)))) {
                        long xCast2 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110000000000000) >>> 13, xObj);
                        return doComplex(xCast2, yCast1);
                    }
                }
                if ((state_0 & 0b100000) != 0 /* is-state_0 doComplex(Object, Object) */) {
                    if ((state_0 & 0b100000) != 0 /* is-state_0 doComplex(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doComplex(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            /**
             * Same activation order as the fast path. Worked example for the real-left long case:
             * with cast code 2 for x, the state gains (2 << 13) | 0b10000 = 16400, and a later
             * call reads (16400 & 0b1110000000000000) >>> 13 = 2.
             */
            private PythonAbstractObject executeAndSpecialize(Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    int yDouble_double__doubleCast;
                    if ((yDouble_double__doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(yObj)) != 0) {
                        double yCast = PythonArithmeticTypesGen.asImplicitDouble(yDouble_double__doubleCast, yObj);
                        this.stateBits = state_0 = state_0 | ((yDouble_double__doubleCast << 6) | 0b1);
                        return doComplexDouble(xCast, yCast);
                    }
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast1 = (PComplex) yObj;
                        this.stateBits = state_0 = state_0 | 0b10;
                        return doComplex(xCast, yCast1);
                    }
                    int yLong_Sub_long__longCast;
                    if ((yLong_Sub_long__longCast = PythonArithmeticTypesGen.specializeImplicitLong(yObj)) != 0) {
                        long yCast2 = PythonArithmeticTypesGen.asImplicitLong(yLong_Sub_long__longCast, yObj);
                        this.stateBits = state_0 = state_0 | ((yLong_Sub_long__longCast << 8) | 0b100);
                        return doComplex(xCast, yCast2);
                    }
                }
                if ((yObj instanceof PComplex)) {
                    PComplex yCast1 = (PComplex) yObj;
                    int xDouble_double__doubleCast;
                    if ((xDouble_double__doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(xObj)) != 0) {
                        double xCast1 = PythonArithmeticTypesGen.asImplicitDouble(xDouble_double__doubleCast, xObj);
                        this.stateBits = state_0 = state_0 | ((xDouble_double__doubleCast << 11) | 0b1000);
                        return doComplexDouble(xCast1, yCast1);
                    }
                    int xLong_Sub_long__longCast;
                    if ((xLong_Sub_long__longCast = PythonArithmeticTypesGen.specializeImplicitLong(xObj)) != 0) {
                        long xCast2 = PythonArithmeticTypesGen.asImplicitLong(xLong_Sub_long__longCast, xObj);
                        this.stateBits = state_0 = state_0 | ((xLong_Sub_long__longCast << 13) | 0b10000);
                        return doComplex(xCast2, yCast1);
                    }
                }
                // Any pair not taken above activates bit 5; this method never throws
                // UnsupportedSpecializationException.
                this.stateBits = state_0 = state_0 | 0b100000;
                return doComplex(xObj, yObj);
            }

            /**
             * Six overload bits under mask 0b111111; the four cast-code fields above bit 5 do not
             * affect the reported cost.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b111111) & ((state_0 & 0b111111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Declines pairs a specific overload can take. Only the complex-by-complex test
             * depends on state; implicit double and long on either side always decline, so a
             * convertible value whose source type has not been recorded forces a new
             * specialization instead of the generic path.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if ((xObj instanceof PComplex)) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble(yObj))) {
                        return false;
                    }
                    if (((state_0 & 0b10) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (yObj instanceof PComplex)) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitLong(yObj))) {
                        return false;
                    }
                }
                if ((yObj instanceof PComplex)) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble(xObj))) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitLong(xObj))) {
                        return false;
                    }
                }
                return true;
            }

        }

        private SubNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.SubNode> getNodeClass() {
            return ComplexBuiltins.SubNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.SubNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.SubNode> getInstance() {
            return SUB_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.SubNode create() {
            return new ComplexBuiltinsFactory.SubNodeFactory.SubNodeGen();
        }

    }

    /**
     * Makes nodes for complex exponentiation with a third operand z; every specific overload
     * requires z to be a PNone, and any other z goes to a three-operand generic overload.
     */
    @GeneratedBy(ComplexBuiltins.PowerNode.class)
    static final class PowerNodeFactory implements NodeFactory<ComplexBuiltins.PowerNode> {

        private static final ComplexBuiltinsFactory.PowerNodeFactory POWER_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.PowerNodeFactory();

        /**
         * Bit layout: bit 0 small positive long exponent, bit 1 small negative long exponent, bit
         * 2 other long exponent, bit 3 PComplex exponent, bit 4 generic path with coercion
         * children, all needing z to be a PNone; bit 5 the three-operand generic overload for
         * other z. Bits 6 to 8 hold the implicit-long cast code for y.
         */
        @GeneratedBy(ComplexBuiltins.PowerNode.class)
        static final class PowerNodeGen extends ComplexBuiltins.PowerNode {

            @CompilerDirectives.CompilationFinal
            private volatile int stateBits;
            /**
             * Child nodes that bring x and y to complex for the PNone generic path; inserted into
             * the tree only when bit 4 is first activated, and null before that.
             */
            @Node.Child private CoerceToComplexNode coerceLeft;
            @Node.Child private CoerceToComplexNode coerceRight;

            private PowerNodeGen() {
            }

            /**
             * Checks are nested: z must be a PNone, then x a PComplex, then y an implicit long
             * whose range, tested with the parent's isSmallPositive and isSmallNegative, picks
             * among bits 0 to 2; an exponent in neither small range meets the third guard. If no
             * complex-left overload matches, bit 4 sends any x and y to doGeneric with the frame
             * and the coercion children.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj, Object yObj, Object zObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b11111) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone) || doComplexLongSmallNeg(PComplex, long, PNone) || doComplexLong(PComplex, long, PNone) || doComplexComplex(PComplex, PComplex, PNone) || doGeneric(Object, Object, PNone, CoerceToComplexNode, CoerceToComplexNode) */ && (zObj instanceof PNone)) {
                    PNone zCast = (PNone) zObj;
                    if ((state_0 & 0b1111) != 0 /* is-state_0 doComplexLongSmallPos(PComplex, long, PNone) || doComplexLongSmallNeg(PComplex, long, PNone) || doComplexLong(PComplex, long, PNone) || doComplexComplex(PComplex, PComplex, PNone) */ && (xObj instanceof PComplex)) {
                        PComplex xCast = (PComplex) xObj;
                        if ((state_0 & 0b111) != 0 /* is-state_0 doComplexLongSmallPos(PComplex, long, PNone) || doComplexLongSmallNeg(PComplex, long, PNone) || doComplexLong(PComplex, long, PNone) */ && (PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000) >>> 6, yObj))) {
                            long yCast = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000) >>> 6, yObj);
                            if ((state_0 & 0b1) != 0 /* is-state_0 doComplexLongSmallPos(PComplex, long, PNone) */ && (isSmallPositive(yCast))) {
                                return doComplexLongSmallPos(xCast, yCast, zCast);
                            }
                            if ((state_0 & 0b10) != 0 /* is-state_0 doComplexLongSmallNeg(PComplex, long, PNone) */ && (isSmallNegative(yCast))) {
                                return doComplexLongSmallNeg(xCast, yCast, zCast);
                            }
                            if ((state_0 & 0b100) != 0 /* is-state_0 doComplexLong(PComplex, long, PNone) */ && ((!isSmallPositive(yCast)) || (!isSmallNegative(yCast)))) {
                                return doComplexLong(xCast, yCast, zCast);
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-state_0 doComplexComplex(PComplex, PComplex, PNone) */ && (yObj instanceof PComplex)) {
                            PComplex yCast3 = (PComplex) yObj;
                            return doComplexComplex(xCast, yCast3, zCast);
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object, PNone, CoerceToComplexNode, CoerceToComplexNode) */) {
                        return doGeneric(frameValue, xObj, yObj, zCast, coerceLeft, coerceRight);
                    }
                }
                // With a z that is not a PNone, only the three-operand generic overload applies,
                // and PGuards.isPNone is the test.
                if ((state_0 & 0b100000) != 0 /* is-state_0 doGeneric(Object, Object, Object) */) {
                    if (!(PGuards.isPNone(zObj))) {
                        return doGeneric(xObj, yObj, zObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, xObj, yObj, zObj);
            }

            /**
             * Entry point for an exponent already known to be a Java int. The mask 0b10111 leaves
             * out the PComplex-exponent bit because an int cannot match it; the int is boxed and
             * checked and converted with the stored long cast code before the range tests.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object xObj, int yObj, Object zObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b10111) != 0 /* is-active doComplexLongSmallPos(PComplex, long, PNone) || doComplexLongSmallNeg(PComplex, long, PNone) || doComplexLong(PComplex, long, PNone) || doGeneric(Object, Object, PNone, CoerceToComplexNode, CoerceToComplexNode) */ && (zObj instanceof PNone)) {
                    PNone zCast = (PNone) zObj;
                    if ((state_0 & 0b111) != 0 /* is-state_0 doComplexLongSmallPos(PComplex, long, PNone) || doComplexLongSmallNeg(PComplex, long, PNone) || doComplexLong(PComplex, long, PNone) */ && (xObj instanceof PComplex)) {
                        PComplex xCast = (PComplex) xObj;
                        if ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000) >>> 6, yObj))) {
                            long yCast = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000) >>> 6, yObj);
                            if ((state_0 & 0b1) != 0 /* is-state_0 doComplexLongSmallPos(PComplex, long, PNone) */ && (isSmallPositive(yCast))) {
                                return doComplexLongSmallPos(xCast, yCast, zCast);
                            }
                            if ((state_0 & 0b10) != 0 /* is-state_0 doComplexLongSmallNeg(PComplex, long, PNone) */ && (isSmallNegative(yCast))) {
                                return doComplexLongSmallNeg(xCast, yCast, zCast);
                            }
                            if ((state_0 & 0b100) != 0 /* is-state_0 doComplexLong(PComplex, long, PNone) */ && ((!isSmallPositive(yCast)) || (!isSmallNegative(yCast)))) {
                                return doComplexLong(xCast, yCast, zCast);
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object, PNone, CoerceToComplexNode, CoerceToComplexNode) */) {
                        return doGeneric(frameValue, xObj, yObj, zCast, coerceLeft, coerceRight);
                    }
                }
                if ((state_0 & 0b100000) != 0 /* is-state_0 doGeneric(Object, Object, Object) */) {
                    if (!(PGuards.isPNone(zObj))) {
                        return doGeneric(xObj, yObj, zObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, xObj, yObj, zObj);
            }

            /**
             * Holds the node lock through the decision. oldState_0 is read after the lock is
             * taken, so it includes any bits another thread added first; the finally block
             * compares it with the new overload bits and reports a polymorphic specialization when
             * a node that was already specialized gained a bit.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object xObj, Object yObj, Object zObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.stateBits;
                int oldState_0 = state_0 & 0b111111;
                try {
                    if ((zObj instanceof PNone)) {
                        PNone zCast = (PNone) zObj;
                        if ((xObj instanceof PComplex)) {
                            PComplex xCast = (PComplex) xObj;
                            int yLong_int__longCast;
                            if ((yLong_int__longCast = PythonArithmeticTypesGen.specializeImplicitLong(yObj)) != 0) {
                                long yCast = PythonArithmeticTypesGen.asImplicitLong(yLong_int__longCast, yObj);
                                // The range checks run in order, so an exponent that is small and
                                // positive always activates bit 0, and a small negative one bit 1,
                                // before bit 2 is considered.
                                if (isSmallPositive(yCast)) {
                                    this.stateBits = state_0 = state_0 | ((yLong_int__longCast << 6) | 0b1);
                                    lock.unlock();
                                    hasLock = false;
                                    return doComplexLongSmallPos(xCast, yCast, zCast);
                                } else if (isSmallNegative(yCast)) {
                                    this.stateBits = state_0 = state_0 | ((yLong_int__longCast << 6) | 0b10);
                                    lock.unlock();
                                    hasLock = false;
                                    return doComplexLongSmallNeg(xCast, yCast, zCast);
                                } else if ((!isSmallPositive(yCast)) || (!isSmallNegative(yCast))) {
                                    this.stateBits = state_0 = state_0 | ((yLong_int__longCast << 6) | 0b100);
                                    lock.unlock();
                                    hasLock = false;
                                    return doComplexLong(xCast, yCast, zCast);
                                }
                            }
                            if ((yObj instanceof PComplex)) {
                                PComplex yCast3 = (PComplex) yObj;
                                this.stateBits = state_0 = state_0 | 0b1000;
                                lock.unlock();
                                hasLock = false;
                                return doComplexComplex(xCast, yCast3, zCast);
                            }
                        }
                        // Both coercion children are created and adopted through insert before bit
                        // 4 is published, so the fast path never passes doGeneric a null child.
                        // This point is reached for any x and y with a PNone z that no complex
                        // overload took.
                        this.coerceLeft = super.insert((CoerceToComplexNodeGen.create()));
                        this.coerceRight = super.insert((CoerceToComplexNodeGen.create()));
                        this.stateBits = state_0 = state_0 | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(frameValue, xObj, yObj, zCast, coerceLeft, coerceRight);
                    }
                    // Reached only for a z that is not an instance of PNone; if isPNone still
                    // reports it as none, no overload can accept the call, and
                    // UnsupportedSpecializationException is thrown with all three operands while
                    // hasLock is still true, so the finally block releases the lock.
                    if ((PGuards.isPNone(zObj))) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {xObj, yObj, zObj});
                    }
                    // Every remaining z activates bit 5 and the three-operand generic overload,
                    // which needs no coercion children.
                    this.stateBits = state_0 = state_0 | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(xObj, yObj, zObj);
                } finally {
                    if (oldState_0 != 0) {
                        this.checkForPolymorphicSpecialize(oldState_0);
                    }
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * XOR of old and new overload bits is nonzero exactly when a bit was added, because
             * bits are only ever set: old 0b000001 and new 0b000101 give 0b000100, so
             * reportPolymorphicSpecialize is called; an unchanged state reports nothing.
             */
            private void checkForPolymorphicSpecialize(int oldState_0) {
                int newState_0 = this.stateBits & 0b111111;
                if ((oldState_0 ^ newState_0) != 0) {
                    reportPolymorphicSpecialize();
                }
            }

            /**
             * Six overload bits under mask 0b111111; the cast code in bits 6 to 8 is ignored.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b111111) & ((state_0 & 0b111111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

        private PowerNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.PowerNode> getNodeClass() {
            return ComplexBuiltins.PowerNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.PowerNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.PowerNode> getInstance() {
            return POWER_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.PowerNode create() {
            return new ComplexBuiltinsFactory.PowerNodeFactory.PowerNodeGen();
        }

    }

    /**
     * Makes nodes for equality of a PComplex with a PComplex, long, PInt or double right operand,
     * with a generic overload for every other pair.
     */
    @GeneratedBy(ComplexBuiltins.EqNode.class)
    static final class EqNodeFactory implements NodeFactory<ComplexBuiltins.EqNode> {

        private static final ComplexBuiltinsFactory.EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.EqNodeFactory();

        /**
         * Bit layout: bit 0 PComplex right, bit 1 implicit long, bit 2 PInt, bit 3 implicit
         * double, bit 4 doGeneric; the long cast code is in bits 5 to 7 and the double cast code
         * in bits 8 and 9.
         */
        @GeneratedBy(ComplexBuiltins.EqNode.class)
        static final class EqNodeGen extends ComplexBuiltins.EqNode {

            @CompilerDirectives.CompilationFinal
            private volatile int stateBits;
            /**
             * Made with ConditionProfile.create(), not the binary variant DivNodeGen uses; it is
             * passed only to doComplexInt(PComplex, long) and stays null until bit 1 is set.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDoubleProfile;

            private EqNodeGen() {
            }

            /**
             * Tests the right operand in the activation order PComplex, long, PInt, double, so an
             * operand convertible to both long and double is compared through the long overload
             * and its profile.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1111) != 0 /* is-active doComplex(PComplex, PComplex) || doComplexInt(PComplex, long) || doComplexInt(PComplex, PInt) || doComplexInt(PComplex, double) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doComplex(PComplex, PComplex) */ && (yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        return doComplex(xCast, yCast);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doComplexInt(PComplex, long) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b11100000) >>> 5, yObj)))) {
                        long yCast1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b11100000) >>> 5, yObj);
                        return doComplexInt(xCast, yCast1, longFitsToDoubleProfile);
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doComplexInt(PComplex, PInt) */ && (yObj instanceof PInt)) {
                        PInt yCast2 = (PInt) yObj;
                        return doComplexInt(xCast, yCast2);
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doComplexInt(PComplex, double) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj)))) {
                        double yCast3 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj);
                        return doComplexInt(xCast, yCast3);
                    }
                }
                if ((xObj instanceof PComplex) || (state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object) */) {
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doGeneric(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            /**
             * None of the typed executeBool overloads for primitive operand pairs is served by
             * this node; each throws an internal error, and comparisons go through execute.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean xObj, boolean yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xObj, double yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xObj, int yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xObj, long yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xObj, double yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xObj, int yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xObj, double yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xObj, long yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Same locking pattern as DivNodeGen: the decision and the state write happen under
             * the lock, which is released before the comparison runs, and the finally block
             * unlocks only if it is still held.
             */
            private Object executeAndSpecialize(Object xObj, Object yObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.stateBits;
                    if ((xObj instanceof PComplex)) {
                        PComplex xCast = (PComplex) xObj;
                        if ((yObj instanceof PComplex)) {
                            PComplex yCast = (PComplex) yObj;
                            this.stateBits = state_0 = state_0 | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doComplex(xCast, yCast);
                        }
                        int yLong_int__longCast;
                        if ((yLong_int__longCast = PythonArithmeticTypesGen.specializeImplicitLong(yObj)) != 0) {
                            long yCast1 = PythonArithmeticTypesGen.asImplicitLong(yLong_int__longCast, yObj);
                            // The profile is assigned before bit 1 is stored, so a concurrent fast
                            // path that sees the bit also sees a non-null profile.
                            this.longFitsToDoubleProfile = ConditionProfile.create();
                            this.stateBits = state_0 = state_0 | ((yLong_int__longCast << 5) | 0b10);
                            lock.unlock();
                            hasLock = false;
                            return doComplexInt(xCast, yCast1, longFitsToDoubleProfile);
                        }
                        if ((yObj instanceof PInt)) {
                            PInt yCast2 = (PInt) yObj;
                            this.stateBits = state_0 = state_0 | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doComplexInt(xCast, yCast2);
                        }
                        int yDouble_int__doubleCast;
                        if ((yDouble_int__doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(yObj)) != 0) {
                            double yCast3 = PythonArithmeticTypesGen.asImplicitDouble(yDouble_int__doubleCast, yObj);
                            this.stateBits = state_0 = state_0 | ((yDouble_int__doubleCast << 8) | 0b1000);
                            lock.unlock();
                            hasLock = false;
                            return doComplexInt(xCast, yCast3);
                        }
                    }
                    // A non-PComplex x, or a y matching none of the four types, activates
                    // doGeneric; nothing here throws UnsupportedSpecializationException.
                    this.stateBits = state_0 = state_0 | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(xObj, yObj);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Five overload bits under mask 0b11111; the cast codes above them are excluded.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11111) & ((state_0 & 0b11111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Declines a PComplex right operand only until bit 0 is active and a PInt only until
             * bit 2 is active; an implicit long or double always declines, so a new source type is
             * specialized and its cast code added instead of going to doGeneric.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if ((xObj instanceof PComplex)) {
                    if (((state_0 & 0b1) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (yObj instanceof PComplex)) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitLong(yObj))) {
                        return false;
                    }
                    if (((state_0 & 0b100) == 0 /* is-not-state_0 doComplexInt(PComplex, PInt) */) && (yObj instanceof PInt)) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitDouble(yObj))) {
                        return false;
                    }
                }
                return true;
            }

        }

        private EqNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.EqNode> getNodeClass() {
            return ComplexBuiltins.EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.EqNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.EqNode create() {
            return new ComplexBuiltinsFactory.EqNodeFactory.EqNodeGen();
        }

    }

    /**
     * Makes nodes for the greater-or-equal comparison on complex values; both overloads yield a
     * PNotImplemented, as the return type of executeAndSpecialize shows.
     */
    @GeneratedBy(ComplexBuiltins.GeNode.class)
    static final class GeNodeFactory implements NodeFactory<ComplexBuiltins.GeNode> {

        private static final ComplexBuiltinsFactory.GeNodeFactory GE_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.GeNodeFactory();

        /**
         * Two bits and no cast codes: bit 0 for a PComplex pair handled by doComplex, bit 1 for
         * everything else handled by doGeneric. No lock is taken and stateBits is not volatile.
         */
        @GeneratedBy(ComplexBuiltins.GeNode.class)
        static final class GeNodeGen extends ComplexBuiltins.GeNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private GeNodeGen() {
            }

            /**
             * A pair of PComplex values uses doComplex once bit 0 is set; any other pair needs bit
             * 1 and a passing fallbackGuard_, otherwise the call specializes.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1) != 0 /* is-active doComplex(PComplex, PComplex) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        return doComplex(xCast, yCast);
                    }
                }
                if ((xObj instanceof PComplex) || (state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object, Object) */) {
                    if ((state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doGeneric(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            /**
             * Runs in the interpreter; sets bit 0 for a PComplex pair and bit 1 otherwise, so it
             * never throws for unsupported operand types.
             */
            private PNotImplemented executeAndSpecialize(Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        this.stateBits = state_0 = state_0 | 0b1;
                        return doComplex(xCast, yCast);
                    }
                }
                this.stateBits = state_0 = state_0 | 0b10;
                return doGeneric(xObj, yObj);
            }

            /**
             * Uses the whole state because there are no cast codes: 0 is UNINITIALIZED, a single
             * bit (1 or 2) MONOMORPHIC, and 3 POLYMORPHIC because 3 & 2 = 2.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false only for a PComplex pair while doComplex is still inactive, so such a
             * pair specializes to bit 0 instead of being taken by doGeneric; every other pair
             * returns true.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if (!(((state_0 & 0b1) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (xObj instanceof PComplex) && (yObj instanceof PComplex))) {
                    return true;
                }
                return false;
            }

        }

        private GeNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.GeNode> getNodeClass() {
            return ComplexBuiltins.GeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.GeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.GeNode> getInstance() {
            return GE_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.GeNode create() {
            return new ComplexBuiltinsFactory.GeNodeFactory.GeNodeGen();
        }

    }

    /**
     * Makes nodes for the greater-than comparison, with the same two-bit scheme as GeNodeFactory:
     * doComplex for a PComplex pair and doGeneric for all else, both typed as PNotImplemented.
     */
    @GeneratedBy(ComplexBuiltins.GtNode.class)
    static final class GtNodeFactory implements NodeFactory<ComplexBuiltins.GtNode> {

        private static final ComplexBuiltinsFactory.GtNodeFactory GT_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.GtNodeFactory();

        @GeneratedBy(ComplexBuiltins.GtNode.class)
        static final class GtNodeGen extends ComplexBuiltins.GtNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private GtNodeGen() {
            }

            /**
             * Identical dispatch to GeNodeGen.execute; only the parent's doComplex and doGeneric
             * differ.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1) != 0 /* is-active doComplex(PComplex, PComplex) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        return doComplex(xCast, yCast);
                    }
                }
                if ((xObj instanceof PComplex) || (state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object, Object) */) {
                    if ((state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doGeneric(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            private PNotImplemented executeAndSpecialize(Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        this.stateBits = state_0 = state_0 | 0b1;
                        return doComplex(xCast, yCast);
                    }
                }
                this.stateBits = state_0 = state_0 | 0b10;
                return doGeneric(xObj, yObj);
            }

            /**
             * With only bits 0 and 1 in use, the state is 0, 1, 2 or 3, mapping to UNINITIALIZED,
             * MONOMORPHIC, MONOMORPHIC and POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Same guard as in GeNodeGen: only a PComplex pair before doComplex is active is kept
             * away from doGeneric.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if (!(((state_0 & 0b1) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (xObj instanceof PComplex) && (yObj instanceof PComplex))) {
                    return true;
                }
                return false;
            }

        }

        private GtNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.GtNode> getNodeClass() {
            return ComplexBuiltins.GtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.GtNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.GtNode> getInstance() {
            return GT_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.GtNode create() {
            return new ComplexBuiltinsFactory.GtNodeFactory.GtNodeGen();
        }

    }

    /**
     * Makes nodes for the less-than comparison, built on the same two-bit scheme as GeNodeFactory.
     */
    @GeneratedBy(ComplexBuiltins.LtNode.class)
    static final class LtNodeFactory implements NodeFactory<ComplexBuiltins.LtNode> {

        private static final ComplexBuiltinsFactory.LtNodeFactory LT_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.LtNodeFactory();

        @GeneratedBy(ComplexBuiltins.LtNode.class)
        static final class LtNodeGen extends ComplexBuiltins.LtNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private LtNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1) != 0 /* is-active doComplex(PComplex, PComplex) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        return doComplex(xCast, yCast);
                    }
                }
                if ((xObj instanceof PComplex) || (state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object, Object) */) {
                    if ((state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doGeneric(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            /**
             * Interpreter-only step shared in shape with the other ordering comparisons: a
             * PComplex pair sets bit 0, anything else sets bit 1.
             */
            private PNotImplemented executeAndSpecialize(Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        this.stateBits = state_0 = state_0 | 0b1;
                        return doComplex(xCast, yCast);
                    }
                }
                this.stateBits = state_0 = state_0 | 0b10;
                return doGeneric(xObj, yObj);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Once bit 0 is active, a PComplex pair is caught earlier in execute, so this guard
             * then returns true for every pair it sees.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if (!(((state_0 & 0b1) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (xObj instanceof PComplex) && (yObj instanceof PComplex))) {
                    return true;
                }
                return false;
            }

        }

        private LtNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.LtNode> getNodeClass() {
            return ComplexBuiltins.LtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.LtNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.LtNode> getInstance() {
            return LT_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.LtNode create() {
            return new ComplexBuiltinsFactory.LtNodeFactory.LtNodeGen();
        }

    }

    /**
     * Makes nodes for the less-or-equal comparison, the fourth user of the two-bit PNotImplemented
     * scheme.
     */
    @GeneratedBy(ComplexBuiltins.LeNode.class)
    static final class LeNodeFactory implements NodeFactory<ComplexBuiltins.LeNode> {

        private static final ComplexBuiltinsFactory.LeNodeFactory LE_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.LeNodeFactory();

        @GeneratedBy(ComplexBuiltins.LeNode.class)
        static final class LeNodeGen extends ComplexBuiltins.LeNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private LeNodeGen() {
            }

            /**
             * Fast path matches a PComplex pair under bit 0, otherwise needs bit 1 and the guard;
             * a first call always deoptimizes and specializes.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1) != 0 /* is-active doComplex(PComplex, PComplex) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        return doComplex(xCast, yCast);
                    }
                }
                if ((xObj instanceof PComplex) || (state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object, Object) */) {
                    if ((state_0 & 0b10) != 0 /* is-state_0 doGeneric(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doGeneric(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            private PNotImplemented executeAndSpecialize(Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        this.stateBits = state_0 = state_0 | 0b1;
                        return doComplex(xCast, yCast);
                    }
                }
                this.stateBits = state_0 = state_0 | 0b10;
                return doGeneric(xObj, yObj);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if (!(((state_0 & 0b1) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (xObj instanceof PComplex) && (yObj instanceof PComplex))) {
                    return true;
                }
                return false;
            }

        }

        private LeNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.LeNode> getNodeClass() {
            return ComplexBuiltins.LeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.LeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.LeNode> getInstance() {
            return LE_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.LeNode create() {
            return new ComplexBuiltinsFactory.LeNodeFactory.LeNodeGen();
        }

    }

    /**
     * Makes nodes for inequality, shaped like EqNodeFactory: specific overloads for a PComplex
     * left operand and a PComplex, long, PInt or double right one, and doGeneric for the rest.
     */
    @GeneratedBy(ComplexBuiltins.NeNode.class)
    static final class NeNodeFactory implements NodeFactory<ComplexBuiltins.NeNode> {

        private static final ComplexBuiltinsFactory.NeNodeFactory NE_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.NeNodeFactory();

        /**
         * Same bit layout as EqNodeGen: bits 0 to 3 for PComplex, long, PInt and double right
         * operands, bit 4 for doGeneric, long cast code in bits 5 to 7, double cast code in bits 8
         * and 9. Here every specific overload is named doComplex, told apart by the right operand
         * type.
         */
        @GeneratedBy(ComplexBuiltins.NeNode.class)
        static final class NeNodeGen extends ComplexBuiltins.NeNode {

            @CompilerDirectives.CompilationFinal
            private volatile int stateBits;
            /**
             * Passed only to the long overload and created when bit 1 is first set, before the bit
             * is published, so it is never null on the fast path that uses it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDoubleProfile;

            private NeNodeGen() {
            }

            /**
             * Same order as the activation in executeAndSpecialize, so a right operand both long
             * and double casts accept is compared through the long overload.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object yObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b1111) != 0 /* is-active doComplex(PComplex, PComplex) || doComplex(PComplex, long) || doComplex(PComplex, PInt) || doComplex(PComplex, double) */ && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doComplex(PComplex, PComplex) */ && (yObj instanceof PComplex)) {
                        PComplex yCast = (PComplex) yObj;
                        return doComplex(xCast, yCast);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doComplex(PComplex, long) */ && ((PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b11100000) >>> 5, yObj)))) {
                        long yCast1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b11100000) >>> 5, yObj);
                        return doComplex(xCast, yCast1, longFitsToDoubleProfile);
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doComplex(PComplex, PInt) */ && (yObj instanceof PInt)) {
                        PInt yCast2 = (PInt) yObj;
                        return doComplex(xCast, yCast2);
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doComplex(PComplex, double) */ && ((PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj)))) {
                        double yCast3 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b1100000000) >>> 8, yObj);
                        return doComplex(xCast, yCast3);
                    }
                }
                if ((xObj instanceof PComplex) || (state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object) */) {
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doGeneric(Object, Object) */ && fallbackGuard_(state_0, xObj, yObj)) {
                        return doGeneric(xObj, yObj);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj, yObj);
            }

            /**
             * The primitive-pair executeBool overloads are not served here either; each throws an
             * internal error.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean xObj, boolean yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xObj, double yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xObj, int yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xObj, long yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xObj, double yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xObj, int yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xObj, double yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xObj, long yObj) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Under the node lock it reads the state, picks the first matching right operand type
             * and writes the bit with its cast code, then unlocks before running the comparison so
             * the lock is never held during it.
             */
            private Object executeAndSpecialize(Object xObj, Object yObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.stateBits;
                    if ((xObj instanceof PComplex)) {
                        PComplex xCast = (PComplex) xObj;
                        if ((yObj instanceof PComplex)) {
                            PComplex yCast = (PComplex) yObj;
                            this.stateBits = state_0 = state_0 | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doComplex(xCast, yCast);
                        }
                        int yLong_int__longCast;
                        if ((yLong_int__longCast = PythonArithmeticTypesGen.specializeImplicitLong(yObj)) != 0) {
                            long yCast1 = PythonArithmeticTypesGen.asImplicitLong(yLong_int__longCast, yObj);
                            this.longFitsToDoubleProfile = ConditionProfile.create();
                            this.stateBits = state_0 = state_0 | ((yLong_int__longCast << 5) | 0b10);
                            lock.unlock();
                            hasLock = false;
                            return doComplex(xCast, yCast1, longFitsToDoubleProfile);
                        }
                        if ((yObj instanceof PInt)) {
                            PInt yCast2 = (PInt) yObj;
                            this.stateBits = state_0 = state_0 | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doComplex(xCast, yCast2);
                        }
                        int yDouble_int__doubleCast;
                        if ((yDouble_int__doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(yObj)) != 0) {
                            double yCast3 = PythonArithmeticTypesGen.asImplicitDouble(yDouble_int__doubleCast, yObj);
                            this.stateBits = state_0 = state_0 | ((yDouble_int__doubleCast << 8) | 0b1000);
                            lock.unlock();
                            hasLock = false;
                            return doComplex(xCast, yCast3);
                        }
                    }
                    // Every pair that no specific overload took activates doGeneric, so this
                    // method never throws for unsupported types.
                    this.stateBits = state_0 = state_0 | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(xObj, yObj);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11111) & ((state_0 & 0b11111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Same rules as EqNodeGen's guard: PComplex and PInt declines depend on their bits
             * being inactive, while an implicit long or double always declines and so forces a new
             * cast code to be recorded.
             */
            private static boolean fallbackGuard_(int state_0, Object xObj, Object yObj) {
                if ((xObj instanceof PComplex)) {
                    if (((state_0 & 0b1) == 0 /* is-not-state_0 doComplex(PComplex, PComplex) */) && (yObj instanceof PComplex)) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitLong(yObj))) {
                        return false;
                    }
                    if (((state_0 & 0b100) == 0 /* is-not-state_0 doComplex(PComplex, PInt) */) && (yObj instanceof PInt)) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitDouble(yObj))) {
                        return false;
                    }
                }
                return true;
            }

        }

        private NeNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.NeNode> getNodeClass() {
            return ComplexBuiltins.NeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.NeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.NeNode> getInstance() {
            return NE_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.NeNode create() {
            return new ComplexBuiltinsFactory.NeNodeFactory.NeNodeGen();
        }

    }

    /**
     * Makes nodes that produce the repr text of a PComplex.
     */
    @GeneratedBy(ComplexBuiltins.ReprNode.class)
    static final class ReprNodeFactory implements NodeFactory<ComplexBuiltins.ReprNode> {

        private static final ComplexBuiltinsFactory.ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.ReprNodeFactory();

        /**
         * Single specialization on a PComplex x: repr returns a String, and any other operand,
         * null included, throws UnsupportedSpecializationException during specialization.
         */
        @GeneratedBy(ComplexBuiltins.ReprNode.class)
        static final class ReprNodeGen extends ComplexBuiltins.ReprNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private ReprNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return repr(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            private String executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return repr(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ReprNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.ReprNode> getNodeClass() {
            return ComplexBuiltins.ReprNode.class;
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
        public ComplexBuiltins.ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.ReprNode create() {
            return new ComplexBuiltinsFactory.ReprNodeFactory.ReprNodeGen();
        }

    }

    /**
     * Makes nodes for str on a complex value.
     */
    @GeneratedBy(ComplexBuiltins.StrNode.class)
    static final class StrNodeFactory implements NodeFactory<ComplexBuiltins.StrNode> {

        private static final ComplexBuiltinsFactory.StrNodeFactory STR_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.StrNodeFactory();

        /**
         * Dispatches exactly like ReprNodeGen and calls the same repr method, so this node gives
         * str of a PComplex the same text as repr.
         */
        @GeneratedBy(ComplexBuiltins.StrNode.class)
        static final class StrNodeGen extends ComplexBuiltins.StrNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private StrNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return repr(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            private String executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return repr(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private StrNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.StrNode> getNodeClass() {
            return ComplexBuiltins.StrNode.class;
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
        public ComplexBuiltins.StrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.StrNode create() {
            return new ComplexBuiltinsFactory.StrNodeFactory.StrNodeGen();
        }

    }

    /**
     * Makes nodes for formatting a complex value with a spec string.
     */
    @GeneratedBy(ComplexBuiltins.FormatNode.class)
    static final class FormatNodeFactory implements NodeFactory<ComplexBuiltins.FormatNode> {

        private static final ComplexBuiltinsFactory.FormatNodeFactory FORMAT_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.FormatNodeFactory();

        /**
         * Bit layout: bit 0 empty spec, handled for any x by FormatNodeBase.formatEmptyString with
         * a child that looks up __str__; bit 1 non-empty spec with a PComplex x, handled by
         * format; bits 2 and 3 keep the implicit-string cast code for spec.
         */
        @GeneratedBy(ComplexBuiltins.FormatNode.class)
        static final class FormatNodeGen extends ComplexBuiltins.FormatNode {

            /**
             * Volatile because the state is written under the node lock while other threads read
             * it on the fast path; the lookup child is inserted before bit 0 is written.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int stateBits;
            /**
             * Looks up and calls __str__ on x for an empty spec; inserted only when an empty spec
             * is first met, so it stays null until bit 0 is set.
             */
            @Node.Child private LookupAndCallUnaryNode formatEmptyStringLookup;

            private FormatNodeGen() {
            }

            /**
             * The spec must first pass the recorded implicit-string check. An empty spec then goes
             * to formatEmptyString whatever x is, and a non-empty one needs a PComplex x; the
             * emptiness test is repeated in the bit 1 branch so an empty spec never reaches
             * format.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object specObj) {
                int state_0 = this.stateBits;
                if ((state_0 & 0b11) != 0 /* is-active formatEmptyString(PComplex, String, LookupAndCallUnaryNode) || format(PComplex, String) */ && ((PythonArithmeticTypesGen.isImplicitString((state_0 & 0b1100) >>> 2, specObj)))) {
                    String specCast = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b1100) >>> 2, specObj);
                    if ((state_0 & 0b1) != 0 /* is-state_0 formatEmptyString(PComplex, String, LookupAndCallUnaryNode) */ && (specCast.isEmpty())) {
                        return FormatNodeBase.formatEmptyString(frameValue, xObj, specCast, this.formatEmptyStringLookup);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 format(PComplex, String) */ && (xObj instanceof PComplex)) {
                        PComplex xCast = (PComplex) xObj;
                        if (!(specCast.isEmpty())) {
                            return format(xCast, specCast);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, xObj, specObj);
            }

            /**
             * Under the node lock, an empty spec inserts the lookup child and then publishes bit 0
             * with the cast code. Worked example: cast code 1 gives (1 << 2) | 1 = 5, and the fast
             * path reads (5 & 0b1100) >>> 2 = 1. A spec that is not an implicit string, or a
             * non-empty spec with a non-PComplex x, throws UnsupportedSpecializationException
             * while hasLock is true, so the finally block releases the lock.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object xObj, Object specObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.stateBits;
                    int specString_int__stringCast;
                    if ((specString_int__stringCast = PythonArithmeticTypesGen.specializeImplicitString(specObj)) != 0) {
                        String specCast = PythonArithmeticTypesGen.asImplicitString(specString_int__stringCast, specObj);
                        if (specCast.isEmpty()) {
                            this.formatEmptyStringLookup = super.insert((LookupAndCallUnaryNode.create("__str__")));
                            this.stateBits = state_0 = state_0 | ((specString_int__stringCast << 2) | 0b1);
                            lock.unlock();
                            hasLock = false;
                            return FormatNodeBase.formatEmptyString(frameValue, xObj, specCast, this.formatEmptyStringLookup);
                        }
                        if ((xObj instanceof PComplex)) {
                            PComplex xCast = (PComplex) xObj;
                            if (!(specCast.isEmpty())) {
                                this.stateBits = state_0 = state_0 | ((specString_int__stringCast << 2) | 0b10);
                                lock.unlock();
                                hasLock = false;
                                return format(xCast, specCast);
                            }
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {xObj, specObj});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Two overload bits under mask 0b11: either alone is MONOMORPHIC, both together
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

        private FormatNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.FormatNode> getNodeClass() {
            return ComplexBuiltins.FormatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ComplexBuiltins.FormatNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.FormatNode> getInstance() {
            return FORMAT_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.FormatNode create() {
            return new ComplexBuiltinsFactory.FormatNodeFactory.FormatNodeGen();
        }

    }

    /**
     * Makes nodes for truth testing of a complex value.
     */
    @GeneratedBy(ComplexBuiltins.BoolNode.class)
    static final class BoolNodeFactory implements NodeFactory<ComplexBuiltins.BoolNode> {

        private static final ComplexBuiltinsFactory.BoolNodeFactory BOOL_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.BoolNodeFactory();

        /**
         * Single specialization on a PComplex x; executeAndSpecialize returns the primitive
         * boolean from bool, which execute boxes.
         */
        @GeneratedBy(ComplexBuiltins.BoolNode.class)
        static final class BoolNodeGen extends ComplexBuiltins.BoolNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private BoolNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return bool(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            /**
             * The primitive-operand executeBool overloads are not served by this node; each throws
             * an internal error, so truth tests go through execute.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean xObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Sets bit 1 and answers for a PComplex; any other operand throws
             * UnsupportedSpecializationException with a null child entry, since no child produced
             * it.
             */
            private boolean executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return bool(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private BoolNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.BoolNode> getNodeClass() {
            return ComplexBuiltins.BoolNode.class;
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
        public ComplexBuiltins.BoolNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.BoolNode> getInstance() {
            return BOOL_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.BoolNode create() {
            return new ComplexBuiltinsFactory.BoolNodeFactory.BoolNodeGen();
        }

    }

    /**
     * Makes nodes for unary negation of a complex value.
     */
    @GeneratedBy(ComplexBuiltins.NegNode.class)
    static final class NegNodeFactory implements NodeFactory<ComplexBuiltins.NegNode> {

        private static final ComplexBuiltinsFactory.NegNodeFactory NEG_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.NegNodeFactory();

        /**
         * Single specialization on a PComplex x, whose result from neg is a PComplex; a
         * non-PComplex operand throws UnsupportedSpecializationException on its first arrival.
         */
        @GeneratedBy(ComplexBuiltins.NegNode.class)
        static final class NegNodeGen extends ComplexBuiltins.NegNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private NegNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return neg(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            private PComplex executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return neg(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private NegNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.NegNode> getNodeClass() {
            return ComplexBuiltins.NegNode.class;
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
        public ComplexBuiltins.NegNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.NegNode> getInstance() {
            return NEG_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.NegNode create() {
            return new ComplexBuiltinsFactory.NegNodeFactory.NegNodeGen();
        }

    }

    /**
     * Makes nodes for unary plus on a complex value.
     */
    @GeneratedBy(ComplexBuiltins.PosNode.class)
    static final class PosNodeFactory implements NodeFactory<ComplexBuiltins.PosNode> {

        private static final ComplexBuiltinsFactory.PosNodeFactory POS_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.PosNodeFactory();

        /**
         * Same single-bit dispatch as NegNodeGen, calling pos instead; both fast path and
         * specialization return the PComplex it produces.
         */
        @GeneratedBy(ComplexBuiltins.PosNode.class)
        static final class PosNodeGen extends ComplexBuiltins.PosNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private PosNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return pos(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            private PComplex executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return pos(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private PosNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.PosNode> getNodeClass() {
            return ComplexBuiltins.PosNode.class;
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
        public ComplexBuiltins.PosNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.PosNode> getInstance() {
            return POS_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.PosNode create() {
            return new ComplexBuiltinsFactory.PosNodeFactory.PosNodeGen();
        }

    }

    /**
     * Makes nodes that build the argument tuple for recreating a complex value.
     */
    @GeneratedBy(ComplexBuiltins.GetNewArgsNode.class)
    static final class GetNewArgsNodeFactory implements NodeFactory<ComplexBuiltins.GetNewArgsNode> {

        private static final ComplexBuiltinsFactory.GetNewArgsNodeFactory GET_NEW_ARGS_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.GetNewArgsNodeFactory();

        /**
         * Single specialization on a PComplex x; get returns a PTuple, and any other operand
         * throws UnsupportedSpecializationException.
         */
        @GeneratedBy(ComplexBuiltins.GetNewArgsNode.class)
        static final class GetNewArgsNodeGen extends ComplexBuiltins.GetNewArgsNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private GetNewArgsNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return get(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            private PTuple executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return get(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private GetNewArgsNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.GetNewArgsNode> getNodeClass() {
            return ComplexBuiltins.GetNewArgsNode.class;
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
        public ComplexBuiltins.GetNewArgsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.GetNewArgsNode> getInstance() {
            return GET_NEW_ARGS_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.GetNewArgsNode create() {
            return new ComplexBuiltinsFactory.GetNewArgsNodeFactory.GetNewArgsNodeGen();
        }

    }

    /**
     * Makes nodes for the real part of a complex. Unlike the other factories here, create takes an
     * array of ReadArgumentNode, and the node evaluates its own operand from it.
     */
    @GeneratedBy(ComplexBuiltins.RealNode.class)
    static final class RealNodeFactory implements NodeFactory<ComplexBuiltins.RealNode> {

        private static final ComplexBuiltinsFactory.RealNodeFactory REAL_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.RealNodeFactory();

        /**
         * Owns its operand source: execute runs the argument child against the frame, then
         * dispatches a PComplex value to get, which yields a double.
         */
        @GeneratedBy(ComplexBuiltins.RealNode.class)
        static final class RealNodeGen extends ComplexBuiltins.RealNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;
            @Node.Child private ReadArgumentNode argument;

            /**
             * Takes element 0 when the array is non-null and non-empty, otherwise stores null; any
             * further elements are ignored.
             */
            private RealNodeGen(ReadArgumentNode[] arguments) {
                this.argument = (arguments != null && 0 < arguments.length ? arguments[0] : null);
            }

            /**
             * Returns a new one-element array on each call, holding the argument child, which may
             * be null.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argument};
            }

            /**
             * The argument is executed on every call before the type check, so reading it happens
             * once per call on both the fast and the specializing path.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.stateBits;
                Object xObj = this.argument.execute(frameValue);
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return get(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            private double executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return get(xCast);
                }
                // The exception names the argument child as the node that produced the rejected
                // value, unlike the child-less nodes above, which pass null.
                throw new UnsupportedSpecializationException(this, new Node[] {argument}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private RealNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.RealNode> getNodeClass() {
            return ComplexBuiltins.RealNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Names ReadArgumentNode because this node evaluates its operand through that child
            // rather than receiving it from the caller.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature taking a ReadArgumentNode array, the shape createNode
            // checks for.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ComplexBuiltins.RealNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array; a null
            // is passed on, and the constructor then stores a null child.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.RealNode> getInstance() {
            return REAL_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.RealNode create(ReadArgumentNode[] arguments) {
            return new ComplexBuiltinsFactory.RealNodeFactory.RealNodeGen(arguments);
        }

    }

    /**
     * Makes nodes for the imaginary part of a complex, built the same way as RealNodeFactory
     * around a ReadArgumentNode array.
     */
    @GeneratedBy(ComplexBuiltins.ImagNode.class)
    static final class ImagNodeFactory implements NodeFactory<ComplexBuiltins.ImagNode> {

        private static final ComplexBuiltinsFactory.ImagNodeFactory IMAG_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.ImagNodeFactory();

        /**
         * Reads its operand through its own argument child, then sends a PComplex to get, which
         * yields a double; other values throw UnsupportedSpecializationException naming that
         * child.
         */
        @GeneratedBy(ComplexBuiltins.ImagNode.class)
        static final class ImagNodeGen extends ComplexBuiltins.ImagNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;
            @Node.Child private ReadArgumentNode argument;

            /**
             * Keeps only element 0 of a non-null, non-empty array and stores null otherwise.
             */
            private ImagNodeGen(ReadArgumentNode[] arguments) {
                this.argument = (arguments != null && 0 < arguments.length ? arguments[0] : null);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argument};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.stateBits;
                Object xObj = this.argument.execute(frameValue);
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return get(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            private double executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return get(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {argument}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ImagNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.ImagNode> getNodeClass() {
            return ComplexBuiltins.ImagNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ComplexBuiltins.ImagNode createNode(Object... arguments) {
            // Same shape check as RealNodeFactory.createNode: one argument, null or a
            // ReadArgumentNode array, or IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.ImagNode> getInstance() {
            return IMAG_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.ImagNode create(ReadArgumentNode[] arguments) {
            return new ComplexBuiltinsFactory.ImagNodeFactory.ImagNodeGen(arguments);
        }

    }

    /**
     * Makes nodes for hashing a complex value.
     */
    @GeneratedBy(ComplexBuiltins.HashNode.class)
    static final class HashNodeFactory implements NodeFactory<ComplexBuiltins.HashNode> {

        private static final ComplexBuiltinsFactory.HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.HashNodeFactory();

        /**
         * Single specialization on a PComplex x; hash yields a long, which execute boxes.
         */
        @GeneratedBy(ComplexBuiltins.HashNode.class)
        static final class HashNodeGen extends ComplexBuiltins.HashNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private HashNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return hash(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            /**
             * The long-operand executeLong has no specialization behind it and throws an internal
             * error.
             */
            @Override
            protected long executeLong(VirtualFrame frameValue, long xObj) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private long executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return hash(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private HashNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.HashNode> getNodeClass() {
            return ComplexBuiltins.HashNode.class;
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
        public ComplexBuiltins.HashNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.HashNode create() {
            return new ComplexBuiltinsFactory.HashNodeFactory.HashNodeGen();
        }

    }

    /**
     * Makes nodes for the conjugate operation on complex values.
     */
    @GeneratedBy(ComplexBuiltins.ConjugateNode.class)
    static final class ConjugateNodeFactory implements NodeFactory<ComplexBuiltins.ConjugateNode> {

        private static final ComplexBuiltinsFactory.ConjugateNodeFactory CONJUGATE_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.ConjugateNodeFactory();

        /**
         * Single-bit node for a PComplex operand, typed to return a PComplex; any other operand
         * throws UnsupportedSpecializationException on first arrival.
         */
        @GeneratedBy(ComplexBuiltins.ConjugateNode.class)
        static final class ConjugateNodeGen extends ComplexBuiltins.ConjugateNode {

            @CompilerDirectives.CompilationFinal
            private int stateBits;

            private ConjugateNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xObj) {
                int state_0 = this.stateBits;
                if (state_0 != 0 && (xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    return hash(xCast);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xObj);
            }

            private PComplex executeAndSpecialize(Object xObj) {
                int state_0 = this.stateBits;
                if ((xObj instanceof PComplex)) {
                    PComplex xCast = (PComplex) xObj;
                    this.stateBits = state_0 = state_0 | 0b1;
                    return hash(xCast);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xObj});
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.stateBits;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private ConjugateNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.ConjugateNode> getNodeClass() {
            return ComplexBuiltins.ConjugateNode.class;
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
        public ComplexBuiltins.ConjugateNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.ConjugateNode> getInstance() {
            return CONJUGATE_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.ConjugateNode create() {
            return new ComplexBuiltinsFactory.ConjugateNodeFactory.ConjugateNodeGen();
        }

    }

    /**
     * Makes nodes for floor division on complex operands.
     */
    @GeneratedBy(ComplexBuiltins.FloorDivNode.class)
    static final class FloorDivNodeFactory implements NodeFactory<ComplexBuiltins.FloorDivNode> {

        private static final ComplexBuiltinsFactory.FloorDivNodeFactory FLOOR_DIV_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.FloorDivNodeFactory();

        /**
         * Holds no state and does no type dispatch: execute forwards x to floorDiv, so getCost is
         * fixed at MONOMORPHIC.
         */
        @GeneratedBy(ComplexBuiltins.FloorDivNode.class)
        static final class FloorDivNodeGen extends ComplexBuiltins.FloorDivNode {

            private FloorDivNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object y) {
                return floorDiv(xObj);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        private FloorDivNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.FloorDivNode> getNodeClass() {
            return ComplexBuiltins.FloorDivNode.class;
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
        public ComplexBuiltins.FloorDivNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.FloorDivNode> getInstance() {
            return FLOOR_DIV_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.FloorDivNode create() {
            return new ComplexBuiltinsFactory.FloorDivNodeFactory.FloorDivNodeGen();
        }

    }

    /**
     * Makes nodes for the modulo operation on complex operands.
     */
    @GeneratedBy(ComplexBuiltins.ModNode.class)
    static final class ModNodeFactory implements NodeFactory<ComplexBuiltins.ModNode> {

        private static final ComplexBuiltinsFactory.ModNodeFactory MOD_NODE_FACTORY_INSTANCE = new ComplexBuiltinsFactory.ModNodeFactory();

        /**
         * Like FloorDivNodeGen, stateless: execute forwards x to mod without any type check, and
         * getCost is always MONOMORPHIC.
         */
        @GeneratedBy(ComplexBuiltins.ModNode.class)
        static final class ModNodeGen extends ComplexBuiltins.ModNode {

            private ModNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object xObj, Object y) {
                return mod(xObj);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }

        private ModNodeFactory() {
        }

        @Override
        public Class<ComplexBuiltins.ModNode> getNodeClass() {
            return ComplexBuiltins.ModNode.class;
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
        public ComplexBuiltins.ModNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ComplexBuiltins.ModNode> getInstance() {
            return MOD_NODE_FACTORY_INSTANCE;
        }

        public static ComplexBuiltins.ModNode create() {
            return new ComplexBuiltinsFactory.ModNodeFactory.ModNodeGen();
        }

    }

}
