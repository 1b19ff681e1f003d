/*
 * Describes the two HighTierEnterpriseLoopPolicies.Options flags to the Graal options framework.
 * get maps a bare option name to a descriptor, and the iterator yields both descriptors in a fixed
 * order by calling get.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class HighTierEnterpriseLoopPolicies_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Created on the first getContainer call and shared by both descriptors afterwards.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(HighTierEnterpriseLoopPolicies.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Names are reduced by the container's unprefixed mapping before matching, so only the
        // bare names in the cases below can match.
        switch (getContainer().unprefixed(value)) {
            case "HighTierUnswitching":
                return OptionDescriptor.create("HighTierUnswitching", OptionType.Debug, Boolean.class, "Unswitch loops in high tier.",
                                getContainer(), HighTierEnterpriseLoopPolicies.Options.HighTierUnswitching, "HighTierUnswitching", OptionStability.EXPERIMENTAL, false, "");
            case "SimulationBasedLoopPeeling":
                return OptionDescriptor.create("SimulationBasedLoopPeeling", OptionType.Expert, Boolean.class, "Uses the dominance-based duplication simulation (DBDS) algorithm to simulate the impact of peeling on a loop.",
                                getContainer(), HighTierEnterpriseLoopPolicies.Options.SimulationBasedLoopPeeling, "SimulationBasedLoopPeeling", OptionStability.EXPERIMENTAL, false, "");
        }
        // Any other name yields null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound must match the two cases in next and in get.
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment: index 0 yields HighTierUnswitching and index 1 yields
                // SimulationBasedLoopPeeling, after which hasNext is false.
                switch (i++) {
                    case 0:
                        return HighTierEnterpriseLoopPolicies_Options_OptionDescriptors.this.get("HighTierUnswitching");
                    case 1:
                        return HighTierEnterpriseLoopPolicies_Options_OptionDescriptors.this.get("SimulationBasedLoopPeeling");
                }
                // Signals a call to next past the second element.
                throw new NoSuchElementException();
            }
        };
    }
}
