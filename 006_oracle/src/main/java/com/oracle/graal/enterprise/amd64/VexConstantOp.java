/*
 * Applies a three-operand VEX instruction to an input register and a vector constant kept in the
 * method's data section, writing the result register. The constant's lane values are written to
 * the data section only when code is emitted. The entry is aligned to the result's vector size,
 * and its recorded address becomes the instruction's memory operand.
 */
package com.oracle.graal.enterprise.amd64;

import static jdk.vm.ci.code.ValueUtil.asRegister;
import static org.graalvm.compiler.lir.LIRInstruction.OperandFlag.REG;

import com.oracle.graal.enterprise.lanes.SimdConstant;

import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.meta.AllocatableValue;

import org.graalvm.compiler.asm.amd64.AMD64Address;
import org.graalvm.compiler.asm.amd64.AMD64Assembler.VexRVMOp;
import org.graalvm.compiler.asm.amd64.AMD64MacroAssembler;
import org.graalvm.compiler.asm.amd64.AVXKind.AVXSize;
import org.graalvm.compiler.code.DataSection.Data;
import org.graalvm.compiler.lir.ConstantValue;
import org.graalvm.compiler.lir.LIRInstruction.Def;
import org.graalvm.compiler.lir.LIRInstruction.Use;
import org.graalvm.compiler.lir.LIRInstructionClass;
import org.graalvm.compiler.lir.Opcode;
import org.graalvm.compiler.lir.amd64.vector.AMD64VectorInstruction;
import org.graalvm.compiler.lir.asm.CompilationResultBuilder;

/**
 * AMD64 VEX-encoded instructions with a single memory reference to a vector constant. The
 * constant is placed in the method's data section.
 */
public final class VexConstantOp extends AMD64VectorInstruction {
    public static final LIRInstructionClass<VexConstantOp> TYPE = LIRInstructionClass.create(VexConstantOp.class);

    @Opcode private final VexRVMOp opcode;

    @Def({REG}) protected AllocatableValue result;
    @Use({REG}) protected AllocatableValue input;

    /**
     * This must wrap a SimdConstant, because emitCode casts it to read the lane values.
     */
    protected ConstantValue constantData;

    public VexConstantOp(VexRVMOp opcode, AVXSize size, AllocatableValue result, AllocatableValue input, ConstantValue data) {
        super(TYPE, size);
        assert data.getConstant() instanceof SimdConstant;
        this.opcode = opcode;
        this.result = result;
        this.input = input;
        this.constantData = data;
    }

    @Override
    public void emitCode(CompilationResultBuilder crb, AMD64MacroAssembler masm) {
        AMD64Kind vectorKind = (AMD64Kind) result.getPlatformKind();
        SimdConstant vc = (SimdConstant) constantData.getConstant();
        // A new data entry is built from the constant's lane values at every emission of this
        // instruction.
        Data cpData = VectorConstants.createData(crb.dataBuilder, vc.getValues());
        // The alignment equals the vector's byte size, so a 256-bit result gets a 32-byte-aligned
        // entry.
        cpData.updateAlignment(vectorKind.getSizeInBytes());
        // The recorded data-section reference is passed as the memory operand, the third source
        // after the result and input registers.
        opcode.emit(masm, size, asRegister(result), asRegister(input), (AMD64Address) (Object) crb.recordDataSectionReference(cpData));
    }
}
