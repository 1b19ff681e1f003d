/*
 * Supplies the budget, expansion policy and tuning that one inlining session is built from, each
 * created from the graph's options. Factories compare by an integer priority, 10 by default, so
 * sorting puts lower priorities first.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import com.oracle.graal.phases.preciseinline.priorityinline.tuning.Tuning;

import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.tiers.HighTierContext;

public interface PolicyFactory extends Comparable<PolicyFactory> {

    default int getPriority() {
        return 10;
    }
    ;

    default boolean isEnabled() {
        return true;
    }

    InliningExpander.Budget createBudget(OptionValues opts, HighTierContext ctx);

    ExpansionRounds.ExpansionPolicy createExpansionPolicy(OptionValues opts);

    Tuning createTuning(OptionValues opts);

    default int comparePriority(PolicyFactory o) {
        return Integer.compare(getPriority(), o.getPriority());
    }

    @Override
    public default int compareTo(PolicyFactory o) {
        return comparePriority(o);
    }
}
