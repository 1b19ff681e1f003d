/*
 * Describes the single ProfileSelfTime option of SelfTimeProfilePhase for the option system: get
 * returns a new descriptor for that name and null for any other, and the iterator yields it
 * exactly once.
 */
package com.oracle.graal.enterprise.inversion;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// CheckStyle: stop
public class SelfTimeOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // The help text states both modes: with the option on, time spent in invoked methods is
        // excluded, and with it off, subcalls are included.
        switch (value) {
            case "ProfileSelfTime":
                return OptionDescriptor.create(
                        "ProfileSelfTime",
                        OptionType.Debug,
                        Boolean.class,
                        "Excludes time spent in invoked methods; measures total time including subcalls when turned off.",
                        SelfTimeProfilePhase.SelfTimeOptions.class,
                        "ProfileSelfTime",
                        SelfTimeProfilePhase.SelfTimeOptions.ProfileSelfTime,
                        false);
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // There is one descriptor, so hasNext is true only before the first next; a second
                // next throws NoSuchElementException because index is then 1.
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                    case 0:
                        return get("ProfileSelfTime");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
// CheckStyle: resume
