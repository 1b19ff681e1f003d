/*
 * Describes the two conditional-move tuning options so they can be found by name through get and
 * listed in a fixed order through iterator. The iterator holds no descriptors of its own. It calls
 * get with each option name, so those names must match the switch cases in get exactly. If they
 * don't, iteration returns null.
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
public class ConditionalMoveOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A String switch compares hash codes first and then uses equals. A null name throws
        // NullPointerException and never reaches default.
        switch (value) {
            case "CMoveALot" : return OptionDescriptor.create("CMoveALot", OptionType.Debug, Boolean.class, "Perform CMove transformation on every IfNode possible.", ConditionalMoveOptimizationPhase.Options.class,
            "CMoveALot", ConditionalMoveOptimizationPhase.Options.CMoveALot, OptionStability.EXPERIMENTAL, false, "");
            case "MaxMispredictionCostIncreaseFactor" : return OptionDescriptor.create("MaxMispredictionCostIncreaseFactor", OptionType.Debug, Double.class,
             "Abstract measure of the cost of branch misprediction. Higher values make generation of conditional moves more likely.", ConditionalMoveOptimizationPhase.Options.class,
             "MaxMispredictionCostIncreaseFactor", ConditionalMoveOptimizationPhase.Options.MaxMispredictionCostIncreaseFactor, OptionStability.EXPERIMENTAL, false, "");
            // Any name other than the two listed ones returns null instead of throwing.
            default: return null;
            }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index;
            @Override
            public boolean hasNext() {
                // The bound 2 must equal the number of cases in next. Otherwise hasNext and next
                // disagree.
                return index < 2;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment means the first call sees 0 and leaves index at 1. A third
                // call sees 2, falls to default and throws.
                switch (index++) {
                    case 0: return get("CMoveALot");
                    case 1: return get("MaxMispredictionCostIncreaseFactor");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
