/*
 * Describes the single Virtualize option of VirtualizationOptions to the options framework. get
 * maps a name, after the container strips any prefix, to its descriptor, and the iterator yields
 * that descriptor once. The help text and type repeat those on the @Option annotation and must be
 * kept in step with it.
 */
package com.oracle.svm.enterprise.virtualization.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// JaCoCo Exclude

// Checkstyle: stop
// @formatter:off


/**
 * Gets the descriptors for a set of options.
 */
public class VirtualizationOptions_OptionDescriptors implements OptionDescriptors {
    private OptionsContainer cachedContainer;

    /**
     * Created on first use and reused afterwards, so every descriptor refers to the same
     * container.
     */
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(VirtualizationOptions.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            case "Virtualize":
                return OptionDescriptor.create(
                       "Virtualize", // name
                       OptionType.Expert, // type
                       String.class, // optionValueType
                       "Build the native image for a virtualized environment. The argument is a path to a JSON file that specifies the virtualized environment properties.", // help
                       getContainer(), // container
                       VirtualizationOptions.Virtualize, // option
                       "Virtualize", // fieldName
                       OptionStability.EXPERIMENTAL, false, "");
        }
        // Unknown names return null rather than throwing.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // Only one option exists, so iteration ends after one next(); any further call
                // throws NoSuchElementException.
                return i < 1;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0: return get("Virtualize");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
