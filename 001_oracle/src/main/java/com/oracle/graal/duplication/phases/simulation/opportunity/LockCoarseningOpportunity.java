/*
 * Detects, at one predecessor of a merge, a monitor exit that is followed across the merge by a
 * monitor enter on the same object, a pattern that lock coarsening could join. The factory returns
 * a new opportunity holding the summed cycle estimates of both monitor nodes, or the shared
 * NO_OPPORTUNITY instance when the pattern is absent.
 */
package com.oracle.graal.duplication.phases.simulation.opportunity;

import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.EndNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.java.MonitorEnterNode;
import jdk.graal.compiler.nodes.java.MonitorExitNode;
import jdk.graal.compiler.nodes.util.GraphUtil;

public class LockCoarseningOpportunity extends DuplicationOpportunity {

    public static LockCoarseningOpportunity getLockCoarseningOpportunity(AbstractMergeNode merge, EndNode end) {
        FixedNode pred = (FixedNode) end.predecessor();
        FixedNode next = merge.next();

        if (next instanceof MonitorEnterNode && pred instanceof MonitorExitNode) {
            MonitorEnterNode enter = (MonitorEnterNode) next;
            MonitorExitNode exit = (MonitorExitNode) pred;

            // Proxies are stripped from both sides, so an object wrapped in proxy nodes still
            // matches the bare object on the other side.
            if (GraphUtil.unproxify(exit.object()) == GraphUtil.unproxify(enter.object())) {
                LockCoarseningOpportunity l = new LockCoarseningOpportunity();
                // Savings are the enter's estimated cycles plus the exit's; for example, 10 and 10
                // give 20.
                l.cyclesSaved += enter.estimatedNodeCycles().value + exit.estimatedNodeCycles().value;
                l.lastOptimizableNode = merge.next();
                lcOpportunities.increment(next.getDebug());
                return l;
            }
        }
        return NO_OPPORTUNITY;
    }

    /**
     * One shared instance is returned for every merge end that does not match.
     */
    public static final LockCoarseningOpportunity NO_OPPORTUNITY = new LockCoarseningOpportunity();
    private static final CounterKey lcOpportunities = DebugContext.counter("Duplication_LockCoarseningOpportunities");
}
