/*
 * Rewrites the back-edge updates of integer loop phis. When every back edge of a phi carries the
 * same exact (overflow-checked) add or sub of that phi and a constant stride, all back-edge inputs
 * are switched to a plain AddNode or SubNode of the same phi and stride. run scans the value phis
 * of each loop header and puts each one through a chain of shape checks, moving on to the next phi
 * at the first mismatch. The graph is the only state the code touches, and the canonicalizer given
 * to the constructor goes to the post-run canonicalization superclass.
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
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.PostRunCanonicalizationPhase;
import jdk.graal.compiler.replacements.nodes.arithmetic.BinaryIntegerExactArithmeticSplitNode;
import jdk.graal.compiler.replacements.nodes.arithmetic.IntegerAddExactNode;
import jdk.graal.compiler.replacements.nodes.arithmetic.IntegerAddExactSplitNode;
import jdk.graal.compiler.replacements.nodes.arithmetic.IntegerSubExactNode;
import jdk.graal.compiler.replacements.nodes.arithmetic.IntegerSubExactSplitNode;

/**
 * Replaces the overflow exact add or sub nodes on the back edges of integer induction variables
 * with a constant stride by plain add or sub nodes.
 */
public class EnterpriseExactIVPhase extends PostRunCanonicalizationPhase<CoreProviders> {
    public EnterpriseExactIVPhase(CanonicalizerPhase canonicalizer) {
        super(canonicalizer);
    }

    @Override
    public Optional<BasePhase.NotApplicable> notApplicableTo(GraphState graphState) {
        // Applicable in every graph state, because run does its own cheap checks to decide whether
        // there is any work.
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        // Induction variables only live at loop headers, so a graph without loops has nothing to
        // rewrite.
        if (!graph.hasLoops()) {
            return;
        }

        // Returns early when the graph holds no exact add or sub node of any of these kinds, which
        // saves walking every loop phi.
        if (graph.getNodes(IntegerAddExactNode.TYPE).count() == 0 && graph.getNodes(IntegerSubExactNode.TYPE).count() == 0 &&
                graph.getNodes(BinaryIntegerExactArithmeticSplitNode.TYPE).count() == 0) {
            return;
        }

        for (LoopBeginNode loopBegin : graph.getNodes(LoopBeginNode.TYPE)) {
            // The label lets the check over all back values abandon the whole phi from inside its
            // inner loop.
            nextIV: for (PhiNode phi : loopBegin.valuePhis().snapshot()) {
                // Only integer-stamped phis can be counters, so object and floating-point phis are
                // skipped.
                if (!(phi.stamp(NodeView.DEFAULT) instanceof IntegerStamp)) {
                    continue;
                }
                // This yields the phi itself when its back values differ, or else the one node
                // shared by all back edges. A shared single back value is kept only if it is an
                // exact add or sub node, split or not.
                ValueNode value = phi.singleBackValueOrThis();
                if (value != phi && !(value instanceof BinaryIntegerExactArithmeticSplitNode || value instanceof IntegerAddExactNode || value instanceof IntegerSubExactNode)) {
                    /* Not an IV */
                    continue;
                }
                List<ValueNode> backValues = phi.backValues().snapshot();
                // Inputs after index 0 are the back values, and the first of them is the template
                // that every other back value must match.
                ValueNode updateInput = backValues.get(0);
                ValueNode backValue = updateInput;
                NodeClass<?> updateClass = backValue.getNodeClass();
                // Node classes are compared for identity, so only these four concrete classes pass
                // and subclasses of them are treated as not an IV.
                if (updateClass != IntegerAddExactNode.TYPE && updateClass != IntegerSubExactNode.TYPE &&
                        updateClass != IntegerAddExactSplitNode.TYPE && updateClass != IntegerSubExactSplitNode.TYPE) {
                    /* Not an expected IV */
                    continue;
                }
                ValueNode stride = null;
                // Unsplit exact nodes are handled as BinaryArithmeticNode and anything else is
                // cast to the split base class. In both cases the phi must be the x input, so an
                // update such as stride - phi does not count as a counter.
                if (backValue instanceof BinaryArithmeticNode) {
                    if (((BinaryArithmeticNode<?>) backValue).getX() != phi) {
                        continue;
                    }
                    stride = ((BinaryArithmeticNode<?>) backValue).getY();
                } else {
                    if (((BinaryIntegerExactArithmeticSplitNode) backValue).getX() != phi) {
                        continue;
                    }
                    stride = ((BinaryIntegerExactArithmeticSplitNode) backValue).getY();
                }
                // A stride that is not a constant, as in i = addExact(i, n), is left alone; only a
                // constant such as 1 or 4 qualifies.
                if (!stride.isConstant()) {
                    continue;

                }
                /*
                 * Check that all back values are the same. This allows us to restrict the checks
                 * below to the update input.
                 */
                for (ValueNode bv : backValues) {
                    if (bv != updateInput && (bv.getNodeClass() != updateClass ||
                            (bv instanceof BinaryIntegerExactArithmeticSplitNode ? (((BinaryIntegerExactArithmeticSplitNode) bv).getX() != phi ||
                                    ((BinaryIntegerExactArithmeticSplitNode) bv).getY() != stride) : (((BinaryArithmeticNode<?>) bv).getX() != phi || ((BinaryArithmeticNode<?>) bv).getY() != stride)))) {
                        // Ensure we do not apply any optimization to non-regular IVs
                        continue nextIV;
                    }
                }
                // addOrUniqueWithInputs may return an equal node that is already in the graph
                // instead of adding a new one.
                ValueNode newBackInput = null;
                if (updateInput instanceof IntegerAddExactNode || updateInput instanceof IntegerAddExactSplitNode) {
                    newBackInput = graph.addOrUniqueWithInputs(AddNode.create(phi, stride, NodeView.DEFAULT));
                } else if (updateInput instanceof IntegerSubExactNode || updateInput instanceof IntegerSubExactSplitNode) {
                    newBackInput = graph.addOrUniqueWithInputs(SubNode.create(phi, stride, NodeView.DEFAULT));
                } else {
                    GraalError.shouldNotReachHere("Unknown arithmetic node " + updateInput);
                }
                graph.getDebug().dump(5, graph, "Before replacing backedge values in iv %s", phi);
                // Index 0 is the loop's forward entry and is kept, while every later index is a
                // back edge. For example, phi(0, addExact(phi, 1), addExact(phi, 1)) becomes
                // phi(0, add(phi, 1), add(phi, 1)), so the counter update no longer carries an
                // overflow check.
                for (int i = 1; i < phi.valueCount(); ++i) {
                    phi.setValueAt(i, newBackInput);
                }
                graph.getDebug().dump(5, graph, "Before replacing backedge values in iv %s with %s", phi, newBackInput);
            }
        }
    }
}
