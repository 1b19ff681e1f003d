/*
 * Describes the three LoopInversionPhase.Options entries to the option system. get builds a new
 * descriptor for a known unprefixed name and returns null for any other name. The iterator walks
 * the three names in alphabetical order through get, and the options container is created once on
 * demand and cached in a field.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class LoopInversionPhase_Options_OptionDescriptors implements OptionDescriptors {
    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(LoopInversionPhase.Options.class);
        }
        return cachedContainer;
    }


    @Override
    public OptionDescriptor get(String value) {
        // A new OptionDescriptor is built on every matching call, so repeated lookups return
        // distinct objects made from the same arguments.
        switch (getContainer().unprefixed(value)) {
            case "HighTierInversion": {
                // HighTierInversion and MidTierInversion are Debug options with empty help, and
                // the value class given for each must match the type of its OptionKey.
                return OptionDescriptor.create(
                                    "HighTierInversion",
                                    OptionType.Debug,
                                    Boolean.class,
                                    "",
                                    getContainer(),
                                    LoopInversionPhase.Options.HighTierInversion,
                                    "HighTierInversion",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "LoopInversion": {
                // LoopInversion is the only Expert-type entry of the three and the only one with
                // help text.
                return OptionDescriptor.create(
                                    "LoopInversion",
                                    OptionType.Expert,
                                    Boolean.class,
                                    "Performs loop-inversion optimization.",
                                    getContainer(),
                                    LoopInversionPhase.Options.LoopInversion,
                                    "LoopInversion",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "MidTierInversion": {
                return OptionDescriptor.create(
                                    "MidTierInversion",
                                    OptionType.Debug,
                                    Boolean.class,
                                    "",
                                    getContainer(),
                                    LoopInversionPhase.Options.MidTierInversion,
                                    "MidTierInversion",
                                    OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
        }
        // Reached for any name matching none of the three cases; callers get null, not an
        // exception.
        return null;
    }

    /**
     * Stays null until getContainer first runs; both get and the iterator go through getContainer
     * rather than reading this field.
     */
    private OptionsContainer cachedContainer;


    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each iterator keeps its own index starting at 0. The bound 3 in hasNext must track the
        // case count in next, which throws NoSuchElementException once the index passes 2.
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                return i < 3;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0:
                        return LoopInversionPhase_Options_OptionDescriptors.this.get("HighTierInversion");
                    case 1:
                        return LoopInversionPhase_Options_OptionDescriptors.this.get("LoopInversion");
                    case 2:
                        return LoopInversionPhase_Options_OptionDescriptors.this.get("MidTierInversion");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
