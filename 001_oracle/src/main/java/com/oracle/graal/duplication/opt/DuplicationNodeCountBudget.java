/*
 * Answers whether a compiler graph's node count still fits under a fixed maximum given at
 * construction.
 */
package com.oracle.graal.duplication.opt;

import jdk.graal.compiler.nodes.StructuredGraph;

public class DuplicationNodeCountBudget {

    private final int maxNodeCount;

    public DuplicationNodeCountBudget(int maxNodeCount) {
        this.maxNodeCount = maxNodeCount;
    }

    public boolean budgetExceeded(StructuredGraph graph) {
        // Reaching the limit already counts as exceeded: with a maximum of 100, a graph of exactly
        // 100 nodes is out of budget.
        return graph.getNodeCount() >= maxNodeCount;
    }

    public boolean inBudget(StructuredGraph graph) {
        return !budgetExceeded(graph);
    }

}
