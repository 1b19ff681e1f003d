package com.oracle.graal.phases.schedule.basicblocklocal.policy;

import com.oracle.graal.phases.schedule.basicblocklocal.DependencyNode;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import jdk.graal.compiler.nodes.memory.ReadNode;
import jdk.graal.compiler.nodes.memory.WriteNode;

/**
 * This class schedules by writing early and reading late (read as late as possible/
 * write as early as possible).
 */
public final class ReadLatestWriteEarliestPolicy extends QueueBasedSchedulingPolicy {

    public ReadLatestWriteEarliestPolicy(final List<DependencyNode> dependencyNodes) {
        // the position inside the original schedule is used as a tiebreaker in the priority queue
        for (int i = 0; i < dependencyNodes.size(); i++) {
            dependencyNodes.get(i).setSchedulingCost(i);
        }
        // False sorts before true: writes come first, reads last and other nodes between them,
        // each group in original order.
        this.queue = new PriorityQueue<>(Comparator.comparing((DependencyNode n) -> !(n.node instanceof WriteNode))
                .thenComparing(n -> n.node instanceof ReadNode)
                .thenComparingInt(DependencyNode::getSchedulingCost));
    }
}
