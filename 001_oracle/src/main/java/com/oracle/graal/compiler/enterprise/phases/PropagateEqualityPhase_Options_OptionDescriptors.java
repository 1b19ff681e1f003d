/*
 * Describes the single PropagateEqualityDepth option so the options framework can look it up by
 * name or list it. Lookup and iteration share a container built on first use.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class PropagateEqualityPhase_Options_OptionDescriptors implements OptionDescriptors {
    private OptionsContainer cachedContainer;

    public PropagateEqualityPhase_Options_OptionDescriptors() {
    }

    /**
     * Created lazily and cached, so every descriptor from this instance refers to the same
     * container.
     */
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(PropagateEqualityPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Only PropagateEqualityDepth matches. Its descriptor is Debug, EXPERIMENTAL and
        // Integer-valued, tied to the key whose default of 6 bounds the phase's marking and
        // rewriting depth.
        switch (getContainer().unprefixed(value)) {
            case "PropagateEqualityDepth":
                return OptionDescriptor.create(
                        "PropagateEqualityDepth",
                        OptionType.Debug,
                        Integer.class,
                        "Maximum depth of dependency when propagating equals property.",
                        getContainer(),
                        PropagateEqualityPhase.Options.PropagateEqualityDepth,
                        "PropagateEqualityDepth",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
        }
        // Unknown names give null rather than an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;
            @Override
            public boolean hasNext() {
                // The bound 1 equals the number of cases in next, so a second call to next throws
                // NoSuchElementException.
                return i < 1;
            }
            @Override
            public OptionDescriptor next() {
                switch(i++) {
                    case 0: return get("PropagateEqualityDepth");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
