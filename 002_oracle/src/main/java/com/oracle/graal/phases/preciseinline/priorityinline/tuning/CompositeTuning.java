/*
 * Combines several tunings into one by multiplying their numeric factors and costs, and forces
 * inlining when any member forces it. The list reference is stored as given, so later changes to
 * that list affect results. An empty list yields 1 for every factor and cost and never forces
 * inlining.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.tuning;

import com.oracle.graal.phases.preciseinline.priorityinline.nodes.AbstractPriorityNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.CutoffNode;

import java.util.List;

public class CompositeTuning extends Tuning {

    private final List<Tuning> tunings;

    public CompositeTuning(List<Tuning> tunings) {
        this.tunings = tunings;
    }

    @Override
    public double scaleCandidate(CutoffNode candidate) {
        // Starting at 1 makes an empty list neutral. A single member returning 0 makes the whole
        // product 0, and factors such as 30 or 10 compound with those of the other members.
        double result = 1;
        for (Tuning tuning : tunings) {
            result *= tuning.scaleCandidate(candidate);
        }
        return result;
    }

    @Override
    public double scaleCallSite(AbstractPriorityNode candidate) {
        double result = 1;
        for (Tuning tuning : tunings) {
            result *= tuning.scaleCallSite(candidate);
        }
        return result;
    }

    @Override
    public boolean isForcedInline(AbstractPriorityNode candidate) {
        // Stops at the first member that forces inlining, so later members are not consulted.
        for (Tuning tuning : tunings) {
            if (tuning.isForcedInline(candidate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public double getInterpreterCost(CutoffNode candidate) {
        // The cost products follow the same rule: a zero cost from any member, such as the values
        // BytecodeSwitchTuning returns inside an interpreter switch, cancels the values of all
        // other members.
        double result = 1;
        for (Tuning tuning : tunings) {
            result *= tuning.getInterpreterCost(candidate);
        }
        return result;
    }

    @Override
    public double getSwitchCost(CutoffNode candidate) {
        double result = 1;
        for (Tuning tuning : tunings) {
            result *= tuning.getSwitchCost(candidate);
        }
        return result;
    }

    @Override
    public double getBoundaryCost(CutoffNode candidate) {
        double result = 1;
        for (Tuning tuning : tunings) {
            result *= tuning.getBoundaryCost(candidate);
        }
        return result;
    }

    @Override
    public double getReturnCost(CutoffNode candidate) {
        double result = 1;
        for (Tuning tuning : tunings) {
            result *= tuning.getReturnCost(candidate);
        }
        return result;
    }

    @Override
    public double getThrowCost(CutoffNode candidate) {
        double result = 1;
        for (Tuning tuning : tunings) {
            result *= tuning.getThrowCost(candidate);
        }
        return result;
    }

    @Override
    public double getExitCost(CutoffNode candidate) {
        double result = 1;
        for (Tuning tuning : tunings) {
            result *= tuning.getExitCost(candidate);
        }
        return result;
    }

}
