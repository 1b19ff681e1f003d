/*
 * Exposes the single Expert option PartialUnrollPolicy.PeelingOptions.simulationBasedLoopPeeling
 * under the name SimulationBasedLoopPeeling, both by direct lookup and through a one-element
 * iterator that calls that lookup.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;

// @formatter:off

/**
 * Official interface for accessing the {@link PartialUnrollPolicy.PeelingOptions} options.
 * <p/>
 * List of available {@link OptionDescriptor} instances:
 * <ul>
 * <li>{@link PartialUnrollPolicy.PeelingOptions#simulationBasedLoopPeeling}
 * </ul>
 */
public class LoopPeelingOptionDescriptors implements OptionDescriptors {
    /**
     * Only the exact string SimulationBasedLoopPeeling yields a descriptor, newly built on each
     * call. Other names give null, and a null name throws NullPointerException.
     */
    @Override
    public jdk.graal.compiler.options.OptionDescriptor get(String value) {
        switch (value) {
            // The default value, true, comes from the OptionKey declared in PeelingOptions, not
            // from this descriptor.
            case "SimulationBasedLoopPeeling": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "SimulationBasedLoopPeeling",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Uses the dominance-based duplication simulation (DBDS) algorithm to simulate the impact of peeling on a loop.",
                    /*declaringClass*/ PartialUnrollPolicy.PeelingOptions.class,
                    /*fieldName*/ "SimulationBasedLoopPeeling",
                    /*option*/ PartialUnrollPolicy.PeelingOptions.simulationBasedLoopPeeling,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int index = 0;

            @Override
            public boolean hasNext() {
                // One element: true until the first call to next, false after.
                return index < 1;
            }

            public OptionDescriptor nextDescriptor() {
                // The first call returns the descriptor; any later call throws
                // NoSuchElementException because index has already moved past 0.
                switch (index++) {
                    case 0: return LoopPeelingOptionDescriptors.this.get("SimulationBasedLoopPeeling");
                    default:
                        throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                // Delegates so both methods share the same cursor.
                return nextDescriptor();
            }
        };
    }

}
