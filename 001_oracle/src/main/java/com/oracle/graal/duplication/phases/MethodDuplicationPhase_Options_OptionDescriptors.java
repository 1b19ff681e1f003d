/*
 * Describes the three options of MethodDuplicationPhase.Options to the Graal option system. get
 * maps an option name to a descriptor, and iterator walks the same three names in a fixed order by
 * calling get. Both paths share one lazily created container, which each descriptor also
 * references.
 */
package com.oracle.graal.duplication.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class MethodDuplicationPhase_Options_OptionDescriptors implements OptionDescriptors {

    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        // Created on the first call and cached, so all later descriptors share the same container.
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(MethodDuplicationPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    @SuppressWarnings({"all"})
    public OptionDescriptor get(String value) {
        // The lookup key is the container's unprefixed form of the name, not the raw argument.
        switch (getContainer().unprefixed(value)) {
            case "MaxDuplicationAnchor":
                // MaxDuplicationAnchor and MinDuplicationAnchor are Debug-type integer options,
                // while OptMethodDuplication below is an Expert-type boolean; all three are marked
                // experimental.
                return OptionDescriptor.create(
                                "MaxDuplicationAnchor",
                                OptionType.Debug,
                                Integer.class,
                                "Maximum duplication anchor number",
                                getContainer(),
                                MethodDuplicationPhase.Options.MaxDuplicationAnchor,
                                "MaxDuplicationAnchor",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            case "MinDuplicationAnchor":
                return OptionDescriptor.create(
                                "MinDuplicationAnchor",
                                OptionType.Debug,
                                Integer.class,
                                "Skip n duplication anchors",
                                getContainer(),
                                MethodDuplicationPhase.Options.MinDuplicationAnchor,
                                "MinDuplicationAnchor",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            case "OptMethodDuplication":
                return OptionDescriptor.create(
                                "OptMethodDuplication",
                                OptionType.Expert,
                                Boolean.class,
                                "Duplicates methods to form hot part and cold part areas.",
                                getContainer(),
                                MethodDuplicationPhase.Options.OptMethodDuplication,
                                "OptMethodDuplication",
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
        }
        // Unknown names yield null rather than an exception, so callers must check the result.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Holds the position in the fixed sequence. hasNext and next must agree on the count
            // of three, so adding an option means updating both the bound and the switch.
            int i = 0;

            public boolean hasNext() {
                return i < 3;
            }

            public OptionDescriptor next() {
                switch (i++) {
                    case 0:
                        return get("MaxDuplicationAnchor");
                    case 1:
                        return get("MinDuplicationAnchor");
                    case 2:
                        return get("OptMethodDuplication");
                    default:
                        // Reached only when next is called after hasNext has returned false, that
                        // is, on the fourth and any later call, as the Iterator contract requires.
                        throw new NoSuchElementException();
                }
            }
        };
    }
}
