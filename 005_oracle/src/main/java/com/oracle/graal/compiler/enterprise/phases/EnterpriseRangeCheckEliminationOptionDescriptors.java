/*
 * Maps the names of the two range-check-elimination options to their descriptors.
 * EnterpriseRCELogRangeCheckValues is a Boolean Debug switch and EnterpriseRangeCheckElimination
 * is a Boolean Expert switch; both keys live in
 * EnterpriseRangeCheckEliminationPhase.EnterpriseRangeCheckEliminationOptions. get builds a
 * descriptor for an exact name, and the iterator produces the same two descriptors by calling get
 * with each name in turn.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class EnterpriseRangeCheckEliminationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Matching is exact and case-sensitive. A null name throws NullPointerException from the
        // String switch, and any other unknown name reaches the null return.
        switch (value) {
            case "EnterpriseRCELogRangeCheckValues":
                return OptionDescriptor.create("EnterpriseRCELogRangeCheckValues", OptionType.Debug, Boolean.class, "Log all range check sub values to stdout.", EnterpriseRangeCheckEliminationPhase.EnterpriseRangeCheckEliminationOptions.class, "EnterpriseRCELogRangeCheckValues", EnterpriseRangeCheckEliminationPhase.EnterpriseRangeCheckEliminationOptions.ENTERPRISE_RCE_LOG_RANGE_CHECK_VALUES, false, "");
            case "EnterpriseRangeCheckElimination":
                return OptionDescriptor.create("EnterpriseRangeCheckElimination", OptionType.Expert, Boolean.class, "Perform range check elimination for java long type range checks.", EnterpriseRangeCheckEliminationPhase.EnterpriseRangeCheckEliminationOptions.class, "EnterpriseRangeCheckElimination", EnterpriseRangeCheckEliminationPhase.EnterpriseRangeCheckEliminationOptions.ENTERPRISE_RANGE_CHECK_ELIMINATION, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must match the number of cases in get and in nextOption. Otherwise
                // an option is silently skipped, or next throws while hasNext still reports true.
                return index < 2;
            }

            public OptionDescriptor nextOption() {
                switch (index++) {
                    case 0:
                        return get("EnterpriseRCELogRangeCheckValues");
                    case 1:
                        return get("EnterpriseRangeCheckElimination");
                }
                // Reached on a third call to next, once index has already moved to 3.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
