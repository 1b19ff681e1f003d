/*
 * Records, for each instrumented graph, its number of acyclic paths in a map the caller supplies,
 * keyed by graph id, so the caller can compare the count against profiling results.
 */
package com.oracle.graal.phases.pathspec;

import com.oracle.graal.phases.pathspec.collection.AcyclicGraph;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.StructuredGraph;

/**
 * A validation phase that records the number of acyclic paths of each instrumented graph, so that
 * the path profiling instrumentation can be checked.
 */
public class CounterValidationPhase extends PathProfilingPhase {

    /**
     * Owned by the caller and written from compilations through the instrumenter, hence the
     * concurrent map.
     */
    final ConcurrentHashMap<Long, Long> pathCount;

    public CounterValidationPhase(final ConcurrentHashMap<Long, Long> pathCount) {
        this.pathCount = pathCount;
    }

    private final class CounterValidationPathInstrumenter extends PathProfilingPhase.PathInstrumenter {

        @Override
        protected void instrument(final AcyclicGraph acyclic) {

            final StructuredGraph graph = acyclic.cfg().graph;
            final DebugContext debug = graph.getDebug();

            // A negative count means the long path total overflowed; it is only logged and is
            // still stored unchanged.
            final long numberOfPaths = acyclic.top().numPaths();
            if (numberOfPaths < 0) {
                debug.log("CounterValidationPathInstrumenter: negative number of paths (due to an overflow): %d, for graph: %d.", numberOfPaths, graph.graphId());
            }

            // The former value is ignored, so this acts as a put: instrumenting the same graph id
            // again keeps only the latest count.
            pathCount.compute(graph.graphId(), new BiFunction<Long, Long, Long>() {

                @Override
                public Long apply(final Long key, final Long formerValue) {
                    return numberOfPaths;
                }
            });
        }
    }

    @Override
    protected PathInstrumenter createPathInstrumenter() {
        // Supplies the recording instrumenter, which adds no nodes to the graph and only logs or
        // writes to pathCount.
        return new CounterValidationPathInstrumenter();
    }
}
