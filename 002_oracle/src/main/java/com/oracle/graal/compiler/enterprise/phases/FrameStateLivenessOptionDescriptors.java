/*
 * Turns the two frame-state liveness statistics option names into descriptors for the Graal
 * options framework. get matches a name with a string switch and calls OptionDescriptor.create
 * each time, so nothing is cached. The iterator counts an index from 0 and passes each index back
 * through get, so lookup by name and iteration give the same descriptors, in the same alphabetical
 * order.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class FrameStateLivenessOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // A String switch compares with equals, so only an exact, case-sensitive match hits a
        // case. A null name throws NullPointerException at the switch and never reaches the null
        // return.
        switch (value) {
            case "DumpDetailedNodeTypeStats": {
                // Boolean debug option bound to the key held in
                // FrameStateOptions.logNodeClassHistogram. Every descriptor here is EXPERIMENTAL
                // and is passed false with an empty string, which leaves it undeprecated.
                return OptionDescriptor.create(
                                "DumpDetailedNodeTypeStats",
                                OptionType.Debug,
                                Boolean.class,
                                "Gather statistics on local variables and their lifetimes relative to FrameStates.",
                                FrameStateLivenessStatisticsPhase.FrameStateOptions.class,
                                "DumpDetailedNodeTypeStats",
                                FrameStateLivenessStatisticsPhase.FrameStateOptions.logNodeClassHistogram,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
            case "FrameStateLivenessStatistics": {
                // Shares its help text with the option above, but binds the separate
                // collectStatistics key, so the two switches are set independently.
                return OptionDescriptor.create(
                                "FrameStateLivenessStatistics",
                                OptionType.Debug,
                                Boolean.class,
                                "Gather statistics on local variables and their lifetimes relative to FrameStates.",
                                FrameStateLivenessStatisticsPhase.FrameStateOptions.class,
                                "FrameStateLivenessStatistics",
                                FrameStateLivenessStatisticsPhase.FrameStateOptions.collectStatistics,
                                OptionStability.EXPERIMENTAL,
                                false,
                                "");
            }
        }
        // Any name not listed, for example "LoopInversion", which is declared in another
        // descriptor set, returns null rather than throwing.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<>() {
            // Cursor into the fixed option order. It advances on every next call, including a call
            // that goes past the end.
            int i = 0;

            @Override
            public boolean hasNext() {
                // The bound 2 must equal the number of cases in nextDescriptor and in get. If an
                // option is added without raising it, that option is never iterated.
                return i < 2;
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment reads the index and then advances it. The first call sees 0
                // and leaves 1, the second sees 1 and leaves 2, and after that hasNext is false.
                switch (i++) {
                    case 0:
                        return get("DumpDetailedNodeTypeStats");
                    case 1:
                        return get("FrameStateLivenessStatistics");
                }
                // Reached when next is called on an exhausted iterator (i at 2 or more), as the
                // Iterator contract requires.
                throw new NoSuchElementException();
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }
        };
    }
}
