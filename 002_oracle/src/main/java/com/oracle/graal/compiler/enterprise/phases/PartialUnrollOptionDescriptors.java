/*
 * Declares the twenty-two options of the partial loop unrolling phase as option descriptors. These
 * are Boolean switches for loop shapes and tiers, plus Integer cost, size, iteration and frequency
 * limits. get maps one exact name to a freshly created descriptor bound to the matching key in
 * PartialUnrollOptions, and returns null otherwise. The iterator walks indices 0 to 21 and
 * resolves each through get, so both paths share one definition per option. Adding an option takes
 * a case in get, a case in nextDescriptor and a larger hasNext bound, all in alphabetical
 * position.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class PartialUnrollOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Matching is exact and case-sensitive. A null name throws NullPointerException here.
        switch (value) {
            // The only Expert-typed option in this set; all the others are Debug. It is bound to
            // ENTERPRISE_PARTIAL_UNROLL and, per its help, selects the variant of partial
            // unrolling that accepts more loop shapes.
            case "EnterprisePartialUnroll": {
                return OptionDescriptor.create(
                                "EnterprisePartialUnroll",
                                OptionType.Expert,
                                Boolean.class,
                                "Enables the advanced version of partial loop unrolling that considers more loop shapes for unrolling.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "EnterprisePartialUnroll",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.ENTERPRISE_PARTIAL_UNROLL,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Boolean bound to FORCE_UNROLL. Per its help, it pushes partial unrolling onto every
            // loop where it is possible at all.
            case "ForceUnroll": {
                return OptionDescriptor.create(
                                "ForceUnroll",
                                OptionType.Debug,
                                Boolean.class,
                                "Force partial unrolling of loops if at all possible.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "ForceUnroll",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.FORCE_UNROLL,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // One of a tier pair with MidTierPartialUnrolling. Each tier has its own key, so
            // unrolling can be enabled in one tier and not the other.
            case "HighTierPartialUnrolling": {
                return OptionDescriptor.create(
                                "HighTierPartialUnrolling",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable EE partial unrolling in high tier.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "HighTierPartialUnrolling",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.HIGH_TIER_PARTIAL_UNROLLING,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Boolean bound to INSERT_PRE_MAIN_POST_ONLY. Per its help, only the pre, main and
            // post loop structure is built and the main loop is left un-unrolled.
            case "InsertPreMainPostOnly": {
                return OptionDescriptor.create(
                                "InsertPreMainPostOnly",
                                OptionType.Debug,
                                Boolean.class,
                                "Do not unroll the main loop, only create pre-main-post.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "InsertPreMainPostOnly",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.INSERT_PRE_MAIN_POST_ONLY,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Mid-tier member of the tier pair, bound to MID_TIER_PARTIAL_UNROLLING.
            case "MidTierPartialUnrolling": {
                return OptionDescriptor.create(
                                "MidTierPartialUnrolling",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable EE partial unrolling in mid tier.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "MidTierPartialUnrolling",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.MID_TIER_PARTIAL_UNROLLING,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Integer cost added per non-sinking exit of a multi-exit loop, per its help. For
            // example, a value of 5 and two such exits would add 10 to the loop's cost.
            case "MultiExitCostFactor": {
                return OptionDescriptor.create(
                                "MultiExitCostFactor",
                                OptionType.Debug,
                                Integer.class,
                                "Cost/Benefit heuristic for EE unrolling: If a loop has multiple exits, cost is increased by this value for every none-sinking loop exit.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "MultiExitCostFactor",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.MULTI_EXIT_COST_FACTOR,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Sinking-exit counterpart of MultiExitCostFactor, on its own key, so the two kinds of
            // exit can be weighted differently. Per its help, a value of 2 and three sinking exits
            // adds 6.
            case "MultiExitCostFactorSink": {
                return OptionDescriptor.create(
                                "MultiExitCostFactorSink",
                                OptionType.Debug,
                                Integer.class,
                                "Cost/Benefit heuristic for EE unrolling: If a loop has multiple exits, cost is increased by this value for every sinking loop exit.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "MultiExitCostFactorSink",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.MULTI_EXIT_COST_FACTOR_SINK,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Integer bound to NON_COUNTED_STRIP_MINED_BENEFIT_BOOST. Per its help, it raises the
            // benefit side of the heuristic for strip-mined loops that are not counted.
            case "NonCountedStripMinedBenefitBoost": {
                return OptionDescriptor.create(
                                "NonCountedStripMinedBenefitBoost",
                                OptionType.Debug,
                                Integer.class,
                                "Benefit boost for strip mined non counted loops.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "NonCountedStripMinedBenefitBoost",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.NON_COUNTED_STRIP_MINED_BENEFIT_BOOST,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Integer divisor-like factor for the high tier. Per its help, cost is reduced by this
            // constant factor before it is compared with the relative benefit.
            case "PartialUnrollCostReductionFactorHighTier": {
                return OptionDescriptor.create(
                                "PartialUnrollCostReductionFactorHighTier",
                                OptionType.Debug,
                                Integer.class,
                                "Cost/Benefit heuristic for EE unrolling in high tier: reduce cost by a constant factor when comparing with relative benefit.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollCostReductionFactorHighTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_COST_REDUCTION_FACTOR_HIGH_TIER,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Its help only points to PartialUnrollCostReductionFactorMidTier, but it has its own
            // key (the HOT_CODE_MID_TIER field), so hot mid-tier code can use a different factor.
            case "PartialUnrollCostReductionFactorHotCodeMidTier": {
                return OptionDescriptor.create(
                                "PartialUnrollCostReductionFactorHotCodeMidTier",
                                OptionType.Debug,
                                Integer.class,
                                "See PartialUnrollCostReductionFactorMidTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollCostReductionFactorHotCodeMidTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_COST_REDUCTION_FACTOR_HOT_CODE_MID_TIER,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Mid-tier cost reduction factor, the general mid-tier case next to the hot-code
            // variant above.
            case "PartialUnrollCostReductionFactorMidTier": {
                return OptionDescriptor.create(
                                "PartialUnrollCostReductionFactorMidTier",
                                OptionType.Debug,
                                Integer.class,
                                "Cost/Benefit heuristic for EE unrolling in mid tier: reduce cost by a constant factor when comparing with relative benefit.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollCostReductionFactorMidTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_COST_REDUCTION_FACTOR_MID_TIER,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Integer cap, per its help, on how many iterations a high-tier main loop is unrolled
            // by.
            case "PartialUnrollMaxIterationsHighTier": {
                return OptionDescriptor.create(
                                "PartialUnrollMaxIterationsHighTier",
                                OptionType.Debug,
                                Integer.class,
                                "Maximum number of iterations to unroll for a high tier main loop.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollMaxIterationsHighTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_MAX_ITERATIONS_HIGH_TIER,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Mid-tier counterpart of the iteration cap, on the separate MID_TIER key.
            case "PartialUnrollMaxIterationsMidTier": {
                return OptionDescriptor.create(
                                "PartialUnrollMaxIterationsMidTier",
                                OptionType.Debug,
                                Integer.class,
                                "Maximum number of iterations to unroll for a mid tier main loop.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollMaxIterationsMidTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_MAX_ITERATIONS_MID_TIER,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Integer node-cost ceiling above which a loop is not considered for high-tier
            // unrolling, per its help.
            case "PartialUnrollMaxSizeHighTier": {
                return OptionDescriptor.create(
                                "PartialUnrollMaxSizeHighTier",
                                OptionType.Debug,
                                Integer.class,
                                "Maximum node cost size of a loop to be considered for high tier unrolling.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollMaxSizeHighTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_MAX_SIZE_HIGH_TIER,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Like the other hot-code entry, its help defers to the mid-tier size option while
            // binding its own HOT_CODE_MID_TIER key.
            case "PartialUnrollMaxSizeHotCodeMidTier": {
                return OptionDescriptor.create(
                                "PartialUnrollMaxSizeHotCodeMidTier",
                                OptionType.Debug,
                                Integer.class,
                                "See PartialUnrollMaxSizeMidTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollMaxSizeHotCodeMidTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_MAX_SIZE_HOT_CODE_MID_TIER,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Integer size ceiling for the general mid-tier case.
            case "PartialUnrollMaxSizeMidTier": {
                return OptionDescriptor.create(
                                "PartialUnrollMaxSizeMidTier",
                                OptionType.Debug,
                                Integer.class,
                                "Maximum node cost size of a loop to be considered for mid tier tier unrolling.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollMaxSizeMidTier",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_MAX_SIZE_MID_TIER,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Declared with Integer values, unlike the Double-typed minimal loop frequency of the
            // inverted-loop phi options, so this threshold takes whole numbers.
            case "PartialUnrollMinFrequency": {
                return OptionDescriptor.create(
                                "PartialUnrollMinFrequency",
                                OptionType.Debug,
                                Integer.class,
                                "Minimal loop frequency to consider a loop for partial unrolling",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "PartialUnrollMinFrequency",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.PARTIAL_UNROLL_MIN_FREQUENCY,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Boolean bound to RESPECT_VECTORIZATION. Per its help, it steers unrolling away from
            // loops that could be vectorized.
            case "RespectVectorization": {
                return OptionDescriptor.create(
                                "RespectVectorization",
                                OptionType.Debug,
                                Boolean.class,
                                "Try avoid unrolling vectorizable loops.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "RespectVectorization",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.RESPECT_VECTORIZATION,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Boolean bound to UNROLL_EMPTY_LOOPS. Per its help, it admits empty loops for
            // unrolling.
            case "UnrollEmptyLoops": {
                return OptionDescriptor.create(
                                "UnrollEmptyLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Unroll empty loops.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "UnrollEmptyLoops",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.UNROLL_EMPTY_LOOPS,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Boolean that, per its help, admits inverted (tail-counted) loops.
            case "UnrollInvertedLoops": {
                return OptionDescriptor.create(
                                "UnrollInvertedLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Unroll inverted (tail counted) loops.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "UnrollInvertedLoops",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.UNROLL_INVERTED_LOOPS,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Boolean that, per its help, admits loops with more than one loop end.
            case "UnrollMultiEndLoops": {
                return OptionDescriptor.create(
                                "UnrollMultiEndLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Unroll loops with multiple loop ends.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "UnrollMultiEndLoops",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.UNROLL_MULTI_END_LOOPS,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            // Boolean that, per its help, admits loops with more than one exit. The last case,
            // index 21, in iteration order.
            case "UnrollMultiExitLoops": {
                return OptionDescriptor.create(
                                "UnrollMultiExitLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Unroll loops with multiple loop exits.",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.class,
                                "UnrollMultiExitLoops",
                                EnterprisePartialUnrollPhase.PartialUnrollOptions.UNROLL_MULTI_EXIT_LOOPS,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
        }
        // Names outside the twenty-two cases return null, including names declared in the sibling
        // descriptor sets.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Position in the alphabetical option list. It advances once per next call, even on
            // the call that throws.
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 22 equals the number of cases in get and in nextDescriptor. After the
                // twenty-second next, i is 22 and iteration stops.
                return i < 22;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment returns the old index: a call with i = 9 resolves
                // PartialUnrollCostReductionFactorHotCodeMidTier and leaves i at 10.
                switch (i++) {
                    case 0:
                        // Each branch returns straight from get, so a misspelled literal here
                        // would make next return null instead of throwing.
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
                // Reached when i is 22 or more, meaning next was called after the last descriptor.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                // Delegates without checking hasNext; the exhaustion check lives in the switch
                // default path. remove is not overridden, so Iterator's default throws
                // UnsupportedOperationException.
                return nextDescriptor();
            }
        };
    }
}
