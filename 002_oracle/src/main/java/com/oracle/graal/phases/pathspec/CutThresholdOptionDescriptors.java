/*
 * Describes the one option PathProfileCutThreshold to the option system. Looking it up by name
 * returns its descriptor, and iterating yields that single descriptor.
 */
package com.oracle.graal.phases.pathspec;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class CutThresholdOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Any other name yields null rather than an exception, so callers can probe for names this
        // set does not hold.
        switch (value) {
            case "PathProfileCutThreshold": {
                return OptionDescriptor.create("PathProfileCutThreshold", OptionType.Debug, Integer.class,
                        "The limit on the number of paths at control-flow merges. Decreasing this value reduces the number of paths, but also shortens them.",
                        FrequencyAgnosticPathProfilingPhase.AgnosticOptions.class, "PathProfileCutThreshold",
                        FrequencyAgnosticPathProfilingPhase.AgnosticOptions.cutThreshold, OptionStability.EXPERIMENTAL, false, "");
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                // The bound 1 must equal the number of cases in next; adding an option means
                // raising it and adding a matching case.
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                // The index advances even on the call that throws, and each descriptor is built by
                // calling get with its name.
                switch (index++) {
                    case 0: return get("PathProfileCutThreshold");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
