/*
 * Tracks a cursor moving toward a total and rates candidate steps against it. evaluate computes
 * the cursor and baseline a step would reach, returns the step's cost and graph-cost ratios to the
 * largest seen so far together with the scaled cursor, and stores the new positions as pending.
 * They only take effect when commitPending follows.
 */
package com.oracle.graal.duplication.opt;

import jdk.graal.compiler.core.common.NumUtil;

public class CostTracker {
    protected double cursor = 0.0; // Amount consumed so far, measured against the total.
    protected double baseline = 0.0;
    protected double total;

    /**
     * Double.MIN_VALUE, the smallest positive double, marks these four fields as unset; evaluate
     * and commitPending compare against it exactly.
     */
    private double maxCost = Double.MIN_VALUE;
    private double maxSize = Double.MIN_VALUE;
    private double pendingCursor = Double.MIN_VALUE;

    private double pendingBaseline = Double.MIN_VALUE;
    public static final double DEFAULT_WEIGHT = 0.5;

    public CostTracker(double total) {
        this.total = total;
    }

    public void accumulate(double amount) {
        this.total += amount;
    }

    public void setCursor(double to) {
        this.cursor = to;
    }

    public CostEstimate evaluate(double sizeCost, long graphCost) {
        boolean isExhausted = this.cursor >= this.total;

        if (isZero(sizeCost)) {
            return CostEstimate.ZERO;
        }

        assert NumUtil.assertPositiveDouble(graphCost);

        double newCursor = this.cursor + graphCost;
        assert NumUtil.assertPositiveDouble(newCursor);

        double newBaseline = this.baseline + sizeCost;

        double scaledCursor = this.scale(newCursor);
        assert NumUtil.assertPositiveDouble(scaledCursor);

        // Once the committed cursor has reached the total, any positive graph cost is INFEASIBLE;
        // only zero-cost steps still get an estimate, with a length ratio of 0.
        if (isExhausted) {
            if (graphCost > 0) {
                return CostEstimate.INFEASIBLE;
            }
            return new CostEstimate(sizeCost / this.maxCost, 0.0, scaledCursor);
        }

        // Until a first step has set the maximum, both ratios default to 1.0; afterwards, for
        // example, a maxCost of 4 and a sizeCost of 2 give 0.5.
        double costRatio = this.maxCost == Double.MIN_VALUE ? 1.0 : (sizeCost / this.maxCost);
        double graphCostRatio = this.maxSize == Double.MIN_VALUE ? 1.0 : graphCost / this.maxSize;

        CostEstimate estimate = new CostEstimate(costRatio, graphCostRatio, scaledCursor);

        this.pendingBaseline = newBaseline;
        this.pendingCursor = newCursor;
        this.maxCost = Math.max(this.maxCost, sizeCost);
        this.maxSize = Math.max(this.maxSize, graphCost);
        return estimate;
    }

    public double getScaledCursor() {
        return this.scale(this.cursor);
    }

    public double getTotal() {
        return this.total;
    }

    public void commitPending() {
        // With nothing pending this is a no-op, and resetting the pending fields afterwards makes
        // a repeated call do nothing.
        if (this.pendingBaseline == Double.MIN_VALUE && this.pendingCursor == Double.MIN_VALUE) {
            return;
        }

        this.cursor = this.pendingCursor;
        this.baseline = this.pendingBaseline;
        assert NumUtil.assertFiniteDouble(this.cursor);
        assert NumUtil.assertFiniteDouble(this.baseline);

        this.pendingCursor = Double.MIN_VALUE;
        this.pendingBaseline = Double.MIN_VALUE;
    }

    public double getCursor() {
        return this.cursor;
    }

    public double getBaseline() {
        return this.baseline;
    }

    private double scale(double d) {
        assert NumUtil.assertFiniteDouble(d);
        // A zero total leaves the value unscaled instead of dividing by zero; for example, cursor
        // 3 with total 12 scales to 0.25.
        return this.total == 0.0 ? d : d / this.total;
    }

    private static boolean isZero(double d) {
        return d == 0.0;
    }

}
