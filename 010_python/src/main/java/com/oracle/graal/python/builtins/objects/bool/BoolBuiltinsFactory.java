/*
 * Builds the str and repr nodes for Python bool values and lets each node pick, on first use,
 * which of two routines to run for its single argument. Each factory is a singleton reached
 * through getInstance; createNode checks the argument shape and hands a ReadArgumentNode array to
 * create, which keeps its first element as the child node. At run time execute reads the child and
 * tries the routines already recorded in specializationState. On a miss it drops to
 * executeAndSpecialize, which records the matching routine and runs it, and getCost reads the same
 * state bits to report how many routines are in use.
 */
package com.oracle.graal.python.builtins.objects.bool;

import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;

@GeneratedBy(BoolBuiltins.class)
public final class BoolBuiltinsFactory {

    @GeneratedBy(BoolBuiltins.StrNode.class)
    static final class StrNodeFactory implements NodeFactory<BoolBuiltins.StrNode> {

        /**
         * Single shared factory; the constructor is private, so getInstance always hands out this
         * object.
         */
        private static final StrNodeFactory STR_NODE_FACTORY_INSTANCE = new StrNodeFactory();

        private StrNodeFactory() {
        }

        @Override
        public BoolBuiltins.StrNode createNode(Object... arguments) {
            // Accepts exactly one argument that is a ReadArgumentNode array or null; a null passes
            // through and leaves the node with no child, and any other shape is rejected.
            if (arguments.length == 1 && (arguments[0] instanceof ReadArgumentNode[] || arguments[0] == null)) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<BoolBuiltins.StrNode> getNodeClass() {
            return BoolBuiltins.StrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature, a single ReadArgumentNode array, which matches the check
            // in createNode.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        static NodeFactory<BoolBuiltins.StrNode> getInstance() {
            return BoolBuiltinsFactory.StrNodeFactory.STR_NODE_FACTORY_INSTANCE;
        }

        public static BoolBuiltins.StrNode create(ReadArgumentNode[] arguments) {
            return new BoolBuiltinsFactory.StrNodeFactory.StrNodeGen(arguments);
        }

        @GeneratedBy(BoolBuiltins.StrNode.class)
        static final class StrNodeGen extends BoolBuiltins.StrNode {

            /**
             * Bit 0 marks doLong as active, bit 1 marks doPInt, and bits 2 to 4 hold the
             * implicit-long type code from specializeImplicitLong; codes from later calls are ORed
             * into the same bits. Compiled code treats the field as constant, so every change must
             * follow an invalidation.
             */
            @CompilerDirectives.CompilationFinal private int specializationState;
            @Node.Child private ReadArgumentNode argumentNode;

            private StrNodeGen(ReadArgumentNode[] arguments) {
                // Only the first array element is used; a null or empty array leaves the child
                // null.
                this.argumentNode = arguments == null || 0 >= arguments.length ? null : arguments[0];
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh one-element array on each call, so writing into the returned
                // array does not replace the child.
                return new ReadArgumentNode[] {argumentNode};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = specializationState;
                Object argumentNodeValue_ = argumentNode.execute(frameValue);
                {
                    // The long path is tried first, and only if the stored type code accepts this
                    // value; the code is passed to asImplicitLong so the conversion matches the
                    // kind seen when the path was recorded.
                    if ((state & 0b1) != 0 /* is-active doLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100) >>> 2, argumentNodeValue_)) {
                        long argumentNodeValue1_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100) >>> 2, argumentNodeValue_);
                        return doLong(argumentNodeValue1_);
                    }
                    if ((state & 0b10) != 0 /* is-active doPInt(PInt) */ && argumentNodeValue_ instanceof PInt) {
                        PInt argumentNodeValue0_ = (PInt) argumentNodeValue_;
                        return doPInt(argumentNodeValue0_);
                    }
                    // Neither recorded path fits, so leave compiled code and discard it before
                    // specializationState changes, since compiled code treated the old value as
                    // fixed.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(argumentNodeValue_);
                }
            }

            private Object executeAndSpecialize(Object argumentNodeValue) {
                int state = specializationState;
                {
                    // A zero code means the value cannot become a long. Example: a first value
                    // with code c sets state to (c << 2) | 1, so later calls check values against
                    // c.
                    int argumentNodeImplicitLong_ = PythonArithmeticTypesGen.specializeImplicitLong(argumentNodeValue);
                    if (argumentNodeImplicitLong_ != 0) {
                        long argumentNodeValue_ = PythonArithmeticTypesGen.asImplicitLong(argumentNodeImplicitLong_, argumentNodeValue);
                        this.specializationState = (state = state | (argumentNodeImplicitLong_ << 2) | 0b1) /* add-active doLong(long) */;
                        return doLong(argumentNodeValue_);
                    }
                    // Checked after the long case, so a value accepted by both goes to doLong.
                    if (argumentNodeValue instanceof PInt) {
                        PInt argumentNodeValue_ = (PInt) argumentNodeValue;
                        this.specializationState = (state = state | 0b10) /* add-active doPInt(PInt) */;
                        return doPInt(argumentNodeValue_);
                    }
                    // No routine fits; the state is left as it was, so the next call tries again.
                    throw new UnsupportedSpecializationException(this, new Node[] {argumentNode}, new Object[] {argumentNodeValue});
                }
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                // Counts active routines in the low two bits: none gives UNINITIALIZED; x & (x -
                // 1) clears the lowest set bit, so it is zero for one routine (state 1 or 2),
                // giving MONOMORPHIC, while state 3 gives 2 and so POLYMORPHIC.
                return ((state & 0b11) == 0) ? NodeCost.UNINITIALIZED : ((state & 0b11 & ((state & 0b11) - 0b1)) == 0) ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            }

        }
    }

    /**
     * Lists both factories, str first and repr second; because the element type is bounded by
     * StrNode, RepNode must extend StrNode for this to compile.
     */
    public static List<NodeFactory<? extends BoolBuiltins.StrNode>> getFactories() {
        return Arrays.asList(StrNodeFactory.getInstance(),
                        BoolBuiltinsFactory.RepNodeFactory.getInstance());
    }

    @GeneratedBy(BoolBuiltins.RepNode.class)
    static final class RepNodeFactory implements NodeFactory<BoolBuiltins.RepNode> {

        private static final RepNodeFactory REP_NODE_FACTORY_INSTANCE = new RepNodeFactory();

        private RepNodeFactory() {
        }

        @Override
        public BoolBuiltins.RepNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] instanceof ReadArgumentNode[] || arguments[0] == null)) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<BoolBuiltins.RepNode> getNodeClass() {
            return BoolBuiltins.RepNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        static NodeFactory<BoolBuiltins.RepNode> getInstance() {
            return BoolBuiltinsFactory.RepNodeFactory.REP_NODE_FACTORY_INSTANCE;
        }

        public static BoolBuiltins.RepNode create(ReadArgumentNode[] arguments) {
            return new BoolBuiltinsFactory.RepNodeFactory.RepNodeGen(arguments);
        }

        /**
         * Same state layout, dispatch order and cost rules as StrNodeGen; the doLong and doPInt it
         * calls are the ones RepNode provides.
         */
        @GeneratedBy(BoolBuiltins.RepNode.class)
        static final class RepNodeGen extends BoolBuiltins.RepNode {

            @CompilerDirectives.CompilationFinal private int specializationState;
            @Node.Child private ReadArgumentNode argumentNode;

            private RepNodeGen(ReadArgumentNode[] arguments) {
                this.argumentNode = arguments == null || 0 >= arguments.length ? null : arguments[0];
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = specializationState;
                Object argumentNodeValue_ = argumentNode.execute(frameValue);
                {
                    if ((state & 0b1) != 0 /* is-active doLong(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b11100) >>> 2, argumentNodeValue_)) {
                        long argumentNodeValue1_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100) >>> 2, argumentNodeValue_);
                        return doLong(argumentNodeValue1_);
                    }
                    if ((state & 0b10) != 0 /* is-active doPInt(PInt) */ && argumentNodeValue_ instanceof PInt) {
                        PInt argumentNodeValue0_ = (PInt) argumentNodeValue_;
                        return doPInt(argumentNodeValue0_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(argumentNodeValue_);
                }
            }

            private Object executeAndSpecialize(Object argumentNodeValue) {
                int state = specializationState;
                {
                    int argumentNodeImplicitLong_ = PythonArithmeticTypesGen.specializeImplicitLong(argumentNodeValue);
                    if (argumentNodeImplicitLong_ != 0) {
                        long argumentNodeValue_ = PythonArithmeticTypesGen.asImplicitLong(argumentNodeImplicitLong_, argumentNodeValue);
                        // Same update as for str: the type code shifted into bits 2 to 4, plus the
                        // doLong bit.
                        this.specializationState = (state = state | (argumentNodeImplicitLong_ << 2) | 0b1) /* add-active doLong(long) */;
                        return doLong(argumentNodeValue_);
                    }
                    if (argumentNodeValue instanceof PInt) {
                        PInt argumentNodeValue_ = (PInt) argumentNodeValue;
                        this.specializationState = (state = state | 0b10) /* add-active doPInt(PInt) */;
                        return doPInt(argumentNodeValue_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {argumentNode}, new Object[] {argumentNodeValue});
                }
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                return ((state & 0b11) == 0) ? NodeCost.UNINITIALIZED : ((state & 0b11 & ((state & 0b11) - 0b1)) == 0) ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            }

        }
    }
}
