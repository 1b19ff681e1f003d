/*
 * Emits a VEX three-operand instruction whose last operand is a vector constant read from memory.
 * The constructor records the opcode, the destination and source registers, and the constant.
 * emitCode places the constant in the data section, aligned for the destination's size. It then
 * emits the instruction with the recorded data-section address as its memory operand.
 */
package com.oracle.graal.vector.lir.amd64;

import jdk.graal.compiler.asm.amd64.AMD64Address;
import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.asm.amd64.AMD64MacroAssembler;
import jdk.graal.compiler.asm.amd64.AVXKind;
import jdk.graal.compiler.code.DataSection;
import jdk.graal.compiler.lir.ConstantValue;
import jdk.graal.compiler.lir.LIRInstruction;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.Opcode;
import jdk.graal.compiler.lir.amd64.vector.AMD64VectorInstruction;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.code.ValueUtil;
import jdk.vm.ci.meta.AllocatableValue;
import com.oracle.graal.vector.nodes.simd.VectorConstant;

/**
 * VEX RVM operation whose third operand is a {@link VectorConstant} held in a
 * {@link jdk.graal.compiler.lir.ConstantValue}. The constant is placed in the data section as
 * multiple data items.
 */
public final class VectorRVMConstantOp extends AMD64VectorInstruction {
    public static final LIRInstructionClass<VectorRVMConstantOp> TYPE = LIRInstructionClass.create(VectorRVMConstantOp.class);

    /**
     * The opcode to emit, for example an add or an and, with the constant as its memory operand.
     */
    @Opcode private final AMD64Assembler.VexRVMOp vexOp;

    @LIRInstruction.Def(LIRInstruction.OperandFlag.REG) protected AllocatableValue dest;
    @LIRInstruction.Use(LIRInstruction.OperandFlag.REG) protected AllocatableValue src;

    /**
     * Carries no operand annotation, so the constant reaches the code only through emitCode's
     * data-section reference.
     */
    protected ConstantValue constantValue;

    public VectorRVMConstantOp(AMD64Assembler.VexRVMOp vexOp, AVXKind.AVXSize size, AllocatableValue dest, AllocatableValue src, ConstantValue constantValue) {
        super(TYPE, size);
        assert constantValue.getConstant() instanceof VectorConstant : constantValue.getConstant();
        this.vexOp = vexOp;
        this.dest = dest;
        this.src = src;
        this.constantValue = constantValue;
    }

    @Override
    public void emitCode(CompilationResultBuilder crb, AMD64MacroAssembler masm) {
        AMD64Kind kind = (AMD64Kind) dest.getPlatformKind();

        // The alignment request is the destination's byte size, for example 32 for a 256-bit kind.
        // ensureValidDataAlignment adjusts it before use.
        int align = crb.dataBuilder.ensureValidDataAlignment(kind.getSizeInBytes());
        // The constant is stored as one entry that holds its data items in order, so they stay
        // contiguous.
        DataSection.Data data = crb.dataBuilder.createMultiDataItem(((VectorConstant) constantValue.getConstant()).getDataItems());
        crb.dataBuilder.updateAlignment(data, align);
        // Records the reference to the data entry and uses it as the address of the third operand.
        vexOp.emit(masm, size, ValueUtil.asRegister(dest), ValueUtil.asRegister(src), (AMD64Address) crb.recordDataSectionReference(data));
    }
}
