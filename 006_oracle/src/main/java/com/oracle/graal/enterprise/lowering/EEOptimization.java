/*
 * Lists optional compiler optimizations, pairing each constant with the option key that controls
 * it, the phase class that implements it and, for some, a fallback phase class. byName turns an
 * exact constant name into a constant. printOptimizations uses reflection to print the community
 * optimizations, then this enum's constants split by the PublicOptimization marker, each group
 * sorted by name. Some constants share one option key, such as the vector entries, or one phase
 * class, so one key or class can stand behind several entries.
 */
package com.oracle.graal.enterprise.lowering;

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

public enum EEOptimization {

    /**
     * Constants with this annotation are printed in the public list by printOptimizations; all
     * others are printed in the private list.
     */
    @PublicOptimization
    PullThroughPhi(EnterpriseHighTier.EnterpriseOptions.OptPullThroughPhi, com.oracle.graal.enterprise.options.PullThroughPhi.class, null),
    @PublicOptimization
    Duplication(EnterpriseHighTier.EnterpriseOptions.OptDuplication, com.oracle.graal.enterprise.merge.DeDuplication.class, null),
    @PublicOptimization
    AliasAnalysis(EnterpriseMidTier.MidTierOptions.OptimisticAliasingAnalysis, com.oracle.graal.enterprise.aliasing.OptimisticAliasingPhase.class, null),
    GuardRangeGrouping(EnterpriseMidTier.MidTierOptions.OptGuardRangeGrouping, com.oracle.graal.enterprise.guards.GuardMergingPhase.class, null),
    LoopAddress(EnterpriseMidTier.MidTierOptions.VectorizeLoops, com.oracle.graal.enterprise.narrowing.InductionAddressPhase.class, null),
    LoopAccess(EnterpriseLowTier.LowTierOptions.OptimizeLoopAccesses, com.oracle.graal.enterprise.inversion.LoopAccessOptimization.class, null),
    @PublicOptimization
    SpeculativeGuardMovement(EnterpriseMidTier.MidTierOptions.OptSpeculativeGuardMovement, com.oracle.graal.enterprise.guards.SpeculativeGuardMovement.class, null),
    @PublicOptimization
    ExactMathOptimization(EnterpriseMidTier.MidTierOptions.OptExactArithmetic, ExactMathPhase.class, null),
    /**
     * This and the following vector-related entries, and EmptyLoopRemoval, all use the same
     * Vectorization option key.
     */
    NodeVectorization(com.oracle.graal.vector.replacements.options.VectorOptions.Vectorization, com.oracle.graal.enterprise.narrowing.AllocationVectorizationPhase.class, null),
    @PublicOptimization
    LoopVectorization(com.oracle.graal.vector.replacements.options.VectorOptions.Vectorization, com.oracle.graal.enterprise.narrowing.VectorizeDeopts.class, null),
    SIMDVectorization(com.oracle.graal.enterprise.cse.SIMDVectorizationPhase.VectorizationOptions.VectorizeSIMD, com.oracle.graal.enterprise.cse.SIMDVectorizationPhase.class, null),
    VectorMaterialization(com.oracle.graal.vector.replacements.options.VectorOptions.Vectorization, com.oracle.graal.enterprise.narrowing.VectorMaterializationPhase.class, null),
    VectorSimplification(com.oracle.graal.vector.replacements.options.VectorOptions.Vectorization, com.oracle.graal.enterprise.narrowing.NarrowingPhase.class, null),
    VectorLowering(com.oracle.graal.vector.replacements.options.VectorOptions.Vectorization, com.oracle.graal.enterprise.narrowing.VectorNodeLoweringPhase.class, null),
    VectorConsumer(com.oracle.graal.vector.replacements.options.VectorOptions.Vectorization, com.oracle.graal.enterprise.narrowing.VectorLoweringPhase.class, null),
    VectorSIMDIFY(com.oracle.graal.vector.replacements.options.VectorOptions.Vectorization, com.oracle.graal.enterprise.narrowing.VectorSIMDIFYPhase.class, null),
    /**
     * Uses the same phase class as Duplication but its own option key.
     */
    @PublicOptimization
    DeDuplicationOptimization(EnterpriseMidTier.MidTierOptions.OptDeDuplication, com.oracle.graal.enterprise.merge.DeDuplication.class, null),
    /**
     * The only entry whose option key is null; it gives just a phase class and a fallback class.
     */
    EEDivisionOptimization(null, com.oracle.graal.enterprise.inversion.DivByConstantOptimizePhase.class, OptimizeDivPhase.class),
    @PublicOptimization
    PartialRedundancyElimination(com.oracle.graal.enterprise.options2.EnterpriseLoweringPhase.Options.PartialRedundancyElimination,
            com.oracle.graal.enterprise.options2.EnterpriseLoweringPhase.class, null),
    @PublicOptimization
    PriorityInlining(com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase.PriorityInliningOptions.UsePriorityInlining,
            com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase.class, InliningPhase.class),
    @PublicOptimization
    ConditionalMoveTransformation(EnterpriseHighTier.EnterpriseOptions.OptConditionalMoves,
                                  com.oracle.graal.enterprise.narrowing.IfConversionPhase.class, null),
    @PublicOptimization
    EnterpriseReadElimination(EnterpriseHighTier.EnterpriseOptions.EnterpriseEarlyReadElimination, com.oracle.graal.enterprise.merge.EnterpriseReadEliminationPhase.class,
            ReadEliminationPhase.class),
    @PublicOptimization
    SpeculativeStoreChecks(EnterpriseHighTier.EnterpriseOptions.SpeculativeStoreCheck, com.oracle.graal.enterprise.stores.SpeculativeStoreCheckPhase.class, null),
    @PublicOptimization
    LockElimination(EnterpriseMidTier.MidTierOptions.OptLockElimination, com.oracle.graal.enterprise.inversion.LockElimination.class, LockEliminationPhase.class),
    @PublicOptimization
    EEPartialUnrolling(com.oracle.graal.enterprise.inversion.PartialUnroll.PartialUnrollOptions.EnterprisePartialUnroll,
            com.oracle.graal.enterprise.inversion.PartialUnroll.class, LoopPartialUnrollPhase.class),
    @PublicOptimization
    LoopInversion(com.oracle.graal.enterprise.inversion.LoopInversion.LoopInversionOptions.LoopInversion,
            com.oracle.graal.enterprise.inversion.LoopInversion.class, null),
    LoopPhiOptimization(EnterpriseHighTier.EnterpriseOptions.OptLoopPhiStamps, com.oracle.graal.enterprise.inversion.LoopCounterStampPhase.class, null),
    /**
     * The phase class and the fallback class are the same class here.
     */
    SimulationBasedLoopPeeling(HighTierLoopPolicy.Options.SimulationBasedLoopPeeling, LoopPeelingPhase.class, LoopPeelingPhase.class),
    EmptyLoopRemoval(com.oracle.graal.vector.replacements.options.VectorOptions.Vectorization, com.oracle.graal.enterprise.narrowing.CountedLoopRemovalPhase.class, null),
    BreakChainedPhisPhase(EnterpriseLowTier.LowTierOptions.BreakChainedPhis, com.oracle.graal.enterprise.inversion.DeoptimizeProbability.class, null);

    /**
     * Null for EEDivisionOptimization, so callers cannot assume every entry has a key.
     */
    private final OptionKey<?> optionKey;
    private final Class<? extends BasePhase<?>> phaseClass;
    /**
     * Null for all but six entries: EEDivisionOptimization, PriorityInlining,
     * EnterpriseReadElimination, LockElimination, EEPartialUnrolling and
     * SimulationBasedLoopPeeling.
     */
    private final Class<? extends BasePhase<?>> fallbackPhaseClass;

    /**
     * Enum.valueOf matches the exact, case-sensitive constant name; an unknown name throws
     * IllegalArgumentException and a null name throws NullPointerException.
     */
    public static EEOptimization byName(String name) {
        return Enum.valueOf(EEOptimization.class, name);
    }

    private EEOptimization(OptionKey<?> optionKey, Class<? extends BasePhase<?>> phaseClass, Class<? extends BasePhase<?>> fallbackPhaseClass) {
        this.optionKey = optionKey;
        this.phaseClass = phaseClass;
        this.fallbackPhaseClass = fallbackPhaseClass;
    }

    public static void printOptimizations(String[] args) {
        System.out.println("-- CE optimizations --");
        // The community list comes from the fields of CEOptimization whose type is CEOptimization
        // itself, sorted by name.
        Arrays.asList(CEOptimization.class.getDeclaredFields())
                .stream()
                .filter(f -> f.getType() == CEOptimization.class)
                .map(f -> f.getName())
                .sorted()
                .forEach(name -> System.out.println("    " + name));

        System.out.println();
        System.out.println("-- Public EE optimizations --");
        // getDeclaredFields also returns optionKey, phaseClass, fallbackPhaseClass and the
        // synthetic values array, and keeping only fields whose type is exactly EEOptimization
        // drops all of them, leaving the constants.
        Arrays.asList(EEOptimization.class.getDeclaredFields())
                .stream()
                .filter(f -> f.getType() == EEOptimization.class)
                .filter(f -> f.getAnnotation(PublicOptimization.class) != null)
                .map(f -> f.getName())
                .sorted()
                .forEach(name -> System.out.println("    " + name));

        System.out.println();
        System.out.println("-- Private EE optimizations --");

        // Same scan as the public list but with the annotation test inverted, so each constant
        // appears in exactly one of the two EE lists.
        Arrays.asList(EEOptimization.class.getDeclaredFields())
                .stream()
                .filter(f -> f.getType() == EEOptimization.class)
                .filter(f -> f.getAnnotation(PublicOptimization.class) == null)
                .map(f -> f.getName())
                .sorted()
                .forEach(name -> System.out.println("    " + name));
    }

    /**
     * RUNTIME retention is needed for getAnnotation to find the marker by reflection, and the
     * FIELD target fits because enum constants are fields.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface PublicOptimization {
    }
}
