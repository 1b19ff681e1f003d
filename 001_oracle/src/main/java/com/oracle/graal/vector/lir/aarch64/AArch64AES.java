/*
 * Emits single AES round steps on AArch64 through NEON instructions. Encrypt and Decrypt wrap AESE
 * and AESD, which combine a 128-bit state with a round key in place, so each first copies the
 * state into the result register and then runs the instruction there. MixColumns and
 * InverseMixColumns wrap AESMC and AESIMC, which read one register and write another, so they need
 * no copy. Each class is an LIR instruction whose annotated fields tell the register allocator
 * which operands may share a register.
 */
package com.oracle.graal.vector.lir.aarch64;

import static jdk.vm.ci.code.ValueUtil.asRegister;

import jdk.graal.compiler.asm.aarch64.AArch64ASIMDAssembler;
import jdk.graal.compiler.asm.aarch64.AArch64MacroAssembler;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.aarch64.AArch64LIRInstruction;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.code.Register;
import jdk.vm.ci.meta.Value;

public class AArch64AES {
    public static class Encrypt extends AArch64LIRInstruction {
        public static final LIRInstructionClass<Encrypt> TYPE = LIRInstructionClass.create(Encrypt.class);

        @Use(OperandFlag.REG) protected Value state;
        /**
         * Kept alive across the instruction so the allocator never gives result the same register
         * as key; otherwise the copy into result would overwrite the key before AESE reads it.
         */
        @Alive(OperandFlag.REG) protected Value key;
        @Def(OperandFlag.REG) protected Value result;

        public Encrypt(Value state, Value result, Value key) {
            super(TYPE);
            this.state = state;
            this.key = key;
            this.result = result;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            Register dst = asRegister(result);
            // AESE reads and writes its first register, so the state is copied into result first
            // and the state register is left unchanged; when both share a register this is a move
            // onto itself.
            masm.neon.moveVV(AArch64ASIMDAssembler.ASIMDSize.FullReg, dst, asRegister(state));
            masm.neon.aese(dst, asRegister(key));
        }
    }

    public static class Decrypt extends AArch64LIRInstruction {
        public static final LIRInstructionClass<Decrypt> TYPE = LIRInstructionClass.create(Decrypt.class);

        @Use(OperandFlag.REG) protected Value state;
        @Alive(OperandFlag.REG) protected Value key;
        @Def(OperandFlag.REG) protected Value result;

        public Decrypt(Value state, Value result, Value key) {
            super(TYPE);
            this.state = state;
            this.key = key;
            this.result = result;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            Register dst = asRegister(result);
            // Same copy-then-operate order as in Encrypt; key is likewise @Alive, so the copy
            // cannot clobber it.
            masm.neon.moveVV(AArch64ASIMDAssembler.ASIMDSize.FullReg, dst, asRegister(state));
            masm.neon.aesd(dst, asRegister(key));
        }
    }

    public static class MixColumns extends AArch64LIRInstruction {
        public static final LIRInstructionClass<MixColumns> TYPE = LIRInstructionClass.create(MixColumns.class);

        @Use(OperandFlag.REG) protected Value in;
        @Def(OperandFlag.REG) protected Value out;

        public MixColumns(Value in, Value out) {
            super(TYPE);
            this.in = in;
            this.out = out;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            masm.neon.aesmc(asRegister(out), asRegister(in));
        }
    }

    public static class InverseMixColumns extends AArch64LIRInstruction {
        public static final LIRInstructionClass<InverseMixColumns> TYPE = LIRInstructionClass.create(InverseMixColumns.class);

        @Use(OperandFlag.REG) protected Value in;
        @Def(OperandFlag.REG) protected Value out;

        public InverseMixColumns(Value in, Value out) {
            super(TYPE);
            this.in = in;
            this.out = out;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            masm.neon.aesimc(asRegister(out), asRegister(in));
        }
    }
}
