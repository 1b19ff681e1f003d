/*
 * Exposes the four PeelOptions keys to the option system by name. get maps each known name to a
 * new expert-type descriptor and returns null for any other name. The iterator yields the same
 * four descriptors in a fixed order by calling get with each name.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class EnterpriseOptionDescriptors2 implements OptionDescriptors {
    public OptionDescriptor get(String value) {
        switch (value) {
            case "EEPeelAlot":
                // Each descriptor ties its public name to the OptionKey in PeelOptions, so a value
                // set under that name is read through the same key that EnterpriseLoopPolicy
                // queries.
                return OptionDescriptor.create("EEPeelAlot", OptionType.Expert, Boolean.class, "", EnterpriseLoopPolicy.PeelOptions.class, "EEPeelAlot", EnterpriseLoopPolicy.PeelOptions.peelAlot, false, "");
            case "InversionMinLocalFrequency":
                return OptionDescriptor.create("InversionMinLocalFrequency", OptionType.Expert, Double.class, "Minimal loop frequency for a loop to be considered for inversion.", EnterpriseLoopPolicy.PeelOptions.class, "InversionMinLocalFrequency", EnterpriseLoopPolicy.PeelOptions.inversionMinLocalFrequency, false, "");
            case "InversionMinRelativeFrequency":
                return OptionDescriptor.create("InversionMinRelativeFrequency", OptionType.Expert, Double.class, "Minimal relative frequency for a loop to be considered for inversion.", EnterpriseLoopPolicy.PeelOptions.class, "InversionMinRelativeFrequency", EnterpriseLoopPolicy.PeelOptions.inversionMinRelativeFrequency, false, "");
            case "PeelFoldFactor":
                return OptionDescriptor.create("PeelFoldFactor", OptionType.Expert, Integer.class, "", EnterpriseLoopPolicy.PeelOptions.class, "PeelFoldFactor", EnterpriseLoopPolicy.PeelOptions.peelFoldFactor, false, "");
        }
        return null;
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 4 must match the cases in next. Adding an option needs a case in get,
                // a case in next and a raised bound here.
                return index < 4;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                    case 0:
                        return get("EEPeelAlot");
                    case 1:
                        return get("InversionMinLocalFrequency");
                    case 2:
                        return get("InversionMinRelativeFrequency");
                    case 3:
                        return get("PeelFoldFactor");
                }
                // Past the last index next throws NoSuchElementException, as the Iterator contract
                // requires.
                throw new NoSuchElementException();
            }
        };
    }
}
