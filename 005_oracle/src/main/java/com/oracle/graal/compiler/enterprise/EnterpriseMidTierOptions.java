/*
 * Registers eleven Boolean debug options backed by keys in EnterpriseMidTier.MidTierOptions, so
 * the options framework can look one up by name or enumerate all of them. get holds the single
 * name-to-descriptor mapping. The iterator walks indices 0 through 10 and calls get with the name
 * listed for each index, so the name lists in next and get must stay in step and the bound in
 * hasNext must equal their length.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// @formatter:off
// checkstyle: stop
public class EnterpriseMidTierOptions implements OptionDescriptors {
    /**
     * Each matching call builds a new descriptor from the option name, value type, help text,
     * declaring class and key. Matching is exact and case-sensitive, and a null argument throws
     * NullPointerException from the string switch.
     */
    public OptionDescriptor get(String value) {
       switch (value) {
            // Like most entries here, this one passes an empty help string. Only the three
            // write-barrier and write-motion options carry help text.
            case "InfeasiblePathCorrelation" :
                return OptionDescriptor.create("InfeasiblePathCorrelation", OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "InfeasiblePathCorrelation", EnterpriseMidTier.MidTierOptions.infeasiblePathCorrelation, false, "");
            case "OptDeDuplication" :
                return OptionDescriptor.create("OptDeDuplication", OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptDeDuplication", EnterpriseMidTier.MidTierOptions.optDeDuplication, false, "");
            case "OptExactArithmetic" :
                return OptionDescriptor.create("OptExactArithmetic", OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptExactArithmetic", EnterpriseMidTier.MidTierOptions.optExactArithmetic, false, "");
            case "OptGuardRangeGrouping" :
                return OptionDescriptor.create("OptGuardRangeGrouping", OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptGuardRangeGrouping", EnterpriseMidTier.MidTierOptions.optGuardRangeGrouping, false, "");
            case "OptLockElimination" :
                return OptionDescriptor.create("OptLockElimination", OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptLockElimination", EnterpriseMidTier.MidTierOptions.optLockElimination, false, "");
            case "OptWriteBarrierElimination" :
                return OptionDescriptor.create("OptWriteBarrierElimination", OptionType.Debug, Boolean.class, "Eliminate redundant write barriers.", EnterpriseMidTier.MidTierOptions.class, "OptWriteBarrierElimination", EnterpriseMidTier.MidTierOptions.optWriteBarrierElimination, false, "");
            case "OptWriteMotion" :
                return OptionDescriptor.create("OptWriteMotion", OptionType.Debug, Boolean.class, "Perform write sinking, which moves writes inside loops after them, effectively reducing their frequency.", EnterpriseMidTier.MidTierOptions.class, "OptWriteMotion", EnterpriseMidTier.MidTierOptions.optWriteMotion, false, "");
            case "OptimisticAliasingAnalysis" :
                return OptionDescriptor.create("OptimisticAliasingAnalysis", OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptimisticAliasingAnalysis", EnterpriseMidTier.MidTierOptions.optimisticAliasingAnalysis, false, "");
            case "StripMineCountedLoops" :
                return OptionDescriptor.create("StripMineCountedLoops", OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "StripMineCountedLoops", EnterpriseMidTier.MidTierOptions.stripMineCountedLoops, false, "");
            case "StripMineNonCountedLoops" :
                return OptionDescriptor.create("StripMineNonCountedLoops", OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "StripMineNonCountedLoops", EnterpriseMidTier.MidTierOptions.stripMineNonCountedLoops, false, "");
            case "VerifyWriteBarrierElimination" :
                return OptionDescriptor.create("VerifyWriteBarrierElimination", OptionType.Debug, Boolean.class, "Add code to verify that eliminated barriers weren't needed.", EnterpriseMidTier.MidTierOptions.class, "VerifyWriteBarrierElimination", EnterpriseMidTier.MidTierOptions.verifyWriteBarrierElimination, false, "");
        }
        // Any name outside the eleven cases, including a differently cased one such as
        // optLockElimination, ends up here and yields null.
        return null;
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor> () {
            int index = 0;

            @Override
            public boolean hasNext() {
                // Eleven is the count of cases in next, covering indices 0 to 10.
                return index < 11;
            }

            @Override
            public OptionDescriptor next() {
                // The names are in case-sensitive sorted order: OptWriteMotion comes before
                // OptimisticAliasingAnalysis because W sorts before i. A call once index reaches
                // 11 advances it further and throws NoSuchElementException.
                switch (index++) {
                   case 0 : return get("InfeasiblePathCorrelation");
                   case 1 : return get("OptDeDuplication");
                   case 2 : return get("OptExactArithmetic");
                   case 3 : return get("OptGuardRangeGrouping");
                   case 4 : return get("OptLockElimination");
                   case 5 : return get("OptWriteBarrierElimination");
                   case 6 : return get("OptWriteMotion");
                   case 7 : return get("OptimisticAliasingAnalysis");
                   case 8 : return get("StripMineCountedLoops");
                   case 9 : return get("StripMineNonCountedLoops");
                   case 10 : return get("VerifyWriteBarrierElimination");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
