/*
 * Builds the high-tier phase plan by editing the base tier's suite in place through list
 * iterators. Each findPhase returns an iterator positioned just after the matched phase: add
 * inserts after it, previous then add inserts before it, and set or remove replace it. The steps
 * run in a fixed order because later lookups depend on phases inserted earlier; for example,
 * EarlyExpandCheckCastPhase is anchored on EnterpriseGVNPhase. Each insertion is gated by
 * HighTierOptions or global compiler options. One canonicalizer and one loop policy object are
 * shared by all phases added here.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.loop.ConfiguredLoopPolicy;
import com.oracle.graal.compiler.enterprise.loop.DuplicationCallback;
import com.oracle.graal.compiler.enterprise.loop.LoopInversionPolicy;
import com.oracle.graal.compiler.enterprise.loop.LoopPolicyFactory;
import com.oracle.graal.compiler.enterprise.phases.EarlyExpandCheckCastPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseExactIVPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseGVNPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.InjectLoopCounterStampsPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopBoundOptimizationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase;
import com.oracle.graal.duplication.phases.MethodDuplicationPhase;
import com.oracle.graal.duplication.phases.PullThroughPhiPhase;
import com.oracle.graal.duplication.phases.simulation.AbstractSimulationPolicy;
import com.oracle.graal.duplication.phases.simulation.DuplicationPhase;
import com.oracle.graal.guards.optimistic.SpeculativeStoreChecksPhase;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;
import com.oracle.graal.virtual.enterprise.EnterpriseReadEliminationPhase;

import java.util.ListIterator;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.core.phases.HighTier;
import jdk.graal.compiler.loop.phases.LoopFullUnrollPhase;
import jdk.graal.compiler.loop.phases.LoopPeelingPhase;
import jdk.graal.compiler.loop.phases.LoopUnswitchingPhase;
import jdk.graal.compiler.nodes.loop.LoopPolicies;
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

/**
 * All editing happens in the constructor, after super(options) has built the default high-tier
 * suite.
 */
public class EnterpriseHighTier extends HighTier {

    /**
     * Every boolean switch defaults to true; finalEscapeIterations defaults to 3.
     */
    public static class HighTierOptions {

        public static final OptionKey<Boolean> enableDuplication = new OptionKey<>(true);
        public static final OptionKey<Boolean> enablePullThroughPhi = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableFinalUnroll = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableSpeculativeStoreChecks = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableLoopCounterStamps = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableEnterpriseReadElimination = new OptionKey<>(true);
        /**
         * Passed as the third constructor argument of every EnterpriseReadEliminationPhase built
         * here.
         */
        public static final OptionKey<Boolean> readEliminationFlag = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableLoopBoundOptimization = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableExactIVOptimization = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableEnterpriseGVN = new OptionKey<>(true);
        public static final OptionKey<Boolean> extraOption = new OptionKey<>(true);
        public static final OptionKey<Integer> finalEscapeIterations = new OptionKey<>(3);
        public static final OptionKey<Boolean> enableEarlyCheckCastExpansion = new OptionKey<>(true);
    }

    public EnterpriseHighTier(OptionValues options) {
        super(options);

        // This single canonicalizer instance is handed to every phase inserted below.
        var canonicalizer = CanonicalizerPhase.create();
        {
            // Both branches below need this iterator, so neither runs when the base suite has no
            // InliningPhase.
            var baseInliningPhase = findPhase(InliningPhase.class);
            if (PriorityInliningPhase.InliningOptions.ENABLE_DEEP_INLINING.getValue(options) && baseInliningPhase != null) {
                // removePhase changes the suite list, so InliningPhase is looked up again instead
                // of reusing the earlier iterator.
                removePhase(BoxNodeIdentityPhase.class);
                baseInliningPhase = findPhase(InliningPhase.class);
                // remove drops InliningPhase at the iterator's position. The two adds then put
                // BoxNodeIdentityPhase and PriorityInliningPhase in its slot, in that order, so
                // box identity runs immediately before priority inlining.
                baseInliningPhase.remove();

                baseInliningPhase.add(new BoxNodeIdentityPhase());
                baseInliningPhase.add(new PriorityInliningPhase(canonicalizer, options));
            }
            // The iterator still sits after the last phase it touched. Method duplication
            // therefore lands right after PriorityInliningPhase when deep inlining was switched
            // in, and right after InliningPhase otherwise.
            if (MethodDuplicationPhase.MethodDuplicationOptions.enableMethodDuplication.getValue(options) && baseInliningPhase != null) {
                baseInliningPhase.add(new MethodDuplicationPhase(canonicalizer));
            }
        }

        if (HighTierOptions.enableEnterpriseGVN.getValue(options)) {
            // The true argument also searches nested suites; enterprise GVN is placed directly
            // after the dominator-based GVN phase.
            ListIterator<BasePhase<? super HighTierContext>> gvn = findPhase(DominatorBasedGlobalValueNumberingPhase.class, true);
            if (gvn != null) {
                gvn.add(new EnterpriseGVNPhase(canonicalizer));
            }
        }

        if (HighTierOptions.enableEarlyCheckCastExpansion.getValue(options)) {
            // Anchored on EnterpriseGVNPhase, so this only takes effect when the block above
            // inserted it; reordering the two blocks would make the lookup return null.
            ListIterator<BasePhase<? super HighTierContext>> gvn = findPhase(EnterpriseGVNPhase.class, true);
            if (gvn != null) {
                gvn.add(new EarlyExpandCheckCastPhase(canonicalizer));
            }
        }

        // Records whether a plain ReadEliminationPhase has been placed, so the pull-through block
        // below adds at most one more.
        boolean readEliminationActive = false;
        if (GraalOptions.OptReadElimination.getValue(options)) {
            var loopFullUnroll = findPhase(LoopPeelingPhase.class);
            if (loopFullUnroll != null) {
                // Stepping back over LoopPeelingPhase makes read elimination run immediately
                // before peeling.
                loopFullUnroll.previous();
                loopFullUnroll.add(new ReadEliminationPhase(canonicalizer));
                readEliminationActive = true;
            }
        }

        if (HighTierOptions.enableLoopBoundOptimization.getValue(options)) {
            var loopFullUnroll = findPhase(LoopFullUnrollPhase.class);
            if (loopFullUnroll == null) {
                loopFullUnroll = findPhase(LoopFullUnrollPhase.class);
            }
            if (loopFullUnroll != null) {
                // LoopBoundOptimizationPhase goes directly before LoopFullUnrollPhase.
                loopFullUnroll.previous();
                loopFullUnroll.add(new LoopBoundOptimizationPhase(canonicalizer));
            }
        }

        if (HighTierOptions.enableExactIVOptimization.getValue(options)) {
            // EnterpriseExactIVPhase runs right after the final partial escape phase; the later
            // replacement of that phase uses set on a fresh iterator, so this phase stays behind
            // it.
            var finalEscape = findPhase(FinalPartialEscapePhase.class);
            if (finalEscape != null) {
                finalEscape.add(new EnterpriseExactIVPhase(canonicalizer));
            }
        }

        // One policy object is shared by loop inversion, enterprise partial unrolling and the full
        // unroll placed in the final escape cleanup suite.
        var loopPolicies = selectLoopPolicy(options);

        if (LoopInversionPhase.LoopInversionOptions.enableLoopInversion.getValue(options)) {
            // Inversion needs both switches and is placed right after LoopUnswitchingPhase,
            // searching nested suites.
            if (LoopInversionPhase.LoopInversionOptions.enableLoopInversionAfterUnswitch.getValue(options)) {
                var loopUnswitch = findPhase(LoopUnswitchingPhase.class, true);
                if (loopUnswitch != null) {
                    loopUnswitch.add(new LoopInversionPhase(loopPolicies, canonicalizer));
                }
            }
        }

        if (HighTierOptions.enablePullThroughPhi.getValue(options) || HighTierOptions.enableDuplication.getValue(options)) {
            // Anchor preference: before PartialEscapePhase; failing that, after
            // LoopFullUnrollPhase; failing both, before HighTierLoweringPhase. Every later add in
            // this block chains from that position, so the phases run in the order they are added.
            var pullThroughPoint = findPhase(PartialEscapePhase.class);
            if (pullThroughPoint != null) {
                pullThroughPoint.previous();
            } else {
                pullThroughPoint = findPhase(LoopFullUnrollPhase.class);
            }
            if (pullThroughPoint == null) {
                pullThroughPoint = findPhase(HighTierLoweringPhase.class);
                if (pullThroughPoint != null) {
                    pullThroughPoint.previous();
                }
            }
            if (pullThroughPoint != null) {
                // Example: with OptReadElimination on but no LoopPeelingPhase found earlier,
                // readEliminationActive is still false, so plain read elimination is added here as
                // the first phase of the chain.
                if (!readEliminationActive && GraalOptions.OptReadElimination.getValue(options)) {
                    pullThroughPoint.add(new ReadEliminationPhase(canonicalizer));
                    readEliminationActive = true;
                }
                // Partial unrolling needs the enterprise option, the global PartialUnroll option
                // and enablePartialUnrollLoops. When enabled, conditional elimination runs just
                // before it and enterprise read elimination just after.
                if (EnterprisePartialUnrollPhase.PartialUnrollOptions.enableEnterprisePartialUnroll.getValue(options) && GraalOptions.PartialUnroll.getValue(options)) {
                    if (EnterprisePartialUnrollPhase.PartialUnrollOptions.enablePartialUnrollLoops.getValue(options)) {
                        if (GraalOptions.ConditionalElimination.getValue(options)) {
                            pullThroughPoint.add(new ConditionalEliminationPhase(canonicalizer, false, false));
                        }
                        pullThroughPoint.add(new EnterprisePartialUnrollPhase(loopPolicies, canonicalizer));
                        if (GraalOptions.OptReadElimination.getValue(options) && HighTierOptions.enableEnterpriseReadElimination.getValue(options)) {
                            pullThroughPoint.add(new EnterpriseReadEliminationPhase(canonicalizer, true, HighTierOptions.readEliminationFlag.getValue(options)));
                        }
                    }
                }
                if (GraalOptions.OptReadElimination.getValue(options) && HighTierOptions.enableEnterpriseReadElimination.getValue(options)) {
                    if (GraalOptions.ConditionalElimination.getValue(options)) {
                        pullThroughPoint.add(new IterativeConditionalEliminationPhase(canonicalizer, false));
                    }
                    pullThroughPoint.add(new EnterpriseReadEliminationPhase(canonicalizer, true, HighTierOptions.readEliminationFlag.getValue(options)));
                }
                if (HighTierOptions.enablePullThroughPhi.getValue(options)) {
                    pullThroughPoint.add(new PullThroughPhiPhase(canonicalizer));
                }
                if (HighTierOptions.enableDuplication.getValue(options)) {
                    pullThroughPoint.add(new DeadCodeEliminationPhase());
                    // Dead code elimination runs first, then duplication with a depth-3 default
                    // simulation policy and DuplicationCallback.shouldDuplicate as the callback.
                    pullThroughPoint.add(new DuplicationPhase(AbstractSimulationPolicy.defaultForDepth(3), true, true, DuplicationPhase.DEFAULT_CONFIG, canonicalizer, DuplicationCallback::shouldDuplicate, options));
                }
                // When ConditionalElimination is on, iterative conditional elimination closes the
                // chain.
                if (GraalOptions.ConditionalElimination.getValue(options)) {
                    pullThroughPoint.add(new IterativeConditionalEliminationPhase(canonicalizer, false));
                }
            }
        }

        // FinalPartialEscapePhase is swapped in place for a new instance. Its cleanup suite rfc
        // holds pull-through-phi, dead code elimination with duplication, and full unrolling, each
        // gated by its option. If all three options are off, rfc is still passed, but empty.
        var finalEscape = findPhase(FinalPartialEscapePhase.class);
        if (finalEscape != null) {
            var rfc = new PhaseSuite();
            if (HighTierOptions.enablePullThroughPhi.getValue(options)) {
                rfc.appendPhase(new PullThroughPhiPhase(canonicalizer));
            }
            if (HighTierOptions.enableDuplication.getValue(options)) {
                rfc.appendPhase(new DeadCodeEliminationPhase());
                rfc.appendPhase(new DuplicationPhase(AbstractSimulationPolicy.defaultForDepth(3), true, true, DuplicationPhase.DEFAULT_CONFIG, canonicalizer, (e, g, c) -> DuplicationCallback.shouldDuplicate(e, g, c), options));
            }
            if (HighTierOptions.enableFinalUnroll.getValue(options)) {
                rfc.appendPhase(new LoopFullUnrollPhase(canonicalizer, loopPolicies));
            }
            // The iteration count comes from finalEscapeIterations, which is 3 unless overridden.
            var allocMerge = new FinalPartialEscapePhase(HighTierOptions.finalEscapeIterations.getValue(options), canonicalizer, rfc, options);
            finalEscape.set(allocMerge);
        }

        // Position for loop counter stamps: after LoopFullUnrollPhase; otherwise before
        // LoopUnswitchingPhase, or before LoweringPhase when neither exists.
        var farthestUnroll = findPhase(LoopFullUnrollPhase.class);
        if (farthestUnroll == null) {
            farthestUnroll = findPhase(LoopUnswitchingPhase.class);
            if (farthestUnroll == null) {
                farthestUnroll = findPhase(LoweringPhase.class);
            }
            farthestUnroll.previous();
        }

        if (HighTierOptions.enableLoopCounterStamps.getValue(options)) {
            farthestUnroll.add(new InjectLoopCounterStampsPhase());
        }

        if (HighTierOptions.enableSpeculativeStoreChecks.getValue(options)) {
            // Speculative store checks run immediately before lowering.
            var lowering = findPhase(LoweringPhase.class);
            lowering.previous();
            lowering.add(new SpeculativeStoreChecksPhase());
        }

        if (GraalOptions.OptReadElimination.getValue(options) && HighTierOptions.enableEnterpriseReadElimination.getValue(options)) {
            // Each ReadEliminationPhase in the suite, nested ones included, is replaced in place.
            // findNextPhase moves the same iterator to the next match and returns false when none
            // is left, which ends the loop.
            var readElimination = findPhase(ReadEliminationPhase.class, true);
            if (readElimination != null) {
                do {
                    readElimination.set(new EnterpriseReadEliminationPhase(canonicalizer, true, HighTierOptions.readEliminationFlag.getValue(options)));
                } while (findNextPhase(readElimination, ReadEliminationPhase.class));
            }
            var loopPeeling = findPhase(LoopPeelingPhase.class, true);
            // An extra enterprise read elimination goes right before LoopPeelingPhase.
            if (loopPeeling != null) {
                loopPeeling.previous();
                loopPeeling.add(new EnterpriseReadEliminationPhase(canonicalizer, true, HighTierOptions.readEliminationFlag.getValue(options)));
            }
        }

        var unrollPeel = findPhase(LoopPeelingPhase.class, true);
        // Counter stamps are injected right after LoopPeelingPhase whatever
        // enableLoopCounterStamps says, followed by loop bound optimization when that option is
        // on.
        if (unrollPeel != null) {
            unrollPeel.add(new InjectLoopCounterStampsPhase());
            if (HighTierOptions.enableLoopBoundOptimization.getValue(options)) {
                unrollPeel.add(new LoopBoundOptimizationPhase(canonicalizer));
            }
        }

        // LoweringPhase is removed and HighTierLoweringPhase is added at the emptied slot, so it
        // takes the same position in the suite.
        var lowering = findPhase(LoweringPhase.class);
        lowering.remove();

        lowering.add(new HighTierLoweringPhase(canonicalizer));
    }

    /**
     * With simulation-based peeling enabled, returns a ConfiguredLoopPolicy wrapping the policy
     * LoopPolicyFactory builds from the options; otherwise returns a PartialUnrollPolicy. Each
     * call creates a new object.
     */
    public LoopInversionPolicy selectLoopPolicy(OptionValues options) {
        if (PartialUnrollPolicy.PeelingOptions.simulationBasedLoopPeeling.getValue(options)) {
            return new ConfiguredLoopPolicy(LoopPolicyFactory.create(options));
        } else {
            return new PartialUnrollPolicy();
        }
    }

    /**
     * Delegates to selectLoopPolicy, so the base tier's hook and the constructor make the same
     * policy choice.
     */
    @Override
    public LoopPolicies createLoopPolicies(OptionValues options) {
        return selectLoopPolicy(options);
    }
}
