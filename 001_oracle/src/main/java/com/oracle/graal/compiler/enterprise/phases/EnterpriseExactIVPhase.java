/*
 * Rewrites basic induction variables whose back-edge values are all the same overflow-checked add
 * or subtract, split or not, of the phi and one constant stride. Each such phi gets an ordinary
 * AddNode or SubNode as its back-edge input. run skips graphs without loops or without any exact
 * add, sub or split node, then visits every integer value phi of every loop begin. A phi qualifies
 * only if every back value has the first one's node class, takes the phi as x and the same
 * constant node as y. Only the back-edge inputs change; the forward entry input stays.
 */
package com.oracle.graal.compiler.enterprise.phases;

import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.PostRunCanonicalizationPhase;
import jdk.graal.compiler.replacements.nodes.arithmetic.BinaryIntegerExactArithmeticSplitNode;
import jdk.graal.compiler.replacements.nodes.arithmetic.IntegerAddExactNode;
import jdk.graal.compiler.replacements.nodes.arithmetic.IntegerAddExactSplitNode;
import jdk.graal.compiler.replacements.nodes.arithmetic.IntegerSubExactNode;
import jdk.graal.compiler.replacements.nodes.arithmetic.IntegerSubExactSplitNode;

public class EnterpriseExactIVPhase extends PostRunCanonicalizationPhase<CoreProviders> {

    public EnterpriseExactIVPhase(CanonicalizerPhase canonicalizer) {
        super(canonicalizer);
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // No graph stage is required; run itself returns early when there is nothing to rewrite.
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        if (!graph.hasLoops()) {
            return;
        }

        // Cheap pre-check: with none of the three exact node kinds in the graph no phi can
        // qualify, so the per-loop walk is skipped.
        if (graph.getNodes(IntegerAddExactNode.TYPE).count() == 0 &&
            graph.getNodes(IntegerSubExactNode.TYPE).count() == 0 &&
            graph.getNodes(BinaryIntegerExactArithmeticSplitNode.TYPE).count() == 0) {
            return;
        }

        for (LoopBeginNode loopBegin : graph.getNodes(LoopBeginNode.TYPE)) {
            // Iterate over these value phis to find basic ivs.
            nextPhi: for (PhiNode phi : loopBegin.valuePhis().snapshot()) {
                if (!(phi.stamp(NodeView.DEFAULT) instanceof IntegerStamp)) {
                    // This could be a floating point iv for example.
                    continue;
                }
                // singleBackValueOrThis yields the one shared back-edge value, or the phi itself
                // when the back edges carry different values; in that case every back value is
                // still checked one by one below.
                ValueNode backValue = phi.singleBackValueOrThis();

                if (backValue == phi || backValue instanceof BinaryIntegerExactArithmeticSplitNode || backValue instanceof IntegerAddExactNode || backValue instanceof IntegerSubExactNode) {
                    // Several back values or a single exact add or sub back value, split or not: it could be a basic iv.
                    List<ValueNode> backValues = phi.backValues().snapshot();
                    // The first back value fixes the node class and the stride that every other
                    // back value must match.
                    ValueNode first = backValues.get(0);
                    NodeClass<?> nodeClass = first.getNodeClass();
                    if (nodeClass == IntegerAddExactNode.TYPE || nodeClass == IntegerSubExactNode.TYPE ||
                        nodeClass == IntegerAddExactSplitNode.TYPE || nodeClass == IntegerSubExactSplitNode.TYPE) {

                        ValueNode stride = null;
                        // Unsplit exact nodes are read as BinaryArithmeticNode and split ones
                        // through their own accessors; either way the phi must be x, so a form
                        // such as c - phi, with the phi as y, is not taken as an iv.
                        if (first  instanceof BinaryArithmeticNode) {
                            BinaryArithmeticNode<?> binary = (BinaryArithmeticNode<?>) first;
                            if (binary.getX() != phi) {
                                continue;
                            }
                            stride = binary.getY();
                        } else {
                            BinaryIntegerExactArithmeticSplitNode splitBinary = (BinaryIntegerExactArithmeticSplitNode) first;
                            if (splitBinary.getX() != phi) {
                                continue;
                            }
                            stride = splitBinary.getY();
                        }
                        // A non-constant stride disqualifies the phi even if it is loop invariant.
                        if (!stride.isConstant()) {
                            continue;
                        }
                        for (ValueNode otherBackValue : backValues) {
                            if (otherBackValue == first) {
                                continue;
                            }
                            // A match needs the identical node class, the phi as x and the very
                            // same stride node as y; an equal constant held in a different node
                            // does not match.
                            if (otherBackValue.getNodeClass() == nodeClass &&
                                    (otherBackValue instanceof BinaryIntegerExactArithmeticSplitNode ?
                                        ((BinaryIntegerExactArithmeticSplitNode) otherBackValue).getX() == phi &&
                                        ((BinaryIntegerExactArithmeticSplitNode) otherBackValue).getY() == stride :
                                    ((BinaryArithmeticNode<?>) otherBackValue).getX() == phi &&
                                    ((BinaryArithmeticNode<?>) otherBackValue).getY() == stride)) {
                                continue;
                            }
                            // One mismatching back value abandons the whole phi and moves on to
                            // the next one.
                            continue nextPhi;
                        }
                        // All back values are the same exact operation with the same constant stride, rewrite without the overflow check.
                        ValueNode finalNode = null;
                        // Split and unsplit forms map to the same plain node: exact add variants
                        // become phi + stride, exact sub variants phi - stride.
                        if (first instanceof IntegerAddExactNode || first instanceof IntegerAddExactSplitNode) {
                            finalNode = graph.addOrUniqueWithInputs(AddNode.create(phi, stride, NodeView.DEFAULT));
                        } else if (((first instanceof IntegerSubExactNode || first instanceof IntegerSubExactSplitNode))) {
                            finalNode = graph.addOrUniqueWithInputs(SubNode.create(phi, stride, NodeView.DEFAULT));
                        } else {
                            GraalError.shouldNotReachHere("Unknown arithmetic node " + first);
                        }
                        graph.getDebug().dump(5, graph, "Before replacing backedge values in iv %s", phi);
                        // Input 0 is the forward entry value and is kept; inputs 1 to valueCount -
                        // 1 are the back edges. With two loop ends valueCount is 3, so inputs 1
                        // and 2 both become finalNode.
                        for (int i = 1; i < phi.valueCount(); i++) {
                            phi.setValueAt(i, finalNode);
                        }
                        graph.getDebug().dump(5, graph, "Before replacing backedge values in iv %s with %s", phi, finalNode);
                    }
                }
            }
        }
    }
}
