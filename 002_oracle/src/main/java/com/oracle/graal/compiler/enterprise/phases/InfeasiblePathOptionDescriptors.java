/*
 * Exposes the single infeasible-path correlation option as an option descriptor. It can be found
 * by name through get, or by an iterator that yields it once, by calling get.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class InfeasiblePathOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "InfeasiblePathCorrelationWindowSize": {
                // Integer debug option bound to the maxCorrelationDepth key. Per its help, it caps
                // how many dominating if nodes the correlation considers, to bound compile time.
                return OptionDescriptor.create(
                                "InfeasiblePathCorrelationWindowSize",
                                OptionType.Debug,
                                Integer.class,
                                "Limit of the number of dominating if nodes to consider in infeasible path correlation to avoid compile time explosion.",
                                InfeasiblePathCorrelationPhase.InfeasiblePathOptions.class,
                                "InfeasiblePathCorrelationWindowSize",
                                InfeasiblePathCorrelationPhase.InfeasiblePathOptions.maxCorrelationDepth,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
        }
        // Every other name, including a differently cased spelling, returns null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // With one option, the first next moves i from 0 to 1, and hasNext then reports
                // false.
                return i < 1;
            }

            public OptionDescriptor nextDescriptor() {
                switch (i++) {
                    case 0:
                        return get("InfeasiblePathCorrelationWindowSize");
                }
                // A second call to next lands here and throws.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
