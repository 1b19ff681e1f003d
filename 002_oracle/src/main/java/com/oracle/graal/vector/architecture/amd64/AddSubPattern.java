/*
 * Recognizes floating-point add and subtract nodes and folds a group of them into one AddSubNode.
 * matchNode hands each node to matchAddSub, which accepts only an AddNode or SubNode with a
 * FloatStamp and records the operator, the node's inputs and the node itself as the single output.
 * rewrite then checks the operators of the group in list order and, when they alternate starting
 * with a subtract, returns a Rewrite whose createNode builds the AddSubNode from two inputs.
 */
package com.oracle.graal.vector.architecture.amd64;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;

import java.util.Collections;
import java.util.List;

import jdk.graal.compiler.core.common.type.FloatStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.SubNode;

import com.oracle.graal.vector.nodes.amd64.AddSubNode;

public class AddSubPattern extends Pattern<AddSubPattern.AddSubMatch> {

    /**
     * Returned by getNodeClasses, so the inherited matches check selects exactly the AddNode and
     * SubNode classes.
     */
    private static NodeClass<?>[] matchedNodeClasses = {AddNode.TYPE, SubNode.TYPE};

    private enum AddSubOp {
        Add, Sub;

        /**
         * Enum valueOf needs the exact constant name, so only Add and Sub succeed; any other
         * string throws IllegalArgumentException.
         */
        public static AddSubOp fromString(String operator) {
            return AddSubOp.valueOf(AddSubOp.class, operator);
        }

        /**
         * Gives the other operator; rewrite uses it to work out which operator the next match in a
         * group must have.
         */
        private AddSubOp inverse() {
            return switch (this) {
                case Add -> Sub;
                case Sub -> Add;
                default -> throw GraalError.shouldNotReachHereUnexpectedValue(this);
            };
        }
    }

    /**
     * Holds the matched node's operator, which rewrite compares against the expected alternation.
     */
    public static class AddSubMatch extends Match {
        private final AddSubOp op;

        public AddSubMatch(AddSubPattern pattern, AddSubOp op, List<Node> inputs, List<Node> outputs) {
            super(pattern, 3, inputs, outputs);
            this.op = op;
        }
    }

    public AddSubPattern() {
        super(AddSubMatch.class);
    }

    @Override
    public AddSubMatch matchNode(Node node, VectorArchitecture arch) {
        return matchAddSub(node, arch);
    }

    public AddSubMatch matchAddSub(Node node, VectorArchitecture arch) {
        NodeClass<?> nodeClass = node.getNodeClass();
        // The class check comes first, so the cast below only ever sees add or subtract nodes;
        // anything else is no match.
        if (nodeClass != AddNode.TYPE && nodeClass != SubNode.TYPE) {
            return null;
        }
        Stamp stamp = ((ValueNode) node).stamp(NodeView.DEFAULT);
        // Integer add and subtract are rejected here; only floating-point stamps qualify.
        if (!(stamp instanceof FloatStamp)) {
            return null;
        }
        AddSubOp op = switch (node) {
            case AddNode a -> AddSubOp.Add;
            case SubNode s -> AddSubOp.Sub;
            default -> null;
        };
        if (op == null) {
            return null;
        }
        // Inputs are a snapshot list of the node's current inputs, and the node itself is the only
        // output.
        return new AddSubMatch(this, op, node.inputs().snapshot(), Collections.singletonList(node));
    }

    @Override
    public Rewrite rewrite(List<? extends AddSubMatch> matches, VectorArchitecture arch) {
        // The expected operator starts at Sub and flips after each match. Sub, Add, Sub, Add
        // passes, Add, Sub fails at the first match, and Sub, Sub fails at the second. An empty
        // list passes and still yields a Rewrite.
        AddSubOp expect = AddSubOp.Sub;
        for (AddSubMatch m : matches) {
            if (m.op != expect) {
                return null;
            }
            expect = expect.inverse();
        }
        return new Rewrite(this) {
            @Override
            public ValueNode createNode(StructuredGraph g, List<? extends ValueNode> inputs) {
                // The combined node takes exactly two operands; any other count trips the
                // assertion.
                assert inputs.size() == 2 : inputs;
                AddSubNode n = new AddSubNode(inputs.get(0), inputs.get(1));
                // unique adds the node to the graph and may hand back an equal node already
                // present, so callers must use the returned value.
                return g.unique(n);
            }
        };
    }

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return matchedNodeClasses;
    }

    @Override
    public String toString() {
        // Short label that Match.toString prints before the first output node.
        return "+/-";
    }

}
