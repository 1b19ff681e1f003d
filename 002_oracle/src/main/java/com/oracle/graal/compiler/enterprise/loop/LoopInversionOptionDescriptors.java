/*
 * Exposes the three loop inversion options to the option system, both by name and as a sequence.
 * Lookup by name calls OptionDescriptor.create each time, tying the name to its OptionKey field in
 * the holder class. The iterator walks the same three names in a fixed order and hands each one to
 * that lookup, so both views return matching descriptors.
 */
package com.oracle.graal.compiler.enterprise.loop;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

// Checkstyle: stop
// @formatter:off
/**
 * Map from option names to their descriptor.
 */
public class LoopInversionOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Names must match exactly and are case-sensitive. Each descriptor marks its option as a
        // Debug, Boolean-valued and experimental option.
        switch (value) {
            case "InvertMultiEndLoops": return OptionDescriptor.create(
                "InvertMultiEndLoops",
                OptionType.Debug,
                Boolean.class,
                "",
                InvertingLoopPolicies.LoopInversionOptions.class,
                "InvertMultiEndLoops",
                InvertingLoopPolicies.LoopInversionOptions.invertMultiEndLoops,
                OptionStability.EXPERIMENTAL,
                false,
                "");
            case "InvertNonLeafLoops": return OptionDescriptor.create(
                "InvertNonLeafLoops",
                OptionType.Debug,
                Boolean.class,
                "",
                InvertingLoopPolicies.LoopInversionOptions.class,
                "InvertNonLeafLoops",
                InvertingLoopPolicies.LoopInversionOptions.invertNonLeafLoops,
                OptionStability.EXPERIMENTAL,
                false,
                "");
            case "InvertVectorizableLoops": return OptionDescriptor.create(
                "InvertVectorizableLoops",
                OptionType.Debug,
                Boolean.class,
                "",
                InvertingLoopPolicies.LoopInversionOptions.class,
                "InvertVectorizableLoops",
                InvertingLoopPolicies.LoopInversionOptions.invertVectorizableLoops,
                OptionStability.EXPERIMENTAL,
                false,
                "");
            // An unknown name yields null instead of throwing, so callers must check the result.
            default:
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            public boolean hasNext() {
                // The bound of three equals the number of cases in nextDescriptor. After the third
                // call, index is 3 and this returns false.
                return index < 3;
            }
            public OptionDescriptor nextDescriptor() {
                // The index is post-incremented: the first call returns the multi-end descriptor
                // and leaves index at 1.
                switch(index++) {
                    case 0: return LoopInversionOptionDescriptors.this.get("InvertMultiEndLoops");
                    case 1: return LoopInversionOptionDescriptors.this.get("InvertNonLeafLoops");
                    case 2: return LoopInversionOptionDescriptors.this.get("InvertVectorizableLoops");
                    // A call past the end throws here, as the Iterator contract requires, and the
                    // index still advances.
                    default: throw new NoSuchElementException();
                }
            }
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
// @formatter:on
// Checkstyle: resume
