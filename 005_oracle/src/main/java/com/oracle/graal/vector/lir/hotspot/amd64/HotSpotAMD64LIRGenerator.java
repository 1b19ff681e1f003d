/*
 * Extends the HotSpot AMD64 LIR generator with the EnterpriseAMD64Generator interface and adds no
 * behaviour of its own; both constructors only forward to the superclass.
 */
package com.oracle.graal.vector.lir.hotspot.amd64;

import com.oracle.graal.compiler.enterprise.amd64.EnterpriseAMD64Generator;

import org.graalvm.compiler.core.amd64.AMD64ArithmeticLIRGenerator;
import org.graalvm.compiler.core.common.spi.LIRKindTool;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.amd64.AMD64HotSpotLIRGenerator;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.lir.gen.LIRGenerationResult;
import org.graalvm.compiler.lir.gen.MoveFactory;

public class HotSpotAMD64LIRGenerator extends AMD64HotSpotLIRGenerator implements EnterpriseAMD64Generator {

    public HotSpotAMD64LIRGenerator(HotSpotProviders providers, GraalHotSpotVMConfig config, LIRGenerationResult result) {
        super(providers, config, result);
    }

    protected HotSpotAMD64LIRGenerator(LIRKindTool lirKindTool, AMD64ArithmeticLIRGenerator arithmeticLIRGen, MoveFactory moveFactory, HotSpotProviders providers,
            GraalHotSpotVMConfig config, LIRGenerationResult lirGenRes) {
        // This lets a subclass supply its own kind tool, arithmetic generator and move factory,
        // while the barrier set argument is computed from the VM config and providers before
        // delegating.
        super(lirKindTool, arithmeticLIRGen, getBarrierSet(config, providers), moveFactory, providers, config, lirGenRes);
    }
}
