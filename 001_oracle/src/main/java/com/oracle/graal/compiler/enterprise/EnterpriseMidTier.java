/*
 * Builds the enterprise mid-tier phase list by taking the base mid-tier suite and splicing extra
 * phases in around anchor phases that are already there. Each block checks its options, then calls
 * findPhase on an anchor and adds phases through the returned iterator. A single iterator variable
 * is reused, so a block that adds phases has to fetch its own anchor first. Some blocks use phases
 * added by earlier blocks as anchors, so the order of the blocks sets the final phase order. The
 * anchor phases that get replaced are only swapped out at the very end.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.loop.EnterpriseLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.SimulationBasedLoopPeeling;
import com.oracle.graal.compiler.enterprise.loop.SimulationBasedMidTierLoopPolicies;
import com.oracle.graal.compiler.enterprise.phases.CountedStripMiningPhase;
import com.oracle.graal.compiler.enterprise.phases.CountedStripMiningReassociationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseGVNPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseLockEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseOptimizeDivPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseRangeCheckEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseSafepointEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseSafepointInsertionPhase;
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
import com.oracle.graal.vector.replacements.VectorIntrinsics;
import com.oracle.graal.virtual.enterprise.DeDuplicationPhase;

import java.util.ListIterator;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.core.phases.MidTier;
import jdk.graal.compiler.loop.phases.LoopPartialUnrollPhase;
import jdk.graal.compiler.loop.phases.LoopPeelingPhase;
import jdk.graal.compiler.loop.phases.LoopSafepointEliminationPhase;
import jdk.graal.compiler.loop.phases.LoopUnswitchingPhase;
import jdk.graal.compiler.loop.phases.SpeculativeGuardMovementPhase;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.FloatingReadPhase;
import jdk.graal.compiler.phases.common.FrameStateAssignmentPhase;
import jdk.graal.compiler.phases.common.GuardLoweringPhase;
import jdk.graal.compiler.phases.common.IterativeConditionalEliminationPhase;
import jdk.graal.compiler.phases.common.LoopSafepointInsertionPhase;
import jdk.graal.compiler.phases.common.LoweringPhase;
import jdk.graal.compiler.phases.common.OptimizeDivPhase;
import jdk.graal.compiler.phases.tiers.MidTierContext;

public class EnterpriseMidTier extends MidTier {

    /**
     * Option switches read by the constructor. All default to true except VectorizeSIMD and
     * VerifyWriteBarrierElimination.
     */
    public static class Options {
        // @formatter:off
        public static final OptionKey<Boolean> OptGuardRangeGrouping = new OptionKey<>(true);

        public static final OptionKey<Boolean> OptExactArithmetic = new OptionKey<>(true);

        public static final OptionKey<Boolean> OptDeDuplication = new OptionKey<>(true);

        public static final OptionKey<Boolean> OptLockElimination = new OptionKey<>(true);

        public static final OptionKey<Boolean> OptimisticAliasingAnalysis = new OptionKey<>(true);

        public static final OptionKey<Boolean> OptWriteBarrierElimination = new OptionKey<>(true);

        public static final OptionKey<Boolean> VerifyWriteBarrierElimination = new OptionKey<>(false);

        public static final OptionKey<Boolean> StripMineNonCountedLoops = new OptionKey<>(true);

        public static final OptionKey<Boolean> StripMineCountedLoops = new OptionKey<>(true);

        public static final OptionKey<Boolean> InfeasiblePathCorrelation = new OptionKey<>(true);

        public static final OptionKey<Boolean> StripMiningPreparationPhases = new OptionKey<>(true);

        public static final OptionKey<Boolean> VectorizeSIMD = new OptionKey<>(false);
        // @formatter:on
    }

    /**
     * Loop policies are made once, through createLoopPolicies, and shared by every loop phase this
     * constructor adds. findPhase leaves the cursor just past the matched phase, so add puts the
     * new phase after it. Calling previous first steps back over the match, so the new phase lands
     * before it. Successive adds on one iterator keep their order, each going after the last one
     * added.
     */
    @SuppressWarnings("unchecked")
    public EnterpriseMidTier(OptionValues options) {
        super(options);
        CanonicalizerPhase canonicalizer = CanonicalizerPhase.create();

        ListIterator<BasePhase<? super MidTierContext>> position = findPhase(LoopSafepointEliminationPhase.class);
        EnterpriseLoopPolicies loopPolicies = createLoopPolicies(options);

        // Both this block and the GVN block below insert right after FloatingReadPhase. The later
        // insert goes first, so with both enabled the order is FloatingRead, EnterpriseGVN,
        // LoopBoundOptimization. The two-argument findPhase may return null, hence the checks.
        if (EnterpriseHighTier.Options.LoopBoundOptimizationPhase.getValue(options)) {
            position = findPhase(FloatingReadPhase.class, true);
            if (position != null) {
                position.add(new LoopBoundOptimizationPhase(canonicalizer));
            }
        }

        if (GraalOptions.EarlyGVN.getValue(options) && EnterpriseHighTier.Options.EnterpriseEarlyGVN.getValue(options)) {
            position = findPhase(FloatingReadPhase.class, true);
            if (position != null) {
                position.add(new EnterpriseGVNPhase(canonicalizer));
            }
        }

        // Inversion is put directly before the base LoopSafepointEliminationPhase. Later blocks
        // use it as an anchor to place rotation, strip mining and aliasing work ahead of it.
        if (LoopInversionPhase.Options.LoopInversion.getValue(options) && LoopInversionPhase.Options.MidTierInversion.getValue(options)) {
            position = findPhase(LoopSafepointEliminationPhase.class);
            if (position != null) {
                position.previous();
                position.add(new LoopInversionPhase(loopPolicies, canonicalizer));
            }
        }

        // Early rotation goes before LoopInversionPhase when loop inversion is on, otherwise
        // before safepoint elimination. If no inversion phase is found, the null check skips
        // rotation.
        if (LoopRotationPhase.Options.LoopRotation.getValue(options) && LoopRotationPhase.Options.EarlyMidTierLoopRotation.getValue(options)) {
            if (LoopInversionPhase.Options.LoopInversion.getValue(options)) {
                position = findPhase(LoopInversionPhase.class);
            } else {
                position = findPhase(LoopSafepointEliminationPhase.class);
            }
            if (position != null) {
                position.previous();
                position.add(new LoopRotationPhase<>(canonicalizer));
            }
        }

        // Late rotation is added right after GuardLoweringPhase. Later adds at that same anchor go
        // in front of it, so it ends up after the partial unrolling and peeling phases added
        // below.
        if (LoopRotationPhase.Options.LoopRotation.getValue(options) && LoopRotationPhase.Options.LateMidTierLoopRotation.getValue(options)) {
            position = findPhase(GuardLoweringPhase.class, true);
            if (position != null) {
                // Sub-suite handed to the late rotation phase. It reruns safepoint elimination,
                // optional inversion, and conditional elimination followed by partial unrolling,
                // using the same options as the main mid tier.
                PhaseSuite<MidTierContext> rotationCleanup = new PhaseSuite<>();
                rotationCleanup.appendPhase(new LoopSafepointEliminationPhase());
                if (LoopInversionPhase.Options.LoopInversion.getValue(options) && LoopInversionPhase.Options.MidTierInversion.getValue(options)) {
                    rotationCleanup.appendPhase(new LoopInversionPhase(loopPolicies, canonicalizer));
                }
                if (EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll.getValue(options) && GraalOptions.PartialUnroll.getValue(options) &&
                                EnterprisePartialUnrollPhase.Options.MidTierPartialUnrolling.getValue(options)) {
                    rotationCleanup.appendPhase(new IterativeConditionalEliminationPhase(canonicalizer, false));
                    rotationCleanup.appendPhase(new EnterprisePartialUnrollPhase(loopPolicies, canonicalizer));
                }
                position.add(new LoopRotationPhase<>(canonicalizer, rotationCleanup));
            }
        }

        // Loop counter stamps are injected twice: after FloatingReadPhase, when that is found, and
        // after LoweringPhase. The second lookup has no null check, so LoweringPhase must be in
        // the base suite.
        if (EnterpriseHighTier.Options.OptLoopPhiStamps.getValue(options)) {
            position = findPhase(FloatingReadPhase.class, true);
            if (position != null) {
                position.add(new InjectLoopCounterStampsPhase());
            }
            position = findPhase(LoweringPhase.class);
            position.add(new InjectLoopCounterStampsPhase());
        }

        // The result of this lookup also stays in position for the next block's reassignment. Loop
        // access optimisation is placed just before safepoint elimination, which puts it after
        // inversion when inversion was inserted above.
        position = findPhase(LoopSafepointEliminationPhase.class);
        if (EnterpriseLowTier.Options.OptimizeLoopAccesses.getValue(options)) {
            position.previous();
            position.add(new OptimizeLoopAccessesPhase());
        }

        // Conditional elimination is added right before partial unrolling, directly after guard
        // lowering. This matches the pairing used in the rotation sub-suite.
        position = findPhase(GuardLoweringPhase.class);
        if (EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll.getValue(options) && GraalOptions.PartialUnroll.getValue(options) &&
                        EnterprisePartialUnrollPhase.Options.MidTierPartialUnrolling.getValue(options)) {
            position.add(new IterativeConditionalEliminationPhase(canonicalizer, false));
            position.add(new EnterprisePartialUnrollPhase(loopPolicies, canonicalizer));
        }

        // Non-counted strip mining is anchored like early rotation but requires mid-tier inversion
        // too. Going in before the inversion phase, it follows early rotation. Example result:
        // Rotation, NonCountedStripMining, Inversion, OptimizeLoopAccesses, SafepointElimination.
        if (Options.StripMineNonCountedLoops.getValue(options)) {
            if (LoopInversionPhase.Options.LoopInversion.getValue(options) && LoopInversionPhase.Options.MidTierInversion.getValue(options)) {
                position = findPhase(LoopInversionPhase.class);
            } else {
                position = findPhase(LoopSafepointEliminationPhase.class);
            }
            if (position != null) {
                position.previous();
                position.add(new NonCountedStripMiningPhase(canonicalizer));
            }
        }

        // Counted strip mining and its preparation phases go before the same anchor, after the
        // non-counted one. The order is RemoveEmptyLoops, OptimizeExactArithmetic, LoopPeeling,
        // CountedStripMining, then range check elimination, all still ahead of Inversion.
        if (Options.StripMineCountedLoops.getValue(options)) {
            if (LoopInversionPhase.Options.LoopInversion.getValue(options) && LoopInversionPhase.Options.MidTierInversion.getValue(options)) {
                position = findPhase(LoopInversionPhase.class);
            } else {
                position = findPhase(LoopSafepointEliminationPhase.class);
            }
            if (position != null) {
                position.previous();
                if (Options.StripMiningPreparationPhases.getValue(options)) {
                    if (VectorIntrinsics.Options.Vectorization.getValue(options)) {
                        position.add(new RemoveEmptyLoopsPhase(canonicalizer));
                    }
                    if (Options.OptExactArithmetic.getValue(options)) {
                        position.add(new OptimizeExactArithmeticPhase(canonicalizer));
                    }
                }
                if (GraalOptions.LoopPeeling.getValue(options)) {
                    position.add(new LoopPeelingPhase(loopPolicies, canonicalizer));
                }
                position.add(new CountedStripMiningPhase(canonicalizer));
                // Range check elimination runs when speculative guard movement and enterprise RCE
                // are both on, or when ForceEnterpriseRCE is set on its own.
                if ((GraalOptions.SpeculativeGuardMovement.getValue(options) && EnterpriseRangeCheckEliminationPhase.Options.EnterpriseRangeCheckElimination.getValue(options)) ||
                                EnterpriseRangeCheckEliminationPhase.Options.ForceEnterpriseRCE.getValue(options)) {
                    position.add(new EnterpriseRangeCheckEliminationPhase(canonicalizer));
                }

                // Reassociation follows the base LoopPartialUnrollPhase and is only added when
                // counted strip mining is enabled. The null check skips it when no such phase
                // exists.
                if (CountedStripMiningReassociationPhase.Options.StripMiningReassociation.getValue(options)) {
                    position = findPhase(LoopPartialUnrollPhase.class, true);
                    if (position != null) {
                        position.add(new CountedStripMiningReassociationPhase(canonicalizer));
                    }
                }
            }
        }

        // Fresh cursor after GuardLoweringPhase, so these go in front of the conditional
        // elimination and partial unrolling added earlier. The result is GuardLowering,
        // InfeasiblePathCorrelation, LoopPeeling, LoopUnswitching,
        // IterativeConditionalElimination, EnterprisePartialUnroll, late rotation.
        position = findPhase(GuardLoweringPhase.class);
        if (Options.InfeasiblePathCorrelation.getValue(options)) {
            position.add(new InfeasiblePathCorrelationPhase(canonicalizer));
        }

        if (GraalOptions.LoopPeeling.getValue(options)) {
            position.add(new LoopPeelingPhase(loopPolicies, canonicalizer));
        }
        if (GraalOptions.LoopUnswitch.getValue(options)) {
            position.add(new LoopUnswitchingPhase(loopPolicies, canonicalizer));
        }

        // Guard range grouping is placed immediately after safepoint elimination.
        position = findPhase(LoopSafepointEliminationPhase.class);
        if (Options.OptGuardRangeGrouping.getValue(options)) {
            position.add(new GuardRangeGroupingPhase());
        }
        ListIterator<BasePhase<? super MidTierContext>> sgmPosition = findPhase(SpeculativeGuardMovementPhase.class, true);
        if (sgmPosition != null) {
            position = sgmPosition;
        }
        // Vector phases go right after FrameStateAssignmentPhase in this order: node
        // vectorization, conditional moves, loop vectorization, empty loop removal,
        // materialization. Loop vectorization receives the optimistic aliasing flag.
        position = findPhase(FrameStateAssignmentPhase.class);

        if (VectorIntrinsics.Options.Vectorization.getValue(options)) {
            Options.VectorizeSIMD.getValue(options);
            position.add(new NodeVectorizationPhase(canonicalizer));

            if (EnterpriseLowTier.Options.OptConditionalMoves.getValue(options)) {
                position.add(new ConditionalMoveOptimizationPhase(canonicalizer));
            }
            if (LoopVectorizationPhase.Options.VectorizeLoops.getValue(options)) {
                position.add(new LoopVectorizationPhase(LoopVectorizationPhase.Options.VectorizeDeopts.getValue(options), Options.OptimisticAliasingAnalysis.getValue(options), canonicalizer));
            }
            position.add(new RemoveEmptyLoopsPhase(canonicalizer));
            position.add(new VectorMaterializationPhaseSuite(canonicalizer));
        }

        // With optimistic aliasing on, address optimisation and aliasing analysis are placed in
        // two spots. The first is before the inversion phase, if present. The second is chosen by
        // fallback: before EnterprisePartialUnrollPhase, else after SpeculativeGuardMovementPhase,
        // else before FrameStateAssignmentPhase.
        if (Options.OptimisticAliasingAnalysis.getValue(options)) {
            position = findPhase(LoopInversionPhase.class);
            if (position != null) {
                position.previous();
                position.add(new OptimizeAddressesInLoopsPhase());
                position.add(new OptimisticAliasingAnalysisPhase(canonicalizer));
            }

            position = findPhase(EnterprisePartialUnrollPhase.class);
            if (position != null) {
                position.previous();
            } else {
                position = findPhase(SpeculativeGuardMovementPhase.class);
            }
            if (position == null) {
                position = findPhase(FrameStateAssignmentPhase.class);
                position.previous();
            }
            position.add(new OptimizeAddressesInLoopsPhase());
            // Optimistic guards are added at the second spot only when an inversion phase exists.
            // Otherwise they run just once, from the block below.
            if (findPhase(LoopInversionPhase.class) != null) {
                position.add(new OptimisticGuardsPhase(canonicalizer));
            }
            position.add(new OptimisticAliasingAnalysisPhase(canonicalizer));
        }

        // Optimistic guards always run once more. They go after vector materialization when
        // vectorization is on, since that suite exists only then. Otherwise they go right after
        // FrameStateAssignmentPhase.
        if (VectorIntrinsics.Options.Vectorization.getValue(options)) {
            position = findPhase(VectorMaterializationPhaseSuite.class);
        } else {
            position = findPhase(FrameStateAssignmentPhase.class);
        }
        position.add(new OptimisticGuardsPhase(canonicalizer));

        // Each of these three blocks uses a new iterator right after FrameStateAssignmentPhase, so
        // later adds land first. Without vectorization and with all options on, the result is
        // FrameStateAssignment, PullThroughPhi, DeDuplication, LockElimination, OptimisticGuards.
        if (Options.OptLockElimination.getValue(options)) {
            findPhase(FrameStateAssignmentPhase.class).add(new EnterpriseLockEliminationPhase());
        }

        if (Options.OptDeDuplication.getValue(options)) {
            findPhase(FrameStateAssignmentPhase.class).add(new DeDuplicationPhase(canonicalizer));
        }

        if (EnterpriseHighTier.Options.OptPullThroughPhi.getValue(options)) {
            findPhase(FrameStateAssignmentPhase.class).add(new PullThroughPhiPhase(canonicalizer));
        }

        // Replacements come after all the lookups above. Those lookups found OptimizeDivPhase and
        // LoopSafepointEliminationPhase by class, and would miss them once swapped out.
        replacePhase(OptimizeDivPhase.class, new EnterpriseOptimizeDivPhase(canonicalizer));

        // The statistics phase is appended at the very end of the tier, after every inserted
        // phase.
        if (FrameStateLivenessStatisticsPhase.Options.FrameStateLivenessStatistics.getValue(options)) {
            appendPhase(new FrameStateLivenessStatisticsPhase());
        }

        // This second GVN pass is not given the default behaviour of the one placed after floating
        // reads. Because it is added last at GuardLoweringPhase, it sits directly after guard
        // lowering, ahead of infeasible path correlation.
        if (GraalOptions.EarlyGVN.getValue(options) && EnterpriseHighTier.Options.EnterpriseEarlyGVN.getValue(options)) {
            position = findPhase(GuardLoweringPhase.class, true);
            if (position != null) {
                position.add(new EnterpriseGVNPhase(canonicalizer, false));
            }
        }

        // The base safepoint phases used as anchors above are swapped for enterprise versions in
        // place, which keeps every phase inserted around them where it is.
        replacePhase(LoopSafepointEliminationPhase.class, new EnterpriseSafepointEliminationPhase());
        replacePhase(LoopSafepointInsertionPhase.class, new EnterpriseSafepointInsertionPhase());
    }

    /**
     * Called from the constructor, so the chosen policies are fixed before any loop phase is
     * built. With simulation-based peeling on, it uses policies built from the mid-tier peeling
     * factors; otherwise it uses the plain mid-tier enterprise policies.
     */
    @Override
    public EnterpriseLoopPolicies createLoopPolicies(OptionValues options) {
        if (HighTierEnterpriseLoopPolicies.Options.SimulationBasedLoopPeeling.getValue(options)) {
            return new SimulationBasedMidTierLoopPolicies(SimulationBasedLoopPeeling.getMidTierPeelingFactors(options));
        } else {
            return new MidTierEnterpriseLoopPolicies();
        }
    }
}
