/*
 * Supplies the factories and self-specializing nodes for the cmath builtins of a Python runtime
 * built on Truffle. getFactories hands out a fixed list of per-builtin factory singletons, and
 * each factory's create builds a fresh node. Each node keeps a volatile int state_ whose low four
 * bits flag which of four paths (long, double, PComplex, general object) have been enabled, and
 * whose upper bits record which implicit conversion produced the long or double. Execute methods
 * test the enabled paths in a fixed order. When none fits, they drop out of compiled code and call
 * executeAndSpecialize, which, under the node's lock, enables the first path that fits and runs
 * it. getCost reports how many paths are enabled.
 */
package com.oracle.graal.python.builtins.modules;
import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CoerceToComplexNode;
import com.oracle.graal.python.nodes.util.CoerceToComplexNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {
    /**
     * Resolved once when the class is initialized and kept as a constant shared by the whole
     * class.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Gives registration one factory singleton per cmath builtin, in the order listed.
     * Arrays.asList wraps the array in a fixed-size list, so callers cannot add or remove entries.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{IsNanNodeFactory.getInstance(), IsInfNodeFactory.getInstance(),
                        IsFiniteNodeFactory.getInstance(), PhaseNodeFactory.getInstance(), PolarNodeFactory.getInstance(), RectNodeFactory.getInstance(), LogNodeFactory.getInstance(),
                        Log10NodeFactory.getInstance(), SqrtNodeFactory.getInstance(), AcosNodeFactory.getInstance(), AcoshNodeFactory.getInstance(), AsinNodeFactory.getInstance(),
                        AsinhNodeFactory.getInstance(), AtanNodeFactory.getInstance(), AtanhNodeFactory.getInstance(), ExpNodeFactory.getInstance(), CosNodeFactory.getInstance(),
                        CoshNodeFactory.getInstance(), SinNodeFactory.getInstance(), SinhNodeFactory.getInstance(), TanNodeFactory.getInstance(), TanhNodeFactory.getInstance(),
                        IsCloseNodeFactory.getInstance()});
    }

    /**
     * Node for cmath builtins that yield a PComplex; it picks among four paths by argument type
     * and records its choices in state_.
     */
    @GeneratedBy(CmathModuleBuiltins.CmathComplexUnaryBuiltinNode.class)
    static final class CmathComplexUnaryBuiltinNodeGen extends CmathModuleBuiltins.CmathComplexUnaryBuiltinNode {
        /**
         * Bits 0-3 flag the active paths doL, doD, doC and doGeneral, bits 4-6 hold the
         * implicit-long type index and bits 7-8 the implicit-double type index. CompilationFinal
         * lets compiled code fold the value as a constant, and volatile makes a write made under
         * the lock visible to other threads.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Stays null until the general path is enabled, which is why doGeneral is reached only
         * once bit 0b1000 is set.
         */
        @Child private CoerceToComplexNode general_coerceToComplex_;

        /**
         * Private, so instances come only from create().
         */
        private CmathComplexUnaryBuiltinNodeGen() {
        }

        @Override
        protected Object execute(VirtualFrame frameValue, Object argValue) {
            // Read once so every check in this call sees the same snapshot, even if another thread
            // specializes meanwhile.
            int stateBits = this.state_;
            // The long path matches only if the stored index accepts this argument. Example: state
            // 0b0100001 gives (0b0100001 & 0b1110000) >>> 4 = 0b010, so index 2 is passed to
            // isImplicitLong.
            if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                return doL(frameValue, argValue_);
            }
            // Same test for doubles, but the index is two bits wide and sits at bits 7-8.
            if ((stateBits & 0b10) != 0 /* is-active doD(double) */ && PythonArithmeticTypesGen.isImplicitDouble((stateBits & 0b110000000) >>> 7, argValue)) {
                double argValue_ = PythonArithmeticTypesGen.asImplicitDouble((stateBits & 0b110000000) >>> 7, argValue);
                return doD(frameValue, argValue_);
            }
            // PComplex needs no conversion, so a plain instanceof test is enough.
            if ((stateBits & 0b100) != 0 /* is-active doC(PComplex) */ && (argValue instanceof PComplex)) {
                PComplex argValue_ = (PComplex) argValue;
                return doC(frameValue, argValue_);
            }
            // This check has no type guard, so once the general path is active it takes every
            // argument the earlier checks missed and no further specialization happens.
            if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            }
            // No enabled path fits: compiled code that assumed the current state is invalidated
            // before the state changes, then the slow path adds a path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, argValue);
        }

        /**
         * Same dispatch as execute, typed to return PComplex so callers needing a complex avoid a
         * cast.
         */
        @Override
        public PComplex executeComplex(VirtualFrame frameValue, Object argValue) {
            int stateBits = this.state_;
            if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                return doL(frameValue, argValue_);
            }
            if ((stateBits & 0b10) != 0 /* is-active doD(double) */ && PythonArithmeticTypesGen.isImplicitDouble((stateBits & 0b110000000) >>> 7, argValue)) {
                double argValue_ = PythonArithmeticTypesGen.asImplicitDouble((stateBits & 0b110000000) >>> 7, argValue);
                return doD(frameValue, argValue_);
            }
            if ((stateBits & 0b100) != 0 /* is-active doC(PComplex) */ && (argValue instanceof PComplex)) {
                PComplex argValue_ = (PComplex) argValue;
                return doC(frameValue, argValue_);
            }
            if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, argValue);
        }

        /**
         * Slow path shared by both execute methods. Under the node lock it re-reads state_, since
         * another thread may have added paths after the caller's read. It then tries long, double,
         * PComplex and finally the general path, enabling the first that fits.
         */
        private PComplex executeAndSpecialize(VirtualFrame frameValue, Object argValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int stateBits = this.state_;
                int argImplicitLong0_;
                // specializeImplicitLong returns 0 when no implicit long conversion applies; a
                // nonzero index is stored so the fast path reuses the same conversion.
                if ((argImplicitLong0_ = PythonArithmeticTypesGen.specializeImplicitLong(argValue)) != 0) {
                    long argValue_ = PythonArithmeticTypesGen.asImplicitLong(argImplicitLong0_, argValue);
                    // Example: index 1 on state 0 gives 0 | (1 << 4) | 0b1 = 0b10001. Indexes are
                    // OR-ed in, so a later argument with another index adds bits rather than
                    // replacing them.
                    this.state_ = stateBits = stateBits | (argImplicitLong0_ << 4) | 0b1 /* add-active doL(long) */;
                    // The lock is released before the path runs so it is not held during the
                    // operation; clearing hasLock stops the finally block from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return doL(frameValue, argValue_);
                }
                int argImplicitDouble0_;
                if ((argImplicitDouble0_ = PythonArithmeticTypesGen.specializeImplicitDouble(argValue)) != 0) {
                    double argValue_ = PythonArithmeticTypesGen.asImplicitDouble(argImplicitDouble0_, argValue);
                    // Example: index 2 adds (2 << 7) | 0b10 = 0b100000010 on top of any earlier
                    // bits.
                    this.state_ = stateBits = stateBits | (argImplicitDouble0_ << 7) | 0b10 /* add-active doD(double) */;
                    lock.unlock();
                    hasLock = false;
                    return doD(frameValue, argValue_);
                }
                if ((argValue instanceof PComplex)) {
                    PComplex argValue_ = (PComplex) argValue;
                    // Only the flag bit is added; PComplex needs no type index.
                    this.state_ = stateBits | 0b100 /* add-active doC(PComplex) */;
                    lock.unlock();
                    hasLock = false;
                    return doC(frameValue, argValue_);
                }
                // The child is created and adopted into the node tree by insert before its flag is
                // written. A fast-path reader that sees bit 0b1000 through the volatile read
                // therefore also sees this field set.
                this.general_coerceToComplex_ = super.insert((CoerceToComplexNode) CoerceToComplexNodeGen.create());
                this.state_ = stateBits | 0b1000 /* add-active doGeneral(Object, CoerceToComplexNode) */;
                lock.unlock();
                hasLock = false;
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            // Only the four path flags count; the type-index bits are masked off.
            int stateBitsValue = this.state_ & 0b1111;
            if (stateBitsValue == 0b0 /* is-not-active  */) {
                return NodeCost.UNINITIALIZED;
            } else if ((stateBitsValue & (stateBitsValue - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * The only way to build this node, as the constructor is private.
         */
        public static CmathModuleBuiltins.CmathComplexUnaryBuiltinNode create() {
            return new CmathComplexUnaryBuiltinNodeGen();
        }
    }

    /**
     * Variant whose paths return boolean. It uses the same state layout; its doL, doD and doC take
     * only the argument, while doGeneral still gets the frame and the coercion child.
     */
    @GeneratedBy(CmathModuleBuiltins.CmathBooleanUnaryBuiltinNode.class)
    static final class CmathBooleanUnaryBuiltinNodeGen extends CmathModuleBuiltins.CmathBooleanUnaryBuiltinNode {
        @CompilerDirectives.CompilationFinal private volatile int state_;
        @Child private CoerceToComplexNode general_coerceToComplex_;

        private CmathBooleanUnaryBuiltinNodeGen() {
        }

        /**
         * Boxed entry point; it checks the four paths in the same order as the complex node and
         * shares the same kind of slow path.
         */
        @Override
        protected Object execute(VirtualFrame frameValue, Object argValue) {
            int stateBits = this.state_;
            if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                return doL(argValue_);
            }
            if ((stateBits & 0b10) != 0 /* is-active doD(double) */ && PythonArithmeticTypesGen.isImplicitDouble((stateBits & 0b110000000) >>> 7, argValue)) {
                double argValue_ = PythonArithmeticTypesGen.asImplicitDouble((stateBits & 0b110000000) >>> 7, argValue);
                return doD(argValue_);
            }
            if ((stateBits & 0b100) != 0 /* is-active doC(PComplex) */ && (argValue instanceof PComplex)) {
                PComplex argValue_ = (PComplex) argValue;
                return doC(argValue_);
            }
            if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, argValue);
        }

        @Override
        protected boolean executeBool(VirtualFrame frameValue, boolean argValue) {
            int stateBits = this.state_;
            if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                return doL(argValue_);
            }
            if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, argValue);
        }

        @Override
        protected boolean executeBool(VirtualFrame frameValue, double argValue) {
            int stateBits = this.state_;
            if ((stateBits & 0b10) != 0 /* is-active doD(double) */) {
                return doD(argValue);
            }
            if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, argValue);
        }

        @Override
        protected boolean executeBool(VirtualFrame frameValue, int argValue) {
            int stateBits = this.state_;
            if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                return doL(argValue_);
            }
            if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, argValue);
        }

        @Override
        protected boolean executeBool(VirtualFrame frameValue, long argValue) {
            int stateBits = this.state_;
            if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                return doL(argValue_);
            }
            if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, argValue);
        }

        /**
         * Same algorithm as the complex node's slow path, returning booleans. The typed overloads
         * autobox their primitive argument to call it, and the first matching path decides which
         * flag is added.
         */
        private boolean executeAndSpecialize(VirtualFrame frameValue, Object argValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int stateBits = this.state_;
                int argImplicitLong0_;
                if ((argImplicitLong0_ = PythonArithmeticTypesGen.specializeImplicitLong(argValue)) != 0) {
                    long argValue_ = PythonArithmeticTypesGen.asImplicitLong(argImplicitLong0_, argValue);
                    // A boolean or int that converts implicitly to long enables doL here and
                    // records its index.
                    this.state_ = stateBits = stateBits | (argImplicitLong0_ << 4) | 0b1 /* add-active doL(long) */;
                    lock.unlock();
                    hasLock = false;
                    return doL(argValue_);
                }
                int argImplicitDouble0_;
                if ((argImplicitDouble0_ = PythonArithmeticTypesGen.specializeImplicitDouble(argValue)) != 0) {
                    double argValue_ = PythonArithmeticTypesGen.asImplicitDouble(argImplicitDouble0_, argValue);
                    this.state_ = stateBits = stateBits | (argImplicitDouble0_ << 7) | 0b10 /* add-active doD(double) */;
                    lock.unlock();
                    hasLock = false;
                    return doD(argValue_);
                }
                if ((argValue instanceof PComplex)) {
                    PComplex argValue_ = (PComplex) argValue;
                    this.state_ = stateBits | 0b100 /* add-active doC(PComplex) */;
                    lock.unlock();
                    hasLock = false;
                    return doC(argValue_);
                }
                // Any argument not matched above enables the general path, including a primitive
                // that fails both implicit checks.
                this.general_coerceToComplex_ = super.insert((CoerceToComplexNode) CoerceToComplexNodeGen.create());
                this.state_ = stateBits | 0b1000 /* add-active doGeneral(Object, CoerceToComplexNode) */;
                lock.unlock();
                hasLock = false;
                return doGeneral(frameValue, argValue, general_coerceToComplex_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            // Cost is judged from flag bits 0-3 alone. For example, state 0b10001 masks to 0b0001,
            // one flag, so the node is monomorphic.
            int stateBitsValue = this.state_ & 0b1111;
            if (stateBitsValue == 0b0 /* is-not-active  */) {
                return NodeCost.UNINITIALIZED;
            } else if ((stateBitsValue & (stateBitsValue - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CmathModuleBuiltins.CmathBooleanUnaryBuiltinNode create() {
            return new CmathBooleanUnaryBuiltinNodeGen();
        }
    }

    /**
     * Factory for the isnan builtin; one shared instance is handed out through getInstance.
     */
    @GeneratedBy(CmathModuleBuiltins.IsNanNode.class)
    static final class IsNanNodeFactory implements NodeFactory<CmathModuleBuiltins.IsNanNode> {
        /**
         * Created eagerly when the class loads; getFactories reaches it through getInstance.
         */
        private static final IsNanNodeFactory IS_NAN_NODE_FACTORY_INSTANCE = new IsNanNodeFactory();

        private IsNanNodeFactory() {
        }

        @Override
        public Class<CmathModuleBuiltins.IsNanNode> getNodeClass() {
            return CmathModuleBuiltins.IsNanNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Reports one execution argument, typed only as Node.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature with no parameters, which matches createNode accepting no
            // arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CmathModuleBuiltins.IsNanNode createNode(Object... arguments) {
            // Any argument count other than zero is rejected, since the node has no constructor
            // parameters.
            if (!(arguments.length == 0)) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        /**
         * Package-private accessor used by getFactories.
         */
        static NodeFactory<CmathModuleBuiltins.IsNanNode> getInstance() {
            return IS_NAN_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a fresh node on each call; the factory is shared, the nodes are not.
         */
        public static CmathModuleBuiltins.IsNanNode create() {
            return new IsNanNodeGen();
        }

        /**
         * isnan node with the same state layout, dispatch order and slow path as the boolean unary
         * node above.
         */
        @GeneratedBy(CmathModuleBuiltins.IsNanNode.class)
        static final class IsNanNodeGen extends CmathModuleBuiltins.IsNanNode {
            /**
             * Starts at 0 for each new node, so its first call always goes through
             * executeAndSpecialize.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private CoerceToComplexNode general_coerceToComplex_;

            private IsNanNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argValue) {
                int stateBits = this.state_;
                // Flags are tested in the order long, double, PComplex, general; the first whose
                // guard holds decides the result.
                if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                    long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                    return doL(argValue_);
                }
                if ((stateBits & 0b10) != 0 /* is-active doD(double) */ && PythonArithmeticTypesGen.isImplicitDouble((stateBits & 0b110000000) >>> 7, argValue)) {
                    double argValue_ = PythonArithmeticTypesGen.asImplicitDouble((stateBits & 0b110000000) >>> 7, argValue);
                    return doD(argValue_);
                }
                if ((stateBits & 0b100) != 0 /* is-active doC(PComplex) */ && (argValue instanceof PComplex)) {
                    PComplex argValue_ = (PComplex) argValue;
                    return doC(argValue_);
                }
                if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argValue, general_coerceToComplex_);
                }
                // Reached on first use and whenever an argument fits no enabled path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean argValue) {
                int stateBits = this.state_;
                if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                    long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                    return doL(argValue_);
                }
                if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double argValue) {
                int stateBits = this.state_;
                if ((stateBits & 0b10) != 0 /* is-active doD(double) */) {
                    return doD(argValue);
                }
                if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int argValue) {
                int stateBits = this.state_;
                if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                    long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                    return doL(argValue_);
                }
                if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argValue);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long argValue) {
                int stateBits = this.state_;
                if ((stateBits & 0b1) != 0 /* is-active doL(long) */ && PythonArithmeticTypesGen.isImplicitLong((stateBits & 0b1110000) >>> 4, argValue)) {
                    long argValue_ = PythonArithmeticTypesGen.asImplicitLong((stateBits & 0b1110000) >>> 4, argValue);
                    return doL(argValue_);
                }
                if ((stateBits & 0b1000) != 0 /* is-active doGeneral(Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argValue);
            }

            private boolean executeAndSpecialize(VirtualFrame frameValue, Object argValue) {
                // The lock serializes specialization, so two threads cannot lose each other's bits
                // in the read-modify-write of state_.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBits = this.state_;
                    int argImplicitLong0_;
                    // Long is tried first, so an argument convertible to both long and double is
                    // specialized as long.
                    if ((argImplicitLong0_ = PythonArithmeticTypesGen.specializeImplicitLong(argValue)) != 0) {
                        long argValue_ = PythonArithmeticTypesGen.asImplicitLong(argImplicitLong0_, argValue);
                        this.state_ = stateBits = stateBits | (argImplicitLong0_ << 4) | 0b1 /* add-active doL(long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(argValue_);
                    }
                    int argImplicitDouble0_;
                    // Reached only when no implicit long conversion applied.
                    if ((argImplicitDouble0_ = PythonArithmeticTypesGen.specializeImplicitDouble(argValue)) != 0) {
                        double argValue_ = PythonArithmeticTypesGen.asImplicitDouble(argImplicitDouble0_, argValue);
                        this.state_ = stateBits = stateBits | (argImplicitDouble0_ << 7) | 0b10 /* add-active doD(double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(argValue_);
                    }
                    if ((argValue instanceof PComplex)) {
                        PComplex argValue_ = (PComplex) argValue;
                        // Flag only; no index is kept for PComplex.
                        this.state_ = stateBits | 0b100 /* add-active doC(PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(argValue_);
                    }
                    // Fallback: the general path gets its own coercion child, inserted before its
                    // flag is set.
                    this.general_coerceToComplex_ = super.insert((CoerceToComplexNode) CoerceToComplexNodeGen.create());
                    this.state_ = stateBits | 0b1000 /* add-active doGeneral(Object, CoerceToComplexNode) */;
                    // Same hand-off as the other branches: unlock, then clear hasLock so the
                    // finally block does nothing.
                    lock.unlock();
                    hasLock = false;
                    return doGeneral(frameValue, argValue, general_coerceToComplex_);
                } finally {
                    // Only an exception before the unlocks above leaves hasLock true.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Masking drops the implicit-type bits; a result of 0 means no path has been
                // enabled yet.
                int stateBitsValue = this.state_ & 0b1111;
                if (stateBitsValue == 0b0 /* is-not-active  */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((stateBitsValue & (stateBitsValue - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }
}
