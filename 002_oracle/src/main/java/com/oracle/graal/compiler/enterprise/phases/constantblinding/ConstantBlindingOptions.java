/*
 * Publishes descriptors for the two constant-blinding options, BlindConstants and
 * MinimumBlindedConstantSize, to the options framework. Lookup by name goes through get, which
 * builds each descriptor on request and ties it to a key field in
 * ConstantBlindingPhase.BlindingOptions. The iterator calls get with the same two fixed names, so
 * lookup and iteration yield the same set.
 */
package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class ConstantBlindingOptions implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "BlindConstants":
                // Boolean user option whose value is held in BlindingOptions.enableBlinding.
                return OptionDescriptor.create("BlindConstants", OptionType.User, Boolean.class,
                        "Blinds constants in code with a random key.", ConstantBlindingPhase.BlindingOptions.class, "BlindConstants",
                        ConstantBlindingPhase.BlindingOptions.enableBlinding, OptionStability.STABLE, false, "");
            case "MinimumBlindedConstantSize":
                return OptionDescriptor.create("MinimumBlindedConstantSize", OptionType.User, Integer.class,
                        "Specifies the minimum size (in bytes) of constants to blind. ", ConstantBlindingPhase.BlindingOptions.class,
                        "MinimumBlindedConstantSize", ConstantBlindingPhase.BlindingOptions.minimumBits, OptionStability.STABLE, false, "");
            default:
                // Any name other than the two handled here yields null rather than an exception.
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Walks the two descriptors in declaration order.
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must stay equal to the number of cases handled in next.
                return index < 2;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment: the first call sees 0 and returns BlindConstants, the second
                // sees 1, and a third sees 2 and throws.
                switch (index++) {
                    case 0:
                        return ConstantBlindingOptions.this.get("BlindConstants");
                    case 1:
                        return ConstantBlindingOptions.this.get("MinimumBlindedConstantSize");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
