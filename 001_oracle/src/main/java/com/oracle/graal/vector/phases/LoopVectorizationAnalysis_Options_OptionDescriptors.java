/*
 * Supplies metadata for the single integer option on LoopVectorizationAnalysis.Options, found
 * either by name or through a one-element iterator that reuses the name lookup.
 */
package com.oracle.graal.vector.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class LoopVectorizationAnalysis_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Built lazily by getContainer and shared by every descriptor this class returns.
     */
    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(
                            LoopVectorizationAnalysis.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The name is matched only after the container's unprefixed mapping, and the comparison is
        // case-sensitive.
        switch (getContainer().unprefixed(value)) {
            case "LoopVectorizationMaxBodyNodes": {
                // This is the only entry, with an Integer value type.
                return OptionDescriptor.create(
                                "LoopVectorizationMaxBodyNodes",
                                OptionType.Debug,
                                Integer.class,
                                "The maximal number of fixed body nodes to consider in loop vectorization",
                                getContainer(),
                                LoopVectorizationAnalysis.Options.LoopVectorizationMaxBodyNodes,
                                "LoopVectorizationMaxBodyNodes",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Any other name returns null.
            default: {
                return null;
            }
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                // One element, matching the single case in next.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                // The first call returns the body-node limit descriptor, and any later call throws
                // NoSuchElementException.
                switch (i++) {
                    case 0:
                        return LoopVectorizationAnalysis_Options_OptionDescriptors.this.get("LoopVectorizationMaxBodyNodes");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }

}
