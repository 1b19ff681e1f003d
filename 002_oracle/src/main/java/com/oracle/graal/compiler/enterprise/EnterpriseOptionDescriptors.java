/*
 * Publishes thirteen high-tier options to the option system through the OptionDescriptors
 * interface. get maps an option name to a descriptor built by OptionDescriptor.create around a key
 * held in HighTierOptions, and returns null for any other name. The iterator walks the same
 * thirteen names in alphabetical order by index and calls get for each, so the case labels in get,
 * the names in next and the max count of thirteen have to change together. Several of these keys
 * are the same objects that EnterpriseOptimization stores for its entries.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier.HighTierOptions;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class EnterpriseOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // A string switch matches names exactly and case-sensitively, and a null name throws
        // NullPointerException before any case is tried. Each call invokes OptionDescriptor.create
        // again rather than reusing a stored descriptor. Every descriptor is marked EXPERIMENTAL
        // and not deprecated; six are Expert options and seven are Debug options.
        switch (value) {
            // Expert option whose key is the one EnterpriseOptimization.EarlyExpandCheckCast
            // stores.
            case "EarlyExpandCheckCast":
                return OptionDescriptor.create(
                                /*name*/ "EarlyExpandCheckCast",
                                /*option type*/ OptionType.Expert,
                                /*type*/ Boolean.class,
                                /*help*/ "Tries to improve code generation by making checkcast operations better optimizable early in the compilation pipeline.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "EarlyExpandCheckCast",
                                /*field*/ HighTierOptions.enableEarlyCheckCastExpansion,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false,
                                /*deprecationMessage*/ "");
            // Debug option whose key field is HighTierOptions.readEliminationFlag; it is separate
            // from the EnterpriseReadElimination option further down, which uses
            // enableEnterpriseReadElimination.
            case "EnterpriseCloneReadElimination":
                return OptionDescriptor.create(
                                /*name*/ "EnterpriseCloneReadElimination",
                                /*option type*/ OptionType.Debug,
                                /*type*/ Boolean.class,
                                /*help*/ "Tries to eliminate array clone operations by handling clone operations in early read elimination.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "EnterpriseCloneReadElimination",
                                /*field*/ HighTierOptions.readEliminationFlag,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // The only Integer option here; each of the other twelve is Boolean.
            case "EnterpriseEAIterations":
                return OptionDescriptor.create(
                                /*name*/ "EnterpriseEAIterations",
                                /*option type*/ OptionType.Debug,
                                /*type*/ Integer.class,
                                /*help*/ "Enterprise PEA Iterations.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "EnterpriseEAIterations",
                                /*field*/ HighTierOptions.finalEscapeIterations,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Expert option whose help text limits the extended value numbering to graphs without
            // floating guards.
            case "EnterpriseEarlyGVN":
                return OptionDescriptor.create(
                                /*name*/ "EnterpriseEarlyGVN",
                                /*option type*/ OptionType.Expert,
                                /*type*/ Boolean.class,
                                /*help*/ "Performs an extended version of early global value numbering on a graph. (Considers only graphs without floating guards.)",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "EnterpriseEarlyGVN",
                                /*field*/ HighTierOptions.enableEnterpriseGVN,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            case "EnterpriseEarlyInversionGVN":
                return OptionDescriptor.create(
                                /*name*/ "EnterpriseEarlyInversionGVN",
                                /*option type*/ OptionType.Debug,
                                /*type*/ Boolean.class,
                                /*help*/ "Enterprise Loop Inversion for GVN",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "EnterpriseEarlyInversionGVN",
                                /*field*/ HighTierOptions.enableEarlyInversionGVN,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Debug option bound to enableExactIVOptimization.
            case "EnterpriseExactIVOpt":
                return OptionDescriptor.create(
                                /*name*/ "EnterpriseExactIVOpt",
                                /*option type*/ OptionType.Debug,
                                /*type*/ Boolean.class,
                                /*help*/ "Tries to improve counted loop detection by specially handling math exact operations with code duplication.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "EnterpriseExactIVOpt",
                                /*field*/ HighTierOptions.enableExactIVOptimization,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Expert option with the same key as EnterpriseOptimization.EnterpriseReadElimination,
            // whose fallback phase is ReadEliminationPhase.
            case "EnterpriseReadElimination":
                return OptionDescriptor.create(
                                /*name*/ "EnterpriseReadElimination",
                                /*option type*/ OptionType.Expert,
                                /*type*/ Boolean.class,
                                /*help*/ "Runs more read eliminations early in the compilation pipeline.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "EnterpriseReadElimination",
                                /*field*/ HighTierOptions.enableEnterpriseReadElimination,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Debug option bound to enableFinalUnroll.
            case "FullUnrollAsPEACleanup":
                return OptionDescriptor.create(
                                /*name*/ "FullUnrollAsPEACleanup",
                                /*option type*/ OptionType.Debug,
                                /*type*/ Boolean.class,
                                /*help*/ "Performs full unrolling as a Partial Escape Analysis Cleanup",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "FullUnrollAsPEACleanup",
                                /*field*/ HighTierOptions.enableFinalUnroll,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Named after the phase; its key is also stored by
            // EnterpriseOptimization.LoopBoundOptimization.
            case "LoopBoundOptimizationPhase":
                return OptionDescriptor.create(
                                /*name*/ "LoopBoundOptimizationPhase",
                                /*option type*/ OptionType.Expert,
                                /*type*/ Boolean.class,
                                /*help*/ "Attempts to improve counted loop detection by finding more precise loop bounds.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "LoopBoundOptimizationPhase",
                                /*field*/ HighTierOptions.enableLoopBoundOptimization,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Bound to enableDuplication, the key of EnterpriseOptimization.Duplication;
            // DeDuplicationOptimization there uses a different mid-tier key.
            case "OptDuplication":
                return OptionDescriptor.create(
                                /*name*/ "OptDuplication",
                                /*option type*/ OptionType.Expert,
                                /*type*/ Boolean.class,
                                /*help*/ "Performs statement level code duplication at control flow merges to specialize code to branch values where possible.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "OptDuplication",
                                /*field*/ HighTierOptions.enableDuplication,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Key shared with EnterpriseOptimization.LoopPhiOptimization.
            case "OptLoopPhiStamps":
                return OptionDescriptor.create(
                                /*name*/ "OptLoopPhiStamps",
                                /*option type*/ OptionType.Debug,
                                /*type*/ Boolean.class,
                                /*help*/ "Injects stamps on induction variables.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "OptLoopPhiStamps",
                                /*field*/ HighTierOptions.enableLoopCounterStamps,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Key shared with EnterpriseOptimization.PullThroughPhi; its help text mirrors
            // OptDuplication, but at expression level rather than statement level.
            case "OptPullThroughPhi":
                return OptionDescriptor.create(
                                /*name*/ "OptPullThroughPhi",
                                /*option type*/ OptionType.Debug,
                                /*type*/ Boolean.class,
                                /*help*/ "Performs expression level code duplication at control flow merges to specialize code to branch values where possible.",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "OptPullThroughPhi",
                                /*field*/ HighTierOptions.enablePullThroughPhi,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
            // Key shared with EnterpriseOptimization.SpeculativeStoreChecks; the option name is
            // singular while that constant and the field are plural.
            case "SpeculativeStoreCheck":
                return OptionDescriptor.create(
                                /*name*/ "SpeculativeStoreCheck",
                                /*option type*/ OptionType.Expert,
                                /*type*/ Boolean.class,
                                /*help*/ "Speculates that arrays have exact type to optimize store checks. This can improve performance because less store checks have to be performed. (Dependent on loop invariant code motion.)",
                                /*declaring class*/ HighTierOptions.class,
                                /*field name*/ "SpeculativeStoreCheck",
                                /*field*/ HighTierOptions.enableSpeculativeStoreChecks,
                                /*option stability*/ OptionStability.EXPERIMENTAL,
                                /*deprecated*/ false, "");
        }
        // Any name without a case gets null. The iterator never lands here, because each name it
        // passes matches a case label above.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call returns a new iterator with its own index, so several walks can run
        // independently.
        return new Iterator<>() {
            // Position of the next name; it grows by one on every next call, including calls that
            // end in an exception.
            int index = 0;

            @Override
            public boolean hasNext() {
                // Index runs from 0 to 12 against a max of 13, so hasNext turns false after the
                // thirteenth next.
                return index < max;
            }

            @Override
            public OptionDescriptor next() {
                // index++ yields the old value, so the first call returns case 0.
                switch (index++) {
                    case 0:
                        return get("EarlyExpandCheckCast");
                    case 1:
                        return get("EnterpriseCloneReadElimination");
                    case 2:
                        return get("EnterpriseEAIterations");
                    case 3:
                        return get("EnterpriseEarlyGVN");
                    case 4:
                        return get("EnterpriseEarlyInversionGVN");
                    case 5:
                        return get("EnterpriseExactIVOpt");
                    case 6:
                        return get("EnterpriseReadElimination");
                    case 7:
                        return get("FullUnrollAsPEACleanup");
                    case 8:
                        return get("LoopBoundOptimizationPhase");
                    case 9:
                        return get("OptDuplication");
                    case 10:
                        return get("OptLoopPhiStamps");
                    case 11:
                        return get("OptPullThroughPhi");
                    case 12:
                        return get("SpeculativeStoreCheck");
                }
                // Reached once index has gone past 12.
                throw new NoSuchElementException();
            }

            // Declared after the methods but set when the anonymous object is created, so hasNext
            // sees 13 from its first call.
            final int max = 13;
        };
    }
}
