/*
 * Abstract Graal graph node that groups inline candidates under one call site. It keeps its
 * children as successor edges, and separately keeps a priority queue of candidates that callers
 * fill and drain. Its cycles, size and weight start at zero and are adjusted by adding or
 * subtracting a child subtree's costs, so they track totals over the children that have been
 * added. Subclasses decide how to expand and how to react to a new child.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.nodes;

import java.util.EnumSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.function.Consumer;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeSourcePosition;
import jdk.graal.compiler.graph.NodeSuccessorList;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.spi.CoreProviders;

import org.graalvm.collections.EconomicSet;

import com.oracle.graal.phases.preciseinline.data.DataFlag;

@NodeInfo
public abstract class AbstractPriorityNode extends InlineCandidateNode {

    public static final NodeClass<AbstractPriorityNode> TYPE = NodeClass.create(AbstractPriorityNode.class);

    // ---------------------------------------
    // Fields
    // ---------------------------------------

    @Successor
    private NodeSuccessorList<InlineCandidateNode> successors = new NodeSuccessorList<>(this, 0);

    /**
     * Ordered by the natural ordering of InlineCandidateNode; it is separate from the successor
     * edges, so queued nodes need not be children of this node.
     */
    private PriorityQueue<InlineCandidateNode> candidates2 = new PriorityQueue<>();

    // ---------------------------------------
    // Methods
    // ---------------------------------------

    public AbstractPriorityNode(NodeSourcePosition position, NodeClass<? extends AbstractPriorityNode> nc, Invoke invoke, double benefit) {
        super(nc, position, invoke, benefit);
    }

    /**
     * Adds the successor.
     */
    public void addSuccessor(InlineCandidateNode successor) {
        assert successor != null;
        // A MaterializedVectorNode may not take an IndirectNode as a child; other pairings pass.
        assert !(this instanceof MaterializedVectorNode) || !(successor instanceof IndirectNode) : "Cannot add " + successor + " to " + this + ".";
        successors.add(successor);
    }

    public NodeSuccessorList<InlineCandidateNode> successorList() {
        return successors;
    }

    /**
     * Adds the given node to the candidate queue.
     */
    public void addCandidate(InlineCandidateNode candidate) {
        // Only cutoff nodes, or nodes that already have a size, may be queued.
        assert candidate instanceof CutoffNode || candidate.hasSize() : "Must be cutoff or have cutoffs " + candidate;
        candidates2.add(candidate);
    }

    public void clearCandidates() {
        candidates2.clear();
    }

    public InlineCandidateNode pollCandidate() {
        // Returns null once the queue is empty.
        return candidates2.poll();
    }

    public boolean isCandidateQueueEmpty() {
        return candidates2.isEmpty();
    }

    public double peekBenefit() {
        if (candidates2.isEmpty()) {
            // With nothing queued, the lowest finite double is returned, so any real score
            // compares higher.
            return -Double.MAX_VALUE;
        }
        return candidates2.peek().getScore();
    }

    /**
     * Indicates that a child has been added to this priority node.
     */
    public abstract void onChildAdded(InlineCandidateNode child);

    public abstract void expand(CoreProviders context, Consumer<InlineCandidateNode> addCandidate, Consumer<InlineCandidateNode> addCutoff, Consumer<EconomicSet<Node>> deleteNodes);

    public EnumSet<DataFlag> getRecordedFlags() {
        // By default no flags are recorded; a fresh empty set is built on each call.
        return EnumSet.noneOf(DataFlag.class);
    }

    @Override
    public final void initNodeCost() {
        // Costs start at zero so that they hold only what addSubtree and subtractSubtree put in.
        setCycles(0);
        setSize(0);
        setWeight(0);
    }

    /**
     * The subtree must already be a successor. Each cost drops by the subtree's value, for example
     * size 10 minus a subtree of size 4 gives 6.
     */
    public final void subtractSubtree(InlineCandidateNode subtree) {
        assert successors.contains(subtree) : subtree + " must be in " + successors;
        setCycles(getCycles() - subtree.getCycles());
        setSize(getSize() - subtree.getSize());
        setWeight(getWeight() - subtree.getWeight());
    }

    /**
     * Mirror of subtractSubtree: the subtree's cycles, size and weight are added to this node's
     * totals.
     */
    public final void addSubtree(InlineCandidateNode subtree) {
        assert successors.contains(subtree) : subtree + " must be in " + successors;
        setCycles(getCycles() + subtree.getCycles());
        setSize(getSize() + subtree.getSize());
        setWeight(getWeight() + subtree.getWeight());
    }

    @Override
    public List getChildren() {
        // Returns the successor list object itself, not a copy.
        return successorList();
    }
}
