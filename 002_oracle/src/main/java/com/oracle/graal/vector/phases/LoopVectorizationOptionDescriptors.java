/*
 * Describes the single loop-vectorization size limit as a descriptor that get finds by exact name.
 * The iterator yields that descriptor once by calling get with the same name, so the two names
 * must stay identical.
 */
package com.oracle.graal.vector.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

/**
 * The set of registered {@link OptionDescriptors}.
 */
public class LoopVectorizationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            // The description is split across two literals. Joined, they read "...in loop
            // vectorization".
            case "LoopVectorizationMaxBodyNodes" : return OptionDescriptor.create("LoopVectorizationMaxBodyNodes", OptionType.Debug, Integer.class, "The maximal number of fixed body nodes to consider in loop " +
            "vectorization", LoopSupport.Options.class, "LoopVectorizationMaxBodyNodes", LoopSupport.Options.LoopVectorizationMaxBodyNodes, OptionStability.EXPERIMENTAL, false, "");
            // Any other name, including a difference only in case, returns null.
            default: return null;
            }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index;
            @Override
            public boolean hasNext() {
                // The bound 1 matches the single case in next. After one call index is 1 and
                // hasNext reports false.
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                    // This first call sees index 0 and moves it to 1. Any further call reaches
                    // default and throws.
                    case 0: return get("LoopVectorizationMaxBodyNodes");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
