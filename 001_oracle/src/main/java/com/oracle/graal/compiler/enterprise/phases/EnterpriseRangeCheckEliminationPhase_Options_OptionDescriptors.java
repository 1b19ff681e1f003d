/*
 * Describes the three Boolean, EXPERIMENTAL range check elimination options of
 * EnterpriseRangeCheckEliminationPhase.Options. get finds each one by name, and an iterator over
 * indices 0 to 2 lists them in alphabetical order. The container for the Options class is created
 * on first use and shared by every descriptor built here, and each get call builds a new
 * descriptor through OptionDescriptor.create.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class EnterpriseRangeCheckEliminationPhase_Options_OptionDescriptors implements OptionDescriptors {

    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(EnterpriseRangeCheckEliminationPhase.Options.class);
        }
        return cachedContainer;
    }

    private OptionsContainer cachedContainer;

    @Override
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            case "EnterpriseRCELogRangeCheckValues": return OptionDescriptor.create("EnterpriseRCELogRangeCheckValues",
            OptionType.Debug,
            Boolean.class,
            "Log all range check sub values to stdout.",
            getContainer(),
            EnterpriseRangeCheckEliminationPhase.Options.EnterpriseRCELogRangeCheckValues,
            "EnterpriseRCELogRangeCheckValues", OptionStability.EXPERIMENTAL, false, "");
            // Only this option is OptionType.Expert. Its help text states a dependency on
            // SpeculativeGuardMovement, and the help text of ForceEnterpriseRCE describes
            // overriding that dependency.
            case "EnterpriseRangeCheckElimination": return OptionDescriptor.create("EnterpriseRangeCheckElimination",
            OptionType.Expert,
            Boolean.class,
            "Performs range check elimination for Java long type range checks. Requires SpeculativeGuardMovement=true to be enabled.",
            getContainer(),
            EnterpriseRangeCheckEliminationPhase.Options.EnterpriseRangeCheckElimination,
            "EnterpriseRangeCheckElimination", OptionStability.EXPERIMENTAL, false, "");
            case "ForceEnterpriseRCE": return OptionDescriptor.create("ForceEnterpriseRCE",
            OptionType.Debug,
            Boolean.class,
            "Force EnterpriseRangeCheckElimination optimization even when SpeculativeGuardMovement is false.",
            getContainer(),
            EnterpriseRangeCheckEliminationPhase.Options.ForceEnterpriseRCE,
            "ForceEnterpriseRCE", OptionStability.EXPERIMENTAL, false, "");
        }
        // Unknown names yield null instead of an exception.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 3 must equal the number of cases in get and in next below. Otherwise
                // next would throw, or return null, while hasNext still reports more.
                return this.i < 3;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
                    case 0: return get("EnterpriseRCELogRangeCheckValues");
                    case 1: return get("EnterpriseRangeCheckElimination");
                    case 2: return get("ForceEnterpriseRCE");
                    // Thrown on the fourth and every later call to next, since i keeps
                    // incrementing on each attempt.
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
