/*
 * Describes one option, VectorPolynomialIntrinsics, an experimental Debug-level Boolean tied to
 * the key PolynomialIntrinsics.PolyOptions.enabled. get returns its descriptor for that exact name
 * and null for any other. The iterator yields that one descriptor and then stops.
 */
package com.oracle.graal.vector.replacements;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class PolynomialOptionDescriptors implements OptionDescriptors {
    
	@Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "VectorPolynomialIntrinsics": return OptionDescriptor.create("VectorPolynomialIntrinsics", OptionType.Debug, Boolean.class, "Enable vectorized polynomial intrinsics", PolynomialIntrinsics.PolyOptions.class, "VectorPolynomialIntrinsics", PolynomialIntrinsics.PolyOptions.enabled, OptionStability.EXPERIMENTAL, false, "");
            default: return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                return index < 1;
            }
            @Override
            public OptionDescriptor next() {
                // index is read before it is incremented, so the first call matches case 0 and
                // sets index to 1, hasNext then turns false, and any further next call falls
                // through to the throw.
                switch (index++) {
                    case 0: return get("VectorPolynomialIntrinsics");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
