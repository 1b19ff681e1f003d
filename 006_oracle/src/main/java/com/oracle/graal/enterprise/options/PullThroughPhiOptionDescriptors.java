/*
 * Maps the names of seven pull-through-phi options to their descriptors, and lets callers iterate
 * over all of them. get finds a name in a string switch and calls OptionDescriptor.create with the
 * option's name, option type, value class, help text, declaring class PullThroughPhi.Options,
 * field name and key; an unknown name returns null. The iterator moves an index from 0 to 6 and
 * calls get with each name, in the same order as the switch. Adding an option therefore means
 * adding a case to get, adding a case to nextOption and raising the bound in hasNext, all
 * together.
 */
package com.oracle.graal.enterprise.options;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// CheckStyle: stop header check

/**
 * Provides the {@link OptionDescriptor}s of the pull-through-phi options.
 */
// CheckStyle: stop line length check
public class PullThroughPhiOptionDescriptors implements OptionDescriptors {

    /**
     * The name must match exactly, including case. A null value throws NullPointerException,
     * because Java's switch on a String throws on null.
     */
    public OptionDescriptor get(String value) {
        switch (value) {
            // Each case passes its own name twice, once as the descriptor name and once as the
            // field name, and marks the option Debug. Here the value class is Integer, which
            // matches an integer key.
            case "CostNewLiveVariable": {
                return OptionDescriptor.create(
                                "CostNewLiveVariable",
                                OptionType.Debug,
                                Integer.class,
                                "PullThroughPhiOptimization: Abstract cost for the creation of a new live value: new values can have a negative" +
                                "impact on register allocation, therefore we penalize it.",
                                PullThroughPhi.Options.class,
                                "CostNewLiveVariable",
                                PullThroughPhi.Options.CostNewLiveVariable,
                                false);
            }
            // Uses Double as the value class, so the key holds a fractional factor.
            case "CostReductionFactor": {
                return OptionDescriptor.create(
                                "CostReductionFactor",
                                OptionType.Debug,
                                Double.class,
                                "PullThroughPhiOptimization: Cost/Benefit heuristic for EE floating node duplication: reduce cost by a constant factor when comparing with relative benefit.",
                                PullThroughPhi.Options.class,
                                "CostReductionFactor",
                                PullThroughPhi.Options.CostReductionFactor,
                                false);
            }
            // Uses Integer as the value class; according to its help text, it caps the number of
            // algorithm iterations in one invocation.
            case "MaximumTransitiveEnabledPullFactor": {
                return OptionDescriptor.create(
                                "MaximumTransitiveEnabledPullFactor",
                                OptionType.Debug,
                                Integer.class,
                                "PullThroughPhiOptimization: Maximum number of algorithm iterations per optimization invocation.",
                                PullThroughPhi.Options.class,
                                "MaximumTransitiveEnabledPullFactor",
                                PullThroughPhi.Options.MaximumTransitiveEnabledPullFactor,
                                false);
            }
            // Uses Double as the value class, for a block-frequency threshold.
            case "MinBlockFrequencyPull": {
                return OptionDescriptor.create(
                                "MinBlockFrequencyPull",
                                OptionType.Debug,
                                Double.class,
                                "PullThroughPhiOptimization: Ignore low frequency branches during duplication.",
                                PullThroughPhi.Options.class,
                                "MinBlockFrequencyPull",
                                PullThroughPhi.Options.MinBlockFrequencyPull,
                                false);
            }
            // Uses Double as the value class; according to its help text, it is a percentage of
            // the method's graph size.
            case "PullThroughPhiCodeSizeIncrease": {
                return OptionDescriptor.create(
                                "PullThroughPhiCodeSizeIncrease",
                                OptionType.Debug,
                                Double.class,
                                "PullThroughPhiOptimization: Percentage in node cost graph size for the floating node duplication budget. Computed relative to the method's graph size.",
                                PullThroughPhi.Options.class,
                                "PullThroughPhiCodeSizeIncrease",
                                PullThroughPhi.Options.PullThroughPhiCodeSizeIncrease,
                                false);
            }
            // A Boolean switch for duplicating floating nodes over several phi nodes at the same
            // time.
            case "TryExplodeOverPhis": {
                return OptionDescriptor.create(
                                "TryExplodeOverPhis",
                                OptionType.Debug,
                                Boolean.class,
                                "PullThroughPhiOptimization: Enable floating node duplication over multiple phi nodes at once.",
                                PullThroughPhi.Options.class,
                                "TryExplodeOverPhis",
                                PullThroughPhi.Options.TryExplodeOverPhis,
                                false);
            }
            // A Boolean switch for phi-phi pulls.
            case "TryPhiPhiPulls": {
                return OptionDescriptor.create(
                                "TryPhiPhiPulls",
                                OptionType.Debug,
                                Boolean.class,
                                "PullThroughPhiOptimization: Enable floating node duplication over phis where the target node has different phis as input.",
                                PullThroughPhi.Options.class,
                                "TryPhiPhiPulls",
                                PullThroughPhi.Options.TryPhiPhiPulls,
                                false);
            }
        }
        // An unknown name does not throw, so any caller of get must check the result for null.
        return null;
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Each iterator has its own index, so separate iterations do not interfere with one
            // another.
            int index;
            {
                this.index = 0;
            }

            @Override
            public boolean hasNext() {
                // The bound 7 is the number of cases in nextOption, and it must stay equal to that
                // number.
                return index < 7;
            }
            public OptionDescriptor nextOption() {
                // The index is post-incremented: after case 6 it reaches 7, and hasNext then
                // returns false.
                switch (index++) {
                    case 0: return PullThroughPhiOptionDescriptors.this.get("CostNewLiveVariable");
                    case 1: return PullThroughPhiOptionDescriptors.this.get("CostReductionFactor");
                    case 2: return PullThroughPhiOptionDescriptors.this.get("MaximumTransitiveEnabledPullFactor");
                    case 3: return PullThroughPhiOptionDescriptors.this.get("MinBlockFrequencyPull");
                    case 4: return PullThroughPhiOptionDescriptors.this.get("PullThroughPhiCodeSizeIncrease");
                    case 5: return PullThroughPhiOptionDescriptors.this.get("TryExplodeOverPhis");
                    case 6: return PullThroughPhiOptionDescriptors.this.get("TryPhiPhiPulls");
                }
                // Runs when next is called while hasNext is false. The index has already been
                // incremented, so every later call also throws.
                throw new NoSuchElementException();
            }
            @Override
            public OptionDescriptor next() {
                // remove is not overridden, so the Iterator default applies and throws
                // UnsupportedOperationException.
                return nextOption();
            }
        };
    }
}
