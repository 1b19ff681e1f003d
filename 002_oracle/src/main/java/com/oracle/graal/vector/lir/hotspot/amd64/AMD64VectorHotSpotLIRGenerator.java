/*
 * A HotSpot AMD64 LIR generator that also implements the AMD64VectorLIRGenerator interface. It
 * declares no methods of its own, so its code generation is inherited.
 */
package com.oracle.graal.vector.lir.hotspot.amd64;

import com.oracle.graal.compiler.enterprise.amd64.AMD64VectorLIRGenerator;

import jdk.graal.compiler.core.amd64.AMD64ArithmeticLIRGenerator;
import jdk.graal.compiler.core.common.spi.LIRKindTool;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.hotspot.amd64.AMD64HotSpotLIRGenerator;
import jdk.graal.compiler.hotspot.meta.HotSpotProviders;
import jdk.graal.compiler.lir.gen.LIRGenerationResult;
import jdk.graal.compiler.lir.gen.MoveFactory;

public class AMD64VectorHotSpotLIRGenerator extends AMD64HotSpotLIRGenerator implements AMD64VectorLIRGenerator {

    public AMD64VectorHotSpotLIRGenerator(HotSpotProviders providers, GraalHotSpotVMConfig config, LIRGenerationResult lirGenRes) {
        super(providers, config, lirGenRes);
    }

    protected AMD64VectorHotSpotLIRGenerator(LIRKindTool lirKindTool, AMD64ArithmeticLIRGenerator arithmeticLIRGen, MoveFactory moveFactory, HotSpotProviders providers, GraalHotSpotVMConfig config,
                    LIRGenerationResult lirGenRes) {
        // The public constructor leaves the kind tool, arithmetic generator and move factory to
        // the superclass. This one passes caller-supplied versions of them and derives the barrier
        // set from the VM config and providers through getBarrierSet.
        super(lirKindTool, arithmeticLIRGen, getBarrierSet(config, providers), moveFactory, providers, config, lirGenRes);
    }
}
