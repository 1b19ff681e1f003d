package com.oracle.graal.phases.pathspec.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeBitMap;
import jdk.graal.compiler.graph.NodeStack;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.options.OptionValues;

/**
 * Graph of acyclic nodes and arcs. It holds two synthetic nodes, top and bottom, that have no CFG
 * block.
 */
public class AcyclicGraph extends Graph {

    private final ControlFlowGraph cfg;

    private final AcyclicNode top;
    private final AcyclicNode bottom;

    public AcyclicGraph(ControlFlowGraph cfg, OptionValues options, DebugContext debug) {
        super(cfg.graph.method().format("%H.%n(%p)"), options, debug, false);
        this.cfg = cfg;
        // Top and bottom have a null block, so block-based queries such as isMerge or isEnd fail
        // on them with a NullPointerException.
        this.top = addAcyclic(new AcyclicNode(null));
        this.bottom = addAcyclic(new AcyclicNode(null));
    }

    /**
     * Generic insertion is blocked so that only addAcyclic and addArc can put nodes into this
     * graph.
     */
    @Override
    public <T extends Node> T add(T node) {
        throw GraalError.unimplemented("Use addBlock on acyclic graphs.");
    }

    public <T extends Node> T addWithoutUnique(T node) {
        throw GraalError.unimplemented("Use addBlock on acyclic graphs.");
    }

    public <T extends Node & Node.ValueNumberable> T unique(T node) {
        throw GraalError.unimplemented("Use addBlock on acyclic graphs.");
    }

    // Type-safe add to guarantee that only acyclic and arc nodes can be added to the acyclic
    // graph.
    public AcyclicNode addAcyclic(AcyclicNode node) {
        return super.add(node);
    }

    public AcyclicArc addArc(AcyclicArc node) {
        return super.add(node);
    }

    public AcyclicNode top() {
        return top;
    }

    public AcyclicNode bottom() {
        return bottom;
    }

    public ControlFlowGraph cfg() {
        return cfg;
    }

    /**
     * Returns the nodes in postorder.
     *
     * @return postorder list
     */
    public List<AcyclicNode> postorder() {
        // Iterative DFS from top. A node is marked visited when its successors are pushed and
        // finished when it is emitted. Nodes not reachable from top are left out.
        NodeBitMap visited = new NodeBitMap(this);
        NodeBitMap finished = new NodeBitMap(this);
        ArrayList<AcyclicNode> result = new ArrayList<>(this.getNodeCount());
        NodeStack stack = new NodeStack();

        stack.push(this.top());
        while (!stack.isEmpty()) {
            AcyclicNode current = (AcyclicNode) stack.peek();
            // On the first peek a node stays on the stack under its successors. It is emitted on a
            // later peek, after everything pushed above it has been popped.
            if (!visited.isMarked(current)) {
                for (AcyclicNode successor : current.outbound()) {
                    if (!visited.isMarked(successor)) {
                        stack.push(successor);
                    }
                }
                visited.mark(current);
            } else {
                // A node may be pushed more than once; only its first completion is recorded.
                if (!finished.isMarked(current)) {
                    result.add(current);
                    finished.mark(current);
                }
                stack.pop();
            }
        }
        return result;
    }

    /**
     * Returns a reverse postorder (topological) list of the nodes. Note that it is ok to use a
     * reverse DFS tree because the paths order doesn't matter and any topological order can be
     * used.
     *
     * @return topological list
     */
    public List<AcyclicNode> topological() {
        List<AcyclicNode> result = postorder();
        // Because the graph is acyclic, reversing the postorder puts every node before all of its
        // successors.
        Collections.reverse(result);
        return result;
    }

    @Override
    public String toString() {
        return "acyclic-graph(" + this.name + ")";
    }
}
