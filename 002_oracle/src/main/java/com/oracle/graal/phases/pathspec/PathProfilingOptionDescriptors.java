/*
 * Registers five debug options whose keys live in DefaultPathProfilingPhase.Options: a
 * frequent-path limit, global and local low-frequency ratios, a cap on counters across all
 * instrumented methods, and the policy that enables path profiling and picks its mode. get maps
 * each option name to a descriptor carrying its value type, help text and key, and returns null
 * for unknown names. The iterator walks the same names in alphabetical order by calling get.
 */
package com.oracle.graal.phases.pathspec;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class PathProfilingOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            case "PathProfileFrequentThreshold": {
                // The option name differs from the field it binds to, maxFrequentPaths, so the
                // case label and the descriptor's name string must stay identical.
                return OptionDescriptor.create("PathProfileFrequentThreshold", OptionType.Debug, Long.class,
                        "Maximum acceptable number of paths coming from the inbound of a merge if both of them are frequent.",
                        DefaultPathProfilingPhase.Options.class, "PathProfileFrequentThreshold",
                        DefaultPathProfilingPhase.Options.maxFrequentPaths, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PathProfileGlobalLowFrequencyRatio": {
                // Double ratio bound to frequencyThreshold. Per the help text, a ratio of 0.1 with
                // a graph maximum relative frequency of 50 makes any block below 5 infrequent.
                return OptionDescriptor.create("PathProfileGlobalLowFrequencyRatio", OptionType.Debug, Double.class,
                        "If some block's relative frequency drops below this number times the maximum relative frequency in the graph, then the block is considered infrequent.",
                        DefaultPathProfilingPhase.Options.class, "PathProfileGlobalLowFrequencyRatio",
                        DefaultPathProfilingPhase.Options.frequencyThreshold, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PathProfileLocalLowFrequencyRatio": {
                // Double bound to maxCutRatio. Per the help text, with a threshold of 4, a merge
                // of frequency 50 and an inbound of frequency 10 give a ratio of 5, which is above
                // 4, so that inbound counts as infrequent.
                return OptionDescriptor.create("PathProfileLocalLowFrequencyRatio", OptionType.Debug, Double.class,
                        "If the ratio of the merge's frequency with its inbound's frequency is greater than this threshold, then the inbound is considered infrequent.",
                        DefaultPathProfilingPhase.Options.class, "PathProfileLocalLowFrequencyRatio",
                        DefaultPathProfilingPhase.Options.maxCutRatio, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PathProfileMaxTotalCounters": {
                return OptionDescriptor.create("PathProfileMaxTotalCounters", OptionType.Debug, Integer.class,
                        "Maximum number of counters to use in path profiling for all instrumented methods.",
                        DefaultPathProfilingPhase.Options.class, "PathProfileMaxTotalCounters",
                        DefaultPathProfilingPhase.Options.maxPaths, OptionStability.EXPERIMENTAL, false, "");
            }
            case "PathProfilePolicy": {
                // The value type is the DefaultPathProfilingPhase.Policy enum itself, and the key
                // is the strategy field.
                return OptionDescriptor.create("PathProfilePolicy", OptionType.Debug, DefaultPathProfilingPhase.Policy.class,
                        "Enable or disable the path-profiling algorithm. If it enables it, it also allows to select which mode to execute.",
                        DefaultPathProfilingPhase.Options.class, "PathProfilePolicy", DefaultPathProfilingPhase.Options.strategy,
                        OptionStability.EXPERIMENTAL, false, "");
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            int index = 0;
            @Override
            public boolean hasNext() {
                // Five matches the cases in next, whose names must stay in step with the cases in
                // get.
                return index < 5;
            }

            @Override
            public OptionDescriptor next() {
                switch (index++) {
                    case 0: return get("PathProfileFrequentThreshold");
                    case 1: return get("PathProfileGlobalLowFrequencyRatio");
                    case 2: return get("PathProfileLocalLowFrequencyRatio");
                    case 3: return get("PathProfileMaxTotalCounters");
                    case 4: return get("PathProfilePolicy");
                    default: throw new NoSuchElementException();
                }
            }
        };
    }
}
