package com.oracle.graal.phases.schedule.basicblocklocal.policy;

import com.oracle.graal.phases.schedule.basicblocklocal.DependencyNode;

import java.util.PriorityQueue;

/**
 * Template class for scheduling policies using a PriorityQueue as the main data structure.
 */
abstract class QueueBasedSchedulingPolicy implements SchedulingPolicy {

    /** Holds all schedulable nodes, which are considered for scheduling. */
    protected PriorityQueue<DependencyNode> queue;

    /**
     * Subclass constructors must assign queue; every method here uses it.
     */
    @Override
    public boolean markReady(final DependencyNode node) {
        return queue.add(node);
    }

    @Override
    public DependencyNode getNextNode() {
        return queue.poll();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }
}
