/*
 * Maps each of four option names to a descriptor for an option declared in
 * EnterpriseLoweringPhase.Options, and lists those same four descriptors in a fixed order. The get
 * method builds a new descriptor on every call, and the iterator does its work by calling get with
 * each name in turn. The names therefore appear in two places, the switch cases and the iterator's
 * index cases, and the bound of 4 in hasNext must equal the number of options.
 */
package com.oracle.graal.enterprise.options2;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class OptimizationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A String switch throws NullPointerException when value is null, so callers must pass a
        // non-null name.
        switch (value) {
            case "DominatorUsageTreeMaxDepth": {
                // Each option is described by its name, its option type, its value class, its help
                // text, the declaring class, the field name and the OptionKey itself.
                return OptionDescriptor.create(
                                "DominatorUsageTreeMaxDepth",
                                OptionType.Debug,
                                Integer.class,
                                "",
                                EnterpriseLoweringPhase.Options.class,
                                "DominatorUsageTreeMaxDepth",
                                EnterpriseLoweringPhase.Options.DominatorUsageTreeMaxDepth, false);
            }
            case "MaxSplitsPerNode": {
                return OptionDescriptor.create(
                                "MaxSplitsPerNode",
                                OptionType.Debug,
                                Integer.class,
                                "",
                                EnterpriseLoweringPhase.Options.class,
                                "MaxSplitsPerNode",
                                EnterpriseLoweringPhase.Options.MaxSplitsPerNode, false);
            }
            case "PartialRedundancyElimination": {
                return OptionDescriptor.create(
                                "PartialRedundancyElimination",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable partial redundancy elimination",
                                EnterpriseLoweringPhase.Options.class,
                                "PartialRedundancyElimination",
                                EnterpriseLoweringPhase.Options.PartialRedundancyElimination, false);
            }
            case "PruneLargeDominatorUsageTrees": {
                return OptionDescriptor.create(
                                "PruneLargeDominatorUsageTrees",
                                OptionType.Debug,
                                Boolean.class,
                                "",
                                EnterpriseLoweringPhase.Options.class,
                                "PruneLargeDominatorUsageTrees",
                                EnterpriseLoweringPhase.Options.PruneLargeDominatorUsageTrees, false);
            }
        }
        // An unknown or misspelled name returns null rather than throwing.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // The position of the next descriptor to return, shared by hasNext and nextDescriptor.
            int index = 0;
            @Override
            public boolean hasNext() {
                // This count must match the cases in nextDescriptor; otherwise the iterator stops
                // early or reaches the throw.
                return index < 4;
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances index even when no case matches; for example, a
                // fifth call sees 4, leaves index at 5 and throws.
                switch (index++) {
                    case 0:
                        // Each name must match a case in get exactly, or next returns null instead
                        // of a descriptor.
                        return get("DominatorUsageTreeMaxDepth");
                    case 1:
                        return get("MaxSplitsPerNode");
                    case 2:
                        return get("PartialRedundancyElimination");
                    case 3:
                        return get("PruneLargeDominatorUsageTrees");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
