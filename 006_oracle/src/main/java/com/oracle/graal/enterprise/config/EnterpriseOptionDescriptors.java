/*
 * Describes the three enterprise options declared in EnterpriseSuitesProvider.EnterpriseOptions,
 * both for lookup by name and for iteration. get creates a new OptionDescriptor on each call. The
 * iterator produces the same descriptors by calling get with each name in a fixed order.
 */
package com.oracle.graal.enterprise.config;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class EnterpriseOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Names must match exactly, including case, and any other string returns null; a null name
        // throws NullPointerException from the string switch.
        switch (value) {
            case "OptCompressedFrameStateValues":
                // Each descriptor records the value type, the declaring class and field name, and
                // the OptionKey itself, with false as the final argument for every entry.
                return OptionDescriptor.create("OptCompressedFrameStateValues", OptionType.Debug, Boolean.class, "", EnterpriseSuitesProvider.EnterpriseOptions.class, "OptCompressedFrameStateValues",
                                EnterpriseSuitesProvider.EnterpriseOptions.OptCompressedFrameStateValues, false);
            case "OptStringConcat":
                return OptionDescriptor.create("OptStringConcat", OptionType.Debug, Boolean.class, "Optimize StringBuilder construction", EnterpriseSuitesProvider.EnterpriseOptions.class, "OptStringConcat",
                                EnterpriseSuitesProvider.EnterpriseOptions.OptStringConcat, false);
            case "PGOInstrument":
                return OptionDescriptor.create("PGOInstrument", OptionType.Debug, String.class, "Dump information for Profile Guided Optimizations (true or file name)", EnterpriseSuitesProvider.EnterpriseOptions.class,
                                "PGOInstrument", EnterpriseSuitesProvider.EnterpriseOptions.PGOInstrument, false);
            default:
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // remove is not overridden, so it falls back to Iterator's default, which throws
        // UnsupportedOperationException.
        return new Iterator<OptionDescriptor>() {
            // Counts the descriptors already handed out; hasNext stops at 3, the number of cases
            // in get.
            int position = 0;

            @Override
            public boolean hasNext() {
                return position < 3;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment makes position 0 return the first option and leaves position
                // at 1; after three calls, each further call throws NoSuchElementException.
                switch (position++) {
                    case 0:
                        return get("OptCompressedFrameStateValues");
                    case 1:
                        return get("OptStringConcat");
                    case 2:
                        return get("PGOInstrument");
                    default:
                        throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
