/*
 * Groups a method's name, its compilation id string, a total path count and a map from long keys
 * to PathInformation, all in final fields. The two create factories only forward to the
 * constructor, and the shorter one supplies a fresh empty map.
 */
package com.oracle.graal.phases.pathspec;

import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;

import org.graalvm.collections.EconomicMap;

/**
 * Simplified representation of a method graph.
 */
@ExcludeFromJacocoGeneratedReport("GR-40786")
public class GraphInformation {

    /**
     * Stored and returned by reference, so entries added through getPathInformation show up in
     * this object.
     */
    private final EconomicMap<Long, PathInformation> pathInformation;
    /**
     * Kept separately from the map, so nothing here makes it equal the map's size.
     */
    private final long numberOfPaths;
    private final String methodName;
    private final String compilationIdString;

    public GraphInformation(EconomicMap<Long, PathInformation> pathInformation, long numberOfPaths, String methodName, String compilationIdString) {
        this.pathInformation = pathInformation;
        this.numberOfPaths = numberOfPaths;
        this.methodName = methodName;
        this.compilationIdString = compilationIdString;
    }

    public static GraphInformation create(EconomicMap<Long, PathInformation> pathInformation, long numberOfPaths, String methodName, String compilationIdString) {
        return new GraphInformation(pathInformation, numberOfPaths, methodName, compilationIdString);
    }

    public static GraphInformation create(long numberOfPaths, String methodName, String compilationIdString) {
        // Starts with an empty map that callers can fill through getPathInformation.
        return GraphInformation.create(EconomicMap.create(), numberOfPaths, methodName, compilationIdString);
    }

    public EconomicMap<Long, PathInformation> getPathInformation() {
        return pathInformation;
    }

    public long getNumberOfPaths() {
        return numberOfPaths;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getCompilationIdString() {
        return compilationIdString;
    }
}
