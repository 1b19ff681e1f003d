/*
 * Exposes the single debug option MaxCpuLocalsPerCounter to the options framework, both by name
 * lookup and by iteration. The iterator builds its descriptor by calling get, so both views return
 * the same descriptor data.
 */
package com.oracle.graal.enterprise.x;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class CounterOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "MaxCpuLocalsPerCounter": {
                // Describes an Integer option whose value is held in the MaxCpuLocalsPerCounter
                // field of PathCounters.CpuLocalOptions; its help text asks for a power of 2.
                return OptionDescriptor.create(
                                "MaxCpuLocalsPerCounter",
                                OptionType.Debug,
                                Integer.class,
                                "Upper bound on the number of cpu locals per counter. It has to be a power of 2.",
                                PathCounters.CpuLocalOptions.class,
                                "MaxCpuLocalsPerCounter",
                                PathCounters.CpuLocalOptions.MaxCpuLocalsPerCounter, false);
            }
        }
        // Any name other than the exact, case-sensitive option name yields null rather than an
        // exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int index = 0;

            @Override
            public boolean hasNext() {
                // There is one option, so iteration ends once index reaches 1.
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }

            public OptionDescriptor nextDescriptor() {
                switch (index++) {
                    case 0:
                        return get("MaxCpuLocalsPerCounter");
                }
                // Reached when next is called after the single descriptor has been returned, that
                // is, after hasNext has turned false.
                throw new NoSuchElementException();
            }
        };
    }

}
