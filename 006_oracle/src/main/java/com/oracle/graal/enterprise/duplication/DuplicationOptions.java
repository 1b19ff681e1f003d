/*
 * Declares typed option keys with their default values for the duplication code, plus two plain
 * int constants; the class holds no state and reads no option values itself.
 */
package com.oracle.graal.enterprise.duplication;

import org.graalvm.compiler.options.OptionKey;

public class DuplicationOptions {

    /**
     * The two budget factors are doubles defaulting to 0.25 and 0.5, so the late factor starts at
     * twice the early one.
     */
    public static final OptionKey<Double> DuplicationBudgetFactor = new OptionKey<>(0.25);
    public static final OptionKey<Double> DuplicationBudgetFactorLate = new OptionKey<>(0.5);
    public static final OptionKey<Boolean> ConsiderVectorizableLoops = new OptionKey<>(true);
    public static final OptionKey<Boolean> PenalizeComplexLoopControlFlow = new OptionKey<>(true);
    public static final OptionKey<Integer> MaxSimulationIterations = new OptionKey<>(2);
    public static final OptionKey<Integer> MaxGraphSizeNodeCost = new OptionKey<>(100_000);
    public static final OptionKey<Double> DuplicationMinBranchFrequency = new OptionKey<>(0.66);
    public static final OptionKey<Boolean> SimulationPruneUnlikelyBranches = new OptionKey<>(true);
    public static final OptionKey<Integer> DuplicationCostReductionFactor = new OptionKey<>(64);
    public static final OptionKey<Boolean> DuplicateALot = new OptionKey<>(false);
    public static final OptionKey<Boolean> IgnoreBadDuplications = new OptionKey<>(true);
    public static final OptionKey<Boolean> MinimalRegions = new OptionKey<>(true);
    public static final OptionKey<Boolean> ScheduledDuplicationSimulation = new OptionKey<>(false);
    /**
     * The only key with a null default, so it yields null unless a value is set.
     */
    public static final OptionKey<String> ExcludeFunctionFromDuplication = new OptionKey<>(null);
    public static final OptionKey<Boolean> TrackGraphSizesInDuplication = new OptionKey<>(false);

    /**
     * Plain constants rather than option keys, so they cannot be changed through option values.
     */
    public static final int SIMULATION_DEPTH = 3;
    public static final int BASE_PRIORITY = 1;
}
