/*
 * Plugs enterprise providers into the RISC-V 64 HotSpot backend by overriding the protected
 * provider hooks of RISCV64HotSpotBackendFactory, each of which returns one provider of the
 * backend. The lowerer hook first lets the superclass build the default lowerer and then wraps it.
 * The suites hook pairs the RISC-V suites creator with an address lowering phase. The loops hook
 * supplies enterprise loop data, while graph builder plugins come unchanged from the superclass.
 */
package com.oracle.graal.enterprise.hotspot.riscv64;

import com.oracle.graal.enterprise.hotspot.EnterpriseHotSpotLoweringProvider;
import com.oracle.graal.loops.enterprise.EnterpriseLoopsDataProvider;

import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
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
import jdk.graal.compiler.nodes.spi.LoopsDataProvider;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.tiers.CompilerConfiguration;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotConstantReflectionProvider;
import jdk.vm.ci.meta.MetaAccessProvider;

public class EnterpriseBackendFactory extends RISCV64HotSpotBackendFactory {
    /**
     * Identifies this factory by a fixed name, the same for every instance.
     */
    public String getName() {
        return "enterprise";
    }

    @Override
    protected HotSpotLoweringProvider createLowerer(HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess,
                                                    HotSpotHostForeignCallsProvider foreignCallsProvider, HotSpotRegistersProvider registers,
                                                    HotSpotConstantReflectionProvider constantReflection, HotSpotPlatformConfigurationProvider platformConfig,
                                                    HotSpotMetaAccessExtensionProvider metaAccessExtensionProvider, TargetDescription target) {
        // The cast relies on the superclass returning a DefaultHotSpotLoweringProvider; any other
        // lowerer type would fail here with a ClassCastException while the backend is being
        // created.
        DefaultHotSpotLoweringProvider defaultLowerer = (DefaultHotSpotLoweringProvider) super.createLowerer(runtime, metaAccess,
                        foreignCallsProvider,
                        registers, constantReflection, platformConfig,
                        metaAccessExtensionProvider, target);
        // Returns an enterprise lowerer built around the default lowerer and the runtime, so the
        // default lowerer is always created first even though callers only ever see the wrapper.
        return new EnterpriseHotSpotLoweringProvider(defaultLowerer, null, runtime);
    }

    protected HotSpotSuitesProvider createSuites(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration,
                                                 GraphBuilderConfiguration.Plugins plugins, HotSpotRegistersProvider registers, HotSpotReplacementsImpl replacements, OptionValues options) {
        // The RISC-V suites creator derives the phase plan from the compiler configuration and the
        // plugins.
        RISCV64HotSpotSuitesCreator suites = new RISCV64HotSpotSuitesCreator(compilerConfiguration, plugins);
        // A fresh address lowering phase is made for each suites provider this factory creates.
        EmptyAddressLoweringPhase addressLowering = new EmptyAddressLoweringPhase();
        // Returns the RISC-V enterprise suites provider defined alongside this factory, which
        // passes these arguments on to the shared enterprise suites provider.
        return new EnterpriseSuitesProvider(suites, plugins, config, runtime, addressLowering, replacements);
    }

    protected LoopsDataProvider createLoopsDataProvider() {
        // Each call creates a new enterprise loops data provider in place of the superclass
        // default.
        return new EnterpriseLoopsDataProvider();
    }

    @Override
    protected GraphBuilderConfiguration.Plugins createGraphBuilderPlugins(HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraalHotSpotVMConfig config, TargetDescription target,
                                                HotSpotConstantReflectionProvider constantReflection, HotSpotHostForeignCallsProvider foreignCalls, MetaAccessProvider metaAccess,
                                                HotSpotSnippetReflectionProvider snippetReflection, HotSpotReplacementsImpl replacements, HotSpotWordTypes wordTypes, OptionValues options,
                                                BarrierSet barrierSet) {
        // Delegates with every argument unchanged, so the override keeps the superclass behavior.
        return super.createGraphBuilderPlugins(runtime, compilerConfiguration, config, target, constantReflection, foreignCalls, metaAccess, snippetReflection,
                        replacements, wordTypes, options, barrierSet);
    }
}
