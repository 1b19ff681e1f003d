/*
 * Declares the two options of the range check elimination phase as option descriptors. One is an
 * expert switch for the elimination and one is a debug switch for logging. get builds a descriptor
 * on an exact name match and returns null otherwise. The iterator resolves indices 0 and 1 through
 * get, in alphabetical order.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class RangeCheckEliminationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            // Boolean debug option bound to LOG_RANGE_CHECK_VALUES. Per its help, it prints every
            // range check sub value to standard output.
            case "EnterpriseRCELogRangeCheckValues": {
                return OptionDescriptor.create(
                                "EnterpriseRCELogRangeCheckValues",
                                OptionType.Debug,
                                Boolean.class,
                                "Log all range check sub values to stdout.",
                                EnterpriseRangeCheckEliminationPhase.RangeCheckEliminationOptions.class,
                                "EnterpriseRCELogRangeCheckValues",
                                EnterpriseRangeCheckEliminationPhase.RangeCheckEliminationOptions.LOG_RANGE_CHECK_VALUES,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Expert-typed switch bound to RANGE_CHECK_ELIMINATION. Per its help, it covers range
            // checks on Java long values.
            case "EnterpriseRangeCheckElimination": {
                return OptionDescriptor.create(
                                "EnterpriseRangeCheckElimination",
                                OptionType.Expert,
                                Boolean.class,
                                "Performs range check eliminations for Java long type range checks.",
                                EnterpriseRangeCheckEliminationPhase.RangeCheckEliminationOptions.class,
                                "EnterpriseRangeCheckElimination",
                                EnterpriseRangeCheckEliminationPhase.RangeCheckEliminationOptions.RANGE_CHECK_ELIMINATION,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
        }
        // Unknown names return null. Note that "EnterpriseRCE..." and "EnterpriseRange..." must be
        // spelled exactly as in the cases.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Index into the two-option order, advanced on every next call.
            int i = 0;

            @Override
            public boolean hasNext() {
                // Must match the case count in nextDescriptor. Here it is 2, so the third call to
                // next throws.
                return i < 2;
            }

            public OptionDescriptor nextDescriptor() {
                // Alphabetical order puts the logging option first: index 0 yields
                // EnterpriseRCELogRangeCheckValues, index 1 the elimination switch.
                switch (i++) {
                    case 0:
                        return get("EnterpriseRCELogRangeCheckValues");
                    case 1:
                        return get("EnterpriseRangeCheckElimination");
                }
                // Reached when i has already passed 1.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                // No hasNext check here; an exhausted iterator reports itself through the
                // exception in nextDescriptor.
                return nextDescriptor();
            }
        };
    }
}
