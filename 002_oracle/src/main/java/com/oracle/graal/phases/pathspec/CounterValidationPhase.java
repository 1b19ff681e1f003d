/*
 * Records, for each graph, the path count computed for its path graph into a map shared with
 * whoever constructs the phase, keyed by graph id. The instrument step adds no nodes to the graph,
 * and it logs when the count is negative.
 */
package com.oracle.graal.phases.pathspec;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.StructuredGraph;

import com.oracle.graal.phases.pathspec.collection.PathGraph;

public class CounterValidationPhase extends PathProfilingPhase {

    /**
     * Holds one entry per graph id; instrumenting the same graph again replaces its entry.
     */
    final ConcurrentHashMap<Long, Long> pathCounts;

    public CounterValidationPhase(ConcurrentHashMap<Long, Long> pathCounts) {
        this.pathCounts = pathCounts;
    }

    @Override
    protected Instrumentor createInstrumentor() {
        return new CounterValidationInstrumenter();
    }

    private class CounterValidationInstrumenter extends Instrumentor {

        @Override
        protected void instrument(PathGraph pathGraph) {
            StructuredGraph graph = pathGraph.getContext().graph;
            DebugContext debug = graph.getDebug();

            long pathCount = pathGraph.getPathInfo().getPathCount();

            // A negative count is only logged; it is still stored below.
            if (pathCount < 0) {
                debug.log("CounterValidationPathInstrumenter: negative number of paths (due to an overflow): %d, for graph: %d.", pathCount, graph.graphId());
            }

            // The remapping function ignores the old value, so the latest count wins rather than
            // being added to an earlier one.
            pathCounts.compute(graph.graphId(), new BiFunction<>() {
                @Override
                public Long apply(Long k, Long v) {
                    return pathCount;
                }
            });
        }
    }
}
