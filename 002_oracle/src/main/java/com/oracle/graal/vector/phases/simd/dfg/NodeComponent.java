package com.oracle.graal.vector.phases.simd.dfg;

import java.util.Collections;
import java.util.List;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;

/**
 * Component wrapping a single {@link Node} of the original graph.
 *
 * @see SimdGraph
 * @see ComponentGroup
 */
@NodeInfo
public final class NodeComponent extends SimdComponent {
    public static final NodeClass<NodeComponent> TYPE = NodeClass.create(NodeComponent.class);

    /**
     * Always a one-element list holding the wrapped node.
     */
    protected final List<Node> nodes;

    public NodeComponent(Node node) {
        // Every NodeComponent gets the same constant index, whatever node it wraps.
        super(TYPE, 32767);
        this.nodes = Collections.singletonList(node);
    }
}
