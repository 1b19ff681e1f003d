/*
 * Loop-peeling policy that keeps one peeling context and answers each peeling query by passing it,
 * along with every argument, to a static LoopPolicyFactory method.
 */
package com.oracle.graal.compiler.enterprise.loop;

import com.oracle.graal.compiler.enterprise.EnterpriseLoopPolicy;

import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.spi.CoreProviders;

public class PeelingDecision
extends EnterpriseLoopPolicy {
    /**
     * Fixed at construction and handed unchanged to every shouldPeel call.
     */
    private final LoopPolicyFactory.PeelingContext context;

    public PeelingDecision(LoopPolicyFactory.PeelingContext context) {
        this.context = context;
    }

    @Override
    public boolean shouldPeel(Loop loop, ControlFlowGraph controlFlowGraph, CoreProviders coreProviders, int n) {
        return LoopPolicyFactory.shouldPeel(this.context, loop, controlFlowGraph, coreProviders, n);
    }
}
