package com.oracle.graal.enterprise.loops2;

import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopPolicies;
import org.graalvm.compiler.nodes.spi.CoreProviders;

/**
 * Adds the inversion decision to the loop policies. A single policy object then answers inversion
 * as well as the usual loop queries.
 */
public interface InversionPolicy extends LoopPolicies {
    /**
     * Indicates whether the loop should be inverted based on the provided termination node.
     *
     * @param loop The loop object for the loop which we're considering inverting.
     * @param termination The termination node (IfNode) governing the execution of the loop.
     * @param providers The providers with access to the Java compiler infrastructure.
     * @return {@code true} to indicate that {@code loop} should be inverted
     */
    boolean shouldInvert(LoopEx loop, IfNode termination, CoreProviders providers);

}
