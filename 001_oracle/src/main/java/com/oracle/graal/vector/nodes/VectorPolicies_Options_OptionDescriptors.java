/*
 * Describes the single option VectorFoldMinIterations of VectorPolicies.Options to the Graal
 * options framework. get looks a name up after the container strips its prefix, and the iterator
 * yields that one descriptor.
 */
package com.oracle.graal.vector.nodes;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class VectorPolicies_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Created on the first getContainer call and reused after that.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(VectorPolicies.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Any name other than this one option, after unprefixing, returns null.
        switch (getContainer().unprefixed(value)) {
            case "VectorFoldMinIterations":
                return OptionDescriptor.create("VectorFoldMinIterations", OptionType.Debug, Integer.class, "Only generate SIMD loops for vector folds expected to iterate at least this many times.",
                                getContainer(), VectorPolicies.Options.VectorFoldMinIterations, "VectorFoldMinIterations", OptionStability.EXPERIMENTAL, false, "");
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
                // The bound 1 must match the number of cases in next.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment: the first call yields the descriptor, and each later call throws
                // NoSuchElementException.
                switch (i++) {
                    case 0:
                        return get("VectorFoldMinIterations");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
