/*
 * Records a canonicalization chance as the cycles it would save and the last node it reaches,
 * storing both in inherited fields.
 */
package com.oracle.graal.duplication.phases.simulation.opportunity;

import jdk.graal.compiler.graph.Node;

public class CanonicalizationOpportunity extends DuplicationOpportunity {

    public CanonicalizationOpportunity(int cyclesSaved, Node lastOptimizableNode) {
        super.cyclesSaved = cyclesSaved;
        super.lastOptimizableNode = lastOptimizableNode;
    }
}
