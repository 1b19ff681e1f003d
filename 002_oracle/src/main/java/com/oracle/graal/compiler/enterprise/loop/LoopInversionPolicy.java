package com.oracle.graal.compiler.enterprise.loop;

import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopPolicies;
import jdk.graal.compiler.nodes.spi.CoreProviders;

/**
 * Adds a per-if decision on inversion to the general loop policies.
 */
public interface LoopInversionPolicy extends LoopPolicies {
    /**
     * Whether to allow the loop passed to this method to be inverted on the {@link IfNode}
     * provided.
     */
    boolean shouldInvert(Loop loop, IfNode ifNode, CoreProviders providers);
}
