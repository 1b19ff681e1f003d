package com.oracle.graal.phases.schedule.basicblocklocal.policy;

import com.oracle.graal.phases.schedule.basicblocklocal.DependencyNode;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import jdk.graal.compiler.debug.GraalError;

import org.graalvm.collections.EconomicMap;

/**
 * This class schedules by critical path, by first scheduling the paths with the highest estimated cycles cost.
 */
public class CriticalPathNodeCyclesPolicy extends QueueBasedSchedulingPolicy {

    protected final EconomicMap<DependencyNode, Integer> nodeToDepthMap = EconomicMap.create();

    public CriticalPathNodeCyclesPolicy(final List<DependencyNode> oldSchedule) {
        // calculate cost for each node by summing up all elements in one path from the node to a leaf
        // reversing the old schedule guarantees that all usages were already calculated
        for (var dependencyNode : oldSchedule.reversed()) {
            calcCriticalPathLength(dependencyNode);
        }
        this.queue = new PriorityQueue<>(getDependencyNodeComparator());
    }

    /**
     * The queue polls the lowest value: the most negative cost (longest path) first, then
     * zero-cycle nodes before others since false sorts before true, then higher cycle estimates
     * first.
     */
    static Comparator<DependencyNode> getDependencyNodeComparator() {
        return Comparator.comparingInt(DependencyNode::getSchedulingCost)
                .thenComparing(node -> node.node.estimatedNodeCycles().value != 0)
                .thenComparing(node -> -node.node.estimatedNodeCycles().value);
    }

    /**
     * Depth is the node's own cycles plus the deepest usage depth. With usage depths 4 and 6 and 3
     * cycles, depth is 9 and cost is -9.
     */
    private void calcCriticalPathLength(final DependencyNode node) {
        int maxCriticalPathLength = 0;
        int nodeCycles = node.node.estimatedNodeCycles().value;
        for (var other : node.valueUsages) {
            // valueUsages holds only in-section usages, and a valid input order places them after
            // the node, so they already have a depth.
            GraalError.guarantee(nodeToDepthMap.containsKey(other),
                    "The order of nodes in the old schedule does not seem to be a correct schedule.");
            maxCriticalPathLength = Math.max(maxCriticalPathLength, nodeToDepthMap.get(other));
        }

        //compute scheduling cost for node
        node.setSchedulingCost(-maxCriticalPathLength - nodeCycles);
        nodeToDepthMap.put(node, maxCriticalPathLength + nodeCycles);
    }
}
