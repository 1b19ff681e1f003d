/*
 * Implements three float builtins, fromhex, hex and mod, as self-specializing nodes, each made by
 * a singleton NodeFactory that reports the node's class and signature and builds instances. Every
 * node keeps an int state_ whose low bits mark the branches already taken and whose higher bits
 * record which implicit conversions those branches have seen. execute evaluates its arguments,
 * then tries the enabled branches in a fixed order. On a miss it drops to the interpreter,
 * invalidates compiled code, and calls executeAndSpecialize, which sets the matching bit and runs
 * the branch. getCost derives uninitialized, monomorphic or polymorphic from the branch bits.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallVarargsNode;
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

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.FromHexNode.class)
    public static final class FromHexNodeFactory implements NodeFactory<FloatBuiltins.FromHexNode> {

        /**
         * One shared instance per factory; the constructor is private, so getInstance is the only
         * way to obtain it.
         */
        private static final FromHexNodeFactory FROM_HEX_NODE_FACTORY_INSTANCE = new FromHexNodeFactory();

        private FromHexNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.FromHexNode> getNodeClass() {
            return FloatBuiltins.FromHexNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two argument readers feed the node: by the guards in FromHexNodeGen, the first is
            // tested as a class and the second as a string.
            return Arrays.asList(ReadArgumentNode.class,
                            ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public FloatBuiltins.FromHexNode createNode(Object... arguments) {
            // Only a single argument is accepted, and it must be a ReadArgumentNode array or null;
            // anything else, including an empty call, raises IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<FloatBuiltins.FromHexNode> getInstance() {
            return FROM_HEX_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.FromHexNode create(ReadArgumentNode[] arguments) {
            return new FromHexNodeGen(arguments);
        }

        @GeneratedBy(FloatBuiltins.FromHexNode.class)
        public static final class FromHexNodeGen extends FloatBuiltins.FromHexNode {

            /**
             * Child readers evaluated on every execute; arguments1_ supplies the value checked for
             * string conversion.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            /**
             * Stays null until executeAndSpecialize first takes the non-builtin-class branch, then
             * holds the inserted __call__ lookup used by fromhexO.
             */
            @Node.Child private LookupAndCallVarargsNode fromhexO_constr_;

            /**
             * Bit 0 marks builtin class with string, bit 1 other class with string, bit 2 the
             * generic fromhex; bits 3-4 accumulate string cast codes for the second argument. It
             * is volatile because executeAndSpecialize writes it under a lock while execute reads
             * it without one.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            private FromHexNodeGen(ReadArgumentNode[] arguments) {
                // Missing array positions leave the child null, and elements after the second are
                // ignored.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // A new array is built on every call, so changing it does not replace the node's
                // children.
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // Both arguments are evaluated before any state check so each reader runs once per
                // call; the slow path receives these same values rather than reading again.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                // A fresh node has no branch bits and goes straight to specialization.
                if ((state & 0b111) != 0) {
                    // The recorded cast bits are shifted down to a code, so only string
                    // representations seen before pass. For example, state 0b01001 gives code 1
                    // with bit 0 enabled.
                    if ((state & 0b11) != 0 && PythonArithmeticTypesGen.isImplicitString((state & 0b11000) >>> 3, arguments1Value_)) {
                        String arguments1Value__ = PythonArithmeticTypesGen.asImplicitString((state & 0b11000) >>> 3, arguments1Value_);
                        // The two class guards are exact complements, so for a convertible string
                        // at most one of these returns.
                        if ((state & 0b1) != 0 && (PGuards.isPythonBuiltinClass(arguments0Value_))) {
                            return fromhexFloat(arguments0Value_, arguments1Value__);
                        }
                        if ((state & 0b10) != 0 && (!(PGuards.isPythonBuiltinClass(arguments0Value_)))) {
                            return fromhexO(arguments0Value_, arguments1Value__, fromhexO_constr_);
                        }
                    }
                    /* Check all specialization preconditions based on yet unknown types to determine whether a rewrite is necessary. */
                    if ((state & 0b100) != 0 && fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                        return fromhex(arguments0Value_, arguments1Value_);
                    }
                }
                // The state is about to change, so compiled code built on the old state must be
                // discarded.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                // The lock serializes concurrent specialization, and state is re-read after
                // locking so bits added by another thread are preserved.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    int stringCast1_;
                    // A non-zero code means the value converts to a string; zero skips both string
                    // branches and leads to the generic branch.
                    if ((stringCast1_ = PythonArithmeticTypesGen.specializeImplicitString(arguments1Value)) != 0) {
                        String arguments1Value_ = PythonArithmeticTypesGen.asImplicitString(stringCast1_, arguments1Value);
                        if ((PGuards.isPythonBuiltinClass(arguments0Value))) {
                            // OR-ing keeps earlier cast codes, so the fast path keeps accepting
                            // every representation seen so far.
                            state |= (stringCast1_) << (3);
                            this.state_ = state = state | 0b1;
                            // The lock is released before running the builtin, and hasLock is
                            // cleared so the finally block does not unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return fromhexFloat(arguments0Value, arguments1Value_);
                        }
                        if ((!(PGuards.isPythonBuiltinClass(arguments0Value)))) {
                            // insert adopts the new child into the tree, and it is assigned before
                            // the volatile state write, so a reader that sees bit 1 also sees a
                            // non-null child.
                            this.fromhexO_constr_ = (LookupAndCallVarargsNode) super.insert(LookupAndCallVarargsNode.create("__call__"));
                            state |= (stringCast1_) << (3);
                            this.state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return fromhexO(arguments0Value, arguments1Value_, fromhexO_constr_);
                        }
                    }
                    // Only non-string second arguments get here, because for a string one of the
                    // two complementary class guards always matches above.
                    this.state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return fromhex(arguments0Value, arguments1Value);
                } finally {
                    // Unlocks only when an exception escaped before one of the explicit unlocks.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so zero means exactly one branch. For
                    // example, 0b011 & 0b010 = 0b010 is polymorphic, while 0b100 & 0b011 = 0 is
                    // monomorphic.
                    if ((state & 0b111 & (state & 0b111) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false when the second argument is a string whose matching class branch is
             * not yet enabled, forcing specialization to add that branch. It returns true for
             * non-strings, or when the fitting branch exists but missed on cast code.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if (PythonArithmeticTypesGen.isImplicitString(arguments1Value)) {
                    if ((state & 0b1) == 0 && (PGuards.isPythonBuiltinClass(arguments0Value))) {
                        return false;
                    }
                    if ((state & 0b10) == 0 && (!(PGuards.isPythonBuiltinClass(arguments0Value)))) {
                        return false;
                    }
                }
                return true;
            }

        }
    }

    /**
     * Factory for the single-argument hex builtin node.
     */
    @GeneratedBy(FloatBuiltins.HexNode.class)
    public static final class HexNodeFactory implements NodeFactory<FloatBuiltins.HexNode> {

        private static final HexNodeFactory HEX_NODE_FACTORY_INSTANCE = new HexNodeFactory();

        private HexNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.HexNode> getNodeClass() {
            return FloatBuiltins.HexNode.class;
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
        public FloatBuiltins.HexNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<FloatBuiltins.HexNode> getInstance() {
            return HEX_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.HexNode create(ReadArgumentNode[] arguments) {
            return new HexNodeGen(arguments);
        }

        @GeneratedBy(FloatBuiltins.HexNode.class)
        public static final class HexNodeGen extends FloatBuiltins.HexNode {

            @Node.Child private ReadArgumentNode arguments0_;

            /**
             * Bit 0 marks the double branch and bits 1-2 hold the implicit double cast codes; not
             * volatile, and its specialization takes no lock.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private HexNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // The value passes only when it converts to double through a cast code already
                // recorded in bits 1-2.
                if ((state & 0b1) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110) >>> 1, arguments0Value_)) {
                    double arguments0Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110) >>> 1, arguments0Value_);
                    return hexD(arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Each new cast code is OR-ed in shifted by one, so later calls accept that
             * representation too.
             */
            private String executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                int doubleCast0_;
                if ((doubleCast0_ = PythonArithmeticTypesGen.specializeImplicitDouble(arguments0Value)) != 0) {
                    double arguments0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0_, arguments0Value);
                    state |= (doubleCast0_) << (1);
                    state_ = state = state | 0b1;
                    return hexD(arguments0Value_);
                }
                // A value with no double conversion has no branch, so the failure names the
                // reading child and the value.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only one branch exists, so the node is either uninitialized or monomorphic.
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the mod node, whose operands are passed directly to execute rather than read by
     * child nodes.
     */
    @GeneratedBy(FloatBuiltins.ModNode.class)
    public static final class ModNodeFactory implements NodeFactory<FloatBuiltins.ModNode> {

        private static final ModNodeFactory MOD_NODE_FACTORY_INSTANCE = new ModNodeFactory();

        private ModNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.ModNode> getNodeClass() {
            return FloatBuiltins.ModNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Both operands are plain Node entries, and getNodeSignatures lists one empty
            // signature, so createNode accepts only zero arguments.
            return Arrays.asList(Node.class,
                            Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public FloatBuiltins.ModNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<FloatBuiltins.ModNode> getInstance() {
            return MOD_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.ModNode create() {
            return new ModNodeGen();
        }

        @GeneratedBy(FloatBuiltins.ModNode.class)
        public static final class ModNodeGen extends FloatBuiltins.ModNode {

            /**
             * Bits 0-5 mark branches: double%long, double%PInt, double%double, long%double,
             * PInt%double, generic. Bits 6-7 hold arg0 double casts, 8-10 arg1 long casts, 11-12
             * arg1 double casts (shared by branch 2 and branches 3-4), and 13-15 arg0 long casts.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private ModNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0b111111) != 0) {
                    // The first group (bits 0-2) needs arg0 as a double and then tries arg1 as
                    // long, PInt and double in that order.
                    if ((state & 0b111) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000) >>> 6, arg0Value)) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000) >>> 6, arg0Value);
                        if ((state & 0b1) != 0 && (PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000) >>> 8, arg1Value))) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000) >>> 8, arg1Value);
                            return doDL(arg0Value_, arg1Value_);
                        }
                        if ((state & 0b10) != 0 && ((arg1Value instanceof PInt))) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            return doDL(arg0Value_, arg1Value_);
                        }
                        if ((state & 0b100) != 0 && (PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000000) >>> 11, arg1Value))) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000000) >>> 11, arg1Value);
                            return doDD(arg0Value_, arg1Value_);
                        }
                    }
                    // The second group (bits 3-4) needs arg1 as a double, reusing the cast code
                    // stored for double%double.
                    if ((state & 0b11000) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000000) >>> 11, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000000) >>> 11, arg1Value);
                        if ((state & 0b1000) != 0 && (PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value))) {
                            long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, arg0Value);
                            return doLD(arg0Value_, arg1Value_);
                        }
                        if ((state & 0b10000) != 0 && ((arg0Value instanceof PInt))) {
                            PInt arg0Value_ = (PInt) arg0Value;
                            return doPiD(arg0Value_, arg1Value_);
                        }
                    }
                    /* Check all specialization preconditions based on yet unknown types to determine whether a rewrite is necessary. */
                    if ((state & 0b100000) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b100) != 0) {
                    return doDD(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                // The int is boxed so it can be checked against the recorded long cast codes.
                if ((state & 0b1) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000) >>> 8, Integer.valueOf(arg1Value))) {
                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000) >>> 8, Integer.valueOf(arg1Value));
                    return doDL(arg0Value, arg1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000) >>> 8, Long.valueOf(arg1Value))) {
                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000) >>> 8, Long.valueOf(arg1Value));
                    return doDL(arg0Value, arg1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // Checks the long%double branch against the recorded arg0 long cast codes.
                if ((state & 0b1000) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, Integer.valueOf(arg0Value))) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, Integer.valueOf(arg0Value));
                    return doLD(arg0Value_, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1000) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13, Long.valueOf(arg0Value))) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13, Long.valueOf(arg0Value));
                    return doLD(arg0Value_, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectDouble(executeAndSpecialize(arg0Value, arg1Value));
            }

            /**
             * Tried in order: arg0 double with arg1 long, PInt or double; then arg1 double with
             * arg0 long or PInt; otherwise generic. If both operands convert to double, bit 2 is
             * set, not bits 3-4. With cast codes 1 and 2, double%long yields state 1<<6 | 2<<8 | 1
             * = 577.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = state_;
                int doubleCast0_;
                if ((doubleCast0_ = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0_, arg0Value);
                    int longCast1_;
                    // Long is tried before double, so an arg1 convertible to both takes doDL.
                    if ((longCast1_ = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1_, arg1Value);
                        state |= (doubleCast0_) << (6);
                        state |= (longCast1_) << (8);
                        this.state_ = state = state | 0b1;
                        return doDL(arg0Value_, arg1Value_);
                    }
                    if (((arg1Value instanceof PInt))) {
                        PInt arg1Value_ = (PInt) arg1Value;
                        state |= (doubleCast0_) << (6);
                        this.state_ = state = state | 0b10;
                        return doDL(arg0Value_, arg1Value_);
                    }
                    int doubleCast1_;
                    if ((doubleCast1_ = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1_, arg1Value);
                        state |= (doubleCast0_) << (6);
                        state |= (doubleCast1_) << (11);
                        this.state_ = state = state | 0b100;
                        return doDD(arg0Value_, arg1Value_);
                    }
                }
                int doubleCast1_;
                if ((doubleCast1_ = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                    double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1_, arg1Value);
                    int longCast0_;
                    if ((longCast0_ = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0_, arg0Value);
                        state |= (longCast0_) << (13);
                        state |= (doubleCast1_) << (11);
                        this.state_ = state = state | 0b1000;
                        return doLD(arg0Value_, arg1Value_);
                    }
                    if (((arg0Value instanceof PInt))) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        state |= (doubleCast1_) << (11);
                        this.state_ = state = state | 0b10000;
                        return doPiD(arg0Value_, arg1Value_);
                    }
                }
                // Any pair that matches no typed conversion sets bit 5 and runs the generic
                // branch.
                this.state_ = state = state | 0b100000;
                return doGeneric(arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Same single-bit test as the fromhex node, applied to the six branch bits.
                    if ((state & 0b111111 & (state & 0b111111) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false for any pair a typed branch can take, so a new cast code for a long or
             * double operand triggers respecialization. A PInt operand is refused only while its
             * branch bit is clear; once set, a PInt pair that misses on the other operand's cast
             * code falls to the generic branch.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
                    if ((PythonArithmeticTypesGen.isImplicitLong(arg1Value))) {
                        return false;
                    }
                    if ((state & 0b10) == 0 && (((arg1Value instanceof PInt)))) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitDouble(arg1Value))) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                    if ((PythonArithmeticTypesGen.isImplicitLong(arg0Value))) {
                        return false;
                    }
                    if ((state & 0b10000) == 0 && (((arg0Value instanceof PInt)))) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Unboxes the specialized result for the executeDouble paths and throws
             * UnexpectedResultException carrying the value when it is not a Double.
             */
            private static double expectDouble(Object value) throws UnexpectedResultException {
                if (value instanceof Double) {
                    return (double) value;
                } else {
                    throw new UnexpectedResultException(value);
                }
            }

        }
    }
}
