/*
 * Describes the ten debug options declared in CountedStripMiningPhase.Options so the options
 * framework can find one by name or visit all of them. Lookup strips the container prefix, then
 * maps each known bare name to a newly created descriptor carrying its value type, help text,
 * option key and field name, all marked experimental and not deprecated. The iterator yields the
 * same ten descriptors in a fixed order by calling the lookup with each name, so both paths always
 * agree on what is described.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class CountedStripMiningPhase_Options_OptionDescriptors implements OptionDescriptors {

    /**
     * Built on first call to getContainer and then reused, so all descriptors created here share
     * one container instance.
     */
    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            // The container wraps the Options class that holds the option keys referenced in each
            // descriptor below.
            cachedContainer = new jdk.graal.compiler.options.OptionsContainer.Default(CountedStripMiningPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Matching is done on the name after the container's unprefixed call, so the cases list
        // only bare option names.
        switch (getContainer().unprefixed(value)) {
         // A new descriptor is created on every call rather than cached; the name passed first and
         // the field name argument are identical for every option here.
         case "CountedStripMiningBudget": return OptionDescriptor.create(
                            "CountedStripMiningBudget",
                            OptionType.Debug,
                            Double.class,
                            "Code size budget of the strip mining transformation in terms of NodeCostSize.",
                            getContainer(),
                            CountedStripMiningPhase.Options.CountedStripMiningBudget,
                            "CountedStripMiningBudget",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Double-valued like CountedStripMiningBudget, whose help text it points to rather than
         // repeating.
         case "CountedStripMiningBudgetHotCode": return OptionDescriptor.create(
                            "CountedStripMiningBudgetHotCode",
                            OptionType.Debug,
                            Double.class,
                            "See CountedStripMiningBudget.",
                            getContainer(),
                            CountedStripMiningPhase.Options.CountedStripMiningBudgetHotCode,
                            "CountedStripMiningBudgetHotCode",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Integer-valued; together with the other integer options below, its value type is what
         // the framework uses to parse the setting.
         case "CountedStripMiningInnerLoopTrips": return OptionDescriptor.create(
                            "CountedStripMiningInnerLoopTrips",
                            OptionType.Debug,
                            Integer.class,
                            "The max number of iterations the counted inner loop takes.",
                            getContainer(),
                            CountedStripMiningPhase.Options.CountedStripMiningInnerLoopTrips,
                            "CountedStripMiningInnerLoopTrips",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Boolean-valued options start here; this one and the later boolean flags switch
         // behaviour on or off rather than tune a number.
         case "CountedStripMiningLogCounters": return OptionDescriptor.create(
                            "CountedStripMiningLogCounters",
                            OptionType.Debug,
                            Boolean.class,
                            "Print counter phi values on each outer and inner loop iteration.",
                            getContainer(),
                            CountedStripMiningPhase.Options.CountedStripMiningLogCounters,
                            "CountedStripMiningLogCounters",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Integer-valued threshold on loop frequency, described as a minimum.
         case "CountedStripMiningMinFrequency": return OptionDescriptor.create(
                            "CountedStripMiningMinFrequency",
                            OptionType.Debug,
                            Integer.class,
                            "Minimal frequency to consider a loop for strip mining.",
                            getContainer(),
                            CountedStripMiningPhase.Options.CountedStripMiningMinFrequency,
                            "CountedStripMiningMinFrequency",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Integer-valued size in NodeSize units, per its help text.
         case "CountedStripMiningNodeSizeSmallGraphs": return OptionDescriptor.create(
                            "CountedStripMiningNodeSizeSmallGraphs",
                            OptionType.Debug,
                            Integer.class,
                            "Code size in NodeSize defining when code size heuristics starts capping strip mining.",
                            getContainer(),
                            CountedStripMiningPhase.Options.CountedStripMiningNodeSizeSmallGraphs,
                            "CountedStripMiningNodeSizeSmallGraphs",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Boolean preference between two safepoint strategies described in the help text.
         case "PreferVectorSafepoint": return OptionDescriptor.create(
                            "PreferVectorSafepoint",
                            OptionType.Debug,
                            Boolean.class,
                            "Prefer a vector safepoint over a strip mined, safepoint free, inner loop.",
                            getContainer(),
                            CountedStripMiningPhase.Options.PreferVectorSafepoint,
                            "PreferVectorSafepoint",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Boolean; the help text names a 32-bit counter type.
         case "RewriteStripMinedCounterTo32Bit": return OptionDescriptor.create(
                            "RewriteStripMinedCounterTo32Bit",
                            OptionType.Debug,
                            Boolean.class,
                            "Rewrite the counter of a strip mined loop to have a 32bit type.",
                            getContainer(),
                            CountedStripMiningPhase.Options.RewriteStripMinedCounterTo32Bit,
                            "RewriteStripMinedCounterTo32Bit",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Boolean forcing switch, described as applying to every loop that can be strip mined.
         case "StripMineALot": return OptionDescriptor.create(
                            "StripMineALot",
                            OptionType.Debug,
                            Boolean.class,
                            "Force strip mining of all loops that can be strip mined.",
                            getContainer(),
                            CountedStripMiningPhase.Options.StripMineALot,
                            "StripMineALot",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
         // Last case; its name is also the last one returned by the iterator.
         case "StripMineInvertedLoops": return OptionDescriptor.create(
                            "StripMineInvertedLoops",
                            OptionType.Debug,
                            Boolean.class,
                            "Strip mine inverted loops.",
                            getContainer(),
                            CountedStripMiningPhase.Options.StripMineInvertedLoops,
                            "StripMineInvertedLoops",
                            OptionStability.EXPERIMENTAL,
                            false,
                            "");
            // Any other name, including one of another options class, gives null instead of an
            // exception.
            default: return null;
        }
    }

    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Counts descriptors handed out; hasNext compares it with 10, the number of cases in
            // get and below, so adding an option means updating all three places.
            int i = 0;
            public boolean hasNext() {
                return i < 10;
            }
            public OptionDescriptor next() {
                // Post-increment makes the first call return index 0; once i passes 9, next throws
                // NoSuchElementException as the Iterator contract requires.
                switch (i++) {
                    case 0: return get("CountedStripMiningBudget");
                    case 1: return get("CountedStripMiningBudgetHotCode");
                    case 2: return get("CountedStripMiningInnerLoopTrips");
                    case 3: return get("CountedStripMiningLogCounters");
                    case 4: return get("CountedStripMiningMinFrequency");
                    case 5: return get("CountedStripMiningNodeSizeSmallGraphs");
                    case 6: return get("PreferVectorSafepoint");
                    case 7: return get("RewriteStripMinedCounterTo32Bit");
                    case 8: return get("StripMineALot");
                    case 9: return get("StripMineInvertedLoops");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
