/*
 * Sets up LIR generation and code emission for AMD64 HotSpot compilation. newLIRGenerator returns
 * one of two vector LIR generators, the AVX one when the target reports AVX. newNodeLIRBuilder
 * adds a vector node builder when the generator's arithmetic tool is a vector arithmetic tool.
 * newCompilationResultBuilder keeps the superclass builder, but when constant blinding is enabled
 * for the compilation it makes the assembler encode every nonzero displacement in four bytes.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.compiler.enterprise.CompositeGraphVerifier;
import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantBlinding;
import com.oracle.graal.vector.lir.VectorArithmeticTool;
import com.oracle.graal.vector.lir.amd64.AMD64VectorNodeBuilder;
import com.oracle.graal.vector.lir.hotspot.amd64.AMD64AvxLIRGenerator;
import com.oracle.graal.vector.lir.hotspot.amd64.AMD64VectorHotSpotLIRGenerator;

import jdk.graal.compiler.asm.amd64.AMD64BaseAssembler;
import jdk.graal.compiler.code.CompilationResult;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotBackend;
import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotNodeLIRBuilder;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.graal.compiler.lir.asm.CompilationResultBuilderFactory;
import jdk.graal.compiler.lir.framemap.FrameMap;
import jdk.graal.compiler.lir.gen.LIRGenerationResult;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.amd64.AMD64;

/**
 * An extension of {@link AMD64HotSpotBackend} for enterprise specific purposes. Uses the vector
 * LIR generators, picking the AVX one when an avx target is detected.
 */
class EnterpriseAMD64Backend extends AMD64HotSpotBackend {

    protected EnterpriseAMD64Backend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        super(config, runtime, providers);
    }

    @Override
    public LIRGeneratorTool newLIRGenerator(LIRGenerationResult lirGenRes) {
        // Unlike the AArch64 backend, which caches its feature check in a field, this one reads
        // the target's feature set on every call.
        if (((AMD64) getTarget().arch).getFeatures().contains(AMD64.CPUFeature.AVX)) {
            return new AMD64AvxLIRGenerator(getProviders(), config, lirGenRes);
        }
        // Without AVX, the non-AVX vector generator is still used, so this method never returns
        // the superclass generator.
        return new AMD64VectorHotSpotLIRGenerator(getProviders(), config, lirGenRes);
    }

    @Override
    public NodeLIRBuilderTool newNodeLIRBuilder(StructuredGraph graph, LIRGeneratorTool lirGen) {
        // This runs only when assertions are enabled. The verifier chosen by the graph's options
        // must accept the graph before LIR is built.
        assert CompositeGraphVerifier.fromOptions(graph.getOptions()).verify(graph) : "Graph must verify pre LIR";
        // The choice goes by the arithmetic tool's type. A generator whose arithmetic is not a
        // vector tool falls back to the standard builder.
        if (lirGen.getArithmetic() instanceof VectorArithmeticTool) {
            return new AMD64HotSpotNodeLIRBuilder(graph, lirGen, new AMD64VectorNodeBuilder(lirGen));
        }
        return super.newNodeLIRBuilder(graph, lirGen);
    }

    @Override
    public CompilationResultBuilder newCompilationResultBuilder(LIRGenerationResult lirGenResult, FrameMap frameMap, CompilationResult compilationResult, CompilationResultBuilderFactory factory) {
        CompilationResultBuilder ret = super.newCompilationResultBuilder(lirGenResult, frameMap, compilationResult, factory);
        // The flag is read from the options of this compilation's LIR, so each compilation decides
        // this for itself.
        if (ConstantBlinding.isEnabled(lirGenResult.getLIR().getOptions())) {
            // The cast requires the builder's assembler to be an AMD64BaseAssembler. Any other
            // type throws ClassCastException.
            AMD64BaseAssembler asm = (AMD64BaseAssembler) ret.asm;
            // The flag is set on the new builder before it is returned, so all code this builder
            // emits uses four-byte nonzero displacements.
            asm.setForce4ByteNonZeroDisplacements(true);
        }
        return ret;
    }
}
