/*
 * Supplies metadata for the two options declared on ConditionalMoveOptimizationPhase.Options, so
 * the options framework can look them up by name or list them. Lookup by name builds a descriptor
 * through OptionDescriptor.create. The iterator produces the same descriptors by calling that
 * lookup with each known name in a fixed order, so both paths share one source of metadata.
 */
package com.oracle.graal.vector.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class ConditionalMoveOptimizationPhase_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Created on the first getContainer call and reused afterwards; every descriptor built here
     * refers to it.
     */
    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(
                            ConditionalMoveOptimizationPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The name passes through the container's unprefixed method first, and the String switch
        // then compares by equals, so matching is case-sensitive; a null result from that mapping
        // would make the switch throw NullPointerException.
        switch (getContainer().unprefixed(value)) {
            case "CMoveALot": {
                // The name appears twice in this call, and both copies equal the case label and
                // the Options field passed in.
                return OptionDescriptor.create(
                                "CMoveALot",
                                OptionType.Debug,
                                Boolean.class,
                                "Perform CMove transformation on every IfNode possible.",
                                getContainer(),
                                ConditionalMoveOptimizationPhase.Options.CMoveALot,
                                "CMoveALot",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "MaxMispredictionCostIncreaseFactor": {
                return OptionDescriptor.create(
                                "MaxMispredictionCostIncreaseFactor",
                                OptionType.Debug,
                                Double.class,
                                "Abstract measure of the cost of branch misprediction. Higher values make generation of conditional moves more likely.",
                                getContainer(),
                                ConditionalMoveOptimizationPhase.Options.MaxMispredictionCostIncreaseFactor,
                                "MaxMispredictionCostIncreaseFactor",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // An unknown name gives null, not an exception.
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
                // The bound 2 must match the number of cases in next.
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                // The index advances before the case is chosen: 0 gives CMoveALot, 1 gives
                // MaxMispredictionCostIncreaseFactor, and any later call throws
                // NoSuchElementException.
                switch (i++) {
                    case 0:
                        return ConditionalMoveOptimizationPhase_Options_OptionDescriptors.this.get("CMoveALot");
                    case 1:
                        return ConditionalMoveOptimizationPhase_Options_OptionDescriptors.this.get("MaxMispredictionCostIncreaseFactor");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }

}
