/*
 * A backend factory named "enterprise" that keeps the AArch64 HotSpot factory's construction
 * sequence but replaces four of its hooks: the lowerer, the backend, the suites and the loops-data
 * provider. The lowerer first gets the default lowering provider from the superclass. It then
 * wraps that provider, together with a vector-length provider built from target and VM
 * configuration values, in an enterprise lowering provider. The suites pair a creator with a fixed
 * list of phase classes and an address-lowering phase. The order in which these hooks run is set
 * by the superclass.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.enterprise.aarch64vector.AArch64VectorLengthProvider;
import com.oracle.graal.enterprise.lir.EnterpriseLIRSupport;
import com.oracle.graal.enterprise.loops.EnterpriseLoopsDataProvider;
import com.oracle.graal.enterprise.options2.EnterpriseLoweringPhase;
import com.oracle.graal.enterprise.config.EnterpriseHotSpotLoweringProvider;

import java.util.Arrays;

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
import org.graalvm.compiler.hotspot.meta.HotSpotSuitesProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.LoopsDataProvider;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.common.AddressLoweringByUsePhase;
import org.graalvm.compiler.phases.schedule.SchedulePhase;
import org.graalvm.compiler.phases.tiers.CompilerConfiguration;

public class EnterpriseAArch64BackendFactory extends AArch64HotSpotBackendFactory {

    public String getName() {
        return "enterprise";
    }

    @Override
    protected HotSpotLoweringProvider createLowerer(HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, HotSpotHostForeignCallsProvider foreignCalls,
                    HotSpotRegistersProvider registers, HotSpotConstantReflectionProvider constantReflection, HotSpotPlatformConfigurationProvider platformConfig,
                    HotSpotMetaAccessExtensionProvider metaAccessExtensionProvider, TargetDescription target) {
        // The cast relies on the superclass returning a DefaultHotSpotLoweringProvider; any other
        // lowerer type fails with a ClassCastException.
        DefaultHotSpotLoweringProvider defaultLowering = (DefaultHotSpotLoweringProvider) super.createLowerer(runtime, metaAccess, foreignCalls, registers, constantReflection, platformConfig,
                        metaAccessExtensionProvider, target);
        // Takes the element scale of object arrays from meta-access, and the object alignment and
        // maximum vector size from the runtime's VM configuration. The cast assumes the target
        // architecture is AArch64.
        AArch64VectorLengthProvider aArch64VectorLengthProvider = new AArch64VectorLengthProvider((AArch64) target.arch,
                        metaAccess.getArrayIndexScale(JavaKind.Object),
                        runtime.getVMConfig().objectAlignment,
                        runtime.getVMConfig().maxVectorSize);
        // The default lowering is kept inside the returned provider rather than replaced.
        return new EnterpriseHotSpotLoweringProvider(defaultLowering, aArch64VectorLengthProvider, runtime);
    }

    @Override
    protected AArch64HotSpotBackend createBackend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        // Returns the backend that makes its ASIMD check once, when it is constructed.
        return new EnterpriseAArch64Backend(config, runtime, providers);
    }

    /**
     * The creator receives the enterprise lowering phase and the schedule phase as classes in a
     * list. Address lowering is done by use and takes a new EnterpriseLIRSupport, the same support
     * type that the backend gives its LIR generator.
     */
    protected HotSpotSuitesProvider createSuites(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraphBuilderConfiguration.Plugins plugins,
                    HotSpotRegistersProvider registers, HotSpotReplacementsImpl replacements, OptionValues options) {
        final AArch64SuitesCreator creator = new AArch64SuitesCreator(compilerConfiguration,
                        plugins,
                        Arrays.asList(EnterpriseLoweringPhase.class, SchedulePhase.class));

        final AddressLoweringByUsePhase addressLoweringPhase =
                        new AddressLoweringByUsePhase(new AArch64AddressLoweringByUse(new EnterpriseLIRSupport()));

        return new EnterpriseAArch64Suites(creator, plugins, config, runtime, addressLoweringPhase, replacements);
    }

    /**
     * Provides enterprise loop data in place of the provider that the superclass would build.
     */
    protected LoopsDataProvider createLoopsDataProvider() {
        return new EnterpriseLoopsDataProvider();
    }

}
