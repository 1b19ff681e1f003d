/*
 * Makes the loop optimizer's decisions on unrolling, peeling, unswitching and partial unrolling,
 * each adding conditions on top of BaseLoopPolicy. Thresholds come from option values and
 * frequencies come from the loop data. Peeling counts the conditions, safepoints and array store
 * checks that would fold under the phi stamps seen on entry or on the back edges. It weights that
 * count by loop frequency and compares it with the body size. Unswitching goes through
 * findUnswitchIf, and partial unrolling goes through LoopUnrollUtil, which is handed the debug
 * counters that record why a loop was refused.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.loop.BaseLoopPolicy;
import com.oracle.graal.compiler.enterprise.loop.LoopTransformPolicy;
import com.oracle.graal.compiler.enterprise.loop.LoopUnrollUtil;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase.EnterprisePartialUnrollPhaseOptions;
import com.oracle.graal.vector.nodes.VectorOpNode;
import com.oracle.graal.vector.nodes.op.ValueInputsNode;
import com.oracle.graal.vector.phases.VectorizationUtil;

import java.util.Iterator;
import java.util.List;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.TriState;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.core.common.type.AbstractObjectStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.CounterKey;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.BeginNode;
import org.graalvm.compiler.nodes.BinaryOpLogicNode;
import org.graalvm.compiler.nodes.ControlSinkNode;
import org.graalvm.compiler.nodes.ControlSplitNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.GraphState;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.LoopEndNode;
import org.graalvm.compiler.nodes.LoopExitNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.UnaryOpLogicNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.cfg.HIRBlock;
import org.graalvm.compiler.nodes.java.StoreIndexedNode;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopPolicies;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.type.StampTool;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.common.util.OptimizationUtility;

public class EnterpriseLoopPolicy extends BaseLoopPolicy implements LoopTransformPolicy {
    /**
     * Passed to LoopUnrollUtil together with the matching rejection check; unrolledCount goes to
     * the benefit check alongside notUnrolledBenefit.
     */
    private static final CounterKey notUnrolledVectorizable = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_Vectorizable");
    private static final CounterKey notUnrolledTooLowFrequency = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_TooLowFrequency");
    private static final CounterKey notUnrolledLoopSize = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_LoopSize");
    private static final CounterKey notUnrolledBenefit = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_BenefitCalculation");
    private static final CounterKey unrolledCount = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_Unrolled");

    /**
     * Accepts only what the base policy accepts, minus three groups. These are loops that have
     * vectorization info while invertVectorizableLoops is off, loops whose local frequency is
     * below InversionMinLocalFrequency (default 2.0), and loops whose header block's relative
     * frequency is below InversionMinRelativeFrequency (default 1.0).
     */
    @Override
    public boolean isWorthUnrolling(LoopEx loop, IfNode region, CoreProviders providers) {
        if (!super.isWorthUnrolling(loop, region, providers)) {
            return false;
        }

        if (!BaseLoopPolicy.LoopOptionHolder.invertVectorizableLoops.getValue(region.getOptions())) {
            // A non-null vectorization info is treated as proof that the loop can be vectorized,
            // and such a loop is kept in its current shape.
            if (VectorizationUtil.getVectorizationInfo(loop, true, providers) != null) {
                return false;
            }
        }

        if (loop.localLoopFrequency() < PeelOptions.inversionMinLocalFrequency.getValue(region.getOptions())) {
            return false;
        }

        // The relative frequency belongs to the header block in the control flow graph that the
        // loop data already holds, so no new graph is computed here.
        ControlFlowGraph cfg = loop.loopsData().getCFG();
        HIRBlock loopHeader = cfg.blockFor(loop.loopBegin());
        if (loopHeader.getRelativeFrequency() < PeelOptions.inversionMinRelativeFrequency.getValue(region.getOptions())) {
            return false;
        }

        return true;
    }

    /**
     * Counts an if only when neither successor is a loop exit, so the loop's own exit tests do not
     * add to the interesting peel folds. Every ConditionalNode counts.
     */
    private static boolean isSplitOrConditional(Node node) {
        if (node instanceof IfNode) {
            IfNode ifNode = (IfNode) node;
            return !(ifNode.trueSuccessor() instanceof LoopExitNode) && !(ifNode.falseSuccessor() instanceof LoopExitNode);
        } else if (node instanceof ConditionalNode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for a counted loop with at most two blocks whose header phis all have non-object
     * stamps. For example, a plain int index loop qualifies, but a loop that also carries an
     * object reference in a phi does not.
     */
    private static boolean isSimpleCountedLoop(LoopEx loop) {
        if (!loop.detectCounted() || loop.loop().getBlocks().size() > 2) {
            return false;
        }

        for (PhiNode phi : loop.loopBegin().phis()) {
            if (phi.stamp(NodeView.DEFAULT) instanceof AbstractObjectStamp) {
                return false;
            }
        }
        return true;
    }

    /**
     * Peel policy: peels a loop once when the conditions, safepoints and type checks that fold in
     * the peeled iteration or in the remaining loop outweigh the size of the loop body.
     */
    public boolean shouldPeel(LoopEx loop, ControlFlowGraph graphForDebug, CoreProviders providers, int numberOfTimesPeeled) {
        // Checked before the repeat limit, so with this option set every call returns true, even
        // for a loop that has already been peeled.
        if (PeelOptions.peelAlot.getValue(graphForDebug.graph.getOptions())) {
            return true;
        }

        // A single peeling is enough
        if (numberOfTimesPeeled > 0) {
            return false;
        }

        LoopBeginNode loopBegin = loop.loopBegin();
        DebugContext debug = graphForDebug.graph.getDebug();
        double loopFrequency = loop.localLoopFrequency();
        // A local frequency under 1 means the body is expected to run less than once per loop
        // entry.
        if (loopFrequency < 1.0D) {
            debug.log("(  / c) [%s] Enterprise peel policy for %s: not peeling loop due to too low frequency", loopBegin.graph().method(), loopBegin);
            return false;
        }

        // The current graph size plus one more copy of the body approximates the size after
        // peeling. For example, a 9900-node graph with 150 nodes inside the loop gives 10050,
        // which is refused if MaximumDesiredSize is 10000.
        int inside = loop.inside().nodes().count();
        int total = inside + loopBegin.graph().getNodeCount();
        OptionValues options = loopBegin.getOptions();
        if (total >= GraalOptions.MaximumDesiredSize.getValue(options)) {
            debug.log("(  / c) [%s] Enterprise peel policy for %s: not peeling loop due to graph size limit %d >= %d", loopBegin.graph().method(), loopBegin, total, GraalOptions.MaximumDesiredSize.getValue(options));
            return false;
        }

        HIRBlock loopHeader = graphForDebug.blockFor(loop.loopBegin());
        // The common dominator of all loop ends is the block that every iteration reaches. The
        // walk climbs its dominator chain up to the header and passes every block on the path each
        // iteration takes.
        HIRBlock loopPreHeader = graphForDebug.commonDominatorFor(loopBegin.loopEnds());
        int constConditions = 0;
        if (loopPreHeader != null) {
            HIRBlock current = loopPreHeader;
            while (current != loopHeader) {
                // A block whose begin node follows an IfNode is one branch of that if. A condition
                // computed outside the loop is loop-invariant, so it is counted as a fold that
                // pays off in the remaining loop.
                if (current.getBeginNode().predecessor() instanceof IfNode) {
                    IfNode ifNode = (IfNode) current.getBeginNode().predecessor();

                    LogicNode logicNode = ifNode.condition();
                    if (!loop.inside().contains(logicNode)) {
                        // Loop independent condition.
                        constConditions++;
                    }
                }
                current = current.getDominator();
            }
        }

        // before counts folds that pay off only in the peeled iteration,
        // interestingPeeledConditions counts the part of those that feed real splits or
        // conditionals, and after counts folds that pay off in every later iteration.
        int interestingPeeledConditions = 0;
        int before = 0;
        int after = constConditions;

        // Loop end safepoint
        boolean hasSafepoint = false;
        // A loop end that can safepoint adds one peeled-iteration fold, and it is counted once
        // however many loop ends can safepoint.
        for (LoopEndNode loopend : loop.loopBegin().loopEnds()) {
            if (loopend.canSafepoint()) {
                hasSafepoint = true;
                break;
            }
        }
        if (hasSafepoint) {
            before++;
        }

        for (PhiNode phi : loopBegin.phis()) {
            if (!(phi instanceof ValuePhiNode)) {
                // only for value phis
                continue;
            }
            // The initial stamp is the phi's input from the loop entry, which is what the peeled
            // iteration sees.
            Stamp initialStamp = phi.valueAt(loopBegin.forwardEnd()).stamp(NodeView.DEFAULT);
            Iterator<LoopEndNode> iterator = loopBegin.loopEnds().iterator();
            // A loop without loop ends is refused here; this check is reached only when the loop
            // has at least one value phi.
            if (!iterator.hasNext()) {
                debug.log("(  / c) [%s] Enterprise peel policy for %s: not peeling degenerate loop", loopBegin.graph().method(), loopBegin);
                return false;
            }
            // The speculative stamp starts from the first back edge's input and is met with each
            // later input that is not the phi itself. It approximates what the phi holds in the
            // iterations after the peeled one.
            Stamp speculativeStamp = phi.valueAt(iterator.next()).stamp(NodeView.DEFAULT);
            while (iterator.hasNext()) {
                ValueNode input = phi.valueAt(iterator.next());
                if (input != phi) {
                    speculativeStamp = speculativeStamp.meet(input.stamp(NodeView.DEFAULT));
                }
            }

            // Check if we can improve the stamp.
            boolean tryFoldInitial = false;
            boolean tryFoldSpeculative = false;
            // tryImproveWith returns null when the candidate stamp cannot narrow the phi's stamp.
            // Only a phi that can be narrowed has its usages examined.
            if (phi.stamp(NodeView.DEFAULT).tryImproveWith(initialStamp) != null) {
                tryFoldInitial = true;
            }
            if (phi.stamp(NodeView.DEFAULT).tryImproveWith(speculativeStamp) != null) {
                tryFoldSpeculative = true;
            }

            if (tryFoldInitial || tryFoldSpeculative) {
                for (Node node : phi.usages()) {
                    if (node instanceof UnaryOpLogicNode) {
                        UnaryOpLogicNode unaryOpLogicNode = (UnaryOpLogicNode) node;
                        // A unary test that folds on the entry stamp adds its full usage count to
                        // before, and adds its split or conditional usages to the interesting
                        // count. For example, a test used by one if and one conditional adds 2 to
                        // each. A fold on the back-edge stamp adds 1 to after, whatever the usage
                        // count is.
                        if (tryFoldInitial && unaryOpLogicNode.hasUsages() && unaryOpLogicNode.tryFold(initialStamp) != TriState.UNKNOWN) {
                            before += unaryOpLogicNode.getUsageCount();
                            interestingPeeledConditions += unaryOpLogicNode.usages().filter(EnterpriseLoopPolicy::isSplitOrConditional).count();
                        }
                        if (tryFoldSpeculative && unaryOpLogicNode.tryFold(speculativeStamp) != TriState.UNKNOWN) {
                            after++;
                        }
                    } else if (node instanceof BinaryOpLogicNode) {
                        BinaryOpLogicNode binaryOpLogicNode = (BinaryOpLogicNode) node;
                        if (tryFoldInitial && binaryOpLogicNode.hasUsages()) {
                            // The candidate stamp replaces whichever operand is the phi, and the
                            // other operand keeps its own stamp, so a comparison of the phi with
                            // itself sees the candidate on both sides.
                            Stamp xINIT = binaryOpLogicNode.getX() == phi ? initialStamp : binaryOpLogicNode.getX().stamp(NodeView.DEFAULT);
                            Stamp yINIT = binaryOpLogicNode.getY() == phi ? initialStamp : binaryOpLogicNode.getY().stamp(NodeView.DEFAULT);
                            if (binaryOpLogicNode.tryFold(xINIT, yINIT) != TriState.UNKNOWN) {
                                before += binaryOpLogicNode.getUsageCount();
                                interestingPeeledConditions += binaryOpLogicNode.usages().filter(EnterpriseLoopPolicy::isSplitOrConditional).count();
                            }
                        }
                        if (tryFoldSpeculative) {
                            Stamp x = binaryOpLogicNode.getX() == phi ? speculativeStamp : binaryOpLogicNode.getX().stamp(NodeView.DEFAULT);
                            Stamp y = binaryOpLogicNode.getY() == phi ? speculativeStamp : binaryOpLogicNode.getY().stamp(NodeView.DEFAULT);
                            if (binaryOpLogicNode.tryFold(x, y) != TriState.UNKNOWN) {
                                after++;
                            }
                        }
                    } else if (node instanceof StoreIndexedNode) {
                        StoreIndexedNode store = (StoreIndexedNode) node;
                        // Only object-array stores of values that are not always null are counted.
                        // When the phi is the array and its type is not exact, an exact back-edge
                        // stamp counts as a loop fold, and otherwise an exact entry stamp counts
                        // as a peeled fold.
                        if (store.elementKind() == JavaKind.Object && !StampTool.isPointerAlwaysNull(store.value())) {
                            if (phi == store.array()) {
                                if (!StampTool.isExactType(store.array())) {
                                    if (StampTool.isExactType(speculativeStamp)) {
                                        after++;
                                    } else if (StampTool.isExactType(initialStamp)) {
                                        before++;
                                    }
                                }
                            } else if (phi == store.value()) {
                                // When the phi is the stored value and its type is not statically
                                // assignable to the array's component type, a candidate stamp
                                // whose type is assignable would fold the store check. The
                                // back-edge stamp is tried before the entry stamp.
                                ResolvedJavaType valueType = StampTool.typeOrNull(store.value(), providers.getMetaAccess());
                                ResolvedJavaType arrayType = StampTool.typeOrNull(store.array());
                                if (valueType != null && arrayType != null && arrayType.isArray()) {
                                    ResolvedJavaType componentType = arrayType.getComponentType();
                                    if (!componentType.isAssignableFrom(valueType)) {
                                        ResolvedJavaType specType = StampTool.typeOrNull(speculativeStamp);
                                        if (specType != null && componentType.isAssignableFrom(specType)) {
                                            after++;
                                        } else {
                                            ResolvedJavaType initType = StampTool.typeOrNull(initialStamp);
                                            if (initType != null && componentType.isAssignableFrom(initType)) {
                                                before++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A small counted loop with primitive phis only, where nothing folds in the remaining
        // loop, gains nothing from peeling however many peeled folds were found.
        if (isSimpleCountedLoop(loop) && after == 0) {
            debug.log("(  / c) [%s] Enterprise peel policy for %s: not peeling simple counted loop and without object phis and no loop folds", loopBegin.graph().method(), loopBegin);
            return false;
        }

        assert before >= 0 && interestingPeeledConditions >= 0 && after >= 0;
        // The remaining-loop folds are weighted by 1 - min(0.6, 1/frequency) times 1 +
        // clamp(log10(frequency), 0, 5). At frequency 100 this gives before 0.01, interesting 0.99
        // and after 0.99 × 3 = 2.97. With before 2, interesting 1 and after 1 that sums to 3.98,
        // and times the default PeelFoldFactor of 120 gives a budget of about 477.6 nodes.
        int swag = before + interestingPeeledConditions + after;
        if (swag > 0) {
            // weight of folds in the peeled iteration, at most 0.6
            double weightBefore = Math.min(0.6D, 1 / loopFrequency);
            double weightAfter = 1 - weightBefore;

            double weightedSwag = before * weightBefore + interestingPeeledConditions * weightAfter + after * weightAfter * (1 + Math.max(0, Math.min(5, Math.log10(loopFrequency))));
            double weightedBudget = weightedSwag * PeelOptions.peelFoldFactor.getValue(options);
            // The x mark compares the budget before the halving below, so it can show x for a loop
            // that is then refused.
            debug.log("(%s / f) [%s] Enterprise peel policy for %s: %d purePeelFolds, %d interestingPeelFolds, %d loopFolds. F:B: %.2f:%.2f. Budget of %f with size %d",
                            weightedBudget >= inside ? 'x' : ' ', loopBegin.graph().method(), loopBegin, before, interestingPeeledConditions, after, weightBefore, weightAfter, weightedBudget, inside);
            // A loop larger than half its parent has its budget halved. In the example 477.6
            // becomes 238.8, so a body of 300 nodes is no longer peeled.
            if (loop.parent() != null && loop.size() * 2 > loop.parent().size()) {
                weightedBudget /= 2;
            }
            // The body's node count, not the whole graph, is compared against the budget.
            if (weightedBudget >= inside) {
                return true;
            }
        } else {
            debug.log("(  / f) [%s] Enterprise peel policy for %s: not peeling due to no interesting peel opportunities", loopBegin.graph().method(), loopBegin);
        }

        return false;
    }

    /**
     * Unswitch policy: forces trivial unswitching on a loop invariant if at the start of the loop
     * body when one of its branches ends in a control sink.
     */
    @Override
    public LoopPolicies.UnswitchingDecision shouldUnswitch(LoopEx loop, EconomicMap<ValueNode, List<ControlSplitNode>> controlSplits) {
        // Forces a trivial decision only when one group of control splits holds exactly the if
        // found at the loop head. In every other case the base policy decides.
        IfNode unswitchIf = findUnswitchIf(loop);
        if (unswitchIf != null) {
            for (List<ControlSplitNode> candidates : controlSplits.getValues()) {
                if (candidates.size() == 1 && candidates.get(0) == unswitchIf) {
                    loop.loopBegin().getDebug().log("force trivial unswitching of %s on %s", loop.loopBegin(), candidates);
                    return LoopPolicies.UnswitchingDecision.trivial(candidates);
                }
            }
        }
        return super.shouldUnswitch(loop, controlSplits);
    }

    @Override
    public boolean shouldTryUnswitch(LoopEx loop) {
        // A loop with such an if is always worth trying to unswitch, even if the base policy would
        // skip it.
        IfNode unswitchIf = findUnswitchIf(loop);
        if (unswitchIf != null) {
            return true;
        }
        return super.shouldTryUnswitch(loop);
    }

    /**
     * Finds the first fixed node after the loop begin, stepping over BeginNodes without usages. It
     * returns that node if it is an if whose condition lies outside the loop and whose true or
     * false branch continues directly into a control sink, and returns null otherwise.
     */
    public static IfNode findUnswitchIf(LoopEx loop) {
        FixedNode first = loop.loopBegin().next();
        // A BeginNode that has usages stops the walk, so such a loop never yields an unswitch if.
        while (first.hasNoUsages() && first instanceof BeginNode) {
            first = ((BeginNode) first).next();
        }
        if (first instanceof IfNode) {
            IfNode unswitchIf = (IfNode) first;
            if (loop.isOutsideLoop(unswitchIf.condition())) {
                if (unswitchIf.trueSuccessor().next() instanceof ControlSinkNode || unswitchIf.falseSuccessor().next() instanceof ControlSinkNode) {
                    return unswitchIf;
                }
            }
        }
        return null;
    }

    /**
     * Partial unroll policy: after frame state assignment loops containing vector nodes are not
     * unrolled; before it, frequency, size and benefit of the loop decide.
     */
    @Override
    public boolean shouldPartiallyUnroll(LoopEx loop, CoreProviders providers) {
        // After frame state assignment the base policy decides, and loops with vector nodes are
        // refused. Earlier, the graph must still be before value proxy removal, and the loop must
        // pass the candidate, size budget and benefit checks in that order.
        LoopBeginNode loopBegin = loop.loopBegin();
        OptionValues options = loop.entryPoint().getOptions();
        if (loopBegin.graph().getGuardsStage() == GraphState.GuardsStage.AFTER_FSA) {
            if (!super.shouldPartiallyUnroll(loop, providers)) {
                return false;
            }

            for (Node n : loop.inside().nodes()) {
                if (n instanceof VectorOpNode || n instanceof ValueInputsNode) {
                    // do not unroll loops containing vector nodes
                    return false;
                }
            }
            return true;
        }
        assert loopBegin.graph().isBeforeStage(GraphState.StageFlag.VALUE_PROXY_REMOVAL);

        if (!LoopUnrollUtil.isUnrollCandidate(loop, providers, notUnrolledVectorizable, notUnrolledTooLowFrequency)) {
            return false;
        }

        StructuredGraph graph = loopBegin.graph();
        // The loop size is computed once and shared by the size budget check and the benefit
        // check.
        int loopSize = LoopUnrollUtil.computeLoopSize(loop);
        // chooseAdaptiveBudgetFactor picks either the normal or the large option based on the
        // graph; the benefit factor is chosen the same way below.
        if (!LoopUnrollUtil.fitsSizeBudget(loop,
                OptimizationUtility.chooseAdaptiveBudgetFactor(graph, EnterprisePartialUnrollPhaseOptions.sizeBudgetFactor, EnterprisePartialUnrollPhaseOptions.sizeBudgetFactorLarge),
                loopSize,
                notUnrolledLoopSize)) {
            return false;
        }

        int unrollFactor = OptimizationUtility.chooseAdaptiveBudgetFactor(graph,
                EnterprisePartialUnrollPhaseOptions.benefitBudgetFactor,
                EnterprisePartialUnrollPhaseOptions.benefitBudgetFactorLarge);
        // unrollLimit is read from the options of the loop's entry point.
        return LoopUnrollUtil.isUnrollBeneficial(loop, loopSize, providers, notUnrolledBenefit, unrolledCount, unrollFactor, EnterprisePartialUnrollPhaseOptions.unrollLimit.getValue(options));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    // peel and inversion options
    public static class PeelOptions {
        /**
         * peelFoldFactor turns the weighted fold count into a node budget, with a default of 120
         * nodes per weighted fold. The two inversion thresholds are used only by isWorthUnrolling.
         */
        public static final OptionKey<Integer> peelFoldFactor = new OptionKey<>(120);
        public static final OptionKey<Boolean> peelAlot = new OptionKey<>(false);
        public static final OptionKey<Double> inversionMinRelativeFrequency = new OptionKey<>(1.0D);
        public static final OptionKey<Double> inversionMinLocalFrequency = new OptionKey<>(2.0D);
    }
}
