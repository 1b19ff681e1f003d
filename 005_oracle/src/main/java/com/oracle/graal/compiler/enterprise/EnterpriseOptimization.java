/*
 * Catalogs enterprise compiler optimizations as enum constants, each tying an option key to the
 * phase class that implements the optimization and, for some constants, a fallback phase class.
 * Constants carrying the runtime-retained PublicOptimization annotation are reported as public.
 * printOptimizations reads this enum and CEOptimization by reflection and prints three sorted name
 * lists. fromName turns a constant's exact name back into the constant. The three values each
 * constant holds are stored once by the constructor in final fields.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier.EnterpriseHighTierOptions;
import com.oracle.graal.compiler.enterprise.EnterpriseLowTier.LowTierOptions;
import com.oracle.graal.compiler.enterprise.EnterpriseMidTier.MidTierOptions;
import com.oracle.graal.compiler.enterprise.phases.BreakChainedPhisPhase;
import com.oracle.graal.compiler.enterprise.phases.CountedStripMiningPhase;
import com.oracle.graal.compiler.enterprise.phases.EarlyExpandCheckCastPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseLockEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseOptimizeDivPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase.EnterprisePartialUnrollPhaseOptions;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseRangeCheckEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseRangeCheckEliminationPhase.EnterpriseRangeCheckEliminationPhaseOptions;
import com.oracle.graal.compiler.enterprise.phases.InfeasiblePathCorrelationPhase;
import com.oracle.graal.compiler.enterprise.phases.InjectLoopCounterStampsPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopBoundOptimizationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase.LoopInversionPhaseOptions;
import com.oracle.graal.compiler.enterprise.phases.LoopRotationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopRotationPhase.LoopRotationPhaseOptions;
import com.oracle.graal.compiler.enterprise.phases.NonCountedStripMiningPhase;
import com.oracle.graal.compiler.enterprise.phases.OptimizeLoopAccessesPhase;
import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantBlindingPhase;
import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantBlindingPhase.ConstantBlindingOptions;
import com.oracle.graal.compiler.enterprise.phases.writemotion.WriteMotionPhase;
import com.oracle.graal.duplication.phases.PullThroughPhiPhase;
import com.oracle.graal.guards.GuardRangeGroupingPhase;
import com.oracle.graal.guards.optimistic.SpeculativeStoreChecksPhase;
import com.oracle.graal.guards.optimistic.memory.OptimisticAliasingAnalysisPhase;
import com.oracle.graal.phases.preciseinline.PartialRedundancySchedulePhase;
import com.oracle.graal.phases.preciseinline.PartialRedundancySchedulePhase.PartialRedundancyOptions;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase.PriorityInliningOptions;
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
import com.oracle.graal.vector.phases.simd.SIMDVectorizationPhase.SIMDVectorizationOptions;
import com.oracle.graal.vector.replacements.VectorReplacements.VectorReplacementOptions;
import com.oracle.graal.virtual.enterprise.DeDuplicationPhase;
import com.oracle.graal.virtual.enterprise.EnterpriseReadEliminationPhase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

import org.graalvm.compiler.core.phases.CEOptimization;
import org.graalvm.compiler.loop.phases.LoopPartialUnrollPhase;
import org.graalvm.compiler.loop.phases.LoopPeelingPhase;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.LockEliminationPhase;
import org.graalvm.compiler.phases.common.OptimizeDivPhase;
import org.graalvm.compiler.phases.common.inlining.InliningPhase;
import org.graalvm.compiler.virtual.phases.ea.ReadEliminationPhase;

/**
 * Each constant takes its arguments in the order option key, phase class, fallback phase class; a
 * null third argument means the constant names no fallback.
 */
public enum EnterpriseOptimization {

    @PublicOptimization PullThroughPhi(EnterpriseHighTierOptions.OptPullThroughPhi, PullThroughPhiPhase.class, null),
    /**
     * Uses the same DeDuplicationPhase class as DeDuplicationOptimization, but each constant is
     * bound to a different option key.
     */
    @PublicOptimization Duplication(EnterpriseHighTierOptions.OptDuplication, DeDuplicationPhase.class, null),
    @PublicOptimization AliasAnalysis(MidTierOptions.AliasAnalysis, OptimisticAliasingAnalysisPhase.class, null),
    GuardRangeGrouping(MidTierOptions.GuardRangeGrouping, GuardRangeGroupingPhase.class, null),
    /**
     * Shares the loopVectorization option key with LoopVectorization, so both constants refer to
     * one and the same option.
     */
    LoopAddress(LoopVectorizationPhase.LoopVectorizationOptions.loopVectorization, OptimizeAddressesInLoopsPhase.class, null),
    LoopAccess(LowTierOptions.LoopAccess, OptimizeLoopAccessesPhase.class, null),
    @PublicOptimization ExactMathOptimization(MidTierOptions.ExactMathOptimization, OptimizeExactArithmeticPhase.class, null),
    /**
     * Seven constants use VectorReplacementOptions.vectorization as their key: this one, the five
     * vector constants below it and EmptyLoopRemoval.
     */
    NodeVectorization(VectorReplacementOptions.vectorization, NodeVectorizationPhase.class, null),
    @PublicOptimization LoopVectorization(LoopVectorizationPhase.LoopVectorizationOptions.loopVectorization, LoopVectorizationPhase.class, null),
    SIMDVectorization(SIMDVectorizationOptions.simdVectorization, SIMDVectorizationPhase.class, null),
    VectorMaterialization(VectorReplacementOptions.vectorization, VectorMaterializationPhase.class, null),
    VectorSimplification(VectorReplacementOptions.vectorization, VectorSimplificationPhase.class, null),
    VectorLowering(VectorReplacementOptions.vectorization, VectorLoweringPhase.class, null),
    VectorConsumer(VectorReplacementOptions.vectorization, VectorConsumerPhase.class, null),
    VectorSIMDIFY(VectorReplacementOptions.vectorization, SimdifyVectorPhase.class, null),
    @PublicOptimization DeDuplicationOptimization(MidTierOptions.DeDuplicationOptimization, DeDuplicationPhase.class, null),
    /**
     * The only constant whose option key is null; its fallback is the community OptimizeDivPhase.
     */
    EEDivisionOptimization(null, EnterpriseOptimizeDivPhase.class, OptimizeDivPhase.class),
    @PublicOptimization PartialRedundancyElimination(PartialRedundancyOptions.partialRedundancyElimination, PartialRedundancySchedulePhase.class, null),
    /**
     * One of six constants with a non-null fallback; here the fallback is the community
     * InliningPhase.
     */
    @PublicOptimization PriorityInlining(PriorityInliningOptions.priorityInlining, PriorityInliningPhase.class, InliningPhase.class),
    @PublicOptimization ConditionalMoveTransformation(LowTierOptions.ConditionalMoveTransformation, ConditionalMoveOptimizationPhase.class, null),
    @PublicOptimization EnterpriseReadElimination(EnterpriseHighTierOptions.EnterpriseEarlyReadElimination, EnterpriseReadEliminationPhase.class, ReadEliminationPhase.class),
    @PublicOptimization SpeculativeStoreChecks(EnterpriseHighTierOptions.SpeculativeStoreCheck, SpeculativeStoreChecksPhase.class, null),
    @PublicOptimization LockElimination(MidTierOptions.LockElimination, EnterpriseLockEliminationPhase.class, LockEliminationPhase.class),
    @PublicOptimization EEPartialUnrolling(EnterprisePartialUnrollPhaseOptions.partialUnrolling, EnterprisePartialUnrollPhase.class, LoopPartialUnrollPhase.class),
    @PublicOptimization LoopInversion(LoopInversionPhaseOptions.loopInversion, LoopInversionPhase.class, null),
    @PublicOptimization LoopRotation(LoopRotationPhaseOptions.loopRotation, LoopRotationPhase.class, null),
    LoopPhiOptimization(EnterpriseHighTierOptions.OptLoopPhiStamps, InjectLoopCounterStampsPhase.class, null),
    LoopBoundOptimization(EnterpriseHighTierOptions.LoopBoundOptimizationPhase, LoopBoundOptimizationPhase.class, null),
    /**
     * Both the phase and the fallback argument name the same LoopPeelingPhase class.
     */
    SimulationBasedLoopPeeling(LoopPeelingSimulation.Options.simulationBasedPeeling, LoopPeelingPhase.class, LoopPeelingPhase.class),
    EmptyLoopRemoval(VectorReplacementOptions.vectorization, RemoveEmptyLoopsPhase.class, null),
    /**
     * The constant has the same simple name as the imported phase class. In a class literal that
     * name is parsed as a type, so the argument still refers to the phase class and not to the
     * constant. The same holds for the other constants named after their phases.
     */
    BreakChainedPhisPhase(LowTierOptions.BreakChainedPhis, BreakChainedPhisPhase.class, null),
    @PublicOptimization NonCountedStripMiningPhase(MidTierOptions.NonCountedStripMining, NonCountedStripMiningPhase.class, null),
    @PublicOptimization CountedStripMiningPhase(MidTierOptions.CountedStripMining, CountedStripMiningPhase.class, null),
    @PublicOptimization EnterpriseRangeCheckElimination(EnterpriseRangeCheckEliminationPhaseOptions.rangeCheckElimination, EnterpriseRangeCheckEliminationPhase.class, null),
    WriteMotionPhase(MidTierOptions.WriteMotion, WriteMotionPhase.class, null),
    ConstantBlinding(ConstantBlindingOptions.enabled, ConstantBlindingPhase.class, null),
    InfeasiblePathCorrelationPhase(MidTierOptions.InfeasiblePathCorrelation, InfeasiblePathCorrelationPhase.class, null),
    EarlyExpandCheckCast(EnterpriseHighTierOptions.EarlyExpandCheckCast, EarlyExpandCheckCastPhase.class, null),
    /**
     * The lone semicolon ends the constant list, which Java requires before the fields and methods
     * that follow.
     */
    ;

    /**
     * The option this optimization is bound to; it is null only for EEDivisionOptimization.
     */
    private final OptionKey<?> optionKey;
    private final Class<? extends BasePhase<?>> phaseClass;
    /**
     * Null for every constant except the six that pass a community or replacement phase as their
     * third argument.
     */
    private final Class<? extends BasePhase<?>> fallbackPhaseClass;

    /**
     * Enum.valueOf needs the exact, case-sensitive constant name, such as "LoopRotation". An
     * unknown name throws IllegalArgumentException and a null name throws NullPointerException.
     */
    public static EnterpriseOptimization fromName(String name) {
        return Enum.valueOf(EnterpriseOptimization.class, name);
    }

    /**
     * Marks an optimization as a public optimization.
     *
     * Public optimizations are listed separately from the private ones by
     * {@link #printOptimizations(String[])}.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PublicOptimization {
    }

    /**
     * Stores the arguments unchanged. Enum constructors run once per constant when the class is
     * initialized, so these values stay fixed for the life of the program.
     */
    EnterpriseOptimization(OptionKey<?> enabledByOption,
                    Class<? extends BasePhase<?>> phaseClazz,
                    Class<? extends BasePhase<?>> fallBackPhase) {
        this.optionKey = enabledByOption;
        this.phaseClass = phaseClazz;
        this.fallbackPhaseClass = fallBackPhase;
    }

    /**
     * The args parameter is not read. Each section is sorted by name, so the output order does not
     * depend on declaration order.
     */
    public static void printOptimizations(String[] args) {
        System.out.println("-- CE optimizations --");
        // getDeclaredFields also returns the enum's private fields and its synthetic values array.
        // The array's type is CEOptimization[] and the other fields have other types, so the type
        // check keeps only the enum constants.
        Arrays.asList(CEOptimization.class.getDeclaredFields()).stream().filter((f) -> f.getType() == CEOptimization.class).map((f) -> f.getName()).sorted().forEach(
                        (p) -> System.out.println("    " + p));
        System.out.println();

        System.out.println("-- Public EE optimizations --");
        // The annotation can be found here only because PublicOptimization has RUNTIME retention
        // and targets fields, which is how Java represents enum constants.
        Arrays.asList(EnterpriseOptimization.class.getDeclaredFields()).stream().//
                        filter((f) -> f.getType() == EnterpriseOptimization.class).//
                        filter((f) -> f.getAnnotation(PublicOptimization.class) != null).map((f) -> f.getName()).sorted().forEach(//
                                        (p) -> System.out.println("    " + p));
        System.out.println();

        System.out.println("-- Private EE optimizations --");
        // This filter is the exact complement of the one for the public list, so every constant
        // appears in exactly one of the two EE sections.
        Arrays.asList(EnterpriseOptimization.class.getDeclaredFields()).stream().//
                        filter((f) -> f.getType() == EnterpriseOptimization.class).//
                        filter((f) -> f.getAnnotation(PublicOptimization.class) == null).map((f) -> f.getName()).sorted().forEach(//
                                        (p) -> System.out.println("    " + p));
    }

}
