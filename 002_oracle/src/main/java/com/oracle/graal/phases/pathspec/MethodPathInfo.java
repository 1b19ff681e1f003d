/*
 * Holds path results for one method: a map from long keys to path sequences, a path count, and the
 * names of the start and end points, all fixed at construction.
 */
package com.oracle.graal.phases.pathspec;

import org.graalvm.collections.EconomicMap;

public class MethodPathInfo {
    private final EconomicMap<Long, PathSequence> edges;

    private final long pathCount;
    private final String startName;
    private final String endName;

    public MethodPathInfo(EconomicMap<Long, PathSequence> edges, long pathCount, String startName, String endName) {
        // The map is kept as passed, so later changes by the caller or through getEdges show up
        // here.
        this.edges = edges;
        this.pathCount = pathCount;
        this.startName = startName;
        this.endName = endName;
    }

    public static MethodPathInfo create(EconomicMap<Long, PathSequence> edges, long pathCount, String startName, String endName) {
        return new MethodPathInfo(edges, pathCount, startName, endName);
    }

    public static MethodPathInfo createWithEmptyMap(long pathCount, String startName, String endName) {
        // A fresh empty map lets entries be added later through getEdges.
        return create(EconomicMap.create(), pathCount, startName, endName);

    }

    public EconomicMap<Long, PathSequence> getEdges() {
        return edges;
    }

    public long getPathCount() {
        return pathCount;
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }
}
