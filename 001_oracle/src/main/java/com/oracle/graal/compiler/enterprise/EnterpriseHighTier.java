/*
 * Builds the enterprise high-tier phase pipeline by taking the base HighTier phase list and
 * splicing extra phases in around existing anchor phases, guided by option values. The constructor
 * repeatedly calls findPhase to get a ListIterator at an anchor, then inserts, replaces or removes
 * phases through that iterator. Each step therefore sees the list as the steps before it left it.
 * One canonicalizer and one loop-policy object from createLoopPolicies are shared by every phase
 * that takes them, and the nested Options class holds the switches read from the OptionValues
 * passed in.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.loop.EnterpriseLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.EnterpriseLoopUtility;
import com.oracle.graal.compiler.enterprise.loop.SimulationBasedHighTierEnterpriseLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.SimulationBasedLoopPeeling;
import com.oracle.graal.compiler.enterprise.phases.CountedLoopEarlyGuardExpansionPhase;
import com.oracle.graal.compiler.enterprise.phases.EarlyExpandCheckCastPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseExactIVPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseGVNPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.InjectLoopCounterStampsPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopBoundOptimizationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopRotationPhase;
import com.oracle.graal.duplication.phases.MethodDuplicationPhase;
import com.oracle.graal.duplication.phases.PullThroughPhiPhase;
import com.oracle.graal.duplication.phases.simulation.DuplicationPhase;
import com.oracle.graal.duplication.phases.simulation.FixedDuplicationSimulationConfig;
import com.oracle.graal.guards.optimistic.SpeculativeStoreChecksPhase;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;
import com.oracle.graal.virtual.enterprise.EnterpriseReadEliminationPhase;

import java.util.ListIterator;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.core.phases.HighTier;
import jdk.graal.compiler.loop.phases.LoopFullUnrollPhase;
import jdk.graal.compiler.loop.phases.LoopPeelingPhase;
import jdk.graal.compiler.loop.phases.LoopUnswitchingPhase;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.BoxNodeIdentityPhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.ConditionalEliminationPhase;
import jdk.graal.compiler.phases.common.DeadCodeEliminationPhase;
import jdk.graal.compiler.phases.common.DominatorBasedGlobalValueNumberingPhase;
import jdk.graal.compiler.phases.common.HighTierLoweringPhase;
import jdk.graal.compiler.phases.common.IterativeConditionalEliminationPhase;
import jdk.graal.compiler.phases.common.LoweringPhase;
import jdk.graal.compiler.phases.common.inlining.InliningPhase;
import jdk.graal.compiler.phases.tiers.HighTierContext;
import jdk.graal.compiler.virtual.phases.ea.FinalPartialEscapePhase;
import jdk.graal.compiler.virtual.phases.ea.PartialEscapePhase;
import jdk.graal.compiler.virtual.phases.ea.ReadEliminationPhase;

public class EnterpriseHighTier extends HighTier {

    /**
     * Switches read by the constructor. All are booleans that default to on, except
     * EnterpriseEAIterations, a count defaulting to 3 that is passed to the replacement
     * FinalPartialEscapePhase. Their descriptors and help text are built by
     * EnterpriseHighTier_Options_OptionDescriptors.
     */
    public static class Options {
        public static final OptionKey<Boolean> OptDuplication = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptPullThroughPhi = new OptionKey<>(true);
        public static final OptionKey<Boolean> FullUnrollAsPEACleanup = new OptionKey<>(true);
        public static final OptionKey<Boolean> SpeculativeStoreCheck = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptLoopPhiStamps = new OptionKey<>(true);
        public static final OptionKey<Boolean> EnterpriseReadElimination = new OptionKey<>(true);
        public static final OptionKey<Boolean> EnterpriseCloneReadElimination = new OptionKey<>(true);
        public static final OptionKey<Boolean> LoopBoundOptimizationPhase = new OptionKey<>(true);
        public static final OptionKey<Boolean> EnterpriseExactIVOpt = new OptionKey<>(true);
        public static final OptionKey<Boolean> EnterpriseEarlyGVN = new OptionKey<>(true);
        public static final OptionKey<Boolean> EnterpriseEarlyInversionGVN = new OptionKey<>(true);
        public static final OptionKey<Integer> EnterpriseEAIterations = new OptionKey<>(3);
        public static final OptionKey<Boolean> EarlyExpandCheckCast = new OptionKey<>(true);
        public static final OptionKey<Boolean> EarlyExpandCountedGuards = new OptionKey<>(true);
    }

    public EnterpriseHighTier(OptionValues options) {
        super(options);

        // This single canonicalizer is handed to every inserted phase that needs one.
        CanonicalizerPhase canonicalizer = CanonicalizerPhase.create();

        // findPhase yields a ListIterator whose cursor sits just past the anchor phase, or null
        // when the anchor is absent. add inserts after the anchor, while previous() steps back so
        // add inserts before it; set or remove act on the anchor itself. Successive adds on one
        // iterator keep their call order.
        ListIterator<BasePhase<? super HighTierContext>> position = findPhase(InliningPhase.class);
        if (PriorityInliningPhase.Options.UsePriorityInlining.getValue(options) && position != null) {
            // BoxNodeIdentityPhase is removed wherever it was, and the inlining anchor is looked
            // up again because the removal changed the list under the earlier iterator.
            // InliningPhase is then replaced in place by BoxNodeIdentityPhase followed by
            // PriorityInliningPhase.
            removePhase(BoxNodeIdentityPhase.class);
            position = findPhase(InliningPhase.class);
            position.remove();
            position.add(new BoxNodeIdentityPhase());
            position.add(new PriorityInliningPhase(canonicalizer, options));
        }
        // Goes right after whatever was last added at position: after PriorityInliningPhase when
        // priority inlining ran, otherwise after InliningPhase. It is skipped when no
        // InliningPhase was found.
        if (MethodDuplicationPhase.Options.OptMethodDuplication.getValue(options) && position != null) {
            position.add(new MethodDuplicationPhase(canonicalizer));
        }

        // Both the base EarlyGVN switch and EnterpriseEarlyGVN must be on for the enterprise GVN
        // to run right after the dominator-based GVN. The check-cast expansion below anchors on
        // that enterprise GVN, so it is skipped as well when this phase was not inserted.
        if (GraalOptions.EarlyGVN.getValue(options) && Options.EnterpriseEarlyGVN.getValue(options)) {
            position = findPhase(DominatorBasedGlobalValueNumberingPhase.class, true);
            if (position != null) {
                position.add(new EnterpriseGVNPhase(canonicalizer));
            }
        }

        if (Options.EarlyExpandCheckCast.getValue(options)) {
            position = findPhase(EnterpriseGVNPhase.class, true);
            if (position != null) {
                position.add(new EarlyExpandCheckCastPhase(canonicalizer));
            }
        }

        // Records whether a ReadEliminationPhase was already placed before loop peeling, so the
        // duplication block below does not insert a second one.
        boolean earlyEliminationPhaseAdded = false;
        if (GraalOptions.OptReadElimination.getValue(options)) {
            position = findPhase(LoopPeelingPhase.class);
            if (position != null) {
                position.previous();
                position.add(new ReadEliminationPhase(canonicalizer));
                earlyEliminationPhaseAdded = true;
            }
        }

        // Rotation and bound optimization go immediately before LoopFullUnrollPhase, or before
        // LoopPeelingPhase if there is no full unroll, with rotation first. The outer test only
        // avoids the lookup when neither phase would be added.
        if (Options.LoopBoundOptimizationPhase.getValue(options) || (LoopRotationPhase.Options.LoopRotation.getValue(options) && LoopRotationPhase.Options.HighTierLoopRotation.getValue(options))) {
            position = findPhase(LoopFullUnrollPhase.class);
            if (position == null) {
                position = findPhase(LoopPeelingPhase.class);
            }
            if (position != null) {
                position.previous();
                if (LoopRotationPhase.Options.LoopRotation.getValue(options) && LoopRotationPhase.Options.HighTierLoopRotation.getValue(options)) {
                    position.add(new LoopRotationPhase<>(canonicalizer));
                }
                if (Options.LoopBoundOptimizationPhase.getValue(options)) {
                    position.add(new LoopBoundOptimizationPhase(canonicalizer));
                }
            }
        }

        // The anchor is looked up anew, so the guard expansion lands directly before the unroll or
        // peeling anchor and thus after anything placed there above. With all switches on, the
        // order is rotation, bound optimization, guard expansion, full unroll.
        if (Options.EarlyExpandCountedGuards.getValue(options)) {
            position = findPhase(LoopFullUnrollPhase.class);
            if (position == null) {
                position = findPhase(LoopPeelingPhase.class);
            }
            if (position != null) {
                position.previous();
                position.add(new CountedLoopEarlyGuardExpansionPhase(canonicalizer));
            }
        }

        // Placed right after FinalPartialEscapePhase. That phase is later swapped via set, which
        // leaves this neighbour where it is.
        if (Options.EnterpriseExactIVOpt.getValue(options)) {
            position = findPhase(FinalPartialEscapePhase.class);
            if (position != null) {
                position.add(new EnterpriseExactIVPhase(canonicalizer));
            }
        }

        // One policy object serves loop inversion, enterprise partial unrolling and the
        // full-unroll cleanup inside escape analysis.
        final EnterpriseLoopPolicies loopPolicies = createLoopPolicies(options);

        // Both loop inversion switches must be on; inversion then runs right after loop
        // unswitching.
        if (LoopInversionPhase.Options.LoopInversion.getValue(options) && LoopInversionPhase.Options.HighTierInversion.getValue(options)) {
            position = findPhase(LoopUnswitchingPhase.class, true);
            if (position != null) {
                position.add(new LoopInversionPhase(loopPolicies, canonicalizer));
            }
        }

        // The anchor is chosen in order: just before PartialEscapePhase, else just after
        // LoopFullUnrollPhase, else just before HighTierLoweringPhase. When none of these exists,
        // the whole chain is skipped.
        if (Options.OptPullThroughPhi.getValue(options) || Options.OptDuplication.getValue(options)) {
            position = findPhase(PartialEscapePhase.class);
            if (position != null) {
                position.previous();
            } else {
                position = findPhase(LoopFullUnrollPhase.class);
            }
            if (position == null) {
                position = findPhase(HighTierLoweringPhase.class);
                if (position != null) {
                    position.previous();
                }
            }

            // Adds apply in call order. With every switch on and no early read elimination, the
            // chain runs: read elimination, conditional elimination, partial unroll, enterprise
            // read elimination, iterative conditional elimination, enterprise read elimination,
            // pull-through-phi, dead code elimination, duplication, iterative conditional
            // elimination.
            if (position != null) {
                // Inserts the plain read elimination only if none went in before loop peeling.
                // Like every ReadEliminationPhase, it is replaced later by the enterprise variant
                // when EnterpriseReadElimination is on.
                if (!earlyEliminationPhaseAdded && GraalOptions.OptReadElimination.getValue(options)) {
                    position.add(new ReadEliminationPhase(canonicalizer));
                    earlyEliminationPhaseAdded = true;
                }

                // Partial unrolling needs all three switches. A conditional elimination pass runs
                // before it when ConditionalElimination is on, and enterprise read elimination
                // follows it.
                if (EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll.getValue(options)
                                && GraalOptions.PartialUnroll.getValue(options)
                                && EnterprisePartialUnrollPhase.Options.HighTierPartialUnrolling.getValue(options)) {
                    if (GraalOptions.ConditionalElimination.getValue(options)) {
                        position.add(new ConditionalEliminationPhase(canonicalizer, false, false));
                    }
                    position.add(new EnterprisePartialUnrollPhase(loopPolicies, canonicalizer));
                    if (GraalOptions.OptReadElimination.getValue(options) && Options.EnterpriseReadElimination.getValue(options)) {
                        position.add(new EnterpriseReadEliminationPhase(canonicalizer,
                                        true,
                                        Options.EnterpriseCloneReadElimination.getValue(options)));
                    }
                }

                if (GraalOptions.OptReadElimination.getValue(options) && Options.EnterpriseReadElimination.getValue(options)) {
                    if (GraalOptions.ConditionalElimination.getValue(options)) {
                        position.add(new IterativeConditionalEliminationPhase(canonicalizer, false));
                    }
                    position.add(new EnterpriseReadEliminationPhase(canonicalizer, true, Options.EnterpriseCloneReadElimination.getValue(options)));
                }

                if (Options.OptPullThroughPhi.getValue(options)) {
                    position.add(new PullThroughPhiPhase(canonicalizer));
                }
                // Dead code elimination runs directly before duplication, both here and in the
                // post-escape-analysis suite.
                if (Options.OptDuplication.getValue(options)) {
                    position.add(new DeadCodeEliminationPhase());
                    position.add(new DuplicationPhase(FixedDuplicationSimulationConfig.defaultForDepth(3),
                                    true,
                                    true,
                                    DuplicationPhase.FACTORS_INCLUDING_PEA,
                                    canonicalizer,
                                    EnterpriseLoopUtility::potentialVectorLoop, options));
                }
                if (GraalOptions.ConditionalElimination.getValue(options)) {
                    position.add(new IterativeConditionalEliminationPhase(canonicalizer, false));
                }
            }
        }

        // Replaces FinalPartialEscapePhase through set with a new one that carries
        // EnterpriseEAIterations and a postEA suite. That suite holds pull-through-phi, dead code
        // elimination plus duplication, and full unrolling with the shared loop policies, each
        // included only when its switch is on.
        if ((position = findPhase(FinalPartialEscapePhase.class)) != null) {
            PhaseSuite<CoreProviders> postEA = new PhaseSuite<>();
            if (Options.OptPullThroughPhi.getValue(options)) {
                postEA.appendPhase(new PullThroughPhiPhase(canonicalizer));
            }
            if (Options.OptDuplication.getValue(options)) {
                postEA.appendPhase(new DeadCodeEliminationPhase());
                postEA.appendPhase(new DuplicationPhase(FixedDuplicationSimulationConfig.defaultForDepth(3), true, true, DuplicationPhase.FACTORS_INCLUDING_PEA, canonicalizer,
                                (loop, graph, cfg) -> EnterpriseLoopUtility.potentialVectorLoop(loop, graph, cfg), options));
            }
            if (Options.FullUnrollAsPEACleanup.getValue(options)) {
                postEA.appendPhase(new LoopFullUnrollPhase(canonicalizer, loopPolicies));
            }
            position.set(new FinalPartialEscapePhase(Options.EnterpriseEAIterations.getValue(options), canonicalizer, postEA, options));
        }

        // Anchor for loop counter stamps: just after LoopFullUnrollPhase, else just before
        // LoopUnswitchingPhase, else just before LoweringPhase. The last fallback expects the
        // suite to contain a LoweringPhase.
        position = findPhase(LoopFullUnrollPhase.class);
        if (position == null) {
            position = findPhase(LoopUnswitchingPhase.class);
            if (position == null) {
                position = findPhase(LoweringPhase.class);
            }
            position.previous();
        }

        if (Options.OptLoopPhiStamps.getValue(options)) {
            position.add(new InjectLoopCounterStampsPhase());
        }

        // Speculative store checks run immediately before lowering.
        if (Options.SpeculativeStoreCheck.getValue(options)) {
            position = findPhase(LoweringPhase.class);
            position.previous();
            position.add(new SpeculativeStoreChecksPhase());
        }

        // Every ReadEliminationPhase, including those inserted above, is replaced in place by an
        // EnterpriseReadEliminationPhase. findNextPhase moves position to the next match and
        // returns false when there is none, which ends the loop.
        if (GraalOptions.OptReadElimination.getValue(options) && Options.EnterpriseReadElimination.getValue(options)) {
            position = findPhase(ReadEliminationPhase.class, true);
            while (position != null) {
                position.set(new EnterpriseReadEliminationPhase(canonicalizer, true, Options.EnterpriseCloneReadElimination.getValue(options)));
                if (!findNextPhase(position, ReadEliminationPhase.class)) {
                    break;
                }
            }
            // One more enterprise read elimination is then placed before the LoopPeelingPhase that
            // this lookup finds.
            position = findPhase(LoopPeelingPhase.class, true);
            if (position != null) {
                position.previous();
                position.add(new EnterpriseReadEliminationPhase(canonicalizer, true, Options.EnterpriseCloneReadElimination.getValue(options)));
            }
        }

        // After that loop peeling phase, loop counter stamps are injected unconditionally,
        // regardless of OptLoopPhiStamps. Loop bound optimization also runs again there when its
        // switch is on.
        position = findPhase(LoopPeelingPhase.class, true);
        if (position != null) {
            position.add(new InjectLoopCounterStampsPhase());
            if (Options.LoopBoundOptimizationPhase.getValue(options)) {
                position.add(new LoopBoundOptimizationPhase(canonicalizer));
            }
        }

        // Final step: the LoweringPhase is removed and a HighTierLoweringPhase with the shared
        // canonicalizer takes its place, so the suite must contain a LoweringPhase.
        position = findPhase(LoweringPhase.class);
        position.remove();
        position.add(new HighTierLoweringPhase(canonicalizer));
    }

    /**
     * Called from the constructor. When SimulationBasedLoopPeeling is on, it returns
     * simulation-based policies built from the high-tier peeling factors in options; otherwise it
     * returns the plain HighTierEnterpriseLoopPolicies.
     */
    @Override
    public EnterpriseLoopPolicies createLoopPolicies(OptionValues options) {
        if (HighTierEnterpriseLoopPolicies.Options.SimulationBasedLoopPeeling.getValue(options)) {
            return new SimulationBasedHighTierEnterpriseLoopPolicies(SimulationBasedLoopPeeling.getHighTierPeelingFactors(options));
        }
        return new HighTierEnterpriseLoopPolicies();
    }

}
