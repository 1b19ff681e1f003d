/*
 * Builds the nodes that read positional values from the current frame and hand them to methods
 * inherited from the TermiosModuleBuiltins node classes. Each nested factory keeps one static
 * instance and offers createNode, which checks the argument shape, and create, which builds a
 * subclass whose constructor picks child readers out of a ReadArgumentNode array. On each execute
 * call, a node runs its children in index order and returns whatever the inherited method returns.
 * getFactories gathers the six factory instances into one list.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.TermiosModuleBuiltins.TCDrainNode;
import com.oracle.graal.python.builtins.modules.TermiosModuleBuiltins.TCFlowNode;
import com.oracle.graal.python.builtins.modules.TermiosModuleBuiltins.TCFlushNode;
import com.oracle.graal.python.builtins.modules.TermiosModuleBuiltins.TCGetAttrNode;
import com.oracle.graal.python.builtins.modules.TermiosModuleBuiltins.TCSendBreakNode;
import com.oracle.graal.python.builtins.modules.TermiosModuleBuiltins.TCSetAttrNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;

/**
 * Holds no state of its own; each nested factory owns one static instance, and getFactories
 * returns them together.
 */
@GeneratedBy(TermiosModuleBuiltins.class)
public final class TermiosModuleBuiltinsFactory {

    /**
     * Factory for a node that reads one positional value and passes it to drain; its single
     * instance lives in T_C_DRAIN_NODE_FACTORY_INSTANCE.
     */
    @GeneratedBy(TermiosModuleBuiltins.TCDrainNode.class)
    static final class TCDrainNodeFactory implements NodeFactory<TCDrainNode> {

        /**
         * The constructor is private, so only this class can call it, and it does so once, in the
         * static field below.
         */
        private TCDrainNodeFactory() {
        }

        @Override
        public TCDrainNode createNode(Object... arguments) {
            // Accepts exactly one argument, either null or a ReadArgumentNode[]; the explicit null
            // test is needed because instanceof is false for null. A null array still reaches
            // create and leaves the child field null. Any other shape, such as two arguments or a
            // lone ReadArgumentNode, throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TCDrainNode> getNodeClass() {
            return TCDrainNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature, a single ReadArgumentNode array, which matches the check
            // in createNode.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry per child that is read at execution; this node has one child.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @GeneratedBy(TermiosModuleBuiltins.TCDrainNode.class)
        static final class TCDrainNodeGen extends TCDrainNode {

            @Child private ReadArgumentNode arguments0_;

            private TCDrainNodeGen(ReadArgumentNode[] arguments) {
                // Takes element 0 only when it exists; a null or empty array leaves the field
                // null, and extra elements are ignored. For example, an array of length 3 keeps
                // only arguments[0].
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The child is evaluated against the current frame on every call. Its result goes
                // to the inherited drain method, and drain's return value becomes the node's
                // result.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                return drain(arguments0Value_);
            }

            @Override
            public NodeCost getCost() {
                // A fixed value; nothing in this class changes it after construction.
                return NodeCost.MONOMORPHIC;
            }

        }
        /**
         * Created once when the class is initialized; getInstance returns this same object on
         * every call.
         */
        private static final TCDrainNodeFactory T_C_DRAIN_NODE_FACTORY_INSTANCE = new TCDrainNodeFactory();

        static NodeFactory<TCDrainNode> getInstance() {
            return T_C_DRAIN_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static TCDrainNode create(ReadArgumentNode[] arguments) {
            return new TCDrainNodeGen(arguments);
        }

    }

    /**
     * Follows the same scheme as the drain factory, but its node reads two positional values and
     * passes both to flow.
     */
    @GeneratedBy(TermiosModuleBuiltins.TCFlowNode.class)
    static final class TCFlowNodeFactory implements NodeFactory<TCFlowNode> {

        private TCFlowNodeFactory() {
        }

        @Override
        public TCFlowNode createNode(Object... arguments) {
            // The same shape check as in every factory here: one argument that is null or a
            // ReadArgumentNode array, otherwise IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TCFlowNode> getNodeClass() {
            return TCFlowNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children, ordered arguments0_ then arguments1_.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @GeneratedBy(TermiosModuleBuiltins.TCFlowNode.class)
        static final class TCFlowNodeGen extends TCFlowNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            private TCFlowNodeGen(ReadArgumentNode[] arguments) {
                // Each index is guarded separately. An array of length 1 sets arguments0_ to
                // arguments[0] and leaves arguments1_ null, while a null array leaves both fields
                // null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Children run left to right, so the first positional value is read before the
                // second, and flow receives them in that order.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                return flow(arguments0Value_, arguments1Value_);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
        /**
         * Single shared instance, handed out by getInstance and listed by getFactories.
         */
        private static final TCFlowNodeFactory T_C_FLOW_NODE_FACTORY_INSTANCE = new TCFlowNodeFactory();

        static NodeFactory<TCFlowNode> getInstance() {
            return T_C_FLOW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static TCFlowNode create(ReadArgumentNode[] arguments) {
            return new TCFlowNodeGen(arguments);
        }

    }

    /**
     * Factory for a node that reads two positional values and hands them to the flow method that
     * TCFlushNode inherits.
     */
    @GeneratedBy(TermiosModuleBuiltins.TCFlushNode.class)
    static final class TCFlushNodeFactory implements NodeFactory<TCFlushNode> {

        private TCFlushNodeFactory() {
        }

        @Override
        public TCFlushNode createNode(Object... arguments) {
            // Passing null as the only argument is accepted, and create then gets a null array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TCFlushNode> getNodeClass() {
            return TCFlushNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one for each child field.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @GeneratedBy(TermiosModuleBuiltins.TCFlushNode.class)
        static final class TCFlushNodeGen extends TCFlushNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            private TCFlushNodeGen(ReadArgumentNode[] arguments) {
                // The same guarded picks as the other two-child nodes: a null or empty array gives
                // two null fields, and a length of 2 or more fills both.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Both values are passed to flow in child order, and its result is returned
                // unchanged.
                return flow(arguments0Value_, arguments1Value_);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
        private static final TCFlushNodeFactory T_C_FLUSH_NODE_FACTORY_INSTANCE = new TCFlushNodeFactory();

        static NodeFactory<TCFlushNode> getInstance() {
            return T_C_FLUSH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static TCFlushNode create(ReadArgumentNode[] arguments) {
            // Returns a fresh node each call; children are not shared between nodes made by
            // separate calls unless the caller passes the same array.
            return new TCFlushNodeGen(arguments);
        }

    }

    /**
     * Factory for a node that reads a single positional value and forwards it to the one-argument
     * flow that TCGetAttrNode inherits.
     */
    @GeneratedBy(TermiosModuleBuiltins.TCGetAttrNode.class)
    static final class TCGetAttrNodeFactory implements NodeFactory<TCGetAttrNode> {

        private TCGetAttrNodeFactory() {
        }

        @Override
        public TCGetAttrNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TCGetAttrNode> getNodeClass() {
            return TCGetAttrNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single child, unlike the two-child nodes built by the flow and flush factories.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @GeneratedBy(TermiosModuleBuiltins.TCGetAttrNode.class)
        static final class TCGetAttrNodeGen extends TCGetAttrNode {

            @Child private ReadArgumentNode arguments0_;

            private TCGetAttrNodeGen(ReadArgumentNode[] arguments) {
                // Only index 0 is used; an array of any length from 1 upward fills this field.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // The lone value goes to flow, and the result is returned as is.
                return flow(arguments0Value_);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
        private static final TCGetAttrNodeFactory T_C_GET_ATTR_NODE_FACTORY_INSTANCE = new TCGetAttrNodeFactory();

        static NodeFactory<TCGetAttrNode> getInstance() {
            return T_C_GET_ATTR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static TCGetAttrNode create(ReadArgumentNode[] arguments) {
            return new TCGetAttrNodeGen(arguments);
        }

    }

    /**
     * Factory for a two-value node whose execute passes both read values to the inherited flow
     * method.
     */
    @GeneratedBy(TermiosModuleBuiltins.TCSendBreakNode.class)
    static final class TCSendBreakNodeFactory implements NodeFactory<TCSendBreakNode> {

        private TCSendBreakNodeFactory() {
        }

        @Override
        public TCSendBreakNode createNode(Object... arguments) {
            // For example, createNode(nodes) with nodes being a ReadArgumentNode[] passes this
            // test, while createNode() with no arguments fails the length test and throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TCSendBreakNode> getNodeClass() {
            return TCSendBreakNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, matching the two child fields declared below.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @GeneratedBy(TermiosModuleBuiltins.TCSendBreakNode.class)
        static final class TCSendBreakNodeGen extends TCSendBreakNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            private TCSendBreakNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                // The second child is set only when the array has at least two elements.
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Both children are evaluated before flow runs, first arguments0_ and then
                // arguments1_.
                return flow(arguments0Value_, arguments1Value_);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
        private static final TCSendBreakNodeFactory T_C_SEND_BREAK_NODE_FACTORY_INSTANCE = new TCSendBreakNodeFactory();

        static NodeFactory<TCSendBreakNode> getInstance() {
            return T_C_SEND_BREAK_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static TCSendBreakNode create(ReadArgumentNode[] arguments) {
            return new TCSendBreakNodeGen(arguments);
        }

    }

    /**
     * Factory for a node with three children; it reads three positional values and passes them to
     * the inherited three-argument flow.
     */
    @GeneratedBy(TermiosModuleBuiltins.TCSetAttrNode.class)
    static final class TCSetAttrNodeFactory implements NodeFactory<TCSetAttrNode> {

        private TCSetAttrNodeFactory() {
        }

        @Override
        public TCSetAttrNode createNode(Object... arguments) {
            // An array of any length passes this check; the constructor decides which elements are
            // used.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<TCSetAttrNode> getNodeClass() {
            return TCSetAttrNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three children, matching arguments0_ through arguments2_.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @GeneratedBy(TermiosModuleBuiltins.TCSetAttrNode.class)
        static final class TCSetAttrNodeGen extends TCSetAttrNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;

            private TCSetAttrNodeGen(ReadArgumentNode[] arguments) {
                // Each of the three slots checks its own index, so an array of length 2 fills
                // arguments0_ and arguments1_ and leaves arguments2_ null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // All three children are evaluated before flow is called, in index order 0, 1, 2,
                // and flow receives the values in that order.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                return flow(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
        /**
         * Created once when the class is initialized and reused by every getInstance call.
         */
        private static final TCSetAttrNodeFactory T_C_SET_ATTR_NODE_FACTORY_INSTANCE = new TCSetAttrNodeFactory();

        static NodeFactory<TCSetAttrNode> getInstance() {
            return T_C_SET_ATTR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static TCSetAttrNode create(ReadArgumentNode[] arguments) {
            return new TCSetAttrNodeGen(arguments);
        }

    }

    /**
     * Returns the six factory instances in a fixed order: drain, flow, flush, getattr, sendbreak,
     * setattr. Arrays.asList gives a fixed-size list, so entries cannot be added or removed. Each
     * call builds a new list over the same factory objects.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return Arrays.asList(TCDrainNodeFactory.getInstance(),
                        TCFlowNodeFactory.getInstance(),
                        TCFlushNodeFactory.getInstance(),
                        TCGetAttrNodeFactory.getInstance(),
                        TCSendBreakNodeFactory.getInstance(),
                        TCSetAttrNodeFactory.getInstance());
    }
}
