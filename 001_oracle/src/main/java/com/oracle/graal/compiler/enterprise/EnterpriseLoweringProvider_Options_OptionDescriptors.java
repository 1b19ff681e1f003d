/*
 * Lists descriptors for two EnterpriseLoweringProvider options. get returns a new descriptor per
 * call, or null for any other name. The iterator walks index 0 and 1 through the same names.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// CheckStyle: stop header check
// checkstyle: stop
public class EnterpriseLoweringProvider_Options_OptionDescriptors implements OptionDescriptors {

    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            // Built on first use and kept for later calls.
            cachedContainer = new OptionsContainer.Default(EnterpriseLoweringProvider.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            case "OptBulkAllocation":
                // Both options are experimental Debug Booleans with empty help text.
                return OptionDescriptor.create("OptBulkAllocation", OptionType.Debug, java.lang.Boolean.class, "", getContainer(), EnterpriseLoweringProvider.Options.OptBulkAllocation,
                                "OptBulkAllocation", OptionStability.EXPERIMENTAL, false, "");
            case "ProfileOptBulkAllocation":
                return OptionDescriptor.create("ProfileOptBulkAllocation", OptionType.Debug, java.lang.Boolean.class, "", getContainer(),
                                EnterpriseLoweringProvider.Options.ProfileOptBulkAllocation, "ProfileOptBulkAllocation", OptionStability.EXPERIMENTAL, false, "");
        }
        // Unknown names give null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                // Must equal the number of cases in next.
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment: the call with i equal to 1 returns ProfileOptBulkAllocation and
                // leaves i at 2, so hasNext becomes false.
                switch (i++) {
                    case 0:
                        return get("OptBulkAllocation");
                    case 1:
                        return get("ProfileOptBulkAllocation");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
