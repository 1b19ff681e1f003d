/*
 * Adjusts the loop decisions inherited from InvertingLoopPolicies. Inversion is refused for loops
 * rated vectorizable (unless an option allows it) and for loops below option-defined local or
 * relative frequencies. Peeling can be forced by an option. Unswitching is forced when findExitIf
 * finds an exit if at the loop head whose condition is computed outside the loop. Partial
 * unrolling follows one of two paths by graph stage. After FSA it defers to the superclass and
 * rejects loops holding vector nodes. Earlier, it runs the DuplicationCallback checks for
 * frequency, vectorizability, size and benefit, and passes them counters for each rejection
 * reason.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.loop.DuplicationCallback;
import com.oracle.graal.compiler.enterprise.loop.InvertingLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.LoopInversionPolicy;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.op.VectorNodeInputs;
import com.oracle.graal.vector.phases.LoopSupport;

import java.util.List;

import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.ControlSinkNode;
import jdk.graal.compiler.nodes.ControlSplitNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopPolicies;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.common.util.OptimizationUtility;

import org.graalvm.collections.EconomicMap;

public class EnterpriseLoopPolicy extends InvertingLoopPolicies implements LoopInversionPolicy {

    /**
     * These counters are handed to the DuplicationCallback checks in shouldPartiallyUnroll, each
     * paired with one reason a loop was not unrolled, plus one for loops that were unrolled.
     */
    private static final CounterKey vectorizableCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_Vectorizable");
    private static final CounterKey tooLowFrequencyCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_TooLowFrequency");
    private static final CounterKey loopSizeCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_LoopSize");
    private static final CounterKey benefitCalculationCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_BenefitCalculation");
    private static final CounterKey unrolledCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_Unrolled");

    /**
     * The defaults are: peeling not forced, a minimum relative frequency of 1.0 and a minimum
     * local frequency of 2.0. EnterpriseOptionDescriptors2 exposes these keys as EEPeelAlot,
     * InversionMinRelativeFrequency and InversionMinLocalFrequency.
     */
    public static class LoopOptions {
        public static final OptionKey<Boolean> peelAlot = new OptionKey<>(false);
        public static final OptionKey<Double> minRelativeFrequency = new OptionKey<>(1.0);
        public static final OptionKey<Double> minLocalFrequency = new OptionKey<>(2.0);
    }

    @Override
    public boolean shouldInvert(Loop loop, IfNode ifNode, CoreProviders providers) {
        // Every check below can only narrow the superclass decision; a loop the superclass refuses
        // is never inverted here.
        if (!super.shouldInvert(loop, ifNode, providers))
            return false;

        // A non-null result from checkVectorizable counts as vectorizable, and such a loop is
        // rejected unless invertVectorizableLoops is set.
        if (!InvertingLoopPolicies.Options.invertVectorizableLoops.getValue(ifNode.getOptions()) && LoopSupport.checkVectorizable(loop, true, providers) != null)
            return false;

        // With the default of 2.0, a loop whose local frequency is 1.5 is not inverted.
        if (loop.localLoopFrequency() < LoopOptions.minLocalFrequency.getValue(ifNode.getOptions()))
            return false;

        // This uses the relative frequency of the loop header block in the CFG. With the default
        // of 1.0, a header estimated at 0.5 rejects inversion.
        if (loop.loopsData().getCFG().blockFor(loop.loopBegin()).getRelativeFrequency() < LoopOptions.minRelativeFrequency.getValue(ifNode.getOptions()))
            return false;

        return true;
    }

    @Override
    public boolean shouldPeel(Loop loop, ControlFlowGraph cfg, CoreProviders providers, int peelIteration) {
        // When peelAlot is set, every peel request is answered yes and the superclass heuristic is
        // skipped.
        if (LoopOptions.peelAlot.getValue(cfg.graph.getOptions()))
            return true;

        return super.shouldPeel(loop, cfg, providers, peelIteration);
    }

    @Override
    public LoopPolicies.UnswitchingDecision shouldUnswitch(Loop loop, EconomicMap<ValueNode, List<ControlSplitNode>> controlSplits) {

        // Trivial unswitching is forced only when one value's control-split list holds exactly
        // this exit if and nothing else. Any other shape falls through to the superclass decision.
        IfNode ifNode = findExitIf(loop);
        if (ifNode != null) {
            for (List<ControlSplitNode> containingNodes : controlSplits.getValues()) {
                if (containingNodes.size() == 1 && containingNodes.get(0) == ifNode) {
                    loop.loopBegin().getDebug().log("force trivial unswitching of %s on %s", loop.loopBegin(), containingNodes);
                    return LoopPolicies.UnswitchingDecision.trivial(containingNodes);
                }
            }
        }

        return super.shouldUnswitch(loop, controlSplits);
    }

    @Override
    public boolean shouldTryUnswitch(Loop loop) {
        // This keeps shouldTryUnswitch consistent with shouldUnswitch, so a loop with an exit if
        // always reaches the forced trivial case.
        if (findExitIf(loop) != null)
            return true;
        return super.shouldTryUnswitch(loop);
    }

    public static IfNode findExitIf(Loop loop) {
        // The walk skips BeginNodes that have no usages. It stops at the first node that is not a
        // BeginNode, or at a BeginNode that has usages.
        FixedNode cur = loop.loopBegin().next();
        while (cur.hasNoUsages() && cur instanceof BeginNode)
            cur = ((BeginNode) cur).next();

        if (cur instanceof IfNode) {
            IfNode ifNode = (IfNode) cur;
            // The if qualifies only when its condition lies outside the loop and at least one
            // branch leads directly into a ControlSinkNode. Otherwise null is returned.
            if (loop.isOutsideLoop(ifNode.condition()) && (ifNode.trueSuccessor().next() instanceof ControlSinkNode || ifNode.falseSuccessor().next() instanceof ControlSinkNode))
                return ifNode;
        }
        return null;
    }

    @Override
    public boolean shouldPartiallyUnroll(Loop loop, CoreProviders providers) {
        LoopBeginNode loopBegin = loop.loopBegin();
        OptionValues options = loop.entryPoint().getOptions();
        // Graphs after FSA take a separate path. Every other graph is asserted to be before value
        // proxy removal.
        if (loopBegin.graph().getGuardsStage() == GraphState.GuardsStage.AFTER_FSA) {
            /*
             * AFTER_FSA: do not unroll loops that already contain vector nodes.
             */
            if (!super.shouldPartiallyUnroll(loop, providers)) {
                return false;
            }
            // Any node inside the loop that is a VectorValueNode or a VectorNodeInputs rejects
            // unrolling, even when the superclass accepted it.
            for (Node n : loop.inside().nodes()) {
                if (n instanceof VectorValueNode) {
                    return false;
                }
                if (n instanceof VectorNodeInputs) {
                    return false;
                }
            }
            return true;
        }

        // Before value proxy removal
        assert loopBegin.graph().isBeforeStage(GraphState.StageFlag.VALUE_PROXY_REMOVAL) : "Graph must be before stage " + GraphState.StageFlag.VALUE_PROXY_REMOVAL + " but is " +
                        loopBegin.graph().getGraphState();
        // The checks run in order: frequency and vectorizability, then size, then benefit. The
        // first failure returns false, so the later counters are not reached.
        if (!DuplicationCallback.checkFrequencyAndVectorizable(loop, providers, vectorizableCounter, tooLowFrequencyCounter))
            return false;

        StructuredGraph graph = loopBegin.graph();
        // This picks the small or the large budget factor for this graph. The same adaptive choice
        // is made again for the benefit factor below.
        final int budgetFactor = OptimizationUtility.chooseAdaptiveBudgetFactor(graph, EnterprisePartialUnrollPhase.PartialUnrollOptions.smallBudgetFactor,
                        EnterprisePartialUnrollPhase.PartialUnrollOptions.largeBudgetFactor);

        // Get size of loop
        int sizeBefore = DuplicationCallback.estimateLoopSize(loop);

        // Reject loops that are too large for the budget
        if (!DuplicationCallback.checkLoopSize(loop, budgetFactor, sizeBefore, loopSizeCounter))
            return false;

        // Check whether unrolling is beneficial
        final int fudgeFactor = OptimizationUtility.chooseAdaptiveBudgetFactor(graph, EnterprisePartialUnrollPhase.PartialUnrollOptions.smallBenefitFactor,
                        EnterprisePartialUnrollPhase.PartialUnrollOptions.largeBenefitFactor);

        // The benefit check weighs the loop size against the adaptive fudge factor and the
        // benefitLimit option read from the loop's options.
        return DuplicationCallback.checkBenefit(loop, sizeBefore, providers, benefitCalculationCounter, unrolledCounter, fudgeFactor,
                        EnterprisePartialUnrollPhase.PartialUnrollOptions.benefitLimit.getValue(options));

    }

    @Override
    public String toString() {
        // This returns the runtime class's simple name, so a subclass reports its own name rather
        // than EnterpriseLoopPolicy.
        return this.getClass().getSimpleName();
    }
}
