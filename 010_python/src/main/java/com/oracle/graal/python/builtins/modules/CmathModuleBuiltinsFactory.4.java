/*
 * Provides the node factories and self-specializing nodes behind the cmath log, log10 and sqrt
 * builtins. Each factory is a singleton that builds its node with no arguments. Each node keeps a
 * bit set in state_ recording which cases it has already seen. The fast execute methods only try
 * cases whose bits are set. On a miss they invalidate compiled code and call executeAndSpecialize,
 * which picks the matching case under the node lock, records its bit (and creates any child nodes
 * it needs) and runs it, so later calls with that input shape take the fast path.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.complex.ComplexBuiltins;
import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.nodes.PGuards;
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

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {

    /**
     * Factory for the two-argument log node; the value and the optional base are the node's
     * execution arguments.
     */
    @GeneratedBy(CmathModuleBuiltins.LogNode.class)
    static final class LogNodeFactory implements NodeFactory<CmathModuleBuiltins.LogNode> {

        /**
         * Single shared instance handed out by getInstance; the constructor is private so no other
         * instance exists.
         */
        private static final LogNodeFactory LOG_NODE_FACTORY_INSTANCE = new LogNodeFactory();

        private LogNodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.LogNode> getNodeClass() {
            return CmathModuleBuiltins.LogNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one per execution argument (value and base); Log10 and Sqrt below list
            // only one.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, matching createNode, which accepts only an empty
            // argument array.
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Any non-empty argument array is rejected with IllegalArgumentException rather than
         * ignored, since no constructor takes parameters.
         */
        @Override
        public CmathModuleBuiltins.LogNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CmathModuleBuiltins.LogNode> getInstance() {
            return LOG_NODE_FACTORY_INSTANCE;
        }

        public static CmathModuleBuiltins.LogNode create() {
            return new LogNodeGen();
        }

        /**
         * Log node that routes the value/base pair to one of four cases: complex with no base,
         * complex with complex base, any value with no base, and any value with any given base.
         */
        @GeneratedBy(CmathModuleBuiltins.LogNode.class)
        static final class LogNodeGen extends CmathModuleBuiltins.LogNode {

            /**
             * Bit 0 is complex with no base, bit 1 complex with complex base, bit 2 general with
             * no base, bit 3 general with a base. Bits are only ever ORed in, so a case once
             * enabled stays enabled.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created only when bit 1 is first enabled; before that it is null and never read by
             * the fast path.
             */
            @Node.Child private ComplexBuiltins.DivNode complexComplex_divNode_;
            /**
             * Coercion child used only by the general no-base case (bit 2).
             */
            @Node.Child private CoerceToComplexNode general0_coerceXToComplex_;
            /**
             * Holder grouping the three children needed by the general two-argument case; it is
             * stored before bit 3 is set.
             */
            @Node.Child private General1Data general1_cache;

            private LogNodeGen() {
            }

            /**
             * Tries the enabled cases in a fixed order: complex cases first, then general ones.
             * The first whose type and guard match wins; anything else falls through to
             * specialization.
             */
            @Override
            public Object execute(VirtualFrame frame, Object xObj, Object basePyObj) {
                int s = this.state_;
                // The 0b11 mask skips the PComplex type check entirely when neither complex case
                // has been enabled.
                if ((s & 0b11) != 0 /* is-active doComplexNone(PComplex, PNone) || doComplexComplex(VirtualFrame, PComplex, PComplex, DivNode) */
                    && xObj instanceof PComplex) {
                    PComplex x_ = (PComplex) xObj;
                    if ((s & 0b1) != 0 /* is-active doComplexNone(PComplex, PNone) */
                        && basePyObj instanceof PNone) {
                        PNone base_ = (PNone) basePyObj;
                        // Only the no-value marker counts as an omitted base. Another PNone such
                        // as None fails this guard and ends up in the general two-argument case
                        // below, since that case requires a base that is not the no-value marker.
                        if (PGuards.isNoValue(base_)) {
                            return doComplexNone(x_, base_);
                        }
                    }
                    if ((s & 0b10) != 0 /* is-active doComplexComplex(VirtualFrame, PComplex, PComplex, DivNode) */
                        && basePyObj instanceof PComplex) {
                        PComplex base_ = (PComplex) basePyObj;
                        return doComplexComplex(frame, x_, base_, complexComplex_divNode_);
                    }
                }
                // Reached for non-complex values, and also for complex values whose complex case
                // is not yet enabled or whose base did not match one.
                if ((s & 0b1100) != 0 /* is-active doGeneral(VirtualFrame, Object, PNone, CoerceToComplexNode) || doGeneral(VirtualFrame, Object, Object, CoerceToComplexNode, CoerceToComplexNode, DivNode) */) {
                    if ((s & 0b100) != 0 /* is-active doGeneral(VirtualFrame, Object, PNone, CoerceToComplexNode) */
                        && basePyObj instanceof PNone) {
                        PNone base_ = (PNone) basePyObj;
                        if (PGuards.isNoValue(base_)) {
                            return doGeneral(frame, xObj, base_, general0_coerceXToComplex_);
                        }
                    }
                    if ((s & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, Object, CoerceToComplexNode, CoerceToComplexNode, DivNode) */) {
                        // Reads the holder once into a local so the three children come from the
                        // same holder; the null check avoids dereferencing before it is installed.
                        General1Data cd = general1_cache;
                        if (cd != null && !PGuards.isNoValue(basePyObj)) {
                            return doGeneral(frame, xObj, basePyObj, cd.coerceXToComplex_, cd.coerceYToComplex_, cd.divNode_);
                        }
                    }
                }
                // A miss means the node must grow a new case, so compiled code assuming the
                // current state is discarded before changing it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, xObj, basePyObj);
            }

            /**
             * Same dispatch as execute, but declared to return PComplex for callers that need a
             * complex result directly.
             */
            @Override
            PComplex executeComplex(VirtualFrame frame, Object xObj, Object basePyObj) {
                int s = this.state_;
                if ((s & 0b11) != 0 /* is-active doComplexNone(PComplex, PNone) || doComplexComplex(VirtualFrame, PComplex, PComplex, DivNode) */
                    && xObj instanceof PComplex) {
                    PComplex x_ = (PComplex) xObj;
                    if ((s & 0b1) != 0 /* is-active doComplexNone(PComplex, PNone) */
                        && basePyObj instanceof PNone) {
                        PNone base_ = (PNone) basePyObj;
                        if (PGuards.isNoValue(base_)) {
                            return doComplexNone(x_, base_);
                        }
                    }
                    if ((s & 0b10) != 0 /* is-active doComplexComplex(VirtualFrame, PComplex, PComplex, DivNode) */
                        && basePyObj instanceof PComplex) {
                        PComplex base_ = (PComplex) basePyObj;
                        return doComplexComplex(frame, x_, base_, complexComplex_divNode_);
                    }
                }
                if ((s & 0b1100) != 0 /* is-active doGeneral(VirtualFrame, Object, PNone, CoerceToComplexNode) || doGeneral(VirtualFrame, Object, Object, CoerceToComplexNode, CoerceToComplexNode, DivNode) */) {
                    if ((s & 0b100) != 0 /* is-active doGeneral(VirtualFrame, Object, PNone, CoerceToComplexNode) */
                        && basePyObj instanceof PNone) {
                        PNone base_ = (PNone) basePyObj;
                        if (PGuards.isNoValue(base_)) {
                            return doGeneral(frame, xObj, base_, general0_coerceXToComplex_);
                        }
                    }
                    if ((s & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, Object, CoerceToComplexNode, CoerceToComplexNode, DivNode) */) {
                        General1Data cd = general1_cache;
                        if (cd != null && !PGuards.isNoValue(basePyObj)) {
                            return doGeneral(frame, xObj, basePyObj, cd.coerceXToComplex_, cd.coerceYToComplex_, cd.divNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, xObj, basePyObj);
            }

            /**
             * Checks the cases in the same order as execute. It sets the bit for the first match,
             * creating its children first, and runs it. With x = a PComplex and base omitted, bit
             * 0 is set and doComplexNone runs. With x = 2 and base = 3, only the last case
             * matches, so bit 3 is set.
             */
            private PComplex executeAndSpecialize(VirtualFrame frame, Object xObj, Object basePyObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The lock serializes specialization so two threads cannot both install children
                // or race on state_ updates.
                lock.lock();
                try {
                    int s = this.state_;
                    if (xObj instanceof PComplex) {
                        PComplex x_ = (PComplex) xObj;
                        if (basePyObj instanceof PNone) {
                            PNone base_ = (PNone) basePyObj;
                            if (PGuards.isNoValue(base_)) {
                                // The lock is released before running the case, so the computation
                                // does not hold it. hasLock is cleared so the finally block does
                                // not unlock a second time.
                                this.state_ = s = s | 0b1;
                                lock.unlock();
                                hasLock = false;
                                return doComplexNone(x_, base_);
                            }
                        }
                        if (basePyObj instanceof PComplex) {
                            PComplex base_ = (PComplex) basePyObj;
                            // The child is inserted before the bit is set, so any path that sees
                            // bit 1 already finds a non-null divide node.
                            this.complexComplex_divNode_ = this.insert(ComplexBuiltins.DivNode.create());
                            this.state_ = s = s | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doComplexComplex(frame, x_, base_, this.complexComplex_divNode_);
                        }
                    }
                    if (basePyObj instanceof PNone) {
                        PNone base_ = (PNone) basePyObj;
                        if (PGuards.isNoValue(base_)) {
                            // Inserting adopts the new coercion node as a child of this node
                            // before it is used.
                            this.general0_coerceXToComplex_ = this.insert(CoerceToComplexNodeGen.create());
                            this.state_ = s = s | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doGeneral(frame, xObj, base_, this.general0_coerceXToComplex_);
                        }
                    }
                    // Catches every base that is not the no-value marker, including complex bases
                    // with non-complex values and PNone values other than the marker.
                    if (!(PGuards.isNoValue(basePyObj))) {
                        // The holder is adopted as this node's child first, so the three nodes
                        // inserted into it through insertAccessor become part of this node's tree.
                        General1Data cd = this.insert(new General1Data());
                        cd.coerceXToComplex_ = cd.insertAccessor(CoerceToComplexNodeGen.create());
                        cd.coerceYToComplex_ = cd.insertAccessor(CoerceToComplexNodeGen.create());
                        cd.divNode_ = cd.insertAccessor(ComplexBuiltins.DivNode.create());
                        // Publishing the holder before the volatile state_ write means a thread
                        // that observes bit 3 also sees the filled holder.
                        this.general1_cache = cd;
                        this.state_ = s = s | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(frame, xObj, basePyObj, cd.coerceXToComplex_, cd.coerceYToComplex_, cd.divNode_);
                    }
                    // Thrown only when no case's guard matched; the null array marks that there
                    // are no child nodes for the arguments.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, xObj, basePyObj);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the enabled case bits. No bits means uninitialized, and exactly
             * one bit means monomorphic. For example 0b0100 gives 0b0100 & 0b0011 = 0, which is
             * monomorphic, while 0b0101 & 0b0100 = 0b0100 is non-zero, so polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Plain holder node for the general two-argument case's children; it carries no
             * behavior of its own.
             */
            @GeneratedBy(CmathModuleBuiltins.LogNode.class)
            private static final class General1Data extends Node {

                @Node.Child CoerceToComplexNode coerceXToComplex_;
                @Node.Child CoerceToComplexNode coerceYToComplex_;
                @Node.Child ComplexBuiltins.DivNode divNode_;

                General1Data() {
                }

                /**
                 * Reports NONE so the holder adds nothing to cost accounting; the outer node
                 * reports the cost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the outer node can adopt children directly
                    // into this holder.
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for the one-argument log10 node; apart from the single execution argument it mirrors
     * the log factory.
     */
    @GeneratedBy(CmathModuleBuiltins.Log10Node.class)
    static final class Log10NodeFactory implements NodeFactory<CmathModuleBuiltins.Log10Node> {

        private static final Log10NodeFactory LOG10_NODE_FACTORY_INSTANCE = new Log10NodeFactory();

        private Log10NodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.Log10Node> getNodeClass() {
            return CmathModuleBuiltins.Log10Node.class;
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
        public CmathModuleBuiltins.Log10Node createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CmathModuleBuiltins.Log10Node> getInstance() {
            return LOG10_NODE_FACTORY_INSTANCE;
        }

        public static CmathModuleBuiltins.Log10Node create() {
            return new Log10NodeGen();
        }

        /**
         * Log10 node with two cases: bit 0 for a PComplex argument, bit 1 for any argument coerced
         * to complex.
         */
        @GeneratedBy(CmathModuleBuiltins.Log10Node.class)
        static final class Log10NodeGen extends CmathModuleBuiltins.Log10Node {

            /**
             * Bit 0 is the complex case and bit 1 the general case; bits are only added, never
             * cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Coercion child for the general case, created when bit 1 is first enabled.
             */
            @Node.Child private CoerceToComplexNode general_coerceXToComplex_;

            private Log10NodeGen() {
            }

            /**
             * Once bit 1 is set, every input is handled here without falling through, since the
             * general case has no type check. A PComplex also goes to doGeneral if bit 0 was never
             * enabled.
             */
            @Override
            protected Object execute(VirtualFrame frame, Object xObj) {
                int s = this.state_;
                if ((s & 0b1) != 0 /* is-active doComplex(VirtualFrame, PComplex) */
                    && xObj instanceof PComplex) {
                    PComplex x_ = (PComplex) xObj;
                    return doComplex(frame, x_);
                }
                if ((s & 0b10) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frame, xObj, general_coerceXToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, xObj);
            }

            /**
             * The general case accepts any object, so specialization always succeeds and never
             * throws for missing cases.
             */
            private PComplex executeAndSpecialize(VirtualFrame frame, Object xObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int s = this.state_;
                    if (xObj instanceof PComplex) {
                        PComplex x_ = (PComplex) xObj;
                        this.state_ = s = s | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doComplex(frame, x_);
                    }
                    // Inserted before the state change so the fast path never sees bit 1 with a
                    // null coercion child.
                    this.general_coerceXToComplex_ = this.insert(CoerceToComplexNodeGen.create());
                    this.state_ = s = s | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frame, xObj, this.general_coerceXToComplex_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same rule as the log node: zero bits uninitialized, one bit monomorphic, both bits
             * (0b11) polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the one-argument sqrt node.
     */
    @GeneratedBy(CmathModuleBuiltins.SqrtNode.class)
    static final class SqrtNodeFactory implements NodeFactory<CmathModuleBuiltins.SqrtNode> {

        private static final SqrtNodeFactory SQRT_NODE_FACTORY_INSTANCE = new SqrtNodeFactory();

        private SqrtNodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.SqrtNode> getNodeClass() {
            return CmathModuleBuiltins.SqrtNode.class;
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
        public CmathModuleBuiltins.SqrtNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CmathModuleBuiltins.SqrtNode> getInstance() {
            return SQRT_NODE_FACTORY_INSTANCE;
        }

        public static CmathModuleBuiltins.SqrtNode create() {
            return new SqrtNodeGen();
        }

        /**
         * Sqrt node with four cases tried in order: implicit long, implicit double, PComplex, and
         * a general case that coerces anything to complex.
         */
        @GeneratedBy(CmathModuleBuiltins.SqrtNode.class)
        static final class SqrtNodeGen extends CmathModuleBuiltins.SqrtNode {

            /**
             * Bits 0 to 3 enable the long, double, complex and general cases. Bits 4 to 6 store
             * the implicit long cast code, and bits 7 and 8 the implicit double cast code. The
             * fast path passes each code back to the type checks.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private SqrtNodeGen() {
            }

            /**
             * Uses the stored cast codes so each implicit-type check only accepts the input kinds
             * already seen. A new kind of numeric input therefore falls through and extends the
             * code.
             */
            @Override
            protected Object execute(VirtualFrame frame, Object xObj) {
                int s = this.state_;
                if ((s & 0b1) != 0 /* is-active doL(VirtualFrame, long) */
                    && PythonArithmeticTypesGen.isImplicitLong((s & 0b1110000) >>> 4, xObj)) {
                    long x_ = PythonArithmeticTypesGen.asImplicitLong((s & 0b1110000) >>> 4, xObj);
                    return doL(frame, x_);
                }
                if ((s & 0b10) != 0 /* is-active doD(VirtualFrame, double) */
                    && PythonArithmeticTypesGen.isImplicitDouble((s & 0b110000000) >>> 7, xObj)) {
                    double x_ = PythonArithmeticTypesGen.asImplicitDouble((s & 0b110000000) >>> 7, xObj);
                    return doD(frame, x_);
                }
                if ((s & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */
                    && xObj instanceof PComplex) {
                    PComplex x_ = (PComplex) xObj;
                    return doC(frame, x_);
                }
                // The general case has no guard, so once bit 3 is set nothing reaches
                // specialization again.
                if ((s & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frame, xObj, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, xObj);
            }

            /**
             * Same dispatch as execute, with a PComplex return type.
             */
            @Override
            public PComplex executeComplex(VirtualFrame frame, Object xObj) {
                int s = this.state_;
                if ((s & 0b1) != 0 /* is-active doL(VirtualFrame, long) */
                    && PythonArithmeticTypesGen.isImplicitLong((s & 0b1110000) >>> 4, xObj)) {
                    long x_ = PythonArithmeticTypesGen.asImplicitLong((s & 0b1110000) >>> 4, xObj);
                    return doL(frame, x_);
                }
                if ((s & 0b10) != 0 /* is-active doD(VirtualFrame, double) */
                    && PythonArithmeticTypesGen.isImplicitDouble((s & 0b110000000) >>> 7, xObj)) {
                    double x_ = PythonArithmeticTypesGen.asImplicitDouble((s & 0b110000000) >>> 7, xObj);
                    return doD(frame, x_);
                }
                if ((s & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */
                    && xObj instanceof PComplex) {
                    PComplex x_ = (PComplex) xObj;
                    return doC(frame, x_);
                }
                if ((s & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frame, xObj, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, xObj);
            }

            /**
             * Checks the cases in the same order as execute. A non-zero result from
             * specializeImplicitLong or specializeImplicitDouble means the input converts to that
             * type, and the result is kept in the state as the cast code. Inputs matching none of
             * the numeric checks and not PComplex go to the general case, so this method never
             * rejects an input.
             */
            private PComplex executeAndSpecialize(VirtualFrame frame, Object xObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int s = this.state_;
                    int typedXCast;
                    if ((typedXCast = PythonArithmeticTypesGen.specializeImplicitLong(xObj)) != 0) {
                        long x_ = PythonArithmeticTypesGen.asImplicitLong(typedXCast, xObj);
                        // The cast code is ORed in, not assigned, so codes recorded for earlier
                        // inputs stay set alongside the new one.
                        s = s | (typedXCast << 4);
                        this.state_ = s = s | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doL(frame, x_);
                    }
                    int typedXCast2;
                    if ((typedXCast2 = PythonArithmeticTypesGen.specializeImplicitDouble(xObj)) != 0) {
                        double x_ = PythonArithmeticTypesGen.asImplicitDouble(typedXCast2, xObj);
                        // Double cast codes go into bits 7 and 8, leaving the long code bits 4 to
                        // 6 untouched.
                        s = s | (typedXCast2 << 7);
                        this.state_ = s = s | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doD(frame, x_);
                    }
                    if (xObj instanceof PComplex) {
                        PComplex x_ = (PComplex) xObj;
                        this.state_ = s = s | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doC(frame, x_);
                    }
                    // Inserted before bit 3 is set so the fast path always finds the coercion
                    // child.
                    this.general_coerceToComplex_ = this.insert(CoerceToComplexNodeGen.create());
                    this.state_ = s = s | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frame, xObj, this.general_coerceToComplex_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the case bits 0 to 3 are counted; the cast code bits are masked off. For
             * example a state of 0b0010001 has case bits 0b0001, one bit, so it is monomorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b1111 & ((state & 0b1111) - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
