/*
 * Base result of a duplication-benefit estimate: a cycle count and a node. Any positive count is
 * profitable; zero or less is not.
 */
package com.oracle.graal.enterprise.duplication2;

import org.graalvm.compiler.graph.Node;

public abstract class Opportunity {
    protected int cycles;
    protected Node node;

    public int getCycles() {
        return cycles;
    }

    public boolean isProfitable() {
        return getCycles() > 0;
    }

    public boolean isUnprofitable() {
        return !isProfitable();
    }

    public Node getNode() {
        return node;
    }

    /**
     * Anonymous instance with zero cycles and a null node, so it always reports unprofitable.
     */
    public static final Opportunity EMPTY = new Opportunity() {
    };
}
