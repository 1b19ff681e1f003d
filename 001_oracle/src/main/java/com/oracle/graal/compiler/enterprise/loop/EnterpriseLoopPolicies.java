package com.oracle.graal.compiler.enterprise.loop;

import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopPolicies;
import jdk.graal.compiler.nodes.spi.CoreProviders;

/**
 * Enterprise loop optimizations use this interface to steer their heuristical decisions.
 */
public interface EnterpriseLoopPolicies extends LoopPolicies {
    /**
     * Controls loop inversion.
     */
    boolean shouldInvert(Loop loop, IfNode controlSplit, CoreProviders providers);
}
