/*
 * Puts an all-ones vector into a register by comparing the register with itself, so nothing is
 * read from memory. Integer kinds use VPCMPEQD when it is supported for the size and register.
 * Otherwise a VEX float compare with an always-true predicate sets every lane, choosing the scalar
 * or packed, single or double form from the kind. The instruction needs no input operands, so it
 * reports itself as rematerializable.
 */
package com.oracle.graal.enterprise.amd64;

import static jdk.vm.ci.code.ValueUtil.asRegister;
import static org.graalvm.compiler.asm.amd64.AMD64BaseAssembler.isAVX512Register;
import static org.graalvm.compiler.lir.LIRInstruction.OperandFlag.REG;

import com.oracle.graal.enterprise.lanes.SimdConstant;

import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.code.Register;
import jdk.vm.ci.meta.AllocatableValue;
import jdk.vm.ci.meta.Constant;

import org.graalvm.compiler.asm.amd64.AMD64Assembler.VexFloatCompareOp;
import org.graalvm.compiler.asm.amd64.AMD64Assembler.VexRVMOp;
import org.graalvm.compiler.asm.amd64.AMD64MacroAssembler;
import org.graalvm.compiler.asm.amd64.AVXKind;
import org.graalvm.compiler.lir.LIRInstruction.Def;
import org.graalvm.compiler.lir.LIRInstructionClass;
import org.graalvm.compiler.lir.StandardOp.LoadConstantOp;
import org.graalvm.compiler.lir.amd64.vector.AMD64VectorInstruction;
import org.graalvm.compiler.lir.asm.CompilationResultBuilder;

/**
 * Loads a vector constant with all bits set. The value is computed in the register itself
 * instead of being read from the data section, so {@link SimdConstant#getValues()} is not used.
 */
public final class VectorLoadConstant extends AMD64VectorInstruction implements LoadConstantOp {
    public static final LIRInstructionClass<VectorLoadConstant> TYPE = LIRInstructionClass.create(VectorLoadConstant.class);

    @Def(REG) AllocatableValue result;

    private final Constant constant;

    /**
     * Generate a constant of all ones.
     */
    public VectorLoadConstant(AllocatableValue result, Constant constant) {
        // The instruction's AVX size is taken from the result's kind, so the emitted width matches
        // the destination register.
        super(TYPE, AVXKind.getRegisterSize(result));
        assert SimdConstant.isAllOnes(constant);
        this.result = result;
        this.constant = constant;
    }

    @Override
    public AllocatableValue getResult() {
        return result;
    }

    @Override
    public Constant getConstant() {
        return constant;
    }

    @Override
    public void emitCode(CompilationResultBuilder crb, AMD64MacroAssembler masm) {
        AMD64Kind vectorKind = (AMD64Kind) result.getPlatformKind();
        assert vectorKind.isXMM() : "expected XMM kind, got " + vectorKind;
        Register dst = asRegister(this.result);
        AVXKind.AVXSize avxSize = AVXKind.getRegisterSize(vectorKind);
        if (vectorKind.getScalar().isInteger()) {
            // Whether VPCMPEQD is supported depends on the AVX size and on whether dst is an
            // AVX-512 register. Comparing dst with itself makes every 32-bit lane equal, so every
            // bit becomes one whatever the register held before.
            if (VexRVMOp.VPCMPEQD.isSupported(masm, avxSize, isAVX512Register(dst))) {
                VexRVMOp.VPCMPEQD.emit(masm, avxSize, dst, dst, dst);
                return;
            }
        }
        // This handles floating-point kinds, and integer kinds when VPCMPEQD is unavailable.
        VexFloatCompareOp op;
        if (vectorKind == AMD64Kind.SINGLE) {
            op = VexFloatCompareOp.VCMPSS;
        } else if (vectorKind == AMD64Kind.DOUBLE) {
            op = VexFloatCompareOp.VCMPSD;
        } else if (vectorKind.getScalar() == AMD64Kind.SINGLE) {
            op = VexFloatCompareOp.VCMPPS;
        } else {
            assert vectorKind.getScalar() == AMD64Kind.DOUBLE || vectorKind.getScalar().isInteger();
            // Integer lanes fall back to the packed-double form, since only the resulting bit
            // pattern matters.
            op = VexFloatCompareOp.VCMPPD;
        }
        // The TRUE_UQ predicate is true for every operand pair, even NaNs, so each lane is set to
        // all ones regardless of the register's prior contents.
        op.emit(masm, AVXKind.getRegisterSize(vectorKind), dst, dst, dst, VexFloatCompareOp.Predicate.TRUE_UQ);
    }

    @Override
    public boolean canRematerialize() {
        return true;
    }

}
