/*
 * An opportunity whose cycles and node are supplied directly by the caller, without analysing the
 * graph.
 */
package com.oracle.graal.enterprise.duplication2;

import org.graalvm.compiler.graph.Node;

public class SimpleOpportunity extends Opportunity {
    public SimpleOpportunity(int cycles, Node node) {
        this.cycles = cycles;
        this.node = node;
    }
}
