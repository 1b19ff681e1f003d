/*
 * Assembles the enterprise compiler pieces for HotSpot on aarch64 on top of the standard aarch64
 * factory. The lowerer wraps the inherited default lowerer together with a vector architecture
 * built from target and VM settings. Suites come from a vector-aware suites provider with
 * use-based address lowering, and loops data comes from the enterprise provider. Graph builder
 * plugins start from the inherited set with aarch64 enterprise plugins added. Backends it creates
 * are AArch64EnterpriseBackend, so LIR generation follows that class's ASIMD check.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.compiler.enterprise.aarch64.AArch64EnterpriseGraphBuilderPlugins;
import com.oracle.graal.loops.enterprise.EnterpriseLoopsDataProvider;

import jdk.vm.ci.aarch64.AArch64;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

import org.graalvm.compiler.core.aarch64.AArch64AddressLoweringByUse;
import org.graalvm.compiler.core.aarch64.AArch64SuitesCreator;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.HotSpotReplacementsImpl;
import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotBackend;
import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotBackendFactory;
import org.graalvm.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotHostForeignCallsProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotMetaAccessExtensionProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotPlatformConfigurationProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.hotspot.meta.HotSpotRegistersProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotSnippetReflectionProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotSuitesProvider;
import org.graalvm.compiler.hotspot.word.HotSpotWordTypes;
import org.graalvm.compiler.nodes.gc.BarrierSet;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.LoopsDataProvider;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.common.AddressLoweringByUsePhase;
import org.graalvm.compiler.phases.tiers.CompilerConfiguration;

import com.oracle.graal.vector.architecture.aarch64.AArch64VectorArchitecture;
import com.oracle.graal.enterprise.hotspot.HotSpotEnterpriseLoweringProvider;
import com.oracle.graal.vector.lir.hotspot.aarch64.HotSpotAArch64LIRKindTool;

/**
 * Provide enterprise back end for aarch64.
 */
public class AArch64EnterpriseBackendFactory extends AArch64HotSpotBackendFactory {

    /**
     * The name "enterprise" distinguishes this factory from EconomyAArch64BackendFactory, which
     * reports "economy-enterprise".
     */
    public String getName() {
        return "enterprise";
    }

    @Override
    protected HotSpotLoweringProvider createLowerer(HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, HotSpotHostForeignCallsProvider foreignCalls, HotSpotRegistersProvider registers,
                    HotSpotConstantReflectionProvider constantReflection, HotSpotPlatformConfigurationProvider platformConfig, HotSpotMetaAccessExtensionProvider metaAccessExtensionProvider,
                    TargetDescription target) {
        // The cast requires the inherited factory to return a DefaultHotSpotLoweringProvider;
        // anything else fails here with a ClassCastException, before any wrapping takes place.
        DefaultHotSpotLoweringProvider lowerer = (DefaultHotSpotLoweringProvider) super.createLowerer(runtime, metaAccess, foreignCalls, registers, constantReflection, platformConfig,
                        metaAccessExtensionProvider, target);

        // The vector architecture is given the aarch64 architecture, the byte scale of an Object
        // array element, and the VM's compressed-oops flag, object alignment and maximum vector
        // size, so vector lowering follows this VM's object layout and vector width limit.
        AArch64VectorArchitecture vectorArchitecture = new AArch64VectorArchitecture((AArch64) target.arch, metaAccess.getArrayIndexScale(JavaKind.Object), runtime.getVMConfig().useCompressedOops,
                        runtime.getVMConfig().objectAlignment, runtime.getVMConfig().maxVectorSize);
        // The default lowerer is handed to the enterprise provider as its first argument,
        // alongside the vector architecture, runtime and registers, rather than being discarded.
        return new HotSpotEnterpriseLoweringProvider(lowerer, vectorArchitecture, runtime, registers);
    }

    @Override
    protected AArch64HotSpotBackend createBackend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        // Returning the enterprise backend here is what makes aarch64 LIR generation choose the
        // vector generator when ASIMD is present.
        return new AArch64EnterpriseBackend(config, runtime, providers);
    }

    protected HotSpotSuitesProvider createSuites(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraphBuilderConfiguration.Plugins plugins,
                    HotSpotRegistersProvider registers, HotSpotReplacementsImpl replacements, OptionValues options) {

        // The suites creator takes the compiler configuration and plugins, and the same plugins
        // object is passed on to AArch64VectorSuites.
        AArch64SuitesCreator suitesCreator = new AArch64SuitesCreator(compilerConfiguration, plugins);
        // Address lowering here is by use, built with the aarch64 LIR kind tool from the vector
        // package.
        return new AArch64VectorSuites(suitesCreator, plugins, config, runtime, new AddressLoweringByUsePhase(new AArch64AddressLoweringByUse(new HotSpotAArch64LIRKindTool(), true)), replacements);
    }

    protected LoopsDataProvider createLoopsDataProvider() {
        // A new EnterpriseLoopsDataProvider is made on each call.
        return new EnterpriseLoopsDataProvider();
    }

    @Override
    protected GraphBuilderConfiguration.Plugins createGraphBuilderPlugins(HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraalHotSpotVMConfig config, TargetDescription target,
                    HotSpotConstantReflectionProvider constantReflection, HotSpotHostForeignCallsProvider foreignCalls,
                    MetaAccessProvider metaAccess, HotSpotSnippetReflectionProvider snippetReflection, HotSpotReplacementsImpl replacements, HotSpotWordTypes wordTypes, OptionValues options,
                    BarrierSet barrierSet) {
        // Base plugins are built first, so the aarch64 enterprise registrations go into the same
        // Plugins object after the standard ones.
        GraphBuilderConfiguration.Plugins plugins = super.createGraphBuilderPlugins(runtime, compilerConfiguration, config, target, constantReflection, foreignCalls, metaAccess, snippetReflection, replacements, wordTypes,
                        options, barrierSet);
        // The target architecture is cast to AArch64 so the registration receives the aarch64
        // architecture object directly.
        AArch64EnterpriseGraphBuilderPlugins.register(plugins, replacements, (AArch64) target.arch, options);
        return plugins;
    }
}
