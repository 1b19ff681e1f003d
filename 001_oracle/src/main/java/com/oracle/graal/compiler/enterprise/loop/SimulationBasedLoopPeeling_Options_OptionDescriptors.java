/*
 * Lets the options framework find the eight tuning options of SimulationBasedLoopPeeling.Options,
 * either by name or by iteration. get matches the container's unprefixed form of a name and
 * returns a freshly built descriptor, or null if nothing matches. The iterator steps an index from
 * 0 to 7, calling get with each name in alphabetical order, so both paths give the same
 * descriptors. The container is created on the first request and then shared by every descriptor.
 */
package com.oracle.graal.compiler.enterprise.loop;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class SimulationBasedLoopPeeling_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Stays null until getContainer first runs, then holds the one container used by every
     * descriptor.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(SimulationBasedLoopPeeling.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // A prefixed name and a bare name match the same case, since only the container's
        // unprefixed form is compared.
        switch (getContainer().unprefixed(value)) {
            case "DebugPeelingSynonyms":
                // DebugPeelingSynonyms is the only Boolean here; the others are Double thresholds
                // or factors, apart from one String.
                return OptionDescriptor.create("DebugPeelingSynonyms", OptionType.Debug, Boolean.class, "Debug simulation synonyms during simulation-based loop peeling.", getContainer(), SimulationBasedLoopPeeling.Options.DebugPeelingSynonyms, "DebugPeelingSynonyms", OptionStability.EXPERIMENTAL, false, "");
            case "IterativePeelingOuterFrequencyBonusThreshold":
                // Double-valued, so the framework parses this option's text as a floating-point
                // number.
                return OptionDescriptor.create("IterativePeelingOuterFrequencyBonusThreshold", OptionType.Debug, Double.class, "Allow iterative peeling of loops with an outer frequency bonus above this value.", getContainer(), SimulationBasedLoopPeeling.Options.IterativePeelingOuterFrequencyBonusThreshold, "IterativePeelingOuterFrequencyBonusThreshold", OptionStability.EXPERIMENTAL, false, "");
            case "PeelingConsideredMinLoopIterations":
                return OptionDescriptor.create("PeelingConsideredMinLoopIterations", OptionType.Debug, Double.class, "Minimal loop body iterations necessary to consider peeling.", getContainer(), SimulationBasedLoopPeeling.Options.PeelingConsideredMinLoopIterations, "PeelingConsideredMinLoopIterations", OptionStability.EXPERIMENTAL, false, "");
            case "PeelingConsideredMinRelativeFrequency":
                return OptionDescriptor.create("PeelingConsideredMinRelativeFrequency", OptionType.Debug, Double.class, "Minimal relative frequency of loop begin necessary to consider peeling.", getContainer(), SimulationBasedLoopPeeling.Options.PeelingConsideredMinRelativeFrequency, "PeelingConsideredMinRelativeFrequency", OptionStability.EXPERIMENTAL, false, "");
            case "PeelingHighTierCostReductionFactor":
                // The high-tier and mid-tier factors are separate options, so each tier can weigh
                // cost against benefit in its own way.
                return OptionDescriptor.create("PeelingHighTierCostReductionFactor", OptionType.Debug, Double.class, "Cost/Benefit heuristic for EE simulation-based loop peeling in high tier: reduce cost by a constant factor when comparing with relative benefit.", getContainer(), SimulationBasedLoopPeeling.Options.PeelingHighTierCostReductionFactor, "PeelingHighTierCostReductionFactor", OptionStability.EXPERIMENTAL, false, "");
            case "PeelingIgnoreVectorizationCheck":
                // String-typed, holding a method filter expression rather than a number.
                return OptionDescriptor.create("PeelingIgnoreVectorizationCheck", OptionType.Debug, String.class, "Method Filter to ignore vectorization checks for peeling.", getContainer(), SimulationBasedLoopPeeling.Options.PeelingIgnoreVectorizationCheck, "PeelingIgnoreVectorizationCheck", OptionStability.EXPERIMENTAL, false, "");
            case "PeelingMidTierCostReductionFactor":
                return OptionDescriptor.create("PeelingMidTierCostReductionFactor", OptionType.Debug, Double.class, "Cost/Benefit heuristic for EE simulation-based loop peeling in mid tier: reduce cost by a constant factor when comparing with relative benefit.", getContainer(), SimulationBasedLoopPeeling.Options.PeelingMidTierCostReductionFactor, "PeelingMidTierCostReductionFactor", OptionStability.EXPERIMENTAL, false, "");
            case "TrivialLoopSizeLimitForPeeling":
                // All eight descriptors share the Debug type, the EXPERIMENTAL stability and an
                // empty final argument; only the name, value class, help text and key differ.
                return OptionDescriptor.create("TrivialLoopSizeLimitForPeeling", OptionType.Debug, Double.class, "Loop peeling will consider any loop with a size (in terms of estimated machine instructions) below this value to be a prime candidate for peeling. Larger loops will only be considered for peeling if the simulated benefit of peeling is relatively high. The larger the loop, the greater the expected benefit has to be.", getContainer(), SimulationBasedLoopPeeling.Options.TrivialLoopSizeLimitForPeeling, "TrivialLoopSizeLimitForPeeling", OptionStability.EXPERIMENTAL, false, "");
        }
        // Names outside the eight cases return null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 8 must match the highest case index in next plus one.
                return i < 8;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment moves the index past the returned case, so each name is
                // produced once and in the order listed.
                switch (i++) {
                    case 0:
                        return get("DebugPeelingSynonyms");
                    case 1:
                        return get("IterativePeelingOuterFrequencyBonusThreshold");
                    case 2:
                        return get("PeelingConsideredMinLoopIterations");
                    case 3:
                        return get("PeelingConsideredMinRelativeFrequency");
                    case 4:
                        return get("PeelingHighTierCostReductionFactor");
                    case 5:
                        return get("PeelingIgnoreVectorizationCheck");
                    case 6:
                        return get("PeelingMidTierCostReductionFactor");
                    case 7:
                        return get("TrivialLoopSizeLimitForPeeling");
                }
                // Reached on any call made after the eighth descriptor has been returned.
                throw new NoSuchElementException();
            }
        };
    }
}
