/*
 * Publishes a single compiler option, VectorFoldMinIterations, to the Graal option system. get
 * builds its descriptor by name, and the iterator yields that descriptor once through get.
 */
package com.oracle.graal.vector.nodes;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class VectorFoldOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(final String value) {
        // Matching is by exact name, and any other name returns null.
        switch (value) {
            case "VectorFoldMinIterations": {
                // The default value comes from VectorLowering.Options.minIterations.
                return OptionDescriptor.create(
                    "VectorFoldMinIterations",
                    OptionType.Debug,
                    Integer.class,
                    "Only generate SIMD loops for vector folds expected to iterate at least this many times.",
                    VectorLowering.Options.class,
                    "VectorFoldMinIterations",
                    VectorLowering.Options.minIterations,
                    OptionStability.EXPERIMENTAL,
                    false,
                    "");
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // position of the next descriptor to hand out
            int index = 0;
            @Override
            public boolean hasNext() {
                // The bound 1 equals the number of cases get handles, so adding an option means
                // raising it and adding a case below.
                return index < 1;
            }
            public OptionDescriptor nextDescriptor() {
                // index is post-incremented, so the first call returns the descriptor and every
                // later call throws NoSuchElementException.
                switch (index++) {
                    case 0: return get("VectorFoldMinIterations");
                    default: throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }

}
