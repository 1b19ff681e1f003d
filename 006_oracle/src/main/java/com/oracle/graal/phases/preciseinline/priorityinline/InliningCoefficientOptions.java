/*
 * Publishes one descriptor, for the InliningCoefficient key declared in
 * TunablePolicyFactory.TunablePolicyOptions, through the OptionDescriptors lookup and iteration
 * contract. get matches the exact name and builds the descriptor at each call. The iterator yields
 * that same lookup once, at index 0, and then reports no more.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class InliningCoefficientOptions implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "InliningCoefficient": {
                return OptionDescriptor.create(
                    "InliningCoefficient",
                    OptionType.Expert,
                    Double.class,
                    "The coefficient used to compute the inlining threshold; the higher, the more to inline.",
                    TunablePolicyFactory.TunablePolicyOptions.class,
                    "InliningCoefficient",
                    TunablePolicyFactory.TunablePolicyOptions.InliningCoefficient,
                    false);
            }
        }
        // Any other name yields null so the caller can consult other descriptor sets; a null name
        // throws NullPointerException from the String switch instead.
        return null;
    }
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                return index < 1;
            }
            public OptionDescriptor nextOption() {
                switch(index++) {
                    case 0: return InliningCoefficientOptions.this.get("InliningCoefficient");
                }
                // Reached when next is called after hasNext turned false, because index has
                // already moved past 0.
                throw new NoSuchElementException();
            }
            @Override
            public OptionDescriptor next() { return nextOption(); }
        };
    }
}
