/*
 * Registers the two vectorization option keys with the options system, giving each a name, a Debug
 * type, a value type and help text. get maps an option name to its descriptor and returns null for
 * any other name. The iterator yields both descriptors in a fixed order by looking them up through
 * get, and throws NoSuchElementException once both have been returned.
 */
package com.oracle.graal.enterprise.cse;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class VectorizationOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "SIMDVectorizationWindowSize":
                return OptionDescriptor.create("SIMDVectorizationWindowSize", OptionType.Debug, Integer.class,
                                "Set the number of dominating and dominated blocks scanned per block",
                                SIMDVectorizationPhase.VectorizationOptions.class, "SIMDVectorizationWindowSize", SIMDVectorizationPhase.VectorizationOptions.SIMDVectorizationWindowSize, false);
            case "VectorizeSIMD":
                return OptionDescriptor.create("VectorizeSIMD", OptionType.Debug, Boolean.class, "Enable detection of SIMD patterns",
                                SIMDVectorizationPhase.VectorizationOptions.class, "VectorizeSIMD", SIMDVectorizationPhase.VectorizationOptions.VectorizeSIMD, false);
        }

        return null;

    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < 2;
            }

            @Override
            public OptionDescriptor next() {
                // index counts the descriptors handed out so far, and hasNext stops at 2, matching
                // the two cases.
                switch (index++) {
                    case 0:
                        return get("SIMDVectorizationWindowSize");
                    case 1:
                        return get("VectorizeSIMD");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }

}
