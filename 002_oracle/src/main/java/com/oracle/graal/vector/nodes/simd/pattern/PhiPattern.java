/*
 * Packs loop phis that sit on one merge node into a single vector-typed ValuePhiNode.
 * matchComponent admits only loop phis, with each phi's inputs as match inputs. buildRewrite
 * rejects a lone phi, a group larger than the architecture's maximum vector length for the first
 * phi's stamp, and phis on different merges. The Rewrite first builds an empty vector phi in
 * fallbackNode and later appends its values in createNode. fallbackNode must therefore run first,
 * because result is null until it does.
 */
package com.oracle.graal.vector.nodes.simd.pattern;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.KindPattern;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.vm.ci.meta.JavaKind;

public class PhiPattern extends KindPattern<Match, PhiPattern> {

    private static NodeClass<?>[] inputClasses = {ValuePhiNode.TYPE};

    public PhiPattern() {
        super(Match.class, (Function<JavaKind, PhiPattern>) PhiPattern::new);
    }

    public PhiPattern(JavaKind kind) {
        super(Match.class, kind);
    }

    @Override
    protected Match matchComponent(Node node, VectorArchitecture arch) {
        if (node instanceof ValuePhiNode && ((ValuePhiNode) node).isLoopPhi()) {
            return new Match(this, 1, node.inputs().snapshot(), Collections.singletonList(node));
        }
        return null;
    }

    @Override
    protected Rewrite buildRewrite(List<? extends Match> matches, VectorArchitecture architecture) {
        // A lone phi yields no rewrite.
        if (matches.size() <= 1) {
            return null;
        }

        ValuePhiNode first = (ValuePhiNode) matches.get(0).getOutputs().get(0);
        // The capacity comes from the first phi's stamp; if it is 4, at most 4 phis can be packed.
        int capacity = architecture.getMaxVectorLength(first.stamp(NodeView.DEFAULT));
        if (matches.size() > capacity) {
            return null;
        }

        AbstractMergeNode merge = first.merge();
        for (Match match : matches) {
            ValuePhiNode phi = (ValuePhiNode) match.getOutputs().get(0);
            if (phi.merge() != merge) {
                return null;
            }
        }

        return new Rewrite(this) {
            // Shared between the two methods, so that createNode fills the phi that fallbackNode
            // created.
            private ValuePhiNode result;

            @Override
            public ValueNode fallbackNode(StructuredGraph graph) {
                Stamp[] scalars = new Stamp[matches.size()];
                for (int i = 0; i < matches.size(); i++) {
                    ValuePhiNode phi = (ValuePhiNode) matches.get(i).getOutputs().get(0);
                    scalars[i] = phi.stamp(NodeView.DEFAULT);
                }
                // The phi is created with no values, so it can exist before the vector values that
                // feed it are built. The vector stamp lists one element per match, in match order.
                result = graph.addOrUniqueWithInputs(new ValuePhiNode(VectorStamp.fromScalars(scalars), merge, ValueNode.EMPTY_ARRAY));
                return result;
            }

            @Override
            public ValueNode createNode(StructuredGraph graph, List<? extends ValueNode> inputs) {
                // Each input is appended in the order it is given, becoming the phi's next value.
                for (ValueNode in : inputs) {
                    result.values().add(in);
                }
                return result;
            }
        };
    }

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return inputClasses;
    }

    @Override
    public String toString() {
        return "Phi";
    }
}
