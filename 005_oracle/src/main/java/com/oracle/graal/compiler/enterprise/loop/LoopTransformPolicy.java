/*
 * Adds to LoopPolicies a yes/no decision on whether a loop should be inverted.
 */
package com.oracle.graal.compiler.enterprise.loop;

import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopPolicies;
import org.graalvm.compiler.nodes.spi.CoreProviders;

/**
 * Extends {@link LoopPolicies} with a loop inversion decision.
 */
public interface LoopTransformPolicy extends LoopPolicies {

    /**
     * The answer depends on the loop, the IfNode and the providers.
     */
    boolean shouldInvertLoop(LoopEx loop, IfNode ifNode, CoreProviders context);

}
