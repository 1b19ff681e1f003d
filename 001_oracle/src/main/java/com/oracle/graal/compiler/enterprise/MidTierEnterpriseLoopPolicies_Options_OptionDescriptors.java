/*
 * Describes the four options of MidTierEnterpriseLoopPolicies.Options so the option system can
 * find them by name or list them all. get passes the name through the shared container's
 * unprefixed and then picks one of four fixed cases. Each matching case builds a new
 * OptionDescriptor that carries the container and the option key. The iterator lists the same four
 * names in a fixed order by calling get for each one. As a result, lookup and listing always yield
 * the same descriptors.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

/**
 * This class implements {@link OptionDescriptors} for {@link MidTierEnterpriseLoopPolicies.Options}.
 */
public class MidTierEnterpriseLoopPolicies_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Built on the first getContainer call and reused after that, so every descriptor from this
     * class refers to the same container instance.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        // Lazy creation means get and iterator can run before anything else has touched the
        // container.
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(MidTierEnterpriseLoopPolicies.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The incoming name is matched only after unprefixed has run on it. A name that matches
        // none of the four cases falls through the switch.
        switch (getContainer().unprefixed(value)) {
            // No descriptor is cached, so each call creates a new object. Callers should compare
            // descriptors by content, not by identity.
            case "EEPeelAlot": {
                return OptionDescriptor.create(
                    "EEPeelAlot",
                    OptionType.Debug,
                    Boolean.class,
                    "",
                    getContainer(),
                    MidTierEnterpriseLoopPolicies.Options.EEPeelAlot,
                    "EEPeelAlot", OptionStability.EXPERIMENTAL, false, "");
            }
            case "InversionMinLocalFrequency": {
                return OptionDescriptor.create(
                    "InversionMinLocalFrequency",
                    OptionType.Debug,
                    Double.class,
                    "Minimal loop frequency for a loop to be considered for inversion.",
                    getContainer(),
                    MidTierEnterpriseLoopPolicies.Options.InversionMinLocalFrequency,
                    "InversionMinLocalFrequency", OptionStability.EXPERIMENTAL, false, "");
            }
            case "InversionMinRelativeFrequency": {
                return OptionDescriptor.create(
                    "InversionMinRelativeFrequency",
                    OptionType.Debug,
                    Double.class,
                    "Minimal relative frequency for a loop to be considered for inversion.",
                    getContainer(),
                    MidTierEnterpriseLoopPolicies.Options.InversionMinRelativeFrequency,
                    "InversionMinRelativeFrequency", OptionStability.EXPERIMENTAL, false, "");
            }
            case "MidTierUnswitching": {
                return OptionDescriptor.create(
                    "MidTierUnswitching",
                    OptionType.Debug,
                    Boolean.class,
                    "Unswitch loops in mid tier.",
                    getContainer(),
                    MidTierEnterpriseLoopPolicies.Options.MidTierUnswitching,
                    "MidTierUnswitching", OptionStability.EXPERIMENTAL, false, "");
            }
        }
        // An unknown name gives null rather than an exception, so callers have to check the
        // result.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // The cursor counts how many descriptors have already been returned; it starts at zero
            // for each new iterator.
            int i = 0;
            @Override
            public boolean hasNext() {
                // The bound of 4 has to match the number of cases in next and in get. Changing one
                // without the others would skip options or make next throw.
                return i < 4;
            }
            @Override
            public OptionDescriptor next() {
                // The post-increment reads the old value first. The first call sees 0 and returns
                // EEPeelAlot, leaving i at 1. The fourth call leaves i at 4, so hasNext then
                // reports false.
                switch (i++) {
                    case 0: {
                        return get("EEPeelAlot");
                    }
                    case 1: {
                        return get("InversionMinLocalFrequency");
                    }
                    case 2: {
                        return get("InversionMinRelativeFrequency");
                    }
                    case 3: {
                        return get("MidTierUnswitching");
                    }
                }
                // This is reached once i is 4 or more, that is, when next is called after all four
                // descriptors have been returned.
                throw new NoSuchElementException();
            }
        };
    }
}
