/*
 * Chooses how HotSpot compilations on amd64 generate LIR and machine code. newLIRGenerator picks
 * an AVX vector generator when the target reports AVX, and a HotSpotAMD64LIRGenerator otherwise.
 * newNodeLIRBuilder adds the amd64 vector LIR extension only when the chosen generator's
 * arithmetic is a VectorArithmetic. newCompilationResultBuilder then forces four-byte non-zero
 * displacements in the assembler when constant blinding is enabled.
 */
package com.oracle.graal.enterprise.hotspot.amd64;

import com.oracle.graal.compiler.enterprise.CompositeGraphVerifier;
import com.oracle.graal.compiler.enterprise.phases.constantblinding.ConstantBlinder;
import com.oracle.graal.vector.lir.VectorArithmetic;
import com.oracle.graal.vector.lir.amd64.AMD64VectorLIRExtension;
import com.oracle.graal.vector.lir.hotspot.amd64.AMD64HotSpotAVXVectorLIRGenerator;
import com.oracle.graal.vector.lir.hotspot.amd64.HotSpotAMD64LIRGenerator;

import jdk.vm.ci.amd64.AMD64;

import org.graalvm.compiler.asm.amd64.AMD64BaseAssembler;
import org.graalvm.compiler.code.CompilationResult;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotBackend;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotNodeLIRBuilder;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.lir.asm.CompilationResultBuilder;
import org.graalvm.compiler.lir.asm.CompilationResultBuilderFactory;
import org.graalvm.compiler.lir.framemap.FrameMap;
import org.graalvm.compiler.lir.gen.LIRGenerationResult;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * Set up vector-specific LIR generators.
 * <p>
 * Uses the AVX vector LIR generator when the target supports AVX.
 */
class AMD64EnterpriseBackend extends AMD64HotSpotBackend {

    /**
     * The constructor is protected and the class package-private; EconomyAMD64BackendFactory
     * creates it.
     */
    protected AMD64EnterpriseBackend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        super(config, runtime, providers);
    }

    public LIRGeneratorTool newLIRGenerator(LIRGenerationResult lirGenRes) {
        // The feature set is read from the target on every call rather than cached in a field,
        // unlike the aarch64 backend.
        if (((AMD64) getTarget().arch).getFeatures().contains(AMD64.CPUFeature.AVX)) {
            return new AMD64HotSpotAVXVectorLIRGenerator(getProviders(), config, lirGenRes);
        } else {
            // The non-AVX path still uses a generator class from the vector LIR package instead of
            // the inherited newLIRGenerator.
            return new HotSpotAMD64LIRGenerator(getProviders(), config, lirGenRes);
        }
    }

    @Override
    public NodeLIRBuilderTool newNodeLIRBuilder(StructuredGraph graph, LIRGeneratorTool lirGen) {
        // Verification runs only with Java assertions enabled and fails with an AssertionError
        // before the builder is made.
        assert CompositeGraphVerifier.create(graph.getOptions()).verify(graph);

        if (lirGen.getArithmetic() instanceof VectorArithmetic) {
            return new AMD64HotSpotNodeLIRBuilder(graph, lirGen, new AMD64VectorLIRExtension(lirGen));
        }
        return super.newNodeLIRBuilder(graph, lirGen);
    }

    @Override
    public CompilationResultBuilder newCompilationResultBuilder(LIRGenerationResult lirGenRes, FrameMap frameMap, CompilationResult compilationResult, CompilationResultBuilderFactory factory) {
        CompilationResultBuilder result = super.newCompilationResultBuilder(lirGenRes, frameMap, compilationResult, factory);
        // The option is read from the LIR's options, so it is decided per compilation; the
        // inherited builder is created first, and only its assembler setting changes.
        if (ConstantBlinder.isEnabled(lirGenRes.getLIR().getOptions())) {
            // Constant blinding needs non-zero displacements encoded as 4 bytes.
            ((AMD64BaseAssembler) result.asm).setForce4ByteNonZeroDisplacements(true);
        }
        return result;
    }

}
