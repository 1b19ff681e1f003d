/*
 * Builds, for each of the complex asin, acos and acosh builtins, a single shared factory that
 * creates a one-argument node which adapts itself to the argument shapes it meets. Each node keeps
 * a bit set in state_ recording which shapes it has seen: implicit long, implicit double,
 * PComplex, or anything else routed through a CoerceToComplexNode child inserted on demand.
 * execute and executeComplex try the enabled shapes in a fixed order and, on a miss, drop to the
 * interpreter and call executeAndSpecialize, which enables the first fitting shape under the node
 * lock and then runs it. Shapes are only ever added, so getCost moves from UNINITIALIZED to
 * MONOMORPHIC to POLYMORPHIC.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.AcosNode;
import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.AcoshNode;
import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.AsinNode;
import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CoerceToComplexNode;
import com.oracle.graal.python.nodes.util.CoerceToComplexNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/*
 * Factories for the cmath asin, acos and acosh nodes and their generated
 * specializing subclasses.
 */
@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {

    /**
     * Holds no state of its own; getInstance hands out the one shared instance, and each
     * createNode or create call returns a fresh AsinNodeGen with no shape enabled.
     */
    @GeneratedBy(CmathModuleBuiltins.AsinNode.class)
    static final class AsinNodeFactory implements NodeFactory<AsinNode> {
        /**
         * Built once when the class loads; the private constructor keeps it the only instance.
         */
        private static final AsinNodeFactory ASIN_NODE_FACTORY_INSTANCE = new AsinNodeFactory();

        private AsinNodeFactory() {
        }

        @Override
        public Class<AsinNode> getNodeClass() {
            return AsinNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, matching createNode, which accepts only an empty
            // argument list.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public AsinNode createNode(Object... arguments) {
            // Any argument is rejected: createNode(x) throws IllegalArgumentException, while
            // createNode() returns the same kind of node as create().
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<AsinNode> getInstance() {
            return ASIN_NODE_FACTORY_INSTANCE;
        }

        public static AsinNode create() {
            // Each new node starts with state_ at zero, so its first execution always goes through
            // executeAndSpecialize.
            return new AsinNodeGen();
        }

        /**
         * Layout of state_: bit 0 enables doL, bit 1 doD, bit 2 doC and bit 3 doGeneral; bits 4 to
         * 6 keep the implicit long cast bits and bits 7 to 8 the implicit double cast bits
         * recorded when those shapes were enabled. The field is volatile so one thread sees bits
         * written under the lock by another, and CompilationFinal so compiled code treats it as a
         * constant and has to be invalidated before it changes.
         */
        @GeneratedBy(CmathModuleBuiltins.AsinNode.class)
        static final class AsinNodeGen extends AsinNode {
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Stays null until doGeneral is first enabled, and is read only when bit 3 of state_
             * is set.
             */
            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private AsinNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The volatile field is read once, so every check below works on one consistent
                // snapshot even if another thread adds a shape meanwhile.
                int state = state_;
                // Cast bits are recovered by masking and shifting: with state 0b0100001 the long
                // cast bits are (0b0100001 & 0b1110000) >>> 4 = 2, and isImplicitLong is given
                // those recorded bits to test the argument.
                if ((state & 0b1) != 0 /* is-state_0 doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong(((state & 0b1110000) >>> 4), arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(((state & 0b1110000) >>> 4), arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                // Tested after the long shape, so an argument that fits both enabled shapes takes
                // doL; the double cast bits sit in bits 7 and 8.
                if ((state & 0b10) != 0 /* is-state_0 doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble(((state & 0b110000000) >>> 7), arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(((state & 0b110000000) >>> 7), arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-state_0 doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                // There is no type test here: once enabled, doGeneral takes any argument, so after
                // bit 3 is set, control never reaches the respecialization below.
                if ((state & 0b1000) != 0 /* is-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                // Reaching this point means no enabled shape fits; compiled code built on the old
                // state_ is discarded and the rest runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Same dispatch as execute but typed to PComplex; every shape and executeAndSpecialize
             * already return a PComplex, so no conversion is needed.
             */
            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-state_0 doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong(((state & 0b1110000) >>> 4), arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(((state & 0b1110000) >>> 4), arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-state_0 doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble(((state & 0b110000000) >>> 7), arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(((state & 0b110000000) >>> 7), arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-state_0 doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Runs under the lock from getLock so that two threads adding shapes cannot lose each
             * other's bits; state_ is re-read inside the lock and the new bits are ORed onto that
             * value. The chosen specialization runs only after the lock is released, and hasLock
             * tells the finally block whether it must still unlock, as happens when a cast check
             * or child creation throws.
             */
            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int doubleCast0;
                    int longCast0;
                    // specializeImplicitLong returns 0 when the argument has no implicit long
                    // form; otherwise its cast bits are stored shifted left by 4. For cast bits 2
                    // and a zero state, state_ becomes 0b0100001.
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        this.state_ = state = state | (longCast0 << 4) | 0b1 /* add-state_0 doL(VirtualFrame, long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg0Value_);
                    }
                    // Tried only when no long cast fits; the cast bits are shifted left by 7, so 1
                    // becomes 0b10000000, stored together with bit 1.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        this.state_ = state = state | (doubleCast0 << 7) | 0b10 /* add-state_0 doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg0Value_);
                    }
                    // A PComplex needs no cast, so only bit 2 is recorded.
                    if (arg0Value instanceof PComplex) {
                        PComplex arg0Value_ = (PComplex) arg0Value;
                        this.state_ = state = state | 0b100 /* add-state_0 doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg0Value_);
                    }
                    // The child is inserted and assigned before bit 3 is written to state_, so any
                    // reader that sees bit 3 also finds the child in place.
                    this.general_coerceToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                    this.state_ = state = state | 0b1000 /* add-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the four enable bits matter, and x & (x - 1) clears the lowest set bit, so
                // the test is zero when exactly one shape is on. With doD alone the low bits are
                // 0b0010, and 0b0010 & 0b0001 = 0 gives MONOMORPHIC; with doD and doGeneral,
                // 0b1010 & 0b1001 = 0b1000 gives POLYMORPHIC. Because (state & 0b1111) - 1 is
                // below 16, the cast bits never affect the result.
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state & 0b1111) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Single shared factory for AcosNodeGen, with the same contract as the asin factory: no
     * constructor arguments, and a fresh node on each call.
     */
    @GeneratedBy(CmathModuleBuiltins.AcosNode.class)
    static final class AcosNodeFactory implements NodeFactory<AcosNode> {
        private static final AcosNodeFactory ACOS_NODE_FACTORY_INSTANCE = new AcosNodeFactory();

        private AcosNodeFactory() {
        }

        @Override
        public Class<AcosNode> getNodeClass() {
            return AcosNode.class;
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
        public AcosNode createNode(Object... arguments) {
            // Only the empty argument list is valid; anything else throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<AcosNode> getInstance() {
            return ACOS_NODE_FACTORY_INSTANCE;
        }

        public static AcosNode create() {
            return new AcosNodeGen();
        }

        /**
         * Uses the same state_ layout as AsinNodeGen: enable bits 0 to 3 for doL, doD, doC and
         * doGeneral, long cast bits in 4 to 6, and double cast bits in 7 to 8. Only the inherited
         * do methods it calls differ.
         */
        @GeneratedBy(CmathModuleBuiltins.AcosNode.class)
        static final class AcosNodeGen extends AcosNode {
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Null until doGeneral is enabled; read only behind bit 3.
             */
            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private AcosNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // The long shape is tried first, then double, PComplex and the catch-all, and this
                // order decides which specialization an argument that fits several takes.
                if ((state & 0b1) != 0 /* is-state_0 doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong(((state & 0b1110000) >>> 4), arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(((state & 0b1110000) >>> 4), arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-state_0 doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble(((state & 0b110000000) >>> 7), arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(((state & 0b110000000) >>> 7), arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-state_0 doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                // No enabled shape matched, so compiled code is invalidated before state_ may
                // change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object arg0Value) {
                // Mirrors execute, returning the PComplex that each shape produces.
                int state = state_;
                if ((state & 0b1) != 0 /* is-state_0 doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong(((state & 0b1110000) >>> 4), arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(((state & 0b1110000) >>> 4), arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-state_0 doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble(((state & 0b110000000) >>> 7), arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(((state & 0b110000000) >>> 7), arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-state_0 doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Enables the first fitting shape under the node lock, in the order long, double,
             * PComplex, general, then runs it after unlocking.
             */
            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int doubleCast0;
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        // The recorded cast bits are ORed in rather than replaced, so a second,
                        // different long cast adds to the bits already kept.
                        this.state_ = state = state | (longCast0 << 4) | 0b1 /* add-state_0 doL(VirtualFrame, long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg0Value_);
                    }
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        this.state_ = state = state | (doubleCast0 << 7) | 0b10 /* add-state_0 doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg0Value_);
                    }
                    if (arg0Value instanceof PComplex) {
                        PComplex arg0Value_ = (PComplex) arg0Value;
                        this.state_ = state = state | 0b100 /* add-state_0 doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg0Value_);
                    }
                    // The child is inserted before bit 3 is set, so readers never see the bit
                    // without the child.
                    this.general_coerceToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                    this.state_ = state = state | 0b1000 /* add-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                } finally {
                    // The lock is still held here only if something threw before an explicit
                    // unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Returns UNINITIALIZED when no enable bit is set, MONOMORPHIC when exactly one
                // is, and POLYMORPHIC otherwise; for example, doL plus doC gives low bits 0b0101,
                // and 0b0101 & 0b0100 is nonzero.
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state & 0b1111) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Single shared factory for AcoshNodeGen; createNode and create both build an unspecialized
     * node.
     */
    @GeneratedBy(CmathModuleBuiltins.AcoshNode.class)
    static final class AcoshNodeFactory implements NodeFactory<AcoshNode> {
        private static final AcoshNodeFactory ACOSH_NODE_FACTORY_INSTANCE = new AcoshNodeFactory();

        private AcoshNodeFactory() {
        }

        @Override
        public Class<AcoshNode> getNodeClass() {
            return AcoshNode.class;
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
        public AcoshNode createNode(Object... arguments) {
            // A nonempty argument array throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<AcoshNode> getInstance() {
            return ACOSH_NODE_FACTORY_INSTANCE;
        }

        public static AcoshNode create() {
            return new AcoshNodeGen();
        }

        /**
         * Same state_ layout and dispatch as the other two node classes, ending in the acosh do
         * methods.
         */
        @GeneratedBy(CmathModuleBuiltins.AcoshNode.class)
        static final class AcoshNodeGen extends AcoshNode {
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Inserted only on the first argument that fits no long, double or PComplex shape.
             */
            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private AcoshNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // The long cast bits recorded at specialization time, taken from bits 4 to 6,
                // decide which arguments this fast path accepts.
                if ((state & 0b1) != 0 /* is-state_0 doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong(((state & 0b1110000) >>> 4), arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(((state & 0b1110000) >>> 4), arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-state_0 doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble(((state & 0b110000000) >>> 7), arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(((state & 0b110000000) >>> 7), arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-state_0 doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                // Falls back to the interpreter when no enabled shape fits, so that state_ can
                // grow.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object arg0Value) {
                // One snapshot of state_ serves all four checks below.
                int state = state_;
                if ((state & 0b1) != 0 /* is-state_0 doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong(((state & 0b1110000) >>> 4), arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(((state & 0b1110000) >>> 4), arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-state_0 doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble(((state & 0b110000000) >>> 7), arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(((state & 0b110000000) >>> 7), arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-state_0 doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * The lock keeps concurrent additions to state_ from overwriting each other; the
             * specialization runs after the unlock.
             */
            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int doubleCast0;
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        // With cast bits 1 and a zero state, state_ becomes 0b0010001, and execute
                        // later reads back (0b0010001 & 0b1110000) >>> 4 = 1.
                        this.state_ = state = state | (longCast0 << 4) | 0b1 /* add-state_0 doL(VirtualFrame, long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg0Value_);
                    }
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        this.state_ = state = state | (doubleCast0 << 7) | 0b10 /* add-state_0 doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg0Value_);
                    }
                    if (arg0Value instanceof PComplex) {
                        PComplex arg0Value_ = (PComplex) arg0Value;
                        this.state_ = state = state | 0b100 /* add-state_0 doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg0Value_);
                    }
                    // The child is created and adopted into the tree before bit 3 announces it.
                    this.general_coerceToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                    this.state_ = state = state | 0b1000 /* add-state_0 doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                } finally {
                    // Unlocks only on an exception path; each normal return has already released
                    // the lock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // A state holding only cast bits cannot occur, since cast bits are always written
                // together with their enable bit, so a zero low nibble means the node has never
                // executed.
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state & 0b1111) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
