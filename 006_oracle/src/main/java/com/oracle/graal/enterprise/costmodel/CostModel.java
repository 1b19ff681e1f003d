package com.oracle.graal.enterprise.costmodel;

/**
 * A cost budget that accumulates a committed size and cost against a limit.
 *
 * Candidate steps are first evaluated, which leaves their new size and cost pending, and become
 * part of the committed totals only when {@link #commit()} is called.
 */
public class CostModel {

    protected double committedSize = 0;
    protected double committedCost = 0;

    protected double limit;                                 // the absolute limit, as the relative
                                                            // limit can be computed based on this
                                                            // value
    private double maxCost = Double.MIN_VALUE;              // max cost seen for an evaluation
    private double maxSize = Double.MIN_VALUE;              // max size seen for an evaluation

    /**
     * Limit the cost budget to the scaled representation of an absolute budget size
     *
     * @param limit the absolute budget size
     */
    public CostModel(double limit) {
        this.limit = limit;
    }

    /**
     * Increase the budget limit by the requested size.
     *
     * @param size the amount to add to the limit
     */
    public void extendLimit(double size) {
        limit += size;
    }

    /**
     * Set the size committed so far.
     *
     * @param size The new committed size
     */
    public void setCommittedSize(double size) {
        this.committedSize = size;
    }

    /**
     * Double.MIN_VALUE, the smallest positive double, marks "nothing pending", and commit() treats
     * both fields at this value as an empty step. Each accepted evaluate() overwrites them, so
     * only the most recent candidate gets committed.
     */
    private double pendingSize = Double.MIN_VALUE;
    private double pendingCost = Double.MIN_VALUE;

    /**
     * Half weight costs.
     */
    public static final double HALF_WEIGHT = 0.5;

    /**
     * Evaluates a step of the given cost and size without committing it.
     *
     * A zero cost yields {@link CostResult#ZERO_COST}. If the committed size has already reached
     * the limit, a step that adds size is {@link CostResult#REJECTED}; a step that adds no size
     * gets a result with its cost ratio, a zero benefit ratio and the normalized new size.
     * Otherwise the result holds the cost and size relative to the largest values seen so far and
     * the normalized new size, and the new size and cost stay pending until {@link #commit()}.
     */
    public CostResult evaluate(double cost, long size) {
        // This is checked against the committed size before the step is added. A step that starts
        // under the limit is therefore not rejected even if it ends beyond it; exceedsBudget() on
        // the result reports that case.
        boolean rejected = committedSize >= limit;
        // A zero cost returns before the size checks and leaves the pending values and maxima
        // untouched.
        if (isZero(cost)) {
            return CostResult.ZERO_COST;
        }
        assert isValidCost(size); // the size must be finite and non-negative
        double newSize = committedSize + size;
        assert isValidCost(newSize);
        double newCost = committedCost + cost;
        double savedSize = normalize(newSize);
        assert isValidCost(savedSize);
        if (rejected) {
            if (size > 0) {
                return CostResult.REJECTED;
            }
            return new CostResult(maxCost == Double.MIN_VALUE ? 1.0 : cost / maxCost, 0, savedSize);
        }

        // Keep the new cost and size pending until commit(), and update the maxima for the next
        // candidate.
        final double cr = (maxCost == Double.MIN_VALUE ? 1.0 : cost / maxCost);
        // The ratios use only the maxima of earlier candidates, because the maxima are raised
        // below. The first candidate gets 1.0 for both. For example, with a largest earlier size
        // of 40, a size of 10 gives 0.25.
        final double br = (maxSize == Double.MIN_VALUE ? 1.0 : (double) size / maxSize);

        final CostResult result = new CostResult(cr, br, savedSize);
        this.pendingCost = newCost;
        this.pendingSize = newSize;
        // Rejected and zero-cost steps never reach this point, so they never raise the maxima.
        maxCost = Math.max(maxCost, cost);
        maxSize = Math.max(maxSize, size);
        return result;
    }

    public double getNormalizedSize() {
        return normalize(committedSize);
    }

    public double getLimit() {
        return limit;
    }

    /**
     * Makes the last accepted evaluation the committed totals. With nothing pending, or on a
     * second call, it changes nothing.
     */
    public void commit() {
        if (pendingCost == Double.MIN_VALUE && pendingSize == Double.MIN_VALUE) {
            return;
        }
        committedSize = pendingSize;
        committedCost = pendingCost;
        assert isFiniteValue(committedSize);
        assert isFiniteValue(committedCost);
        pendingSize = Double.MIN_VALUE;
        pendingCost = Double.MIN_VALUE;
    }

    /**
     * Get the size committed so far.
     */
    public double getCommittedSize() {
        return committedSize;
    }

    /**
     * Get the cost committed so far.
     */
    public double getCommittedCost() {
        return committedCost;
    }

    /**
     * Normalize a size relative to the limit; a zero limit leaves the size unchanged.
     */
    private double normalize(double size) {
        assert isFiniteValue(size);
        // For example, a limit of 200 and a size of 150 give 0.75.
        return (limit == 0) ? size : size / limit;
    }

    private static boolean isZero(double val) {
        return val == 0;
    }

    private static boolean isFiniteValue(double val) {
        return Double.isFinite(val);
    }

    private static boolean isValidCost(double size) {
        return Double.isFinite(size) && size >= 0.0;
    }
}
