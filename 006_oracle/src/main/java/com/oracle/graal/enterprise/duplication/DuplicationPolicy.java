/*
 * Holds fixed duplication settings and turns a BlockSimulationResult into cost, penalty and
 * opportunity values. Each computation first checks its governing setting and returns 0 or a NONE
 * opportunity when that setting is off or zero. Only then does it consult the simulation result
 * and CostUtil, and the two cost-adjusting methods also record their value in DuplicationStats
 * counters.
 */
package com.oracle.graal.enterprise.duplication;

import com.oracle.graal.enterprise.duplication2.ReadEliminationOpportunity;
import com.oracle.graal.enterprise.duplication2.VirtualizationOpportunity;
import com.oracle.graal.enterprise.slowpath.CostUtil;

import org.graalvm.compiler.nodes.FixedNode;

class DuplicationPolicy {
    private final int budget;
    private final int lateBudget;
    private final boolean vectorize;
    private final boolean simulate;
    private final int iterationLimit;
    private final int nodeBudget;
    private final int penalty;
    private final boolean enabled;

    /**
     * Parameter order differs from field order, and the five int and three boolean parameters are
     * positional, so callers must match this exact sequence.
     */
    DuplicationPolicy(boolean enabled, int iterationLimit, int nodeBudget, int budget, int lateBudget, boolean vectorize, boolean simulate, int penalty) {
        this.enabled = enabled;
        this.iterationLimit = iterationLimit;
        this.nodeBudget = nodeBudget;
        this.budget = budget;
        this.lateBudget = lateBudget;
        this.vectorize = vectorize;
        this.simulate = simulate;
        this.penalty = penalty;
    }

    int getNodeBudget() {
        return nodeBudget;
    }

    int getIterationLimit() {
        return iterationLimit;
    }

    int getPenalty() {
        return penalty;
    }

    /**
     * A zero late budget disables this cost. Otherwise only a result that is both profitable and
     * late yields the adjusted late budget, which is also added to the early-cost counter.
     */
    int computeEarlyCost(BlockSimulationResult simulationResult) {
        if (lateBudget == 0) {
            return 0;
        }
        if (simulationResult.isProfitable() && simulationResult.isLate()) {
            int costBenefitFactor = CostUtil.adjustCost(lateBudget);
            DuplicationStats.EARLY_COST_COUNTER.add(simulationResult.graph.getDebug(), costBenefitFactor);
            return costBenefitFactor;
        }
        return 0;
    }

    /**
     * Gated on budget, not lateBudget. With budget 10 and lateBudget 20, a feasible late result
     * yields 20 and a feasible early one 10, while with budget 0 both yield 0; infeasible results
     * cost 0.
     */
    int computeLateCost(BlockSimulationResult simulationResult) {
        if (budget == 0) {
            return 0;
        }
        if (simulationResult.isFeasible()) {
            if (simulationResult.isLate()) {
                return lateBudget;
            } else {
                return budget;
            }
        }
        return 0;
    }

    VirtualizationOpportunity createTarget(BlockSimulationResult simulationResult, FixedNode fixed) {
        if (!simulate) {
            return VirtualizationOpportunity.NONE;
        } else {
            return VirtualizationOpportunity.find(simulationResult.getMerge(), simulationResult.getPredecessor(), fixed);
        }
    }

    ReadEliminationOpportunity createLoopPlan(BlockSimulationResult simulationResult) {
        if (!vectorize) {
            return ReadEliminationOpportunity.NONE;
        } else {
            return ReadEliminationOpportunity.find(simulationResult.getPredecessor(), simulationResult.getMerge());
        }
    }

    /**
     * A non-zero penalty always records a counter entry, even when shouldPenalize is false and the
     * bonus passed to adjustCost is 0.
     */
    int computePenalty(BlockSimulationResult simulationResult, FixedNode root) {
        if (penalty == 0) {
            return 0;
        } else {
            int bonus = CostUtil.shouldPenalize(root, simulationResult.getMerge(), simulationResult.getPredecessor()) ? penalty : 0;
            int adjustedBonus = CostUtil.adjustCost(bonus);
            DuplicationStats.PENALTY_COUNTER.add(simulationResult.graph.getDebug(), adjustedBonus);
            return adjustedBonus;
        }
    }

    int getBudget() {
        return budget;
    }

    int getLateBudget() {
        return lateBudget;
    }

    boolean isVectorize() {
        return vectorize;
    }

    boolean isSimulate() {
        return simulate;
    }

    boolean isEnabled() {
        return enabled;
    }
}
