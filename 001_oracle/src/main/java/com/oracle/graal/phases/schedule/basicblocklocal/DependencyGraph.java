package com.oracle.graal.phases.schedule.basicblocklocal;

import com.oracle.graal.phases.schedule.BasicBlockLocalSchedulingPhase;
import com.oracle.graal.phases.schedule.basicblocklocal.policy.CriticalPathNodeCyclesPolicy;
import com.oracle.graal.phases.schedule.basicblocklocal.policy.ReadLatestWriteEarliestPolicy;
import com.oracle.graal.phases.schedule.basicblocklocal.policy.ReverseMinimalLivenessPolicy;
import com.oracle.graal.phases.schedule.basicblocklocal.policy.SchedulingPolicy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodeinfo.Verbosity;
import jdk.graal.compiler.options.OptionValues;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;

/**
 * A dependency graph for a given schedule that specifies various schedule strategies.
 * Dependency nodes are created with two types of connections: control flow connections and value dependency connections.
 *
 * How to schedule them is up to the scheduling policy (see {@link SchedulingPolicy}).
 *
 * If latency-aware scheduling is enabled, the execution of nodes is considered based on their required cycles.
 *
 */
public class DependencyGraph {
    /**
     * Dependency nodes in input order; policies receive this list and the DOT output uses its
     * indices.
     */
    private final List<DependencyNode> oldSchedule;
    private final EconomicMap<Node, DependencyNode> nodeMapping;
    /**
     * True only for RevMinLivenessPolicy: nodes are picked from the end backwards and the result
     * is reversed at the end.
     */
    private final boolean reverseScheduling;
    private final boolean latencyAwareScheduling;
    private final EconomicSet<DependencyNode> scheduled;
    private final SchedulingPolicy schedulingPolicy;

    /**
     * Current cycle. Incremented when a node with a non-zero cycle estimate is scheduled.
     */
    private int programCounter = 0;

    /**
     * Nodes that are ready but can only be scheduled in the future because they require several cycles to execute.
     */
    private final Queue<ReadyQueueNode> waitingQueue;

    /**
     * Internal description of a dependency inside the waiting queue.
     */
    private static final class ReadyQueueNode {

        /** The cycle from which this node is considered ready. */
        private final int readyAt;
        private final DependencyNode dependencyNode;

        ReadyQueueNode(final int readyAt, final DependencyNode dependencyNode) {
            this.readyAt = readyAt;
            this.dependencyNode = dependencyNode;
        }

        public int getReadyAt() {
            return readyAt;
        }
    }

    public DependencyGraph(final List<Node> oldNodeSchedule, final OptionValues optionValues) {
        this(oldNodeSchedule, null, optionValues);
    }

    public DependencyGraph(final List<Node> oldNodeSchedule, Node terminator, final OptionValues optionValues) {
        GraalError.guarantee(!oldNodeSchedule.isEmpty(), "The section to schedule must be non-empty!");
        this.scheduled = EconomicSet.create(oldNodeSchedule.size());
        this.oldSchedule = new ArrayList<>(oldNodeSchedule.size());
        this.nodeMapping = EconomicMap.create(this.oldSchedule.size());
        latencyAwareScheduling = BasicBlockLocalSchedulingPhase.Options.BBLSLatencyAwareScheduling.getValue(optionValues);
        // Ordered by readyAt, so peek always yields the waiting node that becomes ready earliest.
        this.waitingQueue = new PriorityQueue<>(oldNodeSchedule.size(), Comparator.comparingInt(ReadyQueueNode::getReadyAt));
        //create the dependency graph
        constructDependencyGraph(oldNodeSchedule);

        //create the scheduling policy
        var schedulingPolicyOption = BasicBlockLocalSchedulingPhase.Options.SchedulingPolicy.getValue(optionValues);
        if (schedulingPolicyOption == BasicBlockLocalSchedulingPhase.Options.SchedulingPolicies.RevMinLivenessPolicy) {
            //TODO: think about nodes inlined into other nodes
            this.reverseScheduling = true;
            this.schedulingPolicy = new ReverseMinimalLivenessPolicy(this.oldSchedule, terminator, this.nodeMapping);
        } else if (schedulingPolicyOption == BasicBlockLocalSchedulingPhase.Options.SchedulingPolicies.ReadLatestWriteEarliest) {
            this.reverseScheduling = false;
            this.schedulingPolicy = new ReadLatestWriteEarliestPolicy(oldSchedule);
        } else if (schedulingPolicyOption == BasicBlockLocalSchedulingPhase.Options.SchedulingPolicies.CriticalPathNodeCycles) {
            this.reverseScheduling = false;
            this.schedulingPolicy = new CriticalPathNodeCyclesPolicy(oldSchedule);
        } else {
            this.reverseScheduling = false;
            this.schedulingPolicy = null;
            // Both final fields are assigned before the error call so the constructor still
            // compiles.
            GraalError.shouldNotReachHere("The scheduler is not compatible with the selected scheduling policy.");
        }
    }

    /**
     * Creates every dependency node first so the second pass can look up any node. Usages and
     * predecessors outside the list get no edge.
     */
    private void constructDependencyGraph(final List<Node> oldNodeSchedule) {
        // add nodes
        for (Node node : oldNodeSchedule) {
            var dependencyNode = new DependencyNode(node);
            this.nodeMapping.put(node, dependencyNode);
            this.oldSchedule.add(dependencyNode);
        }

        // create dependencies
        for (Node node : oldNodeSchedule) {
            var depNode = nodeMapping.get(node);
            //add all value dependencies
            for (Node usage : node.usages()) {
                // Skips the edge when the usage already lists this node as its usage, so two nodes
                // never wait on each other; such a pair could never become schedulable. A usage
                // seen twice is added once, since the sets ignore duplicates.
                if (nodeMapping.get(usage) != null && !nodeMapping.get(usage).valueUsages.contains(depNode)) {
                    addValueDependency(depNode, nodeMapping.get(usage));
                }
            }
            //add control flow dependencies
            if (node.predecessor() != null && nodeMapping.containsKey(node.predecessor())) {
                // A predecessor outside the section is ignored, so the first node of a control
                // chain has no predecessor and needs only its values.
                var predecessor = nodeMapping.get(node.predecessor());
                predecessor.setSuccessor(depNode);
                depNode.setPredecessor(predecessor);
            }
        }
    }

    /**
     * Creates a new schedule from the initial schedule.
     *
     * @return the new schedule.
     */
    public List<Node> generateSchedule() {
        // Can run only once per graph: scheduled and the value edge sets are consumed and never
        // reset.
        var result = new ArrayList<Node>(oldSchedule.size());

        // Mark all dependency nodes that are independent of non-scheduled nodes schedulable.
        GraalError.guarantee(schedulingPolicy != null, "schedulingPolicy should be initialized");
        GraalError.guarantee(schedulingPolicy.isEmpty(), "schedulingPolicy should be empty");
        for (var dependencyNode : oldSchedule) {
            if (isNodeSchedulable(dependencyNode)) {
                // Seeding bypasses the waiting queue, so initially ready nodes never wait for
                // cycles.
                schedulingPolicy.markReady(dependencyNode);
            }
        }

        // Schedule all nodes one after the other, by considering the policy, the control flow, and the
        // dependencies.
        while (!schedulingPolicy.isEmpty()) {
            var dependencyNode = schedulingPolicy.getNextNode();
            GraalError.guarantee(!scheduled.contains(dependencyNode), "a node should only be scheduled once: %s", dependencyNode);
            result.add(dependencyNode.node);
            scheduled.add(dependencyNode);
            // Control flow is updated before values. A successor that also uses this node still
            // lists it as an input at that point, so only the value step marks it ready, exactly
            // once.
            updateControlFlowDependency(dependencyNode);
            updateValueDependency(dependencyNode);
            advanceProgramCounter(dependencyNode);
            updateWaitingNodes();
        }

        GraalError.guarantee(result.size() == oldSchedule.size(), "Not all nodes were scheduled");
        if (reverseScheduling) {
            // Nodes were picked from last to first; reversed() returns a reverse-ordered view of
            // result.
            return result.reversed();
        } else {
            return result;
        }
    }

    private void updateControlFlowDependency(final DependencyNode scheduledNode) {
        // In reverse mode a node released by control flow also skips the waiting queue.
        if (reverseScheduling && scheduledNode.getPredecessor() != null && isNodeSchedulable(scheduledNode.getPredecessor())) {
            schedulingPolicy.markReady(scheduledNode.getPredecessor());
        } else if (!reverseScheduling && scheduledNode.getSuccessor() != null && isNodeSchedulable(scheduledNode.getSuccessor())) {
            schedulingPolicy.markReady(scheduledNode.getSuccessor());
        }
    }

    private void updateValueDependency(final DependencyNode scheduledNode) {
        if (reverseScheduling) {
            for (var other : scheduledNode.valueInputs) {
                other.valueUsages.remove(scheduledNode);
                if (isNodeSchedulable(other)) {
                    // In reverse order an input must finish its cycles before its usage, so it is
                    // held until programCounter plus its cycle estimate. At counter 3, an input of
                    // 2 cycles becomes ready at 5.
                    waitingQueue.add(new ReadyQueueNode(programCounter + other.node.estimatedNodeCycles().value, other));
                }
            }
        } else {
            // Forward mode marks usages ready at once, so the waiting queue stays empty.
            for (var other : scheduledNode.valueUsages) {
                other.valueInputs.remove(scheduledNode);
                if (isNodeSchedulable(other)) {
                    schedulingPolicy.markReady(other);
                }
            }
        }
    }

    /**
     * Adds one cycle per node with a positive estimate, however large; zero-cycle nodes don't
     * advance it.
     */
    private void advanceProgramCounter(final DependencyNode scheduleNode) {
        if (scheduleNode.node.estimatedNodeCycles().value > 0) {
            programCounter++;
        }
    }

    /**
     * Moves waiting nodes whose cycle has come into the policy.
     */
    private void updateWaitingNodes() {
        //if the scheduling policy is empty, we have nothing to schedule. Therefore, we forward the program counter to the next ready node
        if (schedulingPolicy.isEmpty() && !waitingQueue.isEmpty() && waitingQueue.peek().readyAt > programCounter) {
            // Without this jump, a latency-aware run whose ready nodes are all still waiting would
            // leave the main loop early and fail the final size check.
            programCounter = waitingQueue.peek().readyAt;
        }

        //we know that all predecessors are scheduled now
        //we can potentially transfer these ready nodes to the ready queue if no latencyAwareScheduling is wanted or they are "free"
        while (!waitingQueue.isEmpty() && (waitingQueue.peek().readyAt <= programCounter || !latencyAwareScheduling)) {
            // With latency-aware scheduling off, every waiting node is released at once regardless
            // of readyAt.
            schedulingPolicy.markReady(waitingQueue.poll().dependencyNode);
        }
    }

    private boolean isNodeSchedulable(DependencyNode dependencyNode) {
        if (reverseScheduling) {
            return isNodeReverseSchedulable(dependencyNode);
        } else {
            return isNodeForwardSchedulable(dependencyNode);
        }
    }

    private boolean isNodeForwardSchedulable(DependencyNode dependencyNode) {
        // Ready when all in-section inputs are scheduled (each is removed from valueInputs as that
        // happens), the node itself is not yet scheduled, and its predecessor is scheduled or
        // outside the section.
        return dependencyNode.valueInputs.isEmpty() &&
                !this.scheduled.contains(dependencyNode) &&
                (dependencyNode.getPredecessor() == null || this.scheduled.contains(dependencyNode.getPredecessor()));
    }

    private boolean isNodeReverseSchedulable(DependencyNode dependencyNode) {
        // Mirror of the forward rule: all usages and the successor must already be placed.
        return dependencyNode.valueUsages.isEmpty() &&
                !this.scheduled.contains(dependencyNode) &&
                (dependencyNode.getSuccessor() == null || this.scheduled.contains(dependencyNode.getSuccessor()));
    }

    /**
     * Creates the appropriate connections between two dependency nodes.
     *  - second uses first
     *  - first is an input of second
     *
     * @param first input node
     * @param second usage node
     */
    private static void addValueDependency(final DependencyNode first, final DependencyNode second) {
        if (first == null || second == null) {
            return;
        }
        first.valueUsages.add(second);
        second.valueInputs.add(first);
    }

    /**
     * Prints a representation of the dependency graph in DOT format.
     *
     * @return a string representation of the dependency graph.
     */
    public String printDotGraph() {
        // Blue edges go from a node to its predecessor, red ones from a usage to the node it uses.
        // Reverse scheduling removes entries from valueUsages, so call this before
        // generateSchedule to see every data edge.
        var result = new StringBuilder("digraph deps {\n");
        // add nodes
        for (int i = 0; i < oldSchedule.size(); i++) {
            var dependencyNode = oldSchedule.get(i);
            // The label is the node text and its cycle estimate separated by a vertical bar.
            result.append(String.format("%d [label=\"%s|%d\"];\n", i, dependencyNode.node.toString(Verbosity.Long), dependencyNode.node.estimatedNodeCycles().value));
        }

        result.append("\n// open execution order dependencies\n");
        for (int i = 0; i < oldSchedule.size(); i++) {
            var dependencyNode = oldSchedule.get(i);
            // output control flow dependency
            if (dependencyNode.getPredecessor() != null) {
                result.append(String.format("%d -> %d [color=blue];\n", i, oldSchedule.indexOf(dependencyNode.getPredecessor())));
            }
        }

        result.append("\n// data dependencies\n");
        for (int i = 0; i < oldSchedule.size(); i++) {
            var dependencyNode = oldSchedule.get(i);
            for (var dependency : dependencyNode.valueUsages) {
                result.append(String.format("%d -> %d [color=red];\n", oldSchedule.indexOf(dependency), i));
            }
        }

        result.append("\n}\n");
        return result.toString();
    }
}
