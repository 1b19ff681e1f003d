package com.oracle.truffle.compiler.enterprise.inlining;

/**
 * Descriptor of the benefit of inlining a node relative to its cost.
 */
public final class InliningScore implements Comparable {

    private final double cost;
    private final double benefit;

    InliningScore(double cost, double benefit) {
        this.cost = cost;
        this.benefit = benefit;
    }

    /**
     * Combining two scores yields the sum of their cost and the sum of their benefit.
     */
    public InliningScore plus(InliningScore score) {
        return new InliningScore(this.cost + score.cost, this.benefit + score.benefit);
    }

    /**
     * Add an extra benefit to the existing score, with no additional cost.
     */
    public InliningScore addBenefit(double extraBenefit) {
        return new InliningScore(this.cost, this.benefit + extraBenefit);
    }

    /**
     * Benefit-to-cost ratio.
     */
    public double getBenefitRatio() {
        // A zero cost yields infinity, or NaN when benefit is also zero. For example, benefit 4
        // and cost 2 gives 2.0.
        return benefit / cost;
    }

    /**
     * Compare with another score object.
     */
    public int compareScore(InliningScore o) {
        // For such pairs the ratios are both 0, both infinite, or NaN, which hides any difference.
        if ((cost == Double.POSITIVE_INFINITY && o.cost == Double.POSITIVE_INFINITY) || (cost == 0.0 && o.cost == 0.0)) {
            // benefit-only comparison when both costs are infinite or both are zero
            return Double.compare(this.benefit, o.benefit);
        } else {
            // For example, benefit 6 at cost 2 (ratio 3.0) ranks above benefit 4 at cost 2 (ratio
            // 2.0). Double.compare orders NaN above every other value.
            return Double.compare(this.getBenefitRatio(), o.getBenefitRatio());
        }
    }

    private static final String FORMAT = "bpc: %12s, b: %12s, c: %12s";
    private static final String NUMBER_FORMAT = "%7.4f";

    @Override
    public String toString() {
        return String.format(FORMAT, String.format(NUMBER_FORMAT, getBenefitRatio()), String.format(NUMBER_FORMAT, benefit), String.format(NUMBER_FORMAT, cost));
    }

    /**
     * The cost of this score.
     */
    public double getCost() {
        return cost;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not an InliningScore throws ClassCastException.
        return compareScore((InliningScore) o);
    }
}
