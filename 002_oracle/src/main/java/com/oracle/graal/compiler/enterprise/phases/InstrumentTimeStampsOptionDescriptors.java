/*
 * Publishes the single ProfileSelfTime option of the time-stamp instrumentation phase as a
 * descriptor. It is reachable by name through get and through a one-element iterator that
 * delegates to get.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class InstrumentTimeStampsOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "ProfileSelfTime": {
                // Boolean debug option whose key is the ENABLED field of
                // InstrumentTimeStampsOptions. Per its help, true leaves out time spent in callees
                // and false measures totals including subcalls.
                return OptionDescriptor.create(
                                "ProfileSelfTime",
                                OptionType.Debug,
                                Boolean.class,
                                "Excludes time spent in invoked methods; measures total time including subcalls when turned off.",
                                InstrumentTimeStampsPhase.InstrumentTimeStampsOptions.class,
                                "ProfileSelfTime",
                                InstrumentTimeStampsPhase.InstrumentTimeStampsOptions.ENABLED,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
        }
        // Names other than "ProfileSelfTime" yield null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // Exactly one element: i goes from 0 to 1 on the first next.
                return i < 1;
            }

            public OptionDescriptor nextDescriptor() {
                switch (i++) {
                    case 0:
                        return get("ProfileSelfTime");
                }
                // Any next call after the first throws here.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
