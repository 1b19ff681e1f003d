/*
 * Describes the three options in EnterpriseLoopPolicy.LoopOptions, so the option system can look
 * them up by name or enumerate them. get maps each exact name to a descriptor built fresh on each
 * call and returns null for any other name. The iterator walks the same three names by index
 * through get. Adding an option needs a new case in get, a matching case in next and a higher
 * bound in hasNext.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class EnterpriseOptionDescriptors2 implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Names are matched exactly and case-sensitively. The name given to each descriptor
        // differs from its Java field name, and the OptionKey argument links the two.
        switch (value) {
            case "EEPeelAlot": {
                return OptionDescriptor.create(
                        "EEPeelAlot",
                        OptionType.Debug,
                        Boolean.class,
                        "",
                        EnterpriseLoopPolicy.LoopOptions.class,
                        "EEPeelAlot",
                        EnterpriseLoopPolicy.LoopOptions.peelAlot,
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "InversionMinLocalFrequency": {
                return OptionDescriptor.create(
                        "InversionMinLocalFrequency",
                        OptionType.Debug,
                        Double.class,
                        "Minimal loop frequency for a loop to be considered for inversion.",
                        EnterpriseLoopPolicy.LoopOptions.class,
                        "InversionMinLocalFrequency",
                        EnterpriseLoopPolicy.LoopOptions.minLocalFrequency,
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }
            case "InversionMinRelativeFrequency": {
                return OptionDescriptor.create(
                        "InversionMinRelativeFrequency",
                        OptionType.Debug,
                        Double.class,
                        "Minimal relative frequency for a loop to be considered for inversion.",
                        EnterpriseLoopPolicy.LoopOptions.class,
                        "InversionMinRelativeFrequency",
                        EnterpriseLoopPolicy.LoopOptions.minRelativeFrequency,
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            }

        }
        // Unknown names fall through to this null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            // Each call to iterator() returns a new iterator whose index starts at 0.
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 3 must equal the number of cases handled in next.
                return index < 3;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment returns the descriptor for the current index and then
                // advances. The fourth call sees index 3, matches no case and throws
                // NoSuchElementException.
                switch (index++) {
                    case 0:
                        return get("EEPeelAlot");
                    case 1:
                        return get("InversionMinLocalFrequency");
                    case 2:
                        return get("InversionMinRelativeFrequency");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
