/*
 * Describes the nine options of NonCountedStripMiningPhase.Options so the options framework can
 * look them up by name or list them all. get runs the name through the container's unprefixed
 * method and builds a fresh descriptor for a matching case. The descriptor links the name, value
 * class, help text and OptionKey field together. iterator walks the same nine names in a fixed
 * order by calling get. When an option is added or removed, three places have to change together:
 * the cases in get, the bound in hasNext and the cases in next.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class NonCountedStripMiningPhase_Options_OptionDescriptors implements OptionDescriptors {
    /**
     * Built on the first call to getContainer and reused after that, so descriptors made by one
     * instance share one container.
     */
    private OptionsContainer cachedContainer;

    public NonCountedStripMiningPhase_Options_OptionDescriptors() {
    }

    /**
     * Lazy accessor used both by get, to normalize the incoming name, and by each descriptor as
     * the container it belongs to.
     */
    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(NonCountedStripMiningPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Each case builds a new OptionDescriptor on every call instead of caching one. All nine
        // are marked OptionType.Debug and OptionStability.EXPERIMENTAL. Each pairs the declared
        // value class (Double, Boolean or Integer) with the OptionKey field of the same name.
        switch (getContainer().unprefixed(value)) {
            case "NonCountedStripMiningBudget":
                return OptionDescriptor.create(
                        "NonCountedStripMiningBudget",
                        OptionType.Debug,
                        Double.class,
                        "Code size budget of the non-counted strip mining transformation in terms of NodeCostSize.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningBudget,
                        "NonCountedStripMiningBudget",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            case "NonCountedStripMiningBudgetHotCode":
                return OptionDescriptor.create(
                        "NonCountedStripMiningBudgetHotCode",
                        OptionType.Debug,
                        Double.class,
                        "See NonCountedStripMiningBudget.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningBudgetHotCode,
                        "NonCountedStripMiningBudgetHotCode",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            case "NonCountedStripMiningForceStripAll":
                return OptionDescriptor.create(
                        "NonCountedStripMiningForceStripAll",
                        OptionType.Debug,
                        Boolean.class,
                        "Forces non-counted strip mining for all loops (also counted ones), test flag only.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningForceStripAll,
                        "NonCountedStripMiningForceStripAll",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            case "NonCountedStripMiningIgnoreSmallLoops":
                return OptionDescriptor.create(
                        "NonCountedStripMiningIgnoreSmallLoops",
                        OptionType.Debug,
                        Boolean.class,
                        "Ignores small loops from strip mining, the iv overhead can cause slowdowns.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningIgnoreSmallLoops,
                        "NonCountedStripMiningIgnoreSmallLoops",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            case "NonCountedStripMiningInnerLoopTrips":
                return OptionDescriptor.create(
                        "NonCountedStripMiningInnerLoopTrips",
                        OptionType.Debug,
                        Integer.class,
                        "The max number of iterations the counted inner loop takes. If -1, the frequency of the loop will be used to derive an inner frequency.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningInnerLoopTrips,
                        "NonCountedStripMiningInnerLoopTrips",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            case "NonCountedStripMiningMaximumInnerLoopTrips":
                return OptionDescriptor.create(
                        "NonCountedStripMiningMaximumInnerLoopTrips",
                        OptionType.Debug,
                        Integer.class,
                        "If NonCountedStripMiningInnerLoopTrips == -1: Maximum loop trips for strip mined non-counted loops.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningMaximumInnerLoopTrips,
                        "NonCountedStripMiningMaximumInnerLoopTrips",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            case "NonCountedStripMiningMinFrequency":
                return OptionDescriptor.create(
                        "NonCountedStripMiningMinFrequency",
                        OptionType.Debug,
                        Double.class,
                        "Minimal loop frequency to consider a non-counted loop for strip mining.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningMinFrequency,
                        "NonCountedStripMiningMinFrequency",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            case "NonCountedStripMiningMinimumInnerLoopTrips":
                return OptionDescriptor.create(
                        "NonCountedStripMiningMinimumInnerLoopTrips",
                        OptionType.Debug,
                        Integer.class,
                        "If NonCountedStripMiningInnerLoopTrips == -1: Minimum loop trips for strip mined non-counted loops.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningMinimumInnerLoopTrips,
                        "NonCountedStripMiningMinimumInnerLoopTrips",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
            case "NonCountedStripMiningReuseIVs":
                return OptionDescriptor.create(
                        "NonCountedStripMiningReuseIVs",
                        OptionType.Debug,
                        Boolean.class,
                        "Tries to reuse pre-existing induction variables inside non-counted loops for the strip-mined loop's exit check.",
                        getContainer(),
                        NonCountedStripMiningPhase.Options.NonCountedStripMiningReuseIVs,
                        "NonCountedStripMiningReuseIVs",
                        OptionStability.EXPERIMENTAL,
                        false,
                        "");
        }
        // A name outside the nine cases yields null rather than an exception, so callers must
        // check the result.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Each call returns an independent cursor, so several iterations can run at once without
        // sharing state.
        return new Iterator<OptionDescriptor>() {
            int i = 0;
            @Override
            public boolean hasNext() {
                // Nine is the number of cases in next. i counts the descriptors already returned,
                // running from 0 up to 9.
                return i < 9;
            }
            @Override
            public OptionDescriptor next() {
                // The post-increment picks case i and advances the cursor in one step. For
                // example, the first call uses case 0 and leaves i at 1. The string literals must
                // match get's cases exactly, or next returns null instead of a descriptor.
                switch(i++) {
                    case 0: return get("NonCountedStripMiningBudget");
                    case 1: return get("NonCountedStripMiningBudgetHotCode");
                    case 2: return get("NonCountedStripMiningForceStripAll");
                    case 3: return get("NonCountedStripMiningIgnoreSmallLoops");
                    case 4: return get("NonCountedStripMiningInnerLoopTrips");
                    case 5: return get("NonCountedStripMiningMaximumInnerLoopTrips");
                    case 6: return get("NonCountedStripMiningMinFrequency");
                    case 7: return get("NonCountedStripMiningMinimumInnerLoopTrips");
                    case 8: return get("NonCountedStripMiningReuseIVs");
                }
                // Reached on a tenth call, once i++ yields 9, which matches the Iterator contract
                // for calling next after hasNext returned false.
                throw new NoSuchElementException();
            }
        };
    }
}
