/*
 * Builds the AArch64 HotSpot compiler providers under the name enterprise by overriding several
 * hooks of the standard AArch64 factory. The lowerer is the default HotSpot lowerer wrapped
 * together with an AArch64 SIMD architecture description built from VM configuration values. The
 * backend is EnterpriseAArch64Backend, which switches to vector LIR generation on ASIMD targets.
 * The suites are AArch64VectorSuites combined with use-based address lowering. Loop data comes
 * from an enterprise loops provider. The graph builder plugins are left as the superclass builds
 * them.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.enterprise.hotspot.EnterpriseHotSpotLoweringProvider;
import com.oracle.graal.loops.enterprise.EnterpriseLoopsDataProvider;
import com.oracle.graal.vector.architecture.aarch64.AArch64SimdArchitecture;
import com.oracle.graal.vector.lir.hotspot.aarch64.HotSpotAArch64VectorKindTool;

import jdk.graal.compiler.core.aarch64.AArch64AddressLoweringByUse;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.HotSpotReplacementsImpl;
import jdk.graal.compiler.hotspot.aarch64.AArch64HotSpotBackend;
import jdk.graal.compiler.hotspot.aarch64.AArch64HotSpotBackendFactory;
import jdk.graal.compiler.hotspot.aarch64.AArch64HotSpotSuitesCreator;
import jdk.graal.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotHostForeignCallsProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotMetaAccessExtensionProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotPlatformConfigurationProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.hotspot.meta.HotSpotRegistersProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotSnippetReflectionProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotSuitesProvider;
import jdk.graal.compiler.hotspot.word.HotSpotWordTypes;
import jdk.graal.compiler.nodes.gc.BarrierSet;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.nodes.spi.LoopsDataProvider;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.AddressLoweringByUsePhase;
import jdk.graal.compiler.phases.tiers.CompilerConfiguration;
import jdk.vm.ci.aarch64.AArch64;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

/**
 * Enterprise specific aarch64 backend factory that helps to provide enterprise functionality.
 */
public class EnterpriseAArch64BackendFactory extends AArch64HotSpotBackendFactory {

    /**
     * Selects this factory by the name enterprise, while EconomyAArch64BackendFactory answers to
     * economy-enterprise.
     */
    @Override
    public String getName() {
        return "enterprise";
    }

    @Override
    protected HotSpotLoweringProvider createLowerer(HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, HotSpotHostForeignCallsProvider foreignCalls, HotSpotRegistersProvider registers,
                    HotSpotConstantReflectionProvider constantReflection, HotSpotPlatformConfigurationProvider platformConfigurationProvider, HotSpotMetaAccessExtensionProvider metaAccessExtensionProvider,
                    TargetDescription target) {
        // The cast requires the superclass to return a DefaultHotSpotLoweringProvider. Any other
        // type throws ClassCastException here, before the wrapper is built.
        DefaultHotSpotLoweringProvider base = (DefaultHotSpotLoweringProvider) super.createLowerer(runtime, metaAccess, foreignCalls, registers, constantReflection, platformConfigurationProvider,
                        metaAccessExtensionProvider, target);
        // The object-array element size, the compressed-oops flag, the object alignment and the
        // maximum vector size all come from the running VM. This ties the vector architecture to
        // that VM's heap layout and vector limit.
        AArch64SimdArchitecture vectorArchitecture = new AArch64SimdArchitecture((AArch64) target.arch, metaAccess.getArrayIndexScale(JavaKind.Object), runtime.getVMConfig().useCompressedOops,
                        runtime.getVMConfig().objectAlignment, runtime.getVMConfig().maxVectorSize);
        // The enterprise lowering provider receives the base lowerer together with the
        // architecture, so both the default lowering and the vector-aware lowering are available
        // to it.
        return new EnterpriseHotSpotLoweringProvider(base, vectorArchitecture, runtime);
    }

    /**
     * Every compilation from this factory gets the backend that uses vector LIR generators when
     * ASIMD is available.
     */
    @Override
    protected AArch64HotSpotBackend createBackend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        return new EnterpriseAArch64Backend(config, runtime, providers);
    }

    @Override
    protected HotSpotSuitesProvider createSuites(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraphBuilderConfiguration.Plugins plugins,
                    HotSpotRegistersProvider registers, HotSpotReplacementsImpl replacements, OptionValues options) {

        // The stock AArch64 suites creator is reused, so only the low-tier cleanup phase and the
        // address lowering differ from the standard suites.
        AArch64HotSpotSuitesCreator aArch64SuitesCreator = new AArch64HotSpotSuitesCreator(compilerConfiguration, plugins);
        // Address lowering uses the same vector kind tool class as the ASIMD LIR generator, so
        // lowered addresses and generated vector code agree on value kinds.
        AddressLoweringByUsePhase addressLowering = new AddressLoweringByUsePhase(new AArch64AddressLoweringByUse(new HotSpotAArch64VectorKindTool(), true));
        // The raw BasePhase cast is an unchecked conversion. It lets the address lowering phase be
        // passed where the constructor expects BasePhase<CoreProviders>.
        return new AArch64VectorSuites(aArch64SuitesCreator, plugins, config, runtime, (BasePhase) addressLowering, replacements);
    }

    /**
     * Loop analysis uses the enterprise loops data provider in place of the default one.
     */
    @Override
    protected LoopsDataProvider createLoopsDataProvider() {
        return new EnterpriseLoopsDataProvider();
    }

    @Override
    protected GraphBuilderConfiguration.Plugins createGraphBuilderPlugins(HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraalHotSpotVMConfig config, TargetDescription target,
                    HotSpotConstantReflectionProvider constantReflection, HotSpotHostForeignCallsProvider foreignCalls, MetaAccessProvider metaAccess,
                    HotSpotSnippetReflectionProvider snippetReflection, HotSpotReplacementsImpl replacements,
                    HotSpotWordTypes wordTypes, OptionValues options, BarrierSet barrierSet) {
        // The plugins are returned exactly as the superclass built them, so this override leaves
        // the graph builder configuration unchanged.
        GraphBuilderConfiguration.Plugins res = super.createGraphBuilderPlugins(runtime, compilerConfiguration, config, target, constantReflection, foreignCalls, metaAccess, snippetReflection, replacements, wordTypes, options,
                        barrierSet);
        return res;
    }

}
