/*
 * Compares a graph's node count with a fixed minimum: a count equal to the minimum meets the
 * threshold, and belowThreshold is its exact negation.
 */
package com.oracle.graal.duplication.opt;

import jdk.graal.compiler.nodes.StructuredGraph;

public class NodeCountFilter {
    private final int minNodeCount;

    public NodeCountFilter(int minNodeCount) {
        this.minNodeCount = minNodeCount;
    }

    public boolean meetsThreshold(StructuredGraph graph) {
        return graph.getNodeCount() >= this.minNodeCount;
    }

    public boolean belowThreshold(StructuredGraph graph) {
        return !this.meetsThreshold(graph);
    }
}
