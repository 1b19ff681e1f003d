/*
 * Contract for a duplication planner: plan picks a DuplicationTarget from a policy, the previous
 * simulation result, an anchor node, the iteration and a node count, and apply consumes a
 * simulation result.
 */
package com.oracle.graal.enterprise.duplication;

import com.oracle.graal.enterprise.costmodel.CostModel;

import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.nodes.FixedNode;

public interface DuplicationPlanner {

    DuplicationTarget plan(DuplicationPolicy policy, BlockSimulationResult prev, FixedNode anchor, int iteration, int totalNodes);

    void apply(BlockSimulationResult simResult);

    boolean isEnabledFor(DebugContext debug);

    double getThreshold();

    CostModel getConfig();
}
