/*
 * Builds and dispatches the self-specializing nodes for the cmath builtins AsinhNode, AtanNode and
 * AtanhNode, using one factory and one generated subclass for each. The three pairs share the same
 * logic and differ only in the node type they create. Each node keeps a bit set in state_ that
 * records which operation variants it has already seen: long (doL), double (doD), PComplex (doC),
 * or anything else through a CoerceToComplexNode (doGeneral). The fast paths in execute and
 * executeComplex try only the variants already recorded. On a miss, they leave compiled code and
 * call executeAndSpecialize, which adds a variant under the node lock and then runs it.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.AsinhNode;
import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.AtanNode;
import com.oracle.graal.python.builtins.modules.CmathModuleBuiltins.AtanhNode;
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
 * Generated factories and specialized node classes for the builtins of the cmath module.
 */
@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {

    /**
     * Stateless factory that hands out AsinhNodeGen instances; one shared instance is reached
     * through getInstance.
     */
    @GeneratedBy(AsinhNode.class)
    static final class AsinhNodeFactory implements NodeFactory<AsinhNode> {

        /**
         * Single shared factory; the private constructor below keeps this as the only instance.
         */
        private static final AsinhNodeFactory ASINH_NODE_FACTORY_INSTANCE = new AsinhNodeFactory();

        private AsinhNodeFactory() {
        }

        @Override
        public Class<AsinhNode> getNodeClass() {
            return AsinhNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The node is executed with a single child argument slot, declared here as a plain
            // Node.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, which matches createNode accepting only an empty
            // argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public AsinhNode createNode(Object... arguments) {
            // Only the zero-argument form is accepted; any argument, even a null one, makes
            // arguments.length nonzero and reaches the exception.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @GeneratedBy(AsinhNode.class)
        static final class AsinhNodeGen extends AsinhNode {

            /**
             * Bit layout: 0x1 doL, 0x2 doD, 0x4 doC and 0x8 doGeneral mark active variants; bits 4
             * to 6 (0x70) hold the implicit-long type tag and bits 7 to 8 (0x180) hold the
             * implicit-double tag. Bits are only ever ORed in, so a variant stays active once it
             * is added. The field is CompilationFinal, so compiled code treats it as a constant
             * and must be invalidated when it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created only when doGeneral is first specialized; it stays null as long as bit 0x8
             * is clear.
             */
            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private AsinhNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object castValue) {
                // The volatile field is read once into a local, so every check below tests the
                // same snapshot even if another thread specializes concurrently.
                int state = state_;
                // The stored tag, (state & 0x70) >>> 4, is passed back so the long check accepts
                // exactly the source type that was recorded at specialization. For example, a tag
                // of 2 is stored as 0x20.
                if ((state & 0x1) != 0 /* is-active doL(VirtualFrame, long) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x70) >>> 4, castValue)) {
                        long value = PythonArithmeticTypesGen.asImplicitLong((state & 0x70) >>> 4, castValue);
                        return doL(frame, value);
                    }
                }
                if ((state & 0x2) != 0 /* is-active doD(VirtualFrame, double) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0x180) >>> 7, castValue)) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble((state & 0x180) >>> 7, castValue);
                        return doD(frame, value);
                    }
                }
                // Checked after the long and double variants, so a value accepted by an implicit
                // long or double check never reaches this branch.
                if ((state & 0x4) != 0 /* is-active doC(VirtualFrame, PComplex) */ ) {
                    if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        return doC(frame, value);
                    }
                }
                // This variant has no type guard, so once bit 0x8 is set every value that reaches
                // this point is handled here and the slow path is never entered again.
                if ((state & 0x8) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */ ) {
                    return doGeneral(frame, castValue, this.general_coerceToComplex_);
                }

                // The slow path changes state_, which compiled code treats as constant, so
                // execution returns to the interpreter and the compiled code is discarded before
                // specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, castValue);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frame, Object castValue) {
                // Same dispatch as execute, but typed to PComplex. This works because every do*
                // variant and executeAndSpecialize produce a PComplex.
                int state = state_;
                if ((state & 0x1) != 0 /* is-active doL(VirtualFrame, long) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x70) >>> 4, castValue)) {
                        long value = PythonArithmeticTypesGen.asImplicitLong((state & 0x70) >>> 4, castValue);
                        return doL(frame, value);
                    }
                }
                if ((state & 0x2) != 0 /* is-active doD(VirtualFrame, double) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0x180) >>> 7, castValue)) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble((state & 0x180) >>> 7, castValue);
                        return doD(frame, value);
                    }
                }
                if ((state & 0x4) != 0 /* is-active doC(VirtualFrame, PComplex) */ ) {
                    if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        return doC(frame, value);
                    }
                }
                if ((state & 0x8) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */ ) {
                    return doGeneral(frame, castValue, this.general_coerceToComplex_);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, castValue);
            }

            private PComplex executeAndSpecialize(VirtualFrame frame, Object castValue) {
                // The node lock serializes specialization, so two threads cannot both rewrite
                // state_ or insert the child at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read under the lock, so bits added by another thread since the fast-path
                    // read are kept when the new ones are ORed in.
                    int state = state_;
                    int typedCastValue;
                    // Order decides the variant: a value that passes the implicit-long check gets
                    // doL even if the double check would also accept it. A nonzero return is the
                    // type tag, and zero means no match.
                    if ((typedCastValue = PythonArithmeticTypesGen.specializeImplicitLong(castValue)) != 0) {
                        long value = PythonArithmeticTypesGen.asImplicitLong(typedCastValue, castValue);
                        // Records the tag and the active bit together. For example, with state 0
                        // and tag 1 the new state is 0x10 | 0x1 = 0x11, and the fast path later
                        // reads the tag back as (0x11 & 0x70) >>> 4 = 1.
                        this.state_ = state = state | typedCastValue << 4 | 0x1 /* add-active doL(VirtualFrame, long) */;
                        // The lock is released before the operation runs, so a slow or re-entrant
                        // operation does not hold it. hasLock = false stops the finally block from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return doL(frame, value);
                    } else if ((typedCastValue = PythonArithmeticTypesGen.specializeImplicitDouble(castValue)) != 0) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble(typedCastValue, castValue);
                        // Same pattern for doubles, with the tag shifted into bits 7 to 8. For
                        // example, tag 2 gives 2 << 7 = 0x100, and 0x100 | 0x2 = 0x102.
                        this.state_ = state = state | typedCastValue << 7 | 0x2 /* add-active doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frame, value);
                    } else if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        this.state_ = state = state | 0x4 /* add-active doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frame, value);
                    } else {
                        // The child is adopted with insert and assigned before the 0x8 bit is
                        // published by the volatile write to state_. A thread that sees the bit
                        // therefore also sees a non-null child.
                        this.general_coerceToComplex_ = super.insert((CoerceToComplexNode) (CoerceToComplexNodeGen.create()));
                        this.state_ = state = state | 0x8 /* add-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(frame, castValue, this.general_coerceToComplex_);
                    }
                } finally {
                    // Reached with the lock still held only if something before an unlock throws,
                    // such as a type-check helper or the child creation; in that case the lock is
                    // released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only the four active bits matter for cost. No bits set means nothing has been
                // specialized yet.
                if ((state & 0xf) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // This is a power-of-two test on the low four bits, because the mask (state &
                    // 0xf) - 1 is below 16. For state 0x11: 0x1 - 1 = 0, so the AND is 0 and the
                    // node is MONOMORPHIC. For state 0x3: 3 - 1 = 2, and 0x3 & 2 = 2, so it is
                    // POLYMORPHIC.
                    if ((state & (state & 0xf) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        /**
         * Returns the shared factory rather than creating a new one.
         */
        static NodeFactory<AsinhNode> getInstance() {
            return ASINH_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a fresh, unspecialized node with state_ equal to 0, so specialization
         * is tracked separately for each node instance.
         */
        public static AsinhNode create() {
            return new AsinhNodeGen();
        }

    }

    /**
     * Factory for AtanNode, built the same way as AsinhNodeFactory: a singleton with a
     * zero-argument createNode.
     */
    @GeneratedBy(AtanNode.class)
    static final class AtanNodeFactory implements NodeFactory<AtanNode> {

        private static final AtanNodeFactory ATAN_NODE_FACTORY_INSTANCE = new AtanNodeFactory();

        private AtanNodeFactory() {
        }

        @Override
        public Class<AtanNode> getNodeClass() {
            return AtanNode.class;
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
        public AtanNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @GeneratedBy(AtanNode.class)
        static final class AtanNodeGen extends AtanNode {

            /**
             * Same layout as in AsinhNodeGen: the low four bits are active variants, 0x70 is the
             * long tag and 0x180 is the double tag.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private AtanNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object castValue) {
                // A single read of the volatile state gives one consistent snapshot for all guards
                // below.
                int state = state_;
                if ((state & 0x1) != 0 /* is-active doL(VirtualFrame, long) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x70) >>> 4, castValue)) {
                        long value = PythonArithmeticTypesGen.asImplicitLong((state & 0x70) >>> 4, castValue);
                        return doL(frame, value);
                    }
                }
                if ((state & 0x2) != 0 /* is-active doD(VirtualFrame, double) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0x180) >>> 7, castValue)) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble((state & 0x180) >>> 7, castValue);
                        return doD(frame, value);
                    }
                }
                if ((state & 0x4) != 0 /* is-active doC(VirtualFrame, PComplex) */ ) {
                    if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        return doC(frame, value);
                    }
                }
                // doGeneral has no guard, so once it is active the slow path below is no longer
                // reachable.
                if ((state & 0x8) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */ ) {
                    return doGeneral(frame, castValue, this.general_coerceToComplex_);
                }
                // Reached when no active variant accepted the value, including the very first call
                // when state is 0.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, castValue);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frame, Object castValue) {
                // Mirrors execute, typed to PComplex.
                int state = state_;
                if ((state & 0x1) != 0 /* is-active doL(VirtualFrame, long) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x70) >>> 4, castValue)) {
                        long value = PythonArithmeticTypesGen.asImplicitLong((state & 0x70) >>> 4, castValue);
                        return doL(frame, value);
                    }
                }
                if ((state & 0x2) != 0 /* is-active doD(VirtualFrame, double) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0x180) >>> 7, castValue)) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble((state & 0x180) >>> 7, castValue);
                        return doD(frame, value);
                    }
                }
                if ((state & 0x4) != 0 /* is-active doC(VirtualFrame, PComplex) */ ) {
                    if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        return doC(frame, value);
                    }
                }
                if ((state & 0x8) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */ ) {
                    return doGeneral(frame, castValue, this.general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, castValue);
            }

            /**
             * Adds exactly one variant for this value, following the order long, double, PComplex,
             * then general, and runs it after releasing the lock.
             */
            private PComplex executeAndSpecialize(VirtualFrame frame, Object castValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read under the lock, so concurrently added bits are preserved.
                    int state = state_;
                    int typedCastValue;
                    if ((typedCastValue = PythonArithmeticTypesGen.specializeImplicitLong(castValue)) != 0) {
                        long value = PythonArithmeticTypesGen.asImplicitLong(typedCastValue, castValue);
                        // The tag goes into bits 4 to 6 so the fast path can repeat the same
                        // implicit-long check.
                        this.state_ = state = state | typedCastValue << 4 | 0x1 /* add-active doL(VirtualFrame, long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(frame, value);
                    } else if ((typedCastValue = PythonArithmeticTypesGen.specializeImplicitDouble(castValue)) != 0) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble(typedCastValue, castValue);
                        this.state_ = state = state | typedCastValue << 7 | 0x2 /* add-active doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frame, value);
                    } else if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        this.state_ = state = state | 0x4 /* add-active doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frame, value);
                    } else {
                        // The child is assigned before the volatile state write that sets bit 0x8,
                        // so readers never see the bit without the child.
                        this.general_coerceToComplex_ = super.insert((CoerceToComplexNode) (CoerceToComplexNodeGen.create()));
                        this.state_ = state = state | 0x8 /* add-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(frame, castValue, this.general_coerceToComplex_);
                    }
                } finally {
                    // Only an exception thrown before an explicit unlock leaves hasLock true.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0xf) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Exactly one active bit means MONOMORPHIC; more than one means POLYMORPHIC.
                    if ((state & (state & 0xf) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        static NodeFactory<AtanNode> getInstance() {
            return ATAN_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a new node in the uninitialized state.
         */
        public static AtanNode create() {
            return new AtanNodeGen();
        }

    }

    /**
     * Factory for AtanhNode, identical in shape to the other two factories.
     */
    @GeneratedBy(AtanhNode.class)
    static final class AtanhNodeFactory implements NodeFactory<AtanhNode> {

        private static final AtanhNodeFactory ATANH_NODE_FACTORY_INSTANCE = new AtanhNodeFactory();

        private AtanhNodeFactory() {
        }

        @Override
        public Class<AtanhNode> getNodeClass() {
            return AtanhNode.class;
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
        public AtanhNode createNode(Object... arguments) {
            // Only an empty argument array is valid; anything else throws.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @GeneratedBy(AtanhNode.class)
        static final class AtanhNodeGen extends AtanhNode {

            /**
             * Same bit layout as the other generated nodes; bits are only added and never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private CoerceToComplexNode general_coerceToComplex_;

            private AtanhNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object castValue) {
                // Reads the state once for consistent guard checks.
                int state = state_;
                if ((state & 0x1) != 0 /* is-active doL(VirtualFrame, long) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x70) >>> 4, castValue)) {
                        long value = PythonArithmeticTypesGen.asImplicitLong((state & 0x70) >>> 4, castValue);
                        return doL(frame, value);
                    }
                }
                // Uses the double tag stored in bits 7 to 8. A state of 0x102, for example, gives
                // (0x102 & 0x180) >>> 7 = 2.
                if ((state & 0x2) != 0 /* is-active doD(VirtualFrame, double) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0x180) >>> 7, castValue)) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble((state & 0x180) >>> 7, castValue);
                        return doD(frame, value);
                    }
                }
                if ((state & 0x4) != 0 /* is-active doC(VirtualFrame, PComplex) */ ) {
                    if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        return doC(frame, value);
                    }
                }
                if ((state & 0x8) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */ ) {
                    return doGeneral(frame, castValue, this.general_coerceToComplex_);
                }
                // Invalidation comes before specializing because state_ is compiled as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, castValue);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frame, Object castValue) {
                // Same dispatch as execute, returning PComplex.
                int state = state_;
                if ((state & 0x1) != 0 /* is-active doL(VirtualFrame, long) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x70) >>> 4, castValue)) {
                        long value = PythonArithmeticTypesGen.asImplicitLong((state & 0x70) >>> 4, castValue);
                        return doL(frame, value);
                    }
                }
                if ((state & 0x2) != 0 /* is-active doD(VirtualFrame, double) */ ) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0x180) >>> 7, castValue)) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble((state & 0x180) >>> 7, castValue);
                        return doD(frame, value);
                    }
                }
                if ((state & 0x4) != 0 /* is-active doC(VirtualFrame, PComplex) */ ) {
                    if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        return doC(frame, value);
                    }
                }
                if ((state & 0x8) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */ ) {
                    return doGeneral(frame, castValue, this.general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, castValue);
            }

            /**
             * Specializes under the node lock and releases it before running the chosen variant.
             */
            private PComplex executeAndSpecialize(VirtualFrame frame, Object castValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int typedCastValue;
                    // A long match is tried first; a zero tag falls through to the double check.
                    if ((typedCastValue = PythonArithmeticTypesGen.specializeImplicitLong(castValue)) != 0) {
                        long value = PythonArithmeticTypesGen.asImplicitLong(typedCastValue, castValue);
                        this.state_ = state = state | typedCastValue << 4 | 0x1 /* add-active doL(VirtualFrame, long) */;
                        lock.unlock();
                        hasLock = false;
                        return doL(frame, value);
                    } else if ((typedCastValue = PythonArithmeticTypesGen.specializeImplicitDouble(castValue)) != 0) {
                        double value = PythonArithmeticTypesGen.asImplicitDouble(typedCastValue, castValue);
                        this.state_ = state = state | typedCastValue << 7 | 0x2 /* add-active doD(VirtualFrame, double) */;
                        lock.unlock();
                        hasLock = false;
                        return doD(frame, value);
                    } else if (castValue instanceof PComplex) {
                        PComplex value = (PComplex) castValue;
                        this.state_ = state = state | 0x4 /* add-active doC(VirtualFrame, PComplex) */;
                        lock.unlock();
                        hasLock = false;
                        return doC(frame, value);
                    } else {
                        // Adopts the coercion node and assigns it before setting bit 0x8 with the
                        // volatile write.
                        this.general_coerceToComplex_ = super.insert((CoerceToComplexNode) (CoerceToComplexNodeGen.create()));
                        this.state_ = state = state | 0x8 /* add-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(frame, castValue, this.general_coerceToComplex_);
                    }
                } finally {
                    // Unlocks here only when an exception left the lock held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0xf) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Tests whether the four low bits hold exactly one set bit.
                    if ((state & (state & 0xf) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

        static NodeFactory<AtanhNode> getInstance() {
            return ATANH_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a fresh AtanhNodeGen with no variants active.
         */
        public static AtanhNode create() {
            return new AtanhNodeGen();
        }

    }
}
