package com.oracle.graal.phases.pathspec;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

// CheckStyle: stop header check
// CheckStyle: stop line length check
/**
 * GENERATED CONTENT - DO NOT EDIT.
 *
 * Creates and registers {@link OptionDescriptor}s for the fields in
 * {@link DefaultPathProfilingPhase.Options} annotated by {@link Option}.
 */

public class DefaultPathProfilingPhase_Options_OptionDescriptors implements OptionDescriptors {

    private OptionsContainer cachedContainer;

    public OptionsContainer getContainer() {
        if (cachedContainer == null) {
            cachedContainer = new OptionsContainer.Default(DefaultPathProfilingPhase.Options.class);
        }
        return cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        switch (getContainer().unprefixed(value)) {
            case "PathProfileFrequentThreshold":
                return OptionDescriptor.create(
                                "PathProfileFrequentThreshold",
                                OptionType.Debug,
                                Long.class,
                                "Maximum acceptable number of paths coming from the inbound of a merge if both of them are frequent.",
                                getContainer(),
                                DefaultPathProfilingPhase.Options.PathProfileFrequentThreshold,
                                "PathProfileFrequentThreshold",
                                OptionStability.EXPERIMENTAL, false, "");
            case "PathProfileGlobalLowFrequencyRatio":
                return OptionDescriptor.create(
                                "PathProfileGlobalLowFrequencyRatio",
                                OptionType.Debug,
                                Double.class,
                                "If some block's relative frequency drops below this number times the maximum relative frequency in the graph, then the block is considered infrequent.",
                                getContainer(),
                                DefaultPathProfilingPhase.Options.PathProfileGlobalLowFrequencyRatio,
                                "PathProfileGlobalLowFrequencyRatio",
                                OptionStability.EXPERIMENTAL, false, "");
            case "PathProfileLocalLowFrequencyRatio":
                return OptionDescriptor.create(
                                "PathProfileLocalLowFrequencyRatio",
                                OptionType.Debug,
                                Double.class,
                                "If the ratio of the merge's frequency with its inbound's frequency is greater than this threshold, then the inbound is considered infrequent.",
                                getContainer(),
                                DefaultPathProfilingPhase.Options.PathProfileLocalLowFrequencyRatio,
                                "PathProfileLocalLowFrequencyRatio",
                                OptionStability.EXPERIMENTAL, false, "");
            case "PathProfileMaxTotalCounters":
                return OptionDescriptor.create(
                                "PathProfileMaxTotalCounters",
                                OptionType.Debug,
                                Integer.class,
                                "Maximum number of counters to use in path profiling for all instrumented methods.",
                                getContainer(),
                                DefaultPathProfilingPhase.Options.PathProfileMaxTotalCounters,
                                "PathProfileMaxTotalCounters",
                                OptionStability.EXPERIMENTAL, false, "");
            case "PathProfilePolicy":
                return OptionDescriptor.create(
                                "PathProfilePolicy",
                                OptionType.Debug,
                                DefaultPathProfilingPhase.PathProfilingPolicy.class,
                                "Enable or disable the path-profiling algorithm. If it enables it, it also allows to select which mode to execute.",
                                getContainer(),
                                DefaultPathProfilingPhase.Options.PathProfilePolicy,
                                "PathProfilePolicy",
                                OptionStability.EXPERIMENTAL, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {

            int i = 0;

            @Override
            public boolean hasNext() {
                return i < 5;
            }

            @Override
            public OptionDescriptor next() {
                switch (i++) {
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
        };
    }

}
