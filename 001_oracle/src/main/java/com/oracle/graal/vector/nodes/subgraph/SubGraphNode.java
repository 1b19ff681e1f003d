package com.oracle.graal.vector.nodes.subgraph;

import java.util.List;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValueNodeInterface;

/**
 * A value node whose operation is given as its own graph, with its vector inputs and scalar inputs
 * reported as separate lists.
 */
public interface SubGraphNode extends ValueNodeInterface {

    /**
     * @return the graph describing the operation of this subgraph node
     */
    StructuredGraph getOp();

    /**
     * @return returns all the vector inputs of the SubgraphNode
     */
    List<ValueNode> getVectorInputs();

    /**
     * @return returns all the scalar inputs of the SubgraphNode
     */
    List<ValueNode> getScalarInputs();
}
