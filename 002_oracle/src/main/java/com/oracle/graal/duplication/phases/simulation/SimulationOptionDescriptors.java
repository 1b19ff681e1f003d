/*
 * Maps each simulation option name to an OptionDescriptor and lets the options framework enumerate
 * all of them. get switches on the exact name and creates the descriptor from the matching
 * SimulationOptions key, value type, help text and stability. The iterator walks an index from 0
 * to 19 and calls get with each name in turn, so get, nextDescriptor and the bound in hasNext must
 * list the same twenty options. Unknown names yield null rather than an exception.
 */
package com.oracle.graal.duplication.phases.simulation;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class SimulationOptionDescriptors implements OptionDescriptors {
    /**
     * Calls OptionDescriptor.create on every lookup; nothing is cached in this class, so repeated
     * lookups of one name each build a descriptor.
     */
    @Override
    public OptionDescriptor get(String value) {
        // Matching is exact and case-sensitive, and a null name makes the String switch throw
        // NullPointerException before any case is tried.
        switch (value) {
            // Boolean option defaulting to true; its help text is joined from two string literals.
            case "ConsiderVectorizableLoops": {
                // In every case the name and fieldName arguments repeat the case label and the
                // SimulationOptions field, so a rename must change all of them together.
                return OptionDescriptor.create(
                    "ConsiderVectorizableLoops", // name
                    OptionType.Debug, // optionType
                    Boolean.class, // optionValueType
                    "Considers the vectorizability of loop during the duplication of a merge inside a loop." +
            "There are rare cases where duplication can destroy vectorization.", // help
                    SimulationOptions.class, // declaringClass
                    "ConsiderVectorizableLoops", // fieldName
                    SimulationOptions.ConsiderVectorizableLoops, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Boolean option defaulting to false, so this mode stays off unless set.
            case "DuplicateALot": {
                return OptionDescriptor.create(
                    "DuplicateALot", // name
                    OptionType.Debug, // optionType
                    Boolean.class, // optionValueType
                    "Performs Duplications as long as there is any sane improvement.", // help
                    SimulationOptions.class, // declaringClass
                    "DuplicateALot", // fieldName
                    SimulationOptions.DuplicateALot, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // The only entry declared OptionType.Expert; every other option here is Debug. Its
            // Double default is 0.25.
            case "DuplicationBudgetFactor": {
                return OptionDescriptor.create(
                    "DuplicationBudgetFactor", // name
                    OptionType.Expert, // optionType
                    Double.class, // optionValueType
                    "Specifies the percentage in node cost graph size for the duplication budget (computed relative to the methods code size). " +
            "The greater the budget the more code duplication can be performed. This can improve performance at the cost of additional code size.", // help
                    SimulationOptions.class, // declaringClass
                    "DuplicationBudgetFactor", // fieldName
                    SimulationOptions.DuplicationBudgetFactor, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Double defaulting to 2.5, ten times the 0.25 of DuplicationBudgetFactor, whose help
            // it points to.
            case "DuplicationBudgetFactorHotCode": {
                return OptionDescriptor.create(
                    "DuplicationBudgetFactorHotCode", // name
                    OptionType.Debug, // optionType
                    Double.class, // optionValueType
                    "See DuplicationBudgetFactor.", // help
                    SimulationOptions.class, // declaringClass
                    "DuplicationBudgetFactorHotCode", // fieldName
                    SimulationOptions.DuplicationBudgetFactorHotCode, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Double defaulting to 0.5, twice the 0.25 base factor.
            case "DuplicationBudgetFactorLate": {
                return OptionDescriptor.create(
                    "DuplicationBudgetFactorLate", // name
                    OptionType.Debug, // optionType
                    Double.class, // optionValueType
                    "Percentage in node cost graph size for the late duplication budget. Computed relative to the methods code size.", // help
                    SimulationOptions.class, // declaringClass
                    "DuplicationBudgetFactorLate", // fieldName
                    SimulationOptions.DuplicationBudgetFactorLate, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Integer defaulting to 64.
            case "DuplicationCostReductionFactor": {
                return OptionDescriptor.create(
                    "DuplicationCostReductionFactor", // name
                    OptionType.Debug, // optionType
                    Integer.class, // optionValueType
                    "Cost/Benefit heuristic for EE simulation-based code duplication: reduce cost by a constant factor when comparing with relative benefit.", // help
                    SimulationOptions.class, // declaringClass
                    "DuplicationCostReductionFactor", // fieldName
                    SimulationOptions.DuplicationCostReductionFactor, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Integer defaulting to 256, four times the 64 of DuplicationCostReductionFactor.
            case "DuplicationCostReductionFactorHotCode": {
                return OptionDescriptor.create(
                    "DuplicationCostReductionFactorHotCode", // name
                    OptionType.Debug, // optionType
                    Integer.class, // optionValueType
                    "See DuplicationCostReductionFactor", // help
                    SimulationOptions.class, // declaringClass
                    "DuplicationCostReductionFactorHotCode", // fieldName
                    SimulationOptions.DuplicationCostReductionFactorHotCode, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Double defaulting to 0.66.
            case "DuplicationMinBranchFrequency": {
                return OptionDescriptor.create(
                    "DuplicationMinBranchFrequency", // name
                    OptionType.Debug, // optionType
                    Double.class, // optionValueType
                    "Ignores low frequency branches during duplication.", // help
                    SimulationOptions.class, // declaringClass
                    "DuplicationMinBranchFrequency", // fieldName
                    SimulationOptions.DuplicationMinBranchFrequency, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // The only String-typed entry; its key's default is null.
            case "ExcludeFunctionFromDuplication": {
                return OptionDescriptor.create(
                    "ExcludeFunctionFromDuplication", // name
                    OptionType.Debug, // optionType
                    String.class, // optionValueType
                    "Excludes compilations that MethodFilter.match this string from the duplication optimization.", // help
                    SimulationOptions.class, // declaringClass
                    "ExcludeFunctionFromDuplication", // fieldName
                    SimulationOptions.ExcludeFunctionFromDuplication, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Boolean defaulting to true.
            case "IgnoreBadDuplications": {
                return OptionDescriptor.create(
                    "IgnoreBadDuplications", // name
                    OptionType.Debug, // optionType
                    Boolean.class, // optionValueType
                    "Ignores duplications with a bad benefit cost relation.", // help
                    SimulationOptions.class, // declaringClass
                    "IgnoreBadDuplications", // fieldName
                    SimulationOptions.IgnoreBadDuplications, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Integer defaulting to 100000.
            case "MaxGraphSizeNodeCost": {
                return OptionDescriptor.create(
                    "MaxGraphSizeNodeCost", // name
                    OptionType.Debug, // optionType
                    Integer.class, // optionValueType
                    "Maximum node cost graph size for duplication. If a graph is bigger duplication will stop.", // help
                    SimulationOptions.class, // declaringClass
                    "MaxGraphSizeNodeCost", // fieldName
                    SimulationOptions.MaxGraphSizeNodeCost, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Integer defaulting to 2.
            case "MaxSimulationIterations": {
                return OptionDescriptor.create(
                    "MaxSimulationIterations", // name
                    OptionType.Debug, // optionType
                    Integer.class, // optionValueType
                    "Maximum simulation-duplication iterations of the duplication optimization per invocation.", // help
                    SimulationOptions.class, // declaringClass
                    "MaxSimulationIterations", // fieldName
                    SimulationOptions.MaxSimulationIterations, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Integer defaulting to 4, twice the 2 of MaxSimulationIterations.
            case "MaxSimulationIterationsHotCode": {
                return OptionDescriptor.create(
                    "MaxSimulationIterationsHotCode", // name
                    OptionType.Debug, // optionType
                    Integer.class, // optionValueType
                    "See MaxSimulationIterations.", // help
                    SimulationOptions.class, // declaringClass
                    "MaxSimulationIterationsHotCode", // fieldName
                    SimulationOptions.MaxSimulationIterationsHotCode, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Boolean defaulting to true.
            case "MinimalRegions": {
                return OptionDescriptor.create(
                    "MinimalRegions", // name
                    OptionType.Debug, // optionType
                    Boolean.class, // optionValueType
                    "Tries to reduce duplication code size to the minimal amount of code.", // help
                    SimulationOptions.class, // declaringClass
                    "MinimalRegions", // fieldName
                    SimulationOptions.MinimalRegions, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Boolean defaulting to true; like ConsiderVectorizableLoops, its help text is joined
            // from two literals.
            case "PenalizeComplexLoopControlFlow": {
                return OptionDescriptor.create(
                    "PenalizeComplexLoopControlFlow", // name
                    OptionType.Debug, // optionType
                    Boolean.class, // optionValueType
                    "Increases the cost of duplicating control flow splits inside loops if they are not foldable." +
            "The generally tend to complicate control flow and generate worse code in the backend.", // help
                    SimulationOptions.class, // declaringClass
                    "PenalizeComplexLoopControlFlow", // fieldName
                    SimulationOptions.PenalizeComplexLoopControlFlow, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Boolean defaulting to false.
            case "ScheduledDuplicationSimulation": {
                return OptionDescriptor.create(
                    "ScheduledDuplicationSimulation", // name
                    OptionType.Debug, // optionType
                    Boolean.class, // optionValueType
                    "Simulation can either only process fixed nodes or schedule the graph and also process floating nodes.", // help
                    SimulationOptions.class, // declaringClass
                    "ScheduledDuplicationSimulation", // fieldName
                    SimulationOptions.ScheduledDuplicationSimulation, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Boolean defaulting to true.
            case "SimulationPruneUnlikelyBranches": {
                return OptionDescriptor.create(
                    "SimulationPruneUnlikelyBranches", // name
                    OptionType.Debug, // optionType
                    Boolean.class, // optionValueType
                    "Ignores low frequency branches during simulation.", // help
                    SimulationOptions.class, // declaringClass
                    "SimulationPruneUnlikelyBranches", // fieldName
                    SimulationOptions.SimulationPruneUnlikelyBranches, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Double defaulting to 1.0, four times the 0.25 of DuplicationBudgetFactor.
            case "SmallGraphDuplicationBudgetFactor": {
                return OptionDescriptor.create(
                    "SmallGraphDuplicationBudgetFactor", // name
                    OptionType.Debug, // optionType
                    Double.class, // optionValueType
                    "See 'DuplicationBudgetFactor': for small graphs.", // help
                    SimulationOptions.class, // declaringClass
                    "SmallGraphDuplicationBudgetFactor", // fieldName
                    SimulationOptions.SmallGraphDuplicationBudgetFactor, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Integer defaulting to 2000.
            case "SmallGraphSize": {
                return OptionDescriptor.create(
                    "SmallGraphSize", // name
                    OptionType.Debug, // optionType
                    Integer.class, // optionValueType
                    "Node cost graph size for a graph to be considered 'small'.", // help
                    SimulationOptions.class, // declaringClass
                    "SmallGraphSize", // fieldName
                    SimulationOptions.SmallGraphSize, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
            // Boolean defaulting to false.
            case "TrackGraphSizesInDuplication": {
                return OptionDescriptor.create(
                    "TrackGraphSizesInDuplication", // name
                    OptionType.Debug, // optionType
                    Boolean.class, // optionValueType
                    "Enables (if Count is enabled) graph size tracking during every duplication iteration.", // help
                    SimulationOptions.class, // declaringClass
                    "TrackGraphSizesInDuplication", // fieldName
                    SimulationOptions.TrackGraphSizesInDuplication, // option
                    OptionStability.EXPERIMENTAL, // stability
                    false, // deprecated
                    ""); // deprecationMessage
            }
        }
        // Reached for any name not listed above.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call to iterator creates a separate iterator with its own index starting at 0, so
        // several walks can run independently.
        return new Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // 20 is the number of options in get and of cases in nextDescriptor; adding an
                // option means raising this bound as well.
                return index < 20;
            }

            // Plain public method of the anonymous class, reachable only through next.
            public OptionDescriptor nextDescriptor() {
                // The post-increment moves index forward before the switch picks a case, so the
                // call that returns entry 19 leaves index at 20 and hasNext false.
                switch (index++) {
                    // Names follow the same alphabetical order as get; a misspelled name here
                    // would make get return null, and the iterator would yield that null.
                    case 0: return get("ConsiderVectorizableLoops");
                    case 1: return get("DuplicateALot");
                    case 2: return get("DuplicationBudgetFactor");
                    case 3: return get("DuplicationBudgetFactorHotCode");
                    case 4: return get("DuplicationBudgetFactorLate");
                    case 5: return get("DuplicationCostReductionFactor");
                    case 6: return get("DuplicationCostReductionFactorHotCode");
                    case 7: return get("DuplicationMinBranchFrequency");
                    case 8: return get("ExcludeFunctionFromDuplication");
                    case 9: return get("IgnoreBadDuplications");
                    case 10: return get("MaxGraphSizeNodeCost");
                    case 11: return get("MaxSimulationIterations");
                    case 12: return get("MaxSimulationIterationsHotCode");
                    case 13: return get("MinimalRegions");
                    case 14: return get("PenalizeComplexLoopControlFlow");
                    case 15: return get("ScheduledDuplicationSimulation");
                    case 16: return get("SimulationPruneUnlikelyBranches");
                    case 17: return get("SmallGraphDuplicationBudgetFactor");
                    case 18: return get("SmallGraphSize");
                    case 19: return get("TrackGraphSizesInDuplication");
                }
                // Reached once index was already 20 or more; the increment still happens, so a
                // further call moves it to 21 and throws again.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                // Does no hasNext check of its own and relies on nextDescriptor throwing past the
                // end.
                return nextDescriptor();
            }
        };
    }
}
