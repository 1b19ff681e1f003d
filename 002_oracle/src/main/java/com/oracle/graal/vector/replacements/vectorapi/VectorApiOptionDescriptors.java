/*
 * Exposes the OptimizeVectorAPI option to the Graal option system: get builds its descriptor by
 * exact name and returns null for any other name, while the iterator yields that one descriptor by
 * calling get.
 */
package com.oracle.graal.vector.replacements.vectorapi;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class VectorApiOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            // Each call builds a new experimental Debug descriptor for a Boolean option.
            case "OptimizeVectorAPI": return OptionDescriptor.create("OptimizeVectorAPI", OptionType.Debug, Boolean.class, "Expand Vector API operations to optimized machine instructions", VectorApiPlugins.VectorApiOptions.class, "OptimizeVectorAPI", VectorApiPlugins.VectorApiOptions.OptimizeVectorAPI, OptionStability.EXPERIMENTAL, false, "");
            default: return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index;

            @Override
            public boolean hasNext() {
                // The bound of 1 must match the cases in next; adding an option needs both
                // changed.
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                // index advances even past the last case, so a second call falls through to
                // NoSuchElementException.
                switch (index++) {
                    case 0: return get("OptimizeVectorAPI");
                }
                throw new NoSuchElementException();
            }
        };
    }

}
