/*
 * Maps option names to descriptors for the single speculation option of the optimistic aliasing
 * analysis, by name lookup and by iteration. get builds a new descriptor for the one known name
 * and returns null for any other name. The iterator only calls get with that same name, so the
 * name strings in both methods and the bound in hasNext must be changed together.
 */
package com.oracle.graal.guards.optimistic.memory;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

/**
 * Descriptors for the options in
 * {@link OptimisticAliasingAnalysisPhase.OptimisticAliasingOptions}.
 */
public class OptimisticAliasingOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Switching on a String throws NullPointerException for a null name; unknown names fall
        // through to the null return.
        switch (value) {
            case "OptimisticAliasingUseSpeculation": {
                // A new descriptor is created on each call, describing a Boolean, Debug-level,
                // experimental option bound to the USE_SPECULATION key.
                return OptionDescriptor.create(
                        "OptimisticAliasingUseSpeculation",
                        OptionType.Debug,
                        Boolean.class,
                        "Use speculation and deoptimization in optimistic aliasing analysis.",
                        OptimisticAliasingAnalysisPhase.OptimisticAliasingOptions.class,
                        "OptimisticAliasingUseSpeculation",
                        OptimisticAliasingAnalysisPhase.OptimisticAliasingOptions.USE_SPECULATION,
                        OptionStability.EXPERIMENTAL,
                        false,
                        ""
                );
            }
        }

        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 1 must match the number of cases in next.
                return index < 1;
            }

            public OptionDescriptor next() {
                // Because of the post-increment, a call after the last element moves the index
                // past the bound and throws NoSuchElementException.
                switch (index++) {
                    case 0:
                        return get("OptimisticAliasingUseSpeculation");
                }

                throw new NoSuchElementException();
            }
        };
    }
}
