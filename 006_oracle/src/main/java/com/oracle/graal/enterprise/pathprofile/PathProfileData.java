/*
 * Holds the regenerated paths of one graph: a map from path index to the block sequence of that
 * path, together with the graph id and the names of the method and compilation it came from.
 */
package com.oracle.graal.enterprise.pathprofile;

import org.graalvm.collections.EconomicMap;

public class PathProfileData {
    /**
     * Mutable, and returned directly by getCounts, so LoopProfiler fills it in place with indices
     * 0, 1, 2 and so on, in regeneration order.
     */
    private final EconomicMap<Long, PathSequence> counts;
    private final long graphId;
    private final String methodName;
    private final String compilationId;

    public PathProfileData(final EconomicMap<Long, PathSequence> counts, final long graphId, final String methodName,
                    final String compilationId) {
        this.counts = counts;
        this.graphId = graphId;
        this.methodName = methodName;
        this.compilationId = compilationId;
    }

    public static PathProfileData create(final EconomicMap<Long, PathSequence> counts, final long graphId, final String methodName,
                    final String compilationId) {
        return new PathProfileData(counts, graphId, methodName, compilationId);
    }

    /**
     * Starts with an empty map that is filled later through getCounts.
     */
    public static PathProfileData createEmpty(final long graphId, final String methodName, final String compilationId) {
        return create(EconomicMap.create(), graphId, methodName, compilationId);
    }

    public EconomicMap<Long, PathSequence> getCounts() {
        return counts;
    }

    public long getGraphId() {
        return graphId;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getCompilationId() {
        return compilationId;
    }
}
