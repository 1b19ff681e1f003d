/*
 * Serves name lookups for the ten boolean mid-tier options declared in
 * EnterpriseMidTier.MidTierOptions and enumerates them in a fixed order. get builds a new
 * descriptor for a known name and returns null for any other. The iterator walks an index from 0
 * to 9, fetching each entry by calling get with a hard-coded name. Both switches and the bound in
 * hasNext therefore have to change together: a name present only in nextDescriptor would be
 * produced as null, and a name present only in get would be reachable by lookup but skipped during
 * enumeration.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;

// @formatter:off

/**
 * Official interface for accessing the {@link EnterpriseMidTier.MidTierOptions} options.
 * <p/>
 * List of available {@link OptionDescriptor} instances:
 * <ul>
 * <li>{@link EnterpriseMidTier.MidTierOptions#infeasiblePathCorrelation}
 * <li>{@link EnterpriseMidTier.MidTierOptions#deDuplication}
 * <li>{@link EnterpriseMidTier.MidTierOptions#optimizeExactArithmetic}
 * <li>{@link EnterpriseMidTier.MidTierOptions#guardRangeGrouping}
 * <li>{@link EnterpriseMidTier.MidTierOptions#lockElimination}
 * <li>{@link EnterpriseMidTier.MidTierOptions#writeBarrierElimination}
 * <li>{@link EnterpriseMidTier.MidTierOptions#optimisticAliasingAnalysis}
 * <li>{@link EnterpriseMidTier.MidTierOptions#countedStripMining}
 * <li>{@link EnterpriseMidTier.MidTierOptions#nonCountedStripMining}
 * <li>{@link EnterpriseMidTier.MidTierOptions#verifyWriteBarrierElimination}
 * </ul>
 */
public class MidTierOptionDescriptors implements OptionDescriptors {
    /**
     * Matching is exact and case-sensitive; a null argument throws NullPointerException from the
     * string switch, and no descriptor is cached between calls.
     */
    @Override
    public jdk.graal.compiler.options.OptionDescriptor get(String value) {
        switch (value) {
            // Debug option with an empty help string, so nothing describes it beyond its name.
            case "InfeasiblePathCorrelation": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "InfeasiblePathCorrelation",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "InfeasiblePathCorrelation",
                    /*option*/ EnterpriseMidTier.MidTierOptions.infeasiblePathCorrelation,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Expert option; the descriptor name OptDeDuplication differs from its field
            // deDuplication.
            case "OptDeDuplication": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptDeDuplication",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Deduplicates statements and expressions before control flow merges if they are equal. This can reduce code size.",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "OptDeDuplication",
                    /*option*/ EnterpriseMidTier.MidTierOptions.deDuplication,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Expert option held in the field optimizeExactArithmetic; the help text is passed
            // through verbatim.
            case "OptExactArithmetic": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptExactArithmetic",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Optimizes exact arithmetic where possible by rewriting it to non-exit counterparts iff provably no overflow is possible.",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "OptExactArithmetic",
                    /*option*/ EnterpriseMidTier.MidTierOptions.optimizeExactArithmetic,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Debug option with empty help, like InfeasiblePathCorrelation, held in
            // guardRangeGrouping.
            case "OptGuardRangeGrouping": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptGuardRangeGrouping",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "OptGuardRangeGrouping",
                    /*option*/ EnterpriseMidTier.MidTierOptions.guardRangeGrouping,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Expert option backed by the field lockElimination.
            case "OptLockElimination": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptLockElimination",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Tries to perform lock elimination where possible. Reduces the number of monitorenter and monitorexit bytecodes if statically provable that they are not needed. ",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "OptLockElimination",
                    /*option*/ EnterpriseMidTier.MidTierOptions.lockElimination,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Expert option paired with VerifyWriteBarrierElimination, the Debug option whose help
            // says it adds verification code for the barriers removed.
            case "OptWriteBarrierElimination": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptWriteBarrierElimination",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Eliminates redundant write barriers.",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "OptWriteBarrierElimination",
                    /*option*/ EnterpriseMidTier.MidTierOptions.writeBarrierElimination,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Expert option; the name and the field optimisticAliasingAnalysis differ only in
            // capitalisation.
            case "OptimisticAliasingAnalysis": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "OptimisticAliasingAnalysis",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Performs aliasing analysis on arrays to determine which memory does not alias and enables more optimizations to be performed.",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "OptimisticAliasingAnalysis",
                    /*option*/ EnterpriseMidTier.MidTierOptions.optimisticAliasingAnalysis,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Maps StripMineCountedLoops to countedStripMining; the next case covers non-counted
            // loops with its own key.
            case "StripMineCountedLoops": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "StripMineCountedLoops",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Performs strip-mining optimization on counted loops.",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "StripMineCountedLoops",
                    /*option*/ EnterpriseMidTier.MidTierOptions.countedStripMining,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // A separate key, nonCountedStripMining, so counted and non-counted loops can be
            // switched independently.
            case "StripMineNonCountedLoops": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "StripMineNonCountedLoops",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Expert,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Performs strip-mining optimization on non-counted loops.",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "StripMineNonCountedLoops",
                    /*option*/ EnterpriseMidTier.MidTierOptions.nonCountedStripMining,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
            // Debug option, one of three in this group typed Debug along with
            // InfeasiblePathCorrelation and OptGuardRangeGrouping.
            case "VerifyWriteBarrierElimination": return jdk.graal.compiler.options.OptionDescriptor.create(
                    /*name*/ "VerifyWriteBarrierElimination",
                    /*optionType*/ jdk.graal.compiler.options.OptionType.Debug,
                    /*optionValueType*/ Boolean.class,
                    /*help*/ "Add code to verify that eliminated barriers weren't needed.",
                    /*declaringClass*/ EnterpriseMidTier.MidTierOptions.class,
                    /*fieldName*/ "VerifyWriteBarrierElimination",
                    /*option*/ EnterpriseMidTier.MidTierOptions.verifyWriteBarrierElimination,
                    /*stability*/ jdk.graal.compiler.options.OptionStability.EXPERIMENTAL,
                    /*usageContext*/ false,
                    /*deprecationMessage*/ "");
        }
        // Reached for every name not among the ten cases above.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 10 equals the number of cases in nextDescriptor, indexes 0 through 9.
                return index < 10;
            }

            public OptionDescriptor nextDescriptor() {
                // Post-increment moves the cursor before the lookup, so each call yields the next
                // name in the listed order and the eleventh call reaches default.
                switch (index++) {
                    case 0: return MidTierOptionDescriptors.this.get("InfeasiblePathCorrelation");
                    case 1: return MidTierOptionDescriptors.this.get("OptDeDuplication");
                    case 2: return MidTierOptionDescriptors.this.get("OptExactArithmetic");
                    case 3: return MidTierOptionDescriptors.this.get("OptGuardRangeGrouping");
                    case 4: return MidTierOptionDescriptors.this.get("OptLockElimination");
                    case 5: return MidTierOptionDescriptors.this.get("OptWriteBarrierElimination");
                    case 6: return MidTierOptionDescriptors.this.get("OptimisticAliasingAnalysis");
                    case 7: return MidTierOptionDescriptors.this.get("StripMineCountedLoops");
                    case 8: return MidTierOptionDescriptors.this.get("StripMineNonCountedLoops");
                    case 9: return MidTierOptionDescriptors.this.get("VerifyWriteBarrierElimination");
                    default:
                        // Signals exhaustion as the Iterator contract requires. Further calls keep
                        // incrementing index, but hasNext stays false.
                        throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                // Delegates to nextDescriptor so both share the one index field.
                return nextDescriptor();
            }
        };
    }

}
