/*
 * Declares the type and default value of each duplication-simulation option as an OptionKey;
 * SimulationOptionDescriptors refers to these fields when it describes the options, and values are
 * read from them through OptionValues.
 */
package com.oracle.graal.duplication.phases.simulation;

import jdk.graal.compiler.options.OptionKey;

public class SimulationOptions {
    /**
     * Base budget factor; the hot-code, late and small-graph variants below use 2.5, 0.5 and 1.0.
     */
    public static final OptionKey<Double> DuplicationBudgetFactor = new OptionKey<>(0.25D);
    public static final OptionKey<Double> DuplicationBudgetFactorHotCode = new OptionKey<>(2.5D);
    public static final OptionKey<Integer> SmallGraphSize = new OptionKey<>(2000);
    public static final OptionKey<Double> SmallGraphDuplicationBudgetFactor = new OptionKey<>(1.0D);
    public static final OptionKey<Double> DuplicationBudgetFactorLate = new OptionKey<>(0.5D);
    public static final OptionKey<Boolean> ConsiderVectorizableLoops = new OptionKey<>(true);
    public static final OptionKey<Boolean> PenalizeComplexLoopControlFlow = new OptionKey<>(true);
    public static final OptionKey<Integer> MaxSimulationIterations = new OptionKey<>(2);
    public static final OptionKey<Integer> MaxSimulationIterationsHotCode = new OptionKey<>(4);
    public static final OptionKey<Integer> MaxGraphSizeNodeCost = new OptionKey<>(100000);
    public static final OptionKey<Double> DuplicationMinBranchFrequency = new OptionKey<>(0.66D);
    public static final OptionKey<Boolean> SimulationPruneUnlikelyBranches = new OptionKey<>(true);
    public static final OptionKey<Integer> DuplicationCostReductionFactor = new OptionKey<>(64);
    public static final OptionKey<Integer> DuplicationCostReductionFactorHotCode = new OptionKey<>(256);
    public static final OptionKey<Boolean> DuplicateALot = new OptionKey<>(false);
    public static final OptionKey<Boolean> IgnoreBadDuplications = new OptionKey<>(true);
    public static final OptionKey<Boolean> MinimalRegions = new OptionKey<>(true);
    public static final OptionKey<Boolean> ScheduledDuplicationSimulation = new OptionKey<>(false);
    /**
     * A null default, with the String type matching the descriptor.
     */
    public static final OptionKey<String> ExcludeFunctionFromDuplication = new OptionKey<>(null);
    public static final OptionKey<Boolean> TrackGraphSizesInDuplication = new OptionKey<>(false);
    /**
     * DefaultDepth and DefaultCount are plain int constants, not OptionKeys, so
     * SimulationOptionDescriptors does not list them and OptionValues cannot set them.
     */
    public static final int DefaultDepth = 3;
    public static final int DefaultCount = 1;
}
