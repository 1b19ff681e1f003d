/*
 * Builds on the economy AMD64 factory under the name enterprise, so it inherits the enterprise
 * backend and foreign calls. On top of them it adds a vector-aware lowerer, vector suites and an
 * enterprise loops-data provider. The lowerer wraps the default HotSpot lowerer with an AMD64
 * vector architecture built from VM configuration values. The suites pair AMD64VectorSuites with
 * node-based HotSpot address lowering that uses the heap base register. The graph builder plugins
 * are returned as the superclass builds them.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.loops.enterprise.EnterpriseLoopsDataProvider;
import com.oracle.graal.vector.architecture.amd64.AMD64VectorArchitecture;

import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntime;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.HotSpotReplacementsImpl;
import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotAddressLowering;
import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotSuitesCreator;
import jdk.graal.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotHostForeignCallsProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotLoweringProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotMetaAccessExtensionProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotPlatformConfigurationProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotRegistersProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotSnippetReflectionProvider;
import jdk.graal.compiler.hotspot.meta.HotSpotSuitesProvider;
import jdk.graal.compiler.hotspot.word.HotSpotWordTypes;
import jdk.graal.compiler.nodes.gc.BarrierSet;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderConfiguration;
import jdk.graal.compiler.nodes.spi.LoopsDataProvider;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.AddressLoweringByNodePhase;
import jdk.graal.compiler.phases.tiers.CompilerConfiguration;
import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.code.TargetDescription;
import jdk.vm.ci.hotspot.HotSpotConstantReflectionProvider;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;

/**
 * Enterprise specific amd64 backend factory that helps to provide enterprise functionality.
 */
public class EnterpriseAMD64BackendFactory extends EconomyAMD64BackendFactory {

    /**
     * This overrides the economy-enterprise name of the parent factory, so the two are told apart
     * by name.
     */
    @Override
    public String getName() {
        return "enterprise";
    }

    @Override
    protected HotSpotLoweringProvider createLowerer(HotSpotGraalRuntimeProvider runtime, MetaAccessProvider metaAccess, HotSpotHostForeignCallsProvider foreignCalls, HotSpotRegistersProvider registers,
                    HotSpotConstantReflectionProvider constantReflection, HotSpotPlatformConfigurationProvider platformConfigurationProvider, HotSpotMetaAccessExtensionProvider metaAccessExtensionProvider,
                    TargetDescription target) {
        // The cast requires the inherited lowerer to be a DefaultHotSpotLoweringProvider. Any
        // other type throws ClassCastException.
        DefaultHotSpotLoweringProvider base = (DefaultHotSpotLoweringProvider) super.createLowerer(runtime, metaAccess, foreignCalls, registers, constantReflection, platformConfigurationProvider,
                        metaAccessExtensionProvider, target);
        // The flag is false only when the VM runs the Z collector. For example, gc == Z gives
        // notZGC = false, and any other collector gives true.
        boolean notZGC = !(runtime.getVMConfig().gc == HotSpotGraalRuntime.HotSpotGC.Z);
        // Besides the same VM layout values used on AArch64 (object-array element size, compressed
        // oops, object alignment, maximum vector size), the AMD64 architecture also receives the
        // collector flag.
        AMD64VectorArchitecture vectorArchitecture = new AMD64VectorArchitecture((AMD64) target.arch, metaAccess.getArrayIndexScale(JavaKind.Object), runtime.getVMConfig().useCompressedOops,
                        runtime.getVMConfig().objectAlignment, runtime.getVMConfig().maxVectorSize, notZGC);
        // Despite its name, EnterpriseAMD64HotSpotProviders is a lowering provider. It wraps the
        // base lowerer and the vector architecture.
        return new EnterpriseAMD64HotSpotProviders(base, vectorArchitecture, runtime);
    }

    @Override
    protected HotSpotSuitesProvider createSuites(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, CompilerConfiguration compilerConfiguration, GraphBuilderConfiguration.Plugins plugins,
                    HotSpotRegistersProvider registers, HotSpotReplacementsImpl replacements, OptionValues options) {

        AMD64HotSpotSuitesCreator amd64SuitesCreator = new AMD64HotSpotSuitesCreator(compilerConfiguration, plugins);
        // The address lowering takes the VM config and the heap base register from the registers
        // provider.
        AddressLoweringByNodePhase addressLowering = new AddressLoweringByNodePhase(
                        new AMD64HotSpotAddressLowering(config, registers.getHeapBaseRegister()));
        // The raw BasePhase cast is an unchecked conversion. It lets the node-based phase be
        // passed where the constructor expects BasePhase<CoreProviders>.
        return new AMD64VectorSuites(amd64SuitesCreator, plugins, config, runtime, (BasePhase) addressLowering, replacements);
    }

    @Override
    protected LoopsDataProvider createLoopsDataProvider() {
        // Loop analysis uses the enterprise loops data provider in place of the default one.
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
