/*
 * Supplies an inlining policy, a strategy and settings built from option values, and sorts
 * factories by an integer priority, smaller values first.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.tiers.HighTierContext;

import com.oracle.graal.enterprise.settings.InliningSettings;

public interface PolicyFactory extends Comparable {

    /**
     * A factory that returns 5 here compares before one that keeps this default of 10.
     */
    default int getPriority() {
        // factories are ordered by ascending priority value
        return 10;
    }

    /**
     * Whether any inlining is done at all for this policy.
     */
    default boolean isInliningAllowed() {
        return true;
    }

    public InliningPolicy.Policy createPolicy(OptionValues options, HighTierContext highTierContext);

    public PriorityInliner.InliningPolicy2 createStrategy(OptionValues options);

    public InliningSettings createSettings(OptionValues options);

    default int comparePriority(PolicyFactory oo) {
        return Integer.compare(this.getPriority(), oo.getPriority());
    }

    @Override
    default int compareTo(Object o) {
        // The cast throws ClassCastException when o is not a PolicyFactory.
        return comparePriority((PolicyFactory) o);
    }
}
