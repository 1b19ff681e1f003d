/*
 * Checks whether duplicating a merge into one of its incoming branches would place a monitor exit
 * directly before a monitor enter on the same object. It looks only at the node just before the
 * given end and the first node after the merge. On a match it counts both nodes' estimated cycles
 * as the gain and records the enter node. Otherwise it returns a shared sentinel whose zero cycles
 * make it unprofitable.
 */
package com.oracle.graal.enterprise.duplication2;

import org.graalvm.compiler.debug.CounterKey;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.java.MonitorEnterNode;
import org.graalvm.compiler.nodes.java.MonitorExitNode;
import org.graalvm.compiler.nodes.util.GraphUtil;

public class LockCoarseningOpportunity extends Opportunity {
    private static final CounterKey coarseningCounter = DebugContext.counter("Duplication_LockCoarseningOpportunities");

    public static LockCoarseningOpportunity find(AbstractMergeNode merge, EndNode end) {
        FixedNode nextNode = (FixedNode) end.predecessor();
        FixedNode successor = merge.next();
        if (successor instanceof MonitorEnterNode && nextNode instanceof MonitorExitNode) {
            MonitorEnterNode monitorEnterNode = (MonitorEnterNode) successor;
            MonitorExitNode monitorExitNode = (MonitorExitNode) nextNode;
            // Both objects are unproxified first, so a proxied reference to the same object still
            // matches.
            if (GraphUtil.unproxify(monitorExitNode.object()) == GraphUtil.unproxify(monitorEnterNode.object())) {
                LockCoarseningOpportunity op = new LockCoarseningOpportunity();
                op.cycles += monitorEnterNode.estimatedNodeCycles().value;
                op.cycles += monitorExitNode.estimatedNodeCycles().value;
                op.node = merge.next();
                coarseningCounter.increment(successor.getDebug());
                return op;
            }
        }
        return NO_OPPORTUNITY;
    }

    /**
     * Shared result for every miss: zero cycles and a null node.
     */
    public static final LockCoarseningOpportunity NO_OPPORTUNITY = new LockCoarseningOpportunity();
}
