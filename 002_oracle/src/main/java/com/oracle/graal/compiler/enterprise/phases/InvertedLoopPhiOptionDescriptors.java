/*
 * Describes the two options of the inverted-loop phi usage minification phase as option
 * descriptors. get builds a descriptor for a matching name, or returns null. The iterator hands
 * indices 0 and 1 to get, so iteration order follows the alphabetical case order.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class InvertedLoopPhiOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "IgnoreDeoptUsages": {
                // Boolean debug option with an empty help string. It is bound to the key in the
                // ENABLED field of InvertedLoopPhiOptions.
                return OptionDescriptor.create(
                                "IgnoreDeoptUsages",
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiOptions.class,
                                "IgnoreDeoptUsages",
                                InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiOptions.ENABLED,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "PhiMinificationMinimalLoopFrequency": {
                // Declared with Double values, the only fractional type among these descriptor
                // sets. It is bound to MIN_LOOP_FREQUENCY and, per its help, is the smallest loop
                // frequency that qualifies a loop.
                return OptionDescriptor.create(
                                "PhiMinificationMinimalLoopFrequency",
                                OptionType.Debug,
                                Double.class,
                                "Minimal loop frequency to consider a loop for inverted phi minifaction.",
                                InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiOptions.class,
                                "PhiMinificationMinimalLoopFrequency",
                                InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiOptions.MIN_LOOP_FREQUENCY,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
        }
        // Unmatched names return null. A null name throws at the switch above.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // Must stay equal to the number of cases in nextDescriptor. Raising it without
                // adding a case makes next throw early.
                return i < 2;
            }

            public OptionDescriptor nextDescriptor() {
                // Index 0 yields IgnoreDeoptUsages and index 1 yields the frequency option. Each
                // call moves i forward by one.
                switch (i++) {
                    case 0:
                        return get("IgnoreDeoptUsages");
                    case 1:
                        return get("PhiMinificationMinimalLoopFrequency");
                }
                // Thrown once i has passed 1, meaning a third or later call to next.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
