/*
 * Neutral tuning that leaves candidate and call-site priorities unchanged with factors of 1, never
 * forces inlining, and keeps every inherited cost of 1.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.tuning;

import com.oracle.graal.phases.preciseinline.priorityinline.nodes.AbstractPriorityNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.CutoffNode;

public class DefaultTuning extends Tuning {

    @Override
    public double scaleCandidate(CutoffNode candidate) {
        return 1;
    }

    @Override
    public double scaleCallSite(AbstractPriorityNode candidate) {
        return 1;
    }

    @Override
    public boolean isForcedInline(AbstractPriorityNode candidate) {
        return false;
    }

}
