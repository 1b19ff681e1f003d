package com.oracle.graal.enterprise.anchoring;

import java.util.List;

import org.graalvm.compiler.graph.NodeInterface;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

/**
 * A node whose value is computed by a separate sub-graph with a single result.
 */
public interface NodeSubgraph extends NodeInterface {

    /**
     * Get the subgraph reflecting the computation of this subgraph.
     */
    StructuredGraph getGraph();

    /**
     * Value inputs, mapped to the first parameters of the subgraph.
     */
    List<ValueNode> getValueInputs();

    /**
     * A list of extra arguments from the caller, mapped to the parameters starting at the extra-argument offset.
     */
    List<ValueNode> getExtraArguments();

    /**
     * The node itself in the enclosing graph.
     */
    @Override
    ValueNode asNode();
}
