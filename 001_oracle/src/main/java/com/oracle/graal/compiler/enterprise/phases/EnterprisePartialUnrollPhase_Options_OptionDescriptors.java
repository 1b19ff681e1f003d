/*
 * Describes the twenty-two options declared in EnterprisePartialUnrollPhase.Options so the options
 * framework can look them up by name or list them all. get matches the container's unprefixed form
 * of the requested name against a fixed switch and builds a fresh OptionDescriptor that points
 * back at the matching OptionKey and at the shared container. iterator walks a counter from 0 to
 * 21 and resolves each index through get, so the name lists in both switches and the bound of 22
 * have to stay in step. The container is created on the first getContainer call and reused after
 * that.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

/**
 * Every descriptor this instance builds carries the same container object returned by
 * getContainer, so all of them agree on their container.
 */
public class EnterprisePartialUnrollPhase_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Wraps the Options class in an OptionsContainer.Default on first use, and later calls return
     * the stored instance. The several getContainer calls made inside each get therefore do not
     * allocate again.
     */
    @Override
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(EnterprisePartialUnrollPhase.Options.class);
        }
        return cachedContainer;
    }

    /**
     * Null until the first getContainer call, and written only there.
     */
    private OptionsContainer cachedContainer;

    /**
     * Returns null rather than throwing for a name that matches no case, so callers must check the
     * result.
     */
    @Override
    public OptionDescriptor get(String value) {
        // Case labels are compared with the string returned by the container's unprefixed call,
        // not with the raw argument. A name resolves only if that result equals one of the labels
        // exactly, including letter case.
        switch (getContainer().unprefixed(value)) {
            // Arguments in order are the option name, OptionType, value class, help text, cached
            // container, OptionKey field from EnterprisePartialUnrollPhase.Options, the field name
            // and the stability, then a flag and an empty string passed the same way for every
            // option here. Thirteen options in this switch take Integer values and nine take
            // Boolean values. All of them are EXPERIMENTAL.
            case "CountedStripMinedBenefitBoost": return OptionDescriptor.create("CountedStripMinedBenefitBoost",
            OptionType.Debug,
            Integer.class,
            "Benefit boost for strip mined counted loops.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.CountedStripMinedBenefitBoost,
            "CountedStripMinedBenefitBoost", OptionStability.EXPERIMENTAL, false, "");
            // The only option in this class registered as OptionType.Expert; every other case uses
            // OptionType.Debug.
            case "EnterprisePartialUnroll": return OptionDescriptor.create("EnterprisePartialUnroll",
            OptionType.Expert,
            Boolean.class,
            "Enables the advanced version of partial loop unrolling that considers more loop shapes for unrolling.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll,
            "EnterprisePartialUnroll", OptionStability.EXPERIMENTAL, false, "");
            case "ForceUnroll": return OptionDescriptor.create("ForceUnroll",
            OptionType.Debug,
            Boolean.class,
            "Force partial unrolling of loops if at all possible.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.ForceUnroll,
            "ForceUnroll", OptionStability.EXPERIMENTAL, false, "");
            case "HighTierPartialUnrolling": return OptionDescriptor.create("HighTierPartialUnrolling",
            OptionType.Debug,
            Boolean.class,
            "Enable EE partial unrolling in high tier.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.HighTierPartialUnrolling,
            "HighTierPartialUnrolling", OptionStability.EXPERIMENTAL, false, "");
            case "InsertPreMainPostOnly": return OptionDescriptor.create("InsertPreMainPostOnly",
            OptionType.Debug,
            Boolean.class,
            "Do not unroll the main loop, only create pre-main-post.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.InsertPreMainPostOnly,
            "InsertPreMainPostOnly", OptionStability.EXPERIMENTAL, false, "");
            case "MidTierPartialUnrolling": return OptionDescriptor.create("MidTierPartialUnrolling",
            OptionType.Debug,
            Boolean.class,
            "Enable EE partial unrolling in mid tier.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.MidTierPartialUnrolling,
            "MidTierPartialUnrolling", OptionStability.EXPERIMENTAL, false, "");
            // Pairs with MultiExitCostFactorSink in the next case. By their help texts, this one
            // applies to non-sinking loop exits and the other to sinking ones.
            case "MultiExitCostFactor": return OptionDescriptor.create("MultiExitCostFactor",
            OptionType.Debug,
            Integer.class,
            "Cost/Benefit heuristic for EE unrolling: If a loop has multiple exits, cost is increased by this value for every none-sinking loop exit.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.MultiExitCostFactor,
            "MultiExitCostFactor", OptionStability.EXPERIMENTAL, false, "");
            case "MultiExitCostFactorSink": return OptionDescriptor.create("MultiExitCostFactorSink",
            OptionType.Debug,
            Integer.class,
            "Cost/Benefit heuristic for EE unrolling: If a loop has multiple exits, cost is increased by this value for every sinking loop exit.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.MultiExitCostFactorSink,
            "MultiExitCostFactorSink", OptionStability.EXPERIMENTAL, false, "");
            case "NonCountedStripMinedBenefitBoost": return OptionDescriptor.create("NonCountedStripMinedBenefitBoost",
            OptionType.Debug,
            Integer.class,
            "Benefit boost for strip mined non counted loops.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.NonCountedStripMinedBenefitBoost,
            "NonCountedStripMinedBenefitBoost", OptionStability.EXPERIMENTAL, false, "");
            case "PartialUnrollCostReductionFactorHighTier": return OptionDescriptor.create("PartialUnrollCostReductionFactorHighTier",
            OptionType.Debug,
            Integer.class,
            "Cost/Benefit heuristic for EE unrolling in high tier: reduce cost by a constant factor when comparing with relative benefit.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollCostReductionFactorHighTier,
            "PartialUnrollCostReductionFactorHighTier", OptionStability.EXPERIMENTAL, false, "");
            // The help text only points the reader to PartialUnrollCostReductionFactorMidTier, and
            // PartialUnrollMaxSizeHotCodeMidTier does the same for PartialUnrollMaxSizeMidTier.
            // Renaming either mid-tier option leaves these strings pointing at the old name unless
            // they are changed too.
            case "PartialUnrollCostReductionFactorHotCodeMidTier": return OptionDescriptor.create("PartialUnrollCostReductionFactorHotCodeMidTier",
            OptionType.Debug,
            Integer.class,
            "See PartialUnrollCostReductionFactorMidTier",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollCostReductionFactorHotCodeMidTier,
            "PartialUnrollCostReductionFactorHotCodeMidTier", OptionStability.EXPERIMENTAL, false, "");
            case "PartialUnrollCostReductionFactorMidTier": return OptionDescriptor.create("PartialUnrollCostReductionFactorMidTier",
            OptionType.Debug,
            Integer.class,
            "Cost/Benefit heuristic for EE unrolling in mid tier: reduce cost by a constant factor when comparing with relative benefit.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollCostReductionFactorMidTier,
            "PartialUnrollCostReductionFactorMidTier", OptionStability.EXPERIMENTAL, false, "");
            case "PartialUnrollMaxIterationsHighTier": return OptionDescriptor.create("PartialUnrollMaxIterationsHighTier",
            OptionType.Debug,
            Integer.class,
            "Maximum number of iterations to unroll for a high tier main loop.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollMaxIterationsHighTier,
            "PartialUnrollMaxIterationsHighTier", OptionStability.EXPERIMENTAL, false, "");
            case "PartialUnrollMaxIterationsMidTier": return OptionDescriptor.create("PartialUnrollMaxIterationsMidTier",
            OptionType.Debug,
            Integer.class,
            "Maximum number of iterations to unroll for a mid tier main loop.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollMaxIterationsMidTier,
            "PartialUnrollMaxIterationsMidTier", OptionStability.EXPERIMENTAL, false, "");
            case "PartialUnrollMaxSizeHighTier": return OptionDescriptor.create("PartialUnrollMaxSizeHighTier",
            OptionType.Debug,
            Integer.class,
            "Maximum node cost size of a loop to be considered for high tier unrolling.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollMaxSizeHighTier,
            "PartialUnrollMaxSizeHighTier", OptionStability.EXPERIMENTAL, false, "");
            case "PartialUnrollMaxSizeHotCodeMidTier": return OptionDescriptor.create("PartialUnrollMaxSizeHotCodeMidTier",
            OptionType.Debug,
            Integer.class,
            "See PartialUnrollMaxSizeMidTier",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollMaxSizeHotCodeMidTier,
            "PartialUnrollMaxSizeHotCodeMidTier", OptionStability.EXPERIMENTAL, false, "");
            case "PartialUnrollMaxSizeMidTier": return OptionDescriptor.create("PartialUnrollMaxSizeMidTier",
            OptionType.Debug,
            Integer.class,
            "Maximum node cost size of a loop to be considered for mid tier tier unrolling.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollMaxSizeMidTier,
            "PartialUnrollMaxSizeMidTier", OptionStability.EXPERIMENTAL, false, "");
            case "PartialUnrollMinFrequency": return OptionDescriptor.create("PartialUnrollMinFrequency",
            OptionType.Debug,
            Integer.class,
            "Minimal loop frequency to consider a loop for partial unrolling",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.PartialUnrollMinFrequency,
            "PartialUnrollMinFrequency", OptionStability.EXPERIMENTAL, false, "");
            case "UnrollEmptyLoops": return OptionDescriptor.create("UnrollEmptyLoops",
            OptionType.Debug,
            Boolean.class,
            "Unroll empty loops.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.UnrollEmptyLoops,
            "UnrollEmptyLoops", OptionStability.EXPERIMENTAL, false, "");
            case "UnrollInvertedLoops": return OptionDescriptor.create("UnrollInvertedLoops",
            OptionType.Debug,
            Boolean.class,
            "Unroll inverted (tail counted) loops.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.UnrollInvertedLoops,
            "UnrollInvertedLoops", OptionStability.EXPERIMENTAL, false, "");
            case "UnrollMultiEndLoops": return OptionDescriptor.create("UnrollMultiEndLoops",
            OptionType.Debug,
            Boolean.class,
            "Unroll loops with multiple loop ends.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.UnrollMultiEndLoops,
            "UnrollMultiEndLoops", OptionStability.EXPERIMENTAL, false, "");
            case "UnrollMultiExitLoops": return OptionDescriptor.create("UnrollMultiExitLoops",
            OptionType.Debug,
            Boolean.class,
            "Unroll loops with multiple loop exits.",
            getContainer(),
            EnterprisePartialUnrollPhase.Options.UnrollMultiExitLoops,
            "UnrollMultiExitLoops", OptionStability.EXPERIMENTAL, false, "");
        }
        // Reached for any unmatched name; no descriptor is created or stored for it.
        return null;
    }

    /**
     * Each call returns a new iterator with its own counter, so several iterations can run
     * independently over the same descriptors object.
     */
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            // Index of the next descriptor to return; it reaches 22 once the last one has been
            // handed out.
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 22 equals the number of case labels in get and in next. Changing the
                // option count without changing it would make hasNext and next disagree.
                return this.i < 22;
            }

            @Override
            public OptionDescriptor next() {
                // The post-increment advances the counter even when the default branch throws. For
                // example, after 22 calls i is 22 and hasNext returns false. A 23rd call reaches
                // default and leaves i at 23.
                switch (i++) {
                    // Names are listed in alphabetical order, the same order as the cases in get.
                    // Each one goes back through get, so a misspelled name here would make next
                    // return null instead of a descriptor.
                    case 0: return get("CountedStripMinedBenefitBoost");
                    case 1: return get("EnterprisePartialUnroll");
                    case 2: return get("ForceUnroll");
                    case 3: return get("HighTierPartialUnrolling");
                    case 4: return get("InsertPreMainPostOnly");
                    case 5: return get("MidTierPartialUnrolling");
                    case 6: return get("MultiExitCostFactor");
                    case 7: return get("MultiExitCostFactorSink");
                    case 8: return get("NonCountedStripMinedBenefitBoost");
                    case 9: return get("PartialUnrollCostReductionFactorHighTier");
                    case 10: return get("PartialUnrollCostReductionFactorHotCodeMidTier");
                    case 11: return get("PartialUnrollCostReductionFactorMidTier");
                    case 12: return get("PartialUnrollMaxIterationsHighTier");
                    case 13: return get("PartialUnrollMaxIterationsMidTier");
                    case 14: return get("PartialUnrollMaxSizeHighTier");
                    case 15: return get("PartialUnrollMaxSizeHotCodeMidTier");
                    case 16: return get("PartialUnrollMaxSizeMidTier");
                    case 17: return get("PartialUnrollMinFrequency");
                    case 18: return get("UnrollEmptyLoops");
                    case 19: return get("UnrollInvertedLoops");
                    case 20: return get("UnrollMultiEndLoops");
                    case 21: return get("UnrollMultiExitLoops");
                    // Thrown once all 22 descriptors have been returned, as the Iterator contract
                    // requires.
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
