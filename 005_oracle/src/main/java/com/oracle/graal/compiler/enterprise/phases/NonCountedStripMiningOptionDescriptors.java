/*
 * Maps the names of the nine non-counted strip mining options to descriptors and also lists them
 * in a fixed alphabetical order. get resolves a name through a string switch. The iterator walks
 * an index from 0 to 8 and calls get with each name in turn, so both switches and the count in
 * hasNext must be changed together when an option is added or removed. Every descriptor points
 * back to the matching OptionKey field in NonCountedStripMiningPhase.NonCountedStripMiningOptions.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class NonCountedStripMiningOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Switching on a String throws NullPointerException for a null name, while any other
        // unknown name falls through to the null return below; OptionDescriptor.create is called
        // on every lookup, with nothing cached here.
        switch (value) {
        case "NonCountedStripMiningBudget": {
            // The name is passed twice: as the option name and as the name of the field in the
            // declaring class that holds the OptionKey given right after it.
            return OptionDescriptor.create(
                "NonCountedStripMiningBudget",
                OptionType.Expert,
                Double.class,
                "Code size budget of the non-counted strip mining transformation in terms of NodeCostSize.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningBudget",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningBudget,
                false,
                "");
        }
        // Its help text only points to NonCountedStripMiningBudget, so users see no separate
        // description for the hot-code variant.
        case "NonCountedStripMiningBudgetHotCode": {
            return OptionDescriptor.create(
                "NonCountedStripMiningBudgetHotCode",
                OptionType.Expert,
                Double.class,
                "See NonCountedStripMiningBudget.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningBudgetHotCode",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningBudgetHotCode,
                false,
                "");
        }
        case "NonCountedStripMiningForceStripAll": {
            return OptionDescriptor.create(
                "NonCountedStripMiningForceStripAll",
                OptionType.Expert,
                Boolean.class,
                "Force non-counted strip mining for all loops (also counted ones), test flag only.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningForceStripAll",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningForceStripAll,
                false,
                "");
        }
        case "NonCountedStripMiningIgnoreSmallLoops": {
            return OptionDescriptor.create(
                "NonCountedStripMiningIgnoreSmallLoops",
                OptionType.Expert,
                Boolean.class,
                "Ignore small loops from strip mining, the iv overhead can cause slowdowns.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningIgnoreSmallLoops",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningIgnoreSmallLoops,
                false,
                "");
        }
        // Per its help text, -1 is a special value that derives the inner trip count from the loop
        // frequency, which is where the Minimum and Maximum trip options below come into play.
        case "NonCountedStripMiningInnerLoopTrips": {
            return OptionDescriptor.create(
                "NonCountedStripMiningInnerLoopTrips",
                OptionType.Expert,
                Integer.class,
                "The max number of iterations the counted inner loop takes. If -1, the frequency of the loop will be used to derive an inner frequency.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningInnerLoopTrips",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningInnerLoopTrips,
                false,
                "");
        }
        // Only meaningful when NonCountedStripMiningInnerLoopTrips is -1, as its help text states,
        // and it pairs with NonCountedStripMiningMinimumInnerLoopTrips.
        case "NonCountedStripMiningMaximumInnerLoopTrips": {
            return OptionDescriptor.create(
                "NonCountedStripMiningMaximumInnerLoopTrips",
                OptionType.Expert,
                Integer.class,
                "If NonCountedStripMiningInnerLoopTrips == -1: Maximum loop trips for strip mined non-counted loops.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningMaximumInnerLoopTrips",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningMaximumInnerLoopTrips,
                false,
                "");
        }
        case "NonCountedStripMiningMinFrequency": {
            return OptionDescriptor.create(
                "NonCountedStripMiningMinFrequency",
                OptionType.Expert,
                Double.class,
                "Minimal loop frequency to consider a non-counted loop for strip mining.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningMinFrequency",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningMinFrequency,
                false,
                "");
        }
        case "NonCountedStripMiningMinimumInnerLoopTrips": {
            return OptionDescriptor.create(
                "NonCountedStripMiningMinimumInnerLoopTrips",
                OptionType.Expert,
                Integer.class,
                "If NonCountedStripMiningInnerLoopTrips == -1: Minimum loop trips for strip mined non-counted loops.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningMinimumInnerLoopTrips",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningMinimumInnerLoopTrips,
                false,
                "");
        }
        case "NonCountedStripMiningReuseIVs": {
            return OptionDescriptor.create(
                "NonCountedStripMiningReuseIVs",
                OptionType.Expert,
                Boolean.class,
                "Try to reuse pre-existing induction variables inside non-counted loops for the strip-mined loop's exit check.",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.class,
                "NonCountedStripMiningReuseIVs",
                NonCountedStripMiningPhase.NonCountedStripMiningOptions.nonCountedStripMiningReuseIVs,
                false,
                "");
        }
        } //switch
        // Null signals that the name is not one of the nine options declared here.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Position of the next option to return; each iterator returned by iterator() has its
            // own, so separate iterations do not affect each other.
            int index = 0;
            @Override
            public boolean hasNext() {
                // The limit 9 equals the number of cases in nextOption; if the two diverge, next
                // either throws before the end or skips options.
                return index < 9;
            }

            public OptionDescriptor nextOption() {
                // The post-increment advances the index even when no case matches, so every call
                // past the end keeps throwing NoSuchElementException; the case order defines the
                // iteration order.
                switch (index++) {
                case 0:
                    return get("NonCountedStripMiningBudget");
                case 1:
                    return get("NonCountedStripMiningBudgetHotCode");
                case 2:
                    return get("NonCountedStripMiningForceStripAll");
                case 3:
                    return get("NonCountedStripMiningIgnoreSmallLoops");
                case 4:
                    return get("NonCountedStripMiningInnerLoopTrips");
                case 5:
                    return get("NonCountedStripMiningMaximumInnerLoopTrips");
                case 6:
                    return get("NonCountedStripMiningMinFrequency");
                case 7:
                    return get("NonCountedStripMiningMinimumInnerLoopTrips");
                case 8:
                    return get("NonCountedStripMiningReuseIVs");
                }
                // Reached once the index has passed 8, matching the Iterator contract for next
                // after hasNext returns false.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                // Only next is overridden besides hasNext, so remove keeps the Iterator default,
                // which throws UnsupportedOperationException.
                return nextOption();
            }
        };
    }
}
