/*
 * Defines an integer subtraction node for arithmetic chains, plus a static pass that rewrites
 * plain integer SubNodes into it. tryFoldSubChain starts at the chain start found by ChainFinder
 * and follows each node's only usage until a ReturnNode, checking every step. It swaps the
 * collected subtractions only if the whole path passes. The node reports integer subtraction as
 * its operation, splits into a scalar add or sub through combine, and produces a lane selection of
 * the context's vector input through lanePart.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.consumer.ArithmeticChainContext;
import com.oracle.graal.vector.nodes.producer.LaneSelectNode;
import com.oracle.graal.vector.nodes.subgraph.ChainFinder;
import com.oracle.graal.vector.nodes.VectorValueNode;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ReturnNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.ConditionalNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class SubChainNode extends ArithmeticChainContext.BinaryArithmeticBase {
    /**
     * Node class descriptor that the graph framework needs for this type; it is passed to the
     * superclass constructor.
     */
    public static final NodeClass<SubChainNode> TYPE = NodeClass.create(SubChainNode.class);

    /**
     * The stamp is taken as given, not computed from x and y; tryFoldSubChain passes the stamp of
     * the SubNode being replaced.
     */
    public SubChainNode(Stamp stamp, ValueNode x, ValueNode y) {
        super(TYPE, stamp, x, y);
    }

    /**
     * Walks the single-use chain from the chain start up to a return and, if every step is an
     * accepted integer add/sub/conditional, replaces the integer subtractions on it by SubChainNodes.
     */
    public static boolean tryFoldSubChain(ArithmeticChainContext ctx) {
        ArithmeticChainContext.ChainStart chainStart = ChainFinder.findChainStart(ctx);
        // Subtractions are only collected during the walk and rewritten after it, so a rejected
        // chain leaves the graph unchanged.
        List<SubNode> leftSubNodes = new ArrayList<>();

        Node prev = chainStart;
        Node node = ArithmeticChainContext.chainSuccessor(chainStart);
        if (node == null) {
            return false;
        }

        boolean ok = true;

        // Each accepted node has exactly one usage, so first() below returns that usage and the
        // walk never reaches null.
        while (ok && !(node instanceof ReturnNode)) {
            // A node with several usages forks the path, and one with none ends it before a
            // return; either case rejects the chain.
            if (!node.hasExactlyOneUsage()) {
                ok = false;
                break;
            }

            if (node instanceof SubNode sub) {
                // Example: for start, then s = start - c, then return, s has an integer stamp and
                // x == start, so s is collected; s = c - start rejects the chain.
                if (sub.stamp(NodeView.DEFAULT).isIntegerStamp() && sub.getX() == prev) {
                    leftSubNodes.add(sub);
                } else {
                    ok = false;
                }
            } else if (node instanceof ArithmeticOpNode op) {
                var binaryOp = op.arithmeticOp();
                if (!(IntegerStamp.OPS.getAdd().equals(binaryOp) || IntegerStamp.OPS.getSub().equals(binaryOp))) {
                    ok = false;
                }
            } else if (node instanceof ConditionalNode cond) {
                // The arm not fed by the previous node must be the chain start itself: cond ?
                // start : prev passes, while cond ? other : prev fails.
                var other = cond.trueValue() == prev ? cond.falseValue() : cond.trueValue();
                if (other != chainStart) {
                    ok = false;
                }
            } else if (!(node instanceof AddNode) && !(node instanceof ReturnNode)) {
                ok = false;
            }
            // prev is kept so the next step can check which input the chain arrives through.
            prev = node;
            node = node.usages().first();
        }

        if (ok && !leftSubNodes.isEmpty() && node instanceof ReturnNode) {
            for (SubNode sub : leftSubNodes) {
                // addOrUniqueWithInputs may reuse an equal node already in the target graph;
                // replaceAndDelete moves every usage to it and removes the SubNode.
                sub.replaceAndDelete(ctx.getTargetGraph().addOrUniqueWithInputs(new SubChainNode(sub.stamp(NodeView.DEFAULT), sub.getX(), sub.getY())));
            }
        }

        // True exactly when the rewrite above was done.
        return ok && !leftSubNodes.isEmpty();
    }

    @Override
    public ArithmeticOpTable.BinaryOp<?> arithmeticOp() {
        return IntegerStamp.OPS.getSub();
    }

    /**
     * With a group size of 1, every index except 1 builds x + y and index 1 builds x - y; any
     * other group size builds x - y. Example: combine(0, 1) gives an add, while combine(1, 1) and
     * combine(0, 4) give subs.
     */
    @Override
    public ValueNode combine(int index, int groupSize) {
        if (groupSize == 1 && index != 1) {
            return BinaryArithmeticNode.add(graph(), x, y, NodeView.DEFAULT);
        }
        return BinaryArithmeticNode.sub(graph(), x, y, NodeView.DEFAULT);
    }

    @Override
    public VectorValueNode lanePart(ArithmeticChainContext context) {
        // Requires a vector input on the context; an equal LaneSelectNode already in the graph is
        // reused, and the cast expects a VectorValueNode.
        ValueNode vecInput = context.getVectorInput();
        assert vecInput != null;
        return (VectorValueNode) context.graph().addOrUniqueWithInputs(new LaneSelectNode(vecInput));
    }

    @Override
    public Stamp foldStamp(Stamp newX, Stamp newY) {
        // The folded stamp is the stamp of the subtraction of both input stamps.
        return arithmeticOp().foldStamp(newX, newY);
    }

    /**
     * The node is kept whatever the new inputs are, and canonical delegates here, so
     * canonicalization never replaces it.
     */
    public Node simplifySelf(CanonicalizerTool tool, ValueNode forX, ValueNode forY) {
        return this;
    }

    public Node canonical(CanonicalizerTool tool, Node forX, Node forY) {
        return simplifySelf(tool, (ValueNode) forX, (ValueNode) forY);
    }
}
