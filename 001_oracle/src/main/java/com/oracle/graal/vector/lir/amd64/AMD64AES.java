/*
 * Emits one AMD64 AES round instruction, chosen by the opcode passed in, with result as the
 * destination and state and key as separate sources. The emitted form has its own destination
 * operand, so no copy is done, and key is an ordinary @Use that may share a register with result.
 */
package com.oracle.graal.vector.lir.amd64;

import static jdk.vm.ci.code.ValueUtil.asRegister;

import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.asm.amd64.AMD64MacroAssembler;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.Opcode;
import jdk.graal.compiler.lir.amd64.AMD64LIRInstruction;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.meta.Value;

public class AMD64AES extends AMD64LIRInstruction {
    public static final LIRInstructionClass<AMD64AES> TYPE = LIRInstructionClass.create(AMD64AES.class);

    @Use(OperandFlag.REG) protected Value key;
    @Use(OperandFlag.REG) protected Value state;
    @Def(OperandFlag.REG) protected Value result;
    @Opcode private final AMD64Assembler.VexAESOp opcode;

    public AMD64AES(AMD64Assembler.VexAESOp opcode, Value state, Value key, Value result) {
        super(TYPE);
        this.opcode = opcode;
        this.key = key;
        this.state = state;
        this.result = result;
    }

    @Override
    public void emitCode(CompilationResultBuilder crb, AMD64MacroAssembler masm) {
        opcode.emit(masm, asRegister(result), asRegister(state), asRegister(key));
    }
}
