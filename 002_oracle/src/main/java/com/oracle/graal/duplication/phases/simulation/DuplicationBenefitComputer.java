/*
 * Decides whether duplicating a candidate region pays off, and returns the node after which to
 * duplicate. computeBenefitState sums the gains from the cycle estimates and the opportunities,
 * may shrink the region to a single sole-benefit node, sizes the region and weights the benefit by
 * probability. trySimulate then applies size, vectorization and loop filters, and
 * selectDuplicationNode consults the CostTracker and an optional benefit-versus-cost check.
 * sizeScale and budgetExceeded carry state between calls: a beneficial evaluation sets
 * budgetExceeded unless the budget is ignored, after which shouldSimulate returns true and
 * trySimulate refuses to run. applyResult commits the tracker's pending cost.
 */
package com.oracle.graal.duplication.phases.simulation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.oracle.graal.duplication.phases.simulation.opportunity.AlternativeOpportunity;
import com.oracle.graal.duplication.phases.simulation.opportunity.DependentOpportunity;
import com.oracle.graal.duplication.phases.simulation.opportunity.Opportunity;
import com.oracle.graal.duplication.phases.simulation.opportunity.TailOpportunity;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.debug.TimerKey;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeBitMap;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.ControlSplitNode;
import jdk.graal.compiler.nodes.DeoptimizeNode;
import jdk.graal.compiler.nodes.EndNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.MergeNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.memory.MemoryKill;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.phases.common.util.OptimizationUtility;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;

public class DuplicationBenefitComputer implements SimulationStrategy {

    /**
     * Mutable per-candidate accumulator. benefit is summed unweighted and scaled by probability at
     * the end, budget is the cost, and regionEnd is the node returned on acceptance.
     */
    private static class SimulationState {
        private double benefit;
        private int budget;
        private FixedNode regionEnd;
        private int sizeEstimate;
        private boolean hasBenefit;
    }

    /**
     * The node and gain of the one opportunity that, by itself, accounts for the whole benefit,
     * used to shrink the region.
     */
    private static class SoleBenefit {
        private final FixedNode candidateNode;
        private final int candidateBenefit;
        SoleBenefit(FixedNode node, int benefit) {
            this.candidateNode = node;
            this.candidateBenefit = benefit;
        }
    }

    private final com.oracle.graal.duplication.opt.CostTracker costTracker;
    private final boolean benefitCheckEnabled;
    private final boolean mergeLocalEnabled;
    private final boolean ignoreBudget;
    private final boolean tailDuplicationEnabled;
    private final boolean dependentOpportunityEnabled;
    /**
     * Set by selectDuplicationNode. Once true, trySimulate fails until a new instance is used.
     */
    private boolean budgetExceeded;
    /**
     * Size estimate left by the previous trySimulate that passed the size check. The next call
     * divides totalBudget by it, and 0 means no scaling.
     */
    int sizeScale;

    private static final int MAX_SIZE_THRESHOLD = 32;
    public static final TimerKey RECOMPUTE_TIMER = DebugContext.timer("Duplication_RecomputeCodeSizeAndOutOfRegionUsage");
    /**
     * Passed to RegionMarker.markRegion when marking needs no per-node callback.
     */
    private static final Consumer<Node> NO_OP_CONSUMER = n -> {};
    /**
     * Weight of one unit of sizeEstimate in exceedsBenefitCost.
     */
    private static final double ESTIMATED_UNIT_COST = 16;

    /**
     * maxBudget seeds the CostTracker, forceAllow becomes ignoreBudget, and localMergeOnly becomes
     * mergeLocalEnabled.
     */
    DuplicationBenefitComputer(int maxBudget, boolean enforceBenefitCheck, boolean forceAllow, boolean localMergeOnly, boolean tailOpt, boolean dependentOpt) {
        costTracker = new com.oracle.graal.duplication.opt.CostTracker(maxBudget);
        benefitCheckEnabled = enforceBenefitCheck;
        mergeLocalEnabled = localMergeOnly;
        ignoreBudget = forceAllow;
        tailDuplicationEnabled = tailOpt;
        this.dependentOpportunityEnabled = dependentOpt;
    }

    @Override
    public com.oracle.graal.duplication.opt.CostTracker getOptimizationSet() {
        return costTracker;
    }

    @Override
    public DuplicationResult trySimulate(SimulationEstimate cycleEstimates, RegionInfo regionInfo, FixedNode candidate, int totalBudget, int depth) {
        try (DebugContext.Scope scope = candidate.getDebug().scope("DuplicationBenefitComputation")) {
            // A beneficial evaluation from an earlier call, with the budget not ignored, makes any
            // further simulation an error.
            if (budgetExceeded) {
                GraalError.shouldNotReachHere("budget exceeded");
            }

            SimulationState state = computeBenefitState(cycleEstimates, regionInfo, candidate);

            // Only nested candidates (depth > 0) are size-checked. Example: sizeScale 4 and
            // totalBudget 200 give the integer quotient 50, which exceeds 32, and 200 exceeds 32,
            // so the candidate is rejected. With sizeScale 0 the raw budget is compared instead.
            if (!ignoreBudget && depth > 0 && (sizeScale != 0 ? (double) (totalBudget / sizeScale) : totalBudget) > MAX_SIZE_THRESHOLD && totalBudget > MAX_SIZE_THRESHOLD) {
                DuplicationCounters.sizeRejections.increment(candidate.getDebug());
                return null;
            }

            // Stored before the remaining filters, so a candidate rejected below still sets the
            // scale for the next call.
            sizeScale = state.sizeEstimate;

            if (SimulationOptions.ConsiderVectorizableLoops.getValue(candidate.getOptions()) && regionInfo.isVectorizable()) {
                // When the region end does not follow a merge directly, the code walks backwards
                // up to the first merge, and any memory kill on that path rejects the region.
                if (!(state.regionEnd.predecessor() instanceof MergeNode)) {
                    // a memory kill before the next merge rejects the region
                    for (FixedNode pred : GraphUtil.predecessorIterable(state.regionEnd)) {
                        if (pred instanceof AbstractMergeNode) {
                            break;
                        }
                        if (MemoryKill.isMemoryKill(pred)) {
                            DuplicationCounters.mergeRejections.increment(candidate.getDebug());
                            return null;
                        }
                    }
                }

                // For vectorizable code, a region inside a loop is kept only if it is a loop exit
                // region.
                if (regionInfo.isInLoop() && !regionInfo.isLoopExitRegion()) {
                    DuplicationCounters.mergeRejections.increment(candidate.getDebug());
                    return null;
                }
            }

            if (SimulationOptions.PenalizeComplexLoopControlFlow.getValue(candidate.getOptions())) {
                if (regionInfo.isLoopRegion() && regionInfo.isInLoop() && !regionInfo.isLoopExitRegion()) {
                    // Adds 2 to the power of the loop depth to the cost; for example, a region at
                    // depth 3 costs 8 more.
                    state.budget += (int) Math.pow(2, regionInfo.getLoop().getLoopDepth());
                }
            }

            FixedNode endNode = selectDuplicationNode(state.benefit, state.budget, state.sizeEstimate, chooseBudgetFactor(candidate.graph()), state.regionEnd);
            if (endNode == null) {
                return null;
            }
            candidate.getDebug().log("#<-># Duplicating! at region end %s", endNode);
            return new DuplicationResult(endNode, state.budget, state.benefit, state.hasBenefit);
        }
    }

    private static int chooseBudgetFactor(StructuredGraph graph) {
        return OptimizationUtility.chooseAdaptiveBudgetFactor(graph, SimulationOptions.DuplicationCostReductionFactor, SimulationOptions.DuplicationCostReductionFactorHotCode);
    }

    /**
     * Builds the benefit and cost of the candidate region. Every enabled gain source is summed,
     * and the merge-local gains are added only when no sole benefit exists. The budget comes from
     * regionInfo, a re-measured region or the shrunk region. The final benefit is scaled by the
     * region probability.
     */
    private SimulationState computeBenefitState(SimulationEstimate cycleEstimates, RegionInfo regionInfo, FixedNode candidate) {
        SimulationState state = new SimulationState();
        state.regionEnd = candidate;
        state.budget += regionInfo.getBudget();

        // Count of killed branches times the per-unit benefit from the estimates;
        // removedNodesToBenefit below applies the same pattern to costs.
        int killedBranchesToBenefit = regionInfo.getBenefitCount() * cycleEstimates.getBenefit();
        int removedNodesToBenefit = regionInfo.getCostCount() * cycleEstimates.getCost();

        AlternativeOpportunity altOpport = cycleEstimates.buildAlternativeOpportunity(regionInfo);
        int alternativeBenefit = altOpport.getGain();

        DependentOpportunity dependentOpport = dependentOpportunityEnabled ? cycleEstimates.buildOpportunity(regionInfo, candidate) : DependentOpportunity.NONE;
        int dependentBenefit = dependentOpport.getGain();

        // Disabled tail or dependent opportunities use their NONE values, so their gains drop out
        // of the sum.
        TailOpportunity tailOpport = tailDuplicationEnabled ? TailOpportunity.create(regionInfo.getMergeNode(), (EndNode) regionInfo.marker.getEndNode()) : TailOpportunity.NONE;
        int tailBenefit = tailOpport.getGain();

        Opportunity base = regionInfo.getBaseOpportunity();
        int baseBenefit = base.getGain();

        // Computed before summing, because a sole benefit replaces the merge-local gains and may
        // shrink the region.
        SoleBenefit sole = findSoleBenefit(killedBranchesToBenefit, removedNodesToBenefit, new Opportunity[] {altOpport, dependentOpport, base, tailOpport}, regionInfo.getMergeNode(), candidate);

        state.benefit += killedBranchesToBenefit;
        state.benefit += removedNodesToBenefit;
        state.benefit += alternativeBenefit;
        state.benefit += dependentBenefit;
        state.benefit += baseBenefit;
        state.benefit += tailBenefit;
        // hasBenefit reflects only the alternative opportunity's gain, not the total.
        state.hasBenefit = alternativeBenefit > 0;

        // these variables are only used for debug logging
        int removedByMergeLocal = 0;
        int removedByMergeLocal2 = 0;
        int removedByMergeLocal3 = 0;
        if (sole == null) {
            removedByMergeLocal = cycleEstimates.countCurrentGain(regionInfo);
            state.benefit += removedByMergeLocal;

            removedByMergeLocal2 = cycleEstimates.countAlternateGain(regionInfo);
            state.benefit += removedByMergeLocal2;

            removedByMergeLocal3 = cycleEstimates.countTargetGain(regionInfo, candidate);
            state.benefit += removedByMergeLocal3;
        } else if (candidate != sole.candidateNode) {
            assert sole.candidateNode != null;
            // Check if shrinking the region is a good idea
            int budget = estimateRegionSize(sole.candidateNode, regionInfo.getMergeNode(), state, regionInfo.isLoopExitRegion());
            // Because && binds tighter than ||, the shrink is taken if the new size is below
            // sizeLimit, or if the region has no size limit, no pending entries and no benefit or
            // cost counts.
            if (budget < regionInfo.sizeLimit || regionInfo.sizeLimit == 0 && regionInfo.pendingCount == 0 && regionInfo.getBenefitCount() == 0 && regionInfo.getCostCount() == 0) {
                state.budget = budget;
                state.regionEnd = sole.candidateNode;
                // The shrink is valid only when every other summed gain is zero; otherwise the
                // guarantee fails.
                checkSoleBenefit(state, sole);
                DuplicationCounters.shrinkCount.increment(candidate.getDebug());
            }
        }

        if (sole == null) {
            // Here regionEnd is still the candidate. If it differs from the region's next end, the
            // size is re-measured; otherwise the recorded size estimate is reused, except for loop
            // exit regions.
            if (state.regionEnd != regionInfo.getNextEnd()) {
                state.budget = estimateRegionSize(state.regionEnd, regionInfo.getMergeNode(), state, regionInfo.isLoopExitRegion());
            } else if (!regionInfo.isLoopExitRegion()) {
                state.sizeEstimate = regionInfo.getSizeEstimate();
            }
        }

        logDuplicationData(candidate.graph().method(), regionInfo.getMergeNode(), killedBranchesToBenefit, removedNodesToBenefit, baseBenefit, removedByMergeLocal,
                        removedByMergeLocal2, alternativeBenefit, removedByMergeLocal3, dependentBenefit, regionInfo.getProbability(), state.benefit, state.budget);
        if (state.regionEnd instanceof DeoptimizeNode && regionInfo.getProbability() == 0) {
            // A deoptimization end with probability 0 is scaled by 2^-500 rather than multiplied
            // by zero. This keeps a tiny non-zero benefit with its sign.
            state.benefit *= 0x1.0p-500;
        } else {
            state.benefit *= regionInfo.getProbability();
        }
        return state;
    }

    /**
     * Fails compilation unless the whole benefit equals the sole gain.
     */
    private static void checkSoleBenefit(SimulationState state, SoleBenefit sole) {
        GraalError.guarantee(state.benefit == sole.candidateBenefit, "Can only shrink if we have solely one benefit");
    }

    /**
     * Estimates the size of the region between the given start node and the merge node of the
     * region. Nodes for which {@link RegionInfo#isInRegion} holds are not counted.
     *
     * @param regionStart The node from whose predecessors the region is marked.
     * @param regionMerge The merge node of the region.
     * @return The size of the new region.
     */
    private static int estimateRegionSize(FixedNode regionStart, MergeNode regionMerge, SimulationState start, boolean escapeOnlyAtEnd) {
        // visited collects nodes across all predecessors. temp and usageFilter are scratch maps
        // for RegionMarker.markRegion.
        NodeBitMap visited = regionStart.graph().createNodeBitMap();
        NodeBitMap temp = regionStart.graph().createNodeBitMap();
        NodeBitMap usageFilter = regionStart.graph().createNodeBitMap();
        int count = 0;
        final boolean isControlSplit = regionStart instanceof ControlSplitNode;

        // Mark the region from each predecessor, in reverse order
        List<FixedNode> fixed = new ArrayList<>();
        for (FixedNode pred : GraphUtil.predecessorIterable(regionStart)) {
            fixed.add(pred);
        }
        // Predecessors are gathered first, so they can be marked from the farthest one back to the
        // nearest.
        for (int i = fixed.size() - 1; i >= 0; i--) {
            FixedNode pred = fixed.get(i);
            // usageFilter is reset for each start, while visited keeps growing, so overlapping
            // paths are counted once.
            usageFilter.clearAll();
            RegionMarker.markRegion(visited, temp, usageFilter, regionMerge, pred, true, NO_OP_CONSUMER);
        }

        // Identity set of the merge's frame state plus every marked node, used as the region for
        // isInRegion.
        EconomicSet<Node> phiSet = EconomicSet.create(Equivalence.IDENTITY);
        if (regionMerge.stateAfter() != null) {
            phiSet.add(regionMerge.stateAfter());
        }
        for (Node n : visited) {
            phiSet.add(n);
        }

        // Sums estimatedNodeSize over marked nodes for which isInRegion is false against that set.
        for (Node node : visited) {
            if (!(RegionInfo.isInRegion(node, phiSet))) {
                count += node.estimatedNodeSize().value;
            }
        }
        // A side effect on the caller's state: the escaping size is recorded only for a
        // control-split start when escapes are not limited to the end.
        if (!escapeOnlyAtEnd && isControlSplit) {
            start.sizeEstimate = RegionMarker.countEscapingSize(regionMerge, phiSet);
        }
        return count;
    }

    /**
     * This method evaluates the region under investigation, and returns a node, after which we
     * need to duplicate, or null, if we cannot duplicate.
     *
     * @param benefit The benefit of the whole region.
     * @param localBudget The local budget.
     * @param sizeEstimate The estimated size.
     * @param budgetFactor The adaptive budget factor dividing the cost in the benefit check.
     * @param endNode The end node of the region, returned if duplication is accepted.
     * @return null for a rejection or a node after which we need to duplicate.
     */
    private FixedNode selectDuplicationNode(double benefit, long localBudget, long sizeEstimate, int budgetFactor, FixedNode endNode) {
        // A negative budget is accepted at once, without consulting or updating the cost tracker.
        if (localBudget < 0) {
            return endNode;
        }
        com.oracle.graal.duplication.opt.CostEvaluation ev = costTracker.evaluate(benefit, localBudget);
        // Set on every evaluation, so a non-beneficial result clears it again.
        budgetExceeded = ev.isBeneficial() && !ignoreBudget;
        if (ev == com.oracle.graal.duplication.opt.CostEvaluation.INFEASIBLE || ev == com.oracle.graal.duplication.opt.CostEvaluation.ZERO) {
            return null;
        } else {
            if (ignoreBudget) {
                return endNode;
            }
            // Once the budget is respected, an evaluation whose benefit value is above 1.0 is
            // counted as a cost rejection.
            if (ev.getBenefit() > 1.0) {
                DuplicationCounters.costRejections.increment(endNode.getDebug());
                return null;
            } else {
                if (benefitCheckEnabled) {
                    if (exceedsBenefitCost(localBudget, benefit, sizeEstimate, budgetFactor)) {
                        return endNode;
                    }
                    DuplicationCounters.benefitRejections.increment(endNode.getDebug());
                    return null;
                } else {
                    return endNode;
                }
            }
        }
    }

    /**
     * Compares the benefit with the budget plus the weighted size, divided by the adaptive factor.
     * Example: budget 10, sizeEstimate 2 and factor 4 give (10 + 2*16) / 4 = 10.5, so the benefit
     * must exceed 10.5. A factor of 0 skips the division.
     */
    private static boolean exceedsBenefitCost(double localBudget, double realBenefit, long sizeEstimate, int budgetFactor) {
        double localFactor = localBudget + sizeEstimate * ESTIMATED_UNIT_COST;
        if (budgetFactor == 0) {
            return realBenefit > localFactor;
        } else {
            return realBenefit > (localFactor / budgetFactor);
        }
    }

    @Override
    public void applyResult(RegionInfo info) {
        DebugContext debug = info.getLoop().getBeginNode().getDebug();
        DuplicationCounters.totalBenefit.add(debug, info.getRecordedBenefit());
        DuplicationCounters.totalBudget.add(debug, info.getBudget());
        // Pending cost from the accepted simulation becomes part of the tracker's committed total.
        costTracker.commitPending();
    }

    @Override
    public boolean shouldSimulate(DebugContext debug) {
        // Reports true, and counts it, only after a beneficial evaluation has exhausted the
        // budget.
        if (budgetExceeded) {
            DuplicationCounters.budgetExceededCount.increment(debug);
            return true;
        }
        return false;
    }

    @Override
    public double getThreshold() {
        return costTracker.getBaseline();
    }

    /**
     * Walks backwards from current and starts counting once previous is reached. It returns true
     * if merge is then reached as a different node. It returns false at any other merge, at a
     * control split after previous when previous is not one, or when previous is a merge. A null
     * previous never matches, so the result is false.
     */
    private static boolean isRedundantMergePath(MergeNode merge, FixedNode previous, FixedNode current) {
        if (previous instanceof MergeNode) {
            return false;
        }
        boolean countingPath = false;
        for (FixedNode pred : GraphUtil.predecessorIterable(current)) {
            if (countingPath && pred instanceof ControlSplitNode && !(previous instanceof ControlSplitNode)) {
                return false;
            }
            if (pred == previous) {
                countingPath = true;
            }
            if (countingPath && pred == merge) {
                if (pred != previous) {
                    return true;
                }
            }
            if (pred instanceof MergeNode) {
                return false;
            }
        }
        return false;
    }

    /**
     * Applies only with merge-local mode on and with no branch or cost benefit. Exactly one
     * opportunity must be a sole-benefit candidate; two or more give null.
     */
    private SoleBenefit findSoleBenefit(int killedBranchesToBenefit, int removedNodesToBenefit, Opportunity[] opportunities, MergeNode mergeNode, FixedNode regionEnd) {
        if (!mergeLocalEnabled) {
            return null;
        }
        if (killedBranchesToBenefit != 0 || removedNodesToBenefit != 0) {
            return null;
        }
        int singleZeroCostCandidate = -1;
        for (int i = 0; i < opportunities.length; i++) {
            Opportunity opportunity = opportunities[i];
            if (opportunity.isSoleBenefitCandidate()) {
                if (singleZeroCostCandidate != -1) {
                    // more than one candidate found
                    return null;
                }
                singleZeroCostCandidate = i;
            }
        }
        if (singleZeroCostCandidate >= 0) {
            return createSoleBenefit(opportunities[singleZeroCostCandidate], mergeNode, regionEnd);
        }
        return null;
    }

    /**
     * A candidate that is not a FixedNode becomes null, which makes isRedundantMergePath return
     * false, so no sole benefit is created.
     */
    private static SoleBenefit createSoleBenefit(Opportunity opportunity, MergeNode mergeNode, FixedNode regionEnd) {
        FixedNode candidateNode = null;
        if (opportunity.getCandidate() instanceof FixedNode) {
            candidateNode = (FixedNode) opportunity.getCandidate();
        }

        boolean isSole = isRedundantMergePath(mergeNode, candidateNode, regionEnd);
        if (isSole) {
            DuplicationCounters.soleBenefitCount.increment(regionEnd.getDebug());
            return new SoleBenefit(candidateNode, opportunity.getGain());
        }
        return null;
    }

    private static void logDuplicationData(ResolvedJavaMethod method, MergeNode mergeNode, int killedBranches, int killedGuards, int cyclesSaved, int mergeRemovedSplit, int mergeRemovedSink,
                    int reBenefit, int condDominated, int escaping, double probability, double benefit, int costs) {
        // Formatting is skipped unless verbose logging is enabled. The weighted value in the
        // message is the passed benefit times the probability.
        if (mergeNode.getDebug().isLogEnabled(DebugContext.VERBOSE_LEVEL)) {
            mergeNode.getDebug().logv(DebugContext.VERBOSE_LEVEL,
                            "Duplication data %s benefit at merge %s cycles saved %10d - killed branches %10d - killed guards  %10d - merge removed split %10d - merge removed sink %10d - re %10d - condDominated %10d - escaping %10d  - prob %10f  benefit unweighted %10f benefit weighted %10f--> costs %10d",
                            method.format("%H.%n(%p)"), mergeNode, cyclesSaved, killedBranches, killedGuards, mergeRemovedSplit, mergeRemovedSink, reBenefit, condDominated, escaping, probability,
                            benefit, benefit * probability, costs);
        }
    }
}
