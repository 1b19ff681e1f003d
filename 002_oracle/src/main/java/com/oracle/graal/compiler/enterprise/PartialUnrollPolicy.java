/*
 * Decides, per loop, whether the compiler inverts, peels or partially unrolls it. Inversion first
 * requires the inherited policy's approval, then either an option that allows inverting
 * vectorizable loops or a null result from LoopSupport.checkVectorizable. Peeling is considered
 * only on the first query, and only when a loop header phi has a non-allocation entry value while
 * all its other inputs are virtualizable allocations. Partial unrolling passes three
 * DuplicationCallback gates in order (candidacy, a size bound and a benefit estimate), each given
 * the debug counters for its step.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.loop.DuplicationCallback;
import com.oracle.graal.compiler.enterprise.loop.InvertingLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.LoopInversionPolicy;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.vector.phases.LoopSupport;

import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.VirtualizableAllocation;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;

/**
 * A loop inversion policy that leaves vectorizable loops uninverted unless enabled by an option,
 * and decides on peeling and partial unrolling from the shape and size of a loop.
 */
public class PartialUnrollPolicy extends InvertingLoopPolicies implements LoopInversionPolicy {

    /**
     * Debug counters handed to DuplicationCallback, one per outcome of shouldPartiallyUnroll.
     */
    private static final CounterKey vectorizableCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_Vectorizable");
    private static final CounterKey tooLowFrequencyCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_TooLowFrequency");
    private static final CounterKey loopSizeCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_LoopSize");
    private static final CounterKey benefitCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_BenefitCalculation");
    private static final CounterKey unrolledCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_Unrolled");

    @Override
    public boolean shouldInvert(Loop loop, IfNode ifNode, CoreProviders coreProviders) {
        if (!super.shouldInvert(loop, ifNode, coreProviders)) {
            return false;
        }
        // With this option on, the vectorizability check below is skipped entirely.
        if (LoopInversionOptions.invertVectorizableLoops.getValue(ifNode.getOptions())) {
            return true;
        }
        // Inverts only when checkVectorizable returns null; any non-null result keeps the loop
        // uninverted.
        return LoopSupport.checkVectorizable(loop, true, coreProviders) == null;
    }

    @Override
    public boolean shouldPeel(Loop loop, ControlFlowGraph cfg, CoreProviders coreProviders, int iteration) {
        // Any later query returns false, whatever the phis look like.
        if (iteration > 0) {
            return false;
        }

        // Check if peeling would improve loop.
        outer: for (PhiNode phi : loop.loopBegin().phis()) {
            // Input 0 is skipped when it is already a VirtualizableAllocation; otherwise every
            // remaining input must be one. Example: phi(p, new A()) with p a parameter returns
            // true, while phi(new A(), new B()) and phi(p, q) do not.
            if (!(phi.valueAt(0) instanceof VirtualizableAllocation)) {
                for (int i = 1; i < phi.valueCount(); i++) {
                    if (!(phi.valueAt(i) instanceof VirtualizableAllocation)) {
                        continue outer;
                    }
                }
                // The first qualifying phi decides. A phi with a single input also qualifies,
                // since the inner loop does not run.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldPartiallyUnroll(Loop loop, CoreProviders providers) {
        LoopBeginNode loopBegin = loop.loopBegin();
        OptionValues options = loop.entryPoint().getOptions();
        // Assertion only: the graph must still be before VALUE_PROXY_REMOVAL when unrolling is
        // considered.
        assert loopBegin.graph().isBeforeStage(GraphState.StageFlag.VALUE_PROXY_REMOVAL) : "Graph must be before stage " + GraphState.StageFlag.VALUE_PROXY_REMOVAL + " but is " +
                loopBegin.graph().getGraphState();

        if (!DuplicationCallback.isUnrollCandidate(loop, providers, vectorizableCounter, tooLowFrequencyCounter)) {
            return false;
        }

        // Computed once and reused by both the size gate and the benefit gate.
        int loopSize = DuplicationCallback.computeLoopSize(loop);
        if (!DuplicationCallback.checkLoopSize(loop,
                EnterprisePartialUnrollPhase.Options.maxUnrollLoopSize.getValue(options),
                loopSize,
                loopSizeCounter)) {
            return false;
        }

        // Last gate: the factor and limit options are passed to the benefit estimate, whose result
        // is returned directly.
        return DuplicationCallback.checkUnrollBenefit(loop,
                loopSize,
                providers, benefitCounter,
                unrolledCounter,
                EnterprisePartialUnrollPhase.Options.unrollBenefitFactor.getValue(options),
                EnterprisePartialUnrollPhase.Options.unrollBenefitLimit.getValue(options));
    }

    public static class PeelingOptions {

        /**
         * Defaults to true; LoopPeelingOptionDescriptors exposes it as SimulationBasedLoopPeeling.
         */
        public static final OptionKey<Boolean> simulationBasedLoopPeeling = new OptionKey<>(true);
    }

    @Override
    public String toString() {
        // Uses the simple class name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }
}
