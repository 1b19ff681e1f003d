/*
 * Extends the base low tier by editing its phase suite in the constructor, mainly around
 * LoweringPhase, FixReadsPhase and PropagateDeoptimizeProbabilityPhase. Each lookup returns an
 * iterator just after the matched phase, so successive adds on one iterator run in insertion
 * order, and previous followed by add places a phase before the match. Some placements depend on
 * the target: the low-tier optimization phase is only added for little-endian architectures other
 * than AArch64. DetectInvertedLoopPhase is appended at the very end.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.phases.BreakChainedPhisPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseLowTierOptimizationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.InstrumentTimeStampsPhase;
import com.oracle.graal.compiler.enterprise.phases.InvertedLoopPhiUsageMinificationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase;
import com.oracle.graal.compiler.enterprise.phases.PropagateEqualityPhase;
import com.oracle.graal.phases.preciseinline.PartialRedundancySchedulePhase;
import com.oracle.graal.vector.phases.ConditionalMoveOptimizationPhase;
import com.oracle.graal.vector.phases.VectorLoweringPhaseSuite;
import com.oracle.graal.vector.replacements.ArrayIntrinsicRegistrar;

import java.nio.ByteOrder;
import java.util.ListIterator;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.core.phases.LowTier;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.FixReadsPhase;
import jdk.graal.compiler.phases.common.LoweringPhase;
import jdk.graal.compiler.phases.common.PropagateDeoptimizeProbabilityPhase;
import jdk.graal.compiler.phases.schedule.SchedulePhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.vm.ci.aarch64.AArch64;
import jdk.vm.ci.code.Architecture;

public class EnterpriseLowTier extends LowTier {

    /**
     * Every switch defaults to true except enableInstrumentTimeStamps.
     */
    public static class LowTierOptions {
        public static final OptionKey<Boolean> optimizeLoopAccesses = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableBreakChainedPhis = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableInvertedLoopPhiMinification = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableInstrumentTimeStamps = new OptionKey<>(false);
        public static final OptionKey<Boolean> enablePropagateEquality = new OptionKey<>(true);
        public static final OptionKey<Boolean> enableConditionalMoveOptimization = new OptionKey<>(true);
    }

    public EnterpriseLowTier(OptionValues options, Architecture arch) {
        super(options);

        ListIterator<BasePhase<? super LowTierContext>> lowering = findPhase(LoweringPhase.class);
        CanonicalizerPhase canonicalizer = getCanonicalizer();

        if (ArrayIntrinsicRegistrar.VectorOptions.vectorization.getValue(options)) {
            // The vector lowering suite runs right after LoweringPhase.
            lowering.add(new VectorLoweringPhaseSuite(canonicalizer));
        }

        if (PartialRedundancySchedulePhase.PartialRedundancyOptions.enablePartialRedundancySchedule.getValue(options)) {
            // Normally the partial-redundancy schedule is handed to a new FixReadsPhase; under
            // StressTestEarlyReads it replaces SchedulePhase itself.
            if (!GraalOptions.StressTestEarlyReads.getValue(options)) {
                replacePhase(FixReadsPhase.class, new FixReadsPhase(true, new PartialRedundancySchedulePhase()));
            } else {
                replacePhase(SchedulePhase.class, new PartialRedundancySchedulePhase());
            }
        }

        var lowTier = findPhase(FixReadsPhase.class);
        if (LowTierOptions.enablePropagateEquality.getValue(options)) {
            // PropagateEqualityPhase goes directly before FixReadsPhase.
            lowTier.previous();
            lowTier.add(new PropagateEqualityPhase(canonicalizer));
        }

        // Looked up again because the previous iterator was moved back and added to. The adds
        // below land after FixReadsPhase in this order: low-tier optimization, read elimination,
        // conditional moves.
        lowTier = findPhase(FixReadsPhase.class);
        // These three phases all use the canonicalizer without GVN.
        var cnLowTier = getCanonicalizerWithoutGVN();
        if (arch.getByteOrder() == ByteOrder.LITTLE_ENDIAN && !(arch instanceof AArch64)) {
            lowTier.add(new EnterpriseLowTierOptimizationPhase(cnLowTier));
        }

        // Added when either partial unrolling or enterprise read elimination is enabled.
        if (EnterprisePartialUnrollPhase.PartialUnrollOptions.enableEnterprisePartialUnroll.getValue(options) ||
                EnterpriseHighTier.HighTierOptions.enableEnterpriseReadElimination.getValue(options)) {
            lowTier.add(new EnterpriseLowTierReadElimination(cnLowTier));
        }
        if (LowTierOptions.enableConditionalMoveOptimization.getValue(options)) {
            lowTier.add(new ConditionalMoveOptimizationPhase(cnLowTier));
        }
        if (LowTierOptions.enableBreakChainedPhis.getValue(options)) {
            findPhase(PropagateDeoptimizeProbabilityPhase.class).add(new BreakChainedPhisPhase());
        }
        if (LoopInversionPhase.LoopInversionOptions.enableLoopInversion.getValue(options) && LowTierOptions.enableInvertedLoopPhiMinification.getValue(options)) {
            // Inserted straight after PropagateDeoptimizeProbabilityPhase, so when both switches
            // are on it ends up ahead of BreakChainedPhisPhase.
            findPhase(PropagateDeoptimizeProbabilityPhase.class).add(new InvertedLoopPhiUsageMinificationPhase());
        }
        if (LowTierOptions.enableInstrumentTimeStamps.getValue(options)) {
            // Anchored on BreakChainedPhisPhase, so it relies on enableBreakChainedPhis having
            // inserted that phase above.
            findPhase(BreakChainedPhisPhase.class).add(new InstrumentTimeStampsPhase());
        }

        // Appended last; the phase itself declines to run until final canonicalization has
        // happened.
        appendPhase(new DetectInvertedLoopPhase());
    }
}
