/*
 * Supplies the factories for the Python time-module builtins and the node classes that run them.
 * getFactories hands out one shared factory per builtin, and each factory's createNode checks its
 * arguments and builds a node that holds the argument-reading children. At run time a node's
 * execute reads its arguments and tries the cases already recorded in its state bitmask. If none
 * applies, it drops to the interpreter, where executeAndSpecialize picks the first matching case,
 * records it and calls the parent's implementation. getCost reports UNINITIALIZED, MONOMORPHIC or
 * POLYMORPHIC from how many case bits are set.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.MkTimeNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonClockNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonGMTimeNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonLocalTimeNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonMonotonicNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonMonotonicNsNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonPerfCounterNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonPerfCounterNsNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonTimeNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.PythonTimeNsNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.SleepNode;
import com.oracle.graal.python.builtins.modules.TimeModuleBuiltins.StrfTimeNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds all twelve builtin factories plus the library factory shared by the nodes that need a
 * PythonObjectLibrary; getFactories is the only method on the outer class.
 */
@GeneratedBy(TimeModuleBuiltins.class)
public final class TimeModuleBuiltinsFactory {

    /**
     * Returns a fixed-size list with one factory per builtin, in the order written here. It is the
     * only way for code outside this package to reach the package-private SleepNodeFactory and
     * MkTimeNodeFactory, whose getInstance methods are not public.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(PythonGMTimeNodeFactory.getInstance(), PythonLocalTimeNodeFactory.getInstance(),
                PythonTimeNodeFactory.getInstance(), PythonTimeNsNodeFactory.getInstance(),
                PythonMonotonicNodeFactory.getInstance(), PythonMonotonicNsNodeFactory.getInstance(),
                PythonPerfCounterNodeFactory.getInstance(), PythonPerfCounterNsNodeFactory.getInstance(),
                PythonClockNodeFactory.getInstance(), SleepNodeFactory.getInstance(),
                StrfTimeNodeFactory.getInstance(), MkTimeNodeFactory.getInstance());
    }

    /**
     * Builds gmtime nodes that take one Python argument, read from the frame by a single
     * ReadArgumentNode child.
     */
    @GeneratedBy(TimeModuleBuiltins.PythonGMTimeNode.class)
    public static final class PythonGMTimeNodeFactory implements NodeFactory<PythonGMTimeNode> {

        private PythonGMTimeNodeFactory() {
        }

        @Override
        public PythonGMTimeNode createNode(Object... arguments) {
            // Accepts exactly one argument, which must be null or a ReadArgumentNode array. A null
            // value passes the check and reaches the constructor, which then leaves the argument
            // child null. Any other count or type throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonGMTimeNode> getNodeClass() {
            return PythonGMTimeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The execution signature lists the children evaluated on every call (one reader),
            // while getNodeSignatures below lists the constructor parameter shapes that createNode
            // accepts (one array).
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * The factory has no fields, so a single eagerly created instance is shared by every
         * caller of getInstance.
         */
        private static final PythonGMTimeNodeFactory PYTHON_G_M_TIME_NODE_FACTORY_INSTANCE = new PythonGMTimeNodeFactory();

        public static NodeFactory<PythonGMTimeNode> getInstance() {
            return PYTHON_G_M_TIME_NODE_FACTORY_INSTANCE;
        }

        public static PythonGMTimeNode create(
                ReadArgumentNode[] arguments) {
            return new PythonGMTimeNodeFactory.PythonGMTimeNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonGMTimeNode.class)
        public static final class PythonGMTimeNodeGen extends PythonGMTimeNode {

            /**
             * Bits 0-2 mark the active cases (PNone, long, double), bits 3-5 hold the
             * implicit-long cast index and bits 6-7 the implicit-double cast index. Being
             * compilation-final, the field is treated as a constant by compiled code, so it is
             * only changed after transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private int state_;
            @Node.Child private ReadArgumentNode arguments0_;

            private PythonGMTimeNodeGen(ReadArgumentNode[] arguments) {
                // Only the first element is used; extra elements are ignored, and a null or empty
                // array leaves the child null.
                arguments0_ = (arguments != null && 0 < arguments.length ? arguments[0] : null);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new one-element array on each call, so changing the returned array does
                // not replace the node's child.
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once into a local so that every check in this call tests the
                // same snapshot, even if specialization later changes the field.
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // Cases are tested in the same order executeAndSpecialize tries them (PNone, then
                // long, then double), so a value that fits an earlier active case never reaches a
                // later one.
                if ((state & 0b1) != 0 /* is-active gmtime(PNone) */ && arguments0Value_ instanceof PNone) {
                    PNone arguments0Value__ = (PNone) arguments0Value_;
                    return gmtime(arguments0Value__);
                }
                // The cast index is recovered from bits 3-5. For example, state 0b10010 has the
                // long case active and (0b10010 & 0b111000) >>> 3 = 2, so value conversion uses
                // the cast recorded under index 2.
                if ((state & 0b10) != 0 /* is-active gmtime(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000) >>> 3, arguments0Value_)) {
                    long arguments0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000) >>> 3, arguments0Value_);
                    return gmtime(arguments0Value__);
                }
                if ((state & 0b100) != 0 /* is-active gmtime(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000) >>> 6, arguments0Value_)) {
                    double arguments0Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000) >>> 6, arguments0Value_);
                    return gmtime(arguments0Value__);
                }
                // No active case fits this value, so compiled code is discarded before the state
                // changes; the next compilation then includes the newly added case.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Cases are only ever added to the state, never removed, so the node can become
             * polymorphic but never returns to an earlier shape. A value that fits no case leaves
             * the state untouched and throws.
             */
            private PTuple executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof PNone) {
                    PNone arguments0Value_ = (PNone) arguments0Value;
                    state_ = state = state | 0b1 /* set-active gmtime(PNone) */;
                    return gmtime(arguments0Value_);
                } else {
                    // A nonzero return from specializeImplicitLong means the value converts to
                    // long, and the returned index is the one stored in the state for later
                    // checks; zero means no long conversion exists.
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arguments0Value)) != 0) {
                        long arguments0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arguments0Value);
                        // The index is OR-ed into bits 3-5 before the active bit is set. A later
                        // value of another long-convertible type adds its own index bits rather
                        // than replacing the earlier ones.
                        state = state | (longCast0 << 3);
                        state_ = state = state | 0b10 /* set-active gmtime(long) */;
                        return gmtime(arguments0Value_);
                    }
                    int doubleCast0;
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arguments0Value)) != 0) {
                        double arguments0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arguments0Value);
                        // The double index lives in only two bits (6-7), so it shares the state
                        // word with the long index without overlap; the double case is tried only
                        // when the long conversion failed.
                        state = state | (doubleCast0 << 6);
                        state_ = state = state | 0b100 /* set-active gmtime(double) */;
                        return gmtime(arguments0Value_);
                    }
                }
                // Reports the argument child and the offending value so the raised error can name
                // the type no case accepted.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            /**
             * Only bits 0-2 count here; the cast-index bits above them say how to convert, not
             * which cases are active.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so the result is zero only when
                    // exactly one case bit is set (zero was ruled out above). For example, 0b110 &
                    // 0b101 = 0b100, which is nonzero, so that node is POLYMORPHIC.
                    if ((state & 0b111 & ((state & 0b111) - 1)) == 0 /* is-single-active  gmtime(PNone) | gmtime(long) | gmtime(double) */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Builds localtime nodes; their argument handling and state layout match the gmtime builder,
     * but every case calls localtime.
     */
    @GeneratedBy(TimeModuleBuiltins.PythonLocalTimeNode.class)
    public static final class PythonLocalTimeNodeFactory implements NodeFactory<PythonLocalTimeNode> {

        private PythonLocalTimeNodeFactory() {
        }

        @Override
        public PythonLocalTimeNode createNode(Object... arguments) {
            // Same check as the other one-argument factories: a single null or ReadArgumentNode
            // array is accepted, and anything else throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonLocalTimeNode> getNodeClass() {
            return PythonLocalTimeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final PythonLocalTimeNodeFactory PYTHON_LOCAL_TIME_NODE_FACTORY_INSTANCE = new PythonLocalTimeNodeFactory();

        public static NodeFactory<PythonLocalTimeNode> getInstance() {
            return PYTHON_LOCAL_TIME_NODE_FACTORY_INSTANCE;
        }

        public static PythonLocalTimeNode create(
                ReadArgumentNode[] arguments) {
            return new PythonLocalTimeNodeFactory.PythonLocalTimeNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonLocalTimeNode.class)
        public static final class PythonLocalTimeNodeGen extends PythonLocalTimeNode {

            /**
             * Same layout as the gmtime node: three case bits, a three-bit long-cast index at bits
             * 3-5 and a two-bit double-cast index at bits 6-7.
             */
            @CompilationFinal private int state_;
            @Node.Child private ReadArgumentNode arguments0_;

            private PythonLocalTimeNodeGen(ReadArgumentNode[] arguments) {
                arguments0_ = (arguments != null && 0 < arguments.length ? arguments[0] : null);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // PNone is matched by exact type before any numeric conversion is attempted, so it
                // is never sent through the implicit long or double casts.
                if ((state & 0b1) != 0 /* is-active localtime(PNone) */ && arguments0Value_ instanceof PNone) {
                    PNone arguments0Value__ = (PNone) arguments0Value_;
                    return localtime(arguments0Value__);
                }
                if ((state & 0b10) != 0 /* is-active localtime(long) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000) >>> 3, arguments0Value_)) {
                    long arguments0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000) >>> 3, arguments0Value_);
                    return localtime(arguments0Value__);
                }
                if ((state & 0b100) != 0 /* is-active localtime(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000) >>> 6, arguments0Value_)) {
                    double arguments0Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000) >>> 6, arguments0Value_);
                    return localtime(arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Tries PNone, then implicit long, then implicit double, and returns the localtime
             * tuple from the first that matches.
             */
            private PTuple executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof PNone) {
                    PNone arguments0Value_ = (PNone) arguments0Value;
                    state_ = state = state | 0b1 /* set-active localtime(PNone) */;
                    return localtime(arguments0Value_);
                } else {
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arguments0Value)) != 0) {
                        long arguments0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arguments0Value);
                        // Example: if the long cast index is 1, state gains 1 << 3 = 0b1000, and
                        // together with the active bit it becomes 0b1010.
                        state = state | (longCast0 << 3);
                        state_ = state = state | 0b10 /* set-active localtime(long) */;
                        return localtime(arguments0Value_);
                    }
                    int doubleCast0;
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arguments0Value)) != 0) {
                        double arguments0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arguments0Value);
                        state = state | (doubleCast0 << 6);
                        state_ = state = state | 0b100 /* set-active localtime(double) */;
                        return localtime(arguments0Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // One active bit gives MONOMORPHIC; two or three, for example PNone and double
                    // together as 0b101, give POLYMORPHIC.
                    if ((state & 0b111 & ((state & 0b111) - 1)) == 0 /* is-single-active  localtime(PNone) | localtime(long) | localtime(double) */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Builds nodes for a builtin that reads no arguments, so the node has no children and no
     * state.
     */
    @GeneratedBy(TimeModuleBuiltins.PythonTimeNode.class)
    public static final class PythonTimeNodeFactory implements NodeFactory<PythonTimeNode> {

        private PythonTimeNodeFactory() {
        }

        @Override
        public PythonTimeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonTimeNode> getNodeClass() {
            return PythonTimeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The empty execution signature means nothing is evaluated from the frame before the
            // call.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The constructor still takes a ReadArgumentNode array so this factory accepts the
            // same createNode shape as the one-argument builtins.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final PythonTimeNodeFactory PYTHON_TIME_NODE_FACTORY_INSTANCE = new PythonTimeNodeFactory();

        public static NodeFactory<PythonTimeNode> getInstance() {
            return PYTHON_TIME_NODE_FACTORY_INSTANCE;
        }

        public static PythonTimeNode create(
                ReadArgumentNode[] arguments) {
            return new PythonTimeNodeFactory.PythonTimeNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonTimeNode.class)
        public static final class PythonTimeNodeGen extends PythonTimeNode {

            /**
             * The array is accepted and ignored because the node has no argument children to
             * store.
             */
            private PythonTimeNodeGen(ReadArgumentNode[] arguments) {
                               }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Calls the parent's time() directly on every call; with a single path there is
                // nothing to specialize.
                return time();
            }

            @Override
            public NodeCost getCost() {
                // Always MONOMORPHIC, because the node has exactly one fixed path and no state.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds argument-free nodes of the PythonTimeNsNode type, with the same shape as the factory
     * above.
     */
    @GeneratedBy(TimeModuleBuiltins.PythonTimeNsNode.class)
    public static final class PythonTimeNsNodeFactory implements NodeFactory<PythonTimeNsNode> {

        private PythonTimeNsNodeFactory() {
        }

        @Override
        public PythonTimeNsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonTimeNsNode> getNodeClass() {
            return PythonTimeNsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Empty execution signature: nothing is read from the frame.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final PythonTimeNsNodeFactory PYTHON_TIME_NS_NODE_FACTORY_INSTANCE = new PythonTimeNsNodeFactory();

        public static NodeFactory<PythonTimeNsNode> getInstance() {
            return PYTHON_TIME_NS_NODE_FACTORY_INSTANCE;
        }

        public static PythonTimeNsNode create(
                ReadArgumentNode[] arguments) {
            return new PythonTimeNsNodeFactory.PythonTimeNsNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonTimeNsNode.class)
        public static final class PythonTimeNsNodeGen extends PythonTimeNsNode {

            /**
             * The argument array is ignored because the node holds no children.
             */
            private PythonTimeNsNodeGen(ReadArgumentNode[] arguments) {
                               }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Forwards straight to the inherited no-argument time() method, with no state or
                // checks.
                return time();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds argument-free PythonMonotonicNode instances; createNode still requires the
     * one-element form holding null or a ReadArgumentNode array.
     */
    @GeneratedBy(TimeModuleBuiltins.PythonMonotonicNode.class)
    public static final class PythonMonotonicNodeFactory implements NodeFactory<PythonMonotonicNode> {

        private PythonMonotonicNodeFactory() {
        }

        @Override
        public PythonMonotonicNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonMonotonicNode> getNodeClass() {
            return PythonMonotonicNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final PythonMonotonicNodeFactory PYTHON_MONOTONIC_NODE_FACTORY_INSTANCE = new PythonMonotonicNodeFactory();

        public static NodeFactory<PythonMonotonicNode> getInstance() {
            return PYTHON_MONOTONIC_NODE_FACTORY_INSTANCE;
        }

        public static PythonMonotonicNode create(
                ReadArgumentNode[] arguments) {
            return new PythonMonotonicNodeFactory.PythonMonotonicNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonMonotonicNode.class)
        public static final class PythonMonotonicNodeGen extends PythonMonotonicNode {

            /**
             * The constructor keeps nothing from the array.
             */
            private PythonMonotonicNodeGen(ReadArgumentNode[] arguments) {
                               }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Returns the inherited time() result directly; there is no branching.
                return time();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds argument-free PythonMonotonicNsNode instances with the same fixed single-path shape.
     */
    @GeneratedBy(TimeModuleBuiltins.PythonMonotonicNsNode.class)
    public static final class PythonMonotonicNsNodeFactory implements NodeFactory<PythonMonotonicNsNode> {

        private PythonMonotonicNsNodeFactory() {
        }

        @Override
        public PythonMonotonicNsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonMonotonicNsNode> getNodeClass() {
            return PythonMonotonicNsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final PythonMonotonicNsNodeFactory PYTHON_MONOTONIC_NS_NODE_FACTORY_INSTANCE = new PythonMonotonicNsNodeFactory();

        public static NodeFactory<PythonMonotonicNsNode> getInstance() {
            return PYTHON_MONOTONIC_NS_NODE_FACTORY_INSTANCE;
        }

        public static PythonMonotonicNsNode create(
                ReadArgumentNode[] arguments) {
            return new PythonMonotonicNsNodeFactory.PythonMonotonicNsNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonMonotonicNsNode.class)
        public static final class PythonMonotonicNsNodeGen extends PythonMonotonicNsNode {

            /**
             * The argument array is ignored; the node holds no children.
             */
            private PythonMonotonicNsNodeGen(ReadArgumentNode[] arguments) {
                               }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Delegates to the inherited time() method on every call.
                return time();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds argument-free PythonPerfCounterNode instances whose single path calls counter().
     */
    @GeneratedBy(TimeModuleBuiltins.PythonPerfCounterNode.class)
    public static final class PythonPerfCounterNodeFactory implements NodeFactory<PythonPerfCounterNode> {

        private PythonPerfCounterNodeFactory() {
        }

        @Override
        public PythonPerfCounterNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonPerfCounterNode> getNodeClass() {
            return PythonPerfCounterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final PythonPerfCounterNodeFactory PYTHON_PERF_COUNTER_NODE_FACTORY_INSTANCE = new PythonPerfCounterNodeFactory();

        public static NodeFactory<PythonPerfCounterNode> getInstance() {
            return PYTHON_PERF_COUNTER_NODE_FACTORY_INSTANCE;
        }

        public static PythonPerfCounterNode create(
                ReadArgumentNode[] arguments) {
            return new PythonPerfCounterNodeFactory.PythonPerfCounterNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonPerfCounterNode.class)
        public static final class PythonPerfCounterNodeGen extends PythonPerfCounterNode {

            /**
             * Nothing is stored from the array because the node takes no arguments.
             */
            private PythonPerfCounterNodeGen(ReadArgumentNode[] arguments) {
                               }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Returns the inherited counter() result with no checks, so the node never
                // specializes.
                return counter();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds argument-free PythonPerfCounterNsNode instances, again with a single path that calls
     * counter().
     */
    @GeneratedBy(TimeModuleBuiltins.PythonPerfCounterNsNode.class)
    public static final class PythonPerfCounterNsNodeFactory implements NodeFactory<PythonPerfCounterNsNode> {

        private PythonPerfCounterNsNodeFactory() {
        }

        @Override
        public PythonPerfCounterNsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonPerfCounterNsNode> getNodeClass() {
            return PythonPerfCounterNsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final PythonPerfCounterNsNodeFactory PYTHON_PERF_COUNTER_NS_NODE_FACTORY_INSTANCE = new PythonPerfCounterNsNodeFactory();

        public static NodeFactory<PythonPerfCounterNsNode> getInstance() {
            return PYTHON_PERF_COUNTER_NS_NODE_FACTORY_INSTANCE;
        }

        public static PythonPerfCounterNsNode create(
                ReadArgumentNode[] arguments) {
            return new PythonPerfCounterNsNodeFactory.PythonPerfCounterNsNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonPerfCounterNsNode.class)
        public static final class PythonPerfCounterNsNodeGen extends PythonPerfCounterNsNode {

            /**
             * The array is ignored; there are no children.
             */
            private PythonPerfCounterNsNodeGen(ReadArgumentNode[] arguments) {
                               }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Calls the inherited counter() method directly.
                return counter();
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds clock nodes that take no arguments but choose between two parent methods,
     * firstClock() and clock(), using the parent's isAOT flag and start value.
     */
    @GeneratedBy(TimeModuleBuiltins.PythonClockNode.class)
    public static final class PythonClockNodeFactory implements NodeFactory<PythonClockNode> {

        private PythonClockNodeFactory() {
        }

        @Override
        public PythonClockNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<PythonClockNode> getNodeClass() {
            return PythonClockNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final PythonClockNodeFactory PYTHON_CLOCK_NODE_FACTORY_INSTANCE = new PythonClockNodeFactory();

        public static NodeFactory<PythonClockNode> getInstance() {
            return PYTHON_CLOCK_NODE_FACTORY_INSTANCE;
        }

        public static PythonClockNode create(
                ReadArgumentNode[] arguments) {
            return new PythonClockNodeFactory.PythonClockNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.PythonClockNode.class)
        public static final class PythonClockNodeGen extends PythonClockNode {

            /**
             * Bit 0 marks firstClock() as active and bit 1 marks clock() as active; there are no
             * cast bits.
             */
            @CompilationFinal private int state_;
            /**
             * Bit 0 set here means firstClock() has been permanently ruled out for this node, so
             * executeAndSpecialize will never choose it again.
             */
            @CompilationFinal private int exclude_;

            private PythonClockNodeGen(ReadArgumentNode[] arguments) {
                               }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The asserts restate the conditions under which this case was chosen: the path is
                // taken only while isAOT held and start was 0 when it was recorded.
                if ((state & 0b1) != 0 /* is-active firstClock() */) {
                    assert isAOT;
                    assert start == 0;
                    return firstClock();
                }
                // Once clock() is active, firstClock() has been cleared and excluded, so this is
                // the lasting path.
                if ((state & 0b10) != 0 /* is-active clock() */) {
                    return clock();
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize();
            }

            /**
             * Runs under the node's lock so two threads cannot record conflicting state at once,
             * and releases the lock before calling the chosen method so the call itself never runs
             * under the lock.
             */
            private double executeAndSpecialize() {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int exclude = exclude_;
                    int state = state_;
                    // firstClock() is eligible only if its bit is neither active-and-excluded nor
                    // in the exclusion mask, and then only while isAOT is true and start is still
                    // 0.
                    if ((state & exclude) == 0 && (exclude & 0b1) == 0 /* is-not-excluded firstClock() */) {
                        if (isAOT) {
                            if (start == 0) {
                                state_ = state = state | 0b1 /* set-active firstClock() */;
                                // The lock is released and hasLock cleared before the call, so the
                                // finally block does not release it a second time.
                                lock.unlock();
                                hasLock = false;
                                return firstClock();
                            }
                        }
                    }
                    // On every other path firstClock() is excluded and its active bit cleared,
                    // then clock() is set. Starting from state 0b01, the node ends with exclude
                    // 0b1 and state 0b10.
                    exclude_ = exclude = exclude | 0b1 /* add-excluded firstClock() */;
                    state = state & 0xfffffffe /* remove-active firstClock() */;
                    state_ = state = state | 0b10 /* set-active clock() */;
                    lock.unlock();
                    hasLock = false;
                    return clock();
                } finally {
                    // Releases the lock only when an early return or exception left it held; the
                    // normal paths already released it and cleared hasLock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // The whole state word is tested because there are no cast bits; since
                    // firstClock() is cleared when clock() is set, normally only one bit is set.
                    if ((state & (state - 1)) == 0 /* is-single-active  firstClock() | clock() */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Builds sleep nodes taking one argument. The factory is package-private, so outside code
     * reaches it only through getFactories.
     */
    @GeneratedBy(TimeModuleBuiltins.SleepNode.class)
    static final class SleepNodeFactory implements NodeFactory<SleepNode> {

        private SleepNodeFactory() {
        }

        @Override
        public SleepNode createNode(Object... arguments) {
            // Requires exactly one argument that is null or a ReadArgumentNode array, like the
            // other one-argument factories.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<SleepNode> getNodeClass() {
            return SleepNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final SleepNodeFactory SLEEP_NODE_FACTORY_INSTANCE = new SleepNodeFactory();

        static NodeFactory<SleepNode> getInstance() {
            return SLEEP_NODE_FACTORY_INSTANCE;
        }

        public static SleepNode create(
                ReadArgumentNode[] arguments) {
            return new SleepNodeFactory.SleepNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.SleepNode.class)
        static final class SleepNodeGen extends SleepNode {

            /**
             * Volatile, unlike the gmtime state, because it is written under the lock in
             * executeAndSpecialize and read without it in execute. Layout: bits 0-2 mark the long,
             * double and generic-object cases, bits 3-5 the long-cast index and bits 6-7 the
             * double-cast index.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Created lazily on first specialization and then shared by all three cases, so every
             * case passes the same profile to the parent's sleep methods.
             */
            @CompilationFinal private BranchProfile branchProfile;
            @Child private ReadArgumentNode arguments0_;
            /**
             * The library used by the generic case to test and convert arbitrary objects; it is
             * set only once that case is chosen.
             */
            @Child private PythonObjectLibrary sleepObj_lib_;

            private SleepNodeGen(ReadArgumentNode[] arguments) {
                arguments0_ = (arguments != null && 0 < arguments.length ? arguments[0] : null);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read before the argument is evaluated, and all checks below use
                // this snapshot.
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // The long and double cases take priority; the generic object case runs only for
                // values that neither implicit cast matched under the recorded indices.
                if ((state & 0b1) != 0 /* is-active sleep(long, BranchProfile) */ && PythonArithmeticTypesGen.isImplicitLong((state & 0b111000) >>> 3, arguments0Value_)) {
                    long arguments0Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000) >>> 3, arguments0Value_);
                    return sleep(frameValue, arguments0Value__, branchProfile);
                }
                if ((state & 0b10) != 0 /* is-active sleep(double, BranchProfile) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000) >>> 6, arguments0Value_)) {
                    double arguments0Value__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000) >>> 6, arguments0Value_);
                    return sleep(frameValue, arguments0Value__, branchProfile);
                }
                // The generic case asks the stored library whether the value can become a Java
                // double; if not, the node specializes again.
                if ((state & 0b100) != 0 /* is-active sleepObj(Object, BranchProfile, PythonObjectLibrary) */ && sleepObj_lib_.canBeJavaDouble(arguments0Value_)) {
                    return sleepObj(frameValue, arguments0Value_, branchProfile, sleepObj_lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            /**
             * Runs under the node lock and tries long, then double, then any object the library
             * can turn into a double, releasing the lock before the chosen sleep call.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read after taking the lock, so updates made by another thread that
                // specialized first are kept rather than overwritten.
                int state = state_;
                try {
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arguments0Value)) != 0) {
                        long arguments0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arguments0Value);
                        // The profile is created only once, whichever case is chosen first; later
                        // cases reuse the existing one.
                        if (branchProfile == null) {
                            branchProfile = BranchProfile.create();
                        }
                        // Example: long cast index 3 puts 0b11000 into the state, and with the
                        // active bit the state becomes 0b11001.
                        state = state | (longCast0 << 3);
                        state_ = state = state | 0b1 /* set-active sleep(long, BranchProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return sleep(frameValue, arguments0Value_, branchProfile);
                    }
                    int doubleCast0;
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arguments0Value)) != 0) {
                        double arguments0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arguments0Value);
                        if (branchProfile == null) {
                            branchProfile = BranchProfile.create();
                        }
                        state = state | (doubleCast0 << 6);
                        state_ = state = state | 0b10 /* set-active sleep(double, BranchProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return sleep(frameValue, arguments0Value_, branchProfile);
                    }
                    // A dispatched library instance with limit 1 is created and adopted so it can
                    // test this value before the case is committed.
                    PythonObjectLibrary sleepObj_lib__ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // Only values this library reports as convertible to a Java double select the
                    // generic case; anything else falls through and throws.
                    if (sleepObj_lib__.canBeJavaDouble(arguments0Value)) {
                        if (branchProfile == null) {
                            branchProfile = BranchProfile.create();
                        }
                        // The accepted library is kept as the child so later calls in execute
                        // reuse it for the same checks.
                        sleepObj_lib_ = super.insert(sleepObj_lib__);
                        state_ = state = state | 0b100 /* set-active sleepObj(Object, BranchProfile, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return sleepObj(frameValue, arguments0Value, branchProfile, sleepObj_lib__);
                    }
                    // Reached when the value is neither an implicit long, an implicit double nor
                    // convertible by the library; the state stays unchanged.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
                } finally {
                    // Releases the lock only if no return path already released it, which covers
                    // the exception thrown above.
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
                    // Only the three case bits count. For example, long plus double gives 0b011 &
                    // 0b010 = 0b010, which is nonzero, so the node is POLYMORPHIC.
                    if ((state & 0b111 & ((state & 0b111) - 1)) == 0 /* is-single-active  sleep(long, BranchProfile) | sleep(double, BranchProfile) | sleepObj(Object, BranchProfile, PythonObjectLibrary) */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Builds strftime-style nodes that take two arguments, a format and a time value, each read by
     * its own ReadArgumentNode.
     */
    @GeneratedBy(TimeModuleBuiltins.StrfTimeNode.class)
    public static final class StrfTimeNodeFactory implements NodeFactory<StrfTimeNode> {

        private StrfTimeNodeFactory() {
        }

        @Override
        public StrfTimeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<StrfTimeNode> getNodeClass() {
            return StrfTimeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children are evaluated per call, first the format and then the time value, in
            // the order of this list.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        private static final StrfTimeNodeFactory STRF_TIME_NODE_FACTORY_INSTANCE = new StrfTimeNodeFactory();

        public static NodeFactory<StrfTimeNode> getInstance() {
            return STRF_TIME_NODE_FACTORY_INSTANCE;
        }

        public static StrfTimeNode create(
                ReadArgumentNode[] arguments) {
            return new StrfTimeNodeFactory.StrfTimeNodeGen(arguments);
        }

        @GeneratedBy(TimeModuleBuiltins.StrfTimeNode.class)
        public static final class StrfTimeNodeGen extends StrfTimeNode {

            /**
             * Bits 0-2 mark the cases whose format is a String (second argument PNone, PTuple or
             * any other object), bit 3 marks the fallback for non-String formats, and bits 4-5
             * hold the implicit-string cast index.
             */
            @CompilationFinal private volatile int state_;
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * The PNone and PTuple cases each own a separate library and int-cast node, so their
             * caches do not mix.
             */
            @Child private PythonObjectLibrary formatTime0_lib_;
            @Child private CastToJavaIntExactNode formatTime0_castToInt_;
            @Child private PythonObjectLibrary formatTime1_lib_;
            @Child private CastToJavaIntExactNode formatTime1_castToInt_;

            private StrfTimeNodeGen(ReadArgumentNode[] arguments) {
                // Each position is filled only if the array is long enough; a missing second
                // element leaves that child null.
                arguments0_ = (arguments != null && 0 < arguments.length ? arguments[0] : null);
                arguments1_ = (arguments != null && 1 < arguments.length ? arguments[1] : null);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                // The String cases share one gate: at least one of bits 0-2 is set and the first
                // value converts to String under the recorded index, for example (state &
                // 0b110000) >>> 4.
                if ((state & 0b111) != 0 /* is-active formatTime(String, PNone, PythonObjectLibrary, CastToJavaIntExactNode) || formatTime(String, PTuple, PythonObjectLibrary, CastToJavaIntExactNode) || formatTime(String, Object) */ && PythonArithmeticTypesGen.isImplicitString((state & 0b110000) >>> 4, arguments0Value_)) {
                    String arguments0Value__ = PythonArithmeticTypesGen.asImplicitString((state & 0b110000) >>> 4, arguments0Value_);
                    // Within the String cases the second argument is tested in order PNone,
                    // PTuple, then anything else, so a PNone or PTuple value never reaches
                    // formatTime(String, Object) while its own case is active.
                    if ((state & 0b1) != 0 /* is-active formatTime(String, PNone, PythonObjectLibrary, CastToJavaIntExactNode) */ && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        return formatTime(arguments0Value__, arguments1Value__, formatTime0_lib_, formatTime0_castToInt_);
                    }
                    if ((state & 0b10) != 0 /* is-active formatTime(String, PTuple, PythonObjectLibrary, CastToJavaIntExactNode) */ && arguments1Value_ instanceof PTuple) {
                        PTuple arguments1Value__ = (PTuple) arguments1Value_;
                        return formatTime(arguments0Value__, arguments1Value__, formatTime1_lib_, formatTime1_castToInt_);
                    }
                    // Accepts any second argument once this case is active, so values other than
                    // PNone and PTuple land here.
                    if ((state & 0b100) != 0 /* is-active formatTime(String, Object) */) {
                        return formatTime(arguments0Value__, arguments1Value_);
                    }
                }
                // The fallback guard is true only when the first value is not an implicit String,
                // so the fallback and the String cases never match the same call.
                if ((state & 0b1000) != 0 /* is-active formatTime(Object, Object) */ && fallbackGuard_(arguments0Value_, arguments1Value_)) {
                    return formatTime(arguments0Value_, arguments1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Under the lock, fills the children a case needs, then publishes all new bits with a
             * single write to state_. Because that write is volatile, a thread that reads state_
             * first also sees the inserted children.
             */
            private String executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    int stringCast0;
                    // A nonzero cast index means the format converts to String. Each String case
                    // stores that index in bits 4-5 together with its own active bit.
                    if ((stringCast0 = PythonArithmeticTypesGen.specializeImplicitString(arguments0Value)) != 0) {
                        String arguments0Value_ = PythonArithmeticTypesGen.asImplicitString(stringCast0, arguments0Value);
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            // Children are inserted before the state is written, so execute never
                            // finds this case active with a null library or cast node.
                            this.formatTime0_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                            this.formatTime0_castToInt_ = super.insert((CastToJavaIntExactNode.create()));
                            // Example: for cast index 1 and a PNone second argument, the state
                            // gains 0b10000 and then 0b1, giving 0b10001.
                            state = state | (stringCast0 << 4);
                            state = state | 0b1 /* set-active formatTime(String, PNone, PythonObjectLibrary, CastToJavaIntExactNode) */;
                            // A single write of the combined value, so no reader can see the cast
                            // index without its active bit or the reverse.
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return formatTime(arguments0Value_, arguments1Value_, formatTime0_lib_, formatTime0_castToInt_);
                        }
                        if (arguments1Value instanceof PTuple) {
                            PTuple arguments1Value_ = (PTuple) arguments1Value;
                            this.formatTime1_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                            this.formatTime1_castToInt_ = super.insert((CastToJavaIntExactNode.create()));
                            state = state | (stringCast0 << 4);
                            state = state | 0b10 /* set-active formatTime(String, PTuple, PythonObjectLibrary, CastToJavaIntExactNode) */;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return formatTime(arguments0Value_, arguments1Value_, formatTime1_lib_, formatTime1_castToInt_);
                        }
                        // Reached when the format is a String and the second argument is neither
                        // PNone nor PTuple; this case needs no children.
                        state = state | (stringCast0 << 4);
                        state = state | 0b100 /* set-active formatTime(String, Object) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return formatTime(arguments0Value_, arguments1Value);
                    }
                    // A format that has no implicit String conversion selects the fallback, which
                    // takes both values as plain objects and records no cast index.
                    state = state | 0b1000 /* set-active formatTime(Object, Object) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return formatTime(arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // The low four bits are the case bits; bits 4-5 are ignored because they hold the
                // cast index.
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & 0b1111 & ((state & 0b1111) - 1)) == 0 /* is-single-active  formatTime(String, PNone, PythonObjectLibrary, CastToJavaIntExactNode) | formatTime(String, PTuple, PythonObjectLibrary, CastToJavaIntExactNode) | formatTime(String, Object) | formatTime(Object, Object) */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Only the first value decides the result; the second parameter is not consulted.
             */
            private static boolean fallbackGuard_(Object arguments0Value, Object arguments1Value) {
                if (!(PythonArithmeticTypesGen.isImplicitString(arguments0Value))) {
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Builds mktime nodes that have no argument children. The caller passes the value straight to
     * execute, so createNode accepts no arguments at all.
     */
    @GeneratedBy(TimeModuleBuiltins.MkTimeNode.class)
    static final class MkTimeNodeFactory implements NodeFactory<MkTimeNode> {

        private MkTimeNodeFactory() {
        }

        @Override
        public MkTimeNode createNode(Object... arguments) {
            // Only a zero-length argument list is accepted; anything else throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<MkTimeNode> getNodeClass() {
            return MkTimeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single generic Node entry; the value is handed in through execute, not read by a
            // child of this node.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, matching the no-argument create method.
            return Arrays.asList(Arrays.asList());
        }

        private static final MkTimeNodeFactory MK_TIME_NODE_FACTORY_INSTANCE = new MkTimeNodeFactory();

        static NodeFactory<MkTimeNode> getInstance() {
            return MK_TIME_NODE_FACTORY_INSTANCE;
        }

        public static MkTimeNode create() {
            return new MkTimeNodeFactory.MkTimeNodeGen();
        }

        @GeneratedBy(TimeModuleBuiltins.MkTimeNode.class)
        static final class MkTimeNodeGen extends MkTimeNode {

            /**
             * Volatile, with bit 0 set once the PTuple case is installed; it is read without the
             * lock on the fast path.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holds the profile, library and array node for the PTuple case together under one
             * child, installed once when that case is first chosen.
             */
            @Child private MktimeData mktime_cache;

            private MkTimeNodeGen() {
                            }

            /**
             * The argument arrives as a parameter, so no child is evaluated before the checks.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // The fast path needs the state bit, a PTuple argument and a non-null cache. The
                // cache field is written before the volatile state, so a reader that sees the bit
                // also sees the cache.
                if (state != 0 && arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    MktimeData s1_ = this.mktime_cache;
                    if (s1_ != null) {
                        return mktime(frameValue, arg0Value_, s1_.hasFrame_, s1_.lib_, s1_.getObjectArrayNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * This double-typed entry point is never expected to run; reaching it raises an error.
             */
            @SuppressWarnings("unused")
            @Override
            protected double executeDouble(VirtualFrame frameValue, double arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Under the lock, installs the cache holder and its three helpers for a PTuple
             * argument, sets the state bit, releases the lock and runs mktime.
             */
            private double executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PTuple) {
                        PTuple arg0Value_ = (PTuple) arg0Value;
                        // The holder is adopted as a child first, so insertAccessor can then adopt
                        // the helpers into it.
                        MktimeData mktimeData_ = this.mktime_cache = super.insert(new MktimeData());
                        mktimeData_.hasFrame_ = ConditionProfile.createBinaryProfile();
                        // The library's cache depth comes from
                        // PythonOptions.getCallSiteInlineCacheMaxDepth(), so it follows the
                        // configured call-site inline cache limit rather than a fixed 1 as in the
                        // sleep and strftime nodes.
                        mktimeData_.lib_ = mktimeData_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth())));
                        mktimeData_.getObjectArrayNode_ = mktimeData_.insertAccessor((SequenceNodesFactory.GetObjectArrayNodeGen.create()));
                        // The bit is set only after all three helpers are stored; see the ordering
                        // note on the fast path.
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return mktime(frameValue, arg0Value_, mktimeData_.hasFrame_, mktimeData_.lib_, mktimeData_.getObjectArrayNode_);
                    }
                    // Any non-PTuple argument throws; the node array holds null because this node
                    // has no argument child to report.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // With only one possible case, any nonzero state is MONOMORPHIC.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * A plain container node that gives the PTuple case's helpers a common parent in the
             * tree.
             */
            @GeneratedBy(TimeModuleBuiltins.MkTimeNode.class)
            private static final class MktimeData extends Node {

                /**
                 * A binary condition profile passed to mktime as its hasFrame argument.
                 */
                @CompilationFinal ConditionProfile hasFrame_;
                @Child PythonObjectLibrary lib_;
                @Child SequenceNodes.GetObjectArrayNode getObjectArrayNode_;

                MktimeData() {
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert method so the enclosing node can adopt helpers
                    // into this holder; the inserted node is returned for assignment.
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so the holder itself does not count toward the cost of the
                    // tree.
                    return NodeCost.NONE;
                }
            }
        }
    }

    /**
     * Resolved once when the class loads and shared by the sleep, strftime and mktime nodes
     * whenever they create their dispatched libraries.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

}
