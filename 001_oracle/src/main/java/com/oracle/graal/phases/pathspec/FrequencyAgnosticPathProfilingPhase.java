package com.oracle.graal.phases.pathspec;

import com.oracle.graal.phases.pathspec.collection.AcyclicGraph;
import com.oracle.graal.phases.pathspec.collection.AcyclicNode;
import com.oracle.graal.phases.pathspec.collection.CpuLocalCounterArray;

import java.util.concurrent.ConcurrentHashMap;

import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;

/**
 * This phase implements a frequency-agnostic approach of path profiling to reduce the
 * instrumentation. It deals specifically with merges, looking for those that result in a high
 * number of paths, and cuts or poisons all the inbound arcs of such merges.
 */
public class FrequencyAgnosticPathProfilingPhase extends DefaultPathProfilingPhase {

    public static class Options {

        /**
         * The number of paths that a merge should have before cutting it (if the mode allows it).
         */
        public static final OptionKey<Integer> PathProfileCutThreshold = new OptionKey<>(10);
    }

    public FrequencyAgnosticPathProfilingPhase(final CpuLocalCounterArray<Long> counters, final ConcurrentHashMap<Long, GraphInformation> compilationInformation) {
        super(counters, compilationInformation);
    }

    private final class FrequencyAgnosticAcyclicGraphBuilder extends DefaultAcyclicGraphBuilder {

        @Override
        protected void processMerge(final AcyclicNode merge) {
            final AcyclicGraph acyclic = merge.graph();

            final OptionValues options = acyclic.getOptions();
            final int pathCountThreshold = Options.PathProfileCutThreshold.getValue(options);
            final PathProfilingPolicy policy = DefaultPathProfilingPhase.Options.PathProfilePolicy.getValue(options);

            // The test is strict. With the default 10, a merge with 11 paths is handled and one
            // with 10 is not.
            if (merge.pathFromTopCount() > pathCountThreshold) {
                // All inbound arcs are passed regardless of frequency. processMerges is not
                // consulted here, so any policy without poison cuts them.
                handleColdArcs(policy, merge.inboundArcs().snapshot(), acyclic, merge);
            }
        }
    }

    @Override
    protected AcyclicGraphBuilder createAcyclicGraphBuilder() {
        return new FrequencyAgnosticAcyclicGraphBuilder();
    }
}
