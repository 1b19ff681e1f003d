/*
 * Builds the low tier by taking the base LowTier phase list and inserting or replacing phases,
 * depending on options and the target architecture. Each insertion point is located with
 * findPhase, and ListIterator.add places a phase at that cursor. Several adds made through one
 * iterator keep the order in which they were made. Some phases are placed relative to phases
 * inserted earlier in the constructor, so the order of these steps matters.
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
import com.oracle.graal.phases.schedule.BasicBlockLocalSchedulingPhase;
import com.oracle.graal.vector.phases.ConditionalMoveOptimizationPhase;
import com.oracle.graal.vector.phases.VectorLoweringPhaseSuite;
import com.oracle.graal.vector.replacements.VectorIntrinsics;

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

/**
 * Enterprise low tier.
 */
public class EnterpriseLowTier extends LowTier {

    /**
     * Defaults: TimeStampProfiling is off; the other five are on.
     */
    public static class Options {
        public static final OptionKey<Boolean> OptimizeLoopAccesses = new OptionKey<>(true);

        public static final OptionKey<Boolean> BreakChainedPhis = new OptionKey<>(true);

        public static final OptionKey<Boolean> MinifyInvertedPhis = new OptionKey<>(true);

        public static final OptionKey<Boolean> TimeStampProfiling = new OptionKey<>(false);

        public static final OptionKey<Boolean> OptPropagateEquality = new OptionKey<>(true);

        public static final OptionKey<Boolean> OptConditionalMoves = new OptionKey<>(true);
    }

    public EnterpriseLowTier(OptionValues options, Architecture arch) {
        super(options);

        ListIterator<BasePhase<? super LowTierContext>> position = findPhase(LoweringPhase.class);
        CanonicalizerPhase canonicalizerWithGVN = getCanonicalizer();
        if (VectorIntrinsics.Options.Vectorization.getValue(options)) {
            // Vector lowering goes in at the position where LoweringPhase was found.
            position.add(new VectorLoweringPhaseSuite(canonicalizerWithGVN));
        }
        if (PartialRedundancySchedulePhase.Options.PartialRedundancyScheduling.getValue(options)) {
            // Partial-redundancy scheduling is normally nested inside a new FixReadsPhase; under
            // StressTestEarlyReads it replaces SchedulePhase instead.
            if (!GraalOptions.StressTestEarlyReads.getValue(options)) {
                replacePhase(FixReadsPhase.class, new FixReadsPhase(true, new PartialRedundancySchedulePhase()));
            } else {
                replacePhase(SchedulePhase.class, new PartialRedundancySchedulePhase());
            }
        }

        ListIterator<BasePhase<? super LowTierContext>> fixReads;
        fixReads = findPhase(FixReadsPhase.class);
        if (Options.OptPropagateEquality.getValue(options)) {
            // Moving the cursor back one element makes the add land one slot earlier than a plain
            // add at this position would.
            fixReads.previous();
            fixReads.add(new PropagateEqualityPhase(canonicalizerWithGVN));
        }

        // Looked up again after the insertion above, so the following adds are positioned against
        // the current list.
        fixReads = findPhase(FixReadsPhase.class);
        CanonicalizerPhase withoutGVN = getCanonicalizerWithoutGVN();
        // Only little-endian targets other than AArch64 get this phase.
        if (arch.getByteOrder() == ByteOrder.LITTLE_ENDIAN && !(arch instanceof AArch64)) {
            fixReads.add(new EnterpriseLowTierOptimizationPhase(withoutGVN));
        }

        if (EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll.getValue(options) || EnterpriseHighTier.Options.EnterpriseReadElimination.getValue(options)) {
            // Either option turns on low-tier read elimination, inserted after the optimization
            // phase when that phase is present.
            fixReads.add(new EnterpriseLowTierReadElimination(withoutGVN));
        }

        if (Options.OptConditionalMoves.getValue(options)) {
            fixReads.add(new ConditionalMoveOptimizationPhase(withoutGVN));
        }

        if (Options.BreakChainedPhis.getValue(options)) {
            ListIterator<BasePhase<? super LowTierContext>> propagateDeoptimizationProbability = findPhase(PropagateDeoptimizeProbabilityPhase.class);
            // Placed relative to PropagateDeoptimizeProbabilityPhase.
            propagateDeoptimizationProbability.add(new BreakChainedPhisPhase());
        }

        if (LoopInversionPhase.Options.LoopInversion.getValue(options) && Options.MinifyInvertedPhis.getValue(options)) {
            ListIterator<BasePhase<? super LowTierContext>> propagateDeoptimizationProbability = findPhase(PropagateDeoptimizeProbabilityPhase.class);
            propagateDeoptimizationProbability.add(new InvertedLoopPhiUsageMinificationPhase());
        }

        if (Options.TimeStampProfiling.getValue(options)) {
            // Positions itself against the BreakChainedPhisPhase inserted above, so it relies on
            // BreakChainedPhis having added that phase.
            ListIterator<BasePhase<? super LowTierContext>> phase = findPhase(BreakChainedPhisPhase.class);
            phase.add(new InstrumentTimeStampsPhase());
        }

        if (BasicBlockLocalSchedulingPhase.Options.BasicBlockLocalScheduling.getValue(options)) {
            // Keeps the final schedule but runs block-local scheduling inside it.
            replacePhase(SchedulePhase.FinalSchedulePhase.class, new SchedulePhase.FinalSchedulePhase(new BasicBlockLocalSchedulingPhase()));
        }

        // Added at the very end of the tier, after every other phase.
        appendPhase(new DetectInvertedLoopPhase());
    }
}
