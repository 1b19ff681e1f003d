/*
 * Publishes one debug option, InliningCoefficient, so the options framework can look it up by name
 * or enumerate it. The iterator turns index 0 into a name lookup, so both paths return the same
 * descriptor.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

//@formatter:off
// Checkstyle: stop
//@formatter:on
public class PriorityInlineOptions implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "InliningCoefficient": {
                // Binds the name to the costFactor key declared in TunablePolicyFactory.Options.
                return OptionDescriptor.create(
                        "InliningCoefficient",
                        OptionType.Debug,
                        Double.class,
                        "The coefficient used to compute the inlining threshold; the higher, the more to inline.",
                        TunablePolicyFactory.Options.class, "InliningCoefficient", TunablePolicyFactory.Options.costFactor, OptionStability.EXPERIMENTAL, false, "");
            }
            // Unknown names yield null rather than an exception.
            default:
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound of 1 matches the single switch case and must grow with it.
                return index < 1;
            }

            public OptionDescriptor nextOption() {
                // Post-increment means the first call reads 0 and returns the descriptor, and a
                // second call reads 1 and throws.
                switch (index++) {
                    case 0:
                        return get("InliningCoefficient");
                    default:
                        throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
