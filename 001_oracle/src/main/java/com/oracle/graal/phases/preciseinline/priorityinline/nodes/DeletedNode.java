package com.oracle.graal.phases.preciseinline.priorityinline.nodes;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeSourcePosition;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.Invoke;

/**
 * Represents a deleted branch of the call tree. It keeps its local benefit but contributes no
 * cutoffs and no deadends to the counts.
 */
@NodeInfo(nameTemplate = "Deleted #{p#targetMethod/s}")
public class DeletedNode extends CallTreeNode {
    /**
     * Deleted branches keep the benefit they had but add nothing to cutoff or deadend totals.
     */
    public static final NodeClass<DeletedNode> TYPE = NodeClass.create(DeletedNode.class);

    public DeletedNode(NodeSourcePosition compilationRootPosition, Invoke invoke, double frequency, double localBenefit) {
        super(TYPE, compilationRootPosition, invoke, frequency);
        setLocalBenefit(localBenefit);
    }

    @Override
    public final void initializeCounts() {
        // All counts are zero, unlike a generic node, which counts one deadend.
        setCutoffCount(0);
        setActiveCutoffCount(0);
        setDeadendCount(0);
    }
}
