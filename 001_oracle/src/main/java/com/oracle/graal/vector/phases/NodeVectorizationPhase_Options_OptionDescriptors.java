/*
 * Supplies metadata for the single Boolean option on NodeVectorizationPhase.Options. The name
 * lookup builds the descriptor, and a one-element iterator returns it by calling that same lookup.
 */
package com.oracle.graal.vector.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class NodeVectorizationPhase_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Created by the first getContainer call and reused afterwards.
     */
    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(
                            NodeVectorizationPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // After the unprefixed mapping, only the exact bare name VectorizeAllocation matches.
        switch (getContainer().unprefixed(value)) {
            case "VectorizeAllocation": {
                // A debug option marked experimental. The name passed twice equals the case label
                // and the referenced Options field.
                return OptionDescriptor.create(
                                "VectorizeAllocation",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable vectorized array initialization",
                                getContainer(),
                                NodeVectorizationPhase.Options.VectorizeAllocation,
                                "VectorizeAllocation",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Any other name returns null.
            default: {
                return null;
            }
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                // One element, matching the one case in next.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                // The first call returns the allocation descriptor. Every later call throws
                // NoSuchElementException.
                switch (i++) {
                    case 0:
                        return NodeVectorizationPhase_Options_OptionDescriptors.this.get("VectorizeAllocation");
                    default:
                        throw new NoSuchElementException();
                }
            }
        };
    }

}
