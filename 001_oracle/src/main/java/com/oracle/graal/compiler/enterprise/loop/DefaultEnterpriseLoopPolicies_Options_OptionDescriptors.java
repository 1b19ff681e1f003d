/*
 * Lets the options framework find the three boolean options declared in
 * DefaultEnterpriseLoopPolicies.Options, either by name or by iteration. get maps a possibly
 * prefixed name to a fresh descriptor, and the iterator walks the names in a fixed order by
 * calling get. Both go through one lazily created container, so every descriptor refers to the
 * same container instance.
 */
package com.oracle.graal.compiler.enterprise.loop;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class DefaultEnterpriseLoopPolicies_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Null until the first getContainer call, then reused for every later lookup.
     */
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(DefaultEnterpriseLoopPolicies.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The container strips any prefix, so prefixed and bare names both match the same case.
        switch (getContainer().unprefixed(value)) {
            case "InvertMultiEndLoops":
                // Each call builds a new descriptor with type Debug, stability EXPERIMENTAL and an
                // empty help text.
                return OptionDescriptor.create("InvertMultiEndLoops", OptionType.Debug, Boolean.class, "", getContainer(), DefaultEnterpriseLoopPolicies.Options.InvertMultiEndLoops, "InvertMultiEndLoops", OptionStability.EXPERIMENTAL, false, "");
            case "InvertNonLeafLoops":
                return OptionDescriptor.create("InvertNonLeafLoops", OptionType.Debug, Boolean.class, "", getContainer(), DefaultEnterpriseLoopPolicies.Options.InvertNonLeafLoops, "InvertNonLeafLoops", OptionStability.EXPERIMENTAL, false, "");
            case "InvertVectorizableLoops":
                return OptionDescriptor.create("InvertVectorizableLoops", OptionType.Debug, Boolean.class, "", getContainer(), DefaultEnterpriseLoopPolicies.Options.InvertVectorizableLoops, "InvertVectorizableLoops", OptionStability.EXPERIMENTAL, false, "");
        }
        // Unknown names yield null rather than an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 3 must equal the number of cases in next, or iteration would throw
                // early or skip options.
                return i < 3;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment advances the index even on the throwing path, so a repeated
                // call after the end throws again.
                switch (i++) {
                    case 0:
                        return get("InvertMultiEndLoops");
                    case 1:
                        return get("InvertNonLeafLoops");
                    case 2:
                        return get("InvertVectorizableLoops");
                }
                // Reached when i was 3 or more on entry.
                throw new NoSuchElementException();
            }
        };
    }
}
