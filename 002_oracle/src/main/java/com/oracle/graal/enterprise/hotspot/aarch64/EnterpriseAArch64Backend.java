/*
 * Chooses the LIR generator and the node-to-LIR builder for AArch64 HotSpot compilation. When the
 * target reports ASIMD, newLIRGenerator returns a vector LIR generator. newNodeLIRBuilder then
 * checks the generator's arithmetic tool and, if it is a vector arithmetic tool, attaches a vector
 * node builder. The builder therefore depends on which generator was made first. Without ASIMD,
 * both methods defer to the superclass.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.compiler.enterprise.CompositeGraphVerifier;
import com.oracle.graal.vector.lir.VectorArithmeticTool;
import com.oracle.graal.vector.lir.aarch64.AArch64VectorArithmetic;
import com.oracle.graal.vector.lir.aarch64.AArch64VectorMoveFactory;
import com.oracle.graal.vector.lir.aarch64.AArch64VectorNodeBuilder;
import com.oracle.graal.vector.lir.hotspot.aarch64.AArch64VectorLIRGenerator;
import com.oracle.graal.vector.lir.hotspot.aarch64.HotSpotAArch64VectorKindTool;

import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.HotSpotGraalRuntimeProvider;
import jdk.graal.compiler.hotspot.aarch64.AArch64HotSpotBackend;
import jdk.graal.compiler.hotspot.aarch64.AArch64HotSpotMoveFactory;
import jdk.graal.compiler.hotspot.aarch64.AArch64HotSpotNodeLIRBuilder;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.lir.gen.LIRGenerationResult;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.graal.compiler.lir.gen.MoveFactory;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.aarch64.AArch64;

/**
 * An extension of {@link AArch64HotSpotBackend} for enterprise specific purposes. Switches over to
 * vector LIR generation when an asimd target is detected.
 */
public class EnterpriseAArch64Backend extends AArch64HotSpotBackend {
    /**
     * Field initializers run after the superclass constructor returns, so getTarget() is already
     * set up here. The feature set is read once per backend, not once per compilation.
     */
    private final boolean asimdEnabled = ((AArch64) getTarget().arch).getFeatures().contains(AArch64.CPUFeature.ASIMD);

    public EnterpriseAArch64Backend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        super(config, runtime, providers);
    }

    @Override
    public LIRGeneratorTool newLIRGenerator(LIRGenerationResult lirGenRes) {
        if (asimdEnabled) {
            // The vector move factory wraps the plain HotSpot move factory and a backup-slot
            // provider drawn from this compilation's frame map builder. Each generator therefore
            // gets a slot provider tied to its own frame.
            return new AArch64VectorLIRGenerator(new HotSpotAArch64VectorKindTool(), new AArch64VectorArithmetic(null),
                            new AArch64VectorMoveFactory(new AArch64HotSpotMoveFactory(), new MoveFactory.BackupSlotProvider(lirGenRes.getFrameMapBuilder())), getProviders(), config, lirGenRes);
        }
        return super.newLIRGenerator(lirGenRes);
    }

    @Override
    public NodeLIRBuilderTool newNodeLIRBuilder(StructuredGraph graph, LIRGeneratorTool lirGen) {
        // This runs only when assertions are enabled. The verifier chosen by the graph's options
        // must accept the graph before any LIR is built from it.
        assert CompositeGraphVerifier.fromOptions(graph.getOptions()).verify(graph) : "Graph must verify pre LIR";
        // The choice goes by the arithmetic tool's type and not by asimdEnabled. A non-vector
        // generator, such as the superclass one used without ASIMD, falls through to the standard
        // builder.
        if (lirGen.getArithmetic() instanceof VectorArithmeticTool) {
            return new AArch64HotSpotNodeLIRBuilder(graph, lirGen, new AArch64VectorNodeBuilder(lirGen));
        }
        return super.newNodeLIRBuilder(graph, lirGen);
    }

}
