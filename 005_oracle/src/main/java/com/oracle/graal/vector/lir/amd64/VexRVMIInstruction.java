/*
 * Emits a VEX-encoded vector instruction in the register, register, register-or-memory, immediate
 * form. The annotated operand fields tell the register allocator which value is written and which
 * are read, and which one may sit in a stack slot. At emission time the allocated operands become
 * registers or a memory address, and are passed with the vector size and the immediate to the
 * operation object.
 */
package com.oracle.graal.vector.lir.amd64;

import static jdk.vm.ci.code.ValueUtil.asRegister;
import static org.graalvm.compiler.lir.LIRInstruction.OperandFlag.REG;
import static org.graalvm.compiler.lir.LIRInstruction.OperandFlag.STACK;

import jdk.vm.ci.code.ValueUtil;
import jdk.vm.ci.meta.AllocatableValue;

import org.graalvm.compiler.asm.amd64.AMD64Address;
import org.graalvm.compiler.asm.amd64.AMD64Assembler.VexRVMIOp;
import org.graalvm.compiler.asm.amd64.AMD64MacroAssembler;
import org.graalvm.compiler.asm.amd64.AVXKind.AVXSize;
import org.graalvm.compiler.lir.LIRInstruction.Def;
import org.graalvm.compiler.lir.LIRInstruction.Use;
import org.graalvm.compiler.lir.LIRInstructionClass;
import org.graalvm.compiler.lir.Opcode;
import org.graalvm.compiler.lir.amd64.vector.AMD64VectorInstruction;
import org.graalvm.compiler.lir.asm.CompilationResultBuilder;

public final class VexRVMIInstruction extends AMD64VectorInstruction {

    public static final LIRInstructionClass<VexRVMIInstruction> TYPE = LIRInstructionClass.create(VexRVMIInstruction.class);
    
    @Opcode private final VexRVMIOp vexOp;
    
    @Def(REG) protected AllocatableValue result;
    @Use(REG) protected AllocatableValue src;
    /**
     * Only this operand may be spilled to a stack slot; result and src must always be registers.
     */
    @Use({REG, STACK}) protected AllocatableValue rm;
    
    private final int imm8;

    public VexRVMIInstruction(VexRVMIOp vexOp, AVXSize size, AllocatableValue result, AllocatableValue src, AllocatableValue rm, int imm8) {
        super(TYPE, size);
        this.vexOp = vexOp;
        this.result = result;
        this.src = src;
        this.rm = rm;
        this.imm8 = imm8;
    }

    @Override
    public void emitCode(CompilationResultBuilder crb, AMD64MacroAssembler masm) {
        // The encoding is chosen by where the allocator placed rm: a register uses the
        // all-register form, and a stack slot is turned into an address by the result builder.
        if (ValueUtil.isRegister(rm)) {
            vexOp.emit(masm, size, asRegister(result), asRegister(src), asRegister(rm), imm8);
        } else {
            vexOp.emit(masm, size, asRegister(result), asRegister(src), (AMD64Address) crb.asAddress(rm), imm8);
        }
    }
}
