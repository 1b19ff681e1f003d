/*
 * Describes the five path-profiling options declared in PathProfilePhase.PathProfileOptions,
 * giving each one its name, value type, help text and key. It answers lookups by name and also
 * iterates over all five. The iterator calls get with literal names, so a name changed in only one
 * of the two places makes the iterator return null for that slot instead of a descriptor.
 */
package com.oracle.graal.enterprise.pathprofile;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class PathProfileOptionDescriptors implements OptionDescriptors {

    @Override
    public OptionDescriptor get(String value) {
        // Matching is exact and case-sensitive, and any other name yields null.
        switch (value) {
            case "PathProfileFrequentThreshold": {
                // Used by BlockProfiler.onMergeNode: frequent arcs are cut while the merge's
                // remaining path count is still above this value.
                return OptionDescriptor.create("PathProfileFrequentThreshold", OptionType.Debug, Long.class, "Maximum acceptable number of paths coming from the inbound of a merge if both of them are frequent.",
                                PathProfilePhase.PathProfileOptions.class, "PathProfileFrequentThreshold", PathProfilePhase.PathProfileOptions.PathProfileFrequentThreshold, false);
            }
            case "PathProfileGlobalLowFrequencyRatio": {
                // BlockProfiler.isFrequent compares a block's frequency against this ratio times
                // the highest block frequency in the graph.
                return OptionDescriptor.create("PathProfileGlobalLowFrequencyRatio", OptionType.Debug, Double.class, "If some block's relative frequency drops below this number times" +
                                " the maximum relative frequency in the graph, then the block is considered infrequent.", PathProfilePhase.PathProfileOptions.class,
                                "PathProfileGlobalLowFrequencyRatio", PathProfilePhase.PathProfileOptions.PathProfileGlobalLowFrequencyRatio, false);
            }
            case "PathProfileLocalLowFrequencyRatio": {
                // The ratio checked is the merge's frequency divided by the inbound's frequency.
                // An inbound with zero frequency gives Double.MAX_VALUE, so it always exceeds this
                // option.
                return OptionDescriptor.create("PathProfileLocalLowFrequencyRatio", OptionType.Debug, Double.class, "If the ratio of the merge's frequency with its inbound's frequency is greater than" +
                                " this threshold, then the inbound is considered infrequent.", PathProfilePhase.PathProfileOptions.class,
                                "PathProfileLocalLowFrequencyRatio", PathProfilePhase.PathProfileOptions.PathProfileLocalLowFrequencyRatio, false);
            }
            case "PathProfileMaxTotalCounters": {
                // Declared with Integer as its value type, matching the key's Integer default.
                return OptionDescriptor.create("PathProfileMaxTotalCounters", OptionType.Debug, Integer.class, "Maximum number of counters to use in path profiling for all instrumented methods.",
                                PathProfilePhase.PathProfileOptions.class, "PathProfileMaxTotalCounters", PathProfilePhase.PathProfileOptions.PathProfileMaxTotalCounters, false);
            }
            case "PathProfilePolicy": {
                // Takes a PathPolicy constant name, and the default None leaves the graph
                // uninstrumented.
                return OptionDescriptor.create("PathProfilePolicy", OptionType.Debug, PathProfilePhase.PathPolicy.class, "Enable or disable the path-profiling algorithm. If it " +
                                "enables it, it also allows to select which mode to execute.", PathProfilePhase.PathProfileOptions.class, "PathProfilePolicy", PathProfilePhase.PathProfileOptions.PathProfilePolicy, false);
            }
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int position = 0;

            @Override
            public boolean hasNext() {
                // There are five descriptors at positions 0 to 4, and this bound must match the
                // cases in the switch below.
                return position < 5;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances on every call, so a sixth call reaches the throw.
                switch (position++) {
                    case 0:
                        return get("PathProfileFrequentThreshold");
                    case 1:
                        return get("PathProfileGlobalLowFrequencyRatio");
                    case 2:
                        return get("PathProfileLocalLowFrequencyRatio");
                    case 3:
                        return get("PathProfileMaxTotalCounters");
                    case 4:
                        return get("PathProfilePolicy");
                }
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
