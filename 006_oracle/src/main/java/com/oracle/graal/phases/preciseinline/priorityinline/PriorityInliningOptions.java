/*
 * Maps each of twenty-nine priority-inlining option names to a descriptor for the matching static
 * option key in InliningTuning.InliningTuningOptions, so the Graal options system can look an
 * option up by name or list them all. get dispatches on the exact name and builds the descriptor
 * at each lookup, returning null for unknown names. The iterator walks indices 0 to 28 and passes
 * each fixed name back through get. The names in the switch and in the iterator must therefore
 * stay in step.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class PriorityInliningOptions implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A null name throws NullPointerException from the String switch. Matching is exact and
        // case-sensitive, so "usepriorityinlining" falls through to the null return below.
        switch (value) {
            // An Integer-valued Expert option. The name string, the field name and the referenced
            // key all spell BaseTargetSpending, and they must stay identical so that a lookup by
            // name returns the descriptor for that very key.
            case "BaseTargetSpending": {
                return OptionDescriptor.create(
                    "BaseTargetSpending",
                    OptionType.Expert,
                    Integer.class,
                    "The base target spending used to estimate the inlining threshold; the higher, the likelier it is to inline.",
                    InliningTuning.InliningTuningOptions.class,
                    "BaseTargetSpending",
                    InliningTuning.InliningTuningOptions.BaseTargetSpending,
                    false);
            }
            // The help text makes this an Integer cap on compiler nodes across the call graph.
            // This descriptor only records metadata and does not enforce the limit.
            case "CallGraphCompilerNodeLimit": {
                return OptionDescriptor.create(
                    "CallGraphCompilerNodeLimit",
                    OptionType.Expert,
                    Integer.class,
                    "Controls the maximum number of compiler nodes that can appear in the call graph",
                    InliningTuning.InliningTuningOptions.class,
                    "CallGraphCompilerNodeLimit",
                    InliningTuning.InliningTuningOptions.CallGraphCompilerNodeLimit,
                    false);
            }
            // Distinct from CallGraphCompilerNodeLimit above: the help text measures call graph
            // size rather than compiler nodes. Both are Integer-valued Expert options.
            case "CallGraphSizeLimit": {
                return OptionDescriptor.create(
                    "CallGraphSizeLimit",
                    OptionType.Expert,
                    Integer.class,
                    "Controls the maximum size of the call graph before ceasing inlining.",
                    InliningTuning.InliningTuningOptions.class,
                    "CallGraphSizeLimit",
                    InliningTuning.InliningTuningOptions.CallGraphSizeLimit,
                    false);
            }
            // The first Double-valued entry. The value class tells the options parser to read the
            // setting as a floating-point number, so a value such as 0.5 is accepted where the
            // Integer-valued entries above would not parse it.
            case "CallGraphSizePenaltyCoefficient": {
                return OptionDescriptor.create(
                    "CallGraphSizePenaltyCoefficient",
                    OptionType.Expert,
                    Double.class,
                    "Reduces the likelihood of exploring call graph subtrees that are large.",
                    InliningTuning.InliningTuningOptions.class,
                    "CallGraphSizePenaltyCoefficient",
                    InliningTuning.InliningTuningOptions.CallGraphSizePenaltyCoefficient,
                    false);
            }
            // The help text ties this Double to subtrees that already hold much code, while
            // CutoffCodeSizePenaltyCoefficient next targets further exploration of such subtrees.
            // They are separate keys despite the similar wording.
            case "CompilerNodePenaltyCoefficient": {
                return OptionDescriptor.create(
                    "CompilerNodePenaltyCoefficient",
                    OptionType.Expert,
                    Double.class,
                    "Controls the likelihood of exploring subtrees that already have a lot of code during inlining.",
                    InliningTuning.InliningTuningOptions.class,
                    "CompilerNodePenaltyCoefficient",
                    InliningTuning.InliningTuningOptions.CompilerNodePenaltyCoefficient,
                    false);
            }
            case "CutoffCodeSizePenaltyCoefficient": {
                // The trailing false marks the option as not deprecated, as in every descriptor of
                // this class.
                return OptionDescriptor.create(
                    "CutoffCodeSizePenaltyCoefficient",
                    OptionType.Expert,
                    Double.class,
                    "Controls the likelihood of further exploring subtrees with a lot of code during inlining.",
                    InliningTuning.InliningTuningOptions.class,
                    "CutoffCodeSizePenaltyCoefficient",
                    InliningTuning.InliningTuningOptions.CutoffCodeSizePenaltyCoefficient,
                    false);
            }
            // Per its help text, a larger value lowers expansion pressure when few call nodes
            // remain. Its companion ExpandAllProximityBonusInertia follows.
            case "ExpandAllProximityBonus": {
                return OptionDescriptor.create(
                    "ExpandAllProximityBonus",
                    OptionType.Expert,
                    Double.class,
                    "The decrease in call graph expansion pressure when there are few call nodes left to explore.",
                    InliningTuning.InliningTuningOptions.class,
                    "ExpandAllProximityBonus",
                    InliningTuning.InliningTuningOptions.ExpandAllProximityBonus,
                    false);
            }
            // The help text describes how fast the bonus above fades as unexpanded nodes grow. It
            // is a separate Double key, so the two can be tuned independently.
            case "ExpandAllProximityBonusInertia": {
                return OptionDescriptor.create(
                    "ExpandAllProximityBonusInertia",
                    OptionType.Expert,
                    Double.class,
                    "The inertia at which the expand-all proximity bonus decreases with the number of yet unexpanded nodes.",
                    InliningTuning.InliningTuningOptions.class,
                    "ExpandAllProximityBonusInertia",
                    InliningTuning.InliningTuningOptions.ExpandAllProximityBonusInertia,
                    false);
            }
            // Starts the Integer inertia trio of base value, per-invoke bonus and max. The help
            // texts say this inertia slows the growth of expansion pressure with code size.
            case "ExpansionInertiaBaseValue": {
                return OptionDescriptor.create(
                    "ExpansionInertiaBaseValue",
                    OptionType.Expert,
                    Integer.class,
                    "The slowness at which the expansion pressure grows with code size; the higher it is, the slower the pressure growth.",
                    InliningTuning.InliningTuningOptions.class,
                    "ExpansionInertiaBaseValue",
                    InliningTuning.InliningTuningOptions.ExpansionInertiaBaseValue,
                    false);
            }
            // The help text states that this Integer adds slowness for each extra invoke node, on
            // top of the base value above.
            case "ExpansionInertiaInvokeBonus": {
                return OptionDescriptor.create(
                    "ExpansionInertiaInvokeBonus",
                    OptionType.Expert,
                    Integer.class,
                    "The extra slowness at which the expansion pressure grows with the code size, for each extra invoke node.",
                    InliningTuning.InliningTuningOptions.class,
                    "ExpansionInertiaInvokeBonus",
                    InliningTuning.InliningTuningOptions.ExpansionInertiaInvokeBonus,
                    false);
            }
            // The help text gives this as the ceiling on the inertia built from the two keys
            // above.
            case "ExpansionInertiaMax": {
                return OptionDescriptor.create(
                    "ExpansionInertiaMax",
                    OptionType.Expert,
                    Integer.class,
                    "The max slowness at which the expansion pressure grows with the code size.",
                    InliningTuning.InliningTuningOptions.class,
                    "ExpansionInertiaMax",
                    InliningTuning.InliningTuningOptions.ExpansionInertiaMax,
                    false);
            }
            // A Double bonus for call nodes that can be fully inlined, by its help text. Like
            // every case, it is built anew at each lookup, because get keeps no cache of its own.
            case "InlineAllBonus": {
                return OptionDescriptor.create(
                    "InlineAllBonus",
                    OptionType.Expert,
                    Double.class,
                    "The bonus applied to call nodes that can be fully inlined.",
                    InliningTuning.InliningTuningOptions.class,
                    "InlineAllBonus",
                    InliningTuning.InliningTuningOptions.InlineAllBonus,
                    false);
            }
            // Contrast with CallGraphCompilerNodeLimit: the help text applies this Integer cap to
            // nodes inlined into the compiled method rather than to the whole call graph.
            case "InlinedCompilerNodeLimit": {
                return OptionDescriptor.create(
                    "InlinedCompilerNodeLimit",
                    OptionType.Expert,
                    Integer.class,
                    "Controls the maximum number of compiler nodes that can be inlined into the compiled method.",
                    InliningTuning.InliningTuningOptions.class,
                    "InlinedCompilerNodeLimit",
                    InliningTuning.InliningTuningOptions.InlinedCompilerNodeLimit,
                    false);
            }
            // A Double penalty that, by its help text, targets call graphs with many children
            // below the root. It is the last Expert option before the Debug-category entries
            // begin.
            case "LargeChildrenCountPenaltyCoefficient": {
                return OptionDescriptor.create(
                    "LargeChildrenCountPenaltyCoefficient",
                    OptionType.Expert,
                    Double.class,
                    "Reduces the likelihood of exploring call graphs that have a lot of children below the root.",
                    InliningTuning.InliningTuningOptions.class,
                    "LargeChildrenCountPenaltyCoefficient",
                    InliningTuning.InliningTuningOptions.LargeChildrenCountPenaltyCoefficient,
                    false);
            }
            // Debug category, unlike the Expert tuning knobs above. The Integer caps guarded
            // polymorphic dispatches and pairs with MinPolymorphicDispatchProbability two cases
            // below.
            case "MaxPolymorphicDispatches": {
                return OptionDescriptor.create(
                    "MaxPolymorphicDispatches",
                    OptionType.Debug,
                    Integer.class,
                    "The maximum number of dispatches in guarded polymorphic inlining.",
                    InliningTuning.InliningTuningOptions.class,
                    "MaxPolymorphicDispatches",
                    InliningTuning.InliningTuningOptions.MaxPolymorphicDispatches,
                    false);
            }
            // Sorted between the two polymorphic-dispatch keys only because the cases follow
            // alphabetical order, which the iterator indices repeat.
            case "MaxPriorityInliningPeelingIterations": {
                return OptionDescriptor.create(
                    "MaxPriorityInliningPeelingIterations",
                    OptionType.Debug,
                    Integer.class,
                    "Max number of precise inlining peeling iterations.",
                    InliningTuning.InliningTuningOptions.class,
                    "MaxPriorityInliningPeelingIterations",
                    InliningTuning.InliningTuningOptions.MaxPriorityInliningPeelingIterations,
                    false);
            }
            // A Double that the help text treats as a probability. The descriptor places no range
            // on it, so a value outside 0 to 1 is not rejected here.
            case "MinPolymorphicDispatchProbability": {
                return OptionDescriptor.create(
                    "MinPolymorphicDispatchProbability",
                    OptionType.Debug,
                    Double.class,
                    "The minimum probability for using a dispatch in guarded polymorphic inlining.",
                    InliningTuning.InliningTuningOptions.class,
                    "MinPolymorphicDispatchProbability",
                    InliningTuning.InliningTuningOptions.MinPolymorphicDispatchProbability,
                    false);
            }
            // String-valued, so any text given passes through unparsed. The help text, not this
            // code, defines which values are meaningful.
            case "PriorityInliningPolicy": {
                return OptionDescriptor.create(
                    "PriorityInliningPolicy",
                    OptionType.Debug,
                    String.class,
                    "The policy to use, must be empty for automatic resolution.",
                    InliningTuning.InliningTuningOptions.class,
                    "PriorityInliningPolicy",
                    InliningTuning.InliningTuningOptions.PriorityInliningPolicy,
                    false);
            }
            // Also String-valued: the comma-separated list reaches the key as one raw string, and
            // this descriptor does no splitting.
            case "PriorityInliningTuningPolicy": {
                return OptionDescriptor.create(
                    "PriorityInliningTuningPolicy",
                    OptionType.Debug,
                    String.class,
                    "Comma-separated list of analysis policies for exploring the methods in the call graph and for inlining, empty for no policy.",
                    InliningTuning.InliningTuningOptions.class,
                    "PriorityInliningTuningPolicy",
                    InliningTuning.InliningTuningOptions.PriorityInliningTuningPolicy,
                    false);
            }
            // The help text says higher values make inlining harder. That is the opposite
            // direction from InliningCoefficient, which lives in InliningCoefficientOptions and is
            // not listed by this class.
            case "RelativeBenefitInliningCoefficient": {
                return OptionDescriptor.create(
                    "RelativeBenefitInliningCoefficient",
                    OptionType.Expert,
                    Double.class,
                    "The coefficient used to compute the inlining threshold; the higher, the hard to inline.",
                    InliningTuning.InliningTuningOptions.class,
                    "RelativeBenefitInliningCoefficient",
                    InliningTuning.InliningTuningOptions.RelativeBenefitInliningCoefficient,
                    false);
            }
            // An Expert Double penalty for call graphs whose IR size is much larger than the
            // root's, per its help text.
            case "SmallRootIrPenaltyCoefficient": {
                return OptionDescriptor.create(
                    "SmallRootIrPenaltyCoefficient",
                    OptionType.Expert,
                    Double.class,
                    "Reduces the likelihood of exploring call graphs with IR size much larger than the root.",
                    InliningTuning.InliningTuningOptions.class,
                    "SmallRootIrPenaltyCoefficient",
                    InliningTuning.InliningTuningOptions.SmallRootIrPenaltyCoefficient,
                    false);
            }
            // The only entry whose value class is neither a boxed primitive nor String but
            // InliningTuning.InliningStatisticsMode. The help text lists none and interactive as
            // its accepted names.
            case "TrackInliningStatistics": {
                return OptionDescriptor.create(
                    "TrackInliningStatistics",
                    OptionType.Debug,
                    InliningTuning.InliningStatisticsMode.class,
                    "Track inlining statistics (inlining duration, call tree size, compiler node counts, and the number of callsites). One of: none, interactive",
                    InliningTuning.InliningTuningOptions.class,
                    "TrackInliningStatistics",
                    InliningTuning.InliningTuningOptions.TrackInliningStatistics,
                    false);
            }
            // The only User-category entry; the others are Expert or Debug. The clamp to -1..1
            // appears only in the help text, and nothing in this descriptor clamps a value such as
            // 2.5.
            case "TuneInlinerExploration": {
                return OptionDescriptor.create(
                    "TuneInlinerExploration",
                    OptionType.User,
                    Double.class,
                    "Increases or decreases the time spent exploring inlining opportunities under the assumption that more time results in better peak performance and less time reduces time to reach (a lower) peak performance. The value of the option is clamped between -1 and 1 inclusive. Anything below 0, reduces the exploration time and anything above 0 increases exploration time. Note that this option is only a heuristic and should be tuned for any specific application.",
                    InliningTuning.InliningTuningOptions.class,
                    "TuneInlinerExploration",
                    InliningTuning.InliningTuningOptions.TuneInlinerExploration,
                    false);
            }
            // An Integer marking a medium-size call graph, per its help text. Do not confuse it
            // with TypicalGraphSize next, which concerns the graph size at which inlining pressure
            // grows.
            case "TypicalCallGraphSize": {
                return OptionDescriptor.create(
                    "TypicalCallGraphSize",
                    OptionType.Expert,
                    Integer.class,
                    "Denotes the call graph size that is considered medium size.",
                    InliningTuning.InliningTuningOptions.class,
                    "TypicalCallGraphSize",
                    InliningTuning.InliningTuningOptions.TypicalCallGraphSize,
                    false);
            }
            // Starts the TypicalGraphSize trio of base, per-invoke bonus and max. It has the same
            // shape as the ExpansionInertia trio: base, per-invoke increment, ceiling.
            case "TypicalGraphSize": {
                return OptionDescriptor.create(
                    "TypicalGraphSize",
                    OptionType.Expert,
                    Integer.class,
                    "The typical graph size at which inlining pressure must start growing.",
                    InliningTuning.InliningTuningOptions.class,
                    "TypicalGraphSize",
                    InliningTuning.InliningTuningOptions.TypicalGraphSize,
                    false);
            }
            // Per the help text, the estimated typical graph size grows by this Integer for each
            // extra invoke after inlining.
            case "TypicalGraphSizeInvokeBonus": {
                return OptionDescriptor.create(
                    "TypicalGraphSizeInvokeBonus",
                    OptionType.Expert,
                    Integer.class,
                    "The increase in estimated typical graph size after inlining, per each extra invoke.",
                    InliningTuning.InliningTuningOptions.class,
                    "TypicalGraphSizeInvokeBonus",
                    InliningTuning.InliningTuningOptions.TypicalGraphSizeInvokeBonus,
                    false);
            }
            // An Integer ceiling on the estimate built from the two keys above.
            case "TypicalGraphSizeMax": {
                return OptionDescriptor.create(
                    "TypicalGraphSizeMax",
                    OptionType.Expert,
                    Integer.class,
                    "The maximum in estimated inlined typical graph size.",
                    InliningTuning.InliningTuningOptions.class,
                    "TypicalGraphSizeMax",
                    InliningTuning.InliningTuningOptions.TypicalGraphSizeMax,
                    false);
            }
            // Boolean-valued, as is UsePriorityInlining below. Both sit in the Debug category.
            case "UseGraphCache": {
                return OptionDescriptor.create(
                    "UseGraphCache",
                    OptionType.Debug,
                    Boolean.class,
                    "Turn on graph caching.",
                    InliningTuning.InliningTuningOptions.class,
                    "UseGraphCache",
                    InliningTuning.InliningTuningOptions.UseGraphCache,
                    false);
            }
            // The last case alphabetically, matching the last iterator index, 28.
            case "UsePriorityInlining": {
                return OptionDescriptor.create(
                    "UsePriorityInlining",
                    OptionType.Debug,
                    Boolean.class,
                    "Use priority-based inlining.",
                    InliningTuning.InliningTuningOptions.class,
                    "UsePriorityInlining",
                    InliningTuning.InliningTuningOptions.UsePriorityInlining,
                    false);
            }
        }
        // Null signals that this set holds no such option, which leaves the caller free to consult
        // other OptionDescriptors instead of failing.
        return null;
    }
    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call to iterator returns an independent cursor starting at 0, so separate
        // iterations never share progress.
        return new Iterator<>() {
            // Counts the descriptors handed out. It is incremented as the switch dispatches, so it
            // also advances on the call that fails past the end.
            int index = 0;
            @Override
            public boolean hasNext() {
                // 29 must equal the number of index cases below. For example, at index 28 hasNext
                // is true and next returns UsePriorityInlining; index then becomes 29 and hasNext
                // turns false.
                return index < 29;
            }
            // Passes fixed names to get, so a name here that get did not match would make next
            // return null rather than throw.
            public OptionDescriptor nextOption() {
                switch(index++) {
                    case 0: return PriorityInliningOptions.this.get("BaseTargetSpending");
                    case 1: return PriorityInliningOptions.this.get("CallGraphCompilerNodeLimit");
                    case 2: return PriorityInliningOptions.this.get("CallGraphSizeLimit");
                    case 3: return PriorityInliningOptions.this.get("CallGraphSizePenaltyCoefficient");
                    case 4: return PriorityInliningOptions.this.get("CompilerNodePenaltyCoefficient");
                    case 5: return PriorityInliningOptions.this.get("CutoffCodeSizePenaltyCoefficient");
                    case 6: return PriorityInliningOptions.this.get("ExpandAllProximityBonus");
                    case 7: return PriorityInliningOptions.this.get("ExpandAllProximityBonusInertia");
                    case 8: return PriorityInliningOptions.this.get("ExpansionInertiaBaseValue");
                    case 9: return PriorityInliningOptions.this.get("ExpansionInertiaInvokeBonus");
                    case 10: return PriorityInliningOptions.this.get("ExpansionInertiaMax");
                    case 11: return PriorityInliningOptions.this.get("InlineAllBonus");
                    case 12: return PriorityInliningOptions.this.get("InlinedCompilerNodeLimit");
                    case 13: return PriorityInliningOptions.this.get("LargeChildrenCountPenaltyCoefficient");
                    case 14: return PriorityInliningOptions.this.get("MaxPolymorphicDispatches");
                    case 15: return PriorityInliningOptions.this.get("MaxPriorityInliningPeelingIterations");
                    case 16: return PriorityInliningOptions.this.get("MinPolymorphicDispatchProbability");
                    case 17: return PriorityInliningOptions.this.get("PriorityInliningPolicy");
                    case 18: return PriorityInliningOptions.this.get("PriorityInliningTuningPolicy");
                    case 19: return PriorityInliningOptions.this.get("RelativeBenefitInliningCoefficient");
                    case 20: return PriorityInliningOptions.this.get("SmallRootIrPenaltyCoefficient");
                    case 21: return PriorityInliningOptions.this.get("TrackInliningStatistics");
                    case 22: return PriorityInliningOptions.this.get("TuneInlinerExploration");
                    case 23: return PriorityInliningOptions.this.get("TypicalCallGraphSize");
                    case 24: return PriorityInliningOptions.this.get("TypicalGraphSize");
                    case 25: return PriorityInliningOptions.this.get("TypicalGraphSizeInvokeBonus");
                    case 26: return PriorityInliningOptions.this.get("TypicalGraphSizeMax");
                    case 27: return PriorityInliningOptions.this.get("UseGraphCache");
                    case 28: return PriorityInliningOptions.this.get("UsePriorityInlining");
                }
                // Reached only when index is 29 or more, meaning next was called after hasNext
                // returned false, as the Iterator contract expects.
                throw new NoSuchElementException();
            }
            // remove is not overridden, so the default Iterator.remove throws
            // UnsupportedOperationException.
            @Override
            public OptionDescriptor next() { return nextOption(); }
        };
    }
}
