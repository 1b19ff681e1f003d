/*
 * Describes the one option in PolynomialIntrinsics.Options, a debug boolean that enables
 * vectorized polynomial intrinsics, to the options framework. A lookup by name builds a new
 * descriptor on each call, and the iterator yields that same lookup once.
 */
package com.oracle.graal.vector.replacements;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

/**
 * Option descriptors for {@link PolynomialIntrinsics.Options}.
 */
public class PolynomialIntrinsics_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Filled on the first getContainer call and reused, so every descriptor built here shares one
     * container.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(PolynomialIntrinsics.Options.class);
        }
        return cachedContainer;
    }


    @Override
    public OptionDescriptor get(String value) {
        // Any container prefix is removed from the name before matching; names that match no case
        // return null.
        switch (getContainer().unprefixed(value)) {
            case "VectorPolynomialIntrinsics": return OptionDescriptor.create(
                "VectorPolynomialIntrinsics",
                OptionType.Debug,
                Boolean.class,
                "Enable vectorized polynomial intrinsics",
                getContainer(),
                PolynomialIntrinsics.Options.VectorPolynomialIntrinsics, "VectorPolynomialIntrinsics", OptionStability.EXPERIMENTAL, false, "");
        }
        return null;
    }
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // With a single option, hasNext is true only before the first call to next.
                return i < 1;
            }

            @SuppressWarnings("fallthrough")
            @Override
            public OptionDescriptor next() {
                // The index advances even when next throws, so every call past the end keeps
                // failing with NoSuchElementException.
                switch (i++) {
                    case 0: return get("VectorPolynomialIntrinsics");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
