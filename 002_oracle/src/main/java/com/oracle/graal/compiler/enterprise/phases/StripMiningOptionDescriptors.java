/*
 * Describes nine strip-mining options, owned by CountedStripMiningPhase.CountedStripMiningOptions,
 * to the compiler's option system. get maps each exact option name to a freshly created descriptor
 * giving its value type, help text, declaring class, field name and the option object itself. The
 * iterator walks a fixed index from 0 to 8, turning each index into a name and delegating to get,
 * so both paths share one table. All nine are Debug options marked EXPERIMENTAL and not
 * deprecated.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class StripMiningOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Matching is exact and case-sensitive. In each case the name, the fieldName string and
        // the referenced option field must agree, or the descriptor would point to a different
        // field than it names.
        switch (value) {
            // Declared with Double as its value type, unlike the Integer size and trip options
            // below. Its help text gives the budget in NodeCostSize units.
            case "CountedStripMiningBudget": {
                return OptionDescriptor.create(
                        /*name*/                "CountedStripMiningBudget", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Double.class, 
                        /*help*/                "Code size budget of the strip mining transformation in terms of NodeCostSize.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "CountedStripMiningBudget", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.CountedStripMiningBudget, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
            // Its help text only refers back to CountedStripMiningBudget, so users see no separate
            // description of this option.
            case "CountedStripMiningBudgetHotCode": {
                return OptionDescriptor.create(
                        /*name*/                "CountedStripMiningBudgetHotCode", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Double.class, 
                        /*help*/                "See CountedStripMiningBudget.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "CountedStripMiningBudgetHotCode", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.CountedStripMiningBudgetHotCode, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
            // Declared as Integer; per its help text it bounds the iteration count of the inner
            // loop produced by strip mining.
            case "CountedStripMiningInnerLoopTrips": {
                return OptionDescriptor.create(
                        /*name*/                "CountedStripMiningInnerLoopTrips", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Integer.class, 
                        /*help*/                "The max number of iterations the counted inner loop takes.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "CountedStripMiningInnerLoopTrips", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.CountedStripMiningInnerLoopTrips, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
            // A Boolean switch; its help text says it prints counter phi values on every outer and
            // inner loop iteration.
            case "CountedStripMiningLogCounters": {
                return OptionDescriptor.create(
                        /*name*/                "CountedStripMiningLogCounters", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Boolean.class, 
                        /*help*/                "Print counter phi values on each outer and inner loop iteration.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "CountedStripMiningLogCounters", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.CountedStripMiningLogCounters, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
            // Declared as Integer, although it describes a frequency threshold, so fractional
            // values cannot be given for it.
            case "CountedStripMiningMinFrequency": {
                return OptionDescriptor.create(
                        /*name*/                "CountedStripMiningMinFrequency", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Integer.class, 
                        /*help*/                "Minimal frequency to consider a loop for strip mining.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "CountedStripMiningMinFrequency", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.CountedStripMiningMinFrequency, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
            // Its help text measures this threshold in NodeSize, while CountedStripMiningBudget is
            // given in NodeCostSize, so the two are not in the same unit.
            case "CountedStripMiningNodeSizeSmallGraphs": {
                return OptionDescriptor.create(
                        /*name*/                "CountedStripMiningNodeSizeSmallGraphs", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Integer.class, 
                        /*help*/                "Code size in NodeSize defining when code size heuristics starts capping strip mining.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "CountedStripMiningNodeSizeSmallGraphs", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.CountedStripMiningNodeSizeSmallGraphs, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
            // A Boolean switch; its help text says it rewrites the counter of a strip-mined loop
            // to a 32-bit type.
            case "RewriteStripMinedCounterTo32Bit": {
                return OptionDescriptor.create(
                        /*name*/                "RewriteStripMinedCounterTo32Bit", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Boolean.class, 
                        /*help*/                "Rewrite the counter of a strip mined loop to have a 32bit type.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "RewriteStripMinedCounterTo32Bit", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.RewriteStripMinedCounterTo32Bit, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
            // A Boolean switch that, per its help text, forces strip mining of every loop that can
            // be strip mined.
            case "StripMineALot": {
                return OptionDescriptor.create(
                        /*name*/                "StripMineALot", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Boolean.class, 
                        /*help*/                "Force strip mining of all loops that can be strip mined.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "StripMineALot", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.StripMineALot, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
            // A Boolean switch; its help text says it lets inverted loops be strip mined.
            case "StripMineInvertedLoops": {
                return OptionDescriptor.create(
                        /*name*/                "StripMineInvertedLoops", 
                        /*type*/                OptionType.Debug, 
                        /*optionValueType*/     Boolean.class, 
                        /*help*/                "Strip mine inverted loops.", 
                        /*declaringClass*/      CountedStripMiningPhase.CountedStripMiningOptions.class, 
                        /*fieldName*/           "StripMineInvertedLoops", 
                        /*option*/              CountedStripMiningPhase.CountedStripMiningOptions.StripMineInvertedLoops, 
                        /*stability*/           OptionStability.EXPERIMENTAL, 
                        /*deprecated*/          false, 
                        /*deprecationMessage*/  "");
            }
        }
        // Reached for any name not listed above. Callers must treat null as meaning the option is
        // not declared here.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Shared by hasNext and nextDescriptor; it counts the descriptors already returned.
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 9 must equal the number of cases in nextDescriptor. Adding an option
                // means raising it and adding both a case here and a branch in get.
                return index < 9;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment means index already points past the current entry when its
                // case runs. After the call with index 8, index is 9, hasNext turns false, and any
                // further next throws NoSuchElementException.
                switch(index++) {
                    // Names are listed in the same alphabetical order as the cases in get, so
                    // iteration yields descriptors in name order.
                    case 0: return get("CountedStripMiningBudget");
                    case 1: return get("CountedStripMiningBudgetHotCode");
                    case 2: return get("CountedStripMiningInnerLoopTrips");
                    case 3: return get("CountedStripMiningLogCounters");
                    case 4: return get("CountedStripMiningMinFrequency");
                    case 5: return get("CountedStripMiningNodeSizeSmallGraphs");
                    case 6: return get("RewriteStripMinedCounterTo32Bit");
                    case 7: return get("StripMineALot");
                    case 8: return get("StripMineInvertedLoops");
                }
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                // next adds no check of its own and relies on nextDescriptor's default branch to
                // signal the end.
                return nextDescriptor();
            }
        };
    }
}
