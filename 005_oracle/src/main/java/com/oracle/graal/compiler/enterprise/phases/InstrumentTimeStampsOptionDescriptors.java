/*
 * Describes a single Boolean Debug option, ProfileSelfTime, whose key is in
 * InstrumentTimeStampsPhase.InstrumentTimeStampsPhaseOptions. get returns that descriptor for the
 * exact name and null otherwise, and the iterator yields it once by calling get.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class InstrumentTimeStampsOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Matching is case-sensitive, and a null name throws NullPointerException from the String
        // switch.
        switch (value) {
            case "ProfileSelfTime":
                return OptionDescriptor.create("ProfileSelfTime", OptionType.Debug, Boolean.class, "Excludes time spent in invoked methods; measures total time including subcalls when turned off.", InstrumentTimeStampsPhase.InstrumentTimeStampsPhaseOptions.class, "ProfileSelfTime", InstrumentTimeStampsPhase.InstrumentTimeStampsPhaseOptions.PROFILE_SELF_TIME, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 1 matches the single case in get and in nextOption.
                return index < 1;
            }

            public OptionDescriptor nextOption() {
                switch (index++) {
                    case 0:
                        return get("ProfileSelfTime");
                }
                // Reached on any call to next after the first one.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
