/*
 * Describes the tuning and debug options for loop peeling, which LoopPolicyFactory.Options
 * declares. A lookup by name builds the matching OptionDescriptor. The iterator has no list of its
 * own: it walks a fixed index from 0 to 6, maps each index to an option name, and gets the
 * descriptor back through get. So get, the bound in hasNext and the index cases in nextOption must
 * all name the same seven options.
 */
package com.oracle.graal.compiler.enterprise.loop;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class PeelingOptions
implements OptionDescriptors {
    /**
     * Matches names exactly and case-sensitively through the string switch. A null argument throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public OptionDescriptor get(String string) {
        switch (string) {
            // Each lookup calls OptionDescriptor.create again. The arguments are the option's help
            // text, LoopPolicyFactory.Options as the declaring class, and that class's key of the
            // same name. All seven options are Debug type and EXPERIMENTAL stability: six hold
            // Double values and DebugPeelingSynonyms holds a Boolean.
            case "TrivialLoopSizeLimitForPeeling": {
                return OptionDescriptor.create("TrivialLoopSizeLimitForPeeling", OptionType.Debug, Double.class, "Loop peeling will consider any loop with a size (in terms of estimated machine instructions) below this value to be a prime candidate for peeling. Larger loops will only be considered for peeling if the simulated benefit of peeling is relatively high. The larger the loop, the greater the expected benefit has to be.", LoopPolicyFactory.Options.class, "TrivialLoopSizeLimitForPeeling", LoopPolicyFactory.Options.TrivialLoopSizeLimitForPeeling, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PeelingHighTierCostReductionFactor": {
                return OptionDescriptor.create("PeelingHighTierCostReductionFactor", OptionType.Debug, Double.class, "Cost/Benefit heuristic for EE simulation-based loop peeling in high tier: reduce cost by a constant factor when comparing with relative benefit.", LoopPolicyFactory.Options.class, "PeelingHighTierCostReductionFactor", LoopPolicyFactory.Options.PeelingHighTierCostReductionFactor, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PeelingMidTierCostReductionFactor": {
                return OptionDescriptor.create("PeelingMidTierCostReductionFactor", OptionType.Debug, Double.class, "Cost/Benefit heuristic for EE simulation-based loop peeling in mid tier: reduce cost by a constant factor when comparing with relative benefit.", LoopPolicyFactory.Options.class, "PeelingMidTierCostReductionFactor", LoopPolicyFactory.Options.PeelingMidTierCostReductionFactor, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PeelingConsideredMinRelativeFrequency": {
                return OptionDescriptor.create("PeelingConsideredMinRelativeFrequency", OptionType.Debug, Double.class, "Minimal relative frequency of loop begin necessary to consider peeling.", LoopPolicyFactory.Options.class, "PeelingConsideredMinRelativeFrequency", LoopPolicyFactory.Options.PeelingConsideredMinRelativeFrequency, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PeelingConsideredMinLoopIterations": {
                return OptionDescriptor.create("PeelingConsideredMinLoopIterations", OptionType.Debug, Double.class, "Minimal loop body iterations necessary to consider peeling.", LoopPolicyFactory.Options.class, "PeelingConsideredMinLoopIterations", LoopPolicyFactory.Options.PeelingConsideredMinLoopIterations, OptionStability.EXPERIMENTAL, false, "");
            }
            case "IterativePeelingOuterFrequencyBonusThreshold": {
                return OptionDescriptor.create("IterativePeelingOuterFrequencyBonusThreshold", OptionType.Debug, Double.class, "Allow iterative peeling of loops with an outer frequency bonus above this value.", LoopPolicyFactory.Options.class, "IterativePeelingOuterFrequencyBonusThreshold", LoopPolicyFactory.Options.IterativePeelingOuterFrequencyBonusThreshold, OptionStability.EXPERIMENTAL, false, "");
            }
            case "DebugPeelingSynonyms": {
                return OptionDescriptor.create("DebugPeelingSynonyms", OptionType.Debug, Boolean.class, "Debug simulation synonyms during simulation-based loop peeling.", LoopPolicyFactory.Options.class, "DebugPeelingSynonyms", LoopPolicyFactory.Options.DebugPeelingSynonyms, OptionStability.EXPERIMENTAL, false, "");
            }
        }
        // An unknown name gives null rather than an exception, so callers must check for null to
        // detect an unsupported option.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call creates a new anonymous iterator whose index starts at 0, so separate
        // iterations do not share position.
        return new Iterator<OptionDescriptor>(){
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 7 equals the number of index cases in nextOption. Adding or removing
                // an option means changing this bound, those cases and get together.
                return this.index < 7;
            }

            // The post-increment reads the current index and then advances it, so the first call
            // returns DebugPeelingSynonyms at index 0. The names come in alphabetical order, not
            // in the order of the cases in get.
            public OptionDescriptor nextOption() {
                switch (this.index++) {
                    case 0: {
                        return PeelingOptions.this.get("DebugPeelingSynonyms");
                    }
                    case 1: {
                        return PeelingOptions.this.get("IterativePeelingOuterFrequencyBonusThreshold");
                    }
                    case 2: {
                        return PeelingOptions.this.get("PeelingConsideredMinLoopIterations");
                    }
                    case 3: {
                        return PeelingOptions.this.get("PeelingConsideredMinRelativeFrequency");
                    }
                    case 4: {
                        return PeelingOptions.this.get("PeelingHighTierCostReductionFactor");
                    }
                    case 5: {
                        return PeelingOptions.this.get("PeelingMidTierCostReductionFactor");
                    }
                    case 6: {
                        return PeelingOptions.this.get("TrivialLoopSizeLimitForPeeling");
                    }
                }
                // Reached once the index is 7 or more. The index has already been incremented, so
                // each further call throws again.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                // Does not consult hasNext; running past the end is detected only by the
                // fall-through in nextOption.
                return this.nextOption();
            }
        };
    }
}
