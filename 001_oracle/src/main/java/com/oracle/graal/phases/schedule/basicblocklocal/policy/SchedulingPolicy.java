package com.oracle.graal.phases.schedule.basicblocklocal.policy;

import com.oracle.graal.phases.schedule.basicblocklocal.DependencyNode;

public interface SchedulingPolicy {

    /**
     * Marks a dependency node as schedulable, immediately adding it to the policies node queue.
     */
    boolean markReady(DependencyNode node);

    /**
     * Returns the next node to place; generateSchedule calls it only while isEmpty is false. The
     * queue-based policies return null when empty.
     */
    DependencyNode getNextNode();

    /**
     * Indicating whether internal queues are empty, or nodes should be considered.
     */
    boolean isEmpty();
}
