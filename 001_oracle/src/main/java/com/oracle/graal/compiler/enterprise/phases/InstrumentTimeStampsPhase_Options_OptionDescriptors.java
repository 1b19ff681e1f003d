package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import com.oracle.graal.compiler.enterprise.phases.InstrumentTimeStampsPhase.Options;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// CheckStyle: stop header check
// GENERATED CONTENT -- DO NOT EDIT
// Service for access to options of InstrumentTimeStampsPhase declared with
// @Option annotations.
public class InstrumentTimeStampsPhase_Options_OptionDescriptors implements OptionDescriptors {
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(Options.class);
        }
        return cachedContainer;
    }

    @Override
    @SuppressWarnings("all")
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            case "ProfileSelfTime": return OptionDescriptor.create(
                    "ProfileSelfTime",
                    OptionType.Debug,
                    Boolean.class,
                    "Excludes time spent in invoked methods; measures total time including subcalls when turned off.",
                    getContainer(),
                    Options.ProfileSelfTime,
                    "ProfileSelfTime",
                    OptionStability.EXPERIMENTAL,
                    false,
                    "");
            default: return null;
        }
    }

    @SuppressWarnings("all")
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0: return get("ProfileSelfTime");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }

}
