/*
 * Immutable pair of a cost and a benefit used to rank inlining candidates. merge and
 * withBenefitBoostedBy return new instances and leave this one unchanged. Ordering is by benefit
 * per cost.
 */
package com.oracle.truffle.compiler.enterprise.inlining;

public final class CostBenefit implements Comparable<CostBenefit> {

    private static final String FORMAT = "bpc: %12s, b: %12s, c: %12s";
    private static final String DOUBLE_FORMAT = "%7.4f";

    private final double cost;
    private final double benefit;

    CostBenefit(double cost, double benefit) {
        this.cost = cost;
        this.benefit = benefit;
    }

    public CostBenefit merge(CostBenefit that) {
        return new CostBenefit(this.cost + that.cost, this.benefit + that.benefit);
    }

    public CostBenefit withBenefitBoostedBy(double boost) {
        return new CostBenefit(cost, this.benefit + boost);
    }

    /**
     * Plain IEEE division, so a zero cost gives infinity or NaN (0/0). For example, cost 4 and
     * benefit 2 give 0.5.
     */
    public double benefitPerCost() {
        return benefit / cost;
    }

    @Override
    public int compareTo(CostBenefit other) {
        // When both costs are infinite, or both are zero, the ratios cannot tell the two apart, so
        // the benefits are compared directly. For example, two zero-cost entries with benefits 3
        // and 5 order 3 before 5.
        if ((cost == Double.POSITIVE_INFINITY && other.cost == Double.POSITIVE_INFINITY) ||
                cost == 0.0 && other.cost == 0.0) {
            return Double.compare(benefit, other.benefit);
        }
        return Double.compare(benefitPerCost(), other.benefitPerCost());
    }

    @Override
    public String toString() {
        return String.format(FORMAT,
                String.format(DOUBLE_FORMAT, benefitPerCost()),
                String.format(DOUBLE_FORMAT, benefit),
                String.format(DOUBLE_FORMAT, cost)
        );
    }

    public double getCost() {
        return cost;
    }

}
