/*
 * Exposes the nine options of EnterpriseMidTier.MidTierOptions as Boolean descriptors of Debug
 * type. get maps each name to a descriptor that wraps the matching option key. The iterator walks
 * a counter over the same names in code-point order and delegates to get, so lookup and
 * enumeration stay consistent as long as the three places agree.
 */
package com.oracle.graal.enterprise.lowering;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;

public class MidTierOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Unmatched names return null, and a null name throws NullPointerException from the String
        // switch.
        switch (value) {
        case "OptDeDuplication":
            return OptionDescriptor.create("OptDeDuplication", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptDeDuplication", EnterpriseMidTier.MidTierOptions.OptDeDuplication, false);
        case "OptExactArithmetic":
            return OptionDescriptor.create("OptExactArithmetic", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptExactArithmetic", EnterpriseMidTier.MidTierOptions.OptExactArithmetic, false);
        case "OptGuardRangeGrouping":
            return OptionDescriptor.create("OptGuardRangeGrouping", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptGuardRangeGrouping", EnterpriseMidTier.MidTierOptions.OptGuardRangeGrouping, false);
        case "OptLockElimination":
            return OptionDescriptor.create("OptLockElimination", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptLockElimination", EnterpriseMidTier.MidTierOptions.OptLockElimination, false);
        case "OptSpeculativeGuardMovement":
            // This descriptor wraps the NestedBooleanOptionKey itself, so a value obtained through
            // it still depends on LoopPredication when not set explicitly.
            return OptionDescriptor.create("OptSpeculativeGuardMovement", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptSpeculativeGuardMovement", EnterpriseMidTier.MidTierOptions.OptSpeculativeGuardMovement, false);
        case "OptWriteBarrierElimination":
            return OptionDescriptor.create("OptWriteBarrierElimination", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "Eliminate redundant write barriers.", EnterpriseMidTier.MidTierOptions.class, "OptWriteBarrierElimination", EnterpriseMidTier.MidTierOptions.OptWriteBarrierElimination, false);
        case "OptimisticAliasingAnalysis":
            return OptionDescriptor.create("OptimisticAliasingAnalysis", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", EnterpriseMidTier.MidTierOptions.class, "OptimisticAliasingAnalysis", EnterpriseMidTier.MidTierOptions.OptimisticAliasingAnalysis, false);
        case "VectorizeLoops":
            return OptionDescriptor.create("VectorizeLoops", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "Enable vectorization of loops", EnterpriseMidTier.MidTierOptions.class, "VectorizeLoops", EnterpriseMidTier.MidTierOptions.VectorizeLoops, false);
        case "VerifyWriteBarrierElimination":
            return OptionDescriptor.create("VerifyWriteBarrierElimination", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "Add code to verify that eliminated barriers weren't needed.", EnterpriseMidTier.MidTierOptions.class, "VerifyWriteBarrierElimination", EnterpriseMidTier.MidTierOptions.VerifyWriteBarrierElimination, false);
        }
        return null;
    }

    @Override
    public java.util.Iterator<OptionDescriptor> iterator() {
        // remove is not overridden, so the Iterator default throws UnsupportedOperationException.
        return new java.util.Iterator<OptionDescriptor>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 9 must match the nine cases of nextDescriptor. Adding an option
                // requires a case in get, a case below and a raised bound.
                return index < 9;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment moves index before the case is chosen, so a call past the end
                // still advances the counter and then throws NoSuchElementException. In code-point
                // order, "OptWriteBarrierElimination" comes before "OptimisticAliasingAnalysis"
                // because uppercase 'W' sorts before lowercase 'i'.
                switch (index++) {
                case 0: return MidTierOptionDescriptors.this.get("OptDeDuplication");
                case 1: return MidTierOptionDescriptors.this.get("OptExactArithmetic");
                case 2: return MidTierOptionDescriptors.this.get("OptGuardRangeGrouping");
                case 3: return MidTierOptionDescriptors.this.get("OptLockElimination");
                case 4: return MidTierOptionDescriptors.this.get("OptSpeculativeGuardMovement");
                case 5: return MidTierOptionDescriptors.this.get("OptWriteBarrierElimination");
                case 6: return MidTierOptionDescriptors.this.get("OptimisticAliasingAnalysis");
                case 7: return MidTierOptionDescriptors.this.get("VectorizeLoops");
                case 8: return MidTierOptionDescriptors.this.get("VerifyWriteBarrierElimination");
                }
                throw new java.util.NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
