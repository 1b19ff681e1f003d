/*
 * Recognizes scalar constants, and single-lane extracts taken from a constant vector, as lanes
 * that can be packed into one vector constant. matchComponent turns each such node into a one-node
 * match with no inputs. buildRewrite accepts a group of matches only when the architecture's
 * vector length for the first lane's stamp equals the group size. It then builds one ConstantNode
 * holding a VectorConstant whose elements and stamps follow the order of the matches.
 */
package com.oracle.graal.vector.nodes.simd.pattern;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.KindPattern;
import com.oracle.graal.vector.architecture.simd.Match;
import com.oracle.graal.vector.architecture.simd.Rewrite;
import com.oracle.graal.vector.nodes.simd.VectorConstant;
import com.oracle.graal.vector.nodes.simd.VectorExtractNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.Collections;
import java.util.List;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaKind;

public class ConstantPattern extends KindPattern<Match, ConstantPattern> {

    public ConstantPattern() {
        super(Match.class, ConstantPattern::new);
    }

    protected ConstantPattern(JavaKind kind) {
        super(Match.class, kind);
    }

    private static NodeClass<?>[] supportedNodeClasses = new NodeClass<?>[]{ConstantNode.TYPE, VectorExtractNode.TYPE};

    @Override
    protected Match matchComponent(Node n, VectorArchitecture architecture) {
        if (n instanceof ConstantNode) {
            return new Match(this, 1, Collections.emptyList(), Collections.singletonList(n));
        } else if (n instanceof VectorExtractNode e && e.getLength() == 1 && e.getValue() instanceof ConstantNode) {
            return new Match(this, 1, Collections.emptyList(), Collections.singletonList(n));
        } else {
            return null;
        }
    }

    @Override
    protected Rewrite buildRewrite(List<? extends Match> matches, VectorArchitecture architecture) {
        // A lone constant gives no rewrite and stays scalar.
        if (matches.size() > 1) {
            // Only the first match's stamp is used to ask for the length; e.g. four int constants
            // with a reported length of 4 give a rewrite, while a reported length of 2 returns
            // null, so a partial group is not packed.
            int count = architecture.getVectorLength(((ValueNode) matches.get(0).getOutputs().get(0)).stamp(NodeView.DEFAULT), matches.size());
            if (matches.size() == count) {
                return new Rewrite(this) {
                    @Override
                    public ValueNode createNode(StructuredGraph graph, List<? extends ValueNode> inputs) {
                        Constant[] constants = new Constant[count];
                        Stamp[] stamps = new Stamp[count];
                        for (int i = 0; i < count; i++) {
                            Node m = matches.get(i).getOutputs().get(0);
                            if (m instanceof ConstantNode) {
                                ConstantNode constant = (ConstantNode) matches.get(i).getOutputs().get(0);
                                constants[i] = constant.getValue();
                                stamps[i] = constant.stamp(NodeView.DEFAULT);
                            } else if (m instanceof VectorExtractNode) {
                                VectorExtractNode e = (VectorExtractNode) m;
                                assert e.getLength() == 1 : "Only length 1 cuts are supported!";
                                // Reads the element at the extract's offset from the source vector
                                // constant, so the cut lane folds to a plain element of the new
                                // vector.
                                constants[i] = ((VectorConstant) ((ConstantNode) e.getValue()).getValue()).getElement(e.getOffset());
                                stamps[i] = e.stamp(NodeView.DEFAULT);
                            }
                        }

                        // Going through addOrUniqueWithInputs lets an equal constant already in
                        // the graph be reused instead of adding a duplicate.
                        ConstantNode node = new ConstantNode(new VectorConstant(constants), VectorStamp.create(stamps));
                        return (ValueNode) graph.addOrUniqueWithInputs(node);
                    }
                };
            }
        }
        return null;
    }

    @Override
    public NodeClass<?>[] getNodeClasses() {
        return supportedNodeClasses;
    }

    @Override
    public boolean isVectorizable() {
        return false;
    }

    @Override
    public boolean isRewritable() {
        return false;
    }

    @Override
    public String toString() {
        return "Constant";
    }

}
