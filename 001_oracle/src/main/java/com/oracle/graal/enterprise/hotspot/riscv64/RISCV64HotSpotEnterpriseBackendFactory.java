/*
 * Backend factory for RISC-V 64 HotSpot that keeps the base RISC-V factory and replaces three of
 * its parts. Lowering is wrapped in HotSpotEnterpriseLoweringProvider, the suites provider is
 * rebuilt from a RISC-V suites creator plus that factory's empty address-lowering phase, and loops
 * data comes from EnterpriseLoopsDataProviderImpl. Graph builder plugins are passed straight
 * through to the base factory. The factory is found as a HotSpotBackendFactory service and reports
 * itself as "enterprise".
 */
package com.oracle.graal.enterprise.hotspot.riscv64;

import com.oracle.graal.enterprise.hotspot.HotSpotEnterpriseLoweringProvider;
import com.oracle.graal.enterprise.hotspot.HotSpotEnterpriseSuitesProvider;
import com.oracle.graal.loops.enterprise.EnterpriseLoopsDataProviderImpl;

import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotBackendFactory;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.HotSpotReplacementsImpl;
import jdk.graal.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotHostForeignCallsProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotMetaAccessExtensionProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotPlatformConfigurationProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotRegistersProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotSnippetReflectionProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotSuitesProvider;
import jdk.graal.compiler.hotspot.riscv64.RISCV64HotSpotBackendFactory;
import jdk.graal.compiler.hotspot.riscv64.RISCV64HotSpotSuitesCreator;
import jdk.graal.compiler.hotspot.word.HotSpotWordTypes;
import jdk.graal.compiler.nodes.gc.BarrierSet;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.LoopsDataProvider;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.tiers.CompilerConfiguration;
import jdk.graal.compiler.serviceprovider.ServiceProvider;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotConstantReflectionProvider;
import jdk.vm.ci.meta.MetaAccessProvider;

/**
 * Registration as a HotSpotBackendFactory service makes this class discoverable alongside the
 * other backend factories.
 */
@ServiceProvider(HotSpotBackendFactory.class)
public class RISCV64HotSpotEnterpriseBackendFactory extends RISCV64HotSpotBackendFactory {

    @Override
    public String getName() {
        // This is the identifying string the factory reports; it is a fixed literal that does not
        // depend on the VM config or options.
        return "enterprise";
    }

    /**
     * Wrap the default lowering provider in the enterprise lowering provider.
     */
    @Override
    protected HotSpotLoweringProvider createLowerer(HotSpotGraalRuntimeProvider graalRuntime, MetaAccessProvider metaAccess,
                    HotSpotHostForeignCallsProvider foreignCalls, HotSpotRegistersProvider registers,
                    HotSpotConstantReflectionProvider constantReflection, HotSpotPlatformConfigurationProvider platformConfig,
                    HotSpotMetaAccessExtensionProvider metaAccessExtensionProvider, TargetDescription target) {
        // The cast requires the base RISC-V factory to return a DefaultHotSpotLoweringProvider;
        // any other lowering provider type throws a ClassCastException here.
        var basic = (DefaultHotSpotLoweringProvider) super.createLowerer(graalRuntime, metaAccess, foreignCalls, registers, constantReflection, platformConfig, metaAccessExtensionProvider,
                        target);
        // The default lowerer becomes the inner provider, and the Graal runtime is also passed to
        // the wrapper.
        return new HotSpotEnterpriseLoweringProvider(basic, null, graalRuntime);
    }

    /**
     * Create the enterprise suites provider.
     */
    @Override
    protected HotSpotSuitesProvider createSuites(GraalHotSpotVMConfig config,
                    HotSpotGraalRuntimeProvider runtime,
                    CompilerConfiguration compilerConfiguration,
                    GraphBuilderConfiguration.Plugins plugins,
                    HotSpotRegistersProvider registers,
                    OptionValues options) {
        // Only the compiler configuration and plugins feed the creator; the registers and options
        // parameters are not used in this method.
        final var creator = new RISCV64HotSpotSuitesCreator(compilerConfiguration, plugins);
        // The raw cast gives the RISC-V empty address-lowering phase the BasePhase<CoreProviders>
        // type the suites provider expects, as an unchecked conversion.
        final BasePhase<CoreProviders> addressLowering = (BasePhase) new RISCV64HotSpotBackendFactory.EmptyAddressLoweringPhase();
        // The suites provider gets the creator, the plugins, the VM config, the runtime and the
        // address-lowering phase built above.
        return new HotSpotEnterpriseSuitesProvider(creator, plugins, config, runtime, addressLowering);
    }

    /**
     * Return the enterprise loops data provider.
     */
    @Override
    protected LoopsDataProvider createLoopsDataProvider() {
        // Each call returns a new instance instead of the base factory's loops data provider.
        return new EnterpriseLoopsDataProviderImpl();
    }

    @Override
    protected GraphBuilderConfiguration.Plugins createGraphBuilderPlugins(HotSpotGraalRuntimeProvider graalRuntime,
                    CompilerConfiguration compilerConfiguration, GraalHotSpotVMConfig config, TargetDescription target,
                    HotSpotConstantReflectionProvider constantReflection,
                    HotSpotHostForeignCallsProvider foreignCalls, MetaAccessProvider metaAccess,
                    HotSpotSnippetReflectionProvider snippetReflection, HotSpotReplacementsImpl replacements,
                    HotSpotWordTypes wordTypes, OptionValues options, BarrierSet barrierSet) {
        // Every argument is forwarded unchanged, so the plugins built here are the ones the base
        // RISC-V factory would produce.
        return super.createGraphBuilderPlugins(graalRuntime, compilerConfiguration, config, target, constantReflection, foreignCalls, metaAccess,
                        snippetReflection, replacements, wordTypes, options, barrierSet);
    }

}
