/*
 * Describes two debug boolean options, OptStringConcatDump and OptStringConcatDumpUnhandled, which
 * are held in StringBuilderOptimizationPhase.PhaseOptions. Both are experimental, default to false
 * and share the same help text. get looks an option up by its exact name, and the iterator yields
 * both descriptors in that order by calling get.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class StringConcatOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "OptStringConcatDump":
                // The descriptor links the option name to the dumpDetails field of PhaseOptions,
                // with Boolean type and a default of false.
                return OptionDescriptor.create("OptStringConcatDump", OptionType.Debug, Boolean.class, "Dump graphs to help debug operation", StringBuilderOptimizationPhase.PhaseOptions.class, "OptStringConcatDump",
                                StringBuilderOptimizationPhase.PhaseOptions.dumpDetails, OptionStability.EXPERIMENTAL, false, "");
            case "OptStringConcatDumpUnhandled":
                // This descriptor is backed by the dumpEnabled field, not dumpDetails.
                return OptionDescriptor.create("OptStringConcatDumpUnhandled", OptionType.Debug, Boolean.class, "Dump graphs to help debug operation", StringBuilderOptimizationPhase.PhaseOptions.class,
                                "OptStringConcatDumpUnhandled", StringBuilderOptimizationPhase.PhaseOptions.dumpEnabled, OptionStability.EXPERIMENTAL, false, "");
            default:
                // A name that matches neither option gives null rather than an exception.
                return null;
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must equal the number of cases in get and in nextDescriptor; adding
                // an option means changing all three.
                return index < 2;
            }

            public OptionDescriptor nextDescriptor() {
                // index is incremented before the case is chosen, so a call past the end still
                // advances it before NoSuchElementException is thrown.
                switch (index++) {
                    case 0:
                        return get("OptStringConcatDump");
                    case 1:
                        return get("OptStringConcatDumpUnhandled");
                    default:
                        throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
