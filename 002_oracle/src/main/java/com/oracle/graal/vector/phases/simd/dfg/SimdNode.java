/*
 * Base class for nodes that live in a SimdGraph. Both getSimdGraph and the overridden graph()
 * return the owning graph cast to SimdGraph.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;

/**
 * Base class of the nodes in a {@link SimdGraph}.
 *
 * @see SimdGraph
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public abstract class SimdNode extends Node {
    public static final NodeClass<SimdNode> TYPE = NodeClass.create(SimdNode.class);

    protected SimdNode(NodeClass<? extends SimdNode> nodeClass) {
        super(nodeClass);
    }

    public SimdGraph getSimdGraph() {
        // Yields null before the node is added to a graph; a node added to any other graph type
        // fails the cast.
        return (SimdGraph) super.graph();
    }

    @Override
    public Graph graph() {
        return getSimdGraph();
    }

}
