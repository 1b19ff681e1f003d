/*
 * Publishes the one option held in ArithmeticReduce.Options as option descriptors, with its name,
 * type, help text, declaring class and key. get maps the option name to a new descriptor, and the
 * iterator yields that same descriptor once by looking it up through get.
 */
package com.oracle.graal.vector.nodes.simd.pattern;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class ArithmeticReduceOptions implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            // @formatter:off
            case "SIMDArithmeticReduceMinLength": return OptionDescriptor.create(
                    "SIMDArithmeticReduceMinLength",
                    OptionType.Debug,
                    Integer.class,
                    "Minimum vector length for matching SIMD arithmetic reduce patterns.",
                    ArithmeticReduce.Options.class,
                    "SIMDArithmeticReduceMinLength",
                    ArithmeticReduce.Options.SIMDArithmeticReduceMinLength,
                    OptionStability.EXPERIMENTAL,
                    false,
                    "");
            // @formatter:on
        }
        // Any name other than the one option yields null.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Counts the descriptors already handed out, so hasNext is true only before the first
            // call to next.
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                    case 0:
                        return ArithmeticReduceOptions.this.get("SIMDArithmeticReduceMinLength");
                    default:
                        // A second call to next throws, as the Iterator contract requires once
                        // hasNext is false.
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
