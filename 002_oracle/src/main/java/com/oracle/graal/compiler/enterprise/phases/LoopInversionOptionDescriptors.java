/*
 * Declares the three loop-inversion options as option descriptors. One is an expert-level switch
 * for the optimization itself and two are debug switches for the high and mid tiers. get rebuilds
 * the matching descriptor on every call. The iterator feeds indices 0 to 2 through get in
 * alphabetical order, so the set of names returned by iteration must be kept equal to the cases in
 * get.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class LoopInversionOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "HighTierInversion": {
                // Boolean debug option with an empty help string, bound to the HIGH_TIER_INVERSION
                // key.
                return OptionDescriptor.create(
                                "HighTierInversion",
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                LoopInversionPhase.LoopInversionOptions.class,
                                "HighTierInversion",
                                LoopInversionPhase.LoopInversionOptions.HIGH_TIER_INVERSION,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "LoopInversion": {
                // The only Expert-typed option in this set; the other two are Debug. It is bound
                // to LOOP_INVERSION and, per its help, turns the loop-inversion optimization on.
                return OptionDescriptor.create(
                                "LoopInversion",
                                OptionType.Expert,
                                Boolean.class,
                                "Performs loop-inversion optimization.",
                                LoopInversionPhase.LoopInversionOptions.class,
                                "LoopInversion",
                                LoopInversionPhase.LoopInversionOptions.LOOP_INVERSION,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "MidTierInversion": {
                // Mid-tier counterpart of HighTierInversion, also with empty help, bound to
                // MID_TIER_INVERSION.
                return OptionDescriptor.create(
                                "MidTierInversion",
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                LoopInversionPhase.LoopInversionOptions.class,
                                "MidTierInversion",
                                LoopInversionPhase.LoopInversionOptions.MID_TIER_INVERSION,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
        }
        // Unknown names, such as a tier name with different casing, return null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // Three options, so hasNext stays true for i = 0, 1 and 2 and turns false once i
                // reaches 3.
                return i < 3;
            }

            public OptionDescriptor nextDescriptor() {
                // The order is alphabetical, not grouped by tier: index 1 is LoopInversion,
                // between the two tier switches.
                switch (i++) {
                    case 0:
                        return get("HighTierInversion");
                    case 1:
                        return get("LoopInversion");
                    case 2:
                        return get("MidTierInversion");
                }
                // Reached only when next is called after all three descriptors have been returned.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
