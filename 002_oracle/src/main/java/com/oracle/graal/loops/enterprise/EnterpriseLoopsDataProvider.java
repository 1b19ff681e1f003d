/*
 * Plugs EnterpriseLoopsData into the loops-data provider, so that both lookups, by graph or by an
 * existing control flow graph, yield loops built as CountedLoopInfo2.
 */
package com.oracle.graal.loops.enterprise;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.loop.LoopsDataProviderImpl;

public class EnterpriseLoopsDataProvider extends LoopsDataProviderImpl {
    @Override
    public LoopsData getLoopsData(StructuredGraph graph) {
        return EnterpriseLoopsData.forGraph(graph);
    }

    @Override
    public LoopsData getLoopsData(ControlFlowGraph cfg) {
        return EnterpriseLoopsData.forControlFlowGraph(cfg);
    }
}
