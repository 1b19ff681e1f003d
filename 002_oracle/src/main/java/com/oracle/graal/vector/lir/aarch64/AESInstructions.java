/*
 * Wraps the AArch64 NEON AES instructions as LIR instructions: a round step each for encryption
 * and decryption, plus the mix-columns and inverse mix-columns steps. The register allocator reads
 * the Use, Alive and Def annotations to assign registers. emitCode then turns the allocated
 * operands into one or two NEON instructions.
 */
package com.oracle.graal.vector.lir.aarch64;

import jdk.graal.compiler.asm.aarch64.AArch64ASIMDAssembler;
import jdk.graal.compiler.asm.aarch64.AArch64MacroAssembler;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.aarch64.AArch64LIRInstruction;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.code.Register;
import jdk.vm.ci.code.ValueUtil;
import jdk.vm.ci.meta.Value;

public class AESInstructions {
    /**
     * Encryption round step: AESE combines the state with the key, then applies SubBytes and
     * ShiftRows.
     */
    public static class AESEncrypt extends AArch64LIRInstruction {
        public static final LIRInstructionClass<AESEncrypt> TYPE = LIRInstructionClass.create(AESEncrypt.class);

        @Use(OperandFlag.REG) protected Value source;
        /**
         * Key is Alive rather than Use, so it holds its register to the end of the instruction and
         * never shares one with result. This matters because result is written by the copy before
         * aese reads the key.
         */
        @Alive(OperandFlag.REG) protected Value key;
        @Def(OperandFlag.REG) protected Value result;

        public AESEncrypt(Value source, Value result, Value key) {
            super(TYPE);
            this.source = source;
            this.key = key;
            this.result = result;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            Register result = ValueUtil.asRegister(this.result);
            // AESE works in place on its first register, so source is copied into result first and
            // source itself stays unchanged. If both get the same register, the copy is a
            // self-move.
            masm.neon.moveVV(AArch64ASIMDAssembler.ASIMDSize.FullReg, result, ValueUtil.asRegister(source));
            masm.neon.aese(result, ValueUtil.asRegister(key));
        }
    }

    /**
     * Decryption counterpart: AESD combines the state with the key, then applies the inverse
     * ShiftRows and SubBytes.
     */
    public static class AESDecrypt extends AArch64LIRInstruction {
        public static final LIRInstructionClass<AESDecrypt> TYPE = LIRInstructionClass.create(AESDecrypt.class);

        @Use(OperandFlag.REG) protected Value source;
        /**
         * Alive for the same reason as in AESEncrypt: result is overwritten by the copy before
         * aesd reads the key.
         */
        @Alive(OperandFlag.REG) protected Value key;
        @Def(OperandFlag.REG) protected Value result;

        public AESDecrypt(Value source, Value result, Value key) {
            super(TYPE);
            this.source = source;
            this.key = key;
            this.result = result;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            Register result = ValueUtil.asRegister(this.result);
            // The in-place aesd needs the same copy of source into result first.
            masm.neon.moveVV(AArch64ASIMDAssembler.ASIMDSize.FullReg, result, ValueUtil.asRegister(source));
            masm.neon.aesd(result, ValueUtil.asRegister(key));
        }
    }

    /**
     * The MixColumns step alone. AESMC has separate destination and source registers, so no copy
     * is needed and input can be a plain Use.
     */
    public static class AESMixColumns extends AArch64LIRInstruction {
        public static final LIRInstructionClass<AESMixColumns> TYPE = LIRInstructionClass.create(AESMixColumns.class);

        @Use(OperandFlag.REG) protected Value input;
        @Def(OperandFlag.REG) protected Value result;

        public AESMixColumns(Value input, Value result) {
            super(TYPE);
            this.input = input;
            this.result = result;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            masm.neon.aesmc(ValueUtil.asRegister(result), ValueUtil.asRegister(input));
        }
    }

    /**
     * Inverse MixColumns through AESIMC, with the same plain register operands as AESMixColumns.
     */
    public static class AESInvMixColumns extends AArch64LIRInstruction {
        public static final LIRInstructionClass<AESInvMixColumns> TYPE = LIRInstructionClass.create(AESInvMixColumns.class);

        @Use(OperandFlag.REG) protected Value input;
        @Def(OperandFlag.REG) protected Value result;

        public AESInvMixColumns(Value input, Value result) {
            super(TYPE);
            this.input = input;
            this.result = result;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            masm.neon.aesimc(ValueUtil.asRegister(result), ValueUtil.asRegister(input));
        }
    }
}
