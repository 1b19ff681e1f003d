/*
 * Builds option descriptors for the nine non-counted strip mining options whose keys live in
 * NonCountedStripMiningPhase.NonCountedStripMiningKeys, both by name lookup and by iteration. get
 * maps an exact option name to a newly created descriptor through a string switch and returns null
 * for anything else. The iterator holds only an index from 0 to 8, turns each index into one of
 * the nine names and asks get for it. That way lookup and enumeration share one place where each
 * descriptor is built. Adding an option means adding a case to get, adding a case to the
 * iterator's switch and raising its bound, all together.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

/**
 * Implements OptionDescriptors and keeps no fields, so every get call and every iterator works
 * independently of the others.
 */
public class NonCountedStripMiningOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // Java's string switch compares with equals, so matching is exact and case-sensitive, and
        // a null name throws NullPointerException before any case is tried.
        switch (value) {
            case "NonCountedStripMiningBudget":
                // Each case calls OptionDescriptor.create afresh, so two lookups of the same name
                // yield separate descriptor objects tied to the same static key. The option name
                // string is passed twice, once as the name and again after the declaring class.
                return OptionDescriptor.create("NonCountedStripMiningBudget", OptionType.Debug, Double.class,
                        "Code size budget of the non-counted strip mining transformation in terms of NodeCostSize.",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.class, "NonCountedStripMiningBudget",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.budget, OptionStability.EXPERIMENTAL, false, "");
            // Has the same Double type and declaring class as the plain budget option, and its
            // help text only refers back to that option.
            case "NonCountedStripMiningBudgetHotCode":
                return OptionDescriptor.create("NonCountedStripMiningBudgetHotCode", OptionType.Debug, Double.class,
                        "See NonCountedStripMiningBudget.", NonCountedStripMiningPhase.NonCountedStripMiningKeys.class,
                        "NonCountedStripMiningBudgetHotCode",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.budgetHotCode, OptionStability.EXPERIMENTAL, false, "");
            case "NonCountedStripMiningForceStripAll":
                return OptionDescriptor.create("NonCountedStripMiningForceStripAll", OptionType.Debug, Boolean.class,
                        "Forces non-counted strip mining for all loops (also counted ones), test flag only.",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.class, "NonCountedStripMiningForceStripAll",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.forceStripAll, OptionStability.EXPERIMENTAL, false, "");
            case "NonCountedStripMiningIgnoreSmallLoops":
                return OptionDescriptor.create("NonCountedStripMiningIgnoreSmallLoops", OptionType.Debug, Boolean.class,
                        "Ignores small loops from strip mining, the iv overhead can cause slowdowns.",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.class, "NonCountedStripMiningIgnoreSmallLoops",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.ignoreSmallLoops, OptionStability.EXPERIMENTAL, false, "");
            // An Integer whose help text reserves -1 as the switch to a frequency-derived trip
            // count; by their own help text, the maximum and minimum trip options below only
            // matter in that case.
            case "NonCountedStripMiningInnerLoopTrips":
                return OptionDescriptor.create("NonCountedStripMiningInnerLoopTrips", OptionType.Debug, Integer.class,
                        "The max number of iterations the counted inner loop takes. If -1, the frequency of the loop will be used to derive an inner frequency.",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.class, "NonCountedStripMiningInnerLoopTrips",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.innerLoopTrips, OptionStability.EXPERIMENTAL, false, "");
            case "NonCountedStripMiningMaximumInnerLoopTrips":
                return OptionDescriptor.create("NonCountedStripMiningMaximumInnerLoopTrips", OptionType.Debug, Integer.class,
                        "If NonCountedStripMiningInnerLoopTrips == -1: Maximum loop trips for strip mined non-counted loops.",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.class, "NonCountedStripMiningMaximumInnerLoopTrips",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.maximumInnerLoopTrips, OptionStability.EXPERIMENTAL, false, "");
            case "NonCountedStripMiningMinFrequency":
                return OptionDescriptor.create("NonCountedStripMiningMinFrequency", OptionType.Debug, Double.class,
                        "Minimal loop frequency to consider a non-counted loop for strip mining.",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.class, "NonCountedStripMiningMinFrequency",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.minFrequency, OptionStability.EXPERIMENTAL, false, "");
            case "NonCountedStripMiningMinimumInnerLoopTrips":
                return OptionDescriptor.create("NonCountedStripMiningMinimumInnerLoopTrips", OptionType.Debug, Integer.class,
                        "If NonCountedStripMiningInnerLoopTrips == -1: Minimum loop trips for strip mined non-counted loops.",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.class, "NonCountedStripMiningMinimumInnerLoopTrips",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.minimumInnerLoopTrips, OptionStability.EXPERIMENTAL, false, "");
            case "NonCountedStripMiningReuseIVs":
                return OptionDescriptor.create("NonCountedStripMiningReuseIVs", OptionType.Debug, Boolean.class,
                        "Tries to reuse pre-existing induction variables inside non-counted loops for the strip-mined loop's exit check.",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.class, "NonCountedStripMiningReuseIVs",
                        NonCountedStripMiningPhase.NonCountedStripMiningKeys.reuseIVs, OptionStability.EXPERIMENTAL, false, "");
        }
        // Reached for any name not listed above, for example "NonCountedStripMiningbudget" with a
        // lower-case b, so callers must treat null as an unknown option.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call builds a new anonymous iterator with its own index, so several iterations can
        // run side by side without affecting one another.
        return new Iterator<>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 9 must equal the number of cases 0 to 8 below: if it were larger, next
                // would throw early, and if smaller, the last options would never be listed.
                return index < 9;
            }

            OptionDescriptor nextDescriptor() {
                // The post-increment reads the current index and then advances it, so the first
                // next call hits case 0 and the ninth hits case 8. A tenth call reaches default
                // and throws NoSuchElementException, as the Iterator contract asks.
                switch (index++) {
                    // The qualified this reaches the enclosing descriptors object, so the iterator
                    // reuses get instead of building descriptors itself.
                    case 0: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningBudget");
                    case 1: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningBudgetHotCode");
                    case 2: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningForceStripAll");
                    case 3: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningIgnoreSmallLoops");
                    case 4: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningInnerLoopTrips");
                    case 5: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningMaximumInnerLoopTrips");
                    case 6: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningMinFrequency");
                    case 7: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningMinimumInnerLoopTrips");
                    case 8: return NonCountedStripMiningOptionDescriptors.this.get("NonCountedStripMiningReuseIVs");
                    default: throw new NoSuchElementException();
                }
            }

            @Override
            public OptionDescriptor next() {
                // next does no hasNext check of its own; exhaustion is detected only by the
                // default branch of nextDescriptor.
                return nextDescriptor();
            }

        };
    }
}
