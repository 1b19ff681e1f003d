package com.oracle.graal.compiler.enterprise;

import jdk.graal.compiler.nodes.StructuredGraph;

/**
 * An interface marking a class as able to verify a graph.
 */
public interface GraphVerifier {
    /**
     * Verify the given graph.
     *
     * @param graph the graph to verify
     * @return a boolean flag denoting whether the given graph was verified or not
     */
    boolean verify(StructuredGraph graph);
}
