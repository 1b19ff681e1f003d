/*
 * Exposes one expert-level Boolean option, SimulationBasedLoopPeeling, backed by the
 * simulationBasedPeeling key in EnterprisePartialUnroller.Options, which defaults to true. Note
 * that the option name differs from the key's field name.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// @formatter:off
// checkstyle: stop
public class PeelingOptions implements OptionDescriptors {
    /**
     * Only the exact name SimulationBasedLoopPeeling yields a descriptor, created anew on each
     * call; any other name returns null.
     */
    public OptionDescriptor get(String value) {
       switch (value) {
            case "SimulationBasedLoopPeeling" :
                return OptionDescriptor.create("SimulationBasedLoopPeeling", OptionType.Expert, Boolean.class, "Use DBDS algorithm to simulate the impact of peeling on a loop.", EnterprisePartialUnroller.Options.class, "SimulationBasedLoopPeeling", EnterprisePartialUnroller.Options.simulationBasedPeeling, false, "");
        }
        return null;
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor> () {
            int index = 0;

            @Override
            public boolean hasNext() {
                // With a bound of 1 the iterator yields exactly one descriptor, after which next
                // throws NoSuchElementException.
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                   case 0 : return get("SimulationBasedLoopPeeling");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
