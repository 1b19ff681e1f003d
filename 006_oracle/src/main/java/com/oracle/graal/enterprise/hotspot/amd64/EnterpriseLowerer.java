/*
 * Lowers graph nodes for AMD64 by first offering each node to AVX-specific lowering, and passing
 * it to the inherited enterprise lowering only when the AVX path declines it. On top of the
 * inherited setup, initialization registers an AVX snippet template cache with the replacements.
 * That cache is built for the current code-cache target and the VM's maximum vector size.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.enterprise.arraycopy.AvxLowering;
import com.oracle.graal.enterprise.arraycopy.AvxSnippets;
import com.oracle.graal.enterprise.config.EnterpriseHotSpotLoweringProvider;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.code.TargetDescription;

import org.graalvm.compiler.debug.DebugHandlersFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.meta.DefaultHotSpotLoweringProvider;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.options.OptionValues;

public class EnterpriseLowerer extends EnterpriseHotSpotLoweringProvider implements AvxLowering {

    public EnterpriseLowerer(DefaultHotSpotLoweringProvider defaultLowerer,
                             VectorLengthProvider vectorLengthProvider,
                             HotSpotGraalRuntimeProvider runtime) {
        super(defaultLowerer, vectorLengthProvider, runtime);
    }

    @Override
    public void initialize(OptionValues options, Iterable<DebugHandlersFactory> factories, final HotSpotProviders providers, GraalHotSpotVMConfig config) {
        // The inherited initialization runs first, so the base lowering setup is complete before
        // the AVX snippet cache is added.
        super.initialize(options, factories, providers, config);
        TargetDescription target = providers.getCodeCache().getTarget();
        // The snippet cache receives the same options, debug factories and providers as the
        // lowerer, plus the target and config.maxVectorSize, so its templates match the running
        // VM's vector width.
        providers.getReplacements().registerSnippetTemplateCache(new AvxSnippets.AvxSnippetCache(options,
                                                                                     factories,
                                                                                     providers,
                                                                                     providers.getSnippetReflection(),
                                                                                     target,
                                                                                     config.maxVectorSize));
    }

    @Override
    public void lower(Node n, LoweringTool tool) {
        // lowerAvxNode returns true when it has lowered the node; only on false does the node fall
        // through to the inherited lowering, so a node is never handled by both paths.
        if (!lowerAvxNode(n, tool, this)) {
            super.lower(n, tool);
        }
    }

    @Override
    public boolean supportsRounding() {
        // Rounding is reported as supported only when the target has SSE4.1, the extension that
        // provides the ROUNDSS and ROUNDSD instructions.
        return ((AMD64) getTarget().arch).getFeatures().contains(AMD64.CPUFeature.SSE4_1);
    }
}
