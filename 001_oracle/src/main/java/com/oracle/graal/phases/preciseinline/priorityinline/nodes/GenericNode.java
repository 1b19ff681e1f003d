/*
 * Models a call-tree node for a call site that will not be inlined. The constructor stores the
 * DontInlineCause, and initializeCounts marks the node as one deadend with no cutoffs.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.nodes;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeSourcePosition;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.Invoke;

/**
 * Represents a non-inlineable branch of the call tree.
 */
@NodeInfo(nameTemplate = "Generic #{p#targetMethod/s}")
public class GenericNode extends CallTreeNode {
    public static final NodeClass<GenericNode> TYPE = NodeClass.create(GenericNode.class);

    public GenericNode(NodeSourcePosition compilationRootPosition, Invoke invoke, double frequency, DontInlineCause dontInlineCause) {
        super(TYPE, compilationRootPosition, invoke, frequency);
        setDontInlineCause(dontInlineCause);
    }

    @Override
    public final void initializeCounts() {
        setCutoffCount(0);
        setActiveCutoffCount(0);
        // Counts this node as exactly one deadend, unlike DeletedNode, which reports zero
        // deadends.
        setDeadendCount(1);
    }
}
