/*
 * RISC-V match rules that only forward the generator, so every rule is inherited.
 */
package com.oracle.graal.vector.lir.riscv64;

import jdk.graal.compiler.core.riscv64.RISCV64NodeMatchRules;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;

public class RISCV64VectorNodeMatchRules extends RISCV64NodeMatchRules {
    public RISCV64VectorNodeMatchRules(LIRGeneratorTool gen) {
        super(gen);
    }
}
