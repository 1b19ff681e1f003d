/*
 * Builds HotSpot compilation suites by adding enterprise phases to the suites produced by the
 * superclass. The constructor registers invocation plugins for string concatenation (when
 * OptStringConcat is on) and for vector and polynomial intrinsics. createSuites then swaps in a
 * priority inliner that uses a HotSpot inlining provider. Depending on the collector, on
 * compressed oops and on option values, it also inserts write-barrier elimination and
 * verification, clone removal, compressed frame-state values, string-builder optimization and path
 * profiling, each placed relative to an existing phase. Each insertion needs its anchor phase to
 * be present in the suite.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier;
import com.oracle.graal.compiler.enterprise.EnterpriseInstrumentation;
import com.oracle.graal.compiler.enterprise.EnterpriseMidTier;
import com.oracle.graal.compiler.enterprise.phases.SerialWriteBarrierEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.SerialWriteBarrierVerificationPhase;
import com.oracle.graal.enterprise.hotspot.phases.CompressedFrameStateValuesPhase;
import com.oracle.graal.enterprise.hotspot.phases.ObjectCloneRemovalPhase;
import com.oracle.graal.enterprise.hotspot.phases.strings.HotSpotStringBuilderOptimizationPhase;
import com.oracle.graal.enterprise.phases.strings.StringBuilderPlugin;
import com.oracle.graal.phases.pathspec.DefaultPathProfilingPhase;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;
import com.oracle.graal.vector.replacements.PolynomialIntrinsics;
import com.oracle.graal.vector.replacements.VectorIntrinsics;
import com.oracle.graal.virtual.enterprise.EnterpriseReadEliminationPhase;

import java.util.ListIterator;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntime;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.meta.AddressLoweringHotSpotSuitesProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.FrameStateAssignmentPhase;
import jdk.graal.compiler.phases.common.LoweringPhase;
import jdk.graal.compiler.phases.common.UseTrappingNullChecksPhase;
import jdk.graal.compiler.phases.common.WriteBarrierAdditionPhase;
import jdk.graal.compiler.phases.tiers.HighTierContext;
import jdk.graal.compiler.phases.tiers.MidTierContext;
import jdk.graal.compiler.phases.tiers.Suites;
import jdk.graal.compiler.phases.tiers.SuitesCreator;
import jdk.graal.compiler.virtual.phases.ea.PartialEscapePhase;
import jdk.vm.ci.code.Architecture;

public class HotSpotEnterpriseSuitesProvider extends AddressLoweringHotSpotSuitesProvider {

    public HotSpotEnterpriseSuitesProvider(SuitesCreator defaultSuitesProvider, GraphBuilderConfiguration.Plugins plugins, GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime,
                    BasePhase<CoreProviders> addressLowering) {
        super(defaultSuitesProvider, config, runtime, addressLowering);
        OptionValues options = runtime.getOptions();

        // The same option also decides, in createSuites, whether the string-builder optimization
        // phase is added, so plugins and phase follow one switch.
        if (enableOptStringConcat(options)) {
            StringBuilderPlugin.registerStringBuilderPlugins(plugins.getInvocationPlugins());
        }

        VectorIntrinsics.registerPlugins(plugins.getInvocationPlugins(), runtime.getOptions(), false);
        PolynomialIntrinsics.registerPlugins(plugins.getInvocationPlugins(), runtime.getOptions());
    }

    /**
     * Options to control Graal Enterprise compilation.
     */
    public static class Options {
        /**
         * Both default to true, so their phases run unless turned off.
         */
        public static final OptionKey<Boolean> OptCompressedFrameStateValues = new OptionKey<>(true);
        public static final OptionKey<Boolean> OptStringConcat = new OptionKey<>(true);
    }

    private static boolean enableOptStringConcat(OptionValues options) {
        return Options.OptStringConcat.getValue(options);
    }

    @Override
    public Suites createSuites(OptionValues options, Architecture arch) {
        Suites ret = super.createSuites(options, arch);

        // Replace default inlining provider with our custom one:
        ret.getHighTier().replacePhase(PriorityInliningPhase.class,
                        new PriorityInliningPhase(CanonicalizerPhase.create(), options, new HotSpotDefaultInliningProvider(config)));

        // Only the Serial and Parallel collectors get these phases. The iterator sits just after
        // WriteBarrierAdditionPhase, so elimination follows barrier addition and verification
        // follows elimination.
        if (config.gc == HotSpotGraalRuntime.HotSpotGC.Serial || config.gc == HotSpotGraalRuntime.HotSpotGC.Parallel) {
            ListIterator<BasePhase<? super MidTierContext>> iterator = ret.getMidTier().findPhase(WriteBarrierAdditionPhase.class);
            if (EnterpriseMidTier.Options.OptWriteBarrierElimination.getValue(options)) {
                iterator.add(new SerialWriteBarrierEliminationPhase());
            }
            if (GraalOptions.VerifyPhases.getValue(options)) {
                iterator.add(new SerialWriteBarrierVerificationPhase());
            }
        }

        // Clone removal needs all three read-elimination options and goes right after
        // EnterpriseReadEliminationPhase.
        if (GraalOptions.OptReadElimination.getValue(options) && EnterpriseHighTier.Options.EnterpriseReadElimination.getValue(options) &&
                        EnterpriseHighTier.Options.EnterpriseCloneReadElimination.getValue(options)) {
            addPhaseAfter(ret.getHighTier(), EnterpriseReadEliminationPhase.class, new ObjectCloneRemovalPhase());
        }

        // The compressed frame-state phase is added twice: after frame-state assignment in the mid
        // tier and after the trapping-null-check phase in the low tier.
        if (config.useCompressedOops && Options.OptCompressedFrameStateValues.getValue(options)) {
            addPhaseAfter(ret.getMidTier(), FrameStateAssignmentPhase.class, new CompressedFrameStateValuesPhase());
            addPhaseAfter(ret.getLowTier(), UseTrappingNullChecksPhase.class, new CompressedFrameStateValuesPhase());
        }

        if (enableOptStringConcat(options)) {
            // This lookup may return null, which is checked here, and LoweringPhase then serves as
            // the anchor instead of partial escape analysis.
            ListIterator<BasePhase<? super HighTierContext>> position = ret.getHighTier().findPhase(PartialEscapePhase.class, true);
            if (position == null) {
                position = ret.getHighTier().findPhase(LoweringPhase.class);
            }
            // Stepping back over the found phase makes add place the new phase before it.
            position.previous();
            position.add(new HotSpotStringBuilderOptimizationPhase(config));
        }

        // The runtime's instrumentation must be an EnterpriseInstrumentation whenever the policy
        // is enabled, or the cast fails.
        if (DefaultPathProfilingPhase.Options.PathProfilePolicy.getValue(options).isEnabled()) {
            addPhaseBefore(ret.getHighTier(), LoweringPhase.class,
                            ((EnterpriseInstrumentation) runtime.getInstrumentation()).createPathProfilingPhase(options));
        }

        return ret;
    }

    private static <C> void addPhaseBefore(PhaseSuite<C> phaseSuite, Class<? extends BasePhase<? super C>> findPhase, BasePhase<? super C> insertPhase) {
        insertPhase(phaseSuite, findPhase, insertPhase, true);
    }

    private static <C> void addPhaseAfter(PhaseSuite<C> phaseSuite, Class<? extends BasePhase<? super C>> findPhase, BasePhase<? super C> insertPhase) {
        insertPhase(phaseSuite, findPhase, insertPhase, false);
    }

    /**
     * findPhase leaves the cursor after the matched phase, and insertBefore steps back once, so
     * add places the new phase before or after the match. The result is not checked for null, so
     * the anchor phase must exist.
     */
    private static <C> void insertPhase(PhaseSuite<C> phaseSuite, Class<? extends BasePhase<? super C>> findPhase, BasePhase<? super C> insertPhase, boolean insertBefore) {
        ListIterator<BasePhase<? super C>> position;
        position = phaseSuite.findPhase(findPhase);
        if (insertBefore) {
            position.previous();
        }
        position.add(insertPhase);
    }
}
