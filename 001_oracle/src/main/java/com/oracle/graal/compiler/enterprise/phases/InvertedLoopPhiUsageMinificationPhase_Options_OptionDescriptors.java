/*
 * Describes the two options in InvertedLoopPhiUsageMinificationPhase.Options to the option system.
 * get maps a name to a newly built descriptor, and the iterator yields both descriptors in a fixed
 * order by calling get. The container is built on the first getContainer call and reused after
 * that.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class InvertedLoopPhiUsageMinificationPhase_Options_OptionDescriptors implements OptionDescriptors {
    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(InvertedLoopPhiUsageMinificationPhase.Options.class);
        }
        return cachedContainer;
    }


    @Override
    public OptionDescriptor get(String value) {
        // Names are matched after the container's unprefixed step, and an unknown name falls
        // through to return null.
        switch (getContainer().unprefixed(value)) {
            case "IgnoreDeoptUsages": {
                // Boolean.class and the empty help text agree with the IgnoreDeoptUsages
                // declaration, whose OptionKey holds a Boolean with default true.
                return OptionDescriptor.create(
                                    "IgnoreDeoptUsages",
                                    OptionType.Debug,
                                    Boolean.class,
                                    "",
                                    getContainer(),
                                    InvertedLoopPhiUsageMinificationPhase.Options.IgnoreDeoptUsages,
                                    "IgnoreDeoptUsages",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "PhiMinificationMinimalLoopFrequency": {
                // Double.class matches the OptionKey<Double> field, and the help text is the same
                // string as its @Option annotation.
                return OptionDescriptor.create(
                                    "PhiMinificationMinimalLoopFrequency",
                                    OptionType.Debug,
                                    Double.class,
                                    "Minimal loop frequency to consider a loop for inverted phi minifaction.",
                                    getContainer(),
                                    InvertedLoopPhiUsageMinificationPhase.Options.PhiMinificationMinimalLoopFrequency,
                                    "PhiMinificationMinimalLoopFrequency",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
        }
        return null;
    }

    /**
     * Stays null until getContainer first runs; get and the iterator reach it only through
     * getContainer.
     */
    private OptionsContainer cachedContainer;


    @Override
    public Iterator<OptionDescriptor> iterator() {
        // The counter i indexes the names in the same order as get's switch. The bound 2 in
        // hasNext must equal the number of cases in next, and a call past the end throws
        // NoSuchElementException.
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0:
                        return InvertedLoopPhiUsageMinificationPhase_Options_OptionDescriptors.this.get("IgnoreDeoptUsages");
                    case 1:
                        return InvertedLoopPhiUsageMinificationPhase_Options_OptionDescriptors.this.get("PhiMinificationMinimalLoopFrequency");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
