/*
 * Defines an AMD64 HotSpot backend factory named "enterprise" by overriding the hooks of the stock
 * AMD64 backend factory. The inherited factory calls these hooks while it assembles the backend
 * and its providers. The lowerer wraps the default lowering provider together with an
 * object-lowering helper sized from VM config values. The backend picks AVX-aware LIR generation,
 * the suites may insert vector lowering, and loop data comes from a separate enterprise provider.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.enterprise.floataddsub.AMD64ObjectLowering;
import com.oracle.graal.enterprise.loops.EnterpriseLoopsDataProvider;

import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.HotSpotReplacementsImpl;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotAddressLowering;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotBackend;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotBackendFactory;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotSuitesCreator;
import org.graalvm.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotHostForeignCallsProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotMetaAccessExtensionProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotPlatformConfigurationProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.hotspot.meta.HotSpotRegistersProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotSuitesProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.LoopsDataProvider;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.common.AddressLoweringPhase;
import org.graalvm.compiler.phases.tiers.CompilerConfiguration;

public class EnterpriseBackendFactory extends AMD64HotSpotBackendFactory {

    @Override
    public String getName() {
        // Returned as this factory's name; anything that selects backend factories by name must
        // use exactly this string.
        return "enterprise";
    }

    @Override
    protected HotSpotLoweringProvider createLowerer(HotSpotGraalRuntimeProvider runtime,
                                                    MetaAccessProvider metaAccess,
                                                    HotSpotHostForeignCallsProvider foreignCalls,
                                                    HotSpotRegistersProvider registers,
                                                    HotSpotConstantReflectionProvider constantReflection,
                                                    HotSpotPlatformConfigurationProvider platformConfig,
                                                    HotSpotMetaAccessExtensionProvider metaAccessExtension,
                                                    TargetDescription target) {
        // The cast assumes the inherited createLowerer returns a DefaultHotSpotLoweringProvider;
        // any other type would throw a ClassCastException and stop backend creation here. The
        // default provider is handed to the enterprise lowerer instead of being returned directly.
        DefaultHotSpotLoweringProvider loweringProvider = (DefaultHotSpotLoweringProvider) super.createLowerer(runtime,
                        metaAccess,
                        foreignCalls,
                        registers,
                        constantReflection,
                        platformConfig,
                        metaAccessExtension,
                        target);

        // The object lowering gets the VM's scale for object array elements, which differs with
        // and without compressed references, plus its object alignment and maximum vector size, so
        // its layout arithmetic matches the running VM; it is also the lowerer's
        // VectorLengthProvider.
        AMD64ObjectLowering objectLowering = new AMD64ObjectLowering((AMD64) target.arch,
                        metaAccess.getArrayIndexScale(JavaKind.Object),
                        runtime.getVMConfig().objectAlignment,
                        runtime.getVMConfig().maxVectorSize);

        return new EnterpriseLowerer(loweringProvider, objectLowering, runtime);
    }

    @Override
    protected AMD64HotSpotBackend createBackend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
       // Returns the AVX-aware backend, which still falls back to the stock LIR generators when
       // the target lacks AVX.
       return new EnterpriseAMD64Backend(config, runtime, providers);
    }

    @Override
    protected HotSpotSuitesProvider createSuites(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraphBuilderConfiguration.Plugins plugins,
        HotSpotRegistersProvider registers, HotSpotReplacementsImpl replacements, OptionValues options) {
        // The stock AMD64 suites creator and address lowering are reused, with the address
        // lowering given the heap base register for compressed-reference addressing;
        // EnterpriseSuites builds on them and adds vector lowering when the Vectorization option
        // is on.
        return new EnterpriseSuites(new AMD64HotSpotSuitesCreator(compilerConfiguration, plugins),
                                                    plugins, config, runtime,
                                                    new AddressLoweringPhase(new AMD64HotSpotAddressLowering(config, registers.getHeapBaseRegister(), options)),
                                                    replacements);
    }

    @Override
    protected LoopsDataProvider createLoopsDataProvider() {
        // Supplies the enterprise loops data provider instead of the default one, so loop analysis
        // in these compilations uses it.
        return new EnterpriseLoopsDataProvider();
    }
}
