/*
 * Decides, for the mid tier, whether the loop optimizer should invert, peel, unswitch or partially
 * unroll a loop. Inversion and unswitching follow the inherited InvertingLoopPolicies, and
 * inversion is also withheld from vectorizable loops unless an option allows it. Peeling is a
 * scoring pass. After frequency and size cut-offs, it counts conditions and array-store type
 * checks that would fold with the first iteration's entry values (peel folds) or with the
 * loop-carried values, plus loop-invariant branches (loop folds). It weighs these counts by loop
 * frequency, scales them by PeelFoldFactor and compares the result with the loop's node count.
 * Partial unrolling takes one of two paths, chosen by whether the graph is in the AFTER_FSA guards
 * stage.
 */
package com.oracle.graal.enterprise.lowering;

import java.util.Iterator;
import java.util.List;

import com.oracle.graal.enterprise.narrowing.LoopAnalysis;
import com.oracle.graal.enterprise.loops2.InversionPolicy;
import com.oracle.graal.enterprise.loops2.InvertingLoopPolicies;
import com.oracle.graal.enterprise.loops2.LoopUnrollingHeuristics;
import com.oracle.graal.enterprise.phases.PartialUnrolling.PartialUnrollOptions;
import com.oracle.graal.enterprise.compare.ValueListProvider;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.TriState;

import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.core.common.type.AbstractObjectStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.CounterKey;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.BinaryOpLogicNode;
import org.graalvm.compiler.nodes.ControlSplitNode;
import org.graalvm.compiler.nodes.IfNode;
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
import org.graalvm.compiler.nodes.cfg.Block;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.java.StoreIndexedNode;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.type.StampTool;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;

public class MidTierLoopPolicy extends InvertingLoopPolicies implements InversionPolicy {
    public static class Options
    {
        /**
         * Multiplier that turns shouldPeel's weighted fold total into a node budget; with the
         * default 120, a weighted total of 2.5 permits peeling loops of up to 300 nodes.
         */
        public static final OptionKey<Integer> PeelFoldFactor = new OptionKey<>(120);
    }

    @Override
    public boolean shouldInvert(LoopEx loop, IfNode ifNode, CoreProviders context) {
        if (!super.shouldInvert(loop, ifNode, context)) {
            return false;
        }

        final boolean invertVectorizableLoops = InvertingLoopPolicies.Options.InvertVectorizableLoops.getValue(ifNode.getOptions());
        // Same rule as the high tier: unless InvertVectorizableLoops is set, loops for which
        // findVectorization returns a result are not inverted.
        return invertVectorizableLoops || LoopAnalysis.findVectorization(loop, true, true, true, true, context) == null;
    }

    /**
     * Classifies a user of a folding logic node as an in-loop branch: an IfNode with no
     * LoopExitNode successor, or any ConditionalNode. An If with a LoopExitNode successor is an
     * exit test and is not counted.
     */
    private static boolean isBranchInsideLoop(Node n) {
        if (n instanceof IfNode) {
            IfNode ifNode = (IfNode)n;
            return !(ifNode.trueSuccessor() instanceof LoopExitNode) && !(ifNode.falseSuccessor() instanceof LoopExitNode);
        } else if (n instanceof ConditionalNode) {
            return true;
        }

        return false;
    }

    /**
     * A counted loop of at most two blocks whose phis all have non-object stamps. detectCounted
     * runs first, so the block count is read only for counted loops. shouldPeel refuses such loops
     * when nothing would fold in the loop body.
     */
    private static boolean isSimpleCountedLoop(LoopEx loop) {
        if (!loop.detectCounted() || loop.loop().getBlocks().size() > 2)
            return false;

        for (PhiNode phi : loop.loopBegin().phis()) {
            if (phi.stamp(NodeView.DEFAULT) instanceof AbstractObjectStamp)
                return false;
        }

        return true;
    }

    public boolean shouldPeel(LoopEx loop, ControlFlowGraph cfg, CoreProviders context) {
        final LoopBeginNode loopBegin = loop.loopBegin();

        final DebugContext debug = cfg.graph.getDebug();
        final double loopFrequency = loopBegin.loopFrequency();

        if (loopFrequency < 1.0) {
            // loop is too cold
            debug.log("(  / c) [%s] Enterprise peel policy for %s: not peeling loop due to too low frequency", loopBegin.graph().method(), loopBegin);

            return false;
        }

        // graphSize adds the loop body on top of the whole graph, which already contains it, to
        // approximate the graph after peeling copies the body once; e.g. a 40-node loop in a
        // 1000-node graph gives 1040.
        final int loopSize = loop.inside().nodes().count();
        final int graphSize = loopSize + loopBegin.graph().getNodeCount();

        final OptionValues options = loopBegin.getOptions();
        if (graphSize >= GraalOptions.MaximumDesiredSize.getValue(options)) {
            // graph is too big
            debug.log("(  / c) [%s] Enterprise peel policy for %s: not peeling loop due to graph size limit %d >= %d",
                      loopBegin.graph().method(), loopBegin, graphSize, GraalOptions.MaximumDesiredSize.getValue(options));

            return false;
        }

        final Block lBlock = cfg.blockFor(loop.loopBegin());
        final Block dBlock = cfg.commonDominatorFor(loopBegin.loopEnds());

        // The loop header dominates every loop block, so walking dominators from the common
        // dominator of all loop ends reaches lBlock. Each block on that path entered straight from
        // an IfNode whose condition lies outside the loop is a loop-invariant branch and counts as
        // one loop fold. The header block itself is never examined, and with no common dominator
        // the count stays 0.
        int dominatingBranches = 0;
        if (dBlock != null)
        {
            Block inner = dBlock;
            while (inner != lBlock) {
                Node prevNode = inner.getBeginNode().predecessor();
                if (prevNode instanceof IfNode) {
                    IfNode prevIfNode = (IfNode)prevNode;
                    if (!loop.inside().contains(prevIfNode.condition())) {
                        dominatingBranches++;
                    }
                }

                inner = (Block)inner.getDominator();
            }
        }

        // purePeelFolds counts users of checks that fold with the entry value alone, and
        // interestingPeelFolds counts the in-loop branches among those users. loopFolds counts
        // checks that fold with the loop-carried value and is seeded with the invariant branches
        // found above.
        int purePeelFolds = 0;
        int interestingPeelFolds = 0;
        int loopFolds = dominatingBranches;

        boolean safePointNode = false;
        // A loop end that can safepoint adds exactly one peel fold, however many such ends exist.
        for (LoopEndNode ln : loop.loopBegin().loopEnds())
        {
            if (ln.canSafepoint()) {
                safePointNode = true;
                break;
            }
        }

        if (safePointNode) {
            ++purePeelFolds;
        }

        for (PhiNode phi : loopBegin.phis()) {
            // Only value phis are scored; other phi kinds, such as memory phis, are skipped.
            if (!(phi instanceof ValuePhiNode))
                continue;

            // fStamp is what the phi holds on the first iteration, which is the only value a
            // peeled copy sees.
            ValueNode fValue = phi.valueAt(loopBegin.forwardEnd());
            Stamp fStamp = fValue.stamp(NodeView.DEFAULT);

            // bStamp is the meet of the loop ends' values, so it keeps only what all backedges
            // agree on; later values that are the phi itself add nothing and are skipped. The
            // no-backedge exit is reached only once a value phi is found.
            Iterator<LoopEndNode> it = loopBegin.loopEnds().iterator();
            if (!it.hasNext()) {
                // a loop without a backedge is just degenerate and shouldn't be peeled
                debug.log("(  / c) [%s] Enterprise peel policy for %s: not peeling degenerate loop", loopBegin.graph().method(), loopBegin);

                return false;
            }

            ValueNode firstBEValue = phi.valueAt(it.next());
            Stamp bStamp = firstBEValue.stamp(NodeView.DEFAULT);

            while (it.hasNext()) {
                ValueNode n = phi.valueAt(it.next());
                if (n == phi)
                    continue;

                Stamp nStamp = n.stamp(NodeView.DEFAULT);
                bStamp = bStamp.meet(nStamp);
            }

            // tryImproveWith returns null when it cannot narrow the stamp. A phi whose entry and
            // backedge stamps add nothing to its own stamp cannot make any user fold, so it is
            // skipped.
            boolean fImproves = phi.stamp(NodeView.DEFAULT).tryImproveWith(fStamp) != null;
            boolean bImproves = phi.stamp(NodeView.DEFAULT).tryImproveWith(bStamp) != null;

            if (!fImproves && !bImproves)
                continue;

            // Each user is tested against fStamp for peeling and against bStamp for in-loop
            // folding. The two tests are independent, so one user can add to both tallies.
            for (Node u : phi.usages()) {
                if (u instanceof UnaryOpLogicNode) {
                    UnaryOpLogicNode lUsage = (UnaryOpLogicNode)u;

                    // A fold with the entry stamp counts every user of the logic node as a peel
                    // fold, and separately counts the in-loop branches among them. E.g. a
                    // condition used by one in-loop If and one exit If adds 2 to purePeelFolds and
                    // 1 to interestingPeelFolds.
                    if (fImproves && lUsage.hasUsages() && lUsage.tryFold(fStamp) != TriState.UNKNOWN) {
                        purePeelFolds += lUsage.getUsageCount();
                        interestingPeelFolds += lUsage.usages().filter(MidTierLoopPolicy::isBranchInsideLoop).count();
                    }

                    if (bImproves && lUsage.tryFold(bStamp) != TriState.UNKNOWN) {
                        loopFolds++;
                    }
                } else if (u instanceof BinaryOpLogicNode) {
                    BinaryOpLogicNode lUsage = (BinaryOpLogicNode)u;

                    // Only an operand that is the phi gets the substituted stamp, and the other
                    // operand keeps its own; if both operands are the phi, both are substituted.
                    if (fImproves && lUsage.hasUsages() &&
                            lUsage.tryFold(
                                    lUsage.getX() == phi ? fStamp : lUsage.getX().stamp(NodeView.DEFAULT),
                                    lUsage.getY() == phi ? fStamp : lUsage.getY().stamp(NodeView.DEFAULT)) != TriState.UNKNOWN) {
                        purePeelFolds += lUsage.getUsageCount();
                        interestingPeelFolds += lUsage.usages().filter(MidTierLoopPolicy::isBranchInsideLoop).count();
                    }

                    if (bImproves && lUsage.tryFold(
                            lUsage.getX() == phi ? bStamp : lUsage.getX().stamp(NodeView.DEFAULT),
                            lUsage.getY() == phi ? bStamp : lUsage.getY().stamp(NodeView.DEFAULT)) != TriState.UNKNOWN) {
                        loopFolds++;
                    }
                } else if (u instanceof StoreIndexedNode) {
                    StoreIndexedNode st = (StoreIndexedNode)u;

                    // Only stores of a possibly non-null value into an Object-kind array are
                    // scored, because only these need an array store type check.
                    if (st.elementKind() != JavaKind.Object || StampTool.isPointerAlwaysNull(st.value()))
                        continue;

                    // For an array phi that is not exact-typed yet, an exact backedge stamp counts
                    // as a loop fold; otherwise, an exact entry stamp counts as a peel fold. The
                    // backedge case takes precedence, so a store adds to at most one tally.
                    if (phi == st.array()) {
                        if (!StampTool.isExactType(st.array())) {
                            // Array shouldn't be exact before peeling, could become after peel
                            if (StampTool.isExactType(bStamp)) {
                                loopFolds++;
                            }
                            else if (StampTool.isExactType(fStamp)) {
                                purePeelFolds++;
                            }
                        }
                    } else if (phi == st.value()) {
                        // For a stored value not assignable to the array's component type, the
                        // same precedence applies: an assignable backedge type first, then an
                        // assignable entry type. Unknown types or a non-array stamp leave the
                        // counts unchanged.
                        ResolvedJavaType valueType = StampTool.typeOrNull(st.value(), context.getMetaAccess());
                        ResolvedJavaType arrayType = StampTool.typeOrNull(st.array());
                        if (valueType != null && arrayType != null && arrayType.isArray()) {
                            ResolvedJavaType elementType = arrayType.getComponentType();
                            if (!elementType.isAssignableFrom(valueType)) {
                                // Value not of good type before peeling, could become after peel

                                ResolvedJavaType bType = StampTool.typeOrNull(bStamp);
                                if (bType != null && elementType.isAssignableFrom(bType)) {
                                    loopFolds++;
                                } else {
                                    ResolvedJavaType fType = StampTool.typeOrNull(fStamp);
                                    if (fType != null && elementType.isAssignableFrom(fType)) {
                                        purePeelFolds++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Degenerate simple loop and no value would get folder either outside or after peeling
        if (isSimpleCountedLoop(loop) && loopFolds == 0) {
            debug.log("(  / c) [%s] Enterprise peel policy for %s: not peeling simple counted loop and without object phis and no loop folds",
                      loopBegin.graph().method(), loopBegin);

            return false;
        }

        assert(purePeelFolds >= 0 && interestingPeelFolds >= 0 && loopFolds >= 0);
        if (purePeelFolds + interestingPeelFolds + loopFolds > 0) {
            // Entry-value folds are weighted by B_w = min(0.6, 1/frequency) and in-loop folds by
            // F_w = 1 - B_w; loop folds are also multiplied by 1 + log10(frequency), clamped to
            // 0..5. E.g. at frequency 10, B_w is 0.1 and F_w is 0.9. With one fold of each kind,
            // totalFactor is 0.1 + 0.9 + 0.9*2 = 2.8, and the budget is 2.8*120 = 336 nodes. At
            // frequency 1, B_w is 0.6 and loop folds weigh only 0.4.
            double B_w = Math.min(0.6, 1/loopFrequency);
            double F_w = 1.0 - B_w;

            double totalFactor = purePeelFolds*B_w + interestingPeelFolds*F_w + loopFolds*F_w*(1.0 + Math.max(0.0, Math.min(5.0, Math.log10(loopFrequency))));
            double peelBudget = totalFactor*((int)Options.PeelFoldFactor.getValue(options));

            // This is logged before the nesting reduction below, so the x mark and the budget
            // shown do not include it.
            debug.log("(%s / f) [%s] Enterprise peel policy for %s: %d purePeelFolds, %d interestingPeelFolds, %d loopFolds. F:B: %.2f:%.2f. Budget of %f with size %d",
                      (peelBudget >= loopSize ? 'x' : ' '),
                      loopBegin.graph().method(),
                      loopBegin,
                      purePeelFolds,
                      interestingPeelFolds,
                      loopFolds,
                      B_w, F_w,
                      peelBudget,
                      loopSize);

            if (loop.parent() != null) {
                // A nested loop taking more than half its parent's size has its budget halved;
                // e.g. 30 nodes inside a 50-node parent gives 60 > 50.
                if (loop.size()*2 > loop.parent().size())
                    peelBudget /= 2;
            }

            // The loop is peeled only when the budget covers the body's node count; equality is
            // enough.
            if (peelBudget >= loopSize) {
                return true;
            }
        }
        else
        {
            debug.log("(  / f) [%s] Enterprise peel policy for %s: not peeling due to no interesting peel opportunities",
                      loopBegin.graph().method(),
                      loopBegin);
        }

        return false;
    }

    @Override
    public boolean shouldUnswitch(LoopEx loop, List<ControlSplitNode> controlSplits) {
        return super.shouldUnswitch(loop, controlSplits);
    }

    /**
     * These counters mirror the high-tier set under MidTier names, so the two tiers' statistics
     * stay separate.
     */
    static private final CounterKey notUnrolledVectorizableCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_Vectorizable");
    static private final CounterKey notUnrolledLowFrequencyCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_TooLowFrequency");
    static private final CounterKey notUnrolledLoopSizeCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_LoopSize");
    static private final CounterKey notUnrolledBenefitCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_BenefitCalculation");
    static private final CounterKey unrolledCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_Unrolled");

    @Override
    public boolean shouldPartiallyUnroll(LoopEx loop, CoreProviders context) {
        final LoopBeginNode loopBeginNode = loop.loopBegin();
        final OptionValues values = loop.entryPoint().getOptions();

        // In the AFTER_FSA guards stage, the inherited unroll decision applies, with an added
        // veto. Before that stage, the same three-step heuristic chain as the high tier runs with
        // mid-tier options.
        if (loopBeginNode.graph().getGuardsStage() == StructuredGraph.GuardsStage.AFTER_FSA) {
            if (!super.shouldPartiallyUnroll(loop, context)) {
                return false;
            }

            // Still unroll loops that could be vectorized but couldn't be vectorized for whatever reason
            for (Node n : loop.inside().nodes()) {
                // The first VectorNodeInterface or ValueListProvider node in the body rejects the
                // loop at once. A body with neither is unrolled whenever the inherited policy
                // agrees.
                if (n instanceof VectorNodeInterface)
                    return false;
                else if (n instanceof ValueListProvider) {
                    return false;
                }
            }

            return true;
        }
        else {
            // Precondition of this heuristic path, as in the high tier: value proxies must still
            // be present.
            assert loopBeginNode.graph().hasValueProxies();

            // Passes false where the high tier passes true, and reports to the MidTier counters.
            if (!LoopUnrollingHeuristics.shouldPartiallyUnrollCandidate(loop, context, false, notUnrolledVectorizableCounter, notUnrolledLowFrequencyCounter)) {
                return false;
            }

            final int maxSize = PartialUnrollOptions.PartialUnrollMaxSizeMidTier.getValue(values);
            final int loopSize = LoopUnrollingHeuristics.loopSize(loop);

            if (!LoopUnrollingHeuristics.withinGraphSizeLimit(loop, maxSize, loopSize, notUnrolledLoopSizeCounter)) {
                return false;
            }

            final int reductionFactor = PartialUnrollOptions.PartialUnrollCostReductionFactorMidTier.getValue(values);
            final int maxIterations = PartialUnrollOptions.PartialUnrollMaxIterationsMidTier.getValue(values);

            // The size cap, cost reduction factor and iteration limit all come from the MidTier
            // options, read from the loop's entry point.
            return LoopUnrollingHeuristics.shouldPartiallyUnrollCost(loop, loopSize, context, notUnrolledBenefitCounter, unrolledCounter, reductionFactor, maxIterations);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
