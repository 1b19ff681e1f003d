/*
 * Supplies three factories for cmath builtin nodes (IsInfNode, IsFiniteNode and PhaseNode), each a
 * singleton that builds a self-specializing node subclass. Every node subclass keeps one int bit
 * set, state_, which records the specializations already chosen and the implicit-cast codes used
 * for them. Fast paths test these bits in a fixed order (long, double, PComplex, general) and call
 * the matching do* method from the parent class. When no enabled bit fits the argument, control
 * leaves compiled code and goes to executeAndSpecialize, which picks a specialization under the
 * node lock, sets its bits and runs it. Bits are only ever added, so a node moves from
 * uninitialized toward polymorphic.
 */
package com.oracle.graal.python.builtins.modules;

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

/**
 * Generated factory for the cmath module builtins.
 */
@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {

    /**
     * Factory for IsInfNode; callers reach it through getInstance and create nodes that take no
     * constructor arguments.
     */
    @GeneratedBy(CmathModuleBuiltins.IsInfNode.class)
    static final class IsInfNodeFactory implements NodeFactory<CmathModuleBuiltins.IsInfNode> {

        /**
         * Single shared instance; the private constructor stops any other instance from being
         * made.
         */
        private static final IsInfNodeFactory IS_INF_NODE_FACTORY_INSTANCE = new IsInfNodeFactory();

        private IsInfNodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.IsInfNode> getNodeClass() {
            return CmathModuleBuiltins.IsInfNode.class;
        }

        /**
         * Lists Node as the one execution type, matching the single argument that the node's
         * execute methods take.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        /**
         * One signature with no entries, so the only valid createNode call is the one with zero
         * arguments.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Checks the argument count against that empty signature; any extra argument fails with
         * IllegalArgumentException instead of being ignored.
         */
        @Override
        public CmathModuleBuiltins.IsInfNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CmathModuleBuiltins.IsInfNode> getInstance() {
            return IS_INF_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call makes a new, fresh node with state_ at zero, so the first execution always
         * goes through executeAndSpecialize.
         */
        public static CmathModuleBuiltins.IsInfNode create() {
            return new IsInfNodeGen();
        }

        /**
         * Node subclass that adds the dispatch logic; the do* methods it calls come from
         * IsInfNode.
         */
        @GeneratedBy(CmathModuleBuiltins.IsInfNode.class)
        static final class IsInfNodeGen extends CmathModuleBuiltins.IsInfNode {

            /**
             * Bit layout: bit 0 doL, bit 1 doD, bit 2 doC, bit 3 doGeneral, bits 4 to 6 the
             * implicit long cast code, bits 7 and 8 the implicit double cast code. Compiled code
             * treats it as a constant and is invalidated before it changes; volatile lets a new
             * value written under the lock reach other threads.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Stays null until the general specialization is first chosen; executeAndSpecialize
             * inserts it before setting bit 3, so any path that sees that bit also finds the
             * child.
             */
            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private IsInfNodeGen() {
            }

            /**
             * Tries each enabled specialization in the same order executeAndSpecialize enables
             * them, so an argument that fits several always goes to the first, such as doL before
             * doD.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object o) {
                // Reads the volatile field once into a local so all the checks below see the same
                // value.
                int state = state_;
                // The cast code is pulled out of bits 4 to 6; for example state 0b0010001 has bit
                // 0 set and gives (0b0010000 >>> 4) = 1, and that code decides which incoming
                // types count as long and how they are converted.
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                // Same scheme for doubles, but its cast code is two bits wide, taken from bits 7
                // and 8 by masking with 0b110000000 and shifting right by 7.
                if ((state & 0b10) != 0 /* is-active double */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7 /* extract-implicit-active doD(double) */, o)) {
                    double o_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7 /* extract-implicit-active doD(double) */, o);
                    return doD(o_);
                }
                // No implicit cast here; a plain instanceof test is the whole guard.
                if ((state & 0b100) != 0 /* is-active PComplex */ && o instanceof PComplex) {
                    PComplex o_ = (PComplex) o;
                    return doC(o_);
                }
                // The general case has no type guard, so once it is enabled it takes every
                // argument the earlier checks reject.
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                // Leaves compiled code and discards it, because state_ is about to change and
                // compiled code assumed its old value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * A boolean can only reach doL through an implicit long cast, so the double and
             * PComplex checks are left out; if neither bit fits, the value is boxed for
             * executeAndSpecialize.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean o) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * A double argument needs no cast for doD, so bit 1 alone is enough and the double
             * cast code is not consulted.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double o) {
                int state = state_;
                if ((state & 0b10) != 0 /* is-active double */) {
                    return doD(o);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Like the boolean overload, an int is checked only against the long cast and the
             * general case before falling back.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, int o) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Even a long goes through the recorded long cast code before doL, keeping the same
             * guard as the Object path.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, long o) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Holds the node lock while choosing, so two threads cannot update state_ at the same
             * moment. The lock is released before the chosen do* method runs, so the call itself
             * never runs under the lock. The order long, double, PComplex, general must match the
             * fast paths, or a type could be given a different specialization the second time
             * around.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object o) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reads state_ after taking the lock so that bits set by another thread in the
                // meantime are kept and only new bits are added.
                int state = state_;
                try {
                    int implicitLongCast_;
                    // A nonzero result means the argument has an implicit long conversion, and
                    // that same code is stored so the fast path can repeat the cast later.
                    if ((implicitLongCast_ = PythonArithmeticTypesGen.specializeImplicitLong(o)) != 0) {
                        long o_ = PythonArithmeticTypesGen.asImplicitLong(implicitLongCast_, o);
                        // Merges the cast code into bits 4 to 6 without clearing the codes already
                        // there, so a node that has seen several long-like input types accepts all
                        // of them.
                        state |= (implicitLongCast_ << 4) /* add-implicit-active doL(long) */;
                        this.state_ = state = state | 0b1 /* add-active doL(long) */;
                        // Unlocks before the call and clears hasLock so the finally block does not
                        // unlock a second time.
                        lock.unlock();
                        hasLock = false;
                        return doL(o_);
                    }
                    int implicitDoubleCast_;
                    // Only reached when no long cast applies, so doD never gets an argument that
                    // doL would have taken.
                    if ((implicitDoubleCast_ = PythonArithmeticTypesGen.specializeImplicitDouble(o)) != 0) {
                        double o_ = PythonArithmeticTypesGen.asImplicitDouble(implicitDoubleCast_, o);
                        // Stores the double cast code in bits 7 and 8 next to any code already
                        // there.
                        state |= (implicitDoubleCast_ << 7) /* add-implicit-active doD(double) */;
                        this.state_ = state = state | 0b10 /* add-active doD(double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(o_);
                    }
                    // PComplex is tested after the numeric casts and before the general case.
                    if (o instanceof PComplex) {
                        PComplex o_ = (PComplex) o;
                        this.state_ = state = state | 0b100 /* add-active doC(PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(o_);
                    }
                    // The coercion child is created and adopted with insert before bit 3 is set,
                    // so fast paths never see the bit while the child is still missing.
                    this.general_coerceToComplex_ = super.insert(CoerceToComplexNodeGen.create());
                    this.state_ = state = state | 0b1000 /* add-active doGeneral */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the low four bits, the active specializations, and ignores the
             * cast-code bits.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0b0 /* none-active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so the result is zero only when
                    // exactly one bit is set: 0b0100 & 0b0011 = 0 gives MONOMORPHIC, while 0b0101
                    // & 0b0100 = 0b0100 gives POLYMORPHIC.
                    if (((state & 0b1111) & ((state & 0b1111) - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for IsFiniteNode, with the same singleton, signature and zero-argument creation
     * rules as the IsInf factory.
     */
    @GeneratedBy(CmathModuleBuiltins.IsFiniteNode.class)
    static final class IsFiniteNodeFactory implements NodeFactory<CmathModuleBuiltins.IsFiniteNode> {

        /**
         * Shared instance returned by getInstance.
         */
        private static final IsFiniteNodeFactory IS_FINITE_NODE_FACTORY_INSTANCE = new IsFiniteNodeFactory();

        private IsFiniteNodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.IsFiniteNode> getNodeClass() {
            return CmathModuleBuiltins.IsFiniteNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Rejects any argument list that is not empty.
         */
        @Override
        public CmathModuleBuiltins.IsFiniteNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CmathModuleBuiltins.IsFiniteNode> getInstance() {
            return IS_FINITE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a fresh node whose state_ starts at zero.
         */
        public static CmathModuleBuiltins.IsFiniteNode create() {
            return new IsFiniteNodeGen();
        }

        /**
         * Has the same state_ layout, dispatch order and locking as IsInfNodeGen, but calls the
         * do* methods of IsFiniteNode.
         */
        @GeneratedBy(CmathModuleBuiltins.IsFiniteNode.class)
        static final class IsFiniteNodeGen extends CmathModuleBuiltins.IsFiniteNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private IsFiniteNodeGen() {
            }

            /**
             * Its checks go from the narrowest bit to the general case, and only when none fits
             * does it go to the specializing path.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object o) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                if ((state & 0b10) != 0 /* is-active double */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7 /* extract-implicit-active doD(double) */, o)) {
                    double o_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7 /* extract-implicit-active doD(double) */, o);
                    return doD(o_);
                }
                if ((state & 0b100) != 0 /* is-active PComplex */ && o instanceof PComplex) {
                    PComplex o_ = (PComplex) o;
                    return doC(o_);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Booleans are checked only against the long cast and the general case, then boxed for
             * specialization.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean o) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Calls doD directly when bit 1 is set, because a double needs no cast.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double o) {
                int state = state_;
                if ((state & 0b10) != 0 /* is-active double */) {
                    return doD(o);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * An int reaches doL only through the recorded implicit long cast code.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, int o) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Same guards as the int overload, applied to a long argument.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, long o) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Same choose, record and run steps as IsInfNodeGen's version, under the node lock,
             * with the lock released before the chosen method runs.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object o) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    int implicitLongCast_;
                    if ((implicitLongCast_ = PythonArithmeticTypesGen.specializeImplicitLong(o)) != 0) {
                        long o_ = PythonArithmeticTypesGen.asImplicitLong(implicitLongCast_, o);
                        // Adds to the stored long cast codes and never replaces them.
                        state |= (implicitLongCast_ << 4) /* add-implicit-active doL(long) */;
                        this.state_ = state = state | 0b1 /* add-active doL(long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(o_);
                    }
                    int implicitDoubleCast_;
                    if ((implicitDoubleCast_ = PythonArithmeticTypesGen.specializeImplicitDouble(o)) != 0) {
                        double o_ = PythonArithmeticTypesGen.asImplicitDouble(implicitDoubleCast_, o);
                        state |= (implicitDoubleCast_ << 7) /* add-implicit-active doD(double) */;
                        this.state_ = state = state | 0b10 /* add-active doD(double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(o_);
                    }
                    if (o instanceof PComplex) {
                        PComplex o_ = (PComplex) o;
                        this.state_ = state = state | 0b100 /* add-active doC(PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(o_);
                    }
                    // Inserts the child before bit 3 is set, for the same reason as in
                    // IsInfNodeGen.
                    this.general_coerceToComplex_ = super.insert(CoerceToComplexNodeGen.create());
                    this.state_ = state = state | 0b1000 /* add-active doGeneral */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED, MONOMORPHIC or POLYMORPHIC from the count of set bits among
             * bits 0 to 3.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0b0 /* none-active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (((state & 0b1111) & ((state & 0b1111) - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for PhaseNode; unlike the two above, its node gives a double result rather than a
     * boolean.
     */
    @GeneratedBy(CmathModuleBuiltins.PhaseNode.class)
    static final class PhaseNodeFactory implements NodeFactory<CmathModuleBuiltins.PhaseNode> {

        /**
         * Shared instance returned by getInstance.
         */
        private static final PhaseNodeFactory PHASE_NODE_FACTORY_INSTANCE = new PhaseNodeFactory();

        private PhaseNodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.PhaseNode> getNodeClass() {
            return CmathModuleBuiltins.PhaseNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Accepts only an empty argument list, matching the single empty node signature.
         */
        @Override
        public CmathModuleBuiltins.PhaseNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CmathModuleBuiltins.PhaseNode> getInstance() {
            return PHASE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new, unspecialized node.
         */
        public static CmathModuleBuiltins.PhaseNode create() {
            return new PhaseNodeGen();
        }

        /**
         * Uses the same state_ bits and order as the other two nodes, but its typed entry point
         * and its specializing method return double.
         */
        @GeneratedBy(CmathModuleBuiltins.PhaseNode.class)
        static final class PhaseNodeGen extends CmathModuleBuiltins.PhaseNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private PhaseNodeGen() {
            }

            /**
             * Boxed entry point; the Object return wraps the double that the do* methods produce.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object o) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active long */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o)) {
                    long o_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4 /* extract-implicit-active doL(long) */, o);
                    return doL(o_);
                }
                if ((state & 0b10) != 0 /* is-active double */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7 /* extract-implicit-active doD(double) */, o)) {
                    double o_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7 /* extract-implicit-active doD(double) */, o);
                    return doD(o_);
                }
                if ((state & 0b100) != 0 /* is-active PComplex */ && o instanceof PComplex) {
                    PComplex o_ = (PComplex) o;
                    return doC(o_);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Double-typed entry point; a double argument goes to doD when bit 1 is set, otherwise
             * to doGeneral when bit 3 is set, and otherwise it is boxed and sent to
             * executeAndSpecialize.
             */
            @Override
            protected double executeDouble(VirtualFrame frameValue, double o) {
                int state = state_;
                if ((state & 0b10) != 0 /* is-active double */) {
                    return doD(o);
                }
                if ((state & 0b1000) != 0) /* is-active doGeneral */ {
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, o);
            }

            /**
             * Returns double so that executeDouble can pass its result on without unboxing;
             * choosing and locking work as in the other two nodes.
             */
            private double executeAndSpecialize(VirtualFrame frameValue, Object o) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    int implicitLongCast_;
                    if ((implicitLongCast_ = PythonArithmeticTypesGen.specializeImplicitLong(o)) != 0) {
                        long o_ = PythonArithmeticTypesGen.asImplicitLong(implicitLongCast_, o);
                        // Stores this input's long cast code with the codes already recorded, so
                        // earlier input types still pass the fast-path guard.
                        state |= (implicitLongCast_ << 4) /* add-implicit-active doL(long) */;
                        this.state_ = state = state | 0b1 /* add-active doL(long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(o_);
                    }
                    int implicitDoubleCast_;
                    if ((implicitDoubleCast_ = PythonArithmeticTypesGen.specializeImplicitDouble(o)) != 0) {
                        double o_ = PythonArithmeticTypesGen.asImplicitDouble(implicitDoubleCast_, o);
                        // Double cast codes go into bits 7 and 8, apart from the long codes in
                        // bits 4 to 6.
                        state |= (implicitDoubleCast_ << 7) /* add-implicit-active doD(double) */;
                        this.state_ = state = state | 0b10 /* add-active doD(double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(o_);
                    }
                    if (o instanceof PComplex) {
                        PComplex o_ = (PComplex) o;
                        this.state_ = state = state | 0b100 /* add-active doC(PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(o_);
                    }
                    // The coercion child must be in place before bit 3 becomes visible to the fast
                    // paths.
                    this.general_coerceToComplex_ = super.insert(CoerceToComplexNodeGen.create());
                    this.state_ = state = state | 0b1000 /* add-active doGeneral */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, o, general_coerceToComplex_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts only bits 0 to 3; the cast-code bits do not change the reported cost.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0b0 /* none-active */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single active bit, for example state 0b0010 with only doD enabled, gives
                    // MONOMORPHIC; two or more give POLYMORPHIC.
                    if (((state & 0b1111) & ((state & 0b1111) - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
