/*
 * Publishes the nine options declared in PullThroughPhiPhase.PullThroughPhiOptions to the Graal
 * option framework. get maps an exact option name to a descriptor built with
 * OptionDescriptor.create, passing the name, kind, value type, help text, declaring class, field
 * name and the option key itself. The iterator replays the same names by calling get, so nothing
 * is cached. All nine are Debug options marked EXPERIMENTAL.
 */
package com.oracle.graal.duplication.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class PullThroughPhiOptionSet implements OptionDescriptors
{
    /**
     * Names are matched exactly by the string switch; anything else, including a name handled by
     * MethodDuplicationOptionSet, returns null.
     */
    public OptionDescriptor get(String value)
    {
        switch(value)
        {
        case "CostNewLiveVariable":
            // Integer-typed; the help text is two literals joined into one constant at compile
            // time.
            return OptionDescriptor.create("CostNewLiveVariable", OptionType.Debug, Integer.class, "PullThroughPhiOptimization: Abstract cost for the creation of a new live value: new values can have a negative" + "impact on register allocation, therefore we penalize it.", PullThroughPhiPhase.PullThroughPhiOptions.class, "CostNewLiveVariable", PullThroughPhiPhase.PullThroughPhiOptions.CostNewLiveVariable, OptionStability.EXPERIMENTAL, false, "");
        case "CostReductionFactor":
            // Double-typed, like the other factor, frequency and size-increase options; only
            // CostNewLiveVariable and MaximumTransitiveEnabledPullFactor are Integer, and the two
            // Try options are Boolean.
            return OptionDescriptor.create("CostReductionFactor", OptionType.Debug, Double.class, "PullThroughPhiOptimization: Cost/Benefit heuristic for EE floating node duplication: reduces cost by a constant factor when comparing with relative benefit.", PullThroughPhiPhase.PullThroughPhiOptions.class, "CostReductionFactor", PullThroughPhiPhase.PullThroughPhiOptions.CostReductionFactor, OptionStability.EXPERIMENTAL, false, "");
        case "CostReductionFactorHotCode":
            // The hot-code variant has its own option key but only a cross-reference as help text,
            // so its meaning is documented by CostReductionFactor alone.
            return OptionDescriptor.create("CostReductionFactorHotCode", OptionType.Debug, Double.class, "See CostReductionFactor.", PullThroughPhiPhase.PullThroughPhiOptions.class, "CostReductionFactorHotCode", PullThroughPhiPhase.PullThroughPhiOptions.CostReductionFactorHotCode, OptionStability.EXPERIMENTAL, false, "");
        case "MaximumTransitiveEnabledPullFactor":
            return OptionDescriptor.create("MaximumTransitiveEnabledPullFactor", OptionType.Debug, Integer.class, "PullThroughPhiOptimization: Maximum number of algorithm iterations per optimization invocation.", PullThroughPhiPhase.PullThroughPhiOptions.class, "MaximumTransitiveEnabledPullFactor", PullThroughPhiPhase.PullThroughPhiOptions.MaximumTransitiveEnabledPullFactor, OptionStability.EXPERIMENTAL, false, "");
        case "MinBlockFrequencyPull":
            return OptionDescriptor.create("MinBlockFrequencyPull", OptionType.Debug, Double.class, "PullThroughPhiOptimization: Ignore low frequency branches during duplication.", PullThroughPhiPhase.PullThroughPhiOptions.class, "MinBlockFrequencyPull", PullThroughPhiPhase.PullThroughPhiOptions.MinBlockFrequencyPull, OptionStability.EXPERIMENTAL, false, "");
        case "PullThroughPhiCodeSizeIncrease":
            // The help text calls the value a percentage of the method's graph size; the
            // descriptor itself only records it as a Double.
            return OptionDescriptor.create("PullThroughPhiCodeSizeIncrease", OptionType.Debug, Double.class, "PullThroughPhiOptimization: Percentage in node cost graph size for the floating node duplication budget. Computed relative to the method's graph size.", PullThroughPhiPhase.PullThroughPhiOptions.class, "PullThroughPhiCodeSizeIncrease", PullThroughPhiPhase.PullThroughPhiOptions.PullThroughPhiCodeSizeIncrease, OptionStability.EXPERIMENTAL, false, "");
        case "PullThroughPhiCodeSizeIncreaseHotCode":
            return OptionDescriptor.create("PullThroughPhiCodeSizeIncreaseHotCode", OptionType.Debug, Double.class, "See PullThroughPhiCodeSizeIncrease", PullThroughPhiPhase.PullThroughPhiOptions.class, "PullThroughPhiCodeSizeIncreaseHotCode", PullThroughPhiPhase.PullThroughPhiOptions.PullThroughPhiCodeSizeIncreaseHotCode, OptionStability.EXPERIMENTAL, false, "");
        case "TryExplodeOverPhis":
            return OptionDescriptor.create("TryExplodeOverPhis", OptionType.Debug, Boolean.class, "PullThroughPhiOptimization: Enable floating node duplication over multiple phi nodes at once.", PullThroughPhiPhase.PullThroughPhiOptions.class, "TryExplodeOverPhis", PullThroughPhiPhase.PullThroughPhiOptions.TryExplodeOverPhis, OptionStability.EXPERIMENTAL, false, "");
        case "TryPhiPhiPulls":
            return OptionDescriptor.create("TryPhiPhiPulls", OptionType.Debug, Boolean.class, "PullThroughPhiOptimization: Enable floating node duplication over phis where the target node has different phis as input.", PullThroughPhiPhase.PullThroughPhiOptions.class, "TryPhiPhiPulls", PullThroughPhiPhase.PullThroughPhiOptions.TryPhiPhiPulls, OptionStability.EXPERIMENTAL, false, "");
        default:
            // An unknown name is reported to callers of get by this null, not by throwing.
            return null;
        }
    }

    public Iterator<OptionDescriptor> iterator()
    {
        // Anonymous raw Iterator whose index is its only state, so each call to iterator starts a
        // fresh walk from zero.
        return new Iterator()
        {
            int index = 0;

            public boolean hasNext()
            {
                // The bound 9 equals the number of cases in nextDescriptor and in get; all three
                // counts have to move together when an option is added or removed.
                return this.index < 9;
            }

            public OptionDescriptor nextDescriptor()
            {
                // index++ advances before the branch runs, so a tenth call reaches the default and
                // throws NoSuchElementException, as the Iterator contract requires.
                switch(this.index++)
                {
                case 0:
                    // The order is alphabetical by option name, matching the case order in get.
                    return PullThroughPhiOptionSet.this.get("CostNewLiveVariable");
                case 1:
                    return PullThroughPhiOptionSet.this.get("CostReductionFactor");
                case 2:
                    return PullThroughPhiOptionSet.this.get("CostReductionFactorHotCode");
                case 3:
                    return PullThroughPhiOptionSet.this.get("MaximumTransitiveEnabledPullFactor");
                case 4:
                    return PullThroughPhiOptionSet.this.get("MinBlockFrequencyPull");
                case 5:
                    return PullThroughPhiOptionSet.this.get("PullThroughPhiCodeSizeIncrease");
                case 6:
                    return PullThroughPhiOptionSet.this.get("PullThroughPhiCodeSizeIncreaseHotCode");
                case 7:
                    return PullThroughPhiOptionSet.this.get("TryExplodeOverPhis");
                case 8:
                    return PullThroughPhiOptionSet.this.get("TryPhiPhiPulls");
                default:
                    throw new NoSuchElementException();
                }
            }

            public Object next()
            {
                // next only delegates, giving the raw Iterator's Object-returning method the typed
                // body in nextDescriptor.
                return nextDescriptor();
            }
        };
    }
}
