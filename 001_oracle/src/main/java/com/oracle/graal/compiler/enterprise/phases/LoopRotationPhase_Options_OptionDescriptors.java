/*
 * Describes the nine LoopRotationPhase.Options entries to the option system. get resolves a name
 * through the container's unprefixed step and builds a fresh descriptor holding the option's name,
 * kind, value type, help text and key; unknown names give null. The iterator replays the same nine
 * names through get, indexed 0 to 8 in the switch's alphabetical order. Adding an option means
 * adding a case to both switches and raising the bound in hasNext.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class LoopRotationPhase_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Creates the container over LoopRotationPhase.Options on the first call and returns the
     * cached instance on later calls.
     */
    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(LoopRotationPhase.Options.class);
        }
        return cachedContainer;
    }


    @Override
    public OptionDescriptor get(String value) {
        // Cases are in alphabetical order to match the iterator's indices, and the value class
        // passed for each must match the type of the referenced OptionKey.
        switch (getContainer().unprefixed(value)) {
            case "EarlyMidTierLoopRotation": {
                // The early mid tier, high tier and late mid tier switches are separate Boolean
                // Debug options, each looked up on its own.
                return OptionDescriptor.create(
                                    "EarlyMidTierLoopRotation",
                                    OptionType.Debug,
                                    Boolean.class,
                                    "Enables loop rotation early in the mid tier.",
                                    getContainer(),
                                    LoopRotationPhase.Options.EarlyMidTierLoopRotation,
                                    "EarlyMidTierLoopRotation",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "HighTierLoopRotation": {
                return OptionDescriptor.create(
                                    "HighTierLoopRotation",
                                    OptionType.Debug,
                                    Boolean.class,
                                    "Enables loop rotation in the high tier.",
                                    getContainer(),
                                    LoopRotationPhase.Options.HighTierLoopRotation,
                                    "HighTierLoopRotation",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "LateMidTierLoopRotation": {
                return OptionDescriptor.create(
                                    "LateMidTierLoopRotation",
                                    OptionType.Debug,
                                    Boolean.class,
                                    "Enables loop rotation late in the mid tier.",
                                    getContainer(),
                                    LoopRotationPhase.Options.LateMidTierLoopRotation,
                                    "LateMidTierLoopRotation",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "LoopRotation": {
                // LoopRotation is the single Expert option here; the other eight are all Debug.
                return OptionDescriptor.create(
                                    "LoopRotation",
                                    OptionType.Expert,
                                    Boolean.class,
                                    "Enables loop rotation to let the compiler detect more loops as counted.",
                                    getContainer(),
                                    LoopRotationPhase.Options.LoopRotation,
                                    "LoopRotation",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "LoopRotationAssertCountedAfter": {
                // One of the two entries, with RotateNonLeafLoops, that carries an empty help
                // text.
                return OptionDescriptor.create(
                                    "LoopRotationAssertCountedAfter",
                                    OptionType.Debug,
                                    Boolean.class,
                                    "",
                                    getContainer(),
                                    LoopRotationPhase.Options.LoopRotationAssertCountedAfter,
                                    "LoopRotationAssertCountedAfter",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "LoopRotationToxicNodeSetMaxNodecost": {
                // The only Integer-typed entry, so its value is a whole-number limit rather than a
                // flag or a frequency.
                return OptionDescriptor.create(
                                    "LoopRotationToxicNodeSetMaxNodecost",
                                    OptionType.Debug,
                                    Integer.class,
                                    "Maximum size in NodeSize of the code to be duplicated during rotation.",
                                    getContainer(),
                                    LoopRotationPhase.Options.LoopRotationToxicNodeSetMaxNodecost,
                                    "LoopRotationToxicNodeSetMaxNodecost",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "RotateNonLeafLoops": {
                return OptionDescriptor.create(
                                    "RotateNonLeafLoops",
                                    OptionType.Debug,
                                    Boolean.class,
                                    "",
                                    getContainer(),
                                    LoopRotationPhase.Options.RotateNonLeafLoops,
                                    "RotateNonLeafLoops",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "RotationMinLocalFrequency": {
                // RotationMinLocalFrequency and RotationMinRelativeFrequency are the two
                // Double-typed thresholds in this set.
                return OptionDescriptor.create(
                                    "RotationMinLocalFrequency",
                                    OptionType.Debug,
                                    Double.class,
                                    "Minimal loop frequency for a loop to be considered for rotation.",
                                    getContainer(),
                                    LoopRotationPhase.Options.RotationMinLocalFrequency,
                                    "RotationMinLocalFrequency",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "RotationMinRelativeFrequency": {
                return OptionDescriptor.create(
                                    "RotationMinRelativeFrequency",
                                    OptionType.Debug,
                                    Double.class,
                                    "Minimal relative frequency for a loop to be considered for rotation.",
                                    getContainer(),
                                    LoopRotationPhase.Options.RotationMinRelativeFrequency,
                                    "RotationMinRelativeFrequency",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
        }
        // Reached for any name that matches none of the nine cases; callers get null, not an
        // exception.
        return null;
    }

    /**
     * Stays null until the first getContainer call, after which it holds the cached container.
     */
    private OptionsContainer cachedContainer;


    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call returns a new iterator with its own counter, so separate iterations do not
        // affect each other.
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 9 must equal the number of cases in next and in get.
                return i < 9;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment advances the index even when no case matches. So the call
                // after the ninth element throws NoSuchElementException, and every later call
                // throws too.
                switch (i++) {
                    case 0:
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("EarlyMidTierLoopRotation");
                    case 1:
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("HighTierLoopRotation");
                    case 2:
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("LateMidTierLoopRotation");
                    case 3:
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("LoopRotation");
                    case 4:
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("LoopRotationAssertCountedAfter");
                    case 5:
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("LoopRotationToxicNodeSetMaxNodecost");
                    case 6:
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("RotateNonLeafLoops");
                    case 7:
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("RotationMinLocalFrequency");
                    case 8:
                        // Index 8 is the last valid one; the call after it throws.
                        return LoopRotationPhase_Options_OptionDescriptors.this.get("RotationMinRelativeFrequency");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
