/*
 * Loop policy that keeps the inherited decisions but replaces the peeling decision. Each loop is
 * handed to PeelingMode.shouldPeel together with the strategy fixed at construction.
 */
package com.oracle.graal.enterprise.loops2;

import com.oracle.graal.enterprise.lowering.HighTierLoopPolicy;

import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.spi.CoreProviders;

public class PeelingLoopPolicies extends HighTierLoopPolicy {

    /**
     * Strategy passed unchanged on every peeling query.
     */
    private final PeelingMode.Strategy peelPolicy;

    public PeelingLoopPolicies(PeelingMode.Strategy peelPolicy) {
        this.peelPolicy = peelPolicy;
    }

    @Override
    @SuppressWarnings("hiding")
    public boolean shouldPeel(LoopEx loop, ControlFlowGraph ctrlFlow, CoreProviders providers) {
        return PeelingMode.shouldPeel(peelPolicy, loop, ctrlFlow, providers);
    }
}
