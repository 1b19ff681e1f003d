/*
 * Builds the enterprise compilation pipeline on top of the HotSpot address-lowering suites. The
 * constructor registers invocation plugins into the shared graph builder plugins: string
 * concatenation and Vector API plugins when their options are on, and array and poly intrinsics in
 * every case. createSuites takes the parent's suites and edits the high, mid and low tiers in
 * place. It replaces the inlining phase and inserts phases next to existing ones, depending on the
 * GC kind, compressed oops and options. Subclasses supply the low-tier cleanup phase that is used
 * when vectorization is on.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier;
import com.oracle.graal.compiler.enterprise.EnterpriseMidTier;
import com.oracle.graal.compiler.enterprise.PathProfilingInstrumentation;
import com.oracle.graal.compiler.enterprise.phases.SerialWriteBarrierEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.SerialWriteBarrierVerificationPhase;
import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantBlindingPhase;
import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantPreBlindingPhase;
import com.oracle.graal.compiler.enterprise.phases.constantblinding.DefaultConstantBlindingPhase;
import com.oracle.graal.enterprise.hotspot.javacodegen.HighTierCodeGenPhase;
import com.oracle.graal.enterprise.hotspot.phases.CompressedFrameStateValuesPhase;
import com.oracle.graal.enterprise.hotspot.phases.ObjectCloneRemovalPhase;
import com.oracle.graal.enterprise.hotspot.phases.strings.StringBuilderOptimizationPhase;
import com.oracle.graal.enterprise.hotspot.phases.strings.StringConcatPlugin;
import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;
import com.oracle.graal.vector.replacements.ArrayIntrinsicRegistrar;
import com.oracle.graal.vector.replacements.PolyIntrinsics;
import com.oracle.graal.vector.replacements.vectorapi.VectorAPIExpansionPhase;
import com.oracle.graal.vector.replacements.vectorapi.VectorApiPlugins;
import com.oracle.graal.virtual.enterprise.EnterpriseReadEliminationPhase;

import java.util.ListIterator;
import java.util.Map;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntime;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.meta.AddressLoweringHotSpotSuitesProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.DeadCodeEliminationPhase;
import jdk.graal.compiler.phases.common.FrameStateAssignmentPhase;
import jdk.graal.compiler.phases.common.HighTierLoweringPhase;
import jdk.graal.compiler.phases.common.LoweringPhase;
import jdk.graal.compiler.phases.common.UseTrappingNullChecksPhase;
import jdk.graal.compiler.phases.common.WriteBarrierAdditionPhase;
import jdk.graal.compiler.phases.schedule.SchedulePhase;
import jdk.graal.compiler.phases.tiers.HighTierContext;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.graal.compiler.phases.tiers.MidTierContext;
import jdk.graal.compiler.phases.tiers.Suites;
import jdk.graal.compiler.phases.tiers.SuitesCreator;
import jdk.graal.compiler.virtual.phases.ea.PartialEscapePhase;
import jdk.vm.ci.code.Architecture;

public abstract class EnterpriseSuitesProvider extends AddressLoweringHotSpotSuitesProvider {

    // Descriptors for these options are provided by EnterpriseOptionDescriptors.
    public static class EnterpriseSuitesOptions {
        /**
         * Both options default to true, so frame state compression and the string concatenation
         * optimization run unless they are switched off.
         */
        public static final OptionKey<Boolean> OptCompressedFrameStateValues = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptStringConcat = new OptionKey<>(true);
    }

    private static boolean isStringOptimizationEnabled(OptionValues options) {
        return EnterpriseSuitesOptions.OptStringConcat.getValue(options);
    }

    private static boolean isVectorApiEnabled(OptionValues options) {
        return VectorApiPlugins.Options.enableVectorApi.getValue(options);
    }

    /**
     * Plugin registration reads the runtime's options once, at construction. Options passed later
     * to createSuites decide which phases are added, but they do not change which plugins were
     * registered.
     */
    public EnterpriseSuitesProvider(SuitesCreator suitesCreator, GraphBuilderConfiguration.Plugins plugins, GraalHotSpotVMConfig config,
                    HotSpotGraalRuntimeProvider runtime, BasePhase<CoreProviders> addressLoweringPhase, Replacements replacements) {
        super(suitesCreator, config, runtime, addressLoweringPhase);
        OptionValues options = runtime.getOptions();

        if (isStringOptimizationEnabled(options)) {
            StringConcatPlugin.registerPlugins(plugins.getInvocationPlugins());
        }
        if (isVectorApiEnabled(options)) {
            // The last argument tells the Vector API plugins whether the VM exports the vector
            // register and vector stack slot constants.
            VectorApiPlugins.register(plugins.getInvocationPlugins(), options, replacements, EnterpriseSuitesProvider.hasVectorRegisters(config));
        }
        ArrayIntrinsicRegistrar.register(plugins.getInvocationPlugins(), runtime.getOptions(), replacements, false);
        PolyIntrinsics.register(plugins.getInvocationPlugins(), runtime.getOptions(), replacements);
    }

    /**
     * True only if the config store holds both constant names; a VM that exports just one of them
     * gives false.
     */
    public static boolean hasVectorRegisters(GraalHotSpotVMConfig config) {
        Map<String, Long> constants = config.getStore().getConstants();
        return constants.containsKey("CodeInstaller::REGISTER_VECTOR") && constants.containsKey("CodeInstaller::STACK_SLOT_VECTOR");
    }

    @Override
    public Suites createSuites(OptionValues options, Architecture arch) {
        Suites suites = super.createSuites(options, arch);
        // Only the Vector API expansion phase uses this canonicalizer; the inlining phase gets its
        // own.
        CanonicalizerPhase canonicalizer = CanonicalizerPhase.create();

        // The new phase uses the HotSpot inlining provider, which switches to a size-limited
        // policy when the VM config reports xcomp mode.
        suites.getHighTier().replacePhase(PriorityInliningPhase.class,
                        new PriorityInliningPhase(CanonicalizerPhase.create(), options, new HotSpotDefaultInliningProvider(config)));

        addPhaseBefore(suites.getHighTier(), HighTierLoweringPhase.class, new HighTierCodeGenPhase());

        // Only for Serial and Parallel GC are phases placed right after WriteBarrierAdditionPhase.
        // Both are added through one iterator, so elimination comes before verification.
        if (config.gc == HotSpotGraalRuntime.HotSpotGC.Serial || config.gc == HotSpotGraalRuntime.HotSpotGC.Parallel) {
            ListIterator<BasePhase<? super MidTierContext>> iterator = suites.getMidTier().findPhase(WriteBarrierAdditionPhase.class);
            if (EnterpriseMidTier.MidTierOptions.writeBarrierElimination.getValue(options)) {
                iterator.add(new SerialWriteBarrierEliminationPhase());
            }
            if (GraalOptions.VerifyPhases.getValue(options)) {
                iterator.add(new SerialWriteBarrierVerificationPhase());
            }
        }

        // ObjectCloneRemovalPhase is added only when all three read elimination options are set.
        if (GraalOptions.OptReadElimination.getValue(options) &&
                        EnterpriseHighTier.Options.enableEnterpriseReadElimination.getValue(options) &&
                        EnterpriseHighTier.Options.readEliminationFlag.getValue(options)) {
            addPhaseAfter(suites.getHighTier(), EnterpriseReadEliminationPhase.class, new ObjectCloneRemovalPhase());
        }

        if (config.useCompressedOops && EnterpriseSuitesOptions.OptCompressedFrameStateValues.getValue(options)) {
            // The same phase runs twice: in the mid tier after frame states are assigned, and in
            // the low tier after trapping null checks.
            addPhaseAfter(suites.getMidTier(), FrameStateAssignmentPhase.class, new CompressedFrameStateValuesPhase());
            addPhaseAfter(suites.getLowTier(), UseTrappingNullChecksPhase.class, new CompressedFrameStateValuesPhase());
        }

        if (EnterpriseSuitesProvider.isStringOptimizationEnabled(options)) {
            // Insert before partial escape analysis, or before lowering if it is absent.
            ListIterator<BasePhase<? super HighTierContext>> it = suites.getHighTier().findPhase(PartialEscapePhase.class, true);
            if (it == null) {
                it = suites.getHighTier().findPhase(LoweringPhase.class);
            }
            // Stepping back over the found phase makes add insert in front of it. In a tier of [A,
            // PEA, B] the result is [A, new, PEA, B].
            it.previous();
            it.add(new StringBuilderOptimizationPhase(config));
        }

        if (EnterpriseSuitesProvider.isVectorApiEnabled(options)) {
            // Insert after partial escape analysis, or before lowering if it is absent.
            ListIterator<BasePhase<? super HighTierContext>> it = suites.getHighTier().findPhase(PartialEscapePhase.class, true);
            if (it == null) {
                it = suites.getHighTier().findPhase(LoweringPhase.class);
                // The iterator steps back only in this fallback. On the partial escape path, add
                // lands directly after the found phase.
                it.previous();
            }
            it.add(new VectorAPIExpansionPhase(canonicalizer));
        }

        DefaultPathProfilingPhase.Strategy strategy = DefaultPathProfilingPhase.Options.strategy.getValue(options);

        if (strategy.isProfiling()) {
            // The runtime's instrumentation, cast to PathProfilingInstrumentation, builds the
            // profiling phase, which is inserted before high-tier lowering.
            addPhaseBefore(suites.getHighTier(), LoweringPhase.class, ((PathProfilingInstrumentation) runtime.getInstrumentation()).createPhase(options));
        }

        if (ArrayIntrinsicRegistrar.VectorOptions.vectorization.getValue(options)) {
            // Goes just before the low tier's dead code elimination, using the phase the subclass
            // provides.
            addPhaseBefore(suites.getLowTier(), DeadCodeEliminationPhase.class, createLowTierCleanupPhase());
        }

        if (ConstantBlindingPhase.BlindingOptions.enableBlinding.getValue(options)) {
            // Blinding needs two low-tier phases: pre-blinding before lowering and blinding before
            // scheduling.
            addPhaseBefore(suites.getLowTier(), SchedulePhase.class, new DefaultConstantBlindingPhase());
            addPhaseBefore(suites.getLowTier(), LoweringPhase.class, new ConstantPreBlindingPhase());
        }
        return suites;
    }

    private static <C> void addPhaseBefore(PhaseSuite<C> suite, Class<? extends BasePhase<? super C>> target, BasePhase<? super C> phase) {
        addPhase(suite, target, phase, true);
    }

    private static <C> void addPhaseAfter(PhaseSuite<C> suite, Class<? extends BasePhase<? super C>> target, BasePhase<? super C> phase) {
        addPhase(suite, target, phase, false);
    }

    /**
     * findPhase leaves the iterator just after the target, so add alone inserts after it; calling
     * previous first moves back so add inserts before it. For [A, T, B] with phase P, after gives
     * [A, T, P, B] and before gives [A, P, T, B].
     */
    private static <C> void addPhase(PhaseSuite<C> suite, Class<? extends BasePhase<? super C>> target, BasePhase<? super C> phase, boolean before) {
        ListIterator<BasePhase<? super C>> it = suite.findPhase(target);
        if (before) {
            it.previous();
        }
        it.add(phase);
    }

    /**
     * Called only when the vectorization option is on.
     */
    public abstract BasePhase<? super LowTierContext> createLowTierCleanupPhase();

}
