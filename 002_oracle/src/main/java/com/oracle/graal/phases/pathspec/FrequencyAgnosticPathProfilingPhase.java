/*
 * Variant whose merge handling ignores block frequencies. Any merge whose weight exceeds
 * cutThreshold has every inbound entry passed to the inherited applyCut, which cuts the merge or,
 * under a poisoning strategy, marks the entries. Instrumentation and path regeneration are
 * inherited unchanged from the parent phase.
 */
package com.oracle.graal.phases.pathspec;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;

import com.oracle.graal.phases.pathspec.collection.CounterCollection;
import com.oracle.graal.phases.pathspec.collection.DropSite;
import com.oracle.graal.phases.pathspec.collection.DropSiteEntry;
import com.oracle.graal.phases.pathspec.collection.PathGraph;

public class FrequencyAgnosticPathProfilingPhase extends DefaultPathProfilingPhase {

    public static class AgnosticOptions {
        /**
         * With the default of 10, a merge weight of 11 or more triggers a cut.
         */
        public static final OptionKey<Integer> cutThreshold = new OptionKey<>(10);
    }

    public FrequencyAgnosticPathProfilingPhase(CounterCollection<Long> pathTable, ConcurrentHashMap<Long, MethodPathInfo> methodPaths) {
        super(pathTable, methodPaths);
    }

    @Override
    protected GraphPathBuilder createGraphPathBuilder() {
        return new AgnosticCutter();
    }

    private class AgnosticCutter extends FrequencyCutter {

        @Override
        protected void onMergeBlock(DropSite dropSite) {
            PathGraph pathGraph = dropSite.getPathGraph();
            OptionValues options = pathGraph.getOptions();
            int threshold = AgnosticOptions.cutThreshold.getValue(options);
            Strategy strategy = DefaultPathProfilingPhase.Options.strategy.getValue(options);

            // A weight equal to the threshold is left alone, and the strategy's cutting flag is
            // not checked here.
            if (dropSite.getWeight() > threshold) {
                List<DropSiteEntry> entries = dropSite.getEntries().snapshot();
                applyCut(strategy, entries, pathGraph, dropSite);
            }
        }
    }
}
