/*
 * Three node factories, each building a one-argument node whose execute paths choose among four
 * handlers: doL for values that convert implicitly to long, doD for implicit doubles, doC for
 * PComplex, and doGeneral for anything else through a CoerceToComplexNode child. Each node keeps
 * one int state_. Its low four bits record which handlers are enabled, and its higher bits hold
 * the conversion code found for long and double inputs, so the fast paths try only enabled
 * handlers. On a miss, control drops to the interpreter, and executeAndSpecialize, holding the
 * node lock, enables the first match in long, double, complex, general order and runs it.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.SinNode;
import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.SinhNode;
import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.TanNode;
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
 * Holder for the three factories; each nested factory is reached through its static getInstance or
 * create method.
 */
@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {

    /**
     * Factory for SinNode that takes no construction arguments and always yields a fresh
     * SinNodeGen.
     */
    @GeneratedBy(SinNode.class)
    static final class SinNodeFactory implements NodeFactory<SinNode> {

        /**
         * Single shared factory instance returned by getInstance; the constructor is private, so
         * no other instance can exist.
         */
        private static final SinNodeFactory SIN_NODE_FACTORY_INSTANCE = new SinNodeFactory();

        private SinNodeFactory() {
        }

        @Override
        public Class<SinNode> getNodeClass() {
            return SinNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        /**
         * One signature with no parameters, matching createNode, which accepts only an empty
         * argument array.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SinNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected, so callers must pass nothing.
            if (arguments.length == 0) {return create();}
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SinNode> getInstance() {
            return SIN_NODE_FACTORY_INSTANCE;
        }

        public static SinNode create() {
            return new SinNodeGen();
        }

        /**
         * SinNode subclass that dispatches on the argument's runtime type using the bits in
         * state_, enabling handlers lazily as new kinds of input arrive.
         */
        @GeneratedBy(SinNode.class)
        static final class SinNodeGen extends SinNode {

            /**
             * Set only when the doGeneral handler is first enabled; it stays null until then and
             * is adopted into the tree through insert.
             */
            @Child private CoerceToComplexNode general_coerceToComplex_;

            /**
             * Bits 0 to 3 enable doL, doD, doC and doGeneral, bits 4 to 6 hold the long conversion
             * code, and bits 7 and 8 hold the double conversion code. It is compilation-final, so
             * any change must invalidate compiled code, and it is volatile because writers hold
             * the lock while readers do not.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            private SinNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The field is read once so every check below sees the same snapshot, even if
                // another thread specializes at the same time.
                int state = state_;
                // The stored code is shifted back down: with code 2, state holds 2 << 4 =
                // 0b100000, and (state & 0b1110000) >>> 4 gives 2 again, which is passed on so
                // only the conversion seen before is accepted.
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                // Reached only if the long path is disabled or rejects the value; bits 7 and 8
                // hold the double code the same way, so code 1 is stored as 0b10000000.
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                // Once doGeneral is enabled, it catches every value the earlier checks reject. A
                // long arriving after only doGeneral was enabled therefore goes here and never
                // enables doL.
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                // No enabled handler fits; leaving compiled code first is needed because
                // specializing changes state_, which compiled code may have folded as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object arg0Value) {
                // Same dispatch as execute but typed to PComplex, which every handler path here
                // returns.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                // The node lock serializes specialization, so two threads cannot interleave their
                // read-modify-write of state_ and lose a bit.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int longCast0;
                    // A non-zero result means the value converts implicitly to long; zero means no
                    // such conversion exists, so the next kind is tried.
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        // Sets the long code into bits 4 to 6 before bit 0 is published, so a fast
                        // path that sees bit 0 also finds a valid code; for example, code 1 and an
                        // empty state give 0b10001.
                        state |= longCast0 << 4;
                        state_ = state = state | 0b1 /* add-active doL(VirtualFrame, long) */;
                        // The lock is dropped before the handler runs, so the handler never
                        // executes while holding it; hasLock stops the finally block from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg0Value_);
                    }
                    int doubleCast0;
                    // Checked only after the long attempt fails, so a value accepted by both
                    // conversions is always routed to doL.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        state |= doubleCast0 << 7;
                        state_ = state = state | 0b10 /* add-active doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg0Value_);
                    }
                    // A PComplex needs no conversion code; only bit 2 is set.
                    if (arg0Value instanceof PComplex) {
                        PComplex arg0Value_ = (PComplex) arg0Value;
                        state_ = state = state | 0b100 /* add-active doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg0Value_);
                    }
                    // Fallback for every value the three typed checks reject; the child must exist
                    // before bit 3 is published, because the fast path passes it straight to
                    // doGeneral.
                    general_coerceToComplex_ = insert((CoerceToComplexNode) (CoerceToComplexNodeGen.create()));
                    state_ = state = state | 0b1000 /* add-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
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
                // Only the four handler bits matter here; the conversion-code bits are masked off.
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) is zero only when x has one bit set: 0b0100 & 0b0011 is 0, so it is
                // monomorphic, while 0b0101 & 0b0100 is 0b0100, so it is polymorphic.
                if (((state & 0b1111) & ((state & 0b1111) - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

    }
    /**
     * Factory for SinhNode with the same zero-argument contract and singleton access as the
     * factory above.
     */
    @GeneratedBy(SinhNode.class)
    static final class SinhNodeFactory implements NodeFactory<SinhNode> {

        /**
         * Shared instance handed out by getInstance.
         */
        private static final SinhNodeFactory SINH_NODE_FACTORY_INSTANCE = new SinhNodeFactory();

        private SinhNodeFactory() {
        }

        @Override
        public Class<SinhNode> getNodeClass() {
            return SinhNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SinhNode createNode(Object... arguments) {
            // Only a zero-length argument array creates a node; all other arrays throw
            // IllegalArgumentException.
            if (arguments.length == 0) {return create();}
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SinhNode> getInstance() {
            return SINH_NODE_FACTORY_INSTANCE;
        }

        public static SinhNode create() {
            return new SinhNodeGen();
        }

        /**
         * SinhNode subclass with the same state layout: four handler bits, a three-bit long code
         * at bit 4 and a two-bit double code at bit 7.
         */
        @GeneratedBy(SinhNode.class)
        static final class SinhNodeGen extends SinhNode {

            /**
             * Stays null until executeAndSpecialize first falls through to the general case.
             */
            @Child private CoerceToComplexNode general_coerceToComplex_;

            /**
             * Written only under the node lock and read without it; compiled code treats it as
             * constant until invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            private SinhNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // A single snapshot of state_ is used for the whole dispatch.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                // No type test is made here, because the general handler accepts any object the
                // earlier enabled paths did not take.
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                // Invalidation precedes specialization so compiled code built on the old state_ is
                // discarded.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object arg0Value) {
                // Typed entry point with checks in the same order as execute, so both return the
                // same handler's result for the same state and input.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                // Specialization runs while holding the lock from getLock; each branch below
                // unlocks before calling its handler.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int longCast0;
                    // If no implicit long conversion applies, the helper returns 0 and the double
                    // attempt follows.
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        state |= longCast0 << 4;
                        state_ = state = state | 0b1 /* add-active doL(VirtualFrame, long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg0Value_);
                    }
                    int doubleCast0;
                    // Reached only when the long conversion failed; the double code is ORed into
                    // bits 7 and 8 before bit 1 is stored.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        state |= doubleCast0 << 7;
                        state_ = state = state | 0b10 /* add-active doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg0Value_);
                    }
                    // The PComplex branch adds only bit 2, since a direct cast needs no code.
                    if (arg0Value instanceof PComplex) {
                        PComplex arg0Value_ = (PComplex) arg0Value;
                        state_ = state = state | 0b100 /* add-active doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg0Value_);
                    }
                    // The general child is created and adopted before bit 3 becomes visible to the
                    // unlocked fast paths.
                    general_coerceToComplex_ = insert((CoerceToComplexNode) (CoerceToComplexNodeGen.create()));
                    state_ = state = state | 0b1000 /* add-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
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
                // No handler bit set means the node has not run yet.
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // A single enabled handler reads as monomorphic, two or more as polymorphic.
                if (((state & 0b1111) & ((state & 0b1111) - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

    }
    /**
     * Factory for TanNode; like the other two, it builds nodes only from an empty argument list.
     */
    @GeneratedBy(TanNode.class)
    static final class TanNodeFactory implements NodeFactory<TanNode> {

        /**
         * Singleton returned by getInstance.
         */
        private static final TanNodeFactory TAN_NODE_FACTORY_INSTANCE = new TanNodeFactory();

        private TanNodeFactory() {
        }

        @Override
        public Class<TanNode> getNodeClass() {
            return TanNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public TanNode createNode(Object... arguments) {
            // Rejects every non-empty argument array.
            if (arguments.length == 0) {return create();}
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<TanNode> getInstance() {
            return TAN_NODE_FACTORY_INSTANCE;
        }

        public static TanNode create() {
            return new TanNodeGen();
        }

        /**
         * TanNode subclass using the same bit layout in state_ and the same long, double, complex,
         * general order of specialization.
         */
        @GeneratedBy(TanNode.class)
        static final class TanNodeGen extends TanNode {

            @Child private CoerceToComplexNode general_coerceToComplex_;

            /**
             * The volatile compilation-final state, guarded by the node lock when written.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            private TanNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The state is read once; each check below tests its handler bit and then whether
                // the value fits that handler.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                // Bits 7 and 8 give the double code: a state of 0b110000010 yields (0b110000010 &
                // 0b110000000) >>> 7 = 3.
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                // Every enabled path missed, so execution returns to the interpreter to widen
                // state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object arg0Value) {
                // Mirrors execute, but its result is declared as PComplex.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, arg0Value);
                    return doL(frameValue, arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, arg0Value);
                    return doD(frameValue, arg0Value_);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return doC(frameValue, arg0Value_);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Lock-guarded specialization: it widens state_ by one handler bit plus any conversion
             * code, unlocks, then runs that handler once for the current value.
             */
            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int longCast0;
                    // A non-zero long code is both stored in bits 4 to 6 and used right away to
                    // convert the current value.
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        state |= longCast0 << 4;
                        state_ = state = state | 0b1 /* add-active doL(VirtualFrame, long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg0Value_);
                    }
                    int doubleCast0;
                    // A value that fails the long conversion but passes the double one enables
                    // doD, together with its code.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        state |= doubleCast0 << 7;
                        state_ = state = state | 0b10 /* add-active doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg0Value_);
                    }
                    // Only a PComplex reaches doC; anything else falls through to the general
                    // case.
                    if (arg0Value instanceof PComplex) {
                        PComplex arg0Value_ = (PComplex) arg0Value;
                        state_ = state = state | 0b100 /* add-active doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg0Value_);
                    }
                    // The general case is chosen last, and after it is enabled, execute never
                    // comes back here because bit 3 matches every value.
                    general_coerceToComplex_ = insert((CoerceToComplexNode) (CoerceToComplexNodeGen.create()));
                    state_ = state = state | 0b1000 /* add-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, arg0Value, general_coerceToComplex_);
                } finally {
                    // This unlock runs only if an exception left the lock held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The cost comes from the handler bits alone: zero bits set means uninitialized.
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // This is the power-of-two test: exactly one handler bit set makes the node
                // monomorphic.
                if (((state & 0b1111) & ((state & 0b1111) - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

    }
}
