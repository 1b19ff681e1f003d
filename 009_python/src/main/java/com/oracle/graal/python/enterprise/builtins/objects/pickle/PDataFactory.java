/*
 * Provides one factory for each node class nested in PData: pop, push, pop-tuple and pop-list.
 * Each factory is a singleton that builds a concrete subclass whose execute forwards its arguments
 * to the inherited pop, push, popTuple or popList method. getFactories returns all four singletons
 * in that order, so they can be looked up by node class. None of the concrete nodes hold children
 * or specialization state, so creating one takes no arguments and each reports a fixed monomorphic
 * cost. Callers can call a factory's static create directly, or go through createNode on the
 * NodeFactory interface, which must be given an empty argument array.
 */
package com.oracle.graal.python.enterprise.builtins.objects.pickle;

import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PData.PDataBaseNode;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PData.PDataPopListNode;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PData.PDataPopNode;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PData.PDataPopTupleNode;
import com.oracle.graal.python.enterprise.builtins.objects.pickle.PData.PDataPushNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;

@GeneratedBy(PData.class)
public final class PDataFactory {

    /**
     * Arrays.asList gives a fixed-size list backed by its array, so callers cannot add factories
     * to the returned list or remove any from it.
     */
    public static List<NodeFactory<? extends PDataBaseNode>> getFactories() {
        return Arrays.asList(
                PDataPopNodeFactory.getInstance(),
                PDataPushNodeFactory.getInstance(),
                PDataPopTupleNodeFactory.getInstance(),
                PDataPopListNodeFactory.getInstance());
    }

    @GeneratedBy(PData.PDataPopNode.class)
    public static final class PDataPopNodeFactory implements NodeFactory<PDataPopNode> {

        /**
         * Created when the class is initialized, and the private constructor keeps it the only
         * instance, so getInstance always returns the same object.
         */
        private static final PDataPopNodeFactory P_DATA_POP_NODE_FACTORY_INSTANCE = new PDataPopNodeFactory();

        private PDataPopNodeFactory() {
        }

        @Override
        public Class<PDataPopNode> getNodeClass() {
            return PDataPopNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry for each argument of execute: PDataPopNode.execute takes only the PData,
            // so this list has a single Node.class, while the push, pop-tuple and pop-list
            // factories list two.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature means the node can only be built with no arguments, which
            // is the one case createNode accepts.
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public PDataPopNode createNode(Object... arguments) {
            // Any non-empty argument array, such as createNode(data), is rejected with
            // IllegalArgumentException instead of being ignored.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PDataPopNode> getInstance() {
            return P_DATA_POP_NODE_FACTORY_INSTANCE;
        }

        /**
         * Marked NeverDefault because it always returns a fresh non-null node, so it can serve as
         * a cache initializer without a null check.
         */
        @NeverDefault
        public static PDataPopNode create() {
            return new PDataPopNodeGen();
        }

        /**
         * Concrete node with no fields; its constructor is private, so instances only come from
         * create.
         */
        @GeneratedBy(PData.PDataPopNode.class)
        public static final class PDataPopNodeGen extends PDataPopNode {

            private PDataPopNodeGen() {
            }

            @Override
            public Object execute(PData arg0Value) {
                // Forwards straight to the inherited pop, so what happens on an empty stack is
                // decided entirely by pop.
                return pop(arg0Value);
            }

            @Override
            public NodeCost getCost() {
                // The cost is fixed because the node has no specializations to move through.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    @GeneratedBy(PData.PDataPushNode.class)
    public static final class PDataPushNodeFactory implements NodeFactory<PDataPushNode> {

        private static final PDataPushNodeFactory P_DATA_PUSH_NODE_FACTORY_INSTANCE = new PDataPushNodeFactory();

        private PDataPushNodeFactory() {
        }

        @Override
        public Class<PDataPushNode> getNodeClass() {
            return PDataPushNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries matching execute(PData, Object): the stack, then the value to push.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public PDataPushNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PDataPushNode> getInstance() {
            return P_DATA_PUSH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PDataPushNode create() {
            return new PDataPushNodeGen();
        }

        @GeneratedBy(PData.PDataPushNode.class)
        public static final class PDataPushNodeGen extends PDataPushNode {

            private PDataPushNodeGen() {
            }

            @Override
            public void execute(PData arg0Value, Object arg1Value) {
                // Passes both arguments unchanged to the inherited push and returns nothing.
                push(arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    @GeneratedBy(PData.PDataPopTupleNode.class)
    public static final class PDataPopTupleNodeFactory implements NodeFactory<PDataPopTupleNode> {

        private static final PDataPopTupleNodeFactory P_DATA_POP_TUPLE_NODE_FACTORY_INSTANCE = new PDataPopTupleNodeFactory();

        private PDataPopTupleNodeFactory() {
        }

        @Override
        public Class<PDataPopTupleNode> getNodeClass() {
            return PDataPopTupleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries matching execute(PData, int): the stack, then the int argument.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public PDataPopTupleNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PDataPopTupleNode> getInstance() {
            return P_DATA_POP_TUPLE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PDataPopTupleNode create() {
            return new PDataPopTupleNodeGen();
        }

        @GeneratedBy(PData.PDataPopTupleNode.class)
        public static final class PDataPopTupleNodeGen extends PDataPopTupleNode {

            private PDataPopTupleNodeGen() {
            }

            @Override
            public PTuple execute(PData arg0Value, int arg1Value) {
                // The int is passed to popTuple unchecked, so any range rule for it lives in
                // popTuple, not here.
                return popTuple(arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    @GeneratedBy(PData.PDataPopListNode.class)
    public static final class PDataPopListNodeFactory implements NodeFactory<PDataPopListNode> {

        private static final PDataPopListNodeFactory P_DATA_POP_LIST_NODE_FACTORY_INSTANCE = new PDataPopListNodeFactory();

        private PDataPopListNodeFactory() {
        }

        @Override
        public Class<PDataPopListNode> getNodeClass() {
            return PDataPopListNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries matching execute(PData, int), the same shape as the pop-tuple factory.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public PDataPopListNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PDataPopListNode> getInstance() {
            return P_DATA_POP_LIST_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PDataPopListNode create() {
            return new PDataPopListNodeGen();
        }

        @GeneratedBy(PData.PDataPopListNode.class)
        public static final class PDataPopListNodeGen extends PDataPopListNode {

            private PDataPopListNodeGen() {
            }

            @Override
            public PList execute(PData arg0Value, int arg1Value) {
                // Like the tuple variant, the int goes unchecked to the inherited popList, which
                // builds the PList result.
                return popList(arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
    }

}
