/*
 * Describes two experimental Boolean debug options declared in
 * HotSpotEnterpriseSuitesProvider.Options, OptCompressedFrameStateValues and OptStringConcat, both
 * defaulting to false. Lookups go through a container that is built on first use and then shared.
 * get matches a name after the container's unprefixed conversion and builds a new descriptor each
 * call, and the iterator yields both descriptors in a fixed order by calling get.
 */
package com.oracle.graal.enterprise.hotspot;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class HotSpotEnterpriseSuitesProvider_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Set by the first getContainer call and reused afterwards, so each descriptor built here gets
     * the same container.
     */
    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(HotSpotEnterpriseSuitesProvider.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The switch sees the name as returned by the container's unprefixed method, not the raw
        // argument.
        switch (getContainer().unprefixed(value)) {
            case "OptCompressedFrameStateValues":
                return OptionDescriptor.create("OptCompressedFrameStateValues", OptionType.Debug, Boolean.class, "", getContainer(),
                                HotSpotEnterpriseSuitesProvider.Options.OptCompressedFrameStateValues, "OptCompressedFrameStateValues", OptionStability.EXPERIMENTAL, false, "");
            case "OptStringConcat":
                return OptionDescriptor.create("OptStringConcat", OptionType.Debug, Boolean.class, "Optimize StringBuilder construction", getContainer(),
                                HotSpotEnterpriseSuitesProvider.Options.OptStringConcat, "OptStringConcat", OptionStability.EXPERIMENTAL, false, "");
        }
        // An unknown name yields null rather than an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must equal the number of cases handled in next.
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment advances the index before the switch, so a third call sees 2,
                // matches no case and throws.
                switch (i++) {
                    case 0:
                        return get("OptCompressedFrameStateValues");
                    case 1:
                        return get("OptStringConcat");
                }
                throw new NoSuchElementException();
            }
        };
    }

}
