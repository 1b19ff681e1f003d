package com.oracle.graal.phases.schedule.basicblocklocal;

import jdk.graal.compiler.graph.Node;

import org.graalvm.collections.EconomicSet;

/**
 * Dependency information for a {@link Node}.
 * There are two types of dependencies between nodes:
 * 1. Control flow dependencies: the execution flows from a node to its successor in a sequential way (e.g. {@code FixedNode}).
 * 2. Value dependencies: if a node is referenced/used by another node, that node is a direct input to the original node
 */
public class DependencyNode {

    public final Node node;

    /** Control flow dependencies: the next node is located in this field. */
    private DependencyNode successor;

    /**
     * Control flow dependencies: the previous node is located in this field.
     */
    private DependencyNode predecessor;

    /** Value dependency: the inputs of this node. */
    public final EconomicSet<DependencyNode> valueInputs;

    /**
     * Value dependency: If this node was used by another node, that node is located in this
     * field.
     */
    public final EconomicSet<DependencyNode> valueUsages;

    /** The computed scheduling cost for that node, depending on the scheduling algorithm. */
    private int schedulingCost;

    DependencyNode(final Node node) {
        this.node = node;
        // Nodes with no inputs or usages share the empty set. Edges are only added between a node
        // and its actual usages, so such a set is never added to.
        if (node.inputs().isEmpty()) {
            this.valueInputs = EconomicSet.emptySet();
        } else {
            this.valueInputs = EconomicSet.create(node.inputs().count());
        }

        if (node.usages().isEmpty()) {
            this.valueUsages = EconomicSet.emptySet();
        } else {
            this.valueUsages = EconomicSet.create(node.usages().count());
        }
    }

    public DependencyNode getSuccessor() {
        return successor;
    }

    public void setSuccessor(final DependencyNode successor) {
        this.successor = successor;
    }

    public DependencyNode getPredecessor() {
        return predecessor;
    }

    public void setPredecessor(final DependencyNode predecessor) {
        this.predecessor = predecessor;
    }

    /**
     * The meaning depends on the policy: critical path stores the negated path length,
     * ReadLatestWriteEarliestPolicy stores the input index, and the reverse policy stores a
     * register estimate. Lower values are scheduled first.
     */
    public int getSchedulingCost() {
        return schedulingCost;
    }

    public void setSchedulingCost(final int schedulingCost) {
        this.schedulingCost = schedulingCost;
    }

    @Override
    public String toString() {
        return "DependencyNode{" +
                "node=" + node +
                ", schedulingCost=" + schedulingCost +
                '}';
    }
}
