/*
 * Describes the single option PathProfileCutThreshold from
 * FrequencyAgnosticPathProfilingPhase.Options so the options framework can look it up by name or
 * list it. Lookups and iteration share one lazily built container, and the iterator gets its
 * descriptor by calling get with the option's name.
 */
package com.oracle.graal.phases.pathspec;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class FrequencyAgnosticPathProfilingPhase_Options_OptionDescriptors implements OptionDescriptors {

    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        // Created on the first call and reused by every later call, including each lookup in get.
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(FrequencyAgnosticPathProfilingPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The name is passed through the container's unprefixed before matching, and only that
        // form is compared with the case label.
        switch (getContainer().unprefixed(value)) {
            case "PathProfileCutThreshold":
                return OptionDescriptor.create("PathProfileCutThreshold", OptionType.Debug, Integer.class, "The limit on the number of paths at control-flow merges. Decreasing this value reduces the number of paths, but also shortens them.", getContainer(), FrequencyAgnosticPathProfilingPhase.Options.PathProfileCutThreshold, "PathProfileCutThreshold", OptionStability.EXPERIMENTAL,
                                false,
                                "");
        }
        // Any other name yields null rather than an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                // There is one option, so exactly one call to next succeeds.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0:
                        return FrequencyAgnosticPathProfilingPhase_Options_OptionDescriptors.this.get("PathProfileCutThreshold");
                    default:
                        // Thrown for every call after the single descriptor has been returned, as
                        // the Iterator contract requires.
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
