/*
 * Declares what a simulation strategy provides: whether to simulate under a debug context,
 * simulating one region and target from an estimate, applying the result, a threshold and a cost
 * tracker.
 */
package com.oracle.graal.duplication.phases.simulation;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.FixedNode;

public interface SimulationStrategy {
    DuplicationResult trySimulate(SimulationEstimate estimate, RegionInfo region, FixedNode target, int totalGain, int score);

    void applyResult(RegionInfo region);

    boolean shouldSimulate(DebugContext debug);

    double getThreshold();

    com.oracle.graal.duplication.opt.CostTracker getOptimizationSet();
}
