/*
 * Immutable record of one duplication candidate: the node to duplicate at, its integer cost, its
 * floating-point benefit and whether it is feasible, with a toString for debug output.
 */
package com.oracle.graal.enterprise.duplication;

import org.graalvm.compiler.nodes.FixedNode;

public class DuplicationTarget {
    private final FixedNode target;

    private final int cost;
    private final double benefit;
    private final boolean feasible;

    /**
     * Feasibility is stored as given, not derived from cost or benefit.
     */
    public DuplicationTarget(FixedNode target, int cost, double benefit, boolean feasible) {
        this.target = target;
        this.cost = cost;
        this.benefit = benefit;
        this.feasible = feasible;
    }

    public boolean isFeasible() {
        return feasible;
    }

    public FixedNode getTarget() {
        return target;
    }

    public int getCost() {
        return cost;
    }

    public double getBenefit() {
        return benefit;
    }

    @Override
    public String toString() {
        return "Target:" + target + " cost:" + cost + " benefit:" + benefit;
    }
}
