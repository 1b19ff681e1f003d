/*
 * Emits the WRPKRU instruction, which loads the protection-key rights register from EAX. It moves
 * the value into EAX and clears ECX and EDX, because the instruction faults unless both are zero.
 * It then writes the instruction's three encoding bytes directly.
 */
package com.oracle.graal.enterprise.arraycopy;

import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.code.ValueUtil;
import jdk.vm.ci.meta.AllocatableValue;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.asm.amd64.AMD64MacroAssembler;
import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.lir.LIRInstructionClass;
import org.graalvm.compiler.lir.Opcode;
import org.graalvm.compiler.lir.amd64.AMD64LIRInstruction;
import org.graalvm.compiler.lir.amd64.AMD64Move;
import org.graalvm.compiler.lir.asm.CompilationResultBuilder;

@Opcode("WRPKRU")
public class WritePkruInstruction extends AMD64LIRInstruction {

    public static final LIRInstructionClass<WritePkruInstruction> TYPE = LIRInstructionClass.create(WritePkruInstruction.class);

    @Use protected Value value;

    /**
     * RAX, RCX and RDX are declared as fixed register temps so the allocator keeps no live value
     * in them across this instruction; the emitted code overwrites all three.
     */
    @Temp(OperandFlag.REG) protected AllocatableValue raxTemp = AMD64.rax.asValue(LIRKind.value(AMD64Kind.DWORD));

    @Temp(OperandFlag.REG) protected AllocatableValue rcxTemp;

    @Temp(OperandFlag.REG) protected AllocatableValue rdxTemp;

    public WritePkruInstruction(Value value) {
        super(TYPE);
        this.value = value;
        // Both are DWORD views, matching the 32-bit inputs the instruction reads, though emitCode
        // clears the full 64-bit registers.
        rcxTemp = AMD64.rcx.asValue(LIRKind.value(AMD64Kind.DWORD));
        rdxTemp = AMD64.rdx.asValue(LIRKind.value(AMD64Kind.DWORD));
    }

    /**
     * The steps are ordered so that EAX holds the rights value and ECX and EDX are zero by the
     * time the encoding bytes execute.
     */
    @Override
    public void emitCode(CompilationResultBuilder crb, AMD64MacroAssembler masm) {
        // write the value in EAX
        AMD64Move.move(crb, masm, raxTemp, value);
        // set the EDX/ECX to zero
        masm.xorq(ValueUtil.asRegister(rcxTemp), ValueUtil.asRegister(rcxTemp));
        masm.xorq(ValueUtil.asRegister(rdxTemp), ValueUtil.asRegister(rdxTemp));
        // WRPKRU (EAX must be set priori -> the value to be written to PKRU)
        masm.emitByte(0x0f);
        masm.emitByte(0x01);
        masm.emitByte(0xef);
    }
}
