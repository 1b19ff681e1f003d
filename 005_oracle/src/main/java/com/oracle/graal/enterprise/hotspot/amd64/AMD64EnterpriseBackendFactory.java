/*
 * Extends the economy amd64 factory, which already supplies AMD64EnterpriseBackend and the
 * enterprise foreign calls, with the rest of the enterprise pieces for HotSpot on amd64. The
 * lowerer wraps the inherited default lowerer with a vector architecture built from target and VM
 * settings. Suites come from AMD64VectorSuites with node-based address lowering against the heap
 * base register. Loops data comes from the enterprise provider, and graph builder plugins start
 * from the inherited set and gain amd64 enterprise plugins.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.compiler.enterprise.amd64.AMD64EnterpriseGraphBuilderPlugins;

import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

import org.graalvm.compiler.core.amd64.AMD64SuitesCreator;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.HotSpotReplacementsImpl;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotAddressLowering;
import org.graalvm.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotHostForeignCallsProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotMetaAccessExtensionProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotPlatformConfigurationProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotRegistersProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotSnippetReflectionProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotSuitesProvider;
import org.graalvm.compiler.hotspot.word.HotSpotWordTypes;
import org.graalvm.compiler.nodes.gc.BarrierSet;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import org.graalvm.compiler.nodes.spi.LoopsDataProvider;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.phases.common.AddressLoweringByNodePhase;
import org.graalvm.compiler.phases.tiers.CompilerConfiguration;

import com.oracle.graal.vector.architecture.amd64.AMD64VectorArchitecture;
import com.oracle.graal.loops.enterprise.EnterpriseLoopsDataProvider;

/**
 * Provide enterprise back end for amd64.
 */
public class AMD64EnterpriseBackendFactory extends EconomyAMD64BackendFactory {

    @Override
    public String getName() {
        // Overrides the economy name, so this factory reports "enterprise" while its parent
        // reports "economy-enterprise".
        return "enterprise";
    }

    /**
     * Create a vector lowerer that wraps the default lowerer, using the vector architecture of the
     * target.
     */
    @Override
    protected HotSpotLoweringProvider createLowerer(HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, HotSpotHostForeignCallsProvider foreignCalls,
                    HotSpotRegistersProvider registers, HotSpotConstantReflectionProvider constantReflection, HotSpotPlatformConfigurationProvider platformConfig,
                    HotSpotMetaAccessExtensionProvider metaAccessExtensionProvider, TargetDescription target) {
        // The cast requires the inherited lowerer to be a DefaultHotSpotLoweringProvider;
        // otherwise a ClassCastException is thrown before the wrapper is built.
        DefaultHotSpotLoweringProvider lowerer = (DefaultHotSpotLoweringProvider) super.createLowerer(runtime, metaAccess, foreignCalls, registers, constantReflection, platformConfig,
                        metaAccessExtensionProvider, target);

        // Inputs are the amd64 architecture, the byte scale of an Object array element, and the
        // VM's compressed-oops flag, object alignment and maximum vector size, so vector lowering
        // matches this VM's layout and vector width limit.
        AMD64VectorArchitecture vectorArchitecture = new AMD64VectorArchitecture((AMD64) target.arch, metaAccess.getArrayIndexScale(JavaKind.Object), runtime.getVMConfig().useCompressedOops,
                        runtime.getVMConfig().objectAlignment,
                        runtime.getVMConfig().maxVectorSize);
        // AMD64EnterpriseLowerer passes these four values unchanged to
        // HotSpotEnterpriseLoweringProvider's constructor.
        return new AMD64EnterpriseLowerer(lowerer, vectorArchitecture, runtime, registers);
    }

    protected HotSpotSuitesProvider createSuites(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraphBuilderConfiguration.Plugins plugins,
                    HotSpotRegistersProvider registers, HotSpotReplacementsImpl replacements, OptionValues options) {
        AMD64SuitesCreator suitesCreator = new AMD64SuitesCreator(compilerConfiguration, plugins);
        // The address lowering phase lowers by node, using the VM config and the heap base
        // register, whereas the aarch64 factory lowers addresses by use.
        return new AMD64VectorSuites(suitesCreator, plugins, config, runtime, new AddressLoweringByNodePhase(new AMD64HotSpotAddressLowering(config, registers.getHeapBaseRegister())), replacements);
    }

    protected LoopsDataProvider createLoopsDataProvider() {
        // This is the same loops provider as on aarch64, with a new instance made per call.
        return new EnterpriseLoopsDataProvider();
    }

    @Override
    protected GraphBuilderConfiguration.Plugins createGraphBuilderPlugins(HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraalHotSpotVMConfig config, TargetDescription target,
                    HotSpotConstantReflectionProvider constantReflection, HotSpotHostForeignCallsProvider foreignCalls, MetaAccessProvider metaAccess,
                    HotSpotSnippetReflectionProvider snippetReflection, HotSpotReplacementsImpl replacements, HotSpotWordTypes wordTypes, OptionValues options, BarrierSet barrierSet) {
        // Inherited plugins are built first, and amd64 enterprise plugins are then registered into
        // the same object after the standard ones.
        GraphBuilderConfiguration.Plugins plugins = super.createGraphBuilderPlugins(runtime, compilerConfiguration, config, target, constantReflection, foreignCalls, metaAccess, snippetReflection, replacements, wordTypes,
                        options, barrierSet);
        AMD64EnterpriseGraphBuilderPlugins.register(plugins, replacements, (AMD64) target.arch, options);
        return plugins;
    }

}
