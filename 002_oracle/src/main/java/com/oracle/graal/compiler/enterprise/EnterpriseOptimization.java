/*
 * Catalogs optional compiler optimizations. Each constant pairs an option key, the phase class
 * that performs the optimization and, for six entries, a fallback phase class from the
 * jdk.graal.compiler packages. The PublicOptimization annotation splits the constants into a
 * public and a private group, and that split is read back through reflection. fromName resolves a
 * constant by its exact name, and printOptimizationGroups prints the CEOptimization names followed
 * by the public and private groups of this enum, each sorted.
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
import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantBlindingPhase;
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
import com.oracle.graal.vector.phases.simd.SIMDVectorizationPhase;
import com.oracle.graal.vector.replacements.ArrayIntrinsicRegistrar;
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

public enum EnterpriseOptimization {
    @PublicOptimization
    PullThroughPhi(EnterpriseHighTier.HighTierOptions.enablePullThroughPhi, PullThroughPhiPhase.class, null),
    /**
     * Duplication and DeDuplicationOptimization both name DeDuplicationPhase, but under different
     * keys: the high-tier enableDuplication here and the mid-tier deDuplication further down.
     */
    @PublicOptimization
    Duplication(EnterpriseHighTier.HighTierOptions.enableDuplication, DeDuplicationPhase.class, null),
    @PublicOptimization
    AliasAnalysis(EnterpriseMidTier.MidTierOptions.optimisticAliasingAnalysis, OptimisticAliasingAnalysisPhase.class, null),
    GuardRangeGrouping(EnterpriseMidTier.MidTierOptions.guardRangeGrouping, GuardRangeGroupingPhase.class, null),
    /**
     * LoopAddress stores the same enableLoopVectorization key as LoopVectorization.
     */
    LoopAddress(LoopVectorizationPhase.LoopVectorizationOptions.enableLoopVectorization, OptimizeAddressesInLoopsPhase.class, null),
    LoopAccess(EnterpriseLowTier.LowTierOptions.optimizeLoopAccesses, OptimizeLoopAccessesPhase.class, null),
    @PublicOptimization
    ExactMathOptimization(EnterpriseMidTier.MidTierOptions.optimizeExactArithmetic, OptimizeExactArithmeticPhase.class, null),
    /**
     * Seven entries store ArrayIntrinsicRegistrar.VectorOptions.vectorization as their key: this
     * one, the five Vector entries below and EmptyLoopRemoval.
     */
    NodeVectorization(ArrayIntrinsicRegistrar.VectorOptions.vectorization, NodeVectorizationPhase.class, null),
    @PublicOptimization
    LoopVectorization(LoopVectorizationPhase.LoopVectorizationOptions.enableLoopVectorization, LoopVectorizationPhase.class, null),
    SIMDVectorization(SIMDVectorizationPhase.SIMDOptions.enableSIMDVectorization, SIMDVectorizationPhase.class, null),
    VectorMaterialization(ArrayIntrinsicRegistrar.VectorOptions.vectorization, VectorMaterializationPhase.class, null),
    VectorSimplification(ArrayIntrinsicRegistrar.VectorOptions.vectorization, VectorSimplificationPhase.class, null),
    VectorLowering(ArrayIntrinsicRegistrar.VectorOptions.vectorization, VectorLoweringPhase.class, null),
    VectorConsumer(ArrayIntrinsicRegistrar.VectorOptions.vectorization, VectorConsumerPhase.class, null),
    VectorSIMDIFY(ArrayIntrinsicRegistrar.VectorOptions.vectorization, SimdifyVectorPhase.class, null),
    @PublicOptimization
    DeDuplicationOptimization(EnterpriseMidTier.MidTierOptions.deDuplication, DeDuplicationPhase.class, null),
    /**
     * The only constant with a null option key; its fallback is OptimizeDivPhase.
     */
    EEDivisionOptimization(null, EnterpriseOptimizeDivPhase.class, OptimizeDivPhase.class),
    @PublicOptimization
    PartialRedundancyElimination(PartialRedundancySchedulePhase.PartialRedundancyOptions.enablePartialRedundancyElimination, PartialRedundancySchedulePhase.class, null),
    /**
     * PriorityInlining lists InliningPhase as its fallback; ENABLE_DEEP_INLINING is its key.
     */
    @PublicOptimization
    PriorityInlining(PriorityInliningPhase.InliningOptions.ENABLE_DEEP_INLINING, PriorityInliningPhase.class, InliningPhase.class),
    @PublicOptimization
    ConditionalMoveTransformation(EnterpriseLowTier.LowTierOptions.enableConditionalMoveOptimization, ConditionalMoveOptimizationPhase.class, null),
    @PublicOptimization
    EnterpriseReadElimination(EnterpriseHighTier.HighTierOptions.enableEnterpriseReadElimination, EnterpriseReadEliminationPhase.class, ReadEliminationPhase.class),
    @PublicOptimization
    SpeculativeStoreChecks(EnterpriseHighTier.HighTierOptions.enableSpeculativeStoreChecks, SpeculativeStoreChecksPhase.class, null),
    @PublicOptimization
    LockElimination(EnterpriseMidTier.MidTierOptions.lockElimination, EnterpriseLockEliminationPhase.class, LockEliminationPhase.class),
    @PublicOptimization
    EEPartialUnrolling(EnterprisePartialUnrollPhase.PartialUnrollOptions.enablePartialUnrolling, EnterprisePartialUnrollPhase.class, LoopPartialUnrollPhase.class),
    @PublicOptimization
    LoopInversion(LoopInversionPhase.LoopInversionOptions.enableLoopInversion, LoopInversionPhase.class, null),
    @PublicOptimization
    LoopRotation(LoopRotationPhase.LoopRotationKeys.enableLoopRotation, LoopRotationPhase.class, null),
    LoopPhiOptimization(EnterpriseHighTier.HighTierOptions.enableLoopCounterStamps, InjectLoopCounterStampsPhase.class, null),
    LoopBoundOptimization(EnterpriseHighTier.HighTierOptions.enableLoopBoundOptimization, LoopBoundOptimizationPhase.class, null),
    /**
     * The only entry whose phase and fallback are the same class, LoopPeelingPhase.
     */
    SimulationBasedLoopPeeling(PartialUnrollPolicy.PeelingOptions.simulationBasedLoopPeeling, LoopPeelingPhase.class, LoopPeelingPhase.class),
    EmptyLoopRemoval(ArrayIntrinsicRegistrar.VectorOptions.vectorization, RemoveEmptyLoopsPhase.class, null),
    /**
     * fromName accepts and printOptimizationGroups prints the constant names, so this entry and
     * the strip-mining and infeasible-path entries are written with the Phase suffix.
     */
    BreakChainedPhisPhase(EnterpriseLowTier.LowTierOptions.enableBreakChainedPhis, BreakChainedPhisPhase.class, null),
    @PublicOptimization
    NonCountedStripMiningPhase(EnterpriseMidTier.MidTierOptions.nonCountedStripMining, NonCountedStripMiningPhase.class, null),
    @PublicOptimization
    CountedStripMiningPhase(EnterpriseMidTier.MidTierOptions.countedStripMining, CountedStripMiningPhase.class, null),
    @PublicOptimization
    EnterpriseRangeCheckElimination(EnterpriseRangeCheckEliminationPhase.RangeCheckEliminationOptions.enableRangeCheckElimination, EnterpriseRangeCheckEliminationPhase.class, null),
    ConstantBlinding(ConstantBlindingPhase.BlindingOptions.enableBlinding, ConstantBlindingPhase.class, null),
    InfeasiblePathCorrelationPhase(EnterpriseMidTier.MidTierOptions.infeasiblePathCorrelation, InfeasiblePathCorrelationPhase.class, null),
    EarlyExpandCheckCast(EnterpriseHighTier.HighTierOptions.enableEarlyCheckCastExpansion, EarlyExpandCheckCastPhase.class, null);

    /**
     * Null only for EEDivisionOptimization.
     */
    private final OptionKey<?> optionKey;

    private final Class<? extends BasePhase<?>> phaseClass;
    /**
     * Null for every constant except EEDivisionOptimization, PriorityInlining,
     * EnterpriseReadElimination, LockElimination, EEPartialUnrolling and
     * SimulationBasedLoopPeeling.
     */
    private final Class<? extends BasePhase<?>> fallbackPhaseClass;

    /**
     * Enum.valueOf needs the exact, case-sensitive constant name: an unknown name throws
     * IllegalArgumentException and a null name throws NullPointerException. Example:
     * "LoopRotation" resolves, "looprotation" does not.
     */
    public static EnterpriseOptimization fromName(String name) {
        return EnterpriseOptimization.valueOf(EnterpriseOptimization.class, name);
    }

    /**
     * Stores the three arguments as given; none of them is checked, so nulls are kept.
     */
    EnterpriseOptimization(OptionKey<?> optionKey, Class<? extends BasePhase<?>> clazz, Class<? extends BasePhase<?>> fallbackPhaseClass) {
        this.optionKey = optionKey;
        this.phaseClass = clazz;
        this.fallbackPhaseClass = fallbackPhaseClass;
    }

    /**
     * Prints three headed groups separated by blank lines, each name indented four spaces and
     * sorted by String order. Example: EEDivisionOptimization comes before EEPartialUnrolling
     * because D sorts before P.
     */
    public static void printOptimizationGroups(String[] args) {
        System.out.println("-- CE optimizations --");
        // getDeclaredFields returns every declared field, so the type filter keeps only the fields
        // declared with type CEOptimization.
        Arrays.asList(CEOptimization.class.getDeclaredFields()).stream() //
                        .filter(v -> v.getType() == CEOptimization.class) //
                        .map(v -> v.getName()) //
                        .sorted() //
                        .forEach(s -> System.out.println("    " + s));

        System.out.println();
        System.out.println("-- Public EE optimizations --");
        // The three private instance fields of this enum are also declared fields; their types
        // differ from EnterpriseOptimization, so the type filter drops them and leaves the
        // constants.
        Arrays.asList(EnterpriseOptimization.class.getDeclaredFields()).stream() //
                        .filter(v -> v.getType() == EnterpriseOptimization.class) //
                        .filter(v -> v.getAnnotation(PublicOptimization.class) != null) //
                        .map(v -> v.getName()) //
                        .sorted() //
                        .forEach(s -> System.out.println("    " + s));

        System.out.println();
        System.out.println("-- Private EE optimizations --");
        Arrays.asList(EnterpriseOptimization.class.getDeclaredFields()).stream() //
                        .filter(v -> v.getType() == EnterpriseOptimization.class) //
                        .filter(v -> v.getAnnotation(PublicOptimization.class) == null) //
                        .map(v -> v.getName()) //
                        .sorted() //
                        .forEach(s -> System.out.println("    " + s));

    }

    /**
     * Runtime retention lets getAnnotation see the marker inside printOptimizationGroups, and the
     * FIELD target fits because enum constants are fields.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PublicOptimization {
    }
}
