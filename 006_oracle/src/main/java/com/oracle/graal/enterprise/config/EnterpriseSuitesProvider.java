/*
 * Extends the HotSpot suites provider. At construction it registers string-concatenation and
 * vector invocation plugins, and under libgraal it checks that PGO instrumentation is not combined
 * with multiple compiler isolates. createSuites takes the default suites and uses the ListIterator
 * positions returned by findPhase to insert phases right after an anchor phase, or right before it
 * after calling previous. Each insertion depends on options and on VM settings such as the GC kind
 * and compressed oops. PGO instrumentation also registers a shutdown hook, shared process-wide,
 * that writes the collected counters to a file.
 */
package com.oracle.graal.enterprise.config;

import com.oracle.graal.enterprise.hotspot.phases.RedundantCompressionPhase;
import com.oracle.graal.enterprise.hotspot.phases.RedundantObjectClonePhase;
import com.oracle.graal.enterprise.hotspot.shared.HotSpotInstrumentationSupport;
import com.oracle.graal.enterprise.inversion.PhaseVerificationPhase;
import com.oracle.graal.enterprise.inversion.WriteBarrierEliminationPhase;
import com.oracle.graal.enterprise.lowering.EnterpriseHighTier;
import com.oracle.graal.enterprise.lowering.EnterpriseMidTier;
import com.oracle.graal.enterprise.lowering.PathProfileInstrumentation;
import com.oracle.graal.enterprise.merge.EnterpriseReadEliminationPhase;
import com.oracle.graal.enterprise.pathprofile.PathProfilePhase;
import com.oracle.graal.enterprise.pathprofile.PathPolicy;
import com.oracle.graal.enterprise.pathprofile.PathProfileOptions;
import com.oracle.graal.enterprise.instrumentation.ProfilingPhase;
import com.oracle.graal.enterprise.stringconcat.StringConcatPhase;
import com.oracle.graal.enterprise.stringconcat.StringConcatPlugin;
import com.oracle.graal.vector.replacements.VectorPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import jdk.vm.ci.services.Services;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.meta.AddressLoweringHotSpotSuitesProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;
import org.graalvm.compiler.phases.common.FrameStateAssignmentPhase;
import org.graalvm.compiler.phases.common.LoweringPhase;
import org.graalvm.compiler.phases.common.UseTrappingNullChecksPhase;
import org.graalvm.compiler.phases.common.WriteBarrierAdditionPhase;
import org.graalvm.compiler.phases.tiers.Suites;
import org.graalvm.compiler.phases.tiers.SuitesCreator;
import org.graalvm.compiler.serviceprovider.JavaVersionUtil;
import org.graalvm.compiler.virtual.phases.ea.PartialEscapePhase;
import org.graalvm.libgraal.LibGraal;

/**
 * Enterprise {@code SuitesProvider} suitable for use on HotSpot.
 */
public class EnterpriseSuitesProvider extends AddressLoweringHotSpotSuitesProvider {

    /**
     * Options of the Enterprise Compiler.
     */
    public static class EnterpriseOptions {
        /**
         * Defaults to true; with compressed oops it makes createSuites insert
         * RedundantCompressionPhase.
         */
        public static final OptionKey<Boolean> OptCompressedFrameStateValues = new OptionKey<>(true);

        /**
         * Defaults to true; the constructor reads it to register string-concat plugins, and
         * createSuites reads it to add StringConcatPhase.
         */
        public static final OptionKey<Boolean> OptStringConcat = new OptionKey<>(true);

        /**
         * Null turns PGO instrumentation off, "true" turns it on without a dump file, and any
         * other string names the dump file.
         */
        public static final OptionKey<String> PGOInstrument = new OptionKey<String>(null) {
            // On every update of this option, TrackNodeSourcePosition is set to true in the same
            // map, whatever the old and new values are; createSuites requires that setting.
            protected void updateTrackingOption(EconomicMap<OptionKey<?>, Object> newValues, String oldValue, String newValue) {
                GraalOptions.TrackNodeSourcePosition.update(newValues, true);
            }

            @Override
            protected void onValueUpdate(EconomicMap<OptionKey<?>, Object> values, String oldValue, String newValue) {
                updateTrackingOption(values, oldValue, newValue);
            }
        };
    }

    /**
     * plugins and reps are used only here, to register invocation plugins, and are not stored.
     */
    public EnterpriseSuitesProvider(SuitesCreator defaultSuitesCreator, GraphBuilderConfiguration.Plugins plugins, GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime,
                    BasePhase<CoreProviders> highTierLowering, Replacements reps) {
        super(defaultSuitesCreator, config, runtime, highTierLowering);

        OptionValues options = runtime.getOptions();
        if (EnterpriseOptions.OptStringConcat.getValue(options)) {
            StringConcatPlugin.registerPlugins(plugins.getInvocationPlugins());
        }

        VectorPlugins.registerPlugins(plugins.getInvocationPlugins(), runtime.getOptions(), reps);
        // Runs at construction, so a libgraal setup that does not fit PGO fails before any suites
        // are created.
        checkPgoRequirements(runtime.getOptions());
    }

    @Override
    public Suites createSuites(OptionValues options) {
        Suites suites = super.createSuites(options);
        ListIterator iter;

        // The iterator sits just after WriteBarrierAdditionPhase, so each add inserts right after
        // it, and a second add lands after the first.
        iter = suites.getMidTier().findPhase(WriteBarrierAdditionPhase.class);

        // With CMS or G1, nothing is added after write-barrier addition; other collectors may get
        // write-barrier elimination and, under VerifyPhases, a verification phase.
        if (config.useCMSGC || config.useG1GC) {
            // ignore
        } else {
            if (EnterpriseMidTier.MidTierOptions.OptWriteBarrierElimination.getValue(options)) {
                iter.add(new WriteBarrierEliminationPhase());
            }
            if (GraalOptions.VerifyPhases.getValue(options)) {
                iter.add(new PhaseVerificationPhase());

            }
        }

        // Both early read elimination and clone read elimination must be enabled;
        // RedundantObjectClonePhase then runs directly after EnterpriseReadEliminationPhase.
        if (EnterpriseHighTier.EnterpriseOptions.EnterpriseEarlyReadElimination.getValue(options) && EnterpriseHighTier.EnterpriseOptions.EnterpriseCloneReadElimination.getValue(options)) {
            // read elimination for clones
            iter = suites.getHighTier().findPhase(EnterpriseReadEliminationPhase.class);
            iter.add(new RedundantObjectClonePhase());
        }

        // RedundantCompressionPhase is inserted twice, after FrameStateAssignmentPhase in the mid
        // tier and after UseTrappingNullChecksPhase in the low tier.
        if (config.useCompressedOops && EnterpriseOptions.OptCompressedFrameStateValues.getValue(options)) {
            iter = suites.getMidTier().findPhase(FrameStateAssignmentPhase.class);
            iter.add(new RedundantCompressionPhase());
            iter = suites.getLowTier().findPhase(UseTrappingNullChecksPhase.class);
            iter.add(new RedundantCompressionPhase());
        }

        if (EnterpriseOptions.OptStringConcat.getValue(options)
                        && !GraalOptions.ImmutableCode.getValue(options)
                        && JavaVersionUtil.JAVA_SPEC < 9) {
            // If this returns null, LoweringPhase is used as the anchor instead.
            iter = suites.getHighTier().findPhase(PartialEscapePhase.class, true);
            if (iter == null) {
                iter = suites.getHighTier().findPhase(LoweringPhase.class);
            }
            // Stepping back over the anchor makes StringConcatPhase go immediately before it.
            iter.previous();
            iter.add(new StringConcatPhase());
        }

        if (EnterpriseOptions.PGOInstrument.getValue(options) != null) {
            // The option's update hook also sets this flag, but the check here still makes suites
            // fail to build with PGO when source positions are off.
            if (!GraalOptions.TrackNodeSourcePosition.getValue(options)) {
                throw new IllegalStateException("TrackNodeSourcePosition must be set when PGOInstrument is used!");
            }
            iter = suites.getHighTier().findPhase(CanonicalizerPhase.class);
            // Stepping back places ProfilingPhase just before the high tier's CanonicalizerPhase.
            iter.previous();
            // The cast throws ClassCastException unless the support singleton is the HotSpot
            // variant.
            HotSpotInstrumentationSupport support = (HotSpotInstrumentationSupport) HotSpotInstrumentationSupport.instance();
            iter.add(new ProfilingPhase(null, support.getCounters(), CanonicalizerPhase.create()));
            // Runs on every createSuites call with PGO on, but the hook is registered at most
            // once.
            startPgoDumpOnExit(support, EnterpriseOptions.PGOInstrument.getValue(options));
        }

        // For an instrumented policy, the runtime's instrumentation is cast to
        // PathProfileInstrumentation, and its profiler phase is inserted just before the high
        // tier's LoweringPhase.
        PathPolicy pathPolicy = PathProfileOptions.PathProfilePolicy.getValue(options);
        if (pathPolicy.isInstrumented()) {
            PathProfileInstrumentation impl = (PathProfileInstrumentation) runtime.getInstrumentation();
            PathProfilePhase profiling = impl.createPathProfiler(options);
            iter = suites.getHighTier().findPhase(LoweringPhase.class);
            iter.previous();
            iter.add(profiling);
        }
        return suites;
    }

    /**
     * Static, so at most one dump hook exists per process however many providers are created; it
     * is read and written only under the class lock in startPgoDumpOnExit.
     */
    private static Thread dumpThread;

    private static synchronized void startPgoDumpOnExit(HotSpotInstrumentationSupport support, String outputPath) {
        // Registers the shutdown hook only once, and only when a file name was given.
        if (dumpThread == null && !"true".equals(outputPath)) {
            Runnable dump = () -> {
                // The path is made absolute against the working directory when the hook runs, not
                // when it is registered.
                File out = new File(outputPath).getAbsoluteFile();
                support.dumpToFile(out.toPath());
            };
            // The thread is not started here; the runtime starts it at shutdown.
            dumpThread = new Thread(dump, "Dump PGO Data on Exit");
            dumpThread.setDaemon(true);
            Runtime.getRuntime().addShutdownHook(dumpThread);
        }
    }

    /**
     * Applies only inside libgraal with PGOInstrument set; in every other case it returns without
     * checking.
     */
    private static void checkPgoRequirements(OptionValues options) {
        if (LibGraal.inLibGraal()) {
            if (EnterpriseOptions.PGOInstrument.getValue(options) != null) {
                List<String> optionsToSet = new ArrayList<>(2);
                Map<String, String> props = Services.getSavedProperties();
                String threadsPerCompilationRuntime = props.get("jvmci.ThreadsPerNativeLibraryRuntime");
                // A missing ThreadsPerNativeLibraryRuntime property passes, but a missing
                // CompilerIdleDelay fails the check below, since null never equals "0".
                if (threadsPerCompilationRuntime != null && !"0".equals(threadsPerCompilationRuntime)) {
                    optionsToSet.add("-Djvmci.ThreadsPerNativeLibraryRuntime=0");
                }
                if (!"0".equals(props.get("jvmci.CompilerIdleDelay"))) {
                    optionsToSet.add("-Djvmci.CompilerIdleDelay=0");
                }
                // For example, if ThreadsPerNativeLibraryRuntime is "4" and CompilerIdleDelay is
                // unset, the message names both flags and ends with "options."; with one flag it
                // ends with "option.".
                if (!optionsToSet.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Multiple compiler isolates must be disabled when PGOInstrument is used.").append("\n").append("Use");
                    for (String option : optionsToSet) {
                        sb.append(" '").append(option).append('\'');
                    }
                    sb.append(" option");
                    if (optionsToSet.size() > 1) {
                        sb.append('s');
                    }
                    sb.append('.');
                    throw new IllegalStateException(sb.toString());
                }
            }
        }
    }
}
