/*
 * Describes the single PropagateEqualityDepth option of PropagateEqualityPhase to the options
 * framework, both for lookup by name and for iteration, which yields exactly that one descriptor.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class PropagateEqualityOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Any name other than PropagateEqualityDepth returns null, and a null name makes the
        // String switch throw NullPointerException.
        switch (value) {
        case "PropagateEqualityDepth": {
            // Declared with the Debug option type, unlike the Expert strip mining options, and
            // holds an Integer depth limit.
            return OptionDescriptor.create(
                "PropagateEqualityDepth",
                OptionType.Debug,
                Integer.class,
                "Maximum depth of dependency when propagating equals property.",
                PropagateEqualityPhase.PropagateEqualityOptions.class,
                "PropagateEqualityDepth",
                PropagateEqualityPhase.PropagateEqualityOptions.propagateEqualityDepth,
                false,
                "");
        }
        } //switch
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                // The bound 1 must match the number of cases in nextOption.
                return index < 1;
            }

            public OptionDescriptor nextOption() {
                switch (index++) {
                case 0:
                    return get("PropagateEqualityDepth");
                }
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
