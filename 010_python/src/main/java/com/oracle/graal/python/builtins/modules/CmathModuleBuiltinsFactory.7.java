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
 * Generated node factories for the cmath module builtins, together with their
 * specialising node implementations.
 */
@GeneratedBy(CmathModuleBuiltins.class)
public final class CmathModuleBuiltinsFactory {

    @GeneratedBy(CmathModuleBuiltins.ExpNode.class)
    static final class ExpNodeFactory implements NodeFactory<CmathModuleBuiltins.ExpNode> {

        private ExpNodeFactory() {
        }

        @Override
        public CmathModuleBuiltins.ExpNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<CmathModuleBuiltins.ExpNode> getNodeClass() {
            return CmathModuleBuiltins.ExpNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class);
        }

        @GeneratedBy(CmathModuleBuiltins.ExpNode.class)
        static final class ExpNodeGen extends CmathModuleBuiltins.ExpNode {

            @Child private CoerceToComplexNode general_coerceToComplex_;

            @CompilerDirectives.CompilationFinal private volatile int state_;

            private ExpNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argumentValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, argumentValue)) {
                    long arg = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, argumentValue);
                    return doL(frameValue, arg);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, argumentValue)) {
                    double arg = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, argumentValue);
                    return doD(frameValue, arg);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && argumentValue instanceof PComplex) {
                    PComplex arg = (PComplex) argumentValue;
                    return doC(frameValue, arg);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argumentValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argumentValue);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object argumentValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, argumentValue)) {
                    long arg = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, argumentValue);
                    return doL(frameValue, arg);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, argumentValue)) {
                    double arg = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, argumentValue);
                    return doD(frameValue, arg);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && argumentValue instanceof PComplex) {
                    PComplex arg = (PComplex) argumentValue;
                    return doC(frameValue, arg);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argumentValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argumentValue);
            }

            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object argumentValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int typedLongCast;
                    int typedDoubleCast;
                    if ((typedLongCast = PythonArithmeticTypesGen.specializeImplicitLong(argumentValue)) != 0) {
                        long arg = PythonArithmeticTypesGen.asImplicitLong(typedLongCast, argumentValue);
                        state |= (typedLongCast << 4);
                        this.state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg);
                    } else if ((typedDoubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(argumentValue)) != 0) {
                        double arg = PythonArithmeticTypesGen.asImplicitDouble(typedDoubleCast, argumentValue);
                        state |= (typedDoubleCast << 7);
                        this.state_ = state |= 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg);
                    } else if (argumentValue instanceof PComplex) {
                        PComplex arg = (PComplex) argumentValue;
                        this.state_ = state |= 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg);
                    } else {
                        this.general_coerceToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                        this.state_ = state = state | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(frameValue, argumentValue, this.general_coerceToComplex_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return ((state & 0b1111) & ((state & 0b1111) - 1)) == 0
                                            ? NodeCost.MONOMORPHIC
                                            : NodeCost.POLYMORPHIC;
                }
            }

        }
        private static final ExpNodeFactory EXP_NODE_FACTORY_INSTANCE = new ExpNodeFactory();

        static NodeFactory<CmathModuleBuiltins.ExpNode> getInstance() {
            return EXP_NODE_FACTORY_INSTANCE;
        }

        /** @generated */
        public static CmathModuleBuiltins.ExpNode create() {
            return new ExpNodeGen();
        }

    }
    @GeneratedBy(CmathModuleBuiltins.CosNode.class)
    static final class CosNodeFactory implements NodeFactory<CmathModuleBuiltins.CosNode> {

        private CosNodeFactory() {
        }

        @Override
        public CmathModuleBuiltins.CosNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<CmathModuleBuiltins.CosNode> getNodeClass() {
            return CmathModuleBuiltins.CosNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class);
        }

        @GeneratedBy(CmathModuleBuiltins.CosNode.class)
        static final class CosNodeGen extends CmathModuleBuiltins.CosNode {

            @Child private CoerceToComplexNode general_coerceToComplex_;

            @CompilerDirectives.CompilationFinal private volatile int state_;

            private CosNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argumentValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, argumentValue)) {
                    long arg = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, argumentValue);
                    return doL(frameValue, arg);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, argumentValue)) {
                    double arg = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, argumentValue);
                    return doD(frameValue, arg);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && argumentValue instanceof PComplex) {
                    PComplex arg = (PComplex) argumentValue;
                    return doC(frameValue, arg);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argumentValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argumentValue);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object argumentValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, argumentValue)) {
                    long arg = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, argumentValue);
                    return doL(frameValue, arg);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, argumentValue)) {
                    double arg = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, argumentValue);
                    return doD(frameValue, arg);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && argumentValue instanceof PComplex) {
                    PComplex arg = (PComplex) argumentValue;
                    return doC(frameValue, arg);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argumentValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argumentValue);
            }

            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object argumentValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int typedLongCast;
                    int typedDoubleCast;
                    if ((typedLongCast = PythonArithmeticTypesGen.specializeImplicitLong(argumentValue)) != 0) {
                        long arg = PythonArithmeticTypesGen.asImplicitLong(typedLongCast, argumentValue);
                        state |= (typedLongCast << 4);
                        this.state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg);
                    } else if ((typedDoubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(argumentValue)) != 0) {
                        double arg = PythonArithmeticTypesGen.asImplicitDouble(typedDoubleCast, argumentValue);
                        state |= (typedDoubleCast << 7);
                        this.state_ = state |= 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg);
                    } else if (argumentValue instanceof PComplex) {
                        PComplex arg = (PComplex) argumentValue;
                        this.state_ = state |= 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg);
                    } else {
                        this.general_coerceToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                        this.state_ = state = state | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(frameValue, argumentValue, this.general_coerceToComplex_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return ((state & 0b1111) & ((state & 0b1111) - 1)) == 0
                                            ? NodeCost.MONOMORPHIC
                                            : NodeCost.POLYMORPHIC;
                }
            }

        }
        private static final CosNodeFactory COS_NODE_FACTORY_INSTANCE = new CosNodeFactory();

        static NodeFactory<CmathModuleBuiltins.CosNode> getInstance() {
            return COS_NODE_FACTORY_INSTANCE;
        }

        /** @generated */
        public static CmathModuleBuiltins.CosNode create() {
            return new CosNodeGen();
        }

    }
    @GeneratedBy(CmathModuleBuiltins.CoshNode.class)
    static final class CoshNodeFactory implements NodeFactory<CmathModuleBuiltins.CoshNode> {

        private CoshNodeFactory() {
        }

        @Override
        public CmathModuleBuiltins.CoshNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<CmathModuleBuiltins.CoshNode> getNodeClass() {
            return CmathModuleBuiltins.CoshNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class);
        }

        @GeneratedBy(CmathModuleBuiltins.CoshNode.class)
        static final class CoshNodeGen extends CmathModuleBuiltins.CoshNode {

            @Child private CoerceToComplexNode general_coerceToComplex_;

            @CompilerDirectives.CompilationFinal private volatile int state_;

            private CoshNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object argumentValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, argumentValue)) {
                    long arg = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, argumentValue);
                    return doL(frameValue, arg);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, argumentValue)) {
                    double arg = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, argumentValue);
                    return doD(frameValue, arg);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && argumentValue instanceof PComplex) {
                    PComplex arg = (PComplex) argumentValue;
                    return doC(frameValue, arg);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argumentValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argumentValue);
            }

            @Override
            public PComplex executeComplex(VirtualFrame frameValue, Object argumentValue) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active doL(VirtualFrame, long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000) >>> 4, argumentValue)) {
                    long arg = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000) >>> 4, argumentValue);
                    return doL(frameValue, arg);
                }
                if ((state & 0b10) != 0 /* is-active doD(VirtualFrame, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000) >>> 7, argumentValue)) {
                    double arg = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000) >>> 7, argumentValue);
                    return doD(frameValue, arg);
                }
                if ((state & 0b100) != 0 /* is-active doC(VirtualFrame, PComplex) */ && argumentValue instanceof PComplex) {
                    PComplex arg = (PComplex) argumentValue;
                    return doC(frameValue, arg);
                }
                if ((state & 0b1000) != 0 /* is-active doGeneral(VirtualFrame, Object, CoerceToComplexNode) */) {
                    return doGeneral(frameValue, argumentValue, general_coerceToComplex_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argumentValue);
            }

            private PComplex executeAndSpecialize(VirtualFrame frameValue, Object argumentValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int typedLongCast;
                    int typedDoubleCast;
                    if ((typedLongCast = PythonArithmeticTypesGen.specializeImplicitLong(argumentValue)) != 0) {
                        long arg = PythonArithmeticTypesGen.asImplicitLong(typedLongCast, argumentValue);
                        state |= (typedLongCast << 4);
                        this.state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doL(frameValue, arg);
                    } else if ((typedDoubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(argumentValue)) != 0) {
                        double arg = PythonArithmeticTypesGen.asImplicitDouble(typedDoubleCast, argumentValue);
                        state |= (typedDoubleCast << 7);
                        this.state_ = state |= 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doD(frameValue, arg);
                    } else if (argumentValue instanceof PComplex) {
                        PComplex arg = (PComplex) argumentValue;
                        this.state_ = state |= 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doC(frameValue, arg);
                    } else {
                        this.general_coerceToComplex_ = super.insert((CoerceToComplexNodeGen.create()));
                        this.state_ = state = state | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return doGeneral(frameValue, argumentValue, this.general_coerceToComplex_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return ((state & 0b1111) & ((state & 0b1111) - 1)) == 0
                                            ? NodeCost.MONOMORPHIC
                                            : NodeCost.POLYMORPHIC;
                }
            }

        }
        private static final CoshNodeFactory COSH_NODE_FACTORY_INSTANCE = new CoshNodeFactory();

        static NodeFactory<CmathModuleBuiltins.CoshNode> getInstance() {
            return COSH_NODE_FACTORY_INSTANCE;
        }

        /** @generated */
        public static CmathModuleBuiltins.CoshNode create() {
            return new CoshNodeGen();
        }

    }
}
