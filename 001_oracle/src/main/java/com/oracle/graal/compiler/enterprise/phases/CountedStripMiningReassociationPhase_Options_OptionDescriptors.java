/*
 * Describes the single debug option declared in CountedStripMiningReassociationPhase.Options,
 * following the same lookup and iteration scheme as the other descriptor classes: the name is
 * unprefixed through a lazily created, cached container, matched against the bare option name, and
 * turned into a new experimental, non-deprecated Boolean descriptor.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class CountedStripMiningReassociationPhase_Options_OptionDescriptors implements OptionDescriptors {

    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new jdk.graal.compiler.options.OptionsContainer.Default(CountedStripMiningReassociationPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Only the bare name StripMiningReassociation matches after unprefixing.
        switch (getContainer().unprefixed(value)) {
         case "StripMiningReassociation": return OptionDescriptor.create(
                            "StripMiningReassociation",
                            OptionType.Debug,
                            Boolean.class,
                            "Perform counted strip mining reassociation.",
                            getContainer(),
                            CountedStripMiningReassociationPhase.Options.StripMiningReassociation,
                            "StripMiningReassociation",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
            // Any other name yields null rather than an exception.
            default: return null;
        }
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;
            public boolean hasNext() {
                // The limit of 1 matches the single case in get; next throws
                // NoSuchElementException on any later call.
                return i < 1;
            }
            public OptionDescriptor next() {
                switch (i++) {
                    case 0: return get("StripMiningReassociation");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
