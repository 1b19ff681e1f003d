/*
 * Maps the names of two Debug options for inverted-loop phi usage minification to their
 * descriptors, with keys in
 * InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiUsageMinificationPhaseOptions.
 * IgnoreDeoptUsages is declared Boolean and PhiMinificationMinimalLoopFrequency is declared
 * Double. get answers exact-name lookups, and the iterator returns both options in case-label
 * order by calling get.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class InvertedLoopPhiUsageMinificationOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A null name throws NullPointerException from the String switch, and any other unknown
        // name reaches the null return.
        switch (value) {
            case "IgnoreDeoptUsages":
                return OptionDescriptor.create("IgnoreDeoptUsages", OptionType.Debug, Boolean.class, "", InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiUsageMinificationPhaseOptions.class, "IgnoreDeoptUsages", InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiUsageMinificationPhaseOptions.IGNORE_DEOPT_USAGES, false, "");
            case "PhiMinificationMinimalLoopFrequency":
                // This option is declared with Double.class, unlike the Integer-valued
                // PartialUnrollMinFrequency in the partial-unroll options.
                return OptionDescriptor.create("PhiMinificationMinimalLoopFrequency", OptionType.Debug, Double.class, "Minimal loop frequency to consider a loop for inverted phi minifaction.", InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiUsageMinificationPhaseOptions.class, "PhiMinificationMinimalLoopFrequency", InvertedLoopPhiUsageMinificationPhase.InvertedLoopPhiUsageMinificationPhaseOptions.PHI_MINIFICATION_MINIMAL_LOOP_FREQUENCY, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must equal the number of cases in get and in nextOption.
                return index < 2;
            }

            public OptionDescriptor nextOption() {
                switch (index++) {
                    case 0:
                        return get("IgnoreDeoptUsages");
                    case 1:
                        return get("PhiMinificationMinimalLoopFrequency");
                }
                // Reached on a third call to next, once both descriptors have been returned.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
