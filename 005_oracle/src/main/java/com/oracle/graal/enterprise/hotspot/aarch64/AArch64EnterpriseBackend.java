/*
 * Chooses how HotSpot compilations on aarch64 turn graph nodes into LIR. newLIRGenerator picks a
 * vector LIR generator when the target reports ASIMD, and the inherited generator otherwise.
 * newNodeLIRBuilder then inspects the arithmetic of whichever generator it is handed. It adds the
 * aarch64 vector LIR extension only when that arithmetic is a VectorArithmetic, so the two methods
 * are linked through the generator rather than through a second feature check.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.compiler.enterprise.CompositeGraphVerifier;
import com.oracle.graal.vector.lir.aarch64.AArch64VectorMoveFactory;
import com.oracle.graal.vector.lir.aarch64.AArch64VectorLIRExtension;
import com.oracle.graal.vector.lir.aarch64.AArch64VectorArithmetic;
import com.oracle.graal.vector.lir.hotspot.aarch64.AArch64HotSpotVectorLIRGenerator;
import com.oracle.graal.vector.lir.hotspot.aarch64.HotSpotAArch64LIRKindTool;
import com.oracle.graal.vector.lir.VectorArithmetic;

import jdk.vm.ci.aarch64.AArch64;

import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotBackend;
import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotMoveFactory;
import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotNodeLIRBuilder;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.lir.gen.LIRGenerationResult;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.lir.gen.MoveFactory;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * Enterprise LIR generation for aarch64.
 * <p>
 * Supplies vector LIR generation when the target supports ASIMD.
 */
public class AArch64EnterpriseBackend extends AArch64HotSpotBackend {

    /** Whether the target supports the ASIMD cpu feature. */
    private final boolean asimdEnabled = ((AArch64) getTarget().arch).getFeatures().contains(AArch64.CPUFeature.ASIMD);

    /**
     * The ASIMD flag field is initialized just after this super call returns, since Java runs
     * field initializers after the superclass constructor; getTarget() therefore already has a
     * target, and the flag is then fixed for the life of the backend.
     */
    public AArch64EnterpriseBackend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        super(config, runtime, providers);
    }

    @Override
    public LIRGeneratorTool newLIRGenerator(LIRGenerationResult lirGenRes) {
        if (asimdEnabled) {
            // The vector move factory wraps the plain HotSpot move factory and gets backup stack
            // slots from this compilation's frame map builder, so a new one is built for each LIR
            // generation result.
            return new AArch64HotSpotVectorLIRGenerator(new HotSpotAArch64LIRKindTool(), new AArch64VectorArithmetic(null),
                            new AArch64VectorMoveFactory(new AArch64HotSpotMoveFactory(), new MoveFactory.BackupSlotProvider(lirGenRes.getFrameMapBuilder())),
                            getProviders(), config, lirGenRes);
        }
        // Without ASIMD the inherited generator is used, and newNodeLIRBuilder later falls back to
        // the inherited builder unless that generator's arithmetic is a VectorArithmetic.
        return super.newLIRGenerator(lirGenRes);
    }

    @Override
    public NodeLIRBuilderTool newNodeLIRBuilder(StructuredGraph graph, LIRGeneratorTool lirGen) {
        // The graph verifier runs only when Java assertions are enabled; a failed verification
        // raises an AssertionError before any node LIR builder is made.
        assert CompositeGraphVerifier.create(graph.getOptions()).verify(graph);

        if (lirGen.getArithmetic() instanceof VectorArithmetic) {
            return new AArch64HotSpotNodeLIRBuilder(graph, lirGen, new AArch64VectorLIRExtension(lirGen));
        }
        return super.newNodeLIRBuilder(graph, lirGen);
    }

}
