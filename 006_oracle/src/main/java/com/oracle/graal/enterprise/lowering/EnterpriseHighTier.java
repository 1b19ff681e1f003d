/*
 * Builds the enterprise high-tier phase suite by letting the base HighTier create its default
 * phase list and then editing that list in place. Phases are swapped, wrapped or inserted next to
 * anchor phases found by class, and most edits depend on the boolean keys in EnterpriseOptions.
 * Every inserted phase shares one canonicalizer that carries the enterprise custom simplification.
 * Order matters because each step searches the list as the earlier steps left it, so later steps
 * see, and may replace, phases inserted before them. One peeling strategy object feeds loop
 * inversion, partial unrolling and the full unrolling run as escape-analysis cleanup.
 */
package com.oracle.graal.enterprise.lowering;

import java.util.ListIterator;

import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.core.phases.HighTier;
import org.graalvm.compiler.loop.phases.LoopFullUnrollPhase;
import org.graalvm.compiler.loop.phases.LoopPeelingPhase;
import org.graalvm.compiler.loop.phases.LoopUnswitchingPhase;
import org.graalvm.compiler.nodes.loop.LoopPolicies;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.PhaseSuite;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;
import org.graalvm.compiler.phases.common.IncrementalCanonicalizerPhase;
import org.graalvm.compiler.phases.common.IterativeConditionalEliminationPhase;
import org.graalvm.compiler.phases.common.LoweringPhase;
import org.graalvm.compiler.phases.common.NodeCounterPhase;
import org.graalvm.compiler.phases.common.inlining.InliningPhase;
import org.graalvm.compiler.phases.tiers.HighTierContext;
import org.graalvm.compiler.virtual.phases.ea.PartialEscapePhase;
import org.graalvm.compiler.virtual.phases.ea.ReadEliminationPhase;

import com.oracle.graal.enterprise.duplication.DuplicationConfig;
import com.oracle.graal.enterprise.duplication.DuplicationPhase;
import com.oracle.graal.enterprise.narrowing.IfConversionPhase;
import com.oracle.graal.enterprise.loopopt.EnterprisePartialUnrollPhase;
import com.oracle.graal.enterprise.inversion.LoopCounterStampPhase;
import com.oracle.graal.enterprise.inversion.LoopInversion;
import com.oracle.graal.enterprise.inversion.LoopInversion.LoopInversionOptions;
import com.oracle.graal.enterprise.loops2.InversionPolicy;
import com.oracle.graal.enterprise.loops2.LoopUnrollingHeuristics;
import com.oracle.graal.enterprise.loops2.PeelingLoopPolicies;
import com.oracle.graal.enterprise.loops2.PeelingMode;
import com.oracle.graal.enterprise.options.PullThroughPhi;
import com.oracle.graal.enterprise.merge.EnterpriseReadEliminationPhase;
import com.oracle.graal.enterprise.storecheck.SpeculativeStoreCheckPhase;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;

public class EnterpriseHighTier extends HighTier {
    /**
     * Boolean switches read by the constructor below, each on unless set otherwise;
     * EnterpriseOptionDescriptors publishes them under their field names.
     */
    public static class EnterpriseOptions {
        public static final OptionKey<Boolean> OptDuplication = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptPullThroughPhi = new OptionKey<>(true);
        public static final OptionKey<Boolean> FullUnrollAsPEACleanup = new OptionKey<>(true);
        public static final OptionKey<Boolean> SpeculativeStoreCheck = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptConditionalMoves = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptLoopPhiStamps = new OptionKey<>(true);
        public static final OptionKey<Boolean> EnterpriseEarlyReadElimination = new OptionKey<>(true);
        public static final OptionKey<Boolean> EnterpriseCloneReadElimination = new OptionKey<>(true);
    }

    public EnterpriseHighTier(OptionValues options) {
        super(options);
        // Built once and handed to every phase inserted below, so all of them canonicalize with
        // the simplification added in createCanonicalizerPhase.
        CanonicalizerPhase canonicalizer = createCanonicalizerPhase(options);

        // findPhase leaves the iterator just past the matched phase: remove() then add() swaps it
        // in the same slot, previous() then add() inserts before it, and a plain add() inserts
        // after it.
        ListIterator<BasePhase<? super HighTierContext>> inlinePhase = findPhase(InliningPhase.class);
        // The standard inliner is replaced only when priority inlining is on, code is not
        // immutable and an InliningPhase exists.
        if (PriorityInliningPhase.PriorityInliningOptions.UsePriorityInlining.getValue(options) && !GraalOptions.ImmutableCode.getValue(options) && inlinePhase != null) {
            inlinePhase.remove();
            inlinePhase.add(new PriorityInliningPhase(canonicalizer, options));
        }
        if (EnterpriseOptions.OptConditionalMoves.getValue(options)) {
            // Appended at the current end of the suite, so it runs after every phase the base tier
            // created.
            appendPhase(new IfConversionPhase());
        }

        // Set once a plain ReadEliminationPhase has been inserted, so the duplication block below
        // does not insert a second one.
        boolean readEliminationRan = false;
        if (GraalOptions.OptReadElimination.getValue(options)) {
            ListIterator<BasePhase<? super HighTierContext>> load = findPhase(LoopPeelingPhase.class);
            if (load != null) {
                // Steps back over the peeling phase so that read elimination lands just before it.
                load.previous();
                load.add(new ReadEliminationPhase(canonicalizer));
                readEliminationRan = true;
            }
        }

        InversionPolicy peelingPolicy = createPeelingStrategy(options);
        if (LoopInversionOptions.LoopInversion.getValue(options) && LoopInversionOptions.HighTierInversion.getValue(options)) {
            // Inversion goes directly after unswitching; without an unswitching phase no inversion
            // phase is added.
            ListIterator<BasePhase<? super HighTierContext>> loopUnswitch = findPhase(LoopUnswitchingPhase.class, true);
            if (loopUnswitch != null) {
                loopUnswitch.add(new LoopInversion(peelingPolicy, canonicalizer));
            }
        }

        if (EnterpriseOptions.OptPullThroughPhi.getValue(options) ||
                        EnterpriseOptions.OptDuplication.getValue(options)) {
            // Anchor for this group is just before partial escape analysis, or just after full
            // unrolling when there is no escape analysis; with neither, the whole group is
            // skipped. Successive add() calls keep their written order.
            ListIterator<BasePhase<? super HighTierContext>> lfs = findPhase(PartialEscapePhase.class);
            if (lfs != null) {
                lfs.previous();
            } else {
                lfs = findPhase(LoopFullUnrollPhase.class);
            }
            if (lfs != null) {
                if (!readEliminationRan) {
                    if (GraalOptions.OptReadElimination.getValue(options)) {
                        if (!readEliminationRan) {
                            lfs.add(new ReadEliminationPhase(canonicalizer));
                            readEliminationRan = true;
                        }
                    }
                }
                if (EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll.getValue(options) && GraalOptions.PartialUnroll.getValue(options) &&
                                EnterprisePartialUnrollPhase.Options.HighTierPartialUnrolling.getValue(options)) {
                    // Needs all three partial-unroll flags, and is wrapped so the canonicalizer
                    // runs incrementally on what the unrolling changed.
                    lfs.add(new IncrementalCanonicalizerPhase<>(canonicalizer, new EnterprisePartialUnrollPhase(peelingPolicy, canonicalizer)));
                    if (EnterpriseOptions.EnterpriseEarlyReadElimination.getValue(options)) {
                        lfs.add(new EnterpriseReadEliminationPhase(canonicalizer, true, EnterpriseOptions.EnterpriseCloneReadElimination.getValue(options)));
                    }
                }
                if (EnterpriseOptions.EnterpriseEarlyReadElimination.getValue(options)) {
                    lfs.add(new IterativeConditionalEliminationPhase(canonicalizer, false));
                    lfs.add(new EnterpriseReadEliminationPhase(canonicalizer, true, EnterpriseOptions.EnterpriseCloneReadElimination.getValue(options)));
                }
                if (EnterpriseOptions.OptPullThroughPhi.getValue(options)) {
                    lfs.add(new PullThroughPhi(canonicalizer));
                }
                if (EnterpriseOptions.OptDuplication.getValue(options)) {
                    // Uses the same duplication setup as the escape-analysis cleanup suite below;
                    // the lambda checks vectorization with its last argument fixed to true.
                    lfs.add(new DuplicationPhase(DuplicationConfig.create(3), true, true, DuplicationPhase.DEFAULT_POLICY,
                                    canonicalizer, (ex, g, p) -> LoopUnrollingHeuristics.checkVectorization(ex, g, p, true), options));
                }
                if (GraalOptions.ConditionalElimination.getValue(options)) {
                    lfs.add(new IterativeConditionalEliminationPhase(canonicalizer, false));
                }
            }
        }

        // Partial escape analysis is rebuilt with a cleanup suite of pull-through, duplication and
        // full unrolling, each added only if its flag is on, so the suite can be empty; set()
        // replaces the found phase in its slot.
        ListIterator<BasePhase<? super HighTierContext>> pea = findPhase(PartialEscapePhase.class);
        if (pea != null) {
            PhaseSuite<HighTierContext> peae = new PhaseSuite<>();
            if (EnterpriseOptions.OptPullThroughPhi.getValue(options)) {
                peae.appendPhase(new PullThroughPhi(canonicalizer));
            }
            if (EnterpriseOptions.OptDuplication.getValue(options)) {
                peae.appendPhase(new DuplicationPhase(DuplicationConfig.create(3), true, true, DuplicationPhase.DEFAULT_POLICY, canonicalizer,
                                (ex, g, p) -> LoopUnrollingHeuristics.checkVectorization(ex, g, p, true), options));
            }
            if (EnterpriseOptions.FullUnrollAsPEACleanup.getValue(options)) {
                peae.appendPhase(new LoopFullUnrollPhase(canonicalizer, peelingPolicy));
            }
            pea.set(new PartialEscapePhase(true, canonicalizer, peae, options));
        }

        // The stamp phase goes after full unrolling when that exists; otherwise the lookup falls
        // back to unswitching, then to lowering, and steps back so the phase lands before that
        // anchor.
        ListIterator<BasePhase<? super HighTierContext>> lfs = findPhase(LoopFullUnrollPhase.class);
        if (lfs == null) {
            lfs = findPhase(LoopUnswitchingPhase.class);
            if (lfs == null) {
                lfs = findPhase(LoweringPhase.class);
            }
            lfs.previous();
        }
        if (EnterpriseOptions.OptLoopPhiStamps.getValue(options)) {
            lfs.add(new LoopCounterStampPhase());
        }
        if (EnterpriseOptions.SpeculativeStoreCheck.getValue(options)) {
            // Placed immediately before lowering; this step needs the base tier to contain a
            // LoweringPhase.
            ListIterator<BasePhase<? super HighTierContext>> lps = findPhase(LoweringPhase.class);
            lps.previous();
            lps.add(new SpeculativeStoreCheckPhase());
        }

        if (EnterpriseOptions.EnterpriseEarlyReadElimination.getValue(options)) {
            // Turns each ReadEliminationPhase into the enterprise variant, including the ones
            // inserted above; findNextPhase moves the same iterator to the next match and returns
            // false when there is none.
            ListIterator<BasePhase<? super HighTierContext>> ee = findPhase(ReadEliminationPhase.class, true);
            while (ee != null) {
                ee.set(new EnterpriseReadEliminationPhase(canonicalizer, true, EnterpriseOptions.EnterpriseCloneReadElimination.getValue(options)));
                if (!findNextPhase(ee, ReadEliminationPhase.class)) {
                    break;
                }
            }

            // also run enterprise read elimination right before loop peeling
            ee = findPhase(LoopPeelingPhase.class, true);
            if (ee != null) {
                ee.previous();
                ee.add(new EnterpriseReadEliminationPhase(canonicalizer, true, EnterpriseOptions.EnterpriseCloneReadElimination.getValue(options)));
            }
        }
        // Adds a stamp phase directly after loop peeling, in addition to the one placed near full
        // unrolling above.
        ListIterator<BasePhase<? super HighTierContext>> loopPeeling = findPhase(LoopPeelingPhase.class, true);
        if (loopPeeling != null) {
            loopPeeling.add(new LoopCounterStampPhase());
        }

        // Swaps the base lowering phase for one at the high-tier stage that uses the shared
        // canonicalizer, keeping the same slot.
        ListIterator<BasePhase<? super HighTierContext>> loweringPhase = findPhase(LoweringPhase.class);
        loweringPhase.remove();
        loweringPhase.add(new LoweringPhase(canonicalizer, LoweringTool.StandardLoweringStage.HIGH_TIER));

        if (NodeCounterPhase.Options.NodeCounters.getValue(options)) {
            // In case node counting is enabled, remove the last node counter phase
            ListIterator<BasePhase<? super HighTierContext>> it = findLastPhase();

            // Walks backwards from the end, so the first match is the last counter phase; the
            // return ends the constructor there, so at most one counter phase is moved and it
            // comes back at the LATE stage.
            while (it.hasPrevious()) {
                BasePhase<?> phase = it.previous();
                if (phase instanceof NodeCounterPhase) {
                    it.remove();
                    ListIterator<BasePhase<? super HighTierContext>> lowering = findPhase(LoweringPhase.class);
                    // insert the node counter phase before the high tier lowering
                    lowering.previous();
                    lowering.add(new NodeCounterPhase(NodeCounterPhase.Stage.LATE));
                    return;
                }
            }
        }
    }

    /**
     * Returns simulation-based peeling when that option is on and HighTierLoopPolicy otherwise;
     * each call makes a new object.
     */
    public InversionPolicy createPeelingStrategy(OptionValues options) {
        if (HighTierLoopPolicy.Options.SimulationBasedLoopPeeling.getValue(options)) {
            return new PeelingLoopPolicies(PeelingMode.SIMULATION);
        } else {
            return new HighTierLoopPolicy();
        }
    }

    @Override
    public CanonicalizerPhase createCanonicalizerPhase(OptionValues options) {
        // Adds EnterpriseSimplification to the base canonicalizer, so every phase given this
        // instance applies the extra rules.
        return super.createCanonicalizerPhase(options).copyWithCustomSimplification(EnterpriseSimplification.create());
    }

    @Override
    public LoopPolicies createLoopPolicies(OptionValues options) {
        // The tier's loop policies come from the same option-driven choice as the peeling
        // strategy.
        return createPeelingStrategy(options);
    }
}
