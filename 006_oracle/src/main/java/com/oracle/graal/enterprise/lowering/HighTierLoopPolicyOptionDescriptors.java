/*
 * Makes the high-tier loop policy's single option known to the option system. get maps the name
 * SimulationBasedLoopPeeling to a newly created expert Boolean descriptor bound to
 * HighTierLoopPolicy.Options.SimulationBasedLoopPeeling. The iterator yields that same descriptor
 * once, by looking it up through get.
 */
package com.oracle.graal.enterprise.lowering;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class HighTierLoopPolicyOptionDescriptors implements OptionDescriptors {
    public OptionDescriptor get(String value) {
        // Any other name yields null; a null name throws NullPointerException from the String
        // switch.
        switch (value) {
            case "SimulationBasedLoopPeeling": {
                return OptionDescriptor.create(
                        "SimulationBasedLoopPeeling",
                        OptionType.Expert,
                        Boolean.class,
                        "Use DBDS algorithm to simulate the impact of peeling on a loop.",
                        HighTierLoopPolicy.Options.class,
                        "SimulationBasedLoopPeeling",
                        HighTierLoopPolicy.Options.SimulationBasedLoopPeeling,
                        false);
            }
            default:
                return null;
        }
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Cursor shared by hasNext and next: 0 before the only descriptor is returned, 1 or
            // more after.
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < 1;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances the cursor even when it throws. After the single
                // descriptor, every later next call therefore throws NoSuchElementException.
                switch (index++) {
                    case 0: {
                        return HighTierLoopPolicyOptionDescriptors.this.get("SimulationBasedLoopPeeling");
                    }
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
