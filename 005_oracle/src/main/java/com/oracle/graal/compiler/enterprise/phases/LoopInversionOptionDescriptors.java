/*
 * Maps the names of three Boolean Debug loop-inversion options (HighTierInversion, LoopInversion
 * and MidTierInversion) to their descriptors, with keys in
 * LoopInversionPhase.LoopInversionOptions. get answers exact-name lookups and returns null
 * otherwise. The iterator fetches each descriptor through get, so each option is defined only
 * once.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class LoopInversionOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Matching is case-sensitive, and a null name throws NullPointerException from the String
        // switch.
        switch (value) {
            case "HighTierInversion":
                return OptionDescriptor.create("HighTierInversion", OptionType.Debug, Boolean.class, "", LoopInversionPhase.LoopInversionOptions.class, "HighTierInversion", LoopInversionPhase.LoopInversionOptions.HIGH_TIER_INVERSION, false, "");
            case "LoopInversion":
                return OptionDescriptor.create("LoopInversion", OptionType.Debug, Boolean.class, "", LoopInversionPhase.LoopInversionOptions.class, "LoopInversion", LoopInversionPhase.LoopInversionOptions.LOOP_INVERSION, false, "");
            case "MidTierInversion":
                return OptionDescriptor.create("MidTierInversion", OptionType.Debug, Boolean.class, "", LoopInversionPhase.LoopInversionOptions.class, "MidTierInversion", LoopInversionPhase.LoopInversionOptions.MID_TIER_INVERSION, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 3 must equal the number of cases in get and in nextOption.
                return index < 3;
            }

            // Options come out in the order of the case labels, which is sorted by name rather
            // than by tier: HighTierInversion, then LoopInversion, then MidTierInversion.
            public OptionDescriptor nextOption() {
                switch (index++) {
                    case 0:
                        return get("HighTierInversion");
                    case 1:
                        return get("LoopInversion");
                    case 2:
                        return get("MidTierInversion");
                }
                // Reached on a fourth call to next, once index has already moved past 2.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
