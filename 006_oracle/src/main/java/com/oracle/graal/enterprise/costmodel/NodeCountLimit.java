package com.oracle.graal.enterprise.costmodel;

import org.graalvm.compiler.nodes.StructuredGraph;

/**
 * Checks whether a graph has reached a node count limit.
 */
public class NodeCountLimit {

    private final int nodeLimit;

    public NodeCountLimit(int nodeLimit) {
        this.nodeLimit = nodeLimit;
    }

    /**
     * A graph whose node count equals the limit already counts as exceeding it.
     */
    public boolean exceedsNodeLimit(StructuredGraph g) {
        return g.getNodeCount() >= nodeLimit;
    }

    public boolean isBelowNodeLimit(StructuredGraph g) {
        return !exceedsNodeLimit(g);
    }

}
