/*
 * Describes the VectorizeHashes option of FoldVectorNode.Options to the options framework. It
 * supports lookup by name and iteration over the single descriptor, and both go through a lazily
 * created container bound to the Options class.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class FoldVectorNode_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Created on the first getContainer call and reused afterwards.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(FoldVectorNode.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The name is first normalized by the container. Any name other than VectorizeHashes falls
        // through and yields null.
        switch (getContainer().unprefixed(value)) {
            case "VectorizeHashes" :
                // Registers a Boolean debug option at experimental stability. Its value is read
                // from FoldVectorNode.Options.VectorizeHashes.
                return OptionDescriptor.create("VectorizeHashes", OptionType.Debug, Boolean.class, "Enable vectorization of hashCode patterns.", getContainer(), FoldVectorNode.Options.VectorizeHashes,
                                "VectorizeHashes", OptionStability.EXPERIMENTAL, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // Exactly one descriptor, so hasNext is true only while i is 0.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment means the first call returns the descriptor; any later call
                // reaches the throw.
                switch (i++) {
                    case 0 :
                        return get("VectorizeHashes");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
