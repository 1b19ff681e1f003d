/*
 * Publishes descriptors for the options declared in PartialUnrollOptions, so an option framework
 * can look each one up by name or walk them all. get maps an exact option name to a freshly built
 * OptionDescriptor, and the iterator yields all 19 by calling get once for each name in a fixed
 * order. No state is shared between calls except the iterator's own position, so any number of
 * iterators can run side by side. Adding an option means adding a case to get, a case to
 * nextDescriptor and raising the bound in hasNext together.
 */
package com.oracle.graal.enterprise.inversion;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

import com.oracle.graal.enterprise.inversion.PartialUnrollPhase.PartialUnrollOptions;

/**
 * Holds no fields. Each descriptor is rebuilt on every request rather than cached, so two lookups
 * of the same name give two separate objects.
 */
public class EnterpriseOptions implements OptionDescriptors {

    /**
     * Matching is exact and case-sensitive, because a String switch compares with equals;
     * "forceunroll" finds nothing, and a null name throws NullPointerException from the switch
     * itself.
     */
    public OptionDescriptor get(String value) {
        switch (value) {
            case "EnterprisePartialUnroll":
                // The arguments are the option name, its category, the value class, the help text,
                // the declaring class, the field name and the option key object. The name, field
                // name and key are kept identical in every case, so a descriptor always points
                // back to the PartialUnrollOptions field of the same name.
                return OptionDescriptor.create(
                                "EnterprisePartialUnroll",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable EE version of partial loop unrolling that considers more loop shapes for unrolling.",
                                PartialUnrollOptions.class,
                                "EnterprisePartialUnroll",
                                PartialUnrollOptions.EnterprisePartialUnroll,
                                false);
            case "ForceUnroll":
                return OptionDescriptor.create(
                                "ForceUnroll",
                                OptionType.Debug,
                                Boolean.class,
                                "Force partial unrolling of loops if at all possible.",
                                PartialUnrollOptions.class,
                                "ForceUnroll",
                                PartialUnrollOptions.ForceUnroll,
                                false);
            case "HighTierPartialUnrolling":
                return OptionDescriptor.create(
                                "HighTierPartialUnrolling",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable EE partial unrolling in high tier.",
                                PartialUnrollOptions.class,
                                "HighTierPartialUnrolling",
                                PartialUnrollOptions.HighTierPartialUnrolling,
                                false);
            case "InsertPreMainPostOnly":
                return OptionDescriptor.create(
                                "InsertPreMainPostOnly",
                                OptionType.Debug,
                                Boolean.class,
                                "Do not unroll the main loop, only create pre-main-post.",
                                PartialUnrollOptions.class,
                                "InsertPreMainPostOnly",
                                PartialUnrollOptions.InsertPreMainPostOnly,
                                false);
            case "MidTierPartialUnrolling":
                return OptionDescriptor.create(
                                "MidTierPartialUnrolling",
                                OptionType.Debug,
                                Boolean.class,
                                "Enable EE partial unrolling in mid tier.",
                                PartialUnrollOptions.class,
                                "MidTierPartialUnrolling",
                                PartialUnrollOptions.MidTierPartialUnrolling,
                                false);
            // The two multi-exit cost factors are the only Integer options filed as Debug. All the
            // Boolean switches are also Debug, while every other Integer tuning knob below is
            // Expert.
            case "MultiExitCostFactor":
                return OptionDescriptor.create(
                                "MultiExitCostFactor",
                                OptionType.Debug,
                                Integer.class,
                                "Cost/Benefit heuristic for EE unrolling: If a loop has multiple exits, cost is increased by this value for every none-sinking loop exit.",
                                PartialUnrollOptions.class,
                                "MultiExitCostFactor",
                                PartialUnrollOptions.MultiExitCostFactor,
                                false);
            case "MultiExitCostFactorSink":
                return OptionDescriptor.create(
                                "MultiExitCostFactorSink",
                                OptionType.Debug,
                                Integer.class,
                                "Cost/Benefit heuristic for EE unrolling: If a loop has multiple exits, cost is increased by this value for every sinking loop exit.",
                                PartialUnrollOptions.class,
                                "MultiExitCostFactorSink",
                                PartialUnrollOptions.MultiExitCostFactorSink,
                                false);
            // The high-tier and mid-tier variants come in matched pairs from here to
            // PartialUnrollMaxSizeMidTier. A tuning change usually needs both cases of a pair
            // updated.
            case "PartialUnrollCostReductionFactorHighTier":
                return OptionDescriptor.create(
                                "PartialUnrollCostReductionFactorHighTier",
                                OptionType.Expert,
                                Integer.class,
                                "Cost/Benefit heuristic for EE unrolling in high tier: reduce cost by a constant factor when comparing with relative benefit.",
                                PartialUnrollOptions.class,
                                "PartialUnrollCostReductionFactorHighTier",
                                PartialUnrollOptions.PartialUnrollCostReductionFactorHighTier,
                                false);
            case "PartialUnrollCostReductionFactorMidTier":
                return OptionDescriptor.create(
                                "PartialUnrollCostReductionFactorMidTier",
                                OptionType.Expert,
                                Integer.class,
                                "Cost/Benefit heuristic for EE unrolling in mid tier: reduce cost by a constant factor when comparing with relative benefit.",
                                PartialUnrollOptions.class,
                                "PartialUnrollCostReductionFactorMidTier",
                                PartialUnrollOptions.PartialUnrollCostReductionFactorMidTier,
                                false);
            case "PartialUnrollMaxIterationsHighTier":
                return OptionDescriptor.create(
                                "PartialUnrollMaxIterationsHighTier",
                                OptionType.Expert,
                                Integer.class,
                                "Maximum number of iterations to unroll for a high tier main loop.",
                                PartialUnrollOptions.class,
                                "PartialUnrollMaxIterationsHighTier",
                                PartialUnrollOptions.PartialUnrollMaxIterationsHighTier,
                                false);
            case "PartialUnrollMaxIterationsMidTier":
                return OptionDescriptor.create(
                                "PartialUnrollMaxIterationsMidTier",
                                OptionType.Expert,
                                Integer.class,
                                "Maximum number of iterations to unroll for a mid tier main loop.",
                                PartialUnrollOptions.class,
                                "PartialUnrollMaxIterationsMidTier",
                                PartialUnrollOptions.PartialUnrollMaxIterationsMidTier,
                                false);
            case "PartialUnrollMaxSizeHighTier":
                return OptionDescriptor.create(
                                "PartialUnrollMaxSizeHighTier",
                                OptionType.Expert,
                                Integer.class,
                                "Maximum node cost size of a loop to be considered for high tier unrolling.",
                                PartialUnrollOptions.class,
                                "PartialUnrollMaxSizeHighTier",
                                PartialUnrollOptions.PartialUnrollMaxSizeHighTier,
                                false);
            case "PartialUnrollMaxSizeMidTier":
                return OptionDescriptor.create(
                                "PartialUnrollMaxSizeMidTier",
                                OptionType.Expert,
                                Integer.class,
                                "Maximum node cost size of a loop to be considered for mid tier tier unrolling.",
                                PartialUnrollOptions.class,
                                "PartialUnrollMaxSizeMidTier",
                                PartialUnrollOptions.PartialUnrollMaxSizeMidTier,
                                false);
            case "PartialUnrollMinFrequency":
                return OptionDescriptor.create(
                                "PartialUnrollMinFrequency",
                                OptionType.Expert,
                                Integer.class,
                                "Minimal loop frequency to consider a loop for partial unrolling",
                                PartialUnrollOptions.class,
                                "PartialUnrollMinFrequency",
                                PartialUnrollOptions.PartialUnrollMinFrequency,
                                false);
            case "RespectVectorization":
                return OptionDescriptor.create(
                                "RespectVectorization",
                                OptionType.Debug,
                                Boolean.class,
                                "Try avoid unrolling vectorizable loops.",
                                PartialUnrollOptions.class,
                                "RespectVectorization",
                                PartialUnrollOptions.RespectVectorization,
                                false);
            case "UnrollEmptyLoops":
                return OptionDescriptor.create(
                                "UnrollEmptyLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Unroll empty loops.",
                                PartialUnrollOptions.class,
                                "UnrollEmptyLoops",
                                PartialUnrollOptions.UnrollEmptyLoops,
                                false);
            case "UnrollInvertedLoops":
                return OptionDescriptor.create(
                                "UnrollInvertedLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Unroll inverted (tail counted) loops.",
                                PartialUnrollOptions.class,
                                "UnrollInvertedLoops",
                                PartialUnrollOptions.UnrollInvertedLoops,
                                false);
            case "UnrollMultiEndLoops":
                return OptionDescriptor.create(
                                "UnrollMultiEndLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Unroll loops with multiple loop ends.",
                                PartialUnrollOptions.class,
                                "UnrollMultiEndLoops",
                                PartialUnrollOptions.UnrollMultiEndLoops,
                                false);
            case "UnrollMultiExitLoops":
                return OptionDescriptor.create(
                                "UnrollMultiExitLoops",
                                OptionType.Debug,
                                Boolean.class,
                                "Unroll loops with multiple loop exits.",
                                PartialUnrollOptions.class,
                                "UnrollMultiExitLoops",
                                PartialUnrollOptions.UnrollMultiExitLoops,
                                false);
        }
        // An unknown name falls out of the switch and yields null rather than an exception, so
        // callers must check the result.
        return null;
    }

    /**
     * Each call returns a new iterator starting at the first option, and walking it does not
     * affect get or other iterators.
     */
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            // Counts the descriptors already handed out and selects the next case. It only grows,
            // so the iterator cannot be reset.
            int index = 0;

            public boolean hasNext() {
                // The bound must equal the number of cases in nextDescriptor. With 19, index runs
                // from 0 to 18, and after the nineteenth next call hasNext turns false.
                return index < 19;
            }

            // The post-increment picks the case for the current index and then advances it. For
            // example, after three calls index is 3, so the fourth call returns
            // InsertPreMainPostOnly and leaves index at 4. Each name here has a matching case in
            // get, so none of the 19 steps returns null.
            public OptionDescriptor nextDescriptor() {
                switch (index++) {
                    case 0:
                        return EnterpriseOptions.this.get("EnterprisePartialUnroll");
                    case 1:
                        return EnterpriseOptions.this.get("ForceUnroll");
                    case 2:
                        return EnterpriseOptions.this.get("HighTierPartialUnrolling");
                    case 3:
                        return EnterpriseOptions.this.get("InsertPreMainPostOnly");
                    case 4:
                        return EnterpriseOptions.this.get("MidTierPartialUnrolling");
                    case 5:
                        return EnterpriseOptions.this.get("MultiExitCostFactor");
                    case 6:
                        return EnterpriseOptions.this.get("MultiExitCostFactorSink");
                    case 7:
                        return EnterpriseOptions.this.get("PartialUnrollCostReductionFactorHighTier");
                    case 8:
                        return EnterpriseOptions.this.get("PartialUnrollCostReductionFactorMidTier");
                    case 9:
                        return EnterpriseOptions.this.get("PartialUnrollMaxIterationsHighTier");
                    case 10:
                        return EnterpriseOptions.this.get("PartialUnrollMaxIterationsMidTier");
                    case 11:
                        return EnterpriseOptions.this.get("PartialUnrollMaxSizeHighTier");
                    case 12:
                        return EnterpriseOptions.this.get("PartialUnrollMaxSizeMidTier");
                    case 13:
                        return EnterpriseOptions.this.get("PartialUnrollMinFrequency");
                    case 14:
                        return EnterpriseOptions.this.get("RespectVectorization");
                    case 15:
                        return EnterpriseOptions.this.get("UnrollEmptyLoops");
                    case 16:
                        return EnterpriseOptions.this.get("UnrollInvertedLoops");
                    case 17:
                        return EnterpriseOptions.this.get("UnrollMultiEndLoops");
                    case 18:
                        return EnterpriseOptions.this.get("UnrollMultiExitLoops");
                    default:
                        // Reached once index passes 18, so calling next after hasNext has turned
                        // false throws instead of returning null. The index still advances, so
                        // every later call throws as well.
                        throw new NoSuchElementException();
                }
            }

            // Does not consult hasNext itself and relies on the default branch above to stop
            // iteration past the last option.
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
