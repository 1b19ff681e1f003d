package com.oracle.graal.enterprise.inlining2;

/**
 * Immutable weight and cost pair, ordered by cost per unit of weight; add and addCost return new
 * instances.
 */
public final class CostRatio implements Comparable {

    private static final String summaryFormat = "bpc: %12s, b: %12s, c: %12s";
    private static final String numberFormat = "%7.4f";

    private final double weight;
    private final double cost;

    // region CONSTRUCTORS

    CostRatio(double weight, double cost) {
        this.weight = weight;
        this.cost = cost;
    }

    // endregion

    // region PUBLIC methods

    public CostRatio add(final CostRatio costRatio) {
        return new CostRatio(weight + costRatio.weight, cost + costRatio.cost);
    }

    public CostRatio addCost(final double cost) {
        return new CostRatio(weight, this.cost + cost);
    }

    /**
     * Cost divided by weight, e.g. cost 6 and weight 3 give 2.0; nonzero cost over zero weight
     * gives an infinity, and zero over zero gives NaN.
     */
    public double getRatio() {
        return cost / weight;
    }

    public int compareRatio(final CostRatio costRatio) {
        // Ratios of two infinite or two zero weights are not comparable, so fall back to the cost
        if (weight == Double.POSITIVE_INFINITY && costRatio.weight == Double.POSITIVE_INFINITY
            || weight == 0.0 && costRatio.weight == 0.0) {
            return Double.compare(cost, costRatio.cost);
        }
        // Double.compare ranks NaN above every other value.
        return Double.compare(getRatio(), costRatio.getRatio());
    }

    @Override
    public String toString() {
        String result = String.format(summaryFormat,
                                      String.format(numberFormat, getRatio()),
                                      String.format(numberFormat, cost),
                                      String.format(numberFormat, weight));
        return result;
    }

    // endregion

    // region GETTERS

    public double getWeight() {
        return weight;
    }

    // endregion

    // region INTERFACE methods

    // region Comparable interface

    @Override
    public int compareTo(Object o) {
        // A non-CostRatio argument throws ClassCastException.
        return compareRatio((CostRatio) o);
    }

    // endregion

    // endregion
}
