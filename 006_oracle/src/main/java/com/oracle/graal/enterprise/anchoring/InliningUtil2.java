/*
 * Helpers that build and rewrite the small graphs owned by NodeSubgraph nodes. A parameter index
 * below SECOND_PARAM_OFFSET stands for the value input at that position, and an index from the
 * offset upward stands for the extra argument at index minus offset. buildGraph makes a subgraph
 * whose start is followed directly by a ReturnNode, and getResult relies on that shape.
 * refineParameters inlines nested ConvertNodeFactory subgraphs, merges duplicate inputs and sets
 * lane stamps; removeUnusedParameters then renumbers the surviving parameters and drops list
 * entries whose parameter was deleted. Other helpers copy nodes between graphs, turn constants
 * into broadcast parameters, and look for an AccumulatorNode.
 */
package com.oracle.graal.enterprise.anchoring;

import com.oracle.graal.enterprise.compare.ConvertNodeFactory;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.arraylength.AccumulatorNode;
import com.oracle.graal.enterprise.vector2.VectorBroadcastNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.graalvm.collections.UnmodifiableEconomicMap;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampPair;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeBitMap;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ParameterNode;
import org.graalvm.compiler.nodes.ReturnNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.ShiftNode;

public class InliningUtil2 {
    /** Offset for the second set of arguments (extra arguments from the caller). */
    public static final int SECOND_PARAM_OFFSET = 500;

    /** Build a graph with one parameter per stamp that returns the value created by the factory. */
    public static StructuredGraph buildGraph(Function<StructuredGraph, ValueNode> nodeFactory,
                                             StructuredGraph graph,
                                             Stamp... inputs) {
        // The new graph takes its options, debug context, assumption setting, compilation id and
        // source-position tracking from the given graph.
        StructuredGraph resultGraph = createEmptyGraph(graph);
        for (int i = 0; i < inputs.length; i++) {
            // Parameter i gets stamp inputs[i], so the factory can read these parameters through
            // getParameter(i).
            resultGraph.unique(new ParameterNode(i, StampPair.createSingle(inputs[i])));
        }
        ValueNode result = nodeFactory.apply(resultGraph);
        ReturnNode ret = resultGraph.add(new ReturnNode(result));
        // Placing the return directly after start gives the start-to-return shape that
        // getReturnValue reads.
        resultGraph.addAfterFixed(resultGraph.start(), ret);
        return resultGraph;
    }

    /** Create an empty graph to perform the transformation. */
    public static StructuredGraph createEmptyGraph(StructuredGraph graph) {
        return new StructuredGraph.Builder(
            graph.getOptions(), graph.getDebug(), graph.allowAssumptions()).
                compilationId(graph.compilationId()).
                trackNodeSourcePosition(graph.trackNodeSourcePosition()).
                build();
    }

    /** Get the value returned by the subgraph. */
    public static ValueNode getResult(NodeSubgraph subgraph) {
        return getReturnValue(subgraph.getGraph());
    }

    private static ValueNode getReturnValue(StructuredGraph resultGraph) {
        // Assumes the first fixed node after start is the ReturnNode, as buildGraph lays it out;
        // any other node there makes the cast fail.
        return ((ReturnNode)resultGraph.start().next()).result();
    }

    /**
     * For each input that is the same node as an earlier one, usages of its parameter move to the
     * earlier parameter and the later parameter is deleted. The list is left unchanged, so
     * compactParameters later drops the entry. Example: args [a, b, a] at offset 0 redirects
     * parameter 2 to parameter 0.
     */
    private static void mergeDuplicateParameters(StructuredGraph graph, List<ValueNode> args, int offset) {
        // inputs can contain duplicates, we avoid those
        for (int i = 1; i < args.size(); i++) {
            for (int j = 0; j < i; j++) {
                if (args.get(i) == args.get(j)) {
                    ParameterNode paramI = graph.getParameter(offset + i);
                    ParameterNode paramJ = graph.getParameter(offset + j);
                    // A parameter may already be gone, for instance after inlining, so the pair
                    // merges only when both exist; break stops at the first earlier match.
                    if (paramI != null && paramJ != null) {
                        paramI.replaceAtUsagesAndDelete(paramJ);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Change the stamp of parameter nodes to type-specific stamps.
     * Inline nested nodes in the graph.
     */
    public static void refineParameters(NodeSubgraph g, boolean convertChildren) {
        final StructuredGraph graph = g.getGraph();

        List<ValueNode> args = g.getValueInputs();
        List<ValueNode> constants = g.getExtraArguments();

        if (convertChildren) {
            // convert nested vector nodes
            for (int i = 0; i < args.size(); i++) {
                ValueNode arg = args.get(i);
                if (!(arg instanceof ConvertNodeFactory)) {
                    continue;
                }

                // inline only if the combined value inputs stay within the extra-argument offset
                if (g.getValueInputs().size() + ((ConvertNodeFactory)arg).getValueInputs().size() <= SECOND_PARAM_OFFSET) {
                    // For example, 300 + 250 = 550 is above 500, so that input stays a plain
                    // parameter.
                    inlineSubgraph(g, i, (ConvertNodeFactory) arg);
                }
            }
        }

        // Duplicates are merged after inlining, because inlining can add inputs that are already
        // in the lists.
        mergeDuplicateParameters(graph, args, 0);
        mergeDuplicateParameters(graph, constants, SECOND_PARAM_OFFSET);

        // refine the stamp to type-specific lane stamps
        for (int i = 0; i < args.size(); i++) {
            ParameterNode param = graph.getParameter(i);
            if (param != null) {
                // The cast requires each value input to implement VectorNodeInterface; the
                // parameter takes the element stamp, which describes one lane of the vector.
                param.setStamp(((VectorNodeInterface) args.get(i)).getVectorStamp().getElementStamp());
            }
        }
        for (int i = 0; i < constants.size(); i++) {
            int index = i + SECOND_PARAM_OFFSET;
            ParameterNode param = graph.getParameter(index);
            if (param != null) {
                // Extra arguments keep the stamp of the caller's node unchanged.
                param.setStamp(constants.get(i).stamp(NodeView.DEFAULT));
            }
        }
    }

    /**
     * Copies every callee node except start and return nodes into the caller graph, mapping callee
     * parameters to caller parameters. It then replaces the caller's parameter argIndex with the
     * copy of the callee's returned value.
     */
    private static void inlineSubgraph(NodeSubgraph caller, int argIndex, final ConvertNodeFactory callee) {
        // create a list of nodes to be inlined
        ArrayList<Node> nodes = new ArrayList<>(callee.getGraph().getNodeCount() - 2);
        for (Node n : callee.getGraph().getNodes()) {
            if (n != callee.getGraph().start() && !(n instanceof ReturnNode)) {
                nodes.add(n);
            }
        }

        // add duplicates of the node of this subgraph into the parent graph
        final NodeSubgraph child = callee;
        final NodeSubgraph parent = caller;

        // Each callee parameter maps to the caller parameter for the same input node, which is
        // appended to the caller's lists when it is new; every other node is copied as is.
        Graph.DuplicationReplacement replacement = new Graph.DuplicationReplacement() {
            @Override
            public Node replacement(Node node) {
                if (node instanceof ParameterNode) {
                    return mapParameter(child, parent, (ParameterNode)node);
                }
                return node;
            }
        };

        UnmodifiableEconomicMap<Node, Node> nodeReplacements = caller.getGraph().addDuplicates(nodes, callee.getGraph(), nodes.size(), replacement);

        // replace the parameter that was to be inlined
        caller.getGraph().getParameter(argIndex).replaceAtUsagesAndDelete(nodeReplacements.get(getResult(callee)));
    }

    /** Renumber the remaining parameters and drop the inputs whose parameter is gone. */
    public static void removeUnusedParameters(NodeSubgraph g) {
        StructuredGraph graph = g.getGraph();

        compactParameters(graph, g.getValueInputs(), 0);
        compactParameters(graph, g.getExtraArguments(), SECOND_PARAM_OFFSET);
    }

    /**
     * Walks the original positions while index counts surviving parameters. Example: the list is
     * [a, b, c] and parameter 1 was deleted. At i=0 index becomes 1. At i=1 remove(1) gives [a,
     * c]. At i=2 parameter 2 moves to a new parameter 1. The result is [a, c] with parameters 0
     * and 1.
     */
    private static void compactParameters(StructuredGraph graph, List<ValueNode> args, int offset) {
        int index = 0;
        // The count is read once because removals shrink the list; i follows the old parameter
        // numbers and index follows the shrunk list.
        final int count = args.size();

        for (int i = 0; i < count; i++) {
            ParameterNode param = graph.getParameter(offset + i);
            if (param != null) {
                if (index < i) {
                    // Slot offset+index is free here because its parameter was deleted or already
                    // moved down; the new parameter keeps the old stamp and takes over all usages.
                    param.replaceAtUsagesAndDelete(graph.unique(new ParameterNode(offset+index, StampPair.createSingle(param.stamp(NodeView.DEFAULT)))));
                }
                index++;
            } else {
                args.remove(index);
            }
        }
    }

    /**
     * Replace constant inputs in the subgraph by parameters that refer to
     * broadcasts of the constants in the enclosing graph.
     */
    public static void materializeConstants(NodeSubgraph g) {
        // Broadcasts are created in the graph that contains the subgraph node, and each one
        // becomes a value input of that node.
        StructuredGraph parentGraph = g.asNode().graph();
        StructuredGraph subgraph = g.getGraph();

        for (Node n : subgraph.getNodes()) {
            // for shifts only the shifted value is replaced
            if (n instanceof ShiftNode) {
                wrapConstantInput(g, parentGraph, n, ((ShiftNode)n).getX());

            } else {
                // Every other input that is a ConstantNode is replaced.
                for (Node m : n.inputs()) {
                    wrapConstantInput(g, parentGraph, n, m);
                }
            }
        }

        // delete the constants that are no longer used
        for (ConstantNode c : subgraph.getNodes().filter(ConstantNode.class)) {
            // Constants that still have usages, such as shift amounts, stay in the subgraph.
            if (c.usages().isEmpty()) {
                c.safeDelete();
            }
        }
    }

    /**
     * Copies the constant into the parent graph with the same stamp and value, broadcasts it
     * there, and swaps the first edge from n to c for the parameter of that broadcast.
     */
    private static void wrapConstantInput(NodeSubgraph g, StructuredGraph parentGraph, Node n, Node m) {
        if (m instanceof ConstantNode) {
            ConstantNode c = ((ConstantNode)m);
            ConstantNode c1 = ConstantNode.forConstant(c.stamp(NodeView.DEFAULT), c.asJavaConstant(), null, parentGraph);
            // Because of unique, an equal broadcast is reused as the same object, so indexOf in
            // getArgumentParameter finds it and repeated constants share one parameter.
            n.replaceFirstInput(c, getArgumentParameter(g, (VectorNodeInterface) parentGraph.unique(new VectorBroadcastNode(c1))));
        }
    }

    /**
     * Here caller owns paramNode. Example: index 502 picks extra argument 2 of caller, and index 4
     * picks value input 4. That node is then looked up, or added, as a parameter of callee.
     */
    private static ParameterNode mapParameter(NodeSubgraph caller, NodeSubgraph callee, ParameterNode paramNode) {
        if (paramNode.index() < SECOND_PARAM_OFFSET) {
            // value input of the source subgraph
            return getArgumentParameter(callee, (VectorNodeInterface) caller.getValueInputs().get(paramNode.index()));
        }
        // extra argument of the source subgraph
        return getExtraParameter(callee, caller.getExtraArguments().get(paramNode.index() - SECOND_PARAM_OFFSET));
    }

    /**
     * Add or get a parameter node representing the given node.
     */
    public static ParameterNode getArgumentParameter(NodeSubgraph parent, VectorNodeInterface vectorNode) {
        StructuredGraph parentGraph = parent.getGraph();

        List<ValueNode> args = parent.getValueInputs();
        // The list position equals the parameter index; a new node is appended, so its index is
        // the old size.
        int index = args.indexOf(vectorNode.asNode());
        if (index < 0) {
            index = args.size();
            args.add(vectorNode.asNode());
        }

        ParameterNode param = parentGraph.getParameter(index);
        // A parameter is created only when none exists at that index yet, typed with the vector's
        // element stamp.
        if (param == null) {
            param = parentGraph.unique(new ParameterNode(index, StampPair.createSingle(vectorNode.getVectorStamp().getElementStamp())));
        }

        assert args.size() < SECOND_PARAM_OFFSET;
        return param;
    }

    /**
     * Same lookup as getArgumentParameter, but over the extra-argument list, shifted by the offset
     * and typed with the node's own stamp. Example: a third new extra argument gets parameter 502.
     */
    public static ParameterNode getExtraParameter(NodeSubgraph parent, ValueNode node) {
        StructuredGraph parentGraph = parent.getGraph();

        List<ValueNode> extraArgs = parent.getExtraArguments();
        int index = extraArgs.indexOf(node.asNode());
        if (index < 0) {
            index = extraArgs.size();
            extraArgs.add(node.asNode());
        }
        index += SECOND_PARAM_OFFSET;

        ParameterNode param = parentGraph.getParameter(index);
        if (param == null) {
            param = parentGraph.unique(new ParameterNode(index, StampPair.createSingle(node.stamp(NodeView.DEFAULT))));
        }
        return param;
    }

    /**
     * Copy a node from the sub-graph to another graph, resolving all parameters.
     */
    public static Node copyNodeTo(final NodeSubgraph caller, Node n, final NodeSubgraph callee) {
        // The bitmap over the caller graph will hold n and all nodes it transitively depends on
        // through inputs.
        NodeBitMap neededNodes = new NodeBitMap(caller.getGraph());
        markReachable(n, neededNodes);

        // add duplicates of the needed nodes into the target graph
        Graph.DuplicationReplacement replacement = new Graph.DuplicationReplacement() {
            @Override
            public Node replacement(Node node) {
                if (node instanceof ParameterNode) {
                    return mapParameter(caller, callee, (ParameterNode)node);
                }
                return node;
            }
        };

        // Only the marked nodes are copied into callee's graph, with parameters resolved through
        // mapParameter; the copy of n is returned.
        UnmodifiableEconomicMap<Node, Node> nodeReplacements = callee.getGraph().addDuplicates(neededNodes, caller.getGraph(), neededNodes.count(), replacement);
        Node copy = nodeReplacements.get(n);

        return copy;
    }

    /**
     * Nodes already marked end the recursion, so shared inputs are visited once.
     */
    private static void markReachable(Node n, NodeBitMap marks) {
        if (marks.contains(n)) {
            return;
        }

        marks.mark(n);
        for (Node input : n.inputs()) {
            markReachable(input, marks);
        }
    }

    /**
     * Get the node that is expected to be an accumulator.
     * @throws GraalError if the node is missing
     */
    public static AccumulatorNode getMarkerNode(NodeSubgraph g) {
        StructuredGraph graph = g.getGraph();
        return requireMarkerNode(graph);
    }

    public static AccumulatorNode requireMarkerNode(StructuredGraph graph) {
        AccumulatorNode accumulator = findMarkerNode(graph);
        if (accumulator != null) {
            return accumulator;
        }

        // A graph with no AccumulatorNode raises this error instead of returning null.
        throw GraalError.shouldNotReachHere();
    }

    /**
     * Return if an accumulator has at least an arithmetic use.
     */
    public static boolean markerHasArithmeticUse(StructuredGraph graph) {
        AccumulatorNode node = findMarkerNode(graph);
        if (node != null) {
            return hasArithmeticUsage(node);
        }
        return false;
    }

    private static AccumulatorNode findMarkerNode(StructuredGraph graph) {
        // Returns the first AccumulatorNode in the graph's node order, or null when there is none.
        for (Node n : graph.getNodes()) {
            if (n instanceof AccumulatorNode) {
                return (AccumulatorNode)n;
            }
        }
        return null;
    }

    // recursive search through the value usages
    private static boolean hasArithmeticUsage(ValueNode node) {
        // Searches value usages depth first and returns true at the first BinaryArithmeticNode
        // found at any depth.
        for (Node usage : node.usages()) {
            if (usage instanceof BinaryArithmeticNode) {
                return true;
            }
            if (usage instanceof ValueNode) {
                if (hasArithmeticUsage((ValueNode)usage)) {
                    return true;
                }
            }
        }
        return false;
    }
}
