/*
 * Maps the names of twenty-two partial-unrolling options to their descriptors, so a caller can
 * look one up by its exact name or walk through all of them in a fixed order. get is the only
 * place that builds a descriptor. It pairs each name with its value type, its Debug or Expert
 * category, its help text and the key constant held in
 * EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions. The iterator keeps only an integer
 * position and calls get with the name for that position, so lookup and enumeration share one
 * definition per option. The count in hasNext, the cases in nextOption and the case labels in get
 * must stay in step.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

/**
 * Holds no fields of its own. Every answer is computed from the requested name or from an
 * iterator's position, so one instance can serve any number of lookups.
 */
public class EnterprisePartialUnrollOptionDescriptors implements OptionDescriptors {
    /**
     * Returns the descriptor whose name matches the argument exactly, or null if none does.
     */
    @Override
    public OptionDescriptor get(String value) {
        // A String switch compares with equals, so matching is case-sensitive: "forceunroll" finds
        // no case and falls through to the null return. A null argument makes the switch throw
        // NullPointerException instead of returning null.
        switch (value) {
            case "EnterprisePartialUnroll":
                // Each call passes the option name twice and ends with false and an empty string.
                // This Boolean switch sits in the Debug category, like the other switches up to
                // MidTierPartialUnrolling.
                return OptionDescriptor.create("EnterprisePartialUnroll", OptionType.Debug, Boolean.class, "Enable EE version of partial loop unrolling that considers more loop shapes for unrolling.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "EnterprisePartialUnroll", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.ENTERPRISE_PARTIAL_UNROLL, false, "");
            case "ForceUnroll":
                return OptionDescriptor.create("ForceUnroll", OptionType.Debug, Boolean.class, "Force partial unrolling of loops if at all possible.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "ForceUnroll", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.FORCE_UNROLL, false, "");
            case "HighTierPartialUnrolling":
                return OptionDescriptor.create("HighTierPartialUnrolling", OptionType.Debug, Boolean.class, "Enable EE partial unrolling in high tier.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "HighTierPartialUnrolling", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.HIGH_TIER_PARTIAL_UNROLLING, false, "");
            // The case label and the name string given to create must be identical, because the
            // iterator finds this option again by calling get("InsertPreMainPostOnly").
            case "InsertPreMainPostOnly":
                return OptionDescriptor.create("InsertPreMainPostOnly", OptionType.Debug, Boolean.class, "Do not unroll the main loop, only create pre-main-post.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "InsertPreMainPostOnly", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.INSERT_PRE_MAIN_POST_ONLY, false, "");
            case "MidTierPartialUnrolling":
                return OptionDescriptor.create("MidTierPartialUnrolling", OptionType.Debug, Boolean.class, "Enable EE partial unrolling in mid tier.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "MidTierPartialUnrolling", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.MID_TIER_PARTIAL_UNROLLING, false, "");
            // The two multi-exit factors are the first Integer-valued options here, but both stay
            // in the Debug category. The cost, size and frequency limits that follow are Expert
            // options.
            case "MultiExitCostFactor":
                return OptionDescriptor.create("MultiExitCostFactor", OptionType.Debug, Integer.class, "Cost/Benefit heuristic for EE unrolling: If a loop has multiple exits, cost is increased by this value for every none-sinking loop exit.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "MultiExitCostFactor", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.MULTI_EXIT_COST_FACTOR, false, "");
            case "MultiExitCostFactorSink":
                return OptionDescriptor.create("MultiExitCostFactorSink", OptionType.Debug, Integer.class, "Cost/Benefit heuristic for EE unrolling: If a loop has multiple exits, cost is increased by this value for every sinking loop exit.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "MultiExitCostFactorSink", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.MULTI_EXIT_COST_FACTOR_SINK, false, "");
            // From here through PartialUnrollMinFrequency, every option is Integer-valued and in
            // the Expert category.
            case "NonCountedStripMinedBenefitBoost":
                return OptionDescriptor.create("NonCountedStripMinedBenefitBoost", OptionType.Expert, Integer.class, "Benefit boost for strip mined non counted loops.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "NonCountedStripMinedBenefitBoost", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.NON_COUNTED_STRIP_MINED_BENEFIT_BOOST, false, "");
            case "PartialUnrollCostReductionFactorHighTier":
                return OptionDescriptor.create("PartialUnrollCostReductionFactorHighTier", OptionType.Expert, Integer.class, "Cost/Benefit heuristic for EE unrolling in high tier: reduce cost by a constant factor when comparing with relative benefit.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollCostReductionFactorHighTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_COST_REDUCTION_FACTOR_HIGH_TIER, false, "");
            // The help text of this hot-code variant only points at
            // PartialUnrollCostReductionFactorMidTier, so an option listing shows that reference
            // instead of a description.
            case "PartialUnrollCostReductionFactorHotCodeMidTier":
                return OptionDescriptor.create("PartialUnrollCostReductionFactorHotCodeMidTier", OptionType.Expert, Integer.class, "See PartialUnrollCostReductionFactorMidTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollCostReductionFactorHotCodeMidTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_COST_REDUCTION_FACTOR_HOT_CODE_MID_TIER, false, "");
            case "PartialUnrollCostReductionFactorMidTier":
                return OptionDescriptor.create("PartialUnrollCostReductionFactorMidTier", OptionType.Expert, Integer.class, "Cost/Benefit heuristic for EE unrolling in mid tier: reduce cost by a constant factor when comparing with relative benefit.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollCostReductionFactorMidTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_COST_REDUCTION_FACTOR_MID_TIER, false, "");
            case "PartialUnrollMaxIterationsHighTier":
                return OptionDescriptor.create("PartialUnrollMaxIterationsHighTier", OptionType.Expert, Integer.class, "Maximum number of iterations to unroll for a high tier main loop.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollMaxIterationsHighTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_MAX_ITERATIONS_HIGH_TIER, false, "");
            case "PartialUnrollMaxIterationsMidTier":
                return OptionDescriptor.create("PartialUnrollMaxIterationsMidTier", OptionType.Expert, Integer.class, "Maximum number of iterations to unroll for a mid tier main loop.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollMaxIterationsMidTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_MAX_ITERATIONS_MID_TIER, false, "");
            case "PartialUnrollMaxSizeHighTier":
                return OptionDescriptor.create("PartialUnrollMaxSizeHighTier", OptionType.Expert, Integer.class, "Maximum node cost size of a loop to be considered for high tier unrolling.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollMaxSizeHighTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_MAX_SIZE_HIGH_TIER, false, "");
            // Like the hot-code cost factor above, this option's help text only refers to its
            // mid-tier counterpart.
            case "PartialUnrollMaxSizeHotCodeMidTier":
                return OptionDescriptor.create("PartialUnrollMaxSizeHotCodeMidTier", OptionType.Expert, Integer.class, "See PartialUnrollMaxSizeMidTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollMaxSizeHotCodeMidTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_MAX_SIZE_HOT_CODE_MID_TIER, false, "");
            case "PartialUnrollMaxSizeMidTier":
                return OptionDescriptor.create("PartialUnrollMaxSizeMidTier", OptionType.Expert, Integer.class, "Maximum node cost size of a loop to be considered for mid tier tier unrolling.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollMaxSizeMidTier", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_MAX_SIZE_MID_TIER, false, "");
            case "PartialUnrollMinFrequency":
                return OptionDescriptor.create("PartialUnrollMinFrequency", OptionType.Expert, Integer.class, "Minimal loop frequency to consider a loop for partial unrolling", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "PartialUnrollMinFrequency", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.PARTIAL_UNROLL_MIN_FREQUENCY, false, "");
            // The last five options return to Boolean values in the Debug category.
            case "RespectVectorization":
                return OptionDescriptor.create("RespectVectorization", OptionType.Debug, Boolean.class, "Try avoid unrolling vectorizable loops.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "RespectVectorization", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.RESPECT_VECTORIZATION, false, "");
            case "UnrollEmptyLoops":
                return OptionDescriptor.create("UnrollEmptyLoops", OptionType.Debug, Boolean.class, "Unroll empty loops.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "UnrollEmptyLoops", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.UNROLL_EMPTY_LOOPS, false, "");
            case "UnrollInvertedLoops":
                return OptionDescriptor.create("UnrollInvertedLoops", OptionType.Debug, Boolean.class, "Unroll inverted (tail counted) loops.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "UnrollInvertedLoops", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.UNROLL_INVERTED_LOOPS, false, "");
            case "UnrollMultiEndLoops":
                return OptionDescriptor.create("UnrollMultiEndLoops", OptionType.Debug, Boolean.class, "Unroll loops with multiple loop ends.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "UnrollMultiEndLoops", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.UNROLL_MULTI_END_LOOPS, false, "");
            case "UnrollMultiExitLoops":
                return OptionDescriptor.create("UnrollMultiExitLoops", OptionType.Debug, Boolean.class, "Unroll loops with multiple loop exits.", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.class, "UnrollMultiExitLoops", EnterprisePartialUnrollPhase.EnterprisePartialUnrollOptions.UNROLL_MULTI_EXIT_LOOPS, false, "");
        }
        // Any name not matched by a case label ends here, so null means the name is not one of
        // these twenty-two options.
        return null;
    }

    /**
     * Each call returns a new iterator that starts at position 0, so separate walks do not affect
     * each other.
     */
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Position of the next option to return. It runs from 0 up to 22 and is only advanced
            // inside nextOption.
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 22 must equal the number of cases both in get and in nextOption. An
                // option added to get without raising this bound and adding a case below can still
                // be looked up, but it never appears in an iteration.
                return index < 22;
            }

            // index++ moves the position forward before the matching get call runs. A full walk
            // therefore returns the options in the same order as the case labels in get: position
            // 0 gives EnterprisePartialUnroll and position 21 gives UnrollMultiExitLoops.
            public OptionDescriptor nextOption() {
                switch (index++) {
                    case 0:
                        return get("EnterprisePartialUnroll");
                    case 1:
                        return get("ForceUnroll");
                    case 2:
                        return get("HighTierPartialUnrolling");
                    case 3:
                        return get("InsertPreMainPostOnly");
                    case 4:
                        return get("MidTierPartialUnrolling");
                    case 5:
                        return get("MultiExitCostFactor");
                    case 6:
                        return get("MultiExitCostFactorSink");
                    case 7:
                        return get("NonCountedStripMinedBenefitBoost");
                    case 8:
                        return get("PartialUnrollCostReductionFactorHighTier");
                    case 9:
                        return get("PartialUnrollCostReductionFactorHotCodeMidTier");
                    case 10:
                        return get("PartialUnrollCostReductionFactorMidTier");
                    case 11:
                        return get("PartialUnrollMaxIterationsHighTier");
                    case 12:
                        return get("PartialUnrollMaxIterationsMidTier");
                    case 13:
                        return get("PartialUnrollMaxSizeHighTier");
                    case 14:
                        return get("PartialUnrollMaxSizeHotCodeMidTier");
                    case 15:
                        return get("PartialUnrollMaxSizeMidTier");
                    case 16:
                        return get("PartialUnrollMinFrequency");
                    case 17:
                        return get("RespectVectorization");
                    case 18:
                        return get("UnrollEmptyLoops");
                    case 19:
                        return get("UnrollInvertedLoops");
                    case 20:
                        return get("UnrollMultiEndLoops");
                    case 21:
                        return get("UnrollMultiExitLoops");
                }
                // Reached once the position has gone past 21, for example on a 23rd call to next.
                // index has already been incremented, so every later call also ends here.
                throw new NoSuchElementException();
            }

            // next only forwards to nextOption. remove is not overridden, so the default
            // Iterator.remove throws UnsupportedOperationException.
            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
