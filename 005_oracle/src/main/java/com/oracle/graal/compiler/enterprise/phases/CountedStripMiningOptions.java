/*
 * Answers lookups of the strip mining options by name and lists all of them in a fixed order,
 * describing each field of CountedStripMiningPhase.Options with its name, option type, value class
 * and help text. get holds the single switch that builds a descriptor. The iterator keeps no table
 * of its own; it feeds get the nine names one at a time, so the names in next and the case labels
 * in get must stay identical. An instance holds no state, and each iterator has its own position
 * counter.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

/**
 * Option descriptors for the options declared in {@link CountedStripMiningPhase.Options}.
 */
public class CountedStripMiningOptions implements OptionDescriptors {

    /**
     * Looks a name up with a string switch and returns the descriptor built by
     * OptionDescriptor.create for it, or null when no case matches; the match is exact and case
     * sensitive, so "stripMineALot" returns null.
     */
    @Override
    public OptionDescriptor get(String value) {
        // A string switch throws NullPointerException on a null value, so a null name never
        // reaches the default case.
        switch (value) {

            // The two budget options take Double values, unlike the Integer trip, frequency and
            // size options below; in each call the name appears twice, matching both the case
            // label and the Options field passed after it.
            case "CountedStripMiningBudget":
                return OptionDescriptor.create(
                    "CountedStripMiningBudget",
                    OptionType.Expert,
                    Double.class,
                    "Code size budget of the strip mining transformation in terms of NodeCostSize.",
                    CountedStripMiningPhase.Options.class,
                    "CountedStripMiningBudget",
                    CountedStripMiningPhase.Options.CountedStripMiningBudget,
                    false,
                    "");
            case "CountedStripMiningBudgetHotCode":
                return OptionDescriptor.create(
                    "CountedStripMiningBudgetHotCode",
                    OptionType.Expert,
                    Double.class,
                    "See CountedStripMiningBudget.",
                    CountedStripMiningPhase.Options.class,
                    "CountedStripMiningBudgetHotCode",
                    CountedStripMiningPhase.Options.CountedStripMiningBudgetHotCode,
                    false,
                    "");
            case "CountedStripMiningInnerLoopTrips":
                return OptionDescriptor.create(
                    "CountedStripMiningInnerLoopTrips",
                    OptionType.Expert,
                    Integer.class,
                    "The max number of iterations the counted inner loop takes.",
                    CountedStripMiningPhase.Options.class,
                    "CountedStripMiningInnerLoopTrips",
                    CountedStripMiningPhase.Options.CountedStripMiningInnerLoopTrips,
                    false,
                    "");
            // This is the only entry registered as OptionType.Debug; the other eight are Expert.
            case "CountedStripMiningLogCounters":
                return OptionDescriptor.create(
                    "CountedStripMiningLogCounters",
                    OptionType.Debug,
                    Boolean.class,
                    "Print counter phi values on each outer and inner loop iteration.",
                    CountedStripMiningPhase.Options.class,
                    "CountedStripMiningLogCounters",
                    CountedStripMiningPhase.Options.CountedStripMiningLogCounters,
                    false,
                    "");
            case "CountedStripMiningMinFrequency":
                return OptionDescriptor.create(
                    "CountedStripMiningMinFrequency",
                    OptionType.Expert,
                    Integer.class,
                    "Minimal frequency to consider a loop for strip mining.",
                    CountedStripMiningPhase.Options.class,
                    "CountedStripMiningMinFrequency",
                    CountedStripMiningPhase.Options.CountedStripMiningMinFrequency,
                    false,
                    "");
            case "CountedStripMiningNodeSizeSmallGraphs":
                return OptionDescriptor.create(
                    "CountedStripMiningNodeSizeSmallGraphs",
                    OptionType.Expert,
                    Integer.class,
                    "Code size in NodeSize defining when code size heuristics starts capping strip mining.",
                    CountedStripMiningPhase.Options.class,
                    "CountedStripMiningNodeSizeSmallGraphs",
                    CountedStripMiningPhase.Options.CountedStripMiningNodeSizeSmallGraphs,
                    false,
                    "");
            case "RewriteStripMinedCounterTo32Bit":
                return OptionDescriptor.create(
                    "RewriteStripMinedCounterTo32Bit",
                    OptionType.Expert,
                    Boolean.class,
                    "Rewrite the counter of a strip mined loop to have a 32bit type.",
                    CountedStripMiningPhase.Options.class,
                    "RewriteStripMinedCounterTo32Bit",
                    CountedStripMiningPhase.Options.RewriteStripMinedCounterTo32Bit,
                    false,
                    "");
            case "StripMineALot":
                return OptionDescriptor.create(
                    "StripMineALot",
                    OptionType.Expert,
                    Boolean.class,
                    "Force strip mining of all loops that can be strip mined.",
                    CountedStripMiningPhase.Options.class,
                    "StripMineALot",
                    CountedStripMiningPhase.Options.StripMineALot,
                    false,
                    "");
            case "StripMineInvertedLoops":
                return OptionDescriptor.create(
                    "StripMineInvertedLoops",
                    OptionType.Expert,
                    Boolean.class,
                    "Strip mine inverted loops.",
                    CountedStripMiningPhase.Options.class,
                    "StripMineInvertedLoops",
                    CountedStripMiningPhase.Options.StripMineInvertedLoops,
                    false,
                    "");
            // Every name other than the nine labels above ends here.
            default:
                return null;
        }
    }

    /**
     * Each call returns a new iterator starting at position zero, so several walks over the
     * descriptors can run independently.
     */
    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
               int index = 0;
               @Override
               public boolean hasNext() {
                   // The bound 9 must equal the number of cases in next; after nine calls index
                   // has gone from 0 to 9, and hasNext then turns false.
                   return index < 9;
               }

               @Override
               public OptionDescriptor next() {
                  // index++ advances before the case is chosen, so the first call reads case 0 and
                  // leaves index at 1; a tenth call finds 9, throws, and still leaves index at 10.
                  switch (index++) {
                      case 0: return get("CountedStripMiningBudget");
                      case 1: return get("CountedStripMiningBudgetHotCode");
                      case 2: return get("CountedStripMiningInnerLoopTrips");
                      case 3: return get("CountedStripMiningLogCounters");
                      case 4: return get("CountedStripMiningMinFrequency");
                      case 5: return get("CountedStripMiningNodeSizeSmallGraphs");
                      case 6: return get("RewriteStripMinedCounterTo32Bit");
                      case 7: return get("StripMineALot");
                      case 8: return get("StripMineInvertedLoops");

                      // Reached once index has passed the last name, in keeping with the Iterator
                      // contract that next past the end throws NoSuchElementException.
                      default: throw new NoSuchElementException();
                  }
               }
           };
    }

}
