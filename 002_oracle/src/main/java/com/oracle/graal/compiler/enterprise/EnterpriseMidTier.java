/*
 * Builds the enterprise mid-tier optimization pipeline by taking the phase list that the base
 * MidTier constructor creates and splicing extra phases into it, each gated by an option read from
 * the given OptionValues. Insertion points come from findPhase, which yields a list iterator
 * positioned just past the named phase, or null if that phase is absent; calling previous() first
 * moves the insert point in front of that phase. Later blocks use phases added by earlier ones as
 * anchors, so the order of the blocks fixes the final phase order. One CanonicalizerPhase and one
 * loop policy object are shared by every phase that takes them.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.phases.CountedStripMiningPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseGVNPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseLockEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseOptimizeDivPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseRangeCheckEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.FrameStateLivenessStatisticsPhase;
import com.oracle.graal.compiler.enterprise.phases.InfeasiblePathCorrelationPhase;
import com.oracle.graal.compiler.enterprise.phases.InjectLoopCounterStampsPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopBoundOptimizationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopRotationPhase;
import com.oracle.graal.compiler.enterprise.phases.NonCountedStripMiningPhase;
import com.oracle.graal.compiler.enterprise.phases.OptimizeLoopAccessesPhase;
import com.oracle.graal.duplication.phases.PullThroughPhiPhase;
import com.oracle.graal.guards.GuardRangeGroupingPhase;
import com.oracle.graal.guards.optimistic.memory.OptimisticAliasingAnalysisPhase;
import com.oracle.graal.guards.optimistic.memory.OptimisticGuardsPhase;
import com.oracle.graal.vector.phases.ConditionalMoveOptimizationPhase;
import com.oracle.graal.vector.phases.LoopVectorizationPhase;
import com.oracle.graal.vector.phases.NodeVectorizationPhase;
import com.oracle.graal.vector.phases.OptimizeAddressesInLoopsPhase;
import com.oracle.graal.vector.phases.RemoveEmptyLoopsPhase;
import com.oracle.graal.vector.phases.VectorMaterializationPhaseSuite;
import com.oracle.graal.vector.phases.simd.SIMDVectorizationPhase;
import com.oracle.graal.vector.replacements.VectorReplacements;
import com.oracle.graal.virtual.enterprise.DeDuplicationPhase;

import java.util.ListIterator;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.core.phases.MidTier;
import jdk.graal.compiler.loop.phases.LoopPeelingPhase;
import jdk.graal.compiler.loop.phases.LoopSafepointEliminationPhase;
import jdk.graal.compiler.loop.phases.LoopUnswitchingPhase;
import jdk.graal.compiler.loop.phases.SpeculativeGuardMovementPhase;
import jdk.graal.compiler.nodes.loop.LoopPolicies;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.FloatingReadPhase;
import jdk.graal.compiler.phases.common.FrameStateAssignmentPhase;
import jdk.graal.compiler.phases.common.GuardLoweringPhase;
import jdk.graal.compiler.phases.common.IterativeConditionalEliminationPhase;
import jdk.graal.compiler.phases.common.LoweringPhase;
import jdk.graal.compiler.phases.common.OptimizeDivPhase;
import jdk.graal.compiler.phases.tiers.MidTierContext;

/**
 * Enterprise-specific {@link MidTier} phase suite. Includes {@link OptimisticGuardsPhase} and
 * {@link OptimisticAliasingAnalysisPhase}.
 */
public class EnterpriseMidTier extends MidTier {

    /**
     * Option flags for phases added in the constructor. All default to true except verifyWriteBarrierElimination.
     */
    public static class MidTierOptions {
        /**
         * Each key's argument is its default. The constructor reads these keys only once, through
         * getValue, so a changed value affects only mid tiers built afterwards.
         */
        public static final OptionKey<Boolean> guardRangeGrouping = new OptionKey<>(true);

        public static final OptionKey<Boolean> optimizeExactArithmetic = new OptionKey<>(true);

        public static final OptionKey<Boolean> deDuplication = new OptionKey<>(true);

        public static final OptionKey<Boolean> lockElimination = new OptionKey<>(true);

        public static final OptionKey<Boolean> optimisticAliasingAnalysis = new OptionKey<>(true);

        public static final OptionKey<Boolean> writeBarrierElimination = new OptionKey<>(true);

        public static final OptionKey<Boolean> verifyWriteBarrierElimination = new OptionKey<>(false);

        public static final OptionKey<Boolean> nonCountedStripMining = new OptionKey<>(true);

        public static final OptionKey<Boolean> countedStripMining = new OptionKey<>(true);

        public static final OptionKey<Boolean> infeasiblePathCorrelation = new OptionKey<>(true);
    }

    public EnterpriseMidTier(OptionValues options) {
        // The inherited suite built here is what every later findPhase, replacePhase and
        // appendPhase call edits. The single CanonicalizerPhase created next is passed to every
        // added phase that takes one.
        super(options);
        // @formatter:off
        CanonicalizerPhase ca = CanonicalizerPhase.create();

        ListIterator<BasePhase<? super MidTierContext>> loopSafepointEliminationIterator = findPhase(LoopSafepointEliminationPhase.class);

        // Built once and handed to every loop inversion, partial unroll, peeling and unswitching
        // phase below, so they all consult the same policy object. createLoopPolicies builds a
        // separate instance.
        com.oracle.graal.compiler.enterprise.loop.LoopInversionPolicy enterpriseLoopPolicy = chooseLoopPolicy(options);

        /* Add LoopBoundOptimizationPhase. */
        if (EnterpriseHighTier.HighTierOptions.enableLoopBoundOptimization.getValue(options)) {
            // The recursive lookup also searches nested suites. The new phase runs right after
            // FloatingReadPhase, and if no FloatingReadPhase is found the phase is simply not
            // added.
            ListIterator<BasePhase<? super MidTierContext>> floatingReads = findPhase(FloatingReadPhase.class, true);
            if (floatingReads != null) {
                floatingReads.add(new LoopBoundOptimizationPhase(ca));
            }
        }

        /* Add EnterpriseGVNPhase. */
        if (EnterpriseHighTier.HighTierOptions.enableEnterpriseGVN.getValue(options)) {
            // A fresh lookup again positions right after FloatingReadPhase, so when both options
            // hold, EnterpriseGVNPhase lands ahead of the LoopBoundOptimizationPhase added above.
            ListIterator<BasePhase<? super MidTierContext>> floatingReads = findPhase(FloatingReadPhase.class, true);
            if (floatingReads != null) {
                floatingReads.add(new EnterpriseGVNPhase(ca));
            }
        }

        /*
         * Add LoopInversionPhase.
         */
        if (LoopInversionPhase.LoopInversionOptions.enableLoopInversion.getValue(options) && LoopInversionPhase.LoopInversionOptions.enableMidTierLoopInversion.getValue(options)) {
            ListIterator<BasePhase<? super MidTierContext>> postLoopSafepointEliminationPhase = findPhase(LoopSafepointEliminationPhase.class);
            if (postLoopSafepointEliminationPhase != null) {
                // Stepping back with previous() places LoopInversionPhase immediately in front of
                // LoopSafepointEliminationPhase instead of after it.
                postLoopSafepointEliminationPhase.previous();
                postLoopSafepointEliminationPhase.add(new LoopInversionPhase(enterpriseLoopPolicy, ca));
            }
        }

        /* Add LoopRotationPhase. */
        if (LoopRotationPhase.LoopRotationOptions.enableLoopRotation.getValue(options)) {
            ListIterator<BasePhase<? super MidTierContext>> loopRotationInsertionPoint = null;
            // The anchor depends only on the global inversion flag. If the chosen anchor is not
            // found at top level, no rotation phase is inserted here; otherwise rotation runs just
            // before that anchor.
            if (LoopInversionPhase.LoopInversionOptions.enableLoopInversion.getValue(options)) {
                loopRotationInsertionPoint = findPhase(LoopInversionPhase.class);
            } else {
                loopRotationInsertionPoint = findPhase(LoopSafepointEliminationPhase.class);
            }

            if (loopRotationInsertionPoint != null) {
                loopRotationInsertionPoint.previous();
                loopRotationInsertionPoint.add(new LoopRotationPhase(ca));
            }
        }

        /*
         * Add a LoopRotationPhase after guard lowering that runs its own suite of loop phases.
         */
        if (LoopRotationPhase.LoopRotationOptions.enableLoopRotation.getValue(options)) {
            // A second rotation phase goes directly after guard lowering and receives its own
            // private suite. The phase instances inside that suite are not top-level entries, so
            // the non-recursive findPhase calls later in this constructor do not see them.
            ListIterator<BasePhase<? super MidTierContext>> guardLoweringIterator = findPhase(GuardLoweringPhase.class, true);
            if (guardLoweringIterator != null) {
                BasePhase<? super MidTierContext> postRotationLoopInversionPhase = null;
                PhaseSuite<MidTierContext> inLoopRotationPhaseSuite = new PhaseSuite<>();

                inLoopRotationPhaseSuite.appendPhase(new LoopSafepointEliminationPhase());
                // The nested suite uses the same flag combinations as the top-level inversion and
                // partial-unroll blocks, with fresh phase objects that share the same policy and
                // canonicalizer.
                if (LoopInversionPhase.LoopInversionOptions.enableLoopInversion.getValue(options) && LoopInversionPhase.LoopInversionOptions.enableMidTierLoopInversion.getValue(options)) {
                    postRotationLoopInversionPhase = new LoopInversionPhase(enterpriseLoopPolicy,
                            ca);
                    inLoopRotationPhaseSuite.appendPhase(postRotationLoopInversionPhase);
                }

                if (EnterprisePartialUnrollPhase.PartialUnrollOptions.enablePartialUnroll.getValue(options) && GraalOptions.PartialUnroll.getValue(options)
                        && EnterprisePartialUnrollPhase.PartialUnrollOptions.enableMidTierPartialUnroll.getValue(options)) {
                    inLoopRotationPhaseSuite.appendPhase(new IterativeConditionalEliminationPhase(ca, false));
                    inLoopRotationPhaseSuite.appendPhase(new EnterprisePartialUnrollPhase(enterpriseLoopPolicy, ca));
                }

                guardLoweringIterator.add(new LoopRotationPhase(ca, inLoopRotationPhaseSuite));
            }
        }

        if (EnterpriseHighTier.HighTierOptions.enableLoopCounterStamps.getValue(options)) {
            ListIterator<BasePhase<? super MidTierContext>> floatingReads = findPhase(FloatingReadPhase.class, true);
            if (floatingReads != null) {
                floatingReads.add(new InjectLoopCounterStampsPhase());
            }
            // Unlike the lookup above, this one has no null check, so the inherited suite must
            // contain a top-level LoweringPhase. A second stamp-injection pass then runs right
            // after it.
            findPhase(LoweringPhase.class).add(new InjectLoopCounterStampsPhase());
        }

        // The unchecked previous() call requires LoopSafepointEliminationPhase to be present.
        // Inserting just before it puts OptimizeLoopAccessesPhase after the LoopInversionPhase
        // added earlier, which also sits directly ahead of that phase.
        ListIterator<BasePhase<? super MidTierContext>> loopSafepointElimination = findPhase(LoopSafepointEliminationPhase.class);
        if (EnterpriseLowTier.LowTierOptions.optimizeLoopAccesses.getValue(options)) {
            loopSafepointElimination.previous();
            loopSafepointElimination.add(new OptimizeLoopAccessesPhase());
        }

        ListIterator<BasePhase<? super MidTierContext>> guardIterator = findPhase(GuardLoweringPhase.class);

        /* Add partial unrolling after guard lowering. */
        if (EnterprisePartialUnrollPhase.PartialUnrollOptions.enablePartialUnroll.getValue(options) && GraalOptions.PartialUnroll.getValue(options)
                && EnterprisePartialUnrollPhase.PartialUnrollOptions.enableMidTierPartialUnroll.getValue(options)) {
            // ListIterator.add inserts at the cursor and advances past the new element.
            // Consecutive adds therefore keep their written order, here conditional elimination
            // and then partial unrolling, both ahead of the LoopRotationPhase that was placed
            // right after GuardLoweringPhase earlier.
            guardIterator.add(new IterativeConditionalEliminationPhase(ca, false));
            guardIterator.add(new EnterprisePartialUnrollPhase(enterpriseLoopPolicy, ca));
        }

        if (MidTierOptions.nonCountedStripMining.getValue(options)) {
            ListIterator<BasePhase<? super MidTierContext>> stripMiningInsertionPoint = null;
            // NonCountedStripMiningPhase is inserted just before loop inversion when that phase
            // was added, and otherwise just before safepoint elimination. Because earlier rotation
            // was also inserted in front of that anchor, strip mining ends up after rotation.
            if (LoopInversionPhase.LoopInversionOptions.enableLoopInversion.getValue(options) && LoopInversionPhase.LoopInversionOptions.enableMidTierLoopInversion.getValue(options)) {
                stripMiningInsertionPoint = findPhase(LoopInversionPhase.class);
            } else {
                stripMiningInsertionPoint = findPhase(LoopSafepointEliminationPhase.class);
            }

            if (stripMiningInsertionPoint != null) {
                stripMiningInsertionPoint.previous();
                stripMiningInsertionPoint.add(new NonCountedStripMiningPhase(ca));
            }
        }

        /* Add CountedStripMiningPhase. */
        if (MidTierOptions.countedStripMining.getValue(options)) {

            ListIterator<BasePhase<? super MidTierContext>> stripMiningInsertionPoint = null;

            /*
             * Insert before the LoopInversionPhase if it was added, otherwise before the
             * LoopSafepointEliminationPhase.
             */
            if (LoopInversionPhase.LoopInversionOptions.enableLoopInversion.getValue(options) && LoopInversionPhase.LoopInversionOptions.enableMidTierLoopInversion.getValue(options)) {
                stripMiningInsertionPoint = findPhase(LoopInversionPhase.class);
            } else {
                stripMiningInsertionPoint = findPhase(LoopSafepointEliminationPhase.class);
            }

            // Worked order when every option holds: LoopRotation, NonCountedStripMining,
            // CountedStripMining, EnterpriseRangeCheckElimination, then the address and aliasing
            // pair added further down, then LoopInversion, OptimizeLoopAccesses and
            // LoopSafepointElimination.
            if (stripMiningInsertionPoint != null) {
                stripMiningInsertionPoint.previous();

                /* Add the strip mining phase and the range check elimination phase. */
                stripMiningInsertionPoint.add(new CountedStripMiningPhase(ca));
                // Range check elimination needs both speculative guard movement and its own flag.
                // Because add advances the cursor, it lands directly after
                // CountedStripMiningPhase.
                if (GraalOptions.SpeculativeGuardMovement.getValue(options)) {
                    if (EnterpriseRangeCheckEliminationPhase.RangeCheckEliminationOptions.enableRangeCheckElimination.getValue(options)) {
                        stripMiningInsertionPoint.add(new EnterpriseRangeCheckEliminationPhase(ca));
                    }
                }
            }
        }

        ListIterator<BasePhase<? super MidTierContext>> postGuardLoweringIterator = findPhase(GuardLoweringPhase.class);

        // A fresh iterator sits directly after GuardLoweringPhase, so these three phases run
        // before the ones added there earlier. If GuardLoweringPhase is at top level and all
        // options hold, the resulting order is GuardLowering, InfeasiblePathCorrelation,
        // LoopPeeling, LoopUnswitching, IterativeConditionalElimination, EnterprisePartialUnroll,
        // LoopRotation.
        if (MidTierOptions.infeasiblePathCorrelation.getValue(options)) {
            postGuardLoweringIterator.add(new InfeasiblePathCorrelationPhase(ca));
        }

        /* Add LoopPeelingPhase. */
        if (GraalOptions.LoopPeeling.getValue(options)) {
            postGuardLoweringIterator.add(new LoopPeelingPhase(enterpriseLoopPolicy, ca));
        }

        /* Add LoopUnswitchingPhase. */
        if (GraalOptions.LoopUnswitch.getValue(options)) {
            postGuardLoweringIterator.add(new LoopUnswitchingPhase(enterpriseLoopPolicy, ca));
        }

        ListIterator<BasePhase<? super MidTierContext>> insertionPoint = findPhase(LoopSafepointEliminationPhase.class);

        /* Add GuardRangeGroupingPhase. */
        if (MidTierOptions.guardRangeGrouping.getValue(options)) {
            // Grouping runs directly after LoopSafepointEliminationPhase.
            insertionPoint.add(new GuardRangeGroupingPhase());
        }

        /* Insert after SpeculativeGuardMovementPhase if it is present. */
        ListIterator<BasePhase<? super MidTierContext>> speculativeMovementPoint = findPhase(SpeculativeGuardMovementPhase.class, true);
        // If SpeculativeGuardMovementPhase exists anywhere (recursive search),
        // OptimizeExactArithmeticPhase goes right after it. Otherwise it goes after the
        // GuardRangeGroupingPhase just added, because the iterator already moved past it, or
        // directly after safepoint elimination when grouping is off.
        if (speculativeMovementPoint != null) {
            insertionPoint = speculativeMovementPoint;
        }

        if (MidTierOptions.optimizeExactArithmetic.getValue(options)) {
            insertionPoint.add(new OptimizeExactArithmeticPhase(ca));
        }

        // All vector phases below share this one iterator, so they follow
        // FrameStateAssignmentPhase in written order: SIMD, node vectorization, conditional moves,
        // loop vectorization, empty-loop removal, then materialization.
        ListIterator<BasePhase<? super MidTierContext>> frameBasedPhases = findPhase(FrameStateAssignmentPhase.class);

        /* Vectorization phases. */
        if (VectorReplacements.VectorOptions.vectorization.getValue(options)) {

            if (SIMDVectorizationPhase.SIMDOptions.enableSIMDVectorization.getValue(options)) {
                frameBasedPhases.add(new SIMDVectorizationPhase(ca));
            }

            frameBasedPhases.add(new NodeVectorizationPhase(ca));

            if (EnterpriseLowTier.LowTierOptions.enableConditionalMoveOptimization.getValue(options)) {
                frameBasedPhases.add(new ConditionalMoveOptimizationPhase(ca));
            }

            if (LoopVectorizationPhase.LoopVectorizationOptions.enableLoopVectorization.getValue(options)) {
                // Loop vectorization receives the aggressive flag and the optimistic aliasing
                // flag, so turning off aliasing analysis also changes how this phase is
                // configured.
                frameBasedPhases.add(
                                new LoopVectorizationPhase(LoopVectorizationPhase.LoopVectorizationOptions.aggressiveLoopVectorization.getValue(options),
                                                MidTierOptions.optimisticAliasingAnalysis.getValue(options), ca));
            }

            frameBasedPhases.add(new RemoveEmptyLoopsPhase(ca));
            frameBasedPhases.add(new VectorMaterializationPhaseSuite(ca));
        }

        if (MidTierOptions.optimisticAliasingAnalysis.getValue(options)) {
            /* Run address optimization before loop inversion. */
            ListIterator<BasePhase<? super MidTierContext>> addressInLoopInsertionIterator = findPhase(LoopInversionPhase.class);
            // This is the first placement: the address and aliasing pair goes just before
            // LoopInversionPhase, after the strip mining phases already inserted there. It is
            // skipped when no top-level inversion phase exists.
            if (addressInLoopInsertionIterator != null) {
                addressInLoopInsertionIterator.previous();
                addressInLoopInsertionIterator.add(new OptimizeAddressesInLoopsPhase());
                addressInLoopInsertionIterator.add(new OptimisticAliasingAnalysisPhase(ca));
            }

            /*
             * Run address optimization a second time, before partial unrolling, after speculative
             * guard movement, or before frame state assignment.
             */
            addressInLoopInsertionIterator = findPhase(EnterprisePartialUnrollPhase.class);
            // This is the second placement, in order of preference. It goes just before
            // EnterprisePartialUnrollPhase, else just after a top-level
            // SpeculativeGuardMovementPhase, else just before FrameStateAssignmentPhase.
            if (addressInLoopInsertionIterator != null) {
                addressInLoopInsertionIterator.previous();
            } else {
                addressInLoopInsertionIterator = findPhase(SpeculativeGuardMovementPhase.class);
            }
            if (addressInLoopInsertionIterator == null) {
                addressInLoopInsertionIterator = findPhase(FrameStateAssignmentPhase.class);
                // This fallback lookup has no null check, so FrameStateAssignmentPhase must exist
                // for this branch.
                addressInLoopInsertionIterator.previous();
            }
            addressInLoopInsertionIterator.add(new OptimizeAddressesInLoopsPhase());
            // OptimisticGuardsPhase is added at this second point only when a top-level
            // LoopInversionPhase exists. The phases inside the rotation suite do not count.
            if (findPhase(LoopInversionPhase.class) != null) {
                addressInLoopInsertionIterator.add(new OptimisticGuardsPhase());
            }
            addressInLoopInsertionIterator.add(new OptimisticAliasingAnalysisPhase(ca));
        }

        if (VectorReplacements.VectorOptions.vectorization.getValue(options)) {
            // OptimisticGuardsPhase is added regardless of the aliasing option. It goes after the
            // vector materialization suite when vectorization is on, so it follows all vector
            // phases, and otherwise directly after FrameStateAssignmentPhase.
            frameBasedPhases = findPhase(VectorMaterializationPhaseSuite.class);
        } else {
            frameBasedPhases = findPhase(FrameStateAssignmentPhase.class);
        }
        frameBasedPhases.add(new OptimisticGuardsPhase());

        /* Add EnterpriseLockEliminationPhase. */
        if (MidTierOptions.lockElimination.getValue(options)) {
            // Each of these three blocks re-anchors directly after FrameStateAssignmentPhase, so
            // later blocks land in front of earlier ones. With everything enabled, the order is
            // FrameStateAssignment, PullThroughPhi, DeDuplication, LockElimination, then the
            // vector phases and OptimisticGuards.
            ListIterator<BasePhase<? super MidTierContext>> insertPoint = findPhase(FrameStateAssignmentPhase.class);
            insertPoint.add(new EnterpriseLockEliminationPhase());
        }

        /* DeDuplicationPhase. */
        if (MidTierOptions.deDuplication.getValue(options)) {
            ListIterator<BasePhase<? super MidTierContext>> insertPoint = findPhase(FrameStateAssignmentPhase.class);
            insertPoint.add(new DeDuplicationPhase(ca));
        }

        /* Add PullThroughPhiPhase. */
        if (EnterpriseHighTier.HighTierOptions.enablePullThroughPhi.getValue(options)) {
            ListIterator<BasePhase<? super MidTierContext>> insertPoint = findPhase(FrameStateAssignmentPhase.class);
            insertPoint.add(new PullThroughPhiPhase(ca));
        }

        // The enterprise division optimization takes the place of the base OptimizeDivPhase in its
        // existing slot rather than being added alongside it.
        replacePhase(OptimizeDivPhase.class, new EnterpriseOptimizeDivPhase(ca));

        if (FrameStateLivenessStatisticsPhase.FrameStateOptions.collectStatistics.getValue(options)) {
            // Appended last, the statistics phase observes the graph after every other mid-tier
            // phase, including all those inserted above.
            appendPhase(new FrameStateLivenessStatisticsPhase());
        }
        // @formatter:on
    }

    /**
     * Simulation-based peeling wraps the policy from LoopPolicyFactory in a PeelingDecision;
     * otherwise a plain EnterpriseLoopPolicy is used. Each call builds a new object.
     */
    public com.oracle.graal.compiler.enterprise.loop.LoopInversionPolicy chooseLoopPolicy(OptionValues options) {
        if (EnterpriseLoopOptions.PeelingOptions.simulationBasedLoopPeeling.getValue(options)) {
            return new com.oracle.graal.compiler.enterprise.loop.PeelingDecision(com.oracle.graal.compiler.enterprise.loop.LoopPolicyFactory.create(options));
        } else {
            return new EnterpriseLoopPolicy();
        }
    }

    /**
     * Returns a fresh policy from the same choice used in the constructor, so the result is
     * configured alike but is not the instance held by the phases added there.
     */
    @Override
    public LoopPolicies createLoopPolicies(OptionValues options) {
        return chooseLoopPolicy(options);
    }
}
