/*
 * Describes one Integer-valued Expert option, InfeasiblePathCorrelationWindowSize, keyed in
 * InfeasiblePathCorrelationPhase.InfeasiblePathCorrelationPhaseOptions. get returns its descriptor
 * for that exact name and null for any other, and the iterator yields that single descriptor
 * through get.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class InfeasiblePathCorrelationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A null name throws NullPointerException from the String switch instead of returning
        // null.
        switch (value) {
            case "InfeasiblePathCorrelationWindowSize":
                return OptionDescriptor.create("InfeasiblePathCorrelationWindowSize", OptionType.Expert, Integer.class, "Limit of the number of dominating if nodes to consider in infeasible path correlation to avoid compile time explosion.", InfeasiblePathCorrelationPhase.InfeasiblePathCorrelationPhaseOptions.class, "InfeasiblePathCorrelationWindowSize", InfeasiblePathCorrelationPhase.InfeasiblePathCorrelationPhaseOptions.INFEASIBLE_PATH_CORRELATION_WINDOW_SIZE, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // With a bound of 1, hasNext is true only before the first call to next.
                return index < 1;
            }

            public OptionDescriptor nextOption() {
                switch (index++) {
                    case 0:
                        return get("InfeasiblePathCorrelationWindowSize");
                }
                // Reached on a second call to next, when index has already moved to 2.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
