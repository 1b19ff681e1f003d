/*
 * Builds the HotSpot phase suites for this compiler by taking the base suites and inserting extra
 * phases next to existing ones, depending on the GC, on compressed oops and on option values. The
 * constructor registers StringBuilder, vector and polynomial invocation plugins once, using the
 * runtime's options. Each createSuites call instead reads the options it is given. Insertion goes
 * through findPhase iterators. insertPhase treats such an iterator as sitting just after the
 * matched phase, so a later add places the new phase right behind it. Concrete subclasses supply
 * the low-tier dead code elimination phase.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier;
import com.oracle.graal.compiler.enterprise.EnterpriseMidTier;
import com.oracle.graal.compiler.enterprise.PathProfilingInstrumentation;
import com.oracle.graal.compiler.enterprise.phases.SerialWriteBarrierEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.SerialWriteBarrierVerificationPhase;
import com.oracle.graal.compiler.enterprise.phases.strings.StringBuilderOptimizationPhase;
import com.oracle.graal.compiler.enterprise.phases.strings.StringBuilderPlugins;
import com.oracle.graal.enterprise.hotspot.phases.CompressedFrameStateValuesPhase;
import com.oracle.graal.enterprise.hotspot.phases.ObjectCloneRemovalPhase;
import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;
import com.oracle.graal.vector.replacements.PolynomialIntrinsics;
import com.oracle.graal.vector.replacements.VectorPlugins;
import com.oracle.graal.virtual.enterprise.EnterpriseReadEliminationPhase;

import java.util.ListIterator;

import jdk.vm.ci.code.Architecture;

import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntime;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.meta.AddressLoweringHotSpotSuitesProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.PhaseSuite;
import org.graalvm.compiler.phases.common.DeadCodeEliminationPhase;
import org.graalvm.compiler.phases.common.FrameStateAssignmentPhase;
import org.graalvm.compiler.phases.common.LoweringPhase;
import org.graalvm.compiler.phases.common.UseTrappingNullChecksPhase;
import org.graalvm.compiler.phases.common.WriteBarrierAdditionPhase;
import org.graalvm.compiler.phases.tiers.HighTierContext;
import org.graalvm.compiler.phases.tiers.LowTierContext;
import org.graalvm.compiler.phases.tiers.MidTierContext;
import org.graalvm.compiler.phases.tiers.Suites;
import org.graalvm.compiler.phases.tiers.SuitesCreator;
import org.graalvm.compiler.virtual.phases.ea.PartialEscapePhase;

public abstract class EnterpriseSuitesProvider extends AddressLoweringHotSpotSuitesProvider {

    /**
     * Both keys default to true. EnterpriseOptionDescriptors exposes them under the names
     * OptCompressedFrameStateValues and OptStringConcat.
     */
    public static class EnterpriseOptions {
        public static final OptionKey<Boolean> compressedFrameStateValues = new OptionKey<>(true);

        public static final OptionKey<Boolean> stringConcat = new OptionKey<>(true);
    }

    /**
     * Used twice: in the constructor with the runtime's options to decide on plugin registration,
     * and in createSuites with per-call options to decide on the optimization phase.
     */
    private static boolean isStringConcatEnabled(OptionValues options) {
        return EnterpriseOptions.stringConcat.getValue(options);
    }

    public EnterpriseSuitesProvider(SuitesCreator suitesCreator,
                                    GraphBuilderConfiguration.Plugins plugins,
                                    GraalHotSpotVMConfig config,
                                    HotSpotGraalRuntimeProvider runtime,
                                    BasePhase<CoreProviders> mainLoweringStage,
                                    Replacements replacements) {
        super(suitesCreator, config, runtime, mainLoweringStage);
        if (isStringConcatEnabled(runtime.getOptions())) {
            // StringBuilder plugins are registered only when string concat is enabled, while the
            // vector and polynomial plugins below are registered unconditionally.
            StringBuilderPlugins.register(plugins.getInvocationPlugins());
        }
        VectorPlugins.register(plugins.getInvocationPlugins(), runtime.getOptions(), replacements, false);
        PolynomialIntrinsics.registerIntrinsics(plugins.getInvocationPlugins(), runtime.getOptions(), replacements);
    }

    @Override
    public Suites createSuites(OptionValues options, Architecture arch) {
        Suites suites = super.createSuites(options, arch);

        // Extra barrier phases are added only under the Serial or Parallel collector. For any
        // other GC this block is skipped entirely.
        if (config.gc == HotSpotGraalRuntime.HotSpotGC.Serial || config.gc == HotSpotGraalRuntime.HotSpotGC.Parallel) {
            ListIterator<BasePhase<? super MidTierContext>> elim = suites.getMidTier().findPhase(WriteBarrierAdditionPhase.class);
            if ((EnterpriseMidTier.EnterpriseMidTierOptions.SerialWriteBarrierElimination.getValue(options))) {
                // Both adds use the same iterator. The elimination phase lands right after
                // WriteBarrierAdditionPhase, and the verification phase, when VerifyPhases is set,
                // lands after the elimination phase.
                elim.add(new SerialWriteBarrierEliminationPhase());
            }
            if ((GraalOptions.VerifyPhases.getValue(options))) {
                elim.add(new SerialWriteBarrierVerificationPhase());
            }
        }

        // Both ReadElimination and ObjectCloneRemoval must be on, and
        // EnterpriseReadEliminationPhase must already be in the high tier for the insertion point
        // to exist.
        if ((EnterpriseHighTier.EnterpriseHighTierOptions.ReadElimination.getValue(options))
             && (EnterpriseHighTier.EnterpriseHighTierOptions.ObjectCloneRemoval.getValue(options))) {
            // Putting ObjectCloneRemovalPhase after read elimination.
            insertAfterPhase(suites.getHighTier(), EnterpriseReadEliminationPhase.class, new ObjectCloneRemovalPhase());
        }

        // Needs compressed oops as well as the option. Separate phase instances go into the mid
        // tier after frame state assignment and into the low tier after trapping null checks.
        if (config.useCompressedOops  && (EnterpriseOptions.compressedFrameStateValues.getValue(options))) {
            insertAfterPhase(suites.getMidTier(), FrameStateAssignmentPhase.class, new CompressedFrameStateValuesPhase());
            insertAfterPhase(suites.getLowTier(), UseTrappingNullChecksPhase.class, new CompressedFrameStateValuesPhase());
        }

        if (isStringConcatEnabled(options)) {
            // The true argument lets a missing PartialEscapePhase be reported as null rather than
            // failing, in which case the lowering phase serves as the anchor instead.
            ListIterator<BasePhase<? super HighTierContext>> expansionPos = suites.getHighTier().findPhase(PartialEscapePhase.class, true);
            if (expansionPos == null) {
                expansionPos = suites.getHighTier().findPhase(LoweringPhase.class);
            }
            // Stepping back over the anchor means the StringBuilder phase is placed before partial
            // escape analysis, or before lowering when partial escape analysis is absent.
            expansionPos.previous();
            expansionPos.add(new StringBuilderOptimizationPhase());
        }

        if (DefaultPathProfilingPhase.Options.PathProfiling.getValue(options).isEnabled()) {
            // The cast relies on createInstrumentation returning a PathProfilingInstrumentation
            // whenever PathProfiling is enabled. That profiling phase goes before the first
            // LoweringPhase of the high tier.
            insertBeforePhase(suites.getHighTier(), LoweringPhase.class, ((PathProfilingInstrumentation) runtime.getInstrumentation()).createPhase(options));
        }

        if ((VectorPlugins.VectorReplacementOptions.EnableLowTierPhase.getValue(options))) {
            // Places a second dead code elimination phase directly ahead of the existing one in
            // the low tier.
            insertBeforePhase(suites.getLowTier(), DeadCodeEliminationPhase.class, createDeadCodeEliminationPhase());
        }
        return suites;
    }

    private static <C> void insertBeforePhase(PhaseSuite<C> phaseSuite, Class<? extends BasePhase<? super C>> positionClass, BasePhase<? super C> phase) {
        insertPhase(phaseSuite, positionClass, phase, true);
    }

    private static <C> void insertAfterPhase(PhaseSuite<C> phaseSuite, Class<? extends BasePhase<? super C>> positionClass, BasePhase<? super C> phase) {
        insertPhase(phaseSuite, positionClass, phase, false);
    }

    /**
     * Assumes positionClass is present in the suite. With before set, previous() moves the cursor
     * back over the match, so add places the phase in front of it. Otherwise the phase goes right
     * after the match.
     */
    private static <C> void insertPhase(PhaseSuite<C> phaseSuite, Class<? extends BasePhase<? super C>> positionClass, BasePhase<? super C> phase, boolean before) {
        ListIterator<BasePhase<? super C>> findPhase = phaseSuite.findPhase(positionClass);
        if (before) {
            findPhase.previous();
        }
        findPhase.add(phase);
    }

    /**
     * Supplies the dead code elimination phase that createSuites inserts in the low tier when
     * EnableLowTierPhase is set.
     */
    public abstract BasePhase<? super LowTierContext> createDeadCodeEliminationPhase();
}
