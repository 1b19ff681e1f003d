/*
 * Lets the options framework find the single RespectVectorization option of
 * EnterpriseLoopUtility.Options, by name through get or by iterating once. Lookup matches the
 * container's unprefixed form of the name, and the container is built on first use and then
 * shared.
 */
package com.oracle.graal.compiler.enterprise.loop;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class EnterpriseLoopUtility_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Built on the first getContainer call and returned unchanged afterwards.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(EnterpriseLoopUtility.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Both a bare name and a prefixed name resolve here.
        switch (getContainer().unprefixed(value)) {
            case "RespectVectorization":
                return OptionDescriptor.create("RespectVectorization", OptionType.Debug, Boolean.class, "Avoid enterprise loop optimizations on vectorizable loops.", getContainer(), EnterpriseLoopUtility.Options.RespectVectorization, "RespectVectorization", OptionStability.EXPERIMENTAL, false, "");
        }
        // Any other name returns null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // One option, so iteration yields exactly one descriptor.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0:
                        return get("RespectVectorization");
                }
                // A second call to next, or any call made after that, ends up here.
                throw new NoSuchElementException();
            }
        };
    }
}
