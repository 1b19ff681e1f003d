/*
 * Describes the fourteen EnterpriseHighTier.Options keys to the Graal options framework. get
 * passes an option name through the container's unprefixed and maps it to a newly built
 * OptionDescriptor. That descriptor holds the option kind, value class, help text, key, field name
 * and EXPERIMENTAL stability, and unknown names give null. iterator walks the same fourteen names
 * in a fixed alphabetical order by calling get for each, so descriptors are rebuilt on every pass
 * rather than stored. Both paths share one lazily created OptionsContainer for the Options class.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class EnterpriseHighTier_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Created on the first getContainer call and reused afterwards, so every descriptor from this
     * object refers to the same container instance.
     */
    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(EnterpriseHighTier.Options.class);
        }
        return cachedContainer;
    }

    /**
     * The switch compares whole strings, so matching is exact and case-sensitive. OptionType is
     * Expert for six keys and Debug for the other eight, and only EnterpriseEAIterations uses
     * Integer values. Each call allocates a new descriptor, so two lookups of one name return
     * distinct but equal-content objects.
     */
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            case "EarlyExpandCheckCast" : return OptionDescriptor.create("EarlyExpandCheckCast", OptionType.Expert, Boolean.class, "Tries to improve code generation by making checkcast operations better optimizable early in the compilation pipeline.", getContainer(), EnterpriseHighTier.Options.EarlyExpandCheckCast, "EarlyExpandCheckCast", OptionStability.EXPERIMENTAL, false, "");
            case "EarlyExpandCountedGuards" : return OptionDescriptor.create("EarlyExpandCountedGuards", OptionType.Debug, Boolean.class, "Tries to improve counted loop detection by expanding fixed guards to control flow to have a counted exit condition.", getContainer(), EnterpriseHighTier.Options.EarlyExpandCountedGuards, "EarlyExpandCountedGuards", OptionStability.EXPERIMENTAL, false, "");
            case "EnterpriseCloneReadElimination" : return OptionDescriptor.create("EnterpriseCloneReadElimination", OptionType.Debug, Boolean.class, "Tries to eliminate array clone operations by handling clone operations in early read elimination.", getContainer(), EnterpriseHighTier.Options.EnterpriseCloneReadElimination, "EnterpriseCloneReadElimination", OptionStability.EXPERIMENTAL, false, "");
            case "EnterpriseEAIterations" : return OptionDescriptor.create("EnterpriseEAIterations", OptionType.Debug, Integer.class, "Enterprise PEA Iterations.", getContainer(), EnterpriseHighTier.Options.EnterpriseEAIterations, "EnterpriseEAIterations", OptionStability.EXPERIMENTAL, false, "");
            case "EnterpriseEarlyGVN" : return OptionDescriptor.create("EnterpriseEarlyGVN", OptionType.Expert, Boolean.class, "Performs an extended version of early global value numbering on a graph. (Considers only graphs without floating guards.)", getContainer(), EnterpriseHighTier.Options.EnterpriseEarlyGVN, "EnterpriseEarlyGVN", OptionStability.EXPERIMENTAL, false, "");
            case "EnterpriseEarlyInversionGVN" : return OptionDescriptor.create("EnterpriseEarlyInversionGVN", OptionType.Debug, Boolean.class, "Enterprise Loop Inversion for GVN", getContainer(), EnterpriseHighTier.Options.EnterpriseEarlyInversionGVN, "EnterpriseEarlyInversionGVN", OptionStability.EXPERIMENTAL, false, "");
            case "EnterpriseExactIVOpt" : return OptionDescriptor.create("EnterpriseExactIVOpt", OptionType.Debug, Boolean.class, "Tries to improve counted loop detection by specially handling math exact operations with code duplication.", getContainer(), EnterpriseHighTier.Options.EnterpriseExactIVOpt, "EnterpriseExactIVOpt", OptionStability.EXPERIMENTAL, false, "");
            case "EnterpriseReadElimination" : return OptionDescriptor.create("EnterpriseReadElimination", OptionType.Expert, Boolean.class, "Runs more read eliminations early in the compilation pipeline.", getContainer(), EnterpriseHighTier.Options.EnterpriseReadElimination, "EnterpriseReadElimination", OptionStability.EXPERIMENTAL, false, "");
            case "FullUnrollAsPEACleanup" : return OptionDescriptor.create("FullUnrollAsPEACleanup", OptionType.Debug, Boolean.class, "Performs full unrolling as a Partial Escape Analysis Cleanup", getContainer(), EnterpriseHighTier.Options.FullUnrollAsPEACleanup, "FullUnrollAsPEACleanup", OptionStability.EXPERIMENTAL, false, "");
            case "LoopBoundOptimizationPhase" : return OptionDescriptor.create("LoopBoundOptimizationPhase", OptionType.Expert, Boolean.class, "Attempts to improve counted loop detection by finding more precise loop bounds.", getContainer(), EnterpriseHighTier.Options.LoopBoundOptimizationPhase, "LoopBoundOptimizationPhase", OptionStability.EXPERIMENTAL, false, "");
            case "OptDuplication" : return OptionDescriptor.create("OptDuplication", OptionType.Expert, Boolean.class, "Performs statement level code duplication at control flow merges to specialize code to branch values where possible.", getContainer(), EnterpriseHighTier.Options.OptDuplication, "OptDuplication", OptionStability.EXPERIMENTAL, false, "");
            case "OptLoopPhiStamps" : return OptionDescriptor.create("OptLoopPhiStamps", OptionType.Debug, Boolean.class, "Injects stamps on induction variables.", getContainer(), EnterpriseHighTier.Options.OptLoopPhiStamps, "OptLoopPhiStamps", OptionStability.EXPERIMENTAL, false, "");
            case "OptPullThroughPhi" : return OptionDescriptor.create("OptPullThroughPhi", OptionType.Debug, Boolean.class, "Performs expression level code duplication at control flow merges to specialize code to branch values where possible.", getContainer(), EnterpriseHighTier.Options.OptPullThroughPhi, "OptPullThroughPhi", OptionStability.EXPERIMENTAL, false, "");
            case "SpeculativeStoreCheck" : return OptionDescriptor.create("SpeculativeStoreCheck", OptionType.Expert, Boolean.class, "Speculates that arrays have exact type to optimize store checks. This can improve performance because less store checks have to be performed. (Dependent on loop invariant code motion.)", getContainer(), EnterpriseHighTier.Options.SpeculativeStoreCheck, "SpeculativeStoreCheck", OptionStability.EXPERIMENTAL, false, "");
            // Names outside the fourteen keys, misspellings included, yield null rather than an
            // exception.
            default : return null;
        }
    }

    /**
     * Each call returns a fresh iterator with its own counter, so several walks can run
     * independently of each other.
     */
    public Iterator<OptionDescriptor> iterator() {

    return new Iterator<OptionDescriptor>() {
        // Counts the descriptors handed out so far. The bound 14 in hasNext must equal the number
        // of cases in next and in get.
        int i = 0;
        public boolean hasNext() {
            return i < 14;
        }

        // switch (i++) reads the counter before bumping it. The first call sees 0, returns
        // EarlyExpandCheckCast and leaves i at 1. The fifteenth call sees 14 and throws
        // NoSuchElementException.
        public OptionDescriptor next() {
            switch (i++) {
            case 0: return EnterpriseHighTier_Options_OptionDescriptors.this.get("EarlyExpandCheckCast");
            case 1: return EnterpriseHighTier_Options_OptionDescriptors.this.get("EarlyExpandCountedGuards");
            case 2: return EnterpriseHighTier_Options_OptionDescriptors.this.get("EnterpriseCloneReadElimination");
            case 3: return EnterpriseHighTier_Options_OptionDescriptors.this.get("EnterpriseEAIterations");
            case 4: return EnterpriseHighTier_Options_OptionDescriptors.this.get("EnterpriseEarlyGVN");
            case 5: return EnterpriseHighTier_Options_OptionDescriptors.this.get("EnterpriseEarlyInversionGVN");
            case 6: return EnterpriseHighTier_Options_OptionDescriptors.this.get("EnterpriseExactIVOpt");
            case 7: return EnterpriseHighTier_Options_OptionDescriptors.this.get("EnterpriseReadElimination");
            case 8: return EnterpriseHighTier_Options_OptionDescriptors.this.get("FullUnrollAsPEACleanup");
            case 9: return EnterpriseHighTier_Options_OptionDescriptors.this.get("LoopBoundOptimizationPhase");
            case 10: return EnterpriseHighTier_Options_OptionDescriptors.this.get("OptDuplication");
            case 11: return EnterpriseHighTier_Options_OptionDescriptors.this.get("OptLoopPhiStamps");
            case 12: return EnterpriseHighTier_Options_OptionDescriptors.this.get("OptPullThroughPhi");
            case 13: return EnterpriseHighTier_Options_OptionDescriptors.this.get("SpeculativeStoreCheck");
            default: throw new NoSuchElementException();
            }
        }
    };
    }
}
