/*
 * Makes the single option in IfConversionPhase.IfConversionOptions known to the options framework.
 * get builds an Expert, Double-typed descriptor for the name "MaxMispredictionCostIncreaseFactor"
 * and returns null for any other name. The iterator yields that same descriptor exactly once.
 */
package com.oracle.graal.enterprise.narrowing;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class IfConversionOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "MaxMispredictionCostIncreaseFactor": {
                return OptionDescriptor.create(
                    "MaxMispredictionCostIncreaseFactor",
                    OptionType.Expert,
                    Double.class,
                    "Abstract measure of the cost of branch misprediction. Higher values make generation of conditional moves more likely.",
                    IfConversionPhase.IfConversionOptions.class,
                    "MaxMispredictionCostIncreaseFactor",
                    IfConversionPhase.IfConversionOptions.MaxMispredictionCostIncreaseFactor,
                    false);
            }
        }
        // Any name other than the one case falls through to null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int position = 0;

            public boolean hasNext() {
                // The bound of 1 matches the single case handled in next.
                return position < 1;
            }

            public OptionDescriptor next() {
                switch (position++) {
                    case 0: return IfConversionOptionDescriptors.this.get("MaxMispredictionCostIncreaseFactor");
                }
                // After the first call position is 1, so any further call throws.
                throw new NoSuchElementException();
            }
        };
    }
}
