/*
 * Lists descriptors for the six EnterpriseLowTier options. get maps an option name, after the
 * container's unprefixed conversion, to a newly created descriptor, or returns null for an unknown
 * name. The iterator walks a fixed index from 0 to 5 and calls get with each name, so a name must
 * appear in both switches to be listed and found.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// CheckStyle: stop header check
// checkstyle: stop
public class EnterpriseLowTier_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Created on the first getContainer call and reused after that.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(EnterpriseLowTier.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Switches on the name as returned by unprefixed.
        switch (getContainer().unprefixed(value)) {
            case "BreakChainedPhis":
                // Each call builds a new descriptor, and every option here is a Boolean marked
                // experimental.
                return OptionDescriptor.create("BreakChainedPhis", OptionType.Debug, java.lang.Boolean.class, "Break chained phis", getContainer(), EnterpriseLowTier.Options.BreakChainedPhis,
                                "BreakChainedPhis", OptionStability.EXPERIMENTAL, false, "");
            case "MinifyInvertedPhis":
                return OptionDescriptor.create("MinifyInvertedPhis", OptionType.Debug, java.lang.Boolean.class,
                                "Reduce number of inverted loop phis, necessary cleanup after loop inversion.", getContainer(), EnterpriseLowTier.Options.MinifyInvertedPhis, "MinifyInvertedPhis",
                                OptionStability.EXPERIMENTAL, false, "");
            case "OptConditionalMoves":
                return OptionDescriptor.create("OptConditionalMoves", OptionType.Expert, java.lang.Boolean.class,
                                "Optimizes simple if branches with conditional moves. This can improve performance for patterns where branch prediction of a CPU does not work (if branches have nearly equal probability).",
                                getContainer(), EnterpriseLowTier.Options.OptConditionalMoves, "OptConditionalMoves", OptionStability.EXPERIMENTAL, false, "");
            case "OptPropagateEquality":
                return OptionDescriptor.create("OptPropagateEquality", OptionType.Debug, java.lang.Boolean.class, "Propagate equality into dominated nodes.", getContainer(),
                                EnterpriseLowTier.Options.OptPropagateEquality, "OptPropagateEquality", OptionStability.EXPERIMENTAL, false, "");
            case "OptimizeLoopAccesses":
                return OptionDescriptor.create("OptimizeLoopAccesses", OptionType.Expert, java.lang.Boolean.class,
                                "Enables access node optimizations for loops. This can reduce the number of memory operations executed in the body of a loop.", getContainer(),
                                EnterpriseLowTier.Options.OptimizeLoopAccesses, "OptimizeLoopAccesses", OptionStability.EXPERIMENTAL, false, "");
            case "TimeStampProfiling":
                return OptionDescriptor.create("TimeStampProfiling", OptionType.Debug, java.lang.Boolean.class, "Profile method execution time.", getContainer(),
                                EnterpriseLowTier.Options.TimeStampProfiling, "TimeStampProfiling", OptionStability.EXPERIMENTAL, false, "");
        }
        // Any name not matched above gives null rather than an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            // Index of the next descriptor to return, from 0 to 6.
            int i = 0;

            @Override
            public boolean hasNext() {
                // The 6 must equal the number of cases in next; a mismatch either skips options or
                // hits NoSuchElementException early.
                return i < 6;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment: a call with i equal to 2 returns OptConditionalMoves and leaves
                // i at 3.
                switch (i++) {
                    case 0:
                        return get("BreakChainedPhis");
                    case 1:
                        return get("MinifyInvertedPhis");
                    case 2:
                        return get("OptConditionalMoves");
                    case 3:
                        return get("OptPropagateEquality");
                    case 4:
                        return get("OptimizeLoopAccesses");
                    case 5:
                        return get("TimeStampProfiling");
                    default:
                        // Reached only when next is called after hasNext has returned false.
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
