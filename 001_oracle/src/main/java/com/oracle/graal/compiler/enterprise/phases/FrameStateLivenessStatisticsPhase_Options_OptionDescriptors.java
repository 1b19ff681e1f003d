/*
 * Describes the two options in FrameStateLivenessStatisticsPhase.Options for the option system.
 * getContainer builds the options container on its first call and caches it. get strips the
 * container prefix from a name and creates a fresh descriptor for it. The iterator walks both
 * names in a fixed order by calling get. The two descriptors carry the same help text and differ
 * only in their name and option key.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.options.OptionsContainer;

public class FrameStateLivenessStatisticsPhase_Options_OptionDescriptors implements OptionDescriptors {
    private OptionsContainer cachedContainer;

    @Override
    public OptionsContainer getContainer() {
        if (this.cachedContainer == null) {
            // Created once on the first call and reused afterwards.
            this.cachedContainer = new OptionsContainer.Default(FrameStateLivenessStatisticsPhase.Options.class);
        }
        return this.cachedContainer;
    }

    @Override
    public OptionDescriptor get(String value) {
        // Unprefixing lets both the prefixed and the plain option name reach these cases; any
        // other name falls through to null.
        switch (getContainer().unprefixed(value)) {
        //@formatter:off
            case "DumpDetailedNodeTypeStats": return OptionDescriptor.create(
                    "DumpDetailedNodeTypeStats",
                    OptionType.Debug,
                    Boolean.class,
                    "Gather statistics on local variables and their lifetimes relative to FrameStates.",
                    getContainer(),
                    FrameStateLivenessStatisticsPhase.Options.DumpDetailedNodeTypeStats,
                    "DumpDetailedNodeTypeStats",
                    OptionStability.EXPERIMENTAL,
                    false,
                    "");
            case "FrameStateLivenessStatistics": return OptionDescriptor.create(
                    "FrameStateLivenessStatistics",
                    OptionType.Debug,
                    Boolean.class,
                    "Gather statistics on local variables and their lifetimes relative to FrameStates.",
                    getContainer(),
                    FrameStateLivenessStatisticsPhase.Options.FrameStateLivenessStatistics,
                    "FrameStateLivenessStatistics",
                    OptionStability.EXPERIMENTAL,
                    false,
                    "");
            //@formatter:on
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound equals the two cases in next(); calling next() a third time throws
                // NoSuchElementException.
                return i < 2;
            }

            @Override
            public OptionDescriptor next() {
                //@formatter:off
                switch (i++) {
                    // Index 0 yields DumpDetailedNodeTypeStats and index 1 yields
                    // FrameStateLivenessStatistics, each through get, so iteration and lookup
                    // build their descriptors the same way.
                    case 0: return get("DumpDetailedNodeTypeStats");
                    case 1: return get("FrameStateLivenessStatistics");
                }
                //@formatter:on
                throw new NoSuchElementException();
            }
        };
    }
}
