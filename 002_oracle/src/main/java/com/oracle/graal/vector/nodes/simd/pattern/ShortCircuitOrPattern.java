/*
 * Folds a chain of short-circuit ORs whose operands depend only on floating computations into one
 * vector test. matchNode keeps an OR node only if every value reached from its operands is
 * floating. accepts then checks that the grouped nodes form one right-leaning chain with a shared
 * negation form. rewrite builds nothing itself; lower receives the combined vector value and
 * replaces the chain with a negated all-zeros or all-ones test of it.
 */
package com.oracle.graal.vector.nodes.simd.pattern;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.MatchLowering;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.op.VectorCompareNode;
import com.oracle.graal.vector.nodes.simd.ShuffleNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;
import com.oracle.graal.vector.nodes.simd.VectorTestNode;
import com.oracle.graal.vector.nodes.simd.VectorTestNode.Mode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.graph.Position;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodes.LogicNegationNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ShortCircuitOrNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;

/**
 * Rewrites multiple short circuit or nodes to a single test operation. Whether the matched nodes
 * form a chain is checked in {@link #accepts}.
 */
public class ShortCircuitOrPattern extends Pattern<Match> implements MatchLowering {

    private final static NodeClass<?>[] supportedNodeClasses = {ShortCircuitOrNode.TYPE};

    public ShortCircuitOrPattern() {
        super(Match.class);
    }

    @Override
    public Match matchNode(Node n, VectorArchitecture architecture) {
        if (n.getNodeClass() == ShortCircuitOrNode.TYPE) {
            ShortCircuitOrNode node = (ShortCircuitOrNode) n;
            // Gather all input floating nodes
            NodeFlood flood = new NodeFlood(n.graph());
            flood.add(node.getX());
            flood.add(node.getY());
            boolean allFloating = true;
            gather: for (Node m : flood) {
                for (Position p : m.inputPositions()) {
                    if (p.getInputType() == InputType.Value) {
                        Node input = p.get(m);
                        if (input instanceof FloatingNode) {
                            flood.add(input);
                        } else {
                            // Stop at the first non-floating value input and reject the match
                            allFloating = false;
                            break gather;
                        }
                    }
                }
            }
            // The match survives only if no non-floating input was met and the flood has nothing
            // left pending.
            if (!allFloating || flood.iterator().hasNext()) {
                return null;
            }
            // Declares two inputs, the OR node's current inputs, with the node itself as the only
            // output.
            return new Match(this, 2, n.inputs().snapshot(), Collections.singletonList(n));
        } else {
            return null;
        }
    }

    @Override
    public Rewrite rewrite(List<? extends Match> matches, VectorArchitecture architecture) {
        // Rewriting is done in lower()
        return null;
    }

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return supportedNodeClasses;
    }

    @Override
    public String toString() {
        return "ShortCircuitOr";
    }

    @Override
    public boolean accepts(VectorArchitecture architecture, List<Node> inputs) {
        if (!(inputs.get(0) instanceof ShortCircuitOrNode)) {
            return false;
        }
        boolean reference_xnegated = ((ShortCircuitOrNode) inputs.get(0)).isXNegated();
        // Every node but the last must share the first node's x flag, keep its y un-negated and
        // point its y at the next node.
        for (int i = 0; i < inputs.size() - 1; i++) {
            if (!(inputs.get(i) instanceof ShortCircuitOrNode)) {
                return false;
            }
            final ShortCircuitOrNode current = (ShortCircuitOrNode) inputs.get(i);
            if (current.isXNegated() != reference_xnegated) {
                return false;
            }
            if (current.isYNegated()) {
                return false;
            }
            if (current.getY() != inputs.get(i + 1)) {
                return false;
            }
        }

        if (!(inputs.get(inputs.size() - 1) instanceof ShortCircuitOrNode)) {
            return false;
        }
        // The innermost node holds two leaf conditions, so both its flags must equal the shared x
        // flag; with a single node only this check applies.
        final ShortCircuitOrNode end = (ShortCircuitOrNode) inputs.get(inputs.size() - 1);
        return end.isXNegated() == reference_xnegated && end.isYNegated() == reference_xnegated;
    }

    @Override
    public ValueNode lower(VectorArchitecture architecture, StructuredGraph graph, List<Node> inputs, ValueNode value) {
        // Lower shuffles with equal shuffle pattern to a reduced number of operations
        if (value instanceof VectorCompareNode) {
            VectorCompareNode compare = (VectorCompareNode) value;
            if (compare.getLeft() instanceof ShuffleNode && compare.getRight() instanceof ShuffleNode) {
                ShuffleNode left = (ShuffleNode) compare.getLeft();
                ShuffleNode right = (ShuffleNode) compare.getRight();
                if (Arrays.equals(left.getIndices(), right.getIndices())) {
                    // The reduction gets its own compare of the unshuffled operands, so other users
                    // of the compare keep the shuffled lane order.
                    value = (ValueNode) compare.withOperands(left.getValue(), right.getValue());
                }
            }
        }

        VectorNode vector = (VectorNode) value;
        // Apply reduction on short circuit computation
        assert value.stamp(NodeView.DEFAULT) instanceof VectorStamp : "Can only reduce values with a SimdStamp";
        final VectorStamp stamp = (VectorStamp) value.stamp(NodeView.DEFAULT);
        assert stamp.getElementCount() > 1 : "Reduction requires at least two elements";
        final LogicNode replacement;
        // The x flag shared by the whole chain, as accepts ensures, picks the test: plain operands
        // give the negation of an all-zeros test, negated operands the negation of an all-ones
        // test.
        if (((ShortCircuitOrNode) inputs.get(0)).isXNegated()) {
            replacement = LogicNegationNode.create(new VectorTestNode(vector, Mode.ALL_ONES));
        } else {
            replacement = LogicNegationNode.create(new VectorTestNode(vector, Mode.ALL_ZEROS));
        }
        // addOrUniqueWithInputs also adds the new VectorTestNode that the negation wraps.
        return (ValueNode) graph.addOrUniqueWithInputs(replacement);
    }
}
