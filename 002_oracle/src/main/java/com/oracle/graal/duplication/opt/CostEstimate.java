/*
 * Immutable result of one evaluation: a cost ratio, a length ratio and a benefit value, plus
 * shared constants for the infeasible and zero cases.
 */
package com.oracle.graal.duplication.opt;

public final class CostEstimate {
    private final double costRatio;
    private final double lengthRatio;
    private final double benefit;

    public static final CostEstimate INFEASIBLE = new CostEstimate(-1, -1, Double.MAX_VALUE);
    public static final CostEstimate ZERO = new CostEstimate(0.0, 0.0, 0.0);

    public CostEstimate(double costRatio, double lengthRatio, double benefit) {
        this.costRatio = costRatio;
        this.lengthRatio = lengthRatio;
        this.benefit = benefit;
    }

    public double getCostRatio() {
        return this.costRatio;
    }

    public double getLengthRatio() {
        return this.lengthRatio;
    }

    public double getBenefit() {
        return this.benefit;
    }

    /**
     * The comparison is strict, so a benefit of exactly 1.0 does not count as beneficial.
     */
    public boolean isBeneficial() {
        return this.benefit > 1.0;
    }
}
