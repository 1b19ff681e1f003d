/*
 * Maps the names of two Boolean Debug options for frame-state liveness statistics to their
 * descriptors, whose keys are in
 * FrameStateLivenessStatisticsPhase.FrameStateLivenessStatisticsPhaseOptions. get answers
 * exact-name lookups and returns null for anything else. The iterator visits positions 0 and 1 and
 * fetches each descriptor through get, so both paths use the same definitions.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class FrameStateLivenessStatisticsOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A null name throws NullPointerException from the String switch instead of reaching the
        // null return below.
        switch (value) {
            case "DumpDetailedNodeTypeStats":
                return OptionDescriptor.create("DumpDetailedNodeTypeStats", OptionType.Debug, Boolean.class, "Gather statistics on local variables and their lifetimes relative to FrameStates.", FrameStateLivenessStatisticsPhase.FrameStateLivenessStatisticsPhaseOptions.class, "DumpDetailedNodeTypeStats", FrameStateLivenessStatisticsPhase.FrameStateLivenessStatisticsPhaseOptions.DUMP_DETAILED_NODE_TYPE_STATS, false, "");
            case "FrameStateLivenessStatistics":
                return OptionDescriptor.create("FrameStateLivenessStatistics", OptionType.Debug, Boolean.class, "Gather statistics on local variables and their lifetimes relative to FrameStates.", FrameStateLivenessStatisticsPhase.FrameStateLivenessStatisticsPhaseOptions.class, "FrameStateLivenessStatistics", FrameStateLivenessStatisticsPhase.FrameStateLivenessStatisticsPhaseOptions.FRAME_STATE_LIVENESS_STATISTICS, false, "");
        }
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // Per-iterator position. Each call to iterator starts a new count at 0.
            int index = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must stay equal to the number of cases in get and in nextOption.
                return index < 2;
            }

            public OptionDescriptor nextOption() {
                switch (index++) {
                    case 0:
                        return get("DumpDetailedNodeTypeStats");
                    case 1:
                        return get("FrameStateLivenessStatistics");
                }
                // Reached once both options have been returned. index keeps growing past 2, so
                // every later call throws as well.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextOption();
            }
        };
    }
}
