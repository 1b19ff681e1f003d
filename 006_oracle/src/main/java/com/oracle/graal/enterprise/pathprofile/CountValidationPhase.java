/*
 * Records only how many paths the numbering produced for each graph, without inserting any
 * counters. It stores the count in a map that the caller supplies, keyed by graph id, so the
 * caller can compare or check counts after compilation.
 */
package com.oracle.graal.enterprise.pathprofile;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.nodes.StructuredGraph;

import com.oracle.graal.enterprise.x.CompilationContext;

public class CountValidationPhase extends PathProfileBase {
    /**
     * Owned by the caller and only written here. A graph id seen again keeps only the latest
     * count.
     */
    final ConcurrentHashMap<Long, Long> pathCounts;

    public CountValidationPhase(ConcurrentHashMap<Long, Long> pathCounts) {
        this.pathCounts = pathCounts;
    }

    private class PathCountRecorder extends PathInstrumenter {
        @Override
        protected void instrument(final CompilationContext context) {
            final StructuredGraph graph = context.getCfg().graph;
            final DebugContext debug = graph.getDebug();
            final long pathCount = context.getPathNumbering().getPathCount();
            // An overflowed, negative count is only logged; it is still stored below.
            if (pathCount < 0) {
                debug.log("CounterValidationPathInstrumenter: negative number of paths (due to "
                                + "an overflow): %d, for graph: %d.", pathCount, graph.graphId());
            }
            // The remapping function ignores the old value, so this behaves as an unconditional
            // put of pathCount for the graph id.
            pathCounts.compute(graph.graphId(), new BiFunction<Long, Long, Long>() {
                @Override
                public Long apply(final Long aLong, final Long aLong2) {
                    return pathCount;
                }
            });
        }
    }

    @Override
    protected PathInstrumenter createPathInstrumenter() {
        return new PathCountRecorder();
    }
}
