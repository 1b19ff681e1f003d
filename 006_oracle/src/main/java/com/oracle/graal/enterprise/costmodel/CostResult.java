package com.oracle.graal.enterprise.costmodel;

/**
 * This cost result encapsulates the necessary components for evaluating a cost.
 */
public final class CostResult {

    /**
     * The cost relative to the largest cost seen so far.
     */
    private final double costRatio;

    /**
     * The size relative to the largest size seen so far.
     */
    private final double benefitRatio;
    /**
     * The size after the step divided by the limit; a value above 1.0 means the step is over
     * budget.
     */
    private final double normalizedSize;

    public CostResult(double costRatio, double benefitRatio, double normalizedSize) {
        this.costRatio = costRatio;
        this.benefitRatio = benefitRatio;
        this.normalizedSize = normalizedSize;
    }

    /**
     * Return the cost relative to the largest cost seen so far.
     */
    public double getCostRatio() {
        return costRatio;
    }

    /**
     * Return the size relative to the largest size seen so far.
     */
    public double getBenefitRatio() {
        return benefitRatio;
    }

    /**
     * Return the size after the action, relative to the limit.
     */
    public double getNormalizedSize() {
        return normalizedSize;
    }

    /**
     * Check if the optimization has exceeded its budget.
     */
    public boolean exceedsBudget() {
        // A size of exactly 1.0 is still within budget.
        return normalizedSize > 1.0d;
    }

    /**
     * Negative ratios and the largest double as size make exceedsBudget() true for a rejected
     * step. ZERO_COST has size 0 and stays within budget.
     */
    public static final CostResult REJECTED = new CostResult(-1, -1, Double.MAX_VALUE);
    public static final CostResult ZERO_COST = new CostResult(0, 0, 0);
}
