/*
 * Describes two debug options, OptStringConcatDump and OptStringConcatDumpUnhandled, declared in
 * StringBuilderOptimizationPhase.Options. They can be found by name or by iteration. Both are
 * boolean, experimental and default to false, and both descriptors share one lazily built
 * OptionsContainer.
 */
package com.oracle.graal.enterprise.phases.strings;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class StringBuilderOptimizationPhase_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Built on the first getContainer call and reused by every later one.
     */
    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if(cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(StringBuilderOptimizationPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // The container's prefix is removed first, then the name must match exactly; any other
        // name returns null.
        switch (getContainer().unprefixed(value)) {
            case "OptStringConcatDump": return OptionDescriptor.create("OptStringConcatDump", OptionType.Debug, Boolean.class, "Dump graphs to help debug operation", getContainer(), StringBuilderOptimizationPhase.Options.OptStringConcatDump, "OptStringConcatDump", OptionStability.EXPERIMENTAL, false, "");
            case "OptStringConcatDumpUnhandled": return OptionDescriptor.create("OptStringConcatDumpUnhandled", OptionType.Debug, Boolean.class, "Dump graphs to help debug operation", getContainer(), StringBuilderOptimizationPhase.Options.OptStringConcatDumpUnhandled, "OptStringConcatDumpUnhandled", OptionStability.EXPERIMENTAL, false, "");
            default: return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int i=0;

            @Override
            public boolean hasNext() {
                // The bound 2 must match the number of cases in next and in get, so adding an
                // option means updating all three.
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                // Post-increment: the first call returns OptStringConcatDump, the second
                // OptStringConcatDumpUnhandled, and the third throws NoSuchElementException.
                switch(i++) {
                    case 0: return get("OptStringConcatDump");
                    case 1: return get("OptStringConcatDumpUnhandled");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
