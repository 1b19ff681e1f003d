/*
 * Registers six Boolean debug options whose keys are fields of EnterpriseLowTier.LowTierOptions,
 * for lookup by name and for listing in a fixed order. get is the only place that builds
 * descriptors. The iterator just steps an index from 0 to 5 and asks get for the name at that
 * index, so both must list exactly the same names.
 */
package com.oracle.graal.compiler.enterprise;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

// @formatter:off
// checkstyle: stop
public class EnterpriseLowTierOptions implements OptionDescriptors {
    /**
     * Returns a freshly created descriptor for an exact, case-sensitive name match, always of type
     * Debug with Boolean values. Any other name returns null, and a null name throws
     * NullPointerException from the string switch.
     */
    public OptionDescriptor get(String value) {
       switch (value) {
            case "BreakChainedPhis" :
                return OptionDescriptor.create("BreakChainedPhis", OptionType.Debug, Boolean.class, "Break chained phis", EnterpriseLowTier.LowTierOptions.class, "BreakChainedPhis", EnterpriseLowTier.LowTierOptions.breakChainedPhis, false, "");
            case "MinifyInvertedPhis" :
                return OptionDescriptor.create("MinifyInvertedPhis", OptionType.Debug, Boolean.class, "Break chained phis", EnterpriseLowTier.LowTierOptions.class, "MinifyInvertedPhis", EnterpriseLowTier.LowTierOptions.minifyInvertedPhis, false, "");
            case "OptConditionalMoves" :
                return OptionDescriptor.create("OptConditionalMoves", OptionType.Debug, Boolean.class, "Optimize simple if branches with conditional moves", EnterpriseLowTier.LowTierOptions.class, "OptConditionalMoves", EnterpriseLowTier.LowTierOptions.optConditionalMoves, false, "");
            case "OptPropagateEquality" :
                return OptionDescriptor.create("OptPropagateEquality", OptionType.Debug, Boolean.class, "Propagate equality into dominated nodes.", EnterpriseLowTier.LowTierOptions.class, "OptPropagateEquality", EnterpriseLowTier.LowTierOptions.optPropagateEquality, false, "");
            case "OptimizeLoopAccesses" :
                return OptionDescriptor.create("OptimizeLoopAccesses", OptionType.Debug, Boolean.class, "Enable access node optimizations for loops", EnterpriseLowTier.LowTierOptions.class, "OptimizeLoopAccesses", EnterpriseLowTier.LowTierOptions.optimizeLoopAccesses, false, "");
            case "TimeStampProfiling" :
                return OptionDescriptor.create("TimeStampProfiling", OptionType.Debug, Boolean.class, "Profile method execution time.", EnterpriseLowTier.LowTierOptions.class, "TimeStampProfiling", EnterpriseLowTier.LowTierOptions.timeStampProfiling, false, "");
        }
        // Reached only when no case matched, so callers must handle null for names this class does
        // not know.
        return null;
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor> () {
            int index = 0;

            @Override
            public boolean hasNext() {
                // Six is the number of cases in next, so hasNext turns false exactly when every
                // descriptor has been returned once.
                return index < 6;
            }

            @Override
            public OptionDescriptor next() {
                // Names come out in case-sensitive sorted order; OptPropagateEquality precedes
                // OptimizeLoopAccesses because uppercase letters sort before lowercase ones. The
                // post-increment advances index even on the failing call, which then throws
                // NoSuchElementException.
                switch (index++) {
                   case 0 : return get("BreakChainedPhis");
                   case 1 : return get("MinifyInvertedPhis");
                   case 2 : return get("OptConditionalMoves");
                   case 3 : return get("OptPropagateEquality");
                   case 4 : return get("OptimizeLoopAccesses");
                   case 5 : return get("TimeStampProfiling");
                }
                throw new NoSuchElementException();
            }
        };
    }
}
