/*
 * Exposes the single PropagateEqualityDepth option, an Integer key in
 * PropagateEqualityPhase.PropagateEqualityKeys, through name lookup and through a one-element
 * iterator that calls get with that name.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class PropagateEqualityOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "PropagateEqualityDepth":
                return OptionDescriptor.create("PropagateEqualityDepth", OptionType.Debug, Integer.class,
                        "Maximum depth of dependency when propagating equals property.", PropagateEqualityPhase.PropagateEqualityKeys.class,
                        "PropagateEqualityDepth", PropagateEqualityPhase.PropagateEqualityKeys.depth, OptionStability.EXPERIMENTAL, false, "");
        }
        // Any other name, or a different spelling of this one, yields null rather than an
        // exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // With one option the iterator yields exactly one descriptor: index 0 passes, the
                // post-increment in nextDescriptor moves it to 1, and a second next call throws
                // NoSuchElementException.
                return index < 1;
            }

            OptionDescriptor nextDescriptor() {
                switch (index++) {
                    case 0: return PropagateEqualityOptionDescriptors.this.get("PropagateEqualityDepth");
                    default: throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }

        };
    }
}
