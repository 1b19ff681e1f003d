/*
 * Supplies loop data built by EnterpriseLoopsData in place of the base provider's, both for a bare
 * graph and for an existing control flow graph.
 */
package com.oracle.graal.loops.enterprise;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.loop.LoopsDataProviderImpl;

public class EnterpriseLoopsDataProviderImpl extends LoopsDataProviderImpl {
    public EnterpriseLoopsDataProviderImpl() {
    }

    @Override
    public LoopsData getLoopsData(StructuredGraph graph) {
        // Builds a new control flow graph for the graph on every call.
        return EnterpriseLoopsData.compute(graph);
    }

    @Override
    public LoopsData getLoopsData(ControlFlowGraph cfg) {
        // Reuses the caller's control flow graph rather than building one.
        return EnterpriseLoopsData.compute(cfg);
    }

}
