/*
 * Exposes the six options of EnterpriseLowTier.LowTierOptions as Boolean descriptors of Debug
 * type. get resolves a name with a switch. The iterator steps a counter through the same names in
 * code-point order and delegates each one to get, so both paths yield matching descriptors.
 */
package com.oracle.graal.enterprise.lowering;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;

public class LowTierOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Names without a case return null. A null name throws NullPointerException, since a
        // switch on a String dereferences its argument.
        switch (value) {
        case "BreakChainedPhis":
            return OptionDescriptor.create("BreakChainedPhis", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "Break chained phis", EnterpriseLowTier.LowTierOptions.class, "BreakChainedPhis", EnterpriseLowTier.LowTierOptions.BreakChainedPhis, false);
        case "MinifyInvertedPhis":
            return OptionDescriptor.create("MinifyInvertedPhis", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "Break chained phis", EnterpriseLowTier.LowTierOptions.class, "MinifyInvertedPhis", EnterpriseLowTier.LowTierOptions.MinifyInvertedPhis, false);
        case "OptLateDuplication":
            return OptionDescriptor.create("OptLateDuplication", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "", EnterpriseLowTier.LowTierOptions.class, "OptLateDuplication", EnterpriseLowTier.LowTierOptions.OptLateDuplication, false);
        case "OptPropagateEquality":
            return OptionDescriptor.create("OptPropagateEquality", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "Propagate equality into dominated nodes.", EnterpriseLowTier.LowTierOptions.class, "OptPropagateEquality", EnterpriseLowTier.LowTierOptions.OptPropagateEquality, false);
        case "OptimizeLoopAccesses":
            return OptionDescriptor.create("OptimizeLoopAccesses", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "Enable access node optimizations for loops", EnterpriseLowTier.LowTierOptions.class, "OptimizeLoopAccesses", EnterpriseLowTier.LowTierOptions.OptimizeLoopAccesses, false);
        case "TimeStampProfiling":
            return OptionDescriptor.create("TimeStampProfiling", org.graalvm.compiler.options.OptionType.Debug, Boolean.class, "Profile method execution time.", EnterpriseLowTier.LowTierOptions.class, "TimeStampProfiling", EnterpriseLowTier.LowTierOptions.TimeStampProfiling, false);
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
                // The bound 6 equals the six cases of nextDescriptor. A new option needs a case in
                // get, a case below and a larger bound, or it will be missing from iteration.
                return index < 6;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances index before the switch picks a case, so a call past
                // the end still bumps the counter and then throws NoSuchElementException. The
                // order is by code point: "OptPropagateEquality" precedes "OptimizeLoopAccesses"
                // because uppercase 'P' sorts before lowercase 'i'.
                switch (index++) {
                case 0: return LowTierOptionDescriptors.this.get("BreakChainedPhis");
                case 1: return LowTierOptionDescriptors.this.get("MinifyInvertedPhis");
                case 2: return LowTierOptionDescriptors.this.get("OptLateDuplication");
                case 3: return LowTierOptionDescriptors.this.get("OptPropagateEquality");
                case 4: return LowTierOptionDescriptors.this.get("OptimizeLoopAccesses");
                case 5: return LowTierOptionDescriptors.this.get("TimeStampProfiling");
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
