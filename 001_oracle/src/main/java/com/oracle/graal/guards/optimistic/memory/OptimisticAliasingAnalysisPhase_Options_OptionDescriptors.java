/*
 * Describes the single debug option of OptimisticAliasingAnalysisPhase.Options to the options
 * framework. get supports lookup by name and iterator supports enumeration, and both share one
 * lazily built container.
 */
package com.oracle.graal.guards.optimistic.memory;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// CheckStyle: stop
public class OptimisticAliasingAnalysisPhase_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Created on the first getContainer call and reused after that.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(OptimisticAliasingAnalysisPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The container's prefix is stripped before matching, and any name other than the one
        // known option gives null.
        switch (getContainer().unprefixed(value)) {
            case "OptimisticAliasingUseSpeculation":
                return OptionDescriptor.create("OptimisticAliasingUseSpeculation", OptionType.Debug, Boolean.class, "Use speculation and deoptimization in optimistic aliasing analysis.", getContainer(), OptimisticAliasingAnalysisPhase.Options.OptimisticAliasingUseSpeculation,
                    "OptimisticAliasingUseSpeculation", OptionStability.EXPERIMENTAL, false, "");
            default:
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // Exactly one descriptor is produced; i holds the position of the next one.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment means the first call returns the option, and any later call
                // throws NoSuchElementException.
                switch (i++) {
                    case 0:
                        return get("OptimisticAliasingUseSpeculation");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
