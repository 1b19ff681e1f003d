/*
 * Publishes the five vectorization options declared in VectorSupport.VectorOptions as
 * OptionDescriptors. get maps an option name to a descriptor built with its value type, help text
 * and declaring field, and returns null for an unknown name. The iterator steps through a fixed
 * index from 0 to 4 and calls get with one name for each step, so listing and lookup share one
 * source of descriptor data. All five are Debug options: two take Boolean values and three take
 * Integer values.
 */
package com.oracle.graal.vector.replacements;

import java.util.Iterator;
import java.util.NoSuchElementException;

import com.oracle.graal.vector.replacements.VectorSupport.VectorOptions;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// vector options
public class VectorOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Matching is exact and case-sensitive, as in any String switch, and a null value throws
        // NullPointerException.
        switch (value) {
            case "Vectorization":
                // Arguments, in order: option name, option type, value class, help text, declaring
                // class, field name, the VectorOptions field value, and a trailing false.
                return OptionDescriptor.create(
                    "Vectorization",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorization.",
                    VectorOptions.class,
                    "Vectorization",
                    VectorOptions.Vectorization,
                    false);
            case "VectorUnroll":
                return OptionDescriptor.create(
                    "VectorUnroll",
                    OptionType.Debug,
                    Integer.class,
                    "Unroll vectorized loops",
                    VectorOptions.class,
                    "VectorUnroll",
                    VectorOptions.VectorUnroll,
                    false);
            case "MaxVectorUnroll":
                return OptionDescriptor.create(
                    "MaxVectorUnroll",
                    OptionType.Debug,
                    Integer.class,
                    "Maximum length of linear-code vector operations",
                    VectorOptions.class,
                    "MaxVectorUnroll",
                    VectorOptions.MaxVectorUnroll,
                    false);
            case "MaxVectorAlignmentUnroll":
                return OptionDescriptor.create(
                    "MaxVectorAlignmentUnroll",
                    OptionType.Debug,
                    Integer.class,
                    "Maximum number of unrolled alignment instructions",
                    VectorOptions.class,
                    "MaxVectorAlignmentUnroll",
                    VectorOptions.MaxVectorAlignmentUnroll,
                    false);
            case "VectorIntrinsics":
                return OptionDescriptor.create(
                    "VectorIntrinsics",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorized array copy intrinsics",
                    VectorOptions.class,
                    "VectorIntrinsics",
                    VectorOptions.VectorIntrinsics,
                    false);
        }
        // Any name not matched by a case falls out of the switch and gets null.
        return null;
    }

    /**
     * A non-static inner class, so each iterator belongs to an enclosing instance and calls that
     * instance's get.
     */
    class VectorOptionDescriptorsIterator implements Iterator<OptionDescriptor> {

        /**
         * Position of the next descriptor; the switch in nextDescriptor increments it even on the
         * call that throws.
         */
        int index = 0;

        @Override
        public boolean hasNext() {
            // The bound 5 must match the number of cases in nextDescriptor and in get, so adding
            // an option means changing all three places.
            return index < 5;
        }

        @Override
        public OptionDescriptor next() {
            return nextDescriptor();
        }

        public OptionDescriptor nextDescriptor() {
            // Post-increment means the switch sees the old index: the first call sees 0, returns
            // MaxVectorAlignmentUnroll and leaves index at 1. The order is sorted by name, with
            // uppercase letters before lowercase, and differs from the order of get's cases.
            switch (index++) {
                case 0:
                    return get("MaxVectorAlignmentUnroll");
                case 1:
                    return get("MaxVectorUnroll");
                case 2:
                    return get("VectorIntrinsics");
                case 3:
                    return get("VectorUnroll");
                case 4:
                    return get("Vectorization");
                default:
                    // From the sixth call on, next() throws NoSuchElementException, as the
                    // Iterator contract requires.
                    throw new NoSuchElementException();
            }
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call returns a new iterator that starts at index 0, so separate iterations do not
        // affect each other.
        return new VectorOptionDescriptorsIterator();
    }
    
}
