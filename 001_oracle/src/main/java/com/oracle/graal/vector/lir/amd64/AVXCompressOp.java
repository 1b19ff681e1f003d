/*
 * Emits the masked AVX-512 instruction given as opcode, moving data from the input register into
 * result under an optional opmask. The result may be allocated to a register or to a stack slot,
 * and emitCode picks the register or memory form to match. A stack result therefore needs no
 * separate store. The mask register comes from getOpmaskRegister, which works on the operand that
 * getOpmask returns.
 */
package com.oracle.graal.vector.lir.amd64;

import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.ILLEGAL;
import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.REG;
import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.STACK;
import static jdk.vm.ci.code.ValueUtil.asRegister;
import static jdk.vm.ci.code.ValueUtil.isRegister;

import jdk.graal.compiler.asm.amd64.AMD64Address;
import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.asm.amd64.AMD64MacroAssembler;
import jdk.graal.compiler.asm.amd64.AVXKind;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.Opcode;
import jdk.graal.compiler.lir.amd64.vector.AMD64VectorInstruction;
import jdk.graal.compiler.lir.amd64.vector.AVX512Support;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.meta.AllocatableValue;

public final class AVXCompressOp extends AMD64VectorInstruction implements AVX512Support {
    public static final LIRInstructionClass<AVXCompressOp> TYPE = LIRInstructionClass.create(AVXCompressOp.class);

    @Opcode private final AMD64Assembler.VexMROp opcode;
    @Def({REG, STACK}) protected AllocatableValue result;
    @Use(REG) protected AllocatableValue input;
    /**
     * ILLEGAL is accepted, so a caller may pass no mask value at all.
     */
    @Use({REG, ILLEGAL}) protected AllocatableValue opmask;

    /**
     * Passed unchanged to the emitter as the argument right after the opmask register.
     */
    private final int z;

    public AVXCompressOp(AMD64Assembler.VexMROp opcode, AVXKind.AVXSize size, AllocatableValue result, AllocatableValue input, AllocatableValue opmask, int z) {
        super(TYPE, size);
        this.opcode = opcode;
        this.result = result;
        this.input = input;
        this.opmask = opmask;
        this.z = z;
    }

    @Override
    public AllocatableValue getOpmask() {
        return opmask;
    }

    @Override
    public void emitCode(CompilationResultBuilder crb, AMD64MacroAssembler masm) {
        if (isRegister(result)) {
            opcode.emit(masm, size, asRegister(result), asRegister(input), getOpmaskRegister(), z, 0);
        } else {
            // Stack-slot result: the slot is turned into an address, and the instruction stores to
            // memory directly.
            opcode.emit(masm, size, (AMD64Address) crb.asAddress(result), asRegister(input), getOpmaskRegister(), z, 0);
        }
    }
}
