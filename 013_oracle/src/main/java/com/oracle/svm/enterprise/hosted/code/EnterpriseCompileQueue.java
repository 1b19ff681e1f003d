/*
 * Builds the compiler phase suites and per-method compile options for hosted compilation by
 * adjusting what the parent `CompileQueue` supplies. `createRegularSuites` starts from the
 * parent's suites and, below the maximum optimization level, removes enterprise high-, mid- and
 * low-tier phases unless their option was set explicitly. `modifyRegularSuites` swaps in the
 * enterprise safepoint insertion phase and may append one call-edge phase, which records data in
 * the `CallEdgeInfoSupport` singleton for code layout. The remaining overrides add an unroll
 * option for every method, adjust inlining, and detect calls that go through a GOT.
 */
package com.oracle.svm.enterprise.hosted.code;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier;
import com.oracle.graal.compiler.enterprise.EnterpriseLowTier;
import com.oracle.graal.compiler.enterprise.EnterpriseMidTier;
import com.oracle.graal.compiler.enterprise.phases.EnterpriseGVNPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.InfeasiblePathCorrelationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopBoundOptimizationPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopRotationPhase;
import com.oracle.graal.compiler.enterprise.phases.NonCountedStripMiningPhase;
import com.oracle.graal.compiler.enterprise.phases.PropagateEqualityPhase;
import com.oracle.graal.virtual.enterprise.EnterpriseReadEliminationPhase;
import com.oracle.svm.core.SubstrateOptions;
import com.oracle.svm.core.graal.meta.RuntimeConfiguration;
import com.oracle.svm.core.graal.phases.SubstrateSafepointInsertionPhase;
import com.oracle.svm.enterprise.hosted.code.layout.CalculateCallEdgeCountPhase;
import com.oracle.svm.enterprise.hosted.code.layout.CalculateCallEdgeInfoPhase;
import com.oracle.svm.enterprise.hosted.code.layout.CallEdgeInfoSupport;
import com.oracle.svm.enterprise.hosted.code.layout.EnterpriseCodeLayoutOptimizationFeature;
import com.oracle.svm.enterprise.hosted.pgo.features.PGOFeature;
import com.oracle.svm.enterprise.hosted.phases.SubstrateEnterpriseSafepointInsertionPhase;
import com.oracle.svm.enterprise.hosted.profilingframework.ProfilingOptions;
import com.oracle.svm.graal.pltgot.GOTCall;
import com.oracle.svm.hosted.FeatureHandler;
import com.oracle.svm.hosted.code.CompileQueue;
import com.oracle.svm.hosted.meta.HostedMethod;
import com.oracle.svm.hosted.meta.HostedUniverse;
import com.oracle.svm.hosted.pgo.profiles.PGOProfilesLookup;
import com.oracle.svm.shared.option.HostedOptionValues;

import java.util.List;

import jdk.graal.compiler.code.CompilationResult;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.tiers.HighTierContext;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.graal.compiler.phases.tiers.MidTierContext;
import jdk.graal.compiler.phases.tiers.Suites;
import jdk.vm.ci.code.site.Call;

import org.graalvm.nativeimage.ImageSingletons;

public class EnterpriseCompileQueue extends CompileQueue {

    public EnterpriseCompileQueue(
                    DebugContext debug, FeatureHandler featureHandler, HostedUniverse hUniverse, RuntimeConfiguration runtimeConfig,
                    Boolean deoptimizeAll, List<Policy> parallelismPolicies) {
        super(debug, featureHandler, hUniverse, runtimeConfig, deoptimizeAll, parallelismPolicies);
    }

    @Override
    protected Suites createRegularSuites() {
        Suites suites = super.createRegularSuites();
        // At the maximum optimization level the parent's suites are returned as they are;
        // otherwise the removals below are made on `suites.copy()`.
        if (!SubstrateOptions.isMaximumOptimizationLevel()) {
            suites = suites.copy();
            OptionValues hostedOptions = HostedOptionValues.singleton().get();
            /*
             * Below the maximum optimization level, these enterprise phases are left out unless
             * their option has been set explicitly.
             */
            PhaseSuite<HighTierContext> highTier = suites.getHighTier();
            // `hasBeenSet` tests whether the option was given explicitly, not its value, so an
            // explicitly set option keeps its phase in the suite whatever it was set to.
            if (!EnterpriseHighTier.Options.LoopBoundOptimizationPhase.hasBeenSet(hostedOptions)) {
                highTier.removeSubTypePhases(LoopBoundOptimizationPhase.class);
            }
            // The same `EnterprisePartialUnroll` option also decides the removal from the mid tier
            // below, so that phase is kept or dropped in both tiers together.
            if (!EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll.hasBeenSet(hostedOptions)) {
                highTier.removeSubTypePhases(EnterprisePartialUnrollPhase.class);
            }
            if (!EnterpriseHighTier.Options.EnterpriseEarlyGVN.hasBeenSet(hostedOptions)) {
                highTier.removeSubTypePhases(EnterpriseGVNPhase.class);
            }
            if (!EnterpriseHighTier.Options.EnterpriseReadElimination.hasBeenSet(hostedOptions)) {
                highTier.removeSubTypePhases(EnterpriseReadEliminationPhase.class);
            }

            PhaseSuite<MidTierContext> midTier = suites.getMidTier();
            if (!LoopRotationPhase.Options.LoopRotation.hasBeenSet(hostedOptions)) {
                midTier.removeSubTypePhases(LoopRotationPhase.class);
            }
            if (!EnterpriseMidTier.Options.StripMineNonCountedLoops.hasBeenSet(hostedOptions)) {
                midTier.removeSubTypePhases(NonCountedStripMiningPhase.class);
            }
            if (!EnterprisePartialUnrollPhase.Options.EnterprisePartialUnroll.hasBeenSet(hostedOptions)) {
                midTier.removeSubTypePhases(EnterprisePartialUnrollPhase.class);
            }
            if (!EnterpriseMidTier.Options.InfeasiblePathCorrelation.hasBeenSet(hostedOptions)) {
                midTier.removeSubTypePhases(InfeasiblePathCorrelationPhase.class);
            }

            PhaseSuite<LowTierContext> lowTier = suites.getLowTier();
            if (!EnterpriseLowTier.Options.OptPropagateEquality.hasBeenSet(hostedOptions)) {
                lowTier.removeSubTypePhases(PropagateEqualityPhase.class);
            }
        }
        return suites;
    }

    /**
     * Replaces the mid-tier `SubstrateSafepointInsertionPhase` with the enterprise variant at the
     * position `findPhase` locates, so its order among the other mid-tier phases is unchanged.
     */
    protected void modifyRegularSuites(Suites suites) {
        suites.getMidTier().findPhase(SubstrateSafepointInsertionPhase.class).set(new SubstrateEnterpriseSafepointInsertionPhase());
        PhaseSuite<LowTierContext> lowTier = suites.getLowTier();
        // Because of the `else if`, at most one call-edge phase is appended. The profile-based
        // count phase wins when both layout modes report true. Both phases write into the same
        // `CallEdgeInfoSupport` singleton.
        if (EnterpriseCodeLayoutOptimizationFeature.shouldOptimizeCodeSectionLayoutWithProfilesAvailable()) {
            lowTier.appendPhase(new CalculateCallEdgeCountPhase(PGOProfilesLookup.singleton(), ImageSingletons.lookup(CallEdgeInfoSupport.class)));
        } else if (EnterpriseCodeLayoutOptimizationFeature.shouldOptimizeCodeSectionLayoutWithoutProfilesAvailable()) {
            lowTier.appendPhase(new CalculateCallEdgeInfoPhase(ImageSingletons.lookup(CallEdgeInfoSupport.class)));
        }
    }

    @Override
    protected OptionValues getCustomizedOptions(HostedMethod method, DebugContext debug) {
        OptionValues customizedOptions = super.getCustomizedOptions(method, debug);
        // Every method gets the parent's customized options plus `CountedStripMinedBenefitBoost`
        // set to 2. The new `OptionValues` layers this single value on top of `customizedOptions`.
        return new OptionValues(customizedOptions, EnterprisePartialUnrollPhase.Options.CountedStripMinedBenefitBoost, 2);
    }

    /**
     * Always false, so inliner exploration is never reduced by this queue.
     */
    protected boolean reduceInlinerExploration() {
        return false;
    }

    @Override
    protected boolean omitPriorityInliningTuning() {
        // Priority inlining tuning is skipped if the parent skips it, or if profiling or PGO is
        // enabled.
        return super.omitPriorityInliningTuning() || ProfilingOptions.ProfilingEnabled.getValue() || PGOFeature.isPGOEnabled();
    }

    /**
     * A call counts as dynamically resolved when some `GOTCall` infopoint in the result has the
     * same pc offset. For example, a call at `pcOffset` 40 matches a `GOTCall` at 40. Each query
     * scans all infopoints.
     */
    protected boolean isDynamicallyResolvedCall(CompilationResult result, Call call) {
        return result.getInfopoints().stream().filter(i -> i instanceof GOTCall).anyMatch(i -> i.pcOffset == call.pcOffset);
    }
}
