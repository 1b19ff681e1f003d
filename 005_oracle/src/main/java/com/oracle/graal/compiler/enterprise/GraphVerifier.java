package com.oracle.graal.compiler.enterprise;

import org.graalvm.compiler.nodes.StructuredGraph;

/**
 * Checks that a graph has a requested property.
 */
public interface GraphVerifier {
    /**
     * Returns true when the graph has the property.
     */
    boolean verify(StructuredGraph graph);
}
