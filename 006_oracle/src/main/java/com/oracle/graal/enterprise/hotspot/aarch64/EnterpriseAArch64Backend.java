/*
 * An AArch64 HotSpot backend that uses an enterprise LIR generator when the target CPU reports the
 * ASIMD feature, and the inherited generator otherwise. The feature check runs once in the
 * constructor and is kept in a final flag that newLIRGenerator reads. newNodeLIRBuilder does not
 * read that flag. It checks the arithmetic tool of the generator it is given, so the extra match
 * rules go only with a generator whose arithmetic tool is a VectorArithmeticTool.
 */
package com.oracle.graal.enterprise.hotspot.aarch64;

import com.oracle.graal.enterprise.aarch64.AArch64MatchRules;
import com.oracle.graal.enterprise.aarch64.EnterpriseAddressLowering;
import com.oracle.graal.enterprise.aarch64.EnterpriseMoveFactory;
import com.oracle.graal.enterprise.lir.EnterpriseLIRGenerator;
import com.oracle.graal.enterprise.lir.EnterpriseLIRSupport;
import com.oracle.graal.enterprise.vectorlir.VectorArithmeticTool;

import jdk.vm.ci.aarch64.AArch64;

import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.HotSpotGraalRuntimeProvider;
import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotBackend;
import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotMoveFactory;
import org.graalvm.compiler.hotspot.aarch64.AArch64HotSpotNodeLIRBuilder;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.lir.gen.LIRGenerationResult;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

/**
 * AArch64 backend that uses the enterprise LIR generator when the target supports ASIMD.
 */
public class EnterpriseAArch64Backend extends AArch64HotSpotBackend {

    /**
     * Set once in the constructor from the target's CPU features, and never changed afterwards.
     */
    private final boolean asimdSupported;

    public EnterpriseAArch64Backend(GraalHotSpotVMConfig config, HotSpotGraalRuntimeProvider runtime, HotSpotProviders providers) {
        super(config, runtime, providers);
        // The cast assumes the target architecture is AArch64; any other architecture fails here
        // with a ClassCastException.
        AArch64 arch = (AArch64) getTarget().arch;
        asimdSupported = arch.getFeatures().contains(AArch64.CPUFeature.ASIMD);
    }

    @Override
    public LIRGeneratorTool newLIRGenerator(LIRGenerationResult lirGenRes) {
        if (asimdSupported) {
            // Builds the generator from new support, address-lowering and move-factory objects,
            // with the HotSpot move factory wrapped inside the enterprise one.
            return new EnterpriseLIRGenerator(new EnterpriseLIRSupport(), new EnterpriseAddressLowering(null), new EnterpriseMoveFactory(new AArch64HotSpotMoveFactory()), getProviders(),
                            config,
                            lirGenRes);
        } else {
            // Without ASIMD, the inherited generator is used unchanged.
            return super.newLIRGenerator(lirGenRes);
        }
    }

    @Override
    public NodeLIRBuilderTool newNodeLIRBuilder(StructuredGraph graph, LIRGeneratorTool tool) {
        // the enterprise arithmetic generator needs the enterprise match rules
        if (tool.getArithmetic() instanceof VectorArithmeticTool) {
            // The match rules are built from the same tool that the node LIR builder receives.
            return new AArch64HotSpotNodeLIRBuilder(graph, tool, new AArch64MatchRules(tool));
        } else {
            return super.newNodeLIRBuilder(graph, tool);
        }
    }

}
