/*
 * Base class for inlining priority adjustments. Subclasses must supply candidate and call-site
 * scaling factors and a forced-inline decision, while the six cost hooks default to 1.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.tuning;

import com.oracle.graal.phases.preciseinline.priorityinline.nodes.AbstractPriorityNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.CutoffNode;

public abstract class Tuning {

    public abstract double scaleCandidate(CutoffNode candidate);

    public abstract double scaleCallSite(AbstractPriorityNode candidate);

    public abstract boolean isForcedInline(AbstractPriorityNode candidate);

    /**
     * The value 1 is the neutral element for the multiplications in CompositeTuning, so tunings
     * that keep these defaults do not change the combined cost.
     */
    public double getInterpreterCost(CutoffNode candidate) {
        return 1;
    }

    public double getSwitchCost(CutoffNode candidate) {
        return 1;
    }

    public double getBoundaryCost(CutoffNode candidate) {
        return 1;
    }

    public double getReturnCost(CutoffNode candidate) {
        return 1;
    }

    public double getThrowCost(CutoffNode candidate) {
        return 1;
    }

    public double getExitCost(CutoffNode candidate) {
        return 1;
    }

}
