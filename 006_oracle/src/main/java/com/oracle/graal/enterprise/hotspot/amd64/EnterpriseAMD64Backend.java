/*
 * Chooses the LIR generation tools for AMD64 HotSpot compilation from the target's CPU features.
 * When the target reports AVX, LIR comes from an AVX generator. Whenever the chosen generator's
 * arithmetic tool is vector-capable, it is paired with a node builder that wraps an arithmetic
 * node generator. Otherwise both choices fall back to the inherited AMD64 HotSpot behaviour.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import jdk.vm.ci.amd64.AMD64;

import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotBackend;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotNodeLIRBuilder;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.lir.gen.LIRGenerationResult;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;
import com.oracle.graal.enterprise.avx.AVXLIRGenerator;
import com.oracle.graal.enterprise.amd64.ArithmeticNodeLIRGenerator;

class EnterpriseAMD64Backend extends AMD64HotSpotBackend {

    protected EnterpriseAMD64Backend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        super(config, runtime, providers);
    }

    @Override
    public LIRGeneratorTool newLIRGenerator(LIRGenerationResult lirGenRes) {
        // The cast holds because this backend extends the AMD64 backend, so the target
        // architecture is AMD64; only the AVX flag is tested here.
        if (((AMD64) getTarget().arch).getFeatures().contains(AMD64.CPUFeature.AVX)) {
            return new AVXLIRGenerator(getProviders(), config, lirGenRes);
        }
        return super.newLIRGenerator(lirGenRes);
    }

    @Override
    public NodeLIRBuilderTool newNodeLIRBuilder(StructuredGraph graph, LIRGeneratorTool lirGen) {
        // Tests the generator's arithmetic tool rather than the CPU again, so the node builder
        // follows whichever generator newLIRGenerator returned.
        if (lirGen.getArithmetic() instanceof VectorArithmeticTool) {
            return new AMD64HotSpotNodeLIRBuilder(graph, lirGen, new ArithmeticNodeLIRGenerator(lirGen));
        }
        return super.newNodeLIRBuilder(graph, lirGen);
    }
}
