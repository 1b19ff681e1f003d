/*
 * Exposes the single vectorized array initialization option, VectorizeAllocation from
 * NodeVectorizationPhase.AllocationVectorizationOptions, as a Boolean Debug option descriptor with
 * EXPERIMENTAL stability. get resolves the name to the descriptor or null. iterator yields that
 * one descriptor by calling get, then throws NoSuchElementException.
 */
package com.oracle.graal.vector.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

// CheckStyle: stop
//@formatter:off
public class NodeVectorizationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Only the exact name VectorizeAllocation matches; any other string gives null, and a null
        // argument makes the String switch throw NullPointerException.
        switch (value) {
            case "VectorizeAllocation": {
                return OptionDescriptor.create(
                    "VectorizeAllocation",
                    OptionType.Debug,
                    Boolean.class,
                    "Enable vectorized array initialization",
                    NodeVectorizationPhase.AllocationVectorizationOptions.class,
                    "VectorizeAllocation",
                    NodeVectorizationPhase.AllocationVectorizationOptions.VectorizeAllocation,
                    OptionStability.EXPERIMENTAL,
                    false,
                    ""
                );
            }
            default: {
                return null;
            }
        }
    }
        
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            
            @Override
            public boolean hasNext() {
                // The bound 1 is the count of options in get, so the iterator returns exactly one
                // element and a second next call throws.
                return index < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                    case 0:
                        return NodeVectorizationOptionDescriptors.this.get("VectorizeAllocation");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
//@formatter:on
// CheckStyle: resume
