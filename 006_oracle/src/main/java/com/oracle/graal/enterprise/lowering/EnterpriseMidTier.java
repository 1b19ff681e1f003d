/*
 * Builds the mid tier from Graal's default mid-tier phase list and rearranges it. Enterprise
 * phases are inserted around loop safepoint elimination, guard lowering, lowering and frame-state
 * assignment; loop predication may be removed, and the division optimization is replaced. Each
 * change is gated by options and placed with findPhase cursors. Since most groups take a fresh
 * cursor and add inserts at it, a phase's final position depends both on its anchor and on what
 * was inserted at that anchor earlier. One enterprise canonicalizer and one loop policy are shared
 * by the phases that take them.
 */
package com.oracle.graal.enterprise.lowering;

import java.util.ListIterator;

import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.core.phases.MidTier;
import org.graalvm.compiler.loop.phases.LoopPeelingPhase;
import org.graalvm.compiler.loop.phases.LoopPredicationPhase;
import org.graalvm.compiler.loop.phases.LoopSafepointEliminationPhase;
import org.graalvm.compiler.loop.phases.LoopUnswitchingPhase;
import org.graalvm.compiler.nodes.loop.LoopPolicies;
import org.graalvm.compiler.options.NestedBooleanOptionKey;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;
import org.graalvm.compiler.phases.common.FloatingReadPhase;
import org.graalvm.compiler.phases.common.FrameStateAssignmentPhase;
import org.graalvm.compiler.phases.common.GuardLoweringPhase;
import org.graalvm.compiler.phases.common.IncrementalCanonicalizerPhase;
import org.graalvm.compiler.phases.common.IterativeConditionalEliminationPhase;
import org.graalvm.compiler.phases.common.LoweringPhase;
import org.graalvm.compiler.phases.common.OptimizeDivPhase;
import org.graalvm.compiler.phases.tiers.MidTierContext;

import com.oracle.graal.enterprise.aliasing.OptimisticAliasingAssignment;
import com.oracle.graal.enterprise.aliasing.OptimisticAliasingPhase;
import com.oracle.graal.enterprise.cse.SIMDVectorizationPhase;
import com.oracle.graal.enterprise.guards.GuardMergingPhase;
import com.oracle.graal.enterprise.guards.SpeculativeGuardMovement;
import com.oracle.graal.enterprise.inversion.DivByConstantOptimizePhase;
import com.oracle.graal.enterprise.inversion.LockElimination;
import com.oracle.graal.enterprise.inversion.LoopAccessOptimization;
import com.oracle.graal.enterprise.inversion.LoopCounterStampPhase;
import com.oracle.graal.enterprise.inversion.LoopInversion;
import com.oracle.graal.enterprise.inversion.PartialUnroll;
import com.oracle.graal.enterprise.loops2.InversionPolicy;
import com.oracle.graal.enterprise.loops2.PeelingMode;
import com.oracle.graal.enterprise.loops2.SimulationLoopPolicy;
import com.oracle.graal.enterprise.merge.DeDuplication;
import com.oracle.graal.enterprise.narrowing.AllocationVectorizationPhase;
import com.oracle.graal.enterprise.narrowing.CountedLoopRemovalPhase;
import com.oracle.graal.enterprise.narrowing.IfConversionPhase;
import com.oracle.graal.enterprise.narrowing.InductionAddressPhase;
import com.oracle.graal.enterprise.narrowing.LoopFrameStateRemovalPhase;
import com.oracle.graal.enterprise.narrowing.MidTierVectorCleanupPhase;
import com.oracle.graal.enterprise.narrowing.NarrowingPhase;
import com.oracle.graal.enterprise.narrowing.VectorizeDeopts;
import com.oracle.graal.enterprise.options.PullThroughPhi;
import com.oracle.graal.vector.replacements.VectorSupport;

public class EnterpriseMidTier extends MidTier {
    /**
     * Switches read while the constructor builds the tier. OptSpeculativeGuardMovement is nested
     * under LoopPredication, so unless set explicitly it is on exactly when LoopPredication is on.
     */
    public static class MidTierOptions {
        public static final OptionKey<Boolean> OptSpeculativeGuardMovement = new NestedBooleanOptionKey(GraalOptions.LoopPredication, true);

        public static final OptionKey<Boolean> OptGuardRangeGrouping = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptExactArithmetic = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptDeDuplication = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptLockElimination = new OptionKey<>(true);
        public static final OptionKey<Boolean> VectorizeLoops = new OptionKey<>(true);

        public static final OptionKey<Boolean> OptimisticAliasingAnalysis = new OptionKey<>(true);

        public static final OptionKey<Boolean> OptWriteBarrierElimination = new OptionKey<>(true);
        public static final OptionKey<Boolean> VerifyWriteBarrierElimination = new OptionKey<>(false);
    }

    public EnterpriseMidTier(OptionValues options) {
        super(options);
        CanonicalizerPhase phase = createCanonicalizerPhase(options);

        // The cursor sits just past LoopSafepointEliminationPhase. When loop inversion is off,
        // this is the cursor InductionAddressPhase is added through below.
        ListIterator<BasePhase<? super MidTierContext>> mp = this.findPhase(LoopSafepointEliminationPhase.class);

        // This single policy object is handed to loop inversion, partial unrolling, peeling and
        // unswitching.
        InversionPolicy pol = selectLoopPolicies(options);

        if (LoopInversion.LoopInversionOptions.LoopInversion.getValue(options) && LoopInversion.LoopInversionOptions.MidTierInversion.getValue(options)) {
            // previous() steps back over the safepoint phase, so LoopInversion is inserted right
            // before it and the cursor is left between the two.
            mp = this.findPhase(LoopSafepointEliminationPhase.class);
            if (mp != null) {
                mp.previous();
                mp.add(new LoopInversion(pol, phase));
            }
        }

        // Inserted at mp's position. With inversion on it lands between LoopInversion and the
        // safepoint phase; otherwise it lands right after the safepoint phase.
        if (VectorSupport.VectorOptions.Vectorization.getValue(options) && MidTierOptions.VectorizeLoops.getValue(options)) {
            mp.add(new InductionAddressPhase());
        }

        if (MidTierOptions.OptimisticAliasingAnalysis.getValue(options)) {
            // The aliasing analysis runs right after lowering under incremental canonicalization,
            // and its assignment step runs right after frame-state assignment.
            this.findPhase(LoweringPhase.class).add(new IncrementalCanonicalizerPhase(phase, new OptimisticAliasingPhase()));
            this.findPhase(FrameStateAssignmentPhase.class).add(new OptimisticAliasingAssignment());
        }

        if (EnterpriseOptimizations.Options.OptLoopPhiStamps.getValue(options)) {
            // The true flag searches nested suites too. When no FloatingReadPhase is found, the
            // stamp phase is added only after lowering.
            ListIterator<BasePhase<? super MidTierContext>> last = this.findPhase(FloatingReadPhase.class, true);
            if (last != null)
                last.add(new LoopCounterStampPhase());
            this.findPhase(LoweringPhase.class).add(new LoopCounterStampPhase());
        }

        mp = this.findPhase(LoopSafepointEliminationPhase.class);

        if (EnterpriseLowTier.LowTierOptions.OptimizeLoopAccesses.getValue(options)) {
            // Steps back before the safepoint phase, so loop access optimization runs just ahead
            // of it and after any LoopInversion or InductionAddressPhase already placed there.
            mp.previous();
            mp.add(new LoopAccessOptimization());
        }

        mp = this.findPhase(GuardLoweringPhase.class);

        // All three partial-unroll switches must be on. Conditional elimination is then inserted
        // first and partial unrolling second, both right after guard lowering.
        if (PartialUnroll.PartialUnrollOptions.EnterprisePartialUnroll.getValue(options) && GraalOptions.PartialUnroll.getValue(options) && PartialUnroll.PartialUnrollOptions.MidTierPartialUnrolling.getValue(options)) {
            mp.add(new IterativeConditionalEliminationPhase(phase, false));
            mp.add(new IncrementalCanonicalizerPhase<>(phase, new PartialUnroll(pol, phase)));
        }

        // A fresh cursor lands right after GuardLoweringPhase, so peeling and unswitching go in
        // front of the phases added above. The resulting order is guard lowering, peeling,
        // unswitching, conditional elimination, partial unrolling.
        mp = this.findPhase(GuardLoweringPhase.class);

        if (GraalOptions.LoopPeeling.getValue(options)) {
            mp.add(new IncrementalCanonicalizerPhase<>(phase, new LoopPeelingPhase(pol)));
        }
        if (GraalOptions.LoopUnswitch.getValue(options)) {
            mp.add(new IncrementalCanonicalizerPhase<>(phase, new LoopUnswitchingPhase(pol)));
        }

        if (MidTierOptions.OptSpeculativeGuardMovement.getValue(options)) {
            // remove() drops the LoopPredicationPhase the cursor just returned, so speculative
            // guard movement takes its place. The assertion states that the phase may be absent
            // only when LoopPredication is off.
            ListIterator<BasePhase<? super MidTierContext>> search = this.findPhase(LoopPredicationPhase.class, true);
            if (search != null) {
                search.remove();
            } else {
                assert !GraalOptions.LoopPredication.getValue(options);
            }
        }

        // These three go right after the safepoint phase in the order written. They sit ahead of
        // any InductionAddressPhase placed there when loop inversion is off.
        ListIterator<BasePhase<? super MidTierContext>> mo = this.findPhase(LoopSafepointEliminationPhase.class);
        if (MidTierOptions.OptGuardRangeGrouping.getValue(options)) {
            mo.add(new GuardMergingPhase());
        }

        if (MidTierOptions.OptSpeculativeGuardMovement.getValue(options)) {
            mo.add(new IncrementalCanonicalizerPhase<>(phase, new SpeculativeGuardMovement()));
        }

        if (MidTierOptions.OptExactArithmetic.getValue(options)) {
            mo.add(new ExactArithmeticPhase(phase));
        }

        // The cursor sits just past FrameStateAssignmentPhase, and the vector phases are added
        // here in order after it.
        final ListIterator<BasePhase<? super MidTierContext>> l = this.findPhase(FrameStateAssignmentPhase.class);

        if (VectorSupport.VectorOptions.Vectorization.getValue(options)) {
            if (MidTierOptions.VectorizeLoops.getValue(options)) {
                // previous() followed by add puts frame-state removal before frame-state
                // assignment. next() then moves back over the assignment phase so the remaining
                // adds follow it.
                l.previous();
                l.add(new LoopFrameStateRemovalPhase());
                l.next();
            }

            // Allocation vectorization, optional if-conversion and optional deopt vectorization
            // run in that order inside one incremental canonicalizer phase.
            IncrementalCanonicalizerPhase<MidTierContext> phase2 = new IncrementalCanonicalizerPhase<>(phase);
            phase2.appendPhase(new AllocationVectorizationPhase());

            if (EnterpriseOptimizations.Options.OptConditionalMoves.getValue(options))
                phase2.appendPhase(new IfConversionPhase());

            if (MidTierOptions.VectorizeLoops.getValue(options))
                phase2.appendPhase(new VectorizeDeopts(VectorizeDeopts.MapShapedVectorizationOptions.VectorizeDeopts.getValue(options), phase));
            l.add(phase2);

            // After the combined phase come counted-loop removal, optional SIMD vectorization,
            // vector cleanup and narrowing.
            l.add(new IncrementalCanonicalizerPhase<>(phase, new CountedLoopRemovalPhase()));

            if (SIMDVectorizationPhase.VectorizationOptions.VectorizeSIMD.getValue(options)) l.add(new SIMDVectorizationPhase());

            l.add(new IncrementalCanonicalizerPhase<>(phase, new MidTierVectorCleanupPhase()));
            l.add(new NarrowingPhase(phase));
        }

        // Each of these three takes a fresh cursor just past frame-state assignment, so the one
        // added last runs first. The order is PullThroughPhi, then DeDuplication, then
        // LockElimination, all ahead of the vector phases added above.
        if (MidTierOptions.OptLockElimination.getValue(options)) {
            this.findPhase(FrameStateAssignmentPhase.class).add(new LockElimination());
        }

        if (MidTierOptions.OptDeDuplication.getValue(options)) {
            this.findPhase(FrameStateAssignmentPhase.class).add(new DeDuplication(phase));
        }

        if (EnterpriseOptimizations.Options.OptPullThroughPhi.getValue(options)) {
            this.findPhase(FrameStateAssignmentPhase.class).add(new PullThroughPhi(phase));
        }

        if (EnterpriseOptimizations.Options.OptConditionalMoves.getValue(options)) {
            // Appended at the very end of the tier, separate from the if-conversion that may run
            // inside the vector group.
            this.appendPhase(new IfConversionPhase());
        }

        // The default division optimization is swapped for the division-by-constant phase at the
        // same position in the list.
        this.replacePhase(OptimizeDivPhase.class, new DivByConstantOptimizePhase());
    }

    /**
     * Returns a simulation-based policy with the default peeling config when simulation loop
     * peeling is on, otherwise a MidTierLoopPolicy. Each call builds a new object.
     */
    public InversionPolicy selectLoopPolicies(OptionValues options) {
        if (LoopPeelingSimulation.Options.SimulationBasedLoopPeeling.getValue(options)) {
            return new SimulationLoopPolicy(PeelingMode.DefaultSimulationConfig);
        }
        return new MidTierLoopPolicy();
    }

    @Override
    public CanonicalizerPhase createCanonicalizerPhase(OptionValues options) {
        // Same wrapping as the low tier: the base canonicalizer is copied with
        // EnterpriseSimplification added.
        CanonicalizerPhase ret = super.createCanonicalizerPhase(options);
        return ret.copyWithCustomSimplification(EnterpriseSimplification.get());
    }

    @Override
    public LoopPolicies createLoopPolicies(OptionValues options) {
        // Policies requested through the base class come from the same selection, but as a new
        // instance distinct from the one the constructor shares among its loop phases.
        return selectLoopPolicies(options);
    }
}
