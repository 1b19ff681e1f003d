/*
 * Holds fixed gain and cost figures for one simulated region and turns them into per-region gains
 * and opportunity objects. The count methods check the region's flags. Current and target gains go
 * through DuplicationUtil.normalize and are added to a DuplicationCounters debug counter. Each
 * build method returns its NONE opportunity unless its flag was set at construction.
 */
package com.oracle.graal.duplication.phases.simulation;

import com.oracle.graal.duplication.phases.simulation.opportunity.AlternativeOpportunity;
import com.oracle.graal.duplication.phases.simulation.opportunity.DependentOpportunity;
import com.oracle.graal.duplication.util.DuplicationUtil;

import jdk.graal.compiler.nodes.FixedNode;

class SimulationEstimate {
    private final int cost;
    private final int benefit;
    private final int alternativeCost;
    private final int unitGain;
    private final boolean speculative;
    private final boolean withOpportunity;
    private final int nodeGain;

    /**
     * The parameter order is benefit then cost, the reverse of the field order, so callers must
     * pass benefit first.
     */
    SimulationEstimate(final int benefit, final int cost, final int alternativeCost, final int unitGain, final boolean speculate, final boolean opportunity, final int nodeGain) {
        this.benefit = benefit;
        this.cost = cost;
        this.alternativeCost = alternativeCost;
        this.unitGain = unitGain;
        this.speculative = speculate;
        this.withOpportunity = opportunity;
        this.nodeGain = nodeGain;
    }

    int getCost() {
        return this.cost;
    }

    int getBenefit() {
        return this.benefit;
    }

    int countCurrentGain(final RegionInfo region) {
        if (this.unitGain == 0) {
            return 0;
        }

        // A gain is reported, and the counter updated, only when unitGain is nonzero and the
        // region is both eligible and alternative.
        if (!region.isEligible() || !region.isAlternative()) {
            return 0;
        }

        final int normalizedGain = DuplicationUtil.normalize(this.unitGain);
        DuplicationCounters.currentGain.add(region.context.getDebug(), normalizedGain);
        return normalizedGain;
    }

    /**
     * Returns raw values and records no counter. With alternativeCost 4 and unitGain 3, a
     * non-alternative region gives 4, an alternative duplicated one gives 3, and any other gives
     * 0.
     */
    int countAlternateGain(final RegionInfo region) {
        if (this.alternativeCost == 0) {
            return 0;
        }

        if (!region.isAlternative()) {
            return this.alternativeCost;
        }
        if (region.isDuplicated()) {
            return this.unitGain;
        }
        return 0;
    }

    DependentOpportunity buildOpportunity(final RegionInfo region, final FixedNode target) {
        if (!this.withOpportunity) {
            return DependentOpportunity.NONE;
        }

        return DependentOpportunity.create(region.getEntry(), region.getExit(), target);
    }

    AlternativeOpportunity buildAlternativeOpportunity(final RegionInfo region) {
        if (!this.speculative) {
            return AlternativeOpportunity.NONE;
        }

        // Exit comes before entry here, the reverse of the argument order in buildOpportunity.
        return AlternativeOpportunity.create(region.getExit(), region.getEntry());
    }

    int countTargetGain(final RegionInfo region, final FixedNode target) {
        if (this.nodeGain == 0) {
            return 0;
        }

        final boolean targetIsDependent = DuplicationUtil.isBetween(target, region.getEntry(), region.getExit());
        // A target outside the entry-exit span still normalizes 0 and adds it to the counter.
        final int normalizedGain = DuplicationUtil.normalize(targetIsDependent ? this.nodeGain : 0);
        DuplicationCounters.targetGain.add(region.context.getDebug(), normalizedGain);
        return normalizedGain;
    }

    boolean isSpeculative() {
        return this.speculative;
    }
}
