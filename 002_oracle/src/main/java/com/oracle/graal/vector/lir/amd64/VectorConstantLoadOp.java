/*
 * Loads a vector constant by filling the result register with all one bits instead of reading
 * memory. The constructor sizes the instruction from the result register. emitCode then picks the
 * strongest supported instruction that sets every bit, whatever the register held before. The
 * constant object is only checked by an assert and returned by getConstant. Nothing in emitCode
 * reads the constant.
 */
package com.oracle.graal.vector.lir.amd64;

import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.asm.amd64.AMD64MacroAssembler;
import jdk.graal.compiler.asm.amd64.AVXKind;
import jdk.graal.compiler.lir.LIRInstruction;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.StandardOp;
import jdk.graal.compiler.lir.amd64.vector.AMD64VectorInstruction;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.code.Register;
import jdk.vm.ci.code.ValueUtil;
import jdk.vm.ci.meta.AllocatableValue;
import jdk.vm.ci.meta.Constant;
import com.oracle.graal.vector.nodes.simd.VectorConstant;

public final class VectorConstantLoadOp extends AMD64VectorInstruction implements StandardOp.LoadConstantOp {
    public static final LIRInstructionClass<VectorConstantLoadOp> TYPE = LIRInstructionClass.create(VectorConstantLoadOp.class);
    /**
     * Register that the emitted code overwrites entirely, so its prior contents never matter.
     */
    @LIRInstruction.Def(LIRInstruction.OperandFlag.REG) AllocatableValue result;
    private final Constant constant;

    public VectorConstantLoadOp(AllocatableValue result, Constant constant) {
        // The instruction size comes from the result's register kind, so a 256-bit result gives a
        // 256-bit op.
        super(TYPE, AVXKind.getRegisterSize(result));
        assert VectorConstant.isVectorConstant(constant) : constant;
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
        // Sets every bit of the register, using the best instruction the target supports.
        AMD64Kind kind = (AMD64Kind) result.getPlatformKind();
        assert kind.isXMM() : "expected XMM kind, got " + kind;
        Register register = ValueUtil.asRegister(result);
        AVXKind.AVXSize registerSize = AVXKind.getRegisterSize(kind);
        // With an immediate of 255 the ternary-logic truth table is all ones, so the output is all
        // ones for any inputs. This is tried first whenever it is supported for this register
        // size.
        if (AMD64Assembler.VexRVMIOp.EVPTERNLOGD.isSupported(masm, registerSize)) {
            AMD64Assembler.VexRVMIOp.EVPTERNLOGD.emit(masm, registerSize, register, register, register, 255);
        } else if (kind.getScalar().isInteger() && AMD64Assembler.VexRVMOp.VPCMPEQD.isSupported(masm, registerSize)) {
            AMD64Assembler.VexRVMOp.VPCMPEQD.emit(masm, registerSize, register, register, register);
        } else {
            // The fallback is a float compare with the always-true TRUE_UQ predicate. It yields
            // all ones even when the lanes hold NaN.
            AMD64Assembler.VexFloatCompareOp op;
            // Scalar SINGLE and DOUBLE kinds take the scalar compare forms. Vector kinds pick the
            // packed form by element type.
            if (kind == AMD64Kind.SINGLE) {
                op = AMD64Assembler.VexFloatCompareOp.VCMPSS;
            } else if (kind == AMD64Kind.DOUBLE) {
                op = AMD64Assembler.VexFloatCompareOp.VCMPSD;
            } else if (kind.getScalar() == AMD64Kind.SINGLE) {
                op = AMD64Assembler.VexFloatCompareOp.VCMPPS;
            } else {
                // Integer vectors that reach here use the packed-double compare. The compare only
                // writes all-ones masks, so the element type does not change the result.
                assert kind.getScalar() == AMD64Kind.DOUBLE || kind.getScalar().isInteger() : kind;
                op = AMD64Assembler.VexFloatCompareOp.VCMPPD;
            }
            op.emit(masm, AVXKind.getRegisterSize(kind), register, register, register, AMD64Assembler.VexFloatCompareOp.Predicate.TRUE_UQ);
        }
    }

}
