/*
 * Describes the two options of ConstantBlindingPhase.Options. get maps an option name to a
 * descriptor, built anew on each call, and the iterator yields those same descriptors by calling
 * get with each name in a fixed order.
 */
package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

/**
 * Descriptors for the options of {@link ConstantBlindingPhase}.
 */
public class ConstantBlindingOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A string switch on a null name throws NullPointerException before any case is checked.
        switch (value) {
            case "BlindConstants": return OptionDescriptor.create(
                "BlindConstants",
                OptionType.User,
                Boolean.class,
                "Blind constants in code with a random key.",
                ConstantBlindingPhase.Options.class,
                "BlindConstants",
                ConstantBlindingPhase.Options.BlindConstants,
                false, "");
            case "MinimumBlindedConstantSize": return OptionDescriptor.create(
                "MinimumBlindedConstantSize",
                OptionType.User,
                Integer.class,
                "Minimum size (in bytes) of constants to blind.",
                ConstantBlindingPhase.Options.class,
                "MinimumBlindedConstantSize",
                ConstantBlindingPhase.Options.MinimumBlindedConstantSize,
                false, "");
            // Names other than the two listed give null, not an exception, so callers must check
            // the result.
            default: return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // The count of descriptors handed out so far; hasNext stops once it reaches the two
            // names.
            int index = 0;

            public boolean hasNext() {
                return index < 2;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment moves the index before the case is chosen, so a third call
                // sees 2 and throws.
                switch(index++) {
                    case 0: return get("BlindConstants");
                    case 1: return get("MinimumBlindedConstantSize");
                    default: throw new NoSuchElementException();
                }
            }

            // remove is not overridden, so the default Iterator.remove throws
            // UnsupportedOperationException.
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
