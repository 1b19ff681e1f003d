/*
 * Deletes every fixed read proxy in the graph and leaves the floating reads they wrapped in place.
 * Each proxy is detached from its inputs and then unlinked from control flow before it is deleted.
 */
package com.oracle.graal.compiler.enterprise.phases.writemotion.preparation;

import java.util.Optional;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.Phase;

/**
 * Removes {@link FixedReadProxyNode} nodes that were inserted only to facilitate scheduling.
 */
public final class RemoveReadProxiesPhase extends Phase {

    @Override
    public Optional<BasePhase.NotApplicable> notApplicableTo(GraphState graphState) {
        // Runs under the same FLOATING_READS stage condition as the insertion phase.
        return BasePhase.NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FLOATING_READS, graphState);
    }

    @Override
    protected void run(StructuredGraph graph) {
        for (FixedReadProxyNode proxy : graph.getNodes(FixedReadProxyNode.TYPE)) {
            assert proxy.hasNoUsages() : "Proxy must not have usages when removing " + proxy;
            DebugContext debug = graph.getDebug();
            debug.log(4, "Going to remove fixed read proxy node \"%s\"", proxy);
            // Clearing inputs first drops the proxy as a usage of its read and address; unlinking
            // then joins its predecessor to its successor, so safeDelete finds no edges left.
            proxy.clearInputs();
            GraphUtil.unlinkFixedNode(proxy);
            proxy.safeDelete();
        }
    }
}
