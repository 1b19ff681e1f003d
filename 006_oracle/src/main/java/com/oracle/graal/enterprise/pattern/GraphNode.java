/*
 * Base for nodes that live in a PatternGraph; graph() is narrowed so callers reach the owning
 * PatternGraph directly.
 */
package com.oracle.graal.enterprise.pattern;

import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public abstract class GraphNode extends Node {
    public static final NodeClass<GraphNode> TYPE = NodeClass.create(GraphNode.class);

    protected GraphNode(NodeClass<? extends GraphNode> c) {
        super(c);
    }

    /**
     * Casts the owning graph, so a node added to any other kind of Graph throws ClassCastException
     * here, while a node in no graph yields null.
     */
    public PatternGraph getPatternGraph() {
        return (PatternGraph) super.graph();
    }

    @Override
    public Graph graph() {
        return getPatternGraph();
    }
}
