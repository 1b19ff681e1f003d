/*
 * Extends Graal's low tier by splicing extra phases, each behind an option, into the phase list
 * that the base constructor builds. Placement relies on findPhase, which returns a list cursor
 * just past the first phase of the given class. ListIterator.add then inserts at that cursor after
 * anything added through it before. One canonicalizer with the enterprise simplification is passed
 * to the inserted phases that take one, and a copy without GVN goes to the replacement read-fixing
 * phase.
 */
package com.oracle.graal.enterprise.lowering;

import java.util.ListIterator;

import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.core.phases.LowTier;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;
import org.graalvm.compiler.phases.common.FixReadsPhase;
import org.graalvm.compiler.phases.common.IncrementalCanonicalizerPhase;
import org.graalvm.compiler.phases.common.LoweringPhase;
import org.graalvm.compiler.phases.common.PropagateDeoptimizeProbabilityPhase;
import org.graalvm.compiler.phases.schedule.SchedulePhase;
import org.graalvm.compiler.phases.tiers.LowTierContext;
import org.graalvm.compiler.virtual.phases.ea.ReadEliminationPhase;

import com.oracle.graal.enterprise.duplication.DuplicationConfig;
import com.oracle.graal.enterprise.duplication.DuplicationPhase;
import com.oracle.graal.enterprise.inversion.DeoptimizeProbability;
import com.oracle.graal.enterprise.inversion.EquivalenceCanonicalizer;
import com.oracle.graal.enterprise.inversion.InvertedLoopPhiMinificationPhase;
import com.oracle.graal.enterprise.inversion.LoopInversion;
import com.oracle.graal.enterprise.inversion.PartialUnroll;
import com.oracle.graal.enterprise.inversion.PropagateEquality;
import com.oracle.graal.enterprise.inversion.SelfTimeProfilePhase;
import com.oracle.graal.enterprise.narrowing.NarrowingPhase;
import com.oracle.graal.enterprise.narrowing.VectorLoweringPhase;
import com.oracle.graal.enterprise.narrowing.LowTierVectorCleanupPhase;
import com.oracle.graal.enterprise.narrowing.LowTierVectorPreparationPhase;
import com.oracle.graal.enterprise.options2.EnterpriseLoweringPhase;

public class EnterpriseLowTier extends LowTier {
    /**
     * Switches consulted while the tiers are constructed; OptimizeLoopAccesses is read by
     * EnterpriseMidTier rather than here.
     */
    public static class LowTierOptions {
        public static final OptionKey<Boolean> OptimizeLoopAccesses = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptLateDuplication = new OptionKey<>(false);
        public static final OptionKey<Boolean> BreakChainedPhis = new OptionKey<>(true);
        public static final OptionKey<Boolean> MinifyInvertedPhis = new OptionKey<>(true);

        public static final OptionKey<Boolean> TimeStampProfiling = new OptionKey<>(false);
        public static final OptionKey<Boolean> OptPropagateEquality = new OptionKey<>(true);

    }

    public EnterpriseLowTier(OptionValues options) {
        super(options);
        // The cursor sits right after LoweringPhase, so the vector phases below run immediately
        // after lowering in the order written.
        ListIterator<BasePhase<? super LowTierContext>> lp = findPhase(LoweringPhase.class);

        CanonicalizerPhase phase = createCanonicalizerPhase(options);
        // The vector sequence is preparation, vector lowering, narrowing and cleanup. Each step
        // except narrowing is wrapped so the shared canonicalizer runs incrementally over what
        // that step changed.
        if (com.oracle.graal.vector.replacements.VectorSupport.VectorOptions.Vectorization.getValue(options)) {
            lp.add(new IncrementalCanonicalizerPhase<>(phase, new LowTierVectorPreparationPhase()));
            lp.add(new IncrementalCanonicalizerPhase<>(phase, new VectorLoweringPhase()));
            lp.add(new NarrowingPhase(phase));
            lp.add(new IncrementalCanonicalizerPhase<>(phase, new LowTierVectorCleanupPhase()));
        }

        if (EnterpriseLoweringPhase.Options.PartialRedundancyElimination.getValue(options)) {
            // With early-read stress testing off, the existing read-fixing phase is swapped for
            // one built with the enterprise lowering phase and a GVN-free canonicalizer copy. With
            // it on, the scheduling phase is replaced by the enterprise lowering phase instead.
            if (!GraalOptions.StressTestEarlyReads.getValue(options)) {
                replacePhase(FixReadsPhase.class, new FixReadsPhase(true, new EnterpriseLoweringPhase(), phase.copyWithoutGVN()));
            } else {
                replacePhase(SchedulePhase.class, new EnterpriseLoweringPhase());
            }
        }

        // The replacement is itself a FixReadsPhase, so this lookup finds it. The additions below
        // then run after read fixing in the order PropagateEquality, DuplicationPhase,
        // EquivalenceCanonicalizer, ReadEliminationPhase, with disabled ones skipped.
        ListIterator<BasePhase<? super LowTierContext>> lp2 = findPhase(FixReadsPhase.class);

        if (LowTierOptions.OptPropagateEquality.getValue(options)) {
            lp2.add(new PropagateEquality(phase));
        }
        if (LowTierOptions.OptLateDuplication.getValue(options)) {
            // Duplication is configured for depth 1 with the default policy, and the supplied
            // lambda answers false for every graph it is given.
            lp2.add(new DuplicationPhase(DuplicationConfig.forDepth(1), false, true, DuplicationPhase.DEFAULT_POLICY, phase,
                    (ex, graph, providers) -> false, options));
        }
        lp2.add(new IncrementalCanonicalizerPhase<>(phase, new EquivalenceCanonicalizer()));

        if (PartialUnroll.PartialUnrollOptions.EnterprisePartialUnroll.getValue(options)) {
            lp2.add(new ReadEliminationPhase(phase));
        }

        if (LowTierOptions.BreakChainedPhis.getValue(options)) {
            // DeoptimizeProbability is placed directly after PropagateDeoptimizeProbabilityPhase.
            this.findPhase(PropagateDeoptimizeProbabilityPhase.class).add(new DeoptimizeProbability());
        }

        if (LoopInversion.LoopInversionOptions.LoopInversion.getValue(options) && LowTierOptions.MinifyInvertedPhis.getValue(options)) {
            // A fresh cursor again sits just after PropagateDeoptimizeProbabilityPhase. With both
            // options on, the phi minification is therefore inserted before DeoptimizeProbability
            // and runs ahead of it.
            this.findPhase(PropagateDeoptimizeProbabilityPhase.class).add(new InvertedLoopPhiMinificationPhase());
        }

        if (LowTierOptions.TimeStampProfiling.getValue(options)) {
            // Looks up the DeoptimizeProbability phase inserted above when BreakChainedPhis is on,
            // and places self-time profiling right after it.
            this.findPhase(DeoptimizeProbability.class).add(new SelfTimeProfilePhase());
        }
    }

    @Override
    public CanonicalizerPhase createCanonicalizerPhase(OptionValues options) {
        // Starts from the base canonicalizer and returns a copy that carries
        // EnterpriseSimplification. The constructor's shared canonicalizer therefore applies it in
        // every inserted phase that receives it.
        CanonicalizerPhase ret = super.createCanonicalizerPhase(options);
        return ret.copyWithCustomSimplification(EnterpriseSimplification.get());
    }
}
