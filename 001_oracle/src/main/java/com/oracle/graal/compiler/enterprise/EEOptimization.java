/*
 * Catalogs the enterprise optimizations: each constant ties the option key that enables it, the
 * phase class that implements it, and optionally the community phase it improves. The Public
 * marker splits constants into public and private groups, and main uses reflection to print the
 * community optimization names followed by those two groups, each sorted by name. Several
 * constants share one option key, so one flag can govern several entries, and
 * EEDivisionOptimization has no option key at all.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.phases.BreakChainedPhisPhase;
import com.oracle.graal.compiler.enterprise.phases.CountedStripMiningPhase;
import com.oracle.graal.compiler.enterprise.phases.EarlyExpandCheckCastPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseLockEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseOptimizeDivPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseRangeCheckEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.InfeasiblePathCorrelationPhase;
import com.oracle.graal.compiler.enterprise.phases.InjectLoopCounterStampsPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopBoundOptimizationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopRotationPhase;
import com.oracle.graal.compiler.enterprise.phases.NonCountedStripMiningPhase;
import com.oracle.graal.compiler.enterprise.phases.OptimizeLoopAccessesPhase;
import com.oracle.graal.duplication.phases.PullThroughPhiPhase;
import com.oracle.graal.guards.GuardRangeGroupingPhase;
import com.oracle.graal.guards.optimistic.SpeculativeStoreChecksPhase;
import com.oracle.graal.guards.optimistic.memory.OptimisticAliasingAnalysisPhase;
import com.oracle.graal.phases.preciseinline.PartialRedundancySchedulePhase;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;
import com.oracle.graal.vector.phases.ConditionalMoveOptimizationPhase;
import com.oracle.graal.vector.phases.LoopVectorizationPhase;
import com.oracle.graal.vector.phases.NodeVectorizationPhase;
import com.oracle.graal.vector.phases.OptimizeAddressesInLoopsPhase;
import com.oracle.graal.vector.phases.RemoveEmptyLoopsPhase;
import com.oracle.graal.vector.phases.SimdifyVectorPhase;
import com.oracle.graal.vector.phases.VectorConsumerPhase;
import com.oracle.graal.vector.phases.VectorLoweringPhase;
import com.oracle.graal.vector.phases.VectorMaterializationPhase;
import com.oracle.graal.vector.phases.VectorSimplificationPhase;
import com.oracle.graal.vector.replacements.VectorIntrinsics;
import com.oracle.graal.virtual.enterprise.DeDuplicationPhase;
import com.oracle.graal.virtual.enterprise.EnterpriseReadEliminationPhase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

import jdk.graal.compiler.core.phases.CEOptimization;
import jdk.graal.compiler.loop.phases.LoopPartialUnrollPhase;
import jdk.graal.compiler.loop.phases.LoopPeelingPhase;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.LockEliminationPhase;
import jdk.graal.compiler.phases.common.OptimizeDivPhase;
import jdk.graal.compiler.phases.common.inlining.InliningPhase;
import jdk.graal.compiler.virtual.phases.ea.ReadEliminationPhase;

/**
 * Enumerates the set of optimizations applied by the enterprise optimization pipeline.
 */
public enum EEOptimization {

    /**
     * Constants with Public are printed by main under the public heading; constants without it,
     * such as GuardRangeGrouping, appear under the private heading.
     */
    @Public
    PullThroughPhi(EnterpriseHighTier.Options.OptPullThroughPhi, PullThroughPhiPhase.class, null),
    /**
     * Uses DeDuplicationPhase like DeDuplicationOptimization below, but is keyed by OptDuplication
     * rather than OptDeDuplication.
     */
    @Public
    Duplication(EnterpriseHighTier.Options.OptDuplication, DeDuplicationPhase.class, null),
    @Public
    AliasAnalysis(EnterpriseMidTier.Options.OptimisticAliasingAnalysis, OptimisticAliasingAnalysisPhase.class, null),
    GuardRangeGrouping(EnterpriseMidTier.Options.OptGuardRangeGrouping, GuardRangeGroupingPhase.class, null),
    /**
     * Shares the VectorizeLoops option with LoopVectorization, so both entries follow the same
     * flag.
     */
    LoopAddress(LoopVectorizationPhase.Options.VectorizeLoops, OptimizeAddressesInLoopsPhase.class, null),
    LoopAccess(EnterpriseLowTier.Options.OptimizeLoopAccesses, OptimizeLoopAccessesPhase.class, null),
    /**
     * OptimizeExactArithmeticPhase has no import, so it resolves to a class in this package.
     */
    @Public
    ExactMathOptimization(EnterpriseMidTier.Options.OptExactArithmetic, OptimizeExactArithmeticPhase.class, null),
    /**
     * The Vectorization option is shared by this entry, the five vector entries from
     * VectorMaterialization to VectorSIMDIFY, and EmptyLoopRemoval.
     */
    NodeVectorization(VectorIntrinsics.Options.Vectorization, NodeVectorizationPhase.class, null),
    @Public
    LoopVectorization(LoopVectorizationPhase.Options.VectorizeLoops, LoopVectorizationPhase.class, null),
    VectorMaterialization(VectorIntrinsics.Options.Vectorization, VectorMaterializationPhase.class, null),
    VectorSimplification(VectorIntrinsics.Options.Vectorization, VectorSimplificationPhase.class, null),
    VectorLowering(VectorIntrinsics.Options.Vectorization, VectorLoweringPhase.class, null),
    VectorConsumer(VectorIntrinsics.Options.Vectorization, VectorConsumerPhase.class, null),
    VectorSIMDIFY(VectorIntrinsics.Options.Vectorization, SimdifyVectorPhase.class, null),
    @Public
    DeDuplicationOptimization(EnterpriseMidTier.Options.OptDeDuplication, DeDuplicationPhase.class, null),
    /**
     * Has a null option key; its third argument names OptimizeDivPhase as the community phase it
     * improves.
     */
    EEDivisionOptimization(null, EnterpriseOptimizeDivPhase.class, OptimizeDivPhase.class),
    @Public
    PartialRedundancyElimination(PartialRedundancySchedulePhase.Options.PartialRedundancyScheduling, PartialRedundancySchedulePhase.class, null),
    /**
     * PriorityInliningPhase is recorded as improving the community InliningPhase.
     */
    @Public
    PriorityInlining(PriorityInliningPhase.Options.UsePriorityInlining, PriorityInliningPhase.class, InliningPhase.class),
    @Public
    ConditionalMoveTransformation(EnterpriseLowTier.Options.OptConditionalMoves, ConditionalMoveOptimizationPhase.class, null),
    /**
     * This entry and the lock elimination and partial unrolling entries each pair an enterprise
     * phase with the community phase of the same kind in the third argument.
     */
    @Public
    EnterpriseReadElimination(EnterpriseHighTier.Options.EnterpriseReadElimination, EnterpriseReadEliminationPhase.class, ReadEliminationPhase.class),
    @Public
    SpeculativeStoreChecks(EnterpriseHighTier.Options.SpeculativeStoreCheck, SpeculativeStoreChecksPhase.class, null),
    @Public
    LockElimination(EnterpriseMidTier.Options.OptLockElimination, EnterpriseLockEliminationPhase.class, LockEliminationPhase.class),
    @Public
    EEPartialUnrolling(EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll, EnterprisePartialUnrollPhase.class, LoopPartialUnrollPhase.class),
    @Public
    LoopInversion(LoopInversionPhase.Options.LoopInversion, LoopInversionPhase.class, null),
    /**
     * Registers the nested LoopRotationPhaseWitness class rather than LoopRotationPhase itself as
     * the implementing class.
     */
    @Public
    LoopRotation(LoopRotationPhase.Options.LoopRotation, LoopRotationPhase.LoopRotationPhaseWitness.class, null),
    LoopPhiOptimization(EnterpriseHighTier.Options.OptLoopPhiStamps, InjectLoopCounterStampsPhase.class, null),
    LoopBoundOptimization(EnterpriseHighTier.Options.LoopBoundOptimizationPhase, LoopBoundOptimizationPhase.class, null),
    /**
     * LoopPeelingPhase appears as both the implementing and the improved class, so only the option
     * key sets this entry apart.
     */
    SimulationBasedLoopPeeling(HighTierEnterpriseLoopPolicies.Options.SimulationBasedLoopPeeling, LoopPeelingPhase.class, LoopPeelingPhase.class),
    EmptyLoopRemoval(VectorIntrinsics.Options.Vectorization, RemoveEmptyLoopsPhase.class, null),
    /**
     * This and the next two constant names carry the Phase suffix, which main prints unchanged
     * since it uses field names as they are.
     */
    BreakChainedPhisPhase(EnterpriseLowTier.Options.BreakChainedPhis, BreakChainedPhisPhase.class, null),
    @Public
    NonCountedStripMiningPhase(EnterpriseMidTier.Options.StripMineNonCountedLoops, NonCountedStripMiningPhase.class, null),
    @Public
    CountedStripMiningPhase(EnterpriseMidTier.Options.StripMineCountedLoops, CountedStripMiningPhase.class, null),
    @Public
    EnterpriseRangeCheckElimination(EnterpriseRangeCheckEliminationPhase.Options.EnterpriseRangeCheckElimination, EnterpriseRangeCheckEliminationPhase.class, null),
    InfeasiblePathCorrelationPhase(EnterpriseMidTier.Options.InfeasiblePathCorrelation, com.oracle.graal.compiler.enterprise.phases.InfeasiblePathCorrelationPhase.class, null),
    EarlyExpandCheckCast(EnterpriseHighTier.Options.EarlyExpandCheckCast, com.oracle.graal.compiler.enterprise.phases.EarlyExpandCheckCastPhase.class, null);

    /**
     * Enabling option; null for EEDivisionOptimization.
     */
    private final OptionKey<?> option;
    /**
     * Phase class that carries out the optimization; it can be a nested class, as for
     * LoopRotation.
     */
    private final Class<? extends BasePhase<?>> optimization;
    /**
     * Community phase this entry improves, or null when it has none.
     */
    private final Class<? extends BasePhase<?>> improvesOptimization;

    EEOptimization(OptionKey<?> option, Class<? extends BasePhase<?>> optimization, Class<? extends BasePhase<?>> improvesOptimization) {
        this.option = option;
        this.optimization = optimization;
        this.improvesOptimization = improvesOptimization;
    }

    /**
     * Prints the names of the CE optimizations and of the public and private EE optimizations.
     */
    public static void main(String[] args) {
        System.out.println("-- CE optimizations --");
        // Filtering declared fields by their type keeps only the enum constants, leaving out the
        // three instance fields and the synthetic values array; names are sorted, not kept in
        // declaration order.
        Arrays.asList(CEOptimization.class.getDeclaredFields()).stream().filter(f -> f.getType() == CEOptimization.class).map(f -> f.getName()).sorted().forEach(n -> System.out.println("    " + n));
        System.out.println();
        System.out.println("-- Public EE optimizations --");
        // The Public lookup sees the marker only because it has runtime retention; the next stream
        // takes the complement, so every constant lands in exactly one group.
        Arrays.asList(EEOptimization.class.getDeclaredFields()).stream().filter(f -> f.getType() == EEOptimization.class).filter(f -> f.getAnnotation(EEOptimization.Public.class) != null).map(
                        f -> f.getName()).sorted().forEach(n -> System.out.println("    " + n));
        System.out.println();
        System.out.println("-- Private EE optimizations --");
        Arrays.asList(EEOptimization.class.getDeclaredFields()).stream().filter(f -> f.getType() == EEOptimization.class).filter(f -> f.getAnnotation(EEOptimization.Public.class) == null).map(
                        f -> f.getName()).sorted().forEach(n -> System.out.println("    " + n));
    }

    /**
     * Marks a public optimization.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Public {
    }
}
